/*
 * Checks the three ways the server ends a session on the next start: an expired login token, a
 * frozen account and too many wrong gestures. Each test logs in, changes the server's state,
 * restarts the launcher and reads the loginGesture answer. It then checks the screen the app shows
 * and that the token saved on the phone was cleared.
 */
package com.ixvovex.goldgoldgold.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.JobTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubhost.Start;

/** An expired login token, a frozen account and too many wrong gestures end the session. */
public class SessionEndedJobTest extends JobTest {

    /**
     * Reads the token the app keeps in the user preferences; the empty default means none is
     * saved.
     */
    private static String savedLoginToken() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .getString("loginToken", "");
    }

    @Test
    public void expiredLoginTokenShowsTheTimeOutScreenThenTheEntry() throws Exception {
        // A 1 ms token lifetime lets the login work but makes the token expire before the restart.
        server.store().setLoginTokenTtlMillis(1);
        logIn(false, Start.PASSWORD);
        assertEquals("MainMActivity", screen());
        phone.restart(Start.launcher());
        assertEquals("01010", server.lastExchange("loginGesture").retCode());
        assertEquals("LoginTokenTimeOutActivity", screen());
        // The expired token is wiped from the phone, so the next start cannot try it again.
        assertEquals("", savedLoginToken());
        phone.tap("Log in again");
        assertEquals("EntryActivity", screen());
    }

    @Test
    public void frozenAccountIsSentToTheEntryWithItsLoginCleared() throws Exception {
        logIn(false, Start.PASSWORD);
        // The store's user object is changed in place, so the frozen flag holds for the restart's
        // login.
        server.store().user(demoUserId()).frozen = true;
        phone.restart(Start.launcher());
        assertEquals("01009", server.lastExchange("loginGesture").retCode());
        assertEquals("Your account has been frozen. Please contact customer service.", phone.newToast());
        assertEquals("EntryActivity", screen());
        assertEquals("", savedLoginToken());
    }

    @Test
    public void wrongGesturesCountDownToTheLockout() throws Exception {
        server.store().setGesture(demoUserId(), "1478");
        logIn(false, Start.PASSWORD);
        phone.restart(Start.launcher());
        // Four wrong patterns show the count falling from 4 to 1 in the prompt, as a text on the
        // screen and not a toast.
        for (int left = 4; left >= 1; left--) {
            phone.draw("lockPatterView", 1, 2, 3, 6);
            assertEquals("Wrong pattern. " + left + " attempts left.",
                    ((TextView) phone.find("prompt_text_1")).getText().toString());
        }
        // The fifth wrong pattern uses up the last try, and the server answers 01032 with the
        // lockout screen.
        phone.draw("lockPatterView", 1, 2, 3, 6);
        assertEquals("01032", server.lastExchange("loginGesture").retCode());
        assertEquals("GestureErrorOutLimitActivity", screen());
        assertTrue(phone.texts().contains("Too many wrong attempts. Please log in with your password."));
        phone.tap("Log in again");
        assertEquals("EntryActivity", screen());
        assertEquals("", savedLoginToken());
    }
}
