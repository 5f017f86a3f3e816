/*
 * Lets the user request money from a phone number given in the launching intent. It shows the
 * first wallet's currency and balance, limits the amount's decimal places while typing, and posts
 * the request with area code, phone, currency and amount. At start it also posts an exchange-rate
 * query with base "VIP". Both replies arrive in httpRequestSuccess and are told apart by tag. A
 * successful request opens a completion dialog that cannot be cancelled, and its cancelAll
 * callback closes activities through CloseActivityHelper. The currency code held in current
 * decides the input type, the decimal limit and the zero-amount check.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.MsgTotalAmountBalanceBean;
import com.ixvovex.goldgoldgold.bean.RateBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.TransactionCompleteDialog;
import com.ixvovex.goldgoldgold.gold.buy.ByGoldTransferActivity;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.ExpiredShowHelper;
import com.ixvovex.goldgoldgold.help.StringMapHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.transfer.adapter.CurrencyAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 索要货币界面
 *
 */

public class GetMoneyActivity extends NewBaseActivity implements CurrencyAdapter.CurrencyClickListener, HttpRequestListener,TransactionCompleteDialog.CancelAllListener {

    /**
     * Tags passed to WebHelper.post and received back as the type argument of httpRequestSuccess,
     * which sends each reply down its own branch.
     */
    private static final String GET_EXCHANGE_RATE_TAG = "get_exchange_rate_tag";
    private static final String SHARE_TO_CLIENT_TAG = "share_to_client_tag";
    private String AreaCode;
    private String Phone;
    RelativeLayout topSelect;
    EditText topMoneyInput;//高级货币币种输入框
    LinearLayout topInputLayout; //金额输入框
    TextView topMoneyCount;//钱包金额
    RelativeLayout codeLayout;

    ListView listView;
    ImageView topMoneyIcon;//币种图标
    TextView topMoneyText;//币种简称
    TextView phone;//电话号码
    CurrencyAdapter currencyAdapter;//币种adapter
    RateBean rateBean;
    List<String> rateList = new ArrayList<>();
    /**
     * Currency code of the selected wallet. "VIP" turns on the configurable decimal limit, the
     * input-type choice and the zero-amount check. Any other code allows two decimals.
     */
    String current;//当前点击的币种


    private TextView contactsRequestAreaCodeTv;
    private TextView contactsRequestMoneyPhoneTv;
    private LinearLayout transferPhoneLl;

    private ImageView iv_select;//展开和隐藏汇率列表图

    private Boolean isBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_get_money, 0, "", getString(R.string.request_pay_text), "", 0));

        // A non-null bundle means the system is recreating this activity. Instead of restoring it,
        // the code finishes it, restarts the task at StartActivity and exits the process, so a
        // recreated instance never continues.
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            ComponentName cn = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(cn);
            startActivity(mainIntent);
            System.exit(0);
        }
    }


    @Override
    protected void getData() {
        // AreaCode and Phone are assigned only here. initPageView displays them and onConfirm
        // sends them in the request body.
        AreaCode = getIntent().getStringExtra("AreaCode");
        Phone = getIntent().getStringExtra("Phone");

        Map<Object, Object> objectMap = new HashMap<>();
        objectMap.put("base", "VIP");
        // The reply is routed in httpRequestSuccess under GET_EXCHANGE_RATE_TAG. This class's
        // httpRequestFail is empty, so nothing is shown to the user on failure.
        WebHelper.post(tagList, this, this, objectMap, WebSite.getGetExchangeRate(UserBean.getUserBean().getSessionToken()), GET_EXCHANGE_RATE_TAG);
    }

    @Override
    protected void initPageView() {
        contactsRequestAreaCodeTv = findViewById(R.id.contacts_request_area_code_tv);
        contactsRequestAreaCodeTv.setText(AreaCode);

        contactsRequestMoneyPhoneTv = findViewById(R.id.contacts_request_money_phone_tv);
        contactsRequestMoneyPhoneTv.setText(Phone);

        transferPhoneLl = findViewById(R.id.transferPhone_ll);
        // Parts of the layout that a request does not use are hidden: the transfer phone row, the
        // bottom amount, the remarks and the rate-list toggle icon.
        transferPhoneLl.setVisibility(View.GONE);
        findViewById(R.id.bottomMoneyLayout).setVisibility(View.GONE);
        findViewById(R.id.remarksLayout).setVisibility(View.GONE);

        topInputLayout = findViewById(R.id.topInputLayout);
        topSelect = findViewById(R.id.topSelect);
        topMoneyInput = findViewById(R.id.topMoneyInput);//输入框金额
        topMoneyCount_title = findViewById(R.id.topMoneyCount_title);//钱包下面的币种名称
        topMoneyCount_title.setVisibility(View.VISIBLE);
        listView = findViewById(R.id.listView);
        codeLayout = findViewById(R.id.codeLayout);
        topMoneyIcon = findViewById(R.id.topMoneyIcon);
        topMoneyText = findViewById(R.id.topMoneyText);
        topMoneyCount = findViewById(R.id.topMoneyCount);
        iv_select = findViewById(R.id.iv_select);
        iv_select.setVisibility(View.GONE);


        topMoneyInput.setHint(String.format(getString(R.string.mix_unit), MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipMultiple4Trans4String()));
        // At most nine characters, dot included. The all-zero spellings that onConfirm rejects
        // therefore go up to nine zeros.
        topMoneyInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});//设置输入金额最大长度
        // Balance of the first wallet, rounded to four decimals and given grouping separators,
        // with trailing zeros removed. getCurrency later shows two decimals instead. get(0) throws
        // if the wallet list is empty.
        topMoneyCount.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(ConversionHelper.getFourDot(MoneyBean.getMoneyBean().getWallets().get(0).getBalance()))) + "");//输入框下方金额

        String currency = MoneyBean.getMoneyBean().getWallets().get(0).getCurrency();
        current = currency;//当前币种取第一个钱包
        topMoneyIcon.setBackgroundResource(ExpiredShowHelper.getExpired(currency));

        topMoneyInput.addTextChangedListener(topTextWatcher);

        initEditTextAction();
    }

    public void initEditTextAction() {
        // Only gaining focus is handled, so the highlighted background stays after focus leaves.
        topMoneyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    topInputLayout.setBackgroundResource(R.drawable.input_on_force_shape);
                }
            }
        });
    }


    //输入框监听
    private final TextWatcher topTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The input type is reset on every change. The decimal key is offered unless current
            // is "VIP" and the VIP decimal count is zero; in that case only whole numbers can be
            // typed.
            if ("VIP".equals(current)) {
                if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans() == 0) {
                    topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
            } else {
                topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Removes the character before the cursor when the text has too many decimals. Length
            // minus the dot index counts the dot plus the digits after it. The test therefore
            // allows the VIP digit count, or two digits for other currencies. Example with two VIP
            // digits: typing 5 into "12.34" gives "12.345", and 6 - 2 = 4 > 3, so the 5 is
            // deleted.
            int co = topMoneyInput.getSelectionStart();//光标位置
            int start = co - 1;
            Editable editable = topMoneyInput.getText();
            if (editable.toString().contains(".")) {
                if ("VIP".equals(current)) {
                    if (editable.toString().length() - s.toString().indexOf(".") > MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans() + 1) {
                        editable.delete(start, co);
                    }
                } else {
                    if (editable.toString().length() - s.toString().indexOf(".") > 3) {
                        editable.delete(start, co);
                    }
                }
            }
        }
    };

    @Override
    public void getCurrency(MoneyBean.Wallet wallet) {
        codeLayout.setVisibility(View.GONE);
        topMoneyIcon.setBackgroundResource(ExpiredShowHelper.getExpired(wallet.getCurrency()));
        topMoneyText.setText(wallet.getCurrencyUnit());
        current = wallet.getCurrency();
        topMoneyInput.setText("");
        topMoneyCount.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(ConversionHelper.getTwoDot(wallet.getBalance()))) + "");//输入框下方金额
    }

    private TextView topMoneyCount_title;


    public void onSelectMoneyType(View v) {
    }

    public void onConfirm(View v) {
        // Passes when the field is non-empty or the currency is not "VIP", so an empty amount is
        // blocked only for VIP.
        if (topMoneyInput.getText().toString() != null && !"".equals(topMoneyInput.getText().toString()) || !"VIP".equals(current)) {
            // Only for VIP are these exact zero spellings refused with a toast. They are matched
            // as literal strings, not parsed as numbers.
            if (("0.".equals(topMoneyInput.getText().toString()) || "0".equals(topMoneyInput.getText().toString()) || "0.0".equals(topMoneyInput.getText().toString()) || "0.00".equals(topMoneyInput.getText().toString()) ||
                    "0.000".equals(topMoneyInput.getText().toString()) || "0.0000".equals(topMoneyInput.getText().toString()) || "00".equals(topMoneyInput.getText().toString()) ||
                    "000".equals(topMoneyInput.getText().toString()) || "0000".equals(topMoneyInput.getText().toString()) || "00000".equals(topMoneyInput.getText().toString()) ||
                    "000000".equals(topMoneyInput.getText().toString()) || "0000000".equals(topMoneyInput.getText().toString()) || "00000000".equals(topMoneyInput.getText().toString()) ||
                    "000000000".equals(topMoneyInput.getText().toString())) && "VIP".equals(current)) {
                Toast.makeText(this, getString(R.string.input_amount_error_text), Toast.LENGTH_SHORT).show();
            } else {
                // Body of the money request. The success handler reads amount and currency back
                // from its params argument to build the dialog text.
                Map<Object, Object> map = new HashMap<>();
                map.put("areaCode", AreaCode);
                map.put("phone", Phone);
                map.put("currency", current);
                map.put("amount", topMoneyInput.getText().toString());
                WebHelper.post(tagList, this, this, map, WebSite.getMakeRequest(UserBean.getUserBean().getSessionToken()), SHARE_TO_CLIENT_TAG);
            }
        } else {
            Toast.makeText(this, getString(R.string.input_amount_string), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> params, String type) {
        if (GET_EXCHANGE_RATE_TAG.equals(type)) {
            // With this response code, the reply carries a new VIP decimal count as the first
            // element of opts. The count is stored and a notice is shown instead of processing
            // rate data.
            if (response.optString("retCode").equals("03034")) {
                try {
                    Toast.makeText(this, getString(R.string.system_has_adjusted), Toast.LENGTH_SHORT).show();
                    MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(response.optJSONArray("opts").get(0).toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Otherwise the rates are parsed with Gson and flattened by StringMapHelper into a
                // fresh rateList.
                rateBean = new Gson().fromJson(response.toString(), RateBean.class);
                rateList.clear();
                rateList = StringMapHelper.getMapList(rateBean.getExchangeRates());
            }
        } else {
            if (response.optString("retCode").equals("03034")) {
                try {
                    Toast.makeText(this, getString(R.string.system_has_adjusted), Toast.LENGTH_SHORT).show();
                    MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(response.optJSONArray("opts").get(0).toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {

                isBack = false;
                // Builds the dialog amount from the sent params. An empty amount becomes "0". VIP
                // amounts only go through trimZero, while other currencies are formatted to two
                // decimals. The VIP code is shown to the user as "GR".
                String Amount = params.get("amount").toString().equals("") ? "0" : params.get("amount").toString();
                String amount = params.get("currency").toString().equals("VIP") ? ConversionHelper.trimZero(Amount) : ConversionHelper.getStringNewTwoDot(Amount);
                String currency = params.get("currency").toString().equals("VIP") ? "GR" : params.get("currency").toString();


                TransactionCompleteDialog transactionCompleteDialog = new TransactionCompleteDialog(GetMoneyActivity.this, this, getString(R.string.send_sms_success_string), getString(R.string.success_get_money_response_text), getString(R.string.money_text) + ConversionHelper.trimZero(amount) + " " + currency, "");
                // The dialog cannot be cancelled. This activity is passed to it as its
                // CancelAllListener, which leads to cancelAll below.
                transactionCompleteDialog.setCancelable(false);
                transactionCompleteDialog.show();

            }
        }
    }

    @Override
    public void httpRequestFail(VolleyError volleyError, String type) {

    }

    //隐藏汇率
    public void onHideView(View v) {
        // Hides the rate-list panel, with the same effect on it as choosing a currency in
        // getCurrency.
        codeLayout.setVisibility(View.GONE);
    }

    @Override
    public void cancelAll() {
        // Closes activities through CloseActivityHelper, passing the application context rather
        // than this activity.
        CloseActivityHelper.closeActivity(getApplicationContext());
    }
}
