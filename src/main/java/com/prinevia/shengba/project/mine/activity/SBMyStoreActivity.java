/*
 * Shows the shop whose id is stored under userShopId in shared preferences. On start it posts that
 * id to the shop-detail endpoint. When errcode is 0 it fills the image and five text rows from the
 * nested shop_info. Any other errcode shows the server message as a toast.
 */
package com.prinevia.shengba.project.mine.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.utils.SharePreUtils;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.home.entity.AppShopDetailEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的店铺：商户自己店铺的信息
 */
public class SBMyStoreActivity extends BaseActivity {
    private SimpleDraweeView iv_store_img;
    private TextView tv_store_name;
    private TextView tv_address;
    private TextView tv_tel;
    private TextView tv_time;
    private TextView tv_tag;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sb_my_store;
    }

    @Override
    public void initView() {
        iv_store_img = $(R.id.iv_store_img);
        tv_store_name = $(R.id.tv_store_name);
        tv_address = $(R.id.tv_address);
        tv_tel = $(R.id.tv_tel);
        tv_time = $(R.id.tv_time);
        tv_tag = $(R.id.tv_tag);
    }

    @Override
    public void initData() {
        getShopInfo();
    }

    @Override
    public void initListener() {

    }

    /**
     * 获取店铺信息
     */
    private void getShopInfo() {
        Map<String, Object> map = new HashMap<>();
        // The id is read from saved user info, not from the Intent, so this screen always shows
        // the stored shop.
        map.put("shop_id", SharePreUtils.getuserInfo(ConstantUtils.CONSTS.userShopId, this));
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.appShopDetail;
        new HttpUtils().post(this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("zz", "appShopDetail  data=" + data);
                try {
                    AppShopDetailEntity entity = new Gson().fromJson(data, AppShopDetailEntity.class);
                    if (entity.getErrcode() == 0) {
                        // With errcode 0 the reply must carry res.shop_info, because every row
                        // below reads from it.
                        AppShopDetailEntity.ResBean.ShopInfoBean shop = entity.getRes().getShop_info();
                        // An empty or null image URL skips loading entirely, so the view keeps
                        // what the layout gives it. A URL that fails to load shows no_banner.
                        if (!TextUtils.isEmpty(shop.getMain_img())) {
                            Glide.with(SBMyStoreActivity.this).load(shop.getMain_img())
                                    .apply(new RequestOptions().placeholder(R.mipmap.no_banner).error(R.mipmap.no_banner))
                                    .into(iv_store_img);
                        }
                        tv_store_name.setText(shop.getShop_name());
                        // Each row is prefixed with its label, and a null value from the server
                        // prints as the text null.
                        tv_address.setText("地址：" + shop.getShop_addr());
                        tv_tel.setText("电话：" + shop.getTel());
                        // Hours join the open and close times with a dash; for example, 09:00 and
                        // 21:00 give 营业时间：09:00-21:00.
                        tv_time.setText("营业时间：" + shop.getOpen_time() + "-" + shop.getClose_time());
                        tv_tag.setText("标签：" + shop.getShop_tag());
                    } else {
                        ToastUtil.showShortToast(entity.getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
