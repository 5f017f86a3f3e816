package com.ixvovex.goldgoldgold.http;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The addresses the version reply sets: actions after the base before login, the session token's path after it. */
public class WebSiteTest {

    @Test
    public void preLoginActionsFollowTheBaseAndTokenActionsCarryTheSession() {
        // The constructor sets static fields, which the asserts then read.
        new WebSite("http://h/api/", "http://h/", "http://h/h5/");
        assertEquals("http://h/api/loginPassword", WebSite.loginPassword);
        assertEquals("http://h/api/loginGesture", WebSite.loginGesture);
        assertEquals("http://h/api/getPopup", WebSite.getPopup);
        // Token actions add token/<session>/ and the module after the base.
        assertEquals("http://h/api/token/S1/exchange/getCurrentBalance", WebSite.getGetCurrentBalance("S1"));
        assertEquals("http://h/h5/article/?id=privacy_policy", WebSite.agreementH51);
    }
}
