package com.ixvovex.goldgoldgold.bean;

import java.util.HashMap;

/**
 * Reply of the PayPal top-up rates (getExchangeRate4GDQ): rate per currency code.
 */
public class PayPalRatesBean {

    /**
     * The rates are doubles and carry binary rounding. Rate1Bean keeps rates as text.
     */
    private HashMap<String, Double> rates;

    public HashMap<String, Double> getRates() {
        return rates;
    }

    public void setRates(HashMap<String, Double> rates) {
        this.rates = rates;
    }
}
