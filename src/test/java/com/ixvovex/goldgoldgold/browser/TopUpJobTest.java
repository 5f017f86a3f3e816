/*
 * Checks buying gold with PayPal and topping up from the bound account, end to end: the screens,
 * the amounts shown, the requests sent, and the gold balance and records in the server store. No
 * payment settles until the test calls TopUpModule.markPaid with the id the server returned. So
 * each purchase is first confirmed unpaid and refused, then marked paid and confirmed again.
 */
package com.ixvovex.goldgoldgold.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvovex.goldgoldgold.JobTest;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.help.PhoneHelper;
import com.ixvovex.goldgoldgold.home.fragment.BuyFragment;
import com.ixvovex.goldgoldgold.user.activity.RechargeActivity;

import org.junit.Test;

import java.math.BigDecimal;

import stubhost.Start;
import stubserver.Store;
import stubserver.TopUpModule;

/**
 * Gold bought with PayPal and from the bound GoldPay account. Neither payment
 * service is reached: an order counts as paid only once the test marks it so. BuyFragment is
 * hosted by no screen and RechargeActivity's only opener, Assets1Fragment, is not in the build,
 * so the test puts BuyFragment on the main screen as a tab would be, and opens RechargeActivity.
 */
public class TopUpJobTest extends JobTest {

    /**
     * Gold is the store's VIP balance, shown without trailing zeros, for example "12.5".
     */
    private String gold() {
        return server.store().balance(demoUserId(), "VIP").stripTrailingZeros().toPlainString();
    }

    private void showBuyFragment() {
        MainMActivity main = (MainMActivity) phone.top();
        BuyFragment buy = new BuyFragment();
        // The fragment is added hidden and then shown in a second commit, so it goes through the
        // hidden-to-shown change a tab switch makes rather than starting visible.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, buy).hide(buy).commitNow();
        main.getSupportFragmentManager().beginTransaction().show(buy).commitNow();
        // Lets the fragment's requests finish before the test taps anything.
        phone.settle(1500);
    }

    @Test
    public void payPalPurchaseIsRefusedUntilPayPalIsPaidThenTheGramsAreCredited() throws Exception {
        // This zero USD credit is made before login, so the account list the app loads already
        // holds it; the HKD test below credits only after login.
        server.store().credit(demoUserId(), "USD", "0");
        logIn(false, Start.PASSWORD);
        showBuyFragment();
        phone.tap("Buy gold with PayPal");
        assertEquals("PayPalSetCountActivity", screen());
        // One unit costs 78.50 USD; browser_add makes two units, so 2 × 78.50 = 157.00.
        assertTrue(phone.texts().toString(), phone.texts().contains("Amount payable: 78.50 USD"));
        phone.tap("browser_add");
        assertTrue(phone.texts().toString(), phone.texts().contains("Amount payable: 157.00 USD"));

        phone.tap("browser_go_pay_pal");
        // The order is created on the server before confirmation; the same amount later shows as
        // "3,740,000 Q" on the result screen.
        assertEquals(3740000, server.lastExchange("paypalTransInit").params.get("amount").getAsInt());
        assertTrue(phone.texts().toString(), phone.texts().contains("Amount to pay: 157.00 USD"));
        phone.tap("confirm");
        // Confirming before the order is marked paid gets retCode 03024 and a failure toast; the
        // screen stays and gold stays at 12.5.
        assertEquals("03024", server.lastExchange("paypalTransConfirm").retCode());
        assertEquals("PayPal payment failed.", phone.newToast());
        assertEquals("PayPalSetCountActivity", screen());
        assertEquals("12.5", gold());

        phone.tap("browser_go_pay_pal");
        // A second init makes a new order, and that transId is the one marked paid, so the next
        // confirm succeeds.
        String transId = server.lastExchange("paypalTransInit").reply.get("transId").getAsString();
        server.module(TopUpModule.class).markPaid(transId);
        phone.tap("confirm");
        assertEquals("MainMActivity", screen());
        // 12.5 + 2 units = 14.5. The first record carries the same transId and an amount of 2.
        assertEquals("14.5", gold());
        Store.Record r = server.store().records(demoUserId()).get(0);
        assertEquals(transId, r.transferId);
        assertEquals(7, r.transferType);
        assertEquals(0, new BigDecimal("2").compareTo(r.amount));
        assertTrue(phone.texts().toString(), phone.texts().contains("3,740,000 Q"));
        // leftButton leads from the result to the record page, which labels the entry a gold
        // deposit.
        phone.tap("leftButton");
        assertEquals("PayPalPageActivity", screen());
        assertTrue(phone.texts().toString(), phone.texts().contains("Type: Gold deposit"));
    }

    @Test
    public void payPalPageStaysOpenWhenItsFallbackRateIsInAnAccountOpenedAfterTheWalletList() throws Exception {
        logIn(false, Start.PASSWORD);
        // The HKD account is opened only after login has loaded the wallet list; the test checks
        // only that the PayPal screen still opens.
        server.store().credit(demoUserId(), "HKD", "0");
        showBuyFragment();
        phone.tap("Buy gold with PayPal");
        assertEquals("PayPalSetCountActivity", screen());
    }

    @Test
    public void goldPayTopUpNeedsTheLatestPinAndGoldPaysPayment() throws Exception {
        // Binds an account name to the demo user in the store before login.
        server.store().user(demoUserId()).goldpayName = "demo.goldpay";
        int maxTime = PhoneHelper.MAX_TIME;
        // Shortens the resend countdown to two so that the 3000 ms settle below lets getVerifyCode
        // be tapped again; the finally block restores both fields so later tests see the usual
        // wait.
        PhoneHelper.MAX_TIME = 2;
        PhoneHelper.countDown = 2;
        try {
            logIn(false, Start.PASSWORD);
            phone.launch(RechargeActivity.class);
            phone.tap("browser_recharge_confirm");
            // An empty amount is refused with a toast before any screen change.
            assertEquals("Please enter an amount.", phone.newToast());
            phone.type("topInput", "3");
            phone.tap("browser_recharge_confirm");
            assertEquals("PayRechargeActivity", screen());
            // This code was sent when PayRechargeActivity opened; a new one is requested after the
            // countdown, so this one becomes stale.
            String first = server.store().lastVerificationCode(Start.AREA_CODE, Start.PHONE);

            phone.settle(3000);
            phone.tap("getVerifyCode");
            String pin = server.store().lastVerificationCode(Start.AREA_CODE, Start.PHONE);
            // Types the stale code, or 000000 if the resent code happens to equal it, so the entry
            // is always wrong.
            phone.type("verifyCode", first.equals(pin) ? "000000" : first);
            phone.tap("Confirm");
            assertEquals("Incorrect SMS verification code.", phone.newToast());

            phone.type("verifyCode", pin);
            phone.tap("Confirm");
            // The latest pin passes the check, but the order is not yet paid, so gold stays at
            // 12.5.
            assertEquals("Operation failed", phone.newToast());
            assertEquals("PayRechargeActivity", screen());
            assertEquals("12.5", gold());

            String transferId = server.lastExchange("goldpayPurchase").reply.get("transferId").getAsString();
            // Marks the purchase's transferId paid, so confirming again gives 12.5 + 3 = 15.5.
            server.module(TopUpModule.class).markPaid(transferId);
            phone.tap("Confirm");
            assertTrue(phone.texts().toString(), phone.texts().contains("Top-up submitted"));
            assertEquals("15.5", gold());
            Store.Record r = server.store().records(demoUserId()).get(0);
            assertEquals(transferId, r.transferId);
            assertEquals(7, r.transferType);
        } finally {
            // Restores both fields even if an assertion failed, because they are static and shared
            // across tests.
            PhoneHelper.MAX_TIME = maxTime;
            PhoneHelper.countDown = maxTime;
        }
    }
}
