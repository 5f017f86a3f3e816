/*
 * Drives a dApp page's account request twice. With two-factor authentication off, the server
 * refuses the token exchange and the app sends the user into setup. After setup with a live
 * authenticator code, the page gets a callback carrying exactly the token the server issued. The
 * helper holds the web call and the two agreement taps that every request needs.
 */
package com.ixvovex.goldgoldgold.user.securitysetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubhost.Start;
import stubserver.Store;

/** A dApp page gets a token for the account only once two-factor authentication is on. */
public class DAppAccountJobTest extends SecurityJobTest {

    /** The shown dApp asks for the account; the user accepts its agreements. */
    private void pageAsksForTheAccount() throws Exception {
        phone.js("clickLogin", null);
        phone.tap("tv_agree");
        phone.tap("tv_agreen");
    }

    @Test
    public void pageGetsTheAccountTokenOnceTwoFactorIsOn() throws Exception {
        logIn(false, Start.PASSWORD);
        phone.tap("tv_llq");
        phone.tap("Gold Swap");
        pageAsksForTheAccount();
        assertEquals("00016", server.lastExchange("user/ossTokens").retCode());
        assertEquals("LoginDoble1Activity", screen());
        phone.tap("Set up now");
        phone.tap("tv_go");
        phone.tap("tv_go");
        phone.type("et_by_code", Store.totp(demo().twoFactorSecret, System.currentTimeMillis()));
        phone.tap("tv_go");
        phone.tap("tv_go");
        assertEquals("MainMActivity", screen());

        phone.tap("tv_llq");
        assertEquals("https://swap.example.org/", phone.webUrl());
        pageAsksForTheAccount();
        // The token is read from the server's reply, so the callback must carry the issued value,
        // not just any token.
        String ossToken = server.lastExchange("user/ossTokens").reply.get("ossToken").getAsString();
        assertTrue(phone.webUrl(), phone.webUrl().startsWith("javascript:clickLoginCallBack(")
                && phone.webUrl().contains("\"ossToken\":\"" + ossToken + "\""));
    }
}
