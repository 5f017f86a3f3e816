/*
 * Walks the app's registration screens for personal and company accounts, by phone or e-mail, with
 * and without an invitation code. Each test starts with openRegister. After register_bt,
 * passPuzzle must clear the slide check before any code screen appears. Verification codes are
 * read back from the store by area code and phone, or by an empty area code and the e-mail. The
 * store's user records are then checked for inviter, type, name and approver phone. The static
 * wrong and typeCode helpers serve the code screens.
 */
package com.ixvovex.goldgoldgold.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.ixvovex.goldgoldgold.JobTest;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.start.fragment.EnterpriseRegisterFragment;

import org.junit.Test;

import stubhost.Phone;
import stubhost.Start;
import stubserver.Store;

/** Registering a personal or company account by phone or e-mail, with or without an invitation. */
public class RegisterJobTest extends JobTest {

    /**
     * Differs from both phones registered at start, so it is free to register.
     */
    private static final String NEW_PHONE = "13700001111";

    @Test
    public void personalPhoneRegistrationWithAnInviteLogsInAndTheNewPasswordLogsInAgain() throws Exception {
        // The demo user's own share code serves as the invitation, which is why "Invited by Demo
        // User" and inviterId are checked later.
        String shareCode = server.store().user(demoUserId()).shareCode;
        openRegister();
        phone.type("register_phone_number_et", NEW_PHONE);
        phone.type("et_invite", shareCode);
        phone.tap("register_bt");
        passPuzzle();
        assertEquals("RegisterYzActivity", screen());
        assertTrue(phone.texts().toString(), phone.texts().contains("A verification code has been sent to +86 " + NEW_PHONE));
        // The code is taken from the store for the area code and number, just as a text message
        // would carry it.
        typeCode(phone, server.store().lastVerificationCode(Start.AREA_CODE, NEW_PHONE));
        assertEquals("CompleteInfoActivity", screen());
        assertTrue(phone.texts().toString(), phone.texts().contains("Invited by Demo User"));
        phone.type("et_name", "Alice Chen");
        phone.type("et_password", "Alice2024x");
        phone.type("et_password_again", "Alice2024x");
        phone.tap("Register");
        // the first registration's branch of MainMActivity: the login verification offer on top
        assertEquals("LoginDobleActivity", screen());
        // The new user must record the demo user as inviter and carry user type 0.
        Store.User alice = server.store().findByPhone(Start.AREA_CODE, NEW_PHONE);
        assertEquals(demoUserId(), alice.inviterId);
        assertEquals(0, alice.userType);

        // Dismissing the offer, logging out and back in with the chosen password shows the
        // password was stored, not only the session.
        phone.tap("Later");
        phone.tap("Me");
        phone.tap("Log out");
        phone.tap("Log in");
        phone.type("phone", NEW_PHONE);
        phone.type("password", "Alice2024x");
        phone.tap("login");
        assertEquals("MainMActivity", screen());
        assertTrue(phone.texts().toString(), phone.texts().contains("Alice Chen"));
    }

    @Test
    public void companyEmailRegistrationWithoutInviteOpensTheMainScreen() throws Exception {
        openRegister();
        phone.tap("Email");
        phone.tap("Company account");
        phone.type("et_eamil", "ops@northwind.com");
        phone.tap("register_bt");
        passPuzzle();
        // For a company registration by e-mail, the request that follows the slide check carries
        // the purpose REGISTER_ENTERPRISE.
        assertEquals("REGISTER_ENTERPRISE", server.lastExchange("validShareCode").params.get("purpose").getAsString());
        // Codes sent to an e-mail address are filed with an empty area code.
        typeCode(phone, server.store().lastVerificationCode("", "ops@northwind.com"));
        assertEquals("ImprovingEnterpriseInfoActivity", screen());
        phone.type("et_company_name", "Northwind Trading");
        phone.type("et_password", "Nw2024pass");
        phone.type("et_password_again", "Nw2024pass");
        phone.tap("Register");
        // A new company binds its fund approval phone first
        assertEquals("FundApprovalActivity", screen());
        phone.type("phone", "13700000000");
        phone.tap("getVerifyCode");
        // The approver phone needs its own code before the main screen opens.
        phone.type("verifyCode", server.store().lastVerificationCode(Start.AREA_CODE, "13700000000"));
        phone.tap("Confirm");
        assertEquals("MainMActivity", screen());
        Store.User company = server.store().findByEmail("ops@northwind.com");
        // The company account is stored with user type 10 and the name typed on the form.
        assertEquals(10, company.userType);
        assertEquals("Northwind Trading", company.name);
        assertEquals("13700000000", company.approvePhone);
    }

    @Test
    public void unknownInviteCodeAndTakenPhoneOrEmailAreRefused() throws Exception {
        openRegister();
        phone.type("register_phone_number_et", NEW_PHONE);
        phone.type("et_invite", "NOSUCH");
        phone.tap("register_bt");
        passPuzzle();
        assertEquals("Invalid invitation code.", phone.newToast());
        // A refused invitation must stop the flow before any code is issued for the number.
        assertNull(server.store().lastVerificationCode(Start.AREA_CODE, NEW_PHONE));

        // The invitation field is cleared so that only the taken number (the demo user's,
        // registered at start) can cause the refusal.
        phone.type("et_invite", "");
        phone.type("register_phone_number_et", Start.PHONE);
        phone.tap("register_bt");
        passPuzzle();
        assertEquals("This account already exists. Please use a different one.", phone.newToast());
        phone.tap("Email");
        // Start.EMAIL was given to the demo user at start, so the e-mail tab must refuse it the
        // same way.
        phone.type("et_eamil", Start.EMAIL);
        phone.tap("register_bt");
        passPuzzle();
        assertEquals("This account already exists. Please use a different one.", phone.newToast());
        assertEquals("Register2Activity", screen());
    }

    @Test
    public void theServerChecksTheSlideAndTheCodeGoesWithTheTokenItPassed() throws Exception {
        openRegister();
        phone.type("register_phone_number_et", NEW_PHONE);
        phone.tap("register_bt");
        // The first captcha token, read from the server's reply, is the one the failed drag must
        // be checked with.
        String first = server.lastExchange("getCaptcha").reply.get("token").getAsString();
        phone.drag("widget_puzzle_seekbar", 0.05f); // the gap is never this near the start
        assertEquals(first, server.lastExchange("checkCaptcha").params.get("token").getAsString());
        assertTrue(phone.texts().toString(), phone.texts().contains("Not quite. Please try again."));
        // A failed slide must not reach the invitation and code request.
        assertNull(server.lastExchange("validShareCode"));

        passPuzzle();
        String passed = server.lastExchange("checkCaptcha").params.get("token").getAsString();
        // Passing takes a fresh token, and that passed token, not the first one, goes to
        // validShareCode as captchaVerification.
        assertNotEquals(first, passed);
        assertEquals(passed, server.lastExchange("validShareCode").params.get("captchaVerification").getAsString());
        assertEquals("RegisterYzActivity", screen());
    }

    @Test
    public void wrongAndExpiredCodesAreRefused() throws Exception {
        openRegister();
        phone.type("register_phone_number_et", NEW_PHONE);
        phone.tap("register_bt");
        passPuzzle();
        String code = server.store().lastVerificationCode(Start.AREA_CODE, NEW_PHONE);
        typeCode(phone, wrong(code));
        assertEquals("Incorrect registration code.", phone.newToast());
        assertEquals("RegisterYzActivity", screen());

        // With a time-to-live of 1 ms, the next issued code is already expired when typed. Going
        // back and registering again issues that code.
        server.store().setCodeTtlMillis(1);
        phone.back();
        phone.tap("register_bt");
        passPuzzle();
        typeCode(phone, server.store().lastVerificationCode(Start.AREA_CODE, NEW_PHONE));
        assertEquals("The verification code has expired.", phone.newToast());
        assertEquals("RegisterYzActivity", screen());
    }

    @Test
    public void companyRegionPickerNamesTheRegions() throws Exception {
        openRegister();
        EnterpriseRegisterFragment f = new EnterpriseRegisterFragment();
        ((FragmentActivity) phone.top()).getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        f.getView().findViewById(R.id.countryCodeLayout).performClick();
        // Gives the region list 500 ms to show before its texts are read.
        phone.settle(500);
        assertTrue(phone.texts().toString(), phone.texts().contains("Hong Kong"));
    }

    private void openRegister() throws Exception {
        // Starts the app, accepts the agreement and opens the register screen, which every test
        // here needs first.
        startApp();
        phone.tap("Agree");
        phone.tap("Register");
        assertEquals("Register2Activity", screen());
    }

    static String wrong(String code) {
        // Flips the first digit so the result always differs from the code with the same length.
        // For example, "482913" becomes "982913" and "912345" becomes "012345". An empty code
        // throws.
        return (code.charAt(0) == '9' ? "0" : "9") + code.substring(1);
    }

    /** Types a code into the six boxes of the code view, clearing what was typed before. */
    static void typeCode(Phone phone, String code) {
        phone.type("pwdView", "");
        // Typing into pwdView after clearing it replaces the old code rather than appending to it.
        // The 1700 ms settle lets the app act on the code before the caller asserts.
        phone.type("pwdView", code);
        phone.settle(1700);
    }
}
