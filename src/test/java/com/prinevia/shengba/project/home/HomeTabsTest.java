/*
 * Drives HomeActivity under Robolectric to check two things: the five bottom tab buttons and three
 * broadcast actions move the ViewPager and leave exactly one tab selected, and a first back press
 * is consumed with a toast instead of finishing the activity. Each test builds its own activity,
 * so no state carries between them.
 */
package com.prinevia.shengba.project.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import android.view.KeyEvent;

import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.home.activity.HomeActivity;
import com.prinevia.shengba.utils.BroadcastManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The five tabs switch by their buttons and by the app's broadcasts; back asks for a second press. */
public class HomeTabsTest extends AppTest {

    @Test
    public void theTabsSwitchByButtonsAndBroadcasts() {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.viewPager);
        int[] tabs = {R.id.tab_home, R.id.tab_mall, R.id.tab_publish, R.id.tab_order, R.id.tab_mine};
        // Clicking from the last tab to the first means every click changes the page. A selection
        // left over from the previous round would then fail the inner check.
        for (int i = tabs.length - 1; i >= 0; i--) {
            a.findViewById(tabs[i]).performClick();
            assertEquals(i, pager.getCurrentItem());
            for (int j = 0; j < tabs.length; j++) assertEquals(i == j, a.findViewById(tabs[j]).isSelected());
        }
        String[] actions = {"JumpToShop", "JumpToHomeRepackList", "JumpToHomeOrder"};
        // pages[i] is both the pager index and an index into tabs. For example, JumpToShop must
        // land on page 1 and select tabs[1], the mall button.
        int[] pages = {1, 2, 3};
        for (int i = 0; i < actions.length; i++) {
            BroadcastManager.getInstance(a).sendBroadcast(actions[i]);
            // The main looper is idled before the pager is read, so anything the broadcast queued
            // there has run.
            ShadowLooper.idleMainLooper();
            assertEquals(pages[i], pager.getCurrentItem());
            assertTrue(a.findViewById(tabs[pages[i]]).isSelected());
        }
    }

    @Test
    public void backOnceAsksForASecondPress() {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A true return from onKeyDown shows the first press was consumed. The activity must still
        // not be finishing afterwards.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
