/*
 * Binds a list of red packets for payment. Each row shows the amount, a store or platform look
 * chosen from the shop id, and the shop name or a fallback label. It also shows the end date and a
 * checkbox that mirrors the bean's selected flag. Row clicks go to the caller with type 0 and the
 * row position. The adapter itself never changes the selection, so the caller must update
 * isIfSelect and refresh the list for the checkbox to change.
 */
package com.prinevia.shengba.project.home.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseViewHolder;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.home.entity.UseRedpackListEntity;

import java.util.List;

public class PayPlatformChooseRepackAdapter extends BaseQuickAdapter<UseRedpackListEntity.ResBean, BaseViewHolder>{

    private Activity activity;
    private int position;
    private OnItemChildClickListener onItemChildClickListener;

    public PayPlatformChooseRepackAdapter(Activity activity, int layoutResId, List<UseRedpackListEntity.ResBean> data, OnItemChildClickListener onItemChildClickListener) {
        super(layoutResId, data);
        this.activity = activity;
        this.onItemChildClickListener = onItemChildClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final UseRedpackListEntity.ResBean bean) {
        CheckBox checkBox=helper.getView(R.id.cb_choose);
        // Appending "" turns the numeric amount into a string before it is bound.
        helper.setText(R.id.tv_money,bean.getAmount()+"");
        // A non-zero shop id marks a store red packet, with the store background and store tag;
        // zero marks a platform red packet.
        if (bean.getShop_id()!=0){
            helper.setImageResource(R.id.bg_type,R.mipmap.bg_store_redpack);
            helper.setText(R.id.tv_tag,"商家红包");
        }else{
            helper.setImageResource(R.id.bg_type,R.mipmap.bg_platform_redpack);
            helper.setText(R.id.tv_tag,"平台红包");
        }
        // TextUtils.isEmpty is true for both null and "", and either case puts the store shopping
        // red packet label in the name field.
        if (!TextUtils.isEmpty(bean.getShop_name())){
            helper.setText(R.id.tv_store_name,bean.getShop_name()+"");
            helper.setText(R.id.tv_redpackage_type,"商家购物红包");
        }else {
            helper.setText(R.id.tv_store_name,"商家购物红包");
            helper.setText(R.id.tv_redpackage_type,"商家购物红包");
        }

        helper.setText(R.id.tv_date,"有效期："+bean.getEnd_time());

        // Both states are set explicitly because a recycled row may still hold another packet's
        // check state.
        if (bean.isIfSelect()){
            checkBox.setChecked(true);
        }else{
            checkBox.setChecked(false);
        }

        helper.getView(R.id.ll_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type argument is always 0 here; only the position tells the caller which
                // packet was tapped.
                onItemChildClickListener.setOnItemClickListener(0,helper.getPosition(),helper.getView(R.id.ll_parent));
            }
        });
    }

    public  int getCurrentPosition(){
        return position;
    }

    public interface OnItemChildClickListener{
        void setOnItemClickListener(int type, int position,View parent);
    }

}
