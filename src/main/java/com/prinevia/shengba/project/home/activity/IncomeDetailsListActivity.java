/*
 * Shows income records in four tabs backed by SBIncomeTabFragmentAdapter, one page per title, and
 * bolds the title of the selected tab. The starting tab comes from the "index" extra (default 0),
 * which IncomeMainActivity sets from the tapped row's type. The title order in initData therefore
 * has to match the type order used there: 0 recommend, 1 locked, 2 turnover, 3 settle-in.
 */
package com.prinevia.shengba.project.home.activity;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.prinevia.mighty.widget.viewpager.NoScrollViewPager;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.home.adapter.SBIncomeTabFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class IncomeDetailsListActivity extends BaseActivity {

    private SlidingTabLayout mSlidingTab;
    private NoScrollViewPager mViewPager;
    private TextView tv_title;
    private ImageButton ivBack;
    /**
     * Tab to open first; out-of-range values are left to ViewPager's own handling.
     */
    private int index = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_income_details_list;
    }

    @Override
    public void initView() {
        index = getIntent().getIntExtra("index", 0);

        ivBack = $(R.id.iv_back);
        ivBack.setOnClickListener(view -> finish());

        tv_title = $(R.id.tv_title);
        tv_title.setText("收益记录");
        mSlidingTab = $(R.id.sliding_tabs);
        mViewPager = $(R.id.can_scroll_view);

    }

    @Override
    public void initListener() {

    }


    @Override
    public void initData() {
        // Position in this list is the tab index that the "index" extra refers to.
        List<String> mList = new ArrayList<>();
        mList.add("推荐收益");
        mList.add("锁定收益");
        mList.add("流水收益");
        mList.add("入驻收益");
        initViewPager(mList);
    }



    private void initViewPager(List<String> mList) {

        SBIncomeTabFragmentAdapter adapter = new SBIncomeTabFragmentAdapter(getSupportFragmentManager(), mList);
        mViewPager.setAdapter(adapter);
        mSlidingTab.setViewPager(mViewPager);
        // Registered before setCurrentItem, so jumping to a non-zero index fires onPageSelected
        // and moves the bold to that tab.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Resets every title to normal before bolding the new one, so only one title is
                // ever bold.
                for (int i = 0; i < mSlidingTab.getTabCount(); i++) {
                    mSlidingTab.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                mSlidingTab.getTitleView(position).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        });
        // Initial state matches page 0, which the pager shows before setCurrentItem runs.
        for (int i = 0; i < mSlidingTab.getTabCount(); i++) {
            mSlidingTab.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        mSlidingTab.getTitleView(0).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // With index 0 the page does not change, no event fires, and the bold on tab 0 stays
        // correct.
        mViewPager.setCurrentItem(index);
    }
}
