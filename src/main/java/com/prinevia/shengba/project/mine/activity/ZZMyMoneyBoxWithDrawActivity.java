/*
 * Runs the wallet withdrawal screen: the user enters an amount, picks Alipay or WeChat and passes
 * a chain of server checks before being sent to CashShareActivity. Tapping the withdraw button
 * rounds the amount to cents and stores it in money. beforeWithdraw validates the amount, then
 * isBindPayPassword checks whether a payment password exists, then payDialog collects it and
 * checkPayPassword verifies it. Each step starts the next only when the response has errcode 0.
 * The money and type fields are shared state: they are set by the button and the method rows
 * before the chain runs and are read again at its last step.
 */
package com.prinevia.shengba.project.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.widget.dialog.DialogHelper;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.home.entity.IndexProfitEntity;
import com.prinevia.shengba.project.mine.entity.BindPayPasswordEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.utils.ToastUtil;
import com.prinevia.shengba.view.PayPassDialog;
import com.prinevia.shengba.view.PayPassView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

/**
 Activity 提现
 */
public class ZZMyMoneyBoxWithDrawActivity extends BaseActivity {

    private ImageButton ivBack;
    private LinearLayout ll_alipay;
    private LinearLayout ll_wxpay;
    private TextView tv_wxpay;
    private TextView tv_alipay;
    private TextView tv_allwithdraw;
    private EditText et_money;
    /**
     * Stays "0" unless the caller passes a non-empty leftAmount extra, so "withdraw all" then
     * fills in "0".
     */
    private String totalMoney = "0"; //当前余额
    private TextView tv_left;
    private String withdrawType="1";
    private TextView tv_withdraw;
    /**
     * Set on each withdraw tap, before beforeWithdraw runs, and read again by checkPayPassword
     * when it builds the CashShareActivity intent.
     */
    private double money;
    /**
     * 2 while the Alipay row is chosen and 1 while the WeChat row is chosen; the default of 2
     * matches the Alipay text being preselected in initView.
     */
    private int type=2;

    @Override
    public void initView() {
        ll_alipay = $(R.id.ll_alipay);
        ll_wxpay = $(R.id.ll_wxpay);
        ll_alipay.setOnClickListener(this);
        ll_wxpay.setOnClickListener(this);
        tv_alipay = $(R.id.tv_alipay);
        tv_wxpay = $(R.id.tv_wxpay);
        // Preselects Alipay so the highlighted row agrees with the initial type of 2.
        tv_alipay.setSelected(true);
        tv_allwithdraw = $(R.id.tv_allwithdraw);
        et_money = $(R.id.et_money);
        tv_left = $(R.id.tv_left);
        tv_withdraw = $(R.id.tv_withdraw);
        ivBack = $(R.id.ivBack);
        ivBack.setOnClickListener(view -> finish());
        tv_allwithdraw.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // With an empty or missing extra, the balance label keeps its layout text and totalMoney
        // stays "0".
        if (!TextUtils.isEmpty(getIntent().getStringExtra("leftAmount"))) {
            totalMoney = getIntent().getStringExtra("leftAmount");
            tv_left.setText("当前余额：" + totalMoney + "元");
        }

        withdrawType = getIntent().getStringExtra("withdrawType");

        tv_withdraw.setOnClickListener(view -> {
            if (TextUtils.isEmpty(et_money.getText().toString())) {
                AppUtils.makeToast(this,"提现金额不能为空");
            } else {
                try {
                    // Rounds half-up to two decimals; for example, "12.345" becomes 12.35 and "8"
                    // becomes 8.00, which is stored as the double 8.0.
                    BigDecimal bigDecimal = new BigDecimal("" + et_money.getText().toString())
                            .setScale(2, RoundingMode.HALF_UP);
                    money = bigDecimal.doubleValue();
                    MyLog.e("zz","money="+money);
                    beforeWithdraw();
                } catch (NumberFormatException e) {
                    AppUtils.makeToast(this,"请输入正确的金额");
                }
            }
        });
    }

    private void beforeWithdraw() {
        Map<String, Object> map = new HashMap<>();
        // The double is sent as text, so 8.00 goes out as "8.0" and 12.35 as "12.35".
        map.put("money", String.valueOf(money));
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.beforeWithdraw;
        new HttpUtils().post(this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    MyLog.e("sb", "beforeWithdraw-" + data);
                    IndexProfitEntity entity = new Gson().fromJson(data, IndexProfitEntity.class);
                    // A non-zero errcode is matched against this exact message text; only that
                    // message opens the bind-Alipay prompt, and any other message is just shown as
                    // a toast.
                    if (entity.getErrcode() == 0) {
                        isBindPayPassword();
                    } else if ("请先绑定支付宝账号".equals(entity.getMsg())) {
                        // The cancel button does nothing, and the confirm button opens
                        // WithdrawalsActivity.
                        DialogHelper.showConfirmDialog(ZZMyMoneyBoxWithDrawActivity.this, entity.getMsg(),
                                "取消", "确认", new DialogHelper.LeftButtonClicked() {
                                    @Override
                                    public void onLeftButtonClicked(View v) {

                                    }
                                }, new DialogHelper.RightButtonClicked() {
                                    @Override
                                    public void onRightButtonClicked(View v) {
                                        startActivity(new Intent(ZZMyMoneyBoxWithDrawActivity.this,
                                                WithdrawalsActivity.class));
                                    }
                                });
                    } else {
                        ToastUtil.showLongToast(entity.getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void isBindPayPassword() {
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.isBindPayPassword;
        new HttpUtils().get(url, this, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String s) {
                try {
                    MyLog.e("sb", "isBindPayPassword-" + s);
                    BindPayPasswordEntity entity = new Gson().fromJson(s, BindPayPasswordEntity.class);
                    // Only errcode 0 with is_bind equal to 1 or 0 leads anywhere; any other result
                    // ends the chain silently.
                    if (entity.getErrcode() == 0) {
                        if (entity.res.is_bind == 1) {
                            payDialog();
                        } else if (entity.res.is_bind == 0) {
                            // The first handler (cancel) is empty, and the second opens
                            // BindPayActivity so the user can set a payment password.
                            DialogHelper.showIsBindPayPasswordDialog(ZZMyMoneyBoxWithDrawActivity.this, view -> {

                            }, view -> {
                                startActivity(new Intent(ZZMyMoneyBoxWithDrawActivity.this, BindPayActivity.class));
                            });
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //弹出支付密码框
    public void payDialog() {
        // Each of the three callbacks dismisses the dialog, but only a finished password entry
        // goes on to server verification; closing or tapping "forget" simply ends the flow.
        final PayPassDialog payPassDialog = new PayPassDialog(this);
        payPassDialog.getPayViewPass().setPayClickListener(new PayPassView.OnPayClickListener() {
            @Override
            public void onPassFinish(String passContent) {
                // The input dialog is closed before the check request, so the next result appears
                // over the screen itself.
                payPassDialog.dismiss();
                checkPayPassword(passContent);
            }

            @Override
            public void onPayClose() {
                payPassDialog.dismiss();
            }

            @Override
            public void onPayForget() {
                payPassDialog.dismiss();
            }
        });
    }

    private void checkPayPassword(String passContent) {
        Map<String, Object> map = new HashMap<>();
        map.put("pay_password", passContent);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.checkPayPassword;
        new HttpUtils().post(this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    MyLog.e("sb", "isBindPayPassword-" + data);
                    IndexProfitEntity entity = new Gson().fromJson(data, IndexProfitEntity.class);
                    // On success, the chosen method is passed as the int type (2 Alipay, 1 WeChat)
                    // and the rounded amount as a string, such as "12.35".
                    if (entity.getErrcode() == 0) {
                        startActivity(new Intent(ZZMyMoneyBoxWithDrawActivity.this, CashShareActivity.class)
                        .putExtra("type",type)
                                .putExtra("money",String.valueOf(money)));
                    } else {
                        ToastUtil.showLongToast(entity.getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_alipay:
                tv_alipay.setSelected(true);
                tv_wxpay.setSelected(false);
                type = 2;
                break;
            case R.id.ll_wxpay:
                tv_alipay.setSelected(false);
                tv_wxpay.setSelected(true);
                type = 1;
                break;
            // Only fills the field. The user must still tap withdraw, so this amount goes through
            // the same rounding and checks.
            case R.id.tv_allwithdraw:
                et_money.setText("" + totalMoney);
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_zz_my_money_box_withdraw;
    }


}
