/*
 * Feeds a ViewPager from the fragment list the caller passes in. The list is stored as given, and
 * both the page count and each page come straight from it.
 */
package com.lanvibex.app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页 ViewPager 的页面，每页一个 Fragment
 */
public class FragmentVPAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public FragmentVPAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
