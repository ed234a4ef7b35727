/*
 * Builds a horizontal carousel inside the frame. A RecyclerView with a horizontal
 * LinearLayoutManager and a PagerSnapHelper fills the whole view, and setAdapter passes the
 * caller's adapter straight to that inner list.
 */
package com.prinevia.shengba.base.widget.scalebanner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向逐页吸附的 RecyclerView 轮播
 */
public class BannerLayout extends RecyclerViewBannerBase {

    private final RecyclerView recyclerView;

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The snap helper makes each fling settle on a single page instead of stopping between
        // items.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }
}
