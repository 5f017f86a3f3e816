/*
 * Opens a wallet's deposit page from the home list and checks the address the app builds for it
 * and each bridge call the page can make. These are user info, a chain address passed on by
 * EventBus, a PDF, the phone-change path, an expired login, opening the browser, and a scanned
 * address checked by the server. openDepositPage sets a pay password, logs in and taps through to
 * BlankActivity, which hosts the page; every test starts there.
 */
package com.ixvovex.goldgoldgold.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;


import com.ixvovex.goldgoldgold.JobTest;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.bean.WalletAdressBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;


import stubhost.Start;

/** A wallet's deposit page (H5): the address the app builds and what the page asks of the app. */
public class DepositH5JobTest extends JobTest {

    private static final String ADDRESS = "0x52908400098527886E0F7030069857D2E4169EE7";

    /** Hears what the page hands to the app's send screens. */
    public static class AddressListener {
        /**
         * Holds the last address heard; it stays null until an event arrives.
         */
        String address;

        @Subscribe
        public void onEvent(WalletAdressBean bean) {
            address = bean.getAddress();
        }
    }

    private void openDepositPage() throws Exception {
        server.store().setPayPassword(demoUserId(), "135790");
        logIn(false, Start.PASSWORD);
        phone.tap("USDC：0");
        phone.tap("Top up");
        assertEquals("BlankActivity", screen());
    }

    @Test
    public void depositPageGetsTheTokenAndItsBridgeReachesTheApp() throws Exception {
        openDepositPage();
        String token = UserBean.getUserBean().getSessionToken();
        // The session token follows the locale, and currency comes out as the literal text null in
        // this flow.
        assertEquals(server.h5Url() + "/dapp/#/usdc_in?local=en_US&token=" + token + "&notchScreen=1&currency=null", phone.webUrl());

        phone.js("getUserInfo", null);
        assertTrue(phone.webUrl(), phone.webUrl().startsWith("javascript:userInfoCallBack(")
                && phone.webUrl().contains("\"token\":\"" + token + "\"") && phone.webUrl().contains("\"phone\":\"" + Start.PHONE + "\"")
                && phone.webUrl().contains("\"name\":\"Demo User\"") && phone.webUrl().contains("\"userId\":\"" + demoUserId() + "\""));

        // The listener is registered only around the one bridge call, so it hears only the event
        // that call posts, and it is unregistered before the check.
        AddressListener listener = new AddressListener();
        EventBus.getDefault().register(listener);
        phone.js("getChainAddress", "{\"address\":\"" + ADDRESS + "\"}");
        EventBus.getDefault().unregister(listener);
        assertEquals(ADDRESS, listener.address);

        // A pdf request opens PdfDateActivity with the same url as its extra.
        phone.js("pdf", "{\"url\":\"" + server.h5Url() + "/terms.pdf\"}");
        assertEquals("PdfDateActivity", screen());
        assertEquals(server.h5Url() + "/terms.pdf", phone.top().getIntent().getStringExtra("url"));
        phone.back();

        // setPhone goes through CheckPayCodeActivity with the path changePhone.
        phone.js("setPhone", null);
        assertEquals("CheckPayCodeActivity", screen());
        assertEquals("changePhone", phone.top().getIntent().getStringExtra("path"));
        phone.back();

        // Clearing the log makes the next loginGesture exchange the one caused by loginExpired,
        // not the one from the login at the start.
        server.clearLog();
        phone.js("loginExpired", null);
        assertEquals("00000", server.lastExchange("loginGesture").retCode());
        assertEquals("MainMActivity", screen());
    }

    @Test
    public void depositPageOpensTheBrowserForItsOwnSiteOnly() throws Exception {
        openDepositPage();
        assertTrue(openBrowser("https://example.org/a").contains("(outside the app: Intent { act=android.intent.action.VIEW"));
        WebView wb = (WebView) phone.find("wb");
        // After the web view is told of a load from another site, openBrowser prints nothing.
        shadowOf(wb).getWebViewClient().shouldOverrideUrlLoading(wb, "https://other.example/");
        assertEquals("", openBrowser("https://example.org/b"));
    }

    @Test
    public void scannedAddressIsCheckedBeforeThePageGetsIt() throws Exception {
        openDepositPage();
        phone.js("h5scan", null);
        assertEquals("ScanQRCodeActivity", screen());
        // For text that is not an address, validAddress answers 06019; the page stays, and its
        // scan callback is never loaded.
        phone.scan(qr("not an address"));
        assertEquals("BlankActivity", screen());
        assertEquals("06019", server.lastExchange("validAddress").retCode());
        assertTrue(phone.webUrl(), !phone.webUrl().contains("h5scanCallback"));

        phone.js("h5scan", null);
        // The ethereum: prefix is dropped, and the callback result holds just the address.
        phone.scan(qr("ethereum:" + ADDRESS));
        assertEquals("BlankActivity", screen());
        assertTrue(phone.webUrl(), phone.webUrl().startsWith("javascript:h5scanCallback(") && phone.webUrl().contains("\"result\":\"" + ADDRESS + "\""));
    }

}
