/*
 * Reply holder with errcode, msg and a ResBean carrying a single int id, which reads 0 when unset.
 */
package com.prinevia.shengba.project.home.entity;

public class RegionIdEntity {
    public class ResBean {
        private int id;

        public int getId() {
            return id;
        }
    }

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


}
