/*
 * Shows a summary of the shop whose id is saved in shared preferences and links to that shop's
 * management screens. initData calls getShopInfo, which posts the id to the myShopIndex endpoint
 * and fills the image, name, id, join-time and category views. A cancellable loading dialog shows
 * from the request's start until success or error. initListener routes taps on six rows into
 * onClick, which opens the matching screen or, for orders, broadcasts JumpToHomeOrder and closes
 * this screen.
 */
package com.prinevia.shengba.project.mine.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.utils.SharePreUtils;
import com.prinevia.mighty.widget.dialog.DialogHelper;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.mine.entity.MyShopIndexEntiity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.BroadcastManager;
import com.prinevia.shengba.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 店铺管理
 */
public class SBStoreManagerActivity extends BaseActivity {
    private ImageButton ivBack;
    private ScrollView scrollView;
    private LinearLayout ll_product_manager;
    private LinearLayout ll_my_vip;
    private LinearLayout ll_my_recomment_store;
    private LinearLayout ll_my_order;
    private LinearLayout ll_my_store;
    private LinearLayout ll_tga_store;

    private SimpleDraweeView user_avator;
    private TextView tv_store_name;
    private TextView tv_NO;
    private TextView tv_time;
    private TextView tv_type;

    @Override
    public int getLayoutResId() {
        // Applies the status bar colour before the layout id is handed back.
        SetStatusBarColor();
        return R.layout.activity_sb_store_manager;
    }


    @Override
    public void initView() {
        scrollView = $(R.id.scrollView);
        ivBack = $(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        user_avator = $(R.id.user_avator);
        tv_store_name = $(R.id.tv_store_name);
        tv_NO = $(R.id.tv_NO);
        tv_time = $(R.id.tv_time);
        tv_type = $(R.id.tv_type);
        ll_tga_store = $(R.id.ll_tga_store);
        ll_product_manager = $(R.id.ll_product_manager);
        ll_my_vip = $(R.id.ll_my_vip);
        ll_my_recomment_store = $(R.id.ll_my_recomment_store);
        ll_my_order = $(R.id.ll_my_order);
        ll_my_store = $(R.id.ll_my_store);
    }

    @Override
    public void initListener() {

        // Every row uses this activity as its listener, and onClick tells them apart by view id,
        // so a new row needs both a registration here and a case there.
        ll_product_manager.setOnClickListener(this);
        ll_my_vip.setOnClickListener(this);
        ll_my_recomment_store.setOnClickListener(this);
        ll_my_order.setOnClickListener(this);
        ll_my_store.setOnClickListener(this);
        ll_tga_store.setOnClickListener(this);

    }

    @Override
    public void initData() {
        getShopInfo();
    }

    public void getShopInfo() {
        // This is the same stored shop id that onClick passes to the product manager as its
        // "shopId" extra.
        String shop_id = SharePreUtils.getuserInfo(ConstantUtils.CONSTS.userShopId, SBStoreManagerActivity.this);
        // The dialog is created here but only shown once the request starts, in onStart.
        Dialog dialog = DialogHelper.createCanCancleLoadingDialog(SBStoreManagerActivity.this, "");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("shop_id", shop_id);
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.myShopIndex;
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
                // The dialog is dismissed before parsing, so it closes even if the JSON cannot be
                // parsed.
                if (dialog != null) {
                    dialog.dismiss();
                }
                MyLog.e("zz", "myShopIndex  data=" + data);
                try {
                    Gson gson = new Gson();
                    MyShopIndexEntiity entiity = gson.fromJson(data, MyShopIndexEntiity.class);
                    // Only a zero errcode updates the header; other codes and parse errors leave
                    // the views from the layout unchanged.
                    if (entiity.getErrcode() == 0) {
                        if (!TextUtils.isEmpty(entiity.getRes().getMain_img())) {
                            // The main image is cropped to a circle, and no_banner is shown while
                            // it loads and if it fails.
                            Glide.with(SBStoreManagerActivity.this).load(entiity.getRes().getMain_img())
                                    .apply(new RequestOptions().circleCrop()
                                            .placeholder(R.mipmap.no_banner)//设置预览图
                                            .error(R.mipmap.no_banner)//设置图片加载失败图
                                    )
                                    .into(user_avator);
                        }
                        if (!TextUtils.isEmpty(entiity.getRes().getShop_name())) {
                            tv_store_name.setText(entiity.getRes().getShop_name());
                        }
                        // Concatenating with "" turns these response fields into strings for the
                        // emptiness check and for setText.
                        if (!TextUtils.isEmpty("" + entiity.getRes().getId())) {
                            tv_NO.setText("" + entiity.getRes().getId());
                        }
                        if (!TextUtils.isEmpty("" + entiity.getRes().getReg_time())) {
                            // The join time is shown after a fixed label meaning "join time:".
                            tv_time.setText("入驻时间：" + entiity.getRes().getReg_time());
                        }
                        if (!TextUtils.isEmpty("" + entiity.getRes().getCate_name())) {
                            tv_type.setText("" + entiity.getRes().getCate_name());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The product manager reads this extra as its "shopId" in initView.
            case R.id.ll_product_manager: //产品管理
                String shopId = SharePreUtils.getuserInfo(ConstantUtils.CONSTS.userShopId, this);
                Intent intent = new Intent(SBStoreManagerActivity.this, SBMineStoreProductManagerActivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
                break;
            case R.id.ll_my_vip: //vip顾客
                intent = new Intent(SBStoreManagerActivity.this, MineStoreManagerVIPListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_my_recomment_store: //推荐店铺
                intent = new Intent(SBStoreManagerActivity.this, MineRecommentStoreListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_my_order: //我的订单
                // Orders are not opened from here: JumpToHomeOrder is broadcast through
                // BroadcastManager and this screen then finishes.
                BroadcastManager.getInstance(getApplicationContext()).sendBroadcast(JumpToHomeOrder);
                finish();
                break;
            case R.id.ll_my_store: //我的店铺
                intent = new Intent(SBStoreManagerActivity.this, SBMyStoreActivity.class);
                startActivity(intent);
                break;
            case  R.id.ll_tga_store:
                intent = new Intent(SBStoreManagerActivity.this, SBTagAdminisActivity.class);
                startActivity(intent);
                break;
        }

    }


    // 跳到主页订单
    public static final String JumpToHomeOrder = "JumpToHomeOrder";


}
