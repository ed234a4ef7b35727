/*
 * Tests the red-packet picker. redpack creates a packet for the logged-in user and registers it on
 * the server. open starts PayPlatformChooseRedpackActivity with a shopId extra and waits until the
 * list has the expected number of rows. The tests click rows and the confirm button, then check
 * the result code and the ids and sum in the result intent.
 */
package com.prinevia.shengba.project.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.home.activity.PayPlatformChooseRedpackActivity;
import com.prinevia.shengba.server.Redpack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Choosing the red packets a payment may use. */
public class ChooseRedpackTest extends AppTest {

    private Redpack redpack(int shopId, String amount, int state, String endTime) {
        Redpack p = new Redpack();
        p.uid = user.id;
        p.shop_id = shopId;
        // Shop id 0 marks a platform packet, which has an empty shop name.
        p.shop_name = shopId == 0 ? "" : "店铺" + shopId;
        p.amount = amount;
        p.state = state;
        p.end_time = endTime;
        return server.addRedpack(p);
    }

    private PayPlatformChooseRedpackActivity open(String shopId, int rows) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayPlatformChooseRedpackActivity.class)
                .putExtra("shopId", shopId);
        PayPlatformChooseRedpackActivity a = Robolectric.buildActivity(PayPlatformChooseRedpackActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_list);
        // Both counts are required: the adapter can already hold the rows before the RecyclerView
        // has laid them out, and getChildAt only sees laid-out rows.
        waitFor(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return a;
    }

    @Test
    public void pickRedPacketsForAStoreAndReturnTheirIdsAndSum() {
        // Of the five packets, only the two that are unused and unexpired and belong to the
        // platform or shop 1 are expected. The other-shop, used (state 1) and expired packets are
        // left out, giving two rows.
        Redpack platform = redpack(0, "2.00", 0, "2099-12-31");
        Redpack store = redpack(1, "1.50", 0, "2099-12-31");
        redpack(2, "3.00", 0, "2099-12-31"); // 别的店
        redpack(1, "4.00", 1, "2099-12-31"); // 已用
        redpack(0, "5.00", 0, "2020-01-01"); // 过期

        PayPlatformChooseRedpackActivity a = open("1", 2);
        RecyclerView list = a.findViewById(R.id.rv_list);
        // The platform packet is expected in the first row and the shop packet in the second.
        assertEquals("平台红包", ((TextView) list.getChildAt(0).findViewById(R.id.tv_tag)).getText().toString());
        assertEquals("店铺1", ((TextView) list.getChildAt(1).findViewById(R.id.tv_store_name)).getText().toString());
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        a.findViewById(R.id.right).performClick();

        assertEquals(1, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        // Ids are joined with a trailing comma, giving "id1,id2,". The amount is 2.00 + 1.50 =
        // 3.5.
        assertEquals(platform.id + "," + store.id + ",", result.getStringExtra("ids"));
        assertEquals(3.5, result.getDoubleExtra("redPackageAmount", 0), 0.001);
    }

    @Test
    public void aMallOrderOffersPlatformRedPacketsOnly() {
        redpack(0, "2.00", 0, "2099-12-31");
        redpack(1, "1.50", 0, "2099-12-31");
        // For shop "0", only the platform packet is listed. With nothing selected, ids is empty
        // and the amount is 0.
        PayPlatformChooseRedpackActivity a = open("0", 1);
        a.findViewById(R.id.right).performClick();
        assertEquals("", shadowOf(a).getResultIntent().getStringExtra("ids"));
        assertEquals(0, shadowOf(a).getResultIntent().getDoubleExtra("redPackageAmount", -1), 0.001);
    }
}
