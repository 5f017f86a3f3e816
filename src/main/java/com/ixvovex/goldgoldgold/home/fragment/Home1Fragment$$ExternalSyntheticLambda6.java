package com.ixvovex.goldgoldgold.home.fragment;

import com.ixvovex.goldgoldgold.bean.MoneyBean;

import java.util.function.ToDoubleFunction;

/**
 * Maps a MoneyBean.Wallet to its order index as a double key. Any other object fails the cast.
 */
public final class Home1Fragment$$ExternalSyntheticLambda6 implements ToDoubleFunction {
    @Override
    public final double applyAsDouble(Object obj) {
        return ((MoneyBean.Wallet) obj).getOrderIndex();
    }
}
