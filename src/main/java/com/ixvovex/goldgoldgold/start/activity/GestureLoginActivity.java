/*
 * Signs a user in with a drawn gesture pattern. initPageView shows the saved account name and
 * avatar and attaches patternListener to the LockPatternView. Each completed pattern long enough
 * is posted with device details to WebSite.loginGesture, and httpRequestSuccess acts on the
 * returned retCode. On success it stores the parsed UserBean in the shared singleton and the
 * "user" preferences, then opens a transfer screen, bill detail or the main screen, chosen from
 * StartActivity's static content fields, a push flag and the activities tracked by
 * CloseActivityHelper. The "content" and "content1" intent extras are carried to whichever screen
 * opens next, including the new-device, alternative-login and forgotten-gesture screens.
 */
package com.ixvovex.goldgoldgold.start.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.application.GoldgoldgoldApplication;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.ServerResponseErrorCode;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.news.activity.BillDetail1Activity;
import com.ixvovex.goldgoldgold.push.GoldPushMessageReceiver;
import com.ixvovex.goldgoldgold.tools.GestureUtils;
import com.ixvovex.goldgoldgold.tools.SerializableMap;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.tools.cache.ACache;
import com.ixvovex.goldgoldgold.transfer.activity.TransferInitiateActivity;
import com.ixvovex.goldgoldgold.widget.GestureLock.LockPatternView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手势解锁登录
 */
public class GestureLoginActivity extends NewBaseActivity implements View.OnClickListener, HttpRequestListener {
    private TextView userAccount, promptText1, anotherLoginType;
    private LockPatternView lockPatterView;
    private TextView forgetGesturePwd;
    /**
     * Editor over the "user" preferences; login replies queue account fields on it and commit
     * them, and the alternative-login click clears it.
     */
    private SharedPreferences.Editor myEditor;
    private byte[] gesturePassword;
    private TextView cancelText;
    /**
     * Milliseconds the drawn dots stay on screen before the posted clear runnable wipes them.
     */
    private static final long DELAYTIME = 600L;
    private String type;
    /**
     * Pattern string of the current attempt; filled from the drawn cells and emptied again after
     * each attempt.
     */
    private String Gesture = "";
    private ACache aCache;
    /**
     * Tag passed to WebHelper.post and matched in httpRequestSuccess to pick out the gesture login
     * reply.
     */
    private static final String LOGIN_GESTURE_TAG = "login_gesture_tag";
    /**
     * Set true only when the main screen is launched with the two-factor tip extra.
     */
    public static boolean isOpened;//是否已经弹出
    /**
     * Separate preference file holding the avatar URL under the key headPortraitGesture; written
     * on the new-device reply and read by initPageView.
     */
    private SharedPreferences headPortraitGesture; //存头像
    private SharedPreferences.Editor headPortraitGestureEdit;//头像
    /**
     * Tag for the user-config post that stores the two-factor tip setting; httpRequestSuccess acts
     * only on LOGIN_GESTURE_TAG, so that reply triggers nothing here.
     */
    private static final String USER_CONFIG_TAG1 = "user_config_tag1";//修改用户配置
    private ImageView headPortraitIv;
    /**
     * Becomes true when a GoldActivityActivity is found among the tracked activities after a
     * successful login, which stops the main screen from opening; nothing in this class sets it
     * back to false.
     */
    private boolean isGoldActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both preference files are opened before control passes to the base class, because
        // initPageView and the login callbacks read them.
        mySharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        myEditor = mySharedPreferences.edit();
        headPortraitGesture = getSharedPreferences("headPortraitGesture", MODE_PRIVATE);
        headPortraitGestureEdit = headPortraitGesture.edit();
        //自定义标题栏显示
        Bundle bundle = getBundle(savedInstanceState, R.layout.activity_gesture_login, 0,
                getString(R.string.cancel_text), "", "", 0);
        super.onCreate(bundle);
    }

    @Override
    protected void getData() {
        super.getData();
        // A missing "type" extra becomes "", so type is never null here.
        type = getIntent().getStringExtra("type") == null ? "" : getIntent().getStringExtra("type");
        StatusbarUtils.enableTranslucentStatusbar(this);

    }

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back must be pressed twice within 2000 ms. For example, a toast at 10000 followed by
            // a press at 11500 (1500 ms) closes the screen, while a press at 12500 (2500 ms) shows
            // the toast again and restarts the window.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(GestureLoginActivity.this,
                        getString(R.string.click_to_exit), Toast.LENGTH_SHORT)
                        .show();
                mExitTime = System.currentTimeMillis();
            } else {
                // Unless both "content" and "content1" extras are present, this screen and the
                // tracked activities are closed. With both extras, the tracked ones are closed
                // through the application context and every tracked TransferInitiateActivity is
                // finished too.
                if (!getIntent().hasExtra("content")) {
                    finish();
                    CloseActivityHelper.closeActivity(this);
                } else {
                    if (!getIntent().hasExtra("content1")) {
                        finish();
                        CloseActivityHelper.closeActivity(this);

                    } else {
                        CloseActivityHelper.closeActivity(getApplicationContext());
                        for (Activity activity : CloseActivityHelper.activityList) {
                            if (activity.getClass().getName().contains("TransferInitiateActivity")) {
                                activity.finish();
                            }
                        }
                    }
                }
            }
            // Back is consumed on every path, so the base class never handles it.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void initPageView() {
        headPortraitIv = (ImageView) findViewById(R.id.head_portrait_iv);
        userAccount = (TextView) findViewById(R.id.user_account);
        promptText1 = (TextView) findViewById(R.id.prompt_text_1);
        lockPatterView = (LockPatternView) findViewById(R.id.lockPatterView);
        forgetGesturePwd = (TextView) findViewById(R.id.forget_gesture_pwd);
        anotherLoginType = (TextView) findViewById(R.id.another_login_type);
        anotherLoginType.setOnClickListener(this);
        forgetGesturePwd.setOnClickListener(this);
        aCache = ACache.get(this);
        gesturePassword = aCache.getAsBinary("GesturePassword");

        lockPatterView.setOnPatternListener(patternListener);
        // The account line is hidden when no name has been saved; otherwise it shows the stored
        // name followed by a space.
        if (TextUtils.isEmpty(mySharedPreferences.getString("name", ""))) {
            userAccount.setVisibility(View.GONE);
        } else {
            userAccount.setVisibility(View.VISIBLE);
            userAccount.setText(mySharedPreferences.getString("name", "") + " ");
        }
        // The avatar loads only when a user object exists, and its URL comes from the
        // headPortraitGesture file, not from UserBean.
        if (UserBean.getUserBean() != null) {
            if (UserBean.getUserBean().getUser() != null) {


                showImages(headPortraitGesture.getString("headPortraitGesture", ""));
            }
        }
    }

    /**
     * Loads the avatar URL into headPortraitIv with Glide, cropped to a circle. The default user
     * icon shows until the image arrives, and both the source and the transformed image are cached
     * on disk.
     */
    private void showImages(String headImage) {
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.icon_user_setting_default_big)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(GestureLoginActivity.this)
                .load(headImage)
                .apply(options)
                .into(headPortraitIv);
    }

    /**
     * Returns true only when the release string contains the marker text; a null release gives
     * false.
     */
    public static boolean isHarmonyOS() {
        String os = Build.VERSION.RELEASE;
        if (os != null) {
            if (os.contains("HarmonyOS")) {
                return true;
            }
        }
        return false;
    }

    //手势设置监听
    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            //操作开始，取消之前的清空操作
            lockPatterView.removePostClearPatternRunnable();
        }

        // Serializes the drawn cells, builds the request fields and schedules the dots to clear;
        // the string length then decides whether anything is posted.
        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {
            if (pattern != null) {
                Gesture = GestureUtils.xyToString(pattern);
                Map<Object, Object> maps = new HashMap<>();
                // The login token saved from the last sign-in is sent with the pattern; it is ""
                // when none is stored.
                maps.put("loginToken", mySharedPreferences.getString("loginToken", ""));
                maps.put("userGesture", Gesture);
                //ua
                boolean isHuaweiCloudPhone = "huawei".equals(android.os.Build.MANUFACTURER.toLowerCase());

                String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                if(isHuaweiCloudPhone){
                    // 华为设备使用 androidId 作为设备标识
                    maps.put("deviceId", androidId);
                }else{
                    maps.put("deviceId", AppHelper.getDeviceId());
                }
                // Model, system version and device name are sent on every attempt, whichever
                // device ID branch was taken.
                maps.put("deviceModel", AppHelper.getDeviceModel());
                maps.put("deviceSystem", AppHelper.getSystemVersion());
                maps.put("deviceName", AppHelper.getDeviceName(GestureLoginActivity.this));
                //UA end
                //清除圆点
                lockPatterView.postClearPatternRunnable(DELAYTIME);
                // Short patterns never reach the server. A 3-character string shows the
                // at-least-four-points prompt, while 4 or more characters are posted to
                // loginGesture with LOGIN_GESTURE_TAG.
                if (Gesture.length() <= 3) {
                    promptText1.setText(getString(R.string.at_least_four_points));
                } else {
                    WebHelper.post(tagList, GestureLoginActivity.this, GestureLoginActivity.this,
                            maps, WebSite.loginGesture, LOGIN_GESTURE_TAG);
                }
                // Emptied so the next attempt starts without the previous pattern.
                Gesture = "";
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.another_login_type:
                // Switching login method wipes both the avatar file and the whole "user" file, so
                // the saved name, tokens and avatar are gone afterwards.
                headPortraitGestureEdit.clear();
                headPortraitGestureEdit.commit();
                myEditor.clear();
                myEditor.commit();
                // "content" takes priority over "content1". With "content" a fixed typeYuyu marker
                // is sent; with "content1" the incoming typeYuyu is forwarded.
                if (getIntent().hasExtra("content")) {
                    startActivity(new Intent(this, EntryActivity.class).putExtra("type", "GestureLoginActivity").putExtra("content", getIntent().getStringExtra("content")).putExtra("typeYuyu", "typeYuyu"));
                } else if (getIntent().hasExtra("content1")) {
                    startActivity(new Intent(this, EntryActivity.class).putExtra("type", "GestureLoginActivity").putExtra("content1", getIntent().getStringExtra("content1")).putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu")));
                } else {
                    startActivity(new Intent(this, EntryActivity.class).putExtra("type", "GestureLoginActivity"));
                }
                break;
            case R.id.forget_gesture_pwd:
                // The forgotten-gesture screen gets the same extras by the same priority, but the
                // stored preferences are kept.
                if (getIntent().hasExtra("content")) {
                    startActivity(new Intent(this, ForgetGestureLogin.class).putExtra("content", getIntent().getStringExtra("content")).putExtra("typeYuyu", "typeYuyu"));
                } else if (getIntent().hasExtra("content1")) {
                    startActivity(new Intent(this, ForgetGestureLogin.class).putExtra("content1", getIntent().getStringExtra("content1")).putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu")));
                } else {
                    startActivity(new Intent(this, ForgetGestureLogin.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void httpRequestSuccess(JSONObject json, Map<Object, Object> map, String tag) {

        // Replies are handled by retCode; any code not listed here leaves the screen unchanged.
        if (tag.equals(LOGIN_GESTURE_TAG)) {
            if (json.opt("retCode").equals("01031")) {
                try {
                    // Shows the wrong-gesture message with the first element of the reply's opts
                    // array filled into the format string.
                    promptText1.setText(String.format(getResources().getString(R.string.gesture_wrong_string), json.optJSONArray("opts").get(0)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (json.opt("retCode").equals("00000")) {//登录首页
                // Commits any edits still pending before the new user data is applied.
                myEditor.commit();
                // The whole reply is parsed into a UserBean and copied into the shared singleton,
                // which the routing below reads.
                UserBean userInfo = new Gson().fromJson(json.toString(), UserBean.class);
                UserBean.getUserBean().setUserBean(userInfo);
                // Routing order is StartActivity.contentt, then contentt1, then the billing push
                // flag, then the main screen; the first that applies wins.
                if (!TextUtils.isEmpty(StartActivity.contentt)) {


                    // Every tracked activity is finished before the transfer screen opens. The
                    // forwarded "content" comes from this intent, not from the static field.
                    for (int a = 0; a < CloseActivityHelper.activityList.size(); a++) {
                        CloseActivityHelper.activityList.get(a).finish();
                    }
                    Intent intent = new Intent(GestureLoginActivity.this, TransferInitiateActivity.class);
                    intent.putExtra("content", getIntent().getStringExtra("content"));
                    intent.putExtra("typeYuyu", "typeYuyu");
                    startActivity(intent);
                } else {
                    if (!TextUtils.isEmpty(StartActivity.contentt1)) {


                        for (int a = 0; a < CloseActivityHelper.activityList.size(); a++) {
                            CloseActivityHelper.activityList.get(a).finish();
                        }
                        // Marks that the transfer screen was opened after login; a later login in
                        // this process then finishes this screen instead of opening the main
                        // screen.
                        GoldgoldgoldApplication.isTransInitiateActivity = true;
                        String content1 = getIntent().getStringExtra("content1");
                        Intent intent = new Intent(GestureLoginActivity.this, TransferInitiateActivity.class);
                        intent.putExtra("content1", getIntent().getStringExtra("content1"));
                        intent.putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu"));
                        startActivity(intent);
                    } else {
                        // The push flag is cleared after bill detail opens, so only one login goes
                        // there.
                        if (GoldPushMessageReceiver.BILLING_GESTURE_TAG) {
                            startActivity(new Intent(GestureLoginActivity.this, BillDetail1Activity.class));
                            GoldPushMessageReceiver.BILLING_GESTURE_TAG = false;
                        } else {
                            // If a GoldActivityActivity is tracked, this screen just finishes
                            // instead of opening the main screen.
                            for (int a = 0; a < CloseActivityHelper.activityList.size(); a++) {
                                if (CloseActivityHelper.activityList.get(a).getClass().getName().contains("GoldActivityActivity")) {
                                    finish();
                                    isGoldActivity = true;
                                }
                            }
                            if (!isGoldActivity&&!GoldgoldgoldApplication.isTransInitiateActivity){
                                // With two-factor status on, the main screen gets the tip extra,
                                // and a user-config post stores SHOW_TWO_FACTOR_AUTH_TIPS as true
                                // using the new session token.
                                if (!UserBean.getUserBean().getUser().isTwoFactorAuthStatus()) {
                                    startActivity(new Intent(this, MainMActivity.class));
                                } else {
                                    isOpened = true;
                                    startActivity(new Intent(this, MainMActivity.class).putExtra("isTwoFactorAuthTip", true));
                                    Map<Object, Object> maps = new HashMap<>();
                                    maps.put("key", "SHOW_TWO_FACTOR_AUTH_TIPS");
                                    maps.put("value", "true");
                                    WebHelper.post(tagList, GestureLoginActivity.this, GestureLoginActivity.this, maps,
                                            WebSite.getGetUserConfig(UserBean.getUserBean().getSessionToken()), USER_CONFIG_TAG1);
                                }

                            }else if (GoldgoldgoldApplication.isTransInitiateActivity){
                                finish();
                            }
                        }

                    }
                }
                // The static time and isAutoLogin values in ServerResponseErrorCode are reset
                // after every successful gesture login, whichever screen was opened.
                ServerResponseErrorCode.time = 0;
                ServerResponseErrorCode.isAutoLogin = false;
                //保存用户本地信息
                myEditor.putString("areaCode", userInfo.getUser().getAreaCode());
                myEditor.putString("userPhone", userInfo.getUser().getPhone());
                myEditor.putString("loginToken", userInfo.getLoginToken());
                myEditor.putString("sessionToken", userInfo.getSessionToken());
                myEditor.putString("name", userInfo.getUser().getName());
                myEditor.putBoolean("twoFactorAuth", userInfo.getUser().isTwoFactorAuthStatus());
                myEditor.putBoolean("twoFactorAuthLogin", userInfo.getUser().isTwoFactorAuthLoginStatus());
                myEditor.putBoolean("isShowadditionalAgreement", userInfo.getUser().isAdditionalAgreement());
                // initPageView later reads the saved name, and patternListener sends the saved
                // loginToken on later attempts.
                myEditor.commit();
            } else if ("01019".equals(json.opt("retCode"))) {
                // The original request parameters are wrapped so they can travel in the intent to
                // NewDeviceLoginActivity.
                SerializableMap serializableMap = new SerializableMap();
                serializableMap.setMap(map);
                // Records an analytics profile sign-in with the reply's userId.
                MobclickAgent.onProfileSignIn(json.optString("userId"));
                UserBean userInfo = new Gson().fromJson(json.toString(), UserBean.class);
                UserBean.getUserBean().setUserBean(userInfo);

                myEditor.putString("areaCode", userInfo.getUser().getAreaCode());
                myEditor.putString("userPhone", userInfo.getUser().getPhone());
                myEditor.putString("name", UserBean.getUserBean().getUser().getName());
                // The avatar URL goes into the separate file that initPageView shows on later
                // visits.
                headPortraitGestureEdit.putString("headPortraitGesture", userInfo.getUser().getPortrait());
                headPortraitGestureEdit.commit();
                ServerResponseErrorCode.time = 0;
                ServerResponseErrorCode.isAutoLogin = false;
                UserBean.getUserBean().setUserBean(userInfo);
                // Here "content1" is checked before "content", the reverse of the click handlers;
                // the reply's sessionToken is passed along in every case.
                if (getIntent().hasExtra("content1")) {
                    Intent intent = new Intent(this, NewDeviceLoginActivity.class);
                    intent.putExtra("maps", serializableMap);
                    intent.putExtra("content1", getIntent().getStringExtra("content1"));
                    intent.putExtra("sessionToken", json.optString("sessionToken"));
                    startActivity(intent);
                } else if(getIntent().hasExtra("content")){
                    Intent intent = new Intent(this, NewDeviceLoginActivity.class);
                    intent.putExtra("maps", serializableMap);

                    intent.putExtra("content", getIntent().getStringExtra("content"));
                    intent.putExtra("sessionToken", json.optString("sessionToken"));
                    startActivity(intent);

                }else {
                    Intent intent = new Intent(this, NewDeviceLoginActivity.class);
                    intent.putExtra("maps", serializableMap);

                    intent.putExtra("sessionToken", json.optString("sessionToken"));
                    startActivity(intent);

                }
                // The tokens are committed after the new-device screen has been started.
                myEditor.putString("sessionToken", userInfo.getSessionToken());
                myEditor.putString("loginToken", userInfo.getLoginToken());
                myEditor.putBoolean("isShowadditionalAgreement", userInfo.getUser().isAdditionalAgreement());
                myEditor.commit();
            } else if (json.optString("retCode").equals("00016")) {
                // This retCode only sets a static flag on LoginActivity; the screen itself does
                // not change.
                LoginActivity.isLoginStuts = true;
            }
        }
    }


    /**
     * Failures give no feedback; the dots are already cleared by the scheduled runnable.
     */
    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }

    //提示语
    private  enum Status{
        /**
         * Pairs the draw-pattern prompt string with its text color resource.
         */
        DEFAULT(R.string.please_draw_lock_pattern, R.color.color_666666);

        Status (int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }

        private int strId;
        private int colorId;
    }
}
