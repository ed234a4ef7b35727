/*
 * Starts an APK download as soon as it is constructed and shows the progress on a
 * FlikerProgressBar. The configuration has the download library open the install screen when the
 * download finishes. The listener resets the bar on start, cancel and error, scales it to the
 * reported total while downloading, and fills it on completion.
 */
package com.prinevia.mighty.utils;

import android.app.Activity;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnDownloadListener;
import com.azhon.appupdate.manager.DownloadManager;
import com.prinevia.mighty.widget.FlikerProgressBar;

import java.io.File;

/**
 * 应用内升级：后台下载新版APK，进度显示在进度条上，下载完成后打开安装界面
 */
public class AppDownloadUtils {

    public AppDownloadUtils(final Activity activity, String apkUrl, final FlikerProgressBar progressBar) {
        UpdateConfiguration configuration = new UpdateConfiguration()
                //下载完成自动跳转安装页面
                .setJumpInstallPage(true)
                .setOnDownloadListener(new OnDownloadListener() {
                    @Override
                    public void start() {
                        progressBar.setProgress(0);
                    }

                    @Override
                    public void downloading(int max, int progress) {
                        // Progress is applied only once a positive total is known, so the bar is
                        // never given a maximum of zero.
                        if (max > 0) {
                            progressBar.setMax(max);
                            progressBar.setProgress(progress);
                        }
                    }

                    @Override
                    public void done(File apk) {
                        progressBar.setProgress(progressBar.getMax());
                    }

                    @Override
                    public void cancel() {
                        progressBar.setProgress(0);
                    }

                    @Override
                    public void error(Exception e) {
                        e.printStackTrace();
                        progressBar.setProgress(0);
                        AppUtils.makeToast(activity, "下载失败，请稍后再试");
                    }
                });
        // The file provider authority is the package name plus ".fileprovider", so a provider with
        // that authority should be declared for the finished APK to be handed to the installer.
        DownloadManager.getInstance(activity)
                .setApkName("update.apk")
                .setApkUrl(apkUrl)
                .setAuthorities(activity.getPackageName() + ".fileprovider")
                .setConfiguration(configuration)
                .download();
    }
}
