/*
 * Lets the user pick a count from 1 to 5, converts it into a chosen wallet currency from server
 * rates, and runs a two-step payment request. Page init requests the rates, and the rate response
 * fills payPalRatesBean and shows the first amount. goPayPal posts the init request, and its
 * response opens a dialog. The dialog's confirm stores transId and posts the confirm request. A
 * confirm response with the success code hands amount and transId back to the caller. Every
 * response comes back through httpRequestSuccess and is routed by its request tag.
 */
package com.ixvovex.goldgoldgold.paypal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.MoneyBean.Wallet;
import com.ixvovex.goldgoldgold.bean.PayPalRatesBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.CommonDialog;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.ExpiredShowHelper;
import com.ixvovex.goldgoldgold.help.TimeHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.transfer.adapter.CurrencyAdapter;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PayPalSetCountActivity extends NewBaseActivity implements CurrencyAdapter.CurrencyClickListener,HttpRequestListener{

    /**
     * Null until the rate response arrives; changeEnSign does nothing while it is null.
     */
    PayPalRatesBean payPalRatesBean;
    TextView afterRateText;
    TextView pay_limit;
    TextView payPalEdit;
    String showUnit;
    TextView currencyName;
    String currencyString;
    ImageView enSign;
    String currency;
    RelativeLayout codeLayout;
    ListView listView;
    CurrencyAdapter currencyAdapter;
    /**
     * Starts as the wallet at index 1 of MoneyBean and is replaced once getCurrencyAndRate settles
     * on a currency.
     */
    MoneyBean.Wallet wallet;
    /**
     * Formatted total from goPayPal, returned to the caller only after the confirm request
     * succeeds.
     */
    String amount;
    /**
     * Set from the init response when the dialog is confirmed, then sent with the confirm request.
     */
    String transId;
    Double currencyRate;
    /**
     * Covers the page while the confirm request runs; a failed request or the confirm response
     * hides it again.
     */
    RelativeLayout fullCover;

    /**
     * Step used by onAdd and onSubtract for each tap.
     */
    private long ADD_OR_REDUCE = 1;

    /**
     * These three tags route each response in httpRequestSuccess to its handler.
     */
    private static final String SUBMIT_PAY_PAL_BILL_TAG = "submit_pay_pal_bill_tag";
    private static final String GET_EXCHANGE_RATE_TAG = "get_exchange_rate_tag";
    private static final String CONFIRM_PAY_PAL_TAG = "confirm_pay_pal_tag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int layoutResID = R.layout.activity_pay_pal_set_count;
        int backImageResId = 0;
        int titleStringResId =R.string.pay_pal_for_gold_string;
        String rightString ="";
        String title="";
        int Vis=0;
        Bundle newBundle = getBundle(savedInstanceState,layoutResID,backImageResId,rightString,getString(titleStringResId),title,Vis);
        super.onCreate(newBundle);
        if (savedInstanceState!=null){
            // restored after process death: restart the app from the start screen
            finish();
            Intent mStartActivity = new Intent(PayPalSetCountActivity.this, StartActivity.class);
            startActivity(Intent.makeRestartActivityTask(mStartActivity.getComponent()));
            // Exits the process right after the restart intent is sent, so the rest of the
            // restored page never runs.
            System.exit(0);
        }
    }

    @Override
    protected void initPageView(){
        codeLayout=(RelativeLayout)findViewById(R.id.codeLayout);
        fullCover = (RelativeLayout) findViewById(R.id.fullCover);
        // Draws the cover above its sibling views so that, once visible, it hides the whole page.
        fullCover.bringToFront();
        listView = (ListView) findViewById(R.id.listView);
        if (MoneyBean.getMoneyBean()!=null&&MoneyBean.getMoneyBean().getWallets()!=null){
            // Index 1 is the second wallet; the currency picker also starts its scan at index 1.
            wallet = MoneyBean.getMoneyBean().getWallets().get(1);
        }
        enSign = (ImageView) findViewById(R.id.enSign);
        currencyName = (TextView) findViewById(R.id.currencyName);
        afterRateText = (TextView) findViewById(R.id.afterRateText);
        pay_limit = (TextView)findViewById(R.id.pay_limit);
        payPalEdit = (TextView)findViewById(R.id.payPalEdit);
        // Views are bound first because the rate response writes straight into them.
        getDataFromClient();
    }

    public void getDataFromClient(){
        Map<Object,Object> map =new HashMap<>();
        WebHelper.post(tagList,this,this,map, WebSite.getGetExchangeRate4GDQ (UserBean.getUserBean().getSessionToken()),GET_EXCHANGE_RATE_TAG);
    }

    public void showCurrency(){
        currencyName.setText(currencyString);
        enSign.setImageResource(ExpiredShowHelper.getExpired(currency));
        // Value = count × 1.87E06 ÷ rate; for example, count 2 at rate 7.8 gives 3,740,000 ÷ 7.8 ≈
        // 479,487.179, shown as "479,487.18".
        double grams = Double.valueOf(payPalEdit.getText().toString())*1.87E06/currencyRate;
        // JPY is rounded up to a whole number and ".00" is added as text, so 479,487.18 shows as
        // "479,488.00".
        if (!currency.equals("JPY")) {
            afterRateText.setText(getString(R.string.curr_amount_string) + ": " + getGoldResult(grams) + " " + showUnit);
        }else{
            afterRateText.setText(getString(R.string.curr_amount_string) + ": " + getJPYResult(grams) + ".00" + " " + showUnit);
        }
    }

    /**
     * UP rounds away from zero, so 12.1 becomes "13" and 1234 becomes "1,234".
     */
    public String getJPYResult(double result){
        DecimalFormat df = new DecimalFormat(",##0");
        df.setRoundingMode(RoundingMode.UP);
        return  df.format(result);
    }

    /**
     * Returns the first wallet whose currency code matches exactly, or null if none does.
     */
    public Wallet getSameCurrencyString(String str){
        for (Wallet beWallet:MoneyBean.getMoneyBean().getWallets()) {
            if (beWallet.getCurrency().equals(str)){
                return beWallet;
            }
        }
        return null;
    }

    /**
     * CN picks the Chinese name, TW, HK or MO pick the HK name, and any other language code falls
     * back to English.
     */
    public String getCurrencyString(Wallet wallet){
        if (MainMActivity.localLanguage.equals("CN")){
            return wallet.getNameCn();
        }else if (MainMActivity.localLanguage.equals("TW")||MainMActivity.localLanguage.equals("HK")||MainMActivity.localLanguage.equals("MO")){
            return wallet.getNameHk();
        }else{
            return wallet.getNameEn();
        }
    }

    /**
     * Rounds away from zero at two places, so 1234.561 becomes "1,234.57".
     */
    public String getGoldResult(double resultPrice){
        DecimalFormat df = new DecimalFormat(",##0.00");
        df.setRoundingMode(RoundingMode.UP);
        return  df.format(resultPrice);
    }

    /**
     * Keeps the given wallet when its code appears in the rates map's string form. This is a
     * substring test on the whole map text, not a key lookup. Otherwise it falls back to the first
     * key the map yields.
     */
    public void getCurrencyAndRate(Wallet wallet, PayPalRatesBean payPalRatesBean){
        if (payPalRatesBean!=null){
            if (payPalRatesBean.getRates().toString().contains(wallet.getCurrency())){
                this.currency=wallet.getCurrency();
            }else{
                try {
                    HashMap<String,Double> currencyList = payPalRatesBean.getRates();
                    Iterator iter = currencyList.keySet().iterator(); //获得HashMap中"可以返回key值的set集合"的迭代器
                    // HashMap gives no defined order, so the fallback key depends on how the map
                    // is laid out, not on the order of the response.
                    this.currency  = (String) iter.next();
                }catch (Exception e){
                    return;
                }
                // When no wallet holds that currency, the result is null and the display is left
                // as it is, as with an empty map.
                wallet = getSameCurrencyString(currency);
                if (wallet == null){
                    return;
                }
            }
            // The fields are all set before showCurrency, which reads currencyString, currency,
            // currencyRate and showUnit.
            this.wallet = wallet;
            currencyString = getCurrencyString(wallet);
            currencyRate = payPalRatesBean.getRates().get(currency);
            showUnit = wallet.getCurrencyUnit();
            showCurrency();
        }
    }


    @Override
    public void httpRequestFail(VolleyError error, String tag) {
        // Any failed request only hides the cover; no message is shown and no state is reset.
        fullCover.setVisibility(View.GONE);
    }

    @Override
    public void getCurrency(Wallet wallet) {
        getCurrencyAndRate(wallet,payPalRatesBean);
        codeLayout.setVisibility(View.GONE);
    }

    /**
     * Clamps at 5: 3 becomes 4, and 4 or 5 become 5. The text must parse as a long.
     */
    public void onAdd(View v){
        long count =Long.valueOf(payPalEdit.getText().toString());
        if ((count+ADD_OR_REDUCE)>=5){
            payPalEdit.setText("5");
        }else {
            payPalEdit.setText(String.valueOf(count+ADD_OR_REDUCE));
        }
        getCurrencyAndRate(wallet,payPalRatesBean);
    }

    /**
     * Never goes below 1: 3 becomes 2, and 1 stays 1.
     */
    public void onSubtract(View v){
        long count =Long.valueOf(payPalEdit.getText().toString());
        if ((count-ADD_OR_REDUCE)>0){
            payPalEdit.setText(String.valueOf(count-ADD_OR_REDUCE));
        }else {
            payPalEdit.setText("1");
        }
        getCurrencyAndRate(wallet,payPalRatesBean);
    }

    /**
     * Lists only the USD and HKD wallets from index 1 onward, and only after the rates have
     * arrived.
     */
    public void changeEnSign(View view) {
        if (payPalRatesBean == null){
            return;
        }
        List<MoneyBean.Wallet> wallets = new ArrayList<>();
        for (int i = 1;i < MoneyBean.getMoneyBean().getWallets().size(); i++) {
            String currency = MoneyBean.getMoneyBean().getWallets().get(i).getCurrency();
            if (currency.equals("USD") || currency.equals("HKD")) {
                wallets.add(MoneyBean.getMoneyBean().getWallets().get(i));
            }
        }
        codeLayout.setVisibility(View.VISIBLE);
        currencyAdapter = new CurrencyAdapter(getApplicationContext(), wallets, PayPalSetCountActivity.this,true);
        listView.setAdapter(currencyAdapter);
    }

    public void onHideView(View view) {
        codeLayout.setVisibility(View.GONE);
    }

    /**
     * The first argument is sent as paymentMethodNonce together with transId under the confirm
     * tag.
     */
    public void confirmPayState(String payMentMethodNonce, String transId) {
        Map<Object, Object> initMap = new HashMap<>();
        initMap.put("paymentMethodNonce", payMentMethodNonce);
        initMap.put("transId", transId);
        WebHelper.post(tagList, PayPalSetCountActivity.this, PayPalSetCountActivity.this, initMap, WebSite.getPaypalTransConfirm(UserBean.getUserBean().getSessionToken()), CONFIRM_PAY_PAL_TAG);
    }

    /**
     * Empty text shows a toast and sends nothing. Otherwise amount = count × 1.87E06, so 3 sends
     * 5.61E06.
     */
    public void goPayPal(View view) {
        if ("".equals(payPalEdit.getText().toString())){
            Toast.makeText(PayPalSetCountActivity.this,getString(R.string.less_100_string),Toast.LENGTH_SHORT).show();
            return;
        }
        amount = ConversionHelper.getPrettyNumber(Double.valueOf(payPalEdit.getText().toString())*1.87E06);
        Map<Object, Object> initMap = new HashMap<>();
        initMap.put("currency", currency);
        // The raw double is sent; the pretty-printed string in amount is kept only for returning
        // to the caller.
        initMap.put("amount", Double.valueOf(payPalEdit.getText().toString())*1.87E06);
        Log.d("devlog","amount = "+Double.valueOf(payPalEdit.getText().toString())*1.87E06);

        WebHelper.post(tagList, PayPalSetCountActivity.this, PayPalSetCountActivity.this, initMap, WebSite.getPaypalTransInit(UserBean.getUserBean().getSessionToken()), SUBMIT_PAY_PAL_BILL_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> map, String webTag) {
        if (GET_EXCHANGE_RATE_TAG.equals(webTag)){
            Gson gson = new Gson();
            // Gson maps the response onto PayPalRatesBean; getRates is then looked up by currency
            // code.
            payPalRatesBean = gson.fromJson(response.toString(), PayPalRatesBean.class);
            getCurrencyAndRate(wallet,payPalRatesBean);
        }else if (SUBMIT_PAY_PAL_BILL_TAG.equals(webTag)){
            showPayPalDialog(response, map);
        }else if (CONFIRM_PAY_PAL_TAG.equals(webTag)){
            fullCover.setVisibility(View.GONE);
            // Only the exact code "00000" finishes the page; any other code leaves it open with
            // the cover hidden.
            if (response.optString("retCode").equals("00000")) {
                Intent intent = new Intent();
                intent.putExtra("amount", amount);
                intent.putExtra("transId", response.optString("transId"));
                // Result code 1 carries the formatted amount and the server's transId back to the
                // calling activity.
                setResult(1, intent);
                finish();
            }
        }
    }

    /**
     * Confirm starts the confirm step with the token, amount and request currency; cancel and
     * leftClick do nothing.
     */
    public void showPayPalDialog(JSONObject response, Map<Object, Object> map) {
        CommonDialog dialog = new CommonDialog(PayPalSetCountActivity.this, response, map, new CommonDialog.CommonInterFace() {
            @Override
            public void confirm(JSONObject response, Map<Object, Object> map) {
                transId = response.optString("transId");
                // map is the request map from goPayPal, so this is the currency that was sent in
                // the init request.
                setupBraintreeAndStartExpressCheckout(response.optString("accessToken"), response.optString("amount"), map.get("currency").toString());
            }

            @Override
            public void cancel(JSONObject response, Map<Object, Object> map) {

            }

            @Override
            public void leftClick(JSONObject response, Map<Object, Object> map) {
            }

        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setTitleLayout(getString(R.string.confirm_buy_string));
        // Integer division by 60, so an expiration of 150 shows as 2.
        int time = Integer.valueOf(response.optString("expiration"));
        dialog.setTextLayout(String.format(getString(R.string.time_intro_string), String.valueOf(time / 60))
                , ""
                , getString(R.string.update_rate_string) + ": " + TimeHelper.stampToDate(response.optString("createAt"))
                , getString(R.string.buy_count_string) + ": " + payPalEdit.getText().toString() + getString(R.string.gold_unit_text)
                , getString(R.string.pay_pal_count_string) + ": " + ConversionHelper.getStringNewTwoDot(response.optString("amount")) + " " + response.optString("unit")
        );
        dialog.setButtonLayout("");
        dialog.setWhiteLayout(false);
        dialog.setConfirmButton(getString(R.string.go_pay_pal_string));
        dialog.setShowImage(0);
    }

    public void nullClick(View view) {
    }

    /**
     * 显示等待提示并遮住页面, then confirms the order: PayPal's checkout is not in the app, so the
     * server answers whether PayPal has the payment.
     */
    public void setupBraintreeAndStartExpressCheckout(String accessToken, String amount,String currencyString) {
        Toast.makeText(this,getString(R.string.go_pay_pal_wait_string),Toast.LENGTH_SHORT).show();
        fullCover.setVisibility(View.VISIBLE);
        // The server's accessToken is what goes out as paymentMethodNonce.
        confirmPayState(accessToken, transId);
    }
}
