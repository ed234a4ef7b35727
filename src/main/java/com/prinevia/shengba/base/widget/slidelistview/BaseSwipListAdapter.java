/*
 * Base adapter with a per-row hook that lets subclasses refuse swiping; by default every row can
 * swipe.
 */
package com.prinevia.shengba.base.widget.slidelistview;

import android.widget.BaseAdapter;

/**
 * 可侧滑列表的适配器，可按行关闭侧滑
 */
public abstract class BaseSwipListAdapter extends BaseAdapter {

    public boolean getSwipEnableByPosition(int position) {
        return true;
    }
}
