/*
 * Holds one picker row through plain getters and setters: a currency code, an icon and the same
 * currency's name in three fields, one per app language. Every field is a String, so any field
 * missing from its source stays null.
 */
package com.ixvovex.goldgoldgold.bean;

/**
 * One row of the currency picker on the transfer screen, built from a transferable wallet.
 */
public class BiBean {

    private String currency;
    /**
     * Code that picks one of the three name fields by the current language gets null for any name
     * that was never set.
     */
    private String nameCn;
    private String nameEn;
    private String nameHk;
    private String icon;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
