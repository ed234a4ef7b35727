/*
 * Robolectric tests that sign in as the seeded merchant and walk its merchant-side screens: the
 * store dashboard reached from the mine tab, the store detail page, the ordinary and locked member
 * lists, the merchants it recommended, the partner zone and the employee zone. Before each test,
 * the seed user is looked up on the in-process server, a token is issued for it, and the token is
 * stored in shared preferences, so screens built afterwards load as that user. A screen is either
 * built from the intent a click started or built directly. The assertions wait for the
 * asynchronous loads with rowsOf and read row texts with column. One test seeds its own merchant
 * instead and reuses the offline-then-retry and refused-page helpers of MallOrderCentreTest.
 */
package com.prinevia.shengba.project.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.SharePreUtils;
import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.home.activity.IncomeDetailsListActivity;
import com.prinevia.shengba.project.mine.activity.MineRecommentStoreListActivity;
import com.prinevia.shengba.project.mine.activity.MineStoreManagerVIPListActivity;
import com.prinevia.shengba.project.mine.activity.SBEmployeeZoneActivity;
import com.prinevia.shengba.project.mine.activity.SBMinePartnerActivity;
import com.prinevia.shengba.project.mine.activity.SBMineStoreProductManagerActivity;
import com.prinevia.shengba.project.mine.activity.SBMyStoreActivity;
import com.prinevia.shengba.project.mine.activity.SBStoreManagerActivity;
import com.prinevia.shengba.project.mine.activity.SBTagAdminisActivity;
import com.prinevia.shengba.project.mine.fragment.MineStoreManagerVipLockTabListFragment;
import com.prinevia.shengba.server.ConsumeOrder;
import com.prinevia.shengba.server.StandInServer;
import com.prinevia.shengba.server.User;
import com.prinevia.shengba.utils.BroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The seed's test user (unionid test-unionid) is a certified merchant, a city partner of 深圳市 and an employee,
 * with members, locked customers, recommended merchants and a recommended partner: these screens only read it.
 */
public class MerchantZonesTest extends AppTest {

    @Before
    public void signInAsTheSeedMerchant() {
        // Sets the inherited user and token fields, which later steps such as the refused-page
        // check read; a test that calls login() replaces both.
        user = server.userByUnionid("test-unionid");
        token = server.issueToken(user);
        Context app = RuntimeEnvironment.getApplication();
        // Must happen before any activity is built, because setup() runs the screens' first loads,
        // which read the token under this key.
        SharePreUtils.saveConfig(token, ConstantUtils.CONSTS.TOKEN, app);
    }

    /** 我的 → 店长专区, as a certified merchant reaches the store dashboard. */
    static SBStoreManagerActivity openDashboard() {
        // The mine tab decides asynchronously what the entry opens, so the test waits for the
        // started intent and builds the dashboard from it, keeping the extras the app itself
        // passes.
        Intent i = MineTabTest.waitForStart(MineTabTest.openMineTab().get(), R.id.ll_store_manager);
        return Robolectric.buildActivity(SBStoreManagerActivity.class, i).setup().get();
    }

    /** The texts of the view with this id in each row of the list, top to bottom. */
    static List<String> column(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        // Only attached children are visited, so only rows laid out on screen count, and a row
        // without a view of this id (such as the list head) adds nothing; that is why a list of
        // head plus two gives a two-item column.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView v = rv.getChildAt(i).findViewById(id);
            if (v != null) out.add(v.getText().toString());
        }
        return out;
    }

    private static RecyclerView rowsOf(View root, int rows) {
        RecyclerView rv = root.findViewById(R.id.rv_list);
        // Both counts must match, because the adapter can already hold the rows before they are
        // laid out as children; the head row is included in rows.
        waitFor(() -> rv.getAdapter().getItemCount() == rows && rv.getChildCount() == rows);
        return rv;
    }

    @Test
    public void openTheStoreDashboardAndGoToMyOrders() {
        SBStoreManagerActivity a = openDashboard();
        // A non-empty store name is the sign that the dashboard data has arrived.
        waitFor(() -> !text(a, R.id.tv_store_name).isEmpty());
        assertEquals("1", text(a, R.id.tv_NO));
        assertEquals("入驻时间：2026-10-08 10:00:00", text(a, R.id.tv_time));
        assertEquals("美食", text(a, R.id.tv_type));

        a.findViewById(R.id.ll_product_manager).performClick();
        Intent products = shadowOf(a).getNextStartedActivity();
        assertEquals(SBMineStoreProductManagerActivity.class.getName(), products.getComponent().getClassName());
        // The shop id travels as a string extra, not an int.
        assertEquals("1", products.getStringExtra("shopId"));
        // Entries and screens are paired by index. getNextStartedActivity consumes the intent, so
        // each pass reads only the start caused by its own click.
        int[] entries = {R.id.ll_my_vip, R.id.ll_my_recomment_store, R.id.ll_my_store, R.id.ll_tga_store};
        Class<?>[] screens = {MineStoreManagerVIPListActivity.class, MineRecommentStoreListActivity.class,
                SBMyStoreActivity.class, SBTagAdminisActivity.class};
        for (int i = 0; i < entries.length; i++) {
            a.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }

        // A one-element array lets the anonymous receiver set the flag, since a captured local
        // must be effectively final.
        boolean[] jumped = {false};
        BroadcastManager.getInstance(a).addAction(SBStoreManagerActivity.JumpToHomeOrder, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                jumped[0] = true;
            }
        });
        // Tapping my orders both broadcasts JumpToHomeOrder and finishes the dashboard; the test
        // waits for the broadcast, then checks the finish.
        a.findViewById(R.id.ll_my_order).performClick();
        waitFor(() -> jumped[0]);
        assertTrue(a.isFinishing());
        // Removes the receiver registered above under the same action, so it stays out of other
        // tests.
        BroadcastManager.getInstance(a).destroy(SBStoreManagerActivity.JumpToHomeOrder);
    }

    @Test
    public void viewMyStore() {
        SBStoreManagerActivity d = openDashboard();
        d.findViewById(R.id.ll_my_store).performClick();
        // Built from the intent the dashboard's click started, so the detail page gets whatever
        // extras the dashboard passes.
        SBMyStoreActivity a = Robolectric.buildActivity(SBMyStoreActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        waitFor(() -> !text(a, R.id.tv_store_name).isEmpty());
        assertEquals("老王牛肉面", text(a, R.id.tv_store_name));
        assertEquals("地址：深圳市南山区科技园路1号", text(a, R.id.tv_address));
        assertEquals("电话：13800000001", text(a, R.id.tv_tel));
        assertEquals("营业时间：09:00-21:00", text(a, R.id.tv_time));
        assertEquals("标签：免费WiFi,环境优雅", text(a, R.id.tv_tag));
    }

    @Test
    public void viewOrdinaryAndLockedMembers() {
        MineStoreManagerVIPListActivity a = Robolectric.buildActivity(MineStoreManagerVIPListActivity.class).setup().get();
        View[] pages = new View[2];
        // The locked-member fragment goes to page 1 and any other fragment to page 0; if several
        // other fragments existed, the last one listed would win slot 0.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            pages[f instanceof MineStoreManagerVipLockTabListFragment ? 1 : 0] = f.getView();
        }
        RecyclerView members = rowsOf(pages[0], 3); // the head and two members
        assertEquals(List.of("王五", "李四"), column(members, R.id.tv_store_name));
        assertEquals(List.of("用户编号：3", "用户编号：2"), column(members, R.id.tv_user_NO));
        assertEquals("0", ((TextView) pages[0].findViewById(R.id.tv_add_vip_count_today)).getText().toString());
        assertEquals("2", ((TextView) pages[0].findViewById(R.id.tv_add_vip_count_total)).getText().toString());

        // Switches tab by tapping the tab's title text, then checks the pager actually moved to
        // page 1.
        findText(a.findViewById(R.id.sliding_tabs), "锁定会员").performClick();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.can_scroll_view)).getCurrentItem());
        RecyclerView locked = rowsOf(pages[1], 3);
        assertEquals(List.of("赵六", "王五"), column(locked, R.id.tv_store_name));
        // Locked members come out ordered by their dates, later first.
        assertEquals(List.of("2026-11-12 12:00:00", "2026-11-10 15:30:00"), column(locked, R.id.tv_date));
    }

    @Test
    public void offlineTheLockedMembersOfferARetryAndARefusedPageIsAskedForAgain() throws Exception {
        // The test then works on that fresh user's token and shop, not the seed merchant's.
        login(); // 一位新的认证商户，锁定了十二位顾客
        StoreProductsTest.certifiedShop(user);
        // The server's collections are changed only while holding its monitor, as every other
        // mutation in these tests does.
        synchronized (server) {
            for (int i = 0; i < 12; i++) {
                User m = new User();
                // The list grows by one on each add, so the ids stay distinct; with 10 users
                // already present, the ids run from 2010 to 2021.
                m.id = server.users.size() + 2000;
                m.nick_name = "顾客" + i;
                m.lock_shop_id = user.shop.id;
                m.bind_shop_time = "2026-11-01 10:00:00";
                server.users.add(m);
            }
        }
        // Takes the endpoint name and a factory that opens the screen on the locked tab and
        // returns its list; the factory yields null if no locked-member fragment is attached.
        RecyclerView rv = MallOrderCentreTest.offlineThenRetry("myLockUser", () -> {
            MineStoreManagerVIPListActivity a = Robolectric.buildActivity(MineStoreManagerVIPListActivity.class).setup().get();
            findText(a.findViewById(R.id.sliding_tabs), "锁定会员").performClick();
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof MineStoreManagerVipLockTabListFragment) return f.getView().findViewById(R.id.rv_list);
            }
            return null;
        });
        waitFor(() -> rv.getAdapter().getItemCount() == 11); // the head and ten members
        // 13 is the head plus all twelve locked customers; the first page held only ten of them,
        // so the rest must come from asking again.
        MallOrderCentreTest.aRefusedPageIsAskedForAgain(rv, token, 13);
    }

    /**
     * Adds a paid order of the given amount to shop 2, with pay_money equal to money. The buyer
     * and shop-owner ids are fixed.
     */
    private void paidAtShop2(String money, String payTime, int state) {
        ConsumeOrder o = new ConsumeOrder();
        o.uid = 4;
        o.shop_id = 2;
        o.shop_uid = 5;
        o.money = money;
        o.pay_money = money;
        o.state = state;
        o.pay_time = payTime;
        synchronized (server) {
            server.addConsumeOrder(o);
        }
    }

    @Test
    public void viewTheMerchantsIRecommendedWithTheirTakingsAndOpenTheEarnings() {
        // The order paid now counts toward today and the total, the earlier one only toward the
        // total, and the state 0 order toward neither: the second row shows 30.00 today and 30.00
        // + 20.00 = 50.00 in total.
        paidAtShop2("30.00", StandInServer.now(), 1);
        paidAtShop2("20.00", "2026-11-06 12:00:00", 1);
        paidAtShop2("99.00", "", 0);
        MineRecommentStoreListActivity a = Robolectric.buildActivity(MineRecommentStoreListActivity.class).setup().get();
        RecyclerView rv = rowsOf(a.getWindow().getDecorView(), 3);
        assertEquals(List.of("周记便利店", "陈记水果"), column(rv, R.id.tv_store_name));
        assertEquals(List.of("今日流水: ¥0.00", "今日流水: ¥30.00"), column(rv, R.id.tv_today_income));
        assertEquals(List.of("总流水: ¥0.00", "总流水: ¥50.00"), column(rv, R.id.tv_total_income));
        assertEquals("2", text(a, R.id.tv_add_vip_count_total));

        // Child 2 is the second merchant row, after the head and the first merchant. It opens the
        // income details screen, which the test builds to check it starts on page 2.
        rv.getChildAt(2).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(IncomeDetailsListActivity.class.getName(), next.getComponent().getClassName());
        IncomeDetailsListActivity d = Robolectric.buildActivity(IncomeDetailsListActivity.class, next).setup().get();
        assertEquals(2, ((ViewPager) d.findViewById(R.id.can_scroll_view)).getCurrentItem());
    }

    @Test
    public void partnerZoneListsMyRegionsShopsAndThePartnersIRecommended() {
        // DZMineFragment passes isPartner's answer: create_time as "mobile"
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SBMinePartnerActivity.class)
                .putExtra("real_name", "张三").putExtra("mobile", "2026-10-01 09:00:00")
                .putExtra("area", "广东省 深圳市").putExtra("head_img", "");
        // Because the mobile extra carries the creation time, tv_time shows that time after the
        // fixed prefix.
        SBMinePartnerActivity a = Robolectric.buildActivity(SBMinePartnerActivity.class, i).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_list);
        waitFor(() -> rv.getAdapter().getItemCount() == 3 && rv.getChildCount() == 2);
        assertEquals(List.of("海岸咖啡", "陈记水果"), column(rv, R.id.tv_store_name)); // 深圳的三家店，屏上两行
        assertEquals("城市合伙人(深圳市)", text(a, R.id.tv_type));
        assertEquals("张三", text(a, R.id.tv_store_name));
        assertEquals("入驻时间：2026-10-01 09:00:00", text(a, R.id.tv_time));
        assertEquals("3", text(a, R.id.tv_add_vip_count_total));

        // The same RecyclerView is reused for the recommended-partner list, so the test waits for
        // its child count to drop to one.
        a.findViewById(R.id.ll_recomment_partner).performClick();
        waitFor(() -> rv.getChildCount() == 1);
        assertEquals(List.of("吴九"), column(rv, R.id.tv_store_name));
        assertEquals("0", text(a, R.id.tv_add_vip_count_today));
        assertEquals("1", text(a, R.id.tv_add_vip_count_total));
        // A partner row only shows a toast; no screen is started.
        rv.getChildAt(0).performClick();
        assertEquals("请登录合伙人后台查看!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void employeeZoneListsTheShopsISignedUp() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SBEmployeeZoneActivity.class)
                .putExtra("mobile", "13800000001").putExtra("head_img", "");
        SBEmployeeZoneActivity a = Robolectric.buildActivity(SBEmployeeZoneActivity.class, i).setup().get();
        RecyclerView rv = rowsOf(a.getWindow().getDecorView(), 2);
        assertEquals(List.of("周记便利店", "陈记水果"), column(rv, R.id.tv_store_name));
        // In this list the tv_total_income view holds each shop's sign-up time, not an income.
        assertEquals(List.of("2026-11-20 09:00:00", "2026-11-05 11:00:00"), column(rv, R.id.tv_total_income));
        // The title's city and the join time are not in the extras; they come from the screen's
        // own load for this user.
        assertEquals("员工专区(深圳市)", text(a, R.id.tvTitle));
        assertEquals("张三", text(a, R.id.tv_store_name));
        assertEquals("13800000001", text(a, R.id.tv_NO));
        assertEquals("入驻时间：2026-09-01 09:00:00", text(a, R.id.tv_time));
        assertEquals("2", text(a, R.id.tv_add_vip_count_total));
    }
}
