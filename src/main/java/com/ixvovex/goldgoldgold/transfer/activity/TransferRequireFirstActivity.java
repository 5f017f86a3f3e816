/*
 * Collects the amount, currency and remark for a transfer to the phone number held in
 * PhoneHelper's static fields, then asks the server to create the transfer. getData fetches
 * exchange rates, and the currency picker uses them; initPageView fills the form from the
 * PhoneHelper fields and may lock the amount or currency. onConfirm writes the entered amount and
 * unit back into PhoneHelper and posts the request. Both server replies come back through
 * httpRequestSuccess and are told apart by tag. A created transfer opens TransferThreePageActivity
 * with its transferId, and that screen reads the same PhoneHelper fields.
 */
package com.ixvovex.goldgoldgold.transfer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.RateBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.ErrorNoticeHelper;
import com.ixvovex.goldgoldgold.help.ExpiredShowHelper;
import com.ixvovex.goldgoldgold.help.PhoneHelper;
import com.ixvovex.goldgoldgold.help.StringMapHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.EmojiFilter;
import com.ixvovex.goldgoldgold.transfer.adapter.CurrencyAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TransferRequireFirstActivity extends NewBaseActivity implements CurrencyAdapter.CurrencyClickListener, HttpRequestListener {

    ListView listView;
    RelativeLayout codeLayout;
    EditText remarksInput;
    RelativeLayout remarksLayout;
    EditText topMoneyInput;
    LinearLayout topInputLayout;
    ImageView topMoneyIcon;
    TextView topMoneyText;
    TextView topMoneyCount;
    TextView phone;
    LinearLayout topSelect;

    List<String> rateList = new ArrayList<>();
    RateBean rateBean;
    CurrencyAdapter currencyAdapter;


    private static final String GET_EXCHANGE_RATE_TAG = "get_exchange_rate_tag";
    private static final String REQUIRE_TRANSFER_TAG = "require_transfer_tag";
    int noticeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the activity is being recreated from saved state, it is not restored. The task is
        // relaunched from StartActivity and the process exits, so this screen never runs with a
        // restored instance.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_transfer_require_first, 0, "", getString(R.string.send_amount_set_text), "", 0));
        if (savedInstanceState != null) {
            this.finish();
            Intent intent = new Intent(this, StartActivity.class);
            startActivity(Intent.makeRestartActivityTask(intent.getComponent()));
            System.exit(0);
        }
    }

    @Override
    public void getData() {
        // noticeId defaults to 0 when the extra is absent, and it is sent unchanged with the
        // transfer request in onConfirm.
        noticeId = getIntent().getIntExtra("noticeId", 0);
        Map<Object, Object> params = new HashMap<>();
        params.put("base", "VIP");
        // The reply arrives in httpRequestSuccess under GET_EXCHANGE_RATE_TAG and fills rateList.
        // If the picker is opened before that, it is built from an empty rate list.
        WebHelper.post(tagList, this, this, params, WebSite.getGetExchangeRate(UserBean.getUserBean().getSessionToken()), GET_EXCHANGE_RATE_TAG);
    }

    @Override
    protected void initPageView() {
        findViewById(R.id.bottomMoneyLayout).setVisibility(View.GONE);
        topInputLayout = (LinearLayout) findViewById(R.id.topInputLayout);
        topSelect = (LinearLayout) findViewById(R.id.topSelect);
        remarksLayout = (RelativeLayout) findViewById(R.id.remarksLayout);
        topMoneyInput = (EditText) findViewById(R.id.topMoneyInput);
        remarksInput = (EditText) findViewById(R.id.remarksInput);
        listView = (ListView) findViewById(R.id.listView);
        codeLayout = (RelativeLayout) findViewById(R.id.codeLayout);
        topMoneyIcon = (ImageView) findViewById(R.id.topMoneyIcon);
        topMoneyText = (TextView) findViewById(R.id.topMoneyText);
        topMoneyCount = (TextView) findViewById(R.id.topMoneyCount);
        phone = (TextView) findViewById(R.id.phone);
        topMoneyInput.setFilters(new InputFilter[]{new EmojiFilter()});
        remarksInput.setFilters(new InputFilter[]{new EmojiFilter()});
        phone.setText(getString(R.string.phone_is_text) + PhoneHelper.transferAreaCode + "  " + PhoneHelper.transferPhone);

        //region 内容输入框修改
        if (!"".equals(PhoneHelper.transferAmount) && !"0".equals(PhoneHelper.transferAmount) && !"0.0".equals(PhoneHelper.transferAmount)) {
            topMoneyInput.setEnabled(false);
            topMoneyText.setEnabled(false);
            if (PhoneHelper.transferTYpe.equals("VIP")) {
                topMoneyInput.setText(ConversionHelper.tranNewStringToInteger(PhoneHelper.transferAmount));
            } else {
                topMoneyInput.setText(ConversionHelper.getStringNewTwoDot(PhoneHelper.transferAmount));
            }
            topMoneyText.setText(PhoneHelper.transferUnit);
            topSelect.setEnabled(false);
        } else {
            // With no preset amount but a known currency type, only the currency is locked.
            // Otherwise the first wallet becomes the default, and its currency is written back to
            // PhoneHelper.transferTYpe so onConfirm sends it. This path needs at least one wallet.
            if (!PhoneHelper.transferTYpe.equals("")) {
                topSelect.setEnabled(false);
                topMoneyText.setText(PhoneHelper.transferUnit);
            } else {
                topSelect.setEnabled(true);
                topMoneyText.setText(MoneyBean.getMoneyBean().getWallets().get(0).getCurrencyUnit());
                PhoneHelper.transferTYpe = MoneyBean.getMoneyBean().getWallets().get(0).getCurrency();
            }
        }
        topMoneyInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        //endregion

        //region 设置金额，输入类型
        if (!"".equals(PhoneHelper.transferTYpe) && !"VIP".equals(PhoneHelper.transferTYpe)) {
            for (int i = 0; i < MoneyBean.getMoneyBean().getWallets().size(); i++) {
                if (PhoneHelper.transferTYpe.equals(MoneyBean.getMoneyBean().getWallets().get(i).getCurrency())) {
                    topMoneyCount.setText("" + ConversionHelper.getTwoDot(MoneyBean.getMoneyBean().getWallets().get(i).getBalance()));
                    break;
                }
            }
            topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            topMoneyCount.setText("" + ConversionHelper.getFourDot(MoneyBean.getMoneyBean().getWallets().get(0).getBalance()));
            topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        //endregion


        topMoneyIcon.setBackgroundResource(ExpiredShowHelper.getExpired(PhoneHelper.transferTYpe));

        topMoneyInput.setHint(R.string.out_amount_text);
        topMoneyInput.addTextChangedListener(topTextWatcher);

        initEditTextAction();
    }

    public void initEditTextAction() {
        topMoneyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                if (isFocused) {
                    topInputLayout.setBackgroundResource(R.drawable.input_on_force_shape);
                    remarksLayout.setBackgroundResource(R.drawable.input_layout_shape);
                }
            }
        });

        remarksInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                if (isFocused) {
                    topInputLayout.setBackgroundResource(R.drawable.input_layout_shape);
                    remarksLayout.setBackgroundResource(R.drawable.input_on_force_shape);
                }
            }
        });
    }

    /**
     * Limits typing to two digits after the decimal point by deleting the character just before
     * the cursor. For example, "12.345" has length 6 and its dot at 2, and 6 - 2 = 4 > 3, so the
     * last typed character is removed, giving "12.34". For "12.34", 5 - 2 = 3, so the text is
     * kept.
     */
    private final TextWatcher topTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            int index = topMoneyInput.getSelectionStart();
            int start = index - 1;
            Editable editable1 = topMoneyInput.getText();
            if (editable1.toString().contains(".") && editable1.toString().length() - editable.toString().indexOf(".") > 3) {
                editable1.delete(start, index);
            }
        }
    };

    /**
     * Builds the picker list from the wallets filtered against rateList, hides the keyboard and
     * shows the overlay. A new adapter is created on each open, and getCurrency receives the
     * choice.
     */
    public void onSelectMoneyType(View view) {
        List<MoneyBean.Wallet> data = StringMapHelper.getWalletList(true, MoneyBean.getMoneyBean().getWallets(), rateList, "");
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        codeLayout.setVisibility(View.VISIBLE);
        currencyAdapter = new CurrencyAdapter(getApplicationContext(), data, this, true);
        listView.setAdapter(currencyAdapter);
    }

    public void onHideView(View view) {
        codeLayout.setVisibility(View.GONE);
    }

    @Override
    public void getCurrency(MoneyBean.Wallet wallet) {
        codeLayout.setVisibility(View.GONE);
        topMoneyIcon.setBackgroundResource(ExpiredShowHelper.getExpired(wallet.getCurrency()));
        topMoneyText.setText(wallet.getCurrencyUnit());
        PhoneHelper.transferTYpe = wallet.getCurrency();
        topMoneyInput.setText("");
        if (!"VIP".equals(wallet.getCurrency())) {
            topMoneyCount.setText("" + ConversionHelper.getTwoDot(wallet.getBalance()));
            topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            topMoneyCount.setText("" + ConversionHelper.getFourDot(wallet.getBalance()));
            topMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    public void onConfirm(View view) {
        // The request is sent only when amountError returns false. The amount and unit are stored
        // in PhoneHelper before sending, because the next screen displays them from there.
        if (!ErrorNoticeHelper.amountError(TransferRequireFirstActivity.this, topMoneyInput.getText().toString())) {
            Map<Object, Object> params = new HashMap<>();
            PhoneHelper.transferAmount = topMoneyInput.getText().toString();
            PhoneHelper.transferUnit = topMoneyText.getText().toString();
            params.put("areaCode", PhoneHelper.transferAreaCode);
            params.put("userPhone", PhoneHelper.transferPhone);
            params.put("currency", PhoneHelper.transferTYpe);
            // Thousands separators are stripped only for the request, so "1,000.50" is sent as
            // "1000.50". PhoneHelper.transferAmount keeps the text as typed.
            params.put("amount", PhoneHelper.transferAmount.replace(",", ""));
            params.put("noticeId", noticeId);
            params.put("transferComment", remarksInput.getText().toString());
            WebHelper.post(tagList, this, this, params, WebSite.getRequestATransfer(UserBean.getUserBean().getSessionToken()), REQUIRE_TRANSFER_TAG);
        }
    }

    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> mapParams, String tag) {
        // Any tag other than the exchange-rate tag is treated as the transfer reply. Its
        // transferId is handed to the password screen.
        if (GET_EXCHANGE_RATE_TAG.equals(tag)) {
            rateBean = new Gson().fromJson(jsonObject.toString(), RateBean.class);
            rateList.clear();
            rateList = StringMapHelper.getMapList(rateBean.getExchangeRates());
        } else {
            startActivity(new Intent(this, TransferThreePageActivity.class).putExtra("transferId", jsonObject.optString("transferId")));
        }
    }

    @Override
    public void httpRequestFail(VolleyError volleyError, String tag) {

    }
}
