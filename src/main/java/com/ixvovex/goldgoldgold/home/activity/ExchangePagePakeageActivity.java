/*
 * Shows the details of one asset package exchange, identified by the "tradeId" extra. initPageView
 * finds the views and calls showPage. showPage requests the package details, and
 * httpRequestSuccess formats the rates, amounts, fees, time and ratio into the views. A copy
 * button copies the order number, and the customer service link opens ContactActivity. A toast
 * appears when ContactActivity returns result code 3.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.TimeHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.CopyButtonLibrary;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the HTTP callback; GET_EXTRANSFER_PAGE_TAG picks out its own reply.
 */
public class ExchangePagePakeageActivity extends NewBaseActivity implements HttpRequestListener {

    TextView tranType;//类型
    TextView beforeCount;//兑换前数量
    TextView afterCount_gr, afterCount_btc, afterCount_eth;//GR、BTC、ETH数量
    TextView createTime;//兑换时间
    TextView bookId;//订单号
    private TextView tv_phone,tv_name;//转账用户名称
    private TextView transfer_name_tv, transfer_phone_tv;//兑换方式  转账人
    private TextView contactCustomerService;
    private TextView tv_exchange_rate_gr;//gr兑换比例
    private TextView tv_exchange_rate_btc;//btc兑换比例
    private TextView tv_exchange_rate_eth;//eth兑换比例
    private LinearLayout ll_transfer_enevt;//事件id
    /**
     * Sent with both ContactActivity launches and checked in onActivityResult.
     */
    private final static int REQUESTCODE = 2;
    private TextView tv_zz_other;
    private TextView tv_zz_record;
    private TextView tv_copy;
    private TextView tv_gas_fee1;
    private TextView tv_fee1;
    private TextView tv_money_transfer_text;
    private static final String GET_EXTRANSFER_PAGE_TAG = "get_extransfer_page_package_tag";
    private LinearLayout ll_name,ll_phone;
    private TextView tv_bili;

    /**
     * Left empty; loading happens through showPage, called at the end of initPageView.
     */
    @Override
    protected void getData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_exchange_page_pakeage, 0, "",
                getString(R.string.bill_detail_text), "", 0));
        // When the activity is recreated from saved state, the app restarts at StartActivity in a
        // new task and the process ends.
        if (savedInstanceState != null) {
            finish();
            Intent intent = Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent());
            startActivity(intent);
            System.exit(0);
        }
    }


    @Override
    protected void initPageView() {
        tranType = (TextView) findViewById(R.id.tranType);
        beforeCount = (TextView) findViewById(R.id.beforeCount);
        afterCount_gr = (TextView) findViewById(R.id.afterCount_gr);
        afterCount_btc = (TextView) findViewById(R.id.afterCount_btc);
        afterCount_eth = (TextView) findViewById(R.id.afterCount_eth);
        createTime = (TextView) findViewById(R.id.createTime);
        bookId = (TextView) findViewById(R.id.bookId);
        ll_name =(LinearLayout) findViewById(R.id.ll_name);
        ll_phone =(LinearLayout) findViewById(R.id.ll_phone);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_fee1 = (TextView) findViewById(R.id.tv_fee1);
        tv_gas_fee1 = (TextView) findViewById(R.id.tv_gas_fee1);
        // The name and phone rows start hidden; nothing in this class makes them visible again.
        ll_name.setVisibility(View.GONE);
        ll_phone.setVisibility(View.GONE);

        tv_name = (TextView) findViewById(R.id.tv_name);
        transfer_name_tv = (TextView) findViewById(R.id.transfer_name_tv);
        transfer_phone_tv = (TextView) findViewById(R.id.transfer_phone_tv);
        contactCustomerService = (TextView) findViewById(R.id.contact_customer_service);
        tv_exchange_rate_gr = (TextView) findViewById(R.id.tv_exchange_rate_gr);
        tv_exchange_rate_btc = (TextView) findViewById(R.id.tv_exchange_rate_btc);
        tv_exchange_rate_eth = (TextView) findViewById(R.id.tv_exchange_rate_eth);
        ll_transfer_enevt = (LinearLayout) findViewById(R.id.ll_transfer_enevt);
        ll_transfer_enevt.setVisibility(View.GONE);
        tv_zz_other = (TextView) findViewById(R.id.tv_zz_other);
        tv_zz_record = (TextView) findViewById(R.id.tv_zz_record);
        tv_money_transfer_text = (TextView) findViewById(R.id.tv_money_transfer_text);
        tv_bili = (TextView) findViewById(R.id.tv_bili);
        tv_copy = (TextView) findViewById(R.id.tv_copy);
        // Combines the "type" label with the gp_pa string into one line of text.
        tv_money_transfer_text.setText(getText(R.string.type)+getString(R.string.gp_pa));
        contactCustomerService.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ExchangePagePakeageActivity.this,
                        ContactActivity.class);
                // Uses the same request code as contactCustomServer, so both paths lead to the
                // same toast.
                startActivityForResult(intent, REQUESTCODE);
            }
        });
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies bookId, which holds the tradeId extra once the reply has been handled.
                new CopyButtonLibrary(ExchangePagePakeageActivity.this, bookId).init();
            }
        });
        showPage();
    }


    public void getDataFromClient() {
        Map<Object, Object> mp = new HashMap<Object, Object>();
        // The "tradeId" extra is sent as assetPackageId and later shown as the order number. A
        // null extra is put into the map as it is.
        mp.put("assetPackageId", getIntent().getStringExtra("tradeId"));
        WebHelper.post(null, this, this, mp,
                WebSite.getExchangeAssetPackageDetails(UserBean.getUserBean().getSessionToken()),
                GET_EXTRANSFER_PAGE_TAG);
    }


    public void showPage() {

        getDataFromClient();

    }

    /**
     * 联系客服
     *
     * @param view
     */
    public void contactCustomServer(View view) {
        // Public with a View parameter, the shape used for an android:onClick handler in a layout.
        startActivityForResult(new Intent(this, ContactActivity.class), REQUESTCODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code first and then checks the request code. Only a result of 3
        // from a REQUESTCODE launch shows the toast; other results do nothing.
        switch (resultCode) {
            case 3:
                if (requestCode == REQUESTCODE) {
                    Toast.makeText(ExchangePagePakeageActivity.this, getString(R.string.contact_success_string), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * Maps a currency code to its icon, with R.drawable.icon_q for any code not listed. A null
     * code throws NullPointerException, because switching on a null String does.
     */
    public int getIcon(String code) {

        switch (code) {
            case "USD":
                return R.drawable.icon_usd;
            case "VIP":
                return R.drawable.icon_vip;
            case "EUR":
                return R.drawable.icon_eur;
            case "GBP":
                return R.drawable.icon_gbr;
            case "CNY":
                return R.drawable.icon_cny;
            case "JPY":
                return R.drawable.icon_gpy;
            case "MOP":
                return R.drawable.icon_mop;
            case "AUD":
                return R.drawable.icon_dollar;
            case "HKD":
                return R.drawable.icon_hkd;
            default:
                return R.drawable.icon_q;
        }
    }

    @Override
    public void httpRequestSuccess(JSONObject jObj, Map<Object, Object> valueMap, String tag) {

        if (tag.equals(GET_EXTRANSFER_PAGE_TAG)) {
            try {
                // Rates are formatted to 8 decimals and then have trailing zeros trimmed. For
                // example, a grRate4String of "0.5" would display as "1 GP=0.5 GR". A missing or
                // empty field makes Double.valueOf throw NumberFormatException, which is caught
                // below and leaves the remaining fields at their layout defaults.
                tv_exchange_rate_gr.setText("1 GP=" + ConversionHelper.trimZero(ConversionHelper.getTwoDot8(Double.valueOf(jObj.getJSONObject("detail").optString("grRate4String")))) + " " + "GR");
                tv_exchange_rate_btc.setText("1 GP=" + ConversionHelper.trimZero(ConversionHelper.getTwoDot8(Double.valueOf(jObj.getJSONObject("detail").optString("btcRate4String")))) + " " + "BTC");
                tv_exchange_rate_eth.setText("1 GP=" + ConversionHelper.trimZero(ConversionHelper.getTwoDot8(Double.valueOf(jObj.getJSONObject("detail").optString("ethRate4String")))) + " " + "ETH");
                // The GP amount uses getTwoDot before trimming zeros, while the three amounts
                // below pass the raw string to fmtMicrometer.
                beforeCount.setText(ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(jObj.getJSONObject("detail").optString("gpAmount4String")))) + " GP");
                afterCount_gr.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jObj.getJSONObject("detail").optString("grAmount4String"))) + " " + "GR");
                afterCount_btc.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jObj.getJSONObject("detail").optString("btcAmount4String"))) + " " + "BTC");
                afterCount_eth.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jObj.getJSONObject("detail").optString("ethAmount4String"))) + " " + "ETH");
                tv_phone.setText(UserBean.getUserBean().getUser().getAreaCode() + " " + UserBean.getUserBean().getUser().getPhone());
                tv_phone.setText(UserBean.getUserBean().getUser().getName());
                // optLong gives 0 for a missing createTime, so stampToDate receives "0" and does
                // not throw.
                createTime.setText(TimeHelper.stampToDate(String.valueOf(jObj.getJSONObject("detail").optLong("createTime"))));
                // Taken from the launching intent, not from the reply.
                bookId.setText(getIntent().getStringExtra("tradeId"));
                // Both fees go through the same chain: parse to double, getFourDot, fmtMicrometer,
                // then trimZero, shown in GP.
                tv_fee1.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(jObj.getJSONObject("detail").optString("fee4String")))))+" GP");
                tv_gas_fee1.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(jObj.getJSONObject("detail").optString("totalGasFee4String")))))+" GP");
                // packageRatio is shown exactly as sent; if it is missing, only "GR:BTC:ETH = "
                // remains.
                tv_bili.setText("GR:BTC:ETH = "+jObj.getJSONObject("detail").optString("packageRatio"));
            } catch (JSONException e) {
                // A missing or non-object "detail" surfaces here and is rethrown unchecked, so it
                // escapes the callback.
                throw new RuntimeException(e);
            } catch (NumberFormatException e) {
                // A bad number only logs. Fields set before the failing line keep their new
                // values, and the rest keep their old text.
                e.printStackTrace();
            }
        }
    }

    /**
     * Failures are ignored, and the views keep their layout defaults.
     */
    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }
}
