/*
 * Result of a plain server operation, carrying only an error code and a message.
 */
package com.prinevia.shengba.project.login.entity;

/**
 * 通用操作结果
 */
public class ComonOperationEntity {

    private int errcode;
    private String msg;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }
}
