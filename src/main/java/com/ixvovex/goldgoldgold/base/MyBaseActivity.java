/*
 * Base for screens that supply only a layout id and build any title bar themselves. The locale and
 * a font scale of 1 are fixed on the resources before anything is inflated. The screen stays in
 * the shared CloseActivityHelper.activityList for its whole life. MobclickAgent is told when the
 * screen comes to the foreground and leaves it, and pending HTTP requests whose tags were put in
 * tagList are dropped whenever the screen stops.
 */
package com.ixvovex.goldgoldgold.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;
import com.ixvovex.goldgoldgold.application.GoldgoldgoldApplication;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础类（子类自己给出布局和标题栏）
 *
 * onCreate sets the language, registers the screen with CloseActivityHelper, sets the layout of
 * getLayoutId(), then calls getData, initView and initData in that order. Request tags added to
 * tagList are cancelled in onStop.
 */
public abstract class MyBaseActivity extends FragmentActivity {

    /**
     * Set by chooseLanguage: the stored choice, or "CN", "TW" or "US" from the device locale.
     */
    public volatile String currentLanguage;

    /**
     * The "languageSelect" preferences, reopened by every chooseLanguage call; their "language"
     * entry reads as "" until a choice is stored.
     */
    public SharedPreferences sharedPreferences;

    /**
     * Request tags to cancel in onStop; subclasses add the tags of their own requests.
     */
    public List<String> tagList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Locale before super.onCreate so the layout inflated below uses it.
        chooseLanguage();

        super.onCreate(savedInstanceState);

        // Added here and removed in onDestroy, so the list holds this screen from its creation
        // until it is destroyed.
        CloseActivityHelper.activityList.add(this);
        tagList.clear();

        setContentView(getLayoutId());
        getData();
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause, so MobclickAgent sees each stretch the screen spends in
        // the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        CloseActivityHelper.activityList.remove(this);
        super.onDestroy();
    }

    /**
     * 布局
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化数据, after initView
     */
    protected abstract void initData();

    /**
     * 获取传入的数据 (intent extras), before the views are set up.
     */
    protected void getData() {

    }

    /**
     * 返回上一页
     */
    public void onBack(View view) {
        finish();
    }

    /**
     * Writes fontScale 1 into the live Configuration so the system font size never changes
     * layouts.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration newConfig = res.getConfiguration();
        // The configuration is rewritten only when the scale differs, so repeated calls cost one
        // comparison.
        if (newConfig.fontScale != 1) {
            newConfig.fontScale = 1;
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * 語言選擇 簡體 繁体
     */
    public void chooseLanguage() {
        sharedPreferences = getSharedPreferences("languageSelect", Context.MODE_PRIVATE);
        // Uses the same static logic as NewBaseActivity, so both kinds of screen choose the same
        // locale from the same stored value.
        currentLanguage = NewBaseActivity.applyLanguage(this, sharedPreferences.getString("language", ""));
    }

    /**
     * activity不在前台时，清除正在请求的数据
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Every tag added since onCreate is cancelled on every stop. The list is never emptied
        // here, so a later stop cancels the same tags again.
        for (String tag : tagList) {
            GoldgoldgoldApplication.getHttpQueues().cancelAll(tag);
        }
    }
}
