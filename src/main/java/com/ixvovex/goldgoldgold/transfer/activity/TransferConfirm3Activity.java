/*
 * Runs the last confirmation step of an exchange. The user enters a six-digit SMS pin and a
 * payment password, and the two are posted together with the exchange id to a confirm endpoint.
 * getData reads the exchange id and type from the launching intent before initPageView wires up
 * the inputs. Submission is triggered by whichever input is completed last, coordinated through
 * the shared isFinish flag. WebHelper calls back into httpRequestSuccess with a tag that selects
 * the handling, a Handler drives the resend countdown, and how the flow closes depends on the
 * "content" and "content1" intent extras.
 */
package com.ixvovex.goldgoldgold.transfer.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.CloseTranBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.SuccessDialog;
import com.ixvovex.goldgoldgold.dialog.TransCompleteMultiDialog;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.StringUtils;
import com.ixvovex.goldgoldgold.user.activity.securitysetting.UpdatePayPassActivity;
import com.ixvovex.goldgoldgold.widget.VerificationCodeView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Serves as its own click listener, HTTP result listener and TransCompleteMultiDialog cancel-all
 * listener, so the same instance is handed to WebHelper and receives all of these callbacks.
 */
public class TransferConfirm3Activity extends NewBaseActivity implements OnClickListener, HttpRequestListener, TransCompleteMultiDialog.CancelAllListener {

    private static final String ALL_REPAY = "all_repay_tag";
    private String exchangeId;
    private TextView noteText;
    private LinearLayout codeVerificationLl;
    private VerificationCodeView pwdInputView;
    private RelativeLayout layout;
    private EditText verifyCode;
    private TextView getVerifyCode;
    private TextView tv_forget_pass;
    private ImageView iv_close;
    private LinearLayout ll;
    private TextView transferConfirmBtn;

    private static final String VERIFY_PAY_CODE_TAG = "verify_pay_code_tag";
    private static final String CONFIRM_EXCHANGE_TAG = "confirm_exchange_tag";
    private String VERIFY_BUY_PAY_CODE_TAG = "verify_buy_pay_code_tag";
    private String VERIFY_BUY_PAY_CODE_TAG1 = "verify_buy_pay_code1_tag";
    /**
     * Request tags passed to WebHelper.post and matched again in httpRequestSuccess; the two
     * confirm tags keep the "gr" path apart from the other one.
     */
    private static final String GET_RESEND_TRANSFER_PIN_TAG = "get_resend_transfer_pin_tag";
    private static final String GET_CHAIN_CFF_TAG = "get_exchangeGR2GPCCfm_tag";
    private static final String GET_CHAIN_CFM_TAG = "get_exchangeGPC2GRCfm_tag";

    private long mExitTime;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_transfer3_confirm, 0, "", getString(R.string.confirm_payment), "", 0));
        // A non-null saved state means Android is recreating this screen rather than the flow
        // launching it. Instead of restoring, the screen finishes, restarts the task at a fresh
        // StartActivity and ends the process with System.exit(0).
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            ComponentName cn = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(cn);
            startActivity(mainIntent);
            System.exit(0);
        }
    }

    @Override
    protected void getData() {
        Intent intent = getIntent();
        // exchangeId goes into every request sent from this screen; type picks the confirm call:
        // "gr" or any other value, null included.
        exchangeId = intent.getStringExtra("exchangeId");
        type = intent.getStringExtra("type");
    }

    @Override
    protected void initPageView() {

        // Registered here and unregistered in onDestroy, so a posted CloseTranBean can finish this
        // screen only while it is alive.
        EventBus.getDefault().register(this);
        noteText = (TextView) findViewById(R.id.note_text);
        // User type 10 gets a different lead-in string; both variants append the approved phone
        // passed through StringUtils.encryptionString.
        if (UserBean.getUserBean().getUser().getUserType() == 10)
        {
            noteText.setText(getString(R.string.phome_code_to1) + " " + StringUtils.encryptionString(UserBean.getUserBean().getUser().getApprovePhone()));
        } else {
            noteText.setText(getString(R.string.code_send) + " " + StringUtils.encryptionString(UserBean.getUserBean().getUser().getApprovePhone()));
        }

        codeVerificationLl = (LinearLayout) findViewById(R.id.codeVerification_ll);
        pwdInputView = (VerificationCodeView) findViewById(R.id.pwd_input_view);
        layout = (RelativeLayout) findViewById(R.id.layout);
        verifyCode = (EditText) findViewById(R.id.verifyCode);
        getVerifyCode = (TextView) findViewById(R.id.getVerifyCode);
        tv_forget_pass = (TextView) findViewById(R.id.tv_forget_pass);
        title = (TextView) findViewById(R.id.title);
        ll = (LinearLayout) findViewById(R.id.ll);


        getVerifyCode.setOnClickListener(this);
        codeVerificationLl.setVisibility(View.VISIBLE);

        iv_close = (ImageView) findViewById(R.id.iv_close);
        // Focus goes to the pin field first, and its container gets the focused background
        // directly, because the focus listener is attached afterwards and does not see this
        // initial focus.
        verifyCode.setFocusable(true);
        verifyCode.setFocusableInTouchMode(true);
        verifyCode.requestFocus();
        layout.setBackgroundResource(R.drawable.input_on_force_shape);

        verifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    layout.setBackgroundResource(R.drawable.input_on_force_shape);
                } else {
                    layout.setBackgroundResource(R.drawable.input_layout_shape);

                }

            }
        });
        tv_forget_pass.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TransferConfirm3Activity.this, UpdatePayPassActivity.class));
            }
        });
        // Fires when the password view is full. It sets isFinish so the pin watcher knows the
        // password is ready, and submits at once if the pin already has six characters. For
        // example, if the pin is typed first, the last password digit sends the request from here.
        pwdInputView.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                isFinish = true;
                // "gr" selects getHttpEx and the GET_CHAIN_CFF_TAG result branch; any other type,
                // null included, goes through getHttpEx1.
                if ("gr".equals(getIntent().getStringExtra("type"))) {
                    if (verifyCode.getText().toString().length() == 6) {
                        getHttpEx(pwdInputView.getEditContent());
                    }
                } else {
                    if (verifyCode.getText().toString().length() == 6) {
                        getHttpEx1(pwdInputView.getEditContent());
                    }
                }
            }

            @Override
            public void deleteContent(boolean isDelete) {

            }
        });

        verifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The other half of the handshake: once the password is complete, the pin reaching
                // exactly six characters sends the request from here. Any other length sends
                // nothing.
                if (verifyCode.getText().toString().length() == 6) {
                    if (isFinish) {
                        if ("gr".equals(getIntent().getStringExtra("type"))) {
                            getHttpEx(pwdInputView.getEditContent());
                        } else {
                            getHttpEx1(pwdInputView.getEditContent());
                        }
                    }
                }

            }
        });
        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds the body from the views themselves: exchangeId, the password read from pwdInputView
     * and the pin read from the field. The response comes back to httpRequestSuccess under
     * GET_CHAIN_CFF_TAG.
     */
    private void getHttpEx(String verifyCode) {
        Map<Object, Object> data = new HashMap<Object, Object>();
        data.put("exchangeId", exchangeId);
        data.put("payPwd", pwdInputView.getEditContent());
        data.put("pin", this.verifyCode.getText().toString());
        WebHelper.post(tagList, this, this, data, WebSite.exchangeGR2GPCCfm(UserBean.getUserBean().getSessionToken()), GET_CHAIN_CFF_TAG);

    }

    /**
     * Same body and same exchangeGR2GPCCfm URL as getHttpEx; only the tag differs, so the result
     * lands in the GET_CHAIN_CFM_TAG branch.
     */
    private void getHttpEx1(String verifyCode) {
        Map<Object, Object> data = new HashMap<Object, Object>();
        data.put("exchangeId", exchangeId);
        data.put("payPwd", pwdInputView.getEditContent());
        data.put("pin", this.verifyCode.getText().toString());
        String totken = UserBean.getUserBean().getSessionToken();
        WebHelper.post(tagList, this, this, data, WebSite.exchangeGR2GPCCfm(UserBean.getUserBean().getSessionToken()), GET_CHAIN_CFM_TAG);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Asks the server to resend the pin for this exchange; the countdown only starts once
            // this request succeeds, in httpRequestSuccess.
            case R.id.getVerifyCode: {
                HashMap<Object, Object> mapP = new HashMap<Object, Object>();
                mapP.put("exchangeId", exchangeId);
                WebHelper.post(tagList, this, this, mapP, WebSite.resendPin(UserBean.getUserBean().getSessionToken()), GET_RESEND_TRANSFER_PIN_TAG);
            }
            break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(CloseTranBean closeTranBean) {
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view consumed reach here; a press on empty space hides the soft
        // keyboard of whatever view holds focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Length of the resend lock, counted in handler ticks of one second each.
     */
    int MAX_TIME = 240;
    int countDown = MAX_TIME;

    /**
     * Each message shows the remaining count, disables the button, decrements and schedules the
     * next message a second later. Starting from 240 it shows 240, 239 … 1. The message after the
     * one showing 1 finds countDown at 0, so it restores the resend text, re-enables the button
     * and resets countDown to 240 for the next round. The lock therefore lasts about 240 seconds.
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
                // Drops any queued tick so the finished countdown stops.
                mHandler.removeMessages(0);
            }
        }
    };
    private boolean isBack = true;
    /**
     * Set once the password view reports complete, and reset after a confirmed exchange so the
     * cleared inputs cannot resubmit.
     */
    private boolean isFinish = false;

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> data, String tag) {
        // A successful resend starts the countdown and returns focus to the pin field for the new
        // code.
        if (tag == GET_RESEND_TRANSFER_PIN_TAG) {
            mHandler.sendEmptyMessage(0);
            verifyCode.setFocusable(true);
            verifyCode.setFocusableInTouchMode(true);
            verifyCode.requestFocus();
        } else if (GET_CHAIN_CFF_TAG.equals(tag)) {
            // Only retCode "00000" counts as confirmed. In that case the input area is hidden, the
            // password cleared and isFinish reset before SuccessDialog is shown; any other code
            // leaves the inputs untouched.
            if ("00000".equals(response.optString("retCode"))) {
                ll.setVisibility(View.GONE);
                pwdInputView.clearEditText();
                isFinish = false;
                SuccessDialog s = new SuccessDialog(this);
                s.show();
            }

        } else if (GET_CHAIN_CFM_TAG.equals(tag)) {
            // Handled exactly like the "gr" confirmation.
            if ("00000".equals(response.optString("retCode"))) {
                ll.setVisibility(View.GONE);
                pwdInputView.clearEditText();
                isFinish = false;
                SuccessDialog s = new SuccessDialog(this);
                s.show();
            }
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }

    private String trimZero(String s) {
        return s.indexOf(".") > 0 ?
                s.replaceAll("0+?$", "")//去掉多余的0
                        .replaceAll("[.]$", "") : s;//如最后一位是.则去掉
    }

    /**
     * Called through the cancel-all callback; how the flow ends depends on the extras. With
     * neither "content" nor "content1", it calls closeActivity, finishes any
     * TransferInitiateActivity still listed in CloseActivityHelper.activityList and opens
     * MainMActivity.
     */
    @Override
    public void cancelAll() {
        if (!getIntent().hasExtra("content")&&!getIntent().hasExtra("content1")) {

            CloseActivityHelper.closeActivity(getApplicationContext());
            for (Activity activity : CloseActivityHelper.activityList) {
                if (activity.getClass().getName().contains("TransferInitiateActivity")) {
                    activity.finish();
                }
            }
            startActivity(new Intent(this, MainMActivity.class));
        } else {
            // With "content", it starts the explicitly named activity in another package with
            // data_return "orderSuccess". It then closes this flow the same way as the plain case,
            // but does not open MainMActivity.
            if(getIntent().hasExtra("content")){
                Intent intent =new Intent();
                intent.setComponent(new ComponentName("com.yuyutech.hdm", "com.yuyutech.hdm.activity.GoldPayActivity"));
                intent.putExtra("data_return", "orderSuccess");
                startActivity(intent);
                CloseActivityHelper.closeActivity(getApplicationContext());
                for (Activity activity : CloseActivityHelper.activityList) {
                    if (activity.getClass().getName().contains("TransferInitiateActivity")) {
                        activity.finish();
                    }
                }

            } else {
                // With only "content1", every tracked activity is finished, not just
                // TransferInitiateActivity, before closeActivity1 runs.
                for(Activity activity :CloseActivityHelper.activityList){
                    activity.finish();
                }
                CloseActivityHelper.closeActivity1(getApplicationContext());
            }

        }
    }

    /**
     * Back follows cancelAll with two differences: the plain case only finishes this screen, and
     * the "content1" case calls closeActivity and finishes only TransferInitiateActivity
     * instances. Every branch returns true except when isBack is false, where the method returns
     * false without finishing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!getIntent().hasExtra("content") && !getIntent().hasExtra("content1")) {
                if (isBack) {
                    finish();

                } else {
                    return false;
                }
            } else {
                if (getIntent().hasExtra("content")) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.yuyutech.hdm", "com.yuyutech.hdm.activity.GoldPayActivity"));
                    intent.putExtra("data_return", "orderSuccess");
                    startActivity(intent);
                    CloseActivityHelper.closeActivity(getApplicationContext());
                    for (Activity activity : CloseActivityHelper.activityList) {
                        if (activity.getClass().getName().contains("TransferInitiateActivity")) {
                            activity.finish();
                        }
                    }

                } else {
                    CloseActivityHelper.closeActivity(getApplicationContext());
                    for (Activity activity : CloseActivityHelper.activityList) {
                        if (activity.getClass().getName().contains("TransferInitiateActivity")) {
                            activity.finish();
                        }
                    }
                }

            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
