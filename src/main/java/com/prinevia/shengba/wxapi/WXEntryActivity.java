/*
 * Receives WeChat SDK replies for login and sharing. loginWeixin sends an auth request, and the
 * SDK delivers the answer here through handleIntent in onCreate or onNewIntent. onResp then splits
 * the reply. A successful auth code is exchanged for an access token and openid, which getUserInfo
 * uses to fetch the profile, save its fields in preferences and broadcast a login success. A share
 * result goes to the callback WXShare holds. Every path ends in finish, so the activity closes
 * after one reply.
 */
package com.prinevia.shengba.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.utils.SharePreUtils;
import com.prinevia.shengba.project.login.activity.WXLoginActivity;
import com.prinevia.shengba.project.share.WXShare;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.BroadcastManager;
import com.prinevia.shengba.utils.HttpUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信授权登录、分享的回调页
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_ID = "YOUR_WX_APP_ID";
    private static final String APP_SECRET = "YOUR_WX_APP_SECRET";
    /**
     * Assigned in onCreate. onNewIntent uses it, which depends on onCreate having run first.
     */
    private IWXAPI api;

    /**
     * 发起微信授权登录
     */
    public static void loginWeixin(Context context, IWXAPI api) {
        SendAuth.Req req = new SendAuth.Req();
        // The user-info scope is what lets getUserInfo later read the profile. The reply arrives
        // in onResp, not here.
        req.scope = "snsapi_userinfo";
        req.state = "shengba";
        api.sendReq(req);
    }

    public static boolean isWeChatAppInstalled(Context context) {
        // Creates its own API object for the check, so it works without an activity instance.
        return WXAPIFactory.createWXAPI(context, APP_ID).isWXAppInstalled();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Calling setIntent means a later getIntent returns this newest intent rather than the one
        // that created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // An auth reply returns early, so it never reaches the share callback. On success the
        // activity closes later, inside the network callbacks. On cancel or error it closes at
        // once.
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                getAccessToken(((SendAuth.Resp) resp).code);
            } else {
                finish();
            }
            return;
        }
        // 分享结果
        WXShare.ShareResultCallBack callBack = WXShare.getShareResultCallBack();
        if (callBack != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                callBack.onSuccess();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                callBack.onCancel();
            } else {
                callBack.onFail(resp.errStr);
            }
        }
        finish();
    }

    /**
     * 用授权码换取 access_token 和 openid
     */
    private void getAccessToken(String code) {
        // The code is the one-time auth code from the SendAuth reply.
        // grant_type=authorization_code asks the server to swap it for an access token and openid.
        String url = AppInterfaceUtils.BASE_URL + "sns/oauth2/access_token?appid=" + APP_ID + "&secret=" + APP_SECRET
                + "&code=" + code + "&grant_type=authorization_code";
        new HttpUtils().get(url, this, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                JsonObject json = JsonParser.parseString(data).getAsJsonObject();
                // A body without access_token, such as an error reply, ends the flow without
                // fetching a profile.
                if (json.has("access_token")) {
                    getUserInfo(json.get("access_token").getAsString(), json.get("openid").getAsString());
                } else {
                    finish();
                }
            }

            @Override
            public void onError(String msg) {
                finish();
            }
        });
    }

    /**
     * 读取微信用户信息，保存后通知登录页
     */
    private void getUserInfo(String accessToken, String openid) {
        String url = AppInterfaceUtils.BASE_URL + "sns/userinfo?access_token=" + accessToken + "&openid=" + openid;
        new HttpUtils().get(url, this, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("wx", "userinfo=" + data);
                JsonObject json = JsonParser.parseString(data).getAsJsonObject();
                // Nothing is saved or broadcast unless the profile contains openid; the activity
                // finishes either way.
                if (json.has("openid")) {
                    Context context = WXEntryActivity.this;
                    // 未绑定开放平台时不返回 unionid
                    SharePreUtils.saveConfig(json.has("unionid") ? json.get("unionid").getAsString() : "", "wxlogin_unionid_shengba", context);
                    SharePreUtils.saveConfig(json.get("openid").getAsString(), "wxlogin_openid_shengba", context);
                    SharePreUtils.saveConfig(json.get("sex").getAsString(), "wxlogin_sex_shengba", context);
                    SharePreUtils.saveConfig(json.get("headimgurl").getAsString(), "wxlogin_headimgurl_shengba", context);
                    SharePreUtils.saveConfig(json.get("nickname").getAsString(), "wxlogin_nickname_shengba", context);
                    // Notifies receivers registered for WXLoginActivity.wxLoginSuccess once all
                    // five profile fields are saved.
                    BroadcastManager.getInstance(context).sendBroadcast(WXLoginActivity.wxLoginSuccess);
                }
                finish();
            }

            @Override
            public void onError(String msg) {
                finish();
            }
        });
    }
}
