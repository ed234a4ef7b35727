/*
 * Builds the rows of a city list from CityEntity.ResultBean.AllcityBean items and reuses row views
 * through a ViewHolder stored as the view tag. A row shows an index letter above its city when the
 * city's region id is one of the ids in ConstantUtils.CONSTS.regionIds.
 */
package com.prinevia.shengba.project.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.home.entity.CityEntity;
import com.prinevia.shengba.project.mall.adapter.DefaultBaseAdapter;

import java.util.List;

public class CityListAdapter extends DefaultBaseAdapter {

    public CityListAdapter(List list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_city_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CityEntity.ResultBean.AllcityBean allcityBean = (CityEntity.ResultBean.AllcityBean) getItem(position);
        holder.tvCityName.setText(allcityBean.getName());
        // Hidden first because a recycled row may still show the letter from its previous city.
        holder.tv_letter.setVisibility(View.GONE);
        // Letters is read at the same index as regionIds, so it must be at least as long. If
        // several ids matched, the last match's letter would win. getRegionid() must be a decimal
        // integer string, or parseInt throws NumberFormatException and the row is not built.
        for (int i = 0; i < ConstantUtils.CONSTS.regionIds.length; i++) {
            if (Integer.parseInt(allcityBean.getRegionid())==ConstantUtils.CONSTS.regionIds[i]){
                holder.tv_letter.setVisibility(View.VISIBLE);
                holder.tv_letter.setText(ConstantUtils.CONSTS.Letters[i]);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvCityName;
        TextView tv_letter;

        ViewHolder(View item) {
            tv_letter = item.findViewById(R.id.tv_letter);
            tvCityName = item.findViewById(R.id.tv_city_name);
        }
    }
}
