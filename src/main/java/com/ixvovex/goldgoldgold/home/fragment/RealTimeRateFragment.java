/*
 * Shows the user's wallet balances per currency, a USD total and a tappable currency list. Balance
 * data arrives as a JSONObject on the default EventBus: onEvent hands it to setData, which parses
 * it with Gson, stores the wallet list in the shared MoneyBean singleton, caches per-currency
 * strings for the click handlers and rebuilds the list adapter. Two request methods post through
 * WebHelper with different tags, and httpRequestSuccess branches on that tag to fill exchangeRates
 * and rateList. initData must set currentLanguage in chooseLanguage before registering on the bus,
 * because setData passes that value to the adapter.
 */
package com.ixvovex.goldgoldgold.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.BaseFragment;
import com.ixvovex.goldgoldgold.bean.MainReBean;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.RateBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.BtcDetailsActivity;
import com.ixvovex.goldgoldgold.home.activity.BzDetailsActivity;
import com.ixvovex.goldgoldgold.home.activity.EgpDetailsActivity;
import com.ixvovex.goldgoldgold.home.activity.EthDetailsActivity;
import com.ixvovex.goldgoldgold.home.activity.ExchangeActivity;
import com.ixvovex.goldgoldgold.home.activity.GrDetailsActivity;
import com.ixvovex.goldgoldgold.home.activity.MupDetailsActivity;
import com.ixvovex.goldgoldgold.home.adapter.RealTimeRateAdapter;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.widget.ListViewForScrollView;
import com.ixvovex.goldgoldgold.widget.MyScrollView;
import com.ixvovex.goldgoldgold.widget.PullToRefreshView1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealTimeRateFragment extends BaseFragment implements HttpRequestListener {
    /**
     * Tags identify which of the two WebHelper posts a success callback belongs to;
     * GET_CURRENT_TAG1 goes with getDataFromClient1 and GET_CURRENT_TAG with getDataFromClient.
     */
    private static final String GET_CURRENT_TAG1 = "get_current1_tag";
    private static final String GET_CURRENT_TAG = "get_current_tag";

    private Handler mHandler;
    private MyScrollView sc;
    private TextView tv_change_hl;
    private TextView tv_gold_num, tv_gold_usd, tv_mup_num, tv_mup_usd, tv_total_usd;
    private TextView tv_btc_num, tv_btc_usd, tv_eth_num, tv_eth_usd, tv_gr_num, tv_gr_usd;
    private LinearLayout ll_egp, ll_mup, ll_gr_into, ll_btc_into, ll_eth_into;
    /**
     * Cached display strings, copied from the latest event in setData and passed as Intent extras
     * by the click handlers in initView. A field stays null until an event contains a wallet of
     * its currency, and it keeps its old value if a later event lacks that currency.
     */
    public static String amountOfGold1;
    private String amountOfGold;
    private String amountOfG, amountOfEG, amountOfUSD, amountOfMup, amountOfUSDMup, amountOfBtc, amountOfUSDBtc, amountOfEth, amountOfUSDEth, amountOfGTotal;
    private ListViewForScrollView currentBalanceLv, lv_bz;
    private TextView goldCount, goldCount1;
    private PullToRefreshView1 main_pull_refresh_view;
    private SmartRefreshLayout swipeRefreshLayout;

    /**
     * Rebuilt in httpRequestSuccess: from the shared MoneyBean wallets under GET_CURRENT_TAG, or
     * from the parsed "exchangeRates" array under GET_CURRENT_TAG1.
     */
    private List<MoneyBean.Wallet> rateList = new ArrayList<>();

    private RateAdapter rateAdapter;
    /**
     * Currency code to rate. It is replaced only by a GET_CURRENT_TAG reply whose retCode is
     * "00000", so a failed reply leaves the previous map, or null, in place.
     */
    private Map<String, Double> exchangeRates;
    /**
     * Holds the last JSONObject received on the bus.
     */
    private JSONObject mJsonObject = null;

    private String currentLanguage;

    /**
     * No argument bundle is set; all state comes later from bus events and request replies.
     */
    public static RealTimeRateFragment newInsTance() {
        RealTimeRateFragment fragment = new RealTimeRateFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.real_time_rate_fragment;
    }

    /**
     * Picks a Locale and a language code, stored in currentLanguage for the adapter, then applies
     * that Locale to the JVM default and to the base context's resources. A stored choice of "CN"
     * gives simplified Chinese; "TW", "HK" or "MO" give traditional Chinese; any other non-empty
     * value gives English. In every case the stored string itself becomes currentLanguage, so "US"
     * stays "US".
     */
    public void chooseLanguage() {
        SharedPreferences sp = getActivity().getSharedPreferences("languageSelect", Context.MODE_PRIVATE);
        String whatLanguage = sp.getString("language", "");//获取语言选择标记
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale;
        if (!"".equals(whatLanguage)) {//你内部设定了语言
            currentLanguage = whatLanguage;
            if ("CN".equals(whatLanguage)) {
                locale = Locale.SIMPLIFIED_CHINESE;
            } else if ("TW".equals(whatLanguage) || "HK".equals(whatLanguage) || "MO".equals(whatLanguage)) { // Traditional Chinese
                locale = Locale.TRADITIONAL_CHINESE;
            } else {
                locale = Locale.ENGLISH;
            }
            configuration.locale = locale;
        } else {//跟随系统
            String countryCode;
            locale = Locale.getDefault(); //系统语言
            configuration.locale = locale;
            // From Android N on, the first entry of the locale list is used. Below that, the
            // single legacy locale is used. Either way the result is a BCP 47 tag such as
            // "zh-Hans-CN" or "en-HK".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                countryCode = configuration.getLocales().get(0).toLanguageTag();
            } else {
                countryCode = configuration.locale.toLanguageTag();
            }
            // Example: "zh-Hans-CN" contains "zh-Hans", so it gives simplified Chinese and "CN". A
            // bare "zh" also lands here.
            if ("CN".equals(countryCode) || "zh".equals(countryCode) || countryCode.contains("zh-Hans") || countryCode.contains("zh-CN")) {
                locale = Locale.SIMPLIFIED_CHINESE;
                currentLanguage = "CN";
            } else if ("TW".equals(countryCode) || "HK".equals(countryCode) || "MO".equals(countryCode) || countryCode.contains("zh-Hant") || countryCode.contains("TW") || countryCode.contains("HK") || countryCode.contains("MO") || "zh-Hans-TW".equals(countryCode) || "zh-Hans-HK".equals(countryCode) || "zh-Hans-MO".equals(countryCode)) {
                if (countryCode.contains("en")) {
                    locale = Locale.ENGLISH;
                    currentLanguage = "US";
                } else {
                    locale = Locale.TRADITIONAL_CHINESE;
                    currentLanguage = "TW";
                }
            } else {
                // Both arms give English and "US", so every tag not matched above ends up English.
                if ("US".equals(countryCode)) {
                    locale = Locale.ENGLISH;
                    currentLanguage = "US";
                } else {
                    locale = Locale.ENGLISH;
                    currentLanguage = "US";
                }
            }
            configuration.locale = locale;
        }
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // On N and later the default LocaleList and the configuration's list are set too.
        // Otherwise resources would still resolve against the old list, even with
        // configuration.locale changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            getActivity().getBaseContext().createConfigurationContext(configuration);
        }
        Locale.setDefault(locale);
        // Pushes the modified configuration into the activity's base-context resources, so strings
        // loaded through them afterwards follow the chosen locale.
        getActivity().getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    @Override
    protected void initData() {
        // Runs before register so that currentLanguage is set before any event can reach setData.
        chooseLanguage();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initData registers again when the view is built anew.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no thread mode given, EventBus delivers on the posting thread. setData touches views,
     * so the JSONObject has to be posted from the main thread. Every JSONObject posted on the
     * default bus while this fragment is registered comes here.
     */
    @Subscribe
    public void onEvent(JSONObject jsonObject) {
        this.mJsonObject = jsonObject;
        setData(mJsonObject);
    }

    /**
     * Posts base "VIP" with the current session token to the currency-info endpoint. The reply
     * comes back to httpRequestSuccess under GET_CURRENT_TAG1.
     */
    public void getDataFromClient1() {
        Map<Object, Object> paramsMap = new HashMap<>();
        paramsMap.put("base", "VIP");
        WebHelper.post(null, getActivity(), this, paramsMap, WebSite.getCurrencyInfoAndMiddleRate(UserBean.getUserBean().getSessionToken()), GET_CURRENT_TAG1);
    }

    /**
     * Builds the balance screen from one wallets payload and also stores that list as MoneyBean
     * wallets1. The lv_bz item click indexes wallets1 by list position, so the singleton and the
     * adapter are both set from this same parse to keep positions aligned.
     */
    public void setData(JSONObject result) {
        // Events can still arrive after the fragment leaves its activity; in that case there is no
        // context for the adapter or the views, so the event is dropped.
        if (getActivity() == null || getActivity().getApplicationContext() == null) {
            return;
        }
        MoneyBean moneyBean = new Gson().fromJson(result.toString(), MoneyBean.class);
        MoneyBean.getMoneyBean().setWallets1(moneyBean.getWallets());
        List<MoneyBean.Wallet> wallets = moneyBean.getWallets();
        MoneyBean.getMoneyBean().getWallets1().size();
        // The MUP, EGP, VIP, BTC and ETH balances and USD values read by the click handlers are
        // taken from the event.
        for (int i = 0; i < wallets.size(); i++) {
            // If a currency appears more than once, the last wallet of that currency sets the
            // cached strings. Currencies outside these five only reach the list adapter.
            if ("MUP".equals(wallets.get(i).getCurrency())) {
                amountOfMup = wallets.get(i).getBalance4String();
                amountOfUSDMup = wallets.get(i).getBalanceToUSD4String();
            } else if ("EGP".equals(wallets.get(i).getCurrency())) {
                amountOfG = wallets.get(i).getBalance4String();
                amountOfEG = wallets.get(i).getBalanceToUSD4String();
            } else if ("BTC".equals(wallets.get(i).getCurrency())) {
                amountOfBtc = wallets.get(i).getBalance4String();
                amountOfUSDBtc = wallets.get(i).getBalanceToUSD4String();
            } else if ("ETH".equals(wallets.get(i).getCurrency())) {
                amountOfEth = wallets.get(i).getBalance4String();
                amountOfUSDEth = wallets.get(i).getBalanceToUSD4String();
            } else if ("VIP".equals(wallets.get(i).getCurrency())) {
                amountOfGold = wallets.get(i).getBalance4String();
                amountOfUSD = wallets.get(i).getBalanceToUSD4String();
            }

        }

        // optString returns "" when "totalAmountUSD4String" is absent; the value is then run
        // through getTwoDot3 and fmtMicrometer before it is shown.
        amountOfGTotal = ConversionHelper.fmtMicrometer(ConversionHelper.getTwoDot3(result.optString("totalAmountUSD4String")));
        tv_total_usd.setText("（USD：" + amountOfGTotal + "）");
        // A new adapter is built on each event rather than updating the old one, so the list
        // always reflects the latest payload and currentLanguage.
        RealTimeRateAdapter useBzAdapter = new RealTimeRateAdapter(getActivity(), wallets, currentLanguage);
        lv_bz.setAdapter(useBzAdapter);
    }

    @Override
    protected void initView(View rootView) {
        // Looks up every view and wires the handlers. The handlers read the cached amount fields
        // only when tapped, so they send whatever the most recent setData left there, including
        // null before the first event.
        currentBalanceLv = rootView.findViewById(R.id.current_balance_lv);
        goldCount = rootView.findViewById(R.id.goldCount);
        goldCount1 = rootView.findViewById(R.id.goldCount1);
        tv_change_hl = rootView.findViewById(R.id.tv_change_hl);
        sc = rootView.findViewById(R.id.sc);
        ll_egp = rootView.findViewById(R.id.ll_egp);
        tv_gr_num = rootView.findViewById(R.id.tv_gr_num);
        tv_gr_usd = rootView.findViewById(R.id.tv_gr_usd);
        tv_gold_num = rootView.findViewById(R.id.tv_gold_num);
        tv_gold_usd = rootView.findViewById(R.id.tv_gold_usd);
        ll_btc_into = rootView.findViewById(R.id.ll_btc_into);
        tv_btc_num = rootView.findViewById(R.id.tv_btc_num);
        tv_btc_usd = rootView.findViewById(R.id.tv_btc_usd);
        ll_eth_into = rootView.findViewById(R.id.ll_eth_into);
        tv_eth_num = rootView.findViewById(R.id.tv_eth_num);
        tv_eth_usd = rootView.findViewById(R.id.tv_eth_usd);
        tv_total_usd = rootView.findViewById(R.id.tv_total_usd);
        ll_gr_into = rootView.findViewById(R.id.ll_gr_into);
        swipeRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        tv_mup_num = rootView.findViewById(R.id.tv_mup_num);
        tv_mup_usd = rootView.findViewById(R.id.tv_mup_usd);
        ll_mup = rootView.findViewById(R.id.ll_mup);
        lv_bz = rootView.findViewById(R.id.lv_bz);
        mHandler = new Handler();
        tv_change_hl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ExchangeActivity.class));
            }
        });
        ll_egp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The EGP screen receives the EGP balance and USD value plus the MUP balance. Note
                // the currency extra is spelled "eGP".
                startActivity(new Intent(getActivity(), EgpDetailsActivity.class).putExtra("currency", "eGP").putExtra("amountOfG", amountOfG).putExtra("amountOfEG", amountOfEG).putExtra("amountOfMup", amountOfMup));
            }
        });
        ll_mup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screens share the extra keys "amountOfG" and "amountOfEG" for their
                // own balance and USD value. "amountOfGp" always carries the EGP balance, here and
                // in the BTC, ETH and list-item handlers.
                startActivity(new Intent(getActivity(), MupDetailsActivity.class).putExtra("currency", "MUP").putExtra("amountOfG", amountOfMup).putExtra("amountOfEG", amountOfUSDMup).putExtra("amountOfGp", amountOfG));

            }
        });
        ll_gr_into.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), GrDetailsActivity.class).putExtra("currency", "VIP").putExtra("amountOfG", amountOfGold).putExtra("amountOfEG", amountOfUSD));
            }
        });
        ll_btc_into.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), BtcDetailsActivity.class).putExtra("currency", "BTC").putExtra("amountOfG", amountOfBtc).putExtra("amountOfEG", amountOfUSDBtc).putExtra("amountOfGp", amountOfG));

            }
        });
        ll_eth_into.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), EthDetailsActivity.class).putExtra("currency", "ETH").putExtra("amountOfG", amountOfEth).putExtra("amountOfEG", amountOfUSDEth).putExtra("amountOfGp", amountOfG));
            }
        });
        lv_bz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the tapped row from MoneyBean wallets1 by position. This relies on setData
                // having stored the same list that backs lv_bz.
                startActivity(new Intent(getActivity(), BzDetailsActivity.class).putExtra("currencyUnit", MoneyBean.getMoneyBean().getWallets1().get(i).getCurrencyUnit()).putExtra("currency", MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency()).putExtra("amountOfG", MoneyBean.getMoneyBean().getWallets1().get(i).getBalance4String()).putExtra("amountOfEG", MoneyBean.getMoneyBean().getWallets1().get(i).getBalanceToUSD4String()).putExtra("amountOfGp", amountOfG).putExtra("img", MoneyBean.getMoneyBean().getWallets1().get(i).getCurrencyIcon()));
            }
        });
        // The refresh sends no request itself. It posts a MainReBean on the default bus and closes
        // the indicator at once, without waiting; new balances appear only when a JSONObject event
        // later reaches onEvent.
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                EventBus.getDefault().post(new MainReBean());
                swipeRefreshLayout.finishRefresh();
            }
        });
    }

    public void getDataFromClient() { // 从服务端拉取中间汇率
        Map<Object, Object> paramsMap = new HashMap<>();
        paramsMap.put("base", "VIP");
        // Same parameters as getDataFromClient1 but a different endpoint. The reply is handled
        // under GET_CURRENT_TAG and fills exchangeRates.
        WebHelper.post(null, getActivity(), this, paramsMap, WebSite.getExchangeMiddleRate(UserBean.getUserBean().getSessionToken()), GET_CURRENT_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> paramsMap, String tag) {
        // Branches on the tag given to WebHelper.post. An unmatched tag skips both branches and
        // only reaches the refresh and scroll reset at the end.
        if (tag == GET_CURRENT_TAG) {
            if (response.optString("retCode").equals("00000")) {
                RateBean rateBean = new Gson().fromJson(response.toString(), RateBean.class);
                exchangeRates = rateBean.getExchangeRates();
            }
            // Even when retCode is not "00000", rateList is rebuilt if an earlier reply left a map
            // in exchangeRates.
            if (exchangeRates != null) {
                // Reads the wallets list of the MoneyBean singleton, not wallets1, which setData
                // fills. That list is set by the GET_CURRENT_TAG1 branch or by addIconToList.
                List<MoneyBean.Wallet> wallets = MoneyBean.getMoneyBean().getWallets();
                rateList.clear();
                if (wallets != null) {
                    for (int i = 0; i < wallets.size(); i++) {
                        // Keeps every non-VIP wallet that has a rate. A wallet whose currency had
                        // no entry in exchangeRates when addIconToList ran got a null rate and is
                        // left out here.
                        if (!"VIP".equals(wallets.get(i).getCurrency()) && wallets.get(i).getRate() != null) {
                            rateList.add(wallets.get(i));
                        }
                    }
                }
            }
        } else if (tag == GET_CURRENT_TAG1) {
            // The list is cleared before parsing, so if the response has no "exchangeRates" array
            // (an error reply) the list stays empty and the JSONException below is only printed.
            rateList.clear();
            // Each array element is parsed on its own into a Wallet. A bad element raises
            // JSONException, and the elements added before it stay in rateList.
            try {
                JSONArray jsonArray = response.getJSONArray("exchangeRates");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    MoneyBean.Wallet wallet = new Gson().fromJson(jsonObject.toString(), MoneyBean.Wallet.class);
                    rateList.add(wallet);
                }
                // The global wallet list gets a copy of rateList, so a later clear() or add() on
                // rateList leaves the shared MoneyBean wallets as they are.
                MoneyBean.getMoneyBean().setWallets(new ArrayList<>(rateList));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Runs after either branch, even when parsing failed, so the indicator always closes and
        // the page returns to the top.
        swipeRefreshLayout.finishRefresh();
        sc.smoothScrollTo(0, 0);
    }

    private void addIconToList(JSONObject response) { // 按币种设置各钱包的汇率和图标
        // Needs a rates map first, so it does nothing until a successful GET_CURRENT_TAG reply has
        // set exchangeRates.
        if (response == null || exchangeRates == null) {
            return;
        }
        MoneyBean moneyBean = new Gson().fromJson(response.toString(), MoneyBean.class);
        // Replaces the singleton's wallets list outright with the one parsed from the response,
        // and then sets the rates and icons on that new list.
        MoneyBean.getMoneyBean().setWallets(moneyBean.getWallets());
        if (MoneyBean.getMoneyBean() != null && MoneyBean.getMoneyBean().getWallets() != null) {
            for (int i = 0; i < MoneyBean.getMoneyBean().getWallets().size(); i++) {
                // Maps each known currency code to its rate from exchangeRates and to a drawable.
                // If the map has no such key, get returns null and the rate becomes null. Codes
                // not listed keep their rate and icon unchanged.
                switch (MoneyBean.getMoneyBean().getWallets().get(i).getCurrency()) {
                    case "VIP":
                        MoneyBean.getMoneyBean().getWallets().get(i).setRate(exchangeRates.get("VIP"));
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_vip);
                        break;
                    case "USD":
                        MoneyBean.getMoneyBean().getWallets().get(i).setRate(exchangeRates.get("USD"));
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_usd);
                        break;
                    case "JPY":
                        MoneyBean.getMoneyBean().getWallets().get(i).setRate(exchangeRates.get("JPY"));
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_gpy);
                        break;
                    case "GBP":
                        MoneyBean.getMoneyBean().getWallets().get(i).setRate(exchangeRates.get("GBP"));
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_gbr);
                        break;
                    case "EUR":
                        MoneyBean.getMoneyBean().getWallets().get(i).setRate(exchangeRates.get("EUR"));
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_eur);
                        break;
                    case "AUD":
                        MoneyBean.getMoneyBean().getWallets().get(i).setRate(exchangeRates.get("AUD"));
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_dollar);
                        break;
                    case "CNY":
                        MoneyBean.getMoneyBean().getWallets().get(i).setRate(exchangeRates.get("CNY"));
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_cny);
                        break;
                    case "MOP":
                        MoneyBean.getMoneyBean().getWallets().get(i).setRate(exchangeRates.get("MOP"));
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_mop);
                        break;
                    case "HKD":
                        MoneyBean.getMoneyBean().getWallets().get(i).setRate(exchangeRates.get("HKD"));
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_hkd);
                        break;
                    case "MUP":
                        MoneyBean.getMoneyBean().getWallets().get(i).setRate(exchangeRates.get("MUP"));
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.mup_item);
                        break;
                    case "EGP":
                        MoneyBean.getMoneyBean().getWallets().get(i).setRate(exchangeRates.get("EGP"));
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.egp_item);
                        break;
                    case "ETH":
                        MoneyBean.getMoneyBean().getWallets().get(i).setRate(exchangeRates.get("ETH"));
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.eth_item);
                        break;
                    case "BTC":
                        MoneyBean.getMoneyBean().getWallets().get(i).setRate(exchangeRates.get("BTC"));
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.btc_item);
                        break;
                }
            }
        }

    }

    /**
     * Failures are ignored here, so no state changes. The pull-to-refresh indicator was already
     * closed in onRefresh.
     */
    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }

}
