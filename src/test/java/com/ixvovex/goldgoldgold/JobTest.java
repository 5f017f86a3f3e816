package com.ixvovex.goldgoldgold;

import android.graphics.Bitmap;

import com.ixvovex.goldgoldgold.tools.EncodingUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubhost.Phone;
import stubhost.ShadowGalleryImages;
import stubhost.Start;
import stubserver.StubServer;

/** A job run as a person would: the stand-in server with the registered demo user, and the phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowGalleryImages.class)
public abstract class JobTest {

    protected StubServer server;
    protected Phone phone;

    @Before
    public void startServer() throws Exception {
        server = Start.server();
        phone = new Phone();
    }

    @After
    public void stop() {
        phone.closeAll();
        server.stop();
    }

    protected void startApp() throws Exception {
        phone.launch(Start.launcher());
    }

    /** Starts the app, accepts the privacy agreement and logs the demo user in on the login screen. */
    protected void logIn(boolean byEmail, String password) throws Exception {
        logIn(byEmail ? Start.EMAIL : Start.PHONE, password);
    }

    /** Starts the app, accepts the privacy agreement and logs in with a phone (+86) or an e-mail. */
    protected void logIn(String phoneOrEmail, String password) throws Exception {
        startApp();
        phone.tap("Agree");
        phone.tap("Log in");
        if (phoneOrEmail.contains("@")) {
            phone.tap("Email");
            phone.type("et_email", phoneOrEmail);
        } else {
            phone.type("phone", phoneOrEmail);
        }
        phone.type("password", password);
        phone.tap("login");
    }

    /** A PNG file of text as a QR code drawn by the app's own encoder (a picture for the camera). */
    protected String qr(String text) throws IOException {
        return write(EncodingUtils.createQRCode(text, 400, 400, null));
    }

    /** Writes bitmap to a PNG file; returns its path. */
    protected String write(Bitmap bitmap) throws IOException {
        File f = File.createTempFile("picture", ".png");
        f.deleteOnExit();
        try (FileOutputStream o = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f.getPath();
    }

    protected String screen() {
        return phone.top().getClass().getSimpleName();
    }

    protected int demoUserId() {
        return server.store().findByPhone(Start.AREA_CODE, Start.PHONE).userId;
    }

    protected int secondUserId() {
        return server.store().findByPhone(Start.AREA_CODE, Start.PHONE2).userId;
    }
}
