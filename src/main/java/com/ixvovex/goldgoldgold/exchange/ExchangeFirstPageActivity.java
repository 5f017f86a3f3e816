/*
 * Drives a currency exchange form where the user types an amount to pay in the top field and sees
 * the amount received in the bottom field, or the reverse. On setup the first two wallets in
 * MoneyBean fill the two sides, then a rate request (with the top currency as base) and a
 * user-config request are posted; their replies come back to httpRequestSuccess and are routed by
 * tag. Once rateBean holds the rates, two TextWatchers convert between the fields by multiplying
 * or dividing by the receiving currency's rate. They trim extra decimals and, for VIP, follow
 * digit counts kept in MsgTotalAmountBalanceBean. Choosing from the currency overlay updates
 * topRate or bottomRat, and onConfirm validates the amounts and posts an exchange calculation
 * whose reply opens ExchangeTwoActivity with the quoted amounts.
 */
package com.ixvovex.goldgoldgold.exchange;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.ixvovex.goldgoldgold.base.BaseTitleActivity;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.MsgTotalAmountBalanceBean;
import com.ixvovex.goldgoldgold.bean.RateBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.TransactionCompleteDialog;
import com.ixvovex.goldgoldgold.gold.buy.ByGoldTransferActivity;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.StringMapHelper;
import com.ixvovex.goldgoldgold.help.TimeHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.transfer.adapter.CurrencyAdapter;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three callbacks: currency selection from CurrencyAdapter (getCurrency), HTTP replies
 * (httpRequestSuccess and httpRequestFail), and cancelAll from TransactionCompleteDialog. topRate
 * is the currency paid, sent as currencyOut, and bottomRat the currency received, sent as
 * currencyIn; the conversions, the picker and the checks all read these two fields.
 */
public class ExchangeFirstPageActivity extends BaseTitleActivity implements CurrencyAdapter.CurrencyClickListener, HttpRequestListener,
        TransactionCompleteDialog.CancelAllListener {
    /**
     * Each post passes one of these tags, and httpRequestSuccess compares the returned TAG against
     * them to decide how to read the reply.
     */
    private static final String GET_EXCHANGE_RATE_TAG = "get_exchange_rate_tag";
    private static final String GET_USER_CONFIG_TAG = "get_user_config_tag";
    private static final String EXCHANGE_CALCULATOR_RATE_TAG = "exchange_calculator_tag";
    LinearLayout topInputLayout, bottomMoneyLayout;
    EditText topMoneyInput;
    ListView listView;
    // 币种弹框
    RelativeLayout codeLayout;

    EditText bottomMoneyInput;
    TextView topMoneyCount, bottomMoneyText, topMoneyText, bottomMoneyCount;
    ImageView topMoneyIcon, bottomMoneyIcon, firstImage;

    /**
     * Which side the currency picker is serving: showMontyType stores its flag here and
     * getCurrency reads it to decide whether the chosen wallet replaces topRate or bottomRat.
     */
    String position = "top";

    CurrencyAdapter currencyAdapter;

    // 获取的汇率信息
    RateBean rateBean;
    /**
     * Currency codes taken from the latest rate reply, handed to StringMapHelper.getWalletList
     * when the picker list is built; the whole list is replaced on every rate reply.
     */
    List<String> rateList = new ArrayList<>();

    /**
     * Unit labels of the paying and receiving wallets, looked up by currency code when a
     * calculation reply arrives; they start as empty strings and keep their last value when no
     * wallet matches.
     */
    String currentOutUnit = "", currentInUnit = "";
    private LinearLayout transferPhoneLl;
    private ImageView iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getBundle(savedInstanceState, R.layout.activity_exchange_first_page, 8, getString(R.string.money_exchange_text),
                R.drawable.icon_more);
        super.onCreate(bundle);

        // 判断是否踢掉重启
        if (savedInstanceState != null) {
            // A non-null saved state means the system is recreating this page; instead of
            // restoring it, the page closes and the app is restarted from StartActivity in a new
            // task.
            finish();
            // 让应用程序重新启动
            Intent intent = new Intent(this, StartActivity.class);
            ComponentName cn = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(cn);
            startActivity(mainIntent);
            // Ends the old process once the restart intent has been handed to the system.
            System.exit(0);
        }
    }

    /**
     * 获取汇率
     * @param currency
     */
    public void getExchangeRate(String currency) {
        // Rates are requested with the given currency as base, and the watchers treat each value
        // in the reply's exchange-rate map as the amount of that currency per one unit of the
        // base. The reply arrives under GET_EXCHANGE_RATE_TAG and fills rateBean.
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("base", currency);
        params.put("needVIP", true);
        WebHelper.post(tagList, this, this,
                params, WebSite.getGetExchangeRate(UserBean.getUserBean().getSessionToken()), GET_EXCHANGE_RATE_TAG);
    }

    /**
     * 选择需要转账的币种弹框
     *
     * @param args
     */
    public void onSelectMoneyType(View args) {
        // Only R.id.topSelect opens the picker; any other view id does nothing.
        switch (args.getId()) {
            case R.id.topSelect:
                showMontyType("top", args);
                break;
        }
    }

    /**
     * 设置获取的数据，显示币种
     *  @param flag
     * @param args
     */
    public void showMontyType(String flag, View args) {
        // Stored so that getCurrency, called when a wallet is tapped, knows which side the choice
        // belongs to.
        position = flag;

        String currencyCode;
        // The opposite side's currency is passed to the list builder: the top picker passes
        // bottomRat, and any other flag passes topRate.
        if (flag.equals("top")) {
            currencyCode = bottomRat;
        } else {
            currencyCode = topRate;
        }

        List<MoneyBean.Wallet> list = StringMapHelper.getWalletList(position.equals("top"), MoneyBean.getMoneyBean().getWallets(),
                rateList, currencyCode);
        // The soft keyboard is closed before the overlay list is shown.
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(args.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        Iterator<MoneyBean.Wallet> it = list.iterator();
        // The top list drops every wallet whose getNameCn is "GR", while any other flag keeps only
        // those wallets. Removal goes through the iterator during the loop rather than through the
        // list.
        if ("top".equals(flag)) {
            while (it.hasNext())
                if (it.next().getNameCn().equals("GR"))
                    it.remove();
        } else {
            while (it.hasNext())
                if (!it.next().getNameCn().equals("GR"))
                    it.remove();
        }

        // The overlay stays visible until getCurrency or onHideView sets it to GONE.
        codeLayout.setVisibility(View.VISIBLE);
        currencyAdapter = new CurrencyAdapter(getApplicationContext(), list, this, true);
        listView.setAdapter(currencyAdapter);
    }

    /**
     * 隐藏币种框
     * @param args
     */
    public void onHideView(View args) {
        // Closes the picker overlay without changing either currency.
        codeLayout.setVisibility(View.GONE);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initPageView() {
        // 初始化布局和控件
        transferPhoneLl = (LinearLayout) findViewById(R.id.transferPhone_ll);// 布局
        transferPhoneLl.setVisibility(View.GONE);

        findViewById(R.id.remarksLayout).setVisibility(View.GONE);

        topInputLayout = (LinearLayout) findViewById(R.id.topInputLayout);
        bottomMoneyLayout = (LinearLayout) findViewById(R.id.topInputLayout);

        topMoneyInput = (EditText) findViewById(R.id.topMoneyInput);
        topMoneyInput.setHint(getString(R.string.input_money_count_text));
        topMoneyInput.setGravity(Gravity.RIGHT);

        bottomMoneyInput = (EditText) findViewById(R.id.bottomMoneyInput);
        bottomMoneyInput.setHint(getString(R.string.can_ex_amount_text));

        listView = (ListView) findViewById(R.id.listView);
        codeLayout = (RelativeLayout) findViewById(R.id.codeLayout);

        topMoneyIcon = (ImageView) findViewById(R.id.topMoneyIcon);
        topMoneyCount = (TextView) findViewById(R.id.topMoneyCount);
        bottomMoneyIcon = (ImageView) findViewById(R.id.bottomMoneyIcon);

        topMoneyText = (TextView) findViewById(R.id.topMoneyText);
        bottomMoneyText = (TextView) findViewById(R.id.bottomMoneyText);
        bottomMoneyCount = (TextView) findViewById(R.id.bottomMoneyCount);
        firstImage = (ImageView) findViewById(R.id.firstImage);
        iv = (ImageView) findViewById(R.id.iv);
        iv.setVisibility(View.GONE);

        // Wallet 0 fills the receiving side's label and icon, and wallet 1 fills the paying side,
        // including topRate and its balance. bottomRat is not set here; it comes from the first
        // rate reply. With fewer than two wallets the exception is swallowed, and the views not
        // yet reached keep their layout defaults.
        try {
            bottomMoneyText.setText(MoneyBean.getMoneyBean().getWallets().get(0).getCurrencyUnit());
            bottomMoneyIcon.setBackgroundResource(MoneyBean.getMoneyBean().getWallets().get(0).getIcon());

            topMoneyText.setText(MoneyBean.getMoneyBean().getWallets().get(1).getCurrencyUnit());
            topRate = MoneyBean.getMoneyBean().getWallets().get(1).getCurrency();
            topMoneyIcon.setBackgroundResource(MoneyBean.getMoneyBean().getWallets().get(1).getIcon());
            // The balance passes through getFourDot, ByGoldTransferActivity.fmtMicrometer and
            // trimZero; onConfirm later compares the typed amount against this text after
            // stripping commas.
            topMoneyCount.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(ConversionHelper.getFourDot(MoneyBean.getMoneyBean().getWallets().get(1).getBalance()) + "")) + "");
        } catch (Exception e) {
        }

        if ("VIP".equals(topRate)) {
            if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit() == 0) {
                topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
        } else {
            topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        initEditTextAction();
    }

    /**
     * 初始化editText 的事件使用
     */
    public void initEditTextAction() {

        // Each watcher converts only while its own field has focus, so the setText it performs on
        // the other field does not trigger a conversion back.
        topMoneyInput.addTextChangedListener(topTextWatcher);
        bottomMoneyInput.addTextChangedListener(bottomTextWatcher);

        topMoneyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Highlights the frame of the focused side and resets the other one to the plain
                // shape.
                if (hasFocus) {
                    topInputLayout.setBackgroundResource(R.drawable.input_on_force_shape);
                    bottomMoneyLayout.setBackgroundResource(R.drawable.input_layout_shape);
                }
            }
        });

        bottomMoneyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    topInputLayout.setBackgroundResource(R.drawable.input_layout_shape);
                    bottomMoneyLayout.setBackgroundResource(R.drawable.input_on_force_shape);
                }
            }
        });

        // Both requests go out after the watchers are attached. rateBean stays null until the rate
        // reply lands, so anything typed before then converts nothing.
        getUserConfig();
        getExchangeRate(topRate);
    }

    /**
     * 获取用户配置信息
     */
    public void getUserConfig() {
        // Sends the SHOW_EXCHANGE_TIPS key with value "true"; the reply, under
        // GET_USER_CONFIG_TAG, sets the visibility of firstImage.
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("key", "SHOW_EXCHANGE_TIPS");
        params.put("value", "true");
        WebHelper.post(tagList, this, this,
                params, WebSite.getGetUserConfig(UserBean.getUserBean().getSessionToken()), GET_USER_CONFIG_TAG);
    }

    /**
     * Currency code of the paying side; set from wallet 1 during setup and later from the picker.
     */
    String topRate;
    /**
     * Currency code of the receiving side; null until showDefaultExchangeCoin runs on the first
     * rate reply.
     */
    String bottomRat;

    /**
     * Converts a typed paying amount into the receiving amount as top × rate, where rate is the
     * entry for bottomRat in rateBean.
     */
    private final TextWatcher topTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // The input type is applied again on every change, so a vipDigit replaced by a server
            // reply takes effect on the next keystroke.
            if ("VIP".equals(topRate)) {
                if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit() == 0) {
                    topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
            } else {
                topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }

            // Clearing a lone "." through setText makes this watcher run again, this time with
            // empty text.
            if (topMoneyInput.getText().toString().length() == 1) {
                //判断 只要有一位为小数点，清除输入
                String inputPoint = topMoneyInput.getText().toString().substring(0, 1);
                if (".".equals(inputPoint)) {
                    topMoneyInput.setText("");
                }
            }

            // Converts only for typing in this field and only after rates have arrived.
            if (topMoneyInput.hasFocus() && rateBean != null && rateBean.getExchangeRates() != null) {
                try {
                    double rate = 0;
                    // If bottomRat has no entry in the map, rate stays 0 and nothing is written to
                    // the bottom field.
                    if (rateBean.getExchangeRates().containsKey(bottomRat))
                        rate = rateBean.getExchangeRates().get(bottomRat);

                    if (rate != 0) {
                        // Emptying the top field empties the bottom one.
                        if (editable == null || editable.toString().equals("")) {
                            bottomMoneyInput.setText("");
                        } else {
                            // The character just before the cursor is the one just typed; it is
                            // the one removed when there are too many decimals.
                            int selectionStart = topMoneyInput.getSelectionStart() - 1;
                            int selectionEnd = topMoneyInput.getSelectionStart();
                            Editable edtable = topMoneyInput.getText();
                            // Length minus the index of the point counts the digits after it, plus
                            // one. For a non-VIP currency, "1.234" gives 5 − 1 = 4 > 3, so the
                            // newest digit is removed and "1.23" remains. For VIP the limit is
                            // vipDigit digits, so with vipDigit 2 "1.23" stays and "1.234" is
                            // trimmed.
                            if (edtable.toString().contains(".")) {
                                if (topRate.equals("VIP")) {
                                    // 小数位超过 VIP 默认小数位时，删除新输入的字符
                                    if ((edtable.toString().length() - editable.toString().indexOf(".")) > MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit() + 1) {
                                        edtable.delete(selectionStart, selectionEnd);
                                    }
                                } else {
                                    if ((edtable.toString().length() - editable.toString().indexOf(".")) > 3) {
                                        edtable.delete(selectionStart, selectionEnd);
                                    }
                                }
                            }

                            // No commas are stripped here. Text that Double.valueOf rejects falls
                            // into the catch below, which clears the bottom field.
                            double totalPrice = Double.valueOf(edtable.toString());

                            // Example with rate 3: a top of 10 gives 30 in the bottom field. A
                            // non-VIP bottom is formatted by getTwoDot2, and a VIP bottom picks
                            // its formatter by vipDigit4Exchange. A value outside 0 to 4 matches
                            // no branch, so the bottom field keeps its previous text.
                            if (!bottomRat.equals("VIP")) {
                                bottomMoneyInput.setText(ConversionHelper.trimZero(ConversionHelper.getTwoDot2(totalPrice * rate)) + "");
                            } else {
                                if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Exchange() == 0) {
                                    bottomMoneyInput.setText(ConversionHelper.trimZero(ConversionHelper.getNewInteger2(totalPrice * rate)));
                                } else if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Exchange() == 1) {
                                    bottomMoneyInput.setText(ConversionHelper.trimZero(ConversionHelper.getOneDot2(totalPrice * rate)));
                                } else if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Exchange() == 2) {
                                    bottomMoneyInput.setText(ConversionHelper.trimZero(ConversionHelper.getTwoDot2(totalPrice * rate)));
                                } else if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Exchange() == 3) {
                                    bottomMoneyInput.setText(ConversionHelper.trimZero(ConversionHelper.getThreeDot2(totalPrice * rate)));
                                } else if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Exchange() == 4) {
                                    bottomMoneyInput.setText(ConversionHelper.trimZero(ConversionHelper.getFourDot2(totalPrice * rate)));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    bottomMoneyInput.setText("");
                }
            }
        }
    };


    /**
     * Reverse conversion: a typed receiving amount gives the paying amount as bottom ÷ rate, using
     * the same rate entry and the same focus guard as the top watcher.
     */
    private final TextWatcher bottomTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * VIP的兑换
         */
        @Override
        public void afterTextChanged(Editable editable) {

            // The receiving side follows vipDigit4Exchange, while the paying side follows
            // vipDigit.
            if ("VIP".equals(bottomRat)) {
                if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Exchange() == 0) {
                    bottomMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    bottomMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
            } else {
                bottomMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }

            if (bottomMoneyInput.getText().toString().length() == 1) {
                //判断 只要有一位为小数点，清除输入
                String inputPoint = bottomMoneyInput.getText().toString().substring(0, 1);
                if (".".equals(inputPoint)) {
                    bottomMoneyInput.setText("");
                }
            }

            // If the currency is absent from the map, rate stays 0 and conversion is skipped, so
            // the division below never uses a zero rate.
            if (bottomMoneyInput.hasFocus() && rateBean != null && rateBean.getExchangeRates() != null) {
                double rate = 0;

                if (rateBean.getExchangeRates().containsKey(bottomRat))
                    rate = rateBean.getExchangeRates().get(bottomRat);

                if (rate != 0) {
                    if (editable == null || editable.toString().equals("")) {
                        topMoneyInput.setText("");
                    } else {

                        int selectionStart = bottomMoneyInput.getSelectionStart() - 1;
                        int selectionEnd = bottomMoneyInput.getSelectionStart();
                        Editable edtable = bottomMoneyInput.getText();
                        // For a VIP receiving side the limit is vipDigit4Exchange digits after the
                        // point; otherwise it is two. Digits are counted the same way as in the
                        // top watcher.
                        if (edtable.toString().contains(".")) {
                            if (bottomRat.equals("VIP")) {
                                if ((edtable.toString().length() - editable.toString().indexOf(".")) > MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Exchange() + 1) {
                                    edtable.delete(selectionStart, selectionEnd);
                                }
                            } else {

                                if ((edtable.toString().length() - editable.toString().indexOf(".")) > 3) {
                                    edtable.delete(selectionStart, selectionEnd);
                                }
                            }
                        }

                        try {
                            // Grouping commas are removed before parsing, so "1,000" reads as
                            // 1000.
                            double totalPrice = Double.valueOf(edtable.toString().replaceAll(",", ""));


                            // Example with rate 3: a bottom of 10 gives 3.3333…, which a non-VIP
                            // top formats with getTwoDot2 without rounding up first. A VIP top
                            // uses vipDigit to choose both the places passed to ceilToDigits and
                            // the formatter; a vipDigit outside 0 to 4 leaves the top field
                            // unchanged.
                            if (!topRate.equals("VIP")) {
                                topMoneyInput.setText(ConversionHelper.trimZero(ConversionHelper.getTwoDot2(totalPrice / rate)) + "");
                            } else {
                                if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit() == 0) {
                                    // For a VIP top, the amount is rounded up to the last kept
                                    // decimal place (1, 0.1, 0.01 ...) before formatting. This
                                    // raises the top amount computed from a bottom amount. For
                                    // example, with vipDigit 2, 10 / 3 = 3.3333 becomes 3.34.
                                    topMoneyInput.setText(ConversionHelper.trimZero(ConversionHelper.getNewInteger2(ceilToDigits(totalPrice / rate, 0))));

                                } else if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit() == 1) {
                                    topMoneyInput.setText(ConversionHelper.trimZero(ConversionHelper.getOneDot2(ceilToDigits(totalPrice / rate, 1))));

                                } else if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit() == 2) {
                                    topMoneyInput.setText(ConversionHelper.trimZero(ConversionHelper.getTwoDot2(ceilToDigits(totalPrice / rate, 2))));

                                } else if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit() == 3) {
                                    topMoneyInput.setText(ConversionHelper.trimZero(ConversionHelper.getThreeDot2(ceilToDigits(totalPrice / rate, 3))));

                                } else if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit() == 4) {
                                    topMoneyInput.setText(ConversionHelper.trimZero(ConversionHelper.getFourDot2(ceilToDigits(totalPrice / rate, 4))));
                                }
                            }
                        } catch (Exception e) {
                            // Any failure while parsing or formatting empties the top field.
                            topMoneyInput.setText("");
                        }
                    }
                }
            }
        }
    };

    /**
     * 根据币种代码查找对应的钱包
     *
     * @param currencyCode
     * @return
     */
    public MoneyBean.Wallet getSameCurrencyString(String currencyCode) {

        // Linear search that returns the first wallet whose currency code matches, or null when
        // none does.
        for (MoneyBean.Wallet data : MoneyBean.getMoneyBean().getWallets()) {
            if (data.getCurrency().equals(currencyCode)) {
                return data;
            }
        }
        return null;
    }

    /**
     * 得到默认的币种金额数据
     * @param map
     */
    public void showDefaultExchangeCoin(Map<String, Double> map) {

        // Expects a non-empty map whose first key, in the map's iteration order, names a wallet.
        // That wallet becomes the receiving side, and its balance is shown after getTwoDot and
        // trimZero.
        MoneyBean.Wallet data = getSameCurrencyString(map.keySet().iterator().next());
        bottomMoneyCount.setText(getString(R.string.balance) + ConversionHelper.trimZero(ConversionHelper.getTwoDot(data.getBalance())));

        bottomRat = data.getCurrency();
    }

    @Override
    public void httpRequestSuccess(JSONObject jo, Map<Object, Object> params, String TAG) {
        // Replies are routed by tag. Every branch treats retCode "03034" as a change in the VIP
        // digit count: the first entry of opts is parsed as the new vipDigit and stored in the
        // shared bean, and a toast is shown. The watchers and onConfirm read that bean on their
        // next use.
        if (GET_EXCHANGE_RATE_TAG.equals(TAG)) {
            if (!jo.optString("retCode").equals("03034")) {
                // The whole reply is read into RateBean, whose exchange-rate map drives both
                // watchers.
                rateBean = new Gson().fromJson(jo.toString(), RateBean.class);

                // rateList is replaced by a new list built from the latest map, so the picker
                // offers only currencies from the current rates.
                rateList.clear();
                rateList = StringMapHelper.getMapList(rateBean.getExchangeRates());
                showDefaultExchangeCoin(rateBean.getExchangeRates());
            } else {
                try {
                    if (!TextUtils.isEmpty(jo.optJSONArray("opts").get(0) + "")) {
                        Toast.makeText(ExchangeFirstPageActivity.this, getString(R.string.system_has_adjusted), Toast.LENGTH_SHORT).show();
                        MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(jo.optJSONArray("opts").get(0).toString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (EXCHANGE_CALCULATOR_RATE_TAG.equals(TAG)) {

            if (!jo.optString("retCode").equals("03034")) {

                // The currency codes come from the request params, not from the reply, so they
                // match what onConfirm sent.
                String currencyOut = params.get("currencyOut").toString();
                String currencyIn = params.get("currencyIn").toString();

                // Each loop stops at the first wallet with a matching code; with no match, the
                // unit from the previous reply stays.
                for (int i = 0; i < MoneyBean.getMoneyBean().getWallets().size(); i++) {
                    if (currencyOut.equals(MoneyBean.getMoneyBean().getWallets().get(i).getCurrency())) {
                        currentOutUnit = MoneyBean.getMoneyBean().getWallets().get(i).getCurrencyUnit();
                        break;
                    }
                }

                for (int i = 0; i < MoneyBean.getMoneyBean().getWallets().size(); i++) {
                    if (currencyIn.equals(MoneyBean.getMoneyBean().getWallets().get(i).getCurrency())) {
                        currentInUnit = MoneyBean.getMoneyBean().getWallets().get(i).getCurrencyUnit();
                        break;
                    }
                }

                TransactionCompleteDialog transactionCompleteDialog = null;

                String amountOut = jo.optString("amountOut");//消耗量
                String amountIn = jo.optString("amountIn");//兑换量


                // Each branch builds the dialog from the same parts: amountOut and amountIn cut by
                // getFourDot, grouped by fmtMicrometer and stripped by trimZero, each followed by
                // its unit, plus the rate update time from stampToDate.
                if (currencyOut.equals("GDQ") && currencyIn.equals("VIP")) {
                    transactionCompleteDialog = new TransactionCompleteDialog(this, this, getString(R.string.money_exchange_text), ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountOut))) + "") + " " + currentOutUnit,
                            ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountIn)) + "")) + " " + currentInUnit, TimeHelper.stampToDate(jo.optString("rateUpdateTime")));

                } else if (currencyIn.equals("GDQ") && currencyOut.equals("VIP")) {
                    transactionCompleteDialog = new TransactionCompleteDialog(this, this, getString(R.string.money_exchange_text), ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountOut))) + "") + " " + currentOutUnit,
                            ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountIn)) + "")) + " " + currentInUnit, TimeHelper.stampToDate(jo.optString("rateUpdateTime")));

                } else if (currencyOut.equals("GDQ") && !currencyIn.equals("VIP")) {
                    transactionCompleteDialog = new TransactionCompleteDialog(this, this, getString(R.string.money_exchange_text), ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountOut))) + "") + " " + currentOutUnit,
                            ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountIn)) + "")) + " " + currentInUnit, TimeHelper.stampToDate(jo.optString("rateUpdateTime")));

                } else if (currencyOut.equals("VIP") && !currencyIn.equals("GDQ")) {
                    transactionCompleteDialog = new TransactionCompleteDialog(this, this, getString(R.string.money_exchange_text), ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountOut))) + "") + " " + currentOutUnit,
                            ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountIn)) + "")) + " " + currentInUnit, TimeHelper.stampToDate(jo.optString("rateUpdateTime")));

                } else if (!currencyOut.equals("GDQ") && !currencyOut.equals("VIP") && (currencyIn.equals("VIP") || currencyIn.equals("GDQ"))) {
                    transactionCompleteDialog = new TransactionCompleteDialog(this, this, getString(R.string.money_exchange_text), ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountOut))) + "") + " " + currentOutUnit,
                            ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountIn)) + "")) + " " + currentInUnit, TimeHelper.stampToDate(jo.optString("rateUpdateTime")));

                } else {
                    transactionCompleteDialog = new TransactionCompleteDialog(this, this, getString(R.string.money_exchange_text),
                            ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountOut)) + "")) + " " + currentOutUnit,
                            ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(amountIn)) + "")) + " " + currentInUnit, TimeHelper.stampToDate(jo.optString("rateUpdateTime")));
                }
                // amountOut or amountIn that are missing or non-numeric make Double.valueOf throw
                // before this point. The quoted figures go on to the confirmation step.
                startActivity(new Intent(this, ExchangeTwoActivity.class).putExtra("currencyOut", currencyOut)
                        .putExtra("currencyIn", currencyIn).putExtra("amountOut", amountOut).putExtra("amountIn", amountIn)
                        .putExtra("time", TimeHelper.stampToDate(jo.optString("rateUpdateTime"))));
            } else {
                try {
                    if (!TextUtils.isEmpty(jo.optJSONArray("opts").get(0) + "")) {
                        Toast.makeText(ExchangeFirstPageActivity.this, getString(R.string.system_has_adjusted), Toast.LENGTH_SHORT).show();
                        MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(jo.optJSONArray("opts").get(0).toString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (GET_USER_CONFIG_TAG.equals(TAG)) {
            //获取用户配置项
            if (jo.optString("retCode").equals("03034")) {
                try {
                    if (!TextUtils.isEmpty(jo.optJSONArray("opts").get(0) + "")) {
                        Toast.makeText(ExchangeFirstPageActivity.this, getString(R.string.system_has_adjusted), Toast.LENGTH_SHORT).show();
                        MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(jo.optJSONArray("opts").get(0).toString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                if (!"".equals(jo.optString("value"))) {
                    firstImage.setVisibility(View.GONE);
                } else {
                    firstImage.setVisibility(View.GONE);
                    // When the config value is empty, the image is also raised above its siblings
                    // with bringToFront.
                    firstImage.bringToFront();
                }

                Log.d("StringFormatMatches", bottomMoneyText.getText().toString() + "333");
            }
        }
    }

    /**
     * @param moneyNumber 钱的数目
     * @return 金额千分位格式化，小数位数随输入保留（至少2位，最多5位）
     */
    public static String fmtMicrometer(String moneyNumber) {
        DecimalFormat df = null;

        // The pattern follows the number of digits after the point: 0 gives none, 1 or 2 give two,
        // 3 and 4 keep their count, and 5 or more give five. For example "1234.5" → "1,234.50" and
        // "1234.56789" → "1,234.56789". A string without a point, or with the point at index 0,
        // uses the integer pattern, so ".5" loses its fraction.
        if (moneyNumber.indexOf(".") > 0) {
            switch (moneyNumber.length() - (moneyNumber.indexOf(".") + 1)) {
                case 0:
                    df = new DecimalFormat("###,##0");
                    break;
                case 1:
                    df = new DecimalFormat("###,##0.00");
                    break;
                case 2:
                    df = new DecimalFormat("###,##0.00");
                    break;
                case 3:
                    df = new DecimalFormat("###,##0.000");
                    break;
                case 4:
                    df = new DecimalFormat("###,##0.0000");
                    break;
                default:
                    df = new DecimalFormat("###,##0.00000");
                    break;
            }
        } else {
            df = new DecimalFormat("###,##0");
        }

        double number = 0.0;
        // Text that parseDouble rejects formats as 0 instead of throwing; grouped input such as
        // "1,234" is one such case.
        try {
            number = Double.parseDouble(moneyNumber);
        } catch (Exception e) {
            number = 0.0;
        }

        return df.format(number);
    }

    /**
     * Failures are ignored: no message is shown, and rateBean and the fields keep their earlier
     * values.
     */
    @Override
    public void httpRequestFail(VolleyError volleyError, String TAG) {

    }

    // 当点击币种，选中的时候，listView 的具体
    @Override
    public void getCurrency(MoneyBean.Wallet wallet) {

        // "top" 是上面的，否则为下面的
        if ("top".equals(position))
            topRate = wallet.getCurrency();
        else
            bottomRat = wallet.getCurrency();

        //点击之后，弹框消失
        codeLayout.setVisibility(View.GONE);

        // Both amounts are cleared so no figure computed with the old currency stays on screen.
        // These setText calls run the watchers again, which at most clear the other field.
        topMoneyInput.setText("");
        bottomMoneyInput.setText("");
        // 根据选中状态来获得对应的
        if ("top".equals(position)) {
            // 重新获取数据
            getExchangeRate(wallet.getCurrency());

            // The rate request above uses the new paying currency as base. Its reply also resets
            // bottomRat through showDefaultExchangeCoin, which replaces any earlier receiving
            // choice, while the label, icon and balance change right away.
            topMoneyIcon.setBackgroundResource(wallet.getIcon());
            topMoneyText.setText(wallet.getCurrencyUnit());

            topMoneyCount.setText(ConversionHelper.trimZero(ConversionHelper.getTwoDot(wallet.getBalance())) + "");
        } else {
            // The receiving balance is updated only when position is exactly "bottom". No rates
            // are fetched again, since they are keyed by the paying currency.
            if ("bottom".equals(position)) {
                bottomMoneyCount.setText(getString(R.string.balance) + ConversionHelper.trimZero(ConversionHelper.getTwoDot(wallet.getBalance())));
            }
        }
    }

    /**
     * Checks the form in this order: empty fields, an amount above the shown balance, non-positive
     * amounts, then VIP decimal limits for each side. Each failed check shows a toast and stops.
     * Only when every check passes is the calculation posted under EXCHANGE_CALCULATOR_RATE_TAG;
     * its reply opens ExchangeTwoActivity.
     */
    public void onConfirm(View args) {
        // typeGold is set before any check, so it changes even when validation stops early.
        ByGoldTransferActivity.typeGold = 2;
        if (topMoneyInput.getText() == null || "".equals(topMoneyInput.getText().toString()) ||
                bottomMoneyInput.getText() == null || "".equals(bottomMoneyInput.getText().toString())) {
            Toast.makeText(ExchangeFirstPageActivity.this, getString(R.string.input_ex_amount_string), Toast.LENGTH_SHORT).show();
            return;
        }
        // The balance is read from the text of topMoneyCount with commas removed, so "1,234.5"
        // becomes 1234.5 and an input of 1300 is refused.
        if (Double.valueOf(topMoneyInput.getText().toString()) > Double.valueOf(topMoneyCount.getText().toString().replaceAll(",", ""))) {
            Toast.makeText(ExchangeFirstPageActivity.this, getString(R.string.ex_limit_string), Toast.LENGTH_SHORT).show();
            return;
        }
        if (Double.valueOf(topMoneyInput.getText().toString()) <= 0 || Double.valueOf(bottomMoneyInput.getText().toString()) <= 0) {
            Toast.makeText(ExchangeFirstPageActivity.this, getString(R.string.ex_no_0_string), Toast.LENGTH_SHORT).show();
            return;
        }

        // With a nonzero vipDigit, "5.123" splits into "5" and "123", and three decimals exceed a
        // vipDigit of 2, so it is refused; "5." splits into one part and passes. With vipDigit 0
        // the text must parse as an int, so "5.0" is refused.
        if ("VIP".equals(topRate)) {
            if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit() != 0) {
                if (topMoneyInput.getText().toString().split("\\.").length == 2) {
                    if (topMoneyInput.getText().toString().split("\\.")[1].length() > MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit()) {
                        Toast.makeText(ExchangeFirstPageActivity.this, getString(R.string.decimal_places), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            } else {
                if (!isInteger(topMoneyInput.getText().toString())) {
                    Toast.makeText(ExchangeFirstPageActivity.this, getString(R.string.integer_greater), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        if ("VIP".equals(bottomRat)) {
            // The bottom side is checked against vipDigit4Exchange here, the same limit its input
            // used.
            if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Exchange() != 0) {
                if (bottomMoneyInput.getText().toString().split("\\.").length == 2) {
                    if (bottomMoneyInput.getText().toString().split("\\.")[1].length() > MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Exchange()) {
                        Toast.makeText(ExchangeFirstPageActivity.this, String.format(getString(R.string.decimal_places), MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Exchange()), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            } else {
                if (!isInteger(bottomMoneyInput.getText().toString())) {
                    Toast.makeText(ExchangeFirstPageActivity.this, getString(R.string.integer_greater), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        //没有输入
        if (topMoneyInput.getText() == null) {
            Toast.makeText(ExchangeFirstPageActivity.this, getString(R.string.input_ex_amount_string), Toast.LENGTH_SHORT).show();
            return;
        }
        //为空
        if ("".equals(topMoneyInput.getText().toString())) {
            Toast.makeText(ExchangeFirstPageActivity.this, getString(R.string.input_ex_amount_string), Toast.LENGTH_SHORT).show();
            return;
        }
        //为0
        if (Double.valueOf(topMoneyInput.getText().toString()) <= 0) {
            Toast.makeText(ExchangeFirstPageActivity.this, getString(R.string.input_ex_amount_string), Toast.LENGTH_SHORT).show();
            return;
        }
        // The quote of the amount paid; its reply opens the confirmation step.
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("currencyOut", topRate);
        params.put("currencyIn", bottomRat);
        params.put("amountOut", topMoneyInput.getText().toString());
        // Only the typed paying amount is sent, with forceUpdateRate true; the reply supplies
        // amountIn.
        params.put("forceUpdateRate", true);
        WebHelper.post(tagList, this, this, params, WebSite.getExchangeCalculation(UserBean.getUserBean().getSessionToken()), EXCHANGE_CALCULATOR_RATE_TAG);
    }

    /**
     * True only for text that Integer.parseInt accepts: "12" passes, while "12.0", "" and
     * "3000000000" (beyond the int range) fail.
     */
    public static boolean isInteger(String str) {
        try {
            Integer.parseInt(str);     //把字符串转换成int类型
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Rounds toward positive infinity at the given number of decimal places. The double is first
     * turned into its decimal string and cut to 15 significant digits so binary noise does not
     * force a round-up: 0.1 × 3 = 0.30000000000000004 becomes 0.300000000000000, then 0.30 at two
     * places, not 0.31. NaN or infinite input makes the BigDecimal constructor throw
     * NumberFormatException.
     */
    private static double ceilToDigits(double value, int digits) {
        return new BigDecimal(String.valueOf(value)).round(new MathContext(15)).setScale(digits, RoundingMode.CEILING).doubleValue();
    }

    /**
     * Hides firstImage, the same effect as a back press while it is visible.
     */
    public void onDismiss(View args) {
        firstImage.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: a press hides firstImage when it is visible and otherwise
        // finishes the page. Other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (firstImage.getVisibility() == View.VISIBLE) {
                firstImage.setVisibility(View.GONE);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void cancelAll() {
        // Called through TransactionCompleteDialog's listener; closes activities through
        // CloseActivityHelper using the application context.
        CloseActivityHelper.closeActivity(getApplicationContext());
    }
}
