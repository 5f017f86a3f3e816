/*
 * Shows a non-cancelable agreement dialog with a title, an HTML body rendered in a WebView, and a
 * checkbox image that gates the agree button. Before it looks up any views, onCreate picks a
 * locale. A saved "language" code from the "languageSelect" preferences chooses simplified
 * Chinese, traditional Chinese or English. With no saved code, it derives one from the device
 * locale tag, makes that the process default and updates the context's resources. Pressing agree
 * while the box is ticked dismisses the dialog and then calls the ExitListener. The static
 * getClickableSpanLogin builds a separate styled text whose fixed character range is a tappable
 * link to the agreement page.
 */
package com.ixvovex.goldgoldgold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.home.activity.SingleH5Activity;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;

import java.util.Locale;

public class Agreement1Dialog extends Dialog {
    /**
     * Called when agree is pressed. Only the four-argument constructor assigns it, and the click
     * handler calls onExit with no null check.
     */
    public ExitListener exitListener;
    public ExitListener1 exitListener1;
    Context context;
    /**
     * title and content are what the dialog displays. currentLanguage ends up as the saved code
     * unchanged, or as "CN", "TW" or "US" when it is derived from the device.
     */
    private String title, content, currentLanguage;
    /**
     * Starts true, so agree works until the checkbox is tapped. It must stay in step with the
     * checkbox image and the agree button's clickable state, which the checkbox handler flips
     * together.
     */
    private boolean isChecked = true;

    public Agreement1Dialog(Context context, String title, String content, ExitListener exitListener) {
        super(context);
        this.exitListener = exitListener;
        this.context = context;
        this.content = content;
        this.title = title;
    }

    /**
     * Leaves title, content and the listener null, so the title shows empty and agree would have
     * no listener to call.
     */
    protected Agreement1Dialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * This constructor sets only context, so title, content and exitListener stay null.
     */
    public Agreement1Dialog(Context context, int themeResId) {
        super(context,themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement1_dialog);
        // Back presses and outside touches do not close the dialog, so agree is the only way out
        // through this class.
        this.setCancelable(false);

        SharedPreferences sp = context.getSharedPreferences("languageSelect", Context.MODE_PRIVATE);
        // The default "" means no language has been chosen yet, and it routes to the device-locale
        // branch below.
        String language = sp.getString("language", "");

        //获取resources资源
        Resources resources = context.getResources();
        //获取config对象(配置)
        Configuration config = resources.getConfiguration();
        //获取屏幕参数
        DisplayMetrics dm = resources.getDisplayMetrics();
        //为语言配置赋值
        if (!"".equals(language)) {
            // The saved code is kept as is, so "HK" stays "HK" even though it maps to traditional
            // Chinese. In this branch, config.locale is only set on the configuration object;
            // updateConfiguration runs only in the else branch.
            this.currentLanguage = language;
            if ("CN".equals(language)) {
                config.locale = Locale.SIMPLIFIED_CHINESE;
            } else if ("TW".equals(language) || "HK".equals(language) || "MO".equals(language)) {
                config.locale = Locale.TRADITIONAL_CHINESE;
            } else {
                config.locale = Locale.ENGLISH;
            }
        } else {
            config.locale = Locale.getDefault();
            // Provisional value; every branch of the chain below overwrites it.
            this.currentLanguage = Locale.getDefault().getCountry();
            config.locale = Locale.getDefault();

            String locale = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and above, the first entry of the locale list is used. Older releases
                // use the single config.locale. Either way the result is a BCP 47 tag such as
                // "zh-Hant-TW" or "en-US".
                locale = config.getLocales().get(0).toLanguageTag();
            } else {
                locale = config.locale.toLanguageTag();
            }
            // Order matters. "zh-Hans-HK" contains "zh-Hans", so it is caught here as simplified
            // before the HK test runs. Example: "zh-CN" gives "CN".
            if ("CN".equals(locale) || "zh".equals(locale) || locale.contains("zh-Hans") || locale.contains("zh-CN")) {
                config.locale = Locale.SIMPLIFIED_CHINESE;
                this.currentLanguage = "CN";
            } else if (("TW".equals(locale) || "HK".equals(locale) || "MO".equals(locale) || locale.contains("zh-Hant")
                    || locale.contains("TW") || locale.contains("HK") || locale.contains("MO")) && !locale.contains("en")) {
                // Reached for tags such as "zh-TW" or "zh-Hant-HK". A tag like "en-HK" contains
                // "HK" but also "en", so it falls through to English.
                config.locale = Locale.TRADITIONAL_CHINESE;
                this.currentLanguage = "TW";
            } else if ("US".equals(locale)) {
                // Both this branch and the final else give English with code "US". Any unmatched
                // tag, for example "fr-FR", ends up here or below.
                config.locale = Locale.ENGLISH;
                this.currentLanguage = "US";
            } else {
                config.locale = Locale.ENGLISH;
                this.currentLanguage = "US";
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Makes the chosen locale the only entry of the process-wide default LocaleList
                // and of the configuration before the resources are updated.
                LocaleList localeList = new LocaleList(config.locale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
                context.createConfigurationContext(config);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Also sets the JVM default, so later Locale.getDefault calls in the process
                // return the chosen locale rather than the device one.
                Locale.setDefault(config.getLocales().get(0));
            } else {
                Locale.setDefault(config.locale);
            }
            //更新配置
            context.getResources().updateConfiguration(config, dm);
        }


        // The WebView sits under the id tv_server_context and shows the HTML passed in as content.
        WebView webView = findViewById(R.id.tv_server_context);

        TextView tv_agree = findViewById(R.id.tv_agree);

        TextView tv_title = findViewById(R.id.tv_title);
        ImageView checked = findViewById(R.id.tv_checked);

        // A null title, as with the shorter constructors, shows as empty text.
        tv_title.setText(title);

        WebSettings webSettings = webView.getSettings();

        // Settings let scripts in the content open windows, fit the page to the view, load network
        // images, and give file URLs access to other files and any origin.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        // Loads content as UTF-8 HTML with no base URL and no history URL.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);


        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The isChecked test is a second guard on top of setClickable(false). Dismiss runs
                // before onExit, so the listener runs with the dialog already closing.
                if (isChecked) {
                    dismiss();
                    exitListener.onExit();
                }


            }
        });

        // Each tap flips the tick image, isChecked, the agree button's clickable and focusable
        // state, and its background, all together.
        checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChecked) {
                    checked.setImageResource(R.drawable.checkbox_bef);
                    isChecked = false;
                    tv_agree.setClickable(false);
                    tv_agree.setFocusable(false);
                    tv_agree.setBackgroundResource(R.drawable.button_green_shape_gray);
                } else {
                    checked.setImageResource(R.drawable.checkbox_aft);
                    isChecked = true;
                    tv_agree.setClickable(true);
                    tv_agree.setFocusable(true);
                    tv_agree.setBackgroundResource(R.drawable.button_green_selector);
                }

            }
        });




    }


    /**
     * Static helper that builds the agreement text from R.string.server_agreement_context and
     * marks a fixed range as a link. The span only receives taps if the TextView showing it uses
     * LinkMovementMethod, as AgreementDialog sets. The resource text must be long enough for the
     * range, or setSpan throws IndexOutOfBoundsException.
     */
    public static SpannableString getClickableSpanLogin(final Context context, String currentLanguage) {
        String myTxt = context.getString(R.string.server_agreement_context);
        SpannableString spanTxt = new SpannableString(myTxt);
        if ("CN".equals(currentLanguage) || "TW".equals(currentLanguage) || "HK".equals(currentLanguage)|| "MO".equals(currentLanguage)) {
            // Chinese codes mark characters 27 up to 34, which is 7 characters. Flag 34 is
            // Spanned.SPAN_EXCLUSIVE_INCLUSIVE, so text inserted at the span's end would extend
            // it.
            int index = 27;
            spanTxt.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    //用户服务协议
                    context.startActivity(new Intent(context, SingleH5Activity.class)
                            .putExtra("webAddress", WebSite.agreementH51));
                    // Sets a static flag on StartActivity when the link opens the agreement page
                    // in SingleH5Activity.
                    StartActivity.isIntoSerVer = true;
                }
            }, index, index + 7, 34);

            spanTxt.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.color_075)),
                    index, index + 7,
                    34
            );
        } else {
            // 50 - 19 = 31, so every other code marks characters 31 up to 45, which is 14
            // characters.
            int index = 50 - 19;
            spanTxt.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    //用户服务协议
                    context.startActivity(new Intent(context, SingleH5Activity.class)
                            .putExtra("webAddress", WebSite.agreementH51));
                    StartActivity.isIntoSerVer = true;
                }
            }, index, index + 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanTxt.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.color_075)),
                    index, index + 14,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        return spanTxt;
    }

    /**
     * Callback for the agree button, implemented by whoever shows the dialog.
     */
    public interface ExitListener {
        void onExit();
    }

    public interface ExitListener1 {
        void onExit();
    }
}
