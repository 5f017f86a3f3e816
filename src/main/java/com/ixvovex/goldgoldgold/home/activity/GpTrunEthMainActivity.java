/*
 * Lets the user convert a GP balance into ETH through two linked amount fields, a timed quote
 * panel and a final commit. Typing in either field is debounced by 300 ms, then a calculation
 * request is posted, and its reply fills the other field; the isSettingText flags stop that
 * programmatic write from starting another quote. isOut records which field the user last drove
 * and decides whether the confirm quote and the commit send amountOut (GP) or amountIn (ETH).
 * Every network reply arrives in httpRequestSuccess, which dispatches on the request tag. Startup
 * also fetches the config limits and rate and the exchange-rate list, and an EventBus
 * CloseTranBean closes the screen.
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
 * Implements HttpRequestListener so that each WebHelper.post in this class reports back to
 * httpRequestSuccess or httpRequestFail, together with the tag given when posting.
 */
public class GpTrunEthMainActivity extends NewBaseActivity implements HttpRequestListener {

    /**
     * Request tags: each post passes one, and httpRequestSuccess compares it to choose which reply
     * branch runs.
     */
    private static final String GET_EXCHANGE_RATE_TAG = "get_exchange_rate_tag";
    /**
     * Marks live quotes started by typing; the reply writes its result into the opposite amount
     * field.
     */
    private static final String GET_EGPCACULATION_TAG1 = "get_egp2grCalculation_tag1";
    private static final String GOLD_EXCHANGE_TAG = "gold_exchange_tag";
    private static final String GET_CONFIGPARAM_TAG = "get_configParam_tag";
    /**
     * Marks the quote started by the confirm button; the reply fills the quote panel and starts
     * its 30 s countdown.
     */
    private static final String GET_EGPCACULATION_TAG = "get_egp2grCalculation_tag";

    private TextView tv_time;
    private EditText et_num_egp;

    private EditText et_num;
    private String bottomRat="VIP";
    private TextView tv_banlce;
    private Button bt_confirm;
    private TextView tv_egp_num;
    private TextView tv_gr_num;
    private TextView tv_commit;
    private RateBean rateBean;
    /**
     * Replaced with a new list built from each successful exchange-rate reply.
     */
    List<String> rateList = new ArrayList<>();
    private ImageView iv_back;
    private LinearLayout ll_zong;
    private TextView tv_timer;
    private CountDownTimer timer1;
    private TextView tv_rate;
    private TextView tv_fee;
    private TextView tv_ture_pay;
    private TextView tv_gas_fee;
    /**
     * Minimum amount from the config reply, shown in tv_min; it stays "0" until that reply
     * arrives.
     */
    private String minNum="0";
    private TextView tv_rate_main;
    private TextView tv_fee_main;
    private TextView tv_pay;
    private InputMethodManager imm;
    private TextView tv_min;
    private TextView tv_close;
    /**
     * GP-to-ETH rate string from the config reply, shown in both rate labels.
     */
    private String rate;
    /**
     * Gas-fee string from the latest calculation reply; tv_gas_fee and tv_pay show it with the
     * fee-currency unit.
     */
    private String gasEth;
    /**
     * Holds the 30 s delayed runnable posted after the config reply, so onDestroy can remove it.
     */
    private Handler mHandler;
    private Runnable runnable;
    /**
     * Debounce handler for runnable1 (the GP field); the ETH field watcher keeps a handler of its
     * own.
     */
    private Handler handler;
    private boolean isM=true;

    private String fee;
    private double feeTrue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_gp_to_eth_exchange, 0, "", "", "", 0));
        // A non-null state means the system is recreating the activity. Instead of restoring, the
        // screen closes, the task is restarted at StartActivity and the process exits, so a
        // recreated instance never resumes on this screen.
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            ComponentName cn = intent.getComponent();
            // makeRestartActivityTask builds an intent that clears the existing task and launches
            // StartActivity as its root.
            Intent mainIntent = Intent.makeRestartActivityTask(cn);
            startActivity(mainIntent);
            System.exit(0);
        }

    }
    @Override
    protected void initPageView() {
        // The EventBus registration made here is undone in onDestroy; a CloseTranBean posted in
        // between finishes this screen.
        super.initPageView();
        // 注册订阅者
        EventBus.getDefault().register(this);
        handler = new Handler();
        mHandler = new Handler();
        tv_time = findViewById(R.id.tv_time);
        et_num_egp = findViewById(R.id.et_num_egp);
        et_num = findViewById(R.id.et_num);
        tv_banlce = findViewById(R.id.tv_banlce);
        bt_confirm = findViewById(R.id.bt_confirm);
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
        // Each field gets its own watcher: the GP watcher schedules runnable1, which sets isOut
        // true, and the ETH watcher schedules its own runnable, which sets isOut false.
        et_num_egp.addTextChangedListener(topTextWatcher);
        et_num.addTextChangedListener(bottomTextWatcher);

        // The balance is read from the "amountOfGp" intent extra, which the balance tap and the
        // confirm check read again later.
        tv_banlce.setText(getString(R.string.balance) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(getIntent().getStringExtra("amountOfGp"))));


        // The same reply also supplies the fee and the GP-to-ETH rate.
        getConfigParam();//获取最小赎回额度

        // Tapping the balance fills the GP field with the whole balance when it is above zero.
        // setText already fires the GP watcher, which schedules runnable1; removing and reposting
        // here leaves a single pending run 300 ms later, so only one quote is requested.
        tv_banlce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Double.parseDouble(getIntent().getStringExtra("amountOfGp")) > 0) {

                    et_num_egp.setText(ConversionHelper.trimZero(getIntent().getStringExtra("amountOfGp")));
                    // 每次数据发生变化时，移除之前的任务，并重新启动延时任务
                    handler.removeCallbacks(runnable1);
                    handler.postDelayed(runnable1, 300);

                }


            }
        });

        // Asks for EGP-based rates; the reply is handled under GET_EXCHANGE_RATE_TAG.
        getExchangeRate("EGP");

        //关闭
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the countdown before hiding the panel means neither onTick nor onFinish
                // runs afterwards.
                if (timer1 != null) {
                    timer1.cancel();
                }
                ll_zong.setVisibility(View.GONE);
            }
        });
        // Checks run in order: both fields non-empty, both above zero, then the GP amount not
        // above the intent balance. Any failure shows a toast and stops. Example: with a balance
        // of "100", entering 150 GP shows ex_limit_string1. Only after all checks pass is the
        // keyboard hidden and a fresh quote requested.
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tv_egp_num2 = tv_egp_num.getText().toString().trim();
                if (TextUtils.isEmpty(et_num_egp.getText().toString().trim()) || TextUtils.isEmpty(et_num.getText().toString().trim())) {
                    Toast.makeText(GpTrunEthMainActivity.this, getString(R.string.input_money_count_text), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Double.parseDouble(et_num_egp.getText().toString().trim()) <= 0 || Double.parseDouble(et_num.getText().toString().trim()) <= 0) {
                    Toast.makeText(GpTrunEthMainActivity.this, getString(R.string.perform_redemption), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Double.parseDouble(et_num_egp.getText().toString().trim()) > Double.parseDouble(getIntent().getStringExtra("amountOfGp"))){

                    Toast.makeText(GpTrunEthMainActivity.this, getString(R.string.ex_limit_string1), Toast.LENGTH_SHORT).show();
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_num_egp.getWindowToken(), 0);

                // Passes the GP text, but getDate sends it only when isOut is true; otherwise it
                // reads the ETH field itself.
                getDate(et_num_egp.getText().toString().trim());

            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // An empty listener makes the panel clickable, so taps on it are consumed instead of
        // reaching the views behind it.
        ll_zong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Submits the exchange; the panel closes only when the reply code is 00000.
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCommit();
            }
        });

    }

    /**
     * Debounced quote for the GP field. Empty text clears the ETH field and resets the fee and pay
     * labels to "0 GP", setting isSettingText1 first so that the ETH watcher does not schedule a
     * quote of its own for the clearing.
     */
    Runnable runnable1 = new Runnable() {
        @Override
        public void run() {

            if (TextUtils.isEmpty(et_num_egp.getText().toString())){

                isSettingText1 = true;
                et_num.setText("");
                tv_fee_main.setText("0 GP");
                tv_pay.setText("0 GP");

            }else {

                // Zero or negative amounts request nothing.
                if (Double.parseDouble(et_num_egp.getText().toString()) <= 0) {
                    isSettingText1 = true;
                    return;
                }

                // Marks the GP field as the driver, so the reply writes into the ETH field and the
                // confirm quote and the commit send amountOut.
                isOut = true;
                getDate1(et_num_egp.getText().toString());
            }
        }
    };

    /**
     * Suppression flags. isSettingText is set just before code writes the GP field, and
     * isSettingText1 just before code writes the ETH field. The matching watcher sees the flag,
     * skips scheduling and clears it, so a reply that fills one field does not start a new quote
     * in a loop.
     */
    private boolean isSettingText =  false;
    private boolean isSettingText1 =  false;
    /**
     * Which field the user drove last: true for GP (amountOut), false for ETH (amountIn). It
     * starts as true.
     */
    private boolean isOut =  true;
    private final TextWatcher topTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


            // A lone "." is cleared so that a bare point is not handed to parseDouble.
            if (et_num_egp.getText().toString().length() == 1 && ".".equals(et_num_egp.getText().toString().substring(0, 1))) {
                et_num_egp.setText("");
            }


            // Skips scheduling when the change came from a quote reply, then clears the flag so
            // that the next user edit is handled.
            if (!isSettingText) {


                // 每次数据发生变化时，移除之前的任务，并重新启动延时任务
                handler.removeCallbacks(runnable1);
                handler.postDelayed(runnable1, 300);


            }
            isSettingText = false;
        }

        // Keeps at most four decimals in the GP field. The caret is moved to the end, and when the
        // text from the first point onward is longer than five characters, the last character is
        // deleted. Example: "1.23456" has length 7 with the point at index 1, giving 6 > 5, so "6"
        // is removed and "1.2345" is left. Each deletion fires the watcher again.
        @Override
        public void afterTextChanged(Editable s) {
            //删除“.”后面超过4位后的数据
            Editable editable = et_num_egp.getText();
            //把光标移到末尾并记录其位置
            et_num_egp.setSelection(et_num_egp.getText().length());
            int selectionEnd = et_num_egp.getSelectionStart();
            //光标位置前一位
            int i = selectionEnd - 1;
            //当" . "在字符串中时
            if (editable.toString().contains(".")) {
                //字符串长度 - 第一个" . "的位置
                int length = editable.toString().length() - (s.toString().indexOf("."));
                if (length > 5) {
                    //小数位数超出时，删除光标前一位
                    editable.delete(i, selectionEnd);
                }
            }


        }
    };

    /**
     * Watcher for the ETH field, with its own handler and runnable, separate from the activity
     * fields of the same names.
     */
    private final TextWatcher bottomTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        // Private debounce handler for the ETH field; it shadows the activity's handler.
        private Handler handler = new Handler();
        private Runnable runnable = new Runnable() {
            @Override
            public void run() {


                // isOut is set false before any check, so even an empty or zero ETH entry makes
                // the ETH field the driver for confirm and commit.
                isOut = false;


                // Empty text clears the GP field under isSettingText and resets the fee and pay
                // labels to "0 GP".
                if (TextUtils.isEmpty(et_num.getText().toString())){

                    isSettingText = true;
                    et_num_egp.setText("");
                    tv_fee_main.setText("0 GP");
                    tv_pay.setText("0 GP");

                }else {

                    if (Double.parseDouble(et_num.getText().toString()) <= 0) {
                        isSettingText = true;
                        return;
                    }
                    // An empty argument tells getDate1 to read the ETH field and send its value as
                    // amountIn.
                    getDate1("");
                }


            }
        };

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 处理文本变动逻辑

            et_num.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL  );
            // 更新 CaretPosition
            et_num.setSelection(et_num.getText().toString().length());




            // Same lone-point clearing as the GP field.
            if (et_num.getText().toString().length() == 1 && ".".equals(et_num.getText().toString().substring(0, 1))){
                et_num.setText("");
            }



            // Skips scheduling for writes made by the TAG1 reply, then clears the flag.
            if (!isSettingText1){


                // 每次数据发生变化时，移除之前的任务，并重新启动延时任务
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 300);

            }
            isSettingText1 = false;
        }

        // Same trimming as the GP field, but allowing 18 decimals: the text from the first point
        // must be at most 19 characters. Example: "0." followed by 19 digits has length 21 with
        // the point at index 1, giving 20 > 19, so the character before the caret is removed.
        @Override
        public void afterTextChanged(Editable s) {
            //删除“.”后面超过18位后的数据
            Editable editable = et_num.getText();
            //记录光标位置
            int selectionEnd = et_num.getSelectionStart();
            //光标位置前一位
            int i = selectionEnd-1;
            //当" . "在字符串中时
            if (editable.toString().contains("."))
            {
                //字符串长度 - 第一个" . "的位置
                int length = editable.toString().length()-(s.toString().indexOf("."));
                if (length>19){
                    //小数位数超出时，删除光标前一位
                    editable.delete(i,selectionEnd);
                }
            }

        }
    };


    //创建gp兑换eth

    private void getDate(String etNumEgp) {

        // Nothing is sent when both fields are empty.
        if (TextUtils.isEmpty(et_num_egp.getText().toString())&&TextUtils.isEmpty(et_num.getText().toString())){

            return;

        }

        Map<Object, Object> exchangeMap = new HashMap<Object, Object>();


        // The quote follows the field the user drove: the passed GP text as amountOut when isOut
        // is true, otherwise the ETH field as amountIn.
        if (isOut){

            exchangeMap.put("amountOut", etNumEgp);//袋子数量


        }else {

            exchangeMap.put("amountIn", et_num.getText().toString());//eth数量


        }
        // forceUpdateRate is sent only by this confirm quote. ETH is the in-currency and EGP the
        // out-currency, as in every calculation request here.
        exchangeMap.put("forceUpdateRate", true);//强制更新汇率
        exchangeMap.put("currencyIn", "ETH");

        exchangeMap.put("currencyOut", "EGP");

        // The reply arrives under GET_EGPCACULATION_TAG, which fills and opens the countdown
        // panel.
        WebHelper.post(tagList, this, this, exchangeMap, WebSite.exchangeCalculation(UserBean.getUserBean()
                .getSessionToken()), GET_EGPCACULATION_TAG);


    }



    //创建gp兑换eth

    private void getDate1(String etNumEth) {

        // Nothing is sent when both fields are empty.
        if (TextUtils.isEmpty(et_num_egp.getText().toString())&&TextUtils.isEmpty(et_num.getText().toString())){

            return;

        }

        Map<Object, Object> exchangeMap = new HashMap<Object, Object>();

 // An empty argument means the ETH field drives, and its text is sent as amountIn; otherwise the
 // argument is the GP amount, sent as amountOut. Either way only amounts above zero are posted.
 if (TextUtils.isEmpty(etNumEth)){

     if (Double.parseDouble(et_num.getText().toString()) > 0 ) {//输入的是eth数量

         exchangeMap.put("amountIn", et_num.getText().toString());//数量

         exchangeMap.put("currencyIn", "ETH");

         exchangeMap.put("currencyOut", "EGP");
         // The reply arrives under TAG1 and is written into the GP field, because isOut is false
         // at this point.
         WebHelper.post(tagList, this, this, exchangeMap, WebSite.exchangeCalculation(UserBean.getUserBean()
                 .getSessionToken()), GET_EGPCACULATION_TAG1);

     }

 }else {

     if (Double.parseDouble(etNumEth) > 0 ) {//输入的是gp数量

         exchangeMap.put("amountOut", etNumEth);//袋子数量

         exchangeMap.put("currencyIn", "ETH");

         exchangeMap.put("currencyOut", "EGP");


         // The reply arrives under TAG1 and is written into the ETH field, because runnable1 set
         // isOut true.
         WebHelper.post(tagList, this, this, exchangeMap, WebSite.exchangeCalculation(UserBean.getUserBean()
                 .getSessionToken()), GET_EGPCACULATION_TAG1);


     }

 }






    }

    /**
     * Posts an empty parameter map; the param object of the reply carries the minimum, the fee and
     * the ETH rate.
     */
    private void getConfigParam() {


        HashMap<Object, Object> configParam = new HashMap<Object, Object>();
        WebHelper.post(tagList, this, this, configParam, WebSite.configParam1(UserBean.getUserBean().getSessionToken()
        ), GET_CONFIGPARAM_TAG);

    }
    /**
     * An activity's onTouchEvent runs only for touches that no view consumed. A press on such an
     * area hides the soft keyboard of whichever view has focus.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {//触屏事件
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {// 如果点击的时候
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {//若存在焦点编辑框
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);//存在就隐藏
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Sends the final exchange with currency ETH, using the same isOut choice as the confirm
     * quote: the GP text as amountOut or the ETH text as amountIn.
     */
    private void getCommit() {

        Map<Object, Object> egrCommitMap = new HashMap<Object, Object>();

        if (isOut){//输入的是gp数量

            egrCommitMap.put("amountOut", et_num_egp.getText().toString());//袋子数量


        }else {

            egrCommitMap.put("amountIn", et_num.getText().toString());//eth数量

        }
        egrCommitMap.put("currency", "ETH");
        WebHelper.post(null, this, this, egrCommitMap, WebSite.exchangeEGPOut(UserBean.getUserBean()
                .getSessionToken()), GOLD_EXCHANGE_TAG);


    }

    // 获取汇率
    public void getExchangeRate(String source) {

        // Requests rates for the given base currency with VIP rates included. The reply either
        // rebuilds rateBean and rateList or, for code 03034, updates the VIP digit.
        Map<Object, Object> exchangeRateMap = new HashMap<Object, Object>();
        exchangeRateMap.put("base", source);
        exchangeRateMap.put("needVIP", true);
        WebHelper.post(null, this, this, exchangeRateMap, WebSite.getGetExchangeRate(UserBean.getUserBean()
                .getSessionToken()), GET_EXCHANGE_RATE_TAG);
    }

    /* 设置部分文字点击事件 */
    //设置部分文字颜色
    public SpannableString getClickableSpanLogin(final Context context, final String scell) {

        // Styles the current tv_time text. For "CN"/"zh" and for "TW"/"HK"/"MO"/"tw", the spans
        // cover everything except the last three characters; for any other value they start at
        // index 13. Example: a 20-character text is red over indices 0 to 16 in the first two
        // cases and 13 to 19 otherwise. Text shorter than 3 or 13 characters makes setSpan throw.
        String content = tv_time.getText().toString().trim();
        SpannableString spanStr = new SpannableString(content);


        if ("CN".equals(scell) || "zh".equals(scell)) {
            // ClickableSpan underlines by default; updateDrawState turns that off, and onClick
            // does nothing, so only the color change shows.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false); // 去除下划线
                }

                public void onClick(View view) {


                }
            };
            spanStr.setSpan(clickableSpan, 0, content.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 设置文字的前景色
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor
                    (R.color.color_ec0000));
            spanStr.setSpan(foregroundColorSpan, 0, content.length() - 3, Spannable.SPAN_INTERMEDIATE);
        } else if ("TW".equals(scell) || "HK".equals(scell) || "MO".equals(scell) || "tw".equals(scell)) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false); // 去除下划线
                }

                public void onClick(View view) {


                }
            };

            spanStr.setSpan(clickableSpan, 0, content.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 设置文字的前景色
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor
                    (R.color.color_ec0000));
            spanStr.setSpan(foregroundColorSpan, 0, content.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false); // 去除下划线
                }

                public void onClick(View view) {


                }
            };
            spanStr.setSpan(clickableSpan, 13, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 设置文字的前景色
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor
                    (R.color.color_ec0000));
            spanStr.setSpan(foregroundColorSpan, 13, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanStr;

    }




    /**
     * Failures are not handled: the fields, labels and panel keep their last state.
     */
    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }

    @Override
    public void httpRequestSuccess(JSONObject object, Map<Object, Object> requestParams, String tag) {


        if (GET_EXCHANGE_RATE_TAG.equals(tag)) {

            // Any code other than 03034 is parsed as a RateBean, and the rate list is rebuilt from
            // its exchange rates. With 03034, the first entry of opts is parsed as an integer VIP
            // digit and stored in MsgTotalAmountBalanceBean, and a system-adjusted toast is shown.
            if (!object.optString("retCode").equals("03034")) {

                Gson gson = new Gson();
                rateBean = gson.fromJson(object.toString(), RateBean.class);
                rateList.clear();
                rateList = StringMapHelper.getMapList(rateBean.getExchangeRates());


            } else {

                try {
                    if (!TextUtils.isEmpty("" + object.optJSONArray("opts").get(0))) {
                        Toast.makeText(this, getString(R.string.system_has_adjusted), Toast.LENGTH_SHORT).show();
                        MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(object.optJSONArray("opts")
                                .get(0).toString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (GOLD_EXCHANGE_TAG.equals(tag)) {

            // Only code 00000 hides the quote panel and shows the success dialog; any other code
            // changes nothing on screen.
            if (object.opt("retCode").equals("00000")) {


                ll_zong.setVisibility(View.GONE);
                SuccessDialog goodsSendToPlayerSuccessDialog = new SuccessDialog(this);
                goodsSendToPlayerSuccessDialog.setText(getString(R.string.exchange_success_text));
                goodsSendToPlayerSuccessDialog.show();


            }

        } else if (GET_CONFIGPARAM_TAG.equals(tag)) {

            if (object.opt("retCode").equals("00000")) {
                // A missing param object makes getJSONObject throw, and that exception is rethrown
                // as a RuntimeException.
                try {
                    minNum = object.getJSONObject("param").optString("exchange_egp_to_other_min");

                    // The starting_pay string is formatted with minNum.
                    tv_min.setText(String.format(getString(R.string.starting_pay),minNum));

                    fee = object.getJSONObject("param").optString("exchange_egp_to_other_fee");

                    rate = object.getJSONObject("param").optString("exchange_egp_to_eth_rate");

                    // Both rate labels show "1 GP =" followed by the rate passed through cutRate
                    // and trimZero, then " ETH".
                    tv_rate_main.setText("1 GP =" + ConversionHelper.trimZero(ConversionHelper.cutRate(rate)) + " ETH");
                    tv_rate.setText("1 GP =" + ConversionHelper.trimZero(ConversionHelper.cutRate(rate)) + " ETH");
                    new CountDownTimer(30000, 1000) {   //总共30秒，间隔1秒
                        @Override
                        public void onTick(long millisUntilFinished) {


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
                    // Kept in mHandler so that onDestroy can remove it if the screen closes within
                    // 30 s.
                    mHandler.postDelayed(runnable, 30000);//延迟调用




                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }


            }

        } else if (GET_EGPCACULATION_TAG.equals(tag)) {

            // Confirm-quote reply: the panel shows the out amount in GP, the in amount in ETH, the
            // GP total, the fee and the gas fee.
            if (object.opt("retCode").equals("00000")) {

                gasEth = object.optString("amountGasFee4String");


                tv_egp_num.setText(ConversionHelper.trimZero(object.optString("amountOut4String")) + " GP");


                tv_gr_num.setText(ConversionHelper.trimZero(object.optString("amountIn4String")) + " ETH");


                tv_ture_pay.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(object.optString("amountOut4String"))) + " GP");


                // The fee unit follows feeCurrency: "EGP" is shown as GP, "VIP" as GR, and any
                // other value is appended as given. Example: feeCurrency "ETH" gives fee and gas
                // labels ending in " ETH". tv_gas_fee and tv_pay both show the gas-fee amount in
                // that unit.
                if ("EGP".equals(object.optString("feeCurrency"))) {
                    tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(object.optString("amountFee4String"))) + " GP");

                    tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GP");
                    tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GP");

                } else {

                    if ("VIP".equals(object.optString("feeCurrency"))){

                        tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(object.optString("amountFee4String"))) + " GR");

                        tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GR");
                        tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GR");

                    }else {

                        tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(object.optString("amountFee4String"))) + " " + object.optString("feeCurrency"));

                        tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " " + object.optString("feeCurrency"));
                        tv_pay.setText(ConversionHelper.trimZero(gasEth) + " " + object.optString("feeCurrency"));

                    }

                }

                // Opens the panel and starts a new 30 s countdown that shows whole seconds left,
                // for example 29500 ms gives "29s". When the countdown ends, the panel hides
                // again.
                ll_zong.setVisibility(View.VISIBLE);

                timer1 = new CountDownTimer(30000, 1000) {   //总共30秒，间隔1秒
                    @Override
                    public void onTick(long millisUntilFinished) {

                        tv_timer.setText((millisUntilFinished / 1000) + "s");

                    }

                    @Override
                    public void onFinish() {

                        cancel();
                        ll_zong.setVisibility(View.GONE);

                    }
                };
                timer1.start();
            }

        } else if (GET_EGPCACULATION_TAG1.equals(tag)) {
            // Live-quote reply. When the GP field drove, the returned amountIn goes into the ETH
            // field under isSettingText1; otherwise amountOut goes into the GP field under
            // isSettingText. The flag keeps that write from scheduling another quote. The fee
            // labels, including tv_fee_main, follow the same unit rule as the confirm reply.
            if (object.opt("retCode").equals("00000")) {

                gasEth = object.optString("amountGasFee4String");



                if (isOut){

                    // Set right before the write so that the ETH watcher skips this change and
                    // clears the flag.
                    isSettingText1 = true;
                    et_num.setText(ConversionHelper.trimZero(object.optString("amountIn4String")));


                    tv_ture_pay.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(object.optString("amountOut4String"))) + " GP");
                    if ("EGP".equals(object.optString("feeCurrency"))) {
                        tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(object.optString("amountFee4String"))) + " GP");

                        tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(object.optString("amountFee4String"))) + " GP");

                        tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GP");
                        tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GP");

                    } else {
                        if ("VIP".equals(object.optString("feeCurrency"))){

                            tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(object.optString("amountFee4String"))) + " GR");

                            tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(object.optString("amountFee4String"))) + " GR");

                            tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GR");
                            tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GR");

                        }else {


                            tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(object.optString("amountFee4String"))) + " " + object.optString("feeCurrency"));

                            tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(object.optString("amountFee4String"))) + " " + object.optString("feeCurrency"));

                            tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " " + object.optString("feeCurrency"));
                            tv_pay.setText(ConversionHelper.trimZero(gasEth) + " " + object.optString("feeCurrency"));

                        }

                    }

                }else {
                    // Set right before the write so that the GP watcher skips this change and
                    // clears the flag.
                    isSettingText = true;
                    et_num_egp.setText(ConversionHelper.trimZero(object.optString("amountOut4String")));

                    tv_ture_pay.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(object.optString("amountOut4String"))) + " GP");
                    if ("EGP".equals(object.optString("feeCurrency"))) {
                        tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(object.optString("amountFee4String"))) + " GP");

                        tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(object.optString("amountFee4String"))) + " GP");

                        tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GP");
                        tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GP");

                    } else {
                        if ("VIP".equals(object.optString("feeCurrency"))){

                            tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(object.optString("amountFee4String"))) + " GR");

                            tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(object.optString("amountFee4String"))) + " GR");

                            tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GR");
                            tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GR");

                        }else {


                            tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(object.optString("amountFee4String"))) + " " + object.optString("feeCurrency"));

                            tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(object.optString("amountFee4String"))) + " " + object.optString("feeCurrency"));

                            tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " " + object.optString("feeCurrency"));
                            tv_pay.setText(ConversionHelper.trimZero(gasEth) + " " + object.optString("feeCurrency"));

                        }

                    }



                }


            }

        }

    }
    public interface TextSetter {
        void onsetText();
    }

    /**
     * event处理事件
     */
    @Subscribe
    public void onEventMainThread(CloseTranBean event) {
        // Any CloseTranBean posted on the default EventBus while this screen is registered
        // finishes it.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Undoes the setup from initPageView: unregisters from EventBus, stops the quote countdown
        // and removes pending runnables from handler and mHandler, so none of them touch views
        // after the screen is gone.
        super.onDestroy();
        // 解除注册订阅者
        EventBus.getDefault().unregister(this);
        // timer1 stays null until the first confirm quote arrives.
        if (timer1 !=null){
            timer1.cancel();
        }


        mHandler.removeCallbacks(runnable);
        handler.removeCallbacks(runnable1);

    }



}
