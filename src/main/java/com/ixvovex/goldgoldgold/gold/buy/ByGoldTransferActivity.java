/*
 * Lets the user buy gold with one of their fiat wallets or sell gold into one, each in its own
 * collapsible panel with an amount field and a currency picker. On start it posts a rate request
 * for the first wallet's currency, and the reply fills the sell-side price for the default second
 * wallet. Picking the buy-side currency sets status to 1, so every later rate reply refreshes the
 * buy-side price instead. Both confirm handlers check the amount against the minimum, step and
 * decimal count held in MsgTotalAmountBalanceBean, then post it. Replies are routed by request
 * tag, and a success reply opens BuyGoldActivity with the trade details; a BuyGoldbean event on
 * EventBus closes this page.
 */
package com.ixvovex.goldgoldgold.gold.buy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.ixvovex.goldgoldgold.bean.BuyGoldbean;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.MsgTotalAmountBalanceBean;
import com.ixvovex.goldgoldgold.bean.RateBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.StringMapHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.SingleH5Activity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.transfer.adapter.CurrencyAdapter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for picks from the currency list, for HTTP replies and for view
 * clicks, so each of those callbacks below runs on this instance and shares its fields.
 */
public class ByGoldTransferActivity extends BaseTitleActivity implements CurrencyAdapter.CurrencyClickListener, HttpRequestListener, View.OnClickListener {

    /**
     * Overlay that holds the currency list. The two showMontyType methods make it visible, and
     * getCurrency hides it again after a pick.
     */
    RelativeLayout codeLayout;
    ListView listView;
    TextView tv_select_country_in;
    TextView tv_country_unit_in, tv_country_unit_out;
    TextView tv_select_country_out;
    /**
     * Shows the minimum amount and the step for the sell field, built from the same two values the
     * confirm checks enforce.
     */
    TextView tv_increments;//递增量
    TextView tv_increments1;//递增量1

    private TextView tv_title, tv_context, tv_country_time, tv_country_unit_out_time;

    private ImageView iv_img, iv_img1, iv_goldpay_buy, iv_gold_rl_gold_sell;

    private RelativeLayout rl_goldpay_buy, rl_gold_sell,rl_select_country_in,rl_select_country_out;
    private LinearLayout ll_buy, ll_sell;
    private EditText et_gold_buy_num, et_gold_sell;
    private Button bt_country_unit_ou, bt_gold_buy_commit;

    /**
     * Set to 1 just before the buy post and to 2 just before the sell post.
     */
    private int type;//交易类型：1 买，2 卖
    /**
     * Either "top" or "bottom". It is written by the list-opening methods and read by getCurrency
     * to decide which side a picked wallet fills.
     */
    String position = "top";
    CurrencyAdapter currencyAdapter;

    //点击
    private ImageView iv_cloes, iv_gr, iv_fee, iv_fee1;
    private TextView tv_gr, tv_fee, tv_fee1, tv_country_risk;
    private LinearLayout ll_gr, ll_gr_mean;

    /**
     * topWallet stays null until the first buy-side pick. bottomWallet starts as the wallet at
     * index 1 and is replaced by a sell-side pick.
     */
    MoneyBean.Wallet topWallet, bottomWallet;
    /**
     * Rate replies are stored in exchangeRates while status is 2 and in exchangeRates1 once status
     * is 1. Sell-side prices are always read from exchangeRates.
     */
    private Map<String, Double> exchangeRates, exchangeRates1;
    RateBean rateBean;
    List<String> rateList = new ArrayList<String>();
    /**
     * Starts at 2 and becomes 1 on the first buy-side pick. No code here sets it back, so from
     * then on every rate reply goes to the buy-side branch.
     */
    private int status = 2;
    private TextView tv_banla;
    //币种
    private String unit, unit1;
    //最新价格
    private String currencyNum, currencyNum1;
    //余额
    private String balance, balance1;
    //是否已选币种
    private String select;
    //买
    private static final String GET_BUG_TAG = "get_buy_tag";
    //卖
    private static final String GET_SELL_TAG = "get_sell_tag";
    //汇率
    private static final String GET_EXCHANGE_RATE_TAG = "GET_EXCHANGE_RATE_TAG";

    public static int typeGold = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_by_gold_transfer, 8, getString(R.string.start_transfer_text), R.drawable.icon_more));
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // Registers for EventBus posts, paired with the unregister in onDestroy, so a BuyGoldbean
        // posted elsewhere reaches onEvent while the page is alive.
        EventBus.getDefault().register(this);
        codeLayout = findViewById(R.id.codeLayout);
        listView = findViewById(R.id.listView);
        tv_select_country_in = findViewById(R.id.tv_select_country_in);
        tv_country_unit_in = findViewById(R.id.tv_country_unit_in);
        tv_select_country_out = findViewById(R.id.tv_select_country_out);
        tv_country_unit_out = findViewById(R.id.tv_country_unit_out);
        tv_increments = findViewById(R.id.tv_increments);
        tv_increments1 = findViewById(R.id.tv_increments1);
        tv_title = findViewById(R.id.tv_title);

        tv_context = findViewById(R.id.tv_context);
        iv_img = findViewById(R.id.iv_img);
        iv_img1 = findViewById(R.id.iv_img1);
        rl_goldpay_buy = findViewById(R.id.rl_goldpay_buy);
        iv_goldpay_buy = findViewById(R.id.iv_goldpay_buy);
        et_gold_buy_num = findViewById(R.id.et_gold_buy_num);
        rl_select_country_in = findViewById(R.id.rl_select_country_in);
        tv_select_country_in = findViewById(R.id.tv_select_country_in);
        tv_country_time = findViewById(R.id.tv_country_time);
        tv_country_risk = findViewById(R.id.tv_country_risk);
        tv_country_risk.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        bt_gold_buy_commit = findViewById(R.id.bt_gold_buy_commit);
        rl_gold_sell = findViewById(R.id.rl_gold_sell);
        iv_gold_rl_gold_sell = findViewById(R.id.iv_gold_rl_gold_sell);
        et_gold_sell = findViewById(R.id.et_gold_sell);
        bt_country_unit_ou = findViewById(R.id.bt_country_unit_ou);
        ll_buy = findViewById(R.id.ll_buy);
        ll_sell = findViewById(R.id.ll_sell);
        tv_country_unit_out_time = findViewById(R.id.tv_country_unit_out_time);
        ll_gr = findViewById(R.id.ll_gr);
        ll_gr_mean = findViewById(R.id.ll_gr_mean);

        iv_cloes = findViewById(R.id.iv_cloes);
        tv_gr = findViewById(R.id.tv_gr);
        iv_gr = findViewById(R.id.iv_gr);
        tv_fee = findViewById(R.id.tv_fee);
        iv_fee = findViewById(R.id.iv_fee);
        tv_fee1 = findViewById(R.id.tv_fee1);
        iv_fee1 = findViewById(R.id.iv_fee1);

        tv_banla = findViewById(R.id.tv_banla);
        rl_goldpay_buy.setOnClickListener(this);
        rl_gold_sell.setOnClickListener(this);
        ll_gr.setOnClickListener(this);
        iv_gr.setOnClickListener(this);
        iv_cloes.setOnClickListener(this);
        tv_gr.setOnClickListener(this);
        tv_fee.setOnClickListener(this);
        iv_fee.setOnClickListener(this);
        tv_fee1.setOnClickListener(this);
        iv_fee1.setOnClickListener(this);
        tv_country_risk.setOnClickListener(this);

        // Needs at least two wallets. get(1) throws IndexOutOfBoundsException on a shorter list.
        bottomWallet = MoneyBean.getMoneyBean().getWallets().get(1);
        // Sent while status is still 2, so the reply fills exchangeRates and the sell-side price
        // for the default bottom wallet.
        getExchangeRate(MoneyBean.getMoneyBean().getWallets().get(0).getCurrency());
        findViewById(R.id.rl_select_country_in).setOnClickListener(this);
        findViewById(R.id.rl_select_country_out).setOnClickListener(this);

        balance1 = MoneyBean.getMoneyBean().getWallets().get(0).getBalance() + "";
        // fmtMicrometer adds grouping and a fixed number of decimals before trimZero runs. For
        // example, a balance string "1234.5" becomes "1,234.50" first.
        tv_banla.setText(getString(R.string.balance) + ConversionHelper.trimZero(fmtMicrometer(balance1)));

        // A digit count of 0 allows whole grams only, so both fields get a keyboard without a
        // decimal point. Any other value allows decimals.
        if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit() == 0) {
            et_gold_buy_num.setInputType(InputType.TYPE_CLASS_NUMBER);
            et_gold_sell.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            et_gold_buy_num.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            et_gold_sell.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        // The watcher named top guards the sell field and the one named bottom guards the buy
        // field, whatever their names suggest.
        et_gold_sell.addTextChangedListener(topTextWatcher);
        et_gold_buy_num.addTextChangedListener(bottomTextWatcher);

        tv_increments.setText(String.format(getString(R.string.increments),
                ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getFourDot2(MsgTotalAmountBalanceBean
                        .getMsgTotalAmountBalanceBean().getInitiatePrice())))
                , ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getFourDot2(MsgTotalAmountBalanceBean
                        .getMsgTotalAmountBalanceBean().getVipMultiple())))));
        tv_increments1.setText(String.format(getString(R.string.increments1),
                ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getFourDot2(MsgTotalAmountBalanceBean
                        .getMsgTotalAmountBalanceBean().getInitiatePrice())))
                , ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getFourDot2(MsgTotalAmountBalanceBean
                        .getMsgTotalAmountBalanceBean().getVipMultiple())))));

        // Returning true consumes every touch on the explanation overlay, so taps on it never
        // reach the form underneath.
        ll_gr_mean.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Subscribe
    public void onEvent(BuyGoldbean goldbean) {
        finish();
    }


    /**
     * CN gets the simplified-Chinese name, and TW, HK and MO get the Hong Kong name. US and every
     * other language code get the English name.
     */
    private void setTextName(MoneyBean.Wallet defaultId, TextView defaultSelect) {
        String lan = AppHelper.getLanguage(ByGoldTransferActivity.this);
        if ("CN".equals(lan)) {
            defaultSelect.setText(defaultId.getNameCn());
        } else if ("TW".equals(lan) || "HK".equals(lan) || "MO".equals(lan)) {
            defaultSelect.setText(defaultId.getNameHk());
        } else if ("US".equals(lan)) {
            defaultSelect.setText(defaultId.getNameEn());
        } else {
            defaultSelect.setText(defaultId.getNameEn());
        }
    }

    /**
     * Attached to et_gold_sell. It keeps the input type in step with the current digit count and
     * limits how many decimals can be typed.
     */
    private final TextWatcher topTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {



        }

        @Override
        public void afterTextChanged(Editable s) {
            // The input type is applied again on every change because a 03034 reply can change the
            // digit count while the page is open.
            if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit() == 0) {
                et_gold_sell.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                et_gold_sell.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }

            // A lone "." is cleared, so later parsing never sees a bare point, which
            // Double.valueOf rejects.
            if(et_gold_sell.getText().toString().length()==1 && ".".equals(et_gold_sell.getText().toString().substring(0, 1))){
                et_gold_sell.setText("");
            }

            //限制小数位数不超过 VIP 位数
            if(et_gold_sell.hasFocus()){
                try {
                    int position = et_gold_sell.getSelectionStart();
                    int position2 = position - 1;
                    Editable editable = et_gold_sell.getText();
                    if (editable.toString().contains(".")) {
                        // This length counts the point plus the digits after it. For "12.345" it
                        // is 6 - 2 = 4, and with 2 allowed digits the limit is 3, so the character
                        // just before the cursor is removed, leaving "12.34".
                        int decimalLength = editable.toString().length() - s.toString().indexOf(".");
                        if (decimalLength > (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit() + 1)) {
                            // Removes the one character in front of the cursor. If the cursor is
                            // at 0 the start index is -1, the delete throws, and the catch below
                            // empties the field.
                            editable.delete(position2, position);
                        }
                    }
                } catch (Exception e) {
                    et_gold_sell.setText("");
                    e.printStackTrace();
                }

            }



        }
    };


    /**
     * Attached to et_gold_buy_num and runs the same three steps as the watcher above: refresh the
     * input type, drop a lone point, and trim extra decimals while the field has focus.
     */
    private final TextWatcher bottomTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit() == 0) {
                et_gold_buy_num.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                et_gold_buy_num.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }

            if(et_gold_buy_num.getText().toString().length()==1 && ".".equals(et_gold_buy_num.getText().toString().substring(0, 1))){
                et_gold_buy_num.setText("");
            }

            if(et_gold_buy_num.hasFocus()) {
                try {
                    int position = et_gold_buy_num.getSelectionStart();
                    int position2 = position - 1;
                    Editable editable = et_gold_buy_num.getText();
                    if (editable.toString().contains(".")) {
                        // Same count as in the sell watcher. For example, "5.1" with a digit count
                        // of 0 gives 2 > 1, so the typed "1" is removed.
                        int decimalLength = editable.toString().length() - s.toString().indexOf(".");
                        if (decimalLength > (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit() + 1)) {
                            editable.delete(position2, position);
                        }
                    }
                } catch (Exception e) {
                    et_gold_sell.setText("");

                    e.printStackTrace();
                }
            }

        }
    };

    public void onHideView(View view) {

    }

    /**
     * Checks run in this order: amount present, buy currency chosen, amount above zero, not below
     * the minimum, on a step boundary, then decimals or whole-number form. Only when all pass is
     * the amount posted.
     */
    public void onConfirm(View v) {
        if (TextUtils.isEmpty(et_gold_buy_num.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.enter_gold_grams), Toast.LENGTH_SHORT).show();
            return;
        }
        // balance is filled only by a buy-side pick, so an empty value means no currency has been
        // chosen yet.
        if (TextUtils.isEmpty(balance)) {
            Toast.makeText(this, getString(R.string.select_currency), Toast.LENGTH_SHORT).show();
            return;
        }
        if (Double.valueOf(et_gold_buy_num.getText().toString().trim()) <= 0) {
            Toast.makeText(this, getString(R.string.be_greater_than), Toast.LENGTH_SHORT).show();
            return;
        }

        double NumberVip1 = Double.valueOf(et_gold_buy_num.getText().toString().trim());
        double IntegerVi = MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getInitiatePrice();
        double IntegerVip = Double.valueOf(et_gold_buy_num.getText().toString().trim());
        double VipGold1 = MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipMultiple();


        //gold计算
        double gold = sub(IntegerVip, IntegerVi);
        if (gold < 0) {
            Toast.makeText(this, getString(R.string.within_the_license), Toast.LENGTH_SHORT).show();
            return;
        }
        double gold2 = sub(NumberVip1, IntegerVi);
        // The excess over the minimum must be an exact multiple of the step. With minimum 10 and
        // step 5, 25 leaves 15 % 5 = 0 and passes, while 27 leaves 2 and is rejected. A step of 0
        // makes the remainder call throw.
        double gold1 = sub1(gold2, VipGold1);

        if (gold1 != 0) {
            Toast.makeText(this, getString(R.string.within_the_license), Toast.LENGTH_SHORT).show();
            return;
        }


        if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit() != 0) {
            // With 2 allowed digits, "1.234" splits into "1" and "234", and three digits is too
            // many. Text without a point skips this check.
            if (et_gold_buy_num.getText().toString().split("\\.").length == 2) {
                if (et_gold_buy_num.getText().toString().split("\\.")[1].length() > MsgTotalAmountBalanceBean
                        .getMsgTotalAmountBalanceBean().getVipDigit()) {
                    Toast.makeText(ByGoldTransferActivity.this, String.format(getString(R.string.decimal_places),
                            MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit()), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
            }

        } else {
            // With a digit count of 0 the raw text must parse as an int, so "5.0" or a value
            // beyond int range is refused.
            boolean ok = isInteger(et_gold_buy_num.getText().toString());
            if (!ok) {
                Toast.makeText(this, getString(R.string.integer_greater), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        type = 1;

        Map<Object, Object> body = new HashMap<>();
        // The session token travels in the URL built by WebSite, while the body carries the buy
        // currency unit and the gold amount as a double.
        body.put("currency", unit);
        double totalAmount = Double.valueOf(et_gold_buy_num.getText().toString());
        body.put("gold", totalAmount);

        // The tag makes the reply land in the buy branch of httpRequestSuccess.
        WebHelper.post(tagList, this, this, body, WebSite.goldCreditInit(UserBean.getUserBean().getSessionToken()), GET_BUG_TAG);
    }

    /**
     * Sell-side counterpart of onConfirm. It requires a sell-side pick via select and posts the
     * amount as the raw text string under "goldAmount".
     */
    public void onConfirm1(View v) {
        if (TextUtils.isEmpty(et_gold_sell.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.enter_gr_quantity), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(select)) {
            Toast.makeText(this, getString(R.string.select_currency), Toast.LENGTH_SHORT).show();
            return;
        }

        // Unlike the buy check, this parses the untrimmed text.
        if (Double.valueOf(et_gold_sell.getText().toString()) <= 0) {
            Toast.makeText(this, getString(R.string.be_greater_than), Toast.LENGTH_SHORT).show();

            return;
        }


        double NumberVip1 = Double.valueOf(et_gold_sell.getText().toString().trim());
        double IntegerVi = MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getInitiatePrice();
        double IntegerVip = Double.valueOf(et_gold_sell.getText().toString().trim());
        double VipGold1 = MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipMultiple();

        //gold计算
        double gold = sub(IntegerVip, IntegerVi);
        if (gold < 0) {
            Toast.makeText(this, getString(R.string.within_the_license), Toast.LENGTH_SHORT).show();
            return;
        }
        double gold2 = sub(NumberVip1, IntegerVi);
        double gold1 = sub1(gold2, VipGold1);

        if (gold1 != 0) {
            Toast.makeText(this, getString(R.string.within_the_license), Toast.LENGTH_SHORT).show();
            return;
        }

        if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit() != 0) {
            if (et_gold_sell.getText().toString().split("\\.").length == 2) {
                if (et_gold_sell.getText().toString().split("\\.")[1].length() > MsgTotalAmountBalanceBean
                        .getMsgTotalAmountBalanceBean().getVipDigit()) {
                    Toast.makeText(ByGoldTransferActivity.this, String.format(getString(R.string.decimal_places),
                            MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit()), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
            }

        } else {
            boolean ok = isInteger(et_gold_sell.getText().toString());
            if (!ok) {
                Toast.makeText(this, getString(R.string.integer_greater), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        type = 2;

        Map<Object, Object> body = new HashMap<>();
        body.put("currency", unit1);
        // The amount is sent exactly as typed, as a string, not as a parsed number.
        body.put("goldAmount", et_gold_sell.getText().toString());
        WebHelper.post(tagList, this, this, body, WebSite.goldTrade(UserBean.getUserBean().getSessionToken()), GET_SELL_TAG);

    }

    /**
     * Examples: "007" and "-3" give true, while "", "2.5" and "3000000000", which is over the int
     * range, give false.
     */
    public static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    //减法
    public double sub(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    //取余
    public double sub1(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        BigDecimal[] bigDecimals = b1.divideAndRemainder(b2);
        return bigDecimals[1].doubleValue();
    }


    /**
     * Records which side is picking, hides the keyboard, keeps only the USD and HKD wallets, and
     * shows the list overlay with a fresh adapter.
     */
    public void showMontyType(String position, View v, boolean bl) {
        this.position = position;
        List<MoneyBean.Wallet> wallets = MoneyBean.getMoneyBean().getWallets();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // 只保留美元和港币

        for (Iterator<MoneyBean.Wallet> iterator = wallets.iterator(); iterator.hasNext(); ) {
            MoneyBean.Wallet item = iterator.next();
            if (item.getNameEn().equals("USD") || item.getNameEn().equals("HKD")) {

            } else {
                iterator.remove();
            }

        }

        codeLayout.setVisibility(View.VISIBLE);

        currencyAdapter = new CurrencyAdapter(getApplicationContext(), wallets, this,bl);

        listView.setAdapter(currencyAdapter);
    }

    /**
     * Same steps as showMontyType but builds the adapter with its four-argument constructor. The
     * buy-side selector uses this one.
     */
    public void showMontyType1(String position, View v, boolean bl,boolean b2) {
        this.position = position;
        List<MoneyBean.Wallet> wallets = MoneyBean.getMoneyBean().getWallets();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // 只保留美元和港币
        for (Iterator<MoneyBean.Wallet> iterator = wallets.iterator(); iterator.hasNext(); ) {
            MoneyBean.Wallet item = iterator.next();
            if (item.getNameEn().equals("USD") || item.getNameEn().equals("HKD")) {

            } else {
                iterator.remove();
            }

        }
        codeLayout.setVisibility(View.VISIBLE);

        currencyAdapter = new CurrencyAdapter(getApplicationContext(), wallets, this,bl,b2);

        listView.setAdapter(currencyAdapter);
    }

    @Override
    public void getCurrency(MoneyBean.Wallet defaultId) {
        if ("top".equals(position)) {//第一个
            //币
            status = 1;
            // Setting status to 1 before the request means this reply, and every later one,
            // updates the buy-side price label and exchangeRates1. Until it arrives the label text
            // is left as it was.
            topWallet = defaultId;
            getExchangeRate(defaultId.getCurrency());

            //设置名称
            setTextName(topWallet, tv_select_country_in);

            tv_country_unit_in.setVisibility(View.VISIBLE);
            tv_country_time.setVisibility(View.VISIBLE);
            //设置图片
            iv_img.setBackgroundResource(defaultId.getIcon());
            //余额
            balance = ConversionHelper.trimZero(ConversionHelper.getTwoDot(defaultId.getBalance()));

            unit = defaultId.getCurrencyUnit();

        } else {//第二个
            // The overlay is closed and the earlier sell-side choice, if any, stays in place.
            if (exchangeRates == null) {
                codeLayout.setVisibility(View.GONE);
                return;
            }
            iv_img1.setBackgroundResource(defaultId.getIcon());
            bottomWallet = defaultId;
            tv_country_unit_out.setVisibility(View.VISIBLE);
            tv_country_unit_out_time.setVisibility(View.VISIBLE);

            setTextName(defaultId, tv_select_country_out);

            // This reads exchangeRates, so the initial rate reply must have arrived before a
            // bottom currency is picked; otherwise the pick is ignored above.
            tv_country_unit_out.setText(getString(R.string.latest_price) + fmtMicrometer(ConversionHelper.trimZero
                    (ConversionHelper.getFourDot2(exchangeRates.get(bottomWallet.getCurrency())))) + " " +
                    bottomWallet.getCurrencyUnit() + "/" + getString(R.string.g));

            // Same price string as the label, but without grouping separators.
            currencyNum1 = ConversionHelper.trimZero(ConversionHelper.getFourDot2(exchangeRates.get(bottomWallet.getCurrency())));
            unit1 = defaultId.getCurrencyUnit();

            select = "yes";


        }
        // Reached after any pick that is not ignored, closing the list.
        codeLayout.setVisibility(View.GONE);
    }

    /**
     * Chooses the number of decimals from how many digits follow the first point: none or 0 digits
     * gives none, 1 or 2 gives two, 3 gives three, 4 gives four, and more gives five. For example,
     * "1234.5" becomes "1,234.50" and "0.123456" becomes "0.12346". Separators follow the default
     * locale.
     */
    public static String fmtMicrometer(String text) {
        DecimalFormat df = null;
        //判断字符串中是否有小数点
        if (text.indexOf(".") > 0) {
            int length = text.length() - text.indexOf(".") - 1;
            if (length == 0) {
                df = new DecimalFormat("###,##0");
            } else if (length == 1) {
                df = new DecimalFormat("###,##0.00");
            } else if (length == 2) {
                df = new DecimalFormat("###,##0.00");
            } else if (length == 3) {
                df = new DecimalFormat("###,##0.000");
            } else if (length == 4) {
                df = new DecimalFormat("###,##0.0000");
            } else {
                df = new DecimalFormat("###,##0.00000");
            }
        } else {
            df = new DecimalFormat("###,##0");
        }

        // Text that does not parse is formatted as 0, for example "0" or "0.00", depending on the
        // pattern chosen above.
        double number = 0.0;
        try {
            number = Double.parseDouble(text);
        } catch (Exception e) {
            // 无法解析时按 0 格式化
        }
        return df.format(number);
    }


    //请求当前法币的汇率结果
    public void getExchangeRate(String pounds) {
        Map<Object, Object> body = new HashMap<>();
        body.put("base", pounds);
        body.put("needVIP", true);

        WebHelper.post(tagList, this, this, body, WebSite.getGetExchangeRate(UserBean.getUserBean().getSessionToken()), GET_EXCHANGE_RATE_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> paramMap, String tag) {
        if (GET_EXCHANGE_RATE_TAG.equals(tag)) {
            // A 03034 reply carries a new digit count in opts[0]. It is stored on the shared bean,
            // the user is told, and no rates are read from this reply.
            if (response.optString("retCode").equals("03034")) {
                try {
                    if (!TextUtils.isEmpty("" + response.optJSONArray("opts").get(0))) {
                        Toast.makeText(this, getString(R.string.system_has_adjusted), Toast.LENGTH_SHORT).show();
                        MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(response.optJSONArray("opts").get(0).toString()));
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
            Gson gson = new Gson();
            RateBean cashExchangeBean = gson.fromJson(response.toString(), RateBean.class);
            rateBean = cashExchangeBean;

            // status is only ever 2 or 1, so this picks the sell-side map before any buy-side pick
            // and the buy-side map after one.
            if (status == 2) {
                exchangeRates = cashExchangeBean.getExchangeRates();
            } else {
                exchangeRates1 = cashExchangeBean.getExchangeRates();
            }

            try {
                SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // rateUpdateTime is read as epoch milliseconds and printed in the device's time
                // zone on both labels. If the key is missing, the JSONException is caught and the
                // labels keep their old text.
                String time = sdr.format(new Date(response.getLong("rateUpdateTime")));
                tv_country_time.setText(getString(R.string.price_update) + time);
                tv_country_unit_out_time.setText(getString(R.string.price_update) + time);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The buy-side price is the inverse of the "VIP" rate. For example, a rate of 0.004
            // shows 1 / 0.004 = 250 units of the wallet currency per gram.
            if (status == 1) {
                // The list is cleared and then replaced by a new one built from this reply's
                // rates.
                rateList.clear();

                rateList = StringMapHelper.getMapList(cashExchangeBean.getExchangeRates());

                tv_country_unit_in.setText(getString(R.string.latest_price) + fmtMicrometer(ConversionHelper.trimZero(ConversionHelper.getResultUp
                        (1 / cashExchangeBean.getExchangeRates().get("VIP"))))
                        + " " + topWallet.getCurrencyUnit() + "/" + getString(R.string.g1));

                currencyNum = ConversionHelper.trimZero(ConversionHelper.getResultUp(1 / cashExchangeBean.getExchangeRates().get("VIP")));
            } else {
                // Runs only while status is 2, so bottomWallet here is still the default second
                // wallet unless a sell-side pick has happened.
                tv_country_unit_out.setText(getString(R.string.latest_price) + fmtMicrometer(ConversionHelper.trimZero(ConversionHelper.getFourDot2
                        (exchangeRates.get(bottomWallet.getCurrency())))) + " " + bottomWallet.getCurrencyUnit() + "/" + getString(R.string.g1));
                currencyNum1 = ConversionHelper.trimZero(ConversionHelper.getFourDot2(exchangeRates.get(bottomWallet.getCurrency())));
            }
        } else if (GET_BUG_TAG.equals(tag)) {
            // Same digit-count update as the rate branch. Control returns whether or not opts[0]
            // was read.
            if (response.optString("retCode").equals("03034")) {
                try {
                    // opts[0] is read as a string, so a numeric JSON value reaches the parse, as in
                    // the rate branch above.
                    if (!TextUtils.isEmpty(response.optJSONArray("opts").get(0) + "")) {
                        Toast.makeText(this, getString(R.string.system_has_adjusted), Toast.LENGTH_SHORT).show();
                        MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(response.optJSONArray("opts").get(0).toString()));
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }

            // The success code and 07008 both open the confirmation page. Every value goes through
            // optString, so a missing key is passed on as an empty string.
            if (response.optString("retCode").equals("00000")) {
                Intent intent = new Intent(ByGoldTransferActivity.this, BuyGoldActivity.class);
                intent.putExtra("tradeId", response.optString("tradeId"));
                intent.putExtra("currency", response.optString("currency"));
                intent.putExtra("goldAmount", response.optString("goldAmount"));
                intent.putExtra("goldPrice", response.optString("goldPrice"));
                intent.putExtra("creditAmount", response.optString("creditAmount"));
                intent.putExtra("walletAmount", response.optString("walletAmount"));
                intent.putExtra("totalAmount", response.optString("totalAmount"));
                intent.putExtra("credits", response.optString("credits"));
                intent.putExtra("balanceCredits", response.optString("balanceCredits"));//余额金条
                intent.putExtra("residueLimit", response.optString("residueLimit"));//剩余限制
                intent.putExtra("totalAmountNoFee4String", response.optString("totalAmountNoFee4String"));
                intent.putExtra("feeAmount4String", response.optString("feeAmount4String"));
                intent.putExtra("type", 1);

                startActivity(intent);

            }

            if (response.optString("retCode").equals("07008")) {
                Intent intent = new Intent(ByGoldTransferActivity.this, BuyGoldActivity.class);
                intent.putExtra("tradeId", response.optString("tradeId"));
                intent.putExtra("currency", response.optString("currency"));
                intent.putExtra("goldAmount", response.optString("goldAmount"));
                intent.putExtra("goldPrice", response.optString("goldPrice"));
                intent.putExtra("creditAmount", response.optString("creditAmount"));
                intent.putExtra("walletAmount", response.optString("walletAmount"));
                intent.putExtra("totalAmount", response.optString("totalAmount"));
                intent.putExtra("credits", response.optString("credits"));
                intent.putExtra("balanceCredits", response.optString("balanceCredits"));//余额金条
                intent.putExtra("residueLimit", response.optString("residueLimit"));//剩余限制
                intent.putExtra("totalAmountNoFee4String", response.optString("totalAmountNoFee4String"));
                intent.putExtra("feeAmount4String", response.optString("feeAmount4String"));
                intent.putExtra("type", 1);
                // The only difference from the success case is this extra, which lets the next
                // page tell the two codes apart.
                intent.putExtra("stuts", "1");

                startActivity(intent);

            }

        } else if (GET_SELL_TAG.equals(tag)) {
            // Same digit-count update as the buy branch.
            if (response.optString("retCode").equals("03034")) {
                try {
                    if (!TextUtils.isEmpty(response.optJSONArray("opts").get(0) + "")) {
                        Toast.makeText(this, getString(R.string.system_has_adjusted), Toast.LENGTH_SHORT).show();
                        MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(response.optJSONArray("opts").get(0).toString()));
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }

            if (response.optString("retCode").equals("00000")) {
                // The sell details carry no credit or wallet split fields, and type 2 marks the
                // trade as a sale.
                Intent intent = new Intent(ByGoldTransferActivity.this, BuyGoldActivity.class);
                intent.putExtra("tradeId", response.optString("tradeId"));
                intent.putExtra("currency", response.optString("currency"));
                intent.putExtra("goldAmount", response.optString("goldAmount"));
                intent.putExtra("goldPrice", response.optString("goldPrice"));
                intent.putExtra("totalAmount", response.optString("totalAmount"));
                intent.putExtra("totalAmountNoFee4String", response.optString("totalAmountNoFee4String"));
                intent.putExtra("feeAmount4String", response.optString("feeAmount4String"));
                intent.putExtra("type", 2);
                startActivity(intent);

            }

            if (response.optString("retCode").equals("07008")) {
                Intent intent = new Intent(ByGoldTransferActivity.this, BuyGoldActivity.class);
                intent.putExtra("tradeId", response.optString("tradeId"));
                intent.putExtra("currency", response.optString("currency"));
                intent.putExtra("goldAmount", response.optString("goldAmount"));
                intent.putExtra("goldPrice", response.optString("goldPrice"));
                intent.putExtra("totalAmount", response.optString("totalAmount"));
                intent.putExtra("totalAmountNoFee4String", response.optString("totalAmountNoFee4String"));
                intent.putExtra("feeAmount4String", response.optString("feeAmount4String"));
                intent.putExtra("type", 2);
                startActivity(intent);

            }
            // These code checks are not exclusive. Any code other than 03034, 00000, 07008 and
            // 07004 produces no message.
            if (response.optString("retCode").equals("07004")) {
                Toast.makeText(this, getString(R.string.insufficient_balance), Toast.LENGTH_SHORT).show();
            }
        }
    }



    @Override
    public void httpRequestFail(VolleyError error, String tag) {
        if (GET_EXCHANGE_RATE_TAG.equals(tag)) {

        }
    }

    @Override
    public void onClick(View view) {
        // The explanation overlay is shared by the gr and fee info buttons, which set its title
        // and text before showing it. iv_cloes hides it.
        switch (view.getId()) {
            case R.id.iv_cloes:
                ll_gr_mean.setVisibility(View.GONE);
                break;
            case R.id.tv_gr:
            case R.id.iv_gr:
                tv_title.setText(getString(R.string.whatis_gr));
                tv_context.setText(getString(R.string.whatis_gr_mean));
                ll_gr_mean.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_fee:
            case R.id.iv_fee:
                tv_title.setText(getString(R.string.gold_buy_ex));

                // trimZero reduces the rate to "0" for a zero fee, which shows the no-fee text.
                // Otherwise the rate with "%" appended and "0.0001" fill the format string.
                if ("0".equals(ConversionHelper.trimZero(MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getFeeRate4GoldBuy()))) {
                    tv_context.setText(getString(R.string.trafer_no_fee));
                } else {
                    String format = String.format(getString(R.string.gold_buy_ex_con),
                            MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getFeeRate4GoldBuy() + "%", "0.0001");
                    tv_context.setText(format);
                }

                ll_gr_mean.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_fee1:
            case R.id.iv_fee1:
                tv_title.setText(getString(R.string.gold_sell_ex));

                if ("0".equals(ConversionHelper.trimZero(MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getFeeRate4GoldSell()))) {
                    tv_context.setText(getString(R.string.trafer_no_fee));
                } else {
                    String format = String.format(getString(R.string.gold_buy_ex_con),
                            MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getFeeRate4GoldSell() + "%", "0.0001");
                    tv_context.setText(format);
                }

                ll_gr_mean.setVisibility(View.VISIBLE);
                break;

            // The buy-side selector passes true, true to the adapter, and the sell-side selector
            // below passes false.
            case R.id.rl_select_country_in:
                showMontyType1("top", view,true,true);
                break;

            case R.id.rl_select_country_out:
                showMontyType("bottom", view,false);
                break;

            case R.id.tv_country_risk:
                // Opens the risk warning page in SingleH5Activity, passing WebSite.warning as its
                // address.
                startActivity(new Intent(this, SingleH5Activity.class).putExtra("webAddress", WebSite.warning));
                break;
            case R.id.rl_goldpay_buy:
                // Tapping an open buy panel collapses it. Tapping a closed one opens it and
                // collapses the sell panel, so at most one panel is open. A panel set to INVISIBLE
                // matches neither test and is left alone.
                if (ll_buy.getVisibility() == View.VISIBLE) {
                    ll_buy.setVisibility(View.GONE);
                    rl_goldpay_buy.setBackgroundResource(R.drawable.button_bef_click);
                    iv_goldpay_buy.setImageResource(R.drawable.icon_drop_down);

                } else if (ll_buy.getVisibility() == View.GONE) {
                    ll_buy.setVisibility(View.VISIBLE);
                    ll_sell.setVisibility(View.GONE);
                    rl_gold_sell.setBackgroundResource(R.drawable.button_bef_click);
                    rl_goldpay_buy.setBackgroundResource(R.drawable.button_aft_click);
                    iv_goldpay_buy.setImageResource(R.drawable.icon_drop_up);
                    iv_gold_rl_gold_sell.setImageResource(R.drawable.icon_drop_down);
                }
                break;
            case R.id.rl_gold_sell:
                // Mirror of the buy header: it opens or collapses the sell panel and resets the
                // buy header's background and arrow.
                if (ll_sell.getVisibility() == View.VISIBLE) {
                    ll_sell.setVisibility(View.GONE);
                    rl_gold_sell.setBackgroundResource(R.drawable.button_bef_click);
                    iv_gold_rl_gold_sell.setImageResource(R.drawable.icon_drop_down);
                } else if (ll_sell.getVisibility() == View.GONE) {
                    ll_sell.setVisibility(View.VISIBLE);
                    ll_buy.setVisibility(View.GONE);
                    rl_goldpay_buy.setBackgroundResource(R.drawable.button_bef_click);
                    rl_gold_sell.setBackgroundResource(R.drawable.button_aft_click);
                    iv_gold_rl_gold_sell.setImageResource(R.drawable.icon_drop_up);
                    iv_goldpay_buy.setImageResource(R.drawable.icon_drop_down);

                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initPageView. Without it EventBus would keep delivering to,
        // and holding onto, the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
