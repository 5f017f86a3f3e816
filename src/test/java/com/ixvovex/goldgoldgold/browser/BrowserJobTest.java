/*
 * Tests for the in-app browser's page counter, favourites and dApp account handover, driven
 * through a simulated phone and a stub server. Each test logs in, opens the browser page, acts on
 * the screen or calls the page's JavaScript bridge, and then checks the screen and the requests
 * the server logged. askedClientId reads the server's latest whitelist-rule request. So a test
 * that asks again calls clearLog first, or it would still see the request from an earlier step.
 */
package com.ixvovex.goldgoldgold.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.JobTest;
import com.ixvovex.goldgoldgold.R;

import org.junit.Test;

import java.util.Arrays;

import stubhost.Start;
import stubserver.StubServer;

/** The dApp browser, the main screen's second page: whitelisted dApps, their agreements and favourites. */
public class BrowserJobTest extends JobTest {

    /**
     * Logs in with the stored password and then taps the browser tab, so every test starts on the
     * browser's start page with one page open.
     */
    private void openBrowser() throws Exception {
        logIn(false, Start.PASSWORD);
        phone.tap("tv_llq");
    }

    /** Types an address into the page's address box and presses Enter. */
    private void open(String url) {
        phone.type("et_search", url);
        phone.enter("et_search");
    }

    /** The clientId of the last agreement request, or null when none was made. */
    private String askedClientId() {
        // lastExchange returns null when the log holds no such request, so null here means the
        // page never asked for agreements since the last clearLog.
        StubServer.Exchange e = server.lastExchange("browser/getWhitelistRule");
        return e == null ? null : e.params.get("clientId").getAsString();
    }

    private String pageCount() {
        // Reads the open-page counter as shown on screen, so the test checks the label the user
        // sees rather than any internal list.
        return ((TextView) phone.find("tv_num")).getText().toString();
    }

    @Test
    public void pageCountFollowsANewAndAClosedPage() throws Exception {
        // A freshly opened browser shows "1"; opening a new tab from the menu raises it to "2".
        openBrowser();
        assertEquals("1", pageCount());
        phone.tap("iv_more");
        phone.tap("ll_my_table");
        phone.tap("New tab");
        assertEquals("2", pageCount());

        phone.tap("iv_more");
        phone.tap("Pages");
        ListView pages = (ListView) phone.find("lv");
        // Closes the page in the list row at child index 2, which the count falling back to "1"
        // below shows is one of the two open pages.
        pages.getChildAt(2).findViewById(R.id.iv_close).performClick();
        // Gives the list time to drop the closed row before the start page is picked.
        phone.settle(500);
        phone.tap("Start page");
        assertEquals("1", pageCount());
    }

    @Test
    public void whitelistedDAppGetsTheAccountAfterItsAgreements() throws Exception {
        // Set on the server's copy of the user before login, so the app reads the flag with its
        // first account data.
        server.store().user(demoUserId()).twoFactorAuthStatus = true;
        openBrowser();
        phone.tap("Gold Swap");
        assertEquals("https://swap.example.org/", phone.webUrl());
        // clickLogin is the page's login call through the bridge; for a whitelisted page it first
        // fetches the agreement rule for that page's clientId.
        phone.js("clickLogin", null);
        assertEquals("gold-swap", askedClientId());
        phone.tap("tv_agree");
        // tv_agree opens the agreement screen, whose texts name the dApp and its terms and privacy
        // links.
        assertEquals("Ageen3GoldActivity", screen());
        assertTrue(phone.texts().toString(), phone.texts().containsAll(Arrays.asList(
                "Gold Swap asks to use your account name and to see your balances.",
                "Gold Swap Terms of Use", "Gold Swap Privacy Policy")));
        phone.tap("tv_agreen");
        assertEquals("MainMActivity", screen());
        // The callback must carry the ossToken that the server issued in this same login, taken
        // from the reply of user/ossTokens.
        String ossToken = server.lastExchange("user/ossTokens").reply.get("ossToken").getAsString();
        assertTrue(phone.webUrl(), phone.webUrl().startsWith("javascript:clickLoginCallBack(")
                && phone.webUrl().contains("\"ossToken\":\"" + ossToken + "\""));

        // The log is cleared so that the checks below see only what the second clickLogin sends.
        server.clearLog();
        phone.js("clickLogin", null);
        // Once agreed, the app does not fetch the rule again and asks for a token straight away
        // with the same clientId.
        assertNull(server.lastExchange("browser/getWhitelistRule"));
        assertEquals("gold-swap", server.lastExchange("user/ossTokens").params.get("clientId").getAsString());
    }

    @Test
    public void declinedDAppIsClosedAndAskedAgainNextTime() throws Exception {
        openBrowser();
        phone.tap("Gold Vault");
        phone.js("clickLogin", null);
        phone.tap("tv_agree");
        // Declining on the agreement screen closes the page: no web URL is left, and the start
        // page with Favourites shows again.
        phone.tap("tv_no_agreen");
        assertEquals("MainMActivity", screen());
        assertNull(phone.webUrl());
        assertTrue(phone.texts().toString(), phone.texts().contains("Favourites"));

        // The decline is not remembered. Opening the same dApp again and calling clickLogin
        // fetches its rule once more and asks for no token.
        server.clearLog();
        phone.tap("Gold Vault");
        phone.js("clickLogin", null);
        assertEquals("gold-vault", askedClientId());
        assertNull(server.lastExchange("user/ossTokens"));
    }

    @Test
    public void onlyPagesOfAWhitelistedDomainAskForTheAccount() throws Exception {
        openBrowser();
        // Hosts that only contain or extend a whitelisted name must not match. One swaps a word
        // into the host and the other appends another domain after the whitelisted one.
        for (String outside : new String[]{"https://notvault.example.net/", "https://swap.example.org.other.example/"}) {
            open(outside);
            assertEquals(outside, phone.webUrl());
            phone.js("clickLogin", null);
            assertNull(outside, askedClientId());
        }
        // A subdomain of a whitelisted host does match and asks under that dApp's clientId.
        open("https://app.vault.example.net/pay");
        phone.js("clickLogin", null);
        assertEquals("gold-vault", askedClientId());
        phone.tap("tv_agree");
        // Leaves the agreement screen without answering, so the next address can be typed into the
        // page.
        phone.back();
        // Upper-case host letters, plain http and an explicit port still match the swap dApp's
        // domain.
        open("http://SWAP.example.org:8080/market");
        phone.js("clickLogin", null);
        assertEquals("gold-swap", askedClientId());
    }

    @Test
    public void favouritesAreAddedFromAPageAndRemovedInDeleteMode() throws Exception {
        openBrowser();
        open("https://news.example.com/today");
        phone.tap("iv_more");
        phone.tap("Add to favourites");
        // The saved favourite is the full address of the current page, path included.
        assertEquals("https://news.example.com/today", server.lastExchange("browser/saveFavorites").params.get("url").getAsString());
        // Waits for the save to finish before the favourites grid is opened, so the new entry is
        // listed.
        phone.settle(2000);
        phone.tap("iv_more");
        phone.tap("ll_my_mine");
        // The grid lists the two whitelisted dApps and the added page under its host name.
        assertTrue(phone.texts().toString(), phone.texts().containsAll(Arrays.asList("Gold Swap", "Gold Vault", "news.example.com")));

        GridView grid = (GridView) phone.find("gv");
        // A long press puts the grid into delete mode.
        phone.hold("Gold Swap");
        // Child 0 is a whitelisted entry and shows no delete mark. The page the user added, at
        // child 2, does show one.
        assertFalse(grid.getChildAt(0).findViewById(R.id.iv_delect).isShown());
        View mark = grid.getChildAt(2).findViewById(R.id.iv_delect);
        assertTrue(mark.isShown());
        mark.performClick();
        phone.settle(1500);
        // Deleting the mark sends deleteFavorites, and its reply code must be 00000 before the
        // entry leaves the grid.
        assertEquals("00000", server.lastExchange("browser/deleteFavorites").retCode());
        assertFalse(phone.texts().toString(), phone.texts().contains("news.example.com"));
        // Done leaves delete mode with the whitelisted entries still in place.
        phone.tap("Done");
        assertTrue(phone.texts().containsAll(Arrays.asList("Gold Swap", "Gold Vault")));
    }

    @Test
    public void pageLeftOpenShowsAgainAfterADeclinedPageIsClosed() throws Exception {
        openBrowser();
        // A first page stays open on the news site while a second tab goes to the dApp.
        open("https://news.example.com/today");
        phone.tap("iv_more");
        phone.tap("ll_my_table");
        phone.tap("New tab");
        phone.tap("Gold Vault");
        phone.js("clickLogin", null);
        phone.tap("tv_agree");
        // Declining closes only the dApp's tab; the news page must still be listed and show its
        // address when picked.
        phone.tap("tv_no_agreen");

        phone.tap("iv_more");
        phone.tap("Pages");
        phone.tap("news.example.com");
        assertEquals("https://news.example.com/today", phone.webUrl());
    }
}
