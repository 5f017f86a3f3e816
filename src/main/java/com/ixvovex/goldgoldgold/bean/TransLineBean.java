package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event carrying the raw text of a scanned QR code back to the screen that asked for a
 * wallet address.
 */
public class TransLineBean {

    /**
     * The scan text as read. Nothing here parses it.
     */
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
