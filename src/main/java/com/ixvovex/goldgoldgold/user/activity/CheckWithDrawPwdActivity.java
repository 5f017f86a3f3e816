/*
 * Confirms a gold withdrawal in two chained requests, with the request tag telling the stages
 * apart. After the password is entered, it is checked with purpose "PAYPWD_WITHDRAW". If that
 * succeeds, the returned check token, together with the goldBullion and userEmail extras, is
 * posted to the withdrawal-confirm endpoint. A confirm response with retCode "03031" shows a
 * toast; any other successful response shows a completion dialog. Closing that dialog through
 * cancelAll returns RESULT_OK to the caller and finishes the activity.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.BaseActivity;
import com.ixvovex.goldgoldgold.bean.CheckPwdBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.TransactionCompleteDialog;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.listener.OnPasswordInputFinish;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.widget.PayPasswordView;
import com.ixvovex.goldgoldgold.widget.ToastCommon;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckWithDrawPwdActivity extends BaseActivity implements OnPasswordInputFinish, PayPasswordView.ForgetPayClick, HttpRequestListener, TransactionCompleteDialog.CancelAllListener {
    String goldBullion;
    String userEmail;
    private PayPasswordView pwdView;
    /**
     * Tag for the first request, the password check.
     */
    private static final String CHECK_DRAW_SECRET = "check_draw_secret";
    /**
     * Tag for the second request, the withdrawal confirmation that carries the check token.
     */
    private static final String WITH_DRAW_CONFIRM_TAG = "with_draw_confirm_tag";
    private TransactionCompleteDialog checkWithDrawPwdDialog;
    String purpose;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(this.getBundle(savedInstanceState, R.layout.activity_check_withdraw_secret, 8, "Set Pay PSW"));
        if (savedInstanceState != null) {
            //页面被系统回收后重建时，重新启动应用
            CheckWithDrawPwdActivity.this.finish();
            Intent intent = Intent.makeRestartActivityTask(new Intent(CheckWithDrawPwdActivity.this, StartActivity.class).getComponent());
            startActivity(intent);
            System.exit(0);
        }
    }

    @Override
    protected void initPageView() {
        pwdView = (PayPasswordView) findViewById(R.id.pwdView);
        pwdView.setOnFinishInput(this);
        pwdView.setFinish(this);
        pwdView.showForgetPay(true);
        pwdView.setOnForgetPayListener(this);
        pwdView.showTextContent(getString(R.string.confirm_out_text), null, null, false);
        pwdView.showBottom(false);
    }


    @Override
    protected void getData() {
        // Missing extras become empty strings, so the confirm request always carries both the
        // goldBullion and userEmail keys.
        goldBullion = getIntent().getStringExtra("goldBullion") == null ? "" : getIntent().getStringExtra("goldBullion");
        userEmail = getIntent().getStringExtra("userEmail") == null ? "" : getIntent().getStringExtra("userEmail");
    }

    @Override
    public void inputFinish(String pwd) {
        Map<Object, Object> param = new HashMap<>();
        // The purpose field is set for reference; the request itself uses the literal string on
        // the next line.
        purpose = "PAYPWD_WITHDRAW";
        param.put("purpose", "PAYPWD_WITHDRAW");
        param.put("userPayPwd", pwd);
        WebHelper.post(tagList, CheckWithDrawPwdActivity.this, CheckWithDrawPwdActivity.this, param,
                WebSite.getCheckPayPwd(UserBean.getUserBean().getSessionToken()), CHECK_DRAW_SECRET);

    }

    @Override
    public void onDestroyPage() {
        finish();
    }

    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> param, String tag) {
        // First stage finished: the password was accepted, so the confirm request is built from
        // its response.
        if (tag == CHECK_DRAW_SECRET) {
            // The whole response is mapped onto CheckPwdBean only to read the check token the
            // server issued.
            CheckPwdBean checkPwdBean = new Gson().fromJson(jsonObject.toString(), CheckPwdBean.class);
            Map<Object, Object> param2 = new HashMap<>();
            param2.put("goldBullion", goldBullion);
            param2.put("userEmail", userEmail);
            param2.put("checkToken", checkPwdBean.getCheckToken());
            WebHelper.post(tagList, CheckWithDrawPwdActivity.this, CheckWithDrawPwdActivity.this, param2,
                    WebSite.getWithdrawConfirm(UserBean.getUserBean().getSessionToken()), WITH_DRAW_CONFIRM_TAG);
        } else if (tag == WITH_DRAW_CONFIRM_TAG) {
            // retCode "03031" shows the gold_out_close toast and skips the dialog, so the screen
            // stays open.
            if ((jsonObject.optString("retCode")).equals("03031")){
                ToastCommon.showToast(this, getString(R.string.gold_out_close));
            }else {
                // This activity is passed as the dialog's CancelAllListener, which makes closing
                // the dialog call cancelAll.
                checkWithDrawPwdDialog = new TransactionCompleteDialog(this, CheckWithDrawPwdActivity.this,
                        getString(R.string.withdraw_apply_string),
                        getString(R.string.withdraw_apply_complete_text),
                        null, "");
                checkWithDrawPwdDialog.show();
            }

        }
    }

    @Override
    public void httpRequestFail(VolleyError volleyError, String tag) {

    }

    @Override
    public void onForgetClick() {

    }

    @Override
    public void cancelAll() {
        // RESULT_OK with an empty intent tells the starting activity that the withdrawal request
        // was completed.
        this.setResult(RESULT_OK, new Intent());
        finish();
    }
}
