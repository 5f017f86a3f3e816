/*
 * Sets a credit limit, used credit and a verified name on the server before logging in. It then
 * checks the Me tab's texts and that the level page receives the limit. The values are seeded
 * first because the tab reads them when it opens.
 */
package com.ixvovex.goldgoldgold.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvovex.goldgoldgold.JobTest;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.List;

import stubhost.Start;

/** The "me" tab shows the user, the verified name (userQRCode) and the credit figures. */
public class MeTabJobTest extends JobTest {

    @Test
    public void meTabShowsTheVerifiedNameAndTheCreditFiguresAndOpensTheLevelPage() throws Exception {
        server.store().setCreditLimit(demoUserId(), "5000");
        server.store().user(demoUserId()).usedCredit = new BigDecimal("1200.5");
        server.store().setKyc(demoUserId(), 2, "Zhang San", "A1234567", "");
        logIn(false, Start.PASSWORD);
        phone.tap("Me");
        List<String> texts = phone.texts();
        assertTrue(texts.toString(), texts.contains("Demo User"));
        assertTrue(texts.toString(), texts.contains("Zhang San"));
        assertTrue(texts.toString(), texts.contains("Account: " + server.store().user(demoUserId()).accountNumber));
        assertTrue(texts.toString(), texts.contains("Credit limit: 5,000 USD"));
        // 3,799.5 is the limit less the used credit: 5000 − 1200.5.
        assertTrue(texts.toString(), texts.contains("3,799.5"));
        assertTrue(texts.toString(), texts.contains("To repay: 1,200.5 USD"));
        phone.tap("tv_vip");
        assertEquals("SingleH5Activity", screen());
        // The level page gets the limit with two decimals, so 5000 arrives as 5000.00.
        assertTrue(phone.webUrl(), phone.webUrl().contains("quota=5000.00"));
    }
}
