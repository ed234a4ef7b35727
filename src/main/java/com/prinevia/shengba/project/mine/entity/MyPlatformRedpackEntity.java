/*
 * Holds a platform red-packet list response: errcode, msg, and res with the count, the total
 * amount and rows of amount, name and end time.
 */
package com.prinevia.shengba.project.mine.entity;

import java.util.List;

public class MyPlatformRedpackEntity {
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
        private int count;
        /**
         * A separate field from the response; this class does not compute it from the rows.
         */
        private String totalAmount; // 红包总额
        private List<DataBean> data;

        public int getCount() {
            return count;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Every row field is a string, including amount and end_time, and nothing here parses or
         * validates them.
         */
        public class DataBean {
            private String amount;
            private String redpack_name;
            private String end_time;

            public String getAmount() {
                return amount;
            }

            public String getRedpack_name() {
                return redpack_name;
            }

            public String getEnd_time() {
                return end_time;
            }
        }
    }
}
