/*
 * Feeds a grid from three parallel lists holding labels, icon URLs and ids; the label list sets
 * the cell count and supplies getItem. Each cell shows its label and loads its icon with Glide,
 * and cells are reused through a ViewHolder kept in the view's tag.
 */
package com.prinevia.shengba.project.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prinevia.shengba.R;

import java.util.List;

public class SBHomeGridFunAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;
    private List<String> icons;
    private List<String >ids;

    /**
     * icons must have at least as many entries as list, since getView reads it at the same
     * position; ids is only stored.
     */
    public SBHomeGridFunAdapter(Context context, List<String> list,List<String> icons,List<String >ids) {
        this.context = context;
        this.list = list;
        this.icons = icons;
        this.ids = ids;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and the findViewById lookups happen only for new cells, and recycled cells get
        // their cached holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sb_home_gridfun_view, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);

            viewHolder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            viewHolder.img = (SimpleDraweeView) convertView.findViewById(R.id.img);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_text.setText(list.get(position));
        // The no_banner placeholder shows while the icon loads and stays if the load fails.
        if (!TextUtils.isEmpty(icons.get(position))) {
            Glide.with(context).load(icons.get(position)).apply(new RequestOptions()
                    .placeholder(R.mipmap.no_banner)
                    .error(R.mipmap.no_banner))
                    .into(viewHolder.img);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_text;
        SimpleDraweeView img;


    }
}
