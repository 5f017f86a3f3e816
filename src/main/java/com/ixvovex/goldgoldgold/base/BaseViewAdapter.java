/*
 * Supplies a ViewPager with fragments from a list given at construction, one page per entry and in
 * list order. Only the fragment of the page on screen is brought up to resumed.
 */
package com.ixvovex.goldgoldgold.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器：每页一个 Fragment，按列表顺序
 */
public class BaseViewAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;

    public BaseViewAdapter(FragmentManager fm, List<Fragment> fragments) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, off-screen pages stop at STARTED, so their
        // onResume runs only once the page is shown.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so getItem is never reached with it.
        return mFragments == null ? 0 : mFragments.size();
    }
}
