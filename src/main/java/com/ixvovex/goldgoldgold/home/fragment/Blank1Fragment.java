/*
 * Shows a web app inside a WebView on a tab and links the page's script to native code. The first
 * time the fragment is shown, onHiddenChanged reads the stored user and language settings and
 * loads WebSite.grToGpt with a locale code and the session token in the query. It also installs
 * clients that send non-http links to other apps and serve assets/ URLs from the APK. Page script
 * calls JsInterAction, which returns user info, opens links and PDFs, and on loginExpired runs a
 * throttled re-login. That path sets the static isAt flag, and a later ExchangeSetBean event swaps
 * in a fresh WebView and loads it through onRetry.
 */
package com.ixvovex.goldgoldgold.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.umeng.socialize.utils.DeviceConfigInternal;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.application.GoldgoldgoldApplication;
import com.ixvovex.goldgoldgold.bean.BlankBean;
import com.ixvovex.goldgoldgold.bean.ExchangeSetBean;
import com.ixvovex.goldgoldgold.bean.TransferHttp;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.LoginDobleActivity;
import com.ixvovex.goldgoldgold.home.activity.PdfDateActivity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.EntryActivity;
import com.ixvovex.goldgoldgold.start.activity.GestureLoginActivity;

import java.io.InputStream;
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

public class Blank1Fragment extends Fragment {

    /**
     * Event replaces this with a new instance, so the posted runnables and callbacks read the
     * field each time instead of keeping their own reference.
     */
    private WebView activityWebView;
    private ProgressBar progressBar;
    private LinearLayout onWebLayout;
    private TextView title; // 标题
    private TextView rightText; // 右边功能按键
    private Button retry; //   重试
    /**
     * Both are assigned on first show: sharedPreferences points at the languageSelect store, and
     * headPortraitGesture holds the saved portrait string under a key of the same name.
     */
    private SharedPreferences sharedPreferences,headPortraitGesture ; // 类对象
    /**
     * Only onRetry sets language; the first load keeps its locale code in a local variable.
     */
    public String currentLanguage, baseLanguage, language; // 3类语言校验  js传当前语言  基础语言  转换后的语言

    /**
     * Read once on the first show and sent to the page in userInfoCallBack; later preference
     * writes, including those made by a re-login, do not update these fields.
     */
    private String areaCode, phone, name, portrait;
    /**
     * Defaults to 0 when the user store has no userId.
     */
    private int userId;
    private String sessionToken;
    /**
     * isAutoLogin blocks overlapping re-login attempts; it is cleared on success, on failure, or
     * when the gesture screen is chosen instead.
     */
    private boolean isAutoLogin, isLogin;

    /**
     * Opened in onCreateView, so it must run before onHiddenChanged or the bridge reads from it.
     */
    private SharedPreferences mySharedPreferences;
    private SharedPreferences.Editor headPortraitGestureEdit;
    private SharedPreferences.Editor myEditor;
    private boolean isVis = false; // 是否可见
    /**
     * Makes the WebView setup in onHiddenChanged happen only once; later shows keep the page
     * already loaded.
     */
    private boolean isFirst = true; // 是否第一次
    /**
     * Static, so it is shared by all instances: set when the page reports loginExpired and cleared
     * by Event, so one expiry leads to one rebuild.
     */
    public static boolean  isAt;
    /**
     * Time in milliseconds of the last re-login attempt. It starts at 0, so the first check always
     * passes because the current time minus 0 is far above 60000.
     */
    private long time;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard stops a second registration, which EventBus rejects with an exception;
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Lets content draw under the status bar and asks for dark status-bar icons; this changes
        // the whole activity window, not only this fragment.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only finds the views and opens the user store; nothing loads until the fragment is first
        // shown.
        View view = inflater.inflate(R.layout.activity_llq_b, container, false);
        activityWebView = view.findViewById(R.id.wb);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        mySharedPreferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        myEditor = mySharedPreferences.edit();
        isLogin = mySharedPreferences.getBoolean("isLogin", false);

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVis mirrors the visibility hint from the pager.
        if (isVisibleToUser) {
            isVis = true;
        } else {
            isVis = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Setup runs only on a change from hidden to shown.
        if (hidden == false) {

            if (isFirst) {
                isFirst = false;
                areaCode = mySharedPreferences.getString("areaCode", "");
                phone = mySharedPreferences.getString("userPhone", "");
                headPortraitGesture =getActivity().getSharedPreferences("headPortraitGesture", Context.MODE_PRIVATE);
                headPortraitGestureEdit = headPortraitGesture.edit();
                name = mySharedPreferences.getString("userName", "");
                userId = mySharedPreferences.getInt("userId", 0);
                sessionToken = mySharedPreferences.getString("sessionToken", "");
                portrait = headPortraitGesture.getString("headPortraitGesture", "");
                sharedPreferences = getActivity().getSharedPreferences("languageSelect", Context.MODE_PRIVATE);
                baseLanguage = sharedPreferences.getString("language", "");
                Resources resources = getResources();// 获得res资源对象
                Configuration config = resources.getConfiguration();// 获得设置对象
                // 首先判断基础语言 为空时使用系统语言 如果为CN  TW  或 ENGLISH
                if (!"".equals(baseLanguage)) {
                    currentLanguage = baseLanguage;
                    if ("CN".equals(baseLanguage)) {
                        config.locale = Locale.SIMPLIFIED_CHINESE;
                    } else {
                        // For example "HK" selects traditional Chinese, while any other unlisted
                        // code such as "US" falls to English.
                        if ("TW".equals(baseLanguage) || "HK".equals(baseLanguage) || "MO".equals(baseLanguage)) {
                            config.locale = Locale.TRADITIONAL_CHINESE;
                        } else {
                            config.locale = Locale.ENGLISH;
                        }
                    }
                } else {
                    Locale myLocale = Locale.getDefault();
                    config.locale = myLocale;
                    // Takes the device's country, not its language, so a device set to en_US gives
                    // "US", and a locale with no country gives an empty string.
                    currentLanguage = myLocale.getCountry();
                }
                // 初始化webview 添加域名 和参数名
                String h5Language = AppHelper.getH5Language(currentLanguage);
                activityWebView.setVisibility(View.VISIBLE);
                // The URL looks like
                // grToGpt?local=<code>&sessionToken=<token>&from=tabbar&notchScreen=0; the token
                // comes from the in-memory UserBean, not from the sessionToken field read above.
                activityWebView.loadUrl(WebSite.grToGpt + "?local=" + h5Language + "&sessionToken=" + UserBean.getUserBean().getSessionToken() + "&from=tabbar&notchScreen=0");
                activityWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // http and https links open in this same WebView; returning true stops the
                        // WebView's own handling.
                        if (url.startsWith("http://") || url.startsWith("https://")) {
                            view.loadUrl(url);
                            return true;
                        } else {
                            try {
                                // Other schemes are parsed as intent URIs. Adding BROWSABLE and
                                // clearing the component and selector means the page cannot name
                                // one component; only activities that accept browsable links can
                                // receive it.
                                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setComponent(null);
                                intent.setSelector(null);
                                PackageManager pm = getActivity().getPackageManager();
                                List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
                                // With no matching app the link is dropped. Returning true still
                                // keeps the WebView from trying to load the unknown scheme. A
                                // request code of -1 means no result is expected.
                                if (apps.size() > 0) {
                                    getActivity().startActivityIfNeeded(intent, -1);
                                }
                                return true;
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }
                            // A URI that fails to parse is also consumed and ignored.
                            return true;
                        }
                    }



                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                        // Serves bundled files: the greedy pattern strips everything up to the
                        // last assets/, so a URL ending in /static/assets/js/app.js opens
                        // js/app.js from the APK assets.
                        if (url.contains("assets/")) {

                            String fname = url.replaceFirst("^http.*assets/", "");

                            try {
                                InputStream is = getActivity().getAssets().open(fname);
                                // Only a name ending in css is labelled text/css; every other file
                                // is labelled text/javascript.
                                String mimeType = fname.endsWith("css") ? "text/css" : "text/javascript";

                                return new WebResourceResponse(mimeType, "UTF-8", is);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // A missing asset throws and is logged. Returning null then lets the
                        // WebView fetch the URL from the network as normal.
                        return null;
                    }
                });
                // 添加js交互
                activityWebView.addJavascriptInterface(new JsInterAction(), "postMessage");
                // 启用javascript与 启用DOM存储与 允许地址访问 webview缓存设置
                activityWebView.getSettings().setJavaScriptEnabled(true);
                activityWebView.getSettings().setDomStorageEnabled(true);
                activityWebView.getSettings().setAllowFileAccess(true);
                // LOAD_NO_CACHE makes each page load go to the network; assets/ files are still
                // served locally by shouldInterceptRequest.
                activityWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                // 支持通过JS打开新窗口
                activityWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                activityWebView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                        return super.onJsAlert(view, url, message, result);
                    }
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        // The bar stays visible and moves with each progress value until the load
                        // reports 100, then it is hidden.
                        if (newProgress == 100) { // 进度条消失
                            progressBar.setVisibility(View.GONE);
                        } else {
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgress(newProgress);
                        }
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                    }
                });
            }
        }
    }

    /**
     * 重试加载指定Page
     */
    public void onRetry(WebView activityWebView) {
        // Repeats the first-show setup on the WebView passed in, which Event has just created. It
        // reads the language setting again, so a change made since the first load is used. The
        // cached user fields are not read again.
        sharedPreferences = getActivity().getSharedPreferences("languageSelect", Context.MODE_PRIVATE);
        baseLanguage = sharedPreferences.getString("language", "");
        Resources resources = getResources();// 获得res资源对象
        Configuration config = resources.getConfiguration();// 获得设置对象

        // 首先判断基础语言 为空时使用系统语言 如果为CN  TW  或 ENGLISH
        if (!"".equals(baseLanguage)) {
            currentLanguage = baseLanguage;
            if ("CN".equals(baseLanguage)) {
                config.locale = Locale.SIMPLIFIED_CHINESE;
            } else {
                if ("TW".equals(baseLanguage) || "HK".equals(baseLanguage) || "MO".equals(baseLanguage)) {
                    config.locale = Locale.TRADITIONAL_CHINESE;
                } else {
                    config.locale = Locale.ENGLISH;
                }
            }
        } else {
            Locale myLocale = Locale.getDefault();
            config.locale = myLocale;
            currentLanguage = myLocale.getCountry();
        }
        // 初始化webview 添加域名 和参数名
        language = AppHelper.getH5Language(currentLanguage);

        activityWebView.setVisibility(View.VISIBLE);
        // After a successful re-login, UserBean already holds the new session token, so the
        // reloaded page gets it.
        activityWebView.loadUrl(WebSite.grToGpt + "?local=" + language + "&sessionToken=" + UserBean.getUserBean().getSessionToken() + "&from=tabbar&notchScreen=0");
        activityWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Same routing as on first show: non-http schemes go to an external app when one
                // resolves them, and the link is always consumed.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        PackageManager pm = getActivity().getPackageManager();
                        List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
                        if (apps.size() > 0) {
                            getActivity().startActivityIfNeeded(intent, -1);
                        }

                        return true;
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.startsWith("^(?!http://)(?!https://).*\\\\:\\\\/\\\\/")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        PackageManager pm = getActivity().getPackageManager();
                        List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
                        if (apps.size() > 0) {
                            getActivity().startActivityIfNeeded(intent, -1);
                        }
                        return true;
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    // http and https links load in place.
                    view.loadUrl(url);
                    return true;
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (url.contains("assets/")) {
                    String fname = url.replaceFirst("^http.*assets/", "");
                    try {
                        InputStream is = getActivity().getAssets().open(fname);
                        String mimeType = fname.endsWith("css") ? "text/css" : "text/javascript";
                        return new WebResourceResponse(mimeType, "UTF-8", is);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        });
        // 添加js交互
        activityWebView.addJavascriptInterface(new JsInterAction(), "postMessage");
        // 启用javascript与 启用DOM存储与 允许地址访问 webview缓存设置
        activityWebView.getSettings().setJavaScriptEnabled(true);
        activityWebView.getSettings().setDomStorageEnabled(true);
        activityWebView.getSettings().setAllowFileAccess(true);
        activityWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 支持通过JS打开新窗口
        activityWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        activityWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) { // 进度条消失
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }



    public class JsInterAction {//js交互

        @JavascriptInterface
        public void postMessage(String type) {
            try {
                // The argument is a JSON string with a type field, for example
                // {"type":"pdf","content":{"url":"..."}}. Bad JSON is logged and ignored,
                // "listSrc" returns at once, and unknown types do nothing.
                JSONObject jsonObject = new JSONObject(type);
                if (jsonObject.optString("type").equals("listSrc")) {
                    return;
                }
                if (jsonObject.optString("type").equals("getUserInfo")) {
                    activityWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked on the UI thread when the runnable runs: only a page whose
                            // scheme and host match grToGpt receives the user data, so a request
                            // made after navigating elsewhere is dropped.
                            if (!isAppPage(activityWebView.getUrl())) {
                                return;
                            }
                            // sessionToken is read fresh from preferences and token comes from
                            // UserBean, so both reflect a re-login. areaCode, phone, name,
                            // portrait and userId are the values cached on first show.
                            activityWebView.loadUrl("javascript:userInfoCallBack('\n" +
                                    "{\n" +
                                    " \"areaCode\":" + "\"" + areaCode + "\",\n" +
                                    "\"phone\":" + "\"" + phone + "\",\n" +
                                    "\"name\":" + "\"" + name + "\",\n" +
                                    "\"portrait\":" + "\"" + portrait + "\",\n" +
                                    "\"sessionToken\":" + "\"" + mySharedPreferences.getString("sessionToken", "") + "\",\n" +
                                    "\"token\":" + "\"" + UserBean.getUserBean().getSessionToken() + "\",\n" +
                                    "\"userId\":" + "\"" + userId + "\"\n" + "\n}')");
                        }
                    });
                    return;
                } else if (jsonObject.optString("type").equals("loginExpired")) {
                    // Set before the throttle check in goAutoRegister, so the next ExchangeSetBean
                    // event rebuilds the page even when no new login request is sent.
                    isAt = true;
                    goAutoRegister(); // 账号过期
                    return;
                }else if ("openBrowser".equals(jsonObject.optString("type"))) {
                    final String content = jsonObject.optString("content");
                    // Empty content is ignored. Otherwise the page's string is parsed as a URI and
                    // opened with a VIEW intent, but only while an app page is showing.
                    if (!TextUtils.isEmpty(content)) {
                        activityWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAppPage(activityWebView.getUrl())) {
                                    return;
                                }
                                Intent intent = new Intent();
                                //指定intent的Action
                                intent.setAction("android.intent.action.VIEW");
                                //设置intent的data和Type属性
                                Uri uri = Uri.parse(content);
                                intent.setData(uri);
                                //跳转
                                getActivity().startActivity(intent);
                            }
                        });
                    }
                    return;
                }else if (jsonObject.optString("type").equals("pdf")) {
                    jsonObject.getJSONObject("content").optString("url");
                    // If content is not an object, getJSONObject throws and the catch below skips
                    // the launch; a missing url gives an empty string extra.
                    startActivity(new Intent(getActivity(), PdfDateActivity.class).putExtra("url", jsonObject.getJSONObject("content").optString("url")));
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs only when no attempt is in progress and more than 60000 ms have passed since the
         * last one. For example, a second expiry 30 s after the first sends nothing, but it still
         * posts BlankBean below.
         */
        public void goAutoRegister() { // 账号过期
            if (!isAutoLogin && (System.currentTimeMillis() - time) > 60000) {
                isAutoLogin = true;
                time = System.currentTimeMillis();
                SharedPreferences preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("languageSelect", Context.MODE_PRIVATE);
                SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("isGesture", Context.MODE_PRIVATE);
                Map<Object, Object> paramsMap = new HashMap<>();
                // If gesture login is enabled, no request is sent, so the in-progress flag is
                // cleared at once and the gesture screen is opened.
                if (sharedPreferences1.getBoolean("isGesture", false)) {
                    isAutoLogin = false;
                    startActivity(new Intent(getActivity(), GestureLoginActivity.class));
                } else {
                    // With a saved loginToken, it sends that token and device details to
                    // WebSite.loginGesture. With none, it opens EntryActivity from the static
                    // DeviceConfigInternal.context with FLAG_ACTIVITY_NEW_TASK, which a start from
                    // a context that is not an activity requires.
                    if (!TextUtils.isEmpty(preferences.getString("loginToken", ""))) {
                        paramsMap.put("loginToken", preferences.getString("loginToken", ""));
                        String brand = Build.MANUFACTURER;
                        // Build.MANUFACTURER is lowercased before the compare, so "HUAWEI" and
                        // "Huawei" both take the ANDROID_ID branch; every other brand uses
                        // AppHelper.getDeviceId().
                        boolean isHuawei = "huawei".equals(brand.toLowerCase());
                        String androidID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                        if (isHuawei) {
                            paramsMap.put("deviceId", androidID);
                        } else {
                            paramsMap.put("deviceId", AppHelper.getDeviceId());
                        }
                        paramsMap.put("deviceModel", AppHelper.getDeviceModel());
                        paramsMap.put("deviceSystem", AppHelper.getSystemVersion());
                        paramsMap.put("deviceName", AppHelper.getDeviceName(getActivity()));
                        WebHelper.post(null, getActivity(), new HttpRequestListener() {
                            @Override
                            public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> paramsMap, String tag) {
                                isAutoLogin = false;
                                // Only retCode "00000" counts as success; any other code leaves
                                // the stored session as it was, and isAutoLogin has already been
                                // cleared above.
                                if (jsonObject.opt("retCode").equals("00000")) {
                                    Gson gson = new Gson();
                                    final SharedPreferences preferences1 = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
                                    final SharedPreferences.Editor myEditor1 = preferences1.edit();
                                    // Updates the UserBean singleton so later page loads and
                                    // userInfoCallBack use the new session. commit writes
                                    // synchronously, so preference readers see the new tokens
                                    // straight away.
                                    UserBean userBeans = gson.fromJson(jsonObject.toString(), UserBean.class);
                                    UserBean.getUserBean().setSessionToken(userBeans.getSessionToken());
                                    UserBean.getUserBean().setUser(userBeans.getUser());
                                    // 成功保存areaCode phone loginToken 方便自动登录
                                    myEditor1.putString("areaCode", userBeans.getUser().getAreaCode());
                                    myEditor1.putString("userPhone", userBeans.getUser().getPhone());
                                    myEditor1.putString("loginToken", userBeans.getLoginToken());
                                    myEditor1.putString("sessionToken", userBeans.getSessionToken());
                                    myEditor1.commit();
                                    // TransferHttp tells subscribers the session has been renewed,
                                    // and autoLogin records the success app-wide.
                                    EventBus.getDefault().post(new TransferHttp());
                                    GoldgoldgoldApplication.autoLogin = true;
                                    // If the returned user is flagged for a two-factor tip, the
                                    // two-factor screen opens from the static context in a new
                                    // task.
                                    if (UserBean.getUserBean().getUser().isTwoFactorAuthTip()) {
                                        DeviceConfigInternal.context.startActivity(new Intent(DeviceConfigInternal.context, LoginDobleActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    }
                                }
                            }

                            @Override
                            public void httpRequestFail(VolleyError error, String tag) {
                                // A failed request clears both flags, so the next expiry report
                                // after 60 s can try again.
                                GoldgoldgoldApplication.autoLogin = false;
                                isAutoLogin = false;
                            }

                        }, paramsMap, WebSite.loginGesture, "login1_tag");
                    } else {
                        DeviceConfigInternal.context.startActivity(new Intent(DeviceConfigInternal.context, EntryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }

            }
            // Posted on every call, including throttled ones, so subscribers hear of each expiry
            // report.
            EventBus.getDefault().post(new BlankBean());
        }

    }

    /**
     * Compares only scheme and host, ignoring case; port, path and query are ignored. A page on
     * the same host under another path matches, while the same host over http instead of https
     * does not. A null URL or one with no host gives false.
     */
    private boolean isAppPage(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri app = Uri.parse(WebSite.grToGpt);
        return page.getHost() != null && page.getHost().equalsIgnoreCase(app.getHost())
                && page.getScheme() != null && page.getScheme().equalsIgnoreCase(app.getScheme());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs on the main thread and acts only after a loginExpired report. The old WebView is
     * removed, a new match-parent one is appended to the same parent, and onRetry sets it up and
     * loads the page with the current token.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ExchangeSetBean commonBean) {
        if (isAt) {
            isAt = false;
            ViewGroup parent = (ViewGroup) activityWebView.getParent();
            parent.removeView(activityWebView);
            WebView newWeb = new WebView(getActivity());
            newWeb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            activityWebView = newWeb;
            parent.addView(newWeb);
            onRetry(activityWebView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events stop reaching this fragment once it
        // is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
