/*
 * Runs a shake-to-draw screen. The accelerometer listener watches for a strong shake. Once the
 * start button has armed the screen, a shake vibrates the phone and queues a message on the
 * handler, which swaps the phone images and requests the draw result from the server. Two flags
 * gate this: ifStartYYY must be set by the start button before any shake counts, and ifCanYYY lets
 * one shake through per press of that button. The listener is registered in initView and again in
 * onResume, and removed in onPause, so shakes are only seen while the screen is in front.
 */
package com.prinevia.shengba.project.home.activity;

import android.app.Dialog;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.widget.dialog.DialogHelper;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.home.entity.HomeTabMallListEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;

public class YYYMainActivity extends BaseActivity {
    private ImageButton ivBack;
    private TextView tv_title;
    private ImageView sb_yyy_phone1,sb_yyy_phone2;
    private ImageView yyy_begin;
    private SensorManager manager;
    private Sensor sensor;
    private Vibrator vibrator;
    /**
     * Set only by the start button and never cleared in this class, so once pressed it stays true
     * for the life of the activity.
     */
    private boolean ifStartYYY = false;//点击了开始按钮才能摇一摇

    /**
     * Set true by the start button and false by the first shake after it, so each press of start
     * allows one draw. Further shakes only show a too-frequent toast until start is pressed again.
     */
    private boolean ifCanYYY = false;//防止连续摇一摇


    private static final int showResultDialog = 0;
    /**
     * Built without a Looper argument, so it handles messages on the thread that constructs the
     * activity, which is the main thread. The sensor callback sends to it, so the draw starts from
     * a queued message.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == showResultDialog) {
                showFakeAnim();
            }
        }
    };

    /**
     * Swaps the first phone image for the second after 100 ms, but starts the network request at
     * once without waiting for that swap.
     */
    private void showFakeAnim() {

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                sb_yyy_phone1.setVisibility(View.GONE);
                sb_yyy_phone2.setVisibility(View.VISIBLE);

            }
        }, 100);
        getPrizeResult();
    }

    SensorEventListener listener = new SensorEventListener() {

        //Sensor 发生变换调用
        @Override
        public void onSensorChanged(SensorEvent event) {
            // values[0], values[1] and values[2] are the acceleration along x, y and z in m/s², as
            // the accelerometer reports them.
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            boolean stateChanged = false;
            // x,y,z中的任意一个值超过18表明摇晃
            stateChanged |= Math.abs(x) > 18;
            stateChanged |= Math.abs(y) > 18;
            stateChanged |= Math.abs(z) > 18;
            // Three outcomes, each with the same vibration. If not started, a hint toast. If
            // started and armed, one draw, then disarm. If started but disarmed, a too-frequent
            // toast.
            if (stateChanged) {
                if (!ifStartYYY) {
                    // Pattern {100, 500} waits 100 ms and then vibrates for 500 ms; repeat index
                    // -1 plays it once.
                    vibrator.vibrate(new long[]{100, 500}, -1);//震动一感受到摇动就震动
                    AppUtils.makeToast(YYYMainActivity.this, "请点击开始按钮!");
                } else {
                    if (ifCanYYY) {
                        vibrator.vibrate(new long[]{100, 500}, -1);//震动一感受到摇动就震动
                        ifCanYYY = false;
                        // The flag is cleared before the message is sent. Later events that still
                        // exceed the threshold while the draw runs fall into the too-frequent
                        // branch instead of starting another request.
                        handler.sendEmptyMessage(showResultDialog);
                    } else {
                        vibrator.vibrate(new long[]{100, 500}, -1);//震动一感受到摇动就震动
                        AppUtils.makeToast(YYYMainActivity.this, "操作太频繁!");
                    }
                }
            }
        }


        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    @Override
    public void initView() {
        ivBack = (ImageButton) $(R.id.ib_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_title = (TextView) $(R.id.tv_title);
        tv_title.setText("摇一摇");

        sb_yyy_phone1 = $(R.id.sb_yyy_phone1);
        sb_yyy_phone2 = $(R.id.sb_yyy_phone2);

        yyy_begin = $(R.id.yyy_begin);

        // 获取传感器管理器
        manager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // 获得一个传感器
        sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // 注册传感器
        manager.registerListener(listener, sensor,
                SensorManager.SENSOR_DELAY_NORMAL);

        vibrator = (Vibrator) getSystemService(
                VIBRATOR_SERVICE);
    }


    //activity退到后台
    @Override
    protected void onPause()
    {
        super.onPause();
        // unregisterListener(listener) removes this listener from every sensor it was registered
        // for, so no shake is handled while the activity is in the background.
        if (null != listener)// 保证sensorManager在onPause的时候取消注册
        {
            manager.unregisterListener(listener);
        }
    }

    //activity从后台回到前台
    @Override
    protected void onResume()
    {
        super.onResume();
        // Re-registers with the same normal delay used in initView. When the device has no
        // accelerometer, sensor is null and nothing is registered here.
        if (null != listener && null != sensor)// 在回到当前Activity的时候注册listener和sensor
        {
            manager.registerListener(listener, sensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }
    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Pressing start arms both flags, and it is the only way to re-arm after a draw.
        yyy_begin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ifStartYYY = true;
                ifCanYYY = true;
                AppUtils.makeToast(YYYMainActivity.this, "摇一摇手机抽奖!");
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_yyy_main;
    }

    private void getPrizeResult() {
        // The loading dialog is shown in onStart and dismissed in either onSuccess or onError, so
        // each finished request closes it.
        final Dialog dialog = DialogHelper.createLoadingDialog(YYYMainActivity.this, "");
        HttpUtils httpUtils = new HttpUtils();
        // Same endpoint and orderType=1 as the prize record screen requests.
        String url = AppInterfaceUtils.BASE_URL + "api/order/getOrderDetailsByType?orderType=1";
        httpUtils.get(url, YYYMainActivity.this, new HttpUtils.HttpCallback() {

            public void onStart() {
                super.onStart();
                if (dialog != null) {
                    dialog.show();
                }
            }

            @Override
            public void onSuccess(String res) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                try {
                    Gson gson = new Gson();
                    // A body that is not valid JSON throws JsonSyntaxException, which is only
                    // printed; the dialog is already dismissed by then.
                    HomeTabMallListEntity resultEntity = gson.fromJson(res, HomeTabMallListEntity.class);
                    resultEntity.getMsgCode();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }
}
