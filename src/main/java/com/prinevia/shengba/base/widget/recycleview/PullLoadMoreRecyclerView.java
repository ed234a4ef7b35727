/*
 * Vertical LinearLayout that builds its own SwipeRefreshLayout around a RecyclerView and turns a
 * pull-down or reaching the bottom into onRefresh or onLoadMore calls. isRefresh and isLoadMore
 * keep the two from running together and block repeats until the caller calls
 * setPullLoadMoreCompleted, which clears both flags and stops the spinner.
 */
package com.prinevia.shengba.base.widget.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新、滑到底部加载更多的 RecyclerView
 */
public class PullLoadMoreRecyclerView extends LinearLayout {
    private final SwipeRefreshLayout mSwipeRefreshLayout;
    private final RecyclerView mRecyclerView;
    private PullLoadMoreListener mPullLoadMoreListener;
    /**
     * True from a refresh callback until setPullLoadMoreCompleted, and blocks load-more meanwhile.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRecyclerView = new RecyclerView(context);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mSwipeRefreshLayout.addView(mRecyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mSwipeRefreshLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A pull during load-more, or with no listener set, is cancelled at once by stopping the
        // spinner.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (mPullLoadMoreListener != null && !isLoadMore) {
                isRefresh = true;
                mPullLoadMoreListener.onRefresh();
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // 滑到底部时加载更多
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Fires on a downward scroll that leaves the list unable to scroll further down.
                // It fires once, until setPullLoadMoreCompleted resets isLoadMore.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && !isRefresh && !isLoadMore && mPullLoadMoreListener != null) {
                    isLoadMore = true;
                    mPullLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setPullRefreshEnable(boolean enable) {
        mSwipeRefreshLayout.setEnabled(enable);
    }

    /**
     * The RecyclerView is created without a layout manager, so this or another setLayoutManager
     * call is needed before any items appear.
     */
    public void setLinearLayout() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        mPullLoadMoreListener = listener;
    }

    /**
     * 结束刷新或加载更多
     */
    public void setPullLoadMoreCompleted() {
        // Must be called after each onRefresh or onLoadMore, otherwise both triggers stay blocked.
        isRefresh = false;
        isLoadMore = false;
        mSwipeRefreshLayout.setRefreshing(false);
    }

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }
}
