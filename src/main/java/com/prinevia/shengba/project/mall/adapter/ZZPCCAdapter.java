/*
 * Lists ResBean entries by name: convert writes each item's name into tv_content and ignores the
 * position argument.
 */
package com.prinevia.shengba.project.mall.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseMultiQuickAdapter;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseViewHolder;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.mall.bean.ZZProviceCityCountryEntity;

import java.util.List;

public class ZZPCCAdapter extends BaseMultiQuickAdapter<ZZProviceCityCountryEntity.ResBean> {
    public ZZPCCAdapter(Context context, int layoutId, List<ZZProviceCityCountryEntity.ResBean> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZZProviceCityCountryEntity.ResBean item, int position) {
        // An empty name leaves tv_content untouched, so a recycled row keeps the text of its
        // previous item.
        if (!TextUtils.isEmpty(item.getName())) {
            helper.setText(R.id.tv_content, item.getName());
        }
    }
}
