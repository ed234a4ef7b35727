/*
 * Binds profit records to RecyclerView rows: an avatar loaded with Glide, an award description
 * line, a user number, a state label decoded from a code, the creation time and a money amount
 * rounded to two decimals. Row clicks go to the OnItemChildClickListener given at construction,
 * with type 0 and the holder's position.
 */
package com.prinevia.shengba.project.home.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseViewHolder;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.home.entity.ProfitListEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class SBIncomeTabListAdapter extends BaseQuickAdapter<ProfitListEntity.ResBean.DataBean, BaseViewHolder> {

    private int position;

    private Activity activity;
    private OnItemChildClickListener onItemChildClickListener;

    public SBIncomeTabListAdapter(Activity activity, int bannerSwiperItemLayoutId, List<ProfitListEntity.ResBean.DataBean> data, OnItemChildClickListener onItemChildClickListener) {
        super(bannerSwiperItemLayoutId, data);
        this.activity = activity;
        this.onItemChildClickListener = onItemChildClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProfitListEntity.ResBean.DataBean item) {
        SimpleDraweeView img = (SimpleDraweeView) helper.getView(R.id.img);

        if (!TextUtils.isEmpty(item.getHead_img())) {
            Glide.with(activity).load(item.getHead_img()).apply(new RequestOptions()
                    .placeholder(R.mipmap.no_banner)
                    .error(R.mipmap.no_banner))
                    .into(img);
        }

        if (!TextUtils.isEmpty(item.getAward_name())) {
            // Example: award name "A", nick name "B" and award type "C" give "A   B C", with three
            // spaces and then one.
            helper.setText(R.id.tv_type, item.getAward_name() + "   " + item.getNick_name() + " " + item.getAward_type());
        } else {
            helper.setText(R.id.tv_type, "");
        }
        if (!TextUtils.isEmpty("" + item.getId())) {
            helper.setText(R.id.tv_user_no, "用户编号：" + item.getId());
        }
        if (!TextUtils.isEmpty(item.getState())) {
            // Only the codes "110", "111" and "6" map to a label; any other non-empty code, like
            // an empty one, shows blank text.
            if (item.getState().contentEquals("110")) {
                helper.setText(R.id.tv_state, "未入账");
            } else if (item.getState().contentEquals("111")) {
                helper.setText(R.id.tv_state, "已入账");
            } else if (item.getState().contentEquals("6")) {
                helper.setText(R.id.tv_state, "退款");
            } else {
                helper.setText(R.id.tv_state, "");
            }
        } else {
            helper.setText(R.id.tv_state, "");
        }
        if (!TextUtils.isEmpty("" + item.getCreate_time())) {
            helper.setText(R.id.tv_time, item.getCreate_time());
        }
        if (!TextUtils.isEmpty("" + item.getMoney())) {
            // Example: 12.345 shows "+ ¥12.35" and 12 shows "+ ¥12.00" under HALF_UP; the text
            // must parse as a decimal, or the BigDecimal constructor throws NumberFormatException.
            helper.setText(R.id.tv_money, "+ ¥" + new BigDecimal("" + item.getMoney()).setScale(2, RoundingMode.HALF_UP));
        }

        // The position is read when the click happens, so it matches the row at that moment rather
        // than at bind time.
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

    /**
     * Type is always 0 from this adapter, and view is the ll_parent row container.
     */
    public interface OnItemChildClickListener {
        void setOnItemClickListener(int Type, int position, View view);
    }

}
