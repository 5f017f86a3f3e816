/*
 * Second step of the recharge flow: it takes the transferId and amount extras, runs a resend
 * countdown on the verification-code button, and posts the typed PIN to confirm the transfer.
 * mHandler drives the countdown with one message per second. initEditTextAction starts it when the
 * page opens, and a successful resend request starts it again. A confirm reply with retCode 00000
 * shows TransactionCompleteDialog, whose cancelAll callback closes activities through
 * CloseActivityHelper.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.BaseActivity;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.TransactionCompleteDialog;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.ErrorNoticeHelper;
import com.ixvovex.goldgoldgold.help.PhoneHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayRechargeActivity extends BaseActivity implements HttpRequestListener, TransactionCompleteDialog.CancelAllListener {
    /**
     * This label marks the PIN resend request. httpRequestSuccess treats any other label as the
     * reply to the confirm request.
     */
    private static final String GET_RECHARGE_TAG = "get_recharge_tag";
    private static final String CONFIRM_TRANSFER_TAG = "confirm_transfer_tag";//确认付款
    RelativeLayout layout;
    EditText verifyCode;
    TextView getVerifyCode;
    TextView content;
    TextView title_dialog;

    String transferId;
    String amount;
    /**
     * countDown is the number of seconds left and is decremented on each tick. MAX_TIME is the
     * value it returns to once the countdown reaches zero.
     */
    int MAX_TIME;
    int countDown;

    /**
     * While countDown is above zero, each message shows the remaining seconds, disables the
     * button, decrements the count and posts the next message 1000 ms later. At zero the button is
     * re-enabled with the resend text and the count is reset. For example, starting at 3 the
     * button shows 3, 2 and 1 about a second apart, then is enabled on the fourth message.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (countDown>0){
                getVerifyCode.setText(String.format(getResources().getString(R.string.count_down_string),String.valueOf(countDown)));
                getVerifyCode.setBackgroundResource(R.drawable.verify_code_sharp);
                getVerifyCode.setEnabled(false);
                countDown--;
                mHandler.sendEmptyMessageDelayed(0,1000);
            }else{
                getVerifyCode.setText(getString(R.string.register_re_send));
                getVerifyCode.setBackgroundResource(R.drawable.verify_enable_shape);
                getVerifyCode.setEnabled(true);
                // Resetting here lets the next resend start from the full time again.
                countDown=MAX_TIME;
                mHandler.removeMessages(0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both limits are copied from PhoneHelper before super.onCreate, so they already hold
        // their values for anything the base class runs during creation.
        MAX_TIME= PhoneHelper.MAX_TIME;
        countDown= PhoneHelper.countDown;
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_transfer_four_page, 8, ""));
        if (savedInstanceState != null) {
            this.finish();
            Intent intent = new Intent(this, StartActivity.class);
            intent = Intent.makeRestartActivityTask(intent.getComponent());
            this.startActivity(intent);
            System.exit(0);
        }

    }

    @Override
    protected void getData(){

        // Both extras are supplied by RechargeActivity. amount is the raw text the user typed
        // there.
        transferId = getIntent().getStringExtra("transferId");
        amount = getIntent().getStringExtra("amount");
    }

    @Override
    protected void initPageView() {
        layout = (RelativeLayout) findViewById(R.id.layout);
        verifyCode = (EditText) findViewById(R.id.verifyCode);
        getVerifyCode = (TextView) findViewById(R.id.getVerifyCode);
        content = (TextView) findViewById(R.id.content);
        title_dialog = (TextView)findViewById(R.id.title_dialog);

        content.setText(R.string.recharge_content_text);
        title_dialog.setText(R.string.confirm_in_text);
        initListener();
    }

    private void initListener(){
        initEditTextAction();
    }

    public void initEditTextAction(){
        verifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    layout.setBackgroundResource(R.drawable.input_layout_shape);
                }else{
                    layout.setBackgroundResource(R.drawable.input_on_force_shape);
                }
            }
        });
        // The countdown starts as soon as the page opens, so the resend button stays disabled for
        // the first countDown seconds.
        mHandler.sendEmptyMessage(0);
    }

    /**
     * 确认提交
     */
    public void onConfirm(View view){
        // The confirm request is sent only when ErrorNoticeHelper.verifyCodeError returns false
        // for the typed code.
        if (!ErrorNoticeHelper.verifyCodeError(this, verifyCode.getText().toString())) {
            Map<Object, Object> postParams = new HashMap<>();
            postParams.put("transferId", transferId);
            postParams.put("pin", verifyCode.getText().toString());
            WebHelper.post(tagList, this, this, postParams, WebSite.getGoldpayTransConfirm(UserBean.getUserBean().getSessionToken()), CONFIRM_TRANSFER_TAG);
        }
    }

    //重新获取验证码
    public void onGetVerifyCode(View view){
        Map<Object, Object> postParams = new HashMap<>();
        postParams.put("transferId",transferId);
        // Resending asks for a new PIN for the same transferId. The countdown restarts only after
        // this request succeeds.
        WebHelper.post(tagList, this, this, postParams, WebSite.getRequestPin(UserBean.getUserBean().getSessionToken()), GET_RECHARGE_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> postParams, String label) {
        // A successful resend restarts the countdown and moves focus to the code field. The
        // reply's retCode is not checked here.
        if(label.equals(GET_RECHARGE_TAG)){
            mHandler.sendEmptyMessage(0);
            verifyCode.setFocusable(true);
            verifyCode.setFocusableInTouchMode(true);
            verifyCode.requestFocus();
        }else if ("00000".equals(response.optString("retCode"))){
            // Only a confirm reply with retCode 00000 is taken as a confirmed transfer; the unit
            // comes from the first wallet, so an empty wallet list would throw.
            new TransactionCompleteDialog(this,this,getString(R.string.recharge_success_text),getString(R.string.charge_success_content_text),getString(R.string.money_text) + ConversionHelper.tranStringToInteger(amount) + " " + MoneyBean.getMoneyBean().getWallets().get(0).getCurrencyUnit(),"").show();
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String label) {

    }

    @Override
    public void cancelAll() {
        // The completion dialog calls this method to close the activities through
        // CloseActivityHelper.
        CloseActivityHelper.closeActivity(getApplicationContext());
    }
}
