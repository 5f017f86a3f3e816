/*
 * Maps a page of wallet records to a list of DataBean entries. Each record holds its transfer id,
 * int type and category codes, currency code and unit, the amount in two string forms, a long
 * creation time, the other party's names and a nested CurrencyInfo. DataBean and CurrencyInfo
 * implement Serializable so that one record can be passed as an extra. The outer page class does
 * not, so a whole page cannot be passed that way.
 */
package com.ixvovex.goldgoldgold.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of transfer/wallet records (getWalletSeqRecord and the billing searches): the
 * records are in "list".
 */
public class TransferDetailBean {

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
     * One record. Serializable because the detail screens receive it as the "data" extra; the
     * push and message paths also build one by hand from a notification.
     */
    public static class DataBean implements Serializable {

        private String transferId;
        /**
         * transferType and transferCategory are ints, so a record built by hand that never calls
         * their setters reads as 0 for both, which a reader cannot tell from a real code 0.
         */
        private int transferType;
        private int transferCategory;
        private String currency;
        private String currencyUnit;
        /**
         * amount and amount4String are both strings, so the digits stay exactly as sent and
         * nothing is rounded here; setting one does not update the other.
         */
        private String amount;
        private String amount4String;
        /**
         * A long rather than text; 0 when unset.
         */
        private long createTime;
        private String userName;
        private String realName;
        private String realNameEn;
        /**
         * Because DataBean is Serializable, this field's type must be Serializable too; otherwise
         * writing a record with a CurrencyInfo set would fail with NotSerializableException. A
         * null currencyInfo serializes without trouble.
         */
        private CurrencyInfo currencyInfo;

        public String getTransferId() {
            return transferId;
        }

        public void setTransferId(String transferId) {
            this.transferId = transferId;
        }

        public int getTransferType() {
            return transferType;
        }

        public void setTransferType(int transferType) {
            this.transferType = transferType;
        }

        public int getTransferCategory() {
            return transferCategory;
        }

        public void setTransferCategory(int transferCategory) {
            this.transferCategory = transferCategory;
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

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getAmount4String() {
            return amount4String;
        }

        public void setAmount4String(String amount4String) {
            this.amount4String = amount4String;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getRealNameEn() {
            return realNameEn;
        }

        public void setRealNameEn(String realNameEn) {
            this.realNameEn = realNameEn;
        }

        public CurrencyInfo getCurrencyInfo() {
            return currencyInfo;
        }

        public void setCurrencyInfo(CurrencyInfo currencyInfo) {
            this.currencyInfo = currencyInfo;
        }

        /**
         * The record's currency: unit and names in the three app languages.
         */
        public static class CurrencyInfo implements Serializable {

            /**
             * currencyUnit exists both here and on the enclosing record; the two are filled
             * separately and nothing keeps them equal.
             */
            private String currencyUnit;
            private String nameCn;
            private String nameEn;
            private String nameHk;

            public String getCurrencyUnit() {
                return currencyUnit;
            }

            public void setCurrencyUnit(String currencyUnit) {
                this.currencyUnit = currencyUnit;
            }

            public String getNameCn() {
                return nameCn;
            }

            public void setNameCn(String nameCn) {
                this.nameCn = nameCn;
            }

            public String getNameEn() {
                return nameEn;
            }

            public void setNameEn(String nameEn) {
                this.nameEn = nameEn;
            }

            public String getNameHk() {
                return nameHk;
            }

            public void setNameHk(String nameHk) {
                this.nameHk = nameHk;
            }
        }
    }
}
