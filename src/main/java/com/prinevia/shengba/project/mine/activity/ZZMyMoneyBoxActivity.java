/*
 * Wallet screen showing the remaining balance, today's income, total income and the not-yet-billed
 * amount. The wallet request runs in every onResume, so values refresh when the user comes back
 * from withdrawing. getDatas shows a loading dialog, parses the reply into ZZMyMoneyEntity and
 * rounds each amount string to two decimals, half up. It stores the remaining balance in
 * leftAmount, and the withdraw button hands that value to ZZMyMoneyBoxWithDrawActivity.
 */
package com.prinevia.shengba.project.mine.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.widget.dialog.DialogHelper;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.mine.entity.ZZMyMoneyEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;

import java.math.BigDecimal;

public class ZZMyMoneyBoxActivity extends BaseActivity {
    private TextView tv_left_money,tv_today_income,tv_total_income,tv_inbill_income,tv_withdraw,tv_withdraw_reward;
    private ImageButton ivBack;

    /**
     * Rounded remaining balance from the last successful load; it is 0 before any load, and the
     * withdraw button treats 0 as nothing to withdraw.
     */
    private double leftAmount;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_zz_my_money_box;
    }

    @Override
    public void initView() {
        tv_left_money = (TextView) $(R.id.tv_left_money);
        tv_today_income = (TextView) $(R.id.tv_today_income);
        tv_total_income = (TextView) $(R.id.tv_total_income);
        tv_inbill_income = (TextView) $(R.id.tv_inbill_income);
        tv_withdraw   = (TextView) $(R.id.tv_withdraw);
        tv_withdraw_reward  = (TextView) $(R.id.tv_withdraw_reward);

        ivBack = (ImageButton) $(R.id.ivBack);
        ivBack.setOnClickListener((view) -> {
             finish();
        });

        tv_withdraw.setOnClickListener((view) -> {
            // Taps do nothing while the balance label is empty; a zero balance shows a toast
            // instead of opening the withdrawal screen.
            if(!TextUtils.isEmpty(tv_left_money.getText().toString())){
                if(leftAmount!=0){
                    Intent intent = new Intent(this,ZZMyMoneyBoxWithDrawActivity.class);
                    // Passed as a string from the double, so 12.50 arrives as "12.5" and 10.00 as
                    // "10.0".
                    intent.putExtra("leftAmount",""+leftAmount);
                    intent.putExtra("withdrawType","1");
                    startActivity(intent);
                }else {
                    AppUtils.makeToast(this,"可提现金额不足");
                }
            }
        });

        tv_withdraw_reward.setOnClickListener((view) -> {
            startActivity(new Intent(context,DZMyRecordActivity.class));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the balance is current after a withdrawal
        // screen closes.
        getDatas(); //余额
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    private void getDatas() {
        // Created before the request; shown in onStart and dismissed in both onSuccess and
        // onError.
        final Dialog dialog = DialogHelper.createLoadingDialog(this, "");
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.myWallet;
        MyLog.e("zz", "zzSurplus url=" + url);
        httpUtils.get(url, this, new HttpUtils.HttpCallback() {
            @Override
            public void onStart() {
                if (dialog != null)
                    dialog.show();
            }

            @Override
            public void onSuccess(String data) {
                if (dialog != null)
                    dialog.dismiss();
                MyLog.e("zz", "zzSurplus data=" + data);
                try {
                    Gson gson = new Gson();
                    ZZMyMoneyEntity zzMyMoneyEntity = gson.fromJson(data, ZZMyMoneyEntity.class);
                    if (zzMyMoneyEntity.getErrcode() == 0) {
                        double leftMoney = 0;
                        // A null or empty amount stays 0 instead of being parsed.
                        if (!TextUtils.isEmpty(zzMyMoneyEntity.getRes().getRemain_money())) {
                            BigDecimal bg = new BigDecimal(zzMyMoneyEntity.getRes().getRemain_money());
                            // Rounds half up to two places, so "12.345" gives 12.35 and "12.344"
                            // gives 12.34; the double then prints as "12.35元", while "10.00"
                            // prints as "10.0元".
                            leftMoney = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();//保留两位小数
                        }

                        leftAmount = leftMoney;
                        tv_left_money.setText(""+leftAmount+"元");

                        double todayIncome = 0;
                        if (!TextUtils.isEmpty(zzMyMoneyEntity.getRes().getToday_money())) {
                            BigDecimal bg = new BigDecimal(zzMyMoneyEntity.getRes().getToday_money());
                            todayIncome = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();//保留两位小数
                        }
                        tv_today_income.setText("" +todayIncome);

                        double totalIncome = 0;
                        if (!TextUtils.isEmpty(zzMyMoneyEntity.getRes().getAll_money())) {
                            BigDecimal bg = new BigDecimal(zzMyMoneyEntity.getRes().getAll_money());
                            totalIncome = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();//保留两位小数
                        }
                        tv_total_income.setText("" +totalIncome);

                        double inBill = 0;
                        if (!TextUtils.isEmpty(zzMyMoneyEntity.getRes().getNot_inbill_money())) {
                            BigDecimal bg = new BigDecimal(zzMyMoneyEntity.getRes().getNot_inbill_money());
                            inBill = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();//保留两位小数
                        }
                        tv_inbill_income.setText("" +inBill);
                    } else {
                        // A non-zero errcode shows the server message and leaves the previous
                        // values and leftAmount unchanged.
                        AppUtils.makeToast(ZZMyMoneyBoxActivity.this, zzMyMoneyEntity.getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String t) {
                if (dialog != null)
                    dialog.dismiss();
                // The error text passed in is ignored; a fixed network-error string resource is
                // shown instead.
                showToast(R.string.network_error);
            }
        });
    }
}
