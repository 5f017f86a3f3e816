/*
 * Lets the user type an amount in a chosen non-VIP currency, converts it to VIP at the fetched
 * rate, and sends it to a recipient given by intent extras. Setup starts a 60-second auto-close
 * countdown, looks up the recipient's profile and requests the currency list. The currency-list
 * reply picks the source wallet and then requests its exchange rate. The rate reply fills
 * rateBean, and only after that can the text watcher enable commit. Commit posts a preview, whose
 * reply posts a transfer initiate, whose reply opens a confirm screen. Every reply comes back
 * through httpRequestSuccess, which branches on the request tag.
 */
package com.ixvovex.goldgoldgold.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.ixvovex.goldgoldgold.base.BaseActivity;
import com.ixvovex.goldgoldgold.bean.FitBean;
import com.ixvovex.goldgoldgold.bean.FitBean1;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.MsgTotalAmountBalanceBean;
import com.ixvovex.goldgoldgold.bean.RateBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.SetPayPSWDialog;
import com.ixvovex.goldgoldgold.dialog.TransactionCompleteDialog;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.StringMapHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.setting.SetPayCodeActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.transfer.adapter.BizAdapter;
import com.ixvovex.goldgoldgold.widget.ToastCommon;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback target for currency picks from BizAdapter, for HTTP replies, and for the
 * two dialogs. So every request here passes this activity as its listener.
 */
public class SetCodeNumActivity extends BaseActivity implements BizAdapter.CurrencyClickListener, HttpRequestListener, TransactionCompleteDialog.CancelAllListener, SetPayPSWDialog.SetPayListener {
    /**
     * Each request carries one of these tags, and httpRequestSuccess chooses its branch by
     * comparing against them, so the values must stay distinct.
     */
    private final static String INIT_TRANSACTION_PREVIEW_TAG = "init_transaction_preview_tag_tag";
    private final static String GET_TRANSFER_INITIATE_TAG = "get_transfer_initiate_tag";
    private final static String GET_USER_QR_CODE_TAG = "get_user_qr_tag";
    private final static String GET_EXCHANGE_RATE_TAG = "get_exchange_rate_tag";
    private final static String GET_CURRENT_TAG1 = "get_current1_tag";
    private EditText topMoneyInput;
    private TextView topMoneyText, tv_change_unit, tv_time, tv_commit, tv_change_num, cancelText, tv_change_remark, tv_change_res, tv_change, tv_change_type,
            tv_change_title, tv_id, tv_user_id, tv_name, tv_title, tv_phone;
    private EditText remarksInput;
    private RelativeLayout remarksLayout;
    private RelativeLayout topSelect;
    private ImageView topMoneyIcon, iv_qi;
    private ImageView iv_back;
    private ImageView user_head_portrait;
    private RelativeLayout codeLayout;
    private ListView listView;
    /**
     * 搜索框
     */
    private SearchView mSearchView;

    /**
     * num is the VIP amount worked out by the input watcher, and the commit handler parses it. It
     * stays null until the first conversion succeeds. unit takes the currency unit of the selected
     * source wallet.
     */
    private String num, unit;
    private BizAdapter currencyAdapter;

    /**
     * topRate is the currency code of the selected source wallet and is sent as the base of the
     * exchange-rate request. bottomRat is set only by a currency pick made while position is not
     * "top".
     */
    String topRate, bottomRat;
    /**
     * Re-read from the VIP wallet of getWallets1 on every commit tap, so the balance check uses
     * the cached value as it stands at that moment.
     */
    private double grBanlace;
    /**
     * Set either by the currency-list reply or by a currency pick. Its unit is shown in the
     * real-time price label once the rate arrives.
     */
    private MoneyBean.Wallet topWallet;
    /**
     * Stays null until an exchange-rate reply is parsed, and goes back to null on each new source
     * pick. While it is null the input watcher keeps commit disabled.
     */
    private RateBean rateBean;
    /**
     * rateList1 holds the wallets parsed from the currency-list reply, and rateList holds rate
     * strings. showMontyType passes rateList to StringMapHelper.getWalletList.
     */
    private List<MoneyBean.Wallet> rateList1 = new ArrayList<>();
    private List<String> rateList = new ArrayList<>();
    private SharedPreferences mySharedPreferences;
    private SharedPreferences.Editor mEditor;
    private ImageView iv_record;
    private LinearLayout ll_user_info;
    private View v_time;
    private String userAccount, userPhone, areaCode, phone, accountNumber, userAreaCode;
    /**
     * Set when the page view is built, and the countdown runnable measures elapsed time from it.
     */
    private long startTime;
    private Handler hander = new Handler();
    /**
     * Reposts itself every 500 ms and shows the seconds left out of 60. For example, 12.3 s after
     * startTime it computes 60000 - 12300 = 47700 ms and shows 47s, because integer division drops
     * the fraction. At zero or below it calls finish. It keeps reposting until onDestroy removes
     * it.
     */
    private Runnable time = new Runnable() {
        @Override
        public void run() {
            try {
                long time = 60 * 1000 - (System.currentTimeMillis() - startTime);
                tv_time.setText(getString(R.string.auto_time) + time / 1000 + "s");

                if (time <= 0) {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The repost sits outside the try, so an exception during one tick does not stop later
            // ticks.
            hander.postDelayed(time, 500);
        }
    };
    private RadioButton radio_man, radio_female;
    private RadioGroup radioGroup;
    /**
     * The default "1" matches the radio_female branch of the listener, and radio_man sets "0".
     * Only the transfer-initiate request sends this value.
     */
    private String feeType = "1";
    /**
     * The highest number of digits allowed after the decimal point in the amount input. It stays 0
     * until a source wallet is chosen.
     */
    private int decimalPlaces;
    private boolean isf = true;
    /**
     * Records which picker showMontyType last opened. getCurrency reads it to decide whether the
     * picked wallet becomes the source.
     */
    String position = "top";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and the title string are handed to the base class through getBundle.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_set_code_num, 0, getString(R.string.scan_text)));

        // When the system recreates this screen from saved state, nothing is restored. The
        // activity finishes, relaunches the app at StartActivity as a fresh task and ends the
        // process with System.exit.
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            ComponentName componentName = intent.getComponent();
            // makeRestartActivityTask builds an intent that clears the existing task and makes
            // StartActivity its root.
            intent = Intent.makeRestartActivityTask(componentName);
            startActivity(intent);
            System.exit(0);
        }
        // ADJUST_PAN shifts the window so the focused field stays visible, instead of resizing the
        // layout when the keyboard opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The registration pairs with unregister in onDestroy. It lets the two onEvent handlers
        // receive FitBean and FitBean1 posts.
        EventBus.getDefault().register(this);

        mySharedPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE);
        mEditor = mySharedPreferences.edit();

    }

    @Override
    protected void initPageView() {
        super.initPageView();


        topSelect = findViewById(R.id.topSelect);
        topMoneyIcon = findViewById(R.id.topMoneyIcon);
        topMoneyText = findViewById(R.id.topMoneyText);
        topMoneyInput = findViewById(R.id.topMoneyInput);
        tv_change_num = findViewById(R.id.tv_change_num);
        cancelText = findViewById(R.id.cancelText);
        // The converted amount starts at "0". The input watcher goes back to "0" whenever the
        // input cannot be converted.
        tv_change_num.setText("0");
        tv_change_num.setVisibility(View.VISIBLE);
        listView = findViewById(R.id.listView);
        tv_title = findViewById(R.id.tv_title);
        tv_phone = findViewById(R.id.tv_phone);
        radioGroup = findViewById(R.id.radioGroup);
        radio_man = findViewById(R.id.radio_man);
        radio_female = findViewById(R.id.radio_female);

        radioGroup.setOnCheckedChangeListener(new MyRadioButtonListener());
        // The title is chosen in order: isSend true gives send_other, otherwise a non-empty
        // "stutus" extra gives trans_gold, and otherwise set_num is used.
        if (getIntent().getBooleanExtra("isSend", false)) {
            tv_title.setText(getString(R.string.send_other));

        } else if (!TextUtils.isEmpty(getIntent().getStringExtra("stutus"))) {
            tv_title.setText(getString(R.string.trans_gold));
        } else {
            tv_title.setText(getString(R.string.set_num));
        }
        iv_record = findViewById(R.id.iv_record);
        v_time = findViewById(R.id.v_time);
        v_time.setVisibility(View.VISIBLE);
        codeLayout = findViewById(R.id.codeLayout);
        tv_change_type = findViewById(R.id.tv_change_type);
        tv_change_title = findViewById(R.id.tv_change_title);
        tv_change_res = findViewById(R.id.tv_change_res);
        tv_change_remark = findViewById(R.id.tv_change_remark);
        tv_commit = findViewById(R.id.tv_commit);
        ll_user_info = findViewById(R.id.ll_user_info);
        tv_name = findViewById(R.id.tv_name);
        tv_change = findViewById(R.id.tv_change);
        tv_change.setVisibility(View.VISIBLE);
        tv_change_unit = findViewById(R.id.tv_change_unit);
        user_head_portrait = findViewById(R.id.user_head_portrait);
        tv_change_type.setVisibility(View.GONE);
        iv_back = findViewById(R.id.iv_back);
        tv_change_res.setVisibility(View.VISIBLE);
        tv_change_remark.setVisibility(View.VISIBLE);
        remarksInput = findViewById(R.id.remarksInput);
        remarksLayout = findViewById(R.id.remarksLayout);
        iv_qi = findViewById(R.id.iv_qi);
        tv_id = findViewById(R.id.tv_id);
        tv_user_id = findViewById(R.id.tv_user_id);
        topMoneyInput.setHint(getString(R.string.input_money_count_text));

        // Scans the cached wallets for VIP entries and puts each one's transfer minimum into the
        // remark format. If there are several VIP entries the last one wins. With none, the
        // layout's text stays.
        for (int x = 0; x < MoneyBean.getMoneyBean().getWallets1().size(); x++) {
            if ("VIP".equals(MoneyBean.getMoneyBean().getWallets1().get(x).getCurrency())) {
                tv_change_remark.setText(String.format(getString(R.string.auto_time_remark), MoneyBean.getMoneyBean().getWallets1().get(x).getTransferMin4String()));
            }
        }

        tv_time = findViewById(R.id.tv_time);
        tv_time.setVisibility(View.VISIBLE);
        tv_change.setVisibility(View.GONE);
        // The countdown starts here, and post runs its first tick at once instead of after a
        // delay.
        startTime = System.currentTimeMillis();
        hander.post(time);
        mSearchView = (SearchView) findViewById(R.id.mSearchView);
        mSearchView.setOnQueryTextListener(new QueryListener());
        listView.setTextFilterEnabled(true);
        // Looks up the text field inside the SearchView by the platform id name, so its font can
        // be set to 14sp.
        int id = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) mSearchView.findViewById(id);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Cancel collapses the search view and hides the currency-picker overlay.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchView.setIconified(true);
                codeLayout.setVisibility(View.GONE);
            }
        });
        // An empty listener makes the overlay clickable, so taps on it are consumed by the overlay
        // instead of reaching the views underneath.
        codeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        topMoneyInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs after every edit. It first trims extra decimal digits, then recomputes the VIP
            // amount and the enabled state of the commit button.
            @Override
            public void afterTextChanged(Editable s) {
                String temp = topMoneyInput.getText().toString();
                // posDot is the cursor position, so deleting from index to posDot removes the
                // character just typed.
                int posDot = topMoneyInput.getSelectionStart();
                int index = posDot - 1;
                Editable editable = topMoneyInput.getText();
                if (editable.toString().contains(".")) {

                    // With decimalPlaces 2, typing "12.345" gives length 6 and the dot at index 2,
                    // so 6 - 2 = 4 > 3 and the last typed digit is deleted. The delete re-triggers
                    // this watcher with the shortened text.
                    if (editable.toString().length() - s.toString().indexOf(".") > decimalPlaces + 1) {
                        editable.delete(index, posDot);
                    }

                }


                // Empty text, a lone ".", a zero value or a missing rateBean all lead to a
                // disabled commit and a shown amount of "0".
                if (!TextUtils.isEmpty(topMoneyInput.getText().toString())) {
                    if (!".".equals(topMoneyInput.getText().toString())) {
                        if (Double.parseDouble(topMoneyInput.getText().toString()) == 0 || rateBean == null) {

                            tv_commit.setBackgroundResource(R.drawable.input_layout_shapegra);
                            tv_commit.setTextColor(getResources().getColor(R.color.white));
                            tv_commit.setEnabled(false);
                            tv_change_num.setText("0");
                        } else {
                            tv_change_unit.setVisibility(View.VISIBLE);
                            tv_change_num.setVisibility(View.VISIBLE);
                            tv_change.setVisibility(View.GONE);
                            tv_change_res.setVisibility(View.VISIBLE);
                            tv_change_remark.setVisibility(View.VISIBLE);
                            // Dividing by 1/rate is the same as multiplying by the "VIP" rate. For
                            // example, 100 at rate 0.0025 gives 0.25. This needs the rateBean of the
                            // exchange-rate reply to contain a "VIP" entry. num is what gets
                            // submitted.
                            num = ConversionHelper.getFourDot2(Double.parseDouble(topMoneyInput.getText().toString()) / (1 / rateBean.getExchangeRates().get("VIP")));

                            // The shown value uses the same conversion, then thousands grouping
                            // through fmtMicrometer, then trimZero.
                            tv_change_num.setText((ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getFourDot2(Double.parseDouble(topMoneyInput.getText().toString()) / (1 / rateBean.getExchangeRates().get("VIP")))))));
                            // The check reads back the shown text with set_mone and commas
                            // stripped. So an amount that formats to zero keeps commit disabled
                            // even though the input is non-zero.
                            if (!TextUtils.isEmpty(tv_change_num.getText().toString().replace(getString(R.string.set_mone), ""))) {
                                if (Double.parseDouble(tv_change_num.getText().toString().replace(",", "").replace(getString(R.string.set_mone), "")) == 0) {

                                    tv_commit.setBackgroundResource(R.drawable.input_layout_shapegra);
                                    tv_commit.setTextColor(getResources().getColor(R.color.white));
                                    tv_commit.setEnabled(false);

                                } else {

                                    tv_commit.setBackgroundResource(R.drawable.button_green_selector);
                                    tv_commit.setTextColor(getResources().getColor(R.color.black));
                                    tv_commit.setEnabled(true);
                                }
                            } else {

                                tv_commit.setBackgroundResource(R.drawable.input_layout_shapegra);
                                tv_commit.setTextColor(getResources().getColor(R.color.white));
                                tv_commit.setEnabled(false);
                            }
                        }
                    } else {
                        tv_commit.setBackgroundResource(R.drawable.input_layout_shapegra);
                        tv_commit.setTextColor(getResources().getColor(R.color.white));
                        tv_commit.setEnabled(false);
                        tv_change_num.setText("0");
                    }
                } else {
                    tv_commit.setBackgroundResource(R.drawable.input_layout_shapegra);
                    tv_commit.setTextColor(getResources().getColor(R.color.white));
                    tv_commit.setEnabled(false);
                    tv_change_num.setText("0");
                }

            }

        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The VIP balance is looked up again at each tap, so a cached wallet updated
                // elsewhere is taken into account.
                for (int x = 0; x < MoneyBean.getMoneyBean().getWallets1().size(); x++) {
                    if ("VIP".equals(MoneyBean.getMoneyBean().getWallets1().get(x).getCurrency())) {
                        grBanlace = MoneyBean.getMoneyBean().getWallets1().get(x).getBalance();
                    }
                }
                // Users without a payment password get SetPayPSWDialog instead of a request, and
                // its gotSetPay callback opens SetPayCodeActivity.
                if (UserBean.getUserBean().getUser().isPayPwd()) {
                    // The VIP balance is compared with the converted amount num. num is set
                    // whenever commit is enabled, because the watcher assigns it before it enables
                    // the button.
                    if (grBanlace >= Double.parseDouble(num)) {

                        // The preview carries the QR string and the recipient's area code and
                        // phone from the intent extras, plus the VIP amount and the trimmed
                        // remark. Its reply arrives under INIT_TRANSACTION_PREVIEW_TAG.
                        Map<Object, Object> map = new HashMap<>();
                        map.put("qrCodeString", getIntent().getStringExtra("qrcodeString"));
                        map.put("areaCode", getIntent().getStringExtra("areaCode"));
                        map.put("userPhone", getIntent().getStringExtra("phone"));
                        map.put("transAmount", num);
                        map.put("currency", "VIP");
                        map.put("transferComment", remarksInput.getText().toString().trim());
                        WebHelper.post(tagList, SetCodeNumActivity.this, SetCodeNumActivity.this,
                                map, WebSite.getTransactionPreview(UserBean.getUserBean().getSessionToken()), INIT_TRANSACTION_PREVIEW_TAG);
                    } else {
                        Toast.makeText(SetCodeNumActivity.this, getString(R.string.ex_limit_string), Toast.LENGTH_LONG).show();
                    }
                } else {
                    new SetPayPSWDialog(SetCodeNumActivity.this, SetCodeNumActivity.this, false).show();
                }

            }
        });

        setDate();

        getDataFromClient1();
    }

    /**
     * Requests currencies and middle rates with VIP as the base. Unlike the other posts it passes
     * a null tag list. Its reply, under GET_CURRENT_TAG1, picks the default source wallet and then
     * triggers getExchangeRate.
     */
    public void getDataFromClient1() {
        Map<Object, Object> map = new HashMap<>();
        map.put("base", "VIP");
        WebHelper.post(null, this, this, map, WebSite.getCurrencyInfoAndMiddleRate(UserBean.getUserBean().getSessionToken()), GET_CURRENT_TAG1);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        if (event.getAction() == MotionEvent.ACTION_DOWN
                && getCurrentFocus() != null) {

            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            /*隐藏输入法*/
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, event)) {

                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Compares the touch with the field's bounds in window coordinates. For example, a field at
     * (40,300) sized 200x60 keeps the keyboard for a tap at (100,330) but hides it for a tap at
     * (100,400). The comparisons are strict, so a tap exactly on an edge counts as outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * Looks up the recipient's profile. A non-empty phone extra wins, sent with its area code;
     * otherwise an account extra is used. With neither, the user info block and v_time are hidden
     * and no request is made.
     */
    private void setDate() {

        Map<Object, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(getIntent().getStringExtra("phone"))) {
            ll_user_info.setVisibility(View.VISIBLE);
            v_time.setVisibility(View.VISIBLE);
            map.put("areaCode", getIntent().getStringExtra("areaCode"));
            map.put("userPhoneOrMailOrAccountNumber", getIntent().getStringExtra("phone"));
            WebHelper.post(tagList, SetCodeNumActivity.this, SetCodeNumActivity.this,
                    map, WebSite.userQRCode(UserBean.getUserBean().getSessionToken()), GET_USER_QR_CODE_TAG);
        } else if (!TextUtils.isEmpty(getIntent().getStringExtra("account"))) {
            ll_user_info.setVisibility(View.VISIBLE);
            v_time.setVisibility(View.VISIBLE);
            map.put("userPhoneOrMailOrAccountNumber", getIntent().getStringExtra("account"));
            WebHelper.post(tagList, SetCodeNumActivity.this, SetCodeNumActivity.this,
                    map, WebSite.userQRCode(UserBean.getUserBean().getSessionToken()), GET_USER_QR_CODE_TAG);
        } else {
            ll_user_info.setVisibility(View.GONE);
            v_time.setVisibility(View.GONE);
        }
    }


    /**
     * Only the topSelect view id opens the picker. Any other id does nothing.
     */
    public void onSelectMoneyType(View view) {

        switch (view.getId()) {
            case R.id.topSelect:
                showMontyType("top", view);
                break;
            default:
                break;
        }

    }

    /**
     * Hides the currency-picker overlay, whatever view triggered it.
     */
    public void onHideView(View v) {
        codeLayout.setVisibility(View.GONE);
    }

    /**
     * Asks for rates relative to the given base currency with needVIP set. The reply, under
     * GET_EXCHANGE_RATE_TAG, fills rateBean and the price label.
     */
    public void getExchangeRate(String base) {
        Map<Object, Object> map = new HashMap<>();
        map.put("base", base);
        map.put("needVIP", true);
        WebHelper.post(tagList, SetCodeNumActivity.this, SetCodeNumActivity.this,
                map, WebSite.getGetExchangeRate(UserBean.getUserBean().getSessionToken()), GET_EXCHANGE_RATE_TAG);
    }

    /**
     * Builds the picker list from the cached wallets and rate strings, hides the keyboard through
     * the tapped view's token, filters by side and shows the overlay with a new adapter. For "top"
     * the VIP entries are dropped; for any other side only VIP entries are kept.
     */
    public void showMontyType(String t, View view) {
        position = t;
        String price = "";
        if (position.equals("top")) {
            // For the top side the price argument is bottomRat, which stays null until a non-top
            // pick has set it.
            price = bottomRat;
        } else {
            price = topRate;
        }
        List<MoneyBean.Wallet> walletList = StringMapHelper.getWalletList(position.equals("top"), MoneyBean.getMoneyBean().getWallets(), rateList, price);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // Entries are removed through the iterator, which is the way to delete from a list while
        // walking it without a ConcurrentModificationException.
        final Iterator<MoneyBean.Wallet> iterator = walletList.iterator();
        if ("top".equals(t)) {
            while (iterator.hasNext()) {
                MoneyBean.Wallet wallet = iterator.next();
                if (wallet.getCurrency().equals("VIP")) {
                    iterator.remove();
                }
            }
        } else {
            while (iterator.hasNext()) {
                MoneyBean.Wallet wallet = iterator.next();
                if (!wallet.getCurrency().equals("VIP")) {
                    iterator.remove();
                }
            }
        }

        codeLayout.setVisibility(View.VISIBLE);
        currencyAdapter = new BizAdapter(this, walletList, SetCodeNumActivity.this, true);
        currencyAdapter.setLau(currentLanguage);
        listView.setAdapter(currencyAdapter);


    }

    @Override
    public void httpRequestSuccess(JSONObject obj, Map<Object, Object> map, String tag) {


        if (GET_EXCHANGE_RATE_TAG.equals(tag)) {
            // For retCode 03034 the reply's first opts entry is stored as the VIP digit count and
            // a notice is shown. rateBean is left unchanged.
            if (obj.optString("retCode").equals("03034")) {
                try {
                    if (!TextUtils.isEmpty("" + obj.optJSONArray("opts").get(0))) {
                        Toast.makeText(this, getString(R.string.system_has_adjusted), Toast.LENGTH_SHORT).show();
                        MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(obj.optJSONArray("opts").get(0).toString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Gson maps the whole reply onto RateBean. The input watcher and the price label
                // then read its VIP entry.
                rateBean = new Gson().fromJson(obj.toString(), RateBean.class);
                try {
                    long l = obj.getLong("rateUpdateTime");
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String d = format.format(new Date(l));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                rateList.clear();
                // The cleared list is replaced by a new list built from the rate map.
                rateList = StringMapHelper.getMapList(rateBean.getExchangeRates());
                // Shows the inverse of the VIP rate. A rate of 0.0025 gives 1 / 0.0025 = 400 units
                // of the source currency per VIP unit, formatted and followed by topWallet's unit.
                tv_change_res.setText(getString(R.string.Real_time_gold_price2) + ConversionHelper.fmtMicrometer1(ConversionHelper.trimZero(ConversionHelper.getResult1((double) 1 / rateBean.getExchangeRates().get("VIP")))) + " " + topWallet.getCurrencyUnit() + "/" + getString(R.string.g1));

            }

        } else if (INIT_TRANSACTION_PREVIEW_TAG.equals(tag)) {
            // Same code as in the rate branch: the VIP digit count is stored from opts, but the
            // message goes through ToastCommon and there is no emptiness check.
            if (obj.optString("retCode").equals("03034")) {
                try {
                    ToastCommon.showToast(SetCodeNumActivity.this, getString(R.string.system_has_adjusted));
                    MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(obj.optJSONArray("opts").get(0).toString()));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {

                // These recipient fields from the preview reply overwrite any set by the recipient
                // lookup, and they are the ones passed on to the confirm screen.
                userAccount = obj.optString("userAccount");
                userPhone = obj.optString("userPhone");
                userAreaCode = obj.optString("userAreaCode");
                accountNumber = obj.optString("accountNumber");
                // Only a positive previewed amount continues to transfer initiate, and zero or
                // less shows an amount error, and so does a missing transAmount. A non-numeric
                // one makes parseDouble throw.
                if (!TextUtils.isEmpty(obj.optString("transAmount")) && Double.parseDouble(obj.optString("transAmount")) > 0) {


                    // The initiate request uses the recipient and the amount as echoed by the
                    // preview reply, not the local num, plus the current feeType.
                    Map<Object, Object> map1 = new HashMap<>();
                    map1.put("areaCode", obj.optString("userAreaCode"));
                    map1.put("userPhone", obj.optString("userPhone"));
                    map1.put("currency", "VIP");
                    map1.put("amount", obj.optString("transAmount"));
                    map1.put("transferComment", remarksInput.getText().toString().trim());
                    map1.put("feeType", feeType);

                    WebHelper.post(tagList, this, this, map1,
                            WebSite.getTransferInitiate(UserBean.getUserBean().getSessionToken()), GET_TRANSFER_INITIATE_TAG);

                } else {
                    try {
                        ToastCommon.showToast(SetCodeNumActivity.this, getString(R.string.input_amount_error_text));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        } else if (GET_TRANSFER_INITIATE_TAG.equals(tag)) {
            if (tag == GET_TRANSFER_INITIATE_TAG) {
                // A retCode of 00000 opens a confirm screen. A codeVerification of "0" picks
                // PayCommitSend1Activity; any other value picks PayCommitSendActivity.
                if (obj.opt("retCode").equals("00000")) {
                    // For a currency extra of "EGP" the extras match the other branch, except that
                    // rewardGP4String is not passed.
                    if ("EGP".equals(getIntent().getStringExtra("currency"))) {
                        if (obj.optString("codeVerification").equals("0")) {
                            startActivity(new Intent(SetCodeNumActivity.this, PayCommitSend1Activity.class)
                                    .putExtra("transferId", obj.optString("transferId"))
                                    .putExtra("title", "11")
                                    .putExtra("areaCode", userAreaCode)
                                    .putExtra("accountNumber", accountNumber)
                                    .putExtra("phone", userPhone)
                                    .putExtra("userName", getIntent().getStringExtra("userName"))
                                    .putExtra("userAccount", userAccount)
                                    .putExtra("transAmount", obj.optString("amount"))
                                    .putExtra("feeAmount", obj.optString("feeAmount4String"))
                                    .putExtra("transAmountTotal", obj.optString("totalAmount4String"))
                                    .putExtra("userPhone", userPhone)
                                    .putExtra("userRealName", obj.optString("userRealName"))
                                    .putExtra("checked", obj.optBoolean("friend"))
                                    .putExtra("userPortrait", getIntent().getStringExtra("userPortrait"))
                                    .putExtra("transferComment", remarksInput.getText().toString().trim())
                                    .putExtra("userType", obj.optString("userType")));
                        } else {
                            startActivity(new Intent(SetCodeNumActivity.this, PayCommitSendActivity.class)
                                    .putExtra("transferId", obj.optString("transferId"))
                                    .putExtra("title", "11")
                                    .putExtra("transAmount", obj.optString("amount"))
                                    .putExtra("areaCode", userAreaCode)
                                    .putExtra("accountNumber", accountNumber)
                                    .putExtra("phone", userPhone)
                                    .putExtra("userName", getIntent().getStringExtra("userName"))
                                    .putExtra("userAccount", userAccount)
                                    .putExtra("feeAmount", obj.optString("feeAmount4String"))
                                    .putExtra("transAmountTotal", obj.optString("totalAmount4String"))
                                    .putExtra("userPhone", userPhone)
                                    .putExtra("userRealName", obj.optString("userRealName"))
                                    .putExtra("checked", obj.optBoolean("friend"))
                                    .putExtra("userPortrait", getIntent().getStringExtra("userPortrait"))
                                    .putExtra("transferComment", remarksInput.getText().toString().trim())
                                    .putExtra("userType", obj.optString("userType")));
                        }

                    } else {

                        if (obj.optString("codeVerification").equals("0")) {
                            startActivity(new Intent(SetCodeNumActivity.this, PayCommitSend1Activity.class)
                                    .putExtra("transferId", obj.optString("transferId"))
                                    .putExtra("title", "11")
                                    .putExtra("areaCode", userAreaCode)
                                    .putExtra("accountNumber", accountNumber)
                                    .putExtra("phone", userPhone)
                                    .putExtra("userName", getIntent().getStringExtra("userName"))
                                    .putExtra("userAccount", userAccount)
                                    .putExtra("transAmount", obj.optString("amount"))
                                    .putExtra("feeAmount", obj.optString("feeAmount4String"))
                                    .putExtra("transAmountTotal", obj.optString("totalAmount4String"))
                                    .putExtra("userPhone", userPhone)
                                    .putExtra("userRealName", obj.optString("userRealName"))
                                    .putExtra("checked", obj.optBoolean("friend"))
                                    .putExtra("userPortrait", getIntent().getStringExtra("userPortrait"))
                                    .putExtra("transferComment", remarksInput.getText().toString().trim())
                                    .putExtra("rewardGP4String", obj.optString("rewardGP4String"))
                                    .putExtra("userType", obj.optString("userType")));
                        } else {
                            startActivity(new Intent(SetCodeNumActivity.this, PayCommitSendActivity.class)
                                    .putExtra("transferId", obj.optString("transferId"))
                                    .putExtra("title", "11")
                                    .putExtra("transAmount", obj.optString("amount"))
                                    .putExtra("areaCode", userAreaCode)
                                    .putExtra("accountNumber", accountNumber)
                                    .putExtra("phone", userPhone)
                                    .putExtra("userName", getIntent().getStringExtra("userName"))
                                    .putExtra("userAccount", userAccount)
                                    .putExtra("feeAmount", obj.optString("feeAmount4String"))
                                    .putExtra("transAmountTotal", obj.optString("totalAmount4String"))
                                    .putExtra("userPhone", userPhone)
                                    .putExtra("userRealName", obj.optString("userRealName"))
                                    .putExtra("checked", obj.optBoolean("friend"))
                                    .putExtra("userPortrait", getIntent().getStringExtra("userPortrait"))
                                    .putExtra("transferComment", remarksInput.getText().toString().trim())
                                    .putExtra("rewardGP4String", obj.optString("rewardGP4String"))
                                    .putExtra("userType", obj.optString("userType")));
                        }
                    }

                } else {
                    // Code 06006 shows same_account, and code 03034 stores the VIP digit count
                    // from opts. Any other failure code gets no feedback here.
                    if (obj.opt("retCode").equals("06006")) {
                        Toast.makeText(this, getString(R.string.same_account), Toast.LENGTH_SHORT).show();
                    } else if (obj.optString("retCode").equals("03034")) {
                        try {
                            if (!TextUtils.isEmpty("" + obj.optJSONArray("opts").get(0))) {
                                Toast.makeText(this, getString(R.string.system_has_adjusted), Toast.LENGTH_SHORT).show();
                                MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(obj.optJSONArray("opts").get(0).toString()));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if (GET_USER_QR_CODE_TAG.equals(tag)) {
            // Only a 00000 reply fills the recipient card. The portrait loads through Glide as a
            // circle crop, and the other fields go into the labels.
            if (obj.optString("retCode").equals("00000")) {
                try {
                    final RequestOptions options = new RequestOptions()
                            .circleCrop()
                            .placeholder(R.drawable.icon_user_setting_default_big)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(this).load(obj.optString("portrait")).apply(options).into(user_head_portrait);
                    areaCode = obj.optString("areaCode");
                    phone = obj.optString("phone");
                    accountNumber = obj.optString("accountNumber");
                    userAccount = obj.optString("userAccount");
                    tv_name.setText(obj.optString("userName"));
                    tv_phone.setText(getString(R.string.phone_number_text_t) + userAccount);
                    tv_user_id.setText(getString(R.string.account_tra_re) + obj.optString("accountNumber"));
                    // An empty real name shows no_identity in parentheses instead.
                    if (TextUtils.isEmpty(obj.optString("userRealName"))) {
                        tv_id.setText("(" + getString(R.string.no_identity) + ")");
                    } else {
                        tv_id.setText("(" + obj.optString("userRealName") + ")");
                    }
                    // This visibility is then always overwritten by the userType check below, so
                    // in the end iv_qi depends only on userType.
                    if (TextUtils.isEmpty(obj.optString("userAccount"))) {
                        iv_qi.setVisibility(View.VISIBLE);
                    } else {
                        iv_qi.setVisibility(View.GONE);
                    }
                    // userType "10" shows iv_qi and makes the phone label INVISIBLE, which keeps
                    // its space in the layout.
                    if (!TextUtils.isEmpty(obj.optString("userType")) && "10".equals(obj.optString("userType"))) {
                        iv_qi.setVisibility(View.VISIBLE);
                        tv_phone.setVisibility(View.INVISIBLE);
                    } else {
                        iv_qi.setVisibility(View.GONE);
                        tv_phone.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (GET_CURRENT_TAG1.equals(tag)) {
            // rateList1 is rebuilt from scratch, while each wallet's rate string is appended to
            // rateList.
            rateList1.clear();
            try {
                JSONArray moneyList = obj.getJSONArray("exchangeRates");
                for (int x = 0; x < moneyList.length(); x++) {
                    JSONObject xobj = moneyList.getJSONObject(x);
                    MoneyBean.Wallet wallet = new Gson().fromJson(xobj.toString(), MoneyBean.Wallet.class);
                    rateList1.add(wallet);
                    rateList.add(wallet.getRate4String());
                }
                // The cached wallet list is replaced, so later pickers built by showMontyType read
                // these entries.
                MoneyBean.getMoneyBean().setWallets(rateList1);
                // The default source is the first non-VIP entry. For example, a list [VIP, USD,
                // EUR] selects USD at index 1, and [USD, VIP] selects USD at index 0.
                if ("VIP".equals(MoneyBean.getMoneyBean().getWallets().get(0).getCurrency())) {
                    topWallet = MoneyBean.getMoneyBean().getWallets().get(1);
                    // The name language follows MainMActivity.localLanguage: CN uses nameCn; TW,
                    // HK and MO use nameHk; anything else uses nameEn.
                    if (MainMActivity.localLanguage.equals("CN")) {
                        topMoneyText.setText(MoneyBean.getMoneyBean().getWallets().get(1).getNameCn());
                    } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                        topMoneyText.setText(MoneyBean.getMoneyBean().getWallets().get(1).getNameHk());
                    } else {
                        topMoneyText.setText(MoneyBean.getMoneyBean().getWallets().get(1).getNameEn());
                    }
                    topRate = MoneyBean.getMoneyBean().getWallets().get(1).getCurrency();
                    unit = MoneyBean.getMoneyBean().getWallets().get(1).getCurrencyUnit();
                    // This value drives the decimal trimming in the input watcher.
                    decimalPlaces = MoneyBean.getMoneyBean().getWallets().get(1).getDecimalPlaces();
                    final RequestOptions options = new RequestOptions()
                            .circleCrop()
                            .placeholder(R.drawable.bz_bgg)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(this).load(MoneyBean.getMoneyBean().getWallets().get(1).getCurrencyIcon()).apply(options).into(topMoneyIcon);
                } else {
                    topWallet = MoneyBean.getMoneyBean().getWallets().get(0);
                    if (MainMActivity.localLanguage.equals("CN")) {
                        topMoneyText.setText(MoneyBean.getMoneyBean().getWallets().get(0).getNameCn());
                    } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                        topMoneyText.setText(MoneyBean.getMoneyBean().getWallets().get(0).getNameHk());
                    } else {
                        topMoneyText.setText(MoneyBean.getMoneyBean().getWallets().get(0).getNameEn());
                    }
                    topRate = MoneyBean.getMoneyBean().getWallets().get(0).getCurrency();
                    unit = MoneyBean.getMoneyBean().getWallets().get(0).getCurrencyUnit();
                    decimalPlaces = MoneyBean.getMoneyBean().getWallets().get(0).getDecimalPlaces();
                    final RequestOptions options = new RequestOptions()
                            .circleCrop()
                            .placeholder(R.drawable.bz_bgg)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(this).load(MoneyBean.getMoneyBean().getWallets().get(0).getCurrencyIcon()).apply(options).into(topMoneyIcon);
                }
                // The rate request is chained here, so rateBean only arrives after the source
                // currency is known.
                getExchangeRate(topRate);
            } catch (JSONException e) {
                // A reply without exchangeRates is only logged, and no currency is chosen.
                e.printStackTrace();
            }
        }
    }


    /**
     * Groups thousands and picks the fraction length from the digits after the dot. "1234.5"
     * becomes "1,234.50", "1234.567" becomes "1,234.567", and six or more digits are rounded to
     * five. Text without a dot, or with the dot first, uses no decimals: ".5" parses to 0.5 and
     * DecimalFormat's half-even rounding shows "0".
     */
    public static String fmtMicrometer(String text) {
        DecimalFormat df = null;
        if (text.indexOf(".") > 0) {
            int a = text.length() - text.indexOf(".") - 1;
            switch (a) {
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
        // Text that does not parse formats as 0.
        double number = 0.0;
        try {
            number = Double.parseDouble(text);
        } catch (Exception e) {
            number = 0.0;
        }

        String end = df.format(number);
        return end;
    }

    @Override
    public void getCurrency(MoneyBean.Wallet topWallet) {
        mSearchView.setIconified(true);
        if ("top".equals(position)) {
            topRate = topWallet.getCurrency();
        } else {
            bottomRat = topWallet.getCurrency();
        }

        codeLayout.setVisibility(View.GONE);
        topMoneyInput.setText("");
        if ("top".equals(position)) {
            this.topWallet = topWallet;
            rateBean = null;
            unit = topWallet.getCurrencyUnit();
            decimalPlaces = topWallet.getDecimalPlaces();
            // The bundled icon resource is set as the background, and Glide then loads the remote
            // icon into the image itself.
            topMoneyIcon.setBackgroundResource(topWallet.getIcon());
            final RequestOptions options = new RequestOptions()
                    .circleCrop()
                    .placeholder(R.drawable.bz_bgg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this).load(topWallet.getCurrencyIcon()).apply(options).into(topMoneyIcon);
            // The unit set here is at once replaced by the localized name below.
            topMoneyText.setText(topWallet.getCurrencyUnit());

            if (MainMActivity.localLanguage.equals("CN")) {
                topMoneyText.setText(topWallet.getNameCn());
            } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                topMoneyText.setText(topWallet.getNameHk());
            } else {
                topMoneyText.setText(topWallet.getNameEn());
            }
            getExchangeRate(topWallet.getCurrency());
        }

    }

    @Override
    protected void onDestroy() {
        // Removing the callbacks stops the countdown. Without it the runnable would keep
        // reposting, and calling finish, after the screen is gone.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        hander.removeCallbacks(time);

    }

    /**
     * Delivered on the main thread, so views can be changed directly. FitBean hides the list and
     * shows iv_record; FitBean1 does the reverse.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FitBean fitBean) {
        listView.setVisibility(View.GONE);
        iv_record.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FitBean1 fitBean) {
        listView.setVisibility(View.VISIBLE);
        iv_record.setVisibility(View.GONE);
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }

    @Override
    public void cancelAll() {

    }

    @Override
    public void gotSetPay(boolean isSuccess) {
        Intent intent = new Intent(SetCodeNumActivity.this, SetPayCodeActivity.class);
        startActivity(intent);
    }

    // 实现RadioGroup选择监听
    class MyRadioButtonListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup arg0, int arg1) {
            // Maps the selected radio id to the feeType sent with the transfer initiate. Other ids
            // leave feeType unchanged.
            switch (arg1) {
                case R.id.radio_man:
                    feeType = "0";

                    break;
                case R.id.radio_female:
                    feeType = "1";

                    break;
            }
        }
    }

    /**
     * Filters the picker list by the search text, and empty text clears the filter.
     * onQueryTextChange returns true to mark the change as handled, while submit returns false so
     * the SearchView keeps its default submit action.
     */
    private class QueryListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            if (TextUtils.isEmpty(newText)) {
                listView.clearTextFilter();
            } else {
                listView.setFilterText(newText);
                listView.dispatchDisplayHint(View.INVISIBLE);
            }
            return true;
        }
    }
}
