/*
 * Binds member rows for a store: an avatar via Glide, the nickname, a user number built from the
 * member id, and the binding time. A row tap goes to the listener with 0 and the position. Each
 * field is set only when its source is non-empty, so a reused row keeps old values for any field
 * that arrives empty.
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
import com.prinevia.shengba.project.mine.entity.MyShopUserEntity;

import java.util.List;

public class MineTabStoreManagerVipListAdapter extends BaseQuickAdapter<MyShopUserEntity.ResBean.DataBean, BaseViewHolder> {

    private Activity activity;
    private int position;
    private OnItemChildClickListener onItemChildClickListener;

    public MineTabStoreManagerVipListAdapter(Activity activity, int layoutResId, List<MyShopUserEntity.ResBean.DataBean> data, OnItemChildClickListener onItemChildClickListener) {
        super(layoutResId, data);
        this.activity = activity;
        this.onItemChildClickListener = onItemChildClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyShopUserEntity.ResBean.DataBean item) {
        SimpleDraweeView headImg = (SimpleDraweeView) helper.getView(R.id.img);
        // Glide.with(activity) ties the request to the activity's lifecycle; the placeholder shows
        // while loading and the error image on failure.
        if (!TextUtils.isEmpty(item.getHead_img())) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.no_banner)//图片加载出来前，显示的图片
                    .error(R.mipmap.no_banner);//图片加载失败后，显示的图片
            Glide.with(activity).load(item.getHead_img()).apply(options).into(headImg);
        }

        if (!TextUtils.isEmpty(item.getNick_name())) {
            helper.setText(R.id.tv_store_name, item.getNick_name());
        }
        if (!TextUtils.isEmpty(item.getId() + "")) {
            // The id follows a fixed label, e.g. id 1024 shows "用户编号：1024".
            helper.setText(R.id.tv_user_NO, "用户编号：" + item.getId());
        }
        if (!TextUtils.isEmpty(item.getBind_uid_time())) {
            // The binding time is shown as delivered, with no formatting.
            helper.setText(R.id.tv_date, item.getBind_uid_time() + "");
        }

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
    }
}
