/*
 * Buys an asset package with GP. The GP left after the fee and each asset's gas is split between
 * GR, BTC and ETH by the package ratio param and converted at their prices. openPackagePage starts
 * the page with the store's GP balance, as the wallet row would. The tests check the figures on
 * the page, the balances after commit, and the four ledger records sharing one transfer id.
 * Changing the ratio and GR price in the store, or debiting GP behind the open page, covers the
 * other cases.
 */
package com.ixvovex.goldgoldgold.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixvovex.goldgoldgold.JobTest;
import com.ixvovex.goldgoldgold.home.activity.AllWalletActivity;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.List;

import stubhost.Start;
import stubserver.Store;

/** Buying an asset package (GR, BTC and ETH by the package ratio) with GP. */
public class AssetPackageJobTest extends JobTest {

    /** Opens the package page as the GP wallet's package row does, with the GP balance. */
    private void openPackagePage() {
        // The balance goes through the store's own formatting, so the page receives it as the app
        // would.
        phone.top().startActivity(new Intent(phone.top(), AllWalletActivity.class)
                .putExtra("amountOfG", server.store().format("EGP", server.store().balance(demoUserId(), "EGP"))));
        phone.settle(1000);
    }

    @Test
    public void packageTakesGpPaysTheAssetsAndWritesTheLedger() throws Exception {
        logIn(false, Start.PASSWORD);
        openPackagePage();
        assertEquals("AllWalletActivity", screen());
        phone.type("et_num_egp", "100");
        phone.settle(500);
        // fee 10 per mille = 1 GP, gas 0.5 + 2 + 1 GP, 95.5 GP split 5:3:2
        List<String> texts = phone.texts();
        // 47.75 GP bring 0.6082 GR; 28.65 / 60000 = 0.0004775 BTC; and 19.1 × 0.0003333333 =
        // 0.0063666660, cut to 0.00636666 ETH.
        assertTrue(texts.toString(), texts.containsAll(List.of("0.6082", "47.75 GP", "0.0004775", "28.65 GP", "0.00636666", "19.1 GP", "1 GP", "3.5 GP")));
        phone.tap("bt_confirm");
        phone.tap("tv_commit");
        assertTrue(phone.texts().toString(), phone.texts().contains("Exchange successful"));
        phone.tap("OK");

        Store store = server.store();
        int me = demoUserId();
        // compareTo ignores scale, so 900 and 900.00 both match.
        assertEquals(0, store.balance(me, "EGP").compareTo(new BigDecimal("900")));
        // 12.5 + 0.6082 = 13.1082 GR, and 0.02 + 0.0004775 = 0.0204775 BTC.
        assertEquals(0, store.balance(me, "VIP").compareTo(new BigDecimal("13.1082")));
        assertEquals(0, store.balance(me, "BTC").compareTo(new BigDecimal("0.0204775")));
        assertEquals(0, store.balance(me, "ETH").compareTo(new BigDecimal("0.00636666")));
        List<Store.Record> records = store.records(me);
        assertEquals(4, records.size());
        // The records come newest first, so the last of the four is the GP payment, which carries
        // the 1 GP fee.
        Store.Record paid = records.get(3);
        assertEquals(19, paid.transferType);
        assertEquals("EGP", paid.currency);
        assertEquals(0, paid.fee.compareTo(new BigDecimal("1")));
        // All four records share the payment's transfer id and carry the same order figures.
        for (Store.Record r : records) {
            assertEquals(paid.transferId, r.transferId);
            assertEquals("100.00", r.extra.get("gpAmount4String"));
            assertEquals("0.6082", r.extra.get("grAmount4String"));
            assertEquals("5:3:2", r.extra.get("packageRatio"));
        }
        assertEquals(21, records.get(0).transferType);
        // After OK the page closes back to the main screen.
        assertEquals("MainMActivity", screen());
    }

    @Test
    public void splitFollowsRatioAndPricesAndTooMuchGpIsRefused() throws Exception {
        server.store().params.put("exchange_egp_to_package_ratio", "1:1:0");
        server.store().setUsdPrice("VIP", "100");
        logIn(false, Start.PASSWORD);
        openPackagePage();
        phone.type("et_num_egp", "5");
        phone.tap("bt_confirm");
        // 5 GP is refused by the page itself.
        assertEquals("The amount is invalid.", phone.newToast());

        // fee 2 GP, gas 0.5 + 2 GP (no ETH), 195.5 GP halved between GR and BTC
        phone.type("et_num_egp", "200");
        phone.tap("bt_confirm");
        List<String> texts = phone.texts();
        // 97.75 GP at 100 USD a GR gives 0.9775 GR, and 97.75 / 60000 = 0.0016291666, cut to
        // 0.00162916 BTC.
        assertTrue(texts.toString(), texts.containsAll(List.of("0.9775", "0.00162916", "97.75 GP", "2.5 GP")));
        phone.tap("tv_close");

        // 500 GP are spent elsewhere while the page shows the balance it was opened with
        server.store().debit(demoUserId(), "EGP", new BigDecimal("500"));
        phone.type("et_num_egp", "900");
        phone.tap("bt_confirm");
        phone.tap("tv_commit");
        // 900 GP passes the page's check against the 1000 it was opened with, but the server, now
        // holding 500, refuses with 03001. Nothing is taken or recorded.
        assertEquals("Insufficient account balance.", phone.newToast());
        assertEquals("03001", server.lastExchange("exchangeGP2AssetPackageConfirm").retCode());
        assertEquals(0, server.store().balance(demoUserId(), "EGP").compareTo(new BigDecimal("500")));
        assertTrue(server.store().records(demoUserId()).isEmpty());
        phone.back();
        phone.back();
    }
}
