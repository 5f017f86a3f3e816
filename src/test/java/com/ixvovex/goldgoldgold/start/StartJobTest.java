/*
 * Covers what the start screen does with the server's version answer. When the version is current
 * it continues, after the agreement, to the entry screen with the API addresses taken from the
 * server. A maintenance answer stops on a notice, while a newer release shows an update offer. An
 * optional update can be put off, but declining a required one closes the app.
 */
package com.ixvovex.goldgoldgold.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvovex.goldgoldgold.JobTest;
import com.ixvovex.goldgoldgold.http.WebSite;

import org.junit.Test;

import stubserver.VersionModule;

/** The start checks the version, then goes on to the login hub, a maintenance notice or an update offer. */
public class StartJobTest extends JobTest {

    @Test
    public void upToDateStartOpensTheLoginHubOnTheServersAddresses() throws Exception {
        startApp();
        phone.tap("Agree");
        assertEquals("EntryActivity", screen());
        // The API base and the loginPassword path are both built from the server's address.
        assertEquals(server.apiUrl(), WebSite.clientSite);
        assertEquals(server.apiUrl() + "loginPassword", WebSite.loginPassword);
    }

    @Test
    public void maintenanceStopsAtItsNotice() throws Exception {
        server.module(VersionModule.class).maintain(60);
        startApp();
        // The phone is settled for 3000 so that the start screen would have moved on by now.
        phone.settle(3000);
        assertEquals("StartActivity", screen());
        assertTrue(phone.texts().toString(), phone.texts().contains("System maintenance"));
        // The agreement is never shown, so the start stops at the maintenance notice.
        assertTrue(phone.find("Agree") == null);
    }

    @Test
    public void newerVersionShowsTheUpdateOfferAndLaterGoesOn() throws Exception {
        server.module(VersionModule.class).release("9.9.9", false);
        startApp();
        assertEquals("StartActivity", screen());
        assertTrue(phone.texts().toString(), phone.texts().contains("New version available"));
        // Cancel puts the optional update off, and the start goes on to the agreement.
        phone.tap("Cancel");
        phone.tap("Agree");
        assertEquals("EntryActivity", screen());
    }

    @Test
    public void mustUpdateVersionClosesTheAppWhenDeclined() throws Exception {
        server.module(VersionModule.class).release("9.9.9", true);
        startApp();
        assertTrue(phone.texts().toString(), phone.texts().contains("New version available"));
        phone.back();
        // Declining a required update leaves no activity open.
        assertTrue(phone.top() == null);
    }
}
