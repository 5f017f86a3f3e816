/*
 * Hosts a two-tab asset screen: a ViewPager with a total page and a trend page, custom tab labels
 * and underline indicators. The saved language is applied before the activity is created. onCreate
 * then restores the page and runs view lookup, adapter setup and listener setup in that order,
 * since each later step uses the views found first. currentPage is shared state: the page listener
 * keeps it current, onSaveInstanceState stores it, and dispatchTouchEvent forwards touch-downs to
 * the first page's ZcZongFragment only while that page is showing. Touch dispatch also absorbs
 * pointer-index errors from bad multi-touch events.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.home.adapter.ZcZongPagerAdapter;
import com.ixvovex.goldgoldgold.home.fragment.ZcZongFragment;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;

import java.util.Locale;

public class ZcZongActivity extends FragmentActivity {

    /**
     * Bundle key under which the selected page survives recreation.
     */
    private static final String STATE_CURRENT_PAGE = "current_page";
    private static final int PAGE_ZONG = 0;
    private static final int PAGE_TREND = 1;

    private ImageView ivBack;
    private TextView tabZong;
    private TextView tabTrend;
    private View indicatorZong;
    private View indicatorTrend;
    private ViewPager assetViewPager;
    private ZcZongPagerAdapter pagerAdapter;
    private SharedPreferences sharedPreferences;

    /**
     * Starts on the total page; onPageSelected keeps it in step with the pager.
     */
    private int currentPage = PAGE_ZONG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 必须在 super.onCreate 之前调用
        chooseLanguage();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zc_zong1);

        // 父 Activity 使用沉浸式状态栏
        StatusbarUtils.enableTranslucentStatusbar(this);
        // The flags lay content out under the status bar and ask for dark status-bar icons over a
        // light background.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        if (savedInstanceState != null) {
            // If the key is missing, the page falls back to PAGE_ZONG.
            currentPage = savedInstanceState.getInt(STATE_CURRENT_PAGE, PAGE_ZONG);
        }
        initView();
        initViewPager();
        initListener();

        // 设置初始页面
        assetViewPager.setCurrentItem(currentPage, false);
        // Tab styling is applied directly because setCurrentItem does not fire onPageSelected when
        // the pager is already on that item, which is the case for page 0.
        updateTabState(currentPage);
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tabZong = findViewById(R.id.tab_zong);
        tabTrend = findViewById(R.id.tab_trend);
        indicatorZong = findViewById(R.id.indicator_zong);
        indicatorTrend = findViewById(R.id.indicator_trend);
        assetViewPager = findViewById(R.id.assetViewPager);
    }

    private void initViewPager() {
        pagerAdapter = new ZcZongPagerAdapter(getSupportFragmentManager());
        assetViewPager.setAdapter(pagerAdapter);
        // 预加载两个页面
        assetViewPager.setOffscreenPageLimit(2);
    }

    private void initListener() {
        // The tab and back views are null-checked, but assetViewPager is used unchecked, so the
        // layout must contain it.
        if (ivBack != null) {
            ivBack.setOnClickListener(v -> finish());
        }

        if (tabZong != null) {
            tabZong.setOnClickListener(v -> assetViewPager.setCurrentItem(PAGE_ZONG, true));
        }

        if (tabTrend != null) {
            tabTrend.setOnClickListener(v -> assetViewPager.setCurrentItem(PAGE_TREND, true));
        }

        // This is the single place currentPage changes after creation. Swipes and tab clicks both
        // end here.
        assetViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updateTabState(position);
            }
        });
    }

    private void updateTabState(int position) {
        // Example: position 1 gives isZongTab false. The trend tab becomes selected, #222222 and
        // bold, with its indicator visible. The total tab turns #888888 and its indicator
        // INVISIBLE, which keeps its space so the row does not shift.
        boolean isZongTab = (position == PAGE_ZONG);

        // 更新资总 TAB
        if (tabZong != null) {
            tabZong.setSelected(isZongTab);
            tabZong.setTextColor(Color.parseColor(isZongTab ? "#222222" : "#888888"));
            tabZong.getPaint().setFakeBoldText(isZongTab);
            // Changing fake-bold on the Paint does not itself trigger a redraw, hence the
            // invalidate.
            tabZong.invalidate();
        }

        // 更新趋势 TAB
        if (tabTrend != null) {
            tabTrend.setSelected(!isZongTab);
            tabTrend.setTextColor(Color.parseColor(!isZongTab ? "#222222" : "#888888"));
            tabTrend.getPaint().setFakeBoldText(!isZongTab);
            tabTrend.invalidate();
        }

        // 更新指示器
        if (indicatorZong != null) {
            indicatorZong.setVisibility(isZongTab ? View.VISIBLE : View.INVISIBLE);
        }
        if (indicatorTrend != null) {
            indicatorTrend.setVisibility(isZongTab ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A null event is reported as unhandled without reaching the views.
        if (ev == null) {
            return false;
        }
        // 对“按下”事件进行预处理，通知 Fragment 处理外部点击
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && ev.getPointerCount() == 1
                && assetViewPager != null
                && currentPage == PAGE_ZONG) {

            // This is the tag FragmentPagerAdapter gives the fragment at position 0. If no
            // fragment carries it, the instanceof check fails and nothing is forwarded.
            String tag = "android:switcher:" + assetViewPager.getId() + ":0";
            Fragment zcFragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (zcFragment instanceof ZcZongFragment) {
                // Raw screen coordinates are passed so the fragment can compare them with
                // on-screen positions regardless of its own offset.
                if (zcFragment.isAdded() && zcFragment.getView() != null && !zcFragment.isHidden()) {
                    float rawX = ev.getRawX();
                    float rawY = ev.getRawY();
                    ((ZcZongFragment) zcFragment).handleOutsideTouchDown(rawX, rawY);
                }
            }
        }

        // Normal dispatch runs after the forward, so the fragment is notified but the touch is not
        // consumed by it.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            String message = e.getMessage();
            // Only errors whose message mentions a pointer index are logged and treated as
            // unhandled; any other IllegalArgumentException is rethrown.
            if (message != null && (message.contains("pointerIndex") || message.contains("pointer index"))) {
                Log.w("ZcZongActivity", "忽略无效多指事件：" + ev.getActionMasked()
                        + ", pointerCount=" + ev.getPointerCount(), e);
                return false;
            }
            throw e;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The pager's live item is preferred. currentPage is used only if the pager was never
        // created.
        outState.putInt(STATE_CURRENT_PAGE,
                assetViewPager == null ? currentPage : assetViewPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    /**
     * Mapping from the stored code: "CN" gives simplified Chinese; "TW", "HK" or "MO" give
     * traditional Chinese; any other non-empty code gives English; an empty or missing value keeps
     * the system default. It mutates the Configuration taken from getResources() and must run
     * before super.onCreate so views inflate with these resources.
     */
    public void chooseLanguage() {
        sharedPreferences = getSharedPreferences("languageSelect", this.MODE_PRIVATE);
        String language = sharedPreferences.getString("language", "");

        Resources resources = getResources();
        Configuration config = resources.getConfiguration();

        if (!"".equals(language)) {
            if ("CN".equals(language)) {
                config.locale = Locale.SIMPLIFIED_CHINESE;
            } else if ("TW".equals(language) || "HK".equals(language) || "MO".equals(language)) {
                config.locale = Locale.TRADITIONAL_CHINESE;
            } else {
                config.locale = Locale.ENGLISH;
            }
        } else {
            config.locale = Locale.getDefault();
        }

        // 更新语言
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(config.locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            // The context this returns is not kept; the change takes effect through
            // updateConfiguration below.
            getBaseContext().createConfigurationContext(config);
        }

        // The process-wide default is set too, so Locale.getDefault-based formatting follows the
        // chosen language.
        Locale.setDefault(config.locale);
        getBaseContext().getResources().updateConfiguration(config, dm);
    }

    /**
     * Returns the stored code if one exists, otherwise the current configuration's country. For
     * example, with no stored code on a device set to en_US this returns "US".
     */
    public String getCurrentLanguage() {
        sharedPreferences = getSharedPreferences("languageSelect", this.MODE_PRIVATE);
        String language = sharedPreferences.getString("language", "");
        if (!"".equals(language)) {
            return language;
        }
        return getResources().getConfiguration().locale.getCountry();
    }

}
