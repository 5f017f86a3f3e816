/*
 * Pays a merchant's pay code handed over in the launch extras. The test issues the code on the
 * server, opens the launcher with it and the pay type, then confirms and keys in the pay password.
 * The checks cover a logged-out user who logs in and lands on the payment, an unknown or
 * already-paid code, and the lockout after repeated wrong pay passwords. Balances are read from
 * the store, with the demo user's EGP starting at 1000.
 */
package com.ixvovex.goldgoldgold.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import stubhost.Start;
import stubserver.Store;

/** Paying a merchant's pay code that the merchant app hands over. */
public class PayCodeJobTest extends SendTest {

    /**
     * The code goes in the content extra, and typeYuyu marks it as a payment.
     */
    private void openPayCode(String code) throws Exception {
        Map<String, String> extras = new HashMap<>();
        extras.put("content", code);
        extras.put("typeYuyu", "pay");
        phone.open(Start.launcher(), extras);
    }

    @Test
    public void aLoggedOutUserLogsInAndPaysTheOrder() throws Exception {
        server.store().setPayPassword(demoUserId(), "123456");
        // The server issues a pay code for 25 EGP with the order text, paid to the shop account
        // looked up below.
        String code = server.module(stubserver.TransferModule.class).issuePayCode("EGP", "25", "Order 1001");
        openPayCode(code);
        phone.tap("Agree");
        phone.tap("Log in");
        phone.type("phone", Start.PHONE);
        phone.type("password", Start.PASSWORD);
        phone.tap("login");
        // After login the app returns to the handed-over payment and not to the main screen.
        assertEquals("TransferInitiateActivity", screen());
        // The EGP wallet is labelled GP on screen.
        assertTrue(phone.texts().toString(), phone.texts().contains("25 GP") && phone.texts().contains("Order 1001"));
        phone.tap("confirm_transfer");
        phone.tap("tv_commit");
        keyIn("123456");
        assertTrue(phone.texts().toString(), phone.texts().contains("Payment successful"));
        phone.tap("OK");

        Store.User shop = server.store().findByEmail("shop@example.com");
        // 1000 - 25 = 975 for the payer, and the shop gets the 25.
        assertEquals("975", balance(demoUserId(), "EGP"));
        assertEquals("25", balance(shop.userId, "EGP"));
        assertEquals("Gold Shop", server.store().records(demoUserId()).get(0).trader);
    }

    /** An unknown code is an invalid order; a paid one has expired and goes back to the merchant app. */
    @Test
    public void anUnknownOrPaidCodeIsRefused() throws Exception {
        logInWithPayPassword();
        // A code the server never issued is an invalid order.
        openPayCode("PAY0000000000000000");
        assertEquals("Invalid order.", phone.newToast());
        String code = transfers.issuePayCode("EGP", "40", "Order 1002");
        openPayCode(code);
        phone.tap("confirm_transfer");
        phone.tap("tv_commit");
        keyIn("123456");
        // Opening the paid code again reports it expired and takes no more money.
        openPayCode(code);
        assertEquals("The order has expired.", phone.newToast());
        // Only the first payment was made: 1000 - 40 = 960.
        assertEquals("960", balance(demoUserId(), "EGP"));
    }

    /** Five wrong pay passwords lock paying: the right one is then refused too. */
    @Test
    public void wrongPayPasswordsLockPaying() throws Exception {
        logInWithPayPassword();
        openPayCode(transfers.issuePayCode("EGP", "10", "Order 1003"));
        phone.tap("confirm_transfer");
        phone.tap("tv_commit");
        // Four wrong passwords count down from 4 to 1 attempts left.
        for (int left = 4; left > 0; left--) {
            keyIn("654321");
            assertEquals("Incorrect payment password. " + left + " attempts left.", phone.newToast());
        }
        // The fifth wrong one locks paying, and the toast names the end time.
        keyIn("654321");
        assertTrue(phone.newToast().startsWith("Payments are locked until "));
        // During the lock even the right password is refused.
        keyIn("123456");
        assertTrue(phone.newToast().startsWith("Payments are locked until "));
        // No payment was made, so the balance is still 1000.
        assertEquals("1000", balance(demoUserId(), "EGP"));
    }
}
