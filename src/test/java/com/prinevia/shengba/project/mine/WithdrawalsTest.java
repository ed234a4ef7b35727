/*
 * Tests the Alipay account screen in its two modes. With no account bound, the number field is
 * focusable and submit is visible; with one bound, the field shows the stored account and submit
 * is hidden, and editing starts from tv_right and needs the pay password to save. open waits until
 * the screen reflects the user's current account. Results are checked on the user record and in
 * toasts, dialogs and started intents.
 */
package com.prinevia.shengba.project.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.mine.activity.BindPayActivity;
import com.prinevia.shengba.project.mine.activity.WithdrawalsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Binding and editing the Alipay withdrawal account. */
public class WithdrawalsTest extends AppTest {

    private WithdrawalsActivity open() {
        WithdrawalsActivity a = Robolectric.buildActivity(WithdrawalsActivity.class).setup().get();
        // Three conditions must hold: the server knows the token, the field is focusable exactly
        // when no account is bound, and it shows text exactly when one is. With alipay_account ""
        // the field must be focusable and empty.
        waitFor(() -> server.userByToken(token) != null && a.findViewById(R.id.etNumber).isFocusable() == user.alipay_account.isEmpty()
                && !text(a, R.id.etNumber).isEmpty() == !user.alipay_account.isEmpty());
        return a;
    }

    @Test
    public void bindTheAccountTheFirstTime() {
        WithdrawalsActivity a = open();
        // No account is bound yet, so submit is shown without tv_right.
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnSubmit).getVisibility());
        type(a, R.id.etNumber, "alice@example.com");
        type(a, R.id.etName, "张三");
        a.findViewById(R.id.btnSubmit).performClick();
        waitFor(a::isFinishing);
        assertEquals("alice@example.com", user.alipay_account);
        assertEquals("张三", user.alipay_name);
    }

    /** The server no longer takes the login (signed in on another phone): the screen says so and stays. */
    @Test
    public void aRefusedBindingIsShownAndTheScreenStays() {
        WithdrawalsActivity a = open();
        synchronized (server) {
            // The token is removed under the server's lock, so the next request is treated as a
            // lost login and the account stays "".
            server.tokens.remove(token);
        }
        type(a, R.id.etNumber, "alice@example.com");
        type(a, R.id.etName, "张三");
        a.findViewById(R.id.btnSubmit).performClick();
        assertEquals("登录失效，请重新登录", waitForToast());
        assertFalse(a.isFinishing());
        assertEquals("", user.alipay_account);
    }

    @Test
    public void editingAsksForThePayPassword() {
        user.alipay_account = "old@example.com";
        user.alipay_name = "张三";
        user.pay_password = "123456";
        WithdrawalsActivity a = open();
        assertEquals("old@example.com", text(a, R.id.etNumber));
        // With an account bound, submit starts hidden.
        assertEquals(View.GONE, a.findViewById(R.id.btnSubmit).getVisibility());

        a.findViewById(R.id.tv_right).performClick();
        type(a, R.id.etNumber, "new@example.com");
        a.findViewById(R.id.btnSubmit).performClick();
        // A showing dialog containing 忘记密码 marks the pay keypad.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "忘记密码") != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        for (char c : "654321".toCharArray()) clickText(pay, String.valueOf(c));
        // The wrong password 654321 gives the error toast and leaves the old account in place.
        assertEquals("支付密码错误", waitForToast());
        assertEquals("old@example.com", user.alipay_account);

        a.findViewById(R.id.btnSubmit).performClick();
        // The new keypad must be a different dialog from pay; otherwise the wait could pass on the
        // first dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != pay && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "忘记密码") != null);
        for (char c : "123456".toCharArray()) clickText(ShadowDialog.getLatestDialog(), String.valueOf(c));
        // With the right password the screen finishes and the new account is stored.
        waitFor(a::isFinishing);
        assertEquals("new@example.com", user.alipay_account);
    }

    @Test
    public void editingWithoutAPayPasswordOffersToSetOne() {
        user.alipay_account = "old@example.com";
        user.alipay_name = "张三";
        WithdrawalsActivity a = open();
        a.findViewById(R.id.tv_right).performClick();
        a.findViewById(R.id.btnSubmit).performClick();
        // With no pay password set, submit opens a dialog whose confirm leads to BindPayActivity,
        // and the account screen stays open.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals(BindPayActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(a.isFinishing());
    }
}
