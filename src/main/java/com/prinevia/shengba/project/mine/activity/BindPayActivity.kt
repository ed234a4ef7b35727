/*
 * Screen for setting a payment password. initView wires the back button and a "reset password"
 * link to ResetPayActivity. It also wires a submit button that checks both fields are non-empty
 * before bindPayPassword posts them. The server reply is parsed as ComonOperationEntity, and its
 * message is always shown as a toast. The screen closes only when errcode is 0.
 */
package com.prinevia.shengba.project.mine.activity

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.google.gson.Gson
import com.prinevia.mighty.utils.AppUtils
import com.prinevia.mighty.widget.dialog.DialogHelper
import com.prinevia.shengba.R
import com.prinevia.shengba.base.activity.BaseActivity
import com.prinevia.shengba.project.login.entity.ComonOperationEntity
import com.prinevia.shengba.utils.AppInterfaceUtils
import com.prinevia.shengba.utils.HttpUtils
import com.prinevia.shengba.utils.ToastUtil

class BindPayActivity : BaseActivity() {

    override fun initData() {

    }

    override fun initView() {
        findViewById<ImageButton>(R.id.ivBack).setOnClickListener {
            finish()
        }
        var titleTV = findViewById<TextView>(R.id.tv_title)
        titleTV.text = "设置支付密码"
        val tvRight = findViewById<TextView>(R.id.tv_right)
        tvRight.setText("重置密码")
        // This activity finishes after opening ResetPayActivity, so going back from the reset
        // screen skips this one.
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            startActivity(Intent(this@BindPayActivity, ResetPayActivity::class.java))
            finish()
        }

        findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            // Only emptiness is checked. The two entries are not compared here and are sent as
            // pay_password and pay_password_rp.
            var etNum = findViewById<EditText>(R.id.etNumber).text.toString().length
            if (etNum == 0) {
                ToastUtil.showLongToast("请输入支付密码")
                return@setOnClickListener
            }
            var etNum1 = findViewById<EditText>(R.id.etName).text.toString().length
            if (etNum1 == 0) {
                ToastUtil.showLongToast("请确认支付密码")
                return@setOnClickListener
            }
            bindPayPassword()
        }
    }

    override fun initListener() {
    }

    fun bindPayPassword() {
        // The loading dialog is dismissed in both the success and error callbacks.
        val dialog =
            DialogHelper.createLoadingDialog(this@BindPayActivity, "")
        val map = java.util.HashMap<String, Any>()
        map["pay_password"] = findViewById<EditText>(R.id.etNumber).text.toString()
        map["pay_password_rp"] = findViewById<EditText>(R.id.etName).text.toString()

        httpUtils.post(
            this@BindPayActivity, AppInterfaceUtils.BASE_URL + AppInterfaceUtils.bindPayPassword, map,

            object : HttpUtils.HttpCallback() {
                override fun onSuccess(data: String?) {
                    if (dialog != null) dialog.dismiss()
                    val gson = Gson()
                    val info = gson.fromJson(data, ComonOperationEntity::class.java)
                    AppUtils.makeToast(context, info.msg)
                    // A non-zero errcode keeps the screen open, with the server message already
                    // toasted, so the user can edit and resubmit.
                    if (info.errcode == 0) {
                        this@BindPayActivity.finish()
                    }
                }

                // On a request failure the message is toasted and the screen stays open for a
                // retry.
                override fun onError(msg: String) {
                    if (dialog != null) dialog.dismiss()
                    ToastUtil.showLongToast(msg)
                }
            })
    }

	/**
	 * 获取布局
	 */
	override fun getLayoutResId(): Int {
		return R.layout.activity_bind_pay
	}

}
