package com.ixvovex.goldgoldgold.user.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixvovex.goldgoldgold.user.fragment.IdentityCardFragment;
import com.ixvovex.goldgoldgold.user.fragment.PassportFragment;

/**
 * Pages of Authentication1Activity's viewpager_auth (personal identity verification): page 0,
 * the ll_card_id tab, is the identity card form; page 1, the ll_card1_id tab, is the passport
 * form.
 */
public class Authentication1PageAdapter extends FragmentPagerAdapter {

    /**
     * The one-argument FragmentPagerAdapter constructor is deprecated but still used here.
     */
    @SuppressWarnings("deprecation")
    public Authentication1PageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position but 0 gives the passport form; getCount keeps positions at 0 and 1.
        return position == 0 ? new IdentityCardFragment() : new PassportFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
