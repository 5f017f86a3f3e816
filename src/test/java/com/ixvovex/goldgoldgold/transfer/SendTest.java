package com.ixvovex.goldgoldgold.transfer;

import com.ixvovex.goldgoldgold.JobTest;

import stubhost.Start;
import stubserver.TransferModule;

/** The send jobs' common steps: the demo user has the pay password 123456 and logs in. */
abstract class SendTest extends JobTest {

    /**
     * Set only by logInWithPayPassword and null before it.
     */
    protected TransferModule transfers;

    protected void logInWithPayPassword() throws Exception {
        server.store().setPayPassword(demoUserId(), "123456");
        // Fetched before login, so the tests can issue pay codes once logged in.
        transfers = server.module(TransferModule.class);
        logIn(false, Start.PASSWORD);
    }

    /** From the main screen's send button to the amount screen for the second user. */
    protected void openSendToSecondUser() {
        phone.tap("exchangeLayout");
        phone.type("transferPhone_et", Start.PHONE2);
        phone.tap("bt_commit");
    }

    /** Types the six digits on the pay-password keypad. */
    protected void keyIn(String digits) {
        for (char d : digits.toCharArray()) {
            // Each key on the pad is labelled with its digit, so a tap per character enters the
            // password.
            phone.tap(String.valueOf(d));
        }
    }
}
