package com.ixvovex.goldgoldgold.bean;

/**
 * One point of the asset history ("list" of getAssetChanges): number is its timestamp,
 * amount4String the total asset value then, percent4String the change.
 */
public class AssetChangeItemBean {

    /**
     * A long, because timestamps exceed the int limit of 2,147,483,647.
     */
    private long number;
    /**
     * Both values arrive as formatted text and are shown as received.
     */
    private String amount4String;
    private String percent4String;

    public long getNumber() {
        return number;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public String getAmount4String() {
        return amount4String;
    }

    public void setAmount4String(String amount4String) {
        this.amount4String = amount4String;
    }

    public String getPercent4String() {
        return percent4String;
    }

    public void setPercent4String(String percent4String) {
        this.percent4String = percent4String;
    }
}
