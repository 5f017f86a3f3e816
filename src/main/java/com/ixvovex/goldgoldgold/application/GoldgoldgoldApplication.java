/*
 * Sets up process-wide services when the app process starts. onCreate initializes the analytics,
 * sharing, image-loading and push libraries, creates the shared Volley queue that activities reach
 * through getHttpQueues, and on Android 8.0+ registers notification channel "1". The static queues
 * and pushService stay null until onCreate has run. getResources also acts as a timer for
 * autoLogin, and onConfigurationChanged calls it only to pin the font scale at 1.
 */
package com.ixvovex.goldgoldgold.application;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.HonorRegister;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.ixvovex.goldgoldgold.tools.ApiModelHelper;

public class GoldgoldgoldApplication extends Application {
    
    public final static int GET_READ_PHONE_STATE=2;
    public final static int GET_CAMERA=3;
    public final static int GET_SDCARD=4;
    
    /**
     * Shared Volley request queue created in onCreate; BaseActivity and BaseTitleActivity cancel
     * their tagged requests on it in onStop.
     */
    public static RequestQueue queues;

    public static CloudPushService pushService;

    public static boolean encryption;//是否启用加密
    
    /**
     * Reset to false by mHandler 15 seconds after any getResources call made while it is true.
     */
    public static boolean autoLogin=false;
    
    public static boolean isTransInitiateActivity = false;

    private static final String TAG = "Init";

    
    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs after the base context is attached and before onCreate, so classes
        // in secondary dex files can be loaded during onCreate.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
    
    @Override
    public void onCreate ()
    {
        super.onCreate();

        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");

        queues = Volley.newRequestQueue(getApplicationContext());
        
        Fresco.initialize(this);
        
        UMShareAPI.get(this);
        
        initSharePlatform();
        
        Tencent.setIsPermissionGranted(true);
        
        // The "userId" preferences and their editor are opened once here and kept in instance
        // fields.
        sharedPreferences = getSharedPreferences("userId",Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        
        // Notification channels exist only on API 26 and later, so below that this block is
        // skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "1";
            String name = "notification channel";
            String description = "notification description";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationManager mManager = (NotificationManager) this.getSystemService (Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = ApiModelHelper.createNotificationChannel(id, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            //设置提示灯颜色
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            // The pattern alternates wait and vibrate times in milliseconds, starting with a wait:
            // 100 off, 200 on, 300 off, 400 on, and so on over nine entries.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            //最后在notificationmanager中创建该通知渠道
            mManager.createNotificationChannel(mChannel);
        }

        // A VmPolicy built with no options enables no checks, and it replaces any VM policy set
        // earlier.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // 初始化推送服务
        initCloudChannel(this);
    }

    /**
     * Reads a string meta-data entry from the manifest's application element. It returns "" when
     * context or name is null, when there is no meta-data bundle, when the key is absent or its
     * value is not a String (getString then yields null), or when the package lookup throws.
     */
    public static String getMetaDataValue(Context context, String name) {
        if (context == null || name == null) {
            return "";
        }
        try {
            ApplicationInfo appInfo = context.getApplicationContext().getPackageManager()
                    .getApplicationInfo(context.getApplicationContext().getPackageName(),PackageManager.GET_META_DATA);
            if (appInfo.metaData == null) {
                return "";
            }
            Object value = appInfo.metaData.getString(name);
            if (value != null) {
                return value.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // getResources is called here only for its side effect of resetting the resources' font
        // scale to 1.0 before the change is passed on.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }



    private boolean isActivityChangingConfigurations = false;
    private int activityReferences = 0;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    public Resources getResources() {
        // Each call while autoLogin is true posts message 0 to fire after 15000 ms. When autoLogin
        // is false, any pending message 0 is removed. So three calls made while the flag is true
        // queue three messages, and the first to fire clears the flag.
        if (autoLogin) {
            mHandler.sendEmptyMessageDelayed(0, 15000);
        } else {
            mHandler.removeMessages(0);
        }

        Resources resources = super.getResources();

        Configuration newConfig = new Configuration();
        newConfig.setToDefaults();
        // Only fontScale is set on a fresh default configuration, which forces the app's resources
        // to an unscaled text size.
        newConfig.fontScale = 1.0f;
        resources.updateConfiguration(newConfig, resources.getDisplayMetrics());

        return resources;
    }

    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            autoLogin = false;
        }
    };


    /**
     * 获取请求队列
     * 
     * @return
     */
    public static RequestQueue getHttpQueues()
    {
        return queues;
    }
    
    public void initSharePlatform( )
    {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }
    
    /**
     * init runs before getCloudPushService so that the returned service is set up. Registration is
     * asynchronous: on success the Huawei and Honor vendor channels are registered too; on failure
     * the error code and message are only logged.
     */
    private void initCloudChannel(Context applicationContext) {
        PushServiceFactory.init(applicationContext);
        pushService = PushServiceFactory.getCloudPushService();
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "init cloudchannel success");
                //华为推送
                HuaWeiRegister.register(GoldgoldgoldApplication.this);
                //荣耀推送
                HonorRegister.register(GoldgoldgoldApplication.this);
            }
            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }
    

}
