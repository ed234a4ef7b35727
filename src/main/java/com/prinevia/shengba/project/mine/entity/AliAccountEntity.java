/*
 * Holds a parsed response of errcode, msg and res, where res carries an Alipay account and name.
 * Fields are public and only getters are given.
 */
package com.prinevia.shengba.project.mine.entity;

public class AliAccountEntity {
    /**
     * errcode : 0
     * msg : 查询成功
     */

    public int errcode;
    public String msg;
    public ResBean res;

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
        public String alipay_account;
        public String alipay_name;

        public String getAlipay_account() {
            return alipay_account;
        }

        public String getAlipay_name() {
            return alipay_name;
        }
    }
}
