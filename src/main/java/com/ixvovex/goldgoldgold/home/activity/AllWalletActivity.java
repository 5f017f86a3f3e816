/*
 * Lets the user convert an amount of GP into a package split across GR, BTC and ETH, previewing
 * the result and then confirming it with the server. Page setup requests config values, which
 * supply the ratio, rates and minimum amount, and starts a 30-second cycle that refreshes config
 * and the preview. Typing in the amount field is debounced by 300 ms before a preview init request
 * is sent. The confirm button validates the amount and sends a rate-refreshing init, whose reply
 * opens the ll_zong panel with its own 30-second countdown, and tv_commit on that panel sends the
 * final confirm. Every reply comes back through httpRequestSuccess, which branches on the request
 * tag.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.CloseTranBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.SuccessDialog;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选购G包界面:
 */
public class AllWalletActivity extends NewBaseActivity implements HttpRequestListener {
    /**
     * Tag for the live preview request sent by getDate2. It hits the same init endpoint as
     * GET_EGPCACULATION_TAG but gets its own tag, so its reply only refreshes the input-side
     * fields and does not open the confirmation panel.
     */
    private static final String GET_EGPCACULATION_TAG1 = "get_exchangeGP2AssetPackageInit1_tag";

    /**
     * Tag for the init request sent from the confirm button; its successful reply opens ll_zong.
     */
    private static final String GET_EGPCACULATION_TAG = "get_exchangeGP2AssetPackageInit_tag";
    private static final String GET_CONFIGPARAM_TAG = "get_configParam_tag";
    /**
     * Tag for the final confirm request sent from tv_commit on the panel.
     */
    private static final String GET_EGPCACULATIONSA_TAG = "get_exchangeGP2AssetPackageConfirm_tag";

    private EditText et_num_egp;
    private TextView tv_banlce;
    private TextView et_gr_num;
    private ImageView iv_ex;
    private TextView et_btc_num;
    private TextView et_eth_num;
    private TextView tv_fee_main;
    private TextView tv_time;
    private TextView tv_pay;
    private TextView tv_teum_bili;
    private Button bt_confirm;
    private TextView tv_timer;
    private TextView tv_close;
    private LinearLayout ll_zong;
    private TextView tv_egp_num;
    private TextView tv_international_fee;
    private TextView tv_pt_fee;
    private TextView tv_btc_num;
    private TextView tv_gr_num;
    private TextView tv_eth_num;
    private TextView tv_commit;
    private ImageView iv_back;
    private TextView tv_egp_gr;
    private TextView tv_egp_btc;
    private TextView tv_egp_eth;
    private TextView tv_min;

    /**
     * The three parts of packageRatio split on ':'; for example "2:1:1" gives "2", "1" and "1".
     */
    private String grRadil;
    private String btcRadil;
    private String ethRadil;
    private CountDownTimer timer;
    private String packageRatio;
    private String rate;
    private String rateBtc;
    private String rateEth;
    /**
     * Minimum amount from config. It stays null until the config reply arrives, and confirm
     * rejects every amount while it is null.
     */
    private String minNum;
    /**
     * mHandler drives the 30-second config refresh through runnable, while handler below only
     * debounces input through runnable1; keeping them apart lets each be cancelled on its own.
     */
    private Handler mHandler;
    private Runnable runnable;
    private Handler handler;
    /**
     * Debounced preview step. Empty input clears the three asset fields and resets the fee and pay
     * labels to "0 GP". A positive number sends getDate2. Zero sends nothing and leaves the last
     * preview on screen.
     */
    private Runnable runnable1 = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(et_num_egp.getText().toString())) {
                if (Double.parseDouble(et_num_egp.getText().toString()) > 0) {
                    getDate2(et_num_egp.getText().toString());
                }
            } else {
                et_btc_num.setText("");
                et_gr_num.setText("");
                et_eth_num.setText("");
                tv_fee_main.setText("0 GP");
                tv_pay.setText("0 GP");

            }
        }
    };
    /**
     * Countdown for the confirmation panel. It is cancelled when the panel is closed, when back is
     * pressed while the panel shows, and in onDestroy.
     */
    private CountDownTimer timer1;
    private String fee;
    private double feeTrue;

    /**
     * Trimmed asset amounts from the latest preview reply, read by the confirm button's last
     * check. They are null until a preview reply arrives, and then that check does not match.
     */
    private String gramount4String;
    private String btcamount4String;
    private String ethamount4String;
    private BigDecimal all;

    /**
     * The layout is handed to the base class through getBundle. When savedInstanceState is
     * non-null, the page is not restored: the activity finishes, StartActivity is launched as a
     * fresh task, and the process exits.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_all_wallet, 0, "", "", "", 0));
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            startActivity(Intent.makeRestartActivityTask(intent.getComponent()));
            System.exit(0);
        }

    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // Both handlers and the EventBus registration are set up before any listener or request
        // can use them; the registration is paired with the unregister in onDestroy.
        handler = new Handler();
        mHandler = new Handler();
        EventBus.getDefault().register(this);
        tv_min = (TextView) findViewById(R.id.tv_min);
        et_num_egp = (EditText) findViewById(R.id.et_num_egp);
        tv_banlce = (TextView) findViewById(R.id.tv_banlce);
        et_gr_num = (TextView) findViewById(R.id.et_gr_num);
        iv_ex = (ImageView) findViewById(R.id.iv_ex);
        et_btc_num = (TextView) findViewById(R.id.et_btc_num);
        et_eth_num = (TextView) findViewById(R.id.et_eth_num);
        tv_fee_main = (TextView) findViewById(R.id.tv_fee_main);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_teum_bili = (TextView) findViewById(R.id.tv_teum_bili);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        tv_timer = (TextView) findViewById(R.id.tv_timer);
        tv_close = (TextView) findViewById(R.id.tv_close);
        ll_zong = (LinearLayout) findViewById(R.id.ll_zong);
        tv_egp_num = (TextView) findViewById(R.id.tv_egp_num);
        tv_international_fee = (TextView) findViewById(R.id.tv_international_fee);
        tv_pt_fee = (TextView) findViewById(R.id.tv_pt_fee);
        tv_btc_num = (TextView) findViewById(R.id.tv_btc_num);
        tv_gr_num = (TextView) findViewById(R.id.tv_gr_num);
        tv_eth_num = (TextView) findViewById(R.id.tv_eth_num);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_egp_gr = (TextView) findViewById(R.id.tv_egp_gr);
        tv_egp_btc = (TextView) findViewById(R.id.tv_egp_btc);
        tv_egp_eth = (TextView) findViewById(R.id.tv_egp_eth);


        // Config is requested before the watcher is attached, so minNum, the ratio and the refresh
        // cycle depend on this reply.
        getConfigParam();
        et_num_egp.addTextChangedListener(topTextWatcher);
        // The balance comes from the "amountOfG" intent extra, which is also parsed as a double
        // here and in the confirm checks, so the extra must be a numeric string.
        tv_banlce.setText(getString(R.string.balance) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(getIntent().getStringExtra("amountOfG"))));
        tv_banlce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills the field with the full balance only when the balance is positive. setText
                // already fires the watcher, which posts runnable1, so the remove-then-post here
                // still leaves a single pending preview.
                if (Double.parseDouble(getIntent().getStringExtra("amountOfG")) > 0) {
                    et_num_egp.setText(ConversionHelper.trimZero(getIntent().getStringExtra("amountOfG")));
                    handler.removeCallbacks(runnable1);
                    handler.postDelayed(runnable1, 300);
                }
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Closing the panel also cancels its countdown, so tv_timer stops updating.
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_zong.setVisibility(View.GONE);
                if (timer1 != null) {
                    timer1.cancel();
                }
            }
        });

        // An empty click listener makes the overlay clickable, so taps on it are consumed instead
        // of reaching the form underneath.
        ll_zong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //空白处
            }
        });

        iv_ex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AllWalletActivity.this, SingleH5Activity.class).putExtra("webAddress", WebSite.aboutAss));

            }
        });


        // Checks run in order: empty, not positive, below the minimum or config not loaded, above
        // the balance, then all three preview amounts equal to "0". For example, with minNum "100"
        // and a balance of "500", 50 gives input_amount_error_text, 600 gives ex_limit_string1,
        // and 200 with a nonzero preview hides the keyboard and sends getDate.
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_num_egp.getText().toString().trim())) {
                    Toast.makeText(AllWalletActivity.this, getString(R.string.input_money_count_text), Toast.LENGTH_SHORT).show();

                } else if (Double.parseDouble(et_num_egp.getText().toString().trim()) <= 0) {
                    Toast.makeText(AllWalletActivity.this, getString(R.string.perform_redemption), Toast.LENGTH_SHORT).show();
                } else if (minNum == null || Double.parseDouble(et_num_egp.getText().toString().trim()) < Double.parseDouble(minNum)) {
                    Toast.makeText(AllWalletActivity.this, getString(R.string.input_amount_error_text), Toast.LENGTH_SHORT).show();
                } else if (Double.parseDouble(et_num_egp.getText().toString().trim()) > Double.parseDouble(getIntent().getStringExtra("amountOfG"))) {
                    Toast.makeText(AllWalletActivity.this, getString(R.string.ex_limit_string1), Toast.LENGTH_SHORT).show();

                } else if ("0".equals(gramount4String) && "0".equals(btcamount4String) && "0".equals(ethamount4String)) {
                    Toast.makeText(AllWalletActivity.this, getString(R.string.perform_redemption), Toast.LENGTH_SHORT).show();
                } else {
                    //兑换
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_num_egp.getWindowToken(), 0);
                    getDate(et_num_egp.getText().toString().trim());
                }


            }
        });
        // Sends the confirm for whatever the amount field holds; the button sits on the panel
        // opened by the init reply.
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate1(et_num_egp.getText().toString().trim());
            }
        });

    }

    /**
     * 兑换初始化
     */
    private void getDate(String egp) {
        // Init with forceUpdateRate set to true. Its reply, under GET_EGPCACULATION_TAG, fills and
        // shows the confirmation panel and starts timer1.
        Map<Object, Object> hashMap = new HashMap<>();
        hashMap.put("amount", egp);
        hashMap.put("forceUpdateRate", true);
        WebHelper.post(tagList, this, this, hashMap, WebSite.exchangeGP2AssetPackageInit(UserBean.getUserBean().getSessionToken()), GET_EGPCACULATION_TAG);
    }

    private void getDate1(String egp) {
        // Posts the same amount to the confirm endpoint. On a "00000" reply the panel closes and a
        // success dialog is shown.
        Map<Object, Object> hashMap = new HashMap<>();
        hashMap.put("amount", egp);
        WebHelper.post(tagList, this, this, hashMap, WebSite.exchangeGP2AssetPackageConfirm(UserBean.getUserBean().getSessionToken()), GET_EGPCACULATIONSA_TAG);
    }

    /**
     * The first back press closes the panel and cancels its timer. When the panel is hidden, back
     * finishes the page. Returning true in both cases keeps the base class from also handling the
     * key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ll_zong.getVisibility() == View.VISIBLE) {
                ll_zong.setVisibility(View.GONE);
                if (timer1 != null) {
                    timer1.cancel();
                }
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);// 继续执行父类其他按键响应
    }

    private void getDate2(String egp) {
        // Same init endpoint as getDate but without forceUpdateRate and under
        // GET_EGPCACULATION_TAG1, so the reply only refreshes the preview fields.
        Map<Object, Object> hashMap = new HashMap<>();
        hashMap.put("amount", egp);
        WebHelper.post(tagList, this, this, hashMap, WebSite.exchangeGP2AssetPackageInit(UserBean.getUserBean().getSessionToken()), GET_EGPCACULATION_TAG1);
    }

    /**
     * 获取固定参配置
     */
    private void getConfigParam() {
        // Sends an empty body; the session token goes into the URL. This is called at page setup
        // and again by runnable every 30 seconds after each successful config reply.
        HashMap<Object, Object> hashMap = new HashMap<>();
        WebHelper.post(tagList, AllWalletActivity.this, AllWalletActivity.this, hashMap, WebSite.configParam1(UserBean.getUserBean().getSessionToken()), GET_CONFIGPARAM_TAG);
    }

    /**
     * Builds a span over the text currently shown in tv_time and colours a range of it with
     * color_ec0000. For CN/zh and TW/HK/MO/tw the range runs from 0 up to three characters before
     * the end; otherwise it runs from index 13 to the end. For example, a 20-character text gives
     * 0–17 or 13–20. The text must be at least 3 characters long, or 13 in the default branch, or
     * setSpan throws. Its click spans do nothing and only drop the underline.
     */
    public SpannableString getClickableSpanLogin(final Context contexts, String langeage) {

        String nationalIp = tv_time.getText().toString().trim();
        SpannableString spannableString = new SpannableString(nationalIp);
        if ("CN".equals(langeage) || "zh".equals(langeage)) {
            spannableString.setSpan(new ClickableSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);  //去除下划线
                }

                @Override
                public void onClick(View widget) {

                }
            }, 0, nationalIp.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(contexts.getResources().getColor(R.color.color_ec0000)), 0, nationalIp.length() - 3, Spannable.SPAN_INTERMEDIATE);
        } else if ("TW".equals(langeage) || "HK".equals(langeage) || "MO".equals(langeage) || "tw".equals(langeage)) {
            spannableString.setSpan(new ClickableSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);  //去除下划线

                }

                @Override
                public void onClick(View widget) {

                }
            }, 0, nationalIp.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(contexts.getResources().getColor(R.color.color_ec0000)), 0, nationalIp.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new ClickableSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);  //去除下划线

                }

                @Override
                public void onClick(View widget) {

                }
            }, 13, nationalIp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(contexts.getResources().getColor(R.color.color_ec0000)), 13, nationalIp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return spannableString;
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> parameters, String tag) {
        // Each request's reply is routed by its tag. The config, init and confirm branches act
        // only when retCode is "00000"; the preview branch applies the reply without checking
        // retCode.
        if (GET_CONFIGPARAM_TAG.equals(tag)) {
            if (response.opt("retCode").equals("00000")) {
                try {
                    packageRatio = response.getJSONObject("param").optString("exchange_egp_to_package_ratio");
                    fee = response.getJSONObject("param").optString("exchange_egp_to_other_fee");
                    tv_teum_bili.setText("GR:BTC:ETH = " + packageRatio);
                    rate = response.getJSONObject("param").optString("exchange_egp_to_gr_rate");
                    rateEth = response.getJSONObject("param").optString("exchange_egp_to_eth_rate");
                    rateBtc = response.getJSONObject("param").optString("exchange_egp_to_btc_rate");
                    minNum = response.getJSONObject("param").optString("exchange_egp_to_other_min");
                    response.getJSONObject("param").optString("exchange_btc_gas_fee_egp");//BTC转入GP矿工费
                    response.getJSONObject("param").optString("exchange_eth_gas_fee_egp");//ETH转GP矿工费
                    response.getJSONObject("param").optString("exchange_egp_gas_fee");
                    // packageRatio must contain at least two ':' separators, or indexing split[2]
                    // throws.
                    String[] split = packageRatio.split(":");
                    tv_min.setText(String.format(getString(R.string.starting_pay), minNum));
                    grRadil = split[0];
                    btcRadil = split[1];
                    ethRadil = split[2];
                    // Restarted on each successful config reply: 30 seconds with a tick every
                    // second.
                    timer = new CountDownTimer(30000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Order matters here. This setText puts the formatted countdown into
                            // tv_time first, because getClickableSpanLogin reads tv_time's current
                            // text to build the coloured version set on the next line.
                            tv_time.setText(String.format(getString(R.string.time_djs), millisUntilFinished / 1000 + ""));
                            tv_time.setText(getClickableSpanLogin(AllWalletActivity.this, currentLanguage));
                            // LinkMovementMethod is what lets the ClickableSpan in tv_time receive
                            // clicks.
                            tv_time.setMovementMethod(LinkMovementMethod.getInstance());

                        }

                        @Override
                        public void onFinish() {

                        }
                    }.start();
                    // After 30 seconds this fetches config again and, if the field is not empty,
                    // the preview. Each successful config reply reposts it, so the refresh repeats
                    // for as long as config keeps succeeding.
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            getConfigParam();
                            if (!TextUtils.isEmpty(et_num_egp.getText().toString())) {
                                getDate2(et_num_egp.getText().toString());
                            }

                        }
                    };
                    mHandler.postDelayed(runnable, 30000);
                } catch (JSONException e) {
                    // A malformed "param" object is rethrown unchecked instead of being handled.
                    throw new RuntimeException(e);
                }
            }
        } else if (GET_EGPCACULATION_TAG.equals(tag)) {
            if (response.opt("retCode").equals("00000")) {
                // Shows the panel and copies the server's figures into it. The international fee
                // fills both tv_international_fee and tv_pay, and the fee value goes through
                // fmtMicrometer for tv_pt_fee but only trimZero for tv_fee_main.
                ll_zong.setVisibility(View.VISIBLE);
                tv_egp_num.setText(et_num_egp.getText().toString() + " GP");
                String tvInternationalFee = ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("gasFeeAll4String")));//international fee
                tv_international_fee.setText(tvInternationalFee + " GP");
                tv_pay.setText(tvInternationalFee + " GP");
                String tvPayFee = ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("fee4String")));//PT fee

                tv_pt_fee.setText(tvPayFee + " GP");

                tv_btc_num.setText(ConversionHelper.trimZero(response.optString("btcamount4String")));
                tv_gr_num.setText(ConversionHelper.trimZero(response.optString("gramount4String")));
                tv_eth_num.setText(ConversionHelper.trimZero(response.optString("ethamount4String")));


                String egpgr = response.optString("gptoGRAmount4String");
                String egpbtc = response.optString("gptoBTCAmount4String");
                String egpeth = response.optString("gptoETHAmount4String");

                tv_egp_gr.setText(ConversionHelper.trimZero(egpgr) + " GP");
                tv_egp_btc.setText(ConversionHelper.trimZero(egpbtc) + " GP");
                tv_egp_eth.setText(ConversionHelper.trimZero(egpeth) + " GP");

                String tvPayFeetrue = ConversionHelper.trimZero(response.optString("fee4String"));//PT fee
                tv_fee_main.setText(tvPayFeetrue + " GP");

                // Each successful init starts a 30-second window shown in tv_timer; when it runs
                // out, the panel is hidden and a new confirm press is needed.
                timer1 = new CountDownTimer(30000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        tv_timer.setText(millisUntilFinished / 1000 + "s");
                    }

                    @Override
                    public void onFinish() {
                        cancel();
                        ll_zong.setVisibility(View.GONE);
                    }
                }.start();
            }
        } else if (GET_EGPCACULATIONSA_TAG.equals(tag)) {
            if (response.opt("retCode").equals("00000")) {
                ll_zong.setVisibility(View.GONE);
                // On success the panel closes before the dialog appears.
                SuccessDialog successDialog = new SuccessDialog(AllWalletActivity.this);
                successDialog.setText(getString(R.string.exchange_success_text));
                successDialog.show();
            }
        } else if (GET_EGPCACULATION_TAG1.equals(tag)) {

            //计算兑换初始化
            String tvInternationalFee = ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("gasFeeAll4String")));//international fee
            tv_international_fee.setText(tvInternationalFee + " GP");
            tv_pay.setText(tvInternationalFee + " GP");
            String tvPayFee = ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("fee4String")));//PT fee

            tv_pt_fee.setText(tvPayFee + " GP");

            // These three stored values are what the confirm button's all-zero check reads.
            gramount4String = ConversionHelper.trimZero(response.optString("gramount4String"));
            btcamount4String = ConversionHelper.trimZero(response.optString("btcamount4String"));
            ethamount4String = ConversionHelper.trimZero(response.optString("ethamount4String"));

            et_btc_num.setText(ConversionHelper.trimZero(response.optString("btcamount4String")));
            et_gr_num.setText(ConversionHelper.trimZero(response.optString("gramount4String")));
            et_eth_num.setText(ConversionHelper.trimZero(response.optString("ethamount4String")));


            String egpgr = response.optString("gptoGRAmount4String");
            String egpbtc = response.optString("gptoBTCAmount4String");
            String egpeth = response.optString("gptoETHAmount4String");

            tv_egp_gr.setText(ConversionHelper.trimZero(egpgr) + " GP");
            tv_egp_btc.setText(ConversionHelper.trimZero(egpbtc) + " GP");
            tv_egp_eth.setText(ConversionHelper.trimZero(egpeth) + " GP");

            String tvPayFeetrue = ConversionHelper.trimZero(response.optString("fee4String"));//PT fee
            tv_fee_main.setText(tvPayFeetrue + " GP");

        }


    }

    /**
     * Shared watcher for the amount field: it clears a lone leading dot and debounces preview
     * requests.
     */
    private final TextWatcher topTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A lone "." is cleared. That setText re-enters the watcher with empty text, which
            // schedules the clearing branch of runnable1.
            if (et_num_egp.getText().toString().length() == 1 && ".".equals(et_num_egp.getText().toString().substring(0, 1))) {
                et_num_egp.setText("");
            }
            // Each change cancels the pending preview and schedules a new one, so typing "12.5"
            // quickly sends a single request once input pauses for 300 ms.
            handler.removeCallbacks(runnable1);
            handler.postDelayed(runnable1, 300);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            Editable editable = et_num_egp.getText();
            // The cursor is forced to the end, so the delete below always removes the last
            // character.
            et_num_egp.setSelection(et_num_egp.getText().length());
            //开始位置
            int selectionStart = et_num_egp.getSelectionStart();

            int i = s.toString().indexOf(".");
            int charMaxNum = 5;//根据需求自己修改

            if (editable.toString().contains(".")) {
                // Keeps at most four digits after the dot. For "1.2345", length 6 minus dot index
                // 1 is 5, which is not over the limit, so the text stays. For "1.23456", 7 − 1 =
                // 6, so the trailing "6" is deleted, and that delete re-enters the watcher.
                if (editable.toString().length() - i > charMaxNum) {
                    editable.delete(selectionStart - 1, selectionStart);
                }
            }

        }
    };


    /**
     * Request failures leave the screen as it is, with no message or reset.
     */
    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }


    @Override
    protected void onDestroy() {
        // Stops the panel countdown, unregisters from EventBus and removes both pending runnables,
        // so no refresh or preview runs against the views after the page is gone.
        super.onDestroy();
        if (timer1 != null) {
            timer1.cancel();
        }
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacks(runnable);
        handler.removeCallbacks(runnable1);
    }

    /**
     * EventBus 关闭一笔交易时结束界面
     */
    @Subscribe
    public void onEventMainThread(CloseTranBean dialogLevel) {
        // Finishes the page whenever a CloseTranBean is posted. No thread mode is given, so this
        // runs on the thread that posts the event.
        finish();
    }

}
