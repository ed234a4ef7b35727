/*
 * Wraps a server reply carrying an error code, a message and a ResBean of income figures. ResBean
 * holds four pairs of strings, one value for today and one for the overall total, named recommend,
 * lock, bill and settle. Every field has a getter and a setter, and the amounts stay as text, so a
 * caller that wants to add them must parse them first.
 */
package com.prinevia.shengba.project.home.entity;

public class IndexProfitEntity {

    /**
     * Status code of the reply; res is null until set, so check it before reading the figures.
     */
    private int errcode;
    private String msg;
    private ResBean res;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public static class ResBean {

        /**
         * Each category has a _today and an _all field, all stored as strings exactly as set, with
         * no totals derived between them.
         */
        private String recommend_today;
        private String recommend_all;
        private String lock_today;
        private String lock_all;
        private String bill_today;
        private String bill_all;
        private String settle_today;
        private String settle_all;

        public String getRecommend_today() {
            return recommend_today;
        }

        public void setRecommend_today(String recommend_today) {
            this.recommend_today = recommend_today;
        }

        public String getRecommend_all() {
            return recommend_all;
        }

        public void setRecommend_all(String recommend_all) {
            this.recommend_all = recommend_all;
        }

        public String getLock_today() {
            return lock_today;
        }

        public void setLock_today(String lock_today) {
            this.lock_today = lock_today;
        }

        public String getLock_all() {
            return lock_all;
        }

        public void setLock_all(String lock_all) {
            this.lock_all = lock_all;
        }

        public String getBill_today() {
            return bill_today;
        }

        public void setBill_today(String bill_today) {
            this.bill_today = bill_today;
        }

        public String getBill_all() {
            return bill_all;
        }

        public void setBill_all(String bill_all) {
            this.bill_all = bill_all;
        }

        public String getSettle_today() {
            return settle_today;
        }

        public void setSettle_today(String settle_today) {
            this.settle_today = settle_today;
        }

        public String getSettle_all() {
            return settle_all;
        }

        public void setSettle_all(String settle_all) {
            this.settle_all = settle_all;
        }
    }
}
