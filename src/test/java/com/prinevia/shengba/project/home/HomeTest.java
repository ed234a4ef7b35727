/*
 * Exercises the home fragment inside HomeActivity against the AppTest server: the promo carousels
 * and category grid, nearby-store lists per category sorted by distance or sales with paging, the
 * location permission and location fixes, changing city through SelectCityListActivity, the "more"
 * popup, the lucky-user login prompt and the forced update download. Most tests start with home(),
 * which grants location, builds the activity and waits for the category pager's adapter. Helpers
 * then read rows off RecyclerViews and reduce started intents to short strings for comparison. The
 * static SBHomeFragment.city_id tells the tests which city the fragment loaded.
 */
package com.prinevia.shengba.project.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.SharePreUtils;
import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.home.activity.HomeActivity;
import com.prinevia.shengba.project.home.activity.SelectCityListActivity;
import com.prinevia.shengba.project.home.adapter.DZHomeTablFragmentAdapter;
import com.prinevia.shengba.project.home.fragment.DZHomeTabMallListFragment;
import com.prinevia.shengba.project.home.fragment.SBHomeFragment;
import com.prinevia.shengba.server.AppVersion;
import com.prinevia.shengba.server.User;
import com.prinevia.shengba.utils.AppInterfaceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** The home tab itself: promos, nearby stores by category, my city, the "more" menu, the lucky check and the update. */
public class HomeTest extends AppTest {

    /**
     * Set by home() and by locatingStartsOnceTheUserAllowsIt. tapPages and the tests read started
     * intents from it, so one of these must have run first.
     */
    private HomeActivity activity;

    /**
     * The permission is granted before the activity is built so the fragment finds it already
     * allowed. Waiting for the pager's adapter guarantees the category pages exist before shops()
     * casts them.
     */
    private SBHomeFragment home() {
        // 用户已允许定位，如同设备上；高德定位在这里拿不到位置，由测试交给监听器
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SBHomeFragment f = activity.getFragmentHome();
        waitFor(() -> pager(f).getAdapter() != null);
        return f;
    }

    private static ViewPager pager(SBHomeFragment f) {
        // The fragment's view must already be created; otherwise getView() returns null and this
        // lookup throws.
        return f.getView().findViewById(R.id.can_scroll_view);
    }

    /** The store names the category tab's list shows. */
    private static List<String> shops(SBHomeFragment f, int tab) {
        // getItem returns the page fragment at the tab index. If that page has no view yet, an
        // empty list comes back instead of an exception, so a waiting caller can keep asking.
        DZHomeTabMallListFragment page = (DZHomeTabMallListFragment) ((DZHomeTablFragmentAdapter) pager(f).getAdapter()).getItem(tab);
        List<String> names = new ArrayList<>();
        if (page.getView() == null) return names;
        RecyclerView list = page.getView().findViewById(R.id.rv_list);
        // Only the children currently laid out are read, not the whole adapter. Rows without a
        // tv_name are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    private static void waitForShops(SBHomeFragment f, int tab, String... names) {
        try {
            // Comparing with List.of(names) makes order count, so this also checks sorting. Rows
            // "B","A" do not satisfy a wait for "A","B".
            waitFor(() -> shops(f, tab).equals(List.of(names)));
        } catch (AssertionError e) {
            // The new error reports the list last shown, which the bare wait failure would not.
            throw new AssertionError("shows " + shops(f, tab));
        }
    }

    /** The screen an intent opens and its extras, e.g. "StoreDetailsActivity id=1". */
    private static String opened(Intent i) {
        // With an explicit component, the short class name is cut to what follows its last dot;
        // otherwise the action is used. For example, ".home.StoreDetailsActivity" becomes
        // "StoreDetailsActivity".
        StringBuilder s = new StringBuilder(i.getComponent() == null ? i.getAction() : i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // Extras are walked in key order through a TreeSet, so several extras always print the
        // same way, e.g. id before name.
        if (i.getExtras() != null) for (String k : new TreeSet<>(i.getExtras().keySet())) s.append(' ').append(k).append('=').append(i.getExtras().get(k));
        return s.toString();
    }

    /** Taps every page of a carousel and returns what each opens. */
    private Set<String> tapPages(View banner) {
        // The banner's first child is taken as its ViewPager. setCurrentItem with false skips the
        // scroll animation.
        ViewPager pages = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        Set<String> out = new TreeSet<>();
        for (int p = 0; p < pages.getAdapter().getCount(); p++) {
            pages.setCurrentItem(p, false);
            waitFor(() -> true);
            // Every attached child is clicked, not only the current page, so neighbours the pager
            // keeps are tapped too. The Set drops repeated targets.
            for (int i = 0; i < pages.getChildCount(); i++) {
                pages.getChildAt(i).findViewById(R.id.image).performClick();
                // getNextStartedActivity consumes the intent, so each tap is read once. A tap that
                // starts nothing gives null, and opened() then throws.
                out.add(opened(shadowOf(activity).getNextStartedActivity()));
            }
        }
        return out;
    }

    /** Opens the "more" menu and taps its item. */
    private static void more(SBHomeFragment f, int item) {
        f.getView().findViewById(R.id.ll_more).performClick();
        // The item is looked up in the application's latest PopupWindow, so the ll_more click must
        // have just shown one.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    /** A fix as Amap's SDK hands it to the app's listener. */
    public static AMapLocation located(String city, double lat, double lon) {
        // Error code 0 marks a successful fix in the Amap SDK. Tests hand this object straight to
        // the fragment's listener.
        AMapLocation loc = new AMapLocation("gps");
        loc.setErrorCode(0);
        loc.setCity(city);
        loc.setLatitude(lat);
        loc.setLongitude(lon);
        return loc;
    }

    @Test
    public void homePromosOpenWhatTheirJumpTypeNames() {
        SBHomeFragment f = home();
        View root = f.getView();
        LinearLayout strip = root.findViewById(R.id.discount_product_all);
        View top = root.findViewById(R.id.convenientBanner), pay = root.findViewById(R.id.hpay_convenientBanner);
        // All three parts must be ready: one promo in the strip and an adapter on each carousel.
        // Tapping before the adapters exist would find no pages.
        waitFor(() -> strip.getChildCount() == 1 && ((ViewPager) ((ViewGroup) top).getChildAt(0)).getAdapter() != null
                && ((ViewPager) ((ViewGroup) pay).getChildAt(0)).getAdapter() != null);
        // The top carousel leads to three targets: an H5 page carrying its URL, a store, and
        // LocateStoreActivity with no extras.
        assertEquals(Set.of("H5ActiveActivity Url=" + AppInterfaceUtils.BASE_URL + "h5/agreement.html",
                "StoreDetailsActivity id=1", "LocateStoreActivity"), tapPages(top));
        assertEquals(Set.of("SBProductDetailsActivity ProductId=2"), tapPages(pay));
        // 特惠专区有内容就显示
        waitFor(() -> root.findViewById(R.id.hotsell_product_parent).getVisibility() == View.VISIBLE);
        strip.getChildAt(0).performClick();
        assertEquals("SBLocateStoreActivity", opened(shadowOf(activity).getNextStartedActivity()));
        // 分类宫格 → 该分类的店铺
        ((android.widget.GridView) root.findViewById(R.id.gridView_fun)).performItemClick(null, 1, 1);
        assertEquals("StoreKindListActivity id=2 name=超市", opened(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void nearbyStoresOfTheCityByCategorySortedByDistanceOrSales() {
        Application app = RuntimeEnvironment.getApplication();
        // 上次定位：深圳市福田区，陈记水果旁
        SharePreUtils.saveLocation("深圳市", ConstantUtils.CONSTS.userCurrentCity, app);
        SharePreUtils.saveLocation("22.545", ConstantUtils.CONSTS.userlatitude, app);
        SharePreUtils.saveLocation("114.08", ConstantUtils.CONSTS.userLontitude, app);
        SBHomeFragment f = home();
        waitForShops(f, 0, "陈记水果", "老王牛肉面", "海岸咖啡");
        assertEquals("4403", SBHomeFragment.city_id);
        RecyclerView rows = ((DZHomeTabMallListFragment) ((DZHomeTablFragmentAdapter) pager(f).getAdapter()).getItem(0))
                .getView().findViewById(R.id.rv_list);
        // The first two rows show both formats: metres with two decimals under a kilometre, and
        // kilometres above.
        assertEquals("513.00m", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_distance)).getText().toString());
        assertEquals("13.36km", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_distance)).getText().toString());

        // Sales order reverses this list. Clicking tv_current_distance then restores
        // nearest-first.
        f.getView().findViewById(R.id.tv_current_count).performClick();
        waitForShops(f, 0, "海岸咖啡", "老王牛肉面", "陈记水果");
        f.getView().findViewById(R.id.tv_current_distance).performClick();
        waitForShops(f, 0, "陈记水果", "老王牛肉面", "海岸咖啡");

        com.flyco.tablayout.SlidingTabLayout tabs = f.getView().findViewById(R.id.sliding_tabs);
        assertEquals("美食", tabs.getTitleView(1).getText().toString());
        // Clicking the tab title moves to page 1, whose list holds only that category's stores.
        tabs.getTitleView(1).performClick();
        waitForShops(f, 1, "老王牛肉面", "海岸咖啡");
        RecyclerView list = ((DZHomeTabMallListFragment) ((DZHomeTablFragmentAdapter) pager(f).getAdapter()).getItem(1))
                .getView().findViewById(R.id.rv_list);
        list.getChildAt(1).findViewById(R.id.ll_parent).performClick();
        assertEquals("StoreDetailsActivity id=4", opened(shadowOf(activity).getNextStartedActivity()));
    }

    /** The rows' store names and addresses, "name address". */
    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(((TextView) row.findViewById(R.id.tv_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_address)).getText());
        }
        return out;
    }

    @Test
    public void storesBySalesShowTheirOwnAddressAndAFailedPageLoadsOnTheNextPull() {
        // 宁波宁海县十一家店，由近及远；店5没填地址、销量最高
        synchronized (server) {
            for (int i = 0; i < 11; i++) {
                User.Shop shop = StoreTest.addShop("宁海小馆" + i, 1, 330226);
                // Shop 5 sells 100 and the others sell i, so sales order runs 5, 10, 9, …, 0.
                // Latitude grows 0.01 per shop from the saved 29.3, so distance order runs 0 to
                // 10.
                shop.address = i == 5 ? "" : "宁海县跃龙路" + i + "号";
                shop.sales = i == 5 ? 100 : i;
                shop.lat = String.valueOf(29.3 + i * 0.01);
                shop.lon = "121.43";
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        SharePreUtils.saveLocation("宁波市", ConstantUtils.CONSTS.userCurrentCity, app);
        SharePreUtils.saveLocation("29.3", ConstantUtils.CONSTS.userlatitude, app);
        SharePreUtils.saveLocation("121.43", ConstantUtils.CONSTS.userLontitude, app);
        SBHomeFragment f = home();
        // City 3302, more than one row and shop 0 on top together show the nearest-first list has
        // loaded.
        waitFor(() -> "3302".equals(SBHomeFragment.city_id) && shops(f, 0).size() > 1 && shops(f, 0).get(0).equals("宁海小馆0"));
        DZHomeTabMallListFragment page = (DZHomeTabMallListFragment) ((DZHomeTablFragmentAdapter) pager(f).getAdapter()).getItem(0);
        RecyclerView list = page.getView().findViewById(R.id.rv_list);
        assertEquals("宁海小馆0 宁海县跃龙路0号", rows(list).get(0));

        f.getView().findViewById(R.id.tv_current_count).performClick();
        waitFor(() -> shops(f, 0).get(0).equals("宁海小馆5"));
        assertEquals("宁海小馆5 ", rows(list).get(0));
        assertEquals("宁海小馆10 宁海县跃龙路10号", rows(list).get(1));

        f.getView().findViewById(R.id.tv_current_distance).performClick();
        waitFor(() -> shops(f, 0).get(0).equals("宁海小馆0"));
        // The first page holds ten of the eleven shops, so the eleventh can only come from page
        // two.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // 拉到底时网络断了：这一页没拿到，再拉一次还是这一页
        server.down.add("appShopList");
        // The finally block lifts the outage even if the wait fails, so later steps and tests
        // reach appShopList again.
        try {
            // Scrolling far past the end reaches the bottom. Idling a second lets delayed
            // main-looper work run.
            list.scrollBy(0, 100000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            // Page 1 after the failed load shows the page number did not advance.
            waitFor(() -> page.getCurrentPage() == 1);
        } finally {
            server.down.remove("appShopList");
        }
        // A small scroll up before returning to the bottom makes a fresh pull. Its load adds the
        // eleventh shop and moves the page to 2.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(2, page.getCurrentPage());
    }

    @Test
    public void locatingStartsOnceTheUserAllowsIt() {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SBHomeFragment f = activity.getFragmentHome();
        // Before the user answers, no location client exists. The only permission requested is
        // fine location.
        assertNull(f.mLocationClient);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, asked.requestedPermissions);
        // 用户在系统弹窗里允许
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant is recorded on the application first, so any permission check made inside the
        // callback sees it as granted.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(f.mLocationClient);
    }

    @Test
    public void locateMeThenChangeCity() {
        SBHomeFragment f = home();
        // The fix is fed to the listener directly. Its coordinates must come out of preferences as
        // "23.13" and "113.32", and the city must switch to 4401.
        f.mLocationListener.onLocationChanged(located("广州市", 23.13, 113.32));
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("23.13", SharePreUtils.getLocation(ConstantUtils.CONSTS.userlatitude, app));
        assertEquals("113.32", SharePreUtils.getLocation(ConstantUtils.CONSTS.userLontitude, app));
        waitFor(() -> "4401".equals(SBHomeFragment.city_id));
        waitForShops(f, 0, "周记便利店");
        assertEquals("广州市", ((TextView) f.getView().findViewById(R.id.tv_current_city)).getText().toString());

        f.getView().findViewById(R.id.ll_city_choose).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectCityListActivity.class.getName(), pick.getComponent().getClassName());
        SelectCityListActivity cities = Robolectric.buildActivity(SelectCityListActivity.class, pick).setup().get();
        android.widget.ListView list = cities.findViewById(R.id.listView);
        // The list must hold six cities; position 5 is then the one named at the click.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5); // 深圳市
        // The picker's result code and intent are handed back by hand through receiveResult, since
        // no real activity stack returns them.
        shadowOf(activity).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("深圳市", ((TextView) f.getView().findViewById(R.id.tv_current_city)).getText().toString());
        waitFor(() -> "4403".equals(SBHomeFragment.city_id));
        waitForShops(f, 0, "老王牛肉面", "海岸咖啡", "陈记水果"); // 离广州由近及远

        // 热门城市不带"市"：广州
        f.getView().findViewById(R.id.ll_city_choose).performClick();
        pick = shadowOf(activity).getNextStartedActivity();
        SelectCityListActivity hot = Robolectric.buildActivity(SelectCityListActivity.class, pick).setup().get();
        ((RecyclerView) hot.findViewById(R.id.rv_history_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(activity).receiveResult(pick, shadowOf(hot).getResultCode(), shadowOf(hot).getResultIntent());
        waitFor(() -> "4401".equals(SBHomeFragment.city_id));
        waitForShops(f, 0, "周记便利店");
    }

    @Test
    public void collectionServiceOpensItsScreenOrTellsItsState() {
        SBHomeFragment f = home();
        // Each pair is transfer_state then transfer_type, matched by index with shown. States 0
        // and 1 open a screen; state 2 with types 1 to 3, and state 3, each show a dialog with
        // that text.
        int[][] states = {{0, 0}, {1, 0}, {2, 1}, {2, 2}, {2, 3}, {3, 0}};
        String[] shown = {"SettleAccountsActivity", "SettleAccountsMainActivity", "收款和退款服务已开通，请返回手机桌面点击打开小程序进行操作!",
                "您的资料审核未通过请重新上传5证照片和身份证照片！", "您的资料已提交,请耐心等待审核!",
                "收款和退款服务存在风控行为,已被禁用,有疑问请联系客服微信:service-example"};
        User.Shop shop = new User.Shop();
        shop.state = "0";
        user.shop = shop;
        String[] seen = new String[states.length];
        for (int i = 0; i < states.length; i++) {
            shop.transfer_state = states[i][0];
            shop.transfer_type = states[i][1];
            // Resetting dialogs each round keeps the previous round's dialog from satisfying the
            // wait.
            ShadowDialog.reset();
            more(f, R.id.ll_shoukuan);
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null);
            Intent started = shadowOf(activity).getNextStartedActivity();
            final int row = i;
            // If neither a screen nor the expected text appears, "?" is stored, so the one
            // assertArrayEquals below reports every mismatch at once.
            seen[i] = started != null ? opened(started) : findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), shown[row]) != null ? shown[row] : "?";
        }
        assertArrayEquals(shown, seen);

        more(f, R.id.ll_shouyi);
        assertEquals("IncomeMainActivity", opened(shadowOf(activity).getNextStartedActivity()));
        more(f, R.id.ll_invite);
        assertEquals("HomeInviteActivity", opened(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void aLuckyUserIsAskedToLogIn() {
        // The flag is set before home(), so the check made while the home screen loads sees it.
        user.lucky = true;
        home();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您还未登录，立即登录?") != null);
        clickText(ShadowDialog.getLatestDialog(), "确认");
        assertEquals("WXLoginActivity", opened(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void aNewerVersionIsShownThenDownloadedAndInstalled() throws Exception {
        AppVersion installed = server.version;
        AppVersion newer = new AppVersion();
        newer.version_code = 2;
        newer.version = "1.1";
        newer.content = "新版本";
        newer.url = installed.url;
        // The finally block restores the installed version, so other tests never see an update.
        server.version = newer;
        try {
            home();
            // 强制升级：对话框写明版本与内容，不能取消，点升级才下载
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog update = ShadowDialog.getLatestDialog();
            View shown = update.getWindow().getDecorView();
            assertTrue(findText(shown, "发现新版本 1.1") != null && findText(shown, "新版本") != null);
            assertFalse(shadowOf(update).isCancelable());
            Application app = RuntimeEnvironment.getApplication();
            // Nothing may start before the upgrade button is pressed.
            assertNull(shadowOf(app).peekNextStartedActivity());
            clickText(update, "立即升级");
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            byte[] served;
            try (InputStream in = new URL(AppInterfaceUtils.BASE_URL + newer.url).openStream()) {
                served = in.readAllBytes();
            }
            // The cached Shengba.apk must match, byte for byte, what the server serves at the
            // update URL. The length check below rules out both being empty.
            assertArrayEquals(served, Files.readAllBytes(new File(app.getCacheDir(), "Shengba.apk").toPath()));
            assertTrue(served.length > 0);
        } finally {
            server.version = installed;
        }
    }
}
