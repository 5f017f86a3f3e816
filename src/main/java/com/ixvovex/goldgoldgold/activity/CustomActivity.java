/*
 * Shows an app-update prompt and, if the user skips the update, continues the app's login routing.
 * The launching intent supplies the changelog, version name, package size, download link and
 * update-policy flags. The "update now" button downloads the package and reflects progress in the
 * dialog. The "later" button runs login(), which gates on a stored agreement flag and then either
 * sends the user to gesture login, posts a token login request, or opens the entry screen. The
 * server's reply arrives in httpRequestSuccess, which stores the returned user in shared
 * preferences and the UserBean singleton before choosing the next screen; "content", "content1"
 * and "typeYuyu" extras are forwarded along each route.
 */
package com.ixvovex.goldgoldgold.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.application.GoldgoldgoldApplication;
import com.ixvovex.goldgoldgold.base.BaseActivity;
import com.ixvovex.goldgoldgold.bean.BackInto;
import com.ixvovex.goldgoldgold.bean.ClosedStarBean;
import com.ixvovex.goldgoldgold.bean.CountryBean;
import com.ixvovex.goldgoldgold.bean.CountryCodeBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.AgreementDialog;
import com.ixvovex.goldgoldgold.help.AndroidDownloadManager;
import com.ixvovex.goldgoldgold.help.AndroidDownloadManagerListener;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.StartVeif1Activity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.EntryActivity;
import com.ixvovex.goldgoldgold.start.activity.FundApprovalActivity;
import com.ixvovex.goldgoldgold.start.activity.GestureLoginActivity;
import com.ixvovex.goldgoldgold.transfer.activity.TransferInitiateActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Registers itself as the HTTP listener for WebHelper.post, so token login and user-config replies
 * come back through httpRequestSuccess and httpRequestFail.
 */
public class CustomActivity extends BaseActivity implements HttpRequestListener {

    private ImageView ivClose;
    private ProgressBar progressView;
    private TextView tvMsg;
    private TextView tvBtn1;
    private TextView tvBtn2;
    private TextView tv_progress;
    private View viewLine;
    private LinearLayout llProgress,ll_bt;
    private TextView tvVersion,tv_big;
    /**
     * Request tag for the token login post; httpRequestSuccess only acts on responses carrying
     * this tag.
     */
    private static final String LOGIN_TAG = "login_tag";
    private static final String USER_CONFIG_TAG1 = "user_config_tag8";//查询用户配置信息
    /**
     * Holds the stored language code, or the device locale's country code when no language has
     * been chosen; set only by chooseLanguage().
     */
    private String currentLanguage;

    /**
     * These preferences and editors are opened in onCreate, so they must exist before any button
     * click reaches login() or a login response arrives; sharedPreferences alone is opened later,
     * in chooseLanguage().
     */
    private SharedPreferences sharedPreferences,mySharedPreferences,isGesture,myAgreementSharedPreferences,mySharedPreferencesV;
    private View v;
    private SharedPreferences.Editor myAgreementEditor,myEditor,isGestureEdit,myEditorV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is chosen through the base class's getBundle helper rather than a direct
        // setContentView call, so findView() below depends on that call having inflated the update
        // dialog layout.
        super.onCreate(getBundle(savedInstanceState, R.layout.new_download_dialog1, 0, ""));
        // On API 35 and above the window is drawn edge to edge, and system bars reappear only
        // temporarily when the user swipes.
        if (Build.VERSION.SDK_INT >= 35) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
            if (controller != null) {
                controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        }
        // Must run before setDataAndListener(), which writes to and attaches listeners on the
        // views this looks up.
        findView();

        myAgreementSharedPreferences = getSharedPreferences("agreement", MODE_PRIVATE);
        myAgreementEditor = myAgreementSharedPreferences.edit();

        mySharedPreferencesV = getSharedPreferences("userV", MODE_PRIVATE);
        myEditorV = mySharedPreferencesV.edit();

        mySharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        myEditor = mySharedPreferences.edit();

        isGesture = getSharedPreferences("isGesture", MODE_PRIVATE);
        isGestureEdit = isGesture.edit();

        // Uses the views found earlier and intent extras to fill the dialog; the button listeners
        // it installs are what start login or download.
        setDataAndListener();
    }
    @Override
    public void chooseLanguage() {
        sharedPreferences = getSharedPreferences("languageSelect", MODE_PRIVATE);
        String language = sharedPreferences.getString("language", "");
        Log.i("taglanguage",language+"1");
        //获取设置对象
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        // Example: "HK" selects traditional Chinese, "CN" simplified Chinese, and any other
        // non-empty code such as "US" falls to English.
        if(!"".equals(language)){
            this.currentLanguage = language;
            Log.i("taglanguage",language+"2");
            if("CN".equals(language)){
                config.locale = (Locale.SIMPLIFIED_CHINESE);
            }else if( "TW".equals(language) ||  "HK".equals(language)||  "MO".equals(language)){
                config.locale = (Locale.TRADITIONAL_CHINESE);
            } else {//其他语言一律为英文
                config.locale = (Locale.ENGLISH);
            }
        }else{
            // With no saved choice the device locale is used unchanged, and its country part is
            // remembered instead of a language code.
            config.locale = Locale.getDefault();
            this.currentLanguage = config.locale.getCountry();
            Log.i("taglanguage",language+"3");
        }
        //更新配置
        DisplayMetrics dm = resources.getDisplayMetrics();
        // From Android N, locales are carried in a LocaleList, so both the process default list
        // and the configuration's list are replaced.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            //设置语言
            LocaleList localeList = new LocaleList(config.locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            getBaseContext().createConfigurationContext(config);
        }
        // Also sets the JVM default locale and pushes the configuration into the base context's
        // resources for every API level, not just N and above.
        Locale.setDefault(config.locale);
        getBaseContext().getResources().updateConfiguration(config,dm);
    }
    /**
     * Routes the user after they skip the update. The locale is applied first, then the agreement
     * flag is checked; the accept path of the dialog repeats the same routing as the else branch
     * below.
     */
    public void login(){
        chooseLanguage();
        // An empty "agreement" value means the user has never accepted, so the dialog is shown and
        // routing waits for its callbacks.
        if (TextUtils.isEmpty(myAgreementSharedPreferences.getString("agreement", ""))) {
            AgreementDialog dialog = new AgreementDialog(this, new AgreementDialog.ExitListener() {
                @Override
                public void onExit() {
                    // Accepting stores "yes" synchronously, so the next launch skips the dialog.
                    myAgreementEditor.putString("agreement", "yes");
                    myAgreementEditor.commit();
                    // A stored login token means a previous session exists; without one the user
                    // goes to the entry screen.
                    if (!"".equals(mySharedPreferences.getString("loginToken", ""))) {
                        // Repeats the check, logging each time, until the push service reports a
                        // non-empty device id; only a non-empty id leaves the loop.
                        while (true) {
                            if (GoldgoldgoldApplication.pushService.getDeviceId() == null || "".equals(GoldgoldgoldApplication.pushService.getDeviceId())) {
                                Log.d("pushdebug", "getDeviceId = " + GoldgoldgoldApplication.pushService.getDeviceId());
                            } else {
                                break;
                            }
                        }
                        // With gesture login enabled the user verifies by gesture; the first
                        // non-empty of "content" or "content1" is forwarded together with
                        // "typeYuyu".
                        if (isGesture.getBoolean("isGesture", false)) {
                            if (!TextUtils.isEmpty(getIntent().getStringExtra("content"))) {
                                startActivity(new Intent(CustomActivity.this, GestureLoginActivity.class).putExtra("content", getIntent().getStringExtra("content")).putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu")));
                            } else if (!TextUtils.isEmpty(getIntent().getStringExtra("content1"))) {
                                startActivity(new Intent(CustomActivity.this, GestureLoginActivity.class).putExtra("content1", getIntent().getStringExtra("content1")).putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu")));
                            } else {
                                startActivity(new Intent(CustomActivity.this, GestureLoginActivity.class));
                            }
                            finish();
                        } else {
                            // Without gesture login, the stored token plus device details are
                            // posted; the reply is handled in httpRequestSuccess under LOGIN_TAG.
                            Map<Object, Object> params = new HashMap<>();
                            params.put("loginToken", mySharedPreferences.getString("loginToken", ""));
                            //判断是否是华为
                            boolean isHW = "huawei".equals(android.os.Build.MANUFACTURER.toLowerCase());
                            String android_id = Settings.Secure.getString(CustomActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
                            // On Huawei devices the device id sent is the system ANDROID_ID; on
                            // others it comes from AppHelper.getDeviceId().
                            if (isHW) {
                                params.put("deviceId", android_id);
                            } else {
                                params.put("deviceId", AppHelper.getDeviceId());
                            }
                            params.put("deviceModel", AppHelper.getDeviceModel());
                            params.put("deviceSystem", AppHelper.getSystemVersion());
                            params.put("deviceName", AppHelper.getDeviceName(CustomActivity.this));
                            WebHelper.post(null, CustomActivity.this, CustomActivity.this, params, WebSite.loginGesture, CustomActivity.LOGIN_TAG);
                        }
                    } else {
                        if (!TextUtils.isEmpty(getIntent().getStringExtra("content"))) {
                            startActivity(new Intent(CustomActivity.this, EntryActivity.class).putExtra("content", getIntent().getStringExtra("content")).putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu")));
                        } else if (!TextUtils.isEmpty(getIntent().getStringExtra("content1"))) {
                            startActivity(new Intent(CustomActivity.this, EntryActivity.class).putExtra("content1", getIntent().getStringExtra("content1")).putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu")));
                        } else {
                            startActivity(new Intent(CustomActivity.this, EntryActivity.class));
                        }
                        finish();
                    }
                }
            }, new AgreementDialog.ExitListener1() {
                @Override
                public void onExit() {
                    // Declining the agreement posts ClosedStarBean on the default event bus and
                    // closes this screen.
                    EventBus.getDefault().post(new ClosedStarBean());
                    CustomActivity.this.finish();
                }
            });
            dialog.show();
        }else{
            // Same routing as the dialog's accept path, used when the agreement was accepted
            // earlier.
            if (!"".equals(mySharedPreferences.getString("loginToken", ""))) {
                while (true) {
                    if (GoldgoldgoldApplication.pushService.getDeviceId() == null || "".equals(GoldgoldgoldApplication.pushService.getDeviceId())) {
                        Log.d("pushdebug", "getDeviceId = " + GoldgoldgoldApplication.pushService.getDeviceId());
                    } else {
                        break;
                    }
                }
                if (isGesture.getBoolean("isGesture", false)) {
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("content"))) {
                        startActivity(new Intent(this, GestureLoginActivity.class).putExtra("content", getIntent().getStringExtra("content")).putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu")));
                    } else if (!TextUtils.isEmpty(getIntent().getStringExtra("content1"))) {
                        startActivity(new Intent(this, GestureLoginActivity.class).putExtra("content1", getIntent().getStringExtra("content1")).putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu")));
                    } else {
                        startActivity(new Intent(this, GestureLoginActivity.class));
                    }
                    finish();
                } else {
                    Map<Object, Object> params = new HashMap<>();
                    params.put("loginToken", mySharedPreferences.getString("loginToken", ""));
                    //判断是否是华为
                    boolean isHW = "huawei".equals(android.os.Build.MANUFACTURER.toLowerCase());
                    String android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
                    if (isHW) {
                        params.put("deviceId", android_id);
                    } else {
                        params.put("deviceId", AppHelper.getDeviceId());
                    }
                    params.put("deviceModel", AppHelper.getDeviceModel());
                    params.put("deviceSystem", AppHelper.getSystemVersion());
                    params.put("deviceName", AppHelper.getDeviceName(this));
                    WebHelper.post(null, this, this, params, WebSite.loginGesture, CustomActivity.LOGIN_TAG);
                }
            } else {
                if (!TextUtils.isEmpty(getIntent().getStringExtra("content"))) {
                    startActivity(new Intent(this, EntryActivity.class).putExtra("content", getIntent().getStringExtra("content")).putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu")));
                } else if (!TextUtils.isEmpty(getIntent().getStringExtra("content1"))) {
                    startActivity(new Intent(this, EntryActivity.class).putExtra("content1", getIntent().getStringExtra("content1")).putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu")));
                } else {
                    startActivity(new Intent(this, EntryActivity.class));
                }
                finish();
            }
        }
    }
    private void setDataAndListener() {
        // Fills the dialog from intent extras; the version label is prefixed with "v", so a
        // missing extra shows "vnull".
        tvMsg.setText(getIntent().getStringExtra("updateLog"));

        tvMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvVersion.setText("v"+getIntent().getStringExtra("versionName"));
        // A forced update hides the close icon and divider; with the back key also swallowed, the
        // remaining buttons become the only way out.
        boolean forceUpdateFlag = getIntent().getBooleanExtra("forceUpdateFlag", false);
        if (forceUpdateFlag) {
            viewLine.setVisibility(View.GONE);
            ivClose.setVisibility(View.GONE);
        }
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon only finishes this screen, without running login().
                CustomActivity.this.finish();
            }
        });
        tvBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //暂不更新
                login();
            }
        });
        tvBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //立即更新
                download(getIntent().getStringExtra("link"));
            }
        });
    }
    /**
     * Starts the download of the given link; the callbacks toggle between the progress row and the
     * button row so only one is visible at a time.
     */
    private void download(String url){
        new AndroidDownloadManager(this,url).setListener(new AndroidDownloadManagerListener() {
            @Override
            public void onPrepare() {
                Log.e("","onFai99999999led");
            }

            @Override
            public void onSuccess(String filePath, String fileName) {
                // On success the buttons return and the update button is relabelled with the
                // update_image string.
                llProgress.setVisibility(View.GONE);
                ll_bt.setVisibility(View.VISIBLE);
                v.setVisibility(View.VISIBLE);
                tvBtn2.setText(R.string.update_image);
            }

            @Override
            public void onFailed(Throwable e) {
                // On failure the buttons return and the progress bar and percentage text are reset
                // to zero, ready for a retry.
                Log.e("","onFailed",e);
                llProgress.setVisibility(View.GONE);
                ll_bt.setVisibility(View.VISIBLE);
                v.setVisibility(View.VISIBLE);
                tvBtn2.setText(getString(R.string.update_image));
                progressView.setProgress(0);
                tv_progress.setText(getString(R.string.downing)+"0%");
            }

            @Override
            public void onDowning(int downloadProgress) {
                // Each progress callback hides the buttons and shows the bar; for example, 42
                // shows the downloading label followed by "42%".
                llProgress.setVisibility(View.VISIBLE);
                ll_bt.setVisibility(View.GONE);
                v.setVisibility(View.GONE);
                tvBtn2.setText(getString(R.string.downing));
                progressView.setProgress(downloadProgress);
                tv_progress.setText(getString(R.string.downing)+downloadProgress+"%");
            }
        }).download1();
    }
    /**
     * Swallows the back key so the dialog cannot be dismissed that way; other keys go to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Looks up all views and sets the size label and the skip-button visibility from intent
     * extras.
     */
    private void findView() {
        ivClose = (ImageView) findViewById(R.id.iv_close);
        progressView = (ProgressBar) findViewById(R.id.progressView);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        tvBtn1 = (TextView) findViewById(R.id.tv_btn1);
        tvBtn2 = (TextView) findViewById(R.id.tv_btn2);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        viewLine = findViewById(R.id.view_line);
        llProgress = (LinearLayout) findViewById(R.id.ll_progress);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        v=findViewById(R.id.v);
        ll_bt=(LinearLayout)findViewById(R.id.ll_bt);
        tv_big=(TextView) findViewById(R.id.tv_big);

        PackageManager packageManager = this.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            // Looks up the app's own package; if it is not found, the exception is caught and the
            // size label stays unset.
            applicationInfo = packageManager.getApplicationInfo("com.ixvovex.goldgoldgold", 0);
            File file = new File(applicationInfo.sourceDir);
            long size = file.length();
            // Converts the "fileSize" extra from bytes to megabytes; for example, 13,002,342 bytes
            // gives about 12.40 and is shown as "12.4 MB".
            double mt = (double) getIntent().getLongExtra("fileSize",-1)/(1024*1024);
            tv_big.setText(getString(R.string.page_size)+" "+formatDecimal1(mt)+" MB");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The string flag "yes" makes the update mandatory by hiding the skip button and divider;
        // any other value, including none, shows them.
        if("yes".equals(getIntent().getStringExtra("isMustUpdateString"))){
            tvBtn1.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }else{
            tvBtn1.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
        }
    }
    /**
     * The "#.0" pattern always prints one decimal digit but no forced leading zero, so 0.5 becomes
     * ".5" and 3 becomes "3.0".
     */
    public static String formatDecimal1(double value) {
        DecimalFormat df = new DecimalFormat("#.0");
        return df.format(value);
    }

    /**
     * Receives successful HTTP replies for the requests this screen posts; only the login tag is
     * handled, keyed on the reply's retCode.
     */
    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> params, String index){
        if(LOGIN_TAG.equals(index)) {
            // "00000" is a completed login: the user is parsed, cached and saved, then routed,
            // after showing the agreement dialog if it was never accepted.
            if ("00000".equals(jsonObject.optString("retCode"))) {
                // The whole JSON reply is mapped onto UserBean by Gson and installed as the shared
                // singleton that later branches read.
                UserBean userBean = new Gson().fromJson(jsonObject.toString(), UserBean.class);
                UserBean.getUserBean();
                UserBean.setUserBean(userBean);
                // Persists the phone, area code, refreshed login token and the
                // additional-agreement flag, so the next launch can log in by token again.
                myEditor.putString("areaCode", userBean.getUser().getAreaCode());
                myEditor.putString("userPhone", userBean.getUser().getPhone());
                myEditor.putString("loginToken", userBean.getLoginToken());
                myEditor.putBoolean("isShowadditionalAgreement", userBean.getUser().isAdditionalAgreement());
                myEditor.commit();
                // A login can arrive before the agreement is accepted, so routing again waits for
                // the dialog's accept callback.
                if (TextUtils.isEmpty(myAgreementSharedPreferences.getString("agreement", ""))) {
                    AgreementDialog dialog = new AgreementDialog(this, new AgreementDialog.ExitListener() {
                        @Override
                        public void onExit() {
                            myAgreementEditor.putString("agreement", "yes");
                            myAgreementEditor.commit();
                            // A pending "content" or "content1" extra takes priority: BackInto is
                            // posted and the transfer screen opens with that extra and "typeYuyu".
                            if (!TextUtils.isEmpty(getIntent().getStringExtra("content"))) {
                                EventBus.getDefault().post(new BackInto());
                                Intent intent = new Intent(CustomActivity.this, TransferInitiateActivity.class);
                                intent.putExtra("content", getIntent().getStringExtra("content"));
                                intent.putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu"));
                                CustomActivity.this.startActivity(intent);
                                CustomActivity.this.finish();
                            } else if (!TextUtils.isEmpty(getIntent().getStringExtra("content1"))) {
                                EventBus.getDefault().post(new BackInto());
                                Intent intent = new Intent(CustomActivity.this, TransferInitiateActivity.class);
                                intent.putExtra("content1", getIntent().getStringExtra("content1"));
                                intent.putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu"));
                                CustomActivity.this.startActivity(intent);
                                CustomActivity.this.finish();
                            } else {
                                // Otherwise users needing approval see the fund approval screen,
                                // users without two-factor auth open the main screen directly, and
                                // the rest open it with a tip flag.
                                if (UserBean.getUserBean().getUser().isNeedApprove()) {
                                    CustomActivity.this.startActivity(new Intent(CustomActivity.this, FundApprovalActivity.class));
                                } else if (!UserBean.getUserBean().getUser().isTwoFactorAuthStatus()) {
                                    CustomActivity.this.startActivity(new Intent(CustomActivity.this, MainMActivity.class));
                                } else {
                                    // Showing the two-factor tip also posts a user-config update
                                    // setting SHOW_TWO_FACTOR_AUTH_TIPS to "true", using the
                                    // session token from the new UserBean.
                                    CustomActivity.this.startActivity(new Intent(CustomActivity.this, MainMActivity.class).putExtra("isTwoFactorAuthTip", true));
                                    Map<Object, Object> params1 = new HashMap<>();
                                    params1.put("key", "SHOW_TWO_FACTOR_AUTH_TIPS");
                                    params1.put("value", "true");
                                    WebHelper.post(null, CustomActivity.this, CustomActivity.this, params1, WebSite.getGetUserConfig(UserBean.getUserBean().getSessionToken()), CustomActivity.USER_CONFIG_TAG1);
                                }
                            }
                        }
                    }, new AgreementDialog.ExitListener1() {
                        @Override
                        public void onExit() {
                            EventBus.getDefault().post(new BackInto());
                            CustomActivity.this.finish();
                        }
                    });
                    dialog.show();
                }else {
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("content"))) {
                        EventBus.getDefault().post(new BackInto());
                        Intent intent = new Intent(this, TransferInitiateActivity.class);
                        intent.putExtra("content", getIntent().getStringExtra("content"));
                        intent.putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu"));
                        startActivity(intent);
                        finish();
                    } else if (!TextUtils.isEmpty(getIntent().getStringExtra("content1"))) {
                        EventBus.getDefault().post(new BackInto());
                        Intent intent = new Intent(this, TransferInitiateActivity.class);
                        intent.putExtra("content1", getIntent().getStringExtra("content1"));
                        intent.putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu"));
                        startActivity(intent);
                        finish();
                    } else {
                        if (UserBean.getUserBean().getUser().isNeedApprove()) {
                            startActivity(new Intent(this, FundApprovalActivity.class));
                        } else if (!UserBean.getUserBean().getUser().isTwoFactorAuthStatus()) {
                            startActivity(new Intent(this, MainMActivity.class));
                        } else {
                            startActivity(new Intent(this, MainMActivity.class).putExtra("isTwoFactorAuthTip", true));
                            Map<Object, Object> params1 = new HashMap<>();
                            params1.put("key", "SHOW_TWO_FACTOR_AUTH_TIPS");
                            params1.put("value", "true");
                            WebHelper.post(null, this, this, params1, WebSite.getGetUserConfig(UserBean.getUserBean().getSessionToken()), USER_CONFIG_TAG1);
                        }
                    }
                }
            } else if ("01010".equals(jsonObject.optString("retCode"))) {
                // "01010" sends the user to the entry screen, passing any "content" or "content1"
                // extra; no user data is stored on this path.
                if (TextUtils.isEmpty(myAgreementSharedPreferences.getString("agreement", ""))) {
                    AgreementDialog dialog = new AgreementDialog(this, new AgreementDialog.ExitListener() {
                        @Override
                        public void onExit() {
                            myAgreementEditor.putString("agreement", "yes");
                            myAgreementEditor.commit();
                            if (!TextUtils.isEmpty(getIntent().getStringExtra("content"))) {
                                CustomActivity.this.startActivity(new Intent(CustomActivity.this, EntryActivity.class).putExtra("content", getIntent().getStringExtra("content")).putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu")));
                            } else if (!TextUtils.isEmpty(getIntent().getStringExtra("content1"))) {
                                CustomActivity.this.startActivity(new Intent(CustomActivity.this, EntryActivity.class).putExtra("content1", getIntent().getStringExtra("content1")).putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu")));
                            } else {
                                CustomActivity.this.startActivity(new Intent(CustomActivity.this, EntryActivity.class));
                            }
                        }
                    }, new AgreementDialog.ExitListener1() {
                        @Override
                        public void onExit() {
                            EventBus.getDefault().post(new BackInto());
                            CustomActivity.this.finish();
                        }
                    });
                    dialog.show();
                }else {
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("content"))) {
                        startActivity(new Intent(this, EntryActivity.class).putExtra("content", getIntent().getStringExtra("content")).putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu")));
                    } else if (!TextUtils.isEmpty(getIntent().getStringExtra("content1"))) {
                        startActivity(new Intent(this, EntryActivity.class).putExtra("content1", getIntent().getStringExtra("content1")).putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu")));
                    } else {
                        startActivity(new Intent(this, EntryActivity.class));
                    }
                }
            } else if ("00011".equals(jsonObject.optString("retCode"))) {
                // "00011" is treated as a login that still needs a follow-up check: the user is
                // cached and saved as in the success case, then StartVeif1Activity opens.
                UserBean userBean = new Gson().fromJson(jsonObject.toString(), UserBean.class);
                UserBean.getUserBean();
                UserBean.setUserBean(userBean);
                SharedPreferences mySharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
                SharedPreferences.Editor myEditor = mySharedPreferences.edit();
                myEditor.putString("areaCode", userBean.getUser().getAreaCode());
                myEditor.putString("userPhone", userBean.getUser().getPhone());
                myEditor.putString("loginToken", userBean.getLoginToken());
                myEditor.putBoolean("isShowadditionalAgreement", userBean.getUser().isAdditionalAgreement());
                myEditor.commit();
                // A separate "userPhoneNum" store keeps the phone and area code, plus the flag
                // image of the country whose code matches the area code.
                SharedPreferences mySharedPreferences1 = getSharedPreferences("userPhoneNum", MODE_PRIVATE);
                SharedPreferences.Editor myEditor1 = mySharedPreferences1.edit();
                myEditor1.putString("userPhone", userBean.getUser().getPhone());
                myEditor1.putString("areaCode", userBean.getUser().getAreaCode());
                // Every entry is compared; if several share the code, the last match's image wins,
                // and with no match "headImg" is left as it was.
                for (int m = 0; m < CountryCodeBean.getCountryCodeBean().getCountryCodes().size(); m++) {
                    if (userBean.getUser().getAreaCode().equals(((CountryBean) CountryCodeBean.getCountryCodeBean().getCountryCodes().get(m)).getCountryCode())) {
                        myEditor1.putString("headImg", ((CountryBean) CountryCodeBean.getCountryCodeBean().getCountryCodes().get(m)).getCountryImg());
                    }
                }
                myEditor1.commit();
                // Stores the server's gesture-login setting, which login() reads on the next
                // launch to choose gesture login over token login.
                SharedPreferences isGesture = getSharedPreferences("isGesture", MODE_PRIVATE);
                SharedPreferences.Editor isGestureEdit = isGesture.edit();
                isGestureEdit.putBoolean("isGesture", userBean.getUser().isGesture());
                isGestureEdit.commit();
                startActivity(new Intent(this, StartVeif1Activity.class));
            }
            // Runs for every login reply, whatever the retCode, so this screen is finished after
            // any route has been started or its dialog shown.
            finish();
        }
    }

    /**
     * Failures are ignored, so a failed login request leaves the user on this screen.
     */
    @Override
    public void httpRequestFail(VolleyError volleyError, String index) {

    }
}
