/*
 * Binds each StaffShopEntity data item to a list row that shows a round-cropped image, a shop name
 * and the staff bind time, and reports taps on the row back to the listener given at construction.
 * The base adapter calls convert for each row binding. Everything shown comes from the item passed
 * in; the activity is kept only as the context for Glide loads.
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
import com.prinevia.shengba.project.mine.entity.StaffShopEntity;

import java.util.List;

public class SBEmplyeeZoneAdapter extends BaseQuickAdapter<StaffShopEntity.ResBean.DataBean,BaseViewHolder> {
    private Activity activity;
    private int position;
    private OnItemChildClickListener onItemChildClickListener;

    /**
     * Callback for row taps; this adapter always passes flag 0, the holder's position and the
     * tapped row view.
     */
    public interface OnItemChildClickListener{
        void setOnItemClickListener(int flag, int position, View view);
    }

    public int getCurrentPosition() {
        return position;
    }

    public SBEmplyeeZoneAdapter(Activity activity, int layoutResId, List<StaffShopEntity.ResBean.DataBean> data, OnItemChildClickListener onItemChildClickListener) {
        super(layoutResId, data);
        this.activity=activity;
        this.onItemChildClickListener = onItemChildClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, StaffShopEntity.ResBean.DataBean item) {
        SimpleDraweeView img = helper.getView(R.id.img);
        // With an empty image address no load starts, so the view keeps whatever it showed before.
        if(!TextUtils.isEmpty(item.getMain_img())){
            Glide.with(activity)
                    .load(item.getMain_img())
                    .apply(new RequestOptions()
                            .circleCrop()
                            .placeholder(R.mipmap.no_banner)
                            .error(R.mipmap.no_banner)
                    )
                    .into(img);
        }

        if(!TextUtils.isEmpty(item.getShop_name())){
            helper.setText(R.id.tv_store_name,item.getShop_name());
        }
        // The bind time text goes into the view with the income id; an empty time leaves that
        // view's earlier text in place.
        if(!TextUtils.isEmpty(item.getBind_staff_time())){
            helper.setText(R.id.tv_total_income,item.getBind_staff_time());
        }


        // The position is read when the tap happens, not when the row was bound, so it follows the
        // holder if items move.
        helper.getView(R.id.ll_parent).setOnClickListener((v)->{
            onItemChildClickListener.setOnItemClickListener(0,helper.getPosition(),helper.getView(R.id.ll_parent));
        });
    }
}
