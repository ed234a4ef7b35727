/*
 * Models a tag-list response: res holds a list of DataBean tags, each with an int id and a name as
 * in the sample, plus an is_selet flag. Outer fields are private and read-only. The tag entries
 * have getters and setters for all three values.
 */
package com.prinevia.shengba.project.mine.entity;

import java.util.List;

public class TagEntity {
    /**
     * res : {"data":[{"id":1,"name":"标签1"},{"id":2,"name":"标签2"},{"id":3,"name":"标签3"},{"id":4,"name":"标签4"},{"id":5,"name":"标签5"},{"id":6,"name":"标签6"},{"id":7,"name":"标签7"},{"id":8,"name":"标签8"},{"id":9,"name":"标签9"}]}
     * errcode : 0
     * msg : 获取成功
     */

    private ResBean res;
    private int errcode;
    private String msg;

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
         * data : [{"id":1,"name":"标签1"},{"id":2,"name":"标签2"},{"id":3,"name":"标签3"},{"id":4,"name":"标签4"},{"id":5,"name":"标签5"},{"id":6,"name":"标签6"},{"id":7,"name":"标签7"},{"id":8,"name":"标签8"},{"id":9,"name":"标签9"}]
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public class DataBean {
            /**
             * id : 1
             * name : 标签1
             */

            public int id;
            public String name;
            /**
             * Starts false for every tag; it is not in the sample response and changes only
             * through its setter.
             */
            public boolean is_selet = false;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Boxes the primitive field, so the returned Boolean is never null.
             */
            public Boolean getIs_selet() {
                return is_selet;
            }

            /**
             * Unboxes flag into the primitive field, so passing null throws NullPointerException.
             */
            public void setIs_selet(Boolean flag) {
                this.is_selet = flag;
            }
        }
    }
}
