/*
 * Holds a bottom wheel-picker popup that reports the chosen index through OnWheelViewClick, and a
 * global click throttle. The popup fills the screen, is anchored to the activity's content view,
 * and closes on confirm, cancel or a tap above its panel. isFastClick keeps its last-call time in
 * a static field shared by every caller.
 */
package com.prinevia.shengba.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinevia.shengba.R;
import com.prinevia.shengba.wheelview.ArrayWheelAdapter;
import com.prinevia.shengba.wheelview.WheelView;

import java.util.ArrayList;

@SuppressLint("ClickableViewAccessibility")
public class Util {
    /**
     * 底部弹出的滚轮选择窗口
     */
    public static void alertBottomWheelOption(final Context mContext, String title, ArrayList<?> alUserOption, OnWheelViewClick onWheelViewClick) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with a null parent, so the root's own layout params are ignored; the size comes
        // from the popup's MATCH_PARENT width and height.
        View view = inflater.inflate(R.layout.layout_bottom_wheel_option, null);
        final PopupWindow popupWindow = new PopupWindow();
        TextView btnSure = (TextView) view.findViewById(R.id.btnSure);
        TextView tvText = (TextView) view.findViewById(R.id.tvText);
        tvText.setText(title);
        final WheelView wv_option = (WheelView) view.findViewById(R.id.wv_option);
        // Items are shown through ArrayWheelAdapter; the index passed back on confirm is a
        // position in alUserOption.
        wv_option.setAdapter(new ArrayWheelAdapter(alUserOption));
        wv_option.setCyclic(false);
        wv_option.setTextSize(16);
        btnSure.setOnClickListener(new OnClickListener() {
            /**
             * 选择
             */
            @Override
            public void onClick(View v) {
                // The popup is dismissed first, then the callback receives the confirm button and
                // the wheel's current index.
                popupWindow.dismiss();
                onWheelViewClick.onClick(v, wv_option.getCurrentItem());
            }
        });

        view.findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener() {
            /**
             * 取消
             */
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ll_container's top marks where the panel starts; a finger lifted above it
                // dismisses the popup.
                int height = v.findViewById(R.id.ll_container).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    if (y < height) {
                        popupWindow.dismiss();
                    }
                }
                // Returning true consumes every touch on the root, including presses that do not
                // dismiss.
                return true;
            }
        });
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // mContext must be an Activity: it is cast to one to find the content view, whose first
        // child anchors the popup.
        ViewGroup parent = (ViewGroup) ((Activity) mContext).findViewById(android.R.id.content);
        View rootView = parent.getChildAt(0);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }


    public interface TimerPickerCallBack {

        void onTimeSelect(String date);

    }

    /**
     * 滚轮选择窗口的确定回调
     */
    public interface OnWheelViewClick {
        void onClick(View view, int checkedIndex);
    }

    /**
     * Time of the previous isFastClick call in milliseconds; it starts at 0, so the first call
     * returns true.
     */
    private static long lastClickTime;

    private static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * @description 防止重复点击，距上次点击不少于1秒时返回true
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // The stamp updates even when false is returned: calls at t, t+500 ms and t+1200 ms give
        // true, false, false, because the third is measured from the second.
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }
}
