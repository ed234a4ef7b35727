/*
 * Shows the details of one consumption record and lets the user cancel it while it is still
 * pending. initView reads the record id from the launching intent's "id" extra and binds the
 * views. initData then calls consumeDetail, which posts that id to the consume-detail endpoint and
 * fills the views from the parsed response. The same response supplies the order id kept in
 * orderId, which the cancel button later posts to the cancel endpoint, so orderId only holds a
 * value after a successful detail load. A successful cancel closes the screen.
 */
package com.prinevia.shengba.project.order.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.widget.dialog.DialogHelper;
import com.prinevia.mighty.widget.overscroll.OverScrollDecoratorHelper;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.login.entity.ComonOperationEntity;
import com.prinevia.shengba.project.order.entity.ConsumeDetailEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.utils.ToastUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class SBOrderCostDetailsActivity extends BaseActivity {
    private ImageButton ivBack;
    private TextView tv_title;
    /**
     * consumeId comes from the intent and keys the detail request. orderId comes from the detail
     * response and keys the cancel request.
     */
    private String consumeId,orderId;

    private ScrollView scrollView;

    private SimpleDraweeView user_avator;
    private TextView tv_store_name,tv_skuser_name,tv_order_no,tv_order_total_fee,tv_order_real_fee,
            tv_platform_redpack,tv_store_redpack,tv_get_redpack,tv_paytime;

    /**
     * Its visibility is set only in the detail response handler: visible when the loaded record's
     * state is 0, gone otherwise.
     */
    private Button btnCancel;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sb_order_cost_details;
    }

    @Override
    public void initView() {
        consumeId = getIntent().getStringExtra("id");

        ivBack = $(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnCancel = $(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // orderId is sent under the key "id". If the detail request has not yet succeeded,
                // orderId is still null at this point.
                Map<String,Object> map = new HashMap<>();
                map.put("id",orderId);

                cancelShop(map);
            }
        });

        tv_title = $(R.id.tv_title);
        tv_title.setText("消费详情");

        // This id comes from the library's R class, while the other views here use the app's own R
        // ids.
        scrollView = $(com.prinevia.mighty.R.id.scrollView);
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);

        user_avator = $(R.id.user_avator);
        tv_store_name = $(R.id.tv_store_name);
        tv_skuser_name = $(R.id.tv_skuser_name);
        tv_order_no = $(R.id.tv_order_no);
        tv_order_total_fee = $(R.id.tv_order_total_fee);
        tv_order_real_fee = $(R.id.tv_order_real_fee);
        tv_platform_redpack = $(R.id.tv_platform_redpack);
        tv_store_redpack = $(R.id.tv_store_redpack);
        tv_get_redpack = $(R.id.tv_get_redpack);
        tv_paytime = $(R.id.tv_paytime);

    }

    @Override
    public void initData() {
        consumeDetail();
    }

    @Override
    public void initListener() {

    }

    /**
     * 消费详情
     */
    private void consumeDetail() {
        // A new cancellable loading dialog is made for each call. It is shown in onStart and
        // dismissed in both onSuccess and onError, so it closes whichever way the request ends.
        Dialog dialog = DialogHelper.createCanCancleLoadingDialog(this, "");
        Map<String, Object> map = new HashMap<>();
        map.put("consume_id", consumeId);

        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.consumeDetail;
        MyLog.e("php", "url=" + url);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.post(this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                if (null != dialog){
                    dialog.show();
                }
            }

            @Override
            public void onSuccess(String data) {
                if (null != dialog){
                    dialog.dismiss();
                }
                MyLog.e("sb", "consumeDetail  data=" + data);

                // A JSON parse failure or a missing res object throws inside this block. The catch
                // only prints the trace, so the views keep their layout defaults. A non-zero
                // errcode also leaves every view untouched.
                try {
                    Gson gson = new Gson();
                    ConsumeDetailEntity entity = gson.fromJson(data, ConsumeDetailEntity.class);
                    if (entity.getErrcode() == 0){
                        ConsumeDetailEntity.ResBean resBean = entity.getRes();
                        // The id is stored here so the cancel button can reference the order
                        // behind this consumption record.
                        orderId = String.valueOf(resBean.getId());

                        // The image is loaded only when a URL is present. The same no_banner image
                        // is used as both placeholder and error image.
                        if (!TextUtils.isEmpty(resBean.getMain_img())){
                            Glide.with(SBOrderCostDetailsActivity.this).load(resBean.getMain_img()).apply(new RequestOptions().placeholder(R.mipmap.no_banner).error(R.mipmap.no_banner)).into(user_avator);
                        }

                        // A state of 0 is the only case that offers cancelling; every other state
                        // hides the button.
                        if (resBean.getState() == 0){
                            btnCancel.setVisibility(View.VISIBLE);
                        }else{
                            btnCancel.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(resBean.getShop_name())){
                            tv_store_name.setText(resBean.getShop_name());
                        }
                        if (!TextUtils.isEmpty(resBean.getNick_name())){
                            tv_skuser_name.setText(resBean.getNick_name());
                        }
                        if (!TextUtils.isEmpty(resBean.getOrder_no())){
                            tv_order_no.setText(resBean.getOrder_no());
                        }

                        // ROUND_UP rounds away from zero at the second decimal, so "12.301"
                        // becomes 12.31. doubleValue then converts the result before it is
                        // appended to the currency prefix. An empty field shows the fixed "¥ 0.00"
                        // text instead.
                        if (!TextUtils.isEmpty(resBean.getPay_money())){
                            //保留两位小数，有進位
                            BigDecimal bigDecimal = new BigDecimal(resBean.getPay_money());
                            tv_order_total_fee.setText("¥ "+bigDecimal.setScale(2, BigDecimal.ROUND_UP).doubleValue());
                        }else{
                            tv_order_total_fee.setText("¥ 0.00");
                        }
                        // The paid amount is filled from the same pay_money field as the total
                        // above, so both lines show the same figure.
                        if (!TextUtils.isEmpty(resBean.getPay_money())){
                            //保留两位小数，有進位
                            BigDecimal bigDecimal = new BigDecimal(resBean.getPay_money());
                            tv_order_real_fee.setText("¥ "+bigDecimal.setScale(2, BigDecimal.ROUND_UP).doubleValue());
                        }else{
                            tv_order_real_fee.setText("¥ 0.00");
                        }

                        // Both red-pack deductions (platform and store) are shown with a "- ¥"
                        // prefix. Each uses the same round-up formatting, with "- ¥0.00" shown
                        // when the field is empty.
                        if (!TextUtils.isEmpty(resBean.getUse_redpack())){
                            //保留两位小数，有進位
                            BigDecimal bigDecimal = new BigDecimal(resBean.getUse_redpack());
                            tv_platform_redpack.setText("- ¥"+bigDecimal.setScale(2, BigDecimal.ROUND_UP).doubleValue());
                        }else{
                            tv_platform_redpack.setText("- ¥0.00");
                        }

                        if (!TextUtils.isEmpty(resBean.getUse_shop_redpack())){
                            //保留两位小数，有進位
                            BigDecimal bigDecimal = new BigDecimal(resBean.getUse_shop_redpack());
                            tv_store_redpack.setText("- ¥"+bigDecimal.setScale(2, BigDecimal.ROUND_UP).doubleValue());
                        }else{
                            tv_store_redpack.setText("- ¥0.00");
                        }

                        // The award amount is shown as a gain with a "+ ¥" prefix, rounded the
                        // same way.
                        if (!TextUtils.isEmpty(resBean.getAward_money())){
                            //保留两位小数，有進位
                            BigDecimal bigDecimal = new BigDecimal(resBean.getAward_money());
                            tv_get_redpack.setText("+ ¥"+bigDecimal.setScale(2, BigDecimal.ROUND_UP).doubleValue());
                        }else{
                            tv_get_redpack.setText("+ ¥0.00");
                        }

                        // The pay time is shown as the raw server string, with the "暂无数据"
                        // placeholder when it is empty.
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
                if (null != dialog){
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 取消订单
     */
    private void cancelShop(Map map) {
        // Unlike consumeDetail, this request shows no loading dialog. On errcode 0 it toasts
        // success and finishes the activity. On any other code it toasts the server's msg text.
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.cancelConsume;
        httpUtils.post(SBOrderCostDetailsActivity.this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("TYBpcc", "cancelConsume data=" + data);
                ComonOperationEntity entity = new Gson().fromJson(data, ComonOperationEntity.class);
                if (entity.getErrcode() == 0) {
                    ToastUtil.showShortToast("取消成功");

                    finish();
                } else {
                    ToastUtil.showShortToast(entity.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                // The error string from HttpUtils is shown to the user as is.
                ToastUtil.showShortToast(error);
            }
        });
    }
}
