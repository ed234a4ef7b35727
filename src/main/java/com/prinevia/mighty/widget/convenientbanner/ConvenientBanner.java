/*
 * Banner that fills a RelativeLayout with a ViewPager and overlays a row of indicator dots at the
 * bottom. setPages installs an adapter that builds a fresh page through the holder creator for
 * each position, and setPageIndicator creates one dot per data item. The pager's page listener
 * swaps the dot images and forwards the event outside. startTurning posts a runnable that advances
 * one page per interval and reposts itself.
 */
package com.prinevia.mighty.widget.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prinevia.mighty.widget.convenientbanner.holder.CBViewHolderCreator;
import com.prinevia.mighty.widget.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：ViewPager + 指示点，可循环、自动翻页
 */
public class ConvenientBanner<T> extends RelativeLayout {

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final List<ImageView> points = new ArrayList<>();
    private List<T> datas = new ArrayList<>();
    private int[] pageIndicatorId;
    private boolean canLoop = true;
    private long autoTurningTime;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    private final Runnable turning = new Runnable() {
        @Override
        public void run() {
            // With zero or one page nothing moves, but the runnable keeps rescheduling itself.
            if (datas.size() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                // Past the last page it wraps to 0 when looping and otherwise stays put, e.g. with
                // 3 pages on page 2 the next index is 3, giving 0 or 2.
                viewPager.setCurrentItem(next < datas.size() ? next : (canLoop ? 0 : next - 1));
            }
            // Reposting at the end keeps the cycle going, using the current autoTurningTime.
            postDelayed(this, autoTurningTime);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(indicator, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // points is empty until setPageIndicator runs, so pageIndicatorId is never read
                // before it is set.
                for (int i = 0; i < points.size(); i++) {
                    points.get(i).setImageResource(pageIndicatorId[i == position ? 1 : 0]);
                }
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.datas = datas;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Reads the field on each call, so it reflects whichever list setPages last
                // stored.
                return ConvenientBanner.this.datas.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as its key, so an identity
                // comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A new holder and view are made for every instantiation; pages are not recycled.
                Holder<T> holder = (Holder<T>) holderCreator.createHolder();
                View view = holder.createView(container.getContext());
                holder.UpdateUI(container.getContext(), position, ConvenientBanner.this.datas.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Rebuilding the dots here keeps their count equal to the new data size, so
        // setPageIndicator may be called before or after setPages.
        if (pageIndicatorId != null) {
            setPageIndicator(pageIndicatorId);
        }
        return this;
    }

    /**
     * @param pageIndicatorId {未选中, 选中}
     */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
        this.pageIndicatorId = pageIndicatorId;
        indicator.removeAllViews();
        points.clear();
        for (int i = 0; i < datas.size(); i++) {
            ImageView point = new ImageView(getContext());
            // The padding is in raw pixels.
            point.setPadding(5, 0, 5, 0);
            // The dot that matches the pager's current item starts out selected.
            point.setImageResource(pageIndicatorId[i == viewPager.getCurrentItem() ? 1 : 0]);
            points.add(point);
            indicator.addView(point);
        }
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        // LEFT maps to START, RIGHT maps to END, and anything else, including null, maps to
        // centered.
        indicator.setGravity(align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? Gravity.START
                : align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL);
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.addRule(align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? ALIGN_PARENT_LEFT
                : align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? ALIGN_PARENT_RIGHT : CENTER_HORIZONTAL);
        indicator.setLayoutParams(lp);
        return this;
    }

    public ConvenientBanner setPointViewVisible(boolean visible) {
        indicator.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public void startTurning(long autoTurningTime) {
        this.autoTurningTime = autoTurningTime;
        // Removing any pending callback first stops repeated calls from running several timers at
        // once.
        removeCallbacks(turning);
        postDelayed(turning, autoTurningTime);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }
}
