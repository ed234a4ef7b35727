/*
 * Grid adapter over group names: each cell shows its name on groupItem, the item id is the
 * position, and a recycled cell is reused with only its text replaced.
 */
package com.prinevia.shengba.project.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinevia.shengba.R;

import java.util.List;

/**
 * 首页分类弹窗的分类格子
 */
public class SBPopupHomeTabsAdapter extends BaseAdapter {

    private Context context;
    private List<String> groups;

    public SBPopupHomeTabsAdapter(Context context, List<String> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With a null root the inflater does not apply the layout's own root layout params
            // against the grid.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_popup_home_tabs, null);
        }
        ((TextView) convertView.findViewById(R.id.groupItem)).setText(groups.get(position));
        return convertView;
    }
}
