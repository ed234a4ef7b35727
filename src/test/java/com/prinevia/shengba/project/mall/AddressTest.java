/*
 * Checks the shipping address list and the add/edit form against the user held by the server
 * object from AppTest. Tests seed addresses with address and open the list with openList, which
 * waits for the expected number of rows. They reach the form either directly, for a new address,
 * or through the list's edit button, whose started intent is replayed into a new form. The region
 * picker is a popup stepped through by pickRegion, and defaultAddress asks the default-address
 * endpoint through HttpUtils what the server now treats as the default. A status of 1 marks the
 * default, and the tests check that it moves, clears and is handed back to the calling screen.
 */
package com.prinevia.shengba.project.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.mall.activity.EditOrAddAddressActivity;
import com.prinevia.shengba.project.mall.activity.ReceiverAddressActivity;
import com.prinevia.shengba.project.mall.bean.SBDefaultAddressEntity;
import com.prinevia.shengba.server.User;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shipping addresses: the list (pick, default, delete, edit) and the add/edit form with its region picker. */
public class AddressTest extends AppTest {

    private User.Address address(String name, String detail, int status) {
        synchronized (server) {
            User.Address a = new User.Address();
            // Ids are 1000 + user.id * 10 + the user's address count: user 7 with none yet gives
            // 1070, then 1071. They stay distinct as long as no user has more than ten addresses,
            // and every seeded address shares one phone and the same province, city and district.
            a.id = 1000 + user.id * 10 + user.addresses.size();
            a.name = name;
            a.phone = "13800138000";
            a.province = "广东省";
            a.city = "广州市";
            a.region = "天河区";
            a.address_detail = detail;
            a.status = status;
            user.addresses.add(a);
            return a;
        }
    }

    private ActivityController<ReceiverAddressActivity> openList(int rows) {
        ActivityController<ReceiverAddressActivity> c = Robolectric.buildActivity(ReceiverAddressActivity.class).setup();
        ListView lv = c.get().findViewById(R.id.listView);
        // Waits for the adapter and then for exactly the given number of laid-out rows, so each
        // row a test reads is present.
        waitFor(() -> lv.getAdapter() != null && lv.getChildCount() == rows);
        return c;
    }

    private static View row(Activity a, int i) {
        // Reads a laid-out child, so i counts the visible rows from the top.
        return ((ListView) a.findViewById(R.id.listView)).getChildAt(i);
    }

    private static String defaultLabel(Activity a, int i) {
        // The checkbox's own text is the default label, either the offer to set it or the note
        // that it is already set.
        return ((CheckBox) row(a, i).findViewById(R.id.cb_mo_ren_add)).getText().toString();
    }

    /** Opens the region picker from the opener (所在地区) and taps province, city, county, then 确定. */
    public static void pickRegion(View opener, String... names) {
        PopupWindow popup = openPicker(opener);
        RecyclerView rv = popup.getContentView().findViewById(R.id.rv_pcc);
        for (String name : names) {
            // Each level's names appear only after the previous tap has loaded them, so every tap
            // waits for its name first.
            waitFor(() -> findText(rv, name) != null);
            // The found text sits inside a row; clicking the row's item view triggers the row's
            // click.
            rv.findContainingItemView(findText(rv, name)).performClick();
        }
        LinearLayout tabs = popup.getContentView().findViewById(R.id.ll_choose_result_parent);
        // The confirm entry appears in the tabs once the last level is chosen.
        waitFor(() -> findText(tabs, "确定") != null);
        findText(tabs, "确定").performClick();
        // Confirming must close the popup.
        assertFalse(popup.isShowing());
    }

    /** Opens the region picker (所在地区). */
    private static PopupWindow openPicker(View opener) {
        opener.performClick();
        // The picker is a PopupWindow, reached as the latest popup through the application's
        // shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** What defaultAddress answers, asked the way the order screen asks it. */
    private static SBDefaultAddressEntity.ResBean defaultAddress() {
        // A one-element array lets the anonymous callback hand the body back out.
        String[] body = {null};
        new HttpUtils().get(AppInterfaceUtils.BASE_URL + AppInterfaceUtils.defaultAddress + "?uid=",
                RuntimeEnvironment.getApplication(), new HttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(String data) {
                        body[0] = data;
                    }
                });
        // The request completes later, so the test polls for the body before parsing it.
        waitFor(() -> body[0] != null);
        // Parsed with the same entity class the order screen uses, returning its res part.
        return new Gson().fromJson(body[0], SBDefaultAddressEntity.class).getRes();
    }

    @Test
    public void addADefaultAddressWithTheRegionPicker() {
        // An existing default lets the test see that address lose its status once the new one is
        // saved as default.
        User.Address old = address("李四", "体育西路2号", 1);
        EditOrAddAddressActivity a = Robolectric.buildActivity(EditOrAddAddressActivity.class).setup().get();
        assertEquals("新建地址", text(a, R.id.tv_title));
        type(a, R.id.et_name, "张三");
        type(a, R.id.et_phone, "13900139000");
        type(a, R.id.et_add, "千岛湖镇1号");
        pickRegion(a.findViewById(R.id.tv_diqu), "浙江省", "杭州市", "淳安县");
        assertEquals("浙江省 杭州市 淳安县", text(a, R.id.tv_diqu));
        // Ticking the box makes the new address the default.
        a.findViewById(R.id.cb_mo_ren_add).performClick();
        a.findViewById(R.id.commit).performClick();
        assertEquals("添加成功", waitForToast());
        assertTrue(a.isFinishing());

        // The new address is appended after the seeded one, so it sits at index 1.
        User.Address added = user.addresses.get(1);
        assertEquals("张三 13900139000 浙江省杭州市淳安县千岛湖镇1号 1", added.name + " " + added.phone + " "
                + added.province + added.city + added.region + added.address_detail + " " + added.status);
        // Saving the new default clears the old one.
        assertEquals(0, old.status);
        assertEquals(added.id, defaultAddress().getId());
    }

    @Test
    public void theFormRefusesWhatIsMissing() {
        EditOrAddAddressActivity a = Robolectric.buildActivity(EditOrAddAddressActivity.class).setup().get();
        View commit = a.findViewById(R.id.commit);
        // The checks run in the order name, phone, region, detail, so each commit reports only the
        // first field still missing.
        commit.performClick();
        assertEquals("请填写收货人姓名", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_name, "张三");
        // Ten digits fail the phone format check; the next number has eleven and passes.
        type(a, R.id.et_phone, "1390013900");
        commit.performClick();
        assertEquals("联系方式格式不正确", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_phone, "13900139000");
        commit.performClick();
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        pickRegion(a.findViewById(R.id.tv_diqu), "广东省", "深圳市", "南山区");
        commit.performClick();
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // No refused commit stores anything.
        assertTrue(user.addresses.isEmpty());
    }

    @Test
    public void editAnAddressFromTheList() {
        User.Address home = address("张三", "文三路1号", 1);
        ActivityController<ReceiverAddressActivity> list = openList(1);
        row(list.get(), 0).findViewById(R.id.cb_bian_ji).performClick();
        // The edit button starts the form with an intent; replaying that intent opens the form as
        // the list would.
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EditOrAddAddressActivity.class.getName(), edit.getComponent().getClassName());

        EditOrAddAddressActivity a = Robolectric.buildActivity(EditOrAddAddressActivity.class, edit).setup().get();
        assertEquals("编辑收货地址", text(a, R.id.tv_title));
        assertEquals("张三", text(a, R.id.et_name));
        assertEquals("广东省 广州市 天河区", text(a, R.id.tv_diqu));
        // The seeded status 1 shows as a ticked default box.
        assertTrue(((CheckBox) a.findViewById(R.id.cb_mo_ren_add)).isChecked());
        type(a, R.id.et_add, "体育西路2号");
        a.findViewById(R.id.commit).performClick();
        assertEquals("修改成功", waitForToast());
        assertTrue(a.isFinishing());
        // Editing changes the same stored address in place instead of adding a new one.
        assertEquals(1, user.addresses.size());
        assertEquals("体育西路2号", home.address_detail);
        assertEquals(1, home.status);

        // Resuming makes the list load again, and it then shows the edited detail.
        list.pause().resume();
        waitFor(() -> "广东省广州市天河区体育西路2号".equals(
                ((TextView) row(list.get(), 0).findViewById(R.id.tv_user_add)).getText().toString()));
    }

    @Test
    public void setAndUnsetTheDefault() {
        User.Address home = address("张三", "文三路1号", 1);
        User.Address work = address("李四", "体育西路2号", 0);
        ReceiverAddressActivity list = openList(2).get();
        assertEquals("已设为默认", defaultLabel(list, 0));

        row(list, 1).findViewById(R.id.ll_set_default).performClick();
        // Setting row 1 moves the default, so row 0's label and its stored status go back to not
        // being the default.
        waitFor(() -> "已设为默认".equals(defaultLabel(list, 1)));
        assertEquals("设为默认", defaultLabel(list, 0));
        assertEquals(0, home.status);
        assertEquals(work.id, defaultAddress().getId());

        // Tapping the default row again clears it and leaves no default at all, so the endpoint
        // answers with no address detail.
        row(list, 1).findViewById(R.id.ll_set_default).performClick();
        waitFor(() -> "设为默认".equals(defaultLabel(list, 1)));
        assertEquals(0, work.status);
        assertNull(defaultAddress().getAddress_detail());
    }

    /** The edit form of the user's only address, opened from the list. */
    private EditOrAddAddressActivity edit() {
        ActivityController<ReceiverAddressActivity> list = openList(1);
        row(list.get(), 0).findViewById(R.id.cb_bian_ji).performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(EditOrAddAddressActivity.class, edit).setup().get();
    }

    @Test
    public void aProvinceLeftBeforeItsCityKeepsTheOldRegion() {
        User.Address home = address("张三", "文三路1号", 0);
        EditOrAddAddressActivity a = edit();
        PopupWindow popup = openPicker(a.findViewById(R.id.tv_diqu));
        RecyclerView rv = popup.getContentView().findViewById(R.id.rv_pcc);
        waitFor(() -> findText(rv, "浙江省") != null);
        rv.findContainingItemView(findText(rv, "浙江省")).performClick();
        // Tapping the popup's parent view dismisses it after only a province was chosen.
        popup.getContentView().findViewById(R.id.parent).performClick(); // 点外面关掉
        assertFalse(popup.isShowing());

        a.findViewById(R.id.commit).performClick();
        // A partial pick leaves the form without a full region, so the commit is refused and the
        // stored region stays as it was.
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals("广东省广州市天河区", home.province + home.city + home.region);
    }

    @Test
    public void theFallbackOfAnEmptyPickerDropsTheCounty() {
        User.Address home = address("张三", "文三路1号", 0);
        EditOrAddAddressActivity a = edit();
        // With getProvince in server.down, the picker gets no data and shows its empty row, which
        // can be tapped.
        server.down.add("getProvince");
        try {
            PopupWindow popup = openPicker(a.findViewById(R.id.tv_diqu));
            RecyclerView rv = popup.getContentView().findViewById(R.id.rv_pcc);
            waitFor(() -> findText(rv, "暂无相关数据，点我选择~") != null);
            findText(rv, "暂无相关数据，点我选择~").performClick();
            assertFalse(popup.isShowing());
        } finally {
            // Removed in finally, so a failed check does not leave the name listed for later
            // tests.
            server.down.remove("getProvince");
        }
        // Tapping the empty row closes the picker with only the province and city, and no county.
        assertEquals("广东省 广州市", text(a, R.id.tv_diqu));
        a.findViewById(R.id.commit).performClick();
        // A province and city without a county are not enough to commit.
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals("天河区", home.region);
    }

    @Test
    public void backHandsTheDefaultAddressWhole() {
        User.Address home = address("张三", "文三路1号", 1);
        ReceiverAddressActivity list = openList(1).get();
        // Going back still returns the default address, with address made of province, city,
        // district and detail joined without spaces.
        list.findViewById(R.id.back).performClick();
        assertTrue(list.isFinishing());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals("广东省广州市天河区文三路1号", result.getStringExtra("address"));
        // Mobile carries the phone and Consignee the name.
        assertEquals("13800138000 张三", result.getStringExtra("Mobile") + " " + result.getStringExtra("Consignee"));
        assertEquals(home.id, result.getIntExtra("SAId", -1));
    }

    private static Dialog askToDelete(Activity list) {
        // Keeping the earlier dialog lets the wait tell a newly shown confirmation from an old
        // one.
        Dialog before = ShadowDialog.getLatestDialog();
        row(list, 0).findViewById(R.id.cb_delete).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(findText(confirm.getWindow().getDecorView(), "确认删除该收货地址吗") != null);
        return confirm;
    }

    @Test
    public void deleteAnAddressAfterConfirming() {
        address("张三", "文三路1号", 0);
        ReceiverAddressActivity list = openList(1).get();
        // Cancel keeps the address.
        clickText(askToDelete(list), "取消");
        assertEquals(1, user.addresses.size());

        clickText(askToDelete(list), "确认");
        assertEquals("删除成功", waitForToast());
        assertTrue(user.addresses.isEmpty());
        waitFor(() -> ((ListView) list.findViewById(R.id.listView)).getChildCount() == 0);
        // Once the last row is gone, the empty view is shown.
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_nodata).getVisibility());
    }

    @Test
    public void pickAnAddress() {
        User.Address home = address("张三", "文三路1号", 1);
        User.Address work = address("李四", "体育西路2号", 0);
        ReceiverAddressActivity list = openList(2).get();
        // The list sets the default's id as its result before any pick, so leaving without a pick
        // still hands back the default.
        assertEquals(home.id, shadowOf(list).getResultIntent().getIntExtra("SAId", -1));

        ((ListView) list.findViewById(R.id.listView)).performItemClick(row(list, 1), 1, 1);
        assertTrue(list.isFinishing());
        // Clicking row 1 picks that address and finishes with RESULT_OK and its fields.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals("广东省广州市天河区体育西路2号", result.getStringExtra("address"));
        assertEquals("13800138000", result.getStringExtra("Mobile"));
        assertEquals("李四", result.getStringExtra("Consignee"));
        assertEquals(work.id, result.getIntExtra("SAId", -1));
    }
}
