/*
 * Binds platform red-packet rows: the amount rounded up to two decimals, a fixed platform
 * background, the packet name as both the store-name text and the tag, and the expiry date. The
 * type label is hidden, and a row tap goes to the listener with 0 and the position. The background
 * and the hidden label are set on every bind, so a reused row does not keep another item's look.
 */
package com.prinevia.shengba.project.mine.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseViewHolder;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.mine.entity.MyPlatformRedpackEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class MineTabPlateformRedpackListAdapter extends BaseQuickAdapter<MyPlatformRedpackEntity.ResBean.DataBean, BaseViewHolder> {

    private Activity activity;
    private int position;
    private OnItemChildClickListener onItemChildClickListener;

    public MineTabPlateformRedpackListAdapter(Activity activity, int layoutResId, List<MyPlatformRedpackEntity.ResBean.DataBean> data, OnItemChildClickListener onItemChildClickListener) {
        super(layoutResId, data);
        this.activity = activity;
        this.onItemChildClickListener = onItemChildClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPlatformRedpackEntity.ResBean.DataBean item) {
        if (!TextUtils.isEmpty(item.getAmount() + "")) {
            // RoundingMode.UP rounds away from zero, so "3.001" becomes 3.01 and "3" becomes 3.00.
            // The amount is turned into a string and then parsed, so a value whose text is not a
            // number throws NumberFormatException.
            helper.setText(R.id.tv_money, new BigDecimal(item.getAmount() + "").setScale(2, RoundingMode.UP) + "");
        }
        helper.setImageResource(R.id.bg_type, R.mipmap.bg_platform_redpack);
        helper.setText(R.id.tv_store_name, item.getRedpack_name());
        helper.setVisible(R.id.tv_redpackage_type, false);
        if (!TextUtils.isEmpty(item.getRedpack_name() + "")) {
            helper.setText(R.id.tv_tag, item.getRedpack_name());
        }
        if (!TextUtils.isEmpty(item.getEnd_time() + "")) {
            // The end time is shown as received, with only the label in front.
            helper.setText(R.id.tv_date, "有效期：" + item.getEnd_time());
        }
        helper.getView(R.id.ll_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemChildClickListener.setOnItemClickListener(0, helper.getPosition(), helper.getView(R.id.ll_parent));
            }
        });
    }

    public int getCurrentPosition() {
        return position;
    }

    public interface OnItemChildClickListener {
        void setOnItemClickListener(int integer, int position, View view);
    }
}
