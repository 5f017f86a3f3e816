package com.ixvovex.goldgoldgold.entitys;

/**
 * A pass-through push message as it is stored on the device: message id, push app id, title,
 * content and the local time it arrived (HH:mm:ss).
 */
public class GoldMessageEntity {

    private String messageId;
    private int appId;
    private String title;
    private String content;
    private String time;

    /**
     * The fields are set only here and have no setters, so a message never changes after it is
     * built.
     */
    public GoldMessageEntity(String messageId, int appId, String title, String content, String time) {
        this.messageId = messageId;
        this.appId = appId;
        this.title = title;
        this.content = content;
        this.time = time;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getAppId() {
        return appId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
