package com.prinevia.shengba.project.mine.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseViewHolder;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.mine.entity.RecommendEntity;

import java.util.List;

/**
 * 粉丝列表：头像、昵称、绑定时间
 */
public class FansAdapter extends BaseQuickAdapter<RecommendEntity.ResBean.DataBean, BaseViewHolder> {

    private Context context;

    public FansAdapter(Context context, int layoutResId, List<RecommendEntity.ResBean.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Binds head image, nick name and bind time for one row of RecommendEntity.ResBean.DataBean.
     */
    @Override
    protected void convert(BaseViewHolder helper, RecommendEntity.ResBean.DataBean item) {
        SimpleDraweeView headImg = helper.getView(R.id.img);
        // The else branch loads no_head into recycled views too, so a previous row's avatar never
        // stays on a row without one.
        if (!TextUtils.isEmpty(item.getHead_img())) {
            Glide.with(context).load(item.getHead_img())
                    .apply(new RequestOptions().placeholder(R.mipmap.no_head).error(R.mipmap.no_head))
                    .into(headImg);
        } else {
            Glide.with(context).load(R.mipmap.no_head).into(headImg);
        }
        helper.setText(R.id.tv_name, item.getNick_name());
        // bind_uid_time is shown exactly as the server sent it, without parsing.
        helper.setText(R.id.tv_date, item.getBind_uid_time());
    }
}
