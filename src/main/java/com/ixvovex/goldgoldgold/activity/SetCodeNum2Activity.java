/*
 * Lets the user enter an amount and then either passes it to a collection screen or starts a
 * transfer in the VIP currency to a recipient described by intent extras. initPageView binds the
 * views and sets the title, visibilities and currency icon from the extras, then setDate looks up
 * the recipient's profile for the header. A commit runs a local balance check, then a transaction
 * preview request. A successful preview triggers a transfer initiate request, and its success
 * opens one of two confirmation screens. The recipient fields (userAccount, accountNumber,
 * userPhone, userAreaCode) are filled from responses and read by later steps, and feeType is set
 * by the radio group before initiate sends it.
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
import com.ixvovex.goldgoldgold.home.activity.MakeCollections1Activity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.setting.SetPayCodeActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.transfer.adapter.CurrencyAdapter;
import com.ixvovex.goldgoldgold.widget.ToastCommon;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the currency, HTTP, transaction-dialog and pay-password callbacks, so it can pass
 * itself to WebHelper.post and SetPayPSWDialog and receive their results here.
 */
public class SetCodeNum2Activity extends BaseActivity implements CurrencyAdapter.CurrencyClickListener, HttpRequestListener, TransactionCompleteDialog.CancelAllListener, SetPayPSWDialog.SetPayListener {
    private ImageView iv_select;
    private ImageView iv_back;
    private RelativeLayout topSelect; //顶部选择货币
    private ImageView topMoneyIcon;
    private TextView tv_commit;
    private TextView tv_title;
    private TextView topMoneyText;
    private EditText topMoneyInput;
    private CurrencyAdapter currencyAdapter;
    private TextView tv_change_num;
    private TextView tv_change_type;
    String topRate;
    String bottomRat;
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mySharedPreferences;
    String position = "top";
    private TextView tv_change_res;
    private TextView tv_change_remark;
    private TextView tv_change_title;
    private TextView tv_change_unit;
    private RadioButton radio_man;
    private RadioButton radio_female;
    private ImageView iv_img;
    private RadioGroup radioGroup;
    private EditText remarksInput;
    private ImageView user_head_portrait;
    private TextView tv_name;
    private TextView tv_id;
    private TextView tv_user_id;

    /**
     * These three tags are passed as the last argument of WebHelper.post and compared against the
     * url argument of httpRequestSuccess to tell which request a response belongs to.
     */
    private static final String INIT_TRANSACTION_PREVIEW_TAG = "init_transaction_preview_tag_tag";
    private static final String GET_TRANSFER_INITIATE_TAG = "get_transfer_initiate_tag";
    private static final String GET_USER_QR_CODE_TAG = "get_user_qr_tag";

    private RelativeLayout remarksLayout;
    /**
     * areaCode and phone are set from the recipient lookup response and are not read again in the
     * code shown here.
     */
    private String areaCode;
    private String phone;
    private String accountNumber;
    /**
     * Holds the fee type sent with the transfer initiate request. The default "1" is the same
     * value the radio_female choice sets, and radio_man sets "0".
     */
    private String feeType = "1";
    private String userPhone;
    private String userAreaCode;
    /**
     * userAccount is first filled by the recipient lookup, then overwritten by the preview
     * response. Its value is then copied into the confirmation screen's extras.
     */
    private String userAccount;
    private LinearLayout ll_user_info;
    private ImageView iv_qi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes the layout, a 0 and the scan title string through the base class helper before
        // the normal Activity setup.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_set_code_num, 0, getString(R.string.scan_text)));
        // Restored from saved state: restart the app from the start screen
        if (savedInstanceState != null) {
            // Clears the task so StartActivity becomes its root, then System.exit ends the
            // process, so the app starts again from the start screen in a fresh process instead of
            // rebuilding this screen.
            finish();
            Intent intent = new Intent(SetCodeNum2Activity.this, StartActivity.class);
            ComponentName cn = intent.getComponent();
            intent = Intent.makeRestartActivityTask(cn);
            startActivity(intent);
            System.exit(0);

        }
        mySharedPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE);
        mEditor = mySharedPreferences.edit();
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // Registration is required for onEventMainThread to receive PaySetNumBean events.
        // onDestroy balances it by unregistering.
        EventBus.getDefault().register(this);
        topSelect = (RelativeLayout) findViewById(R.id.topSelect);
        topMoneyIcon = (ImageView) findViewById(R.id.topMoneyIcon);
        topMoneyText = (TextView) findViewById(R.id.topMoneyText);
        topMoneyInput = (EditText) findViewById(R.id.topMoneyInput);
        tv_change_num = (TextView) findViewById(R.id.tv_change_num);
        tv_change_type = (TextView) findViewById(R.id.tv_change_type);
        iv_select = (ImageView) findViewById(R.id.iv_select);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_change_title = findViewById(R.id.tv_change_title);
        tv_change_res = findViewById(R.id.tv_change_res);
        tv_change_remark = findViewById(R.id.tv_change_remark);
        tv_commit = findViewById(R.id.tv_commit);
        user_head_portrait = findViewById(R.id.user_head_portrait);
        ll_user_info = findViewById(R.id.ll_user_info);
        tv_name = findViewById(R.id.tv_name);
        remarksLayout = (RelativeLayout) findViewById(R.id.remarksLayout);
        iv_qi = findViewById(R.id.iv_qi);
        tv_id = findViewById(R.id.tv_id);
        tv_user_id = findViewById(R.id.tv_user_id);
        radioGroup = findViewById(R.id.radioGroup);
        radio_man = findViewById(R.id.radio_man);
        radio_female = findViewById(R.id.radio_female);
        // Each radio check updates feeType right away, so the value in effect when initiate is
        // sent is the last one picked.
        radioGroup.setOnCheckedChangeListener(new MyRadioButtonListener());
        tv_change_type.setVisibility(View.GONE);
        // The remarks field is shown only when a recipient name extra is present. The same test
        // decides whether commit starts a transfer or goes to the collection screen.
        if (TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
            remarksLayout.setVisibility(View.GONE);
        } else {
            remarksLayout.setVisibility(View.VISIBLE);
        }
        tv_change_unit = findViewById(R.id.tv_change_unit);
        tv_change_unit.setVisibility(View.GONE);
        tv_title = findViewById(R.id.tv_title);
        // The hint shows the VIP multiple from the shared balance bean, inserted into the mix_unit
        // format string.
        topMoneyInput.setHint(String.format(getString(R.string.mix_unit), MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipMultiple4Trans4String()));
        // isSend is checked before stutus. When isSend is true the radio group keeps the
        // visibility from the layout. Otherwise it is shown only when stutus is non-empty.
        if (getIntent().getBooleanExtra("isSend", false)) {
            tv_title.setText(getString(R.string.send_other));
        } else if (!TextUtils.isEmpty(getIntent().getStringExtra("stutus"))) {
            tv_title.setText(getString(R.string.trans_gold));
            radioGroup.setVisibility(View.VISIBLE);
        } else {
            radioGroup.setVisibility(View.GONE);
        }
        remarksInput = (EditText) findViewById(R.id.remarksInput);
        iv_img = findViewById(R.id.iv_img);
        tv_change_res.setVisibility(View.GONE);
        tv_change_remark.setVisibility(View.GONE);
        tv_change_title.setVisibility(View.GONE);
        tv_change_num.setVisibility(View.GONE);
        iv_select.setVisibility(View.GONE);
        iv_img.setVisibility(View.VISIBLE);
        // Commit starts disabled with the grey background. Only the amount watcher enables it,
        // once the text parses to a non-zero number.
        tv_commit.setBackgroundResource(R.drawable.input_layout_shapegra);
        tv_commit.setEnabled(false);
        iv_img.setVisibility(View.GONE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Forwards every recipient extra to SetCodeNumActivity. stutus and isSend are copied only
        // when present, so the next screen sees the same branch of the title logic.
        tv_change_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
                    startActivity(new Intent(SetCodeNum2Activity.this, SetCodeNumActivity.class));
                } else {
                    Intent intent = new Intent(SetCodeNum2Activity.this, SetCodeNumActivity.class);
                    intent.putExtra("name", getIntent().getStringExtra("name"));
                    intent.putExtra("userPortrait", getIntent().getStringExtra("userPortrait"));
                    intent.putExtra("num", getIntent().getStringExtra("num"));
                    intent.putExtra("qrcodeString", getIntent().getStringExtra("qrcodeString"));
                    intent.putExtra("areaCode", getIntent().getStringExtra("areaCode"));
                    intent.putExtra("phone", getIntent().getStringExtra("phone"));
                    intent.putExtra("realName", getIntent().getStringExtra("realName"));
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
        // Only the exact type "egp" picks the gp icon and text. Any other value, including a
        // missing extra, falls back to the gold unit.
        if ("egp".equals(getIntent().getStringExtra("type"))) {
            topMoneyIcon.setImageResource(R.drawable.egp_item);
            topMoneyText.setText("gp");
        } else {
            topMoneyIcon.setImageResource(R.drawable.gr_item);
            topMoneyText.setText(getString(R.string.gold_unit));
        }
        // Same forwarding as the type label above, except that stutus and isSend are not copied
        // and realName is added before qrcodeString.
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
                    startActivity(new Intent(SetCodeNum2Activity.this, SetCodeNumActivity.class));
                } else {
                    Intent intent = new Intent(SetCodeNum2Activity.this, SetCodeNumActivity.class);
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
        // Normalises the amount, caps it, limits its decimal places and turns the commit button on
        // or off after every edit.
        topMoneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the VIP transaction digit count is 0, the keyboard allows only whole
                // numbers. Any other value also allows a decimal point.
                if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans() == 0) {
                    topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                String temp = topMoneyInput.getText().toString();
                try {
                    // The BigDecimal canonical form removes leading zeros: "007" becomes "7",
                    // which differs and doesn't end in ".", so the field is rewritten to "7". "5."
                    // parses to 5, but the trailing dot keeps it, so the user can go on typing
                    // decimals. Each setText runs this watcher again, and the second pass finds
                    // the text already canonical, so the rewriting stops there.
                    BigDecimal bigDecimal = new BigDecimal(temp);
                    String s1 = bigDecimal.toString();
                    if (!temp.equals(s1) && !temp.endsWith(".")) {
                        topMoneyInput.setText(s1);
                        topMoneyInput.setSelection(s1.length());
                    } else {
                        // Values above nine nines are clamped. For example, "1000000000" becomes
                        // "999999999" with the cursor placed after its 9 characters.
                        if (bigDecimal.compareTo(new BigDecimal("999999999")) > 0) {
                            topMoneyInput.setText("999999999");
                            topMoneyInput.setSelection(9);
                        }
                    }
                } catch (Exception e) {
                }
                // Commit is enabled only for non-empty text that is not just "." and parses to a
                // non-zero value. For example, "0.00" parses to 0 and keeps the button grey.
                if (!TextUtils.isEmpty(topMoneyInput.getText().toString())) {
                    if (!".".equals(topMoneyInput.getText().toString())) {
                        if (Double.parseDouble(topMoneyInput.getText().toString()) != 0) {
                            tv_commit.setBackgroundResource(R.drawable.button_green_selector);
                            tv_commit.setTextColor(getResources().getColor(R.color.black));
                            tv_commit.setEnabled(true);
                        } else {
                            tv_commit.setBackgroundResource(R.drawable.input_layout_shapegra);
                            tv_commit.setTextColor(getResources().getColor(R.color.white));
                            tv_commit.setEnabled(false);
                        }
                    } else {
                        tv_commit.setBackgroundResource(R.drawable.input_layout_shapegra);
                        tv_commit.setTextColor(getResources().getColor(R.color.white));
                        tv_commit.setEnabled(false);
                    }
                } else {
                    tv_commit.setBackgroundResource(R.drawable.input_layout_shapegra);
                    tv_commit.setTextColor(getResources().getColor(R.color.white));
                    tv_commit.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone "." is cleared, so the field never holds just a decimal point.
                if (topMoneyInput.getText().toString().length() == 1 && ".".equals(topMoneyInput.getText().toString())) {
                    topMoneyInput.setText("");
                }
                // The decimal part is limited to the VIP digit count. With 2 digits, "1.234" has
                // length 5 and the dot at index 1, giving 5 - 1 = 4, which is more than 3. The
                // character just before the cursor is then deleted, leaving "1.23".
                int selectionEnd = topMoneyInput.getSelectionStart();
                int changeCursor = selectionEnd - 1;
                Editable editable = topMoneyInput.getText();
                if (editable.toString().contains(".") && editable.toString().length() - s.toString().indexOf(".") > (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans() + 1)) {
                    editable.delete(changeCursor, selectionEnd);
                }
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no recipient name, the screen acts as a collection request: the raw amount
                // text and the type extra go to MakeCollections1Activity and no request is sent.
                if (TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
                    startActivity(new Intent(SetCodeNum2Activity.this, MakeCollections1Activity.class)
                            .putExtra("num", topMoneyInput.getText().toString()).putExtra("type", getIntent().getStringExtra("type")));
                } else {
                    // A transfer needs a pay password already set. Otherwise the set-password
                    // dialog opens, and its callback lands in gotSetPay.
                    if (UserBean.getUserBean().getUser().isPayPwd()) {
                        // The entered amount is compared against the balance of the "VIP" wallet
                        // before any request is sent. If it is larger, the limit toast is shown
                        // instead.
                        int position = 0;
                        // The loop keeps the index of the last wallet whose currency is "VIP". If
                        // no wallet matches, position stays 0 and the first wallet's balance is
                        // used.
                        for (int i = 0; i < MoneyBean.getMoneyBean().getWallets().size(); i++) {
                            if ("VIP".equals(MoneyBean.getMoneyBean().getWallets().get(i).getCurrency())) {
                                position = i;
                            }
                        }
                        if (MoneyBean.getMoneyBean().getWallets().get(position).getBalance() >= Double.parseDouble(topMoneyInput.getText().toString())) {
                            Map<Object, Object> map = new HashMap<>();
                            // The QR code string is sent only when the extra is non-empty.
                            // areaCode, phone and the comment are always put, even when empty.
                            if (!TextUtils.isEmpty(getIntent().getStringExtra("qrcodeString"))) {
                                map.put("qrCodeString", getIntent().getStringExtra("qrcodeString"));
                            }
                            map.put("areaCode", getIntent().getStringExtra("areaCode"));
                            map.put("userPhone", getIntent().getStringExtra("phone"));
                            map.put("transAmount", topMoneyInput.getText().toString());
                            map.put("currency", "VIP");
                            map.put("transferComment", remarksInput.getText().toString().trim());
                            // The preview response comes back through httpRequestSuccess under
                            // INIT_TRANSACTION_PREVIEW_TAG, which then decides whether to initiate
                            // the transfer.
                            WebHelper.post(tagList, SetCodeNum2Activity.this, SetCodeNum2Activity.this, map, WebSite.getTransactionPreview(UserBean.getUserBean().getSessionToken()), INIT_TRANSACTION_PREVIEW_TAG);
                        } else {
                            Toast.makeText(SetCodeNum2Activity.this, getString(R.string.ex_limit_string), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        new SetPayPSWDialog(SetCodeNum2Activity.this, SetCodeNum2Activity.this, false).show();
                    }
                }

            }
        });
        setDate();
    }

    /**
     * On each touch-down anywhere in the window, the keyboard is hidden if the touch falls outside
     * the focused EditText. The event is then passed on as usual, so the touch still reaches its
     * target view.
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
     * A null token means there is no window to hide the keyboard from, so the call is skipped.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns true only when an EditText has focus and the touch lies outside its on-screen box.
     * For example, a field at left 40, top 300, 600 wide and 100 high spans x 40 to 640 and y 300
     * to 400: a touch at (50, 350) is inside and returns false, while one at (50, 500) returns
     * true. The comparisons are strict, so a touch exactly on an edge counts as outside.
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
     * The Activity gets onTouchEvent only for touches no view consumed. Here it also hides the
     * keyboard on touch-down when some view has focus.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Required by CurrencyAdapter.CurrencyClickListener. Picking a currency has no effect on this
     * screen.
     */
    @Override
    public void getCurrency(MoneyBean.Wallet wallet) {

    }

    /**
     * Looks up the recipient for the header card. A phone extra wins and is sent with its area
     * code. Otherwise an account extra is sent alone. With neither, the card is hidden and no
     * request is made.
     */
    private void setDate() {
        Map<Object, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(getIntent().getStringExtra("phone"))) {
            ll_user_info.setVisibility(View.VISIBLE);
            map.put("areaCode", getIntent().getStringExtra("areaCode"));
            map.put("userPhoneOrMailOrAccountNumber", getIntent().getStringExtra("phone"));
            WebHelper.post(tagList, this, this, map, WebSite.userQRCode(UserBean.getUserBean().getSessionToken()), GET_USER_QR_CODE_TAG);
        } else {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("account"))) {
                ll_user_info.setVisibility(View.VISIBLE);
                map.put("userPhoneOrMailOrAccountNumber", getIntent().getStringExtra("account"));
                WebHelper.post(tagList, this, this, map, WebSite.userQRCode(UserBean.getUserBean().getSessionToken()), GET_USER_QR_CODE_TAG);
            } else {
                ll_user_info.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Routes each response by the tag it was posted with: preview, then initiate, then recipient
     * lookup.
     */
    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> requestArgs, String url) {
        if (INIT_TRANSACTION_PREVIEW_TAG.equals(url)) {
            // Code 03034 carries a new VIP digit count as the first element of "opts". Storing it
            // makes the amount watcher trim to the new precision, and the return stops the
            // transfer, so the user has to commit again.
            if (jsonObject.optString("retCode").equals("03034")) {
                try {
                    ToastCommon.showToast(this, getString(R.string.system_has_adjusted));
                    MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(jsonObject.optJSONArray("opts").get(0).toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
            // The recipient details from the preview are kept in fields, because the initiate
            // response handler copies them into the confirmation screen's extras.
            userAccount = jsonObject.optString("userAccount");
            userPhone = jsonObject.optString("userPhone");
            userAreaCode = jsonObject.optString("userAreaCode");
            accountNumber = jsonObject.optString("accountNumber");
            // The amount for initiate is taken from the preview response rather than the input
            // field. A missing or non-positive transAmount defaults to 0 and shows the amount
            // error toast instead.
            double topMoney = jsonObject.optDouble("transAmount", 0);
            if (topMoney > 0) {
                Map<Object, Object> map = new HashMap<>();
                map.put("areaCode", jsonObject.optString("userAreaCode"));
                map.put("userPhone", jsonObject.optString("userPhone"));
                map.put("currency", "VIP");
                map.put("amount", jsonObject.optString("transAmount"));
                map.put("transferComment", remarksInput.getText().toString().trim());
                map.put("feeType", feeType);
                // The initiate response comes back under GET_TRANSFER_INITIATE_TAG. The
                // recipient's area code and phone come from the preview, not from the intent.
                WebHelper.post(tagList, this, this, map, WebSite.getTransferInitiate(UserBean.getUserBean().getSessionToken()), GET_TRANSFER_INITIATE_TAG);
            } else {
                try {
                    ToastCommon.showToast(this, getString(R.string.input_amount_error_text));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (GET_TRANSFER_INITIATE_TAG.equals(url)) {

            if (url == GET_TRANSFER_INITIATE_TAG) {
                // Code 00000 means the transfer was created. A codeVerification of "0" opens
                // PayCommitSend1Activity, and any other value opens PayCommitSendActivity. Both
                // get the same set of extras.
                if (jsonObject.opt("retCode").equals("00000")) {
                    if (jsonObject.optString("codeVerification").equals("0")) {
                        startActivity(new Intent(SetCodeNum2Activity.this, PayCommitSend1Activity.class)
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
                                .putExtra("transferComment", remarksInput.getText().toString().trim()));
                    } else {
                        startActivity(new Intent(SetCodeNum2Activity.this, PayCommitSendActivity.class)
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
                                .putExtra("transferComment", remarksInput.getText().toString().trim()));
                    }
                } else if (jsonObject.opt("retCode").equals("06006")) {
                    // Code 06006 produces the same-account message and does not leave this screen.
                    Toast.makeText(this, getString(R.string.same_account), Toast.LENGTH_SHORT).show();
                } else if (jsonObject.optString("retCode").equals("03034")) {
                    try {
                        // The same precision update as for the preview response, but here it is
                        // applied only when the first element of opts is non-empty.
                        if (!TextUtils.isEmpty("" + jsonObject.optJSONArray("opts").get(0))) {
                            Toast.makeText(this, getString(R.string.system_has_adjusted), Toast.LENGTH_SHORT).show();
                            MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(jsonObject.optJSONArray("opts").get(0).toString()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else if (GET_USER_QR_CODE_TAG.equals(url)) {
            // Any return code other than 00000 leaves the header card unchanged.
            if (jsonObject.optString("retCode").equals("00000")) {
                try {
                    // The portrait is drawn as a circle, with the default avatar shown while
                    // loading, and Glide caches both the original and the transformed image on
                    // disk.
                    RequestOptions requestOptions = new RequestOptions().circleCrop().placeholder(R.drawable.icon_user_setting_default_big)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(SetCodeNum2Activity.this).load(jsonObject.optString("portrait")).apply(requestOptions).into(user_head_portrait);
                    areaCode = jsonObject.optString("areaCode");
                    phone = jsonObject.optString("phone");
                    accountNumber = jsonObject.optString("accountNumber");
                    userAccount = jsonObject.optString("userAccount");
                    tv_name.setText(jsonObject.optString("userName"));
                    // The account line is the account_tra_re label followed directly by the
                    // account number, with no separator added.
                    tv_user_id.setText(getString(R.string.account_tra_re) + jsonObject.optString("accountNumber"));
                    if (TextUtils.isEmpty(jsonObject.optString("userRealName"))) {
                        tv_id.setText(getString(R.string.no_identity));
                    } else {
                        tv_id.setText(jsonObject.optString("userRealName"));
                    }
                    // The iv_qi marker is shown only when the response has no userAccount.
                    if (TextUtils.isEmpty(jsonObject.optString("userAccount"))) {
                        iv_qi.setVisibility(View.VISIBLE);
                    } else {
                        iv_qi.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Failed requests change nothing on screen. The commit button keeps its state, so the user can
     * tap it again.
     */
    @Override
    public void httpRequestFail(VolleyError error, String url) {

    }

    /**
     * Required by TransactionCompleteDialog.CancelAllListener and does nothing here.
     */
    @Override
    public void cancelAll() {

    }

    /**
     * Any PaySetNumBean posted on the EventBus closes this screen. It is received only while the
     * registration made in initPageView is active.
     */
    @Subscribe
    public void onEventMainThread(PaySetNumBean bean) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in initPageView, so no events reach this
        // screen after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void gotSetPay(boolean isForgetPayPassword) {
        // The forgot-password flag is ignored, and both cases open the pay-code setup screen.
        startActivity(new Intent(SetCodeNum2Activity.this, SetPayCodeActivity.class));
    }

    public void onSelectMoneyType(View view) {
    }

    /**
     * Maps the two radio buttons to feeType: radio_man gives "0" and radio_female gives "1". Any
     * other id leaves feeType as it was.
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
            }
        }
    }
}
