/*
 * Logs in, keeps the session token and logs out. It then checks that the app is back on the entry
 * screen, that the saved loginToken in the user preferences is empty and that the server no longer
 * knows the session. A raw HTTP request with the old token proves that the server refuses it,
 * apart from anything the app does.
 */
package com.ixvovex.goldgoldgold.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.gson.JsonObject;
import com.ixvovex.goldgoldgold.JobTest;
import com.ixvovex.goldgoldgold.bean.UserBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubhost.Start;
import stubserver.StubServer;

/** Logging out clears the saved login, opens the entry screen and ends the session. */
public class LogoutJobTest extends JobTest {

    @Test
    public void logoutClearsTheSavedLoginAndTheOldSessionIsRefused() throws Exception {
        logIn(false, Start.PASSWORD);
        String session = UserBean.getUserBean().getSessionToken();
        phone.tap("Me");
        phone.tap("ll_setting");
        phone.tap("Log out");
        assertEquals("EntryActivity", screen());
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .getString("loginToken", ""));
        assertNull(server.store().session(session));
        // The POST with an empty JSON body goes straight to the server, so the refusal cannot come
        // from the app's own state.
        HttpURLConnection c = (HttpURLConnection) new URL(server.tokenUrl(session, "user/userQRCode")).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader r = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            // The body still parses as JSON; only its retCode marks the session as invalid.
            assertEquals(StubServer.SESSION_INVALID, com.google.gson.JsonParser.parseReader(r).getAsJsonObject().get("retCode").getAsString());
        }
    }
}
