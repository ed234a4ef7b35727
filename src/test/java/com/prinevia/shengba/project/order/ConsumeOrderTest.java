/*
 * Drives the payer's cost-detail screen and the shop owner's income-detail screen over one order
 * seeded into the shared server, checking what each screen renders and how a tap on cancel ends.
 * Each test seeds an order through order(), opens a screen on its id through open(), then reads
 * the views. The cancel tests read the same order object back afterwards, because its state field
 * shows what the server did.
 */
package com.prinevia.shengba.project.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.order.activity.SBOrderCostDetailsActivity;
import com.prinevia.shengba.project.order.activity.SBOrderIncomeDetailsActivity;
import com.prinevia.shengba.server.ConsumeOrder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A consumption order as its payer sees it (and cancels it while unpaid), and as the shop's owner sees it. */
public class ConsumeOrderTest extends AppTest {

    /**
     * Seeds an order for the signed-in user at shop 1. The amounts are set so that pay_money is
     * money less both red packets: 30.00 - 2.00 - 1.50 = 26.50. Only state 1 gets a pay time, so
     * an unpaid order (state 0) shows the screen's empty placeholder instead. The tests change and
     * read fields of the returned object to steer and observe the server.
     */
    private ConsumeOrder order(int state) {
        ConsumeOrder o = new ConsumeOrder();
        o.uid = user.id;
        o.shop_id = 1;
        o.shop_name = "老王面馆";
        o.money = "30.00";
        o.use_redpack = "2.00";
        o.use_shop_redpack = "1.50";
        o.pay_money = "26.50";
        o.state = state;
        if (state == 1) o.pay_time = "2026-12-01 12:00:00";
        return server.addConsumeOrder(o);
    }

    /**
     * Passes the order id as a string extra. It then waits until the order number is filled, which
     * shows that the detail request has answered; asserting earlier would read empty views.
     */
    private <T extends android.app.Activity> T open(Class<T> type, ConsumeOrder o) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("id", "" + o.id);
        T a = Robolectric.buildActivity(type, intent).setup().get();
        waitFor(() -> !text(a, R.id.tv_order_no).isEmpty());
        return a;
    }

    @Test
    public void viewAnUnpaidOrderAndCancelIt() {
        user.nick_name = "小张";
        ConsumeOrder o = order(0);
        SBOrderCostDetailsActivity a = open(SBOrderCostDetailsActivity.class, o);
        assertEquals("老王面馆", text(a, R.id.tv_store_name));
        assertEquals("小张", text(a, R.id.tv_skuser_name));
        assertEquals(o.order_no, text(a, R.id.tv_order_no));
        // Amounts render without trailing zeros: 26.50 shows as 26.5, and the platform and shop
        // red packets show as 2.0 and 1.5 after a minus sign.
        assertEquals("¥ 26.5", text(a, R.id.tv_order_real_fee));
        assertEquals("- ¥2.0", text(a, R.id.tv_platform_redpack));
        assertEquals("- ¥1.5", text(a, R.id.tv_store_redpack));
        assertEquals("暂无数据", text(a, R.id.tv_paytime));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnCancel).getVisibility());

        a.findViewById(R.id.btnCancel).performClick();
        assertEquals("取消成功", waitForToast());
        assertEquals(2, o.state);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aCancelTheServerRefusesLeavesTheOrderOpen() {
        ConsumeOrder o = order(0);
        SBOrderCostDetailsActivity a = open(SBOrderCostDetailsActivity.class, o);
        // The screen has already loaded with its cancel button visible, so only the server's
        // answer changes.
        o.state = 1; // 同时在别处付了
        a.findViewById(R.id.btnCancel).performClick();
        assertEquals("该订单不能取消", waitForToast());
        // A refused cancel keeps the screen open and leaves state at 1 instead of 2.
        assertFalse(a.isFinishing());
        assertEquals(1, o.state);
    }

    @Test
    public void aPaidOrderOffersNoCancel() {
        SBOrderCostDetailsActivity a = open(SBOrderCostDetailsActivity.class, order(1));
        assertEquals("2026-12-01 12:00:00", text(a, R.id.tv_paytime));
        assertEquals(View.GONE, a.findViewById(R.id.btnCancel).getVisibility());
    }

    @Test
    public void theShopOwnerViewsTheCollectionOrder() throws Exception {
        user.nick_name = "小张";
        // The order is built while the payer is signed in, so uid keeps the payer's id. After
        // login() the user field is the owner, whose id becomes shop_uid, so the income screen
        // names the payer.
        ConsumeOrder o = order(1);
        o.is_lock = 1;
        login(); // 店主
        o.shop_uid = user.id;
        SBOrderIncomeDetailsActivity a = open(SBOrderIncomeDetailsActivity.class, o);
        assertEquals("小张", text(a, R.id.tv_pay_username));
        // The owner sees the full amount of 30.0, not the 26.50 paid, and only the shop's own red
        // packet is shown as deducted.
        assertEquals("¥ 30.0", text(a, R.id.tv_order_total_fee));
        assertEquals("- ¥1.5", text(a, R.id.tv_store_redpack));
        assertEquals("老王面馆", text(a, R.id.tv_store_name));
        assertEquals("是", text(a, R.id.tv_if_lock_user));
        assertEquals("2026-12-01 12:00:00", text(a, R.id.tv_paytime));
    }
}
