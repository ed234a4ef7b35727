/*
 * Supplies a two-page ViewPager: page 0 is MineStoreManagerVipTabListFragment and page 1 is
 * MineStoreManagerVipLockTabListFragment, each given its index. Titles come from the name list,
 * which also sets the page count and the fragment array length.
 */
package com.prinevia.shengba.project.mine.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.prinevia.shengba.project.mine.fragment.MineStoreManagerVipLockTabListFragment;
import com.prinevia.shengba.project.mine.fragment.MineStoreManagerVipTabListFragment;

import java.util.List;

public class MineStoreManagerVIPTabFragmentAdapter extends FragmentPagerAdapter {

    private List<String> tabNames;
    private Fragment[] fragments;

    public MineStoreManagerVIPTabFragmentAdapter(@NonNull FragmentManager fm, List<String> tabNames) {
        super(fm);
        this.tabNames = tabNames;
        // The array length equals the name count, so every index getCount allows has a slot, but
        // only slots 0 and 1 are filled by getItem.
        fragments = new Fragment[tabNames.size()];
    }

    @Override
    public int getCount() {
        return tabNames.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Page i gets title i from the list but a fixed fragment here, so the names must be
        // ordered to match this mapping.
        if (position == 0) {
            fragments[position] = MineStoreManagerVipTabListFragment.newInstance(position);
        } else if (position == 1) {
            fragments[position] = MineStoreManagerVipLockTabListFragment.newInstance(position);
        }
        return fragments[position];
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabNames.get(position);
    }
}
