/*
 * Drives the partner application screen, LocateStoreActivity, with MineInfoTest's input method
 * shadow installed. openWithType opens the screen and picks a type on the wheel. fill builds on
 * it: it picks the region, types name and mobile, and requests the SMS code, asserting the code
 * button has started counting down. Each test then submits or breaks the form and checks the toast
 * and the user's partner record. The type must be chosen before the region, because the region
 * check depends on the type.
 */
package com.prinevia.shengba.project.mine;

import static com.prinevia.shengba.project.mall.AddressTest.pickRegion;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.mine.activity.LocateStoreActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Applying to be a city or county partner: type, region, SMS code with its countdown, and the application. */
@Config(shadows = MineInfoTest.ActiveInputMethod.class)
public class PartnerApplyTest extends AppTest {

    /**
     * The same number is typed into the form and used to read the sent code back with
     * server.smsCode.
     */
    private static final String MOBILE = "13900001111";

    /** Picks the type on the wheel: row 0 城市合伙人, row 1 县合伙人. */
    private static LocateStoreActivity openWithType(int row) {
        LocateStoreActivity a = Robolectric.buildActivity(LocateStoreActivity.class).setup().get();
        a.findViewById(R.id.tvLocate).performClick();
        // Row 1 is reached through pickNextRow, which moves the wheel before confirming; row 0 is
        // taken by confirming the wheel as it opens.
        if (row == 1) {
            MineInfoTest.pickNextRow(null);
        } else {
            MineInfoTest.wheelAfter(null).getContentView().findViewById(R.id.btnSure).performClick();
        }
        return a;
    }

    /** Picks the type and the region, fills name and mobile and asks for the SMS code; the button counts down. */
    private static LocateStoreActivity fill(int typeRow, String type, String address, String... region) {
        LocateStoreActivity a = openWithType(typeRow);
        assertEquals(type, text(a, R.id.tvLocate));
        pickRegion(a.findViewById(R.id.tvAddress), region);
        assertEquals(address, text(a, R.id.tvAddress));
        type(a, R.id.etName, "韩梅梅");
        type(a, R.id.etNumber, MOBILE);
        a.findViewById(R.id.tv_getcode).performClick();
        // Accepts 60 or 59 because the countdown may already have ticked once by the time the wait
        // checks the label.
        waitFor(() -> text(a, R.id.tv_getcode).matches("(60|59)秒后重试"));
        assertFalse(a.findViewById(R.id.tv_getcode).isEnabled());
        return a;
    }

    @Test
    public void applyToBecomeACountyPartner() {
        // The expected type label keeps the trailing space the screen writes.
        LocateStoreActivity a = fill(1, "县合伙人 ", "浙江省 杭州市 淳安县", "浙江省", "杭州市", "淳安县");
        // Enters the real code the server holds for MOBILE.
        type(a, R.id.etCode, server.smsCode(MOBILE));
        type(a, R.id.etNumbers, "1");
        a.findViewById(R.id.tvApply).performClick();
        assertEquals("申请已提交，请等待审核", waitForToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(a.isFinishing());
        // The region picked in fill is what supplies city_id and region_id in the partner record
        // created on submit.
        assertEquals(3, user.partner.type);
        assertEquals(3301, user.partner.city_id);
        assertEquals(330127, user.partner.region_id);
        assertEquals(1, user.partner.up_partner_id);
        assertEquals("韩梅梅", user.partner.real_name);
        assertEquals("1", user.partner.state);
    }

    @Test
    public void theTypeWheelShowsAlsoWhenNoFieldIsFocused() {
        // With the input method reported inactive, the wheel must still open. The flag is static,
        // so finally restores it for later tests.
        MineInfoTest.ActiveInputMethod.active = false;
        try {
            LocateStoreActivity a = openWithType(1);
            assertEquals("县合伙人 ", text(a, R.id.tvLocate));
        } finally {
            MineInfoTest.ActiveInputMethod.active = true;
        }
    }

    @Test
    public void theTypeComesFirstAndACountyPartnersCountyMustEndWith县() {
        LocateStoreActivity a = Robolectric.buildActivity(LocateStoreActivity.class).setup().get();
        // Tapping the region before any type is chosen is refused with a toast.
        a.findViewById(R.id.tvAddress).performClick();
        assertEquals("请先选择申请类型", ShadowToast.getTextOfLatestToast());

        a = openWithType(1);
        // A district not ending in 县 is rejected for a county partner, and the address field is
        // left empty.
        pickRegion(a.findViewById(R.id.tvAddress), "浙江省", "杭州市", "西湖区");
        assertEquals("请重新选择所在县", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.tvAddress));
    }

    @Test
    public void aWrongCodeIsRefusedAndTheCodeButtonComesBackAfterAMinute() {
        LocateStoreActivity a = fill(0, "城市合伙人 ", "广东省 深圳市", "广东省", "深圳市", "南山区");
        // Picks a code sure to differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(a, R.id.etCode, server.smsCode(MOBILE).equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.tvApply).performClick();
        assertEquals("验证码错误", waitForToast());
        assertFalse(a.isFinishing());
        // A refused code must leave the user without a partner record.
        assertNull(user.partner);

        // Advancing the main looper 60 s runs out the countdown, after which the button's text is
        // reset and it is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", text(a, R.id.tv_getcode));
        assertTrue(a.findViewById(R.id.tv_getcode).isEnabled());
    }
}
