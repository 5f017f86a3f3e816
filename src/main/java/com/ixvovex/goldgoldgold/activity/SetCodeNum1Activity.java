/*
 * Lets the user enter an amount in one currency, then either hands it back to an earlier screen or
 * pushes it through a two-step server transfer. initPageView binds the views and reads the chosen
 * wallet's decimal places, minimum and fee from MoneyBean. It then calls setDate, whose recipient
 * lookup reply fills areaCode and phone. A watcher enables commit only for a nonzero amount and
 * trims extra decimals. Commit either posts a PaySetNumBean, or checks the pay password and
 * balance and posts a transaction preview whose 00000 reply triggers the initiate request and then
 * a confirmation screen.
 */
package com.ixvovex.goldgoldgold.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.BaseActivity;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.MsgTotalAmountBalanceBean;
import com.ixvovex.goldgoldgold.bean.PaySetNumBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.SetPayPSWDialog;
import com.ixvovex.goldgoldgold.dialog.TransactionCompleteDialog;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.setting.SetPayCodeActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.transfer.adapter.CurrencyAdapter;
import com.ixvovex.goldgoldgold.widget.ToastCommon;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Three listener roles meet here. HttpRequestListener receives every WebHelper reply for this
 * screen, told apart by the tag strings below, and SetPayPSWDialog calls gotSetPay when no pay
 * password exists. The currency field, feeType and the recipient strings are shared between the
 * click handlers and the server callbacks, so each request reads whatever the last selection or
 * reply left in them.
 */
public class SetCodeNum1Activity extends BaseActivity implements CurrencyAdapter.CurrencyClickListener, HttpRequestListener, TransactionCompleteDialog.CancelAllListener, SetPayPSWDialog.SetPayListener {
    /**
     * Request tags passed to WebHelper.post and compared against requestID in httpRequestSuccess
     * to route each reply; the three values must stay distinct.
     */
    private static final String GET_USER_QR_CODE_TAG = "get_user_qr_tag";
    private static final String INIT_TRANSACTION_PREVIEW_TAG = "init_transaction_preview_tag_tag";
    private static final String GET_TRANSFER_INITIATE_TAG = "get_transfer_initiate_tag";
    String position = "top";
    String topRate;
    String bottomRat;
    private RelativeLayout remarksLayout;
    private ImageView topMoneyIcon;
    private TextView topMoneyText;
    private EditText topMoneyInput;
    private ImageView user_head_portrait;
    private LinearLayout ll_user_info;
    private LinearLayout ll_select_type;
    private LinearLayout rl;
    private LinearLayout ll_gr;
    private LinearLayout ll_epg;
    private LinearLayout ll_btc;
    private LinearLayout ll_eth;
    private TextView tv_phone;
    private TextView tv_error;
    private TextView tv_name;

    private ImageView iv_select;
    private TextView tv_change_num;
    private TextView tv_change_unit;
    private TextView tv_change_type;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_change_res;
    private TextView tv_change_remark;
    private TextView tv_change_title;
    private TextView tv_commit;
    private EditText remarksInput;
    private ImageView iv_img;
    private ImageView iv_qi;
    private TextView tv_id;
    private TextView tv_user_id;
    private RelativeLayout topSelect;
    /**
     * Opened on the private "user" preferences file in onCreate, together with its editor.
     */
    private SharedPreferences mySharedPreferences;
    private SharedPreferences.Editor mEditor;
    private CurrencyAdapter currencyAdapter;
    /**
     * Digits allowed after the decimal point when the screen was started with a currency extra.
     * Copied from the matching wallet in initPageView and left at 0 when no wallet matches.
     */
    private int decimalPlaces;
    /**
     * Smallest transferable amount, taken as the wallet's string; compared with the typed amount
     * only on the commit path without a name extra.
     */
    private String min;
    /**
     * Currency code sent in both server requests and used to pick the confirmation branch. Seeded
     * from the intent and replaced by the dropdown row handlers.
     */
    private String currency = "";
    /**
     * Sent as feeType in the initiate request. Starts at "1", the same value the radio_female
     * choice sets, and MyRadioButtonListener changes it.
     */
    private String feeType = "1";
    private String fee;
    /**
     * Recipient area code and phone from the lookup reply. The initiate request reads them, so
     * they stay null until that reply has been handled.
     */
    private String areaCode;
    private String phone;
    /**
     * Recipient details written by the lookup reply, then overwritten by the preview reply, and
     * finally forwarded to the confirmation screen.
     */
    private String accountNumber;
    private String userAccount;
    private String userPhone;
    private String userAreaCode;
    private RadioButton radio_man;
    private RadioButton radio_female;
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands the layout resource and the scan_text title to the base class through getBundle.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_set_code_num, 0, getString(R.string.scan_text)));
        // A non-null savedInstanceState means the system is recreating this screen, for example
        // after the process was killed in the background. Instead of restoring, the screen
        // finishes, relaunches StartActivity as the root of a fresh task and ends the process, so
        // this screen never runs with restored state.
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            ComponentName cn = intent.getComponent();
            // makeRestartActivityTask builds an intent that clears the existing task and starts
            // the given component as its new root.
            Intent mainIntent = Intent.makeRestartActivityTask(cn);
            startActivity(mainIntent);
            // Terminates the whole process after the restart intent has been handed to
            // startActivity.
            System.exit(0);
        }
        StatusbarUtils.enableTranslucentStatusbar1(this);
        //获取实例
        mySharedPreferences = getSharedPreferences("user",
                Activity.MODE_PRIVATE);
        //存入数据
        mEditor = mySharedPreferences.edit();

    }

    /**
     * Binds every view, registers for EventBus, derives the currency limits, sets titles and
     * visibility from the intent extras and attaches all listeners. It then starts the recipient
     * lookup. The commit button starts grey and disabled until the amount watcher enables it.
     */
    @Override
    protected void initPageView() {
        super.initPageView();
        // Matched by the unregister in onDestroy; without this registration onEventMainThread
        // would never receive PaySetNumBean posts.
        EventBus.getDefault().register(this);
        topSelect = (RelativeLayout) findViewById(R.id.topSelect);
        topMoneyIcon = (ImageView) findViewById(R.id.topMoneyIcon);
        topMoneyText = (TextView) findViewById(R.id.topMoneyText);
        topMoneyInput = (EditText) findViewById(R.id.topMoneyInput);
        tv_change_num = (TextView) findViewById(R.id.tv_change_num);
        tv_change_type = (TextView) findViewById(R.id.tv_change_type);
        iv_select = (ImageView) findViewById(R.id.iv_select);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_change_title = (TextView) findViewById(R.id.tv_change_title);
        tv_change_res = (TextView) findViewById(R.id.tv_change_res);
        tv_change_remark = (TextView) findViewById(R.id.tv_change_remark);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        user_head_portrait = (ImageView) findViewById(R.id.user_head_portrait);
        ll_user_info = (LinearLayout) findViewById(R.id.ll_user_info);
        tv_name = (TextView) findViewById(R.id.tv_name);
        remarksLayout = (RelativeLayout) findViewById(R.id.remarksLayout);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        iv_qi = (ImageView) findViewById(R.id.iv_qi);
        tv_id = (TextView) findViewById(R.id.tv_id);
        tv_user_id = (TextView) findViewById(R.id.tv_user_id);
        ll_select_type = (LinearLayout) findViewById(R.id.ll_select_type);
        rl = (LinearLayout) findViewById(R.id.rl);

        ll_gr = (LinearLayout) findViewById(R.id.ll_gr);
        ll_epg = (LinearLayout) findViewById(R.id.ll_epg);
        tv_error = (TextView) findViewById(R.id.tv_error);
        ll_btc = (LinearLayout) findViewById(R.id.ll_btc);
        ll_eth = (LinearLayout) findViewById(R.id.ll_eth);
        tv_phone = (TextView) findViewById(R.id.tv_phone);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radio_man = (RadioButton) findViewById(R.id.radio_man);
        radio_female = (RadioButton) findViewById(R.id.radio_female);
        //监听RadioGroup里RadioButton的变化
        radioGroup.setOnCheckedChangeListener(new MyRadioButtonListener());

        // The remarks field shows only when the caller passed a recipient name. The same name
        // extra later decides whether commit returns the amount or runs the server transfer.
        if (TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
            remarksLayout.setVisibility(View.GONE);
        } else {
            remarksLayout.setVisibility(View.VISIBLE);
        }

        // With iv_select gone, the topSelect click handler below skips its dropdown toggle.
        iv_select.setVisibility(View.GONE);
        tv_change_unit = (TextView) findViewById(R.id.tv_change_unit);
        tv_change_unit.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // The intent's currency drives the first resetView and the wallet scan just below.
        currency = getIntent().getStringExtra("currency");
        resetView();
        // Scans getWallets1 for the wallet whose code equals currency and copies its decimal
        // places, minimum and fee. A later match overwrites an earlier one. With no match the
        // three fields keep their defaults of 0, null and null.
        for (int i = 0; i < MoneyBean.getMoneyBean().getWallets1().size(); i++) {
            if (currency.equals(MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency())) {
                decimalPlaces = MoneyBean.getMoneyBean().getWallets1().get(i).getDecimalPlaces();

                min = MoneyBean.getMoneyBean().getWallets1().get(i).getTransferMin4String();
                fee = MoneyBean.getMoneyBean().getWallets1().get(i).getTransferFee4String();
            }
        }
        // Shows the userAccount extra right away; the lookup reply replaces this text with the
        // server's account once it arrives.
        tv_phone.setText(getString(R.string.phone_number_text_t) + getIntent().getStringExtra("userAccount"));
        // userType "10" shows iv_qi and hides the phone text. INVISIBLE rather than GONE keeps the
        // phone's space in the layout, so the row does not shift.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("userType"))
                && "10".equals(getIntent().getStringExtra("userType"))) {
            iv_qi.setVisibility(View.VISIBLE);
            tv_phone.setVisibility(View.INVISIBLE);
        } else {
            iv_qi.setVisibility(View.GONE);
            tv_phone.setVisibility(View.VISIBLE);
        }


        // Title choice: isSend wins and leaves the radio group at its layout default. Otherwise a
        // non-empty stutus extra shows the transfer title and the radio group that sets feeType.
        // Without stutus, the group is hidden and the base title stays.
        if (getIntent().getBooleanExtra("isSend", false)) {
            tv_title.setText(getString(R.string.send_other));
        } else {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("stutus"))) {
                tv_title.setText(getString(R.string.transfer_text));
                radioGroup.setVisibility(View.VISIBLE);

            } else {
                radioGroup.setVisibility(View.GONE);

            }
        }

        remarksInput = (EditText) findViewById(R.id.remarksInput);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        // The change labels stay hidden on this screen; only the amount field and the recipient
        // header are shown.
        tv_change_res.setVisibility(View.GONE);
        tv_change_remark.setVisibility(View.GONE);
        tv_change_title.setVisibility(View.GONE);
        tv_change_num.setVisibility(View.GONE);

        // Starts disabled with the grey background; only onTextChanged in the amount watcher turns
        // it green and enabled.
        tv_commit.setBackgroundResource(R.drawable.input_layout_shapegra);
        tv_commit.setEnabled(false);
        // Toggles the currency dropdown ll_select_type open or closed, but only while iv_select is
        // visible.
        topSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (iv_select.getVisibility() == View.VISIBLE) {
                    if (ll_select_type.getVisibility() == View.GONE) {
                        ll_select_type.setVisibility(View.VISIBLE);

                    } else {
                        ll_select_type.setVisibility(View.GONE);
                    }
                }

            }
        });
        // Tapping rl closes the dropdown without changing the currency.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_select_type.setVisibility(View.GONE);
            }
        });
        // Each dropdown row closes the list, stores its currency code and calls resetView to
        // refresh the icon, name and minimum hint. The code picked here is what the preview and
        // initiate requests send.
        ll_gr.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ll_select_type.setVisibility(View.GONE);
                ll_select_type.setVisibility(View.GONE);
                currency = "VIP";

                resetView();
            }
        });


        // Works like the VIP row but stores EGP. It also hides tv_change_type and iv_img, which
        // resetView hides again at its end.
        ll_epg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ll_select_type.setVisibility(View.GONE);
                currency = "EGP";
                tv_change_type.setVisibility(View.GONE);
                iv_img.setVisibility(View.GONE);
                resetView();
            }
        });
        // BTC row, handled like the EGP row.
        ll_btc.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ll_select_type.setVisibility(View.GONE);
                currency = "BTC";
                tv_change_type.setVisibility(View.GONE);
                iv_img.setVisibility(View.GONE);
                resetView();
            }
        });
        // ETH row, handled like the EGP row.
        ll_eth.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ll_select_type.setVisibility(View.GONE);
                currency = "ETH";
                tv_change_type.setVisibility(View.GONE);
                iv_img.setVisibility(View.GONE);
                resetView();
            }
        });

        // Back closes the dropdown and finishes without posting any amount.
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ll_select_type.setVisibility(View.GONE);
                finish();
            }
        });
        // Opens SetCodeNumActivity. Without a name extra it starts it with no extras. Otherwise it
        // forwards the recipient and QR extras plus the current currency and, when present, stutus
        // and isSend, so the next screen can rebuild the same transfer.
        tv_change_type.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ll_select_type.setVisibility(View.GONE);
                if (TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
                    startActivity(new Intent(SetCodeNum1Activity.this, SetCodeNumActivity.class));
                } else {
                    Intent intent = new Intent(SetCodeNum1Activity.this, SetCodeNumActivity.class);
                    intent.putExtra("name", getIntent().getStringExtra("name"));
                    intent.putExtra("userPortrait", getIntent().getStringExtra("userPortrait"));
                    intent.putExtra("num", getIntent().getStringExtra("num"));
                    intent.putExtra("qrcodeString", getIntent().getStringExtra("qrcodeString"));
                    intent.putExtra("areaCode", getIntent().getStringExtra("areaCode"));
                    intent.putExtra("phone", getIntent().getStringExtra("phone"));
                    intent.putExtra("realName", getIntent().getStringExtra("realName"));
                    intent.putExtra("currency", currency);
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("stutus"))) {
                        intent.putExtra("stutus", getIntent().getStringExtra("stutus"));
                    }
                    if (getIntent().getBooleanExtra("isSend", false)) {
                        intent.putExtra("isSend", true);
                    }

                    startActivity(intent);
                }
            }
        });
        // Same target as tv_change_type, but it forwards only the recipient and QR extras, not
        // currency, stutus or isSend.
        iv_img.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ll_select_type.setVisibility(View.GONE);
                if (TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
                    startActivity(new Intent(SetCodeNum1Activity.this, SetCodeNumActivity.class));
                } else {
                    Intent intent = new Intent(SetCodeNum1Activity.this, SetCodeNumActivity.class);
                    intent.putExtra("name", getIntent().getStringExtra("name"));
                    intent.putExtra("userPortrait", getIntent().getStringExtra("userPortrait"));
                    intent.putExtra("num", getIntent().getStringExtra("num"));
                    intent.putExtra("realName", getIntent().getStringExtra("realName"));
                    intent.putExtra("qrcodeString", getIntent().getStringExtra("qrcodeString"));
                    intent.putExtra("areaCode", getIntent().getStringExtra("areaCode"));
                    intent.putExtra("phone", getIntent().getStringExtra("phone"));
                    startActivity(intent);
                }
            }
        });

        topMoneyInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit closes the dropdown.
                ll_select_type.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Reapplies a decimal-number keyboard on every change, so the field takes digits
                // and a decimal point.
                topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // Hides the minimum-amount error as soon as the user edits the amount.
                tv_error.setVisibility(View.GONE);
                String dd = topMoneyInput.getText().toString();
                // Commit is enabled only for a parseable nonzero value. Empty text, a lone "." and
                // values such as "0.00" keep it grey. Values such as "0.5", or "3." (which parses
                // as 3.0), enable it.
                if (!TextUtils.isEmpty(topMoneyInput.getText().toString())) {
                    if (".".equals(topMoneyInput.getText().toString())) {
                        tv_commit.setBackgroundResource(R.drawable.input_layout_shapegra);
                        tv_commit.setTextColor(getResources().getColor(R.color.white));
                        tv_commit.setEnabled(false);
                    } else {
                        // Reached only for non-empty text that is not a lone point; parseDouble
                        // turns the text into the value compared with zero.
                        if (Double.parseDouble(topMoneyInput.getText().toString()) != 0) {

                            tv_commit.setBackgroundResource(R.drawable.button_green_selector);
                            tv_commit.setTextColor(getResources().getColor(R.color.black));
                            tv_commit.setEnabled(true);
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
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                ll_select_type.setVisibility(View.GONE);
                // A lone "." is wiped, so the field never starts with a point. setText re-enters
                // this watcher, which then sees empty text.
                if (topMoneyInput.getText().toString().length() == 1) {
                    if (".".equals(topMoneyInput.getText().toString())) {
                        topMoneyInput.setText("");
                    }
                }
                // When the limit below is exceeded, the character just before the cursor is
                // removed, normally the digit just typed.
                int selector = topMoneyInput.getSelectionStart();
                int selector_s = selector - 1;

                Editable editable2 = topMoneyInput.getText();
                // Text length minus the index of the point is one more than the number of digits
                // after it, so a limit of N digits is tested as greater than N + 1. For
                // decimalPlaces 2, "1.234" gives 5 − 1 = 4 > 3, and the digit before the cursor is
                // deleted, leaving "1.23".
                if (editable2.toString().contains(".")) {
                    // With a currency extra, the wallet's decimalPlaces sets the limit. Without
                    // it, fixed limits apply by code: ETH 18, BTC 8, MUP, USDC and USDI 6, and any
                    // other code 4 digits after the point.
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("currency"))) {
                        if (editable2.toString().length() - editable.toString().indexOf(".") > decimalPlaces + 1) {
                            // Deleting from the Editable inside afterTextChanged fires the watcher
                            // again, which then finds the text within the limit and stops.
                            editable2.delete(selector_s, selector);
                        }
                    } else {
                        if ("ETH".equals(currency)) {
                            if (editable2.toString().length() - editable.toString().indexOf(".") > 19) {
                                editable2.delete(selector_s, selector);
                            }
                        } else if ("BTC".equals(currency)) {
                            if (editable2.toString().length() - editable.toString().indexOf(".") > 9) {
                                editable2.delete(selector_s, selector);
                            }
                        } else if ("MUP".equals(currency)) {
                            if (editable2.toString().length() - editable.toString().indexOf(".") > 7) {
                                editable2.delete(selector_s, selector);
                            }
                        } else if ("USDC".equals(currency)) {
                            if (editable2.toString().length() - editable.toString().indexOf(".") > 7) {
                                editable2.delete(selector_s, selector);
                            }
                        } else if ("USDI".equals(currency)) {
                            if (editable2.toString().length() - editable.toString().indexOf(".") > 7) {
                                editable2.delete(selector_s, selector);
                            }
                        } else
                        if (editable2.toString().length() - editable.toString().indexOf(".") > 5) {
                            editable2.delete(selector_s, selector);
                        }
                    }
                }

            }
        });

        // Commit has two modes chosen by the name extra: return an amount to the caller, or start
        // a paid transfer to the named recipient.
        tv_commit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                ll_select_type.setVisibility(View.GONE);

                // Without a name extra the screen only collects an amount. If the amount is at
                // least min, it posts the amount in a PaySetNumBean and finishes; otherwise it
                // shows the amount error and stays.
                if (TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
                    // Both sides are parsed as doubles. For a minimum of "10", an input of "10"
                    // passes and "9.99" shows input_amount_error_text.
                    if (Double.parseDouble(topMoneyInput.getText().toString().trim()) >= Double.parseDouble(min)) {
                        PaySetNumBean bean = new PaySetNumBean();
                        bean.setNum(topMoneyInput.getText().toString());
                        // The post goes to every registered subscriber, including this activity's
                        // own onEventMainThread, which also calls finish.
                        EventBus.getDefault().post(bean);
                        tv_error.setVisibility(View.GONE);
                        finish();
                    } else {
                        tv_error.setVisibility(View.VISIBLE);
                        tv_error.setText(getString(R.string.input_amount_error_text));
                    }
                } else {
                    // With a name extra this is a real transfer, gated on the user having a pay
                    // password. Without one, SetPayPSWDialog opens, and its gotSetPay callback
                    // leads to SetPayCodeActivity.
                    boolean _flag = UserBean.getUserBean().getUser().isPayPwd();
                    if (_flag) {
                        // The balance check follows the currency extra the screen was started
                        // with: EGP checks the EGP wallet, and any other value checks the VIP
                        // wallet, even if a dropdown row has since changed the currency field.
                        if (!"EGP".equals(getIntent().getStringExtra("currency"))) {

                            // Index of the VIP wallet in getWallets. The last match wins, and the
                            // index stays 0 when no wallet has that code, so the first wallet's
                            // balance is used.
                            int position = 0;
                            for (int i = 0; i < MoneyBean.getMoneyBean().getWallets().size(); i++) {
                                if ("VIP".equals(MoneyBean.getMoneyBean().getWallets().get(i).getCurrency())) {
                                    position = i;
                                }
                            }
                            // Only a balance at least equal to the typed amount sends the preview.
                            // With a balance of 100, an input of 100 passes, while 100.01 shows
                            // ex_limit_string.
                            if (MoneyBean.getMoneyBean().getWallets().get(position).getBalance() >= Double.parseDouble(topMoneyInput.getText().toString())) {
                                HashMap<Object, Object> hashMap2 = new HashMap<>();
                                // qrCodeString is added only when the extra is non-empty;
                                // otherwise the request map has no such key.
                                if (!TextUtils.isEmpty(getIntent().getStringExtra("qrcodeString"))) {
                                    hashMap2.put("qrCodeString", getIntent().getStringExtra("qrcodeString"));
                                }
                                hashMap2.put("areaCode", getIntent().getStringExtra("areaCode"));
                                hashMap2.put("userPhone", getIntent().getStringExtra("phone"));
                                // The amount is sent as the raw field text. The preview reply
                                // sends back its own transAmount, which the initiate step uses.
                                hashMap2.put("transAmount", topMoneyInput.getText().toString());
                                hashMap2.put("currency", currency);
                                hashMap2.put("transferComment", remarksInput.getText().toString().trim());

                                // Preview request. Its reply is handled under
                                // INIT_TRANSACTION_PREVIEW_TAG in httpRequestSuccess, which chains
                                // to the initiate request.
                                WebHelper.post(tagList, SetCodeNum1Activity.this, SetCodeNum1Activity.this, hashMap2, WebSite.getTransactionPreview(UserBean.getUserBean().getSessionToken()), INIT_TRANSACTION_PREVIEW_TAG);
                            } else {
                                Toast.makeText(SetCodeNum1Activity.this, getString(R.string.ex_limit_string), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Same flow as the branch above, but measured against the EGP wallet's
                            // balance.
                            int position = 0;
                            for (int i = 0; i < MoneyBean.getMoneyBean().getWallets().size(); i++) {
                                if ("EGP".equals(MoneyBean.getMoneyBean().getWallets().get(i).getCurrency())) {
                                    position = i;
                                }
                            }
                            if (MoneyBean.getMoneyBean().getWallets().get(position).getBalance() >= Double.parseDouble(topMoneyInput.getText().toString())) {
                                HashMap<Object, Object> hashMap2 = new HashMap<>();
                                if (!TextUtils.isEmpty(getIntent().getStringExtra("qrcodeString"))) {
                                    hashMap2.put("qrCodeString", getIntent().getStringExtra("qrcodeString"));
                                }
                                hashMap2.put("areaCode", getIntent().getStringExtra("areaCode"));
                                hashMap2.put("userPhone", getIntent().getStringExtra("phone"));
                                hashMap2.put("transAmount", topMoneyInput.getText().toString());
                                // The currency field is sent here, not the intent extra used for
                                // the balance check.
                                hashMap2.put("currency", currency);
                                hashMap2.put("transferComment", remarksInput.getText().toString().trim());

                                WebHelper.post(tagList, SetCodeNum1Activity.this, SetCodeNum1Activity.this, hashMap2, WebSite.getTransactionPreview(UserBean.getUserBean().getSessionToken()), INIT_TRANSACTION_PREVIEW_TAG);
                            } else {
                                Toast.makeText(SetCodeNum1Activity.this, getString(R.string.ex_limit_string), Toast.LENGTH_LONG).show();
                            }
                        }

                    } else {
                        // No pay password yet: the dialog reports back through gotSetPay.
                        new SetPayPSWDialog(SetCodeNum1Activity.this, SetCodeNum1Activity.this, false).show();
                    }
                }
            }
        });
        // Runs last, after the views it fills are bound, to start the recipient lookup.
        setDate();
    }

    /**
     * Refreshes the currency header for the current currency. It picks the matching wallet from
     * getWallets1 (last match wins, first wallet if none), chooses the wallet's name for
     * currentLanguage, loads its icon and shows its minimum as the input hint.
     */
    private void resetView() {

        MoneyBean.Wallet bean = null;

        for (MoneyBean.Wallet item : MoneyBean.getMoneyBean().getWallets1()) {
            if (currency.equals(item.getCurrency())) {
                bean = item;
            }
        }

        if (bean == null) {
            // The fallback keeps the header filled when currency matches no wallet, such as an
            // empty code.
            bean = MoneyBean.getMoneyBean().getWallets1().get(0);
        }

        String unitName = "";
        // currentLanguage comes from the base class. "CN" picks the Cn name, "US" the En name, and
        // every other value falls back to the Hk name.
        switch (currentLanguage) {
            case "CN":
                unitName = bean.getNameCn();
                break;
            case "US":
                unitName = bean.getNameEn();
                break;
            default:
                unitName = bean.getNameHk();
                break;

        }

        // The icon is circle-cropped, shows bz_bgg while loading, and DiskCacheStrategy.ALL caches
        // both the source and the resized image.
        RequestOptions options = new RequestOptions()
                .circleCrop()//圆形
                .placeholder(R.drawable.bz_bgg)//占位图
                // 缓存全尺寸
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(this)
                .load(bean.getCurrencyIcon())
                .apply(options)
                .into(topMoneyIcon);

        // The hint fills the mix_unit format with the wallet's minimum string; a minimum of "10"
        // puts "10" into the format's placeholder.
        topMoneyInput.setHint(String.format(getString(R.string.mix_unit), bean.getTransferMin4String()));

        topMoneyIcon.setImageResource(R.drawable.egp_item);

        topMoneyText.setText(unitName);

        // Both entry points to SetCodeNumActivity are hidden after every refresh.
        tv_change_type.setVisibility(View.GONE);
        iv_img.setVisibility(View.GONE);
    }


    /**
     * Required by CurrencyAdapter.CurrencyClickListener; this screen changes currency through its
     * dropdown rows, and this callback has an empty body.
     */
    @Override
    public void getCurrency(MoneyBean.Wallet bean) {

    }

    /**
     * Sees every touch before the views do. On ACTION_DOWN outside the focused EditText the
     * keyboard is hidden, and the event is always passed on to super, so taps still reach their
     * targets.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {

                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);

    }

    /**
     * HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED. A null token means
     * there is no window to hide from, and the call is skipped.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * rectangle. Focus on any other view, or no focus, returns false.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {

        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            // getLocationInWindow gives window coordinates, the same space as the event's getX and
            // getY at activity level. An EditText at (40, 300) sized 200×50 spans x 40–240 and y
            // 300–350, so a touch at (100, 320) keeps the keyboard and one at (100, 400) hides it.
            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {

                // 点击EditText的事件，忽略它。
                return false;
            } else {

                return true;
            }

        }

        return false;

    }

    /**
     * Single entry for all three replies, routed by requestID. The preview reply starts the
     * initiate request, the initiate reply opens a confirmation screen, and the lookup reply fills
     * the recipient header.
     */
    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> map, String requestID) {

        if (INIT_TRANSACTION_PREVIEW_TAG.equals(requestID)) {

            // retCode 03034 on the preview shows system_has_adjusted and passes the first opts
            // entry, parsed as an int, to setVipDigit. No transfer follows.
            if (jsonObject.optString("retCode").equals("03034")) {

                try {
                    ToastCommon.showToast(SetCodeNum1Activity.this, getString(R.string.system_has_adjusted));
                    MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(jsonObject.optJSONArray("opts").get(0) + ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // On 00000, the preview's recipient account, phone, area code and account number
                // overwrite the fields, which are later forwarded to the confirmation screen.
                if (jsonObject.optString("retCode").equals("00000")) {

                    userAccount = jsonObject.optString("userAccount");
                    userPhone = jsonObject.optString("userPhone");
                    userAreaCode = jsonObject.optString("userAreaCode");
                    accountNumber = jsonObject.optString("accountNumber");

                    tv_error.setVisibility(View.GONE);

                    // Only a server-returned amount above zero goes on to initiate. The initiate
                    // call sends the reply's transAmount, not the typed text, plus areaCode and
                    // phone from the lookup reply, the current currency, the comment and feeType.
                    if (Double.parseDouble(jsonObject.optString("transAmount")) > 0) {
                        HashMap<Object, Object> hashMap3 = new HashMap<Object, Object>();
                        hashMap3.put("areaCode", areaCode);
                        hashMap3.put("userPhone", phone);

                        hashMap3.put("currency", currency);
                        hashMap3.put("amount", jsonObject.optString("transAmount"));
                        hashMap3.put("transferComment", remarksInput.getText().toString().trim());
                        hashMap3.put("feeType", feeType);

                        WebHelper.post(tagList, SetCodeNum1Activity.this, SetCodeNum1Activity.this, hashMap3, WebSite.getTransferInitiate(UserBean.getUserBean().getSessionToken()), GET_TRANSFER_INITIATE_TAG);
                    } else {
                        // A zero or negative preview amount shows the same amount error as the
                        // minimum check.
                        try {

                            tv_error.setVisibility(View.VISIBLE);
                            tv_error.setText(getString(R.string.input_amount_error_text));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }


        } else {
            // Initiate reply. On 00000, codeVerification picks the target: "0" opens
            // PayCommitSend1Activity, and any other value opens PayCommitSendActivity, with the
            // same extras either way.
            if (GET_TRANSFER_INITIATE_TAG.equals(requestID)) {
                if (requestID == GET_TRANSFER_INITIATE_TAG) {

                    // The currency branches differ only in one extra. EGP, BTC, MUP and ETH pass a
                    // lower-case selectEgp tag ("egp", "btc", "mup", "eth"), while every other
                    // currency passes rewardGP4String from the reply instead.
                    if (jsonObject.opt("retCode").equals("00000")) {//可以提交申请转币
                        /**
                         * 选择了埃及币
                         */
                        if ("EGP".equals(currency)) {
                            if (jsonObject.optString("codeVerification").equals("0")) {

                                // Amounts on the confirmation screen come from the reply's string
                                // fields (amount4String, feeAmount4String, totalAmount4String).
                                // The recipient fields come from the preview reply, and the name,
                                // portrait and comment come from this screen.
                                startActivity(new Intent(this, PayCommitSend1Activity.class)
                                        .putExtra("transferId", jsonObject.optString("transferId"))
                                        .putExtra("areaCode", userAreaCode)
                                        .putExtra("accountNumber", accountNumber)
                                        .putExtra("phone", userPhone)
                                        .putExtra("title", "11")
                                        .putExtra("userName", getIntent().getStringExtra("name"))
                                        .putExtra("userAccount", userAccount)
                                        .putExtra("transAmount", jsonObject.optString("amount4String"))
                                        .putExtra("feeAmount", jsonObject.optString("feeAmount4String"))
                                        .putExtra("transAmountTotal", jsonObject.optString("totalAmount4String"))
                                        .putExtra("userPhone", userPhone)
                                        .putExtra("userRealName", jsonObject.optString("userRealName"))
                                        .putExtra("checked", jsonObject.optBoolean("friend"))
                                        .putExtra("userPortrait", getIntent().getStringExtra("userPortrait"))
                                        .putExtra("transferComment", remarksInput.getText().toString().trim())
                                        .putExtra("selectEgp", "egp")
                                        .putExtra("userType", jsonObject.optString("userType"))

                                );
                            } else {


                                startActivity(new Intent(this, PayCommitSendActivity.class)
                                        .putExtra("transferId", jsonObject.optString("transferId"))
                                        .putExtra("areaCode", userAreaCode)
                                        .putExtra("accountNumber", accountNumber)
                                        .putExtra("phone", userPhone)
                                        .putExtra("title", "11")
                                        .putExtra("transAmount", jsonObject.optString("amount4String"))
                                        .putExtra("userName", getIntent().getStringExtra("name"))
                                        .putExtra("userAccount", userAccount)
                                        .putExtra("feeAmount", jsonObject.optString("feeAmount4String"))
                                        .putExtra("transAmountTotal", jsonObject.optString("totalAmount4String"))
                                        .putExtra("userPhone", userPhone)
                                        .putExtra("userRealName", jsonObject.optString("userRealName"))
                                        .putExtra("checked", jsonObject.optBoolean("friend"))
                                        .putExtra("userPortrait", getIntent().getStringExtra("userPortrait"))
                                        .putExtra("transferComment", remarksInput.getText().toString().trim())
                                        .putExtra("selectEgp", "egp")
                                        .putExtra("userType", jsonObject.optString("userType"))
                                );

                            }
                        } else if ("BTC".equals(currency)) {
                            // BTC uses the same pair of targets; only the selectEgp value differs.
                            if (jsonObject.optString("codeVerification").equals("0")) {
                                startActivity(new Intent(this, PayCommitSend1Activity.class)
                                        .putExtra("transferId", jsonObject.optString("transferId"))
                                        .putExtra("areaCode", userAreaCode)
                                        .putExtra("accountNumber", accountNumber)
                                        .putExtra("phone", userPhone)
                                        .putExtra("title", "11")
                                        .putExtra("userName", getIntent().getStringExtra("name"))
                                        .putExtra("userAccount", userAccount)
                                        .putExtra("transAmount", jsonObject.optString("amount4String"))
                                        .putExtra("feeAmount", jsonObject.optString("feeAmount4String"))
                                        .putExtra("transAmountTotal", jsonObject.optString("totalAmount4String"))
                                        .putExtra("userPhone", userPhone)
                                        .putExtra("userRealName", jsonObject.optString("userRealName"))
                                        .putExtra("checked", jsonObject.optBoolean("friend"))
                                        .putExtra("userPortrait", getIntent().getStringExtra("userPortrait"))
                                        .putExtra("transferComment", remarksInput.getText().toString().trim())
                                        .putExtra("selectEgp", "btc")
                                        .putExtra("userType", jsonObject.optString("userType"))
                                );
                            } else {


                                startActivity(new Intent(this, PayCommitSendActivity.class)
                                        .putExtra("transferId", jsonObject.optString("transferId"))
                                        .putExtra("areaCode", userAreaCode)
                                        .putExtra("accountNumber", accountNumber)
                                        .putExtra("phone", userPhone)
                                        .putExtra("title", "11")
                                        .putExtra("transAmount", jsonObject.optString("amount4String"))
                                        .putExtra("userName", getIntent().getStringExtra("name"))
                                        .putExtra("userAccount", userAccount)
                                        .putExtra("feeAmount", jsonObject.optString("feeAmount4String"))
                                        .putExtra("transAmountTotal", jsonObject.optString("totalAmount4String"))
                                        .putExtra("userPhone", userPhone)
                                        .putExtra("userRealName", jsonObject.optString("userRealName"))
                                        .putExtra("checked", jsonObject.optBoolean("friend"))
                                        .putExtra("userPortrait", getIntent().getStringExtra("userPortrait"))
                                        .putExtra("transferComment", remarksInput.getText().toString().trim())
                                        .putExtra("selectEgp", "btc")
                                        .putExtra("userType", jsonObject.optString("userType"))
                                );

                            }

                        } else if ("MUP".equals(currency)) {
                            // MUP follows the same pattern with its own selectEgp value.
                            if (jsonObject.optString("codeVerification").equals("0")) {
                                startActivity(new Intent(this, PayCommitSend1Activity.class)
                                        .putExtra("transferId", jsonObject.optString("transferId"))
                                        .putExtra("areaCode", userAreaCode)
                                        .putExtra("accountNumber", accountNumber)
                                        .putExtra("phone", userPhone)
                                        .putExtra("title", "11")
                                        .putExtra("userName", getIntent().getStringExtra("name"))
                                        .putExtra("userAccount", userAccount)
                                        .putExtra("transAmount", jsonObject.optString("amount4String"))
                                        .putExtra("feeAmount", jsonObject.optString("feeAmount4String"))
                                        .putExtra("transAmountTotal", jsonObject.optString("totalAmount4String"))
                                        .putExtra("userPhone", userPhone)
                                        .putExtra("userRealName", jsonObject.optString("userRealName"))
                                        .putExtra("checked", jsonObject.optBoolean("friend"))
                                        .putExtra("userPortrait", getIntent().getStringExtra("userPortrait"))
                                        .putExtra("transferComment", remarksInput.getText().toString().trim())
                                        .putExtra("selectEgp", "mup")
                                        .putExtra("userType", jsonObject.optString("userType"))
                                );
                            } else {

                                startActivity(new Intent(this, PayCommitSendActivity.class)
                                        .putExtra("transferId", jsonObject.optString("transferId"))
                                        .putExtra("areaCode", userAreaCode)
                                        .putExtra("accountNumber", accountNumber)
                                        .putExtra("phone", userPhone)
                                        .putExtra("title", "11")
                                        .putExtra("transAmount", jsonObject.optString("amount4String"))
                                        .putExtra("userName", getIntent().getStringExtra("name"))
                                        .putExtra("userAccount", userAccount)
                                        .putExtra("feeAmount", jsonObject.optString("feeAmount4String"))
                                        .putExtra("transAmountTotal", jsonObject.optString("totalAmount4String"))
                                        .putExtra("userPhone", userPhone)
                                        .putExtra("userRealName", jsonObject.optString("userRealName"))
                                        .putExtra("checked", jsonObject.optBoolean("friend"))
                                        .putExtra("userPortrait", getIntent().getStringExtra("userPortrait"))
                                        .putExtra("transferComment", remarksInput.getText().toString().trim())
                                        .putExtra("selectEgp", "mup")
                                        .putExtra("userType", jsonObject.optString("userType"))
                                );

                            }
                        } else if ("ETH".equals(currency)) {
                            // ETH follows the same pattern with its own selectEgp value.
                            if (jsonObject.optString("codeVerification").equals("0")) {
                                startActivity(new Intent(this, PayCommitSend1Activity.class)
                                        .putExtra("transferId", jsonObject.optString("transferId"))
                                        .putExtra("areaCode", userAreaCode)
                                        .putExtra("accountNumber", accountNumber)
                                        .putExtra("phone", userPhone)
                                        .putExtra("title", "11")
                                        .putExtra("userName", getIntent().getStringExtra("name"))
                                        .putExtra("userAccount", userAccount)
                                        .putExtra("transAmount", jsonObject.optString("amount4String"))
                                        .putExtra("feeAmount", jsonObject.optString("feeAmount4String"))
                                        .putExtra("transAmountTotal", jsonObject.optString("totalAmount4String"))
                                        .putExtra("userPhone", userPhone)
                                        .putExtra("userRealName", jsonObject.optString("userRealName"))
                                        .putExtra("checked", jsonObject.optBoolean("friend"))
                                        .putExtra("userPortrait", getIntent().getStringExtra("userPortrait"))
                                        .putExtra("transferComment", remarksInput.getText().toString().trim())
                                        .putExtra("selectEgp", "eth")
                                        .putExtra("userType", jsonObject.optString("userType"))
                                );
                            } else {
                                startActivity(new Intent(this, PayCommitSendActivity.class)
                                        .putExtra("transferId", jsonObject.optString("transferId"))
                                        .putExtra("areaCode", userAreaCode)
                                        .putExtra("accountNumber", accountNumber)
                                        .putExtra("phone", userPhone)
                                        .putExtra("title", "11")
                                        .putExtra("transAmount", jsonObject.optString("amount4String"))
                                        .putExtra("userName", getIntent().getStringExtra("name"))
                                        .putExtra("userAccount", userAccount)
                                        .putExtra("feeAmount", jsonObject.optString("feeAmount4String"))
                                        .putExtra("transAmountTotal", jsonObject.optString("totalAmount4String"))
                                        .putExtra("userPhone", userPhone)
                                        .putExtra("userRealName", jsonObject.optString("userRealName"))
                                        .putExtra("checked", jsonObject.optBoolean("friend"))
                                        .putExtra("userPortrait", getIntent().getStringExtra("userPortrait"))
                                        .putExtra("transferComment", remarksInput.getText().toString().trim())
                                        .putExtra("selectEgp", "eth")
                                        .putExtra("userType", jsonObject.optString("userType"))
                                );
                            }
                        } else {
                            // Branch for VIP and any other code, where rewardGP4String replaces
                            // the selectEgp tag.
                            if (jsonObject.optString("codeVerification").equals("0")) {
                                startActivity(new Intent(this, PayCommitSend1Activity.class)
                                        .putExtra("transferId", jsonObject.optString("transferId"))
                                        .putExtra("areaCode", userAreaCode)
                                        .putExtra("accountNumber", accountNumber)
                                        .putExtra("phone", userPhone)
                                        .putExtra("title", "11")
                                        .putExtra("userName", getIntent().getStringExtra("name"))
                                        .putExtra("userAccount", userAccount)
                                        .putExtra("transAmount", jsonObject.optString("amount4String"))
                                        .putExtra("feeAmount", jsonObject.optString("feeAmount4String"))
                                        .putExtra("transAmountTotal", jsonObject.optString("totalAmount4String"))
                                        .putExtra("userPhone", userPhone)
                                        .putExtra("userRealName", jsonObject.optString("userRealName"))
                                        .putExtra("checked", jsonObject.optBoolean("friend"))
                                        .putExtra("userPortrait", getIntent().getStringExtra("userPortrait"))
                                        .putExtra("transferComment", remarksInput.getText().toString().trim())
                                        .putExtra("rewardGP4String", jsonObject.optString("rewardGP4String"))
                                        .putExtra("userType", jsonObject.optString("userType"))
                                );
                            } else {

                                startActivity(new Intent(this, PayCommitSendActivity.class)
                                        .putExtra("transferId", jsonObject.optString("transferId"))
                                        .putExtra("areaCode", userAreaCode)
                                        .putExtra("accountNumber", accountNumber)
                                        .putExtra("phone", userPhone)
                                        .putExtra("title", "11")
                                        .putExtra("transAmount", jsonObject.optString("amount4String"))
                                        .putExtra("userName", getIntent().getStringExtra("name"))
                                        .putExtra("userAccount", userAccount)
                                        .putExtra("feeAmount", jsonObject.optString("feeAmount4String"))
                                        .putExtra("transAmountTotal", jsonObject.optString("totalAmount4String"))
                                        .putExtra("userPhone", userPhone)
                                        .putExtra("userRealName", jsonObject.optString("userRealName"))
                                        .putExtra("checked", jsonObject.optBoolean("friend"))
                                        .putExtra("userPortrait", getIntent().getStringExtra("userPortrait"))
                                        .putExtra("transferComment", remarksInput.getText().toString().trim())
                                        .putExtra("rewardGP4String", jsonObject.optString("rewardGP4String"))
                                        .putExtra("userType", jsonObject.optString("userType"))
                                );

                            }
                        }
                    } else {
                        // 06006 shows the same_account message. 03034 updates the digit setting as
                        // in the preview reply, but only when the first opts entry is non-empty.
                        // Other codes produce no message.
                        if (jsonObject.opt("retCode").equals("06006")) {
                            Toast.makeText(this, getString(R.string.same_account), Toast.LENGTH_SHORT).show();
                        } else if (jsonObject.optString("retCode").equals("03034")) {

                            try {
                                if (!TextUtils.isEmpty(jsonObject.optJSONArray("opts").get(0) + "")) {

                                    Toast.makeText(SetCodeNum1Activity.this, getString(R.string.system_has_adjusted), Toast.LENGTH_SHORT).show();

                                    MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(jsonObject.optJSONArray("opts").get(0) + ""));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            } else if (GET_USER_QR_CODE_TAG.equals(requestID)) {
                // Lookup reply. Only 00000 updates the header; any exception while filling it is
                // caught and printed, leaving the remaining views as they were.
                if (jsonObject.optString("retCode").equals("00000")) {
                    try {
                        RequestOptions options = new RequestOptions()
                                .circleCrop()//圆形
                                .placeholder(R.drawable.icon_user_setting_default_big)//占位图
                                // 缓存全尺寸
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                        // The portrait is circle-cropped, shows the default user image while
                        // loading and uses the full disk cache.
                        Glide.with(this)
                                .load(jsonObject.optString("portrait"))
                                .apply(options)
                                .into(user_head_portrait);
                        // These recipient fields feed the initiate request (areaCode, phone) and
                        // the confirmation extras.
                        areaCode = jsonObject.optString("areaCode");
                        phone = jsonObject.optString("phone");
                        accountNumber = jsonObject.optString("accountNumber");
                        userAccount = jsonObject.optString("userAccount");

                        tv_name.setText(jsonObject.optString("userName"));
                        tv_phone.setText(getString(R.string.phone_number_text_t) + userAccount);
                        tv_user_id.setText(getString(R.string.account_tra_re) + jsonObject.optString("accountNumber"));
                        // An empty userRealName shows the no_identity text in parentheses;
                        // otherwise the real name is shown wrapped in parentheses.
                        if (TextUtils.isEmpty(jsonObject.optString("userRealName"))) {
                            tv_id.setText("(" + getString(R.string.no_identity) + ")");
                        } else {
                            tv_id.setText("(" + jsonObject.optString("userRealName") + ")");
                        }
                        // Same userType "10" rule as in initPageView, now applied to the server's
                        // value.
                        if (!TextUtils.isEmpty(jsonObject.optString("userType"))
                                && "10".equals(jsonObject.optString("userType"))) {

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
            }
        }
    }

    /**
     * Failures from any of the three requests leave the screen unchanged and show no message.
     */
    @Override
    public void httpRequestFail(VolleyError error, String requestID) {

    }

    @Override
    public void cancelAll() {

    }


    /**
     * Called by SetPayPSWDialog. The flag is ignored, and SetPayCodeActivity opens in every case.
     */
    @Override
    public void gotSetPay(boolean flag) {
        startActivity(new Intent(this, SetPayCodeActivity.class));
    }

    /**
     * 点击时隐藏键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only when no view consumed the touch. Unlike dispatchTouchEvent, it hides the
        // keyboard for any focused view, EditText or not.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null) {

                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    public void onSelectMoneyType(View view) {
    }

    /**
     * Looks up the recipient by the phone extra with its area code, or else by the account extra
     * alone; the reply arrives under GET_USER_QR_CODE_TAG. With neither extra, the user info panel
     * is hidden, no request is made, and areaCode and phone stay null.
     */
    private void setDate() {
        HashMap<Object, Object> commitHashMap = new HashMap<>();

        if (!TextUtils.isEmpty(getIntent().getStringExtra("phone"))) {
            ll_user_info.setVisibility(View.VISIBLE);
            commitHashMap.put("areaCode", getIntent().getStringExtra("areaCode"));
            commitHashMap.put("userPhoneOrMailOrAccountNumber", getIntent().getStringExtra("phone"));
            WebHelper.post(tagList, this, this, commitHashMap,
                    WebSite.userQRCode(UserBean.getUserBean().getSessionToken()), GET_USER_QR_CODE_TAG);

        } else {
            // The account path sends no areaCode key, so the lookup key alone identifies the
            // recipient.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("account"))) {


                ll_user_info.setVisibility(View.VISIBLE);
                commitHashMap.put("userPhoneOrMailOrAccountNumber", getIntent().getStringExtra("account"));
                WebHelper.post(tagList, this, this, commitHashMap,
                        WebSite.userQRCode(UserBean.getUserBean().getSessionToken()), GET_USER_QR_CODE_TAG);

            } else {
                ll_user_info.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(PaySetNumBean bean) {
        finish();
    }

    /**
     * Pairs with the register call in initPageView, so EventBus drops its reference to the
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Maps the two radio buttons to feeType: radio_man sets "0" and radio_female sets "1", and
     * other ids leave it unchanged. The value is read only when the initiate request is built.
     */
    class MyRadioButtonListener implements RadioGroup.OnCheckedChangeListener {


        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            switch (checkedId) {
                case R.id.radio_man:
                    feeType = "0";
                    break;

                case R.id.radio_female:

                    feeType = "1";

                    break;


                default:
                    break;
            }
        }
    }

}
