/*
 * Models one page of the exchange history through plain getters and setters. The outer class only
 * wraps the list and is not Serializable. Each DataBean records one exchange and is Serializable,
 * so a single exchange can travel as an extra without the rest of the page. Currencies are plain
 * strings here rather than the richer CurrencyOutBean and CurrencyInBeean objects. Amounts and the
 * rate are kept as text.
 */
package com.ixvovex.goldgoldgold.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the exchange history (getExchangeHistory): the exchanges are in "list".
 */
public class ExchangeDetailBean {

    /**
     * There is no initializer, so a page without "list" leaves this null rather than empty.
     * Callers need a null check before they iterate.
     */
    private List<DataBean> list;

    public List<DataBean> getList() {
        return list;
    }

    public void setList(List<DataBean> list) {
        this.list = list;
    }

    /**
     * One exchange, with the fields the exchange detail reply also carries. Serializable because
     * it is passed on as the "data" extra.
     */
    public static class DataBean implements Serializable {

        /**
         * This is the only identifying field of an exchange. Code that matches or looks up a
         * record uses it, since createTime and the amounts can repeat.
         */
        private String exchangeId;
        /**
         * This is a primitive long, so a missing time reads as 0. The class does not fix the unit
         * of the value.
         */
        private long createTime;
        /**
         * currencyOut and currencyIn are single strings, without the icon and names that the
         * separate currency beans carry.
         */
        private String currencyOut;
        private String currencyIn;
        /**
         * The amounts and the rate are held as text and are serialized as is along with the
         * DataBean. No double rounding happens to them here.
         */
        private String amountOutTotal4String;
        private String amountIn4String;
        private String rate4String;

        public String getExchangeId() {
            return exchangeId;
        }

        public void setExchangeId(String exchangeId) {
            this.exchangeId = exchangeId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getCurrencyOut() {
            return currencyOut;
        }

        public void setCurrencyOut(String currencyOut) {
            this.currencyOut = currencyOut;
        }

        public String getCurrencyIn() {
            return currencyIn;
        }

        public void setCurrencyIn(String currencyIn) {
            this.currencyIn = currencyIn;
        }

        public String getAmountOutTotal4String() {
            return amountOutTotal4String;
        }

        public void setAmountOutTotal4String(String amountOutTotal4String) {
            this.amountOutTotal4String = amountOutTotal4String;
        }

        public String getAmountIn4String() {
            return amountIn4String;
        }

        public void setAmountIn4String(String amountIn4String) {
            this.amountIn4String = amountIn4String;
        }

        public String getRate4String() {
            return rate4String;
        }

        public void setRate4String(String rate4String) {
            this.rate4String = rate4String;
        }
    }
}
