/*
 * Checks the login paths end to end against the server: password login by phone or e-mail, a
 * silent login with the token saved on the next start, and a gesture login. A restart of the
 * launcher stands for the next app start, and the server's last loginGesture exchange shows which
 * answer the app acted on. Balances and sessions are read from the server's store for the demo
 * user.
 */
package com.ixvovex.goldgoldgold.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvovex.goldgoldgold.JobTest;
import com.ixvovex.goldgoldgold.bean.UserBean;

import org.junit.Test;

import stubhost.Start;

/** Logging in with a password, silently with the saved token, and with a gesture. */
public class LoginJobTest extends JobTest {

    @Test
    public void phoneLoginOpensTheMainScreenWithTheServersBalances() throws Exception {
        logIn(false, Start.PASSWORD);
        assertEquals("MainMActivity", screen());
        // The demo user's 12.5 GR appears with its USD value of 3,181.25. The full-width colon is
        // part of the label, so it must match exactly.
        assertTrue(phone.texts().toString(), phone.texts().contains("GR：12.5"));
        assertTrue(phone.texts().toString(), phone.texts().contains("USD：3,181.25"));
    }

    @Test
    public void emailLoginOpensTheMainScreen() throws Exception {
        logIn(true, Start.PASSWORD);
        assertEquals("MainMActivity", screen());
        // The app's saved session token must name a server session that belongs to the demo user.
        assertEquals(server.store().session(UserBean.getUserBean().getSessionToken()).userId, demoUserId());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheTriesLeft() throws Exception {
        logIn(false, "Wrong1234");
        assertEquals("LoginActivity", screen());
        assertEquals("Incorrect password. 4 attempts left.", phone.newToast());
    }

    @Test
    public void savedTokenLogsInSilentlyOnTheNextStart() throws Exception {
        logIn(false, Start.PASSWORD);
        // The token is kept so that the restart can be checked for a new one.
        String firstSession = UserBean.getUserBean().getSessionToken();
        phone.restart(Start.launcher());
        assertEquals("MainMActivity", screen());
        // The next start logs in with loginGesture and the saved token, and no password is typed.
        assertTrue(server.lastExchange("loginGesture").retCode().equals("00000"));
        // A new session token is issued on each silent login.
        assertTrue(!firstSession.equals(UserBean.getUserBean().getSessionToken()));
    }

    @Test
    public void gestureLoginOpensTheMainScreenAndAWrongOneIsCounted() throws Exception {
        // The gesture is stored before the login, so the next start asks for it.
        server.store().setGesture(demoUserId(), "1478");
        logIn(false, Start.PASSWORD);
        phone.restart(Start.launcher());
        assertEquals("GestureLoginActivity", screen());
        // 1-2-3-6 is not the stored 1-4-7-8, so the server answers 01031 and the gesture screen
        // stays.
        phone.draw("lockPatterView", 1, 2, 3, 6);
        assertEquals("GestureLoginActivity", screen());
        assertEquals("01031", server.lastExchange("loginGesture").retCode());
        phone.draw("lockPatterView", 1, 4, 7, 8);
        assertEquals("MainMActivity", screen());
    }
}
