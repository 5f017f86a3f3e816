/*
 * Walks two-factor authentication through four stages. Setup accepts only the current or previous
 * 30-second code. Then come management of the login check and backup codes, turning it off, and
 * the forced setup prompt for a company account without it. Codes come from the store's TOTP
 * routine on the demo user's secret, shifted by whole steps. Before any timed code is typed, the
 * test waits away from a step boundary so the step cannot roll over between computing the code and
 * checking it.
 */
package com.ixvovex.goldgoldgold.user.securitysetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvovex.goldgoldgold.bean.UserBean;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import stubserver.Store;

/** Two-factor authentication turned on with an authenticator's code, managed, and required. */
public class TwoFactorJobTest extends SecurityJobTest {

    /** The authenticator's code for the demo user's secret, offset steps of 30 s from now. */
    private String code(int steps) {
        // With steps at -1 this gives the code of the previous 30 s window, and with 1 the next
        // one.
        return Store.totp(demo().twoFactorSecret, System.currentTimeMillis() + steps * 30000L);
    }

    /** Waits until the current 30 s step has at least a few seconds left, so a code typed now stays current. */
    private static void awayFromStepEnd() throws InterruptedException {
        // Loops while more than 24 s of the current 30 s step have passed, so at least 6 s remain.
        while (System.currentTimeMillis() % 30000 > 24000) {
            Thread.sleep(200);
        }
    }

    /** Security settings to the screen that asks for the authenticator's code, with a new secret shown. */
    private void setUpAuthenticator() {
        phone.tap("Two-factor authentication");
        assertEquals("DobleVeifMainActivity", screen());
        phone.tap("tv_go");
        assertEquals("DobleVeifContentActivity", screen());
        assertTrue(phone.texts().toString(), phone.texts().contains(demo().twoFactorSecret));
        phone.tap("tv_go");
        assertEquals("StartVeifActivity", screen());
    }

    private void typeCode(String field, String button, String code) {
        phone.type(field, code);
        phone.tap(button);
    }

    @Test
    public void twoFactorIsTurnedOnWithTheCurrentOrPreviousCodeOnly() throws Exception {
        openSecuritySettings(null);
        setUpAuthenticator();
        awayFromStepEnd();
        // A code from two steps back and one from a step ahead are both rejected, leaving the
        // screen unchanged. The previous step's code then succeeds.
        for (int steps : new int[]{-2, 1}) {
            typeCode("et_by_code", "tv_go", code(steps));
            assertEquals("Incorrect authentication code.", phone.newToast());
            assertEquals("StartVeifActivity", screen());
        }
        typeCode("et_by_code", "tv_go", code(-1));
        assertEquals("VeifFinishActivity", screen());
        // Turning two-factor on also turns on the login check.
        assertTrue(demo().twoFactorAuthStatus && demo().twoFactorAuthLoginStatus);
        phone.tap("tv_go");
        assertEquals("MainMActivity", screen());
        phone.tap("Security settings");
        assertTrue(phone.texts().toString(), phone.texts().contains("On"));
    }

    @Test
    public void loginCheckAndBackupCodesAreManagedAndTwoFactorTurnsOffWithACode() throws Exception {
        openSecuritySettings(null);
        setUpAuthenticator();
        awayFromStepEnd();
        typeCode("et_by_code", "tv_go", code(0));
        phone.tap("tv_go");
        phone.tap("Security settings");
        phone.tap("Two-factor authentication");
        assertEquals("OpenedViefActivity", screen());

        phone.tap("ll_beiyong_code");
        List<String> codes = server.lastExchange("user/getAuthBackupNum").reply.get("authBackupNum").getAsJsonArray()
                .asList().stream().map(e -> e.getAsString()).collect(Collectors.toList());
        assertTrue(phone.texts().toString(), phone.texts().containsAll(codes));
        // After the codes are regenerated, the first code read before is no longer shown.
        phone.tap("tv_get_code");
        assertFalse(phone.texts().toString(), phone.texts().contains(codes.get(0)));
        phone.back();

        // Turning off the login check alone asks for a code and keeps two-factor on. Tapping the
        // switch again turns the check back on without a code.
        phone.tap("switch_gesture_login");
        phone.tap("Turn off anyway");
        assertEquals("CloseVeifActivity", screen());
        awayFromStepEnd();
        typeCode("et_code", "tv_go", code(2));
        assertEquals("Incorrect authentication code.", phone.newToast());
        typeCode("et_code", "tv_go", code(0));
        phone.tap("OK");
        assertEquals("OpenedViefActivity", screen());
        assertFalse(demo().twoFactorAuthLoginStatus);
        phone.tap("switch_gesture_login");
        assertTrue(demo().twoFactorAuthLoginStatus);

        phone.tap("switch_gesture");
        phone.tap("Turn off anyway");
        awayFromStepEnd();
        typeCode("et_code", "tv_go", code(0));
        phone.tap("OK");
        // Turning off two-factor entirely ends at the entry screen and clears both flags and the
        // secret.
        assertEquals("EntryActivity", screen());
        assertFalse(demo().twoFactorAuthStatus || demo().twoFactorAuthLoginStatus);
        assertEquals("", demo().twoFactorSecret);
    }

    @Test
    public void companyWithoutTwoFactorIsAskedToTurnItOnOrLogOut() throws Exception {
        demo().userType = 10;
        server.store().setKyc(demoUserId(), 2, "Demo Ltd", "C7654321", "");
        openSecuritySettings(PAY_PASSWORD);
        phone.tap("Payment password");
        phone.tap("I forgot my payment password");
        phone.type("et_card_num", "C7654321");
        phone.tap("bt_card_verif_next");
        // A fixed code is enough here because the account has no two-factor. The server answers
        // with the expected code and the app shows the setup prompt.
        typeCode("et_code", "confirm_bt", "123456");
        assertEquals("QiLoginDobleActivity", screen());
        assertEquals("00016", server.lastExchange("user/checkTowFactorAuth").retCode());
        phone.tap("Set up now");
        assertEquals("DobleVeifMainActivity", screen());
        phone.back();
        // The session token is read before the last back, which logs out. The store must then no
        // longer hold that session.
        String session = UserBean.getUserBean().getSessionToken();
        phone.back();
        assertEquals("EntryActivity", screen());
        assertNull(server.store().session(session));
    }
}
