package com.ixvovex.goldgoldgold.bean;

/**
 * One entry of "rows" in the gold buy/sell (credit) record list: the trade, its type and
 * handling state, and the amount refunded.
 */
public class GildListBean {

    private String tradeId;
    private String tradeType;
    private String handleResult;
    private String refundAmount;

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
}
