/*
 * Confirms a payment by having the user type a six-digit verification code. The amount, unit,
 * reward and transfer data all come from intent extras. Reaching six digits submits the code along
 * with the transferId, checkToken and exchangeCurrency. The resend button requests a new code, and
 * once the server accepts it a Handler-driven countdown disables the button. On a successful
 * confirmation a dialog posts a BackInto event. For plain transfers (no "type" extra) the dialog
 * also finishes every tracked activity except those named MainMActivity. EventBus registration
 * starts in initPageView and ends in onDestroy, and a ClosePassBean event closes the screen.
 */
package com.ixvovex.goldgoldgold.transfer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.BackInto;
import com.ixvovex.goldgoldgold.bean.ClosePassBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class VerifyCodeActivity extends NewBaseActivity implements HttpRequestListener, View.OnClickListener {

    private static final String GET_RESEND_TRANSFER_PIN_TAG = "get_resend_transfer_pin_tag";
    private TextView tv_cancel;
    private TextView tv_amount;
    private TextView tv_unit;
    private TextView tv_phone;
    private TextView tv_gp;
    private EditText verifyCode;
    private LinearLayout ll;
    private TextView getVerifyCode;
    /**
     * The countdown length in one-second ticks, so the resend button stays disabled for about 240
     * seconds.
     */
    int MAX_TIME = 240;
    int countDown = MAX_TIME;
    /**
     * Each message shows the remaining seconds, decrements the counter and schedules the next tick
     * one second later. The message that finds countDown at 0 re-enables the button and resets the
     * counter to MAX_TIME, ready for the next resend. The display runs from 240 down to 1.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (countDown > 0) {
                getVerifyCode.setText(String.format(getResources().getString(R.string.count_down_string), countDown + ""));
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

    private String VERIFY_PAY_CODE_TAG = "verify_pay_code_tag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_verify_code, 0, "", getString(R.string.confirm_payment), "", 0));
        StatusbarUtils.enableTranslucentStatusbar1(this);
    }

    /**
     * Masks the middle four digits of an 11-character number, so "12345678901" becomes
     * "123****8901". A null value or any other length is returned unchanged.
     */
    public static String encryptPhoneNumber(String phoneNumber) {
        if (phoneNumber == null || phoneNumber.length() != 11) {
            return phoneNumber;
        }
        return phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
    }
    @Override
    protected void initPageView() {
        super.initPageView();
        // Must stay paired with the unregister call in onDestroy. Without it the ClosePassBean
        // subscriber never fires.
        EventBus.getDefault().register(this);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        tv_gp = ((TextView) findViewById(R.id.tv_gp));
        ll = (LinearLayout) findViewById(R.id.ll);
        tv_phone = (TextView) findViewById(R.id.tv_phone);

        verifyCode = (EditText) findViewById(R.id.verifyCode);
        InputMethodManager inputMethodManager = ((InputMethodManager) verifyCode.getContext().getSystemService(INPUT_METHOD_SERVICE));
        verifyCode.requestFocus();
        inputMethodManager.showSoftInput(verifyCode, InputMethodManager.SHOW_IMPLICIT);

        getVerifyCode = (TextView) findViewById(R.id.getVerifyCode);

        // The rewardGP extra is formatted with separators and then has trailing zeros trimmed
        // before the "GP" suffix is added.
        tv_gp.setText(getString(R.string.be_awarded)+ ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(getIntent().getStringExtra("rewardGP")))+"GP");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
            tv_gp.setVisibility(View.GONE);
        }


        tv_amount.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(getIntent().getStringExtra("amount4String"))));
        tv_unit.setText(getIntent().getStringExtra("currencyUnit"));


        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getVerifyCode.setOnClickListener(this);

        verifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The request fires each time the text reaches exactly six characters. Deleting a
                // digit and retyping it submits again.
                if (verifyCode.getText().length() == 6) {
                    // The checkToken extra is sent as userPayPwd, not anything typed on this
                    // screen.
                    getHttpEx(getIntent().getStringExtra("checkToken"));
                }
            }
        });
        // This runs after the "type" check above, so this decides the reward line's final
        // visibility. The line is hidden only when rewardGP trims to "0".
        if ("0".equals(ConversionHelper.trimZero(getIntent().getStringExtra("rewardGP")))) {
            tv_gp.setVisibility(View.GONE);
        } else {
            tv_gp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 提交验证码，确认转账
     */
    private void getHttpEx(String pwd) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("transferId", getIntent().getStringExtra("transferId"));
        params.put("userPayPwd", pwd);
        params.put("pinCode", verifyCode.getText().toString());
        params.put("exchangeCurrency", getIntent().getStringExtra("exchangeCurrency"));
        // The request is sent under VERIFY_PAY_CODE_TAG, and httpRequestSuccess routes its reply
        // by that tag.
        WebHelper.post(tagList, this, this, params, WebSite.getTransferConfirm(UserBean.getUserBean().getSessionToken()), VERIFY_PAY_CODE_TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getVerifyCode:
                HashMap<Object, Object> params = new HashMap<Object,Object>();
                params.put("transferId",getIntent().getStringExtra("transferId"));
                // The countdown is not started here. It starts in httpRequestSuccess only after
                // the server answers, so a failed resend leaves the button enabled.
                WebHelper.post(tagList,this,this,params, WebSite.getResendTransferPin(UserBean.getUserBean().getSessionToken()),GET_RESEND_TRANSFER_PIN_TAG);
                break;
        }
    }

    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> mapParams, String tag) {
        if (VERIFY_PAY_CODE_TAG.equals(tag)) {
            // Both success dialogs appear only when retCode equals "00000". Any other reply leaves
            // the screen as it is.
            if ("00000".equals(jsonObject.optString("retCode"))) {
                if (TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
                    AlertDialog alertDialog = new AlertDialog.Builder(VerifyCodeActivity.this).setTitle(getString(R.string.send_success_text)).setPositiveButton(getString(R.string.confirm_text), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventBus.getDefault().post(new BackInto());
                            // Walks CloseActivityHelper.activityList and finishes every activity
                            // whose class name lacks "MainMActivity", unwinding the transfer flow
                            // back to that screen.
                            for (Activity activity : CloseActivityHelper.activityList) {
                                if (!activity.getClass().getName().contains("MainMActivity")) {
                                    activity.finish();
                                }
                            }
                            dialog.dismiss();
                            finish();
                        }
                    }).create();
                    // Touching outside cannot dismiss the dialog, so the confirm button's cleanup
                    // always runs before the screen closes.
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(VerifyCodeActivity.this).setTitle(getString(R.string.pay_success)).setPositiveButton(getString(R.string.confirm_text), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventBus.getDefault().post(new BackInto());
                            dialog.dismiss();
                            finish();
                        }
                    }).create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }
            }
        }else if(tag == GET_RESEND_TRANSFER_PIN_TAG){
            // Starts the countdown and refocuses the code field so the new code can be typed right
            // away.
            mHandler.sendEmptyMessage(0);
            verifyCode.setFocusable(true);
            verifyCode.setFocusableInTouchMode(true);
            verifyCode.requestFocus();
        }
    }

    @Override
    public void httpRequestFail(VolleyError volleyError, String tag) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClosePassBean bean) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
