package com.ixvovex.goldgoldgold.bean;

/**
 * One entry of "exchangeCurrencies" in the transfer-preview replies: a wallet the payer can pay
 * from, its balance and the total it would cost in that currency. bz is not part of the reply:
 * it marks on screen that the balance is too low.
 */
public class ExchangeCurrBean {

    /**
     * Balance and totals are kept as the strings the reply sends, so parsing does not round them.
     */
    private String balance;
    private String totalAmount;
    private String totalAmount4String;
    /**
     * This is never filled from the reply, so it stays false until the screen sets it.
     */
    private boolean bz;
    /**
     * This is a nested object, not a plain code. It is null on a bean that was never given one.
     */
    private Currency currency;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTotalAmount4String() {
        return totalAmount4String;
    }

    public void setTotalAmount4String(String totalAmount4String) {
        this.totalAmount4String = totalAmount4String;
    }

    public boolean isBz() {
        return bz;
    }

    public void setBz(boolean bz) {
        this.bz = bz;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    /**
     * The paying currency and its rate; check is the row's selected state on screen.
     */
    public static class Currency {

        /**
         * This is the currency code. Unit, icon, names and rate sit beside it.
         */
        private String currency;
        private String currencyUnit;
        private String currencyIcon;
        private String nameCn;
        private String nameEn;
        private String nameHk;
        /**
         * The rate is text as sent, so it stays exact.
         */
        private String rate4String;
        /**
         * This is not in the reply. Every new row starts unchecked, and the screen decides which
         * row is selected.
         */
        private boolean check;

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

        public String getCurrencyIcon() {
            return currencyIcon;
        }

        public void setCurrencyIcon(String currencyIcon) {
            this.currencyIcon = currencyIcon;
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

        public String getRate4String() {
            return rate4String;
        }

        public void setRate4String(String rate4String) {
            this.rate4String = rate4String;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
