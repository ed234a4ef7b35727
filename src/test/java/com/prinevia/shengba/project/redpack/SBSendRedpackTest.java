/*
 * Drives the send-red-packet screen for a user whose shop is in state "0": fill the form, tap
 * send, answer the rules dialog, then check the ad list through the API. The @Before method
 * registers a receiver for the broadcast the screen sends after publishing and counts its
 * deliveries. The @After method removes the receiver, so receivers from earlier tests cannot add
 * to a later count. compose() returns the rules dialog, and agree() ticks its box and confirms.
 */
package com.prinevia.shengba.project.redpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.prinevia.shengba.ApiCall;
import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.redpack.activity.SBSendRedpackActivity;
import com.prinevia.shengba.server.User;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.BroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A certified merchant sends a red-packet ad. */
public class SBSendRedpackTest extends AppTest {

    /**
     * A one-element array so that the anonymous receiver can change it; it counts
     * JumpToHomeRepackList broadcasts.
     */
    private final int[] jumps = new int[1];

    @Before
    public void listenLikeHomeActivity() {
        user.shop = new User.Shop();
        user.shop.shop_name = "老王面馆";
        user.shop.state = "0";
        BroadcastManager.getInstance(RuntimeEnvironment.getApplication()).addAction("JumpToHomeRepackList", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                jumps[0]++;
            }
        });
    }

    @After
    public void stopListening() {
        BroadcastManager.getInstance(RuntimeEnvironment.getApplication()).destroy("JumpToHomeRepackList");
    }

    /** Fills the form and taps send; answers the rules dialog that opens. */
    private Dialog compose(SBSendRedpackActivity a, String money, String num) {
        type(a, R.id.et_content, "新店开业，全场八折");
        type(a, R.id.et_money, money);
        type(a, R.id.et_num, num);
        a.findViewById(R.id.tv_send).performClick();
        // The rules dialog is the latest dialog right after the tap on send.
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        return rules;
    }

    private static void agree(Dialog rules) {
        ((CheckBox) rules.findViewById(R.id.checkBox)).setChecked(true);
        clickText(rules, "确定");
    }

    /**
     * Counts all ads through the API, for comparison before and after.
     */
    private int adCount() throws Exception {
        return ApiCall.get(AppInterfaceUtils.getAdList, token).getAsJsonObject("res").get("count").getAsInt();
    }

    @Test
    public void publishAnAdAfterAgreeingToTheRules() throws Exception {
        int before = adCount();
        SBSendRedpackActivity a = Robolectric.buildActivity(SBSendRedpackActivity.class).setup().get();
        // 10 split into 4 packets gives 2.50 a packet, which is checked as the new ad's price.
        Dialog rules = compose(a, "10", "4");
        clickText(rules, "确定");
        // Confirming without the tick leaves the dialog open.
        assertTrue("not agreed yet", rules.isShowing());
        agree(rules);
        waitFor(a::isFinishing);
        // Exactly one broadcast arrives once the screen has published and finished.
        waitFor(() -> jumps[0] == 1);

        JsonObject list = ApiCall.get(AppInterfaceUtils.getAdList, token).getAsJsonObject("res");
        assertEquals(before + 1, list.get("count").getAsInt());
        // The newest ad comes first, so the one just sent is at index 0.
        JsonObject ad = list.getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("新店开业，全场八折", ad.get("description").getAsString());
        assertEquals("老王面馆", ad.get("shop_name").getAsString());
        assertEquals("2.50", ad.get("price").getAsString());
    }

    @Test
    public void tooSmallPacketsAndNonMerchantsAreRefused() throws Exception {
        int before = adCount();
        SBSendRedpackActivity a = Robolectric.buildActivity(SBSendRedpackActivity.class).setup().get();
        // 0.05 over 10 packets is 0.005 each, below the 0.01 minimum, so the send is refused.
        agree(compose(a, "0.05", "10"));
        assertEquals("单个红包金额不能少于0.01元", waitForToast());

        // A shop state other than "0" is refused even after the rules are accepted.
        user.shop.state = "5";
        agree(compose(a, "10", "4"));
        assertEquals("抱歉您不是认证商家，不能发红包", waitForToast());
        assertFalse(a.isFinishing());
        // Neither refusal finishes the screen, sends the broadcast or adds an ad.
        assertEquals(0, jumps[0]);
        assertEquals(before, adCount());
    }
}
