/*
 * LinearLayoutManager subclass that only passes the context on, which gives the default vertical
 * orientation.
 */
package com.prinevia.shengba.base.widget.recycleview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 竖向列表的 LinearLayoutManager
 */
public class OffsetLinearLayoutManager extends LinearLayoutManager {

    public OffsetLinearLayoutManager(Context context) {
        super(context);
    }
}
