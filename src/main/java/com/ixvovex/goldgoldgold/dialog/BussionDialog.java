/*
 * Shows a non-cancelable agreement dialog whose text ends in a link that opens a web page in
 * SingleH5Activity, and reports the user's choice through one of two listeners. onCreate first
 * reads the saved language choice. When none is stored, it picks a locale from the device's
 * language tag, pushes it into the context's resources and the JVM default, and records a short
 * region code in currentLanguage. That code then decides how many trailing characters
 * getClickableSpanLogin1 turns into the link, so the locale step must run before the text is
 * built. Each button dismisses the dialog and then calls its own listener.
 */
package com.ixvovex.goldgoldgold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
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

import java.util.Locale;

public class BussionDialog extends Dialog {
    /**
     * Used for preferences, resources, the link text and starting the web page activity; set by
     * the first two constructors only.
     */
    Context context;

    /**
     * Only this constructor sets both listeners, and the two buttons call them without a null
     * check.
     */
    public BussionDialog(Context context, ExitListener exitListener, ExitListener1 exitListener1) {
        super(context);
        this.context = context;
        this.exitListener = exitListener;
        this.exitListener1 = exitListener1;
    }

    protected BussionDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public BussionDialog(Context context, int theme) {
        super(context, theme);

    }
    /**
     * Holds the stored language value as is, or CN, TW or US when the value is derived from the
     * device locale; read by getClickableSpanLogin1 to choose the link length.
     */
    private String currentLanguage;
    public ExitListener exitListener;
    public ExitListener1 exitListener1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bussion_dialog);
        // Back presses and outside taps do not close the dialog, so the user can leave it only
        // through the two buttons below.
        setCancelable(false);
        // The stored choice wins; when the key is missing, the language from
        // AppHelper.getServerRequireLanguage is the fallback, and an empty result leads to the
        // device-locale branch below.
        String language = context.getSharedPreferences("languageSelect", Context.MODE_PRIVATE)
                .getString("language", AppHelper.getServerRequireLanguage(context));
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        // A stored value goes into currentLanguage unchanged, so it alone decides the link span:
        // CN or zh picks 18 characters, TW, HK, MO or tw also 18, and anything else 40.
        if(!"".equals(language)){
            currentLanguage = language;
            if ("CN".equals(language)||"zh".equals(language)) {
                config.locale = Locale.SIMPLIFIED_CHINESE;
            }
            else if("TW".equals(language)||"HK".equals(language) || "MO".equals(language)){
                config.locale = Locale.TRADITIONAL_CHINESE;
            }
            else
                config.locale = Locale.ENGLISH;
        }
        else {
            config.locale = Locale.getDefault();//设置为本地的Locale
            // Overwritten by every branch below, so only the chosen branch's value reaches the
            // link text.
            currentLanguage = config.locale.getCountry();
            config.locale = Locale.getDefault();//设置为本地的Locale
            String language_local = "";
            // On Android 7.0 and later the first entry of the locale list is used, because a
            // device can have several languages set.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                language_local = config.getLocales().get(0).toLanguageTag();
            } else {
                language_local = config.locale.toLanguageTag();
            }
            // Matching is on the full tag: for example, zh-Hans-CN contains zh-Hans and gives
            // simplified Chinese with CN.
            if ("CN".equals(language_local) || "zh".equals(language_local)||language_local.contains("zh-Hans")||language_local.contains("zh-CN")) {
                config.locale = Locale.SIMPLIFIED_CHINESE;
                currentLanguage = "CN";
            }
            else if("TW".equals(language_local) || "HK".equals(language_local) || "MO".equals(language_local)||language_local.contains("zh-Hant")||language_local.contains("TW") ||language_local.contains("HK") ||language_local.contains("MO") ){
                // A tag that names a Chinese region but contains en, such as en-HK, falls back to
                // English with US; zh-Hant-TW has no en and gives traditional Chinese with TW.
                if(language_local.contains("en")){
                    config.locale = Locale.ENGLISH;
                    currentLanguage = "US";
                }else{
                    config.locale = Locale.TRADITIONAL_CHINESE;
                    currentLanguage = "TW";
                }
            }else if("US".equals(language_local)){
                config.locale = Locale.ENGLISH;
                currentLanguage = "US";
            }else{
                // Every tag not matched above, such as en-US or fr-FR, gets English with US.
                config.locale = Locale.ENGLISH;
                currentLanguage = "US";
            }
            DisplayMetrics dm = resources.getDisplayMetrics();
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The chosen locale becomes the only entry of both the default locale list and
                // this configuration.
                LocaleList localeList = new LocaleList(config.locale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
                context.createConfigurationContext(config);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //7.0有多语言设置获取顶部的语言
                Locale locale = config.getLocales().get(0);
                Locale.setDefault(locale);
            } else {
                Locale.setDefault(config.locale);
            }
            // Applying the configuration to the context's resources lets the getString call in
            // getClickableSpanLogin1 return text in the chosen language, so this must come before
            // the text is built.
            context.getResources().updateConfiguration(config, dm);
         }
        TextView tv_server_context=findViewById(R.id.tv_server_context);
        // Built after the locale step, because the span offsets depend on currentLanguage.
        SpannableString spannableString001 = getClickableSpanLogin1(context,currentLanguage);
        tv_server_context.setText(spannableString001);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        tv_server_context.setMovementMethod(LinkMovementMethod.getInstance());
        TextView tv_not_user=findViewById(R.id.tv_not_user);
        TextView tv_agree=findViewById(R.id.tv_agree);
        // The decline button reports through exitListener1 and the agree button below through
        // exitListener; both dismiss the dialog first.
        tv_not_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BussionDialog.this.dismiss();
                exitListener1.onExit();
            }
        });
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BussionDialog.this.dismiss();
                exitListener.onExit();
            }
        });
    }
    public interface ExitListener {
        void onExit();
    }
    public interface ExitListener1 {
        void onExit();
    }
    // The link covers the trailing part of the text; its length depends on the language.
    public SpannableString getClickableSpanLogin1(Context context, String inr_locaLanguage) {
        // The span always ends at the text's end; it starts 18 characters back for CN, zh, TW, HK,
        // MO and tw, and 40 back otherwise. For a 60-character text that gives 42 to 60 or 20 to
        // 60. A text shorter than the offset makes setSpan throw IndexOutOfBoundsException.
        String string  = context.getString(R.string.re_bussion_expain);
        SpannableString spanableInfo001 = new SpannableString(context.getString(R.string.re_bussion_expain));
        if ("CN".equals(inr_locaLanguage) || "zh".equals(inr_locaLanguage)) {
            spanableInfo001.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class)
                            .putExtra("webAddress", WebSite.bussionH5D));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Underlining is turned off, so the link stands out only through the colour
                    // span.
                    ds.setUnderlineText(false);
                }
            }, string.length() - 18, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The colour span uses the same range as the clickable span, so the coloured part and
            // the tappable part match.
            spanableInfo001.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)), string.length() - 18, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if("TW".equals(inr_locaLanguage) || "HK".equals(inr_locaLanguage) || "MO".equals(inr_locaLanguage)||"tw".equals(inr_locaLanguage)){
            spanableInfo001.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class)
                            .putExtra("webAddress", WebSite.bussionH5D));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, string.length() - 18, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableInfo001.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)), string.length() - 18, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            spanableInfo001.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class)
                            .putExtra("webAddress", WebSite.bussionH5D));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, string.length() - 40, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableInfo001.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)), string.length() - 40, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanableInfo001;
    }
}
