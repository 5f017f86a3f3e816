/*
 * Converts an amount typed in GP (et_num_egp) into BTC (et_num), or the other way, by asking the
 * server and showing the result. Each field has a watcher that waits 300 ms after the last edit
 * and then calls getDate1. The reply fills the other field and the fee labels. The flags
 * isSettingText and isSettingText1 stop that write from starting a new request in the other
 * direction. Confirm checks the input and calls getDate, whose reply opens the ll_zong panel for
 * 30 seconds, from which tv_commit submits through getCommit. Every reply reaches
 * httpRequestSuccess and is routed by comparing its url argument with the tag constants given to
 * WebHelper.post; isOut records which field currently drives the calculation.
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
import com.google.gson.Gson;
import com.tencent.mm.opensdk.utils.Log;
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

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own HttpRequestListener, so every request started here reports back to
 * httpRequestSuccess or httpRequestFail on this instance.
 */
public class GpTrunBtcMainActivity extends NewBaseActivity implements HttpRequestListener {
    private EditText et_num_egp;
    private EditText et_num;
    private TextView tv_banlce;
    private Button bt_confirm;
    private TextView tv_time;
    private TextView tv_egp_num;
    private TextView tv_gr_num;
    private TextView tv_commit;
    private ImageView iv_back;
    private LinearLayout ll_zong;
    private TextView tv_fee;
    private TextView tv_rate;
    private TextView tv_rate_main;
    private TextView tv_fee_main;
    private TextView tv_ture_pay;
    private TextView tv_gas_fee;
    private TextView tv_pay;
    private TextView tv_timer;
    private TextView tv_min;
    private TextView tv_close;
    /**
     * Countdown for the confirmation panel; it is cancelled by tv_close and onDestroy so its
     * callbacks stop touching the panel.
     */
    private CountDownTimer timer1;
    private String fee;
    /**
     * Gas fee text from the latest calculation reply; it is shown both as the gas fee and as the
     * amount to pay.
     */
    private String gasBtc;
    private String bottomRat = "VIP";
    /**
     * Reassigned rather than filled in place on each rate reply, so the clear() before it only
     * empties the previous list.
     */
    List<String> rateList = new ArrayList<>();
    private RateBean rateBean;

    /**
     * Tags that httpRequestSuccess compares against to tell which request a reply belongs to.
     */
    private static final String GOLD_EXCHANGE_TAG = "gold_exchange_tag";
    private static final String GET_EXCHANGE_RATE_TAG = "get_exchange_rate_tag";
    private static final String GET_CONFIGPARAM_TAG = "get_configParam_tag";

    private static final String GET_EGPCACULATION_TAG = "get_egp2grCalculation_tag";

    private Handler mHandler;

    private InputMethodManager imm;
    private String rate;
    /**
     * Starts at "0" until the config reply supplies the minimum exchange amount for tv_min.
     */
    private String minNum = "0";
    private double feeTrue;
    private boolean isM = true;
    private Runnable runnable;
    /**
     * Shared by runnable1 for both typing in the GP field and tapping the balance, so one
     * removeCallbacks drops whichever GP request is still pending.
     */
    private Handler handler;
    /**
     * Live-preview variant of the calculation tag; its reply fills the opposite field, while
     * GET_EGPCACULATION_TAG's reply opens the confirmation panel.
     */
    private static final String GET_EGPCACULATION_TAG1 = "get_egp2grCalculation_tag1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState,
                R.layout.activity_gp_to_btc_exchange, 0, "", "", "", 0));

        // When the system rebuilds this screen from saved state, it is closed.
        // makeRestartActivityTask starts StartActivity as the root of a fresh task, and
        // System.exit then ends the current process, so the app starts from its start screen
        // rather than from here.
        if (savedInstanceState!=null){
            //被系统回收后恢复时，从启动页重新启动
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            ComponentName cn = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(cn);
            startActivity(mainIntent);
            System.exit(0);
        }
    }
    /**
     * Debounced work for the GP field. With empty input it clears the BTC field and both fee
     * labels, setting isSettingText1 first so the BTC watcher does not schedule a request of its
     * own. Zero or negative input sends nothing. Positive input makes GP the driving side (isOut =
     * true) and requests a live preview with that amount.
     */
    Runnable runnable1 = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(et_num_egp.getText().toString())){
                if (Double.parseDouble(et_num_egp.getText().toString()) <= 0){
                    isSettingText1 = true;
                    return;
                }
                isOut = true;
                getDate1(et_num_egp.getText().toString());
            }else{
                isSettingText1 = true;
                et_num.setText("");
                tv_fee_main.setText("0 GP");
                tv_pay.setText("0 GP");
            }

        }
    };

    @Override
    protected void initPageView() {
        super.initPageView();
        // Paired with unregister in onDestroy; while registered, a posted CloseTranBean closes
        // this screen.
        EventBus.getDefault().register(this);
        mHandler = new Handler();
        handler = new Handler();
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
        tv_rate = findViewById(R.id.tv_rate);
        tv_fee = findViewById(R.id.tv_fee);
        tv_ture_pay = findViewById(R.id.tv_ture_pay);
        tv_gas_fee = findViewById(R.id.tv_gas_fee);
        tv_timer = findViewById(R.id.tv_timer);
        tv_rate_main = findViewById(R.id.tv_rate_main);
        tv_fee_main = findViewById(R.id.tv_fee_main);
        tv_pay = findViewById(R.id.tv_pay);
        tv_min = findViewById(R.id.tv_min);
        tv_close = findViewById(R.id.tv_close);
        et_num_egp.addTextChangedListener(topTextWatcher);
        et_num.addTextChangedListener(bottomTextWatcher);
        // The balance comes only from the "amountOfG" launch extra. It is grouped by
        // fmtMicrometer, then trimmed by trimZero, before the balance label text is put in front.
        tv_banlce.setText(getString(R.string.balance) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(getIntent().getStringExtra("amountOfG"))));
        tv_banlce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the balance fills the GP field with the whole balance, but only when
                // that balance is above zero. setText already fires the GP watcher, which posts
                // runnable1. Removing the callback before posting again leaves exactly one request
                // pending, 300 ms later.
                if (Double.parseDouble(getIntent().getStringExtra("amountOfG"))>0){
                    et_num_egp.setText(ConversionHelper.trimZero(getIntent().getStringExtra("amountOfG")));
                    handler.removeCallbacks(runnable1);
                    handler.postDelayed(runnable1, 300);
                }
            }
        });
        // Config and rate requests go out together, and their replies may arrive in either order.
        getConfigParam();
        getExchangeRate("EGP");
        // Cancelling the timer before hiding the panel stops onTick from writing to tv_timer after
        // the panel is closed.
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (timer1!=null){
                    timer1.cancel();
                }
                ll_zong.setVisibility(View.GONE);
            }
        });

        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_egp_num.getText().toString().trim();
                // Checks run in order and stop at the first failure: both fields filled, both
                // amounts above zero, and the GP amount no larger than the "amountOfG" balance.
                // For example, a balance of "50" with 60 typed shows ex_limit_string1 and sends
                // nothing.
                if (TextUtils.isEmpty(et_num_egp.getText().toString().trim()) || TextUtils.isEmpty(et_num.getText().toString().trim())) {
                    Toast.makeText(GpTrunBtcMainActivity.this, getString(R.string.input_money_count_text), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Double.parseDouble(et_num_egp.getText().toString().trim()) <= 0 || Double.parseDouble(et_num.getText().toString().trim()) <= 0) {
                    Toast.makeText(GpTrunBtcMainActivity.this, getString(R.string.perform_redemption), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Double.parseDouble(et_num_egp.getText().toString().trim()) > Double.parseDouble(getIntent().getStringExtra("amountOfG"))) {
                    Toast.makeText(GpTrunBtcMainActivity.this, getString(R.string.ex_limit_string1), Toast.LENGTH_SHORT).show();
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_num_egp.getWindowToken(), 0); //隐藏键盘
                // Asks for the quote shown in the confirmation panel, with GP as the driving
                // amount when isOut is true.
                getDate(et_num_egp.getText().toString().trim());
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //屏蔽liner的点击事件
        ll_zong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submits the same side (amountOut or amountIn) that the last live preview or
                // quote was based on, because both read isOut.
                getCommit();
            }
        });
    }

    /**
     * Returns early only when both fields are empty, since the test uses &&. The currency pair is
     * fixed: BTC in, EGP out. With isOut true and "100" typed in GP, the body is amountOut "100",
     * currencyIn "BTC", currencyOut "EGP", forceUpdateRate true. Otherwise the BTC field's text
     * goes as amountIn. The amount argument is used only on the isOut path.
     */
    private void getDate(String amount) {
        if (TextUtils.isEmpty(et_num_egp.getText().toString()) && TextUtils.isEmpty(et_num.getText().toString())) {
            return;
        }

        Map<Object, Object> paramMap = new HashMap<>();
        if (isOut) {
            paramMap.put("amountOut", amount);
        } else {
            paramMap.put("amountIn", et_num.getText().toString());
        }
        paramMap.put("currencyIn", "BTC");
        paramMap.put("currencyOut", "EGP");
        paramMap.put("forceUpdateRate", true);
        WebHelper.post(tagList, this, GpTrunBtcMainActivity.this, paramMap, WebSite.exchangeCalculation(UserBean.getUserBean().getSessionToken()),
                GET_EGPCACULATION_TAG);
    }

    /**
     * Sends an empty body; only the session token in the URL identifies the user. The reply sets
     * minNum, fee and rate.
     */
    private void getConfigParam() {
        Map<Object, Object> paramMap = new HashMap<>();
        WebHelper.post(tagList, this, GpTrunBtcMainActivity.this, paramMap, WebSite.configParam1(UserBean.getUserBean().getSessionToken()),
                GET_CONFIGPARAM_TAG);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (imm == null) {
            imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            /*隐藏软键盘*/
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Reads the field text directly instead of a stored quote, so the values submitted are
     * whatever the fields hold at the moment of tapping commit.
     */
    private void getCommit() {
        Map<Object, Object> paramMap = new HashMap<>();
        if (isOut) {
            paramMap.put("amountOut", et_num_egp.getText().toString());
        } else {
            paramMap.put("amountIn", et_num.getText().toString());
        }
        paramMap.put("currency", "BTC");
        WebHelper.post(null, this, GpTrunBtcMainActivity.this, paramMap, WebSite.exchangeEGPOut(UserBean.getUserBean().getSessionToken()),
                GOLD_EXCHANGE_TAG);
    }

    /**
     * Called with "EGP" from initPageView; needVIP is always sent as true.
     */
    public void getExchangeRate(String exchangeC) {
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("base", exchangeC);
        paramMap.put("needVIP", true);
        WebHelper.post(null, this, GpTrunBtcMainActivity.this, paramMap, WebSite.getGetExchangeRate(UserBean.getUserBean().getSessionToken()),
                GET_EXCHANGE_RATE_TAG);
    }

    /**
     * Watches the BTC field. It has its own Handler and Runnable, separate from runnable1, so BTC
     * edits are debounced independently of GP edits.
     */
    private final TextWatcher bottomTextWatcher = new TextWatcher() {
        //每次更改完成后300毫秒进行请求网络
        private Handler handler = new Handler();
        private Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Set before any checks, so even clearing the BTC field makes BTC the driving side
                // for later confirm and commit calls.
                isOut = false;
                if (!TextUtils.isEmpty(et_num.getText().toString())){
                    if (Double.parseDouble(et_num.getText().toString()) <= 0){
                        isSettingText = true;
                        return;
                    }
                    // An empty amount tells getDate1 to read the BTC field and send it as
                    // amountIn.
                    getDate1("");
                }else{
                    // Marks the coming GP setText as programmatic so the GP watcher skips its
                    // debounce instead of requesting a preview for an empty field.
                    isSettingText = true;
                    et_num_egp.setText("");
                    tv_fee_main.setText("0 GP");
                    tv_pay.setText("0 GP");
                }

            }
        };

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.i("111", "111");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.i("111", "111");
            // Input type and cursor are reset on every change, which keeps the cursor at the end;
            // afterTextChanged relies on this when it deletes the character before the cursor.
            et_num.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            et_num.setSelection(et_num.getText().toString().length());

            if (et_num.getText().toString().length() == 1 && ".".equals(et_num.getText().toString().substring(0, 1))) {
                et_num.setText("");
            }
            // isSettingText1 is true when this change came from code (a preview reply or runnable1
            // clearing the field). Resetting it to false after each change means only one change
            // is ignored per flag set.
            if (!isSettingText1) {
                //移除之前正在执行的Runnable
                handler.removeCallbacks(runnable);
                //再次延迟0.3秒后执行runnable
                handler.postDelayed(runnable, 300);

            }
            isSettingText1 = false;
        }

        @Override
        public void afterTextChanged(Editable s) {
            Editable editable = et_num.getText();
            int selectionStart = et_num.getSelectionStart();
            //未被选中即开始位置=结束位置
            int selectionEnd = selectionStart;
            selectionStart = selectionEnd - 1;
            //限制小数点后的位数
            int len = 9;
            if (editable.toString().contains(".")) {
                int a = s.toString().indexOf(".");
                int b = s.toString().length();

                len = b - a;

                if (len > 9) {
                    //删除最后输入的字符
                    editable.delete(selectionStart, selectionEnd);
                }
            }
            Log.i("111", "111");
        }
    };

    @Subscribe
    public void onEventMainThread(CloseTranBean bean) {
        finish();
    }

    /**
     * Watches the GP field. It uses the activity's handler and runnable1, so a balance tap and
     * typing both reset the same 300 ms wait.
     */
    private final TextWatcher topTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            Log.i("111", "111");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            //每次更改完成后300毫秒进行请求网络
            if (et_num_egp.getText().toString().length() == 1 && ".".equals(et_num_egp.getText().toString().substring(0, 1))) {
                et_num_egp.setText("");
            }
            // isSettingText is true only when code wrote this field, so that write does not start
            // a preview back toward the BTC field.
            if (!isSettingText) {
                //移除之前正在执行的Runnable
                handler.removeCallbacks(runnable1);
                //再次延迟0.3秒后执行runnable
                handler.postDelayed(runnable1, 300);

            }
            isSettingText = false;

        }

        @Override
        public void afterTextChanged(Editable s) {
            Editable editable = et_num_egp.getText();
            // Moving the cursor to the end first makes the delete below remove the last typed
            // character.
            et_num_egp.setSelection(et_num_egp.getText().length());
            int selectionStart = et_num_egp.getSelectionStart();
            //未被选中即开始位置=结束位置
            int selectionEnd = selectionStart;
            selectionStart = selectionEnd - 1;
            //限制小数点后的位数
            int len = 5;
            if (editable.toString().contains(".")) {
                int a = s.toString().indexOf(".");
                int b = s.toString().length();

                len = b - a;

                if (len > 5) {
                    //删除最后输入的字符
                    editable.delete(selectionStart, selectionEnd);
                }
            }
            Log.i("111", "111");
        }
    };
    /**
     * isSettingText guards the GP field and isSettingText1 guards the BTC field. Each is set just
     * before code writes to the field it guards, and cleared by that field's onTextChanged.
     */
    private boolean isSettingText = false;
    private boolean isSettingText1 = false;
    /**
     * GP drives the calculation until the BTC field is edited.
     */
    private boolean isOut = true;


    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> paramMap, String url) {
        if (GET_EXCHANGE_RATE_TAG.equals(url)) {
            // Any retCode other than "03034" is parsed as a RateBean. For "03034", the first
            // "opts" entry is parsed as an int, stored as vipDigit on the shared
            // MsgTotalAmountBalanceBean, and a toast is shown.
            if (!jsonObject.optString("retCode").equals("03034")) {
                rateBean = new Gson().fromJson(jsonObject.toString(), RateBean.class);
                rateList.clear();
                rateList = StringMapHelper.getMapList(rateBean.getExchangeRates());
            } else {
                try {
                    if (!TextUtils.isEmpty(jsonObject.optJSONArray("opts").get(0) + "")) {
                        Toast.makeText(this, getString(R.string.system_has_adjusted), Toast.LENGTH_SHORT).show();
                        MsgTotalAmountBalanceBean bean = MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean();
                        bean.setVipDigit(Integer.parseInt(jsonObject.optJSONArray("opts").get(0).toString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        } else if (GOLD_EXCHANGE_TAG.equals(url)) {
            // Only "00000" hides the panel and shows the success dialog; any other code leaves the
            // panel as it is, with no message.
            if (jsonObject.opt("retCode").equals("00000")) {
                ll_zong.setVisibility(View.GONE);
                SuccessDialog successDialog = new SuccessDialog(GpTrunBtcMainActivity.this);
                successDialog.setText(getString(R.string.exchange_success_text));
                successDialog.show();
            }
        } else if (GET_CONFIGPARAM_TAG.equals(url)) {
            // All three values come from the "param" object; fee is stored but not read in this
            // class.
            if (jsonObject.opt("retCode").equals("00000")) {
                try {
                    minNum = jsonObject.getJSONObject("param").optString("exchange_egp_to_other_min");
                    tv_min.setText(String.format(getString(R.string.starting_pay), minNum));
                    fee = jsonObject.getJSONObject("param").optString("exchange_egp_to_other_fee");
                    rate = jsonObject.getJSONObject("param").optString("exchange_egp_to_btc_rate");
                    // Dividing by 1 at scale 8 with RoundingMode.DOWN truncates the rate to 8
                    // decimal places without rounding up.
                    BigDecimal divide = new BigDecimal(rate).divide(new BigDecimal("1"), 8, RoundingMode.DOWN);
                    // BigDecimal.toString switches to exponent form when the value is small
                    // enough. A truncated rate of 0.00000012 prints as "1.2E-7" here but
                    // "0.00000012" on tv_rate below, while 0.00001234 prints the same on both.
                    tv_rate_main.setText("1 GP =" + divide + " BTC");
                    // Shows the same truncated rate in plain notation. For example,
                    // "0.000012345678" gives "0.00001234", matching the main label above.
                    tv_rate.setText("1 GP =" + divide.toPlainString() + " BTC");
                    new CountDownTimer(30000, 1000) {
                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {

                        }
                    }.start();
                    // Keeping the Runnable in the runnable field lets onDestroy remove it from
                    // mHandler.
                    mHandler.postDelayed(runnable = new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 30000);
                } catch (JSONException e) {
                    // A reply without a "param" object turns the JSONException into an unchecked
                    // exception that propagates out of this callback.
                    throw new RuntimeException(e);
                }
            }

        } else if (GET_EGPCACULATION_TAG.equals(url)) {
            // Fills the confirmation panel. The fee unit depends on feeCurrency: "EGP" is labelled
            // " GP", "VIP" is labelled " GR", and anything else is shown with its own code. tv_fee
            // is set once before the branch and then overwritten inside it.
            if (jsonObject.opt("retCode").equals("00000")) {
                gasBtc = jsonObject.optString("amountGasFee4String");
                tv_egp_num.setText(ConversionHelper.trimZero(jsonObject.optString("amountOut4String")) + " GP");
                tv_gr_num.setText(ConversionHelper.trimZero(jsonObject.optString("amountIn4String")) + " BTC");
                tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountFee4String"))) + " GP");
                tv_ture_pay.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountOut4String"))) + " GP");
                if ("EGP".equals(jsonObject.optString("feeCurrency"))) {
                    tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountFee4String"))) + " GP");
                    tv_gas_fee.setText(ConversionHelper.trimZero(gasBtc) + " GP");
                    tv_pay.setText(ConversionHelper.trimZero(gasBtc) + " GP");
                } else if ("VIP".equals(jsonObject.optString("feeCurrency"))) {
                    tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountFee4String"))) + " GR");
                    tv_gas_fee.setText(ConversionHelper.trimZero(gasBtc) + " GR");
                    tv_pay.setText(ConversionHelper.trimZero(gasBtc) + " GR");
                } else {
                    tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountFee4String"))) + " " + jsonObject.optString("feeCurrency"));
                    tv_gas_fee.setText(ConversionHelper.trimZero(gasBtc) + " " + jsonObject.optString("feeCurrency"));
                    tv_pay.setText(ConversionHelper.trimZero(gasBtc) + " " + jsonObject.optString("feeCurrency"));
                }
                ll_zong.setVisibility(View.VISIBLE);
                // Gives the panel 30 seconds, updated every second. onTick prints whole seconds
                // left, so 29400 ms shows "29s". onFinish hides the panel along with its commit
                // button.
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
            }
        } else if (GET_EGPCACULATION_TAG1.equals(url)) {
            // Writes the computed amount into the opposite field, raising that field's flag first
            // so its watcher does not send a preview back. When GP drives, amountIn4String fills
            // the BTC field; otherwise amountOut4String fills the GP field. The fee unit labels
            // follow the same three feeCurrency cases as the confirmation reply.
            if (jsonObject.opt("retCode").equals("00000")) {
                gasBtc = jsonObject.optString("amountGasFee4String");
                if (isOut) {
                    isSettingText1 = true;
                    et_num.setText(ConversionHelper.trimZero(jsonObject.optString("amountIn4String")));
                    tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountFee4String"))) + " GP");
                    tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountFee4String"))) + " GP");
                    tv_ture_pay.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountOut4String"))) + " GP");
                    if ("EGP".equals(jsonObject.optString("feeCurrency"))) {
                        tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountFee4String"))) + " GP");
                        tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountFee4String"))) + " GP");
                        tv_gas_fee.setText(ConversionHelper.trimZero(gasBtc) + " GP");
                        tv_pay.setText(ConversionHelper.trimZero(gasBtc) + " GP");
                    } else if ("VIP".equals(jsonObject.optString("feeCurrency"))) {
                        tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountFee4String"))) + " GR");
                        tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountFee4String"))) + " GR");
                        tv_gas_fee.setText(ConversionHelper.trimZero(gasBtc) + " GR");
                        tv_pay.setText(ConversionHelper.trimZero(gasBtc) + " GR");
                    } else {
                        tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountFee4String"))) + " " + jsonObject.optString("feeCurrency"));
                        tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountFee4String"))) + " " + jsonObject.optString("feeCurrency"));
                        tv_gas_fee.setText(ConversionHelper.trimZero(gasBtc) + " " + jsonObject.optString("feeCurrency"));
                        tv_pay.setText(ConversionHelper.trimZero(gasBtc) + " " + jsonObject.optString("feeCurrency"));
                    }
                } else {
                    isSettingText = true;
                    et_num_egp.setText(ConversionHelper.trimZero(jsonObject.optString("amountOut4String")));
                    tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountFee4String"))) + " GP");
                    tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountFee4String"))) + " GP");
                    tv_ture_pay.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountOut4String"))) + " GP");
                    if ("EGP".equals(jsonObject.optString("feeCurrency"))) {
                        tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountFee4String"))) + " GP");
                        tv_gas_fee.setText(ConversionHelper.trimZero(gasBtc) + " GP");
                        tv_pay.setText(ConversionHelper.trimZero(gasBtc) + " GP");
                    } else if ("VIP".equals(jsonObject.optString("feeCurrency"))) {
                        tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountFee4String"))) + " GR");
                        tv_gas_fee.setText(ConversionHelper.trimZero(gasBtc) + " GR");
                        tv_pay.setText(ConversionHelper.trimZero(gasBtc) + " GR");
                    } else {
                        tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountFee4String"))) + " " + jsonObject.optString("feeCurrency"));

                        tv_gas_fee.setText(ConversionHelper.trimZero(gasBtc) + " " + jsonObject.optString("feeCurrency"));
                        tv_pay.setText(ConversionHelper.trimZero(gasBtc) + " " + jsonObject.optString("feeCurrency"));
                    }
                }

            }
        }
    }

    /**
     * A non-empty amount is the GP path and is sent as amountOut; an empty amount reads the BTC
     * field as amountIn. A value of zero or less on either path returns with no request. For
     * example, "0.0005" typed in BTC sends amountIn "0.0005", currencyIn "BTC", currencyOut "EGP".
     * Unlike getDate, no forceUpdateRate is sent.
     */
    private void getDate1(String amount) {
        if (TextUtils.isEmpty(et_num_egp.getText().toString()) && TextUtils.isEmpty(et_num.getText().toString())) {
            return;
        }
        Map<Object, Object> paramMap = new HashMap<>();
        if (!TextUtils.isEmpty(amount)) {
            if (Double.parseDouble(amount) > 0){
                paramMap.put("amountOut", amount);
                paramMap.put("currencyIn", "BTC");
                paramMap.put("currencyOut", "EGP");
            }else{
                return;
            }
        } else {
            if (Double.parseDouble(et_num.getText().toString()) > 0){
                paramMap.put("amountIn", et_num.getText().toString());
                paramMap.put("currencyIn", "BTC");
                paramMap.put("currencyOut", "EGP");
            }else {
                return;
            }
        }

        WebHelper.post(tagList, this, GpTrunBtcMainActivity.this, paramMap, WebSite.exchangeCalculation(UserBean.getUserBean().getSessionToken()),
                GET_EGPCACULATION_TAG1);
    }

    /**
     * Failed requests are not reported here: fields, labels and the panel keep whatever they last
     * showed.
     */
    @Override
    public void httpRequestFail(VolleyError volleyError, String url) {

    }


    //添加超链接
    public SpannableString getClickableSpanLogin(final Context context, String language) {
        String tv_time_str = tv_time.getText().toString().trim();
        SpannableString spannableString = new SpannableString(tv_time_str);
        //判断语言，进行超链接范围处理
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
            }, 0, tv_time_str.length() - 3,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ec0000)), 0, tv_time_str.length() - 3,
                    Spanned.SPAN_INTERMEDIATE);
            return spannableString;

        } else if ("TW".equals(language) || "HK".equals(language) || "MO".equals(language) || "tw".equals(language)) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, 0, tv_time_str.length() - 3,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ec0000)), 0, tv_time_str.length() - 3,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;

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
            }, 13, tv_time_str.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ec0000)), 13, tv_time_str.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling timer1 and removing both pending runnables stops callbacks from reaching
        // views after the screen is gone. unregister balances the register in initPageView.
        super.onDestroy();
        if (timer1!=null){
            timer1.cancel();
        }
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacks(runnable);
        handler.removeCallbacks(runnable1);
    }
}
