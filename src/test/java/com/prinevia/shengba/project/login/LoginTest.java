package com.prinevia.shengba.project.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.SharePreUtils;
import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.common.activity.H5ActiveActivity;
import com.prinevia.shengba.project.home.activity.HomeActivity;
import com.prinevia.shengba.project.login.activity.WXLoginActivity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.BroadcastManager;
import com.prinevia.shengba.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** No token → the login screen; login with WeChat; the agreement and privacy pages. */
public class LoginTest extends AppTest {

    private String savedToken() {
        // The server maps this token back to its user, which is how the tests find who logged in.
        return SharePreUtils.getConfig(ConstantUtils.CONSTS.TOKEN, RuntimeEnvironment.getApplication());
    }

    /** Taps "微信登录" and says WeChat is installed; then plays WeChat's answer with this code. */
    private static WXEntryActivity weChatAnswers(WXLoginActivity login, String code) {
        login.findViewById(R.id.wx_login).performClick();
        // The dialog asks whether WeChat is installed; only "已安装" goes on to the request.
        clickText(ShadowDialog.getLatestDialog(), "已安装");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // The response is handed to onResp directly, as WeChat would deliver it.
        entry.onResp(resp);
        return entry;
    }

    @Test
    public void withoutATokenHomeAsksForLoginAndWeChatLogsIn() {
        // An empty token makes the home screen send the user to login.
        SharePreUtils.saveConfig("", ConstantUtils.CONSTS.TOKEN, RuntimeEnvironment.getApplication());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent toLogin = shadowOf(home).getNextStartedActivity();
        if (toLogin.getComponent() == null) toLogin = shadowOf(home).getNextStartedActivity(); // 先申请定位权限
        assertEquals(WXLoginActivity.class.getName(), toLogin.getComponent().getClassName());

        WXLoginActivity login = Robolectric.buildActivity(WXLoginActivity.class, toLogin).setup().get();
        // 真实 SDK 发出授权请求；本机没有微信，由测试扮演微信的回应
        String code = "alice" + System.nanoTime();
        WXEntryActivity entry = weChatAnswers(login, code);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Both the login screen and the WeChat entry close after a login.
        assertTrue(login.isFinishing() && entry.isFinishing());
        assertEquals("u-" + code, server.userByToken(savedToken()).unionid);
        assertEquals("微信用户" + code, server.userByToken(savedToken()).nick_name);
    }

    @Test
    public void anAppWithoutAnOpenPlatformAccountLogsInByTheOpenid() {
        // Restored in finally so later tests still get a unionid.
        server.weChatUnionid = false; // 微信只在绑定开放平台后才返回 unionid
        try {
            WXLoginActivity login = Robolectric.buildActivity(WXLoginActivity.class).setup().get();
            String code = "bob" + System.nanoTime();
            weChatAnswers(login, code);
            waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
            assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
            // Without a unionid the user is keyed by the openid, and the unionid is stored empty.
            assertEquals("o-" + code, server.userByToken(savedToken()).openid);
            assertEquals("", server.userByToken(savedToken()).unionid);
        } finally {
            server.weChatUnionid = true;
        }
    }

    @Test
    public void afterANetworkErrorTheUserCanLogInAgain() {
        WXLoginActivity login = Robolectric.buildActivity(WXLoginActivity.class).setup().get();
        // Taken off the down list in finally, so a failing assertion cannot leave the login
        // endpoint down for other tests.
        server.down.add("wxlogin");
        try {
            weChatAnswers(login, "carol" + System.nanoTime());
            assertEquals("网络错误，请稍后再试", waitForToast());
        } finally {
            server.down.remove("wxlogin");
        }
        // The button must be enabled again after the error, or the second attempt could not start.
        assertTrue(login.findViewById(R.id.wx_login).isEnabled());
        weChatAnswers(login, "carol" + System.nanoTime());
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedLoginShowsTheScreensMessage() {
        // With no stored unionid or openid, a success broadcast finds nothing to log in with.
        SharePreUtils.saveConfig("", "wxlogin_unionid_shengba", RuntimeEnvironment.getApplication());
        SharePreUtils.saveConfig("", "wxlogin_openid_shengba", RuntimeEnvironment.getApplication());
        WXLoginActivity login = Robolectric.buildActivity(WXLoginActivity.class).setup().get();
        login.findViewById(R.id.wx_login).performClick();
        clickText(ShadowDialog.getLatestDialog(), "已安装");
        BroadcastManager.getInstance(login).sendBroadcast(WXLoginActivity.wxLoginSuccess);
        assertEquals("授权失败，请重启应用", waitForToast());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        // 可再试一次
        assertTrue(login.findViewById(R.id.wx_login).isEnabled());
        // A second refusal shows the same message; the first one leaves the screen still usable.
        BroadcastManager.getInstance(login).sendBroadcast(WXLoginActivity.wxLoginSuccess);
        assertEquals("授权失败，请重启应用", waitForToast());
    }

    @Test
    public void readTheAgreementAndThePrivacyPolicy() throws Exception {
        WXLoginActivity login = Robolectric.buildActivity(WXLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_rule1).performClick();
        Intent agreement = shadowOf(login).getNextStartedActivity();
        login.findViewById(R.id.tv_rule2).performClick();
        Intent privacy = shadowOf(login).getNextStartedActivity();
        assertEquals(AppInterfaceUtils.zzAgreement, agreement.getStringExtra("Url"));

        H5ActiveActivity page = Robolectric.buildActivity(H5ActiveActivity.class, privacy).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(AppInterfaceUtils.yinsi, url);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The privacy URL must actually serve the policy page, not just be loaded.
        assertTrue(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("省吧隐私政策"));

        // Without a "Url" extra the page shows a toast and closes at once.
        H5ActiveActivity empty = Robolectric.buildActivity(H5ActiveActivity.class).setup().get();
        assertEquals("请求链接为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());
    }
}
