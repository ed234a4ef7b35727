/*
 * Binds shop list entries to RecyclerView rows through BaseQuickAdapter. Each convert call loads
 * the shop's main image with Glide and fills in the name, the address and a distance string built
 * by SBStoreSearchListAdapter.distanceText. It then rebuilds a row of styled tag views inside a
 * FlowLayout, using the comma-separated shop_tag field or four fixed default tags when that field
 * is empty. Row clicks go to the OnItemChildClickListener passed to the constructor, with type 0
 * and the holder's position.
 */
package com.prinevia.shengba.project.home.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseViewHolder;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.widget.flow.FlowLayout;
import com.prinevia.shengba.project.home.entity.AppShopListEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SBApplHomeListAdapter extends BaseQuickAdapter<AppShopListEntity.ResBean.DataBean, BaseViewHolder> {

    private int position;

    private Activity activity;
    /**
     * Must be non-null, because each row click calls it without a check.
     */
    private OnItemChildClickListener onItemChildClickListener;

    public SBApplHomeListAdapter(Activity activity, int bannerSwiperItemLayoutId, List<AppShopListEntity.ResBean.DataBean> data, OnItemChildClickListener onItemChildClickListener) {
        super(bannerSwiperItemLayoutId, data);
        this.activity = activity;
        this.onItemChildClickListener = onItemChildClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, AppShopListEntity.ResBean.DataBean item) {
        SimpleDraweeView img = (SimpleDraweeView) helper.getView(R.id.img);
        // With no URL, the pending Glide request on this view is cleared before the placeholder is
        // set, so a load still running from the row's previous item cannot finish later and
        // replace the placeholder.
        if (!TextUtils.isEmpty(item.getMain_img())) {
            Glide.with(activity).load(item.getMain_img()).apply(new RequestOptions()
                    .placeholder(R.mipmap.no_banner)
                    .error(R.mipmap.no_banner))
                    .into(img);
        } else {
            Glide.with(activity).clear(img);
            img.setImageResource(R.mipmap.no_banner);
        }
        if (!TextUtils.isEmpty(item.getShop_name())) {
            helper.setText(R.id.tv_name, item.getShop_name());
        } else {
            // Rows are recycled, so the name and address are reset to empty text; otherwise a shop
            // with no value would show the previous shop's text.
            helper.setText(R.id.tv_name, "");
        }
        if (!TextUtils.isEmpty(item.getShop_addr())) {
            helper.setText(R.id.tv_address, item.getShop_addr());
        } else {
            helper.setText(R.id.tv_address, "");
        }
        if (!TextUtils.isEmpty("" + item.getDistance())) {
            helper.setText(R.id.tv_distance, SBStoreSearchListAdapter.distanceText(item.getDistance()));
        }
        List<String> tags = new ArrayList<>();
        FlowLayout flowLayout = (FlowLayout) helper.getView(R.id.flow_tag);
        // For example, "A,B" becomes ["A","B"] and "A" becomes ["A"], while "A," also gives ["A"]
        // because split drops trailing empty strings; Arrays.asList returns a fixed-size list,
        // which is fine since setTags only reads it.
        if (!TextUtils.isEmpty(item.getShop_tag())) {
            if (item.getShop_tag().contains(",")){
                tags = Arrays.asList(item.getShop_tag().split(","));
            }else {
                tags.add(item.getShop_tag());
            }
        } else {
            tags.add("好用");
            tags.add("精品");
            tags.add("优质");
            tags.add("质量保证");
        }
        setTags(flowLayout, tags);
        // A new click listener replaces the one from the row's previous item on every bind, and
        // helper.getPosition() is read when the click happens, so the reported position is the
        // row's position at click time.
        helper.getView(R.id.ll_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemChildClickListener.setOnItemClickListener(0, helper.getPosition(), helper.getView(R.id.ll_parent));
            }
        });
    }

    /**
     * Empties the layout, then inflates one item_tags view per string with an 18dp height, a 10dp
     * right margin and 5dp horizontal padding; a null or empty list hides the layout with GONE
     * instead.
     */
    private void setTags(FlowLayout layout, List<String> datas) {
        // The background array and the color array are indexed in parallel, so tag i always gets
        // background and text color from the same slot.
        Integer[] tag_bg = new Integer[]{
                R.drawable.bg_tag1,
                R.drawable.bg_tag2,
                R.drawable.bg_tag3,
                R.drawable.bg_tag4};

        Integer[] tag_bg_color = new Integer[]{
                R.color.bg_tag1,
                R.color.bg_tag2,
                R.color.bg_tag3,
                R.color.bg_tag4};
        // The FlowLayout belongs to a recycled row, so old tags must be removed first or they
        // would pile up from earlier binds.
        if (layout.getChildCount() != 0) {
            layout.removeAllViews();
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,      //WRAP_CONTENT
                AppUtils.dip2px(activity, 18));         //每个TextView的宽高
        lp.setMargins(0, 0, AppUtils.dip2px(activity, 10), 0);   //TextView之间的间隔

        if (datas != null && datas.size() > 0) {
            layout.setVisibility(View.VISIBLE);
            for (int i = 0; i < datas.size(); i++) {
                RelativeLayout view = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.item_tags, null);
                TextView tv_tag = (TextView) view.findViewById(R.id.tv_tags);

                tv_tag.setText(datas.get(i));
                // cycle through the tag styles when there are more tags than styles
                tv_tag.setBackgroundResource(tag_bg[i % tag_bg.length]);
                // Example: with six tags, indices 4 and 5 wrap to styles 0 and 1 through i % 4.
                tv_tag.setTextColor(activity.getResources().getColorStateList(tag_bg_color[i % tag_bg_color.length]));
                tv_tag.setPadding(AppUtils.dip2px(activity, 5), 0, AppUtils.dip2px(activity, 5), 0);
                layout.addView(view, lp);

            }
        } else {
            layout.setVisibility(View.GONE);
        }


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
