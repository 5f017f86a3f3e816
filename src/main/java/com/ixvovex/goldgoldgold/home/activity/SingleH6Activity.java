/*
 * Shows a web page in a WebView, taking the page address and title from the starting Intent.
 * webViewLoadHtml builds the final URL by matching the address against WebSite constants and
 * appending language, token, version, agreement and a notchScreen flag, then installs the WebView
 * clients and a JavaScript bridge. Bridge messages can change back-key handling, hide the header,
 * share links, re-login, open a browser or PDF, or show a photo sheet. The sheet's camera, gallery
 * or system-picker result is delivered to the stored file-chooser callback, which every path must
 * then complete and clear.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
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
import com.ixvovex.goldgoldgold.base.MyBaseActivity;
import com.ixvovex.goldgoldgold.bean.AuthBean;
import com.ixvovex.goldgoldgold.bean.CloseBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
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

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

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
 * 自定义通用H5容器
 */

public class SingleH6Activity extends MyBaseActivity implements HttpRequestListener, View.OnClickListener {

    /**
     * Assigned in initView, so onBack, onKeyDown, onLeftClick and webViewLoadHtml all require
     * initView to have run first.
     */
    WebView goldPayWebView;
    String titleString = "";//title名称

    private TextView title1;
    /**
     * Starts true and is set false only by a hideNavBar bridge message. It is read only when
     * loading reaches 100 percent, so a hideNavBar sent after a page has finished loading takes
     * effect at the next completed load.
     */
    private boolean isHead = true;
    /**
     * On API 35 and above its bottom margin is set to the navigation bar height in initView.
     */
    private LinearLayout ll;

    /**
     * Placeholder shown in place of the WebView when there is no network; onRetry runs the whole
     * load again.
     */
    LinearLayout onWebLayout;
    private ProgressBar pg1;
    /**
     * Start address taken from the Intent. It selects the query parameters, the header visibility
     * and the record button, and isOwnHost uses its host as the reference. initView calls equals
     * on it directly, so the webAddress extra must be present.
     */
    String webAddress = "";

    private RelativeLayout rl;
    private ImageView leftImage;
    private TextView rightText;
    /**
     * The "userV" preferences supply the updateLink value that an upgrade bridge message opens.
     */
    private SharedPreferences mySharedPreferencesV;
    private SharedPreferences.Editor myEditorV;
    /**
     * Language code from getH5Language1 that replaces the __LANG__ placeholder. The local=
     * parameter uses getH5Language instead, so the two values come from different helpers.
     */
    private String language1;

    /**
     * True means a back action closes the screen. The bridge sets it false when a backFn message
     * carries any content other than "Yes". The next back action then calls the page's
     * backCallBack and resets it to true, so a second press closes unless the page sets it false
     * again.
     */
    private Boolean isFinish = true;
    private UserBean userBean;
    /**
     * Together with time, guards goAutoRegister so that only one re-login runs at a time and
     * attempts are at least 60 seconds apart.
     */
    private boolean isAutoLogin;
    private long time;
    /**
     * Camera output file in the app's external "user" folder. imageUri holds its FileProvider
     * content URI, and the choose methods fall back to imageUri when a result Intent carries no
     * data.
     */
    private File fileUri;
    private Uri imageUri;
    /**
     * Photo sheet created in headPortraitDialog. The picker callback, mHandler and
     * onActivityResult call dismiss on it without a null check, so they assume the sheet has
     * already been shown.
     */
    private Dialog mDialog;
    /**
     * Recreated on every take-photo request on API 33 and above.
     */
    private RxPermissions mRxPermissions;

    /**
     * Steps back through the WebView history, and closes the screen only when there is no earlier
     * page.
     */
    public void onBack(View view) {
        if (goldPayWebView.canGoBack()) {
            goldPayWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null saved state means the system is recreating this activity. Instead of
        // restoring it, the screen finishes, StartActivity is relaunched as the root of a fresh
        // task through makeRestartActivityTask, and the process is ended.
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(SingleH6Activity.this, StartActivity.class);
            ComponentName componentName = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(componentName);
            startActivity(mainIntent);
            // Ends the process after the restart Intent has been issued, so in-memory state such
            // as the UserBean singleton starts fresh in the new process.
            System.exit(0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_h5;
    }

    @Override
    public void getData() {
        // Either extra may be null when the caller omits it; a null webAddress makes initView
        // throw at its first equals call.
        titleString = getIntent().getStringExtra("title");
        webAddress = getIntent().getStringExtra("webAddress");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // myEditorV comes from these same "userV" preferences.
        mySharedPreferencesV = getSharedPreferences("userV", Context.MODE_PRIVATE);
        myEditorV = mySharedPreferencesV.edit();
        goldPayWebView = findViewById(R.id.goldPayWebView);
        onWebLayout = findViewById(R.id.onWebLayout);
        pg1 = findViewById(R.id.progressBar1);
        title1 = findViewById(R.id.title);
        rl = findViewById(R.id.rl);
        ll = findViewById(R.id.ll);
        language1 = AppHelper.getH5Language1(currentLanguage);
        // These two addresses start with the header row rl hidden. onProgressChanged sets rl
        // visible again at 100 percent while isHead is true, so for these pages the header stays
        // hidden only until loading completes.
        if (webAddress.equals(WebSite.grToGpt) || webAddress.equals(WebSite.gpInto)) {
            rl.setVisibility(View.GONE);
        } else {
            rl.setVisibility(View.VISIBLE);
        }
        leftImage = findViewById(R.id.leftImage);
        leftImage.setImageResource(R.drawable.icon_status_back);
        rightText = findViewById(R.id.rightText);
        // The right-hand text opens a second instance of this screen on the matching record page:
        // the remittance page leads to extractRecordH5Site and the recharge page to
        // rechargeRecordH5Site, each with an empty title. For any other address the click does
        // nothing, and webViewLoadHtml makes the text visible only for those two.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webAddress.equals(WebSite.remittanceH5Site)) {
                    startActivity(new Intent(SingleH6Activity.this, SingleH6Activity.class).putExtra("title", "").putExtra("webAddress", WebSite.extractRecordH5Site));
                } else if (webAddress.equals(WebSite.rechargeH5Site)) {
                    startActivity(new Intent(SingleH6Activity.this, SingleH6Activity.class).putExtra("title", "").putExtra("webAddress", WebSite.rechargeRecordH5Site));
                }
            }
        });
        // Closes the screen at once, ignoring both the WebView history and isFinish, unlike onBack
        // and onLeftClick.
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The page load starts before pickMedia is registered below. registerForActivityResult
        // must be called before the activity reaches STARTED, so this registration has to stay in
        // the creation path.
        webViewLoadHtml();

        // A non-null URI from the system photo picker is stored in uriMain, and message 0 on
        // mHandler dismisses the sheet and delivers it. A null URI means the user cancelled, so
        // the sheet is dismissed and the pending web callback gets null; otherwise the page's file
        // input would not open again.
        pickMedia = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(),
                uri -> {
                    if (uri != null) {
                        uriMain = uri;
                        mHandler.sendEmptyMessage(0);
                    } else {
                        mDialog.dismiss();
                        cancelFileChooser();
                    }
                });
        // On API 35 and above, ll's bottom margin is set to the navigation bar height so its
        // content sits above the system bar.
        if (Build.VERSION.SDK_INT >= 35) {
            LinearLayout.MarginLayoutParams layoutParams = (LinearLayout.MarginLayoutParams) ll.getLayoutParams();
            layoutParams.bottomMargin = getNavigationBarHeight();
            ll.setLayoutParams(layoutParams);
        }
    }

    /**
     * Looks up the framework dimension navigation_bar_height by name. getIdentifier returns 0 when
     * the resource does not exist, and the method then returns 0. The value is the resource's
     * pixel size, whether or not a navigation bar is actually shown.
     */
    public int getNavigationBarHeight() {
        Resources resources = getResources();
        int resourceIdStatus = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceIdStatus > 0) {
            int size = resources.getDimensionPixelSize(resourceIdStatus);
            return size;
        }
        return 0 ;
    }


    /**
     * Sends the link as plain text through the system chooser titled "分享". It appends "&local="
     * and the language code directly, so shareLink must already contain a query string; a link
     * ending in "?id=1" becomes "?id=1&local=" followed by the code.
     */
    private void addShareIntent(String shareLink) {
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share_intent.setType("text/plain");

        share_intent.putExtra(Intent.EXTRA_TEXT, shareLink + "&local=" + AppHelper.getH5Language(currentLanguage));
        share_intent.putExtra(Intent.EXTRA_SUBJECT, shareLink + "&local=" + AppHelper.getH5Language(currentLanguage));
        startActivity(Intent.createChooser(share_intent, "分享"));
    }

    /**
     * Loads a vendor utility class through reflection and invokes its static hasNotchInScreen. On
     * devices where the class or method does not exist, the exception is caught and false is
     * returned.
     */
    public static boolean hasNotchInHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            if (get != null) {
                ret = (boolean) get.invoke(HwNotchSizeUtil);
                return ret;
            } else {
                return ret;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return ret;
        }
    }

    /**
     * Reads the system property through the hidden SystemProperties.get method. It returns true
     * only for the exact value "1"; a missing property or any reflection failure gives false.
     */
    public boolean hasNotchByReflection() {
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
            getMethod.setAccessible(true);
            String notchFlag = (String) getMethod.invoke(systemPropertiesClass, "ro.boot.notch");
            if (notchFlag != null && notchFlag.equals("1")) {
                return true;
            }
        } catch (Exception e) {
            // Ignore
        }
        return false;
    }

    /**
     * Builds and loads the start URL, then configures the WebView. Without a network connection it
     * only swaps in the offline placeholder and installs no clients. Exactly one loadUrl branch
     * runs per call, and every branch ends with notchScreen set to 1 or 0 from hasNotchScreen.
     * Each onRetry repeats everything, including creating new clients and registering the bridge
     * again.
     */
    public void webViewLoadHtml() {
        if (NetWorkHelper.isNetworkConnected(getApplicationContext())) {
            goldPayWebView.setVisibility(View.VISIBLE);
            onWebLayout.setVisibility(View.GONE);
            String h5Language = AppHelper.getH5Language(currentLanguage);
            UserBean.getUserBean().getSessionToken();
            // Placeholder addresses get the language substituted and the token appended with "&"
            // or "?", depending on whether a query string is already present. For example, an
            // address ending in "page?lang=__LANG__", with language1 L and token T and no notch,
            // loads "page?lang=L&token=T&notchScreen=0". Every parameter after that starts with
            // "&".
            if (webAddress.contains("__LANG__")) {
                String finalUrl = null;
                if (webAddress.contains("?")) {
                    finalUrl = webAddress.replace("__LANG__", language1) + "&" + "token=" + UserBean.getUserBean().getSessionToken();
                } else {
                    finalUrl = webAddress.replace("__LANG__", language1) + "?" + "token=" + UserBean.getUserBean().getSessionToken();
                }
                // A non-empty reverify extra replaces all address-specific parameters with
                // reverify=true, so the aboutH5 agreement handling below applies only when
                // reverify is absent.
                if (TextUtils.isEmpty(getIntent().getStringExtra("reverify"))) {
                    // For aboutH5, the agreement value is business when getUserType() returns 10
                    // and user for any other value. Here only the notch branch also appends
                    // local=.
                    if (webAddress.equals(WebSite.aboutH5)) {
                        if (UserBean.getUserBean().getUser().getUserType() == 10) {
                            if (!hasNotchScreen(SingleH6Activity.this)) {
                                goldPayWebView.loadUrl(finalUrl + "&version=" + AppHelper.getVersion(getApplicationContext()) + "&agreement=business" + "&notchScreen=" + 0);
                            } else {
                                goldPayWebView.loadUrl(finalUrl + "&local=" + h5Language + "&version=" + AppHelper.getVersion(getApplicationContext()) + "&agreement=business" + "&notchScreen=" + 1);
                            }
                        } else {
                            if (!hasNotchScreen(SingleH6Activity.this)) {
                                goldPayWebView.loadUrl(finalUrl + "&version=" + AppHelper.getVersion(getApplicationContext()) + "&agreement=user" + "&notchScreen=" + 0);
                            } else {
                                goldPayWebView.loadUrl(finalUrl + "&local=" + h5Language + "&version=" + AppHelper.getVersion(getApplicationContext()) + "&agreement=user" + "&notchScreen=" + 1);
                            }
                        }
                    } else {
                        // Any other placeholder address gets only the notch flag after the token.
                        if (!hasNotchScreen(SingleH6Activity.this)) {
                            goldPayWebView.loadUrl(finalUrl + "&" + "notchScreen=" + 0);
                        } else {
                            goldPayWebView.loadUrl(finalUrl + "&" + "notchScreen=" + 1);
                        }
                    }
                } else {
                    if (!hasNotchScreen(SingleH6Activity.this)) {
                        goldPayWebView.loadUrl(finalUrl + "&" + "reverify=true" + "&notchScreen=" + 0);
                    } else {
                        goldPayWebView.loadUrl(finalUrl + "&" + "reverify=true" + "&notchScreen=" + 1);
                    }
                }
            } else {
                // Addresses without a placeholder are matched by exact equality in order, and the
                // first match decides the query. Most start with "?local=". The token's parameter
                // name varies: sessionToken for buyGold, the kyc pages, the agreements, grToGpt
                // and gpInto; token for goldPoint, remittance, recharge, level, the record pages
                // and the fallback. aboutH5 gets no token at all.
                if (webAddress.equals(WebSite.aboutH5)) {
                    if (UserBean.getUserBean().getUser().getUserType() == 10) {
                        if (!hasNotchScreen(SingleH6Activity.this)) {
                            goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&version=" + AppHelper.getVersion(getApplicationContext()) + "&agreement=business" + "&notchScreen=" + 0);
                        } else {
                            goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&version=" + AppHelper.getVersion(getApplicationContext()) + "&agreement=business" + "&notchScreen=" + 1);
                        }
                    } else {
                        if (!hasNotchScreen(SingleH6Activity.this)) {
                            goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&version=" + AppHelper.getVersion(getApplicationContext()) + "&agreement=user" + "&notchScreen=" + 0);
                        } else {
                            goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&version=" + AppHelper.getVersion(getApplicationContext()) + "&agreement=user" + "&notchScreen=" + 1);
                        }
                    }
                } else if (webAddress.equals(WebSite.buyGoldH5)) {
                    if (!hasNotchScreen(SingleH6Activity.this)) {
                        goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&sessionToken=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=" + 0);
                    } else {
                        goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&sessionToken=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=" + 1);
                    }
                } else if (webAddress.equals(WebSite.kycSt)) {
                    if (!hasNotchScreen(SingleH6Activity.this)) {
                        goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&sessionToken=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=" + 0);
                    } else {
                        goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&sessionToken=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=" + 1);
                    }
                } else if (webAddress.equals(WebSite.kycPost)) {
                    // kycPost is the only non-placeholder address that adds reverify=true when the
                    // reverify extra is set.
                    if (TextUtils.isEmpty(getIntent().getStringExtra("reverify"))) {
                        if (!hasNotchScreen(SingleH6Activity.this)) {
                            goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&sessionToken=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=" + 0);
                        } else {
                            goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&sessionToken=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=" + 1);
                        }
                    } else {
                        if (!hasNotchScreen(SingleH6Activity.this)) {
                            goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&sessionToken=" + UserBean.getUserBean().getSessionToken() + "&reverify=true" + "&notchScreen=" + 0);
                        } else {
                            goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&sessionToken=" + UserBean.getUserBean().getSessionToken() + "&reverify=true" + "&notchScreen=" + 1);
                        }
                    }
                } else if (webAddress.equals(WebSite.kycCompany)) {
                    if (!hasNotchScreen(SingleH6Activity.this)) {
                        goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&sessionToken=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=" + 0);
                    } else {
                        goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&sessionToken=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=" + 1);
                    }
                } else if (webAddress.equals(WebSite.businessAgreementH5Site)) {
                    if (!hasNotchScreen(SingleH6Activity.this)) {
                        goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&sessionToken=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=" + 0);
                    } else {
                        goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&sessionToken=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=" + 1);
                    }
                } else if (webAddress.equals(WebSite.agreementH5)) {
                    if (!hasNotchScreen(SingleH6Activity.this)) {
                        goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&sessionToken=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=" + 0);
                    } else {
                        goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&sessionToken=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=" + 1);
                    }
                } else if (webAddress.equals(WebSite.goldPointH5)) {
                    if (!hasNotchScreen(SingleH6Activity.this)) {
                        goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&token=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=" + 0);
                    } else {
                        goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&token=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=" + 1);
                    }
                } else if (webAddress.equals(WebSite.grToGpt)) {
                    UserBean.getUserBean().getSessionToken();
                    if (!hasNotchScreen(SingleH6Activity.this)) {
                        goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&sessionToken=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=" + 0);
                    } else {
                        goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&sessionToken=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=" + 1);
                    }
                } else if (webAddress.equals(WebSite.gpInto)) {
                    if (!hasNotchScreen(SingleH6Activity.this)) {
                        goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&sessionToken=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=" + 0);
                    } else {
                        goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&sessionToken=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=" + 1);
                    }
                } else if (webAddress.equals(WebSite.remittanceH5Site)) {
                    // Shows the record button that leads to the extract-record page. The typeWhish
                    // extra selects type=0 only when it is exactly "0"; any other value, including
                    // a missing extra, gives type=1.
                    rightText.setVisibility(View.VISIBLE);
                    rightText.setText(getString(R.string.record));
                    if ("0".equals(getIntent().getStringExtra("typeWhish"))) {
                        if (!hasNotchScreen(SingleH6Activity.this)) {
                            goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&token=" + UserBean.getUserBean().getSessionToken() + "&type=0" + "&notchScreen=" + 0);
                        } else {
                            goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&token=" + UserBean.getUserBean().getSessionToken() + "&type=0" + "&notchScreen=" + 1);
                        }
                    } else {
                        if (!hasNotchScreen(SingleH6Activity.this)) {
                            goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&token=" + UserBean.getUserBean().getSessionToken() + "&type=1" + "&notchScreen=" + 0);
                        } else {
                            goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&token=" + UserBean.getUserBean().getSessionToken() + "&type=1" + "&notchScreen=" + 1);
                        }

                    }
                } else if (webAddress.equals(WebSite.rechargeH5Site)) {
                    rightText.setVisibility(View.VISIBLE);
                    rightText.setText(getString(R.string.record1));
                    if (!hasNotchScreen(SingleH6Activity.this)) {
                        goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&token=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=" + 0);
                    } else {
                        goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&token=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=" + 1);
                    }
                } else if (webAddress.equals(WebSite.level)) {
                    // The quota extra is appended as it is; when it is absent, string
                    // concatenation writes the literal text null.
                    if (!hasNotchScreen(SingleH6Activity.this)) {
                        goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&token=" + UserBean.getUserBean().getSessionToken() + "&quota=" + getIntent().getStringExtra("quota") + "&notchScreen=" + 0);
                    } else {
                        goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&token=" + UserBean.getUserBean().getSessionToken() + "&quota=" + getIntent().getStringExtra("quota") + "&notchScreen=" + 1);
                    }
                } else if (webAddress.equals(WebSite.rechargeRecordH5Site)) {
                    if (!hasNotchScreen(SingleH6Activity.this)) {
                        goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&token=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=" + 0);
                    } else {
                        goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&token=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=" + 1);
                    }
                } else if (webAddress.equals(WebSite.extractRecordH5Site)) {
                    if (!hasNotchScreen(SingleH6Activity.this)) {
                        goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&token=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=" + 0);
                    } else {
                        goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&token=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=" + 1);
                    }
                } else if (webAddress.equals(WebSite.wrH5)) {
                    // wrH5 and gooleH5 are appended with "&" and no token, so these constants must
                    // already contain a query string.
                    if (!hasNotchScreen(SingleH6Activity.this)) {
                        goldPayWebView.loadUrl(webAddress + "&local=" + h5Language + "&notchScreen=" + 0);
                    } else {
                        goldPayWebView.loadUrl(webAddress + "&local=" + h5Language + "&notchScreen=" + 1);
                    }
                } else if (webAddress.equals(WebSite.gooleH5)) {
                    if (!hasNotchScreen(SingleH6Activity.this)) {
                        goldPayWebView.loadUrl(webAddress + "&local=" + h5Language + "&notchScreen=" + 0);
                    } else {
                        goldPayWebView.loadUrl(webAddress + "&local=" + h5Language + "&notchScreen=" + 1);
                    }
                } else if (webAddress.contains(WebSite.h5Site) && webAddress.contains("?")) {
                    // Any other address under h5Site that already has a query string gets only
                    // local and notch, with no token. This test comes after the exact matches, so
                    // h5Site pages listed above keep their own parameters.
                    if (!hasNotchScreen(SingleH6Activity.this)) {
                        goldPayWebView.loadUrl(webAddress + "&local=" + h5Language + "&notchScreen=" + 0);
                    } else {
                        goldPayWebView.loadUrl(webAddress + "&local=" + h5Language + "&notchScreen=" + 1);
                    }
                } else {
                    // The fallback always adds the token, using "&" or "?" depending on whether
                    // the address already has a query string.
                    if (webAddress.contains("?")) {
                        if (!hasNotchScreen(SingleH6Activity.this)) {
                            goldPayWebView.loadUrl(webAddress + "&local=" + h5Language + "&token=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=" + 0);
                        } else {
                            goldPayWebView.loadUrl(webAddress + "&local=" + h5Language + "&token=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=" + 1);
                        }
                    } else {
                        if (!hasNotchScreen(SingleH6Activity.this)) {
                            goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&token=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=" + 0);
                        } else {
                            goldPayWebView.loadUrl(webAddress + "?local=" + h5Language + "&token=" + UserBean.getUserBean().getSessionToken() + "&notchScreen=" + 1);
                        }
                    }
                }
            }
            // LOAD_DEFAULT lets the WebView use its cache under normal HTTP cache rules.
            goldPayWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//使用缓存
            goldPayWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Navigation to a host other than the start address's host leaves the WebView
                    // and goes to an external viewer through goUpdate. Exceptions from that, such
                    // as no app able to handle the URI, are caught and printed. Returning true in
                    // both branches means the WebView never navigates on its own here.
                    if (!isOwnHost(url)) {
                        try {
                            goUpdate(url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                    // Same-host links are loaded explicitly in this WebView.
                    view.loadUrl(url);
                    return true;
                }

                // Any request whose URL contains "assets/" is served from the app's bundled
                // assets. The greedy pattern removes everything from "http" up to the last
                // "assets/", so a URL ending in "static/assets/js/app.js" reads "js/app.js". A URL
                // that does not start with http keeps its full text as the path.
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    //请求assets/下的文件时，返回本地assets中的文件
                    if (url.contains("assets/")) {
                        //去掉Url中assets/及之前的部分，得到assets中的文件名
                        String localPath = url.replaceFirst("^http.*assets/", "");
                        try {
                            //获取本地文件的输入流
                            InputStream open = getApplicationContext().getAssets().open(localPath);
                            // Only a path ending in "css" is treated as a stylesheet; every other
                            // file, images included, is served as JavaScript.
                            String mime = localPath.endsWith("css") ? "text/css" : "text/javascript";
                            WebResourceResponse webResourceResponse = new WebResourceResponse(mime, "UTF-8", open);
                            return webResourceResponse;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // A missing asset or a non-matching URL returns null, and the WebView then
                    // loads the request normally from the network.
                    return null;
                }
            });
            // JavaScript must be enabled for the bridge and for the javascript: calls this screen
            // injects, such as backCallBack and the user-info callbacks.
            goldPayWebView.getSettings().setJavaScriptEnabled(true);
            goldPayWebView.getSettings().setAllowFileAccess(true);
            goldPayWebView.getSettings().setDomStorageEnabled(true);
            goldPayWebView.getSettings().setTextZoom(100);
            goldPayWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // Pages reach the bridge as a global object named postMessage, so they call
            // postMessage.postMessage with a JSON string.
            goldPayWebView.addJavascriptInterface(new JsInterAction(), "postMessage");
            goldPayWebView.setWebChromeClient(new WebChromeClient() {
                // These openFileChooser overloads are not overrides of the current WebChromeClient
                // API. The one-argument version answers null at once, and the three-argument
                // version logs and forwards to it.
                public void openFileChooser(ValueCallback<Uri> valueCallback) {
                    valueCallback.onReceiveValue(null);
                }

                public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                    Log.e("ZhaoM", "运行方法 openFileChooser-3 (acceptType: " + acceptType + "; capture: " + capture + ")");
                    openFileChooser(valueCallback);
                }

                @SuppressLint("NewApi")
                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    Log.e("ZhaoM", "运行方法 onShowFileChooser");
                    // Callback onto which you'll supply the Uri that you select from the file picker.
                    // This results in the Uri being delivered back to WebView such that the form
                    // specified by the website can be filled.
                    mUploadCallbackAboveL = filePathCallback;
                    // Only stores the callback; no picker opens here. Returning true obliges this
                    // screen to call onReceiveValue later, which chooseAbove, chooseAbove1 and
                    // cancelFileChooser do before clearing the field; otherwise the page's file
                    // input would stop opening.
                    return true;
                }

                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {

                    // Each time a load reaches 100 percent, the header is shown or hidden
                    // according to isHead, the progress bar is hidden, and the translucent status
                    // bar is applied again. Below 100 the bar is shown with the current progress.
                    if (newProgress == 100) {
                        if (isHead) {
                            rl.setVisibility(View.VISIBLE);
                        } else {
                            rl.setVisibility(View.GONE);
                        }

                        pg1.setVisibility(View.GONE);
                        //隐藏进度条
                        StatusbarUtils.enableTranslucentStatusbar(SingleH6Activity.this);
                    } else {
                        pg1.setVisibility(View.VISIBLE);

                        pg1.setProgress(newProgress);
                        //该进度条就是网页的加载进度条
                    }
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // Titles that appear inside the current URL are skipped, for example when the
                    // page has no title and the WebView reports the URL or part of it.
                    if (title != null && !view.getUrl().contains(title)) {
                        title1.setText(title);
                    }
                }
            });
        } else {
            // With no network the clients and bridge are not installed; a later onRetry with a
            // connection sets them up.
            goldPayWebView.setVisibility(View.GONE);
            onWebLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取刘海屏信息
     *
     * @param context
     * @return DisplayCutout, 没有时返回null
     */
    public static DisplayCutout isAndroidP(Activity context) {
        // Returns the cutout from the decor view's root insets on API 28 and above. It returns
        // null below API 28 and whenever the insets are not yet available, such as before the view
        // is attached. hasNotchScreen does not use it.
        View decorView = context.getWindow().getDecorView();
        if (decorView != null && Build.VERSION.SDK_INT >= 28) {
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            // 安卓9.0 ，获取刘海屏
            if (windowInsets != null) {
                return windowInsets.getDisplayCutout();
            }
        }
        return null;
    }

    /**
     * 根据属性获取值
     *
     * @param key
     * @param ctx
     * @return
     */
    public static int getInt(String key, Activity ctx) {
        // Returns the integer system property only when isXiaomi() is true, using 0 as the
        // default. On other devices, or when the reflection call fails, the result is 0.
        int ret = 0;
        if (isXiaomi()) {
            try {
                Class<?> SystemProperties = ctx.getClassLoader().loadClass("android.os.SystemProperties");
                //参数类型
                Class[] paramTypes = {String.class, int.class};
                Method getInt = SystemProperties.getMethod("getInt", paramTypes);
                //参数
                Object[] params = {new String(key), new Integer(0)};
                ret = (int) getInt.invoke(SystemProperties, params);
            } catch (Exception e) {
                ret = 0;
            }
        }
        return ret;
    }

    /**
     * 是否为小米手机
     *
     * @return
     */
    public static boolean isXiaomi() {
        // Exact, case-sensitive comparison with Build.MANUFACTURER.
        return "Xiaomi".equals(android.os.Build.MANUFACTURER);
    }

    /**
     * 通过小米刘海屏API判断是否有刘海屏
     *
     * @param context
     * @return
     */
    public static boolean hasNotchInXiaomi(Context context) {
        // On matching devices with API 26 or higher, the result depends only on the framework
        // status_bar_height dimension being a positive size.
        if (isXiaomi() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int result = 0;
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
            return result > 0;
        }
        return false;
    }

    public static boolean hasNotchInOppo(Context context) {
        // A system feature flag that is simply false on devices that do not declare it.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * VIVO是否有凹槽
     *
     * @param ctx
     * @return
     */
    public static boolean hasNotchInVivo(Context ctx) {
        // Finds the first declared method named isFeatureSupport, ignoring case, and invokes it
        // statically with the given flag. A missing class or any invocation failure is printed and
        // leaves the result false.
        boolean ret = false;
        try {
            ClassLoader cl = ctx.getClassLoader();
            Class<?> FtFeature = cl.loadClass("android.util.FtFeature");
            Method[] mtd = FtFeature.getDeclaredMethods();
            if (mtd != null) {
                for (int i = 0; i < mtd.length; i++) {
                    Method get = mtd[i];
                    if (get != null && get.getName().equalsIgnoreCase("isFeatureSupport")) {
                        ret = (boolean) get.invoke(FtFeature, 0x00000020);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 检查notch
     *
     * @param context
     * @return
     */
    public static boolean hasNotchScreen(Activity context) {

        // The checks short-circuit from left to right, so the reflection probes after the first
        // true one are skipped. The result is used only as the 0 or 1 notchScreen query value.
        return getInt("ro.miui.notch", context) == 1 ||
                hasNotchInHuawei(context) ||
                hasNotchInVivo(context) ||
                hasNotchInOppo(context) ||
                hasNotchInXiaomi(context);
    }

    public void goUpdate(String url) {
        // Opens the URL with ACTION_VIEW in whatever app handles it; no catch is made here.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public void onLeftClick(View view) {
        // Follows the same isFinish rule as the back key, but without checking the WebView
        // history.
        if (isFinish) {
            finish();
        } else {
            isFinish = true;
            // isFinish is reset before the page is asked to handle back, so if the page does not
            // send backFn again, the next press closes the screen.
            goldPayWebView.loadUrl("javascript:backCallBack()");
        }
    }

    /**
     * Bridge object registered under the name postMessage. Its methods are called on a
     * WebView-owned background thread rather than the main thread, which is why getUserInfo posts
     * its loadUrl to the WebView and authBackFn goes through a Handler.
     */
    public class JsInterAction {
        @JavascriptInterface
        public void postMessage(String json) {
            try {
                // Malformed JSON throws JSONException, which is caught below, so the message is
                // dropped. optString returns an empty string when type is missing, so no branch
                // matches.
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.optString("type").equals("backFn")) {
                    // A backFn message without a content field makes getString throw, so isFinish
                    // keeps its current value.
                    if ("Yes".equals(jsonObject.getString("content"))) {
                        isFinish = true;
                    } else {
                        isFinish = false;
                    }
                } else if (jsonObject.optString("type").equals("forgetPwd")) {
                    startActivity(new Intent(SingleH6Activity.this, UpdatePayPassActivity.class));
                } else if (jsonObject.optString("type").equals("authBackFn")) {//认证完成返回刷新用户基本信息
                    // Acts only on the kyc pages: message 1 on handler posts AuthBean and closes
                    // the screen on the main thread.
                    if (webAddress.equals(WebSite.kycPost) || webAddress.equals(WebSite.kycSt)) {
                        handler.sendEmptyMessage(1);//刷新用户基本信息
                    }
                } else if (jsonObject.optString("type").equals("h5Share")) {//h5 发送分享链接 app 掉系统弹窗分享
                    // content must be a JSON object with an h5url field; a plain string content
                    // makes getJSONObject throw, and the message is dropped.
                    JSONObject content = jsonObject.getJSONObject("content");
                    String h5url = content.optString("h5url");
                    addShareIntent(h5url);
                } else if (jsonObject.optString("type").equals("upgrade")) {//h5 发送版本更新消息
                    // Opens the updateLink stored in the "userV" preferences.
                    goUpdate(mySharedPreferencesV.getString("updateLink", ""));
                } else if (jsonObject.optString("type").equals("upgrade")) {//h5 发送版本更新消息
                    goUpdate(mySharedPreferencesV.getString("updateLink", ""));
                } else if (jsonObject.optString("type").equals("obtainPermissions")) {//h5 请求拍照或从相册选图
                    // Only shows the photo sheet; the camera or gallery result is later handed to
                    // the callback stored by onShowFileChooser.
                    takePhoto();
                } else if (jsonObject.optString("type").equals("closeWebview")) {//h5 关闭webview返回上一层
                    // Subscribers to CloseBean are notified before this screen finishes.
                    EventBus.getDefault().post(new CloseBean());
                    finish();
                } else if (jsonObject.optString("type").equals("hideNavBar")) {//h5 有导航栏 不需要app 的导航栏
                    // Only changes isHead; the header changes at the next load that reaches 100
                    // percent.
                    isHead = false;
                } else if (jsonObject.optString("type").equals("getUserInfo")) {//h5 获取用户信息
                    goldPayWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The host check runs on the main thread when the Runnable executes,
                            // against the page shown at that moment, so user data goes only to a
                            // page on the start address's host.
                            if (!isOwnHost(goldPayWebView.getUrl())) {
                                return;
                            }
                            // Calls the page function named by the callBack field with a JSON text
                            // carrying area code, phone, name, portrait, user id and session token
                            // under the key token.
                            goldPayWebView.loadUrl("javascript:" + jsonObject.optString("callBack") + "('\n" +
                                    "{\n" +
                                    " \"areaCode\":\"" + UserBean.getUserBean().getUser().getAreaCode() + "\",\n\"phone\":\"" + UserBean.getUserBean().getUser().getPhone() + "\",\n" +
                                    "\"name\":\"" + UserBean.getUserBean().getUser().getName() + "\",\n" +
                                    "\"portrait\":\"" + UserBean.getUserBean().getUser().getPortrait() + "\",\n" +
                                    "\"userId\":\"" + UserBean.getUserBean().getUser().getUserId() + "\",\n" +
                                    "\"token\":\"" + UserBean.getUserBean().getSessionToken() + "\"\n" +
                                    "\n" +
                                    "}')");
                        }
                    });
                } else if ("openBrowser".equals(jsonObject.optString("type"))) {//h5 请求用浏览器打开链接
                    // An empty or missing content is ignored; otherwise the string is parsed as a
                    // URI and opened with a VIEW Intent.
                    if (!TextUtils.isEmpty(jsonObject.optString("content"))) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(jsonObject.optString("content"));
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                } else if (jsonObject.optString("type").equals("pdf")) {//打开pdf
                    // The url field of the content object is passed to PdfDateActivity as the url
                    // extra.
                    JSONObject content = jsonObject.getJSONObject("content");
                    String url = content.optString("url");
                    startActivity(new Intent(SingleH6Activity.this, PdfDateActivity.class).putExtra("url", content.optString("url")));
                } else if (jsonObject.optString("type").equals("loginExpired")) {//h5 登录过期
                    // Starts the guarded re-login in goAutoRegister.
                    goAutoRegister();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isOwnHost(String url) {
        // A null page URL or start address counts as a different host.
        if (url == null || webAddress == null) {
            return false;
        }
        String startHost = Uri.parse(webAddress).getHost();
        String host = Uri.parse(url).getHost();
        // Hosts that differ only in letter case match; a subdomain of the start host does not, and
        // a URL without a host never matches.
        return startHost != null && startHost.equalsIgnoreCase(host);
    }

    private void cancelFileChooser() {
        // Completes any pending file request with null and clears it, so the page's file input can
        // be opened again; it does nothing when no request is pending.
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
    }

    public void goAutoRegister() {
        // Runs only when no attempt is in flight and more than 60000 ms have passed since the last
        // one. time starts at 0, so the first call always passes; a second call 30000 ms after the
        // first fails the test and is ignored.
        if (!isAutoLogin) {
            long currentTme = System.currentTimeMillis();
            if ((currentTme - time) > 60000) {
                // time is stamped before the branch is chosen, so even the gesture path blocks
                // further attempts for 60 seconds.
                isAutoLogin = true;
                time = System.currentTimeMillis();
                SharedPreferences userSp = getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences mySharedPreferences2 = getSharedPreferences("languageSelect", Context.MODE_PRIVATE);
                SharedPreferences myIsGesture = getSharedPreferences("isGesture", Context.MODE_PRIVATE);
                Map<Object, Object> params = new HashMap<>();
                boolean isGesture = myIsGesture.getBoolean("isGesture", false);
                // With gesture login enabled, no network call is made: the flag is cleared at once
                // and the gesture screen opens.
                if (isGesture) {//如果支持手势功能
                    isAutoLogin = false;
                    startActivity(new Intent(SingleH6Activity.this, GestureLoginActivity.class));
                } else {
                    String loginToken = userSp.getString("loginToken", "");
                    // A stored loginToken is posted with device details to WebSite.loginGesture,
                    // and the result arrives in the anonymous listener below.
                    if (!TextUtils.isEmpty(loginToken)) {//如果登入后直接使用
                        params.put("loginToken", userSp.getString("loginToken", ""));
                        // For one manufacturer, detected by a lowercase comparison, deviceId is
                        // Settings.Secure android_id; every other device uses
                        // AppHelper.getDeviceId().
                        boolean isPush = "huawei".equals(android.os.Build.MANUFACTURER.toLowerCase());
                        String deviceCodeHuawei = Settings.Secure.getString(getContentResolver(), "android_id");
                        if (isPush) {
                            params.put("deviceId", deviceCodeHuawei);
                        } else {
                            params.put("deviceId", AppHelper.getDeviceId());
                        }
                        params.put("deviceModel", AppHelper.getDeviceModel());
                        params.put("deviceSystem", AppHelper.getSystemVersion());
                        params.put("deviceName", AppHelper.getDeviceName(SingleH6Activity.this));
                        WebHelper.post(null, this,
                                new HttpRequestListener() {
                                    @Override
                                    public void httpRequestSuccess(JSONObject jsonData, Map<Object, Object> params, String tag) {
                                        // The in-flight flag is cleared before retCode is checked,
                                        // so any response permits a new attempt once the 60
                                        // seconds have passed.
                                        isAutoLogin = false;
                                        // Only a retCode equal to "00000" updates the session; any
                                        // other code leaves the UserBean singleton, the stored
                                        // tokens and GoldgoldgoldApplication.autoLogin unchanged.
                                        if (jsonData.opt("retCode").equals("00000")) {
                                            SharedPreferences.Editor userEditor = getSharedPreferences("user", Context.MODE_PRIVATE).edit();
                                            Gson gson = new Gson();
                                            UserBean bean = gson.fromJson(jsonData.toString(), UserBean.class);
                                            // The shared UserBean singleton gets the new session
                                            // token and user, so later loads and bridge replies
                                            // use them.
                                            UserBean.getUserBean().setSessionToken(bean.getSessionToken());
                                            UserBean.getUserBean().setUser(bean.getUser());
                                            userEditor.putString("areaCode", bean.getUser().getAreaCode());
                                            userEditor.putString("userPhone", bean.getUser().getPhone());
                                            userEditor.putString("loginToken", bean.getLoginToken());
                                            userEditor.putString("sessionToken", bean.getSessionToken());
                                            userEditor.commit();
                                            GoldgoldgoldApplication.autoLogin = true;
                                            // A pending two-factor prompt opens LoginDobleActivity
                                            // from DeviceConfigInternal.context, which needs
                                            // FLAG_ACTIVITY_NEW_TASK because that context is not
                                            // this activity.
                                            if (UserBean.getUserBean().getUser().isTwoFactorAuthTip()) {
                                                DeviceConfigInternal.context.startActivity(new Intent(DeviceConfigInternal.context, LoginDobleActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                            }
                                        }
                                    }

                                    @Override
                                    public void httpRequestFail(VolleyError error, String tag) {
                                        // A failed request clears the application-wide autoLogin
                                        // flag and allows the next attempt after the time gate.
                                        GoldgoldgoldApplication.autoLogin = false;
                                        isAutoLogin = false;
                                    }
                                }, params, WebSite.loginGesture, "login1_tag");
                    } else {//跳转登入页面
                        // With no stored loginToken the user is sent to EntryActivity, started
                        // through DeviceConfigInternal.context with NEW_TASK.
                        DeviceConfigInternal.context.startActivity(new Intent(SingleH6Activity.this, EntryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }

            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 6 is handled here. Results for other codes, including
        // STORAGE_PERMISSIONS_REQUEST_CODE, get nothing beyond the superclass.
        if (requestCode == WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE) {
            // Only the first permission in the result array is checked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                String filePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
                // Uses a 12-hour hh field with no AM/PM marker, so a capture at 14:05:09 gives the
                // time part 020509, the same as one at 02:05:09.
                String fileName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                imageUri = Uri.fromFile(new File(filePath + fileName));
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // Gallery pick is the chooser's main target and camera capture is added as an
                // extra option. Both results return with REQUEST_CODE to onActivityResult.
                Intent chooserIntent = Intent.createChooser(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});
                startActivityForResult(chooserIntent, REQUEST_CODE);
                return;
            }
            // Every way out of this denial dialog, including Settings, Cancel and dismissing it,
            // finishes the screen.
            new AlertDialog.Builder(SingleH6Activity.this)
                    .setMessage(getString(R.string.permissions_zp)) // 提示消息
                    .setPositiveButton(getString(R.string.set_permission), new DialogInterface.OnClickListener() { // 添加确定按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(android.net.Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                            startActivity(intent);
                            finish();
                        }
                    }).setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() { // 添加取消按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {//添加返回事件
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }
                    }).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE results prefer the single-URI callback and otherwise use the array
        // callback; with neither pending, a toast is shown. Gallery and camera results always go
        // to chooseAbove, which expects mUploadCallbackAboveL to be pending.
        if (requestCode == REQUEST_CODE) {
            if (null != mUploadCallbackBelow) {
                chooseBelow(resultCode, data);
            } else if (null != mUploadCallbackAboveL) {
                chooseAbove(resultCode, data);
            } else {
                Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == CODE_GALLERY_REQUEST) { //选图
            // The sheet may already be dismissed at this point; dismissing it again has no effect.
            mDialog.dismiss();
            chooseAbove(resultCode, data);
        } else if (requestCode == CODE_CAMERA_REQUEST) { //拍照
            mDialog.dismiss();
            chooseAbove(resultCode, data);
        }
    }

    /**
     * check是否有SDCARD
     *
     * @return
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; read-only media returns false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    public void onRetry(View v) {
        // Rechecks the network and rebuilds the whole page setup.
        webViewLoadHtml();
    }

    //物理回退监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only while the WebView has history; otherwise the default handling
        // closes the screen. When intercepted, the WebView is never stepped back here, unlike
        // onBack.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && goldPayWebView.canGoBack()) {
            // Any address containing "recharge.html" closes on back without asking the page.
            if (webAddress.contains("recharge.html")) {
                finish();
            } else {
                if (isFinish) {
                    finish();
                } else {
                    isFinish = true;
                    goldPayWebView.loadUrl("javascript:backCallBack()");
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void httpRequestSuccess(JSONObject jsonData, Map<Object, Object> params, String tag) {
        // Handles responses for this activity's own requests, such as the login that handler
        // message 0 posts. Only a retCode equal to "00000" takes effect; failures are ignored, as
        // httpRequestFail shows.
        if (jsonData.optString("retCode").equals("00000")) {
            SharedPreferences.Editor userEditor = getSharedPreferences("user", Context.MODE_PRIVATE).edit();
            SharedPreferences.Editor headPortraitEditor = getSharedPreferences("headPortraitGesture", Context.MODE_PRIVATE).edit();
            Gson gson = new Gson();
            // The parsed response replaces the session and user in the UserBean singleton, and
            // also stores the login token, name and isLogin flag in the "user" preferences.
            userBean = gson.fromJson(jsonData.toString(), UserBean.class);

            UserBean.getUserBean().setSessionToken(userBean.getSessionToken());
            UserBean.getUserBean().setUser(userBean.getUser());

            userEditor.putString("areaCode", userBean.getUser().getAreaCode());
            userEditor.putString("userPhone", userBean.getUser().getPhone());
            userEditor.putString("loginToken", userBean.getLoginToken());
            userEditor.putString("sessionToken", userBean.getSessionToken());
            userEditor.putString("userName", userBean.getUser().getName());
            userEditor.putBoolean("isLogin", true);

            // The portrait is written to a separate "headPortraitGesture" preferences editor.
            headPortraitEditor.putString("headPortraitGesture", userBean.getUser().getPortrait());

            userEditor.commit();

            // The update is pushed to the page's global userInfoCallBack. Unlike getUserInfo, the
            // token key here is sessionToken, and no host check is made.
            goldPayWebView.post(new Runnable() {
                @Override
                public void run() {
                    goldPayWebView.loadUrl("javascript:userInfoCallBack('\n" +
                            "{\n" +
                            " \"areaCode\":\"" + userBean.getUser().getAreaCode() + "\",\n" +
                            "\"phone\":\"" + userBean.getUser().getPhone() + "\",\n" +
                            "\"name\":\"" + userBean.getUser().getName() + "\",\n" +
                            "\"portrait\":\"" + userBean.getUser().getPortrait() + "\",\n" +
                            "\"sessionToken\":\"" + userBean.getSessionToken() + "\",\n" +
                            "\"userId\":\"" + userBean.getUser().getUserId() + "\"\n" +
                            "\n" +
                            "}')");
                }
            });
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }

    /**
     * Moves work to the main thread. what 0 re-logins with the stored loginToken against
     * WebSite.loginSite, with the result arriving in httpRequestSuccess. what 1 comes from an
     * authBackFn bridge message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    SharedPreferences mySharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                    Map<Object, Object> params = new HashMap<>();
                    String loginToken = mySharedPreferences.getString("loginToken", "");
                    params.put("loginToken", loginToken);
                    WebHelper.post(null, SingleH6Activity.this, SingleH6Activity.this, params, WebSite.loginSite, "login_tag");
                    break;
                case 1:
                    // AuthBean subscribers are notified before the screen closes.
                    EventBus.getDefault().post(new AuthBean());
                    finish();
                    break;
            }
        }
    };


    /**
     * Request code for the combined gallery and camera chooser; it must differ from 160 and 161 so
     * that onActivityResult can tell the results apart.
     */
    private int REQUEST_CODE = 1234;
    /**
     * Single-URI callback, preferred by onActivityResult for REQUEST_CODE results.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    /**
     * Array callback stored by onShowFileChooser, completed and cleared by chooseAbove,
     * chooseAbove1 and cancelFileChooser.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;

    /**
     * Completes the single-URI callback. On RESULT_OK it passes the Intent's data URI, or null if
     * there is none; when the result has no Intent it passes imageUri, the camera file. Any other
     * result code passes null. The callback is always cleared afterwards.
     */
    private void chooseBelow(int resultCode, Intent data) {
        Log.e("ZhaoM", "返回调用方法--chooseBelow");
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (data != null) {
                // 这里是针对从文件中选图片的处理
                Uri uri = data.getData();
                if (uri != null) {
                    Log.e("ZhaoM", "系统返回URI：" + uri.toString());
                    mUploadCallbackBelow.onReceiveValue(uri);
                } else {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
            } else {
                // A result with no Intent is treated as a camera capture saved to imageUri, so
                // imageUri must be set by then.
                Log.e("ZhaoM", "自定义结果：" + imageUri.toString());
                mUploadCallbackBelow.onReceiveValue(imageUri);
            }
        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }
        mUploadCallbackBelow = null;
    }

    /**
     * 从图库中选择图片返回处理
     *
     * @param resultCode
     * @param uri
     */
    private void chooseBelow1(int resultCode, Uri uri) {
        // Same delivery as chooseBelow, but from a URI already extracted.
        Log.e("ZhaoM", "返回调用方法--chooseBelow");
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (uri != null) {
                // 这里是针对从文件中选图片的处理
                if (uri != null) {
                    Log.e("ZhaoM", "系统返回URI：" + uri.toString());
                    mUploadCallbackBelow.onReceiveValue(uri);
                } else {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
            } else {
                Log.e("ZhaoM", "自定义结果：" + imageUri.toString());
                mUploadCallbackBelow.onReceiveValue(imageUri);
            }
        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }
        mUploadCallbackBelow = null;
    }

    @SuppressLint("NewApi")
    private void chooseAbove(int resultCode, Intent data) {
        Log.e("ZhaoM", "返回调用方法--chooseAbove");
        // On RESULT_OK, a data URI is delivered as a one-element array. An Intent without a URI
        // falls back to imageUri, or null if it is unset; no Intent means a camera capture in
        // imageUri. Cancelling delivers null. The callback is always cleared, and it must be
        // pending when this is called.
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (data != null) {
                // 这里是针对从文件中选图片的处理
                Uri uri = data.getData();
                if (uri != null) {

                    Uri[] results = new Uri[]{uri};
                    Log.e("ZhaoM", "系统返回URI：" + results[0].toString());
                    mUploadCallbackAboveL.onReceiveValue(results);
                } else {
                    // A camera app that writes to EXTRA_OUTPUT may return an Intent with no data;
                    // the captured file is then delivered through imageUri.
                    mUploadCallbackAboveL.onReceiveValue(imageUri != null ? new Uri[]{imageUri} : null);
                }
            } else {
                Log.e("ZhaoM", "自定义结果：" + imageUri.toString());
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        mUploadCallbackAboveL = null;
    }

    /**
     * 从图库中选择图片返回处理
     *
     * @param resultCode
     * @param uri
     */
    @SuppressLint("NewApi")
    private void chooseAbove1(int resultCode, Uri uri) {
        // mHandler calls this only with RESULT_OK and a non-null uriMain, so on that path the
        // single-element array branch always runs.
        Log.e("ZhaoM", "返回调用方法--chooseAbove");
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (uri != null) {
                // 这里是针对从文件中选图片的处理
                if (uri != null) {
                    Uri[] results = new Uri[]{uri};
                    Log.e("ZhaoM", "系统返回URI：" + results[0].toString());
                    mUploadCallbackAboveL.onReceiveValue(results);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
            } else {
                Log.e("ZhaoM", "自定义结果：" + imageUri.toString());
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        mUploadCallbackAboveL = null;
    }


    /**
     * Broadcasts a media-scanner request for whatever imageUri currently holds, usually the last
     * camera output file, so the capture appears in the system gallery.
     */
    private void updatePhotos() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(imageUri);
        sendBroadcast(intent);
    }

    /**
     * 从相册中获取图片
     */
    private static final int CODE_GALLERY_REQUEST = 160;
    /**
     * 选择相机
     */
    private static final int CODE_CAMERA_REQUEST = 161;
    /**
     * 裁切操作
     */
    private static final int CODE_RESULT_REQUEST = 162;
    /**
     * 动态申请存储权限的请求码
     */
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0X00000004;
    /**
     * Request code 6, a few lines below, is the one onRequestPermissionsResult handles.
     */
    private static final int WITHOUT_CAMERA_STORAGE_PERMISSIONS_REQUEST_CODE = 5;
    private static final int WITHOUT_STORAGE_CAMERA_PERMISSIONS_REQUEST_CODE = 6;
    /**
     * Main-thread handler for the photo sheet. what 0 follows a system-picker selection. what 1
     * follows the take-photo button and asks for camera permission before capturing.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Dismisses the sheet and delivers uriMain through chooseAbove1 as a successful
                // result.
                case 0:
                    mDialog.dismiss();
                    if (uriMain != null) {
                        chooseAbove1(RESULT_OK, uriMain);
                    }
                    break;
                case 1://适配android 13
                    if (Build.VERSION.SDK_INT >= 33) {
                        // On API 33 and above, camera permission is first requested through
                        // RxPermissions. onNext runs whether or not it was granted, and
                        // autoObtainCameraPermission then checks again through XXPermissions.
                        mRxPermissions = new RxPermissions(SingleH6Activity.this);
                        mRxPermissions.request(Manifest.permission.CAMERA).subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                mDialog.dismiss();
                                autoObtainCameraPermission();
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                    } else {
                        mDialog.dismiss();
                        autoObtainCameraPermission();
                    }
                    break;
            }
        }
    };

    /**
     * 自动获取相机权限
     */
    private void autoObtainCameraPermission() {
        // Without camera permission, the request is made through XXPermissions and the capture
        // starts only when every requested permission is granted. With permission already granted,
        // capture starts at once but only while external storage is mounted.
        if (!XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
            XXPermissions.with(SingleH6Activity.this)
                    .permission(Manifest.permission.CAMERA)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                // The file name is the current milliseconds followed by photo.jpg,
                                // so captures do not overwrite each other.
                                fileUri = new File(getExternalFilesDir("user"), "/" + System.currentTimeMillis() + "photo.jpg");
                                imageUri = Uri.fromFile(fileUri);
                                // The camera app receives a content URI from FileProvider rather
                                // than a file URI; the authority string must match the provider
                                // declared for this package. The fromFile value just above is
                                // replaced right away.
                                imageUri = FileProvider.getUriForFile(SingleH6Activity.this, "com.ixvovex.goldgoldgold", fileUri);
                                Intent intent = new Intent();
                                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//通过FileProvider提供的Uri保存拍照结果
                                // The capture result returns to onActivityResult with
                                // CODE_CAMERA_REQUEST and is delivered through chooseAbove.
                                startActivityForResult(intent, CODE_CAMERA_REQUEST);
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // Every way out of this camera-denial dialog finishes the screen.
                            new AlertDialog.Builder(SingleH6Activity.this)
                                    .setMessage(getString(R.string.permissions_xj)) // 提示消息
                                    .setPositiveButton(getString(R.string.set_permission), new DialogInterface.OnClickListener() { // 添加确定按钮
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            intent.setData(android.net.Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                                            startActivity(intent);
                                            finish();
                                        }
                                    }).setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() { // 添加取消按钮
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {//添加返回事件
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            finish();
                                        }
                                    }).show();
                        }
                    });
        } else {
            if (hasSdcard()) {//判断是否有存储卡
                fileUri = new File(getExternalFilesDir("user"), "/" + System.currentTimeMillis() + "photo.jpg");
                imageUri = Uri.fromFile(fileUri);
                imageUri = FileProvider.getUriForFile(SingleH6Activity.this, "com.ixvovex.goldgoldgold", fileUri);
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//通过FileProvider提供的Uri保存拍照结果
                startActivityForResult(intent, CODE_CAMERA_REQUEST);
            }
        }
    }



    /**
     * Only shows the photo sheet; the choice is handled in onClick.
     */
    private void takePhoto() {
        headPortraitDialog();
    }

    //底部弹出拍照/相册选择窗
    private void headPortraitDialog() {
        // Builds the full-width bottom sheet with the take-photo, album and cancel buttons, whose
        // clicks go to onClick. It replaces mDialog each time it is called.
        View view = LayoutInflater.from(SingleH6Activity.this).inflate(R.layout.dialog_head_portrait, null);
        mDialog = new Dialog(SingleH6Activity.this, R.style.transparentFrameWindowStyle);
        mDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = mDialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.anim_style);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The y offset is the full display height, which places the sheet against the bottom edge.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        mDialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        mDialog.setCanceledOnTouchOutside(true);
        // The sheet can also be closed by touching outside it; that path does not go through
        // cancelFileChooser.
        mDialog.show();
        mDialog.findViewById(R.id.take_photo).setOnClickListener(SingleH6Activity.this);
        mDialog.findViewById(R.id.select_from_album).setOnClickListener(SingleH6Activity.this);
        mDialog.findViewById(R.id.cancel).setOnClickListener(SingleH6Activity.this);
    }

    /**
     * Handles the three sheet buttons. Cancel dismisses the sheet and returns null to the page.
     * Take photo posts message 1 to mHandler. Album uses the system photo picker on API 33 and
     * above, and below that asks for read-storage permission and opens a GET_CONTENT image picker.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                mDialog.dismiss();
                cancelFileChooser();
                break;
            case R.id.take_photo://拍照
                mHandler.sendEmptyMessage(1);
                break;
            case R.id.select_from_album:
                // On API 33 and above the sheet stays open; the pickMedia callback dismisses it
                // when the picker returns.
                if (Build.VERSION.SDK_INT >= 33) {
                    pickMedia.launch(new PickVisualMediaRequest.Builder()
                            .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                            .build());
                } else {
                    // Below API 33 the sheet is dismissed first, and the result later arrives
                    // through onActivityResult with CODE_GALLERY_REQUEST.
                    mDialog.dismiss();
                    if (Build.VERSION.SDK_INT >= 34) {
                        if (ContextCompat.checkSelfPermission(SingleH6Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(SingleH6Activity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,//写权限
                                    Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
                        } else {
                            pickMedia.launch(new PickVisualMediaRequest.Builder()
                                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                                    .build());
                        }
                    } else if (Build.VERSION.SDK_INT == 33) {
                        if (ContextCompat.checkSelfPermission(SingleH6Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(SingleH6Activity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,//写权限
                                    Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
                        } else {
                            pickMedia.launch(new PickVisualMediaRequest.Builder()
                                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                                    .build());
                        }
                    } else {//android 33 以下
                        // Below API 33 the gallery needs READ_EXTERNAL_STORAGE, requested through
                        // XXPermissions; it opens only when every requested permission is granted
                        // and storage is mounted.
                        if (!XXPermissions.isGranted(SingleH6Activity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            XXPermissions.with(SingleH6Activity.this)
                                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                    .request(new OnPermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {
                                            if (all) {
                                                if (hasSdcard()) {
                                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                                    intent.setType("image/*");//启动相册
                                                    startActivityForResult(intent, CODE_GALLERY_REQUEST);
                                                } else {
                                                    // When storage is not mounted after permission is
                                                    // granted, the permission settings page is opened
                                                    // instead of the gallery.
                                                    XXPermissions.startPermissionActivity(SingleH6Activity.this, permissions);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {
                                            // Unlike the camera denial, closing this dialog only
                                            // dismisses it and keeps the screen open.
                                            new AlertDialog.Builder(SingleH6Activity.this)
                                                    .setMessage(getString(R.string.permissions_zp)) // 提示消息
                                                    .setPositiveButton(getString(R.string.set_permission), new DialogInterface.OnClickListener() { // 添加确定按钮
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                            intent.setData(android.net.Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                                                            startActivity(intent);
                                                            dialog.dismiss();
                                                        }
                                                    }).setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() { // 添加取消按钮
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {//添加返回事件
                                                        @Override
                                                        public void onCancel(DialogInterface dialog) {
                                                            dialog.dismiss();
                                                        }
                                                    }).show();
                                        }
                                    });
                        } else {
                            if (hasSdcard()) {
                                // 启动相册
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("image/*");
                                startActivityForResult(intent, CODE_GALLERY_REQUEST);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 系统照片选择器（PickVisualMedia）选中的图片及启动器
     */
    private Uri uriMain;
    /**
     * Registered in initView, so launch must not be called before initView has run.
     */
    private ActivityResultLauncher<PickVisualMediaRequest> pickMedia;

    /**
     * On API 33 and above, the system photo picker is used once write-storage permission is
     * granted, and that permission is requested first otherwise. Below API 33, camera permission
     * is the deciding check: without it, read, camera and write permissions are requested
     * together; with it, the gallery opens through PhotoUtils.openPic with CODE_GALLERY_REQUEST.
     */
    private void autoObtainStoragePermission() {
        if (Build.VERSION.SDK_INT >= 34) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,//写权限
                        Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
            } else {
                pickMedia.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build());
            }
        } else if (Build.VERSION.SDK_INT == 33) {
            if (ContextCompat.checkSelfPermission(SingleH6Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(SingleH6Activity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,//写权限
                        Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
            } else {
                pickMedia.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build());
            }
        } else {//android 33 以下
            if (ContextCompat.checkSelfPermission(SingleH6Activity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // 没有获取权限获取权限
                ActivityCompat.requestPermissions(SingleH6Activity.this,
                        new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        },
                        STORAGE_PERMISSIONS_REQUEST_CODE);
            } else {
                // The result returns with CODE_GALLERY_REQUEST and is handled by chooseAbove.
                PhotoUtils.openPic(SingleH6Activity.this, CODE_GALLERY_REQUEST);
            }
        }
    }

}
