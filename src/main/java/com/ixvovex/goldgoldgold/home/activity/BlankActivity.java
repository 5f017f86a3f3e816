/*
 * Shows one web page or PDF whose address arrives in the launching intent, inside a single
 * WebView. A PDF goes through a bundled asset viewer page. Any other address gets language,
 * session token, notch flag and currency query parameters added before it loads. The page calls
 * back into the activity through a JavaScript bridge whose postMessage method dispatches on a
 * "type" field. That bridge can return stored user fields, close the screen, post bus events,
 * start scanning, open other screens or trigger a throttled automatic re-login. EventBus links it
 * to the rest of the app: registration in onCreate and removal in onDestroy, an ExchangeSetBean
 * reloads three fixed addresses, and a TransH5Bean result is checked over HTTP and passed to the
 * page through a JavaScript callback.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.umeng.socialize.utils.DeviceConfigInternal;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.ScanQRCodeActivity;
import com.ixvovex.goldgoldgold.application.GoldgoldgoldApplication;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.CloseBean;
import com.ixvovex.goldgoldgold.bean.ExchangeSetBean;
import com.ixvovex.goldgoldgold.bean.TransH5Bean;
import com.ixvovex.goldgoldgold.bean.TransferHttp;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.bean.WalletAdressBean;
import com.ixvovex.goldgoldgold.dialog.LoadDialog;
import com.ixvovex.goldgoldgold.dialog.SetPayPSWDialog;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.NetWorkHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.setting.SetPayCodeActivity;
import com.ixvovex.goldgoldgold.start.activity.EntryActivity;
import com.ixvovex.goldgoldgold.start.activity.GestureLoginActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.user.activity.CheckPayCodeActivity;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As HttpRequestListener it receives only the address check started by getAddress, because
 * goAutoRegister passes its own anonymous listener; as SetPayListener it receives the callback of
 * the pay password dialog opened by the setPhone message.
 */
public class BlankActivity extends NewBaseActivity implements HttpRequestListener, SetPayPSWDialog.SetPayListener {
    private WebView activityWebView;
    public  String baseLanguage;
    public    String currentLanguage;
    private ProgressBar pg1;
    private LinearLayout noWebImage,onWebLayout;
    private RelativeLayout rl;
    private  Handler mHandler;
    private TextView   title;
    private  View v;
    private TextView rightText;
    private    SharedPreferences headPortraitGesture;
    private  SharedPreferences.Editor headPortraitGestureEdit;
    private  boolean  isVis=false;
    private Button retry;
    /**
     * webAddress is the intent extra and is required to be non-null, because isPdfByUrl and the
     * contains checks dereference it. The field language is set only in onRetry and read by
     * Event(ExchangeSetBean), while onCreate uses a local variable of the same name; language1 is
     * set in onCreate and replaces the __LANG__ placeholder.
     */
    private String webAddress,language,language1,currency;
    private SharedPreferences sharedPreferences;
    /**
     * Starts true and is turned off only by a "hideNavBar" bridge message. The header rl is shown
     * or hidden from this flag each time page progress reaches 100, so the change takes effect on
     * the next completed load.
     */
    private  boolean isHead=true;
    private SharedPreferences mySharedPreferences;
    private SharedPreferences.Editor myEditor;
    /**
     * Read once in onCreate from the "user" and "headPortraitGesture" preference files and later
     * sent to the page by the getUserInfo message; they are not reread after an automatic
     * re-login.
     */
    private String areaCode,phone,name, portrait,sessionToken;
    private int userId;
    private boolean isLogin;
    /**
     * Together these throttle goAutoRegister: isAutoLogin is true while a request is in flight,
     * and time holds the start of the last attempt in milliseconds, initially 0.
     */
    private boolean isAutoLogin;
    private long time;
    /**
     * Reads the stored user data and the intent extras, picks a language, then either previews a
     * PDF or builds the page URL and installs the WebView clients and the JavaScript bridge.
     * Without a network it only shows the retry layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_llq_b,0,"",
                "","",0));
        // EventBus throws when the same subscriber registers twice, so the check keeps a repeated
        // onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        // When the activity is recreated from saved state, it finishes, restarts the task at
        // StartActivity and ends the process. System.exit does not return, so nothing below runs
        // in that case.
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            ComponentName componentName = intent.getComponent();
            Intent intent1 = Intent.makeRestartActivityTask(componentName);
            startActivity(intent1);
            System.exit(0);
        }
        mHandler = new Handler();
        rl=findViewById(R.id.rl);
        leftImage=findViewById(R.id.leftImage);
        // noWebImage and onWebLayout both refer to the same view id, so either one controls the
        // no-network layout.
        noWebImage=findViewById(R.id.onWebLayout);
        v=findViewById(R.id.v);
        activityWebView = findViewById(R.id.wb);
        onWebLayout=findViewById(R.id.onWebLayout);
        pg1 = this.findViewById(R.id.progressBar1);
        mySharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        myEditor = mySharedPreferences.edit();
        isLogin = mySharedPreferences.getBoolean("isLogin", false);
        retry = findViewById(R.id.retry);
        areaCode = mySharedPreferences.getString("areaCode", "");
        phone = mySharedPreferences.getString("userPhone", "");
        headPortraitGesture = getSharedPreferences("headPortraitGesture", MODE_PRIVATE);
        headPortraitGestureEdit = headPortraitGesture.edit();
        name = mySharedPreferences.getString("userName", "");
        userId=mySharedPreferences.getInt("userId",0);
        sessionToken = mySharedPreferences.getString("sessionToken", "");
        portrait= headPortraitGesture.getString("headPortraitGesture", "");
        rl.setVisibility(View.VISIBLE);
        // The intent value "VIP" is sent to the page as "GPT" and "EGP" as "GP". Any other value
        // passes through unchanged, and a missing extra is concatenated into URLs as the text
        // "null".
        currency=getIntent().getStringExtra("currency");
        if("VIP".equals(currency)){
            currency="GPT";
        }else if("EGP".equals(currency)){
            currency="GP";
        }
        webAddress=getIntent().getStringExtra("webAddress");
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRetry();
            }
        });
        // 获取当前app的语言
        sharedPreferences = getSharedPreferences("languageSelect", MODE_PRIVATE);
        // A stored code "CN" selects simplified Chinese, "TW", "HK" or "MO" select traditional
        // Chinese, and any other non-empty code selects English. An empty code falls back to the
        // device locale, whose country code becomes currentLanguage; currentLanguage is what
        // AppHelper turns into the page language values.
        baseLanguage = sharedPreferences.getString("language", "");
        Configuration configuration = getResources().getConfiguration();// 获取设置对象
        if (!"".equals(baseLanguage)) {
            currentLanguage = baseLanguage;
            if ("CN".equals(currentLanguage)) {
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
            } else if ("TW".equals(baseLanguage)||"HK".equals(baseLanguage)||"MO".equals(baseLanguage)) {
                configuration.locale = Locale.TRADITIONAL_CHINESE;
            }else {
                configuration.locale = Locale.ENGLISH;
            }
        } else {
            configuration.locale = Locale.getDefault();// 获取选定的语言
            currentLanguage = configuration.locale.getCountry();

        }
        // This local language fills the "local" parameter; language1, kept in the field, is
        // substituted for the __LANG__ placeholder in the address itself and in preView.
        String language = AppHelper.getH5Language(currentLanguage);
        language1=AppHelper.getH5Language1(currentLanguage);
        // The PDF check is a plain suffix test on the whole address, so only addresses ending in
        // ".pdf" skip the web page path.
        if (isPdfByUrl(webAddress)){
            preView(webAddress);
            v.setVisibility(View.VISIBLE);
            StatusbarUtils.enableTranslucentStatusbar1(this);
        }else {
            v.setVisibility(View.GONE);

            if (NetWorkHelper.isNetworkConnected(this)) {//有网络
                activityWebView.setVisibility(View.VISIBLE);
                onWebLayout.setVisibility(View.GONE);
                // With a placeholder, the token is appended with "?" or "&" depending on whether
                // the address already has a query. For example, an address ".../__LANG__/page"
                // with no "?" becomes
                // ".../<language1>/page?token=T&local=L&notchScreen=N&currency=C".
                if (webAddress.contains("__LANG__")){
                    String newAddress;
                    if (webAddress.contains("?")) {
                        newAddress=webAddress.replace("__LANG__",language1)+"&token="+UserBean.getUserBean().getSessionToken();
                    }else {
                        newAddress=webAddress.replace("__LANG__",language1)+"?token="+UserBean.getUserBean().getSessionToken();

                    }
                    // The flag is inverted relative to the check: notchScreen=0 is sent when
                    // hasNotchScreen is true, and 1 when it is false.
                    if (hasNotchScreen(this)) {
                        activityWebView.loadUrl(newAddress + "&local=" + language+"&notchScreen=0"+"&currency="+currency);
                    } else {
                        activityWebView.loadUrl(newAddress + "&local=" + language+"&notchScreen=1"+"&currency="+currency);
                    }
                }else {
                    // The fixed addresses are matched with equals, so a variant carrying its own
                    // query string falls through to the generic branches. These five receive
                    // "?local=" plus token and currency, while receive_gp further down gets only
                    // local and the notch flag.
                    if (webAddress.equals(WebSite.grToGpt)){
                        String sessionToken=UserBean.getUserBean().getSessionToken();
                        if (hasNotchScreen(this)) {
                            activityWebView.loadUrl(webAddress + "?local=" + language+"&token="+UserBean.getUserBean().getSessionToken()+"&notchScreen=0"+"&currency="+currency);
                        } else {
                            activityWebView.loadUrl(webAddress + "?local=" + language+"&token="+UserBean.getUserBean().getSessionToken()+"&notchScreen=1"+"&currency="+currency);
                        }
                    }else  if (webAddress.equals(WebSite.gpInto)){
                        if (hasNotchScreen(this)) {
                            activityWebView.loadUrl(webAddress + "?local=" + language+"&token="+UserBean.getUserBean().getSessionToken()+"&notchScreen=0"+"&currency="+currency);
                        } else {
                            activityWebView.loadUrl(webAddress + "?local=" + language+"&token="+UserBean.getUserBean().getSessionToken()+"&notchScreen=1"+"&currency="+currency);
                        }
                    }
                    else  if (webAddress.equals(WebSite.mupInto)){
                        if (hasNotchScreen(this)) {
                            activityWebView.loadUrl(webAddress + "?local=" + language+"&token="+UserBean.getUserBean().getSessionToken()+"&notchScreen=0"+"&currency="+currency);
                        } else {
                            activityWebView.loadUrl(webAddress + "?local=" + language+"&token="+UserBean.getUserBean().getSessionToken()+"&notchScreen=1"+"&currency="+currency);
                        }
                    }
                    else  if (webAddress.equals(WebSite.usdiInto)){
                        if (hasNotchScreen(this)) {
                            activityWebView.loadUrl(webAddress + "?local=" + language+"&token="+UserBean.getUserBean().getSessionToken()+"&notchScreen=0"+"&currency="+currency);
                        } else {
                            activityWebView.loadUrl(webAddress + "?local=" + language+"&token="+UserBean.getUserBean().getSessionToken()+"&notchScreen=1"+"&currency="+currency);
                        }
                    }
                    else  if (webAddress.equals(WebSite.usdcInto)){
                        if (hasNotchScreen(this)) {
                            activityWebView.loadUrl(webAddress + "?local=" + language+"&token="+UserBean.getUserBean().getSessionToken()+"&notchScreen=0"+"&currency="+currency);
                        } else {
                            activityWebView.loadUrl(webAddress + "?local=" + language+"&token="+UserBean.getUserBean().getSessionToken()+"&notchScreen=1"+"&currency="+currency);
                        }
                    }
                    else  if (webAddress.equals(WebSite.receive_gp)){
                        if (hasNotchScreen(this)) {
                            activityWebView.loadUrl(webAddress + "?local=" + language+"&notchScreen=0");
                        } else {
                            activityWebView.loadUrl(webAddress + "?local=" + language+"&notchScreen=1");
                        }
                    }
                    else  if (webAddress.contains("?")) {
                        if (hasNotchScreen(this)) {
                            activityWebView.loadUrl(webAddress + "&local=" + language+"&token="+UserBean.getUserBean().getSessionToken()+"&notchScreen=0"+"&currency="+currency);
                        } else {
                            activityWebView.loadUrl(webAddress + "&local=" + language+"&token="+UserBean.getUserBean().getSessionToken()+"&notchScreen=1"+"&currency="+currency);
                        }
                    } else {
                        if (hasNotchScreen(this)) {
                            activityWebView.loadUrl(webAddress + "?local=" + language+"&token="+UserBean.getUserBean().getSessionToken()+"&notchScreen=0"+"&currency="+currency);
                        } else {
                            activityWebView.loadUrl(webAddress + "?local=" + language+"&token="+UserBean.getUserBean().getSessionToken()+"&notchScreen=1"+"&currency="+currency);
                        }
                    }
                }



                // http and https links stay in this WebView. Any other scheme is parsed as an
                // intent URI with the BROWSABLE category and with component and selector cleared,
                // so only an activity that accepts browsable links can receive it. Returning true
                // in every case, including when parsing or launching fails, stops the WebView from
                // trying to load the scheme itself.
                activityWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (url.startsWith("http://") || url.startsWith("https://")) {//加载的url是http/https协议地址
                            view.loadUrl(url);

                            return true;
                        }else {
                            try {
                                // 以下固定写法
                                final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                intent.addCategory("android.intent.category.BROWSABLE");
                                intent.setComponent(null);
                                intent.setSelector(null);
                                PackageManager packageManager = getPackageManager();
                                List<ResolveInfo> resolves = packageManager.queryIntentActivities(intent, 0);
                                startActivityIfNeeded(intent, -1);
                                return true;// 打开App继续执行，不加载错误页面
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                    }
                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                        // Requests whose URL contains "assets/" are served from the app's assets.
                        // The greedy pattern removes everything from "http" through the last
                        // "assets/", so ".../static/assets/js/app.js" opens "js/app.js". A name
                        // ending in "css" is labelled text/css and every other name
                        // text/javascript. If opening fails, null is returned and the WebView
                        // fetches from the network instead.
                        if (url.contains("assets/")){
                            String filepath = url.replaceFirst("^http.*assets/","");
                            InputStream in= null;
                            try {
                                in = getAssets().open(filepath);
                                String  mimeType = filepath.endsWith("css")?"text/css":"text/javascript";
                                return new WebResourceResponse(mimeType, "UTF-8", in );
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return null;

                    }
                });
                // The bridge object is published under the name "postMessage", so the page calls
                // postMessage.postMessage(jsonText) to reach JsInterAction.
                activityWebView.addJavascriptInterface(new JsInterAction(), "postMessage");
                activityWebView.getSettings().setJavaScriptEnabled(true);
                activityWebView.getSettings().setDomStorageEnabled(true);
                activityWebView.getSettings().setAllowFileAccess(true);
                // 文字默认大小为百分百，取消文字大小随系统设置变化
                activityWebView.getSettings().setTextZoom(100);
                activityWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                // Drives the progress bar. At 100 it hides the bar, applies isHead to the header
                // and switches to a translucent status bar; below 100 it shows the bar at the
                // current percentage.
                activityWebView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                        return super.onJsAlert(view, url, message, result);

                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {

                        if (newProgress == 100) {
                            pg1.setVisibility(View.GONE);
                            if (isHead){
                                rl.setVisibility(View.VISIBLE);
                            }else {
                                rl.setVisibility(View.GONE);

                            }
                            StatusbarUtils.enableTranslucentStatusbar(BlankActivity.this);

                        } else {
                            pg1.setVisibility(View.VISIBLE);
                            pg1.setProgress(newProgress);

                        }
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);

                    }

                });
            } else {//没网络
                activityWebView.setVisibility(View.GONE);
                onWebLayout.setVisibility(View.VISIBLE);

            }
        }

    }

    /**
     * Shows a loading dialog, then opens the bundled index.html with the address (placeholder
     * replaced) as its raw query string. File-URL access is enabled so that asset page can read
     * further content. This path installs only the chrome client below, and no WebViewClient or
     * JavaScript bridge. The dialog is dismissed 1.5 seconds after progress first reports 100.
     */
    private void preView(String file) {
       final LoadDialog mCompressDialog = new LoadDialog(this);
        mCompressDialog.show();
        //加载pdf文件
        String url = file.replace("__LANG__",language1);
        activityWebView.loadUrl("file:///android_asset/index.html?" + url);
        //设置链接可以访问
        WebSettings settings = activityWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        //缩放
        activityWebView.getSettings().setBuiltInZoomControls(true);
        activityWebView.getSettings().setSupportZoom(true);
        activityWebView.getSettings().setDisplayZoomControls(false);
        activityWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCompressDialog.dismiss();
                        }
                    }, 1500);
                }
            }
        });
    }

    /**
     * Case-insensitive suffix test on the full string: "a/b.PDF" matches, but "a/b.pdf?x=1" does
     * not. A null argument throws NullPointerException.
     */
    public static boolean isPdfByUrl(String url) {
        // 文件名以.pdf结尾
        return url.toLowerCase().endsWith(".pdf");
    }

    /**
     * True only when the URL's host equals the host of the starting webAddress, ignoring case. It
     * is false when either string is null or when the starting address has no host, which limits
     * openBrowser to pages still on the starting host.
     */
    private boolean isOwnHost(String url) {
        if (url == null || webAddress == null) {
            return false;
        }
        String startHost = Uri.parse(webAddress).getHost();
        String host = Uri.parse(url).getHost();
        return startHost != null && startHost.equalsIgnoreCase(host);
    }
    @Override
    public void onLeftClick(View view) {
        finish();
    }

    /**
     * Reports whether the package manager knows the given package name; NameNotFoundException is
     * logged and turned into false.
     */
    private boolean checkPackInfo(String packageName) {
        PackageInfo packageInfo = null;

        try {
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo != null;

    }
    public List<ApplicationInfo> getInstalledApplications(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
    }

    public class JsInterAction {

        /**
         * Expects a JSON object with a string "type" and, for some types, a "content" object.
         * optString returns "" for a missing type, so the equals chain never meets null, and
         * unknown types fall through without effect. Malformed JSON, or a required "content" that
         * is missing, raises JSONException, which is logged and drops the message.
         */
        @JavascriptInterface
        public void postMessage(String message) {
            try {
                JSONObject jsonObject = new JSONObject(message);

                // A "listSrc" message is accepted but triggers nothing.
                if (jsonObject.optString("type").equals("listSrc")) {

                } else if (jsonObject.optString("type").equals("getUserInfo")) {
                    // Sends the cached user fields back by calling the page function
                    // userInfoCallBack with JSON text inside a single-quoted script string.
                    // sessionToken is reread from preferences, token comes from the UserBean
                    // singleton, and userId is sent as a quoted string.
                    activityWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            activityWebView. loadUrl( "javascript:userInfoCallBack('\n" +
                                    "{\n" +
                                    " \"areaCode\":\""+areaCode+"\",\n" +
                                    "\"phone\":\""+phone+"\",\n" +
                                    "\"name\":\""+name+"\",\n" +
                                    "\"portrait\":\""+ portrait+"\",\n" +
                                    "\"sessionToken\":\""+ mySharedPreferences.getString("sessionToken", "")+"\",\n" +
                                    "\"token\":\""+ UserBean.getUserBean().getSessionToken()+"\",\n" +
                                    "\"userId\":\""+ userId+"\"\n" +
                                    "\n" +
                                    "}')");

                        }
                    });
                } else if (jsonObject.optString("type").equals("closeWebview")) {
                    // Posts CloseBean before finishing so that other subscribers can react to the
                    // page closing.
                    EventBus.getDefault().post(new CloseBean());
                    finish();

                }else if (jsonObject.optString("type").equals("getChainAddress")){
                    // Reads content.address and passes it to bus subscribers as a
                    // WalletAdressBean; an absent "content" object ends the message in the
                    // JSONException handler.
                    WalletAdressBean bean = new WalletAdressBean();
                    String address = jsonObject.getJSONObject("content").optString("address");
                    bean.setAddress(address);
                    EventBus.getDefault().post(bean);


                }else if(jsonObject.optString("type").equals("loginExpired")){
                    // Skips the re-login when the activity is already finishing; goAutoRegister
                    // applies its own 60-second throttle on top of this.
                    if (!isFinishing()){
                        goAutoRegister();

                    }



                }else  if(jsonObject.optString("type").equals("h5scan")){
                    // Opens the scanner with type "tranH5"; a scan result that comes back as a
                    // TransH5Bean on the bus is checked in onEvent and returned through
                    // h5scanCallback.
                    startActivity(new Intent(BlankActivity.this, ScanQRCodeActivity.class).putExtra("type","tranH5"));
                }
                else  if(jsonObject.optString("type").equals("hideNavBar")){
                    // Only clears the flag; the header is hidden when the next page load reaches
                    // 100 percent.
                    isHead=false;

                }
                else  if("openBrowser".equals(jsonObject.optString("type"))){
                    // Opens "content" as a URL in an external viewer. It does nothing when content
                    // is empty, or when the page currently shown is no longer on the host of the
                    // starting address. getUrl must run on the UI thread, so the host check
                    // happens inside the posted Runnable.
                    final String content = jsonObject.optString("content");
                    if (!TextUtils.isEmpty(content)){
                        activityWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isOwnHost(activityWebView.getUrl())) {
                                    return;
                                }
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri contentUrl = Uri.parse(content);
                                intent.setData(contentUrl);
                                startActivity(intent);
                            }
                        });
                    }
                }else if (jsonObject.optString("type").equals("pdf")) {
                    // Reads content.url and passes it as the "url" extra to PdfDateActivity.
                    jsonObject.getJSONObject("content").optString("url");
                    startActivity(new Intent(BlankActivity.this, PdfDateActivity.class).putExtra("url", jsonObject.getJSONObject("content").optString("url")));
                }else  if(jsonObject.optString("type").equals("setPhone")){
                    // A user with a pay password goes to CheckPayCodeActivity with path
                    // "changePhone" and type "H5"; isUpdate=true is added only when a phone number
                    // is already stored. Without a pay password, the dialog opens instead, and its
                    // callback gotSetPay leads to SetPayCodeActivity.
                    if(UserBean.getUserBean().getUser().isPayPwd()){
                        if (TextUtils.isEmpty(UserBean.getUserBean().getUser().getPhone())) {
                            startActivity(new Intent(BlankActivity.this, CheckPayCodeActivity.class).putExtra("path", "changePhone").putExtra("type", "H5"));
                        } else {
                            startActivity(new Intent(BlankActivity.this, CheckPayCodeActivity.class).putExtra("path", "changePhone").putExtra("isUpdate", true).putExtra("type", "H5"));
                        }
                    }else {
                        SetPayPSWDialog isExitLogin = new SetPayPSWDialog(BlankActivity.this,BlankActivity.this,false);
                        isExitLogin.show();
                    }

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Repeats the language choice and URL building from onCreate for the retry button, with these
     * differences: the notch flag is always 0 and there is no PDF check. grToGpt and gpInto get a
     * "sessionToken" parameter without currency. The remaining fixed addresses fall to the generic
     * branches, which omit currency. The WebViewClient, text zoom and status bar handling also
     * differ from onCreate.
     */
    public void  onRetry(){
        // 获取当前app的语言
        sharedPreferences = getSharedPreferences("languageSelect", MODE_PRIVATE);
        baseLanguage = sharedPreferences.getString("language", "");
        Configuration configuration = getResources().getConfiguration();// 获取设置对象
        if (!"".equals(baseLanguage)) {
            currentLanguage = baseLanguage;
            if ("CN".equals(currentLanguage)) {
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
            } else if ("TW".equals(baseLanguage)||"HK".equals(baseLanguage)||"MO".equals(baseLanguage)) {
                configuration.locale = Locale.TRADITIONAL_CHINESE;
            }else {
                configuration.locale = Locale.ENGLISH;
            }
        } else {
            configuration.locale = Locale.getDefault();// 获取选定的语言
            currentLanguage = configuration.locale.getCountry();

        }
        // Only here is the field language assigned, which Event(ExchangeSetBean) later uses;
        // language1 keeps the value computed in onCreate.
        language = AppHelper.getH5Language(currentLanguage);
        if (NetWorkHelper.isNetworkConnected(this)) {//有网络
            activityWebView.setVisibility(View.VISIBLE);
            onWebLayout.setVisibility(View.GONE);
            if (webAddress.contains("__LANG__")){
                String newAddress;
                if (webAddress.contains("?")) {
                    newAddress=webAddress.replace("__LANG__",language1)+"&token="+UserBean.getUserBean().getSessionToken();
                }else {
                    newAddress=webAddress.replace("__LANG__",language1)+"?token="+UserBean.getUserBean().getSessionToken();

                }

                        activityWebView.loadUrl(newAddress + "&local=" + language+"&notchScreen=0"+"&currency="+currency);


            }else {
                if (webAddress.equals(WebSite.grToGpt)){
                    String sessionToken=UserBean.getUserBean().getSessionToken();

                    activityWebView.loadUrl(webAddress + "?local=" + language+"&sessionToken="+UserBean.getUserBean().getSessionToken()+"&notchScreen=0");
                }else  if (webAddress.equals(WebSite.gpInto)){

                    activityWebView.loadUrl(webAddress + "?local=" + language+"&sessionToken="+UserBean.getUserBean().getSessionToken()+"&notchScreen=0");
                }
                else  if (webAddress.equals(WebSite.receive_gp)){

                    activityWebView.loadUrl(webAddress + "?local=" + language);
                }
                else  if (webAddress.contains("?")) {
                        activityWebView.loadUrl(webAddress + "&local=" + language+"&token="+UserBean.getUserBean().getSessionToken()+"&notchScreen=0");
                } else {
                    activityWebView.loadUrl(webAddress + "?local=" + language+"&token="+UserBean.getUserBean().getSessionToken()+"&notchScreen=0");
                }
            }
            // In this client, only URLs with the one custom scheme tested first are passed to
            // another app, and only when at least one activity resolves the browsable intent.
            // Every other URL, including non-http schemes, is loaded in this WebView. Both paths
            // return true.
            activityWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.startsWith("metamask://")) {
                        Intent intent;
                        try {
                            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            List<ResolveInfo> resolves = DeviceConfigInternal.context.getPackageManager().
                                    queryIntentActivities(intent, 0);
                            if (resolves.size() > 0) {
                                startActivityIfNeeded(intent, -1);
                            }
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }else {
                        view.loadUrl(url);
                        return true;
                    }

                }
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    // Same asset mapping as in onCreate: the path after the last "assets/" is
                    // opened from the assets, and null is returned when it cannot be opened.
                    WebResourceResponse webResourceResponse = null;
                    if (url.contains("assets/")){
                        String fileName = url.replaceFirst("^http.*assets/","");
                        InputStream in= null;
                        try {
                            in = getAssets().open(fileName);
                            String  mimeType = fileName.endsWith("css")?"text/css":"text/javascript";
                            webResourceResponse = new WebResourceResponse(mimeType, "UTF-8", in );
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return webResourceResponse;
                }
            });
            activityWebView.addJavascriptInterface(new JsInterAction(), "postMessage");
            activityWebView.getSettings().setJavaScriptEnabled(true);
            activityWebView.getSettings().setDomStorageEnabled(true);
            activityWebView.getSettings().setAllowFileAccess(true);
            activityWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            activityWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    return super.onJsAlert(view, url, message, result);

                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {

                    if (newProgress == 100) {
                        if (isHead){
                            rl.setVisibility(View.VISIBLE);
                        }else {
                            rl.setVisibility(View.GONE);

                        }
                        pg1.setVisibility(View.GONE);

                    } else {
                        pg1.setVisibility(View.VISIBLE);
                        pg1.setProgress(newProgress);

                    }
                }
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);

                }

            });
        } else {//没网络
            activityWebView.setVisibility(View.GONE);
            onWebLayout.setVisibility(View.VISIBLE);

        }
            // On ACTION_DOWN, the parent is asked not to intercept, so the WebView receives the
            // start of the gesture. On ACTION_MOVE, interception is allowed again, so the parent
            // can take over scrolling. Returning false leaves normal WebView touch handling in
            // place.
            activityWebView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                    return false;
                }
            });
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * True when the "ro.miui.notch" property read through getInt equals 1, or when any of the four
     * vendor checks reports a notch. isAndroidP and hasNotchByReflection are not part of this
     * decision.
     */
    public static boolean hasNotchScreen(Activity activity) {
        boolean ret = false;
        int result = BlankActivity.getInt("ro.miui.notch",activity);
        if (result == 1 || BlankActivity.hasNotchInHuawei(activity) || BlankActivity.hasNotchInVivo(activity) || BlankActivity.hasNotchInOppo(activity) || BlankActivity.hasNotchInXiaomi(activity)){
            ret = true;
        }
        return ret;
    }
    /**
     * Returns the window's DisplayCutout on API 28 or later when root insets exist, and null
     * otherwise, including before the decor view is attached.
     */
    public static DisplayCutout isAndroidP(Activity activity){
        View rootView = activity.getWindow().getDecorView();
        DisplayCutout displayCutout = null;
        if(rootView!=null && Build.VERSION.SDK_INT >= 28){
            WindowInsets rootWindowInsets = rootView.getRootWindowInsets();
            if(rootWindowInsets!=null){
                displayCutout = rootWindowInsets.getDisplayCutout();
            }
        }
        return displayCutout;
    }
    /**
     * Calls the hidden SystemProperties.getInt(key, 0) through reflection, and only when isXiaomi
     * matches. The class object is passed as the receiver, which is ignored for a static method.
     * Any other manufacturer, or any reflection failure, yields 0.
     */
    public static int getInt(String key, Activity activity){
        int result=0;
        if(isXiaomi()){//Xiaomi
            try {
                ClassLoader classLoader = activity.getClassLoader();
                @SuppressLint("PrivateApi")
                Class<?> SystemProperties = classLoader.loadClass("android.os.SystemProperties");
                //参数类型
                Class<?>[] paramTypes = new Class<?>[2];
                paramTypes[0] = String.class;
                paramTypes[1] = int.class;
                Method getInt = SystemProperties.getMethod("getInt", paramTypes);
                //参数
                Object[] params = new Object[2];
                params[0] = new String(key);
                params[1] = new Integer(0);
                result = (int) getInt.invoke(SystemProperties, params);
            } catch (Exception e) {
                result=0;
            }
        }
        return result;
    }
    // 判断是否是小米设备
    public static boolean isXiaomi() {
        // Exact, case-sensitive comparison of Build.MANUFACTURER with one fixed string;
        // differently cased values do not match.
        return "Xiaomi".equals(Build.MANUFACTURER);
    }
    /**
     * Relies solely on the system feature flag named in the call, which the package manager
     * reports as present or absent.
     */
    public static boolean hasNotchInOppo(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
    /**
     * Applies only when isXiaomi matches on API 26 or later; it then reports true whenever the
     * framework "status_bar_height" dimension resolves to a positive size.
     */
    public static boolean hasNotchInXiaomi(Context context) {
        boolean ret = false;
        if (isXiaomi() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                int result = context.getResources().getDimensionPixelSize(resourceId);
                ret = result > 0;
            }
        }
        return ret;
    }
    /**
     * Calls the static hasNotchInScreen method of a vendor class through reflection. If that class
     * or method is absent, the exception is logged and the result stays false.
     */
    public static boolean hasNotchInHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            @SuppressLint("PrivateApi")
            Class<?> HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            if (get != null) {
                ret = (boolean) get.invoke(HwNotchSizeUtil);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * Looks for a method named isFeatureSupport, ignoring case, in a vendor class and returns the
     * result of the first match called with the shown integer argument. A missing class or method
     * gives false.
     */
    public static boolean hasNotchInVivo(Context context) {
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method method[] = FtFeature.getDeclaredMethods();
            if(method!=null){
                for(int i=0;i<method.length;i++){
                    Method temp = method[i];
                    if(temp!=null){
                        if(temp.getName().equalsIgnoreCase("isFeatureSupport")){
                            return (boolean)temp.invoke(FtFeature,0x00000020);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }
    // 反射判断：获取系统属性
    public boolean hasNotchByReflection() {
        // Reads the string property "ro.boot.notch" through reflection and returns true only when
        // it is exactly "1"; any failure gives false.
        boolean ret = false;
        try {
            Class<?> systemPropertiesClass =
                    Class.forName("android.os.SystemProperties");
            Method method =
                    systemPropertiesClass.getDeclaredMethod("get", String.class);
            method.setAccessible(true);
            String rst = (String) method.invoke(systemPropertiesClass, "ro.boot.notch");
            if (rst != null && rst.equals("1")) {
                ret = true;
            }
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }
    /**
     * Opens SetPayCodeActivity whatever isSet holds.
     */
    @Override
    public void gotSetPay(boolean isSet) {
        Intent intent=new Intent(BlankActivity.this, SetPayCodeActivity.class);
        startActivity(intent);
    }
    /**
     * Tries to renew the session when the page reports an expired login. It returns at once while
     * a request is in flight or when the last attempt started 60000 ms ago or less. For example,
     * an attempt at time t blocks calls up to t+60000, and the first call after that goes through.
     * The first call always passes because time starts at 0.
     */
    public void goAutoRegister() {
        if (isAutoLogin || System.currentTimeMillis() - time <= 60000) {
            //防抖，60秒内重复请求，直接return掉
            return;
        }
        isAutoLogin = true;
        time = System.currentTimeMillis();
        {
            final SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
            getSharedPreferences("languageSelect", MODE_PRIVATE);
            SharedPreferences setGesturepass=getSharedPreferences("isGesture", Context.MODE_PRIVATE);
            final Map<Object, Object> params = new HashMap<>();
            Boolean isOpen=setGesturepass.getBoolean("isGesture",false);
            // With gesture login enabled, no request is made: the in-flight flag is cleared and
            // the gesture login screen takes over.
            if (isOpen){
                isAutoLogin = false;
                startActivity(new Intent(this, GestureLoginActivity.class));
            }else {
                // A stored loginToken is sent to WebSite.loginGesture together with device
                // details. When the lowercased manufacturer matches the one string, the device id
                // is Settings.Secure.ANDROID_ID; otherwise it comes from AppHelper. Without a
                // token, the entry screen opens instead.
                if (!TextUtils.isEmpty(preferences.getString("loginToken", ""))) {
                    params.put("loginToken", preferences.getString("loginToken", ""));
                    boolean isHuaweir = "huawei".equals(Build.MANUFACTURER.toLowerCase());//是否是华为手机
                    if (isHuaweir) {
                        String androidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                        params.put("deviceId", androidID);
                    } else {
                        params.put("deviceId", AppHelper.getDeviceId());
                    }
                    params.put("deviceModel", AppHelper.getDeviceModel());
                    params.put("deviceSystem", AppHelper.getSystemVersion());
                    params.put("deviceName", AppHelper.getDeviceName(BlankActivity.this));
                    WebHelper.post(null, BlankActivity.this, new HttpRequestListener() {
                        @Override
                        public void httpRequestSuccess(JSONObject response, Map<Object, Object> req, String tag) {
                            // The flag is cleared before the result check, so a failed retCode
                            // also allows a new attempt once the 60-second window has passed.
                            isAutoLogin = false;
                            if (response.opt("retCode").equals("00000")) {
                                final SharedPreferences preferences = BlankActivity.this.getSharedPreferences("user", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                Gson gson = new Gson();

                                // The whole response is parsed into a UserBean. Its session token
                                // and user replace those in the singleton, and the stored login
                                // fields are written with commit, which writes synchronously.
                                // TransferHttp is then posted and the application-wide autoLogin
                                // flag set; a user flagged for the two-factor tip is also sent to
                                // LoginDobleActivity.
                                final UserBean user = gson.fromJson(response.toString(), UserBean.class);
                                UserBean.getUserBean().setSessionToken(user.getSessionToken());
                                UserBean.getUserBean().setUser(user.getUser());
                                editor.putString("areaCode", user.getUser().getAreaCode());
                                editor.putString("userPhone", user.getUser().getPhone());
                                editor.putString("loginToken", user.getLoginToken());
                                editor.putString("sessionToken", user.getSessionToken());
                                editor.commit();
                                EventBus.getDefault().post(new TransferHttp());
                                GoldgoldgoldApplication.autoLogin = true;
                                if (UserBean.getUserBean().getUser().isTwoFactorAuthTip()){
                                    BlankActivity.this.startActivity(new Intent(BlankActivity.this, LoginDobleActivity.class));
                                }

                            }
                        }

                        @Override
                        public void httpRequestFail(VolleyError error, String tag) {
                            GoldgoldgoldApplication.autoLogin = false;
                            isAutoLogin = false;
                        }
                    }, params, WebSite.loginGesture, "login1_tag");
                } else {
                    startActivity(new Intent(this, EntryActivity.class));
                }
            }

        }

    }
    /**
     * Runs on the main thread and reloads only the grToGpt, gpInto and receive_gp addresses,
     * always with notchScreen=0; any other address ignores the event. The "local" value comes from
     * the field language, which only onRetry assigns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ExchangeSetBean message) {
        if (webAddress.equals(WebSite.grToGpt)){
            String sessionToken=UserBean.getUserBean().getSessionToken();

            activityWebView.loadUrl(webAddress + "?local=" + language+"&token="+UserBean.getUserBean().getSessionToken()+"&notchScreen=0"+"&currency="+currency);
        }else  if (webAddress.equals(WebSite.gpInto)){

            activityWebView.loadUrl(webAddress + "?local=" + language+"&token="+UserBean.getUserBean().getSessionToken()+"&notchScreen=0"+"&currency="+currency);
        }
        else  if (webAddress.equals(WebSite.receive_gp)){

            activityWebView.loadUrl(webAddress + "?local=" + language);
        }




    }
    /**
     * Removing the subscriber is guarded in the same way as registration, so that a destroyed
     * activity receives no more bus events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().unregister(this);
        }

    }
    /**
     * Runs on the main thread and forwards the scan result text to the address check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TransH5Bean s) {
        getAddress(s.getResult());

    }
    /**
     * Tag for the address check request, matched in httpRequestSuccess to tell its response apart.
     */
    private static final String GET_VALID_TAG = "get_validAddress_tag";
    /**
     * Sends the scanned text as "addressString" to the validation URL built from the current
     * session token; this activity is the listener, so the reply arrives in httpRequestSuccess.
     */
    private void getAddress(String result) {
        final Map<Object, Object> params = new HashMap<>();
        params.put("addressString", result);
        WebHelper.post(tagList, this, this, params, WebSite.validAddress(UserBean.getUserBean().getSessionToken()), GET_VALID_TAG);
    }
    /**
     * For the address check with retCode "00000", the returned "address" is passed to the page
     * function h5scanCallback as JSON text. Other tags and other retCodes are ignored. A missing
     * "address" field is rethrown as RuntimeException.
     */
    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> req, String tag) {
        if (GET_VALID_TAG.equals(tag)) {
            if (response.opt("retCode").equals("00000")) {

                try {
                    String address= response.getString("address");
                    activityWebView. loadUrl("javascript:h5scanCallback('\n" +
                            "{\n" +
                            "\"result\":\""+address+"\"\n" +
                            "\n" +
                            "}')");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
    /**
     * Failures are ignored, so the page receives no h5scanCallback when the address check request
     * fails.
     */
    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }

}
