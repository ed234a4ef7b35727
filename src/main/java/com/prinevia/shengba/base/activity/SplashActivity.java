/*
 * Launch screen. initView stores a device id once, and initData checks the network: with none it
 * shows a message and goes no further, otherwise it requests permissions. Once permissions are
 * granted, fully or partly, it waits 500 ms and opens the home screen if the guide flag is "true",
 * or the guide page otherwise. A denial shows a message instead, and a permanent denial also opens
 * the app's permission settings.
 */
package com.prinevia.shengba.base.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.NetworkManager;
import com.prinevia.mighty.utils.SharePreUtils;
import com.prinevia.mighty.utils.permissionsutils.OnPermission;
import com.prinevia.mighty.utils.permissionsutils.Permission;
import com.prinevia.mighty.utils.permissionsutils.XXPermissions;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.home.activity.HomeActivity;

import java.util.List;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        // The id is generated only while the stored value is empty, so it stays the same across
        // launches.
        if (TextUtils.isEmpty(SharePreUtils.getDeviceId(ConstantUtils.CONSTS.DeviceID, this))) {
            SharePreUtils.saveDeviceId(AppUtils.getUniquePsuedoID(), ConstantUtils.CONSTS.DeviceID, this);
        }
    }


    @Override
    public void initData() {

        // With no network only a toast is shown, and no navigation happens from this screen.
        if (NetworkManager.getNetWorkState(this) == NetworkManager.NETWORK_NONE) {
            AppUtils.makeToast(this, "您还未接入网络，请检查网络设置");
        } else if (NetworkManager.getNetWorkState(this) == NetworkManager.NETWORK_MOBILE) {
            requestPermission();

        } else requestPermission();
    }

    @Override
    public void initListener() {

    }


    public void requestPermission() {
        XXPermissions.with(this)
                .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                .permission("android.permission.INTERNET")
                .permission("android.permission.ACCESS_NOTIFICATION_POLICY")
                .permission("android.permission.ACCESS_FINE_LOCATION")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {

                        // all is false when only some permissions were granted; the flow still
                        // goes on to navigate.
                        if (!all) {
                            showToast("获取权限成功，部分权限未正常授予");
                        }

                        // The 500 ms delay keeps the splash visible briefly before it leaves.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                defaultJump();
                            }
                        }, 500);

                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // quick marks a permanent denial; neither denial branch navigates away.
                        if (quick) {
                            showToast("被永久拒绝授权，请手动授予权限");
                            //如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.gotoPermissionSettings(context);

                        } else {
                            showToast("获取权限失败");
                        }
                    }
                });
    }


    private void defaultJump() {
        Intent intent = new Intent();
        // Only the exact string "true" leads to the home screen, and any other stored value,
        // including null, leads to the guide page.
        intent.setClass(SplashActivity.this, "true".equals(SharePreUtils.getLinkPageInfo(ConstantUtils.CONSTS.appLinked, this)) ? HomeActivity.class : GuidePageActivity.class);

        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.samecolor_fade_in, R.anim.samecolor_fade_out);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
