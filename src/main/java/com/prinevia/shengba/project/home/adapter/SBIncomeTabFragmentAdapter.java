/*
 * Supplies one SBIncomeTablListFragment per tab name to a ViewPager and uses the tab name as the
 * page title. Fragments are created on first request and cached by position in an array sized from
 * the tab list.
 */
package com.prinevia.shengba.project.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.prinevia.shengba.project.home.fragment.SBIncomeTablListFragment;

import java.util.List;

public class SBIncomeTabFragmentAdapter extends FragmentPagerAdapter {

    private List<String> tabNames;
    private Fragment[] fragments;

    public SBIncomeTabFragmentAdapter(FragmentManager fm, List<String> tabNames) {
        super(fm);
        this.tabNames = tabNames;
        // tabNames must not change size after this point, because getCount reads it live while
        // this array's length is fixed here.
        fragments = new Fragment[tabNames.size()];
    }

    @Override
    public int getCount() {
        return tabNames.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each position builds its fragment once with newInstance(position), and later calls
        // return the same instance.
        if (fragments[position] == null) {
            fragments[position] = SBIncomeTablListFragment.newInstance(position);
        }
        return fragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabNames.get(position);
    }

}
