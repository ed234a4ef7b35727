package com.prinevia.shengba.project.mall.bean;

import java.util.List;

/**
 * 省市区
 */
public class ZZProviceCityCountryEntity {

    /**
     * errcode : 0
     * msg : 查询成功
     * res : [{"regionid":44,"name":"广东省"}]
     */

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

    public class ResBean {
        private int regionid;
        private String name;

        public int getRegionid() {
            return regionid;
        }

        public String getName() {
            return name;
        }
    }
}
