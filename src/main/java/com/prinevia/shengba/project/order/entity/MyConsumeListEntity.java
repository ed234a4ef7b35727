/*
 * Holds a consumption order list response: errcode, msg, and res with the total count, two monthly
 * summary amounts and the order rows.
 */
package com.prinevia.shengba.project.order.entity;

import java.util.List;

/**
 * 消费订单列表
 */
public class MyConsumeListEntity {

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
        private int count;
        // 本月消费、本月红包抵扣
        private String money;
        /**
         * Both summary amounts are strings kept as received.
         */
        private String redpack;
        private List<DataBean> data;

        public int getCount() {
            return count;
        }

        public String getMoney() {
            return money;
        }

        public String getRedpack() {
            return redpack;
        }

        public List<DataBean> getData() {
            return data;
        }

        public class DataBean {
            /**
             * An int, 0 when absent.
             */
            private int id;
            private String main_img;
            private String shop_name;
            // 0 未支付  1 已支付  2 已取消  3 支付失败  6 退款
            private String state;
            /**
             * The state field above is a String here, while ConsumeDetailEntity uses an int, so
             * compare it as text such as "1". refund_state is a string as well.
             */
            private String refund_state;
            private String pay_money;
            /**
             * A single red-packet amount per row, where ConsumeDetailEntity has separate
             * red-packet fields.
             */
            private String use_total_redpack;
            private String create_time;

            public int getId() {
                return id;
            }

            public String getMain_img() {
                return main_img;
            }

            public String getShop_name() {
                return shop_name;
            }

            public String getState() {
                return state;
            }

            public String getRefund_state() {
                return refund_state;
            }

            public String getPay_money() {
                return pay_money;
            }

            public String getUse_total_redpack() {
                return use_total_redpack;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
