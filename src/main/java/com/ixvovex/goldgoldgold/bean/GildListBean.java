package com.ixvovex.goldgoldgold.bean;

/**
 * One entry of "rows" in the gold buy/sell (credit) record list: the trade, its type and
 * handling state, and the amount refunded; with the gold weight, the total and its currency and
 * the time of the trade, which the record rows show (GoldBackMoneyAdapter).
 */
public class GildListBean {

    /**
     * Every field is a string, numbers and time included, so sorting or summing needs parsing
     * first.
     */
    private String tradeId;
    private String tradeType;
    private String handleResult;
    /**
     * This is the refunded amount, separate from the trade's total.
     */
    private String refundAmount;
    private String gold;
    private String total;
    private String currency;
    /**
     * This is text, unlike the long createTime of exchange records.
     */
    private String createTime;

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getHandleResult() {
        return handleResult;
    }

    public void setHandleResult(String handleResult) {
        this.handleResult = handleResult;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
