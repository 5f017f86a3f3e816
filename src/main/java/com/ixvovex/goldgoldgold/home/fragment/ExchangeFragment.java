/*
 * Runs a two-sided currency exchange calculator. The user picks a top currency and a bottom
 * currency, types an amount on either side, and the other side is filled from a rate map fetched
 * with the top currency as base. Currency picks arrive as EventBus events that open a wallet list,
 * and taps on that list return through getCurrency. A swap button exchanges both sides' cached
 * icon, unit, balance and currency. HTTP replies are routed by request tag in httpRequestSuccess,
 * and a rate reply is kept only if its base still equals topRate. The VIP digit setting from
 * MsgTotalAmountBalanceBean sets the keyboard type, the allowed decimals and the rounding wherever
 * VIP is involved.
 */
package com.ixvovex.goldgoldgold.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.Exchange1bean;
import com.ixvovex.goldgoldgold.bean.Exchange2bean;
import com.ixvovex.goldgoldgold.bean.ExchangeSetBean;
import com.ixvovex.goldgoldgold.bean.Exchangebean;
import com.ixvovex.goldgoldgold.bean.MainsetBean;
import com.ixvovex.goldgoldgold.bean.MianNoC1Bean;
import com.ixvovex.goldgoldgold.bean.MianNoCBean;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.MoneyBean.Wallet;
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
import com.ixvovex.goldgoldgold.transfer.adapter.CurrencyAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own list click listener, HTTP callback and dialog cancel listener, so every async
 * result comes back to this one instance and the fields it shares.
 */
public class ExchangeFragment extends Fragment implements CurrencyAdapter.CurrencyClickListener, HttpRequestListener, TransactionCompleteDialog.CancelAllListener {

    /**
     * Each tag is sent with its WebHelper.post call and comes back to httpRequestSuccess, which
     * compares it to choose the reply handler.
     */
    private static final String GET_EXCHANGE_RATE_TAG = "get_exchange_rate_tag"; // 获取汇率的请求标记
    private static final String EXCHANGE_CALCULATOR_RATE_TAG = "exchange_calculator_tag"; // 兑换计算的请求标记
    private static final String GET_USER_CONFIG_TAG = "get_user_config_tag"; // 获取用户交易配置

    /**
     * codeLayout wraps the currency list. showMontyType shows it, and a pick or an Exchange1bean
     * event hides it.
     */
    private RelativeLayout codeLayout, topSelect; // 底部选择条
    private ListView  listView; // 底部列表

    // 第一个滑动条
    private ImageView topMoneyIcon, bottomMoneyIcon,iv,iv_ex;
    ImageView firstImage;
    private EditText topMoneyInput;
    private EditText bottomMoneyInput;

    private LinearLayout transferPhoneLl,topInputLayout,bottomMoneyLayout;
    private TextView topMoneyText, bottomMoneyText, topMoneyCount,topMoneyCount_title, bottomMoneyCount; // 滑动条金额
    /**
     * Holds either "top" or "bottom". showMontyType sets it and getCurrency reads it to decide
     * which side a picked wallet fills.
     */
    String position = "top"; // 操作的仓位
    /**
     * topRate is the base of every rate request and the key that decides whether a rate reply is
     * accepted. bottomRat is the key looked up in that reply's rate map.
     */
    String topRate = "VIP",bottomRat; // 交易的币种
    /**
     * Holds the last accepted rate reply. It stays null until a reply whose base matches topRate
     * arrives, and until then neither watcher writes the other field.
     */
    RateBean rateBean;
    /**
     * Rebuilt by StringMapHelper.getMapList from each accepted rate map, then passed to
     * getWalletList1 when the list is built.
     */
    List<String> rateList = new ArrayList<>();
    CurrencyAdapter currencyAdapter;
    /**
     * Currency units of the last exchange reply's out and in currencies. Each keeps its previous
     * value if no wallet has that code.
     */
    String currentOutUnit = "";
    String currentInUnit = "";

    private String currency;
    private String currency1;
    /**
     * Per-side display cache of unit text, formatted balance and icon resource. It lets the swap
     * button exchange the two sides without reading the wallets again, and it is filled on first
     * show, on ExchangeSetBean and on each pick.
     */
    private String topUnit,bootomUnit;
    private String topBalance,bottomBalance;
    private int topImg,bottomimg;
    /**
     * Scratch copies used only by the swap handler, holding the exchanged values before they are
     * written back to the fields above.
     */
    private String topUnit1,bootomUnit1;
    private String topBalance1,bottomBalance1;
    private int topImg1,bottomimg1;
    private String topRate1,bottimRate1;
    /**
     * Set to a currency code on first show, on ExchangeSetBean and on a top pick. When it is
     * non-empty, an accepted rate reply passes it to showDefaultExchangeCoin.
     */
    private String bottomCurrency;
    private boolean isHtt = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exchange_fragment, container, false);
        initPageView(view);
        return view;
    }

    // 获取汇率
    public void getExchangeRate(String currency) {
        // Posts a rate request with the given code as base and needVIP set. The reply is handled
        // under GET_EXCHANGE_RATE_TAG and is kept only if this base still equals topRate when it
        // arrives, so after two quick top picks the first reply is dropped.
        Map<Object, Object> params = new HashMap<>();
        params.put("base", currency);
        params.put("needVIP", true);
        WebHelper.post(null, getActivity(), this, params, WebSite.getGetExchangeRate(UserBean.getUserBean().getSessionToken()), GET_EXCHANGE_RATE_TAG);
    }

    // 底部列表显示货币
    public void showMontyType(String position, View dialog) {
        // Records which side is being picked so getCurrency can route the chosen wallet to it.
        this.position = position;

        // For a top pick, currency holds the bottom code and selectCurrency the top code. For a
        // bottom pick, currency is the top code and selectCurrency the bottom code. Both go to
        // getWalletList1 together with the side flag and the current rateList.
        String currency = topRate;
        String selectCurrency = topRate;
        if (position.equals("top"))
        {
            currency = bottomRat;
        }
        if (position.equals("bottom"))
        {
            selectCurrency = bottomRat;
        }
        List<Wallet> walletList = StringMapHelper.getWalletList1(this.position.equals("top"),MoneyBean.getMoneyBean().getWallets(),rateList,currency,selectCurrency);

        // 收起键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the passed view's window token to close the soft keyboard before the list covers
        // the inputs.
        imm.hideSoftInputFromWindow(dialog.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // Shows the list and posts MianNoCBean. getCurrency and the Exchange1bean handler undo
        // both by hiding the list and posting MianNoC1Bean.
        codeLayout.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new MianNoCBean());
        // A new adapter is built each time the list opens, with this fragment as click listener,
        // so a tap on a wallet calls getCurrency.
        currencyAdapter = new CurrencyAdapter(getActivity().getApplicationContext(), walletList, this, true);
        listView.setAdapter(currencyAdapter);
    }

    // 初始化控件
    protected void initPageView(View view) {
        // Registered here and unregistered in onDestroy. The Subscribe methods below rely on this
        // registration to receive picker, reset and MainsetBean events.
        EventBus.getDefault().register(this);
        transferPhoneLl = (LinearLayout) view.findViewById(R.id.transferPhone_ll);
        transferPhoneLl.setVisibility(View.GONE);
        view.findViewById(R.id.remarksLayout).setVisibility(View.GONE);
        topInputLayout = (LinearLayout) view.findViewById(R.id.topInputLayout);
        bottomMoneyLayout = (LinearLayout) view.findViewById(R.id.topInputLayout);
        topMoneyInput = (EditText) view.findViewById(R.id.topMoneyInput);
        topMoneyInput.setHint(getString(R.string.input_money_count_text));
        topMoneyInput .setGravity(Gravity.RIGHT);
        bottomMoneyInput  = (EditText) view.findViewById(R.id.bottomMoneyInput);
        bottomMoneyInput .setHint(getString(R.string.input_money_count_text));
        listView = (ListView) view.findViewById(R.id.listView);
        codeLayout = (RelativeLayout) view.findViewById(R.id.codeLayout);

        topMoneyIcon = (ImageView) view.findViewById(R.id.topMoneyIcon);
        topMoneyCount = (TextView) view.findViewById(R.id.topMoneyCount);

        bottomMoneyIcon = (ImageView) view.findViewById(R.id.bottomMoneyIcon);

        topMoneyText = (TextView) view.findViewById(R.id.topMoneyText);
        bottomMoneyText = (TextView) view.findViewById(R.id.bottomMoneyText);
        topMoneyText.setText("GR");
        bottomMoneyCount = (TextView) view.findViewById(R.id.bottomMoneyCount);
        firstImage = (ImageView) view.findViewById(R.id.firstImage);
        topSelect = (RelativeLayout) view.findViewById(R.id.topSelect);

        iv_ex = (ImageView)view.findViewById(R.id.iv_ex);
        topMoneyCount_title = (TextView) view.findViewById(R.id.topMoneyCount_title);
        iv = (ImageView)view.findViewById(R.id.iv);

        // The starting keyboard follows the watchers' rule. A VIP top side with zero VIP digits
        // gets a whole-number keyboard, and every other case allows a decimal point.
        if(!TextUtils.isEmpty(topRate))
        {
            if(topRate.equals("VIP")){
                if(MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Exchange() == 0) {
                    topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                }else{
                    topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
            }else {
                topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
        }
        // 输入框
        initEditTextAction();
        // Swap button: it clears both inputs and moves the old bottom side's icon, unit and
        // balance to the top, and the old top side's to the bottom. It then exchanges the cached
        // fields.
        iv_ex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rate request here uses the previous bottom currency. Line 231 then requests
                // again with the swapped top currency, and only a reply whose base matches
                // topRate sets rateBean.
                getExchangeRate(currency);
                topMoneyInput.setText("");
                bottomMoneyInput.setText("");
                topMoneyIcon.setBackgroundResource(bottomimg);// 显示选中的币种图标
                topMoneyText.setText(bootomUnit);// 显示选择币种单位
                topMoneyCount.setText(getString(R.string.balance)+ bottomBalance);// 显示持有多少币？
                bottomMoneyIcon.setBackgroundResource(topImg);// 显示选中的币种图标
                bottomMoneyText.setText(topUnit);// 显示选择币种单位
                bottomMoneyCount.setText(getString(R.string.balance)+topBalance);// 显示持有多少币？

                // Values are first copied crosswise into the scratch fields and only then assigned
                // back, so no field is overwritten before its old value has been read.
                topImg1 = bottomimg;
                bottomimg1 = topImg;
                topUnit1 = bootomUnit;
                bootomUnit1 = topUnit;
                topBalance1 = bottomBalance;
                bottomBalance1 = topBalance;
                topRate1 = bottomRat;
                bottimRate1 = topRate;

                topRate = topRate1;
                bottomRat = bottimRate1;
                topImg = topImg1;
                topUnit = topUnit1;
                topBalance = topBalance1;
                bottomimg = bottomimg1;
                bootomUnit = bootomUnit1;
                bottomBalance = bottomBalance1;
                // Only a VIP side shows its balance line. The top title line is hidden in both
                // cases.
                if ("VIP".equals(topRate))
                {

                    topMoneyCount.setVisibility(View.VISIBLE);
                    topMoneyCount_title.setVisibility(View.GONE);
                }else{
                    topMoneyCount.setVisibility(View.GONE);
                    topMoneyCount_title.setVisibility(View.GONE);
                }
                if ("VIP".equals(bottomRat))
                {
                    bottomMoneyCount.setVisibility(View.VISIBLE);
                }else{
                    bottomMoneyCount.setVisibility(View.GONE);
                }
                // The rate map must be rebased on the new top currency, because the watchers read
                // bottomRat's entry from a map whose base is topRate.
                getExchangeRate(topRate);

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reacts only when the fragment becomes visible.
        if(!hidden) {
            try {
                // isF makes this a one-time setup on first show. It is cleared before the wallet
                // reads, so the setup runs once even if a read throws into the empty catch.
                if(isF) {
                    isF = false;
                    // Wallet 1 seeds the bottom side and its code becomes bottomRat. Wallet 0
                    // seeds the top side, and bottomCurrency and currency both take wallet 0's
                    // code.
                    bottomMoneyText.setText(MoneyBean.getMoneyBean().getWallets().get(1).getCurrencyUnit());
                    bottomCurrency = MoneyBean.getMoneyBean().getWallets().get(0).getCurrency();

                    bottomMoneyIcon.setBackgroundResource(MoneyBean.getMoneyBean().getWallets().get(1).getIcon());
                    topMoneyIcon.setBackgroundResource(MoneyBean.getMoneyBean().getWallets().get(0).getIcon());
                    bottomRat = MoneyBean.getMoneyBean().getWallets().get(1).getCurrency();
                    // Balances pass through getFourDot, then ByGoldTransferActivity.fmtMicrometer
                    // for grouping, then trimZero. The result is cached as text for the swap
                    // button.
                    topMoneyCount.setText(getString(R.string.balance) + ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(ConversionHelper.getFourDot(MoneyBean.getMoneyBean().getWallets().get(0).getBalance()))));
                    currency = MoneyBean.getMoneyBean().getWallets().get(0).getCurrency();

                    bottomimg= MoneyBean.getMoneyBean().getWallets().get(1).getIcon();
                    bootomUnit= MoneyBean.getMoneyBean().getWallets().get(1).getCurrencyUnit();
                    bottomBalance= "" + ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(ConversionHelper.getFourDot(MoneyBean.getMoneyBean().getWallets().get(1).getBalance())));


                    topImg= MoneyBean.getMoneyBean().getWallets().get(0).getIcon();
                    // The top unit is the fixed text GR, matching the label set in initPageView,
                    // rather than wallet 0's unit.
                    topUnit="GR";
                    topBalance= ""+ ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(ConversionHelper.getFourDot(MoneyBean.getMoneyBean().getWallets().get(0).getBalance())));
                }
            }catch (Exception e){}


        }
    }

    /**
     * Wires both watchers and the focus highlights. It then sends the user-config request and the
     * first rate request with VIP as base, matching topRate's starting value.
     */
    public void initEditTextAction() {

        topMoneyInput.addTextChangedListener(topTextWatcher);
        bottomMoneyInput.addTextChangedListener(bottomTextWatcher);

        topMoneyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only gaining focus changes the backgrounds. The other field's listener resets
                // both when that field gains focus.
                if(b)
                {
                    topInputLayout.setBackgroundResource(R.drawable.input_on_force_shape);
                    bottomMoneyLayout.setBackgroundResource(R.drawable.input_layout_shape);
                }
            }
        });

        bottomMoneyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b)
                {
                    topInputLayout.setBackgroundResource(R.drawable.input_layout_shape);
                    bottomMoneyLayout.setBackgroundResource(R.drawable.input_on_force_shape);
                }
            }
        });
        getUserConfig();
        getExchangeRate("VIP");// 拿到下面货币汇率
    }

    /**
     * Fills the bottom field from the top one as bottom = top × rate, where rate is rateBean's
     * entry for bottomRat. Example: at rate 2, a top input of 3 gives 6 before rounding.
     */
    private final TextWatcher topTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
                // The keyboard type is set again on every edit, because topRate or the VIP digit
                // setting may have changed since the field was set up.
                if(topRate.equals("VIP"))
                {
                    if(MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Exchange() == 0) {
                        topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    }else{
                        topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    }
                }else {
                    topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
            // A lone decimal point is cleared so the later Double parse never sees it.
            if(topMoneyInput.getText().toString().length()==1 && ".".equals((topMoneyInput.getText().toString()).substring(0,1))){
                topMoneyInput.setText("");
            }
            // Acting only while this field has focus prevents a loop. Writing the bottom field
            // fires the bottom watcher, which does nothing because the bottom field lacks focus.
            if(topMoneyInput.hasFocus()) {

                // Without an accepted rate reply the other field is left unchanged.
                if (rateBean == null || rateBean.getExchangeRates() == null) {
                    return;
                }

                try {
                    double rate = 0;
                    // If bottomRat is not in the map, rate stays zero and nothing is written.
                    if (rateBean.getExchangeRates().containsKey(bottomRat)) {
                        rate = rateBean.getExchangeRates().get(bottomRat);
                    }
                    if (rate == 0) {
                        return;
                    }

                    // Emptying this field empties the other one.
                    if (editable == null || editable.toString().equals("")) {
                        bottomMoneyInput.setText("");
                        return;
                    }
                    // b and start bracket the character just before the cursor, which is the last
                    // one typed when typing at the end.
                    int start = topMoneyInput.getSelectionStart();
                    int b = start-1;
                    Editable editable1 = topMoneyInput.getText();
                    String newValue = editable1.toString();

                    // 超出允许的小数位时删掉刚输入的字符
                    if(newValue.contains("."))
                    {
                        // Allowed decimals are the VIP digit setting for VIP and two otherwise,
                        // and the check is length minus dot index greater than allowed plus one.
                        // Example with two allowed: "1.234" gives 5 − 1 = 4 > 3, so the character
                        // before the cursor is deleted, leaving "1.23". Changing the Editable runs
                        // this watcher again with the shorter text.
                        if(topRate.equals("VIP")){
                            if(newValue.length() - editable.toString().indexOf(".") > (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Exchange()+1)) {
                                editable1.delete(b, start);
                            }
                        }else{
                            if(newValue.length() - editable.toString().indexOf(".") > 3) {
                                editable1.delete(b, start);
                            }
                        }
                    }
                    // Unlike the bottom watcher, this one does not strip commas, so text that
                    // Double cannot read lands in the catch and clears the bottom field.
                    double twoBigValue = Double.valueOf(editable1.toString());
                    // A non-VIP bottom result goes through getTwoDot2. A VIP result uses the
                    // helper matching the VIP digit setting, from zero to four, and any other
                    // setting leaves the bottom field unchanged.
                    if(!bottomRat.equals("VIP")) {
                        bottomMoneyInput.setText( ConversionHelper.trimZero(ConversionHelper.getTwoDot2(twoBigValue * rate)+""));
                    }else{
                        double valvip = twoBigValue * rate;
                        if(MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Exchange() == 0) {
                            bottomMoneyInput.setText(ConversionHelper.trimZero(ConversionHelper.getNewInteger2(valvip)+""));
                        }else if(MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Exchange() == 1){
                            bottomMoneyInput.setText(ConversionHelper.trimZero(ConversionHelper.getOneDot2(valvip)+""));
                        }else if(MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Exchange() == 2){
                            bottomMoneyInput.setText(ConversionHelper.trimZero(ConversionHelper.getTwoDot2(valvip)+""));
                        }else if(MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Exchange() == 3){
                            bottomMoneyInput.setText(ConversionHelper.trimZero(ConversionHelper.getThreeDot2(valvip)+""));
                        }else if(MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Exchange() == 4){
                            bottomMoneyInput.setText(ConversionHelper.trimZero(ConversionHelper.getFourDot2(valvip)+""));
                        }
                    }
                } catch (Exception e) {
                        bottomMoneyInput.setText("");
                }
            }
        }
    };
    /**
     * Inverse of the top watcher, computing top = bottom ÷ rate. It applies the same keyboard,
     * lone-dot, focus and decimal-limit rules to the bottom field.
     */
    private final TextWatcher bottomTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(bottomRat.equals("VIP"))
            {
                if(MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Exchange() == 0) {
                    bottomMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                }else{
                    bottomMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
            }else {
                bottomMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
            if(bottomMoneyInput.getText().toString().length()==1 && ".".equals((bottomMoneyInput.getText().toString()).substring(0,1))){
                bottomMoneyInput.setText("");
            }
            if(bottomMoneyInput.hasFocus()) {

                if (rateBean == null || rateBean.getExchangeRates() == null) {
                    return;
                }

                double rate = 0;
                // Uses the same rate key as the top watcher: the bottom currency's entry in a map
                // based on topRate, so dividing converts back to the top currency.
                if (rateBean.getExchangeRates().containsKey(bottomRat)) {
                    rate = rateBean.getExchangeRates().get(bottomRat);
                }
                if (rate == 0) {
                    return;
                }
                if (editable == null || editable.toString().equals("")) {
                    topMoneyInput.setText("");
                    return;
                }
                int start = bottomMoneyInput.getSelectionStart();
                int b = start-1;
                Editable editable1 = bottomMoneyInput.getText();
                String newValue = editable1.toString();

                // 超出允许的小数位时删掉刚输入的字符
                if(newValue.contains("."))
                {
                    // The decimal limit here follows the bottom currency: the VIP digits when
                    // bottomRat is VIP, and two otherwise.
                    if(bottomRat.equals("VIP")){
                        if(newValue.length() - editable.toString().indexOf(".") > (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Exchange()+1)) {
                            editable1.delete(b, start);
                        }
                    }else{
                        if(newValue.length() - editable.toString().indexOf(".") > 3) {
                            editable1.delete(b, start);
                        }
                    }
                }
                try {
                    // Commas are removed before parsing, so grouped text such as 1,200 reads as
                    // 1200.
                    double twoBigValue = Double.valueOf(editable1.toString().replaceAll(",",""));
                    if(!topRate.equals("VIP")) {
                        // Example: a bottom of 6 at rate 2 gives a non-VIP top of 3.
                        double val = twoBigValue / rate;
                        topMoneyInput.setText(ConversionHelper.trimZero(ConversionHelper.getTwoDot2(val)+""));
                    }else{
                        // For a VIP top, one unit of the last allowed decimal place is added
                        // before the rounding helper. Example with zero digits: 6 ÷ 2 + 1 = 4 goes
                        // to getNewInteger2. With two digits, 3 + 0.01 = 3.01 goes to getTwoDot2.
                        if(MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Exchange() == 0) {
                            double vip2 = (twoBigValue / rate)+1;
                            topMoneyInput.setText(ConversionHelper.trimZero(ConversionHelper.getNewInteger2(vip2)+""));
                        }else if(MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Exchange() == 1){
                            double vip = (twoBigValue / rate)+0.1;
                            topMoneyInput.setText(ConversionHelper.trimZero(ConversionHelper.getOneDot2(vip)+""));
                        }else if(MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Exchange() == 2){
                            double vip = (twoBigValue / rate)+0.01;
                            topMoneyInput.setText(ConversionHelper.trimZero(ConversionHelper.getTwoDot2(vip)+""));
                        }else if(MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Exchange() == 3){
                            double vip = (twoBigValue / rate)+0.001;
                            topMoneyInput.setText(ConversionHelper.trimZero(ConversionHelper.getThreeDot2(vip)+""));
                        }else if(MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Exchange() == 4){
                            double vip = (twoBigValue / rate)+0.0001;
                            topMoneyInput.setText(ConversionHelper.trimZero(ConversionHelper.getFourDot2(vip)+""));
                        }
                    }
                } catch (Exception e) {
                    topMoneyInput.setText("");
                }
            }
        }
    };
    /**
     * Posts the SHOW_EXCHANGE_TIPS key with the value true. Its reply is acted on only for the
     * special retCode that updates the VIP digit setting.
     */
    public void getUserConfig() {
        Map<Object, Object> params = new HashMap<>();
        params.put("key", "SHOW_EXCHANGE_TIPS");
        params.put("value", "true");
        WebHelper.post(null, getActivity(), this, params, WebSite.getGetUserConfig(UserBean.getUserBean().getSessionToken()), GET_USER_CONFIG_TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initPageView, so the bus stops delivering events once
        // the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Exchangebean opens the list for the top side and Exchange2bean for the bottom side. Both
     * pass topSelect only for its window token.
     */
    @Subscribe
    public void onEventMainThread(Exchangebean event) {
        showMontyType("top", topSelect);// 显示弹窗
    }
    @Subscribe
    public void onEventMainThread(Exchange2bean event) {
        showMontyType("bottom", topSelect);// 显示弹窗
    }
    /**
     * Closes the list from outside and posts the same MianNoC1Bean that getCurrency posts after a
     * pick.
     */
    @Subscribe
    public void onEventMainThread(Exchange1bean event) {
        codeLayout.setVisibility(View.GONE);// 隐藏弹窗
        EventBus.getDefault().post(new MianNoC1Bean());
    }

    /**
     * Linear search that returns the first wallet whose currency equals the argument, or null when
     * none matches or the wallet list is null.
     */
    public Wallet getSameCurrencyString(String currency){
        if(MoneyBean.getMoneyBean().getWallets()!=null && MoneyBean.getMoneyBean().getWallets().size()>=0) {
            for (Wallet w: MoneyBean.getMoneyBean().getWallets()) {
                if(w.getCurrency().equals(currency)){
                    return w;
                }
            }
        }
        return null;
    }

    @Override // HttpRequestListener
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> params, String tag) {
        // 获取汇率
        if (GET_EXCHANGE_RATE_TAG.equals(tag)) {

            // For this retCode, the first opts entry is parsed as an int and stored as the new VIP
            // digit setting, with a toast. The rate map is not updated on this path.
            if(response.optString("retCode").equals("03034") ){
                try {
                    if(!TextUtils.isEmpty(response.optJSONArray("opts").get(0)+""))
                    {
                        Toast.makeText(getActivity(),getString(R.string.system_has_adjusted),Toast.LENGTH_SHORT).show();

                        MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(response.optJSONArray("opts").get(0).toString()));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }else if (topRate.equals(String.valueOf(params.get("base")))) {
                // A stale reply is dropped by comparing the request's base param with the current
                // topRate. An accepted reply replaces rateBean and rebuilds rateList.
                rateBean = new Gson().fromJson(response.toString(), RateBean.class);
                rateList.clear();
                rateList = StringMapHelper.getMapList(rateBean.getExchangeRates());
                if (!TextUtils.isEmpty(bottomCurrency)) showDefaultExchangeCoin(bottomCurrency);
            }

        } else if (EXCHANGE_CALCULATOR_RATE_TAG.equals(tag)) { // 兑换计算
            // Same digit-update path as for the rate reply, but it returns before any dialog is
            // built.
            if(response.optString("retCode").equals("03034")){
                try {
                    if(!TextUtils.isEmpty(response.optJSONArray("opts").get(0)+""))
                    {
                        Toast.makeText(getActivity(),getString(R.string.system_has_adjusted),Toast.LENGTH_SHORT).show();
                        MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(response.optJSONArray("opts").get(0).toString()));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                return;
            }
            // currencyOut and currencyIn come from the request params, not from the reply. Each
            // loop below takes the unit of the first wallet with that code.
            String currencyOut = params.get("currencyOut").toString(); // 付出币种
            String currencyIn = params.get("currencyIn").toString(); // 收入币种
            //当前成功转账的币种单位 如USD是$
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
            // Every branch builds the dialog with the same arguments. amountOut and amountIn from
            // the reply are each cut by getFourDot, grouped by this class's fmtMicrometer, trimmed
            // and followed by their unit, and rateUpdateTime is converted by
            // TimeHelper.stampToDate.
            TransactionCompleteDialog dialog = null;
            String orderNo = response.optString("amountOut");
            String coinType = response.optString("amountIn");
            if (currencyOut.equals("GDQ") && currencyIn.equals("VIP")) {
                dialog = new TransactionCompleteDialog(getActivity(), this, getString(R.string.money_exchange_text), ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(orderNo))))+" "+currentOutUnit, ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(coinType))))+" "+currentInUnit, TimeHelper.stampToDate(response.optString("rateUpdateTime")));
            } else if (currencyIn.equals("GDQ") && currencyOut.equals("VIP")) {
                dialog = new TransactionCompleteDialog(getActivity(), this, getString(R.string.money_exchange_text), ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(orderNo))))+" "+currentOutUnit, ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(coinType))))+" "+currentInUnit, TimeHelper.stampToDate(response.optString("rateUpdateTime")));
            } else if (currencyOut.equals("GDQ") && !currencyIn.equals("VIP")) {
                dialog = new TransactionCompleteDialog(getActivity(), this, getString(R.string.money_exchange_text), ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(orderNo))))+" "+currentOutUnit, ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(coinType))))+" "+currentInUnit, TimeHelper.stampToDate(response.optString("rateUpdateTime")));
            } else if (currencyOut.equals("VIP") && !currencyIn.equals("GDQ")) {
                dialog = new TransactionCompleteDialog(getActivity(), this, getString(R.string.money_exchange_text), ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(orderNo))))+" "+currentOutUnit, ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(coinType))))+" "+currentInUnit, TimeHelper.stampToDate(response.optString("rateUpdateTime")));
            } else if (!currencyOut.equals("GDQ") && !currencyOut.equals("VIP") && (currencyIn.equals("VIP") || currencyIn.equals("GDQ"))) {
                dialog = new TransactionCompleteDialog(getActivity(), this, getString(R.string.money_exchange_text), ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(orderNo))))+" "+currentOutUnit, ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(coinType))))+" "+currentInUnit, TimeHelper.stampToDate(response.optString("rateUpdateTime")));
            } else {
                dialog = new TransactionCompleteDialog(getActivity(), this, getString(R.string.money_exchange_text), ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(orderNo))))+" "+currentOutUnit, ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(coinType))))+" "+currentInUnit, TimeHelper.stampToDate(response.optString("rateUpdateTime")));
            }
            // The dialog received this fragment as its CancelAllListener, which leads to
            // cancelAll.
            dialog.show();
        } else if (GET_USER_CONFIG_TAG.equals(tag)){
            // The config reply matters only for this retCode, and every other reply is ignored.
            if(response.optString("retCode").equals("03034")){
                try {
                    if(!TextUtils.isEmpty(response.optJSONArray("opts").get(0)+""))
                    {
                        Toast.makeText(getActivity(),getString(R.string.system_has_adjusted),Toast.LENGTH_SHORT).show();
                        MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(response.optJSONArray("opts").get(0).toString()));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                return;
            }
        }
    }

    /**
     * Groups thousands with commas and picks the decimal pattern from how many digits follow the
     * dot, padding one digit to two. Example: "1234.5" has 6 − 4 − 1 = 1 decimal, uses ###,##0.00
     * and gives 1,234.50. "1234" has no dot and gives 1,234.
     */
    public static String fmtMicrometer(String text)
    {
        DecimalFormat df = null;
        // A dot at index 0, as in ".5", fails the greater-than-zero test and takes the
        // whole-number pattern.
        if(text.indexOf(".") > 0){
            switch (text.length() - text.indexOf(".") - 1) {
                // Zero decimals occur for text ending in a dot, such as "12.", which formats as
                // 12. Five or more decimals are formatted to five places.
                case 0:df = new DecimalFormat("###,##0");break;
                case 1:df = new DecimalFormat("###,##0.00");break;
                case 2:df = new DecimalFormat("###,##0.00");break;
                case 3:df = new DecimalFormat("###,##0.000");break;
                case 4:df = new DecimalFormat("###,##0.0000");break;
                default:df = new DecimalFormat("###,##0.00000");break;
            }
        }else{
            df = new DecimalFormat("###,##0");
        }
        // Text that cannot be parsed formats as zero in the chosen pattern.
        double number = 0.0;
        try {
            number = Double.parseDouble(text);
        } catch (Exception e) {
            number = 0.0;
        }
        return df.format(number);
    }

    /**
     * Request failures have no handling, and the screen keeps the rates and text it already had.
     */
    @Override // HttpRequestListener
    public void httpRequestFail(VolleyError error, String tag) {
    }

    public void showDefaultExchangeCoin(String currency) {


    }

    @Override // CurrencyClickListener
    public void getCurrency(Wallet wallet) {
        // Applies a pick from the wallet list to the side recorded in position. Any value other
        // than "top" updates bottomRat.
        if ("top".equals(position)) {
            topRate = wallet.getCurrency();
        }else {
            bottomRat = wallet.getCurrency();
        }

            if ("VIP".equals(topRate))
            {

                topMoneyCount.setVisibility(View.VISIBLE);
                topMoneyCount_title.setVisibility(View.GONE);
            }else{
                topMoneyCount.setVisibility(View.GONE);
                topMoneyCount_title.setVisibility(View.GONE);
            }

            if ("VIP".equals(bottomRat))
            {
                bottomMoneyCount.setVisibility(View.VISIBLE);
            }else{
                bottomMoneyCount.setVisibility(View.GONE);
            }

            // Both inputs are cleared because their numbers were computed for the previous
            // currencies.
            codeLayout.setVisibility(View.GONE);
            EventBus.getDefault().post(new MianNoC1Bean());
            topMoneyInput.setText("");
            bottomMoneyInput.setText("");

        // A top pick rebases the rate map on the new currency. A bottom pick sends no request,
        // because the existing topRate-based map is simply looked up by the new bottomRat.
        if ("top".equals(position)) {
            getExchangeRate(wallet.getCurrency());
            topImg= wallet.getIcon();
            topUnit=wallet.getCurrencyUnit();
            topMoneyIcon.setBackgroundResource(wallet.getIcon());// 显示选中的币种图标
            topMoneyText.setText(wallet.getCurrencyUnit());// 显示选择币种单位
            // bottomCurrency takes the picked top currency here. Balances on this path use
            // getTwoDot, not the four-digit grouped format used on first show.
            bottomCurrency = wallet.getCurrency();
            topBalance=""+ ConversionHelper.trimZero(ConversionHelper.getTwoDot(wallet.getBalance()));
            topMoneyCount.setText(getString(R.string.balance)+ ConversionHelper.trimZero(ConversionHelper.getTwoDot(wallet.getBalance())));

        } else if ("bottom".equals(position)) {
            bottomimg= wallet.getIcon();
            bootomUnit= wallet.getCurrencyUnit();
            // currency holds the bottom code, and the swap handler requests rates with it.
            currency = wallet.getCurrency();
            bottomMoneyIcon.setBackgroundResource(wallet.getIcon());// 显示选中的币种图标
            bottomMoneyText.setText(wallet.getCurrencyUnit());// 显示选择币种单位
            bottomBalance = ""+ ConversionHelper.trimZero(ConversionHelper.getTwoDot(wallet.getBalance()));
            bottomMoneyCount.setText(
                    getString(R.string.balance)+ ConversionHelper.trimZero(ConversionHelper.getTwoDot(wallet.getBalance())));// 显示持有多少币
        }
    }

    /**
     * Returns whether Integer.parseInt accepts the text. "12" gives true, while "1.5", an empty
     * string or null give false.
     */
    public static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // 关闭提示图标
    public void onDismiss(View v) {
        firstImage.setVisibility(View.GONE);
    }
    /**
     * First-show flag for onHiddenChanged. An ExchangeSetBean reset does not change it.
     */
    private boolean isF = true;

    /**
     * Resets both sides to the defaults. Wallet 0 goes on top with topRate forced to VIP, wallet 1
     * goes on the bottom, both inputs are cleared, and a new VIP-based rate request is sent.
     * Unlike the first-show setup, it also sets the top label and topRate and sets the
     * balance-line visibility directly.
     */
    @Subscribe
    public void onEventMainThread(ExchangeSetBean obj) {
        bottomMoneyText.setText(MoneyBean.getMoneyBean().getWallets().get(1).getCurrencyUnit());
        bottomCurrency = MoneyBean.getMoneyBean().getWallets().get(0).getCurrency();

        bottomMoneyIcon.setBackgroundResource(MoneyBean.getMoneyBean().getWallets().get(1).getIcon());
        topMoneyIcon.setBackgroundResource(MoneyBean.getMoneyBean().getWallets().get(0).getIcon());
        bottomRat = MoneyBean.getMoneyBean().getWallets().get(1).getCurrency();
        topMoneyCount.setText(getString(R.string.balance) + ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(ConversionHelper.getFourDot(MoneyBean.getMoneyBean().getWallets().get(0).getBalance()))));
        topMoneyText.setText(MoneyBean.getMoneyBean().getWallets().get(0).getCurrencyUnit());// 显示选择币种单位
        topRate = "VIP";
        currency = MoneyBean.getMoneyBean().getWallets().get(0).getCurrency();

        bottomimg= MoneyBean.getMoneyBean().getWallets().get(1).getIcon();
        bootomUnit= MoneyBean.getMoneyBean().getWallets().get(1).getCurrencyUnit();
        bottomBalance= "" + ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(ConversionHelper.getFourDot(MoneyBean.getMoneyBean().getWallets().get(1).getBalance())));


        topImg= MoneyBean.getMoneyBean().getWallets().get(0).getIcon();
        topUnit="GR";
        topBalance= ""+ ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(ConversionHelper.getFourDot(MoneyBean.getMoneyBean().getWallets().get(0).getBalance())));

        topMoneyInput.setText("");
        bottomMoneyInput.setText("");
        topMoneyCount.setVisibility(View.VISIBLE);
        topMoneyCount_title.setVisibility(View.GONE);
        bottomMoneyCount.setVisibility(View.GONE);
        getExchangeRate("VIP");
    }
    @Subscribe
    public void onEventMainThread(MainsetBean mainsetBean) {
        isHtt = false;
    }

    /**
     * Called by TransactionCompleteDialog through CancelAllListener. It passes the application
     * context to CloseActivityHelper.closeActivity.
     */
    @Override
    public void cancelAll() {
        CloseActivityHelper.closeActivity(getActivity().getApplicationContext());
    }
}
