package com.ixvovex.goldgoldgold.transfer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.BaseTitleActivity;
import com.ixvovex.goldgoldgold.bean.BiBean;
import com.ixvovex.goldgoldgold.bean.FitBean;
import com.ixvovex.goldgoldgold.bean.FitBean1;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.contacts.activity.Contacts1ListActivity;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.SingleH5Activity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.listener.BiSelectListener;
import com.ixvovex.goldgoldgold.transfer.adapter.CurrencyAdapter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransferSetAmount1Activity extends BaseTitleActivity implements CurrencyAdapter.CurrencyClickListener, BiSelectListener, HttpRequestListener {

    TextView topMoneyCount;
    EditText topMoneyInput;
    ListView listView;
    RelativeLayout codeLayout;
    private String currency;
    private String balance;
    private String min;
    private String fee;
    private int decimalPlaces;
    private String currencyUnit;
    private SearchView mSearchView;
    private String feeType = "1";
    private String selectEgp = "";//用户选择的币种
    private String currencyUnit1;
    private TextView tv_server;
    private TextView tv_server_give;
    private TextView tv_min;
    private TextView tv_fee;
    private RelativeLayout rl_select_pay_way;
    private LinearLayout ll_select_type;
    private String currentLanguage;
    private String rewardUnit;
    private ImageView iv_loge;
    private ImageView iv_record;
    private TextView tv_type_title;
    private TextView tv_pay_zong_amount;
    private TextView tv_pay_zong_unit;
    private LinearLayout ll_am1;
    private LinearLayout ll_am;
    private ImageView iv_fb;
    private TextView tv_fb;
    private TextView tv_payer_give;
    private TextView tv_payer;
    private TextView tv_receicer_give;
    private TextView tv_gp_give;
    private TextView tv_receicer;
    private String minBusiness;
    private String feeBusiness;
    private LinearLayout ll_common;
    private LinearLayout ll_bussion;
    private ImageView iv_agreen;
    private boolean isCommon = true;
    private boolean isSelected = true;
    private LinearLayout ll_agreen;
    private TextView tv_bussion_remark;

    /**
     * Returns 0 when the platform does not define navigation_bar_height.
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
     * Builds the business explanation text with its tail linking to the business H5 page. The link
     * keeps the default underline.
     */
    public SpannableString getClickableSpanLogin(final Context context, String currentLanguage) {
        String string = context.getString(R.string.re_bussion_expain);
        SpannableString msp = new SpannableString(context.getString(R.string.re_bussion_expain));
        // "CN" and "zh" get the 18-character tail. "TW", "HK", "MO" and "tw" below also get 18.
        // Any other value, including null, gets 40.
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
     * Same spans and lengths as getClickableSpanLogin, but updateDrawState turns off the link
     * underline.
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

    private MoneyBean.Wallet getWallet(String currency) {
        List<MoneyBean.Wallet> wallets = MoneyBean.getMoneyBean().getWallets1();
        boolean noExtra = TextUtils.isEmpty(getIntent().getStringExtra("selectEgp"));
        MoneyBean.Wallet selectWallet = null;
        // Only when there is no extra and no currency does this fall back to the first wallet.
        // Otherwise selectWallet stays null unless the loop below finds a match.
        if (noExtra) {
            if (currency == null) {
                selectWallet = wallets.get(0);
            }
        } else {
            // A non-empty "selectEgp" intent extra overwrites the field on every call, including
            // calls made after the user picks a different currency.
            selectEgp = getIntent().getStringExtra("selectEgp");
        }
        // The match always uses the selectEgp field, not the currency parameter. With no intent
        // extra, callers must set selectEgp before calling, as selectCountry does.
        if (!noExtra || currency != null) {
            for (MoneyBean.Wallet wallet : wallets) {//循环查找默认币种
                // A match is case-insensitive on the currency code, and two aliases are also
                // accepted: "egp" picks the EGP wallet and "gr" picks the VIP wallet. The loop
                // does not break, so if several wallets match, the last one wins.
                if (selectEgp.equalsIgnoreCase(wallet.getCurrency()) || (selectEgp.equals("egp") && wallet.getCurrency().equals("EGP")) || (selectEgp.equals("gr") && wallet.getCurrency().equals("VIP"))) {
                    selectWallet = wallet;
                }
            }
        }
        // Only the VIP wallet keeps iv_fb and tv_fb visible. Every other currency hides them.
        // INVISIBLE keeps their space in the layout.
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
            // The window token is checked as well, because hiding needs a token from an attached
            // view.
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }


    /**
     * Picking a currency resets the screen to ordinary (non-business) transfer with the agreement
     * ticked, before the new wallet's data is loaded.
     */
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
        // Copies limits, fee, precision and unit from every wallet whose code equals selectEgp
        // exactly. The business option row is shown only if that wallet has its business switch
        // on. Otherwise the row stays GONE as set above.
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
                    // minBusiness and feeBusiness are only overwritten for business-enabled
                    // wallets. For other currencies they keep the previous wallet's values.
                    minBusiness = MoneyBean.getMoneyBean().getWallets1().get(i).getBusinessTransferMin4String();
                    feeBusiness = MoneyBean.getMoneyBean().getWallets1().get(i).getBusinessTransferFee4String();
                }
            }
        }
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
        // This must come after selectEgp is set, because getWallet matches on the field.
        MoneyBean.Wallet wallet = getWallet(selectEgp);
        String name = getName(wallet);
        tv_type_title.setText(name);
        tv_min.setText(String.format(getString(R.string.mix_unit), wallet.getTransferMin4String()));
        // Clearing the amount and writing zeros into every fee and total label keeps figures from
        // the previous currency from showing.
        topMoneyInput.setText("");
        ll_select_type.setVisibility(View.GONE);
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
        // MUP is used as the reward unit when rewardUnit is empty.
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

    private String getName(MoneyBean.Wallet wallet) {
        // Only "CN" and "TW" get localised names. Every other language uses the English name.
        // currentLanguage must not be null here, since a switch on a null String throws.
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
     * FitBean hides the currency list and shows the record icon. FitBean1 below does the reverse.
     * Both run on the main thread because they touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FitBean mData) {
        listView.setVisibility(View.GONE);
        iv_record.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FitBean1 mData) {
        listView.setVisibility(View.VISIBLE);
        iv_record.setVisibility(View.GONE);
    }

    /**
     * Takes the amount as a string. parseDouble throws on an empty or non-numeric value, so
     * callers must pass a number. A preview is requested only for amounts above zero.
     */
    private void httpTrans1(String topMoneyInput) {
        if (Double.parseDouble(topMoneyInput) > 0) {
            Map<Object, Object> parameters = new HashMap<>();
            parameters.put("currency", selectEgp);
            parameters.put("feeType", feeType);
            parameters.put("transAmount", topMoneyInput);
            // businessTransfer is sent only in business mode. In ordinary mode the key is left out
            // rather than sent as false.
            if (!isCommon) {
                parameters.put("businessTransfer", true);
            }
            parameters.put("userPhoneOrMailOrAccountNumber", getIntent().getStringExtra("account"));
            // The tag "init_transaction_preview_tag_tag1" is how the response is routed back.
            // httpTrans uses the same tag, so both previews share one result path.
            WebHelper.post(tagList, this, this, parameters, WebSite.getTransactionPreview(UserBean.getUserBean().getSessionToken()), "init_transaction_preview_tag_tag1");
        }
    }

    /**
     * Same request as httpTrans1, but reads the amount from the input field. The same
     * empty-or-non-numeric rule applies to the field's trimmed text.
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
     * Asks for the QR code of the recipient account passed in the intent. The response arrives
     * under "get_user_qr_tag".
     */
    private void setDate() {
        Map<Object, Object> parameters = new HashMap<>();
        parameters.put("userPhoneOrMailOrAccountNumber", getIntent().getStringExtra("account"));
        WebHelper.post(tagList, this, this, parameters, WebSite.userQRCode(UserBean.getUserBean().getSessionToken()), "get_user_qr_tag");
    }


    /**
     * Request code 20 identifies the contact picker's result in onActivityResult.
     */
    public void onAddContact(View view) {
        startActivityForResult(new Intent(this, Contacts1ListActivity.class), 20);
    }

}
