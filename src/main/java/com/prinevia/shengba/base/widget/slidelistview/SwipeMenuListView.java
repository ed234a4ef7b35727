/*
 * Adds a left-swipe button menu to each ListView row. setAdapter wraps the caller's adapter so
 * every row is a Row frame with the menu behind the caller's view. A down event records the
 * touched row, a horizontal drag past the touch slop slides it, and release snaps it open or
 * closed. openRow tracks the one open row, and touching another row closes it first.
 */
package com.prinevia.shengba.base.widget.slidelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 行可左滑露出菜单按钮的 ListView
 */
public class SwipeMenuListView extends ListView {

    public static final int DIRECTION_LEFT = 1;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    private OnMenuStateChangeListener onMenuStateChangeListener;
    private Interpolator openInterpolator;
    private Interpolator closeInterpolator;
    private ListAdapter inner;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int touchPosition = INVALID_POSITION;
    private Row touchRow;
    private boolean swiping;
    private Row openRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.onSwipeListener = listener;
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
        this.onMenuStateChangeListener = listener;
    }

    public void setSwipeDirection(int direction) {
        // 只支持向左滑出菜单
    }

    public void setOpenInterpolator(Interpolator interpolator) {
        this.openInterpolator = interpolator;
    }

    public void setCloseInterpolator(Interpolator interpolator) {
        this.closeInterpolator = interpolator;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // inner must be assigned before the Wrapper is built, because the Wrapper's constructor
        // registers an observer on it; a null adapter clears the list without wrapping.
        inner = adapter;
        super.setAdapter(adapter == null ? null : new Wrapper());
    }

    private boolean swipeEnabled(int position) {
        // Adapters that do not extend BaseSwipListAdapter allow swiping on every row.
        return !(inner instanceof BaseSwipListAdapter) || ((BaseSwipListAdapter) inner).getSwipEnableByPosition(position);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // On down the list also runs its own onTouchEvent, so the start point is recorded and
            // other open rows close even when a child takes the touch; the non-short-circuit |
            // makes both calls run.
            return super.onInterceptTouchEvent(ev) | onTouchEvent(ev);
        }
        // Once a swipe has started, later events are intercepted and children stop receiving them.
        return super.onInterceptTouchEvent(ev) || swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                // pointToPosition gives an adapter position, and subtracting the first visible
                // position gives the child index; a touch outside any row gives INVALID_POSITION,
                // getChildAt returns null and no swipe can start.
                touchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                View child = getChildAt(touchPosition - getFirstVisiblePosition());
                touchRow = child instanceof Row ? (Row) child : null;
                if (openRow != null && openRow != touchRow) {
                    close(openRow);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A swipe starts only on a Row that allows it, and only once the horizontal
                // distance exceeds both the touch slop and the vertical distance, so vertical
                // scrolling keeps working.
                if (!swiping && touchRow != null && swipeEnabled(touchPosition)
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    if (onSwipeListener != null) onSwipeListener.onSwipeStart(touchPosition);
                }
                if (swiping) {
                    // The drag starts from -menuWidth for the open row and from 0 otherwise,
                    // clamped to [-menuWidth, 0]: with a 200 px menu, dragging an open row 50 px
                    // right gives -150, and dragging a closed row 300 px left stops at -200.
                    float base = touchRow == openRow ? -touchRow.menuWidth() : 0;
                    touchRow.content.setTranslationX(Math.max(-touchRow.menuWidth(), Math.min(0, base + dx)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    if (onSwipeListener != null) onSwipeListener.onSwipeEnd(touchPosition);
                    // Release past half the menu opens it: with a 200 px menu, -120 reveals 120 >
                    // 100 and opens, while -80 closes.
                    if (-touchRow.content.getTranslationX() > touchRow.menuWidth() / 2f) {
                        open(touchRow);
                    } else {
                        close(touchRow);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void open(Row row) {
        // Slides the content left by the menu width to uncover the buttons, then records the row
        // as open and reports its bound position.
        row.content.animate().setInterpolator(openInterpolator).translationX(-row.menuWidth()).start();
        openRow = row;
        if (onMenuStateChangeListener != null) onMenuStateChangeListener.onMenuOpen(row.position);
    }

    private void close(Row row) {
        row.content.animate().setInterpolator(closeInterpolator).translationX(0).start();
        // Only the tracked open row clears openRow and fires onMenuClose; closing any other row
        // just animates it back.
        if (openRow == row) {
            openRow = null;
            if (onMenuStateChangeListener != null) onMenuStateChangeListener.onMenuClose(row.position);
        }
    }

    /**
     * 一行：右侧是菜单按钮，上层是原内容
     */
    private class Row extends FrameLayout {
        final LinearLayout menuView;
        View content;
        int position;

        Row(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            // The menu is added first so the content added later draws over it; it hugs the end
            // edge and is sized by its buttons, so menuWidth is 0 until layout.
            addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.END));
        }

        int menuWidth() {
            return menuView.getWidth();
        }

        /**
         * Runs on every getView. It keeps the content view when the caller's adapter reused it,
         * resets the slide, and rebuilds the buttons from a fresh SwipeMenu, leaving none when no
         * creator is set.
         */
        void bind(int position, View newContent) {
            this.position = position;
            if (content != newContent) {
                if (content != null) removeView(content);
                content = newContent;
                addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            content.setTranslationX(0);
            // 复用的行已收起菜单
            if (openRow == this) openRow = null;
            menuView.removeAllViews();
            if (menuCreator == null) return;
            SwipeMenu menu = new SwipeMenu();
            menuCreator.create(menu);
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                TextView button = new TextView(getContext());
                button.setText(item.title);
                button.setTextSize(item.titleSize);
                button.setTextColor(item.titleColor);
                button.setBackground(item.background);
                button.setGravity(android.view.Gravity.CENTER);
                final int index = i;
                button.setOnClickListener(v -> {
                    // The click uses the row's current position; with no listener, or when the
                    // listener returns false, the menu closes, while returning true keeps it open.
                    if (onMenuItemClickListener == null || !onMenuItemClickListener.onMenuItemClick(this.position, menu, index)) {
                        close(this);
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * 包装原适配器，每行套上菜单
     */
    private class Wrapper extends android.widget.BaseAdapter {

        Wrapper() {
            // Forwards change and invalidation events from the caller's adapter so the list
            // refreshes with it.
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row's current content goes to the caller's adapter as convertView, so that view
            // can be reused inside the same frame.
            Row row = convertView instanceof Row ? (Row) convertView : new Row(parent.getContext());
            row.bind(position, inner.getView(position, row.content, row));
            return row;
        }
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    public interface OnMenuStateChangeListener {
        void onMenuOpen(int position);

        void onMenuClose(int position);
    }
}
