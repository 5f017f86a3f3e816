package com.ixvovex.goldgoldgold.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixvovex.goldgoldgold.JobTest;

import org.junit.Test;

import stubhost.Start;

/** J49: a language chosen in the settings restarts the main screen, which tells the server; its texts follow. */
public class LanguageJobTest extends JobTest {

    @Test
    public void chosenLanguageRestartsTheMainScreenAndTheServerTextsFollow() throws Exception {
        logIn(false, Start.PASSWORD);
        assertTrue(phone.texts().toString(), phone.texts().contains("GR：12.5"));
        Activity main = phone.top();
        phone.tap("Me");
        phone.tap("ll_setting");
        phone.tap("language");
        phone.tap("simpleCh");
        assertEquals("MainMActivity", screen());
        assertNotSame(main, phone.top());
        assertEquals("CN", server.store().user(demoUserId()).language);
        assertTrue(phone.texts().toString(), phone.texts().contains("GR黄金：12.5"));
        phone.tap("Me");
        phone.tap("ll_setting");
        assertTrue(phone.texts().contains("Simplified Chinese"));

        phone.tap("language");
        phone.tap("traditionCh");
        assertEquals("TW", server.store().user(demoUserId()).language);
        phone.tap("Me");
        phone.tap("ll_setting");
        assertTrue(phone.texts().contains("Traditional Chinese"));
        phone.tap("language");
        phone.tap("english");
        assertEquals("US", server.store().user(demoUserId()).language);
        assertTrue(phone.texts().toString(), phone.texts().contains("GR：12.5"));
    }
}
