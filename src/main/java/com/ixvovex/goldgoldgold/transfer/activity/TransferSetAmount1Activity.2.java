package com.ixvovex.goldgoldgold.transfer.activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.SetCodeNumActivity;
import com.ixvovex.goldgoldgold.base.BaseTitleActivity;
import com.ixvovex.goldgoldgold.bean.ExchangeCurrBean;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.MsgTotalAmountBalanceBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.PhoneHelper;
import com.ixvovex.goldgoldgold.home.activity.SingleH5Activity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.listener.BiSelectListener;
import com.ixvovex.goldgoldgold.tools.EmojiFilter;
import com.ixvovex.goldgoldgold.transfer.adapter.CurrencyAdapter;
import com.ixvovex.goldgoldgold.transfer.adapter.ExchangeCurrAdapter;
import com.ixvovex.goldgoldgold.widget.ListViewForScrollView;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

//交易金额布局（点击转账后的一个布局）
public class TransferSetAmount1Activity extends BaseTitleActivity implements CurrencyAdapter.CurrencyClickListener, BiSelectListener, HttpRequestListener {
    private LinearLayout ll_select_type;
    private TextView tv_gr, tv_epg, tv_topMoneyInput;
    private LinearLayout ll_gr, ll_epg, ll_btc, ll_eth, ll_bussion, ll_common;
    private ImageView iv_fb;
    private TextView tv_fb, tv_remark;
    private RadioGroup radioGroup;
    private RadioButton radio_man, radio_female;
    private ImageView iv_fee;
    private TextView tv_fee;
    private LinearLayout ll_details;
    private LinearLayout ll_am1, ll_am;
    private TextView tv_pay_zong_amount1, tv_pay_zong_unit1;
    private TextView tv_cancel,tv_bussion_remark;
    private TextView tv_amount;
    private LinearLayout ll_fee1;
    private TextView tv_unit;
    private TextView tv_gp;
    private ListViewForScrollView lv;
    private TextView tv_rate, tv_payer, tv_payer_give, tv_receicer, tv_receicer_give, tv_server, tv_server_give;
    private ImageView iv_agreen;
    private LinearLayout ll_agreen;
    private TextView tv_agreen;
    private TextView tv_pay_zong_amount, tv_pay_zong_unit, tv_pay_zong_title;
    private TextView tv_max;
    private Button tv_commit;
    private TextView tv_out_amount;
    private ImageView iv_loge;
    private TextView tv_type_title;
    private View v_type;
    private ImageView iv_select_type;
    private LinearLayout ll_type;
    private ImageView user_head_portrait, iv_qi;
    private TextView tv_name, tv_id, tv_user_id, tv_usd;
    private SearchView mSearchView;
    private TextView tv_fee1;
    private TextView tv_btc, tv_eth;
    private ImageView iv_fee1;
    private LinearLayout ll_gr_mean;
    private ExchangeCurrAdapter adapter;
    private String selectEgp = "";
    private int postion1 = 0;
    private List<ExchangeCurrBean> list = new ArrayList<>();
    private TextView tv_email;
    private TextView tv_context;
    private TextView tv_title;
    private ImageView iv_cloes;
    private RelativeLayout rl_zong;
    private TextView tv_titleBi;
    private Button bt_common, bt_bussion;
    private ImageView rightButton;
    private RelativeLayout rl_main;
    private String total;
    private LinearLayout ll_mup;
    private String min, fee, minBusiness, feeBusiness;
    private TextView tv_mup;
    private RelativeLayout countryCode_rl;
    private TextView countryCode, cancelText;
    private ImageView iv_record;
    private TextView tv_phone, tv_gp_give, topMoneyCount_title;
    private TextView tv_error;
    private TextView tv_min;
    private String rewardGP = "0";
    private String userRealName, userName;
    private String balance;
    private TextView tv_pay_expain;

    private boolean isCommon = true;
    private RelativeLayout rl_select_pay_way;
    private TextView tv_cancel_pay_way;
    private boolean isSelected = true;
    private LinearLayout rl;
    private String currencyUnit1, currencyUnit, currency;
    private String codeVerification;
    RelativeLayout codeLayout;
    private String transferId, userAccount;
    EditText topMoneyInput, remarksInput;
    ListView listView;
    private int decimalPlaces;
    private String amount4String;
    private String exchangeCurrency;
    private String currentLanguage;
    private String feeType = "1";
    private String fromActivity;
    RelativeLayout remarksLayout;
    LinearLayout topInputLayout;
    private Handler handler;
    TextView topMoneyCount;
    String current;


    /**
     * Filters the currency list as the user types in the search box. An empty query clears the
     * filter so the full list shows again. Any other text is applied as the ListView's filter
     * text, which works only because text filtering is switched on right after this listener is
     * attached.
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
            // Returning true marks the change as handled, so the SearchView takes no default
            // action of its own on each keystroke.
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false on submit leaves the keyboard action to the SearchView's default
            // handling. Filtering has already happened in onQueryTextChange.
            return false;
        }
    }


    /**
     * Builds the amount page for a transfer. The order of steps matters in several places.
     * selectEgp has to be resolved before min, fee, decimalPlaces and the currency units are read
     * from the matching wallet. The business switch decides whether the pay way dialog is visible,
     * and that visibility is then checked to decide whether the fee request is sent at once. Input
     * type and listeners are set before any preset amount hides the EditText.
     */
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
        // The hint is wrapped in a NORMAL style span so it is not drawn in the input's own
        // typeface style. The plain string set on the hint later in this method replaces this
        // spanned hint.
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
        // OR-ing in the underline flag keeps the paint flags already on the view and only adds the
        // underline.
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
        // currentLanguage has not been assigned by this point in the shown code, so the agreement
        // span is built with whatever value the field already holds.
        tv_agreen.setText(getClickableSpanLogin(TransferSetAmount1Activity.this, currentLanguage));
        tv_agreen.setMovementMethod(LinkMovementMethod.getInstance());
        // The agreement box starts out checked, which matches isSelected starting as true. The
        // click handler below keeps the image and the flag in step.
        iv_agreen.setImageResource(R.drawable.check_aft_p);


        mSearchView = (SearchView) findViewById(R.id.mSearchView);
        mSearchView.setOnQueryTextListener(new QueryListener());
        listView.setTextFilterEnabled(true);


        // The SearchView's inner text field is looked up through the framework id
        // "android:id/search_src_text" so that its text size can be set to 14sp. If that id cannot
        // be resolved, textView is null and setTextSize throws.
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
                Intent intent = new Intent(TransferSetAmount1Activity.this, SingleH5Activity.class);
                intent.putExtra("webAddress", WebSite.bussionH5C);
                startActivity(intent);
            }
        });
        tv_cancel_pay_way.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_select_pay_way.setVisibility(View.GONE);
            }
        });
        // This empty click listener stops taps on the overlay from reaching the views underneath
        // it. The same applies to rl_select_pay_way and ll_gr_mean below.
        rl_zong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        // Picks the ordinary transfer mode. The fee is fetched again only when the amount was
        // preset by the caller. Both feeType branches make the same call. min and fee are not set
        // back here, so after choosing business they keep the business values.
        bt_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_common.setVisibility(View.VISIBLE);
                ll_bussion.setVisibility(View.GONE);
                isCommon = true;
                tv_bussion_remark.setVisibility(View.GONE);
                rl_select_pay_way.setVisibility(View.GONE);
                ll_agreen.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(getIntent().getStringExtra("amount"))) {
                    if ("1".equals(feeType)) {
                        httpTrans1(tv_topMoneyInput.getText().toString());
                    } else {
                        httpTrans1(tv_topMoneyInput.getText().toString());
                    }
                }




            }
        });

        // Picks the business transfer mode and swaps in the business minimum and fee. These were
        // read only when the selected wallet has isBusinessTransferSwitch on. Otherwise min
        // becomes null, and the minimum label is formatted with that null.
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




        // Any edit to the amount hides the earlier error message. The amount itself is handled by
        // topTextWatcher, which is added further down.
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
                // Switches the agreement checkbox. The image and isSelected must always change
                // together, because isSelected is the state that the rest of the class reads.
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

        // With no "selectEgp" extra, the first wallet is used. This assumes getWallets1() is not
        // empty; an empty list throws here.
        if (TextUtils.isEmpty(getIntent().getStringExtra("selectEgp"))) {
            selectEgp = MoneyBean.getMoneyBean().getWallets1().get(0).getCurrency();
        } else {
            selectEgp = getIntent().getStringExtra("selectEgp");
        }
        // Copies the limits and units of the matching wallet. If several wallets share the
        // currency, the last match wins. If none matches, min, fee and the units stay unset.
        for (int i = 0; i < MoneyBean.getMoneyBean().getWallets1().size(); i++) {

            if (selectEgp.equals(MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency())) {
                min = MoneyBean.getMoneyBean().getWallets1().get(i).getTransferMin4String();
                fee = MoneyBean.getMoneyBean().getWallets1().get(i).getTransferFee4String();
                decimalPlaces = MoneyBean.getMoneyBean().getWallets1().get(i).getDecimalPlaces();
                currencyUnit1 = MoneyBean.getMoneyBean().getWallets1().get(i).getCurrencyUnit();
                currencyUnit = MoneyBean.getMoneyBean().getWallets1().get(i).getCurrencyUnit();
                currency = MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency();


                // Only wallets that allow business transfers show the pay way dialog. This
                // visibility is the gate that holds back the first fee request further down, until
                // the user picks a mode.
                if (MoneyBean.getMoneyBean().getWallets1().get(i).isBusinessTransferSwitch()) {
                    rl_select_pay_way.setVisibility(View.VISIBLE);
                    minBusiness = MoneyBean.getMoneyBean().getWallets1().get(i).getBusinessTransferMin4String();
                    feeBusiness = MoneyBean.getMoneyBean().getWallets1().get(i).getBusinessTransferFee4String();
                }
            }
        }


        // Seeds the business split rows with zero in the wallet's unit, so they read correctly
        // before any fee response arrives. If no wallet matched, the unit is printed as "null".
        tv_payer.setText(getString(R.string.pay_bussion) + " 0 " + currencyUnit);
        tv_receicer.setText(getString(R.string.re_bussion) + " 0 " + currencyUnit);
        tv_server.setText(getString(R.string.re_bussion) + " 0 " + currencyUnit);


        MoneyBean.Wallet wallet = getWallet(null);
        if (TextUtils.isEmpty(getIntent().getStringExtra("selectEgp"))) {
            iv_select_type.setVisibility(View.VISIBLE);
        } else {
            iv_select_type.setVisibility(View.GONE);
        }

        RequestOptions options = new RequestOptions()
                .circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
        // Loads the currency icon with a placeholder and full disk caching. The icon is cropped to
        // a circle.
        Glide.with(this).load(wallet.getCurrencyIcon()).apply(options).into(iv_loge);
        // The text is set even when the account extra is missing. In that case the view is hidden
        // just below, so the "null" suffix is never shown.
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
        tv_email.setText(getString(R.string.email_input_address_text1) + getIntent().getStringExtra("email"));

        if (!TextUtils.isEmpty(getIntent().getStringExtra("userType"))) {
            // Only user type "10" shows the iv_qi badge. A missing extra or any other value hides
            // it.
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
        rightButton.setVisibility(View.GONE);
        topMoneyInput.setHint(getString(R.string.set_mon));



        /**
         * 设置不能输入表情和特殊字符
         */
        EmojiFilter emojiFilter = new EmojiFilter();
        // The same filter instance is shared by both inputs. setFilters replaces any filters that
        // were on them before, maxLength from the layout included.
        topMoneyInput.setFilters(new InputFilter[]{emojiFilter});
        remarksInput.setFilters(new InputFilter[]{emojiFilter});




        MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean();
        tv_min.setText(String.format(getString(R.string.mix_unit), min));

        // Only a caller of "Home1Fragment" resets the transfer fields in PhoneHelper. The other
        // named callers keep the values they already put there.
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

        // Compares against fixed string forms of zero. A value such as "0.00000" does not match.
        // The equals call in the body discards its result, so nothing changes.
        if ("".equals(PhoneHelper.transferAmount) ||
                "0".equals(PhoneHelper.transferAmount) ||
                "0.0".equals(PhoneHelper.transferAmount) ||
                "0.00".equals(PhoneHelper.transferAmount) ||
                "0.000".equals(PhoneHelper.transferAmount) ||
                "0.0000".equals(PhoneHelper.transferAmount)) {
            PhoneHelper.transferTYpe.equals("");
        }
        // Shows the balance of the selected wallet with digit grouping and trailing zeros removed,
        // for example 1234.5000 shows as 1,234.5. balance keeps the ungrouped form, because it is
        // written into the input as-is and later parsed with Double.valueOf.
        for (int i = 0; i < MoneyBean.getMoneyBean().getWallets1().size(); i++) {
            if (selectEgp.equals(MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency())) {
                ConversionHelper.getTwoDot(MoneyBean.getMoneyBean().getWallets1().get(i).getBalance());
                topMoneyCount.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(MoneyBean.getMoneyBean().getWallets1().get(i).getBalance4String())));
                balance = ConversionHelper.trimZero(MoneyBean.getMoneyBean().getWallets1().get(i).getBalance4String());
                break;
            }
        }
        // current is always the first wallet's currency, not selectEgp. So the VIP input type rule
        // below follows the first wallet.
        current = MoneyBean.getMoneyBean().getWallets1().get(0).getCurrency();
        topMoneyInput.addTextChangedListener(topTextWatcher);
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
                // Blocks the transfer when the total is above the balance, by marking the chosen
                // exchange row instead. total and balance are parsed as doubles. If either is
                // null, or holds a grouping comma, Double.valueOf throws. With total 10.5 and
                // balance 10, the row at postion1 is marked and nothing is sent.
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
                    // codeVerification is passed on only when it is "0". For any other value the
                    // next screen sees no extra.
                    if ("0".equals(codeVerification)) {
                        intent.putExtra("codeVerification", codeVerification);

                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                    // The summary overlay is closed and the selected row goes back to index 0 once
                    // the password screen is opened. Cancel does the same, so the next time the
                    // overlay opens it starts from the first row.
                    rl_zong.setVisibility(View.GONE);
                    postion1 = 0;
                }


            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postion1 = 0;
                rl_zong.setVisibility(View.GONE);
            }
        });

        iv_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the code setup screen with the recipient's details. The name extras prefer
                // the caller's values and fall back to the userRealName and userName fields.
                // "stutus" and "isSend" are passed on only when they are present or true.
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


        tv_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same as the iv_fb handler, but it also passes "realName". The order of extras
                // does not matter.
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

        // A VIP currency allows decimals only when vipDigit4Trans is not zero. Every other
        // currency always allows decimals.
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


        // Any "stuts" value other than "common", including a missing one, fills the recipient
        // through setDate. Only "common" fills it from intent extras here.
        if (TextUtils.isEmpty(getIntent().getStringExtra("stuts")) || !"common".equals(getIntent().getStringExtra("stuts"))) {
            setDate();
        } else {
            RequestOptions options1 = new RequestOptions()
                    .circleCrop().placeholder(R.drawable.icon_user_setting_default_big).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this).load(getIntent().getStringExtra("portrait")).apply(options1).into(user_head_portrait);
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


        // A preset amount locks the page. The amount is shown read-only, the code buttons are
        // hidden, and feeType is forced to "1". The fee is requested at once only when no pay way
        // dialog is waiting. Otherwise the request is sent after the user picks common or
        // business.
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
            // With no preset amount, the fee and the total start at zero in the wallet's unit
            // until the user types an amount.
            tv_topMoneyInput.setVisibility(View.GONE);
            topMoneyInput.setVisibility(View.VISIBLE);
            tv_fee.setText(getString(R.string.commission1) + "0 " + currencyUnit);
            tv_pay_zong_amount.setText("0");
            tv_pay_zong_unit.setText(" " + currencyUnit);
            ll_am1.setVisibility(View.GONE);
            ll_am.setVisibility(View.VISIBLE);
        }
        tv_type_title.setText(getName(wallet));


        // Selecting an exchange row makes it the only checked one and clears the over-balance
        // marks on both the old row and the new row. It then takes that row's total, unit and
        // balance for the summary and for the balance check on commit. exchangeCurrency is
        // assigned twice with the same value.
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
                // The rate label names the base unit from currencyUnit: USDI when the wallet unit
                // is USDI, and GR for every other unit.
                if ("USDI".equals(currencyUnit)) {
                    tv_rate.setText("1 USDI = " + list.get(position).getCurrency().getRate4String() + " " + currencyUnit1);
                } else {
                    tv_rate.setText("1 GR = " + list.get(position).getCurrency().getRate4String() + " " + currencyUnit1);
                }
                adapter.notifyDataSetChanged();
            }
        });

        // Max fills in the balance only when the amount was not preset. The two balance views
        // below fill it in without that check.
        tv_max.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(getIntent().getStringExtra("amount"))) {
                    topMoneyInput.setText(balance);
                    // Putting the cursor at the end lets the user keep typing after the filled-in
                    // amount.
                    topMoneyInput.setSelection(balance.length());
                }
            }
        });


        topMoneyCount_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topMoneyInput.setText(balance);
                topMoneyInput.setSelection(balance.length());
            }
        });


        topMoneyCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topMoneyInput.setText(balance);
                topMoneyInput.setSelection(balance.length());
            }
        });


        // Only on API level 35 (VANILLA_ICE_CREAM) and above is the navigation bar height added as
        // a bottom margin on rl_main, so the page is not drawn under the bar. The layout params
        // are assumed to be MarginLayoutParams, and the cast throws if they are not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rl_main.getLayoutParams();
            layoutParams.bottomMargin = getNavigationBarHeight();
            rl_main.setLayoutParams(layoutParams);

        }

    }




}
