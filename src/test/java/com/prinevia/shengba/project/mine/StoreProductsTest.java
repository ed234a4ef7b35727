/*
 * Drives a merchant's product management screen end to end. Products are seeded straight into the
 * server for the user's shop, the screen is reached from the store-manager dashboard, and rows are
 * read either from the laid-out row views or from the adapter's data. Products are deleted by a
 * simulated left swipe on a row, by ticking rows in edit mode, or by select-all. Additions go
 * through the add-product screen, after which the paused list screen is resumed. Paging is checked
 * with twelve products against a first page of ten, and the list always shows the last-seeded
 * product first.
 */
package com.prinevia.shengba.project.mine;

import static com.prinevia.shengba.project.mine.MerchantZonesTest.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.widget.recycleview.PullLoadMoreRecyclerView;
import com.prinevia.shengba.project.mine.activity.SBMineStoreManagerAddProductActivity;
import com.prinevia.shengba.project.mine.activity.SBMineStoreProductManagerActivity;
import com.prinevia.shengba.project.mine.activity.SBStoreManagerActivity;
import com.prinevia.shengba.project.mine.adapter.SBMineStoreProductManagerAdapter;
import com.prinevia.shengba.project.mine.entity.MyGoodsListEntity;
import com.prinevia.shengba.server.Goods;
import com.prinevia.shengba.server.User;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A merchant's product list: paging, deleting by swipe, by selection and all at once, and adding. */
public class StoreProductsTest extends AppTest {

    /** Gives the fresh user a certified shop of its own. */
    static void certifiedShop(User u) {
        // The shop id is derived from the user id, e.g. user id 7 gives shop 107, so distinct
        // users get distinct shops and shopProducts can pick out this user's goods by shop_id; it
        // is static so StoreTagsTest can reuse it.
        u.shop = new User.Shop();
        u.shop.id = 100 + u.id;
        u.shop.state = "0";
    }

    @Before
    public void merchant() {
        certifiedShop(user);
    }

    /**
     * Every seeded product gets price "3.05" and market price "4.00", the values the first test
     * expects in its price columns.
     */
    private void products(String... names) {
        for (String name : names) {
            Goods g = new Goods();
            g.shop_id = user.shop.id;
            g.goods_name = name;
            g.price = "3.05";
            g.market_price = "4.00";
            server.addGoods(g);
        }
    }

    private List<String> shopProducts() {
        List<String> out = new ArrayList<>();
        // The server's goods list is read while holding the server object's monitor, the same lock
        // WithdrawalsTest takes when it changes server state.
        synchronized (server) {
            for (Goods g : server.goods) if (g.shop_id == user.shop.id) out.add(g.goods_name);
        }
        return out;
    }

    /** 我的 → 店长专区 → 商品管理. */
    private ActivityController<SBMineStoreProductManagerActivity> open() {
        // The product screen is built from the intent the dashboard actually started, so it
        // receives whatever extras the dashboard put in.
        SBStoreManagerActivity d = MerchantZonesTest.openDashboard();
        d.findViewById(R.id.ll_product_manager).performClick();
        return Robolectric.buildActivity(SBMineStoreProductManagerActivity.class, shadowOf(d).getNextStartedActivity()).setup();
    }

    private static RecyclerView list(SBMineStoreProductManagerActivity a) {
        // The activity's list is a PullLoadMoreRecyclerView wrapper; the inner RecyclerView is the
        // one holding rows and the adapter.
        return ((PullLoadMoreRecyclerView) a.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
    }

    /** The products the list holds, loaded pages included (fewer rows fit on the screen). */
    private static List<String> names(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // This reads the adapter's backing list rather than child views, so rows loaded by a later
        // page count even when they are not laid out.
        for (MyGoodsListEntity.ResBean.DateBean d : ((SBMineStoreProductManagerAdapter) rv.getAdapter()).getData()) out.add(d.getGood_name());
        return out;
    }

    private static void tick(RecyclerView rv, int row) {
        // row is a child index among laid-out rows, not an adapter position; tv_choose is the
        // per-row tick shown in edit mode.
        rv.getChildAt(row).findViewById(R.id.tv_choose).performClick();
    }

    private static void touch(RecyclerView rv, int action, float x, float y) {
        // Down time and event time are both now, and meta state is 0; each event is dispatched to
        // the RecyclerView, not to the row.
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Drags the row left as a finger would, then taps the 删除 it uncovers at the right edge. */
    private static void swipeAndDelete(RecyclerView rv, int row) {
        View v = rv.getChildAt(row);
        // The touch is made at the row's vertical centre, 10 px in from the list's right edge;
        // e.g. a row with top 100 and height 80 gives y 140.
        float y = v.getTop() + v.getHeight() / 2f, right = rv.getWidth() - 10;
        touch(rv, MotionEvent.ACTION_DOWN, right, y);
        // The drag goes 100 and then 300 px left before release. The second down/up pair, back at
        // the starting x, is a tap where the revealed button sits.
        touch(rv, MotionEvent.ACTION_MOVE, right - 100, y);
        touch(rv, MotionEvent.ACTION_MOVE, right - 300, y);
        touch(rv, MotionEvent.ACTION_UP, right - 300, y);
        touch(rv, MotionEvent.ACTION_DOWN, right, y);
        touch(rv, MotionEvent.ACTION_UP, right, y);
    }

    @Test
    public void listAddAndDeleteOneSelectedOrAllProducts() {
        products("豆浆", "油条");
        ActivityController<SBMineStoreProductManagerActivity> c = open();
        SBMineStoreProductManagerActivity a = c.get();
        RecyclerView rv = list(a);
        // Two seeded products, shown with the last-seeded one first.
        waitFor(() -> rv.getChildCount() == 2);
        assertEquals(List.of("油条", "豆浆"), column(rv, R.id.tv_product_name));
        assertEquals(List.of("原价：¥4.00", "原价：¥4.00"), column(rv, R.id.tv_market_price));
        assertEquals(List.of("3.05", "3.05"), column(rv, R.id.tv_product_price));

        a.findViewById(R.id.bottom_add).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(SBMineStoreManagerAddProductActivity.class.getName(), add.getComponent().getClassName());
        // The list screen is paused while the add screen runs and resumed after that screen
        // finishes; only then is it waited on for the third row.
        c.pause();
        SBMineStoreManagerAddProductActivity f = Robolectric.buildActivity(SBMineStoreManagerAddProductActivity.class, add).setup().get();
        type(f, R.id.et_name, "煎饼");
        type(f, R.id.et_price, "6");
        type(f, R.id.et_desc, "现做现卖");
        f.findViewById(R.id.tv_commit).performClick();
        waitFor(f::isFinishing);
        c.resume();
        waitFor(() -> rv.getChildCount() == 3);
        assertEquals(List.of("煎饼", "油条", "豆浆"), column(rv, R.id.tv_product_name));
        // The price shows as typed ("6"), while the market price shows "6.00" although no market
        // price was entered on the form.
        assertEquals("6", column(rv, R.id.tv_product_price).get(0));
        assertEquals("原价：¥6.00", column(rv, R.id.tv_market_price).get(0));

        // Row 1 in the order 煎饼, 油条, 豆浆 is 油条, so 煎饼 and 豆浆 remain.
        swipeAndDelete(rv, 1);
        assertEquals("删除成功", waitForToast());
        waitFor(() -> rv.getChildCount() == 2);
        assertEquals(List.of("煎饼", "豆浆"), column(rv, R.id.tv_product_name));

        // R.id.right turns on edit mode; the test waits until row 1's tick is visible before
        // clicking it.
        a.findViewById(R.id.right).performClick();
        waitFor(() -> rv.getChildAt(1).findViewById(R.id.tv_choose).getVisibility() == View.VISIBLE);
        rv.getChildAt(1).findViewById(R.id.tv_choose).performClick();
        a.findViewById(R.id.tv_alldelete).performClick();
        waitFor(() -> rv.getChildCount() == 1);
        // Row 1 was 豆浆, so after deleting the ticked product only 煎饼 is left on the server.
        assertEquals(List.of("煎饼"), shopProducts());

        a.findViewById(R.id.tv_allchoose).performClick();
        a.findViewById(R.id.tv_alldelete).performClick();
        waitFor(() -> shopProducts().isEmpty());
        // The server and the screen update separately, so both are waited on. The empty list ends
        // as one child without a product name view, a placeholder row.
        waitFor(() -> rv.getChildCount() == 1 && rv.getChildAt(0).findViewById(R.id.tv_product_name) == null);
    }

    @Test
    public void moreProductsLoadWhenTheListIsScrolledToTheEnd() {
        products("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12");
        SBMineStoreProductManagerActivity a = open().get();
        RecyclerView rv = list(a);
        // Twelve products, first page of ten; scrolling 5000 px reaches the end and loads the
        // remaining two.
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        rv.scrollBy(0, 5000);
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
    }

    @Test
    public void aProductNeedsANameAndAPriceAboveZero() {
        // No products are seeded, because validation refuses both attempts before anything is
        // stored.
        SBMineStoreProductManagerActivity a = open().get();
        a.findViewById(R.id.bottom_add).performClick();
        SBMineStoreManagerAddProductActivity f = Robolectric.buildActivity(SBMineStoreManagerAddProductActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // Price without a name gives the name toast; then a name with price 0 gives the price
        // toast, and the form stays open.
        type(f, R.id.et_price, "6");
        f.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入商品名称", waitForToast());
        type(f, R.id.et_name, "煎饼");
        type(f, R.id.et_price, "0");
        f.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入正确的商品价格", waitForToast());
        assertFalse(f.isFinishing());
        assertEquals(List.of(), shopProducts());
    }

    @Test
    public void deleteTakesOnlyTheTickedProducts() {
        products("豆浆", "油条", "煎饼", "包子");
        SBMineStoreProductManagerActivity a = open().get();
        RecyclerView rv = list(a);
        waitFor(() -> rv.getChildCount() == 4);
        a.findViewById(R.id.right).performClick();
        waitFor(() -> rv.getChildAt(2).findViewById(R.id.tv_choose).getVisibility() == View.VISIBLE);
        // Screen order is 包子, 煎饼, 油条, 豆浆. Ticking rows 0, 1 and 2 and then row 2 again leaves 包子
        // and 煎饼 ticked, so 豆浆 and 油条 survive.
        tick(rv, 0);
        tick(rv, 1);
        tick(rv, 2);
        tick(rv, 2); // 油条的勾又取消
        a.findViewById(R.id.tv_alldelete).performClick();
        assertEquals("删除成功", waitForToast());
        assertEquals(List.of("豆浆", "油条"), shopProducts());
        // names is compared in screen order, the reverse of the server's insertion order.
        waitFor(() -> names(rv).equals(List.of("油条", "豆浆")));

        // 全选后又取消全选：没有勾选的商品，删除不发请求；再勾选豆浆删除
        a.findViewById(R.id.tv_allchoose).performClick();
        a.findViewById(R.id.tv_allchoose).performClick();
        a.findViewById(R.id.tv_alldelete).performClick();
        a.findViewById(R.id.right).performClick();
        waitFor(() -> rv.getChildAt(1).findViewById(R.id.tv_choose).getVisibility() == View.VISIBLE);
        // Edit mode is entered again before ticking; row 1 is now 豆浆 in the order 油条, 豆浆, so only
        // 油条 remains.
        tick(rv, 1);
        a.findViewById(R.id.tv_alldelete).performClick();
        assertEquals("删除成功", waitForToast());
        assertEquals(List.of("油条"), shopProducts());
    }

    @Test
    public void afterTheSecondPageTheSwipedRowIsDeletedAndTheListReloadsFromTheFirst() {
        products("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12");
        ActivityController<SBMineStoreProductManagerActivity> c = open();
        SBMineStoreProductManagerActivity a = c.get();
        RecyclerView rv = list(a);
        // Both pages are loaded (12 items) before scrolling back, so the delete happens with the
        // second page in the adapter.
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        rv.scrollBy(0, 5000);
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        rv.scrollBy(0, -5000);
        // Row 0 after scrolling back up is "12", the last seeded.
        swipeAndDelete(rv, 0);
        assertEquals("删除成功", waitForToast());
        assertFalse(shopProducts().contains("12"));
        assertEquals(11, shopProducts().size());
        // Eleven products remain, yet the adapter holds only ten, 11 down to 2. The list was
        // reloaded from page one rather than having one row removed from twelve, which would have
        // kept "1".
        waitFor(() -> names(rv).equals(List.of("11", "10", "9", "8", "7", "6", "5", "4", "3", "2")));

        // 再翻到第二页，添加商品回来后列表也从第一页重新加载
        rv.scrollBy(0, 5000);
        // Paging the eleven remaining products loads the one left over, making 11 items.
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        a.findViewById(R.id.bottom_add).performClick();
        c.pause();
        SBMineStoreManagerAddProductActivity f = Robolectric.buildActivity(SBMineStoreManagerAddProductActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        type(f, R.id.et_name, "煎饼");
        type(f, R.id.et_price, "6");
        f.findViewById(R.id.tv_commit).performClick();
        waitFor(f::isFinishing);
        c.resume();
        // After the add the list is again one page of ten: the new 煎饼 followed by 11 down to 3.
        waitFor(() -> names(rv).equals(List.of("煎饼", "11", "10", "9", "8", "7", "6", "5", "4", "3")));
    }

    @Test
    public void aLoadMoreThatFailsIsTriedAgain() {
        products("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12");
        SBMineStoreProductManagerActivity a = open().get();
        RecyclerView rv = list(a);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        // The shared helper makes myGoodsList unreachable for one load-more and then retries with
        // it back.
        WalletTest.loadMoreFailingOnce(rv, "myGoodsList");
        assertEquals("网络错误，请稍后再试", ShadowToast.getTextOfLatestToast());
        // After the retry all twelve are present in screen order, so the failed page was not
        // skipped.
        waitFor(() -> names(rv).equals(List.of("12", "11", "10", "9", "8", "7", "6", "5", "4", "3", "2", "1")));
    }
}
