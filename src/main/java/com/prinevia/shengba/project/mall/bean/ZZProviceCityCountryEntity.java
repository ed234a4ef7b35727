/*
 * Region list reply used for province, city or county choices. Each ResBean pairs a numeric
 * regionid with its display name, inside the usual errcode and msg wrapper.
 */
package com.prinevia.shengba.project.mall.bean;

import java.util.List;

/**
 * 省市县
 */
public class ZZProviceCityCountryEntity {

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
