/*
 * Lets the user pick a map app to navigate to a latitude/longitude pair. startNav checks which of
 * three map apps are installed, builds a list of display names, and shows a bottom popup in which
 * only the listed entries are made visible. Each entry sends a VIEW intent with a coordinate URI
 * to its app, or to a web map URL for the local entry, and then dismisses the popup. The
 * coordinates are captured by the click listeners.
 */
package com.prinevia.shengba.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.shengba.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MapNavUtils {

        public void startNav(Activity activity ,String lat,String lon){
        showMapSelectPopuwindow(activity,
                getMaps(
                        isInstallByread("com.autonavi.minimap"),
                        isInstallByread("com.baidu.BaiduMap"),
                        isInstallByread("com.google.android.apps.maps")),lat,lon);
    }

    private boolean isInstallByread(String packageName) {
        // Treats an app as installed when its data directory under /data/data exists.
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * Names are added in a fixed order, and the local-map entry is always appended last, so the
     * list from startNav is never empty.
     */
    private List<String> getMaps(boolean gaode, boolean baidu, boolean google) {
        List<String> nameList = new ArrayList<String>();
        if (gaode) {
            nameList.add("高德地图");
        }
        if (baidu) {
            nameList.add("百度地图");
        }
        if (google) {
            nameList.add("谷歌地图");
        }
        nameList.add("本机地图");
        return nameList;
    }
    private void openGaoDeNavi(Activity activity,String lat, String lon) {
        // lat and lon are concatenated without encoding, so they must already be plain decimal
        // strings such as "31.23".
        String amapUri = "androidamap://navi?sourceApplication="
                + "yitu8_driver" 
                + "&lat=" + lat + "&lon=" + lon + "&dev=" + 1
                + "&style=" + 0;
        Intent intent = new Intent("android.intent.action.VIEW",
                android.net.Uri.parse(amapUri));
        intent.addCategory("android.intent.category.DEFAULT");
        // setPackage limits the intent to that one app instead of offering a chooser.
        intent.setPackage("com.autonavi.minimap");

        activity.startActivity(intent);
    }
    private void openBaiduNavi(Activity activity,String lat, String lon) {
                // Any failure, such as the app not being present, is only printed, so the user
                // gets no message.
                try {
            String url = "baidumap://map/navi?location="
                    + lat + ","
                    + lon + "&type=TIME";
            Intent intent = new Intent("android.intent.action.VIEW",
                    android.net.Uri.parse(url));
            intent.setPackage("com.baidu.BaiduMap");
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openWebGoogleNavi(Activity activity,String lat, String lon) {
        // No package is set, so any app that handles http URLs, such as a browser, can open this;
        // the local-map entry uses it.
        String uriString = "http://ditu.google.cn/maps?hl=zh&mrt=loc&q="
                    + lat + "," + lon;
        Intent intent = new Intent(
                    "android.intent.action.VIEW", android.net.Uri.parse(uriString));
        activity.startActivity(intent);
    }
    // 谷歌地图
    private void openGoogleNavi(Activity activity,String lat, String lon) {
        try {
            String uri = "google.navigation:q="+ lat + "," + lon + 
            "&mode=d";
            Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(uri));
            intent.setPackage("com.google.android.apps.maps");
            activity.startActivity(intent);
        } catch (Exception e) {
            AppUtils.makeToast(activity, "您的手机暂不支持该操作");
            e.printStackTrace();
        }
    }

private void showMapSelectPopuwindow(Activity context, List<String> datas, String lat , String lon) {
        // Nothing is shown for a null or empty list.
        if (datas == null || datas.size() == 0) {
            return;
        }
        View mPopupView = LayoutInflater.from(context).inflate(R.layout.nav_map_popwindow, null);
        final PopupWindow m_popupWindow = new PopupWindow(mPopupView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Measures the content with no size limits before the popup is shown.
        m_popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        m_popupWindow.setBackgroundDrawable(new BitmapDrawable());
        m_popupWindow.setOutsideTouchable(true);
        m_popupWindow.setTouchable(true);
        // A focusable popup receives key events, so the back key can dismiss it.
        m_popupWindow.setFocusable(true);
        m_popupWindow.setAnimationStyle(R.style.dialogPopUpAnim);// 动画效果

        final LinearLayout baidu = (LinearLayout) mPopupView.findViewById(R.id.bd);
        baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBaiduNavi(context,lat,lon);
                m_popupWindow.dismiss();
            }
        });
        final LinearLayout gaode = (LinearLayout) mPopupView.findViewById(R.id.gd);
        gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGaoDeNavi(context,lat,lon);
                m_popupWindow.dismiss();
            }
        });
        final LinearLayout local = (LinearLayout) mPopupView.findViewById(R.id.bj);
        local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebGoogleNavi(context,lat,lon);
                m_popupWindow.dismiss();
            }
        });
        LinearLayout google = (LinearLayout) mPopupView.findViewById(R.id.gg);
        google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGoogleNavi(context,lat, lon);
                m_popupWindow.dismiss();
            }
        });
        MyLog.e("tyb", "datas= " + datas.toString());

        // Matching uses contains against the names added by getMaps; only matched entries are set
        // VISIBLE, and any other entry keeps the visibility from the layout.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).contains("高德地图")) {
                gaode.setVisibility(View.VISIBLE);
            }
            if (datas.get(i).contains("百度地图")) {
                baidu.setVisibility(View.VISIBLE);
            }
            if (datas.get(i).contains("谷歌地图")) {
                google.setVisibility(View.VISIBLE);
            }
            if (datas.get(i).contains("本机地图")) {
                local.setVisibility(View.VISIBLE);
            }
        }


        FrameLayout rl = (FrameLayout) mPopupView.findViewById(R.id.parent);
        // The popup fills the screen, so a tap on the background parent view closes it.
        rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_popupWindow.dismiss();
            }
        });

        View v = mPopupView.findViewById(R.id.cancle);
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_popupWindow.dismiss();
            }
        });

        if (!m_popupWindow.isShowing()) {
            // Anchored to the bottom and centred horizontally, with no offset.
            m_popupWindow.showAtLocation(mPopupView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
}
