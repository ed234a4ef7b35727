/*
 * Tests DZSetActivity's entries, the version labels, the cache size and clearing, and logging out.
 * tap clicks a row and returns the next started intent, and screen trims that intent to the bare
 * class name. confirm waits for a showing dialog that holds the question, then taps its confirm
 * button. The logout test opens the home screen's Mine tab first so saved user info exists to be
 * wiped, then resumes home to check that it asks for login.
 */
package com.prinevia.shengba.project.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.SharePreUtils;
import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.home.activity.HomeActivity;
import com.prinevia.shengba.project.mine.activity.DZSetActivity;
import com.prinevia.shengba.utils.AppInterfaceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Settings (DZSetActivity): its entries, the version, clearing the cache and logging out. */
public class SettingsTest extends AppTest {

    private static DZSetActivity open() {
        return Robolectric.buildActivity(DZSetActivity.class).setup().get();
    }

    private static Intent tap(DZSetActivity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static String screen(Intent i) {
        // Drops everything up to the last dot, so a name like ".activity.ResetPayActivity" becomes
        // "ResetPayActivity".
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    private static void confirm(String question) {
        // The dialog may appear late, and an older dialog may still be the latest, so the wait
        // needs the question text inside a showing latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), question) != null);
        clickText(ShadowDialog.getLatestDialog(), "确认");
    }

    @Test
    public void entriesVersionAndClearingTheCache() throws Exception {
        // With storage reported mounted, a 3 * 1024 byte file under qch/cache should show as
        // 3.00KB.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cache = new File(Environment.getExternalStorageDirectory(), "qch/cache/img.jpg");
        cache.getParentFile().mkdirs();
        Files.write(cache.toPath(), new byte[3 * 1024]);

        DZSetActivity a = open();
        assertEquals("V1.0", text(a, R.id.tv_version));
        assertEquals("APP版本 V1.0", text(a, R.id.tv_current_version));
        assertEquals("3.00KB", text(a, R.id.tv_cache));
        assertEquals("WithdrawalsActivity", screen(tap(a, R.id.ll_bind_alipay)));
        assertEquals("ResetPayActivity", screen(tap(a, R.id.ll_bind_pay)));
        assertEquals("UpdataPayActivity", screen(tap(a, R.id.ll_updata_pay)));
        assertEquals("MineBindPhoneActivity", screen(tap(a, R.id.ll_bind_phone)));
        assertEquals(AppInterfaceUtils.yinsi, tap(a, R.id.ll_privacy_protocol).getStringExtra("Url"));
        assertEquals(AppInterfaceUtils.zzAgreement, tap(a, R.id.ll_user_agreement).getStringExtra("Url"));
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.ll_suggestion).performClick(); // 已登录：不再要求登录
        // While logged in, the suggestion entry must open no new dialog, so the latest dialog is
        // still the same object.
        assertTrue(ShadowDialog.getLatestDialog() == before);

        a.findViewById(R.id.ll_clear_cache).performClick();
        // Clears toasts after the tap, so the wait below only sees the toast that follows
        // confirming.
        ShadowToast.reset();
        confirm("要清除所有缓存数据吗");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("清理成功！", ShadowToast.getTextOfLatestToast());
        // After clearing, the label reads 0M and the file written above is gone.
        assertEquals("0M", text(a, R.id.tv_cache));
        assertFalse(cache.exists());
    }

    @Test
    public void logOutEndsTheSessionAndTheNextResumeAsksForLogin() {
        ActivityController<HomeActivity> home = MineTabTest.openMineTab(); // 我的页保存用户资料
        DZSetActivity a = open();
        a.findViewById(R.id.tv_exit).performClick();
        confirm("确认要退出吗");
        assertEquals("您已退出登录", waitForToast());
        assertTrue(a.isFinishing());
        // Logging out closes the screen with result code 666.
        assertEquals(666, shadowOf(a).getResultCode());
        // The token no longer maps to a user on the server, and the locally stored token and
        // userinfo preferences are emptied.
        assertNull(server.userByToken(token));
        assertEquals("", SharePreUtils.getConfig(ConstantUtils.CONSTS.TOKEN, a));
        assertTrue(a.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getAll().isEmpty());

        // Drops earlier started activities, so the next one read comes from this resume.
        shadowOf(home.get()).clearNextStartedActivities();
        home.pause().resume();
        assertEquals("WXLoginActivity", screen(shadowOf(home.get()).getNextStartedActivity()));
    }
}
