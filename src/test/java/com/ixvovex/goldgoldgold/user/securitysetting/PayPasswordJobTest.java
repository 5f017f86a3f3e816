/*
 * Exercises every way the pay password is set or replaced. These are first setup with two matching
 * entries, a change after proving the old password, and a reset of a forgotten one through the ID
 * number plus an SMS code or an authenticator code. The web forget page that hands back a check
 * token is covered too. The store is read directly to prove which password now pays. The last test
 * checks that each screen asking for the password sends its own purpose, and that five wrong
 * entries lock payments so even the right password is refused.
 */
package com.ixvovex.goldgoldgold.user.securitysetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubhost.Start;
import stubserver.Store;

/** Setting the pay password, changing it with the old one, resetting a forgotten one; its tries. */
public class PayPasswordJobTest extends SecurityJobTest {

    @Test
    public void payPasswordIsSetOnlyWhenBothEntriesMatch() throws Exception {
        openSecuritySettings(null);
        phone.tap("Payment password");
        assertEquals("SetPayCodeActivity", screen());
        enterPayPassword("123456");
        // A second entry that differs saves nothing; the app stays on the confirm step and shows
        // the error. A third entry that matches the first completes setup.
        enterPayPassword("654321");
        assertEquals("SetPayCodeTwoStepActivity", screen());
        assertTrue(phone.texts().toString(), phone.texts().contains("Incorrect payment password."));
        assertFalse(demo().hasPayPwd());
        enterPayPassword("123456");
        assertEquals("MainMActivity", screen());
        assertTrue(server.store().checkPayPassword(demoUserId(), "123456"));
    }

    @Test
    public void payPasswordChangedWithTheOldOneOnlyTheNewOnePays() throws Exception {
        openSecuritySettings(PAY_PASSWORD);
        phone.tap("Payment password");
        phone.tap("I remember my payment password");
        enterPayPassword("111111");
        // The attempt counter starts at five, so one wrong entry leaves four.
        assertEquals("Incorrect payment password. 4 attempts left.", phone.newToast());
        assertEquals("CheckPayCodeActivity", screen());
        enterPayPassword(PAY_PASSWORD);
        assertEquals("RechangePayCodeFirstActivity", screen());
        enterPayPassword("222222");
        enterPayPassword("222222");
        assertEquals("SecuritySettingActivity", screen());
        assertTrue(server.store().checkPayPassword(demoUserId(), "222222"));
        assertFalse(server.store().checkPayPassword(demoUserId(), PAY_PASSWORD));
    }

    @Test
    public void forgottenPayPasswordIsResetWithTheIdNumberAndTheCodeSent() throws Exception {
        // Gives the demo user the ID number that the forgot flow compares against.
        server.store().setKyc(demoUserId(), 2, "Demo Real", "X1234567", "");
        openSecuritySettings(PAY_PASSWORD);
        phone.tap("Payment password");
        phone.tap("I forgot my payment password");
        assertEquals("CheckCardNumberActivity", screen());
        phone.type("et_card_num", "X7654321");
        phone.tap("bt_card_verif_next");
        assertEquals("The ID number does not match our records.", phone.newToast());
        phone.type("et_card_num", "X1234567");
        phone.tap("bt_card_verif_next");
        assertEquals("CheckCardCodeActivtiy", screen());
        phone.tap("get_verify_code_tv");
        String code = server.store().lastVerificationCode(Start.AREA_CODE, Start.PHONE);
        // Types a code that always differs from the one sent, so the first confirm always fails
        // and the screen stays.
        phone.type("verify_code_et", code.equals("000000") ? "000001" : "000000");
        phone.tap("confirm_bt");
        assertEquals("CheckCardCodeActivtiy", screen());
        phone.type("verify_code_et", code);
        phone.tap("confirm_bt");
        enterPayPassword("333333");
        enterPayPassword("333333");
        assertEquals("SecuritySettingActivity", screen());
        assertTrue(server.store().checkPayPassword(demoUserId(), "333333"));
        assertFalse(server.store().checkPayPassword(demoUserId(), PAY_PASSWORD));
    }

    @Test
    public void companyResetsWithTheAuthenticatorAndTheForgetPageResetsToo() throws Exception {
        Store.User u = demo();
        u.userType = 10;
        // Registers a secret and marks two-factor on, so the forgot flow asks for an authenticator
        // code instead of an SMS code.
        String secret = server.store().newTwoFactorSecret(u.userId);
        u.twoFactorAuthStatus = true;
        server.store().setKyc(u.userId, 2, "Demo Ltd", "C7654321", "");
        openSecuritySettings(PAY_PASSWORD);
        phone.tap("Payment password");
        phone.tap("I forgot my payment password");
        phone.type("et_card_num", "C7654321");
        phone.tap("bt_card_verif_next");
        // Picks a code other than the current one, so the wrong-code toast is certain.
        phone.type("et_code", "000000".equals(Store.totp(secret, System.currentTimeMillis())) ? "111111" : "000000");
        phone.tap("confirm_bt");
        assertEquals("Incorrect authentication code.", phone.newToast());
        phone.type("et_code", Store.totp(secret, System.currentTimeMillis()));
        phone.tap("confirm_bt");
        enterPayPassword("444444");
        enterPayPassword("444444");
        assertTrue(server.store().checkPayPassword(u.userId, "444444"));

        // the forget page of the pay-password check: its result carries the check token it got
        phone.tap("Payment password");
        phone.tap("I remember my payment password");
        phone.tap("Forgot password");
        assertEquals("GoldPayChangePayCodeActivity", screen());
        assertTrue(phone.webUrl(), phone.webUrl().contains("forget.html?local="));
        // The page posts a successful result whose message is the check token. This token was not
        // issued by the store, so the server rejects the reset with the expected code and the app
        // stays on the second entry screen.
        phone.js("postMessage", "{\"retCode\":\"00000\",\"message\":\"000000\"}");
        enterPayPassword("555555");
        enterPayPassword("555555");
        assertEquals("03033", server.lastExchange("user/resetPayPwd").retCode());
        assertEquals("RechangePayCodeTwoActivity", screen());
        // Issues a real check token for this user and purpose through the store. The test then
        // backs out twice to reopen the forget page and post that token.
        String token = server.store().issueCode("checkToken:" + u.userId, "RESET_PAY_PWD");
        phone.back();
        phone.back();
        phone.tap("Forgot password");
        phone.js("postMessage", "{\"retCode\":\"00000\",\"message\":\"" + token + "\"}");
        enterPayPassword("555555");
        enterPayPassword("555555");
        assertTrue(server.store().checkPayPassword(u.userId, "555555"));
    }

    @Test
    public void eachPathChecksThePayPasswordForItsOwnPurposeAndWrongOnesLockPaying() throws Exception {
        openSecuritySettings(PAY_PASSWORD);
        // Each row holds the settings entry, the screen reached after the right password, and the
        // purpose the check request must carry.
        String[][] paths = {{"Email", "SetEmailActivity", "PAYPWD_CHANGEEMAIL"},
                {"Bound phone", "ChangeBindPhoneActivity", "PAYPWD_CHANGEPHONE"}};
        for (String[] p : paths) {
            phone.tap(p[0]);
            enterPayPassword(PAY_PASSWORD);
            assertEquals(p[1], screen());
            assertEquals(p[2], server.lastExchange("user/checkPayPwd").params.get("purpose").getAsString());
            phone.back();
        }
        phone.tap("GoldPay");
        phone.tap("Rebind GoldPay");
        // Four wrong entries count the remaining tries down from four to one, and the fifth locks
        // payments.
        for (int left = 4; left > 0; left--) {
            enterPayPassword("999999");
            assertEquals("Incorrect payment password. " + left + " attempts left.", phone.newToast());
        }
        enterPayPassword("999999");
        assertTrue(phone.newToast().startsWith("Payments are locked until "));
        // Once payments are locked, even the right password is refused and the screen stays.
        enterPayPassword(PAY_PASSWORD);
        assertTrue(phone.newToast().startsWith("Payments are locked until "));
        assertEquals("CheckPayCodeActivity", screen());
        assertEquals("PAYPWD_CHANGEGOLDPAY", server.lastExchange("user/checkPayPwd").params.get("purpose").getAsString());
    }
}
