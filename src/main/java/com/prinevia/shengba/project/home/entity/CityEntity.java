/*
 * City list response whose errcode is a string and whose cities sit under result.allcity, each
 * with a name and a region id. Each nested class is also Serializable, because Java serialization
 * of the outer object writes the whole object graph.
 */
package com.prinevia.shengba.project.home.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 城市列表（城市服务接口，缓存在 ACache 里，所以要 Serializable）
 * errcode : "0"
 * result : {"allcity":[{"regionid":"1101","name":"北京市"}]}
 */
public class CityEntity implements Serializable {

    private String errcode;
    private ResultBean result;

    public String getErrcode() {
        return errcode;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        private List<AllcityBean> allcity;

        public List<AllcityBean> getAllcity() {
            return allcity;
        }

        public static class AllcityBean implements Serializable {
            private String name;
            private String regionid;
            // 首字母、拼音，本地算出
            private String initial;
            private String cityPinYin;

            public String getName() {
                return name;
            }

            public String getRegionid() {
                return regionid;
            }

            public String getInitial() {
                return initial;
            }

            public void setInitial(String initial) {
                this.initial = initial;
            }

            public void setCityPinYin(String cityPinYin) {
                this.cityPinYin = cityPinYin;
            }
        }
    }
}
