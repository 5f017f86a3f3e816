package com.ixvovex.goldgoldgold.home.fragment;

import androidx.fragment.app.Fragment;

/**
 * The assets page that the wallet list adapter (MoneyAdapter) belongs to; only its
 * amount-hiding switch is named by the code.
 */
public class AssetsFragment extends Fragment {

    /** Whether wallet amounts are shown as "*****"; null until the first row is bound. */
    public static Boolean isHide;
}
