/*
 * Shows the user's first three currency wallets as three cards, each with name, balance and a
 * background chosen by currency, plus a fourth card that opens PayBackMoneyActivity. initPageView
 * binds the views, sets this activity as the click handler for all four cards and calls setDate.
 * setDate requests each account's current balance under CURRENT_BALANCE_TAG. httpRequestSuccess
 * parses the wallets array into list and fills cards 0, 1 and 2 from list entries 0, 1 and 2,
 * whatever their currency. onClick reads the same list, so each wallet card opens BillingActivity
 * for the currency of the wallet it shows.
 */
package com.ixvovex.goldgoldgold.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.BillBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.gold.buy.ByGoldTransferActivity;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.user.activity.BillingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单活动
 */
public class Bill2Activity extends NewBaseActivity implements HttpRequestListener, View.OnClickListener {

    /**
     * The gr, hdk and usb names mark fixed positions, not currencies: each card shows whichever
     * wallet sits at its index, and its background follows that wallet's currency.
     */
    private LinearLayout ll_gr_bill, ll_hdk_bill, ll_usb_bill, ll_bill_creite;
    private TextView tv_gr_name, tv_gr_money_num, tv_hdk_name, tv_hdk_num, tv_usb_name, tv_usb_num;
    private static final String CURRENT_BALANCE_TAG = "current_balance_tag"; //查询各账户当前余额
    private TextView titleText;
    /**
     * Filled only by httpRequestSuccess, in response order, and never cleared; both the card
     * filling and onClick read it by index.
     */
    private List<BillBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.bill_activity, 0, "", "hhh", "", 0));

        // A recreated instance restarts the app from StartActivity and ends the process rather
        // than reloading balances.
        if (savedInstanceState != null) {
            finish();
            startActivity(Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent()));
            System.exit(0);
            return;
        }
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        ll_gr_bill = (LinearLayout) findViewById(R.id.ll_gr_bill);
        tv_gr_name = (TextView) findViewById(R.id.tv_gr_name);
        tv_gr_money_num = (TextView) findViewById(R.id.tv_gr_money_num);
        ll_hdk_bill = (LinearLayout) findViewById(R.id.ll_hdk_bill);
        tv_hdk_name = (TextView) findViewById(R.id.tv_hdk_name);
        tv_hdk_num = (TextView) findViewById(R.id.tv_hdk_num);
        ll_usb_bill = (LinearLayout) findViewById(R.id.ll_usb_bill);
        tv_usb_name = (TextView) findViewById(R.id.tv_usb_name);
        tv_usb_num = (TextView) findViewById(R.id.tv_usb_num);
        titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(getString(R.string.bill_text));
        ll_bill_creite = (LinearLayout) findViewById(R.id.ll_bill_creite);

        ll_gr_bill.setOnClickListener(this);
        ll_hdk_bill.setOnClickListener(this);
        ll_usb_bill.setOnClickListener(this);
        ll_bill_creite.setOnClickListener(this);

        setDate();
    }

    private void setDate() {
        Map<Object, Object> params = new HashMap<>();
        WebHelper.post(tagList, this, this,
                params, WebSite.getCurrentBalance4AccountList(UserBean.getUserBean().getSessionToken()), CURRENT_BALANCE_TAG);
    }

    @Override
    public void onClick(View v) {
        // Each card opens the bill list for the currency of the wallet at its index, so a card
        // tapped before the list holds three entries does nothing.
        if (v.getId() != R.id.ll_bill_creite && list.size() < 3) return;
        switch (v.getId()) {
            case R.id.ll_gr_bill:
                startActivity(new Intent(this, BillingActivity.class).putExtra("currency", list.get(0).getCurrencyUnit()));
                break;
            case R.id.ll_hdk_bill:
                startActivity(new Intent(this, BillingActivity.class).putExtra("currency", list.get(1).getCurrencyUnit()));
                break;
            case R.id.ll_usb_bill:
                startActivity(new Intent(this, BillingActivity.class).putExtra("currency", list.get(2).getCurrencyUnit()));
                break;
            case R.id.ll_bill_creite:
                startActivity(new Intent(this, PayBackMoneyActivity.class));
                break;
        }

    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> parameter, String tag) {
        if (CURRENT_BALANCE_TAG.equals(tag)) {
            try {
                // The response must hold at least three wallets. With fewer, the reads of indices
                // 0 to 2 below throw IndexOutOfBoundsException, which the JSONException catch does
                // not handle.
                JSONArray walletsList = response.getJSONArray("wallets");
                for (int i = 0; i < walletsList.length(); i++) {
                    JSONObject jsonItem = walletsList.getJSONObject(i);
                    BillBean accountListBean = new Gson().fromJson(jsonItem.toString(), BillBean.class);
                    list.add(accountListBean);
                }
                //背景处理
                if ("GR".equals(list.get(0).getCurrencyUnit())) {
                    ll_gr_bill.setBackgroundResource(R.drawable.bg_bill_gr);
                } else if ("HKD".equals(list.get(0).getCurrencyUnit())) {
                    ll_gr_bill.setBackgroundResource(R.drawable.bg_bill_hkd);
                } else if ("USD".equals(list.get(0).getCurrencyUnit())) {
                    ll_gr_bill.setBackgroundResource(R.drawable.bg_bill_usd);
                }
                if ("GR".equals(list.get(1).getCurrencyUnit())) {
                    ll_hdk_bill.setBackgroundResource(R.drawable.bg_bill_gr);
                } else if ("HKD".equals(list.get(1).getCurrencyUnit())) {
                    ll_hdk_bill.setBackgroundResource(R.drawable.bg_bill_hkd);
                } else if ("USD".equals(list.get(1).getCurrencyUnit())) {
                    ll_hdk_bill.setBackgroundResource(R.drawable.bg_bill_usd);
                }
                if ("GR".equals(list.get(2).getCurrencyUnit())) {
                    ll_usb_bill.setBackgroundResource(R.drawable.bg_bill_gr);
                } else if ("HKD".equals(list.get(2).getCurrencyUnit())) {
                    ll_usb_bill.setBackgroundResource(R.drawable.bg_bill_hkd);
                } else if ("USD".equals(list.get(2).getCurrencyUnit())) {
                    ll_usb_bill.setBackgroundResource(R.drawable.bg_bill_usd);
                }
                //国家区分语言
                if (MainMActivity.localLanguage.equals("CN")) {
                    tv_gr_name.setText(list.get(0).getNameCn());
                    tv_hdk_name.setText(list.get(1).getNameCn());
                    tv_usb_name.setText(list.get(2).getNameCn());
                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                    tv_gr_name.setText(list.get(0).getNameHk());
                    tv_hdk_name.setText(list.get(1).getNameHk());
                    tv_usb_name.setText(list.get(2).getNameHk());
                } else {
                    tv_gr_name.setText(list.get(0).getNameEn());
                    tv_hdk_name.setText(list.get(1).getNameEn());
                    tv_usb_name.setText(list.get(2).getNameEn());
                }
                //金额处理
                tv_gr_money_num.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(list.get(0).getBalance())))) + " " + list.get(0).getCurrencyUnit());
                tv_hdk_num.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(list.get(1).getBalance())))) + " " + list.get(1).getCurrencyUnit());
                tv_usb_num.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(list.get(2).getBalance())))) + " " + list.get(2).getCurrencyUnit());
            } catch (JSONException e) {
            }
        }

    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }
}
