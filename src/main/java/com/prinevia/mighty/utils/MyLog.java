/*
 * Wraps android.util.Log so that every call goes through one switch. eLong splits long text across
 * several error entries, because a single log entry can be cut short.
 */
package com.prinevia.mighty.utils;

import android.util.Log;

public class MyLog {
    /**
     * Compile-time constant; while it is true, every wrapper writes to the log.
     */
    public static final boolean DEBUG = true;
    /**
     * Chunk size in characters used by eLong.
     */
    private static int LOG_MAXLENGTH = 2000;


    private MyLog() {
    }

    public static void d(String tag, String str) {
        if (DEBUG)
            Log.d(tag, str);
    }

    public static void d(String tag, String str, Throwable tr) {
        if (DEBUG)
            Log.d(tag, str, tr);
    }

    public static void v(String tag, String str) {
        if (DEBUG)
            Log.v(tag, str);
    }

    public static void v(String tag, String str, Throwable tr) {
        if (DEBUG)
            Log.v(tag, str, tr);
    }

    public static void w(String tag, String str) {
        if (DEBUG)
            Log.w(tag, str);
    }

    public static void w(String tag, Throwable tr) {
        if (DEBUG)
            Log.w(tag, tr);
    }

    public static void w(String tag, String str, Throwable tr) {
        if (DEBUG)
            Log.w(tag, str, tr);
    }

    public static void i(String tag, String str) {
        if (DEBUG)
            Log.i(tag, str);
    }

    public static void i(String tag, String str, Throwable tr) {
        if (DEBUG)
            Log.i(tag, str, tr);
    }

    public static void e(String tag, String str) {
        if (DEBUG)
            Log.e(tag, str);
    }

    /**
     * Logs str in chunks of LOG_MAXLENGTH characters, with the chunk index appended to the tag.
     * For example, 4500 characters go out as tag0 [0,2000), tag1 [2000,4000) and tag2 [4000,4500).
     * Text of exactly 2000 characters or fewer is one entry, tag0. At most 100 chunks are written,
     * so anything past 200000 characters is not logged. A null str throws.
     */
    public static void eLong(String tag, String str) {
        if (DEBUG) {
            int strLength = str.length();
            int start = 0;
            int end = LOG_MAXLENGTH;
            for (int i = 0; i < 100; i++) {
                //剩下的文本还是大于规定长度则继续重复截取并输出
                if (strLength > end) {
                    Log.e(tag + i, str.substring(start, end));
                    start = end;
                    end = end + LOG_MAXLENGTH;
                } else {
                    Log.e(tag + i, str.substring(start, strLength));
                    break;
                }
            }
        }
    }

    public static void e(String tag, String str, Throwable tr) {
        if (DEBUG)
            Log.e(tag, str, tr);
    }


}
