/*
 * Holds a banner response: an error code, a message and a list of entries, each with an image, a
 * jump type, a jump address, and product and store ids kept as strings. It has getters only, and
 * nothing in it sets the fields.
 */
package com.prinevia.shengba.project.common.entity;

import java.util.List;

public class BannerEntity {
    private int errcode;
    private String msg;
    private List<ResBean> res;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResBean> getRes() {
        return res;
    }

    public static class ResBean {
        private String img;
        private int jump_type;
        private String jump_address;
        private String product_id;
        private String store_id;

        public String getImg() {
            return img;
        }

        public int getJump_type() {
            return jump_type;
        }

        public String getJump_address() {
            return jump_address;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getStore_id() {
            return store_id;
        }
    }
}
