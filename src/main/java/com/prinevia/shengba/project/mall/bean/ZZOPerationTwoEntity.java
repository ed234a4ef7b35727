/*
 * Order operation outcome. Unlike the errcode-based replies, success is read from msgCode.
 */
package com.prinevia.shengba.project.mall.bean;

/**
 * 订单操作结果（msgCode 为 0 表示成功）
 */
public class ZZOPerationTwoEntity {

    private int msgCode;
    private String msg;

    public int getMsgCode() {
        return msgCode;
    }

    public String getMsg() {
        return msg;
    }
}
