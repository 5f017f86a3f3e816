/*
 * Hosts an H5 activity page in a WebView together with a video player that the page drives through
 * a JavaScript bridge. initPageView loads the page, copies the user's profile fields from the
 * UserBean singleton and builds one AVOptions object shared by the inline player and the
 * fullscreen player. Page messages arrive at JsInterAction.postMessage, which opens or closes the
 * inline video, sends user info back to the page, opens an external link or a PDF screen, or calls
 * goAutoRegister when the login has expired. The click handler moves playback between the inline
 * and fullscreen players, and the shared Handler times how long the fullscreen exit button stays
 * visible. The players follow the activity lifecycle, but only while they are visible.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.umeng.socialize.utils.DeviceConfigInternal;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.application.GoldgoldgoldApplication;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.TransferHttp;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.LoadDialog;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.EntryActivity;
import com.ixvovex.goldgoldgold.start.activity.GestureLoginActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.Config;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GoldActivityActivity extends NewBaseActivity implements View.OnClickListener {

    private LinearLayout cancel;
    private WebView activityWv;
    private RelativeLayout plVideoRl;
    private android.widget.ImageView cancelVideoIv;
    private com.pili.pldroid.player.widget.PLVideoTextureView plVideoView;
    private String areaCode;
    private String phone;
    private String name;
    private String portrait;
    /**
     * isAutoLogin and time together guard goAutoRegister: the flag marks an attempt in progress
     * and time holds when the last attempt began; they start as false and 0.
     */
    private boolean isAutoLogin;
    private long mExitTime;
    private long time;
    private android.widget.ImageView interceptIv;
    /**
     * Holds the last URL from an openVideo message; the inline and fullscreen players both load
     * from it when playback switches between them.
     */
    private String vedioUrl;
    private android.widget.ImageView expandVideoIv;
    private com.pili.pldroid.player.widget.PLVideoTextureView plVideoExpand;
    private android.widget.ImageView viseoMaskBg;
    private LinearLayout exitExpandVideoLl;
    /**
     * Read while the options are built but not assigned anywhere in this class, so it keeps its
     * default false.
     */
    private boolean mIsLiveStreaming ;
    /**
     * Built once in initPageView and applied again to whichever player takes over when playback
     * switches between inline and fullscreen.
     */
    private AVOptions options;
    private int mRotation = 270;//横向播放
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int layout = R.layout.activity_activity_gold;
        Bundle cachesavedInstanceState = getBundle(savedInstanceState, layout, 0, "", "","", 0);
        super.onCreate(cachesavedInstanceState);
        // A non-null bundle means the system is recreating this screen. Instead of restoring it,
        // the code finishes, restarts the task at StartActivity with the back stack cleared, and
        // ends the process, so no saved state is ever restored here.
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            ComponentName cn = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(cn);
            startActivity(mainIntent);
            System.exit(0);
        }

        // Content is laid out under the status bar, and the bar is made transparent so the page
        // shows through it.
        View decorView = getWindow().getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
// 布局内容将呈现在状态栏区域。意味着content view的顶部将被状态栏覆盖。
        decorView.setSystemUiVisibility(option);
// 设置状态栏背景色为透明
        getWindow().setStatusBarColor(Color.TRANSPARENT);

    }


    @Override
    protected void initPageView() {
        // Dismissed only by the progress callback at 100, so the dialog stays up until the page
        // reports a full load.
        LoadDialog loadDialog = new LoadDialog(this);
        loadDialog.show();
        cancel = (LinearLayout) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        activityWv = (WebView) findViewById(R.id.activity_wv);
        String language = AppHelper.getH5Language(currentLanguage);
        // The current millis make each visit request a distinct URL, and local passes the page
        // language derived from the app's current language.
        activityWv.loadUrl(WebSite.activityH5Site + "?" + System.currentTimeMillis() + "&local=" + language);
        activityWv.getSettings().setJavaScriptEnabled(true);
        activityWv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        activityWv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100)
                    loadDialog.dismiss();
            }

        });
        // The page reaches the bridge as window.postMessage.postMessage(json), which lands in
        // JsInterAction.postMessage.
        activityWv.addJavascriptInterface(new JsInterAction(), "postMessage");
        // Profile fields are copied once here and reused by every getUserInfo reply; only the
        // session token is read fresh from UserBean on each reply.
        areaCode = UserBean.getUserBean().getUser().getAreaCode();
        phone = UserBean.getUserBean().getUser().getPhone();
        name = UserBean.getUserBean().getUser().getName();
        portrait = UserBean.getUserBean().getUser().getPortrait();
        activityWv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }


        });

        plVideoRl = (RelativeLayout) findViewById(R.id.pl_video_rl);

        cancelVideoIv = (ImageView) findViewById(R.id.cancel_video_iv);
        cancelVideoIv.setOnClickListener(this);
        plVideoView = (PLVideoTextureView) findViewById(R.id.pl_video_view);
        interceptIv = (ImageView) findViewById(R.id.intercept_iv);
        interceptIv.setOnClickListener(this);
        expandVideoIv = (ImageView) findViewById(R.id.expand_video_iv);
        plVideoExpand = (PLVideoTextureView) findViewById(R.id.pl_video_expand);
        plVideoExpand.setOnClickListener(this);
        viseoMaskBg = (ImageView) findViewById(R.id.viseo_mask_bg);
        exitExpandVideoLl = (LinearLayout) findViewById(R.id.exit_expand_video_ll);
        exitExpandVideoLl.setOnClickListener(this);
        expandVideoIv.setOnClickListener(this);
        // The intent extras tune the player; with no extras the codec is 0, logging uses level 0,
        // and cache, data callbacks and looping stay off.
        int codec = getIntent().getIntExtra("mediaCodec", 0);

        //播放参数设置，和服务器无关，可以参照七牛官方文档设置。
        options = new AVOptions();
        // the unit of timeout is ms
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("mediacodec", codec);
        options.setInteger("live-streaming", mIsLiveStreaming ? 1 : 0);
        boolean disableLog = getIntent().getBooleanExtra("disable-log", false);
        // Logging is set to level 5 when the disable-log extra is true, otherwise to level 0.
        options.setInteger("log-level", disableLog ? 5 : 0);
        boolean cache = getIntent().getBooleanExtra("cache", false);
        // A cache directory is set only for non-live playback when the cache extra is true; with
        // mIsLiveStreaming false, the extra alone decides.
        if (!mIsLiveStreaming && cache) {
            options.setString("cache-dir", Config.DEFAULT_CACHE_DIR);
        }
        boolean vcallback = getIntent().getBooleanExtra("video-data-callback", false);
        if (vcallback) {
            options.setInteger("video-data-callback", 1);
        }
        boolean acallback = getIntent().getBooleanExtra("audio-data-callback", false);
        if (acallback) {
            options.setInteger("audio-data-callback", 1);
        }
        //下面这个是设置视频的界面的缩放模式。
        plVideoView.setAVOptions(options);
        plVideoView.setDisplayAspectRatio(0);
        plVideoView.setDisplayAspectRatio(1);
        plVideoView.setDisplayAspectRatio(2);
        plVideoView.setDisplayAspectRatio(3);
        plVideoView.setDisplayAspectRatio(4);
        boolean loop = getIntent().getBooleanExtra("loop", false);
        plVideoView.setLooping(loop);
    }

    @Override
    protected void onResume() {
        // Only the player that is visible is resumed or paused; every path that hides a player
        // stops it first.
        super.onResume();
        //生命周期的些处理。
        if (plVideoView.getVisibility() == View.VISIBLE)
            plVideoView.start();
        if (plVideoExpand.getVisibility() == View.VISIBLE)
            plVideoExpand.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //生命周期的些处理。
        if (plVideoView.getVisibility() == View.VISIBLE)
            plVideoView.pause();
        if (plVideoExpand.getVisibility() == View.VISIBLE)
            plVideoExpand.pause();
    }

    @Override
    protected void onDestroy() {
        // Hidden players are skipped here because each path that hides a player has already called
        // stopPlayback on it.
        super.onDestroy();
        //生命周期的些处理。
        if (plVideoView.getVisibility() == View.VISIBLE)
            plVideoView.stopPlayback();
        if (plVideoExpand.getVisibility() == View.VISIBLE)
            plVideoExpand.stopPlayback();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // First press shows a toast and records the time; a second press within 2000 ms
            // leaves. Example: a press at t+1500 after a press at t gives 1500, not over 2000, so
            // the screen exits; a press at t+2500 only shows the toast again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {//System.currentTimeMillis()无论何时调用，肯定大于2000
                Toast.makeText(this, getString(R.string.click_to_exit_activity), Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                // Leaves the same way as the cancel button: finish, close the registered screens,
                // then open MainMActivity.
                finish();
                CloseActivityHelper.closeActivityRegistrPart(GoldActivityActivity.this);
                startActivity(new Intent(this, MainMActivity.class));
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                CloseActivityHelper.closeActivityRegistrPart(GoldActivityActivity.this);
                startActivity(new Intent(this, MainMActivity.class));
                break;
            case R.id.cancel_video_iv:
                // Closes the inline player without switching to fullscreen.
                plVideoView.stopPlayback();
                plVideoRl.setVisibility(View.GONE);
                break;

            case R.id.expand_video_iv: {//全屏
                // Switching to fullscreen stops and hides the inline player and shows the
                // fullscreen player, the tap overlay, the mask and the exit button, then sets the
                // window to fullscreen.
                plVideoView.stopPlayback();
                plVideoRl.setVisibility(View.GONE);
                cancelVideoIv.setVisibility(View.GONE);
                expandVideoIv.setVisibility(View.GONE);
                plVideoExpand.setVisibility(View.VISIBLE);
                interceptIv.setVisibility(View.VISIBLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                viseoMaskBg.setVisibility(View.VISIBLE);
                // The exit button shows for 3500 ms; the delayed task hides it only if it is still
                // visible, so an overlay tap that already hid it causes no conflict.
                exitExpandVideoLl.setVisibility(View.VISIBLE);
                // 3.5秒后隐藏退出全屏按钮
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (exitExpandVideoLl.getVisibility() == View.VISIBLE)
                            exitExpandVideoLl.setVisibility(View.GONE);
                    }
                }, 3500);

                // The fullscreen player gets the same options and looping as the inline one and
                // loads vedioUrl again, because the inline player was stopped, not handed over.
                plVideoExpand.setAVOptions(options);
                plVideoExpand.setDisplayAspectRatio(0);
                plVideoExpand.setDisplayAspectRatio(1);
                plVideoExpand.setDisplayAspectRatio(2);
                plVideoExpand.setDisplayAspectRatio(3);
                plVideoExpand.setDisplayAspectRatio(4);
                boolean loop = getIntent().getBooleanExtra("loop", false);
                plVideoExpand.setLooping(loop);
                plVideoExpand.setVideoPath(vedioUrl);
                plVideoExpand.setDisplayOrientation(mRotation);//默认是横屏播放。
                // The player is shown at orientation 270 while the view animates from -90 to 0
                // degrees over 300 ms.
                ObjectAnimator rotation = ObjectAnimator.ofFloat(plVideoExpand, "rotation", -90f, 0f);
                rotation.setDuration(300);
                rotation.start();
                plVideoExpand.start();
                break;

            }

            case R.id.exit_expand_video_ll: {
                // Reverses the entry animation, from 0 back to -90 degrees over 300 ms, and stops
                // fullscreen playback right away.
                ObjectAnimator rotation = ObjectAnimator.ofFloat(plVideoExpand, "rotation", 0, -90f);
                rotation.setDuration(300);
                rotation.start();
                plVideoExpand.stopPlayback();
                // After 290 ms, just short of the 300 ms rotation, the fullscreen views are hidden
                // and the inline controls come back.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        plVideoExpand.setVisibility(View.GONE);
                        interceptIv.setVisibility(View.GONE);
                        plVideoRl.setVisibility(View.VISIBLE);
                        expandVideoIv.setVisibility(View.VISIBLE);
                        cancelVideoIv.setVisibility(View.VISIBLE);
                        // Removes any what-0 messages still queued on the shared handler once the
                        // fullscreen views are gone.
                        handler.removeMessages(0);
                    }
                }, 290);
                // The fullscreen flag, mask and exit button are cleared at once, not after the
                // delay.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                viseoMaskBg.setVisibility(View.GONE);
                exitExpandVideoLl.setVisibility(View.GONE);

                // The inline player is set up again from the shared options and restarts from
                // vedioUrl.
                plVideoView.setAVOptions(options);
                plVideoView.setDisplayAspectRatio(0);
                plVideoView.setDisplayAspectRatio(1);
                plVideoView.setDisplayAspectRatio(2);
                plVideoView.setDisplayAspectRatio(3);
                plVideoView.setDisplayAspectRatio(4);
                boolean loop1 = getIntent().getBooleanExtra("loop", false);
                plVideoView.setLooping(loop1);
                plVideoView.setVideoPath(vedioUrl);
                plVideoView.start();
                break;
            }

            case R.id.intercept_iv: {
                // A tap on the fullscreen overlay toggles the exit button. Showing it starts a new
                // 3500 ms hide timer, after the handler's what-0 messages are removed.
                handler.removeMessages(0);
                if (exitExpandVideoLl.getVisibility() == View.VISIBLE) {
                    exitExpandVideoLl.setVisibility(View.GONE);
                } else {
                    exitExpandVideoLl.setVisibility(View.VISIBLE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (exitExpandVideoLl.getVisibility() == View.VISIBLE) {
                                exitExpandVideoLl.setVisibility(View.GONE);
                            }
                        }
                    }, 3500);
                }
                break;
            }
        }
    }

    /**
     * Created on the main thread while the activity is built, so its delayed tasks run on the UI
     * thread and may touch views directly.
     */
    Handler handler = new Handler() {
    };

    /**
     * True only when the URL's scheme and host match WebSite.activityH5Site, ignoring case, and
     * their ports are equal. A URL with no port gives -1, so it matches a site URL that also has
     * none; an explicit 8080 against no port fails.
     */
    private boolean isActivitySite(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        Uri page = Uri.parse(url);
        Uri site = Uri.parse(WebSite.activityH5Site);
        return site.getScheme() != null && site.getScheme().equalsIgnoreCase(page.getScheme())
                && site.getHost() != null && site.getHost().equalsIgnoreCase(page.getHost())
                && site.getPort() == page.getPort();
    }
    /**
     * Bridge calls run off the UI thread, so each branch that touches views or the WebView moves
     * its work onto the UI thread first.
     */
    public class JsInterAction {

        @JavascriptInterface
        public void postMessage(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Messages are JSON objects whose type field selects the action and whose content
                // field carries its argument.
                if (jsonObject.optString("type").equals("openVideo")) {
                    //在页面内播放网址中的视频
                    vedioUrl = jsonObject.optString("content");
                    // vedioUrl is updated before the UI task runs. A request that arrives while
                    // the inline player is already visible changes the URL used by a later
                    // fullscreen switch but does not restart playback.
                    if (vedioUrl != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (plVideoRl.getVisibility() == View.VISIBLE)
                                    return;
                                plVideoView.setVideoPath(vedioUrl);
                                plVideoView.start();
                                plVideoRl.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                } else if (jsonObject.optString("type").equals("closeVideo")) {
                    // closeVideo stops and hides the inline player; it does not touch the
                    // fullscreen player.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            plVideoView.stopPlayback();
                            plVideoRl.setVisibility(View.GONE);
                        }
                    });

                } else if (jsonObject.optString("type").equals("getUserInfo")) {
                    // Runs on the WebView's thread and replies only while the open page belongs to
                    // the activity site, so a page reached by navigation gets no user data.
                    activityWv.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isActivitySite(activityWv.getUrl()))
                                return;
                            // The profile fields and token are pasted into a JSON text inside a
                            // single-quoted JavaScript string passed to the page's
                            // userInfoCallBack.
                            activityWv.loadUrl("javascript:userInfoCallBack('\n" +
                                    "{\n" +
                                    " \"areaCode\":\"" + areaCode + "\",\n" +
                                    "\"phone\":\"" + phone + "\",\n" +
                                    "\"name\":\"" + name + "\",\n" +
                                    "\"token\":\"" + UserBean.getUserBean().getSessionToken() + "\",\n" +
                                    "\"portrait\":\"" + portrait + "\"\n" +
                                    "\n" +
                                    "}" +
                                    "')");
                        }
                    });

                } else if ("openBrowser".equals(jsonObject.optString("type"))) {
                    // 跳出app的时候。
                    final String content = jsonObject.optString("content");
                    if (!TextUtils.isEmpty(content)) {
                        activityWv.post(new Runnable() {
                            @Override
                            public void run() {
                                // External links are opened only when the request comes while the
                                // activity site is showing; an empty content was already rejected
                                // above.
                                if (!isActivitySite(activityWv.getUrl())) {
                                    return;
                                }
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(content);
                                intent.setData(content_url);
                                startActivity(intent);
                            }
                        });

                    }
                } else if (jsonObject.optString("type").equals("pdf")) {
                    // content must be an object holding url. Any other shape throws a
                    // JSONException, which is caught below and only printed.
                    String url = jsonObject.getJSONObject("content").optString("url");
                    startActivity(new Intent(GoldActivityActivity.this, PdfDateActivity.class).putExtra("url", url));

                } else if (jsonObject.optString("type").equals("loginExpired")) {
                    goAutoRegister();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * 登录过期后自动登录的操作
     */
    public void goAutoRegister() {
        // Attempts are at least 60000 ms apart and never overlap. With time at 0, the first call
        // passes; a second call 30 s later gives 30000, not over 60000, and returns.
        if (isAutoLogin || System.currentTimeMillis() - time <= 60000) return;
        isAutoLogin = true;
        time = System.currentTimeMillis();

        SharedPreferences userInfo = getSharedPreferences("user", Context.MODE_PRIVATE);
        getSharedPreferences("languageSelect", Context.MODE_PRIVATE);
        SharedPreferences isGesture = getSharedPreferences("isGesture", Context.MODE_PRIVATE);
        Map<Object, Object> map = new HashMap<>();
        // With gesture login on, the flag is reset but time stays set, so calls within the next 60
        // s still return at the guard.
        if (isGesture.getBoolean("isGesture", false)) {
            isAutoLogin = false;

            Intent intent = new Intent(this, GestureLoginActivity.class);
            startActivity(intent);
            return;
        }
        // Auto login needs the stored loginToken; the device fields sent with it identify this
        // device to the loginGesture endpoint.
        if (!TextUtils.isEmpty(userInfo.getString("loginToken", ""))) {

            map.put("loginToken", userInfo.getString("loginToken", ""));
            String model = Build.MANUFACTURER;//如果厂商是华为则使用android_id作为deviceId
            // For one manufacturer, matched on its lowercase name, the device id is the Android
            // ID; every other manufacturer uses AppHelper.getDeviceId().
            boolean isHuawei = "huawei".equals(model.toLowerCase());
            String huawei_deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            if (isHuawei) {
                map.put("deviceId", huawei_deviceId);
            } else {
                //非华为
                map.put("deviceId", AppHelper.getDeviceId());
            }

            map.put("deviceModel", AppHelper.getDeviceModel());
            map.put("deviceSystem", AppHelper.getSystemVersion());
            map.put("deviceName", AppHelper.getDeviceName(GoldActivityActivity.this));


            WebHelper.post(null, GoldActivityActivity.this, new HttpRequestListener() {
                @Override
                public void httpRequestSuccess(JSONObject result, Map<Object, Object> map, String tag) {
                    // The flag is cleared before the result is checked, so a reply with another
                    // retCode still allows a later attempt after the 60 s window.
                    isAutoLogin = false;
                    // Only retCode 00000 replaces the in-memory session and user and rewrites the
                    // stored login fields.
                    if (result.opt("retCode").equals("00000")) {

                        SharedPreferences.Editor editor = getSharedPreferences("user", Context.MODE_PRIVATE).edit();
                        //保存内存和本地文件
                        Gson gson = new Gson();
                        UserBean userBean = gson.fromJson(result.toString(), UserBean.class);
                        UserBean.getUserBean().setSessionToken(userBean.getSessionToken());
                        UserBean.getUserBean().setUser(userBean.getUser());
                        editor.putString("areaCode", userBean.getUser().getAreaCode());
                        editor.putString("userPhone", userBean.getUser().getPhone());
                        editor.putString("loginToken", userBean.getLoginToken());
                        editor.putString("sessionToken", userBean.getSessionToken());
                        // commit writes synchronously, so the new tokens are on disk before
                        // TransferHttp is posted to subscribers.
                        editor.commit();
                        EventBus.getDefault().post(new TransferHttp());
                        //把是否已经自动登录成功定义成true
                        GoldgoldgoldApplication.autoLogin = true;
                        // When the new user has the two-factor tip flag set, LoginDobleActivity is
                        // started through DeviceConfigInternal.context.
                        if (UserBean.getUserBean().getUser().isTwoFactorAuthTip()) {
                            //有数据就准确的进入到第二步。
                            DeviceConfigInternal.context.startActivity(new Intent(DeviceConfigInternal.context, LoginDobleActivity.class));
                        }

                    }

                }

                @Override
                public void httpRequestFail(VolleyError error, String result) {
                    // A failed request clears both the app-wide autoLogin flag and this screen's
                    // guard flag.
                    GoldgoldgoldApplication.autoLogin = false;
                    isAutoLogin = false;
                }
            }, map, WebSite.loginGesture, "login1_tag");

        } else {
            // With no stored loginToken the user is sent to EntryActivity and isAutoLogin stays
            // true, so every later call returns at the guard.
            DeviceConfigInternal.context.startActivity(new Intent(this, EntryActivity.class));
            return;
        }
    }


}
