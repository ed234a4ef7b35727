/*
 * Binds a phone number to the account in two server calls: tapping tv_getcode posts the trimmed
 * number to the send-code endpoint, and tapping tv_confirm posts the number and code to the bind
 * endpoint. onClick checks only that the fields are non-empty before each call. A send-code reply
 * that reaches onSuccess disables tv_getcode and starts a 60-second countDownTimer, which rewrites
 * the label each second and re-enables it at the end; a bind reply with errcode 0 closes the
 * screen.
 */
package com.prinevia.shengba.project.mine.activity;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.widget.dialog.DialogHelper;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.login.entity.ComonOperationEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机号
 */
public class MineBindPhoneActivity extends BaseActivity {
    private EditText et_phone, et_code;
    private TextView tv_getcode, tv_confirm;
    private TextView tv_title;
    private ImageButton ivBack;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mine_bind_phone;
    }

    @Override
    public void initView() {
        tv_title = (TextView)$(R.id.appTitle);
        tv_title.setText("绑定手机号");
        ivBack = (ImageButton)$(R.id.ivBack);
        // The back button only finishes; no result is set.
        ivBack.setOnClickListener(v->finish());
        et_phone = (EditText) $(R.id.et_phone);
        et_code = (EditText) $(R.id.et_code);
        tv_getcode = (TextView) $(R.id.tv_getcode);
        tv_confirm = (TextView) $(R.id.tv_confirm);
    }

    @Override
    public void initListener() {
        // Both taps go to onClick below, which tells them apart by view id.
        tv_getcode.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    private void getVerifyCode(String mobile) {
        // The label changes before the request is sent; onError leaves it at this text with the
        // button still enabled, so the user can tap again.
        tv_getcode.setText("正在发送...");
        Dialog dialog = DialogHelper.createLoadingDialog(this, "");

        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.sendCode;
        httpUtils.post(this, url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onStart() {
                if (dialog != null) {
                    dialog.show();
                }
            }

            @Override
            public void onSuccess(String t) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                try {
                    // The button is disabled and the countdown started for any reply that reaches
                    // onSuccess, before parsing and whatever errcode it holds, so a rejected
                    // request still locks the button for 60 seconds.
                    tv_getcode.setEnabled(false);
                    countDownTimer.start();
                    MyLog.e("sb", "getCode=" + t);
                    ComonOperationEntity result = new Gson().fromJson(t, ComonOperationEntity.class);
                    AppUtils.makeToast(context, result.getMsg());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String strMsg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                AppUtils.makeToast(context, "网络错误，请稍后再试");
            }
        });
    }

    //绑定手机号
    private void bindMobileNumber(String mobile, String code) {
        Dialog dialog = DialogHelper.createLoadingDialog(this, "");
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.bindMobileNumber;
        httpUtils.post(this, url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onStart() {
                if (dialog != null) {
                    dialog.show();
                }
            }

            @Override
            public void onSuccess(String t) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                try {
                    MyLog.e("sb", "bindMobileNumber=" + t);
                    ComonOperationEntity result = new Gson().fromJson(t, ComonOperationEntity.class);
                    AppUtils.makeToast(context, result.getMsg());
                    // Only errcode 0 closes the screen; any other code keeps the entered values,
                    // so the user can correct them after reading the server message.
                    if (result.getErrcode() == 0) {
                        finish();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String strMsg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                AppUtils.makeToast(context, "网络错误，请稍后再试");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm: //确认设置
                // Each field is trimmed before the empty check and again when passed on, so input
                // of spaces alone counts as empty; neither the number nor the code gets a format
                // check.
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    AppUtils.makeToast(this, "请输入手机号");
                    return;
                }

                if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
                    AppUtils.makeToast(this, "请输入验证码");
                    return;
                }
                bindMobileNumber(et_phone.getText().toString().trim(), et_code.getText().toString().trim());
                break;

            case R.id.tv_getcode: //获取验证码
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    AppUtils.makeToast(this, "请输入手机号");
                    return;
                }
                getVerifyCode(et_phone.getText().toString().trim());

                break;
        }
    }

    /**
     * Runs for 60000 ms with 1000 ms ticks; onTick shows whole seconds by integer division, e.g.
     * 59400 ms left gives 59秒后重试. onFinish restores the original label and re-enables the button.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (tv_getcode != null) {
                tv_getcode.setText(millisUntilFinished / 1000 + "秒后重试");
            }
        }

        @Override
        public void onFinish() {
            if (tv_getcode != null) {
                tv_getcode.setEnabled(true);
                tv_getcode.setText("获取验证码");
            }
        }
    };
}
