/*
 * Holds a staff member's shop list response: errcode, msg, and res. The res part has the staff
 * member's real name, region and join time, the total and today's counts, and shop rows with
 * image, name and bind time.
 */
package com.prinevia.shengba.project.mine.entity;

import java.util.List;

public class StaffShopEntity {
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
        private String real_name;
        /**
         * region is one display string here, not split into parts as in OrderDetailEntity.
         */
        private String region;
        private String settle_time; // 入职时间
        /**
         * Defaults to 0 when absent, the same as count.
         */
        private int today_num;
        private List<DataBean> data;

        public int getCount() {
            return count;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getRegion() {
            return region;
        }

        public String getSettle_time() {
            return settle_time;
        }

        public int getToday_num() {
            return today_num;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Rows carry no id, and bind_staff_time stays an unparsed string.
         */
        public class DataBean {
            private String main_img;
            private String shop_name;
            private String bind_staff_time; // 绑定时间

            public String getMain_img() {
                return main_img;
            }

            public String getShop_name() {
                return shop_name;
            }

            public String getBind_staff_time() {
                return bind_staff_time;
            }
        }
    }
}
