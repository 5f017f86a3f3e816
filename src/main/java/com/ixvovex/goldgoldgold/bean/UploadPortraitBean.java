package com.ixvovex.goldgoldgold.bean;

/**
 * Reply of the portrait upload: the URL of the stored portrait.
 */
public class UploadPortraitBean {

    /**
     * Null until the reply sets it; nothing here checks the URL.
     */
    private String portrait;

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}
