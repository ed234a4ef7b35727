/*
 * Drives the city picker screen under Robolectric and checks both what it shows and what it hands
 * back as its result. open builds the screen and waits until the full list holds more than its
 * head row, so each test starts from a loaded list. row reads one rendered row of that list, and
 * picked checks the result code before the result intent is read. The tests cover the letter index
 * jumping the list, picking from the full list, the hot list and the located city, the location
 * client across pause and resume, the path after a denied permission and the one-day cache of the
 * full list.
 */
package com.prinevia.shengba.project.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.google.gson.Gson;
import com.prinevia.mighty.utils.ACache;
import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.SharePreUtils;
import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.home.activity.SelectCityListActivity;
import com.prinevia.shengba.project.home.entity.CityEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Picking a city: the located city, the hot list, the full list from the city service and its letter index. */
public class SelectCityTest extends AppTest {

    private SelectCityListActivity open() {
        SelectCityListActivity a = Robolectric.buildActivity(SelectCityListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listView);
        // A count above 1 is needed because row 0 is the head, so a count of 1 means the city rows
        // have not arrived yet.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return a;
    }

    /** The city name of a row of the full list (row 0 is the head), and its letter head when it shows one. */
    private static String row(ListView list, int position) {
        // Builds the row afresh from the adapter instead of reading a laid-out child, so rows that
        // are off screen can be read too.
        View v = list.getAdapter().getView(position, null, list);
        View letter = v.findViewById(R.id.tv_letter);
        String name = ((TextView) v.findViewById(R.id.tv_city_name)).getText().toString();
        // Only a row that starts a letter group shows its letter; every other row gives the bare
        // name.
        return letter.getVisibility() == View.VISIBLE ? ((TextView) letter).getText() + " " + name : name;
    }

    private static ShadowActivity picked(Activity a) {
        // Checks RESULT_OK first, so a test that reads the result intent fails when the screen set
        // no OK result.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a);
    }

    @Test
    public void pickACityFromTheFullListByItsLetter() {
        SelectCityListActivity a = open();
        ListView list = a.findViewById(R.id.listView);
        // The head row plus five cities, each under a different letter, so every city row shows
        // its letter.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("B 北京市", row(list, 1));
        assertEquals("G 广州市", row(list, 2));
        assertEquals("H 杭州市", row(list, 3));
        assertEquals("N 宁波市", row(list, 4));
        assertEquals("S 深圳市", row(list, 5));

        View index = a.findViewById(R.id.mllv_initial);
        // The index is split into 27 equal slots, and S is slot 19 counting from 0, so 19.5 hits
        // its middle; with a height of 540 the touch lands at y 390, and 390 / (540 / 27) = 19.5.
        float y = index.getHeight() * 19.5f / 27; // "#", A..Z: S is the 20th
        long t = SystemClock.uptimeMillis();
        index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("S", ((TextView) a.findViewById(R.id.tv_letter_overlay)).getText().toString());
        // Touching S selects row 5, the first row under that letter.
        assertEquals(5, list.getSelectedItemPosition());

        list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
        // The full list passes cityId as a string extra.
        assertEquals("4403", picked(a).getResultIntent().getStringExtra("cityId"));
        assertEquals("深圳市", shadowOf(a).getResultIntent().getStringExtra("cityName"));
    }

    @Test
    public void pickAHotCityOrTheLocatedOne() {
        SelectCityListActivity a = open();
        // No location has come in yet, so the label still shows its placeholder, and a tap only
        // raises the failure toast.
        assertEquals("定位中...", text(a, R.id.tv_current_city));
        a.findViewById(R.id.tv_current_city).performClick();
        assertEquals("定位失败，请检查权限", ShadowToast.getTextOfLatestToast());

        RecyclerView hot = a.findViewById(R.id.rv_history_list);
        hot.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("北京", picked(a).getResultIntent().getStringExtra("cityName"));
        // getIntExtra answers 0 against a default of -1, so the hot pick puts cityId as an int
        // extra of 0.
        assertEquals(0, shadowOf(a).getResultIntent().getIntExtra("cityId", -1));

        // A second screen is opened because the first one has already finished with its result.
        SelectCityListActivity b = open();
        AMapLocation loc = new AMapLocation("gps");
        loc.setCity("杭州市");
        // Calls the screen's location listener directly with a fix naming the city; the screen
        // saves that city under userCurrentCity, and tapping the label then returns it.
        b.mLocationListener.onLocationChanged(loc);
        assertEquals("杭州市", SharePreUtils.getLocation(ConstantUtils.CONSTS.userCurrentCity, b));
        b.findViewById(R.id.tv_current_city).performClick();
        assertEquals("杭州市", picked(b).getResultIntent().getStringExtra("cityName"));
    }

    @Test
    public void locatingKeepsOneClientAcrossResumes() {
        // Granting the permission first lets the screen start locating at setup, so
        // mLocationClient exists.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<SelectCityListActivity> c = Robolectric.buildActivity(SelectCityListActivity.class).setup();
        AMapLocationClient client = c.get().mLocationClient;
        assertNotNull(client);
        // Pausing and then resuming must reuse the same client instead of building a new one.
        c.pause().resume();
        assertSame(client, c.get().mLocationClient);
    }

    @Test
    public void afterADenialTheSettingsAreOfferedInsteadOfAnotherPrompt() {
        Application app = RuntimeEnvironment.getApplication();
        // With the rationale flag set, the screen makes no permission request; it shows a toast
        // and a dialog that offers the settings page.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        SelectCityListActivity a = Robolectric.buildActivity(SelectCityListActivity.class).setup().get();
        assertNull(shadowOf(a).getLastRequestedPermission());
        assertEquals("您拒绝了授权地理位置的申请", ShadowToast.getTextOfLatestToast());
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您拒绝了授权地理位置的申请，需要到设置页重新开启吗?"));
    }

    @Test
    public void theFullListIsKeptForADay() {
        // Opening the screen once loads the full list and keeps it under the cityAll cache key.
        open();
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        CityEntity kept = (CityEntity) cache.getAsObject("cityAll");
        assertNotNull(kept);
        assertEquals(5, kept.getResult().getAllcity().size());

        // Replaces the kept entry with a one-city list for 60 * 60 * 24 = 86400 seconds, one day.
        // The next screen shows that entry instead of loading again, so its count is the head row
        // plus that one city.
        cache.put("cityAll", new Gson().fromJson("{\"errcode\":\"0\",\"result\":{\"allcity\":[{\"regionid\":\"9901\",\"name\":\"测试市\"}]}}",
                CityEntity.class), 60 * 60 * 24);
        ListView list = open().findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("测试市", row(list, 1));
    }
}
