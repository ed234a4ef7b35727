/*
 * Lists a store's members in two tabs, regular and locked, over a NoScrollViewPager fed by
 * MineStoreManagerVIPTabFragmentAdapter, with the toolbar back button closing the screen. initView
 * finds the widgets, and initData then builds the pager and tab strip, so that order is required.
 * When a tab is selected, its fragment reloads if it is past page 1, and the selected title is
 * enlarged and bolded while the others are reset.
 */
package com.prinevia.shengba.project.mine.activity;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.prinevia.mighty.widget.viewpager.NoScrollViewPager;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;
import com.prinevia.shengba.project.mine.adapter.MineStoreManagerVIPTabFragmentAdapter;
import com.prinevia.shengba.project.mine.fragment.MineStoreManagerVipLockTabListFragment;
import com.prinevia.shengba.project.mine.fragment.MineStoreManagerVipTabListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 商家管理VIP
 */
public class MineStoreManagerVIPListActivity extends BaseActivity {
    private SlidingTabLayout mSlidingTab;
    private NoScrollViewPager mViewPager;
    private ImageButton ivBack;


    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        // Finishes the activity, returning to the previous screen.
        ivBack = (ImageButton)$(R.id.toolbar_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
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
    public void initListener() {

    }

    /**
     * The title order fixes the indexes: 0 is the regular-member tab and 1 is the locked-member
     * tab, matching the casts in onPageSelected.
     */
    private void initViewPager() {
        List<String> titleList = new ArrayList<>();
        titleList.add("普通会员");  //普通会员
        titleList.add("锁定会员");  //锁定会员
        MineStoreManagerVIPTabFragmentAdapter mFragmentAdapter = new MineStoreManagerVIPTabFragmentAdapter(getSupportFragmentManager(), titleList);
        mViewPager.setAdapter(mFragmentAdapter);
        // Called after setAdapter so the strip reads the two titles from the adapter.
        mSlidingTab.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each cast matches the position to its fragment type. refreshData runs only if
                // that list has moved past page 1, so a tab still on page 1 keeps its rows when
                // selected again.
                MineStoreManagerVIPTabFragmentAdapter adapter = (MineStoreManagerVIPTabFragmentAdapter) mViewPager.getAdapter();
                if(position==0){ //普通会员
                    MineStoreManagerVipTabListFragment vipTabListFragment = (MineStoreManagerVipTabListFragment) adapter.getItem(position);
                    if (vipTabListFragment.getCurrentPage()!=1){
                        vipTabListFragment.refreshData();
                    }
                }else if(position==1){ //锁定会员
                    MineStoreManagerVipLockTabListFragment vipLockTabListFragment = (MineStoreManagerVipLockTabListFragment) adapter.getItem(position);
                    if (vipLockTabListFragment.getCurrentPage()!=1){
                        vipLockTabListFragment.refreshData();
                    }
                }
                // Sets all tabs to size 16 and a normal typeface first, then gives only the
                // selected title size 18 and bold, so a previously selected tab loses its
                // emphasis.
                mSlidingTab.setTextsize(16);
                for  ( int  i = 0; i < mSlidingTab.getTabCount(); i++) {
                    mSlidingTab.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//取消回调时的字体样式
                }
                TextView readTextView = mSlidingTab.getTitleView(position);
                readTextView.setTextSize(18);
                readTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        //默认第一个加粗
        mSlidingTab.setTextsize(16);
        // The page listener fires only on a change, so the initial emphasis on tab 0 is applied
        // here directly.
        for  ( int  i = 0; i < mSlidingTab.getTabCount(); i++) {
            mSlidingTab.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//取消回调时的字体样式
        }
        TextView readTextView = mSlidingTab.getTitleView(0);
        readTextView.setTextSize(18);
        readTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * Layout that holds the toolbar_back, sliding_tabs and can_scroll_view widgets used above.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_mine_store_manager_vip_list;
    }


}
