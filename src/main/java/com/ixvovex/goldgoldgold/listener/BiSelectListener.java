/*
 * Callback that hands a chosen BiBean back to whoever asked for the selection.
 */
package com.ixvovex.goldgoldgold.listener;

import com.ixvovex.goldgoldgold.bean.BiBean;

public interface BiSelectListener {
    void selectCountry(BiBean biBean);
}
