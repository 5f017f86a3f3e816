/*
 * Shows a two-page message center: page 0 holds notices and page 1 holds account messages, each
 * with a tab header above the ViewPager. Before the layout is inflated, onCreate applies the
 * language stored under "languageSelect", or the system locale when none is stored. Tab clicks
 * only move the pager. The pager's page-change listener then calls selectTab, which restyles both
 * headers. The back button posts a MessInfoReferBean on the default EventBus and then finishes.
 */
package com.ixvovex.goldgoldgold.news.activity;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.MessInfoReferBean;
import com.ixvovex.goldgoldgold.news.adapter.MessageCenterPagerAdapter;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 消息中心
 */
public class NoticeMessActivity extends FragmentActivity implements View.OnClickListener {

    private TextView tvAccount, tvNotice;

    private View tabNotice, tabAccount,indicatorAccount,indicatorNotice;

    private ImageView iv_back;

    private ViewPager messageViewPager;
    private MessageCenterPagerAdapter pagerAdapter;

    /**
     * These indexes must match the adapter's page order, and selectTab treats any index other than
     * PAGE_NOTICE as the account tab.
     */
    private static final int PAGE_NOTICE = 0;
    private static final int PAGE_ACCOUNT = 1;

    /**
     * Reassigned on each call to chooseLanguage or getCurrentLanguage rather than once in
     * onCreate.
     */
    SharedPreferences sharedPreferences;

    // 修改整个程序的语言
    public void chooseLanguage(){
        // A missing key reads as "", which means follow the system locale. Otherwise "CN" maps to
        // simplified Chinese, "TW", "HK" or "MO" map to traditional Chinese, and any other
        // non-empty code, for example "US", maps to English.
        sharedPreferences = getSharedPreferences("languageSelect",MODE_PRIVATE);
        String language = sharedPreferences.getString("language","");
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();

        // 应用用户选择语言
        if (!"".equals(language)) {
            if ("CN".equals(language)){
                config.locale = Locale.SIMPLIFIED_CHINESE;
            }else if ("TW".equals(language) || "HK".equals(language) || "MO".equals(language)){
                config.locale = Locale.TRADITIONAL_CHINESE;
            }else{
                config.locale = Locale.ENGLISH;
            }
        }else {
            //跟随系统
            Locale locale = Locale.getDefault();
            config.locale = locale;
        }
        // From API 24, resources resolve through the locale list, so the chosen locale is also
        // made the only entry of the default list and of this configuration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale wantLocale = config.locale;
            LocaleList wantLocaleList = new LocaleList(wantLocale);
            LocaleList.setDefault(wantLocaleList);
            config.setLocales(wantLocaleList);
            getBaseContext().createConfigurationContext(config);
        }
        //updateConfiguration
        Locale.setDefault(config.locale);
        // Changes the base context's resources in place, so views inflated afterwards use the
        // chosen locale.
        getBaseContext().getResources().updateConfiguration(config,dm);

    }

    /**
     * Returns the stored code if there is one. Otherwise it returns the current configuration's
     * country, for example "CN" for zh_CN, or "" for a locale that has no country.
     */
    public String getCurrentLanguage(){
        sharedPreferences = getSharedPreferences("languageSelect",MODE_PRIVATE);
        String language = sharedPreferences.getString("language","");
        if (!"".equals(language)) {
            return language;
        }else {
            //跟随系统
            String currentLanguage = getResources().getConfiguration().locale.getCountry();
            return currentLanguage;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that fragments restored there, and the layout inflated
        // below, already see the updated resources.
        chooseLanguage();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        //设置状态栏全透明
        StatusbarUtils.enableTranslucentStatusbar(this);
        initView();
        initViewPager();
        initListener();
        // A "type" extra of "1" opens the account page. Anything else, including a missing extra,
        // opens the notice page. selectTab(0) is called explicitly because moving to the page that
        // is already current does not fire onPageSelected, so the headers would stay unstyled.
        String type = getIntent().getStringExtra("type");
        if ("1".equals(type)) {
            messageViewPager.setCurrentItem(PAGE_ACCOUNT,true);
        } else {
            messageViewPager.setCurrentItem(PAGE_NOTICE,false);
            selectTab(0);
        }
    }

    private void initView() {
        tabAccount = findViewById(R.id.tabAccount);
        tabNotice = findViewById(R.id.tabNotice);
        tvAccount = (TextView) findViewById(R.id.tvAccount);
        tvNotice = (TextView) findViewById(R.id.tvNotice);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        indicatorAccount = findViewById(R.id.indicatorAccount);
        indicatorNotice = findViewById(R.id.indicatorNotice);
        messageViewPager = (ViewPager) findViewById(R.id.messageViewPager);

    }

    private void initViewPager() {
        pagerAdapter = new MessageCenterPagerAdapter(getSupportFragmentManager());
        messageViewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one attached, so the notice and
        // account fragments are not recreated when the user switches tabs.
        messageViewPager.setOffscreenPageLimit(2);
    }

    private void initListener() {
        tabNotice.setOnClickListener(this);
        tabAccount.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // After the first selection this is the only path that restyles the tabs, whether the
        // change comes from a swipe or a tab click.
        messageViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tabNotice) {
            messageViewPager.setCurrentItem(PAGE_NOTICE, true);

        } else if (i == R.id.tabAccount) {
            messageViewPager.setCurrentItem(PAGE_ACCOUNT, true);
        }else if (i == R.id.iv_back){
            // Only this button posts the event, so subscribers can react before the activity
            // closes.
            EventBus.getDefault().post(new MessInfoReferBean());
            finish();
        }
    }

    private void selectTab(int tabIndex) {
        // When true, the notice header is white and bold with its indicator visible, and the
        // account header gets the opposite of each style; false mirrors this. INVISIBLE rather
        // than GONE keeps the hidden indicator's space, so the tabs don't shift.
        boolean isChecked =  tabIndex == PAGE_NOTICE;
        tvNotice.setTextColor(getResources().getColor(isChecked ? R.color.white : R.color.color_999999));
        tvAccount.setTextColor(getResources().getColor(!isChecked ? R.color.white : R.color.color_999999));
        indicatorNotice.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
        indicatorAccount.setVisibility(!isChecked ? View.VISIBLE : View.INVISIBLE);
        tvNotice.getPaint().setFakeBoldText(isChecked);
        tvAccount.getPaint().setFakeBoldText(!isChecked);
        // setFakeBoldText changes the Paint directly, which does not trigger a redraw by itself,
        // so both views are invalidated.
        tvNotice.invalidate();
        tvAccount.invalidate();
    }
}
