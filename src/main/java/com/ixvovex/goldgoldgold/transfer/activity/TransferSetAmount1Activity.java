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

/**
 * Transfer amount screen: top amount input, live fee and total display, and lifecycle setup.
 */
public class TransferSetAmount1Activity extends BaseTitleActivity implements CurrencyAdapter.CurrencyClickListener, BiSelectListener, HttpRequestListener {

    private static final String GET_EXCHANGE_RATE_TAG = "get_exchange_rate_tag1";
    private static final String INIT_TRANSACTION_PREVIEW_TAG = "init_transaction_preview_tag_tag1";
    private static final int REQUESTCODE = 20;
    private TextView tv_phone, tv_email, tv_user_id, cancelText;

    private String currency;

    private Button tv_commit;

    private String userName, userAccount, portrait, userRealName;

    private RelativeLayout countryCode_rl;
    private TextView countryCode;

    private ExchangeCurrAdapter adapter;
    CurrencyAdapter currencyAdapter;
    ListView listView;
    private SharedPreferences mySharedPreferences;
    private SharedPreferences.Editor mEditor;
    private Handler handler;

    private String phone;

    private String areaCode;

    private String codeVerification;

    private int decimalPlaces;

    private String fee;

    private String total;

    private String amount, amount4String;

    private String min;

    private String nameCn, nameEn, nameHk;

    private int noticeId;

    private String selectEgp = "";
    private RelativeLayout rl_main, rl_zong;

    private TextView tv_unit, tv_fb, tv_amount, tv_fee, tv_gr;
    private TextView tv_pay_zong_amount, tv_pay_zong_amount1, tv_pay_zong_unit, tv_pay_zong_unit1;

    private LinearLayout ll_gr_mean, ll_gr;

    EditText remarksInput;
    private String exchangeCurrency;
    private int postion1 = 0;

    private LinearLayout ll_bussion;

    private String transAmount;

    private String category;

    private List<ExchangeCurrBean> list = new ArrayList<>();

    private LinearLayout ll_common, ll_type, ll_select_type;

    private Button bt_common, bt_bussion;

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

    private String fromActivity, transferId;

    private RelativeLayout rl_select_pay_way;

    private TextView tv_cancel_pay_way;

    RelativeLayout codeLayout, remarksLayout;

    private SearchView mSearchView;

    private TextView tv_titleBi;

    private ListViewForScrollView lv;

    private TextView tv_server, tv_server_give;

    private String feeBusiness, minBusiness;
    private LinearLayout ll_turn_get;
    private LinearLayout ll_turn_to;
    private LinearLayout ll_details;
    private LinearLayout ll_fee1;
    private LinearLayout ll_am;
    private String totalNum;
    private String currentLanguage, baseLanguage;
    private LinearLayout ll_show;
    RelativeLayout topSelect;
    TextView topMoneyText;
    EditText topMoneyInput;
    private RadioButton radio_man, radio_female;
    private LinearLayout rl;
    private String currencyUnit, currencyUnit1;
    private String feeType = "1";
    private TextView tv_usd, tv_pay_expain, tv_title;
    private ImageView iv_loge;
    LinearLayout topInputLayout;
    TextView topMoneyCount;
    private TextView topMoneyCount_title;
    private String accountNumber;
    String current;
    List<String> rateList = new ArrayList<String>();
    private String rewardUnit;
    private String rewardGP = "0";


    private static final String GET_USER_QR_CODE_TAG = "get_user_qr_tag";
    private static final String GET_TRANSFER_INITIATE_TAG = "get_transfer_initiate_tag";

    private ImageView iv_select_type;

    private boolean isSelect = true;
    private boolean isCommon = true;
    private boolean isSelected = true;
    private LinearLayout ll_am1;
    RateBean rateBean;
    private String transFeeAmount, transAmountTotal;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class receives the layout, a title and two numeric arguments through getBundle
        // before super.onCreate runs, so the view hierarchy exists for everything that follows.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_transfer_two_page1, 8, getString(R.string.send_gold), 0));
        // A non-null saved state means the system recreated this screen after the process or its
        // cached state was lost. Instead of rebuilding it, the app restarts from StartActivity as
        // a fresh task and ends the process, so no field here is used without being set.
        if (savedInstanceState != null) {
            //缓存被销毁  重启
            finish();
            Intent intent = Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent());
            startActivity(intent);
            System.exit(0);
        }
        // With pan mode, the window shifts rather than resizes when the keyboard opens, so the
        // amount field stays visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Registered here and unregistered in onDestroy. The two calls must stay paired, or
        // EventBus keeps a reference to a destroyed activity.
        EventBus.getDefault().register(this);
        StatusbarUtils.enableTranslucentStatusbar1(this);
    }


    @Override
    protected void getData() {
        // The extras are read once. A missing noticeId becomes 0 and a missing SimpleName becomes
        // null.
        fromActivity = getIntent().getStringExtra("SimpleName");
        noticeId = getIntent().getIntExtra("noticeId", 0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * This runs 300 ms after the last keystroke. The input is checked again because it may have
     * been cleared during the delay, and an empty amount must not send a fee request.
     */
    Runnable runnable1 = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(topMoneyInput.getText().toString())) {
                httpTrans();
            }
        }
    };

    private final TextWatcher topTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // A lone "." is not a valid amount, so it is cleared. setText calls this watcher again
            // with empty text, and that pass shows the zeroed summary.
            if (topMoneyInput.getText().toString().length() == 1 && ".".equals(topMoneyInput.getText().toString())) {
                topMoneyInput.setText("");
            }
            // 0x00002002 is TYPE_CLASS_NUMBER (0x2) combined with TYPE_NUMBER_FLAG_DECIMAL
            // (0x2000). It keeps the keyboard numeric while still allowing one decimal point.
            topMoneyInput.setInputType(0x00002002);

            if (!TextUtils.isEmpty(topMoneyInput.getText().toString())) {
                ll_details.setVisibility(View.VISIBLE);
                ll_fee1.setVisibility(View.GONE);
                // debounce the fee request while the user is typing
                handler.removeCallbacks(runnable1);
                handler.postDelayed(runnable1, 300);
            } else {
                ll_fee1.setVisibility(View.VISIBLE);
                tv_fee.setText(getString(R.string.commission1) + "0" + " " + currencyUnit);
                tv_usd.setText(getString(R.string.zc_usd1));
                tv_pay_zong_amount.setText("0");
                tv_pay_zong_unit.setText(" " + currencyUnit);
                tv_gp_give.setText(getString(R.string.awarded_bussion2) + " 0 GP");
                tv_payer.setText(getString(R.string.pay_bussion) + " 0 " + currencyUnit);
                tv_receicer.setText(getString(R.string.re_bussion) + " 0 " + currencyUnit);
                tv_server.setText(getString(R.string.re_bussion) + " 0 " + currencyUnit);
                // The reward lines use rewardUnit when one is known. Otherwise they fall back to
                // the fixed unit MUP.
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
            // The cursor position is read before any edit, because the extra character is removed
            // just before the cursor.
            int posDot = topMoneyInput.getSelectionStart();
            int selectionStart = posDot - 1;
            int selectionEnd = posDot;
            Editable edit = topMoneyInput.getText();
            // limit the number of digits after the decimal point
            if (edit.toString().contains(".")) {
                // The number of characters from the dot to the end, minus one, is the count of
                // fraction digits. For example, with decimalPlaces = 2 and "1.234", the
                // calculation is 5 - 1 = 4, which is greater than 3, so the digit just typed is
                // deleted and the text becomes "1.23". With decimalPlaces = 0, any digit after the
                // dot is removed.
                if (edit.toString().length() - s.toString().indexOf(".") > decimalPlaces + 1) {
                    // Deleting from the Editable fires the watcher again. On that pass the length
                    // check no longer holds, so the recursion stops after a single delete.
                    edit.delete(selectionStart, selectionEnd);
                }
            }


            // The same zeroed summary is applied here as in onTextChanged. The earlier delete or
            // the "." clearing can leave the field empty, and this pass makes sure the display
            // matches the final text.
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

}
