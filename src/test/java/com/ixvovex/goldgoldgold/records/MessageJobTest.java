/*
 * Drives the app's message centre against the server's store and checks what each message opens. A
 * transfer message leads to the record's detail screen, whose receipt request is checked from the
 * e-mail line printed to standard output. A returned record links to its source record, whose
 * receipt is mailed in its place. System notices come from bulletins and open a web article page.
 */
package com.ixvovex.goldgoldgold.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.http.WebSite;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;

import stubserver.Store;

/** The message centre (account messages and system notices); a receipt e-mailed from a message's record. */
public class MessageJobTest extends RecordsTest {

    @Test
    public void accountMessagesAreReadAsShownAndOpenTheirRecordWhoseReceiptIsEmailed() throws Exception {
        Store st = server.store();
        int demo = demoUserId();
        // Of the records this transfer returns, paid[1] is the one the message payload and the
        // expected receipt both refer to.
        Store.Record[] paid = transfer(secondUserId(), demo, "EGP", "40", "0");
        // Eleven plain notices plus the transfer message make the 12 unread that the login screen
        // is expected to show.
        for (int i = 1; i <= 11; i++) {
            st.addMessage(demo, "", "Notice " + i, "Notice number " + i, "");
        }
        st.addMessage(demo, "EGP", "GP received", "You received 40 GP from Second User",
                "{\"type\":\"transfer\",\"transferId\":\"" + paid[1].transferId + "\",\"userId\":" + demo + "}");
        logIn();
        assertTrue(phone.texts().toString(), phone.texts().contains("12 unread"));

        phone.tap("tv_mess_num_unread");
        assertEquals("NoticeMessActivity", screen());
        assertTrue(phone.texts().contains("You received 40 GP from Second User"));
        phone.back();
        // The count falls from 12 to 2 after one visit. The test expects only the messages shown
        // on that screen to be marked read, not all twelve.
        assertTrue(phone.texts().toString(), phone.texts().contains("2 unread"));

        phone.tap("tv_mess_num_unread");
        phone.tap("You received 40 GP from Second User");
        assertEquals("BillDetail1Activity", screen());
        assertTrue(phone.texts().contains("40 GP"));

        // The e-mail is only printed, so System.out is swapped for a buffer. The finally block
        // puts the real stream back even when a tap or an assert fails, so later tests still print
        // to the console.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            phone.tap("send_transfer_billing_to_mail");
            assertEquals("ConfirmSendBillingActivity", screen());
            phone.tap("confirm");
        } finally {
            System.setOut(out);
        }
        assertEquals("BillDetail1Activity", screen());
        // The expected line uses the timeZoneId the app sent with exportTransDetails, so the check
        // holds on a host in any time zone.
        assertTrue(printed.toString(), printed.toString().contains(
                "e-mail to demo@example.com: receipt (" + server.lastExchange("exportTransDetails").params.get("timeZoneId").getAsString()
                        + ") of 1 record(s) [" + paid[1].transferId + "]"));
    }

    /** A tap on the linked record's id (its clickable span). */
    private void tapLink() {
        // The record id is a link span inside the text, not a view of its own. The first
        // ClickableSpan's onClick is called directly, and the index throws if the text holds no
        // span.
        TextView link = (TextView) phone.find("transfer_id_tv1");
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        phone.settle(1500);
    }

    @Test
    public void aLinkedRecordMailsItsOwnReceiptAndSendAgainWaitsForItsDetail() throws Exception {
        Store st = server.store();
        int demo = demoUserId();
        Store.Record linked = transfer(demo, secondUserId(), "EGP", "15", "0")[0];
        // A second record for the demo user whose extra sourceTransferId points back at the first
        // transfer's record.
        Store.Record returned = st.addRecord(demo, st.newTransferId(), 3, "EGP", new BigDecimal("15"), true);
        returned.extra.put("sourceTransferId", linked.transferId);
        st.addMessage(demo, "EGP", "GP returned", "15 GP returned",
                "{\"type\":\"transfer\",\"transferId\":\"" + returned.transferId + "\",\"userId\":" + demo + "}");
        logIn();
        phone.tap("tv_mess_num_unread");
        phone.tap("15 GP returned");
        tapLink();
        phone.tap("send_transfer_billing_to_mail");
        phone.tap("confirm");
        // The receipt request names the linked record's id, not the id of the returned record that
        // was opened.
        assertEquals(linked.transferId, server.lastExchange("exportTransDetails").params.get("transferId").getAsString());

        // The linked record's detail fails to load: sending again has no payee yet.
        phone.back();
        // With the server stopped, the linked detail cannot load, so send-again (tv_zz_other) has
        // to leave the detail screen where it is.
        server.stop();
        tapLink();
        phone.tap("tv_zz_other");
        assertEquals("BillDetail1Activity", screen());
    }

    @Test
    public void systemNoticesOpenTheirArticle() throws Exception {
        server.store().addBulletin("Old notice", "旧公告", "舊公告", "TEXT", "", "", "");
        // Two bulletins are added, and the later one is the one opened.
        Store.Bulletin newest = server.store().addBulletin("Service window on Sunday", "周日维护", "週日維護", "TEXT", "", "", "");
        logIn();
        phone.tap("rightButton");
        assertEquals("NoticeMessActivity", screen());
        assertTrue(phone.texts().contains("Old notice"));
        phone.tap("Service window on Sunday");
        assertEquals("SingleH5Activity", screen());
        // The article address is built from h5Site, "article/?id=" and the bulletin id the store
        // assigned.
        assertEquals(WebSite.h5Site + "article/?id=" + newest.id, phone.top().getIntent().getStringExtra("webAddress"));
    }
}
