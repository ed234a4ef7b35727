/*
 * Supplies one order-list fragment per tab title to a ViewPager. Each fragment is created on first
 * request from its tab index and cached in an array, so later requests get the same instance.
 */
package com.prinevia.shengba.project.mine.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.prinevia.shengba.project.mine.fragment.ZZMallOrderCenterListFragment;

import java.util.ArrayList;

public class ZZMallOrderVPAdapter extends FragmentPagerAdapter {
    private ArrayList<String> titles;
    private Fragment[] fragments;

    public ZZMallOrderVPAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        this.titles = titles;
        // The array is sized once from titles, while getCount reads the list live. titles must
        // therefore keep its length after construction.
        fragments = new Fragment[titles.size()];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments[position] == null) {
            fragments[position] = ZZMallOrderCenterListFragment.newInstance(position);
        }
        return fragments[position];
    }
}
