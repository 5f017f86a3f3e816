package com.ixvovex.goldgoldgold.bean;

/**
 * Reply of the withdraw-password check: checkToken authorises the withdrawal confirmation.
 */
public class CheckPwdBean {

    /**
     * Null when the reply has no checkToken; passed on unchanged to the confirmation.
     */
    private String checkToken;

    public String getCheckToken() {
        return checkToken;
    }

    public void setCheckToken(String checkToken) {
        this.checkToken = checkToken;
    }
}
