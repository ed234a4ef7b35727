/*
 * Usable red-packet list: a code, a message and entries with an id, a string amount, a shop id, a
 * shop name and a string end time. Only the selection flag has a setter.
 */
package com.prinevia.shengba.project.home.entity;

import java.util.List;

/**
 * 可用红包
 */
public class UseRedpackListEntity {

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
        private int id;
        private String amount;
        // 0 平台红包，否则商家红包
        private int shop_id;
        private String shop_name;
        private String end_time;
        // 本地选中状态
        private boolean ifSelect;

        public int getId() {
            return id;
        }

        public String getAmount() {
            return amount;
        }

        public int getShop_id() {
            return shop_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getEnd_time() {
            return end_time;
        }

        public boolean isIfSelect() {
            return ifSelect;
        }

        public void setIfSelect(boolean ifSelect) {
            this.ifSelect = ifSelect;
        }
    }
}
