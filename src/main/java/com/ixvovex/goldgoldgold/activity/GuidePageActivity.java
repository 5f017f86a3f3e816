/*
 * Shows a bundled HTML guide in a web view and enters the app once the page reports that it is
 * done. onCreate records the running app version, and initPageView then loads the asset page. Half
 * a second later, a handler passes the H5 language into the page by calling its getLocal function.
 * Only asset URLs load inside the view, and other links open externally. A postMessage call
 * containing "finish" opens EntryActivity and closes the guide.
 */
package com.ixvovex.goldgoldgold.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.start.activity.EntryActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;

public class GuidePageActivity extends NewBaseActivity{

    WebView goldPayWebView;
    private SharedPreferences myAgreementSharedPreferences;
    private SharedPreferences.Editor myAgreementEditor;
    SharedPreferences startSp;
    SharedPreferences.Editor startEd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState,R.layout.activity_guide_page,0,"","","",0));
        // On recreation from saved state, the screen finishes, restarts the task at StartActivity
        // and ends the process instead of restoring the guide.
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            startActivity(Intent.makeRestartActivityTask(intent.getComponent()));
            System.exit(0);
        }
        // Writes the running app version as "versionNum" into the "fistInstall" preferences each
        // time the guide is created.
        startSp = getSharedPreferences("fistInstall", MODE_PRIVATE);
        startEd = startSp.edit();
        startEd.putString("versionNum", AppHelper.getVersion(getApplicationContext()));
        startEd.commit();
    }

    @Override
    public void initPageView() {
        goldPayWebView = (WebView) findViewById(R.id.goldPayWebView);

        webViewLoadHtml();
    }
    /**
     * Injects the language by loading a javascript: URL: a local value x becomes
     * javascript:getLocal('x'). The 500 ms delay set in webViewLoadHtml gives the asset page time
     * to define getLocal.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            String local = AppHelper.getH5Language(currentLanguage);
            goldPayWebView.loadUrl("javascript:getLocal('"+ local+"')");
            Log.d("H5URL", "javascript:getLocal('"+ local+"')");
        }
    };
    @SuppressWarnings("deprecation")
    public void webViewLoadHtml() {

        goldPayWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        goldPayWebView.setWebViewClient(new WebViewClient() {
            // Always returns true, so asset URLs are loaded explicitly and all others go to
            // openExternally.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isAssetUrl(url)) {
                    view.loadUrl(url);
                } else {
                    openExternally(url);
                }
                return true;
            }

        });

        WebSettings webSettings = goldPayWebView.getSettings();
        //JS交互必要
        webSettings.setJavaScriptEnabled(true);
        SharedPreferences sharedPreferences = getSharedPreferences("", MODE_PRIVATE);
        // A missing setting yields the default marker and size 24; any other stored value gives
        // 28.
        String text_size = sharedPreferences.getString("text_size","小");
        int size;
        if(text_size.equals("小")){
            size=24;
        }else{
            size=28;
        }
        webSettings.setDefaultFontSize(size);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The page reaches this object as postMessage.postMessage(text).
        goldPayWebView.addJavascriptInterface(new JsInterAction(), "postMessage");
        goldPayWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        goldPayWebView.loadUrl("file:///android_asset/guide.html");
        // The language call is scheduled after the page load starts, so each retry also sends the
        // language again.
        mHandler.sendEmptyMessageDelayed(0,500);
    }

    private boolean isAssetUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        String path = target.getPath();
        return "file".equalsIgnoreCase(target.getScheme())
                && path != null && path.startsWith("/android_asset/") && !path.contains("..");
    }

    private void openExternally(String url) {
        if (url == null) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public class JsInterAction {
        @JavascriptInterface
        public void postMessage(String name) {
            // Any message containing "finish" ends the guide; all other text is ignored.
            if (name.contains("finish")) {
                entryApp();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //加载错误点击重试
    public void onRetry(View view) {
        webViewLoadHtml();
    }

    /**
     * The guide finishes after starting EntryActivity, so Back does not return to it.
     */
    public void entryApp() {
        Intent intent = new Intent(this, EntryActivity.class);
        startActivity(intent);
        finish();
    }
}
