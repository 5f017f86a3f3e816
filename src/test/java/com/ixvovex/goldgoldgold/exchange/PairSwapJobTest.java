/*
 * Runs the swaps of the older wallet screens against the stub server: MUP and GP in both
 * directions, GP into GR from the GR wallet, and GP into BTC and ETH. Each test logs in and starts
 * a screen with the intent extras its opener passes. It then types an amount, confirms and
 * commits, and checks the server's return code and the store's balances. Switches and rates are
 * server params changed in the store during a test, so a refusal can be made to happen between the
 * confirm dialog and the commit.
 */
package com.ixvovex.goldgoldgold.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixvovex.goldgoldgold.JobTest;
import com.ixvovex.goldgoldgold.home.activity.BtcDetailsActivity;
import com.ixvovex.goldgoldgold.home.activity.EgpDetailsActivity;
import com.ixvovex.goldgoldgold.home.activity.EthDetailsActivity;
import com.ixvovex.goldgoldgold.home.activity.GpTrunEthMainActivity;
import com.ixvovex.goldgoldgold.home.activity.GrDetailsActivity;
import com.ixvovex.goldgoldgold.home.activity.MupExchangeActivity;

import org.junit.Test;

import stubhost.Start;

/**
 * MUP and GP both ways, GP to GR from the GR wallet, GP to BTC and ETH: the swap
 * screens of one pair. The older wallet screens that open them are started as the home screen's
 * wallet rows start them (those rows are not shown on the home screen).
 */
public class PairSwapJobTest extends JobTest {

    /** Starts a screen from the one on top, as its opener in the app does. */
    private void open(Intent intent) {
        // Waits two seconds after starting so the screen is up before the test acts on it.
        phone.top().startActivity(intent);
        phone.settle(2000);
    }

    private Intent intent(Class<?> screen) {
        return new Intent(phone.top(), screen);
    }

    /**
     * The one-second settle lets the screen update for the typed amount before anything is
     * confirmed.
     */
    private void enter(String field, String amount) {
        phone.type(field, amount);
        phone.settle(1000);
    }

    /**
     * Confirms the amount, then commits in the dialog that opens. A test that must act between the
     * two steps taps them separately instead.
     */
    private void swap() {
        phone.tap("bt_confirm");
        phone.tap("tv_commit");
    }

    @Test
    public void mupAndGpSwapBothWaysWhileTheirSwitchesAreOpen() throws Exception {
        // Gives the demo user 50 MUP, the figure passed below as amountOfG; GP starts at 1000.
        server.store().credit(demoUserId(), "MUP", "50");
        logIn(false, Start.PASSWORD);
        // As the GP wallet's MUP row opens it: the GP balance, the MUP balance and both switches.
        open(intent(MupExchangeActivity.class).putExtra("amountOfGp", "1000").putExtra("amountOfG", "50")
                .putExtra("openMup", "1").putExtra("openEgp", "1").putExtra("gpDetails", "gpDetails"));
        // 100 GP go out for 100 MUP, one for one: GP 1000 → 900 and MUP 50 → 150.
        enter("et_num_mup", "100");
        swap();
        assertEquals("00000", server.lastExchange("exchange/exchangeEGPOut").retCode());
        assertEquals("900", balance("EGP"));
        assertEquals("150", balance("MUP"));
        phone.tap("OK");

        // The screen shows the balances from its extras, so it is reopened with the new 900 and
        // 150.
        open(intent(MupExchangeActivity.class).putExtra("amountOfGp", "900").putExtra("amountOfG", "150")
                .putExtra("openMup", "1").putExtra("openEgp", "1").putExtra("gpDetails", "gpDetails"));
        // iv_change turns the direction round, so MUP now goes into GP.
        phone.tap("iv_change");
        enter("et_num_mup", "40");
        phone.tap("bt_confirm");
        // The MUP-to-GP switch is closed after the confirm dialog has opened, so the refusal
        // (02006) comes from the server at commit and MUP stays at 150.
        server.store().params.put("exchange_mup_to_egp_open", "0");
        phone.tap("tv_commit");
        assertEquals("02006", server.lastExchange("exchange/exchangeEGPIn").retCode());
        assertEquals("150", balance("MUP"));
        server.store().params.put("exchange_mup_to_egp_open", "1");
        // With the switch open again, swap confirms and commits anew: MUP 150 − 40 = 110 and GP
        // 900 + 40 = 940.
        swap();
        assertEquals("00000", server.lastExchange("exchange/exchangeEGPIn").retCode());
        assertEquals("940", balance("EGP"));
        assertEquals("110", balance("MUP"));
        phone.tap("OK");
        home();
    }

    @Test
    public void grWalletSwapsItsGpBalanceForGr() throws Exception {
        logIn(false, Start.PASSWORD);
        open(intent(GrDetailsActivity.class).putExtra("currency", "VIP").putExtra("amountOfG", "12.5").putExtra("amountOfEG", "981.25"));
        phone.tap("ll_trun_gr");
        assertEquals("EpgExchangeActivity", screen());
        // The GP balance shown is the store's 1,000, not the 981.25 passed as amountOfEG.
        assertTrue(phone.texts().toString(), phone.texts().contains("Balance: 1,000"));
        // 5 GP is refused by the screen itself before any dialog opens.
        enter("et_num_egp", "5");
        phone.tap("bt_confirm");
        assertEquals("The amount is invalid.", phone.newToast());
        enter("et_num_egp", "100");
        // 100 GP bring 1.2675 GR, the same quote as the main swap, so GR goes 12.5 + 1.2675 =
        // 13.7675.
        swap();
        assertEquals("00000", server.lastExchange("exchange/exchangeGRIn").retCode());
        assertEquals("900", balance("EGP"));
        assertEquals("13.7675", balance("VIP"));
        phone.tap("OK");
        home();
    }

    @Test
    public void gpSwapsForBtcAndEthPayingTheFeeAndTheGas() throws Exception {
        server.store().setPayPassword(demoUserId(), "123456");
        logIn(false, Start.PASSWORD);
        open(intent(BtcDetailsActivity.class).putExtra("currency", "BTC").putExtra("amountOfG", "0.02")
                .putExtra("amountOfEG", "1200").putExtra("amountOfGp", "1000"));
        phone.tap("ll_trum_btc");
        assertEquals("GpTrunBtcMainActivity", screen());
        // 20 GP reaches the dialog but the server refuses it with 02005, and the screen stays open
        // for the next amount.
        enter("et_num_egp", "20");
        swap();
        assertEquals("02005", server.lastExchange("exchange/exchangeEGPOut").retCode());
        // 100 GP less the 1% fee and the 2 GP gas: 97 GP at 0.0000166667 BTC.
        enter("et_num_egp", "100");
        phone.tap("bt_confirm");
        // 97 × 0.0000166667 = 0.0016166699, shown cut to eight decimals rather than rounded. BTC
        // becomes 0.02 + 0.00161666 = 0.02161666.
        assertTrue(phone.texts().toString(), phone.texts().containsAll(java.util.Arrays.asList("0.00161666 BTC", "1 GP", "2 GP")));
        phone.tap("tv_commit");
        assertEquals("900", balance("EGP"));
        assertEquals("0.02161666", balance("BTC"));
        phone.tap("OK");

        // Opened with the 900 GP now left; ETH starts at 0.
        open(intent(EthDetailsActivity.class).putExtra("currency", "ETH").putExtra("amountOfG", "0")
                .putExtra("amountOfEG", "0").putExtra("amountOfGp", "900"));
        phone.tap("ll_trum_gp");
        assertEquals("GpTrunEthMainActivity", screen());
        // 100 GP less the 1% fee and the 1 GP gas: 98 GP at 0.0003333333 ETH.
        enter("et_num_egp", "100");
        // 98 × 0.0003333333 = 0.0326666634, cut to 0.03266666 ETH, and GP goes 900 → 800.
        swap();
        assertEquals("800", balance("EGP"));
        assertEquals("0.03266666", balance("ETH"));
        phone.tap("OK");
        home();
    }

    @Test
    public void gpToEthShowsARateOfFewDecimals() throws Exception {
        // The rate set in the param must appear on the screen exactly as 0.0003.
        server.store().params.put("exchange_egp_to_eth_rate", "0.0003");
        logIn(false, Start.PASSWORD);
        open(intent(GpTrunEthMainActivity.class).putExtra("amountOfG", "0").putExtra("amountOfGp", "1000"));
        assertTrue(phone.texts().toString(), phone.texts().contains("1 GP =0.0003 ETH"));
        home();
    }

    @Test
    public void gpToGrShowsAShortRateAndAsksForAnAmountWhenNoQuoteCame() throws Exception {
        server.store().params.put("exchange_egp_to_gr_rate", "0.0125");
        logIn(false, Start.PASSWORD);
        open(intent(GrDetailsActivity.class).putExtra("currency", "VIP").putExtra("amountOfG", "12.5").putExtra("amountOfEG", "981.25"));
        phone.tap("ll_trun_gr");
        assertEquals("EpgExchangeActivity", screen());
        assertTrue(phone.texts().toString(), phone.texts().contains("1 GP =0.0125 GR"));
        // Closing the switch before typing means no quote comes for the 100 GP. Confirming then
        // asks for an amount, and the screen stays open.
        server.store().params.put("exchange_egp_to_gr_open", "0");
        enter("et_num_egp", "100");
        phone.tap("bt_confirm");
        assertEquals("Please enter an amount greater than 0.", phone.newToast());
        assertEquals("EpgExchangeActivity", screen());
    }
}
