/*
 * Tests the profile editor. It is opened with extras built from a live getUserInfo answer, then
 * edited through the nickname field and the wheel popups for sex and region, and saved;
 * getUserInfo is called again to check what the server stored. A Robolectric shadow makes
 * InputMethodManager.isActive return a switchable flag, true by default, so sex taps behave as
 * they would with the nickname field focused; one test turns it off. wheelAfter finds each newly
 * shown popup, and pickNextRow moves its wheel one row with synthesized touch events, then
 * confirms.
 */
package com.prinevia.shengba.project.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.prinevia.shengba.ApiCall;
import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.mine.activity.MineInfoActivity;
import com.prinevia.shengba.project.mine.entity.PersonInfoEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

/** Editing the profile: nickname, sex and region, saved so getUserInfo answers them. */
@Config(shadows = MineInfoTest.ActiveInputMethod.class)
public class MineInfoTest extends AppTest {

    /** On a device the nickname field holds the focus, so the input method is active; Robolectric's answers false. */
    @Implements(InputMethodManager.class)
    public static class ActiveInputMethod extends ShadowInputMethodManager {
        /** A test that taps with no text field focused sets it false for its taps. */
        static boolean active = true;

        /**
         * Answers the static flag instead of Robolectric's default, for every InputMethodManager
         * in tests of this class.
         */
        @Implementation
        protected boolean isActive() {
            return active;
        }
    }

    private PersonInfoEntity.ResBean userInfo() throws Exception {
        // A real request through the same endpoint the app uses, so the assertions see what the
        // server stored, not what the screen shows.
        return new Gson().fromJson(ApiCall.get(AppInterfaceUtils.getUserInfo, token), PersonInfoEntity.class).getRes();
    }

    /** Opens the screen with the extras DZMineFragment passes from getUserInfo. */
    private MineInfoActivity open() throws Exception {
        PersonInfoEntity.ResBean info = userInfo();
        // Every field the editor may prefill or send back is passed, including the three region
        // ids.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineInfoActivity.class)
                .putExtra("head_img", info.getHead_img()).putExtra("nick_name", info.getNick_name())
                .putExtra("mobile", info.getMobile()).putExtra("sex_name", info.getSex_name())
                .putExtra("region", info.getRegion()).putExtra("province_id", info.getProvince_id())
                .putExtra("city_id", info.getCity_id()).putExtra("region_id", info.getRegion_id());
        return Robolectric.buildActivity(MineInfoActivity.class, intent).setup().get();
    }

    public static PopupWindow wheelAfter(PopupWindow previous) {
        // The popup must be showing and differ from the previous one. Otherwise a chained pick
        // (province, then city, then district) could read the popup it has just confirmed.
        waitFor(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p != previous && p.isShowing();
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Drags the wheel up by one row, as a finger would, and confirms. */
    public static PopupWindow pickNextRow(PopupWindow previous) {
        PopupWindow popup = wheelAfter(previous);
        WheelView wheel = popup.getContentView().findViewById(R.id.wv_option);
        // The popup's wheel has not been laid out, so it is measured unconstrained to learn its
        // natural height.
        wheel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Dividing by five treats the wheel as five visible rows; a 250 px wheel gives a 50 px
        // drag.
        int row = wheel.getMeasuredHeight() / 5;
        long t = SystemClock.uptimeMillis();
        // Press at y = 100, move up by one row, and lift at the same spot. The event times are
        // spread over 800 ms.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 50, 100 - row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 50, 100 - row, 0));
        // The choice takes effect only when btnSure is tapped, not when the wheel stops.
        popup.getContentView().findViewById(R.id.btnSure).performClick();
        return popup;
    }

    @Test
    public void editTheProfile() throws Exception {
        // Sex "1" is shown as 男, so moving one row down the list selects 女.
        user.sex = "1";
        MineInfoActivity a = open();
        assertEquals("男", text(a, R.id.tvSex));
        type(a, R.id.etNickName, "小王");

        a.findViewById(R.id.tvSex).performClick();
        PopupWindow last = pickNextRow(null);
        assertEquals("女", text(a, R.id.tvSex));

        a.findViewById(R.id.tvRegion).performClick();
        // Each confirmed level opens the next popup, so every pick passes the popup it has just
        // used.
        for (int level = 0; level < 3; level++) last = pickNextRow(last); // 广东省 → 深圳市 → 南山区
        assertEquals("广东省 深圳市 南山区", text(a, R.id.tvRegion));

        a.findViewById(R.id.tvSave).performClick();
        // Saving is asynchronous; the screen finishes with RESULT_OK and a result intent only
        // after the server answers.
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertNotNull(shadowOf(a).getResultIntent());
        PersonInfoEntity.ResBean info = userInfo();
        assertEquals("小王", info.getNick_name());
        assertEquals("女", info.getSex_name());
        assertEquals("广东省 深圳市 南山区", info.getRegion());
        assertEquals("440305", info.getRegion_id());
    }

    @Test
    public void theSexWheelShowsAlsoWhenNoFieldIsFocused() throws Exception {
        user.sex = "1";
        MineInfoActivity a = open();
        // The flag is static and shared by the whole class, so the finally block restores it even
        // if the picker fails.
        ActiveInputMethod.active = false;
        try {
            a.findViewById(R.id.tvSex).performClick();
            pickNextRow(null);
        } finally {
            ActiveInputMethod.active = true;
        }
        assertEquals("女", text(a, R.id.tvSex));
    }

    @Test
    public void aNicknameIsRequired() throws Exception {
        MineInfoActivity a = open();
        // A single space is refused as an empty nickname, with a toast, and the screen stays open.
        type(a, R.id.etNickName, " ");
        a.findViewById(R.id.tvSave).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // The server still holds the seed nickname, so nothing was sent.
        assertEquals("tester", userInfo().getNick_name());
    }
}
