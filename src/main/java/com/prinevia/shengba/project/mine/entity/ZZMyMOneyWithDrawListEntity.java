/*
 * Holds the withdrawal record response that DZMyWithDrawRecordsRecyclerAdapter binds. Each
 * DateBean row gives the money string, the pay type and the creation time.
 */
package com.prinevia.shengba.project.mine.entity;

import java.util.List;

/**
 * 提现记录（列表在 res.date 下）
 */
public class ZZMyMOneyWithDrawListEntity {

    /**
     * There is no msg field here, so only errcode is read from the top level.
     */
    private int errcode;
    private ResBean res;

    public int getErrcode() {
        return errcode;
    }

    public ResBean getRes() {
        return res;
    }

    /**
     * Static nested classes, so a DateBean can exist without an outer instance.
     */
    public static class ResBean {
        private int count;
        private List<DateBean> date;

        public int getCount() {
            return count;
        }

        public List<DateBean> getDate() {
            return date;
        }

        public static class DateBean {
            /**
             * id : 1
             * money : 10.00
             * pay_type : 2 （1 微信，2 支付宝）
             * create_time : 2020-01-01 12:00
             */

            private int id;
            private String money;
            /**
             * The adapter shows WeChat only for 1 and Alipay for every other value.
             */
            private int pay_type;
            private String create_time;

            public int getId() {
                return id;
            }

            public String getMoney() {
                return money;
            }

            public int getPay_type() {
                return pay_type;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
