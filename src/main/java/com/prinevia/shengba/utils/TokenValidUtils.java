/*
 * Treats response code 4001 as an expired token and clears the stored token; every other code
 * returns false and changes nothing.
 */
package com.prinevia.shengba.utils;

import android.app.Activity;

import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.SharePreUtils;

/**
 * token有效性工具类，判断token是否失效
 */
public class TokenValidUtils {

    /*****************
     * code为4001时token失效，清除本地保存的token并返回true
     *****************/
    public static boolean getIfTokenValid(Activity activity, int code) {
        boolean isInvalid = false;
        //token无效的时候
        if (code == 4001) {
            // The token is cleared by saving an empty string over it.
            SharePreUtils.saveConfig("", ConstantUtils.CONSTS.TOKEN, activity);
            isInvalid = true;
        }
        return isInvalid;
    }

}
