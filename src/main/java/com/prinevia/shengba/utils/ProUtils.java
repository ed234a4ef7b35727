/*
 * Configures a pull-to-refresh frame with a MaterialHeader: a four-color spinner, a full-width
 * header with 15dp vertical padding, a one-second minimum loading time and content that stays
 * pinned while refreshing.
 */
package com.prinevia.shengba.utils;

import android.content.Context;

import com.prinevia.mighty.utils.AppUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

/**
 * 下拉刷新框架加载工具
 */
public class ProUtils {

    public static void initFrameHeader(PtrFrameLayout frame, Context mContext) {
        final MaterialHeader header = new MaterialHeader(mContext);
        int[] colors = new int[]{
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light
        };
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, AppUtils.dip2px(mContext, 15), 0, AppUtils.dip2px(mContext, 15));
        frame.setLoadingMinTime(1000);   //最小加载时间
        // Time in milliseconds the header takes to close once the refresh completes.
        frame.setDurationToCloseHeader(500);
        frame.setPinContent(true);  //刷新时内容固定不动
        frame.setHeaderView(header);
        // Registering the header as a UI handler lets it receive pull and refresh state changes;
        // setHeaderView alone only places it.
        frame.addPtrUIHandler(header);
    }
}
