/*
 * Sends push notifications with chosen extras and checks the screen each push opens. Transfer
 * records are added to the server store through transferToDemo, and the push names them by id. The
 * vendor popup path opens HuaweiPopupActivity directly, with the same extras packed as JSON.
 */
package com.ixvovex.goldgoldgold.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixvovex.goldgoldgold.JobTest;
import com.ixvovex.goldgoldgold.activity.HuaweiPopupActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubhost.Start;
import stubserver.VersionModule;

/** An opened push notification leads to the screen its type names. */
public class PushJobTest extends JobTest {

    /**
     * Arguments are read as key, value pairs: an odd count throws ArrayIndexOutOfBoundsException,
     * and a repeated key keeps its last value.
     */
    private static Map<String, String> extras(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /** The second user sends the demo user amount GP as a record of transferType; returns its id. */
    private String transferToDemo(int transferType, String amount) {
        String id = server.store().newTransferId();
        // The record is in EGP, which the app shows as GP, and it has no fee.
        server.store().addTransferRecords(id, transferType, secondUserId(), demoUserId(), "EGP",
                new BigDecimal(amount), BigDecimal.ZERO, "for lunch");
        return id;
    }

    private void assertShows(String... texts) {
        for (String t : texts) {
            // The texts are read again for each item, so the message on failure shows the screen
            // as it is at that moment.
            assertTrue(t + " in " + phone.texts(), phone.texts().contains(t));
        }
    }

    @Test
    public void transferPushesOpenTheTransfersDetail() throws Exception {
        logIn(false, Start.PASSWORD);
        String id = transferToDemo(1, "10");
        // A push of type transfer opens BillDetail1Activity for the transfer it names.
        phone.push(extras("type", "transfer", "transferId", id, "userId", String.valueOf(demoUserId())));
        assertEquals("BillDetail1Activity", screen());
        assertShows("10 GP", "Second User", id, "for lunch");
        phone.back();
        String topUp = transferToDemo(5, "25");
        // A refund push for a record of type 5 opens TransferPage1Activity instead.
        phone.push(extras("type", "refund", "transferId", topUp, "userId", String.valueOf(demoUserId())));
        assertEquals("TransferPage1Activity", screen());
        assertShows("25 GP", topUp);
        phone.back();
        assertEquals("MainMActivity", screen());
    }

    @Test
    public void vendorPopupAfterTheSessionEndedLogsInAgainWithTheSavedToken() throws Exception {
        logIn(false, Start.PASSWORD);
        // The sessions end before the popup opens, so the record can only load after the app logs
        // in again with its saved token, which the /api/login check confirms.
        server.store().expireSessions(demoUserId());
        String id = transferToDemo(1, "7.5");
        // The vendor popup receives all the push fields as one JSON string under extraMap.
        String map = new JSONObject(extras("type", "transfer", "transferId", id, "userId", String.valueOf(demoUserId()))).toString();
        phone.open(HuaweiPopupActivity.class, extras("extraMap", map));
        assertEquals("00000", server.lastExchange("/api/login").retCode());
        assertEquals("BillDetail1Activity", screen());
        assertShows("7.5 GP", "Second User", id);
        phone.back();
        assertEquals("MainMActivity", screen());
    }

    @Test
    public void pushesAreRoutedByTheirType() throws Exception {
        logIn(false, Start.PASSWORD);
        phone.push(extras("type", "offline", "time", "1765000000000"));
        assertEquals("OffLineActivity", screen());
        assertShows("Logged out");
        // After an offline push, the saved login token in the "user" preferences is empty.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .getString("loginToken", ""));
        phone.tap("Log in again");
        assertEquals("EntryActivity", screen());

        phone.push(extras("type", "userUnavailable", "time", "1765000000000"));
        assertEquals("OffLineActivity", screen());
        assertShows("Account frozen");
        phone.tap("Contact us");
        assertEquals("ContactActivity", screen());

        phone.push(extras("type", "userDelete", "time", "1765000000000"));
        assertShows("Account deleted");
        phone.back();
        assertEquals("EntryActivity", screen());

        // A newer release must be published before the versionUpdate push for the update screen to
        // offer it.
        server.module(VersionModule.class).release("9.9.9", false);
        phone.push(extras("type", "versionUpdate"));
        assertEquals("CheckVersionActivity", screen());
        assertShows("New version available");
        // The update offer marks the app process as in an update (StartActivity.isVesion); the
        // next test's app starts in a new process, without it.
        StartActivity.isVesion = false;
    }

    @Test
    public void creditRefundPushOpensTheTradeDetail() throws Exception {
        logIn(false, Start.PASSWORD);
        // A creditRefund push carries a tradeId and opens the trade detail screen.
        phone.push(extras("type", "creditRefund", "tradeId", "T1", "userId", String.valueOf(demoUserId())));
        assertEquals("GoldBuyAndSellDetailsAvtivity", screen());
    }
}
