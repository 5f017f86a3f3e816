/*
 * Data record for one exchange entry: a creation time, an exchange id, incoming and outgoing
 * amounts both raw and as 4String text, an outgoing USD amount, and two currency objects.
 * Accessors only store and return references, with no conversion between the raw and text amounts.
 */
package com.ixvovex.goldgoldgold.bean;

public class UseRecordBeanBean {


    /**
     * createTime is a long that reads 0 until set, and this class does not fix its unit.
     */
    private long createTime;
    private String exchangeId;
    /**
     * amountIn and amountIn4String, like the outgoing pair, are set separately, so nothing keeps
     * them in step with each other.
     */
    private String amountIn;
    private String amountOut;
    private String amountOutUsd;
    private String amountIn4String;
    private String amountOut4String;
    /**
     * The setters keep the caller's own currency objects, so later changes to those objects show
     * here.
     */
    private CurrencyInBeean currencyIn;
    private CurrencyOutBean currencyOut;

    public void setCurrencyIn(CurrencyInBeean currencyIn) {
        this.currencyIn = currencyIn;
    }

    public void setCurrencyOut(CurrencyOutBean currencyOut) {
        this.currencyOut = currencyOut;
    }

    public CurrencyOutBean getCurrencyOut() {
        return currencyOut;
    }

    public CurrencyInBeean getCurrencyIn() {
        return currencyIn;
    }

    public String getAmountOut4String() {
        return amountOut4String;
    }

    public void setAmountOut4String(String amountOut4String) {
        this.amountOut4String = amountOut4String;
    }

    public String getAmountIn4String() {
        return amountIn4String;
    }

    public void setAmountIn4String(String amountIn4String) {
        this.amountIn4String = amountIn4String;
    }





    public String getAmountIn() {
        return amountIn;
    }

    public void setAmountIn(String amountIn) {
        this.amountIn = amountIn;
    }

    public String getAmountOut() {
        return amountOut;
    }

    public void setAmountOut(String amountOut) {
        this.amountOut = amountOut;
    }


    public String getAmountOutUsd() {
        return amountOutUsd;
    }

    public void setAmountOutUsd(String amountOutUsd) {
        this.amountOutUsd = amountOutUsd;
    }


    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getExchangeId() {
        return exchangeId;
    }

    public void setExchangeId(String exchangeId) {
        this.exchangeId = exchangeId;
    }


}
