/*
 * Starts a withdrawal of an amount from the first wallet's balance. initPageView reads that
 * balance from the MoneyBean singleton, shows it converted with ConversionHelper and keeps the raw
 * value as text in amount. onConfirm checks that the input is present and not above that value,
 * then posts it. The success response opens a SetPayPSWDialog with the response and post data. The
 * dialog's serverDone callback then starts ConfirmWithDrawActivity with the server's transferId
 * and the posted amount.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.SetPayPSWDialog;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.ErrorNoticeHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.widget.ToastCommon;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提金界面
 */
public class WithdrawActivity extends NewBaseActivity implements HttpRequestListener, SetPayPSWDialog.ServerListener {
    private static final String WITH_DRAW_TAG = "with_draw_tag";

    LinearLayout topLayout;
    EditText topInput;
    TextView goldAmount;
    TextView nameGold;
    /**
     * Raw balance text of wallet 0, used by onConfirm for the upper-limit check.
     */
    String amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_withdraw, 0,
                "", getString(R.string.with_draw_text), getString(R.string.withdraw_record_text), 0));
        if (savedInstanceState != null) {
            finish();
            startActivity(Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent()));
            System.exit(0);
        }
    }

    @Override
    public void initPageView() {
        topLayout = (LinearLayout) findViewById(R.id.topLayout);
        topInput = (EditText) findViewById(R.id.topInput);
        goldAmount = (TextView) findViewById(R.id.goldAmount);
        nameGold = (TextView) findViewById(R.id.nameGold);
        // Needs at least one wallet: get(0) throws on an empty wallets list.
        amount = String.valueOf(MoneyBean.getMoneyBean().getWallets().get(0).getBalance());
        goldAmount.setText("" + ConversionHelper.tranInteger(MoneyBean.getMoneyBean().getWallets().get(0).getBalance()));
        initEditTextAction();
    }

    public void initEditTextAction() {
        // The input's container swaps between the focused and normal background shapes as focus
        // changes.
        topInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    topLayout.setBackgroundResource(R.drawable.input_on_force_shape);
                } else {
                    topLayout.setBackgroundResource(R.drawable.input_layout_shape);
                }
            }
        });
    }

    public void onRightTextClick(View view) {
        startActivity(new Intent(this, WithDrawRecorderActivity.class));
    }

    public void onConfirm(View view) {
        if (ErrorNoticeHelper.nullError(topInput.getText().toString())) {
            ToastCommon.showToast(this, getString(R.string.input_amount_string));
            return;
        }
        // The balance text is parsed back as a double, so an integral or decimal text both
        // compare. With a balance of 120, an input of 150 is refused and 120 is accepted.
        if (Long.valueOf(topInput.getText().toString()) > Double.valueOf(amount)) {
            ToastCommon.showToast(this, getString(R.string.out_amount_no_enough_string));
            return;
        }
        Map<Object, Object> postData = new HashMap<>();
        // The amount goes into the map as a Long. serverDone later reads it back from this same
        // map through toString and Long.valueOf.
        postData.put("amount", Long.valueOf(topInput.getText().toString()));
        WebHelper.post(tagList, this, this, postData, WebSite.getGoldpayWithdraw(UserBean.getUserBean().getSessionToken()), WITH_DRAW_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> postDataMap, String tag) {
        SetPayPSWDialog setPayPSWDialog = new SetPayPSWDialog(response, postDataMap, this, this,
                true,true);
        setPayPSWDialog.show();
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }

    @Override
    public void serverDone(JSONObject response, Map<Object, Object> postDataMap) {
        // optString yields "" if the response has no transferId.
        startActivity(new Intent(this, ConfirmWithDrawActivity.class)
                .putExtra("transferId", response.optString("transferId"))
                .putExtra("amount", Long.valueOf(postDataMap.get("amount").toString())));
    }
}
