/*
 * Uses one loading dialog, created from the activity in the constructor, for the whole request:
 * onStart shows it, and both outcomes dismiss it first. A body that fails to parse is only logged,
 * so neither a toast nor onSubmitted follows. A parsed body toasts msg even when errcode is
 * non-zero.
 */
package com.prinevia.shengba.project.common.utils;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.widget.dialog.DialogHelper;
import com.prinevia.shengba.project.login.entity.ComonOperationEntity;
import com.prinevia.shengba.utils.HttpUtils;

/**
 * 提交表单的请求回调：请求时显示加载框，提示返回的 msg，成功（errcode 0）后调用 onSubmitted
 */
public abstract class SubmitCallback extends HttpUtils.HttpCallback {

    private final Activity activity;
    private final Dialog dialog;

    public SubmitCallback(Activity activity) {
        this.activity = activity;
        this.dialog = DialogHelper.createLoadingDialog(activity, "");
    }

    public abstract void onSubmitted();

    @Override
    public void onStart() {
        dialog.show();
    }

    @Override
    public void onSuccess(String data) {
        dialog.dismiss();
        MyLog.e("sb", "submit data=" + data);
        try {
            ComonOperationEntity entity = new Gson().fromJson(data, ComonOperationEntity.class);
            AppUtils.makeToast(activity, entity.getMsg());
            if (entity.getErrcode() == 0) {
                onSubmitted();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String msg) {
        dialog.dismiss();
        AppUtils.makeToast(activity, msg);
    }
}
