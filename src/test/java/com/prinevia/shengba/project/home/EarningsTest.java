/*
 * Tests the earnings screens. The test adds profit records straight into the user's list on the
 * server. It opens IncomeMainActivity and checks the row for type 3: today's income, the total,
 * and another row's ￥5.00. It then opens the details screen at that row's index and finds the page
 * for category 3. It changes the month through the date-picker dialog and checks which records and
 * states appear. Finally, it checks that a record with a null state shows an empty status.
 */
package com.prinevia.shengba.project.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.home.activity.IncomeDetailsListActivity;
import com.prinevia.shengba.project.home.activity.IncomeMainActivity;
import com.prinevia.shengba.server.Profit;
import com.prinevia.shengba.server.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** My earnings by type (today, all time), and one type's records month by month. */
public class EarningsTest extends AppTest {

    private void profit(int type, String money, String state, String time, String from) {
        Profit p = new Profit();
        // The id comes from the list size, so ids run 1, 2, 3 and so on within a test.
        p.id = user.profits.size() + 1;
        p.uid = user.id;
        p.type = type;
        p.award_name = "流水奖励";
        p.award_type = "消费";
        p.nick_name = from;
        p.money = money;
        p.state = state;
        p.create_time = time;
        user.profits.add(p);
    }

    /**
     * Collects every NumberPicker under root in depth-first order. The test treats the first two
     * as the year and month wheels.
     */
    public static List<NumberPicker> wheels(View root, List<NumberPicker> out) {
        if (root instanceof NumberPicker) out.add((NumberPicker) root);
        else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) wheels(((ViewGroup) root).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void viewMyEarningsAndOneTypesRecordsByMonth() {
        String now = StandInServer.now();
        profit(1, "5.00", "111", now, "李四");
        profit(3, "1.20", "110", now, "王五");
        profit(3, "3.00", "6", now, "赵六");
        // Of the type-3 records, the screen is expected to show 1.20 as today's income and ￥3.70 =
        // 1.20 + 2.50 as the total. So the 3.00 record with state "6" counts toward neither.
        profit(3, "2.50", "111", "2025-03-08 09:00:00", "孙七");

        IncomeMainActivity a = Robolectric.buildActivity(IncomeMainActivity.class).setup().get();
        RecyclerView types = a.findViewById(R.id.rv_list);
        waitFor(() -> types.getAdapter().getItemCount() == 4 && types.getChildCount() == 4);
        // The third row, at index 2, is expected to be the type-3 earnings row, and clicking it
        // passes that index on.
        View bill = types.getChildAt(2);
        assertEquals("流水收益", ((TextView) bill.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1.20", ((TextView) bill.findViewById(R.id.tv_today_income)).getText().toString());
        assertEquals("￥3.70", ((TextView) bill.findViewById(R.id.tv_total_income)).getText().toString());
        assertNotNull(findText(types.getChildAt(0), "￥5.00"));

        bill.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("index", -1));
        IncomeDetailsListActivity d = Robolectric.buildActivity(IncomeDetailsListActivity.class, next).setup().get();
        assertEquals(2, ((ViewPager) d.findViewById(R.id.can_scroll_view)).getCurrentItem());
        View page = null;
        // The details pager holds one fragment per type. The page wanted is the one whose cateId
        // argument is 3.
        for (Fragment f : d.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("cateId") == 3) page = f.getView();
        }
        RecyclerView records = page.findViewById(R.id.rv_list);
        // The current month holds two type-3 records, 1.20 and 3.00, which show the 退款 and 未入账
        // states. The March 2025 record is not listed.
        waitFor(() -> records.getAdapter().getItemCount() == 2 && records.getChildCount() == 2);
        assertNotNull(findText(records, "流水奖励   赵六 消费"));
        assertNotNull(findText(records, "退款"));
        assertNotNull(findText(records, "未入账"));

        page.findViewById(R.id.ll_choose_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> ymd = wheels(picker.getWindow().getDecorView(), new ArrayList<>());
        ymd.get(0).setValue(2025);
        ymd.get(1).setValue(3);
        clickText(picker, "确定");
        assertEquals("2025年03月", ((TextView) page.findViewById(R.id.tv_current_date)).getText().toString());
        // After switching to March 2025, only the 2.50 record remains, and it shows 已入账.
        waitFor(() -> records.getAdapter().getItemCount() == 1 && findText(records, "+ ¥2.50") != null);
        assertNotNull(findText(records, "已入账"));

        // 没有状态的记录：状态空着
        profit(3, "0.80", null, "2025-02-10 09:00:00", "周八");
        // ymd and picker still refer to the views from the first opening. The test relies on them
        // driving the dialog this second click shows.
        page.findViewById(R.id.ll_choose_date).performClick();
        ymd.get(0).setValue(2025);
        ymd.get(1).setValue(2);
        clickText(picker, "确定");
        waitFor(() -> records.getAdapter().getItemCount() == 1 && findText(records, "+ ¥0.80") != null);
        assertEquals("", ((TextView) records.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());
    }
}
