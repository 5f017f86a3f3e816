package com.ixvovex.goldgoldgold.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of getCountryCodes, kept process-wide: StartActivity and MainMActivity parse the reply
 * and install it with setCountryCodes; the pickers then read getCountryCodeBean().getCountryCodes().
 */
public class CountryCodeBean {

    /**
     * setCountryCodes swaps this reference. Callers still holding an earlier bean keep its old
     * list.
     */
    private static CountryCodeBean countryCodeBean;

    /**
     * Empty until a getCountryCodes reply has been installed.
     */
    private List<CountryBean> countryCodes = new ArrayList<>();

    public static CountryCodeBean getCountryCodeBean() {
        if (countryCodeBean == null) {
            synchronized (CountryCodeBean.class) {
                if (countryCodeBean == null) {
                    countryCodeBean = new CountryCodeBean();
                }
            }
        }
        return countryCodeBean;
    }

    /**
     * Replaces the shared instance with a freshly parsed reply.
     */
    public static void setCountryCodes(CountryCodeBean bean) {
        // A null here makes the next getCountryCodeBean create a new, empty bean.
        CountryCodeBean.countryCodeBean = bean;
    }

    public List<CountryBean> getCountryCodes() {
        // This returns the stored list itself, not a copy, so a caller's changes show to every
        // reader.
        return countryCodes;
    }

    public void setCountryCodes(List<CountryBean> countryCodes) {
        this.countryCodes = countryCodes;
    }
}
