/*
 * Reply holder for an app version check: errcode, msg and a ResBean wrapping one DataBean with the
 * platform type, version name, update text, update URL and an integer version code. DataBean
 * fields are public and also have getters.
 */
package com.prinevia.shengba.project.home.entity;

public class VersionEntity {

    public class ResBean {
        private DataBean data;

        public DataBean getData(){
            return data;
        }

        public class DataBean {
            public int id;
            public int type;//类型（1 安卓 2 苹果 3 微信）

            public String version;//版本号

            public String content;//更新提示内容

            public String url;//更新链接

            /**
             * Compare releases by this int rather than the version string, since text order would
             * put "1.10" before "1.9".
             */
            public int version_code;//版本号（用于比对）

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public String getVersion() {
                return version;
            }

            public String getContent() {
                return content;
            }

            public String getUrl() {
                return url;
            }

            public int getVersion_code() {
                return version_code;
            }
        }
    }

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

}
