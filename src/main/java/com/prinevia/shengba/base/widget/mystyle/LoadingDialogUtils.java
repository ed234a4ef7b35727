/*
 * Builds a loading dialog for an activity, styled with fixed sizes and colours from the app's
 * resources, with a dismiss listener attached.
 */
package com.prinevia.shengba.base.widget.mystyle;

import android.app.Activity;
import android.os.Handler;

import com.prinevia.shengba.R;

public class LoadingDialogUtils {

    /**
     * Each call builds a new dialog; the activity must be non-null because its resources supply
     * every colour, and touching outside cancels the dialog.
     */
    public static MProgressDialog getProgress(Activity activity){
        return new MProgressDialog.Builder(activity)
                .isCanceledOnTouchOutside(true)
                .setBackgroundWindowColor(activity.getResources().getColor(R.color.black_80))
                .setBackgroundViewColor(activity.getResources().getColor(R.color.white))
                .setCornerRadius(20)
                .setStrokeColor(activity.getResources().getColor(R.color.gray))
                .setStrokeWidth(2)
                .setProgressColor(activity.getResources().getColor(R.color.white))
                .setProgressWidth(3)
                .setProgressRimColor(activity.getResources().getColor(R.color.zz_app_red_color))
                .setProgressRimWidth(2)
                .setTextColor(activity.getResources().getColor(R.color.zz_app_red_color))
                .setOnDialogDismissListener(new MProgressDialog.OnDialogDismissListener() {
                    @Override
                    public void dismiss() {
                        // The no-argument Handler binds to the calling thread's Looper, so the
                        // dismiss callback must run on a thread that has one, such as the main
                        // thread.
                        Handler handler = new Handler();
                        handler.removeCallbacksAndMessages(null);
                    }
                }).build();
    }
}
