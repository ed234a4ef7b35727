/*
 * Keeps Serializable objects as files in an "ACache" folder inside the app cache directory. Each
 * file holds an expiry time in milliseconds and then the object, and is named from the key's hash
 * code. getAsObject returns the object only while it is unexpired and deletes the file otherwise.
 */
package com.prinevia.mighty.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 文件缓存，保存对象并带有效期（秒）
 */
public class ACache {

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context ctx) {
        File dir = new File(ctx.getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACache(dir);
    }

    public void put(String key, Serializable value, int saveTime) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(cacheDir, String.valueOf(key.hashCode()))))) {
            // The expiry is written before the object so getAsObject can read it first. Seconds
            // become milliseconds in long arithmetic, e.g. 3600 gives now + 3,600,000, and a
            // saveTime of 0 has already expired on the next read.
            out.writeLong(System.currentTimeMillis() + saveTime * 1000L);
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object getAsObject(String key) {
        File file = new File(cacheDir, String.valueOf(key.hashCode()));
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            if (System.currentTimeMillis() < in.readLong()) {
                return in.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the entry has expired or reading failed, so an unreadable file is removed
        // as well.
        file.delete(); // 已过期
        return null;
    }

    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
