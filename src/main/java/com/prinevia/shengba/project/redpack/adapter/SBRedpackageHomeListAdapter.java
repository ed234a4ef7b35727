/*
 * Binds each red-packet ad from the ad-list response to a grid card. A card shows the ad image,
 * the description, the shop avatar and name, a liked or unliked heart with the like count, and a
 * share-to-earn amount rounded to two decimals. The row at adapter position 3 also has its image
 * resized to half the screen width with a random extra height, which gives the staggered grid one
 * uneven card. Taps on the ll_parent container go to the listener passed to the constructor, with
 * type 0 and the current adapter position.
 */
package com.prinevia.shengba.project.redpack.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseViewHolder;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.redpack.bean.GetAdListEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * 首页红包列表列表Adapter
 */
public class SBRedpackageHomeListAdapter extends BaseQuickAdapter<GetAdListEntity.ResBean.DataBean, BaseViewHolder> {

    private Activity activity;
    private int position;
    private OnItemChildClickListener onItemChildClickListener;


    /**
     * Row-tap callback; this adapter passes type 0 for every tap.
     */
    public interface OnItemChildClickListener {
        void setOnItemClickListener(int type, int position, View view);
    }

    public SBRedpackageHomeListAdapter(Activity activity,
                                       int layoutResId, List<GetAdListEntity.ResBean.DataBean> data,
                                       OnItemChildClickListener onItemChildClickListener) {
        super(layoutResId, data);
        this.activity = activity;
        this.onItemChildClickListener = onItemChildClickListener;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, GetAdListEntity.ResBean.DataBean item) {
        SimpleDraweeView img = helper.getView(R.id.img);
        // Only the card at position 3 is resized. On a 1080 px wide screen its width becomes 540
        // px minus the pixel size of 10 dp. Its height is 540 plus Math.random() times 100, cut to
        // an int, so between 540 and 639 px.
        if (helper.getPosition() == 3) {
            WindowManager wm = ((Activity) img.getContext()).getWindowManager();
            int width = wm.getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams params = img.getLayoutParams();
            params.width = width / 2 - AppUtils.dip2px(activity, 10);
            params.height = (int) (width / 2 + Math.random() * 100);
            img.setLayoutParams(params);
        }
        if (!TextUtils.isEmpty(item.getImg())) {
            // Both branches load the first comma-separated URL; when the string has no comma,
            // split returns it whole.
            if (item.getImg().contains(",")) {
                Glide.with(mContext).load(item.getImg().split(",")[0])
                        .apply(new RequestOptions()
                                .error(R.mipmap.no_image_small)
                                .placeholder(R.mipmap.no_image_small)).into(img);
            } else {
                Glide.with(mContext).load(item.getImg().split(",")[0])
                        .apply(new RequestOptions()
                                .error(R.mipmap.no_image_small)
                                .placeholder(R.mipmap.no_image_small)).into(img);
            }
        }

        if (!TextUtils.isEmpty(item.getDescription())) {
            helper.setText(R.id.tv_product_name, item.getDescription());
        }

        // The shop avatar likewise uses only the first comma-separated entry of main_img.
        SimpleDraweeView userAvator = helper.getView(R.id.user_avator);
        if (!TextUtils.isEmpty(item.getMain_img())) {
            Glide.with(mContext).load(item.getMain_img().split(",")[0])
                    .apply(new RequestOptions()
                            .error(R.mipmap.no_image_small)
                            .placeholder(R.mipmap.no_image_small)).into(userAvator);
        }
        if (!TextUtils.isEmpty(item.getShop_name())) {
            helper.setText(R.id.tv_store_name, item.getShop_name());
        }

        if (!TextUtils.isEmpty(item.getIs_like() + "")) {
            // An is_like of 0 shows the empty heart; any other value shows the filled one.
            if (item.getIs_like() == 0) {
                helper.setImageResource(R.id.iv_love, R.mipmap.redpack_list_unlove);
            } else {
                helper.setImageResource(R.id.iv_love, R.mipmap.redpack_list_loved);
            }
        } else {
            helper.setImageResource(R.id.iv_love, R.mipmap.redpack_list_unlove);
        }

        if (!TextUtils.isEmpty(item.getLikes_num() + "")) {
            helper.setText(R.id.tv_love_count, item.getLikes_num() + "");
        }

        if (!TextUtils.isEmpty(item.getPrice() + "")) {
            // A price of 1.005 becomes BigDecimal 1.005 and rounds half up to 1.01, giving
            // 分享赚1.01元.
            helper.setText(R.id.tv_share_money, "分享赚" + new BigDecimal(item.getPrice() + "").setScale(2, RoundingMode.HALF_UP) + "元");
        }

        //点击事件
        helper.getView(R.id.ll_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemChildClickListener.setOnItemClickListener(0, helper.getPosition(), helper.getView(R.id.ll_parent));
            }
        });
    }

    /**
     * 返回当前的 Item 索引位置
     */
    public int getCurrentPosition() {
        return position;
    }
}
