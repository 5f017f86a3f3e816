/*
 * Supplies the two pages of a message-center pager: position 0 is a system-notice fragment titled
 * 官方公告, and any other position gives an account-dynamic fragment titled 账户动态.
 */
package com.ixvovex.goldgoldgold.news.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixvovex.goldgoldgold.news.fragment.AccountDynamicFragment;
import com.ixvovex.goldgoldgold.news.fragment.SystemNoticeFragment;

public class MessageCenterPagerAdapter extends FragmentPagerAdapter {

    private static final int PAGE_COUNT = 2;

    public MessageCenterPagerAdapter(@NonNull FragmentManager fm) {
        // With this behavior only the page on screen is resumed, while the pages kept beside it
        // stay at most started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return SystemNoticeFragment.newInstance();
        }
        return AccountDynamicFragment.newInstance();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "官方公告";
        }
        return "账户动态";
    }

    @Override
    public int getCount() {
        // Must match the two cases handled by getItem and getPageTitle.
        return PAGE_COUNT;
    }
}
