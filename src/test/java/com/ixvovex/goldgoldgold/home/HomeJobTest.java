/*
 * Checks the home screen against the server store. It covers the totals and gold equivalent before
 * and after a price change, the bulletin headline and unread count and where they lead, the
 * three-way value sort, the hidden BTC and ETH rows, and the popup with its folded state. Data is
 * set in the store before login or before refresh, which leaves for the gold price page and comes
 * back to reload the home. shown and find look only at views on screen, so a hidden view counts as
 * absent.
 */
package com.ixvovex.goldgoldgold.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.ixvovex.goldgoldgold.JobTest;

import org.junit.Test;

import java.io.File;
import java.util.List;

import stubhost.Start;

/** The home page's totals, wallet rows, bulletin headline, unread count, sorting and popup. */
public class HomeJobTest extends JobTest {

    @Test
    public void homeShowsTotalsHeadlineAndUnreadCountAndFollowsThePrices() throws Exception {
        // One bulletin and two messages, so the headline reads "Vault audit done" and the count
        // reads "2 unread".
        server.store().addBulletin("Vault audit done", "金库审计完成", "金庫審計完成", "TEXT", "", "", "");
        server.store().addMessage(demoUserId(), "EGP", "received 20", "", "");
        server.store().addMessage(demoUserId(), "VIP", "received 1", "", "");
        logIn(false, Start.PASSWORD);
        List<String> texts = phone.texts();
        assertTrue(texts.toString(), texts.contains("USD：3,181.25"));
        // 12.5 g at 78.50 USD gives 981.25.
        assertTrue(texts.toString(), texts.contains("GR：12.5") && texts.contains("Equivalent: USD 981.25"));
        assertTrue(texts.toString(), texts.contains("Vault audit done") && texts.contains("2 unread"));

        // After the rise, gold is worth 12.5 × 80.50 = 1,006.25, and the total grows by 25 from
        // the price plus 100 from the GP credit: 3,181.25 becomes 3,306.25. The profit shown as a
        // percentage is 25 / 3,181.25 ≈ 0.786%, which displays as (+0.79%).
        server.store().setUsdPrice("VIP", "80.50");
        server.store().credit(demoUserId(), "EGP", "100");
        refresh();
        texts = phone.texts();
        assertTrue(texts.toString(), texts.contains("USD：3,306.25") && texts.contains("Equivalent: USD 1,006.25"));
        // 12.5 g x 2 USD; the 100 GP received are no profit
        assertTrue(texts.toString(), texts.contains("+25") && texts.contains("(+0.79%)"));

        phone.tap("Vault audit done");
        assertEquals("SingleH5Activity", screen());
        // The bulletin opens SingleH5Activity on the article page with id 1.
        assertEquals(server.h5Url() + "/article/?id=1", phone.top().getIntent().getStringExtra("webAddress"));
        phone.back();
        phone.tap("2 unread");
        assertEquals("NoticeMessActivity", screen());
        phone.back();
        phone.settle(1000);
    }

    @Test
    public void valueSortGoesUpThenWalletOrderThenDown() throws Exception {
        logIn(false, Start.PASSWORD);
        // Each tap moves the sort on and sends its order: 1 lists values up (0, 981.25, 1,000 and
        // 1,200 USD), 0 returns to wallet order, and 2 lists values down.
        phone.tap("Value (USD)");
        assertEquals("1", server.lastExchange("getCurrentBalance").params.get("order").getAsString());
        assertOrder("MUP：0", "GR：12.5", "GP：1,000", "Bitcoin：0.02");
        phone.tap("Value (USD)");
        assertEquals("0", server.lastExchange("getCurrentBalance").params.get("order").getAsString());
        assertOrder("GR：12.5", "GP：1,000", "MUP：0", "Bitcoin：0.02");
        phone.tap("Value (USD)");
        assertEquals("2", server.lastExchange("getCurrentBalance").params.get("order").getAsString());
        assertOrder("Bitcoin：0.02", "GP：1,000", "GR：12.5", "MUP：0");
    }

    @Test
    public void btcAndEthRowsOpenTheirScreensWithTheirBalances() throws Exception {
        logIn(false, Start.PASSWORD);
        // the layout hides these rows, so they are clicked as views
        assertEquals("0.02000000 1200.00", openRow("ll_btc_into"));
        assertEquals("0.00000000 0.00", openRow("ll_eth_into"));
    }

    @Test
    public void popupShowsFoldsWhenClosedAndFollowsTheServersDisplayAndVersion() throws Exception {
        String image = new File("src/main/res/drawable-xxhdpi/star.png").toURI().toString();
        // A popup whose three images are one local file and whose target is /promo; tapping the
        // image opens that address.
        server.store().setPopup(image, image, image, server.h5Url() + "/promo", "0", true);
        logIn(false, Start.PASSWORD);
        assertNotNull(shown("iv_bg"));
        shown("iv_bg").performClick();
        phone.settle(1000);
        assertEquals(server.h5Url() + "/promo", phone.top().getIntent().getStringExtra("webAddress"));
        phone.back();
        phone.settle(2000);

        // Closing folds the popup: the image goes, and the ll_open tab stays on screen.
        phone.tap("Close");
        assertNull(shown("iv_bg"));
        assertNotNull(shown("ll_open"));

        // With no popup on the server, a refresh removes both the image and the folded tab.
        server.store().clearPopup();
        refresh();
        assertNull(shown("iv_bg"));
        assertNull(shown("ll_open"));
        assertNull(phone.find("Close"));

        // A new popup with a different target and a changed fifth argument shows in full again
        // after refresh, though the previous one was closed.
        server.store().setPopup(image, image, image, server.h5Url() + "/promo2", "1", true);
        refresh();
        assertNotNull(shown("iv_bg"));
        shown("iv_bg").performClick();
        phone.settle(1000);
        assertEquals(server.h5Url() + "/promo2", phone.top().getIntent().getStringExtra("webAddress"));
        phone.back();
        phone.settle(1000);
    }

    /** Leaves the home for the gold price page and comes back, which reloads the home's data. */
    private void refresh() {
        phone.tap("billLayout");
        phone.back();
        phone.settle(1000);
    }

    /** The amount and USD value that the row with that id name hands to the screen it opens. */
    private String openRow(String id) {
        // After the click and settle, the top screen is the one the row opened, so its intent
        // holds the row's amount and value.
        phone.top().findViewById(phone.top().getResources().getIdentifier(id, "id", phone.top().getPackageName())).performClick();
        phone.settle(1000);
        String extras = phone.top().getIntent().getStringExtra("amountOfG") + " " + phone.top().getIntent().getStringExtra("amountOfEG");
        phone.back();
        return extras;
    }

    private void assertOrder(String... rows) {
        List<String> texts = phone.texts();
        // Compares each neighbouring pair by first position in the screen texts; a missing later
        // row gives -1 and fails the check.
        for (int i = 1; i < rows.length; i++) {
            assertTrue(texts.toString(), texts.indexOf(rows[i - 1]) < texts.indexOf(rows[i]));
        }
    }

    /** The shown view with that id name in the top screen, or null. */
    private View shown(String id) {
        // Resolves the id name at run time, then searches from the window's decor view.
        int res = phone.top().getResources().getIdentifier(id, "id", phone.top().getPackageName());
        return find(phone.top().getWindow().getDecorView(), res);
    }

    private static View find(View v, int id) {
        // A view that is not shown ends the search of its branch, so children of a hidden group
        // are never returned.
        if (!v.isShown()) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            // The search is depth-first in child order, and the first match wins.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
