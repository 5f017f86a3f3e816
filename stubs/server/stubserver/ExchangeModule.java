// Stand-in for the app's own server: balances and rates - exchange/getCurrentBalance (the
// wallets and totals of the home page, also its "red dot" call), exchange/getExchangeMiddleRate
// and exchange/getExchangeRate (rate map against a base currency), exchange/getCurrencyInfoAndMiddleRate (the gold price in
// each quoted currency, with currency info) and gold/getUserCreditDetails (credit line).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Comparator;
import java.util.List;

/**
 * All figures are computed from the Store: each wallet's balance, its USD value from the
 * currency's USD price, the totals, and rates as usdPrice(base) / usdPrice(quote).
 */
public class ExchangeModule {

    /** Grams in one troy ounce. */
    static final BigDecimal GRAMS_PER_OZ = new BigDecimal("31.1034768");

    private final StubServer server;
    private final Store store;

    public ExchangeModule(StubServer server) {
        this.server = server;
        this.store = server.store();
    }

    public void register() {
        server.tokenRoute("exchange/getCurrentBalance", this::getCurrentBalance);
        server.tokenRoute("exchange/getExchangeMiddleRate", this::getExchangeMiddleRate);
        server.tokenRoute("exchange/getExchangeRate", this::getExchangeMiddleRate);
        server.tokenRoute("exchange/getCurrencyInfoAndMiddleRate", this::getCurrencyInfoAndMiddleRate);
        server.tokenRoute("gold/getUserCreditDetails", this::getUserCreditDetails);
    }

    private static String money(BigDecimal v, int places) {
        return v.setScale(places, RoundingMode.DOWN).toPlainString();
    }

    /**
     * The user's wallets (MsgTotalAmountBalanceBean / MoneyBean.Wallet fields) and totals.
     * order "1" sorts the wallets by USD value ascending, "2" descending (ties keep the wallet
     * order), anything else keeps the wallet order. amountOfGold is the gold (VIP) balance in
     * grams; totalAmountUSD is the value of all wallets; todayProfit4String and
     * todayProfitPercent4String come from AssetsModule.
     */
    JsonObject getCurrentBalance(StubServer.Call c) {
        Store.User u = c.user;
        // The fiat accounts among them are named by their code, as the gold trade screen reads them
        List<Store.Currency> list = store.holdings(u.userId);
        String order = c.str("order").trim();
        Comparator<Store.Currency> byUsd = Comparator.comparing(k -> store.toUsd(k.currency, store.balance(u.userId, k.currency)));
        if ("1".equals(order)) {
            list.sort(byUsd);
        } else if ("2".equals(order)) {
            list.sort(byUsd.reversed());
        }
        BigDecimal totalUsd = BigDecimal.ZERO;
        JsonArray wallets = new JsonArray();
        for (Store.Currency k : list) {
            BigDecimal balance = store.balance(u.userId, k.currency);
            BigDecimal usd = store.toUsd(k.currency, balance);
            totalUsd = totalUsd.add(usd);
            JsonObject w = new JsonObject();
            w.addProperty("currency", k.currency);
            w.addProperty("currencyUnit", k.currencyUnit);
            w.addProperty("nameEn", k.wallet ? k.nameEn : k.currency);
            w.addProperty("nameCn", k.nameCn);
            w.addProperty("nameHk", k.nameHk);
            w.addProperty("currencyIcon", k.currencyIcon);
            w.addProperty("currencyStatus", 1);
            w.addProperty("orderIndex", k.orderIndex);
            w.addProperty("decimalPlaces", k.decimalPlaces);
            w.addProperty("canTransfer", true);
            w.addProperty("balance", balance.doubleValue());
            w.addProperty("balance4String", money(balance, k.decimalPlaces));
            w.addProperty("balanceToUSD", money(usd, 2));
            w.addProperty("balanceToUSD4String", money(usd, 2));
            w.addProperty("transferMin4String", money(k.transferMin, k.decimalPlaces));
            w.addProperty("transferFee4String", money(k.transferFee, k.decimalPlaces));
            w.add("functions", functions());
            wallets.add(w);
        }
        Store.Currency vip = store.currency("VIP");
        BigDecimal grams = store.balance(u.userId, "VIP");
        BigDecimal oz = grams.divide(GRAMS_PER_OZ, 8, RoundingMode.DOWN);

        JsonObject reply = StubServer.ok();
        reply.add("wallets", wallets);
        reply.addProperty("totalAmountUSD", totalUsd.setScale(2, RoundingMode.DOWN).doubleValue());
        reply.addProperty("totalAmountUSD4String", money(totalUsd, 2));
        reply.addProperty("amountOfGold", grams.doubleValue());
        reply.addProperty("amountOfGold4String", money(grams, vip.decimalPlaces));
        reply.addProperty("amountOfGoldOz", oz.doubleValue());
        reply.addProperty("amountOfGoldOz4String", money(oz, vip.decimalPlaces));
        reply.addProperty("newTrans", u.newTrans);
        reply.addProperty("newRequestTrans", u.newRequestTrans);
        reply.addProperty("remainingExchangeAmount4String", SwapModule.remainingUsd(store, u.userId).toPlainString());
        reply.addProperty("vipDigit", vip.decimalPlaces);
        reply.addProperty("vipDigit4Trans", vip.decimalPlaces);
        reply.addProperty("vipDigit4Exchange", vip.decimalPlaces);
        for (Store.Currency k : store.walletCurrencies()) {
            String p = k.currency.toLowerCase();
            reply.addProperty(p + "TransferMin4String", money(k.transferMin, k.decimalPlaces));
            reply.addProperty(p + "TransferFee4String", money(k.transferFee, k.decimalPlaces));
        }
        AssetsModule assets = server.module(AssetsModule.class);
        if (assets != null) {
            String[] today = assets.todayProfit(u.userId);
            reply.addProperty("todayProfit4String", today[0]);
            reply.addProperty("todayProfitPercent4String", today[1]);
        }
        // The gold trade rules (minimum, step, fee rates) the gold module keeps in Store.params
        for (String key : new String[]{"initiatePrice", "vipMultiple", "feeRate4GoldBuy", "feeRate4GoldSell", "feeRate4GoldImport"}) {
            if (store.params.containsKey(key)) {
                reply.addProperty(key, new BigDecimal(store.params.get(key)));
                reply.addProperty(key + "4String", store.params.get(key));
            }
        }
        reply.addProperty("vipTransferFee", store.currency("VIP").transferFee.toPlainString());
        reply.addProperty("egpTransferFee", store.currency("EGP").transferFee.toPlainString());
        return reply;
    }

    /** The wallet page buttons (FunctionBean): send, receive and exchange. */
    private static JsonArray functions() {
        JsonArray a = new JsonArray();
        a.add(function("FUNCTION_TRANSFER_OUT", "Send", "转出", "轉出"));
        a.add(function("FUNCTION_TRANSFER_IN", "Receive", "转入", "轉入"));
        a.add(function("FUNCTION_EXCHANGE", "Exchange", "兑换", "兌換"));
        return a;
    }

    private static JsonObject function(String type, String en, String cn, String hk) {
        JsonObject f = new JsonObject();
        f.addProperty("functionType", type);
        f.addProperty("functionNameEn", en);
        f.addProperty("functionNameCn", cn);
        f.addProperty("functionNameHk", hk);
        f.addProperty("functionIcon", "");
        f.addProperty("functionUrlApp", "");
        f.addProperty("functionUrlWeb", "");
        return f;
    }

    /**
     * exchangeRates: {CURRENCY: units of CURRENCY for one unit of base} for every currency, e.g.
     * base "VIP" gives the price of one gram of gold in each; base defaults to "VIP".
     */
    JsonObject getExchangeMiddleRate(StubServer.Call c) {
        String base = c.str("base").trim().isEmpty() ? "VIP" : c.str("base").trim();
        if (store.currency(base) == null) {
            return StubServer.error("02001", "Unknown currency " + base, "币种不存在", "幣種不存在");
        }
        JsonObject rates = new JsonObject();
        for (Store.Currency k : store.currencies()) {
            rates.addProperty(k.currency, store.rate(base, k.currency).doubleValue());
        }
        JsonObject reply = StubServer.ok();
        reply.addProperty("base", base);
        reply.add("exchangeRates", rates);
        reply.addProperty("rateUpdateTime", store.rateUpdateTime());
        return reply;
    }

    /**
     * exchangeRates: [{currency, currencyUnit, nameEn/Cn/Hk, currencyIcon, decimalPlaces, rate,
     * rate4String}] for VIP and the quoted fiat currencies (VIP first), rate = units of that
     * currency for one unit of base (default "VIP").
     */
    JsonObject getCurrencyInfoAndMiddleRate(StubServer.Call c) {
        String base = c.str("base").trim().isEmpty() ? "VIP" : c.str("base").trim();
        if (store.currency(base) == null) {
            return StubServer.error("02001", "Unknown currency " + base, "币种不存在", "幣種不存在");
        }
        JsonArray list = new JsonArray();
        for (Store.Currency k : store.pricedCurrencies()) {
            BigDecimal rate = store.rate(base, k.currency);
            JsonObject o = StubServer.currencyJson(k);
            o.addProperty("currencyIcon", k.currencyIcon);
            o.addProperty("decimalPlaces", k.decimalPlaces);
            o.addProperty("orderIndex", k.orderIndex);
            o.addProperty("rate", rate.doubleValue());
            o.addProperty("rate4String", rate.setScale(Math.max(k.decimalPlaces, 4), RoundingMode.HALF_UP).toPlainString());
            list.add(o);
        }
        JsonObject reply = StubServer.ok();
        reply.addProperty("base", base);
        reply.add("exchangeRates", list);
        reply.addProperty("rateUpdateTime", store.rateUpdateTime());
        return reply;
    }

    /** maxCredit, usedCredit and residueCredit (= max - used) in USD, from the Store. */
    JsonObject getUserCreditDetails(StubServer.Call c) {
        Store.User u = c.user;
        JsonObject reply = StubServer.ok();
        reply.addProperty("maxCredit", money(u.maxCredit, 2));
        reply.addProperty("usedCredit", money(u.usedCredit, 2));
        reply.addProperty("residueCredit", money(u.maxCredit.subtract(u.usedCredit), 2));
        return reply;
    }
}
