/*
 * Exercises the main swap screen, the calculator and the gold exchange page against the stub
 * server, starting from the demo user's 1000 GP and 12.5 GR. Each swap is followed from the typed
 * amount through the quote, the confirm dialog and the commit to the store's balances, the ledger
 * record and the day's usage. Refusals are produced by setting the stub's quote lifetime or by
 * debiting the store behind the open screen. The calculator is shown to change nothing.
 */
package com.ixvovex.goldgoldgold.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvovex.goldgoldgold.JobTest;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.Arrays;

import stubhost.Start;
import stubserver.Store;
import stubserver.SwapModule;

/** The main swap with its quote and the day's swaps, the calculator, the gold exchange page. */
public class SwapJobTest extends JobTest {

    /** Opens a wallet from its row on the home list, then its swap screen. */
    private void openSwap(String row) {
        // The row is found by its text, so the label must carry the current GP balance as the home
        // list formats it, e.g. GP：921.09 after the first swap.
        phone.tap(row);
        phone.tap("Swap");
        assertEquals("MainExchangeActivity", screen());
    }

    /** Types an amount and waits for the quote that the screen asks for 300 ms later. */
    private void enter(String field, String amount) {
        phone.type(field, amount);
        phone.settle(1000);
    }

    @Test
    public void swapOnTheQuoteMovesBothBalancesAndCountsForTheDay() throws Exception {
        logIn(false, Start.PASSWORD);
        openSwap("GP：1,000");
        enter("et_num_egp", "100");
        // After the 0.5 GP fee, 99.5 GP at 0.01273885 GR each come to 1.2675 GR, so GR goes 12.5 +
        // 1.2675 = 13.7675.
        assertTrue(phone.texts().toString(), phone.texts().contains("1.2675"));
        phone.tap("bt_confirm");
        assertTrue(phone.texts().toString(), phone.texts().containsAll(Arrays.asList("100 GP", "1.2675 GR", "0.5 GP", "1 GP =0.01273885 GR")));
        phone.tap("tv_commit");
        assertTrue(phone.texts().toString(), phone.texts().contains("Exchange successful"));
        assertEquals("900", balance("EGP"));
        assertEquals("13.7675", balance("VIP"));
        Store.Record r = server.store().records(demoUserId()).get(0);
        assertEquals(1, r.transferType);
        assertEquals("VIP", r.extra.get("currencyIn"));
        assertEquals("1.2675", r.extra.get("amountIn4String"));
        // The record keeps the fee with two decimals, while the dialog shows 0.5 GP.
        assertEquals("0.50", r.extra.get("feeAmount4String"));
        phone.tap("OK");
        phone.tap("Swap");
        // The 100 GP count as 100 USD of the day's 20,000 USD, leaving 19,900.
        phone.tap("tv_use_check");
        assertEquals("UseRecordActivity", screen());
        assertTrue(phone.texts().toString(), phone.texts().containsAll(Arrays.asList("Used today: 100 USD", "Left today: 19,900 USD")));
        home();
        // The wallet's record shows the 100 GP that left it, the fee among them
        phone.tap("GP：900");
        phone.tap("tv_tab_transaction");
        assertTrue(phone.texts().toString(), phone.texts().containsAll(Arrays.asList("-100 GP", "Out: 100 (1 transactions)")));
        home();
    }

    @Test
    public void swapByTheAmountReceivedAndTheRefusedSwaps() throws Exception {
        logIn(false, Start.PASSWORD);
        openSwap("GP：1,000");
        // 1 GR at 1 GP = 0.0127388535 GR is 78.51 GP, paid with the 0.5% fee: 78.91 GP.
        enter("et_num", "1");
        assertTrue(phone.texts().toString(), phone.texts().contains("78.91"));
        phone.tap("bt_confirm");
        phone.tap("tv_commit");
        // 1000 − 78.91 = 921.09 GP, for exactly 1 GR more: 12.5 → 13.5.
        assertEquals("921.09", balance("EGP"));
        assertEquals("13.5", balance("VIP"));
        phone.tap("OK");
        home();

        openSwap("GP：921.09");
        enter("et_num_egp", "5");
        phone.tap("bt_confirm");
        phone.tap("tv_commit");
        // 5 GP gets past the screen, but the server refuses it with 02005.
        assertEquals("02005", server.lastExchange("exchange/exchange").retCode());

        // With a quote lifetime of zero, the quote has expired by the commit, and the app shows
        // the timeout message.
        server.module(SwapModule.class).quoteTtlMillis = 0;
        enter("et_num_egp", "100");
        phone.tap("bt_confirm");
        phone.tap("tv_commit");
        assertEquals("The request timed out. Please try again.", phone.newToast());

        server.module(SwapModule.class).quoteTtlMillis = 30_000;
        // The store is debited behind the screen to 21.09 GP. The 100 GP still in the field is
        // then refused at commit, and both balances stay unchanged.
        server.store().debit(demoUserId(), "EGP", new BigDecimal("900"));
        phone.tap("bt_confirm");
        phone.tap("tv_commit");
        assertEquals("Insufficient account balance.", phone.newToast());
        assertEquals("21.09", balance("EGP"));
        assertEquals("13.5", balance("VIP"));
        home();
    }

    @Test
    public void calculatorShowsTheFiguresBothWaysAndSwapsNothing() throws Exception {
        logIn(false, Start.PASSWORD);
        phone.tap("Currency exchange");
        assertEquals("ExchangeActivity", screen());
        // 100 BTC less the 2 GP gas (0.00003334 BTC) at 60000 GP a BTC.
        enter("topMoneyInput", "100");
        // (100 − 0.00003334) × 60000 = 5999997.9996, shown cut to two decimals.
        assertTrue(phone.texts().toString(), phone.texts().contains("5999997.99"));
        // 60000 GP is 1 BTC, plus the gas.
        enter("bottomMoneyInput", "60000");
        assertTrue(phone.texts().toString(), phone.texts().contains("1.00003334"));
        assertEquals("1000", balance("EGP"));
        assertEquals("0.02", balance("BTC"));
        // The calculator only quotes: the balances are unchanged and no record is written.
        assertTrue(server.store().records(demoUserId()).isEmpty());
        home();
    }

    @Test
    public void goldExchangePageConfirmsTheQuoteOnTheNextStep() throws Exception {
        logIn(false, Start.PASSWORD);
        phone.tap("scanLayout");
        assertEquals("ExchangeFirstPageActivity", screen());
        enter("topMoneyInput", "100");
        phone.tap("Confirm exchange");
        assertEquals("ExchangeTwoActivity", screen());
        // The second step shows the same quote as the swap screen, and the commit goes to
        // exchange/exchangeConfirm.
        assertTrue(phone.texts().toString(), phone.texts().contains("100 GP exchanged for 1.2675 GR"));
        phone.tap("Confirm");
        assertTrue(phone.texts().toString(), phone.texts().contains("Exchange successful"));
        assertEquals("900", balance("EGP"));
        assertEquals("13.7675", balance("VIP"));
        assertEquals("00000", server.lastExchange("exchange/exchangeConfirm").retCode());
        home();
    }

    @Test
    public void calculatorQuotesTheBottomAmountAfterASwap() throws Exception {
        logIn(false, Start.PASSWORD);
        phone.tap("Currency exchange");
        enter("topMoneyInput", "100");
        // iv_ex turns the two currencies round. A later entry in the bottom field must still be
        // sent as amountIn of the calculation request.
        phone.tap("iv_ex");
        phone.settle(1000);
        enter("bottomMoneyInput", "2");
        assertEquals("2", server.lastExchange("exchange/exchangeCalculation").params.get("amountIn").getAsString());
        home();
    }
}
