package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event carrying the address picked from the saved-address list to the send screen.
 */
public class WriteListBea {

    /**
     * Null unless the sender sets it before posting.
     */
    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
