/*
 * Starts a WeChat payment from an order reply that the server has already signed. A constructor
 * creates and registers the IWXAPI handle, and wxPay then parses the order's payinfo JSON into a
 * WeixinPay, copies its fields into a PayReq and sends it. wxPay reads pay, so it needs the
 * ZZWXPay given to the two-argument constructor. genAppSign builds an uppercase MD5 signature over
 * name=value pairs plus a key.
 */
package com.prinevia.shengba.project.common.entity;

import android.content.Context;

import com.google.gson.Gson;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.shengba.project.common.utils.MD5;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.apache.http.NameValuePair;

public class WixPay {
    private ZZWXPay pay;
    private IWXAPI api;

    public WixPay(Context context) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Only this constructor sets pay, which wxPay dereferences.
     */
    public WixPay(Context context, ZZWXPay pay) {
        this.pay = pay;
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Returns the result of IWXAPI.sendReq, which says whether the request was handed to WeChat,
     * not whether payment succeeded.
     */
    public boolean wxPay() {

        PayReq request = new PayReq();
        Gson gson=new Gson();
        // payinfo is itself a JSON string nested inside the reply, so it is parsed a second time
        // into WeixinPay.
        WeixinPay weixinPay=gson.fromJson(pay.getRes().getPayinfo(),WeixinPay.class);

        request.appId = weixinPay.getAppid();
        request.partnerId = weixinPay.getPartnerid();
        request.prepayId = weixinPay.getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = weixinPay.getNoncestr();
        request.signType = "MD5";
        // Concatenating with an empty string turns the timestamp into the String field PayReq
        // expects.
        request.timeStamp = weixinPay.getTimestamp()+"";

            // The sign comes from the server's payinfo as-is, so it must match the other fields
            // exactly as the server signed them.
            request.sign=weixinPay.getSign();

            MyLog.e("wx", "---------------------------" );
            MyLog.e("wx", "request.appId=" + request.appId);
            MyLog.e("wx", "request.nonceStr=" + request.nonceStr);
            MyLog.e("wx", "request.packageValue="+request.packageValue );
            MyLog.e("wx", "request.partnerId="+ request.partnerId);
            MyLog.e("wx", "request.prepayId=" + request.prepayId);
            MyLog.e("wx", "request.signType=" + request.signType);
            MyLog.e("wx", "request.extData=" + request.extData);
            MyLog.e("wx", "request.timeStamp="+ request.timeStamp);
            MyLog.e("wx", "request.sign="+ request.sign );
            return  api.sendReq(request);

    }
    /**
     * Joins pairs in the given list order as name=value&, then appends key=, e.g. [a=1, b=2] gives
     * "a=1&b=2&key=…" before hashing.
     */
    private String genAppSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_WX_APP_ID");

        String appSign = MD5.getMessageDigest(sb.toString().getBytes());

        // The hex digest is uppercased before it is returned.
        return appSign.toUpperCase();
    }
}
