/*
 * Checks the store withdraw screen against the shared server user. The screen shows the shop and
 * balance, takes an amount and a method, asks for the pay password, and on success lowers the shop
 * balance and records a withdrawal. The @Before method gives the user a shop holding 80.00, and
 * open() starts the screen with the same amount as its totalMoney extra. The last test covers the
 * two set-up prompts met before any withdrawal happens.
 */
package com.prinevia.shengba.project.order;

import static com.prinevia.shengba.project.mine.WalletTest.enterPayPassword;
import static com.prinevia.shengba.project.mine.WalletTest.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.server.User;
import com.prinevia.shengba.project.mine.activity.BindPayActivity;
import com.prinevia.shengba.project.mine.activity.WithdrawalsActivity;
import com.prinevia.shengba.project.order.activity.SBStoreWithdrawActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A merchant withdraws the store balance. */
public class StoreWithdrawTest extends AppTest {

    /**
     * Runs before each test, so every test starts from a balance of 80.00 and an empty withdrawal
     * record.
     */
    @Before
    public void merchant() {
        user.shop = new User.Shop();
        user.shop.shop_name = "老王面馆";
        user.shop.reg_time = "2020-05-01";
        user.shop.balance = "80.00";
    }

    private SBStoreWithdrawActivity open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SBStoreWithdrawActivity.class).putExtra("totalMoney", "80.00");
        SBStoreWithdrawActivity a = Robolectric.buildActivity(SBStoreWithdrawActivity.class, i).setup().get();
        // Waiting for the shop name means the shop request has answered before any tap.
        waitFor(() -> !text(a, R.id.tv_store_name).isEmpty());
        return a;
    }

    @Test
    public void withdrawTheStoreBalance() {
        // With an account bound and a password set, 80.00 - 30 = 50.00 remains. The recorded
        // withdrawal has type 2 and money 30.00.
        user.alipay_account = "alice@example.com";
        user.pay_password = "123456";
        SBStoreWithdrawActivity a = open();
        assertEquals("老王面馆", text(a, R.id.tv_store_name));
        assertEquals("入驻时间：2020-05-01", text(a, R.id.tv_time));
        assertEquals("当前余额：80.00元", text(a, R.id.tv_total_money));
        type(a, R.id.et_money, "30");
        a.findViewById(R.id.tv_confirm).performClick();
        enterPayPassword("123456");
        waitFor(a::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals("50.00", user.shop.balance);
        assertEquals(2, user.withdrawals.get(0).type);
        assertEquals("30.00", user.withdrawals.get(0).money);
    }

    @Test
    public void withdrawToWeChat() {
        user.pay_password = "123456";
        SBStoreWithdrawActivity a = open();
        // Choosing the other method records pay_type 1, and 80.00 - 20 = 60.00 remains.
        a.findViewById(R.id.ll_wxpay).performClick();
        type(a, R.id.et_money, "20");
        a.findViewById(R.id.tv_confirm).performClick();
        enterPayPassword("123456");
        waitFor(a::isFinishing);
        assertEquals("60.00", user.shop.balance);
        assertEquals(1, user.withdrawals.get(0).pay_type);
    }

    @Test
    public void withoutAPayPasswordOrAnAlipayAccountTheScreenSendsThereFirst() {
        SBStoreWithdrawActivity a = open();
        // The amount is filled by the withdraw-all button, so the prompts that follow concern
        // set-up only.
        a.findViewById(R.id.tv_allwithdraw).performClick();
        a.findViewById(R.id.tv_confirm).performClick();
        // With no pay password, confirm() answers the prompt and returns the screen it leads to.
        // Once a password is set, it is asked for first, and only then does the missing account
        // lead to the withdrawals screen.
        assertEquals(BindPayActivity.class.getName(), confirm(a, "您还未设置支付密码"));

        user.pay_password = "123456";
        a.findViewById(R.id.tv_confirm).performClick();
        enterPayPassword("123456");
        assertEquals(WithdrawalsActivity.class.getName(), confirm(a, "请先绑定支付宝账号"));
        // Neither prompt withdraws anything: the screen stays, the balance stays 80.00 and no
        // withdrawal is recorded.
        assertFalse(a.isFinishing());
        assertEquals("80.00", user.shop.balance);
        assertTrue(user.withdrawals.isEmpty());
    }
}
