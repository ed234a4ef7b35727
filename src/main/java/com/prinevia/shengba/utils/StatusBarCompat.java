/*
 * Sets an activity's status bar either to the app's red with light icons or to white with dark
 * icons.
 */
package com.prinevia.shengba.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import com.prinevia.shengba.R;

/**
 * 状态栏颜色
 */
public class StatusBarCompat {

    public static void setStatusBarColor(Activity activity) {
        Window window = activity.getWindow();
        window.setStatusBarColor(activity.getResources().getColor(R.color.zz_app_red_color));
        // Resetting to SYSTEM_UI_FLAG_VISIBLE clears the light-status-bar flag left by
        // setStatusBarColorWhite, along with any other system UI flags on the decor view.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public static void setStatusBarColorWhite(Activity activity) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.WHITE);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
