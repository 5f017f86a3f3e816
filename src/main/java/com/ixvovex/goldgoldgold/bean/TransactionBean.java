/*
 * Maps the notification-records reply to a list of DataBean payment requests. Each request carries
 * who sent it, its currency with a display unit, the amount as a double, the creation time as text
 * and an int status. The numeric fields fall back to 0 when a reply leaves them out.
 */
package com.ixvovex.goldgoldgold.bean;

import java.util.List;

/**
 * Reply of getNotificationRecords: payment requests sent to the user, in "list".
 */
public class TransactionBean {

    /**
     * Null, not empty, when the reply has no "list" key.
     */
    private List<DataBean> list;

    public List<DataBean> getList() {
        return list;
    }

    public void setList(List<DataBean> list) {
        this.list = list;
    }

    /**
     * One payment request: who asked (sponsor*), for how much, and whether it is still open
     * (tradingStatus 0).
     */
    public static class DataBean {

        private int noticeId;
        private String sponsorAccountName;
        private String sponsorUserName;
        private String sponsorPhone;
        private String areaCode;
        private String currency;
        private String currencyUnit;
        /**
         * A double, unlike the string amounts of TransferDetailBean, so binary rounding applies:
         * 0.1 is stored as the nearest double, and 0.1 + 0.2 gives 0.30000000000000004, so format
         * the value before showing it.
         */
        private double amount;
        /**
         * Kept as text, while TransferDetailBean.createTime is a long.
         */
        private String createAt;
        /**
         * An int, so a reply that omits it yields 0, the same value that marks an open request.
         */
        private int tradingStatus;

        public int getNoticeId() {
            return noticeId;
        }

        public void setNoticeId(int noticeId) {
            this.noticeId = noticeId;
        }

        public String getSponsorAccountName() {
            return sponsorAccountName;
        }

        public void setSponsorAccountName(String sponsorAccountName) {
            this.sponsorAccountName = sponsorAccountName;
        }

        public String getSponsorUserName() {
            return sponsorUserName;
        }

        public void setSponsorUserName(String sponsorUserName) {
            this.sponsorUserName = sponsorUserName;
        }

        public String getSponsorPhone() {
            return sponsorPhone;
        }

        public void setSponsorPhone(String sponsorPhone) {
            this.sponsorPhone = sponsorPhone;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getCurrencyUnit() {
            return currencyUnit;
        }

        public void setCurrencyUnit(String currencyUnit) {
            this.currencyUnit = currencyUnit;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getCreateAt() {
            return createAt;
        }

        public void setCreateAt(String createAt) {
            this.createAt = createAt;
        }

        public int getTradingStatus() {
            return tradingStatus;
        }

        public void setTradingStatus(int tradingStatus) {
            this.tradingStatus = tradingStatus;
        }
    }
}
