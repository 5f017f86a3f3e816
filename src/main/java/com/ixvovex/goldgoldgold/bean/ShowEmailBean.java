package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event carrying the newly bound e-mail address; the security settings screen shows it.
 */
public class ShowEmailBean {

    /**
     * This is null unless it is set before posting.
     */
    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
