/*
 * Holds a locked-user list response: errcode and msg, then res with the total count, the number
 * locked today and the user rows.
 */
package com.prinevia.shengba.project.mine.entity;

import java.util.List;

public class MyLockUserEntity {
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
        private int today_num; // 今日锁定
        /**
         * Null when never set; the int counts default to 0 in the same way.
         */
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
         * Each row exposes id, head_img, nick_name and bind_shop_time as read-only values, and the
         * time stays an unparsed string.
         */
        public class DataBean {
            private int id;
            private String head_img;
            private String nick_name;
            private String bind_shop_time;

            public int getId() {
                return id;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getBind_shop_time() {
                return bind_shop_time;
            }
        }
    }
}
