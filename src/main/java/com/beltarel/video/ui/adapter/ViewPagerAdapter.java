/*
 * Serves a FragmentPagerAdapter straight from the fragment list and title array it is given,
 * keeping references to both, so later changes by the caller show through.
 */
package com.beltarel.video.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages through the given fragments; titles[i] is page i's title, which ViewPagerTab shows.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> mFragments;
    private String[] mTitles;

    public ViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The page count comes only from the fragment list, so the title array needs at least as
        // many entries, or this throws ArrayIndexOutOfBoundsException.
        return mTitles[position];
    }
}
