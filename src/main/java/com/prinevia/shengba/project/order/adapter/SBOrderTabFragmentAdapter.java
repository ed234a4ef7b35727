/*
 * Pager adapter with one page per tab name: the cost list fragment at index 0 and the income list
 * fragment at index 1, each titled by the name at the same index.
 */
package com.prinevia.shengba.project.order.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.prinevia.shengba.project.order.fragment.SBOrderCostTabListFragment;
import com.prinevia.shengba.project.order.fragment.SBOrderIncomeTabListFragment;

import java.util.List;

public class SBOrderTabFragmentAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments;
    private List<String> tabNames;

    public SBOrderTabFragmentAdapter(FragmentManager fm, List<String> tabNames) {
        super(fm);
        this.tabNames = tabNames;
        // Array length equals the tab count, so an index beyond the names throws.
        fragments = new Fragment[tabNames.size()];
    }

    @Override
    public int getCount() {
        return tabNames.size();
    }

    @Override
    public Fragment getItem(int position) {

        // A new fragment is built on each getItem call. Indexes other than 0 and 1 never fill
        // their slot, so they return null.
        if(position == 0){
            fragments[position] = SBOrderCostTabListFragment.newInstance(position);
        }else if(position == 1){
            fragments[position] = SBOrderIncomeTabListFragment.newInstance(position);
        }

        return fragments[position];

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabNames.get(position);
    }
}
