/*
 * Shows a confirmation screen for a currency exchange and posts the confirmation to the server.
 * getData reads the currencies, amounts and rate time from the launching Intent. initPageView
 * formats them with units looked up in the MoneyBean wallets and starts a ten-second countdown on
 * mHandler that finishes the screen unless the user confirms first. onConfirm sends the request
 * and stops the countdown. httpRequestSuccess swaps in the server's amounts and shows a
 * TransactionCompleteDialog whose cancelAll callback closes activities through
 * CloseActivityHelper.
 */
package com.ixvovex.goldgoldgold.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.BaseTitleActivity;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.TransactionCompleteDialog;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.transfer.activity.TransferInitiateActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own HTTP listener for the confirm request and as the dialog's CancelAllListener, so
 * both callbacks land on this instance.
 */
public class ExchangeTwoActivity extends BaseTitleActivity implements HttpRequestListener , TransactionCompleteDialog.CancelAllListener{
    LinearLayout showLayout;
    TextView topText;
    TextView bottomText;
    TextView timeText;
    String currencyOut;//交出
    String currencyIn;//兑入
    String amountOut;
    String amountIn;
    String time;

    /**
     * Tag passed with the confirm request; httpRequestSuccess does not compare it, so any success
     * delivered to this listener builds the dialog.
     */
    private static final String CONFIRM_EXCHANGE_TAG = "confirm_exchange_tag";

    /**
     * Seconds still to show; counts down from 10 and is set back to MAX_TIME once the screen
     * closes.
     */
    int countDown = 10;
    int  MAX_TIME = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_exchange_two, 8, "", 0));
        // A non-null saved state means the system is rebuilding this screen. It finishes,
        // relaunches StartActivity as the root of a cleared task, and System.exit(0) ends the
        // process so the restart begins in a new one.
        if (savedInstanceState != null) {
            finish();
            startActivity(Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent()));
            System.exit(0);
        }
    }

    @Override
    public void getData() {
        // All five extras may be null if the sender omitted them. A null currencyOut or currencyIn
        // makes the equals calls in initPageView throw NullPointerException.
        currencyOut = getIntent().getStringExtra("currencyOut");
        currencyIn = getIntent().getStringExtra("currencyIn");
        amountOut = getIntent().getStringExtra("amountOut");
        amountIn = getIntent().getStringExtra("amountIn");
        time = getIntent().getStringExtra("time");
    }

    /**
     * Filled in initPageView and reused by httpRequestSuccess, so the dialog shows the same units
     * as the screen.
     */
    String currentOutUnit = "";
    String currentInUnit = "";
    @Override
    public void initPageView() {
        showLayout = (LinearLayout)findViewById(R.id.showLayout);
        topText = (TextView)findViewById(R.id.topText);
        bottomText = (TextView)findViewById(R.id.bottomText);
        timeText = (TextView)findViewById(R.id.timeText);

        // Takes the unit of the first wallet whose currency matches currencyOut. If no wallet
        // matches, currentOutUnit stays empty and the amount is followed only by a space.
        for (int i = 0;i<MoneyBean.getMoneyBean().getWallets().size();i++){
            if(currencyOut.equals(MoneyBean.getMoneyBean().getWallets().get(i).getCurrency())){
                currentOutUnit = MoneyBean.getMoneyBean().getWallets().get(i).getCurrencyUnit();
                break;
            }
        }
        // Same lookup for the incoming currency. Each loop stops at its first match.
        for (int i = 0;i<MoneyBean.getMoneyBean().getWallets().size();i++){
            if(currencyIn.equals(MoneyBean.getMoneyBean().getWallets().get(i).getCurrency())){
                currentInUnit = MoneyBean.getMoneyBean().getWallets().get(i).getCurrencyUnit();
                break;
            }
        }

        // Each branch below builds the same string, "amountOut unitOut" + exchange_text +
        // "amountIn unitIn". Each amount passes through Double.valueOf, getFourDot, fmtMicrometer
        // and trimZero in that order. A non-numeric amount makes Double.valueOf throw
        // NumberFormatException.
        if(currencyOut.equals("GDQ")&&currencyIn.equals("VIP")){
            bottomText.setText(ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountOut)))) +" "+currentOutUnit+getString(R.string.exchange_text)+
                    ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountIn)))) +" "+ currentInUnit);
        }else if(currencyIn.equals("GDQ")&&currencyOut.equals("VIP")){
            bottomText.setText(ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountOut)))) +" "+currentOutUnit+getString(R.string.exchange_text)+
                    ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountIn)))) +" "+ currentInUnit);
        }else if(currencyOut.equals("GDQ")&&!currencyIn.equals("VIP")){
            bottomText.setText(ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountOut)))) +" "+currentOutUnit+getString(R.string.exchange_text)+
                    ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountIn)))) +" "+ currentInUnit);
        }else if(currencyOut.equals("VIP")&&!currencyIn.equals("GDQ")){
            bottomText.setText(ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountOut)))) +" "+currentOutUnit+getString(R.string.exchange_text)+
                    ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountIn)))) +" "+ currentInUnit);
        } else if (!currencyOut.equals("GDQ")&&!currencyOut.equals("VIP")&&(currencyIn.equals("VIP")||currencyIn.equals("GDQ"))){
            if (currencyIn.equals("GDQ")){
                bottomText.setText(ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountOut)))) +" "+currentOutUnit+getString(R.string.exchange_text)+
                        ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountIn)))) +" "+ currentInUnit);
            }else{
                bottomText.setText(ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountOut)))) +" "+currentOutUnit+getString(R.string.exchange_text)+
                        ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountIn)))) +" "+ currentInUnit);
            }
        }
        else{
            bottomText.setText(ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountOut)))) +" "+currentOutUnit+getString(R.string.exchange_text)+
                    ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountIn)))) +" "+ currentInUnit);
        }
        // A missing time extra is concatenated as the text "null".
        timeText.setText(getString(R.string.update_rate_text) + time);
        // Starts the countdown at once. The first tick shows 10 before any delay.
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }

    /**
     * Wired as the confirm button's click handler, so it must stay public and take a View.
     */
    public void onConfirm(View view){
        // Sends the amounts exactly as received in the Intent, still as strings, not the formatted
        // text shown on screen.
        Map<Object, Object> params = new HashMap<>();
        params.put("currencyOut",currencyOut);
        params.put("currencyIn",currencyIn);
        params.put("amountOut",amountOut);
        params.put("amountIn",amountIn);
        // The endpoint URL carries the session token from UserBean. The response arrives in
        // httpRequestSuccess or httpRequestFail.
        WebHelper.post(tagList, this, this, params, WebSite.getExchangeConfirm(UserBean.getUserBean().getSessionToken()), CONFIRM_EXCHANGE_TAG);
        // Dropping the pending what=0 message stops the countdown for good, because only
        // handleMessage reposts it. The screen then stays open while the request runs instead of
        // closing at zero.
        mHandler.removeMessages(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any delayed tick so the anonymous Handler, which holds this activity, does not
        // update views or call finish after destruction.
        mHandler.removeMessages(0);
    }

    /**
     * Each tick posts the next one a second later. Trace from 10: ticks show 10, 9, …, 1,
     * decrementing each time. The tick about ten seconds in finds 0, resets countDown to 10,
     * clears pending messages and finishes the activity.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(countDown >0){
                // count_down_10_string is a format string whose placeholder receives the remaining
                // seconds as text.
                topText.setText(String.format(getResources().getString(R.string.count_down_10_string),String.valueOf(countDown)));
                countDown--;
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }else{
                countDown = MAX_TIME;
                mHandler.removeMessages(0);
                ExchangeTwoActivity.this.finish();
            }
        }
    };

    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> params, String type) {
        // Hides the confirmation content so only the completion dialog is left in view.
        showLayout.setVisibility(View.GONE);
        // Server figures replace the Intent amounts. If a key is absent, optString yields an empty
        // string, which Double.valueOf below rejects with NumberFormatException.
        amountOut = jsonObject.optString("amountOut");
        amountIn = jsonObject.optString("amountIn");
        TransactionCompleteDialog dialog;
        // Branches mirror initPageView and build the same message string. It is passed with titles
        // from exchange_success_text and exchange_success_notice_text and a trailing empty string.
        if(currencyOut.equals("GDQ")&&currencyIn.equals("VIP")){
            // This activity is passed twice: as the Context and as the CancelAllListener whose
            // cancelAll the dialog can call.
            dialog = new TransactionCompleteDialog(this,this,getString(R.string.exchange_success_text),getString(R.string.exchange_success_notice_text), ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountOut)))) +" "+currentOutUnit+getString(R.string.exchange_text)+
                    ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountIn)))) +" "+ currentInUnit, "");

        }else if(currencyIn.equals("GDQ")&&currencyOut.equals("VIP")){
            dialog = new TransactionCompleteDialog(this,this,getString(R.string.exchange_success_text),getString(R.string.exchange_success_notice_text), ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountOut)))) +" "+currentOutUnit+getString(R.string.exchange_text)+
                    ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountIn)))) +" "+ currentInUnit, "");


        }else if(currencyOut.equals("GDQ")&&!currencyIn.equals("VIP")){
            dialog = new  TransactionCompleteDialog(this,this,getString(R.string.exchange_success_text),getString(R.string.exchange_success_notice_text), ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountOut)))) +" "+currentOutUnit+getString(R.string.exchange_text)+
                    ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountIn)))) +" "+ currentInUnit, "");


        }else if(currencyOut.equals("VIP")&&!currencyIn.equals("GDQ")){
            dialog = new TransactionCompleteDialog(this,this,getString(R.string.exchange_success_text),getString(R.string.exchange_success_notice_text), ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountOut)))) +" "+currentOutUnit+getString(R.string.exchange_text)+
                    ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountIn)))) +" "+ currentInUnit, "");
        }
        else if (!currencyOut.equals("GDQ")&&!currencyOut.equals("VIP")&&(currencyIn.equals("VIP")||currencyIn.equals("GDQ"))){
            dialog = new TransactionCompleteDialog(this,this,getString(R.string.exchange_success_text),getString(R.string.exchange_success_notice_text), ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountOut)))) +" "+currentOutUnit+getString(R.string.exchange_text)+
                    ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountIn)))) +" "+ currentInUnit, "");
        }
        else{
            dialog = new TransactionCompleteDialog(this,this,getString(R.string.exchange_success_text),getString(R.string.exchange_success_notice_text), ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountOut)))) +" "+currentOutUnit+getString(R.string.exchange_text)+
                    ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountIn)))) +" "+ currentInUnit, "");
        }
        dialog.show();
    }


    @Override
    public void cancelAll() {
        // Uses the application context, so the call does not depend on this activity still being
        // alive when the dialog fires it.
        CloseActivityHelper.closeActivity(getApplicationContext());
    }
}
