/*
 * Supplies one mall list fragment per category id to a pager. Each fragment is created the first
 * time it is asked for and then cached in an array. Its tab title comes from tabNames at the same
 * index.
 */
package com.prinevia.shengba.project.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.prinevia.shengba.project.home.fragment.DZHomeTabMallListFragment;

import java.util.List;

public class DZHomeTablFragmentAdapter extends FragmentPagerAdapter {

    private List<String> tabNames;
    private List<String> cateIds;
    private  Fragment[] fragments;

    public DZHomeTablFragmentAdapter(FragmentManager fm,List<String> tabNames,List<String> cateIds) {
        super(fm);
        this.tabNames=tabNames;
        this.cateIds=cateIds;
        // The array is sized once here, so cateIds must not grow afterwards, or getItem would
        // index past its end. tabNames needs at least as many entries as cateIds.
        fragments = new Fragment[cateIds.size()];
    }
    @Override
    public int getCount() {
        return cateIds.size();
    }

    @Override
    public Fragment getItem(int i) {
        if (fragments[i] == null) {
            // Each category id must parse as an int, or Integer.parseInt throws
            // NumberFormatException.
            fragments[i] = DZHomeTabMallListFragment.newInstance(Integer.parseInt(cateIds.get(i)));
        }
        return fragments[i];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabNames.get(position);
    }

}
