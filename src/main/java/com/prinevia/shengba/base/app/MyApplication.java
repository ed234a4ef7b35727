/*
 * Process-wide Application. onCreate stores the instance for getInstance, then initialises
 * SharePreUtils, Fresco and JPush in that order. It also holds order, shop, pay type, amount and
 * ad id fields, set through plain setters, for payment and sharing trips to WeChat and back.
 */
package com.prinevia.shengba.base.app;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.prinevia.mighty.utils.SharePreUtils;

import cn.jpush.android.api.JPushInterface;

public class MyApplication extends Application {

    /**
     * Null until onCreate runs, so getInstance returns null if it is called before the Application
     * is created.
     */
    private static MyApplication instance;
    /**
     * Static, so it lasts as long as the process rather than the instance.
     */
    private static boolean ifHaveShowLoginDialog;

    // 支付、分享往返微信期间保存的当前信息
    private String orderId;
    private String shopId;
    private int currentPayType; // 0 付款给商家，1 商城订单
    private String currentPayMoney;
    private String currenAdId;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SharePreUtils.init(this);
        // Fresco gets a config with native code disabled through its experiment builder before
        // initialize is called.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .experiment().setNativeCodeDisabled(true)
                .build();
        Fresco.initialize(this, config, null, false);
        JPushInterface.init(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static void setIfHaveShowLoginDialog(boolean ifHaveShow) {
        ifHaveShowLoginDialog = ifHaveShow;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setCurrentPayType(int currentPayType) {
        this.currentPayType = currentPayType;
    }

    public void setCurrentPayMoney(String currentPayMoney) {
        this.currentPayMoney = currentPayMoney;
    }

    public void setCurrenAdId(String currenAdId) {
        this.currenAdId = currenAdId;
    }
}
