/*
 * Pull-to-refresh layout that refuses to intercept mostly horizontal drags, so horizontally
 * scrolling children keep them. The DOWN position is saved and compared on each MOVE.
 */
package com.prinevia.mighty.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 不拦截横向滑动的下拉刷新（内含轮播、横向滚动）
 */
public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX;
    private float startY;

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - startX);
                // A drag counts as horizontal when its horizontal distance passes the slop and the
                // vertical distance. For example, dx 30 and dy 10 with slop 8 returns false
                // without calling the parent's intercept logic.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - startY)) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
