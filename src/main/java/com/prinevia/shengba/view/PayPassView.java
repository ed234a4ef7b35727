/*
 * Builds a payment-password panel with three parts: a title row holding close and forgot links,
 * six boxes that each show a dot for one typed digit, and a three-column keypad. Every key click
 * goes through press. press edits the shared password buffer and then redraws all boxes from the
 * buffer's length. Once the buffer holds six digits, press passes them to the listener set through
 * setPayClickListener.
 */
package com.prinevia.shengba.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinevia.mighty.utils.AppUtils;

/**
 * 支付密码输入：6位密码框 + 数字键盘
 */
public class PayPassView extends LinearLayout {

    /**
     * Sets both the number of boxes and the digit limit that press enforces before appending.
     */
    private static final int LENGTH = 6;
    private final TextView[] boxes = new TextView[LENGTH];
    /**
     * Holds the typed digits; the boxes only ever show a dot or nothing, never these characters.
     */
    private final StringBuilder password = new StringBuilder();
    private OnPayClickListener listener;

    public PayPassView(Context context) {
        this(context, null);
    }

    public PayPassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);

        LinearLayout title = new LinearLayout(context);
        title.addView(text("×", v -> listener.onPayClose()));
        TextView hint = text("请输入支付密码", null);
        // A width of 0 with weight 1 lets the hint take all space left between the two links.
        title.addView(hint, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        title.addView(text("忘记密码", v -> listener.onPayForget()));
        addView(title);

        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < LENGTH; i++) {
            boxes[i] = text("", null);
            // A width of 0 with weight 1 gives the six boxes equal shares of the row; the height
            // is 45dp converted to pixels.
            row.addView(boxes[i], new LayoutParams(0, AppUtils.dip2px(context, 45), 1));
        }
        addView(row);

        GridLayout keys = new GridLayout(context);
        keys.setColumnCount(3);
        // The twelve labels fill four rows of three. The empty label sits left of 0 and press
        // ignores it.
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        for (String label : labels) {
            Button key = new Button(context);
            key.setText(label);
            // The loop variable is effectively final, so each lambda captures its own key's label.
            key.setOnClickListener(v -> press(label));
            keys.addView(key);
        }
        addView(keys);
    }

    private TextView text(String s, OnClickListener click) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setGravity(Gravity.CENTER);
        int padding = AppUtils.dip2px(getContext(), 10);
        tv.setPadding(padding, padding, padding, padding);
        if (click != null) {
            tv.setOnClickListener(click);
        }
        return tv;
    }

    /**
     * For example, with "12345" typed, pressing 6 makes the length 6, all six boxes show a dot,
     * and onPassFinish receives "123456". A seventh digit, or a press of the empty key, takes the
     * else branch and returns before any redraw or callback, so the full password is never sent
     * twice. Delete on an empty buffer changes nothing but still redraws.
     */
    private void press(String key) {
        if ("删除".equals(key)) {
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
            }
        } else if (!key.isEmpty() && password.length() < LENGTH) {
            password.append(key);
        } else {
            // 空白键或已满六位：不重复提交
            return;
        }
        // Every box is redrawn from the buffer length, so appends and deletions both show through
        // the same loop.
        for (int i = 0; i < LENGTH; i++) {
            boxes[i].setText(i < password.length() ? "●" : "");
        }
        if (password.length() == LENGTH && listener != null) {
            listener.onPassFinish(password.toString());
        }
    }

    public void setPayClickListener(OnPayClickListener listener) {
        this.listener = listener;
    }

    public interface OnPayClickListener {
        void onPassFinish(String passContent);

        void onPayClose();

        void onPayForget();
    }
}
