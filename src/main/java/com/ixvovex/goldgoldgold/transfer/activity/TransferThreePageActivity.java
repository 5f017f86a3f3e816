/*
 * Asks for the payment password for a transfer that the previous screen has already created. The
 * transferId comes from the intent, while the recipient and amount shown come from PhoneHelper's
 * static fields. When PayPasswordView reports a finished entry, the password is posted together
 * with the transferId.
 */
package com.ixvovex.goldgoldgold.transfer.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.BaseActivity;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.TransactionCompleteDialog;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.PhoneHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.listener.OnPasswordInputFinish;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.widget.PayPasswordView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TransferThreePageActivity extends BaseActivity implements OnPasswordInputFinish, HttpRequestListener, TransactionCompleteDialog.CancelAllListener, PayPasswordView.ForgetPayClick {

    PayPasswordView payPasswordView;


    String transferId;

    private static final String VERIFY_PAY_CODE_TAG = "verify_pay_code_tag";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // As on the previous screen, recreation from saved state relaunches the app from
        // StartActivity and exits instead of restoring.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_transfer_three_page, 8, "Set Pay PSW"));
        if (savedInstanceState != null) {
            this.finish();
            Intent intent = new Intent(this, StartActivity.class);
            startActivity(Intent.makeRestartActivityTask(intent.getComponent()));
            System.exit(0);
        }
    }

    @Override
    protected void getData() {
        transferId = getIntent().getStringExtra("transferId");
    }

    @Override
    protected void initPageView() {
        payPasswordView = (PayPasswordView) findViewById(R.id.pwdView);
        payPasswordView.setOnFinishInput(this);
        // Registers this activity for onDestroyPage, which simply finishes it.
        payPasswordView.setFinish(this);
        payPasswordView.showForgetPay(true);
        payPasswordView.setOnForgetPayListener(this);
        // Amounts in the first wallet's unit are formatted with getTwoDot and all others with
        // getNewTwoDot. Both paths parse PhoneHelper.transferAmount with Double.valueOf, so it
        // must hold a plain numeric string.
        if (PhoneHelper.transferUnit.equals(MoneyBean.getMoneyBean().getWallets().get(0).getCurrencyUnit())) {
            payPasswordView.showTextContent(PhoneHelper.transferAreaCode + " " + PhoneHelper.transferPhone, ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount)) + " " + PhoneHelper.transferUnit, "", true);
        } else {
            payPasswordView.showTextContent(PhoneHelper.transferAreaCode + " " + PhoneHelper.transferPhone, ConversionHelper.getNewTwoDot(Double.valueOf(PhoneHelper.transferAmount)) + " " + PhoneHelper.transferUnit, "", true);
        }
    }

    @Override
    public void inputFinish(String password) {
        Map<Object, Object> params = new HashMap<>();
        params.put("transferId", transferId);
        params.put("userPayPwd", password);
        WebHelper.post(tagList, this, this, params, WebSite.getTransPwdConfirm(UserBean.getUserBean().getSessionToken()), VERIFY_PAY_CODE_TAG);
    }

    @Override
    public void onDestroyPage() {
        finish();
    }

    @Override
    public void cancelAll() {

    }

    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> mapParams, String tag) {

    }

    @Override
    public void httpRequestFail(VolleyError volleyError, String tag) {

    }

    @Override
    public void onForgetClick() {

    }
}
