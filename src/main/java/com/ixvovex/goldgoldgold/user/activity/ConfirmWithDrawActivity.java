/*
 * Confirms a pending withdrawal with the pay password. The PayPasswordView is registered so that
 * inputFinish receives the typed password and posts it, with the "transferId" extra, to the
 * withdraw-confirm endpoint under the session token. A successful reply opens a
 * TransactionCompleteDialog whose cancelAll callback closes activities through
 * CloseActivityHelper. onForgetClick opens GoldPayChangePayCodeActivity on top of this screen.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.GoldPayChangePayCodeActivity;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.TransactionCompleteDialog;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.listener.OnPasswordInputFinish;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.widget.PayPasswordView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfirmWithDrawActivity extends NewBaseActivity  implements OnPasswordInputFinish, HttpRequestListener,
        TransactionCompleteDialog.CancelAllListener, PayPasswordView.ForgetPayClick{

    private static final String CONFIRM_WITH_DRAW_TAG = "confirm_with_draw_tag";
    String transferId;
    Long amount;
    PayPasswordView payPasswordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_confirm_with_draw, 0, "", "", "", 0));
        if(savedInstanceState != null){
            finish();
            Intent intent = Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent());
            startActivity(intent);
            System.exit(0);
        }
    }

    @Override
    protected void getData() {
        // transferId stays null when the extra is missing and is then sent as null.
        transferId = getIntent().getStringExtra("transferId");
        amount = getIntent().getLongExtra("amount",0);
    }

    @Override
    protected void initPageView() {
        payPasswordView = (PayPasswordView) findViewById(R.id.pwdView);
        // This activity is registered as the password-finished callback, the finisher and the
        // forgot-password listener. The forgot link is shown and the bottom part is hidden.
        payPasswordView.setOnFinishInput(this);
        payPasswordView.setFinish(ConfirmWithDrawActivity.this);
        payPasswordView.showForgetPay(true);
        payPasswordView.setOnForgetPayListener(this);
        payPasswordView.showTextContent("","",getString(R.string.confirm_out_text),false);
        payPasswordView.showBottom(false);
    }

    @Override
    public void onDestroyPage() {
        finish();
    }

    @Override
    public void httpRequestSuccess(JSONObject result, Map<Object, Object> map, String requestTag) {
        // The dialog receives this activity both as context and as its CancelAllListener, so its
        // cancelAll callback lands in cancelAll below.
        TransactionCompleteDialog transactionCompleteDialog = new TransactionCompleteDialog(ConfirmWithDrawActivity.this,
                ConfirmWithDrawActivity.this, getString(R.string.with_draw_application_success_string), "", getString(
                R.string.withdraw_delay_text), "");
        transactionCompleteDialog.show();
    }

    @Override
    public void httpRequestFail(VolleyError volleyError, String requestTag) {

    }


    @Override
    public void inputFinish(String pwd) {
        Map<Object, Object> params = new HashMap<>();
        params.put("transferId", transferId);
        // The password goes out together with the transfer id, so the server can match it to the
        // pending withdrawal.
        params.put("payPwd", pwd);
        WebHelper.post(tagList, this, this, params, WebSite.getWithdrawConfirm(
                UserBean.getUserBean().getSessionToken()), CONFIRM_WITH_DRAW_TAG);
    }

    @Override
    public void cancelAll() {
        CloseActivityHelper.closeActivity(getApplicationContext());
    }

    @Override
    public void onForgetClick() {
        startActivity(new Intent(this, GoldPayChangePayCodeActivity.class));
    }
}
