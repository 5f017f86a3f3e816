/*
 * Sends gold from the GR wallet to the second user with a GP reward paid to a chain address.
 * sendGoldWorth walks from the GR wallet to the amount screen and confirms, and which confirm
 * screen comes next depends on the amount. The first test tries an invalid address, then sends
 * with a new one that is kept, then sends a larger amount that picks the saved address and needs
 * an SMS code. The second test adds the address through the web page's getChainAddress call.
 */
package com.ixvovex.goldgoldgold.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubhost.Start;
import stubserver.Store;

/** Sending gold from the GR wallet with the GP reward paid to a chain address. */
public class ChainRewardJobTest extends SendTest {

    /**
     * A hex address used as the reward destination in both tests.
     */
    private static final String ADDRESS = "0x52908400098527886E0F7030069857D2E4169EE7";

    /** From the GR wallet's send to the reward screen, for an amount of USD worth of gold. */
    private void sendGoldWorth(String usd) {
        // The wallet is tapped by its label, so the label must show the demo user's current VIP
        // balance.
        phone.tap("GR：" + balance(demoUserId(), "VIP"));
        phone.tap("Send");
        phone.type("transferPhone_et", Start.PHONE2);
        phone.tap("bt_commit");
        phone.tap("tv_fb");
        assertEquals("SetCodeNumActivity", screen());
        phone.type("topMoneyInput", usd);
        phone.type("remarksInput", "Gift");
        phone.tap("Confirm");
    }

    /**
     * The first send names a new address and earns 1% of the gold's GP value; the address is kept,
     * and a send of 500 USD or more picks it from the saved addresses and also needs the SMS PIN.
     */
    @Test
    public void theRewardGoesToAChainAddressThatIsKept() throws Exception {
        logInWithPayPassword();
        sendGoldWorth("200");
        // A 200 USD send opens PayCommitSendActivity, while the 600 USD send below opens
        // PayCommitSend1Activity.
        assertEquals("PayCommitSendActivity", screen());
        // The reward is 1% of the gold's GP value, so 1.99 GP means a value of 199 GP.
        assertTrue(phone.texts().toString(), phone.texts().contains("Reward: 1.99 GP"));
        // A typed text that is no chain address is refused by the confirm, and nothing moves
        phone.tap("iv_check");
        phone.type("et_wallet", "0x12345");
        phone.tap("iv_wallet");
        phone.tap("tv_close");
        phone.tap("bt_commit");
        phone.type("code_input", "123456");
        // The address is only checked once the pay PIN is typed, and it is refused there.
        assertEquals("Invalid wallet address.", phone.newToast());
        // Nothing moved: the VIP balance is still 12.5.
        assertEquals("12.5", balance(demoUserId(), "VIP"));
        // Two backs return to the amount screen, and Confirm starts the send again with the same
        // amount.
        phone.back();
        phone.back();
        assertEquals("SetCodeNumActivity", screen());
        phone.tap("Confirm");
        phone.tap("iv_check");
        phone.type("et_wallet", ADDRESS);
        phone.tap("iv_wallet");
        phone.tap("tv_close");
        phone.tap("bt_commit");
        assertEquals("TransferConfirm4Activity", screen());
        phone.type("code_input", "123456");
        assertTrue(phone.texts().toString(), phone.texts().contains("Sent successfully"));
        Store.Record out = server.store().records(demoUserId()).get(0);
        assertEquals("1.99", out.extra.get("rewardGP4String"));
        assertEquals(ADDRESS, out.extra.get("address"));
        assertEquals("Gift", out.comment);
        // 12.5 - 9.9523 = 2.5477 left the sender and the second user gained the same, so that user
        // held 3 before.
        assertEquals("9.9523", balance(demoUserId(), "VIP"));
        assertEquals("5.5477", balance(secondUserId(), "VIP"));
        phone.tap("OK");

        sendGoldWorth("600");
        // At 600 USD the send uses a second flow, in which the address is picked from the saved
        // ones.
        assertEquals("PayCommitSend1Activity", screen());
        phone.tap("iv_wallet");
        assertEquals("WriteListActivity", screen());
        // The address kept from the first send is listed and is tapped by its text.
        phone.tap(ADDRESS);
        phone.tap("bt_commit");
        assertEquals("TransferConfirm5Activity", screen());
        // The larger send needs an SMS code as well as the pay PIN.
        phone.tap("Get code");
        phone.type("verifyCode", server.store().lastVerificationCode(Start.AREA_CODE, Start.PHONE));
        phone.type("code_input", "123456");
        assertTrue(phone.texts().toString(), phone.texts().contains("Sent successfully"));
        assertEquals(ADDRESS, server.store().records(demoUserId()).get(0).extra.get("address"));
        // The second send took 9.9523 - 2.309 = 7.6433 of gold.
        assertEquals("2.309", balance(demoUserId(), "VIP"));
    }

    /** A new address added on the web page is the one the reward goes to. */
    @Test
    public void aNewAddressAddedOnTheWebPageGetsTheReward() throws Exception {
        logInWithPayPassword();
        sendGoldWorth("200");
        assertEquals("PayCommitSendActivity", screen());
        phone.tap("iv_check");
        phone.tap("Add a new address");
        assertEquals("BlankActivity", screen());
        // The web page reports the new address through the getChainAddress call, and going back
        // returns to the screen with it filled in.
        phone.js("getChainAddress", "{\"address\":\"" + ADDRESS + "\"}");
        phone.back();
        assertEquals("PayCommitSendActivity", screen());
        phone.tap("bt_commit");
        assertEquals("TransferConfirm4Activity", screen());
        phone.type("code_input", "123456");
        assertTrue(phone.texts().toString(), phone.texts().contains("Sent successfully"));
        assertEquals(ADDRESS, server.store().records(demoUserId()).get(0).extra.get("address"));
    }
}
