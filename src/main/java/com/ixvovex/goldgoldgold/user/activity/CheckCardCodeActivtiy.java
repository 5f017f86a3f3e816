/*
 * Verifies the user before a payment password change and, on success, opens
 * RechangePayCodeFirstActivity. Company users (user type 10) enter a two-factor code that
 * getVerify1 checks. Other users have a code sent by phone or email through getVerifyCode and
 * submit it through getVerify. The type field, "1" for phone and "2" for email, comes from which
 * contacts the account has and from the two tabs, and it sets the sendPhone flag of the send
 * request. Each request goes through WebHelper with a tag that httpRequestSuccess dispatches on,
 * mHandler drives the resend countdown, and a ForgetPassBean event on EventBus closes the screen.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.ForgetPassBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.setting.RechangePayCodeFirstActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.tools.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class CheckCardCodeActivtiy extends NewBaseActivity implements View.OnClickListener, HttpRequestListener {
    /**
     * Request tags: each post passes one, and httpRequestSuccess compares the returned remark with
     * them to tell which call answered.
     */
    private static final String GET_VERIFY_CODE_RESULT_TAG = "get_verify_code_result_tag";
    private static final String GET_PAY_VERIFY_CODE_TAG = "get_pay_verify_code_tag";
    private static final String GET_CHECKTOW_RESULT_TAG = "get_checkTow_factor_auth_result_tag";
    /**
     * MAX_TIME is the countdown length in seconds that countDown is restored to once it reaches
     * zero; countDown is the live value, decremented once per tick.
     */
    int MAX_TIME = 240;
    int countDown = 240;//发送间隔
    private TextView tv_phone, get_verify_code_tv;
    private EditText verify_code_et;
    private Button confirm_bt;

    private TextView tv_phone1;
    private TextView tv_error_verifCode;

    private String idNumber, idNumber1;

    private View v_phone;
    private LinearLayout ll_select;

    private TextView tv_email, tv_error_verifCode1;
    private LinearLayout ll_phone;
    private LinearLayout ll_email;
    private View v_email;
    /**
     * Static and overwritten by settingemail on every call, so it only ever holds the prefix of
     * the most recently masked address.
     */
    private static String emailPrefix;
    private String email;
    private LinearLayout ll_person;
    private EditText et_code;
    private LinearLayout ll_company;
    private TextView tv_zantie;
    private TextView tv_remrk;
    /**
     * Channel for the send request: "1" asks for the code by phone, "2" by email; set in
     * initPageView and by the ll_phone and ll_email tabs.
     */
    private String type = "1";

    /**
     * Each message shows the remaining seconds, disables the send button and reschedules itself
     * one second later, so a single sendEmptyMessage(0) runs the whole countdown. Starting from
     * 240 the label reads 240, 239 … 1 over 240 seconds; the next tick sees 0, turns the button
     * back into an enabled resend button and restores countDown to MAX_TIME. Callers stop it early
     * with removeMessages(0).
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (countDown > 0) {
                get_verify_code_tv.setText(String.format(getResources().getString(R.string.count_down_string), String.valueOf(countDown)));
                get_verify_code_tv.setBackgroundResource(R.drawable.verify_code_sharp);
                get_verify_code_tv.setEnabled(false);
                countDown--;
                mHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                get_verify_code_tv.setText(getString(R.string.register_re_send));
                get_verify_code_tv.setBackgroundResource(R.drawable.verify_enable_shape);
                get_verify_code_tv.setEnabled(true);
                countDown = MAX_TIME;
                mHandler.removeMessages(0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_check_card_code, 0, "", getString(R.string.change_payment_password), "", 0));
        StatusbarUtils.enableTranslucentStatusbar1(this);

        // A non-null savedInstanceState means the system is recreating this activity after
        // reclaiming it; instead of resuming here, the app schedules a fresh task rooted at
        // StartActivity, finishes this screen and ends the process.
        if (savedInstanceState != null) {//判断是否在异常回收后重启
            //有异常回收数据，进行重启
            Intent intent = new Intent(this, StartActivity.class);
            Intent restartIntent = Intent.makeRestartActivityTask(intent.getComponent());
            finish();
            startActivity(restartIntent);
            System.exit(0);//退出程序
        }
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // Registered here and unregistered in onDestroy so that onEvent can close this screen
        // while it exists.
        EventBus.getDefault().register(this);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        verify_code_et = (EditText) findViewById(R.id.verify_code_et);
        get_verify_code_tv = (TextView) findViewById(R.id.get_verify_code_tv);
        confirm_bt = (Button) findViewById(R.id.confirm_bt);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        tv_phone1 = (TextView) findViewById(R.id.tv_phone1);
        v_phone = (View) findViewById(R.id.v_phone);
        ll_select = (LinearLayout) findViewById(R.id.ll_select);
        tv_error_verifCode = findViewById(R.id.tv_error_verifCode);
        tv_error_verifCode1 = findViewById(R.id.tv_error_verifCode1);
        ll_email = (LinearLayout) findViewById(R.id.ll_email);
        tv_email = (TextView) findViewById(R.id.tv_email);
        v_email = (View) findViewById(R.id.v_email);
        ll_person = (LinearLayout) findViewById(R.id.ll_person);
        ll_company = (LinearLayout) findViewById(R.id.ll_company);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_zantie = (TextView) findViewById(R.id.tv_zantie);

        tv_remrk = findViewById(R.id.tv_remrk);
        // User type 10 sees the company panel with the two-factor field et_code; everyone else
        // sees the personal panel with verify_code_et and the send button.
        if (UserBean.getUserBean().getUser().getUserType() == 10) {
            ll_company.setVisibility(View.VISIBLE);
            ll_person.setVisibility(View.GONE);
        } else {
            ll_company.setVisibility(View.GONE);
            ll_person.setVisibility(View.VISIBLE);
        }

        // idNumber is the phone number passed through StringUtils.encryptionString, and it is what
        // tv_phone displays for the phone channel.
        idNumber = StringUtils.encryptionString(UserBean.getUserBean().getUser().getPhone());
        idNumber1 = StringUtils.encryptionString(UserBean.getUserBean().getUser().getApprovePhone());
        email = settingemail(UserBean.getUserBean().getUser().getUserEmail());
        // With both a phone and an email on the account, the tab bar is shown and phone is the
        // default. With only one, the bar is hidden and type is fixed to whichever exists, falling
        // back to email when the phone is empty.
        if (!TextUtils.isEmpty(UserBean.getUserBean().getUser().getPhone()) && !TextUtils.isEmpty(UserBean.getUserBean().getUser().getUserEmail())) {
            ll_select.setVisibility(View.VISIBLE);
            type = "1";
            tv_phone.setText(getString(R.string.phone_num_text1) + UserBean.getUserBean().getUser().getAreaCode() + " " + idNumber);
            tv_remrk.setText(getString(R.string.complete_verification));
        } else {
            ll_select.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(UserBean.getUserBean().getUser().getPhone())) {
                type = "1";
                tv_phone.setText(getString(R.string.phone_num_text1) + UserBean.getUserBean().getUser().getAreaCode() + " " + idNumber);
                tv_remrk.setText(getString(R.string.complete_verification));
            } else {
                type = "2";
                tv_phone.setText(getString(R.string.email_new) + email);
                tv_remrk.setText(getString(R.string.email_verification));
            }
        }
        get_verify_code_tv.setOnClickListener(this);
        confirm_bt.setOnClickListener(this);
        ll_phone.setOnClickListener(this);
        ll_email.setOnClickListener(this);
        tv_zantie.setOnClickListener(this);
        // Typing in either code field hides that field's error label, so an error from a failed
        // submit disappears as soon as the user edits.
        verify_code_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_error_verifCode.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_error_verifCode1.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    public static String settingemail(String email) {
        if (email != null && email.contains("@")) {
            int index = email.indexOf('@');
            if (index >= 4) {
                emailPrefix = email.substring(0, 4);
            } else {
                emailPrefix = email.substring(0, 2);
            }
            email = emailPrefix + "****" + email.substring(index);
        }
        return email;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_verify_code_tv: {
                getVerifyCode();
            }
            break;

            case R.id.confirm_bt: {
                // Company users submit only et_code to the two-factor check; others submit
                // verify_code_et. An empty trimmed field shows the empty-code error and sends no
                // request.
                if (UserBean.getUserBean().getUser().getUserType() == 10) {
                    if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
                        tv_error_verifCode1.setVisibility(View.VISIBLE);
                        tv_error_verifCode1.setText(getString(R.string.register_verify_empty_string));
                        return;
                    } else {
                        tv_error_verifCode1.setVisibility(View.GONE);
                        getVerify1();
                    }
                } else {
                    if (TextUtils.isEmpty(verify_code_et.getText().toString().trim())) {
                        tv_error_verifCode.setText(getString(R.string.register_verify_empty_string));
                        tv_error_verifCode.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        tv_error_verifCode.setVisibility(View.GONE);
                        getVerify();
                    }
                }
            }
            break;

            // Switching to phone highlights only this tab and clears both errors and the typed
            // code. It stops any running countdown and resets the send button, so a code can be
            // requested on the new channel at once.
            case R.id.ll_phone: {
                type = "1";
                getColor();
                tv_phone1.setTextColor(getResources().getColor(R.color.color_D6B177));
                v_phone.setVisibility(View.VISIBLE);
                tv_error_verifCode.setVisibility(View.GONE);
                tv_error_verifCode1.setVisibility(View.GONE);
                tv_phone.setText(getString(R.string.phone_num_text1) + UserBean.getUserBean().getUser().getAreaCode() + " " + idNumber);
                tv_remrk.setText(getString(R.string.complete_verification));
                if (mHandler != null) {
                    mHandler.removeMessages(0);//移除消息
                }
                verify_code_et.getText().clear();
                get_verify_code_tv.setText(getString(R.string.register_get_verify_code_text));
                get_verify_code_tv.setBackgroundResource(R.drawable.verify_enable_shape);
                get_verify_code_tv.setEnabled(true);
            }
            break;

            // Same reset as the phone tab, but for the email channel and with the masked address
            // shown.
            case R.id.ll_email: {
                type = "2";
                getColor();
                tv_email.setTextColor(getResources().getColor(R.color.color_D6B177));
                v_email.setVisibility(View.VISIBLE);
                tv_error_verifCode.setVisibility(View.GONE);
                tv_error_verifCode1.setVisibility(View.GONE);
                tv_phone.setText(getString(R.string.email_new) + email);
                tv_remrk.setText(getString(R.string.email_verification));
                if (mHandler != null) {
                    mHandler.removeMessages(0);//移除消息
                }
                verify_code_et.getText().clear();
                get_verify_code_tv.setText(getString(R.string.register_get_verify_code_text));
                get_verify_code_tv.setBackgroundResource(R.drawable.verify_enable_shape);
                get_verify_code_tv.setEnabled(true);
            }
            break;
            // Pastes the text of the first clipboard item into the two-factor field et_code; an
            // empty clipboard, or an item without text, leaves the field as it is.
            case R.id.tv_zantie://获取剪切板信息
                ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = manager.getPrimaryClip();
                if (clipData != null && clipData.getItemCount() > 0) {//判断剪切板数据是否存在
                    CharSequence clipText = clipData.getItemAt(0).getText();
                    if (clipText != null) {
                        String copyString = clipText.toString();
                        et_code.setText(copyString);
                    }
                }
                break;
        }
    }

    /**
     * Greys both tabs and hides both underlines; the caller then highlights the selected tab, so
     * exactly one stays marked.
     */
    private void getColor() {
        tv_phone1.setTextColor(getResources().getColor(R.color.color_999));
        v_phone.setVisibility(View.INVISIBLE);
        tv_email.setTextColor(getResources().getColor(R.color.color_999));
        v_email.setVisibility(View.INVISIBLE);
    }

    /**
     * Checks the typed code against the MODIFY_PAY_PWD purpose with the session token carried in
     * the URL; the answer arrives under GET_VERIFY_CODE_RESULT_TAG.
     */
    private void getVerify() {
        Map<Object, Object> params = new HashMap<>();
        params.put("purpose", "MODIFY_PAY_PWD");
        params.put("verificationCode", verify_code_et.getText().toString().trim());
        WebHelper.post(tagList, this, this, params,
                WebSite.testCode(UserBean.getUserBean().getSessionToken()), GET_VERIFY_CODE_RESULT_TAG);
    }

    /**
     * Sends the trimmed two-factor code as authCode; the answer arrives under
     * GET_CHECKTOW_RESULT_TAG.
     */
    private void getVerify1() {
        Map<Object, Object> params = new HashMap<>();
        params.put("authCode", et_code.getText().toString().trim());
        WebHelper.post(tagList, this, this, params,
                WebSite.checkTowFactorAuth(UserBean.getUserBean().getSessionToken()), GET_CHECKTOW_RESULT_TAG);
    }

    /**
     * Asks the server to send a MODIFY_PAY_PWD code, with sendPhone true for type "1" and false
     * otherwise. The countdown does not start here but only when the success callback for this tag
     * arrives.
     */
    public void getVerifyCode() {
        Map<Object, Object> params = new HashMap<>();
        params.put("purpose", "MODIFY_PAY_PWD");
        if ("1".equals(type)) {
            params.put("sendPhone", true);
        } else {
            params.put("sendPhone", false);
        }
        WebHelper.post(tagList, this, this, params,
                WebSite.getVerifyCode(UserBean.getUserBean().getSessionToken()), GET_PAY_VERIFY_CODE_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> params, String remark) {
        // Once a code has been sent, start the one-second countdown and move focus to the code
        // field so the user can type it straight away.
        if (GET_PAY_VERIFY_CODE_TAG.equals(remark)) {
            mHandler.sendEmptyMessage(0);
            verify_code_et.setFocusable(true);
            verify_code_et.setFocusableInTouchMode(true);
            verify_code_et.requestFocus();
        } else if (GET_VERIFY_CODE_RESULT_TAG.equals(remark)) {
            // Only retCode "00000" moves on. The verified code is forwarded together with the
            // checkToken and PATH extras that this screen was started with.
            if (jsonObject.optString("retCode").equals("00000")) {
                Intent intent = new Intent(this, RechangePayCodeFirstActivity.class);
                intent.putExtra("verificationCode", verify_code_et.getText().toString().trim());
                intent.putExtra("checkToken", getIntent().getStringExtra("checkToken"));
                intent.putExtra("PATH", getIntent().getStringExtra("PATH"));
                startActivity(intent);
            }
        } else if (GET_CHECKTOW_RESULT_TAG.equals(remark)) {
            // On the two-factor path the next screen receives the response's checkToken in the
            // verificationCode extra, in place of a typed code.
            if (jsonObject.optString("retCode").equals("00000")) {
                Intent intent = new Intent(this, RechangePayCodeFirstActivity.class);
                intent.putExtra("verificationCode", jsonObject.optString("checkToken"));
                intent.putExtra("checkToken", getIntent().getStringExtra("checkToken"));
                intent.putExtra("PATH", getIntent().getStringExtra("PATH"));
                startActivity(intent);
            }
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String remark) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any ForgetPassBean posted on the default EventBus finishes this screen.
     */
    @Subscribe
    public void onEvent(ForgetPassBean forgetPassBean) {
        finish();
    }
}
