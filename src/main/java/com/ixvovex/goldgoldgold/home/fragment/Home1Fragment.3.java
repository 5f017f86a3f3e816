package com.ixvovex.goldgoldgold.home.fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.bean.CloseBean;
import com.ixvovex.goldgoldgold.bean.CloseTranBean;
import com.ixvovex.goldgoldgold.bean.MainReBean;
import com.ixvovex.goldgoldgold.bean.MessInfoReferBean;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.SetPayPSWDialog;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.HomePageFragment;
import com.ixvovex.goldgoldgold.home.adapter.RealTimeRateAdapter;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.message.EventMessage;
import com.ixvovex.goldgoldgold.tools.GetAuthenInfoUtils;
import com.ixvovex.goldgoldgold.widget.ListViewForScrollView;
import com.ixvovex.goldgoldgold.widget.MarqueeTextView;
import com.ixvovex.goldgoldgold.widget.ObservableScrollView;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class Home1Fragment extends Fragment implements View.OnClickListener, HttpRequestListener, SetPayPSWDialog.SetPayListener, GetAuthenInfoUtils.AuthenInfoListener, ObservableScrollView.OnObservableScrollViewListener {
    LinearLayout scanLayout, scanLayout_ll, transferLayout, billLayout, requestPayLayout, makeCollections, exchangeLayout;
    LinearLayout rightButton;
    private LinearLayout rightButton1;
    private LinearLayout billLayout1;
    private TextView tv_dr;
    private TextView tv_name;
    private TextView tv_id;
    private ImageView iv_copy;
    private TextView tv_precent, tv_total_usd;
    private SharedPreferences mySharedPreferencesDe, mySharedPreferencesZcpx;
    private SharedPreferences.Editor myEditorDe;
    private LinearLayout ll_copy;
    private LinearLayout ll_title;
    private LinearLayout ll_gg1;
    private LinearLayout ll_ts;
    private MarqueeTextView tv1;
    private LinearLayout ll_withdraw_gold_bullion;
    private ListViewForScrollView lv_bz;
    private Boolean Tag = false;
    private String amountOfMup;
    private String amountOfUSDMup;
    private String amountOfG;
    private String amountOfGTotal;
    private LinearLayout ll_copy1;
    private TextView tv_name1;
    private ImageView iv_copy1;
    private TextView tv_id1;
    private TextView tv_change_hl;
    private String currentLanguage;

    /**
     * 选择语言
     */
    public void chooseLanguage() {
        SharedPreferences sharedPreference = getActivity().getSharedPreferences("languageSelect", Context.MODE_PRIVATE);
        String language = sharedPreference.getString("language", "");
        Resources resources = getResources();//获得res资源对象
        Configuration config = resources.getConfiguration();// 获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
        // A stored choice is applied directly, and currentLanguage keeps the raw stored code. Any
        // code other than CN, TW, HK or MO gives English.
        if (!"".equals(language)) {
            currentLanguage=language;
            if ("CN".equals(language)) {
                config.locale = Locale.SIMPLIFIED_CHINESE;
            } else if ("TW".equals(language) || "HK".equals(language) || "MO".equals(language)) {
                config.locale = Locale.TRADITIONAL_CHINESE;
            } else {
                config.locale = Locale.ENGLISH;
            }
        } else {
            config.locale = Locale.getDefault();
            Locale sysLocal;
            String sys;

            if (android.os.Build.VERSION.SDK_INT >= 24)
                sysLocal = config.getLocales().get(0);
            else
                sysLocal = config.locale;
            sys = sysLocal.toLanguageTag();
            // With no stored choice, the system locale tag decides. Plain "zh" and any Simplified
            // or mainland tag map to Simplified Chinese, recorded as "CN".
            if ("CN".equals(sys) || "zh".equals(sys) || sys.contains("zh-Hans") || sys.contains("zh-CN")) {
                config.locale = Locale.SIMPLIFIED_CHINESE;
                currentLanguage="CN";
            } else if ("TW".equals(sys) || "HK".equals(sys) || "MO".equals(sys) || sys.contains("zh-Hant") || sys.contains("TW") || sys.contains("HK") || sys.contains("MO") || "zh-Hans-TW".equals(sys) || "zh-Hans-HK".equals(sys) || "zh-Hans-MO".equals(sys)) {
                // A Taiwan, Hong Kong or Macau region tag that still contains "en" (for example
                // "en-HK") falls back to English rather than Traditional Chinese.
                if (sys.contains("en")) {
                    config.locale = Locale.ENGLISH;
                    currentLanguage="US";
                } else {
                    config.locale = Locale.TRADITIONAL_CHINESE;
                    currentLanguage="TW";
                }
            } else if ("US".equals(sys)) {
                config.locale = Locale.ENGLISH;
                currentLanguage="US";
            } else {
                config.locale = Locale.ENGLISH;
                currentLanguage="US";
            }
        }
        // On API 24 and later the locale must also go into a LocaleList. Otherwise getLocales()
        // would still report the old list after the change.
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            LocaleList localeList = new LocaleList(config.locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            getActivity().getBaseContext().createConfigurationContext(config);
        }
        // The JVM default and the activity's base resources are updated last, so both use the
        // locale resolved above.
        Locale.setDefault(config.locale);
        getActivity().getBaseContext().getResources().updateConfiguration(config, dm);
    }

    public void setData(JSONObject jsonObject) {
        // setData can arrive from a network callback after the fragment has been detached. It
        // stops here so the getActivity() calls below do not run without an activity.
        if (getActivity()==null){
            return;
        }
        if (getActivity().getApplicationContext() == null) {
            return;
        }
        MoneyBean moneyBean = new Gson().fromJson(jsonObject.toString(), MoneyBean.class);
        List<MoneyBean.Wallet> wallets = moneyBean.getWallets();
        // Only API 24 and later get the extra copy of the wallets, sorted by ascending USD
        // balance. The original server order is always stored through setWallets, and the adapter
        // uses that order.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            List<MoneyBean.Wallet> collect = moneyBean.getWallets().stream().sorted(Comparator.comparingDouble(MoneyBean.Wallet::getBalanceUSD4Double)).collect(Collectors.toList());
            MoneyBean.getMoneyBean().setWallets1(collect);
        }
        MoneyBean.getMoneyBean().setWallets(wallets);

        // If several wallets share a currency, the last one in the list sets the amount fields.
        for (int i = 0; i < wallets.size(); i++) {
            if ("MUP".equals(wallets.get(i).getCurrency())) {
                amountOfMup = wallets.get(i).getBalance4String();
                amountOfUSDMup = wallets.get(i).getBalanceToUSD4String();
            } else if ("EGP".equals(wallets.get(i).getCurrency())) {
                amountOfG = wallets.get(i).getBalance4String();
            }
        }
        amountOfGTotal = jsonObject.optString("totalAmountUSD4String");
        amountOfGTotal = ConversionHelper.fmtMicrometer(amountOfGTotal);
        tv_total_usd.setText("USD：" + amountOfGTotal);
        String todayProfit = jsonObject.optString("todayProfit4String");
        String todayProfitPercent = jsonObject.optString("todayProfitPercent4String");
        if (TextUtils.isEmpty(todayProfit)) {
            tv_dr.setText("--");
            tv_dr.setTextColor(getActivity().getResources().getColor(R.color.color_666));
        } else {
            // The sign is found by looking for "-" in the string, not by parsing a number. Only
            // the exact string "0" is treated as neutral; "0.00" takes the positive, "+" branch.
            if (todayProfit.contains("-")) {
                tv_dr.setText(ConversionHelper.fmtMicrometer(todayProfit));
                tv_dr.setTextColor(getActivity().getResources().getColor(R.color.color_ea4e39));
            } else {
                if (!"0".equals(todayProfit)) {
                    tv_dr.setText("+" + ConversionHelper.fmtMicrometer(todayProfit));
                    tv_dr.setTextColor(getActivity().getResources().getColor(R.color.color_ac));
                } else {
                    tv_dr.setText(ConversionHelper.fmtMicrometer(todayProfit));
                    tv_dr.setTextColor(getActivity().getResources().getColor(R.color.color_666));
                }
            }
        }
        // With no percentage, the text is always "(--)". Its colour still follows the profit
        // value: grey when there is no profit, red for negative, green for positive, grey for
        // exactly "0".
        if (TextUtils.isEmpty(todayProfitPercent)) {
            tv_precent.setText("(--)");
            if (TextUtils.isEmpty(todayProfit)) {
                tv_precent.setTextColor(getActivity().getResources().getColor(R.color.color_666));
            } else {
                if (todayProfit.contains("-")) {
                    tv_precent.setTextColor(getActivity().getResources().getColor(R.color.color_ea4e39));
                } else {
                    if (!"0".equals(todayProfit)) {
                        tv_precent.setTextColor(getActivity().getResources().getColor(R.color.color_ac));
                    } else {
                        tv_precent.setTextColor(getActivity().getResources().getColor(R.color.color_666));
                    }
                }
            }
        } else {
            // A non-zero percentage is prefixed with "+" unless the profit string contains "-".
            // The percentage's own sign is not checked. Worked example: profit "12.5" and percent
            // "3.10" give "(+3.1%)", if trimZero drops trailing zeros as its name implies.
            if (!"0".equals(todayProfitPercent)) {
                if (todayProfit.contains("-")) {
                    tv_precent.setText("(" + ConversionHelper.fmtMicrometer(ConversionHelper.trimZero(todayProfitPercent)) + "%" + ")");
                    tv_precent.setTextColor(getActivity().getResources().getColor(R.color.color_ea4e39));
                } else {
                    tv_precent.setText("(+" + ConversionHelper.fmtMicrometer(ConversionHelper.trimZero(todayProfitPercent)) + "%" + ")");
                    tv_precent.setTextColor(getActivity().getResources().getColor(R.color.color_ac));
                }
            } else {
                // A percentage of exactly "0" shows "(--)" coloured by the profit sign. If the
                // profit is also empty, the text and colour are left unchanged.
                if (!TextUtils.isEmpty(todayProfit)) {
                    if (todayProfit.contains("-")) {
                        tv_precent.setTextColor(getActivity().getResources().getColor(R.color.color_ea4e39));
                        tv_precent.setText("(" + "--" + ")");
                    } else {
                        if (!"0".equals(todayProfit)) {
                            tv_precent.setText("(" + "--" + ")");
                            tv_precent.setTextColor(getActivity().getResources().getColor(R.color.color_ac));
                        } else {
                            tv_precent.setText("(" + "--" + ")");
                            tv_precent.setTextColor(getActivity().getResources().getColor(R.color.color_666));
                        }
                    }

                }

            }
        }

        // A new adapter is built on every update. currentLanguage must already be set by
        // chooseLanguage, or the adapter gets null.
        RealTimeRateAdapter adapter = new RealTimeRateAdapter(getActivity(), wallets, currentLanguage);
        lv_bz.setAdapter(adapter);

    }


    @Subscribe
    public void onEvent(MessInfoReferBean real) {
        getAllData("2");
        getDialogDate();
        getNewMessInfo();
    }

    private void getPopup() {
        Map hashMap = new HashMap<>();
        WebHelper.post(null, getActivity(), this,
                hashMap, WebSite.getPopup, "get_popup_tag");
    }

    /**
     * The bulletin count query depends on the current language and on the logged-in user's id. It
     * must run after chooseLanguage and after a user is loaded.
     */
    private void getDialogDate() {
        int lan = AppHelper.getLanguageType(getActivity());
        Map<Object, Object> vpnRequestParam = new HashMap<Object, Object>();
        vpnRequestParam.put("ascription", "3");
        vpnRequestParam.put("languageType", lan);
        vpnRequestParam.put("typeId", WebSite.goldgoldgoldSite);
        vpnRequestParam.put("userId", UserBean.getUserBean().getUser().getUserId());
        WebHelper.post(null, getActivity(), this, vpnRequestParam, WebSite.getBulletinInfoNewNumber, "getBulletinInfoByTitle_tag");
    }

    /**
     * Every view field must be assigned before this point, because each one gets a click listener
     * here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onClickListener();
    }

    public void onClickListener() {
        transferLayout.setOnClickListener(this);
        exchangeLayout.setOnClickListener(this);
        requestPayLayout.setOnClickListener(this);
        billLayout.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        iv_copy.setOnClickListener(this);
        iv_copy1.setOnClickListener(this);
        ll_copy.setOnClickListener(this);
        ll_copy1.setOnClickListener(this);
        ll_title.setOnClickListener(this);
        ll_gg1.setOnClickListener(this);
        ll_ts.setOnClickListener(this);
        billLayout1.setOnClickListener(this);
        rightButton1.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        makeCollections.setOnClickListener(this);
        scanLayout_ll.setOnClickListener(this);
        ll_withdraw_gold_bullion.setOnClickListener(this);
        tv_change_hl.setOnClickListener(this);
        tv1.setOnClickListener(this);
    }

    /**
     * Tag is set only in onPause, so these requests run only when the fragment comes back from a
     * pause, never on its first resume. Even then they are skipped while HomePageFragment.isExc is
     * true.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Tag) {
            Tag = false;
            if (!HomePageFragment.isExc) {
                getAllData("2");
                getPopup();
                getNewMessInfo();
                getDialogDate();
            }
        }
        ((MainMActivity) getActivity()).chooseLanguage();
        if (!TextUtils.isEmpty(UserBean.getUserBean().getUser().getName())) {
            tv_name.setVisibility(View.VISIBLE);
            if (UserBean.getUserBean().getUser().getUserType() == 0) {
                tv_name.setText(UserBean.getUserBean().getUser().getName());
                tv_name1.setText(UserBean.getUserBean().getUser().getName());
                // The "" prefix turns a null real name into the text "null". Because of that, this
                // check never sees an empty value for null.
                if (!TextUtils.isEmpty("" + UserBean.getUserBean().getUser().getRealName())) {
                    tv_id.setText("" + UserBean.getUserBean().getUser().getRealName());
                    tv_id1.setText("" + UserBean.getUserBean().getUser().getRealName());
                    tv_id.setVisibility(View.VISIBLE);
                } else {
                    tv_id.setText(getString(R.string.no_identity));
                    tv_id.setVisibility(View.VISIBLE);
                }
            } else {
                tv_id.setVisibility(View.VISIBLE);
                tv_id.setText(getString(R.string.member_id) + ": " + UserBean.getUserBean().getUser().getUserId());
                tv_id1.setText(getString(R.string.member_id) + ": " + UserBean.getUserBean().getUser().getUserId());
                tv_name.setText(UserBean.getUserBean().getUser().getName());
                tv_name1.setText(UserBean.getUserBean().getUser().getName());
            }
        } else {
            tv_name.setVisibility(View.GONE);
        }
        // This runs after the branches above and replaces both ID texts with the account number.
        // The account number is the value that ends up on screen.
        tv_id.setText(UserBean.getUserBean().getUser().getUserAccountNumber());
        tv_id1.setText(UserBean.getUserBean().getUser().getUserAccountNumber());
        // The "DevcieId" preferences are reopened on each resume. The name must stay spelled as it
        // is so the same file is opened.
        mySharedPreferencesDe = getActivity().getSharedPreferences("DevcieId", Context.MODE_PRIVATE);
        myEditorDe = mySharedPreferencesDe.edit();
    }

    @Override
    public void onPause() {
        super.onPause();
        Tag = true;
    }

    /**
     * This method and onEvent(EventMessage) both subscribe to EventMessage. Each post therefore
     * sends the balance, bulletin and message requests twice.
     */
    @Subscribe
    public void onEventMainThread(EventMessage event) {
        getAllData("2");
        getDialogDate();
        getNewMessInfo();
    }

    @Subscribe
    public void onEvent(EventMessage event) {
        getAllData("2");
        getDialogDate();
        getNewMessInfo();
    }

    public void getAllData(String order) {
        getRedDot(order);
    }

    /**
     * The request always sends order "2". The argument, including the "type" preference read by
     * the close events, does not reach the request.
     */
    public void getRedDot(String order) {
        Map map = new HashMap<>();
        // The session token is part of the URL itself, so a user must be logged in before this is
        // called.
        map.put("order", "2");
        WebHelper.post(null, getActivity(), this, map,
                WebSite.getGetCurrentBalance(UserBean.getUserBean().getSessionToken()), "get_msg_total_amount_balance");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseBean real) {
        // mySharedPreferencesZcpx must be set before any close or main-refresh event arrives. "2"
        // is the default when no type has been stored.
        getRedDot(mySharedPreferencesZcpx.getString("type", "2"));
    }

    @Subscribe
    public void onEvent(CloseTranBean real) {
        getRedDot(mySharedPreferencesZcpx.getString("type", "2"));
    }

    @Subscribe
    public void onEvent(MainReBean mainReBean) {
        getRedDot(mySharedPreferencesZcpx.getString("type", "2"));
        getNewMessInfo();
        getDialogDate();
    }

}
