/*
 * Sets USD prices for VIP and HKD, opens the gold price list from the home page, then opens the
 * currency calculator from that list. It checks that each figure shown follows from those two
 * prices alone.
 */
package com.ixvovex.goldgoldgold.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvovex.goldgoldgold.JobTest;

import org.junit.Test;

import java.util.List;

import stubhost.Start;

/** The gold price in each currency, from the stand-in's prices, and on to the calculator that quotes them. */
public class GoldPriceJobTest extends JobTest {

    @Test
    public void goldPriceListFollowsThePricesAndOpensTheCalculator() throws Exception {
        server.store().setUsdPrice("VIP", "80.00");
        server.store().setUsdPrice("HKD", "0.125");
        logIn(false, Start.PASSWORD);
        phone.tap("billLayout");
        assertEquals("RealGoldPActivity", screen());
        // The list asks for middle rates against base VIP, the code behind the GR rows.
        assertEquals("VIP", server.lastExchange("getCurrencyInfoAndMiddleRate").params.get("base").getAsString());
        List<String> texts = phone.texts();
        // The HKD quote is the gram price divided by the HKD price: 80 / 0.125 = 640.
        assertTrue(texts.toString(), texts.contains("80.0000 USD") && texts.contains("640.0000 HKD"));
        assertTrue(texts.toString(), texts.indexOf("US Dollar") < texts.indexOf("Hong Kong Dollar"));
        phone.tap("tv_change_hl");
        assertEquals("ExchangeActivity", screen());
        // GR against US Dollar, quoted at the price list's 80 USD a gram
        phone.type("topMoneyInput", "250");
        // The pause gives the calculator time to work out the quote before the texts are read.
        phone.settle(1000);
        // The amount times the gram price gives the quote: 250 × 80 = 20000.
        assertTrue(phone.texts().toString(), phone.texts().contains("20000"));
        phone.back();
        phone.back();
        assertEquals("MainMActivity", screen());
    }
}
