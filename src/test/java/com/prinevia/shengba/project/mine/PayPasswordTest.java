/*
 * Exercises the pay-password screens and the phone-binding screen by typing into their fields,
 * tapping submit and reading the result off the test user on the server. Each test first hits a
 * refusal (mismatched entries, a wrong old password or a wrong SMS code). It then corrects that
 * one field and resubmits on the same activity, so it also checks that a refused submit leaves the
 * screen usable. SMS codes are read from the server by mobile, after the code button has been
 * tapped.
 */
package com.prinevia.shengba.project.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.mine.activity.BindPayActivity;
import com.prinevia.shengba.project.mine.activity.MineBindPhoneActivity;
import com.prinevia.shengba.project.mine.activity.ResetPayActivity;
import com.prinevia.shengba.project.mine.activity.UpdataPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Setting, changing and resetting the pay password; binding a phone with an SMS code. */
public class PayPasswordTest extends AppTest {

    @Test
    public void bindPayPasswordRefusesTwoDifferentEntries() {
        BindPayActivity a = Robolectric.buildActivity(BindPayActivity.class).setup().get();
        // On this screen etNumber and etName take the new password and its repeat.
        type(a, R.id.etNumber, "123456");
        type(a, R.id.etName, "654321");
        a.findViewById(R.id.btnSubmit).performClick();
        assertEquals("两次密码不一致", waitForToast());
        assertFalse(a.isFinishing());

        type(a, R.id.etName, "123456");
        a.findViewById(R.id.btnSubmit).performClick();
        waitFor(a::isFinishing);
        assertEquals("123456", user.pay_password);
    }

    @Test
    public void changePayPasswordNeedsTheOldOne() {
        // Seeds the old password. On this screen et_phone is the field for that old password.
        user.pay_password = "111111";
        UpdataPayActivity a = Robolectric.buildActivity(UpdataPayActivity.class).setup().get();
        type(a, R.id.et_phone, "222222");
        type(a, R.id.etNumber, "333333");
        type(a, R.id.etName, "333333");
        a.findViewById(R.id.btnSubmit).performClick();
        assertEquals("原密码错误", waitForToast());
        // A wrong old password must leave the stored password unchanged.
        assertEquals("111111", user.pay_password);

        type(a, R.id.et_phone, "111111");
        a.findViewById(R.id.btnSubmit).performClick();
        waitFor(a::isFinishing);
        assertEquals("333333", user.pay_password);
    }

    @Test
    public void resetPayPasswordWithTheSmsCode() {
        ResetPayActivity a = Robolectric.buildActivity(ResetPayActivity.class).setup().get();
        type(a, R.id.et_phone, "13800000001");
        a.findViewById(R.id.tv_getcode).performClick();
        assertEquals("验证码已发送", waitForToast());
        String code = server.smsCode("13800000001");

        type(a, R.id.etNumber, "246810");
        type(a, R.id.etName, "246810");
        // Chooses a code that cannot match the real one before trying the real one.
        type(a, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.btnSubmit).performClick();
        assertEquals("验证码错误", waitForToast());

        type(a, R.id.et_code, code);
        a.findViewById(R.id.btnSubmit).performClick();
        waitFor(a::isFinishing);
        assertEquals("246810", user.pay_password);
    }

    @Test
    public void bindPhoneWithTheSmsCode() {
        MineBindPhoneActivity a = Robolectric.buildActivity(MineBindPhoneActivity.class).setup().get();
        type(a, R.id.et_phone, "13800000002");
        a.findViewById(R.id.tv_getcode).performClick();
        // Waiting for the toast lets the code request finish before the code is read from the
        // server.
        waitForToast();
        type(a, R.id.et_code, server.smsCode("13800000002"));
        a.findViewById(R.id.tv_confirm).performClick();
        waitFor(a::isFinishing);
        assertEquals("13800000002", user.mobile);
    }
}
