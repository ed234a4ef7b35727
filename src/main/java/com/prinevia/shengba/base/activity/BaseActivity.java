/*
 * Base for every screen. onCreate adds the instance to a shared list, sets up the application
 * context, network manager and HTTP helper, inflates the subclass layout, and then runs a fixed
 * chain of hooks: token, loading dialog, views, data, listeners and the back button. Clicks on the
 * view with id back close the screen, and every other click that reaches this listener goes to
 * onInnerClick. killAll uses the shared list to finish every tracked screen and then ends the
 * process.
 */
package com.prinevia.shengba.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.NetworkManager;
import com.prinevia.mighty.utils.SharePreUtils;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.widget.mystyle.MProgressDialog;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.utils.StatusBarCompat;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Registry of live screens, shared by all subclasses. Every access is synchronized on the list
     * itself; entries are added in onCreate and removed in onDestroy, so it only holds instances
     * between those two callbacks.
     */
    public static final List<FragmentActivity> mActivities = new LinkedList<>();
    /**
     * Holds the application context, not the activity, so it stays valid after this screen is
     * destroyed.
     */
    public Context context;
    public NetworkManager networkManager;
    public HttpUtils httpUtils;
    public String token;
    public MProgressDialog mProgressDialog; //加载提示框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        synchronized (mActivities) {
            mActivities.add(this);
        }

        /**
         * 所有子类都将继承的初始化
         */
        this.context = getApplication();  //获取上下文
        networkManager = new NetworkManager(context); //获取网络状态管理
        this.httpUtils = new HttpUtils();
        /**
         * 抽象方法的实现
         */
        setContentView(getLayoutResId()); //获取布局文件
        // The layout is set before these hooks so they can find views. initLoading runs before
        // initView, so subclasses can use mProgressDialog there. dealCommon runs after
        // initListener, so any listener a subclass puts on the back view is replaced by this
        // activity.
        initToken();
        initLoading(); //初始加载提示框
        initView();   //初始化View
        initData();    //初始化数据
        initListener(); //初始化监听器
        dealCommon();//处理通用的返回按钮点击
        registerMyBroadcast(); //注册广播


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        synchronized (mActivities) {
            mActivities.remove(this);
        }
    }

    // 结束所有的activity并且结束应用程序
    public void killAll() {
        // Copying under the lock keeps the lock short, and the loop never walks the shared list
        // while onDestroy may be removing entries from it.
        List<FragmentActivity> copy;
        synchronized (mActivities) {
            copy = new LinkedList<>(mActivities);
        }
        for (FragmentActivity activity : copy) {
            activity.finish();
        }
        // The process is killed right after finish is requested, so the finished screens may never
        // reach onDestroy.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 初始化token
     */
    public void initToken() {
        // Reads the saved token from shared preferences under the TOKEN key. The method is public,
        // so a subclass can call it again to refresh the field.
        token = SharePreUtils.getConfig(ConstantUtils.CONSTS.TOKEN, this);
    }


    /**
     * 监听通用处理
     */
    private void dealCommon() {
        View backView = findViewById(R.id.back);
        // Layouts without a view of id back simply skip this.
        if (backView != null) {
            backView.setOnClickListener(this);
        }
    }

    /**
     * Toast
     *
     * @param msg
     */

    public void showToast(String msg) {
        if (getApplicationContext() != null) {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int msg) {
        if (getApplicationContext() != null) {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Generic shorthand for findViewById. The return type is inferred from the assignment, so
     * assigning to the wrong view type fails at the call site with a ClassCastException.
     */
    public <T extends View> T $(int id) {
        return super.findViewById(id);
    }

    /**
     * When isFinished is true, this screen is removed after launching the target; for example,
     * startActivity(HomeActivity.class, true) replaces the current screen.
     */
    public void startActivity(Class<?> clazz, boolean isFinished) {
        startActivity(new Intent(this, clazz));
        if (isFinished)
            finish();
    }

    @Override
    public void onClick(View v) {
        // Only the back id is handled here, and any other view registered with this listener falls
        // through to onInnerClick.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                onInnerClick(v);
                break;
        }
    }

    /**
     * 内部点击监听
     *
     * @param v
     */

    public void onInnerClick(View v) {

    }

    /**
     * 返回布局文件ID
     *
     * @return
     */
    public abstract int getLayoutResId();

    /**
     * 初始化View
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化监听器
     */
    public abstract void initListener();

    /**
     * 广播注册，目前为空实现
     */
    private void registerMyBroadcast() {


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 设置状态栏颜色
     */
    protected void SetStatusBarColor() {

        StatusBarCompat.setStatusBarColor(this);
    }

    protected void SetStatusBarWhiteColor() {

        StatusBarCompat.setStatusBarColorWhite(this);
    }

    /**
     * 加载提示框
     */
    private void initLoading() {
        // 调用 build 方法构建 ProgressDialog 对象
        mProgressDialog = new MProgressDialog.Builder(this)
                // 点击提示框外面不取消显示提示框
                .isCanceledOnTouchOutside(false)
                // 设置背景 window 的颜色
                .setBackgroundWindowColor(this.getResources().getColor(R.color.black_80))
                // 设置背景 view 的颜色
                .setBackgroundViewColor(this.getResources().getColor(R.color.white))
                // 设置背景 view 的圆角半径
                .setCornerRadius(20.0F)
                // 设置背景 view 的线框颜色
                .setStrokeColor(this.getResources().getColor(R.color.gray))
                // 设置背景 view 的线框宽度
                .setStrokeWidth(2.0F)

                // 进度条颜色值
                .setProgressColor(this.getResources().getColor(R.color.white))
                // 进度条宽度
                .setProgressWidth(3.0F)
                // 背景进度条颜色值
                .setProgressRimColor(this.getResources().getColor(R.color.zz_app_red_color))
                // 背景进度条宽度值
                .setProgressRimWidth(2)

                .setTextColor(this.getResources().getColor(R.color.zz_app_red_color))
                // 设置提示框消失监听
                .setOnDialogDismissListener(new MProgressDialog.OnDialogDismissListener() {
                    @Override
                    public void dismiss() {
                        new Handler().removeCallbacksAndMessages(null);
                    }
                })

                .build();
    }




    /**
     * 隐藏键盘
     *
     * @param handler
     * @param time
     */
    public void hideKeyboard(Handler handler, int time) {
        // The handler passed in decides which thread runs the task, and time is the delay in
        // milliseconds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard using the window token of the current decor view at the
                // moment the delayed task runs.
                imm.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
            }
        }, time);
    }
}
