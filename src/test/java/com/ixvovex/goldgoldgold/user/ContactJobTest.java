/*
 * Fills the contact form as a logged-in user, then again as a guest after logging out, and checks
 * the enquiries the server stores, in order. A logged-in enquiry takes its user id and account
 * number from the user's record. A guest's enquiry has user id 0 and the account number typed in
 * et_number. A frozen user gets a push instead of a logout, reaches the same form and sends the
 * number they typed.
 */
package com.ixvovex.goldgoldgold.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.ixvovex.goldgoldgold.JobTest;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import stubhost.Start;
import stubserver.Store;

/** The contact form of a logged-in user and of a guest; the stand-in keeps each enquiry. */
public class ContactJobTest extends JobTest {

    @Test
    public void loggedInEnquiryIsFiledUnderTheUserAndAGuestOneWithTheTypedAccount() throws Exception {
        logIn(false, Start.PASSWORD);
        phone.tap("Me");
        phone.tap("contactUs");
        phone.type("userName", "Demo User");
        phone.type("emailEdit", "demo@example.com");
        phone.tap("ll_your_type");
        phone.tap("tv_account_service");
        phone.tap("Send");
        assertEquals("ContactActivity", screen());
        assertTrue(phone.texts().contains("The message cannot be empty."));
        // getGlobalVisibleRect returns true only when the error view is actually on screen, so
        // this checks that it is shown, not just present.
        assertTrue(phone.find("tv_error_remark").getGlobalVisibleRect(new Rect()));
        // The empty message is caught before any request reaches the server.
        assertTrue(server.store().enquiries().isEmpty());
        phone.type("backEdit", "My gold balance looks wrong");
        phone.tap("Send");
        assertEquals("MainMActivity", screen());
        assertEquals("Message sent. We will get back to you soon.", phone.newToast());

        phone.tap("ll_setting");
        phone.tap("Log out");
        phone.tap("Contact us");
        phone.type("et_number", "8800010002");
        phone.type("userName", "Guest Person");
        phone.type("emailEdit", "guest@example.com");
        phone.tap("ll_your_type");
        phone.tap("tv_other");
        phone.type("backEdit", "I cannot log in");
        phone.tap("Send");
        assertEquals("EntryActivity", screen());
        assertEquals("Message sent. We will get back to you soon.", phone.newToast());

        List<Store.Enquiry> enquiries = server.store().enquiries();
        assertEquals(2, enquiries.size());
        assertEquals(demoUserId(), enquiries.get(0).userId);
        assertEquals("My gold balance looks wrong", enquiries.get(0).fields.get("enquiry"));
        assertEquals(server.store().user(demoUserId()).accountNumber, enquiries.get(0).fields.get("accountNumber"));
        // The guest enquiry has no user behind it, so it is filed under 0.
        assertEquals(0, enquiries.get(1).userId);
        assertEquals("8800010002", enquiries.get(1).fields.get("accountNumber"));
        assertEquals("guest@example.com", enquiries.get(1).fields.get("email"));
    }

    @Test
    public void frozenUsersEnquiryIsFiledWithTheAccountNumberTheyTyped() throws Exception {
        logIn(false, Start.PASSWORD);
        // After this push, Contact us can be tapped at once and opens the form.
        phone.push(Map.of("type", "userUnavailable", "time", "1765000000000"));
        phone.tap("Contact us");
        assertEquals("ContactActivity", screen());
        phone.type("et_number", "8800010002");
        phone.type("userName", "Demo User");
        phone.type("emailEdit", "demo@example.com");
        phone.tap("ll_your_type");
        phone.tap("tv_account_service");
        phone.type("backEdit", "My account was frozen");
        phone.tap("Send");
        assertEquals("EntryActivity", screen());
        // The number is read from the request the app sent, not from a stored enquiry.
        assertEquals("8800010002", server.lastExchange("contactUs").params.get("accountNumber").getAsString());
    }
}
