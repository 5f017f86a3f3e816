/*
 * Puts physical gold into custody using a delivery code that the stub GoldModule issues for a
 * number of grams, either scanned from a QR code or typed. Both paths end on the details screen,
 * confirmed with the pay password. The grams less the custody fee are then added to the 12.5 g GR
 * balance, and a used or unknown code is refused on the first screen.
 */
package com.ixvovex.goldgoldgold.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.ixvovex.goldgoldgold.user.activity.SaveGoldActivity;

import org.junit.Test;


import stubserver.GoldModule;

/**
 * Physical gold put into custody with its delivery code, typed or scanned. The custody
 * screen is opened directly: its only opener, Assets1Fragment, is not hosted by any screen.
 */
public class GoldCustodyJobTest extends GoldJobTest {

    /**
     * Called on the details screen; it also taps OK on the dialog that follows the commit.
     */
    private void confirmWithPayPassword() {
        assertEquals("SaveGoldDetailsActivity", screen());
        phone.type("et_pass", PAY_PASSWORD);
        phone.tap("bt_commit");
        phone.tap("OK");
    }

    @Test
    public void scannedDeliveryIsCreditedLessTheCustodyFee() throws Exception {
        logInWithGold(null, "0");
        String code = server.module(GoldModule.class).issueDeliveryCode("10");
        phone.launch(SaveGoldActivity.class);
        phone.tap("rightButton");
        assertEquals("ScanQRCodeActivity", screen());
        // 10 g less a 0.05 g fee credits 9.95 g, so 12.5 → 22.45.
        phone.scan(qr("delivery_code:" + code));
        assertTrue(phone.texts().toString(), phone.texts().containsAll(java.util.Arrays.asList(code, "10", "0.05", "9.95")));
        confirmWithPayPassword();
        assertEquals("22.45", balance("VIP"));
        assertEquals(7, server.store().records(demoUserId()).get(0).transferType);
    }

    @Test
    public void usedOrUnknownCodesAreRefused() throws Exception {
        logInWithGold(null, "0");
        String code = server.module(GoldModule.class).issueDeliveryCode("2");
        phone.launch(SaveGoldActivity.class);
        phone.type("et_num", code);
        phone.tap("bt_commit");
        confirmWithPayPassword();
        // 2 g less 0.01 g: 12.5 + 1.99 = 14.49.
        assertEquals("14.49", balance("VIP"));

        phone.launch(SaveGoldActivity.class);
        phone.type("et_num", code);
        phone.tap("bt_commit");
        // The same code again, and then an unknown one, are both refused on the entry screen, and
        // the balance stays 14.49.
        assertEquals("This action is not allowed in the current delivery status.", phone.newToast());
        phone.type("et_num", "00000000");
        phone.tap("bt_commit");
        assertEquals("The number is invalid.", phone.newToast());
        assertEquals("SaveGoldActivity", screen());
        assertEquals("14.49", balance("VIP"));
    }

}
