/*
 * Plain data holder for one currency entry. It holds a currency code, display names under three
 * language suffixes, a unit, an icon, a gpcCurrency value, an exchangeId, several amounts and a
 * rate, all kept as text. Every accessor only reads or assigns its field, with no parsing,
 * checking or defaults, so each field stays null until its setter runs.
 */
package com.ixvovex.goldgoldgold.bean;

public class NatDestoryGetBean {


    /**
     * The fields ending in 4String hold amounts and the rate as strings that are already
     * formatted. Nothing here converts them, so any arithmetic must parse them first and cope with
     * null.
     */
    private String realAmount4String;
    private String rate4String;
    private String currency;
    /**
     * nameEn, nameCn and nameHk are independent, and setting one does not fill the others. A
     * caller that picks a name by language needs its own fallback.
     */
    private String nameEn;
    private String nameCn;
    private String nameHk;
    private String currencyUnit;
    private String currencyIcon;
    private String gpcCurrency;
    private String amount4String;
    private String minAmount4String;
    private String exchangeId;

    public String getRealAmount4String() {
        return realAmount4String;
    }

    public void setRealAmount4String(String realAmount4String) {
        this.realAmount4String = realAmount4String;
    }

    public String getRate4String() {
        return rate4String;
    }

    public void setRate4String(String rate4String) {
        this.rate4String = rate4String;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public String getNameHk() {
        return nameHk;
    }

    public void setNameHk(String nameHk) {
        this.nameHk = nameHk;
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

    public String getGpcCurrency() {
        return gpcCurrency;
    }

    public void setGpcCurrency(String gpcCurrency) {
        this.gpcCurrency = gpcCurrency;
    }

    public String getAmount4String() {
        return amount4String;
    }

    public void setAmount4String(String amount4String) {
        this.amount4String = amount4String;
    }

    public String getMinAmount4String() {
        return minAmount4String;
    }

    public void setMinAmount4String(String minAmount4String) {
        this.minAmount4String = minAmount4String;
    }

    public String getExchangeId() {
        return exchangeId;
    }

    public void setExchangeId(String exchangeId) {
        this.exchangeId = exchangeId;
    }
}
