/*
 * Drives the logged-in app from its home page into the asset page and checks figures the client
 * derives from server balances and USD prices. Each test seeds the server store before or between
 * screens. The order of credits, price changes and taps decides which amount counts as the
 * starting total and which counts as change or profit.
 */
package com.ixvovex.goldgoldgold.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvovex.goldgoldgold.JobTest;

import org.junit.Test;

import java.time.YearMonth;
import java.util.List;

import stubhost.Start;

/** Total assets, today's change, the trend and the profit calendar, from balances and prices. */
public class AssetsJobTest extends JobTest {

    @Test
    public void assetPageShowsTheChangeTheTrendAndTheProfit() throws Exception {
        // The extra 100 USD makes the first home total 3,281.25, and every later change and rate
        // on the asset page is measured against that base.
        server.store().credit(demoUserId(), "USD", "100");
        logIn(false, Start.PASSWORD);
        assertTrue(phone.texts().toString(), phone.texts().contains("USD：3,281.25"));
        // The price and the credit both change after login, so the home screen has not seen them,
        // and they show up only as movement on the asset page.
        server.store().setUsdPrice("VIP", "80.5004");
        server.store().credit(demoUserId(), "EGP", "100");
        phone.tap("ll_zc_zong");
        assertEquals("ZcZongActivity", screen());
        // Both rates divide by the first total: 125 / 3281.25 ≈ 3.81% for the change and 25 /
        // 3281.25 ≈ 0.76% for the profit.
        List<String> texts = phone.texts();
        // 3281.25 at the first look, as home totals it with the USD account; 100 GP received and
        // 12.5 g up by 2.0004 USD since (3406.255 cut to cents, as home cuts it)
        assertTrue(texts.toString(), texts.contains("USD：3,406.25") && texts.contains("+125") && texts.contains("(+3.81%)"));
        // only the price change is profit
        assertTrue(texts.toString(), texts.contains("Period profit: +25") && texts.contains("Period rate: +0.76%"));
        phone.tap("Trend");
        assertTrue(phone.texts().toString(), phone.texts().contains("+125 USD (+3.81%)"));
        phone.back();
    }

    @Test
    public void calendarSwitchesBetweenDaysAndMonthsAndMovesByPeriod() throws Exception {
        logIn(false, Start.PASSWORD);
        // The demo user holds 0.02 BTC, so the -20 profit below is that holding losing 1,000 USD a
        // coin at this price.
        server.store().setUsdPrice("BTC", "59000");
        phone.tap("ll_zc_zong");
        YearMonth now = YearMonth.now();
        // The day view asks for the whole current month, in the yyyy-MM form that
        // YearMonth.toString gives.
        assertEquals(now.toString(), server.lastExchange("listAssetChangesByDay").params.get("date").getAsString());
        assertTrue(phone.texts().toString(), phone.texts().contains("Period profit: -20"));

        phone.tap("Month");
        // The month view asks for the whole year, and the current month's loss carries into the
        // year's profit unchanged.
        assertEquals(String.valueOf(now.getYear()), server.lastExchange("listAssetChangesByMonth").params.get("year").getAsString());
        assertTrue(phone.texts().toString(), phone.texts().contains("Period profit: -20"));

        phone.tap("Day");
        // ‹ moves the day view back one month; that month has no changes, so the profit is 0 and
        // the rate has no base and shows as --.
        phone.tap("‹");
        assertEquals(now.minusMonths(1).toString(), server.lastExchange("listAssetChangesByDay").params.get("date").getAsString());
        assertTrue(phone.texts().toString(), phone.texts().contains("Period profit: 0") && phone.texts().contains("Period rate: --"));
        phone.back();
    }
}
