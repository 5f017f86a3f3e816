/*
 * Works in one of two modes chosen by the constructor. The listener constructor leaves serverShow
 * false, shows pay_psw_dialog, and its confirm reports gotSetPay(isGoldPay). The JSON/params
 * constructor can set serverShow to true, which shows server_fee_layout with amount, fee and
 * amount minus fee in the first wallet's currency unit; confirm then passes jsonObj and params to
 * serverDone. Both modes dismiss before calling back, and setShowContent needs the views bound in
 * onCreate.
 */
package com.ixvovex.goldgoldgold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;

import java.util.Map;

import org.json.JSONObject;

public class SetPayPSWDialog extends Dialog {

    Context context;
    SetPayListener setPayListener;
    boolean isGoldPay;
    Button confirm;
    ImageView cancel;
    TextView title, content, serverText, finalAmount;
    /**
     * Chooses both the layout and which callback confirm fires. Only the JSON/params constructor
     * can set it to true.
     */
    boolean serverShow = false;

    public interface ServerListener {
        void serverDone(JSONObject jsonObj, Map<Object, Object> map);
    }

    public interface SetPayListener {
        void gotSetPay(boolean isGoldPay);
    }

    JSONObject jsonObj;
    Map<Object, Object> params;

    public SetPayPSWDialog(JSONObject jsonObj, Map<Object, Object> params, Context context, ServerListener serverListener, boolean isGoldPay, boolean serverShow) {
        super(context, R.style.SetPayDialog);
        this.context = context;
        this.serverListener = serverListener;
        this.isGoldPay = isGoldPay;
        this.jsonObj = jsonObj;
        this.params = params;
        this.serverShow = serverShow;
    }

    ServerListener serverListener;

    public SetPayPSWDialog(Context context, SetPayListener setPayListener, boolean isGoldPay) {
        super(context, R.style.SetPayDialog);
        this.context = context;
        this.setPayListener = setPayListener;
        this.isGoldPay = isGoldPay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!serverShow) {
            setContentView(R.layout.pay_psw_dialog);
        } else {
            setContentView(R.layout.server_fee_layout);
        }
        setCanceledOnTouchOutside(false);
        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        serverText = (TextView) findViewById(R.id.serverText);
        finalAmount = (TextView) findViewById(R.id.finalAmount);
        confirm = (Button) findViewById(R.id.confirm);
        cancel = (ImageView) findViewById(R.id.cancel);
        if (serverShow) {
            title.setText(context.getString(R.string.confirm_out_text));
            serverText.setVisibility(View.VISIBLE);
            finalAmount.setVisibility(View.VISIBLE);
            // "amount" in params must be present and parse as a long integer. The fee is read from
            // jsonObj "fee" as a float and truncated toward zero. Example: amount "1000" and fee
            // "12.7" give a fee of 12 and a final amount of 988. Each number is then formatted by
            // ConversionHelper.tranStringToInteger.
            String str = params.get("amount").toString();
            content.setText(context.getString(R.string.pick_out_amount_text) + ": " + ConversionHelper.tranStringToInteger(str) + " " + MoneyBean.getMoneyBean().getWallets().get(0).getCurrencyUnit());
            float feeInt = Float.valueOf(jsonObj.optString("fee")).floatValue();
            long feeLong = (long) feeInt;
            long amountValue = Long.valueOf(params.get("amount").toString()).longValue();
            serverText.setText(context.getString(R.string.server_fee_text) + ": " + ConversionHelper.tranStringToInteger("" + feeLong) + " " + MoneyBean.getMoneyBean().getWallets().get(0).getCurrencyUnit());
            finalAmount.setText(context.getString(R.string.final_pick_text) + ": " + ConversionHelper.tranStringToInteger("" + (amountValue - feeLong)) + " " + MoneyBean.getMoneyBean().getWallets().get(0).getCurrencyUnit());
            confirm.setText(context.getString(R.string.confirm_text));
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In either mode the dialog is closed before the callback runs.
                dismiss();
                if (serverShow) {
                    serverListener.serverDone(jsonObj, params);
                } else {
                    setPayListener.gotSetPay(isGoldPay);
                }
            }
        });
    }

    /**
     * Overwrites the title, content and confirm texts. In serverShow mode this replaces the
     * computed amount line. It must be called after show().
     */
    public void setShowContent(String titleString, String contentString, String confirmString) {
        title.setText(titleString);
        content.setText(contentString);
        confirm.setText(confirmString);
    }

    /**
     * cancelShow true hides the cancel image (GONE); false makes it visible.
     */
    public void setShowContent(String titleString, String contentString, String confirmString, boolean cancelShow) {
        title.setText(titleString);
        content.setText(contentString);
        confirm.setText(confirmString);
        if (cancelShow) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setVisibility(View.VISIBLE);
        }
    }
}
