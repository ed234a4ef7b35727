/*
 * Models a shop-state response whose res carries a string state and two int codes for
 * payment-service status, with their values listed on the fields.
 */
package com.prinevia.shengba.project.mine.entity;

public class ShopStateEntity {

    /**
     * res : {"state":"0"}
     * errcode : 0
     * msg : 产品入驻中
     */

    private ShopStateResponse res;
    private int errcode;
    private String msg;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public ShopStateResponse getRes() {
        return res;
    }

    public class ShopStateResponse {
        /**
         * state : 0
         * transfer_state : 0
         * transfer_type : 0
         */

        public String state;
        private int transfer_state;//收款与退款服务：0未申请 1已开通 2见transfer_type 3风控禁用
        private int transfer_type;//1已开通（小程序） 2审核未通过 3审核中

        /**
         * Returns transfer_state, not the public string state field; read state directly for that
         * value.
         */
        public int getState() {
            return transfer_state;
        }

        public int getTransfer_type() {
            return transfer_type;
        }
    }
}
