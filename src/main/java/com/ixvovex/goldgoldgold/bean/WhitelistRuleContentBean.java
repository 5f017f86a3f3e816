package com.ixvovex.goldgoldgold.bean;

import java.io.Serializable;

/**
 * One entry of "listWhitelistAgreement" in the getWhitelistRule reply: an agreement the user
 * must accept before a dApp opens. Serializable because the list is handed to the agreement
 * screen in a Bundle.
 */
public class WhitelistRuleContentBean implements Serializable {

    /**
     * Only the title is kept; no other field of an agreement entry is read into this bean.
     */
    private String agreementTitle;

    public String getAgreementTitle() {
        return agreementTitle;
    }

    public void setAgreementTitle(String agreementTitle) {
        this.agreementTitle = agreementTitle;
    }
}
