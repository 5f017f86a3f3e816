package com.ixvovex.goldgoldgold.start.activity;

import android.content.Intent;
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
import com.ixvovex.goldgoldgold.tools.TextLengthUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 完善企业信息 (last step of a company registration)
 *
 * Gets the verified account from the registration screens (RegisterYzActivity, Register2Activity,
 * EnterpriseRegisterFragment): "areaCode" with "userPhone" or "userPhoneOrMail" (a phone, or an
 * e-mail without area code), the checked code as "registrationCode", and "shareCode"/"inviteName"
 * of an invitation. The user enters the company name and the login password;
 * WebSite.register4Enterprise creates the company account. A reply with a session logs the user
 * in (saved and routed as the password login does, so an account that still needs its fund
 * approval phone goes on to FundApprovalActivity); a reply without one leads to the password
 * login.
 */
public class ImprovingEnterpriseInfoActivity extends NewBaseActivity implements HttpRequestListener {

    private static final String REGISTER_ENTERPRISE_TAG = "register_enterprise_tag";

    private TextView tv_account;
    private TextView tv_invite;
    private EditText et_company_name;
    private EditText et_password;
    private EditText et_password_again;
    private TextView tv_error;
    private String areaCode;
    private String account;
    private String registrationCode;
    private String shareCode;
    private String inviteName;

    /**
     * 去掉字符串首尾的空格: returns null or "" unchanged; otherwise trims until no space is left at
     * either end, keeping the inner spaces ("  a b  " becomes "a b"). The name screens and the
     * identity forms send names through it.
     */
    public static String saveStrInnerSpace(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        String newStr = str.trim();
        while (newStr.startsWith(" ")) {
            newStr = newStr.substring(1).trim();
        }
        while (newStr.endsWith(" ")) {
            newStr = newStr.substring(0, newStr.length() - 1).trim();
        }
        return newStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_improving_enterprise_info, 0, "",
                getString(R.string.partu1_improving_title), "", 0));
        StatusbarUtils.enableTranslucentStatusbar1(this);
    }

    @Override
    protected void getData() {
        Intent intent = getIntent();
        // "userPhoneOrMail" wins; "userPhone" is read only when the first is null or empty. With
        // neither, account is "", so it is never null and isPhone() can call contains() on it.
        account = intent.getStringExtra("userPhoneOrMail");
        if (TextUtils.isEmpty(account)) {
            account = intent.getStringExtra("userPhone") == null ? "" : intent.getStringExtra("userPhone");
        }
        // Absent extras become "" so the checks and request fields below never see null.
        areaCode = intent.getStringExtra("areaCode") == null ? "" : intent.getStringExtra("areaCode");
        registrationCode = intent.getStringExtra("registrationCode") == null ? "" : intent.getStringExtra("registrationCode");
        shareCode = intent.getStringExtra("shareCode") == null ? "" : intent.getStringExtra("shareCode");
        inviteName = intent.getStringExtra("inviteName") == null ? "" : intent.getStringExtra("inviteName");
    }

    /**
     * An account with "@" is an e-mail address; anything else is a phone number.
     */
    private boolean isPhone() {
        // An empty account has no "@" and so counts as a phone.
        return !account.contains("@");
    }

    @Override
    protected void initPageView() {
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_invite = (TextView) findViewById(R.id.tv_invite);
        et_company_name = (EditText) findViewById(R.id.et_company_name);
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
        // One watcher serves all three fields; editing any of them hides the single error line.
        TextWatcher errorHider = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_error.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        et_company_name.addTextChangedListener(errorHider);
        et_password.addTextChangedListener(errorHider);
        et_password_again.addTextChangedListener(errorHider);
    }

    private void showError(String text) {
        tv_error.setText(text);
        tv_error.setVisibility(View.VISIBLE);
    }

    /**
     * 注册: checks the form (the company name as SetNameActivity checks it for company users) and
     * creates the company account.
     */
    public void onRegister(View view) {
        tv_error.setVisibility(View.GONE);
        // The name is trimmed before it is checked, so a name of only spaces fails as empty rather
        // than as too short.
        String companyName = saveStrInnerSpace(et_company_name.getText().toString());
        String password = et_password.getText().toString();
        if (TextUtils.isEmpty(companyName)) {
            showError(getString(R.string.company_true_name));
            return;
        }
        // The length comes from TextLengthUtils.String_length, not String.length(); a name under 2
        // by that count is refused.
        if (TextLengthUtils.String_length(companyName) < 2) {
            showError(getString(R.string.name_limit1));
            return;
        }
        if (CompleteInfoActivity.newPasswordError(this, tv_error, password, et_password_again.getText().toString())) {
            return;
        }
        Map<Object, Object> params = new HashMap<>();
        // A phone account sends its area code even when it is "" because no "areaCode" extra came
        // in.
        if (isPhone()) {
            params.put("areaCode", areaCode);
        }
        params.put("userPhoneOrMail", account);
        params.put("registrationCode", registrationCode);
        params.put("companyName", companyName);
        params.put("userPassword", password);
        // shareCode goes out only for an invited registration.
        if (!TextUtils.isEmpty(shareCode)) {
            params.put("shareCode", shareCode);
        }
        // The same device fields as a password login, so the server can open a session from this
        // reply.
        LoginActivity.putDevice(this, params);
        WebHelper.post(tagList, this, this, params, WebSite.register4Enterprise, REGISTER_ENTERPRISE_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> params, String tag) {
        if (REGISTER_ENTERPRISE_TAG.equals(tag) && "00000".equals(response.optString("retCode"))) {
            // saveUser and goOn read the "user" object, so a session counts only when both the
            // token and that object are present.
            if (!TextUtils.isEmpty(response.optString("sessionToken")) && response.optJSONObject("user") != null) {
                UserBean bean = new Gson().fromJson(response.toString(), UserBean.class);
                UserBean.setUserBean(bean);
                // type follows the registered account so ServerResponseErrorCode keeps the phone
                // or the e-mail in "userPhoneNum" on later logins.
                LoginActivity.type = isPhone() ? "1" : "2";
                LoginActivity.saveUser(this, bean, isPhone());
                // CompleteInfoActivity.isRegisterF stays false: the login verification offer
                // after a registration is for personal accounts only.
                LoginActivity.goOn(this, this);
            } else {
                // The account exists but the reply opened no session: log in with the new password.
                startActivity(new Intent(this, LoginActivity.class));
                // The password login opens without clearing the stack, and only this screen
                // closes.
                finish();
            }
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }
}
