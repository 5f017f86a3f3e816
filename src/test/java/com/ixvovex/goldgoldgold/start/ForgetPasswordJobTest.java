/*
 * Drives the forgot-password screens through the shared phone and server. Each test opens recovery
 * from the entry screen, asks for a code, reads that code back from the server's store, types it
 * and then sets a new password. The first test checks that a wrong code is refused and that
 * afterwards only the new password logs in. The second checks that an e-mail code already used for
 * one recovery is refused on the next.
 */
package com.ixvovex.goldgoldgold.start;

import static org.junit.Assert.assertEquals;

import com.ixvovex.goldgoldgold.JobTest;

import org.junit.Test;

import stubhost.Start;

/** A forgotten login password replaced with the code sent to the phone or e-mail. */
public class ForgetPasswordJobTest extends JobTest {

    @Test
    public void phoneRecoveryReplacesThePassword() throws Exception {
        openRecovery();
        phone.type("phone", Start.PHONE);
        phone.tap("getVerifyCode");
        passPuzzle();
        String code = server.store().lastVerificationCode(Start.AREA_CODE, Start.PHONE);
        // wrong() changes only the first digit, so the typed code always differs from the real
        // one; for example 123456 becomes 923456.
        phone.type("verifyCode", RegisterJobTest.wrong(code));
        phone.tap("Next");
        assertEquals("Incorrect registration code.", phone.newToast());
        phone.type("verifyCode", code);
        phone.tap("Next");
        assertEquals("GetBackPassWordStepTwoActivity", screen());
        phone.type("et_password", "Fresh2025pw");
        phone.type("et_password_again", "Fresh2025pw");
        phone.tap("Confirm");
        assertEquals("LoginActivity", screen());

        phone.type("phone", Start.PHONE);
        phone.type("password", Start.PASSWORD);
        phone.tap("login");
        // The replaced password now fails like any wrong one and uses up one try, so 4 are left.
        assertEquals("Incorrect password. 4 attempts left.", phone.newToast());
        phone.type("password", "Fresh2025pw");
        phone.tap("login");
        assertEquals("MainMActivity", screen());
    }

    @Test
    public void emailRecoveryCodeServesOnce() throws Exception {
        openRecovery();
        phone.tap("ll_email");
        phone.type("et_email", Start.EMAIL);
        phone.tap("getVerifyCode1");
        passPuzzle();
        // E-mail codes are stored under an empty area code, so the address alone finds them.
        String code = server.store().lastVerificationCode("", Start.EMAIL);
        phone.type("verifyCode1", code);
        phone.tap("Next");
        phone.type("et_password", "Fresh2025pw");
        phone.type("et_password_again", "Fresh2025pw");
        phone.tap("Confirm");
        assertEquals("LoginActivity", screen());

        // The second recovery asks for no new code and types the one already used, so only its
        // reuse is tested.
        phone.tap("Forgot password");
        phone.tap("ll_email");
        phone.type("et_email", Start.EMAIL);
        phone.type("verifyCode1", code);
        phone.tap("Next");
        // The used code is refused and the flow stays on its first step.
        assertEquals("Please request a new verification code.", phone.newToast());
        assertEquals("GetBackPassWordStepOneActivity", screen());
    }

    /**
     * Shared start of both tests: it agrees at the first screen, goes to login and then to step
     * one of the recovery.
     */
    private void openRecovery() throws Exception {
        startApp();
        phone.tap("Agree");
        phone.tap("Log in");
        phone.tap("Forgot password");
        assertEquals("GetBackPassWordStepOneActivity", screen());
    }
}
