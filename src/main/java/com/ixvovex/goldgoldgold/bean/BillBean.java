/*
 * Holds one wallet through plain getters and setters: a currency unit, its name in three
 * per-language fields, and a balance. The balance is numeric, unlike the text amounts used by the
 * exchange beans.
 */
package com.ixvovex.goldgoldgold.bean;

/**
 * One entry of "wallets" in the current-balance reply as the bill overview shows it.
 */
public class BillBean {

    private String currencyUnit;
    private String nameCn;
    private String nameEn;
    private String nameHk;
    /**
     * This is a primitive double, so a wallet without a balance reads as 0.0 rather than null.
     * Values are parsed into binary floating point and may not keep every decimal digit of the
     * reply.
     */
    private double balance;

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

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }
}
