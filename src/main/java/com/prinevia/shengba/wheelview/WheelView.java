/*
 * Draws a vertical picker of five rows whose middle row is the selection. One pixel offset drives
 * everything: drags change it directly, and a fast release hands it to a Scroller whose position
 * computeScroll copies back each frame. When a fling stops, snap scrolls to the nearest whole row.
 * In cyclic mode the offset range is effectively unbounded and indices wrap with mod.
 */
package com.prinevia.shengba.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * 仿 iOS 的竖直滚轮选择器：拖动、惯性滑动，停下时对齐到最近的一项
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5; // 可见行数（奇数，中间一行为选中项）

    private ArrayWheelAdapter adapter;
    private boolean cyclic;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int itemHeight;
    private int offset; // 滚动距离，第 offset/itemHeight 项在中间
    private float lastY;
    private boolean flinging;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    public void setAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        // A new adapter always starts with its first item in the middle.
        offset = 0;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setTextSize(float sp) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        // Row height is 2.2 times the text size in pixels; e.g. 16sp at a scale of 3 gives 48px
        // text and 105px rows after truncation.
        itemHeight = (int) (paint.getTextSize() * 2.2f);
        requestLayout();
        invalidate();
    }

    /**
     * 选中项：停下（或正滑向）中间的那一项
     */
    public int getCurrentItem() {
        int count = count();
        if (count == 0) {
            return 0;
        }
        // While a scroll is still running, the scroller's final position is used, so the result is
        // the item the wheel is heading for. With itemHeight 100 and offset 250, Math.round gives
        // item 3.
        int target = scroller.isFinished() ? offset : scroller.getFinalY();
        return mod(Math.round((float) target / itemHeight), count);
    }

    private static int mod(int index, int count) {
        // Keeps negative indices in range for cyclic offsets: mod(-1, 5) is 4, while -1 % 5 alone
        // is -1.
        return (index % count + count) % count;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float position = (float) offset / itemHeight;
        // Drawing starts one row above the visible ones and covers VISIBLE_ITEMS + 3 rows, so
        // partly visible rows at both edges are drawn. With offset 250 and itemHeight 100,
        // position is 2.5 and rows -1 to 6 are drawn.
        int first = (int) Math.floor(position) - VISIBLE_ITEMS / 2 - 1;
        for (int k = first; k <= first + VISIBLE_ITEMS + 2; k++) {
            if (!cyclic && (k < 0 || k >= count)) {
                continue;
            }
            float y = centerY + (k - position) * itemHeight;
            // Only a row within half an item of the center is black; at position 2.5 both
            // neighbors are exactly 0.5 away, so neither is.
            paint.setColor(Math.abs(k - position) < 0.5f ? Color.BLACK : Color.GRAY);
            // Shifting by half of descent plus ascent centers the glyphs vertically on y.
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(adapter.getItem(mod(k, count))), getWidth() / 2f, baseline, paint);
        }
        // 选中框上下两条线
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                flinging = false;
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging up makes lastY minus y positive and raises the offset, which brings
                // later items toward the center.
                offset = clamp(offset + Math.round(lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    // 惯性滑动，停下后再对齐
                    flinging = true;
                    // The velocity is negated because the offset grows as the finger moves up,
                    // which gives a negative Y velocity.
                    scroller.fling(0, offset, 0, -velocity, 0, 0, minOffset(), maxOffset());
                } else {
                    snap();
                }
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            postInvalidateOnAnimation();
        } else if (flinging) {
            // The flag makes computeScroll snap once after a fling ends; the snap's own animation
            // runs with the flag cleared, so its end does not trigger another snap.
            flinging = false;
            snap();
            postInvalidateOnAnimation();
        }
    }

    /** 对齐到最近的一项 */
    private void snap() {
        // Rounds to the nearest row boundary; e.g. offset 260 with itemHeight 100 targets 300 and
        // scrolls 40 pixels in 200 ms.
        int target = clamp(Math.round((float) offset / itemHeight) * itemHeight);
        if (target != offset) {
            scroller.startScroll(0, offset, 0, target - offset, 200);
        }
    }

    private int clamp(int value) {
        return Math.max(minOffset(), Math.min(maxOffset(), value));
    }

    private int minOffset() {
        // Using half the int range in cyclic mode leaves headroom, so the offset plus a drag step
        // or fling distance stays within int.
        return cyclic ? Integer.MIN_VALUE / 2 : 0;
    }

    private int maxOffset() {
        // Without cycling, the last item's row is as far as the wheel scrolls.
        return cyclic ? Integer.MAX_VALUE / 2 : (count() - 1) * itemHeight;
    }
}
