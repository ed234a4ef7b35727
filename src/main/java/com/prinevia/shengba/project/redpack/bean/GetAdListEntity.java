/*
 * Holds a red-pack ad list response: errcode and msg plus a ResBean with a count and a list of
 * DataBean ads, each carrying id, images, text, shop, like flag, like count and price.
 */
package com.prinevia.shengba.project.redpack.bean;

import java.util.List;

public class GetAdListEntity {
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

    public static class ResBean {
        /**
         * count is its own field; nothing here ties it to the size of data.
         */
        private int count;
        private List<DataBean> data;

        public int getCount() {
            return count;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private int id;
            private String img;
            private String description;
            private String main_img;
            private String shop_name;
            /**
             * is_like is an int here but a String named is_likes in GetAdDetailEntity, so callers
             * compare the two differently.
             */
            private int is_like;
            private int likes_num;
            private String price;

            public int getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public String getDescription() {
                return description;
            }

            public String getMain_img() {
                return main_img;
            }

            public String getShop_name() {
                return shop_name;
            }

            public int getIs_like() {
                return is_like;
            }

            public int getLikes_num() {
                return likes_num;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
