/*
 * Token reply: errcode and msg describe the outcome, and the nested res object carries the token
 * string. Check res for null before reading the token.
 */
package com.prinevia.shengba.project.login.entity;

public class ZZToken {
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

    public static class ResBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
