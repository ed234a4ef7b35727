package com.prinevia.shengba.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 权限请求工具类
 */
public class PermissionUtils {

    private static String[] PERMISSIONS_CAMERA_AND_STORAGE =
            {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA

            };

    /**
     * Checks if the app has permission to write to device storage and to use the camera
     * <p>
     * If the app does not have them then the user will be prompted to grant permissions
     *
     * @param activity the activity from which permissions are checked
     */
    public static boolean isCameraPermission(final Activity activity, int requestCode) {
        // Check if we have write and camera permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only write-storage and camera are checked, but the request below asks for all three
            // entries of the array, including read-storage.
            int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int camera = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);

            if (permission != PackageManager.PERMISSION_GRANTED || camera != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        activity,
                        PERMISSIONS_CAMERA_AND_STORAGE,
                        requestCode
                );
                // false means the system dialog was started. The outcome arrives in the activity's
                // onRequestPermissionsResult with this requestCode, and the caller has to act
                // there.
                return false;
            } else {
                return true;
            }
        }
        // Below API 23, permissions are granted at install time, so there is nothing to request.
        return true;
    }

}
