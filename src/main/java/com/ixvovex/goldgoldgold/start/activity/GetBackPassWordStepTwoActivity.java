package com.ixvovex.goldgoldgold.start.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 找回密码第二步
 *
 * Gets from GetBackPassWordStepOneActivity the account whose code was checked: "areaCode" with
 * "userPhone" (a phone number, or an e-mail address without area code) and the checked
 * "verificationCode". The user sets the new login password twice; WebSite.forgetPassword replaces
 * the old one, and the password login opens again with the recovery screens closed.
 */
public class GetBackPassWordStepTwoActivity extends NewBaseActivity implements HttpRequestListener {

    private static final String FORGET_PASSWORD_TAG = "forget_password_tag";

    private EditText et_password;
    private EditText et_password_again;
    private TextView tv_error;
    private String areaCode;
    private String account;
    private String verificationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Missing extras become "", so an absent area code is read as an e-mail account below, and
        // no null value reaches the request.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_get_back_pass_word_step_two, 0, "",
                getString(R.string.forget_pwd_text1), "", 0));
        StatusbarUtils.enableTranslucentStatusbar1(this);
    }

    @Override
    protected void getData() {
        Intent intent = getIntent();
        areaCode = intent.getStringExtra("areaCode") == null ? "" : intent.getStringExtra("areaCode");
        account = intent.getStringExtra("userPhone") == null ? "" : intent.getStringExtra("userPhone");
        verificationCode = intent.getStringExtra("verificationCode") == null ? "" : intent.getStringExtra("verificationCode");
    }

    @Override
    protected void initPageView() {
        TextView tv_account = (TextView) findViewById(R.id.tv_account);
        et_password = (EditText) findViewById(R.id.et_password);
        et_password_again = (EditText) findViewById(R.id.et_password_again);
        tv_error = (TextView) findViewById(R.id.tv_error);
        // Step one sends the area code only for a phone number.
        if (TextUtils.isEmpty(areaCode)) {
            tv_account.setText(getString(R.string.email_new) + account);
        } else {
            tv_account.setText(getString(R.string.phone_num_text1) + areaCode + " " + account);
        }
    }

    /**
     * 确定: checks the new password and sends it with the checked code.
     */
    public void onConfirm(View view) {
        // Hide the error left from the last attempt before the fields are checked again.
        tv_error.setVisibility(View.GONE);
        String password = et_password.getText().toString();
        // tv_error is handed to the check so it can show its own message; when it reports a
        // problem, nothing is sent.
        if (CompleteInfoActivity.newPasswordError(this, tv_error, password, et_password_again.getText().toString())) {
            return;
        }
        Map<Object, Object> params = new HashMap<>();
        // An e-mail account sends no area code; only a phone account carries one.
        if (!TextUtils.isEmpty(areaCode)) {
            params.put("areaCode", areaCode);
        }
        params.put("userPhoneOrMail", account);
        params.put("verificationCode", verificationCode);
        params.put("newUserPassword", password);
        WebHelper.post(tagList, this, this, params, WebSite.forgetPassword, FORGET_PASSWORD_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> params, String tag) {
        // Only a 00000 reply to this request moves on; any other reply leaves the user here to try
        // again.
        if (FORGET_PASSWORD_TAG.equals(tag) && "00000".equals(response.optString("retCode"))) {
            // Back to the password login; the recovery screens above it close.
            startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }
}
