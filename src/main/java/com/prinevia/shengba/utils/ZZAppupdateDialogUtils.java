/*
 * Opens the shared update dialog from DialogHelper and wires its three buttons. The left does
 * nothing, the right passes appPath and its view, as a FlikerProgressBar, to a new
 * AppDownloadUtils, and the third opens an app store page and ends the process.
 */
package com.prinevia.shengba.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.prinevia.mighty.utils.AppDownloadUtils;
import com.prinevia.mighty.widget.FlikerProgressBar;
import com.prinevia.mighty.widget.dialog.DialogHelper;

/**
 * 展示软件更新的对话框工具
 */
public class ZZAppupdateDialogUtils {

    public static void showZZAppUpdate(boolean cancelOut, boolean mustUpdate, Activity activity, String content, String versionName, String appPath) {
        DialogHelper.showZZAppUpdate(cancelOut, mustUpdate, activity, content, versionName, new DialogHelper.LeftButtonClicked() {
            @Override
            public void onLeftButtonClicked(View view) {

            }
        }, new DialogHelper.RightButtonClicked() {
            @Override
            public void onRightButtonClicked(View updateBtnFl) {
                // The clicked view must be a FlikerProgressBar, otherwise the cast throws
                // ClassCastException.
                FlikerProgressBar flikerProgressBar = (FlikerProgressBar) updateBtnFl;
                new AppDownloadUtils(activity, appPath, flikerProgressBar);
            }
        }, view -> {
            try {
                String appPackageName = "com.wbkj.multiartplatform";
                String marketPackage = "com.tencent.android.qqdownloader";
                // The market URI is bound to a fixed store package; if no activity can handle it,
                // startActivity throws and the catch opens AppInterfaceUtils.appYYBDownloadUrl as
                // an ACTION_VIEW URL instead.
                Uri uri = Uri.parse("market://details?id=" + appPackageName);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                if (!TextUtils.isEmpty(marketPackage)) {
                    goToMarket.setPackage(marketPackage);
                }
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(goToMarket);
                // System.exit(0) ends the process right after the store is launched, on both
                // paths.
                System.exit(0);
            } catch (Exception e) {
                e.printStackTrace();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(AppInterfaceUtils.appYYBDownloadUrl));
                activity.startActivity(intent);
                System.exit(0);
            }
        });
    }
}
