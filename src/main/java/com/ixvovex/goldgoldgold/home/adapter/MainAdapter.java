package com.ixvovex.goldgoldgold.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixvovex.goldgoldgold.home.activity.HomePageFragment;
import com.ixvovex.goldgoldgold.home.fragment.LlqFragment;

/**
 * Pages of MainMActivity's bottom bar (NoScrollViewPager): page 0, shown by ll_jk, is
 * HomePageFragment (account, contacts and "me" tabs). Page 1, shown by ll_llq, is the dApp
 * browser, LlqFragment.
 */
public class MainAdapter extends FragmentPagerAdapter {

    /**
     * These positions are the pager pages that MainMActivity's bottom bar switches between.
     */
    private static final int PAGE_HOME = 0;
    private static final int PAGE_BROWSER = 1;
    private static final int PAGE_COUNT = 2;

    /**
     * The single-argument constructor keeps the setUserVisibleHint behaviour, so that
     * HomePageFragment.setUserVisibleHint sets the status bar when its page is shown.
     */
    @SuppressWarnings("deprecation")
    public MainAdapter(FragmentManager fm) {
        // The instance getItem returns is kept by the FragmentManager, so a page is created once
        // and then reused.
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case PAGE_BROWSER:
                return new LlqFragment();
            case PAGE_HOME:
            // Only position 1 is the browser. getCount keeps positions at 0 and 1.
            default:
                return new HomePageFragment();
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
