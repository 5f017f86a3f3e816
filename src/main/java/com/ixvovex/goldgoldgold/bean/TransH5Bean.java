package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event carrying the raw text of a scanned QR code back to the H5 page that asked for a
 * scan.
 */
public class TransH5Bean {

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
