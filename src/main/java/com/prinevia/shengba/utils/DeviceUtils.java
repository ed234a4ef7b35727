package com.prinevia.shengba.utils;

import android.os.Build;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * Build values are fixed for the device and need no context.
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
