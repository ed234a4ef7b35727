/*
 * Holds the wallet summary response: errcode, msg, and res with the balance, today's, total and
 * not-yet-credited amounts. Each amount is a two-place decimal string in the sample.
 */
package com.prinevia.shengba.project.mine.entity;

/**
 * 我的钱包
 */
public class ZZMyMoneyEntity {
    /**
     * errcode : 0
     * msg : 查询成功
     * res : {"remain_money":"12.50","today_money":"1.00","all_money":"30.00","not_inbill_money":"2.00"}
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

    /**
     * All four values are strings that nothing here parses, so a blank or null value reaches the
     * caller as is.
     */
    public static class ResBean {
        private String remain_money;     // 余额
        private String today_money;      // 今日收益
        private String all_money;        // 累计收益
        private String not_inbill_money; // 未入账

        public String getRemain_money() {
            return remain_money;
        }

        public String getToday_money() {
            return today_money;
        }

        public String getAll_money() {
            return all_money;
        }

        public String getNot_inbill_money() {
            return not_inbill_money;
        }
    }
}
