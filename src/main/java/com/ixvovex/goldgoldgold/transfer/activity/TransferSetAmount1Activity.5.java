package com.ixvovex.goldgoldgold.transfer.activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.ScanQRCodeActivity;
import com.ixvovex.goldgoldgold.base.BaseTitleActivity;
import com.ixvovex.goldgoldgold.bean.AcanTypeEventBean;
import com.ixvovex.goldgoldgold.bean.ExchangeCurrBean;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.MsgTotalAmountBalanceBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.BussionDialog;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.ErrorNoticeHelper;
import com.ixvovex.goldgoldgold.help.PhoneHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.listener.BiSelectListener;
import com.ixvovex.goldgoldgold.transfer.adapter.CurrencyAdapter;
import com.ixvovex.goldgoldgold.widget.ToastCommon;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import org.greenrobot.eventbus.EventBus;

public class TransferSetAmount1Activity extends BaseTitleActivity implements CurrencyAdapter.CurrencyClickListener, BiSelectListener , HttpRequestListener {

    /**
     * This value is sent as "currency" in every transfer request. Nothing here assigns it, so it
     * stays "" unless set elsewhere.
     */
    private String selectEgp ="";

    private List<ExchangeCurrBean> list = new ArrayList<>();

    EditText topMoneyInput;

    RelativeLayout codeLayout;

    TextView topMoneyCount;

    EditText remarksInput;

    private SharedPreferences.Editor editor;

    private SharedPreferences.Editor mEditor;

    private SharedPreferences mySharedPreferences;

    private   String baseLanguage;

    private String currentLanguage;

    /**
     * These two flags control the business transfer agreement. isCommon false marks a business
     * transfer, and isSelected tracks whether the agreement box is ticked.
     */
    private boolean isSelected = true;

    private boolean isCommon = true;

    String current;

    private String amount;

    private ImageView iv_agreen;

    private int noticeId;

    private TextView tv_error;

    private TextView tv_topMoneyInput;

    /**
     * This value is sent as "feeType" with every transfer request and is never changed in this
     * class.
     */
    private String feeType = "1";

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
        // A language saved in the "languageSelect" preferences wins over the system locale. "CN"
        // maps to Simplified Chinese, "TW", "HK" and "MO" map to Traditional Chinese, and every
        // other saved value maps to English. currentLanguage keeps the saved code exactly as
        // stored.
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
            if (Build.VERSION.SDK_INT >= 24) {
                mLocaleList = config.getLocales();
                systemLocale = mLocaleList.get(0);
            } else {
                systemLocale = config.locale;
            }
            // With no saved language, the choice comes from the first system locale's BCP 47 tag.
            // A tag such as "en-HK" contains "HK" but also "en", so it resolves to English ("US")
            // rather than Traditional Chinese.
            String locale = systemLocale.toLanguageTag();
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
        // On API 24 and above the locale list must be replaced as well, because setting
        // config.locale alone does not change the primary locale there. The result of
        // createConfigurationContext is discarded; updateConfiguration below is what applies the
        // change.
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList localeList = new LocaleList(new Locale[]{config.locale});
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            getBaseContext().createConfigurationContext(config);
        }
        if (Build.VERSION.SDK_INT >= 24) {
            Locale.setDefault(config.getLocales().get(0));
        } else {
            Locale.setDefault (config.locale);
        }
        getBaseContext().getResources().updateConfiguration(config,
                dm);
    }

    /**
     * The AcanTypeEventBean event is posted before ScanQRCodeActivity starts, and the scanner is
     * opened in "payCode" mode.
     */
    public void onRightClick(View view) {
        EventBus.getDefault().post(new AcanTypeEventBean());
        startActivity(new Intent(TransferSetAmount1Activity.this, ScanQRCodeActivity.class)
                .putExtra("type","payCode"));
    }

    /**
     * Hides the currency picker layout without changing the selected currency.
     */
    public void onHideView(View view){
        codeLayout.setVisibility(View.GONE);
    }

    @Override
    public void getCurrency(MoneyBean.Wallet currBalanceBean) {
        codeLayout.setVisibility(View.GONE);
        current = currBalanceBean.getCurrency();
        topMoneyInput.setText("");
        topMoneyCount.setText("" + ConversionHelper.trimZero(fmtMicrometer(ConversionHelper.getTwoDot(currBalanceBean.getBalance()))));
    }

    /**
     * The format follows the number of decimals in text, with one decimal padded to two. For
     * example, "1234.5" gives "1,234.50" and "1234.12345678" gives "1,234.12346" (at most five
     * decimals). Text with no dot, or whose first character is the dot, is formatted with no
     * decimals. Text that cannot be parsed formats as "0".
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

    public void onConfirm(View view) {
        // A business transfer whose agreement box is unticked must be confirmed in BussionDialog
        // first. Confirming ticks the box and then repeats the same checks and request inside
        // onExit, while cancelling leaves it unticked. The method returns right away, so the code
        // below runs only for a common transfer or when the box is already ticked.
        if (!isCommon && !isSelected) {
            new BussionDialog(this, new BussionDialog.ExitListener() {
                @Override
                public void onExit() {
                    iv_agreen.setImageResource(R.drawable.check_aft_p);
                    isSelected = true;
                    // An "amount" extra means the amount is fixed by the caller and is shown in
                    // tv_topMoneyInput. In that case the empty, zero and VIP decimal checks are
                    // skipped and only amountError judges the value.
                    if (TextUtils.isEmpty(getIntent().getStringExtra("amount"))) {
                        if (topMoneyInput.getText().toString() == null ||
                                "".equals(topMoneyInput.getText().toString())) {
                            tv_error.setVisibility(View.VISIBLE);
                            tv_error.setText(getString(R.string.input_money_count_text));
                            return;
                        }

                        // Only these exact literal spellings of zero are refused here; any other
                        // zero form such as "0.00000" or "00.0" passes this check and is left to
                        // ErrorNoticeHelper.amountError further down.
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
                                // With a VIP balance, the typed amount may not carry more decimals
                                // than getVipDigit4Trans allows. For example, with a limit of 2,
                                // "1.234" splits into "1" and "234", and three digits are too
                                // many. A limit of 0 turns the check off entirely.
                                if (topMoneyInput.getText().toString().split("\\.").length == 2 && topMoneyInput.getText().toString().split("\\.")[1].length() > MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans()) {
                                    tv_error.setVisibility(View.VISIBLE);
                                    tv_error.setText(String.format(getString(R.string.decimal_places), MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans()));
                                    return;
                                }
                            }

                        }
                    }

                    // Remarks longer than 50 characters are rejected with a toast before any
                    // request is sent.
                    if (remarksInput.getText().toString().length() > 50) {
                        ToastCommon.showToast(TransferSetAmount1Activity.this,getString(R.string.note_size_limit));
                        return;
                    }

                    if (TextUtils.isEmpty(getIntent().getStringExtra("amount"))) {
                        if (ErrorNoticeHelper.amountError(TransferSetAmount1Activity.this, topMoneyInput.getText().toString())) {
                            return;
                        }
                        tv_error.setVisibility(View.GONE);
                        // The remark, phone and area code are kept in static PhoneHelper fields,
                        // not just in the request, so they stay readable after this screen posts
                        // the transfer.
                        PhoneHelper.transferRemark = remarksInput.getText().toString();
                        PhoneHelper.transferPhone = getIntent().getStringExtra("phone");
                        PhoneHelper.transferAreaCode = getIntent().getStringExtra("code");
                        amount = topMoneyInput.getText().toString();

                        // Only this dialog path sends "areaCode", and it sends the "phone" extra
                        // as the recipient. The direct path below sends the "account" extra in
                        // both branches instead.
                        HashMap<Object, Object> map = new HashMap<>();
                        map.put("areaCode", PhoneHelper.transferAreaCode);
                        map.put("userPhoneOrMailOrAccountNumber", PhoneHelper.transferPhone);
                        map.put("amount", amount);
                        map.put("transferComment", PhoneHelper.transferRemark);
                        map.put("feeType", feeType);
                        map.put("currency", selectEgp);
                        // A noticeId of 0 means none is attached, so the key is left out of the
                        // request.
                        if (noticeId != 0) {
                            map.put("noticeId", noticeId);
                        }
                        // The "businessTransfer" flag is only added for non-common transfers;
                        // common transfers send no such key at all.
                        if (!isCommon) {
                            map.put("businessTransfer", true);
                        }

                        // The reply comes back through this activity's HttpRequestListener and is
                        // told apart by the tag "get_transfer_initiate_tag".
                        WebHelper.post(tagList, TransferSetAmount1Activity.this, TransferSetAmount1Activity.this, map, WebSite.getTransferInitiate(UserBean.getUserBean().getSessionToken()), "get_transfer_initiate_tag");
                    } else {
                        // Here the amount is read from tv_topMoneyInput before amountError runs,
                        // so the field is set even when validation fails.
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
                    // Cancelling the dialog shows the unticked box and clears isSelected, so the
                    // next confirm asks again.
                    iv_agreen.setImageResource(R.drawable.check_bef_p);
                    isSelected = false;
                }
            }).show();
            return;
        }

        if (TextUtils.isEmpty(getIntent().getStringExtra("amount"))) {
            if (topMoneyInput.getText().toString() == null ||
                    "".equals(topMoneyInput.getText().toString())) {
                tv_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.input_money_count_text));
                return;
            }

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
            if (ErrorNoticeHelper.amountError(this, topMoneyInput.getText().toString())) {
                return;
            }
            tv_error.setVisibility(View.GONE);
            PhoneHelper.transferRemark = remarksInput.getText().toString();
            PhoneHelper.transferPhone = getIntent().getStringExtra("phone");
            PhoneHelper.transferAreaCode = getIntent().getStringExtra("code");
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
}
