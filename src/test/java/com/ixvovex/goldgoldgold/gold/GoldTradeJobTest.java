/*
 * Buys and sells gold from the home page's trade screen against the stub server, with buy choosing
 * USD and the grams. A purchase beyond the USD balance spends that balance and takes the rest on
 * credit, within the allowance and the minimum and step size. A sale adds the USD proceeds less
 * the fee. The store's balances, the credit used and the newest record are checked.
 */
package com.ixvovex.goldgoldgold.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;


import stubserver.Store;

/** Buying gold (on credit when the account is short) and selling it, from the home page's shortcut. */
public class GoldTradeJobTest extends GoldJobTest {

    private void openTradeScreen() {
        phone.tap("transferLayout");
        assertEquals("ByGoldTransferActivity", screen());
    }

    /**
     * Ends either on the next screen or with a toast, depending on the grams.
     */
    private void buy(String grams) {
        phone.tap("rl_goldpay_buy");
        phone.tap("rl_select_country_in");
        phone.tap("USD");
        phone.type("et_gold_buy_num", grams);
        phone.tap("bt_gold_buy_commit");
    }

    @Test
    public void buyingBeyondTheAccountTakesTheRestOnCredit() throws Exception {
        logInWithGold("100", "1000");
        openTradeScreen();
        buy("3");
        assertEquals("BuyGoldActivity", screen());
        phone.tap("bt_credit_commit");
        assertTrue(phone.texts().toString(), phone.texts().contains("136.68 USD"));
        // 3 g cost 236.68 USD: the 100 USD held plus 136.68 on credit.
        phone.tap("bt_buy_commit");
        enterPayPassword(PAY_PASSWORD);
        assertTrue(phone.texts().toString(), phone.texts().contains("Purchase successful"));

        Store.User me = server.store().user(demoUserId());
        // 12.5 + 3 = 15.5 g, with the USD spent down to 0.
        assertEquals("15.5", balance("VIP"));
        assertEquals("0", balance("USD"));
        assertEquals("136.68", plain(me.usedCredit));
        Store.Record r = server.store().records(demoUserId()).get(0);
        assertEquals(8, r.transferType);
        assertEquals("0", r.extra.get("tradeType"));
    }

    @Test
    public void purchasesOutsideTheRulesOrTheCreditAreRefused() throws Exception {
        logInWithGold("100", "130");
        openTradeScreen();
        buy("1.3");
        // 1.3 g breaks the minimum or step, while 3 g would need 136.68 USD of credit against the
        // 130 allowed here.
        assertEquals("Please enter an amount that meets the minimum and step size.", phone.newToast());
        phone.type("et_gold_buy_num", "3");
        phone.tap("bt_gold_buy_commit");
        assertEquals("Insufficient available credit.", phone.newToast());
        assertEquals("ByGoldTransferActivity", screen());
        assertEquals("12.5", balance("VIP"));
    }

    @Test
    public void sellingPaysTheAccountLessTheFee() throws Exception {
        logInWithGold("0", "0");
        openTradeScreen();
        phone.tap("rl_gold_sell");
        phone.tap("rl_select_country_out");
        phone.tap("USD");
        phone.type("et_gold_sell", "20");
        phone.tap("bt_country_unit_ou");
        // 20 g is more than the 12.5 g held.
        assertEquals("Insufficient balance.", phone.newToast());
        phone.type("et_gold_sell", "2");
        phone.tap("bt_country_unit_ou");
        assertTrue(phone.texts().toString(), phone.texts().contains("156.21 USD"));
        phone.tap("bt_main_commit");
        enterPayPassword(PAY_PASSWORD);
        assertTrue(phone.texts().toString(), phone.texts().contains("Sale successful"));
        // 12.5 − 2 = 10.5 g, and the 2 g bring 156.21 USD after the fee.
        assertEquals("10.5", balance("VIP"));
        assertEquals("156.21", balance("USD"));
    }
}
