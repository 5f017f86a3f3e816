/*
 * Shows the page at WebSite.goldPayH5Site in a WebView and sends the token that page produces to
 * the server. getData reads an optional checkToken, and initPageView binds the views and loads the
 * page, or shows a retry layout when offline. The page's script calls the login4Mobile bridge, and
 * postMessage forwards its string to bindGoldPay. bindGoldPay posts to the bind endpoint when
 * checkToken is empty, or to the change endpoint with checkToken added. A successful response
 * stores the returned goldpayName on the cached user and closes activities through
 * CloseActivityHelper.
 */
package com.ixvovex.goldgoldgold.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.NetWorkHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BindGoldPayActivity extends NewBaseActivity implements HttpRequestListener {

    WebView goldPayWebView;
    LinearLayout onWebLayout;
    private static final String BIND_GP_TAG = "bind_gold_pay_tag";
    private static final String CHANGE_BIND_GP_TAG = "change_bind_gold_pay_tag";
    private ProgressBar pg1;
    /**
     * Empty means a first-time bind. Any other value selects the change request and is sent along
     * with it.
     */
    String checkToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_bind_gold_pay, 0, "", getString(R.string.gold_pay_bind_text), "", 0));
        // A non-null bundle means the activity is being recreated. Instead of rebuilding it, this
        // finishes it, restarts the task at StartActivity and ends the process.
        if (savedInstanceState != null) {
            finish();
            startActivity(Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent()));
            System.exit(0);
        }
    }

    @Override
    protected void getData() {
        // A missing extra becomes "", so checkToken is never null and the equals check in
        // bindGoldPay cannot throw.
        checkToken = getIntent().getStringExtra("checkToken") == null ? "" : getIntent().getStringExtra("checkToken");
    }

    @Override
    public void initPageView() {
        goldPayWebView = (WebView) findViewById(R.id.goldPayWebView);
        onWebLayout = (LinearLayout) findViewById(R.id.onWebLayout);
        pg1 = (ProgressBar) findViewById(R.id.progressBar1);
        webViewLoadHtml();
    }

    public void webViewLoadHtml() {
        // Without a connection the page is never loaded and onWebLayout is shown in its place.
        // onRetry re-runs this whole method.
        if (NetWorkHelper.isNetworkConnected(this.getApplicationContext())) {
            goldPayWebView.setVisibility(View.VISIBLE);
            onWebLayout.setVisibility(View.GONE);
            String nowLanguage = AppHelper.getChangeLanguage(this.getApplicationContext());

            // The current language from AppHelper is passed as the locale query parameter, giving
            // goldPayH5Site + "?locale=" + that value.
            goldPayWebView.loadUrl(WebSite.goldPayH5Site + "?locale=" + nowLanguage);
            goldPayWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

            //解決加載html時第三方應用ending
            goldPayWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true in both branches means the WebView never navigates on its
                    // own. Same-host http(s) links are reloaded here, and every other link is
                    // handed to another app. The catch covers a link that no installed app can
                    // open.
                    if (isGoldPayPage(url)) {
                        view.loadUrl(url);
                    } else {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
            });
            WebSettings webset = goldPayWebView.getSettings();
            //java调用js，设置是否支持javascript，始终设置为true
            webset.setJavaScriptEnabled(true);
            // The page's script reaches JsInterAction through the name "login4Mobile", so renaming
            // it here requires the same change in the page.
            goldPayWebView.addJavascriptInterface(new JsInterAction(), "login4Mobile");
            webset.setAllowFileAccess(true);
            webset.setJavaScriptCanOpenWindowsAutomatically(true);

            goldPayWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult jsResult) {
                    return super.onJsAlert(view, url, message, jsResult);
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // The bar is hidden only when loading reaches 100. Any smaller value shows it
                    // with that percentage.
                    if (newProgress == 100) {
                        pg1.setVisibility(View.GONE);
                    } else {
                        pg1.setVisibility(View.VISIBLE);
                        pg1.setProgress(newProgress);
                    }
                }
            });
        } else {
            goldPayWebView.setVisibility(View.GONE);
            onWebLayout.setVisibility(View.VISIBLE);
        }
    }

    private static boolean isGoldPayPage(String url) {
        if (url == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(WebSite.goldPayH5Site);
        String scheme = target.getScheme();
        return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))
                && target.getHost() != null
                && target.getHost().equalsIgnoreCase(base.getHost());
    }

    public class JsInterAction {
        @JavascriptInterface
        public void postMessage(String str) {
            bindGoldPay(str);
        }

        @JavascriptInterface
        public void postURL(final String str) {
            //载入超链接，使用Uri解析
            Uri uri = Uri.parse(str);
            //用Action_View 调用Android phone的应用，显示超链接内容
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    @Override
    public void httpRequestSuccess(JSONObject jo, Map<Object, Object> params, String tag) {
        // Both the bind and change requests end here, and tag is not checked. The new name is read
        // from the response's "user" object.
        UserBean.getUserBean().getUser().setGoldpayName(jo.optJSONObject("user").optString("goldpayName"));
        CloseActivityHelper.closeActivity(BindGoldPayActivity.this.getApplicationContext());
    }

    @Override
    public void httpRequestFail(VolleyError volleyError, String tag) {

    }

    /**
     * The token from the page is always sent as goldpayToken. Which request is made depends only
     * on checkToken, and each request uses its own tag and the current session token in its URL.
     */
    private void bindGoldPay(String goldpayToken) {
        Map<Object, Object> map = new HashMap<>();

        map.put("goldpayToken", goldpayToken);

        if (checkToken.equals("")) {
            WebHelper.post(tagList, BindGoldPayActivity.this, this, map, WebSite.getBindGoldpay(UserBean.getUserBean().getSessionToken()), BIND_GP_TAG);
        } else {
            map.put("checkToken", checkToken);
            WebHelper.post(tagList, BindGoldPayActivity.this, this, map, WebSite.getChangeGoldpay(UserBean.getUserBean().getSessionToken()), CHANGE_BIND_GP_TAG);

        }
    }

    /**
     * Retrying repeats the connectivity check, so the page loads only once a network is available.
     */
    public void onRetry(View v) {
        webViewLoadHtml();
    }
}
