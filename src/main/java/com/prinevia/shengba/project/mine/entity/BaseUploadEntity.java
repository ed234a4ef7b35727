package com.prinevia.shengba.project.mine.entity;

/**
 * Upload response. Only saveName is read from res, and the other keys in the sample are not
 * mapped.
 */
public class BaseUploadEntity {
    /**
     * errcode : 0
     * msg : 上传成功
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
         * folder :
         * localName : 640(4).png
         * localSaveName : /ab5c55b6a64efca82465147b4bf3ff10.png
         * fileType : png
         * fileSize : 21.82 KB
         * width : 640
         * height : 640
         * base64ImgageData :
         */

        public String saveName;

        public String getSaveName() {
            return saveName;
        }
    }
}
