/*
 * Runs a two-way exchange screen between MUP and GP amounts. Intent extras pick the starting
 * direction and the balance shown. initPageView then asks for config values (minimums, fees,
 * rates) and an exchange rate list. Typing in either amount field is debounced by 300 ms and sent
 * to the calculation endpoint under GET_EGPCACULATION_TAG1, whose reply fills the other field and
 * the fee labels; isOut records which field the user typed in. Confirm validates the amounts,
 * fetches a fresh quote under GET_EGPCACULATION_TAG and shows the ll_zong panel with a 30-second
 * countdown, from which tv_commit posts the exchange; every reply is dispatched by tag in
 * httpRequestSuccess.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.CloseTranBean;
import com.ixvovex.goldgoldgold.bean.MsgTotalAmountBalanceBean;
import com.ixvovex.goldgoldgold.bean.RateBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.SuccessDialog;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.StringMapHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared state ties the handlers together. isMup fixes the direction, isOut names the field that
 * drives quotes, and isSettingText/isSettingText1 mark text written by code so the watchers do not
 * answer it with a new request. The field values therefore depend on the order in which the
 * watchers, the debounced runnables and the network replies run.
 */
public class MupExchangeActivity extends NewBaseActivity implements HttpRequestListener {

    private TextView tv_egp_num;
    private TextView tv_gr_num;
    private TextView tv_commit;
    private ImageView iv_back;
    private LinearLayout ll_zong;
    private TextView tv_rate;
    private TextView tv_fee;
    private TextView tv_ture_pay;
    private TextView tv_timer;
    /**
     * Request tags are handed to WebHelper.post and come back in httpRequestSuccess, which uses
     * them to tell the replies apart.
     */
    private static final String GET_CONFIGPARAM_TAG = "get_configParam_tag";
    /**
     * The quote requested from the confirm button; a successful reply fills and opens the
     * confirmation panel.
     */
    private static final String GET_EGPCACULATION_TAG = "get_egp2grCalculation_tag";
    /**
     * The live quote requested while typing; its reply only writes into the other amount field and
     * the fee labels on the main screen.
     */
    private static final String GET_EGPCACULATION_TAG1 = "get_egp2grCalculation_tag1";
    private static final String GOLD_EXCHANGE_TAG = "gold_exchange_tag";
    private TextView tv_gas_fee;
    /**
     * Holds amountGasFee4String from the latest quote reply; it is shown in both tv_gas_fee and
     * tv_pay with the unit taken from feeCurrency.
     */
    private String gasEth;
    private TextView tv_rate_main;
    private TextView tv_fee_main;
    private TextView tv_pay;
    private Button bt_confirm;
    private EditText et_num;
    private EditText et_num_egp;
    private TextView tv_banlce;
    private String bottomRat = "VIP";
    /**
     * Filled from a GET_EXCHANGE_RATE_TAG reply, unless that reply's retCode is 03034. rateList is
     * then rebuilt from its exchange-rate map.
     */
    private RateBean rateBean;
    List<String> rateList = new ArrayList<String>();
    private static final String GET_EXCHANGE_RATE_TAG = "get_exchange_rate_tag";
    private TextView tv_min;
    private ImageView iv_change;
    private ImageView iv_top;
    private TextView tv_top;
    private ImageView iv_bottom;
    private TextView tv_bottom;
    private ImageView iv_top1;
    private TextView tv_top1;
    private ImageView iv_bottom1;
    private TextView tv_bottom1;
    /**
     * Minimum amount for the MUP-on-top direction, read from config key exchange_mup_to_egp_min.
     * It starts as "0" while minNum1 starts null, so before config arrives a swap to MUP still
     * writes a "0" minimum, but a swap to GP leaves tv_min as it is.
     */
    private String minNum = "0";
    private boolean isM = true;
    private InputMethodManager imm;
    /**
     * True while the top field holds MUP. It chooses the labels, which balance extra is read
     * (amountOfG or amountOfGp), the decimal limit of each field, the request currencies and the
     * commit endpoint (getCommit or getCommit1).
     */
    private boolean isMup = true;
    /**
     * mHandler and runnable form the 30-second delayed post made after config arrives; onDestroy
     * removes it.
     */
    private Handler mHandler;
    private Runnable runnable;
    /**
     * Config strings. fee and rate belong to the MUP-on-top direction, fee1 and rate1 to the
     * GP-on-top direction. rate and rate1 feed the "1 MUP =" and "1 GP =" labels.
     */
    private String fee;
    private String fee1;
    private double feeTrue;
    private String rate;
    private String rate1;
    /**
     * Minimum for the GP-on-top direction (config key exchange_egp_to_mup_min). It stays null
     * until the config reply arrives.
     */
    private String minNum1;
    private TextView tv_time;
    private TextView tv_close;
    /**
     * Countdown for the confirmation panel, created on each successful confirm quote. The close
     * button and onDestroy cancel it, with a null check because no quote may have arrived yet.
     */
    private CountDownTimer timer1;
    /**
     * Set to true just before code writes et_num_egp, so topTextWatcher skips scheduling runnable1
     * for that one change. The watcher resets it to false on every change.
     */
    private boolean isSettingText = false;
    /**
     * Same one-shot guard for et_num and bottomTextWatcher. Without it, filling the bottom field
     * from a quote reply would start another quote, which would fill the field again.
     */
    private boolean isSettingText1 = false;
    /**
     * True when the top field drives the quote, so amountOut is sent from et_num_egp. False when
     * the bottom field drives it, so amountIn is sent from et_num. The two debounced runnables set
     * it, and the commit methods reuse it.
     */
    private boolean isOut = true;
    /**
     * Posts runnable1, the 300 ms debounce for the top field. bottomTextWatcher has its own
     * Handler.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout resource goes to getBundle together with the saved state, and its result is
        // passed to the base onCreate.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_mup_exchange, 0, "", "", ""
                , 0));
        // When the system recreates this screen with saved state (for example after a
        // configuration change or process death), it is not rebuilt. The activity finishes, the
        // app is relaunched at StartActivity as a new task, and the process exits.
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            startActivity(Intent.makeRestartActivityTask(intent.getComponent()));
            System.exit(0);
        }
    }

    /**
     * Binds the views, registers on EventBus, sets the starting direction from the intent, starts
     * the config and rate requests, and attaches every click listener. The watchers are attached
     * before any amount text is set.
     */
    @Override
    protected void initPageView() {
        super.initPageView();
        mHandler = new Handler();
        handler = new Handler();
        // Registered here and unregistered in onDestroy. Between the two calls, a posted
        // CloseTranBean closes this screen.
        EventBus.getDefault().register(this);
        // et_num_egp is the top amount field (layout id et_num_mup), and et_num is the bottom
        // field. Every handler below uses that top/bottom role whichever currency is shown.
        et_num_egp = ((EditText) findViewById(R.id.et_num_mup));
        et_num = ((EditText) findViewById(R.id.et_num));
        tv_banlce = ((TextView) findViewById(R.id.tv_banlce));
        bt_confirm = ((Button) findViewById(R.id.bt_confirm));

        tv_egp_num = ((TextView) findViewById(R.id.tv_egp_num));
        tv_gr_num = ((TextView) findViewById(R.id.tv_gr_num));

        tv_commit = ((TextView) findViewById(R.id.tv_commit));
        iv_back = ((ImageView) findViewById(R.id.iv_back));
        ll_zong = ((LinearLayout) findViewById(R.id.ll_zong));
        tv_rate = ((TextView) findViewById(R.id.tv_rate));
        tv_fee = ((TextView) findViewById(R.id.tv_fee));
        tv_ture_pay = ((TextView) findViewById(R.id.tv_ture_pay));
        tv_gas_fee = ((TextView) findViewById(R.id.tv_gas_fee));
        tv_timer = ((TextView) findViewById(R.id.tv_timer));
        tv_rate_main = ((TextView) findViewById(R.id.tv_rate_main));
        tv_fee_main = ((TextView) findViewById(R.id.tv_fee_main));
        tv_pay = ((TextView) findViewById(R.id.tv_pay));
        tv_min = ((TextView) findViewById(R.id.tv_min));
        iv_change = ((ImageView) findViewById(R.id.iv_change));
        iv_top = ((ImageView) findViewById(R.id.iv_top));
        tv_top = ((TextView) findViewById(R.id.tv_top));
        iv_bottom = ((ImageView) findViewById(R.id.iv_bottom));
        tv_bottom = ((TextView) findViewById(R.id.tv_bottom));
        iv_top1 = (ImageView) findViewById(R.id.iv_top1);
        tv_top1 = (TextView) findViewById(R.id.tv_top1);
        iv_bottom1 = (ImageView) findViewById(R.id.iv_bottom1);
        tv_bottom1 = (TextView) findViewById(R.id.tv_bottom1);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_close = (TextView) findViewById(R.id.tv_close);

        et_num_egp.addTextChangedListener(topTextWatcher);
        et_num.addTextChangedListener(bottomTextWatcher);
        // The swap arrow shows only when both openMup and openEgp are "1", and then GP starts on
        // top. openMup alone gives MUP on top and openEgp alone gives GP on top; with neither, MUP
        // is on top and the arrow stays hidden.
        if (("1").equals(getIntent().getStringExtra("openMup")) && ("1").equals(getIntent()
                .getStringExtra("openEgp"))) {
            iv_change.setVisibility(View.VISIBLE);
            tv_top.setText("GP");
            tv_bottom.setText("MUP");
            tv_pay.setText("0 GP");
            tv_fee_main.setText("0 GP");
            tv_top1.setText("GP");
            tv_bottom1.setText("MUP");
            iv_top.setImageResource(R.drawable.egp_item);
            iv_bottom.setImageResource(R.drawable.mup_item);

            iv_top1.setImageResource(R.drawable.egp_item);
            iv_bottom1.setImageResource(R.drawable.mup_item);
            isMup = false;
            // The balance line in GP mode is read from the amountOfGp extra. MUP mode reads
            // amountOfG.
            tv_banlce.setText(getString(R.string.balance) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(getIntent().getStringExtra("amountOfGp"))));
        } else {
            iv_change.setVisibility(View.GONE);
            if (("1").equals(getIntent().getStringExtra("openMup"))) {
                tv_top.setText("MUP");
                tv_bottom.setText("GP");
                tv_top1.setText("MUP");
                tv_bottom1.setText("GP");
                tv_pay.setText("0 MUP");
                tv_fee_main.setText("0 MUP");
                iv_top.setImageResource(R.drawable.mup_item);
                iv_bottom.setImageResource(R.drawable.egp_item);

                iv_top1.setImageResource(R.drawable.mup_item);
                iv_bottom1.setImageResource(R.drawable.egp_item);
                isMup = true;
                tv_banlce.setText(getString(R.string.balance) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(getIntent()
                        .getStringExtra("amountOfG"))));
            } else if (("1").equals(getIntent().getStringExtra("openEgp"))) {
                tv_top.setText("GP");
                tv_bottom.setText("MUP");
                tv_pay.setText("0 GP");
                tv_fee_main.setText("0 GP");
                tv_top1.setText("GP");
                tv_bottom1.setText("MUP");
                iv_top.setImageResource(R.drawable.egp_item);
                iv_bottom.setImageResource(R.drawable.mup_item);

                iv_top1.setImageResource(R.drawable.egp_item);
                iv_bottom1.setImageResource(R.drawable.mup_item);
                isMup = false;
                tv_banlce.setText(getString(R.string.balance) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(getIntent()
                        .getStringExtra("amountOfGp"))));
            } else {
                isMup = true;
                tv_top.setText("MUP");
                tv_bottom.setText("GP");
                tv_top1.setText("MUP");
                tv_bottom1.setText("GP");
                tv_pay.setText("0 MUP");
                tv_fee_main.setText("0 MUP");
                iv_top.setImageResource(R.drawable.mup_item);
                iv_bottom.setImageResource(R.drawable.egp_item);

                iv_top1.setImageResource(R.drawable.mup_item);
                iv_bottom1.setImageResource(R.drawable.egp_item);
                tv_banlce.setText(getString(R.string.balance) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(getIntent()
                        .getStringExtra("amountOfG"))));
            }
        }
        // Both requests are asynchronous and their replies may arrive in either order. Until the
        // config reply comes, the minimum and rate labels keep their layout text.
        getConfigParam();
        getExchangeRate("EGP");
        // Hides the confirmation panel and stops its countdown. A new confirm builds a new quote
        // and a new timer.
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer1 !=null)
                timer1.cancel();
                ll_zong.setVisibility(View.GONE);
            }
        });
        // Fills the top field with the whole balance for the current direction, and only when that
        // balance is above zero. The extras must be numeric strings, since they go straight into
        // Double.parseDouble.
        tv_banlce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMup) {
                    if (Double.parseDouble(getIntent().getStringExtra("amountOfG")) > 0) {
                        et_num_egp.setText(ConversionHelper.trimZero(getIntent()
                                .getStringExtra("amountOfG")));
                    }
                } else {

                    if (Double.parseDouble(getIntent().getStringExtra("amountOfGp")) > 0) {
                        et_num_egp.setText(ConversionHelper.trimZero(getIntent()
                                .getStringExtra("amountOfGp")));
                        // setText has already scheduled runnable1 through topTextWatcher. Removing
                        // it before posting leaves exactly one run pending, 300 ms from now.
                        handler.removeCallbacks(runnable1);
                        handler.postDelayed(runnable1, 300);
                    }
                }
            }
        });
        // Clearing both fields schedules both debounced runnables. Because they run 300 ms after
        // isMup has been flipped below, they reset the fee and pay labels in the new direction's
        // currency.
        iv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_num.setText("");
                et_num_egp.setText("");
                // Switching to GP on top. The minimum and rate labels then take the GP-direction
                // config values, and they are skipped while those values are still empty, before
                // config arrives.
                if (isMup) {
                    tv_top.setText("GP");
                    tv_bottom.setText("MUP");
                    tv_top1.setText("GP");
                    tv_bottom1.setText("MUP");

                    iv_top.setImageResource(R.drawable.egp_item);
                    iv_bottom.setImageResource(R.drawable.mup_item);

                    iv_top1.setImageResource(R.drawable.egp_item);
                    iv_bottom1.setImageResource(R.drawable.mup_item);
                    isMup = false;
                    if (!TextUtils.isEmpty(minNum1)) {
                        tv_min.setText(String.format(getString(R.string.starting_pay), minNum1));
                    }
                    if (!TextUtils.isEmpty(rate1)) {
                        // The rate is cut to 8 decimals after the point, e.g. "0.123456789" gives
                        // "0.12345678". A shorter rate is shown as it is.
                        tv_rate_main.setText("1 GP =" + ConversionHelper.trimZero(ConversionHelper.cutRate(rate1)) + " MUP");
                        tv_rate.setText("1 GP =" + ConversionHelper.trimZero(ConversionHelper.cutRate(rate1)) + " MUP");
                    }
                    // The balance shown now follows the new direction, so the balance tap and
                    // confirm's limit check read amountOfGp.
                    tv_banlce.setText(getString(R.string.balance) + ConversionHelper
                            .trimZero(ConversionHelper.fmtMicrometer(getIntent()
                            .getStringExtra("amountOfGp"))));
                } else {
                    tv_top.setText("MUP");
                    tv_bottom.setText("GP");
                    tv_top1.setText("MUP");
                    tv_bottom1.setText("GP");

                    iv_top.setImageResource(R.drawable.mup_item);
                    iv_bottom.setImageResource(R.drawable.egp_item);

                    iv_top1.setImageResource(R.drawable.mup_item);
                    iv_bottom1.setImageResource(R.drawable.egp_item);
                    isMup = true;
                    tv_banlce.setText(getString(R.string.balance) + ConversionHelper
                            .trimZero(ConversionHelper.fmtMicrometer
                                    (getIntent().getStringExtra("amountOfG"))));
                    // minNum starts as "0", so this check only skips when config returned an empty
                    // string for the key.
                    if (!TextUtils.isEmpty(minNum)) {
                        tv_min.setText(String.format(getString(R.string.starting_pay_mup), minNum));
                    }
                    if (!TextUtils.isEmpty(rate)) {
                        tv_rate_main.setText("1 MUP =" + ConversionHelper.trimZero(ConversionHelper.cutRate(rate)) + " GP");
                        tv_rate.setText("1 MUP =" + ConversionHelper.trimZero(ConversionHelper.cutRate(rate)) + " GP");
                    }
                }
            }
        });
        // Confirm checks, in order: both fields non-empty, both amounts above zero, and the top
        // amount no larger than the balance extra for this direction. For example, with amountOfG
        // "10" and a top amount of "12" the limit toast is shown. Only when every check passes is
        // the keyboard hidden and a confirm quote requested.
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_egp_num.getText().toString().trim();
                    // MUP on top: the top amount is compared with the amountOfG balance.
                    if (isMup) {
                        if (!TextUtils.isEmpty(et_num_egp.getText().toString()
                                .trim()) && !TextUtils
                                .isEmpty(et_num.getText().toString()
                                        .trim())) {
                            if (Double.parseDouble(et_num_egp.getText().toString()
                                    .trim()) <= 0 || Double.parseDouble(et_num.getText().toString()
                                    .trim
                                            ())
                                    <= 0) {
                                Toast.makeText(MupExchangeActivity.this, getString(R.string
                                        .perform_redemption), Toast.LENGTH_SHORT).show();
                            } else if (Double.parseDouble(et_num_egp.getText().toString()
                                    .trim()) > Double.parseDouble(getIntent().getStringExtra
                                    ("amountOfG"))) {
                                Toast.makeText(MupExchangeActivity.this, getString(R.string
                                        .ex_limit_string1), Toast.LENGTH_SHORT).show();
                            } else {
                                if (Double.parseDouble(et_num_egp.getText().toString()
                                        .trim()) <= 0 || Double.parseDouble(et_num.getText()
                                        .toString
                                                ().trim()) <= 0) {
                                    Toast.makeText(MupExchangeActivity.this, getString(R.string
                                            .perform_redemption), Toast.LENGTH_SHORT).show();
                                } else {
                                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                                            .hideSoftInputFromWindow(et_num_egp.getWindowToken(), 0);
                                    // The top text is passed as the amountOut value. getDate uses
                                    // it only while isOut is true, and otherwise sends the bottom
                                    // field as amountIn.
                                    getDate(et_num_egp.getText().toString().trim());
                                }
                            }
                        } else {
                            Toast.makeText(MupExchangeActivity.this, getString(R.string
                                    .input_money_count_text), Toast.LENGTH_SHORT).show();
                        }
                } else {
                        // GP on top: the same checks as above, with the top amount compared
                        // against amountOfGp.
                        if (!TextUtils.isEmpty(et_num_egp.getText().toString()
                                .trim()) && !TextUtils
                                .isEmpty(et_num.getText().toString()
                                        .trim())) {
                            if (Double.parseDouble(et_num_egp.getText().toString()
                                    .trim()) <= 0 || Double.parseDouble(et_num.getText().toString()
                                    .trim
                                            ())
                                    <= 0) {
                                Toast.makeText(MupExchangeActivity.this, getString(R.string
                                        .perform_redemption), Toast.LENGTH_SHORT).show();
                            } else if (Double.parseDouble(et_num_egp.getText().toString()
                                    .trim()) > Double.parseDouble(getIntent().getStringExtra
                                    ("amountOfGp"))) {
                                Toast.makeText(MupExchangeActivity.this, getString(R.string
                                        .ex_limit_string1), Toast.LENGTH_SHORT).show();
                            } else {
                                if (Double.parseDouble(et_num_egp.getText().toString()
                                        .trim()) <= 0 || Double.parseDouble(et_num.getText()
                                        .toString
                                                ().trim()) <= 0) {
                                    Toast.makeText(MupExchangeActivity.this, getString(R.string
                                            .perform_redemption), Toast.LENGTH_SHORT).show();
                                } else {
                                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                                            .hideSoftInputFromWindow(et_num_egp.getWindowToken(), 0);
                                    getDate(et_num_egp.getText().toString().trim());
                                }
                            }
                        } else {
                            Toast.makeText(MupExchangeActivity.this, getString(R.string
                                    .input_money_count_text), Toast.LENGTH_SHORT).show();
                        }
                }
            }
        });
        // Closes this screen with no extra state saved.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Swallows clicks so they don't reach the views behind the confirmation panel
        ll_zong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The direction decides the endpoint: exchangeEGPIn while MUP is on top, exchangeEGPOut
        // otherwise. Both commits share GOLD_EXCHANGE_TAG.
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMup) {
                    getCommit();
                } else {
                    getCommit1();
                }
            }
        });
    }

    /**
     * Requests the confirm quote with forceUpdateRate true. isOut picks amountOut (the passed top
     * amount) or amountIn (the bottom field), and isMup picks currencyIn/currencyOut as EGP→MUP or
     * MUP→EGP. It returns without a request only when both fields are empty.
     */
    private void getDate(String amount) {
        if (TextUtils.isEmpty(et_num_egp.getText().toString()) && TextUtils.isEmpty(et_num.getText()
                .toString())) {
            return;
        }
        Map<Object, Object> params = new HashMap<>();
        if (isMup) {
            if (isOut) {
                params.put("amountOut", amount);
                params.put("currencyIn", "EGP");
                params.put("currencyOut", "MUP");
                params.put("forceUpdateRate", true);
                WebHelper.post(tagList, this, this, params, WebSite.exchangeCalculation(UserBean.getUserBean().getSessionToken()), GET_EGPCACULATION_TAG);
            } else {
                params.put("amountIn", et_num.getText().toString());
                params.put("currencyIn", "EGP");
                params.put("currencyOut", "MUP");
                params.put("forceUpdateRate", true);
                WebHelper.post(tagList, this, this, params, WebSite.exchangeCalculation(UserBean.getUserBean().getSessionToken()), GET_EGPCACULATION_TAG);
            }
        } else {
            if (isOut) {
                params.put("amountOut", amount);
                params.put("currencyIn", "MUP");
                params.put("currencyOut", "EGP");
                params.put("forceUpdateRate", true);
                WebHelper.post(tagList, this, this, params, WebSite.exchangeCalculation(UserBean.getUserBean().getSessionToken()), GET_EGPCACULATION_TAG);
            } else {
                params.put("amountIn", et_num.getText().toString());
                params.put("currencyIn", "MUP");
                params.put("currencyOut", "EGP");
                params.put("forceUpdateRate", true);
                WebHelper.post(tagList, this, this, params, WebSite.exchangeCalculation(UserBean.getUserBean().getSessionToken()), GET_EGPCACULATION_TAG);
            }
        }
    }

    /**
     * Debounced handler for the top field, called 300 ms after the last top edit. Empty text
     * clears the bottom field and zeroes the fee and pay labels. A value of zero or less writes
     * "0" below. Anything positive marks the top as the driver (isOut true) and asks for a live
     * quote.
     */
    Runnable runnable1 = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(et_num_egp.getText().toString())) {
                if (Double.parseDouble(et_num_egp.getText().toString()) <= 0) {
                    // Stops bottomTextWatcher from treating this write as user input and starting
                    // its own quote.
                    isSettingText1 = true;
                    et_num.setText("0");
                } else {
                    isOut = true;
                    getDate1(et_num_egp.getText().toString());
                }
            } else {
                isSettingText1 = true;
                et_num.setText("");
                if (isMup) {
                    tv_fee_main.setText("0 MUP");
                    tv_pay.setText("0 MUP");
                } else {
                    tv_fee_main.setText("0 GP");
                    tv_pay.setText("0 GP");
                }
            }
        }
    };

    /**
     * Sends an empty body to the config endpoint. The reply supplies minimums, fees and rates for
     * both directions.
     */
    private void getConfigParam() {
        HashMap<Object, Object> params = new HashMap<>();
        WebHelper.post(tagList, this, this, params, WebSite.configParam1(UserBean
                .getUserBean().getSessionToken()), GET_CONFIGPARAM_TAG);
    }

    /**
     * Activity.onTouchEvent only receives touches that no view consumed, so a tap on empty space
     * hides the soft keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                (imm).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager
                        .HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Commits the exchange while MUP is on top. The amount goes under the same key (amountOut from
     * the top field or amountIn from the bottom field) that isOut chose for the quote, so the
     * committed figure is the one the user typed.
     */
    private void getCommit() {
        Map<Object, Object> params = new HashMap<>();
        if (isOut) {
            params.put("amountOut", et_num_egp.getText().toString());
        } else {
            params.put("amountIn", et_num.getText().toString());
        }
        params.put("currency", "MUP");
        WebHelper.post(null, this, this, params, WebSite.exchangeEGPIn(
                UserBean.getUserBean().getSessionToken()), GOLD_EXCHANGE_TAG);
    }

    /**
     * Commits the exchange while GP is on top, to exchangeEGPOut. The amount key follows isOut
     * just as in getCommit.
     */
    private void getCommit1() {
        Map<Object, Object> params = new HashMap<>();
        if (isOut) {
            params.put("amountOut", et_num_egp.getText().toString());
        } else {
            params.put("amountIn", et_num.getText().toString());
        }
        params.put("currency", "MUP");
        WebHelper.post(null, this, this, params, WebSite.exchangeEGPOut(UserBean
                .getUserBean().getSessionToken()), GOLD_EXCHANGE_TAG);
    }

    /**
     * Requests exchange rates for the given base with needVIP set. Rates are requested only once,
     * with base "EGP", at page setup.
     */
    public void getExchangeRate(String coinType) {
        Map<Object, Object> params = new HashMap<>();
        params.put("base", coinType);
        params.put("needVIP", true);
        WebHelper.post(null, this, this, params, WebSite.getGetExchangeRate(
                UserBean.getUserBean().getSessionToken()), GET_EXCHANGE_RATE_TAG);
    }

    /**
     * Every request on this screen lands here and is routed by its tag. Labels are written with
     * the currencies that isMup and isOut hold when the reply arrives, not when the request was
     * sent.
     */
    @Override
    public void httpRequestSuccess(JSONObject result, Map<Object, Object> params, String tag) {
        if (GET_EXCHANGE_RATE_TAG.equals(tag)) {
            // For retCode 03034 the first element of opts is shown in a toast and stored through
            // setVipDigit as an integer. Any other retCode is parsed as a RateBean.
            if (!result.optString("retCode").equals("03034")) {
                rateBean = new Gson().fromJson(result.toString(), RateBean.class);
                rateList.clear();
                rateList = StringMapHelper.getMapList(rateBean.getExchangeRates());
            } else {
                try {
                    if (!TextUtils.isEmpty("" + result.optJSONArray("opts").get(0))) {
                        Toast.makeText(this, getString(R.string.system_has_adjusted), Toast
                                .LENGTH_SHORT).show();
                        MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit
                                (Integer.parseInt(result.optJSONArray("opts").get(0).toString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (GOLD_EXCHANGE_TAG.equals(tag)) {
            // Only retCode "00000" hides the panel and shows the success dialog. Any other code
            // leaves the panel and its countdown as they were.
            if (result.opt("retCode").equals("00000")) {
                ll_zong.setVisibility(View.GONE);
                SuccessDialog successDialog = new SuccessDialog(this);
                successDialog.setText(getString(R.string.exchange_success_text));
                successDialog.show();
            }
        } else if (GET_CONFIGPARAM_TAG.equals(tag)) {
            if (result.opt("retCode").equals("00000")) {
                try {
                    // optString yields "" for a missing key. Such a value then shows as an empty
                    // minimum or rate rather than failing.
                    minNum = result.getJSONObject("param").optString("exchange_mup_to_egp_min");
                    minNum1 = result.getJSONObject("param").optString("exchange_egp_to_mup_min");
                    if (isMup) {
                        tv_min.setText(String.format(getString(R.string.starting_pay_mup), minNum));
                    } else {
                        tv_min.setText(String.format(getString(R.string.starting_pay), minNum1));
                    }
                    fee = result.getJSONObject("param").optString("exchange_mup_to_egp_fee");
                    fee1 = result.getJSONObject("param").optString("exchange_egp_to_mup_fee");
                    rate = result.getJSONObject("param").optString("exchange_mup_to_egp_rate");
                    rate1 = result.getJSONObject("param").optString("exchange_egp_to_mup_rate");
                    // The rate label follows the direction current at reply time, so a swap made
                    // before config arrives still gets the right label.
                    if (isMup) {
                        tv_rate_main.setText("1 MUP =" + ConversionHelper.trimZero(ConversionHelper.cutRate(rate)) + " GP");
                        tv_rate.setText("1 MUP =" + ConversionHelper.trimZero(ConversionHelper.cutRate(rate)) + " GP");
                    } else {
                        tv_rate_main.setText("1 GP =" + ConversionHelper.trimZero(ConversionHelper.cutRate(rate1)) + " MUP");
                        tv_rate.setText("1 GP =" + ConversionHelper.trimZero(ConversionHelper.cutRate(rate1)) + " MUP");
                    }

                    new CountDownTimer(30000, 1000) {
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                        }
                    }.start();
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                        }
                    };
                    mHandler.postDelayed(runnable, 30000);
                } catch (JSONException e) {
                    // A reply with no param object is rethrown unchecked, and so propagates out of
                    // this callback.
                    throw new RuntimeException(e);
                }
            }
        } else if (GET_EGPCACULATION_TAG.equals(tag)) {
            // The confirm quote fills the panel. tv_egp_num shows amountOut in the top currency
            // and tv_gr_num shows amountIn in the bottom currency. tv_ture_pay repeats amountOut,
            // and tv_fee shows amountFee in the top currency until the feeCurrency check below
            // rewrites it.
            if (result.opt("retCode").equals("00000")) {
                if (isMup) {
                    gasEth = result.optString("amountGasFee4String");
                    tv_egp_num.setText(ConversionHelper.trimZero(result.optString
                            ("amountOut4String")) + " MUP");
                    tv_gr_num.setText(ConversionHelper.trimZero(result.optString
                            ("amountIn4String")) + " GP");
                    tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(result.optString
                            ("amountFee4String"))) + " MUP");
                    tv_ture_pay.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(result.optString("amountOut4String"))) + " MUP");
                } else {
                    gasEth = result.optString("amountGasFee4String");
                    tv_egp_num.setText(ConversionHelper.trimZero(result.optString("amountOut4String")) + " GP");
                    tv_gr_num.setText(ConversionHelper.trimZero(result.optString("amountIn4String")) + " MUP");
                    tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(result.optString
                            ("amountFee4String"))) + " GP");
                    tv_ture_pay.setText(ConversionHelper.trimZero(ConversionHelper
                            .fmtMicrometer(result.optString("amountOut4String"))) + " GP");
                }
                // feeCurrency "EGP" is labelled GP and "VIP" is labelled GR. Any other code is
                // shown as it comes. For example, feeCurrency "VIP" makes the fee, gas fee and pay
                // labels end in " GR".
                if (("EGP").equals(result.optString("feeCurrency"))) {
                    tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(result.optString("amountFee4String"))) + " GP");
                    tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GP");
                    tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GP");
                } else if (("VIP").equals(result.optString("feeCurrency"))) {
                    tv_fee.setText(ConversionHelper.trimZero(ConversionHelper
                            .fmtMicrometer(result.optString("amountFee4String"))) + " GR");
                    tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GR");
                    tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GR");
                } else {
                    tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(result.optString("amountFee4String"))) + " " + result.optString
                            ("feeCurrency"));
                    tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " " + result.optString("feeCurrency"));
                    tv_pay.setText(ConversionHelper.trimZero(gasEth) + " " + result.optString("feeCurrency"));
                }
                // Opens the panel and counts down 30 s in whole seconds. 29,500 ms left shows
                // "29s" through integer division. When the countdown ends the panel hides, and a
                // new confirm is needed for a new quote.
                ll_zong.setVisibility(View.VISIBLE);
                timer1 = new CountDownTimer(30000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        MupExchangeActivity.this.tv_timer.setText(millisUntilFinished / 1000 + "s");
                    }

                    public void onFinish() {
                        this.cancel();
                        ll_zong.setVisibility(View.GONE);
                    }
                }.start();
            }
        } else if (GET_EGPCACULATION_TAG1.equals(tag)) {
            if (result.opt("retCode").equals("00000")) {
                gasEth = result.optString("amountGasFee4String");
                if (isMup) {
                    // Top field drove the request. Its amountIn fills the bottom field, guarded by
                    // isSettingText1 so that bottomTextWatcher does not start another quote.
                    if (isOut) {
                        isSettingText1 = true;
                        et_num.setText(ConversionHelper.trimZero(result.optString
                                ("amountIn4String")));
                        tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper
                                .fmtMicrometer(result.optString("amountFee4String"))) + " MUP");
                        tv_gr_num.setText(result.optString
                                ("amountIn4String") + " GP");
                        tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper
                                .fmtMicrometer(result.optString("amountFee4String"))) + " MUP");
                        if (("EGP").equals(result.optString("feeCurrency"))) {
                            tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper
                                    .fmtMicrometer(result.optString("amountFee4String"))) + " GP");
                            tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GP");
                            tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GP");
                        } else if (("VIP").equals(result.optString("feeCurrency"))) {
                            tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper
                                    .fmtMicrometer(result.optString("amountFee4String"))) + " GR");
                            tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GR");
                            tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GR");
                        } else {
                            tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper
                                    .fmtMicrometer(result.optString("amountFee4String"))) + " " +
                                    result.optString
                                            ("feeCurrency"));
                            tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " " + result.optString("feeCurrency"));
                            tv_pay.setText(ConversionHelper.trimZero(gasEth) + " " + result.optString("feeCurrency"));
                        }
                        tv_ture_pay.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(result.optString("amountOut4String"))) + " MUP");
                    } else {
                        // Bottom field drove the request. Its amountOut fills the top field,
                        // guarded by isSettingText. Here tv_fee on the panel is also updated, not
                        // just tv_fee_main.
                        isSettingText = true;
                        et_num_egp.setText(ConversionHelper.trimZero(result.optString
                                ("amountOut4String")));
                        tv_gr_num.setText(result.optString
                                ("amountIn4String") + " GP");
                        if (("EGP").equals(result.optString("feeCurrency"))) {
                            tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper
                                    .fmtMicrometer(result.optString("amountFee4String"))) + " GP");
                            tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GP");
                            tv_fee.setText(ConversionHelper.trimZero(ConversionHelper
                                    .fmtMicrometer(result.optString("amountFee4String"))) + " GP");
                            tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GP");
                        } else if (("VIP").equals(result.optString("feeCurrency"))) {
                            tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper
                                    .fmtMicrometer(result.optString("amountFee4String"))) + " GR");
                            tv_fee.setText(ConversionHelper.trimZero(ConversionHelper
                                    .fmtMicrometer(result.optString("amountFee4String"))) + " GR");
                            tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GR");
                            tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GR");
                        } else {
                            tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper
                                    .fmtMicrometer(result.optString("amountFee4String"))) + " " +
                                    result.optString
                                            ("feeCurrency"));
                            tv_fee.setText(ConversionHelper.trimZero(ConversionHelper
                                    .fmtMicrometer(result.optString("amountFee4String"))) + " " +
                                    result.optString
                                            ("feeCurrency"));
                            tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " " + result.optString("feeCurrency"));
                            tv_pay.setText(ConversionHelper.trimZero(gasEth) + " " + result.optString("feeCurrency"));
                        }
                        tv_ture_pay.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(result.optString("amountOut4String"))) + " MUP");
                    }
                } else {
                    // GP on top: the same two cases as above, with fee-main, amountIn and
                    // tv_ture_pay units swapped. amountIn is labelled MUP and amountOut GP.
                    if (isOut) {
                        isSettingText1 = true;
                        et_num.setText(ConversionHelper.trimZero(result.optString
                                ("amountIn4String")));
                        tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper
                                .fmtMicrometer(result.optString("amountFee4String"))) + " GP");
                        tv_gr_num.setText(result.optString
                                ("amountIn4String") + " MUP");
                        tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper
                                .fmtMicrometer(result.optString("amountFee4String"))) + " GP");
                        if (("EGP").equals(result.optString("feeCurrency"))) {
                            tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper
                                    .fmtMicrometer(result.optString("amountFee4String"))) + " GP");
                            tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GP");
                            tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GP");
                        } else if (("VIP").equals(result.optString("feeCurrency"))) {
                            tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper
                                    .fmtMicrometer(result.optString("amountFee4String"))) + " GR");
                            tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GR");
                            tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GR");
                        } else {
                            tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper
                                    .fmtMicrometer(result.optString("amountFee4String"))) + " " +
                                    result.optString
                                            ("feeCurrency"));
                            tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " " + result.optString("feeCurrency"));
                            tv_pay.setText(ConversionHelper.trimZero(gasEth) + " " + result.optString("feeCurrency"));
                        }
                        tv_ture_pay.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(result.optString("amountOut4String"))) + " GP");
                    } else {
                        isSettingText = true;
                        et_num_egp.setText(ConversionHelper.trimZero(result.optString
                                ("amountOut4String")));
                        tv_gr_num.setText(result.optString
                                ("amountIn4String") + " MUP");
                        if (("EGP").equals(result.optString("feeCurrency"))) {
                            tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper
                                    .fmtMicrometer(result.optString("amountFee4String"))) + " GP");
                            tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GP");
                            tv_fee.setText(ConversionHelper.trimZero(ConversionHelper
                                    .fmtMicrometer(result.optString("amountFee4String"))) + " GP");
                            tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GP");
                        } else if (("VIP").equals(result.optString("feeCurrency"))) {
                            tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper
                                    .fmtMicrometer(result.optString("amountFee4String"))) + " GR");
                            tv_fee.setText(ConversionHelper.trimZero(ConversionHelper
                                    .fmtMicrometer(result.optString("amountFee4String"))) + " GR");
                            tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GR");
                            tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GR");
                        } else {
                            tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper
                                    .fmtMicrometer(result.optString("amountFee4String"))) + " " +
                                    result.optString
                                            ("feeCurrency"));
                            tv_fee.setText(ConversionHelper.trimZero(ConversionHelper
                                    .fmtMicrometer(result.optString("amountFee4String"))) + " " +
                                    result.optString
                                            ("feeCurrency"));
                            tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " " + result.optString("feeCurrency"));
                            tv_pay.setText(ConversionHelper.trimZero(gasEth) + " " + result.optString("feeCurrency"));
                        }
                        tv_ture_pay.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(result.optString("amountOut4String"))) + " GP");
                    }
                }
            }
        }
    }

    /**
     * Failed requests are not handled here. The fields, labels and panel keep their last values.
     */
    @Override
    public void httpRequestFail(VolleyError error, String tag) {
    }

    /**
     * Watches the top field: clears a lone ".", debounces quote requests, and caps the decimal
     * places.
     */
    private final TextWatcher topTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Each edit cancels the pending runnable1 and reposts it. Typing "1", "2", "3" 100 ms
        // apart therefore sends one quote, for "123", 300 ms after the last key. A lone "." is
        // cleared, so runnable1 never parses it.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (et_num_egp.getText().toString().length() == 1 && ".".equals(et_num_egp.getText()
                    .toString().substring(0, 1))) {
                et_num_egp.setText("");
            }
            if (!isSettingText) {
                handler.removeCallbacks(runnable1);
                handler.postDelayed(runnable1, 300);
            }
            // Reset after every change, so the guard covers only the single setText that followed
            // it.
            isSettingText = false;
        }

        // Keeps the input numeric with decimals and moves the cursor to the end, so the deletion
        // below always removes the last character. MUP on top allows 6 decimals and GP on top
        // allows 4. For example, "1.1234567" has length 9 with the point at 1; 9 − 1 = 8 > 7, so
        // it becomes "1.123456".
        @Override
        public void afterTextChanged(Editable s) {
            et_num_egp.setInputType(InputType.TYPE_CLASS_NUMBER | InputType
                    .TYPE_NUMBER_FLAG_DECIMAL);
            et_num_egp.setSelection(et_num_egp.getText().toString().length());
            Editable editable = et_num_egp.getText();
            int selEndIndex = et_num_egp.getSelectionStart();  //光标开始位置
            int del = 1;
            if (isMup) {
                if (editable.toString().contains(".") && (editable.toString()
                        .length()-s.toString().indexOf(".") > 7)) {
                    // The deletion fires this watcher again, so the limit is checked once more on
                    // the shortened text.
                    editable.delete(selEndIndex - del, selEndIndex);
                }
            } else {
                if (editable.toString().contains(".") && (editable.toString()
                        .length()-s.toString().indexOf(".") > 5)) {
                    editable.delete(selEndIndex - del, selEndIndex);
                }
            }
        }
    };

    /**
     * Watches the bottom field with its own Handler and runnable. The decimal limits are mirrored
     * from the top field: GP below allows 4 places and MUP below allows 6.
     */
    private final TextWatcher bottomTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // This Handler belongs to the watcher and is separate from the activity's handler field,
        // so onDestroy's removeCallbacks calls do not reach it.
        private Handler handler =new Handler();
        // Debounced handler for the bottom field. It marks the bottom field as the driver (isOut
        // false). Empty text clears the top field and zeroes the labels, and a positive value
        // requests a quote with amountIn. For zero or less, only the isSettingText flag is set.
        private Runnable runnable =new Runnable() {
            @Override
            public void run() {
                isOut = false;
                if (!TextUtils.isEmpty(et_num.getText().toString())) {
                    if (Double.parseDouble(et_num.getText().toString()) <= 0) {
                        isSettingText = true;
                    } else {
                        getDate1("");
                    }
                } else {
                    isSettingText = true;
                    et_num_egp.setText("");
                    if (isMup) {
                        tv_fee_main.setText("0 MUP");
                        tv_pay.setText("0 MUP");
                    } else {
                        tv_fee_main.setText("0 GP");
                        tv_pay.setText("0 GP");
                    }
                }
            }
        };
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Input type and cursor position are set here in onTextChanged; topTextWatcher does
            // the same in afterTextChanged.
            et_num.setInputType(InputType.TYPE_CLASS_NUMBER | InputType
                    .TYPE_NUMBER_FLAG_DECIMAL);
            et_num.setSelection(et_num.getText().toString().length());
            if (et_num.getText().toString().length() == 1 && ".".equals(et_num.getText().toString
                    ().substring(0, 1))) {
                et_num.setText("");
            }
            // Same one-shot guard and 300 ms debounce as topTextWatcher, using this watcher's own
            // handler and runnable.
            if (!isSettingText1) {
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 300);
            }
            isSettingText1 = false;
        }

        // Since onTextChanged moved the cursor to the end, removing the character before it drops
        // the newest digit past the limit. With GP below, "2.12345" has length 7 with the point at
        // 1; 7 − 1 = 6 > 5, so it becomes "2.1234".
        @Override
        public void afterTextChanged(Editable s) {
            Editable editable1 = et_num.getText();
            int selEndIndex1 = et_num.getSelectionStart();  //光标开始位置
            int del = 1;
            if (isMup) {
                if (editable1.toString().contains(".") && (editable1.toString()
                        .length()-s.toString().indexOf(".") > 5)) {
                    editable1.delete(selEndIndex1 - del, selEndIndex1);
                }
            } else {
                if (editable1.toString().contains(".") && (editable1.toString()
                        .length()-s.toString().indexOf(".") > 7)) {
                    editable1.delete(selEndIndex1 - del, selEndIndex1);
                }
            }
        }
    };

    /**
     * Builds a red, underline-free clickable span over tv_time's text; the span's click does
     * nothing. For CN/zh and for TW/HK/MO/tw it covers all but the last 3 characters, for example
     * 0–5 of an 8-character text. Other languages get index 13 to the end, so the text needs at
     * least 3 or 13 characters, otherwise setSpan throws.
     */
    public SpannableString getClickableSpanLogin(Context context, String language) {
        String agreement = tv_time.getText().toString().trim();
        SpannableString spannableString = new SpannableString(agreement);

        if ("CN".equals(language) || "zh".equals(language)) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, 0, agreement.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R
                    .color.color_ec0000)), 0, agreement.length() - 3, Spannable
                    .SPAN_INTERMEDIATE);
        } else if ("TW".equals(language) || "HK".equals(language) || "MO".equals(language) ||
                "tw".equals(language)) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, 0, agreement.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R
                    .color.color_ec0000)), 0, agreement.length() - 3, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, 13, agreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R
                    .color.color_ec0000)), 13, agreement.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Requests the live quote without forceUpdateRate. A non-empty amount is sent as amountOut; an
     * empty amount sends the bottom field as amountIn. Only values above zero are sent, so with an
     * empty amount the bottom field must parse as a number, which the bottom runnable checks
     * before calling.
     */
    private void getDate1(String amount) {
        if (TextUtils.isEmpty(et_num_egp.getText().toString()) && TextUtils.isEmpty(et_num.getText()
                .toString())) {
            return;
        }
        Map<Object, Object> params = new HashMap<>();
        if (isMup) {
            if (!TextUtils.isEmpty(amount)) {
                if (Double.parseDouble(amount) > 0) {
                    params.put("amountOut", amount);
                    params.put("currencyIn", "EGP");
                    params.put("currencyOut", "MUP");
                    WebHelper.post(tagList, this, this, params, WebSite.exchangeCalculation
                            (UserBean.getUserBean().getSessionToken()), GET_EGPCACULATION_TAG1);
                }
            } else {
                if (Double.parseDouble(et_num.getText().toString()) > 0) {
                    params.put("amountIn", et_num.getText().toString());
                    params.put("currencyIn", "EGP");
                    params.put("currencyOut", "MUP");
                    WebHelper.post(tagList, this, this, params, WebSite.exchangeCalculation
                            (UserBean.getUserBean().getSessionToken()), GET_EGPCACULATION_TAG1);
                }
            }
        } else {
            if (!TextUtils.isEmpty(amount)) {
                if (Double.parseDouble(amount) > 0) {
                    params.put("amountOut", amount);
                    params.put("currencyIn", "MUP");
                    params.put("currencyOut", "EGP");
                    WebHelper.post(tagList, this, this, params, WebSite.exchangeCalculation
                            (UserBean.getUserBean().getSessionToken()), GET_EGPCACULATION_TAG1);
                }
            } else {
                if (Double.parseDouble(et_num.getText().toString()) > 0) {
                    params.put("amountIn", et_num.getText().toString());
                    params.put("currencyIn", "MUP");
                    params.put("currencyOut", "EGP");
                    WebHelper.post(tagList, this, this, params, WebSite.exchangeCalculation
                            (UserBean.getUserBean().getSessionToken()), GET_EGPCACULATION_TAG1);
                }
            }
        }
    }

    /**
     * Any CloseTranBean posted on the default bus closes this screen. With no threadMode given,
     * EventBus calls this on the posting thread.
     */
    @Subscribe
    public void onEventMainThread(CloseTranBean closeTranBean) {
        finish();
    }

    /**
     * Unregisters from EventBus, stops the panel countdown and drops the pending 30-second and
     * top-field runnables so none of them run after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (timer1 !=null) {
            timer1.cancel();
        }
        mHandler.removeCallbacks(runnable);
        handler.removeCallbacks(runnable1);
    }
}
