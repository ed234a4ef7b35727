package com.prinevia.shengba.project.common.entity;

public class AliPay {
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
        private String payinfo;
        private String id;

        public String getPayinfo() {
            return payinfo;
        }

        public String getId() {
            return id;
        }
    }
}
