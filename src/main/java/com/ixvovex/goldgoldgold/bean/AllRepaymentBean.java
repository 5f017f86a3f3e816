package com.ixvovex.goldgoldgold.bean;

/**
 * One entry of "dtos" in the listAllRefund reply: an outstanding credit repayment. poor means
 * the balance is too low to repay it.
 */
public class AllRepaymentBean {

    private String jsonTradeId;
    private String currency;
    /**
     * Kept as a String, so the amount is shown as received, without floating-point rounding.
     */
    private String refund;
    /**
     * False when the entry omits the key, since Gson leaves primitive fields at their default.
     */
    private boolean poor;

    public String getJsonTradeId() {
        return jsonTradeId;
    }

    public void setJsonTradeId(String jsonTradeId) {
        this.jsonTradeId = jsonTradeId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getRefund() {
        return refund;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }

    public boolean isPoor() {
        return poor;
    }

    public void setPoor(boolean poor) {
        this.poor = poor;
    }
}
