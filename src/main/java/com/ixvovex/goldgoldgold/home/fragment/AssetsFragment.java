package com.ixvovex.goldgoldgold.home.fragment;

/**
 * The assets page under the name the wallet list adapter (MoneyAdapter) knows it by: it is
 * Assets1Fragment, so AssetsFragment.isHide is the amount-hiding switch that page reads from its
 * preferences.
 */
public class AssetsFragment extends Assets1Fragment {
}
