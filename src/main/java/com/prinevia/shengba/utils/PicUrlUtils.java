/*
 * Builds thumbnail URLs by inserting "thumb" after the "imgs" path segment and a "=WIDTHxHEIGHT"
 * marker before the file extension. The methods differ only in the size and in whether they first
 * check the server prefix. Any exception during the string slicing is printed and the original URL
 * is returned.
 */
package com.prinevia.shengba.utils;

public class PicUrlUtils {


    /**
     * No prefix check here: any URL containing "imgs/" is rewritten, e.g. "x/imgs/a/b.jpg" becomes
     * "x/imgs/thumb/a/b=750x300.jpg".
     */
    public static String getBannerUrl(String url) {
        try {
            String preUrl;
            String suffixUrl;

            // index finds the first "imgs/", dIndex the last dot, so a dot inside a directory name
            // stays in the stem.
            int index = url.indexOf("imgs/");
            int dIndex = url.lastIndexOf(".");

            // preUrl keeps everything through "imgs/" (index + 5 characters); suffixUrl restarts
            // at the slash at index + 4, so the stem keeps its leading "/" after "thumb".
            preUrl = url.substring(0, index + 4 + 1);
            suffixUrl = url.substring(index + 4, dIndex);

            //拼接缩略图宽高
            preUrl = preUrl + "thumb" + suffixUrl + "=750x300" + url.substring(dIndex, url.length());

            return preUrl;

        } catch (Exception e) {
            // substring throws when the last dot lies before index + 4, e.g. a file name with no
            // extension, and this catch then yields the URL unchanged.
            e.printStackTrace();
            return url;
        }
    }


    /*******************
     * 列表图标 缩略图350x350
     *******************/
    public static String getIconListUrl(String url) {
        // URLs not starting with AppInterfaceUtils.picServerHeadUrl are returned untouched; only
        // those that do get the 350x350 thumb path.
        if (!url.startsWith(AppInterfaceUtils.picServerHeadUrl)) {
            return url;
        }
        try {
            String preUrl;
            String suffixUrl;

            int index = url.indexOf("imgs/");
            int dIndex = url.lastIndexOf(".");

            preUrl = url.substring(0, index + 4 + 1);
            suffixUrl = url.substring(index + 4, dIndex);

            //拼接缩略图宽高
            preUrl = preUrl + "thumb" + suffixUrl + "=350x350" + url.substring(dIndex, url.length());

            return preUrl;

        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    /**
     * Prefix-checked variant producing a 200x200 thumbnail.
     */
    public static String getConsultIconUrl(String url) {
        if (!url.startsWith(AppInterfaceUtils.picServerHeadUrl)) {
            return url;
        }
        try {
            String preUrl;
            String suffixUrl;

            int index = url.indexOf("imgs/");
            int dIndex = url.lastIndexOf(".");

            preUrl = url.substring(0, index + 4 + 1);
            suffixUrl = url.substring(index + 4, dIndex);

            //拼接缩略图宽高
            preUrl = preUrl + "thumb" + suffixUrl + "=200x200" + url.substring(dIndex, url.length());

            return preUrl;

        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    /*******************
     * 学校头部图片 缩略图750x380
     *******************/
    public static String getSchoolHomeUrl(String url) {
        // Prefix-checked; size 750x380.
        if (!url.startsWith(AppInterfaceUtils.picServerHeadUrl)) {
            return url;
        }
        try {
            String preUrl;
            String suffixUrl;

            int index = url.indexOf("imgs/");
            int dIndex = url.lastIndexOf(".");

            preUrl = url.substring(0, index + 4 + 1);
            suffixUrl = url.substring(index + 4, dIndex);

            //拼接缩略图宽高
            preUrl = preUrl + "thumb" + suffixUrl + "=750x380" + url.substring(dIndex, url.length());

            return preUrl;

        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    /**
     * Prefix-checked; size 710x300.
     */
    public static String getConsultBigImageUrl(String url) {
        if (!url.startsWith(AppInterfaceUtils.picServerHeadUrl)) {
            return url;
        }
        try {
            String preUrl;
            String suffixUrl;

            int index = url.indexOf("imgs/");
            int dIndex = url.lastIndexOf(".");

            preUrl = url.substring(0, index + 4 + 1);
            suffixUrl = url.substring(index + 4, dIndex);

            //拼接缩略图宽高
            preUrl = preUrl + "thumb" + suffixUrl + "=710x300" + url.substring(dIndex, url.length());

            return preUrl;

        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    /*******************
     * 产品小图 缩略图370x370
     *******************/
    public static String getProductLitIconUrl(String url) {
        // Like getBannerUrl there is no prefix check; any URL with "imgs/" gets a 370x370
        // thumbnail.
        try {
            String preUrl;
            String suffixUrl;

            int index = url.indexOf("imgs/");
            int dIndex = url.lastIndexOf(".");

            preUrl = url.substring(0, index + 4 + 1);
            suffixUrl = url.substring(index + 4, dIndex);

            //拼接缩略图宽高
            preUrl = preUrl + "thumb" + suffixUrl + "=370x370" + url.substring(dIndex, url.length());

            return preUrl;

        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    /**
     * Prefix-checked; size 150x150.
     */
    public static String getListIconUrl(String url) {
        if (!url.startsWith(AppInterfaceUtils.picServerHeadUrl)) {
            return url;
        }
        try {
            String preUrl;
            String suffixUrl;

            int index = url.indexOf("imgs/");
            int dIndex = url.lastIndexOf(".");

            preUrl = url.substring(0, index + 4 + 1);
            suffixUrl = url.substring(index + 4, dIndex);

            //拼接缩略图宽高
            preUrl = preUrl + "thumb" + suffixUrl + "=150x150" + url.substring(dIndex, url.length());

            return preUrl;

        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    /**
     * No prefix check; size 350x200.
     */
    public static String getMienUrl(String url) {
        try {
            String preUrl;
            String suffixUrl;

            int index = url.indexOf("imgs/");
            int dIndex = url.lastIndexOf(".");

            preUrl = url.substring(0, index + 4 + 1);
            suffixUrl = url.substring(index + 4, dIndex);

            //拼接缩略图宽高
            preUrl = preUrl + "thumb" + suffixUrl + "=350x200" + url.substring(dIndex, url.length());

            return preUrl;

        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    /*******************
     * 评论界面头像
     *******************/
    public static String getCommentHeadImgUrl(String url) {
        // Prefix-checked; 50x50 is the smallest size in this class.
        if (!url.startsWith(AppInterfaceUtils.picServerHeadUrl)) {
            return url;
        }
        try {
            String preUrl;
            String suffixUrl;

            int index = url.indexOf("imgs/");
            int dIndex = url.lastIndexOf(".");

            preUrl = url.substring(0, index + 4 + 1);
            suffixUrl = url.substring(index + 4, dIndex);

            //拼接缩略图宽高
            preUrl = preUrl + "thumb" + suffixUrl + "=50x50" + url.substring(dIndex, url.length());

            return preUrl;

        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }
}
