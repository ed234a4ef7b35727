/*
 * Holds the shop home response: errcode, msg, and a single res object, not a list, with the shop's
 * image, name, id, registration time and category name.
 */
package com.prinevia.shengba.project.mine.entity;

public class MyShopIndexEntiity {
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
        private String main_img;
        private String shop_name;
        /**
         * An int, so it reads 0 when the response had no id.
         */
        private int id;
        /**
         * Kept as the raw string.
         */
        private String reg_time;
        private String cate_name; // 店铺分类

        public String getMain_img() {
            return main_img;
        }

        public String getShop_name() {
            return shop_name;
        }

        public int getId() {
            return id;
        }

        public String getReg_time() {
            return reg_time;
        }

        public String getCate_name() {
            return cate_name;
        }
    }
}
