/*
 * Drives a send to the second user through the app screens, from the pay password to the SMS page,
 * then checks both EGP balances held by the server. A wrong code must leave the sender's balance
 * untouched, and only the code read back after a fresh request completes the payment.
 */
package com.ixvovex.goldgoldgold.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubhost.Start;

/** A transfer of 500 USD or more is paid only with the SMS PIN the stand-in sends. */
public class SmsPinJobTest extends SendTest {

    @Test
    public void aLargeTransferIsConfirmedWithThePrintedPin() throws Exception {
        logInWithPayPassword();
        openSendToSecondUser();
        phone.tap("ll_type");
        phone.tap("GP");
        phone.type("topMoneyInput", "600");
        phone.tap("bt_confirm");
        phone.tap("tv_commit");
        keyIn("123456");
        assertEquals("TransferFourPageActivity", screen());
        String first = server.store().lastVerificationCode(Start.AREA_CODE, Start.PHONE);
        // Typing 111111 when the stored code is 000000, and 000000 otherwise, guarantees a wrong
        // code.
        phone.type("verifyCode", first.equals("000000") ? "111111" : "000000");
        phone.tap("Confirm");
        assertEquals("Incorrect SMS verification code.", phone.newToast());
        assertEquals("1000", balance(demoUserId(), "EGP"));
        phone.tap("getVerifyCode");
        String pin = server.store().lastVerificationCode(Start.AREA_CODE, Start.PHONE);
        phone.type("verifyCode", pin);
        phone.tap("Confirm");
        assertTrue(phone.texts().toString(), phone.texts().contains("Sent successfully"));

        // 1000 − 600 = 400 for the sender.
        assertEquals("400", balance(demoUserId(), "EGP"));
        assertEquals("800", balance(secondUserId(), "EGP"));
    }
}
