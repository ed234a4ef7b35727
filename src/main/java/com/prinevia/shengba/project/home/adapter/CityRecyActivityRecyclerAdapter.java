/*
 * Binds each item's toString() text as a city name and forwards clicks on the row's parent layout
 * to the caller's listener, along with the row position.
 */
package com.prinevia.shengba.project.home.adapter;

import android.content.Context;
import android.view.View;

import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseViewHolder;
import com.prinevia.shengba.R;

import java.util.List;

public class CityRecyActivityRecyclerAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    private Context context;
    private ItemChildClickedListener itemChildClickedListener;

    public CityRecyActivityRecyclerAdapter(Context context, int layoutResId, List<Object> data, ItemChildClickedListener itemChildClickedListener) {
        super(layoutResId, data);
        this.context = context;
        this.itemChildClickedListener = itemChildClickedListener;
    }

    @Override
    protected void convert(final BaseViewHolder holder, Object item) {
        holder.setText(R.id.tv_city_name, item.toString());
        holder.setOnClickListener(R.id.ll_parent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener passed to the constructor must be non-null, since every row click
                // calls it. The position is read from the holder at the moment of the click.
                itemChildClickedListener.onItemChildClickedListener(holder.getPosition());
            }
        });
    }

    public interface ItemChildClickedListener {
        void onItemChildClickedListener(int position);
    }
}
