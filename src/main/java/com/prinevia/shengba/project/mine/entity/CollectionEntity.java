/*
 * Models a collection-list response: errcode and msg, plus res with an int count and a list of
 * DataBean goods rows. Every goods value, ids and prices included, is kept as a String, as in the
 * sample price 20.00. Each row also carries two booleans that are not in the sample response.
 */
package com.prinevia.shengba.project.mine.entity;

import java.util.List;

public class CollectionEntity {
    /**
     * errcode : 0
     * msg : 获取成功
     */

    public ResBean res;
    public int errcode;
    public String msg;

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
         * count : 12
         */

        public int count;
        /**
         * Not initialised here, so it is null until filled. count is a separate field and is not
         * derived from this list's size.
         */
        public List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public int getCount() {
            return count;
        }

        public class DataBean {
            /**
             * id : 39
             * use_redpack : N
             * online_goods_id : 54
             * sell_num : 0
             * market_price : 0.00
             * price : 20.00
             */

            public String id;
            public String use_redpack;
            public String online_goods_id;
            public String sell_num;
            public String main_img;
            public String goods_name;
            /**
             * market_price and price are strings such as 0.00 and 20.00, so callers must parse
             * them before any arithmetic.
             */
            public String market_price;
            public String price;
            /**
             * ifShowSelect and ifSelect start false and are the only fields this class lets
             * callers change through setters.
             */
            public boolean ifShowSelect;
            public boolean ifSelect;


            public String getId() {
                return id;
            }

            public String getOnline_goods_id() {
                return online_goods_id;
            }

            public String getMain_img() {
                return main_img;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getMarket_price() {
                return market_price;
            }

            public String getPrice() {
                return price;
            }

            public String getSell_num() {
                return sell_num;
            }

            public String getUse_redpack() {
                return use_redpack;
            }

            public boolean isIfShowSelect() {
                return ifShowSelect;
            }

            public boolean isIfSelect() {
                return ifSelect;
            }

            public void setIfShowSelect(boolean ifShowSelect) {
                this.ifShowSelect = ifShowSelect;
            }

            public void setIfSelect(boolean ifSelect) {
                this.ifSelect = ifSelect;
            }
        }
    }
}
