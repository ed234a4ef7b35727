/*
 * Shows short or long toasts, optionally centered or at the top, through one Toast kept in a
 * static field and created on the application context, so a new message replaces the current
 * toast's text instead of queueing another. Nothing is shown while MyApplication.getInstance()
 * returns null.
 */
package com.prinevia.shengba.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.prinevia.shengba.base.app.MyApplication;

public class ToastUtil {
    /**
     * Shared by all six methods; created by whichever method runs first and reused afterwards.
     */
    private static Toast toast;

    public static void showShortToast(String text) {
        if (MyApplication.getInstance() != null) {
            if (toast == null) {
                toast = Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT);
            } else {
                toast.setText(text);
            }

            toast.show();
        }
    }

    public static void showShortToastCenter(String text) {
        if (MyApplication.getInstance() != null) {
            if (toast == null) {
                toast = Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT);
                // Gravity is set only on creation; once the toast exists, later calls of any
                // method just change its text, so position and duration stay those of the first
                // call.
                toast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                toast.setText(text);
            }

            toast.show();
        }
    }

    public static void showShortToastTop(String text) {
        if (MyApplication.getInstance() != null) {
            if (toast == null) {
                toast = Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 0);
            } else {
                toast.setText(text);
            }

            toast.show();
        }
    }

    public static void showLongToast(String text) {
        if (MyApplication.getInstance() != null) {
            if (toast == null) {
                // LENGTH_LONG applies only if this method creates the toast; if a short toast was
                // made first, this call shows it with the short duration.
                toast = Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_LONG);
            } else {
                toast.setText(text);
            }

            toast.show();
        }
    }

    public static void showLongToastCenter(String text) {
        if (MyApplication.getInstance() != null) {
            if (toast == null) {
                toast = Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                toast.setText(text);
            }

            toast.show();
        }
    }

    public static void showLongToastTop(String text) {
        if (MyApplication.getInstance() != null) {
            if (toast == null) {
                toast = Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP, 0, 0);
            } else {
                toast.setText(text);
            }

            toast.show();
        }
    }
}
