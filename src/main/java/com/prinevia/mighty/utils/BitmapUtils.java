/*
 * Only keeps the Context passed to its constructor.
 */
package com.prinevia.mighty.utils;

import android.content.Context;

/**
 * 图片工具（持有上下文）
 */
public class BitmapUtils {

    private Context context;

    public BitmapUtils(Context context) {
        this.context = context;
    }
}
