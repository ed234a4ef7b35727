/*
 * Pull-to-refresh layout that also reports reaching the bottom of a wrapped RecyclerView. At
 * inflation it adds a scroll listener to each direct RecyclerView child. The loading flag then
 * makes sure onLoad fires only once until the caller clears the flag through setLoading(false).
 */
package com.prinevia.mighty.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新 + 滑到底部加载更多（包裹一个 RecyclerView）
 */
public class PullRefreshLayout extends SwipeRefreshLayout {

    private OnLoadListener onLoadListener;
    /**
     * Set when onLoad fires and cleared only through setLoading(false). Until then, further
     * scrolls at the bottom do not call onLoad again.
     */
    private boolean loading;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after XML inflation, so only RecyclerView children that are present in the layout
        // at that point get the listener.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView) {
                ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        // dy > 0 limits this to downward scrolls. canScrollVertically(1) returning
                        // false means the list is already at its bottom.
                        if (dy > 0 && !recyclerView.canScrollVertically(1) && !loading && onLoadListener != null) {
                            loading = true;
                            onLoadListener.onLoad();
                        }
                    }
                });
            }
        }
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    // 继承 SwipeRefreshLayout 的监听，lambda 写法不会有重载歧义
    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    /**
     * Called once per loading cycle when the list reaches its bottom; see the loading flag.
     */
    public interface OnLoadListener {
        void onLoad();
    }
}
