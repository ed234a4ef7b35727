/*
 * Adapter over untyped items whose convert binds nothing, so each row shows its layout exactly as
 * it was inflated.
 */
package com.prinevia.shengba.project.home.adapter;

import android.content.Context;

import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseViewHolder;

import java.util.List;

public class FakeRecyclerAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    private Context context;
    private ItemChildClickedListener itemChildClickedListener;

    public FakeRecyclerAdapter(Context context, int layoutResId, List<Object> data, ItemChildClickedListener itemChildClickedListener) {
        super(layoutResId, data);
        this.context = context;
        this.itemChildClickedListener = itemChildClickedListener;
    }

    /**
     * Empty: no item data reaches the row views, and no click handler is attached.
     */
    @Override
    protected void convert(final BaseViewHolder holder, Object item) {

    }

    public interface ItemChildClickedListener {
        void onItemChildClickedListener(int position);
    }
}
