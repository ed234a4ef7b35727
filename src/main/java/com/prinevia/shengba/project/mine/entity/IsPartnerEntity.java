/*
 * Models a response whose res is one person record. It has an int id plus Number, real_name,
 * create_time, province_id, city_id, state and area, all kept as strings.
 */
package com.prinevia.shengba.project.mine.entity;

public class IsPartnerEntity {
    public int errcode;
    public String msg;
    public IsPartnerResponse res;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public IsPartnerResponse getRes() {
        return res;
    }

    public class IsPartnerResponse {
        public String Number;
        /**
         * Only id is numeric. state and the region ids are strings, so compare them with equals,
         * not ==.
         */
        public int id;
        public String real_name;
        public String create_time;
        public String province_id;
        public String city_id;
        public String state;
        public String area;

        public String getNumber() {
            return Number;
        }

        public int getId() {
            return id;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getProvince_id() {
            return province_id;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getState() {
            return state;
        }

        public String getArea() {
            return area;
        }
    }
}
