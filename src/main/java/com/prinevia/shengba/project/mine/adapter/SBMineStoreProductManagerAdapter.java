/*
 * Binds the user's store goods to rows with an image, a name, a struck-through original price, a
 * current price and an optional selection marker. A row with no image address loads the no_banner
 * resource directly, so a reused row does not keep an earlier picture. Row taps and marker taps go
 * to the listener's two callbacks with flag 0 and the holder's position; the marker's visibility
 * and selected state are read from the item on each bind.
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
import com.prinevia.shengba.project.mine.entity.MyGoodsListEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class SBMineStoreProductManagerAdapter extends BaseQuickAdapter<MyGoodsListEntity.ResBean.DateBean, BaseViewHolder> {
    private Activity activity;
    private int position;
    private OnItemChildClickListener onItemChildClickListener;

    public interface OnItemChildClickListener{
        void setOnItemClickListener(int flag, int position, View view);
        void setOnItemSelectListener(int i,int position, View view);

    }

    public int getCurrentPosition() {
        return position;
    }

    public SBMineStoreProductManagerAdapter(Activity activity, int layoutResId, List<MyGoodsListEntity.ResBean.DateBean> data, OnItemChildClickListener onItemChildClickListener) {
        super(layoutResId, data);
        this.activity=activity;
        this.onItemChildClickListener = onItemChildClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyGoodsListEntity.ResBean.DateBean item) {
        SimpleDraweeView img = helper.getView(R.id.img);
        if(!TextUtils.isEmpty(item.getGood_imgs())){
            Glide.with(activity)
                    .load(item.getGood_imgs())
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.no_banner)
                            .error(R.mipmap.no_banner)
                    )
                    .into(img);
        } else {
            // Loading the placeholder through Glide also replaces any request still attached to
            // the reused view.
            Glide.with(activity).load(R.mipmap.no_banner).into(img);
        }
        if(!TextUtils.isEmpty(item.getGood_name())){
            helper.setText(R.id.tv_product_name,item.getGood_name());
        }

        // The "" prefix makes the check test the value's text, and a null value reads as "null",
        // so null passes this check and reaches the constructor below.
        if (!TextUtils.isEmpty(""+item.getGood_price())) {
            TextView tvMarketPrice = helper.getView(R.id.tv_market_price);

            tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            BigDecimal marketPrice = new BigDecimal(item.getGood_price());

            // Two decimals with half-up rounding: "88" shows as ¥88.00.
            tvMarketPrice.setText("原价：¥" + marketPrice.setScale(2, RoundingMode.HALF_UP));
        }

        if (!TextUtils.isEmpty(""+item.getGood_ogrinprice())) {
            BigDecimal price = new BigDecimal(item.getGood_ogrinprice());
            // stripTrailingZeros then toPlainString trims decimals without scientific notation:
            // "12.50" gives 12.5, and "100" becomes 100.00, then 1E+2, printed as 100.
            helper.setText(R.id.tv_product_price,"" + price.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
        }

        TextView tvChoose = helper.getView(R.id.tv_choose);
        if(item.isIfShowSelect()){
            tvChoose.setVisibility(View.VISIBLE);
            // Both states are set because rows are reused and would otherwise keep the previous
            // item's state.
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
            // While hidden, the marker keeps any old listener, but a GONE view gets no taps.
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
