/*
 * Detail of one online-store item as returned by the server. Both the wrapper and ResBean are
 * Serializable, so the whole reply can be written into an Intent or Bundle.
 */
package com.prinevia.shengba.project.mall.bean;

import java.io.Serializable;

public class OnlineGoodsDetailEntity implements Serializable {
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

    /**
     * Item fields. Every price, count and flag is kept as a String exactly as sent, so any
     * arithmetic or comparison needs parsing first.
     */
    public static class ResBean implements Serializable {
        private int id;
        private String goods_name;
        private String main_img;
        private String img;
        private String desc;
        private String price;
        private String after_price;
        private String use_redpack;
        private String postage;
        private String sell_num;
        /**
         * is_collection is a String, not a boolean, so callers compare text rather than test a
         * flag.
         */
        private String is_collection;

        public int getId() {
            return id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getMain_img() {
            return main_img;
        }

        public String getImg() {
            return img;
        }

        public String getDesc() {
            return desc;
        }

        public String getPrice() {
            return price;
        }

        public String getAfter_price() {
            return after_price;
        }

        public String getUse_redpack() {
            return use_redpack;
        }

        public String getPostage() {
            return postage;
        }

        public String getSell_num() {
            return sell_num;
        }

        public String getIs_collection() {
            return is_collection;
        }
    }
}
