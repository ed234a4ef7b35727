/*
 * Holds an order list response: errcode, msg, and res with a count and the order rows. Here
 * ResBean and DataBean are static nested classes and DataBean is Serializable. A single row can
 * therefore be serialized on its own, without an enclosing instance being written along with it.
 */
package com.prinevia.shengba.project.mine.entity;

import java.io.Serializable;
import java.util.List;

public class MyOrderEntity {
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

    public static class ResBean {
        private int count;
        private List<DataBean> data;

        public int getCount() {
            return count;
        }

        public List<DataBean> getData() {
            return data;
        }

        /* 订单列表项，传给订单详情页 */
        public static class DataBean implements Serializable {
            /**
             * state : 0 待付款，1 待发货，2 已取消，3 支付失败，4 待收货，5 已完成，6 退款/货
             * refund_state : 0 处理中，1 已成功，2 已拒绝
             */

            private int id;
            private String order_no;
            private String main_img;
            private String goods_name;
            /**
             * pay_price and shipping_fee are kept as strings exactly as received, so no rounding
             * or parsing happens in this class.
             */
            private String pay_price;
            private int num;
            private String shipping_fee;
            private String create_time;
            /**
             * state is an int matched against the codes listed above, while state_name carries the
             * text to show. refund_state is a string, so compare it as text, for example "1", not
             * 1.
             */
            private int state;
            private String state_name;
            private String refund_state;

            public int getId() {
                return id;
            }

            public String getOrder_no() {
                return order_no;
            }

            public String getMain_img() {
                return main_img;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getPay_price() {
                return pay_price;
            }

            public int getNum() {
                return num;
            }

            public String getShipping_fee() {
                return shipping_fee;
            }

            public String getCreate_time() {
                return create_time;
            }

            public int getState() {
                return state;
            }

            public String getState_name() {
                return state_name;
            }

            public String getRefund_state() {
                return refund_state;
            }
        }
    }
}
