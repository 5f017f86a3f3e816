/*
 * Lets the user send an amount of one wallet currency to a phone number. It checks the input on
 * the device, then makes two server calls before handing off to a confirmation screen. getData
 * records which screen opened the page and asks for exchange rates. initPageView uses that screen
 * name to prefill or lock the recipient and amount from PhoneHelper's static fields and shows the
 * matching wallet balance. onConfirm checks the input, writes it back into PhoneHelper and posts a
 * preview request; a positive previewed amount triggers the initiate request, whose success opens
 * PayCommitSend1Activity or PayCommitSendActivity. The field current holds the chosen currency
 * code and steers both the text watcher and the VIP decimal rules, and a 03034 reply to any
 * request updates the VIP digit count.
 */
package com.ixvovex.goldgoldgold.transfer.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.PayCommitSend1Activity;
import com.ixvovex.goldgoldgold.activity.PayCommitSendActivity;
import com.ixvovex.goldgoldgold.activity.ScanQRCodeActivity;
import com.ixvovex.goldgoldgold.base.BaseTitleActivity;
import com.ixvovex.goldgoldgold.bean.AcanTypeEventBean;
import com.ixvovex.goldgoldgold.bean.CountryBean;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.MsgTotalAmountBalanceBean;
import com.ixvovex.goldgoldgold.bean.RateBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.contacts.activity.Contacts1ListActivity;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.ErrorNoticeHelper;
import com.ixvovex.goldgoldgold.help.ExpiredShowHelper;
import com.ixvovex.goldgoldgold.help.PhoneHelper;
import com.ixvovex.goldgoldgold.help.StringMapHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.listener.CountrySelectListener;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.start.adapter.CountryCodeAdapter;
import com.ixvovex.goldgoldgold.tools.EmojiFilter;
import com.ixvovex.goldgoldgold.transfer.adapter.CurrencyAdapter;
import com.ixvovex.goldgoldgold.widget.ToastCommon;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the CurrencyAdapter click listener through getCurrency, as the HTTP listener through
 * httpRequestSuccess and httpRequestFail, and as the country listener through selectCountry.
 */
public class TransferSetAmountActivity extends BaseTitleActivity implements CurrencyAdapter.CurrencyClickListener, HttpRequestListener, CountrySelectListener {
    /**
     * Tags passed to WebHelper.post and checked again in httpRequestSuccess to tell the replies
     * apart. INIT_TRANSACTION_PREVIEW_TAG is never compared there, so the preview reply is
     * whatever reaches the final else branch.
     */
    private static final String GET_EXCHANGE_RATE_TAG = "get_exchange_rate_tag";
    private static final String INIT_TRANSACTION_PREVIEW_TAG = "init_transaction_preview_tag_tag";
    private static final String GET_TRANSFER_INITIATE_TAG = "get_transfer_initiate_tag";
    /**
     * Request code for the contact picker; onActivityResult reacts only when this code comes back
     * together with result code 30.
     */
    private static final int REQUESTCODE = 20;
    private TextView tv_title;
    private TextView tv_context;
    private LinearLayout ll_gr_mean;//全屏遮盖
    private ImageView iv_cloes;
    private TextView tv_fee1;
    private ImageView iv_fee1;
    private ImageView iv_img;

    private ImageView iv_select;
    ImageView topMoneyIcon;
    TextView topMoneyText;
    EditText topMoneyInput;
    TextView topMoneyCount;
    private TextView topMoneyCount_title;
    EditText remarksInput;
    LinearLayout topInputLayout;
    RelativeLayout remarksLayout;
    RelativeLayout topSelect;
    ListView listView;
    private ImageView rightButton;
    RelativeLayout codeLayout;
    private EditText transferPhoneEt;  //转账的手机号
    private ImageView contactsListEntry;  //选择手机号
    private RelativeLayout topPhoneNumberRl; //搜索手机号的父布局

    private CountryCodeAdapter countryCodeAdapter;
    private TextView countryCode;
    private RelativeLayout countryCodeRl;


    /**
     * Name of the screen that opened this page, from the "SimpleName" extra; initPageView branches
     * on it to decide what to prefill and lock.
     */
    private String fromActivity;
    /**
     * Last amount typed or prefilled, with commas removed.
     */
    private String amount;
    /**
     * Recipient details and amounts from the preview reply, kept so the initiate reply can forward
     * them to the confirmation screen.
     */
    private String userAccount;
    private String userName;
    private String portrait;
    private String transAmount;
    private String transFeeAmount;
    private String transAmountTotal;
    private String category;
    private String currency;

    /**
     * Currency code of the selected wallet. "VIP" switches the watcher and onConfirm to the
     * server-set VIP decimal digit count.
     */
    String current;
    /**
     * Exchange rates parsed from the GET_EXCHANGE_RATE_TAG reply.
     */
    RateBean rateBean;
    private int noticeId;
    /**
     * Replaced by a new list built by StringMapHelper from rateBean on each exchange-rate reply.
     */
    List<String> rateList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and title text reach the base class through the bundle built by getBundle, which
        // super.onCreate then consumes.
        Bundle bundle = getBundle(savedInstanceState, R.layout.activity_transfer_two_page, 8, getString(R.string.send_gold), 0);
        super.onCreate(bundle);
        // A non-null savedInstanceState means the activity is being recreated. Instead of
        // restoring, it finishes, restarts the task at StartActivity and ends the process, so the
        // page is never rebuilt from saved state.
        if (null != savedInstanceState) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            ComponentName componentName = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(componentName);
            startActivity(mainIntent);
            System.exit(0);
        }
    }

    @Override
    protected void getData() {
        // Screen name and notice id from the launching intent. fromActivity must be set before
        // initPageView reads it, or none of its branches match.
        fromActivity = getIntent().getStringExtra("SimpleName");
        noticeId = getIntent().getIntExtra("noticeId", 0);
        Map<Object, Object> map = new HashMap<>();
        map.put("base", "VIP");
        // Asks for exchange rates with "VIP" as the base. The reply is handled under
        // GET_EXCHANGE_RATE_TAG in httpRequestSuccess, where a 03034 code updates the VIP digit
        // count instead.
        WebHelper.post(tagList, this, this, map, WebSite.getGetExchangeRate(UserBean.getUserBean().getSessionToken()), GET_EXCHANGE_RATE_TAG);
    }

    /**
     * Opens the country-code list. It hides the soft keyboard, shows codeLayout and rebuilds the
     * adapter from two string arrays on each tap.
     */
    public void onSelectCountryCode(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        codeLayout.setVisibility(View.VISIBLE);
        Resources resources = this.getResources();
        @SuppressLint("ResourceType") String[] strCounList = resources.getStringArray(R.array.countrycode);
        @SuppressLint("ResourceType") String[] CounList = resources.getStringArray(R.array.selectCountry);
        // 新建一个集合存储数据
        List<CountryBean> countryBeans = new ArrayList<>();
        // Pairs the two arrays by index. selectCountry must have at least as many entries as
        // countrycode, or this loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < strCounList.length; i++) {
            CountryBean countryBean = new CountryBean();
            countryBean.setCountryNameCn(CounList[i]);
            countryBean.setCountryCode(strCounList[i]);
            countryBeans.add(countryBean);
        }
        // The adapter receives this activity, whose selectCountry hides the list and applies the
        // chosen code.
        countryCodeAdapter = new CountryCodeAdapter(getApplicationContext(), countryBeans, this);
        listView.setAdapter(countryCodeAdapter);
    }

    @Override
    protected void initPageView() {
        countryCodeRl = findViewById(R.id.countryCode_rl);
        countryCode = findViewById(R.id.countryCode);
        findViewById(R.id.bottomMoneyLayout).setVisibility(View.GONE);
        topInputLayout = findViewById(R.id.topInputLayout);
        topSelect = findViewById(R.id.topSelect);
        // The currency selector starts disabled; the amount prefill below decides whether it is
        // enabled.
        topSelect.setEnabled(false);
        iv_select = findViewById(R.id.iv_select);
        iv_select.setVisibility(View.GONE);
        remarksLayout = findViewById(R.id.remarksLayout);
        topMoneyInput = findViewById(R.id.topMoneyInput);
        remarksInput = findViewById(R.id.remarksInput);
        listView = findViewById(R.id.listView);
        codeLayout = findViewById(R.id.codeLayout);
        topMoneyIcon = findViewById(R.id.topMoneyIcon);
        topMoneyText = findViewById(R.id.topMoneyText);
        topMoneyCount = findViewById(R.id.topMoneyCount);
        topMoneyCount_title = findViewById(R.id.topMoneyCount_title);
        topMoneyCount_title.setVisibility(View.VISIBLE);
        //限制金额输入框最大长度
        topMoneyInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        //输入手机号
        transferPhoneEt = findViewById(R.id.transferPhone_et);
        contactsListEntry = findViewById(R.id.contacts_list_entry);
        topPhoneNumberRl = findViewById(R.id.topPhoneNumberRl);
        tv_fee1 = findViewById(R.id.tv_fee1);
        iv_fee1 = findViewById(R.id.iv_fee1);
        ll_gr_mean = findViewById(R.id.ll_gr_mean);
        iv_cloes = findViewById(R.id.iv_cloes);
        tv_title = findViewById(R.id.tv_title);
        tv_context = findViewById(R.id.tv_context);
        iv_img = findViewById(R.id.iv_img);
        rightButton = findViewById(R.id.rightButton);
        rightButton.setVisibility(View.VISIBLE);

        topMoneyInput.setHint(getString(R.string.set_mon));
        EmojiFilter filter = new EmojiFilter();
        // On topMoneyInput this EmojiFilter is replaced once the try block reaches its
        // LengthFilter(9); remarksInput keeps it.
        topMoneyInput.setFilters(new InputFilter[]{filter});
        remarksInput.setFilters(new InputFilter[]{filter});

        // Replaces the set_mon hint just above with the VIP transfer multiple from
        // MsgTotalAmountBalanceBean, formatted into mix_unit.
        topMoneyInput.setHint(String.format(getString(R.string.mix_unit), MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipMultiple4Trans4String()));

        // For entry from a contact detail, a transaction notice, a scan or a QR card, the
        // recipient is taken from PhoneHelper and locked. The country picker loses its click
        // listener, the phone field cannot take focus and the contact picker icon is hidden.
        if ("ContactsDetailActivity".equals(fromActivity) && fromActivity != null) {
            countryCode.setText(PhoneHelper.transferAreaCode);
            countryCodeRl.setOnClickListener(null);
            transferPhoneEt.setFocusable(false);
            contactsListEntry.setVisibility(View.GONE);
            transferPhoneEt.setText(PhoneHelper.transferPhone);
        } else if ("TransactionInformActivity".equals(fromActivity) && fromActivity != null) {  //接收转账信息
            countryCode.setText(PhoneHelper.transferAreaCode);
            countryCodeRl.setOnClickListener(null);
            transferPhoneEt.setFocusable(false);
            contactsListEntry.setVisibility(View.GONE);
            transferPhoneEt.setText(PhoneHelper.transferPhone);
        } else if (("ScanQRCodeActivity".equals(fromActivity) && fromActivity != null)) {//扫码

            countryCode.setText(PhoneHelper.transferAreaCode);
            countryCodeRl.setOnClickListener(null);
            transferPhoneEt.setFocusable(false);
            contactsListEntry.setVisibility(View.GONE);
            transferPhoneEt.setText(PhoneHelper.transferPhone);
        } else if ("Home1Fragment".equals(fromActivity)) { //首页进入
            PhoneHelper.transferTYpe = "";
            PhoneHelper.transferAmount = "";
            PhoneHelper.transferRemark = "";
            PhoneHelper.transferUnit = "";
            PhoneHelper.transferPhone = "";
        } else if ("DimensionalCodeActivity".equals(fromActivity)) { //二维码名片
            countryCode.setText(PhoneHelper.transferAreaCode);
            countryCodeRl.setOnClickListener(null);
            transferPhoneEt.setFocusable(false);
            contactsListEntry.setVisibility(View.GONE);
            transferPhoneEt.setText(PhoneHelper.transferPhone);
        } else if ("SearchContactActivity".equals(fromActivity)) { //搜索
            countryCode.setText(PhoneHelper.transferAreaCode);
            transferPhoneEt.setText(PhoneHelper.transferPhone);
        }
        // Any exception in this block, for example from an empty wallet list, is caught and
        // ignored. The statements after it in the block are then skipped, and current keeps its
        // previous value.
        try {
            // A prefilled amount locks the amount field and the currency selector, unless it is
            // empty or a zero with up to four decimals. For example, "1,250.50" becomes "1250.50"
            // before trimZero.
            if (!"".equals(PhoneHelper.transferAmount) && !"0".equals(PhoneHelper.transferAmount) && !"0.0".equals(PhoneHelper.transferAmount) && !"0.00".equals(PhoneHelper.transferAmount) &&
                    !"0.000".equals(PhoneHelper.transferAmount) && !"0.0000".equals(PhoneHelper.transferAmount)) {
                topMoneyInput.setEnabled(false);
                topMoneyText.setEnabled(false);
                amount = PhoneHelper.transferAmount.replaceAll(",", "");
                topMoneyInput.setText(ConversionHelper.trimZero(amount));
                topSelect.setEnabled(false);
            } else {
                // Without a preset amount, the currency selector is enabled only when no currency
                // was preset either.
                if (!PhoneHelper.transferTYpe.equals("")) {
                    topSelect.setEnabled(false);
                } else {
                    topSelect.setEnabled(true);
                }
            }
            // Leaves a nine-character length limit on topMoneyInput. For whole numbers this keeps
            // values below 1,000,000,000, inside int range for isInteger.
            topMoneyInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
            //VIP 与其他币种的余额格式不同
            if (!"".equals(PhoneHelper.transferTYpe) && !"VIP".equals(PhoneHelper.transferTYpe)) {
                for (int i = 0; i < MoneyBean.getMoneyBean().getWallets().size(); i++) {
                    if (PhoneHelper.transferTYpe.equals(MoneyBean.getMoneyBean().getWallets().get(i).getCurrency())) {
                        // fmtMicrometer adds thousands separators and trimZero shortens the
                        // result. For example, a two-decimal "1234567.50" becomes "1,234,567.50"
                        // before trimming.
                        topMoneyCount.setText("" + ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getTwoDot(MoneyBean.getMoneyBean().getWallets().get(i).getBalance()))));
                        break;
                    }
                }
                current = PhoneHelper.transferTYpe;
            } else {
                // With no preset, or a VIP preset, the first wallet is used. Its balance is
                // formatted to four decimals and its currency becomes current.
                topMoneyCount.setText("" + ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getFourDot(MoneyBean.getMoneyBean().getWallets().get(0).getBalance()))));
                current = MoneyBean.getMoneyBean().getWallets().get(0).getCurrency();
            }
        } catch (Exception e) {

        }
        // The icon is chosen from PhoneHelper.transferTYpe rather than from current.
        topMoneyIcon.setBackgroundResource(ExpiredShowHelper.getExpired(PhoneHelper.transferTYpe));
        // The watcher is attached after the prefill, so the prefilled text is not trimmed by it.
        topMoneyInput.addTextChangedListener(topTextWatcher);
        initEditTextAction();
        // Returning true consumes each touch on the full-screen cover, so views underneath cannot
        // be tapped while it is shown.
        ll_gr_mean.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // A VIP transfer with zero allowed decimal digits gets a digits-only keyboard; every other
        // case allows a decimal point. The watcher repeats this choice after each edit.
        if ("VIP".equals(current)) {
            if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans() == 0) {
                topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                topMoneyInput.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            }
        } else {
            topMoneyInput.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        }
    }

    public void onSelectMoneyType(View view) {

    }

    /**
     * 添加联系人
     *
     * @param view
     */
    public void onAddContact(View view) {
        // Opens the contact list; the choice comes back through onActivityResult under
        // REQUESTCODE.
        startActivityForResult(new Intent(this, Contacts1ListActivity.class), REQUESTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 30 counts. The area code and phone are then read from PhoneHelper's
        // static fields, not from the returned intent.
        if (resultCode == 30) {
            switch (requestCode) {
                case REQUESTCODE:
                    countryCode.setText(PhoneHelper.transferAreaCode);
                    transferPhoneEt.setText(PhoneHelper.transferPhone);
                    break;
            }
        }

    }

    public void initEditTextAction() {

        // The three focus listeners give only the focused field the input_on_force_shape highlight
        // and reset the other two.
        transferPhoneEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //  获得焦点
                    topPhoneNumberRl.setBackgroundResource(R.drawable.input_on_force_shape);
                    remarksLayout.setBackgroundResource(R.drawable.input_layout_shape);
                    topInputLayout.setBackgroundResource(R.drawable.input_layout_shape);
                }
            }
        });

        topMoneyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //  获得焦点
                    topInputLayout.setBackgroundResource(R.drawable.input_on_force_shape);
                    remarksLayout.setBackgroundResource(R.drawable.input_layout_shape);
                    topPhoneNumberRl.setBackgroundResource(R.drawable.input_layout_shape);
                }
            }
        });

        remarksInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //  获得焦点
                    topInputLayout.setBackgroundResource(R.drawable.input_layout_shape);
                    remarksLayout.setBackgroundResource(R.drawable.input_on_force_shape);
                    topPhoneNumberRl.setBackgroundResource(R.drawable.input_layout_shape);
                }
            }
        });

        // Tapping either the fee text or its icon sets the explanation title and shows the
        // full-screen cover; iv_cloes hides it again.
        tv_fee1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title.setText(getString(R.string.fee_exp_title));
                ll_gr_mean.setVisibility(View.VISIBLE);
            }
        });
        iv_fee1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title.setText(getString(R.string.fee_exp_title));
                ll_gr_mean.setVisibility(View.VISIBLE);
            }
        });
        iv_cloes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_gr_mean.setVisibility(View.GONE);
            }
        });


    }


    public void onRightClick(View view) {
        // Posts an AcanTypeEventBean on the default EventBus before opening the scanner with type
        // "payCode".
        EventBus.getDefault().post(new AcanTypeEventBean());
        ComponentName componentName = new ComponentName(this, ScanQRCodeActivity.class);
        Intent intent = new Intent().setComponent(componentName).putExtra("type", "payCode");
        startActivity(intent);

    }

    public void onHideView(View view) {
        codeLayout.setVisibility(View.GONE);
    }

    @Override
    public void getCurrency(MoneyBean.Wallet wallet) {
        // Selecting a wallet hides the list, switches the icon, unit and current to it, and clears
        // the typed amount. An amount entered against the previous balance is therefore not
        // carried over.
        codeLayout.setVisibility(View.GONE);
        topMoneyIcon.setBackgroundResource(ExpiredShowHelper.getExpired(wallet.getCurrency()));
        topMoneyText.setText(wallet.getCurrencyUnit());
        current = wallet.getCurrency();
        topMoneyInput.setText("");
        // Balance here is formatted with getTwoDot whatever the currency.
        topMoneyCount.setText("" + ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getTwoDot(wallet.getBalance()))));
    }

    public void onConfirm(View view) {
        // Checks run in a fixed order and stop at the first failure, each with its own toast. The
        // order is: phone present, amount present, amount not zero, amount within balance, VIP
        // decimals, remark length, then the ErrorNoticeHelper checks.
        if (transferPhoneEt.getText().toString() != null && !"".equals(transferPhoneEt.getText().toString())) {
            if (topMoneyInput.getText().toString() != null && !"".equals(topMoneyInput.getText().toString())) {
                // Rejects zero typed as "0.", as zero with up to four decimals, or as a run of two
                // to nine zeros. Other spellings of zero, such as "00.0", pass on to the later
                // checks.
                if (!"0.".equals(topMoneyInput.getText().toString()) && !"0".equals(topMoneyInput.getText().toString()) && !"0.0".equals(topMoneyInput.getText().toString()) && !"0.00".equals(topMoneyInput.getText().toString()) && !"0.000".equals(topMoneyInput.getText().toString()) && !"0.0000".equals(topMoneyInput.getText().toString())
                        && !"00".equals(topMoneyInput.getText().toString()) && !"000".equals(topMoneyInput.getText().toString()) && !"0000".equals(topMoneyInput.getText().toString()) && !"00000".equals(topMoneyInput.getText().toString()) && !"000000".equals(topMoneyInput.getText().toString())
                        && !"0000000".equals(topMoneyInput.getText().toString()) && !"00000000".equals(topMoneyInput.getText().toString()) && !"000000000".equals(topMoneyInput.getText().toString())) {
                    // The displayed balance is parsed back with commas removed, so the limit has
                    // whatever precision topMoneyCount shows. For example, input "100" against
                    // "1,234.5" compares 100 with 1234.5 and passes.
                    if (Double.valueOf(topMoneyInput.getText().toString()) > Double.valueOf(topMoneyCount.getText().toString().replaceAll(",", ""))) {
                        ToastCommon.showToast(TransferSetAmountActivity.this, getString(R.string.ex_limit_string));
                    } else {
                        if ("VIP".equals(current)) {
                            if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans() != 0) {
                                Log.i("tag----------------", topMoneyInput.getText().toString() + "#########" + topMoneyInput.getText().toString().split("\\.").length);
                                // Example with vipDigit4Trans 2: "12.345" splits into "12" and
                                // "345". Three decimals exceed two, so the decimal_places toast is
                                // shown and nothing is sent.
                                if (topMoneyInput.getText().toString().split("\\.").length == 2 && topMoneyInput.getText().toString().split("\\.")[1].length() > MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans()) {
                                    ToastCommon.showToast(TransferSetAmountActivity.this, String.format(getString(R.string.decimal_places), MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans()));
                                    return;
                                }
                            } else {
                                // With zero VIP digits the amount must parse as an int; "12.0"
                                // fails and shows integer_greater.
                                if (!isInteger(topMoneyInput.getText().toString())) {
                                    ToastCommon.showToast(TransferSetAmountActivity.this, getString(R.string.integer_greater));
                                    return;
                                }
                            }
                        }
                        // Remarks longer than 50 characters are refused.
                        if (remarksInput.getText().toString().length() > 50) {
                            ToastCommon.showToast(TransferSetAmountActivity.this, getString(R.string.note_size_limit));
                        } else {
                            // Each ErrorNoticeHelper check returns true to stop the confirm flow.
                            if (ErrorNoticeHelper.amountError(TransferSetAmountActivity.this, topMoneyInput.getText().toString())) {
                                return;
                            }
                            if (ErrorNoticeHelper.phoneError(TransferSetAmountActivity.this, transferPhoneEt.getText().toString(), countryCode.getText().toString())) {
                                return;
                            }
                            Map<Object, Object> map = new HashMap<>();
                            // Saves the checked input into PhoneHelper; the preview handler reads
                            // the phone, area code and remark back from there for the initiate
                            // request.
                            PhoneHelper.transferTYpe = current;
                            PhoneHelper.transferRemark = remarksInput.getText().toString();
                            PhoneHelper.transferUnit = topMoneyText.getText().toString();
                            PhoneHelper.transferPhone = transferPhoneEt.getText().toString();
                            PhoneHelper.transferAreaCode = countryCode.getText().toString();
                            amount = topMoneyInput.getText().toString();
                            map.put("areaCode", PhoneHelper.transferAreaCode);
                            map.put("userPhone", transferPhoneEt.getText().toString());
                            map.put("currency", PhoneHelper.transferTYpe);
                            map.put("transAmount", amount);
                            // The preview reply arrives in the final else branch of
                            // httpRequestSuccess, since INIT_TRANSACTION_PREVIEW_TAG is not
                            // compared there.
                            WebHelper.post(tagList, this, this, map, WebSite.getTransactionPreview(UserBean.getUserBean().getSessionToken()), INIT_TRANSACTION_PREVIEW_TAG);
                        }
                    }
                } else {
                    ToastCommon.showToast(TransferSetAmountActivity.this, getString(R.string.input_amount_error_text));
                }
            } else {
                ToastCommon.showToast(TransferSetAmountActivity.this, getString(R.string.input_money_count_text));
            }
        } else {
            ToastCommon.showToast(TransferSetAmountActivity.this, getString(R.string.login_phone_not_empty_string));
        }

    }


    /**
     * Runs after each edit of the amount field. It keeps the allowed number of decimals and
     * reapplies the keyboard type for current.
     */
    private final TextWatcher topTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A lone "." is cleared; setText re-enters this watcher with empty text.
            if (topMoneyInput.getText().toString().length() == 1 && ".".equals(topMoneyInput.getText().toString())) {
                topMoneyInput.setText("");
            }
            // selection is the cursor after the edit, so the range from position to selection is
            // the character just typed.
            int selection = topMoneyInput.getSelectionStart();
            int position = selection - 1;
            Editable editable = topMoneyInput.getText();
            if (editable.toString().contains(".")) {

                if ("VIP".equals(current)) {
                    // Length minus the dot index counts the dot plus the decimals. For VIP with 2
                    // digits, "1.234" gives 5 - 1 = 4 > 3, so the character before the cursor is
                    // deleted.
                    if (editable.toString().length() - s.toString().indexOf(".") > MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans() + 1) {
                        editable.delete(position, selection);
                    }

                } else {

                    // Other currencies allow two decimals: "5.678" gives 5 - 1 = 4 > 3 and loses
                    // the character just typed. Deleting edits the text again, so the watcher runs
                    // once more on the shorter value.
                    if (editable.toString().length() - s.toString().indexOf(".") > 3) {
                        editable.delete(position, selection);
                    }
                }

            }

            if ("VIP".equals(current)) {
                if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans() == 0) {
                    topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    topMoneyInput.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                topMoneyInput.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            }
        }
    };

    /**
     * Adds thousands separators and picks the number of shown decimal places from how many digits
     * follow the dot in the input.
     */
    public static String fmtMicrometer(String text) {
        DecimalFormat df = null;
        // indexOf > 0 means a dot after at least one digit; ".5", or text without a dot, takes the
        // whole-number pattern.
        if (text.indexOf(".") > 0) {
            // Counts the digits after the dot. "1234.5" gives 1, and the pattern "###,##0.00"
            // yields "1,234.50". Six digits such as "0.123456" are cut to five with
            // DecimalFormat's default half-even rounding, giving "0.12346".
            int temLength = text.length() - text.indexOf(".") - 1;
            if (temLength == 0) {
                df = new DecimalFormat("###,##0");
            } else if (temLength == 1) {
                df = new DecimalFormat("###,##0.00");
            } else if (temLength == 2) {
                df = new DecimalFormat("###,##0.00");
            } else if (temLength == 3) {
                df = new DecimalFormat("###,##0.000");
            } else if (temLength == 4) {
                df = new DecimalFormat("###,##0.0000");
            } else {
                df = new DecimalFormat("###,##0.00000");
            }
        } else {
            df = new DecimalFormat("###,##0");
        }
        // Text that does not parse as a double formats as 0.
        double number = 0.0;
        try {
            number = Double.parseDouble(text);
        } catch (Exception e) {
            number = 0.0;
        }
        return df.format(number);
    }

    /**
     * True for anything Integer.parseInt accepts, including a leading sign or leading zeros such
     * as "007". Decimals and values beyond int range return false.
     */
    public static boolean isInteger(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }


    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> map, String TAG) {
        if (GET_EXCHANGE_RATE_TAG.equals(TAG)) {
            // Code 03034 carries the new VIP digit count in opts[0]. It is stored through
            // setVipDigit after a system_has_adjusted toast.
            if (jsonObject.optString("retCode").equals("03034")) {
                try {
                    ToastCommon.showToast(TransferSetAmountActivity.this, getString(R.string.system_has_adjusted));
                    MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(jsonObject.optJSONArray("opts").get(0).toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Otherwise the whole reply is parsed into RateBean, and the rate list is rebuilt
                // from its exchange rates.
                rateBean = new Gson().fromJson(jsonObject.toString(), RateBean.class);
                rateList.clear();
                rateList = StringMapHelper.getMapList(rateBean.getExchangeRates());
            }
        } else if (TAG == GET_TRANSFER_INITIATE_TAG) {
            // Code 00000 means the transfer was initiated. The preview data saved earlier, plus
            // fee, total, phone and real name from this reply, go to the confirmation screen.
            if (jsonObject.opt("retCode").equals("00000")) {
                boolean checked = false;
                // checked is true only when the preview returned a non-empty userAccount. The
                // later putExtra of "checked" with the friend flag replaces this value in the
                // intent.
                if (TextUtils.isEmpty(userAccount) || "".equals(userAccount)) {
                    checked = false;
                } else {
                    checked = true;
                }
                // codeVerification "0" opens PayCommitSend1Activity; any other value opens
                // PayCommitSendActivity. Both receive the same extras.
                if (jsonObject.optString("codeVerification").equals("0")) { //免密
                    startActivity(new Intent(this, PayCommitSend1Activity.class)
                            .putExtra("transferId", jsonObject.optString("transferId"))
                            .putExtra("title", "11")
                            .putExtra("checked", checked)
                            .putExtra("userName", userName)
                            .putExtra("userAccount", userAccount)
                            .putExtra("transAmount", transAmount)
                            .putExtra("feeAmount", jsonObject.optString("feeAmount4String"))
                            .putExtra("transAmountTotal", jsonObject.optString("totalAmount4String"))
                            .putExtra("userPhone", jsonObject.optString("userPhone"))
                            .putExtra("userRealName", jsonObject.optString("userRealName"))
                            .putExtra("checked", jsonObject.optBoolean("friend"))
                            .putExtra("userPortrait", portrait)
                            .putExtra("transferComment", PhoneHelper.transferRemark)
                    );

                } else {   //需要密码

                    startActivity(new Intent(this, PayCommitSendActivity.class)
                            .putExtra("transferId", jsonObject.optString("transferId"))
                            .putExtra("title", "11")
                            .putExtra("checked", checked)
                            .putExtra("transAmount", transAmount)
                            .putExtra("userName", userName)
                            .putExtra("userAccount", userAccount)
                            .putExtra("feeAmount", jsonObject.optString("feeAmount4String"))
                            .putExtra("transAmountTotal", jsonObject.optString("totalAmount4String"))
                            .putExtra("userPhone", jsonObject.optString("userPhone"))
                            .putExtra("userRealName", jsonObject.optString("userRealName"))
                            .putExtra("checked", jsonObject.optBoolean("friend"))
                            .putExtra("userPortrait", portrait)
                            .putExtra("transferComment", PhoneHelper.transferRemark)
                    );
                }
            } else if (jsonObject.opt("retCode").equals("06006")) {
                //同一账户不能转账
                Toast.makeText(TransferSetAmountActivity.this, getString(R.string.same_account), Toast.LENGTH_SHORT).show();
            } else if (jsonObject.optString("retCode").equals("03034")) {
                try {
                    // opts[0] is parsed as the new VIP digit count; a JSONException from get is
                    // printed and the old count is kept.
                    if (!TextUtils.isEmpty("" + jsonObject.optJSONArray("opts").get(0))) {
                        Toast.makeText(this, getString(R.string.system_has_adjusted), Toast.LENGTH_SHORT).show();
                        MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(jsonObject.optJSONArray("opts").get(0).toString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            //预览

            if (jsonObject.optString("retCode").equals("03034")) {
                try {
                    ToastCommon.showToast(TransferSetAmountActivity.this, getString(R.string.system_has_adjusted));
                    MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(jsonObject.optJSONArray("opts").get(0).toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Only a positive previewed amount continues to initiate. Zero or a negative
                // amount shows the amount error. A missing or non-numeric transAmount counts as zero.
                double trans = jsonObject.optDouble("transAmount", 0);
                if (trans > 0) {
                    // Preview values are kept in fields so the initiate reply can forward them.
                    userAccount = jsonObject.optString("userAccount");
                    userName = jsonObject.optString("userName");
                    portrait = jsonObject.optString("portrait");
                    transAmount = jsonObject.optString("transAmount");
                    transFeeAmount = jsonObject.optString("transFeeAmount");
                    transAmountTotal = jsonObject.optString("transAmountTotal");
                    category = jsonObject.optString("category");
                    currency = jsonObject.optString("currency");
                    Map<Object, Object> map1 = new HashMap<>();
                    map1.put("areaCode", PhoneHelper.transferAreaCode);
                    map1.put("userPhone", PhoneHelper.transferPhone);
                    map1.put("currency", jsonObject.optString("currency"));
                    // The initiate request sends the previewed amount with trailing zeros trimmed.
                    // It uses the currency the server returned rather than current.
                    map1.put("amount", ConversionHelper.trimZero(jsonObject.optString("transAmount")));
                    map1.put("transferComment", PhoneHelper.transferRemark);
                    WebHelper.post(tagList, this, this, map1, WebSite.getTransferInitiate(UserBean.getUserBean().getSessionToken()), GET_TRANSFER_INITIATE_TAG);

                } else {
                    try {
                        ToastCommon.showToast(TransferSetAmountActivity.this, getString(R.string.input_amount_error_text));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Failed requests get no handling here; the page stays as it was.
     */
    @Override
    public void httpRequestFail(VolleyError error, String errorMsg) {

    }

    /**
     * Handles a country chosen from the list. It hides the list, shows the code, and loads the
     * flag into iv_img as a circle, with china_tx as placeholder and full disk caching.
     */
    @Override
    public void selectCountry(String countryCode, String img) {
        codeLayout.setVisibility(View.GONE);
        this.countryCode.setText(countryCode);
        RequestOptions options = new RequestOptions().circleCrop().placeholder(R.drawable
                .china_tx).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(TransferSetAmountActivity.this).load(img).apply(options).into(iv_img);
        // Also stored in PhoneHelper, so the next prefill from PhoneHelper uses the same area
        // code.
        PhoneHelper.transferAreaCode = countryCode;
    }
}
