/*
 * Binds a shop's goods to RecyclerView rows: the main image through Glide, the goods name or a
 * fixed no-data text, the price and a struck-through market price both rounded to two decimals,
 * and the sold count. Row clicks go to the OnItemChildClickListener given at construction, with
 * type 0 and the holder's position.
 */
package com.prinevia.shengba.project.home.adapter;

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
import com.prinevia.shengba.project.home.entity.AppShopDetailEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class SBStoreDetailsListAdapter extends BaseQuickAdapter<AppShopDetailEntity.ResBean.GoodsInfoBean, BaseViewHolder> {

    private int position;

    private Activity activity;
    private OnItemChildClickListener onItemChildClickListener;

    public SBStoreDetailsListAdapter(Activity activity, int bannerSwiperItemLayoutId, List<AppShopDetailEntity.ResBean.GoodsInfoBean> data, OnItemChildClickListener onItemChildClickListener) {
        super(bannerSwiperItemLayoutId, data);
        this.activity = activity;
        this.onItemChildClickListener = onItemChildClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, AppShopDetailEntity.ResBean.GoodsInfoBean item) {
        SimpleDraweeView img = (SimpleDraweeView) helper.getView(R.id.img);
        if (!TextUtils.isEmpty(item.getMain_img())) {
            Glide.with(activity).load(item.getMain_img()).apply(new RequestOptions()
                    .placeholder(R.mipmap.no_banner)
                    .error(R.mipmap.no_banner))
                    .into(img);
        }
        if (!TextUtils.isEmpty(item.getGoods_name())) {
            helper.setText(R.id.tv_name, item.getGoods_name());
        } else {
            // A missing goods name shows a fixed no-data text instead of blank.
            helper.setText(R.id.tv_name, "暂无数据");
        }

        if (!TextUtils.isEmpty(item.getPrice())) {
            // Example: "9.9" shows "￥9.90" and "3.456" shows "￥3.46"; a non-numeric string makes
            // the BigDecimal constructor throw NumberFormatException.
            helper.setText(R.id.tv_price, "￥" + new BigDecimal(item.getPrice()).setScale(2, RoundingMode.HALF_UP));
        }
        TextView tv_market_price = (TextView) helper.getView(R.id.tv_market_price);
        if (!TextUtils.isEmpty(item.getMarket_price())) {
            tv_market_price.setText("￥" + new BigDecimal(item.getMarket_price()).setScale(2, RoundingMode.HALF_UP));
            // The strike-through bit is OR-ed into the existing paint flags so any other flags
            // stay as they are.
            tv_market_price.setPaintFlags(tv_market_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        } else {
            tv_market_price.setText("");
        }
        if (!TextUtils.isEmpty("" + item.getSell_num())) {
            // The sold count is shown as a bare number by string concatenation.
            helper.setText(R.id.tv_like_count, "" + item.getSell_num());
        }
        helper.getView(R.id.ll_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports type 0 with the position read at click time.
                onItemChildClickListener.setOnItemClickListener(0, helper.getPosition(), helper.getView(R.id.ll_parent));
            }
        });
    }

    public int getCurrentPosition() {
        return position;
    }

    /**
     * Type is always 0 from this adapter, and view is the ll_parent row container.
     */
    public interface OnItemChildClickListener {
        void setOnItemClickListener(int Type, int position, View view);
    }

}
