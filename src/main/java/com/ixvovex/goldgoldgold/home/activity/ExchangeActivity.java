/*
 * Runs a two-field currency calculator. The top field is the amount paid out of wallet1 and the
 * bottom field is the amount received into wallet2. When the user types in either field, a 300 ms
 * debounce sends an exchange-calculation request, and httpRequestSuccess writes the server's
 * figure into the opposite field. isOut records which side asked, so the reply goes to the other
 * side. isSettingText and isSettingText1 stop that programmatic write from starting a new request.
 * A currency picker in codeLayout, filtered by a SearchView and opened directly or through
 * EventBus events, replaces one wallet through getCurrency. Every network reply arrives in
 * httpRequestSuccess and is routed by its request tag.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.Exchange1bean;
import com.ixvovex.goldgoldgold.bean.Exchange2bean;
import com.ixvovex.goldgoldgold.bean.ExchangeSetBean;
import com.ixvovex.goldgoldgold.bean.Exchangebean;
import com.ixvovex.goldgoldgold.bean.FitBean;
import com.ixvovex.goldgoldgold.bean.FitBean1;
import com.ixvovex.goldgoldgold.bean.MianNoC1Bean;
import com.ixvovex.goldgoldgold.bean.MianNoCBean;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.MsgTotalAmountBalanceBean;
import com.ixvovex.goldgoldgold.bean.Rate1Bean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.TransactionCompleteDialog;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.StringMapHelper;
import com.ixvovex.goldgoldgold.help.TimeHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.transfer.adapter.BizAdapter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own picker callback (getCurrency), HTTP listener
 * (httpRequestSuccess/httpRequestFail) and dialog listener (cancelAll).
 */
public class ExchangeActivity extends NewBaseActivity implements BizAdapter.CurrencyClickListener, HttpRequestListener, TransactionCompleteDialog.CancelAllListener {
    /**
     * Each request is posted with one of these tags, and httpRequestSuccess uses the tag to decide
     * how to handle the reply.
     */
    private static final String GET_EXCHANGE_RATE_TAG = "get_exchange_rate_tag";
    private static final String EXCHANGE_CALCULATOR_RATE_TAG = "exchange_calculator_tag";
    private static final String GET_USER_CONFIG_TAG = "get_user_config_tag";
    private static final String GET_EGPCACULATION_TAG1 = "get_egp2grCalculation_tag1";
    private static final String GET_EXCHANGE_RATE_TAG1 = "get_exchange_rate_tag1";
    private EditText topMoneyInput;
    private EditText bottomMoneyInput;
    private RelativeLayout topSelect;
    private ListView listView;
    private RelativeLayout codeLayout;
    private TextView topMoneyCount;
    private TextView bottomMoneyCount;
    private TextView topMoneyCount_title;
    private ImageView topMoneyIcon;
    private ImageView bottomMoneyIcon;
    private TextView topMoneyText;
    private TextView bottomMoneyText;
    ImageView firstImage;
    private ImageView iv;
    private BizAdapter currencyAdapter;
    /**
     * Read once in initPageView and reset to "VIP" by the ExchangeSetBean handler.
     */
    String topRate = "VIP";
    /**
     * Holds the currency keys from the latest rate reply. showMontyType passes them on to build
     * the picker list.
     */
    List<String> rateList = new ArrayList<>();
    //底部币种
    String bottomRat;
    private LinearLayout topInputLayout;
    private LinearLayout bottomMoneyLayout;
    private Handler handler;
    private ImageView iv_ex;
    private LinearLayout transferPhoneLl;
    private String topUnit;
    private String bootomUnit;
    private String topBalance;
    private String bottomBalance;
    private String topImg;
    private String bottomimg;
    /**
     * Holds the latest parsed rate reply. While it or its rate map is null, both watchers skip
     * decimal trimming.
     */
    Rate1Bean rateBean;
    private String currency;
    private String currency1;
    /**
     * These are the allowed fraction digits for the top and bottom fields, copied from the wallets
     * in setView and in the ExchangeSetBean handler.
     */
    private int decimalPlacesT;
    private int decimalPlacesB;
    private String bootomUnit1;
    private String bottomimg1;
    private String bottomBalance1;
    private String bottimRate1;
    private String topUnit1;
    private String topImg1;
    private String topBalance1;
    private String topRate1;
    private ImageView iv_record;
    private TextView tv_clear;
    private RelativeLayout rl;
    private SearchView mSearchView;
    private TextView cancelText;
    /**
     * These are the unit labels for the confirmation dialog. They are filled by scanning the
     * wallets; if no wallet matches, the previous value stays, which starts as "".
     */
    String currentOutUnit = "";
    String currentInUnit = "";
    private boolean isJh = false;
    /**
     * Set to true just before code writes into the top field. The top watcher then skips
     * scheduling a request once and clears the flag. isSettingText1 plays the same role for the
     * bottom field.
     */
    private boolean isSettingText = false;
    private boolean isSettingText1 = false;
    /**
     * True when the last calculation started from the top field (amountOut). In that case the
     * reply fills the bottom field; when false, it fills the top field.
     */
    private boolean isOut = true;
    /**
     * wallet1 is the top, paying wallet and wallet2 is the bottom, receiving wallet. Every request
     * and label reads these two.
     */
    private MoneyBean.Wallet wallet1;
    private MoneyBean.Wallet wallet2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class receives the layout resource through getBundle.
        super.onCreate(getBundle(savedInstanceState, R.layout.exchange_activity, 0, "", "", "", 0));
        // On a restore from saved state the screen is not rebuilt. The activity finishes,
        // StartActivity is relaunched as a fresh task, and System.exit ends the process.
        if (savedInstanceState != null) {
            finish();
            Intent restartIntent = Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent());
            startActivity(restartIntent);
            System.exit(0);
        }
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // Created on the main thread. Both debounce runnables are posted and cancelled on this
        // handler.
        handler = new Handler();
        // Registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        transferPhoneLl = findViewById(R.id.transferPhone_ll);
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
        topMoneyText.setText("GR");
        bottomMoneyCount = (TextView) findViewById(R.id.bottomMoneyCount);
        firstImage = (ImageView) findViewById(R.id.firstImage);
        topSelect = (RelativeLayout) findViewById(R.id.topSelect);
        rl = (RelativeLayout) findViewById(R.id.rl);
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        cancelText = (TextView) findViewById(R.id.cancelText);
        leftImage = (ImageView) findViewById(R.id.leftImage);
        leftImage.setBackgroundResource(R.drawable.icon_status_back);
        leftImage.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.calculator));
        iv_record = (ImageView) findViewById(R.id.iv_record);
        //调用search
        mSearchView = (SearchView) findViewById(R.id.mSearchView);
        QueryListener queryListener = new QueryListener();
        mSearchView.setOnQueryTextListener(queryListener);
        listView.setTextFilterEnabled(true);
        // Looks up the SearchView's internal text field by its framework id name so that its font
        // size can be changed.
        int id = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) mSearchView.findViewById(id);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);//设置字体大小
        iv_ex = (ImageView) findViewById(R.id.iv_ex);
        topMoneyCount_title = (TextView) findViewById(R.id.topMoneyCount_title);
        iv = (ImageView) findViewById(R.id.iv);
        // Both branches set the same decimal-number input type, so topRate does not change the
        // result here.
        if (!TextUtils.isEmpty(topRate)) {
            if (topRate.equals("VIP")) {
                topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else {
                topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
        }
        StatusbarUtils.enableTranslucentStatusbar(this);
        // Giving the overlay a click listener makes it clickable, so taps on it are consumed and
        // do not reach the views underneath.
        codeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        initEditTextAction();
        //设置statusbar字体颜色为黑色
        Window window = getWindow();
        View decor = window.getDecorView();
        // LIGHT_STATUS_BAR draws dark status-bar icons, and LAYOUT_FULLSCREEN lets the layout
        // extend under the status bar.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        //清零
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                // Each setText triggers that field's watcher, which schedules its debounce
                // runnable. Once a runnable finds its field empty, it clears the other field with
                // the skip flag set, so no request is sent.
                topMoneyInput.setText("");
                bottomMoneyInput.setText("");
            }
        });

        iv_ex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A pending bottom-field run is cancelled so it does not run after the swap. Focus goes to
                // the top field so its decimal trimming applies to the text copied in below.
                handler.removeCallbacks(runnable);
                topMoneyInput.setFocusable(true);
                topMoneyInput.setFocusableInTouchMode(true);
                bottomMoneyInput.setFocusable(false);
                bottomMoneyInput.setFocusableInTouchMode(false);
                // The copy triggers the top watcher, which schedules runnable1. The wallet swap
                // below finishes before the 300 ms delay ends, so the request that runnable1 sends
                // already uses the swapped wallets.
                topMoneyInput.setText(bottomMoneyInput.getText().toString());
                MoneyBean.Wallet temp = wallet2;
                wallet2 = wallet1;
                wallet1 = temp;
                // Refreshes names, icons, decimal places and balance lines for the swapped pair.
                setView();

            }
        });
        //初始化
        wallet1 = MoneyBean.getMoneyBean().getWallets().get(0);
        wallet2 = MoneyBean.getMoneyBean().getWallets().get(1);
        setView();
        cancelText.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                // Collapses the search box and hides the picker overlay without changing either
                // wallet.
                mSearchView.setIconified(true);
                codeLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests rates for the given base currency, including VIP. The reply under this tag only
     * updates rateBean and rateList.
     */
    public void getExchangeRate(String base) {
        Map<Object, Object> map = new HashMap<>();
        map.put("base", base);
        map.put("needVIP", true);
        WebHelper.post(null, this, this, map, WebSite.getGetExchangeRate(UserBean.getUserBean().getSessionToken()), GET_EXCHANGE_RATE_TAG);
    }

    /**
     * Has the same request body as getExchangeRate, but its reply tag also causes the bottom field
     * to be recalculated locally from the top amount.
     */
    public void getExchangeRate1(String base) {
        Map<Object, Object> map = new HashMap<>();
        map.put("base", base);
        map.put("needVIP", true);
        WebHelper.post(null, this, this, map, WebSite.getGetExchangeRate(UserBean.getUserBean().getSessionToken()), GET_EXCHANGE_RATE_TAG1);
    }

    @Override
    public void httpRequestSuccess(JSONObject jsonObj, Map<Object, Object> map, String TAG) {
        // A retCode of "03034" means the server adjusted settings. The first element of "opts" is
        // parsed as an integer, stored as the VIP digit count, and a toast is shown.
        if (GET_EXCHANGE_RATE_TAG.equals(TAG)) {
            if (jsonObj.optString("retCode").equals("03034")) {
                try {
                    String s1 = jsonObj.optJSONArray("opts").get(0) + "";
                    if (!TextUtils.isEmpty(s1)) {
                        Toast.makeText(ExchangeActivity.this, getString(R.string.system_has_adjusted), Toast.LENGTH_SHORT).show();
                        MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(jsonObj.optJSONArray("opts").get(0).toString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Gson gson = new Gson();
                rateBean = gson.fromJson(jsonObj.toString(), Rate1Bean.class);
                // Replaces rateList with the list that StringMapHelper builds from the rate map.
                rateList = StringMapHelper.getMapList1(rateBean.getExchangeRates());
            }
        }
        // This check is a separate if rather than an else, so the chain below is evaluated even
        // after the first rate branch has run.
        if (GET_EXCHANGE_RATE_TAG1.equals(TAG)) {
            if (jsonObj.optString("retCode").equals("03034")) {
                try {
                    String s1 = jsonObj.optJSONArray("opts").get(0) + "";
                    if (!TextUtils.isEmpty(s1)) {
                        Toast.makeText(ExchangeActivity.this, getString(R.string.system_has_adjusted), Toast.LENGTH_SHORT).show();
                        MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(jsonObj.optJSONArray("opts").get(0).toString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Gson gson = new Gson();
                rateBean = gson.fromJson(jsonObj.toString(), Rate1Bean.class);
                rateList.clear();
                rateList = StringMapHelper.getMapList1(rateBean.getExchangeRates());
                // bottomCurrency is set only by the ExchangeSetBean handler.
                if (!TextUtils.isEmpty(bottomCurrency)) {
                    showDefaultExchangeCoin(bottomCurrency);
                }
                // Recalculates the bottom amount as top amount × rate of wallet2's currency, using
                // BigDecimal so the product is exact before rounding. For example, "2.5" × "3.2"
                // gives 8.00, which is then formatted by the helper for VIP or by the helper for
                // decimalPlacesB.
                if (!TextUtils.isEmpty(topMoneyInput.getText().toString())) {
                    double money = Double.valueOf(topMoneyInput.getText().toString());
                    String key3 = wallet2.getCurrency();
                    String s = (String) rateBean.getExchangeRates().get(key3);
                    BigDecimal modTime1 = new BigDecimal(topMoneyInput.getText().toString());
                    BigDecimal modTime2 = new BigDecimal(s);
                    BigDecimal mu = modTime1.multiply(modTime2);
                    if (key3.equals("VIP")) {
                        bottomMoneyInput.setText(ConversionHelper.trimZero(ConversionHelper.getFourDot2(mu.toString())));
                    } else {
                        bottomMoneyInput.setText(ConversionHelper.trimZero(ConversionHelper.getTwoDot0(mu.toString(), decimalPlacesB)));
                    }
                }
            }
        } else if (EXCHANGE_CALCULATOR_RATE_TAG.equals(TAG)) {
            // On any code except "03034", the request's currency pair is looked up in the wallet
            // list to find unit labels, and then the completion dialog is shown.
            if (!jsonObj.optString("retCode").equals("03034")) {
                String outStr = map.get("currencyOut").toString();
                String intStr = map.get("currencyIn").toString();
                // The first wallet whose currency matches wins, and the loop stops there.
                for (int i = 0; i < MoneyBean.getMoneyBean().getWallets().size(); i++) {
                    if (outStr.equals(MoneyBean.getMoneyBean().getWallets().get(i).getCurrency())) {
                        currentOutUnit = MoneyBean.getMoneyBean().getWallets().get(i).getCurrencyUnit();
                        break;
                    }
                }
                for (int i = 0; i < MoneyBean.getMoneyBean().getWallets().size(); i++) {
                    if (intStr.equals(MoneyBean.getMoneyBean().getWallets().get(i).getCurrency())) {
                        currentInUnit = MoneyBean.getMoneyBean().getWallets().get(i).getCurrencyUnit();
                        break;
                    }
                }
                String outResult = jsonObj.optString("amountOut");
                String inResult = jsonObj.optString("amountIn");
                TransactionCompleteDialog transactionCompleteDialog;
                // Every branch below passes the same arguments, so the dialog text does not depend
                // on which currency pair matched. Amounts are formatted to four decimals with
                // grouping and followed by their unit.
                if (outStr.equals("GDQ") && intStr.equals("VIP")) {
                    transactionCompleteDialog = new TransactionCompleteDialog(this, this, getString(R.string.money_exchange_text),
                            ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(outResult)))) + " " + currentOutUnit,
                            ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(inResult)))) + " " + currentInUnit,
                            TimeHelper.stampToDate(jsonObj.optString("rateUpdateTime")));
                } else if (intStr.equals("GDQ") && outStr.equals("VIP")) {
                    transactionCompleteDialog = new TransactionCompleteDialog(this, this, getString(R.string.money_exchange_text),
                            ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(outResult)))) + " " + currentOutUnit,
                            ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(inResult)))) + " " + currentInUnit,
                            TimeHelper.stampToDate(jsonObj.optString("rateUpdateTime")));
                } else if (outStr.equals("GDQ") && !intStr.equals("VIP")) {
                    transactionCompleteDialog = new TransactionCompleteDialog(this, this, getString(R.string.money_exchange_text),
                            ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(outResult)))) + " " + currentOutUnit,
                            ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(inResult)))) + " " + currentInUnit,
                            TimeHelper.stampToDate(jsonObj.optString("rateUpdateTime")));
                } else if (outStr.equals("VIP") && !intStr.equals("GDQ")) {
                    transactionCompleteDialog = new TransactionCompleteDialog(this, this, getString(R.string.money_exchange_text),
                            ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(outResult)))) + " " + currentOutUnit,
                            ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(inResult)))) + " " + currentInUnit,
                            TimeHelper.stampToDate(jsonObj.optString("rateUpdateTime")));
                } else if (!outStr.equals("GDQ") && !outStr.equals("VIP") && (intStr.equals("VIP") || intStr.equals("GDQ"))) {
                    transactionCompleteDialog = new TransactionCompleteDialog(this, this, getString(R.string.money_exchange_text),
                            ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(outResult)))) + " " + currentOutUnit,
                            ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(inResult)))) + " " + currentInUnit,
                            TimeHelper.stampToDate(jsonObj.optString("rateUpdateTime")));
                } else {
                    transactionCompleteDialog = new TransactionCompleteDialog(this, this, getString(R.string.money_exchange_text),
                            ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(outResult)))) + " " + currentOutUnit,
                            ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(inResult)))) + " " + currentInUnit,
                            TimeHelper.stampToDate(jsonObj.optString("rateUpdateTime")));
                }
                transactionCompleteDialog.show();
            } else {
                try {
                    String s1 = jsonObj.optJSONArray("opts").get(0) + "";
                    if (!TextUtils.isEmpty(s1)) {
                        Toast.makeText(ExchangeActivity.this, getString(R.string.system_has_adjusted), Toast.LENGTH_SHORT).show();
                        MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(jsonObj.optJSONArray("opts").get(0).toString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (GET_USER_CONFIG_TAG.equals(TAG)) {
            // A successful config reply is ignored; only the "03034" adjustment is handled.
            if (jsonObj.optString("retCode").equals("03034")) {
                try {
                    String s1 = jsonObj.optJSONArray("opts").get(0) + "";
                    if (!TextUtils.isEmpty(s1)) {
                        Toast.makeText(ExchangeActivity.this, getString(R.string.system_has_adjusted), Toast.LENGTH_SHORT).show();
                        MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(jsonObj.optJSONArray("opts").get(0).toString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (GET_EGPCACULATION_TAG1.equals(TAG)) {
            // Only retCode "00000" writes a result. The skip flag of the field being written is
            // set first, so that field's watcher does not send the figure back as a new request
            // and start a loop. For example, typing 100 on top sends amountOut=100, and the
            // reply's amountIn4String then fills the bottom.
            if (jsonObj.opt("retCode").equals("00000")){
                try {
                    if (isOut){
                        isSettingText1=true;
                        bottomMoneyInput.setText(ConversionHelper.trimZero(jsonObj.optString("amountIn4String")));
                        // Keeps the cursor at the end of the written text.
                        bottomMoneyInput.setSelection(bottomMoneyInput.getText().toString().length());
                    }else {
                        isSettingText=true;
                        topMoneyInput.setText(ConversionHelper.trimZero(jsonObj.optString("amountOut4String")));
                        topMoneyInput.setSelection(topMoneyInput.getText().toString().length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Debounced handler for the top field. For a positive amount it sets isOut and asks for the
     * amount received. An empty field clears the bottom with its skip flag set. A zero or negative
     * amount sends nothing and leaves isSettingText1 set, so the next bottom change schedules no
     * request.
     */
    Runnable runnable1 = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(topMoneyInput.getText().toString())) {
                if (Double.parseDouble(topMoneyInput.getText().toString()) <= 0) {
                    isSettingText1 = true;
                    return;
                }
                isOut = true;
                getDate1(topMoneyInput.getText().toString());
            } else {
                isSettingText1 = true;
                bottomMoneyInput.setText("");
            }
        }
    };
    /**
     * Watches the top field. onTextChanged debounces requests, and afterTextChanged keeps the
     * fraction within decimalPlacesT while the user is typing.
     */
    private final TextWatcher topTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A lone "." is cleared. The nested setText runs this watcher again with empty text.
            if (topMoneyInput.getText().toString().length() == 1 && ".".equals(topMoneyInput.getText().toString().substring(0, 1))) {
                topMoneyInput.setText("");
            }
            // A user edit cancels any pending runnable1 and posts a new one, so only the last edit
            // in a burst sends a request. A programmatic write, marked by isSettingText, is
            // skipped once. The flag is cleared in both cases.
            if (!isSettingText) {
                handler.removeCallbacks(runnable1);
                handler.postDelayed(runnable1, 300);
            }
            isSettingText = false;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both keys carry a "4String" suffix, so the rate lookup below uses the suffixed key.
            // Trimming happens only when the rate map has an entry under that key.
            String key1 = wallet1.getCurrency() + "4String";
            String key2 = wallet2.getCurrency() + "4String";

            // Both branches set the same decimal input type.
            if (key1.equals("VIP")) {
                topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else {
                topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
            // Trimming applies only while the field has focus, which is why the swap button moves
            // focus to the top field before copying text in.
            if (topMoneyInput.hasFocus()) {
                if ((rateBean == null) || (rateBean.getExchangeRates() == null)) {
                } else {
                    try {
                        String rate = (String) rateBean.getExchangeRates().get(key2);
                        if (TextUtils.isEmpty(rate) || s == null || s.toString().equals("")) {
                        } else {
                            int posStart = topMoneyInput.getSelectionStart();//获取光标所在位置
                            int posEnd = posStart - 1;
                            Editable editable = topMoneyInput.getText();

                            if (!editable.toString().contains(".")) {

                            } else if ((editable.toString().length() - s.toString().indexOf(".")) > decimalPlacesT + 1) {
                                editable.delete(posEnd, posStart);
                            }
                        }
                    } catch (Exception e1) {

                    }
                }
            }
        }
    };
    /**
     * Debounced bottom-field handler. When isJh is set, one run is skipped and the flag is
     * cleared.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!isJh) {
                // Marks the request as coming from the bottom, so the reply is written into the
                // top field. Passing an empty string makes getDate1 send the bottom amount as
                // amountIn.
                isOut = false;
                if (!TextUtils.isEmpty(bottomMoneyInput.getText().toString())) {//判空
                    // A zero or negative amount sends nothing and leaves isSettingText set, so the
                    // next top change is skipped once.
                    if (Double.parseDouble(bottomMoneyInput.getText().toString()) <= 0) {
                        isSettingText = true;
                        return;
                    }

                    getDate1("");
                } else {
                    isSettingText = true;
                    topMoneyInput.setText("");
                }
            } else {
                isJh = false;
            }
        }
    };
    /**
     * Mirror of the top watcher for the bottom field. It uses runnable, isSettingText1 and
     * decimalPlacesB.
     */
    private final TextWatcher bottomTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            bottomMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // A lone "." is cleared, and the nested setText runs this watcher again.
            if (bottomMoneyInput.getText().toString().length() == 1 && ".".equals(bottomMoneyInput.getText().toString().substring(0, 1))) {
                bottomMoneyInput.setText("");
            }
            // User edits are debounced by 300 ms. A write made while isSettingText1 is true is
            // skipped once, and the flag is reset.
            if (!isSettingText1) {
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 300);
            }
            isSettingText1 = false;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Unlike the top watcher, the rate key here is the bare currency code with no
            // "4String" suffix. This block has no try/catch.
            String key1 = wallet1.getCurrency();
            String key2 = wallet2.getCurrency();
            if (key2.equals("VIP")) {
                bottomMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else {
                bottomMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }

            if (bottomMoneyInput.hasFocus()) {
                if ((rateBean == null) || (rateBean.getExchangeRates() == null)) {
                } else {
                    String rate = (String) rateBean.getExchangeRates().get(key2);
                    if (TextUtils.isEmpty(rate) || s == null || s.toString().equals("")) {
                    } else {
                        int posStart = bottomMoneyInput.getSelectionStart();//获取光标所在位置
                        int posEnd = posStart - 1;
                        Editable editable = bottomMoneyInput.getText();

                        if (!editable.toString().contains(".")) {

                        } else if ((editable.toString().length() - s.toString().indexOf(".")) > decimalPlacesB + 1) {
                            editable.delete(posEnd, posStart);
                        }
                    }
                }
            }
        }
    };

    /**
     * Attaches both watchers, makes a tap on each field focus it and show the keyboard, and then
     * starts the config request and the first rate request.
     */
    public void initEditTextAction() {
        topMoneyInput.addTextChangedListener(topTextWatcher);
        bottomMoneyInput.addTextChangedListener(bottomTextWatcher);

        topMoneyInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topMoneyInput.setFocusable(true);
                topMoneyInput.setFocusableInTouchMode(true);
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (im != null) {
                    im.showSoftInput(topMoneyInput,
                            InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        bottomMoneyInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomMoneyInput.setFocusable(true);
                bottomMoneyInput.setFocusableInTouchMode(true);
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (im != null) {
                    im.showSoftInput(bottomMoneyLayout,
                            InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
        getUserConfig();
        // The rate base is the first wallet's currency, which matches wallet1 only until the user
        // changes the pair.
        getExchangeRate(MoneyBean.getMoneyBean().getWallets().get(0).getCurrency());
    }

    /**
     * Sends the config key SHOW_EXCHANGE_TIPS with the value "true". Its reply is only checked for
     * the "03034" adjustment.
     */
    public void getUserConfig() {
        Map<Object, Object> map = new HashMap<>();
        map.put("key", "SHOW_EXCHANGE_TIPS");
        map.put("value", "true");
        WebHelper.post(null, this, this, map, WebSite.getGetUserConfig(UserBean.getUserBean().getSessionToken()), GET_USER_CONFIG_TAG);
    }

    /**
     * Records which slot the picker fills, "top" or "bottom". getCurrency reads it when a wallet
     * is chosen.
     */
    String position = "top";

    /**
     * Both cases pass topSelect, which showMontyType uses only for its window token when hiding
     * the keyboard.
     */
    public void onSelectMoneyType(View v) {
        switch (v.getId()) {
            case R.id.bottomSelect:
                position = "bottom";
                showMontyType(position, topSelect);
                break;
            case R.id.topSelect:
                position = "top";
                showMontyType(position, topSelect);
                break;
            default:
                break;
        }
    }

    /**
     * These two handlers toggle the list against iv_record: FitBean hides the list, and FitBean1
     * shows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FitBean fitBean) {
        listView.setVisibility(View.GONE);
        iv_record.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FitBean1 fitBean1) {
        listView.setVisibility(View.VISIBLE);
        iv_record.setVisibility(View.GONE);
    }


    /**
     * Closes the picker and posts MianNoC1Bean, the same pair of steps used on selection and on
     * Exchange1bean.
     */
    public void onHideView(View v) {
        codeLayout.setVisibility(View.GONE);
        EventBus.getDefault().post(new MianNoC1Bean());
    }

    /**
     * 关闭所有界面
     */
    @Override
    public void cancelAll() {
        // Delegates to CloseActivityHelper with the application context.
        CloseActivityHelper.closeActivity(getApplicationContext());
    }

    /**
     * 实时获取汇率计算
     *
     * @param str
     */
    private void getDate1(String str) {

        if (!TextUtils.isEmpty(topMoneyInput.getText().toString()) || !TextUtils.isEmpty(bottomMoneyInput.getText().toString())) {
            Map<Object, Object> map = new HashMap<>();
            if (!TextUtils.isEmpty(str)) {
                if (Double.parseDouble(str) <= 0) {
                    return;
                }
                map.put("amountOut", str);
                map.put("currencyIn", wallet2.getCurrency());
                map.put("currencyOut", wallet1.getCurrency());
                map.put("forceUpdateRate", false);
                WebHelper.post(tagList, this, this, map, WebSite.exchangeCalculation(UserBean.getUserBean().getSessionToken()), GET_EGPCACULATION_TAG1);
            } else {
                if (Double.parseDouble(bottomMoneyInput.getText().toString()) <= 0) {
                    return;
                }
                map.put("amountIn", bottomMoneyInput.getText().toString());
                map.put("currencyIn", wallet2.getCurrency());
                map.put("currencyOut", wallet1.getCurrency());
                map.put("forceUpdateRate", false);
                WebHelper.post(tagList, this, this, map, WebSite.exchangeCalculation(UserBean.getUserBean().getSessionToken()), GET_EGPCACULATION_TAG1);
            }
        }
    }

    /**
     * Failures do nothing, so both fields keep their current text.
     */
    @Override
    public void httpRequestFail(VolleyError error, String TAG) {

    }


    /**
     * Repaints both slots from wallet1 and wallet2: names in the current language (CN, US, or the
     * Hk name otherwise), round cached icons and decimal limits. A balance line is shown only for
     * a VIP wallet.
     */
    private void setView() {
        switch (currentLanguage) {
            case "CN":
                bottomMoneyText.setText(wallet2.getNameCn());
                topMoneyText.setText(wallet1.getNameCn());
                break;
            case "US":
                bottomMoneyText.setText(wallet2.getNameEn());
                topMoneyText.setText(wallet1.getNameEn());
                break;
            default:
                bottomMoneyText.setText(wallet2.getNameHk());
                topMoneyText.setText(wallet1.getNameHk());
                break;
        }
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.bz_bgg)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(wallet1.getCurrencyIcon()).apply(options).into(topMoneyIcon);
        decimalPlacesT = wallet1.getDecimalPlaces();
        decimalPlacesB = wallet2.getDecimalPlaces();
        RequestOptions options1 = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.icon_user_setting_default_big)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(wallet2.getCurrencyIcon()).apply(options1).into(bottomMoneyIcon);
        if (wallet1.getCurrency().equals("VIP")) {
            // The balance comes from getWallets1, not getWallets. If several entries are VIP, the
            // last one's balance stays on screen.
            for (MoneyBean.Wallet wallet : MoneyBean.getMoneyBean().getWallets1()) {
                switch (wallet.getCurrency()) {
                    case "VIP":
                        topMoneyCount.setText(getString(R.string.balance) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(ConversionHelper.getFourDot(wallet.getBalance()))));
                        break;
                }
            }
            topMoneyCount.setVisibility(View.VISIBLE);
        } else {
            topMoneyCount.setVisibility(View.GONE);
        }
        if (wallet2.getCurrency().equals("VIP")) {
            for (MoneyBean.Wallet wallet : MoneyBean.getMoneyBean().getWallets1()) {
                switch (wallet.getCurrency()) {
                    case "VIP":
                        bottomMoneyCount.setText(getString(R.string.balance) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(ConversionHelper.getFourDot(wallet.getBalance()))));
                        break;
                }
            }
            bottomMoneyCount.setVisibility(View.VISIBLE);
        } else {
            bottomMoneyCount.setVisibility(View.GONE);
        }
    }

    public void showDefaultExchangeCoin(String tag) {
    }

    /**
     * "in" is the currency now in the slot being chosen, and "out" is the currency in the other
     * slot. For "top", out = wallet2 and in = wallet1; for "bottom", out = wallet1 and in =
     * wallet2. Together with rateList, StringMapHelper builds the choices from these.
     */
    public void showMontyType(String position, View v) {
        this.position = position;
        String out = "";
        String in = "";
        if (position.equals("top")) {
            out = wallet2.getCurrency();
        } else {
            out = wallet1.getCurrency();
        }
        if (position.equals("bottom")) {
            in = wallet2.getCurrency();
        } else {
            in = wallet1.getCurrency();
        }
        List<MoneyBean.Wallet> wallets = StringMapHelper.getWalletList1("top".equals(position), MoneyBean.getMoneyBean().getWallets(), rateList, out, in);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘 InputMethodManager.HIDE_NOT_ALWAYS
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        codeLayout.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new MianNoCBean());
        // A new adapter is built on each opening, with this activity as its click callback.
        currencyAdapter = new BizAdapter(getApplicationContext(), wallets, this, true);
        currencyAdapter.setLau(currentLanguage);
        listView.setAdapter(currencyAdapter);
    }

    /**
     * Closes the picker, puts the chosen wallet into the recorded slot and, if the top field has
     * text, recalculates from it. isOut is true, so the reply fills the bottom.
     */
    @Override
    public void getCurrency(MoneyBean.Wallet wallet) {
        mSearchView.setIconified(true);
        isOut = true;
        codeLayout.setVisibility(View.GONE);
        EventBus.getDefault().post(new MianNoC1Bean());
        if ("top".equals(position)) {
            wallet1 = wallet;
            setView();
        } else if ("bottom".equals(position)) {
            wallet2 = wallet;
            setView();
        }
        if (!TextUtils.isEmpty(topMoneyInput.getText().toString())) {
            getDate1(topMoneyInput.getText().toString());
        }
    }

    /**
     * list过滤
     */
    private class QueryListener implements SearchView.OnQueryTextListener {
        //当用户再次改变搜索框中的内容时，触发该事件。
        @Override
        public boolean onQueryTextChange(String newText) {
            // An empty query removes the filter. Otherwise the ListView filters through its
            // adapter, because text filtering was enabled in initPageView. The INVISIBLE display
            // hint makes AbsListView dismiss its filter popup.
            if (TextUtils.isEmpty(newText)) {
                listView.clearTextFilter();
            } else {
                listView.setFilterText(newText);
                listView.dispatchDisplayHint(View.INVISIBLE);
            }
            return true;
        }

        //当用户提交（比如点击“软键盘”上的“搜索”按键）时，触发该事件。
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit handling to the SearchView.
            return false;
        }
    }

    /**
     * 按输入的小数位数格式化为千分位
     */
    public static String fmtMicrometer(String text) {
        DecimalFormat df = null;
        // A dot at index 0, as in ".5", is not counted, so the integer pattern is used.
        if (text.indexOf(".") > 0) {
            int length = text.length() - text.indexOf(".") - 1;
            switch (length) {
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
        try {
            number = Double.parseDouble(text);
        } catch (Exception e) {
            number = 0.0;
        }
        return df.format(number);
    }

    @Subscribe
    public void onEventMainThread(Exchange1bean msgEvent) {
        codeLayout.setVisibility(View.GONE);
        EventBus.getDefault().post(new MianNoC1Bean());
    }

    @Subscribe
    public void onEventMainThread(Exchangebean msgEvent) {
        showMontyType("top", topSelect);
    }

    @Subscribe
    public void onEventMainThread(Exchange2bean msgEvent) {
        showMontyType("bottom", topSelect);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Set only by the ExchangeSetBean handler. The rate reply under GET_EXCHANGE_RATE_TAG1 reads
     * it.
     */
    private String bottomCurrency;

    /**
     * Resets the screen to wallets 0 (top) and 1 (bottom) from MoneyBean and clears both inputs.
     * Only topMoneyCount is left visible among the balance lines. wallet1 and wallet2 are set to
     * wallets 0 and 1 here.
     */
    @Subscribe
    public void onEventMainThread(ExchangeSetBean exchangeSetBean) {
        wallet1 = MoneyBean.getMoneyBean().getWallets().get(0);
        wallet2 = MoneyBean.getMoneyBean().getWallets().get(1);
        // The labels here show the currency unit, not the localized name that setView uses.
        bottomMoneyText.setText(MoneyBean.getMoneyBean().getWallets().get(1).getCurrencyUnit());
        bottomCurrency = MoneyBean.getMoneyBean().getWallets().get(0).getCurrency();
        decimalPlacesB = MoneyBean.getMoneyBean().getWallets().get(1).getDecimalPlaces();
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.bz_bgg)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Icons here are loaded from getIcon, while setView loads getCurrencyIcon.
        Glide.with(mContext).load(MoneyBean.getMoneyBean().getWallets().get(1).getIcon()).apply(options).into(bottomMoneyIcon);
        RequestOptions options1 = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.bz_bgg)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(MoneyBean.getMoneyBean().getWallets().get(0).getIcon()).apply(options1).into(topMoneyIcon);
        bottomRat = MoneyBean.getMoneyBean().getWallets().get(1).getCurrency();
        topMoneyCount.setText(getString(R.string.balance) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(ConversionHelper.getFourDot(MoneyBean.getMoneyBean().getWallets().get(0).getBalance()))));
        topMoneyText.setText(MoneyBean.getMoneyBean().getWallets().get(0).getCurrencyUnit());
        decimalPlacesT = MoneyBean.getMoneyBean().getWallets().get(0).getDecimalPlaces();
        topRate = ("VIP");
        currency = MoneyBean.getMoneyBean().getWallets().get(0).getCurrency();
        bottomimg = MoneyBean.getMoneyBean().getWallets().get(1).getCurrencyIcon();
        bootomUnit = MoneyBean.getMoneyBean().getWallets().get(1).getCurrencyUnit();
        bottomBalance = "" + ConversionHelper.trimZero((ConversionHelper.fmtMicrometer(ConversionHelper.getFourDot(MoneyBean.getMoneyBean().getWallets().get(1).getBalance()))));
        topImg = MoneyBean.getMoneyBean().getWallets().get(0).getCurrencyIcon();
        topUnit = "GR";
        topBalance = "" + ConversionHelper.trimZero((ConversionHelper.fmtMicrometer(ConversionHelper.getFourDot(MoneyBean.getMoneyBean().getWallets().get(0).getBalance()))));
        // Clearing both fields schedules both debounce runnables. Each then finds its field empty
        // and clears the other side with the skip flag set, so no request is sent.
        topMoneyInput.setText("");
        bottomMoneyInput.setText("");
        topMoneyCount.setVisibility(View.VISIBLE);
        topMoneyCount_title.setVisibility(View.GONE);
        bottomMoneyCount.setVisibility(View.GONE);
    }
}
