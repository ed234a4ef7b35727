/*
 * Binds shop search results to list rows, showing each shop's image, name, address, formatted
 * distance and a strip of colored tag chips, and passes row taps to the listener given at
 * construction. For every bound row, convert fills the text views, loads or resets the image,
 * turns the comma-separated tag string into a list and hands it to setTags, which rebuilds the
 * FlowLayout from scratch. The held Activity serves Glide, view inflation, dp conversion and color
 * lookup.
 */
package com.prinevia.shengba.project.home.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SBStoreSearchListAdapter extends BaseQuickAdapter<AppShopListEntity.ResBean.DataBean, BaseViewHolder> {

    private int position;
    /**
     * Receives every row tap and must be non-null, since the click handler calls it without a
     * check.
     */
    private OnItemChildClickListener onItemChildClickListener;
    private Activity activity;

    public SBStoreSearchListAdapter(Activity activity, int layoutResId, List<AppShopListEntity.ResBean.DataBean> data, OnItemChildClickListener onItemChildClickListener) {
        super(layoutResId, data);
        this.activity = activity;
        this.onItemChildClickListener = onItemChildClickListener;
    }

    /** 距离（米）：不足 1000 米按米，否则按公里 */
    public static String distanceText(double distance) {
        // Example: 999 gives "999.00m", while 1000 fails this test and gives "1.00km", and 2500
        // gives "2.50km"; both branches keep two decimals with half-up rounding.
        if (distance < 1000) {
            return new BigDecimal(distance).setScale(2, RoundingMode.HALF_UP) + "m";
        }
        return new BigDecimal(distance / 1000).setScale(2, RoundingMode.HALF_UP) + "km";
    }

    @Override
    protected void convert(final BaseViewHolder helper, AppShopListEntity.ResBean.DataBean item) {

        SimpleDraweeView img = helper.getView(R.id.img);
        // An empty or null URL skips loading and resets the view, so a recycled row never keeps
        // the previous shop's picture.
        if (!TextUtils.isEmpty(item.getMain_img())) {
            // The no_banner image shows while loading and replaces a failed load.
            Glide.with(activity)
                    .load(item.getMain_img())
                    .apply(new RequestOptions().placeholder(R.mipmap.no_banner).error(R.mipmap.no_banner))
                    .into(img);
        } else {
            // Cancels any request still pending for this reused view before setting the fallback
            // image, so a late load from an earlier item cannot overwrite it.
            Glide.with(activity).clear(img);
            img.setImageResource(R.mipmap.no_banner);
        }
        if (!TextUtils.isEmpty(item.getShop_name())) {
            helper.setText(R.id.tv_name, item.getShop_name());
        } else {
            // Empty text is set explicitly because the row view is reused and would otherwise keep
            // the last shop's name; the address below follows the same rule.
            helper.setText(R.id.tv_name, "");
        }

        if (!TextUtils.isEmpty(item.getShop_addr())) {
            helper.setText(R.id.tv_address, item.getShop_addr());
        } else {
            helper.setText(R.id.tv_address, "");
        }
        if (!TextUtils.isEmpty(item.getDistance() + "")) {
            helper.setText(R.id.tv_distance, distanceText(item.getDistance()));
        }
        List<String> tags = new ArrayList<>();
        FlowLayout flowLayout = helper.getView(R.id.flow_tag);

        // A tag string with commas becomes one tag per piece, so "a,b" gives two tags; without a
        // comma it is a single tag, and an empty or null string falls back to four fixed default
        // tags.
        if (!TextUtils.isEmpty(item.getShop_tag())) {
            if (item.getShop_tag().contains(",")) {
                // Arrays.asList returns a fixed-size list, so nothing may be added to tags after
                // this branch.
                tags = Arrays.asList(item.getShop_tag().split(","));
            } else {
                tags.add(item.getShop_tag());
            }
        } else {
            tags.add("好用");
            tags.add("精品");
            tags.add("优质");
            tags.add("质量保证");
        }
        setTags(flowLayout, tags);
        // The listener is replaced on each bind, and the position is read at tap time, so it
        // reflects the row's current place rather than its place at bind.
        helper.getView(R.id.ll_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always reports type 0 together with the row view.
                onItemChildClickListener.setOnItemClickListener(0, helper.getPosition(), helper.getView(R.id.ll_parent));
            }
        });
    }

    public int getCurrentPosition() {
        return position;
    }


    /**
     * Rebuilds the chips for one row, giving each chip an 18dp height, a 10dp right gap and 5dp
     * side padding.
     */
    private void setTags(FlowLayout flowLayout, List<String> tags) {
        Integer[] bgColors = {R.drawable.bg_tag1, R.drawable.bg_tag2, R.drawable.bg_tag3, R.drawable.bg_tag4};
        Integer[] FontColos = {R.color.bg_tag1, R.color.bg_tag2, R.color.bg_tag3, R.color.bg_tag4};
        // Old chips are removed first because the FlowLayout belongs to a reused row and would
        // otherwise pile up tags from earlier items.
        if (flowLayout.getChildCount() != 0) {
            flowLayout.removeAllViews();
        }
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AppUtils.dip2px(activity, 18));
        tvParams.setMargins(0, 0, AppUtils.dip2px(activity, 10), 0);
        if (tags != null && tags.size() > 0) {
            flowLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < tags.size(); i++) {
                RelativeLayout view = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.item_tags, null);
                TextView textView = view.findViewById(R.id.tv_tags);
                textView.setText(tags.get(i));
                // the tag styles repeat when there are more tags than styles
                textView.setBackgroundResource(bgColors[i % bgColors.length]);
                textView.setTextColor(activity.getResources().getColorStateList(FontColos[i % FontColos.length]));
                textView.setPadding(AppUtils.dip2px(activity, 5), 0, AppUtils.dip2px(activity, 5), 0);
                flowLayout.addView(view, tvParams);
            }
        } else {
            // An empty or null list hides the whole strip instead of leaving blank space.
            flowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Callback for row taps; this adapter always passes 0 as the type.
     */
    public interface OnItemChildClickListener {
        void setOnItemClickListener(int type, int position, View view);
    }
}
