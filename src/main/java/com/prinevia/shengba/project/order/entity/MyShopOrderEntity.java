/*
 * Holds a merchant's order-list response: errcode and msg, then a ResBean with summary amounts and
 * counts plus a list of DataBean rows, one per listed order. Nothing here parses or computes a
 * value; each field is read back exactly as received.
 */
package com.prinevia.shengba.project.order.entity;

import java.util.List;

public class MyShopOrderEntity {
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
        /**
         * All amounts here are kept as the server's strings, so no rounding or number conversion
         * happens until a caller parses them.
         */
        private String total_money;
        private String not_inbill_money;
        private String today_money;
        private String withdraw_money;
        private String average_money;
        private int today_num;
        private int total_num;
        /**
         * Stays null when the response has no data field, so callers check before iterating; count
         * is a separate field and nothing here ties it to the list size.
         */
        private List<DataBean> data;

        public int getCount() {
            return count;
        }

        public String getTotal_money() {
            return total_money;
        }

        public String getNot_inbill_money() {
            return not_inbill_money;
        }

        public String getToday_money() {
            return today_money;
        }

        public String getWithdraw_money() {
            return withdraw_money;
        }

        public String getAverage_money() {
            return average_money;
        }

        public int getToday_num() {
            return today_num;
        }

        public int getTotal_num() {
            return total_num;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private int id;
            private String head_img;
            private String nick_name;
            private String pay_money;
            private String create_time;
            /**
             * The three state fields are strings rather than ints, so callers compare them as
             * text.
             */
            private String inbill_state;
            private String state;
            private String refund_state;

            public int getId() {
                return id;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getPay_money() {
                return pay_money;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getInbill_state() {
                return inbill_state;
            }

            public String getState() {
                return state;
            }

            public String getRefund_state() {
                return refund_state;
            }
        }
    }
}
