/*
 * Shop list response that the category fragment parses with Gson: errcode and msg, then res with a
 * total count and one page of shops, each with an id, main image, name, address, distance and tag.
 */
package com.prinevia.shengba.project.home.entity;

import java.util.List;

public class AppShopListEntity {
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
         * Total matching shops across all pages, not the size of data; the fragment divides it by
         * the page size to find the last page.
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
            private String main_img;
            private String shop_name;
            private String shop_addr;
            private double distance;
            private String shop_tag;

            public int getId() {
                return id;
            }

            public String getMain_img() {
                return main_img;
            }

            public String getShop_name() {
                return shop_name;
            }

            public String getShop_addr() {
                return shop_addr;
            }

            public double getDistance() {
                return distance;
            }

            public String getShop_tag() {
                return shop_tag;
            }
        }
    }
}
