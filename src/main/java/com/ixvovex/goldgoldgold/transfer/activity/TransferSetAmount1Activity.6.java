package com.ixvovex.goldgoldgold.transfer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.BaseTitleActivity;
import com.ixvovex.goldgoldgold.bean.ExchangeCurrBean;
import com.ixvovex.goldgoldgold.bean.MsgTotalAmountBalanceBean;
import com.ixvovex.goldgoldgold.bean.RateBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.PhoneHelper;
import com.ixvovex.goldgoldgold.help.StringMapHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.listener.BiSelectListener;
import com.ixvovex.goldgoldgold.transfer.adapter.CurrencyAdapter;
import com.ixvovex.goldgoldgold.transfer.adapter.ExchangeCurrAdapter;
import com.ixvovex.goldgoldgold.widget.ListViewForScrollView;
import com.ixvovex.goldgoldgold.widget.ToastCommon;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Amount-entry screen for a transfer. Every server reply arrives in httpRequestSuccess and is
 * routed by its action tag. The feeType, isCommon and selected-currency fields chosen here decide
 * which request fields are sent and which preview lines are shown.
 */
public class TransferSetAmount1Activity extends BaseTitleActivity implements CurrencyAdapter.CurrencyClickListener, BiSelectListener,  HttpRequestListener {


    private TextView tv_remark;
    ListView listView;
    private TextView tv_amount;
    private TextView tv_rate;
    private TextView tv_unit;
    private TextView tv_out_amount;
    EditText topMoneyInput;
    private ImageView user_head_portrait;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_id;
    private TextView tv_user_id;
    private TextView tv_usd;
    private ImageView iv_qi;
    private TextView tv_fee;
    private TextView tv_pay_zong_title;
    private TextView tv_pay_zong_amount;
    private TextView tv_pay_zong_unit;
    private TextView tv_pay_zong_amount1;
    private TextView tv_pay_zong_unit1;
    private TextView tv_payer;
    private TextView tv_receicer;
    private TextView tv_server;
    private TextView tv_gp;
    private RadioButton radio_man;
    private RadioButton radio_female;
    private ListViewForScrollView lv;

    private TextView tv_payer_give;
    private TextView tv_receicer_give;
    private TextView tv_server_give;
    private TextView tv_gp_give;
    private LinearLayout ll_am;
    private LinearLayout ll_am1;
    private RelativeLayout rl_zong;

    private String userAccount;
    private String userName;
    private String portrait;
    private String category;
    private String codeVerification;
    private String userRealName;
    private String transferId;
    private String transAmount;
    private String transFeeAmount;
    private String transAmountTotal;
    private String currency;
    private String currencyUnit;
    private String currencyUnit1;
    private String areaCode;
    private String phone;
    private String accountNumber;
    private String amount4String;
    private String rewardUnit;
    private int noticeId;


    RateBean rateBean;
    List<String> rateList = new ArrayList<>();
    private String balance;
    private String total;
    private String nameCn;
    private String nameEn;
    private String nameHk;
    private ExchangeCurrAdapter adapter;
    private String feeType = "1";
    private String selectEgp = "";
    private int postion1 = 0;
    private List<ExchangeCurrBean> list = new ArrayList<>();
    private String exchangeCurrency;
    private String rewardGP = "0";

    private boolean isCommon = true;


    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> postParams, String action) {
        if ("get_exchange_rate_tag1".equals(action)) {
            // Code 03034 means the server changed the decimal precision. The first entry of "opts"
            // is parsed as an int and stored as the new digit count. Returning here keeps this
            // reply from being parsed as a rate list.
            if (response.optString("retCode").equals("03034")) {
                try {
                    ToastCommon.showToast(TransferSetAmount1Activity.this, getString(R.string.system_has_adjusted));
                    MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(
                            Integer.parseInt(response.optJSONArray("opts").get(0).toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }

            rateBean = new Gson().fromJson(response.toString(), RateBean.class);
            rateList.clear();
            // rateList is replaced by a new list from the map, so the clear on the line above only
            // empties the old instance.
            rateList = StringMapHelper.getMapList(rateBean.getExchangeRates());

        } else if ("get_transfer_initiate_tag".equals(action)) {


            // Only 00000 rebuilds the currency list. The branch for 06006 only warns that the
            // recipient is the sender's own account.
            if (response.opt("retCode").equals("00000")) {
                list.clear();
                if (!TextUtils.isEmpty(userAccount)) {
                    "".equals(userAccount);
                }

                amount4String = response.optString("totalAmount4String");
                codeVerification = response.optString("codeVerification");
                transferId = response.optString("transferId");
                userAccount = response.optString("userAccount");


                // GP visibility follows the rewardGP field, not this response. rewardGP starts as
                // "0", and the comparison is made after trimming zeros, so "0.00" also hides the
                // view.
                if ("0".equals(ConversionHelper.trimZero(rewardGP))) {
                    tv_gp.setVisibility(View.GONE);
                } else {
                    tv_gp.setVisibility(View.VISIBLE);
                }

                JSONArray exchangeCurrencies1 = null;
                try {
                    exchangeCurrencies1 = response.getJSONArray("exchangeCurrencies");
                    for (int i = 0; i < exchangeCurrencies1.length(); i++) {
                        JSONObject info = exchangeCurrencies1.getJSONObject(i);
                        ExchangeCurrBean exchangeCurrBean = new Gson().fromJson(info.toString(), ExchangeCurrBean.class);
                        list.add(exchangeCurrBean);
                    }
                    // The first exchange currency is preselected. Its balance, total and names
                    // become the current selection until the user picks another one in the
                    // adapter.
                    if (list.size() > 0) {
                        list.get(0).getCurrency().setCheck(true);
                        exchangeCurrency = list.get(0).getCurrency().getCurrency();
                        amount4String = list.get(0).getTotalAmount4String();
                        balance = list.get(0).getBalance();
                        total = list.get(0).getTotalAmount4String();
                        nameCn = list.get(0).getCurrency().getNameCn();
                        nameEn = list.get(0).getCurrency().getNameEn();
                        nameHk = list.get(0).getCurrency().getNameHk();
                        // The saved language is preferred. Otherwise the system country code is
                        // used: CN gets simplified names, TW/HK/MO get the Hong Kong names, and
                        // everything else gets English.
                        if (getCurrentLanguage(this).equals("CN")) {
                            tv_remark.setText(String.format(getString(R.string.select_bz_remark), nameCn));
                        } else if (getCurrentLanguage(this).equals("TW") || getCurrentLanguage(this).equals("HK") || getCurrentLanguage(this).equals("MO")) {
                            tv_remark.setText(String.format(getString(R.string.select_bz_remark), nameHk));
                        } else {
                            tv_remark.setText(String.format(getString(R.string.select_bz_remark), nameEn));
                        }

                        // The rate line stays hidden while the preselected currency's own total is
                        // shown.
                        tv_rate.setVisibility(View.GONE);
                        tv_amount.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(list.get(0).getTotalAmount4String())));
                        tv_unit.setText(list.get(0).getCurrency().getCurrencyUnit());
                    }
                    adapter = new ExchangeCurrAdapter(this, list, currencyUnit1);
                    lv.setAdapter(adapter);
                    // The remark is hidden only when there is exactly one option and it matches
                    // the transfer currency, since no conversion applies in that case.
                    if (list.size() == 1) {
                        if (currency.equals(exchangeCurrency)) {
                            tv_remark.setVisibility(View.GONE);
                        } else {
                            tv_remark.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tv_remark.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                // An empty currency list skips the selection step and opens the password screen
                // directly, with reward GP forced to "0" and selectEgp as the exchange currency.
                if (list.size() > 0) {
                    rl_zong.setVisibility(View.VISIBLE);
                } else {
                    Intent mIntent = new Intent(TransferSetAmount1Activity.this, TransPassActivity.class);
                    mIntent.putExtra("rewardGP", "0");
                    mIntent.putExtra("currencyUnit", currencyUnit1);
                    mIntent.putExtra("amount4String", amount4String);
                    mIntent.putExtra("transferId", transferId);
                    mIntent.putExtra("exchangeCurrency", selectEgp);
                    mIntent.putExtra("userAccount", userAccount);
                    // codeVerification is forwarded only when it is "0". For any other value the
                    // extra is absent.
                    if ("0".equals(codeVerification)) {
                        mIntent.putExtra("codeVerification", codeVerification);
                    }
                    startActivity(mIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                    rl_zong.setVisibility(View.GONE);
                    // The selected position is reset, so a later list starts from the first entry.
                    postion1 = 0;
                }
            } else if (response.opt("retCode").equals("06006")) {
                Toast.makeText(TransferSetAmount1Activity.this, getString(R.string.same_account), Toast.LENGTH_SHORT).show();
            } else if (response.optString("retCode").equals("03034")) {
                // This branch repeats the 03034 handling, but it shows the toast only when opts[0]
                // is non-empty. It returns before clearFocus.
                String transferError = "";
                try {
                    transferError = "" + response.optJSONArray("opts").get(0);
                    if (!TextUtils.isEmpty(transferError)) {
                        Toast.makeText(TransferSetAmount1Activity.this, getString(R.string.system_has_adjusted), Toast.LENGTH_SHORT).show();
                        MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(
                                Integer.parseInt(response.optJSONArray("opts").get(0).toString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
            // This is reached after 00000, 06006 or any other code except 03034.
            topMoneyInput.clearFocus();
        } else if ("get_user_qr_tag".equals(action)) {
            String retCode1 = response.optString("retCode");
            if (retCode1.equals("00000")) {
                try {
                    // The portrait is circle-cropped and cached on disk, with the default avatar
                    // shown while it loads or when it fails.
                    RequestOptions options = new RequestOptions().circleCrop()
                            .placeholder(R.drawable.icon_user_setting_default_big)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(TransferSetAmount1Activity.this).load(response.optString("portrait")).apply(options).into(user_head_portrait);
                    areaCode = response.optString("areaCode");
                    phone = response.optString("phone");
                    accountNumber = response.optString("accountNumber");
                    userAccount = response.optString("userAccount");
                    if (TextUtils.isEmpty(userAccount)) {
                        tv_phone.setVisibility(View.GONE);
                    } else {
                        tv_phone.setVisibility(View.VISIBLE);
                    }
                    // The phone text is set even when the view was just hidden for an empty
                    // account; it is simply not visible then.
                    tv_phone.setText(getString(R.string.phone_number_text_t) + userAccount);
                    tv_name.setText(response.optString("userName"));
                    userRealName = response.optString("userRealName");
                    userName = response.optString("userName");
                    tv_user_id.setVisibility(View.VISIBLE);
                    tv_user_id.setText(getString(R.string.account_tra_re) + response.optString("accountNumber"));

                    // An empty real name shows the "no identity" text in red. Otherwise the name
                    // is HTML-unescaped before display, so entities such as &amp; appear as
                    // characters.
                    if (TextUtils.isEmpty(response.optString("userRealName"))) {
                        tv_id.setText("" + getString(R.string.no_identity));
                        tv_id.setTextColor(getResources().getColor(R.color.color_e00000));
                    } else {
                        tv_id.setText("" + StringEscapeUtils.unescapeHtml4(response.optString("userRealName")));
                        tv_id.setTextColor(getResources().getColor(R.color.color_666));
                    }
                    tv_id.setVisibility(View.VISIBLE);

                    // user type "10" marks a business account
                    if (!TextUtils.isEmpty(response.optString("userType")) && "10".equals(response.optString("userType"))) {
                        iv_qi.setVisibility(View.VISIBLE);
                    } else {
                        iv_qi.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if ("init_transaction_preview_tag_tag1".equals(action)) {
            if ("00000".equals(response.optString("retCode"))) {
                // With feeType "1" (the total_pay option), the payer line and both totals show
                // transAmountTotal4String. With feeType "0" (credited_amount), the totals show
                // transAmount4String, and the payer line shows the total only for business
                // transfers.
                if ("1".equals(feeType)) {
                    tv_out_amount.setVisibility(View.GONE);
                    tv_out_amount.setText(getString(R.string.transfer_amount) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("transAmountTotal4String"))) + currencyUnit);
                    tv_fee.setText(getString(R.string.commission1) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("transFeeAmount4String"))) + currencyUnit);
                    tv_pay_zong_amount.setText("" + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("transAmountTotal4String"))));
                    tv_pay_zong_unit.setText(" " + currencyUnit);
                    tv_payer.setText(getString(R.string.pay_bussion) + " " + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("transAmountTotal4String"))) + " " + currencyUnit);
                    tv_pay_zong_amount1.setText("" + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("transAmountTotal4String"))));
                    tv_pay_zong_unit1.setText(" " + currencyUnit);
                    tv_gp_give.setText(getString(R.string.awarded_bussion2) + " " + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("rewardGpAmount4String"))) + " GP");
                    // A reward GP line is shown only when the reward is above zero.
                    if (Double.valueOf(response.optString("rewardGpAmount4String")) > 0) {
                        tv_gp_give.setVisibility(View.VISIBLE);
                    } else {
                        tv_gp_give.setVisibility(View.GONE);
                    }
                    try {
                        // The USD equivalent takes its unit from the nested usdCurrency object. A
                        // missing object throws a JSONException, which is rethrown unchecked.
                        tv_usd.setText(getString(R.string.zc_usd) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("transAmountUSD4String"))) + " " + response.getJSONObject("usdCurrency")
                                .optString("currencyUnit"));
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    ll_am.setVisibility(View.VISIBLE);
                    ll_am1.setVisibility(View.GONE);


                } else {
                    tv_out_amount.setVisibility(View.GONE);
                    tv_fee.setText(getString(R.string.commission1) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("transFeeAmount4String"))) + " " + currencyUnit);
                    tv_pay_zong_amount.setText("" + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("transAmount4String"))));
                    tv_pay_zong_unit.setText(" " + currencyUnit);

                    if (isCommon) {
                        tv_payer.setText(getString(R.string.pay_bussion) + " " + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("transAmount4String"))) + " " + currencyUnit);
                    } else {
                        tv_payer.setText(getString(R.string.pay_bussion) + " " + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("transAmountTotal4String"))) + " " + currencyUnit);
                    }
                    tv_gp_give.setText(getString(R.string.awarded_bussion2) + " " + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("rewardGpAmount4String"))) + " GP");
                    if (Double.valueOf(response.optString("rewardGpAmount4String")) > 0) {
                        tv_gp_give.setVisibility(View.VISIBLE);
                    } else {
                        tv_gp_give.setVisibility(View.GONE);
                    }
                    tv_pay_zong_amount1.setText("" + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("transAmount4String"))));
                    tv_pay_zong_unit1.setText(" " + currencyUnit);
                    try {
                        tv_usd.setText(getString(R.string.zc_usd) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("transAmountUSD4String"))) + " " + response.getJSONObject("usdCurrency")
                                .optString("currencyUnit"));
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    ll_am.setVisibility(View.VISIBLE);
                    ll_am1.setVisibility(View.GONE);
                }

                try {
                    // Business transfers also show the receiver, service and reward breakdown.
                    // Reward amounts use the unit from mupCurrency, while transfer amounts use
                    // currencyUnit.
                    if (!isCommon) {
                        rewardUnit = response.getJSONObject("mupCurrency").optString("currencyUnit");
                        tv_payer_give.setText(getString(R.string.awarded_bussion) + " " + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("rewardFromAmount4String"))) + " " + rewardUnit);
                        tv_receicer.setText(getString(R.string.re_bussion) + " " + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("toAmount4String"))) + " " + currencyUnit);
                        tv_receicer_give.setText(getString(R.string.awarded_bussion) + " " + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("rewardToAmount4String"))) + " " + rewardUnit);
                        tv_server.setText(getString(R.string.re_bussion) + " " + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("serviceAmount4String"))) + " " + currencyUnit);
                        tv_server_give.setText(getString(R.string.pay_bussion) + " " + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("rewardTotalAmount4String"))) + " " + rewardUnit);
                        // Each reward line is hidden when its amount is zero or negative.
                        if (Double.valueOf(response.optString("rewardFromAmount4String")) <= 0) {
                            tv_payer_give.setVisibility(View.GONE);
                        } else {
                            tv_payer_give.setVisibility(View.VISIBLE);
                        }
                        if (Double.valueOf(response.optString("rewardToAmount4String")) <= 0) {
                            tv_receicer_give.setVisibility(View.GONE);
                        } else {
                            tv_receicer_give.setVisibility(View.VISIBLE);
                        }
                        if (Double.valueOf(response.optString("rewardTotalAmount4String")) <= 0) {
                            tv_server_give.setVisibility(View.GONE);
                        } else {
                            tv_server_give.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

            }

        } else if (response.optString("retCode").equals("03034")) {
            try {
                ToastCommon.showToast(TransferSetAmount1Activity.this, getString(R.string.system_has_adjusted));
                MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(
                        Integer.parseInt(response.optJSONArray("opts").get(0).toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {

            // Every action tag not matched above lands here, so this reply is treated as the
            // amount check. The transfer is started only when transAmount parses above zero; a
            // zero or negative amount only shows an input error.
            if (Double.parseDouble(response.optString("transAmount")) > 0) {
                userAccount = response.optString("userAccount");
                userName = response.optString("userName");
                portrait = response.optString("portrait");
                transAmount = response.optString("transAmount");
                transFeeAmount = response.optString("transFeeAmount");
                transAmountTotal = response.optString("transAmountTotal");
                category = response.optString("category");
                currency = response.optString("currency");
                phone = response.optString("userPhone");
                accountNumber = response.optString("accountNumber");
                Map<Object, Object> map = new HashMap<>();
                // The recipient identifier is read from the intent extra named "amount", not from
                // this response.
                map.put("userPhoneOrMailOrAccountNumber", getIntent().getStringExtra("amount"));
                // The amount sent is the server's formatted string with trailing zeros trimmed, so
                // the initiate call uses the value the server echoed back.
                map.put("amount", ConversionHelper.trimZero(response.optString("transAmount4String")));
                map.put("transferComment", PhoneHelper.transferRemark);
                map.put("feeType", feeType);
                // The currency sent is selectEgp. Its initial value here is "", so the field goes
                // out empty unless selectEgp is assigned before this point.
                map.put("currency", selectEgp);
                // noticeId is sent only when non-zero; zero means there is no notice to link.
                if (noticeId != 0)
                    map.put("noticeId", noticeId);
                // The businessTransfer flag is added only for business transfers. For common
                // transfers the key is left out entirely rather than sent as false.
                if (!isCommon) {
                    map.put("businessTransfer", true);
                }

                WebHelper.post(tagList, this,
                        this, map, WebSite.getTransferInitiate(UserBean.getUserBean().getSessionToken()), "get_transfer_initiate_tag");


            } else {
                try {
                    ToastCommon.showToast(TransferSetAmount1Activity.this, getString(R.string.input_amount_error_text));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Failures are ignored, so the screen keeps whatever it last displayed.
     */
    @Override
    public void httpRequestFail(VolleyError volleyError, String action) {

    }

    public void onSelectMoneyType(View view) {
    }

    /**
     * This filters the list as the user types. An empty query clears the filter. Returning true
     * marks the change as handled.
     */
    private class QueryListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {

            if (TextUtils.isEmpty(newText)) {
                listView.clearTextFilter();
            } else {
                listView.setFilterText(newText);
                listView.dispatchDisplayHint(View.INVISIBLE);
            }
            return true;
        }
    }


    /**
     * @param context
     * @return 获得当前语言（优先使用已保存的选择，否则为系统地区代码）
     */
    public String getCurrentLanguage(Context context) {
        SharedPreferences languageSelect = context.getSharedPreferences("languageSelect", MODE_PRIVATE);
        String language = languageSelect.getString("language", "");
        if (!"".equals(language)) {
            return language;
        } else {
            return context.getResources().getConfiguration().locale.getCountry();
        }
    }


    /**
     * Switching the fee option changes feeType and the total's title. A new preview is requested
     * only when an amount has already been typed, so an empty field triggers no call.
     */
    class MyRadioButtonListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.radio_man:
                    // feeType "0" pairs with the credited-amount title.
                    feeType = "0";
                    tv_out_amount.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(topMoneyInput.getText().toString())) {
                        httpTrans();
                    }
                    tv_pay_zong_title.setText(getText(R.string.credited_amount));
                    break;
                case R.id.radio_female:
                    // feeType "1" pairs with the total-pay title, and it is also the initial
                    // value.
                    feeType = "1";
                    tv_pay_zong_title.setText(getText(R.string.total_pay));
                    tv_out_amount.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(topMoneyInput.getText().toString())) {
                        httpTrans();
                    }
                    break;
            }

        }
    }

}
