package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event carrying the e-mail address the bill is sent to, after the user has changed
 * it; the gold trade and PDF bill screens show it.
 */
public class BillDetailsBean {

    /**
     * One String as posted; null if the poster never set it.
     */
    private String emails;

    public String getEmails() {
        return emails;
    }

    public void setEmails(String emails) {
        this.emails = emails;
    }
}
