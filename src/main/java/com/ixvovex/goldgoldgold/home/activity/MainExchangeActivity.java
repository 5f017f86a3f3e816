/*
 * Runs a two-field currency exchange screen: it loads the pairs available for one base currency,
 * lets the user pick a counterpart currency and a direction, turns typed amounts into server
 * quotes, and submits the exchange. initPageView finds the views, hooks the listeners and starts
 * the pair request. httpRequestSuccess routes every reply by tag into shared fields such as
 * currencyB, defaultOut, banlce and the two pair lists. Typing in either field posts a 300 ms
 * debounced quote, and the reply fills the other field under a flag so that field does not quote
 * back. Confirm fetches a fresh quote into a 30-second panel whose commit button sends the
 * exchange.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.CloseTranBean;
import com.ixvovex.goldgoldgold.bean.ExchangeCurryBean;
import com.ixvovex.goldgoldgold.bean.FitBean;
import com.ixvovex.goldgoldgold.bean.FitBean1;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.MsgTotalAmountBalanceBean;
import com.ixvovex.goldgoldgold.bean.RateBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.SuccessDialog;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.StringMapHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.adapter.ExchangeCurryAdapter;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HttpRequestListener, so every WebHelper.post here reports back to httpRequestSuccess
 * or httpRequestFail. It also implements CurrencyClickListener, so the picker adapter can hand the
 * chosen row to getCurrency. In every request built here, the top field et_num_egp gives the
 * amount going out and the bottom field et_num the amount coming in. Which currency sits on top
 * depends on defaultOut and on which pair lists are filled.
 */
public class MainExchangeActivity extends NewBaseActivity implements HttpRequestListener, ExchangeCurryAdapter.CurrencyClickListener {
    /**
     * et_num_egp is sent as amountOut and et_num as amountIn. A quote reply for one field is
     * written into the other field.
     */
    private EditText et_num_egp, et_num;
    private ImageView iv_back, iv_top, iv_top1, iv_record, iv_bottom, iv_bottom2, iv_jt, iv_jt_top, iv_change;
    /**
     * Request tags are compared with equals in httpRequestSuccess, so each tag must differ from
     * every other tag in this class, or replies would reach the wrong branch.
     */
    private static final String GET_CONFIGPARAM_TAG = "get_configParam_tag";

    private LinearLayout ll_zong, ll_bottom, ll_rate, ll_no_exchange, ll_top, ll_bottom_main;
    private TextView tv_egp_num, tv_use_check, tv_use_bancan, tv_max, tv_top1, tv_gr_num, tv_banlce, tv_commit, tv_time, tv_rate, tv_fee, tv_ture_pay, tv_gas_fee, tv_error,
            tv_rate_main, tv_fee_main, tv_pay, tv_min, tv_close, tv_top, tv_b2, tv_bottom, tv_timer, cancelText;
    /**
     * currencyB is the code of the chosen counterpart, the side that is not the base currency.
     * Every request places it opposite the base code held in currency. rate and fee mirror the
     * counterpart chosen last.
     */
    private String rate, fee, bottomRat = "VIP", currencyB;
    private RelativeLayout rl_main, codeLayout;
    /**
     * Base currency code read from the launching intent's "type" extra. getBzSelect sends it as
     * baseCurrency when the pairs are loaded.
     */
    private String type;
    /**
     * Balance of the currency on top, kept as a trimZero string without the fmtMicrometer step the
     * label gets, because the max tap, the balance tap and the confirm check parse it with
     * Double.parseDouble. It comes from the intent's "amountOfG" extra when the base currency is
     * on top, and from the matching MoneyBean wallet otherwise.
     */
    private String banlce;
    private static final String GOLD_EXCHANGE_TAG = "gold_exchange_tag";
    private Button bt_confirm;

    /**
     * Minimum amount of the counterpart, found by the last direction swap and shown in tv_min.
     */
    private String min;
    private InputMethodManager imm;
    /**
     * Countdown for the confirmation panel ll_zong. A new one is made on each successful confirm
     * quote. tv_close and onDestroy cancel it.
     */
    private CountDownTimer timer1;
    private static final String GET_EGPCACULATION_TAG = "get_egp2grCalculation_tag";
    private static final String GET_EGPCACULATION_TAG1 = "get_egp2grCalculation_tag1";

    private String gasEth;
    private static final String GET_EXCHANGE_RATE_TAG = "get_exchange_rate_tag";
    /**
     * Filled from the exchange-rate reply unless that reply's retCode is "03034". rateList is
     * rebuilt from it each time.
     */
    private RateBean rateBean;
    List<String> rateList = new ArrayList<>();
    private CountDownTimer timer;
    private Runnable runnable;
    /**
     * handler runs the top field's debounce runnable1 and mHandler holds runnable. Both are built
     * in initPageView, so they bind to that thread's looper.
     */
    private Handler handler, mHandler;
    private SearchView mSearchView;
    private ListView listView;
    private static final String GET_EXCHANGE_CURRENY_TAG = "get_getExchangeCurrency_tag";
    /**
     * Data of the base currency from the pair reply's baseCurrency object. currency is its code
     * and currencyUnit the unit printed beside base amounts.
     */
    private String currency, currencyIcon, nameCn, nameEn, nameHk, currencyUnit;
    /**
     * Pairs parsed from the reply's currencyIn array. When the base currency is on top, the picker
     * for the bottom row lists these.
     */
    List<ExchangeCurryBean> exchangeCurrList = new ArrayList<>();
    /**
     * Pairs parsed from the reply's currencyOut array. When the counterpart is on top, the picker
     * for the top row lists these.
     */
    List<ExchangeCurryBean> exchangeCurrList1 = new ArrayList<>();
    /**
     * iconOut and iconInto keep the first icons of the currencyOut and currencyIn lists. iconOld
     * and iconNew keep the icon last shown for the counterpart at the bottom and at the top, so a
     * swap that keeps the same currency can move its icon across.
     */
    private String newNameCnM, newNameHM, newNameEM, iconNew, iconOut, iconInto, iconOld;
    /**
     * Fields ending in D copy the first entry of exchangeCurrList, and fields ending in M copy the
     * first entry of exchangeCurrList1. The swap button falls back to them when the current
     * counterpart has no pair in the list for the new direction.
     */
    private String rateD, rateM, currencyM, currencyD, currencyNewUnitM, currencyNewUnitD, minD, minM, newNameCnD, newNameHD, newNameED;
    /**
     * decimalPlaces holds the counterpart's allowed decimals and decimalPlaces1 the base
     * currency's. The two watchers use them to cap the digits after the point in each field,
     * picking whichever currency that field shows.
     */
    private int decimalPlaces, decimalPlaces1, decimalPlacesD, decimalPlacesM;
    /**
     * When true, the counterpart is on top and paid out (currencyOut = currencyB, currencyIn =
     * base). When false, the base currency is on top. It is set from the pair reply and flipped by
     * the swap button.
     */
    private boolean defaultOut;
    private double feeTrue;

    /**
     * Set from the exchange_egp_to_gr_min parameter of the config reply.
     */
    private String minNum = "0";
    private boolean isM = true;
    /**
     * Localized names and unit of the current counterpart. They are kept so the swap button can
     * redraw the labels on the other side without a new lookup.
     */
    private String newNameCn, newNameH, newNameE, newCurrencyUnit, newNameCn1, newNameH1, newNameE1, currencyNewUnit, currencyNewUnit1;
    /**
     * rateNew is the counterpart's rate found during a swap lookup. feeD and feeM copy the fees of
     * the first entries.
     */
    private String rateNew, fee1, rate1, currencyC, feeD, feeM;

    /**
     * onTextChanged resets each flag to false right after reading it, so a flag skips only the
     * single change that follows. Set it immediately before the setText it is meant to guard.
     */
    private boolean isSettingText = false, isSettingText1 = false;      // 是否通过程序设置EditText的值，true为是，false为否
    /**
     * Records which field started the last quote: true for the top field (amountOut), false for
     * the bottom field (amountIn). getDate, getCommit and the live-quote reply read it when they
     * run, not when the request left. The value therefore reflects the latest debounce that fired.
     */
    private boolean isOut = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // define layout resource for BaseActivity
        // The layout id is handed to the base class through the bundle, so this must run before
        // any findViewById call in initPageView.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_exchange, 0, "", "", "", 0));

        // A non-null saved state means the system is recreating this activity. Instead of
        // rebuilding the screen, it finishes, relaunches the task at StartActivity and ends the
        // process with System.exit(0).
        if (savedInstanceState != null) {
            finish();
            startActivity(Intent.makeRestartActivityTask(new Intent(MainExchangeActivity.this, StartActivity.class).getComponent()));
            System.exit(0);
        }

        StatusbarUtils.enableTranslucentStatusbar1(this);
    }


    /**
     * Calls the base version first, then finds every view, registers for EventBus events, hooks
     * the listeners and starts two requests: rates for "EGP" and the pair list for the base
     * currency in type. The register call here pairs with the unregister in onDestroy.
     */
    @Override
    protected void initPageView() {
        super.initPageView();
        // EventBus keeps a reference to each registered subscriber until it is unregistered, so
        // this must stay matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);


        handler = new Handler();
        mHandler = new Handler();
        et_num_egp = findViewById(R.id.et_num_egp);
        et_num = findViewById(R.id.et_num);
        tv_banlce = findViewById(R.id.tv_banlce);
        bt_confirm = findViewById(R.id.bt_confirm);
        tv_egp_num = findViewById(R.id.tv_egp_num);
        tv_gr_num = findViewById(R.id.tv_gr_num);
        tv_commit = findViewById(R.id.tv_commit);
        iv_back = findViewById(R.id.iv_back);
        ll_zong = findViewById(R.id.ll_zong);
        tv_time = findViewById(R.id.tv_time);
        tv_rate = findViewById(R.id.tv_rate);
        tv_fee = findViewById(R.id.tv_fee);
        tv_ture_pay = findViewById(R.id.tv_ture_pay);
        tv_gas_fee = findViewById(R.id.tv_gas_fee);
        rl_main = findViewById(R.id.rl_main);
        tv_error = findViewById(R.id.tv_error);
        tv_rate_main = findViewById(R.id.tv_rate_main);
        tv_fee_main = findViewById(R.id.tv_fee_main);
        tv_pay = findViewById(R.id.tv_pay);
        tv_min = findViewById(R.id.tv_min);
        ll_rate = findViewById(R.id.ll_rate);
        tv_close = findViewById(R.id.tv_close);
        tv_timer = findViewById(R.id.tv_timer);
        cancelText = findViewById(R.id.cancelText);
        codeLayout = findViewById(R.id.codeLayout);
        mSearchView = findViewById(R.id.mSearchView);
        iv_record = findViewById(R.id.iv_record);
        listView = findViewById(R.id.listView);
        iv_top = findViewById(R.id.iv_top);
        tv_top = findViewById(R.id.tv_top);
        tv_b2 = findViewById(R.id.tv_b2);
        tv_top1 = findViewById(R.id.tv_top1);
        iv_top1 = findViewById(R.id.iv_top1);
        iv_bottom2 = findViewById(R.id.iv_bottom2);
        ll_bottom = findViewById(R.id.ll_bottom);
        iv_bottom = findViewById(R.id.iv_bottom);
        tv_bottom = findViewById(R.id.tv_bottom);
        iv_jt = findViewById(R.id.iv_jt);
        tv_use_bancan = findViewById(R.id.tv_use_bancan);
        tv_use_check = findViewById(R.id.tv_use_check);
        ll_no_exchange = findViewById(R.id.ll_no_exchange);
        ll_top = findViewById(R.id.ll_top);
        iv_jt_top = findViewById(R.id.iv_jt_top);
        iv_change = findViewById(R.id.iv_change);
        ll_bottom_main = findViewById(R.id.ll_bottom_main);
        tv_max = findViewById(R.id.tv_max);

        mSearchView = (SearchView) findViewById(R.id.mSearchView);
        mSearchView.setOnQueryTextListener(new QueryListener());
        // A ListView only filters through setFilterText when its adapter implements Filterable.
        // QueryListener relies on this.
        listView.setTextFilterEnabled(true);
        // Shows today's remaining exchange amount, taken from the MsgTotalAmountBalanceBean
        // singleton, with a fixed " USD" suffix.
        tv_use_bancan.setText(getString(R.string.swap_today) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getRemainingExchangeAmount4String())) + " USD");
        // The SearchView's inner query field has no public getter. It is found by the platform id
        // android:id/search_src_text so its text size can be set to 14sp.
        TextView mSearchText = (TextView) mSearchView.findViewById(mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        mSearchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        // Both watchers are field initializers that exist once the activity object is built, so
        // they are ready before these calls.
        et_num_egp.addTextChangedListener(topTextWatcher);
        et_num.addTextChangedListener(bottomTextWatcher);
        MoneyBean.getMoneyBean().getWallets1().size();
        // Asks for rates against the fixed base "EGP" with needVIP set. The reply only fills
        // rateBean and rateList, or updates the VIP digit.
        getExchangeRate("EGP");

        // Must be read before getBzSelect at the end of this method, which sends it as
        // baseCurrency.
        type = getIntent().getStringExtra("type");

        // Swaps which side the counterpart sits on. It clears both amounts and flips defaultOut,
        // then looks for the current currencyB in the list for the new direction. If found, it
        // keeps that currency and moves its icon and names across. If not, it falls back to that
        // list's first entry through the M or D fields. In both cases the picker adapter is
        // rebuilt on the new list.
        iv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing both fields sends each through its watcher. The debounced runnables
                // treat empty text by zeroing the fee labels instead of asking for a quote.
                et_num.setText("");
                et_num_egp.setText("");
                // Hides the keyboard of whichever view holds focus. getCurrentFocus returns null
                // when nothing is focused, hence the check.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // defaultOut is false, so the base is on top now. This branch moves the
                // counterpart to the top and searches exchangeCurrList1 (currencyOut) for it.
                if (!defaultOut) {
                    boolean found = false;
                    // The loop does not stop at a match, so with duplicate codes the last matching
                    // entry supplies min and rateNew.
                    for (int i = 0; i < exchangeCurrList1.size(); i++) {
                        if (currencyB.equals(exchangeCurrList1.get(i).getCurrency())) {
                            min = exchangeCurrList1.get(i).getExchangeMin4String();
                            rateNew = exchangeCurrList1.get(i).getRate4String();
                            found = true;
                        }
                    }
                    // icon_up marks the counterpart-on-top direction, and change_main in the other
                    // branch marks the base-on-top direction.
                    iv_change.setImageResource(R.drawable.icon_up);
                    // currencyB has no currencyOut pair. The first currencyOut entry (the M
                    // fields) becomes the counterpart, its icon iconOut goes on top, and the base
                    // icon goes below.
                    if (!found) {
                        currencyNewUnit = currencyNewUnitM;
                        decimalPlaces = decimalPlacesM;
                        defaultOut = true;
                        iv_jt.setVisibility(View.INVISIBLE);
                        ll_bottom.setEnabled(false);
                        // With more than one entry, the arrow shows and the top row can open the
                        // picker. With a single entry there is nothing to choose, so the row is
                        // disabled.
                        if (exchangeCurrList1.size() > 1) {
                            iv_jt_top.setVisibility(View.VISIBLE);
                            ll_top.setEnabled(true);
                        } else {
                            iv_jt_top.setVisibility(View.INVISIBLE);
                            ll_top.setEnabled(false);
                        }
                        // Each icon load applies a circle crop, shows bz_bgg until the image
                        // arrives, and caches both the source and the transformed image on disk
                        // (DiskCacheStrategy.ALL).
                        RequestOptions options = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(mContext).load(currencyIcon).apply(options).into(iv_bottom);
                        RequestOptions options1 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(mContext).load(currencyIcon).apply(options1).into(iv_bottom2);
                        RequestOptions options2 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(mContext).load(iconOut).apply(options2).into(iv_top);
                        RequestOptions options3 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(mContext).load(iconOut).apply(options3).into(iv_top1);
                        // CN picks the Cn names; TW, HK and MO pick the Hk names; every other
                        // language picks the En names. tv_top and tv_top1 get the same text here,
                        // as do tv_b2 and tv_bottom.
                        if (MainMActivity.localLanguage.equals("CN")) {
                            tv_top.setText(newNameCnM);
                            tv_top1.setText(newNameCnM);
                            tv_b2.setText(nameCn);
                            tv_bottom.setText(nameCn);
                        } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                            tv_top.setText(newNameHM);
                            tv_top1.setText(newNameHM);
                            tv_b2.setText(nameHk);
                            tv_bottom.setText(nameHk);
                        } else {
                            tv_top.setText(newNameEM);
                            tv_top1.setText(newNameEM);
                            tv_b2.setText(nameEn);
                            tv_bottom.setText(nameEn);
                        }
                        // Records the new counterpart's names, icon and unit, so a later swap back
                        // can redraw them on the bottom row.
                        newNameCn = newNameCnM;
                        newNameE = newNameEM;
                        newNameH = newNameHM;
                        iconNew = iconOut;
                        currencyNewUnit = currencyNewUnitM;
                        currencyB = currencyM;
                        MoneyBean.getMoneyBean().getWallets1().size();
                        // With the counterpart on top, the balance comes from the MoneyBean wallet
                        // of currencyM. If no wallet matches, tv_banlce and banlce keep their
                        // previous values.
                        List<MoneyBean.Wallet> wallets1 = MoneyBean.getMoneyBean().getWallets1();
                        if (wallets1 != null && wallets1.size() != 0) {
                            for (int i = 0; i < MoneyBean.getMoneyBean().getWallets1().size(); i++) {
                                if (currencyM.equals(wallets1.get(i).getCurrency())) {
                                    tv_banlce.setText(getString(R.string.balance) + ConversionHelper.trimZero(wallets1.get(i).getBalance4String()));
                                    banlce = ConversionHelper.trimZero(wallets1.get(i).getBalance4String());
                                }
                            }
                        }

                        // The minimum uses the M entry's value and unit, since the counterpart is
                        // now the currency paid out.
                        tv_min.setText(String.format(getString(R.string.starting_pay1), minM + currencyNewUnitM));
                        if (MainMActivity.localLanguage.equals("CN")) {
                            // All three language branches build the same text, one unit of the
                            // counterpart in base units. For a rate of 2.5 it reads "1
                            // <counterpart unit> =2.5 <base unit>". Only the name labels above
                            // vary by language.
                            tv_rate_main.setText("1 " + currencyNewUnitM + " =" + ConversionHelper.trimZero(rateM) + " " + currencyUnit);
                            tv_rate.setText("1 " + currencyNewUnitM + " =" + ConversionHelper.trimZero(rateM) + " " + currencyUnit);
                        } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                            tv_rate_main.setText("1 " + currencyNewUnitM + " =" + ConversionHelper.trimZero(rateM) + " " + currencyUnit);
                            tv_rate.setText("1 " + currencyNewUnitM + " =" + ConversionHelper.trimZero(rateM) + " " + currencyUnit);
                        } else {
                            tv_rate_main.setText("1 " + currencyNewUnitM + " =" + ConversionHelper.trimZero(rateM) + " " + currencyUnit);
                            tv_rate.setText("1 " + currencyNewUnitM + " =" + ConversionHelper.trimZero(rateM) + " " + currencyUnit);
                        }
                        // Shows a zero fee in the counterpart's unit until a new quote arrives.
                        tv_fee_main.setText("0 " + currencyNewUnitM);
                        // The picker now lists currencyOut pairs, because the tappable row is the
                        // top one in this direction.
                        ExchangeCurryAdapter adapter = new ExchangeCurryAdapter(MainExchangeActivity.this, exchangeCurrList1, MainExchangeActivity.this, true);
                        adapter.setLau(currentLanguage);
                        listView.setAdapter(adapter);
                    } else {
                        defaultOut = true;
                        iv_jt.setVisibility(View.INVISIBLE);
                        ll_bottom.setEnabled(false);
                        if (exchangeCurrList1.size() > 1) {
                            iv_jt_top.setVisibility(View.VISIBLE);
                            ll_top.setEnabled(true);
                        } else {
                            iv_jt_top.setVisibility(View.INVISIBLE);
                            ll_top.setEnabled(false);
                        }
                        RequestOptions options = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(mContext).load(currencyIcon).apply(options).into(iv_bottom);
                        RequestOptions options1 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(mContext).load(currencyIcon).apply(options1).into(iv_bottom2);
                        RequestOptions options2 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(mContext).load(iconOld).apply(options2).into(iv_top);
                        RequestOptions options3 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(mContext).load(iconOld).apply(options3).into(iv_top1);
                        if (MainMActivity.localLanguage.equals("CN")) {
                            tv_top.setText(newNameCn);
                            tv_top1.setText(newNameCn);
                            tv_b2.setText(nameCn);
                            tv_bottom.setText(nameCn);
                        } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                            tv_top.setText(newNameH);
                            tv_top1.setText(newNameH);
                            tv_b2.setText(nameHk);
                            tv_bottom.setText(nameHk);
                        } else {
                            tv_top.setText(newNameE);
                            tv_top1.setText(newNameE);
                            tv_b2.setText(nameEn);
                            tv_bottom.setText(nameEn);
                        }
                        // iconNew now tracks the counterpart's top icon, which the swap back
                        // reads.
                        iconNew = iconOld;
                        MoneyBean.getMoneyBean().getWallets1().size();
                        List<MoneyBean.Wallet> wallets1 = MoneyBean.getMoneyBean().getWallets1();
                        if (wallets1 != null && wallets1.size() != 0) {
                            for (int i = 0; i < MoneyBean.getMoneyBean().getWallets1().size(); i++) {
                                if (currencyB.equals(wallets1.get(i).getCurrency())) {
                                    tv_banlce.setText(getString(R.string.balance) + ConversionHelper.trimZero(wallets1.get(i).getBalance4String()));
                                    banlce = ConversionHelper.trimZero(wallets1.get(i).getBalance4String());
                                }
                            }
                        }

                        // min and rateNew come from the matching currencyOut entry found by the
                        // search.
                        tv_min.setText(String.format(getString(R.string.starting_pay1), min + currencyNewUnit));
                        if (MainMActivity.localLanguage.equals("CN")) {
                            tv_rate_main.setText("1 " + currencyNewUnit + " =" + ConversionHelper.trimZero(rateNew) + " " + currencyUnit);
                            tv_rate.setText("1 " + currencyNewUnit + " =" + ConversionHelper.trimZero(rateNew) + " " + currencyUnit);
                        } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                            tv_rate_main.setText("1 " + currencyNewUnit + " =" + ConversionHelper.trimZero(rateNew) + " " + currencyUnit);
                            tv_rate.setText("1 " + currencyNewUnit + " =" + ConversionHelper.trimZero(rateNew) + " " + currencyUnit);
                        } else {
                            tv_rate_main.setText("1 " + currencyNewUnit + " =" + ConversionHelper.trimZero(rateNew) + " " + currencyUnit);
                            tv_rate.setText("1 " + currencyNewUnit + " =" + ConversionHelper.trimZero(rateNew) + " " + currencyUnit);
                        }
                        tv_fee_main.setText("0 " + currencyNewUnit);
                        ExchangeCurryAdapter adapter = new ExchangeCurryAdapter(MainExchangeActivity.this, exchangeCurrList1, MainExchangeActivity.this, true);
                        adapter.setLau(currentLanguage);
                        listView.setAdapter(adapter);
                    }
                } else {
                    boolean found = false;
                    for (int i = 0; i < exchangeCurrList.size(); i++) {
                        if (currencyB.equals(exchangeCurrList.get(i).getCurrency())) {
                            min = exchangeCurrList.get(i).getExchangeMin4String();
                            rateNew = exchangeCurrList.get(i).getRate4String();
                            found = true;
                        }
                    }
                    iv_change.setImageResource(R.drawable.change_main);
                    // currencyB has no currencyIn pair. The D fields (the first currencyIn entry)
                    // become the counterpart, and currencyB, names, unit, icon and decimals are
                    // all taken from them.
                    if (!found) {
                        defaultOut = false;
                        iv_jt_top.setVisibility(View.INVISIBLE);
                        ll_top.setEnabled(false);
                        if (exchangeCurrList.size() > 1) {
                            iv_jt.setVisibility(View.VISIBLE);
                            ll_bottom.setEnabled(true);
                        } else {
                            iv_jt.setVisibility(View.INVISIBLE);
                            ll_bottom.setEnabled(false);
                        }
                        RequestOptions options = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(mContext).load(currencyIcon).apply(options).into(iv_top);
                        RequestOptions options1 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(mContext).load(currencyIcon).apply(options1).into(iv_top1);
                        RequestOptions options2 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(mContext).load(iconInto).apply(options2).into(iv_bottom);
                        RequestOptions options3 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(mContext).load(iconInto).apply(options3).into(iv_bottom2);
                        currencyB = currencyD;
                        if (MainMActivity.localLanguage.equals("CN")) {
                            tv_bottom.setText(newNameCnD);
                            tv_b2.setText(newNameCnD);
                            tv_top.setText(nameCn);
                            tv_top1.setText(nameCn);
                        } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                            tv_bottom.setText(newNameHD);
                            tv_b2.setText(newNameHD);
                            tv_top.setText(nameHk);
                            tv_top1.setText(nameHk);
                        } else {
                            tv_bottom.setText(newNameED);
                            tv_b2.setText(newNameED);
                            tv_top.setText(nameEn);
                            tv_top1.setText(nameEn);
                        }
                        newNameCn = newNameCnD;
                        newNameE = newNameED;
                        newNameH = newNameHD;
                        currencyNewUnit = currencyNewUnitD;
                        iconOld = iconInto;
                        decimalPlaces = decimalPlacesD;
                        // With the base currency on top, the balance is the "amountOfG" extra of
                        // the launching intent, not a wallet lookup.
                        banlce = ConversionHelper.trimZero(getIntent().getStringExtra("amountOfG"));
                        tv_banlce.setText(getString(R.string.balance) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(getIntent().getStringExtra("amountOfG"))));
                        // The minimum is labeled with the base unit, the currency paid out in this
                        // direction.
                        tv_min.setText(String.format(getString(R.string.starting_pay1), minD + currencyUnit));
                        if (MainMActivity.localLanguage.equals("CN")) {
                            // Rates here read as one base unit in counterpart units, the reverse
                            // of the other direction.
                            tv_rate_main.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(rateD) + " " + currencyNewUnitD);
                            tv_rate.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(rateD) + " " + currencyNewUnitD);
                        } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                            tv_rate_main.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(rateD) + " " + currencyNewUnitD);
                            tv_rate.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(rateD) + " " + currencyNewUnitD);
                        } else {
                            tv_rate_main.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(rateD) + " " + currencyNewUnitD);
                            tv_rate.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(rateD) + " " + currencyNewUnitD);
                        }
                        tv_fee_main.setText("0 " + currencyUnit);
                        ExchangeCurryAdapter adapter = new ExchangeCurryAdapter(MainExchangeActivity.this, exchangeCurrList, MainExchangeActivity.this, true);
                        adapter.setLau(currentLanguage);
                        listView.setAdapter(adapter);
                    } else {
                        defaultOut = false;
                        iv_jt_top.setVisibility(View.INVISIBLE);
                        ll_top.setEnabled(false);
                        if (exchangeCurrList.size() > 1) {
                            iv_jt.setVisibility(View.VISIBLE);
                            ll_bottom.setEnabled(true);
                        } else {
                            iv_jt.setVisibility(View.INVISIBLE);
                            ll_bottom.setEnabled(false);
                        }
                        RequestOptions options = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(mContext).load(currencyIcon).apply(options).into(iv_top);
                        RequestOptions options1 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(mContext).load(currencyIcon).apply(options1).into(iv_top1);
                        RequestOptions options2 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(mContext).load(iconNew).apply(options2).into(iv_bottom);
                        RequestOptions options3 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(mContext).load(iconNew).apply(options3).into(iv_bottom2);
                        // iconOld takes the bottom icon so a later swap to the top finds it.
                        iconOld = iconNew;
                        if (MainMActivity.localLanguage.equals("CN")) {
                            tv_bottom.setText(newNameCn);
                            tv_b2.setText(newNameCn);
                            tv_top.setText(nameCn);
                            tv_top1.setText(nameCn);
                        } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                            tv_bottom.setText(newNameH);
                            tv_b2.setText(newNameH);
                            tv_top.setText(nameHk);
                            tv_top1.setText(nameHk);
                        } else {
                            tv_bottom.setText(newNameE);
                            tv_b2.setText(newNameE);
                            tv_top.setText(nameEn);
                            tv_top1.setText(nameEn);
                        }
                        // As in the branch above, the balance is reloaded from the intent extra
                        // whenever the base returns to the top.
                        banlce = ConversionHelper.trimZero(getIntent().getStringExtra("amountOfG"));
                        tv_banlce.setText(getString(R.string.balance) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(getIntent().getStringExtra("amountOfG"))));
                        tv_min.setText(String.format(getString(R.string.starting_pay1), min + currencyUnit));
                        if (MainMActivity.localLanguage.equals("CN")) {
                            tv_rate_main.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(rateNew) + " " + currencyNewUnit);
                            tv_rate.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(rateNew) + " " + currencyNewUnit);
                        } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                            tv_rate_main.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(rateNew) + " " + currencyNewUnit);
                            tv_rate.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(rateNew) + " " + currencyNewUnit);
                        } else {
                            tv_rate_main.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(rateNew) + " " + currencyNewUnit);
                            tv_rate.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(rateNew) + " " + currencyNewUnit);
                        }
                        tv_fee_main.setText("0 " + currencyUnit);
                        ExchangeCurryAdapter adapter = new ExchangeCurryAdapter(MainExchangeActivity.this, exchangeCurrList, MainExchangeActivity.this, true);
                        adapter.setLau(currentLanguage);
                        listView.setAdapter(adapter);
                    }
                }
            }
        });

        tv_use_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainExchangeActivity.this, UseRecordActivity.class));
            }
        });

        // Tapping the balance and tapping "max" both fill the top field with the full balance.
        // A set banlce must hold a parseable number, or parseDouble throws. Nothing happens with
        // no balance, a zero balance or when no currency pairs loaded.
        tv_banlce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(banlce) && Double.parseDouble(banlce) > 0 && (exchangeCurrList1.size() > 0 || exchangeCurrList.size() > 0)) {
                    et_num_egp.setText(banlce);
                    et_num_egp.setSelection(banlce.length());
                    // setText above already posted runnable1 through the top watcher. Removing it
                    // and posting again leaves exactly one quote pending, 300 ms from this tap.
                    handler.removeCallbacks(runnable1);
                    handler.postDelayed(runnable1, 300);
                }
            }
        });
        tv_max.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(banlce) && Double.parseDouble(banlce) > 0 && (exchangeCurrList1.size() > 0 || exchangeCurrList.size() > 0)) {
                    et_num_egp.setText(banlce);
                    et_num_egp.setSelection(banlce.length());
                    handler.removeCallbacks(runnable1);
                    handler.postDelayed(runnable1, 300);
                }
            }
        });
        // Cancelling the countdown keeps its onTick from writing to tv_timer after the panel is
        // hidden.
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer1 != null) {
                    timer1.cancel();
                }
                ll_zong.setVisibility(View.GONE);
            }
        });
        // Checks run in order and the first failure wins: empty top, empty bottom, an amount of
        // zero or less, then an amount above banlce or no balance at all. For example, with banlce
        // "100", top "150" and bottom "3", the amount check passes and the balance check shows
        // ex_limit_string1. Only when all pass does it hide the keyboard and ask for a fresh
        // quote.
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String targetNumber = tv_egp_num.getText().toString().trim();
                if (TextUtils.isEmpty(et_num_egp.getText().toString().trim())) {
                    tv_error.setVisibility(View.VISIBLE);
                    tv_error.setText(getString(R.string.enter_amount));
                } else if (TextUtils.isEmpty(et_num.getText().toString().trim())) {
                    tv_error.setVisibility(View.VISIBLE);
                    tv_error.setText(getString(R.string.perform_redemption));
                } else if (Double.parseDouble(et_num_egp.getText().toString().trim()) <= 0 || Double.parseDouble(et_num.getText().toString().trim()) <= 0) {
                    tv_error.setVisibility(View.VISIBLE);
                    tv_error.setText(getString(R.string.perform_redemption));
                } else if (Double.parseDouble(et_num_egp.getText().toString().trim()) <= 0) {
                    tv_error.setVisibility(View.VISIBLE);
                    tv_error.setText(getString(R.string.perform_redemption));
                } else if (TextUtils.isEmpty(banlce) || Double.parseDouble(et_num_egp.getText().toString().trim()) > Double.parseDouble(banlce)) {
                    tv_error.setVisibility(View.VISIBLE);
                    tv_error.setText(getString(R.string.ex_limit_string1));
                } else if (Double.parseDouble(et_num_egp.getText().toString().trim()) <= 0 || Double.parseDouble(et_num.getText().toString().trim()) <= 0) {
                    tv_error.setVisibility(View.VISIBLE);
                    tv_error.setText(getString(R.string.perform_redemption));
                } else {
                    tv_error.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_num_egp.getWindowToken(), 0);
                    // The reply to this quote opens the confirmation panel; it does not fill the
                    // other field.
                    getDate(et_num_egp.getText().toString().trim());

                }
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // An empty click listener makes the panel consume taps, so they do not reach the views
        // beneath it.
        ll_zong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        //监听
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the search view and hides the picker overlay without changing the chosen
                // currency.
                mSearchView.setIconified(true);
                codeLayout.setVisibility(View.GONE);

            }
        });
        //监听
        ll_bottom.setOnClickListener(new View.OnClickListener() {
            // A disabled layout delivers no clicks, and ll_bottom is disabled when its list holds
            // a single entry. The overlay shows whichever adapter was set last, which follows the
            // current direction.
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_num_egp.getWindowToken(), 0);
                codeLayout.setVisibility(View.VISIBLE);
            }
        });
        // Consumes taps on the overlay background so the exchange form under it does not react.
        codeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commits with the fields as they stand when the panel button is tapped.
                getCommit();

            }
        });
        // Same as the bottom row: the top row is enabled only in the counterpart-on-top direction
        // with more than one currencyOut pair.
        ll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_num_egp.getWindowToken(), 0);
                codeLayout.setVisibility(View.VISIBLE);
            }
        });
        // The pair reply builds the whole default screen, so most labels stay empty until it
        // arrives.
        getBzSelect();
        // On Android 15 and later, rl_main gets a bottom margin equal to the navigation bar height
        // so its bottom edge clears the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) rl_main.getLayoutParams();

            // 设置底部边距为系统导航栏的高度
            params.bottomMargin = getNavigationBarHeight();
            rl_main.setLayoutParams(params);
        }
    }

    /**
     * Reads the platform dimen navigation_bar_height by name and returns 0 if the resource is
     * absent. The value is the configured bar height, not a measured inset.
     */
    public int getNavigationBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }


    /**
     * Posts the base currency to the exchange-currency endpoint with the session token. The reply,
     * tagged GET_EXCHANGE_CURRENY_TAG, fills both pair lists and picks the layout.
     */
    private void getBzSelect() {
        String SessionToken = UserBean.getUserBean().getSessionToken();
        Map<Object, Object> params = new HashMap<>();
        params.put("baseCurrency", type);
        WebHelper.post(tagList, this, this, params, WebSite.getExchangeCurrency(SessionToken), GET_EXCHANGE_CURRENY_TAG);
    }

    /**
     * Runs on the main thread because it changes views. A FitBean hides the picker list and shows
     * iv_record; a FitBean1, below, does the reverse.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FitBean event) {
        listView.setVisibility(View.GONE);
        iv_record.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FitBean1 event) {
        listView.setVisibility(View.VISIBLE);
        iv_record.setVisibility(View.GONE);

    }

    /**
     * Builds the confirm quote. isOut picks the amount key: amountOut with numEgp (top), or
     * amountIn with the bottom text. Nothing is sent when both fields are empty.
     */
    private void getDate(String numEgp) {
        if (TextUtils.isEmpty(et_num_egp.getText().toString()) && TextUtils.isEmpty(et_num.getText().toString())) {

        } else {
            Map<Object, Object> paramMap = new HashMap<>();
            if (isOut) {
                paramMap.put("amountOut", numEgp);
            } else {
                paramMap.put("amountIn", et_num.getText().toString());

            }
            // Currency keys: with both lists filled, defaultOut decides; with only currencyIn
            // pairs, the counterpart is received; otherwise it is paid out. For base A and
            // counterpart B with defaultOut false, this sends currencyIn B and currencyOut A.
            if (exchangeCurrList1.size() > 0 && exchangeCurrList.size() > 0) {
                if (!defaultOut) {
                    paramMap.put("currencyIn", currencyB);
                    paramMap.put("currencyOut", currency);
                } else {
                    paramMap.put("currencyIn", currency);
                    paramMap.put("currencyOut", currencyB);
                }
            } else if (exchangeCurrList.size() > 0) {
                paramMap.put("currencyIn", currencyB);
                paramMap.put("currencyOut", currency);
            } else {
                paramMap.put("currencyIn", currency);
                paramMap.put("currencyOut", currencyB);
            }


            // forceUpdateRate is sent only on this confirm quote, not on the live quotes from
            // getDate1.
            paramMap.put("forceUpdateRate", true);

            WebHelper.post(tagList, this, this, paramMap, WebSite.exchangeCalculation(UserBean.getUserBean().getSessionToken()), GET_EGPCACULATION_TAG);
        }

    }

    /**
     * Live quote behind the debounce. An empty numEgp means the bottom field drives and its value
     * goes as amountIn; otherwise numEgp goes as amountOut. Amounts of zero or less send nothing.
     * Callers pass an empty string only when the bottom field holds a number, because it is parsed
     * here. The reply comes back under GET_EGPCACULATION_TAG1.
     */
    private void getDate1(String numEgp) {
        if (TextUtils.isEmpty(et_num_egp.getText().toString()) && TextUtils.isEmpty(et_num.getText().toString())) {
        } else {
            Map<Object, Object> paramMap = new HashMap<>();
            if (TextUtils.isEmpty(numEgp)) {
                if (Double.parseDouble(et_num.getText().toString()) > 0) {
                    paramMap.put("amountIn", et_num.getText().toString());
                    if (exchangeCurrList1.size() > 0 && exchangeCurrList.size() > 0) {
                        if (!defaultOut) {
                            paramMap.put("currencyIn", currencyB);
                            paramMap.put("currencyOut", currency);
                        } else {
                            paramMap.put("currencyIn", currency);
                            paramMap.put("currencyOut", currencyB);
                        }
                    } else if (exchangeCurrList.size() > 0) {
                        paramMap.put("currencyIn", currencyB);
                        paramMap.put("currencyOut", currency);
                    } else {
                        paramMap.put("currencyIn", currency);
                        paramMap.put("currencyOut", currencyB);
                    }
                    WebHelper.post(tagList, this, this, paramMap, WebSite.exchangeCalculation(UserBean.getUserBean().getSessionToken()), GET_EGPCACULATION_TAG1);

                }
            } else {
                if (Double.parseDouble(numEgp) > 0) {
                    paramMap.put("amountOut", numEgp);
                    // The currency mapping is the same as in getDate, so the live quote and the
                    // confirm quote describe the same pair.
                    if (exchangeCurrList1.size() > 0 && exchangeCurrList.size() > 0) {
                        if (!defaultOut) {
                            paramMap.put("currencyIn", currencyB);
                            paramMap.put("currencyOut", currency);
                        } else {
                            paramMap.put("currencyIn", currency);
                            paramMap.put("currencyOut", currencyB);
                        }
                    } else if (exchangeCurrList.size() > 0) {
                        paramMap.put("currencyIn", currencyB);
                        paramMap.put("currencyOut", currency);
                    } else {
                        paramMap.put("currencyIn", currency);
                        paramMap.put("currencyOut", currencyB);
                    }
                    WebHelper.post(tagList, this, this, paramMap, WebSite.exchangeCalculation(UserBean.getUserBean().getSessionToken()), GET_EGPCACULATION_TAG1);
                }


            }

        }
    }


    /**
     * Posts an empty body to the config endpoint. The reply under GET_CONFIGPARAM_TAG sets minNum.
     */
    private void getConfigParam() {
        HashMap<Object, Object> paramMap = new HashMap<>();
        WebHelper.post(tagList, this, this, paramMap, WebSite.configParam1(UserBean.getUserBean().getSessionToken()), GET_CONFIGPARAM_TAG);

    }

    /**
     * Only touches that no child view consumed reach here. On ACTION_DOWN it hides the keyboard of
     * the focused view, then returns the base implementation's result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        imm = (InputMethodManager) getSystemService(MainMActivity.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Sends the exchange with the same keys as the quotes: isOut picks amountOut from the top
     * field or amountIn from the bottom field, and the currency mapping follows getDate. A success
     * reply closes the panel and shows SuccessDialog.
     */
    private void getCommit() {
        Map<Object, Object> paramMap = new HashMap<>();
        if (isOut) {
            paramMap.put("amountOut", et_num_egp.getText().toString());
        } else {
            paramMap.put("amountIn", et_num.getText().toString());
        }
        if (exchangeCurrList1.size() > 0 && exchangeCurrList.size() > 0) {
            if (!defaultOut) {
                paramMap.put("currencyOut", currency);
                paramMap.put("currencyIn", currencyB);
            } else {
                paramMap.put("currencyOut", currencyB);
                paramMap.put("currencyIn", currency);
            }
        } else if (exchangeCurrList.size() > 0) {
            paramMap.put("currencyOut", currency);
            paramMap.put("currencyIn", currencyB);
        } else {
            paramMap.put("currencyOut", currencyB);
            paramMap.put("currencyIn", currency);
        }
        WebHelper.post(null, this, this, paramMap, WebSite.exchange(UserBean.getUserBean().getSessionToken()), GOLD_EXCHANGE_TAG);
    }


    /**
     * Asks for rates relative to base with needVIP set to true. The reply is handled under
     * GET_EXCHANGE_RATE_TAG.
     */
    public void getExchangeRate(String base) {
        Map<Object, Object> params = new HashMap<>();
        params.put("base", base);
        params.put("needVIP", true);
        WebHelper.post(null, this, this, params, WebSite.getGetExchangeRate(UserBean.getUserBean().getSessionToken()), GET_EXCHANGE_RATE_TAG);

    }

    /**
     * Single entry point for every successful reply; the tag picks the branch. Apart from the rate
     * branch, each branch acts only on retCode "00000" and ignores other codes without a message.
     */
    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> paramMap, String tag) {
        if (GET_EXCHANGE_RATE_TAG.equals(tag)) {
            // Any retCode other than "03034" is parsed as a RateBean. "03034" instead carries a
            // new VIP digit in opts[0]: a toast announces the change and the digit is stored in
            // MsgTotalAmountBalanceBean.
            if (!response.optString("retCode").equals("03034")) {
                Gson gson = new Gson();
                rateBean = gson.fromJson(response.toString(), RateBean.class);
                rateList.clear();
                // rateList is replaced by a new list from StringMapHelper, so the clear above only
                // empties the old list object.
                rateList = StringMapHelper.getMapList(rateBean.getExchangeRates());
            } else {
                try {
                    if (!TextUtils.isEmpty(response.optJSONArray("opts").get(0) + "")) {
                        Toast.makeText(MainExchangeActivity.this, getString(R.string.system_has_adjusted), Toast.LENGTH_SHORT).show();
                        MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(response.optJSONArray("opts").get(0).toString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (GOLD_EXCHANGE_TAG.equals(tag)) {
            // On success the panel closes and SuccessDialog reports it. Any other code leaves the
            // panel open until its countdown ends.
            if (response.opt("retCode").equals("00000")) {
                ll_zong.setVisibility(View.GONE);
                SuccessDialog successDialog = new SuccessDialog(MainExchangeActivity.this);
                successDialog.setText(getString(R.string.exchange_success_text));
                successDialog.show();
            }
        } else if (GET_CONFIGPARAM_TAG.equals(tag)) {
            if (response.opt("retCode").equals("00000")) {
                try {
                    minNum = response.getJSONObject("param").optString("exchange_egp_to_gr_min");
                    timer = new CountDownTimer(30000, 1000) {
                        @Override
                        public void onTick(long l) {
                        }

                        @Override
                        public void onFinish() {

                        }
                    };
                    timer.start();
                    runnable = new Runnable() {
                        @Override
                        public void run() {

                        }
                    };
                    mHandler.postDelayed(runnable, 30000);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

        } else if (GET_EGPCACULATION_TAG.equals(tag)) {
            // Confirm quote branch: fills the panel's amounts, rate, fee and gas labels, then
            // shows the panel under a 30-second countdown.
            if (response.opt("retCode").equals("00000")) {
                try {
                    gasEth = response.optString("amountGasFee4String");

                    // Units follow the direction. With the base on top (defaultOut false, or only
                    // currencyIn pairs), the out amount is labeled with currencyUnit and the in
                    // amount with the counterpart's unit; otherwise the labels swap.
                    if (exchangeCurrList.size() > 0 && exchangeCurrList1.size() > 0) {
                        if (!defaultOut) {
                            tv_rate_main.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(response.optString("rate4String")) + " " + currencyNewUnit);
                            tv_rate.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(response.optString("rate4String")) + " " + currencyNewUnit);
                            tv_egp_num.setText(ConversionHelper.trimZero(response.optString("amountOut4String")) + " " + currencyUnit);
                            tv_gr_num.setText(ConversionHelper.trimZero(response.optString("amountIn4String")) + " " + currencyNewUnit);
                        } else {
                            tv_egp_num.setText(ConversionHelper.trimZero(response.optString("amountOut4String")) + " " + currencyNewUnit);
                            tv_gr_num.setText(ConversionHelper.trimZero(response.optString("amountIn4String")) + " " + currencyUnit);
                            tv_rate.setText("1 " + currencyNewUnit + " =" + ConversionHelper.trimZero(response.optString("rate4String")) + " " + currencyUnit);
                            tv_rate_main.setText("1 " + currencyNewUnit + " =" + ConversionHelper.trimZero(response.optString("rate4String")) + " " + currencyUnit);
                        }
                    } else if (exchangeCurrList.size() > 0) {
                        tv_rate_main.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(response.optString("rate4String")) + " " + currencyNewUnit);
                        tv_rate.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(response.optString("rate4String")) + " " + currencyNewUnit);
                        tv_egp_num.setText(ConversionHelper.trimZero(response.optString("amountOut4String")) + " " + currencyUnit);
                        tv_gr_num.setText(ConversionHelper.trimZero(response.optString("amountIn4String")) + " " + currencyNewUnit);

                    } else {
                        tv_egp_num.setText(ConversionHelper.trimZero(response.optString("amountOut4String")) + " " + currencyNewUnit);
                        tv_gr_num.setText(ConversionHelper.trimZero(response.optString("amountIn4String")) + " " + currencyUnit);
                        tv_rate.setText("1 " + currencyNewUnit + " =" + ConversionHelper.trimZero(response.optString("rate4String")) + " " + currencyUnit);
                        tv_rate_main.setText("1 " + currencyNewUnit + " =" + ConversionHelper.trimZero(response.optString("rate4String")) + " " + currencyUnit);
                    }
                    // tv_ture_pay repeats amountOut4String with a fixed " GP" suffix, whatever the
                    // direction.
                    tv_ture_pay.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountOut4String"))) + " GP");
                    // The fee unit comes from the nested feeCurrencyInfo object. If that object is
                    // missing, getJSONObject throws and the catch below logs it; the labels
                    // already set stay, but the panel is not shown.
                    tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountFee4String"))) + " " + response.getJSONObject("feeCurrencyInfo").optString("currencyUnit"));
                    // tv_gas_fee and tv_pay both show the gas amount in the reply's
                    // feeCurrencyUnit.
                    tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " " + response.optString("feeCurrencyUnit"));
                    tv_pay.setText(ConversionHelper.trimZero(gasEth) + " " + response.optString("feeCurrencyUnit"));
                    ll_zong.setVisibility(View.VISIBLE);
                    // Counts 30 s in 1 s ticks, each tick showing whole seconds left; 29 400 ms
                    // remaining shows "29s". When it runs out the panel hides, so commit is only
                    // reachable inside that window.
                    timer1 = new CountDownTimer(30000, 1000) {
                        @Override
                        public void onTick(long l) {
                            tv_timer.setText(l / 1000 + "s");
                        }

                        @Override
                        public void onFinish() {
                            cancel();
                            ll_zong.setVisibility(View.GONE);
                        }
                    };
                    timer1.start();

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

        } else if (GET_EGPCACULATION_TAG1.equals(tag)) {
            // Live quote branch: writes the answer into the field that did not ask.
            if (response.opt("retCode").equals("00000")) {
                try {
                    gasEth = response.optString("amountGasFee4String");

                    // isOut true means the top field asked, so the answer goes into the bottom
                    // field. isSettingText1 is raised first so the bottom watcher does not send a
                    // quote back, which would bounce requests between the fields.
                    if (isOut) {
                        isSettingText1 = true;
                        et_num.setText(ConversionHelper.trimZero(response.optString("amountIn4String")));
                        if (exchangeCurrList.size() > 0 && exchangeCurrList1.size() > 0) {
                            if (!defaultOut) {
                                tv_rate_main.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(response.optString("rate4String")) + " " + currencyNewUnit);
                            } else {
                                tv_rate_main.setText("1 " + currencyNewUnit + " =" + ConversionHelper.trimZero(response.optString("rate4String")) + " " + currencyUnit);

                            }
                        } else if (exchangeCurrList.size() > 0) {
                            tv_rate_main.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(response.optString("rate4String")) + " " + currencyNewUnit);
                        } else {
                            tv_rate_main.setText("1 " + currencyNewUnit + " =" + ConversionHelper.trimZero(response.optString("rate4String")) + " " + currencyUnit);
                        }
                        // The fee shown under the fields uses the unit from feeCurrencyInfo, as in
                        // the confirm branch.
                        tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountFee4String"))) + " " + response.getJSONObject("feeCurrencyInfo").optString("currencyUnit"));
                        tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " " + response.optString("feeCurrencyUnit"));
                        tv_pay.setText(ConversionHelper.trimZero(gasEth) + " " + response.optString("feeCurrencyUnit"));

                    } else {
                        // The bottom field asked, so amountOut4String goes into the top field,
                        // with isSettingText guarding the top watcher the same way.
                        isSettingText = true;
                        et_num_egp.setText(ConversionHelper.trimZero(response.optString("amountOut4String")));
                        // The gas label's unit depends on feeCurrency: "EGP" gives " GP", "VIP"
                        // gives " GR", and any other value uses feeCurrencyUnit from the reply.
                        if ("EGP".equals(response.optString("feeCurrency"))) {
                            tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountFee4String"))) + " " + response.getJSONObject("feeCurrencyInfo").optString("currencyUnit"));
                            tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GP");
                            tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GP");
                        } else if ("VIP".equals(response.optString("feeCurrency"))) {
                            tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountFee4String"))) + " " + response.getJSONObject("feeCurrencyInfo").optString("currencyUnit"));
                            tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GR");
                            tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GR");

                        } else {
                            tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountFee4String"))) + " " + response.getJSONObject("feeCurrencyInfo").optString("currencyUnit"));
                            tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " " + response.optString("feeCurrencyUnit"));
                            tv_pay.setText(ConversionHelper.trimZero(gasEth) + " " + response.optString("feeCurrencyUnit"));

                        }

                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }


        } else if (GET_EXCHANGE_CURRENY_TAG.equals(tag)) {
            // Pair list branch: parses the base currency and both pair lists, caches the first
            // entries, then draws one of five layouts.
            if (response.opt("retCode").equals("00000")) {
                // Hides the no-exchange notice first; only the branch for two empty lists shows it
                // again.
                ll_no_exchange.setVisibility(View.GONE);
                ll_bottom_main.setVisibility(View.VISIBLE);

                try {
                    // A missing baseCurrency, currencyIn or currencyOut key makes getJSONObject or
                    // getJSONArray throw JSONException, which the catch at the end rethrows
                    // unchecked.
                    currency = response.getJSONObject("baseCurrency").optString("currency");
                    currencyIcon = response.getJSONObject("baseCurrency").optString("currencyIcon");
                    nameCn = response.getJSONObject("baseCurrency").optString("nameCn");
                    nameEn = response.getJSONObject("baseCurrency").optString("nameEn");
                    nameHk = response.getJSONObject("baseCurrency").optString("nameHk");
                    currencyUnit = response.getJSONObject("baseCurrency").optString("currencyUnit");
                    // optInt yields 0 when decimalPlaces is absent, which caps the base field at
                    // no digits after the point.
                    decimalPlaces1 = response.getJSONObject("baseCurrency").optInt("decimalPlaces");

                    // Both lists are cleared before refilling, so a repeated reply replaces the
                    // pairs instead of appending to them.
                    exchangeCurrList.clear();
                    exchangeCurrList1.clear();
                    JSONArray jsonArray = response.getJSONArray("currencyIn");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        Gson gson = new Gson();
                        ExchangeCurryBean bean = gson.fromJson(obj.toString(), ExchangeCurryBean.class);
                        exchangeCurrList.add(bean);
                    }

                    JSONArray jsonArray1 = response.getJSONArray("currencyOut");
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject obj = jsonArray1.getJSONObject(i);
                        Gson gson = new Gson();
                        ExchangeCurryBean bean = gson.fromJson(obj.toString(), ExchangeCurryBean.class);
                        exchangeCurrList1.add(bean);
                    }
                    // The swap button shows only when both directions have at least one pair.
                    if (exchangeCurrList1.size() > 0 && exchangeCurrList.size() > 0) {
                        iv_change.setVisibility(View.VISIBLE);
                    } else {
                        iv_change.setVisibility(View.INVISIBLE);
                    }
                    // Caches the first currencyOut entry in the M fields for the swap button's
                    // fallback.
                    if (exchangeCurrList1.size() > 0) {
                        rateM = exchangeCurrList1.get(0).getRate4String();
                        feeM = exchangeCurrList1.get(0).getExchangeFee4String();
                        currencyM = exchangeCurrList1.get(0).getCurrency();
                        decimalPlacesM = exchangeCurrList1.get(0).getDecimalPlaces();
                        currencyNewUnitM = exchangeCurrList1.get(0).getCurrencyUnit();
                        minM = exchangeCurrList1.get(0).getExchangeMin4String();
                        newNameCnM = exchangeCurrList1.get(0).getNameCn();
                        newNameHM = exchangeCurrList1.get(0).getNameHk();
                        newNameEM = exchangeCurrList1.get(0).getNameEn();
                        iconNew = exchangeCurrList1.get(0).getCurrencyIcon();
                        iconOut = exchangeCurrList1.get(0).getCurrencyIcon();

                    }
                    // Caches the first currencyIn entry in the D fields for the same purpose.
                    if (exchangeCurrList.size() > 0) {
                        iconInto = exchangeCurrList.get(0).getCurrencyIcon();
                        rateD = exchangeCurrList.get(0).getRate4String();
                        feeD = exchangeCurrList.get(0).getExchangeFee4String();
                        currencyD = exchangeCurrList.get(0).getCurrency();
                        decimalPlacesD = exchangeCurrList.get(0).getDecimalPlaces();
                        minD = exchangeCurrList.get(0).getExchangeMin4String();
                        currencyNewUnitD = exchangeCurrList.get(0).getCurrencyUnit();
                        newNameCnD = exchangeCurrList.get(0).getNameCn();
                        newNameHD = exchangeCurrList.get(0).getNameHk();
                        newNameED = exchangeCurrList.get(0).getNameEn();
                        iconOld = exchangeCurrList.get(0).getCurrencyIcon();

                    }
                    // optBoolean yields false when defaultOut is absent, which picks the
                    // base-on-top layout when both lists are filled.
                    defaultOut = response.optBoolean("defaultOut");


                    // Five layouts follow: both lists with defaultOut false (base on top,
                    // currencyIn picker at the bottom); both lists with defaultOut true
                    // (counterpart on top, currencyOut picker); only currencyOut pairs (like the
                    // second); only currencyIn pairs (like the first); and no pairs, which shows
                    // ll_no_exchange.
                    if (exchangeCurrList.size() > 0 && exchangeCurrList1.size() > 0) {
                        if (!defaultOut) {
                            // In this direction the top row is the base currency and cannot open
                            // the picker.
                            ll_top.setEnabled(false);
                            iv_change.setImageResource(R.drawable.change_main);
                            iv_jt_top.setVisibility(View.GONE);
                            RequestOptions options = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(this).load(currencyIcon).apply(options).into(iv_top);
                            RequestOptions options1 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(this).load(currencyIcon).apply(options1).into(iv_top1);
                            tv_fee_main.setText("0 " + currencyUnit);
                            if (MainMActivity.localLanguage.equals("CN")) {
                                tv_top.setText(nameCn);
                                tv_top1.setText(nameCn);
                            } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                                tv_top.setText(nameHk);
                                tv_top1.setText(nameHk);
                            } else {
                                tv_top.setText(nameEn);
                                tv_top1.setText(nameEn);
                            }

                            // The base currency is on top, so banlce comes from the intent's
                            // "amountOfG" extra.
                            banlce = ConversionHelper.trimZero(getIntent().getStringExtra("amountOfG"));
                            tv_banlce.setText(getString(R.string.balance) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(getIntent().getStringExtra("amountOfG"))));
                            //至于用户点中的哪个币种用数组的第一个位置的币种更新对应的数据
                            ExchangeCurryAdapter adapter = new ExchangeCurryAdapter(this, exchangeCurrList, this, true);
                            adapter.setLau(currentLanguage);
                            listView.setAdapter(adapter);




                            if (exchangeCurrList.size() > 0) {
                                if (exchangeCurrList.size() > 1) {
                                    iv_jt.setVisibility(View.VISIBLE);
                                    ll_bottom.setEnabled(true);
                                } else {
                                    iv_jt.setVisibility(View.INVISIBLE);
                                    ll_bottom.setEnabled(false);

                                }
                                // The first currencyIn entry becomes the default counterpart. Its
                                // rate, fee, code, decimals, unit and names all come from index 0.
                                ll_rate.setVisibility(View.VISIBLE);
                                rate = exchangeCurrList.get(0).getRate4String();
                                fee = exchangeCurrList.get(0).getExchangeFee4String();
                                currencyB = exchangeCurrList.get(0).getCurrency();
                                decimalPlaces = exchangeCurrList.get(0).getDecimalPlaces();
                                currencyNewUnit = exchangeCurrList.get(0).getCurrencyUnit();
                                // The minimum is labeled with the base unit, as in the swap branch
                                // for this direction.
                                tv_min.setText(String.format(getString(R.string.starting_pay1), exchangeCurrList.get(0).getExchangeMin4String() + currencyUnit));


                                newNameCn = exchangeCurrList.get(0).getNameCn();
                                newNameH = exchangeCurrList.get(0).getNameHk();
                                newNameE = exchangeCurrList.get(0).getNameEn();
                                if (MainMActivity.localLanguage.equals("CN")) {
                                    tv_rate_main.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(rate) + " " + exchangeCurrList.get(0).getCurrencyUnit());
                                    tv_rate.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(rate) + " " + exchangeCurrList.get(0).getCurrencyUnit());
                                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                                    tv_rate_main.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(rate) + " " + exchangeCurrList.get(0).getCurrencyUnit());
                                    tv_rate.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(rate) + " " + exchangeCurrList.get(0).getCurrencyUnit());
                                } else {
                                    tv_rate_main.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(rate) + " " + exchangeCurrList.get(0).getCurrencyUnit());
                                    tv_rate.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(rate) + " " + exchangeCurrList.get(0).getCurrencyUnit());
                                }








                                // The counterpart's icon goes on both bottom image views; the base
                                // icon was already loaded on top above.
                                RequestOptions options61 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                                Glide.with(mContext).load(exchangeCurrList.get(0).getCurrencyIcon()).apply(options61).into(iv_bottom);
                                RequestOptions options6 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                                Glide.with(mContext).load(exchangeCurrList.get(0).getCurrencyIcon()).apply(options6).into(iv_bottom2);
                                if (MainMActivity.localLanguage.equals("CN")) {
                                    tv_bottom.setText(exchangeCurrList.get(0).getNameCn());
                                    tv_b2.setText(exchangeCurrList.get(0).getNameCn());
                                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                                    tv_bottom.setText(exchangeCurrList.get(0).getNameHk());
                                    tv_b2.setText(exchangeCurrList.get(0).getNameHk());
                                } else {
                                    tv_bottom.setText(exchangeCurrList.get(0).getNameEn());
                                    tv_b2.setText(exchangeCurrList.get(0).getNameEn());
                                }

                                if (MainMActivity.localLanguage.equals("CN")) {
                                    tv_top.setText(nameCn);
                                    tv_top1.setText(nameCn);
                                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                                    tv_top.setText(nameHk);
                                    tv_top1.setText(nameHk);
                                } else {
                                    tv_top.setText(nameEn);
                                    tv_top1.setText(nameEn);
                                }

                            } else {
                                iv_jt.setVisibility(View.INVISIBLE);
                                ll_bottom.setEnabled(false);
                                ll_rate.setVisibility(View.GONE);
                            }


                        } else {
                            //M作为默认
                            iv_jt.setVisibility(View.GONE);
                            // The bottom row shows the base currency here and cannot be tapped.
                            // The picker is wired to the currencyOut pairs of the top row instead.
                            ll_bottom.setEnabled(false);

                            iv_change.setImageResource(R.drawable.icon_up);
                            ExchangeCurryAdapter adapter = new ExchangeCurryAdapter(this, exchangeCurrList1, this, true);
                            adapter.setLau(currentLanguage);
                            listView.setAdapter(adapter);
                            if (exchangeCurrList1.size() > 0) {
                                if (exchangeCurrList1.size() > 1) {
                                    iv_jt_top.setVisibility(View.VISIBLE);
                                    ll_top.setEnabled(true);
                                } else {
                                    iv_jt_top.setVisibility(View.INVISIBLE);
                                    ll_top.setEnabled(false);

                                }
                                ll_rate.setVisibility(View.VISIBLE);
                                // The first currencyOut entry becomes the default counterpart on
                                // top.
                                rate = exchangeCurrList1.get(0).getRate4String();
                                fee = exchangeCurrList1.get(0).getExchangeFee4String();
                                currencyB = exchangeCurrList1.get(0).getCurrency();
                                decimalPlaces = exchangeCurrList1.get(0).getDecimalPlaces();
                                currencyNewUnit = exchangeCurrList1.get(0).getCurrencyUnit();
                                // The minimum is labeled with the counterpart's unit, the currency
                                // paid out in this direction.
                                tv_min.setText(String.format(getString(R.string.starting_pay1), exchangeCurrList1.get(0).getExchangeMin4String() + currencyNewUnit));

                                newNameCn = exchangeCurrList1.get(0).getNameCn();
                                newNameH = exchangeCurrList1.get(0).getNameHk();
                                newNameE = exchangeCurrList1.get(0).getNameEn();
                                if (MainMActivity.localLanguage.equals("CN")) {
                                    tv_rate_main.setText("1 " + exchangeCurrList1.get(0).getCurrencyUnit() + " =" + ConversionHelper.trimZero(rate) + " " + currencyUnit);
                                    tv_rate.setText("1 " + exchangeCurrList1.get(0).getCurrencyUnit() + " =" + ConversionHelper.trimZero(rate) + " " + currencyUnit);

                                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                                    tv_rate_main.setText("1 " + exchangeCurrList1.get(0).getCurrencyUnit() + " =" + ConversionHelper.trimZero(rate) + " " + currencyUnit);
                                    tv_rate.setText("1 " + exchangeCurrList1.get(0).getCurrencyUnit() + " =" + ConversionHelper.trimZero(rate) + " " + currencyUnit);
                                } else {
                                    tv_rate_main.setText("1 " + exchangeCurrList1.get(0).getCurrencyUnit() + " =" + ConversionHelper.trimZero(rate) + " " + currencyUnit);
                                    tv_rate.setText("1 " + exchangeCurrList1.get(0).getCurrencyUnit() + " =" + ConversionHelper.trimZero(rate) + " " + currencyUnit);
                                }

                                RequestOptions options61 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                                Glide.with(mContext).load(exchangeCurrList1.get(0).getCurrencyIcon()).apply(options61).into(iv_top);
                                RequestOptions options6 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                                Glide.with(mContext).load(exchangeCurrList1.get(0).getCurrencyIcon()).apply(options6).into(iv_top1);

                                if (MainMActivity.localLanguage.equals("CN")) {
                                    tv_top.setText(exchangeCurrList1.get(0).getNameCn());
                                    tv_top1.setText(exchangeCurrList1.get(0).getNameCn());
                                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                                    tv_top.setText(exchangeCurrList1.get(0).getNameHk());
                                    tv_top1.setText(exchangeCurrList1.get(0).getNameHk());
                                } else {
                                    tv_top.setText(exchangeCurrList1.get(0).getNameEn());
                                    tv_top1.setText(exchangeCurrList1.get(0).getNameEn());
                                }

                                // With the counterpart on top, the balance is that currency's
                                // MoneyBean wallet. If no wallet matches, banlce stays unset and
                                // the max tap does nothing.
                                List<MoneyBean.Wallet> wallets1 = MoneyBean.getMoneyBean().getWallets1();
                                if (wallets1 != null && wallets1.size() != 0) {
                                    for (MoneyBean.Wallet wallet : wallets1) {
                                        if (exchangeCurrList1.get(0).getCurrency().equals(wallet.getCurrency())) {
                                            tv_banlce.setText(getString(R.string.balance) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(wallet.getBalance4String())));
                                            banlce = ConversionHelper.trimZero(wallet.getBalance4String());

                                        }

                                    }

                                }
                                if (MainMActivity.localLanguage.equals("CN")) {
                                    tv_bottom.setText(nameCn);
                                    tv_b2.setText(nameCn);
                                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                                    tv_bottom.setText(nameHk);
                                    tv_b2.setText(nameHk);
                                } else {
                                    tv_bottom.setText(nameEn);
                                    tv_b2.setText(nameEn);
                                }
                            } else {
                                iv_jt_top.setVisibility(View.INVISIBLE);
                                ll_top.setEnabled(false);
                                ll_rate.setVisibility(View.GONE);
                            }

                            List<MoneyBean.Wallet> wallets1 = MoneyBean.getMoneyBean().getWallets1();
                            if (wallets1 != null && wallets1.size() != 0) {
                                for (MoneyBean.Wallet wallet : wallets1) {
                                    if (currencyB.equals(wallet.getCurrency())) {
                                        tv_banlce.setText(getString(R.string.balance) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(wallet.getBalance4String())));
                                        banlce = ConversionHelper.trimZero(wallet.getBalance4String());

                                    }

                                }

                            }
                            // Shows a zero fee in the top currency's unit until a quote arrives.
                            tv_fee_main.setText("0 " + exchangeCurrList1.get(0).getCurrencyUnit());


                            // The base currency's icon goes on the bottom row in this direction.
                            RequestOptions options = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(this).load(currencyIcon).apply(options).into(iv_bottom);
                            RequestOptions options1 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(this).load(currencyIcon).apply(options1).into(iv_bottom2);
                        }
                    } else if (exchangeCurrList.size() <= 0 && exchangeCurrList1.size() > 0) {
                        //将M作为默认
                        iv_jt.setVisibility(View.GONE);
                        ll_bottom.setEnabled(false);

                        // Only currencyOut pairs exist, so the picker can only change the
                        // counterpart on top.
                        ExchangeCurryAdapter adapter = new ExchangeCurryAdapter(this, exchangeCurrList1, this, true);
                        adapter.setLau(currentLanguage);
                        listView.setAdapter(adapter);
                        if (exchangeCurrList1.size() > 0) {
                            if (exchangeCurrList1.size() > 1) {
                                iv_jt_top.setVisibility(View.VISIBLE);
                                ll_top.setEnabled(true);
                            } else {
                                iv_jt_top.setVisibility(View.INVISIBLE);
                                ll_top.setEnabled(false);

                            }
                            ll_rate.setVisibility(View.VISIBLE);
                            rate = exchangeCurrList1.get(0).getRate4String();
                            fee = exchangeCurrList1.get(0).getExchangeFee4String();
                            currencyB = exchangeCurrList1.get(0).getCurrency();
                            decimalPlaces = exchangeCurrList1.get(0).getDecimalPlaces();
                            currencyNewUnit = exchangeCurrList1.get(0).getCurrencyUnit();
                            // The minimum takes the counterpart's unit, matching the currency paid
                            // out.
                            tv_min.setText(String.format(getString(R.string.starting_pay1), exchangeCurrList1.get(0).getExchangeMin4String() + currencyNewUnit));

                            newNameCn = exchangeCurrList1.get(0).getNameCn();
                            newNameH = exchangeCurrList1.get(0).getNameHk();
                            newNameE = exchangeCurrList1.get(0).getNameEn();
                            if (MainMActivity.localLanguage.equals("CN")) {
                                tv_rate_main.setText("1 " + exchangeCurrList1.get(0).getCurrencyUnit() + " =" + ConversionHelper.trimZero(rate) + " " + currencyUnit);
                                tv_rate.setText("1 " + exchangeCurrList1.get(0).getCurrencyUnit() + " =" + ConversionHelper.trimZero(rate) + " " + currencyUnit);

                            } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                                tv_rate_main.setText("1 " + exchangeCurrList1.get(0).getCurrencyUnit() + " =" + ConversionHelper.trimZero(rate) + " " + currencyUnit);
                                tv_rate.setText("1 " + exchangeCurrList1.get(0).getCurrencyUnit() + " =" + ConversionHelper.trimZero(rate) + " " + currencyUnit);
                            } else {
                                tv_rate_main.setText("1 " + exchangeCurrList1.get(0).getCurrencyUnit() + " =" + ConversionHelper.trimZero(rate) + " " + currencyUnit);
                                tv_rate.setText("1 " + exchangeCurrList1.get(0).getCurrencyUnit() + " =" + ConversionHelper.trimZero(rate) + " " + currencyUnit);

                            }
                            tv_fee_main.setText("0 " + exchangeCurrList1.get(0).getCurrencyUnit());

                            RequestOptions options61 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(mContext).load(exchangeCurrList1.get(0).getCurrencyIcon()).apply(options61).into(iv_top);
                            RequestOptions options6 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(mContext).load(exchangeCurrList1.get(0).getCurrencyIcon()).apply(options6).into(iv_top1);


                            if (MainMActivity.localLanguage.equals("CN")) {
                                tv_top.setText(exchangeCurrList1.get(0).getNameCn());
                                tv_top1.setText(exchangeCurrList1.get(0).getNameCn());
                            } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                                tv_top.setText(exchangeCurrList1.get(0).getNameHk());
                                tv_top1.setText(exchangeCurrList1.get(0).getNameHk());
                            } else {
                                tv_top.setText(exchangeCurrList1.get(0).getNameEn());
                                tv_top1.setText(exchangeCurrList1.get(0).getNameEn());

                            }

                            // The balance comes from the wallet of the first currencyOut entry,
                            // the currency now on top.
                            List<MoneyBean.Wallet> wallets1 = MoneyBean.getMoneyBean().getWallets1();
                            if (wallets1 != null && wallets1.size() != 0) {
                                for (MoneyBean.Wallet wallet : wallets1) {
                                    if (exchangeCurrList1.get(0).getCurrency().equals(wallet.getCurrency())) {
                                        tv_banlce.setText(getString(R.string.balance) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(wallet.getBalance4String())));
                                        banlce = ConversionHelper.trimZero(wallet.getBalance4String());

                                    }

                                }

                            }
                            if (MainMActivity.localLanguage.equals("CN")) {
                                tv_bottom.setText(nameCn);
                                tv_b2.setText(nameCn);
                            } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                                tv_bottom.setText(nameHk);
                                tv_b2.setText(nameHk);
                            } else {
                                tv_bottom.setText(nameEn);
                                tv_b2.setText(nameEn);
                            }

                        } else {
                            iv_jt_top.setVisibility(View.INVISIBLE);
                            ll_top.setEnabled(false);
                            ll_rate.setVisibility(View.GONE);
                        }
                        List<MoneyBean.Wallet> wallets1 = MoneyBean.getMoneyBean().getWallets1();
                        if (wallets1 != null && wallets1.size() != 0) {
                            for (MoneyBean.Wallet wallet : wallets1) {
                                if (!TextUtils.isEmpty(currencyB) && currencyB.equals(wallet.getCurrency())) {
                                    tv_banlce.setText(getString(R.string.balance) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(wallet.getBalance4String())));
                                    banlce = ConversionHelper.trimZero(wallet.getBalance4String());

                                }

                            }

                        }
                        // The bottom row shows the base currency's icon.
                        RequestOptions options = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(this).load(currencyIcon).apply(options).into(iv_bottom);
                        RequestOptions options1 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(this).load(currencyIcon).apply(options1).into(iv_bottom2);


                    } else if (exchangeCurrList.size() > 0 && exchangeCurrList1.size() <= 0) {
                        // Only currencyIn pairs exist. The base stays on top with its intent
                        // balance, and the bottom picker lists the currencyIn pairs.
                        ll_top.setEnabled(false);
                        iv_jt_top.setVisibility(View.GONE);
                        RequestOptions options = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(this).load(currencyIcon).apply(options).into(iv_top);
                        RequestOptions options1 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(this).load(currencyIcon).apply(options1).into(iv_top1);
                        tv_fee_main.setText("0 " + currencyUnit);

                        if (MainMActivity.localLanguage.equals("CN")) {
                            tv_top.setText(nameCn);
                            tv_top1.setText(nameCn);
                        } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                            tv_top.setText(nameHk);
                            tv_top1.setText(nameHk);
                        } else {
                            tv_top.setText(nameEn);
                            tv_top1.setText(nameEn);
                        }


                        // The intent extra is the base balance, since the base is the currency
                        // paid out here.
                        tv_banlce.setText(getString(R.string.balance) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(getIntent().getStringExtra("amountOfG"))));
                        banlce = ConversionHelper.trimZero(getIntent().getStringExtra("amountOfG"));
                        ExchangeCurryAdapter adapter = new ExchangeCurryAdapter(this, exchangeCurrList, this, true);
                        adapter.setLau(currentLanguage);
                        listView.setAdapter(adapter);
                        if (exchangeCurrList.size() > 0) {
                            if (exchangeCurrList.size() > 1) {
                                iv_jt.setVisibility(View.VISIBLE);
                                ll_bottom.setEnabled(true);
                            } else {
                                iv_jt.setVisibility(View.INVISIBLE);
                                ll_bottom.setEnabled(false);

                            }
                            ll_rate.setVisibility(View.VISIBLE);
                            // The first currencyIn entry becomes the counterpart at the bottom.
                            rate = exchangeCurrList.get(0).getRate4String();
                            fee = exchangeCurrList.get(0).getExchangeFee4String();
                            currencyB = exchangeCurrList.get(0).getCurrency();
                            decimalPlaces = exchangeCurrList.get(0).getDecimalPlaces();
                            currencyNewUnit = exchangeCurrList.get(0).getCurrencyUnit();
                            tv_min.setText(String.format(getString(R.string.starting_pay1), exchangeCurrList.get(0).getExchangeMin4String() + currencyUnit));


                            newNameCn = exchangeCurrList.get(0).getNameCn();
                            newNameH = exchangeCurrList.get(0).getNameHk();
                            newNameE = exchangeCurrList.get(0).getNameEn();
                            if (MainMActivity.localLanguage.equals("CN")) {
                                tv_rate_main.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(rate) + " " + exchangeCurrList.get(0).getCurrencyUnit());
                                tv_rate.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(rate) + " " + exchangeCurrList.get(0).getCurrencyUnit());

                            } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                                tv_rate_main.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(rate) + " " + exchangeCurrList.get(0).getCurrencyUnit());
                                tv_rate.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(rate) + " " + exchangeCurrList.get(0).getCurrencyUnit());
                            } else {
                                tv_rate_main.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(rate) + " " + exchangeCurrList.get(0).getCurrencyUnit());
                                tv_rate.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(rate) + " " + exchangeCurrList.get(0).getCurrencyUnit());
                            }

                            RequestOptions options61 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(mContext).load(exchangeCurrList.get(0).getCurrencyIcon()).apply(options61).into(iv_bottom);
                            RequestOptions options6 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(mContext).load(exchangeCurrList.get(0).getCurrencyIcon()).apply(options6).into(iv_bottom2);
                            if (MainMActivity.localLanguage.equals("CN")) {
                                tv_bottom.setText(exchangeCurrList.get(0).getNameCn());
                                tv_b2.setText(exchangeCurrList.get(0).getNameCn());
                            } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                                tv_bottom.setText(exchangeCurrList.get(0).getNameHk());
                                tv_b2.setText(exchangeCurrList.get(0).getNameHk());
                            } else {
                                tv_bottom.setText(exchangeCurrList.get(0).getNameEn());
                                tv_b2.setText(exchangeCurrList.get(0).getNameEn());
                            }

                            if (MainMActivity.localLanguage.equals("CN")) {
                                tv_top.setText(nameCn);
                                tv_top1.setText(nameCn);
                            } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                                tv_top.setText(nameHk);
                                tv_top1.setText(nameHk);
                            } else {
                                tv_top.setText(nameEn);
                                tv_top1.setText(nameEn);
                            }

                        } else {
                            iv_jt.setVisibility(View.INVISIBLE);
                            ll_bottom.setEnabled(false);
                            ll_rate.setVisibility(View.GONE);
                        }


                    } else {
                        // Reached only when both lists are empty. ll_no_exchange replaces the
                        // exchange area, while the top row still shows the base currency and its
                        // intent balance.
                        ll_top.setEnabled(false);
                        iv_jt_top.setVisibility(View.GONE);

                        RequestOptions options = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(this).load(currencyIcon).apply(options).into(iv_top);
                        RequestOptions options1 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(this).load(currencyIcon).apply(options1).into(iv_top1);
                        ll_no_exchange.setVisibility(View.VISIBLE);
                        ll_bottom_main.setVisibility(View.GONE);
                        tv_fee_main.setText("0 " + currencyUnit);

                        if (MainMActivity.localLanguage.equals("CN")) {
                            tv_top.setText(nameCn);
                            tv_top1.setText(nameCn);
                        } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                            tv_top.setText(nameHk);
                            tv_top1.setText(nameHk);
                        } else {
                            tv_top.setText(nameEn);
                            tv_top1.setText(nameEn);
                        }


                        // The balance is still filled, but the max tap checks that a list is
                        // non-empty, so it does nothing here.
                        banlce = ConversionHelper.trimZero(getIntent().getStringExtra("amountOfG"));
                        tv_banlce.setText(getString(R.string.balance) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(getIntent().getStringExtra("amountOfG"))));

                        ExchangeCurryAdapter adapter = new ExchangeCurryAdapter(this, exchangeCurrList, this, true);
                        adapter.setLau(currentLanguage);
                        listView.setAdapter(adapter);
                        if (exchangeCurrList.size() > 0) {
                            iv_jt.setVisibility(View.VISIBLE);
                            ll_bottom.setEnabled(true);
                            ll_rate.setVisibility(View.VISIBLE);
                            rate = exchangeCurrList.get(0).getRate4String();
                            fee = exchangeCurrList.get(0).getExchangeFee4String();
                            currencyB = exchangeCurrList.get(0).getCurrency();
                            decimalPlaces = exchangeCurrList.get(0).getDecimalPlaces();
                            currencyNewUnit = exchangeCurrList.get(0).getCurrencyUnit();
                            tv_min.setText(String.format(getString(R.string.starting_pay1), exchangeCurrList.get(0).getExchangeMin4String() + currencyUnit));


                            newNameCn = exchangeCurrList.get(0).getNameCn();
                            newNameH = exchangeCurrList.get(0).getNameHk();
                            newNameE = exchangeCurrList.get(0).getNameEn();
                            if (MainMActivity.localLanguage.equals("CN")) {
                                tv_rate_main.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(rate) + " " + exchangeCurrList.get(0).getCurrencyUnit());
                                tv_rate.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(rate) + " " + exchangeCurrList.get(0).getCurrencyUnit());

                            } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                                tv_rate_main.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(rate) + " " + exchangeCurrList.get(0).getCurrencyUnit());
                                tv_rate.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(rate) + " " + exchangeCurrList.get(0).getCurrencyUnit());
                            } else {
                                tv_rate_main.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(rate) + " " + exchangeCurrList.get(0).getCurrencyUnit());
                                tv_rate.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(rate) + " " + exchangeCurrList.get(0).getCurrencyUnit());
                            }

                            RequestOptions options61 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(mContext).load(exchangeCurrList.get(0).getCurrencyIcon()).apply(options61).into(iv_bottom);
                            RequestOptions options6 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(mContext).load(exchangeCurrList.get(0).getCurrencyIcon()).apply(options6).into(iv_bottom2);
                            if (MainMActivity.localLanguage.equals("CN")) {
                                tv_bottom.setText(exchangeCurrList.get(0).getNameCn());
                                tv_b2.setText(exchangeCurrList.get(0).getNameCn());
                            } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                                tv_bottom.setText(exchangeCurrList.get(0).getNameHk());
                                tv_b2.setText(exchangeCurrList.get(0).getNameHk());
                            } else {
                                tv_bottom.setText(exchangeCurrList.get(0).getNameEn());
                                tv_b2.setText(exchangeCurrList.get(0).getNameEn());
                            }

                            if (MainMActivity.localLanguage.equals("CN")) {
                                tv_top.setText(nameCn);
                                tv_top1.setText(nameCn);
                            } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                                tv_top.setText(nameHk);
                                tv_top1.setText(nameHk);
                            } else {
                                tv_top.setText(nameEn);
                                tv_top1.setText(nameEn);
                            }

                        } else {
                            iv_jt.setVisibility(View.INVISIBLE);
                            ll_bottom.setEnabled(false);
                            ll_rate.setVisibility(View.GONE);
                        }


                    }


                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }


        }


    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }

    /**
     * Filters the picker list as the query changes, and an empty query clears the filter.
     * Returning true marks the change as handled; returning false from submit leaves the
     * SearchView's default submit behavior.
     */
    private class QueryListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextChange(String newText) {
            if (TextUtils.isEmpty(newText)) {
                listView.clearTextFilter();
            } else {
                listView.setFilterText(newText);
                listView.dispatchDisplayHint(4);
            }
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String arg0) {
            return false;
        }
    }


    /**
     * Styles the current tv_time text. For CN/zh and TW/HK/MO/tw it colors all but the last three
     * characters, so 10 characters give a span over [0, 7). For other languages it colors from
     * index 13 to the end. The text must be at least 3 characters long, or at least 13 in the last
     * case, or setSpan throws.
     */
    public SpannableString getClickableSpanLogin(Context context, String localLanguage) {
        String commitString = tv_time.getText().toString().trim();
        SpannableString spanString = new SpannableString(commitString);
        if ("CN".equals(localLanguage) || "zh".equals(localLanguage)) {
            ClickableSpan clickSpan11 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The ClickableSpan here only turns off the underline its default drawing
                    // adds; its onClick does nothing.
                    ds.setUnderlineText(false);
                }
            };
            spanString.setSpan(clickSpan11, 0, commitString.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ec0000)), 0, commitString.length() - 3, Spanned.SPAN_INTERMEDIATE);

        } else if ("TW".equals(localLanguage) || "HK".equals(localLanguage) || "MO".equals(localLanguage) || "tw".equals(localLanguage)) {
            ClickableSpan clickSpan11 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            spanString.setSpan(clickSpan11, 0, commitString.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ec0000)), 0, commitString.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {

            ClickableSpan clickSpan11 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                }


                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            spanString.setSpan(clickSpan11, 13, commitString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ec0000)), 13, commitString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }

    /**
     * With no thread mode given, EventBus calls this on the posting thread. The event closes the
     * screen.
     */
    @Subscribe
    public void onEventMainThread(CloseTranBean closeTranBean) {
        finish();
    }





    /**
     * Watches the top field: it hides the error, clears a lone ".", debounces user edits into
     * runnable1, and caps the digits after the point.
     */
    private final TextWatcher topTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tv_error.setVisibility(View.GONE);
            // A lone "." is cleared. That setText re-enters this watcher with empty text before
            // this call finishes.
            if (et_num_egp.getText().toString().length() == 1) {
                if (".".equals(et_num_egp.getText().toString().substring(0, 1))) {
                    et_num_egp.setText("");
                }
            }
            // Edits made by the quote reply raise isSettingText, so only user edits restart the
            // 300 ms debounce.
            if (!isSettingText) {

                handler.removeCallbacks(runnable1);
                handler.postDelayed(runnable1, 300);
            }
            isSettingText = false;
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Only edits made while the field has focus are capped. Text set while it lacks focus,
            // such as a quote reply, is not checked.
            if (et_num_egp.hasFocus()) {
                Editable editable = et_num_egp.getText();
                //光标的位置
                int selectionStart = et_num_egp.getSelectionStart();
                // The removed character is the one just before the cursor, which is the newest
                // digit when typing at the end.
                int selectionEnd = selectionStart - 1;//删除意味着位置-1。
                int i = editable.toString().length();
                //小数点的位置
                int indexOf = s.toString().indexOf(".");
                //限制小数点后的位数
                if (editable.toString().contains(".")) {

                    // The top field shows the base currency when defaultOut is false or when only
                    // currencyIn pairs exist, so those cases use decimalPlaces1; the others use
                    // the counterpart's decimalPlaces.
                    if (exchangeCurrList1.size() > 0 && exchangeCurrList.size() > 0) {
                        if (!defaultOut) {
                            // Digits after the point equal length minus the index of "." minus 1,
                            // and the check trips when that exceeds the limit. With decimalPlaces1
                            // = 2, "1.234" gives 5 − 1 = 4 > 3, so one character goes and "1.23"
                            // remains. The delete runs this watcher again on the shorter text.
                            if (editable.toString().length() - s.toString().indexOf(".") > decimalPlaces1 + 1) {
                                editable.delete(selectionEnd, selectionStart);
                                return;
                            }
                        } else {
                            if (editable.toString().length() - s.toString().indexOf(".") > decimalPlaces + 1) {
                                editable.delete(selectionEnd, selectionStart);
                                return;
                            }
                        }
                    } else if (exchangeCurrList.size() > 0) {
                        if (editable.toString().length() - s.toString().indexOf(".") > decimalPlaces1 + 1) {
                            editable.delete(selectionEnd, selectionStart);
                            return;
                        }

                    } else {
                        if (editable.toString().length() - s.toString().indexOf(".") > decimalPlaces + 1) {
                            editable.delete(selectionEnd, selectionStart);
                            return;
                        }
                    }
                }


            }


        }
    };
    /**
     * Runs 300 ms after the last top-field edit. A positive amount sets isOut and asks for a live
     * quote. Zero or less sends nothing and raises isSettingText1, so the next bottom-field change
     * skips its debounce once. Empty text clears the bottom field quietly and shows a zero fee and
     * payment in the top currency's unit.
     */
    Runnable runnable1 = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(et_num_egp.getText().toString())) {
                if (Double.parseDouble(et_num_egp.getText().toString()) <= 0) {
                    isSettingText1 = true;
                    return;
                }
                isOut = true;
                // No quote is requested before any pair list has loaded, because currencyB and
                // currency would still be unset.
                if (exchangeCurrList.size() > 0 || exchangeCurrList1.size() > 0) {
                    getDate1(et_num_egp.getText().toString());
                }
            } else {
                isSettingText1 = true;
                et_num.setText("");
                // The unit is chosen by which currency is on top: currencyUnit for the base,
                // currencyNewUnit for the counterpart.
                if (exchangeCurrList1.size() > 0 && exchangeCurrList.size() > 0) {
                    if (!defaultOut) {
                        tv_fee_main.setText("0 " + currencyUnit);
                        tv_pay.setText("0 " + currencyUnit);
                    } else {
                        tv_fee_main.setText("0 " + currencyNewUnit);
                        tv_pay.setText("0 " + currencyNewUnit);


                    }

                } else if (exchangeCurrList.size() > 0) {
                    tv_fee_main.setText("0 " + currencyUnit);
                    tv_pay.setText("0 " + currencyUnit);
                } else {
                    tv_fee_main.setText("0 " + currencyNewUnit);
                    tv_pay.setText("0 " + currencyNewUnit);
                }
            }
        }
    };

    /**
     * Mirror of the top watcher for the bottom field. It drives quotes with amountIn and caps
     * digits by the currency the bottom row shows.
     */
    private final TextWatcher bottomTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tv_error.setVisibility(View.GONE);
            // Re-applies the decimal number input type on every change to the bottom field.
            et_num.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            if (et_num.getText().toString().length() == 1) {
                if (".".equals(et_num.getText().toString().substring(0, 1))) {
                    et_num.setText("");
                }
            }
            // Quote replies raise isSettingText1 before filling this field, so only user edits
            // restart the debounce.
            if (!isSettingText1) {
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 300);
            }
            isSettingText1 = false;
        }

        // These belong to the watcher object. Inside this class, handler and runnable refer to
        // them, not to the activity's fields of the same names.
        private Handler handler = new Handler();
        private Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // isOut is set before the empty check, so clearing the bottom field also marks the
                // bottom as the last driver.
                isOut = false;
                if (!TextUtils.isEmpty(et_num.getText().toString())) {
                    // Zero or less sends nothing and raises isSettingText, so the next top-field
                    // change skips its debounce once.
                    if (Double.parseDouble(et_num.getText().toString()) <= 0) {
                        isSettingText = true;
                        return;
                    }
                    if (exchangeCurrList1.size() > 0 || exchangeCurrList.size() > 0) {
                        // An empty string tells getDate1 to send the bottom value as amountIn.
                        getDate1("");
                    }
                } else {
                    // Clears the top field without letting its watcher post runnable1, then zeroes
                    // the fee labels in the top currency's unit.
                    isSettingText = true;

                    et_num_egp.setText("");
                    if (exchangeCurrList1.size() > 0 && exchangeCurrList.size() > 0) {
                        if (!defaultOut) {
                            tv_fee_main.setText("0 " + currencyUnit);
                            tv_pay.setText("0 " + currencyUnit);
                        } else {
                            tv_fee_main.setText("0 " + currencyNewUnit);
                            tv_pay.setText("0 " + currencyNewUnit);


                        }

                    } else if (exchangeCurrList.size() > 0) {
                        tv_fee_main.setText("0 " + currencyUnit);
                        tv_pay.setText("0 " + currencyUnit);
                    } else {
                        tv_fee_main.setText("0 " + currencyNewUnit);
                        tv_pay.setText("0 " + currencyNewUnit);
                    }
                }
            }
        };

        // Unlike the top watcher, this caps regardless of focus, so quote replies written here are
        // checked too. The bottom field shows the counterpart when defaultOut is false or only
        // currencyIn pairs exist, so those cases use decimalPlaces. With decimalPlaces 4,
        // "0.12345" gives 7 − 1 = 6 > 5, and one character goes.
        @Override
        public void afterTextChanged(Editable s) {
            Editable editable = et_num.getText();
            //光标的位置
            int selectionStart = et_num.getSelectionStart();
            int selectionEnd = selectionStart - 1;//删除意味着位置-1。
            if (editable.toString().contains(".")) {
                if (exchangeCurrList1.size() > 0 && exchangeCurrList.size() > 0) {
                    if (!defaultOut) {
                        if (editable.toString().length() - s.toString().indexOf(".") > decimalPlaces + 1) {
                            editable.delete(selectionEnd, selectionStart);
                            return;
                        }

                    } else {
                        if (editable.toString().length() - s.toString().indexOf(".") > decimalPlaces1 + 1) {
                            editable.delete(selectionEnd, selectionStart);
                            return;
                        }

                    }
                } else if (exchangeCurrList.size() > 0) {
                    if (editable.toString().length() - s.toString().indexOf(".") > decimalPlaces + 1) {
                        editable.delete(selectionEnd, selectionStart);
                        return;
                    }

                } else {
                    if (editable.toString().length() - s.toString().indexOf(".") > decimalPlaces1 + 1) {
                        editable.delete(selectionEnd, selectionStart);
                        return;
                    }

                }

            }
        }
    };

    /**
     * Unregisters from EventBus, stops both timers, and removes the activity's pending runnables,
     * so none of them update views after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
        }
        if (timer1 != null) {
            timer1.cancel();
        }
        mHandler.removeCallbacks(runnable);
        handler.removeCallbacks(runnable1);

    }

    /**
     * Picker callback. It closes the overlay, then applies bean to the side that shows the
     * counterpart: the bottom when defaultOut is false with both lists, or when only currencyIn
     * pairs exist; the top otherwise. On the top side, the balance switches to the matching
     * wallet. Both amount fields are cleared last.
     */
    @Override
    public void getCurrency(ExchangeCurryBean bean) {
        mSearchView.setIconified(true);
        codeLayout.setVisibility(View.GONE);

        if (exchangeCurrList1.size() > 0 && exchangeCurrList.size() > 0) {
            if (!defaultOut) {
                RequestOptions options2 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(mContext).load(bean.getCurrencyIcon()).apply(options2).into(iv_bottom);
                RequestOptions options3 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(mContext).load(bean.getCurrencyIcon()).apply(options3).into(iv_bottom2);
                // iconOld keeps the bottom icon for the swap button.
                iconOld = bean.getCurrencyIcon();
                if (MainMActivity.localLanguage.equals("CN")) {
                    tv_bottom.setText(bean.getNameCn());
                    tv_b2.setText(bean.getNameCn());
                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                    tv_bottom.setText(bean.getNameHk());
                    tv_b2.setText(bean.getNameHk());
                } else {
                    tv_bottom.setText(bean.getNameEn());
                    tv_b2.setText(bean.getNameEn());
                }
                // rate takes getRate, while the labels below use getRate4String.
                rate = bean.getRate();
                fee = bean.getExchangeFee4String();
                decimalPlaces = bean.getDecimalPlaces();
                currencyB = bean.getCurrency();
                newNameCn = bean.getNameCn();
                newNameH = bean.getNameHk();
                newNameE = bean.getNameEn();
                currencyNewUnit = bean.getCurrencyUnit();
                // The minimum is labeled with the base unit, since the base is paid out in this
                // direction.
                tv_min.setText(String.format(getString(R.string.starting_pay1), bean.getExchangeMin4String() + currencyUnit));
                if (MainMActivity.localLanguage.equals("CN")) {
                    tv_rate_main.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(bean.getRate4String()) + " " + bean.getCurrencyUnit());
                    tv_rate.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(bean.getRate4String()) + " " + bean.getCurrencyUnit());

                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                    tv_rate_main.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(bean.getRate4String()) + " " + bean.getCurrencyUnit());
                    tv_rate.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(bean.getRate4String()) + " " + bean.getCurrencyUnit());
                } else {
                    tv_rate_main.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(bean.getRate4String()) + " " + bean.getCurrencyUnit());
                    tv_rate.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(bean.getRate4String()) + " " + bean.getCurrencyUnit());
                }

                // Resets the fee to zero in the base unit until a quote for the new currency
                // arrives.
                tv_fee_main.setText("0 " + currencyUnit);
            } else {
                // The counterpart is on top, so the new currency's icon and names replace the top
                // row.
                RequestOptions options6 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(mContext).load(bean.getCurrencyIcon()).apply(options6).into(iv_top);
                RequestOptions options1 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(mContext).load(bean.getCurrencyIcon()).apply(options1).into(iv_top1);
                if (MainMActivity.localLanguage.equals("CN")) {
                    tv_top.setText(bean.getNameCn());
                    tv_top1.setText(bean.getNameCn());
                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                    tv_top.setText(bean.getNameHk());
                    tv_top1.setText(bean.getNameHk());
                } else {
                    tv_top.setText(bean.getNameEn());
                    tv_top1.setText(bean.getNameEn());

                }
                rate = bean.getRate();
                fee = bean.getExchangeFee4String();
                decimalPlaces = bean.getDecimalPlaces();
                currencyB = bean.getCurrency();
                newNameCn = bean.getNameCn();
                newNameH = bean.getNameHk();
                newNameE = bean.getNameEn();
                currencyNewUnit = bean.getCurrencyUnit();
                // iconNew keeps the top icon for the swap button.
                iconNew = bean.getCurrencyIcon();
                // The top currency changed, so banlce and tv_banlce switch to the wallet of the
                // new currency. If no wallet matches, they keep the previous currency's values.
                List<MoneyBean.Wallet> wallets1 = MoneyBean.getMoneyBean().getWallets1();
                if (wallets1 != null && wallets1.size() != 0) {
                    for (MoneyBean.Wallet wallet : wallets1) {
                        if (currencyB.equals(wallet.getCurrency())) {
                            tv_banlce.setText(getString(R.string.balance) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(wallet.getBalance4String())));
                            banlce = ConversionHelper.trimZero(wallet.getBalance4String());
                        }

                    }

                }
                // The minimum is labeled with the new currency's unit, the currency paid out here.
                tv_min.setText(String.format(getString(R.string.starting_pay1), bean.getExchangeMin4String() + currencyNewUnit));
                if (MainMActivity.localLanguage.equals("CN")) {
                    tv_rate_main.setText("1 " + bean.getCurrencyUnit() + " =" + ConversionHelper.trimZero(bean.getRate4String()) + " " + currencyUnit);
                    tv_rate.setText("1 " + bean.getCurrencyUnit() + " =" + ConversionHelper.trimZero(bean.getRate4String()) + " " + currencyUnit);
                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                    tv_rate_main.setText("1 " + bean.getCurrencyUnit() + " =" + ConversionHelper.trimZero(bean.getRate4String()) + " " + currencyUnit);
                    tv_rate.setText("1 " + bean.getCurrencyUnit() + " =" + ConversionHelper.trimZero(bean.getRate4String()) + " " + currencyUnit);
                } else {
                    tv_rate_main.setText("1 " + bean.getCurrencyUnit() + " =" + ConversionHelper.trimZero(bean.getRate4String()) + " " + currencyUnit);
                    tv_rate.setText("1 " + bean.getCurrencyUnit() + " =" + ConversionHelper.trimZero(bean.getRate4String()) + " " + currencyUnit);
                }

                tv_fee_main.setText("0 " + bean.getCurrencyUnit());
            }
        } else if (exchangeCurrList.size() <= 0) {
            RequestOptions options6 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(mContext).load(bean.getCurrencyIcon()).apply(options6).into(iv_top);
            RequestOptions options1 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(mContext).load(bean.getCurrencyIcon()).apply(options1).into(iv_top1);
            if (MainMActivity.localLanguage.equals("CN")) {
                tv_top.setText(bean.getNameCn());
                tv_top1.setText(bean.getNameCn());
            } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                tv_top.setText(bean.getNameHk());
                tv_top1.setText(bean.getNameHk());
            } else {
                tv_top.setText(bean.getNameEn());
                tv_top1.setText(bean.getNameEn());

            }
            rate = bean.getRate();
            fee = bean.getExchangeFee4String();
            decimalPlaces = bean.getDecimalPlaces();
            currencyB = bean.getCurrency();
            newNameCn = bean.getNameCn();
            newNameH = bean.getNameHk();
            newNameE = bean.getNameEn();
            currencyNewUnit = bean.getCurrencyUnit();
            List<MoneyBean.Wallet> wallets1 = MoneyBean.getMoneyBean().getWallets1();
            if (wallets1 != null && wallets1.size() != 0) {
                for (MoneyBean.Wallet wallet : wallets1) {
                    if (currencyB.equals(wallet.getCurrency())) {
                        tv_banlce.setText(getString(R.string.balance) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(wallet.getBalance4String())));
                        banlce = ConversionHelper.trimZero(wallet.getBalance4String());

                    }

                }

            }
            tv_min.setText(String.format(getString(R.string.starting_pay1), bean.getExchangeMin4String() + currencyNewUnit));
            if (MainMActivity.localLanguage.equals("CN")) {
                tv_rate_main.setText("1 " + bean.getCurrencyUnit() + " =" + ConversionHelper.trimZero(bean.getRate4String()) + " " + currencyUnit);
                tv_rate.setText("1 " + bean.getCurrencyUnit() + " =" + ConversionHelper.trimZero(bean.getRate4String()) + " " + currencyUnit);
            } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                tv_rate_main.setText("1 " + bean.getCurrencyUnit() + " =" + ConversionHelper.trimZero(bean.getRate4String()) + " " + currencyUnit);
                tv_rate.setText("1 " + bean.getCurrencyUnit() + " =" + ConversionHelper.trimZero(bean.getRate4String()) + " " + currencyUnit);
            } else {
                tv_rate_main.setText("1 " + bean.getCurrencyUnit() + " =" + ConversionHelper.trimZero(bean.getRate4String()) + " " + currencyUnit);
                tv_rate.setText("1 " + bean.getCurrencyUnit() + " =" + ConversionHelper.trimZero(bean.getRate4String()) + " " + currencyUnit);
            }

            tv_fee_main.setText("0 " + bean.getCurrencyUnit());

        } else {
            RequestOptions options2 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(mContext).load(bean.getCurrencyIcon()).apply(options2).into(iv_bottom);
            RequestOptions options3 = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(mContext).load(bean.getCurrencyIcon()).apply(options3).into(iv_bottom2);
            if (MainMActivity.localLanguage.equals("CN")) {
                tv_bottom.setText(bean.getNameCn());
                tv_b2.setText(bean.getNameCn());
            } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                tv_bottom.setText(bean.getNameHk());
                tv_b2.setText(bean.getNameHk());
            } else {
                tv_bottom.setText(bean.getNameEn());
                tv_b2.setText(bean.getNameEn());
            }
            rate = bean.getRate();
            fee = bean.getExchangeFee4String();
            decimalPlaces = bean.getDecimalPlaces();
            currencyB = bean.getCurrency();
            newNameCn = bean.getNameCn();
            newNameH = bean.getNameHk();
            newNameE = bean.getNameEn();
            currencyNewUnit = bean.getCurrencyUnit();
            // The minimum is labeled with the base unit, matching the currency paid out.
            tv_min.setText(String.format(getString(R.string.starting_pay1), bean.getExchangeMin4String() + currencyUnit));


            if (MainMActivity.localLanguage.equals("CN")) {
                tv_rate_main.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(bean.getRate4String()) + " " + bean.getCurrencyUnit());
                tv_rate.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(bean.getRate4String()) + " " + bean.getCurrencyUnit());
            } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                tv_rate_main.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(bean.getRate4String()) + " " + bean.getCurrencyUnit());
                tv_rate.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(bean.getRate4String()) + " " + bean.getCurrencyUnit());
            } else {
                tv_rate_main.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(bean.getRate4String()) + " " + bean.getCurrencyUnit());
                tv_rate.setText("1 " + currencyUnit + " =" + ConversionHelper.trimZero(bean.getRate4String()) + " " + bean.getCurrencyUnit());
            }
            tv_fee_main.setText("0 " + currencyUnit);

        }
        // Clears both amounts so no figure or quote for the previous currency stays on screen.
        // Each watcher then zeroes the fee labels through its debounce.
        et_num.setText("");
        et_num_egp.setText("");
    }
}
