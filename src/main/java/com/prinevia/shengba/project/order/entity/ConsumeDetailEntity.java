/*
 * Holds a consumption order detail response: errcode, msg, and a single res. It carries the shop
 * and user, the order number and state, the paid amount, three red-packet amounts and the pay
 * time.
 */
package com.prinevia.shengba.project.order.entity;

/**
 * 消费订单详情
 */
public class ConsumeDetailEntity {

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
        private int id;
        private String main_img;
        // 0 未支付
        private int state;
        private String shop_name;
        private String nick_name;
        private String order_no;
        /**
         * pay_money and the red-packet fields are strings, so any sum of them is left to the
         * caller.
         */
        private String pay_money;
        // 平台红包、商家红包、获得红包
        private String use_redpack;
        private String use_shop_redpack;
        private String award_money;
        /**
         * Kept as the raw string.
         */
        private String pay_time;

        public int getId() {
            return id;
        }

        public String getMain_img() {
            return main_img;
        }

        public int getState() {
            return state;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getPay_money() {
            return pay_money;
        }

        public String getUse_redpack() {
            return use_redpack;
        }

        public String getUse_shop_redpack() {
            return use_shop_redpack;
        }

        public String getAward_money() {
            return award_money;
        }

        public String getPay_time() {
            return pay_time;
        }
    }
}
