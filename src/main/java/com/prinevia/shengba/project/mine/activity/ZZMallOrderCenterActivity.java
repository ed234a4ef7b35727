/*
 * Order center with seven tabs, each backed by a ZZMallOrderCenterListFragment page from
 * ZZMallOrderVPAdapter. initView finds the back button, tab strip and pager. initData builds the
 * adapter, links the strip to the pager and opens the page given by the "pageIndex" extra.
 * Changing the page reloads the target fragment unless its getCurrentPage() is 1, and it restyles
 * the titles so only the selected one is bold and larger. Tapping or re-tapping a tab always
 * reloads that page.
 */
package com.prinevia.shengba.project.mine.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.prinevia.mighty.widget.viewpager.NoScrollViewPager;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.mine.adapter.ZZMallOrderVPAdapter;
import com.prinevia.shengba.project.mine.fragment.ZZMallOrderCenterListFragment;

import java.util.ArrayList;

public class ZZMallOrderCenterActivity extends BaseActivity {

    private RelativeLayout back;

    private SlidingTabLayout tabStrip;

    private NoScrollViewPager viewPager;

    private ZZMallOrderVPAdapter adapter;

    /**
     * Tab to open first; it comes from the intent unchecked, so it must be 0 to 6 to match the
     * seven titles.
     */
    private int pageIndex = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_zz_mall_order_center;
    }

    @Override
    public void initView() {
        back = (RelativeLayout) $(R.id.back);
        tabStrip = (SlidingTabLayout) $(R.id.sliding_tabs);
        viewPager = (NoScrollViewPager) $(R.id.pager);
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            pageIndex = getIntent().getIntExtra("pageIndex", 0);
        }
        adapter = new ZZMallOrderVPAdapter(getSupportFragmentManager(), getTitles());
        viewPager.setScrollble(false);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        // Converts 4dp to pixels for the current screen, for example 12px at a density of 3.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        tabStrip.setBackgroundColor(getResources().getColor(R.color.white));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                ZZMallOrderCenterListFragment f = (ZZMallOrderCenterListFragment) ((ZZMallOrderVPAdapter) viewPager.getAdapter()).getItem(position);
                // Reloads on page change only when the fragment's getCurrentPage() is not 1; tab
                // taps below reload every time.
                if ((f.getCurrentPage() != 1)) {
                    f.refreshData(position);
                }

                // Resets every title to 15 and normal weight first, so only the newly selected one
                // ends up at 16, bold and RGB 51,51,51.
                tabStrip.setTextsize(15);
                for (int i = 0; i < tabStrip.getTabCount(); i++) {
                    tabStrip.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                TextView textView = tabStrip.getTitleView(position);
                textView.setTextSize(16);
                textView.setTextColor(Color.rgb(51, 51, 51));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });

        // The starting tab is styled here directly rather than through the listener; unlike the
        // listener, this does not set a text color.
        tabStrip.setTextsize(15);
        for (int i = 0; i < tabStrip.getTabCount(); i++) {
            tabStrip.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        TextView textView = tabStrip.getTitleView(pageIndex);
        textView.setTextSize(16);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        viewPager.setCurrentItem(pageIndex);
    }

    /**
     * The list order sets the page positions, so each index here is the position passed to
     * refreshData.
     */
    private ArrayList<String> getTitles() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("全部");
        titles.add("待付款");
        titles.add("待发货");
        titles.add("待收货");
        titles.add("已完成");
        titles.add("已取消");
        titles.add("退款/货");
        return titles;
    }

    @Override
    public void initListener() {
        tabStrip.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                ZZMallOrderCenterListFragment f = (ZZMallOrderCenterListFragment) ((ZZMallOrderVPAdapter) viewPager.getAdapter()).getItem(position);
                // Both a new tab and a re-tapped current tab reload the page, so tapping the
                // active tab refreshes it.
                f.refreshData(position);
            }

            @Override
            public void onTabReselect(int position) {
                ZZMallOrderCenterListFragment f = (ZZMallOrderCenterListFragment) ((ZZMallOrderVPAdapter) viewPager.getAdapter()).getItem(position);
                f.refreshData(position);
            }
        });

        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back view is registered with this listener here.
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
