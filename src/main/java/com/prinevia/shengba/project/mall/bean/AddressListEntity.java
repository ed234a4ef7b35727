/*
 * Shipping-address list reply. errcode and msg give the outcome, and res holds one ResBean per
 * saved address. The ResBean type is also reused as the default-address entry in
 * SBDefaultAddressEntity.
 */
package com.prinevia.shengba.project.mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表
 */
public class AddressListEntity {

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

    /**
     * One address entry. It is Serializable, so it can be written whole into an Intent or Bundle.
     */
    public static class ResBean implements Serializable {
        private int id;
        private String name;
        private String phone;
        private String province;
        private String city;
        private String region;
        private String address_detail;
        private int status;//1 默认 0 非默认

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getRegion() {
            return region;
        }

        public String getAddress_detail() {
            return address_detail;
        }

        public int getStatus() {
            return status;
        }

        /**
         * The only setter on the entry. It lets a caller flip the default flag locally (1 default,
         * 0 not) without fetching the list again.
         */
        public void setStatus(int status) {
            this.status = status;
        }
    }
}
