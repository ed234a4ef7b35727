/*
 * Places a single-product mall order and pays for it with WeChat or Alipay. initData reads the
 * product, quantity and flash-sale flag from the launching Intent. setBuyNowShowUser works out a
 * two-decimal total from unit price times quantity plus postage. The default delivery address
 * loads once, on the first onResume. Address and red-packet choices come back through
 * onActivityResult and update saId, redpackIds and the displayed amount. Submitting needs an
 * address, then posts the order with the chosen payType; Alipay's blocking SDK call runs on a
 * worker thread and reports back through mHandler.
 */
package com.prinevia.shengba.project.mall.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.FrescoLoadUntil;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.utils.SharePreUtils;
import com.prinevia.mighty.widget.dialog.DialogHelper;
import com.prinevia.shengba.R;
import com.prinevia.shengba.alipay.PayResult;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.base.app.MyApplication;
import com.prinevia.shengba.base.widget.mystyle.MProgressDialog;
import com.prinevia.shengba.project.common.activity.ZZPayResultActivity;
import com.prinevia.shengba.project.common.entity.AliPay;
import com.prinevia.shengba.project.common.entity.WixPay;
import com.prinevia.shengba.project.common.entity.ZZWXPay;
import com.prinevia.shengba.project.home.activity.PayPlatformChooseRedpackActivity;
import com.prinevia.shengba.project.mall.bean.OnlineGoodsDetailEntity;
import com.prinevia.shengba.project.mall.bean.SBDefaultAddressEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

/**
 * Description：商城提交订单
 *
 */
public class SBCommitProductOrderActivity extends BaseActivity {
    //选择收货地址
    public static final int chooseAddress = 100;
    private ImageButton ivBack;
    private RelativeLayout rl_back;

    /**
     * Message.what tag set by the Alipay worker thread, so mHandler knows that msg.obj holds the
     * SDK's result map.
     */
    private static final int SDK_PAY_FLAG = 1;


    private SimpleDraweeView iv_single_product_image;   //商品图片
    private TextView tv_single_product_name;  //商品名
    private TextView tv_price;
    private TextView tv_count;
    private TextView tv_shipfee;    //运费
    private TextView tv_choose_count;
    private TextView tv_avail_money;    //红包抵扣金额
    private LinearLayout ll_red_reduce; //抵扣按钮
    private TextView tv_total_count;
    private EditText et_comment;
    private LinearLayout ll_alipay, ll_wxpay;
    private TextView tv_alipay, tv_wxpay;
    private TextView tv_final_pay_price;   //最终支付金额
    private TextView tv_commit; //提交订单
    private TextView tv_max_can_use_plate_coupon;

    private TextView tv_choose_reduce;
    private TextView tv_choose_add;

    private LinearLayout ll_user_add_info;  //用户信息
    private LinearLayout ll_no_address; //没有地址信息时展示的布局

    //用户信息部分
    private TextView tv_user_name;  //用户名
    private TextView tv_user_phone; //用户电话
    private TextView tv_user_add;   //收货地址


    /**
     * Starts at 1 to match tv_wxpay being preselected in initView. onClick switches it between 1
     * and 2, and tv_commit picks wxPay or alipay from it.
     */
    private int payType = 1;    //1：微信，2：支付宝
    private OnlineGoodsDetailEntity goodInfo;
    private boolean ifSecondsSkill = false; //是否是秒杀商品
    private MProgressDialog mMProgressDialog;
    /**
     * Quantity from the Count extra, default 1. It is multiplied into totalPayPrice, shown in the
     * count labels and sent as num.
     */
    private int count = 1;
    /**
     * Unit price as a string already rounded to two places, e.g. "12.50".
     */
    private String productPrice = "";
    private String productPostage = "";
    /**
     * Raw unit price string from the entity, not rounded. setMoneyShow parses it again when a red
     * packet exceeds the total.
     */
    private String afterPrice = "";
    /**
     * Postage plus price times count, rounded half-up to cents. This is the base that setMoneyShow
     * subtracts the red-packet amount from.
     */
    private double totalPayPrice = 0;
    /**
     * Product id taken from the entity and sent as goods_id. It stays 0 if no GoodInfo extra
     * arrived.
     */
    private int productid = 0;
    /**
     * -1 means no delivery address has been chosen yet. Submitting is refused until
     * getDefaultAddress or the address picker sets a real id.
     */
    private int saId = -1;

    //红包抵扣
    private String redpackIds = "";
    private double currentRedPackageMoney = 0;
    /**
     * Amount after the red-packet deduction. WeChat ordering stores it on MyApplication, and the
     * Alipay success path passes it as money.
     */
    private double finalPayPrice = 0;
    /**
     * Assigned to the current activity in initView, so it refers to the most recently initialised
     * instance.
     */
    public static SBCommitProductOrderActivity instance;

    @Override
    public void initView() {
        instance = this;
        ivBack = $(R.id.iv_back);
        ivBack.setOnClickListener(view -> finish());
        ll_user_add_info = $(R.id.ll_user_add_info);
        ll_no_address = $(R.id.ll_no_address);
        tv_user_name = $(R.id.tv_user_name);
        tv_user_phone = $(R.id.tv_user_phone);
        tv_user_add = $(R.id.tv_user_add);
        iv_single_product_image = $(R.id.iv_single_product_image);
        tv_single_product_name = $(R.id.tv_single_product_name);
        tv_price = $(R.id.tv_price);
        tv_count = $(R.id.tv_count);
        tv_shipfee = $(R.id.tv_shipfee);
        tv_choose_reduce = $(R.id.tv_choose_reduce);
        tv_choose_count = $(R.id.tv_choose_count);
        tv_choose_add = $(R.id.tv_choose_add);
        ll_red_reduce = $(R.id.ll_red_reduce);
        tv_total_count = $(R.id.tv_total_count);
        et_comment = $(R.id.et_comment);
        tv_avail_money = $(R.id.tv_avail_money);
        tv_max_can_use_plate_coupon = $(R.id.tv_max_can_use_plate_coupon);
        ll_alipay = $(R.id.ll_alipay);
        ll_wxpay = $(R.id.ll_wxpay);
        tv_alipay = $(R.id.tv_alipay);
        tv_wxpay = $(R.id.tv_wxpay);
        // Marks WeChat as the selected option so the UI agrees with the default payType of 1.
        tv_wxpay.setSelected(true);
        tv_final_pay_price = $(R.id.tv_final_pay_price);
        tv_commit = $(R.id.tv_commit);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sb_commit_product_order;
    }

    @Override
    public void initData() {
        // GoodInfo must be a Serializable OnlineGoodsDetailEntity. Without it the product section
        // stays unfilled and every amount stays 0.
        goodInfo = (OnlineGoodsDetailEntity) getIntent().getSerializableExtra("GoodInfo");
        count = getIntent().getIntExtra("Count", 1);  //商品数量
        ifSecondsSkill = getIntent().getBooleanExtra("ifSecondsSkill", false);
        if (goodInfo != null) {
            setBuyNowShowUser(goodInfo);
        }
    }

    /**
     * 设置即时购买的用户信息
     */
    private void setBuyNowShowUser(OnlineGoodsDetailEntity goodInfo) {
        // getRes() is dereferenced right away, so the entity must carry a ResBean.
        OnlineGoodsDetailEntity.ResBean res = goodInfo.getRes();
        productid = res.getId();
        FrescoLoadUntil.displayImage(iv_single_product_image, res.getMain_img());
        if (!TextUtils.isEmpty(res.getGoods_name())) {
            tv_single_product_name.setText(res.getGoods_name());
        }
        // Both labels are filled from count as it stands after initData. No code here changes
        // count later.
        tv_count.setText("×" + count);
        tv_total_count.setText("共" + count + "件,");

        // The flash-sale and regular branches run the same steps, so ifSecondsSkill does not
        // change any amount here.
        if (ifSecondsSkill) {

            String priceS = res.getPrice();
            // The price string must be numeric, because new BigDecimal throws otherwise. setScale
            // pads or rounds it to cents, e.g. "12.5" becomes 12.50.
            BigDecimal big_productPrice = new BigDecimal(priceS).setScale(2, RoundingMode.HALF_UP);
            tv_price.setText("" + big_productPrice);
            productPrice = big_productPrice + "";

            // Postage is turned into text first, so whatever type getPostage returns is parsed
            // from its string form.
            priceS = "" + res.getPostage();
            BigDecimal big_productPostage = new BigDecimal(priceS).setScale(2, RoundingMode.HALF_UP);
            tv_shipfee.setText("￥" + big_productPostage);
            productPostage = big_productPostage + "";

            afterPrice = goodInfo.getRes().getPrice();
            // Uses the unrounded price string. Example: price "12.5", count 3, postage 6.00 gives
            // 6.0 + 37.5 = 43.5.
            totalPayPrice = big_productPostage.doubleValue() + Double.parseDouble(res.getPrice() + "") * count;
            // new BigDecimal(double) takes the exact binary value, and half-up rounding trims it
            // to cents. For example 0.30000000000000004 becomes 0.30, and 43.5 is shown as 43.50.
            BigDecimal big_totalPayPrice = new BigDecimal(totalPayPrice).setScale(2, RoundingMode.HALF_UP);
            totalPayPrice = big_totalPayPrice.doubleValue();
            // The final price equals the total until a red packet is picked and setMoneyShow runs.
            finalPayPrice = totalPayPrice;
            tv_final_pay_price.setText("" + big_totalPayPrice);

        } else {
            String priceS = res.getPrice();
            BigDecimal big_productPrice = new BigDecimal(priceS).setScale(2, RoundingMode.HALF_UP);
            tv_price.setText("" + big_productPrice);
            productPrice = big_productPrice + "";

            priceS = "" + res.getPostage();
            BigDecimal big_productPostage = new BigDecimal(priceS).setScale(2, RoundingMode.HALF_UP);
            tv_shipfee.setText("￥" + big_productPostage);
            productPostage = big_productPostage + "";

            afterPrice = goodInfo.getRes().getPrice();
            totalPayPrice = big_productPostage.doubleValue() + Double.parseDouble(res.getPrice() + "") * count;
            BigDecimal big_totalPayPrice = new BigDecimal(totalPayPrice).setScale(2, RoundingMode.HALF_UP);
            totalPayPrice = big_totalPayPrice.doubleValue();
            finalPayPrice = totalPayPrice;
            tv_final_pay_price.setText("" + big_totalPayPrice);
        }
    }

    /**
     * Makes getDefaultAddress run on the first onResume only. Later resumes, such as coming back
     * from the address picker, keep the address set through onActivityResult instead of replacing
     * it with the server default.
     */
    private boolean isFirstLoadAddress = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstLoadAddress) {  //只在首次进入页面时读取
            isFirstLoadAddress = false;
            getDefaultAddress();
        }
    }

    /**
     * 获取默认收货地址
     */
    private void getDefaultAddress() {
        // The user id is read from shared preferences and added as the uid query parameter.
        String uid = "?uid=" + SharePreUtils.getConfig(ConstantUtils.CONSTS.userId, SBCommitProductOrderActivity.this);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.defaultAddress + uid;
        httpUtils.get(url, SBCommitProductOrderActivity.this, new HttpUtils.HttpCallback() {

            @Override
            public void onSuccess(String data) {
                MyLog.e("dz", "getDefaultAddress=" + data);
                // Only errcode 0 changes the layout. Any other code leaves both address sections
                // as they are, and saId stays as it was.
                SBDefaultAddressEntity addressEntity = new Gson().fromJson(data, SBDefaultAddressEntity.class);
                if (addressEntity.getErrcode() == 0) {  //成功
                    // A null res and an empty address_detail both show the no-address placeholder
                    // and leave saId at -1, so the order cannot be submitted.
                    if (addressEntity.getRes() != null) {
                        SBDefaultAddressEntity.ResBean address = addressEntity.getRes();
                        if (address != null) {
                            if (TextUtils.isEmpty(address.getAddress_detail())) { //没有地址信息
                                ll_user_add_info.setVisibility(View.GONE);
                                ll_no_address.setVisibility(View.VISIBLE);
                            } else { //地址信息不为空
                                ll_no_address.setVisibility(View.GONE);
                                ll_user_add_info.setVisibility(View.VISIBLE);
                                // saId is set only on this branch, where a non-empty detail
                                // address exists.
                                saId = address.getId();
                                // Province, city, region and detail are joined with no separators
                                // for the single address line.
                                String add = address.getProvince() + address.getCity() + address.getRegion() + address.getAddress_detail();
                                if (!TextUtils.isEmpty(address.getName()))
                                    tv_user_name.setText(address.getName());   //用户名赋值
                                if (!TextUtils.isEmpty(address.getPhone()))
                                    tv_user_phone.setText(address.getPhone()); //用户电话赋值
                                if (!TextUtils.isEmpty(add))
                                    tv_user_add.setText(add);   //用户地址赋值
                            }
                        } else {
                            ll_user_add_info.setVisibility(View.GONE);
                            ll_no_address.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ll_user_add_info.setVisibility(View.GONE);
                        ll_no_address.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void initListener() {
        // The activity is the click listener for every row here. Both address rows open the same
        // picker.
        ll_no_address.setOnClickListener(this);
        ll_user_add_info.setOnClickListener(this);
        ll_red_reduce.setOnClickListener(this);
        ll_alipay.setOnClickListener(this);
        ll_wxpay.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
    }

    /**
     * Handles results by request code only. resultCode is logged but not checked, so a missing
     * data Intent is the only case treated as "nothing chosen".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyLog.e("sb", "requestCode--->" + requestCode);
        MyLog.e("sb", "resultCode--->" + resultCode);
        MyLog.e("sb", "data--->" + data);

        switch (requestCode) {
            case chooseAddress: //选择收货地址后
                if (data == null) break;
                String add = data.getStringExtra("address");
                // An empty address string leaves the current address untouched.
                if (!TextUtils.isEmpty(add)) {
                    ll_user_add_info.setVisibility(View.VISIBLE);
                    ll_no_address.setVisibility(View.GONE);
                    String mobile = data.getStringExtra("Mobile");    //手机号码
                    String consignee = data.getStringExtra("Consignee");  //收货人姓名
                    // The new address is applied only when SAId is present. Without it the info
                    // row is still made visible, but its text and saId keep their previous values.
                    if (data.getIntExtra("SAId", -1) != -1) {
                        saId = data.getIntExtra("SAId", -1);
                        tv_user_add.setText(add);  //收货人地址
                        tv_user_name.setText(consignee);   //收货人名字
                        tv_user_phone.setText(mobile); //收货人电话
                    }
                }
                break;
            case PayPlatformChooseRedpackActivity.chooseRedpack:  //选择红包后
                if (data != null) {
                    String ids = data.getStringExtra("ids");  //用于之后提交使用
                    // A null ids extra is stored as an empty string, so redpack_ids is never sent
                    // as null.
                    redpackIds = TextUtils.isEmpty(ids) ? "" : ids;
                    // Defaults to 0 when the picker sends no amount. setMoneyShow then shows the
                    // full total again.
                    currentRedPackageMoney = data.getDoubleExtra("redPackageAmount", 0); //当前选中的红包可抵扣金额
                    setMoneyShow(); //设置金额的展示
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_no_address: //点击没有设置收货地址后
                Intent intent = new Intent(SBCommitProductOrderActivity.this, ReceiverAddressActivity.class);
                startActivityForResult(intent, chooseAddress);
                break;
            case R.id.ll_user_add_info: //点击地址栏
                Intent intent1 = new Intent(SBCommitProductOrderActivity.this, ReceiverAddressActivity.class);
                startActivityForResult(intent1, chooseAddress);
                break;
            case R.id.ll_red_reduce:   //点击抵扣
                Intent intent2 = new Intent(SBCommitProductOrderActivity.this, PayPlatformChooseRedpackActivity.class);
                // Passes shopId as the string "0". The picker's answer arrives in onActivityResult
                // under chooseRedpack.
                intent2.putExtra("shopId", "0");
                startActivityForResult(intent2, PayPlatformChooseRedpackActivity.chooseRedpack);
                break;
            case R.id.ll_alipay:   //点击支付宝
                tv_alipay.setSelected(true);
                tv_wxpay.setSelected(false);
                payType = 2;
                break;
            case R.id.ll_wxpay:    //点击微信
                tv_alipay.setSelected(false);
                tv_wxpay.setSelected(true);
                payType = 1;
                break;
            case R.id.tv_commit:   //点击提交
                // Blocks submission until an address id exists, whether from the default lookup or
                // from the picker.
                if (saId == -1) {
                    AppUtils.makeToast(SBCommitProductOrderActivity.this, "请选择收货地址");
                    return;
                }
                // payType only ever holds 1 or 2, set by the two payment rows.
                if (payType == 1) { //微信支付
                    wxPay();
                } else if (payType == 2) {  //支付宝支付
                    alipay();
                }
                break;

        }
    }

    /**
     * 微信支付
     */
    private void wxPay() {
        // The loading dialog is created here, shown in onStart and dismissed on every result path,
        // including errors.
        final Dialog loadingDialog = DialogHelper.createLoadingDialog(this, "waiting...");
        Map<String, Object> params = new HashMap<>();
        // Posts the order with pay_type 1. alipay posts the same keys with pay_type 2.
        params.put("redpack_ids", redpackIds);
        params.put("goods_id", productid);
        params.put("num", count);
        params.put("pay_type", 1);
        params.put("address_id", saId);
        MyLog.e("sb", "map-->" + params.toString());
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.createOrder;
        MyLog.e("sb", "url-->" + url);
        httpUtils.post(SBCommitProductOrderActivity.this, url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                if (loadingDialog != null) loadingDialog.show();
            }

            @Override
            public void onSuccess(String data) {
                try {
                    MyLog.e("pay", "wxPay  data=" + data);
                    Gson gson = new Gson();
                    ZZWXPay zzwxPay = gson.fromJson(data, ZZWXPay.class);
                    // Three outcomes: errcode 0 hands the response to WixPay to open WeChat, 1
                    // treats the order as already paid, and any other value shows the pay-result
                    // dialog.
                    if (zzwxPay.getErrcode() == 0) {
                        WixPay wixPay = new WixPay(SBCommitProductOrderActivity.this, zzwxPay);
                        // WixPay.wxPay() reports whether the WeChat request was started. This
                        // screen stays open either way.
                        if (wixPay.wxPay()) {   //生成订单成功
                            if (loadingDialog != null) loadingDialog.dismiss();
                            AppUtils.makeToast(SBCommitProductOrderActivity.this, "生成订单成功，请支付");
                            MyApplication myApplication = (MyApplication) getApplication();
                            // Records finalPayPrice as text, together with pay type 1, on
                            // MyApplication.
                            myApplication.setCurrentPayMoney(finalPayPrice + "");
                            myApplication.setCurrentPayType(1);

                        } else {  //生成订单失败
                            if (loadingDialog != null) loadingDialog.dismiss();
                            // Every failure path shows the same dialog, with empty strings and a
                            // left-button callback that does nothing.
                            DialogHelper.showPayResultDialog(SBCommitProductOrderActivity.this, "", "", "", new DialogHelper.LeftButtonClicked() {
                                @Override
                                public void onLeftButtonClicked(View v) {

                                }
                            });
                        }
                    } else if (zzwxPay.getErrcode() == 1) {  //支付成功
                        // On errcode 1 no WeChat call is made. MallBuyResultActivity opens with
                        // money "0", and this screen finishes.
                        if (loadingDialog != null) loadingDialog.dismiss();
                        AppUtils.makeToast(SBCommitProductOrderActivity.this, "支付成功");
                        Intent intent = new Intent(SBCommitProductOrderActivity.this, MallBuyResultActivity.class);
                        intent.putExtra("type", "1");
                        intent.putExtra("name", "");
                        intent.putExtra("money", "0");
                        startActivity(intent);
                        finish();

                    } else {
                        if (loadingDialog != null) loadingDialog.dismiss();
                        DialogHelper.showPayResultDialog(SBCommitProductOrderActivity.this, "", "", "", new DialogHelper.LeftButtonClicked() {
                            @Override
                            public void onLeftButtonClicked(View v) {

                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception from parsing or from WixPay ends here, so the loading dialog
                    // is always closed.
                    if (loadingDialog != null) loadingDialog.dismiss();
                    DialogHelper.showPayResultDialog(SBCommitProductOrderActivity.this, "", "", "", new DialogHelper.LeftButtonClicked() {
                        @Override
                        public void onLeftButtonClicked(View v) {

                        }
                    });
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String err) {
                // A network failure only shows a toast. The user stays on the screen and can
                // submit again.
                if (loadingDialog != null) loadingDialog.dismiss();
                AppUtils.makeToast(SBCommitProductOrderActivity.this, "网络错误，请稍后再试");
            }
        });
    }

    //支付宝支付
    private void alipay() {
        // Alipay flow: post the order with pay_type 2. On errcode 0, pass the returned payinfo
        // string to the Alipay SDK. On errcode 1 open ZZPayResultActivity directly. Any other code
        // shows the pay-result dialog.
        final Dialog loadingDialog = DialogHelper.createLoadingDialog(this, "waiting...");
        Map<String, Object> params = new HashMap<>();
        params.put("redpack_ids", redpackIds);
        params.put("goods_id", productid);
        params.put("num", count);
        params.put("pay_type", 2);
        params.put("address_id", saId);
        MyLog.e("sb", "map-->" + params.toString());
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.createOrder;
        MyLog.e("sb", "url-->" + url);
        httpUtils.post(SBCommitProductOrderActivity.this, url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onStart() {
                if (loadingDialog != null) loadingDialog.show();
            }

            @Override
            public void onSuccess(String data) {
                // Unlike wxPay, the loading dialog closes as soon as any response arrives, before
                // parsing.
                if (loadingDialog != null) loadingDialog.dismiss();
                Gson gson = new Gson();
                AliPay alipay = gson.fromJson(data, AliPay.class);
                if (alipay.getErrcode() == 0) {
                    // A missing or empty payinfo is reported with the same network-error toast.
                    final String orderInfo = alipay.getRes().getPayinfo();
                    if (!TextUtils.isEmpty(orderInfo)) {
                        MyLog.e("alipay", "aliPay===" + orderInfo);
                        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new
                        // thread, and its result map goes to mHandler on the main thread.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(SBCommitProductOrderActivity.this);
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                MyLog.e("alipay", result.toString());
                                // what = SDK_PAY_FLAG lets handleMessage recognise the message,
                                // and obj carries the raw result map for PayResult.
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();

                    } else
                        AppUtils.makeToast(SBCommitProductOrderActivity.this, "网络错误，请稍后再试");

                } else if (alipay.getErrcode() == 1) {  //支付成功
                    // The errcode 1 path opens ZZPayResultActivity with money "0", whereas the
                    // WeChat errcode 1 path opens MallBuyResultActivity.
                    AppUtils.makeToast(SBCommitProductOrderActivity.this, "支付成功");
                    Intent intent = new Intent(SBCommitProductOrderActivity.this, ZZPayResultActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("name", "");
                    intent.putExtra("money", "0");
                    startActivity(intent);
                    finish();

                } else {
                    DialogHelper.showPayResultDialog(SBCommitProductOrderActivity.this, "", "", "", new DialogHelper.LeftButtonClicked() {
                        @Override
                        public void onLeftButtonClicked(View v) {

                        }
                    });
                }
            }

            @Override
            public void onError(String err) {
                if (loadingDialog != null) loadingDialog.dismiss();
                AppUtils.makeToast(SBCommitProductOrderActivity.this, "网络错误，请稍后再试");
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread. handleMessage can therefore touch views and start activities.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only the status code decides what happens next. resultInfo is read but not
                    // used afterwards.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(SBCommitProductOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(SBCommitProductOrderActivity.this, MallBuyResultActivity.class);
                        intent.putExtra("type", "1");
                        intent.putExtra("name", "");
                        // Here money is put as a double, finalPayPrice, while the errcode 1 paths
                        // put the string "0".
                        intent.putExtra("money", finalPayPrice);
                        startActivity(intent);
                        finish();

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(SBCommitProductOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };

    //根据选中红包计算相关的金额
    private void setMoneyShow() {
        // Runs after each red-packet choice. Example: total 43.50 and red packet 10 show 33.5 (a
        // plain double, not padded) and set finalPayPrice to 33.5. With red packet 50 the shown
        // amount becomes the unit price rounded up to cents, while finalPayPrice becomes 0.
        BigDecimal big_afterPrice = new BigDecimal(afterPrice).setScale(2, RoundingMode.UP);
        // This local double shadows the afterPrice field only inside this method.
        double afterPrice = big_afterPrice.doubleValue();
        if (totalPayPrice - currentRedPackageMoney >= 0) {
            tv_final_pay_price.setText("" + (totalPayPrice - currentRedPackageMoney));
            tv_avail_money.setText("-" + currentRedPackageMoney + "元");
            finalPayPrice = totalPayPrice - currentRedPackageMoney;
        } else {
            tv_final_pay_price.setText("" + afterPrice);
            tv_avail_money.setText("-" + currentRedPackageMoney + "元");
            finalPayPrice = 0;
        }
    }

    /**
     * Consumes the first Back press while mMProgressDialog exists and is showing. Repeated presses
     * and all other keys pass through.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    // Returning true consumes the key, so the dialog is not dismissed by Back.
                    return mMProgressDialog != null && mMProgressDialog.getDialog().isShowing();
                }
            }
            return false;
        }
    };
}
