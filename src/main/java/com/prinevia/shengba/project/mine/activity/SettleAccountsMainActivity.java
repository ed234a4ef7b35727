/*
 * Status page for the payment and refund service. On start it fires two independent GET requests:
 * one for the user info that supplies the shop name, and one for the service state. Each callback
 * fills only its own TextView, so the replies may arrive in either order.
 */
package com.prinevia.shengba.project.mine.activity;

import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.mine.entity.PersonInfoEntity;
import com.prinevia.shengba.project.mine.entity.ShopStateEntity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;

/**
 * 收款与退款服务（已开通）
 */
public class SettleAccountsMainActivity extends BaseActivity {

    private TextView tv_title, tv_shop_name, tv_state;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_settle_accounts_main;
    }

    @Override
    public void initView() {
        tv_title = $(R.id.tv_title);
        tv_title.setText("收款与退款");
        tv_shop_name = $(R.id.tv_shop_name);
        tv_state = $(R.id.tv_state);
    }

    @Override
    public void initData() {
        getUserInfo();
        // Started back to back without waiting; neither request depends on the other.
        getShopState();
    }

    @Override
    public void initListener() {

    }

    /**
     * 店铺名称
     */
    private void getUserInfo() {
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.getUserInfo;
        httpUtils.get(url, this, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    PersonInfoEntity entity = new Gson().fromJson(data, PersonInfoEntity.class);
                    // Needs res present when errcode is 0. A non-zero errcode leaves the name
                    // blank with no message.
                    if (entity.getErrcode() == 0) {
                        tv_shop_name.setText(entity.getRes().getShop_name());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 服务状态
     */
    private void getShopState() {
        String url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.getShopState;
        httpUtils.get(url, this, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("sb", "getShopState data=" + data);
                try {
                    ShopStateEntity entity = new Gson().fromJson(data, ShopStateEntity.class);
                    if (entity.getErrcode() == 0) {
                        // Only state 1 counts as opened; 0 or any other value shows the not-opened
                        // text.
                        tv_state.setText(entity.getRes().getState() == 1 ? "收款和退款服务已开通" : "收款和退款服务未开通");
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
