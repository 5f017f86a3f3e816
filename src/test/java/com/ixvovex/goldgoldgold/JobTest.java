package com.ixvovex.goldgoldgold;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.ixvovex.goldgoldgold.tools.EncodingUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Base64;

import javax.imageio.ImageIO;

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
        logInFromEntry(phoneOrEmail, password);
    }

    /** From the entry screen: the login screen, then a phone (+86) or an e-mail and the password. */
    protected void logInFromEntry(String phoneOrEmail, String password) {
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

    /** What the phone printed while the page shown posted openBrowser with url: the app it opened outside, if any. */
    protected String openBrowser(String url) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            phone.js("openBrowser", url);
        } finally {
            System.setOut(out);
        }
        return printed.toString();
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

    /** The user's balance as plain text without trailing zeros ("880", "0.02", "0"). */
    protected String balance(int userId, String currency) {
        return server.store().balance(userId, currency).stripTrailingZeros().toPlainString();
    }

    /** The demo user's balance, as balance(int, String). */
    protected String balance(String currency) {
        return balance(demoUserId(), currency);
    }

    /** Presses back until the main screen shows. */
    protected void home() {
        for (int i = 0; i < 5 && !"MainMActivity".equals(screen()); i++) {
            phone.back();
        }
        assertEquals("MainMActivity", screen());
    }

    /** Drags the captcha's slider onto the gap (the test reads the gap's place in the picture the server sent, as a person sees it). */
    protected void passPuzzle() throws Exception {
        BufferedImage track = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(
                server.lastExchange("getCaptcha").reply.get("image").getAsString())));
        int gap = 0;
        while (track.getRGB(gap, 0) >>> 24 == 0) {
            gap++;
        }
        phone.drag("widget_puzzle_seekbar", gap / (float) (track.getWidth() - track.getHeight()));
    }
}
