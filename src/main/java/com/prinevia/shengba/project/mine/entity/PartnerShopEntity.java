/*
 * Holds a partner's shop list response: errcode, msg, and res. The res part combines the partner's
 * own details (type, region, join time) with the total and today's shop counts and the shop rows.
 */
package com.prinevia.shengba.project.mine.entity;

import java.util.List;

public class PartnerShopEntity {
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
         * count and today_num are ints read independently of data.
         */
        private int today_num;
        /**
         * partner_type is display text, so branching on it means comparing strings.
         */
        private String partner_type; // 城市合伙人 / 县合伙人
        private String my_region; // 所辖地区
        private String settle_time; // 入驻时间
        private List<DataBean> data;

        public int getCount() {
            return count;
        }

        public int getToday_num() {
            return today_num;
        }

        public String getPartner_type() {
            return partner_type;
        }

        public String getMy_region() {
            return my_region;
        }

        public String getSettle_time() {
            return settle_time;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Each row has an int id, 0 when absent, plus image, name and registration time as
         * strings.
         */
        public class DataBean {
            private int id;
            private String main_img;
            private String shop_name;
            private String reg_time;

            public int getId() {
                return id;
            }

            public String getMain_img() {
                return main_img;
            }

            public String getShop_name() {
                return shop_name;
            }

            public String getReg_time() {
                return reg_time;
            }
        }
    }
}
