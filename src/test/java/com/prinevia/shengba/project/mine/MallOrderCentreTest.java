package com.prinevia.shengba.project.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.mine.activity.ZZMallOrderCenterActivity;
import com.prinevia.shengba.project.mine.activity.ZZProductOrderInfoActivity;
import com.prinevia.shengba.project.mine.adapter.ZZMallOrderCenterListRecyclerAdapter;
import com.prinevia.shengba.project.mine.adapter.ZZMallOrderVPAdapter;
import com.prinevia.shengba.project.mine.entity.MyOrderEntity;
import com.prinevia.shengba.server.MallOrder;
import com.prinevia.shengba.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** The mall order centre: orders by status tab, cancel / refund / confirm receipt, order details. */
public class MallOrderCentreTest extends AppTest {

    /**
     * These are tab positions in the pager, not order states; the states are the MallOrder
     * constants.
     */
    private static final int ALL = 0, UNPAID = 1, TO_SHIP = 2, TO_RECEIVE = 3, DONE = 4, CANCELLED = 5, REFUND = 6;

    private MallOrder order(int state, String goods) {
        MallOrder o = new MallOrder();
        o.uid = user.id;
        o.state = state;
        o.goods_name = goods;
        o.num = 2;
        // Amounts are strings: 20 for goods plus 6 shipping less a 1.5 red packet gives the 24.5
        // paid.
        o.goods_total_price = "20";
        o.shipping_fee = "6";
        o.use_redpack = "1.5";
        o.pay_price = "24.5";
        // Tests read and set state on the returned object and see the server's changes, so it is
        // the order the server holds.
        return server.addOrder(o);
    }

    private ZZMallOrderCenterActivity open(int pageIndex) {
        // pageIndex picks the tab the centre opens on.
        Intent i = new Intent().putExtra("pageIndex", pageIndex);
        return Robolectric.buildActivity(ZZMallOrderCenterActivity.class, i).setup().get();
    }

    private static RecyclerView list(ZZMallOrderCenterActivity a, int tab) {
        ViewPager pager = a.findViewById(R.id.pager);
        // Reads the tab's fragment view, so tests open or select a tab before reading it.
        return ((ZZMallOrderVPAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.rv_list);
    }

    /** The goods names of the orders the tab's list holds (its rows), once it holds that many. */
    private static List<String> shown(ZZMallOrderCenterActivity a, int tab, int rows) {
        ZZMallOrderCenterListRecyclerAdapter adapter = (ZZMallOrderCenterListRecyclerAdapter) list(a, tab).getAdapter();
        // Waiting on an exact count also shows that a tab emptied when rows is 0.
        waitFor(() -> adapter.getData().size() == rows);
        List<String> out = new ArrayList<>();
        for (MyOrderEntity.ResBean.DataBean row : adapter.getData()) {
            out.add(row.getGoods_name());
        }
        return out;
    }

    /** The first row the tab's list shows. */
    private static View firstRow(ZZMallOrderCenterActivity a, int tab) {
        RecyclerView rv = list(a, tab);
        // Waits until at least one row is laid out.
        waitFor(() -> rv.getChildCount() > 0);
        return rv.getChildAt(0);
    }

    private static void selectTab(ZZMallOrderCenterActivity a, int tab) {
        ((SlidingTabLayout) a.findViewById(R.id.sliding_tabs)).getTitleView(tab).performClick();
    }

    /** Taps the row's button and confirms the dialog; returns the toast. */
    private static String act(ZZMallOrderCenterActivity a, int tab, int button, String confirm) {
        firstRow(a, tab).findViewById(button).performClick();
        // The button opens a dialog, and confirm is the label of the button that agrees.
        Dialog d = ShadowDialog.getLatestDialog();
        clickText(d, confirm);
        return waitForToast();
    }

    /** The order centre opened on the tab, once the tab lists its one order. */
    private ZZMallOrderCenterActivity openOn(int tab) {
        ZZMallOrderCenterActivity a = open(tab);
        shown(a, tab, 1);
        return a;
    }

    /** Confirms the action on the tab's one order, which then leaves the tab and is listed under toTab; returns the toast. */
    private static String moveTo(ZZMallOrderCenterActivity a, int tab, int button, String confirm, int toTab) {
        String toast = act(a, tab, button, confirm);
        // The order leaves the tab it was on. Only orders named 一本书 can be checked this way.
        assertEquals(List.of(), shown(a, tab, 0));
        selectTab(a, toTab);
        assertEquals(List.of("一本书"), shown(a, toTab, 1));
        return toast;
    }

    @Test
    public void ordersAreListedUnderTheirStatusTab() {
        order(MallOrder.UNPAID, "待付款的书");
        order(MallOrder.PAID, "待发货的书");
        order(MallOrder.SHIPPED, "待收货的书");
        order(MallOrder.DONE, "已完成的书");
        order(MallOrder.CANCELLED, "已取消的书");
        order(MallOrder.REFUND, "退款的书");
        ZZMallOrderCenterActivity a = open(ALL);
        // The all tab lists the newest first, so the six appear in reverse order of creation.
        assertEquals(List.of("退款的书", "已取消的书", "已完成的书", "待收货的书", "待发货的书", "待付款的书"), shown(a, ALL, 6));
        // Index 0 is never read; the loop starts at UNPAID, so indices match the tab constants.
        String[] expected = {null, "待付款的书", "待发货的书", "待收货的书", "已完成的书", "已取消的书", "退款的书"};
        for (int tab = UNPAID; tab <= REFUND; tab++) {
            selectTab(a, tab);
            assertEquals(List.of(expected[tab]), shown(a, tab, 1));
        }
        View row = firstRow(a, REFUND);
        assertEquals("退款/货", ((TextView) row.findViewById(R.id.tv_order_status)).getText().toString());
        assertEquals("共2件商品  合计:￥30.50", ((TextView) row.findViewById(R.id.tv_he_ji)).getText().toString());
    }

    @Test
    public void cancellingAnUnpaidOrderMovesItToCancelled() {
        MallOrder o = order(MallOrder.UNPAID, "一本书");
        assertEquals("取消成功", moveTo(openOn(UNPAID), UNPAID, R.id.cb_cancel_order, "确认", CANCELLED));
        assertEquals(MallOrder.CANCELLED, o.state);
    }

    @Test
    public void cancellingAnOrderTheServerNoLongerHoldsUnpaidIsRefused() {
        MallOrder o = order(MallOrder.UNPAID, "一本书");
        ZZMallOrderCenterActivity a = openOn(UNPAID);
        // The state changes after the list has loaded, so the row still offers cancel. The server
        // refuses, and the order stays listed as unpaid.
        o.state = MallOrder.PAID;   // 已在别处付款
        assertEquals("该订单不能取消", act(a, UNPAID, R.id.cb_cancel_order, "确认"));
        assertEquals(MallOrder.PAID, o.state);
        assertEquals(List.of("一本书"), shown(a, UNPAID, 1));
    }

    @Test
    public void aRefundMovesTheOrderToRefundsAsPending() {
        MallOrder o = order(MallOrder.PAID, "一本书");
        ZZMallOrderCenterActivity a = openOn(TO_SHIP);
        assertEquals("已申请退款", moveTo(a, TO_SHIP, R.id.cb_retreat_order, "确定", REFUND));
        assertEquals(MallOrder.REFUND, o.state);
        assertEquals("处理中", ((TextView) firstRow(a, REFUND).findViewById(R.id.cb_look_order)).getText().toString());
    }

    @Test
    public void confirmingReceiptMovesTheOrderToDone() {
        MallOrder o = order(MallOrder.SHIPPED, "一本书");
        assertEquals("已确认收货", moveTo(openOn(TO_RECEIVE), TO_RECEIVE, R.id.cb_confirm_order, "已收货", DONE));
        assertEquals(MallOrder.DONE, o.state);
    }

    /** Scrolls the list to its end as a finger would (toasts so far forgotten); the next page is asked for 1s later. */
    static void scrollToTheEnd(RecyclerView rv) {
        // Toasts are cleared so a later wait on the latest toast sees only ones that follow.
        ShadowToast.reset();
        // Scrolling up first means the second scroll moves the list even if it already sat at the
        // end, so the list's scroll handling runs.
        rv.scrollBy(0, -100000);
        rv.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Without a network (and the list's endpoint unreachable) the screen that open starts shows its list's error
     * view; back online, a tap on it loads the list again. Returns the list.
     */
    static RecyclerView offlineThenRetry(String endpoint, Supplier<RecyclerView> open) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back before the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        server.down.add(endpoint);
        try {
            RecyclerView rv = open.get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60)); // 首次加载延时
            waitFor(() -> findText(rv, "网络错误，点击重试") != null);
            // The network and endpoint come back before the tap, so the reload it starts can
            // succeed.
            shadowOf(cm).setActiveNetworkInfo(online);
            server.down.remove(endpoint);
            ((View) findText(rv, "网络错误，点击重试").getParent()).performClick();
            return rv;
        } finally {
            // Removed again so the endpoint is up for later tests even when a wait or assertion
            // above fails.
            server.down.remove(endpoint);
        }
    }

    /** The next page is refused (the login has lapsed), then asked for again once the login holds: the list grows to rows. */
    static void aRefusedPageIsAskedForAgain(RecyclerView rv, String token, int rows) {
        User u;
        synchronized (server) {
            // Removing the token makes the server refuse the page; the same user goes back under
            // the same token afterwards.
            u = server.tokens.remove(token);
        }
        scrollToTheEnd(rv);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("没有更多数据啦", ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            server.tokens.put(token, u);
        }
        scrollToTheEnd(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == rows);
    }

    @Test
    public void aPageOfOrdersThatFailedToLoadIsLoadedNext() {
        // Twelve orders are a full first page of ten plus two.
        for (int i = 1; i <= 12; i++) order(MallOrder.UNPAID, "书" + i);
        ZZMallOrderCenterActivity a = open(ALL);
        shown(a, ALL, 10);
        server.down.add("myOrder");
        // The endpoint is brought back in the finally block even if the assertion fails.
        try {
            scrollToTheEnd(list(a, ALL));
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("网络错误，请稍后再试", ShadowToast.getTextOfLatestToast());
        } finally {
            server.down.remove("myOrder");
        }
        scrollToTheEnd(list(a, ALL));
        // The two oldest, 书2 and 书1, end the list after the retried page.
        assertEquals(List.of("书2", "书1"), shown(a, ALL, 12).subList(10, 12));
    }

    @Test
    public void orderDetailsShowTheOrder() {
        MallOrder o = order(MallOrder.SHIPPED, "一本书");
        o.recipient = "张三";
        o.recipient_tel = "13800000000";
        o.province = "广东省";
        o.city = "深圳市";
        o.region = "南山区";
        o.address_detail = "科技园1号";
        o.pay_type = 2;
        // With pay_type 2 the details are expected to label the number 支付宝交易号.
        o.transaction_id = "2026120122001";
        o.pay_time = "2026-12-01 10:00:00";
        ZZMallOrderCenterActivity a = openOn(TO_RECEIVE);
        firstRow(a, TO_RECEIVE).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ZZProductOrderInfoActivity.class.getName(), i.getComponent().getClassName());

        ZZProductOrderInfoActivity d = Robolectric.buildActivity(ZZProductOrderInfoActivity.class, i).setup().get();
        // The order number filling in marks that the details have loaded.
        waitFor(() -> !text(d, R.id.tv_order_no).isEmpty());
        assertEquals(o.order_no, text(d, R.id.tv_order_no));
        assertEquals("待收货", text(d, R.id.tv_order_state));
        assertEquals("张三", text(d, R.id.tv_user_name));
        // Province, city, region and street are joined with single spaces.
        assertEquals("广东省 深圳市 南山区 科技园1号", text(d, R.id.tv_user_add));
        assertEquals("共2件商品", text(d, R.id.tv_count));
        // The 1.5 red packet shows as a negative amount with two decimals.
        assertEquals("-￥1.50", text(d, R.id.tv_platform_redpack_dikou));
        assertEquals("支付宝交易号:", text(d, R.id.tv_pay_type));
        assertEquals("2026120122001", text(d, R.id.tv_pay_type_no));
    }
}
