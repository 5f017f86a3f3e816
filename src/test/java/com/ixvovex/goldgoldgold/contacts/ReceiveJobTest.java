/*
 * Tests receive and request codes. Each test makes a code in the app and then either scans it back
 * through the scan screen or decodes its picture with ZXing to check the encrypted text. Requests
 * sent to a contact are checked in that contact's messages on the server store. payPassword() and
 * picture() come from the shared QR test base.
 */
package com.ixvovex.goldgoldgold.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.ixvovex.goldgoldgold.activity.GenerateDimenCodeActivity;
import com.ixvovex.goldgoldgold.help.AESCipher;

import org.junit.Test;

import java.math.BigDecimal;

import stubhost.Start;
import stubserver.Store;

/** My receive code with an amount; asking a contact for money, directly and by a request code. */
public class ReceiveJobTest extends QrJobTest {

    @Test
    public void receiveCodeWithAnAmountScansBackToThisUserAndAmount() throws Exception {
        // Called before login, so the account already has its pay password when scanning leads to
        // a transfer screen.
        payPassword();
        logIn(false, Start.PASSWORD);
        phone.tap("Receive");
        assertEquals("MakeCollectionsActivity", screen());
        // Opens the set-amount form on the receive screen.
        phone.tap("tv_clear_set");
        // An amount as small as 0.0001 is refused as invalid.
        phone.type("topMoneyInput", "0.0001");
        phone.tap("tv_commit");
        assertTrue(phone.texts().contains("The amount is invalid."));
        phone.type("topMoneyInput", "25");
        phone.tap("tv_commit");
        assertEquals("MakeCollectionsActivity", screen());
        assertTrue(phone.texts().toString(), phone.texts().contains("25"));
        // Saves the receive code shown on screen to a file that the scan screen can read.
        String code = picture("iv_scan");

        phone.back();
        phone.tap("Scan");
        phone.scan(code);
        assertEquals("TransferSetAmount1Activity", screen());
        Intent in = phone.top().getIntent();
        assertEquals("Demo User", in.getStringExtra("name"));
        // compareTo ignores scale, so 25 and 25.00 count as equal.
        assertEquals(0, new BigDecimal(in.getStringExtra("amount")).compareTo(new BigDecimal("25")));
    }

    @Test
    public void requestFromAContactReachesThemAsAMessage() throws Exception {
        server.store().addContact(demoUserId(), secondUserId());
        logIn(false, Start.PASSWORD);
        phone.tap("Contacts");
        phone.tap("Second User");
        phone.tap("Request payment");
        assertEquals("GetMoneyActivity", screen());
        // A lone decimal point is refused, and no message reaches the contact.
        phone.type("topMoneyInput", ".");
        phone.tap("requestButton");
        assertEquals("The amount is invalid.", phone.newToast());
        assertTrue(server.store().messages(secondUserId()).isEmpty());

        phone.type("topMoneyInput", "2.5");
        phone.tap("requestButton");
        assertTrue(phone.texts().toString(), phone.texts().contains("Your payment request has been sent."));
        Store.Message m = server.store().messages(secondUserId()).get(0);
        // The message names the requester with their phone number and the amount.
        assertTrue(m.content, m.content.startsWith("Demo User (+86 13812345678) requests 2.5 "));
        assertTrue(m.ext, m.ext.contains("\"type\":\"request\""));
        // Sending a request also sets the contact's new-request flag on the server.
        assertTrue(server.store().user(secondUserId()).newRequestTrans);
    }

    @Test
    public void requestCodeWithAnAmountIsSentToAPickedContact() throws Exception {
        server.store().addContact(demoUserId(), secondUserId());
        logIn(false, Start.PASSWORD);
        // Nothing in the app opens this screen (see the report); it is started from the main screen.
        phone.top().startActivity(new Intent(phone.top(), GenerateDimenCodeActivity.class));
        phone.settle(1500);
        phone.tap("Set amount");
        assertEquals("SetTransferAmountActivity", screen());
        phone.type("topMoneyInput", "12.5");
        phone.tap("Confirm");
        assertEquals("GenerateDimenCodeActivity", screen());
        // Setting an amount makes the app ask the server for a new code.
        assertEquals("00000", server.lastExchange("transfer/regenerateQRCode").retCode());
        String text = decode(picture("generateImage"));
        // The code's text is AES-encrypted. The decrypted payload must hold the marker, the amount
        // 12.5 and the user's phone.
        String payload = AESCipher.decryptAES(text, "anytime_exchange");
        assertTrue(payload, payload.contains("anytime.exchange") && payload.contains("12.5") && payload.contains(Start.PHONE));

        phone.tap("Share");
        phone.tap("contactsShare");
        assertEquals("Contacts1ListActivity", screen());
        phone.tap("Second User");
        assertEquals("GenerateDimenCodeActivity", screen());
        // Picking a contact shares the request and returns to the code screen. The contact then
        // gets a request message for 12.5.
        assertEquals("Shared successfully", phone.newToast());
        Store.Message m = server.store().messages(secondUserId()).get(0);
        assertTrue(m.content, m.content.contains("requests 12.5 "));
    }

    private static String decode(String file) throws Exception {
        // Decodes the saved picture file into a bitmap and copies its ARGB pixels into one array,
        // row by row.
        android.graphics.Bitmap b = BitmapFactory.decodeStream(new java.io.FileInputStream(file));
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // HybridBinarizer turns the pixels into black and white for MultiFormatReader. If the
        // picture holds no code, decode throws and the test fails.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
    }

    @Test
    public void requestCodeAmountOfOnlyAPointIsRefused() throws Exception {
        logIn(false, Start.PASSWORD);
        phone.top().startActivity(new Intent(phone.top(), GenerateDimenCodeActivity.class));
        phone.settle(1500);
        phone.tap("Set amount");
        // On the set-amount screen a lone decimal point is refused too, and the screen stays open.
        phone.type("topMoneyInput", ".");
        phone.tap("Confirm");
        assertEquals("The amount is invalid.", phone.newToast());
        assertEquals("SetTransferAmountActivity", screen());
    }
}
