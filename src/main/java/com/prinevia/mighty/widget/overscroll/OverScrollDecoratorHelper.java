/*
 * Adds rubber-band overscroll to a ScrollView or HorizontalScrollView by moving its single child
 * with translation while the finger drags past an edge. One touch listener per view keeps the
 * anchor position and the overscroll direction across events. Other actions reset the anchor, MOVE
 * decides whether an overscroll starts, continues or ends, and UP or CANCEL animates the child
 * back to zero.
 */
package com.prinevia.mighty.widget.overscroll;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

/**
 * 仿 iOS 的弹性越界滚动：滚到头后继续拖，内容跟着移动一段（阻尼），松手弹回
 */
public class OverScrollDecoratorHelper {

    // 阻尼：手指移动 1，内容移动 0.5
    private static final float DRAG_RATIO = 0.5f;
    /**
     * Bounce-back length in milliseconds, passed to the animator's setDuration.
     */
    private static final int BOUNCE_BACK_DURATION = 300;

    public static void setUpOverScroll(ScrollView scrollView) {
        attach(scrollView, false);
    }

    public static void setUpOverScroll(HorizontalScrollView scrollView) {
        attach(scrollView, true);
    }

    private static void attach(final ViewGroup scrollView, final boolean horizontal) {
        // Turns off the platform edge glow, so the translation below is the only overscroll
        // feedback.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A View holds one OnTouchListener, so this replaces any listener set earlier. The fields
        // inside persist between gestures on this view.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            private float start;
            // 越界方向：1 拉过开头，-1 推过末尾，0 没有越界
            private int direction;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With no child there is nothing to move, so the event is left to the scroll view.
                View content = scrollView.getChildAt(0);
                if (content == null) {
                    return false;
                }
                float pos = horizontal ? event.getX() : event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        float delta = pos - start;
                        // Not yet overscrolling. A drag toward the start (delta > 0) at the top or
                        // left edge, or toward the end at the bottom or right edge, starts one.
                        // Otherwise start follows the finger, so delta is later measured from the
                        // point where the edge was reached.
                        if (direction == 0) {
                            if (delta > 0 && !canScroll(scrollView, horizontal, -1)) {
                                direction = 1;
                            } else if (delta < 0 && !canScroll(scrollView, horizontal, 1)) {
                                direction = -1;
                            } else {
                                start = pos;
                                return false;
                            }
                        }
                        // A zero delta also fails this test, because signum(0) is 0 and never
                        // equals 1 or -1.
                        if (Math.signum(delta) != direction) {
                            // 拖回来了，交还给 ScrollView
                            translate(content, horizontal, 0);
                            direction = 0;
                            start = pos;
                            return false;
                        }
                        // Half-speed drag: pulling 80 px past the top moves the content 40 px.
                        translate(content, horizontal, delta * DRAG_RATIO);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // UP is consumed only after an overscroll. In every other case it passes
                        // on to the scroll view's own handling.
                        if (direction != 0) {
                            direction = 0;
                            (horizontal ? content.animate().translationX(0) : content.animate().translationY(0))
                                    .setDuration(BOUNCE_BACK_DURATION).start();
                            return true;
                        }
                        return false;
                    default:
                        // DOWN and the other actions reset the anchor, so each gesture measures
                        // delta from its own touch point.
                        start = pos;
                        return false;
                }
            }
        });
    }

    private static boolean canScroll(View view, boolean horizontal, int direction) {
        return horizontal ? view.canScrollHorizontally(direction) : view.canScrollVertically(direction);
    }

    private static void translate(View content, boolean horizontal, float value) {
        if (horizontal) {
            content.setTranslationX(value);
        } else {
            content.setTranslationY(value);
        }
    }
}
