/*
 * Category list response with a code, a message and entries holding an id, a name and an image.
 * ResBean is a non-static inner class, and its selection flag is set by callers rather than read
 * from the response.
 */
package com.prinevia.shengba.project.home.entity;

import java.util.List;

public class CategoryListEntity {

    /**
     * errcode : 0
     * msg : 查询成功
     * res : [{"id":1,"name":"美食","imgs":""}]
     */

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
        private String name;
        private String imgs;
        private boolean ifSelect;//本地选中标记

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImgs() {
            return imgs;
        }

        public boolean isIfSelect() {
            return ifSelect;
        }

        public void setIfSelect(boolean ifSelect) {
            this.ifSelect = ifSelect;
        }
    }
}
