/*
 * Serves a fixed list of fragments as pages with tab titles. The page count comes from the
 * fragment list, and each title is looked up by the same index as its fragment.
 */
package com.cn.zennetro.xinhua_latuo.search.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;
    private String[] titles;


    public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments,String[] titles) {
        // With this behavior only the page on screen reaches the resumed state. The other pages go
        // no further than started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array needs at least as many entries as there are fragments, or this index
        // goes out of bounds.
        return titles[position];
    }

}
