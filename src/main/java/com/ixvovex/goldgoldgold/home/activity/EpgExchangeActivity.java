/*
 * Converts an amount between two currencies by asking the server for quotes, using two linked
 * input fields. Typing in et_num_egp or et_num waits 300 ms after the last change, then requests a
 * live quote whose reply fills the opposite field and the fee labels. isOut records which field
 * drove that quote, and isSettingText/isSettingText1 stop a reply's own write from firing another
 * request. Confirming requests a forced-rate quote that opens the ll_zong panel with a 30 s
 * countdown, and tv_commit then submits using the side chosen by isOut. Every reply returns
 * through httpRequestSuccess and is routed by its command tag.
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
 * Each WebHelper.post call passes this activity as listener together with one of the tag constants
 * below, and httpRequestSuccess matches the returned command against the same strings.
 */
public class EpgExchangeActivity extends NewBaseActivity implements HttpRequestListener {
    private static final String GOLD_EXCHANGE_TAG = "gold_exchange_tag";
    private static final String GET_EXCHANGE_RATE_TAG = "get_exchange_rate_tag";
    /**
     * GET_EGPCACULATION_TAG marks the confirm-time quote that fills and opens the panel, while
     * GET_EGPCACULATION_TAG1 marks the live quote sent while typing, whose reply fills the
     * opposite input.
     */
    private static final String GET_EGPCACULATION_TAG = "get_egp2grCalculation_tag";
    private static final String GET_EGPCACULATION_TAG1 = "get_egp2grCalculation_tag1";
    private static final String GET_CONFIGPARAM_TAG = "get_configParam_tag";
    private EditText et_num_egp;
    private EditText et_num;
    private TextView tv_banlce;
    private Button bt_confirm;
    private TextView tv_egp_num;
    private TextView tv_gr_num;
    private ImageView iv_back;
    private InputMethodManager imm;
    private String bottomRat = "VIP";
    private TextView tv_commit;
    private LinearLayout ll_zong;
    private TextView tv_time;
    /**
     * Holds amountGasFee4String from the latest calculation reply; it is what tv_gas_fee and
     * tv_pay display.
     */
    private String gasEth;
    private RateBean rateBean;
    /**
     * Rebuilt from RateBean's exchange rates on each successful rate reply, replaced rather than
     * appended.
     */
    List<String> rateList = new ArrayList<>();
    private TextView tv_rate;
    private TextView tv_fee;
    private TextView tv_ture_pay;
    private TextView tv_gas_fee;
    private TextView tv_rate_main;
    private TextView tv_fee_main;
    private TextView tv_pay;
    private TextView tv_min;
    private TextView tv_close;
    private String fee;
    private String rate;
    private Handler mHandler;
    private Runnable runnable;
    /**
     * Minimum accepted for et_num_egp, taken from the config reply; until that reply arrives "0"
     * lets any positive amount pass the minimum check.
     */
    private String minNum = "0";
    private TextView tv_timer;
    private CountDownTimer timer;
    private CountDownTimer timer1;
    private Handler handler;
    private boolean isM = true;
    /**
     * Set true just before code writes et_num_egp so the top watcher skips scheduling a request
     * for that one change; the watcher resets it right after.
     */
    private boolean isSettingText = false;
    /**
     * Same one-shot guard for et_num and the bottom watcher.
     */
    private boolean isSettingText1 = false;
    private double feeTrue;
    /**
     * True when the last live quote came from et_num_egp (sent as amountOut), false when it came
     * from et_num (sent as amountIn); getDate, getCommit and the TAG1 reply all branch on it.
     */
    private boolean isOut = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id reaches the base class inside the bundle built by getBundle, not through a
        // setContentView call here.
        Bundle bundle = getBundle(savedInstanceState, R.layout.activity_egp_exchange, 0, "", "", "", 0);
        super.onCreate(bundle);
        // On recreation with saved state the screen is not restored: it finishes, relaunches
        // StartActivity as the root of a fresh task and ends the process, so nothing after this
        // runs.
        if (savedInstanceState != null) {
            this.finish();
            Intent intent = new Intent(this, StartActivity.class);
            Intent mainIntent = Intent.makeRestartActivityTask(intent.getComponent());
            this.startActivity(mainIntent);
            System.exit(0);
            return;
        }
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // Registration lets a posted CloseTranBean close this screen; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // handler runs the top field's debounce (runnable1) and mHandler runs the config runnable;
        // both are cleared in onDestroy. The bottom watcher keeps a Handler of its own.
        handler = new Handler();
        mHandler = new Handler();
        et_num_egp = (EditText) findViewById(R.id.et_num_egp);
        et_num = (EditText) findViewById(R.id.et_num);
        tv_banlce = (TextView) findViewById(R.id.tv_banlce);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        tv_egp_num = (TextView) findViewById(R.id.tv_egp_num);
        tv_gr_num = (TextView) findViewById(R.id.tv_gr_num);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_zong = (LinearLayout) findViewById(R.id.ll_zong);
        tv_time = findViewById(R.id.tv_time);
        tv_rate = findViewById(R.id.tv_rate);
        tv_fee = findViewById(R.id.tv_fee);
        tv_ture_pay = findViewById(R.id.tv_ture_pay);
        tv_gas_fee = findViewById(R.id.tv_gas_fee);
        tv_rate_main = findViewById(R.id.tv_rate_main);
        tv_fee_main = findViewById(R.id.tv_fee_main);
        tv_pay = findViewById(R.id.tv_pay);
        tv_min = findViewById(R.id.tv_min);
        tv_close = findViewById(R.id.tv_close);
        tv_timer = findViewById(R.id.tv_timer);
        et_num_egp.addTextChangedListener(topTextWatcher);
        et_num.addTextChangedListener(bottomTextWatcher);
        // The balance comes from the "amountOfG" intent extra, formatted through ConversionHelper
        // and stripped of trailing zeros before display.
        tv_banlce.setText(getString(R.string.balance) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(this.getIntent().getStringExtra("amountOfG"))));
        // Config and rate requests go out together, and each reply is handled under its own tag
        // whatever order they arrive in.
        getConfigParam();
        getExchangeRate("EGP");
        tv_banlce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the balance copies the whole balance into the top field, but only when
                // it is positive.
                if (Double.parseDouble(getIntent().getStringExtra("amountOfG")) > 0) {
                    et_num_egp.setText(ConversionHelper.trimZero(getIntent().getStringExtra("amountOfG")));
                    // setText already schedules runnable1 through the top watcher; removing and
                    // posting again restarts the same 300 ms wait, so still only one quote is
                    // requested.
                    handler.removeCallbacks(runnable1);
                    handler.postDelayed(runnable1, 300);
                }
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stopping the countdown keeps its onFinish from firing after the panel has
                // already been closed by hand.
                if (timer1 != null) {
                    timer1.cancel();
                }
                ll_zong.setVisibility(View.GONE);
            }
        });
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String egp = tv_egp_num.getText().toString().trim();
                // Checks run in order: empty top field, then an empty bottom field or a
                // non-positive amount, then below minNum, then above the balance. With minNum "10"
                // and a balance of "50", typing "5" shows input_amount_error_text and "60" shows
                // ex_limit_string1. Only "10" to "50" reaches the quote request.
                if (TextUtils.isEmpty(et_num_egp.getText().toString().trim())) {
                    Toast.makeText(EpgExchangeActivity.this, getString(R.string.input_money_count_text), Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(et_num.getText().toString().trim()) || Double.parseDouble(et_num_egp.getText().toString().trim()) <= 0 || Double.parseDouble(et_num.getText().toString().trim()) <= 0) {
                    Toast.makeText(EpgExchangeActivity.this, getString(R.string.perform_redemption), Toast.LENGTH_SHORT).show();
                    return;
                } else if (Double.parseDouble(et_num_egp.getText().toString().trim()) <= 0) {
                    Toast.makeText(EpgExchangeActivity.this, getString(R.string.perform_redemption), Toast.LENGTH_SHORT).show();
                    return;
                } else if (Double.parseDouble(et_num_egp.getText().toString().trim()) < Double.parseDouble(minNum)) {
                    if (isOut) {
                        Toast.makeText(EpgExchangeActivity.this, getString(R.string.input_amount_error_text), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        Toast.makeText(EpgExchangeActivity.this, getString(R.string.input_amount_error_text), Toast.LENGTH_SHORT).show();
                        return;
                    }

                } else if (Double.parseDouble(et_num_egp.getText().toString().trim()) > Double.parseDouble(getIntent().getStringExtra("amountOfG"))) {
                    Toast.makeText(EpgExchangeActivity.this, getString(R.string.ex_limit_string1), Toast.LENGTH_SHORT).show();
                    return;
                } else if (Double.parseDouble(et_num_egp.getText().toString().trim()) <= 0 || Double.parseDouble(et_num.getText().toString().trim()) <= 0) {
                    Toast.makeText(EpgExchangeActivity.this, getString(R.string.perform_redemption), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_num_egp.getWindowToken(), 0);
                    // Requests the forced-rate quote whose success reply shows the confirmation
                    // panel.
                    getDate(et_num_egp.getText().toString().trim());
                }
            }
        });
        //返回按钮
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A click listener makes the panel clickable, so taps on it are consumed and do not reach
        // the views underneath.
        ll_zong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //提交按钮
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCommit();
            }
        });
    }


    /**
     * Builds the confirm-time quote: amountOut from str when isOut is set, otherwise amountIn from
     * et_num, always with currencyIn "VIP", currencyOut "EGP" and forceUpdateRate true. It returns
     * early only when both fields are empty.
     */
    private void getDate(String str) {
        if (TextUtils.isEmpty(et_num_egp.getText().toString()) && TextUtils.isEmpty(et_num.getText().toString())) {
            return;
        }
        Map<Object, Object> map = new HashMap<>();
        if (isOut) {
            map.put("amountOut", str);
        } else {
            map.put("amountIn", et_num.getText().toString());
        }
        map.put("currencyIn", "VIP");
        map.put("currencyOut", "EGP");
        map.put("forceUpdateRate", true);
        WebHelper.post(tagList, EpgExchangeActivity.this, this, map, WebSite.exchangeCalculation(UserBean.getUserBean().getSessionToken()), GET_EGPCACULATION_TAG);
    }

    /**
     * Builds the live quote without forceUpdateRate: a non-empty str sends it as amountOut, while
     * an empty str sends et_num as amountIn. A value of zero or less sends nothing, so str "0"
     * returns early, and str "" with et_num "2.5" sends amountIn "2.5".
     */
    private void getDate1(String str) {
        if (TextUtils.isEmpty(et_num_egp.getText().toString()) && TextUtils.isEmpty(et_num.getText().toString())) {
            return;
        }
        Map<Object, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(str)) {
            if (Double.parseDouble(str) <= 0) {
                return;
            }
            map.put("amountOut", str);
        } else {
            if (Double.parseDouble(et_num.getText().toString()) <= 0) {
                return;
            }
            map.put("amountIn", et_num.getText().toString());
        }
        map.put("currencyIn", "VIP");
        map.put("currencyOut", "EGP");
        WebHelper.post(tagList, EpgExchangeActivity.this, this, map, WebSite.exchangeCalculation(UserBean.getUserBean().getSessionToken()), GET_EGPCACULATION_TAG1);
    }

    /**
     * Sends an empty body; the reply supplies minNum, fee and rate under "param".
     */
    private void getConfigParam() {
        HashMap<Object, Object> map = new HashMap<>();
        WebHelper.post(tagList, EpgExchangeActivity.this, this, map, WebSite.configParam1(UserBean.getUserBean().getSessionToken()), GET_CONFIGPARAM_TAG);
    }

    /**
     * Activity.onTouchEvent gets only touches that no child view consumed, so a press on empty
     * space hides the soft keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private final TextWatcher topTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A lone "." is cleared. The nested change it causes leaves the field empty, and
            // runnable1 then resets the other side.
            if (et_num_egp.getText().toString().length() == 1 && ".".equals(et_num_egp.getText().toString().substring(0, 1))) {
                et_num_egp.setText("");
            }
            // Only user edits schedule a quote, because code sets isSettingText just before
            // writing this field. Resetting it here makes the flag cover exactly one change.
            if (!isSettingText) {
                handler.removeCallbacks(runnable1);
                handler.postDelayed(runnable1, 300);
            }
            isSettingText = false;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimming applies only while the field has focus, so an amount written in from a
            // reply while the user types below is left whole.
            if (!et_num_egp.hasFocus()) {
                return;
            }
            Editable editable = et_num_egp.getText();
            // The cursor is forced to the end so that start..end covers the last character.
            et_num_egp.setSelection(et_num_egp.getText().length());
            int end = et_num_egp.getSelectionStart();
            int start = end - 1;
            String temp = editable.toString();
            int posDot = temp.indexOf(".");
            if (editable.toString().contains(".")) {
                // More than four digits after the dot drops the last character. For "1.23456", 7 -
                // 1 = 6 > 5 gives "1.2345". The delete re-enters the watcher, where 6 - 1 = 5
                // stops it.
                if (temp.length() - posDot > 5) {
                    editable.delete(start, end);
                }
            }
        }
    };
    /**
     * Debounced action for the top field. Empty text clears et_num and resets the fee and pay
     * labels to "0 GP", with isSettingText1 set so clearing et_num requests nothing. A
     * non-positive value just sets the flag and stops. A positive value marks the top side as the
     * driver and asks for a live quote.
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
                getDate1(et_num_egp.getText().toString());
            } else {
                isSettingText1 = true;
                et_num.setText("");
                tv_fee_main.setText("0 GP");
                tv_pay.setText("0 GP");
            }
        }
    };
    private final TextWatcher bottomTextWatcher = new TextWatcher() {
        // This Handler belongs to the watcher, so its runnable is posted and removed separately
        // from the activity's handler.
        private Handler handler = new Handler();

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each change resets the field to decimal-number input and moves the cursor to the
            // end, which afterTextChanged relies on below.
            et_num.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            et_num.setSelection(et_num.getText().toString().length());
            if (et_num.getText().toString().length() == 1 && ".".equals(et_num.getText().toString().substring(0, 1))) {
                et_num.setText("");
            }
            if (!isSettingText1) {
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 300);
            }
            isSettingText1 = false;

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same four-decimal limit as the top field, taking the cursor left at the end by
            // onTextChanged. There is no focus check here, so text written into et_num by code is
            // cut the same way.
            Editable editable = et_num.getText();
            int end = et_num.getSelectionStart();
            int start = end - 1;
            String temp = editable.toString();
            int posDot = temp.indexOf(".");
            if (editable.toString().contains(".")) {
                if (temp.length() - posDot > 5) {
                    editable.delete(start, end);
                }
            }
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The bottom side becomes the driver as soon as its debounce fires, before the
                // value is checked.
                isOut = false;
                if (!TextUtils.isEmpty(et_num.getText().toString())) {
                    if (Double.parseDouble(et_num.getText().toString()) <= 0) {
                        isSettingText = true;
                        return;
                    }
                    getDate1("");
                } else {
                    // Empty text clears the top field with isSettingText set, so that clearing
                    // schedules no quote, and resets the fee and pay labels.
                    isSettingText = true;
                    et_num_egp.setText("");
                    tv_fee_main.setText("0 GP");
                    tv_pay.setText("0 GP");
                }
            }
        };
    };

    /**
     * Submits the amount from whichever field drove the last live quote, with currency "EGP"; it
     * passes null where the calculation calls pass tagList.
     */
    private void getCommit() {
        final Map<Object, Object> _map = new HashMap<>();
        //输入法币
        if (isOut) {
            _map.put("amountOut", et_num_egp.getText().toString());
        } else {
            _map.put("amountIn", et_num.getText().toString());
        }
        _map.put("currency", "EGP");
        WebHelper.post(null, EpgExchangeActivity.this, this, _map, WebSite.exchangeGRIn(UserBean.getUserBean().getSessionToken()), GOLD_EXCHANGE_TAG);
    }

    /**
     * 获取法币对黄金兑换比率
     *
     * @param str
     */
    public void getExchangeRate(String str) {
        // Asks for rates with needVIP true; the reply is handled under GET_EXCHANGE_RATE_TAG.
        final Map<Object, Object> _map = new HashMap<>();
        //输入法币
        _map.put("base", str);
        _map.put("needVIP", true);
        WebHelper.post(null, EpgExchangeActivity.this, this, _map, WebSite.getGetExchangeRate(UserBean.getUserBean().getSessionToken()), GET_EXCHANGE_RATE_TAG);
    }

    /**
     * Dispatches each reply on command. Apart from the rate reply, which also handles "03034", a
     * branch acts only when retCode is "00000"; any other code leaves the screen unchanged.
     */
    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> requestParams, String command) {
        if (GET_EXCHANGE_RATE_TAG.equals(command)) {
            // For "03034" the first element of "opts" is parsed as an int into the shared
            // MsgTotalAmountBalanceBean as its VIP digit count, and a toast is shown. rateBean is
            // not updated on this path.
            if (response.optString("retCode").equals("03034")) {
                try {
                    // An empty "opts" array makes get(0) throw JSONException, which is caught and
                    // logged below.
                    if (TextUtils.isEmpty(response.optJSONArray("opts").get(0) + "")) {
                        return;
                    }
                    Toast.makeText(this, getString(R.string.system_has_adjusted), Toast.LENGTH_SHORT).show();
                    MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(response.optJSONArray("opts").get(0).toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Any other retCode is read as the full rate payload through Gson.
                rateBean = new Gson().fromJson(response.toString(), RateBean.class);
                rateList.clear();
                rateList = StringMapHelper.getMapList(rateBean.getExchangeRates());
            }
        } else if (GOLD_EXCHANGE_TAG.equals(command)) {
            // Success hides the panel and shows SuccessDialog with the exchange-success text.
            if (response.opt("retCode").equals("00000")) {
                //提交成功
                ll_zong.setVisibility(View.GONE);
                final SuccessDialog successDialog = new SuccessDialog(EpgExchangeActivity.this);
                successDialog.setText(getString(R.string.exchange_success_text));
                successDialog.show();
            }
        } else if (GET_CONFIGPARAM_TAG.equals(command)) {
            if (response.opt("retCode").equals("00000")) {
                try {
                    // Values are read from the nested "param" object; optString yields an empty
                    // string for a missing key.
                    minNum = response.getJSONObject("param").optString("exchange_egp_to_gr_min");
                    tv_min.setText(String.format(getString(R.string.starting_pay), minNum));
                    fee = response.getJSONObject("param").optString("exchange_egp_to_gr_fee");
                    rate = response.getJSONObject("param").optString("exchange_egp_to_gr_rate");
                    // The rate is cut to 8 digits after the dot before the zeros are trimmed. For
                    // example, "0.123456789" becomes "0.12345678". A shorter rate, or one without a
                    // dot, is kept whole.
                    tv_rate_main.setText("1 GP =" + ConversionHelper.trimZero(ConversionHelper.cutRate(rate)) + " GR");
                    tv_rate.setText("1 GP =" + ConversionHelper.trimZero(ConversionHelper.cutRate(rate)) + " GR");
                    int finishTime = 30000;
                    timer = new CountDownTimer(finishTime, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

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
                    mHandler.postDelayed(runnable, finishTime);
                } catch (JSONException e) {
                    // A missing "param" is rethrown unchecked here, while the rate branch only
                    // logs its JSON errors.
                    throw new RuntimeException(e);
                }
            }
        } else if (GET_EGPCACULATION_TAG.equals(command)) {
            // Panel contents: amountOut goes to tv_egp_num and tv_ture_pay, and amountIn goes to
            // tv_gr_num. The fee unit depends on feeCurrency: "EGP" adds " GP", "VIP" adds " GR",
            // and any other code is appended as received.
            if (response.opt("retCode").equals("00000")) {
                gasEth = response.optString("amountGasFee4String");
                tv_egp_num.setText(ConversionHelper.trimZero(response.optString("amountOut4String")) + " GP");
                tv_gr_num.setText(ConversionHelper.trimZero(response.optString("amountIn4String")) + " GR");
                tv_ture_pay.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountOut4String"))) + " GP");
                if ("EGP".equals(response.optString("feeCurrency"))) {
                    tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountFee4String"))) + " GP");
                    tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GP");
                    tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GP");
                } else if ("VIP".equals(response.optString("feeCurrency"))) {
                    tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountFee4String"))) + " GR");
                    tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GR");
                    tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GR");
                }else {
                    tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountFee4String"))) + " "+response.optString("feeCurrency"));
                    tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " "+response.optString("feeCurrency"));
                    tv_pay.setText(ConversionHelper.trimZero(gasEth) + " "+response.optString("feeCurrency"));
                }
                // The panel stays up for 30 s. Each one-second tick shows whole seconds left, so
                // 12,400 ms shows as "12s", and onFinish hides the panel.
                ll_zong.setVisibility(View.VISIBLE);
                int finishTime = 30000;
                timer1 = new CountDownTimer(finishTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        tv_timer.setText(millisUntilFinished / 1000 + "s");
                    }

                    @Override
                    public void onFinish() {
                        timer1.cancel();
                        ll_zong.setVisibility(View.GONE);
                    }
                };
                timer1.start();
            }
        } else if (GET_EGPCACULATION_TAG1.equals(command)) {
            // A live quote writes the computed amount into the opposite field. When isOut is set,
            // amountIn goes into et_num; otherwise amountOut goes into et_num_egp. The matching
            // guard flag is set first so that write does not request again. Fee labels use the
            // same unit rule as the panel.
            if (response.opt("retCode").equals("00000")) {
                gasEth = response.optString("amountGasFee4String");
                if (isOut) {
                    isSettingText1 = true;
                    et_num.setText(ConversionHelper.trimZero(response.optString("amountIn4String")));
                    if ("EGP".equals(response.optString("feeCurrency"))) {
                        tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountFee4String"))) + " GP");
                        tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GP");
                        tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GP");
                    } else if ("VIP".equals(response.optString("feeCurrency"))) {
                        tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountFee4String"))) + " GR");
                        tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GR");
                        tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GR");
                    }else {
                        tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountFee4String"))) + " "+response.optString("feeCurrency"));
                        tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " "+response.optString("feeCurrency"));
                        tv_pay.setText(ConversionHelper.trimZero(gasEth) + " "+response.optString("feeCurrency"));
                    }

                } else {
                    isSettingText = true;
                    et_num_egp.setText(ConversionHelper.trimZero(response.optString("amountOut4String")));
                    if ("EGP".equals(response.optString("feeCurrency"))) {
                        tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountFee4String"))) + " GP");
                        tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GP");
                        tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GP");
                    } else if ("VIP".equals(response.optString("feeCurrency"))) {
                        tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountFee4String"))) + " GR");
                        tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GR");
                        tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GR");
                    }else {
                        tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountFee4String"))) +" "+response.optString("feeCurrency"));
                        tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) +" "+response.optString("feeCurrency"));
                        tv_pay.setText(ConversionHelper.trimZero(gasEth) +" "+response.optString("feeCurrency"));
                    }
                }

            }
        }
    }

    /**
     * Failures are ignored: no message is shown and all fields keep their last values.
     */
    @Override
    public void httpRequestFail(VolleyError ex, String command) {

    }

    /**
     * Colours part of tv_time's text red without an underline. For "CN"/"zh" and for
     * "TW"/"HK"/"MO"/"tw" the span covers all but the last 3 characters, so a 20-character text
     * gets 0..17. Any other language gets index 13 to the end, so 13..20. Text shorter than the
     * span start makes setSpan throw IndexOutOfBoundsException.
     */
    public SpannableString getClickableSpanLogin(Context context, String language) {
        String ments = tv_time.getText().toString().trim();
        SpannableString spanableInfo = new SpannableString(ments);
        if ("CN".equals(language) || "zh".equals(language)) {
            spanableInfo.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View view) {
                }
            }, 0, ments.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableInfo.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ec0000)), 0, ments.length() - 3, Spannable.SPAN_INTERMEDIATE);
            return spanableInfo;
        } else if ("TW".equals(language) || "HK".equals(language) || "MO".equals(language) || "tw".equals(language)) {
            spanableInfo.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View view) {
                }
            }, 0, ments.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableInfo.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ec0000)), 0, ments.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanableInfo;
        } else {
            spanableInfo.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View view) {
                }
            }, 13, ments.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableInfo.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ec0000)), 13, ments.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanableInfo;
        }
    }

    /**
     * Finishes this screen whenever a CloseTranBean is posted on the default EventBus.
     */
    @Subscribe
    public void onEventMainThread(CloseTranBean bean) {
        finish();
    }

    /**
     * Unregisters from EventBus, cancels both countdowns and removes the two activity-level
     * pending runnables, so none of them fire after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (timer != null) timer.cancel();
        if (timer1 != null) timer1.cancel();
        mHandler.removeCallbacks(runnable);
        handler.removeCallbacks(runnable1);
    }
}
