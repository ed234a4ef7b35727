/*
 * Resets the payment password in two phases. The user enters a phone number and taps the code
 * label, which posts the number to the send-code endpoint. On success, a self-reposting runnable
 * counts down on that label, keeping it disabled for about a minute. Submitting first checks the
 * password and its confirmation locally, then posts the password, mobile and code to the reset
 * endpoint. The screen closes when the server answers with errcode 0.
 */
package com.prinevia.shengba.project.mine.activity

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.prinevia.mighty.utils.AppUtils
import com.prinevia.mighty.utils.MyLog
import com.prinevia.mighty.widget.dialog.DialogHelper
import com.prinevia.shengba.R
import com.prinevia.shengba.base.activity.BaseActivity
import com.prinevia.shengba.project.login.entity.ComonOperationEntity
import com.prinevia.shengba.utils.AppInterfaceUtils
import com.prinevia.shengba.utils.HttpUtils
import com.prinevia.shengba.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_reset_pay.*

class ResetPayActivity : BaseActivity() {
    // Seconds still to show on the countdown; it goes back to 59 when a countdown ends, so the
    // next request starts from the top again.
    private var mCurrentNum = 59
    private val TIME: Long = 1000
    // Each tick shows the current value and then decrements it, so the label reads 59s down to 1s;
    // on the tick where it reads 0, it is replaced at once by the resend text.
    private val mCodeRunnable: Runnable = object : Runnable {
        override fun run() {
            tv_getcode!!.text = mCurrentNum.toString() + "s"
            Log.d("获取验证码", mCurrentNum.toString() + "s")
            if (mCurrentNum == 0) {
                // Drops any pending post of this runnable before the label is re-enabled, so no
                // further tick runs after the countdown ends.
                tv_getcode!!.removeCallbacks(this)
                tv_getcode.isEnabled = true
                tv_getcode!!.text = "重新发送"
                mCurrentNum = 59
            } else {
                mCurrentNum--
                tv_getcode!!.postDelayed(this, TIME)
                tv_getcode.isEnabled = false
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_reset_pay
    }

    override fun initData() {}
    override fun initView() {
        ivBack!!.setOnClickListener { finish() }
        tv_title!!.text = "支付密码"
        btnSubmit!!.setOnClickListener {
            // Checks run in order (password empty, confirmation empty, mismatch), and each returns
            // early, so only the first failure is toasted.
            if (etNumber.text.toString().length == 0) {
                ToastUtil.showLongToast("请输入支付密码")
                return@setOnClickListener
            }
            if (etName.text.toString().length == 0) {
                ToastUtil.showLongToast("请确认支付密码")
                return@setOnClickListener
            }
            if (etName.text.toString() != etNumber.text.toString()) {
                ToastUtil.showLongToast("两次密码不一致!")
                return@setOnClickListener
            }
            resetPayPassword()
        }
        tv_getcode!!.setOnClickListener {
            if (et_phone.text.toString().length == 0) {
                ToastUtil.showShortToast("请输入手机号")
                return@setOnClickListener
            }
            getVerifyCode(et_phone.text.toString())
        }
    }

    fun resetPayPassword() {
        val dialog = DialogHelper.createLoadingDialog(this, "")
        val map: MutableMap<String, Any> = HashMap()
        map["pay_passwd"] = etNumber.text.toString()
        map["mobile"] = et_phone.text.toString()
        map["code"] = et_code.text.toString()
        val url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.resetMyPwd
        httpUtils!!.post(this, url, map, object : HttpUtils.HttpCallback() {
            override fun onSuccess(data: String?) {
                dialog?.dismiss()
                try {
                    val operationEntity =
                        Gson().fromJson(data, ComonOperationEntity::class.java) ?: return
                    AppUtils.makeToast(context, operationEntity.msg)
                    // The server message is toasted whatever the errcode; only errcode 0 closes
                    // the screen.
                    if (operationEntity.errcode == 0) {
                        finish()
                    }
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                }
            }

            override fun onError(msg: String) {
                dialog?.dismiss()
                ToastUtil.showLongToast(msg)
            }
        })
    }

    /**
     * 获取验证码
     */
    private fun getVerifyCode(mobile: String) {
        // Shown while the send-code request is pending; the countdown later overwrites it.
        tv_getcode!!.text = "正在发送..."
        val dialog = DialogHelper.createLoadingDialog(this, "")
        val map: MutableMap<String, Any> = HashMap()
        map["mobile"] = mobile
        val url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.sendCode
        httpUtils!!.post(this, url, map, object : HttpUtils.HttpCallback() {
            override fun onStart() {
                dialog?.show()
            }

            override fun onSuccess(data: String) {
                dialog?.dismiss()
                try {
                    // The countdown starts as soon as the request succeeds at the HTTP level,
                    // before the body is parsed, so it runs whatever errcode the response carries.
                    tv_getcode!!.isEnabled = false
                    tv_getcode!!.postDelayed(mCodeRunnable, TIME)
                    MyLog.e("sb", "getCode=$data")
                    val operationEntity =
                        Gson().fromJson(data, ComonOperationEntity::class.java) ?: return
                    AppUtils.makeToast(context, operationEntity.msg)
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                }
            }

            override fun onError(msg: String) {
                dialog?.dismiss()
                // Shows a fixed network-error text; the message passed to onError is not
                // displayed.
                AppUtils.makeToast(context, "网络错误，请稍后再试")
            }
        })
    }

    override fun initListener() {}
}
