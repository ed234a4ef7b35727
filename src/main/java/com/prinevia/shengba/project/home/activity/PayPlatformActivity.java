/*
 * Lets the user pay a shop: it loads the shop's picture and name from the server, takes an amount,
 * optionally applies red packets picked on another screen, and pays through WeChat (payType 1) or
 * Alipay (payType 2). The amount box, the red-packet result and setMoneyShow share currentMoney,
 * currentRedPackageMoney and finalPayPrice, and the pay button shows the result. Tapping pay
 * disables the button, asks the server for a consume order, then hands off to WixPay or runs the
 * Alipay PayTask on a worker thread whose result comes back through mHandler. Success opens
 * ZZPayResultActivity and closes this screen; failure paths re-enable the button.
 */
package com.prinevia.shengba.project.home.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.widget.dialog.DialogHelper;
import com.prinevia.shengba.R;
import com.prinevia.shengba.alipay.PayResult;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.base.app.MyApplication;
import com.prinevia.shengba.project.common.activity.ZZPayResultActivity;
import com.prinevia.shengba.project.common.entity.AliPay;
import com.prinevia.shengba.project.common.entity.WixPay;
import com.prinevia.shengba.project.common.entity.ZZWXPay;
import com.prinevia.shengba.project.home.entity.PayCodeEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class PayPlatformActivity extends BaseActivity {
    /**
     * Static reference to the most recently created instance of this screen; it is set in initView
     * and never cleared here.
     */
    public static PayPlatformActivity instance;

    private ImageButton ivBack;
    private TextView tv_title;
    private SimpleDraweeView img;
    private TextView tv_store_name;
    private EditText et_money;
    private LinearLayout ll_red_reduce;
    private TextView tv_avail_money;
    private LinearLayout ll_alipay;
    private LinearLayout ll_wxpay;
    private TextView tv_alipay;
    private TextView tv_wxpay;
    private TextView tv_pay;
    /**
     * 1 selects wxPay and 2 selects alipay in the pay button's handler; the same number is sent as
     * pay_type. The default of 1 matches the WeChat row being pre-selected in initView.
     */
    private int payType=1;
    private String shopId="";
    private String shopName="";
    private String shopAvator= "";//商铺头像
    private String order_id= "";
    /**
     * Ids returned by the red-packet screen, sent as redpack_ids; an empty string means no packet
     * was chosen.
     */
    private String redpackIds="";
    private double currentMoney=0.0;//当前输入框金额
    private double currentRedPackageMoney=0.0;//当前选定的红包数
    /**
     * Only setMoneyShow assigns this, and it never goes below 0. It is stored as the current pay
     * money for WeChat and sent as money to the result screen after an Alipay success.
     */
    private double finalPayPrice=0.0;//最终金额

    @Override
    public void initView() {
        instance = this;
        ivBack = $(R.id.ivBack);
        ivBack.setOnClickListener(v ->finish());
        tv_title=$(R.id.tv_header_title);
        tv_title.setText("向商家付款");
        img=$(R.id.img);
        tv_store_name=$(R.id.tv_store_name);
        et_money=$(R.id.et_money);
        ll_red_reduce=$(R.id.ll_red_reduce);
        tv_avail_money=$(R.id.tv_avail_money);
        ll_alipay=$(R.id.ll_alipay);
        ll_wxpay=$(R.id.ll_wxpay);
        tv_alipay=$(R.id.tv_alipay);
        tv_wxpay=$(R.id.tv_wxpay);
        // WeChat starts selected so the UI agrees with payType's default of 1.
        tv_wxpay.setSelected(true);
        tv_pay=$(R.id.tv_pay);
    }

    @Override
    public void initData() {
        shopId=getIntent().getStringExtra("shopId");
        getPayInfo();
    }

    @Override
    public void initListener() {
        ll_alipay.setOnClickListener(view -> {
            hideKeyboard(new Handler(),10);
            tv_alipay.setSelected(true);
            tv_wxpay.setSelected(false);
            // The ll_wxpay listener below must set payType back to 1, because these two listeners
            // are the only place the choice changes.
            payType=2;
        });
        ll_wxpay.setOnClickListener(view -> {
            hideKeyboard(new Handler(),10);
            tv_alipay.setSelected(false);
            tv_wxpay.setSelected(true);
            payType=1;
        });
        ll_red_reduce.setOnClickListener(view->{
            Intent it=new Intent(PayPlatformActivity.this,PayPlatformChooseRedpackActivity.class);
            it.putExtra("shopId",shopId);
            // The same request code is matched in onActivityResult to pick up the chosen ids and
            // amount.
            PayPlatformActivity.this.startActivityForResult(it,PayPlatformChooseRedpackActivity.chooseRedpack);
        });
        tv_pay.setOnClickListener(view -> {
            hideKeyboard(new Handler(),10);
            // The button stays disabled until an error, a failed pay result or a dismissed dialog
            // re-enables it, so repeated taps do not create more orders while one is pending.
            tv_pay.setClickable(false);
            if(finalPayPrice<0){
                AppUtils.makeToast(this,"请输入正确的金额");
                return;
            }
            if(payType==1){
                wxPay();
            }else if(payType==2){
                alipay();
            }
        });
        // All three callbacks recompute, but beforeTextChanged sees the old text, so its value is
        // overwritten by the later two. Only afterTextChanged handles an empty box: clearing "5"
        // skips the first two, then sets currentMoney to 0.0 and shows a zero total.
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(!TextUtils.isEmpty(charSequence.toString())){
                    currentMoney=parseMoney(charSequence.toString());
                    setMoneyShow();
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(!TextUtils.isEmpty(charSequence.toString())){
                    currentMoney=parseMoney(charSequence.toString());
                    setMoneyShow();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(!TextUtils.isEmpty(editable.toString())){
                    currentMoney=parseMoney(editable.toString());
                    setMoneyShow();
                }else{
                    currentMoney=0.0;
                    setMoneyShow();
                }
            }
        });
    }

    /** 输入框金额：只有小数点等不成数的内容按 0 计 */
    private static double parseMoney(String text) {
        // For example "12.5" gives 12.5, while "." throws and falls through to 0.0.
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * When the red packets do not exceed the amount, the amount minus the packets is shown and
     * charged. For example 10 with 3 gives "确认支付：7.0元" and "-3.0元". Otherwise the discount shown
     * is capped at the amount: 10 with 15 gives a total of 0 and "-10.0元". The label goes through
     * sub, so 0.3 − 0.1 prints 0.2.
     */
    private void setMoneyShow(){
        if(currentMoney-currentRedPackageMoney>=0){
            tv_pay.setText("确认支付：" + sub(currentMoney,currentRedPackageMoney) + "元");
            tv_avail_money.setText("-" + currentRedPackageMoney + "元");
            finalPayPrice=currentMoney-currentRedPackageMoney;
        }else{
            tv_pay.setText("确认支付：" + 0 + "元");
            tv_avail_money.setText("-" + currentMoney + "元");
            finalPayPrice=0;
        }
    }

    /**
     * 提供精确的减法运算。
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static double sub(double v1, double v2) {
        // Double.toString yields the short decimal form, for example "0.1", so BigDecimal
        // subtracts the decimal digits and not the binary expansion; the difference is converted
        // back to a double.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any return that carries data replaces the selection; a
        // return with null data keeps the earlier ids and amount.
        if (requestCode == PayPlatformChooseRedpackActivity.chooseRedpack && data != null) {
            String ids=data.getStringExtra("ids");//选中的红包id
            if(!TextUtils.isEmpty(ids)){
                redpackIds=ids;
            }else{
                redpackIds="";
            }
            // A missing amount extra counts as 0.0, which removes any discount.
            currentRedPackageMoney=data.getDoubleExtra("redPackageAmount",0.0);//红包总金额
            // Recomputing here keeps the button label and finalPayPrice in step with the new
            // discount.
            setMoneyShow();
        }
    }

    /**
     * 商家二维码信息
     */
    public void getPayInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("shop_id", shopId);
        // The shop id from the launching intent is the only parameter; a null id is put into the
        // map as is.
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.payInfo;
        MyLog.e("php", "url=" + url);
        httpUtils.post(this, url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("zz", "getPayInfo  data=" + data);
                // The try also covers a null res, since its getters are called without a check;
                // any exception is only printed, and the layout's defaults stay.
                try {
                    PayCodeEntity codeEntity = new Gson().fromJson(data, PayCodeEntity.class);
                    // Only errcode 0 fills the views, and a blank image or name leaves that view
                    // untouched.
                    if (codeEntity.getErrcode() == 0) {
                        if (!TextUtils.isEmpty(codeEntity.getRes().getMain_img())) {
                            // The image is cropped to a circle, and no_banner shows while loading
                            // and if loading fails.
                            Glide.with(PayPlatformActivity.this).load(codeEntity.getRes().getMain_img()).apply(new RequestOptions().circleCrop().placeholder(R.mipmap.no_banner).error(R.mipmap.no_banner)).into(img);
                        }
                        if (!TextUtils.isEmpty(codeEntity.getRes().getShop_name())) {
                            tv_store_name.setText(codeEntity.getRes().getShop_name());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request is ignored, so the shop picture and name keep their layout
            // defaults.
            @Override
            public void onError(String msg) {

            }
        });
    }

    private void wxPay() {
        MyLog.e("sb","shopId-->"+shopId);
        Map<String, Object> params = new HashMap<>();
        params.put("redpack_ids",redpackIds);
        params.put("shop_id",shopId);
        // The typed amount goes to the server before the discount, together with redpack_ids;
        // finalPayPrice is not sent.
        params.put("money",currentMoney);
        params.put("pay_type", 1);
        MyLog.e("sb","map-->"+params.toString());
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.createConsumeOrder;
        MyLog.e("sb","url-->"+url);
        httpUtils.post(this, url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String data) {
                MyLog.e("pay", "wxPay  data=" + data);
                ZZWXPay zzwxPay = new Gson().fromJson(data, ZZWXPay.class);
                // errcode 0 means an order exists and must be paid in WeChat. Amount, order id and
                // shop id are saved on the application object so they are still there after the
                // hand-off.
                if (zzwxPay.getErrcode() == 0) {
                    WixPay wixPay = new WixPay(PayPlatformActivity.this, zzwxPay);
                    order_id=zzwxPay.getRes().getId();
                    MyApplication application = (MyApplication) getApplication();
                    application.setCurrentPayMoney(finalPayPrice + "");
                    application.setCurrentPayType(0);
                    application.setOrderId(order_id);
                    application.setShopId(shopId + "");
                    // A true return only shows a toast and leaves the pay button disabled; a false
                    // return shows the server message, and the button comes back only when its
                    // cancel button is pressed.
                    boolean isSucc = wixPay.wxPay();
                    if (isSucc) {
                        AppUtils.makeToast(PayPlatformActivity.this, "生成订单成功，请支付");
                    } else {
                        DialogHelper.showResultDialog(PayPlatformActivity.this, zzwxPay.getMsg(), "取消", "", new DialogHelper.LeftButtonClicked() {
                            @Override
                            public void onLeftButtonClicked(View view) {
                                tv_pay.setClickable(true);
                            }
                        });
                    }
                } else if (zzwxPay.getErrcode() == 1) {
                    order_id=zzwxPay.getRes().getId();
                    AppUtils.makeToast(PayPlatformActivity.this, "支付成功");
                    tv_pay.setClickable(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(PayPlatformActivity.this, ZZPayResultActivity.class);
                            intent.putExtra("type", "0");// 向店主付款为0
                            intent.putExtra("name", "");// 向店主付款为空
                            intent.putExtra("money", "0");
                            intent.putExtra("shopId", shopId);
                            intent.putExtra("order_id", order_id);
                            startActivity(intent);
                            finish();
                        }
                    }, 50);
                } else {
                    DialogHelper.showResultDialog(PayPlatformActivity.this, zzwxPay.getMsg(), "取消", "",

                            new DialogHelper.LeftButtonClicked() {
                                @Override
                                public void onLeftButtonClicked(View view) {
                                    tv_pay.setClickable(true);
                                }
                            });
                }
            }

            @Override
            public void onError(String msg) {
                // A network failure re-enables the button at once so the user can retry.
                AppUtils.makeToast(PayPlatformActivity.this, "网络错误，请稍后再试");
                tv_pay.setClickable(true);
            }
        });
    }
    /**
     * Tag for the message the Alipay worker thread sends; mHandler ignores any other what value.
     */
    private static final int SDK_PAY_FLAG = 1;

    private void alipay() {
        Map<String, Object> params = new HashMap<>();
        params.put("redpack_ids",redpackIds);
        params.put("shop_id",shopId);
        params.put("money",currentMoney);
        params.put("pay_type", 2);
        MyLog.e("sb","map-->"+params.toString());
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.createConsumeOrder;
        MyLog.e("sb","url-->"+url);
        httpUtils.post(this, url, params, new HttpUtils.HttpCallback() {

            @Override
            public void onSuccess(String data) {
                MyLog.e("alipay", "data===" + data);
                AliPay alipay = new Gson().fromJson(data, AliPay.class);
                // The order id is read before errcode is checked, and a null res gives "", so the
                // application object gets an id for every outcome.
                order_id = alipay.getRes() == null ? "" : alipay.getRes().getId();
                MyApplication application = (MyApplication) getApplication();
                application.setOrderId(order_id + "");
                application.setShopId(shopId + "");
                application.setCurrentPayType(0);
                if (alipay.getErrcode() == 0) {
                    // This string is the order that PayTask.payV2 consumes; an empty one means
                    // nothing can be paid.
                    final String orderInfo = alipay.getRes().getPayinfo();   // 订单信息
                    if (!TextUtils.isEmpty(orderInfo)) {
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(PayPlatformActivity.this);
                                // payV2 blocks until the user leaves the Alipay flow, which is why
                                // it runs on a new Thread; true asks the SDK to show its loading
                                // indicator.
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                MyLog.e("alipay", result.toString());
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                // Views cannot be touched from the worker thread, so the result
                                // map is sent to mHandler, which runs on the main thread.
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {
                        DialogHelper.showResultDialog(PayPlatformActivity.this, alipay.getMsg(), "取消", "",

                                new DialogHelper.LeftButtonClicked() {
                                    @Override
                                    public void onLeftButtonClicked(View view) {
                                        tv_pay.setClickable(true);
                                    }
                                });
                        // Here the button is re-enabled straight away as well as on cancel, unlike
                        // the other dialog branches.
                        tv_pay.setClickable(true);
                    }
                } else if (alipay.getErrcode() == 1) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(PayPlatformActivity.this, ZZPayResultActivity.class);
                            intent.putExtra("type", "0");// 向店主付款为0
                            intent.putExtra("name", "");// 向店主付款为空
                            intent.putExtra("money", "0");
                            intent.putExtra("shopId", shopId);
                            intent.putExtra("order_id", order_id);
                            startActivity(intent);
                            finish();
                        }
                    }, 50);
                } else {
                    DialogHelper.showResultDialog(PayPlatformActivity.this, alipay.getMsg(), "取消", "",

                            new DialogHelper.LeftButtonClicked() {
                                @Override
                                public void onLeftButtonClicked(View view) {
                                    tv_pay.setClickable(true);
                                }
                            });
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(String msg) {
                // Same retry path as the WeChat request.
                AppUtils.makeToast(PayPlatformActivity.this, "网络错误，请稍后再试");
                tv_pay.setClickable(true);
            }

        });
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and may update
     * views and start activities.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                // The raw map from payV2 is wrapped so its resultStatus can be read.
                PayResult result = new PayResult((Map<String, String>) msg.obj);
                result.getResult();//同步返回需要验证的信息
                String resultStatus = result.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(PayPlatformActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(PayPlatformActivity.this, ZZPayResultActivity.class);
                    intent.putExtra("type", "0");// 向店主付款为0
                    intent.putExtra("name", "");// 向店主付款为空
                    // Unlike the errcode 1 branches, which send "0", a confirmed Alipay payment
                    // passes the discounted total.
                    intent.putExtra("money", finalPayPrice + "");
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("shopId", shopId);
                    startActivity(intent);
                    finish();
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    Toast.makeText(PayPlatformActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    // Any status other than "9000", including a cancel, re-enables the button so
                    // the user can try again.
                    tv_pay.setClickable(true);
                }
            }
        }

        ;
    };


    @Override
    public int getLayoutResId() {
        // The layout must contain every id looked up in initView, or those lookups return null.
        return R.layout.activity_pay_platform;
    }
}
