/*
 * Sends from the main screen's send button to another user by phone number. The tests check the
 * records and messages on both sides, paying from another wallet when the chosen one falls short,
 * the fee and minimum in the amount preview, and "send again" from a transfer detail opened by a
 * push. Balances are read from the store, starting at 1000 EGP for the demo user and 200 for the
 * second user, and the GP option pays from the EGP wallet.
 */
package com.ixvovex.goldgoldgold.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import stubhost.Start;
import stubserver.Store;

/** Sending to another user from the main screen's send button. */
public class SendJobTest extends SendTest {

    @Test
    public void sendToAUserMovesTheMoneyAndBothSeeTheRecord() throws Exception {
        logInWithPayPassword();
        phone.tap("exchangeLayout");
        phone.type("transferPhone_et", "13900000000");
        phone.tap("bt_commit");
        // A number with no account is refused before the amount screen.
        assertEquals("This account does not exist.", phone.newToast());
        phone.type("transferPhone_et", Start.PHONE2);
        phone.tap("bt_commit");
        assertEquals("TransferSetAmount1Activity", screen());
        phone.tap("ll_type");
        phone.tap("GP");
        phone.type("topMoneyInput", "120");
        phone.type("remarksInput", "Lunch");
        phone.tap("bt_confirm");
        phone.tap("tv_commit");
        assertEquals("TransPassActivity", screen());
        // A wrong pay password costs one of the tries, and the right one then still works.
        keyIn("111111");
        assertEquals("Incorrect payment password. 4 attempts left.", phone.newToast());
        keyIn("123456");
        assertTrue(phone.texts().toString(), phone.texts().contains("Sent successfully"));

        int demo = demoUserId();
        int second = secondUserId();
        // 1000 - 120 = 880 for the sender and 200 + 120 = 320 for the payee.
        assertEquals("880", balance(demo, "EGP"));
        assertEquals("320", balance(second, "EGP"));
        Store.Record out = server.store().records(demo).get(0);
        Store.Record in = server.store().records(second).get(0);
        // Both sides' records share one transferId, with the income flag set only on the payee's
        // record and the trader naming the other user.
        assertEquals(out.transferId, in.transferId);
        assertEquals(0, out.transferType);
        assertTrue(!out.income && in.income);
        assertEquals("Second User", out.trader);
        assertEquals("Demo User", in.trader);
        assertEquals("Lunch", in.comment);

        // The payee gets the transaction message, which opens the record as received
        assertTrue(server.store().messages(demo).isEmpty());
        phone.tap("OK");
        phone.tap("Me");
        phone.tap("Log out");
        logInFromEntry(Start.PHONE2, Start.PASSWORD);
        phone.tap("1 unread");
        // The message opens the record from the payee's side, shown as Receive GP.
        phone.tap("120 GP from Demo User");
        assertEquals("BillDetail1Activity", screen());
        assertTrue(phone.texts().toString(), phone.texts().contains(out.transferId) && phone.texts().contains("Type: Receive GP"));
    }

    /** The total is paid from the wallet picked among exchangeCurrencies; one too small is refused. */
    @Test
    public void theSenderPicksTheWalletThatPays() throws Exception {
        // Leaves the demo user 100 EGP, too little for a 300 GP send.
        server.store().debit(demoUserId(), "EGP", new BigDecimal("900"));
        logInWithPayPassword();
        openSendToSecondUser();
        phone.tap("ll_type");
        phone.tap("GP");
        phone.type("topMoneyInput", "300");
        phone.tap("bt_confirm");
        phone.tap("tv_commit");
        // The first commit is refused for the short EGP wallet, and the screen stays on the
        // amount.
        assertEquals("100 GP do not pay 300 GP", "TransferSetAmount1Activity", screen());
        phone.tap("Bitcoin");
        phone.tap("tv_commit");
        assertEquals("TransPassActivity", screen());
        // Bitcoin pays the same 300 GP as 0.005 BTC.
        assertTrue(phone.texts().toString(), phone.texts().contains("0.005 BTC"));
        keyIn("123456");

        // The BTC wallet fell by 0.005 to 0.015 while EGP stayed at 100, and the payee still got
        // 300 EGP: 200 + 300 = 500.
        assertEquals("0.015", balance(demoUserId(), "BTC"));
        assertEquals("100", balance(demoUserId(), "EGP"));
        assertEquals("500", balance(secondUserId(), "EGP"));
    }

    /** The preview's fee (per mille of the amount, on top or taken from it) and minimum. */
    @Test
    public void thePreviewAppliesTheFeeAndTheMinimum() throws Exception {
        // A fee of 5 per mille of the amount on EGP transfers.
        server.store().currency("EGP").transferFee = new BigDecimal("5");
        logInWithPayPassword();
        openSendToSecondUser();
        phone.tap("ll_type");
        phone.tap("GP");
        phone.type("topMoneyInput", "0.5");
        phone.settle(1000);
        // 0.5 is below the minimum, and the preview says so after settling.
        assertEquals("The amount is below the minimum.", phone.newToast());
        phone.type("topMoneyInput", "200");
        phone.settle(1000);
        // With the fee on top, 200 + 200 × 5 / 1000 = 201 is shown.
        assertTrue(phone.texts().toString(), phone.texts().contains("201"));
        phone.tap("radio_man");
        // radio_man takes the fee from the amount, so 200 - 1 = 199 is shown.
        assertTrue(phone.texts().toString(), phone.texts().contains("199"));
        phone.tap("bt_confirm");
        phone.tap("tv_commit");
        keyIn("123456");

        // The sender pays 200 (1000 to 800) and the payee gets 199 (200 to 399), and the record
        // keeps a fee of 1.00.
        assertEquals("800", balance(demoUserId(), "EGP"));
        assertEquals("399", balance(secondUserId(), "EGP"));
        assertEquals("1.00", server.store().records(demoUserId()).get(0).fee.toPlainString());
    }

    /** "Send again" on a transfer's detail (opened from its push) names the recipient by phone. */
    @Test
    public void sendAgainFromATransferDetail() throws Exception {
        logInWithPayPassword();
        openSendToSecondUser();
        phone.tap("ll_type");
        phone.tap("GP");
        phone.type("topMoneyInput", "10");
        phone.tap("bt_confirm");
        phone.tap("tv_commit");
        keyIn("123456");
        // The push names the transfer and the user it is for, and opening it shows that transfer's
        // detail.
        Map<String, String> push = new HashMap<>();
        push.put("type", "transfer");
        push.put("transferId", server.store().records(demoUserId()).get(0).transferId);
        push.put("userId", String.valueOf(demoUserId()));
        phone.push(push);
        assertEquals("BillDetail1Activity", screen());
        phone.tap("tv_zz_other");
        // Send again fills in the recipient by phone and opens the amount screen with Second User
        // already named.
        assertEquals("TransferSetAmount1Activity", screen());
        assertTrue(phone.texts().toString(), phone.texts().contains("Second User"));
        phone.type("topMoneyInput", "15");
        phone.tap("bt_confirm");
        phone.tap("tv_commit");
        keyIn("123456");

        // Both sends took 10 + 15 = 25: 1000 - 25 = 975 and 200 + 25 = 225.
        assertEquals("975", balance(demoUserId(), "EGP"));
        assertEquals("225", balance(secondUserId(), "EGP"));
    }
}
