/*
 * Seeds records of several types straight into the server store and opens each from a wallet's
 * history, to check that its type picks the detail screen and that the screen shows the stored
 * figures. In addRecord the last argument decides the sign: true rows show as "+", false rows as
 * "-". open and shows wrap tap-and-check so that a failure names the row or text at fault.
 */
package com.ixvovex.goldgoldgold.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvovex.goldgoldgold.home.activity.EgpDetailsActivity;
import com.ixvovex.goldgoldgold.home.activity.GrDetailsActivity;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.List;

import stubhost.Start;
import stubserver.Store;

/** A record's detail page, chosen by its type, with the stored figures; history with the same counterparty. */
public class RecordDetailJobTest extends RecordsTest {

    private void open(String row, String page) {
        phone.tap(row);
        // The row text is the failure message, so a wrong screen says which record led there.
        assertEquals(row, page, screen());
    }

    private void shows(String... texts) {
        List<String> shown = phone.texts();
        for (String t : texts) {
            assertTrue(t + " in " + shown, shown.contains(t));
        }
    }

    @Test
    public void eachRecordOpensTheDetailPageOfItsType() throws Exception {
        Store st = server.store();
        int demo = demoUserId();
        transfer(secondUserId(), demo, "EGP", "40", "0");
        // A type 1 record with currencyIn and amountIn4String is shown as a swap from GP into GR.
        Store.Record swap = st.addRecord(demo, st.newTransferId(), 1, "EGP", new BigDecimal("101"), false);
        swap.fee = new BigDecimal("1");
        swap.extra.put("currencyIn", "VIP");
        swap.extra.put("amountIn4String", "1.2738");
        st.addRecord(demo, st.newTransferId(), 7, "EGP", new BigDecimal("50"), true);
        st.addRecord(demo, st.newTransferId(), 25, "EGP", new BigDecimal("10"), false);
        logIn();
        phone.tap("GP：1,000");
        phone.tap("tv_tab_transaction");

        open("+40 GP", "TransferPage1Activity");
        shows("40 GP", "Second User", "8800010002");
        phone.back();
        open("-101 GP", "ExchangePageActivity");
        // The rate uses the amount minus the fee: 1.2738 / (101 − 1) = 0.012738 GR for 1 GP.
        shows("101 GP", "1.2738 GR", "1GP=0.012738 GR", "1 GP");
        phone.back();
        open("+50 GP", "PayPalPageActivity");
        shows("50 GP");
        phone.back();
        open("-10 GP", "NatDestoryDetailsActivity");
        shows("10 GP", "Completed");
        phone.back();

        // The swap shows in the GR wallet too, as the GR it brought in.
        phone.back();
        phone.tap("GR：12.5");
        phone.tap("tv_tab_transaction");
        open("+1.2738 GR", "ExchangePageActivity");
    }

    @Test
    public void packagePurchaseOpensItsPageFromTheGpPage() throws Exception {
        Store st = server.store();
        int demo = demoUserId();
        // Four records share one transferId, and the page shows them as one package purchase: 300
        // GP out and three assets in.
        Store.Record gp = st.addRecord(demo, st.newTransferId(), 20, "EGP", new BigDecimal("300"), false);
        gp.fee = new BigDecimal("3");
        st.addRecord(demo, gp.transferId, 20, "VIP", new BigDecimal("1.2"), true);
        st.addRecord(demo, gp.transferId, 20, "BTC", new BigDecimal("0.0016"), true);
        st.addRecord(demo, gp.transferId, 20, "ETH", new BigDecimal("0.032"), true);
        logIn();
        openOlderWalletPage(EgpDetailsActivity.class, "eGP", "1000");
        open("-300 GP", "ExchangePagePakeageActivity");
        shows("300 GP", "1.2 GR", "0.0016 BTC", "0.032 ETH", "1 GP=0.004 GR", "3 GP");
    }

    @Test
    public void transferDetailAddsTheContactOpensTheVoucherAndTheHistoryWithTheSameUser() throws Exception {
        Store st = server.store();
        int demo = demoUserId();
        // The third user is a second counterparty, whose transfer must stay out of the history
        // with the second user.
        Store.User third = st.registerUser(Start.AREA_CODE, "13700000003", "", Start.PASSWORD, "Third User");
        transfer(secondUserId(), demo, "EGP", "40", "0");
        // The 0.5 fee is not part of the 15 shown as Out in the history below.
        transfer(demo, secondUserId(), "EGP", "15", "0.5");
        transfer(demo, third.userId, "EGP", "7", "0");
        Store.Record topUp = st.addRecord(demo, st.newTransferId(), 5, "EGP", new BigDecimal("30"), true);
        // The voucher URL set here must reach the PDF screen unchanged.
        topUp.extra.put("pdfVoucherUrl", server.baseUrl() + "h5/voucher.pdf");
        logIn();
        phone.tap("GP：1,000");
        phone.tap("tv_tab_transaction");

        open("+40 GP", "TransferPage1Activity");
        phone.tap("Add contact");
        // Adding the contact sends the counterparty's phone number, not a user id.
        assertEquals(Start.PHONE2, server.lastExchange("user/addFriend").params.get("userPhone").getAsString());

        phone.tap("tv_zz_record");
        assertEquals("OtherTransferActivity", screen());
        // The history holds only transfers with the second user: one in, one out, and none of the
        // 7 GP to the third user.
        shows("In: 40 (1 transactions)", "Out: 15 (1 transactions)", "-15 GP", "+40 GP");
        assertTrue(!phone.texts().contains("-7 GP"));
        phone.back();
        phone.back();

        open("+30 GP", "TransferPage1Activity");
        phone.tap("pdf_tv");
        assertEquals("PdfDateActivity", screen());
        assertEquals(topUp.extra.get("pdfVoucherUrl"), phone.top().getIntent().getStringExtra("url"));
    }

    /**
     * A type 1 record in VIP alone opens the swap page from the older GR wallet page.
     */
    @Test
    public void swapRecordOpensItsPageFromTheOlderGrPage() throws Exception {
        Store st = server.store();
        st.addRecord(demoUserId(), st.newTransferId(), 1, "VIP", new BigDecimal("1.2738"), true);
        logIn();
        openOlderWalletPage(GrDetailsActivity.class, "VIP", "12.5");
        open("+1.2738 GR", "ExchangePageActivity");
    }
}
