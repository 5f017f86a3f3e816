package com.ixvovex.goldgoldgold.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.ixvovex.goldgoldgold.JobTest;
import com.ixvovex.goldgoldgold.bean.UserBean;

import org.junit.Test;

import stubhost.Phone;
import stubhost.Start;

/** J2-J4: logging in with a password, silently with the saved token, and with a gesture. */
public class LoginJobTest extends JobTest {

    @Test
    public void phoneLoginOpensTheMainScreenWithTheServersBalances() throws Exception {
        logIn(false, Start.PASSWORD);
        assertEquals("MainMActivity", screen());
        assertTrue(phone.texts().toString(), phone.texts().contains("GR：12.5"));
        assertTrue(phone.texts().toString(), phone.texts().contains("USD：3,181.25"));
    }

    @Test
    public void emailLoginOpensTheMainScreen() throws Exception {
        logIn(true, Start.PASSWORD);
        assertEquals("MainMActivity", screen());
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
        String firstSession = UserBean.getUserBean().getSessionToken();
        phone.restart(Start.launcher());
        assertEquals("MainMActivity", screen());
        assertTrue(server.lastExchange("loginGesture").retCode().equals("00000"));
        assertTrue(!firstSession.equals(UserBean.getUserBean().getSessionToken()));
    }

    @Test
    public void gestureLoginOpensTheMainScreenAndAWrongOneIsCounted() throws Exception {
        server.store().setGesture(demoUserId(), "1478");
        logIn(false, Start.PASSWORD);
        phone.restart(Start.launcher());
        assertEquals("GestureLoginActivity", screen());
        draw(phone, 1, 2, 3, 6);
        assertEquals("GestureLoginActivity", screen());
        assertEquals("01031", server.lastExchange("loginGesture").retCode());
        draw(phone, 1, 4, 7, 8);
        assertEquals("MainMActivity", screen());
    }

    /** Draws a pattern through the numbered cells (1-9, rows from the top) of the gesture view. */
    static void draw(Phone phone, int... cells) {
        View v = phone.find("lockPatterView");
        float cell = Math.min(v.getWidth() - v.getPaddingLeft() - v.getPaddingRight(),
                v.getHeight() - v.getPaddingTop() - v.getPaddingBottom()) / 3f;
        float left = (v.getWidth() - 3 * cell) / 2f;
        float top = (v.getHeight() - 3 * cell) / 2f;
        for (int i = 0; i < cells.length; i++) {
            float x = left + cell * ((cells[i] - 1) % 3) + cell / 2;
            float y = top + cell * ((cells[i] - 1) / 3) + cell / 2;
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length - 1) {
                v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        phone.settle(2000);
    }
}
