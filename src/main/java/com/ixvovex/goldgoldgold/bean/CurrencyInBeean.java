/*
 * Holds the received side of an exchange record through plain getters and setters: an icon and the
 * currency's name in three per-language fields.
 */
package com.ixvovex.goldgoldgold.bean;

/**
 * The currency received in an exchange record (UseRecordBeanBean): icon and names.
 */
public class CurrencyInBeean {

    /**
     * This class has no currencyUnit field, unlike CurrencyOutBean. A unit for the received side
     * cannot be read from it.
     */
    private String currencyIcon;
    private String nameCn;
    private String nameEn;
    private String nameHk;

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
}
