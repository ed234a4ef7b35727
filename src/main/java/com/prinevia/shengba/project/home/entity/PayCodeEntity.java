/*
 * Read-only reply holder: errcode, msg and a res of type ResultBean whose five string fields (shop
 * name, state, main image, registration time, red-packet amount) have getters only.
 */
package com.prinevia.shengba.project.home.entity;

/*
* 打开二维码信息
* */
public class PayCodeEntity {
    public class ResultBean {
        private String shop_name;
        private String state;
        private String main_img;
        private String reg_time;
        private String redpack_money;

        public String getShop_name() {
            return shop_name;
        }

        public String getMain_img() {
            return main_img;
        }

        public String getReg_time() {
            return reg_time;
        }

        public String getState() {
            return state;
        }

        public String getRedpack_money() {
            return redpack_money;
        }
    }

    private int errcode;
    private String msg;
    /**
     * Named res like the other reply wrappers even though its type is ResultBean; it stays null
     * until filled.
     */
    private ResultBean res;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getRes() {
        return res;
    }
}
