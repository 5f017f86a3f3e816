/*
 * Runs a screen that exchanges between USDC and USDI, with the source currency taken from the
 * "currency" intent extra and balances from the "amountOfG" and "amountOfGp" extras. On start it
 * loads wallet icons and names from MoneyBean and sends config and exchange-rate requests. Edits
 * to the two amount fields are debounced by 300 ms into live quote requests that fill the other
 * field and the fee labels. Confirm validates the input and asks for a fresh quote, which opens a
 * 30-second panel whose commit button posts the exchange. Every reply arrives in
 * httpRequestSuccess and is routed by its request tag. Shared flags stop a programmatic field
 * update from starting another quote, and isOut records which field drove the latest quote.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.CloseTranBean;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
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
 * BZ兑换
 */
public class BzExchangeActivity extends NewBaseActivity implements HttpRequestListener {
    /**
     * Request tags route each reply in httpRequestSuccess: the first is the quote sent from
     * confirm that opens the panel, and the second is the live quote sent while typing.
     */
    private static final String GET_EGPCACULATION_TAG = "get_egp2grCalculation_tag";
    private static final String GET_EGPCACULATION_TAG1 = "get_egp2grCalculation_tag1";
    private static final String GOLD_EXCHANGE_TAG = "gold_exchange_tag";
    private static final String GET_EXCHANGE_RATE_TAG = "get_exchange_rate_tag";
    private static final String GET_CONFIGPARAM_TAG = "get_configParam_tag";

    /**
     * Both the bean and the list are rebuilt from the exchange-rate reply.
     */
    private RateBean rateBean;
    List<String> rateList = new ArrayList<>();

    /**
     * Top amount field, bound to R.id.et_num_mup; its value is sent as amountOut.
     */
    private EditText et_num_egp;
    /**
     * Bottom amount field; its value is sent as amountIn.
     */
    private EditText et_num;
    private TextView tv_gr_num;
    private TextView tv_egp_num;
    private Button bt_confirm;
    private TextView tv_commit;
    private ImageView iv_back;
    /**
     * Confirmation panel. It is shown after a successful confirm quote and hidden by tv_close, by
     * the countdown ending, or by a successful exchange.
     */
    private LinearLayout ll_zong;
    private TextView tv_rate;
    private TextView tv_fee;
    private TextView tv_ture_pay;
    private TextView tv_gas_fee;
    /**
     * Gas fee text from the most recent quote reply, shown in the gas and pay labels.
     */
    private String gasEth;
    private TextView tv_timer;
    private TextView tv_rate_main;
    private TextView tv_fee_main;
    private TextView tv_pay;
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
     * Countdown that keeps the confirmation panel open for 30 seconds; it is cancelled by tv_close
     * and onDestroy.
     */
    private CountDownTimer timer1;
    private String imgIcon, imgIcon1, imgIcon2;
    private TextView tv_time;
    private TextView tv_close;
    private LinearLayout ll_no_exchange;
    private String bottomRat = "VIP";
    private TextView tv_use_bancan;
    private TextView tv_use_check;
    private TextView tv_banlce;
    /**
     * Minimum amounts from the config reply; minNum starts at "0" so iv_change can show it before
     * the config reply arrives.
     */
    private String minNum = "0";
    private String minNum1;
    /**
     * Fee strings read from the config reply.
     */
    private String fee;
    private String fee1;
    private double feeTrue;
    /**
     * Rate strings, set to "1" by the config reply and used by iv_change to build the rate labels.
     */
    private String rate;
    private String rate1;

    /**
     * wallet1 is the wallet whose currency matches the extra and wallet2 is the other one; both
     * supply the icons and localized names.
     */
    private MoneyBean.Wallet wallet1;
    private MoneyBean.Wallet wallet2;

    /**
     * Toggled by iv_change. When true, the balance label, the balance tap and the confirm limit
     * use "amountOfG"; when false they use "amountOfGp".
     */
    private boolean isM = true;
    private boolean isMup = true;
    /**
     * Set just before code writes into a field so that field's watcher skips its debounced quote
     * once: isSettingText guards et_num_egp and isSettingText1 guards et_num. Each watcher resets
     * its flag after the check.
     */
    private boolean isSettingText = false;
    private boolean isSettingText1 = false;
    /**
     * Runs runnable1 to debounce the top field; onDestroy removes any pending run.
     */
    private Handler handler;
    /**
     * True when the latest quote was driven by the top field (set in runnable1) and false when it
     * was driven by the bottom field; the commit methods use it to send amountOut or amountIn.
     */
    private boolean isOut = true;
    /**
     * Holds the delayed runnable posted after the config reply; onDestroy removes it.
     */
    private Handler mHandler;
    private Runnable runnable;
    private InputMethodManager imm;

    /**
     * Fires 300 ms after the last top-field edit. An empty field clears the bottom field and
     * resets the fee and pay labels to 0 in the source currency; isSettingText1 keeps that clear
     * from starting a bottom quote. A positive value marks the top field as the driver and
     * requests a live quote. Zero or a negative value writes "0" into the bottom field.
     */
    Runnable runnable1 = new Runnable() {
        @Override public void run() {

            if (TextUtils.isEmpty(et_num_egp.getText().toString())) {
                isSettingText1 = true;
                et_num.setText("");
                if ("USDC".equals(getIntent().getStringExtra("currency"))) {
                    tv_fee_main.setText("0 USDC");
                    tv_pay.setText("0 USDC");
                } else {
                    tv_fee_main.setText("0 USDI");
                    tv_pay.setText("0 USDI");
                }
            } else {
                if (Double.parseDouble(et_num_egp.getText().toString()) > 0) {
                    isOut = true;
                    getDate1(et_num_egp.getText().toString());
                } else {
                    isSettingText1 = true;
                    et_num.setText("0");
                }
            }
        }
    };

    /**
     * The base class receives the layout through getBundle; the remaining arguments are passed
     * empty or zero.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_bz_exchange,
                0, "", "", "", 0));
        // When the system recreates this activity from saved state, it finishes the activity,
        // restarts the task at StartActivity and ends the process with System.exit(0), so the app
        // starts over instead of rebuilding this screen.
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            ComponentName cn = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(cn);
            startActivity(mainIntent);
            System.exit(0);
        }
    }

    /**
     * Binds the views, attaches the watchers and click handlers, and starts the config and rate
     * requests. The EventBus registration here is undone in onDestroy.
     */
    @Override protected void initPageView() {
        super.initPageView();
        mHandler = new Handler();
        handler = new Handler();
        EventBus.getDefault().register(this);
        et_num_egp = (EditText) findViewById(R.id.et_num_mup);
        et_num = (EditText) findViewById(R.id.et_num);
        tv_banlce = (TextView) findViewById(R.id.tv_banlce);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        tv_egp_num = (TextView) findViewById(R.id.tv_egp_num);
        tv_gr_num = (TextView) findViewById(R.id.tv_gr_num);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_zong = (LinearLayout) findViewById(R.id.ll_zong);
        tv_rate = (TextView) findViewById(R.id.tv_rate);
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        tv_ture_pay = (TextView) findViewById(R.id.tv_ture_pay);
        tv_gas_fee = (TextView) findViewById(R.id.tv_gas_fee);
        tv_timer = (TextView) findViewById(R.id.tv_timer);
        tv_rate_main = (TextView) findViewById(R.id.tv_rate_main);
        tv_fee_main = (TextView) findViewById(R.id.tv_fee_main);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_min = (TextView) findViewById(R.id.tv_min);
        iv_change = (ImageView) findViewById(R.id.iv_change);
        iv_top = (ImageView) findViewById(R.id.iv_top);
        tv_top = (TextView) findViewById(R.id.tv_top);
        iv_bottom = (ImageView) findViewById(R.id.iv_bottom);
        tv_bottom = (TextView) findViewById(R.id.tv_bottom);
        iv_top1 = (ImageView) findViewById(R.id.iv_top1);
        tv_top1 = (TextView) findViewById(R.id.tv_top1);
        iv_bottom1 = (ImageView) findViewById(R.id.iv_bottom1);
        tv_bottom1 = (TextView) findViewById(R.id.tv_bottom1);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_close = (TextView) findViewById(R.id.tv_close);

        et_num_egp.addTextChangedListener(topTextWatcher);
        et_num.addTextChangedListener(bottomTextWatcher);
        // The "amountOfG" extra is grouped by fmtMicrometer and then stripped of trailing zeros by
        // trimZero.
        tv_banlce.setText(
                getString(R.string.balance) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(getIntent().getStringExtra("amountOfG"))));
        // MoneyBean's wallets must include both a USDC and a USDI entry, because wallet1 and
        // wallet2 are dereferenced below without a null check. The two branches assign the same
        // wallets in opposite roles.
        if ("USDC".equals(getIntent().getStringExtra("currency"))) {
            for (int i = 0; i < MoneyBean.getMoneyBean().getWallets().size(); i++) {
                if ("USDC".equals(MoneyBean.getMoneyBean().getWallets().get(i).getCurrency())) {
                    wallet1 = MoneyBean.getMoneyBean().getWallets().get(i);
                } else if ("USDI".equals(MoneyBean.getMoneyBean().getWallets().get(i).getCurrency())) {
                    wallet2 = MoneyBean.getMoneyBean().getWallets().get(i);
                }
            }

            tv_rate_main.setText("1 USDC =1 USDI");
            tv_fee_main.setText("0 USDC");
        } else {
            tv_rate_main.setText("1 USDI =1 USDC");
            tv_fee_main.setText("0 USDI");

            for (int i = 0; i < MoneyBean.getMoneyBean().getWallets().size(); i++) {
                if ("USDC".equals(MoneyBean.getMoneyBean().getWallets().get(i).getCurrency())) {
                    wallet2 = MoneyBean.getMoneyBean().getWallets().get(i);
                } else if ("USDI".equals(MoneyBean.getMoneyBean().getWallets().get(i).getCurrency())) {
                    wallet1 = MoneyBean.getMoneyBean().getWallets().get(i);
                }
            }
        }

        // One shared option set gives each icon a circular crop, a placeholder until it loads, and
        // full disk caching.
        RequestOptions myOptions = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(wallet1.getCurrencyIcon()).apply(myOptions).into(iv_top);
        Glide.with(this).load(wallet1.getCurrencyIcon()).apply(myOptions).into(iv_top1);
        Glide.with(this).load(wallet2.getCurrencyIcon()).apply(myOptions).into(iv_bottom);
        Glide.with(this).load(wallet2.getCurrencyIcon()).apply(myOptions).into(iv_bottom1);
        // currentLanguage comes from the base class. "CN" selects the Chinese name, "US" the
        // English name, and any other value the Hk name.
        switch (currentLanguage) {
            case "CN":
                tv_top.setText(wallet1.getNameCn());
                tv_top1.setText(wallet1.getNameCn());
                tv_bottom.setText(wallet2.getNameCn());
                tv_bottom1.setText(wallet2.getNameCn());
                break;
            case "US":
                tv_top.setText(wallet1.getNameEn());
                tv_top1.setText(wallet1.getNameEn());
                tv_bottom.setText(wallet2.getNameEn());
                tv_bottom1.setText(wallet2.getNameEn());
                break;
            default:
                tv_top.setText(wallet1.getNameHk());
                tv_top1.setText(wallet1.getNameHk());
                tv_bottom.setText(wallet2.getNameHk());
                tv_bottom1.setText(wallet2.getNameHk());
        }

        // Both requests are sent at once, so their replies can arrive in either order.
        getConfigParam();
        getExchangeRate("EGP");
        // Cancelling the countdown first stops its onFinish from hiding the panel again later.
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                if (timer1 != null) {
                    timer1.cancel();
                }
                ll_zong.setVisibility(View.GONE);
            }
        });
        // Tapping the balance fills the top field with the whole balance, but only when that
        // balance is above zero. The extra must hold a number: a missing value makes parseDouble
        // throw. In the second branch, removing runnable1 before reposting it keeps a single
        // pending quote even though the watcher has already scheduled one.
        tv_banlce.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (isMup) {
                    if (Double.parseDouble(getIntent().getStringExtra("amountOfG")) > 0) {
                        et_num_egp.setText(ConversionHelper.trimZero(getIntent().getStringExtra("amountOfG")));
                    }
                } else {
                    if (Double.parseDouble(getIntent().getStringExtra("amountOfGp")) > 0) {
                        et_num_egp.setText(ConversionHelper.trimZero(getIntent().getStringExtra("amountOfGp")));
                        handler.removeCallbacks(runnable1);
                        handler.postDelayed(runnable1, 300);
                    }
                }
            }
        });
        // Clearing both fields first makes each watcher schedule its empty-field reset. The labels
        // and icons are then swapped to fixed "GP"/"MUP" text and drawables, which replace the
        // wallet names and icons loaded at start. When isMup becomes false, the labels use minNum1
        // and rate1; when it becomes true, they use minNum and rate. Each label is updated only if
        // its config value has arrived.
        iv_change.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                et_num.setText("");
                et_num_egp.setText("");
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
                        tv_rate_main.setText("1 GP =" + ConversionHelper.trimZero(ConversionHelper.cutRate(rate1)) + " MUP");
                        tv_rate.setText("1 GP =" + ConversionHelper.trimZero(ConversionHelper.cutRate(rate1)) + " MUP");
                    }
                    tv_banlce.setText(getString(R.string.balance) + ConversionHelper
                            .trimZero(ConversionHelper.fmtMicrometer(getIntent().getStringExtra("amountOfGp"))));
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
                            .trimZero(ConversionHelper.fmtMicrometer(getIntent().getStringExtra("amountOfG"))));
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

        // Checks run in this order: both fields non-empty, top above zero, bottom above zero, top
        // not above the balance. Only then is the keyboard hidden and a fresh quote requested. For
        // example, with a balance of "100" and a top value of "150", the limit toast is shown and
        // the method returns. The two branches differ only in the balance extra they read.
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String trim = tv_egp_num.getText().toString().trim();
                if (isMup) {
                    if (TextUtils.isEmpty(et_num_egp.getText().toString().trim()) || TextUtils
                            .isEmpty(et_num.getText().toString().trim())) {
                        Toast.makeText(BzExchangeActivity.this, getString(R.string.input_money_count_text), Toast.LENGTH_SHORT).show();
                    } else {
                        if (Double.parseDouble(et_num_egp.getText().toString().trim()) <= 0) {
                            Toast.makeText(BzExchangeActivity.this, getString(R.string.perform_redemption), Toast.LENGTH_SHORT).show();
                        } else {
                            if (Double.parseDouble(et_num.getText().toString().trim()) <= 0) {
                                Toast.makeText(BzExchangeActivity.this, getString(R.string.perform_redemption), Toast.LENGTH_SHORT).show();
                            } else {
                                if (Double.parseDouble(et_num_egp.getText().toString().trim()) > Double
                                        .parseDouble(getIntent().getStringExtra("amountOfG"))) {
                                    Toast.makeText(BzExchangeActivity.this, getString(R.string.ex_limit_string1), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (Double.parseDouble(et_num_egp.getText().toString().trim()) <= 0
                                        || Double.parseDouble(et_num.getText().toString().trim()) <= 0) {
                                    Toast.makeText(BzExchangeActivity.this, getString(R.string.perform_redemption), Toast.LENGTH_SHORT).show();
                                } else {
                                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(et_num_egp.getWindowToken(), 0);
                                    getDate(et_num_egp.getText().toString().trim());
                                }
                            }
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(et_num_egp.getText().toString().trim()) || TextUtils
                            .isEmpty(et_num.getText().toString().trim())) {
                        Toast.makeText(BzExchangeActivity.this, getString(R.string.input_money_count_text), Toast.LENGTH_SHORT).show();
                    } else {
                        if (Double.parseDouble(et_num_egp.getText().toString().trim()) <= 0) {
                            Toast.makeText(BzExchangeActivity.this, getString(R.string.perform_redemption), Toast.LENGTH_SHORT).show();
                        } else {
                            if (Double.parseDouble(et_num.getText().toString().trim()) <= 0) {
                                Toast.makeText(BzExchangeActivity.this, getString(R.string.perform_redemption), Toast.LENGTH_SHORT).show();
                            } else {
                                if (Double.parseDouble(et_num_egp.getText().toString().trim()) > Double
                                        .parseDouble(getIntent().getStringExtra("amountOfGp"))) {
                                    Toast.makeText(BzExchangeActivity.this, getString(R.string.ex_limit_string1), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (Double.parseDouble(et_num_egp.getText().toString().trim()) <= 0
                                        || Double.parseDouble(et_num.getText().toString().trim()) <= 0) {
                                    Toast.makeText(BzExchangeActivity.this, getString(R.string.perform_redemption), Toast.LENGTH_SHORT).show();
                                } else {
                                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(et_num_egp.getWindowToken(), 0);
                                    getDate(et_num_egp.getText().toString().trim());
                                }
                            }
                        }
                    }
                }
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        // An empty click listener makes the panel clickable, so taps on it are consumed and do not
        // reach the views underneath.
        ll_zong.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

            }
        });
        // Both commit methods build the same request. isOut decides which field's text is sent.
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (isMup) {
                    getCommit();
                } else {
                    getCommit1();
                }
            }
        });
    }

    /**
     * Returns early only when both fields are empty. For USDC, the passed top value is sent as
     * amountOut from USDI to USDC. Otherwise, the bottom field is sent as amountIn from USDC to
     * USDI and the argument is ignored. forceUpdateRate asks for a fresh rate, and the reply is
     * handled under GET_EGPCACULATION_TAG.
     */
    private void getDate(String json) {
        if (TextUtils.isEmpty(et_num_egp.getText().toString()) && TextUtils.isEmpty(et_num.getText().toString())) {
            return;
        }

        Map<Object, Object> params = new HashMap<>();
        if ("USDC".equals(getIntent().getStringExtra("currency"))) {
            params.put("amountOut", json);
            params.put("currencyIn", "USDI");
            params.put("currencyOut", "USDC");
            params.put("forceUpdateRate", true);
            WebHelper.post(tagList, this, this, params,
                    WebSite.exchangeCalculation(UserBean.getUserBean().getSessionToken()), GET_EGPCACULATION_TAG);

        } else {
            params.put("amountIn", et_num.getText().toString());
            params.put("currencyIn", "USDC");
            params.put("currencyOut", "USDI");
            params.put("forceUpdateRate", true);
            WebHelper.post(tagList, this, this, params,
                    WebSite.exchangeCalculation(UserBean.getUserBean().getSessionToken()), GET_EGPCACULATION_TAG);
        }
    }

    /**
     * Sends an empty body. The reply, handled under GET_CONFIGPARAM_TAG, supplies the minimums,
     * fees and rates.
     */
    private void getConfigParam() {
        HashMap<Object, Object> map2 = new HashMap<>();
        WebHelper.post(tagList, this, this, map2, WebSite.configParam1(UserBean.getUserBean().getSessionToken()), GET_CONFIGPARAM_TAG);
    }

    //Touch事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity only receives touches that no view has consumed, so a tap on empty space
        // hides the keyboard of the focused view. With HIDE_NOT_ALWAYS, a keyboard that was shown
        // with SHOW_FORCED stays open.
        imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Sends the current field text, which the last quote reply may have written. amountOut comes
     * from the top field when isOut is true; otherwise amountIn comes from the bottom field. The
     * currency pair matches the one used by the quote requests for the same extra.
     */
    private void getCommit() {
        Map<Object, Object> params = new HashMap<>();
        if (isOut) {
            params.put("amountOut", et_num_egp.getText().toString());
        } else {
            params.put("amountIn", et_num.getText().toString());
        }
        if ("USDC".equals(getIntent().getStringExtra("currency"))) {
            params.put("currencyOut", "USDC");
            params.put("currencyIn", "USDI");
        } else {
            params.put("currencyOut", "USDI");
            params.put("currencyIn", "USDC");
        }
        WebHelper.post(null, this, this, params, WebSite.exchange(UserBean.getUserBean().getSessionToken()), GOLD_EXCHANGE_TAG);
    }

    /**
     * Builds and posts the same request as getCommit, under the same tag.
     */
    private void getCommit1() {
        Map<Object, Object> params = new HashMap<>();
        if (isOut) {
            params.put("amountOut", et_num_egp.getText().toString());
        } else {
            params.put("amountIn", et_num.getText().toString());
        }
        if ("USDC".equals(getIntent().getStringExtra("currency"))) {
            params.put("currencyOut", "USDC");
            params.put("currencyIn", "USDI");
        } else {
            params.put("currencyOut", "USDI");
            params.put("currencyIn", "USDC");
        }

        WebHelper.post(null, this, this, params, WebSite.exchange(UserBean.getUserBean().getSessionToken()), GOLD_EXCHANGE_TAG);
    }

    /**
     * initPageView calls this with "EGP". The reply either rebuilds rateBean and rateList or, for
     * retCode "03034", shows a notice.
     */
    public void getExchangeRate(String base) {
        Map<Object, Object> params = new HashMap<>();
        params.put("base", base);
        params.put("needVIP", true);
        WebHelper.post(null, this, this, params, WebSite.getGetExchangeRate(UserBean.getUserBean().getSessionToken()), GET_EXCHANGE_RATE_TAG);
    }

    /**
     * Routes each reply by its tag. Handlers other than the rate handler act only when retCode is
     * "00000" and otherwise leave the screen unchanged.
     */
    @Override public void httpRequestSuccess(JSONObject response, Map<Object, Object> params, String tag) {

        if (GET_EXCHANGE_RATE_TAG.equals(tag)) {
            // For "03034", the first entry of "opts" is parsed as an int and stored with
            // setVipDigit, and the method returns before rateBean is touched. Only JSONException
            // is caught, so a non-integer entry throws NumberFormatException out of this callback.
            if (response.optString("retCode").equals("03034")) {
                //兑率操作系统调整当日的的兑率不同步提示语
                try {
                    if (!TextUtils.isEmpty("" + response.optJSONArray("opts").get(0))) {
                        Toast.makeText(this, getString(R.string.system_has_adjusted), Toast.LENGTH_SHORT).show();
                        MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean()
                                .setVipDigit(Integer.parseInt(response.optJSONArray("opts").get(0).toString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
            // rateList is replaced with a new list from StringMapHelper, so the clear() call
            // empties the previous list object.
            rateBean = new Gson().fromJson(response.toString(), RateBean.class);
            rateList.clear();
            rateList = StringMapHelper.getMapList(rateBean.getExchangeRates());
        } else if (GOLD_EXCHANGE_TAG.equals(tag)) {
            // On success, the panel is hidden and a SuccessDialog is shown. The field values stay
            // as they were.
            if (response.opt("retCode").equals("00000")) {
                ll_zong.setVisibility(View.GONE);
                SuccessDialog dialogs = new SuccessDialog(BzExchangeActivity.this);
                dialogs.setText(getString(R.string.exchange_success_text));
                dialogs.show();
            }

        } else if (GET_CONFIGPARAM_TAG.equals(tag)) {
            if (response.opt("retCode").equals("00000")) {
                try {
                    // USDC uses exchange_usdc_to_usdi_min (minNum) and any other currency uses
                    // exchange_usdi_to_usdc_min (minNum1) in the minimum label.
                    minNum = response.getJSONObject("param").optString("exchange_usdc_to_usdi_min");
                    minNum1 = response.getJSONObject("param").optString("exchange_usdi_to_usdc_min");
                    MoneyBean.Wallet wallet = null;
                    // Keeps the last wallet in getWallets1 whose currency equals the extra. If
                    // none matches, wallet stays null and getCurrencyUnit below throws.
                    for (MoneyBean.Wallet wallet1 : MoneyBean.getMoneyBean().getWallets1()) {
                        if (wallet1.getCurrency().equals(getIntent().getStringExtra("currency"))) {
                            wallet = wallet1;
                        }
                    }
                    if ("USDC".equals(getIntent().getStringExtra("currency"))) {
                        tv_min.setText(String.format(getString(R.string.starting_all), minNum, wallet.getCurrencyUnit()));
                    } else {
                        tv_min.setText(String.format(getString(R.string.starting_all), minNum1, wallet.getCurrencyUnit()));
                    }
                    fee = response.getJSONObject("param").optString("exchange_usdt_to_usdi_fee");
                    fee1 = response.getJSONObject("param").optString("exchange_usdi_to_usdt_fee");
                    // The rates are fixed at "1", so every rate label reads a one-to-one rate.
                    rate = 1 + "";
                    rate1 = 1 + "";
                    if ("USDC".equals(getIntent().getStringExtra("currency"))) {
                        tv_rate_main.setText("1 USDC =" + 1 + " USDI");
                        tv_rate.setText("1 USDC =" + 1 + " USDI");
                    } else {
                        tv_rate_main.setText("1 USDI =" + 1 + " USDC");
                        tv_rate.setText("1 USDI =" + 1 + " USDC");
                    }
                    CountDownTimer timer = new CountDownTimer(1000 * 30, 1000) {
                        @Override public void onTick(long millisUntilFinished) {
                        }

                        @Override public void onFinish() {

                        }
                    };
                    timer.start();
                    runnable = new Runnable() {
                        @Override public void run() {
                        }
                    };
                    mHandler.postDelayed(runnable, 1000 * 30);
                } catch (JSONException e) {
                    // A missing "param" object is rethrown unchecked instead of being ignored.
                    throw new RuntimeException(e);
                }
            }
        } else if (GET_EGPCACULATION_TAG.equals(tag)) {

            if (response.opt("retCode").equals("00000")) {
                // Fills the confirmation panel: tv_egp_num gets amountOut, tv_gr_num gets
                // amountIn, and the fee and pay labels are grouped with fmtMicrometer. Each is
                // suffixed by the currency the extra implies.
                if ("USDC".equals(getIntent().getStringExtra("currency"))) {

                    gasEth = response.optString("amountGasFee4String");
                    tv_egp_num.setText(ConversionHelper.trimZero(response.optString("amountOut4String")) + " USDC");
                    tv_gr_num.setText(ConversionHelper.trimZero(response.optString("amountIn4String")) + " USDI");
                    tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountFee4String"))) + " USDC");
                    tv_ture_pay.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountOut4String"))) + " USDC");
                } else {
                    gasEth = response.optString("amountGasFee4String");
                    tv_egp_num.setText(ConversionHelper.trimZero(response.optString("amountOut4String")) + " USDI");
                    tv_gr_num.setText(ConversionHelper.trimZero(response.optString("amountIn4String")) + " USDC");
                    tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountFee4String"))) + " USDI");
                    tv_ture_pay.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountOut4String"))) + " USDI");
                }
                // The fee currency overrides the fee label set above. "EGP" is shown as "GP",
                // "VIP" is shown as "GR", and any other code is appended as it stands. The gas and
                // pay labels both show gasEth.
                if ("EGP".equals(response.optString("feeCurrency"))) {
                    tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountFee4String"))) + " GP");
                    tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GP");
                    tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GP");
                } else if ("VIP".equals(response.optString("feeCurrency"))) {
                    tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountFee4String"))) + " GR");
                    tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GR");
                    tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GR");
                } else {
                    tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountFee4String"))) + " " + response
                            .optString("feeCurrency"));
                    tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " " + response.optString("feeCurrency"));
                    tv_pay.setText(ConversionHelper.trimZero(gasEth) + " " + response.optString("feeCurrency"));
                }

                // Opens the panel for 30 seconds with a tick each second. For example, a tick at
                // 29000 ms left shows "29s", and onFinish hides the panel.
                ll_zong.setVisibility(View.VISIBLE);
                timer1 = new CountDownTimer(1000 * 30, 1000) {
                    @Override public void onTick(long millisUntilFinished) {

                        tv_timer.setText(millisUntilFinished / 1000 + "s");
                    }

                    @Override public void onFinish() {
                        cancel();
                        ll_zong.setVisibility(View.GONE);
                    }
                };
                timer1.start();
            }
        } else if (GET_EGPCACULATION_TAG1.equals(tag)) {

            // The live quote writes its result into the field the user was not editing. The
            // matching isSettingText flag is set first so that write does not schedule another
            // quote, which would otherwise repeat after every reply.
            if (response.opt("retCode").equals("00000")) {

                gasEth = response.optString("amountGasFee4String");

                if ("USDC".equals(getIntent().getStringExtra("currency"))) {
                    if (isOut) {
                        isSettingText1 = true;
                        et_num.setText(ConversionHelper.trimZero(response.optString("amountIn4String")));
                    } else {
                        isSettingText = true;
                        et_num_egp.setText(ConversionHelper.trimZero(response.optString("amountOut4String")));
                    }
                    // tv_fee_main is set more than once; the feeCurrency branch below decides its
                    // final text. In this USDC branch an "EGP" fee is labelled "USDI".
                    tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountFee4String"))) + " " + getIntent()
                            .getStringExtra("currency"));
                    tv_gr_num.setText(response.optString("amountIn4String") + " GP");
                    tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountFee4String"))) + " " + getIntent()
                            .getStringExtra("currency"));
                    if ("EGP".equals(response.optString("feeCurrency"))) {
                        tv_fee_main.setText(
                                ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountFee4String"))) + " " + "USDI");
                        tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GP");
                        tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GP");
                    } else if ("VIP".equals(response.optString("feeCurrency"))) {
                        tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountFee4String"))) + " " + getIntent()
                                .getStringExtra("currency"));
                        tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GR");
                        tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GR");
                    } else {
                        tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountFee4String"))) + " " + response
                                .optString("feeCurrency"));
                        tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " " + response.optString("feeCurrency"));
                        tv_pay.setText(ConversionHelper.trimZero(gasEth) + " " + response.optString("feeCurrency"));
                    }
                    tv_ture_pay.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountOut4String"))) + " " + getIntent()
                            .getStringExtra("currency"));

                } else {
                    // Same as the USDC branch, except that an "EGP" fee is labelled "USDC".
                    if (isOut) {
                        isSettingText1 = true;
                        et_num.setText(ConversionHelper.trimZero(response.optString("amountIn4String")));
                    } else {
                        isSettingText = true;
                        et_num_egp.setText(ConversionHelper.trimZero(response.optString("amountOut4String")));
                    }
                    tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountFee4String"))) + " " + getIntent()
                            .getStringExtra("currency"));
                    tv_gr_num.setText(response.optString("amountIn4String") + " GP");
                    tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountFee4String"))) + " " + getIntent()
                            .getStringExtra("currency"));

                    if ("EGP".equals(response.optString("feeCurrency"))) {
                        tv_fee_main.setText(
                                ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountFee4String"))) + " " + "USDC");
                        tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GP");
                        tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GP");
                    } else if ("VIP".equals(response.optString("feeCurrency"))) {
                        tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountFee4String"))) + " " + getIntent()
                                .getStringExtra("currency"));
                        tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GR");
                        tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GR");
                    } else {
                        tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountFee4String"))) + " " + response
                                .optString("feeCurrency"));

                        tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " " + response.optString("feeCurrency"));
                        tv_pay.setText(ConversionHelper.trimZero(gasEth) + " " + response.optString("feeCurrency"));
                    }
                    tv_ture_pay.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountOut4String"))) + " " + getIntent()
                            .getStringExtra("currency"));
                }
            }
        }
    }

    @Override public void httpRequestFail(VolleyError volleyError, String tag) {
    }

    /**
     * Builds a span over tv_time's text with no underline and a color_ec0000 color. For "CN"/"zh"
     * and "TW"/"HK"/"MO"/"tw", the span covers all but the last 3 characters; for example, a
     * 10-character text gets indexes 0 to 7. Any other language covers index 13 to the end. A
     * shorter text than each range needs makes setSpan throw.
     */
    public SpannableString getClickableSpanLogin(final Context mContext, String language) {
        final String text = tv_time.getText().toString().trim();
        final SpannableString spannableString = new SpannableString(text);
        if ("CN".equals(language) || "zh".equals(language)) {
            ClickableSpan clickableSpan = new ClickableSpan() {

                @Override public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override public void onClick(View arg0) {

                }
            };

            spannableString.setSpan(clickableSpan, 0, text.length() - 3,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ec0000)),
                    0, text.length() - 3, Spanned.SPAN_INTERMEDIATE);
        } else if ("TW".equals(language) || "HK".equals(language) || "MO".equals(language) || "tw".equals(language)) {
            ClickableSpan clickableSpan = new ClickableSpan() {

                @Override public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override public void onClick(View arg0) {

                }
            };
            spannableString.setSpan(clickableSpan, 0, text.length() - 3,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ec0000)),
                    0, text.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ClickableSpan clickableSpan = new ClickableSpan() {

                @Override public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override public void onClick(View arg0) {

                }
            };
            spannableString.setSpan(clickableSpan, 13, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ec0000)),
                    13, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;

    }

    private final TextWatcher topTextWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A lone "." is cleared. The resulting setText re-enters this method, so runnable1
            // never parses "." alone.
            if (et_num_egp.getText().toString().length() == 1 && ".".equals(et_num_egp.getText().toString().substring(0, 1))) {
                et_num_egp.setText("");
            }

            // Each user keystroke removes the pending runnable1 and reposts it, so typing "12"
            // quickly sends one quote 300 ms after the last key. A programmatic write
            // (isSettingText true) skips this once.
            if (!isSettingText) {

                handler.removeCallbacks(runnable1);
                handler.postDelayed(runnable1, 300);
            }

            isSettingText = false;
        }

        // Keeps decimal input and moves the caret to the end, then allows at most 6 digits after
        // the point. For example, "1.1234567" has length 9 with the point at 1; 8 is above 7, so
        // the character before the caret is deleted, giving "1.123456". Both branches apply the
        // same limit.
        @Override public void afterTextChanged(Editable s) {
            et_num_egp.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            et_num_egp.setSelection(et_num_egp.getText().toString().length());
            Editable editable = et_num_egp.getText();
            int selStartIndex = et_num_egp.getSelectionStart();
            if (isMup) {
                if (editable.toString().contains(".") && editable.toString().length() - s.toString().indexOf(".") > 7) {
                    editable.delete(selStartIndex - 1, selStartIndex);
                }
            } else {
                if (editable.toString().contains(".") && editable.toString().length() - s.toString().indexOf(".") > 7) {
                    editable.delete(selStartIndex - 1, selStartIndex);
                }
            }
        }
    };

    /**
     * Returns early only when both fields are empty. A non-empty argument is sent as amountOut,
     * and an empty argument sends the bottom field as amountIn; a value of zero or below sends
     * nothing. The pair is USDI to USDC for the USDC extra and USDC to USDI otherwise. Unlike
     * getDate, no forceUpdateRate is sent, and the reply is handled under GET_EGPCACULATION_TAG1.
     */
    private void getDate1(String json) {
        if (TextUtils.isEmpty(et_num_egp.getText().toString()) && TextUtils.isEmpty(et_num.getText().toString())) {
            return;
        }

        Map<Object, Object> params = new HashMap<>();
        if ("USDC".equals(getIntent().getStringExtra("currency"))) {

            if (!TextUtils.isEmpty(json)) {
                if (Double.parseDouble(json) > 0) {
                    params.put("amountOut", json);
                    params.put("currencyIn", "USDI");
                    params.put("currencyOut", "USDC");
                    WebHelper.post(tagList, BzExchangeActivity.this, BzExchangeActivity.this, params,
                            WebSite.exchangeCalculation(UserBean.getUserBean().getSessionToken()), GET_EGPCACULATION_TAG1);
                }
            } else {
                if (Double.parseDouble(et_num.getText().toString()) > 0) {
                    params.put("amountIn", et_num.getText().toString());
                    params.put("currencyIn", "USDI");
                    params.put("currencyOut", "USDC");
                    WebHelper.post(tagList, BzExchangeActivity.this, BzExchangeActivity.this, params,
                            WebSite.exchangeCalculation(UserBean.getUserBean().getSessionToken()), GET_EGPCACULATION_TAG1);
                }
            }

        } else {
            if (!TextUtils.isEmpty(json)) {
                if (Double.parseDouble(json) > 0) {
                    params.put("amountOut", json);
                    params.put("currencyIn", "USDC");
                    params.put("currencyOut", "USDI");
                    WebHelper.post(tagList, BzExchangeActivity.this, BzExchangeActivity.this, params,
                            WebSite.exchangeCalculation(UserBean.getUserBean().getSessionToken()), GET_EGPCACULATION_TAG1);
                }
            } else {
                if (Double.parseDouble(et_num.getText().toString()) > 0) {
                    params.put("amountIn", et_num.getText().toString());
                    params.put("currencyIn", "USDC");
                    params.put("currencyOut", "USDI");
                    WebHelper.post(tagList, BzExchangeActivity.this, BzExchangeActivity.this, params,
                            WebSite.exchangeCalculation(UserBean.getUserBean().getSessionToken()), GET_EGPCACULATION_TAG1);
                }
            }
        }
    }

    /**
     * Uses its own handler and runnable, which hide the activity's fields of the same names;
     * onDestroy does not remove this runnable.
     */
    private final TextWatcher bottomTextWatcher = new TextWatcher() {
        private Handler handler = new Handler();
        private Runnable runnable = new Runnable() {
            @Override public void run() {
                // Marks the bottom field as the driver of the next quote. An empty field clears
                // the top field, with isSettingText set first, and resets the labels to 0. A
                // positive value requests a quote through getDate1(""). Zero only sets
                // isSettingText, so the next top-field change skips its quote.
                isOut = false;
                if (TextUtils.isEmpty(et_num.getText().toString())) {
                    isSettingText = true;
                    et_num_egp.setText("");
                    if ("USDC".equals(getIntent().getStringExtra("currency"))) {
                        tv_fee_main.setText("0 USDC");
                        tv_pay.setText("0 USDC");
                    } else {
                        tv_fee_main.setText("0 USDI");
                        tv_pay.setText("0 USDI");
                    }
                } else {
                    if (Double.parseDouble(et_num.getText().toString()) > 0) {
                        getDate1("");
                    } else {
                        isSettingText = true;
                    }
                }
            }
        };

        @Override public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Unlike the top watcher, this one forces decimal input and moves the caret in
            // onTextChanged. A lone "." is cleared here as well.
            et_num.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            et_num.setSelection(et_num.getText().toString().length());
            if (et_num.getText().toString().length() == 1 && ".".equals(et_num.getText().toString().substring(0, 1))) {
                et_num.setText("");
            }
            // Debounces bottom edits by 300 ms, except once right after code wrote the field with
            // isSettingText1 set.
            if (!isSettingText1) {
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 300);
            }

            isSettingText1 = false;
        }

        // Applies the same limit of 6 digits after the point as the top field, by deleting the
        // character before the caret.
        @Override public void afterTextChanged(Editable s) {
            Editable editable = et_num.getText();
            int selStartIndex = et_num.getSelectionStart();
            if (isMup) {
                if (editable.toString().contains(".") && editable.toString().length() - s.toString().indexOf(".") > 7) {
                    editable.delete(selStartIndex - 1, selStartIndex);
                }
            } else {
                if (editable.toString().contains(".") && editable.toString().length() - s.toString().indexOf(".") > 7) {
                    editable.delete(selStartIndex - 1, selStartIndex);
                }
            }
        }
    };

    /**
     * Any CloseTranBean posted on the default EventBus closes this screen.
     */
    @Subscribe public void onEventMainThread(CloseTranBean test) {
        finish();
    }

    /**
     * Unregisters from EventBus, stops the panel countdown so onFinish does not touch views after
     * destruction, and removes the pending activity-level runnables.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (timer1 != null) {
            timer1.cancel();
        }
        mHandler.removeCallbacks(runnable);
        handler.removeCallbacks(runnable1);
    }
}
