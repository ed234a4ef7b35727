/*
 * Static helpers for dp-to-pixel conversion, short toasts, screen size, a device-derived ID and
 * formatting of server timestamps. Both time methods go through one private formatter that accepts
 * seconds or milliseconds.
 */
package com.prinevia.mighty.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 通用工具类
 */
public class AppUtils {

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 短提示
     */
    public static void makeToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 由设备信息生成的伪唯一ID
     */
    public static String getUniquePsuedoID() {
        // Each digit is the last digit of a build field's length, e.g. a 12-character BOARD
        // contributes 2. The UUID takes this string's hash as its high bits and the fingerprint's
        // hash as its low bits, so the result is stable for one build.
        String devIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
        return new UUID(devIDShort.hashCode(), Build.FINGERPRINT.hashCode()).toString();
    }

    /**
     * 服务器时间（秒或毫秒）转为显示时间
     */
    public static String switchTimeToShow(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    public static String switchTimeToYMDHM(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    private static String format(String time, String pattern) {
        try {
            long t = Long.parseLong(time.trim());
            // Values below 100000000000 are taken as seconds and scaled, e.g. 1600000000 becomes
            // 1600000000000 ms; larger values are already milliseconds. Unparsable input,
            // including null, falls into the catch and is returned unchanged.
            if (t < 100000000000L) {
                t = t * 1000; // 秒
            }
            return new SimpleDateFormat(pattern).format(new Date(t));
        } catch (Exception e) {
            return time;
        }
    }
}
