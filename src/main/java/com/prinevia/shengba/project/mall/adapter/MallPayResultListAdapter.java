/*
 * Binds goods entries into product rows. For each item, convert fills the image, name, current
 * price, the after_price and use_redpack amounts and the buyer count. A tap on the row's ll_parent
 * is forwarded to the listener given at construction, with a fixed id of 0 and the holder's
 * position.
 */
package com.prinevia.shengba.project.mall.adapter;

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
import com.prinevia.shengba.project.mall.bean.OnlineGoodsListEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class MallPayResultListAdapter extends BaseQuickAdapter<OnlineGoodsListEntity.ResBean.DataBean, BaseViewHolder> {
    private Activity activity;
    private OnItemChildClickListener onItemChildClickListener;
    private int position;

    public MallPayResultListAdapter(Activity activity, int layoutResId, List<OnlineGoodsListEntity.ResBean.DataBean> list, OnItemChildClickListener onItemChildClickListener) {
        super(layoutResId, list);
        this.activity = activity;
        this.onItemChildClickListener = onItemChildClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineGoodsListEntity.ResBean.DataBean item) {
        SimpleDraweeView img_head = (SimpleDraweeView) helper.getView(R.id.img);
        TextView tv_market_price = (TextView) helper.getView(R.id.tv_market_price);

        // The image is loaded only for a non-empty URL, with no_banner shown while loading and on
        // error; otherwise a recycled row keeps its old image.
        if (!TextUtils.isEmpty(item.getMain_img())) {
            Glide.with(activity)
                    .load(item.getMain_img())
                    .apply(new RequestOptions().placeholder(R.mipmap.no_banner).error(R.mipmap.no_banner))
                    .into(img_head);
        }
        if (!TextUtils.isEmpty(item.getGoods_name())) {
            helper.setText(R.id.tv_product_name, item.getGoods_name());
        }
        if (!TextUtils.isEmpty(item.getPrice() + "")) {
            // The price keeps two decimals rounded half up, so a price whose text is 12.345 shows
            // as 现价：¥12.35.
            tv_market_price.setText("现价：¥" + new BigDecimal(item.getPrice() + "").setScale(2, RoundingMode.HALF_UP));
        }
        if (!TextUtils.isEmpty(item.getAfter_price() + "")) {
            // The after_price and red-packet amounts are rounded half up to whole numbers: 9.5
            // becomes 10 and 9.49 becomes 9.
            helper.setText(R.id.tv_product_price, "" + new BigDecimal(item.getAfter_price() + "").setScale(0, RoundingMode.HALF_UP));
        }
        if (!TextUtils.isEmpty(item.getUse_redpack() + "")) {
            helper.setText(R.id.tv_product_redpack, "￥" + new BigDecimal(item.getUse_redpack() + "").setScale(0, RoundingMode.HALF_UP));
        }
        if (!TextUtils.isEmpty(item.getSell_num() + "")) {
            helper.setText(R.id.tv_sell_count, item.getSell_num() + "人付款");
        }

        helper.getView(R.id.ll_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // helper.getPosition() is read at click time, so the index reflects the row's
                // current place; the listener is called without a null check and must be set.
                MallPayResultListAdapter.this.onItemChildClickListener.setOnItemClickListener(0, helper.getPosition(), helper.getView(R.id.ll_parent));
            }
        });
    }

    public int getCurrentPosition() {
        return position;
    }

    public interface OnItemChildClickListener {
        void setOnItemClickListener(int checkedId, int position, View view);
    }
}
