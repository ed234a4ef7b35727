/*
 * Binds recommended partner entries to rows showing a round-cropped image, a name and a time, and
 * reports taps on a row to the listener given at construction. convert runs for each binding and
 * reads everything from the item; the activity serves only as the Glide context.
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
import com.prinevia.shengba.project.mine.entity.RecommendPSEntity;

import java.util.List;

public class SBMinePartnerAdapter extends BaseQuickAdapter<RecommendPSEntity,BaseViewHolder> {
    private Activity activity;
    private int position;
    private OnItemChildClickListener onItemChildClickListener;

    /**
     * Row-tap callback; this adapter always passes flag 0, then the holder's position and the row
     * view.
     */
    public interface OnItemChildClickListener{
        void setOnItemClickListener(int flag, int position, View view);
    }

    public int getCurrentPosition() {
        return position;
    }

    public SBMinePartnerAdapter(Activity activity, int layoutResId, List<RecommendPSEntity> data, OnItemChildClickListener onItemChildClickListener) {
        super(layoutResId, data);
        this.activity=activity;
        this.onItemChildClickListener = onItemChildClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendPSEntity item) {
        SimpleDraweeView img = helper.getView(R.id.img);
        // circleCrop crops the loaded image to a circle; an empty address starts no load and
        // leaves the view as it was.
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

        // An empty name or time leaves the earlier text in place, since no branch clears the view.
        if(!TextUtils.isEmpty(item.getName())){
            helper.setText(R.id.tv_store_name,item.getName());
        }
        if(!TextUtils.isEmpty(item.getTime())){
            helper.setText(R.id.tv_time,""+item.getTime());
        }


        // The position is looked up at tap time, so it reflects where the holder sits when
        // clicked.
        helper.getView(R.id.ll_parent).setOnClickListener((v)->{
            onItemChildClickListener.setOnItemClickListener(0,helper.getPosition(),helper.getView(R.id.ll_parent));
        });
    }
}
