/*
 * Generic RecyclerView adapter with one item layout, an optional header at position 0, an optional
 * empty view for empty data and an optional entry animation. Adapter positions are offset by the
 * header: with a header and three items the count is 4, position 0 is the header and positions 1
 * to 3 map to items 0 to 2. Header and empty rows are never passed to convert.
 */
package com.prinevia.mighty.widget.baserecyclerviewadpter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用 RecyclerView 适配器：单一布局、可选头部与空布局、加载动画
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int ALPHAIN = 1;
    public static final int SCALEIN = 2;

    private static final int HEADER_VIEW = 0x111;
    private static final int EMPTY_VIEW = 0x555;

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;
    private View mHeaderView;
    private View mEmptyView;
    private int mAnimationType;
    /**
     * Highest adapter position animated so far; -1 means none, so every row animates again after
     * setNewData or clearData.
     */
    private int mLastAnimatedPosition = -1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public void openLoadAnimation(int animationType) {
        this.mAnimationType = animationType;
    }

    public void addHeaderView(View header) {
        this.mHeaderView = header;
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        this.mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(List<T> newData) {
        // Appends to the list the adapter holds, which may be the caller's own list; newData must
        // not be null.
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // Takes a data index, not an adapter position, so with a header the row at adapter
        // position p is removed with p - 1.
        mData.remove(position);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    // 加载更多由 PullRefreshLayout 驱动，这里无需处理
    public void loadMoreComplete() {
    }

    public void loadMoreEnd(boolean gone) {
    }

    public void loadMoreFail() {
    }

    private int getHeaderCount() {
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        if (mData.isEmpty() && mEmptyView != null) {
            // Empty data with an empty view gives the header plus one row; empty data without one
            // gives only the header, or no rows at all.
            return getHeaderCount() + 1;
        }
        return getHeaderCount() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return HEADER_VIEW;
        }
        return mData.isEmpty() && mEmptyView != null ? EMPTY_VIEW : 0;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context comes from the parent here, so mContext stays null until the first holder is
        // created.
        mContext = parent.getContext();
        View view;
        if (viewType == HEADER_VIEW) {
            view = detach(mHeaderView);
        } else if (viewType == EMPTY_VIEW) {
            view = detach(mEmptyView);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        }
        // This is always a plain BaseViewHolder, so K must be BaseViewHolder itself for subclasses
        // to get the type they declare.
        return (K) new BaseViewHolder(view);
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (holder.getItemViewType() != 0) {
            return;
        }
        convert(holder, mData.get(position - getHeaderCount()));
        // Only positions past the last animated one animate, so scrolling back does not replay the
        // effect. SCALEIN grows scaleX from 0.5 to 1, and any other non-zero type fades alpha from
        // 0 to 1, both over 300 ms.
        if (mAnimationType != 0 && position > mLastAnimatedPosition) {
            mLastAnimatedPosition = position;
            View v = holder.itemView;
            (mAnimationType == SCALEIN ? ObjectAnimator.ofFloat(v, "scaleX", 0.5f, 1f) : ObjectAnimator.ofFloat(v, "alpha", 0f, 1f))
                    .setDuration(300).start();
        }
    }
}
