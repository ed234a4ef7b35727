/*
 * Tests the mine tab inside HomeActivity. It covers the profile summary built from the server's
 * user state, the screens its entries open, the login prompts when no valid token is held, and how
 * shop state, partner and staff records decide the merchant, partner and employee zones.
 * openMineTab and waitForStart are shared with other test classes. tap returns only what its own
 * click started, or null, while waitForStart also waits for starts that follow an answer from the
 * server. Server state is changed under its lock, and pause/resume is used to trigger the tab's
 * refresh.
 */
package com.prinevia.shengba.project.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.SharePreUtils;
import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.home.activity.HomeActivity;
import com.prinevia.shengba.project.mine.activity.DZSetActivity;
import com.prinevia.shengba.server.Income;
import com.prinevia.shengba.server.Notice;
import com.prinevia.shengba.server.Redpack;
import com.prinevia.shengba.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mine tab (DZMineFragment in HomeActivity): the profile summary and its entries. */
public class MineTabTest extends AppTest {

    /** Starts the app's main screen, taps the mine tab and waits for the profile to show. */
    public static ActivityController<HomeActivity> openMineTab() {
        // setup() brings the activity to resumed. After the tab click, a non-empty nickname shows
        // that getUserInfo has been answered.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        c.get().findViewById(R.id.tab_mine).performClick();
        waitFor(() -> !text(c.get(), R.id.tv_nick_name_login).isEmpty());
        return c;
    }

    @Test
    public void profileSummaryFromTheUsersState() {
        user.mobile = "13800000000";
        user.collections.add(1);
        user.collections.add(2);
        user.concerns.add(2);
        // The income amount "12.5" is later shown as ￥12.50; the timestamp is the current time in
        // seconds.
        user.income.add(new Income("12.5", 2, System.currentTimeMillis() / 1000, true));
        Redpack p = new Redpack();
        p.uid = user.id;
        p.amount = "3.00";
        server.addRedpack(p);
        // The expected unread count is taken from the server's notices with uid 0, so the test
        // follows the seed data instead of fixing a number.
        int unread = 0;
        for (Notice n : server.notices) if (n.uid == 0) unread++;

        ActivityController<HomeActivity> c = openMineTab();
        HomeActivity a = c.get();
        assertEquals("tester", text(a, R.id.tv_nick_name_login));
        assertEquals("13800000000", text(a, R.id.tv_phone_login));
        assertEquals("2", text(a, R.id.tv_collect_count));
        assertEquals("1", text(a, R.id.tv_store_focus_count));
        assertEquals(String.valueOf(unread), text(a, R.id.tv_notice));
        assertEquals("￥12.50", text(a, R.id.tv_money));
        assertEquals("1", text(a, R.id.tv_my_redpack_count));
        // 钱包收益记录等按 uid 查询的页面读取的用户 id
        assertEquals(String.valueOf(user.id),
                SharePreUtils.getConfig(ConstantUtils.CONSTS.userId, RuntimeEnvironment.getApplication()));

        // 服务器不再认这个 token：回到本页时显示未登录，并清掉 token
        synchronized (server) {
            // With the token gone the server no longer accepts it, and the resume below makes the
            // tab notice this.
            server.tokens.remove(token);
        }
        c.pause().resume();
        waitFor(() -> a.findViewById(R.id.tv_no_login).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.tv_nick_name_login).getVisibility());
        assertEquals("", SharePreUtils.getConfig(ConstantUtils.CONSTS.TOKEN, RuntimeEnvironment.getApplication()));

        // 重新登录后回到本页：又显示昵称与手机号
        SharePreUtils.saveConfig(server.issueToken(user), ConstantUtils.CONSTS.TOKEN, RuntimeEnvironment.getApplication());
        // A second pause/resume with the newly issued token makes the tab fetch the profile again.
        c.pause().resume();
        waitFor(() -> a.findViewById(R.id.tv_no_login).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_nick_name_login).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_phone_login).getVisibility());
    }

    /** The screen the tap opened (the home tab's own starts are passed over). */
    private static Intent tap(HomeActivity a, int id) {
        // Clearing first makes a click that opens nothing return null rather than an older intent.
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static String screen(Intent i) {
        // Drops everything up to the last dot, so both a full name and a relative one such as
        // ".activity.FansActivity" reduce to the bare class name.
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** Taps and waits for the screen the answer opens. */
    static Intent waitForStart(HomeActivity a, int id) {
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(id).performClick();
        // peek does not consume the intent, so the following get still returns it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Waits for the confirm dialog asking this and taps its button. */
    private static void confirm(String question, String button) {
        // The question text is matched, so an older dialog that is still showing cannot be taken
        // for this one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), question) != null);
        clickText(ShadowDialog.getLatestDialog(), button);
    }

    @Test
    public void entriesOpenTheirScreensAndEditingReloads() {
        user.mobile = "13800000000";
        HomeActivity a = openMineTab().get();
        assertEquals("SBMineCollectNewActivity", screen(tap(a, R.id.ll_collect)));
        assertEquals("MineFocusListActivity", screen(tap(a, R.id.ll_store_focus)));
        assertEquals("MineNoticeListActivity", screen(tap(a, R.id.rl_notice)));
        assertEquals("ZZMyMoneyBoxActivity", screen(tap(a, R.id.my_money_box)));
        assertEquals("MineRedpackListActivity", screen(tap(a, R.id.ll_redpack)));
        assertEquals("FansActivity", screen(tap(a, R.id.ll_fans_zone)));
        int[] orders = {R.id.ll_order_all_top, R.id.ll_order_all, R.id.ll_wait_send, R.id.ll_wait_receive, R.id.ll_order_finished};
        // Paired with orders by index: both "all" entries open page 0.
        int[] pages = {0, 0, 2, 3, 4};
        for (int i = 0; i < orders.length; i++) {
            Intent o = tap(a, orders[i]);
            assertEquals("ZZMallOrderCenterActivity", screen(o));
            assertEquals(pages[i], o.getIntExtra("pageIndex", -1));
        }
        Intent set = tap(a, R.id.ll_set);
        assertEquals("DZSetActivity", screen(set));
        // Settings receives the phone number under the key "Mobile" and shows it.
        assertEquals("13800000000", set.getStringExtra("Mobile"));
        DZSetActivity settings = Robolectric.buildActivity(DZSetActivity.class, set).setup().get();
        assertEquals("13800000000", text(settings, R.id.tv_user_phone));

        // 编辑资料：带着当前资料打开，保存返回后重新获取
        Intent edit = tap(a, R.id.ll_user);
        assertEquals("MineInfoActivity", screen(edit));
        assertEquals("tester", edit.getStringExtra("nick_name"));
        synchronized (server) {
            user.nick_name = "小王";
        }
        // Plays back the editor returning RESULT_OK; the tab then fetches again and picks up the
        // nickname changed on the server.
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, new Intent());
        waitFor(() -> text(a, R.id.tv_nick_name_login).equals("小王"));
    }

    @Test
    public void loggedOutTheEntriesAskForLogin() {
        HomeActivity a = openMineTab().get();
        // An empty stored token counts as logged out even though the tab already shows the
        // profile.
        SharePreUtils.saveConfig("", ConstantUtils.CONSTS.TOKEN, a);
        // The click only shows the login dialog, so nothing starts until it is confirmed.
        assertNull(tap(a, R.id.ll_collect));
        confirm("您还未登录，立即登录?", "确认");
        assertEquals("WXLoginActivity", screen(shadowOf(a).getNextStartedActivity()));
        // 粉丝专区不需要登录
        assertEquals("FansActivity", screen(tap(a, R.id.ll_fans_zone)));
    }

    @Test
    public void beforeTheProfileHasLoadedTheEntriesDoNotCrash() {
        // With getUserInfo failing, the profile never loads; the finally block takes both
        // endpoints back up for later tests.
        server.down.add("getUserInfo");
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        a.findViewById(R.id.tab_mine).performClick();
        try {
            // 资料未取到：头像与资料栏去登录，员工专区先请登录
            assertEquals("WXLoginActivity", screen(tap(a, R.id.iv_user_img)));
            assertEquals("WXLoginActivity", screen(tap(a, R.id.ll_user)));
            assertNull(tap(a, R.id.ll_employee_zone));
            confirm("您还未登录，立即登录?", "取消");

            // 合伙人：网络错误时提示，之后照常进入合伙人专区
            server.down.add("isPartner");
            a.findViewById(R.id.ll_partner).performClick();
            // The network error is reported by toast, and the next tap works once the endpoint is
            // back.
            assertEquals("网络错误，请稍后再试", waitForToast());
            server.down.remove("isPartner");
            User.Partner p = new User.Partner();
            p.real_name = "张三";
            p.state = "0";
            synchronized (server) {
                user.partner = p;
            }
            assertEquals("SBMinePartnerActivity", screen(waitForStart(a, R.id.ll_partner)));
        } finally {
            server.down.remove("getUserInfo");
            server.down.remove("isPartner");
        }
    }

    @Test
    public void shopStatePartnerAndEmployeeDecideTheZones() {
        ActivityController<HomeActivity> c = openMineTab();
        HomeActivity a = c.get();
        // 没有店铺（7）与被拒（6）：提示后去申请入驻
        assertNull(tap(a, R.id.ll_mine_qcode));
        confirm("您还不是商户，请先申请入驻", "去申请");
        assertEquals("SBLocateStoreActivity", screen(shadowOf(a).getNextStartedActivity()));
        User.Shop shop = new User.Shop();
        shop.id = 99;
        shop.state = "6";
        synchronized (server) {
            user.shop = shop;
        }
        // Only the dialog appears here, so the returned intent is not needed.
        tap(a, R.id.ll_store_manager);
        confirm("您的入驻申请未通过，请重新申请", "重新申请");
        assertEquals("SBLocateStoreActivity", screen(shadowOf(a).getNextStartedActivity()));
        shop.state = "0";
        // The same shop object now has state "0", so both entries start their screens after the
        // server answers.
        assertEquals("PayCodeActivity", screen(waitForStart(a, R.id.ll_mine_qcode)));
        assertEquals("SBStoreManagerActivity", screen(waitForStart(a, R.id.ll_store_manager)));

        a.findViewById(R.id.ll_partner).performClick();
        assertEquals("抱歉，您不是合伙人", waitForToast());
        User.Partner p = new User.Partner();
        p.real_name = "张三";
        p.province_id = 44;
        p.city_id = 4403;
        p.state = "0";
        p.create_time = "2026-10-01 09:00:00";
        synchronized (server) {
            user.partner = p;
        }
        Intent partner = waitForStart(a, R.id.ll_partner);
        assertEquals("SBMinePartnerActivity", screen(partner));
        assertEquals("张三", partner.getStringExtra("real_name"));
        assertEquals("2026-10-01 09:00:00", partner.getStringExtra("mobile"));
        // The area text is built from the partner's province and city ids.
        assertEquals("广东省 深圳市", partner.getStringExtra("area"));

        // Clearing the toasts ensures that the toast read next comes from the employee click.
        ShadowToast.reset();
        a.findViewById(R.id.ll_employee_zone).performClick();
        assertEquals("您不是员工", ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            user.staff_id = 3;
            user.nick_name = "员工";
        }
        // The tab reads the staff record on refresh, so the test resumes and waits for the new
        // nickname before tapping the employee entry.
        c.pause().resume();
        waitFor(() -> text(a, R.id.tv_nick_name_login).equals("员工"));
        assertEquals("SBEmployeeZoneActivity", screen(tap(a, R.id.ll_employee_zone)));
    }
}
