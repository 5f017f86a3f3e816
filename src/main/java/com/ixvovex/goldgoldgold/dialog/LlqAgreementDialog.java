/*
 * Shows a dialog that cannot be cancelled. It renders HTML supplied by the caller in a WebView and
 * calls back when the user taps the agree text. Before loading, onCreate picks a language. A code
 * saved in the "languageSelect" preferences maps straight to a locale. If no code is saved, the
 * device locale tag is classified and applied process-wide through Locale.setDefault and the
 * context's resources. The static getClickableSpanLogin builds a separate tappable agreement link
 * from a string resource, using fixed character ranges chosen by language code.
 */
package com.ixvovex.goldgoldgold.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.home.activity.SingleH5Activity;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;

import java.util.Locale;

public class LlqAgreementDialog extends Dialog {

    Context context;
    public ExitListener exitListener;
    public ExitListener1 exitListener1;
    /**
     * content is the HTML string that onCreate loads into the WebView. currentLanguage receives a
     * short country-style code ("CN", "TW", "US" or the saved value) while onCreate runs.
     */
    private String content, currentLanguage;

    /**
     * Fired by the agree tap, after the dialog has been dismissed.
     */
    public interface ExitListener {
        void onExit();
    }

    public interface ExitListener1 {
        void onExit();
    }


    /**
     * This constructor supplies the context, the agree listener and the HTML that onCreate and the
     * agree tap rely on.
     */
    public LlqAgreementDialog(Context context, ExitListener exitListener, String content) {
        super(context);
        this.context = context;
        this.exitListener = exitListener;
        this.content = content;
    }

    public LlqAgreementDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected LlqAgreementDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_dialog_llq);
        // Back press does not close the dialog, so the agree tap is the way it is dismissed here.
        setCancelable(false);

        // 判断系统语言
        String currentServerLanguage = context.getSharedPreferences("languageSelect", Context.MODE_PRIVATE).getString("language", AppHelper.getServerRequireLanguage(context));

        // The saved "language" preference is used first, with AppHelper.getServerRequireLanguage
        // as its default. An empty string from either source means no manual choice, and the
        // device-locale branch runs instead.
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // 如果用户手动选择过语言
        if (!"".equals(currentServerLanguage)) {
            currentLanguage = currentServerLanguage;

            // Saved "CN" or "zh" maps to Simplified Chinese, and "TW", "HK" or "MO" maps to
            // Traditional. Any other non-empty code maps to English. This branch only changes
            // configuration.locale and does not push it into resources or Locale defaults.
            if ("CN".equals(currentServerLanguage) || "zh".equals(currentServerLanguage)) {
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
            } else if ("TW".equals(currentServerLanguage) || "HK".equals(currentServerLanguage) || "MO".equals(currentServerLanguage)) {
                configuration.locale = Locale.TRADITIONAL_CHINESE;
            } else {
                configuration.locale = Locale.ENGLISH;
            }

            // 用户没有手动选择过 手机系统语言为当前app的语言
        } else {
            configuration.locale = Locale.getDefault();

            currentLanguage = configuration.locale.getCountry(); // HK MO TW
            // 获取系统设置语言
            configuration.locale = Locale.getDefault();
            // On API 24 and above the first entry of the locale list is used. toLanguageTag yields
            // tags such as "zh-Hant-TW" or "en-HK", which the checks below match by substring.
            String language = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? configuration.getLocales().get(0) : configuration.locale).toLanguageTag();

            // Example: "zh-CN" or "zh-Hans-CN" selects Simplified Chinese with code "CN".
            if("CN".equals(language) || "zh".equals(language) || language.contains("zh-Hans") || language.contains("zh-CN")){
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                currentLanguage = "CN";
            }else if("TW".equals(language) || "HK".equals(language) || "MO".equals(language) || language.contains("zh-Hant") || language.contains("TW") || language.contains("HK") || language.contains("MO")){
                if(language.contains("en")){
                    configuration.locale = Locale.ENGLISH;
                    currentLanguage = "US";
                }else{
                    configuration.locale = Locale.TRADITIONAL_CHINESE;
                    currentLanguage = "TW";
                }
            }else if("US".equals(language)){
                configuration.locale = Locale.ENGLISH;
                currentLanguage = "US";
            }else{
                configuration.locale = Locale.ENGLISH;
                currentLanguage = "US";
            }


            DisplayMetrics dm = resources.getDisplayMetrics();
            // apply locale
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList localeList = new LocaleList(configuration.locale);
                LocaleList.setDefault(localeList);
                configuration.setLocales(localeList);
                context.createConfigurationContext(configuration);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Locale.setDefault(configuration.getLocales().get(0));
            } else {
                Locale.setDefault(configuration.locale);
            }
            // updateConfiguration
            context.getResources().updateConfiguration(configuration, dm);

        }


        WebView wb_server_context = (WebView) findViewById(R.id.wb_server_context);
        WebSettings webSettings = wb_server_context.getSettings();
        // JavaScript and DOM storage are on so scripted HTML content can run. Images fetched over
        // the network are blocked.
        webSettings.setJavaScriptEnabled(true); // 打开javascript
        webSettings.setSupportZoom(false); // 禁止缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setBlockNetworkImage(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSaveFormData(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Returning false keeps link navigation inside this WebView instead of handing it to
        // another app.
        wb_server_context.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        wb_server_context.setWebChromeClient(new WebChromeClient());
        // The HTML is loaded as UTF-8 with no base URL, so relative links in it have nothing to
        // resolve against.
        wb_server_context.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

        TextView agreeTV = (TextView) findViewById(R.id.tv_agree);

        agreeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener runs, so it is already closed when
                // the callback acts.
                dismiss();
                exitListener.onExit();

            }
        });
    }

    /**
     * Returns the agreement sentence with one clickable, coloured range. Chinese codes (CN, TW,
     * HK, MO, zh, tw) use characters 27 to 34; every other code uses 31 to 45. The offsets are
     * fixed, so each translation of server_agreement_context must be long enough, and editing the
     * text moves the link. setSpan throws if an end offset exceeds the string length.
     */
    public static SpannableString getClickableSpanLogin(final Context context, String currentLanguage) {
        String string = context.getString(R.string.server_agreement_context);
        SpannableString spannableString = new SpannableString(context.getString(R.string.server_agreement_context));


        if (("CN".equals(currentLanguage) || "TW".equals(currentLanguage) || "HK".equals(currentLanguage) || "MO".equals(currentLanguage) || "zh".equals(currentLanguage) || "tw".equals(currentLanguage))) {
            ClickableSpan clickableSpanAgreement = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // The tap opens SingleH5Activity with WebSite.agreementH51 under "webAddress".
                    // It also sets the static StartActivity.isIntoSerVer flag, which other code
                    // can read.
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.agreementH51));
                    StartActivity.isIntoSerVer = true;
                }
            };
            spannableString.setSpan(clickableSpanAgreement, 27, 34, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan colorSpanAgreement = new ForegroundColorSpan(context.getResources().getColor(R.color.color_075));
            spannableString.setSpan(colorSpanAgreement, 27, 34, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            ClickableSpan clickableSpanAgreement = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.agreementH51));
                    StartActivity.isIntoSerVer = true;
                }
            };
            spannableString.setSpan(clickableSpanAgreement, 31, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpanAgreement = new ForegroundColorSpan(context.getResources().getColor(R.color.color_075));
            spannableString.setSpan(colorSpanAgreement, 31, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        return spannableString;
    }


}
