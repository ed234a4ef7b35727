/*
 * Binds each consume record to one list row: convert loads the shop image, then fills in the
 * payee, the state label, the paid amount, the red-packet amount and the time, and finally wires a
 * row click to the listener given in the constructor. That listener is the only way rows report
 * clicks. It receives a fixed 0, the holder's position at click time and the row view.
 */
package com.prinevia.shengba.project.order.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseViewHolder;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.order.entity.MyConsumeListEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class SBOrderHomeCostListAdapter extends BaseQuickAdapter<MyConsumeListEntity.ResBean.DataBean, BaseViewHolder> {

    /**
     * Context for Glide, so image loads follow this activity's lifecycle.
     */
    private Activity activity;
    private OnItemChildClickListener onItemChildClickListener;
    private int position;

    public SBOrderHomeCostListAdapter(Activity activity, int layoutResId, List<MyConsumeListEntity.ResBean.DataBean> data
            , OnItemChildClickListener onItemChildClickListener) {
        super(layoutResId, data);
        this.activity = activity;
        this.onItemChildClickListener = onItemChildClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyConsumeListEntity.ResBean.DataBean s) {
        //头像
        SimpleDraweeView img = helper.getView(R.id.img);

        // When main_img is empty no request is made, so the view keeps whatever image it already
        // shows. The placeholder and the error image are both no_banner.
        if(!TextUtils.isEmpty(s.getMain_img())){
            Glide.with(activity).load(s.getMain_img()).apply(new RequestOptions()
                    .placeholder(R.mipmap.no_banner)
                    .error(R.mipmap.no_banner)
            ).into(img);
        }

        if(!TextUtils.isEmpty(s.getShop_name())){
            helper.setText(R.id.tv_pay_to,"付给" + s.getShop_name() + "：");
        }else{
            helper.setText(R.id.tv_pay_to,"");
        }


        // State codes 0, 1, 2, 3 and 6 each get a label. Any other code leaves tv_state untouched
        // by this call.
        if(s.getState().equalsIgnoreCase("0")){
            helper.setText(R.id.tv_state,"未支付");
        }else if(s.getState().equalsIgnoreCase("1")){
            helper.setText(R.id.tv_state,"已支付");
        }else if(s.getState().equalsIgnoreCase("2")){
            helper.setText(R.id.tv_state,"已取消");
        }else if(s.getState().equalsIgnoreCase("3")){
            helper.setText(R.id.tv_state,"支付失败");
        }else if(s.getState().equalsIgnoreCase("6")){
            // Code 6 first shows the generic refund label, and the refund_state check then
            // overwrites it with success (1), failure (2) or processing (0). Any other
            // refund_state keeps the generic label.
            helper.setText(R.id.tv_state,"退款");
            if(s.getRefund_state().equalsIgnoreCase("1")){
                helper.setText(R.id.tv_state,"退款成功");
            }else if(s.getRefund_state().equalsIgnoreCase("2")){
                helper.setText(R.id.tv_state,"退款失败");
            }else if(s.getRefund_state().equalsIgnoreCase("0")){
                helper.setText(R.id.tv_state,"退款(处理中)");
            }

        }

        //消费
        if(!TextUtils.isEmpty(s.getPay_money())){
            // The amount is parsed from text and rounded half up to two decimals. For example
            // "12.345" becomes 12.35 and shows as "- ¥12.35", while "8" becomes 8.00.
            BigDecimal b = new BigDecimal(s.getPay_money());
            BigDecimal money = b.setScale(2, RoundingMode.HALF_UP);
            helper.setText(R.id.tv_pay_money, "- ¥" + money);
        }else{
            helper.setText(R.id.tv_pay_money, "-¥0.00");
        }

        //红包
        if(!TextUtils.isEmpty(s.getUse_total_redpack())){
            // The red-packet total uses the same rounding, so "0.5" shows as "-¥0.50". This line
            // has no space after the minus sign, unlike the pay line.
            BigDecimal b = new BigDecimal(s.getUse_total_redpack());
            BigDecimal money = b.setScale(2, RoundingMode.HALF_UP);
            helper.setText(R.id.tv_redpack_money, "-¥" + money);

        }else{
            helper.setText(R.id.tv_redpack_money, "-¥0.00");
        }

        //时间
        if(!TextUtils.isEmpty(s.getCreate_time())){
            helper.setText(R.id.tv_date, s.getCreate_time());
        }

        // A new listener is set on every bind and replaces the one left from the row's previous
        // item. The position is read at click time, so it reflects where the row sits then.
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
     * Callback for row clicks. In this adapter i is always 0.
     */
    public interface OnItemChildClickListener {
        void setOnItemClickListener(int i, int pos, View v);
    }
}
