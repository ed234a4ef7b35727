/*
 * Tests the splash screen and the first-run guide. Before each test, every requested permission is
 * granted. launch builds SplashActivity, advances the main looper by 600ms and returns whatever
 * activity it started. The first test follows a first run: a device id is saved, the guide opens,
 * its jump link appears on the second page, and clicking it goes home and stores the appLinked
 * flag. A second launch then skips the guide. The other test removes the network and expects no
 * start and a toast.
 */
package com.prinevia.shengba.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.SharePreUtils;
import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.GuidePageActivity;
import com.prinevia.shengba.base.activity.SplashActivity;
import com.prinevia.shengba.project.home.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Launch: the splash screen, the first-run guide pages. */
public class LaunchTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantPermissions() throws Exception {
        // Done as in AppStart, so permission checks on the splash screen pass.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    private Intent launch() {
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances virtual time by 600ms so delayed work posted by the splash screen up to that
        // point runs. A null return means nothing was started within that time.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void theFirstLaunchShowsTheGuideThenLaunchesOpenHome() {
        Intent next = launch();
        assertFalse(SharePreUtils.getDeviceId(ConstantUtils.CONSTS.DeviceID, app).isEmpty());
        assertEquals(GuidePageActivity.class.getName(), next.getComponent().getClassName());

        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class, next).setup().get();
        View jump = guide.findViewById(R.id.tv_jump);
        // On the first page the jump link stays hidden; moving the pager to index 1 must make it
        // visible.
        assertEquals(View.GONE, jump.getVisibility());
        // The guide's ViewPager is taken as the first child of cb_guide.
        ViewPager pages = (ViewPager) ((ViewGroup) guide.findViewById(R.id.cb_guide)).getChildAt(0);
        pages.setCurrentItem(1);
        assertEquals(View.VISIBLE, jump.getVisibility());
        jump.performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The guide's jump click is expected to store "true" under appLinked.
        assertEquals("true", SharePreUtils.getLinkPageInfo(ConstantUtils.CONSTS.appLinked, app));

        // The second launch happens in the same test, so the flag saved above applies and the
        // splash goes straight to home.
        assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void withoutANetworkTheSplashSaysSo() {
        // With a null active network, the splash is expected to start nothing and show the
        // no-network toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(launch());
        assertEquals("您还未接入网络，请检查网络设置", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
