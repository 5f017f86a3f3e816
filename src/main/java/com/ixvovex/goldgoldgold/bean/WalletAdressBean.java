package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event carrying a wallet address chosen elsewhere (e.g. in a dApp page) to the
 * withdrawal screens.
 */
public class WalletAdressBean {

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
