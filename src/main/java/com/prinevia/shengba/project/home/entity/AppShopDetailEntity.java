package com.prinevia.shengba.project.home.entity;

import java.util.List;

public class AppShopDetailEntity {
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
        private ShopInfoBean shop_info; // 店铺信息
        private List<GoodsInfoBean> goods_info; // 店铺商品

        public ShopInfoBean getShop_info() {
            return shop_info;
        }

        public List<GoodsInfoBean> getGoods_info() {
            return goods_info;
        }

        public class ShopInfoBean {
            private int id;
            private String shop_name;
            private String main_img;
            private List<ShopImgsBean> shop_imgs;
            private String is_concern; // "0" 未关注，"1" 已关注
            private String shop_lat;
            private String shop_lon;
            private String shop_tag; // 标签，逗号分隔
            private String shop_addr;
            private String tel;
            private String open_time;
            private String close_time;

            public int getId() {
                return id;
            }

            public String getShop_name() {
                return shop_name;
            }

            public String getMain_img() {
                return main_img;
            }

            public List<ShopImgsBean> getShop_imgs() {
                return shop_imgs;
            }

            public String getIs_concern() {
                return is_concern;
            }

            public String getShop_lat() {
                return shop_lat;
            }

            public String getShop_lon() {
                return shop_lon;
            }

            public String getShop_tag() {
                return shop_tag;
            }

            public String getShop_addr() {
                return shop_addr;
            }

            public String getTel() {
                return tel;
            }

            public String getOpen_time() {
                return open_time;
            }

            public String getClose_time() {
                return close_time;
            }

            public class ShopImgsBean {
                private String imgurl;
                private String desc;

                public String getImgurl() {
                    return imgurl;
                }

                public String getDesc() {
                    return desc;
                }
            }
        }

        public class GoodsInfoBean {
            private int id;
            private String main_img;
            private String goods_name;
            private String price;
            private String market_price;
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

            public String getMarket_price() {
                return market_price;
            }

            public String getSell_num() {
                return sell_num;
            }
        }
    }
}
