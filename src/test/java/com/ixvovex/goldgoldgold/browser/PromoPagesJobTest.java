/*
 * Drives the promotion page and the GPT page on the test phone after a real login. It checks the
 * address each screen builds, the callbacks each page's JavaScript bridge answers, and how an
 * expired-login message renews the session token. Each test logs the demo user in, then opens the
 * screen or fragment itself. JobTest supplies the server, the phone and the openBrowser capture,
 * and the server's exchange log shows what the app sent.
 */
package com.ixvovex.goldgoldgold.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ixvovex.goldgoldgold.JobTest;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.bean.ExchangeSetBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.home.activity.AboutGptActivity;
import com.ixvovex.goldgoldgold.home.activity.GoldActivityActivity;
import com.ixvovex.goldgoldgold.home.fragment.GptFragment;

import com.google.gson.JsonObject;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import stubhost.Start;

/**
 * The promotion page and the GPT page: the address each builds and what their pages ask of
 * the app. Their openers (ActivityFragment, and no screen at all for the GPT page) are hosted by
 * no screen, so the test opens them.
 */
public class PromoPagesJobTest extends JobTest {

    /**
     * The session token the app holds at the moment of the call; it is read fresh each time so
     * that a token renewed by loginExpired shows up.
     */
    private String token() {
        return UserBean.getUserBean().getSessionToken();
    }

    @Test
    public void promotionPageGetsTheUserPlaysItsVideoAndRenewsAnExpiredLogin() throws Exception {
        logIn(false, Start.PASSWORD);
        phone.launch(GoldActivityActivity.class);
        String url = phone.webUrl();
        // The part between '?' and '&local' is a run of digits that is not fixed, so the URL is
        // matched by pattern; Pattern.quote keeps the dots and '?' of the base URL literal.
        assertTrue(url, url.matches(java.util.regex.Pattern.quote(server.baseUrl() + "activity/gold_activity.html?") + "\\d+&local=en_US"));
        phone.js("getUserInfo", null);
        // The bridge answers by loading a javascript: URL, so the last loaded URL carries the
        // callback name and the user JSON with the current token.
        assertTrue(phone.webUrl(), phone.webUrl().startsWith("javascript:userInfoCallBack(")
                && phone.webUrl().contains("\"token\":\"" + token() + "\""));
        phone.js("openVideo", "https://video.example.org/gold.mp4");
        // The video layout is shown while playing, and after closeVideo it is gone from the view
        // tree, so find returns null.
        assertTrue(phone.find("pl_video_rl").isShown());
        phone.js("closeVideo", null);
        assertNull(phone.find("pl_video_rl"));

        // Kept so the test can prove that loginExpired logs in again through loginGesture, leaves
        // a different token and lands on the main screen.
        String expired = token();
        phone.js("loginExpired", null);
        assertEquals("00000", server.lastExchange("loginGesture").retCode());
        assertNotEquals(expired, token());
        assertEquals("MainMActivity", screen());
    }

    @Test
    public void gptPageOpensInTheUsersLanguageAndAnswersItsCallback() throws Exception {
        logIn(false, Start.PASSWORD);
        phone.launch(AboutGptActivity.class);
        // Unlike the promotion page, this address sits on the H5 host and carries no digits, only
        // the locale.
        assertEquals(server.h5Url() + "/gpt_index.html?local=en_US", phone.webUrl());
        // This page talks through one postMessage call: its type picks the action and its callBack
        // names the JavaScript function that gets the answer, here gptUser.
        phone.js("postMessage", "{\"type\":\"getUserInfo\",\"callBack\":\"gptUser\"}");
        assertTrue(phone.webUrl(), phone.webUrl().startsWith("javascript:gptUser(")
                && phone.webUrl().contains("\"userId\":\"" + demoUserId() + "\""));
        String expired = token();
        phone.js("loginExpired", null);
        assertNotEquals(expired, token());
    }

    @Test
    public void gptTabOpensTheBrowserForItsOwnPageOnly() throws Exception {
        logIn(false, Start.PASSWORD);
        ((MainMActivity) phone.top()).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new GptFragment()).commitNow();
        // The test posts this event in place of a tab switch; settle then lets the page load.
        EventBus.getDefault().post(new ExchangeSetBean()); // as its tab is selected
        phone.settle(1500);
        // Before any navigation, openBrowser hands the link to an outside app, which the phone
        // prints.
        assertTrue(openBrowser("https://example.org/a").contains("(outside the app: Intent { act=android.intent.action.VIEW"));
        WebView wb = (WebView) phone.find("wb");
        // Once the web view is told of a load from another site, the same bridge call prints
        // nothing.
        shadowOf(wb).getWebViewClient().shouldOverrideUrlLoading(wb, "https://other.example/");
        assertEquals("", openBrowser("https://example.org/b"));
    }

    @Test
    public void gptPageGetsThePictureItsFileInputAsksFor() throws Exception {
        logIn(false, Start.PASSWORD);
        phone.launch(AboutGptActivity.class);
        // The first tap asks for the camera (answered "Allow"), the second opens the chooser.
        phone.fileInput();
        // The second fileInput call is the one that opens the chooser, so the pick below answers
        // it.
        phone.fileInput();
        phone.pick("src/main/res/drawable-xxhdpi/id_a.png");
        // Submits the upload form with no extra fields; the server log must then show exactly one
        // image in imgs.
        phone.form("gpt/upload", Map.of());
        JsonObject sent = server.lastExchange("gpt/upload").params;
        assertTrue(sent.toString(), sent.has("imgs") && sent.getAsJsonArray("imgs").size() == 1);
    }
}
