/*
 * Drives two chain exchanges end to end against the stub server: GR to GPT, then GP, both to the
 * address saved for the demo user. The pay password and the saved address are put in the store
 * before logging in, and open starts each screen with the balance it should show. The GR exchange
 * is first refused on a wrong PIN and then completed with a newly sent one. The server's return
 * codes, the balances and the newest ledger record are checked after each step.
 */
package com.ixvovex.goldgoldgold.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixvovex.goldgoldgold.JobTest;
import com.ixvovex.goldgoldgold.home.activity.EpgTrunGpMainActivity;
import com.ixvovex.goldgoldgold.home.activity.GrTrunGpMainActivity;
import com.ixvovex.goldgoldgold.http.WebSite;

import org.junit.Test;

import java.util.Arrays;

import stubhost.Start;
import stubserver.TransferModule;

/**
 * GR (to GPT) and GP to a saved chain address, confirmed with the pay password and, from
 * 500 USD on, the PIN sent to the phone. The screens are started as IntoGrDFragment starts the GR
 * one (no tab or wallet row shows that fragment).
 */
public class ChainExchangeJobTest extends JobTest {

    static final String ADDRESS = "0x52908400098527886e0f7030069857d2e4169ee7";

    /**
     * Starts the screen on top of whatever is showing and passes the balance to show as amountOfG,
     * then waits two seconds for it to load. The GR screen gets 12.5 and the GP screen 1001,
     * matching the store at each point.
     */
    private void open(Class<?> screen, String amountOfG) {
        phone.top().startActivity(new Intent(phone.top(), screen).putExtra("amountOfG", amountOfG));
        phone.settle(2000);
    }

    @Test
    public void grAndGpGoToTheSavedAddressWithThePinFromFiveHundredUsd() throws Exception {
        server.store().setPayPassword(demoUserId(), "123456");
        server.module(TransferModule.class).saveAddress(demoUserId(), ADDRESS);
        logIn(false, Start.PASSWORD);
        open(GrTrunGpMainActivity.class, "12.5");
        // The title's right button opens the GR page in the app's web screen, and back returns to
        // the exchange form, which shows the saved address.
        phone.tap("tv_rightButton");
        assertEquals("AboutGrActivity", screen());
        assertEquals(WebSite.grH5, phone.webUrl());
        phone.back();

        assertTrue(phone.texts().toString(), phone.texts().contains(ADDRESS));
        phone.type("et_num", "8");
        phone.tap("bt_next");
        // 8 GR less the 0.5% fee, and the 1 GP reward.
        assertTrue(phone.texts().toString(), phone.texts().containsAll(Arrays.asList("8 GR", "7.96 GPT", "0.04 GR", "1 GP")));
        phone.tap("tv_commit");
        assertEquals("TransferConfirm3Activity", screen());
        String pin = server.store().lastVerificationCode(Start.AREA_CODE, Start.PHONE);
        // Types a code that cannot match the one sent: 111111 if the sent code is 000000,
        // otherwise 000000. The confirm is refused with 03005 and the 12.5 GR stay.
        phone.type("verifyCode", pin.equals("000000") ? "111111" : "000000");
        phone.type("pwd_input_view", "123456");
        assertEquals("03005", server.lastExchange("gpc/exchangeGR2GPCCfm").retCode());
        assertEquals("12.5", balance("VIP"));
        // Asking again sends a different code, and typing it alone completes the exchange without
        // retyping the pay password. GR goes 12.5 − 8 = 4.5, and GP rises by the 1 GP reward to
        // 1001.
        phone.tap("getVerifyCode");
        assertTrue(!pin.equals(server.store().lastVerificationCode(Start.AREA_CODE, Start.PHONE)));
        phone.type("verifyCode", server.store().lastVerificationCode(Start.AREA_CODE, Start.PHONE));
        assertEquals("00000", server.lastExchange("gpc/exchangeGR2GPCCfm").retCode());
        assertEquals("4.5", balance("VIP"));
        assertEquals("1001", balance("EGP"));
        assertEquals(12, server.store().records(demoUserId()).get(0).transferType);

        // 100 GP out of 1001 leaves 901. This exchange is confirmed with the pay password alone,
        // on TransferConfirm2Activity rather than the PIN screen.
        open(EpgTrunGpMainActivity.class, "1001");
        phone.type("et_num", "100");
        phone.tap("bt_next");
        phone.tap("tv_commit");
        assertEquals("TransferConfirm2Activity", screen());
        phone.type("pwd_input_view", "123456");
        assertEquals("00000", server.lastExchange("gpc/exchangeGR2GPCCfm").retCode());
        assertEquals("901", balance("EGP"));
    }
}
