/*
 * Holds one message record as mutable fields: text content and title, a creation time, a currency
 * code with its image, an ext string, an id and a read flag. Each getter returns exactly what its
 * setter stored.
 */
package com.ixvovex.goldgoldgold.bean;

public class MessInfoBean {
    private String content;
    /**
     * This is a primitive long, so an unset time reads as 0 rather than null.
     */
    private long createTime;
    private String currency;
    private String currencyImg;
    private String ext;
    private String messageId;
    /**
     * Defaults to false, so a newly built record counts as unread until setReadMsg(true) is
     * called.
     */
    private boolean readMsg;
    private String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencyImg() {
        return currencyImg;
    }

    public void setCurrencyImg(String currencyImg) {
        this.currencyImg = currencyImg;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public boolean isReadMsg() {
        return readMsg;
    }

    public void setReadMsg(boolean readMsg) {
        this.readMsg = readMsg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
