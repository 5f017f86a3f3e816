package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event carrying a new balance (as text) for the gold-in screen to show.
 */
public class AmountBean {

    /**
     * Shown as given; null if the poster never called the setter.
     */
    private String amuntnun;

    public String getAmuntnun() {
        return amuntnun;
    }

    public void setAmuntnun(String amuntnun) {
        this.amuntnun = amuntnun;
    }
}
