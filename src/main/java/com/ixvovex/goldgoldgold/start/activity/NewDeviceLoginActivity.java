/*
 * Runs the extra verification step for a sign-in from a new device. The user picks phone or email,
 * requests a code, types it in, and the code is sent to the server with details of the device.
 * onCreate opens several SharedPreferences files before handing the layout and title to the base
 * class. initPageView uses the cached UserBean to decide which channel is offered. getVerifyCode,
 * getRequest and onLogOut each post through WebHelper with a tag, and httpRequestSuccess uses that
 * tag to start a countdown, route to the next screen, chain a user-config request, or wipe stored
 * data after logout. The field type ("1" or "2") is the shared state that picks the input field,
 * the error label, the countdown handler and the sendPhone flag.
 */
package com.ixvovex.goldgoldgold.start.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.application.GoldgoldgoldApplication;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.ClearCookieBean;
import com.ixvovex.goldgoldgold.bean.ClosePayBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.BlockPuzzleDialog;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.ServerResponseErrorCode;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.tools.EmojiFilter;
import com.ixvovex.goldgoldgold.tools.SerializableMap;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.tools.StringUtils;
import com.ixvovex.goldgoldgold.transfer.activity.TransferInitiateActivity;
import com.ixvovex.goldgoldgold.user.activity.securitysetting.CreateGestureActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class NewDeviceLoginActivity extends NewBaseActivity implements HttpRequestListener {

    /**
     * Tags passed to WebHelper.post and handed back in httpRequestSuccess, so this one listener
     * can tell the login, code-request and logout responses apart.
     */
    private static final String LOGIN_TAG = "login_tag";
    private static final String GET_VERIFY_CODE_TAG = "get_verify_code_tag";
    private static final String LOGOUT_TAG = "logout_tag";

    /**
     * Tags for the user-config posts; httpRequestSuccess has a branch only for USER_CONFIG_TAG, so
     * a response tagged USER_CONFIG_TAG1 matches none of its branches and nothing happens.
     */
    private static final String USER_CONFIG_TAG = "user_config_tag";
    private static final String USER_CONFIG_TAG1 = "user_config_tag1";
    /**
     * sP and shared both open the same "user" preferences file; the logout branch clears that file
     * through ed.
     */
    SharedPreferences sP;
    SharedPreferences.Editor mE;
    private SharedPreferences shared;
    private SharedPreferences.Editor ed;
    /**
     * Each preferences file is kept with its editor; on logout edit and headPortraitGestureEdit
     * are cleared and committed, but isGestureEdit is not used there.
     */
    private SharedPreferences isShowAssets;
    private SharedPreferences.Editor edit;
    private SharedPreferences isGesture;
    private SharedPreferences.Editor isGestureEdit;
    /*** 模式图标 ***/
    private SharedPreferences headPortraitGesture;
    private SharedPreferences.Editor headPortraitGestureEdit;
    /*** 模式图标 ***/

    /*** 手机号 ***/
    private SharedPreferences.Editor myEditorPhoneNum;
    private SharedPreferences mySharedPreferencesPhoneNum;
    /*** 手机号 ***/
    private BlockPuzzleDialog blockPuzzleDialog;
    private LinearLayout bottomLayout;
    EditText verifyCode;
    RelativeLayout layout;
    TextView getVerifyCode;
    /**
     * Replaced by the map inside the "maps" intent extra in getData; stays an empty HashMap when
     * that extra is absent.
     */
    Map<Object, Object> map = new HashMap<Object, Object>();
    private TextView tv_remark;
    private LinearLayout ll_phone;
    private TextView tv_phone;
    private View v_phone;
    private LinearLayout ll_email;
    private TextView tv_email;
    private View v_email;
    private LinearLayout ll_email_main;
    private EditText et_email;
    private TextView tv_error;
    private TextView tv_error_email;
    private EditText verifyCode1;
    private TextView getVerifyCode1;
    /**
     * Seconds left on the resend countdown. Each handler tick shows the value, takes one off and
     * waits 1000 ms, so 240 means about four minutes before resend is enabled again. countDown is
     * the one counter that both mHandler and mHandler1 read and reset.
     */
    int MAX_TIME = 240;  //倒计时240s
    int countDown = MAX_TIME;
    private LinearLayout ll_select;
    private TextView tv_remark1;
    /**
     * 定义返回数值
     * type为1的时候 使用手机
     * type为2的时候 使用邮箱
     */
    private String type = "1";


    @Override
    protected void onCreate(Bundle bundle) {
        // The preferences and their editors are opened here, before super.onCreate receives the
        // layout and the login_verify_text title through getBundle.
        StatusbarUtils.enableTranslucentStatusbar1(this);
        sP = getSharedPreferences("user", Context.MODE_PRIVATE);
        mE = sP.edit();
        shared = getSharedPreferences("user", Context.MODE_PRIVATE);
        ed = shared.edit();
        /**
         *
         是否显示资产
         */
        isShowAssets =  getSharedPreferences( "isShowAssets", Context.MODE_PRIVATE);
        edit = isShowAssets.edit();
        isGesture = getSharedPreferences("isGesture",Context.MODE_PRIVATE);
        isGestureEdit = isGesture.edit();
        headPortraitGesture = getSharedPreferences("headPortraitGesture",Context.MODE_PRIVATE);
        headPortraitGestureEdit= headPortraitGesture.edit();

        /*** 保存手机号 ***/
        mySharedPreferencesPhoneNum= getSharedPreferences("userPhoneNum", Context.MODE_PRIVATE);
        myEditorPhoneNum= mySharedPreferencesPhoneNum.edit();
        /*** 保存手机号 ***/
        super.onCreate(getBundle(bundle, R.layout.activity_new_device_login, 0,
                "", getString(R.string.login_verify_text), "", 0));
    }

    @Override
    protected void getData() {
        // The caller may pass a SerializableMap under "maps"; without it the map field keeps its
        // default.
        SerializableMap serializableMap = (SerializableMap) getIntent().getSerializableExtra("maps");
        if(serializableMap!=null){
            map = serializableMap.getMap();
        }
    }

    @Override
    protected void initPageView() {
        verifyCode = (EditText) findViewById(R.id.verifyCode);
        layout = (RelativeLayout) findViewById(R.id.layout);
        getVerifyCode = (TextView) findViewById(R.id.getVerifyCode);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);

        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        v_phone = (View) findViewById(R.id.v_phone);
        ll_email = (LinearLayout) findViewById(R.id.ll_email);
        tv_email = (TextView) findViewById(R.id.tv_email);
        v_email = (View) findViewById(R.id.v_email);
        ll_email_main = (LinearLayout) findViewById(R.id.ll_email_main);
        et_email = (EditText) findViewById(R.id.et_email);
        tv_error = (TextView) findViewById(R.id.tv_error);
        tv_error_email = (TextView) findViewById(R.id.tv_error_email);
        verifyCode1 = (EditText) findViewById(R.id.verifyCode1);
        getVerifyCode1 = (TextView) findViewById(R.id.getVerifyCode1);

        ll_select = (LinearLayout) findViewById(R.id.ll_select);
        tv_remark1 = (TextView) findViewById(R.id.tv_remark1);

        // Shows the phone/email selector only when the user has both a phone and an email. With a
        // phone but no email, the phone form is fixed (type "1"). Otherwise, including when both
        // are empty, the email form is fixed (type "2") and bottomLayout is hidden. With both
        // present, the selector is shown and phone is the default.
        if (TextUtils.isEmpty(UserBean.getUserBean().getUser().getPhone()) || TextUtils.isEmpty(UserBean.getUserBean().getUser().getUserEmail())) {
            ll_select.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(UserBean.getUserBean().getUser().getPhone())) {
                type = "1";
                // The phone number is shown through StringUtils.encryptionString, not as stored.
                tv_remark1.setText(getString(R.string.phone_num_text1) + StringUtils.encryptionString(UserBean.getUserBean().getUser().getPhone()));
                // getColor greys both tabs and hides both underlines, so only the tab highlighted
                // on the next lines stands out.
                getColor();
                tv_phone.setTextColor(getResources().getColor(R.color.color_D6B177));
                v_phone.setVisibility(View.VISIBLE);
                v_email.setVisibility(View.INVISIBLE);
                ll_email_main.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);

            } else {
                type = "2";
                getColor();
                tv_email.setTextColor(getResources().getColor(R.color.color_D6B177));
                v_email.setVisibility(View.VISIBLE);
                v_phone.setVisibility(View.INVISIBLE);
                ll_email_main.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                tv_remark1.setText(getString(R.string.email_new)+settingemail(UserBean.getUserBean().getUser().getUserEmail()));
            }

        } else {
            ll_select.setVisibility(View.VISIBLE);
            type = "1";
            tv_remark1.setText(getString(R.string.phone_num_text1) + StringUtils.encryptionString(UserBean.getUserBean().getUser().getPhone()));
        }

        getVerifyCode.setBackgroundResource(R.drawable.verify_enable_shape);
        // EmojiFilter is attached only to the phone code field verifyCode, not to verifyCode1.
        EmojiFilter filter = new EmojiFilter();
        verifyCode.setFilters(new InputFilter[]{filter});
        initListener();

        // Switching to phone empties both code fields, re-enables both send buttons, drops any
        // pending mHandler tick and restores the phone button's label. countDown itself is not
        // reset here.
        ll_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "1";
                getColor();
                tv_phone.setTextColor(getResources().getColor(R.color.color_D6B177));
                v_phone.setVisibility(View.VISIBLE);
                v_email.setVisibility(View.INVISIBLE);
                ll_email_main.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                tv_remark1.setText(getString(R.string.phone_num_text1) + StringUtils.encryptionString(UserBean.getUserBean().getUser().getPhone()));
                if (mHandler != null) {
                    mHandler.removeMessages(0);
                }
                verifyCode1.setText("");
                verifyCode.setText("");
                getVerifyCode1.setBackgroundResource(R.drawable.verify_enable_shape);
                getVerifyCode1.setEnabled(true);
                getVerifyCode.setText(getString(R.string.register_get_verify_code_text));
                getVerifyCode.setBackgroundResource(R.drawable.verify_enable_shape);
                getVerifyCode.setEnabled(true);
            }
        });

        // Switching to email is the mirror case: type "2", email form shown, pending mHandler1
        // ticks dropped and the email button's label restored.
        ll_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "2";
                getColor();
                tv_email.setTextColor(getResources().getColor(R.color.color_D6B177));
                v_email.setVisibility(View.VISIBLE);
                v_phone.setVisibility(View.INVISIBLE);
                ll_email_main.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                tv_remark1.setText(getString(R.string.email_new) + settingemail(UserBean.getUserBean().getUser().getUserEmail()));
                if (mHandler1 != null) {
                    mHandler1.removeMessages(0);
                }
                verifyCode1.setText("");
                verifyCode.setText("");
                getVerifyCode1.setBackgroundResource(R.drawable.verify_enable_shape);
                getVerifyCode1.setEnabled(true);
                getVerifyCode1.setText(getString(R.string.register_get_verify_code_text));
                getVerifyCode.setBackgroundResource(R.drawable.verify_enable_shape);
                getVerifyCode.setEnabled(true);
            }
        });

        // Any edit to the phone code hides the empty-code error that getRequest may have shown.
        verifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_error.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Any edit to the email code hides tv_error_email in the same way.
        verifyCode1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_error_email.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Holds the prefix from the most recent settingemail call; it is static, so one value is
     * shared by every caller.
     */
    private static String maskedEmailPrefix = null;

    public static String settingemail(String email) {
        if (email != null && email.contains("@")) {
            int atIndex = email.indexOf('@');
            if (atIndex >= 4) {
                maskedEmailPrefix = email.substring(0, 4);
            } else {
                maskedEmailPrefix = email.substring(0, 2);
            }
            email = maskedEmailPrefix + "****" + email.substring(atIndex);
        }
        return email;
    }

    /**
     * While ServerResponseErrorCode.isLianhua1 is false, leaving this screen logs the session out;
     * otherwise it clears the StartActivity content fields, resets the flag, posts ClosePayBean
     * and closes without a logout request.
     */
    @Override
    public void onBack(View v) {
        if (!ServerResponseErrorCode.isLianhua1) {
            onLogOut();
        } else {
            StartActivity.contentt = "";
            StartActivity.contentt1 = "";
            ServerResponseErrorCode.isLianhua1=false;
            EventBus.getDefault().post(new ClosePayBean());
            finish();
        }
    }

    /**
     * 请求登出接口
     */

    public void onLogOut() {
        // Sends the current userId to the logout endpoint under the session token; the stored data
        // is only cleared when the LOGOUT_TAG success arrives.
        Map<Object, Object> parameters = new HashMap<>();
        parameters.put("userId", UserBean.getUserBean().getUser().getUserId());
        WebHelper.post(NewDeviceLoginActivity.this.tagList, NewDeviceLoginActivity.this, NewDeviceLoginActivity.this, parameters, WebSite.getLogout(UserBean.getUserBean().getSessionToken()), LOGOUT_TAG);
    }

    /**
     * Puts both tabs back to the unselected state; callers then highlight the chosen tab.
     */
    private void getColor() {
        tv_phone.setTextColor(getResources().getColor(R.color.color_999));
        v_phone.setVisibility(View.INVISIBLE);
        tv_email.setTextColor(getResources().getColor(R.color.color_999));
        v_email.setVisibility(View.INVISIBLE);
    }

    private void initListener() {
        initEditTextAction();
    }

    public void initEditTextAction() {
        verifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
    }

    /**
     * Asks the server for a code with purpose NEWDEVICE; sendPhone is true only for type "1", so
     * any other value of type asks for the email channel. The countdown starts only once the
     * request succeeds.
     */
    public void getVerifyCode() {
        Map<Object, Object> parameters = new HashMap<>();
        parameters.put("purpose", "NEWDEVICE");
        if ("1".equals(type)) {
            parameters.put("sendPhone", true);
        } else {
            parameters.put("sendPhone", false);
        }

        WebHelper.post(tagList, this, this, parameters, WebSite.getVerifyCode(UserBean.getUserBean().getSessionToken()), GET_VERIFY_CODE_TAG);

    }

    /**
     * The hardware back key follows the same logic as onBack and returns true, so the default back
     * handling does not also run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!ServerResponseErrorCode.isLianhua1) {
                onLogOut();
            } else {
                StartActivity.contentt = "";
                StartActivity.contentt1 = "";
                ServerResponseErrorCode.isLianhua1=false;
                EventBus.getDefault().post(new ClosePayBean());
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ignores v and simply requests a code for the current type.
     */
    public void onGetVerifyCode(View v) {
        getVerifyCode();
    }

    /**
     * Called again through mHandler.post until the push service reports a non-empty device id. A
     * posted Runnable runs as the message callback and does not reach handleMessage, so these
     * retries do not tick the countdown.
     */
    public void getRequest() {
        // 推送服务尚未取得设备ID时稍后再提交
        if (GoldgoldgoldApplication.pushService.getDeviceId() == null || "".equals(GoldgoldgoldApplication.pushService.getDeviceId())) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    getRequest();
                }
            });
            return;
        }
        // Type "1" reads verifyCode and reports errors in tv_error; any other type reads
        // verifyCode1 and reports errors in tv_error_email. An empty code only shows the error and
        // sends nothing.
        if ("1".equals(type)) {
            if (TextUtils.isEmpty(verifyCode.getText().toString())) {
                tv_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.register_verify_empty_string));
            } else {
                tv_error.setVisibility(View.GONE);
                Map<Object, Object> parameters = new HashMap<>();
                // Decided from Build.MANUFACTURER, not from isHarmonyOS: on a "huawei" device
                // ANDROID_ID is sent as deviceId, otherwise AppHelper.getDeviceId().
                boolean isHarmony = "huawei".equals(android.os.Build.MANUFACTURER.toLowerCase());
                String  oaid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                if (isHarmony) {
                    parameters.put("deviceId", oaid);
                } else {
                    parameters.put("deviceId", AppHelper.getDeviceId());
                }
                parameters.put("deviceModel", AppHelper.getDeviceModel());
                parameters.put("deviceSystem", AppHelper.getSystemVersion());
                parameters.put("deviceName", AppHelper.getDeviceName(this));
                parameters.put("verificationCode", verifyCode.getText().toString());
                // The model, system version, device name and code go to loginValidate with the
                // session token; the result comes back under LOGIN_TAG.
                WebHelper.post(tagList, this, this, parameters, WebSite.loginValidate(UserBean.getUserBean().getSessionToken()), LOGIN_TAG);
            }
        } else {
            if (TextUtils.isEmpty(verifyCode1.getText().toString())) {
                tv_error_email.setVisibility(View.VISIBLE);
                tv_error_email.setText(getString(R.string.register_verify_empty_string));
            } else {
                tv_error_email.setVisibility(View.GONE);
                Map<Object, Object> parameters = new HashMap<>();
                // Same device-id choice as the phone branch; only the code source differs.
                boolean isHarmony = "huawei".equals(android.os.Build.MANUFACTURER.toLowerCase());
                TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                String  oaid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                if (isHarmony) {
                    parameters.put("deviceId", oaid);
                } else {
                    parameters.put("deviceId", AppHelper.getDeviceId());
                }
                parameters.put("deviceModel", AppHelper.getDeviceModel());
                parameters.put("deviceSystem", AppHelper.getSystemVersion());
                parameters.put("deviceName", AppHelper.getDeviceName(this));
                parameters.put("verificationCode", verifyCode1.getText().toString());
                WebHelper.post(tagList, this, this, parameters, WebSite.loginValidate(UserBean.getUserBean().getSessionToken()), LOGIN_TAG);
            }
        }
}

    /**
     * 判断是否是鸿蒙系统
     */
    public boolean isHarmonyOS() {
        // Returns true only when the "os.name" system property contains "HarmonyOS"; a null
        // property gives false.
        String name = System.getProperty("os.name");
        if (name != null) {
            if (name.contains("HarmonyOS")) {
                return true;
            }
        }
        return false;
    }

    public void onLogin(View v) {
        getRequest();
    }

    @Override
    public void httpRequestSuccess(JSONObject object, Map<Object, Object> params, String tag) {
        // A successful code request sends message 0 at once to the handler for the current
        // channel, which starts its countdown, and then focuses that channel's code field.
        if (GET_VERIFY_CODE_TAG.equals(tag)) {
            if ("1".equals(type)) {
                mHandler.sendEmptyMessage(0);
                verifyCode.setFocusable(true);
                verifyCode.setFocusableInTouchMode(true);
                verifyCode.requestFocus();
            } else {
                mHandler1.sendEmptyMessage(0);
                verifyCode1.setFocusable(true);
                verifyCode1.setFocusableInTouchMode(true);
                verifyCode1.requestFocus();
            }
            return;
        } else if (LOGIN_TAG.equals(tag)) {
            // After validation, routing depends on the cached user. For user type 10, an approval
            // flag opens FundApprovalActivity and leaves this screen open; otherwise the main
            // screen opens and this screen closes. For user type 0 with no gesture set, a
            // SHOW_GESTURE_TIPS config post is sent and routing continues in the USER_CONFIG_TAG
            // branch. Any other user type matches neither check and nothing happens.
            if (UserBean.getUserBean().getUser().getUserType() == 10) {
                if (UserBean.getUserBean().getUser().isNeedApprove()) {
                    startActivity(new Intent(NewDeviceLoginActivity.this, FundApprovalActivity.class));
                } else {
                    startActivity(new Intent(NewDeviceLoginActivity.this, MainMActivity.class));

                    StartActivity.contentt1 = "";
                    StartActivity.contentt = "";
                    finish();
                }
                return;
            } else if (UserBean.getUserBean().getUser().getUserType() == 0) {
                if (!UserBean.getUserBean().getUser().isGesture()) {
                    Map<Object, Object> parameters = new HashMap<>();
                    parameters.put("key", "SHOW_GESTURE_TIPS");
                    parameters.put("value", "true");
                    WebHelper.post(tagList, this, this, parameters, WebSite.getGetUserConfig(UserBean.getUserBean().getSessionToken()), USER_CONFIG_TAG);
                } else {
                    startActivity(new Intent(NewDeviceLoginActivity.this, MainMActivity.class));

                    StartActivity.contentt1 = "";
                    StartActivity.contentt = "";
                    finish();
                }
                return;
            }
        } else if (USER_CONFIG_TAG.equals(tag)) {
            // An empty "value" in the config reply means gesture creation may be offered. Pending
            // transfer content (contentt1 first, then contentt) opens TransferInitiateActivity
            // instead; only when neither is set does CreateGestureActivity open.
            if ("".equals(object.opt("value"))) {
                if (!TextUtils.isEmpty(StartActivity.contentt1)) {
                    Intent intent = new Intent(NewDeviceLoginActivity.this, TransferInitiateActivity.class);
                    intent.putExtra("content1", getIntent().getStringExtra("content1"));
                    intent.putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu"));
                    startActivity(intent);
                    StartActivity.contentt1 = "";
                    CloseActivityHelper.closeActivity(getApplicationContext());
                } else if (!TextUtils.isEmpty(StartActivity.contentt)) {
                    Intent intent = new Intent(NewDeviceLoginActivity.this, TransferInitiateActivity.class);
                    intent.putExtra("content", getIntent().getStringExtra("content"));
                    intent.putExtra("typeYuyu", "typeYuyu");
                    startActivity(intent);
                    StartActivity.contentt = "";
                    finish();
                } else {
                    startActivity(new Intent(NewDeviceLoginActivity.this, CreateGestureActivity.class));
                }
            } else {
                // With a non-empty value the same transfer checks apply; otherwise the main screen
                // opens, flagged with isTwoFactorAuthTip when two-factor auth is on, after a
                // SHOW_TWO_FACTOR_AUTH_TIPS config post.
                if (!TextUtils.isEmpty(StartActivity.contentt1)) {
                    Intent intent = new Intent(NewDeviceLoginActivity.this, TransferInitiateActivity.class);
                    intent.putExtra("content1", getIntent().getStringExtra("content1"));
                    intent.putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu"));
                    startActivity(intent);
                    StartActivity.contentt1 = "";
                    CloseActivityHelper.closeActivity(getApplicationContext());
                } else if (!TextUtils.isEmpty(StartActivity.contentt)) {
                    Intent intent = new Intent(NewDeviceLoginActivity.this, TransferInitiateActivity.class);
                    intent.putExtra("content", getIntent().getStringExtra("content"));
                    intent.putExtra("typeYuyu", "typeYuyu");
                    startActivity(intent);
                    StartActivity.contentt = "";
                    CloseActivityHelper.closeActivity(getApplicationContext());
                } else {
                    if (!UserBean.getUserBean().getUser().isTwoFactorAuthStatus()) {
                        startActivity(new Intent(NewDeviceLoginActivity.this, MainMActivity.class));

                        finish();
                    } else {
                        startActivity(new Intent(NewDeviceLoginActivity.this, MainMActivity.class).putExtra("isTwoFactorAuthTip", true));
                        Map<Object, Object> parameters = new HashMap<>();
                        parameters.put("key", "SHOW_TWO_FACTOR_AUTH_TIPS");
                        parameters.put("value", "true");
                        WebHelper.post(tagList, this, this, parameters, WebSite.getGetUserConfig(UserBean.getUserBean().getSessionToken()), USER_CONFIG_TAG1);
                        CloseActivityHelper.closeActivity(getApplicationContext());
                    }
                }
            }
            // Every path through the USER_CONFIG_TAG branch ends here, so the screen closes even
            // after CreateGestureActivity is started.
            finish();
            return;
        } else if (LOGOUT_TAG.equals(tag)) {
            // On logout success, the "user", "isShowAssets" and "headPortraitGesture" preferences
            // are cleared and committed. ClearCookieBean is posted and the cached UserBean is
            // nulled before EntryActivity opens.
            ed.clear();
            ed.commit();
            edit.clear();
            edit.commit();
            headPortraitGestureEdit.clear();
            headPortraitGestureEdit.commit();
            EventBus.getDefault().post(new ClearCookieBean());
            UserBean.getUserBean().setUserBeanNull();
            startActivity(new Intent(this, EntryActivity.class));
            finish();
        }
    }

    /**
     * Failures for every tag are ignored in this class; no error label or countdown state changes.
     */
    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }

    /**
     * Countdown for the phone button. For example, at 240 it shows 240, disables the button, sets
     * countDown to 239 and schedules the next tick one second later. When a tick finds 0, it shows
     * the resend text, re-enables the button, resets countDown to 240 and stops scheduling.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (countDown > 0) {
                getVerifyCode.setText(String.format(getResources().getString(R.string.count_down_string), String.valueOf(countDown)));
                getVerifyCode.setBackgroundResource(R.drawable.verify_code_sharp);
                getVerifyCode.setEnabled(false);
                countDown--;
                mHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                getVerifyCode.setText(getString(R.string.register_re_send));
                getVerifyCode.setBackgroundResource(R.drawable.verify_enable_shape);
                getVerifyCode.setEnabled(true);
                countDown = MAX_TIME;
                mHandler.removeMessages(0);
            }
        }
    };

    /**
     * Same countdown for the email button getVerifyCode1, driven by the same countDown field.
     */
    Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (countDown > 0) {
                getVerifyCode1.setText(String.format(getResources().getString(R.string.count_down_string), String.valueOf(countDown)));
                getVerifyCode1.setBackgroundResource(R.drawable.verify_code_sharp);
                getVerifyCode1.setEnabled(false);
                countDown--;
                mHandler1.sendEmptyMessageDelayed(0, 1000);
            } else {
                getVerifyCode1.setText(getString(R.string.register_re_send));
                getVerifyCode1.setBackgroundResource(R.drawable.verify_enable_shape);
                getVerifyCode1.setEnabled(true);
                countDown = MAX_TIME;
                mHandler1.removeMessages(0);
            }
        }
    };

    /**
     * Drops pending phone countdown ticks and resets countDown to 240 when the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeMessages(0);
        }
        countDown = MAX_TIME;
    }
}
