/*
 * Exercises the store screens against the server object from AppTest. It covers a category's
 * stores sorted by distance and loaded page by page, searching stores by name, a store's detail
 * page with the screens it leads to, and following a store. Each test seeds stores with addShop
 * and sets the user's position with here before opening a screen. Because the screens post their
 * loads with delays, the tests then advance the main looper with later and poll with shown. names
 * reads only the rows currently laid out, so a list must be scrolled before its later rows can be
 * checked.
 */
package com.prinevia.shengba.project.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.SharePreUtils;
import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.widget.flow.FlowLayout;
import com.prinevia.shengba.project.home.activity.StoreDetailsActivity;
import com.prinevia.shengba.project.home.activity.StoreKindListActivity;
import com.prinevia.shengba.project.home.activity.StoreSearchListActivity;
import com.prinevia.shengba.project.home.fragment.SBHomeFragment;
import com.prinevia.shengba.server.User;
import com.prinevia.shengba.utils.AppInterfaceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A category's stores, searching stores by name, and a store's page. */
public class StoreTest extends AppTest {

    /**
     * Static, so ids keep rising across the tests of one run; shop n belongs to user 1000 + n, so
     * the first call gives shop 100 under user 1100.
     */
    private static int nextShop = 100;

    /** Runs the screen's delayed loads (the lists start 10 ms after opening, load more 1 s after the pull). */
    private static void later(long ms) {
        // idleFor moves the main looper's clock forward by ms and runs the tasks that fall due, so
        // delayed posts run without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for what the screen shows, letting its frames lay the list out. */
    private static void shown(java.util.function.BooleanSupplier condition) {
        waitFor(() -> {
            // Each poll advances 20 ms, so posted layout passes and loads can run before the
            // condition is checked again.
            later(20);
            return condition.getAsBoolean();
        });
    }

    private static void here(String lat, String lon) {
        // Both values are saved as strings under the latitude and longitude keys, the position
        // that distances are measured from.
        SharePreUtils.saveLocation(lat, ConstantUtils.CONSTS.userlatitude, RuntimeEnvironment.getApplication());
        SharePreUtils.saveLocation(lon, ConstantUtils.CONSTS.userLontitude, RuntimeEnvironment.getApplication());
    }

    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            // Children with no tv_name view are skipped, so only store rows are counted.
            if (name != null) out.add(name.getText().toString());
        }
        return out;
    }

    /** A settled store of that category in that district, added to the stand-in. */
    static User.Shop addShop(String name, int cate, int region) {
        // Holds the server's lock while the user and shop are built and added, so other code
        // locking server never sees a half-added store.
        synchronized (server) {
            User u = new User();
            u.id = 1000 + nextShop;
            u.shop = new User.Shop();
            u.shop.id = nextShop++;
            u.shop.shop_name = name;
            u.shop.cate_id = cate;
            u.shop.state = "0";
            u.shop.region_id = region;
            server.users.add(u);
            return u.shop;
        }
    }

    @Test
    public void aCategorysStoresNearestFirstPageByPage() {
        // 杭州西湖区十一家休闲娱乐店，由近及远
        List<Integer> ids = new ArrayList<>();
        synchronized (server) {
            for (int i = 0; i < 11; i++) {
                User.Shop shop = addShop("西湖茶馆" + i, 5, 330106);
                // Shop i sits 0.01 * i degrees of latitude north of the user at the same
                // longitude, about 1.11 km * i away, so the expected order follows i.
                shop.lat = String.valueOf(30.25 + i * 0.01);
                shop.lon = "120.15";
                ids.add(shop.id);
            }
        }
        here("30.25", "120.15");
        // The field is static, so the city set here stays in place for later tests that do not set
        // it.
        SBHomeFragment.city_id = "3301";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreKindListActivity.class)
                .putExtra("name", "休闲娱乐").putExtra("id", "5");
        StoreKindListActivity a = Robolectric.buildActivity(StoreKindListActivity.class, intent).setup().get();
        assertEquals("休闲娱乐", text(a, R.id.tv_title));
        RecyclerView list = a.findViewById(R.id.rv_list);
        later(10);
        // The first page holds 10 of the 11 stores.
        shown(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("西湖茶馆0", names(list).get(0));
        // The second row is shop 1, 0.01 degree of latitude away, which is 1.11 km.
        assertEquals("1.11km", ((TextView) list.getChildAt(1).findViewById(R.id.tv_distance)).getText().toString());

        list.scrollBy(0, 100000); // 拉到底，加载下一页
        later(1000);
        // The eleventh store arrives as a second page holding one store.
        shown(() -> list.getAdapter().getItemCount() == 11);
        // Scrolls again so that the new last row is laid out before names reads it.
        list.scrollBy(0, 100000);
        later(20);
        assertEquals("西湖茶馆10", names(list).get(names(list).size() - 1));

        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.ll_parent).performClick();
        // Clicking a row opens the store page with the shop's id as a string extra, here the last
        // shop's.
        assertEquals(String.valueOf(ids.get(10)), shadowOf(a).getNextStartedActivity().getStringExtra("id"));
    }

    /** Searches the stores by the text and lets the list start loading. */
    private static void search(StoreSearchListActivity a, String text) {
        EditText query = a.findViewById(R.id.et_result);
        query.setText(text);
        // Setting the text alone does not search; the search runs on the editor's search action.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        later(10);
    }

    @Test
    public void aStoreWithoutAnAddressShowsNoneInTheSearchList() {
        synchronized (server) {
            // Only the bookshop gets an address; the noodle shop is left without one.
            addShop("湖边书店", 1, 330127).address = "淳安县千岛湖镇1号";
            addShop("湖边面馆", 1, 330127);
        }
        SBHomeFragment.city_id = "3301";
        StoreSearchListActivity a = Robolectric.buildActivity(StoreSearchListActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_list);
        search(a, "湖边书");
        // The query matches only the bookshop, so the list shows one row.
        shown(() -> names(list).equals(List.of("湖边书店")));
        assertEquals("淳安县千岛湖镇1号", ((TextView) list.getChildAt(0).findViewById(R.id.tv_address)).getText().toString());
        search(a, "湖边面");
        shown(() -> names(list).equals(List.of("湖边面馆")));
        // A store with no address shows an empty address line.
        assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    public void searchStoresByName() {
        here("22.54", "113.95");
        SBHomeFragment.city_id = "4403";
        StoreSearchListActivity a = Robolectric.buildActivity(StoreSearchListActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_list);
        search(a, "咖啡");
        // Only one store in city 4403 matches this query.
        shown(() -> names(list).equals(List.of("海岸咖啡")));
        assertEquals("3.18km", ((TextView) list.getChildAt(0).findViewById(R.id.tv_distance)).getText().toString());

        search(a, "便利店"); // 在广州，不在深圳
        // The adapter still holds one item but no row with a name, so no store matched and that
        // item is not a store row.
        shown(() -> list.getAdapter().getItemCount() == 1 && names(list).isEmpty());

        search(a, "牛肉");
        shown(() -> names(list).equals(List.of("老王牛肉面")));
        // The map query further down places store 1 at 22.54,113.95, the same point here saved, so
        // the distance is zero and is shown in metres.
        assertEquals("0.00m", ((TextView) list.getChildAt(0).findViewById(R.id.tv_distance)).getText().toString());
        list.getChildAt(0).findViewById(R.id.ll_parent).performClick();
        assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
    }

    private StoreDetailsActivity store(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreDetailsActivity.class).putExtra("id", id);
        StoreDetailsActivity a = Robolectric.buildActivity(StoreDetailsActivity.class, intent).setup().get();
        later(10);
        // tv_time is filled once the store's details have loaded, so a non-empty value marks the
        // page as ready.
        waitFor(() -> !text(a, R.id.tv_time).isEmpty());
        return a;
    }

    @Test
    public void aStoresPageAndWhatItLeadsTo() {
        StoreDetailsActivity a = store("1");
        assertEquals("老王牛肉面", text(a, R.id.tv_name));
        assertEquals("深圳市南山区科技园路1号", text(a, R.id.tv_address));
        assertEquals("营业时间：09:00至21:00", text(a, R.id.tv_time));
        assertEquals("13800000001", text(a, R.id.tv_phone));
        assertEquals("2", text(a, R.id.tv_msg_count));
        FlowLayout tags = a.findViewById(R.id.flow_tag);
        // Store 1 has two tags, and each becomes one child of the flow layout.
        assertEquals(2, tags.getChildCount());
        assertEquals("免费WiFi", ((TextView) tags.getChildAt(0).findViewById(R.id.tv_tags)).getText().toString());
        assertEquals("环境优雅", ((TextView) tags.getChildAt(1).findViewById(R.id.tv_tags)).getText().toString());
        RecyclerView list = a.findViewById(R.id.rv_list);
        assertEquals(3, list.getAdapter().getItemCount()); // 头部 + 两件商品

        a.findViewById(R.id.preview_img).performClick();
        Intent photos = shadowOf(a).getNextStartedActivity();
        // Photo paths are prefixed with BASE_URL, and each caption lines up with the image at the
        // same index.
        assertArrayEquals(new String[]{AppInterfaceUtils.BASE_URL + "imgs/shop/1-1.jpg", AppInterfaceUtils.BASE_URL + "imgs/shop/1-2.jpg"},
                photos.getStringArrayExtra("imgs"));
        assertArrayEquals(new String[]{"门头", "堂食区"}, photos.getStringArrayExtra("contents"));

        // Row 0 is the head, so row 1 is the first product, whose id is 1.
        list.getChildAt(1).findViewById(R.id.ll_parent).performClick();
        Intent product = shadowOf(a).getNextStartedActivity();
        assertTrue(product.getComponent().getClassName().endsWith("StoreProductDetailsActivity"));
        assertEquals("1", product.getStringExtra("ProductId"));

        a.findViewById(R.id.ll_phone).performClick();
        // Tapping the phone asks first; only the confirm button starts the dialer with a tel: URI.
        assertTrue(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定拨打13800000001?") != null);
        clickText(ShadowDialog.getLatestDialog(), "确认");
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());

        // 没装地图应用：只有"本机地图"一行，打开网页地图
        a.findViewById(R.id.ll_address).performClick();
        View maps = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int row : new int[]{R.id.bd, R.id.gd, R.id.gg}) assertEquals(View.GONE, maps.findViewById(row).getVisibility());
        View local = maps.findViewById(R.id.bj);
        assertEquals(View.VISIBLE, local.getVisibility());
        assertTrue(findText(local, "本机地图") != null && findText(maps, "取消") != null);
        local.performClick();
        // The local map opens a URL whose q parameter is the store's latitude and longitude.
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().endsWith("&q=22.54,113.95"));

        a.findViewById(R.id.tv_buy).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        // Buying opens the payment screen with the store's id as shopId.
        assertTrue(pay.getComponent().getClassName().endsWith("PayPlatformActivity"));
        assertEquals("1", pay.getStringExtra("shopId"));

        // 商户最多可加六个标签：第五个起样式循环
        synchronized (server) {
            // Gives the signed-in user a new shop holding five tag ids, changed under the server's
            // lock, and then opens that shop's page by its id.
            user.shop = new User.Shop();
            user.shop.id = 5000 + user.id;
            user.shop.state = "0";
            user.shop.tags.addAll(List.of(1, 2, 3, 4, 5));
        }
        FlowLayout five = store(String.valueOf(user.shop.id)).findViewById(R.id.flow_tag);
        // Five tags give five children.
        assertEquals(5, five.getChildCount());
    }

    private static int focusIcon(Activity a) {
        // getCreatedFromResId gives the resource the icon was loaded from, which tells the
        // followed and unfollowed icons apart.
        return shadowOf(((ImageView) a.findViewById(R.id.iv_focus)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void followAndUnfollowAStore() {
        StoreDetailsActivity a = store("1");
        assertEquals(R.mipmap.sb_unfocus, focusIcon(a));
        a.findViewById(R.id.rl_focus).performClick();
        // The answer to the follow request comes after the click, so the test waits for the toast.
        assertEquals("关注成功", waitForToast());
        // The follow is stored in the user's concerns under the store id.
        assertTrue(user.concerns.contains(1));
        assertEquals(R.mipmap.sb_focused, focusIcon(a));
        // 再次打开仍是已关注；再点一次取消
        StoreDetailsActivity b = store("1");
        assertEquals(R.mipmap.sb_focused, focusIcon(b));
        b.findViewById(R.id.rl_focus).performClick();
        // The unfollow is checked first through the icon, once the answer has come, and then
        // through the server's concerns list.
        waitFor(() -> focusIcon(b) == R.mipmap.sb_unfocus);
        assertFalse(user.concerns.contains(1));
    }
}
