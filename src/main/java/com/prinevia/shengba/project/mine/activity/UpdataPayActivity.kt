/*
 * Lets the user change the payment password by entering the old one and the new one twice. The
 * submit button checks that both new-password fields are filled and equal before resetPayPassword
 * posts all three fields. A reply with errcode 0 closes the screen, and any other reply just shows
 * the server message. The title's right-hand action leaves for ResetPayActivity instead.
 */
package com.prinevia.shengba.project.mine.activity

import android.content.Intent

import com.google.gson.Gson
import com.prinevia.mighty.utils.AppUtils
import com.prinevia.mighty.widget.dialog.DialogHelper
import com.prinevia.shengba.R
import com.prinevia.shengba.base.activity.BaseActivity
import com.prinevia.shengba.project.login.entity.ComonOperationEntity
import com.prinevia.shengba.utils.AppInterfaceUtils
import com.prinevia.shengba.utils.HttpUtils
import com.prinevia.shengba.utils.ToastUtil

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_updata_pay.*

/**修改支付密码
 */
class UpdataPayActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_updata_pay
    }

    override fun initData() {
    }

    override fun initListener() {
    }

    override fun initView() {
        ivBack.setOnClickListener {
            finish()
        }
        tv_title.text = "修改支付密码"

        tv_right.text = "重置密码"
        // Finishing here means that going back from ResetPayActivity does not return to this form.
        tv_right.setOnClickListener {
            startActivity(Intent(this, ResetPayActivity::class.java))
            finish()
        }

        // Checks run in order and stop at the first failure. For example, "123456" and "12345"
        // pass both empty checks and stop at the mismatch toast.
        btnSubmit.setOnClickListener {
            if (etNumber.text.toString().length == 0) {
                ToastUtil.showLongToast("请输入新密码")
                return@setOnClickListener
            }
            if (etName.text.toString().length == 0) {
                ToastUtil.showLongToast("请确认新密码")
                return@setOnClickListener
            }
            if (etName.text.toString() != etNumber.text.toString()) {
                ToastUtil.showLongToast("两次密码不一致!")
                return@setOnClickListener
            }
            resetPayPassword()


        }
    }

    //重置交易密码
     fun resetPayPassword() {
        val loadingDialog = DialogHelper.createLoadingDialog(this, "")
        val map = HashMap<String, Any>()
        // The old password is read from et_phone. password and password_re carry the two new
        // entries, which the click handler has already found equal.
        map["old_password"] = et_phone.text.toString()
        map["password"] = etNumber.text.toString()
        map["password_re"] = etName.text.toString()
        val url = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.resetPayPassword
        httpUtils.post(this, url, map, object :
            HttpUtils.HttpCallback() {
            override fun onSuccess(data: String?) {
                loadingDialog?.dismiss()
                var entity =
                    Gson().fromJson<ComonOperationEntity>(
                        data,
                        ComonOperationEntity::class.java
                    )
                // The server's msg is shown for every parsed reply, success or not, and only
                // errcode 0 closes the screen.
                AppUtils.makeToast(context, entity.msg)
                if (entity.errcode == 0) {
                    finish()
                }

            }

            override fun onError(msg: String) {
                // The error text from HttpUtils is shown as is, and the form keeps its entries for
                // another try.
                loadingDialog?.dismiss()
                ToastUtil.showLongToast(msg)
            }

        })
    }

}
