/*
 * Reads and writes small string, boolean, int and long values in app-private SharedPreferences
 * files, one file per kind of data: user info, order ids, link pages, the update flag, config,
 * device id and location. Each save commits synchronously and ignores the commit result. Most
 * string getters catch any exception and return an empty string, which is also the default for a
 * missing key. getLongByKey alone reads through the stored application context, so init must run
 * before it; every other method takes a Context per call.
 */
package com.prinevia.mighty.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreUtils {

    /**
     * Application context kept from init, so it does not hold on to an Activity. It stays null
     * until init is called.
     */
    private static Context appContext;

    /**
     * 保存应用上下文，供不带 Context 的读取使用
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Reads from the same "config" file as saveConfig and getIntConfig, using the context stored
     * by init; if init has not run, appContext is null and this call throws.
     */
    public static long getLongByKey(String key, long defValue) {
        SharedPreferences preferences = appContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        return preferences.getLong(key, defValue);
    }

    /**
     * Unlike the other save methods, the key comes first and the value second.
     */
    public static void saveUserInfo(String name, String info, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(name, info);
        editor.commit();
    }


    /**
     * The value comes first and the key second, the reverse of saveUserInfo.
     */
    public static void saveOrderId(String info, String name, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("order_id", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(name, info);
        editor.commit();
    }

    public static String getOrderId(String name, Context context) {
        String data = "";
        try {
            SharedPreferences preferences = context.getSharedPreferences("order_id", Context.MODE_PRIVATE);
            data = preferences.getString(name, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


    public static String getuserInfo(String nameString, Context context) {
        String data = "";
        try {
            SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
            data = preferences.getString(nameString, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    //保存点击信息的链接地址
    public static void saveLinkPageInfo(String info, String name, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("LinkPage", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(name, info);
        editor.commit();
    }

    //获取点击信息的链接地址
    public static String getLinkPageInfo(String nameString, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("LinkPage", Context.MODE_PRIVATE);
        return preferences.getString(nameString, "");
    }

    //存储升级标识
    public static void setIsUpdateApp(boolean isUpdate, String name, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("IFUpdateApp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(name, isUpdate);
        editor.commit();
    }

    //获取升级标识
    public static boolean getIsUpdateApp(String nameString, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("IFUpdateApp", Context.MODE_PRIVATE);
        return preferences.getBoolean(nameString, true);
    }

    public static void saveConfig(String config, String name, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(name, config);
        editor.commit();
    }

    public static String getConfig(String nameString, Context context) {
        String config = "";
        try {
            SharedPreferences preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            config = preferences.getString(nameString, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    public static void saveDeviceId(String deviceId, String name, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("deviceId", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(name, deviceId);
        editor.commit();
    }


    public static String getDeviceId(String nameString, Context context) {
        String data = "";
        try {
            SharedPreferences preferences = context.getSharedPreferences("deviceId", Context.MODE_PRIVATE);
            data = preferences.getString(nameString, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void saveLocation(String location, String name, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("location", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(name, location);
        editor.commit();
    }

    public static String getLocation(String nameString, Context context) {
        String data = "";
        try {
            SharedPreferences preferences = context.getSharedPreferences("location", Context.MODE_PRIVATE);
            data = preferences.getString(nameString, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns 0 for a missing key. Because the "config" file also holds strings from saveConfig,
     * the key must have been stored as an int, or SharedPreferences throws a ClassCastException.
     */
    public static int getIntConfig(String nameString, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        return preferences.getInt(nameString, 0);
    }

    /**
     * 清除对应 SharedPreferences 文件下的数据
     *
     * @param sharedName SharedPreferences 文件名
     * @param context
     */
    public static void clearSharefs(String sharedName, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }
}
