/*
 * Collects the amount and currency of a transfer to one recipient, asks the server for a fee
 * preview, and hands an accepted transfer to TransPassActivity, where the payment password is
 * entered. Setup loads the chosen wallet from the MoneyBean singleton into the shared currency
 * fields. It then either fetches the recipient profile or reads it from intent extras, and either
 * locks a preset amount or watches the typed one. Typing schedules a debounced preview. onConfirm
 * checks the input locally and posts the initiate request, whose reply either opens the
 * exchange-currency chooser (rl_zong) or goes straight on. getName and the agreement link read
 * currentLanguage, so chooseLanguage must have set it before initPageView runs.
 */
package com.ixvovex.goldgoldgold.transfer.activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.BaseTitleActivity;
import com.ixvovex.goldgoldgold.bean.ExchangeCurrBean;
import com.ixvovex.goldgoldgold.bean.RateBean;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.listener.BiSelectListener;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.transfer.adapter.CurrencyAdapter;
import com.ixvovex.goldgoldgold.transfer.adapter.ExchangeCurrAdapter;
import com.ixvovex.goldgoldgold.widget.ListViewForScrollView;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.LocaleList;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Toast;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.activity.ScanQRCodeActivity;
import com.ixvovex.goldgoldgold.activity.SetCodeNumActivity;
import com.ixvovex.goldgoldgold.bean.AcanTypeEventBean;
import com.ixvovex.goldgoldgold.bean.BiBean;
import com.ixvovex.goldgoldgold.bean.FitBean1;
import com.ixvovex.goldgoldgold.bean.FitBean;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.MsgTotalAmountBalanceBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.contacts.activity.Contacts1ListActivity;
import com.ixvovex.goldgoldgold.dialog.BussionDialog;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.ErrorNoticeHelper;
import com.ixvovex.goldgoldgold.help.PhoneHelper;
import com.ixvovex.goldgoldgold.help.StringMapHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.SingleH5Activity;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.tools.EmojiFilter;
import com.ixvovex.goldgoldgold.transfer.adapter.BiAdapter;
import com.ixvovex.goldgoldgold.widget.ToastCommon;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.apache.commons.text.StringEscapeUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//交易金额布局（点击转账后的一个布局）
/**
 * Transfer amount screen: top amount input, live fee and total display, and lifecycle setup.
 *
 * Screen for choosing a currency and an amount to transfer. Each currency row sets selectEgp, the
 * header icon and title, and the balance shown in topMoneyCount. The fee view reads the shared
 * fields fee, feeType, decimalPlaces, min and currencyUnit, so these must describe the current
 * currency before any amount is worked out.
 *
 * Amount-entry screen for a transfer. Every server reply arrives in httpRequestSuccess and is
 * routed by its action tag. The feeType, isCommon and selected-currency fields chosen here decide
 * which request fields are sent and which preview lines are shown.
 */
public class TransferSetAmount1Activity extends BaseTitleActivity implements CurrencyAdapter.CurrencyClickListener, BiSelectListener, HttpRequestListener {

    /**
     * Action tag for exchange-rate replies. httpRequestSuccess compares against the same literal
     * text, not against this constant, so changing the value here alone does not change how
     * replies are routed.
     */
    private static final String GET_EXCHANGE_RATE_TAG = "get_exchange_rate_tag1";
    /**
     * Tag for fee-preview requests. httpTrans and httpTrans1 post with the same literal and
     * httpRequestSuccess compares against it, so all three spellings must stay identical or
     * previews stop being handled.
     */
    private static final String INIT_TRANSACTION_PREVIEW_TAG = "init_transaction_preview_tag_tag1";
    private static final int REQUESTCODE = 20;
    private TextView tv_phone, tv_email, tv_user_id, cancelText;

    /**
     * Wallet code of the currency matched in MoneyBean. It is set at setup and in selectCountry,
     * and the fallback reply branch overwrites it with the server's currency. The initiate reply
     * compares it with exchangeCurrency to decide whether the exchange remark is shown.
     */
    private String currency;

    private Button tv_commit;

    /**
     * Recipient details, filled from the profile reply (get_user_qr_tag) and partly from the
     * initiate reply. userName and userRealName are the fallbacks that both SetCodeNumActivity
     * launchers use when the intent lacks those extras.
     */
    private String userName, userAccount, portrait, userRealName;

    private RelativeLayout countryCode_rl;
    private TextView countryCode;

    private ExchangeCurrAdapter adapter;
    CurrencyAdapter currencyAdapter;
    ListView listView;
    /**
     * Opened in chooseLanguage on the "user" preferences file, together with its editor mEditor.
     */
    private SharedPreferences mySharedPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Created in initPageView and used only to debounce runnable1. It must exist before the first
     * keystroke reaches topTextWatcher, which calls removeCallbacks and postDelayed on it.
     */
    private Handler handler;

    private String phone;

    private String areaCode;

    /**
     * Copied from a successful initiate reply. The TransPassActivity intent gets this extra only
     * when the value is exactly "0"; any other value leaves the extra out.
     */
    private String codeVerification;

    //币种小数点位数
    private int decimalPlaces;

    //币种手续费 用于display
    private String fee;

    /**
     * Total of the selected exchange row, as text. tv_commit parses it with Double.valueOf and
     * compares it to balance, so an initiate reply or a row tap must have set it before the button
     * is pressed.
     */
    private String total;

    /**
     * amount is the raw entered amount that goes into the initiate request. amount4String is the
     * server's total for the chosen exchange row and is forwarded to TransPassActivity.
     */
    private String amount, amount4String;

    //最小转账额
    private String min;

    /**
     * Names of the first exchange currency in the initiate reply. They fill the select_bz_remark
     * text in the language reported by getCurrentLanguage.
     */
    private String nameCn, nameEn, nameHk;

    /**
     * Read from the intent with a default of 0. Every request builder adds "noticeId" only when it
     * is not 0, so 0 means the transfer is not tied to a notice.
     */
    private int noticeId;

    //用户选择的币种
    private String selectEgp = "";
    private RelativeLayout rl_main, rl_zong;

    private TextView tv_unit, tv_fb, tv_amount, tv_fee, tv_gr;
    private TextView tv_pay_zong_amount, tv_pay_zong_amount1, tv_pay_zong_unit, tv_pay_zong_unit1;

    //转账服务费
    private LinearLayout ll_gr_mean, ll_gr;

    EditText remarksInput;
    /**
     * Currency the payer picked in the exchange list. It defaults to the first row of the initiate
     * reply and is forwarded to TransPassActivity.
     */
    private String exchangeCurrency;
    /**
     * Index into list of the chosen exchange row. It is reset to 0 whenever the chooser closes or
     * the transfer goes on, and tv_commit indexes list with it, so it must stay within list's
     * current size.
     */
    private int postion1 = 0;

    private LinearLayout ll_bussion;

    private String transAmount;

    private String category;

    /**
     * Exchange options parsed from the initiate reply. Each successful reply clears it before
     * parsing, so rows from an earlier attempt never mix with new ones, and the adapter is rebuilt
     * over it each time.
     */
    private List<ExchangeCurrBean> list = new ArrayList<>();

    private LinearLayout ll_common, ll_type, ll_select_type;

    private Button bt_common, bt_bussion;

    /**
     * Spendable balance as plain text without grouping marks, so the max taps can write it back
     * into topMoneyInput and tv_commit can parse it with Double.valueOf. After an initiate reply
     * or a row tap it holds the chosen exchange row's balance instead of the wallet's.
     */
    private String balance;
    private SharedPreferences.Editor editor;
    private RadioGroup radioGroup;
    private LinearLayout ll_agreen;
    private ImageView iv_next, iv_cloes, iv_fee, iv_qi, iv_fee1;
    private ImageView iv_record, iv_select, rightButton;
    private TextView tv_context;
    private TextView tv_remark, tv_bussion_remark;
    private View v_type;

    private TextView tv_type, tv_type_title, tv_pay_zong_title;

    private ImageView user_head_portrait, iv_agreen, iv_fb;

    private TextView tv_name, tv_rate, tv_gp, tv_min, tv_max, tv_agreen, tv_mup, tv_eth, tv_btc, tv_epg, tv_name_true,
            tv_fee1, tv_receicer, tv_payer, tv_payer_give, tv_receicer_give, tv_gp_give, tv_out_amount;

    private TextView tv_cancel, tv_error, tv_id, tv_topMoneyInput;

    private LinearLayout ll_btc, ll_epg, ll_mup, ll_eth;

    /**
     * fromActivity is the caller's simple name from the "SimpleName" extra; only "Home1Fragment"
     * changes anything, by clearing the static PhoneHelper transfer fields. transferId comes from
     * the initiate reply and is forwarded to TransPassActivity.
     */
    private String fromActivity, transferId;

    private RelativeLayout rl_select_pay_way;

    private TextView tv_cancel_pay_way;

    RelativeLayout codeLayout, remarksLayout;

    //搜索
    private SearchView mSearchView;

    private TextView tv_titleBi;

    private ListViewForScrollView lv;

    private TextView tv_server, tv_server_give;

    /**
     * Business-transfer fee and minimum of the current currency. They are loaded only when the
     * wallet's business switch is on, and bt_bussion copies them into fee and min.
     */
    private String feeBusiness, minBusiness;
    private LinearLayout ll_turn_get;
    private LinearLayout ll_turn_to;
    private LinearLayout ll_details;
    private LinearLayout ll_fee1;
    private LinearLayout ll_am;
    /**
     * Holds the last worked-out total as a plain BigDecimal string. It is written only when the
     * amount field is not empty.
     */
    //总的输出值
    private String totalNum;
    /**
     * currentLanguage is set by chooseLanguage to the saved preference value or to "CN", "TW" or
     * "US". getName switches on it, and a switch on a null String throws, so it must be set before
     * any name is looked up.
     */
    private String currentLanguage, baseLanguage;
    private LinearLayout ll_show;
    RelativeLayout topSelect;
    TextView topMoneyText;
    EditText topMoneyInput;
    private RadioButton radio_man, radio_female;
    private LinearLayout rl;
    //币种单位 用于display
    private String currencyUnit, currencyUnit1;
    /**
     * Any value other than "1" takes the deducted branch in the row handlers.
     */
    //手续费类别
    private String feeType = "1";
    private TextView tv_usd, tv_pay_expain, tv_title;
    private ImageView iv_loge;
    LinearLayout topInputLayout;
    TextView topMoneyCount;
    private TextView topMoneyCount_title;
    private String accountNumber;
    /**
     * Currency code the VIP decimal rules test. It starts as the first wallet's currency, not the
     * selected one, and only getCurrency replaces it.
     */
    String current;
    /**
     * Filled from the exchange-rate reply; each reply clears it and then replaces it with a new
     * list.
     */
    List<String> rateList = new ArrayList<String>();
    /**
     * Reward unit of a business transfer, taken from the preview reply's mupCurrency. While it is
     * empty, the zero-state reward lines print the literal MUP instead.
     */
    private String rewardUnit;
    /**
     * Starts as "0". tv_gp is hidden while its trimmed value is "0", and tv_commit forwards it to
     * TransPassActivity.
     */
    private String rewardGP = "0";


    /**
     * Tag of the recipient-profile request sent by setDate; the same literal routes its reply.
     */
    private static final String GET_USER_QR_CODE_TAG = "get_user_qr_tag";
    /**
     * Tag of the initiate request sent by onConfirm and by the fallback reply branch.
     */
    private static final String GET_TRANSFER_INITIATE_TAG = "get_transfer_initiate_tag";

    private ImageView iv_select_type;

    private boolean isSelect = true;
    /**
     * True for a normal transfer and false after bt_bussion. While it is false, every preview and
     * initiate request adds businessTransfer=true, and the preview reply also fills the business
     * reward lines.
     */
    private boolean isCommon = true;
    /**
     * Mirrors the business agreement checkbox, starting checked. onConfirm reads it only when
     * isCommon is false.
     */
    private boolean isSelected = true;
    private LinearLayout ll_am1;
    /**
     * Last exchange-rate reply as parsed by Gson.
     */
    RateBean rateBean;
    private String transFeeAmount, transAmountTotal;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_transfer_two_page1, 8, getString(R.string.send_gold), 0));
        // A non-null saved state means Android is recreating this screen. Instead of rebuilding
        // it, the screen finishes, starts StartActivity as a fresh task and ends the process with
        // System.exit(0), so nothing later in this method runs.
        if (savedInstanceState != null) {
            //缓存被销毁  重启
            finish();
            // makeRestartActivityTask clears the existing task and makes StartActivity its root,
            // so the back stack does not return to stale screens.
            Intent intent = Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent());
            startActivity(intent);
            System.exit(0);
        }
        // ADJUST_PAN shifts the window so the focused field stays visible when the keyboard opens,
        // without resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Registration is required for the FitBean and FitBean1 subscribers; onDestroy removes it.
        EventBus.getDefault().register(this);
        StatusbarUtils.enableTranslucentStatusbar1(this);
    }


    @Override
    protected void getData() {
        fromActivity = getIntent().getStringExtra("SimpleName");
        // A missing extra gives 0, which the request builders treat as no notice.
        noticeId = getIntent().getIntExtra("noticeId", 0);
        // "Send again" and the contact screens name the recipient by code/phone; the requests
        // below read "account".
        if (TextUtils.isEmpty(getIntent().getStringExtra("account"))) {
            // The phone is written back into this activity's own intent, so every later
            // getStringExtra("account") sees it. If neither extra was passed, "account" stays
            // null.
            getIntent().putExtra("account", getIntent().getStringExtra("phone"));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it EventBus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Posted 300 ms after the latest keystroke. It checks the field again because the user may
     * have cleared it during the delay, and httpTrans parses the text as a number.
     */
    Runnable runnable1 = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(topMoneyInput.getText().toString())) {
                httpTrans();
            }
        }
    };

    /**
     * Keeps the preview panel in step with the amount. Text that is not empty schedules a preview;
     * empty text resets every fee, total and reward label to zero in the current unit. This is the
     * second watcher on the field, added after the one that hides the error text.
     */
    private final TextWatcher topTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // A lone "." is cleared at once. setText("") calls this watcher again with empty text,
            // which runs the zero-reset branch below.
            if (topMoneyInput.getText().toString().length() == 1 && ".".equals(topMoneyInput.getText().toString())) {
                topMoneyInput.setText("");
            }
            topMoneyInput.setInputType(0x00002002);

            // With an amount present, the detail panel opens and the fee hint row hides; the real
            // figures arrive later from the preview reply.
            if (!TextUtils.isEmpty(topMoneyInput.getText().toString())) {
                ll_details.setVisibility(View.VISIBLE);
                ll_fee1.setVisibility(View.GONE);
                // debounce the fee request while the user is typing
                handler.removeCallbacks(runnable1);
                handler.postDelayed(runnable1, 300);
            } else {
                // With an empty amount every label falls back to zero. The reward lines use
                // rewardUnit once a business preview has set it, otherwise the literal MUP, and
                // stay hidden until a preview with positive rewards arrives.
                ll_fee1.setVisibility(View.VISIBLE);
                tv_fee.setText(getString(R.string.commission1) + "0" + " " + currencyUnit);
                tv_usd.setText(getString(R.string.zc_usd1));
                tv_pay_zong_amount.setText("0");
                tv_pay_zong_unit.setText(" " + currencyUnit);
                tv_gp_give.setText(getString(R.string.awarded_bussion2) + " 0 GP");
                tv_payer.setText(getString(R.string.pay_bussion) + " 0 " + currencyUnit);
                tv_receicer.setText(getString(R.string.re_bussion) + " 0 " + currencyUnit);
                tv_server.setText(getString(R.string.re_bussion) + " 0 " + currencyUnit);
                if (!TextUtils.isEmpty(rewardUnit)) {
                    tv_payer_give.setText(getString(R.string.awarded_bussion) + " 0 " + rewardUnit);
                    tv_receicer_give.setText(getString(R.string.awarded_bussion) + " 0 " + rewardUnit);
                    tv_server_give.setText(getString(R.string.pay_bussion) + " 0 " + rewardUnit);
                } else {
                    tv_payer_give.setText(getString(R.string.awarded_bussion) + " 0 MUP");
                    tv_receicer_give.setText(getString(R.string.awarded_bussion) + " 0 MUP");
                    tv_server_give.setText(getString(R.string.pay_bussion) + " 0 MUP");
                }
                tv_payer_give.setVisibility(View.GONE);
                tv_receicer_give.setVisibility(View.GONE);
                tv_server_give.setVisibility(View.GONE);
                tv_gp_give.setVisibility(View.GONE);
                ll_am1.setVisibility(View.GONE);
                ll_am.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The character just typed sits right before the cursor, so the span from
            // selectionStart to selectionEnd covers exactly that one character.
            int posDot = topMoneyInput.getSelectionStart();
            int selectionStart = posDot - 1;
            int selectionEnd = posDot;
            Editable edit = topMoneyInput.getText();
            // limit the number of digits after the decimal point
            if (edit.toString().contains(".")) {
                // The left side counts the dot and every digit after it. With decimalPlaces 2,
                // "1.234" gives 5 - 1 = 4, which is more than 3, so the last typed digit is
                // deleted and "1.23" remains. With decimalPlaces 0, "1." passes because 1 is not
                // more than 1, but "1.5" loses its 5.
                if (edit.toString().length() - s.toString().indexOf(".") > decimalPlaces + 1) {
                    edit.delete(selectionStart, selectionEnd);
                }
            }


            // Repeats the zero reset after the length limit has run, using the text as it stands
            // after any deletion.
            if (TextUtils.isEmpty(topMoneyInput.getText().toString())) {
                ll_fee1.setVisibility(View.VISIBLE);
                tv_fee.setText(getString(R.string.commission1) + "0" + " " + currencyUnit);
                tv_usd.setText(getString(R.string.zc_usd1));
                tv_pay_zong_amount.setText("0");
                tv_pay_zong_unit.setText(" " + currencyUnit);
                tv_gp_give.setText(getString(R.string.awarded_bussion2) + " 0 GP");
                tv_payer.setText(getString(R.string.pay_bussion) + " 0 " + currencyUnit);
                tv_receicer.setText(getString(R.string.re_bussion) + " 0 " + currencyUnit);
                tv_server.setText(getString(R.string.re_bussion) + " 0 " + currencyUnit);
                if (!TextUtils.isEmpty(rewardUnit)) {
                    tv_payer_give.setText(getString(R.string.awarded_bussion) + " 0 " + rewardUnit);
                    tv_receicer_give.setText(getString(R.string.awarded_bussion) + " 0 " + rewardUnit);
                    tv_server_give.setText(getString(R.string.pay_bussion) + " 0 " + rewardUnit);
                } else {
                    tv_payer_give.setText(getString(R.string.awarded_bussion) + " 0 MUP");
                    tv_receicer_give.setText(getString(R.string.awarded_bussion) + " 0 MUP");
                    tv_server_give.setText(getString(R.string.pay_bussion) + " 0 MUP");
                }
                tv_payer_give.setVisibility(View.GONE);
                tv_receicer_give.setVisibility(View.GONE);
                tv_server_give.setVisibility(View.GONE);
                tv_gp_give.setVisibility(View.GONE);
                ll_am1.setVisibility(View.GONE);
                ll_am.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * Filters the currency list as the user types in mSearchView. An empty query clears the filter
     * so every row comes back; any other text becomes the list's filter text, which works only
     * because initPageView enables text filtering.
     */
    private class QueryListener implements SearchView.OnQueryTextListener {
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

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves the submit action to the SearchView's default handling.
            return false;
        }
    }


    @Override
    protected void initPageView() {
        topInputLayout = findViewById(R.id.topInputLayout);
        handler = new Handler();
        remarksLayout = findViewById(R.id.remarksLayout);
        topMoneyInput = findViewById(R.id.topMoneyInput);
        tv_min = findViewById(R.id.tv_min);
        remarksInput = findViewById(R.id.remarksInput);
        listView = findViewById(R.id.listView);
        codeLayout = findViewById(R.id.codeLayout);
        topMoneyCount = findViewById(R.id.topMoneyCount);
        topMoneyCount_title = findViewById(R.id.topMoneyCount_title);

        topMoneyCount_title.setVisibility(View.VISIBLE);

        tv_fee1 = (TextView) findViewById(R.id.tv_fee1);
        iv_fee1 = (ImageView) findViewById(R.id.iv_fee1);
        ll_gr_mean = (LinearLayout) findViewById(R.id.ll_gr_mean);
        iv_cloes = (ImageView) findViewById(R.id.iv_cloes);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_context = (TextView) findViewById(R.id.tv_context);
        tv_bussion_remark = (TextView) findViewById(R.id.tv_bussion_remark);
        ll_mup = (LinearLayout) findViewById(R.id.ll_mup);
        tv_mup = (TextView) findViewById(R.id.tv_mup);
        tv_titleBi = (TextView) findViewById(R.id.tv_titleBi);
        tv_titleBi.setText(getString(R.string.currency));
        countryCode_rl = (RelativeLayout) findViewById(R.id.countryCode_rl);
        countryCode = (TextView) findViewById(R.id.countryCode);
        cancelText = (TextView) findViewById(R.id.cancelText);
        iv_record = (ImageView) findViewById(R.id.iv_record);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_gp_give = (TextView) findViewById(R.id.tv_gp_give);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_error = (TextView) findViewById(R.id.tv_error);
        rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        SpannableString s = new SpannableString(getString(R.string.set_mon));
        StyleSpan as = new StyleSpan(Typeface.NORMAL);
        s.setSpan(as, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannedString ss = new SpannedString(s);
        topMoneyInput.setHint(ss);
        user_head_portrait = (ImageView) findViewById(R.id.user_head_portrait);
        iv_qi = (ImageView) findViewById(R.id.iv_qi);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_id = (TextView) findViewById(R.id.tv_id);
        tv_user_id = (TextView) findViewById(R.id.tv_user_id);
        tv_topMoneyInput = (TextView) findViewById(R.id.tv_topMoneyInput);
        ll_select_type = (LinearLayout) findViewById(R.id.ll_select_type);
        tv_gr = (TextView) findViewById(R.id.tv_gr);
        tv_epg = (TextView) findViewById(R.id.tv_epg);
        ll_gr = (LinearLayout) findViewById(R.id.ll_gr);
        ll_epg = (LinearLayout) findViewById(R.id.ll_epg);
        ll_btc = (LinearLayout) findViewById(R.id.ll_btc);
        tv_btc = (TextView) findViewById(R.id.tv_btc);
        ll_eth = (LinearLayout) findViewById(R.id.ll_eth);
        tv_eth = (TextView) findViewById(R.id.tv_eth);
        iv_fb = (ImageView) findViewById(R.id.iv_fb);
        tv_fb = (TextView) findViewById(R.id.tv_fb);
        rl = (LinearLayout) findViewById(R.id.rl);
        tv_remark = (TextView) findViewById(R.id.tv_remark1);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radio_man = (RadioButton) findViewById(R.id.radio_man);
        radio_female = (RadioButton) findViewById(R.id.radio_female);
        tv_out_amount = (TextView) findViewById(R.id.tv_out_amount);
        iv_fee = (ImageView) findViewById(R.id.iv_fee);
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        tv_pay_zong_title = (TextView) findViewById(R.id.tv_pay_zong_title);
        tv_pay_zong_amount = (TextView) findViewById(R.id.tv_pay_zong_amount);
        tv_pay_zong_unit = (TextView) findViewById(R.id.tv_pay_zong_unit);
        ll_details = (LinearLayout) findViewById(R.id.ll_details);
        ll_fee1 = (LinearLayout) findViewById(R.id.ll_fee1);
        ll_am = (LinearLayout) findViewById(R.id.ll_am);
        ll_am1 = (LinearLayout) findViewById(R.id.ll_am1);
        tv_pay_zong_amount1 = (TextView) findViewById(R.id.tv_pay_zong_amount1);
        tv_pay_zong_unit1 = (TextView) findViewById(R.id.tv_pay_zong_unit1);
        rl_zong = (RelativeLayout) findViewById(R.id.rl_zong);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        tv_gp = (TextView) findViewById(R.id.tv_gp);
        lv = (ListViewForScrollView) findViewById(R.id.lv);
        tv_rate = (TextView) findViewById(R.id.tv_rate);
        tv_commit = (Button) findViewById(R.id.tv_commit);
        tv_usd = (TextView) findViewById(R.id.tv_usd);
        rl_select_pay_way = (RelativeLayout) findViewById(R.id.rl_select_pay_way);
        tv_cancel_pay_way = (TextView) findViewById(R.id.tv_cancel_pay_way);
        bt_common = (Button) findViewById(R.id.bt_common);
        bt_bussion = (Button) findViewById(R.id.bt_bussion);
        tv_pay_expain = (TextView) findViewById(R.id.tv_pay_expain);
        // The underline flag is added to the existing paint flags with OR rather than replacing
        // them, so other paint settings survive.
        tv_pay_expain.setPaintFlags(tv_pay_expain.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        radioGroup.setOnCheckedChangeListener(new MyRadioButtonListener());
        ll_common = (LinearLayout) findViewById(R.id.ll_common);
        ll_bussion = (LinearLayout) findViewById(R.id.ll_bussion);
        tv_payer = (TextView) findViewById(R.id.tv_payer);
        tv_payer_give = (TextView) findViewById(R.id.tv_payer_give);
        tv_receicer = (TextView) findViewById(R.id.tv_receicer);
        tv_receicer_give = (TextView) findViewById(R.id.tv_receicer_give);
        tv_server = (TextView) findViewById(R.id.tv_server);
        tv_server_give = (TextView) findViewById(R.id.tv_server_give);
        ll_agreen = (LinearLayout) findViewById(R.id.ll_agreen);
        iv_agreen = (ImageView) findViewById(R.id.iv_agreen);
        tv_agreen = (TextView) findViewById(R.id.tv_agreen);
        // Builds the agreement text with a clickable tail. It reads currentLanguage, so if
        // chooseLanguage has not set it yet, the English span offsets are used.
        tv_agreen.setText(getClickableSpanLogin(TransferSetAmount1Activity.this, currentLanguage));
        // LinkMovementMethod is what makes the ClickableSpan react to taps.
        tv_agreen.setMovementMethod(LinkMovementMethod.getInstance());
        // The checkbox image starts checked to match the initial true value of isSelected.
        iv_agreen.setImageResource(R.drawable.check_aft_p);


        mSearchView = (SearchView) findViewById(R.id.mSearchView);
        mSearchView.setOnQueryTextListener(new QueryListener());
        // Without this, setFilterText in QueryListener has no effect on the list.
        listView.setTextFilterEnabled(true);


        // Looks up the SearchView's internal text field by its framework id name and sets its text
        // size to 14sp. getIdentifier returns 0 when no resource has that name.
        int id = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text",null, null);
        TextView textView = (TextView)mSearchView.findViewById(id);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);

        iv_loge = (ImageView) findViewById(R.id.iv_loge);
        tv_type_title = (TextView) findViewById(R.id.tv_type_title);
        v_type = (View) findViewById(R.id.v_type);
        iv_select_type = (ImageView) findViewById(R.id.iv_select_type);
        tv_max = (TextView) findViewById(R.id.tv_max);
        tv_pay_expain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the business-transfer explanation page, WebSite.bussionH5C, in the in-app
                // web screen.
                Intent intent = new Intent(TransferSetAmount1Activity.this, SingleH5Activity.class);
                intent.putExtra("webAddress", WebSite.bussionH5C);
                startActivity(intent);
            }
        });
        tv_cancel_pay_way.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the normal/business chooser without choosing, so isCommon keeps its
                // current value.
                rl_select_pay_way.setVisibility(View.GONE);
            }
        });
        // An empty click handler still makes the overlay clickable, so taps on it are consumed
        // instead of reaching the views beneath.
        rl_zong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        // Chooses a normal transfer: hides the business panels and the agreement row, and sets
        // isCommon so later requests omit businessTransfer. fee and min are not touched here, so
        // values copied by an earlier bt_bussion tap remain until selectCountry reloads the
        // wallet.
        bt_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_common.setVisibility(View.VISIBLE);
                ll_bussion.setVisibility(View.GONE);
                isCommon = true;
                tv_bussion_remark.setVisibility(View.GONE);
                rl_select_pay_way.setVisibility(View.GONE);
                ll_agreen.setVisibility(View.GONE);
                // Only a preset amount is previewed again here; a typed amount is previewed by
                // topTextWatcher on its next change. Both fee-type branches make the same call.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("amount"))) {
                    if ("1".equals(feeType)) {
                        httpTrans1(tv_topMoneyInput.getText().toString());
                    } else {
                        httpTrans1(tv_topMoneyInput.getText().toString());
                    }
                }




            }
        });

        // Chooses a business transfer. While isCommon is false, businessTransfer=true goes into
        // every later preview and initiate request, and the agreement row becomes visible.
        bt_bussion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isCommon = false;
                tv_bussion_remark.setVisibility(View.VISIBLE);
                rl_select_pay_way.setVisibility(View.GONE);
                ll_common.setVisibility(View.GONE);
                ll_bussion.setVisibility(View.VISIBLE);
                ll_agreen.setVisibility(View.VISIBLE);
                //选择商家时金额和输入类型
                fee = feeBusiness;
                min = minBusiness;
                // The minimum label is refreshed because min has just been replaced with the
                // business minimum.
                tv_min.setText(String.format(getString(R.string.mix_unit), min));

                if (!TextUtils.isEmpty(getIntent().getStringExtra("amount"))) {
                    if ("1".equals(feeType)) {
                        httpTrans1(tv_topMoneyInput.getText().toString());
                    } else {
                        httpTrans1(tv_topMoneyInput.getText().toString());
                    }
                }

            }
        });




        // First watcher on the field: any edit hides the validation message that onConfirm may
        // have shown.
        topMoneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_error.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        iv_agreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the agreement flag together with its icon; onConfirm reads isSelected
                // only for business transfers.
                if (isSelected) {
                    iv_agreen.setImageResource(R.drawable.check_bef_p);
                    isSelected = false;
                } else {
                    isSelected = true;
                    iv_agreen.setImageResource(R.drawable.check_aft_p);
                }
            }
        });


        rl_select_pay_way.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Without a "selectEgp" extra the first wallet is the default. This indexes get(0), so
        // MoneyBean must hold at least one wallet.
        if (TextUtils.isEmpty(getIntent().getStringExtra("selectEgp"))) {
            selectEgp = MoneyBean.getMoneyBean().getWallets1().get(0).getCurrency();
        } else {
            selectEgp = getIntent().getStringExtra("selectEgp");
        }
        // Copies the matching wallet's minimum, fee, precision, unit and code into the shared
        // fields. If no wallet matches, they keep their defaults of null or 0. A wallet with the
        // business switch on also shows the normal/business chooser and loads the business limits.
        for (int i = 0; i < MoneyBean.getMoneyBean().getWallets1().size(); i++) {

            if (selectEgp.equals(MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency())) {
                min = MoneyBean.getMoneyBean().getWallets1().get(i).getTransferMin4String();
                fee = MoneyBean.getMoneyBean().getWallets1().get(i).getTransferFee4String();
                decimalPlaces = MoneyBean.getMoneyBean().getWallets1().get(i).getDecimalPlaces();
                currencyUnit1 = MoneyBean.getMoneyBean().getWallets1().get(i).getCurrencyUnit();
                currencyUnit = MoneyBean.getMoneyBean().getWallets1().get(i).getCurrencyUnit();
                currency = MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency();


                if (MoneyBean.getMoneyBean().getWallets1().get(i).isBusinessTransferSwitch()) {
                    rl_select_pay_way.setVisibility(View.VISIBLE);
                    minBusiness = MoneyBean.getMoneyBean().getWallets1().get(i).getBusinessTransferMin4String();
                    feeBusiness = MoneyBean.getMoneyBean().getWallets1().get(i).getBusinessTransferFee4String();
                }
            }
        }


        // Zero-state business lines in the unit just loaded.
        tv_payer.setText(getString(R.string.pay_bussion) + " 0 " + currencyUnit);
        tv_receicer.setText(getString(R.string.re_bussion) + " 0 " + currencyUnit);
        tv_server.setText(getString(R.string.re_bussion) + " 0 " + currencyUnit);


        // getWallet(null) picks the first wallet when no extra was given, otherwise the wallet
        // matching the extra. It also hides the iv_fb and tv_fb actions for any currency other
        // than VIP.
        MoneyBean.Wallet wallet = getWallet(null);
        // The dropdown arrow shows only when the currency can still be changed, that is when the
        // intent fixed none; ll_type's click makes the same test.
        if (TextUtils.isEmpty(getIntent().getStringExtra("selectEgp"))) {
            iv_select_type.setVisibility(View.VISIBLE);
        } else {
            iv_select_type.setVisibility(View.GONE);
        }

        // Circle-cropped currency icon, with a placeholder while it loads; DiskCacheStrategy.ALL
        // caches both the source and the transformed image on disk.
        RequestOptions options = new RequestOptions()
                .circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(wallet.getCurrencyIcon()).apply(options).into(iv_loge);
        // The phone line is filled even when userAccount is null, which gives the text "null", but
        // in that case the next check hides the line.
        tv_phone.setText(getString(R.string.phone_number_text_t) + getIntent().getStringExtra("userAccount"));

        if (TextUtils.isEmpty(getIntent().getStringExtra("userAccount"))) {
            tv_phone.setVisibility(View.GONE);
        } else {
            tv_phone.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(getIntent().getStringExtra("email"))) {
            tv_email.setVisibility(View.GONE);
        } else {
            tv_email.setVisibility(View.VISIBLE);
        }
        // Same pattern as the phone line: the email text is always set, and the line is visible
        // only when the extra is not empty.
        tv_email.setText(getString(R.string.email_input_address_text1) + getIntent().getStringExtra("email"));

        // Only a userType of exactly "10" shows the iv_qi badge; any other or missing value hides
        // it.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("userType"))) {
            if ("10".equals(getIntent().getStringExtra("userType"))) {
                iv_qi.setVisibility(View.VISIBLE);
            } else {
                iv_qi.setVisibility(View.GONE);
            }
        } else {
            iv_qi.setVisibility(View.GONE);
        }

        ll_type = (LinearLayout) findViewById(R.id.ll_type);
        rightButton = (ImageView) findViewById(R.id.rightButton);
        // The title bar's right button is hidden on this screen.
        rightButton.setVisibility(View.GONE);
        // Sets the hint again as a plain string, in place of the span-wrapped hint built above.
        topMoneyInput.setHint(getString(R.string.set_mon));



        /**
         * 设置不能输入表情和特殊字符
         */
        EmojiFilter emojiFilter = new EmojiFilter();
        // One filter instance serves both fields. setFilters replaces any filters the layout
        // defined, such as a maximum length.
        topMoneyInput.setFilters(new InputFilter[]{emojiFilter});
        remarksInput.setFilters(new InputFilter[]{emojiFilter});




        MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean();
        tv_min.setText(String.format(getString(R.string.mix_unit), min));

        // Only "Home1Fragment" acts in this chain: it clears the static PhoneHelper transfer
        // fields so values left by an earlier flow are not reused. The other names leave those
        // fields as they are.
        if (("ContactsDetailActivity".equals(fromActivity) && fromActivity != null) ||
                ("TransactionInformActivity".equals(fromActivity) && fromActivity != null) ||
                ("ScanQRCodeActivity".equals(fromActivity) && fromActivity != null)
        ) {

        } else if ("Home1Fragment".equals(fromActivity)) {
            PhoneHelper.transferTYpe = "";
            PhoneHelper.transferAmount = "";
            PhoneHelper.transferRemark = "";
            PhoneHelper.transferUnit = "";
            PhoneHelper.transferPhone = "";

        } else if ("DimensionalCodeActivity".equals(fromActivity)) {

        } else if ("SearchContactActivity".equals(fromActivity)) {

        }

        if ("".equals(PhoneHelper.transferAmount) ||
                "0".equals(PhoneHelper.transferAmount) ||
                "0.0".equals(PhoneHelper.transferAmount) ||
                "0.00".equals(PhoneHelper.transferAmount) ||
                "0.000".equals(PhoneHelper.transferAmount) ||
                "0.0000".equals(PhoneHelper.transferAmount)) {
            PhoneHelper.transferTYpe.equals("");
        }
        // Shows the selected wallet's balance with grouping for display, and keeps an ungrouped
        // copy in balance for arithmetic and for the max taps. The loop stops at the first match.
        for (int i = 0; i < MoneyBean.getMoneyBean().getWallets1().size(); i++) {
            if (selectEgp.equals(MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency())) {
                ConversionHelper.getTwoDot(MoneyBean.getMoneyBean().getWallets1().get(i).getBalance());
                topMoneyCount.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(MoneyBean.getMoneyBean().getWallets1().get(i).getBalance4String())));
                balance = ConversionHelper.trimZero(MoneyBean.getMoneyBean().getWallets1().get(i).getBalance4String());
                break;
            }
        }
        current = MoneyBean.getMoneyBean().getWallets1().get(0).getCurrency();
        // topTextWatcher is attached only now, after the currency fields are loaded, so its resets
        // print the loaded unit.
        topMoneyInput.addTextChangedListener(topTextWatcher);
        // Wires the fee explanations, the currency rows of the select panel and the currency
        // dropdown.
        initEditTextAction();

        ll_gr_mean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //这里是设置金额时候的金额转账页面跳转输入支付密码页面
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Double.valueOf(total) > Double.valueOf(balance)) {
                    list.get(postion1).setBz(true);
                    adapter.notifyDataSetChanged();
                } else {
                    Intent intent = new Intent(TransferSetAmount1Activity.this, TransPassActivity.class);
                    intent.putExtra("rewardGP", rewardGP);
                    intent.putExtra("currencyUnit", currencyUnit1);
                    intent.putExtra("amount4String", amount4String);
                    intent.putExtra("exchangeCurrency", exchangeCurrency);
                    intent.putExtra("transferId", transferId);
                    intent.putExtra("userAccount", userAccount);
                    // codeVerification is forwarded only when it is "0"; for any other value
                    // TransPassActivity gets no such extra.
                    if ("0".equals(codeVerification)) {
                        intent.putExtra("codeVerification", codeVerification);

                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                    // Closes the chooser and resets the row index for the next time it opens.
                    rl_zong.setVisibility(View.GONE);
                    postion1 = 0;
                }


            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling also resets the index, so the next reply's first row is again the
                // default.
                postion1 = 0;
                rl_zong.setVisibility(View.GONE);
            }
        });

        // Opens SetCodeNumActivity with the recipient's details. Some extras are renamed on the
        // way: "portrait" becomes "userPortrait" and "code" becomes "areaCode". userRealName and
        // userName fall back to the values setDate loaded when the intent lacks them.
        iv_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TransferSetAmount1Activity.this, SetCodeNumActivity.class);
                intent.putExtra("name", getIntent().getStringExtra("name"));
                intent.putExtra("userPortrait", getIntent().getStringExtra("portrait"));
                intent.putExtra("num", getIntent().getStringExtra("num"));
                intent.putExtra("qrcodeString", getIntent().getStringExtra("qrcodeString"));
                intent.putExtra("areaCode", getIntent().getStringExtra("code"));
                intent.putExtra("phone", getIntent().getStringExtra("phone"));
                if (TextUtils.isEmpty(getIntent().getStringExtra("userRealName"))) {
                    intent.putExtra("userRealName", userRealName);
                } else {
                    intent.putExtra("userRealName", getIntent().getStringExtra("userRealName"));
                }
                if (TextUtils.isEmpty(getIntent().getStringExtra("userName"))) {
                    intent.putExtra("userName", userName);
                } else {
                    intent.putExtra("userName", getIntent().getStringExtra("userName"));
                }
                intent.putExtra("currency", currency);
                if (!TextUtils.isEmpty(getIntent().getStringExtra("stutus"))) {
                    intent.putExtra("stutus", getIntent().getStringExtra("stutus"));
                }
                if (getIntent().getBooleanExtra("isSend", false)) {
                    intent.putExtra("isSend", true);
                }
                startActivity(intent);
            }
        });


        // Same launch as iv_fb, with the "realName" extra added.
        tv_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(TransferSetAmount1Activity.this, SetCodeNumActivity.class);
                intent.putExtra("name", getIntent().getStringExtra("name"));
                intent.putExtra("userPortrait", getIntent().getStringExtra("portrait"));
                intent.putExtra("num", getIntent().getStringExtra("num"));
                intent.putExtra("qrcodeString", getIntent().getStringExtra("qrcodeString"));
                intent.putExtra("areaCode", getIntent().getStringExtra("code"));
                intent.putExtra("phone", getIntent().getStringExtra("phone"));
                intent.putExtra("realName", getIntent().getStringExtra("realName"));
                intent.putExtra("currency", currency);
                if (TextUtils.isEmpty(getIntent().getStringExtra("userRealName"))) {
                    intent.putExtra("userRealName", userRealName);
                } else {
                    intent.putExtra("userRealName", getIntent().getStringExtra("userRealName"));
                }
                if (TextUtils.isEmpty(getIntent().getStringExtra("userName"))) {
                    intent.putExtra("userName", userName);
                } else {
                    intent.putExtra("userName", getIntent().getStringExtra("userName"));
                }
                if (!TextUtils.isEmpty(getIntent().getStringExtra("stutus"))) {
                    intent.putExtra("stutus", getIntent().getStringExtra("stutus"));
                }
                if (getIntent().getBooleanExtra("isSend", false)) {
                    intent.putExtra("isSend", true);
                }
                startActivity(intent);
            }
        });

        // For VIP, the server-set vipDigit4Trans picks the keyboard: 0 allows whole numbers only,
        // anything else allows a decimal point. current holds the first wallet's currency at this
        // point, so the test follows the first wallet, not the selected one.
        if ("VIP".equals(current)) {
            int vipDigit4Trans = MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans();
            if (vipDigit4Trans == 0) {
                topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
        } else {
            //可以小数
            topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }


        // Unless "stuts" is exactly "common", the recipient profile is fetched by account through
        // setDate. With "common" it is drawn from the intent extras at once.
        if (TextUtils.isEmpty(getIntent().getStringExtra("stuts")) || !"common".equals(getIntent().getStringExtra("stuts"))) {
            setDate();
        } else {
            RequestOptions options1 = new RequestOptions()
                    .circleCrop().placeholder(R.drawable.icon_user_setting_default_big).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this).load(getIntent().getStringExtra("portrait")).apply(options1).into(user_head_portrait);
            // With an account present the recipient's account and identity lines are shown; with
            // none, a generic label replaces the name and both id lines are hidden.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("account"))) {
                tv_user_id.setText(getString(R.string.account_tra_re) + getIntent().getStringExtra("account"));
                tv_user_id.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(getIntent().getStringExtra("userRealName"))) {
                    tv_id.setText("" + getString(R.string.no_identity));
                    tv_id.setTextColor(getResources().getColor(R.color.color_e00000));
                } else {
                    // The real name is HTML-unescaped before it is shown, for example "&amp;"
                    // shows as "&".
                    tv_id.setText("" + StringEscapeUtils.unescapeHtml4(getIntent().getStringExtra("userRealName")));
                    tv_id.setTextColor(getResources().getColor(R.color.color_666));
                }
                tv_id.setVisibility(View.VISIBLE);
                tv_name.setText(getIntent().getStringExtra("userName"));
            } else {
                tv_user_id.setVisibility(View.GONE);
                tv_id.setVisibility(View.GONE);
                tv_name.setText(getString(R.string.tra_remket));
            }

        }


        // A preset amount locks the screen: the amount is shown as read-only text, the currency
        // actions are hidden, feeType is forced to "1" with radio_man disabled, and the detail
        // panel opens.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("amount"))) {
            tv_topMoneyInput.setText(getIntent().getStringExtra("amount"));
            tv_topMoneyInput.setVisibility(View.VISIBLE);
            topMoneyInput.setVisibility(View.GONE);
            iv_fb.setVisibility(View.INVISIBLE);
            tv_fb.setVisibility(View.INVISIBLE);

            feeType = "1";
            radio_man.setEnabled(false);
            ll_details.setVisibility(View.VISIBLE);

            ll_fee1.setVisibility(View.GONE);
            if ("1".equals(feeType)) {

                tv_out_amount.setVisibility(View.GONE);
                // The preview is requested now only when the normal/business chooser is hidden.
                // When it is visible, the tap on bt_common or bt_bussion makes the request with
                // the chosen isCommon.
                if (rl_select_pay_way.getVisibility() == View.GONE) {
                    httpTrans1(tv_topMoneyInput.getText().toString());
                }

            } else {
                tv_out_amount.setVisibility(View.GONE);

                if (rl_select_pay_way.getVisibility() == View.GONE) {
                    httpTrans1(tv_topMoneyInput.getText().toString());
                }

            }

        } else {
            // Without a preset amount the field is editable and the fee and total start at zero.
            tv_topMoneyInput.setVisibility(View.GONE);
            topMoneyInput.setVisibility(View.VISIBLE);
            tv_fee.setText(getString(R.string.commission1) + "0 " + currencyUnit);
            tv_pay_zong_amount.setText("0");
            tv_pay_zong_unit.setText(" " + currencyUnit);
            ll_am1.setVisibility(View.GONE);
            ll_am.setVisibility(View.VISIBLE);
        }
        // Localized currency name; getName throws if currentLanguage is still null.
        tv_type_title.setText(getName(wallet));


        // Choosing an exchange row: only that row is marked checked, the bz flag is cleared on the
        // old and new rows when the choice changes, and the row's unit, total, currency and
        // balance are copied into the fields that tv_commit and TransPassActivity read.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                exchangeCurrency = list.get(position).getCurrency().getCurrency();
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        list.get(position).getCurrency().setCheck(true);
                    } else {
                        list.get(i).getCurrency().setCheck(false);
                    }
                }
                if (postion1 != position) {
                    list.get(postion1).setBz(false);
                    list.get(position).setBz(false);
                    adapter.notifyDataSetChanged();
                }
                currencyUnit1 = list.get(position).getCurrency().getCurrencyUnit();
                amount4String = list.get(position).getTotalAmount4String();
                exchangeCurrency = list.get(position).getCurrency().getCurrency();
                balance = list.get(position).getBalance();


                postion1 = position;
                total = list.get(position).getTotalAmount4String();
                tv_amount.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(amount4String)));
                tv_unit.setText(currencyUnit1);
                // The rate label's base unit is USDI when the sending unit is USDI, and GR for
                // every other unit. For example, with sending unit USDI, a row rate of 0.5 and a
                // row unit of GP, the label reads "1 USDI = 0.5 GP".
                if ("USDI".equals(currencyUnit)) {
                    tv_rate.setText("1 USDI = " + list.get(position).getCurrency().getRate4String() + " " + currencyUnit1);
                } else {
                    tv_rate.setText("1 GR = " + list.get(position).getCurrency().getRate4String() + " " + currencyUnit1);
                }
                adapter.notifyDataSetChanged();
            }
        });

        tv_max.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fills the field with the whole ungrouped balance, but only while the amount is
                // editable. setText fires both watchers, so a preview follows after the debounce,
                // and setSelection moves the cursor to the end.
                if (TextUtils.isEmpty(getIntent().getStringExtra("amount"))) {
                    topMoneyInput.setText(balance);
                    topMoneyInput.setSelection(balance.length());
                }
            }
        });


        // Tapping the balance title fills the balance the same way, without the preset-amount
        // check; with a preset amount the field is hidden anyway.
        topMoneyCount_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topMoneyInput.setText(balance);
                topMoneyInput.setSelection(balance.length());
            }
        });


        // Same fill when the balance figure itself is tapped.
        topMoneyCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topMoneyInput.setText(balance);
                topMoneyInput.setSelection(balance.length());
            }
        });


        // From the VANILLA_ICE_CREAM API level up, the main layout's bottom margin is set to the
        // navigation bar height so the content is not drawn under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rl_main.getLayoutParams();
            layoutParams.bottomMargin = getNavigationBarHeight();
            rl_main.setLayoutParams(layoutParams);

        }

    }

    /**
     * Reads the framework's navigation_bar_height dimension in pixels and returns 0 when that
     * resource does not exist.
     */
    public int getNavigationBarHeight() {
        Resources resources = this.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Turns the tail of re_bussion_expain into a blue link to WebSite.bussionH5D. The linked part
     * is the last 18 characters for the Chinese codes "CN", "zh", "TW", "HK", "MO" and "tw", and
     * the last 40 for any other code, null included. Each translation must be at least that long,
     * or setSpan throws.
     */
    public SpannableString getClickableSpanLogin(final Context context, String currentLanguage) {
        String string = context.getString(R.string.re_bussion_expain);
        SpannableString msp = new SpannableString(context.getString(R.string.re_bussion_expain));
        if ("CN".equals(currentLanguage) || "zh".equals(currentLanguage)) {
            //设置文字的单击事件
            msp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.bussionH5D));
                }
            }, string.length() - 18, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置文字的前景色
            msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)), string.length() - 18, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if ("TW".equals(currentLanguage) || "HK".equals(currentLanguage) || "MO".equals(currentLanguage) || "tw".equals(currentLanguage)) {
            //设置文字的单击事件
            msp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.bussionH5D));
                }
            }, string.length() - 18, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置文字的前景色
            msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)), string.length() - 18, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            //设置文字的单击事件
            msp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.bussionH5D));
                }
            }, string.length() - 40, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置文字的前景色
            msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)), string.length() - 40, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return msp;
    }

    /**
     * Same as getClickableSpanLogin, but each ClickableSpan overrides updateDrawState to remove
     * the underline. Because super is not called, the default link colour is not applied either,
     * so only the ForegroundColorSpan colours the text.
     */
    public SpannableString getClickableSpanLogin1(final Context context, String currentLanguage) {
        String string = context.getString(R.string.re_bussion_expain);
        SpannableString msp = new SpannableString(context.getString(R.string.re_bussion_expain));
        if ("CN".equals(currentLanguage) || "zh".equals(currentLanguage)) {
            //设置文字的单击事件
            msp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.bussionH5D));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, string.length() - 18, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置文字的前景色
            msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)), string.length() - 18, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if ("TW".equals(currentLanguage) || "HK".equals(currentLanguage) || "MO".equals(currentLanguage) || "tw".equals(currentLanguage)) {
            //设置文字的单击事件
            msp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.bussionH5D));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, string.length() - 18, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置文字的前景色
            msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)), string.length() - 18, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            //设置文字的单击事件
            msp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.bussionH5D));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, string.length() - 40, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置文字的前景色
            msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)), string.length() - 40, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return msp;
    }

    /**
     * Resolves the wallet to show. With no "selectEgp" extra and a null argument, it is the first
     * wallet. Otherwise the selectEgp field, re-read from the extra when there is one, is matched
     * against each wallet's currency; the argument itself is only tested for null. If several
     * wallets match, the last one wins. If none matches, the result is null and the currency check
     * below throws. Non-VIP wallets also hide the iv_fb and tv_fb actions.
     */
    private MoneyBean.Wallet getWallet(String currency) {
        List<MoneyBean.Wallet> wallets = MoneyBean.getMoneyBean().getWallets1();
        boolean noExtra = TextUtils.isEmpty(getIntent().getStringExtra("selectEgp"));
        MoneyBean.Wallet selectWallet = null;
        if (noExtra) {
            if (currency == null) {
                selectWallet = wallets.get(0);
            }
        } else {
            selectEgp = getIntent().getStringExtra("selectEgp");
        }
        if (!noExtra || currency != null) {
            for (MoneyBean.Wallet wallet : wallets) {//循环查找默认币种
                // Matching ignores case, and "gr" also matches the wallet whose currency is "VIP".
                // For example, "btc" selects "BTC" and "gr" selects "VIP".
                if (selectEgp.equalsIgnoreCase(wallet.getCurrency()) || (selectEgp.equals("egp") && wallet.getCurrency().equals("EGP")) || (selectEgp.equals("gr") && wallet.getCurrency().equals("VIP"))) {
                    selectWallet = wallet;
                }
            }
        }
        if (selectWallet.getCurrency().equals("VIP")) {
            return selectWallet;
        } else {
            iv_fb.setVisibility(View.INVISIBLE);
            tv_fb.setVisibility(View.INVISIBLE);
            return selectWallet;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }


    @Override
    public void selectCountry(BiBean mData) {
        selectEgp = mData.getCurrency();
        isSelected = true;
        tv_bussion_remark.setVisibility(View.GONE);
        iv_agreen.setImageResource(R.drawable.check_aft_p);
        ll_common.setVisibility(View.VISIBLE);//选择常用还是商务支付方式--普通支付
        ll_bussion.setVisibility(View.GONE);
        isCommon = true;
        rl_select_pay_way.setVisibility(View.GONE);
        ll_agreen.setVisibility(View.GONE);
        // As in setup, a wallet with the business switch on reopens the normal/business chooser.
        // For a wallet without it, minBusiness and feeBusiness keep their old values.
        for (int i = 0; i < MoneyBean.getMoneyBean().getWallets1().size(); i++) {
            if (selectEgp.equals(MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency())) {
                min = MoneyBean.getMoneyBean().getWallets1().get(i).getTransferMin4String();
                fee = MoneyBean.getMoneyBean().getWallets1().get(i).getTransferFee4String();
                decimalPlaces = MoneyBean.getMoneyBean().getWallets1().get(i).getDecimalPlaces();
                currencyUnit = MoneyBean.getMoneyBean().getWallets1().get(i).getCurrencyUnit();
                currencyUnit1 = MoneyBean.getMoneyBean().getWallets1().get(i).getCurrencyUnit();
                currency = MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency();
                if (MoneyBean.getMoneyBean().getWallets1().get(i).isBusinessTransferSwitch()) {
                    rl_select_pay_way.setVisibility(View.VISIBLE);
                    minBusiness = MoneyBean.getMoneyBean().getWallets1().get(i).getBusinessTransferMin4String();
                    feeBusiness = MoneyBean.getMoneyBean().getWallets1().get(i).getBusinessTransferFee4String();
                }
            }
        }
        // setIconified(true) collapses the search field back to its icon.
        mSearchView.setIconified(true);
        codeLayout.setVisibility(View.GONE);//二维码消失
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //隐藏软键盘
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        RequestOptions options = new RequestOptions()
                .circleCrop().placeholder(R.drawable.bz_bgg).
                        diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this)
                .load(mData.getIcon())
                .apply(options)
                .into(iv_loge);
        // getWallet is passed selectEgp so it takes the matching path; the match itself reads the
        // field set at the start of this method.
        MoneyBean.Wallet wallet = getWallet(selectEgp);
        String name = getName(wallet);
        tv_type_title.setText(name);
        tv_min.setText(String.format(getString(R.string.mix_unit), wallet.getTransferMin4String()));
        // Clearing the amount also runs topTextWatcher's zero reset.
        topMoneyInput.setText("");
        ll_select_type.setVisibility(View.GONE);
        // The balance is shown as getBalance4String returns it, without the grouping applied at
        // setup, while balance keeps a trimmed copy for the max taps.
        topMoneyCount.setText(wallet.getBalance4String());
        balance = ConversionHelper.trimZero(wallet.getBalance4String());
        tv_fee.setText(getString(R.string.commission1) + "0 " + wallet.getCurrencyUnit());
        tv_pay_zong_amount.setText("0");
        tv_pay_zong_unit.setText(" " + wallet.getCurrencyUnit());
        ll_am1.setVisibility(View.GONE);
        ll_am.setVisibility(View.VISIBLE);
        tv_pay_zong_amount.setText("0");
        ll_am1.setVisibility(View.GONE);
        codeLayout.setVisibility(View.GONE);
        tv_payer.setText(getString(R.string.pay_bussion) + " 0 " + wallet.getCurrencyUnit());
        tv_receicer.setText(getString(R.string.re_bussion) + " 0 " + wallet.getCurrencyUnit());
        tv_server.setText(getString(R.string.re_bussion) + " 0 " + wallet.getCurrencyUnit());
        tv_payer_give.setVisibility(View.GONE);
        tv_receicer_give.setVisibility(View.GONE);
        tv_server_give.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(rewardUnit)) {
            tv_payer_give.setText(getString(R.string.awarded_bussion) + " 0 " + rewardUnit);
            tv_receicer_give.setText(getString(R.string.awarded_bussion) + " 0 " + rewardUnit);
            tv_server_give.setText(getString(R.string.pay_bussion) + " 0 " + rewardUnit);
        } else {
            tv_payer_give.setText(getString(R.string.awarded_bussion) + " 0 MUP");
            tv_receicer_give.setText(getString(R.string.awarded_bussion) + " 0 MUP");
            tv_server_give.setText(getString(R.string.pay_bussion) + " 0 MUP");
        }
        tv_gp_give.setText(getString(R.string.awarded_bussion2) + " 0 GP");
        tv_gp_give.setVisibility(View.GONE);
    }

    /**
     * Maps currentLanguage to a name field: "CN" gives nameCn, "TW" gives nameHk, and every other
     * code gives nameEn. chooseLanguage can store a saved "HK" or "MO", and those read the English
     * name here.
     */
    private String getName(MoneyBean.Wallet wallet) {
        switch (currentLanguage) {
            case "CN":
                return wallet.getNameCn();
            case "TW":
                return wallet.getNameHk();
            default:
                return wallet.getNameEn();
        }
    }


    /**
     * Posted on EventBus and delivered on the main thread. It hides the currency list and shows
     * iv_record.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FitBean mData) {
        listView.setVisibility(View.GONE);
        iv_record.setVisibility(View.VISIBLE);
    }

    /**
     * The reverse of the FitBean handler: it shows the currency list and hides iv_record.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FitBean1 mData) {
        listView.setVisibility(View.VISIBLE);
        iv_record.setVisibility(View.GONE);
    }

    /**
     * Previews a preset amount given as text. An amount that parses to 0 or less sends nothing,
     * and text that is not a number makes parseDouble throw. The parameter hides the EditText
     * field of the same name, so this method never reads the input view.
     */
    private void httpTrans1(String topMoneyInput) {
        if (Double.parseDouble(topMoneyInput) > 0) {
            Map<Object, Object> parameters = new HashMap<>();
            parameters.put("currency", selectEgp);
            parameters.put("feeType", feeType);
            parameters.put("transAmount", topMoneyInput);
            if (!isCommon) {
                parameters.put("businessTransfer", true);
            }
            parameters.put("userPhoneOrMailOrAccountNumber", getIntent().getStringExtra("account"));
            WebHelper.post(tagList, this, this, parameters, WebSite.getTransactionPreview(UserBean.getUserBean().getSessionToken()), "init_transaction_preview_tag_tag1");
        }
    }

    /**
     * The same preview for the typed amount, trimmed before it is parsed and sent. It is called by
     * runnable1 after the debounce and, without delay, by the fee-type radio buttons.
     */
    private void httpTrans() {
        if (Double.parseDouble(topMoneyInput.getText().toString().trim()) > 0) {
            Map<Object, Object> parameters = new HashMap<>();
            parameters.put("currency", selectEgp);
            parameters.put("feeType", feeType);
            if (!isCommon) {
                parameters.put("businessTransfer", true);
            }
            parameters.put("transAmount", topMoneyInput.getText().toString().trim());
            parameters.put("userPhoneOrMailOrAccountNumber", getIntent().getStringExtra("account"));
            WebHelper.post(tagList, this, this, parameters, WebSite.getTransactionPreview(UserBean.getUserBean().getSessionToken()), "init_transaction_preview_tag_tag1");
        }
    }

    /**
     * Fetches the recipient's profile by the "account" extra. The reply, tagged get_user_qr_tag,
     * fills the avatar, the names, the account number and the business badge.
     */
    private void setDate() {
        Map<Object, Object> parameters = new HashMap<>();
        parameters.put("userPhoneOrMailOrAccountNumber", getIntent().getStringExtra("account"));
        WebHelper.post(tagList, this, this, parameters, WebSite.userQRCode(UserBean.getUserBean().getSessionToken()), "get_user_qr_tag");
    }


    /**
     * REQUESTCODE identifies the contact picker's result in onActivityResult.
     */
    public void onAddContact(View view) {
        startActivityForResult(new Intent(this, Contacts1ListActivity.class), REQUESTCODE);
    }


    /**
     * Attaches the fee explanation popups, the row handlers of the currency select panel and the
     * dropdown that lists transferable currencies.
     */
    public void initEditTextAction(){
        topMoneyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        remarksInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        // Shows the fee explanation for the selected currency. The wallet fee is kept per thousand
        // and multiplied by 0.1 for the percent shown, so a fee of 5 reads "0.5%". A fee that
        // trims to "0" shows the no-fee text instead.
        iv_fee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                tv_title.setText(getString(R.string.fee_exp_title));
                // getWallet needs selectEgp to match a wallet here, or it throws.
                MoneyBean.Wallet wallet = getWallet(selectEgp);
                String name = getName(wallet);
                tv_title.setText(String.format(getString(R.string.fee_exp_title_all),name));

                if("0".equals(ConversionHelper.trimZero(fee))){
                    tv_context.setText(getString(R.string.trafer_no_fee));
                }else {
                    tv_context.setText(String.format(getString(R.string.fee_exp_context_all),name,
                            ConversionHelper.trimZero(""+new BigDecimal(fee).multiply(new BigDecimal("0.1")).doubleValue())+"%"));
                }
                ll_gr_mean.setVisibility(View.VISIBLE);
            }
        });

        // General fee explanation with the same per-thousand to percent conversion; the second
        // format argument is the literal "0.0001".
        tv_fee1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title.setText(getString(R.string.fee_exp_title));
                tv_title.setText(getString(R.string.fee_exp_title1));
                if("0".equals(ConversionHelper.trimZero(fee))){
                    tv_context.setText(getString(R.string.trafer_no_fee));
                }else {
                    tv_context.setText(String.format(getString(R.string.fee_exp_context1)
                            ,ConversionHelper.trimZero(""+new BigDecimal(fee).multiply(new BigDecimal("0.1")).doubleValue())+"%"
                            ,"0.0001"));
                }
                ll_gr_mean.setVisibility(View.VISIBLE);
            }
        });

        // The icon opens the same popup as tv_fee1.
        iv_fee1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title.setText(getString(R.string.fee_exp_title));
                tv_title.setText(getString(R.string.fee_exp_title1));
                if("0".equals(ConversionHelper.trimZero(fee))){
                    tv_context.setText(getString(R.string.trafer_no_fee));
                }else {
                    tv_context.setText(String.format(getString(R.string.fee_exp_context1)
                            ,ConversionHelper.trimZero(""+new BigDecimal(fee).multiply(new BigDecimal("0.1")).doubleValue())+"%"
                            ,"0.0001"));
                }
                ll_gr_mean.setVisibility(View.VISIBLE);
            }
        });

        // Tapping the open panel closes it.
        ll_select_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_select_type.setVisibility(View.GONE);
            }
        });

        // A tap on the page background hides the keyboard and closes the currency panel if it is
        // open.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if(ll_select_type.getVisibility() == View.VISIBLE){
                    ll_select_type.setVisibility(View.GONE);
                }
            }
        });

        // Switches the panel to GR, which getWallet resolves to the VIP wallet. Only selectEgp,
        // the icon, the title and the balance change. min, fee, decimalPlaces and currencyUnit
        // keep the previous currency's values, so the minimum label printed first shows the old
        // minimum.
        tv_gr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                tv_min.setText(String.format(getString(R.string.mix_unit),min));

                ll_select_type.setVisibility(View.GONE);

                iv_loge.setImageResource(R.drawable.gr_item);
                tv_type_title.setText("GR");
                // Clearing the field runs topTextWatcher's zero reset.
                topMoneyInput.setText("");
                selectEgp = "gr";
                // The balance comes from the wallet whose currency is "VIP"; if there is none, the
                // old balance text stays.
                for (int i = 0; i < MoneyBean.getMoneyBean().getWallets1().size(); i++) {
                    if ("VIP".equals(MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency())) {
                        ConversionHelper.getTwoDot(MoneyBean.getMoneyBean().getWallets1().get(i).getBalance());
                        topMoneyCount.setText(
                                ConversionHelper.trimZero(
                                        ConversionHelper.getTwoDot(
                                                MoneyBean.getMoneyBean().getWallets1().get(i).getBalance()
                                        )
                                )
                        );
                        break;
                    }
                }

                if(!TextUtils.isEmpty(topMoneyInput.getText().toString())){
                    if("1".equals(feeType)){
                        tv_out_amount.setVisibility(View.GONE);
                        BigDecimal fees = new BigDecimal(topMoneyInput.getText().toString())
                                .multiply(new BigDecimal(fee))
                                .multiply(new BigDecimal("0.001"));
                        BigDecimal totle = new BigDecimal(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString()).add(new BigDecimal(topMoneyInput.getText().toString())).setScale(decimalPlaces,BigDecimal.ROUND_DOWN);
                        totalNum = totle.toString();
                        tv_out_amount.setText(getString(R.string.transfer_amount)+ ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totle.toString()))+" "+currencyUnit);
                        tv_fee.setText(getString(R.string.commission1)+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString()))+" "+currencyUnit);

                        tv_pay_zong_amount.setText(""+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totle.toString())));
                        tv_pay_zong_unit.setText(" "+currencyUnit);

                        ll_am1.setVisibility(View.GONE);
                        ll_am.setVisibility(View.VISIBLE);
                    }else{
                        tv_out_amount.setVisibility(View.GONE);
                        BigDecimal fees = new BigDecimal(topMoneyInput.getText().toString()).multiply(new BigDecimal(fee).multiply(new BigDecimal("0.001")));
                        BigDecimal totle = new BigDecimal(topMoneyInput.getText().toString()).subtract(new BigDecimal(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString())).setScale(decimalPlaces,BigDecimal.ROUND_DOWN);
                        totalNum = totle.toString();
                        tv_fee.setText(getString(R.string.commission1)+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString()))+" "+currencyUnit);
                        tv_pay_zong_amount.setText(""+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totle.toString())));
                        tv_pay_zong_unit.setText(" "+currencyUnit);

                        ll_am1.setVisibility(View.GONE);
                        ll_am.setVisibility(View.VISIBLE);
                    }
                }else{
                    // The fee and total show zero in the current unit.
                    tv_fee.setText(getString(R.string.commission1)+"0 "+currencyUnit);
                    tv_pay_zong_amount.setText("0");
                    tv_pay_zong_unit.setText(" "+currencyUnit);

                    ll_am1.setVisibility(View.GONE);
                    ll_am.setVisibility(View.VISIBLE);
                }
            }
        });

        // The same GR switch from the row container, without the fee labels; it also sets the
        // field's text size to 14.
        ll_gr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ll_select_type.setVisibility(View.GONE);
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                tv_min.setText(String.format(getString(R.string.mix_unit),min));

                iv_loge.setImageResource(R.drawable.gr_item);
                tv_type_title.setText("GR");
                selectEgp = "gr";
                topMoneyInput.setText("");
                topMoneyInput.setTextSize(14);
                for (int i = 0; i < MoneyBean.getMoneyBean().getWallets1().size(); i++) {
                    if ("VIP".equals(MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency())) {
                        ConversionHelper.getTwoDot(MoneyBean.getMoneyBean().getWallets1().get(i).getBalance());
                        topMoneyCount.setText(""+ConversionHelper.trimZero(ConversionHelper.getTwoDot(MoneyBean.getMoneyBean().getWallets1().get(i).getBalance())));
                        break;
                    }
                }
            }
        });

        // BTC version of the same switch: selectEgp becomes "btc" and the balance comes from the
        // wallet "BTC". iv_fb and tv_fb are hidden, as getWallet does for any currency other than
        // VIP.
        tv_btc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_select_type.setVisibility(View.GONE);
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                tv_min.setText(String.format(getString(R.string.mix_unit),min));
                iv_loge.setImageResource(R.drawable.btc_item);
                tv_type_title.setText("BTC");
                selectEgp = "btc";
                topMoneyInput.setText("");
                iv_fb.setVisibility(View.INVISIBLE);
                tv_fb.setVisibility(View.INVISIBLE);
                for (int i = 0; i < MoneyBean.getMoneyBean().getWallets1().size(); i++) {
                    if ("BTC".equals(MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency())) {
                        topMoneyCount.setText(
                                ConversionHelper.trimZero(""+MoneyBean.getMoneyBean().getWallets1().get(i).getBalance4String())
                        );
                        break;
                    }
                }

                if(!TextUtils.isEmpty(topMoneyInput.getText().toString())){
                    if("1".equals(feeType)){
                        tv_out_amount.setVisibility(View.GONE);
                        BigDecimal fees = new BigDecimal(topMoneyInput.getText().toString())
                                .multiply(new BigDecimal(fee))
                                .multiply(new BigDecimal("0.001"));
                        BigDecimal totle = new BigDecimal(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString()).add(new BigDecimal(topMoneyInput.getText().toString())).setScale(decimalPlaces,BigDecimal.ROUND_DOWN);
                        totalNum = totle.toString();
                        tv_out_amount.setText(
                                getString(R.string.transfer_amount)+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totle.toPlainString()))+" "+currencyUnit);
                        tv_fee.setText(getString(R.string.commission1)+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toPlainString()))+" "+currencyUnit);

                        tv_pay_zong_amount.setText(""+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totle.toPlainString())));
                        tv_pay_zong_unit.setText(" "+currencyUnit);

                        ll_am1.setVisibility(View.GONE);
                        ll_am.setVisibility(View.VISIBLE);
                    }else{
                        tv_out_amount.setVisibility(View.GONE);
                        BigDecimal fees = new BigDecimal(topMoneyInput.getText().toString()).multiply(new BigDecimal(fee).multiply(new BigDecimal("0.001")));
                        BigDecimal totle = new BigDecimal(topMoneyInput.getText().toString()).subtract(new BigDecimal(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString())).setScale(decimalPlaces,BigDecimal.ROUND_DOWN);
                        totalNum = totle.toString();
                        tv_fee.setText(getString(R.string.commission1)+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toPlainString()))+" "+currencyUnit);
                        tv_pay_zong_amount.setText(""+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totle.toPlainString())));
                        tv_pay_zong_unit.setText(" "+currencyUnit);

                        ll_am1.setVisibility(View.GONE);
                        ll_am.setVisibility(View.VISIBLE);
                    }
                }else{
                    // The fee and total show zero in the currency unit still loaded.
                    tv_fee.setText(getString(R.string.commission1)+"0 "+currencyUnit);
                    tv_pay_zong_amount.setText("0");
                    tv_pay_zong_unit.setText(" "+currencyUnit);

                    ll_am1.setVisibility(View.GONE);
                    ll_am.setVisibility(View.VISIBLE);
                }
            }
        });

        // ETH version of the switch: selectEgp becomes "eth" and the balance comes from the wallet
        // "ETH"; the shared currency fields are again left as they were.
        tv_eth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_select_type.setVisibility(View.GONE);
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                tv_min.setText(String.format(getString(R.string.mix_unit),min));
                iv_loge.setImageResource(R.drawable.eth_item);
                tv_type_title.setText("ETH");
                selectEgp = "eth";
                topMoneyInput.setText("");
                iv_fb.setVisibility(View.INVISIBLE);
                tv_fb.setVisibility(View.INVISIBLE);
                for (int i = 0; i < MoneyBean.getMoneyBean().getWallets1().size(); i++) {
                    if ("ETH".equals(MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency())) {
                        topMoneyCount.setText(
                                ""+ConversionHelper.trimZero(MoneyBean.getMoneyBean().getWallets1().get(i).getBalance4String())
                        );
                        break;
                    }
                }

                if(!TextUtils.isEmpty(topMoneyInput.getText().toString())){
                    if("1".equals(feeType)){
                        tv_out_amount.setVisibility(View.GONE);
                        BigDecimal fees = new BigDecimal(topMoneyInput.getText().toString())
                                .multiply(new BigDecimal(fee))
                                .multiply(new BigDecimal("0.001"));
                        BigDecimal totle = new BigDecimal(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString()).add(new BigDecimal(topMoneyInput.getText().toString())).setScale(decimalPlaces,BigDecimal.ROUND_DOWN);
                        totalNum = totle.toString();
                        tv_out_amount.setText(getString(R.string.transfer_amount)+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totle.toString()))+" "+currencyUnit);
                        tv_fee.setText(getString(R.string.commission1)+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString()))+" "+currencyUnit);

                        tv_pay_zong_amount.setText(""+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totle.toString())));
                        tv_pay_zong_unit.setText(" "+currencyUnit);

                        ll_am1.setVisibility(View.GONE);
                        ll_am.setVisibility(View.VISIBLE);
                    }else{
                        tv_out_amount.setVisibility(View.GONE);
                        BigDecimal fees = new BigDecimal(topMoneyInput.getText().toString()).multiply(new BigDecimal(fee).multiply(new BigDecimal("0.001")));
                        BigDecimal totle = new BigDecimal(topMoneyInput.getText().toString()).subtract(new BigDecimal(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString())).setScale(decimalPlaces,BigDecimal.ROUND_DOWN);
                        totalNum = totle.toString();
                        tv_fee.setText(getString(R.string.commission1)+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString()))+" "+currencyUnit);
                        tv_pay_zong_amount.setText(""+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totle.toString())));
                        tv_pay_zong_unit.setText(" "+currencyUnit);

                        ll_am1.setVisibility(View.GONE);
                        ll_am.setVisibility(View.VISIBLE);
                    }
                }else{
                    // The fee and total show zero in the currency unit still loaded.
                    tv_fee.setText(getString(R.string.commission1)+"0 "+currencyUnit);
                    tv_pay_zong_amount.setText("0");
                    tv_pay_zong_unit.setText(" "+currencyUnit);

                    ll_am1.setVisibility(View.GONE);
                    ll_am.setVisibility(View.VISIBLE);
                }
            }
        });

        // GP version of the switch: the title reads "GP" while selectEgp becomes "egp", and the
        // balance comes from the wallet "EGP"; getWallet matches "egp" to "EGP" ignoring case.
        tv_epg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_select_type.setVisibility(View.GONE);
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                tv_min.setText(String.format(getString(R.string.mix_unit),min));
                iv_loge.setImageResource(R.drawable.egp_item);
                tv_type_title.setText("GP");
                selectEgp = "egp";
                topMoneyInput.setText("");
                iv_fb.setVisibility(View.INVISIBLE);
                tv_fb.setVisibility(View.INVISIBLE);
                for (int i = 0; i < MoneyBean.getMoneyBean().getWallets1().size(); i++) {
                    if ("EGP".equals(MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency())) {
                        topMoneyCount.setText(
                                ""+ConversionHelper.trimZero(ConversionHelper.getTwoDot(MoneyBean.getMoneyBean().getWallets1().get(i).getBalance()))
                        );
                        break;
                    }
                }

                if(!TextUtils.isEmpty(topMoneyInput.getText().toString())){
                    if("1".equals(feeType)){
                        tv_out_amount.setVisibility(View.GONE);
                        BigDecimal fees = new BigDecimal(topMoneyInput.getText().toString())
                                .multiply(new BigDecimal(fee))
                                .multiply(new BigDecimal("0.001"));
                        BigDecimal totle = new BigDecimal(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString()).add(new BigDecimal(topMoneyInput.getText().toString())).setScale(decimalPlaces,BigDecimal.ROUND_DOWN);
                        totalNum = totle.toString();
                        tv_out_amount.setText(getString(R.string.transfer_amount)+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totle.toString()))+" "+currencyUnit);
                        tv_fee.setText(getString(R.string.commission1)+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString()))+" "+currencyUnit);

                        tv_pay_zong_amount.setText(""+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totle.toString())));
                        tv_pay_zong_unit.setText(" "+currencyUnit);

                        ll_am1.setVisibility(View.GONE);
                        ll_am.setVisibility(View.VISIBLE);
                    }else{
                        tv_out_amount.setVisibility(View.GONE);
                        BigDecimal fees = new BigDecimal(topMoneyInput.getText().toString()).multiply(new BigDecimal(fee).multiply(new BigDecimal("0.001")));
                        BigDecimal totle = new BigDecimal(topMoneyInput.getText().toString()).subtract(new BigDecimal(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString())).setScale(decimalPlaces,BigDecimal.ROUND_DOWN);
                        totalNum = totle.toString();
                        tv_fee.setText(getString(R.string.commission1)+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString()))+" "+currencyUnit);
                        tv_pay_zong_amount.setText(""+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totle.toString())));
                        tv_pay_zong_unit.setText(" "+currencyUnit);

                        ll_am1.setVisibility(View.GONE);
                        ll_am.setVisibility(View.VISIBLE);
                    }
                }else{
                    // The fee and total show zero in the currency unit still loaded.
                    tv_fee.setText(getString(R.string.commission1)+"0 "+currencyUnit);
                    tv_pay_zong_amount.setText("0");
                    tv_pay_zong_unit.setText(" "+currencyUnit);

                    ll_am1.setVisibility(View.GONE);
                    ll_am.setVisibility(View.VISIBLE);
                }
            }
        });

        // GP switch from the row container, without the minimum and fee labels; it also sets the
        // field's text size to 14.
        ll_epg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_select_type.setVisibility(View.GONE);
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }


                iv_loge.setImageResource(R.drawable.egp_item);
                tv_type_title.setText("GP");
                selectEgp = "egp";
                iv_fb.setVisibility(View.INVISIBLE);
                tv_fb.setVisibility(View.INVISIBLE);
                topMoneyInput.setText("");
                topMoneyInput.setTextSize(14);
                for (int i = 0; i < MoneyBean.getMoneyBean().getWallets1().size(); i++) {
                    if ("EGP".equals(MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency())) {
                        topMoneyCount.setText(
                                ""+ConversionHelper.trimZero(ConversionHelper.getTwoDot(MoneyBean.getMoneyBean().getWallets1().get(i).getBalance()))
                        );
                        break;
                    }
                }
            }
        });

        // MUP version of the switch: selectEgp becomes "mup" and the balance is read with
        // getBalance rather than getBalance4String.
        tv_mup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_select_type.setVisibility(View.GONE);
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                tv_min.setText(String.format(getString(R.string.mix_unit),min));
                iv_loge.setImageResource(R.drawable.mup_item);
                tv_type_title.setText("MUP");
                selectEgp = "mup";
                topMoneyInput.setText("");
                iv_fb.setVisibility(View.INVISIBLE);
                tv_fb.setVisibility(View.INVISIBLE);
                for (int i = 0; i < MoneyBean.getMoneyBean().getWallets1().size(); i++) {
                    if ("MUP".equals(MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency())) {
                        topMoneyCount.setText(
                                ConversionHelper.trimZero(""+MoneyBean.getMoneyBean().getWallets1().get(i).getBalance())
                        );
                        break;
                    }
                }

                if(!TextUtils.isEmpty(topMoneyInput.getText().toString())){
                    if("1".equals(feeType)){
                        tv_out_amount.setVisibility(View.GONE);
                        BigDecimal fees = new BigDecimal(topMoneyInput.getText().toString())
                                .multiply(new BigDecimal(fee))
                                .multiply(new BigDecimal("0.001"));
                        BigDecimal totle = new BigDecimal(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString()).add(new BigDecimal(topMoneyInput.getText().toString())).setScale(decimalPlaces,BigDecimal.ROUND_DOWN);
                        totalNum = totle.toString();
                        tv_out_amount.setText(getString(R.string.transfer_amount)+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totle.toString()))+" "+currencyUnit);
                        tv_fee.setText(getString(R.string.commission1)+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString()))+" "+currencyUnit);

                        tv_pay_zong_amount.setText(""+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totle.toString())));
                        tv_pay_zong_unit.setText(" "+currencyUnit);

                        ll_am1.setVisibility(View.GONE);
                        ll_am.setVisibility(View.VISIBLE);
                    }else{
                        tv_out_amount.setVisibility(View.GONE);
                        BigDecimal fees = new BigDecimal(topMoneyInput.getText().toString()).multiply(new BigDecimal(fee).multiply(new BigDecimal("0.001")));
                        BigDecimal totle = new BigDecimal(topMoneyInput.getText().toString()).subtract(new BigDecimal(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString())).setScale(decimalPlaces,BigDecimal.ROUND_DOWN);
                        totalNum = totle.toString();
                        tv_fee.setText(getString(R.string.commission1)+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString()))+" "+currencyUnit);
                        tv_pay_zong_amount.setText(""+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totle.toString())));
                        tv_pay_zong_unit.setText(" "+currencyUnit);

                        ll_am1.setVisibility(View.GONE);
                        ll_am.setVisibility(View.VISIBLE);
                    }
                }else{
                    // The fee and total show zero in the currency unit still loaded.
                    tv_fee.setText(getString(R.string.commission1)+"0 "+currencyUnit);
                    tv_pay_zong_amount.setText("0");
                    tv_pay_zong_unit.setText(" "+currencyUnit);

                    ll_am1.setVisibility(View.GONE);
                    ll_am.setVisibility(View.VISIBLE);
                }
            }
        });

        // MUP switch from the row container, without the minimum and fee labels; it also sets the
        // field's text size to 14.
        ll_mup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_select_type.setVisibility(View.GONE);
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

                iv_loge.setImageResource(R.drawable.mup_item);
                tv_type_title.setText("MUP");
                selectEgp = "mup";
                iv_fb.setVisibility(View.INVISIBLE);
                tv_fb.setVisibility(View.INVISIBLE);
                topMoneyInput.setText("");
                topMoneyInput.setTextSize(14);
                for (int i = 0; i < MoneyBean.getMoneyBean().getWallets1().size(); i++) {
                    if ("MUP".equals(MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency())) {

                        topMoneyCount.setText(
                                ConversionHelper.trimZero(""+MoneyBean.getMoneyBean().getWallets1().get(i).getBalance())
                        );
                        break;
                    }
                }

            }
        });

        // BTC switch from the row container, without the minimum and fee labels; it also sets the
        // field's text size to 14.
        ll_btc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ll_select_type.setVisibility(View.GONE);
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

                iv_loge.setImageResource(R.drawable.btc_item);
                tv_type_title.setText("BTC");
                selectEgp = "btc";

                topMoneyInput.setTextSize(14);

                topMoneyInput.setText("");
                iv_fb.setVisibility(View.INVISIBLE);
                tv_fb.setVisibility(View.INVISIBLE);
                for (int i = 0; i < MoneyBean.getMoneyBean().getWallets1().size(); i++) {
                    if ("BTC".equals(MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency())) {

                        MoneyBean.getMoneyBean().getWallets1();
                        ConversionHelper.trimZero(""+MoneyBean.getMoneyBean().getWallets1().get(i).getBalance4String());
                        topMoneyCount.setText(
                                ConversionHelper.trimZero(""+MoneyBean.getMoneyBean().getWallets1().get(i).getBalance4String())
                        );
                        break;
                    }
                }

            }
        });

        // ETH switch from the row container, without the minimum and fee labels; it also sets the
        // field's text size to 14.
        ll_eth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_select_type.setVisibility(View.GONE);
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                iv_loge.setImageResource(R.drawable.eth_item);
                tv_type_title.setText("ETH");
                selectEgp = "eth";
                topMoneyInput.setText("");
                topMoneyInput.setTextSize(14);
                iv_fb.setVisibility(View.INVISIBLE);
                tv_fb.setVisibility(View.INVISIBLE);
                for (int i = 0; i < MoneyBean.getMoneyBean().getWallets1().size(); i++) {
                    if ("ETH".equals(MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency())) {
                        topMoneyCount.setText(
                                ConversionHelper.trimZero(""+MoneyBean.getMoneyBean().getWallets1().get(i).getBalance4String())
                        );
                        break;
                    }
                }

            }
        });

        // Closes the currency picker overlay and collapses its search field.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchView.setIconified(true);
                codeLayout.setVisibility(View.GONE);
            }
        });

        // Closes the fee explanation popup.
        iv_cloes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_gr_mean.setVisibility(View.GONE);
            }
        });

        // Opens the currency picker only when the intent fixed no currency; the local selectEgp
        // here is the extra, not the field. The list is rebuilt from MoneyBean on every open and
        // keeps only wallets whose isCanTransfer is true. This activity is passed to BiAdapter as
        // its listener argument.
        ll_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectEgp = getIntent().getStringExtra("selectEgp");
                if(TextUtils.isEmpty(selectEgp)){
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

                    codeLayout.setVisibility(View.VISIBLE);
                    getResources();

                    // 只列出可转账的币种
                    List<BiBean> list = new ArrayList<>();
                    List<MoneyBean.Wallet> wallets1 = MoneyBean.getMoneyBean().getWallets1();
                    if(wallets1!=null&&wallets1.size()!=0){
                        for (MoneyBean.Wallet wallet:wallets1) {
                            BiBean biBean = new BiBean();
                            biBean.setCurrency(wallet.getCurrency());
                            biBean.setNameCn(wallet.getNameCn());
                            biBean.setNameEn(wallet.getNameEn());
                            biBean.setNameHk(wallet.getNameHk());
                            biBean.setIcon(wallet.getCurrencyIcon());
                            if (wallet.isCanTransfer()) {
                                list.add(biBean);
                            }

                        }

                    }
                    BiAdapter biAdapter = new BiAdapter(TransferSetAmount1Activity.this,list, TransferSetAmount1Activity.this);
                    listView.setAdapter(biAdapter);


                }
            }
        });

        codeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Returns the code chooseLanguage stored, or null before it has run.
     */
    public String getSelectLanguage(){
        return currentLanguage;
    }

    @Override
    public void chooseLanguage() {
        sharedPreferences = getSharedPreferences("languageSelect", MODE_PRIVATE);
        mySharedPreferences = getSharedPreferences("user",
                MODE_PRIVATE);
        mEditor = mySharedPreferences.edit();
        editor = sharedPreferences.edit();
        baseLanguage = sharedPreferences.getString("language", "");

        /**
         * 获取应用的当前显示语言设置 获取本地手机的当前显示语言设置 判断 如果应用语言设置是跟随系统的话。则从手机获取当前语言设置。
         * 如果应用的语言设置是非跟随系统的，则从sharedPreferences中取出语言设置，保存下最新设置的语言，股东显示对应语言
         *
         */
        Resources resources = getResources();// 获得res资源对象
        Configuration config = resources.getConfiguration();// 获得设置对象
        // Saved choice: "CN" means simplified Chinese, "TW", "HK" and "MO" mean traditional
        // Chinese, and any other saved value means English. currentLanguage keeps the raw saved
        // string, for example "HK".
        if (!"".equals(baseLanguage)) {
            currentLanguage = baseLanguage;
            if ("CN".equals(currentLanguage)) {
                config.locale = Locale.SIMPLIFIED_CHINESE;
            } else if ("TW".equals(baseLanguage)
                    || "HK".equals(baseLanguage)
                    || "MO".equals(baseLanguage)) {
                config.locale = Locale.TRADITIONAL_CHINESE;
            } else {
                config.locale = Locale.ENGLISH;
            }
        } else {
            LocaleList mLocaleList;
            config.locale = Locale.getDefault();
            Locale systemLocale;
            // API 24 and above read the first of the configured locales; older versions only have
            // config.locale.
            if (Build.VERSION.SDK_INT >= 24) {
                mLocaleList = config.getLocales();
                systemLocale = mLocaleList.get(0);
            } else {
                systemLocale = config.locale;
            }
            String locale = systemLocale.toLanguageTag();
            // Examples: "zh-Hans-CN" and plain "zh" map to CN; "zh-Hant-TW" and "zh-HK" map to TW;
            // a tag that holds a region such as HK and also contains "en", as in "en-HK", maps to
            // US; "en-US" and every other tag map to US.
            if ("CN".equals(locale) || "zh".equals(locale)
                    || locale.contains("zh-Hans")
                    || locale.contains("zh-CN")) {
                config.locale = Locale.SIMPLIFIED_CHINESE;
                currentLanguage = "CN";
            } else if ("TW".equals(locale) || "HK".equals(locale)
                    || "MO".equals(locale)
                    || locale.contains("zh-Hant") || locale.contains("TW")
                    || locale.contains("HK") || locale.contains("MO")) {
                if (locale.contains("en")) {
                    config.locale = Locale.ENGLISH;
                    currentLanguage = "US";
                } else {
                    config.locale = Locale.TRADITIONAL_CHINESE;
                    currentLanguage = "TW";
                }

            } else if ("US".equals(locale) ) {
                config.locale = Locale.ENGLISH;
                currentLanguage = "US";
            } else {
                config.locale = Locale.ENGLISH;
                currentLanguage = "US";
            }
        }
        DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
        // On API 24 and above, the chosen locale becomes the default LocaleList and the
        // configuration's only locale.
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList localeList = new LocaleList(new Locale[]{config.locale});
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            getBaseContext().createConfigurationContext(config);
        }
        // The process default locale changes as well, which also sets the symbols that new
        // DecimalFormat instances, such as those in fmtMicrometer, use.
        if (Build.VERSION.SDK_INT >= 24) {
            Locale.setDefault(config.getLocales().get(0));
        } else {
            Locale.setDefault (config.locale);
        }
        // Applies the locale to the base context's resources, so later getString calls return the
        // chosen translation.
        getBaseContext().getResources().updateConfiguration(config,
                dm);
    }

    /**
     * Posts AcanTypeEventBean to its subscribers, then opens the scanner in "payCode" mode.
     */
    public void onRightClick(View view) {
        EventBus.getDefault().post(new AcanTypeEventBean());
        startActivity(new Intent(TransferSetAmount1Activity.this, ScanQRCodeActivity.class)
                .putExtra("type","payCode"));
    }

    /**
     * Hides the currency picker overlay.
     */
    public void onHideView(View view){
        codeLayout.setVisibility(View.GONE);
    }

    /**
     * CurrencyAdapter callback: hides the picker, makes the wallet's currency the one the VIP
     * checks use, clears the amount, and shows the balance through getTwoDot and then this class's
     * fmtMicrometer. The balance field is not changed.
     */
    @Override
    public void getCurrency(MoneyBean.Wallet currBalanceBean) {
        codeLayout.setVisibility(View.GONE);
        current = currBalanceBean.getCurrency();
        topMoneyInput.setText("");
        topMoneyCount.setText("" + ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getTwoDot(currBalanceBean.getBalance()))));
    }

    /**
     * Formats a number with thousands grouping and picks the number of decimals from the input:
     * none without a dot, two for one or two decimals, three for three, four for four, five for
     * five or more. For example "1234.5" becomes "1,234.50" and "1234." becomes "1,234". Text that
     * does not parse formats as 0. A dot at index 0, as in ".5", counts as no dot, so the pattern
     * has no decimals.
     */
    public static String fmtMicrometer(String text)
    {
        DecimalFormat df = null;

        if(text.indexOf(".") > 0)
        {
            int length = text.length() - text.indexOf(".") - 1;
            if(length == 0)
            {
                df = new DecimalFormat("###,##0");
            }else if(length == 1)
            {
                df = new DecimalFormat("###,##0.00");
            }else if(length == 2)
            {
                df = new DecimalFormat("###,##0.00");
            }else if (length == 3)
            {
                df = new DecimalFormat("###,##0.000");
            }else if (length == 4)
            {
                df = new DecimalFormat("###,##0.0000");
            }else
            {
                df = new DecimalFormat("###,##0.00000");
            }
        }else
        {
            df = new DecimalFormat("###,##0");
        }
        double number = 0.0;
        try
        {
            number = Double.parseDouble(text);
        } catch (Exception e){}

        return df.format(number);
    }

    //判断字符串是否为数字
    public static boolean isInteger(String input) {
        try
        {
            Integer.parseInt(input);
            return true;
        }
        catch(NumberFormatException e)
        {
            return false;
        }
    }

    /**
     * Checks the amount and remark, then posts the initiate request, whose reply opens the
     * exchange chooser or the password screen. A business transfer with the agreement unchecked
     * first shows BussionDialog: agreeing checks the box and runs the same checks and request,
     * declining leaves it unchecked. The first failing check stops: empty amount, zero spellings,
     * VIP decimals, a remark over 50 characters, then ErrorNoticeHelper.amountError.
     */
    public void onConfirm(View view) {
        if (!isCommon && !isSelected) {
            new BussionDialog(this, new BussionDialog.ExitListener() {
                @Override
                public void onExit() {
                    iv_agreen.setImageResource(R.drawable.check_aft_p);
                    isSelected = true;
                    // Inside the dialog the same checks run as on the direct path below; a preset
                    // amount skips the typed-amount checks.
                    if (TextUtils.isEmpty(getIntent().getStringExtra("amount"))) {
                        if (topMoneyInput.getText().toString() == null ||
                                "".equals(topMoneyInput.getText().toString())) {
                            tv_error.setVisibility(View.VISIBLE);
                            tv_error.setText(getString(R.string.input_money_count_text));
                            return;
                        }

                        // Only these exact spellings are caught here; other zero forms, such as
                        // "0.00000", go on to amountError.
                        if ("0.".equals(topMoneyInput.getText().toString())||
                                "0".equals(topMoneyInput.getText().toString()) ||
                                "0.0".equals(topMoneyInput.getText().toString())||
                                "0.00".equals(topMoneyInput.getText().toString())||
                                "0.000".equals(topMoneyInput.getText().toString())||
                                "0.0000".equals(topMoneyInput.getText().toString())||
                                "00".equals(topMoneyInput.getText().toString())||
                                "000".equals(topMoneyInput.getText().toString())||
                                "0000".equals(topMoneyInput.getText().toString())||
                                "00000".equals(topMoneyInput.getText().toString())||
                                "000000".equals(topMoneyInput.getText().toString())||
                                "0000000".equals(topMoneyInput.getText().toString())||
                                "00000000".equals(topMoneyInput.getText().toString())||
                                "000000000".equals(topMoneyInput.getText().toString())){
                            tv_error.setVisibility(View.VISIBLE);
                            tv_error.setText(getString(R.string.input_amount_error_text));
                            return;
                        }

                        if ("VIP".equals(current)) {
                            if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans() != 0) {
                                Log.i("tag----------------",topMoneyInput.getText().toString() + "#########" + topMoneyInput.getText().toString().split("\\.").length);
                                // With vipDigit4Trans 2, "1.234" splits into "1" and "234", and 3
                                // digits exceed 2, so the decimal_places error shows; "1.23" and
                                // "5" pass. split drops a trailing empty part, so "1." yields one
                                // part and is not checked here.
                                if (topMoneyInput.getText().toString().split("\\.").length == 2 && topMoneyInput.getText().toString().split("\\.")[1].length() > MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans()) {
                                    tv_error.setVisibility(View.VISIBLE);
                                    tv_error.setText(String.format(getString(R.string.decimal_places), MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans()));
                                    return;
                                }
                            }

                        }
                    }

                    if (remarksInput.getText().toString().length() > 50) {
                        ToastCommon.showToast(TransferSetAmount1Activity.this,getString(R.string.note_size_limit));
                        return;
                    }

                    if (TextUtils.isEmpty(getIntent().getStringExtra("amount"))) {
                        if (ErrorNoticeHelper.amountError(TransferSetAmount1Activity.this, topMoneyInput.getText().toString())) {
                            return;
                        }
                        tv_error.setVisibility(View.GONE);
                        // The remark, phone and area code are stored in static PhoneHelper fields,
                        // which outlive this screen; the fallback reply branch reads
                        // transferRemark back when it sends again.
                        PhoneHelper.transferRemark = remarksInput.getText().toString();
                        PhoneHelper.transferPhone = getIntent().getStringExtra("phone");
                        PhoneHelper.transferAreaCode = getIntent().getStringExtra("code");
                        amount = topMoneyInput.getText().toString();

                        // Only this dialog path sends "areaCode". Like the direct path below, it
                        // sends the "account" extra as the recipient.
                        HashMap<Object, Object> map = new HashMap<>();
                        map.put("areaCode", PhoneHelper.transferAreaCode);
                        map.put("userPhoneOrMailOrAccountNumber", getIntent().getStringExtra("account"));
                        map.put("amount", amount);
                        map.put("transferComment", PhoneHelper.transferRemark);
                        map.put("feeType", feeType);
                        map.put("currency", selectEgp);
                        if (noticeId != 0) {
                            map.put("noticeId", noticeId);
                        }
                        if (!isCommon) {
                            map.put("businessTransfer", true);
                        }

                        WebHelper.post(tagList, TransferSetAmount1Activity.this, TransferSetAmount1Activity.this, map, WebSite.getTransferInitiate(UserBean.getUserBean().getSessionToken()), "get_transfer_initiate_tag");
                    } else {
                        // A preset amount is read from tv_topMoneyInput and then checked by
                        // amountError; the request carries no areaCode.
                        amount = tv_topMoneyInput.getText().toString();
                        if (ErrorNoticeHelper.amountError(TransferSetAmount1Activity.this, tv_topMoneyInput.getText().toString())) {
                            return;
                        }
                        tv_error.setVisibility(View.GONE);
                        PhoneHelper.transferRemark = remarksInput.getText().toString();
                        PhoneHelper.transferPhone = getIntent().getStringExtra("phone");
                        PhoneHelper.transferAreaCode = getIntent().getStringExtra("code");

                        HashMap<Object, Object> map = new HashMap<>();
                        map.put("userPhoneOrMailOrAccountNumber", getIntent().getStringExtra("account"));
                        map.put("amount", amount);
                        map.put("transferComment", PhoneHelper.transferRemark);
                        map.put("feeType", feeType);
                        map.put("currency", selectEgp);
                        if (noticeId != 0) {
                            map.put("noticeId", noticeId);
                        }
                        if (!isCommon) {
                            map.put("businessTransfer", true);
                        }

                        WebHelper.post(tagList, TransferSetAmount1Activity.this, TransferSetAmount1Activity.this, map, WebSite.getTransferInitiate(UserBean.getUserBean().getSessionToken()), "get_transfer_initiate_tag");
                    }
                }
            }, new BussionDialog.ExitListener1() {
                @Override
                public void onExit() {
                    iv_agreen.setImageResource(R.drawable.check_bef_p);
                    isSelected = false;
                }
            }).show();
            return;
        }

        // The direct path checks a typed amount only; a preset amount skips straight to the remark
        // limit.
        if (TextUtils.isEmpty(getIntent().getStringExtra("amount"))) {
            if (topMoneyInput.getText().toString() == null ||
                    "".equals(topMoneyInput.getText().toString())) {
                tv_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.input_money_count_text));
                return;
            }

            // Only these exact spellings are caught here; other zero forms go on to amountError.
            if ("0.".equals(topMoneyInput.getText().toString())||
                    "0".equals(topMoneyInput.getText().toString()) ||
                    "0.0".equals(topMoneyInput.getText().toString())||
                    "0.00".equals(topMoneyInput.getText().toString())||
                    "0.000".equals(topMoneyInput.getText().toString())||
                    "0.0000".equals(topMoneyInput.getText().toString())||
                    "00".equals(topMoneyInput.getText().toString())||
                    "000".equals(topMoneyInput.getText().toString())||
                    "0000".equals(topMoneyInput.getText().toString())||
                    "00000".equals(topMoneyInput.getText().toString())||
                    "000000".equals(topMoneyInput.getText().toString())||
                    "0000000".equals(topMoneyInput.getText().toString())||
                    "00000000".equals(topMoneyInput.getText().toString())||
                    "000000000".equals(topMoneyInput.getText().toString())){
                tv_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.input_amount_error_text));
                return;
            }

            if ("VIP".equals(current)) {
                if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans() != 0) {
                    Log.i("tag----------------",topMoneyInput.getText().toString() + "#########" + topMoneyInput.getText().toString().split("\\.").length);
                    // Same VIP decimal rule as in the dialog: for example, with a limit of 2,
                    // "0.125" shows the error and "0.12" passes.
                    if (topMoneyInput.getText().toString().split("\\.").length == 2 && topMoneyInput.getText().toString().split("\\.")[1].length() > MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans()) {
                        tv_error.setVisibility(View.VISIBLE);
                        tv_error.setText(String.format(getString(R.string.decimal_places), MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans()));
                        return;
                    }
                }

            }
        }

        // length() counts UTF-16 units, so 51 or more stops the request with a toast.
        if (remarksInput.getText().toString().length() > 50) {
            ToastCommon.showToast(TransferSetAmount1Activity.this,getString(R.string.note_size_limit));
            return;
        }

        if (TextUtils.isEmpty(getIntent().getStringExtra("amount"))) {
            if (ErrorNoticeHelper.amountError(this, topMoneyInput.getText().toString())) {
                return;
            }
            tv_error.setVisibility(View.GONE);
            PhoneHelper.transferRemark = remarksInput.getText().toString();
            PhoneHelper.transferPhone = getIntent().getStringExtra("phone");
            PhoneHelper.transferAreaCode = getIntent().getStringExtra("code");
            // The raw typed text is sent as the amount, after amountError has accepted it.
            amount = topMoneyInput.getText().toString();

            HashMap<Object, Object> map = new HashMap<>();
            map.put("userPhoneOrMailOrAccountNumber", getIntent().getStringExtra("account"));
            map.put("amount", amount);
            map.put("transferComment", PhoneHelper.transferRemark);
            map.put("feeType", feeType);
            map.put("currency", selectEgp);
            if (noticeId != 0) {
                map.put("noticeId", noticeId);
            }
            if (!isCommon) {
                map.put("businessTransfer", true);
            }

            WebHelper.post(tagList, this, this, map, WebSite.getTransferInitiate(UserBean.getUserBean().getSessionToken()), "get_transfer_initiate_tag");
        } else {
            // The preset amount is sent as the intent supplied it, after amountError has accepted
            // it.
            amount = tv_topMoneyInput.getText().toString();
            if (ErrorNoticeHelper.amountError(this, tv_topMoneyInput.getText().toString())) {
                return;
            }
            tv_error.setVisibility(View.GONE);
            PhoneHelper.transferRemark = remarksInput.getText().toString();
            PhoneHelper.transferPhone = getIntent().getStringExtra("phone");
            PhoneHelper.transferAreaCode = getIntent().getStringExtra("code");

            HashMap<Object, Object> map = new HashMap<>();
            map.put("userPhoneOrMailOrAccountNumber", getIntent().getStringExtra("account"));
            map.put("amount", amount);
            map.put("transferComment", PhoneHelper.transferRemark);
            map.put("feeType", feeType);
            map.put("currency", selectEgp);
            if (noticeId != 0) {
                map.put("noticeId", noticeId);
            }
            if (!isCommon) {
                map.put("businessTransfer", true);
            }

            WebHelper.post(tagList, this, this, map, WebSite.getTransferInitiate(UserBean.getUserBean().getSessionToken()), "get_transfer_initiate_tag");
        }
    }


    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> postParams, String action) {
        // Routes each reply by its action tag. The four known tags are tested first; a "03034"
        // reply under any other tag updates the VIP digits, and everything else falls to the
        // amount branch at the end.
        if ("get_exchange_rate_tag1".equals(action)) {
            // "03034" carries the new allowed number of VIP decimals in opts[0]; it is stored, a
            // notice is shown, and the rest of the reply is ignored.
            if (response.optString("retCode").equals("03034")) {
                try {
                    ToastCommon.showToast(TransferSetAmount1Activity.this, getString(R.string.system_has_adjusted));
                    MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(
                            Integer.parseInt(response.optJSONArray("opts").get(0).toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }

            // Gson maps the whole reply onto RateBean, and rateList is replaced with the list
            // StringMapHelper builds from its exchange rates.
            rateBean = new Gson().fromJson(response.toString(), RateBean.class);
            rateList.clear();
            rateList = StringMapHelper.getMapList(rateBean.getExchangeRates());

        } else if ("get_transfer_initiate_tag".equals(action)) {


            // Success means the server has created the transfer; rows from any earlier reply are
            // cleared before the new ones are parsed.
            if (response.opt("retCode").equals("00000")) {
                list.clear();
                if (!TextUtils.isEmpty(userAccount)) {
                    "".equals(userAccount);
                }

                // The total, verification flag, transfer id and account from this reply are what
                // TransPassActivity receives.
                amount4String = response.optString("totalAmount4String");
                codeVerification = response.optString("codeVerification");
                transferId = response.optString("transferId");
                userAccount = response.optString("userAccount");


                if ("0".equals(ConversionHelper.trimZero(rewardGP))) {
                    tv_gp.setVisibility(View.GONE);
                } else {
                    tv_gp.setVisibility(View.VISIBLE);
                }

                JSONArray exchangeCurrencies1 = null;
                try {
                    // Each exchangeCurrencies element becomes an ExchangeCurrBean through Gson.
                    // The first row is checked and becomes the default choice, so amount4String,
                    // balance and total describe it until the payer taps another row. A missing or
                    // malformed array ends in a RuntimeException.
                    exchangeCurrencies1 = response.getJSONArray("exchangeCurrencies");
                    for (int i = 0; i < exchangeCurrencies1.length(); i++) {
                        JSONObject info = exchangeCurrencies1.getJSONObject(i);
                        ExchangeCurrBean exchangeCurrBean = new Gson().fromJson(info.toString(), ExchangeCurrBean.class);
                        list.add(exchangeCurrBean);
                    }
                    if (list.size() > 0) {
                        list.get(0).getCurrency().setCheck(true);
                        exchangeCurrency = list.get(0).getCurrency().getCurrency();
                        amount4String = list.get(0).getTotalAmount4String();
                        balance = list.get(0).getBalance();
                        total = list.get(0).getTotalAmount4String();
                        nameCn = list.get(0).getCurrency().getNameCn();
                        nameEn = list.get(0).getCurrency().getNameEn();
                        nameHk = list.get(0).getCurrency().getNameHk();
                        // getCurrentLanguage returns the saved language or the resources' locale
                        // country code. "CN" picks the simplified name, "TW", "HK" and "MO" the
                        // traditional one, and anything else the English one.
                        if (getCurrentLanguage(this).equals("CN")) {
                            tv_remark.setText(String.format(getString(R.string.select_bz_remark), nameCn));
                        } else if (getCurrentLanguage(this).equals("TW") || getCurrentLanguage(this).equals("HK") || getCurrentLanguage(this).equals("MO")) {
                            tv_remark.setText(String.format(getString(R.string.select_bz_remark), nameHk));
                        } else {
                            tv_remark.setText(String.format(getString(R.string.select_bz_remark), nameEn));
                        }

                        tv_rate.setVisibility(View.GONE);
                        tv_amount.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(list.get(0).getTotalAmount4String())));
                        tv_unit.setText(list.get(0).getCurrency().getCurrencyUnit());
                    }
                    // The adapter is rebuilt over the refilled list, with the unit of the sending
                    // currency.
                    adapter = new ExchangeCurrAdapter(this, list, currencyUnit1);
                    lv.setAdapter(adapter);
                    // With a single option equal to the sending currency, no exchange takes place
                    // and the remark is hidden; in every other case it shows.
                    if (list.size() == 1) {
                        if (currency.equals(exchangeCurrency)) {
                            tv_remark.setVisibility(View.GONE);
                        } else {
                            tv_remark.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tv_remark.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                // With rows, the chooser overlay opens and tv_commit continues from there. With
                // none, the flow goes straight to TransPassActivity, using the sending currency
                // and a reward of "0".
                if (list.size() > 0) {
                    rl_zong.setVisibility(View.VISIBLE);
                } else {
                    Intent mIntent = new Intent(TransferSetAmount1Activity.this, TransPassActivity.class);
                    mIntent.putExtra("rewardGP", "0");
                    mIntent.putExtra("currencyUnit", currencyUnit1);
                    mIntent.putExtra("amount4String", amount4String);
                    mIntent.putExtra("transferId", transferId);
                    mIntent.putExtra("exchangeCurrency", selectEgp);
                    mIntent.putExtra("userAccount", userAccount);
                    if ("0".equals(codeVerification)) {
                        mIntent.putExtra("codeVerification", codeVerification);
                    }
                    startActivity(mIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                    rl_zong.setVisibility(View.GONE);
                    postion1 = 0;
                }
            } else if (response.opt("retCode").equals("06006")) {
                // "06006" only shows the same-account toast.
                Toast.makeText(TransferSetAmount1Activity.this, getString(R.string.same_account), Toast.LENGTH_SHORT).show();
            } else if (response.optString("retCode").equals("03034")) {
                String transferError = "";
                try {
                    transferError = "" + response.optJSONArray("opts").get(0);
                    if (!TextUtils.isEmpty(transferError)) {
                        Toast.makeText(TransferSetAmount1Activity.this, getString(R.string.system_has_adjusted), Toast.LENGTH_SHORT).show();
                        MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(
                                Integer.parseInt(response.optJSONArray("opts").get(0).toString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
            // Reached for every initiate reply except "03034".
            topMoneyInput.clearFocus();
        } else if ("get_user_qr_tag".equals(action)) {
            // Recipient profile: only "00000" is handled, and other codes leave the labels
            // unchanged. Any exception while filling is caught and printed, so labels filled
            // before it keep their new values and the rest keep their old ones.
            String retCode1 = response.optString("retCode");
            if (retCode1.equals("00000")) {
                try {
                    RequestOptions options = new RequestOptions().circleCrop()
                            .placeholder(R.drawable.icon_user_setting_default_big)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(TransferSetAmount1Activity.this).load(response.optString("portrait")).apply(options).into(user_head_portrait);
                    // areaCode, phone, userName and userRealName are kept for the
                    // SetCodeNumActivity launches; the phone line is hidden when userAccount is
                    // empty.
                    areaCode = response.optString("areaCode");
                    phone = response.optString("phone");
                    accountNumber = response.optString("accountNumber");
                    userAccount = response.optString("userAccount");
                    if (TextUtils.isEmpty(userAccount)) {
                        tv_phone.setVisibility(View.GONE);
                    } else {
                        tv_phone.setVisibility(View.VISIBLE);
                    }
                    tv_phone.setText(getString(R.string.phone_number_text_t) + userAccount);
                    tv_name.setText(response.optString("userName"));
                    userRealName = response.optString("userRealName");
                    userName = response.optString("userName");
                    tv_user_id.setVisibility(View.VISIBLE);
                    tv_user_id.setText(getString(R.string.account_tra_re) + response.optString("accountNumber"));

                    // An empty real name shows the "no identity" text in red. Otherwise the name
                    // is HTML-unescaped before display, so entities such as &amp; appear as
                    // characters.
                    if (TextUtils.isEmpty(response.optString("userRealName"))) {
                        tv_id.setText("" + getString(R.string.no_identity));
                        tv_id.setTextColor(getResources().getColor(R.color.color_e00000));
                    } else {
                        tv_id.setText("" + StringEscapeUtils.unescapeHtml4(response.optString("userRealName")));
                        tv_id.setTextColor(getResources().getColor(R.color.color_666));
                    }
                    tv_id.setVisibility(View.VISIBLE);

                    // user type "10" marks a business account
                    if (!TextUtils.isEmpty(response.optString("userType")) && "10".equals(response.optString("userType"))) {
                        iv_qi.setVisibility(View.VISIBLE);
                    } else {
                        iv_qi.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if ("init_transaction_preview_tag_tag1".equals(action)) {
            // Preview replies other than success are ignored and the labels keep their previous
            // values. With feeType "1" the payer pays amount plus fee, so the totals show
            // transAmountTotal4String. Otherwise the totals show transAmount4String, matching the
            // credited-amount title that radio_man sets.
            if ("00000".equals(response.optString("retCode"))) {
                if ("1".equals(feeType)) {
                    tv_out_amount.setVisibility(View.GONE);
                    tv_out_amount.setText(getString(R.string.transfer_amount) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("transAmountTotal4String"))) + currencyUnit);
                    tv_fee.setText(getString(R.string.commission1) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("transFeeAmount4String"))) + currencyUnit);
                    tv_pay_zong_amount.setText("" + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("transAmountTotal4String"))));
                    tv_pay_zong_unit.setText(" " + currencyUnit);
                    tv_payer.setText(getString(R.string.pay_bussion) + " " + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("transAmountTotal4String"))) + " " + currencyUnit);
                    tv_pay_zong_amount1.setText("" + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("transAmountTotal4String"))));
                    tv_pay_zong_unit1.setText(" " + currencyUnit);
                    tv_gp_give.setText(getString(R.string.awarded_bussion2) + " " + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("rewardGpAmount4String"))) + " GP");
                    // The GP reward line is shown only when rewardGpAmount4String is above zero.
                    if (Double.valueOf(response.optString("rewardGpAmount4String")) > 0) {
                        tv_gp_give.setVisibility(View.VISIBLE);
                    } else {
                        tv_gp_give.setVisibility(View.GONE);
                    }
                    // USD equivalent, with its unit taken from the usdCurrency object; a missing
                    // object ends in a RuntimeException.
                    try {
                        tv_usd.setText(getString(R.string.zc_usd) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("transAmountUSD4String"))) + " " + response.getJSONObject("usdCurrency")
                                .optString("currencyUnit"));
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    ll_am.setVisibility(View.VISIBLE);
                    ll_am1.setVisibility(View.GONE);


                } else {
                    tv_out_amount.setVisibility(View.GONE);
                    tv_fee.setText(getString(R.string.commission1) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("transFeeAmount4String"))) + " " + currencyUnit);
                    tv_pay_zong_amount.setText("" + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("transAmount4String"))));
                    tv_pay_zong_unit.setText(" " + currencyUnit);

                    // When the fee is deducted, the payer line shows the amount for a normal
                    // transfer but the total for a business one.
                    if (isCommon) {
                        tv_payer.setText(getString(R.string.pay_bussion) + " " + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("transAmount4String"))) + " " + currencyUnit);
                    } else {
                        tv_payer.setText(getString(R.string.pay_bussion) + " " + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("transAmountTotal4String"))) + " " + currencyUnit);
                    }
                    tv_gp_give.setText(getString(R.string.awarded_bussion2) + " " + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("rewardGpAmount4String"))) + " GP");
                    if (Double.valueOf(response.optString("rewardGpAmount4String")) > 0) {
                        tv_gp_give.setVisibility(View.VISIBLE);
                    } else {
                        tv_gp_give.setVisibility(View.GONE);
                    }
                    tv_pay_zong_amount1.setText("" + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("transAmount4String"))));
                    tv_pay_zong_unit1.setText(" " + currencyUnit);
                    try {
                        tv_usd.setText(getString(R.string.zc_usd) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("transAmountUSD4String"))) + " " + response.getJSONObject("usdCurrency")
                                .optString("currencyUnit"));
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    ll_am.setVisibility(View.VISIBLE);
                    ll_am1.setVisibility(View.GONE);
                }

                // Business extras: rewardUnit comes from mupCurrency and is kept for later zero
                // resets, and each reward line is shown only when its amount is above zero.
                try {
                    if (!isCommon) {
                        rewardUnit = response.getJSONObject("mupCurrency").optString("currencyUnit");
                        tv_payer_give.setText(getString(R.string.awarded_bussion) + " " + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("rewardFromAmount4String"))) + " " + rewardUnit);
                        tv_receicer.setText(getString(R.string.re_bussion) + " " + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("toAmount4String"))) + " " + currencyUnit);
                        tv_receicer_give.setText(getString(R.string.awarded_bussion) + " " + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("rewardToAmount4String"))) + " " + rewardUnit);
                        tv_server.setText(getString(R.string.re_bussion) + " " + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("serviceAmount4String"))) + " " + currencyUnit);
                        tv_server_give.setText(getString(R.string.pay_bussion) + " " + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("rewardTotalAmount4String"))) + " " + rewardUnit);
                        if (Double.valueOf(response.optString("rewardFromAmount4String")) <= 0) {
                            tv_payer_give.setVisibility(View.GONE);
                        } else {
                            tv_payer_give.setVisibility(View.VISIBLE);
                        }
                        if (Double.valueOf(response.optString("rewardToAmount4String")) <= 0) {
                            tv_receicer_give.setVisibility(View.GONE);
                        } else {
                            tv_receicer_give.setVisibility(View.VISIBLE);
                        }
                        if (Double.valueOf(response.optString("rewardTotalAmount4String")) <= 0) {
                            tv_server_give.setVisibility(View.GONE);
                        } else {
                            tv_server_give.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

            }

        } else if (response.optString("retCode").equals("03034")) {
            try {
                ToastCommon.showToast(TransferSetAmount1Activity.this, getString(R.string.system_has_adjusted));
                MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(
                        Integer.parseInt(response.optJSONArray("opts").get(0).toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {

            // Every action tag not matched above lands here, so this reply is treated as the
            // amount check. The transfer is started only when transAmount parses above zero; a
            // zero, negative or missing amount only shows an input error.
            if (!TextUtils.isEmpty(response.optString("transAmount")) && Double.parseDouble(response.optString("transAmount")) > 0) {
                // The reply's recipient and amount details are kept in fields before the initiate
                // request is sent again.
                userAccount = response.optString("userAccount");
                userName = response.optString("userName");
                portrait = response.optString("portrait");
                transAmount = response.optString("transAmount");
                transFeeAmount = response.optString("transFeeAmount");
                transAmountTotal = response.optString("transAmountTotal");
                category = response.optString("category");
                currency = response.optString("currency");
                phone = response.optString("userPhone");
                accountNumber = response.optString("accountNumber");
                Map<Object, Object> map = new HashMap<>();
                map.put("userPhoneOrMailOrAccountNumber", getIntent().getStringExtra("amount"));
                map.put("amount", ConversionHelper.trimZero(response.optString("transAmount4String")));
                map.put("transferComment", PhoneHelper.transferRemark);
                map.put("feeType", feeType);
                map.put("currency", selectEgp);
                if (noticeId != 0)
                    map.put("noticeId", noticeId);
                if (!isCommon) {
                    map.put("businessTransfer", true);
                }

                WebHelper.post(tagList, this,
                        this, map, WebSite.getTransferInitiate(UserBean.getUserBean().getSessionToken()), "get_transfer_initiate_tag");


            } else {
                try {
                    ToastCommon.showToast(TransferSetAmount1Activity.this, getString(R.string.input_amount_error_text));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void httpRequestFail(VolleyError volleyError, String action) {

    }

    public void onSelectMoneyType(View view) {
    }


    /**
     * @param context
     * @return 获得当前语言（优先使用已保存的选择，否则为系统地区代码）
     */
    public String getCurrentLanguage(Context context) {
        // Examples: a saved "HK" returns "HK"; with nothing saved and a resources locale of zh_TW
        // it returns "TW"; a locale without a country returns "".
        SharedPreferences languageSelect = context.getSharedPreferences("languageSelect", MODE_PRIVATE);
        String language = languageSelect.getString("language", "");
        if (!"".equals(language)) {
            return language;
        } else {
            return context.getResources().getConfiguration().locale.getCountry();
        }
    }


    /**
     * Maps the two fee-type buttons. radio_man sets feeType "0" and titles the total as the
     * credited amount; radio_female sets "1" and titles it as the total to pay. A typed amount is
     * previewed again at once, without the debounce. With a preset amount radio_man is disabled,
     * which keeps feeType at "1".
     */
    class MyRadioButtonListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.radio_man:
                    feeType = "0";
                    tv_out_amount.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(topMoneyInput.getText().toString())) {
                        httpTrans();
                    }
                    tv_pay_zong_title.setText(getText(R.string.credited_amount));
                    break;
                case R.id.radio_female:
                    feeType = "1";
                    tv_pay_zong_title.setText(getText(R.string.total_pay));
                    tv_out_amount.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(topMoneyInput.getText().toString())) {
                        httpTrans();
                    }
                    break;
            }

        }
    }

}
