/*
 * Shows the details of one currency exchange record, which it fetches from the server using the
 * "tradeId" intent extra. initPageView binds the views, hides the name, phone and transfer rows,
 * and picks the type label from the "fee" extra. It also wires the contact and copy buttons and
 * then calls showPage, which leads to getDataFromClient. That method posts the exchange id with
 * the session token under a tag, and httpRequestSuccess fills the amount, rate, fee, time and id
 * views when a response with that tag comes back.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.ixvovex.goldgoldgold.home.activity.ContactActivity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.CopyButtonLibrary;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangePageActivity extends NewBaseActivity implements HttpRequestListener {

    /**
     * Passed with the ContactActivity launch; onActivityResult shows the toast only when the
     * request code matches this value and the result code is 3.
     */
    private static final int REQUESTCODE = 0x02;
    /**
     * Attached to the detail request so httpRequestSuccess can tell its response apart from
     * others.
     */
    private static final String GET_EXTRANSFER_PAGE_TAG = "get_extransfer_page_tag";
    TextView tranType, beforeCount, afterCount, createTime, bookId;
    private String currencyOut;
    private String currencyIn;
    private TextView contactCustomerService,tv_exchange_rate;
    private LinearLayout ll_transfer_enevt,ll_phone,ll_name;
    private TextView tv_zz_other,tv_zz_record,tv_money_transfer_text,tv_fee1,tv_gas_fee1;
    private ImageView iv_copy;
    private String currencyOutUnit;
    private String currencyInUnit;
    private TextView tv_name,tv_phone,transfer_name_tv,transfer_phone_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and the bill-detail title travel in the bundle that the base class onCreate
        // receives.
        Bundle bundle = this.getBundle(savedInstanceState, R.layout.activity_exchange_page, 0, "", getString(R.string.bill_detail_text), "", 0);
        super.onCreate(bundle);
        StatusbarUtils.enableTranslucentStatusbar1(this);
        // After the process is killed and the activity is recreated, the intent extras and loaded
        // data cannot be trusted. The activity closes, StartActivity starts as a fresh task, and
        // the process exits, and the return skips any further setup.
        if (savedInstanceState != null) {
            // 页面被系统重建时重启应用
            finish();
            Intent intent = Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent());
            startActivity(intent);
            System.exit(0);
            return;
        }

    }

    @Override
    protected void initPageView() {
        tranType = (TextView) findViewById(R.id.tranType);
        beforeCount = (TextView) findViewById(R.id.beforeCount);
        afterCount = (TextView) findViewById(R.id.afterCount);
        createTime = (TextView) findViewById(R.id.createTime);
        bookId = (TextView) findViewById(R.id.bookId);
        ll_name = findViewById(R.id.ll_name);
        ll_phone = findViewById(R.id.ll_phone);
        tv_phone = findViewById(R.id.tv_phone);
        tv_fee1 = findViewById(R.id.tv_fee1);
        tv_gas_fee1 = findViewById(R.id.tv_gas_fee1);
        // Both rows stay hidden here, so the text written to tv_phone in httpRequestSuccess is not
        // visible from this code alone.
        ll_name.setVisibility(View.GONE);
        ll_phone.setVisibility(View.GONE);
        tv_name = findViewById(R.id.tv_name);
        transfer_name_tv = findViewById(R.id.transfer_name_tv);
        transfer_phone_tv = findViewById(R.id.transfer_phone_tv);

        contactCustomerService = findViewById(R.id.contact_customer_service);
        tv_exchange_rate = findViewById(R.id.tv_exchange_rate);
        ll_transfer_enevt = findViewById(R.id.ll_transfer_enevt);
        ll_transfer_enevt.setVisibility(View.GONE);
        tv_zz_other = findViewById(R.id.tv_zz_other);
        tv_zz_record = findViewById(R.id.tv_zz_record);
        tv_money_transfer_text = findViewById(R.id.tv_money_transfer_text);
        iv_copy = findViewById(R.id.iv_copy);
        // An empty or missing "fee" extra gives the swap label; any other value gives the
        // withdrawal-fee label. httpRequestSuccess repeats the same test.
        if(TextUtils.isEmpty(this.getIntent().getStringExtra("fee")))
        {
            tv_money_transfer_text.setText(getString(R.string.type)+getString(R.string.swap));
        }else {
            tv_money_transfer_text.setText(getString(R.string.type)+getString(R.string.with_draw_fee));
        }
        // Opens the contact screen for a result, so a successful contact comes back through
        // onActivityResult.
        contactCustomerService.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(ExchangePageActivity.this, ContactActivity.class);
                startActivityForResult(intent, REQUESTCODE);
            }
        });

        // Each tap builds a new CopyButtonLibrary around bookId, which holds the exchange id once
        // the response has been shown.
        iv_copy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CopyButtonLibrary copy =
                        new CopyButtonLibrary(ExchangePageActivity.this, bookId);
                copy.init();
            }
        });
        // The request starts as soon as the views exist; getData is empty, so this is the only
        // load.
        showPage();
    }

    @Override
    protected void getData() {

    }

    /**
     * The "tradeId" extra is sent as "exchangeId". The URL carries the current session token, and
     * this activity is both context and listener, so the reply arrives at httpRequestSuccess with
     * GET_EXTRANSFER_PAGE_TAG.
     */
    public void getDataFromClient() {
        Map<Object, Object> param = new HashMap<>();
        param.put("exchangeId", this.getIntent().getStringExtra("tradeId"));
        WebHelper.post(null, this, this, param, WebSite.getExchangeDetails(UserBean.getUserBean().getSessionToken()), ExchangePageActivity.GET_EXTRANSFER_PAGE_TAG);
    }

    public void showPage() {
        getDataFromClient();
    }

    /**
     * Same action as the contact button listener; a public method taking a View is the signature
     * Android needs for a layout onClick handler.
     */
    public void contactCustomServer(View v) {
        Intent intent = new Intent(ExchangePageActivity.this, ContactActivity.class);
        startActivityForResult(intent, REQUESTCODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 3 && requestCode == REQUESTCODE) {
            //处理返回值
            Toast.makeText(this, getString(R.string.contact_success_string), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps a currency code to its drawable. Any code not listed gets icon_q, and a null code
     * throws NullPointerException from the string switch.
     */
    public int getIcon(String value) {
        switch (value)
        {
            case "AUD":
                return R.drawable.icon_dollar;

            case "CNY":
                return R.drawable.icon_cny;

            case "EUR":
                return R.drawable.icon_eur;

            case "GBP":
                return R.drawable.icon_gbr;

            case "HKD":
                return R.drawable.icon_hkd;

            case "JPY":
                return R.drawable.icon_gpy;

            case "MOP":
                return R.drawable.icon_mop;

            case "USD":
                return R.drawable.icon_usd;

            case "VIP":
                return R.drawable.icon_vip;
            default:
                return R.drawable.icon_q;
        }
    }

    @Override
    public void httpRequestSuccess(JSONObject data, Map<Object, Object> params, String tag) {
        if (tag.equals(ExchangePageActivity.GET_EXTRANSFER_PAGE_TAG)) {
            // optString returns an empty string for a missing key, so these never become null.
            currencyOut = data.optString("currencyOut");
            currencyIn = data.optString("currencyIn");
            // getJSONObject throws when currencyOutInfo or currencyInInfo is absent, and the
            // rethrow turns that into an unchecked exception out of this callback.
            try {

                currencyOutUnit = data.getJSONObject("currencyOutInfo").optString("currencyUnit");
                currencyInUnit =  data.getJSONObject("currencyInInfo").optString("currencyUnit");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            // Raw code EGP becomes "GP" and VIP becomes "GR"; any other code is kept, so "USD"
            // stays "USD". The same mapping applies to currencyIn below.
            if ("EGP".equals(data.optString("currencyOut"))) {
                currencyOut = "GP";
            } else if ("VIP".equals(data.optString("currencyOut"))) {
                currencyOut = "GR";
            } else {
                currencyOut = data.optString("currencyOut");
            }

            if ("EGP".equals(data.optString("currencyIn"))) {
                currencyIn = "GP";
            } else if ("VIP".equals(data.optString("currencyIn"))) {
                currencyIn = "GR";
            } else {
                currencyIn = data.optString("currencyIn");
            }
            if(TextUtils.isEmpty(this.getIntent().getStringExtra("fee")))
            {
                tv_money_transfer_text.setText(getString(R.string.type)+getString(R.string.swap));
            }else {
                tv_money_transfer_text.setText(getString(R.string.type)+getString(R.string.with_draw_fee));
            }
            // A missing rate4String yields an empty string, and new BigDecimal("") throws
            // NumberFormatException. The rate is converted to a double before formatting.
            BigDecimal sell = new BigDecimal(data.optString("rate4String"));
            // There is no space between "1" and the out unit. With units USD and HKD and a
            // formatted rate r, the text reads "1USD=r HKD".
            tv_exchange_rate.setText("1"+currencyOutUnit+"="+ ConversionHelper.trimZero(ConversionHelper.getTwoDot8(sell.doubleValue()))+" "+currencyInUnit);
            beforeCount.setText(ConversionHelper.trimZero(data.optString("amountOutTotal4String")) +" "+currencyOutUnit);
            // This tests the raw currencyIn code rather than the mapped "GR". A VIP amount is
            // shown without fmtMicrometer grouping, and every other amount goes through it.
            if(data.optString("currencyIn").equals("VIP")){
                afterCount.setText(ConversionHelper.trimZero(data.optString("amountIn4String")) +" "+currencyInUnit);
            }else {
                afterCount.setText((ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(data.optString("amountIn4String"))) +" "+currencyInUnit));
            }
            tv_phone.setText(UserBean.getUserBean().getUser().getAreaCode()+" "+UserBean.getUserBean().getUser().getPhone());
            tv_phone.setText( UserBean.getUserBean().getUser().getName() );

            // optLong gives 0 when createTime is missing; the value is turned back into a string
            // for stampToDate.
            createTime.setText(TimeHelper.stampToDate(String.valueOf(data.optLong("createTime"))));
            bookId.setText(data.optString("exchangeId"));
            // Both fees are labelled with the out-currency unit, the same unit as the amount paid
            // out.
            tv_gas_fee1.setText(ConversionHelper.trimZero((ConversionHelper.fmtMicrometer(data.optString("gasFeeAmount4String"))))+" "+currencyOutUnit);//gas费
            tv_fee1.setText((ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(data.optString("feeAmount4String")))+" "+currencyOutUnit));//平台手续费


        }
    }


    @Override
    public void httpRequestFail(VolleyError error, String tag) {


    }
}
