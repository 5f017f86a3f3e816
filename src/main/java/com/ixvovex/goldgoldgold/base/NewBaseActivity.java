/*
 * Base for screens with a common title bar. Before any view exists, it fixes the locale from the
 * stored or device language and pins the font scale. The layout id and the title bar settings
 * travel inside the Bundle handed to super.onCreate and are read back out to drive initView.
 * Subclasses hook in through getData, before the layout, and initPageView, after it. The base also
 * owns the "user" preferences and their editor, reports foreground time to MobclickAgent, keeps
 * the screen in CloseActivityHelper.activityList and cancels tagged HTTP requests on stop;
 * applyLanguage is static so MyBaseActivity reuses it.
 */
package com.ixvovex.goldgoldgold.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.application.GoldgoldgoldApplication;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.tools.ApiModelHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 带标题栏的基础类
 *
 * Subclasses pass their layout and title bar through getBundle to super.onCreate. The base sets
 * the language, registers the screen with CloseActivityHelper, calls getData, sets the layout,
 * fills the title bar (leftImage, leftText, title, rightText, rightImage, when the layout has
 * them) and then calls initPageView. Request tags added to tagList are cancelled in onStop.
 */
public class NewBaseActivity extends FragmentActivity {

    /**
     * Set by chooseLanguage: the stored choice, or "CN", "TW" or "US" from the device locale.
     */
    public volatile String currentLanguage;

    /**
     * The "languageSelect" preferences, opened by chooseLanguage.
     */
    public SharedPreferences sharedPreferences;

    /**
     * Editor of sharedPreferences; subclasses that change the language open it.
     */
    protected SharedPreferences.Editor editor;

    /**
     * The stored language choice ("" when none), read by chooseLanguage.
     */
    protected String baseLanguage;

    /**
     * The "user" preferences (login token, phone, flags), opened before getData.
     */
    protected SharedPreferences mySharedPreferences;

    /**
     * Editor of mySharedPreferences.
     */
    protected SharedPreferences.Editor mEditor;

    /**
     * This activity, for calls that take a Context.
     */
    protected Context mContext;

    /**
     * Request tags to cancel in onStop; subclasses add the tags of their own requests.
     */
    public List<String> tagList = new ArrayList<String>();

    /**
     * Title bar views, found in initView; null when the layout has no such view. Subclasses also
     * set and use them.
     */
    protected ImageView leftImage;

    protected TextView title;

    protected TextView rightText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Locale before super.onCreate so the layouts inflated later use it.
        chooseLanguage();

        super.onCreate(savedInstanceState);

        mContext = this;
        // Joins the list before any subclass hook runs and leaves it in onDestroy.
        CloseActivityHelper.activityList.add(this);
        tagList.clear();
        mySharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        // One editor, shared by all subclasses; nothing is saved until a subclass calls apply or
        // commit on it.
        mEditor = mySharedPreferences.edit();

        // The Bundle comes from getBundle; a missing key reads as 0 or null.
        Bundle bundle = savedInstanceState == null ? new Bundle() : savedInstanceState;
        // Example: getBundle(b, R.layout.x, 0, "", "Title", "", 0) reads back as id R.layout.x,
        // both image ids 0 and empty side texts, so only the layout and the title are applied in
        // initView.
        int id = bundle.getInt("id", 0);
        int leftImageId = bundle.getInt("leftImage", 0);
        String leftTextString = bundle.getString("leftText");
        String titleString = bundle.getString("title");
        String rightTextString = bundle.getString("rightText");
        int rightImageId = bundle.getInt("rightImage", 0);

        // getData runs before initView, so subclasses read their extras before initPageView.
        getData();
        initView(id, leftImageId, leftTextString, titleString, rightTextString, rightImageId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause to mark the time the screen is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CloseActivityHelper.activityList.remove(this);
    }

    /**
     * 初始化页面: sets the layout, fills the title bar and calls initPageView.
     *
     * @param id         layout id (0 = the subclass sets its own content view)
     * @param leftImageId background of the left (back) image, 0 keeps the layout's
     * @param leftString text of the left action, empty leaves it as in the layout
     * @param titleString title text, empty leaves it as in the layout
     * @param rightString text of the right action, shown when not empty
     * @param rightImageId background of the right image, shown when not 0
     */
    protected void initView(int id, int leftImageId, String leftString, String titleString, String rightString, int rightImageId) {
        // With id 0 no layout is set here. The lookups below then find only views of a content
        // view the subclass has already set, and return null otherwise.
        if (id != 0) {
            setContentView(id);
        }

        // Each title bar view is used only when it is found, so layouts without some or all of
        // them still work.
        leftImage = (ImageView) findViewById(R.id.leftImage);
        TextView leftText = (TextView) findViewById(R.id.leftText);
        title = (TextView) findViewById(R.id.title);
        rightText = (TextView) findViewById(R.id.rightText);
        ImageView rightImage = (ImageView) findViewById(R.id.rightImage);

        if (leftImage != null && leftImageId != 0) {
            leftImage.setBackgroundResource(leftImageId);
        }
        // Side texts and the right image are only ever made VISIBLE here, never hidden, so the
        // layout's own visibility decides what an empty value leaves on screen.
        if (leftText != null && !TextUtils.isEmpty(leftString)) {
            leftText.setText(leftString);
            leftText.setVisibility(View.VISIBLE);
        }
        if (title != null && !TextUtils.isEmpty(titleString)) {
            title.setText(titleString);
        }
        if (rightText != null && !TextUtils.isEmpty(rightString)) {
            rightText.setText(rightString);
            rightText.setVisibility(View.VISIBLE);
        }
        if (rightImage != null && rightImageId != 0) {
            rightImage.setBackgroundResource(rightImageId);
            rightImage.setVisibility(View.VISIBLE);
        }

        // Runs last, so subclasses see both the layout and the filled title bar.
        initPageView();
    }

    /**
     * 获取数据 (intent extras and the like), before the layout is set.
     */
    protected void getData() {

    }

    /**
     * 初始化视图, after the layout is set.
     */
    protected void initPageView() {

    }

    /**
     * Writes fontScale 1 into the live Configuration so the system font size never changes
     * layouts.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration newConfig = res.getConfiguration();
        if (newConfig.fontScale != 1) {
            newConfig.fontScale = 1;
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * 返回上一页
     */
    public void onBack(View view) {
        finish();
    }

    /**
     * 标题栏左侧按钮：返回上一页
     */
    public void onLeftClick(View view) {
        finish();
    }

    /**
     * 去更新: opens the download link of a new version in the browser.
     */
    public void goUpdate(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * 語言選擇 簡體 繁体
     */
    public void chooseLanguage() {

        sharedPreferences = getSharedPreferences("languageSelect", Context.MODE_PRIVATE);
        String language = sharedPreferences.getString("language", "");
        // Lets subclasses tell whether a language was ever stored ("" means the device language
        // was used).
        baseLanguage = language;
        currentLanguage = applyLanguage(this, language);
    }

    /**
     * Applies the stored language, or on first start the device's, to the activity's resources
     * and returns its code: the stored value, or "CN", "TW" or "US". Shared with MyBaseActivity.
     */
    static String applyLanguage(Activity activity, String language) {
        String currentLanguage;
        Resources resources = activity.getResources();
        // The live configuration of the activity's resources is changed in place and written back
        // below. getResources is the override in this class, so fontScale is already 1 in it.
        Configuration config = resources.getConfiguration();
        // A stored value other than CN/TW/HK/MO gives English.
        if (!"".equals(language)) {
            // A stored code is returned unchanged: for example "HK" stays "HK" while the locale
            // becomes traditional Chinese.
            currentLanguage = language;
            if ("CN".equals(language)) {
                config.locale = Locale.SIMPLIFIED_CHINESE;
            } else if ("TW".equals(language) || "HK".equals(language) || "MO".equals(language)) {
                config.locale = Locale.TRADITIONAL_CHINESE;
            } else {
                config.locale = Locale.ENGLISH;
            }
        } else {
            // First start: CN simplified; TW, HK, MO traditional (English tags stay English);
            // everything else English ("US").
            config.locale = Locale.getDefault();
            String language2;
            // From N on, the first entry of the locale list is read; earlier releases have only
            // the single locale field.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                language2 = config.getLocales().get(0).toLanguageTag();
            } else {
                language2 = config.locale.toLanguageTag();
            }
            // Examples: "zh-Hans-CN" and "zh-CN" give CN; "zh-Hant-TW" and "zh-TW" give TW;
            // "en-HK" matches HK but also contains "en", so it gives US; "fr-FR" falls through to
            // US.
            if ("CN".equals(language2) || "zh".equals(language2) || language2.contains("zh-Hans")
                    || language2.contains("zh-CN")) {
                config.locale = Locale.SIMPLIFIED_CHINESE;
                currentLanguage = "CN";
            } else if ("TW".equals(language2) || "HK".equals(language2) || "MO".equals(language2)
                    || language2.contains("zh-Hant")
                    || language2.contains("TW") || language2.contains("HK") || language2.contains("MO")) {
                if (language2.contains("en")) {
                    config.locale = Locale.ENGLISH;
                    currentLanguage = "US";
                } else {
                    config.locale = Locale.TRADITIONAL_CHINESE;
                    currentLanguage = "TW";
                }
            } else {
                config.locale = Locale.ENGLISH;
                currentLanguage = "US";
            }
        }
        DisplayMetrics dm = resources.getDisplayMetrics();
        // From N on, resources follow the LocaleList rather than the single locale field. A
        // one-entry list made from the chosen locale is therefore set both as the process default
        // and on config.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            ApiModelHelper.prepare();
            LocaleList localeList = ApiModelHelper.createLocaleList(new Locale[]{config.locale});
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
        }

        // Later first-start calls start from Locale.getDefault(), so they begin from the locale
        // chosen here. For example, TRADITIONAL_CHINESE has the tag "zh-TW", which maps back to
        // TW.
        Locale.setDefault(config.locale);
        // Written before super.onCreate inflates anything, so the strings and layouts of the
        // screen resolve in the chosen language.
        activity.getBaseContext().getResources().updateConfiguration(config, dm);
        return currentLanguage;
    }

    /**
     * @param savedInstanceState the Bundle to fill (a new one when null)
     * @param id         当前页面的布局
     * @param leftImage  左侧图标（0 不设置）
     * @param leftText   左侧文字
     * @param title      标题
     * @param rightText  右侧文字
     * @param rightImage 右侧图标（0 不设置）
     * @return Bundle for super.onCreate
     */
    public Bundle getBundle(Bundle savedInstanceState, int id, int leftImage, String leftText, String title,
                            String rightText, int rightImage) {
        // A non-null Bundle, such as a restored state, is reused, so these keys overwrite any
        // saved values with the same names.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        savedInstanceState.putInt("id", id);
        savedInstanceState.putInt("leftImage", leftImage);
        savedInstanceState.putString("leftText", leftText);
        savedInstanceState.putString("title", title);
        savedInstanceState.putString("rightText", rightText);
        savedInstanceState.putInt("rightImage", rightImage);
        return savedInstanceState;
    }

    /**
     * activity不在前台时，清除正在请求的数据
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Tags stay in the list after cancelling, so each later stop cancels them again.
        for (String tag : tagList) {
            GoldgoldgoldApplication.getHttpQueues().cancelAll(tag);
        }
    }
}
