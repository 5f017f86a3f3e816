/*
 * Opens the invite web page, then plays the page's call to the app's invite bridge with a share
 * message whose h5url is the user's registration link. The app must open its share screen carrying
 * that link unchanged. With neither WeChat nor QQ installed, each share button only shows a toast.
 */
package com.ixvovex.goldgoldgold.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvovex.goldgoldgold.JobTest;

import org.junit.Test;

import stubhost.Start;

/** The invite page's share message opens the share screen with the user's invitation link. */
public class InviteJobTest extends JobTest {

    @Test
    public void invitePagesShareMessageOpensTheShareScreenWithTheInvitationLink() throws Exception {
        logIn(false, Start.PASSWORD);
        phone.tap("Me");
        phone.tap("Invite friends");
        assertEquals("InviteFriendActivity", screen());
        assertTrue(phone.webUrl(), phone.webUrl().startsWith(server.h5Url() + "/invite/"));
        // The link is built from the user's share code on the server.
        String link = server.h5Url() + "/register?shareCode=" + server.store().user(demoUserId()).shareCode;
        phone.js("invite", "{\"title\":\"Join me\",\"content\":\"Sign up with my code\",\"imgurl\":\"\",\"h5url\":\"" + link + "\"}");
        assertEquals("ShareActivity", screen());
        assertEquals(link, phone.top().getIntent().getStringExtra("h5url"));
        phone.tap("wechatShare");
        assertEquals("WeChat is not installed.", phone.newToast());
        phone.tap("qqShare");
        assertEquals("QQ is not installed.", phone.newToast());
    }
}
