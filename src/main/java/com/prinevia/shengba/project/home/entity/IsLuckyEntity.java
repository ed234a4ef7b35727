/*
 * Read-only reply holder with an error code, a message and a ResBean describing one red packet; no
 * setters exist, so the fields get their values from outside the getters.
 */
package com.prinevia.shengba.project.home.entity;

/*
是否领取发现页的红包
* */
public class IsLuckyEntity {
    public class ResBean {
        public String money;//红包金额
        public String notice_id;//通知唯一id
        /**
         * Starts as "0", so getIs_alert returns that until another value is written.
         */
        public String is_alert = "0";//是否提示（1 提示 0不提示）
        public String award_type;//红包类型

        public String getMoney() {
            return money;
        }

        public String getNotice_id() {
            return notice_id;
        }

        public String getIs_alert() {
            return is_alert;
        }

        public String getAward_type() {
            return award_type;
        }
    }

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
}
