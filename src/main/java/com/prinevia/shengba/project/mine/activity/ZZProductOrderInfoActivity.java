/*
 * Shows the details of one product order. initData reads the selected list item, the order id and
 * its state from the intent, then requests the order detail from the server. A loading dialog is
 * shown when the request starts and is dismissed on both success and error. On errcode 0,
 * initOrderInfo fills the views. The status text comes from the state passed in the intent; the
 * product image and the name check come from the list item; recipient, prices, payment and times
 * come from the response.
 */
package com.prinevia.shengba.project.mine.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.widget.dialog.DialogHelper;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.mine.entity.MyOrderEntity;
import com.prinevia.shengba.project.mine.entity.OrderDetailEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情 Activity
 */
public class ZZProductOrderInfoActivity extends BaseActivity {

    private ImageButton ivBack;
    private TextView tv_order_state;
    private ImageView iv_order_state;
    private TextView tv_user_name, tv_user_phone, tv_user_add; //用户信息
    private SimpleDraweeView iv_single_product_image;
    private TextView tv_single_product_name;
    private TextView tv_price;
    private TextView tv_count;
    private TextView tv_order_tips;
    private TextView et_buyer_say;
    private TextView tv_platform_redpack_dikou;
    private TextView tv_real_payfee;
    private TextView tv_order_no, tv_pay_type, tv_pay_type_no, tv_order_create_time;
    private LinearLayout ll_paytype_parent;
    /**
     * Must be supplied by the caller: initOrderInfo reads it without a null check for the image
     * URL and the name condition.
     */
    private MyOrderEntity.ResBean.DataBean orderListBeans;
    /**
     * Defaults to -1 when the extra is missing, and that value is then sent as the requested id.
     */
    private int orderId;
    /**
     * Taken from the intent, not the response, and used only to choose the status label; it
     * defaults to 0, the unpaid state.
     */
    private int orderState;

    @Override
    public void initView() {
        ivBack = $(R.id.ivBack);
        ivBack.setOnClickListener(view -> finish());

        tv_order_state = $(R.id.tv_order_state);
        iv_order_state = $(R.id.iv_order_state);
        tv_user_name = $(R.id.tv_user_name);
        tv_user_phone = $(R.id.tv_user_phone);
        tv_user_add = $(R.id.tv_user_add);
        iv_single_product_image = $(R.id.iv_single_product_image);
        tv_single_product_name = $(R.id.tv_single_product_name);
        tv_price = $(R.id.tv_price);
        tv_count = $(R.id.tv_count);
        tv_order_tips = $(R.id.tv_order_tips);
        et_buyer_say = $(R.id.et_buyer_say);
        tv_platform_redpack_dikou = $(R.id.tv_platform_redpack_dikou);
        tv_real_payfee = $(R.id.tv_real_payfee);
        tv_order_no = $(R.id.tv_order_no);
        tv_pay_type = $(R.id.tv_pay_type);
        tv_pay_type_no = $(R.id.tv_pay_type_no);
        tv_order_create_time = $(R.id.tv_order_create_time);
        ll_paytype_parent = $(R.id.ll_paytype_parent);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            orderListBeans = (MyOrderEntity.ResBean.DataBean) getIntent().getSerializableExtra("orderListBeans");
            orderId = getIntent().getIntExtra("orderId", -1);
            orderState = getIntent().getIntExtra("orderState", 0);
        }
        MyLog.e("tyb", "orderId=" + orderId);
        MyLog.e("tyb", "orderState=" + orderState);

        // Runs after the extras are read, because the request body uses orderId.
        getOrderDetails();
    }

    private void getOrderDetails() {
        // Created before the request and captured by the callback, which shows it in onStart and
        // dismisses it in both onSuccess and onError.
        Dialog dialog = DialogHelper.createLoadingDialog(this, "waiting...");
        Map<String, Object> map = new HashMap<>();
        map.put("id", orderId);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.myOrderDetail;
        MyLog.e("php", "url=" + url);
        new HttpUtils().post(this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                if (dialog != null) {
                    dialog.show();
                }
            }

            @Override
            public void onSuccess(String data) {
                MyLog.e("php", "getOrderDetails data=" + data);
                if (dialog != null) {
                    dialog.dismiss();
                }
                try {
                    OrderDetailEntity entity = new Gson().fromJson(data, OrderDetailEntity.class);
                    if (entity.getErrcode() == 0) {
                        initOrderInfo(entity);
                    } else {
                        showToast(entity.getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    MyLog.e("token", "JsonSyntaxException=" + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String e) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                AppUtils.makeToast(ZZProductOrderInfoActivity.this, "网络错误，请稍后再试");
            }
        });
    }

    private void initOrderInfo(OrderDetailEntity entity) {
        OrderDetailEntity.ResBean orderInfo = entity.getRes();
        if (entity.getRes() != null) {
            // Codes 0, 1, 2, 4, 5 and 6 get labels, and any other code leaves the layout text.
            // Only code 0 also swaps the status icon.
            switch (orderState) {
                case 0:
                    tv_order_state.setText("未支付");
                    iv_order_state.setImageResource(R.mipmap.zz_wait_pay);
                    break;
                case 1:
                    tv_order_state.setText("待发货");
                    break;
                case 4:
                    tv_order_state.setText("待收货");
                    break;
                case 5:
                    tv_order_state.setText("已完成");
                    break;
                case 2:
                    tv_order_state.setText("已取消");
                    break;
                case 6:
                    tv_order_state.setText("退款/货");
                    break;
                default:
                    break;
            }
            if (!TextUtils.isEmpty(orderInfo.getRecipient())) {
                tv_user_name.setText(orderInfo.getRecipient());
            }
            // Prefixing "" means the string is never empty (a null becomes "null"), so this check
            // always passes; the same holds for every "" + value check below.
            if (!TextUtils.isEmpty("" + orderInfo.getRecipient_tel())) {
                tv_user_phone.setText("" + orderInfo.getRecipient_tel());
            }
            // Only the province is tested; a null city, region or detail would be joined in as the
            // text "null".
            if (!TextUtils.isEmpty(orderInfo.getProvince())) {
                String province = orderInfo.getProvince();
                String city = orderInfo.getCity();
                String region = orderInfo.getRegion();
                String addressDetail = orderInfo.getAddress_detail();
                tv_user_add.setText(province + " " + city + " " + region + " " + addressDetail);
            }
            // The same pay_time appears twice: raw here with an order-time label, and reformatted
            // further down.
            if (!TextUtils.isEmpty(orderInfo.getPay_time())) {
                tv_order_tips.setText("下单时间：" + orderInfo.getPay_time());
            }

            // The image URL comes from the list item in the intent, not from the detail response.
            if (!TextUtils.isEmpty(orderListBeans.getMain_img())) {
                Glide.with(context).load(orderListBeans.getMain_img())
                        .apply(new RequestOptions().placeholder(R.mipmap.no_banner).error(R.mipmap.no_banner)).into
                        (iv_single_product_image);
            }
            // The condition tests the list item's name, but the text shown is the name from the
            // response.
            if (!TextUtils.isEmpty(orderListBeans.getGoods_name())) {
                tv_single_product_name.setText(orderInfo.getGoods_name());
            }
            if (!TextUtils.isEmpty("" + orderInfo.getGoods_total_price())) {
                // Formatted as a string with two decimals, half-up; for example, 12.5 shows as
                // "12.50" and 3.456 as "3.46".
                BigDecimal bigDecimal = new BigDecimal("" + orderInfo.getGoods_total_price()).setScale(2,
                        RoundingMode.HALF_UP);
                tv_price.setText("" + bigDecimal);
            }
            if (!TextUtils.isEmpty("" + orderInfo.getNum())) {
                tv_count.setText("共" + orderInfo.getNum() + "件商品");
            }
            if (!TextUtils.isEmpty("" + orderInfo.getUse_redpack())) {
                BigDecimal bigDecimal = new BigDecimal("" + orderInfo.getUse_redpack()).setScale(2,
                        RoundingMode.HALF_UP);
                // The red-packet deduction uses the same two-decimal format, with a "-￥" prefix.
                tv_platform_redpack_dikou.setText("-￥" + bigDecimal);
            }
            if (!TextUtils.isEmpty("" + orderInfo.getPay_price())) {
                BigDecimal bigDecimal = new BigDecimal("" + orderInfo.getPay_price()).setScale(2,
                        RoundingMode.HALF_UP);
                // The amount paid uses the same format and the same "-￥" prefix as the deduction.
                tv_real_payfee.setText("-￥" + bigDecimal);
            }
            if (!TextUtils.isEmpty(orderInfo.getOrder_no())) {
                tv_order_no.setText(orderInfo.getOrder_no());
            }
            if (!TextUtils.isEmpty("" + orderInfo.getPay_type())) {
                // Pay type 1 gets the WeChat label and 2 gets the Alipay label; any other value
                // keeps the layout label, but the transaction id row is still filled and shown.
                if (orderInfo.getPay_type() == 1) {
                    tv_pay_type.setText("微信交易号:");
                } else if (orderInfo.getPay_type() == 2) {
                    tv_pay_type.setText("支付宝交易号:");
                }
                tv_pay_type_no.setText(orderInfo.getTransaction_id());
                ll_paytype_parent.setVisibility(View.VISIBLE);
            } else {
                ll_paytype_parent.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(orderInfo.getPay_time())) {
                // The pay time is passed through AppUtils.switchTimeToYMDHM before it is shown
                // here.
                tv_order_create_time.setText(AppUtils.switchTimeToYMDHM(orderInfo.getPay_time()));
            }
        } else {
            // Shown when the response has errcode 0 but no res object.
            AppUtils.makeToast(this, "暂无相关信息");
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_zz_product_order_details;
    }
}
