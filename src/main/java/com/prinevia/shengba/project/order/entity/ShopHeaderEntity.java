/*
 * Holds a response made of an error code, a message and a nested ResBean with the shop id, name,
 * main image and registration time. It exposes only getters, so its fields are filled from
 * elsewhere.
 */
package com.prinevia.shengba.project.order.entity;

public class ShopHeaderEntity {

    private int errcode;
    private ResBean res;
    private String msg;

    public int getErrcode() {
        return errcode;
    }

    public ResBean getRes() {
        return res;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Inner class, so each instance belongs to an enclosing ShopHeaderEntity.
     */
    public class ResBean {

        private String id;
        private String shop_name;
        private String main_img;
        private String reg_time;

        public String getId() {
            return id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getMain_img() {
            return main_img;
        }

        public String getReg_time() {
            return reg_time;
        }
    }
}
