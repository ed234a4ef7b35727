/*
 * Covers merchant settle-in: SBLocateStoreActivity's form, the ChooseLoocationAmapActivity map
 * picker, and the shop record on the server. open waits for the category list to load, because
 * picking a category needs its rows. fillIn fills the form; instead of running the map screen, it
 * checks the launched intent and feeds back the result the picker returns, with code 110. The last
 * two tests drive the picker alone by calling its camera and geocode callbacks directly.
 */
package com.prinevia.shengba.project.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.prinevia.shengba.ApiCall;
import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.mine.activity.ChooseLoocationAmapActivity;
import com.prinevia.shengba.project.mine.activity.SBLocatePayResultActivity;
import com.prinevia.shengba.project.mine.activity.SBLocateStoreActivity;
import com.prinevia.shengba.server.User;
import com.prinevia.shengba.utils.AppInterfaceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Merchant settle-in: the form, the map pick and the application's state. */
public class SBLocateStoreTest extends AppTest {

    private SBLocateStoreActivity open() {
        SBLocateStoreActivity a = Robolectric.buildActivity(SBLocateStoreActivity.class).setup().get();
        // This category's text appearing in rv_cate shows the categories have been loaded.
        waitFor(() -> findText(a.findViewById(R.id.rv_cate), "休闲娱乐") != null);
        return a;
    }

    /** Picks the category, and the place as the map screen hands it back. */
    private static void fillIn(SBLocateStoreActivity a) {
        type(a, R.id.et_shop_name, "老王面馆");
        ((View) findText(a.findViewById(R.id.rv_cate), "美食").getParent()).performClick();
        a.findViewById(R.id.tv_location).performClick();
        // The form starts the picker for a result. The test takes that pending intent, checks its
        // target and the ifFromBusiness flag, then hands back latitude, longitude, city and
        // address with result code 110, the code the picker test sees the picker set.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ChooseLoocationAmapActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertTrue(pick.intent.getBooleanExtra("ifFromBusiness", false));
        shadowOf(a).receiveResult(pick.intent, 110, new Intent().putExtra("chooselatitude", "22.54")
                .putExtra("chooselongitude", "113.93").putExtra("chooseCity", "深圳市")
                .putExtra("address", "广东省深圳市南山区科技园"));
        type(a, R.id.et_contact, "王五");
        type(a, R.id.et_mobile, "13800000000");
    }

    @Test
    public void applyToSettleIn() throws Exception {
        SBLocateStoreActivity a = open();
        fillIn(a);
        assertEquals("广东省深圳市南山区科技园", text(a, R.id.tv_location));
        a.findViewById(R.id.tv_submit).performClick();
        waitFor(a::isFinishing);
        assertEquals(SBLocatePayResultActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Reads the shop state through the API with the session token, so the server's
        // getShopState answer is checked as well as the stored record.
        assertEquals("5", ApiCall.get(AppInterfaceUtils.getShopState, token).getAsJsonObject("res").get("state").getAsString());
        assertEquals("老王面馆", user.shop.shop_name);
        // The category picked in fillIn is stored as cate_id 1.
        assertEquals(1, user.shop.cate_id);
        assertEquals("113.93", user.shop.lon);

        // Opened on its own with no extras, the result screen still shows the awaiting-review
        // message.
        SBLocatePayResultActivity result = Robolectric.buildActivity(SBLocatePayResultActivity.class).setup().get();
        assertEquals("入驻请求成功，等待系统审核！", text(result, R.id.tv_pay_result));
    }

    @Test
    public void theFormRefusesAMissingField() {
        SBLocateStoreActivity a = open();
        // Each submit of an incomplete form stops at the first missing field, in order: shop name,
        // category, location, then phone. None of these creates a shop.
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_shop_name, "老王面馆");
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择店铺分类", ShadowToast.getTextOfLatestToast());
        ((View) findText(a.findViewById(R.id.rv_cate), "美食").getParent()).performClick();
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择店铺位置", ShadowToast.getTextOfLatestToast());
        fillIn(a);
        // Clears only the mobile after a full fill, so the phone is the one missing field.
        type(a, R.id.et_mobile, "");
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
        assertNull(user.shop);
    }

    @Test
    public void onlyARefusedApplicationMaySendAgain() {
        // A shop in state "5" makes submit refuse with the under-review toast. After the state
        // switches to "6", the same form goes through, and the record is back in state "5" with
        // the new name.
        user.shop = new User.Shop();
        user.shop.state = "5";
        SBLocateStoreActivity a = open();
        fillIn(a);
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("您的入驻申请正在审核中，请耐心等待", waitForToast());

        user.shop.state = "6";
        a.findViewById(R.id.tv_submit).performClick();
        waitFor(a::isFinishing);
        assertEquals("5", user.shop.state);
        assertEquals("老王面馆", user.shop.shop_name);
    }

    /** The map screen (map drawing is a device part): the centre it settles on, geocoded, goes back with 110. */
    @Test
    public void theMapPickerHandsThePlaceBack() {
        ChooseLoocationAmapActivity map = Robolectric.buildActivity(ChooseLoocationAmapActivity.class,
                new Intent().putExtra("ifFromBusiness", true)).setup().get();
        // Sets the map centre by calling the camera callback directly, since no map is drawn.
        map.onCameraChangeFinish(new CameraPosition(new LatLng(22.54, 113.93), 14.5f, 0, 0));
        map.findViewById(R.id.tv_set_location).performClick();
        RegeocodeAddress address = new RegeocodeAddress();
        address.setFormatAddress("广东省深圳市南山区科技园");
        address.setCity("深圳市");
        // Feeds the geocode answer with the success code. The picker must finish with result 110
        // and return the centre's latitude and the geocoded city and address.
        map.onRegeocodeSearched(new RegeocodeResult(null, address), AMapException.CODE_AMAP_SUCCESS);
        assertTrue(map.isFinishing());
        assertEquals(110, shadowOf(map).getResultCode());
        Intent data = shadowOf(map).getResultIntent();
        assertEquals("22.54", data.getStringExtra("chooselatitude"));
        assertEquals("深圳市", data.getStringExtra("chooseCity"));
        assertEquals("广东省深圳市南山区科技园", data.getStringExtra("address"));
    }

    /** Geocoding that fails on the network closes the loading dialog and says why; the screen stays for another try. */
    @Test
    public void aFailedGeocodingClosesTheLoadingDialog() {
        ChooseLoocationAmapActivity map = Robolectric.buildActivity(ChooseLoocationAmapActivity.class,
                new Intent().putExtra("ifFromBusiness", true)).setup().get();
        map.onCameraChangeFinish(new CameraPosition(new LatLng(22.54, 113.93), 14.5f, 0, 0));
        map.findViewById(R.id.tv_set_location).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // A null result with code 1804 must close the loading dialog the tap opened, show a toast,
        // and keep the picker open.
        map.onRegeocodeSearched(null, 1804);
        assertEquals("请检查网络连接是否畅通", ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShowing());
        assertFalse(map.isFinishing());
    }
}
