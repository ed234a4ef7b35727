/*
 * Checks the mine tab's favourite-product list and followed-store list against the in-process
 * server: opening a row, removing one entry by swipe or button, and removing several through the
 * manage mode's tick boxes. The server adds entries to User.collections and User.concerns, and the
 * lists show them newest first. Some tests span two pages and check that after a removal the list
 * reloads from the first page; others have the second page's load fail once and be tried again
 * through WalletTest helpers. Server sets are read under the server lock.
 */
package com.prinevia.shengba.project.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.widget.recycleview.PullLoadMoreRecyclerView;
import com.prinevia.shengba.project.mine.activity.MineFocusListActivity;
import com.prinevia.shengba.project.mine.activity.SBMineCollectNewActivity;
import com.prinevia.shengba.project.mine.adapter.MineFocusListAdapter;
import com.prinevia.shengba.project.mine.adapter.SBMineCollectAdapter;
import com.prinevia.shengba.project.mine.entity.CollectionEntity;
import com.prinevia.shengba.project.mine.entity.ConcernEntity;
import com.prinevia.shengba.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Favourite products (User.collections) and followed stores (User.concerns) listed and removed from the mine tab. */
public class FavouritesTest extends AppTest {

    private static List<String> column(RecyclerView rv, int id) {
        // Reads only rows currently attached to the list, so it sees the rows on screen, not the
        // whole adapter.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(id);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    /** The favourites the screen's list holds (fewer rows fit on the screen). */
    private static List<String> names(SBMineCollectNewActivity a) {
        List<String> out = new ArrayList<>();
        // Reads the adapter's data, so rows scrolled off screen count too.
        RecyclerView rv = ((PullLoadMoreRecyclerView) a.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        for (CollectionEntity.ResBean.DataBean d : ((SBMineCollectAdapter) rv.getAdapter()).getData()) out.add(d.goods_name);
        return out;
    }

    private static RecyclerView list(SBMineCollectNewActivity a) {
        return ((PullLoadMoreRecyclerView) a.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
    }

    /** The names of the favourite goods of these ids, in the order given. */
    private static List<String> goods(int... ids) {
        String[] names = {"省吧定制保温杯", "有机大米5kg", "蓝牙耳机", "纯棉毛巾三条装", "竹浆本色卫生纸12卷", "不粘锅炒锅",
                "智能体脂秤", "云南小粒咖啡豆", "儿童保温水壶", "无线充电器", "手工红糖姜茶", "防晒冰袖两双装"};
        List<String> out = new ArrayList<>();
        // Ids run from 1 to 12 and map to index id - 1: goods(2, 1) gives 有机大米5kg then 省吧定制保温杯;
        // any other id throws.
        for (int id : ids) out.add(names[id - 1]);
        return out;
    }

    private void collectAll() {
        // Ids 1 to 12 fill more than the ten rows of the first page, so a second page is needed.
        for (int id = 1; id <= 12; id++) user.collections.add(id);
    }

    private static void touch(RecyclerView rv, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant; meta state 0 means no modifier keys.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Drags the row left as a finger would, then taps the 取消收藏 it uncovers at the right edge. */
    private static void swipeAndCancel(RecyclerView rv, int row) {
        View v = rv.getChildAt(row);
        // Touches start 10 px in from the list's right edge at the row's vertical middle, so they
        // land on that row.
        float y = v.getTop() + v.getHeight() / 2f, right = rv.getWidth() - 10;
        touch(rv, MotionEvent.ACTION_DOWN, right, y);
        // Two moves, 100 px then 300 px left, so the drag passes the swipe threshold in steps as a
        // finger would.
        touch(rv, MotionEvent.ACTION_MOVE, right - 100, y);
        touch(rv, MotionEvent.ACTION_MOVE, right - 300, y);
        touch(rv, MotionEvent.ACTION_UP, right - 300, y);
        // A second tap at the right edge hits the button the swipe uncovered.
        touch(rv, MotionEvent.ACTION_DOWN, right, y);
        touch(rv, MotionEvent.ACTION_UP, right, y);
    }

    private Set<Integer> collections() {
        synchronized (server) {
            // A copy taken under the lock, so assertions do not read the set while the server
            // changes it.
            return Set.copyOf(user.collections);
        }
    }

    @Test
    public void listAndRemoveFavouritesOneBySwipingOrAll() {
        user.collections.addAll(List.of(1, 2, 3));
        SBMineCollectNewActivity a = Robolectric.buildActivity(SBMineCollectNewActivity.class).setup().get();
        RecyclerView rv = ((PullLoadMoreRecyclerView) a.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        waitFor(() -> names(a).size() == 3);
        // Added as 1, 2, 3 and shown newest first, so row 0 is product 3.
        assertEquals(List.of("蓝牙耳机", "有机大米5kg", "省吧定制保温杯"), names(a));
        assertEquals("现价：¥199.00", column(rv, R.id.tv_market_price).get(0));
        assertEquals("179", column(rv, R.id.tv_product_price).get(0));

        rv.getChildAt(0).findViewById(R.id.ll_parent).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("3", detail.getStringExtra("ProductId"));

        // Row 1 is product 2, which leaves ids 1 and 3.
        swipeAndCancel(rv, 1);
        assertEquals("取消收藏成功", waitForToast());
        waitFor(() -> names(a).size() == 2);
        assertEquals(List.of("蓝牙耳机", "省吧定制保温杯"), names(a));
        assertEquals(Set.of(1, 3), collections());

        // 管理 → 全选 → 删除
        a.findViewById(R.id.right).performClick();
        // The manage button shows the bottom bar with select-all and delete.
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottom).getVisibility());
        ((CheckBox) a.findViewById(R.id.tv_allchoose)).setChecked(true);
        a.findViewById(R.id.tv_alldelete).performClick();
        assertEquals("取消收藏成功", waitForToast());
        waitFor(() -> names(a).isEmpty());
        assertEquals(Set.of(), collections());
    }

    @Test
    public void listAndUnfollowStores() {
        user.concerns.addAll(List.of(1, 2));
        MineFocusListActivity a = Robolectric.buildActivity(MineFocusListActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_list);
        waitFor(() -> column(rv, R.id.tv_name).size() == 2);
        // Row 0 is store 2 and row 1 store 1, as the click and unfollow below show.
        assertEquals(List.of("陈记水果", "老王牛肉面"), column(rv, R.id.tv_name));

        rv.getChildAt(1).findViewById(R.id.ll_parent).performClick();
        assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("id"));

        rv.getChildAt(0).findViewById(R.id.tv_cancle_focus).performClick();
        assertEquals("取消关注成功", waitForToast());
        waitFor(() -> column(rv, R.id.tv_name).size() == 1);
        assertEquals(List.of("老王牛肉面"), column(rv, R.id.tv_name));
        synchronized (server) {
            assertEquals(Set.of(1), Set.copyOf(user.concerns));
        }
    }

    @Test
    public void removeTakesOnlyTheTickedFavourites() {
        user.collections.addAll(List.of(1, 2, 3, 4));
        SBMineCollectNewActivity a = Robolectric.buildActivity(SBMineCollectNewActivity.class).setup().get();
        RecyclerView rv = list(a);
        waitFor(() -> names(a).size() == 4);
        a.findViewById(R.id.right).performClick();
        // The tick boxes show once manage mode has redrawn the rows.
        waitFor(() -> rv.getChildAt(1).findViewById(R.id.tv_choose).getVisibility() == View.VISIBLE);
        rv.getChildAt(0).findViewById(R.id.tv_choose).performClick();
        // Rows 0 and 1 are products 4 and 3, so ids 1 and 2 remain.
        rv.getChildAt(1).findViewById(R.id.tv_choose).performClick();
        a.findViewById(R.id.tv_alldelete).performClick();
        assertEquals("取消收藏成功", waitForToast());
        assertEquals(Set.of(1, 2), collections());
        waitFor(() -> names(a).equals(goods(2, 1)));

        // 勾上又取消有机大米，全选后又取消全选：没有勾选的收藏，删除不发请求；再勾选保温杯删除
        a.findViewById(R.id.right).performClick();
        waitFor(() -> rv.getChildAt(0).findViewById(R.id.tv_choose).getVisibility() == View.VISIBLE);
        rv.getChildAt(0).findViewById(R.id.tv_choose).performClick();
        rv.getChildAt(0).findViewById(R.id.tv_choose).performClick();
        ((CheckBox) a.findViewById(R.id.tv_allchoose)).setChecked(true);
        ((CheckBox) a.findViewById(R.id.tv_allchoose)).setChecked(false);
        // Nothing is ticked here, so this delete must leave both favourites in place.
        a.findViewById(R.id.tv_alldelete).performClick();
        a.findViewById(R.id.right).performClick();
        waitFor(() -> rv.getChildAt(1).findViewById(R.id.tv_choose).getVisibility() == View.VISIBLE);
        // The list now reads product 2 then product 1, so row 1 ticks product 1 and only id 2
        // remains.
        rv.getChildAt(1).findViewById(R.id.tv_choose).performClick();
        a.findViewById(R.id.tv_alldelete).performClick();
        assertEquals("取消收藏成功", waitForToast());
        assertEquals(Set.of(2), collections());
    }

    @Test
    public void afterTheSecondPageTheSwipedFavouriteIsRemovedAndTheListReloadsFromTheFirst() {
        collectAll();
        SBMineCollectNewActivity a = Robolectric.buildActivity(SBMineCollectNewActivity.class).setup().get();
        RecyclerView rv = list(a);
        waitFor(() -> names(a).size() == 10);
        // Scrolling down loads the second page, products 2 and 1.
        rv.scrollBy(0, 5000);
        waitFor(() -> names(a).size() == 12);
        rv.scrollBy(0, -5000);
        // Row 0 is product 12, the newest.
        swipeAndCancel(rv, 0);
        assertEquals("取消收藏成功", waitForToast());
        assertFalse(collections().contains(12));
        assertEquals(11, collections().size());
        // After the removal the list holds only the first page again: products 11 down to 2.
        waitFor(() -> names(a).equals(goods(11, 10, 9, 8, 7, 6, 5, 4, 3, 2)));
    }

    @Test
    public void aLoadMoreOfFavouritesThatFailsIsTriedAgain() {
        collectAll();
        SBMineCollectNewActivity a = Robolectric.buildActivity(SBMineCollectNewActivity.class).setup().get();
        RecyclerView rv = list(a);
        waitFor(() -> names(a).size() == 10);
        WalletTest.loadMoreFailingOnce(rv, "myCollection");
        assertEquals("网络错误，请稍后再试", ShadowToast.getTextOfLatestToast());
        // The retried load brings in the remaining products, so all twelve show, newest first.
        waitFor(() -> names(a).equals(goods(12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1)));
    }

    /** Twelve followed shops, 关注店铺 12 (last followed) first; a failed load of the second page is tried again. */
    @Test
    public void unfollowingAfterTheSecondPageReloadsTheFirst() {
        synchronized (server) {
            for (int i = 1; i <= 12; i++) {
                User m = new User();
                // Based on the server's user count, so each new user gets an id not yet used by
                // earlier ones: with 40 users, 3040.
                m.id = server.users.size() + 3000;
                m.shop = new User.Shop();
                // Unique per user and per i: for user id 7 and i = 3 it gives 100000 + 700 + 3 =
                // 100703.
                m.shop.id = 100000 + user.id * 100 + i;
                m.shop.shop_name = "关注店铺 " + i;
                server.users.add(m);
                user.concerns.add(m.shop.id);
            }
        }
        RecyclerView rv = WalletTest.openList(MineFocusListActivity.class, 10);
        WalletTest.loadMoreFailingOnce(rv, "myConcern");
        waitFor(() -> rv.getAdapter().getItemCount() == 12);

        // Back to the top, where row 0 is 关注店铺 12, the last followed.
        rv.scrollBy(0, -10000);
        rv.getChildAt(0).findViewById(R.id.tv_cancle_focus).performClick();
        assertEquals("取消关注成功", waitForToast());
        List<String> left = new ArrayList<>();
        // Unfollowing store 12 reloads the first page: stores 11 down to 2, ten in all.
        for (int i = 11; i >= 2; i--) left.add("关注店铺 " + i);
        waitFor(() -> shops(rv).equals(left));
    }

    private static List<String> shops(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // Reads the adapter's data rather than the rows on screen, so the whole page is compared.
        for (ConcernEntity.ResBean.DataBean d : ((MineFocusListAdapter) rv.getAdapter()).getData()) out.add(d.getShop_name());
        return out;
    }
}
