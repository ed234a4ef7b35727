/*
 * Binds category rows for a RecyclerView: each row shows a selection tick taken from the item's
 * own selected flag and the category name, and a tap on the row's parent layout goes to the
 * listener given at construction. Selection lives in the data items, so changing a flag shows only
 * after the adapter rebinds.
 */
package com.prinevia.shengba.project.mine.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseViewHolder;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.home.entity.CategoryListEntity;

import java.util.List;

public class LocateStoreCateListAdapter extends BaseQuickAdapter<CategoryListEntity.ResBean, BaseViewHolder> {

    private Activity activity;
    private int position;
    private OnItemChildClickListener onItemChildClickListener;

    public LocateStoreCateListAdapter(Activity activity, int layoutResId, List<CategoryListEntity.ResBean> data, OnItemChildClickListener onItemChildClickListener) {
        super(layoutResId, data);
        this.activity = activity;
        this.onItemChildClickListener = onItemChildClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryListEntity.ResBean item) {
        // Both branches set visibility because row views are reused, and skipping the false case
        // would leave a tick from an earlier item showing.
        if (item.isIfSelect()) {
            helper.setVisible(R.id.iv_select, true);
        } else {
            helper.setVisible(R.id.iv_select, false);
        }
        if (!TextUtils.isEmpty(item.getName())) {
            helper.setText(R.id.tv_name, item.getName());
        }

        helper.getView(R.id.ll_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument is 0, and the position is read from the holder when the tap
                // happens, not when the row was bound.
                onItemChildClickListener.setOnItemClickListener(0, helper.getPosition(), helper.getView(R.id.ll_parent));
            }
        });
    }

    public interface OnItemChildClickListener {
        void setOnItemClickListener(int integer, int position, View view);
    }

    public int getCurrentPosition() {
        return position;
    }

}
