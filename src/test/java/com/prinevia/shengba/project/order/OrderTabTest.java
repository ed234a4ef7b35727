/*
 * Exercises the home screen's order tab. It covers the consumption list of the user's orders by
 * month, with paging and a month picker, and the retry row shown when offline. For a user with a
 * shop it also covers a second tab of collection orders with income figures and a withdraw action.
 * orderTab() opens the tab and waits for its sliding tabs, page() finds one child list's view, and
 * helpers shared with other tests give adapters, rows, started intents and pull-ups. Orders are
 * seeded with the server's current time so they fall in the month the lists open on.
 */
package com.prinevia.shengba.project.order;

import static com.prinevia.shengba.project.home.EarningsTest.wheels;
import static com.prinevia.shengba.project.mall.MallTest.adapter;
import static com.prinevia.shengba.project.mall.MallTest.forgetStarted;
import static com.prinevia.shengba.project.mall.MallTest.later;
import static com.prinevia.shengba.project.mall.MallTest.next;
import static com.prinevia.shengba.project.mall.MallTest.pullUp;
import static com.prinevia.shengba.project.mall.MallTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.home.activity.HomeActivity;
import com.prinevia.shengba.project.order.activity.SBOrderCostDetailsActivity;
import com.prinevia.shengba.project.order.activity.SBStoreWithdrawActivity;
import com.prinevia.shengba.project.order.fragment.SBOrderCostTabListFragment;
import com.prinevia.shengba.project.order.fragment.SBOrderFragment;
import com.prinevia.shengba.project.order.fragment.SBOrderIncomeTabListFragment;
import com.prinevia.shengba.server.ConsumeOrder;
import com.prinevia.shengba.server.StandInServer;
import com.prinevia.shengba.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The order tab: consumption orders by month, and a merchant's collection orders with their stats and withdraw. */
public class OrderTabTest extends AppTest {

    /**
     * TODAY comes from the server's clock, so seeded orders fall in the month the lists show by
     * default. EARLIER relies on the year-month-day hour:minute:second layout. Characters 7 to 9
     * read "-01" only on the first of the month, and substring(0, 8) keeps the year and month with
     * the trailing dash, giving the 1st at 09:00. On the 1st itself TODAY is used, so EARLIER is
     * never later than now.
     */
    private static final String TODAY = StandInServer.now();
    /** Earlier this month (today when it is the 1st). */
    private static final String EARLIER = TODAY.startsWith("-01", 7) ? TODAY : TODAY.substring(0, 8) + "01 09:00:00";

    /**
     * money and pay_money get the same value. payer and shopUid decide which list an order lands
     * in: the payer's consumption list or the owner's collection list. Only paid orders (state 1)
     * get a pay time.
     */
    private ConsumeOrder order(int payer, int shopUid, String payMoney, String redpack, int state, String time) {
        ConsumeOrder o = new ConsumeOrder();
        o.uid = payer;
        o.shop_uid = shopUid;
        o.shop_name = "老王面馆";
        o.money = payMoney;
        o.pay_money = payMoney;
        o.use_redpack = redpack;
        o.state = state;
        o.create_time = time;
        if (state == 1) o.pay_time = time;
        return server.addConsumeOrder(o);
    }

    private SBOrderFragment orderTab() {
        return orderTab(Robolectric.buildActivity(HomeActivity.class).setup().get());
    }

    /**
     * Waiting for at least one tab title means the tab has decided which lists to show; the tests
     * read the tab count and titles right after.
     */
    private SBOrderFragment orderTab(HomeActivity home) {
        home.findViewById(R.id.tab_order).performClick();
        SBOrderFragment tab = home.getFragmentOrder();
        SlidingTabLayout tabs = tab.getView().findViewById(R.id.sliding_tabs);
        waitFor(() -> tabs.getTabCount() > 0);
        later();
        forgetStarted();
        return tab;
    }

    /**
     * The tab hosts its lists as child fragments. The first one of the given class is returned,
     * and the error names a list that was never created, such as the income list for a user
     * without a shop.
     */
    private static View page(SBOrderFragment tab, Class<? extends Fragment> type) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void consumptionOrdersOfTheMonth() {
        // Two orders are this month and one is far older, so the list shows two. The month total
        // counts only the paid 26.50 and the red-packet sum is 3.50. The unpaid 10.00 order
        // appears in row 1, which is why its row carries the unpaid label.
        order(user.id, 0, "26.50", "3.50", 1, TODAY);
        ConsumeOrder unpaid = order(user.id, 0, "10.00", "0.00", 0, TODAY);
        order(user.id, 0, "99.00", "0.00", 1, "2020-01-05 12:00:00");
        SBOrderFragment tab = orderTab();
        SlidingTabLayout tabs = tab.getView().findViewById(R.id.sliding_tabs);
        // Without a shop the user gets only the consumption tab.
        assertEquals(1, tabs.getTabCount());
        assertEquals("消费订单", tabs.getTitleView(0).getText().toString());

        View cost = page(tab, SBOrderCostTabListFragment.class);
        waitFor(() -> adapter(cost).getData().size() == 2);
        assertEquals("26.50", text(cost, R.id.tv_month_cost));
        assertEquals("3.50", text(cost, R.id.tv_month_redpack_cost));
        assertTrue(findText(row(cost, 1), "未支付") != null);
        row(cost, 1).findViewById(R.id.ll_parent).performClick();
        Intent details = next();
        assertEquals(SBOrderCostDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("" + unpaid.id, details.getStringExtra("id"));
    }

    @Test
    public void anotherMonthAfterMorePagesStartsAtItsFirst() {
        // Eleven paid orders this month exceed a first page of ten, so one pull-up brings in the
        // eleventh. The older order lies outside this month.
        for (int i = 0; i < 11; i++) order(user.id, 0, "1.00", "0.00", 1, TODAY);
        order(user.id, 0, "99.00", "0.00", 1, "2020-01-05 12:00:00");
        View cost = page(orderTab(), SBOrderCostTabListFragment.class);
        waitFor(() -> adapter(cost).getData().size() == 10);
        pullUp(cost);
        waitFor(() -> adapter(cost).getData().size() == 11);
        View head = row(cost, 0);
        // Row 0 is the month header: 11 × 1.00 = 11.00.
        assertEquals("11.00", text(head, R.id.tv_month_cost));

        head.findViewById(R.id.ll_choose_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The wheels come back in layout order, year first and month second.
        List<NumberPicker> ym = wheels(picker.getWindow().getDecorView(), new ArrayList<>());
        ym.get(0).setValue(2020);
        ym.get(1).setValue(1);
        clickText(picker, "确定");
        assertEquals("2020年01月", text(head, R.id.tv_current_date));
        waitFor(() -> "99.00".equals(text(head, R.id.tv_month_cost)));
        // Choosing the older month reloads from that month's first page. Its one order replaces
        // all eleven rows instead of being added after them.
        assertEquals(1, adapter(cost).getData().size());
    }

    @Test
    public void offlineBothListsShowTheNetworkError() {
        // A shop in state "0" makes the tab show the income list as well. The user is changed
        // under the server's lock, as elsewhere in these tests.
        synchronized (server) {
            user.shop = new User.Shop();
            user.shop.state = "0";
        }
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        SBOrderFragment tab = orderTab(home.get());
        View cost = page(tab, SBOrderCostTabListFragment.class);
        View income = page(tab, SBOrderIncomeTabListFragment.class);
        // Both lists must first finish loading, each with its no-data view, before the network is
        // removed.
        waitFor(() -> cost.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE
                && income.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);

        // With no active network, pausing and resuming the home activity makes the lists reload
        // and fail. Each list then shows its retry text in row 1; the income list is checked after
        // switching to its tab.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        home.pause().resume();
        assertTrue(findText(row(cost, 1), "网络错误，点击重试") != null);
        ((SlidingTabLayout) tab.getView().findViewById(R.id.sliding_tabs)).getTitleView(1).performClick();
        assertTrue(findText(row(income, 1), "网络错误，点击重试") != null);
    }

    /**
     * Reads a TextView under any view root, so fragment pages and single list rows can be checked.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aMerchantSeesCollectionOrdersAndWithdraws() {
        // The balance of 88.00 is set apart from the orders, so the withdrawable figure can be
        // told apart from the income sums.
        synchronized (server) {
            user.shop = new User.Shop();
            user.shop.state = "0";
            user.shop.balance = "88.00";
        }
        // The first four orders are collected by this user's shop, and the fifth by another shop,
        // so it never counts. Of the four, state 0 is unpaid, so three paid orders count: 20.00 +
        // 26.50 + 45.00 = 91.50.
        order(3, user.id, "20.00", "0.00", 1, EARLIER);
        order(2, user.id, "26.50", "0.00", 1, TODAY);
        order(4, user.id, "15.00", "0.00", 0, TODAY);
        order(5, user.id, "45.00", "45.00", 1, TODAY).pay_money = "0.00"; // 全用平台红包付：店铺照收 45.00
        order(2, user.id + 1000, "50.00", "0.00", 1, TODAY);
        SBOrderFragment tab = orderTab();
        SlidingTabLayout tabs = tab.getView().findViewById(R.id.sliding_tabs);
        assertEquals("收款订单", tabs.getTitleView(1).getText().toString());
        tabs.getTitleView(1).performClick();
        later();

        View income = page(tab, SBOrderIncomeTabListFragment.class);
        waitFor(() -> adapter(income).getData().size() == 3);
        // On the 1st, EARLIER equals TODAY, so the earlier order is also today's: 91.50 across 3
        // orders. Otherwise today is 26.50 + 45.00 = 71.50 across 2.
        boolean firstDay = EARLIER.equals(TODAY);
        // The average is 91.50 / 3 = 30.50. The withdrawable amount is the shop balance of 88.00,
        // not the order sum.
        assertEquals("91.50 88.00 30.50", text(income, R.id.tv_total_income) + " "
                + text(income, R.id.tv_can_withdraw) + " " + text(income, R.id.tv_average));
        assertEquals(firstDay ? "91.50 91.50 3" : "71.50 71.50 2", text(income, R.id.tv_today_income) + " "
                + text(income, R.id.tv_inbill_income) + " " + text(income, R.id.tv_today_count));
        assertEquals("3", text(income, R.id.tv_total_count));
        // The fully red-packet-paid order shows its full 45.00 although its pay_money is 0.00.
        assertEquals("+ ¥45.00", text(row(income, 1), R.id.tv_pay_money));
        assertEquals("李四", text(row(income, 2), R.id.tv_pay_name));
        assertEquals("未入账", text(row(income, 2), R.id.tvInbiilState));

        income.findViewById(R.id.tv_go_withdraw).performClick();
        // The shop state is checked before the withdraw screen starts, so the test waits for the
        // start. The balance travels as the totalMoney extra.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent withdraw = next();
        assertEquals(SBStoreWithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals("88.00", withdraw.getStringExtra("totalMoney"));

        // Changing the shop state afterwards makes the next tap check it again and refuse. The
        // test waits for a dialog other than the previous latest one, because that one may still
        // be reported as latest.
        user.shop.state = "6"; // 之后被拒
        Dialog before = ShadowDialog.getLatestDialog();
        income.findViewById(R.id.tv_go_withdraw).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("您的入驻申请未通过，请重新申请", ShadowToast.getTextOfLatestToast());
        assertTrue(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重新申请") != null);
    }
}
