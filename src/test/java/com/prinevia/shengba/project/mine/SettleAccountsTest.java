/*
 * Exercises applying for the collection-and-refund service and the screen shown once it is open,
 * driving the real activities under Robolectric. Before each test the user gets a shop with a name
 * and state "0". fillIn fills the form and submits it. shopState then reads the shop back through
 * the same getShopState endpoint the app calls, so the assertions check what the server stored
 * rather than what the screen displays.
 */
package com.prinevia.shengba.project.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.Gson;
import com.prinevia.shengba.ApiCall;
import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.mine.activity.SettleAccountsActivity;
import com.prinevia.shengba.project.mine.activity.SettleAccountsMainActivity;
import com.prinevia.shengba.project.mine.entity.ShopStateEntity;
import com.prinevia.shengba.server.User;
import com.prinevia.shengba.utils.AppInterfaceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The collection and refund service: applying for it, and its screen once open. */
public class SettleAccountsTest extends AppTest {

    @Before
    public void certifiedMerchant() {
        // Each test gets a new Shop object here; state "0" is the value applyForTheService
        // succeeds with, and onlyACertifiedMerchantMayApply overwrites it with "5".
        user.shop = new User.Shop();
        user.shop.shop_name = "老王面馆";
        user.shop.state = "0";
    }

    private SettleAccountsActivity fillIn() {
        // setup() runs the activity through create, start and resume, so the form views exist
        // before typing.
        SettleAccountsActivity a = Robolectric.buildActivity(SettleAccountsActivity.class).setup().get();
        type(a, R.id.et_real_name, "王五");
        type(a, R.id.et_id_card, "44030519900101123X");
        type(a, R.id.et_bank_card, "6222020200112233445");
        // The activity is returned so callers can check whether it finished or stayed open after
        // submitting.
        a.findViewById(R.id.tv_submit).performClick();
        return a;
    }

    /** What SBHomeFragment's "收款与退款" branches read: state 2, transfer_type 3 = under review. */
    private ShopStateEntity.ShopStateResponse shopState() throws Exception {
        // Calls the endpoint with the test's token, parses the body with Gson into ShopStateEntity
        // and unwraps its res part.
        return new Gson().fromJson(ApiCall.get(AppInterfaceUtils.getShopState, token), ShopStateEntity.class).getRes();
    }

    @Test
    public void applyForTheService() throws Exception {
        // The numeric state before applying is 0, the baseline for the 2 and 3 checked after
        // submitting.
        assertEquals(0, shopState().getState());
        SettleAccountsActivity a = fillIn();
        assertEquals("您的资料已提交,请耐心等待审核!", waitForToast());
        // The toast appears before the screen closes, so the wait for isFinishing comes after
        // reading it.
        waitFor(a::isFinishing);
        assertEquals(2, shopState().getState());
        assertEquals(3, shopState().getTransfer_type());
        // The response carries a separate string state field besides the numeric one; after
        // applying, the numeric state is 2 while the string field stays at the shop's "0".
        assertEquals("0", shopState().state);
        // The bank card typed into the form ends up on the user's shop record.
        assertEquals("6222020200112233445", user.shop.bank_card);
    }

    @Test
    public void onlyACertifiedMerchantMayApply() throws Exception {
        // With state "5" instead of "0" the submit is refused: a toast, the screen stays open and
        // the server's numeric state is still 0.
        user.shop.state = "5";
        SettleAccountsActivity a = fillIn();
        assertEquals("请先完成商户入驻", waitForToast());
        assertFalse(a.isFinishing());
        assertEquals(0, shopState().getState());
    }

    @Test
    public void theOpenServiceShowsItsShop() {
        // transfer_state 1 is set before the screen is built, so its first load already sees the
        // open service.
        user.shop.transfer_state = 1;
        SettleAccountsMainActivity a = Robolectric.buildActivity(SettleAccountsMainActivity.class).setup().get();
        // Both texts fill in only after the screen's load, so the test waits until neither is
        // empty.
        waitFor(() -> !text(a, R.id.tv_state).isEmpty() && !text(a, R.id.tv_shop_name).isEmpty());
        assertEquals("老王面馆", text(a, R.id.tv_shop_name));
        assertEquals("收款和退款服务已开通", text(a, R.id.tv_state));
    }
}
