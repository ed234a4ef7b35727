/*
 * Holds a goods list response: errcode and msg, then res with a total count and the item list
 * under the key date. Each item carries display fields plus two UI flags. The flags are the only
 * fields with setters, so a list screen can toggle a checkbox's visibility and checked state on
 * the same objects it binds.
 */
package com.prinevia.shengba.project.mine.entity;

import java.util.List;

public class MyGoodsListEntity {
    /**
     * errcode : 0
     * msg : 查询成功
     */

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

    /**
     * A non-static inner class, so each instance belongs to an enclosing MyGoodsListEntity
     * instance; the same holds for DateBean within ResBean.
     */
    public class ResBean {
        private int count;
        private List<DateBean> date;

        public int getCount() {
            return count;
        }

        /**
         * Null when the field was never set, so callers check before iterating.
         */
        public List<DateBean> getDate() {
            return date;
        }

        public class DateBean {
            private int id;
            private String good_imgs;
            private String good_name;
            private String good_price; // 原价
            private String good_ogrinprice; // 售价
            private boolean ifShowSelect; // 是否显示选择框
            /**
             * Both flags start false on every new object.
             */
            private boolean ifSelect; // 是否选中

            public int getId() {
                return id;
            }

            public String getGood_imgs() {
                return good_imgs;
            }

            public String getGood_name() {
                return good_name;
            }

            public String getGood_price() {
                return good_price;
            }

            public String getGood_ogrinprice() {
                return good_ogrinprice;
            }

            public boolean isIfShowSelect() {
                return ifShowSelect;
            }

            public void setIfShowSelect(boolean ifShowSelect) {
                this.ifShowSelect = ifShowSelect;
            }

            public boolean isIfSelect() {
                return ifSelect;
            }

            public void setIfSelect(boolean ifSelect) {
                this.ifSelect = ifSelect;
            }
        }
    }
}
