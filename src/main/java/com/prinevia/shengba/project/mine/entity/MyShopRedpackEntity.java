/*
 * Holds a shop red-packet list response: errcode, msg, and res with a count and rows of amount,
 * shop name and end time, all strings.
 */
package com.prinevia.shengba.project.mine.entity;

import java.util.List;

public class MyShopRedpackEntity {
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
         * count is read separately from data, and nothing here checks that it matches data's size.
         */
        private int count;
        private List<DataBean> data;

        public int getCount() {
            return count;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Same row shape as MyPlatformRedpackEntity, with shop_name in place of redpack_name.
         */
        public class DataBean {
            private String amount;
            private String shop_name;
            private String end_time;

            public String getAmount() {
                return amount;
            }

            public String getShop_name() {
                return shop_name;
            }

            public String getEnd_time() {
                return end_time;
            }
        }
    }
}
