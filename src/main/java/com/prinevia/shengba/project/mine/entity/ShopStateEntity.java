package com.prinevia.shengba.project.mine.entity;

public class ShopStateEntity {

    /**
     * res : {"state":"0"}
     * errcode : 0
     * msg : 产品入驻中
     */

    private ShopStateResponse res;
    private int errcode;
    private String msg;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public ShopStateResponse getRes() {
        return res;
    }

    public class ShopStateResponse {
        /**
         * state : 0
         */

        public String state;

        public String getState() {
            return state;
        }
    }
}
