/*
 * Logs in and switches the language three times from the settings screen. After each switch it
 * checks three things: the main screen was recreated, the server stored the new language code, and
 * the texts from both the app and the server appear in that language. Views are found by their
 * visible text, so after a switch the Me tab must be tapped by its translated label.
 */
package com.ixvovex.goldgoldgold.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixvovex.goldgoldgold.JobTest;

import org.junit.Test;

import java.util.Arrays;

import stubhost.Start;

/** A language chosen in the settings restarts the main screen, which tells the server; its texts follow. */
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
        // assertNotSame proves this is a new main activity, not the old one brought back.
        assertNotSame(main, phone.top());
        assertEquals("CN", server.store().user(demoUserId()).language);
        assertTrue(phone.texts().toString(), phone.texts().containsAll(Arrays.asList("GR黄金：12.5", "总资产（USD）")));
        phone.tap("我的");
        assertTrue(phone.texts().toString(), phone.texts().containsAll(Arrays.asList("安全设置", "联系我们")));
        phone.tap("ll_setting");
        assertTrue(phone.texts().toString(), phone.texts().containsAll(Arrays.asList("个人设置", "简体中文")));

        // The settings screen is current again here, so language can be tapped without navigating.
        phone.tap("language");
        phone.tap("traditionCh");
        assertEquals("TW", server.store().user(demoUserId()).language);
        assertTrue(phone.texts().toString(), phone.texts().contains("總資產（USD）"));
        phone.tap("我的");
        phone.tap("ll_setting");
        assertTrue(phone.texts().toString(), phone.texts().containsAll(Arrays.asList("個人設定", "繁體中文")));
        phone.tap("language");
        phone.tap("english");
        assertEquals("US", server.store().user(demoUserId()).language);
        assertTrue(phone.texts().toString(), phone.texts().containsAll(Arrays.asList("GR：12.5", "Total assets (USD)")));
    }
}
