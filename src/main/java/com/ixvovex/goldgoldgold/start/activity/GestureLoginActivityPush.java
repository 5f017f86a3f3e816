/*
 * Signs a user in with a drawn gesture pattern and, on success, opens the bill detail screen in a
 * new task. initPageView shows the saved area code, the phone passed through
 * StringUtils.encryptionString and the saved avatar, then attaches patternListener. Each completed
 * pattern of four or more characters is posted with device details to WebSite.loginGesture.
 * httpRequestSuccess acts on the retCode: it shows a wrong-gesture message, sets a static flag on
 * LoginActivity, or stores the parsed UserBean and account fields before leaving.
 */
package com.ixvovex.goldgoldgold.start.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.ServerResponseErrorCode;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.news.activity.BillDetailActivity;
import com.ixvovex.goldgoldgold.tools.GestureUtils;
import com.ixvovex.goldgoldgold.tools.StringUtils;
import com.ixvovex.goldgoldgold.tools.cache.ACache;
import com.ixvovex.goldgoldgold.tools.load_image.GlideLoadImage;
import com.ixvovex.goldgoldgold.widget.GestureLock.LockPatternView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手势解锁登录
 */
public class GestureLoginActivityPush extends NewBaseActivity implements View.OnClickListener, HttpRequestListener {
    private TextView userAccount, promptText1, anotherLoginType;
    private LockPatternView lockPatterView;
    private TextView forgetGesturePwd;
    /**
     * Editor over the "user" preferences; the success reply writes four keys through it and
     * commits.
     */
    private SharedPreferences.Editor myEditor;
    private byte[] gesturePassword;
    private TextView cancelText;
    /**
     * Milliseconds the drawn dots stay on screen before the posted clear runnable removes them.
     */
    private static final long DELAYTIME = 600L;
    private String type;
    /**
     * Pattern string of the current attempt, emptied after each one.
     */
    private String Gesture = "";
    private ACache aCache;
    private static final String LOGIN_GESTURE_TAG = "login_gesture_tag";
    private SharedPreferences headPortraitGesture; //存头像
    private SharedPreferences.Editor headPortraitGestureEdit;//头像

    private ImageView headPortraitIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        // type stays null when the intent carries no "type" extra.
        type = getIntent().getStringExtra("type");
    }

    /**
     * Time of the last exit toast; it starts at 0, so the first back press always shows the toast.
     */
    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A press within 2000 ms of the toast closes this screen and all tracked activities.
            // For example, a toast at 5000 and a press at 6200 closes them, while a press at 7500
            // shows the toast again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(GestureLoginActivityPush.this,
                        getString(R.string.click_to_exit), Toast.LENGTH_SHORT)
                        .show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
                CloseActivityHelper.closeActivity(this);
            }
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
        // The account line is built from the label, the saved area code and the transformed saved
        // phone; missing values come out as empty strings.
        userAccount.setText(getString(R.string.account) + " " + mySharedPreferences.getString("areaCode", "") + " " + StringUtils.encryptionString(mySharedPreferences.getString("userPhone", "")));
        // The avatar loads only when a user object exists. Its URL comes from the
        // headPortraitGesture file, with the default icon passed for both fallback images.
        if (UserBean.getUserBean() != null) {
            if (UserBean.getUserBean().getUser() != null) {
                GlideLoadImage.getInstance().loadCircleImage
                        (GestureLoginActivityPush.this, headPortraitIv,
                                headPortraitGesture.getString("headPortraitGesture", ""), R.drawable.icon_user_setting_default_big, R.drawable.icon_user_setting_default_big);
            }
        }
    }


    //手势设置监听
    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            //操作开始，取消之前的清空操作
            lockPatterView.removePostClearPatternRunnable();
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {
            if (pattern != null) {
                Gesture = GestureUtils.xyToString(pattern);
                Map<Object, Object> maps = new HashMap<>();
                maps.put("loginToken", mySharedPreferences.getString("loginToken", ""));
                maps.put("userGesture", Gesture);
                //ua
                if ("huawei".equals(android.os.Build.MANUFACTURER.toLowerCase())) {
                    // 华为设备使用本地保存的 uuid 作为设备标识
                    SharedPreferences sharedPreferences = getSharedPreferences("DevcieId", MODE_PRIVATE);
                    sharedPreferences.edit();
                    // Sends the uuidString saved in the DevcieId file, or "" if none was stored.
                    maps.put("deviceId", sharedPreferences.getString("uuidString", ""));
                } else {
                    maps.put("deviceId", AppHelper.getDeviceId());
                }

                maps.put("deviceModel", AppHelper.getDeviceModel());
                maps.put("deviceSystem", AppHelper.getSystemVersion());
                maps.put("deviceName", AppHelper.getDeviceName(GestureLoginActivityPush.this));
                //UA end
                //清除圆点
                lockPatterView.postClearPatternRunnable(DELAYTIME);
                // A 3-character string shows the at-least-four-points prompt and sends nothing; 4
                // or more characters are posted with LOGIN_GESTURE_TAG.
                if (Gesture.length() <= 3) {
                    promptText1.setText(getString(R.string.at_least_four_points));
                } else {
                    WebHelper.post(tagList, GestureLoginActivityPush.this, GestureLoginActivityPush.this,
                            maps, WebSite.loginGesture, LOGIN_GESTURE_TAG);
                }
                // Emptied so the next attempt starts fresh.
                Gesture = "";
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Alternative login and forgotten gesture open their screens with no extras forwarded and
        // no stored data cleared.
        switch (v.getId()) {
            case R.id.another_login_type:
                startActivity(new Intent(this, EntryActivity.class).putExtra("type", "GestureLoginActivity"));
                break;
            case R.id.forget_gesture_pwd:
                startActivity(new Intent(this, ForgetGestureLogin.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void httpRequestSuccess(JSONObject json, Map<Object, Object> map, String tag) {
        // Replies are handled by retCode; other codes leave the screen as it is.
        if (tag.equals(LOGIN_GESTURE_TAG)) {
            if (json.opt("retCode").equals("01031")) {
                try {
                    // Fills the first element of the reply's opts array into the wrong-gesture
                    // message.
                    promptText1.setText(String.format(getResources().getString(R.string.gesture_wrong_string), json.optJSONArray("opts").get(0)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (json.optString("retCode").equals("00016")) {
                // Only sets a static flag on LoginActivity; the screen stays open.
                LoginActivity.isLoginStuts = true;
            } else if (json.optString("retCode").equals("00000")) {
                // The whole reply is parsed into a UserBean and shared through the singleton
                // before the preferences are written.
                UserBean userInfo = new Gson().fromJson(json.toString(), UserBean.class);
                UserBean.getUserBean().setUserBean(userInfo);
                ServerResponseErrorCode.time = 0;
                ServerResponseErrorCode.isAutoLogin = false;

                //保存用户本地信息
                myEditor.putString("areaCode", userInfo.getUser().getAreaCode());
                // Only area code, phone, loginToken and the agreement flag are saved; session
                // token and name are not written here.
                myEditor.putString("userPhone", userInfo.getUser().getPhone());
                myEditor.putString("loginToken", userInfo.getLoginToken());
                myEditor.putBoolean("isShowadditionalAgreement", userInfo.getUser().isAdditionalAgreement());
                myEditor.commit();
                // Bill detail starts in a new task and this screen finishes, so going back from
                // bill detail does not return here.
                startActivity(new Intent(GestureLoginActivityPush.this, BillDetailActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                finish();
            }
        }
    }

    /**
     * Failures are ignored; the dots are cleared by the posted runnable.
     */
    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }

    //提示语
    private enum Status {
        /**
         * Pairs the draw-pattern prompt string with its text color resource.
         */
        DEFAULT(R.string.please_draw_lock_pattern, R.color.color_666666);

        Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }

        private int strId;
        private int colorId;

    }

}
