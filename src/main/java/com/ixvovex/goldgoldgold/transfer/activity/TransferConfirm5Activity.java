/*
 * Confirms a pending transfer. The user enters a six-character PIN in verifyCode and a pay
 * password in pwdInputView, and the code posts both with the intent's transferId. A success reply
 * opens a completion dialog that cannot be cancelled, built from the intent extras. Each reply
 * returns through httpRequestSuccess, keyed by the tag it was posted with. A successful resend-PIN
 * request starts a Handler countdown that keeps the resend button disabled, and leaving after
 * success goes through cancelAll, which uses the activities recorded in CloseActivityHelper. A
 * CloseTranBean posted on EventBus also closes the screen.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.SuccessDialog;
import com.ixvovex.goldgoldgold.dialog.TransCompleteMulti1Dialog;
import com.ixvovex.goldgoldgold.dialog.TransCompleteMultiDialog;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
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
 * Acts as the click listener, the network callback for WebHelper.post and the close listener for
 * both transfer-complete dialog types, so every one of those callbacks lands here.
 */
public class TransferConfirm5Activity extends NewBaseActivity implements View.OnClickListener, HttpRequestListener, TransCompleteMultiDialog.CancelAllListener, TransCompleteMulti1Dialog.CancelAllListener {

    /**
     * Tags are handed to WebHelper.post and come back in httpRequestSuccess to tell replies apart.
     * The code posts with the resend, transfer-confirm and exchange-confirm tags, and
     * httpRequestSuccess also branches on GET_CHAIN_CFF_TAG.
     */
    private static final String ALL_REPAY = "all_repay_tag";
    private static final String VERIFY_PAY_CODE_TAG = "verify_pay_code_tag";
    private static final String GET_RESEND_TRANSFER_PIN_TAG = "get_resend_transfer_pin_tag";
    private String VERIFY_BUY_PAY_CODE_TAG = "verify_buy_pay_code_tag";
    private String VERIFY_BUY_PAY_CODE_TAG1 = "verify_buy_pay_code1_tag";
    private TextView getVerifyCode;
    private static final String GET_CHAIN_CFF_TAG = "get_exchangeGR2GPCCfm_tag";
    private static final String GET_CHAIN_CFM_TAG = "get_exchangeGPC2GRCfm_tag";
    private static final String CONFIRM_EXCHANGE_TAG = "confirm_exchange_tag";
    /**
     * Read from the launching intent in getData, like exchangeId.
     */
    private String type;
    private LinearLayout ll;
    /**
     * Sent as the "exchangeId" field by getHttpEx1.
     */
    private String exchangeId;
    private long mExitTime;
    private TextView noteText;
    private LinearLayout codeVerificationLl;
    private EditText verifyCode;
    private VerificationCodeView pwdInputView;
    private TextView transferConfirmBtn;
    /**
     * currency holds the "selectEgp" extra, and currencyUnit is resolved from MoneyBean wallets in
     * initPageView and appended to the amounts in the completion dialog.
     */
    private String currency;
    private String currencyUnit;

    /**
     * One countdown tick is posted every 1000 ms, so 240 ticks keep the resend button disabled for
     * about four minutes; countDown goes back to MAX_TIME when it reaches zero.
     */
    int MAX_TIME = 240;
    int countDown = MAX_TIME;

    /**
     * No code in this class sets it to false, so the back key finishes this screen whenever the
     * content extras are absent.
     */
    private boolean isBack = true;

    private RelativeLayout layout;
    private ImageView iv_close;
    /**
     * Set true once pwdInputView reports a full password. The PIN text watcher submits only when
     * this is true and the PIN has six characters, and an exchange success resets it to false.
     */
    private boolean isFinish = false;
    private TextView tv_forget_pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands the layout id and the confirm_payment title to the base class through getBundle;
        // its other arguments stay empty or zero.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_transfer3_confirm, 0, "", getString(R.string.confirm_payment), "", 0));
        // Recreated from saved state: restart the app from the start screen
        if (savedInstanceState != null) {
            // The order matters: this screen finishes first, then a new task rooted at
            // StartActivity is requested, and then System.exit(0) ends the current process.
            finish();
            Intent intent = Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent());
            startActivity(intent);
            System.exit(0);
        }
    }

    @Override
    protected void getData() {
        // Only these two extras are cached; transferId, address, amounts and names are read from
        // getIntent each time they are needed.
        exchangeId = getIntent().getStringExtra("exchangeId");
        type = getIntent().getStringExtra("type");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An Activity's onTouchEvent only gets touches that no view consumed, so a press on empty
        // space hides the soft keyboard from whichever view holds focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void initPageView() {
        // Registered here and unregistered in onDestroy; the two calls must stay paired so the
        // CloseTranBean subscriber does not outlive the screen.
        EventBus.getDefault().register(this);

        noteText = (TextView) findViewById(R.id.note_text);
        // Users of type 10 see the note with their approved phone number passed through
        // StringUtils.encryptionString; every other type sees the amount_big_text string.
        if (UserBean.getUserBean().getUser().getUserType() == 10) {
            noteText.setText(getString(R.string.phome_code_to1) + " " + StringUtils.encryptionString(UserBean.getUserBean().getUser().getApprovePhone()));
        } else {
            noteText.setText(getString(R.string.amount_big_text));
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

        // The PIN field gets focus when the screen opens, and its container is set to the focused
        // background by hand because the focus listener below only fires on later changes.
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

        tv_forget_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TransferConfirm5Activity.this, UpdatePayPassActivity.class));
            }
        });

        // Either field can trigger submission. If the password is finished first, isFinish is set
        // but the PIN length is 0, so nothing is sent; when the sixth PIN character arrives,
        // afterTextChanged sees length 6 with isFinish true and calls getHttpEx. If the PIN is
        // finished first, inputComplete sends at once.
        pwdInputView.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {

            @Override
            public void inputComplete() {
                isFinish = true;
                if (verifyCode.getText().toString().length() == 6) {
                    getHttpEx(pwdInputView.getEditContent());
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
                // Requiring isFinish keeps a six-character PIN from being sent before the password
                // view has reported completion.
                if (verifyCode.getText().toString().length() == 6 && isFinish) {
                    getHttpEx(pwdInputView.getEditContent());
                }
            }
        });

        // With an empty "selectEgp" the first wallet's unit is used; otherwise the last wallet
        // whose currency equals it wins. If nothing matches or the wallet list is empty,
        // currencyUnit stays null.
        currency = getIntent().getStringExtra("selectEgp");
        for (int i = 0; i < MoneyBean.getMoneyBean().getWallets1().size(); i++) {
            if (!TextUtils.isEmpty(currency)) {
                if (currency.equals(MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency())) {
                    currencyUnit = MoneyBean.getMoneyBean().getWallets1().get(i).getCurrencyUnit();
                }
            } else {
                currencyUnit = MoneyBean.getMoneyBean().getWallets1().get(0).getCurrencyUnit();
            }
        }

        // The close icon only finishes this screen, unlike cancelAll, which also closes other
        // recorded activities.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds the confirm request from transferId, the password in pwdInputView and the PIN text.
     * Address goes in only when the extra is non-empty and "selectEgp" is empty or exactly "VIP".
     * For example, "VIP" with address "abc" sends it, while any other value does not. The session
     * token goes into the URL, and the reply is tagged VERIFY_PAY_CODE_TAG.
     */
    private void getHttpEx(String payPwd) {
        Map<Object, Object> params = new HashMap<>();
        params.put("transferId", getIntent().getStringExtra("transferId"));
        params.put("userPayPwd", pwdInputView.getEditContent());
        params.put("pinCode", verifyCode.getText().toString());
        if (TextUtils.isEmpty(getIntent().getStringExtra("selectEgp"))) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("address"))) {
                params.put("address", getIntent().getStringExtra("address"));
            }
        } else {
            if ("VIP".equals(getIntent().getStringExtra("selectEgp"))) {
                if (!TextUtils.isEmpty(getIntent().getStringExtra("address"))) {
                    params.put("address", getIntent().getStringExtra("address"));
                }
            }
        }
        WebHelper.post(tagList, this, this, params, WebSite.getTransferConfirm(UserBean.getUserBean().getSessionToken()), VERIFY_PAY_CODE_TAG);
    }

    /**
     * Posts an exchange confirmation with exchangeId, the password and the PIN under the field
     * names payPwd and pin; the reply is tagged GET_CHAIN_CFM_TAG.
     */
    private void getHttpEx1(String payPwd) {
        Map<Object, Object> params = new HashMap<>();
        params.put("exchangeId", exchangeId);
        params.put("payPwd", pwdInputView.getEditContent());
        params.put("pin", verifyCode.getText().toString());
        String token = UserBean.getUserBean().getSessionToken();

        WebHelper.post(tagList, this, this, params, WebSite.exchangeGR2GPCCfm(UserBean.getUserBean().getSessionToken()), GET_CHAIN_CFM_TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Asks the server to resend the PIN for this transferId. The countdown starts only
            // when the reply succeeds, so a failed request leaves the button enabled.
            case R.id.getVerifyCode:
                Map<Object, Object> params = new HashMap<>();
                params.put("transferId", getIntent().getStringExtra("transferId"));
                WebHelper.post(tagList, this, this, params, WebSite.getResendTransferPin(UserBean.getUserBean().getSessionToken()), GET_RESEND_TRANSFER_PIN_TAG);
                break;
        }
    }

    /**
     * With no threadMode given, EventBus 3 delivers this on the posting thread, whatever the
     * method is called.
     */
    @Subscribe
    public void onEventMainThread(CloseTranBean bean) {
        finish();
    }

    @Override
    public void httpRequestSuccess(JSONObject jObj, Map<Object, Object> params, String tag) {
        // A resend reply starts the countdown at its current value and puts focus back on the PIN
        // field for the new code.
        if (tag == GET_RESEND_TRANSFER_PIN_TAG) {
            mHandler.sendEmptyMessage(0);
            verifyCode.setFocusable(true);
            verifyCode.setFocusableInTouchMode(true);
            verifyCode.requestFocus();

        } else {
            if (GET_CHAIN_CFF_TAG.equals(tag)) {//兑换提交
                // Only a retCode of "00000" hides the input block, clears the password, resets
                // isFinish and shows SuccessDialog; any other code leaves the form as it is.
                if ("00000".equals(jObj.optString("retCode"))) {
                    ll.setVisibility(View.GONE);
                    pwdInputView.clearEditText();
                    isFinish = false;
                    new SuccessDialog(this).show();

                }
            } else if (GET_CHAIN_CFM_TAG.equals(tag)) {
                if ("00000".equals(jObj.optString("retCode"))) {
                    ll.setVisibility(View.GONE);
                    pwdInputView.clearEditText();
                    // Same reset as the submit branch above.
                    isFinish = false;
                    new SuccessDialog(this).show();
                }
            }
            // Transfer confirmed. The dialog's header argument is userName when userAccount is
            // non-empty, else "". The sent-to line uses userName or, if that is empty,
            // unregister_text. Amount and fee go through ConversionHelper.trimZero with
            // currencyUnit appended. Both "selectEgp" branches build the same four variants, so
            // userAccount empty with userName "abc" gives an empty header and hava_send followed
            // by " abc".
            if (tag == VERIFY_PAY_CODE_TAG) {
                if ("00000".equals(jObj.optString("retCode"))) {
                    ll.setVisibility(View.GONE);
                    TransCompleteMulti1Dialog dialog;
                    if (TextUtils.isEmpty(getIntent().getStringExtra("selectEgp"))) {
                        if (TextUtils.isEmpty(getIntent().getStringExtra("userAccount")) || "".equals(getIntent().getStringExtra("userAccount"))) {
                            if (TextUtils.isEmpty(getIntent().getStringExtra("userName")) || "".equals(getIntent().getStringExtra("userName"))) {
                                dialog = new TransCompleteMulti1Dialog(this, this, getString(R.string.send_success), "",
                                        getString(R.string.hava_send) + " " + getString(R.string.unregister_text),
                                        getString(R.string.get_num2), " " + ConversionHelper.trimZero(getIntent().getStringExtra("transAmount")) + " " + currencyUnit,
                                        getString(R.string.fee1), ConversionHelper.trimZero(getIntent().getStringExtra("feeAmount")) + " " + currencyUnit);
                            } else {
                                dialog = new TransCompleteMulti1Dialog(this, this, getString(R.string.send_success), "",
                                        getString(R.string.hava_send) + " " + getIntent().getStringExtra("userName"),
                                        getString(R.string.get_num2), " " + ConversionHelper.trimZero(getIntent().getStringExtra("transAmount")) + " " + currencyUnit,
                                        getString(R.string.fee1), ConversionHelper.trimZero(getIntent().getStringExtra("feeAmount")) + " " + currencyUnit);
                            }
                        } else {
                            if (TextUtils.isEmpty(getIntent().getStringExtra("userName")) || "".equals(getIntent().getStringExtra("userName"))) {
                                dialog = new TransCompleteMulti1Dialog(this, this, getString(R.string.send_success), getIntent().getStringExtra("userName"),
                                        getString(R.string.hava_send) + " " + getString(R.string.unregister_text),
                                        getString(R.string.get_num2), " " + ConversionHelper.trimZero(getIntent().getStringExtra("transAmount")) + " " + currencyUnit,
                                        getString(R.string.fee1), ConversionHelper.trimZero(getIntent().getStringExtra("feeAmount")) + " " + currencyUnit);
                            } else {
                                dialog = new TransCompleteMulti1Dialog(this, this, getString(R.string.send_success), getIntent().getStringExtra("userName"),
                                        getString(R.string.hava_send) + " " + getIntent().getStringExtra("userName"),
                                        getString(R.string.get_num2), " " + ConversionHelper.trimZero(getIntent().getStringExtra("transAmount")) + " " + currencyUnit,
                                        getString(R.string.fee1), ConversionHelper.trimZero(getIntent().getStringExtra("feeAmount")) + " " + currencyUnit);
                            }
                        }
                    } else {
                        if (TextUtils.isEmpty(getIntent().getStringExtra("userAccount")) || "".equals(getIntent().getStringExtra("userAccount"))) {
                            if (TextUtils.isEmpty(getIntent().getStringExtra("userName")) || "".equals(getIntent().getStringExtra("userName"))) {
                                dialog = new TransCompleteMulti1Dialog(this, this, getString(R.string.send_success), "",
                                        getString(R.string.hava_send) + " " + getString(R.string.unregister_text),
                                        getString(R.string.get_num2), " " + ConversionHelper.trimZero(getIntent().getStringExtra("transAmount")) + " " + currencyUnit,
                                        getString(R.string.fee1), ConversionHelper.trimZero(getIntent().getStringExtra("feeAmount")) + " " + currencyUnit);
                            } else {
                                dialog = new TransCompleteMulti1Dialog(this, this, getString(R.string.send_success), "",
                                        getString(R.string.hava_send) + " " + getIntent().getStringExtra("userName"),
                                        getString(R.string.get_num2), " " + ConversionHelper.trimZero(getIntent().getStringExtra("transAmount")) + " " + currencyUnit,
                                        getString(R.string.fee1), ConversionHelper.trimZero(getIntent().getStringExtra("feeAmount")) + " " + currencyUnit);
                            }
                        } else {
                            if (TextUtils.isEmpty(getIntent().getStringExtra("userName")) || "".equals(getIntent().getStringExtra("userName"))) {
                                dialog = new TransCompleteMulti1Dialog(this, this, getString(R.string.send_success), getIntent().getStringExtra("userName"),
                                        getString(R.string.hava_send) + " " + getString(R.string.unregister_text),
                                        getString(R.string.get_num2), " " + ConversionHelper.trimZero(getIntent().getStringExtra("transAmount")) + " " + currencyUnit,
                                        getString(R.string.fee1), ConversionHelper.trimZero(getIntent().getStringExtra("feeAmount")) + " " + currencyUnit);
                            } else {
                                dialog = new TransCompleteMulti1Dialog(this, this, getString(R.string.send_success), getIntent().getStringExtra("userName"),
                                        getString(R.string.hava_send) + " " + getIntent().getStringExtra("userName"),
                                        getString(R.string.get_num2), " " + ConversionHelper.trimZero(getIntent().getStringExtra("transAmount")) + " " + currencyUnit,
                                        getString(R.string.fee1), ConversionHelper.trimZero(getIntent().getStringExtra("feeAmount")) + " " + currencyUnit);
                            }
                        }
                    }
                    // Because the dialog cannot be cancelled, the way out is its own close path,
                    // which calls cancelAll on this activity as the registered listener.
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        }
    }

    /**
     * Strips zeros only when a dot appears after the first character: "12.500" becomes "12.5", and
     * "3.00" becomes "3." and then "3". "100" has no dot and ".50" has its dot at index 0, so both
     * come back unchanged; a null value throws.
     */
    private String trimZero(String value) {
        if (value.indexOf(".") > 0) {
            // The lazy quantifier is anchored to the end, so it still removes every trailing zero,
            // for example "10.500" to "10.5", without touching inner zeros.
            value = value.replaceAll("0+?$", "");//去掉多余的0
            value = value.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return value;
    }

    @Override
    public void cancelAll() {
        // There are three exits, and "content" wins when both extras are present. "content"
        // launches an explicit activity in another package with data_return "orderSuccess" and
        // closes transfer screens. "content1" alone finishes every recorded activity and calls
        // closeActivity1. With neither extra, transfer screens close and MainMActivity opens.
        if (getIntent().hasExtra("content") || getIntent().hasExtra("content1")) {
            if (getIntent().hasExtra("content")) {
                Intent intent = new Intent();
                ComponentName comp = new ComponentName("com.yuyutech.hdm", "com.yuyutech.hdm.activity.GoldPayActivity");
                intent.setComponent(comp);
                intent.putExtra("data_return", "orderSuccess");
                startActivity(intent);
                CloseActivityHelper.closeActivity(getApplicationContext());
                // Matches by class-name substring, so any recorded activity whose name contains
                // TransferInitiateActivity is finished.
                for (Activity activity : CloseActivityHelper.activityList) {
                    if (activity.getClass().getName().contains("TransferInitiateActivity")) {
                        activity.finish();
                    }
                }
            } else {
                for (Activity activity : CloseActivityHelper.activityList) {
                    activity.finish();
                }
                CloseActivityHelper.closeActivity1(getApplicationContext());
            }
        } else {
            CloseActivityHelper.closeActivity(getApplicationContext());
            for (Activity activity : CloseActivityHelper.activityList) {
                if (activity.getClass().getName().contains("TransferInitiateActivity")) {
                    activity.finish();
                }
            }
            Intent intent = new Intent(this, MainMActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Back follows cancelAll for the content extras, with two differences: the "content1" case
        // only closes TransferInitiateActivity screens, and without either extra it just finishes
        // this screen instead of opening MainMActivity. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getIntent().hasExtra("content") || getIntent().hasExtra("content1")) {
                if (getIntent().hasExtra("content")) {
                    Intent intent = new Intent();
                    ComponentName comp = new ComponentName("com.yuyutech.hdm", "com.yuyutech.hdm.activity.GoldPayActivity");
                    intent.setComponent(comp);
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
                return true;
            }

            if (!isBack) {
                return false;
            } else {
                finish();
            }
            return true;
        }


        return super.onKeyDown(keyCode, event);
    }

    /**
     * Failures are ignored. No message is shown, the countdown does not start and the form keeps
     * its input.
     */
    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }

    /**
     * A Handler made with no arguments is bound to the looper of the thread that creates the
     * activity, the main thread here. Each tick while countDown > 0 shows the value, disables the
     * button, decrements it and posts the next tick 1000 ms later. Starting from 240, it shows 240
     * down to 1, and the next tick re-enables the button and resets the count to 240.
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
                // Clears any tick still queued so the finished countdown does not restart on its
                // own.
                mHandler.removeMessages(0);
            }
        }
    };
}
