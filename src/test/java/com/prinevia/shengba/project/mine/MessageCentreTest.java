/*
 * Tests the message centre's read marking. The notice list is opened and the newest of its two
 * unread notices is opened from its row. The details screen is then read, and the list is resumed
 * to see that only that notice lost its unread marker. The list's lifecycle is driven by hand
 * through its ActivityController, so the reload it runs on returning can be watched.
 */
package com.prinevia.shengba.project.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.mine.activity.MineNoticeDetailsActivity;
import com.prinevia.shengba.project.mine.activity.MineNoticeListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The message centre: unread notices are marked; reading one marks it read. */
public class MessageCentreTest extends AppTest {

    @Test
    public void readingANoticeMarksItReadInTheList() {
        ActivityController<MineNoticeListActivity> list = Robolectric.buildActivity(MineNoticeListActivity.class).setup();
        RecyclerView rv = list.get().findViewById(R.id.rv_list);
        // The paused main looper does not advance its clock by itself; moving it 20 ms lets the
        // delayed first load run before the rows are awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // 首次加载延时 10ms
        waitFor(() -> rv.getChildCount() == 2);
        View newest = rv.getChildAt(0);
        assertEquals("平台红包使用说明", ((TextView) newest.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, newest.findViewById(R.id.tvNotice).getVisibility());
        assertEquals(View.VISIBLE, rv.getChildAt(1).findViewById(R.id.tvNotice).getVisibility());

        newest.findViewById(R.id.ll_parent).performClick();
        Intent open = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(MineNoticeDetailsActivity.class.getName(), open.getComponent().getClassName());
        // Pausing and stopping the list mirrors leaving it for the details screen, so
        // restart().resume() later takes the list's return path.
        list.pause().stop();
        MineNoticeDetailsActivity details = Robolectric.buildActivity(MineNoticeDetailsActivity.class, open).setup().get();
        waitFor(() -> !text(details, R.id.tv_name).isEmpty());
        assertEquals("平台红包使用说明", text(details, R.id.tv_name));
        assertEquals("平台红包可在商城下单时抵扣，过期作废。", text(details, R.id.tv_content));
        // Notice id 2 is recorded as read on the server's user once the details have loaded.
        assertTrue(user.read_notices.contains(2));

        details.finish();
        list.restart().resume();
        // The reload on return gets the same 20 ms of looper time as the first load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        waitFor(() -> rv.getChildAt(0).findViewById(R.id.tvNotice).getVisibility() != View.VISIBLE);
        // The second row keeps its marker, which shows that only the opened notice changed.
        assertEquals(View.VISIBLE, rv.getChildAt(1).findViewById(R.id.tvNotice).getVisibility());
    }
}
