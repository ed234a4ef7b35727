/*
 * Runs WeChat authorization login and then exchanges the stored WeChat profile for an app token.
 * Tapping the login button disables it, shows the progress dialog and starts authorization through
 * WXEntryActivity. The result arrives as a broadcast with the wxLoginSuccess action, registered in
 * initData and removed in onDestroy; its receiver calls commitWXLogin once while the
 * ifLoginByBroadcast guard is clear. commitWXLogin reads the profile fields that setInfo stored,
 * posts them with the push registration id, and on success saves the token and opens HomeActivity.
 * The back key is blocked on the screen itself, and only the progress dialog's back handling lets
 * the user leave.
 */
package com.prinevia.shengba.project.login.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.utils.SharePreUtils;
import com.prinevia.mighty.widget.dialog.DialogHelper;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.base.app.MyApplication;
import com.prinevia.shengba.project.common.activity.H5ActiveActivity;
import com.prinevia.shengba.project.home.activity.HomeActivity;
import com.prinevia.shengba.project.login.entity.ZZToken;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.BroadcastManager;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

// 接入微信授权登录
public class WXLoginActivity extends BaseActivity {

    private LinearLayout wx_login, ll_rules;
    private TextView tv_rule1;
    private TextView tv_rule2;

    /**
     * Window flags are set here before the layout id is returned. From KitKat a translucent status
     * bar is added; from Lollipop that flag is removed again and content is laid out under a
     * transparent status bar instead, so API 19 and 20 keep only the translucent flag.
     */
    @Override
    public int getLayoutResId() {
        // 设置状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // 内容延伸到状态栏下，状态栏背景透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        return R.layout.activity_wx_login;
    }

    @Override
    public void initView() {
        MyApplication myApplication = (MyApplication) getApplication();
        //标记已显示过登录界面
        MyApplication.setIfHaveShowLoginDialog(true);
        // Back on the progress dialog dismisses it and closes the activity; see keylistener.
        mProgressDialog.getDialog().setOnKeyListener(keylistener);
        wx_login = (LinearLayout) $(R.id.wx_login);
        ll_rules = (LinearLayout) $(R.id.ll_rules);
        tv_rule1 = (TextView) $(R.id.tv_rule1);
        tv_rule2 = (TextView) $(R.id.tv_rule2);
        // setFlags replaces the paint's whole flag set with the underline flag, marking the two
        // agreement links.
        tv_rule1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_rule2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void initData() {
        //注册一个广播,用于微信登录-------------
        BroadcastManager.getInstance(getApplicationContext()).addAction(wxLoginSuccess, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the wxLoginSuccess action triggers a login, and ifLoginByBroadcast drops
                // repeat broadcasts while a request is pending or after it has succeeded.
                if (getIntent() != null) {
                    MyLog.e("wx", "WXLoginActivity=====onReceive==");
                    MyLog.e("Publish", "intent.getAction()==" + intent.getAction());
                    if (wxLoginSuccess.equals(intent.getAction())) {
                        if (ifLoginByBroadcast==false) {
                            ifLoginByBroadcast=true;
                            commitWXLogin();
                        }
                    }
                }
            }
        });
    }

    /**
     * Set just before commitWXLogin runs and cleared only on the server-rejection and
     * network-error paths, so the user can try again after those.
     */
    private boolean ifLoginByBroadcast=false;
    private void commitWXLogin() {
        MyLog.e("dz","commitWXLogin commitWXLogin--------->"+ JPushInterface.getRegistrationID(WXLoginActivity.this));
        //读取微信授权后保存的用户信息
        String wxlogin_unionid_shengba = SharePreUtils.getConfig("wxlogin_unionid_shengba",this);
        // Profile values are read from config under the same keys setInfo writes, so setInfo must
        // have run before the broadcast arrives.
        String wxlogin_openid_shengba = SharePreUtils.getConfig("wxlogin_openid_shengba",this);
        String wxlogin_sex_shengba = SharePreUtils.getConfig("wxlogin_sex_shengba",this);
        String wxlogin_headimgurl_shengba = SharePreUtils.getConfig("wxlogin_headimgurl_shengba",this);
        String wxlogin_nickname_shengba = SharePreUtils.getConfig("wxlogin_nickname_shengba",this);
        Map<String, Object> param = new HashMap<>();
        param.put("unionid",wxlogin_unionid_shengba);
        param.put("openid",wxlogin_openid_shengba);
        param.put("nick_name",wxlogin_nickname_shengba);
        param.put("sex",wxlogin_sex_shengba);
        param.put("avatar",wxlogin_headimgurl_shengba);
        // jtoken carries this device's push registration id.
        param.put("jtoken",JPushInterface.getRegistrationID(WXLoginActivity.this));
        //填充一个邀请人的id
        param.put("recommend_uid",0);
        MyLog.e("zz","map="+param.toString());
        String loginUrl = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.wxlogin;
        new HttpUtils().post(WXLoginActivity.this, loginUrl, param, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // The progress dialog is dismissed before parsing, so it closes even when the
                // reply cannot be parsed.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                try {
                    MyLog.e("tyb","wx  commonLogin="+response);
                    ZZToken zzToken = new Gson().fromJson(response, ZZToken.class);
                    if (zzToken.getErrcode() == 0) {
                        AppUtils.makeToast(WXLoginActivity.this, "登录成功");
                        // On errcode 0 a "1" is stored under isFirst and the token under the
                        // shared TOKEN key, then HomeActivity opens and this screen finishes so
                        // back cannot return here.
                        SharePreUtils.saveDeviceId("1", "isFirst", WXLoginActivity.this);
                        SharePreUtils.saveConfig(zzToken.getRes().getToken(), ConstantUtils.CONSTS.TOKEN, WXLoginActivity.this);
                        Intent it = new Intent(WXLoginActivity.this, HomeActivity.class);
                        startActivity(it);
                        WXLoginActivity.this.finish();
                    } else {
                        // A server rejection clears the guard and enables the button again, so a
                        // new authorization can lead to another login attempt.
                        AppUtils.makeToast(WXLoginActivity.this, "授权失败，请重启应用");
                        // 允许再次登录
                        ifLoginByBroadcast = false;
                        wx_login.setEnabled(true);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                AppUtils.makeToast(WXLoginActivity.this, "网络错误，请稍后再试");
                // A network failure resets the guard and the button the same way as a server
                // rejection.
                ifLoginByBroadcast = false;
                wx_login.setEnabled(true);
            }
        });
    }

    @Override
    public void initListener() {
        wx_login.setOnClickListener(this);
        tv_rule1.setOnClickListener(this);
        tv_rule2.setOnClickListener(this);
    }

    //注册微信appid并发起授权登录
    private IWXAPI api;
    private void wxLogin() {
        // A new API handle is created and registered on every tap, then WXEntryActivity starts the
        // authorization request with it.
        api = WXAPIFactory.createWXAPI(WXLoginActivity.this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        WXEntryActivity.loginWeixin(WXLoginActivity.this, api);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wx_login:
                // The button is disabled first so repeat taps cannot start a second authorization;
                // the failure paths of commitWXLogin enable it again.
                wx_login.setEnabled(false);
                if (mProgressDialog != null) {
                    mProgressDialog.show();
                }
                // If the install check fails, the user is asked: choosing "已安装" still calls
                // wxLogin, while "未安装" opens a second confirm dialog.
                if (WXEntryActivity.isWeChatAppInstalled(WXLoginActivity.this)) {
                    wxLogin();
                } else {
                    DialogHelper.showConfirmDialog(WXLoginActivity.this, "您手机是否已安装微信?", "未安装", "已安装", new DialogHelper.LeftButtonClicked() {
                            @Override
                            public void onLeftButtonClicked(View view) {
                                DialogHelper.showConfirmDialog(WXLoginActivity.this, "您未安装安装微信，将以游客身份登录，立即登录?", "取消", "确认", new DialogHelper.LeftButtonClicked() {
                                    @Override
                                    public void onLeftButtonClicked(View view) {

                                    }
                                }, new DialogHelper.RightButtonClicked() {
                                    @Override
                                    public void onRightButtonClicked(View view) {

                                    }
                                });
                            }
                        }, new DialogHelper.RightButtonClicked() {
                            @Override
                            public void onRightButtonClicked(View view) {
                                wxLogin();
                            }
                        }
                    );
                }
                break;
            case R.id.tv_rule1:
                // H5ActiveActivity receives the page to open under the Url extra: tv_rule1 opens
                // AppInterfaceUtils.zzAgreement and tv_rule2 opens AppInterfaceUtils.yinsi.
                Intent intent = new Intent(WXLoginActivity.this, H5ActiveActivity.class);
                intent.putExtra("Url",AppInterfaceUtils.zzAgreement);
                startActivity(intent);
                break;
            case R.id.tv_rule2:
                startActivity(new Intent(WXLoginActivity.this,H5ActiveActivity.class).putExtra("Url",AppInterfaceUtils.yinsi));
                break;
            default:
                break;
        }
    }

    //禁用返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so this screen cannot be left with the back key; HomeActivity is
        // reached only through a successful login.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //dialog key监听
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only a back event with no repeat acts: it dismisses the dialog, finishes the
            // activity and returns true to consume the key.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    WXLoginActivity.this.finish();
                }
                return true;
            } else {
                return false;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removes the wxLoginSuccess receiver, matching its registration in initData.
        super.onDestroy();
        //注销广播
        BroadcastManager.getInstance(this).destroy(wxLoginSuccess);
    }

    private void ifNoWX() {
    }

    /**
     * Action name that the receiver registered in initData listens for.
     */
    public static final String wxLoginSuccess = "wxLoginSuccess";
    /**
     * Key in the config preferences under which setInfo stores the shop type as a long.
     */
    public static final String shopType = "shopType";

    /**
     * 保存登录用户信息与商户类型
     */
    public static void setInfo(Context context, String unionid, String openid, String nickname, String headimgurl, int type) {
        // Writes the profile keys that commitWXLogin reads back for the login request.
        SharePreUtils.saveConfig(unionid, "wxlogin_unionid_shengba", context);
        SharePreUtils.saveConfig(openid, "wxlogin_openid_shengba", context);
        SharePreUtils.saveConfig(nickname, "wxlogin_nickname_shengba", context);
        SharePreUtils.saveConfig(headimgurl, "wxlogin_headimgurl_shengba", context);
        // type is widened to long and written with commit, which writes synchronously; readers
        // must use getLong on the config file to get it back.
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putLong(shopType, type).commit();
    }
}
