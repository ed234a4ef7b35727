/*
 * Holds a reply made of an error code, a message and a nested result whose money amount is kept as
 * a string; fields are exposed through getters only.
 */
package com.prinevia.shengba.project.common.entity;

public class RedEntity {

    private int errcode;
    private String msg;
    private ResBean res;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public ResBean getRes() {
        return res;
    }

    public class ResBean {

        private String money;

        public String getMoney() {
            return money;
        }

    }
}
