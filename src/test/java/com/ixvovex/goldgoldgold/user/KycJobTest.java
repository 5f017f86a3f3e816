/*
 * Checks the identity verification entry in settings as it changes with the stored status and the
 * user type. An unverified personal account gets the web form and a company account the company
 * web pages. The older settings screen, launched directly, opens the native company form, and
 * Authentication1Activity is the native personal form. Requests reach the store through
 * auth/userApprove, and ProfileModule.review or setKyc then moves the status on, so each test
 * re-reads the settings screen to see the result. Photos are chosen through select_from_album
 * followed by pick.
 */
package com.ixvovex.goldgoldgold.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.ixvovex.goldgoldgold.JobTest;
import com.ixvovex.goldgoldgold.user.activity.Authentication1Activity;
import com.ixvovex.goldgoldgold.user.activity.UserSettingActivity;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import stubhost.Start;
import stubserver.ProfileModule;
import stubserver.Store;

/** The verification gate by status and user type, the company's native form and the review. */
public class KycJobTest extends JobTest {

    /**
     * The path to settings used by the tests that go through the current screens.
     */
    private void openSettings() {
        phone.tap("Me");
        phone.tap("ll_setting");
    }

    @Test
    public void companyFormIsSentForReviewAndARefusalShowsItsReason() throws Exception {
        // A type 10 account is needed for the company form and the company web pages.
        Store.User co = server.store().registerUser("86", "13700000001", "", Start.PASSWORD, "Acme Ltd", 10);
        logIn("13700000001", Start.PASSWORD);
        // The older settings screen is the one that opens the native form; nothing opens it.
        phone.launch(UserSettingActivity.class);
        phone.tap("verification_layout");
        assertEquals("Authentication2Activity", screen());
        // The submit checks in turn that a name is given, that it equals the registered name, and
        // that a document is attached. Each failure keeps the form open with its message.
        phone.tap("bt_authentication_commit");
        assertTrue(phone.texts().contains("Please enter the company name."));
        phone.type("et_true_name", "Acme");
        phone.tap("bt_authentication_commit");
        assertTrue(phone.texts().contains("The company name does not match our records."));
        phone.type("et_true_name", "Acme Ltd");
        phone.type("et_working_card", "91310000MA1K");
        phone.tap("bt_authentication_commit");
        assertTrue(phone.texts().contains("Please upload the company documents."));
        phone.tap("iv_working_img1");
        phone.tap("select_from_album");
        phone.pick("src/main/res/drawable-xxhdpi/id_b.png");
        phone.tap("bt_authentication_commit");
        assertEquals("UserSettingActivity", screen());
        // After the one picture is sent, the store holds status 1 and the id number, and settings
        // read "Verifying".
        assertEquals(1, co.authenticationStatus);
        assertEquals(1, server.lastExchange("auth/userApprove").params.getAsJsonArray("imgs").size());
        assertEquals("91310000MA1K", co.kycIdNumber);
        assertTrue(phone.texts().contains("Verifying"));

        // Declines the pending request with a reason. The test expects review to return 1.
        assertEquals(1, ProfileModule.review(server.store(), false, "The licence is unreadable"));
        // A restart and a fresh launch make the settings screen show the status as the store now
        // has it.
        phone.restart(Start.launcher());
        phone.launch(UserSettingActivity.class);
        assertTrue(phone.texts().contains("Declined"));
        phone.tap("verification_layout");
        assertEquals("Authentication2Activity", screen());
        // Reopening the form after a decline must show the back office's reason.
        assertTrue(phone.texts().toString(), phone.texts().contains("The licence is unreadable"));
    }

    @Test
    public void personalGateFollowsTheStatusFromFormToReviewToResult() throws Exception {
        logIn(false, Start.PASSWORD);
        openSettings();
        assertTrue(phone.texts().contains("Unverified"));
        phone.tap("verification_layout");
        assertEquals("SingleH6Activity", screen());
        // An unverified personal account opens the web form under kyc_form rather than a native
        // screen.
        assertTrue(phone.webUrl(), phone.webUrl().startsWith(server.h5Url() + "/kyc_form/"));
        // The web form: two pictures through its file input, then the request.
        for (String picture : new String[]{"id_a.png", "id_b.png"}) {
            // Each round opens the page's file input, calls the bridge's obtainPermissions, and
            // answers the album picker with one file.
            phone.fileInput();
            phone.js("obtainPermissions", null);
            phone.tap("select_from_album");
            phone.pick("src/main/res/drawable-xxhdpi/" + picture);
        }
        // The page's submit is sent with the two names, together with the two chosen files checked
        // below.
        assertEquals("00000", new JSONObject(phone.form("auth/userApprove", Map.of("authName", "Zhang San", "idNumber", "A1234567"))).getString("retCode"));
        assertEquals(2, server.lastExchange("auth/userApprove").params.getAsJsonArray("imgs").size());
        phone.back();
        assertTrue(phone.texts().contains("Verifying"));
        phone.tap("verification_layout");
        // While the status is under review, tapping the entry shows the waiting notice instead of
        // a form.
        assertTrue(phone.texts().contains("Your identity verification is under review. Please wait."));
        phone.tap("iv_auth_close");

        ProfileModule.review(server.store(), false, "The ID photo is blurred");
        phone.tap("leftImage");
        phone.tap("ll_setting");
        assertTrue(phone.texts().contains("Declined"));
        phone.tap("verification_layout");
        assertTrue(phone.webUrl(), phone.webUrl().startsWith(server.h5Url() + "/kyc_form/"));
        // Status 1 puts a request under review again, so the following approval has something to
        // decide.
        server.store().setKyc(demoUserId(), 1, "Zhang San", "A1234567", "");
        ProfileModule.review(server.store(), true, "");
        phone.back();
        assertTrue(phone.texts().contains("Completed"));
        phone.tap("verification_layout");
        assertEquals("AuthenticationResultActivity", screen());
        // Once approved, the entry opens the result screen with the stored name and id number.
        assertTrue(phone.texts().toString(), phone.texts().containsAll(List.of("Zhang San", "A1234567", "View")));
    }

    @Test
    public void companyGateOpensTheCompanyPagesAndAVerifiedNameCannotBeEdited() throws Exception {
        Store.User co = server.store().registerUser("86", "13700000001", "", Start.PASSWORD, "Acme Ltd", 10);
        logIn("13700000001", Start.PASSWORD);
        openSettings();
        phone.tap("verification_layout");
        // An unverified company account opens the company form page.
        assertTrue(phone.webUrl(), phone.webUrl().startsWith(server.h5Url() + "/kyc_company_form/"));
        // Status 2 makes the entry read "Completed" and open the company info page instead.
        server.store().setKyc(co.userId, 2, "Acme Ltd", "91310000MA1K", "");
        phone.back();
        assertTrue(phone.texts().contains("Completed"));
        phone.tap("verification_layout");
        assertTrue(phone.webUrl(), phone.webUrl().startsWith(server.h5Url() + "/kyc_company_info/"));
        phone.back();
        phone.tap("user_layout");
        // A verified company's name row opens UserSetting1Activity, not the name-change screen
        // that an unverified company gets in ProfileJobTest.
        assertEquals("UserSetting1Activity", screen());
    }

    @Test
    public void companyFormSendsThePhotosOfAllFilledSlots() throws Exception {
        server.store().registerUser("86", "13700000001", "", Start.PASSWORD, "Acme Ltd", 10);
        logIn("13700000001", Start.PASSWORD);
        phone.launch(UserSettingActivity.class);
        phone.tap("verification_layout");
        phone.type("et_true_name", "Acme Ltd");
        phone.type("et_working_card", "91310000MA1K");
        // The same file in two slots still counts twice: all four filled slots must be sent.
        String[] pictures = {"id_a.png", "id_b.png", "id_c.png", "id_a.png"};
        for (int slot = 1; slot <= pictures.length; slot++) {
            phone.tap("iv_working_img" + slot);
            phone.tap("select_from_album");
            phone.pick("src/main/res/drawable-xxhdpi/" + pictures[slot - 1]);
        }
        phone.tap("bt_authentication_commit");
        assertEquals("UserSettingActivity", screen());
        assertEquals(4, server.lastExchange("auth/userApprove").params.getAsJsonArray("imgs").size());
    }

    /** The demo user's personal form on the tab (identity card or passport) with its three photos. */
    private void personalFormWithPhotos(String tab) throws Exception {
        // Launched directly, then switched to the given tab, filled with a name and number and the
        // same picture in all three slots.
        phone.launch(Authentication1Activity.class);
        phone.tap(tab);
        phone.type("et_true_name", "Demo User");
        phone.type("et_working_card", "X1234567");
        for (String slot : new String[]{"ll_id_ahead", "ll_id_behind", "ll_id_hand"}) {
            phone.tap(slot);
            phone.tap("select_from_album");
            phone.pick("src/main/res/drawable-xxhdpi/id_a.png");
        }
    }

    @Test
    public void personalFormsSendTheirThreePhotosAndKeepOneThatCouldNotBeReplaced() throws Exception {
        logIn(false, Start.PASSWORD);
        // The working storage path is saved so it can be put back before the submit.
        Path storage = Environment.getExternalStorageDirectory().toPath();
        for (String tab : new String[]{"ll_card_id", "ll_card1_id"}) {
            // Clearing the log means lastExchange below sees only this round's upload.
            server.clearLog();
            personalFormWithPhotos(tab);
            // The storage fails: the first slot's new photo cannot be saved.
            ShadowEnvironment.setExternalStorageDirectory(storage.resolve("gone"));
            phone.tap("ll_id_ahead");
            phone.tap("select_from_album");
            phone.pick("src/main/res/drawable-xxhdpi/id_b.png");
            ShadowEnvironment.setExternalStorageDirectory(storage);
            phone.tap("bt_authentication_commit");
            // The submit must still send three images, keeping the photo the slot already had.
            assertEquals(3, server.lastExchange("auth/userApprove").params.getAsJsonArray("imgs").size());
        }
    }

    @Test
    public void passportCameraIsNotAskedForAgainWhenStorageIsRefused() throws Exception {
        logIn(false, Start.PASSWORD);
        FragmentActivity form = (FragmentActivity) phone.launch(Authentication1Activity.class);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The system's answer to the camera's request: camera allowed, storage refused for good.
        form.getSupportFragmentManager().getFragments().get(1).onRequestPermissionsResult(6,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        phone.settle(500);
        // Storage must still read as denied after the result is handled.
        assertEquals(PackageManager.PERMISSION_DENIED, app.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Test
    public void passportFormLeftBeforeItsUploadFailsStaysClosed() throws Exception {
        logIn(false, Start.PASSWORD);
        personalFormWithPhotos("ll_card1_id");
        // The store's monitor is held while submitting, going back twice and stopping the server.
        // These steps all happen before the upload can get its failure.
        synchronized (server.store()) {
            // The server holds the upload; the user cancels the wait and leaves, then it fails.
            phone.tap("bt_authentication_commit");
            phone.back();
            phone.back();
            server.stop();
        }
        phone.settle(3000);
        // After the failure arrives, the app must stay on the main screen rather than reopen the
        // closed form.
        assertEquals("MainMActivity", screen());
    }
}
