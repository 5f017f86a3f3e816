/*
 * Shows a pull-to-refresh list of currency rates that the server returns for the signed-in user.
 * On creation it checks the stored session token: if there is one it requests the rates, and if
 * not it relaunches the start screen and ends the process. The response arrives in
 * httpRequestSuccess. That method turns each element of the exchangeRates array into a wallet,
 * publishes the list to the shared MoneyBean and rebinds the list view. Pulling to refresh repeats
 * the same request, and a text view opens the exchange screen.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.ListHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.fragment.RateAdapter;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealGoldPActivity extends NewBaseActivity implements HttpRequestListener {

    private SmartRefreshLayout swipeRefreshLayout;
    private ListViewForScrollView current_balance_lv;

    /**
     * Tag passed to WebHelper.post and checked again in httpRequestSuccess, so other responses
     * skip the parsing branch.
     */
    private static final String GET_CURRENT_TAG = "get_current_tag";
    /**
     * Filled in place by each successful response. The same list object is handed to both the
     * adapter and MoneyBean, so clearing it empties what they see too.
     */
    private List<MoneyBean.Wallet> rateList = new ArrayList<>();
    private RateAdapter rateAdapter;

    private TextView tv_change_hl;
    /**
     * Per-currency rates read by addIconToList, which does nothing while this is null.
     */
    private Map<String, Double> exchangeRates;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getBundle receives the layout and the localized title. The layout must be in place
        // before the findViewById calls below.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_real_gold,
                0, "", RealGoldPActivity.this.getString(R.string.Real_time_gold_price), "", 0));

        current_balance_lv = (ListViewForScrollView) findViewById(R.id.current_balance_lv);

        swipeRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        tv_change_hl = (TextView) findViewById(R.id.tv_change_hl);

        // A refresh sends the same request again. It assumes the session checked at start-up is
        // still present, because getDataFromClient reads UserBean without a null check.
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getDataFromClient();
            }
        });

        tv_change_hl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RealGoldPActivity.this.startActivity(new Intent(RealGoldPActivity.this , ExchangeActivity.class));
            }
        });

        StatusbarUtils.enableTranslucentStatusbar(this);
        // Together with the translucent status bar, this lets the layout draw under the status
        // bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // A missing user or an empty token ends the screen here, so getDataFromClient is only
        // reached on start-up with a usable session.
        if (UserBean.getUserBean() != null && !TextUtils.isEmpty(UserBean.getUserBean().getSessionToken())) {
            getDataFromClient();
        } else {
            // No valid session: restart from the start screen in a fresh task
            Intent mainIntent = new Intent(this, StartActivity.class);
            // NEW_TASK together with CLEAR_TASK puts the start screen at the root of a new task
            // and removes the activities above it.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
            finish();
            // Ends the whole process after finish(), so nothing from this screen keeps running
            // once the start screen has been requested.
            Runtime.getRuntime().exit(0);
        }
    }

    @Override
    protected void initPageView() {
        super.initPageView();
    }

    /**
     * Posts base=VIP to an address built from the current session token. The reply comes back on
     * this activity through HttpRequestListener, tagged GET_CURRENT_TAG.
     */
    public void getDataFromClient() {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("base", "VIP");
        WebHelper.post(null, this, this,
                params, WebSite.getCurrencyInfoAndMiddleRate(UserBean.getUserBean().getSessionToken()), GET_CURRENT_TAG);

    }


    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> params, String tag) {
        if (tag == GET_CURRENT_TAG) {
            // Cleared before parsing, so a response that fails part-way leaves only the wallets
            // parsed before the failing element.
            rateList.clear();
            try {
                JSONArray joList = jsonObject.getJSONArray("exchangeRates");
                for (int i = 0; i < joList.length(); i++) {
                    JSONObject jo = joList.getJSONObject(i);
                    // Each element is re-serialized and mapped by Gson. For example, a
                    // three-element exchangeRates array yields three Wallet entries in server
                    // order.
                    MoneyBean.Wallet wallet = new Gson().fromJson(jo.toString() , MoneyBean.Wallet.class);
                    rateList.add(wallet);
                }
                // Publishes the parsed list to the MoneyBean singleton so other screens can read
                // the latest rates.
                MoneyBean.getMoneyBean().setWallets(rateList);
                // A new adapter is built on every success rather than notifying the old one. The
                // catch branch below only notifies when an adapter already exists.
                rateAdapter = new RateAdapter(this , rateList);
                current_balance_lv.setAdapter(rateAdapter);
            } catch (JSONException e) {
                // A response without an "exchangeRates" array, or with a non-object element,
                // lands here and is logged; the list cleared above is shown empty.
                e.printStackTrace();
                if (rateAdapter != null) {
                    rateAdapter.notifyDataSetChanged();
                }
            }
        }
        // Runs for every tag, so the refresh indicator stops after any successful response.
        swipeRefreshLayout.finishRefresh();
    }

    /**
     * A failed request updates nothing here.
     */
    @Override
    public void httpRequestFail(VolleyError volleyError, String tag) {
    }

    /**
     * Rebuilds the MoneyBean wallets from a full response and gives each known currency code its
     * rate and icon.
     */
    private void addIconToList(JSONObject result) {
        // Returns before parsing when there is no response or no rate map to copy from.
        if (result == null || exchangeRates == null) return;
        Gson gson =new Gson();
        MoneyBean moneyBean = gson.fromJson(result.toString() , MoneyBean.class);
        // ListHelper.getWalletList derives the wallet list from the parsed bean, and that list
        // replaces the one already stored.
        MoneyBean.getMoneyBean().setWallets(ListHelper.getWalletList(moneyBean));
        if (MoneyBean.getMoneyBean() != null && MoneyBean.getMoneyBean().getWallets() != null) {
            for (int i = 0; i < MoneyBean.getMoneyBean().getWallets().size(); i++) {
                // Matches the currency code exactly. A code not listed here keeps its rate and
                // icon unchanged, and a listed code missing from exchangeRates gets a null rate
                // from the map.
                switch (MoneyBean.getMoneyBean().getWallets().get(i).getCurrency()) {
                    case "AUD":
                        MoneyBean.getMoneyBean().getWallets().get(i).setRate(exchangeRates.get("AUD"));
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_dollar);
                        break;
                    case "BTC":
                        MoneyBean.getMoneyBean().getWallets().get(i).setRate(exchangeRates.get("BTC"));
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.btc_item);
                        break;
                    case "CNY":
                        MoneyBean.getMoneyBean().getWallets().get(i).setRate(exchangeRates.get("CNY"));
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_cny);
                        break;
                    case "EGP":
                        MoneyBean.getMoneyBean().getWallets().get(i).setRate(exchangeRates.get("EGP"));
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.egp_item);
                        break;
                    case "ETH":
                        MoneyBean.getMoneyBean().getWallets().get(i).setRate(exchangeRates.get("ETH"));
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.eth_item);
                        break;
                    case "EUR":
                        MoneyBean.getMoneyBean().getWallets().get(i).setRate(exchangeRates.get("EUR"));
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_eur);
                        break;
                    case "GBP":
                        MoneyBean.getMoneyBean().getWallets().get(i).setRate(exchangeRates.get("GBP"));
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_gbr);
                        break;
                    case "HKD":
                        MoneyBean.getMoneyBean().getWallets().get(i).setRate(exchangeRates.get("HKD"));
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_hkd);
                        break;
                    case "JPY":
                        MoneyBean.getMoneyBean().getWallets().get(i).setRate(exchangeRates.get("JPY"));
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_gpy);
                        break;
                    case "MOP":
                        MoneyBean.getMoneyBean().getWallets().get(i).setRate(exchangeRates.get("MOP"));
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_mop);
                        break;
                    case "MUP":
                        MoneyBean.getMoneyBean().getWallets().get(i).setRate(exchangeRates.get("MUP"));
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.mup_item);
                        break;
                    case "USD":
                        MoneyBean.getMoneyBean().getWallets().get(i).setRate(exchangeRates.get("USD"));
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_usd);
                        break;
                    case "VIP":
                        MoneyBean.getMoneyBean().getWallets().get(i).setRate(exchangeRates.get("VIP"));
                        MoneyBean.getMoneyBean().getWallets().get(i).setIcon(R.drawable.icon_vip);
                        break;
                }
            }
        }
    }

}
