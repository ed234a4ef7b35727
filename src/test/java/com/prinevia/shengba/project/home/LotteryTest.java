/*
 * Checks the prize-record list and the shake screen YYYMainActivity using Robolectric's sensor
 * shadows. An accelerometer is registered on ShadowSensorManager before the activity is built, so
 * the listener the activity registers receives the events sent here. The same shake is sent three
 * times: before start, after start, and again right after the draw.
 */
package com.prinevia.shengba.project.home;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.home.activity.YYYMainActivity;
import com.prinevia.shengba.project.home.activity.YYYPrizeRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

/** The shake-to-win screen and the prize records, both on the lottery service the stand-in plays. */
public class LotteryTest extends AppTest {

    @Test
    public void prizeRecordsAreGroupedByArea() {
        YYYPrizeRecordActivity a = Robolectric.buildActivity(YYYPrizeRecordActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, a.findViewById(R.id.ll_nodata).getVisibility());
        // 两个地区：第一个展开，另一个收起；点收起的那个展开它
        View tianhe = findText(list, "天河区"), futian = findText(list, "福田区");
        boolean tianheFirst = findText(list, "好又多超市") != null;
        // Each area has a header row, plus rows for the open area. Tianhe open gives 2 headers + 2
        // stores = 4; Futian open gives 2 + 1 = 3.
        assertEquals(tianheFirst ? 4 : 3, list.getAdapter().getItemCount());
        ((View) (tianheFirst ? futian : tianhe).getParent()).performClick();
        waitFor(() -> findText(list, "华强北电子城") != null && findText(list, "天河城百货") != null);
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void shakeAfterStartingToDraw() {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSm = Shadow.extract(sm);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSm.addSensor(accelerometer);
        YYYMainActivity a = Robolectric.buildActivity(YYYMainActivity.class).setup().get();
        // A strong x-axis reading of 25 with gravity on z serves as the shake.
        SensorEvent shake = SensorEventBuilder.newBuilder(accelerometer, new float[]{25, 0, 9.8f}).build();

        shadowSm.sendSensorEventToListeners(shake);
        assertEquals("请点击开始按钮!", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.yyy_begin).performClick();
        assertEquals("摇一摇手机抽奖!", ShadowToast.getTextOfLatestToast());
        shadowSm.sendSensorEventToListeners(shake);
        // Once the second phone image shows, the loading dialog must close before the first image
        // is checked as gone.
        waitFor(() -> a.findViewById(R.id.sb_yyy_phone2).getVisibility() == View.VISIBLE);
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals(View.GONE, a.findViewById(R.id.sb_yyy_phone1).getVisibility());

        // An immediate repeat shake is rejected with a toast.
        shadowSm.sendSensorEventToListeners(shake);
        assertEquals("操作太频繁!", ShadowToast.getTextOfLatestToast());
    }
}
