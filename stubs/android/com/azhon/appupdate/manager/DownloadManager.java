// Stand-in for azhon appupdate's DownloadManager (not served by any registry here): given a version name, first shows
// the update dialog (version, description, an update button; not dismissable when the upgrade is forced); then
// downloads the APK from its URL into the app's cache, reports progress to the configured listener and opens the
// installer.
package com.azhon.appupdate.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import androidx.core.content.FileProvider;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnButtonClickListener;
import com.azhon.appupdate.listener.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {

    /** 升级按钮的底色 */
    private static final int DIALOG_BUTTON_COLOR = 0xFFF0503C;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String apkName;
    private String apkUrl;
    private String authorities;
    private String apkVersionName;
    private String apkDescription;
    private UpdateConfiguration configuration = new UpdateConfiguration();

    private DownloadManager(Context context) {
        this.context = context;
    }

    /** The screen that asks: the update dialog shows on it. */
    public static DownloadManager getInstance(Context context) {
        // Each call builds a new manager here, so settings made on one instance do not carry over
        // to the next. The library hands back one shared instance.
        return new DownloadManager(context);
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    /**
     * The icon is ignored because this stub shows no download notification.
     */
    public DownloadManager setSmallIcon(int smallIcon) {
        return this;
    }

    public DownloadManager setShowNewerToast(boolean showNewerToast) {
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    /**
     * The version code is ignored, so the dialog in download() opens whenever a version name is
     * set. The library opens it only when this code is above the installed app's.
     */
    public DownloadManager setApkVersionCode(int apkVersionCode) {
        return this;
    }

    public DownloadManager setApkVersionName(String apkVersionName) {
        this.apkVersionName = apkVersionName;
        return this;
    }

    public DownloadManager setAuthorities(String authorities) {
        this.authorities = authorities;
        return this;
    }

    public DownloadManager setApkDescription(String apkDescription) {
        this.apkDescription = apkDescription;
        return this;
    }

    /** With a version name, the update dialog first: its button tells the button listener and starts the download. */
    public void download() {
        if (apkVersionName == null) {
            start();
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + apkVersionName)
                .setMessage(apkDescription)
                .setCancelable(!configuration.isForcedUpgrade())
                .setPositiveButton("立即升级", (d, which) -> {
                    OnButtonClickListener buttonListener = configuration.getButtonClickListener();
                    if (buttonListener != null) buttonListener.onButtonClick(0); // 0：升级按钮
                    start();
                })
                .show();
        Button update = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        update.setBackgroundColor(DIALOG_BUTTON_COLOR);
        update.setTextColor(configuration.getDialogButtonTextColor());
    }

    private void start() {
        OnDownloadListener listener = configuration.getOnDownloadListener();
        new Thread(() -> {
            File apk = new File(context.getCacheDir(), apkName);
            try {
                handler.post(listener::start);
                HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
                int max = conn.getContentLength();
                int progress = 0;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] b = new byte[8192];
                    for (int n; (n = in.read(b)) > 0; ) {
                        out.write(b, 0, n);
                        progress += n;
                        final int p = progress;
                        handler.post(() -> listener.downloading(max, p));
                    }
                }
                handler.post(() -> {
                    listener.done(apk);
                    if (configuration.isJumpInstallPage()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW)
                                .setDataAndType(FileProvider.getUriForFile(context, authorities, apk), "application/vnd.android.package-archive")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.getApplicationContext().startActivity(intent);
                    }
                });
            } catch (Exception e) {
                handler.post(() -> listener.error(e));
            }
        }).start();
    }
}
