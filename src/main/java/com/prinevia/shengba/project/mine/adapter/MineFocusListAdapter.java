/*
 * Binds the followed-shop list: each row loads the shop's main image with Glide and shows the shop
 * name. Two click targets call separate listener methods: the cancel-follow button and the whole
 * row. Both report 0, the holder's position and the tapped view, so the host tells rows apart only
 * by position.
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
import com.prinevia.shengba.project.mine.entity.ConcernEntity;

import java.util.List;

public class MineFocusListAdapter extends BaseQuickAdapter<ConcernEntity.ResBean.DataBean, BaseViewHolder> {

    private Activity activity;
    private int position;
    private OnItemChildClickListener onItemChildClickListener;

    public MineFocusListAdapter(Activity activity, int layoutResId, List<ConcernEntity.ResBean.DataBean> data, OnItemChildClickListener onItemChildClickListener) {
        super(layoutResId, data);
        this.activity = activity;
        this.onItemChildClickListener = onItemChildClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ConcernEntity.ResBean.DataBean item) {
        SimpleDraweeView headImg = (SimpleDraweeView) helper.getView(R.id.img);
        // The placeholder shows until the image arrives and the error image if loading fails; the
        // load runs without checking the URL, and Glide.with(activity) ties each request to the
        // activity's lifecycle.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.no_banner)//图片加载出来前，显示的图片
                .error(R.mipmap.no_banner);//图片加载失败后，显示的图片
        Glide.with(activity).load(item.getMain_img()).apply(options).into(headImg);
        // The name is set only when non-empty, so an empty name leaves whatever text the reused
        // row last showed.
        if (!TextUtils.isEmpty(item.getShop_name())) {
            helper.setText(R.id.tv_name, item.getShop_name());
        }

        /**
         * 取消关注
         */
        helper.getView(R.id.tv_cancle_focus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position comes from the holder at tap time, so it reflects where the row sits
                // now, not where it was bound.
                onItemChildClickListener.setOnCancleFocusClickListener(0, helper.getPosition(), helper.getView(R.id.tv_cancle_focus));
            }
        });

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

    public interface OnItemChildClickListener {
        void setOnItemClickListener(int integer, int position, View view);

        void setOnCancleFocusClickListener(int integer, int position, View view);
    }
}
