/*
 * Drives each account change under security settings and checks the server record and the next
 * login. Most paths first need the pay password and then a code sent to the new contact. A change
 * takes effect by sending the user back to the entry screen, where the old details must fail and
 * the new ones succeed. Wrong codes are built to differ from the stored one, so each refusal comes
 * from the check and not from chance.
 */
package com.ixvovex.goldgoldgold.user.securitysetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubhost.Start;

/** The bound phone, e-mail and GoldPay account, the fund-approval phone, deletion, the login password. */
public class ChangeAccountJobTest extends SecurityJobTest {

    /**
     * The phone the account moves to; codes for it are read from the server by this number.
     */
    private static final String NEW_PHONE = "13800001111";

    @Test
    public void boundPhoneChangesWithTheCodeSentToTheNewOneWhichThenLogsIn() throws Exception {
        openSecuritySettings(PAY_PASSWORD);
        phone.tap("Bound phone");
        enterPayPassword(PAY_PASSWORD);
        assertEquals("ChangeBindPhoneActivity", screen());
        phone.type("phone", NEW_PHONE);
        phone.tap("getVerifyCode");
        passPuzzle();
        String code = server.store().lastVerificationCode(Start.AREA_CODE, NEW_PHONE);
        // Typing 000001 when the real code is 000000, and 000000 otherwise, makes the first try
        // always wrong.
        phone.type("verifyCode", code.equals("000000") ? "000001" : "000000");
        phone.tap("Confirm");
        assertEquals("Incorrect registration code.", phone.newToast());
        phone.type("verifyCode", code);
        phone.tap("Confirm");
        assertEquals("EntryActivity", screen());
        logInFromEntry(Start.PHONE, Start.PASSWORD);
        // The old phone no longer logs in, and the login screen stays open so the new phone can be
        // typed.
        assertEquals("LoginActivity", screen());
        phone.type("phone", NEW_PHONE);
        phone.tap("login");
        assertEquals("MainMActivity", screen());
        // The record found by the new phone keeps the original e-mail, so the same user was moved.
        assertEquals(Start.EMAIL, server.store().findByPhone(Start.AREA_CODE, NEW_PHONE).email);
        phone.tap("Me");
        phone.tap("Security settings");
        phone.tap("Bound phone");
        // A second change right after the first is refused with a waiting period, and the screen
        // stays.
        assertTrue(phone.newToast().startsWith("Your phone number was changed recently. You can change it again after "));
        assertEquals("SecuritySettingActivity", screen());
    }

    @Test
    public void emailChangesWithTheCodeSentToItButNotToAnotherAccountsEmail() throws Exception {
        openSecuritySettings(PAY_PASSWORD);
        phone.tap("Email");
        enterPayPassword(PAY_PASSWORD);
        phone.type("new_email_address", Start.EMAIL2);
        phone.tap("getVerifyCode");
        assertEquals("This email address is already registered.", phone.newToast());
        phone.type("new_email_address", "demo.new@example.org");
        phone.tap("getVerifyCode");
        // E-mail codes are stored with an empty area code.
        phone.type("verifyCode", server.store().lastVerificationCode("", "demo.new@example.org"));
        phone.tap("confirm_bt");
        assertEquals("EntryActivity", screen());
        logInFromEntry("demo.new@example.org", Start.PASSWORD);
        assertEquals("MainMActivity", screen());
        assertNull(server.store().findByEmail(Start.EMAIL));
    }

    @Test
    public void goldPayAccountNamedByItsLoginPageIsBoundUnlessAnotherUserHasIt() throws Exception {
        // Giving the second user gp-friend first makes that name taken.
        server.store().user(secondUserId()).goldpayName = "gp-friend";
        openSecuritySettings(PAY_PASSWORD);
        phone.tap("GoldPay");
        phone.tap("Rebind GoldPay");
        enterPayPassword(PAY_PASSWORD);
        assertEquals("BindGoldPayActivity", screen());
        assertTrue(phone.webUrl(), phone.webUrl().startsWith(server.baseUrl() + "uas/login4Mobile.do?locale="));
        // postMessage plays the GoldPay login page reporting the account name to the app.
        phone.js("postMessage", "gp-friend");
        assertEquals("Operation failed", phone.newToast());
        phone.js("postMessage", "gp-demo");
        assertEquals("MainMActivity", screen());
        assertEquals("gp-demo", demo().goldpayName);
        phone.tap("Security settings");
        phone.tap("GoldPay");
        assertTrue(phone.texts().toString(), phone.texts().contains("gp-demo"));
    }

    @Test
    public void companyMovesFundApprovalWithCodesToTheNewAndTheCurrentPhone() throws Exception {
        // The record is made a company (type 10) with an approval phone, so the fund-approval row
        // applies.
        demo().userType = 10;
        demo().approveAreaCode = Start.AREA_CODE;
        demo().approvePhone = "13600000000";
        openSecuritySettings(PAY_PASSWORD);
        phone.tap("fund_approval_rl");
        assertEquals("ChangeFundActivity", screen());
        phone.type("phone", "13600001111");
        phone.tap("getVerifyCode");
        phone.type("verifyCode", server.store().lastVerificationCode(Start.AREA_CODE, "13600001111"));
        phone.tap("register_bt");
        assertEquals("CompletionChangeFundApprovalActivity", screen());
        phone.tap("get_verify_code_tv");
        // The second code goes to the current approval phone, 13600000000, and the move takes
        // effect only with that code.
        phone.type("verify_code_et", "000000".equals(server.store().lastVerificationCode(Start.AREA_CODE, "13600000000"))
                ? "000001" : "000000");
        phone.tap("confirm_bt");
        assertEquals("CompletionChangeFundApprovalActivity", screen());
        phone.type("verify_code_et", server.store().lastVerificationCode(Start.AREA_CODE, "13600000000"));
        phone.tap("confirm_bt");
        assertEquals("SecuritySettingActivity", screen());
        assertEquals("13600001111", demo().approvePhone);
    }

    @Test
    public void deletedAccountCannotLogIn() throws Exception {
        openSecuritySettings(PAY_PASSWORD);
        phone.tap("Delete account");
        phone.tap("logoff");
        phone.tap("OK");
        assertEquals("CheckPayCodeActivity", screen());
        enterPayPassword("111111");
        // The wrong password costs one attempt and keeps the pay-code screen; the account is
        // removed only after the right one.
        assertEquals("Incorrect payment password. 4 attempts left.", phone.newToast());
        enterPayPassword(PAY_PASSWORD);
        assertEquals("EntryActivity", screen());
        assertNull(server.store().findByPhone(Start.AREA_CODE, Start.PHONE));
        logInFromEntry(Start.PHONE, Start.PASSWORD);
        // A login with the deleted phone stays on LoginActivity.
        assertEquals("LoginActivity", screen());
    }

    @Test
    public void loginPasswordChangesOnlyWithTheRightOldOneAndTheOldOneIsRefusedAfterwards() throws Exception {
        openSecuritySettings(null);
        phone.tap("Login password");
        phone.type("old_pwd_et", "Wrong1234");
        phone.type("new_pwd_et", "Silver5678");
        phone.type("confirm_pwd_et", "Silver5678");
        phone.tap("confirm_pwd_bt");
        // A wrong old password is counted and nothing changes. The new-password fields keep their
        // values, so only the old one is retyped.
        assertEquals("The old password is incorrect. 4 attempts left.", phone.newToast());
        assertEquals("SetPSWActivity", screen());
        phone.type("old_pwd_et", Start.PASSWORD);
        phone.tap("confirm_pwd_bt");
        assertEquals("Login password changed.", phone.newToast());
        phone.back();
        phone.tap("Log out");
        logInFromEntry(Start.PHONE, Start.PASSWORD);
        // The old password now fails, and the new one logs in.
        assertEquals("LoginActivity", screen());
        phone.type("password", "Silver5678");
        phone.tap("login");
        assertEquals("MainMActivity", screen());
    }
}
