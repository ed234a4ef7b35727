/*
 * Binds recommended-shop rows: the shop image via Glide, the shop name, and today's and total
 * turnover as currency text with two decimals, and passes a row tap to the listener with 0 and the
 * position. The amounts arrive as strings and are parsed with BigDecimal, so the displayed figure
 * is rounded exactly from the decimal text.
 */
package com.prinevia.shengba.project.mine.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseViewHolder;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.mine.entity.MyRecommendShopEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class MineRecommentStoreListAdapter extends BaseQuickAdapter<MyRecommendShopEntity.ResBean.DataBean, BaseViewHolder> {

    private Activity activity;
    private int position;
    private OnItemChildClickListener onItemChildClickListener;

    public MineRecommentStoreListAdapter(Activity activity, int layoutResId, List<MyRecommendShopEntity.ResBean.DataBean> data, OnItemChildClickListener onItemChildClickListener) {
        super(layoutResId, data);
        this.activity = activity;
        this.onItemChildClickListener = onItemChildClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyRecommendShopEntity.ResBean.DataBean item) {
        SimpleDraweeView headImg = (SimpleDraweeView) helper.getView(R.id.img);
        // The image loads only for a non-empty URL; otherwise the view keeps what the reused row
        // last showed.
        if (!TextUtils.isEmpty(item.getMain_img())) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.no_banner)//图片加载出来前，显示的图片
                    .error(R.mipmap.no_banner);//图片加载失败后，显示的图片
            Glide.with(activity).load(item.getMain_img()).apply(options).into(headImg);
        }

        if (!TextUtils.isEmpty(item.getShop_name())) {
            helper.setText(R.id.tv_store_name, item.getShop_name() + "");
        }
        if (!TextUtils.isEmpty(item.getToday_income())) {
            // HALF_UP to two places turns "12.345" into 12.35 and "7" into 7.00. A string that is
            // not a number makes the BigDecimal constructor throw NumberFormatException during
            // binding.
            helper.setText(R.id.tv_today_income, "今日流水: ¥" + new BigDecimal(item.getToday_income()).setScale(2, RoundingMode.HALF_UP));
        } else {
            // An empty value shows a fixed 0.00, and both branches write the text, so the income
            // fields are reset on every bind, unlike the name.
            helper.setText(R.id.tv_today_income, "今日流水: ¥" + "0.00");
        }
        if (!TextUtils.isEmpty(item.getTotal_income())) {
            helper.setText(R.id.tv_total_income, "总流水: ¥" + new BigDecimal(item.getTotal_income()).setScale(2, RoundingMode.HALF_UP));
        } else {
            helper.setText(R.id.tv_total_income, "总流水: ¥" + "0.00");
        }

        helper.getView(R.id.ll_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument is 0, and the position is the holder's position at tap time.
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
