/*
 * Hosts a WebView that shows the H5 page at WebSite.gptH5, with the app's chosen language passed
 * as the "local" query parameter, and bridges that page to native features. onCreateView inflates
 * the layout once and calls initView. initView registers with EventBus, applies the locale through
 * chooseLanguage and configures the WebView in getDate. The page URL itself is loaded only from
 * the retry click and from ExchangeSetBean events. File inputs go from the WebChromeClient
 * callbacks through takePhoto, then onActivityResult, then answerUpload, which resolves and clears
 * the stored callback. The JavaScript bridge dispatches page messages by "type" to open a browser,
 * inject user data, open a PDF screen or re-run the token login in goAutoRegister.
 */
package com.ixvovex.goldgoldgold.home.fragment;

import android.Manifest;
import android.app.Activity;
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
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.umeng.socialize.utils.DeviceConfigInternal;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.application.GoldgoldgoldApplication;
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

import java.io.File;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Keeps the WebView, its pending upload callbacks and the auto-login guard as shared state between
 * the WebView callbacks, the JS bridge and the activity-result path.
 */
public class GptFragment extends Fragment {
    private WebView wb;
    private ProgressBar progressBar1;
    private TextView title1;
    private ImageView leftImage;

    /**
     * "languageSelect" preferences; chooseLanguage reads the saved language code from them.
     */
    private SharedPreferences sharedPreferences;
    /**
     * "user" preferences, which hold loginToken, sessionToken, areaCode and userPhone.
     */
    private SharedPreferences mySharedPreferences;

    private SharedPreferences.Editor mEditor;
    private SharedPreferences.Editor editor;
    /**
     * Raw code saved under "language"; an empty string means no choice was saved, and
     * chooseLanguage then derives the language from the system locale.
     */
    private String baseLanguage;
    /**
     * Start time in milliseconds of the last auto-login attempt, used for the 60-second throttle
     * in goAutoRegister. It starts at 0, so the first call is never throttled.
     */
    private long time;

    /**
     * Holds "CN", "TW" or "US" when derived from the locale; when a code was saved, it holds that
     * saved code unchanged (for example "HK").
     */
    private String currentLanguage;//单选得到的语言
    /**
     * Value from AppHelper.getH5Language(currentLanguage), appended to WebSite.gptH5 as "?local="
     * on every page load.
     */
    private String language;

    /**
     * Blocks overlapping auto-login attempts; every exit path of goAutoRegister that finishes an
     * attempt sets it back to false.
     */
    private boolean isAutoLogin;//是否正在免密登录


    /**
     * File the camera intent writes to. onActivityResult falls back to it when the returned intent
     * carries no data URI.
     */
    private Uri imageUri;//图片的路劲

    /**
     * Each callback field holds at most one pending chooser request; answerUpload answers it and
     * sets it to null.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;//判断版本−5.0的值
    private ValueCallback<Uri[]> mUploadCallbackAboveL;//判断版本+5.0的值

    /**
     * Matched in onActivityResult so that only the image chooser's result is handled there.
     */
    private int REQUEST_CODE = 1234;//请求码

    /**
     * Error layout: shown when a main-frame load fails and hidden again when any page starts
     * loading.
     */
    private LinearLayout ll_llq_err;
    /**
     * Retry control whose click reloads the H5 page with the current language.
     */
    private TextView tv_load;

    /**
     * Cached root view, so a recreated view hierarchy reuses it and initView, with its EventBus
     * registration, runs once per fragment instance.
     */
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating only on the first call keeps the single EventBus registration paired with the
        // single unregister in onDestroy.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_gpt, container, false);
            initView(view);
        }

        return view;
    }

    /**
     * 设置语言(注意变量baseLanguage的改变)
     */
    public void chooseLanguage() {
        // Resolves the display locale: a saved code wins, otherwise the default locale's BCP 47
        // tag is classified. The result is then written into the process default and the base
        // context's resources.
        sharedPreferences = getActivity().getSharedPreferences("languageSelect", Context.MODE_PRIVATE);
        mySharedPreferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        mEditor = mySharedPreferences.edit();
        editor = sharedPreferences.edit();
        baseLanguage = sharedPreferences.getString("language", "");
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        // Worked case: saved "HK" gives TRADITIONAL_CHINESE with currentLanguage "HK"; any
        // unlisted saved code, such as "US", gives ENGLISH.
        if (!"".equals(baseLanguage)) {
            currentLanguage = baseLanguage;
            if ("CN".equals(currentLanguage)) {
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
            } else if ("TW".equals(baseLanguage) || "HK".equals(baseLanguage) || "MO".equals(baseLanguage)) {
                configuration.locale = Locale.TRADITIONAL_CHINESE;
            } else {
                configuration.locale = Locale.ENGLISH;
            }
        } else {
            Locale currentLocale;
            configuration.locale = Locale.getDefault();//设置默认语言
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                currentLocale = configuration.getLocales().get(0);
            } else {
                currentLocale = configuration.locale;
            }
            // toLanguageTag yields tags such as "zh-CN", "zh-Hans-CN", "zh-Hant-TW" or "en-US".
            // "zh-Hans-CN" matches the first branch, so it becomes CN.
            String countryCode = currentLocale.toLanguageTag();
            if ("CN".equals(countryCode) || "zh".equals(countryCode) || countryCode.contains("zh-Hans") || countryCode.contains("zh-CN")) {
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                currentLanguage = "CN";
            } else if (("TW".equals(countryCode) || "HK".equals(countryCode) || "MO".equals(countryCode)
                    || countryCode.contains("zh-Hant") || countryCode.contains("TW") || countryCode.contains("HK")
                    || countryCode.contains("MO")) && !countryCode.contains("en")) {
                configuration.locale = Locale.TRADITIONAL_CHINESE;
                currentLanguage = "TW";
            } else if ("US".equals(countryCode)) {
                configuration.locale = Locale.ENGLISH;
                currentLanguage = "US";
            } else {
                configuration.locale = Locale.ENGLISH;
                currentLanguage = "US";
            }


        }

//全局设置default locale
        DisplayMetrics dm = resources.getDisplayMetrics();
        // On API 24 and above, the locale is wrapped in a LocaleList, which becomes both the
        // default list and the configuration's list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(configuration.locale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            getActivity().getBaseContext().createConfigurationContext(configuration);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale.setDefault(configuration.getLocales().get(0));
        } else {
            Locale.setDefault(configuration.locale);
        }
        // Applies the chosen locale to the base context's resources, so later string lookups
        // resolve in that language.
        getActivity().getBaseContext().getResources().updateConfiguration(configuration, dm);

    }


    private void initView(View view) {
        // Registration happens first so ExchangeSetBean events reach this fragment. chooseLanguage
        // must run before getH5Language below, because it sets currentLanguage.
        EventBus.getDefault().register(this);
        chooseLanguage();
        progressBar1 = view.findViewById(R.id.progressBar1);
        wb = view.findViewById(R.id.wb);
        ll_llq_err = view.findViewById(R.id.ll_llq_err);
        tv_load = view.findViewById(R.id.tv_load);
        // Configures clients and settings on the WebView; it doesn't load a URL.
        getDate();

        // Computed once here, so later reloads keep this language until the view is created again.
        language = AppHelper.getH5Language(currentLanguage);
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
        // Pairs with the registration in initView, which runs once per instance because the view
        // is cached.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any posted ExchangeSetBean reloads the H5 page with the same language parameter.
     */
    @Subscribe
    public void onEventMainThread(ExchangeSetBean eventBean) {
        wb.loadUrl(WebSite.gptH5 + "?local=" + language);

    }

    /**
     * 获取H5链接
     */
    private void getDate() {
        wb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边

                wb.loadUrl(url);
                // Each link is reloaded inside this WebView; returning true tells WebView the host
                // has handled the navigation.
                return true;
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // A page with a certificate error is cancelled rather than loaded.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a main-frame failure shows the error layout; failed images or scripts
                // inside a page leave it hidden.
                if (request.isForMainFrame()) {
                    ll_llq_err.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clears any earlier error layout as soon as a new load, such as a retry, begins.
                ll_llq_err.setVisibility(View.GONE);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                // Serves "assets/" URLs from the APK's assets. The greedy regex strips everything
                // up to the last "assets/", so a URL ending in "/static/assets/js/app.js" opens
                // "js/app.js". Files ending in "css" get text/css; every other file gets
                // text/javascript.
                if (url.contains("assets/")) {
                    String file = url.replaceFirst("^http.*assets/", "");
                    try {
                        InputStream is1 = getActivity().getApplicationContext().getAssets().open(file);
                        String format = file.endsWith("css") ? "text/css" : "text/javascript";
                        return new WebResourceResponse(format, "UTF-8", is1);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                // Null lets the WebView fetch the resource from the network. This also happens
                // when the asset couldn't be opened.
                return null;
            }
        });
        //设置添加JS
        wb.addJavascriptInterface(new JsInterAction(), "postMessage");
        wb.getSettings().setAllowFileAccess(true);
        //设置自适应屏幕，两者合用
        wb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //将图片调整到适合webView的大小
        wb.getSettings().setSupportZoom(true); // 支持缩放
        wb.getSettings().setBuiltInZoomControls(true);
        wb.getSettings().setUseWideViewPort(true); // 缩放至屏幕的大小
        wb.getSettings().setSupportMultipleWindows(false);

        //添加缓存机制，实现js效果
        wb.getSettings().setDomStorageEnabled(true);
        wb.getSettings().setJavaScriptEnabled(true);
        //添加缓存机制
        wb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wb.getSettings().setSupportMultipleWindows(true);
        wb.getSettings().setBlockNetworkImage(false);
        // 地理定位
        wb.getSettings().setGeolocationEnabled(true);//启用地理定位

        wb.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND); //设置支持插件
        // Compatibility mode lets an HTTPS page load some HTTP subresources, as a browser would.
        wb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        wb.setWebChromeClient(new WebChromeClient() {
            // Matched by name rather than by @Override, since the current WebChromeClient doesn't
            // declare this method. It stores the single-Uri callback and starts the chooser.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {

                mUploadCallbackBelow = uploadMsg;
                takePhoto();

            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                Log.e("WangJ", "运行方法 openFileChooser-3 (acceptType: " + acceptType + "; capture: " + capture + ")");
                openFileChooser(uploadMsg);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, android.webkit.ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                Log.e("WangJ", "运行方法 onShowFileChooser");
                mUploadCallbackAboveL = filePathCallback;
                takePhoto();
                return true;
            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, final JsResult jsResult) {
                return super.onJsAlert(webView, s, s1, jsResult);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress is an int from 0 to 100, so the bar hides only at 100.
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
                if (title != null) {
                    String urlKey = view.getUrl();
                    urlKey.contains(title);
                }
            }
        });
    }


    /**
     * 免登陆
     */
    public void goAutoRegister() {
        // Returns early while an attempt is running, or when the last one started at most 60000 ms
        // ago. For example, calls at t and t+30 s start only one attempt, even if the first one
        // has already finished.
        if (isAutoLogin || System.currentTimeMillis() - time <= 60000) {
            return;
        }
        isAutoLogin = true;
        time = System.currentTimeMillis();
        SharedPreferences mySharedPreferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        getActivity().getSharedPreferences("languageSelect", Context.MODE_PRIVATE);
        SharedPreferences isGesture = getActivity().getSharedPreferences("isGesture", Context.MODE_PRIVATE);
        final Map<Object, Object> map = new HashMap<>();
        boolean isGe = isGesture.getBoolean("isGesture", false);
        // With the gesture lock enabled, the gesture screen opens instead of a network login.
        if (isGe) {
            isAutoLogin = false;
            startActivity(new Intent(getActivity(), GestureLoginActivity.class));
        } else {
            // A saved loginToken is posted to WebSite.loginGesture together with device details;
            // without one, the user is sent to EntryActivity.
            if (!TextUtils.isEmpty(mySharedPreferences.getString("loginToken", ""))) {
                map.put("loginToken", mySharedPreferences.getString("loginToken", ""));
                // For one manufacturer, the Settings ANDROID_ID is sent as deviceId; for all
                // others, AppHelper.getDeviceId() is used.
                if ("huawei".equals(Build.MANUFACTURER.toLowerCase())) {
                    String androidId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                    map.put("deviceId", androidId);
                } else
                    map.put("deviceId", AppHelper.getDeviceId());
                map.put("deviceModel", AppHelper.getDeviceModel());
                map.put("deviceSystem", AppHelper.getSystemVersion());
                map.put("deviceName", AppHelper.getDeviceName(getActivity()));
                WebHelper.post(null, getActivity(), new HttpRequestListener() {
                    @Override
                    public void httpRequestSuccess(JSONObject responseObj, Map<Object, Object> parmsMap, String tag) {
                        isAutoLogin = false;
                        // Only retCode "00000" updates the in-memory UserBean and the stored
                        // tokens; any other code just ends the attempt.
                        if (responseObj.opt("retCode").equals("00000")) {
                            SharedPreferences.Editor mEditor = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).edit();
                            UserBean userBean = new Gson().fromJson(responseObj.toString(), UserBean.class);
                            UserBean.getUserBean().setSessionToken(userBean.getSessionToken());
                            UserBean.getUserBean().setUser(userBean.getUser());
                            mEditor.putString("areaCode", userBean.getUser().getAreaCode());
                            mEditor.putString("userPhone", userBean.getUser().getPhone());
                            mEditor.putString("loginToken", userBean.getLoginToken());
                            mEditor.putString("sessionToken", userBean.getSessionToken());
                            // commit writes synchronously before TransferHttp is posted, so
                            // subscribers that read "user" preferences see the new tokens.
                            mEditor.commit();
                            EventBus.getDefault().post(new TransferHttp());
                            GoldgoldgoldApplication.autoLogin = true;//全局标识，用作自动登录
                            boolean twoFactorAuthTip = UserBean.getUserBean().getUser().isTwoFactorAuthTip();
                            // When the server flags a two-factor tip, LoginDobleActivity is
                            // started from DeviceConfigInternal.context.
                            if (twoFactorAuthTip)
                                DeviceConfigInternal.context.startActivity(new Intent(DeviceConfigInternal.context, LoginDobleActivity.class));
                        }
                    }

                    @Override
                    public void httpRequestFail(VolleyError error, String tag) {
                        // A failed request clears both flags, but time keeps its value, so another
                        // attempt must wait for the 60-second window to pass.
                        GoldgoldgoldApplication.autoLogin = false;
                        isAutoLogin = false;

                    }
                }, map, WebSite.loginGesture, "login1_tag");
            } else {
                isAutoLogin = false;
                getActivity().startActivity(new Intent(getActivity(), EntryActivity.class));
            }
        }
    }

    /**
     * Request code passed to requestPermissions when camera or media permissions are missing.
     */
    private static final int WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE = 0X06;

    /**
     * 申请相机
     */
    private void takePhoto() {
        // With permissions granted, opens the chooser. Otherwise it first answers the pending
        // upload with null, so the WebView isn't left waiting, and then requests permissions; the
        // user must start the upload again after granting.
        String[] permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above, camera and the three READ_MEDIA permissions are checked;
            // WRITE_EXTERNAL_STORAGE is only included in the request.
            String[] permission1 = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED) {

                String storageState = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
                // The name uses the 12-hour "hh" field and second precision, so two captures
                // within the same second get the same file name.
                String fileName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                imageUri = Uri.fromFile(new File(storageState + fileName));
                //实例化intent
                Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                Intent Photograph = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The chooser's main option is the gallery pick; the camera capture is added as an
                // extra initial intent.
                Intent chooserIntent = Intent.createChooser(Photograph, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{intentCamera});
                // The result comes back to onActivityResult with REQUEST_CODE.
                startActivityForResult(chooserIntent, REQUEST_CODE);


            } else {
                answerUpload(null);
                ActivityCompat.requestPermissions(getActivity(), permission1, WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE);
            }

        } else {
            // Below API 33, camera and WRITE_EXTERNAL_STORAGE must both be granted.
            permission = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                String storageState = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
                String fileName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                imageUri = Uri.fromFile(new File(storageState + fileName));
                //实例化intent
                Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                Intent Photograph = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                Intent chooserIntent = Intent.createChooser(Photograph, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{intentCamera});
                startActivityForResult(chooserIntent, REQUEST_CODE);


            } else {
                answerUpload(null);
                ActivityCompat.requestPermissions(getActivity(), permission, WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        Uri result = null;
        if (resultCode == Activity.RESULT_OK) {
            // A gallery pick returns its URI in data. A camera capture written to EXTRA_OUTPUT
            // usually returns no data, so imageUri is used. A cancelled result leaves null.
            result = data != null && data.getData() != null ? data.getData() : imageUri;
        }
        // Always answered, including with null, so the WebView's file input completes and can be
        // used again.
        answerUpload(result);
    }

    private void answerUpload(Uri result) {
        // Answers whichever callback is pending. Setting it to null makes a second call a no-op.
        // The array form gets null for a cancel rather than an empty array.
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(result == null ? null : new Uri[]{result});
            mUploadCallbackAboveL = null;
        }
        if (mUploadCallbackBelow != null) {
            mUploadCallbackBelow.onReceiveValue(result);
            mUploadCallbackBelow = null;
        }
    }

    /**
     * Checks the origin only: scheme and host compared without case, and equal ports. Uri.getPort
     * is -1 when no port is written, so an explicit ":443" doesn't match an address that omits the
     * port. Paths are ignored.
     */
    private boolean isGptPage(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(String.valueOf(WebSite.gptH5));
        return base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getPort() == page.getPort();
    }

    /**
     * Bridge methods run on WebView's JavaScript thread, so work that touches the WebView is
     * posted to the UI thread with wb.post.
     */
    public class JsInterAction {
        @JavascriptInterface
        public void postMessage(final String jsonStr) {
            try {
                final JSONObject jsonObject = new JSONObject(jsonStr);
                // "openBrowser" opens a non-empty "content" URL with ACTION_VIEW, but only while
                // the WebView shows a page on the WebSite.gptH5 origin.
                if ("openBrowser".equals(jsonObject.optString("type"))) {

                    if (!TextUtils.isEmpty(jsonObject.optString("content"))) {
                        wb.post(new Runnable() {
                            @Override
                            public void run() {
                                // getUrl is read inside the posted Runnable because WebView
                                // methods must be called on the UI thread.
                                if (!isGptPage(wb.getUrl())) {
                                    return;
                                }
                                Intent it = new Intent();
                                it.setAction("android.intent.action.VIEW");
                                it.setData(Uri.parse(jsonObject.optString("content")));
                                try {
                                    // When no app can handle the URL, the resulting exception is
                                    // caught and printed.
                                    startActivity(it);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } else {
                    // "getUserInfo" calls the page function named by "callBack". It passes one
                    // single-quoted string holding a JSON object with areaCode, phone, name,
                    // portrait, session token and userId from UserBean.
                    if (jsonObject.optString("type").equals("getUserInfo")) {
                        wb.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isGptPage(wb.getUrl())) {
                                    return;
                                }
                                wb.loadUrl("javascript:" + jsonObject.optString("callBack") + "('\n" +
                                        "{\n" +

                                        " \"areaCode\":\"" + UserBean.getUserBean().getUser().getAreaCode() + "\",\n" +
                                        "\"phone\":\"" + UserBean.getUserBean().getUser().getPhone() + "\",\n" +
                                        "\"name\":\"" + UserBean.getUserBean().getUser().getName() + "\",\n" +
                                        "\"portrait\":\"" + UserBean.getUserBean().getUser().getPortrait() + "\",\n" +
                                        "\"token\":\"" + UserBean.getUserBean().getSessionToken() + "\",\n" +
                                        "\"userId\":\"" + UserBean.getUserBean().getUser().getUserId() + "\"\n\n" +
                                        "}" +
                                        "')");

                            }
                        });
                    } else if (jsonObject.optString("type").equals("pdf")) {
                        jsonObject.getJSONObject("content").optString("url");
                        // "pdf" starts PdfDateActivity with content.url as the "url" extra. A
                        // "content" value that isn't an object throws, and the catch below handles
                        // it.
                        GptFragment.this.startActivity(new Intent(getActivity(), PdfDateActivity.class).putExtra("url", jsonObject.getJSONObject("content").optString("url")) );

                    } else if (jsonObject.optString("type").equals("loginExpired")){
                        // "loginExpired" starts the token login, subject to the guard and the
                        // 60-second throttle in goAutoRegister.
                        goAutoRegister();
                    }
                }
            } catch (Exception e) {
                // Unparseable JSON, or a message that fails while being handled, is printed and
                // otherwise ignored.
                e.printStackTrace();
            }
        }

    }

}
