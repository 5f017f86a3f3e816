/*
 * Holds one exchange currency through plain getters and setters. Every value is text except
 * decimalPlaces, so a caller parses a rate, fee or minimum before doing arithmetic with it. No
 * method here computes or checks anything, and the class does not relate one field to another.
 */
package com.ixvovex.goldgoldgold.bean;

/**
 * One currency offered by the exchange screen: its names, icon, precision, rate and exchange
 * fee and minimum.
 */
public class ExchangeCurryBean {

    private String currency;
    private String currencyUnit;
    private String currencyIcon;
    private String nameCn;
    private String nameEn;
    private String nameHk;
    /**
     * This is the only int field. A currency without it reads as 0 rather than null, so 0 and
     * absent cannot be told apart.
     */
    private int decimalPlaces;
    /**
     * rate and rate4String are separate fields set independently. Nothing here keeps them
     * consistent, and a caller that changes one does not update the other. Both are kept as
     * String, so the value is not passed through a double when it is read.
     */
    private String rate;
    private String rate4String;
    /**
     * The fee and the minimum exist only as text. To compare an entered amount with them, a caller
     * must parse them first, and must deal with a null field or a field that is not a number.
     */
    private String exchangeFee4String;
    private String exchangeMin4String;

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

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getRate4String() {
        return rate4String;
    }

    public void setRate4String(String rate4String) {
        this.rate4String = rate4String;
    }

    public String getExchangeFee4String() {
        return exchangeFee4String;
    }

    public void setExchangeFee4String(String exchangeFee4String) {
        this.exchangeFee4String = exchangeFee4String;
    }

    public String getExchangeMin4String() {
        return exchangeMin4String;
    }

    public void setExchangeMin4String(String exchangeMin4String) {
        this.exchangeMin4String = exchangeMin4String;
    }
}
