package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event: the user declined to let the dApp of clientId use the account; the browser
 * page of that client is told so and closed.
 */
public class NoAgreenBean {

    /**
     * This names the client whose browser page is told of the refusal.
     */
    private String clientId;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
