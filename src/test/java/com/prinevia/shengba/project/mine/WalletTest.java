/*
 * Covers the wallet: the balance and income summary, the withdraw form and its checks, the share
 * step where the withdrawal is actually recorded, and the paged withdrawal and income record
 * lists. Money is seeded as Income and Withdrawal entries on the user. Screens are built directly
 * or from intents, and results are read from views, toasts, dialogs, started intents and the
 * user's withdrawals. The helpers are static; StoreProductsTest reuses loadMoreFailingOnce.
 */
package com.prinevia.shengba.project.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.mine.activity.BindPayActivity;
import com.prinevia.shengba.project.mine.activity.CashShareActivity;
import com.prinevia.shengba.project.mine.activity.DZMyIncomeActivity;
import com.prinevia.shengba.project.mine.activity.DZMyRecordActivity;
import com.prinevia.shengba.project.mine.activity.WithdrawalsActivity;
import com.prinevia.shengba.project.mine.activity.ZZMyMoneyBoxActivity;
import com.prinevia.shengba.project.mine.activity.ZZMyMoneyBoxWithDrawActivity;
import com.prinevia.shengba.server.Income;
import com.prinevia.shengba.server.Withdrawal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The wallet: balance, withdrawing it through the share screen, withdrawal and income records. */
public class WalletTest extends AppTest {

    /**
     * Seconds since the epoch, fixed when the class loads, so every test's "now" income falls on
     * the same instant. TWO_DAYS_AGO is 172800 seconds earlier, which keeps it out of today's
     * total (viewMyWallet counts 3.00 + 2.50 today, not the 10.00).
     */
    static final long NOW = System.currentTimeMillis() / 1000;
    static final long TWO_DAYS_AGO = NOW - 2 * 86400;

    /**
     * Every record gets pay_type 2 and the same create_time; only money and type vary.
     * viewMyWallet shows a type 1 record lowering the balance and a type 2 record not.
     */
    static Withdrawal withdrawal(String money, int type) {
        Withdrawal w = new Withdrawal();
        w.money = money;
        w.type = type;
        w.pay_type = 2;
        w.create_time = "2024-01-01 10:00";
        return w;
    }

    /** Runs the main looper on for ms (the list screens load after a delay). */
    static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs the tasks that fall due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Scrolls the list to its end while the endpoint is unreachable, until the app's request has failed (HttpUtils logs
     * it, then calls onError), and scrolls to the end once more with the endpoint back.
     */
    static void loadMoreFailingOnce(RecyclerView list, String endpoint) {
        // The endpoint name is put in server.down. The finally block takes it out again even if
        // the wait times out, so later tests reach it.
        server.down.add(endpoint);
        try {
            list.scrollBy(0, 10000);
            idle(1000);
            // The failure is recognised by the log line under tag "php" whose message contains
            // "/endpoint : ".
            waitFor(() -> ShadowLog.getLogsForTag("php").stream().anyMatch(l -> l.msg.contains("/" + endpoint + " : ")));
        } finally {
            server.down.remove(endpoint);
        }
        // A further scroll down while already at the end moves nothing, so the list moves up 100
        // px first and then to the end again.
        list.scrollBy(0, -100);
        list.scrollBy(0, 10000);
        idle(1000);
    }

    /** Waits for the pay-password keypad and types the password on it. */
    public static void enterPayPassword(String password) {
        // A showing dialog containing 忘记密码 marks the keypad; each digit is then clicked by its
        // text.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "忘记密码") != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        for (char c : password.toCharArray()) clickText(pay, String.valueOf(c));
    }

    public static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Waits until the screen starts another one and answers it. */
    public static Intent waitForNext(Activity a) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the one non-null result is kept
        // in the array rather than polled again.
        waitFor(() -> (next[0] = next(a)) != null);
        return next[0];
    }

    /** Waits for the confirm dialog showing message, confirms it and answers the screen that starts. */
    public static String confirm(Activity a, String message) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), message) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Expects that confirming starts an activity and returns that activity's class name.
        return next(a).getComponent().getClassName();
    }

    /** A wallet of 12 yuan: the withdraw screen, asked for amount. */
    private ZZMyMoneyBoxWithDrawActivity withdraw(String amount) {
        // One 12.00 income of type 2 flagged true gives a server balance of 12, matching the
        // leftAmount extra "12.0".
        user.income.add(new Income("12.00", 2, NOW, true));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ZZMyMoneyBoxWithDrawActivity.class)
                .putExtra("leftAmount", "12.0").putExtra("withdrawType", "1");
        ZZMyMoneyBoxWithDrawActivity a = Robolectric.buildActivity(ZZMyMoneyBoxWithDrawActivity.class, i).setup().get();
        type(a, R.id.et_money, amount);
        a.findViewById(R.id.tv_withdraw).performClick();
        return a;
    }

    private CashShareActivity cashShare(String money) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CashShareActivity.class)
                .putExtra("money", money).putExtra("type", 2);
        return Robolectric.buildActivity(CashShareActivity.class, i).setup().get();
    }

    /** The text of a view in a list row. */
    static String text(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition only finds laid-out rows, which is why openList
        // measures and lays the list out.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Opens a list screen, waits for its first load of rows and lays the list out on a 320x400 screen. */
    static RecyclerView openList(Class<? extends Activity> screen, int rows) {
        RecyclerView list = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.rv_list);
        // The first load happens after a delay, so the looper is advanced 50 ms before waiting for
        // the row count.
        idle(50);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // Without a fixed size the list has no laid-out rows, so neither text nor scrollBy would
        // work.
        list.layout(0, 0, 320, 400);
        return list;
    }

    /** Taps share and picks 微信好友 on the share sheet. */
    private static void shareToWeChatFriend(CashShareActivity a) {
        a.findViewById(R.id.ivShare).performClick();
        // The share sheet is a PopupWindow, found as the application's latest one.
        findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "微信好友")
                .performClick();
    }

    @Test
    public void viewMyWallet() {
        user.income.add(new Income("3.00", 2, NOW, true));
        user.income.add(new Income("10.00", 0, TWO_DAYS_AGO, true));
        user.income.add(new Income("2.50", 1, NOW, false));
        user.withdrawals.add(withdrawal("1.00", 1));
        user.withdrawals.add(withdrawal("4.00", 2)); // 店铺提现，不动钱包余额
        ZZMyMoneyBoxActivity a = Robolectric.buildActivity(ZZMyMoneyBoxActivity.class).setup().get();
        waitFor(() -> !text(a, R.id.tv_left_money).isEmpty());
        // Balance 12.0 = 3.00 + 10.00 − the type 1 withdrawal of 1.00. The 2.50 flagged false is
        // the in-bill 2.5, today's 5.5 is 3.00 + 2.50, and the total 15.5 adds all three incomes.
        assertEquals("12.0元", text(a, R.id.tv_left_money));
        assertEquals("5.5", text(a, R.id.tv_today_income));
        assertEquals("15.5", text(a, R.id.tv_total_income));
        assertEquals("2.5", text(a, R.id.tv_inbill_income));

        a.findViewById(R.id.tv_withdraw).performClick();
        Intent w = next(a);
        assertEquals(ZZMyMoneyBoxWithDrawActivity.class.getName(), w.getComponent().getClassName());
        // The withdraw button passes the balance on as the leftAmount extra.
        assertEquals("12.0", w.getStringExtra("leftAmount"));
        a.findViewById(R.id.tv_withdraw_reward).performClick();
        assertEquals(DZMyRecordActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void anEmptyWalletCannotBeWithdrawn() {
        ZZMyMoneyBoxActivity a = Robolectric.buildActivity(ZZMyMoneyBoxActivity.class).setup().get();
        waitFor(() -> !text(a, R.id.tv_left_money).isEmpty());
        assertEquals("0.0元", text(a, R.id.tv_left_money));
        a.findViewById(R.id.tv_withdraw).performClick();
        assertEquals("可提现金额不足", ShadowToast.getTextOfLatestToast());
        // The refusal starts no screen.
        assertNull(next(a));
    }

    @Test
    public void withdrawTheWalletGoesThroughThePayPasswordToTheShare() {
        user.alipay_account = "alice@example.com";
        user.pay_password = "123456";
        ZZMyMoneyBoxWithDrawActivity a = withdraw("5");
        assertEquals("当前余额：12.0元", text(a, R.id.tv_left));
        enterPayPassword("123456");
        Intent share = waitForNext(a);
        assertEquals(CashShareActivity.class.getName(), share.getComponent().getClassName());
        // Amount "5" reaches the share screen as "5.0" with type 2.
        assertEquals("5.0", share.getStringExtra("money"));
        assertEquals(2, share.getIntExtra("type", 0));
        assertTrue(user.withdrawals.isEmpty()); // 分享时才提现
    }

    @Test
    public void anAmountThatIsNoNumberIsRefused() {
        // "." parses as no number, so no screen starts.
        ZZMyMoneyBoxWithDrawActivity a = withdraw(".");
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        assertNull(next(a));
    }

    @Test
    public void withdrawRefusedAboveTheBalanceAndWithoutAnAlipayAccount() {
        user.pay_password = "123456";
        // 12.01 is above the 12.0 balance. All-withdraw then fills exactly "12.0", which passes
        // the amount check but stops at the missing Alipay account.
        ZZMyMoneyBoxWithDrawActivity a = withdraw("12.01");
        assertEquals("可提现余额不足", waitForToast());

        a.findViewById(R.id.tv_allwithdraw).performClick();
        assertEquals("12.0", text(a, R.id.et_money));
        a.findViewById(R.id.tv_withdraw).performClick();
        assertEquals(WithdrawalsActivity.class.getName(), confirm(a, "请先绑定支付宝账号"));
    }

    @Test
    public void withdrawNeedsAPayPasswordSetAndRight() {
        user.alipay_account = "alice@example.com";
        ZZMyMoneyBoxWithDrawActivity a = withdraw("5");
        // With an account but no pay password, confirming leads to BindPayActivity. The password
        // is then set on the user and the wrong one is typed.
        assertEquals(BindPayActivity.class.getName(), confirm(a, "您还未设置支付密码"));

        user.pay_password = "123456";
        a.findViewById(R.id.tv_withdraw).performClick();
        enterPayPassword("654321");
        assertEquals("支付密码错误", waitForToast());
        assertNull(next(a));
    }

    @Test
    public void shareToGetTheCash() {
        user.income.add(new Income("12.00", 2, NOW, true));
        user.alipay_account = "alice@example.com";
        CashShareActivity a = cashShare("5.0");
        shareToWeChatFriend(a);
        // The share reports WeChat missing, yet the withdrawal is still submitted and the screen
        // finishes.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        waitFor(a::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(1, user.withdrawals.size());
        assertEquals("5.00", user.withdrawals.get(0).money);
        assertEquals(2, user.withdrawals.get(0).pay_type);
        ZZMyMoneyBoxActivity wallet = Robolectric.buildActivity(ZZMyMoneyBoxActivity.class).setup().get();
        waitFor(() -> !text(wallet, R.id.tv_left_money).isEmpty());
        // A new wallet screen reads the server again: 12 − 5 gives 7.0.
        assertEquals("7.0元", text(wallet, R.id.tv_left_money));
    }

    @Test
    public void theCashCannotBeTakenTwice() {
        // The 5.00 income is already taken by a type 1 withdrawal, so the balance is 0, the 5.0
        // share is refused and no record is added.
        user.income.add(new Income("5.00", 2, NOW, true));
        user.alipay_account = "alice@example.com";
        user.withdrawals.add(withdrawal("5.00", 1));
        CashShareActivity a = cashShare("5.0");
        shareToWeChatFriend(a);
        assertEquals("可提现余额不足", waitForToast());
        assertFalse(a.isFinishing());
        assertEquals(1, user.withdrawals.size());
    }

    @Test
    public void viewWithdrawalRecords() {
        user.alipay_account = "alice@example.com";
        user.income.add(new Income("20.00", 2, NOW, true));
        // Ten 1.00 withdrawals plus the shared 5.00 make eleven; the first page shows ten, with
        // the 5.00 on top.
        for (int i = 0; i < 10; i++) user.withdrawals.add(withdrawal("1.00", 1));
        CashShareActivity share = cashShare("5.0");
        shareToWeChatFriend(share);
        waitFor(share::isFinishing);

        RecyclerView list = openList(DZMyRecordActivity.class, 10);
        assertEquals("￥5.00", text(list, 0, R.id.tv_price));
        assertEquals("提现到支付宝", text(list, 0, R.id.tv_type));

        list.scrollBy(0, 10000);
        idle(1000);
        // The eleventh record arrives with the second page.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void aFailedLoadOfMoreWithdrawalRecordsIsTriedAgain() {
        for (int i = 0; i < 12; i++) user.withdrawals.add(withdrawal("1.00", 1));
        // Twelve records: ten on the first page; the failed load-more and its retry must bring the
        // total to 12.
        RecyclerView list = openList(DZMyRecordActivity.class, 10);
        loadMoreFailingOnce(list, "myWithdraw");
        waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void viewIncomeRecords() {
        user.income.add(new Income("10.00", 2, TWO_DAYS_AGO, true));
        user.income.add(new Income("3.5", 4, NOW, false));
        // 我的页面取用户信息时存下用户 id
        MineTabTest.openMineTab();
        // Two income rows, the NOW one (type 4, 3.5 shown as ￥3.50) before the older type 2 one.
        RecyclerView list = openList(DZMyIncomeActivity.class, 2);
        assertEquals("学校红利收益", text(list, 0, R.id.tv_type));
        assertEquals("￥3.50", text(list, 0, R.id.tv_price));
        assertEquals("推荐人收益", text(list, 1, R.id.tv_type));
    }

    @Test
    public void incomeRecordsNeedTheUserId() {
        user.income.add(new Income("10.00", 2, NOW, true));
        // The income screen is opened without the Mine tab first, so it reports no data and stays
        // empty.
        DZMyIncomeActivity a = Robolectric.buildActivity(DZMyIncomeActivity.class).setup().get();
        idle(50);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("没有更多数据啦", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }
}
