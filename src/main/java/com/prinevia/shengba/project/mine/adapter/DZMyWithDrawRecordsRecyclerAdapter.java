/*
 * Binds each withdrawal record to a list row. The pay type picks the WeChat or Alipay label, and
 * the money string is shown with two decimals. The creation time is formatted through AppUtils. A
 * tap on the row goes to the listener together with the row's position.
 */
package com.prinevia.shengba.project.mine.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseViewHolder;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.mine.entity.ZZMyMOneyWithDrawListEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * 提现记录adapter
 */
public class DZMyWithDrawRecordsRecyclerAdapter extends BaseQuickAdapter<ZZMyMOneyWithDrawListEntity.ResBean.DateBean, BaseViewHolder> {
    /**
     * Must be non-null, because the row click handler calls it without a check.
     */
    private ItemChildClickedListener itemChildClickedListener;

    public interface ItemChildClickedListener {
        void onItemChildClickedListener(int position);
    }

    public DZMyWithDrawRecordsRecyclerAdapter(Context context, int layoutResId, List<ZZMyMOneyWithDrawListEntity.ResBean.DateBean> data,
                                              ItemChildClickedListener itemChildClickedListener) {
        super(layoutResId, data);
        this.itemChildClickedListener = itemChildClickedListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ZZMyMOneyWithDrawListEntity.ResBean.DateBean item) {
        // Only pay_type 1 gives the WeChat label; 2, the default 0 and any other value all show
        // Alipay.
        helper.setText(R.id.tv_type, item.getPay_type() == 1 ? "提现到微信" : "提现到支付宝");
        if (!TextUtils.isEmpty(item.getMoney())) {
            // Parsed as BigDecimal and rounded half-up to two places, so "10" shows as ￥10.00 and
            // "12.345" as ￥12.35; a non-numeric string throws NumberFormatException.
            helper.setText(R.id.tv_price, "￥" + new BigDecimal(item.getMoney()).setScale(2, RoundingMode.HALF_UP));
        }
        if (!TextUtils.isEmpty(item.getCreate_time())) {
            helper.setText(R.id.tv_date, AppUtils.switchTimeToShow(item.getCreate_time()));
        }
        helper.setOnClickListener(R.id.ll_parent, v -> itemChildClickedListener.onItemChildClickedListener(helper.getPosition()));
    }
}
