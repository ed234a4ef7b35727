/*
 * Binds favourite-goods items to list rows showing an image, a name, a struck-through market
 * price, a rounded price and red-packet amount, a sales count, and an optional selection marker.
 * Taps on the row and on the marker go to the two callbacks of the listener passed in, each with
 * flag 0 and the holder's current position. Whether the marker appears and whether it is selected
 * are read from the item on every bind, so a change to those item flags only shows after the row
 * is bound again.
 */
package com.prinevia.shengba.project.mine.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseViewHolder;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.mine.entity.CollectionEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class SBMineCollectAdapter extends BaseQuickAdapter<CollectionEntity.ResBean.DataBean, BaseViewHolder> {
    private Activity activity;
    private int position;
    private OnItemChildClickListener onItemChildClickListener;

    /**
     * Two tap callbacks: the first for the whole row, the second for the selection marker; both
     * receive flag 0 from this adapter.
     */
    public interface OnItemChildClickListener{
        void setOnItemClickListener(int flag, int position, View view);
        void setOnItemSelectListener(int i,int position, View view);

    }


    public int getCurrentPosition() {
        return position;
    }

    public SBMineCollectAdapter(Activity activity, int layoutResId, List<CollectionEntity.ResBean.DataBean> data, OnItemChildClickListener onItemChildClickListener) {
        super(layoutResId, data);
        this.activity=activity;
        this.onItemChildClickListener = onItemChildClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionEntity.ResBean.DataBean item) {
        SimpleDraweeView img = helper.getView(R.id.img);
        // Unlike the name and price fields, the image is loaded without an emptiness check;
        // placeholder and error both use no_banner.
        Glide.with(activity)
                .load(item.getMain_img())
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.no_banner)
                        .error(R.mipmap.no_banner)
                )
                .into(img);

        if(!TextUtils.isEmpty(item.getGoods_name())){
            helper.setText(R.id.tv_product_name,item.getGoods_name());
        }

        if (!TextUtils.isEmpty(item.getMarket_price())) {
            TextView tvMarketPrice = helper.getView(R.id.tv_market_price);

            // setFlags replaces the paint's whole flag set, so strike-through ends up the only
            // flag on this text's paint.
            tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // The text must be a plain decimal number; anything else makes the BigDecimal
            // constructor throw NumberFormatException and the bind fails.
            BigDecimal marketPrice = new BigDecimal(item.getMarket_price());

            // Two decimals with half-up rounding: "59.9" shows as ¥59.90 and "59.995" as ¥60.00.
            tvMarketPrice.setText("现价：¥" + marketPrice.setScale(2, RoundingMode.HALF_UP));
        }

        if (!TextUtils.isEmpty(item.getPrice())) {
            BigDecimal price = new BigDecimal(item.getPrice());
            // Scale 0 with half-up rounding drops the fraction: "12.5" becomes 13 and "12.49"
            // becomes 12.
            helper.setText(R.id.tv_product_price,"" + price.setScale(0, RoundingMode.HALF_UP));
        }

        if (!TextUtils.isEmpty(item.getUse_redpack())) {
            BigDecimal redPack = new BigDecimal(item.getUse_redpack());
            helper.setText(R.id.tv_product_redpack,"￥" + redPack.setScale(0, RoundingMode.HALF_UP));
        }

        if (!TextUtils.isEmpty(item.getSell_num())) {
            helper.setText(R.id.tv_sell_count,item.getSell_num()+"人付款");
        }

        TextView tvChoose = helper.getView(R.id.tv_choose);
        if(item.isIfShowSelect()){
            tvChoose.setVisibility(View.VISIBLE);
            // The selected state is set in both branches because bound views are reused and would
            // otherwise keep the previous item's state.
            if(item.isIfSelect()){
                tvChoose.setSelected(true);
            }else{
                tvChoose.setSelected(false);
            }

            tvChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemChildClickListener.setOnItemSelectListener(0,helper.getPosition(),helper.getView(R.id.tv_choose));
                }
            });
        }else{
            // A hidden marker keeps any earlier click listener, but a GONE view receives no taps.
            tvChoose.setVisibility(View.GONE);
        }
        helper.getView(R.id.ll_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemChildClickListener.setOnItemClickListener(0,helper.getPosition(),helper.getView(R.id.ll_parent));
            }
        });
    }
}
