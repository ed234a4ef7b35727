/*
 * Models a response listing shops: errcode and msg, plus res holding an int count and a list of
 * entries, each with a shop's id, main_img and shop_name as strings.
 */
package com.prinevia.shengba.project.mine.entity;

import java.util.List;

public class ConcernEntity {
    /**
     * errcode : 0
     * msg : 获取成功
     */

    public ResBean res;
    public int errcode;
    public String msg;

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
         * count : 2
         */

        public int count;
        /**
         * Null until filled, like the other object fields here. count is a separate int and is not
         * computed from this list.
         */
        public List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public int getCount() {
            return count;
        }

        public class DataBean {
            /**
             * id : 1
             * real_name :
             */

            public String id;
            public String main_img;
            public String shop_name;

            public String getId() {
                return id;
            }

            public String getMain_img() {
                return main_img;
            }

            public String getShop_name() {
                return shop_name;
            }
        }
    }
}
