package com.ixvovex.goldgoldgold.start.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.ErrorNoticeHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 完善信息 (last step of a personal registration)
 *
 * Gets the verified account from the registration screens: "areaCode" with "userPhone" or
 * "userPhoneOrMail" (a phone, or an e-mail without area code), the checked code as
 * "registrationCode", and "shareCode"/"inviteName" of an invitation. The user picks a nickname
 * and the login password; WebSite.register creates the account. A reply with a session logs the
 * user in (saved and routed as the password login does) and marks the fresh registration for
 * MainMActivity; a reply without one leads to the password login.
 */
public class CompleteInfoActivity extends NewBaseActivity implements HttpRequestListener {

    /**
     * True after a registration has logged the user in; MainMActivity then shows the login
     * verification offer once and clears it.
     */
    public static boolean isRegisterF = false;

    private static final String REGISTER_TAG = "register_tag";

    private TextView tv_account;
    private TextView tv_invite;
    private EditText et_name;
    private EditText et_password;
    private EditText et_password_again;
    private TextView tv_error;
    private String areaCode;
    private String account;
    private String registrationCode;
    private String shareCode;
    private String inviteName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_complete_info, 0, "",
                getString(R.string.parta_complete_info_title), "", 0));
        StatusbarUtils.enableTranslucentStatusbar1(this);
    }

    @Override
    protected void getData() {
        Intent intent = getIntent();
        // A non-empty "userPhoneOrMail" wins over "userPhone". The account is never null
        // afterwards, so isPhone can call contains on it.
        account = intent.getStringExtra("userPhoneOrMail");
        if (TextUtils.isEmpty(account)) {
            account = intent.getStringExtra("userPhone") == null ? "" : intent.getStringExtra("userPhone");
        }
        areaCode = intent.getStringExtra("areaCode") == null ? "" : intent.getStringExtra("areaCode");
        registrationCode = intent.getStringExtra("registrationCode") == null ? "" : intent.getStringExtra("registrationCode");
        shareCode = intent.getStringExtra("shareCode") == null ? "" : intent.getStringExtra("shareCode");
        inviteName = intent.getStringExtra("inviteName") == null ? "" : intent.getStringExtra("inviteName");
    }

    /**
     * An account with "@" is an e-mail address; anything else is a phone number.
     */
    private boolean isPhone() {
        // An empty account also counts as a phone.
        return !account.contains("@");
    }

    @Override
    protected void initPageView() {
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_invite = (TextView) findViewById(R.id.tv_invite);
        et_name = (EditText) findViewById(R.id.et_name);
        et_password = (EditText) findViewById(R.id.et_password);
        et_password_again = (EditText) findViewById(R.id.et_password_again);
        tv_error = (TextView) findViewById(R.id.tv_error);
        if (isPhone()) {
            tv_account.setText(getString(R.string.phone_num_text1) + areaCode + " " + account);
        } else {
            tv_account.setText(getString(R.string.email_new) + account);
        }
        if (TextUtils.isEmpty(inviteName)) {
            tv_invite.setVisibility(View.GONE);
        } else {
            tv_invite.setVisibility(View.VISIBLE);
            tv_invite.setText(String.format(getString(R.string.parta_inviter), inviteName));
        }
    }

    /**
     * 注册: checks the form and creates the account.
     */
    public void onRegister(View view) {
        // The old message is hidden first, so only the check that fails now shows one.
        tv_error.setVisibility(View.GONE);
        String name = et_name.getText().toString().trim();
        // The password is not trimmed, unlike the name, so leading and trailing spaces are part of
        // it.
        String password = et_password.getText().toString();
        if (ErrorNoticeHelper.nameError(this, name)) {
            return;
        }
        // The order matters: emptiness first, then the length rule, then the second entry. A
        // mismatch is only reported for a password that already passed the other checks.
        if (newPasswordError(this, tv_error, password, et_password_again.getText().toString())) {
            return;
        }
        Map<Object, Object> params = new HashMap<>();
        // Only a phone account sends an area code; an e-mail account sends none.
        if (isPhone()) {
            params.put("areaCode", areaCode);
        }
        params.put("userPhoneOrMail", account);
        params.put("registrationCode", registrationCode);
        params.put("name", name);
        params.put("userPassword", password);
        // An empty share code is never sent, so an uninvited registration carries no "shareCode"
        // key.
        if (!TextUtils.isEmpty(shareCode)) {
            params.put("shareCode", shareCode);
        }
        LoginActivity.putDevice(this, params);
        WebHelper.post(tagList, this, this, params, WebSite.register, REGISTER_TAG);
    }

    /**
     * The new login password's checks of the sign-up and recovery forms: an empty one or a second
     * entry that differs shows under the fields in tv_error, the length rule its own notice
     * (ErrorNoticeHelper.passWordError). True when one failed.
     */
    static boolean newPasswordError(Activity activity, TextView tv_error, String password, String again) {
        if (TextUtils.isEmpty(password)) {
            tv_error.setText(activity.getString(R.string.login_psw_not_empty_string));
            tv_error.setVisibility(View.VISIBLE);
            return true;
        }
        if (ErrorNoticeHelper.passWordError(activity, password)) {
            return true;
        }
        if (!password.equals(again)) {
            tv_error.setText(activity.getString(R.string.parta_password_mismatch));
            tv_error.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> params, String tag) {
        // Any other tag or retCode leaves the form as it is, so the user can try again.
        if (REGISTER_TAG.equals(tag) && "00000".equals(response.optString("retCode"))) {
            // Both the session token and the user object are needed to log in here. With either
            // one missing, the user goes to the password login.
            if (!TextUtils.isEmpty(response.optString("sessionToken")) && response.optJSONObject("user") != null) {
                UserBean bean = new Gson().fromJson(response.toString(), UserBean.class);
                UserBean.setUserBean(bean);
                // Same account type codes as ForgetGestureLogin: "1" for a phone, "2" for an
                // e-mail.
                LoginActivity.type = isPhone() ? "1" : "2";
                LoginActivity.saveUser(this, bean, isPhone());
                // Set before goOn, so the flag is already true when MainMActivity opens.
                isRegisterF = true;
                LoginActivity.goOn(this, this);
            } else {
                // The account exists but the reply opened no session: log in with the new password.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }
}
