package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event posted after a new portrait has been uploaded; h is the new portrait URL.
 */
public class ChangePortraitBean {

    /**
     * The new portrait URL; null if the poster did not set it.
     */
    private String h;

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }
}
