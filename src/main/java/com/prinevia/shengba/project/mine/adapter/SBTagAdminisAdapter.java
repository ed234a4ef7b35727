/*
 * Keeps the same list and row binding as TagAdapter. Its listener interface extends TagAdapter's,
 * so a listener of this type passes to the parent constructor unchanged.
 */
package com.prinevia.shengba.project.mine.adapter;

import android.content.Context;

import com.prinevia.shengba.project.mine.entity.TagEntity;

import java.util.List;

/**
 * 我的店铺标签：与标签库同样的列表，点击标签由页面确认后删除
 */
public class SBTagAdminisAdapter extends TagAdapter {

    public interface ItemChildClickedListener extends TagAdapter.ItemChildClickedListener {
    }

    public SBTagAdminisAdapter(Context context, int layoutResId, List<TagEntity.ResBean.DataBean> data, ItemChildClickedListener listener) {
        super(context, layoutResId, data, listener);
    }
}
