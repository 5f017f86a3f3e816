/*
 * Tests the contacts tab against the stub server's store. The store is seeded with contacts before
 * login, and each test then checks the order and grouping on screen, the index bar, and the
 * contact list kept on the server. contact() registers a new user and adds them to the demo user's
 * contacts. letters() reads the index bar beside the list, and its result is empty when the bar is
 * absent.
 */
package com.ixvovex.goldgoldgold.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;


import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubhost.Start;
import stubserver.Store;

/** The contacts tab grouped by initial, a contact's page and delete, adding and searching contacts. */
public class ContactsJobTest extends QrJobTest {

    private int contact(String phone, String name) {
        // Registers a new user in the area code the demo account uses, with the shared test
        // password and the given display name.
        Store.User u = server.store().registerUser(Start.AREA_CODE, phone, "", Start.PASSWORD, name);
        // Links the new user into the demo user's contacts on the server only. The app sees the
        // contact after the next login, so seeding comes before logIn.
        server.store().addContact(demoUserId(), u.userId);
        return u.userId;
    }

    @Test
    public void contactsTabGroupsByInitialAndDeletesAContact() throws Exception {
        contact("13900000001", "alice");
        contact("13900000002", "9 Lives");
        server.store().addContact(demoUserId(), secondUserId());
        logIn(false, Start.PASSWORD);
        phone.tap("Contacts");
        List<String> t = phone.texts();
        // Each group letter must come before its names: A, then alice, then S, then Second User. A
        // name starting with a digit goes under "#", after the letter groups.
        assertTrue(t.toString(), t.indexOf("A") < t.indexOf("alice") && t.indexOf("alice") < t.indexOf("S")
                && t.indexOf("S") < t.indexOf("Second User") && t.indexOf("Second User") < t.indexOf("#")
                && t.indexOf("#") < t.indexOf("9 Lives"));
        // Only letters with contacts appear in the bar, in the same order as the groups.
        assertEquals(Arrays.asList("A", "S", "#"), letters());

        phone.tap("Second User");
        assertEquals("ContactsDetailActivity", screen());
        assertTrue(phone.texts().contains("friend@example.com"));
        phone.tap("Delete");
        assertEquals("MainMActivity", screen());
        assertFalse(phone.texts().toString(), phone.texts().contains("Second User"));
        // The delete must reach the server, not only the screen.
        assertFalse(server.store().user(demoUserId()).contacts.contains(secondUserId()));
        assertEquals(Arrays.asList("A", "#"), letters());

        // Two more Delete taps clear the two remaining contacts. That leaves the empty text, no
        // index letters and an empty contact list on the server.
        phone.tap("Delete");
        phone.tap("Delete");
        assertTrue(phone.texts().contains("No contacts yet"));
        assertEquals(Arrays.asList(), letters());
        assertTrue(server.store().user(demoUserId()).contacts.isEmpty());
    }

    /** The letters of the index bar beside the contact list. */
    private List<String> letters() {
        ViewGroup bar = (ViewGroup) phone.find("list_view");
        List<String> letters = new ArrayList<>();
        // find returns null when the bar is not on screen, so the null check yields an empty list
        // instead of failing.
        for (int i = 0; bar != null && i < bar.getChildCount(); i++) {
            letters.add(((TextView) bar.getChildAt(i).findViewById(R.id.tv_index)).getText().toString());
        }
        return letters;
    }

    @Test
    public void addContactByPhoneWithARemarkNameUnknownOrRepeatedRefused() throws Exception {
        logIn(false, Start.PASSWORD);
        phone.tap("Contacts");
        phone.tap("Add");
        phone.tap("Next");
        // An empty number is refused by an inline message, before any server lookup.
        assertTrue(phone.texts().contains("The phone number cannot be empty."));
        phone.type("phone", "13900000000");
        phone.tap("Next");
        // A number with no account behind it is refused by a toast, and the add screen stays open.
        assertEquals("This account does not exist.", phone.newToast());
        assertEquals("AddContactsActivity", screen());

        phone.type("phone", "13987654321");
        phone.tap("Next");
        assertEquals("AddlianxiDetailsActivity", screen());
        assertTrue(phone.texts().contains("Second User"));
        phone.type("et_remark", "Bob");
        phone.tap("bt_add_commit");
        assertEquals("MainMActivity", screen());
        List<String> t = phone.texts();
        // A contact saved with a remark is listed under the remark's initial, so B comes before
        // Bob.
        assertTrue(t.toString(), t.indexOf("B") >= 0 && t.indexOf("B") < t.indexOf("Bob"));
        assertTrue(server.store().user(demoUserId()).contacts.contains(secondUserId()));

        phone.tap("Add");
        phone.type("phone", "13987654321");
        phone.tap("Next");
        phone.tap("bt_add_commit");
        // Adding the same user again is refused, and the server still holds exactly one contact.
        assertEquals("This contact already exists.", phone.newToast());
        assertEquals(1, server.store().user(demoUserId()).contacts.size());
    }

    @Test
    public void searchFindsContactsByNameOrAccount() throws Exception {
        contact("13900000001", "alice");
        server.store().addContact(demoUserId(), secondUserId());
        logIn(false, Start.PASSWORD);
        phone.tap("Contacts");
        phone.tap("Search contacts");
        assertEquals("SearchContactFragmentActivity", screen());
        phone.type("search_key_word_et", "zzz");
        assertTrue(phone.texts().contains("No results found"));
        // Search matches the account number as well as the name; searching one user's number must
        // not list the other contact.
        phone.type("search_key_word_et", server.store().user(secondUserId()).accountNumber);
        assertTrue(phone.texts().contains("Second User"));
        assertFalse(phone.texts().contains("alice"));
        // Matching ignores case, so ALI finds alice.
        phone.type("search_key_word_et", "ALI");
        assertTrue(phone.texts().contains("alice"));

        phone.type("search_key_word_et", "second");
        phone.tap("Second User");
        assertEquals("ContactsDetailActivity", screen());
        assertTrue(phone.texts().contains("friend@example.com"));
    }
}
