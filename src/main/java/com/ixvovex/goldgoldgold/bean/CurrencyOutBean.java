/*
 * Holds the paid-out side of an exchange record through plain getters and setters. It has the
 * fields of CurrencyInBeean plus a currency unit.
 */
package com.ixvovex.goldgoldgold.bean;

/**
 * The currency paid out in an exchange record (UseRecordBeanBean): icon, unit and names.
 */
public class CurrencyOutBean {

    private String currencyIcon;
    /**
     * currencyUnit is the only field this class has that CurrencyInBeean lacks.
     */
    private String currencyUnit;
    /**
     * Each name field holds the same currency's name for one app language. A field missing from
     * the record stays null, so a caller that picks by language must cope with null.
     */
    private String nameCn;
    private String nameEn;
    private String nameHk;

    public String getCurrencyIcon() {
        return currencyIcon;
    }

    public void setCurrencyIcon(String currencyIcon) {
        this.currencyIcon = currencyIcon;
    }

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
