/*
 * Shows the red-packet screen as swipeable tabs: a NoScrollViewPager fed by
 * MineRedpackTabFragmentAdapter, with a SlidingTabLayout bound to it. initView must find both
 * widgets before initData builds the pager. When a tab is selected, its fragment reloads if it has
 * paged past page 1, and the tab titles are restyled so that only the selected one is large and
 * bold.
 */
package com.prinevia.shengba.project.mine.activity;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.prinevia.mighty.widget.viewpager.NoScrollViewPager;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.mine.adapter.MineRedpackTabFragmentAdapter;
import com.prinevia.shengba.project.mine.fragment.MinePlatformRedpackTabListFragment;
import com.prinevia.shengba.project.mine.fragment.MineStoreRedpackTabListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 我的红包主界面
 */
public class MineRedpackListActivity extends BaseActivity{
    //通用的Tab
    private SlidingTabLayout mSlidingTab;
    private NoScrollViewPager mViewPager;

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        mSlidingTab = (SlidingTabLayout) $(R.id.sliding_tabs);
        mViewPager = (NoScrollViewPager) $(R.id.can_scroll_view);
    }

    /**
     * 加载初始化数据
     */
    @Override
    public void initData() {
        initViewPager();
    }

    /**
     * 事件监听
     */
    @Override
    public void initListener() {}


    /**
     * The adapter is built from this title list with the support fragment manager.
     */
    private void initViewPager(){
        List<String> titleList = new ArrayList<>();
        titleList.add("");  //平台
        MineRedpackTabFragmentAdapter mFragmentAdapter = new MineRedpackTabFragmentAdapter(getSupportFragmentManager(), titleList);
        mViewPager.setAdapter(mFragmentAdapter);
        // Bound after setAdapter so the tab strip can build its titles from the adapter's pages.
        mSlidingTab.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is cast to the platform fragment and position 1 to the store
                // fragment. refreshData runs only when that fragment's getCurrentPage is not 1;
                // for example, on page 3 it reloads, and on page 1 it is left as is.
                MineRedpackTabFragmentAdapter adapter = (MineRedpackTabFragmentAdapter) mViewPager.getAdapter();
                if(position==1){ //商家
                    MineStoreRedpackTabListFragment mineStoreRedpackTabListFragment = (MineStoreRedpackTabListFragment) adapter.getItem(position);
                    if (mineStoreRedpackTabListFragment.getCurrentPage()!=1){
                        mineStoreRedpackTabListFragment.refreshData();
                    }
                }else if(position==0){ //平台
                    MinePlatformRedpackTabListFragment minePlatformRedpackTabListFragment = (MinePlatformRedpackTabListFragment) adapter.getItem(position);
                    if (minePlatformRedpackTabListFragment.getCurrentPage()!=1){
                        minePlatformRedpackTabListFragment.refreshData();
                    }
                }
                // Resets every tab to size 16 and a normal typeface, then makes the selected title
                // size 18 and bold.
                mSlidingTab.setTextsize(16);
                for  ( int  i = 0; i < mSlidingTab.getTabCount(); i++) {
                    mSlidingTab.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//取消回调时的字体样式
                }
                TextView readTextView = mSlidingTab.getTitleView(position);
                readTextView.setTextSize(18);
                readTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //默认第一个加粗
        mSlidingTab.setTextsize(16);
        // The listener runs only when the selection changes, so the styling for tab 0 is applied
        // here once at setup.
        for  ( int  i = 0; i < mSlidingTab.getTabCount(); i++) {
            mSlidingTab.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//取消回调时的字体样式
        }
        TextView readTextView = mSlidingTab.getTitleView(0);
        readTextView.setTextSize(18);
        readTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * Layout that provides the sliding_tabs and can_scroll_view widgets looked up in initView.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_mine_redpack_list;
    }
}
