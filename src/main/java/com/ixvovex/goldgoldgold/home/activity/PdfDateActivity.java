/*
 * Shows a PDF preview for a transaction and lets the user share the file or have it emailed. The
 * intent supplies the PDF URL, the user's email, the trade id and an optional flag that hides the
 * action row. The URL is rendered through a bundled asset page in the WebView, while a separate
 * download stores a local copy whose path later feeds the share chooser. Sending an email first
 * opens one of two overlays, depending on whether an email is known. While an overlay is up, the
 * back, share and send buttons stay disabled until a cancel, a successful send or an email-update
 * event re-enables them.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.BillDetailsBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.SetPayPSWDialog;
import com.ixvovex.goldgoldgold.help.AndroidDownloadManager;
import com.ixvovex.goldgoldgold.help.AndroidDownloadManagerListener;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.setting.SetPayCodeActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.user.activity.CheckPayCodeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Pdf详情
 */
public class PdfDateActivity extends NewBaseActivity implements HttpRequestListener, View.OnClickListener, SetPayPSWDialog.SetPayListener {
    private TextView tv_emails;
    private WebView mWebView;
    private ImageView iv_cancel, iv_cancel2, back;
    private RelativeLayout rl_email, rl_success;
    /**
     * Local path of the downloaded PDF, set only by the download success callback; it stays null
     * until then, and sharing builds no targets while it is empty.
     */
    private String url1;
    private Button bt_send, bt_send1, bt_share, bt_update_emils, bt_banding;
    private LinearLayout ll;
    /**
     * Current email address, taken first from the intent extra and later replaced by
     * BillDetailsBean events; whether it is empty decides which overlay the send button opens.
     */
    private String email;
    /**
     * Tag that routes the send-email response in httpRequestSuccess; the same constant must be
     * passed to WebHelper.post.
     */
    private static final String SEND_EMAIL_TAG = "send_email_tag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The locale must be applied before super.onCreate inflates the layout, otherwise the
        // strings resolved there would use the previous language.
        chooseLanguage();
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_single_pdf, 0, "", getString(R.string.preview), "", 0));
        StatusbarUtils.enableTranslucentStatusbar1(this);
        // A non-null saved state means the process is being restored; instead of rebuilding this
        // screen, the whole app is restarted from StartActivity and the process exits.
        if (savedInstanceState != null) {
            finish();
            Intent intent = Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent());
            startActivity(intent);
            System.exit(0);
        }


    }

    /**
     * Reads the saved language code from the languageSelect preferences and maps it to a Locale:
     * CN gives simplified Chinese, TW, HK or MO give traditional Chinese, and any other non-empty
     * code gives English. With no saved code the device default is kept and currentLanguage takes
     * its country, so a zh-TW device yields TW. The chosen locale then becomes the JVM default and
     * is pushed into the base context resources.
     */
    @Override
    public void chooseLanguage() {
        sharedPreferences = getSharedPreferences("languageSelect", Context.MODE_PRIVATE);
        mySharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        mEditor = mySharedPreferences.edit();
        editor = sharedPreferences.edit();
        baseLanguage = sharedPreferences.getString("language", "");
        Resources resources = this.getResources();
        Configuration config = resources.getConfiguration();
        if (!"".equals(baseLanguage)) {
            currentLanguage = baseLanguage;
            if ("CN".equals(baseLanguage)) {
                config.locale = Locale.SIMPLIFIED_CHINESE;
            } else if ("TW".equals(baseLanguage) || "HK".equals(baseLanguage) || "MO".equals(baseLanguage)) {
                config.locale = Locale.TRADITIONAL_CHINESE;
            } else {
                config.locale = Locale.ENGLISH;
            }
        } else {
            config.locale = Locale.getDefault();
            currentLanguage = config.locale.getCountry();

        }
        DisplayMetrics dm = resources.getDisplayMetrics();
        // From API 24 the locale list, not just config.locale, drives resource lookup, so both the
        // default list and the configuration's list are replaced.
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList localeList = new LocaleList(config.locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            android.content.Context context = this.getBaseContext().createConfigurationContext(config);
        }
        Locale.setDefault(config.locale);
        this.getBaseContext().getResources().updateConfiguration(config, dm);


    }

    @Override
    protected void initPageView() {

        super.initPageView();
        // This registration pairs with the unregister in onDestroy; it must be in place before a
        // BillDetailsBean is posted for this screen to pick up a new email.
        EventBus.getDefault().register(this);
        title = findViewById(R.id.title);
        title.setText(getString(R.string.preview));
        bt_send1 = findViewById(R.id.bt_send1);
        bt_share = findViewById(R.id.bt_share);
        rl_email = findViewById(R.id.rl_email);
        iv_cancel2 = findViewById(R.id.iv_cancel2);
        bt_banding = findViewById(R.id.bt_banding);

        ll = findViewById(R.id.ll);
        rl_success = findViewById(R.id.rl_success);
        rl_success.setVisibility(View.GONE);
        iv_cancel = findViewById(R.id.iv_cancel);
        tv_emails = findViewById(R.id.tv_emails);
        tv_emails.setText(getIntent().getStringExtra("email"));
        back = findViewById(R.id.leftImage);
        bt_send = findViewById(R.id.bt_send);
        bt_update_emils = findViewById(R.id.bt_update_emils);
        mWebView = findViewById(R.id.goldPayWebView);

        bt_send.setOnClickListener(this);
        bt_share.setOnClickListener(this);
        bt_send1.setOnClickListener(this);
        bt_update_emils.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
        iv_cancel2.setOnClickListener(this);
        bt_banding.setOnClickListener(this);
        email = getIntent().getStringExtra("email");
        // Any non-empty mess extra hides the action row, leaving a plain preview.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("mess"))) {
            ll.setVisibility(View.GONE);

        }
        preView(getIntent().getStringExtra("url"));
    }

    /**
     * Only http or https URLs are previewed; anything else, including null, leaves the WebView
     * empty and skips the download. The URL is appended as the query of the bundled index.html, so
     * that asset page fetches and renders the PDF itself, while the same URL is downloaded
     * separately for sharing.
     */
    private void preView(String fileUrl) {
        if (!isWebUrl(fileUrl)) {
            return;
        }
        mWebView.loadUrl("file:///android_asset/index.html?" + fileUrl);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        mWebView.getSettings().setBuiltInZoomControls(true);

        // 支持缩放，默认为true
        mWebView.getSettings().setSupportZoom(true);
        // 隐藏缩放控件
        mWebView.getSettings().setDisplayZoomControls(false);
        download(fileUrl);

    }

    private static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> params, String tag) {
        if (SEND_EMAIL_TAG.equals(tag)) {
            // Only a retCode of 00000 closes the overlay and re-enables the buttons; any other
            // code leaves the overlay up and the controls disabled.
            if (response.optString("retCode").equals("00000")) {
                rl_success.setVisibility(View.GONE);
                back.setEnabled(true);
                bt_share.setEnabled(true);
                bt_send1.setEnabled(true);
                Toast.makeText(this, getString(R.string.send_success), Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Downloads the same URL through AndroidDownloadManager. Only onSuccess has an effect: it
     * stores the local path in url1 for the share action. Until the download completes, or if it
     * fails, share builds no targets and returns silently.
     */
    private void download(final String url) {

        AndroidDownloadManager downloadManager = new AndroidDownloadManager(this, url);
        downloadManager.setListener(new AndroidDownloadManagerListener() {

            @Override
            public void onDowning(int progress) {
            }

            @Override
            public void onSuccess(String path, String filename) {
                url1 = path;
            }

            @Override
            public void onPrepare() {
                Log.e("", "onFai99999999led");
            }

            @Override
            public void onFailed(Throwable e) {
                Log.e("", "onFailed", e);
            }

        }).download();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_share:
                // Sharing needs both a url extra and a finished download; the installed apps are
                // queried for any activity that accepts application/pdf.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("url"))) {


                    Intent intent_share = new Intent(Intent.ACTION_SEND);
                    intent_share.setType("application/pdf");
                    PackageManager pm = getPackageManager();
                    List<ResolveInfo> activityList = pm.queryIntentActivities(intent_share, PackageManager.MATCH_DEFAULT_ONLY);
                    if (activityList.isEmpty()) return;
                    List<Intent> targetIntents = new ArrayList<Intent>();
                    // Each resolved app adds one ACTION_SEND intent carrying the file's content
                    // URI, so three matching apps yield three intents.
                    for (final ResolveInfo app : activityList) {

                        ActivityInfo ai = app.activityInfo;
                        if (!TextUtils.isEmpty(url1)) {
                            addShareIntent(targetIntents, ai, url1);
                        }

                    }
                    if (targetIntents.size() == 0) return;

                    // The first collected intent becomes the chooser's target, and the chooser
                    // lists the apps able to handle it.
                    Intent chooserIntent = Intent.createChooser(targetIntents.remove(0), "请选择分享平台");
                    if (chooserIntent == null) {
                        return;
                    }
                    // If no activity can handle the chooser, a toast is shown instead of a crash.
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(this, "找不到该分享应用组件", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.iv_cloes:
                rl_success.setVisibility(View.GONE);
                back.setEnabled(true);
                bt_share.setEnabled(true);
                bt_send1.setEnabled(true);
                break;
            // Closing the no-email overlay re-enables the three controls that were disabled when
            // it opened.
            case R.id.iv_cancel2:
                rl_email.setVisibility(View.GONE);
                back.setEnabled(true);
                bt_share.setEnabled(true);
                bt_send1.setEnabled(true);
                break;
            // Closing the send-confirmation overlay restores the same three controls.
            case R.id.iv_cancel:
                rl_success.setVisibility(View.GONE);
                back.setEnabled(true);
                bt_share.setEnabled(true);
                bt_send1.setEnabled(true);
                break;
            case R.id.bt_update_emils:
                // Changing the email requires a pay password. A user who has one goes to
                // CheckPayCodeActivity with path changeEmail and isUpdate true. Other users get
                // the dialog to set a password, whose callback gotSetPay opens SetPayCodeActivity.
                if (UserBean.getUserBean().getUser().isPayPwd()) {
                    Intent intent = new Intent(PdfDateActivity.this, CheckPayCodeActivity.class);
                    intent.putExtra("path", "changeEmail");
                    intent.putExtra("isUpdate", true);
                    startActivity(intent);
                } else {
                    new SetPayPSWDialog(PdfDateActivity.this, PdfDateActivity.this, false).show();
                }

                break;
            case R.id.bt_send:

                httpSendEmail();
                break;
            case R.id.bt_send1:

                // With a known email the confirmation overlay opens and the actual request waits
                // for bt_send; without one, the email overlay asks the user to bind an address.
                // Either way back, share and send are disabled, so only the overlay can be used.
                if (!TextUtils.isEmpty(email)) {
                    rl_success.setVisibility(View.VISIBLE);
                    back.setEnabled(false);
                    bt_share.setEnabled(false);
                    bt_send1.setEnabled(false);
                } else {
                    rl_email.setVisibility(View.VISIBLE);
                    back.setEnabled(false);
                    bt_share.setEnabled(false);
                    bt_send1.setEnabled(false);
                }
                break;
            case R.id.bt_banding:
                // Same pay-password gate as updating the email, differing only in that isUpdate is
                // not set.
                if (UserBean.getUserBean().getUser().isPayPwd()) {
                    Intent intent = new Intent(PdfDateActivity.this, CheckPayCodeActivity.class);
                    intent.putExtra("path", "changeEmail");
                    startActivity(intent);
                } else {
                    new SetPayPSWDialog(PdfDateActivity.this, PdfDateActivity.this, false).show();
                }


                break;
        }
    }

    /**
     * Posts the trade id as transferId to the send-gold-detail endpoint with the current session
     * token; the reply arrives in httpRequestSuccess under SEND_EMAIL_TAG.
     */
    private void httpSendEmail() {
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("transferId", getIntent().getStringExtra("tradeId"));
        WebHelper.post(tagList, this, this, map, WebSite.sendGoldDetail(UserBean.getUserBean().getSessionToken()), SEND_EMAIL_TAG);

    }

    /**
     * Failures are ignored, so a failed send leaves the overlay visible and the controls disabled.
     */
    @Override
    public void httpRequestFail(VolleyError error, String tag) {
    }

    /**
     * Builds an ACTION_SEND intent whose stream is a FileProvider content URI for the downloaded
     * file, with the package name as authority. The provider must be declared with that authority
     * and must cover the download directory, or getUriForFile throws.
     */
    private void addShareIntent(List<Intent> intents, ActivityInfo ai, String filename) {
        Intent targetIntent = new Intent(android.content.Intent.ACTION_SEND);
        targetIntent.setType("application/pdf");
        Uri uri = Uri.fromFile(new File(filename));
        targetIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + "", new File(filename)));
        intents.add(targetIntent);
    }

    /**
     * Receives the new email after it is changed or bound elsewhere and closes the email overlay.
     * Share and send follow the confirmation overlay: enabled when it is hidden, disabled while it
     * is still shown.
     */
    @Subscribe
    public void onEventMainThread(BillDetailsBean billDetailsBean) {
        tv_emails.setText(billDetailsBean.getEmails());
        email = billDetailsBean.getEmails();
        rl_email.setVisibility(View.GONE);
        if (rl_success.getVisibility() == View.GONE) {
            bt_share.setEnabled(true);
            bt_send1.setEnabled(true);
        } else if (rl_success.getVisibility() == View.VISIBLE) {
            bt_share.setEnabled(false);
            bt_send1.setEnabled(false);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Callback from SetPayPSWDialog; the result flag is ignored and the pay-code setup screen
     * always opens.
     */
    @Override
    public void gotSetPay(boolean isSuccess) {
        Intent intent = new Intent(PdfDateActivity.this, SetPayCodeActivity.class);
        startActivity(intent);
    }
}
