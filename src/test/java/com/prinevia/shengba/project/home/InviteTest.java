/*
 * Tests the invitation flow. InviteSelectActivity starts InviteSelectResultActivity with a
 * currentChoose code; that screen shows the title, name and number and draws its url extra as a QR
 * code, which is decoded here with ZXing and compared to the link. HomeInviteActivity builds links
 * by the user's role, or refuses with a dialog whose confirm opens an application screen. Tests
 * switch role by changing fields on the AppTest user between taps, so the order of steps in
 * invitationLinksByRole matters.
 */
package com.prinevia.shengba.project.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.home.activity.HomeInviteActivity;
import com.prinevia.shengba.project.home.activity.InviteSelectActivity;
import com.prinevia.shengba.project.home.activity.InviteSelectResultActivity;
import com.prinevia.shengba.project.mine.activity.LocateStoreActivity;
import com.prinevia.shengba.project.mine.activity.SBLocateStoreActivity;
import com.prinevia.shengba.server.User;
import com.prinevia.shengba.utils.AppInterfaceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Picking whom to invite, and the invitation QR code with its WeChat share. */
public class InviteTest extends AppTest {

    /**
     * The bitmap is copied to ARGB ints with a stride equal to its width, then passed through a
     * luminance source and hybrid binarizer to QRCodeReader. decode throws if no code is found,
     * which fails the test.
     */
    private static String decode(Bitmap qr) throws Exception {
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }

    @Test
    public void showMyInvitationQrCodeAndShareIt() throws Exception {
        InviteSelectActivity select = Robolectric.buildActivity(InviteSelectActivity.class).setup().get();
        select.findViewById(R.id.ll_user).performClick();
        // Choosing ll_user shows its check mark and starts the result screen with code 3.
        assertEquals(View.VISIBLE, select.findViewById(R.id.iv_user).getVisibility());
        Intent picked = shadowOf(select).getNextStartedActivity();
        assertEquals(InviteSelectResultActivity.class.getName(), picked.getComponent().getClassName());
        assertEquals(3, picked.getIntExtra("currentChoose", -1));

        user.real_name = "张三";
        String link = AppInterfaceUtils.SHARE_URL + "invite?uid=" + user.id;
        // 首页“邀请用户”拿到链接后这样打开
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteSelectResultActivity.class)
                .putExtra("currentChoose", 3).putExtra("url", link);
        InviteSelectResultActivity a = Robolectric.buildActivity(InviteSelectResultActivity.class, intent).setup().get();
        // The QR code is read only after the name is filled and the latest dialog has closed.
        waitFor(() -> !text(a, R.id.tv_name).isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("邀请用户", text(a, R.id.tv_title));
        assertEquals("用户姓名：张三", text(a, R.id.tv_name));
        assertEquals("用户编号：" + user.id, text(a, R.id.tv_number));
        Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.qrcode)).getDrawable()).getBitmap();
        assertEquals(link, decode(qr));

        a.findViewById(R.id.tv_share).performClick();
        // Sharing to a WeChat friend when no WeChat client is installed gives this toast. Half a
        // second later the activity must be finishing.
        findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "微信好友").performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(a.isFinishing());
    }

    @Test
    public void theSelectScreensPartnerAndStoreChoicesShowTheirInvitation() {
        user.real_name = "张三";
        InviteSelectActivity select = Robolectric.buildActivity(InviteSelectActivity.class).setup().get();
        int[] rows = {R.id.ll_partner, R.id.ll_store};
        // Rows are matched by index with the expected title and name on the result screen.
        String[][] shown = {{"邀请合伙人", "合伙人姓名：张三"}, {"合伙人-邀请商户", "合伙人姓名：张三"}};
        for (int i = 0; i < rows.length; i++) {
            select.findViewById(rows[i]).performClick();
            InviteSelectResultActivity a = Robolectric.buildActivity(InviteSelectResultActivity.class,
                    shadowOf(select).getNextStartedActivity()).setup().get();
            waitFor(() -> !text(a, R.id.tv_name).isEmpty());
            assertEquals(shown[i][0], text(a, R.id.tv_title));
            assertEquals(shown[i][1], text(a, R.id.tv_name));
        }
    }

    /** The started screen once the invitation request has answered. */
    private static Intent started(android.app.Activity a) {
        // The wait uses peek so the intent stays queued for getNextStartedActivity to take.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Waits for the "not allowed" dialog and confirms it. */
    private static void confirmRefusal(String msg) {
        // The dialog must be showing and contain msg before its confirm button is clicked.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), msg) != null);
        clickText(ShadowDialog.getLatestDialog(), "确定");
    }

    @Test
    public void invitationLinksByRole() {
        HomeInviteActivity a = Robolectric.buildActivity(HomeInviteActivity.class).setup().get();
        a.findViewById(R.id.invite_user).performClick();
        // Inviting users answers with code 3 and a type 5 link for the user's id.
        Intent mine = started(a);
        assertEquals(3, mine.getIntExtra("currentChoose", -1));
        assertEquals(AppInterfaceUtils.BASE_URL + "invite?type=5&uid=" + user.id, mine.getStringExtra("url"));

        // 不是合伙人、不是商户：提示后去申请
        a.findViewById(R.id.invite_partner).performClick();
        confirmRefusal("抱歉，您不是合伙人");
        assertEquals(LocateStoreActivity.class.getName(), started(a).getComponent().getClassName());
        a.findViewById(R.id.invite_store).performClick();
        // invite_store opens a popup; ll_store in it asks to invite stores.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_store).performClick();
        confirmRefusal("抱歉，您不是商户");
        assertEquals(SBLocateStoreActivity.class.getName(), started(a).getComponent().getClassName());

        // 员工邀请店铺入驻
        user.staff_id = 9;
        a.findViewById(R.id.invite_store).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_user).performClick();
        Intent staff = started(a);
        assertEquals(2, staff.getIntExtra("currentChoose", -1));
        assertEquals(AppInterfaceUtils.BASE_URL + "invite?type=6&uid=" + user.id, staff.getStringExtra("url"));

        // 商户邀请商户入驻
        user.shop = new User.Shop();
        // Deriving the shop id from the user id keeps it unique per user.
        user.shop.id = 6000 + user.id;
        user.shop.state = "0";
        a.findViewById(R.id.invite_store).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_store).performClick();
        Intent store = started(a);
        assertEquals(2, store.getIntExtra("currentChoose", -1));
        assertEquals(AppInterfaceUtils.BASE_URL + "invite?type=2&uid=" + user.id, store.getStringExtra("url"));
    }
}
