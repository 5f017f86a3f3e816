/*
 * Lets a user who forgot the unlock pattern prove who they are with the login password of the
 * remembered account, then hands over to drawing a new pattern. getData fills areaCode, account
 * and byPhone from the stored preferences, and initPageView and onConfirm both read them, so they
 * need getData to have run first. onConfirm posts the login with the device fields that
 * LoginActivity adds. httpRequestSuccess reuses LoginActivity.saveUser, then starts
 * CreateGestureActivity and closes this screen.
 */
package com.ixvovex.goldgoldgold.start.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.tools.StringUtils;
import com.ixvovex.goldgoldgold.user.activity.securitysetting.CreateGestureActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 忘记手势密码
 *
 * Opened from the gesture login. The user logs in to the remembered account (the phone or e-mail
 * of the last login, from "userPhoneNum") with the login password through WebSite.loginPassword,
 * and then draws a new unlock pattern on CreateGestureActivity (ForgetGestureLoginTag), which
 * goes on to the pay request ("content"/"content1") or the main screen.
 */
public class ForgetGestureLogin extends NewBaseActivity implements HttpRequestListener {

    /**
     * Marks the login request so httpRequestSuccess acts only on its reply.
     */
    private static final String LOGIN_PASSWORD_TAG = "login_password_tag";

    private TextView tv_account;
    private EditText et_password;
    private TextView tv_error;
    /**
     * areaCode is "" for an e-mail account; byPhone decides whether it is shown and sent.
     */
    private String areaCode;
    private String account;
    private boolean byPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_forget_gesture_login, 0, "",
                getString(R.string.parta_forget_gesture_title), "", 0));
        StatusbarUtils.enableTranslucentStatusbar1(this);
    }

    @Override
    protected void getData() {
        // A stored e-mail wins. saveUser writes either an e-mail or a phone into userPhoneNum and
        // blanks the other kind, so at most one of them is set after its logins.
        SharedPreferences phoneNum = getSharedPreferences("userPhoneNum", Context.MODE_PRIVATE);
        SharedPreferences user = getSharedPreferences("user", Context.MODE_PRIVATE);
        String email = phoneNum.getString("email", "");
        if (!TextUtils.isEmpty(email)) {
            byPhone = false;
            areaCode = "";
            account = email;
        } else {
            byPhone = true;
            areaCode = phoneNum.getString("areaCode", "");
            account = phoneNum.getString("userPhone", "");
            // If userPhoneNum has no number, the area code and number are both taken from the
            // "user" file, so the pair comes from one source. If both files are empty, account is
            // "" and byPhone stays true.
            if (TextUtils.isEmpty(account)) {
                areaCode = user.getString("areaCode", "");
                account = user.getString("userPhone", "");
            }
        }
    }

    @Override
    protected void initPageView() {
        tv_account = (TextView) findViewById(R.id.tv_account);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_error = (TextView) findViewById(R.id.tv_error);
        if (byPhone) {
            // The phone number is shown through StringUtils.encryptionString and the e-mail
            // through NewDeviceLoginActivity.settingemail; onConfirm still sends the raw account.
            tv_account.setText(getString(R.string.phone_num_text1) + areaCode + " " + StringUtils.encryptionString(account));
        } else {
            tv_account.setText(getString(R.string.email_new) + NewDeviceLoginActivity.settingemail(account));
        }
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit of the password hides the last error.
                tv_error.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 确认: logs in with the password.
     */
    public void onConfirm(View view) {
        // The password is not trimmed, so a password of only spaces passes this check and goes to
        // the server.
        if (TextUtils.isEmpty(et_password.getText().toString())) {
            tv_error.setText(getString(R.string.login_psw_not_empty_string));
            tv_error.setVisibility(View.VISIBLE);
            return;
        }
        Map<Object, Object> params = new HashMap<>();
        // The area code goes only with a phone account, as LoginActivity.onLogin sends it for the
        // phone tab.
        if (byPhone) {
            params.put("areaCode", areaCode);
        }
        params.put("userPhoneOrMail", account);
        params.put("userPassword", et_password.getText().toString());
        LoginActivity.putDevice(this, params);
        // ServerResponseErrorCode keeps the phone or the e-mail of a 00011/00016 reply by this.
        LoginActivity.type = byPhone ? "1" : "2";
        WebHelper.post(tagList, this, this, params, WebSite.loginPassword, LOGIN_PASSWORD_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> params, String tag) {
        // A reply with any other retCode or tag does nothing here.
        if (LOGIN_PASSWORD_TAG.equals(tag) && "00000".equals(response.optString("retCode"))) {
            UserBean bean = new Gson().fromJson(response.toString(), UserBean.class);
            UserBean.setUserBean(bean);
            // byPhone picks which account userPhoneNum keeps for the next gesture or password
            // login.
            LoginActivity.saveUser(this, bean, byPhone);
            Intent intent = new Intent(this, CreateGestureActivity.class);
            intent.putExtra("ForgetGestureLoginTag", "ForgetGestureLogin");
            // A pending pay request is forwarded together with its typeYuyu. "content" is checked
            // first, so if both extras are present only "content" goes on.
            if (getIntent().hasExtra("content")) {
                intent.putExtra("content", getIntent().getStringExtra("content"));
                intent.putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu"));
            } else if (getIntent().hasExtra("content1")) {
                intent.putExtra("content1", getIntent().getStringExtra("content1"));
                intent.putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu"));
            }
            startActivity(intent);
            // This screen closes so it is not left behind CreateGestureActivity.
            finish();
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }
}
