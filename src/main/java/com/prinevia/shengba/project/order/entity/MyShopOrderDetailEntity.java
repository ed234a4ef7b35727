/*
 * Holds one merchant payment-record response: an error code, a message and a nested ResBean with
 * the buyer's nickname, order number, amount, shop red-pack use, shop name, lock flag and pay
 * time. The class has only getters, so its fields are filled from outside and never by code here.
 */
package com.prinevia.shengba.project.order.entity;

/**
 * 商家收款详情
 */
public class MyShopOrderDetailEntity {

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

    /**
     * Unlike the static ResBean classes in the other response entities, this is an inner class, so
     * every instance belongs to an enclosing MyShopOrderDetailEntity.
     */
    public class ResBean {
        private String nick_name;
        private String order_no;
        private String order_money;
        private String use_shop_redpack;
        private String shop_name;
        // 是否锁定顾客 0 否
        private int is_lock;
        private String pay_time;

        public String getNick_name() {
            return nick_name;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getOrder_money() {
            return order_money;
        }

        public String getUse_shop_redpack() {
            return use_shop_redpack;
        }

        public String getShop_name() {
            return shop_name;
        }

        public int getIs_lock() {
            return is_lock;
        }

        public String getPay_time() {
            return pay_time;
        }
    }
}
