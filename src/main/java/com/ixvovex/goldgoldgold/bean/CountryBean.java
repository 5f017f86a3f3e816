package com.ixvovex.goldgoldgold.bean;

/**
 * One entry of the "countryCodes" list sent by getCountryCodes: dialling code, flag image and
 * the country name in the three app languages.
 */
public class CountryBean {

    /**
     * The dialling code is kept as text, as the reply sends it.
     */
    private String countryCode;
    private String countryImg;
    /**
     * The Cn, En and Hk fields hold the same name in each of the three app languages.
     */
    private String countryNameCn;
    private String countryNameEn;
    private String countryNameHk;
    /**
     * Only enabled countries are offered in the pickers.
     */
    private boolean countryEnable;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryImg() {
        return countryImg;
    }

    public void setCountryImg(String countryImg) {
        this.countryImg = countryImg;
    }

    public String getCountryNameCn() {
        return countryNameCn;
    }

    public void setCountryNameCn(String countryNameCn) {
        this.countryNameCn = countryNameCn;
    }

    public String getCountryNameEn() {
        return countryNameEn;
    }

    public void setCountryNameEn(String countryNameEn) {
        this.countryNameEn = countryNameEn;
    }

    public String getCountryNameHk() {
        return countryNameHk;
    }

    public void setCountryNameHk(String countryNameHk) {
        this.countryNameHk = countryNameHk;
    }

    public boolean isCountryEnable() {
        return countryEnable;
    }

    public void setCountryEnable(boolean countryEnable) {
        this.countryEnable = countryEnable;
    }
}
