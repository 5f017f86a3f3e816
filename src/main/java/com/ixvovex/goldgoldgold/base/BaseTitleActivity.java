/*
 * Base for title-bar screens whose right button is an ImageView with an optional background icon.
 * onCreate applies the saved or device language before super.onCreate, joins
 * CloseActivityHelper.activityList, reads "id", "show", "icon" and "title" from the bundle that
 * getBundle fills, then runs getData and, through initView, initPageView. onStop cancels the
 * Volley requests whose tags are in tagList, and onDestroy removes the activity from the shared
 * list.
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
import android.widget.ImageView;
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
 * 带标题的基础类
 * 
 */
public class BaseTitleActivity extends Activity {
    
    ImageView rightButton;
    
    TextView titleText;
    
    protected SharedPreferences sharedPreferences;
    
    /**
     * Tags of Volley requests started by this screen; emptied in onCreate and cancelled in onStop.
     */
    public List<String> tagList=new ArrayList<String>();

    private String TAG="BaseTitleActivity";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate so resources loaded during creation use the chosen locale.
        chooseLanguage();

        super.onCreate(savedInstanceState);
        
        CloseActivityHelper.activityList.add(this);
        tagList.clear();
        
        // All three ints are unboxed, so a null bundle or a missing "id", "show" or "icon" throws
        // NullPointerException; a missing "title" only gives null.
        int id = (Integer) savedInstanceState.get("id");
        int show=(Integer)savedInstanceState.get("show");
        int icon=(Integer)savedInstanceState.get("icon");
        String title=(String) savedInstanceState.get("title");
        
        getData();
        
        initView(id,show,title,icon);
    }
    
    
    /**
     * 初始化页面数据
     * @param id
     * @param show
     * @param title
     * @param icon
     */
    protected void initView(int id,int show,String title, int icon) {
        // id is a layout resource, and rightButton and titleText may be absent from it.
        setContentView(id);
        
        rightButton=(ImageView)findViewById(R.id.rightButton);
        titleText=(TextView) findViewById(R.id.titleText);
        
        if (rightButton!=null) {
            // show is passed straight to setVisibility, so it takes View constants such as
            // View.GONE.
            rightButton.setVisibility(show);
            
            // An icon of 0 leaves the layout's own background in place; any other value is used as
            // a drawable resource and replaces it.
            if (icon != 0) {
                rightButton.setBackgroundResource(icon);
            }
        }
        
        if (titleText!=null) {
            titleText.setText(title);
        }

        initPageView();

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
    
    /**
     * 获取数据
     */
    protected void getData() {
        
    }

    /**
     * 初始化视图
     */
    protected void initPageView() {
        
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
        // Stored "CN" selects simplified Chinese, "TW", "HK" or "MO" select traditional Chinese,
        // and other non-empty codes select English. With nothing stored the JVM default locale is
        // kept unchanged.
        if (!"".equals(language)) {
            if ("CN".equals(language)) {
                config.locale = Locale.SIMPLIFIED_CHINESE; // 简体中文
            } else if ("TW".equals(language)||"HK".equals(language)||"MO".equals(language)) {
                config.locale = Locale.TRADITIONAL_CHINESE; // 繁體中文
            } else {
                config.locale = Locale.ENGLISH; // 英文
            }
        }else {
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

        // The JVM default and the base context's resources are updated last, so later resource
        // lookups use the chosen locale.
        Locale.setDefault(config.locale);// 设置语言
        getBaseContext().getResources().updateConfiguration(config, dm);
        
    }
    
    /**
     * 
     * @param savedInstanceState
     * @param id 当前页面的id
     * @param show 是否显示右键
     * @param title 标题
     * @param icon0 背景图标
     * @return Bundle
     */
    public Bundle getBundle(Bundle savedInstanceState, int id, int show, String title, int icon0) {
        // Reuses the given bundle or creates one, then stores icon0 under "icon" next to the id,
        // show and title keys that onCreate reads.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        savedInstanceState.putInt("id", id);
        savedInstanceState.putInt("show", show);
        savedInstanceState.putString("title", title);
        savedInstanceState.putInt("icon", icon0);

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

    @Override
    protected void onDestroy() {
        // Removal matches the add in onCreate, so the shared list no longer holds a destroyed
        // activity.
        CloseActivityHelper.activityList.remove(this);
        super.onDestroy();
    }
}
