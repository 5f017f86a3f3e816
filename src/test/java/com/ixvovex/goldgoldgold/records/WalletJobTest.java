/*
 * Opens the GP wallet from the home page and checks its history: totals and counts, loading more
 * rows on scroll, and the filters by direction, month and day range. The filters are chosen in a
 * panel opened by tv_transaction_arrow and applied with tv_finish, and each filter shows up as a
 * parameter of the request checked afterwards. The last test opens the older GP page, whose swap
 * options follow server config switches.
 */
package com.ixvovex.goldgoldgold.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.home.activity.EgpDetailsActivity;

import org.junit.Test;

/** One wallet and its history (BzDetailsActivity, which the home page opens for every wallet). */
public class WalletJobTest extends RecordsTest {

    private int rows() {
        // Counts the adapter's rows rather than the visible views, so rows loaded off screen are
        // counted too.
        return ((ListView) phone.find("transferListView")).getAdapter().getCount();
    }

    @Test
    public void gpWalletShowsTotalsCountsAndMoreRowsOnScroll() throws Exception {
        for (int i = 1; i <= 21; i++) {
            // Incoming amounts 1 to 21 add up to 231 over 21 transactions.
            transfer(secondUserId(), demoUserId(), "EGP", String.valueOf(i), "0");
        }
        transfer(demoUserId(), secondUserId(), "EGP", "25", "0.5");
        // The BTC transfer belongs to another wallet and must not appear in the GP totals.
        transfer(demoUserId(), secondUserId(), "BTC", "0.001", "0");
        logIn();
        phone.tap("GP：1,000");
        assertEquals("BzDetailsActivity", screen());
        assertTrue(phone.texts().toString(), phone.texts().contains("GP/USD"));
        phone.tap("tv_tab_transaction");
        assertTrue(phone.texts().toString(), phone.texts().contains("In: 231 (21 transactions)"));
        assertTrue(phone.texts().contains("Out: 25 (1 transactions)"));
        assertTrue(phone.texts().contains("-25 GP"));
        // The first page holds 20 rows, so the 22 records need one more page.
        assertEquals(20, rows());

        ScrollView sc = (ScrollView) phone.find("sc");
        // The pull to load more works only at the bottom of the scroll view, so it is scrolled
        // down first.
        sc.fullScroll(View.FOCUS_DOWN);
        phone.settle(1000);
        View layout = phone.find("refreshLayout");
        drag(layout, layout.getWidth() / 2f, layout.getHeight() - 50, 100);
        // The second page adds the last two records, making 22, and is requested as currentPage 2.
        assertEquals(22, rows());
        assertEquals("2", server.lastExchange("exchange/getWalletSeqRecord").params.get("currentPage").getAsString());
    }

    @Test
    public void filtersByDirectionMonthAndDayRangeAndShowsAnEmptyMonth() throws Exception {
        transfer(secondUserId(), demoUserId(), "EGP", "40", "0");
        transfer(demoUserId(), secondUserId(), "EGP", "25", "0");
        logIn();
        phone.tap("GP：1,000");
        phone.tap("tv_tab_transaction");

        phone.tap("tv_transaction_arrow");
        phone.tap("tv_filter_income");
        phone.tap("tv_finish");
        assertTrue(phone.texts().toString(), phone.texts().contains("+40 GP"));
        assertFalse(phone.texts().contains("-25 GP"));
        // The income filter is sent as type 1, and only the incoming row stays.
        assertEquals("1", server.lastExchange("exchange/getWalletSeqRecord").params.get("type").getAsString());

        // The income filter tapped again is cleared; the range runs from the 1st to today.
        phone.tap("tv_transaction_arrow");
        phone.tap("tv_filter_income");
        phone.tap("tv_select_day");
        phone.tap("tv_finish");
        assertTrue(phone.texts().toString(), phone.texts().contains("-25 GP"));
        assertTrue(phone.texts().contains("+40 GP"));
        // A day range is sent as startTime, and it brings back rows in both directions.
        assertTrue(server.lastExchange("exchange/getWalletSeqRecord").params.has("startTime"));

        // The same month last year has no records: the year wheel moved one row up.
        phone.tap("tv_transaction_arrow");
        phone.tap("tv_select_month");
        View wheel = phone.find("wp_month_year");
        wheelUp(wheel);
        phone.tap("tv_finish");
        assertTrue(phone.find("noDataLayout").isShown());
        assertFalse(phone.texts().contains("+40 GP"));
    }

    private void wheelUp(View wheel) {
        // One fifth of the wheel's height is taken as one row, and the drag starts one row above
        // the middle.
        float row = wheel.getHeight() / 5f;
        drag(wheel, wheel.getWidth() / 2f, wheel.getHeight() / 2f - row, wheel.getHeight() / 2f - row);
    }

    /** The older GP page: its swap menu follows configParam's switches, and "Incoming" filters the history. */
    @Test
    public void olderGpPageFollowsTheSwitchesAndFilters() throws Exception {
        // Switch 1 shows the BTC swap option and switch 0 hides the ETH one, as the visibility
        // checks below confirm.
        server.store().params.put("exchange_egp_to_btc_open", "1");
        server.store().params.put("exchange_egp_to_eth_open", "0");
        transfer(secondUserId(), demoUserId(), "EGP", "40", "0");
        transfer(demoUserId(), secondUserId(), "EGP", "25", "0");
        logIn();
        openOlderWalletPage(EgpDetailsActivity.class, "eGP", "1000");
        assertTrue(phone.texts().toString(), phone.texts().contains("In: 40 (1 transactions)"));
        assertEquals(View.VISIBLE, phone.top().findViewById(R.id.ll_btc).getVisibility());
        assertEquals(View.GONE, phone.top().findViewById(R.id.ll_eth).getVisibility());

        // Opening the details shows only the incoming 40 GP, not the outgoing 25 GP.
        phone.tap("tv_into_details");
        assertTrue(phone.texts().contains("+40 GP"));
        assertFalse(phone.texts().contains("-25 GP"));
    }
}
