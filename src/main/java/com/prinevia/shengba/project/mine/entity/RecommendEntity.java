/*
 * Models a response listing users. res holds count and today_num, sampled as 1 and 0, and a list
 * of DataBean entries, each with an int id, nick_name, head_img and bind_uid_time.
 */
package com.prinevia.shengba.project.mine.entity;

import java.util.List;

public class RecommendEntity {

    /**
     * errcode : 0
     * msg : 获取成功
     */

    private ResBean res;
    private int errcode;
    private String msg;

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
         * count : 1
         * today_num : 0
         */

        private String count;
        private String today_num;
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public String getCount() {
            return count;
        }

        public String getToday_num() {
            return today_num;
        }

        public class DataBean {
            /**
             * head_img :
             */

            public int id;
            private String nick_name;
            private String head_img;
            private String bind_uid_time;

            public int getId() {
                return id;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getBind_uid_time() {
                return bind_uid_time;
            }
        }
    }
}
