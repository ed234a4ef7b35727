/*
 * Binds income summary entries to rows. Each row shows the entry's type name, its icon resource,
 * and today's and total income. A click on the parent layout reports the entry's type, the row
 * position and that layout view to the listener passed in.
 */
package com.prinevia.shengba.project.home.adapter;

import android.app.Activity;
import android.view.View;

import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseViewHolder;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.home.entity.IncomeMainEntity;

import java.util.List;

public class IncomeMainAdapter extends BaseQuickAdapter<IncomeMainEntity, BaseViewHolder>{

    private Activity activity;
    private int position;
    private OnItemChildClickListener onItemChildClickListener;

    public IncomeMainAdapter(Activity activity, int layoutResId, List<IncomeMainEntity> data, OnItemChildClickListener onItemChildClickListener) {
        super(layoutResId, data);
        this.activity = activity;
        this.onItemChildClickListener = onItemChildClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final IncomeMainEntity activeBean) {
        helper.setText(R.id.tv_name, activeBean.typeName);

        // imgRes is used as a drawable resource id, so it must name an existing resource.
        helper.setImageResource(R.id.iv_type, activeBean.imgRes);

        helper.setText(R.id.tv_today_income, activeBean.todayIncome);
        helper.setText(R.id.tv_total_income, activeBean.totalIncome);

        helper.getView(R.id.ll_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry's own type goes first, so the receiver can tell rows apart without
                // looking the entry up. The listener must be non-null, since every click calls it.
                onItemChildClickListener.setOnItemClickListener(activeBean.type,helper.getPosition(),helper.getView(R.id.ll_parent));
            }
        });
    }

    public  int getCurrentPosition(){
        return position;
    }

    public interface OnItemChildClickListener{
        void setOnItemClickListener(int orderType, int position, View view);
    }

}
