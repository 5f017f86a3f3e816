/*
 * Opens order search from the GP wallet's history and checks that an order number finds only its
 * own record, and that an unknown number shows the empty layout.
 */
package com.ixvovex.goldgoldgold.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

import stubserver.Store;

/** Search the wallet's records by order number. */
public class OrderSearchJobTest extends RecordsTest {

    private void search(String orderNo) {
        phone.type("et_order_number", orderNo);
        // Pressing enter starts the search, and the pause lets its request and list update finish.
        phone.enter("et_order_number");
        phone.settle(2000);
    }

    @Test
    public void anOrderNumberFindsItsRecordAndAnUnknownOneNothing() throws Exception {
        Store.Record[] found = transfer(secondUserId(), demoUserId(), "EGP", "40", "0");
        transfer(demoUserId(), secondUserId(), "EGP", "25", "0");
        logIn();
        phone.tap("GP：1,000");
        phone.tap("tv_tab_transaction");
        phone.tap("tv_transaction_arrow");
        phone.tap("Search by order no.");
        assertEquals("OrderSearchActivity", screen());

        // The transferId of the incoming 40 GP finds that record alone, and the outgoing 25 GP is
        // left out.
        search(found[1].transferId);
        assertTrue(phone.texts().toString(), phone.texts().contains("+40 GP"));
        assertFalse(phone.texts().contains("-25 GP"));
        phone.tap("+40 GP");
        assertEquals("TransferPage1Activity", screen());
        phone.back();

        // A number that matches no record shows noDataLayout and removes the earlier result.
        search("999999");
        assertTrue(phone.find("noDataLayout").isShown());
        assertFalse(phone.texts().contains("+40 GP"));
    }
}
