/*
 * Binds each recommended goods entry from the ad-detail response to a list row. Each row shows the
 * product image loaded through Glide with a fallback picture, the name, the current price rounded
 * to two decimals and the paid-buyer count. A tap anywhere on the row's ll_parent container goes
 * to the listener given at construction, with type 0 and the row's adapter position at tap time.
 */
package com.prinevia.shengba.project.redpack.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseViewHolder;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.redpack.bean.GetAdDetailEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * 红包详情推荐列表Adpter
 */
public class RedpackDetailsListAdapter extends BaseQuickAdapter<GetAdDetailEntity.ResBean.GoodsInfoBean, BaseViewHolder> {

    private Activity activity;
    private int position;
    private OnItemChildClickListener onItemChildClickListener;


    /**
     * Callback for row taps; type says which view was tapped, and this adapter only ever sends 0.
     */
    public interface OnItemChildClickListener {
        void setOnItemClickListener(int type, int position, View view);
    }

    public RedpackDetailsListAdapter(Activity activity, int layoutResId, List<GetAdDetailEntity.ResBean.GoodsInfoBean> data, OnItemChildClickListener onItemChildClickListener) {
        super(layoutResId, data);
        this.activity = activity;
        this.onItemChildClickListener = onItemChildClickListener;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, GetAdDetailEntity.ResBean.GoodsInfoBean item) {
        SimpleDraweeView img = helper.getView(R.id.img);
        if (!TextUtils.isEmpty(item.getMain_img())) {
            // The no_banner picture shows while the image loads and also replaces a failed load.
            Glide.with(activity).load(item.getMain_img())
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.no_banner)
                            .error(R.mipmap.no_banner)).into(img);
        }
        if (!TextUtils.isEmpty(item.getGoods_name())) {
            helper.setText(R.id.tv_product_name, item.getGoods_name());
        }
        // The price's string form goes through BigDecimal with scale 2 and half-up rounding, so a
        // price of 12.5 shows as ¥12.50 and 3.456 as ¥3.46.
        if (!TextUtils.isEmpty(item.getPrice() + "")) {
            ((TextView) helper.getView(R.id.tv_market_price)).setText("现价：¥" + new BigDecimal(item.getPrice() + "").setScale(2, RoundingMode.HALF_UP));
        }
        if (!TextUtils.isEmpty(item.getSell_num() + "")) {
            helper.setText(R.id.tv_sell_count, item.getSell_num() + "人付款");
        }

        //点击事件
        helper.getView(R.id.ll_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the row is tapped, not when it is bound, so it is the
                // row's place at click time.
                onItemChildClickListener.setOnItemClickListener(0, helper.getPosition(), helper.getView(R.id.ll_parent));
            }
        });
    }

    /**
     * 返回当前的 Item 索引位置
     */
    public int getCurrentPosition() {
        return position;
    }
}
