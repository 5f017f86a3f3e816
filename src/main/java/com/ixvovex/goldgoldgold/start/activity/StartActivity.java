/*
 * Launch screen that decides where the app goes when it starts. onCreate applies the stored
 * language, clears WebView cache, opens the preference stores, finishes other tracked activities
 * and copies the deep-link extras "content", "content1" and "typeYuyu" into fields. onResume sends
 * the country-code and version requests once per visible period; isIntoSerVer guards this and
 * onStop resets it. Replies come back through httpRequestSuccess and httpRequestFail, matched by
 * tag. A version reply may show a maintenance or update dialog; otherwise it calls login().
 * login() asks for agreement consent if none is stored, then sends the saved token to the
 * gesture-login endpoint, opens the gesture screen or opens EntryActivity; the login reply then
 * picks the next screen.
 */
package com.ixvovex.goldgoldgold.start.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.GuidePageActivity;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.application.GoldgoldgoldApplication;
import com.ixvovex.goldgoldgold.base.BaseActivity;
import com.ixvovex.goldgoldgold.bean.BackInto;
import com.ixvovex.goldgoldgold.bean.ClosedStarBean;
import com.ixvovex.goldgoldgold.bean.CountryCodeBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.bean.VersionInfoBean;
import com.ixvovex.goldgoldgold.dialog.AgreementDialog;
import com.ixvovex.goldgoldgold.dialog.ExitDialog;
import com.ixvovex.goldgoldgold.dialog.SystemMaintainDialog;
import com.ixvovex.goldgoldgold.dialog.UpdateDialog;
import com.ixvovex.goldgoldgold.dialog.UpdateYybDialog;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.StartVeif1Activity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.tools.cache.ACache;
import com.ixvovex.goldgoldgold.transfer.activity.TransferInitiateActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HttpRequestListener, so every WebHelper.post call that passes this activity as
 * listener delivers its reply to httpRequestSuccess or httpRequestFail, and the tag string tells
 * the replies apart.
 */
public class StartActivity extends BaseActivity implements HttpRequestListener {
    TextView version;
    private String content;

    /**
     * Tag for the user-config post sent after a two-factor login; httpRequestSuccess has no branch
     * for this tag, so its reply passes through every check unhandled.
     */
    private static final String USER_CONFIG_TAG1 = "user_config_tag8";
    private static final String CHECK_VERSION_TAG = "check_version_tag";
    private static final String LOGIN_TAG = "login_tag";
    private static final long VERSION_RECHECK_INTERVAL_MS = 120000L;
    /**
     * Set true in onResume just before the two startup requests and reset in onStop, so they go
     * out again only after the screen has been stopped and resumed, not after every pause.
     */
    public static boolean isIntoSerVer = false;
    /**
     * Set true when back is pressed on an update dialog; the dialog's onDismiss callback reads it
     * to decide whether to continue to login().
     */
    public static boolean isBack = false;
    /**
     * Within this class it is only ever cleared, from the update-dialog callbacks and back-key
     * handlers.
     */
    public static boolean isVesion = false;
    /**
     * True from just before the token-login request is posted until its reply or failure arrives,
     * and cleared again in onDestroy.
     */
    public static boolean isStar = false;
    public static boolean start = false;
    //服务器返回的跳转url
    public static String contentt = "";
    public static String contentt1 = "";

    public static String typeYuyuu = "";
    private String typeYuyu = "";
    /**
     * Store "user": holds loginToken, areaCode, userPhone and isShowadditionalAgreement; an empty
     * loginToken sends login() to EntryActivity.
     */
    SharedPreferences mySharedPreferences;
    SharedPreferences.Editor myEditor;
    private SharedPreferences mySharedPreferencesDe;
    private SharedPreferences.Editor myEditorDe;
    /**
     * Store "userV": the version reply writes newVesion and updateLink here.
     */
    private SharedPreferences.Editor myEditorV;
    private SharedPreferences mySharedPreferencesV;
    private static final String GET_COUNTRY_CODE_TAG = "get_country_tag";

    /**
     * Set true when the main screen is opened with the two-factor tip extra.
     */
    public static boolean isOpen = false;
    private ACache aCache;
    /**
     * Store "fistInstall": goGuild compares its versionNum entry with the installed version.
     */
    SharedPreferences startSp;
    Handler mHandler;

    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x00000004;

    /**
     * Store "agreement": key "agreement" holds "yes" once the user accepts the agreement dialog;
     * an empty value makes each routing path show the dialog first.
     */
    private SharedPreferences.Editor myAgreementEditor;
    private SharedPreferences myAgreementSharedPreferences;


    private String content1;
    private String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    private RxPermissions mRxPermissions;
    /**
     * Store "isGesture": the boolean key isGesture sends a token login to GestureLoginActivity
     * instead of the network login.
     */
    private SharedPreferences isGesture;
    private SharedPreferences.Editor isGestureEdit;
    private String filePath = "/sdcard/myuuidfile.txt";
    private long backgroundStartElapsedTime = 0L;
    private boolean checkingVersion = false;
    private boolean firstVersionCheckDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered first so a ClosedStarBean event can finish this screen at any point;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Runs before super.onCreate so resources looked up afterwards use the locale chosen from
        // the languageSelect store.
        chooseLanguage();
        //清除缓存
        final Handler handler = new Handler ();
        //延迟执行任务
        handler.post(new Runnable () {
            @Override
            public void run() {
                WebView webView = new WebView(StartActivity.this);
                webView.clearCache(true); //清除缓存
                webView.clearHistory();  //清除历史记录
                webView.destroy();
            }
        });
        aCache = ACache.get(StartActivity.this);
        // Mode 0 is Context.MODE_PRIVATE; the same value is used for the other stores below.
        mySharedPreferences = getSharedPreferences("user", 0);
        myEditor = mySharedPreferences.edit();
        mySharedPreferencesDe = getSharedPreferences("DevcieId", 0);
        myEditorDe = mySharedPreferencesDe.edit();
        mySharedPreferencesV = getSharedPreferences("userV", 0);
        myEditorV = mySharedPreferencesV.edit();
        startSp = getSharedPreferences("fistInstall", Activity.MODE_PRIVATE); //第一次安装
        isGesture = getSharedPreferences("isGesture", 0);
        isGestureEdit = isGesture.edit();
        myAgreementSharedPreferences = getSharedPreferences("agreement", 0);
        myAgreementEditor = myAgreementSharedPreferences.edit(); //创建修改器
        super.onCreate(super.getBundle(savedInstanceState, R.layout.activity_start, 8, ""));
        version = ((TextView) findViewById(R.id.version));
        // Shows the version name with a "V" prefix, e.g. "V1.2.3" for version 1.2.3.
        version.setText("V" + AppHelper.getVersion(getApplicationContext()));
        // Finishes every tracked activity except this one and any whose class name contains
        // TransferInitiateActivity, so a relaunch leaves at most the transfer screen under the
        // start screen.
        for (Activity activity : CloseActivityHelper.activityList) {
            if (!activity.getClass().getName().contains("TransferInitiateActivity")) {
                if (activity != StartActivity.this) {
                    activity.finish();
                }
            }
        }
        // Missing extras come back as null; the routing code later checks either emptiness
        // (gesture path) or hasExtra (entry and transfer paths).
        Intent intent = getIntent();
        typeYuyu = intent.getStringExtra("typeYuyu");
        content = getIntent().getStringExtra("content");
        content1 = getIntent().getStringExtra("content1");
        typeYuyuu = typeYuyu;
        contentt = content;
        contentt1 = content1;
        //解决震动问题
        if (TextUtils.isEmpty(contentt) || TextUtils.isEmpty(contentt1)) {
            GoldgoldgoldApplication.isTransInitiateActivity = false;
        }
    }

    //获取用户国籍List
    private void getCountryCode() {
        // Sent with an empty body and a null tag list; the reply fills the CountryCodeBean
        // singleton, which the "00011" login branch uses to find the country image for the user's
        // area code.
        Map<Object, Object> params = new HashMap<>();
        WebHelper.post(null, StartActivity.this, this, params, WebSite.getCountryCodes, GET_COUNTRY_CODE_TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume so a language picked on another screen takes effect when the
        // user comes back here.
        chooseLanguage();
        // Below API 24 (Android 7.0) only an alert is shown, and its confirm button finishes the
        // screen; no startup request is sent on those devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {//android7.0以下版本提示
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.phone_sys))
                    .setPositiveButton(getString(R.string.offline_confirm_text), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    }).show();
        } else {
            // Both requests run in parallel; only the version reply drives navigation, while the
            // country-code reply only fills the country list.
            if (!isIntoSerVer) {
                isIntoSerVer = true;
                //走接口获取所有国籍
                getCountryCode();
                //走版本接口
                checkVersion(getApplicationContext());
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the guard here makes the next onResume after a stop send the country-code and
        // version requests again.
        isIntoSerVer = false;
    }

    @Override
    protected void initPageView() {
    }

    @Override
    public void chooseLanguage() {
        // sharedPreferences and currentLanguage are inherited fields; upDataServerUrl later writes
        // versionInfo through this same sharedPreferences field, so it lands in whatever store was
        // last assigned here.
        sharedPreferences = getSharedPreferences("languageSelect", 0);
        String language = sharedPreferences.getString("language", "");
        Log.i("taglanguage", language + "1");
        //应用内切换语言根本配置信息
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        //区分5.1以及7.0以上语言配置方式
        if (!"".equals(language)) {
            currentLanguage = language;
            Log.i("taglanguage", language + "2");
            if ("CN".equals(language)) {
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
            } else if ("TW".equals(language) || "HK".equals(language) || "MO".equals(language)) {
                configuration.locale = Locale.TRADITIONAL_CHINESE;
            } else {
                configuration.locale = Locale.ENGLISH;
            }
        } else {
            configuration.locale = Locale.getDefault();
            currentLanguage = configuration.locale.getCountry();
            Log.i("taglanguage", language + "3");
        }
        // On API 24+ the locale list is set as well; the Context returned by
        // createConfigurationContext is not kept, so the change seen by this activity comes from
        // updateConfiguration below, which runs on every API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList currentLocales = new LocaleList(configuration.locale);
            LocaleList.setDefault(currentLocales);
            configuration.setLocales(currentLocales);
            getBaseContext().createConfigurationContext(configuration);
        }
        // Locale.setDefault changes the default for the whole process, not only this activity.
        Locale.setDefault(configuration.locale);
        getBaseContext().getResources().updateConfiguration(configuration, displayMetrics);
    }

    /**
     * Sends the app name, installed version, channel name and platformType 0. The reply goes to
     * the CHECK_VERSION_TAG branch of httpRequestSuccess, and a failure shows exitDialog instead
     * of continuing to login.
     */
    public void checkVersion(Context context) {
        Map<Object, Object> params = new HashMap<>();
        params.put("appName", "Goldgoldgold");
        params.put("versionNum", AppHelper.getVersion(context));
        params.put("updateWay", AppHelper.getChannelName(context));
        params.put("platformType", 0);
        WebHelper.post(tagList, this, this, params, WebSite.getVersionInfo, CHECK_VERSION_TAG);
    }

    /**
     * Routes the user after the version check. Without stored consent it shows the agreement
     * dialog and runs the same routing from its accept callback after saving "yes". With a saved
     * loginToken it waits for a push device id, then opens the gesture screen or posts the token
     * login; without a token it opens EntryActivity.
     */
    public void login() {
        chooseLanguage();
        // Accepting stores consent before routing, so the retries posted from inside this callback
        // take the no-dialog branch on their next call.
        if (TextUtils.isEmpty(myAgreementSharedPreferences.getString("agreement", ""))) {
            AgreementDialog myDialog = new AgreementDialog(StartActivity.this,
                    new AgreementDialog.ExitListener() {
                        @Override
                        public void onExit() {
                            myAgreementEditor.putString("agreement", "yes");
                            myAgreementEditor.commit();
                            if (!"".equals(mySharedPreferences.getString("loginToken", ""))) {
                                // This retries later on the main thread until the push service
                                // reports a non-empty device id.
                                if (null == GoldgoldgoldApplication.pushService.getDeviceId()
                                        || "".equals(GoldgoldgoldApplication.pushService.getDeviceId())) {
                                    Log.d("shifuqiang", "getDeviceId = " + GoldgoldgoldApplication.pushService.getDeviceId());
                                    // handler is the Handler field declared further down, bound to
                                    // the main looper, so this re-posts login() to the main queue
                                    // again and again until getDeviceId() returns a non-empty
                                    // value.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            login();
                                        }
                                    });
                                    return;
                                }
                                // Gesture login forwards content if it is non-empty, otherwise
                                // content1 if it is non-empty, otherwise no extras; typeYuyu goes
                                // only with one of them. The start screen is finished either way.
                                if (isGesture.getBoolean("isGesture", false)) {
                                    if (!TextUtils.isEmpty(content)) {
                                        startActivity(new Intent(StartActivity.this, GestureLoginActivity.class).putExtra("content", content).putExtra("typeYuyu", typeYuyu));
                                    } else if (!TextUtils.isEmpty(content1)) {
                                        startActivity(new Intent(StartActivity.this, GestureLoginActivity.class).putExtra("content1", content1).putExtra("typeYuyu", typeYuyu));
                                    } else {
                                        startActivity(new Intent(StartActivity.this, GestureLoginActivity.class));
                                    }
                                    StartActivity.this.finish();
                                    return;
                                }
                                // Marks the token login as in flight; httpRequestSuccess,
                                // httpRequestFail and onDestroy clear it.
                                isStar = true;
                                Map<Object, Object> params = new HashMap<>();
                                params.put("loginToken", mySharedPreferences.getString("loginToken", ""));
                                // 判断是不是华为手机
                                String phoneFactory = Build.MANUFACTURER;
                                boolean isHuawei = false;
                                // For the one manufacturer matched here, the ANDROID_ID setting is
                                // sent as deviceId; every other device sends
                                // AppHelper.getDeviceId().
                                if (phoneFactory.toLowerCase().equals("huawei")) {
                                    isHuawei = true;
                                }
                                // Settings.System.ANDROID_ID holds the same key string as
                                // Settings.Secure.ANDROID_ID, so this reads the secure setting.
                                String android_id = Settings.Secure.getString(StartActivity.this.getContentResolver(),
                                        Settings.System.ANDROID_ID);
                                if (isHuawei) {
                                    params.put("deviceId", android_id);
                                } else {
                                    params.put("deviceId", AppHelper.getDeviceId());
                                }
                                params.put("deviceName", AppHelper.getDeviceName(StartActivity.this));
                                params.put("deviceModel", AppHelper.getDeviceModel());
                                params.put("deviceSystem", AppHelper.getSystemVersion());
                                // The reply goes to the LOGIN_TAG branch of httpRequestSuccess,
                                // which picks the next screen and finishes this one.
                                WebHelper.post(tagList, StartActivity.this, StartActivity.this, params,
                                        WebSite.loginGesture, LOGIN_TAG);
                            } else {
                                // This path tests hasExtra, so an extra that is present but empty
                                // is still forwarded to EntryActivity, unlike the gesture path
                                // above.
                                if (getIntent().hasExtra("content")) {
                                    startActivity(new Intent(StartActivity.this, EntryActivity.class).putExtra("content", content).putExtra("typeYuyu", typeYuyu));
                                } else if (getIntent().hasExtra("content1")) {
                                    startActivity(new Intent(StartActivity.this, EntryActivity.class).putExtra("content1", content1).putExtra("typeYuyu", typeYuyu));
                                } else {
                                    startActivity(new Intent(StartActivity.this, EntryActivity.class));
                                }
                                StartActivity.this.finish();
                            }
                        }

                    },
                    new AgreementDialog.ExitListener1() {
                        @Override
                        public void onExit() {
                            // Declining the agreement closes the start screen without opening any
                            // other screen.
                            finish();
                        }
                    }
            );
            myDialog.show();
        } else {
            // The same routing as the accept callback above, used when consent is already stored.
            if (!"".equals(mySharedPreferences.getString("loginToken", ""))) {
                if (null == GoldgoldgoldApplication.pushService.getDeviceId()
                        || "".equals(GoldgoldgoldApplication.pushService.getDeviceId())) {
                    Log.d("shifuqiang", "getDeviceId = " + GoldgoldgoldApplication.pushService.getDeviceId());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            login();
                        }
                    });
                    return;
                }
                if (isGesture.getBoolean("isGesture", false)) {
                    if (!TextUtils.isEmpty(content)) {
                        startActivity(new Intent(StartActivity.this, GestureLoginActivity.class).putExtra("content", content).putExtra("typeYuyu", typeYuyu));
                    } else if (!TextUtils.isEmpty(content1)) {
                        startActivity(new Intent(StartActivity.this, GestureLoginActivity.class).putExtra("content1", content1).putExtra("typeYuyu", typeYuyu));
                    } else {
                        startActivity(new Intent(StartActivity.this, GestureLoginActivity.class));
                    }
                    StartActivity.this.finish();
                    return;
                }
                isStar = true;
                Map<Object, Object> params = new HashMap<>();
                params.put("loginToken", mySharedPreferences.getString("loginToken", ""));
                // 判断是不是华为手机
                String phoneFactory = Build.MANUFACTURER;
                boolean isHuawei = false;
                if (phoneFactory.toLowerCase().equals("huawei")) {
                    isHuawei = true;
                }
                String android_id = Settings.Secure.getString(getContentResolver(),
                        Settings.System.ANDROID_ID);
                if (isHuawei) {
                    params.put("deviceId", android_id);
                } else {
                    params.put("deviceId", AppHelper.getDeviceId());
                }
                params.put("deviceModel", AppHelper.getDeviceModel());
                params.put("deviceSystem", AppHelper.getSystemVersion());
                params.put("deviceName", AppHelper.getDeviceName(this));
                WebHelper.post(tagList, this, this, params,
                        WebSite.loginGesture, LOGIN_TAG);
            } else {
                if (getIntent().hasExtra("content")) {
                    startActivity(new Intent(StartActivity.this, EntryActivity.class).putExtra("content", content).putExtra("typeYuyu", typeYuyu));
                } else if (getIntent().hasExtra("content1")) {
                    startActivity(new Intent(StartActivity.this, EntryActivity.class).putExtra("content1", content1).putExtra("typeYuyu", typeYuyu));
                } else {
                    startActivity(new Intent(StartActivity.this, EntryActivity.class));
                }
                StartActivity.this.finish();
            }
        }
    }

    /**
     * 判断系统是否为鸿蒙
     *
     * @return
     */
    public static boolean isHarmonyOS() {
        // Returns true only when Build.VERSION.RELEASE contains the fixed marker string; a null
        // release string gives false.
        String osName = Build.VERSION.RELEASE;
        if (osName != null && osName.contains("HarmonyOS")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed reach here. On ACTION_DOWN the soft keyboard is
        // hidden if some view has focus and a window token.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {  //getCurrentFocus获取编辑框
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) { //判断是否为空，不为空关闭键盘
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), inputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    //v1 大于v2 返回为true，否则为false
    public static boolean compareVersions(String v1, String v2) {
        // An empty string on either side gives false before any splitting.
        if (TextUtils.equals(v1, "") || TextUtils.equals(v2, ""))
            return false;
        String[] v1List = v1.split("\\.");
        String[] v2List = v2.split("\\.");
        // Same number of parts: the first part that differs decides, and when all parts match the
        // loop ends and the final return gives false, e.g. "1.2" vs "1.2".
        if (v1List.length == v2List.length) {//判断 两个字符串版本的长度都是一样的
            for (int i = 0; i < v1List.length; i++) {//如果一样，就比较每个字符串版本的数字
                //返回true 逻辑 比较两个版本里面对应的节点分别比较 先从第一个比较。。。
                if (Integer.parseInt(v1List[i]) > Integer.parseInt(v2List[i])) {
                    return true;
                } else if (Integer.parseInt(v1List[i]) < Integer.parseInt(v2List[i])) {
                    return false;
                }
            }
        } else {//如果不一样，就进入
            // v1 has more parts: the shared parts are compared first, and a difference there
            // decides, e.g. "1.3.0" vs "1.2" gives true at the second part.
            if (v1List.length > v2List.length) {//判断数组最长的的。。
                for (int i = 0; i < v2List.length; i++) {
                    if (Integer.parseInt(v1List[i]) > Integer.parseInt(v2List[i])) {
                        return true;
                    } else if (Integer.parseInt(v1List[i]) < Integer.parseInt(v2List[i])) {
                        return false;
                    } else {
                        if (Integer.parseInt(v1List[i]) == Integer.parseInt(v2List[i])) {
                            // When v2 has a single part, no tail scan happens and a match falls
                            // through to false, e.g. "2.1" vs "2" gives false.
                            if (v2List.length != 1) {//说明不是第一个
                                if (i == v2List.length - 1) {//v2已比较到最后一个节点
                                    // The tail scan starts at the index of v2's last part, so that
                                    // already-compared part is included, and it returns true at
                                    // the first non-zero part of v1 from there.
                                    for (; i < v1List.length; i++) {
                                        //如果发现有一个不为0，立马返回true
                                        if (Integer.parseInt(v1List[i]) != 0) {
                                            return true;//说明v1大于v2 返回true
                                        } else {
                                            if (i == v1List.length - 1) {
                                                //说明v1 遍历到最后了，找不到不为0的了数了
                                                return false;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {//如果v1的版本长度短，就执行，遍历v1或者
                // v1 has fewer parts: the first differing shared part decides; if all of v1
                // matches, the result is false, e.g. "1.2" vs "1.2.5".
                for (int i = 0; i < v1List.length; i++) {
                    if (Integer.parseInt(v1List[i]) > Integer.parseInt(v2List[i])) {
                        return true;
                    } else if (Integer.parseInt(v1List[i]) < Integer.parseInt(v2List[i])) {
                        return false;
                    } else {
                        //如果两个对应节点相同的时候，到了最后一个，立马终止
                        if (Integer.parseInt(v1List[i]) == Integer.parseInt(v2List[i])) {
                            if (v1List.length != 1) { //说明不是第一个！
                                if (i == v1List.length - 1) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }


    /**
     * With consent missing, accepting the agreement opens EntryActivity, not the guide page, and
     * declining posts BackInto before finishing. With consent already stored, it opens
     * GuidePageActivity.
     */
    public void gotoGuidePage() {
        if (TextUtils.isEmpty(myAgreementSharedPreferences.getString("agreement", ""))) {
            AgreementDialog myDialog = new AgreementDialog(StartActivity.this,
                    new AgreementDialog.ExitListener() {
                        @Override
                        public void onExit() {
                            myAgreementEditor.putString("agreement", "yes");
                            myAgreementEditor.commit();
                            startActivity(new Intent(StartActivity.this, EntryActivity.class));
                            finish();
                        }

                    },
                    new AgreementDialog.ExitListener1() {
                        @Override
                        public void onExit() {
                            EventBus.getDefault().post(new BackInto());
                            finish();
                        }
                    }
            );
            myDialog.show();
        } else {
            startActivity(new Intent(StartActivity.this, GuidePageActivity.class));
            finish();
        }
    }

    //更新版本成功后，切换对应的根地址
    public void upDataServerUrl(VersionInfoBean bean) {
        // 获取第一个表的SharedPreferences对象
        SharedPreferences.Editor editor1 = sharedPreferences.edit();
        // apply() writes the JSON to disk in the background, unlike the commit() calls used
        // elsewhere in this class.
        String json = new Gson().toJson(bean);
        // 存储VersionInfoBean对象到第一个表中的一个键中
        editor1.putString("versionInfo", json);
        // 提交对第一个表的更改
        editor1.apply();
        WebSite.clientSite = bean.getVersionInfo().getServerUrl();
        WebSite.clientSite1 = bean.getVersionInfo().getServerUrl2();
        // A trailing "/" is appended to the H5 address only, e.g. an address x becomes "x/"; the
        // other addresses are stored as the server sent them.
        WebSite.h5Site = bean.getVersionInfo().getH5Url() + "/";
        WebSite.activitySite = bean.getVersionInfo().getH5Url2();
        WebSite.goldPaySite = bean.getVersionInfo().getCloudServiceUrl();
        WebSite.goldgoldgoldSite = bean.getVersionInfo().getH5Url3();
        GoldgoldgoldApplication.encryption = bean.getVersionInfo().isEncryption();
        WebSite site = new WebSite(WebSite.clientSite, WebSite.goldPaySite, WebSite.h5Site);
    }

    //系统维护dialog
    public void showSystemMaintain(VersionInfoBean.NotificationInfo notificationInfo) {
        chooseLanguage();
        SystemMaintainDialog myDialog = new SystemMaintainDialog(StartActivity.this,
                new SystemMaintainDialog.OnClickConfirmListener() {

                    @Override
                    public void onDismiss() {

                    }
                },
                notificationInfo,
                new SystemMaintainDialog.ExitListener() {

                    @Override
                    public void onExit() {
                        finish();
                    }
                }
        );
        // Returning true consumes the back key, so the default cancel does not run; the listener
        // dismisses the dialog itself and finishes the activity.
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    myDialog.dismiss();
                    finish();
                    return true;
                }
                return false;
            }
        });
        myDialog.show();
    }

    private static String appDownloadUrl = "your apk url";

    //服务器错误退出
    public void exitDialog() {
        ExitDialog myDialog = new ExitDialog(StartActivity.this,
                new SystemMaintainDialog.OnClickConfirmListener() {

                    @Override
                    public void onDismiss() {

                    }
                },
                new ExitDialog.ExitListener() {

                    @Override
                    public void onExit() {
                        finish();
                    }
                }
        );
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    myDialog.dismiss();
                    finish();
                    return true;
                }
                return false;
            }
        });
        myDialog.show();
        // Title and message are set after show() on this dialog type.
        myDialog.setTitle(getString(R.string.exit_dialog_title_string), getString(R.string.exit_dialog_content_string));

    }

    private String isMustUpdateString;
    /**
     * Copied from the version bean in showUpdateDialog so the back-key listener can tell a forced
     * update from an optional one.
     */
    boolean isMustUpdate;

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> parmas, String tag) {
        if (CHECK_VERSION_TAG.equals(tag)) {
            VersionInfoBean bean = new Gson().fromJson(response.toString(), VersionInfoBean.class);
            // retCode 30001 shows the maintenance dialog and stops. Codes 20001, 20002 and 20003
            // store newVesion and updateLink in "userV" and switch the server addresses through
            // upDataServerUrl.
            if (bean.getRetCode().equals("30001")) {
                //系统维护
                showSystemMaintain(bean.getNotificationInfo());
                return;
            } else if (bean.getRetCode().equals("20001") || bean.getRetCode().equals("20002") || bean.getRetCode().equals("20003")) {
                //更新至最新版本 添加
                //更新版本成功后，切换对应的根地址
                myEditorV.putString("newVesion", bean.getVersionInfo().getVersionNum());
                myEditorV.putString("updateLink", bean.getVersionInfo().getUpdateLink());
                myEditorV.commit();
                upDataServerUrl(bean);
            }
            // The code is read again with optString, which returns "" when the key is missing. For
            // 20002 and 20003, a forced update or a notice flag shows the update dialog, otherwise
            // login runs; every other code, including 20001, goes straight to afterGetVersion.
            if (response.optString("retCode").equals("20002") || response.optString("retCode").equals("20003")) {
                myEditorV.putString("newVesion", bean.getVersionInfo().getVersionNum());
                myEditorV.putString("updateLink", bean.getVersionInfo().getUpdateLink());
                myEditorV.commit();
                if (bean.getVersionInfo().isMustUpdated()) {
                    showUpdateDialog(bean);
                } else if (bean.getVersionInfo().isNotice()) {
                    showUpdateDialog(bean);
                } else {
                    afterGetVersion();
                }
            } else {
                afterGetVersion();
            }
        } else if (LOGIN_TAG.equals(tag)) {
            // Code "00000" replaces the UserBean singleton and saves the returned login token and
            // phone data in "user" before routing, so later launches send the new token.
            if (response.optString("retCode").equals("00000")) {
                UserBean bean = new Gson().fromJson(response.toString(), UserBean.class);
                UserBean.getUserBean();
                UserBean.setUserBean(bean);
                myEditor.putString("areaCode", bean.getUser().getAreaCode());
                myEditor.putString("userPhone", bean.getUser().getPhone());
                myEditor.putString("loginToken", bean.getLoginToken());
                myEditor.putBoolean("isShowadditionalAgreement", bean.getUser().isAdditionalAgreement());
                myEditor.commit();
                if (TextUtils.isEmpty(myAgreementSharedPreferences.getString("agreement", ""))) {
                    AgreementDialog myDialog = new AgreementDialog(StartActivity.this,
                            new AgreementDialog.ExitListener() {
                                @Override
                                public void onExit() {
                                    myAgreementEditor.putString("agreement", "yes");
                                    myAgreementEditor.commit();
                                    // An incoming content extra takes precedence over content1,
                                    // and either one opens TransferInitiateActivity with that
                                    // extra and typeYuyu after posting BackInto.
                                    if (getIntent().hasExtra("content")) {
                                        EventBus.getDefault().post(new BackInto());
                                        Intent intent = new Intent(StartActivity.this, TransferInitiateActivity.class);
                                        intent.putExtra("content", getIntent().getStringExtra("content"));
                                        intent.putExtra("typeYuyu", typeYuyu);
                                        startActivity(intent);
                                        StartActivity.this.finish();
                                    } else if (getIntent().hasExtra("content1")) {
                                        EventBus.getDefault().post(new BackInto());
                                        Intent intent = new Intent(StartActivity.this, TransferInitiateActivity.class);
                                        intent.putExtra("content1", getIntent().getStringExtra("content1"));
                                        intent.putExtra("typeYuyu", typeYuyu);
                                        startActivity(intent);
                                        StartActivity.this.finish();
                                    } else {
                                        // With no extras, a user that needs approval goes to
                                        // FundApprovalActivity; otherwise the main screen opens,
                                        // with the two-factor tip extra when isTwoFactorAuthStatus
                                        // is true.
                                        if (UserBean.getUserBean().getUser().isNeedApprove()) {
                                            startActivity(new Intent(StartActivity.this, FundApprovalActivity.class));
                                        } else {
                                            //判断是否是第一次开启两步验证的提示
                                            if (!UserBean.getUserBean().getUser().isTwoFactorAuthStatus()) {
                                                startActivity(new Intent(StartActivity.this, MainMActivity.class));
                                            } else {
                                                startActivity(new Intent(StartActivity.this, MainMActivity.class).putExtra("isTwoFactorAuthTip", true));
                                                isOpen = true;
                                                Map<Object, Object> params1 = new HashMap<>();
                                                params1.put("key", "SHOW_TWO_FACTOR_AUTH_TIPS");
                                                params1.put("value", "true");
                                                // Posts key SHOW_TWO_FACTOR_AUTH_TIPS with value
                                                // "true" to the user-config endpoint, whose address
                                                // is built from the session token just stored in
                                                // UserBean.
                                                WebHelper.post(tagList, StartActivity.this, StartActivity.this, params1,
                                                        WebSite.getGetUserConfig(UserBean.getUserBean().getSessionToken()),
                                                        USER_CONFIG_TAG1);
                                            }
                                        }
                                    }
                                }

                            },
                            new AgreementDialog.ExitListener1() {
                                @Override
                                public void onExit() {
                                    EventBus.getDefault().post(new BackInto());
                                    finish();
                                }
                            }
                    );
                    myDialog.show();
                } else {
                    if (getIntent().hasExtra("content")) {
                        EventBus.getDefault().post(new BackInto());
                        Intent intent = new Intent(StartActivity.this, TransferInitiateActivity.class);
                        intent.putExtra("content", getIntent().getStringExtra("content"));
                        intent.putExtra("typeYuyu", typeYuyu);
                        startActivity(intent);
                        StartActivity.this.finish();
                    } else if (getIntent().hasExtra("content1")) {
                        EventBus.getDefault().post(new BackInto());
                        Intent intent = new Intent(StartActivity.this, TransferInitiateActivity.class);
                        intent.putExtra("content1", getIntent().getStringExtra("content1"));
                        intent.putExtra("typeYuyu", typeYuyu);
                        startActivity(intent);
                        StartActivity.this.finish();
                    } else {
                        if (UserBean.getUserBean().getUser().isNeedApprove()) {
                            startActivity(new Intent(StartActivity.this, FundApprovalActivity.class));
                        } else {
                            //判断是否是第一次开启两步验证的提示
                            if (!UserBean.getUserBean().getUser().isTwoFactorAuthStatus()) {
                                startActivity(new Intent(StartActivity.this, MainMActivity.class));
                            } else {
                                startActivity(new Intent(StartActivity.this, MainMActivity.class).putExtra("isTwoFactorAuthTip", true));
                                isOpen = true;
                                Map<Object, Object> params1 = new HashMap<>();
                                params1.put("key", "SHOW_TWO_FACTOR_AUTH_TIPS");
                                params1.put("value", "true");
                                WebHelper.post(tagList, StartActivity.this, StartActivity.this, params1,
                                        WebSite.getGetUserConfig(UserBean.getUserBean().getSessionToken()),
                                        USER_CONFIG_TAG1);
                            }
                        }
                    }
                }
            } else if (response.optString("retCode").equals("01010")) {
                // Code "01010" does not change the stored token; it only routes to EntryActivity
                // with the incoming extras, after the agreement dialog if consent is missing.
                if (TextUtils.isEmpty(myAgreementSharedPreferences.getString("agreement", ""))) {
                    AgreementDialog myDialog = new AgreementDialog(StartActivity.this,
                            new AgreementDialog.ExitListener() {
                                @Override
                                public void onExit() {
                                    myAgreementEditor.putString("agreement", "yes");
                                    myAgreementEditor.commit();
                                    if (getIntent().hasExtra("content")) {
                                        startActivity(new Intent(StartActivity.this, EntryActivity.class)
                                                .putExtra("content", content).putExtra("typeYuyu", typeYuyu));
                                    } else if (getIntent().hasExtra("content1")) {
                                        startActivity(new Intent(StartActivity.this, EntryActivity.class)
                                                .putExtra("content1", content1).putExtra("typeYuyu", typeYuyu));
                                    } else {
                                        startActivity(new Intent(StartActivity.this, EntryActivity.class));
                                    }
                                }

                            },
                            new AgreementDialog.ExitListener1() {
                                @Override
                                public void onExit() {
                                    EventBus.getDefault().post(new BackInto());
                                    finish();
                                }
                            }
                    );
                    myDialog.show();
                } else {
                    if (getIntent().hasExtra("content")) {
                        startActivity(new Intent(StartActivity.this, EntryActivity.class).putExtra("content", content).putExtra("typeYuyu", typeYuyu));
                    } else if (getIntent().hasExtra("content1")) {
                        startActivity(new Intent(StartActivity.this, EntryActivity.class).putExtra("content1", content1).putExtra("typeYuyu", typeYuyu));
                    } else {
                        startActivity(new Intent(StartActivity.this, EntryActivity.class));
                    }
                }
            } else if (response.optString("retCode").equals("00011")) {
                // Code "00011" stores the user in the "user" store through a fresh editor, then
                // writes phone, area code and country image to "userPhoneNum" before opening
                // StartVeif1Activity.
                UserBean bean = new Gson().fromJson(response.toString(), UserBean.class);
                UserBean.getUserBean();
                UserBean.setUserBean(bean);
                // 保存用户信息
                SharedPreferences.Editor mySharedPreferencesEdit = getSharedPreferences("user", Activity.MODE_PRIVATE).edit();
                mySharedPreferencesEdit.putString("areaCode", bean.getUser().getAreaCode());
                mySharedPreferencesEdit.putString("userPhone", bean.getUser().getPhone());
                mySharedPreferencesEdit.putString("loginToken", bean.getLoginToken());
                mySharedPreferencesEdit.putBoolean("isShowadditionalAgreement", bean.getUser().isAdditionalAgreement());
                mySharedPreferencesEdit.commit();

                SharedPreferences.Editor UserPhoneEdit = getSharedPreferences("userPhoneNum", Activity.MODE_PRIVATE).edit();
                UserPhoneEdit.putString("userPhone", bean.getUser().getPhone());
                UserPhoneEdit.putString("areaCode", bean.getUser().getAreaCode());
                // Looks up the user's area code in the country list loaded by the country-code
                // request; every match overwrites headImg, so the last match wins, and no match
                // leaves headImg unset.
                for (int j = 0; j < CountryCodeBean.getCountryCodeBean().getCountryCodes().size(); j++) {
                    if (bean.getUser().getAreaCode().equals(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(j).getCountryCode())) {
                        UserPhoneEdit.putString("headImg", CountryCodeBean.getCountryCodeBean().getCountryCodes().get(j).getCountryImg());
                    }
                }
                UserPhoneEdit.commit();
                SharedPreferences.Editor isGesture = getSharedPreferences("isGesture", Activity.MODE_PRIVATE).edit();
                // Copies the server's gesture flag into the "isGesture" store, which decides the
                // gesture path on the next login().
                isGesture.putBoolean("isGesture", bean.getUser().isGesture());
                isGesture.commit();
                startActivity(new Intent(StartActivity.this, StartVeif1Activity.class));
            }
            // This runs after every login reply, whatever the code, so the start screen is
            // finished right after any agreement dialog above is shown; an unrecognized code only
            // clears isStar and finishes.
            isStar = false;
            finish();
        } else if (GET_COUNTRY_CODE_TAG.equals(tag)) {
            try {
                // Called only to check that the key is there. A response without "countryCodes"
                // is logged and skipped.
                response.getJSONArray("countryCodes");
                // Stores the parsed list through the static setter;
                // CountryCodeBean.getCountryCodeBean() then returns it for the area-code lookup.
                CountryCodeBean bean = new Gson().fromJson(response.toString(), CountryCodeBean.class);
                CountryCodeBean.getCountryCodeBean();
                CountryCodeBean.setCountryCodes(bean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {
        if (CHECK_VERSION_TAG.equals(tag)) {
            exitDialog();
        } else if (LOGIN_TAG.equals(tag)) {
            isStar = false;
            if (TextUtils.isEmpty(myAgreementSharedPreferences.getString("agreement", ""))) {
                AgreementDialog myDialog = new AgreementDialog(StartActivity.this,
                        new AgreementDialog.ExitListener() {
                            @Override
                            public void onExit() {
                                myAgreementEditor.putString("agreement", "yes");
                                myAgreementEditor.commit();
                                if (getIntent().hasExtra("content")) {
                                    startActivity(new Intent(StartActivity.this, EntryActivity.class).putExtra("content", content).putExtra("typeYuyu", typeYuyu));
                                } else if (getIntent().hasExtra("content1")) {
                                    startActivity(new Intent(StartActivity.this, EntryActivity.class).putExtra("content1", content1).putExtra("typeYuyu", typeYuyu));
                                } else {
                                    startActivity(new Intent(StartActivity.this, EntryActivity.class));
                                }
                                finish();
                            }

                        },
                        new AgreementDialog.ExitListener1() {
                            @Override
                            public void onExit() {
                                EventBus.getDefault().post(new BackInto());
                                finish();
                            }
                        }
                );
                myDialog.show();
            } else {
                // Unlike the success branch, this path opens EntryActivity without finishing the
                // start screen.
                if (getIntent().hasExtra("content")) {
                    startActivity(new Intent(StartActivity.this, EntryActivity.class).putExtra("content", content).putExtra("typeYuyu", typeYuyu));
                } else if (getIntent().hasExtra("content1")) {
                    startActivity(new Intent(StartActivity.this, EntryActivity.class).putExtra("content1", content1).putExtra("typeYuyu", typeYuyu));
                } else {
                    startActivity(new Intent(StartActivity.this, EntryActivity.class));
                }
            }
        }
    }


    //判断根据APP版本号判断是否需要进入引导页面
    public boolean goGuild() {
        // 1. 判断APP版本号和存储的版本号是否一致
        // 2. 和存储的不一致获取存储新的版本号

        if (startSp.getString("versionNum", "").equals("")) {
            return true;
        } else {
            return !startSp.getString("versionNum", "").equals(AppHelper.getVersion(getApplicationContext()));
        }
    }

    /**
     * The single continuation after the version step; every non-maintenance version path reaches
     * login() through here.
     */
    public void afterGetVersion() {
        login();
    }

    /**
     * Picks the dialog class by the NEW_LOTUS_CLUB_CHANNEL manifest meta-data: one specific
     * channel value gets UpdateYybDialog, any other value or a missing key gets UpdateDialog. Both
     * are wired with the same callbacks.
     */
    public void showUpdateDialog(VersionInfoBean bean) {
        if ("YingYongBao".equals(StartActivity.getMetaDataValue(this, "NEW_LOTUS_CLUB_CHANNEL"))) {
            chooseLanguage();
            isMustUpdate = bean.getVersionInfo().isMustUpdated();
            final UpdateYybDialog myDialog = new UpdateYybDialog(currentLanguage, StartActivity.this, bean,
                    new UpdateYybDialog.OnConfirmListener() {

                        @Override
                        public void gotoUpdate(VersionInfoBean bean) {
                            // goUpdate opens the link in an external viewer and finishes this
                            // screen.
                            goUpdate(bean.getVersionInfo().getUpdateLink());
                        }

                        @Override
                        public void cancel() {
                            afterGetVersion();
                            isVesion = false;
                        }

                        @Override
                        public void onDismiss(VersionInfoBean bean) {
                            isVesion = false;
                            // After dismissal, a forced update closes the screen. Otherwise login
                            // continues, except when back was pressed and both content and
                            // content1 extras are present, where nothing further happens.
                            if (bean.getVersionInfo().isMustUpdated()) {
                                finish();
                            } else {
                                if (isBack) {
                                    if (getIntent().hasExtra("content") && getIntent().hasExtra("content1")) {
                                    } else {
                                        afterGetVersion();
                                    }
                                } else {
                                    afterGetVersion();
                                }
                            }
                        }
                    });
            myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back on a forced update posts BackInto, calls
                    // CloseActivityHelper.closeActivity and finishes; back on an optional update
                    // continues to login(). isBack is set for the onDismiss check.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        myDialog.dismiss();
                        isVesion = false;
                        isBack = true;
                        if (isMustUpdate) {
                            EventBus.getDefault().post(new BackInto());
                            CloseActivityHelper.closeActivity(StartActivity.this);
                            finish();
                        } else {
                            afterGetVersion();
                        }
                        return true;
                    }
                    return false;
                }
            });
            myDialog.show();
        } else {
            chooseLanguage();
            isMustUpdate = bean.getVersionInfo().isMustUpdated();
            final UpdateDialog myDialog = new UpdateDialog(currentLanguage, StartActivity.this, bean,
                    new UpdateDialog.OnConfirmListener() {
                        @Override
                        public void gotoUpdate(VersionInfoBean bean) {
                            goUpdate(bean.getVersionInfo().getUpdateLink());
                        }

                        @Override
                        public void cancel() {
                            afterGetVersion();
                            isVesion = false;
                        }

                        @Override
                        public void onDismiss(VersionInfoBean bean) {
                            isVesion = false;
                            if (bean.getVersionInfo().isMustUpdated()) {
                                finish();
                            } else {
                                if (isBack) {
                                    if (getIntent().hasExtra("content") && getIntent().hasExtra("content1")) {
                                    } else {
                                        afterGetVersion();
                                    }
                                } else {
                                    afterGetVersion();
                                }
                            }
                        }
                    });
            myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        myDialog.dismiss();
                        isVesion = false;
                        isBack = true;
                        if (isMustUpdate) {
                            EventBus.getDefault().post(new BackInto());
                            CloseActivityHelper.closeActivity(StartActivity.this);
                            finish();
                        } else {
                            afterGetVersion();
                        }
                        return true;
                    }
                    return false;
                }
            });
            myDialog.show();
        }
    }


    private static final int DOWNLOAD_COMPLETE = 200;
    private static final int PROGRESS = 100;
    private Button btnDownInstall;
    private static int down = 0;
    File file;
    private static final int INSTALL_PERMISS_CODE = 500;

    /**
     * Created during field setup on the main thread, so messages from the download thread and the
     * login() retries posted above all run on the main looper.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOAD_COMPLETE: //完成
                    Toast.makeText(StartActivity.this, "下载完成,准备安装！", Toast.LENGTH_SHORT).show();
                    //完成主界面更新,拿到所需数据
                    installApk(); //安装app
                    break;
                case PROGRESS:
                    // The progress text is read but not shown anywhere in this class.
                    String progress = (String) msg.obj;
                    break;
            }
        }

    };
    /**
     * Sent by the install receiver; handleMessage has no case for it, so the message is dropped.
     */
    private static final int INSTALL_COMPLETE = 600; //安装成功

    //下载文件
    private File downFile(String httpUrl) {
        //先需要构造一个连接对象
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url = null;
                try {
                    url = new URL(httpUrl);
                    //下载函数
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(5000);
                    // Only an HTTP 200 writes the file, but DOWNLOAD_COMPLETE is sent for any
                    // response code that does not throw; installApk then does nothing unless the
                    // file field points to an existing file.
                    if (connection.getResponseCode() == 200) {
                        //以流的形式下载文件,这个stream就是下载文件的流
                        InputStream inputStream = connection.getInputStream();
                        if (inputStream != null) {
                            //存入本地
                            int contentLength = connection.getContentLength(); //文件总长度
                            //定义存储的地址和文件名
                            file = getFile(httpUrl);
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            byte[] buffer = new byte[1024];
                            int len = -1;
                            int progress = 0;
                            while ((len = inputStream.read(buffer)) != -1) {
                                fileOutputStream.write(buffer, 0, len);
                                progress += len;
                                //这个变量proGress就是文件的下载进度
                                double proGress = 1.0 * progress / contentLength;
                                double value = proGress * 100;
                                String s = value + "%";
                                //通知主界面更新进度
                                Message message = handler.obtainMessage();
                                message.what = PROGRESS;
                                message.obj = s;
                                handler.sendMessage(message);
                            }
                            //关闭资源
                            fileOutputStream.close();
                            fileOutputStream.flush();
                        }
                        inputStream.close();
                    }
                    //告知主界面下载完成
                    Message message = handler.obtainMessage();
                    message.what = DOWNLOAD_COMPLETE;
                    handler.sendMessage(message);
                } catch (MalformedURLException e) {
                    // On a bad URL or an I/O failure the stack trace is printed and no completion
                    // message is sent.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();
        return file;
    }

    //安装apk
    private void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Does nothing unless a downloaded file exists.
        if (file != null && file.exists()) {
            // API 24 and up need a content URI from FileProvider; the authority is package name
            // plus ".fileProvider" and must match the provider declared in the manifest, or
            // getUriForFile throws IllegalArgumentException.
            if (android.os.Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
                // setFlags replaces any existing flags; the read grant lets the installer open the
                // content URI.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On API 26+, without the unknown-sources permission the settings screen
                    // opens, and onActivityResult calls installApk again on RESULT_OK.
                    if (!getPackageManager().canRequestPackageInstalls()) {
                        startInstallPermissionSettingActivity();
                        return;
                    }
                }
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Starts the installer only if some activity can handle the intent, so a missing
            // handler ends silently.
            if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                startActivity(intent);
            }
        }
    }

    private void startInstallPermissionSettingActivity() {
        // Opens the unknown-sources settings page for this package, using the "package:" URI
        // scheme.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, INSTALL_PERMISS_CODE);
    }

    //如果你的应用意图是在运行时安装其它 APK，则你的应用必须为其清单文件中的 <uses-permission> 元素声明
    // REQUEST_INSTALL_PACKAGES 权限
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for INSTALL_PERMISS_CODE retries the install; any other result, for any
        // request code, shows the failure toast.
        if (resultCode == Activity.RESULT_OK && requestCode == INSTALL_PERMISS_CODE) {
            Toast.makeText(StartActivity.this, "安装应用", Toast.LENGTH_SHORT).show();
            installApk();
        } else {
            Toast.makeText(StartActivity.this, "授权失败，无法安装应用", Toast.LENGTH_SHORT).show();
        }
    }

    //回调监听广播
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(context, "安装完成！", Toast.LENGTH_SHORT).show();
            Message message = handler.obtainMessage();
            message.what = INSTALL_COMPLETE;
            handler.sendMessage(message);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        // Registered in onStart and unregistered in onDestroy.
        registerReceiver(broadcastReceiver, filter);
    }

    //保存路径
    private File getFile(String url) {
        // Downloads go to a "download" folder in the external cache directory; mkdir creates only
        // that one level.
        File dir = new File(getExternalCacheDir(), "download");
        if (!dir.exists()) {
            boolean mkdir = dir.mkdir();
        }
        File file = new File(dir, getFilePath(url));
        return file;
    }

    //文件名字
    private String getFilePath(String url) {
        // Keeps everything from the last "/" on, slash included, e.g. ".../files/app.apk" gives
        // "/app.apk". The URL must contain "/", because lastIndexOf returns -1 otherwise and
        // substring(-1) throws StringIndexOutOfBoundsException.
        return url.substring(url.lastIndexOf("/"), url.length());
    }

    //跳转更新app
    public void goUpdate(String url) {
        // Uri.parse does not check the link. startActivity throws ActivityNotFoundException if no
        // app can view it; otherwise the start screen is finished, so it is not on the back stack
        // when the user returns.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解绑广播
        unregisterReceiver(broadcastReceiver);
        EventBus.getDefault().unregister(this);
        // start marks that a start screen has been destroyed; isStar is cleared in case a login
        // request was still pending.
        start = true;
        isStar = false;
    }

    @Subscribe
    public void onEvent(ClosedStarBean bean) {
        finish();
    }

    /**
     * Returns "" for a null context or key, a package with no meta-data, a missing key, or a value
     * that is not a string, because Bundle.getString returns null on a type mismatch.
     */
    public static String getMetaDataValue(Context context, String metaKey) {
        String value = "";
        if (context == null || metaKey == null) {
            return value;
        }
        try {
            ApplicationInfo applicationInfo = context.getApplicationContext().getPackageManager()
                    .getApplicationInfo(context.getApplicationContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            if (null != applicationInfo.metaData) {
                value = applicationInfo.metaData.getString(metaKey);
                if (null != value) {
                    return value;
                } else {
                    value = "";
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the stack trace is printed and "" is returned.
            e.printStackTrace();
        }
        return value;
    }

}
