/*
 * Wraps a response whose res reports is_bind as an int, sampled as 1 in the comment above,
 * alongside errcode and msg.
 */
package com.prinevia.shengba.project.mine.entity;

public class BindPayPasswordEntity {
    /**
     * res : {"is_bind":1}
     * msg : 查询成功
     * errcode : 0
     */

    public ResBean res;
    public String msg;
    public int errcode;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public ResBean getRes() {
        return res;
    }

    public class ResBean {
        /**
         * is_bind : 1
         */

        public int is_bind;

        public int getIs_bind() {
            return is_bind;
        }
    }
}
