package com.ixvovex.goldgoldgold.user.securitysetting;

import static org.junit.Assert.assertEquals;

import com.ixvovex.goldgoldgold.JobTest;

import stubhost.Start;
import stubserver.Store;

/** The security jobs' common steps: the demo user logged in, on the security settings screen. */
public abstract class SecurityJobTest extends JobTest {

    /**
     * Six digits, each typed as one key of the pay keypad.
     */
    static final String PAY_PASSWORD = "123456";

    /** Gives the demo user a pay password (when payPwd is not null), logs in and opens the security settings. */
    protected void openSecuritySettings(String payPwd) throws Exception {
        if (payPwd != null) {
            // Set directly in the server's store before logging in.
            server.store().setPayPassword(demoUserId(), payPwd);
        }
        logIn(false, Start.PASSWORD);
        phone.tap("Me");
        phone.tap("Security settings");
        assertEquals("SecuritySettingActivity", screen());
    }

    /** Types the pay password on the shown keypad. */
    protected void enterPayPassword(String pwd) {
        for (char ch : pwd.toCharArray()) {
            // Each digit is found by the text of its key.
            phone.find(String.valueOf(ch)).performClick();
            phone.settle(100);
        }
        // A longer wait after the last digit lets the check's reply and the next screen arrive
        // before the caller asserts.
        phone.settle(1500);
    }

    /**
     * The store's own record, so changes made through it reach the server.
     */
    protected Store.User demo() {
        return server.store().user(demoUserId());
    }
}
