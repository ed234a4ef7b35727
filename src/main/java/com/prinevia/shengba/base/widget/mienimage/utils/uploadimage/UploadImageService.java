/*
 * Runs as a started Android service that reads a string extra named "bitmapToBase64" from each
 * start intent and writes it to the log. Logging at creation, start and destruction traces the
 * service's lifecycle.
 */
package com.prinevia.shengba.base.widget.mienimage.utils.uploadimage;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.prinevia.mighty.utils.MyLog;

public class UploadImageService extends Service {
    private static final String TAG = "UploadImageService";
    public static final String ACTION = "com.prinevia.shengba.base.widget.mienimage.utils.uploadimage.UploadImageService";

    @Override
    public void onCreate() {
        MyLog.e(TAG, "ServiceDemo onCreate");
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        MyLog.e(TAG, "ServiceDemo onBind");
        // Returning null means clients cannot bind, so the service is only usable through
        // startService.
        return null;
    }


    @SuppressWarnings("deprecation")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MyLog.e(TAG, "ServiceDemo onStartCommand");

        // 系统重启服务时 intent 为 null
        String base = intent == null ? null : intent.getStringExtra("bitmapToBase64");

        MyLog.eLong(TAG, "bitmapToBase64="+base);

        // The base Service implementation returns a sticky start mode, so the system may recreate
        // the service and redeliver a null intent, which the check above handles.
        return super.onStartCommand(intent, flags, startId);
    }

    private void uploadImage(String base) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLog.e(TAG, "--------onDestroy--------");
    }


}
