/*
 * Feeds a two-page pager: position PAGE_TREND yields a new ZcTrendFragment, and every other
 * position, PAGE_ZONG included, yields a new ZcZongFragment.
 */
package com.ixvovex.goldgoldgold.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixvovex.goldgoldgold.home.fragment.ZcTrendFragment;
import com.ixvovex.goldgoldgold.home.fragment.ZcZongFragment;

public class ZcZongPagerAdapter extends FragmentPagerAdapter {

    public static final int PAGE_ZONG = 0;
    public static final int PAGE_TREND = 1;

    public ZcZongPagerAdapter(FragmentManager fragmentManager) {
        // Only the page on screen is moved to resumed; off-screen pages stay started until they
        // are swiped in.
        super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return position == PAGE_TREND ? ZcTrendFragment.newInstance() : ZcZongFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
