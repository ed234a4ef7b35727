/*
 * Holds the personal info response: errcode, msg, and res with the user's ids, names, avatar,
 * mobile, shop name, wallet balance, several counters and region fields.
 */
package com.prinevia.shengba.project.mine.entity;

/**
 * 个人信息
 */
public class PersonInfoEntity {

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
        private int id;
        /**
         * shop_id and partner_id are ints that read 0 when absent, so a 0 cannot be told apart
         * from a missing value.
         */
        private int shop_id;
        private int partner_id;
        private int staff_id;//大于0为员工
        private String nick_name;
        private String real_name;
        private String head_img;
        private String mobile;
        private String shop_name;
        /**
         * Kept as a string, so format or compare it with BigDecimal, as the withdrawal list
         * adapter does.
         */
        private String money;//钱包余额
        private int collect_num;
        private int attent_num;
        private int message_num;//未读消息数
        /**
         * red_num, collect_num and attent_num are plain int counters with no setters, and nothing
         * here updates them.
         */
        private int red_num;
        private String sex_name;
        /**
         * region is one display string, while province_id, city_id and region_id are ids stored as
         * strings, not ints.
         */
        private String region;
        private String province_id;
        private String city_id;
        private String region_id;

        public int getId() {
            return id;
        }

        public int getShop_id() {
            return shop_id;
        }

        public int getPartner_id() {
            return partner_id;
        }

        public int getStaff_id() {
            return staff_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getMobile() {
            return mobile;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getMoney() {
            return money;
        }

        public int getCollect_num() {
            return collect_num;
        }

        public int getAttent_num() {
            return attent_num;
        }

        public int getMessage_num() {
            return message_num;
        }

        public int getRed_num() {
            return red_num;
        }

        public String getSex_name() {
            return sex_name;
        }

        public String getRegion() {
            return region;
        }

        public String getProvince_id() {
            return province_id;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getRegion_id() {
            return region_id;
        }
    }
}
