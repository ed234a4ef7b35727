/*
 * Sends a web-page share to WeChat through its open SDK. The constructor creates the API object
 * and registers the app id. shareUrl builds a message with the url, title, description and the
 * launcher icon as thumbnail, picks chat or Moments, and sends it. The result is not returned
 * here; a callback stored in a static field is fetched later by the WeChat entry activity.
 */
package com.prinevia.shengba.project.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prinevia.mighty.utils.MyLog;
import com.prinevia.shengba.R;
import com.prinevia.shengba.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享网页（好友 / 朋友圈）；分享结果由 WXEntryActivity.onResp 交给 ShareResultCallBack
 */
public class WXShare {
    private static final String APP_ID = "YOUR_WX_APP_ID";
    /**
     * Static, so it is shared by all WXShare instances and holds whatever was set last until
     * replaced.
     */
    private static ShareResultCallBack shareResultCallBack;
    private IWXAPI api;

    public interface ShareResultCallBack {
        void onSuccess();

        void onCancel();

        void onFail(String msg);
    }

    public WXShare(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    public static void setShareResultCallBack(ShareResultCallBack callBack) {
        shareResultCallBack = callBack;
    }

    /**
     * WXEntryActivity 收到分享结果时取回调
     */
    public static ShareResultCallBack getShareResultCallBack() {
        return shareResultCallBack;
    }

    /**
     * 分享网页
     *
     * @param type SharePopupWindow 的类型：0 微信好友，1 朋友圈
     */
    public void shareUrl(int type, Context context, String url, String title, String description) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // If the launcher icon cannot be decoded into a bitmap, the message is sent without a
        // thumbnail.
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        if (thumb != null) {
            msg.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds ties each request's transaction id to its send time.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any type other than SHARE_WX_CIRCLE, including unknown values, goes to a chat session.
        req.scene = type == SharePopupWindow.SHARE_WX_CIRCLE
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        boolean sent = api.sendReq(req);
        MyLog.e("zz", "wx share sent=" + sent + " url=" + url);
        // Every false from sendReq is reported as WeChat not being installed.
        if (!sent) {
            ToastUtil.showShortToast("您还未安装微信客户端");
        }
    }
}
