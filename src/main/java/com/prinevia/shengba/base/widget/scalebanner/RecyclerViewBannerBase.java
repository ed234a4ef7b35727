/*
 * Abstract FrameLayout base for banners that only forwards the XML constructor and declares a
 * callback that reports a clicked banner position.
 */
package com.prinevia.shengba.base.widget.scalebanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * RecyclerView 轮播的基类
 */
public abstract class RecyclerViewBannerBase extends FrameLayout {

    public RecyclerViewBannerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
