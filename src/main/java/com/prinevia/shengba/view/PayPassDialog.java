/*
 * Shows a PayPassView in a full-width dialog anchored to the bottom of the screen, with a pop-up
 * animation.
 */
package com.prinevia.shengba.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.prinevia.shengba.R;

/**
 * 底部支付密码弹框，创建即显示
 */
public class PayPassDialog {

    private final Dialog dialog;
    private final PayPassView payPassView;

    public PayPassDialog(Context context) {
        dialog = new Dialog(context, R.style.StyleForConfirmDialog);
        payPassView = new PayPassView(context);
        dialog.setContentView(payPassView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.dialogPopUpAnim);
        // The dialog is shown inside the constructor, so creating the object is enough; callers
        // reach the entry view through getPayViewPass and close it with dismiss.
        dialog.show();
    }

    public PayPassView getPayViewPass() {
        return payPassView;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
