/*
 * Models a notice-detail response: errcode, msg and res, whose single data object carries one
 * notice's id, uid, title, content, read flag, type, delete flag and create_time.
 */
package com.prinevia.shengba.project.mine.entity;

public class NoticeListDetailEntity {
    /**
     * errcode : 0
     * msg : 查询成功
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
        public DataBean data;

        public DataBean getData() {
            return data;
        }

        public class DataBean {
            /**
             * is_read : 0
             * type : 0
             * is_del : 1
             */

            public int id;
            public int uid;
            public String title;
            public String content;
            /**
             * is_read, type and is_del are int codes. The sample shows is_read 0, type 0 and
             * is_del 1, and this class gives them no meaning.
             */
            public int is_read;
            public int type;
            public int is_del;
            public String create_time;

            public int getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getTitle() {
                return title;
            }

            public int getIs_del() {
                return is_del;
            }

            public int getUid() {
                return uid;
            }

            public int getType() {
                return type;
            }

            public int getIs_read() {
                return is_read;
            }
        }
    }
}
