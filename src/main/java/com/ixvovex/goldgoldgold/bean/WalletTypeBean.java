package com.ixvovex.goldgoldgold.bean;

/**
 * One chain a withdrawal can use: its key (sent to the server) and its display name.
 */
public class WalletTypeBean {

    /**
     * chainKey is what gets sent, and chainName is only shown, so compare and send by key.
     */
    private String chainKey;
    private String chainName;

    public String getChainKey() {
        return chainKey;
    }

    public void setChainKey(String chainKey) {
        this.chainKey = chainKey;
    }

    public String getChainName() {
        return chainName;
    }

    public void setChainName(String chainName) {
        this.chainName = chainName;
    }
}
