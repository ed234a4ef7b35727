/*
 * Chained setup for a centred tip dialog: with() makes the object, the setters store options and
 * return it, and showPublicityTipsDialog builds and shows a new Dialog from the stored values each
 * time it is called. The title and description share one TextView, and the cancel flags combine so
 * that touch-outside cancelling depends on the general cancel flag.
 */
package com.prinevia.mighty.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prinevia.mighty.R;

/**
 * 提示框：标题 + 说明 + 确定按钮
 */
public class Dracarys {

    private final Activity activity;
    private boolean canceledOnTouchOutside = true;
    private boolean cancelableAll = true;
    private String title = "";
    private String description = "";

    private Dracarys(Activity activity) {
        this.activity = activity;
    }

    public static Dracarys with(Activity activity) {
        return new Dracarys(activity);
    }

    public Dracarys setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public Dracarys setTitle(String title) {
        this.title = title;
        return this;
    }

    public Dracarys setDescription(String description) {
        this.description = description;
        return this;
    }

    public Dracarys setCancelableAll(boolean cancelableAll) {
        this.cancelableAll = cancelableAll;
        return this;
    }

    public void showPublicityTipsDialog() {
        final Dialog dialog = new Dialog(activity, R.style.StyleForConfirmDialog);
        // The layout is inflated with no parent. tv_title shows only the title when description is
        // empty, and otherwise shows title, a newline, then description. Description must not be
        // null, because isEmpty is called on it.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_pay_result_dialog, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(description.isEmpty() ? title : title + "\n" + description);
        // The cancel view only dismisses the dialog; nothing is reported back to the caller.
        view.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialog.setCancelable(cancelableAll);
        // Outside touches cancel only when both flags are true. For example, cancelableAll false
        // with canceledOnTouchOutside true gives false here.
        dialog.setCanceledOnTouchOutside(cancelableAll && canceledOnTouchOutside);
        dialog.show();
    }
}
