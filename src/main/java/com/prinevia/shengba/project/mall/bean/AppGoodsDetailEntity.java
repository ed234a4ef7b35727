/*
 * Goods detail for an offline shop: an outcome code and message, plus a ResBean with the
 * description text and the image string.
 */
package com.prinevia.shengba.project.mall.bean;

/**
 * 线下店铺商品详情
 */
public class AppGoodsDetailEntity {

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
     * Declared non-static, unlike the other ResBean types here, so each instance belongs to an
     * enclosing AppGoodsDetailEntity.
     */
    public class ResBean {
        private String desc;
        // 图片，逗号分隔
        private String img;

        public String getDesc() {
            return desc;
        }

        public String getImg() {
            return img;
        }
    }
}
