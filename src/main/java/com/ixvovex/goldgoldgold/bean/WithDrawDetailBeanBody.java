/*
 * Holds the parsed reply of the bullion withdrawal detail request. The outer object only wraps one
 * WithdrawDetail, and its four fields are plain strings, so the amount and both times arrive as
 * text and any number or date parsing is left to the code that shows them.
 */
package com.ixvovex.goldgoldgold.bean;

/**
 * Reply of the bullion withdrawal detail: the application is in "withdrawDetail".
 */
public class WithDrawDetailBeanBody {

    /**
     * Null until set, so a reader checks it before reaching into the detail.
     */
    private WithdrawDetail withdrawDetail;

    public WithdrawDetail getWithdrawDetail() {
        return withdrawDetail;
    }

    public void setWithdrawDetail(WithdrawDetail withdrawDetail) {
        this.withdrawDetail = withdrawDetail;
    }

    /**
     * One application: amount, when it was made and when it was handled.
     */
    public static class WithdrawDetail {

        private String withdrawId;
        private String quantity;
        private String applyTime;
        /**
         * Like every field here, stays null until set, so an application not yet handled can be
         * shown without a handle time only if the reader checks for null.
         */
        private String handleTime;

        public String getWithdrawId() {
            return withdrawId;
        }

        public void setWithdrawId(String withdrawId) {
            this.withdrawId = withdrawId;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(String applyTime) {
            this.applyTime = applyTime;
        }

        public String getHandleTime() {
            return handleTime;
        }

        public void setHandleTime(String handleTime) {
            this.handleTime = handleTime;
        }
    }
}
