/*
 * Lets the user set a lock gesture by drawing it twice and, once both drawings agree, saves it on
 * the server. The pattern listener feeds each finished drawing into updateStatus, which moves
 * between the Status stages. The first valid drawing is kept in mChosenPattern and the second is
 * compared with it by listEquals. On a match the cells are encoded into Gesture, and
 * setLockPatternSuccess posts either a first-time set or a reset carrying checkToken, chosen from
 * the values getData read from the launching intent. The reply, matched by tag, sets the isGesture
 * preference and navigates onward; cancel and the back key navigate without saving.
 */
package com.ixvovex.goldgoldgold.user.activity.securitysetting;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.GestureUtils;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.transfer.activity.TransferInitiateActivity;
import com.ixvovex.goldgoldgold.widget.GestureLock.LockPatternIndicator;
import com.ixvovex.goldgoldgold.widget.GestureLock.LockPatternView;
import com.ixvovex.goldgoldgold.widget.GestureLock.LockPatternView.DisplayMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 创建手势密码页面
 */
public class CreateGestureActivity extends NewBaseActivity implements View.OnClickListener, HttpRequestListener {
    private TextView cancelText, promptText1, errorPromptText;
    private LockPatternIndicator lockPatterIndicator;
    private LockPatternView lockPatterView;
    /**
     * First accepted drawing. Empty means the screen waits for a first drawing; non-empty means
     * the next drawing is a confirmation.
     */
    private List<LockPatternView.Cell> mChosenPattern = new ArrayList<>();
    private TextView redrawGesture;
    private SharedPreferences.Editor myEditor;

    /**
     * Milliseconds a mismatched confirmation stays shown in error mode before the view clears it.
     */
    private static final long DELAYTIME = 600L;
    private String forgetGestureLoginTag;
    /**
     * Empty when the intent has no checkToken extra; setLockPatternSuccess and onClick treat an
     * empty value as first-time setup.
     */
    private String checkToken;
    /**
     * Private preferences file holding the isGesture flag, which is set to true after the server
     * accepts a gesture.
     */
    private SharedPreferences isGesture;
    private SharedPreferences.Editor isGestureEdit;
    /**
     * Encoded form of the confirmed pattern, filled just before setLockPatternSuccess sends it.
     */
    private String Gesture = "";

    /**
     * Request tags; httpRequestSuccess routes replies by comparing against them.
     */
    private static final String SET_USER_GESTURE = "set_user_gesture";
    private static final String RE_SET_USER_GESTURE = "re_set_user_gesture";
    private static final String USER_CONFIG_TAG1 = "user_config_tag1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_create_gesture, 0, getString(R.string.cancel_text), "", "", 0));
        if (savedInstanceState == null) {
        } else {
            finish();
            Intent intent = new Intent(CreateGestureActivity.this, StartActivity.class);
            ComponentName cn = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(cn);
            startActivity(mainIntent);
            System.exit(0);
        }
        // When the saved-state branch runs, System.exit ends the process, so these editors are
        // only prepared on a fresh start.
        isGesture = getSharedPreferences("isGesture", Context.MODE_PRIVATE);
        isGestureEdit = isGesture.edit();
        myEditor = mySharedPreferences.edit();
    }

    @Override
    protected void getData() {
        // Missing extras become empty strings, so later equals calls on these fields never see
        // null.
        checkToken = getIntent().getStringExtra("checkToken") == null ? "" : getIntent().getStringExtra("checkToken");
        forgetGestureLoginTag = getIntent().getStringExtra("ForgetGestureLoginTag") == null ? "" : getIntent().getStringExtra("ForgetGestureLoginTag");
    }


    @Override
    protected void initPageView() {
        cancelText = (TextView) findViewById(R.id.cancel_text);
        lockPatterIndicator = (LockPatternIndicator) findViewById(R.id.lockPatterIndicator);
        promptText1 = (TextView) findViewById(R.id.prompt_text_1);
        errorPromptText = (TextView) findViewById(R.id.error_prompt_text);
        lockPatterView = (LockPatternView) findViewById(R.id.lockPatterView);
        redrawGesture = (TextView) findViewById(R.id.redraw_gesture);
        lockPatterView.setOnPatternListener(patternListener);
        cancelText.setOnClickListener(this);
        if (redrawGesture != null) {
            redrawGesture.setOnClickListener(this);
        }

         //状态栏字体颜色设置
        StatusbarUtils.enableTranslucentStatusbar(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled entirely here and super is not called for it. In the forgot-gesture
        // flow, a content1 extra leads to the transfer screen with its own typeYuyu forwarded, and
        // a content extra leads there with the literal "typeYuyu"; content1 is checked first.
        // Otherwise it goes to the main screen, and with two-factor auth on, the main screen gets
        // isTwoFactorAuthTip and a config request asks to show the two-factor tips. Outside that
        // flow back returns to the security settings.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (forgetGestureLoginTag.equals("ForgetGestureLogin")) {
                if (getIntent().hasExtra("content1")) {
                    Intent intent = new Intent(CreateGestureActivity.this, TransferInitiateActivity.class);
                    intent.putExtra("content1", getIntent().getStringExtra("content1"));
                    intent.putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu"));
                    startActivity(intent);
                } else if (getIntent().hasExtra("content")) {
                    Intent intent = new Intent(CreateGestureActivity.this, TransferInitiateActivity.class);
                    intent.putExtra("content", getIntent().getStringExtra("content"));
                    intent.putExtra("typeYuyu", "typeYuyu");
                    startActivity(intent);
                } else {
                    if (!UserBean.getUserBean().getUser().isTwoFactorAuthStatus()) {
                        startActivity(new Intent(CreateGestureActivity.this, MainMActivity.class));
                    } else {
                        startActivity(new Intent(CreateGestureActivity.this, MainMActivity.class).putExtra("isTwoFactorAuthTip", true));
                        //显示双因素认证通知
                        Map<Object, Object> map = new HashMap<>();
                        map.put("key", "SHOW_TWO_FACTOR_AUTH_TIPS");
                        map.put("value", "true");
                        WebHelper.post(tagList, this, this, map, WebSite.getGetUserConfig(UserBean.getUserBean().getSessionToken()),USER_CONFIG_TAG1);
                    }
                }
                CloseActivityHelper.closeActivity(getApplication());
            } else {
                Intent intent = new Intent(CreateGestureActivity.this, SecuritySettingActivity.class);
                startActivity(intent);
                CloseActivityHelper.closeActivity(getApplicationContext());
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * 手势监听
     */

    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {
        @Override
        public void onPatternStart() {
            lockPatterView.removePostClearPatternRunnable();
            lockPatterView.setPattern(LockPatternView.DisplayMode.DEFAULT);
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {
            // The redraw option appears once any drawing has finished.
            redrawGesture.setVisibility(View.VISIBLE);
            if (mChosenPattern.size() == 0) {
                if (pattern.size() >= 4) {
                    mChosenPattern.addAll(pattern);
                    updateStatus(Status.CORRECT, pattern);
                } else if (pattern.size() < 4) {
                    updateStatus(Status.LESSERROR, pattern);
                }
            } else if (mChosenPattern.size() <= 3) {

            } else {
                if (listEquals(mChosenPattern, pattern)) {
                    updateStatus(Status.CONFIRMCORRECT, pattern);
                } else {
                    if (pattern.size() < 4) {
                        promptText1.setText(CreateGestureActivity.this.getString(R.string.draw_lock_pattern_again));
                        promptText1.setTextColor(AppHelper.getColor(mContext, R.color.color_666666));
                        updateStatus(Status.LESSERROR, pattern);
                    } else {
                        errorPromptText.setText("");
                        updateStatus(Status.CONFIRMERROR, pattern);

                    }
                }
            }
        }
    };

    /**
     * 判断当前手势与重新输入的手势是否相同
     */
    public boolean listEquals(List<LockPatternView.Cell> ofOne, List<LockPatternView.Cell> twoOne) {
        if (ofOne.size() == twoOne.size()) {
            for (int x = 0; x < ofOne.size(); ++x) {
                if (ofOne.get(x).getX() != twoOne.get(x).getX() || ofOne.get(x).getY() != twoOne.get(x).getY()) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }


    /**
     * Each stage pairs the prompt string and the text colour that updateStatus shows for it.
     */
    private enum Status {
        //默认的状态，刚开始的时候（初始化状态）
        DEFAULT(R.string.please_draw_lock_pattern, R.color.color_666),
        //第一次记录成功
        CORRECT(R.string.draw_lock_pattern_again, R.color.color_666),
        //长度过短的状态
        LESSERROR(R.string.at_least_four_points, R.color.color_e00000),
        //确认的时候两次不一致
        CONFIRMERROR(R.string.redraw_lock_pattern, R.color.color_e00000),
        //确认的时候成功
        CONFIRMCORRECT(R.string.set_success, R.color.color_666);
        private int strId;
        private int colorId;

        Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }
    }

    /**
     * Applies a stage to the views. In the prompt cases the generic prompt is set first and then
     * replaced by the stage's own string, so the stage string is what stays on screen.
     */
    private void updateStatus(CreateGestureActivity.Status status, List<LockPatternView.Cell> pattern) {
        switch (status) {
            case DEFAULT:
                promptText1.setText(getString(R.string.please_draw_lock_pattern));
                promptText1.setTextColor(this.getResources().getColor(status.colorId));
                promptText1.setText(status.strId);
                lockPatterView.setPattern(DisplayMode.DEFAULT);
                errorPromptText.setVisibility(View.INVISIBLE);
                break;
            case CORRECT:
                promptText1.setText(getString(R.string.please_draw_lock_pattern));
                promptText1.setTextColor(this.getResources().getColor(status.colorId));
                promptText1.setText(status.strId);
                updateLockPatternIndicator();
                lockPatterView.setPattern(DisplayMode.DEFAULT);
                errorPromptText.setVisibility(View.INVISIBLE);
                break;
            // Length errors use the separate error line and leave promptText1 unchanged, so the
            // user still sees whether a first or a confirming drawing is expected.
            case LESSERROR:
                errorPromptText.setVisibility(View.VISIBLE);
                errorPromptText.setTextColor(this.getResources().getColor(status.colorId));
                errorPromptText.setText(status.strId);
                lockPatterView.setPattern(DisplayMode.DEFAULT);
                break;
            case CONFIRMERROR:
                promptText1.setText(getString(R.string.please_draw_lock_pattern));
                promptText1.setTextColor(this.getResources().getColor(status.colorId));
                promptText1.setText(status.strId);
                // The mismatch is drawn in error mode and cleared after DELAYTIME. onPatternStart
                // cancels that clear if the user starts drawing sooner.
                lockPatterView.setPattern(DisplayMode.ERROR);
                lockPatterView.postClearPatternRunnable(DELAYTIME);
                errorPromptText.setVisibility(View.INVISIBLE);
                break;
            case CONFIRMCORRECT:
                // Gesture must be set first, because setLockPatternSuccess reads the field to
                // build the request.
                Gesture = GestureUtils.xyToString(pattern);
                setLockPatternSuccess();
                errorPromptText.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * 绘图解锁密标识
     */
    private void updateLockPatternIndicator() {
        if (mChosenPattern == null) {
            return;
        }
        lockPatterIndicator.setIndicator(mChosenPattern);
    }

    /**
     * 设置成功
     */
    private void setLockPatternSuccess() {
        Map<Object, Object> map = new HashMap<>();
        // First-time setup (empty checkToken) and the forgot-gesture flow post only the gesture.
        // Otherwise the reset request also sends checkToken.
        if ("".equals(checkToken) || forgetGestureLoginTag.equals("ForgetGestureLogin")) { //首次设置
            map.clear();
            map.put("userGesture", Gesture);
            WebHelper.post(tagList, this, this, map, WebSite.SetUserGesture(UserBean.getUserBean().getSessionToken()), SET_USER_GESTURE);
        } else {
            map.clear();
            map.put("userGesture", Gesture);
            map.put("checkToken",checkToken);
            WebHelper.post(tagList, this, this, map, WebSite.ReSetUserGesture(UserBean.getUserBean().getSessionToken()), RE_SET_USER_GESTURE);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_text:
                // Cancel branches on checkToken alone, while the back key branches on
                // forgetGestureLoginTag. On first-time setup it stores the login token in the
                // inherited preferences and then follows the same navigation as the back key's
                // forgot-gesture path.
                if ("".equals(checkToken)) {//首次设置
                    myEditor.putString("loginToken", UserBean.getUserBean().getLoginToken());
                    myEditor.commit();
                    if (getIntent().hasExtra("content1")) {
                        Intent intent = new Intent(CreateGestureActivity.this, TransferInitiateActivity.class);
                        intent.putExtra("content1", getIntent().getStringExtra("content1"));
                        intent.putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu"));
                        startActivity(intent);
                    } else if (getIntent().hasExtra("content")) {
                        Intent intent = new Intent(CreateGestureActivity.this, TransferInitiateActivity.class);
                        intent.putExtra("content", getIntent().getStringExtra("content"));
                        intent.putExtra("typeYuyu", "typeYuyu");
                        startActivity(intent);
                    } else {
                        if (!UserBean.getUserBean().getUser().isTwoFactorAuthStatus()) {
                            startActivity(new Intent(CreateGestureActivity.this, MainMActivity.class));
                        } else {
                            startActivity(new Intent(CreateGestureActivity.this, MainMActivity.class).putExtra("isTwoFactorAuthTip", true));
                            //显示双因素认证通知
                            Map<Object, Object> map1 = new HashMap<>();
                            map1.put("key", "SHOW_TWO_FACTOR_AUTH_TIPS");
                            map1.put("value", "true");
                            WebHelper.post(tagList, CreateGestureActivity.this, CreateGestureActivity.this, map1, WebSite.getGetUserConfig(UserBean.getUserBean().getSessionToken()),USER_CONFIG_TAG1);
                        }
                    }
                    CloseActivityHelper.closeActivity(getApplication());
                    finish();
                } else {// 跳入安全页面,或者修改页面
                    Intent intent = new Intent(CreateGestureActivity.this, SecuritySettingActivity.class);
                    startActivity(intent);
                    CloseActivityHelper.closeActivity(getApplicationContext());
                }
                break;
            case R.id.redraw_gesture:
                //重设手势密码
                mChosenPattern.clear();
                promptText1.setText(getString(R.string.please_draw_lock_pattern));
                promptText1.setTextColor(AppHelper.getColor(mContext, R.color.color_666666));
                lockPatterIndicator.setDefaultIndicator();
                errorPromptText.setText("");
                redrawGesture.setVisibility(View.INVISIBLE);
                lockPatterView.setPattern(DisplayMode.DEFAULT);
                break;
        }
    }


    @Override
    public void httpRequestSuccess(JSONObject content, Map<Object, Object> volleyRequest, String tag) {
        // Replies are routed by tag alone. A reset marks isGesture and returns to security
        // settings with a setSuccess extra. A first-time set also marks isGesture, stores the
        // login token and navigates as cancel does, except that without two-factor auth the main
        // screen also gets the setSuccess extra. Replies to the user-config request fall through
        // with no action.
        if (tag.equals(RE_SET_USER_GESTURE)) {//重新设置手势密码
            isGestureEdit.putBoolean("isGesture", true);
            isGestureEdit.commit();
            Intent intent = new Intent(CreateGestureActivity.this, SecuritySettingActivity.class).putExtra("CreateGestureActivity", "setSuccess");
            startActivity(intent);
            CloseActivityHelper.closeActivity(getApplicationContext());
        } else if (tag.equals(SET_USER_GESTURE)) {//第一次设置
            isGestureEdit.putBoolean("isGesture", true);
            isGestureEdit.commit();
            myEditor.putString("loginToken", UserBean.getUserBean().getLoginToken());
            myEditor.commit();
            if (getIntent().hasExtra("content1")) {
                Intent intent = new Intent(CreateGestureActivity.this, TransferInitiateActivity.class);
                intent.putExtra("content1", getIntent().getStringExtra("content1"));
                intent.putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu"));
                startActivity(intent);
            } else if (getIntent().hasExtra("content")) {
                Intent intent = new Intent(CreateGestureActivity.this, TransferInitiateActivity.class);
                intent.putExtra("content", getIntent().getStringExtra("content"));
                intent.putExtra("typeYuyu", "typeYuyu");
                startActivity(intent);
            } else {
                if (!UserBean.getUserBean().getUser().isTwoFactorAuthStatus()) {
                    startActivity(new Intent(CreateGestureActivity.this, MainMActivity.class).putExtra("CreateGestureActivity", "setSuccess"));
                } else {
                    startActivity(new Intent(CreateGestureActivity.this, MainMActivity.class).putExtra("isTwoFactorAuthTip", true));
                    //显示双因素认证通知
                    Map<Object, Object> map = new HashMap<>();
                    map.put("key", "SHOW_TWO_FACTOR_AUTH_TIPS");
                    map.put("value", "true");
                    WebHelper.post(tagList, this, this, map, WebSite.getGetUserConfig(UserBean.getUserBean().getSessionToken()),USER_CONFIG_TAG1);
                }
            }
            CloseActivityHelper.closeActivity(getApplication());
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }
}
