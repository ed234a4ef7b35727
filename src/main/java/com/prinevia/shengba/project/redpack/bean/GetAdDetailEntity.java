/*
 * Holds the server response for one red-pack ad: errcode and msg plus a ResBean with the ad's
 * image and video fields, text, shop, counts, price, like and receive flags, and a list of goods
 * shown with it. Every field is kept as delivered; none is computed here.
 */
package com.prinevia.shengba.project.redpack.bean;

import java.util.List;

public class GetAdDetailEntity {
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
        private String img;
        /**
         * is_likes is a String here, while the list entity's is_like is an int, so the same flag
         * is compared differently in the two entities.
         */
        private String is_likes;
        private String main_img;
        private String shop_name;
        private String left_num;
        private String create_time;
        /**
         * img_type is an int sent alongside both image fields and video_url; which media to show
         * is left to callers.
         */
        private int img_type;
        private String video_url;
        private String description;
        private int likes_num;
        private int is_receive;
        private String price;
        /**
         * Stays null if the response has no goods_info, so callers check before iterating.
         */
        private List<GoodsInfoBean> goods_info;

        public String getImg() {
            return img;
        }

        public String getIs_likes() {
            return is_likes;
        }

        public String getMain_img() {
            return main_img;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getLeft_num() {
            return left_num;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getImg_type() {
            return img_type;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getDescription() {
            return description;
        }

        public int getLikes_num() {
            return likes_num;
        }

        public int getIs_receive() {
            return is_receive;
        }

        public String getPrice() {
            return price;
        }

        public List<GoodsInfoBean> getGoods_info() {
            return goods_info;
        }

        /**
         * One linked goods entry; its price and sell_num are strings, like the ad's own price.
         */
        public static class GoodsInfoBean {
            private int id;
            private String main_img;
            private String goods_name;
            private String price;
            private String sell_num;

            public int getId() {
                return id;
            }

            public String getMain_img() {
                return main_img;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getPrice() {
                return price;
            }

            public String getSell_num() {
                return sell_num;
            }
        }
    }
}
