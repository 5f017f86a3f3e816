/*
 * Hosts a web page in a WebView and bridges messages from that page to native actions. The page's
 * language comes from a saved choice or from the device locale. initView resolves that language,
 * wires the WebView clients and loads the page with a "local" query parameter. A script interface
 * receives JSON messages whose "type" picks one action: open an external browser, return user data
 * to a page callback, open a PDF screen, or re-run login. File chooser requests store the page's
 * callback and start a gallery/camera chooser; the callback is answered from onActivityResult, or
 * at once with null when permissions are missing. A posted ExchangeSetBean event reloads the page.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.LocaleList;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.umeng.socialize.utils.DeviceConfigInternal;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.application.GoldgoldgoldApplication;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.ExchangeSetBean;
import com.ixvovex.goldgoldgold.bean.TransferHttp;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.EntryActivity;
import com.ixvovex.goldgoldgold.start.activity.GestureLoginActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;

import java.io.File;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class AboutGptActivity extends NewBaseActivity {

    private WebView wb;
    private ProgressBar progressBar1;
    /**
     * Pending file chooser callback stored by onShowFileChooser; answerUpload consumes it once and
     * clears it, so each page request gets a single reply.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Request code for the chooser started in takePhoto; onActivityResult ignores results carrying
     * any other code.
     */
    private int REQUEST_CODE = 1234;
    private static final int WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE = 6;
    /**
     * Value appended as the "local" query parameter on every load; set once in initView from
     * currentLanguage.
     */
    private String language;
    private TextView tv_load;
    /**
     * Camera output target set in takePhoto; used as the upload result when a successful result
     * intent carries no data URI, as with a capture.
     */
    private Uri imageUri;
    private ValueCallback<Uri> mUploadCallbackBelow;
    /**
     * isAutoLogin and time together gate goAutoRegister: a call is skipped while a run is marked
     * in progress or if the previous run started less than 60000 ms ago.
     */
    private boolean isAutoLogin = false;
    private long time;
    /**
     * Error overlay, shown when a main-frame load fails and hidden again whenever a page starts
     * loading.
     */
    private LinearLayout ll_llq_err;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_gpt, 0, "", "", "", 0));
        // A recreated instance is not restored: it finishes, restarts the task at StartActivity
        // and exits the process, so initView below never runs for it.
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            ComponentName componentName = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(componentName);
            startActivity(mainIntent);
            System.exit(0);
        }
        initView();
    }

    /**
     * Resolves currentLanguage and applies the matching locale to this activity's resources. A
     * saved code wins: "CN" gives simplified Chinese, "TW", "HK" or "MO" give traditional Chinese,
     * and any other saved code gives English. With nothing saved, the device's first locale tag
     * decides.
     */
    @Override
    public void chooseLanguage() {
        //获取语言SharedPreferences
        sharedPreferences = getSharedPreferences("languageSelect", Context.MODE_PRIVATE);
        mySharedPreferences = getSharedPreferences("user",
                Activity.MODE_PRIVATE);
        mEditor = mySharedPreferences.edit();
        editor = sharedPreferences.edit();
        baseLanguage = sharedPreferences.getString("language", "");
        Resources resources = getResources();
        final Configuration configuration = resources.getConfiguration();

        if (!"".equals(baseLanguage)) {
            currentLanguage = baseLanguage;
            if ("CN".equals(baseLanguage)) {
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
            } else if ("TW".equals(baseLanguage) || "HK".equals(baseLanguage) || "MO".equals(baseLanguage)) {
                configuration.locale = Locale.TRADITIONAL_CHINESE;
            } else {
                configuration.locale = Locale.ENGLISH;
            }
        } else {
            configuration.locale = Locale.getDefault();
            String languageTag;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                languageTag = configuration.getLocales().get(0).toLanguageTag();
            } else {
                languageTag = configuration.locale.toLanguageTag();
            }
            // Worked tags: "zh-Hans-CN" contains "zh-Hans", so CN; "zh-TW" misses this test but
            // contains "TW", so TW; "fr-FR" falls through to US.
            if ("CN".equals(languageTag) || ("zh").equals(languageTag) || languageTag.contains("zh-Hans") || languageTag.contains("zh-CN")) {
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                currentLanguage = "CN";
            } else if (("TW").equals(languageTag) || ("HK").equals(languageTag) || ("MO").equals(languageTag) || languageTag.contains("zh-Hant") || languageTag.contains("TW") || languageTag.contains("HK") || languageTag.contains("MO")) {
                // Region matches can come from an English tag; "en-HK" contains both "HK" and
                // "en", so it stays English with code US.
                if (languageTag.contains("en")) {
                    configuration.locale = Locale.ENGLISH;
                    currentLanguage = "US";
                } else {
                    configuration.locale = Locale.TRADITIONAL_CHINESE;
                    currentLanguage = "TW";
                }
            } else if ("US".equals(languageTag)) {
                configuration.locale = Locale.ENGLISH;
                currentLanguage = "US";
            } else {
                configuration.locale = Locale.ENGLISH;
                currentLanguage = "US";
            }
        }

        //设置区域为当前选择的区域
        final DisplayMetrics dm = resources.getDisplayMetrics();
        // On API 24 and above the chosen locale also becomes the process default locale list and
        // the configuration's list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(configuration.locale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            getBaseContext().createConfigurationContext(configuration);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale.setDefault(configuration.getLocales().get(0));
        } else {
            Locale.setDefault(configuration.locale);
        }
        // Pushes the configuration into the base context's resources, so later string lookups in
        // this activity use the chosen locale.
        getBaseContext().getResources().updateConfiguration(configuration, dm);
    }

    /**
     * Order matters: chooseLanguage must set currentLanguage before getH5Language reads it, and
     * getDate loads the URL, so language must already be set.
     */
    private void initView() {
        EventBus.getDefault().register(this);
        chooseLanguage();
        progressBar1 = findViewById(R.id.progressBar1);
        wb = findViewById(R.id.wb);
        ll_llq_err = findViewById(R.id.ll_llq_err);

        tv_load = findViewById(R.id.tv_load);
        language = AppHelper.getH5Language(currentLanguage);
        getDate();
        // Tapping tv_load reloads the same localized URL, giving a retry after a failed load.
        tv_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wb.loadUrl(WebSite.gptH5 + "?local=" + language);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any ExchangeSetBean posted on the default EventBus reloads the page; the event's content is
     * not read.
     */
    @Subscribe
    public void onEventMainThread(ExchangeSetBean bean) {
        wb.loadUrl(WebSite.gptH5 + "?local=" + language);
    }

    /**
     * Configures the WebView, installs the page client, registers the script bridge, starts the
     * first load and then installs the chrome client.
     */
    private void getDate() {
        wb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                wb.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // default handling cancels the load on certificate errors
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures show the overlay; a failed image or script request
                // leaves the page visible.
                if (request.isForMainFrame()) {
                    ll_llq_err.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Hides the overlay on every new load, including a retry from tv_load.
                ll_llq_err.setVisibility(View.GONE);
            }
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (url.contains("assets/")) {
                    String fileName = url.replaceFirst("^http.*assets/", "");
                    InputStream is;
                    try {
                        is = getApplicationContext().getAssets().open(fileName);
                        // Files ending in "css" are served as text/css and everything else as
                        // JavaScript. If opening fails, the exception is logged and null is
                        // returned, so the WebView fetches the URL itself.
                        String mimeType = "text/javascript";
                        if (fileName.endsWith("css"))
                            mimeType = "text/css";
                        WebResourceResponse response = new WebResourceResponse(mimeType, "UTF-8", is);
                        return response;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        });
        /**
         * 和js交互
         */
        wb.addJavascriptInterface(new JsInterAction(), "postMessage");

        wb.getSettings().setAllowFileAccess(true);
        wb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        wb.getSettings().setSupportZoom(true);
        wb.getSettings().setBuiltInZoomControls(true);
        wb.getSettings().setUseWideViewPort(true);
        wb.getSettings().setSupportMultipleWindows(false);
        wb.getSettings().setDomStorageEnabled(true);
        wb.getSettings().setJavaScriptEnabled(true);
        wb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Multiple-window support was set false above; this later call leaves it true.
        wb.getSettings().setSupportMultipleWindows(true);
        wb.getSettings().setBlockNetworkImage(false);
        wb.getSettings().setGeolocationEnabled(true);
        wb.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        wb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);


        // URL form shared by every load in this activity: WebSite.gptH5 + "?local=" + language.
        wb.loadUrl(WebSite.gptH5 + "?local=" + language);

        wb.setWebChromeClient(new WebChromeClient() {
            // Pre-Lollipop chooser overloads always answer null, so that path never supplies a
            // file; the three-argument form only logs and delegates here.
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                uploadFile.onReceiveValue(null);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsgs, String acceptType, String capture) {
                Log.e("GptWeb", "运行方法 openFileChooser-3 (acceptType: " + acceptType + "; capture: " + capture + ")");
                openFileChooser(uploadMsgs);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress is an int from 0 to 100, so only 100 hides the bar.
                if (newProgress > 99.9) {
                    progressBar1.setVisibility(View.GONE);
                } else {
                    progressBar1.setVisibility(View.VISIBLE);
                    progressBar1.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                /**
                 * 从html页面获得title
                 */
                if (title != null) {
                    view.getUrl().contains(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Log.e("GptWeb", "运行方法 onShowFileChooser");
                mUploadCallbackAboveL = filePathCallback;
                takePhoto();
                return true;
            }
        });
    }

    /**
     * 自动登录
     */
    public void goAutoRegister() {
        // Example: the first call runs because time starts at 0. A second call within 60000 ms of
        // that start is ignored, even though each branch below resets isAutoLogin.
        if (!isAutoLogin) {
            if (System.currentTimeMillis() - time > 60000) {
                isAutoLogin = true;
                time = System.currentTimeMillis();
                SharedPreferences sharedPreferences = getSharedPreferences("user",
                        Activity.MODE_PRIVATE);
                SharedPreferences sharedPreferencesLanguage = getSharedPreferences("languageSelect", Context.MODE_PRIVATE);
                // Gesture login takes priority: it opens GestureLoginActivity with no network
                // request.
                boolean isGesture = getSharedPreferences("isGesture", Context.MODE_PRIVATE).getBoolean("isGesture", false);
                Map<Object, Object> map = new HashMap<>();
                if (isGesture) {
                    isAutoLogin = false;
                    startActivity(new Intent(AboutGptActivity.this, GestureLoginActivity.class));
                    return;
                }

                // With a saved loginToken, the token and device details are posted to
                // WebSite.loginGesture. Without one, the user is sent to EntryActivity.
                if (!TextUtils.isEmpty(sharedPreferences.getString("loginToken", ""))) {
                    isAutoLogin = false;
                    map.put("loginToken", sharedPreferences.getString("loginToken", ""));
                    String android_id;
                    // On Huawei devices the device id is the system ANDROID_ID; other makers use
                    // AppHelper.getDeviceId.
                    if ("huawei".equals(Build.MANUFACTURER.toLowerCase())) {
                        android_id = android.provider.Settings.Secure.getString(AboutGptActivity.this.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                        map.put("deviceId", android_id);
                    } else {
                        map.put("deviceId", AppHelper.getDeviceId());
                    }
                    map.put("deviceModel", AppHelper.getDeviceModel());
                    map.put("deviceSystem", AppHelper.getSystemVersion());
                    map.put("deviceName", AppHelper.getDeviceName(AboutGptActivity.this));
                    WebHelper.post(null, AboutGptActivity.this, new HttpRequestListener() {
                        @Override
                        public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> paramsObj, String tag) {
                            isAutoLogin = false;
                            // A retCode of "00000" means success. The response is parsed into a
                            // UserBean, the session and user are copied into the shared UserBean,
                            // and the phone, area code and tokens are persisted with a synchronous
                            // commit. A TransferHttp event is then posted.
                            if (jsonObject.opt("retCode").equals("00000")) {
                                SharedPreferences mySharedPreferences = getSharedPreferences("user",
                                        Activity.MODE_PRIVATE);
                                SharedPreferences.Editor mEditor = mySharedPreferences.edit();
                                UserBean userBean = new Gson().fromJson(jsonObject.toString(), UserBean.class);
                                //保存用户信息
                                UserBean.getUserBean().setSessionToken(userBean.getSessionToken());
                                UserBean.getUserBean().setUser(userBean.getUser());
                                mEditor.putString("areaCode", userBean.getUser().getAreaCode());
                                mEditor.putString("userPhone", userBean.getUser().getPhone());
                                mEditor.putString("loginToken", userBean.getLoginToken());
                                mEditor.putString("sessionToken", userBean.getSessionToken());
                                mEditor.commit();
                                EventBus.getDefault().post(new TransferHttp());
                                GoldgoldgoldApplication.autoLogin = true;
                                // Users flagged for the two-factor tip are also sent to
                                // LoginDobleActivity, started through
                                // DeviceConfigInternal.context.
                                if (UserBean.getUserBean().getUser().isTwoFactorAuthTip()) {
                                    DeviceConfigInternal.context.startActivity(new Intent(DeviceConfigInternal.context, LoginDobleActivity.class));
                                }
                            }
                        }

                        @Override
                        public void httpRequestFail(VolleyError volleyError, String tag) {
                            // A failed request clears the application-wide autoLogin flag as well
                            // as the local busy flag.
                            GoldgoldgoldApplication.autoLogin = false;
                            isAutoLogin = false;
                        }
                    }, map, WebSite.loginGesture, "login1_tag");
                } else {
                    isAutoLogin = false;
                    Intent intent = new Intent(AboutGptActivity.this, EntryActivity.class);
                    startActivity(intent);
                }
            }
        }

    }

    private void takePhoto() {
        // && binds tighter than ||, so the test reads: camera missing, or storage missing below
        // API 33. From API 33 only the camera permission matters, though both are still requested.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
        ) {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE);
            // The page callback is answered with null right away, so the upload ends empty and the
            // user must retry after granting permissions.
            answerUpload(null);
        } else {
            String fileUrl = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
            // Name pattern is IMG_yyyyMMdd_hhmmss.jpg, where hh is a 12-hour field.
            String fileName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
            imageUri = Uri.fromFile(new File(fileUrl + fileName));
            final Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // The chooser offers a gallery pick and adds camera capture as an extra initial
            // option.
            final Intent chooserIntent = Intent.createChooser(new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "Image Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});
            startActivityForResult(chooserIntent, REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        Uri result = null;
        if (resultCode == Activity.RESULT_OK) {
            // Success with a data URI gives that URI (a gallery pick). Success without one gives
            // imageUri (a capture). A cancel gives null.
            result = data != null && data.getData() != null ? data.getData() : imageUri;
        }
        answerUpload(result);
    }

    /**
     * A single URI is wrapped in a one-element array and null stays null, meaning nothing was
     * chosen. Clearing the field stops a second reply to the same request.
     */
    private void answerUpload(Uri result) {
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(result == null ? null : new Uri[]{result});
            mUploadCallbackAboveL = null;
        }
    }

    /**
     * True only when scheme and host (both case-insensitive) and port match WebSite.gptH5; path
     * and query are ignored. Example: a base with no explicit port has port -1, so a page naming
     * ":443" gives 443 and fails. A null URL, or one with no host, also fails.
     */
    private boolean isGptPage(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(WebSite.gptH5);
        return base.getHost() != null
                && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getScheme() != null
                && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getPort() == page.getPort();
    }

    /**
     * Bridge methods are called on a WebView background thread. Each UI action is therefore posted
     * to the WebView, which also makes wb.getUrl safe to call.
     */
    public class JsInterAction {
        @JavascriptInterface
        public void postMessage(String msg) {
            try {
                final JSONObject jsonObject = new JSONObject(msg);
                String key = jsonObject.optString("type");
                // An empty "content" is ignored. Otherwise, if the current page still passes
                // isGptPage, content is opened with an ACTION_VIEW intent.
                if ("openBrowser".equals(key)) {
                    final String content = jsonObject.optString("content");
                    if (!TextUtils.isEmpty(content)) {
                        wb.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isGptPage(wb.getUrl())) {
                                    return;
                                }
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");    //隐式意图
                                Uri content_url = Uri.parse(content);//url为你要链接的地址
                                intent.setData(content_url);
                                startActivity(intent);
                            }
                        });
                    }
                } else if (jsonObject.optString("type").equals("getUserInfo")) {
                    wb.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isGptPage(wb.getUrl())) {
                                return;
                            }
                            //所需的用户数据
                            wb.loadUrl("javascript:" + jsonObject.optString("callBack") + "('" +
                                    "\n" +
                                    "{\n" +
                                    " \"areaCode\":" + "\"" + UserBean.getUserBean().getUser().getAreaCode() + "\"" + ",\n" +
                                    "\"phone\":" + "\"" + UserBean.getUserBean().getUser().getPhone() + "\"" + ",\n" +
                                    "\"name\":" + "\"" + UserBean.getUserBean().getUser().getName() + "\"" + ",\n" +
                                    "\"portrait\":" + "\"" + UserBean.getUserBean().getUser().getPortrait() + "\"" + ",\n" +
                                    "\"token\":" + "\"" + UserBean.getUserBean().getSessionToken() + "\"" + ",\n" +
                                    "\"userId\":" + "\"" + UserBean.getUserBean().getUser().getUserId() + "\"" +
                                    "\n" +
                                    "\n" +
                                    "}')");

                        }
                    });
                } else if (jsonObject.optString("type").equals("pdf")) {
                    // The "url" field of the "content" object is passed to PdfDateActivity under
                    // the extra "url". A non-object content throws and is caught below.
                    String pdfUrl = jsonObject.getJSONObject("content").optString("url");
                    Intent intent = new Intent(AboutGptActivity.this, PdfDateActivity.class);
                    intent.putExtra("url", jsonObject.getJSONObject("content").optString("url"));
                    startActivity(intent);
                } else if (jsonObject.optString("type").equals("loginExpired")) {
                    // An expired-session message re-runs auto login, subject to its 60-second
                    // throttle.
                    goAutoRegister();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
