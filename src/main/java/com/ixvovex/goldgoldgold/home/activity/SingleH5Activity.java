/*
 * Hosts one web page in a WebView and connects it to the native app. The launching intent supplies
 * a title and an address. initPageView then either shows a PDF through a bundled asset viewer or
 * calls webViewLoadHtml, which appends language, session token and a notch flag before loading.
 * Pages talk back through JsInterAction: its JSON messages set the shared flags isFinish and
 * isHead, open other screens, start version checks or re-login, and get answers as JavaScript run
 * through loadUrl. File-upload requests wait in mUploadCallbackAboveL until headPortraitDialog,
 * takePhoto and onActivityResult deliver an image, while WebHelper replies reach
 * httpRequestSuccess, routed by tag.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.utils.DeviceConfigInternal;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.application.GoldgoldgoldApplication;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.AuthBean;
import com.ixvovex.goldgoldgold.bean.CloseBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.bean.VersionInfoBean;
import com.ixvovex.goldgoldgold.dialog.LoadDialog;
import com.ixvovex.goldgoldgold.dialog.UpdateYybDialog;
import com.ixvovex.goldgoldgold.help.AndroidDownloadManager;
import com.ixvovex.goldgoldgold.help.AndroidDownloadManagerListener;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.NetWorkHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.EntryActivity;
import com.ixvovex.goldgoldgold.start.activity.GestureLoginActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.PhotoUtils;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.user.activity.securitysetting.UpdatePayPassActivity;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the HttpRequestListener for its own WebHelper posts (the version check and the
 * handler-triggered login) and as the click listener for the image-source dialog buttons. title,
 * rightText, currentLanguage, tagList and mContext are not declared here and come from the
 * superclass.
 */
public class SingleH5Activity extends NewBaseActivity implements HttpRequestListener, View.OnClickListener {
    WebView goldPayWebView;
    LinearLayout onWebLayout;
    private ProgressBar pg1;
    private TextView title1;
    private RelativeLayout rl;
    private View v;
    /**
     * Filled from intent extras by getData. webAddress is then matched with equals and contains
     * throughout webViewLoadHtml, the click handlers and the message bridge, so it decides every
     * URL variant this screen builds.
     */
    String titleString = "";
    /**
     * Whether the header bar rl is shown when a page finishes loading. It starts true and only a
     * hideNavBar message turns it off, so the change shows at the next progress-100 event, not at
     * once.
     */
    private boolean isHead = true;
    String webAddress = "";
    /**
     * Chooses what the hardware back key does while the WebView has history: true closes the
     * activity, false hands control to the page's backCallBack. The backFn message sets it, and
     * onKeyDown resets it to true after each interception, so the page must send backFn again to
     * keep intercepting.
     */
    private Boolean isFinish = true;
    /**
     * Code put in place of the __LANG__ placeholder. The separate code from
     * AppHelper.getH5Language goes into the local query parameter, so one page can receive two
     * differently formatted language values.
     */
    private String language1;
    private Handler mHandler;
    /**
     * Tag that sends the version-check reply down the first branch of httpRequestSuccess; any
     * other tag is handled as a login reply.
     */
    private final static String CHECK_VERSION_TAG = "check_version_tag";
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;
    //获取文件读写权限
    private final static int STORAGE_PERMISSIONS_REQUEST_CODE = 0x00000004;
    private final static int WITHOUT_CAMERA_STORAGE_PERMISSIONS_REQUEST_CODE = 0x00000005;
    private final static int WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE = 0x00000006;
    private UserBean userBean;
    /**
     * time and isAutoLogin together limit goAutoRegister to one attempt per minute. time is the
     * start of the last attempt and isAutoLogin marks one in flight.
     */
    private long time;
    private boolean isAutoLogin;
    /**
     * The userV preferences cache the newest version number and update link from a version check.
     * The upgrade message and showUpdateDialog read updateLink back from here, so it is empty
     * until a check has stored one.
     */
    private SharedPreferences mySharedPreferencesV;
    private SharedPreferences.Editor myEditorV;
    private RxPermissions mRxPermissions;
    private Dialog mDialog;
    private ValueCallback<Uri> mUploadCallbackBelow;
    /**
     * Pending file-chooser callback from onShowFileChooser. It must be answered once, by
     * chooseAbove or the cancel button, and is nulled afterwards because the WebView waits for an
     * answer before it offers a new chooser.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;

    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    /**
     * Target of the last camera capture. chooseBelow and chooseAbove return it when the result
     * intent carries no Uri, and updatePhotos broadcasts it for media scanning.
     */
    private Uri imageUri;

    @Override
    public void onBack(View view) {
        // Header back button: steps back through WebView history and closes the activity only when
        // there is none. Unlike onKeyDown, this path ignores isFinish and never calls
        // backCallBack.
        if (goldPayWebView.canGoBack()) {
            goldPayWebView.goBack(); // goBack()表示返回WebView的上一页面
            return;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_single_h5, 0, "", "", "", 0));
        // A non-null state means the system recreated this activity after destroying it. The
        // restart task begins at StartActivity, and System.exit ends the process right after, so
        // nothing in this recreated instance runs past this block.
        if (savedInstanceState != null) {
            //被系统回收后重建时重启应用
            finish();
            startActivity(Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent()));
            System.exit(0);
        }

    }

    @Override
    public void getData() {
        // Extras are read with no defaults. A missing webAddress stays null, and the first
        // webAddress.equals in initPageView would then throw.
        titleString = getIntent().getStringExtra("title");
        webAddress = getIntent().getStringExtra("webAddress");
    }

    @Override
    public void initPageView() {
        title.setText(titleString);
        mHandler = new Handler();

        mySharedPreferencesV = getSharedPreferences("userV", MODE_PRIVATE);
        myEditorV = mySharedPreferencesV.edit();

        goldPayWebView = (WebView) findViewById(R.id.goldPayWebView);

        onWebLayout = findViewById(R.id.onWebLayout);
        pg1 = (ProgressBar) findViewById(R.id.progressBar1);
        title1 = (TextView) findViewById(R.id.title);
        rl = (RelativeLayout) findViewById(R.id.rl);
        v = (View) findViewById(R.id.v);
        // Computed before any URL is built; both preView and webViewLoadHtml use it for the
        // __LANG__ replacement.
        language1 = AppHelper.getH5Language1(currentLanguage);

        // For these two addresses the header starts hidden, but onProgressChanged in
        // webViewLoadHtml shows it again at 100 percent unless the page has sent hideNavBar first.
        if (webAddress.equals(WebSite.grToGpt) || webAddress.equals(WebSite.gpInto)) {
            rl.setVisibility(View.GONE);
        } else {
            rl.setVisibility(View.VISIBLE);
        }
        rightText = findViewById(R.id.rightText);
        // The record link opens a new instance of this activity on the matching record page, with
        // an empty title. webViewLoadHtml makes rightText visible only for these same two
        // addresses, and for any other address a click does nothing.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webAddress.equals(WebSite.remittanceH5Site)) {//汇款记录
                    startActivity(new Intent(SingleH5Activity.this, SingleH5Activity.class)
                            .putExtra("title", "")
                            .putExtra("webAddress", WebSite.extractRecordH5Site));
                } else if (webAddress.equals(WebSite.rechargeH5Site)) {
                    startActivity(new Intent(SingleH5Activity.this, SingleH5Activity.class)
                            .putExtra("title", "")
                            .putExtra("webAddress", WebSite.rechargeRecordH5Site));
                }
            }
        });

        // The PDF branch skips webViewLoadHtml completely, so a PDF page gets none of its
        // WebViewClient, its settings or the postMessage bridge. The extra view v and the other
        // status-bar style are used only here.
        if (isPdfByUrl(webAddress)) { //是否是pdf文件链接
            preView(webAddress);//pdf预览
            v.setVisibility(View.VISIBLE);
            StatusbarUtils.enableTranslucentStatusbar1(this);

        } else {
            v.setVisibility(View.GONE);
            webViewLoadHtml();  //加载H5页面
        }


    }

    /**
     * pdf预览
     */
    private void preView(String webAddress) {
        final LoadDialog loadDialog = new LoadDialog(this);
        loadDialog.show();
        goldPayWebView.loadUrl("file:///android_asset/index.html?" + webAddress.replace("__LANG__", language1));
        WebSettings settings = goldPayWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        goldPayWebView.getSettings().setBuiltInZoomControls(true);
        goldPayWebView.getSettings().setSupportZoom(true);
        goldPayWebView.getSettings().setDisplayZoomControls(false);
        goldPayWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                //页面加载完毕
                if (newProgress == 100) {
                    //加载完毕时 隐藏进度对话框
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadDialog.dismiss();
                        }
                    }, 1500);
                }
            }
        });
    }

    /**
     * pdf下载
     */
    private void download(String webAddress) {
        // Starts an AndroidDownloadManager for the given address. The listener only logs on
        // prepare and on failure; progress and success are ignored, so the UI shows nothing while
        // the download runs.
        new AndroidDownloadManager(SingleH5Activity.this, webAddress)
                .setListener(new AndroidDownloadManagerListener() {

                    @Override
                    public void onPrepare() {
                        Log.e("", "onFai99999999led");

                    }

                    @Override
                    public void onFailed(Throwable e) {
                        Log.e("", "onFailed",e);

                    }

                    @Override
                    public void onDowning(int progress) {

                    }

                    @Override
                    public void onSuccess(String filePath, String fileName) {



                    }
                })
                .download();
    }

    /**
     * 判断是否是pdf文件的 url 链接
     */
    public static boolean isPdfByUrl(String url) {
        // Case-insensitive suffix test on the whole string. "a/B.PDF" is true, but "a/b.pdf?x=1"
        // is false because the query follows the extension. A null url throws.
        return url.toLowerCase().endsWith(".pdf");
    }

    private void addShareIntent(String url) {
        // Shares the URL as plain text with the language appended using &, so the input should
        // already hold a query: "p?id=3" becomes "p?id=3&local=<code>". The text and subject
        // extras carry the same string, and the system chooser lets the user pick the target app.
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share_intent.setType("text/plain");//分享内容的类型
        share_intent.putExtra(Intent.EXTRA_TEXT, url + "&local=" + AppHelper.getH5Language(currentLanguage));//添加分享内容
        share_intent.putExtra(Intent.EXTRA_SUBJECT, url + "&local=" + AppHelper.getH5Language(currentLanguage));
        share_intent = Intent.createChooser(share_intent, "分享");
        startActivity(share_intent);
    }

    public void webViewLoadHtml() {
        // Builds the final URL by testing webAddress against WebSite constants in a fixed order,
        // then installs the cache mode, WebViewClient, settings, JavaScript bridge and
        // WebChromeClient. With no network it only swaps in onWebLayout, and onRetry calls it
        // again.
        if (NetWorkHelper.isNetworkConnected(getApplicationContext())) {
            goldPayWebView.setVisibility(View.VISIBLE);
            onWebLayout.setVisibility(View.GONE);
            String local = AppHelper.getH5Language(currentLanguage);
            String sessionToken = UserBean.getUserBean().getSessionToken();
            // Addresses with a __LANG__ placeholder win over every equals test below, and the
            // token key here is token. Example: "a/__LANG__/p.html" with language1 "en" becomes
            // "a/en/p.html?token=T". On a device with no detected notch it then gets
            // "&notchScreen=1".
            if (webAddress.contains("__LANG__")) {
                String webAddress1;
                if (webAddress.contains("?")) {
                    webAddress1 = webAddress.replace("__LANG__", language1) + "&token=" + UserBean.getUserBean().getSessionToken();
                } else {
                    webAddress1 = webAddress.replace("__LANG__", language1) + "?token=" + UserBean.getUserBean().getSessionToken();
                }
                // A non-empty reverify extra replaces the page-specific parameters with
                // reverify=true. Without that extra, only the about page also gets version and
                // agreement type.
                if (TextUtils.isEmpty(getIntent().getStringExtra("reverify"))) {
                    if (webAddress.equals(WebSite.aboutH5)) {
                        // User type 10 gives agreement=business, any other type gives
                        // agreement=user. With a notch the local parameter is left out and
                        // notchScreen=0 is sent; without one, local is added and notchScreen=1 is
                        // sent.
                        if (UserBean.getUserBean().getUser().getUserType() == 10) { //商家
                            if (hasNotchScreen(this)) {
                                goldPayWebView.loadUrl(webAddress1 + "&version=" + AppHelper.getVersion(getApplicationContext()) + "&agreement=business&notchScreen=0");
                            } else {
                                goldPayWebView.loadUrl(webAddress1 + "&local=" + local + "&version=" + AppHelper.getVersion(getApplicationContext()) + "&agreement=business&notchScreen=1");
                            }
                        } else {//个人
                            if (hasNotchScreen(this)) {
                                goldPayWebView.loadUrl(webAddress1 + "&version=" + AppHelper.getVersion(getApplicationContext()) + "&agreement=user&notchScreen=0");
                            } else {
                                goldPayWebView.loadUrl(webAddress1 + "&local=" + local + "&version=" + AppHelper.getVersion(getApplicationContext()) + "&agreement=user&notchScreen=1");
                            }
                        }
                    } else {
                        if (hasNotchScreen(this)) {
                            goldPayWebView.loadUrl(webAddress1 + "&notchScreen=0");
                        } else {
                            goldPayWebView.loadUrl(webAddress1 + "&notchScreen=1");
                        }
                    }
                } else {
                    if (hasNotchScreen(this)) {
                        goldPayWebView.loadUrl(webAddress1 + "&reverify=true" + "&notchScreen=0");
                    } else {
                        goldPayWebView.loadUrl(webAddress1 + "&reverify=true" + "&notchScreen=1");
                    }
                }

            } else if (webAddress.equals(WebSite.aboutH5)) {
                if (UserBean.getUserBean().getUser().getUserType() == 10) { //商家
                    goldPayWebView.loadUrl(webAddress + "?local=" + local + "&version=" + AppHelper.getVersion(getApplicationContext()) + "&agreement=business");
                } else {
                    goldPayWebView.loadUrl(webAddress + "?local=" + local + "&version=" + AppHelper.getVersion(getApplicationContext()) + "&agreement=user");
                }
            } else if (webAddress.equals(WebSite.buyGoldH5)) {
                goldPayWebView.loadUrl(webAddress + "?local=" + local + "&sessionToken=" + UserBean.getUserBean().getSessionToken());
            } else if (webAddress.equals(WebSite.kycSt)) {   //kyc
                if (hasNotchScreen(this)) {
                    goldPayWebView.loadUrl(webAddress + "?local=" + local + "&sessionToken=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=0");
                } else {
                    goldPayWebView.loadUrl(webAddress + "?local=" + local + "&sessionToken=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=1");
                }
            } else if (webAddress.equals(WebSite.kycPost)) {   //kyc
                if (TextUtils.isEmpty(getIntent().getStringExtra("reverify"))) {//第一次提交
                    goldPayWebView.loadUrl(webAddress + "?local=" + local + "&sessionToken=" + UserBean.getUserBean().getSessionToken());
                } else {   //重新提交
                    goldPayWebView.loadUrl(webAddress + "?local=" + local + "&sessionToken=" + UserBean.getUserBean().getSessionToken() + "&reverify=true");
                }
            } else if (webAddress.equals(WebSite.kycCompany)) {   //kyc
                goldPayWebView.loadUrl(webAddress + "?local=" + local + "&sessionToken=" + UserBean.getUserBean().getSessionToken());
            } else if (webAddress.equals(WebSite.businessAgreementH5Site)) {   //商家协议
                goldPayWebView.loadUrl(webAddress + "?local=" + local + "&sessionToken=" + UserBean.getUserBean().getSessionToken());
            } else if (webAddress.equals(WebSite.agreementH5)) {   //用户协议
                goldPayWebView.loadUrl(webAddress + "?local=" + local + "&sessionToken=" + UserBean.getUserBean().getSessionToken());
            } else if (webAddress.equals(WebSite.goldPointH5)) {
                goldPayWebView.loadUrl(webAddress + "?local=" + local + "&token=" + UserBean.getUserBean().getSessionToken());
            } else if (webAddress.equals(WebSite.grToGpt)) {
                String sessionToken1 = UserBean.getUserBean().getSessionToken();
                if (hasNotchScreen(this)) {
                    goldPayWebView.loadUrl(webAddress + "?local=" + local + "&sessionToken=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=0");
                } else {
                    goldPayWebView.loadUrl(webAddress + "?local=" + local + "&sessionToken=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=1");
                }
            } else if (webAddress.equals(WebSite.gpInto)) {
                if (hasNotchScreen(this)) {
                    goldPayWebView.loadUrl(webAddress + "?local=" + local + "&sessionToken=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=0");
                } else {
                    goldPayWebView.loadUrl(webAddress + "?local=" + local + "&sessionToken=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=1");
                }
            } else if (webAddress.equals(WebSite.remittanceH5Site)) {  //汇款报文
                rightText.setVisibility(View.VISIBLE);
                rightText.setText(getString(R.string.record));
                // Only the exact string "0" gives type=0. Any other value, including a missing
                // typeWhish extra, gives type=1.
                String type = getIntent().getStringExtra("typeWhish");
                if ("0".equals(type)) {
                    goldPayWebView.loadUrl(webAddress + "?local=" + local + "&token=" + UserBean.getUserBean().getSessionToken() + "&type=0");
                } else {
                    goldPayWebView.loadUrl(webAddress + "?local=" + local + "&token=" + UserBean.getUserBean().getSessionToken() + "&type=1");
                }
            } else if (webAddress.equals(WebSite.rechargeH5Site)) {  //充值报文
                rightText.setVisibility(View.VISIBLE);
                rightText.setText(getString(R.string.record1));
                goldPayWebView.loadUrl(webAddress + "?local=" + local + "&token=" + UserBean.getUserBean().getSessionToken());
            } else if (webAddress.equals(WebSite.level)) {  //会员页面
                // The quota extra is joined in as is; if it is missing, string concatenation puts
                // the literal text null into the URL.
                goldPayWebView.loadUrl(webAddress + "?local=" + local + "&token=" + UserBean.getUserBean().getSessionToken() + "&quota=" + getIntent().getStringExtra("quota"));
            } else if (webAddress.equals(WebSite.rechargeRecordH5Site)) {  //充值记录
                goldPayWebView.loadUrl(webAddress + "?local=" + local + "&token=" + UserBean.getUserBean().getSessionToken());
            } else if (webAddress.equals(WebSite.extractRecordH5Site)) {  //提取记录
                goldPayWebView.loadUrl(webAddress + "?local=" + local + "&token=" + UserBean.getUserBean().getSessionToken());
            } else if (webAddress.equals(WebSite.wrH5)) {
                // These two constants are joined with &, so they must already hold a query. Only
                // the language is added, with no token and no notch flag.
                goldPayWebView.loadUrl(webAddress + "&local=" + local);
            } else if (webAddress.equals(WebSite.gooleH5)) { //谷歌验证
                goldPayWebView.loadUrl(webAddress + "&local=" + local);
            } else if (webAddress.contains(WebSite.h5Site)) {
                if (webAddress.contains("?")) {
                    goldPayWebView.loadUrl(webAddress + "&local=" + local);
                } else {
                    if (hasNotchScreen(this)) {
                        goldPayWebView.loadUrl(webAddress + "?local=" + local + "&token=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=0");
                    } else {
                        goldPayWebView.loadUrl(webAddress + "?local=" + local + "&token=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=1");
                    }

                }
            } else {
                // Every other address gets local, token and the notch flag, with & or ? chosen by
                // whether a query is already present.
                if (webAddress.contains("?")) {
                    if (hasNotchScreen(this)) {
                        goldPayWebView.loadUrl(webAddress + "&local=" + local + "&token=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=0");
                    } else {
                        goldPayWebView.loadUrl(webAddress + "&local=" + local + "&token=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=1");
                    }

                } else {
                    if (hasNotchScreen(this)) {
                        goldPayWebView.loadUrl(webAddress + "?local=" + local + "&token=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=0");
                    } else {
                        goldPayWebView.loadUrl(webAddress + "?local=" + local + "&token=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=1");
                    }
                }
            }

            // LOAD_DEFAULT uses cached content when HTTP caching rules allow it and the network
            // otherwise.
            goldPayWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            goldPayWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    String host = Uri.parse(url).getHost();
                    if (host != null && !host.equalsIgnoreCase(Uri.parse(webAddress).getHost())) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                    view.loadUrl(url);
                    return true;
                }

                // 把 assets/ 路径的请求改为读取本地资源
                @Override
                public WebResourceResponse shouldInterceptRequest(final WebView view, String url) {
                    WebResourceResponse response = null;
                    if (url.contains("assets/")) {
                        String assetUrlPath = url.replaceFirst("^http.*assets/", "");
                        try {
                            InputStream open_my = getApplicationContext().getAssets().open(assetUrlPath);
                            String contentType = assetUrlPath.endsWith("css") ? "text/css" : "text/javascript";
                            response = new WebResourceResponse(contentType, "UTF-8", open_my);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return response;
                }
            });


            // JavaScript, DOM storage and script-opened windows are enabled for the loaded page.
            // Text zoom is fixed at 100 so the system font size does not rescale the page.
            goldPayWebView.getSettings().setJavaScriptEnabled(true);
            goldPayWebView.getSettings().setAllowFileAccess(true);
            goldPayWebView.getSettings().
                    setDomStorageEnabled(true);
            goldPayWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // The object is exposed as the global postMessage, so the page calls
            // postMessage.postMessage(jsonString) to reach JsInterAction.postMessage.
            goldPayWebView.addJavascriptInterface(
                    new JsInterAction(), "postMessage");
            goldPayWebView.getSettings().setTextZoom(100);
            goldPayWebView.setWebChromeClient(new WebChromeClient() {
                // For Android < 3.0
                public void openFileChooser(ValueCallback<Uri> valueCallback) {
                    // On these older chooser entry points the callback is answered at once with
                    // null, so no file is ever picked there.
                    valueCallback.onReceiveValue(null);
                }

                // For 3.0 <= Android < 4.1
                public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String captrue) {
                    Log.e("WangJ", "运行方法 openFileChooser-3 (acceptType: " + acceptType + "; capture: " + captrue + ")");
                    openFileChooser(valueCallback);
                }


                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    Log.e("WangJ", "运行方法 onShowFileChooser");
                    // Only stores the callback and returns true, which promises the WebView an
                    // answer later. No picker opens here; the page must send obtainPermissions to
                    // show headPortraitDialog, whose result or cancel answers this callback.
                    mUploadCallbackAboveL = filePathCallback;
                    return true;
                }

                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }


                @Override
                public void onProgressChanged(WebView view, int newProgress) {

                    // At 100 percent the header visibility follows isHead, the progress bar hides
                    // and the translucent status bar is applied. Below 100 the bar shows the
                    // current value.
                    if (100 == newProgress) {
                        if (isHead) {
                            rl.setVisibility(View.VISIBLE);
                        } else {
                            rl.setVisibility(View.GONE);
                        }
                        pg1.setVisibility(View.GONE);
                        StatusbarUtils.enableTranslucentStatusbar(SingleH5Activity.this);
                    } else {
                        pg1.setVisibility(View.VISIBLE);
                        pg1.setProgress(newProgress);
                    }
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // A title that is part of the current URL is skipped, so a URL-like
                    // placeholder title does not replace the header text; a null title is ignored
                    // as well.
                    if (title == null) return;
                    if (view.getUrl().contains(title)) return;
                    title1.setText(title);
                }
            });
        } else {
            // Offline, the WebView is hidden and the retry layout shown. No client or bridge is
            // installed until a later call finds a connection.
            goldPayWebView.setVisibility(View.GONE);
            onWebLayout.setVisibility(View.VISIBLE);
        }
    }

    public static boolean hasNotchScreen(Activity activity) {
        // Any one positive check counts as a notch, tested left to right with short-circuit.
        // getInt gives 0 on other manufacturers or on error, so only a property value of exactly 1
        // counts, and each helper turns its own failure into false.
        return getInt("ro.miui.notch", activity) == 1 || hasNotchInHuawei(activity) || hasNotchInVivo(activity) || hasNotchInOppo(activity) || hasNotchInXiaomi(activity);
    }

    public static boolean hasNotchInHuawei(Context context) {
        // Loads a vendor utility class through reflection and calls its static no-argument method;
        // the class object is passed as the receiver, which is ignored for a static call. A
        // missing class or method is logged, and the result is false.
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public boolean hasNotchByReflection() {
        // Reads the ro.boot.notch system property through the hidden SystemProperties.get. Only
        // the exact string "1" gives true; a missing property or any reflection error gives false.
        try {
            Class<?> systemPropertyClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertyClass.getDeclaredMethod("get", String.class);
            getMethod.setAccessible(true);
            String ret = (String) getMethod.invoke(systemPropertyClass, "ro.boot.notch");

            if (ret != null) {
                if (ret.equals("1")) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    private void autoObtainCameraPermission() {
        // Asks for one permission at a time, camera first, then storage. Each request returns
        // through onRequestPermissionsResult, and only a call with both granted and mounted
        // storage reaches the camera.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE);
        } else {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        WITHOUT_CAMERA_STORAGE_PERMISSIONS_REQUEST_CODE);
            } else {

                if (hasSdcard()) {
                    // The file Uri is overwritten at once. Only the FileProvider content Uri
                    // reaches the camera app, and its authority string must match a provider
                    // declared in the manifest.
                    imageUri = Uri.fromFile(fileUri);
                    //通过FileProvider创建一个content类型的Uri
                    imageUri = FileProvider.getUriForFile(mContext, "com.ixvovex.goldgoldgold", fileUri);

                    PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);

                }
            }
        }
    }

    //检查是否有SD卡
    public static boolean hasSdcard() {
        // True only for MEDIA_MOUNTED; a read-only mount or removed storage gives false.
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    public void onClick(View v) {
        // Handles the three buttons of headPortraitDialog. Album picks use REQUEST_CODE, so they
        // end in onActivityResult like the chooser from takePhoto. Cancel answers the pending
        // upload with null so the page can ask again.
        switch (v.getId()) {
            case R.id.take_photo:
                takePhoto();
                break;
            case R.id.select_from_album:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE);
                break;
            case R.id.cancel:
                mDialog.dismiss();
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                }
                break;
            default:
                break;

        }
    }

    /**
     * Fixed path in the external storage root, so each capture through autoObtainCameraPermission
     * overwrites the same photo.jpg. It is set up when the activity is created.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");

    public void onRetry(View view) {
        // Retry handler that runs webViewLoadHtml again, which rechecks connectivity before
        // loading.
        webViewLoadHtml();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //WebView可后退时，由H5决定直接关闭还是回调backCallBack
        if ((keyCode == KeyEvent.KEYCODE_BACK) && goldPayWebView.canGoBack()) {
            // Only applies when the WebView has history. Any address containing recharge.html
            // closes at once and ignores isFinish; elsewhere isFinish picks between closing and
            // calling the page's backCallBack.
            if (webAddress.contains("recharge.html")) {
                finish();
            } else {
                if (isFinish) {
                    finish();
                } else {
                    // Reset before calling the page, so a second back press closes the screen
                    // unless the page sends backFn with a value other than Yes again.
                    isFinish = true;
                    goldPayWebView.loadUrl("javascript:backCallBack()");
                }
            }
            return true;
        }
        // With no WebView history, the key falls through to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> map, String tag) {
        // Dispatches on the request tag. The version check parses a VersionInfoBean; every other
        // tag is treated as a login reply, such as the "login_tag" post from handler message 0.
        if (CHECK_VERSION_TAG.equals(tag)) {
            VersionInfoBean versionInfoBean = new Gson().fromJson(jsonObject.toString(), VersionInfoBean.class);
            // Codes 20001 to 20003 store the version number and update link in userV. Only 20002
            // and 20003 go on to the dialog: a reply with 20001 is saved but shows nothing.
            if (versionInfoBean.getRetCode().equals("20001") || versionInfoBean.getRetCode().equals("20002")
                    || versionInfoBean.getRetCode().equals("20003")) {

                myEditorV.putString("newVesion", versionInfoBean.getVersionInfo().getVersionNum()); //检查到的新版本号
                myEditorV.putString("updateLink", versionInfoBean.getVersionInfo().getUpdateLink()); //更新地址
                myEditorV.commit();
            }
            if (jsonObject.optString("retCode").equals("20002") || jsonObject.optString("retCode").equals("20003")) {
                myEditorV.putString("newVesion", versionInfoBean.getVersionInfo().getVersionNum());
                myEditorV.putString("updateLink", versionInfoBean.getVersionInfo().getUpdateLink());
                myEditorV.commit();
                // Must-update is cleared on the bean before showUpdateDialog, so the dialog gets
                // the non-forced variant for both codes.
                versionInfoBean.getVersionInfo().setMustUpdated(false);
                showUpdateDialog(versionInfoBean);
            }
        } else {
            // On success ("00000") the reply updates the UserBean singleton, writes the user
            // fields and isLogin to the "user" preferences and the portrait to
            // "headPortraitGesture", then passes the data to the page's userInfoCallBack.
            if (jsonObject.optString("retCode").equals("00000")) {
                SharedPreferences.Editor editor = getSharedPreferences("user", MODE_PRIVATE).edit();
                SharedPreferences.Editor edit = getSharedPreferences("headPortraitGesture", MODE_PRIVATE).edit();
                userBean = new Gson().fromJson(jsonObject.toString(), UserBean.class);
                UserBean.getUserBean().setSessionToken(userBean.getSessionToken());
                UserBean.getUserBean().setUser(userBean.getUser());
                editor.putString("areaCode", userBean.getUser().getAreaCode());
                editor.putString("userPhone", userBean.getUser().getPhone());
                editor.putString("loginToken", userBean.getLoginToken());
                editor.putString("sessionToken", userBean.getSessionToken());
                editor.putString("userName", userBean.getUser().getName());
                editor.putBoolean("isLogin", true);
                edit.putString("headPortraitGesture", userBean.getUser().getPortrait());
                editor.commit();
                edit.commit();
                // Posting to the WebView queues the JavaScript call on its thread; by the time it
                // runs, userBean already holds the new reply.
                goldPayWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        //此处执行Js代码
                        goldPayWebView.loadUrl("javascript:userInfoCallBack('\n" +
                                "{\n" +
                                " \"areaCode\":\"" + userBean.getUser().getAreaCode() + "\",\n" +
                                "\"phone\":\"" + userBean.getUser().getPhone() + "\",\n" +
                                "\"name\":\"" + userBean.getUser().getName() + "\",\n" +
                                "\"portrait\":\"" + userBean.getUser().getPortrait() + "\",\n" +
                                "\"sessionToken\":\"" + userBean.getSessionToken() + "\",\n" +
                                "\"userId\":\"" + userBean.getUser().getUserId() + "\"\n" +
                                "\n}')");
                    }
                });
            }
        }
    }

    @Override
    public void httpRequestFail(VolleyError volleyError, String tag) {

    }

    private void showUpdateDialog(final VersionInfoBean versionInfoBean) {
        // If the channel meta-data differs from the literal here, goUpdate is called straight away
        // with the stored link and no dialog. Otherwise an UpdateYybDialog offers the update, and
        // its cancel and dismiss hooks do nothing.
        if (!"YingYongBao".equals(getMetaDataValue(this, "NEW_LOTUS_CLUB_CHANNEL"))) {
            goUpdate(mySharedPreferencesV.getString("updateLink", ""));

        } else {//应用宝渠道弹出更新对话框
            final UpdateYybDialog updateDialog = new UpdateYybDialog(currentLanguage,SingleH5Activity.this, versionInfoBean, new UpdateYybDialog.OnConfirmListener() {
                @Override
                public void cancel() {

                }

                @Override
                public void gotoUpdate(VersionInfoBean versionInfoBean1) {
                    goUpdate(versionInfoBean1.getVersionInfo().getUpdateLink());
                }

                @Override
                public void onDismiss(VersionInfoBean versionInfoBean) {

                }
            });
            // The back key closes only the update dialog and consumes the event, so it does not
            // reach the activity; other keys pass through.
            updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        updateDialog.dismiss();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            updateDialog.show();

        }
    }

    public void checkVersion(Context context) {
        // Posts the app name, current version, channel name and platform 0. The reply comes back
        // to this activity's httpRequestSuccess under CHECK_VERSION_TAG.
        Map<Object, Object> map = new HashMap<>();
        map.put("appName", "Goldgoldgold");
        map.put("versionNum", AppHelper.getVersion(context));
        map.put("updateWay", AppHelper.getChannelName(context));
        map.put("platformType", 0);
        WebHelper.post(tagList, this, this, map, WebSite.getVersionInfo, CHECK_VERSION_TAG);
    }

    /**
     * 获取应用元数据
     */
    public static String getMetaDataValue(Context context, String name) {
        // Returns "" for a null context or name, a missing package, a missing metaData bundle or a
        // missing key. Bundle.getString also gives null for a non-string value, so numeric
        // meta-data reads as "" too.
        String value = "";
        if (context == null || name == null) {
            return value;
        }
        try {
            ApplicationInfo appInfo = context.getApplicationContext().getPackageManager()
                    .getApplicationInfo(context.getApplicationContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                Object obj = appInfo.metaData.getString(name);
                if (obj != null) {
                    value = obj.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Built on the main thread, so messages sent from the JavaScript bridge run here on the UI
     * thread. Message 0 logs in again with the stored loginToken; message 1 posts an AuthBean
     * event and closes the screen.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
                    Map<Object, Object> map = new HashMap<>();
                    map.put("loginToken", sharedPreferences.getString("loginToken", ""));
                    WebHelper.post(null, SingleH5Activity.this, SingleH5Activity.this, map, WebSite.loginSite, "login_tag");
                    break;
                case 1:
                    EventBus.getDefault().post(new AuthBean());
                    finish();
                    break;
                default:
                    break;
            }
        }
    };


    public void goAutoRegister() {
        // Throttled by the pending flag and a 60 000 ms window. With a first try at 0 s, a
        // loginExpired at 30 s is ignored, and one at 61 s runs again once the first has finished.
        // The gesture branch and the token branch share this gate.
        if (!isAutoLogin) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - time > 60 * 1000) {
                isAutoLogin = true;
                time = System.currentTimeMillis();
                SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
                SharedPreferences sharedPreferences1 = getSharedPreferences("languageSelect", MODE_PRIVATE);
                SharedPreferences isGesture = getSharedPreferences("isGesture", MODE_PRIVATE);
                Map<Object, Object> map = new HashMap<>();
                // With gesture login enabled, control goes to GestureLoginActivity and the flag is
                // cleared at once. time has already been updated, so another call within a minute
                // still returns early.
                if (isGesture.getBoolean("isGesture", false)) {
                    isAutoLogin = false;
                    startActivity(new Intent(SingleH5Activity.this, GestureLoginActivity.class));
                    return;
                }
                if (!TextUtils.isEmpty(sharedPreferences.getString("loginToken", ""))) {
                    map.put("loginToken", sharedPreferences.getString("loginToken", ""));
                    // The manufacturer is lowercased before comparison; for that one manufacturer
                    // the device id is the secure ANDROID_ID, and for all others it comes from
                    // AppHelper.getDeviceId.
                    boolean huawei = "huawei".equals(android.os.Build.MANUFACTURER.toLowerCase());
                    String android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
                    if (huawei) {
                        map.put("deviceId", android_id);
                    } else {
                        map.put("deviceId", AppHelper.getDeviceId());
                    }
                    map.put("deviceModel", AppHelper.getDeviceModel());
                    map.put("deviceSystem", AppHelper.getSystemVersion());
                    map.put("deviceName", AppHelper.getDeviceName(SingleH5Activity.this));

                    WebHelper.post(null, SingleH5Activity.this, new HttpRequestListener() {
                        @Override
                        public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> map, String tag) {
                            isAutoLogin = false;
                            // The flag is cleared before the code check, so any reply ends the
                            // attempt. Only "00000" updates the singleton and preferences and sets
                            // the application-wide autoLogin flag; opt returns null for a missing
                            // retCode, and the equals call would then throw.
                            if (jsonObject.opt("retCode").equals("00000")) {
                                SharedPreferences.Editor editor = getSharedPreferences("user", MODE_PRIVATE).edit();
                                UserBean userBean = new Gson().fromJson(jsonObject.toString(), UserBean.class);
                                UserBean.getUserBean().setSessionToken(userBean.getSessionToken());
                                UserBean.getUserBean().setUser(userBean.getUser());
                                editor.putString("areaCode", userBean.getUser().getAreaCode());
                                editor.putString("userPhone", userBean.getUser().getPhone());
                                editor.putString("loginToken", userBean.getLoginToken());
                                editor.putString("sessionToken", userBean.getSessionToken());
                                editor.commit();
                                GoldgoldgoldApplication.autoLogin = true;
                                if (UserBean.getUserBean().getUser().isTwoFactorAuthTip()) {
                                    // Started from DeviceConfigInternal.context rather than this
                                    // activity, so FLAG_ACTIVITY_NEW_TASK is added; it is needed
                                    // when the context is not an activity.
                                    DeviceConfigInternal.context.startActivity(new Intent(DeviceConfigInternal.context, LoginDobleActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                            }
                        }

                        @Override
                        public void httpRequestFail(VolleyError volleyError, String tag) {
                            // A network failure clears both the application flag and the local
                            // gate, so the next loginExpired can try again once the minute has
                            // passed.
                            GoldgoldgoldApplication.autoLogin = false;
                            isAutoLogin = false;
                        }
                    }, map, WebSite.loginGesture, "login1_tag");
                } else {
                    // With no stored loginToken, EntryActivity is opened and isAutoLogin is not
                    // cleared on this path.
                    DeviceConfigInternal.context.startActivity(new Intent(SingleH5Activity.this, EntryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        }
    }


    public class JsInterAction {
        /**
         * Runs on the WebView's JavaScript thread, not the UI thread, which is why the replies to
         * the page go through post and the authBackFn close goes through handler. The message is a
         * JSON object picked by its type field; unknown types are ignored, and malformed JSON or a
         * missing required field is only logged.
         */
        @JavascriptInterface
        public void postMessage(String msg) {

            try {
                JSONObject jsonObject = new JSONObject(msg);

                // Example: {"type":"backFn","content":"Yes"} lets the back key close the screen,
                // and any other content routes back presses to backCallBack. A missing content
                // field throws JSONException, which is caught below, leaving isFinish unchanged.
                if (jsonObject.optString("type").equals("backFn")) {
                    if ("Yes".equals(jsonObject.getString("content"))) {
                        isFinish = true;
                    } else {
                        isFinish = false;
                    }
                } else if (jsonObject.optString("type").equals("forgetPwd")) {//交易密码忘记密码
                    startActivity(new Intent(SingleH5Activity.this, UpdatePayPassActivity.class));
                } else if (jsonObject.optString("type").equals("authBackFn")) {
                    // Only acted on when this screen shows one of the two KYC addresses. The
                    // handler's message 1 then posts AuthBean and finishes on the main thread.
                    if (webAddress.equals(WebSite.kycPost) || webAddress.equals(WebSite.kycSt)) {
                        handler.sendEmptyMessage(1);
                    }
                } else if (jsonObject.optString("type").equals("h5Share")) {//分享功能
                    // content must be an object carrying h5url; if content is missing or not an
                    // object, getJSONObject throws and nothing is shared.
                    JSONObject jsonObject1 = jsonObject.getJSONObject("content");
                    String h5url = jsonObject1.optString("h5url");
                    addShareIntent(h5url);
                } else if (jsonObject.optString("type").equals("upgrade")) {//升级
                    // Outside the checked channel, the stored updateLink goes straight to
                    // goUpdate, and it may be empty if no check has run. Within that channel a new
                    // version check is posted, and its reply may open the dialog.
                    if (!"YingYongBao".equals(getMetaDataValue(SingleH5Activity.this, "NEW_LOTUS_CLUB_CHANNEL"))) {
                        goUpdate(mySharedPreferencesV.getString("updateLink", ""));
                    }else {
                        checkVersion(SingleH5Activity.this); //检测升级
                    }
                }else if (jsonObject.optString("type").equals("obtainPermissions")) {//获取 相机、相册权限
                    // Opens the camera/album dialog whose result answers the pending chooser
                    // callback from onShowFileChooser.
                    headPortraitDialog();
                }else if (jsonObject.optString("type").equals("closeWebview")) {
                    // Posts CloseBean on the EventBus before finishing, so subscribers elsewhere
                    // hear about the close.
                    EventBus.getDefault().post(new CloseBean());
                    finish();
                }else if (jsonObject.optString("type").equals("hideNavBar")) {
                    isHead = false;
                }else if (jsonObject.optString("type").equals("getUserInfo")) {
                    // The reply function is named by the callBack field. Its JSON is built by
                    // string concatenation into a single-quoted JavaScript string and run once the
                    // post reaches the WebView thread.
                    goldPayWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            //此处执行Js代码
                            goldPayWebView.loadUrl("javascript:" + jsonObject.optString("callBack") + "('\n" +
                                    "{\n" +
                                    " \"areaCode\":\"" + UserBean.getUserBean().getUser().getAreaCode() + "\",\n" +
                                    "\"phone\":\"" + UserBean.getUserBean().getUser().getPhone() + "\",\n" +
                                    "\"name\":\"" + UserBean.getUserBean().getUser().getName() + "\",\n" +
                                    "\"portrait\":\"" + UserBean.getUserBean().getUser().getPortrait() + "\",\n" +
                                    "\"userId\":\"" + UserBean.getUserBean().getUser().getUserId() + "\",\n" +
                                    "\"token\":\"" + UserBean.getUserBean().getSessionToken() + "\"\n" +
                                    "\n}')");
                        }
                    });
                }else if ("openBrowser".equals(jsonObject.optString("type"))) {//跳转系统浏览器
                    // An empty or missing content does nothing. Otherwise content is opened with
                    // ACTION_VIEW, and the system picks the handler.
                    if (!TextUtils.isEmpty(jsonObject.optString("content"))) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri uri = Uri.parse(jsonObject.optString("content"));
                        intent.setData(uri);
                        SingleH5Activity.this.startActivity(intent);
                    }
                }else if (jsonObject.optString("type").equals("pdf")) {
                    // content.url is passed to PdfDateActivity as the url extra; the local url
                    // variable holds the same value.
                    String url = jsonObject.getJSONObject("content").optString("url"); // 获取传的url
                    startActivity(new Intent(SingleH5Activity.this, PdfDateActivity.class)
                            .putExtra("url", jsonObject.getJSONObject("content").optString("url")));

                }else if (jsonObject.optString("type").equals("loginExpired")) {
                    // Expired sessions go to goAutoRegister, which applies the one-per-minute
                    // gate.
                    goAutoRegister();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Single request code shared by the album pick in onClick and the chooser from takePhoto;
     * onActivityResult treats both results the same way.
     */
    private int REQUEST_CODE = 1234;

    private void headPortraitDialog() {  //头像选择弹框
        // Builds a new dialog on each call and keeps it in mDialog for the cancel button. Its
        // three buttons route to this activity's onClick.
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View mView = layoutInflater.inflate(R.layout.dialog_head_portrait, null);
        mDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        mDialog.setContentView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = mDialog.getWindow();
        window.setWindowAnimations(R.style.anim_style);
        WindowManager.LayoutParams wl = window.getAttributes();

        wl.x = 0;
        // Full width and wrap-content height, with y set to the screen height, place the dialog at
        // the bottom of the screen; anim_style sets its animation.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mDialog.onWindowAttributesChanged(wl);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        mDialog.findViewById(R.id.take_photo).setOnClickListener(this);
        mDialog.findViewById(R.id.select_from_album).setOnClickListener(this);
        mDialog.findViewById(R.id.cancel).setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for REQUEST_CODE go to whichever upload callback is pending, the single-Uri one
        // first. With none pending a toast is shown; other request codes are ignored here.
        if (requestCode == REQUEST_CODE) {
            if (mUploadCallbackBelow != null) {
                chooseBelow(resultCode, data);
            } else if (mUploadCallbackAboveL != null) {
                chooseAbove(resultCode, data);
            } else {
                Toast.makeText(SingleH5Activity.this, "发生错误", Toast.LENGTH_SHORT).show();
            }
        }
    }


    public static int getInt(String key, Activity activity) {
        // Reads an integer system property through the hidden SystemProperties.getInt with default
        // 0, only on the manufacturer matched by isXiaomi. On other devices, or on any reflection
        // error, the result is 0.
        int result = 0;
        if (isXiaomi()) {
            try {
                ClassLoader classLoader = activity.getClassLoader();
                @SuppressWarnings("rawtypes")
                Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
                //参数类型
                @SuppressWarnings("rawtypes")
                Class[] paramTypes = new Class[2];
                paramTypes[0] = String.class;
                paramTypes[1] = int.class;
                Method getInt = SystemProperties.getMethod("getInt", paramTypes);
                //参数
                Object[] params = new Object[2];
                params[0] = new String(key);
                params[1] = new Integer(0);
                result = (int) getInt.invoke(SystemProperties, params);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static boolean hasNotchInXiaomi(Context context) {
        if (isXiaomi() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On the matched manufacturer with API 26 or higher, the result is true whenever the
            // platform's status_bar_height dimension exists and is positive; no cutout query is
            // made.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = 0;
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
            return statusBarHeight > 0;
        }
        return false;
    }

    /**
     * VIVO
     */
    public static boolean hasNotchInVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // Scans the vendor class's declared methods for isFeatureSupport, ignoring case, and
            // invokes the first match statically with the fixed argument. A missing class or
            // failed call is logged and gives false.
            Class mFtFeatureUtil = cl.loadClass("android.util.FtFeature");
            Method[] methods = mFtFeatureUtil.getDeclaredMethods();
            if (methods != null) {
                for (int i = 0; i < methods.length; i++) {
                    Method method = methods[i];
                    if (method != null) {
                        if (method.getName().equalsIgnoreCase("isFeatureSupport")) {
                            ret = (boolean) method.invoke(mFtFeatureUtil, 0x00000020);
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static boolean hasNotchInOppo(Context context) {
        // True only when the package manager reports this vendor feature string.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean isXiaomi() {
        // Exact, case-sensitive match of Build.MANUFACTURER. goAutoRegister instead lowercases
        // before its own manufacturer test.
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

    public static DisplayCutout isAndroidP(Activity activity) {
        // Despite its name, returns the DisplayCutout on API 28 and above, or null on older
        // versions or before the window has root insets.
        View decorView = activity.getWindow().getDecorView();
        if (decorView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets     windowInsets = decorView.getRootWindowInsets();
            if (windowInsets != null) {
                return windowInsets.getDisplayCutout();
            }
        }
        return null;
    }


    private void takePhoto() {
        // Three routes lead to one chooser. API 33 and above uses XXPermissions and opens the
        // chooser only when every requested permission is granted. Lower versions check camera and
        // storage directly, and fall back to a runtime request that ends in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 33) {
            if (!XXPermissions.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                // The set requested differs from the set tested just above: storage, camera and
                // the media-read permissions are asked for, while isGranted checks storage, camera
                // and audio recording.
                XXPermissions.with(this)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .permission(Manifest.permission.CAMERA)
                        .permission(Manifest.permission.READ_MEDIA_AUDIO)
                        .permission(Manifest.permission.READ_MEDIA_VIDEO)
                        .permission(Manifest.permission.READ_MEDIA_IMAGES)
                        .permission("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    // The gallery pick is the main intent and the camera capture
                                    // is added as an extra initial choice. The capture writes to
                                    // imageUri, which chooseBelow and chooseAbove return when no
                                    // Uri comes back.
                                    String PHOTO_DIR = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
                                    // hh is a 12-hour field, so a photo taken at 14:05:09 gets
                                    // 020509 after the date part. Two captures twelve hours apart
                                    // on the same day get the same name.
                                    String filename = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                                    imageUri = Uri.fromFile(new File(PHOTO_DIR + filename));//通过路径转换成Uri
                                    final Intent intents = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    final Intent intentFile = new Intent(Intent.ACTION_PICK,
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    intents.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                    Intent chooserInt = Intent.createChooser(intentFile, "Image Chooser");
                                    chooserInt.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{intents});
                                    startActivityForResult(chooserInt, REQUEST_CODE);
                                }
                            }
                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // Every way out of this dialog finishes the activity: opening the
                                // app's settings, the cancel button, or dismissing it.
                                new AlertDialog.Builder(SingleH5Activity.this)
                                        .setMessage(getString(R.string.permission_notice_album))
                                        .setPositiveButton(getString(R.string.set_permission), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                                intent.setData(uri);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }).setNegativeButton(
                                        getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        })
                                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                finish();
                                            }
                                        })
                                        .show();
                            }
                        });
            } else {
                String PHOTO_DIR = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
                String filename = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                imageUri = Uri.fromFile(new File(PHOTO_DIR + filename));//通过路径转换成Uri
                final Intent intents = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                final Intent intentFile = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intents.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                Intent chooserInt = Intent.createChooser(intentFile, "Image Chooser");
                chooserInt.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{intents});
                startActivityForResult(chooserInt, REQUEST_CODE);
            }
        } else {
            // Below API 33 both camera and storage must already be granted for the chooser to open
            // at once; otherwise both are requested under the code handled in
            // onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                String PHOTO_DIR = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
                String filename = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                imageUri = Uri.fromFile(new File(PHOTO_DIR + filename));//通过路径转换成Uri
                final Intent intents = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                final Intent intentFile = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intents.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                Intent chooserInt = Intent.createChooser(intentFile, "Image Chooser");
                chooserInt.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{intents});
                startActivityForResult(chooserInt, REQUEST_CODE);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE:
                // Only grantResults[0] is checked, the first permission in the request (camera in
                // both requests that use this code). A denied storage permission still opens the
                // chooser.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//允许权限，有调起相机拍照。
                    String PHOTO_DIR = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
                    String filename = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                    imageUri = Uri.fromFile(new File(PHOTO_DIR + filename));//通过路径转换成Uri
                    final Intent intents = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    final Intent intentFile = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intents.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    Intent ChooserInt = Intent.createChooser(intentFile, "Image Chooser");
                    ChooserInt.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{intents});
                    startActivityForResult(ChooserInt, REQUEST_CODE);

                } else {
                    // Same denial dialog as in takePhoto; each choice closes the activity.
                    new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.permission_notice_album))
                            .setPositiveButton(getString(R.string.set_permission), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                    finish();
                                }
                            }).setNegativeButton(
                            getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    finish();
                                }
                            })
                            .show();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 选择相册返回结果（单个Uri回调）
     */
    private void chooseBelow(int resultCode, Intent intent) {
        Log.e("WangJ", "返回调用方法--chooseBelow");
        // On RESULT_OK the media scan runs first, then the result Uri is returned, or imageUri
        // when the intent is null. Any other result code answers null, and the callback is always
        // cleared at the end.
        if (Activity.RESULT_OK == resultCode) {
            updatePhotos();
            if (intent != null) {
                Uri result = intent.getData();
                if (result != null) {
                    Log.e("WangJ", "系统返回URI：" + result.toString());
                    mUploadCallbackBelow.onReceiveValue(result);
                } else {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
            } else {
                Log.e("WangJ", "自定义结果：" + imageUri.toString());
                mUploadCallbackBelow.onReceiveValue(imageUri);
            }
        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }
        mUploadCallbackBelow = null;
    }

    /**
     * 选择相册返回结果（Uri数组回调）
     */
    private void chooseAbove(int resultCode, Intent data) {
        Log.e("WangJ", "返回调用方法--chooseAbove");
        // A Uri in the result intent wins. An intent without one falls back to imageUri, or null
        // if no capture set it, and a null intent returns imageUri in a one-element array.
        if (Activity.RESULT_OK == resultCode) {
            updatePhotos();
            if (data != null) {
                Uri result = data.getData();
                if (result != null) {
                    Uri[] results = new Uri[]{result};
                    Log.e("WangJ", "系统返回URI：" + results[0].toString());
                    mUploadCallbackAboveL.onReceiveValue(results);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(imageUri != null ? new Uri[]{imageUri} : null);
                }
            } else {
                Log.e("WangJ", "自定义结果：" + imageUri.toString());
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        mUploadCallbackAboveL = null;
    }

    /**
     * 更新图库
     */
    private void updatePhotos() {
        // 更新图库
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Broadcasts a media-scan request for imageUri so a captured photo shows up in the
        // gallery. It runs even when the result came from the gallery pick.
        intent.setData(imageUri);
        sendBroadcast(intent);
    }
}
