/*
 * Holds a notice list response: errcode, msg, and res with the total count and notice rows. The
 * row class is named DateBean, but the field and getter that hold the rows are named data.
 */
package com.prinevia.shengba.project.mine.entity;

import java.util.List;

public class NoticeListEntity {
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

    public class ResBean {
        private int count;
        private List<DateBean> data;

        public int getCount() {
            return count;
        }

        public List<DateBean> getData() {
            return data;
        }

        public class DateBean {
            /**
             * is_read : 0 未读，1 已读
             */

            private int id;
            private String title;
            private String content;
            /**
             * create_time is an unparsed string.
             */
            private String create_time;
            /**
             * An int flag, so compare it with 0 or 1 as listed above; a value missing from the
             * response also reads 0.
             */
            private int is_read;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public int getIs_read() {
                return is_read;
            }
        }
    }
}
