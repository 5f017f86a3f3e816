/*
 * Base for screens with a title bar and a text right button. onCreate applies the saved or device
 * language before super.onCreate, adds the activity to CloseActivityHelper.activityList, reads the
 * layout id, the button visibility and the title from the bundle that getBundle fills, and then
 * runs the getData and initPageView hooks. tagList gathers request tags that onStop cancels on the
 * shared Volley queue. onDestroy removes the activity from the list it joined in onCreate.
 */
package com.ixvovex.goldgoldgold.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.application.GoldgoldgoldApplication;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.tools.ApiModelHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**

 * 
 * 基础的类
 * 
 */
public class BaseActivity extends Activity {

    /**
     * After chooseLanguage this holds the stored language code verbatim, or on first launch one of
     * "CN", "TW" or "US", so it is set once onCreate has begun.
     */
    public volatile String currentLanguage;

    Button rightButton;

    TextView titleText;
    
    public SharedPreferences sharedPreferences;
    
    /**
     * Tags of Volley requests started by this screen; emptied in onCreate and cancelled in onStop.
     */
    public List<String> tagList=new ArrayList<String>();
    private String TAG="BaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        // Runs before super.onCreate so resources loaded during creation, including the layout
        // inflated in initView, use the chosen locale.
        chooseLanguage();
        
        super.onCreate(savedInstanceState);
        
        CloseActivityHelper.activityList.add(this);
        tagList.clear();
        
        // The bundle must be the kind getBundle builds. A null bundle, or a missing "id" or "show"
        // key, throws NullPointerException through get or through unboxing. A missing "title" only
        // gives null.
        int id = (Integer) savedInstanceState.get("id");
        int show=(Integer)savedInstanceState.get("show");
        String title=(String) savedInstanceState.get("title");

        getData();
        initView(id,show,title);
    }

    @Override
    protected void onResume() {
        super.onResume();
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
     * 初始化页面数据
     * @param id
     * @param show
     * @param title
     */
    protected void initView(int id,int show,String title) {
        
        // id is a layout resource, and rightButton and titleText may be absent from it. show is
        // passed straight to setVisibility, so it takes View constants such as View.GONE.
        setContentView(id);
        
        rightButton=(Button)findViewById(R.id.rightButton);
        titleText=(TextView) findViewById(R.id.titleText);
        
        if (rightButton!=null) {
            rightButton.setVisibility(show);
        }
        
        if (titleText!=null) {
            titleText.setText(title);
        }
        
        initPageView();
    }

    protected void getData() {
        
    }

    protected void initPageView() {
        
    }

    @Override
    public Resources getResources() {
        // When fontScale is not 1 the shared Configuration is changed in place, so 1.15 becomes 1
        // and every resource lookup here sees unscaled text. chooseLanguage's getResources call
        // also passes through this method.
        Resources res = super.getResources();

        Configuration newConfig = res.getConfiguration();
        if (newConfig.fontScale != 1) {// 非默认值
            newConfig.fontScale = 1; // 设置默认值
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * 返回上一页
     * 
     * @param view
     */
    public void onBack(View view) {

        finish();
    }

    /**
     * 語言選擇 簡體 繁体
     */
    public void chooseLanguage() {
        
        sharedPreferences=getSharedPreferences("languageSelect", Context.MODE_PRIVATE); //实例化SharedPreferences对象  
        String language =sharedPreferences.getString("language", "");  //获取SharedPreferences中key为language的语言类型
        
        Resources resources = getResources();// 获得res对象
        Configuration config = resources.getConfiguration();// 获得设置对象
        // A stored code wins. "CN" gives simplified Chinese, "TW", "HK" or "MO" give traditional
        // Chinese, and any other non-empty code gives English; currentLanguage keeps the code as
        // stored.
        if (!"".equals(language)) { 
            this.currentLanguage=language;
            if ("CN".equals(language)) {
                config.locale = Locale.SIMPLIFIED_CHINESE; // 简体中文
            } else if ("TW".equals(language)||"HK".equals(language)||"MO".equals(language)) {
                config.locale = Locale.TRADITIONAL_CHINESE; // 繁體中文
            } else {
                config.locale = Locale.ENGLISH; // 英文
            }
        }else {//第一次启动app获取默认语言类型
            // With nothing stored, the device's first locale tag decides. "zh" or a tag containing
            // "zh-Hans" or "zh-CN" gives CN. A tag containing "zh-Hant", "TW", "HK" or "MO" gives
            // TW, unless it also contains "en". Anything else gives US. For example "zh-Hant-HK"
            // gives TW, "en-HK" gives US and "fr-FR" gives US. This choice is not written to
            // preferences.
            config.locale = Locale.getDefault();
            //语言选择暂定：
            //CN 简体 ，TW HK MO繁体，其余英文
            //增加美国US
            String language2;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
                language2 = config.getLocales().get(0).toLanguageTag();
            }else{
                language2 = config.locale.toLanguageTag();
            }
            if ("CN".equals(language2)||"zh".equals(language2)||language2.contains("zh-Hans")||language2
                    .contains("zh-CN")) {
                config.locale = Locale.SIMPLIFIED_CHINESE;
                this.currentLanguage="CN";
            }else if ("TW".equals(language2)||"HK".equals(language2)||"MO".equals(language2)
                    ||language2.contains("zh-Hant")
                    ||language2.contains("TW")||language2.contains("HK")||language2.contains("MO")
                    ||"zh-Hans-TW".equals(language2)||"zh-Hans-HK".equals(language2)||"zh-Hans-MO".equals(language2)) {
                if (language2.contains("en")) {//含en时使用英文
                    config.locale = Locale.ENGLISH;
                    this.currentLanguage="US";
                }else {
                    config.locale = Locale.TRADITIONAL_CHINESE;//选择繁體
                    this.currentLanguage="TW";
                }
            }else if ("US".equals(language2)) {//美国
                config.locale = Locale.ENGLISH;
                this.currentLanguage="US";
            }else {
                config.locale = Locale.ENGLISH;
                this.currentLanguage="US";
            }
        }
        DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
        // On API 24+ the chosen locale is also set as a one-entry LocaleList, both as the process
        // default and on config.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
            ApiModelHelper.prepare();
            LocaleList localeList = ApiModelHelper.createLocaleList(new Locale[]{config.locale});
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            getBaseContext().createConfigurationContext(config);
        }

        // The JVM default locale and the base context's resources are updated last, so strings
        // loaded after this point use the chosen locale.
        Locale.setDefault(config.locale);// 设置语言
        getBaseContext().getResources().updateConfiguration(config, dm);
        
    }
    
    /**
     * 
     * @param savedInstanceState
     * @param id 当前页面的id
     * @param show 是否显示右键
     * @param title 标题
     * @return Bundle
     */
    public Bundle getBundle(Bundle savedInstanceState, int id, int show, String title) {
        
        // Reuses the caller's bundle or makes a new one, writes the three keys that onCreate
        // reads, and returns the same object.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        savedInstanceState.putInt("id", id);
        savedInstanceState.putInt("show", show);
        savedInstanceState.putString("title", title);
        return savedInstanceState;
    }
    
    /**
     * activity不在前台时，清除正在请求的数据
     */
    @Override
    protected void onStop() {
        
        super.onStop();
        
        // Cancels every request in the shared queue that carries one of this screen's tags.
        for (String tag : tagList) {
            GoldgoldgoldApplication.getHttpQueues().cancelAll(tag);
        }
    }


}
