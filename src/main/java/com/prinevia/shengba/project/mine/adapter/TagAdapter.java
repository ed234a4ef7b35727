/*
 * Shows each tag's name and marks the tag view selected from the item's is_selet flag. Taps
 * anywhere on the row go to the listener as an adapter position.
 */
package com.prinevia.shengba.project.mine.adapter;

import android.content.Context;

import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseViewHolder;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.mine.entity.TagEntity;

import java.util.List;

/**
 * 标签列表：标签名，选中的标签高亮；点击交给 ItemChildClickedListener
 */
public class TagAdapter extends BaseQuickAdapter<TagEntity.ResBean.DataBean, BaseViewHolder> {

    private ItemChildClickedListener listener;

    public interface ItemChildClickedListener {
        void onItemChildClickedListener(int position);
    }

    public TagAdapter(Context context, int layoutResId, List<TagEntity.ResBean.DataBean> data, ItemChildClickedListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, TagEntity.ResBean.DataBean item) {
        helper.setText(R.id.tv_tag, item.getName());
        // Set on every bind, true or false, so a recycled row never keeps the selected state of
        // the tag it showed before.
        helper.getView(R.id.tv_tag).setSelected(item.getIs_selet());
        // The position is read when the tap happens, not when the row is bound, and the listener
        // must be non-null.
        helper.itemView.setOnClickListener(v -> listener.onItemChildClickedListener(helper.getAdapterPosition()));
    }
}
