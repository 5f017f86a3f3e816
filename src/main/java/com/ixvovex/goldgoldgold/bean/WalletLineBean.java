package com.ixvovex.goldgoldgold.bean;

/**
 * One saved withdrawal address (an entry of the address "list" replies), or one chain of a
 * chain list. check is not part of the reply: it is the row's selected state on screen.
 */
public class WalletLineBean {

    private String addressId;
    private String address;
    private String addressName;
    /**
     * chain and chainName describe the chain row case; an address entry uses the address fields.
     */
    private String chain;
    private String chainName;
    /**
     * This is false on every bean built from a reply, so a reload clears the on-screen selection
     * unless the screen sets it again.
     */
    private boolean check;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getChain() {
        return chain;
    }

    public void setChain(String chain) {
        this.chain = chain;
    }

    public String getChainName() {
        return chainName;
    }

    public void setChainName(String chainName) {
        this.chainName = chainName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
