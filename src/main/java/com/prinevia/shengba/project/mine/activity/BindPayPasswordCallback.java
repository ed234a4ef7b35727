/*
 * Handles the server's reply to WithdrawalsActivity's pay-password binding check by parsing it
 * into a BindPayPasswordEntity. When errcode is 0, an is_bind of 1 opens the activity's
 * pay-password dialog, and an is_bind of 0 offers a dialog that leads to BindPayActivity. Any
 * other is_bind value, a non-zero errcode or unparseable JSON ends with no visible change.
 */
package com.prinevia.shengba.project.mine.activity;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.widget.dialog.DialogHelper;
import com.prinevia.shengba.project.mine.entity.BindPayPasswordEntity;
import com.prinevia.shengba.utils.HttpUtils;
import com.prinevia.shengba.utils.ToastUtil;

class BindPayPasswordCallback extends HttpUtils.HttpCallback {
    /**
     * The screen that made the request; the dialogs and the started activity all use it as their
     * context.
     */
    final WithdrawalsActivity activity;

    BindPayPasswordCallback(WithdrawalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        try {
            MyLog.e("sb", "isBindPayPassword-" + data);
            Gson gson = new Gson();
            BindPayPasswordEntity bindPayPasswordEntity = gson.fromJson(data, BindPayPasswordEntity.class);
            if (bindPayPasswordEntity.getErrcode() == 0) {
                if ((bindPayPasswordEntity.res.is_bind == 1)) {
                    activity.payDialog();
                } else if (bindPayPasswordEntity.res.is_bind == 0) {
                    // The first click listener is empty; only the second one opens BindPayActivity
                    // so the user can set a pay password.
                    DialogHelper.showIsBindPayPasswordDialog(activity, (view -> {
                    }), (view -> {
                        activity.startActivity(new Intent(activity, BindPayActivity.class));
                    }));
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String t) {
        // Request errors are shown as a short toast with the message text as received.
        ToastUtil.showShortToast(t);
    }
}
