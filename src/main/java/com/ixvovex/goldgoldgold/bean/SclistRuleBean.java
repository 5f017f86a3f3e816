package com.ixvovex.goldgoldgold.bean;

/**
 * One entry of "listFavorites": a saved browser shortcut with its title, icon and address;
 * whitelist tells whether it is a whitelisted dApp (those cannot be removed).
 */
public class SclistRuleBean {

    /**
     * The identifier is kept as a string.
     */
    private String whitelistId;
    private String title;
    private String url;
    private String logUrl;
    /**
     * This defaults to false, so an entry counts as removable unless it is marked.
     */
    private boolean whitelist;

    public String getWhitelistId() {
        return whitelistId;
    }

    public void setWhitelistId(String whitelistId) {
        this.whitelistId = whitelistId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogUrl() {
        return logUrl;
    }

    public void setLogUrl(String logUrl) {
        this.logUrl = logUrl;
    }

    public boolean isWhitelist() {
        return whitelist;
    }

    public void setWhitelist(boolean whitelist) {
        this.whitelist = whitelist;
    }
}
