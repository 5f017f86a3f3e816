package com.ixvovex.goldgoldgold.user.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixvovex.goldgoldgold.user.fragment.IdentityCard1Fragment;
import com.ixvovex.goldgoldgold.user.fragment.Passport1Fragment;

/**
 * Pages of Authentication2Activity's viewpager_auth (the enterprise verification with up to six
 * document photos): page 0, the ll_card_id tab, is IdentityCard1Fragment; page 1, the
 * ll_card1_id tab, is Passport1Fragment.
 */
public class Authentication2PageAdapter extends FragmentPagerAdapter {

    /**
     * The one-argument FragmentPagerAdapter constructor is deprecated but still used here.
     */
    @SuppressWarnings("deprecation")
    public Authentication2PageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position but 0 gives Passport1Fragment; getCount keeps positions at 0 and 1.
        return position == 0 ? new IdentityCard1Fragment() : new Passport1Fragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
