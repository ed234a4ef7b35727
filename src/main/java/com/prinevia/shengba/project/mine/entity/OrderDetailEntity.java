/*
 * Holds the order detail response: errcode, msg, and a single res. It carries the recipient and an
 * address split into province, city, region and detail. It also has the payment time, goods,
 * count, red-packet deduction, paid amount, order number, pay type and transaction id.
 */
package com.prinevia.shengba.project.mine.entity;

public class OrderDetailEntity {
    /**
     * errcode : 0
     * msg : 查询成功
     */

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
        /**
         * pay_type : 1 微信，2 支付宝
         */

        private String recipient;
        private String recipient_tel;
        private String province;
        private String city;
        private String region;
        private String address_detail;
        private String pay_time;
        private String goods_name;
        /**
         * goods_total_price, use_redpack and pay_price are all strings, and this class does not
         * check how they relate.
         */
        private String goods_total_price;
        private int num;
        private String use_redpack; // 红包抵扣
        private String pay_price;
        private String order_no;
        /**
         * Matched against the codes listed above; any other value, including the default 0 when
         * absent, is neither.
         */
        private int pay_type;
        /**
         * Kept as the string received.
         */
        private String transaction_id;

        public String getRecipient() {
            return recipient;
        }

        public String getRecipient_tel() {
            return recipient_tel;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getRegion() {
            return region;
        }

        public String getAddress_detail() {
            return address_detail;
        }

        public String getPay_time() {
            return pay_time;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_total_price() {
            return goods_total_price;
        }

        public int getNum() {
            return num;
        }

        public String getUse_redpack() {
            return use_redpack;
        }

        public String getPay_price() {
            return pay_price;
        }

        public String getOrder_no() {
            return order_no;
        }

        public int getPay_type() {
            return pay_type;
        }

        public String getTransaction_id() {
            return transaction_id;
        }
    }
}
