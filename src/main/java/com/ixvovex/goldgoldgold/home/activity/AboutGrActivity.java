package com.ixvovex.goldgoldgold.home.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.http.WebSite;

/**
 * The "About GP" page of the GR-to-chain exchange screens (their title bar's right button): the
 * H5 page WebSite.grH5 in a WebView under a title bar with a back button.
 */
public class AboutGrActivity extends NewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_about_gr, 0, "", "", "", 0));
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        WebView wb = findViewById(R.id.wb);
        wb.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links loading inside this WebView instead of handing them to
        // an outside browser.
        wb.setWebViewClient(new WebViewClient());
        wb.loadUrl(WebSite.grH5);
    }
}
