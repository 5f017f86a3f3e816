package com.ixvovex.goldgoldgold.bean;

/**
 * One credit to be repaid, as the repayment list shows it: trade, amount and currency, the gold
 * it is secured by and the repayment deadline.
 */
public class RefundBean {

    private String tradeId;
    /**
     * Amount and gold are strings as sent. Convert them before comparing or adding.
     */
    private String creditAmount;
    private String currency;
    private String gold;
    /**
     * The deadline is text, so order rows by it only after parsing.
     */
    private String refundTime;

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getCreditAmount() {
        return creditAmount;
    }

    public void setCreditAmount(String creditAmount) {
        this.creditAmount = creditAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }
}
