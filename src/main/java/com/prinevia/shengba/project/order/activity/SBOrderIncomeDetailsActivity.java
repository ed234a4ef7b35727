/*
 * Shows the merchant-side details of one received payment. initView takes the record id from the
 * intent's "id" extra and binds the views. initData then calls myShopOrderDetail, which posts that
 * id to the shop-order-detail endpoint, shows a loading dialog while the request runs, and fills
 * the views from the parsed response. Network errors dismiss the dialog and show a fixed toast,
 * while parse failures are only logged.
 */
package com.prinevia.shengba.project.order.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prinevia.mighty.R;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.widget.dialog.DialogHelper;
import com.prinevia.mighty.widget.overscroll.OverScrollDecoratorHelper;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.order.entity.MyShopOrderDetailEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 收款详情
 * */
public class SBOrderIncomeDetailsActivity extends BaseActivity {

    private ImageButton ivBack;
    private String id;
    private ScrollView scrollView;

    private TextView tv_title,tv_pay_username,tv_order_no,tv_order_total_fee,tv_store_redpack, tv_store_name,tv_if_lock_user,
    tv_paytime;

    @Override
    public int getLayoutResId() {
        return com.prinevia.shengba.R.layout.activity_sb_order_income_details;
    }

    @Override
    public void initView() {
        id = getIntent().getStringExtra("id");

        tv_title = $(com.prinevia.shengba.R.id.tv_title);
        tv_title.setText("收款详情");
        ivBack =$(com.prinevia.shengba.R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // R in this file is the library's R class, so only this view id comes from the library.
        // Every other id is qualified with the app's R.
        scrollView = $(R.id.scrollView);
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);

        tv_pay_username = $(com.prinevia.shengba.R.id.tv_pay_username);
        tv_order_no = $(com.prinevia.shengba.R.id.tv_order_no);
        tv_order_total_fee = $(com.prinevia.shengba.R.id.tv_order_total_fee);
        tv_store_redpack = $(com.prinevia.shengba.R.id.tv_store_redpack);
        tv_store_name = $(com.prinevia.shengba.R.id.tv_store_name);
        tv_if_lock_user = $(com.prinevia.shengba.R.id.tv_if_lock_user);
        tv_paytime = $(com.prinevia.shengba.R.id.tv_paytime);
    }

    @Override
    public void initData() {
        myShopOrderDetail();
    }

    @Override
    public void initListener() {

    }

    /**
     * 商家获取收款详情
     */
    private void myShopOrderDetail() {
        // A cancellable loading dialog is shown in onStart and dismissed on both success and
        // error.
        Dialog dialog = DialogHelper.createCanCancleLoadingDialog(this, "");
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);

        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.myShopOrderDetail;
        MyLog.e("php", "url=" + url);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.post(this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                if (null != dialog) {
                    dialog.show();
                }
            }

            @Override
            public void onSuccess(String data) {
                if (null != dialog) {
                    dialog.dismiss();
                }
                MyLog.e("sb", "myShopOrderDetail  data=" + data);

                // A parse failure or a null res object ends up in the catch, which only prints the
                // trace. A non-zero errcode leaves the views as laid out.
                try {
                    Gson gson = new Gson();
                    MyShopOrderDetailEntity entity = gson.fromJson(data, MyShopOrderDetailEntity.class);
                    if (entity.getErrcode() == 0){
                        MyShopOrderDetailEntity.ResBean resBean = entity.getRes();

                        if (!TextUtils.isEmpty(resBean.getNick_name())){
                            tv_pay_username.setText(resBean.getNick_name());
                        }
                        if (!TextUtils.isEmpty(resBean.getOrder_no())){
                            tv_order_no.setText(resBean.getOrder_no());
                        }

                        // The amount is rounded up at the second decimal, so "8.234" is shown as
                        // "¥ 8.24". An empty field shows "¥ 0.00" instead.
                        if (!TextUtils.isEmpty(resBean.getOrder_money())){
                            BigDecimal bigDecimal = new BigDecimal(resBean.getOrder_money());
                            tv_order_total_fee.setText("¥ " + bigDecimal.setScale(2, BigDecimal.ROUND_UP).doubleValue());
                        }else{
                            tv_order_total_fee.setText("¥ 0.00");
                        }

                        // The store red pack is shown as a deduction with the same round-up
                        // formatting.
                        if (!TextUtils.isEmpty(resBean.getUse_shop_redpack())){
                            BigDecimal bigDecimal = new BigDecimal(resBean.getUse_shop_redpack());
                            tv_store_redpack.setText("- ¥" + bigDecimal.setScale(2, BigDecimal.ROUND_UP).doubleValue());
                        }else{
                            tv_store_redpack.setText("- ¥ 0.00");
                        }

                        if (!TextUtils.isEmpty(resBean.getShop_name())){
                            tv_store_name.setText(resBean.getShop_name());
                        }

                        if (!TextUtils.isEmpty(resBean.getIs_lock()+"")){
                            // An is_lock value of 0 shows "否". Any other value shows "是".
                            if (resBean.getIs_lock() == 0){
                                tv_if_lock_user.setText("否");
                            }else{
                                tv_if_lock_user.setText("是");
                            }
                        }

                        // The pay time is shown as sent by the server, falling back to "暂无数据" when
                        // it is empty.
                        if (!TextUtils.isEmpty(resBean.getPay_time())){
                            tv_paytime.setText(resBean.getPay_time());
                        }else{
                            tv_paytime.setText("暂无数据");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                if (null != dialog) {
                    dialog.dismiss();
                }
                // The user always sees the same fixed network-error message. The error text passed
                // to this callback is not shown.
                AppUtils.makeToast(SBOrderIncomeDetailsActivity.this, "网络错误，请稍后再试");
            }
        });
    }
}
