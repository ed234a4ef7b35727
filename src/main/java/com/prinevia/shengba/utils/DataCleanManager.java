/*
 * Measures a folder's total size recursively and formats a byte count as K, KB, MB or GB text.
 */
package com.prinevia.shengba.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小计算
 */
public class DataCleanManager {

    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles gives null for a plain file or a folder that can't be listed; a file then
        // counts its length and anything else counts zero.
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /**
     * 格式化单位
     */
    public static String getFormatSize(double size) {
        double kb = size / 1024;
        // Below 1024 bytes the result is "0K"; above that, each step divides by 1024 and rounds
        // half up to two places, e.g. 1536 bytes gives 1.50KB.
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
