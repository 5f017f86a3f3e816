/*
 * Covers a password login for a user whose two-factor login is on. The server answers
 * loginPassword with 00011 and the app asks for the authenticator code on StartVeif1Activity. A
 * code computed from the user's secret and the current time opens the main screen. The user can
 * also ask by e-mail to turn the check off, or log out from the code screen.
 */
package com.ixvovex.goldgoldgold.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ixvovex.goldgoldgold.JobTest;
import com.ixvovex.goldgoldgold.home.activity.StartVeif1Activity;

import org.junit.Test;

import stubhost.Start;
import stubserver.Store;

/** A user with two-factor login on passes the login with the authenticator's code. */
public class TwoFactorLoginJobTest extends JobTest {

    /**
     * Creates the user's secret in the store and turns on both two-factor flags; the secret is
     * returned so the test can compute codes.
     */
    private String turnOnTwoFactorLogin() {
        String secret = server.store().newTwoFactorSecret(demoUserId());
        Store.User u = server.store().user(demoUserId());
        u.twoFactorAuthStatus = true;
        u.twoFactorAuthLoginStatus = true;
        return secret;
    }

    @Test
    public void authenticatorCodeOpensTheMainScreenAndAWrongOneIsRefused() throws Exception {
        String secret = turnOnTwoFactorLogin();
        logIn(false, Start.PASSWORD);
        // 00011 is the password login answer that asks for the second factor.
        assertEquals("00011", server.lastExchange("loginPassword").retCode());
        assertEquals("StartVeif1Activity", screen());
        String code = Store.totp(secret, System.currentTimeMillis());
        // Picks a six-digit code certain to differ from the current one.
        phone.type("et_code", code.equals("000000") ? "111111" : "000000");
        phone.tap("tv_go");
        assertEquals("Incorrect authentication code.", phone.newToast());
        assertEquals("StartVeif1Activity", screen());
        // The code is computed again when it is typed, so it matches the time step in effect at
        // that moment.
        phone.type("et_code", Store.totp(secret, System.currentTimeMillis()));
        phone.tap("tv_go");
        assertEquals("MainMActivity", screen());
    }

    @Test
    public void lostAuthenticatorAsksToTurnItOffByEmail() throws Exception {
        turnOnTwoFactorLogin();
        logIn(false, Start.PASSWORD);
        phone.tap("tv_cannot");
        assertEquals("ContactCloseVeifActivity", screen());
        phone.tap("confirm");
        // An empty reason is refused in place, with the error text shown on the form.
        assertEquals("Please enter a reason.", ((android.widget.TextView) phone.find("tv_error")).getText().toString());
        phone.type("et_remark", "My phone was stolen");
        phone.tap("confirm");
        assertEquals("Submitted. Please wait for the review.", phone.newToast());
        assertEquals("StartVeif1Activity", screen());
        // The request is stored with the account's e-mail and the reason typed.
        Store.Enquiry request = server.store().enquiries().get(0);
        assertEquals(Start.EMAIL, request.fields.get("email"));
        assertEquals("My phone was stolen", request.fields.get("enquiry"));
    }

    @Test
    public void loggingOutOfTheCodeCheckLeavesItBehind() throws Exception {
        turnOnTwoFactorLogin();
        logIn(false, Start.PASSWORD);
        assertEquals("StartVeif1Activity", screen());
        phone.tap("leftImage");
        assertEquals("EntryActivity", screen());
        phone.back();
        // The code screen is gone from the back stack after the logout.
        assertFalse(phone.top() instanceof StartVeif1Activity);
    }
}
