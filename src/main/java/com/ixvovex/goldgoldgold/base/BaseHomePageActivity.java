/*
 * Base for the home screen on AppCompat. onCreate removes the title bar, applies the saved or
 * device language, calls super.onCreate, reads the int "id" from the bundle that getBundle fills,
 * and runs the getData and initPageView hooks. A subclass that overrides onCreate can call
 * superOnCreate to run only AppCompatActivity's creation, which skips both the language step and
 * the bundle read. Language selection and getCurrentLanguage work as in BaseFragmentActivity.
 */
package com.ixvovex.goldgoldgold.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;
import com.ixvovex.goldgoldgold.tools.ApiModelHelper;

import java.util.Locale;

/**
 *

 * 首页 基础的类
 * 
 */
public class BaseHomePageActivity extends AppCompatActivity
{
    SharedPreferences sharedPreferences;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and any subclass layout.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        // Applied before super.onCreate so resources loaded during creation use the chosen locale.
        chooseLanguage();
        
        super.onCreate(savedInstanceState);
        
        // Throws NullPointerException if the bundle is null or has no "id".
        int id = (Integer) savedInstanceState.get("id");
        
        getData();
        initView(id);
    }
    
    /**
     * 直接调用父类的onCreate
     * 
     * @param savedInstanceState
     */
    protected void superOnCreate(Bundle savedInstanceState)
    {
        
        // Calls AppCompatActivity.onCreate directly, so neither chooseLanguage nor the window
        // feature request runs on this path.
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    /**
     * 初始化页面数据
     * 
     * @param id
     */
    protected void initView(int id)
    {
        
        initPageView();
    }
    
    protected void getData()
    {
        
    }
    
    protected void initPageView()
    {
        
    }
    
    /**
     * 語言選擇 簡體 繁体
     */
    public void chooseLanguage()
    {
        
        sharedPreferences =
            getSharedPreferences("languageSelect", Context.MODE_PRIVATE); // 实例化SharedPreferences对象
        String language = sharedPreferences.getString("language", ""); // 获取SharedPreferences中key为language的语言类型
        
        Resources resources = getResources();// 获得res对象
        Configuration config = resources.getConfiguration();// 获得设置对象
        // Stored "CN" selects simplified Chinese, "TW", "HK" or "MO" select traditional Chinese,
        // and other non-empty codes select English; otherwise the JVM default locale is kept.
        if (!"".equals(language)) {
            if ("CN".equals(language)) {
                config.locale = Locale.SIMPLIFIED_CHINESE; // 简体中文
            } else if ("TW".equals(language) || "HK".equals(language) || "MO".equals(language)) {
                config.locale = Locale.TRADITIONAL_CHINESE; // 繁體中文
            } else {
                config.locale = Locale.ENGLISH; // 英文
            }
        } else {
            config.locale = Locale.getDefault();
        }
        DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
        // On API 24+ the locale is also set as a one-entry LocaleList, both as the process default
        // and on config.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
            ApiModelHelper.prepare();
            LocaleList localeList = ApiModelHelper.createLocaleList(new Locale[]{config.locale});

            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            getBaseContext().createConfigurationContext(config);
        }

        // The JVM default and the base context's resources are updated last, so later lookups use
        // this locale.
        Locale.setDefault(config.locale);// 设置语言
        getBaseContext().getResources().updateConfiguration(config, dm);
        
    }
    
    /**
     * 获取本地语言
     * @return
     */
    public String getCurrentLanguage(){

        sharedPreferences=getSharedPreferences("languageSelect", Context.MODE_PRIVATE); //实例化SharedPreferences对象
        String language =sharedPreferences.getString("language", "");  //获取SharedPreferences中key为language的语言类型

        // Returns the stored code when there is one, or else the current locale's country, which
        // is "" for a locale with no country.
        if (!"".equals(language)) {

            return language;

        }else {

            Resources resources = getResources();// 获得res对象
            Configuration config = resources.getConfiguration();// 获得设置对象

            return config.locale.getCountry();

        }

    }
    
    /**
     * 
     * @param savedInstanceState
     * @param id 当前页面的id
     * @return Bundle
     */
    public Bundle getBundle(Bundle savedInstanceState, int id)
    {
        
        // Reuses the given bundle or creates one, adds "id", and returns it.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        savedInstanceState.putInt("id", id);
        return savedInstanceState;
    }
    
}
