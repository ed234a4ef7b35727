/*
 * Paged list of online-store goods. res wraps a count and a list of DataBean rows. Each row
 * summarises one item with the same field names as OnlineGoodsDetailEntity.ResBean, minus img,
 * desc, postage and is_collection.
 */
package com.prinevia.shengba.project.mall.bean;

import java.util.List;

public class OnlineGoodsListEntity {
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
         * count is a separate number sent with the page; nothing here ties it to data.size().
         */
        private int count;
        /**
         * Stays null if never filled, so check it before iterating.
         */
        private List<DataBean> data;

        public int getCount() {
            return count;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private int id;
            private String main_img;
            private String goods_name;
            private String price;
            private String after_price;
            private String use_redpack;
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

            public String getAfter_price() {
                return after_price;
            }

            public String getUse_redpack() {
                return use_redpack;
            }

            public String getSell_num() {
                return sell_num;
            }
        }
    }
}
