/*
 * Screen for claiming a cash amount by sharing. initData reads money and type from the intent, and
 * the share icon opens a SharePopupWindow. Picking a channel calls share, which starts a WXShare
 * URL share built from SHARE_URL, "share-download/" and money. share then calls withDraw, which
 * posts device brand, payType, a fixed type "1" and the amount. The screen closes when the server
 * returns errcode 0.
 */
package com.prinevia.shengba.project.mine.activity

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.prinevia.mighty.utils.MyLog
import com.prinevia.shengba.R
import com.prinevia.shengba.base.activity.BaseActivity
import com.prinevia.shengba.project.login.entity.ComonOperationEntity
import com.prinevia.shengba.project.share.SharePopupWindow
import com.prinevia.shengba.project.share.WXShare
import com.prinevia.shengba.utils.AppInterfaceUtils
import com.prinevia.shengba.utils.DeviceUtils
import com.prinevia.shengba.utils.HttpUtils
import com.prinevia.shengba.utils.ToastUtil

class CashShareActivity : BaseActivity() {

    /**
     * This is the amount from the "money" extra. It serves both as the last path segment of the
     * share link and as the withdrawn amount.
     */
    var money: String? = ""
    /**
     * Sent as payType. It falls back to 2 when the intent has no "type" extra.
     */
    var type = 2

    override fun initData() {
        money = intent.getStringExtra("money")
        type = intent.getIntExtra("type", 2)
    }

    override fun initView() {
        findViewById<ImageButton>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            var sharePopWindow = SharePopupWindow(this@CashShareActivity, object : SharePopupWindow.ItemClickListner {
                // Here type is the channel chosen in the popup, which shadows the field type that
                // withDraw sends as payType.
                override fun cilckBtn(type: Int) {
                    share(findViewById<ImageView>(R.id.ivShare), type, AppInterfaceUtils.SHARE_URL + "share-download/" + money)
                }
            })
            sharePopWindow.init()
            sharePopWindow.showHalfMoreWindow(findViewById<ImageView>(R.id.ivShare), 100)
        }
    }

    override fun initListener() {
    }

    fun share(view: View, shareType: Int, shareUrl: String) {
        var mWXShare = WXShare(this);
        mWXShare.shareUrl(shareType, this, shareUrl, "我在柒月柒省呷领取现金红包了！", "");
        // The withdrawal is posted right after the share starts, without waiting for its result
        // callback.
        withDraw()
        // Share results only produce toasts. They neither gate nor repeat the withdrawal.
        WXShare.setShareResultCallBack(object : WXShare.ShareResultCallBack {
            override fun onSuccess() {
                ToastUtil.showShortToast("分享成功")
            }

            override fun onCancel() {
                ToastUtil.showShortToast("分享取消")
            }

            override fun onFail(message: String) {
                ToastUtil.showShortToast(message)
            }
        })
    }

    private fun withDraw() {
        val map = HashMap<String, Any>()
        // String concatenation turns a null brand into the text "null" rather than failing.
        map["device"] = "" + DeviceUtils.getBrand()
        map["payType"] = type.toString()
        // With the default field, the request carries payType "2" and type "1".
        map["type"] = "1"
        map["money"] = money!!
        var url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.withdraw
        MyLog.e("zz", "withDraw url=${url}")

        httpUtils.post(this@CashShareActivity, url, map,
            object : HttpUtils.HttpCallback() {
                // The progress dialog from BaseActivity is shown here and dismissed in both
                // onSuccess and onError.
                override fun onStart() {
                    if (null != mProgressDialog) {
                        mProgressDialog!!.show()
                    }
                }

                override fun onSuccess(data: String) {
                    if (null != mProgressDialog) {
                        mProgressDialog!!.dismiss()
                    }
                    MyLog.e("zz", "withDraw data=${data}")

                    try {
                        val gson = Gson()
                        val info: ComonOperationEntity = gson.fromJson(data, ComonOperationEntity::class.java)
                        // On success a short toast is shown and the screen finishes. Any other
                        // errcode shows a long toast and the screen stays open.
                        if (info.errcode == 0) {
                            ToastUtil.showShortToast(info.msg)
                            finish()
                        } else {
                            ToastUtil.showLongToast(info.msg)
                        }

                    } catch (exception: JsonSyntaxException) {
                        exception.printStackTrace()
                    }

                }

                override fun onError(msg: String) {
                    if (null != mProgressDialog) {
                        mProgressDialog!!.dismiss()
                    }
                    ToastUtil.showShortToast(msg)
                }

            })
    }

	/**
	 * 获取布局
	 */
	override fun getLayoutResId(): Int {
		// Supplies activity_cash_share as this screen's layout.
		return R.layout.activity_cash_share
	}

}
