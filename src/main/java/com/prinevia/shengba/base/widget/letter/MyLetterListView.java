/*
 * Vertical index bar that draws 27 labels, "#" then A to Z, in equal slices of its height. The
 * touch Y is mapped to a slice index. During a drag, each change of index turns that label red,
 * shows it in the optional overlay and notifies the listener. UP or CANCEL clears the highlight
 * and hides the overlay.
 */
package com.prinevia.shengba.base.widget.letter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母索引条，"#" 表示回到顶部
 */
public class MyLetterListView extends View {

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangedListener onLetterChangedListener;
    private TextView overlay;
    /**
     * Index of the highlighted label, or -1 when nothing is touched. It is compared on every
     * event, so the listener fires only when the slice changes.
     */
    private int choose = -1;

    public MyLetterListView(Context context) {
        super(context);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each label gets an equal slice. Text is 70% of the slice height, and the baseline sits
        // 20% of a slice above the slice bottom. For example, height 540 gives slices of 20, text
        // size 14 and a first baseline at 16.
        float itemHeight = getHeight() / (float) LETTERS.length;
        paint.setTextSize(itemHeight * 0.7f);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.RED : Color.GRAY);
            // Centres each label horizontally by its measured width.
            float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
            canvas.drawText(LETTERS[i], x, itemHeight * (i + 1) - itemHeight * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Proportional mapping: y 100 on a 540-high bar gives 100/540*27 = 5, which is "E".
        // Clamping keeps drags above or below the view on the first or last label.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (overlay != null) {
                    overlay.setVisibility(View.GONE);
                }
                break;
            default:
                if (index != choose) {
                    choose = index;
                    if (overlay != null) {
                        overlay.setText(LETTERS[index]);
                        overlay.setVisibility(View.VISIBLE);
                    }
                    if (onLetterChangedListener != null) {
                        onLetterChangedListener.onLetterChanged(LETTERS[index]);
                    }
                }
                break;
        }
        // Redraws on every event so the highlight follows choose. Returning true keeps the rest of
        // the gesture coming to this view.
        invalidate();
        return true;
    }

    /** 触摸时显示当前字母的浮层 */
    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener onLetterChangedListener) {
        this.onLetterChangedListener = onLetterChangedListener;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
