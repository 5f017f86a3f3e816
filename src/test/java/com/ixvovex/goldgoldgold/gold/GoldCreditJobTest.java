/*
 * Covers gold bought on credit: repaying everything at once, being refused for lack of balance,
 * repaying one trade from its detail screen after e-mailing its voucher, and cancelling it. Each
 * test logs in through GoldJobTest with 100 USD and a credit allowance, then buys 3 g so that 100
 * USD is paid and 136.68 USD is owed. It then checks USD, the credit used and the records in the
 * store.
 */
package com.ixvovex.goldgoldgold.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;


import stubserver.Store;

/** A credit purchase's detail (voucher by e-mail, repay, cancel) and repaying all that is owed. */
public class GoldCreditJobTest extends GoldJobTest {

    /** Me tab, repay: the list of gold bought on credit. */
    private void openCreditPurchases() {
        phone.tap("Me");
        phone.tap("Repay");
        assertEquals("PayBackMoneyActivity", screen());
    }

    @Test
    public void repayingAllPaysWhatIsOwedFromTheBalance() throws Exception {
        logInWithGold("100", "1000");
        buyOnCredit("3");
        // 200 USD against the 136.68 owed leaves 200 − 136.68 = 63.32.
        server.store().credit(demoUserId(), "USD", "200");
        openCreditPurchases();
        phone.tap("All repayments");
        // The total owed over all credit purchases, here only the one 3 g trade.
        assertTrue(phone.texts().toString(), phone.texts().contains("136.68 USD"));
        phone.tap("tv_repay");
        phone.tap("tv_commit");
        enterPayPassword(PAY_PASSWORD);
        assertTrue(phone.texts().toString(), phone.texts().contains("Repayment successful"));
        assertEquals("63.32", balance("USD"));
        // usedCredit is a BigDecimal, so signum() tests for zero whatever its scale.
        assertEquals(0, server.store().user(demoUserId()).usedCredit.signum());
        assertEquals(3, server.store().records(demoUserId()).get(0).transferType);
    }

    @Test
    public void repayingMoreThanTheBalanceIsRefused() throws Exception {
        logInWithGold("100", "1000");
        buyOnCredit("3");
        openCreditPurchases();
        phone.tap("All repayments");
        phone.tap("tv_repay");
        // With 0 USD after the purchase, both repay paths stop at the top-up dialog, and from the
        // trade detail the screen stays open.
        assertTrue(phone.texts().toString(), phone.texts().contains("Your balance is not enough. Please top up first."));
        phone.tap("Cancel");
        phone.back();
        phone.tap("3 g");
        phone.tap("bt_back_money");
        assertTrue(phone.texts().toString(), phone.texts().contains("Your balance is not enough. Please top up first."));
        assertEquals("GoldBuyAndSellDetailsAvtivity", screen());
        // The debt is still 136.68, compared as plain text.
        assertEquals("136.68", plain(server.store().user(demoUserId()).usedCredit));
    }

    @Test
    public void creditPurchaseDetailSendsTheVoucherAndRepaysTheTrade() throws Exception {
        logInWithGold("100", "1000");
        String tradeId = buyOnCredit("3");
        server.store().credit(demoUserId(), "USD", "150");
        openCreditPurchases();
        phone.tap("3 g");
        assertEquals("GoldBuyAndSellDetailsAvtivity", screen());
        // 3 g cost 236.68 USD: the 100 USD the account held plus 136.68 USD on credit.
        assertTrue(phone.texts().toString(), phone.texts().containsAll(java.util.Arrays.asList(
                tradeId, "Awaiting repayment", "136.68 USD", "100 USD", "236.68 USD")));
        // The voucher is sent before repaying; only the toast is checked.
        phone.tap("tv_send");
        phone.tap("bt_send");
        assertEquals("Sent successfully", phone.newToast());
        phone.tap("bt_back_money");
        assertEquals("TransferConfirm1Activity", screen());
        enterPayPassword(PAY_PASSWORD);
        assertTrue(phone.texts().toString(), phone.texts().contains("Repayment successful"));
        // 150 − 136.68 = 13.32 USD left.
        assertEquals("13.32", balance("USD"));
        assertEquals(0, server.store().user(demoUserId()).usedCredit.signum());
    }

    @Test
    public void cancellingACreditPurchaseReturnsTheGoldAndReleasesTheCredit() throws Exception {
        logInWithGold("100", "1000");
        String tradeId = buyOnCredit("3");
        openCreditPurchases();
        phone.tap("3 g");
        phone.tap("bt_cancel_ord");
        phone.tap("OK");
        assertEquals("PayBackMoneyActivity", screen());
        assertTrue(phone.texts().toString(), phone.texts().contains("Cancelled"));
        // Cancelling returns the 3 g (15.5 → 12.5) and the 100 USD paid, and frees the credit. The
        // trade's record is left with status 2.
        assertEquals("12.5", balance("VIP"));
        assertEquals("100", balance("USD"));
        assertEquals(0, server.store().user(demoUserId()).usedCredit.signum());
        Store.Record r = server.store().record(demoUserId(), tradeId);
        assertEquals(2, r.status);
    }
}
