/*
 * Holds a recommended-shop list response: errcode, msg, and res with the total count, today's
 * count and shop rows with image, name and today's and total turnover.
 */
package com.prinevia.shengba.project.mine.entity;

import java.util.List;

public class MyRecommendShopEntity {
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
         * today_num is an int count, while the per-shop income fields below are strings; when
         * absent they read 0 and null respectively.
         */
        private int today_num;
        private List<DataBean> data;

        public int getCount() {
            return count;
        }

        public int getToday_num() {
            return today_num;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Rows carry no id, so this class alone cannot tie a tapped row back to a shop.
         */
        public class DataBean {
            private String main_img;
            private String shop_name;
            private String today_income; // 今日流水
            private String total_income; // 总流水

            public String getMain_img() {
                return main_img;
            }

            public String getShop_name() {
                return shop_name;
            }

            public String getToday_income() {
                return today_income;
            }

            public String getTotal_income() {
                return total_income;
            }
        }
    }
}
