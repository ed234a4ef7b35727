/*
 * Handles the server reply to a partner application sent from LocateStoreActivity. The loading
 * dialog passed in is closed on both outcomes, and the JSON reply is then parsed into
 * ComonOperationEntity. An errcode of 0 shows the server message as a toast and also in a
 * two-button confirm dialog. Any other errcode, or a transport error, shows only a toast.
 */
package com.prinevia.shengba.project.mine.activity

import android.app.Dialog
import android.view.View
import com.google.gson.Gson
import com.prinevia.mighty.utils.MyLog
import com.prinevia.mighty.widget.dialog.DialogHelper
import com.prinevia.shengba.project.login.entity.ComonOperationEntity
import com.prinevia.shengba.utils.HttpUtils
import com.prinevia.shengba.utils.ToastUtil

class ApplyPartnerCallback(private var activity: LocateStoreActivity, private var dialog: Dialog?) : HttpUtils.HttpCallback() {
    override fun onSuccess(data: String?) {
        dialog?.dismiss()
        MyLog.e("sb", "applyPartner=" + data);
        var entity: ComonOperationEntity = Gson().fromJson(data, ComonOperationEntity::class.java);
        if (entity.errcode == 0) {
            ToastUtil.showLongToast(entity.msg)
            DialogHelper.showConfirmDialog(activity, "" + entity.msg, "取消", "确定", object : DialogHelper.LeftButtonClicked {
                override fun onLeftButtonClicked(view: View?) {
                    dialog?.dismiss()
                }
            }, object : DialogHelper.RightButtonClicked {
                override fun onRightButtonClicked(view: View?) {
                    // Only the right button ends LocateStoreActivity; the left button leaves it
                    // open.
                    activity.finish()
                }
            })
        } else {
            ToastUtil.showLongToast(entity.msg)
        }
    }

    override fun onError(msg: String) {
        dialog?.dismiss()
        ToastUtil.showLongToast(msg);
    }
}
