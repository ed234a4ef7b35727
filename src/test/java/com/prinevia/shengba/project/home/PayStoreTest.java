/*
 * Tests PayPlatformActivity against the AppTest server. Red packets are picked in
 * PayPlatformChooseRedpackActivity and passed back by receiveResult; paying creates a ConsumeOrder
 * whose fields are checked, and sharing the result screen grants a rebate packet. Also covered:
 * orders left unpaid when WeChat or Alipay is unavailable, malformed amounts, network outages,
 * foreign red packets, and the merchant pay code decoded from its QR bitmap. Helpers add packets
 * through server.addRedpack and read the newest order under the server lock.
 */
package com.prinevia.shengba.project.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.common.activity.ZZPayResultActivity;
import com.prinevia.shengba.project.home.activity.PayCodeActivity;
import com.prinevia.shengba.project.home.activity.PayPlatformActivity;
import com.prinevia.shengba.project.home.activity.PayPlatformChooseRedpackActivity;
import com.prinevia.shengba.project.mine.fragment.DZMineFragment;
import com.prinevia.shengba.server.ConsumeOrder;
import com.prinevia.shengba.server.Redpack;
import com.prinevia.shengba.server.User;
import com.prinevia.shengba.utils.AppInterfaceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Paying a store (red packets, WeChat, Alipay), the rebate for sharing the payment, and a merchant's pay code. */
public class PayStoreTest extends AppTest {

    /**
     * The far end_time keeps the packet valid. Tests use shopId 0 for platform packets and 1 for
     * store 1's packets.
     */
    private Redpack redpack(int uid, int shopId, String amount) {
        Redpack p = new Redpack();
        p.uid = uid;
        p.shop_id = shopId;
        p.amount = amount;
        p.end_time = "2099-12-31";
        return server.addRedpack(p);
    }

    /**
     * The store name is awaited before typing, so the screen has loaded shop 1 when the amount is
     * entered.
     */
    private PayPlatformActivity pay(String amount) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayPlatformActivity.class).putExtra("shopId", "1");
        PayPlatformActivity a = Robolectric.buildActivity(PayPlatformActivity.class, intent).setup().get();
        waitFor(() -> text(a, R.id.tv_store_name).equals("老王牛肉面"));
        type(a, R.id.et_money, amount);
        return a;
    }

    /** Picks every red packet the chooser lists and hands the choice back to the pay screen. */
    private void pickAllRedpacks(PayPlatformActivity a, int rows) {
        a.findViewById(R.id.ll_red_reduce).performClick();
        Intent choose = shadowOf(a).getNextStartedActivity();
        PayPlatformChooseRedpackActivity c = Robolectric.buildActivity(PayPlatformChooseRedpackActivity.class, choose).setup().get();
        RecyclerView list = c.findViewById(R.id.rv_list);
        // Every row is tapped once the list shows the expected count, then the right-hand button
        // confirms the choice.
        waitFor(() -> list.getChildCount() == rows);
        for (int i = 0; i < rows; i++) list.getChildAt(i).performClick();
        c.findViewById(R.id.right).performClick();
        shadowOf(a).receiveResult(choose, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
    }

    private ConsumeOrder lastOrder() {
        synchronized (server) {
            return server.consumeOrders.get(server.consumeOrders.size() - 1);
        }
    }

    @Test
    public void redPacketsCoverThePaymentAndSharingItClaimsTheRebate() {
        Redpack platform = redpack(user.id, 0, "10.00");
        Redpack store = redpack(user.id, 1, "5.00");
        // 10 + 5 covers 12, so the amount due is 0 and the discount shown is capped at -12.0.
        PayPlatformActivity a = pay("12");
        pickAllRedpacks(a, 2);
        assertEquals("确认支付：0元", text(a, R.id.tv_pay));
        assertEquals("-12.0元", text(a, R.id.tv_avail_money));

        a.findViewById(R.id.tv_pay).performClick();
        assertEquals("支付成功", waitForToast());
        // A short idle lets a delayed start of the result screen happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(ZZPayResultActivity.class.getName(), result.getComponent().getClassName());
        ConsumeOrder o = lastOrder();
        assertEquals(String.valueOf(o.id), result.getStringExtra("order_id"));
        assertEquals(user.id, o.uid);
        assertEquals(1, o.state);
        assertEquals("12.00", o.money);
        assertEquals("0.00", o.pay_money);
        // Both packets are recorded at face value, 10.00 and 5.00, though only 12 was owed, and
        // both are marked used.
        assertEquals("10.00", o.use_redpack);
        assertEquals("5.00", o.use_shop_redpack);
        assertEquals(1, platform.state);
        assertEquals(1, store.state);

        // 分享支付结果领取返利红包
        ZZPayResultActivity done = Robolectric.buildActivity(ZZPayResultActivity.class, result).setup().get();
        done.findViewById(R.id.tv_finish).performClick();
        findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "微信好友").performClick();
        // The wait ends when the rebate dialog shows 0.60. The same amount must be on the newest
        // packet and on the order's award_money.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "0.60") != null);
        Redpack rebate = server.redpacks.get(server.redpacks.size() - 1);
        assertEquals(user.id, rebate.uid);
        assertEquals(1, rebate.shop_id);
        assertEquals("0.60", rebate.amount);
        assertEquals("0.60", o.award_money);
        ShadowDialog.getLatestDialog().findViewById(R.id.record).performClick();
        assertTrue(shadowOf(done).getNextStartedActivity().getComponent().getClassName().endsWith("MineRedpackListActivity"));
    }

    private static String dialogText(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns the text only while a showing dialog contains it, else null, so waitFor can poll
        // on it.
        return d != null && d.isShowing() && findText(d.getWindow().getDecorView(), text) != null ? text : null;
    }

    @Test
    public void moneyLeftToPayStaysUnpaidWithoutWeChatOrAlipay() {
        PayPlatformActivity a = pay("30");
        a.findViewById(R.id.tv_pay).performClick();
        // With WeChat unavailable, the order exists but stays unpaid: state 0 with the full 30.00
        // due.
        waitFor(() -> dialogText("订单已生成，请完成支付") != null);
        ConsumeOrder wx = lastOrder();
        assertEquals(0, wx.state);
        assertEquals("30.00", wx.pay_money);
        clickText(ShadowDialog.getLatestDialog(), "取消");

        a.findViewById(R.id.ll_alipay).performClick();
        a.findViewById(R.id.tv_pay).performClick();
        assertEquals("支付失败", waitForToast());
        ConsumeOrder ali = lastOrder();
        // Switching to Alipay creates a new order with a higher id, also unpaid, and the screen
        // stays open.
        assertTrue(ali.id > wx.id);
        assertEquals(0, ali.state);
        assertFalse(a.isFinishing());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void anAmountOfJustAPointOrNothingIsNoAmount() {
        // "." counts as zero. Typing 25 and then clearing also falls back to 0.0.
        PayPlatformActivity a = pay(".");
        assertEquals("确认支付：0.0元", text(a, R.id.tv_pay));
        type(a, R.id.et_money, "25");
        type(a, R.id.et_money, "");
        assertEquals("确认支付：0.0元", text(a, R.id.tv_pay));
        int orders = server.consumeOrders.size();
        a.findViewById(R.id.tv_pay).performClick();
        waitFor(() -> dialogText("请输入正确的金额") != null);
        // A zero amount is refused before any order is created.
        assertEquals(orders, server.consumeOrders.size());
    }

    @Test
    public void redPacketsLeftUnpickedAreNotUsed() {
        Redpack platform = redpack(user.id, 0, "10.00");
        PayPlatformActivity a = pay("12");
        pickAllRedpacks(a, 1);
        // 12 minus the 10.00 packet leaves 2.0 to pay.
        assertEquals("确认支付：2.0元", text(a, R.id.tv_pay));
        // 再打开红包页，一个不选就返回
        a.findViewById(R.id.ll_red_reduce).performClick();
        Intent choose = shadowOf(a).getNextStartedActivity();
        PayPlatformChooseRedpackActivity c = Robolectric.buildActivity(PayPlatformChooseRedpackActivity.class, choose).setup().get();
        // Going back without choosing clears the earlier pick, so the full 12.0 is due again.
        c.findViewById(R.id.iv_back).performClick();
        shadowOf(a).receiveResult(choose, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertEquals("确认支付：12.0元", text(a, R.id.tv_pay));

        a.findViewById(R.id.tv_pay).performClick();
        waitFor(() -> dialogText("订单已生成，请完成支付") != null);
        assertEquals("12.00", lastOrder().pay_money);
        assertEquals(0, platform.state);
    }

    @Test
    public void aPaymentCutOffByTheNetworkCanBeTriedAgain() {
        PayPlatformActivity a = pay("30");
        // While createConsumeOrder is down, both payment methods get the network toast and the pay
        // button stays clickable for a retry.
        server.down.add("createConsumeOrder");
        try {
            a.findViewById(R.id.tv_pay).performClick();
            assertEquals("网络错误，请稍后再试", waitForToast());
            assertTrue(a.findViewById(R.id.tv_pay).isClickable());
            a.findViewById(R.id.ll_alipay).performClick();
            a.findViewById(R.id.tv_pay).performClick();
            assertEquals("网络错误，请稍后再试", waitForToast());
            assertTrue(a.findViewById(R.id.tv_pay).isClickable());
        } finally {
            server.down.remove("createConsumeOrder");
        }
    }

    @Test
    public void someoneElsesRedPacketIsRefused() {
        User other = server.userById(2);
        Redpack theirs = redpack(other.id, 0, "50.00");
        PayPlatformActivity a = pay("20");
        // The chooser is skipped by handing back a result with another user's packet id, 50.0 and
        // code 1. The server must refuse it, create no order and leave the packet unused.
        Intent picked = new Intent().putExtra("ids", theirs.id + ",").putExtra("redPackageAmount", 50.0);
        a.findViewById(R.id.ll_red_reduce).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 1, picked);
        int orders = server.consumeOrders.size();
        a.findViewById(R.id.tv_pay).performClick();
        waitFor(() -> dialogText("红包不可用") != null);
        assertEquals(orders, server.consumeOrders.size());
        assertEquals(0, theirs.state);
    }

    /** What the merchant's pay code screen's QR code reads. */
    private static String payCode() throws Exception {
        // The QR code is read only once the title names the shop and the ImageView holds a
        // BitmapDrawable.
        PayCodeActivity a = Robolectric.buildActivity(PayCodeActivity.class).setup().get();
        waitFor(() -> text(a, R.id.tvTitle).equals("向小张烧烤收款"));
        waitFor(() -> ((ImageView) a.findViewById(R.id.qrcode)).getDrawable() instanceof BitmapDrawable);
        Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }

    @Test
    public void aMerchantsPayCode() throws Exception {
        user.shop = new User.Shop();
        user.shop.id = 77;
        user.shop.shop_name = "小张烧烤";
        user.shop.state = "0";
        // The screen reads the shop from the static DZMineFragment.shopId as well as from the
        // user, so both are set.
        DZMineFragment.shopId = "77";
        // 没有头像：二维码中间放应用图标
        assertEquals(AppInterfaceUtils.SHARE_URL + "pay/77", payCode());
        // With an avatar set, the encoded link must stay the same.
        user.avatar = AppInterfaceUtils.BASE_URL + "imgs/avatar.jpg";
        assertEquals(AppInterfaceUtils.SHARE_URL + "pay/77", payCode());
    }
}
