/*
 * Tests the scan screen in each of its modes: paying, adding a contact, reading a picture from the
 * gallery, and handing text back to a web page. It also checks that the user's own code scans back
 * to them. Each test makes a QR picture with qr() or saves one from the screen, and passes it to
 * phone.scan or phone.pick. The test then checks the next screen and the extras in its intent.
 * Codes are built from store data: a pay code followed by "gold" and a currency, or a user's
 * qrCodeString followed by "mine".
 */
package com.ixvovex.goldgoldgold.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import com.ixvovex.goldgoldgold.home.activity.BlankActivity;
import com.ixvovex.goldgoldgold.http.WebSite;

import org.junit.Test;

import java.math.BigDecimal;

import stubhost.Start;
import stubserver.Store;

/** The scan screen in each mode, from the camera and from the gallery; my QR code. */
public class ScanJobTest extends QrJobTest {

    @Test
    public void payCodeScanOpensTheTransferToTheUserOfTheCode() throws Exception {
        payPassword();
        // A pay code issued for the second user in EGP for 5, before login, so it already exists
        // when scanned.
        Store.PayCode request = server.store().issuePayCode(secondUserId(), "EGP", new BigDecimal("5"));
        logIn(false, Start.PASSWORD);
        phone.tap("Scan");
        assertEquals("ScanQRCodeActivity", screen());
        // A plain web address is not a code this screen accepts.
        phone.scan(qr("https://example.com/pay"));
        assertEquals("No QR code found.", phone.newToast());
        // A code in the right form whose number matches no pay code leads to the account-not-found
        // toast, and the scan screen stays open.
        phone.scan(qr("0123456789abcdefgoldEGP"));
        assertEquals("This account does not exist.", phone.newToast());
        assertEquals("ScanQRCodeActivity", screen());

        phone.scan(qr(request.code + "goldEGP"));
        assertEquals("TransferSetAmount1Activity", screen());
        Intent in = phone.top().getIntent();
        assertEquals("Second User", in.getStringExtra("name"));
        assertEquals("13987654321", in.getStringExtra("phone"));
        // The code's amount of 5 is passed on as the string "5.00".
        assertEquals("5.00", in.getStringExtra("amount"));
        assertEquals("EGP", in.getStringExtra("selectEgp"));

        phone.back();
        phone.tap("Scan");
        // A user's own code with the "mine" suffix carries no amount. The transfer opens with num
        // empty and no selected currency.
        phone.scan(qr(server.store().user(secondUserId()).qrCodeString + "mine"));
        assertEquals("TransferSetAmount1Activity", screen());
        in = phone.top().getIntent();
        assertEquals("Second User", in.getStringExtra("name"));
        assertEquals("", in.getStringExtra("num"));
        assertNull(in.getStringExtra("selectEgp"));
    }

    @Test
    public void addContactsScanOpensTheCardOfTheUserOfEitherCode() throws Exception {
        // A pay code with no amount is enough to find its owner in add-contact mode.
        Store.PayCode request = server.store().issuePayCode(secondUserId(), "VIP", null);
        logIn(false, Start.PASSWORD);
        phone.tap("Contacts");
        phone.tap("Add");
        // The right button on the add screen opens the scanner in add-contact mode.
        phone.tap("rightButton");
        phone.scan(qr(request.code + "goldVIP"));
        assertEquals("AddlianxiDetailsActivity", screen());
        assertTrue(phone.texts().toString(), phone.texts().contains("friend@example.com"));

        phone.back();
        phone.tap("rightButton");
        // Both a pay code and a "mine" code open the same contact card, and adding from it stores
        // the contact on the server.
        phone.scan(qr(server.store().user(secondUserId()).qrCodeString + "mine"));
        assertEquals("AddlianxiDetailsActivity", screen());
        phone.tap("bt_add_commit");
        assertEquals("MainMActivity", screen());
        assertTrue(phone.texts().toString(), phone.texts().contains("Second User"));
        assertTrue(server.store().user(demoUserId()).contacts.contains(secondUserId()));
    }

    @Test
    public void galleryPictureIsReadAsTheCameraReadsIt() throws Exception {
        payPassword();
        Store.PayCode request = server.store().issuePayCode(secondUserId(), "EGP", new BigDecimal("7.5"));
        logIn(false, Start.PASSWORD);
        phone.tap("Scan");
        phone.tap("Album");
        // A blank 300×300 bitmap has no code in it. Picking it opens the picture screen, and
        // tapping Album there tries to read it.
        phone.pick(write(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        assertEquals("DimensionalCodeActivity", screen());
        phone.tap("Album");
        // The failure shows in the app's toast box, and the picture screen stays open.
        assertEquals("Could not read the QR code.", toastBox());
        assertEquals("DimensionalCodeActivity", screen());

        phone.back();
        phone.tap("Album");
        // A picture of a pay code is read the same way as a camera scan and opens the transfer
        // with the amount 7.50.
        phone.pick(qr(request.code + "goldEGP"));
        phone.tap("Album");
        assertEquals("TransferSetAmount1Activity", screen());
        assertEquals("Second User", phone.top().getIntent().getStringExtra("name"));
        assertEquals("7.50", phone.top().getIntent().getStringExtra("amount"));
    }

    @Test
    public void webPageScanHandsTheTextBackToThePage() throws Exception {
        payPassword();
        logIn(false, Start.PASSWORD);
        // A wallet's H5 function (BzItemAdapter) opens the page; the stand-in's wallets have none.
        phone.top().startActivity(new Intent(phone.top(), BlankActivity.class)
                .putExtra("webAddress", WebSite.mupInto).putExtra("currency", "MUP"));
        phone.settle(1500);
        assertEquals("BlankActivity", screen());
        // h5scan opens the scanner for the page. The scanned text goes back to the page, which
        // checks it through gpc/validAddress.
        phone.js("h5scan", null);
        assertEquals("ScanQRCodeActivity", screen());
        phone.scan(qr("0x52908400098527886E0F7030069857D2E4169EE7"));
        assertEquals("BlankActivity", screen());
        assertEquals("0x52908400098527886E0F7030069857D2E4169EE7",
                server.lastExchange("gpc/validAddress").params.get("addressString").getAsString());
    }

    @Test
    public void myCodeScannedFindsThisUser() throws Exception {
        payPassword();
        logIn(false, Start.PASSWORD);
        phone.tap("Me");
        phone.tap("My QR code");
        assertEquals("MyCodeActivity", screen());
        // Saves the user's own code from the My QR code screen so it can be scanned from the home
        // tab.
        String myCode = picture("iv_scan");
        phone.back();
        phone.tap("Home");
        phone.tap("Scan");
        phone.scan(myCode);
        assertEquals("TransferSetAmount1Activity", screen());
        // The user's own code opens a transfer to themselves, with their name and phone in the
        // intent.
        assertEquals("Demo User", phone.top().getIntent().getStringExtra("name"));
        assertEquals(Start.PHONE, phone.top().getIntent().getStringExtra("phone"));
    }
}
