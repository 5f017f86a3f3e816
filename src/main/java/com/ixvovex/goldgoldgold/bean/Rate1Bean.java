package com.ixvovex.goldgoldgold.bean;

import java.util.Map;

/**
 * Exchange rate reply read as text: the rates keyed by currency code, each kept as the string
 * the server sent so it can be used with BigDecimal.
 */
public class Rate1Bean {

    /**
     * This has the same shape as RateBean, but as strings, so nothing is rounded before
     * BigDecimal.
     */
    private Map<String, String> exchangeRates;

    public Map<String, String> getExchangeRates() {
        return exchangeRates;
    }

    public void setExchangeRates(Map<String, String> exchangeRates) {
        this.exchangeRates = exchangeRates;
    }
}
