package com.ixvovex.goldgoldgold.bean;

import java.util.Map;

/**
 * Exchange rate reply: the rates against the base currency, keyed by currency code.
 */
public class RateBean {

    /**
     * The values are parsed to Double. Use Rate1Bean where exact decimals are needed.
     */
    private Map<String, Double> exchangeRates;

    public Map<String, Double> getExchangeRates() {
        return exchangeRates;
    }

    public void setExchangeRates(Map<String, Double> exchangeRates) {
        this.exchangeRates = exchangeRates;
    }
}
