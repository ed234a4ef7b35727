/*
 * Runs a store's withdrawal screen. It loads the store header (avatar, name, join time), shows the
 * balance passed in through the "totalMoney" intent extra, and lets the user pick a payout channel
 * and an amount. Confirming starts a fixed chain: ask the server whether a pay password is bound,
 * open the password dialog if it is, check the entered password, and only on success post the
 * withdrawal with the amount read from et_money at that moment. The chosen channel is kept in the
 * shared field type, which onClick sets and withDraw sends as payType. Every response is parsed
 * with Gson, and errcode 0 means success.
 */
package com.prinevia.shengba.project.order.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.widget.dialog.DialogHelper;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.home.entity.IndexProfitEntity;
import com.prinevia.shengba.project.login.entity.ComonOperationEntity;
import com.prinevia.shengba.project.mine.activity.BindPayActivity;
import com.prinevia.shengba.project.mine.activity.WithdrawalsActivity;
import com.prinevia.shengba.project.mine.entity.BindPayPasswordEntity;
import com.prinevia.shengba.project.order.entity.ShopHeaderEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.DeviceUtils;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.utils.ToastUtil;
import com.prinevia.shengba.view.PayPassDialog;
import com.prinevia.shengba.view.PayPassView;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own click listener, so the channel rows and both buttons all route through
 * onClick.
 */
public class SBStoreWithdrawActivity extends BaseActivity {
    private ImageButton ivBack;
    private ScrollView scrollView;
    private SimpleDraweeView user_avator;//头像
    private TextView tv_store_name;//店铺名字
    private TextView tv_NO;//编号
    private TextView tv_time;//入驻时间
    private LinearLayout ll_alipay;//支付宝
    private LinearLayout ll_wxpay;//微信支付
    private RelativeLayout ll_ICBC_pay;//工行支付
    /**
     * Only the selected state of these labels changes, and it marks the current channel.
     */
    private TextView tv_alipay,tv_wxpay,tv_ICBC_pay;
    /**
     * Replaced in initData by the intent extra, then shown in tv_total_money and copied into
     * et_money by tv_allwithdraw.
     */
    private String totalMoney="0";//总的提现金额
    private TextView tv_total_money;
    private TextView tv_allwithdraw;
    private EditText et_money;
    private TextView tv_confirm;
    /**
     * Sent as the "type" request field; nothing shown here changes it.
     */
    private String withdrawType="2";
    /**
     * Channel code sent as payType: 2 for ll_alipay and 1 for ll_wxpay. It starts at 2 to match
     * tv_alipay being preselected in initView.
     */
    private int type=2;

    @Override
    public int getLayoutResId() {
        SetStatusBarColor();
        return R.layout.activity_sb_store_withdraw;
    }

    @Override
    public void initView() {
        ivBack = $(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        scrollView = $(R.id.scrollView);
        user_avator = $(R.id.user_avator);
        tv_store_name = $(R.id.tv_store_name);
        tv_NO = $(R.id.tv_NO);
        tv_time = $(R.id.tv_time);
        ll_alipay = $(R.id.ll_alipay);
        ll_wxpay = $(R.id.ll_wxpay);
        ll_ICBC_pay = $(R.id.ll_ICBC_pay);
        ll_alipay.setOnClickListener(this);
        ll_wxpay.setOnClickListener(this);
        ll_ICBC_pay.setOnClickListener(this);
        tv_alipay = $(R.id.tv_alipay);
        tv_wxpay = $(R.id.tv_wxpay);
        tv_ICBC_pay = $(R.id.tv_ICBC_pay);
        // Default highlight, kept in step with the initial value of type.
        tv_alipay.setSelected(true);

        et_money = $(R.id.et_money);
        tv_total_money = $(R.id.tv_total_money);
        tv_allwithdraw = $(R.id.tv_allwithdraw);
        tv_confirm = $(R.id.tv_confirm);
        tv_allwithdraw.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

    }

    @Override
    public void initData() {
        getShopHeader();
        // The balance is displayed as text exactly as received, for example "12.50" becomes
        // "当前余额：12.50元".
        totalMoney=getIntent().getStringExtra("totalMoney");
        tv_total_money.setText("当前余额："+totalMoney+"元");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v) {
        // The three channel cases each select one label and clear the other two, so at most one
        // channel is highlighted.
        switch (v.getId()) {
            case R.id.ll_alipay:
                tv_alipay.setSelected(true);
                tv_wxpay.setSelected(false);
                tv_ICBC_pay.setSelected(false);
                type = 2;
                break;
            case R.id.ll_wxpay:
                tv_alipay.setSelected(false);
                tv_wxpay.setSelected(true);
                tv_ICBC_pay.setSelected(false);
                type = 1;
                break;
            case R.id.ll_ICBC_pay:
                tv_alipay.setSelected(false);
                tv_wxpay.setSelected(false);
                tv_ICBC_pay.setSelected(true);
                break;
            case R.id.tv_allwithdraw:
                // Puts the full balance string into the amount field, so the withdrawal sends that
                // exact text.
                et_money.setText(""+totalMoney);
                break;
            case R.id.tv_confirm:
                // Starts the bind check, password dialog, password check and withdraw chain; the
                // amount is read only at the end of the chain.
                isBindPayPassword();
                break;
            default:
                break;
        }
    }


    /**
     * Posts the withdrawal using the channel from type and the amount string given by
     * checkPayPassword.
     */
    private void withDraw(String money){
        Map<String,Object> map=new HashMap<>();
        // Concatenating with "" turns the brand into a String before it goes into the map.
        map.put("device",""+ DeviceUtils.getBrand());
        map.put("payType",type);
        map.put("type",withdrawType);
        map.put("money",money);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.withdraw;
        MyLog.e("zz","withDraw url="+url);
        // Uses the inherited httpUtils and shows mProgressDialog from onStart until either
        // onSuccess or onError dismisses it.
        httpUtils.post(this, url,map, new HttpUtils.HttpCallback() {
            @Override
            public void onStart() {
                if (mProgressDialog != null) {
                    mProgressDialog.show();
                }
            }

            @Override
            public void onSuccess(String data) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                MyLog.e("zz","withDraw data="+data);

                try {
                    Gson gson = new Gson();
                    ComonOperationEntity entity = gson.fromJson(data, ComonOperationEntity.class);
                    // On success the server message is toasted and the screen closes.
                    if(entity.getErrcode() == 0) {
                        ToastUtil.showShortToast(entity.getMsg());
                        finish();
                    }else{//失败时弹窗提示，确认后跳转提现页面
                        // Left button closes this screen; right button opens WithdrawalsActivity
                        // on top of it without finishing it.
                        DialogHelper.showConfirmDialog(SBStoreWithdrawActivity.this, entity.getMsg(), "取消", "确认", new DialogHelper.LeftButtonClicked() {
                            @Override
                            public void onLeftButtonClicked(View v) {
                                finish();
                            }
                        }, view -> {
                            startActivity(new Intent(SBStoreWithdrawActivity.this, WithdrawalsActivity.class));
                        });
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String data) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                // Any transport error shows the generic network_error string.
                showToast(R.string.network_error);
            }
        });
    }

    /**
     * 门店标题信息接口
     */
    private void getShopHeader() {
        // No progress dialog is shown for this request.
        String shopHeaderUrl = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.getShopHeader;
        httpUtils.get(shopHeaderUrl, this, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("dz", "getDefaultAddress=" + data);
                Gson gson = new Gson();
                ShopHeaderEntity shopHeaderEntity = gson.fromJson(data, ShopHeaderEntity.class);
                // Header views are filled only when errcode is 0; otherwise they keep their layout
                // defaults.
                if (shopHeaderEntity.getErrcode() == 0) {
                    // Circle-cropped avatar, with no_banner used both while loading and when
                    // loading fails.
                    Glide.with(SBStoreWithdrawActivity.this)
                            .load(shopHeaderEntity.getRes().getMain_img())
                            .apply(new RequestOptions().circleCrop()
                                    .error(R.mipmap.no_banner)
                                    .placeholder(R.mipmap.no_banner))
                            .into(user_avator);
                    tv_store_name.setText(shopHeaderEntity.getRes().getShop_name());
                    // The store number field is always cleared.
                    tv_NO.setText("");
                    tv_time.setText("入驻时间："+shopHeaderEntity.getRes().getReg_time());
                }
            }

        });
    }


    private void isBindPayPassword() {
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.isBindPayPassword;

        // A fresh HttpUtils instance and no onStart override, so no progress dialog appears during
        // the check.
        new HttpUtils().get(url, this, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    MyLog.e("sb", "isBindPayPassword-" + data);
                    Gson gson = new Gson();
                    BindPayPasswordEntity bindPayPasswordEntity = gson.fromJson(data, BindPayPasswordEntity.class);
                    if (bindPayPasswordEntity.getErrcode() == 0) {
                        // is_bind 1 opens the password dialog and 0 offers binding; any other
                        // value leaves the screen unchanged.
                        if (bindPayPasswordEntity.res.is_bind == 1) {
                            payDialog();
                        } else if (bindPayPasswordEntity.res.is_bind == 0) {
                            // The first button does nothing extra; the second opens
                            // BindPayActivity so the user can set a pay password.
                            DialogHelper.showIsBindPayPasswordDialog(SBStoreWithdrawActivity.this, view -> {
                            }, view -> {
                                startActivity(new Intent(SBStoreWithdrawActivity.this, BindPayActivity.class));
                            });
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 支付窗口
     */
    public void payDialog() {
        // Each confirm press builds a new dialog, so no state carries over between attempts.
        final PayPassDialog payPassDialog = new PayPassDialog(this);
        payPassDialog.getPayViewPass().setPayClickListener(new PayPassView.OnPayClickListener() {
            @Override
            public void onPassFinish(String passContent) {
                // The dialog closes before the check runs; if the check fails only a toast
                // appears, and the user must press confirm again.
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

    private void checkPayPassword(String pass_password) {

        Map<String,Object> map=new HashMap<>();
        // The entered password goes out as the pay_password form field.
        map.put("pay_password",pass_password);

        String checkPayPassword = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.checkPayPassword;
        new HttpUtils().post(this,checkPayPassword, map,new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    MyLog.e("sb", "isBindPayPassword-" +data);
                    Gson gson = new Gson();
                    // Parsed as IndexProfitEntity, but only errcode and msg are used.
                    IndexProfitEntity indexProfitEntity = gson.fromJson(data, IndexProfitEntity.class);
                    if (indexProfitEntity.getErrcode() == 0){
                        // The amount is read now, so whatever et_money holds when the check
                        // succeeds is what gets withdrawn.
                        withDraw(et_money.getText().toString());
                    }else{
                        ToastUtil.showLongToast(indexProfitEntity.getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
