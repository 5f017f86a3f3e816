/*
 * Holds the parsed withdrawal history as a list of ListBean entries, each with an id, a
 * handleResult status kept as a string, a numeric quantity and applyTime as a long. Unlike the
 * detail reply, quantity and time are numbers here, so the two beans are not interchangeable.
 */
package com.ixvovex.goldgoldgold.bean;

import java.util.List;

/**
 * Reply of the gold bullion withdrawal history: the applications are in "list".
 */
public class WithDrawRecorderBean {

    /**
     * Null until set, so a reader that iterates it checks for null first.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One application. handleResult is "0"/"1" while in progress, "2" when rejected and "3" when
     * done.
     */
    public static class ListBean {

        private String withdrawId;
        /**
         * Kept as a String, so compare it with literals such as "2" and not with numbers.
         */
        private String handleResult;
        private double quantity;
        private long applyTime;

        public String getWithdrawId() {
            return withdrawId;
        }

        public void setWithdrawId(String withdrawId) {
            this.withdrawId = withdrawId;
        }

        public String getHandleResult() {
            return handleResult;
        }

        public void setHandleResult(String handleResult) {
            this.handleResult = handleResult;
        }

        public double getQuantity() {
            return quantity;
        }

        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        public long getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(long applyTime) {
            this.applyTime = applyTime;
        }
    }
}
