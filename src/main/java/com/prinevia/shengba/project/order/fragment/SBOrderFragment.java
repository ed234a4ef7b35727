/*
 * Builds the order page's tabs only after the shop state has been fetched: initData calls
 * getShopState, and a successful response with a non-null result calls initViewPager. A state of
 * "0" adds the income-orders tab after the consumption-orders tab; any other state leaves only the
 * consumption tab. Selecting a tab reloads that tab's list from page 1 if it had paged further,
 * and restyles the tab titles so only the selected one is bold and larger.
 */
package com.prinevia.shengba.project.order.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.prinevia.mighty.utils.ConstantUtils;
import com.prinevia.mighty.utils.LayoutUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.utils.SharePreUtils;
import com.prinevia.mighty.widget.viewpager.NoScrollViewPager;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.fragment.BaseFragment;
import com.prinevia.shengba.project.mine.entity.ShopStateEntity;
import com.prinevia.shengba.project.order.adapter.SBOrderTabFragmentAdapter;
import com.prinevia.shengba.project.redpack.activity.SBSendRedpackActivity;
import com.prinevia.shengba.utils.AppInterfaceUtils;
import com.prinevia.shengba.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单页，按商家状态显示消费订单与收款订单
 */
public class SBOrderFragment extends BaseFragment implements View.OnClickListener {
    private SlidingTabLayout mSlidingTab;
    private NoScrollViewPager mViewPager;
    private LayoutUtils layoutUtils;
    /**
     * Parsed shop-state response; shopStateResponse is its result part and must be set before
     * initViewPager reads state.
     */
    private ShopStateEntity shopStateEntity;
    private ShopStateEntity.ShopStateResponse shopStateResponse;
    public HttpUtils httpUtils;
    public static SBOrderFragment newInstance(int position){
        SBOrderFragment fragment = new SBOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void initListener() {

    }

    @Override
    public void initView(View view) {
        layoutUtils=new LayoutUtils();
        // Created here, so initView must run before initData issues the request.
        httpUtils=new HttpUtils();
        mSlidingTab = (SlidingTabLayout) layoutUtils.$(view, R.id.sliding_tabs);
        mViewPager = (NoScrollViewPager) layoutUtils.$(view, R.id.can_scroll_view);
    }

    @Override
    public void initData() {
        // The tabs are not built here; they appear only once the shop-state response succeeds.
        getShopState();
    }

    private void initViewPager() {
        List<String> mTitleList = new ArrayList<>();
        mTitleList.add("消费订单");
        // Assumes state is non-null; "0" (case-insensitive) adds the second tab.
        if (shopStateResponse.state.equalsIgnoreCase("0")){
            mTitleList.add("收款订单");
        }
        SBOrderTabFragmentAdapter adapter = new SBOrderTabFragmentAdapter(getChildFragmentManager(), mTitleList);
        mViewPager.setAdapter(adapter);
        mSlidingTab.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fetches each tab's fragment from the adapter by position: 0 is the consumption
                // list, 1 the income list.
                SBOrderTabFragmentAdapter adapter = (SBOrderTabFragmentAdapter) mViewPager.getAdapter();
                if (position == 0) {
                    SBOrderCostTabListFragment fragment1 = (SBOrderCostTabListFragment) adapter.getItem(position);
                    // Reloads only when the tab has paged past page 1, so a tab still on its first
                    // page keeps its rows.
                    if (fragment1.getCurrentPage() != 1) {
                        fragment1.refreshData();
                    }
                } else if (position == 1) {
                    SBOrderIncomeTabListFragment fragment3 = (SBOrderIncomeTabListFragment) adapter.getItem(position);
                    if (fragment3.getCurrentPage() != 1) {
                        fragment3.refreshData();
                    }
                }
                // Resets all titles to normal weight, then enlarges and bolds the selected one to
                // 15.
                mSlidingTab.setTextsize(13f);
                for (int i = 0; i < mSlidingTab.getTabCount(); i++) {
                    mSlidingTab.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                TextView titleView = mSlidingTab.getTitleView(position);
                titleView.setTextSize(15f);
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Same styling as on selection, applied once so tab 0 starts highlighted before any page
        // change.
        mSlidingTab.setTextsize(13f);
        for (int i = 0; i < mSlidingTab.getTabCount(); i++) {
            mSlidingTab.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        TextView titleView = mSlidingTab.getTitleView(0);
        titleView.setTextSize(15f);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Opens the send-red-packet screen when the view with id ll_send_package is clicked.
        if (vId == R.id.ll_send_package) {
            Intent intent = new Intent(getActivity(), SBSendRedpackActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_sb_order;
    }
    //获取商家当前状态
    public void getShopState() {
        String requestUrl = AppInterfaceUtils.BASE_URL + AppInterfaceUtils.getShopState;
        MyLog.e("php", "url=" + requestUrl);
        httpUtils.get(requestUrl, getActivity(), new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("zz", "getShopState  data=" + data);
                try {
                    shopStateEntity = new Gson().fromJson(data, ShopStateEntity.class);
                    // A successful code with a null result builds no tabs.
                    if (shopStateEntity.getErrcode() == 0) {
                        shopStateResponse=shopStateEntity.getRes();
                        if (shopStateResponse!=null){
                            initViewPager();
                        }
                    } else {
                        // On a nonzero error code the stored token is overwritten with an empty
                        // string.
                        SharePreUtils.saveConfig("", ConstantUtils.CONSTS.TOKEN, getActivity());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
