/*
 * Callback that reports a chosen country as a name and area string pair.
 */
package com.ixvovex.goldgoldgold.listener;

public interface CountrySelectListener {
    void selectCountry(String name, String area);
}
