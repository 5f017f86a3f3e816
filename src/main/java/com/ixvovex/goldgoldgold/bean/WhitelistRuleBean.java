package com.ixvovex.goldgoldgold.bean;

/**
 * One entry of "listDTOS" in the listWhitelistRule reply: a whitelisted dApp domain and the
 * client id the browser passes on when a page of that domain asks for a login.
 */
public class WhitelistRuleBean {

    /**
     * Both fields stay null if the entry lacks them; nothing here validates the domain.
     */
    private String domainName;
    private String clientId;

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
