package com.ixvovex.goldgoldgold.transfer.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.TransCompleteMultiDialog;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.PhoneHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.listener.OnPasswordInputFinish;
import com.ixvovex.goldgoldgold.user.activity.securitysetting.UpdatePayPassActivity;
import com.ixvovex.goldgoldgold.widget.PasswordView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 输入支付密码 (pay-password step of a send or a pay-code payment).
 *
 * Opened by TransferSetAmount1Activity and TransferInitiateActivity once transferInitiate has
 * created the transfer and the paying currency is chosen. Extras: transferId, amount4String and
 * currencyUnit (the total in the paying currency), exchangeCurrency (the paying currency),
 * rewardGP, userAccount (the recipient, from TransferSetAmount1Activity), type ("pay" from the
 * pay-code flow) and codeVerification, present only when it is "0": the transfer then also needs
 * the SMS code, as on TransferConfirmActivity; it is sent with the password when typed, else the
 * server's 03004 (PIN sent) leads to TransferFourPageActivity. The six digits of the password
 * send transferConfirm; its success shows the completion dialog, whose button closes the transfer
 * screens (see cancelAll).
 */
public class TransPassActivity extends NewBaseActivity implements OnPasswordInputFinish, PasswordView.ForgetPayClick, HttpRequestListener, TransCompleteMultiDialog.CancelAllListener {

    private static final String VERIFY_PAY_CODE_TAG = "verify_pay_code_tag";
    private static final String GET_RESEND_TRANSFER_PIN_TAG = "get_resend_transfer_pin_tag";

    private PasswordView pwdView;
    private EditText verifyCode;
    private TextView getVerifyCode;

    private String transferId;
    private String amount4String;
    private String currencyUnit;
    private String exchangeCurrency;
    private String rewardGP;
    private String userAccount;
    private String type;
    /**
     * True when the "codeVerification" extra is "0": the SMS code is asked with the password.
     */
    private boolean needPinCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and the confirm_payment title are passed to the base class through getBundle.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_trans_pass, 0, "", getString(R.string.confirm_payment), "", 0));
    }

    @Override
    protected void getData() {
        transferId = getIntent().getStringExtra("transferId");
        amount4String = getIntent().getStringExtra("amount4String");
        currencyUnit = getIntent().getStringExtra("currencyUnit");
        exchangeCurrency = getIntent().getStringExtra("exchangeCurrency");
        rewardGP = getIntent().getStringExtra("rewardGP");
        userAccount = getIntent().getStringExtra("userAccount");
        type = getIntent().getStringExtra("type");
        // Any other value, or no extra at all, leaves the SMS code row hidden and unsent.
        needPinCode = "0".equals(getIntent().getStringExtra("codeVerification"));
    }

    @Override
    protected void initPageView() {
        TextView tv_amount = (TextView) findViewById(R.id.tv_amount);
        LinearLayout ll_payee = (LinearLayout) findViewById(R.id.ll_payee);
        TextView tv_payee = (TextView) findViewById(R.id.tv_payee);
        LinearLayout ll_reward = (LinearLayout) findViewById(R.id.ll_reward);
        TextView tv_reward = (TextView) findViewById(R.id.tv_reward);
        LinearLayout ll_code = (LinearLayout) findViewById(R.id.ll_code);
        verifyCode = (EditText) findViewById(R.id.verifyCode);
        getVerifyCode = (TextView) findViewById(R.id.getVerifyCode);
        pwdView = (PasswordView) findViewById(R.id.pwdView);

        // A missing currency unit is shown as nothing rather than the text "null".
        tv_amount.setText(formatAmount(amount4String) + " " + (currencyUnit == null ? "" : currencyUnit));
        if (TextUtils.isEmpty(userAccount)) {
            ll_payee.setVisibility(View.GONE);
        } else {
            ll_payee.setVisibility(View.VISIBLE);
            tv_payee.setText(userAccount);
        }
        if (hasReward()) {
            ll_reward.setVisibility(View.VISIBLE);
            tv_reward.setText(ConversionHelper.trimZero(rewardGP) + " GP");
        } else {
            ll_reward.setVisibility(View.GONE);
        }
        // The row is shown only when the extra asked for it, so inputFinish never finds a typed
        // code otherwise.
        ll_code.setVisibility(needPinCode ? View.VISIBLE : View.GONE);
        getVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<Object, Object> codeParams = new HashMap<Object, Object>();
                codeParams.put("transferId", transferId);
                // The resend request carries only the transferId; the countdown starts from its
                // success, not from this click.
                WebHelper.post(tagList, TransPassActivity.this, TransPassActivity.this, codeParams,
                        WebSite.getResendTransferPin(UserBean.getUserBean().getSessionToken()), GET_RESEND_TRANSFER_PIN_TAG);
            }
        });

        pwdView.setOnFinishInput(this);
        pwdView.setOnForgetPayListener(this);
        // The forget link opens UpdatePayPassActivity and leaves this screen on the stack, so the
        // user can come back and type the new password.
        pwdView.showForgetPay(true);
    }

    private boolean hasReward() {
        // A zero reward in any form (for example "0.00" once trimmed to "0") hides the reward row,
        // the same as an empty one.
        return !TextUtils.isEmpty(rewardGP) && !"0".equals(ConversionHelper.trimZero(rewardGP));
    }

    /**
     * Groups the digits and drops trailing zeros, as the amount screens show totals.
     */
    private String formatAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "";
        }
        // Commas are removed first so an amount that arrives already grouped, like "1,234.50", is
        // grouped again from plain digits.
        return ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(amount.replace(",", "")));
    }

    @Override
    public void inputFinish(String password) {
        String pinCode = verifyCode.getText().toString().trim();
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("transferId", transferId);
        params.put("userPayPwd", password);
        // The paying currency is sent only when one was chosen; otherwise the server uses the
        // transfer's own currency.
        if (!TextUtils.isEmpty(exchangeCurrency)) {
            params.put("exchangeCurrency", exchangeCurrency);
        }
        // An empty code is left out rather than sent blank; the server then answers 03004 and the
        // code is typed on TransferFourPageActivity.
        if (needPinCode && !pinCode.isEmpty()) {
            params.put("pinCode", pinCode);
        }
        WebHelper.post(tagList, this, this, params, WebSite.getTransferConfirm(UserBean.getUserBean().getSessionToken()), VERIFY_PAY_CODE_TAG);
    }

    @Override
    public void onDestroyPage() {
        finish();
    }

    @Override
    public void onForgetClick() {
        startActivity(new Intent(this, UpdatePayPassActivity.class));
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> params, String tag) {
        if (GET_RESEND_TRANSFER_PIN_TAG.equals(tag)) {
            // The countdown starts once the server has sent the code.
            mHandler.sendEmptyMessage(0);
            verifyCode.requestFocus();
        } else if (VERIFY_PAY_CODE_TAG.equals(tag)) {
            if ("00000".equals(response.optString("retCode"))) {
                showComplete();
            } else if ("03004".equals(response.optString("retCode"))) {
                // The transfer waits for the SMS PIN the server has just sent: it is entered on
                // TransferFourPageActivity, as after TransferConfirm1Activity, whose completion
                // shows the amount from PhoneHelper.
                PhoneHelper.transferAmount = amount4String == null ? "" : amount4String.replace(",", "");
                PhoneHelper.transferUnit = currencyUnit == null ? "" : currencyUnit;
                startActivity(new Intent(this, TransferFourPageActivity.class).putExtra("transferId", transferId));
                // This screen closes so that Back from the PIN page does not return to the
                // password pad.
                finish();
            }
        }
    }

    private void showComplete() {
        String amount = formatAmount(amount4String) + " " + (currencyUnit == null ? "" : currencyUnit);
        String title = "pay".equals(type) ? getString(R.string.pay_success) : getString(R.string.send_success);
        String payee = TextUtils.isEmpty(userAccount) ? "" : userAccount;
        String sentTo = TextUtils.isEmpty(userAccount) ? "" : getString(R.string.hava_send) + " " + userAccount;
        String rewardLabel = hasReward() ? getString(R.string.awarded_bussion2) : "";
        String reward = hasReward() ? ConversionHelper.trimZero(rewardGP) + " GP" : "";
        TransCompleteMultiDialog dialog = new TransCompleteMultiDialog(this, this, title, payee, sentTo,
                getString(R.string.quantity), amount, rewardLabel, reward);
        // Not cancelable: the dialog's button, which calls cancelAll, is its only way out.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void httpRequestFail(VolleyError volleyError, String tag) {
        if (VERIFY_PAY_CODE_TAG.equals(tag)) {
            // Only a failed confirmation clears the pad, so all six digits can be typed again and
            // sent anew; a failed resend leaves the pad as it is.
            pwdView.clearPassword();
        }
    }

    /**
     * The completion dialog's button: closes the transfer screens (the pay-code screen as well).
     * A payment of a merchant's pay code (type "pay", with the code TransferInitiateActivity kept
     * from its "content" extra) goes back to the merchant app, as TransferConfirm(1)Activity do;
     * one from "content1" just closes; any other transfer opens the main screen.
     */
    @Override
    public void cancelAll() {
        boolean payCode = "pay".equals(type);
        // The merchant app is started before the transfer screens are closed, and only when the
        // pay code came from the "content" extra.
        if (payCode && !TextUtils.isEmpty(TransferInitiateActivity.contentt)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.yuyutech.hdm", "com.yuyutech.hdm.activity.GoldPayActivity"));
            intent.putExtra("data_return", "orderSuccess");
            startActivity(intent);
        }
        CloseActivityHelper.closeActivity(getApplicationContext());
        // TransferInitiateActivity is finished by class name from CloseActivityHelper's list, on
        // top of what closeActivity closes.
        for (Activity oActivity : CloseActivityHelper.activityList) {
            if (oActivity.getClass().getName().contains("TransferInitiateActivity")) {
                oActivity.finish();
            }
        }
        // For example, a "pay" payment from "content1" alone neither returns to the merchant nor
        // opens the main screen.
        if (!payCode || (TextUtils.isEmpty(TransferInitiateActivity.contentt) && TextUtils.isEmpty(TransferInitiateActivity.contentt1))) {
            startActivity(new Intent(this, MainMActivity.class));
        }
    }

    /**
     * The countdown starts from MAX_TIME; it is set back to MAX_TIME when it runs out, so the next
     * resend counts from the full value.
     */
    private int countDown = PhoneHelper.MAX_TIME;

    /**
     * Countdown of the resend button: one tick a second, the button disabled until it ends.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (countDown > 0) {
                getVerifyCode.setText(String.format(getString(R.string.count_down_string), String.valueOf(countDown)));
                getVerifyCode.setBackgroundResource(R.drawable.verify_code_sharp);
                getVerifyCode.setEnabled(false);
                countDown--;
                // Each tick queues the next one second later until the counter reaches 0.
                mHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                getVerifyCode.setText(getString(R.string.register_re_send));
                getVerifyCode.setBackgroundResource(R.drawable.verify_enable_shape);
                getVerifyCode.setEnabled(true);
                countDown = PhoneHelper.MAX_TIME;
                // This drops any tick still queued, so the enabled button is not disabled again by
                // a stray tick.
                mHandler.removeMessages(0);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Queued ticks are dropped here so none of them touches the views after the screen is
        // gone.
        mHandler.removeMessages(0);
        super.onDestroy();
    }
}
