/*
 * Drives the red-packet list screens and the fans screen under Robolectric against the server
 * shared through AppTest. Each test seeds records into that server before a screen opens, then
 * waits on the RecyclerView's laid-out children. The redpack helper adds a packet for the test
 * user: shop id 0 makes a platform packet, any other id a shop packet. The column helper reads one
 * TextView from every laid-out row. The retry tests hand off to helpers in WalletTest and
 * MallOrderCentreTest once the first page is in.
 */
package com.prinevia.shengba.project.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.mine.activity.FansActivity;
import com.prinevia.shengba.project.mine.activity.MineRedpackListActivity;
import com.prinevia.shengba.project.mine.fragment.MineStoreRedpackTabListFragment;
import com.prinevia.shengba.server.Redpack;
import com.prinevia.shengba.server.StandInServer;
import com.prinevia.shengba.server.User;
import com.prinevia.shengba.utils.BroadcastManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** My red packets (platform, and the store list as its fragment shows it) and my fans. */
public class MyRedpacksAndFansTest extends AppTest {

    /**
     * Builds and stores a packet owned by the logged-in user. Shop id 0 gets an empty shop name
     * and any other id the fixed shop name. Name and end date are the same for every packet, so
     * rows differ only in amount, shop and state. Returns whatever server.addRedpack returns.
     */
    private Redpack redpack(int shopId, String amount, int state) {
        Redpack p = new Redpack();
        p.uid = user.id;
        p.shop_id = shopId;
        p.shop_name = shopId == 0 ? "" : "老王小吃";
        p.redpack_name = "分享红包";
        p.amount = amount;
        p.end_time = "2027-01-31";
        p.state = state;
        return server.addRedpack(p);
    }

    /** The texts under that id in each row the list shows. */
    private static List<String> column(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        // Reads only the children the RecyclerView has laid out, not the adapter's full item
        // count, so callers first wait on getChildCount.
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    @Test
    public void platformRedpacksWithTheirTotalLeadToTheMall() {
        // Of these four, only the two platform packets in state 0 are expected as rows. The
        // state-1 packet and the shop-7 packet must both be left out, giving 2 rows.
        redpack(0, "5", 0);
        redpack(0, "2.5", 0);
        redpack(0, "9", 1);   // 已使用
        redpack(7, "3", 0);   // 商家红包
        MineRedpackListActivity a = Robolectric.buildActivity(MineRedpackListActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_list);
        waitFor(() -> rv.getChildCount() == 2);
        // The total covers just the two listed packets: 5 + 2.5 = 7.50, shown with two decimals.
        // In the rows, the packet added second (2.50) comes first.
        assertEquals("共 ￥7.50", text(a, R.id.tv_right));
        assertEquals(List.of("2.50", "5.00"), column(rv, R.id.tv_money));

        // A one-element array lets the anonymous receiver set a flag that the waitFor lambda
        // reads; a plain local could not be assigned from inside the receiver.
        boolean[] jumped = {false};
        BroadcastManager.getInstance(a).addAction("JumpToShop", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                jumped[0] = true;
            }
        });
        // Tapping the second row must send the JumpToShop broadcast and finish the list activity.
        rv.getChildAt(1).findViewById(R.id.ll_parent).performClick();
        waitFor(() -> jumped[0]);
        assertTrue(a.isFinishing());
        // Removes the receiver so it does not stay registered on the BroadcastManager instance
        // after this test.
        BroadcastManager.getInstance(a).destroy("JumpToShop");
    }

    @Test
    public void storeRedpacksListOnlyTheShopsOnes() {
        // Only the shop-7 packet should appear in the fragment's list; the platform packet with
        // shop 0 is left out.
        redpack(7, "3", 0);
        redpack(0, "5", 0);
        // The fragment is hosted in a bare FragmentActivity and added with commitNow, so its view
        // exists before rv_list is looked up.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MineStoreRedpackTabListFragment.newInstance(1)).commitNow();
        RecyclerView rv = host.findViewById(R.id.rv_list);
        waitFor(() -> rv.getChildCount() == 1);
        assertEquals(List.of("3.00"), column(rv, R.id.tv_money));
        assertEquals(List.of("老王小吃"), column(rv, R.id.tv_store_name));
        assertEquals(List.of("商家购物红包"), column(rv, R.id.tv_redpackage_type));
    }

    @Test
    public void fansWithTodaysCountAndTheTotal() {
        synchronized (server) {
            // One fan was bound in 2020 and two at the server's current time, so the screen should
            // show 3 fans in total and 2 today.
            String[][] fans = {{"老朋友", "2020-01-01 10:00:00"}, {"小李", StandInServer.now()}, {"小张", StandInServer.now()}};
            for (String[] f : fans) {
                User fan = new User();
                // Ids start at the user count plus 1000, and the count grows by one each pass, so
                // each fan gets a distinct id.
                fan.id = server.users.size() + 1000;
                fan.nick_name = f[0];
                fan.recommend_uid = user.id;
                fan.bind_uid_time = f[1];
                server.users.add(fan);
            }
        }
        FansActivity a = Robolectric.buildActivity(FansActivity.class).setup().get();
        // Advances the main looper 60 ms to get past the first load's delay noted beside it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60)); // 首次加载延时
        waitFor(() -> !text(a, R.id.tvToaltFans).isEmpty());
        assertEquals("3", text(a, R.id.tvToaltFans));
        assertEquals("2", text(a, R.id.tvTodayFans));
        RecyclerView rv = a.findViewById(R.id.rv_list);
        waitFor(() -> rv.getChildCount() == 3);
        // The expected order puts the last-added fan first and the 2020 binding last.
        assertEquals(List.of("小张", "小李", "老朋友"), column(rv, R.id.tv_name));
    }

    @Test
    public void aFailedLoadOfMoreFansIsTriedAgain() {
        synchronized (server) {
            // Twelve fans are more than the first page of 10 that openList is asked for, so a
            // second page must be fetched.
            for (int i = 1; i <= 12; i++) {
                User fan = new User();
                fan.id = server.users.size() + 1000;
                fan.nick_name = "粉丝" + i;
                fan.recommend_uid = user.id;
                fan.bind_uid_time = "2020-01-01 10:00:00";
                server.users.add(fan);
            }
        }
        RecyclerView rv = WalletTest.openList(FansActivity.class, 10);
        // The helper makes the next myRecommend load fail once. Reaching 12 items shows the failed
        // page was asked for again and arrived.
        WalletTest.loadMoreFailingOnce(rv, "myRecommend");
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
    }

    @Test
    public void offlineThePlatformListOffersARetryAndARefusedPageIsAskedForAgain() {
        // Twelve platform packets fill a first page of 10 and leave 2 for the page the helper has
        // refused.
        for (int i = 0; i < 12; i++) redpack(0, "1", 0);
        // Passes the endpoint name and a supplier that opens the screen and returns its list; the
        // helper returns the list it got.
        RecyclerView rv = MallOrderCentreTest.offlineThenRetry("myPlatformRedpack",
                () -> Robolectric.buildActivity(MineRedpackListActivity.class).setup().get().findViewById(R.id.rv_list));
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        MallOrderCentreTest.aRefusedPageIsAskedForAgain(rv, token, 12);
    }

    @Test
    public void aRefusedPageOfStoreRedpacksIsAskedForAgain() {
        for (int i = 0; i < 12; i++) redpack(7, "3", 0);
        // Takes the count of matching answers before the fragment opens, so only this screen's
        // loads are counted afterwards.
        long answers = answers();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MineStoreRedpackTabListFragment.newInstance(1)).commitNow();
        RecyclerView rv = host.findViewById(R.id.rv_list);
        // 首页加载两次（initView 里一次，10 ms 后再一次）：两次都答完再翻页
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // Waits for two answers beyond the snapshot, one per first-page load, before paging on.
        waitFor(() -> answers() >= answers + 2);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        MallOrderCentreTest.aRefusedPageIsAskedForAgain(rv, token, 12);
    }

    /**
     * Counts "php"-tagged log lines that record a myShopRedpack answer with a count of 12, tying
     * each answer to this test's twelve packets.
     */
    private static long answers() {
        // 只数这 12 个红包的答复：上一个测试未答完的请求可能在这里才答
        return ShadowLog.getLogsForTag("php").stream().filter(l -> l.msg.contains("/myShopRedpack ->") && l.msg.contains("\"count\":12,")).count();
    }
}
