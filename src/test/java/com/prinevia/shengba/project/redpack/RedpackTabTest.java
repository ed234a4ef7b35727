/*
 * Covers the red-packet tab of the home screen and an ad's detail screen. tabAt() feeds a location
 * fix to the home tab's listener in one home activity, then opens a second home activity whose
 * red-packet tab lists ads near that place, and waits for a first page of ten. pullUpAnswered()
 * waits for the ad-list request in the "php" log, so a page that fails can be checked after it has
 * answered. details() opens an ad by id for the tests of likes, sharing, claiming, video and
 * goods. A last test checks that only a user with a shop in state "0" reaches the send screen.
 */
package com.prinevia.shengba.project.redpack;

import static com.prinevia.shengba.project.mall.MallTest.adapter;
import static com.prinevia.shengba.project.mall.MallTest.forgetStarted;
import static com.prinevia.shengba.project.mall.MallTest.later;
import static com.prinevia.shengba.project.mall.MallTest.next;
import static com.prinevia.shengba.project.mall.MallTest.pullUp;
import static com.prinevia.shengba.project.mall.MallTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinevia.shengba.ApiCall;
import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.home.HomeTest;
import com.prinevia.shengba.project.home.activity.HomeActivity;
import com.prinevia.shengba.project.home.activity.StoreProductDetailsActivity;
import com.prinevia.shengba.project.mine.activity.SBLocateStoreActivity;
import com.prinevia.shengba.project.redpack.activity.RedpackDetailsActivity;
import com.prinevia.shengba.project.redpack.activity.SBSendRedpackActivity;
import com.prinevia.shengba.project.redpack.bean.GetAdListEntity;
import com.prinevia.shengba.project.school.activity.ZZShowVideoActivity;
import com.prinevia.shengba.server.Redpack;
import com.prinevia.shengba.server.User;
import com.prinevia.shengba.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.prinevia.shengba.utils.AppInterfaceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The red-packet tab: ads near me, an ad's details (like, share to claim, video, goods), and who may send red packets. */
public class RedpackTabTest extends AppTest {

    private View tab(HomeActivity home) {
        home.findViewById(R.id.tab_publish).performClick();
        View root = home.getFragmentPublish().getView();
        later();
        forgetStarted();
        return root;
    }

    /** The red-packet tab, once its first page shows, of the app opened again after the home tab located the user there. */
    private View tabAt(String city, double lat, double lon) {
        Robolectric.buildActivity(HomeActivity.class).setup().get().getFragmentHome().mLocationListener
                .onLocationChanged(HomeTest.located(city, lat, lon));
        View root = tab(Robolectric.buildActivity(HomeActivity.class).setup().get());
        // Ten rows means the first page has arrived.
        waitFor(() -> adapter(root).getData().size() == 10);
        return root;
    }

    /**
     * Collects the ids of the first n rows in list order, so the order can be compared as a whole.
     */
    private static List<Integer> firstAds(View root, int n) {
        List<Integer> ids = new ArrayList<>();
        for (Object ad : adapter(root).getData().subList(0, n)) ids.add(((GetAdListEntity.ResBean.DataBean) ad).getId());
        return ids;
    }

    @Test
    public void browseAdsNearMeAndOpenOne() throws Exception {
        // The total comes straight from the API, so the test does not depend on how many ads are
        // seeded.
        int count = ApiCall.get(AppInterfaceUtils.getAdList, token).getAsJsonObject("res").get("count").getAsInt();
        View root = tabAt("广州市", 23.13, 113.32); // 周记便利店旁：它的广告在前，新的先
        assertEquals(List.of(9, 6, 5), firstAds(root, 3));
        pullUp(root);
        // One pull-up after the first page loads all the rest.
        waitFor(() -> adapter(root).getData().size() == count);

        row(root, 0).findViewById(R.id.ll_parent).performClick();
        Intent details = next();
        assertEquals(RedpackDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The id travels as a string extra.
        assertEquals("9", details.getStringExtra("id"));

        assertEquals(List.of(10, 8, 4, 3), firstAds(tabAt("深圳市", 22.545, 114.08), 4)); // 陈记水果旁
    }

    /** Pulls up again (from the top, as a user would) and lets the answer to the next page reach the list. */
    private static void pullUpAnswered(View root) {
        row(root, 0);
        // Clearing the log first means the wait below matches only this pull-up's request, not an
        // earlier page's. later() then lets the answer reach the list before the caller asserts.
        ShadowLog.clear();
        pullUp(root);
        waitFor(() -> ShadowLog.getLogsForTag("php").stream().anyMatch(l -> l.msg.contains(AppInterfaceUtils.getAdList)));
        later();
    }

    @Test
    public void aNextPageThatFailsKeepsTheAdsShown() throws Exception {
        int count = ApiCall.get(AppInterfaceUtils.getAdList, token).getAsJsonObject("res").get("count").getAsInt();
        View root = tabAt("广州市", 23.13, 113.32);
        // Removing the token makes the next page fail as a lapsed login. The finally puts it back
        // even if the wait throws, so the tests that follow keep their session.
        synchronized (server) {
            server.tokens.remove(token); // 登录失效：errcode 4001
        }
        try {
            pullUpAnswered(root);
        } finally {
            synchronized (server) {
                server.tokens.put(token, user);
            }
        }
        assertEquals(10, adapter(root).getData().size());
        // Marking the list endpoint down gives a second kind of failure, again cleared in finally.
        server.down.add("getAdList");
        try {
            pullUpAnswered(root);
        } finally {
            server.down.remove("getAdList");
        }
        // Neither failure drops or adds rows. A third pull-up then succeeds and reaches the full
        // count.
        assertEquals(10, adapter(root).getData().size());

        pullUpAnswered(root);
        waitFor(() -> adapter(root).getData().size() == count);
    }

    private RedpackDetailsActivity details(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedpackDetailsActivity.class).putExtra("id", id);
        RedpackDetailsActivity a = Robolectric.buildActivity(RedpackDetailsActivity.class, intent).setup().get();
        later();
        // Waiting for the store name means the detail request has answered.
        waitFor(() -> !text(a, R.id.tv_store_name).isEmpty());
        return a;
    }

    /**
     * Asks the API whether the user likes the ad; the tests expect "1" or "0".
     */
    private String isLiked(String id) throws Exception {
        return ApiCall.get(AppInterfaceUtils.getAdDetail + "?adid=" + id, token).getAsJsonObject("res").get("is_likes").getAsString();
    }

    @Test
    public void likeShareToClaimAndOpenTheGoodsOfAnAd() throws Exception {
        RedpackDetailsActivity a = details("1");
        View head = a.getWindow().getDecorView();
        assertEquals("老王牛肉面", text(a, R.id.tv_store_name));
        assertEquals("2026-11-11 10:00:00", text(a, R.id.tv_date));
        assertEquals("当前剩余9个红包", ((TextView) head.findViewById(R.id.tvNum)).getText().toString());
        assertEquals(View.GONE, head.findViewById(R.id.rl_video).getVisibility());
        assertTrue(findText(head, "分享赚2.00元") != null);
        // The goods list must hold every good of shop 1, counted from the server's own data.
        assertEquals(server.goods.stream().filter(g -> g.shop_id == 1).count(), adapter(head).getData().size());

        // The count is read first, so the test works with any seeded number of likes. One button
        // adds one and the other removes it again.
        int likes = Integer.parseInt(((TextView) head.findViewById(R.id.tv_love_count)).getText().toString());
        head.findViewById(R.id.iv_love).performClick();
        waitFor(() -> findText(head, "" + (likes + 1)) != null);
        assertEquals("1", isLiked("1"));
        a.findViewById(R.id.iv_focus).performClick();
        waitFor(() -> findText(head, "" + likes) != null);
        assertEquals("0", isLiked("1"));

        // Clearing the log lets the check below find this share's URL for ad 1. The URL is logged
        // under the "zz" tag even though the toast reports that the client is missing.
        ShadowLog.clear();
        head.findViewById(R.id.ll_share).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.tv_wx_friend).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("zz").stream().anyMatch(l -> l.msg.contains(
                "url=" + AppInterfaceUtils.SHARE_URL + "#/product-share/1/")));

        // 微信答复分享成功：领取这条广告的一个红包（本店红包）
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        // A success response handed to the entry activity claims a packet. The remaining count
        // drops from 9 to 8, the user gets a packet from shop 1 worth 2.00 in state 0, and a
        // second claim through the API is refused.
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(shared);
        waitFor(() -> findText(head, "领取成功") != null);
        assertEquals("当前剩余8个红包", ((TextView) head.findViewById(R.id.tvNum)).getText().toString());
        Redpack got = server.redpacks.stream().filter(p -> p.uid == user.id).findFirst().get();
        assertEquals(List.of(1, "2.00", 0), List.of(got.shop_id, got.amount, got.state));
        assertEquals("您已领取过该红包", ApiCall.get(AppInterfaceUtils.adReceive + "?adid=1", token).get("msg").getAsString());

        // Row 0 is the detail header, so row 1 holds the first good, and its id 1 is passed as
        // ProductId.
        row(head, 1).findViewById(R.id.ll_parent).performClick();
        Intent goods = next();
        assertEquals(StoreProductDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1", goods.getStringExtra("ProductId"));
    }

    @Test
    public void aVideoAdPlaysItsVideo() {
        RedpackDetailsActivity a = details("11");
        View video = a.getWindow().getDecorView().findViewById(R.id.rl_video);
        assertEquals(View.VISIBLE, video.getVisibility());
        video.performClick();
        Intent play = next();
        assertEquals(ZZShowVideoActivity.class.getName(), play.getComponent().getClassName());
        // The URL is the API base followed by the ad's video path.
        assertEquals(AppInterfaceUtils.BASE_URL + "video/ad-11.mp4", play.getStringExtra("videoUrl"));
    }

    @Test
    public void onlyACertifiedMerchantSendsRedPackets() {
        // Without a shop, the tap is refused with a dialog whose action opens the store-locating
        // screen. The test waits for a dialog other than the earlier latest one. With a shop in
        // state "0" the same tap opens the send screen.
        View root = tab(Robolectric.buildActivity(HomeActivity.class).setup().get());
        Dialog before = ShadowDialog.getLatestDialog();
        root.findViewById(R.id.ll_send_package).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(findText(refused.getWindow().getDecorView(), "抱歉您不是认证商家，不能发红包") != null);
        clickText(refused, "去申请");
        assertEquals(SBLocateStoreActivity.class.getName(), next().getComponent().getClassName());

        synchronized (server) {
            user.shop = new User.Shop();
            user.shop.state = "0";
        }
        root.findViewById(R.id.ll_send_package).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(SBSendRedpackActivity.class.getName(), next().getComponent().getClassName());
    }
}
