/*
 * Backs the settings screen: initView binds the rows and shows the exit button only when a token
 * is stored, initData fills the user name, cache size and version labels, and onResume refreshes
 * the phone label from stored user info. Each row click in onClick opens another screen, asks for
 * confirmation through DialogHelper, or starts the permission request that leads to the update
 * step. Cache clearing runs deleteFile on the main thread and reports back through mHandler, and
 * the two share the isdelete flag. Leaving by the back row, the back key or a finished logout sets
 * result code 666 with an empty Intent.
 */
package com.prinevia.shengba.project.mine.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinevia.mighty.utils.ACache;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.BitmapUtils;
import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.utils.SharePreUtils;
import com.prinevia.mighty.widget.dialog.DialogHelper;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.common.activity.H5ActiveActivity;
import com.prinevia.shengba.project.login.activity.WXLoginActivity;
import com.prinevia.shengba.project.mall.bean.SBCommonBean;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.DataCleanManager;
import com.prinevia.shengba.utils.DeviceUtils;
import com.prinevia.shengba.utils.FileUtils;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.utils.ZZAppupdateDialogUtils;

import java.io.File;

/**
 * 设置页面
 */
public class DZSetActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_cache;
    private RelativeLayout rl_back;
    private BitmapUtils bitmapUtils;
    public static final int updateUserNameCode = 101;
    public static final int updateUserHeadImage = 112;
    public static final int chooseUserHeadImage = 222;

    private String bitmapToBase64;
    private String nickName;
    private TextView tvUserName;
    private LinearLayout ll_user_Logout, ll_suggestion, ll_updata_pay, ll_bind_alipay, ll_bind_phone, ll_user_agreement, ll_privacy_protocol;
    private ACache mCache;
    private LinearLayout ll_clear_cache, ll_if_update, ll_bind_pay;
    /**
     * Root folder under the SD path whose size is shown in tv_cache; it is built in initData and
     * handed to deleteFile by the clear-cache dialog.
     */
    private File cachefile;

    private TextView tv_version, tv_exit, tv_current_version, tv_isnew;
    /**
     * Reset to false at each deleteFile step and set to true by the first success message handled,
     * so a run that queues several success messages shows the toast and writes 0M only once.
     */
    private boolean isdelete;
    private TextView tvUserPhone;

    private int versionCode;
    /**
     * Passed to the update dialog from onActivityResult together with appDescription, versionName
     * and appPath.
     */
    private boolean isMustUpdate;
    private String appDescription;
    private String versionName;
    private String appPath;

    /**
     * Created without a Looper argument, so it runs on the thread that builds the activity;
     * deleteFile posts 0 when the cache folder does not exist and 1 after it empties a directory
     * that had children.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(getApplicationContext(), "已经很干净啦~", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // Messages are handled only after the whole recursive deleteFile call returns,
                    // so the first 1 finds isdelete false and any later ones find it true.
                    if (!isdelete) {
                        isdelete = true;
                        Toast.makeText(getApplicationContext(), "清理成功！", Toast.LENGTH_SHORT).show();
                        tv_cache.setText("0M");
                    }
                    break;
            }
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_dz_set;
    }

    @Override
    public void initView() {
        mCache = ACache.get(this);
        rl_back = (RelativeLayout) $(R.id.rl_back);
        bitmapUtils = new BitmapUtils(context);
        tvUserName = (TextView) $(R.id.tv_user_name);
        ll_bind_alipay = (LinearLayout) $(R.id.ll_bind_alipay);
        ll_updata_pay = (LinearLayout) $(R.id.ll_updata_pay);
        ll_user_Logout = (LinearLayout) $(R.id.ll_user_Logout);
        ll_bind_pay = (LinearLayout) $(R.id.ll_bind_pay);
        ll_bind_phone = (LinearLayout) $(R.id.ll_bind_phone);
        tvUserPhone = (TextView) $(R.id.tv_user_phone);
        ll_clear_cache = (LinearLayout) $(R.id.ll_clear_cache);
        ll_privacy_protocol = (LinearLayout) $(R.id.ll_privacy_protocol);
        ll_user_agreement = (LinearLayout) $(R.id.ll_user_agreement);
        tv_cache = (TextView) $(R.id.tv_cache);
        ll_suggestion = (LinearLayout) $(R.id.ll_suggestion);
        ll_if_update = (LinearLayout) $(R.id.ll_if_update);
        tv_isnew = (TextView) $(R.id.tv_isnew);
        tv_version = (TextView) $(R.id.tv_version);
        tv_current_version = (TextView) $(R.id.tv_current_version);
        tv_exit = (TextView) $(R.id.tv_exit);

        // With no stored token the exit button is INVISIBLE, so it keeps its space in the layout
        // but cannot be seen or tapped.
        if (TextUtils.isEmpty(SharePreUtils.getConfig(ConstantUtils.CONSTS.TOKEN, this))) {
            tv_exit.setVisibility(View.INVISIBLE);
        } else {
            tv_exit.setVisibility(View.VISIBLE);
        }
        ll_bind_phone.setOnClickListener(this);

        ll_bind_alipay.setOnClickListener(this);
        ll_updata_pay.setOnClickListener(this);

        tvUserName.setOnClickListener(this);
        ll_clear_cache.setOnClickListener(this);
        ll_if_update.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        ll_suggestion.setOnClickListener(this);

        tv_exit.setOnClickListener(this);
        ll_bind_pay.setOnClickListener(this);
        ll_privacy_protocol.setOnClickListener(this);
        ll_user_agreement.setOnClickListener(this);
        ll_user_Logout.setOnClickListener(this);
    }

    public void initListener() {


    }

    @Override
    public void initData() {

        // NickName is kept in a field and stuname is shown as the user name; a missing or empty
        // stuname clears the label.
        Intent intent = getIntent();
        nickName = intent.getStringExtra("NickName");
        String contactName = intent.getStringExtra("stuname");
        intent.getStringExtra("Mobile");
        if (!TextUtils.isEmpty(contactName)) {
            tvUserName.setText(contactName);
        } else {
            tvUserName.setText("");
        }

        // 缓存目录
        cachefile = new File(FileUtils.getSDPath() + "/"
                + ConstantUtils.CONSTS.RootDirector + "/" + ConstantUtils.CONSTS.SecondRootDirector + "/");
        // Stays empty if sizing the folder throws, so the label then shows nothing instead of a
        // size.
        String cache = "";
        try {
            cache = DataCleanManager.getFormatSize(DataCleanManager.getFolderSize(cachefile));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_cache.setText(cache);
        setCurrentVersion();
        ifUpdateApp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than once, so a phone number stored while another screen was
        // in front appears when the user returns; an empty value leaves the previous text.
        String userPhone = SharePreUtils.getuserInfo(ConstantUtils.CONSTS.userPhone, this);
        if (!TextUtils.isEmpty(userPhone)) {

            tvUserPhone.setText(userPhone);
        }
    }



    /**
     * Deletes depth first: children are removed by recursive calls before their parent, because
     * File.delete does not remove a directory that still holds entries. A missing path posts
     * message 0 and stops.
     */
    public void deleteFile(File file) {
        if (file.exists() == false) {
            mHandler.sendEmptyMessage(0);
            return;
        } else {
            isdelete = false;
            // A plain file or an empty directory is deleted and the call returns without posting
            // anything, so clearing a root that is an empty directory shows no toast.
            if (file.isFile()) {
                file.delete();
                return;
            }
            if (file.isDirectory()) {
                File[] childFile = file.listFiles();
                // listFiles returns null when the directory cannot be listed; that case is handled
                // like an empty directory.
                if (childFile == null || childFile.length == 0) {
                    file.delete();
                    return;

                }
                for (File f : childFile) {
                    deleteFile(f);
                }
                file.delete();

            }
            // Posted once for each non-empty directory, e.g. a root with two non-empty subfolders
            // posts 1 three times; the isdelete flag in mHandler turns them into one toast.
            mHandler.sendEmptyMessage(1);
        }
    }

    private void setCurrentVersion() {
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // versionCode is kept in a field; both labels use versionName, e.g. 2.1.0 becomes
            // V2.1.0 and APP版本 V2.1.0. A missing package only logs the exception and leaves the
            // labels unchanged.
            versionCode = pinfo.versionCode;
            tv_version.setText("V" + pinfo.versionName);
            tv_current_version.setText("APP版本 V" + pinfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void ifUpdateApp() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 is handled only on API 23 and above, where Settings.canDrawOverlays
        // exists.
        if (requestCode == 10) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean canDrawOverlays = Settings.canDrawOverlays(this);
                String model = DeviceUtils.getModel();
                // A model matching MI either way, e.g. MI 8 containing MI or M being contained in
                // MI, gets false for the overlay flag whatever canDrawOverlays reports; other
                // models get the real value.
                if ("MI".contains(model) || model.contains("MI")) {
                    ZZAppupdateDialogUtils.showZZAppUpdate(false, isMustUpdate, this, appDescription, versionName, appPath);
                } else {
                    ZZAppupdateDialogUtils.showZZAppUpdate(canDrawOverlays, isMustUpdate, this, appDescription, versionName, appPath);
                }
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // updateApp runs on any result for 1001, whether or not the storage permissions were
        // granted.
        if (requestCode == 1001) {
            updateApp();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void updateApp() {
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {

            case R.id.rl_back: //返回
                // 666 with an empty Intent is the same result the back key and a completed logout
                // send.
                setResult(666, new Intent());
                finish();
                break;

            case R.id.ll_bind_alipay: //绑定支付宝
                intent = new Intent(this, WithdrawalsActivity.class);
                startActivity(intent);
                break;


            case R.id.ll_bind_pay: //修改支付密码
                intent = new Intent(this, ResetPayActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_updata_pay:
                intent = new Intent(this, UpdataPayActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_bind_phone: //绑定手机号
                intent = new Intent(this, MineBindPhoneActivity.class);
                startActivity(intent);

                break;

            case R.id.ll_clear_cache:  //清除缓存
                DialogHelper.showConfirmDialog(DZSetActivity.this, "要清除所有缓存数据吗", "取消", "确认", new DialogHelper.LeftButtonClicked() {

                    @Override
                    public void onLeftButtonClicked(View v) {

                    }
                }, new DialogHelper.RightButtonClicked() {
                    @Override
                    public void onRightButtonClicked(View v) {
                        // The ACache store is cleared first, then the SD folder tree is deleted
                        // synchronously inside this click callback.
                        mCache.clear();
                        deleteFile(cachefile);
                    }
                });

                break;
            case R.id.tv_exit:
                DialogHelper.showConfirmDialog(DZSetActivity.this, "确认要退出吗", "取消", "确认", new DialogHelper.LeftButtonClicked() {

                    @Override
                    public void onLeftButtonClicked(View v) {

                    }
                }, new DialogHelper.RightButtonClicked() {
                    @Override
                    public void onRightButtonClicked(View v) {
                        loginOut();
                    }
                });

                break;
            case R.id.ll_if_update://版本升级
                // Below API 23 permissions are granted at install time, so updateApp runs
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Only the write permission is checked, but both read and write are requested;
                    // the answer comes back through onRequestPermissionsResult with code 1001.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(
                                this,
                                new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1001
                        );
                    } else {
                        updateApp();
                    }
                } else {
                    updateApp();
                }
                break;


            case R.id.ll_suggestion:
                // The login prompt appears only when token is empty; with a token this row does
                // nothing here.
                if (TextUtils.isEmpty(token)) {
                    setLoginDialog();
                }
                break;
            case R.id.ll_privacy_protocol://隐私协议

                intent = new Intent(this, H5ActiveActivity.class);
                // The page address travels in the Url extra; the user agreement row below uses the
                // same key with another address.
                intent.putExtra("Url", AppInterfaceUtils.yinsi);
                startActivity(intent);
                break;
            case R.id.ll_user_agreement://用户协议
                intent = new Intent(this, H5ActiveActivity.class);
                intent.putExtra("Url", AppInterfaceUtils.zzAgreement);
                startActivity(intent);

                break;
            case R.id.ll_user_Logout:
                DialogHelper.showLogoutDialog(DZSetActivity.this, new DialogHelper.RightButtonClicked() {

                    @Override
                    public void onRightButtonClicked(View v) {
                    }
                });
                break;


        }
    }

    private void setLoginDialog() {
        // The confirm lambda opens WXLoginActivity with request code 666; the cancel callback does
        // nothing.
        DialogHelper.showConfirmDialog(DZSetActivity.this, "您还未登录，立即登录?", "取消", "确认", new DialogHelper.LeftButtonClicked() {
            @Override
            public void onLeftButtonClicked(View v) {

            }
        }, v -> startActivityForResult(new Intent(context, WXLoginActivity.class), 666));
    }

    /**
     * Sends a GET to the logout endpoint, with a loading dialog shown from onStart until the reply
     * or error. Any parseable reply logs the user out locally, whatever errcode the server
     * returns; only errcode 0 adds the toast.
     */
    public void loginOut() {
        Dialog dialog = DialogHelper.createLoadingDialog(this, "");
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.logout;
        httpUtils.get(url, this, new HttpUtils.HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                if (dialog != null) {
                    dialog.show();
                }
            }

            @Override
            public void onSuccess(String t) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                MyLog.e("tyb", "loginOut=" + t);
                try {
                    SBCommonBean result = new Gson().fromJson(t, SBCommonBean.class);
                    if (result.getErrcode() == 0) {

                        // Both stores are wiped, then TOKEN is written back as an empty string, so
                        // later token checks such as the one in initView read it as logged out.
                        SharePreUtils.clearSharefs("config", DZSetActivity.this);
                        SharePreUtils.clearSharefs("userinfo", DZSetActivity.this);
                        SharePreUtils.saveConfig("", ConstantUtils.CONSTS.TOKEN, DZSetActivity.this);
                        AppUtils.makeToast(DZSetActivity.this, "您已退出登录");
                        Intent intent = new Intent();
                        setResult(666, intent);
                        finish();
                    } else {
                        SharePreUtils.clearSharefs("config", DZSetActivity.this);
                        SharePreUtils.clearSharefs("userinfo", DZSetActivity.this);
                        SharePreUtils.saveConfig("", ConstantUtils.CONSTS.TOKEN, DZSetActivity.this);
                        Intent intent = new Intent();
                        setResult(666, intent);
                        finish();
                    }
                } catch (JsonSyntaxException e) {
                    // A reply that is not valid JSON ends here: the dialog is already dismissed,
                    // no local data is cleared and the screen stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String strMsg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // On a network error the stored login data is left untouched.
                showToast(R.string.network_error);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key is consumed, so the screen finishes with result 666
        // instead of the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && KeyEvent.ACTION_DOWN == event.getAction()) {
            setResult(666, new Intent());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
