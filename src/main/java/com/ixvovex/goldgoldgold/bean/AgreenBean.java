package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event carrying the ossToken issued when the user lets a dApp use the account; the
 * browser page hands it to the dApp.
 */
public class AgreenBean {

    /**
     * Filled through setOssToken before posting; an event posted without it carries null.
     */
    private String ossToken;

    public String getOssToken() {
        return ossToken;
    }

    public void setOssToken(String ossToken) {
        this.ossToken = ossToken;
    }
}
