/*
 * Share-link response: a code, a message and res holding a single url string, all exposed through
 * getters only.
 */
package com.prinevia.shengba.project.home.entity;

public class GetShareUrlEntity {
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
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
