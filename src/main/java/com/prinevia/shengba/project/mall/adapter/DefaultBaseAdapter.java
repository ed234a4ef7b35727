/*
 * Base class for ListView adapters whose rows come from one shared list. Subclasses supply
 * getView, while the item, id and count lookups read the datas list, and setDatas or clear refresh
 * the view through notifyDataSetChanged.
 */
package com.prinevia.shengba.project.mall.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class DefaultBaseAdapter<T> extends BaseAdapter {

    public Context context;
    public List<T> datas;
    public Handler handler;
    /**
     * Holds a copy of the list size taken by the constructors and setDatas; getCount reads
     * datas.size() directly instead.
     */
    public int count;

    public void setDatas(List<T> datas) {
        this.datas = datas;
        count = datas.size();
        notifyDataSetChanged();
    }

    /**
     * Every constructor calls datas.size(), so the list passed in must be non-null.
     */
    public DefaultBaseAdapter(List<T> datas) {
        this.datas = datas;
        count = datas.size();

    }

    public DefaultBaseAdapter(List<T> datas, Context context) {
        this.datas = datas;
        count = datas.size();
        this.context = context;
    }

    public DefaultBaseAdapter(List<T> datas, Context context, Handler handler) {
        this.datas = datas;
        this.context = context;
        count = datas.size();
        this.handler = handler;
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    /**
     * Ids equal positions, so they do not stay stable when rows are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    public Handler getHandler() {
        return handler;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
