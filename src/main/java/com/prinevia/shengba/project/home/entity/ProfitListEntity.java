package com.prinevia.shengba.project.home.entity;

import java.util.List;

/**
 * 收益记录
 */
public class ProfitListEntity {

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
        private List<DataBean> data;

        public int getCount() {
            return count;
        }

        public List<DataBean> getData() {
            return data;
        }

        public class DataBean {
            private int id;
            private String head_img;
            private String award_name;
            private String nick_name;
            private String award_type;
            // 110 未入账  111 已入账  6 退款
            private String state;
            private String create_time;
            private String money;

            public int getId() {
                return id;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getAward_name() {
                return award_name;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getAward_type() {
                return award_type;
            }

            public String getState() {
                return state;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
