/*
 * Withdraws gold bars from the me tab. askForTwoBars sets two bars and an e-mail and opens the
 * cost dialog, the pay-password screen checks the password, and the grams leave the GR balance
 * with a record. A malformed e-mail, a wrong password and a closed withdrawGold switch are each
 * refused before any gold moves.
 */
package com.ixvovex.goldgoldgold.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

/** Gold bullion withdrawal from the me tab: the cost and fee, the pay-password check, the records. */
public class GoldWithdrawJobTest extends GoldJobTest {

    /** Me tab, gold withdrawal, two bars to demo@example.com: the cost dialog. */
    private void askForTwoBars() {
        phone.tap("Me");
        phone.tap("Gold withdrawal");
        assertEquals("Withdraw1Activity", screen());
        // One tap on + raises the count to two bars.
        phone.tap("+");
        phone.type("email_et", "demo@example.com");
        phone.tap("bt_withdraw");
    }

    @Test
    public void withdrawalTakesTheGramsShownAndIsRecorded() throws Exception {
        logInWithGold(null, "0");
        askForTwoBars();
        assertTrue(phone.texts().toString(), phone.texts().containsAll(Arrays.asList(
                "Total: 4 Q", "Product price:  2 Q", "Service fee: 2 Q")));
        // Product price 2 Q plus service fee 2 Q gives the 4 Q total.
        phone.tap("confirm");
        assertEquals("CheckWithDrawPwdActivity", screen());
        enterPayPassword(PAY_PASSWORD);
        // Dismisses the dialog after success, and the app returns to the withdrawal form.
        phone.tap("cancel");
        assertEquals("Withdraw1Activity", screen());
        // the 2 g the dialog and the records name; the fee is priced in Q
        assertEquals("10.5", balance("VIP"));
        assertEquals(4, server.store().records(demoUserId()).get(0).transferType);
        phone.tap("rightText");
        assertEquals("WithDrawRecorderActivity", screen());
        phone.tap("2 g");
        assertEquals("WithDrawRecorderDetailActivity", screen());
    }

    @Test
    public void wrongPayPasswordOrAClosedWithdrawalIsRefused() throws Exception {
        logInWithGold(null, "0");
        phone.tap("Me");
        phone.tap("Gold withdrawal");
        // Without a dot after the @, the e-mail is refused on the form.
        phone.type("email_et", "friend@example");
        phone.tap("bt_withdraw");
        assertEquals("The email format is invalid.", phone.newToast());
        phone.back();
        askForTwoBars();
        phone.tap("confirm");
        enterPayPassword("654321");
        // The wrong password leaves the screen open, and no gold moves.
        assertEquals("Incorrect payment password. 4 attempts left.", phone.newToast());
        assertEquals("CheckWithDrawPwdActivity", screen());
        assertEquals("12.5", balance("VIP"));
        // The two backs return to the me tab, where the entry is tapped again.
        phone.back();
        phone.back();
        // With the switch at 0, the entry itself refuses and the app stays on the main screen.
        server.store().params.put("withdrawGold", "0");
        phone.tap("Gold withdrawal");
        assertEquals("Gold withdrawal is temporarily unavailable.", phone.newToast());
        assertEquals("MainMActivity", screen());
    }
}
