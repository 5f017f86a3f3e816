/*
 * Lets the user pick a currency and enter an amount, then returns both to the calling screen as an
 * activity result. On load it requests exchange rates, whose list feeds the currency picker, and
 * fills the top row from the first wallet. Picking a currency in the overlay calls back into
 * getCurrency, which resets the input. A text watcher drops extra decimal places as the user
 * types, and the VIP digit count comes from a shared singleton. A non-zero amount first goes out
 * in a regenerate-QR-code request, and its success reply runs goBackUpPage; empty or zero input
 * goes to goBackUpPage directly.
 */
package com.ixvovex.goldgoldgold.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.ixvovex.goldgoldgold.base.BaseActivity;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.MsgTotalAmountBalanceBean;
import com.ixvovex.goldgoldgold.bean.RateBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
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
 * 设置转账金额
 */
public class SetTransferAmountActivity extends BaseActivity
        implements CurrencyAdapter.CurrencyClickListener, HttpRequestListener {
    /**
     * 请求标识
     */
    private static final String GET_EXCHANGE_RATE_TAG = "get_exchange_rate_tag";
    /**
     * Tag for the regenerate-QR-code request; any reply whose tag is not the exchange-rate tag is
     * handled as this one.
     */
    private static String REGENERATE_QR_CODE_TAG = "regenerate_qr_code_tag";
    /**
     * Result code that goBackUpPage passes to setResult, so the caller can tell this screen's
     * result apart.
     */
    public static int RESPONSE_CODE = 3;
    /**
     * Overlay holding the currency list: onSelectMoneyType shows it, and getCurrency and
     * onHideView hide it.
     */
    RelativeLayout codeLayout;
    /**
     * 顶部显示布局
     */
    LinearLayout topInputLayout;
    /**
     * 交易币种
     */
    TextView topMoneyText;
    /**
     * 余额
     */
    TextView topMoneyCount;
    /**
     * 交易币种图标
     */
    ImageView topMoneyIcon;
    /**
     * 交易数量
     */
    EditText topMoneyInput;
    /**
     * 币种列表
     */
    ListView listView;
    /**
     * 币种列表适配器
     */
    CurrencyAdapter currencyAdapter;
    /**
     * 汇率
     */
    RateBean rateBean;
    /**
     * 汇率列表
     */
    List<String> rateList = new ArrayList<>();
    /**
     * 当前展示的币种
     */
    String current;
    /**
     * 转账手机号布局
     */
    private LinearLayout transferPhoneLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The literal 8 and the title are handed to the base class through getBundle.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_set_transfer_amount,
                8, getString(R.string.set_amount_text)));

        // A non-null saved state means the system recreated this screen. The app then restarts as
        // a fresh task from StartActivity and exits the process instead of restoring the form.
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            Intent mainIntent = Intent.makeRestartActivityTask(intent
                    .getComponent());
            startActivity(mainIntent);
            System.exit(0);
        }
    }

    @Override
    public void getData() {

        //获取汇率兑换
        Map<Object, Object> params = new HashMap<>();
        params.put("base", "VIP");
        // Requests rates against the base "VIP" using the current session token. The reply fills
        // rateList, which stays empty until it arrives.
        WebHelper.post(tagList, this, this, params,
                WebSite.getGetExchangeRate(UserBean.getUserBean().getSessionToken()), GET_EXCHANGE_RATE_TAG);
    }

    @Override
    public void initPageView() {
        // The shared layout also has a phone field, a second amount row and a remarks row, and all
        // three are hidden on this screen.
        transferPhoneLl = (LinearLayout) findViewById(R.id.transferPhone_ll);
        transferPhoneLl.setVisibility(View.GONE);
        findViewById(R.id.bottomMoneyLayout).setVisibility(View.GONE);
        findViewById(R.id.remarksLayout).setVisibility(View.GONE);
        topInputLayout = (LinearLayout) findViewById(R.id.topInputLayout);
        topMoneyInput = (EditText) findViewById(R.id.topMoneyInput);
        listView = (ListView) findViewById(R.id.listView);
        topMoneyIcon = (ImageView) findViewById(R.id.topMoneyIcon);
        topMoneyText = (TextView) findViewById(R.id.topMoneyText);
        topMoneyCount = (TextView) findViewById(R.id.topMoneyCount);
        codeLayout = (RelativeLayout) findViewById(R.id.codeLayout);
        // With no wallet list, the text, balance and current stay unset. A null current counts as
        // non-VIP, so two decimal places are allowed.
        if (MoneyBean.getMoneyBean().getWallets() != null) {
            topMoneyText.setText(MoneyBean.getMoneyBean().getWallets().get(0).getCurrencyUnit());
            topMoneyCount.setText(ConversionHelper.trimZero(ConversionHelper.getTwoDot(
                    MoneyBean.getMoneyBean().getWallets().get(0).getBalance())) + "");
            // current holds the currency code, and every VIP check compares against it, not
            // against the displayed unit.
            current = MoneyBean.getMoneyBean().getWallets().get(0).getCurrency();
        }

        topMoneyInput.addTextChangedListener(topTextWatcher);
        // Caps input at 9 characters, so an integer typed here always fits in an int (999999999 <
        // 2147483647) for isInteger.
        topMoneyInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        initEditTextAction();
    }

    /**
     * Enforces the decimal rules while the user types; goBackUpPage checks them again before
     * returning.
     */
    private final TextWatcher topTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The keyboard type is reset on every change, so a currency switch or a new VIP digit
            // count takes effect on the next keystroke. A VIP digit count of 0 allows digits only.
            if ("VIP".equals(current)) {
                if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit() == 0) {
                    topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER |
                            InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
            } else {
                topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER |
                        InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         *
         * 这里为输入框添加输入限制
         * */
        @Override
        public void afterTextChanged(Editable s) {
            // Assumes the cursor sits just after the character that was typed, so deleting [index
            // - 1, index) removes that character.
            int index = topMoneyInput.getSelectionStart();
            int editStart = index - 1;
            Editable editable = topMoneyInput.getText();
            if (editable.toString().contains(".")) {
                // Digits after the point equal length - indexOf(".") - 1. With vipDigit 2, "1.234"
                // gives 5 - 1 = 4 > 3, so the '4' is removed. Non-VIP uses a fixed 3, so "1.23"
                // (3) is kept.
                if ("VIP".equals(current)) {
                    //VIP小数位数不能超过VIP位数，超出则删除刚输入的字符
                    if (editable.toString().length() - s.toString().indexOf(".") > MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit() + 1) {
                        editable.delete(editStart, index);
                    }
                } else {
                    //非VIP最多两位小数
                    if (editable.toString().length() - s.toString().indexOf(".") > 3) {
                        editable.delete(editStart, index);
                    }
                }
            }
        }
    };

    /**
     * 输入框焦点变化时切换背景
     */
    public void initEditTextAction() {
        // Only the background of the surrounding layout changes with focus; the text is left
        // alone.
        topMoneyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    topInputLayout.setBackgroundResource(R.drawable.input_on_force_shape);
                } else {
                    topInputLayout.setBackgroundResource(R.drawable.input_layout_shape);
                }
            }
        });
    }

    /**
     * 选择币种
     *
     * @param view 视图
     */
    public void onSelectMoneyType(View view) {
        // Builds the selectable wallets from all wallets plus the rate list, so picking before the
        // rates arrive uses an empty rateList.
        List<MoneyBean.Wallet> ws = StringMapHelper.getWalletList(true, MoneyBean.getMoneyBean().getWallets(), rateList, "");
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard first so the overlay list is not covered.
        m.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        codeLayout.setVisibility(View.VISIBLE);
        currencyAdapter = new CurrencyAdapter(getApplicationContext(), ws,
                SetTransferAmountActivity.this, true);
        listView.setAdapter(currencyAdapter);
    }

    /**
     * Callback from CurrencyAdapter when a row is tapped. It closes the overlay and clears the
     * amount, which fires the text watcher under the new currency's rules.
     */
    @Override
    public void getCurrency(MoneyBean.Wallet w) {
        codeLayout.setVisibility(View.GONE);
        topMoneyIcon.setBackgroundResource(w.getIcon());
        topMoneyText.setText(w.getCurrencyUnit());
        current = w.getCurrency();
        topMoneyInput.setHint(getString(R.string.input_money_count_text));
        topMoneyCount.setText(
                ConversionHelper.trimZero(ConversionHelper.getTwoDot(w.getBalance())) + "");
        topMoneyInput.setText("");
    }

    /**
     * Only VIP input is validated here. Any other currency passes its text straight through, even
     * when it is empty.
     */
    public void goBackUpPage() {
        if ("VIP".equals(current)) {
            if (topMoneyInput.getText() == null || "".equals(topMoneyInput.getText().toString())) {
                Toast.makeText(SetTransferAmountActivity.this,
                        getString(R.string.input_amount_string), Toast.LENGTH_SHORT).show();
                return;
            } else {
                // An all-zero input, with or without a point, asks the user for a non-zero amount.
                if ("0.".equals(topMoneyInput.getText().toString()) ||
                        "0".equals(topMoneyInput.getText().toString()) ||
                        "0.0".equals(topMoneyInput.getText().toString()) ||
                        "0.00".equals(topMoneyInput.getText().toString()) ||
                        "0.000".equals(topMoneyInput.getText().toString()) ||
                        "00".equals(topMoneyInput.getText().toString()) ||
                        "000".equals(topMoneyInput.getText().toString()) ||
                        "0000".equals(topMoneyInput.getText().toString()) ||
                        "00000".equals(topMoneyInput.getText().toString()) ||
                        "000000".equals(topMoneyInput.getText().toString()) ||
                        "0000000".equals(topMoneyInput.getText().toString()) ||
                        "00000000".equals(topMoneyInput.getText().toString()) ||
                        "000000000".equals(topMoneyInput.getText().toString()) ||
                        topMoneyInput.getText().toString().matches("0+\\.?0*")) {
                    // The regex matches every listed literal as well as longer runs, for example
                    // "00.0000", so all-zero input is rejected.
                    Toast.makeText(SetTransferAmountActivity.this,
                            getString(R.string.input_amount_error_text), Toast.LENGTH_SHORT).show();
                    return;
                }

                if ("VIP".equals(current)) {
                    if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit() == 0) {
                        // With no VIP decimals, Integer.parseInt must accept the text: "12"
                        // passes, while "12.5" or "12." shows the integer message.
                        if (!isInteger(topMoneyInput.getText().toString())) {
                            Toast.makeText(this, getString(R.string.integer_greater),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        // split drops trailing empty strings, so "5." yields one part and skips
                        // this check. "1.2345" with vipDigit 3 yields "2345", whose length 4 > 3
                        // shows the decimal-places message.
                        if (topMoneyInput.getText().toString().split("\\.").length == 2) {
                            //.后的小数位是否超了
                            if (topMoneyInput.getText().toString().split("\\.")[1]
                                    .length() > MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit()) {
                                Toast.makeText(this, String
                                                .format(getString(R.string.decimal_places),
                                                        MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit()),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }

                }
            }

        }
        // The target class only builds the Intent. The extras reach whichever screen started this
        // one for a result.
        Intent intent = new Intent(SetTransferAmountActivity.this, DimensionalCodeActivity.class);
        intent.putExtra("moneyType", current);
        intent.putExtra("amount", topMoneyInput.getText().toString());
        intent.putExtra("unit", topMoneyText.getText().toString());
        setResult(RESPONSE_CODE, intent);
        finish();
    }

    /**
     * 判断是否为整数
     *
     * @param str 传入的字符串
     *
     * @return 是整数返回true, 否则返回false
     */
    public static boolean isInteger(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }


    /**
     * 确定
     *
     * @param view 视图
     */
    public void onConfirm(View view) {

        // Empty or "0" input skips the server and goes straight to validation, which rejects it
        // for VIP and returns it as-is otherwise.
        if (topMoneyInput.getText() == null || "".equals(topMoneyInput.getText().toString()) ||
                "0".equals(topMoneyInput.getText().toString())) {
            //没有输入值，直接返回
            goBackUpPage();
        } else {
            //有输入的金额
            float count;
            try {
                // Parsing as float covers text such as "0.00". A parse failure, such as a lone
                // ".", shows the amount error.
                count = Float.valueOf(topMoneyInput
                        .getText().toString());
            } catch (NumberFormatException e) {
                Toast.makeText(this, getString(R.string.input_amount_error_text),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            int temp = Float.compare(count, 0F);
            // A zero value such as "0.00" takes the same no-request path as empty input.
            if (temp == 0) {
                goBackUpPage();
            } else {
                Map<Object, Object> params = new HashMap<>();
                // The currency sent is derived from the displayed unit text, not from current.
                params.put("currency", ExpiredShowHelper.getCurrent(topMoneyText
                        .getText().toString()));
                params.put("amount", topMoneyInput.getText().toString());
                WebHelper.post(tagList, this, this, params,
                        WebSite.getRegenerateQRCode(UserBean.getUserBean().getSessionToken()), REGENERATE_QR_CODE_TAG);
            }
        }
    }

    public void onHideView(View view) {
        codeLayout.setVisibility(View.GONE);
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> requestInfo, String tag) {
        // Return code "03034" on either request means the VIP decimal count changed: the new count
        // is read from opts[0], and the user is notified and must confirm again.
        if (GET_EXCHANGE_RATE_TAG.equals(tag)) {
            if (response.optString("retCode").equals("03034")) {
                try {
                    Toast.makeText(this, getString(R.string.system_has_adjusted), Toast.LENGTH_SHORT).show();
                    MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit((
                            Integer.parseInt(response.optJSONArray("opts").get(0).toString())));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Gson gson = new Gson();
                // The whole response is mapped to RateBean, and rateList becomes the list
                // StringMapHelper derives from its exchange-rate map.
                rateBean = gson.fromJson(response.toString(), RateBean.class);
                rateList.clear();
                rateList = StringMapHelper.getMapList(rateBean.getExchangeRates());
                if ("VIP".equals(topMoneyText.getText().toString())) {

                }
            }
        } else {
            if (response.optString("retCode").equals("03034")) {
                try {
                    Toast.makeText(this, getString(R.string.system_has_adjusted), Toast.LENGTH_SHORT).show();
                    MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit((
                            Integer.parseInt(response.optJSONArray("opts").get(0).toString())));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Only a success reply to the QR-code request validates and returns the amount.
                goBackUpPage();
            }
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }
}
