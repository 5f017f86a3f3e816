/*
 * Converts an amount between two linked fields, priced by the server: the top field et_num_egp is
 * sent as amountOut and the bottom field et_num as amountIn, with currencyIn VIP and currencyOut
 * BTC. Each edit waits 300 ms, then posts a calculation whose response fills the opposite field
 * and the fee labels. Flags stop that programmatic write from starting another request. The
 * confirm button validates the input and asks for a quote, which opens the ll_zong panel with a
 * 30-second countdown, and tv_commit then submits the exchange. Config, rate, calculation and
 * submit responses all return through httpRequestSuccess, which dispatches on the request tag.
 */
package com.ixvovex.goldgoldgold.home.activity;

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
 * Screen for one exchange. It is both the activity and the HTTP listener for every request it
 * sends, so each request passes this as the callback and a tag naming the response branch.
 */
public class BtcExchangeActivity extends NewBaseActivity implements HttpRequestListener {
    private EditText et_num, et_num_egp;
    /**
     * Labels fall into two groups: those on the main form (tv_fee_main, tv_pay, tv_rate_main,
     * tv_min) and those inside the ll_zong confirmation panel (tv_egp_num, tv_gr_num, tv_fee,
     * tv_ture_pay, tv_timer).
     */
    private TextView tv_banlce, tv_time, tv_egp_num, tv_gr_num, tv_commit, tv_timer, tv_rate, tv_fee, tv_ture_pay, tv_gas_fee, tv_rate_main, tv_fee_main, tv_pay, tv_min, tv_close;
    private RateBean rateBean;
    private Runnable runnable;
    private ImageView iv_back;
    private String bottomRat = "VIP";
    private InputMethodManager imm;
    private Button bt_confirm;
    /**
     * rate and fee come from the config response; gasBtc is overwritten by each calculation
     * response and used for the gas-fee and pay labels.
     */
    private String rate, fee, gasBtc;
    private LinearLayout ll_zong;
    private Handler mHandler;
    /**
     * Stays "0" until the config response replaces it with the server minimum shown in tv_min.
     */
    private String minNum = "0";
    /**
     * Countdown for the confirmation panel; tv_close and onDestroy cancel it, and its finish hides
     * the panel.
     */
    private CountDownTimer timer1;
    /**
     * Runs the debounced runnable1 for the top field; mHandler holds the runnable posted by the
     * config response.
     */
    private Handler handler;
    /**
     * isOut records which field the user last drove: runnable1 sets it true and the bottom
     * runnable sets it false. getDate uses it to pick amountOut or amountIn, and the
     * quiet-calculation response uses it to pick which field to fill. isM is not reassigned
     * anywhere here, so getCommit sends amountOut.
     */
    private boolean isOut = true, isM = true;
    /**
     * Set true just before code writes into et_num_egp. The top watcher's onTextChanged then skips
     * scheduling a request and resets it, so a server-filled value does not echo back as a new
     * calculation.
     */
    private boolean isSettingText = false;

    /**
     * Debounced task for the top field. For a positive value it marks the top field as the driver
     * and requests a quiet calculation with that amount. For zero or a negative value it arms
     * isSettingText1 and stops. For empty text it clears the bottom field with isSettingText1
     * armed, so the bottom watcher does not reschedule, and resets the fee and pay labels to 0
     * BTC.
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
                getDate1(et_num_egp.getText().toString() + "");
            } else {
                isSettingText1 = true;
                et_num.setText("");
                tv_fee_main.setText("0 BTC");
                tv_pay.setText("0 BTC");
            }
        }
    };
    //获取当前汇率
    private static final String GET_EXCHANGE_RATE_TAG = "get_exchange_rate_tag";
    private static final String GET_CONFIGPARAM_TAG = "get_configParam_tag";
    private static final String GET_EGPCACULATION_TAG = "get_egp2grCalculation_tag";
    private static final String GET_EGPCACULATION_TAG1 = "get_egp2grCalculation_tag1";
    //兑换金币
    private static final String GOLD_EXCHANGE_TAG = "gold_exchange_tag";
    /**
     * Replaced, not appended to, by each successful rate response.
     */
    List<String> rateList = new ArrayList<String>();

    /**
     * Mirror of isSettingText for et_num: armed before code writes into the bottom field and
     * consumed by the bottom watcher's onTextChanged.
     */
    private boolean isSettingText1 = false;
    private final TextWatcher topTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // A lone decimal point is cleared, so the debounced parseDouble never sees ".".
            if (et_num_egp.getText().toString().length() == 1 && ".".equals(et_num_egp.getText().toString().substring(0, 1))) {
                et_num_egp.setText("");
            }
            // Only user edits restart the 300 ms debounce. Removing the pending callback first
            // means a burst of keystrokes sends one request with the final text.
            if (!isSettingText) {
                handler.removeCallbacks(runnable1);
                handler.postDelayed(runnable1, 300);
            }
            isSettingText = false;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            Editable editables = et_num_egp.getText();
            // The cursor is forced to the end, so idx is the index of the last character and the
            // delete below removes the newest digit.
            et_num_egp.setSelection(et_num_egp.getText().length());
            int idx = et_num_egp.getSelectionStart() - 1;
            if (editables.toString().contains(".")) {
                int start = et_num_egp.getSelectionStart();
                // Limits the top field to 8 digits after the point. For "1.123456789", length 11
                // minus dot index 1 gives 10, which is more than 9, so the last digit is deleted,
                // leaving "1.12345678".
                if (editables.toString().length() - (editable.toString().indexOf(".")) > 9) {
                    editables.delete(idx, start);
                }
            }
        }
    };

    /**
     * Holds its own Handler and Runnable, separate from the activity fields of the same names, for
     * debouncing the bottom field.
     */
    private final TextWatcher bottomTextWatcher = new TextWatcher() {
        private Handler handler = new Handler();
        private Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Set before the checks, so even an empty or non-positive bottom value marks the
                // bottom field as the driver.
                isOut = false;
                if (!TextUtils.isEmpty(et_num.getText().toString())) {
                    if (Double.parseDouble(et_num.getText().toString()) <= 0) {
                        isSettingText = true;
                        return;
                    }
                    // An empty argument tells getDate1 to send the bottom field's text as
                    // amountIn.
                    getDate1("");
                } else {
                    isSettingText = true;
                    et_num_egp.setText("");
                    tv_fee_main.setText("0 BTC");
                    tv_pay.setText("0 BTC");
                }
            }
        };

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Every change reapplies decimal-number input and moves the cursor to the end before
            // the lone-point check.
            et_num.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            et_num.setSelection(et_num.getText().toString().length());
            if (et_num.getText().toString().length() == 1 && ".".equals(et_num.getText().toString().substring(0, 1))) {
                et_num.setText("");
            }
            // Skips the debounce when the change came from a server response writing into et_num,
            // then consumes the flag.
            if (!isSettingText1) {
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 300);
            }
            isSettingText1 = false;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            Editable editables = et_num.getText();
            int idx = et_num.getSelectionStart() - 1;
            if (editables.toString().contains(".")) {
                int start = et_num.getSelectionStart();
                // Limits the bottom field to 4 digits after the point. For "0.12345", length 7
                // minus dot index 1 gives 6, which is more than 5, so the last digit is removed,
                // giving "0.1234".
                if (editables.toString().length() - (editable.toString().indexOf(".")) > 5) {
                    editables.delete(idx, start);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_btc_exchange, 0, "", "", "", 0));
        // When the activity is recreated from saved state, it finishes, restarts StartActivity as
        // a new task and ends the process instead of restoring this screen.
        if (savedInstanceState != null) {
            finish();
            Intent intents = new Intent(this, StartActivity.class);
            startActivity(Intent.makeRestartActivityTask(intents.getComponent()));
            System.exit(0);

        }
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // Both handlers must exist before the watchers are attached below, because the top watcher
        // posts to handler on its first change.
        mHandler = new Handler();
        handler = new Handler();
        EventBus.getDefault().register(this);


        et_num_egp = findViewById(R.id.et_num_egp);

        et_num = findViewById(R.id.et_num);
        tv_banlce = findViewById(R.id.tv_banlce);
        bt_confirm = findViewById(R.id.bt_confirm);
        tv_time = findViewById(R.id.tv_time);
        tv_egp_num = findViewById(R.id.tv_egp_num);
        tv_gr_num = findViewById(R.id.tv_gr_num);
        tv_commit = findViewById(R.id.tv_commit);
        iv_back = findViewById(R.id.iv_back);
        ll_zong = findViewById(R.id.ll_zong);
        tv_timer = findViewById(R.id.tv_timer);
        tv_rate = findViewById(R.id.tv_rate);
        tv_fee = findViewById(R.id.tv_fee);
        tv_ture_pay = findViewById(R.id.tv_ture_pay);
        tv_gas_fee = findViewById(R.id.tv_gas_fee);
        tv_rate_main = findViewById(R.id.tv_rate_main);
        tv_fee_main = findViewById(R.id.tv_fee_main);
        tv_pay = findViewById(R.id.tv_pay);
        tv_min = findViewById(R.id.tv_min);
        tv_close = findViewById(R.id.tv_close);

        et_num_egp.addTextChangedListener(topTextWatcher);
        et_num.addTextChangedListener(bottomTextWatcher);
        // The starting balance comes from the amountOfG intent extra; the confirm check and the
        // balance tap also read that extra.
        tv_banlce.setText(getString(R.string.balance) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(getIntent().getStringExtra("amountOfG"))));

        // Config and exchange-rate requests start together; their responses arrive independently
        // in httpRequestSuccess.
        getConfigParam();

        getExchangeRate("EGP");

        tv_banlce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the balance copies a positive balance into the top field. Setting the
                // text already triggers the watcher, and the explicit repost restarts the same 300
                // ms delay.
                if (Double.parseDouble(getIntent().getStringExtra("amountOfG")) > 0) {
                    et_num_egp.setText(ConversionHelper.trimZero(getIntent().getStringExtra("amountOfG")));
                    handler.removeCallbacks(runnable1);
                    handler.postDelayed(runnable1, 300);

                }
            }
        });

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the panel also stops its countdown, so onFinish does not run later on a
                // hidden panel.
                ll_zong.setVisibility(View.GONE);
                if (timer1 != null)
                    timer1.cancel();
            }
        });

        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sym = tv_egp_num.getText().toString().trim();
                // Validation order: both fields filled, both above zero, then the top amount not
                // above the intent balance. Each failure shows a toast and sends nothing.
                if (TextUtils.isEmpty(et_num_egp.getText().toString().trim()) || TextUtils.isEmpty(et_num.getText().toString().trim())) {
                    Toast.makeText(BtcExchangeActivity.this, getString(R.string.input_money_count_text), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Double.parseDouble(et_num_egp.getText().toString().trim()) <= 0 || Double.parseDouble(et_num.getText().toString().trim()) <= 0) {
                    Toast.makeText(BtcExchangeActivity.this, getString(R.string.perform_redemption), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Double.parseDouble(et_num_egp.getText().toString().trim()) > Double.parseDouble(getIntent().getStringExtra("amountOfG"))) {
                    Toast.makeText(BtcExchangeActivity.this, getString(R.string.ex_limit_string1), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Double.parseDouble(et_num_egp.getText().toString().trim()) <= 0 || Double.parseDouble(et_num.getText().toString().trim()) <= 0) {
                    Toast.makeText(BtcExchangeActivity.this, getString(R.string.perform_redemption), Toast.LENGTH_SHORT).show();
                    return;
                }
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(et_num_egp.getWindowToken(), 0);
                // Hides the keyboard, then asks for a quote with the top amount. getDate itself
                // decides between amountOut and amountIn from isOut.
                getDate(et_num_egp.getText().toString().trim() + "");
            }
        });


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // An empty listener makes the panel clickable, so taps on it are absorbed instead of
        // reaching the views or the activity beneath.
        ll_zong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCommit();
            }
        });
    }

    //获取数据
    private void getDate(String out) {
        // Quote request for the confirm step. It does nothing when both fields are empty. It sends
        // amountOut with the given value when the top field drove the last edit, otherwise
        // amountIn from the bottom field, always with forceUpdateRate. Its response opens the
        // confirmation panel.
        Map<Object, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(et_num_egp.getText().toString()) && TextUtils.isEmpty(et_num.getText().toString())) {
            return;
        }
        if (isOut) {
            map.put("amountOut", out);
        } else {
            map.put("amountIn", et_num.getText().toString());
        }

        map.put("currencyIn", "VIP");
        map.put("currencyOut", "BTC");
        map.put("forceUpdateRate", true);

        WebHelper.post(tagList, this, this,
                map, WebSite.exchangeCalculation(UserBean.getUserBean().getSessionToken()), GET_EGPCACULATION_TAG);
    }

    //获取数据
    private void getDate1(String out) {
        // Quiet calculation used while typing. An empty argument sends the bottom text as
        // amountIn, otherwise the argument is sent as amountOut, and a non-positive amount sends
        // nothing. It omits forceUpdateRate, and its response only fills the opposite field and
        // the fee labels.
        Map<Object, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(et_num_egp.getText().toString()) && TextUtils.isEmpty(et_num.getText().toString())) {
            return;
        }
        if (TextUtils.isEmpty(out)) {
            if (Double.parseDouble(et_num.getText().toString()) <= 0) {
                return;
            }
            map.put("amountIn", et_num.getText().toString());
        } else {
            if (Double.parseDouble(out) <= 0) {
                return;
            }
            map.put("amountOut", out);
        }
        map.put("currencyIn", "VIP");
        map.put("currencyOut", "BTC");
        WebHelper.post(tagList, this, this,
                map, WebSite.exchangeCalculation(UserBean.getUserBean().getSessionToken()), GET_EGPCACULATION_TAG1);
    }

    //获取配置参数信息
    private void getConfigParam() {
        // Sends an empty body; the response supplies the minimum, fee and rate in its param
        // object.
        HashMap<Object, Object> map = new HashMap<>();
        WebHelper.post(tagList, this, this,
                map, WebSite.configParam1(UserBean.getUserBean().getSessionToken()), GET_CONFIGPARAM_TAG);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, so pressing empty
        // space hides the soft keyboard from whichever view has focus.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    //点击确认执行兑换操作
    private void getCommit() {
        // Submits the exchange. Since isM stays true, the top field's text is sent as amountOut
        // with currency BTC. The success branch of the response shows the result dialog.
        Map<Object, Object> map = new HashMap<>();
        if (isM)
            map.put("amountOut", et_num_egp.getText().toString());
        else
            map.put("amountIn", et_num.getText().toString());
        map.put("currency", "BTC");
        WebHelper.post(null, this, this,
                map, WebSite.exchangeGRIn(UserBean.getUserBean().getSessionToken()), GOLD_EXCHANGE_TAG);
    }

    //获取汇率
    public void getExchangeRate(String currency) {
        // Called with "EGP" at startup; needVIP is always sent as true.
        Map<Object, Object> map = new HashMap<>();
        map.put("base", currency);
        map.put("needVIP", true);
        WebHelper.post(null, this, this,
                map, WebSite.getGetExchangeRate(UserBean.getUserBean().getSessionToken()), GET_EXCHANGE_RATE_TAG);
    }


    @Override
    public void httpRequestSuccess(JSONObject object, Map<Object, Object> params, String tag) {
        if (GET_EXCHANGE_RATE_TAG.equals(tag)) {
            // Any retCode other than "03034" is parsed as a RateBean and flattened into rateList.
            // For that code, the first opts element is parsed as an integer into the shared
            // MsgTotalAmountBalanceBean, and a toast is shown. An empty opts array throws
            // JSONException at get(0), which is caught and printed.
            if (!object.optString("retCode").equals("03034")) {
                rateBean = new Gson().fromJson(object.toString(), RateBean.class);
                rateList.clear();
                rateList = StringMapHelper.getMapList(rateBean.getExchangeRates());
            } else {
                try {
                    if (!TextUtils.isEmpty(object.optJSONArray("opts").get(0) + "")) {
                        Toast.makeText(BtcExchangeActivity.this, getString(R.string.system_has_adjusted), Toast.LENGTH_SHORT).show();
                        MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(object.optJSONArray("opts").get(0).toString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (GOLD_EXCHANGE_TAG.equals(tag)) {
            // Only retCode "00000" hides the panel and shows the success dialog; other codes leave
            // the screen unchanged.
            if (object.opt("retCode").equals("00000")) {
                ll_zong.setVisibility(View.GONE);
                final SuccessDialog dialog = new SuccessDialog(this);
                dialog.setText(getString(R.string.exchange_success_text));
                dialog.show();


            }
        } else if (GET_CONFIGPARAM_TAG.equals(tag)) {
            if (object.opt("retCode").equals("00000")) {
                try {
                    // All three values come from the param object; a missing param makes
                    // getJSONObject throw, and that is rethrown unchecked. The same formatted rate
                    // goes to both the main-form label and the panel label.
                    minNum = object.getJSONObject("param").optString("exchange_btc_to_gr_min");
                    tv_min.setText(String.format(getString(R.string.starting_pay_btc), minNum));
                    fee = (object.getJSONObject("param").optString("exchange_btc_to_gr_fee"));
                    rate = object.getJSONObject("param").optString("exchange_btc_to_gr_rate");
                    tv_rate_main.setText("1 BTC =" + ConversionHelper.trimZero(ConversionHelper.cutRate(rate)) + " GR");
                    tv_rate.setText("1 BTC =" + ConversionHelper.trimZero(ConversionHelper.cutRate(rate)) + " GR");

                    CountDownTimer timer = new CountDownTimer(30000, 1000) {
                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {

                        }
                    }.start();

                    runnable = new Runnable() {
                        @Override
                        public void run() {

                        }
                    };
                    // The posted runnable is removed in onDestroy if it has not run by then.
                    mHandler.postDelayed(runnable, 30000);

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        } else if (GET_EGPCACULATION_TAG.equals(tag)) {
            // Quote response: only retCode "00000" fills the panel with the BTC amount, the GR
            // amount, the fee and the amount to pay, then opens it.
            if (object.opt("retCode").equals("00000")) {
                tv_egp_num.setText(ConversionHelper.trimZero(object.optString("amountOut4String")) + " BTC");
                tv_gr_num.setText(ConversionHelper.trimZero(object.optString("amountIn4String")) + " GR");
                tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(object.optString("amountFee4String"))) + " BTC");
                tv_ture_pay.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(object.optString("amountOut4String"))) + " BTC");
                gasBtc = object.optString("amountGasFee4String");
                // The fee unit is chosen by feeCurrency: EGP shows " GP", VIP shows " GR", and
                // anything else shows the raw currency code. Each branch replaces the BTC-suffixed
                // fee text set above.
                if ("EGP".equals(object.optString("feeCurrency"))) {
                    tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(object.optString("amountFee4String"))) + " GP");
                    tv_gas_fee.setText(ConversionHelper.trimZero(gasBtc) + " GP");
                    tv_pay.setText(ConversionHelper.trimZero(gasBtc) + " GP");
                } else if ("VIP".equals(object.optString("feeCurrency"))) {
                    tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(object.optString("amountFee4String"))) + " GR");
                    tv_gas_fee.setText(ConversionHelper.trimZero(gasBtc) + " GR");
                    tv_pay.setText(ConversionHelper.trimZero(gasBtc) + " GR");
                } else {
                    tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(object.optString("amountFee4String"))) + " " + object.optString("feeCurrency"));
                    tv_gas_fee.setText(ConversionHelper.trimZero(gasBtc) + " " + object.optString("feeCurrency"));
                    tv_pay.setText(ConversionHelper.trimZero(gasBtc) + " " + object.optString("feeCurrency"));
                }
                // Each quote shows the panel and starts a new 30-second timer1 that counts down on
                // tv_timer.
                ll_zong.setVisibility(View.VISIBLE);

                timer1 = new CountDownTimer(30 * 1000, 1000) {
                    @Override
                    public void onTick(long millis) {
                        // Integer division truncates, so 29 500 ms left displays "29s".
                        tv_timer.setText(millis / 1000 + "s");

                    }

                    @Override
                    public void onFinish() {
                        cancel();
                        ll_zong.setVisibility(View.GONE);
                    }
                }.start();


            }
        } else if (GET_EGPCACULATION_TAG1.equals(tag)) {
            // Quiet-calculation response: there is no retCode check, and missing keys yield empty
            // strings from optString.
            gasBtc = object.optString("amountGasFee4String");
            // When the top field drove the request, the server's amountIn fills the bottom field
            // with isSettingText1 armed, so the bottom watcher does not send another request. The
            // fee and pay labels use the same suffix rule as the quote response.
            if (isOut) {
                isSettingText1 = true;
                et_num.setText(ConversionHelper.trimZero(object.optString("amountIn4String")));
                if ("EGP".equals(object.optString("feeCurrency"))) {
                    tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(object.optString("amountFee4String"))) + " GP");
                    tv_gas_fee.setText(ConversionHelper.trimZero(gasBtc) + " GP");
                    tv_pay.setText(ConversionHelper.trimZero(gasBtc) + " GP");
                } else if ("VIP".equals(object.optString("feeCurrency"))) {
                    tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(object.optString("amountFee4String"))) + " GR");
                    tv_gas_fee.setText(ConversionHelper.trimZero(gasBtc) + " GR");
                    tv_pay.setText(ConversionHelper.trimZero(gasBtc) + " GR");
                } else {
                    tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(object.optString("amountFee4String"))) + " " + object.optString("feeCurrency"));
                    tv_gas_fee.setText(ConversionHelper.trimZero(gasBtc) + " " + object.optString("feeCurrency"));
                    tv_pay.setText(ConversionHelper.trimZero(gasBtc) + " " + object.optString("feeCurrency"));
                }
            } else {
                // When the bottom field drove the request, amountOut fills the top field with
                // isSettingText armed, so runnable1 is not scheduled.
                isSettingText = true;
                et_num_egp.setText(ConversionHelper.trimZero(object.optString("amountOut4String")));
                if ("EGP".equals(object.optString("feeCurrency"))) {
                    tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(object.optString("amountFee4String"))) + " GP");
                    tv_gas_fee.setText(ConversionHelper.trimZero(gasBtc) + " GP");
                    tv_pay.setText(ConversionHelper.trimZero(gasBtc) + " GP");
                } else if ("VIP".equals(object.optString("feeCurrency"))) {
                    tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(object.optString("amountFee4String"))) + " GR");
                    tv_gas_fee.setText(ConversionHelper.trimZero(gasBtc) + " GR");
                    tv_pay.setText(ConversionHelper.trimZero(gasBtc) + " GR");
                } else {
                    tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(object.optString("amountFee4String"))) + " " + object.optString("feeCurrency"));
                    tv_gas_fee.setText(ConversionHelper.trimZero(gasBtc) + " " + object.optString("feeCurrency"));
                    tv_pay.setText(ConversionHelper.trimZero(gasBtc) + " " + object.optString("feeCurrency"));
                }
            }
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }

    /**
     * 根据地区代码为时间文本设置高亮
     */
    public SpannableString getClickableSpanLogin(final Context mContext, String res) {
        // Highlights part of tv_time's text in red, with a click span that has no underline and
        // does nothing on click. For CN/zh and TW/HK/MO/tw, characters 0 to length-3 are marked:
        // text of length 10 marks indices 0 to 6. Other codes mark index 13 to the end, so the
        // text must be at least 3 or 13 characters long, or setSpan throws.
        String text = tv_time.getText().toString().trim();
        final SpannableString spanableInfo = new SpannableString(text);
        if ("CN".equals(res) || "zh".equals(res)) {
            spanableInfo.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {

                }
            }, 0, text.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ec0000));
            spanableInfo.setSpan(span, 0, text.length() - 3, Spanned.SPAN_INTERMEDIATE);
            return spanableInfo;
        } else if ("TW".equals(res) || "HK".equals(res) || "MO".equals(res) || "tw".equals(res)) {
            spanableInfo.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {

                }
            }, 0, text.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ec0000));
            spanableInfo.setSpan(span, 0, text.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanableInfo;
        } else {
            spanableInfo.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {

                }
            }, 13, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ec0000));
            spanableInfo.setSpan(span, 13, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanableInfo;
        }


    }


    @Subscribe
    public void onEventMainThread(CloseTranBean bean) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, stops the panel countdown and drops pending posts on both
        // activity handlers, so no callback touches views after destruction.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (timer1 != null) {
            timer1.cancel();
        }
        mHandler.removeCallbacks(runnable);
        handler.removeCallbacks(runnable1);

    }

}
