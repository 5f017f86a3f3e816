/*
 * Covers a login from a device the server doesn't list for the user. The helper logs in and then
 * changes the reported phone model, after which the next start gets 01019 and lands on the
 * new-device screen. There an SMS code confirms the device and adds it to the user's devices. For
 * a company that must still bind an approval phone, the confirmation leads to that binding
 * instead. Going back from the new-device screen logs out and ends the session.
 */
package com.ixvovex.goldgoldgold.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvovex.goldgoldgold.JobTest;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.start.activity.NewDeviceLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

import stubhost.Start;
import stubserver.Store;

/** A login from a device the user hasn't confirmed is confirmed with a code, or left by logging out. */
public class NewDeviceLoginJobTest extends JobTest {

    /** Logs the demo user in on this phone, then makes the phone report another device. */
    private void logInThenChangePhone() throws Exception {
        logIn(false, Start.PASSWORD);
        assertEquals("MainMActivity", screen());
        // A different model makes the app report another device ID, so the server no longer knows
        // this phone.
        ShadowBuild.setModel("Another Phone");
        phone.restart(Start.launcher());
        // 01019 is the server's answer for a device the user hasn't confirmed.
        assertEquals("01019", server.lastExchange("loginGesture").retCode());
        assertEquals("NewDeviceLoginActivity", screen());
    }

    @Test
    public void newDeviceIsConfirmedWithTheSmsCodeAndAWrongCodeIsRefused() throws Exception {
        logInThenChangePhone();
        phone.tap("getVerifyCode");
        String code = server.store().lastVerificationCode(Start.AREA_CODE, Start.PHONE);
        // Picks a six-digit code certain to differ from the real one: 111111 only when the real
        // code is 000000.
        phone.type("verifyCode", code.equals("000000") ? "111111" : "000000");
        phone.tap("Confirm");
        assertEquals("Incorrect registration code.", phone.newToast());
        assertEquals("NewDeviceLoginActivity", screen());
        phone.type("verifyCode", code);
        phone.tap("Confirm");
        assertEquals("00000", server.lastExchange("user/loginValidate").retCode());
        // After confirmation the server holds this phone's device ID among the user's devices.
        assertTrue(server.store().user(demoUserId()).devices.contains(AppHelper.getDeviceId()));
        // The demo user has no gesture yet: the app offers to set one on its first confirmed login.
        assertEquals("CreateGestureActivity", screen());
        // The restart skips the gesture offer, and the confirmed device now opens the main screen
        // directly.
        phone.restart(Start.launcher());
        assertEquals("MainMActivity", screen());
    }

    @Test
    public void enterpriseWithoutAnApprovalPhoneBindsOneAfterTheDevice() throws Exception {
        // The user object is the store's own, so these changes and the approval phone later set by
        // the app are seen through u.
        Store.User u = server.store().user(demoUserId());
        u.userType = 10;
        u.needApprove = true;
        // One known device that isn't this phone makes the password login itself answer 01019.
        u.devices.add("the-first-phone");
        logIn(false, Start.PASSWORD);
        assertEquals("01019", server.lastExchange("loginPassword").retCode());
        phone.tap("getVerifyCode");
        phone.type("verifyCode", server.store().lastVerificationCode(Start.AREA_CODE, Start.PHONE));
        phone.tap("Confirm");
        // The device code is confirmed, and needApprove then sends the user to bind a fund
        // approval phone before the main screen.
        assertEquals("FundApprovalActivity", screen());
        phone.type("phone", "13700000000");
        phone.tap("getVerifyCode");
        phone.type("verifyCode", server.store().lastVerificationCode(Start.AREA_CODE, "13700000000"));
        phone.tap("Confirm");
        assertEquals("MainMActivity", screen());
        assertEquals("13700000000", u.approvePhone);
        // Binding the approval phone clears the needApprove flag on the server.
        assertFalse(u.needApprove);
    }

    @Test
    public void backOnTheNewDeviceScreenLogsOut() throws Exception {
        logInThenChangePhone();
        String session = UserBean.getUserBean().getSessionToken();
        // Back on the new-device screen logs out and returns to the entry.
        phone.back();
        assertEquals("EntryActivity", screen());
        // Logging out removes the session from the server's store.
        assertNull(server.store().session(session));
    }

    @Test
    public void backAfterLoggingOutDoesNotReturnToTheNewDeviceScreen() throws Exception {
        logInThenChangePhone();
        phone.back();
        assertEquals("EntryActivity", screen());
        phone.back();
        // The new-device screen is gone from the back stack, so a second back cannot bring it
        // back.
        assertFalse(phone.top() instanceof NewDeviceLoginActivity);
    }
}
