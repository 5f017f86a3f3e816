/*
 * Shows a non-cancelable consent dialog with agree and decline buttons, above a text whose
 * agreement phrase is a tappable link. onCreate first resolves a language code from the "language"
 * preference, which defaults to AppHelper.getServerRequireLanguage. Only when that yields an empty
 * string does it read the device locale tag, set the process defaults and update resources. The
 * resulting currentLanguage decides which fixed character range getClickableSpanLogin turns into
 * the link. Decline dismisses and calls ExitListener1; agree dismisses and calls ExitListener.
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
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.home.activity.SingleH5Activity;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;

import java.util.Locale;

public class AgreementDialog extends Dialog {
    Context context;
    /**
     * Called on agree. Only the three-argument constructor sets it, and the handler calls it
     * without a null check.
     */
    public ExitListener exitListener;
    /**
     * Called on decline. It is likewise set only by the three-argument constructor.
     */
    public ExitListener1 exitListener1;
    /**
     * Passed to getClickableSpanLogin and holds either the resolved code or the derived one ("CN",
     * "TW" or "US").
     */
    private String currentLanguage;

    public AgreementDialog(Context context, ExitListener exitListener, ExitListener1 exitListener1) {
        super(context);
        this.context = context;
        this.exitListener = exitListener;
        this.exitListener1 = exitListener1;

    }

    public AgreementDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected AgreementDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_dialog);
        this.setCancelable(false);


        SharedPreferences sp = context.getSharedPreferences("languageSelect", Context.MODE_PRIVATE);
        // Because the default comes from AppHelper and not from "", the device-locale branch runs
        // only when the stored or returned value is itself empty.
        String language = sp.getString("language", AppHelper.getServerRequireLanguage(context));

        //获取resources资源
        Resources resources = context.getResources();
        //获取config对象(配置)
        Configuration config = resources.getConfiguration();
        //获取屏幕参数
        DisplayMetrics dm = resources.getDisplayMetrics();
        //为语言配置赋值
        if (!"".equals(language)) {
            this.currentLanguage = language;
            // "zh" is accepted here as simplified Chinese alongside "CN". Any other non-empty
            // code, such as "US", maps to English.
            if ("CN".equals(language) || "zh".equals(language)) {
                config.locale = Locale.SIMPLIFIED_CHINESE;
            } else if ("TW".equals(language) || "HK".equals(language) || "MO".equals(language)) {
                config.locale = Locale.TRADITIONAL_CHINESE;
            } else {
                config.locale = Locale.ENGLISH;
            }
        } else {
            config.locale = Locale.getDefault();
            this.currentLanguage = Locale.getDefault().getCountry();
            config.locale = Locale.getDefault();

            String locale = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = config.getLocales().get(0).toLanguageTag();
            } else {
                locale = config.locale.toLanguageTag();
            }
            // Example: a device tag of "zh-Hans-CN" gives "CN". A tag of "zh-Hant-TW" skips this
            // test and matches the traditional test below.
            if ("CN".equals(locale) || "zh".equals(locale) || locale.contains("zh-Hans") || locale.contains("zh-CN")) {
                config.locale = Locale.SIMPLIFIED_CHINESE;
                this.currentLanguage = "CN";
            } else if (("TW".equals(locale) || "HK".equals(locale) || "MO".equals(locale) || locale.contains("zh-Hant")
                    || locale.contains("TW") || locale.contains("HK") || locale.contains("MO")) && !locale.contains("en")) {
                config.locale = Locale.TRADITIONAL_CHINESE;
                this.currentLanguage = "TW";
            } else if ("US".equals(locale)) {
                config.locale = Locale.ENGLISH;
                this.currentLanguage = "US";
            } else {
                config.locale = Locale.ENGLISH;
                this.currentLanguage = "US";
            }
            // On API 24 and above, the chosen locale becomes the sole entry of the process default
            // LocaleList and of the configuration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList localeList = new LocaleList(config.locale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
                context.createConfigurationContext(config);
            }

            // Sets the JVM default locale too, so later Locale.getDefault calls return the chosen
            // one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Locale.setDefault(config.getLocales().get(0));
            } else {
                Locale.setDefault(config.locale);
            }
            //更新配置
            context.getResources().updateConfiguration(config, dm);
        }

        TextView tv_server_context = findViewById(R.id.tv_server_context);
        // This must run after the language step, because the link offsets depend on
        // currentLanguage.
        tv_server_context.setText(getClickableSpanLogin(context, currentLanguage));

        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan, and
        // the link would do nothing.
        tv_server_context.setMovementMethod(LinkMovementMethod.getInstance());

        TextView tv_not_user = findViewById(R.id.tv_not_user);
        TextView tv_agree = findViewById(R.id.tv_agree);

        tv_not_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Dismiss runs before the decline callback, so the caller acts after the dialog is
                // closing.
                exitListener1.onExit();


            }
        });

        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
                // Same order for agree: dismiss first, then the ExitListener callback.
                exitListener.onExit();


            }
        });


    }


    /**
     * Chinese codes, including lowercase "zh" and "tw", link characters 24 up to 31 (7
     * characters). Every other code links 16 up to 40 (24 characters). The resource string must be
     * at least that long for the chosen range, or setSpan throws.
     */
    public static SpannableString getClickableSpanLogin(final Context context, String currentLanguage) {
        String myTxt = context.getString(R.string.server_agreement_context);
        SpannableString spanTxt = new SpannableString(myTxt);
        if ("CN".equals(currentLanguage) || "TW".equals(currentLanguage) || "HK".equals(currentLanguage)
                || "MO".equals(currentLanguage) || "zh".equals(currentLanguage) || "tw".equals(currentLanguage)) {
            int index = 24;
            spanTxt.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    //用户服务协议
                    context.startActivity(new Intent(context, SingleH5Activity.class)
                            .putExtra("webAddress", WebSite.agreementH51));
                    // Records on StartActivity's static flag that the agreement page was opened
                    // from the link.
                    StartActivity.isIntoSerVer = true;
                }
            }, index, index + 7, 34);

            spanTxt.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.color_075)),
                    index, index + 7,
                    34
            );
        } else {
            int index = 16;
            spanTxt.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    //用户服务协议
                    context.startActivity(new Intent(context, SingleH5Activity.class)
                            .putExtra("webAddress", WebSite.agreementH51));
                    StartActivity.isIntoSerVer = true;
                }
            }, index, index + 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanTxt.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.color_075)),
                    index, index + 24,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        return spanTxt;
    }

    /**
     * Implemented by the caller for the agree button.
     */
    public interface ExitListener {
        void onExit();
    }

    /**
     * Implemented by the caller for the decline button.
     */
    public interface ExitListener1 {
        void onExit();
    }
}
