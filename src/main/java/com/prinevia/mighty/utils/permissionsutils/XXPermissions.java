/*
 * Runs a runtime permission request built in steps. with wraps an Activity, and permission calls
 * add names to a list. request either answers at once or adds a headless PermissionFragment that
 * asks the system. The fragment's result handler splits the list into granted and denied, reports
 * through OnPermission and removes itself.
 */
package com.prinevia.mighty.utils.permissionsutils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 动态权限申请，结果经无界面 Fragment 回调
 */
public class XXPermissions {

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    /**
     * Names accumulate across calls and duplicates are kept. A single array argument binds to this
     * overload, while two or more arrays go through the group overload below.
     */
    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public XXPermissions permission(String[]... groups) {
        for (String[] group : groups) {
            permission(group);
        }
        return this;
    }

    public void request(OnPermission callback) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            // Only permissions that are both ungranted and dangerous are asked for; the rest count
            // as granted.
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED && isDangerous(p)) {
                denied.add(p);
            }
        }
        if (denied.isEmpty()) {
            // There is nothing to ask, so the whole list is reported with isAll true and no
            // fragment is created.
            callback.hasPermission(permissions, true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, PermissionFragment.class.getName()).commitAllowingStateLoss();
        // Executing the pending add attaches the fragment at once, which requestPermissions on the
        // next line needs.
        activity.getFragmentManager().executePendingTransactions();
        fragment.requestPermissions(denied.toArray(new String[0]), 1025);
    }

    // 普通权限及特殊权限视为已授予
    private boolean isDangerous(String permission) {
        try {
            return activity.getPackageManager().getPermissionInfo(permission, 0).getProtection() == android.content.pm.PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown permission name is treated as dangerous, so it is still sent to the
            // system.
            return true;
        }
    }

    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startPermissionActivity(Activity activity, List<String> denied) {
        gotoPermissionSettings(activity);
    }

    public static class PermissionFragment extends Fragment {
        List<String> permissions;
        OnPermission callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] requested, int[] grantResults) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean quick = false;
            for (String p : permissions) {
                // A permission missing from the requested array was skipped by request because it
                // was already granted or not dangerous, so it is reported as granted.
                if (getActivity().checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED || !Arrays.asList(requested).contains(p)) {
                    granted.add(p);
                } else {
                    denied.add(p);
                    // quick becomes true if any denied permission has no rationale to show, which
                    // the system reports e.g. after the user chose not to be asked again.
                    quick |= !shouldShowRequestPermissionRationale(p);
                }
            }
            if (!granted.isEmpty()) {
                // With a partial grant both callbacks run: hasPermission with isAll false first,
                // then noPermission.
                callback.hasPermission(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.noPermission(denied, quick);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
