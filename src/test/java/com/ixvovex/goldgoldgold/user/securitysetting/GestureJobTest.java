/*
 * Turns the gesture lock on, proves it is asked for at a cold start, changes it and turns it off,
 * checking both the screens and the stored pattern. Each change first asks for the login password
 * through the helper, and a wrong one only costs an attempt.
 */
package com.ixvovex.goldgoldgold.user.securitysetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import stubhost.Start;

/** The gesture lock turned on with the login password, asked for at the next start, reset and turned off. */
public class GestureJobTest extends SecurityJobTest {

    private void checkLoginPassword(String password) {
        phone.type("check_pwd_et", password);
        phone.tap("confirm_check_pwd_bt");
    }

    @Test
    public void gestureIsSetAskedAtTheNextStartResetAndTurnedOff() throws Exception {
        openSecuritySettings(null);
        phone.tap("switch_gesture_fl");
        checkLoginPassword("Wrong1234");
        assertEquals("Incorrect password. 4 attempts left.", phone.newToast());
        checkLoginPassword(Start.PASSWORD);
        assertEquals("CreateGestureActivity", screen());
        // Two drawings that differ keep the user on the create screen. Only a third drawing that
        // matches the first is saved, stored as the digits of its points in order.
        phone.draw("lockPatterView", 1, 2, 3, 6, 9);
        phone.draw("lockPatterView", 1, 2, 3, 6, 8);
        assertEquals("CreateGestureActivity", screen());
        phone.draw("lockPatterView", 1, 2, 3, 6, 9);
        assertEquals("SecuritySettingActivity", screen());
        assertEquals("12369", demo().gesture);

        // Restarting from the launcher acts as a cold start, which must ask for the gesture before
        // the main screen.
        phone.restart(Start.launcher());
        assertEquals("GestureLoginActivity", screen());
        phone.draw("lockPatterView", 1, 2, 3, 6, 9);
        assertEquals("MainMActivity", screen());

        phone.tap("Me");
        phone.tap("Security settings");
        phone.tap("Change gesture password");
        checkLoginPassword(Start.PASSWORD);
        phone.draw("lockPatterView", 7, 5, 3, 6);
        phone.draw("lockPatterView", 7, 5, 3, 6);
        assertEquals("7536", demo().gesture);

        phone.tap("switch_gesture_fl");
        checkLoginPassword(Start.PASSWORD);
        assertEquals("SecuritySettingActivity", screen());
        assertNull(demo().gesture);
        assertFalse(phone.texts().contains("Change gesture password"));
        // With the gesture cleared, a fresh start goes straight to the main screen.
        phone.restart(Start.launcher());
        assertEquals("MainMActivity", screen());
    }
}
