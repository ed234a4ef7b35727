/*
 * Default shipping-address reply. Its ResBean adds nothing to the address-list entry, so both
 * share fields, getters and setStatus.
 */
package com.prinevia.shengba.project.mall.bean;

/**
 * 默认收货地址
 */
public class SBDefaultAddressEntity {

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

    /* 与收货地址列表的条目相同 */
    public static class ResBean extends AddressListEntity.ResBean {
    }
}
