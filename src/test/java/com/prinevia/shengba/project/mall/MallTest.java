/*
 * Drives the mall screens through Robolectric against the in-process test server from AppTest: the
 * mall tab's promos, product feed and search, a product's details page with favourite and the buy
 * popup, the order confirmation with address, red-packet choice and payment, and the result page.
 * Screens started by a click are never launched automatically; each test reads the queued Intent
 * with next() and builds the target activity itself. Results coming back from a picker are
 * delivered with receiveResult. Tests that change shared server state (goods, down endpoints) put
 * it back in a finally block.
 */
package com.prinevia.shengba.project.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prinevia.mighty.widget.baserecyclerviewadpter.BaseQuickAdapter;
import com.prinevia.shengba.ApiCall;
import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.home.activity.HomeActivity;
import com.prinevia.shengba.project.home.activity.PayPlatformChooseRedpackActivity;
import com.prinevia.shengba.project.mall.activity.MallBuyResultActivity;
import com.prinevia.shengba.project.mall.activity.ProductSearchActivity;
import com.prinevia.shengba.project.mall.activity.ProductSearchResultListActivity;
import com.prinevia.shengba.project.mall.activity.ReceiverAddressActivity;
import com.prinevia.shengba.project.mall.activity.SBCommitProductOrderActivity;
import com.prinevia.shengba.project.mall.activity.SBProductDetailsActivity;
import com.prinevia.shengba.project.mall.bean.OnlineGoodsDetailEntity;
import com.prinevia.shengba.server.MallOrder;
import com.prinevia.shengba.server.OnlineGoods;
import com.prinevia.shengba.server.Redpack;
import com.prinevia.shengba.server.User;
import com.prinevia.shengba.utils.AppInterfaceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The mall tab: promos, the product feed and search; a product's details, favourite and buy; placing the order. */
public class MallTest extends AppTest {

    /** Lets the screens' delayed loads (100 ms, and 1 s after a pull) run. */
    public static void later() {
        // 1100 ms is 100 + 1000, so one call covers both a load queued 100 ms out and one queued a
        // second after a pull.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
    }

    /** The first list under root. */
    static RecyclerView list(View root) {
        // Depth-first, parent before children, so the outermost RecyclerView wins over any nested
        // one; null when the tree has none.
        if (root instanceof RecyclerView) return (RecyclerView) root;
        // The instanceof check sits in the loop condition, so a leaf View ends the loop at once
        // without a cast.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            RecyclerView rv = list(((ViewGroup) root).getChildAt(i));
            if (rv != null) return rv;
        }
        return null;
    }

    public static BaseQuickAdapter<?, ?> adapter(View root) {
        // Callers assume a list exists under root; list returns null otherwise and this line then
        // throws.
        return (BaseQuickAdapter<?, ?>) list(root).getAdapter();
    }

    /** Scrolls the list to its end, as a user pulling up for the next page. */
    public static void pullUp(View root) {
        RecyclerView rv = list(root);
        // A million pixels is far past any page's height, so the list lands on its last row and
        // the load-more trigger fires.
        rv.scrollBy(0, 1000000);
        later();
    }

    /** The list's row at that adapter position, scrolled into view. */
    public static View row(View root, int position) {
        RecyclerView rv = list(root);
        // A row off screen has no view, so it is scrolled to first and the layout is given time to
        // run before lookup.
        rv.scrollToPosition(position);
        later();
        // Null if the layout manager still has not laid out that position.
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /** Forgets the screens started so far (the home tab's own starts). */
    public static void forgetStarted() {
        // Each call pops one queued Intent, so the loop ends only when the queue is empty;
        // assertions on next() afterwards see only starts caused by the test itself.
        while (next() != null) {
        }
    }

    public static Intent next() {
        // Returns and removes the oldest not-yet-read start, or null when none is queued, so tests
        // must read starts in the order they happened.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String productOf(Intent intent) {
        // Fails the test if the click opened anything other than the details screen, before
        // reading the product id extra.
        assertEquals(SBProductDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("ProductId");
    }

    private static OnlineGoods goods(int id) {
        // Linear search by id; an unknown id fails the test with the id in the message rather than
        // returning null.
        for (OnlineGoods g : server.onlineGoods) if (g.id == id) return g;
        throw new AssertionError("no goods " + id);
    }

    @Test
    public void browseThePromosAndTheFeedThenSearch() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_mall).performClick();
        // The fragment's view is read after the tab click, which is what creates and shows it.
        View mall = home.getFragmentMall().getView();
        later();
        // Drops the starts queued while the home screen set itself up, so the next() calls below
        // see only the promo and row clicks.
        forgetStarted();
        // The first page of the feed holds ten products.
        waitFor(() -> adapter(mall).getData().size() == 10);
        assertEquals(View.VISIBLE, mall.findViewById(R.id.rl_banner).getVisibility());
        assertEquals(View.VISIBLE, mall.findViewById(R.id.item_new_img1).getVisibility());
        // Each promo block shows only its first image here, so the second image view is hidden.
        assertEquals(View.GONE, mall.findViewById(R.id.item_new_img2).getVisibility());
        assertEquals(View.VISIBLE, mall.findViewById(R.id.item_hot_img1).getVisibility());
        assertEquals(View.GONE, mall.findViewById(R.id.item_hot_img2).getVisibility());
        mall.findViewById(R.id.item_new_img1).performClick();
        assertEquals("3", productOf(next()));
        mall.findViewById(R.id.item_hot_img1).performClick();
        assertEquals("2", productOf(next()));

        // Adapter position 1 is the product with id 1, as the click below checks.
        View first = row(mall, 1);
        assertTrue(findText(first, "省吧定制保温杯") != null);
        assertTrue(findText(first, goods(1).sell_num + "人付款") != null);
        first.findViewById(R.id.ll_parent).performClick();
        assertEquals("1", productOf(next()));
        pullUp(mall);
        // After the pull, the feed holds every product the server has.
        waitFor(() -> adapter(mall).getData().size() == server.onlineGoods.size());

        mall.findViewById(R.id.ll_search).performClick();
        Intent search = next();
        // The search screen is built from the Intent the search bar queued, so it sees the same
        // extras the app sent.
        ProductSearchActivity s = Robolectric.buildActivity(ProductSearchActivity.class, search).setup().get();
        findText(s.findViewById(R.id.flow_hot), "卫生纸").performClick();
        Intent results = next();
        assertEquals("卫生纸", results.getStringExtra("keywords"));
        ProductSearchResultListActivity r = Robolectric.buildActivity(ProductSearchResultListActivity.class, results).setup().get();
        View root = r.getWindow().getDecorView();
        later();
        // The keyword 卫生纸 matches exactly one product, whose id is 5.
        waitFor(() -> adapter(root).getData().size() == 1);
        RecyclerView list = r.findViewById(R.id.rv_list);
        assertTrue(findText(list.getChildAt(0), "竹浆本色卫生纸12卷") != null);
        list.getChildAt(0).findViewById(R.id.ll_parent).performClick();
        assertEquals("5", productOf(next()));
    }

    @Test
    public void searchAgainFromTheResultPage() {
        ProductSearchActivity s = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
        findText(s.findViewById(R.id.flow_hot), "卫生纸").performClick();
        ProductSearchResultListActivity r = Robolectric.buildActivity(ProductSearchResultListActivity.class, next()).setup().get();
        View root = r.getWindow().getDecorView();
        later();
        waitFor(() -> adapter(root).getData().size() == 1);

        EditText words = r.findViewById(R.id.et_result);
        words.setText("大米");
        // onEditorAction runs the field's editor-action listener, which starts the new search on
        // the same screen; later() then lets its delayed load run.
        words.onEditorAction(0);
        later();
        waitFor(() -> findText(list(root), "有机大米5kg") != null);
        // The new keyword replaces the earlier results rather than adding to them: one product,
        // not two.
        assertEquals(1, adapter(root).getData().size());
    }

    private SBProductDetailsActivity details(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SBProductDetailsActivity.class).putExtra("ProductId", id);
        SBProductDetailsActivity a = Robolectric.buildActivity(SBProductDetailsActivity.class, intent).setup().get();
        // tv_name is filled only when the details response arrives, so a non-empty name marks the
        // page as loaded.
        waitFor(() -> !text(a, R.id.tv_name).isEmpty());
        return a;
    }

    @Test
    public void viewAProductFavouriteItAndBuyTwo() {
        SBProductDetailsActivity a = details("2");
        assertEquals("有机大米5kg", text(a, R.id.tv_name));
        assertEquals("40.00", text(a, R.id.tv_product_price));
        // Product 2's page shows price 40.00, red-packet ￥5, current price 45.00 and postage 8.00;
        // 40.00 + 5 = 45.00.
        assertEquals("￥5", text(a, R.id.tv_product_redpack));
        assertEquals("现价：￥45.00", text(a, R.id.tv_market_price));
        assertEquals("邮费：￥8.00", text(a, R.id.tv_postage_price));
        assertEquals(goods(2).sell_num + "人付款", text(a, R.id.tv_sell_count));

        a.findViewById(R.id.ll_collect).performClick();
        assertEquals("收藏成功", waitForToast());
        assertTrue(user.collections.contains(2));
        // A second click on the same button reverses the first, on the server as well as in the
        // toast.
        a.findViewById(R.id.ll_collect).performClick();
        assertEquals("已取消收藏", waitForToast());
        assertFalse(user.collections.contains(2));

        Intent order = buy(a, 2);
        assertEquals(2, order.getIntExtra("Count", 0));
        // The order screen gets the whole details entity as a Serializable extra, not only the id.
        assertEquals("有机大米5kg", ((OnlineGoodsDetailEntity) order.getSerializableExtra("GoodInfo")).getRes().getGoods_name());
    }

    /** Buy now: the quantity popup, raised to count, confirmed. */
    private static Intent buy(SBProductDetailsActivity a, int count) {
        a.findViewById(R.id.tv_buy).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View v = popup.getContentView();
        for (int i = 1; i < count; i++) v.findViewById(R.id.ll_add).performClick();
        v.findViewById(R.id.tv_confirm).performClick();
        // Confirming must close the popup before the order screen is queued.
        assertFalse(popup.isShowing());
        Intent order = next();
        assertEquals(SBCommitProductOrderActivity.class.getName(), order.getComponent().getClassName());
        return order;
    }

    @Test
    public void theQuantityShownIsTheQuantityOrdered() {
        SBProductDetailsActivity a = details("2");
        a.findViewById(R.id.tv_buy).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ll_add).performClick();
        // Tapping outside dismisses the popup with the raised quantity unconfirmed.
        popup.getContentView().findViewById(R.id.outside).performClick();
        assertFalse(popup.isShowing());
        // buy(a, 1) taps ll_add zero times, so a Count of 1 proves the reopened popup reset from 2
        // to 1.
        assertEquals(1, buy(a, 1).getIntExtra("Count", 0)); // 重新打开：数量又是 1

        a.findViewById(R.id.tv_buy).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_count)).setText("3");
        popup.getContentView().findViewById(R.id.tv_confirm).performClick();
        assertEquals(3, next().getIntExtra("Count", 0));
    }

    @Test
    public void aRefusedFavouriteLeavesTheProductToBuy() {
        SBProductDetailsActivity a = details("2");
        OnlineGoods rice = goods(2);
        int at = server.onlineGoods.indexOf(rice);
        // With the product gone from the server's list, the favourite request fails; the app only
        // logs 商品不存在 under tag zz, so the log is what the test waits on.
        server.onlineGoods.remove(rice); // 商品刚下架
        try {
            ShadowLog.clear();
            a.findViewById(R.id.ll_collect).performClick();
            waitFor(() -> ShadowLog.getLogsForTag("zz").stream().anyMatch(l -> l.msg.contains("商品不存在")));
        } finally {
            // Put back at its old index so later goods() lookups and list order match the other
            // tests.
            server.onlineGoods.add(at, rice);
        }
        assertFalse(user.collections.contains(2));
        // The page already holds its loaded details, so buying still works after the failed
        // favourite.
        Intent order = buy(a, 1);
        assertEquals("有机大米5kg", ((OnlineGoodsDetailEntity) order.getSerializableExtra("GoodInfo")).getRes().getGoods_name());
    }

    private User.Address address(String name, int status) {
        // User data sits on the shared server object; the lock is held while adding, as the other
        // reads of server state here do.
        synchronized (server) {
            User.Address a = new User.Address();
            // Ids are unique per user and per call: for user id 7 with two addresses already, this
            // gives 5000 + 70 + 2 = 5072.
            a.id = 5000 + user.id * 10 + user.addresses.size();
            a.name = name;
            a.phone = "13800138000";
            a.province = "广东省";
            a.city = "深圳市";
            a.region = "南山区";
            a.address_detail = name + "的家";
            // Status 1 marks the address the order screen picks up as default, as the tests below
            // show; 0 is an ordinary address.
            a.status = status;
            user.addresses.add(a);
            return a;
        }
    }

    private Redpack redpack(String amount) {
        Redpack p = new Redpack();
        p.uid = user.id;
        p.amount = amount;
        // A far-off end date keeps the packet from counting as expired.
        p.end_time = "2099-12-31";
        // The packet returned by addRedpack is the one tests later read state from.
        return server.addRedpack(p);
    }

    private SBCommitProductOrderActivity confirm(String goods, int count) {
        Intent order = buy(details(goods), count);
        // Cleared before the screen is built, so the log line waited for below can only come from
        // this screen.
        ShadowLog.clear();
        SBCommitProductOrderActivity c = Robolectric.buildActivity(SBCommitProductOrderActivity.class, order).setup().get();
        // 默认地址的回调先写日志再设置界面（无地址时界面本来就是“请选择收货地址”）
        waitFor(() -> ShadowLog.getLogsForTag("dz").stream().anyMatch(l -> l.msg.startsWith("getDefaultAddress=")));
        return c;
    }

    /** Whether the order screen's loading dialog ("waiting...") still shows. */
    private static boolean waiting() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Only dialogs still showing and holding that text count; one dismissed earlier does not.
        return shown.stream().anyMatch(d -> d.isShowing() && findText(d.getWindow().getDecorView(), "waiting...") != null);
    }

    private MallOrder lastOrder() {
        synchronized (server) {
            // Orders are appended, so the last entry is the newest; it must belong to the test
            // user.
            MallOrder o = server.orders.get(server.orders.size() - 1);
            assertEquals(user.id, o.uid);
            return o;
        }
    }

    @Test
    public void redPacketsThatCoverTheOrderPayForIt() {
        address("张三", 1);
        Redpack p1 = redpack("60.00");
        Redpack p2 = redpack("50.00");
        int sold = goods(2).sell_num;
        SBCommitProductOrderActivity c = confirm("2", 2);
        assertEquals("张三", text(c, R.id.tv_user_name));
        assertEquals("广东省深圳市南山区张三的家", text(c, R.id.tv_user_add));
        // The amount due for two units of product 2: 2 × 45.00 + 8.00 = 98.00.
        assertEquals("98.00", text(c, R.id.tv_final_pay_price));

        c.findViewById(R.id.ll_red_reduce).performClick();
        Intent choose = next();
        // Mall orders pass shop id 0 to the red-packet picker.
        assertEquals("0", choose.getStringExtra("shopId"));
        PayPlatformChooseRedpackActivity r = Robolectric.buildActivity(PayPlatformChooseRedpackActivity.class, choose).setup().get();
        RecyclerView packs = r.findViewById(R.id.rv_list);
        waitFor(() -> packs.getChildCount() == 2);
        packs.getChildAt(0).performClick();
        packs.getChildAt(1).performClick();
        r.findViewById(R.id.right).performClick();
        // The picker was built apart from c, so its result is delivered to c by hand with the code
        // and Intent it set.
        shadowOf(c).receiveResult(choose, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
        // Both packets picked: 60.00 + 50.00 = 110.0.
        assertEquals("-110.0元", text(c, R.id.tv_avail_money));

        c.findViewById(R.id.tv_commit).performClick();
        assertEquals("支付成功", waitForToast());
        assertEquals(MallBuyResultActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(c.isFinishing());
        MallOrder o = lastOrder();
        assertEquals(MallOrder.PAID, o.state);
        // The packets cover more than the 98.00 due, so the red-packet use stops at 98.00 and 0.00
        // is left to pay.
        assertEquals("98.00 0.00 2 张三", o.use_redpack + " " + o.pay_price + " " + o.num + " " + o.recipient);
        // State 1 marks each packet as spent after payment.
        assertEquals(1, p1.state);
        assertEquals(1, p2.state);
        assertEquals(sold + 2, goods(2).sell_num);
        assertFalse(waiting());
    }

    @Test
    public void choosingNoRedPacketAfterSomeDropsThem() {
        address("张三", 1);
        Redpack p1 = redpack("60.00");
        Redpack p2 = redpack("50.00");
        SBCommitProductOrderActivity c = confirm("2", 2);
        // First pass picks both packets; second pass confirms with none picked, which must clear
        // the earlier choice.
        for (boolean pick : new boolean[]{true, false}) {
            c.findViewById(R.id.ll_red_reduce).performClick();
            Intent choose = next();
            PayPlatformChooseRedpackActivity r = Robolectric.buildActivity(PayPlatformChooseRedpackActivity.class, choose).setup().get();
            RecyclerView packs = r.findViewById(R.id.rv_list);
            waitFor(() -> packs.getChildCount() == 2);
            if (pick) {
                packs.getChildAt(0).performClick();
                packs.getChildAt(1).performClick();
            }
            r.findViewById(R.id.right).performClick();
            shadowOf(c).receiveResult(choose, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
        }
        // 0.0 after the second pass, so the 110.0 from the first was dropped.
        assertEquals("-0.0元", text(c, R.id.tv_avail_money));
        int orders = server.orders.size();

        c.findViewById(R.id.tv_commit).performClick(); // 微信：未安装，支付结果对话框
        waitFor(() -> server.orders.size() == orders + 1 && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(MallOrder.UNPAID, lastOrder().state);
        assertEquals("0.00 98.00", lastOrder().use_redpack + " " + lastOrder().pay_price);
        // Neither packet is spent, since none went with the order.
        assertEquals(0, p1.state + p2.state);
        assertFalse(c.isFinishing());
    }

    @Test
    public void aRedPacketSpentMeanwhileGetsTheOrderRefused() {
        address("张三", 1);
        Redpack p = redpack("10.00");
        SBCommitProductOrderActivity c = confirm("2", 1);
        c.findViewById(R.id.ll_red_reduce).performClick();
        Intent choose = next();
        PayPlatformChooseRedpackActivity r = Robolectric.buildActivity(PayPlatformChooseRedpackActivity.class, choose).setup().get();
        RecyclerView packs = r.findViewById(R.id.rv_list);
        waitFor(() -> packs.getChildCount() == 1);
        packs.getChildAt(0).performClick();
        r.findViewById(R.id.right).performClick();
        shadowOf(c).receiveResult(choose, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
        synchronized (server) {
            // Marked spent on the server after the screen chose it, so the server refuses it on
            // commit.
            p.state = 1; // 已在别处用掉
        }
        int orders = server.orders.size();
        Dialog before = ShadowDialog.getLatestDialog();

        c.findViewById(R.id.tv_commit).performClick(); // 红包不可用：拒绝，支付结果对话框
        // Compared with the dialog shown before the click, so only a new dialog counts as the
        // refusal's.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        assertNull(next());
        assertFalse(c.isFinishing());
        // A refused order leaves no order on the server.
        assertEquals(orders, server.orders.size());
        assertFalse(waiting());
    }

    @Test
    public void aNetworkFailurePlacingAnAlipayOrderIsTold() {
        address("张三", 1);
        SBCommitProductOrderActivity c = confirm("1", 1);
        c.findViewById(R.id.ll_alipay).performClick();
        int orders = server.orders.size();
        // Listing createOrder in server.down makes that request fail; removed in finally so later
        // tests reach it.
        server.down.add("createOrder");
        try {
            c.findViewById(R.id.tv_commit).performClick();
            assertEquals("网络错误，请稍后再试", waitForToast());
        } finally {
            server.down.remove("createOrder");
        }
        assertFalse(waiting());
        assertFalse(c.isFinishing());
        assertEquals(orders, server.orders.size());
    }

    @Test
    public void paidByWeChatOrAlipayTheOrderStaysUnpaid() throws Exception {
        SBCommitProductOrderActivity c = confirm("1", 1);
        // No default address is set yet, so the no-address panel shows and committing is refused
        // with a toast.
        assertEquals(View.VISIBLE, c.findViewById(R.id.ll_no_address).getVisibility());
        c.findViewById(R.id.tv_commit).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        int orders = server.orders.size();

        // 选择另一个地址
        address("张三", 1);
        User.Address other = address("李四", 0);
        c.findViewById(R.id.ll_no_address).performClick();
        Intent pick = next();
        assertEquals(ReceiverAddressActivity.class.getName(), pick.getComponent().getClassName());
        // The extras mimic what the address picker returns: the full address text, phone, name and
        // SAId.
        shadowOf(c).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("address", "广东省深圳市南山区李四的家")
                .putExtra("Mobile", other.phone).putExtra("Consignee", other.name).putExtra("SAId", other.id));
        assertEquals("李四", text(c, R.id.tv_user_name));

        c.findViewById(R.id.tv_commit).performClick(); // 微信：未安装，支付结果对话框
        waitFor(() -> server.orders.size() == orders + 1 && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        MallOrder wx = lastOrder();
        assertEquals(MallOrder.UNPAID, wx.state);
        assertEquals("李四 59.00", wx.recipient + " " + wx.pay_price);
        assertFalse(c.isFinishing());

        c.findViewById(R.id.ll_alipay).performClick();
        // The ll_alipay option answers unpaid here, so the order stays UNPAID and the screen stays
        // open.
        c.findViewById(R.id.tv_commit).performClick(); // 支付宝答未支付
        assertEquals("支付失败", waitForToast());
        assertEquals(MallOrder.UNPAID, lastOrder().state);
        assertFalse(c.isFinishing());
        // type=0 asks the server's order list for unpaid orders; both orders placed in this test
        // count.
        JsonObject unpaid = ApiCall.get(AppInterfaceUtils.myOrder + "?type=0", token).getAsJsonObject("res");
        assertEquals(2, unpaid.get("count").getAsInt());
    }

    @Test
    public void theResultPageRecommendsProducts() {
        MallBuyResultActivity a = Robolectric.buildActivity(MallBuyResultActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        later();
        // The recommendations load the same ten-product first page as the mall feed.
        waitFor(() -> adapter(root).getData().size() == 10);
        View first = row(root, 1);
        assertTrue(findText(first, "省吧定制保温杯") != null);
        first.findViewById(R.id.ll_parent).performClick();
        assertEquals("1", productOf(next()));
        a.findViewById(R.id.ll_back).performClick();
        assertTrue(a.isFinishing());
    }
}
