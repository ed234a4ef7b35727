// Stands in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout), which no registry here serves.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;

/** One title per page of the pager; tapping a title shows its page, as the library does. */
public class SlidingTabLayout extends LinearLayout {
    private ViewPager viewPager;
    private OnTabSelectListener listener;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager vp) {
        viewPager = vp;
        removeAllViews();
        for (int i = 0; i < vp.getAdapter().getCount(); i++) {
            final int position = i;
            TextView title = new TextView(getContext());
            title.setText(vp.getAdapter().getPageTitle(i));
            title.setGravity(Gravity.CENTER);
            title.setOnClickListener(v -> {
                if (viewPager.getCurrentItem() != position) {
                    viewPager.setCurrentItem(position);
                    if (listener != null) listener.onTabSelect(position);
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            });
            addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getTabCount() {
        return getChildCount();
    }

    public TextView getTitleView(int tab) {
        return (TextView) getChildAt(tab);
    }

    /** Title text size in sp. */
    public void setTextsize(float textsize) {
        // Only titles that already exist change size. setViewPager rebuilds the titles, so a size
        // set before it is lost, whereas the library keeps the size for tabs it builds later.
        for (int i = 0; i < getChildCount(); i++) {
            getTitleView(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);
        }
    }
}
