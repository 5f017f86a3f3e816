/*
 * Checks how the app hands over to the H5 gold pages. It covers the URL each entry point loads,
 * which carries the session token with type 0 for paying and type 1 for withdrawing. It also
 * covers the JavaScript bridge calls the pay page makes back into the app, and that withdrawal
 * waits for identity verification set in the store.
 */
package com.ixvovex.goldgoldgold.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvovex.goldgoldgold.bean.UserBean;

import org.junit.Test;

import stubhost.Start;

/** Paying, withdrawing gold and topping up on the H5 pages, and what those pages ask of the app. */
public class GoldH5JobTest extends GoldJobTest {

    /**
     * The session token the app holds after login, which both the URLs and the bridge must carry.
     */
    private String token() {
        return UserBean.getUserBean().getSessionToken();
    }

    @Test
    public void payPageGetsTheTokenAndItsBridgeOpensTheAppsScreens() throws Exception {
        logInWithGold(null, "0");
        phone.tap("Pay");
        assertEquals("SingleH5Activity", screen());
        String url = phone.webUrl();
        assertTrue(url, url.startsWith(server.h5Url() + "/withdraw_gold/?local="));
        assertTrue(url, url.endsWith("&token=" + token() + "&type=0"));
        // The bridge answers getUserInfo by loading a javascript: URL whose JSON carries the same
        // token.
        phone.js("getUserInfo", null);
        assertTrue(phone.webUrl(), phone.webUrl().startsWith("javascript:")
                && phone.webUrl().contains("\"token\":\"" + token() + "\""));
        phone.js("forgetPwd", null);
        assertEquals("UpdatePayPassActivity", screen());
        phone.back();
        // closeWebview ends the web screen and returns to the main screen.
        phone.js("closeWebview", null);
        assertEquals("MainMActivity", screen());
    }

    @Test
    public void withdrawPageOpensOnlyAfterIdentityVerificationAndTopUpHasItsPage() throws Exception {
        server.store().setPayPassword(demoUserId(), PAY_PASSWORD);
        logIn(false, Start.PASSWORD);
        phone.tap("Withdraw gold");
        assertTrue(phone.texts().toString(), phone.texts().contains("To protect your funds, please complete identity verification first."));
        assertEquals("MainMActivity", screen());
        // Back dismisses the verification prompt; once the store records the verification, the
        // same tap opens the page.
        phone.back();
        server.store().setKyc(demoUserId(), 2, "Demo Real", "X1234567", "");
        phone.tap("Withdraw gold");
        assertEquals("SingleH5Activity", screen());
        assertTrue(phone.webUrl(), phone.webUrl().endsWith("&token=" + token() + "&type=1"));
        phone.back();
        phone.tap("Me");
        phone.tap("Top up");
        assertTrue(phone.webUrl(), phone.webUrl().startsWith(server.h5Url() + "/recharge.html?local="));
    }
}
