/*
 * Covers the settings screens that change a user's avatar and name. Album pictures are uploaded
 * through user/uploadPortrait2, and the test compares the bytes sent with those the stored
 * portrait address serves. A personal name is checked on the device before user/modifyUserName. A
 * company name change goes through two steps, each refused once with a wrong code. First comes the
 * account's authenticator code on SetCompanyNameActivity, then a text code to the approver's phone
 * on CheckingSettingNameActivity. Only after the second step does the stored name change.
 */
package com.ixvovex.goldgoldgold.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ixvovex.goldgoldgold.JobTest;
import com.ixvovex.goldgoldgold.user.activity.UserSettingActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;

import stubhost.Start;
import stubserver.Store;
import stubserver.StubServer;

/** The avatar upload, the nickname, and a company's name change confirmed by its fund approver. */
public class ProfileJobTest extends JobTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes as a phone does: a picture that isn't one gives no bitmap
    public void pickedAvatarIsUploadedAndAnEmptyNameIsRefusedBeforeTheNewOneIsSaved() throws Exception {
        logIn(false, Start.PASSWORD);
        phone.tap("Me");
        phone.tap("ll_setting");
        assertTrue(phone.texts().toString(), phone.texts().contains(Start.EMAIL));
        phone.tap("head_portrait_img");
        phone.tap("select_from_album");
        // A temporary file holding text under a .png name decodes to no bitmap, so nothing may be
        // uploaded.
        phone.pick(Files.writeString(Files.createTempFile("bad", ".png"), "no image").toString());
        assertNull(server.lastExchange("user/uploadPortrait2"));
        phone.tap("head_portrait_img");
        phone.tap("select_from_album");
        phone.pick("src/main/res/drawable-xxhdpi/id_a.png");
        Store.User u = server.store().user(demoUserId());
        // The store's portrait is an address under the server's portrait path.
        assertTrue(u.portrait, u.portrait.startsWith(server.baseUrl() + "portrait/"));
        JsonObject sent = server.lastExchange("user/uploadPortrait2").params.getAsJsonArray("file").get(0).getAsJsonObject();
        assertEquals("image/jpeg", sent.get("contentType").getAsString());
        try (InputStream in = new URL(u.portrait).openStream()) {
            // The bytes served at that address must equal the decoded base64 data the app sent as
            // image/jpeg.
            assertArrayEquals(Base64.getDecoder().decode(sent.get("data").getAsString()), in.readAllBytes());
        }

        phone.tap("user_layout");
        phone.type("user_name", "");
        phone.tap("Confirm");
        assertTrue(phone.texts().contains("The user name cannot be empty."));
        // The empty name is refused on the device, so no request reaches the server.
        assertNull(server.lastExchange("user/modifyUserName"));
        phone.type("user_name", "Goldie");
        phone.tap("Confirm");
        assertEquals("UserSetting1Activity", screen());
        assertTrue(phone.texts().contains("Goldie"));
        assertEquals("Goldie", u.name);
    }

    @Test
    public void olderSettingsScreenUploadsACroppedAlbumPortrait() throws Exception {
        logIn(false, Start.PASSWORD);
        phone.launch(UserSettingActivity.class);
        phone.tap("head_portrait_img");
        phone.tap("select_from_album");
        phone.pick("src/main/res/drawable-xxhdpi/id_a.png");
        // The older screen crops after picking, and this second pick answers the crop.
        phone.pick("src/main/res/drawable-xxhdpi/id_a.png"); // the crop
        String portrait = server.store().user(demoUserId()).portrait;
        assertTrue(portrait, portrait.startsWith(server.baseUrl() + "portrait/"));
    }

    @Test
    public void companyNameChangeWaitsForTheFundApproversCode() throws Exception {
        Store.User co = server.store().registerUser("86", "13700000001", "", Start.PASSWORD, "Acme Ltd", 10);
        // The secret drives the codes that Store.totp computes, and the approver's number is set
        // directly on the stored user.
        String secret = server.store().newTwoFactorSecret(co.userId);
        co.approveAreaCode = "86";
        co.approvePhone = "13700000002";
        logIn("13700000001", Start.PASSWORD);
        phone.tap("Me");
        phone.tap("ll_setting");
        phone.tap("user_layout");
        assertEquals("SetCompanyNameActivity", screen());
        phone.type("user_name", "Acme Gold Ltd");
        // The wrong code is chosen to differ from the current code: "111111" when the current one
        // is "000000", otherwise "000000".
        phone.type("vr_code_et", "000000".equals(Store.totp(secret, System.currentTimeMillis())) ? "111111" : "000000");
        phone.tap("bt_next");
        // The wrong code gets 01046 and the screen stays.
        assertEquals("01046", server.lastExchange("user/modifyUserName").retCode());
        assertEquals("SetCompanyNameActivity", screen());
        phone.type("vr_code_et", Store.totp(secret, System.currentTimeMillis()));
        phone.tap("bt_next");
        assertEquals("01045", server.lastExchange("user/modifyUserName").retCode());
        // The right code gets 01045 and moves on to the approver's step, with the stored name
        // still unchanged.
        assertEquals("CheckingSettingNameActivity", screen());
        assertEquals("Acme Ltd", co.name);

        // Sends a code to the approver's phone, read back from the store and wrongly typed first
        // by the same flip as above.
        phone.tap("get_verify_code_tv_bt");
        String code = server.store().lastVerificationCode("86", "13700000002");
        phone.type("verify_code_et", code.equals("000000") ? "111111" : "000000");
        phone.tap("update_bt");
        assertEquals("01003", server.lastExchange("user/modifyUserName4Confirm").retCode());
        assertEquals("CheckingSettingNameActivity", screen());
        phone.type("verify_code_et", code);
        phone.tap("update_bt");
        // Only the approver's correct code changes the stored name and returns to settings showing
        // it.
        assertEquals("UserSetting1Activity", screen());
        assertEquals("Acme Gold Ltd", co.name);
        assertTrue(phone.texts().contains("Acme Gold Ltd"));
    }
}
