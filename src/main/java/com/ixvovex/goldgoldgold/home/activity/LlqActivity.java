/*
 * An in-app browser screen. A WebView shows pages, the address field loads whatever is typed when
 * Enter is pressed, and toolbar buttons move back and forward through history or hand the current
 * URL to an external browser or a share sheet. Two panels trade places: ll_sc is shown while
 * nothing is being browsed and ll_llq_link once a page is opened, and each toggle hides one and
 * shows the other. Requests whose URL contains "assets/" are answered from the app's bundled
 * assets instead of the network. Page progress updates both the address text and the progress bar.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;

import java.io.InputStream;

public class LlqActivity extends NewBaseActivity implements View.OnClickListener {
    private WebView wb;
    private ImageView iv_return;
    private GridView gv;
    private ProgressBar progressBar1;
    private EditText et_search;
    private ImageView iv_more;
    /**
     * Drop-down menu opened by iv_more; most menu actions hide it again after they run.
     */
    private LinearLayout ll_more;
    private LinearLayout ll_share;
    private LinearLayout ll_llq;
    private LinearLayout ll_add_mine;
    private LinearLayout ll_my_mine;
    private LinearLayout ll_my_table;
    /**
     * Panel shown when not browsing; ll_llq_link is its counterpart and is shown while a page is
     * being browsed.
     */
    private LinearLayout ll_sc;
    private LinearLayout ll_llq_link;
    private ImageView iv_into;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_llq, 0, "", "", "", 0));
        // A non-null bundle means the system is recreating this screen, for example after the
        // process was killed. Instead of restoring it, the app is relaunched from StartActivity in
        // a fresh task, and System.exit ends the process so none of the setup below runs.
        if (savedInstanceState != null) {
            finish();
            Intent in = new Intent(LlqActivity.this, StartActivity.class);
            ComponentName cn = in.getComponent();
            in = Intent.makeRestartActivityTask(cn);//关键代码
            startActivity(in);
            System.exit(0);
        }
        iv_return = (ImageView) findViewById(R.id.iv_return);
        iv_into = (ImageView) findViewById(R.id.iv_into);
        et_search = (EditText) findViewById(R.id.et_search);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        gv = (GridView) findViewById(R.id.gv);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        wb = (WebView) findViewById(R.id.wb);
        ll_more = (LinearLayout) findViewById(R.id.ll_more);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        ll_add_mine = (LinearLayout) findViewById(R.id.ll_add_mine);
        ll_my_mine = (LinearLayout) findViewById(R.id.ll_my_mine);
        ll_my_table = (LinearLayout) findViewById(R.id.ll_my_table);
        ll_llq = (LinearLayout) findViewById(R.id.ll_llq);
        ll_sc = (LinearLayout) findViewById(R.id.ll_sc);
        ll_llq_link = (LinearLayout) findViewById(R.id.ll_llq_link);
        // Starting state: the non-browsing panel is visible and the link panel is hidden until a
        // URL is entered or iv_into is tapped.
        ll_llq_link.setVisibility(View.GONE);
        ll_sc.setVisibility(View.VISIBLE);
        iv_more.setOnClickListener(this);
        ll_more.setOnClickListener(this);
        iv_return.setOnClickListener(this);
        iv_into.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_add_mine.setOnClickListener(this);
        ll_my_mine.setOnClickListener(this);
        ll_my_table.setOnClickListener(this);
        ll_llq.setOnClickListener(this);
        getDate();
        // LOAD_DEFAULT reuses cached responses according to their HTTP cache headers.
        wb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {//在网页上打开链接时调用
                // Loading each tapped link in this same WebView keeps navigation inside the app
                // and builds the history that iv_return and iv_into walk through.
                view.loadUrl(url);
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // A null response lets WebView fetch from the network, so anything not served from
                // assets loads normally.
                WebResourceResponse response = null;
                if (url.contains("assets/")) {//当加载网页链接包含当前的字段时替换成你的资源文件路径
                    String asset = url.replaceFirst("^http.*assets/", "");//去掉链接中assets/及之前的部分
                    try {
                        InputStream localCopy = getApplicationContext().getAssets().open(asset);
                        String mimetype = "";//设置mimetype值为text/javascript 或 text/css
                        // Only names ending in "css" get text/css; every other asset is labelled
                        // text/javascript.
                        if (asset.endsWith("css")) {
                            mimetype = "text/css";
                        } else {
                            mimetype = "text/javascript";
                        }
                        response = new WebResourceResponse(mimetype, "UTF-8", localCopy);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return response;
            }
        });
        wb.getSettings().setJavaScriptEnabled(true);
        wb.getSettings().setAllowFileAccess(true);
        wb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wb.setWebChromeClient(new WebChromeClient() {
            //扩展浏览器上传文件
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                // Passing null completes the pending upload callback with no file, so the page is
                // not left waiting for a result.
                uploadMsg.onReceiveValue(null);
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                Log.e("WangJ", "运行方法 openFileChooser-3 (acceptType: " + acceptType + "; capture: " + capture + ")");
                openFileChooser(uploadFile);
            }

            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> uploadMsg,
                    FileChooserParams fileChooserParams) {
                Log.e("WangJ", "运行方法 onShowFileChooser");

                return true;
            }

            public boolean onJsAlert(WebView view, String url, String message,//在这个方法可以拦截住JS的代码，返回值为true的时候,js代码就不再执行了
                                     final JsResult result) {

                //此时你就可以拖截JS的alert,
                // 当要调用原生android时的对话框就可以执行result.cancel()和result.confirm()方法
                return super.onJsAlert(view, url, message, result);
            }

            public void onProgressChanged(final WebView view, int newProgress) {
                // Runs on every progress tick, so the address field follows redirects and in-page
                // navigation rather than only what was typed.
                et_search.setText(view.getUrl());
                // At 100 the bar is hidden; any lower value shows it again, so a new navigation
                // brings it back.
                if (newProgress == 100) {
                    progressBar1.setVisibility(View.GONE);
                } else {
                    progressBar1.setVisibility(View.VISIBLE);
                    progressBar1.setProgress(newProgress);
                }
            }

            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (title != null) {
                    if (!view.getUrl().contains(title)) {

                    }
                }
            }
        });
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {//如果是Enter键位
                    wb.loadUrl(et_search.getText().toString());//加载相应的Url
                    ll_sc.setVisibility(View.GONE);
                    ll_llq_link.setVisibility(View.VISIBLE);
                    // Returning true consumes Enter, so the EditText does not handle the key
                    // itself.
                    return true;
                }
                return false;
            }
        });
    }

    private void getDate() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_into:
                // The first tap only reveals the browsing panel; once it is showing, later taps
                // move forward in history when possible.
                if (ll_sc.getVisibility() == View.VISIBLE) {
                    ll_sc.setVisibility(View.GONE);
                    ll_llq_link.setVisibility(View.VISIBLE);
                } else {
                    if (wb.canGoForward()) {
                        wb.goForward();
                    }
                }
                ll_more.setVisibility(View.GONE);
                break;
            case R.id.iv_more:
                ll_more.setVisibility(View.VISIBLE);
                findViewById(R.id.rl).setVisibility(View.VISIBLE);
                break;
            case R.id.iv_return:
                // At the start of history this returns to the non-browsing panel instead of
                // leaving the activity.
                if (wb.canGoBack()) {
                    wb.goBack();//返回WebView的上一页面
                } else {
                    ll_llq_link.setVisibility(View.GONE);
                    ll_sc.setVisibility(View.VISIBLE);
                }
                ll_more.setVisibility(View.GONE);
                break;
            case R.id.ll_my_mine://我的收藏
                ll_llq_link.setVisibility(View.GONE);
                ll_sc.setVisibility(View.VISIBLE);
                ll_more.setVisibility(View.GONE);
                break;
            case R.id.ll_llq://通过其他应用链接打开此页
                // getUrl is null before any page loads; TextUtils.isEmpty covers both null and "".
                if (!TextUtils.isEmpty(wb.getUrl())) {
                    jumpUriToBrowser(this, wb.getUrl());
                }
                ll_more.setVisibility(View.GONE);

                break;
            case R.id.ll_share://分享
                if (!TextUtils.isEmpty(wb.getUrl())) {
                    Intent it = new Intent();
                    it.setAction(Intent.ACTION_SEND);
                    it.setType("text/plain");
                    // The URL is put only in EXTRA_SUBJECT, and the menu is not hidden on this
                    // path.
                    it.putExtra(Intent.EXTRA_SUBJECT, wb.getUrl());
                    startActivity(it);
                }
                break;
        }
    }

    /**
     * 跳转到手机浏览器
     */
    public static void jumpUriToBrowser(Context context, String uriString) {

        if (uriString.startsWith("www.")) {
            uriString = "http://" + uriString;//兼容不带http的
        }

        /**** 判断http和https */
        if (!uriString.startsWith("http://") && !uriString.startsWith("https://")) {
            Toast.makeText(context, "网址错误", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(uriString);
        intent.setData(uri);
        context.startActivity(intent);
    }
}
