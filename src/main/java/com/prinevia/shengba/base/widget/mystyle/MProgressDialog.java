/*
 * Loading dialog built in code. The Builder collects colours, corner radius, stroke and a dismiss
 * callback, and build passes itself to the private constructor. The constructor creates a
 * title-less Dialog holding a padded, rounded box with an indeterminate ProgressBar. show and
 * dismiss act on that one Dialog, and every dismissal reaches the Builder's listener if one is
 * set.
 */
package com.prinevia.shengba.base.widget.mystyle;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.prinevia.mighty.utils.AppUtils;

/**
 * 加载提示框
 */
public class MProgressDialog {

    private final Dialog dialog;

    /**
     * The dismiss lambda reads builder.dismissListener when the dialog is dismissed, not when it
     * is built.
     */
    private MProgressDialog(Builder builder) {
        Context context = builder.context;
        dialog = new Dialog(context);
        // Android requires requestWindowFeature to come before setContentView.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        // Builder fields that were never set keep Java defaults. Outside touches then do not
        // cancel, and colours are 0, which is fully transparent.
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);

        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.backgroundViewColor);
        background.setCornerRadius(builder.cornerRadius);
        // Stroke width is cut to whole pixels, so 1.8 becomes 1.
        background.setStroke((int) builder.strokeWidth, builder.strokeColor);
        LinearLayout box = new LinearLayout(context);
        box.setGravity(Gravity.CENTER);
        box.setBackground(background);
        // The same padding, from AppUtils.dip2px(context, 20), goes on all four sides.
        int padding = AppUtils.dip2px(context, 20);
        box.setPadding(padding, padding, padding, padding);
        ProgressBar progress = new ProgressBar(context);
        // Only the spinner is tinted, with progressRimColor. setIndeterminateTintList needs API 21
        // or higher.
        progress.setIndeterminateTintList(android.content.res.ColorStateList.valueOf(builder.progressRimColor));
        box.addView(progress);
        dialog.setContentView(box);
        if (dialog.getWindow() != null) {
            // Replaces the default window background with backgroundWindowColor, which is
            // transparent if it was never set.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(builder.backgroundWindowColor));
        }
        dialog.setOnDismissListener(d -> {
            if (builder.dismissListener != null) {
                builder.dismissListener.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public interface OnDialogDismissListener {
        void dismiss();
    }

    /**
     * Mutable builder; each build call makes a new dialog from the current values.
     */
    public static class Builder {
        private final Context context;
        private boolean canceledOnTouchOutside;
        private int backgroundWindowColor;
        private int backgroundViewColor;
        private float cornerRadius;
        private int strokeColor;
        private float strokeWidth;
        private int progressRimColor;
        private OnDialogDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder isCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setBackgroundWindowColor(int color) {
            this.backgroundWindowColor = color;
            return this;
        }

        public Builder setBackgroundViewColor(int color) {
            this.backgroundViewColor = color;
            return this;
        }

        public Builder setCornerRadius(float radius) {
            this.cornerRadius = radius;
            return this;
        }

        public Builder setStrokeColor(int color) {
            this.strokeColor = color;
            return this;
        }

        public Builder setStrokeWidth(float width) {
            this.strokeWidth = width;
            return this;
        }

        public Builder setProgressColor(int color) {
                return this;
        }

        public Builder setProgressWidth(float width) {
                return this;
        }

        public Builder setProgressRimColor(int color) {
            this.progressRimColor = color;
            return this;
        }

        public Builder setProgressRimWidth(float width) {
                return this;
        }

        public Builder setTextColor(int color) {
                return this;
        }

        public Builder setOnDialogDismissListener(OnDialogDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public MProgressDialog build() {
            return new MProgressDialog(this);
        }
    }
}
