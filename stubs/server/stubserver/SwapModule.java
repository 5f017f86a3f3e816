// Stand-in for the app's own server: swaps between a user's own wallets - exchange/getExchangeCurrency
// (the pairs of a wallet), exchange/exchangeCalculation (the quote), exchange/exchange,
// exchangeEGPIn, exchangeEGPOut, exchangeGRIn and exchangeConfirm (the swap on a quote) and
// exchange/listDaliyExchange (the day's swaps against the daily limit) - and the exchange of GR
// or GP to a chain address: gpc/exchangeGR2GPCInit, gpc/exchangeGR2GPCCfm, gpc/resendPin and
// gpc/gpcExchangeOrderDetails.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A swap pays amountOut of currencyOut and receives amountIn of currencyIn. Each pair follows the
 * configParam keys "exchange_OUT_to_IN_open|min|fee|rate" (OUT/IN the lower-case currency, "gr"
 * for VIP) that the screens read; GP to BTC/ETH use "exchange_egp_to_other_min|fee". A pair
 * without a key is open, has the paid currency's transfer minimum, no fee and the Store's rate.
 * The fee is in per mille of amountOut; a swap with BTC or ETH also pays the gas fee
 * exchange_btc_gas_fee_egp / exchange_eth_gas_fee_egp (in GP, charged in the paid currency).
 * amountOut is what leaves the wallet: amountIn = (amountOut - fee - gas) x rate, each amount cut
 * to its currency's decimal places.
 *
 * <p>A quote with forceUpdateRate fixes the pair's rate for {@link #quoteTtlMillis}; a swap needs
 * such a quote and uses its rate, then the quote is spent. Each swap moves both balances and
 * writes one record (transferType 1, the exchange detail page): amountOut, what left the wallet,
 * with the platform fee as its fee and the detail fields in extra.
 *
 * <p>The chain exchange takes GR (gpcCurrency "GPT") or GP ("GP") to an address: the init fixes
 * the figures (fee gpc_exchange_*_fee in per mille, minimum gpc_exchange_*_min, GR also earns
 * gpc_gp_reward_gpt_min GP); one worth {@link #pinThresholdUsd} USD or more needs the PIN sent
 * to the user's phone (codeVerification "0"). The confirm checks the pay password and the PIN,
 * moves the money and writes one record (transferType 12).
 *
 * <p>Reply codes: 00003 field missing; 02001 unknown currency; 02003 amount not positive; 02004
 * same currency; 02005 below the pair's minimum; 02006 pair closed; 02009 / 02010 daily limit
 * used up / not enough; 03001 balance too low; 06014 no quote, or it has expired; 03011 invalid
 * amount, 06008 below the minimum (chain exchange); 03035 no pay password; 01012 wrong pay
 * password, opts[0] = tries left; 01021 paying locked; 03005 wrong PIN; 03033 PIN expired;
 * 06005 unknown or finished order.
 */
public class SwapModule {

    /** USD value a user may swap per day. */
    public static final BigDecimal DAILY_LIMIT_USD = new BigDecimal("20000");
    /** transferType of a swap record and of a chain exchange record. */
    static final int SWAP_TYPE = 1;
    static final int GPC_TYPE = 12;


    /** How long a forced quote holds its rate. */
    public long quoteTtlMillis = 30_000;
    /** A chain exchange worth this many USD or more needs the PIN. */
    public BigDecimal pinThresholdUsd = new BigDecimal("500");

    /** A forced quote: the pair's rate at a time. */
    static class Quote {
        final BigDecimal rate;
        final long time;

        Quote(BigDecimal rate, long time) {
            this.rate = rate;
            this.time = time;
        }
    }

    /** The figures of a swap. */
    static class Figures {
        BigDecimal rate;
        BigDecimal amountOut;
        BigDecimal fee;
        BigDecimal gas;
        BigDecimal amountIn;
    }

    /** A chain exchange between init and confirm (and after, for its details). */
    static class GpcOrder {
        final String exchangeId;
        final int userId;
        final String currency;
        final String gpcCurrency;
        final String chain;
        final String address;
        final BigDecimal amount;
        final BigDecimal fee;
        final BigDecimal reward;
        final boolean needsPin;
        final long createTime = System.currentTimeMillis();
        long finishTime;
        String status = "CONFIRM";

        GpcOrder(String exchangeId, int userId, String currency, String gpcCurrency, String chain, String address,
                 BigDecimal amount, BigDecimal fee, BigDecimal reward, boolean needsPin) {
            this.exchangeId = exchangeId;
            this.userId = userId;
            this.currency = currency;
            this.gpcCurrency = gpcCurrency;
            this.chain = chain;
            this.address = address;
            this.amount = amount;
            this.fee = fee;
            this.reward = reward;
            this.needsPin = needsPin;
        }
    }

    private final StubServer server;
    private final Store store;
    private final Map<String, Quote> quotes = new HashMap<>();
    private final Map<String, GpcOrder> orders = new LinkedHashMap<>();

    public SwapModule(StubServer server) {
        this.server = server;
        this.store = server.store();
        pair("egp", "gr", null, "10", "5");
        pair("btc", "gr", "1", "0.0001", "5");
        pair("eth", "gr", "1", "0.001", "5");
        pair("mup", "egp", "1", "10", "0");
        pair("egp", "mup", "1", "10", "0");
        pair("egp", "btc", "1", null, null);
        pair("egp", "eth", "1", null, null);
        param("exchange_egp_to_other_min", "50");
        param("exchange_egp_to_other_fee", "10");
        param("exchange_usdc_to_usdi_min", "10");
        param("exchange_usdi_to_usdc_min", "10");
        param("exchange_usdi_to_usdt_fee", "0");
        param("exchange_usdt_to_usdi_fee", "0");
        param("exchange_btc_gas_fee_egp", "2");
        param("exchange_eth_gas_fee_egp", "1");
        param("gpc_exchange_gr_to_gpt_min", "1");
        param("gpc_exchange_gr_to_gpt_fee", "5");
        param("gpc_gp_reward_gpt_min", "1");
        param("gpc_exchange_egp_to_gp_min", "10");
        param("gpc_exchange_egp_to_gp_fee", "5");
        StubServer.msg("02003", "The exchange amount cannot be 0", "兑换金额不能为0", "兌換金額不能為0");
        StubServer.msg("02004", "A currency cannot be exchanged for itself", "相同币种不能兑换", "相同幣種不能兌換");
        StubServer.msg("02005", "The amount is below the swap minimum of %s", "金额低于最低兑换额%s", "金額低於最低兌換額%s");
        StubServer.msg("02006", "This swap is closed", "该兑换已关闭", "該兌換已關閉");
        StubServer.msg("02009", "Today's swap quota has been used up", "今日兑换额度已用完", "今日兌換額度已用完");
        StubServer.msg("02010", "The swap quota left today is %s USD", "今日剩余兑换额度%s USD", "今日剩餘兌換額度%s USD");
        StubServer.msg("06014", "The quote has expired, please try again", "报价已过期，请重试", "報價已過期，請重試");
    }

    public void register() {
        server.tokenRoute("exchange/getExchangeCurrency", this::getExchangeCurrency);
        server.tokenRoute("exchange/exchangeCalculation", this::exchangeCalculation);
        server.tokenRoute("exchange/exchange", c -> swap(c, c.str("currencyOut"), c.str("currencyIn")));
        server.tokenRoute("exchange/exchangeEGPIn", c -> swap(c, c.str("currency"), "EGP"));
        server.tokenRoute("exchange/exchangeEGPOut", c -> swap(c, "EGP", c.str("currency")));
        server.tokenRoute("exchange/exchangeGRIn", c -> swap(c, c.str("currency"), "VIP"));
        server.tokenRoute("exchange/exchangeConfirm", c -> swap(c, c.str("currencyOut"), c.str("currencyIn")));
        server.tokenRoute("exchange/listDaliyExchange", this::listDaliyExchange);
        server.tokenRoute("gpc/exchangeGR2GPCInit", this::exchangeGR2GPCInit);
        server.tokenRoute("gpc/exchangeGR2GPCCfm", this::exchangeGR2GPCCfm);
        server.tokenRoute("gpc/resendPin", this::resendPin);
        server.tokenRoute("gpc/gpcExchangeOrderDetails", this::gpcExchangeOrderDetails);
    }


    // ------------------------------------------------------------------------------------------
    // Pairs
    // ------------------------------------------------------------------------------------------

    private void param(String key, String value) {
        store.params.putIfAbsent(key, value);
    }

    /** The defaults of a pair's keys (null: no key); the rate is the Store's at start, with 10 decimals. */
    private void pair(String out, String in, String open, String min, String fee) {
        String p = "exchange_" + out + "_to_" + in + "_";
        if (open != null) {
            param(p + "open", open);
        }
        if (min != null) {
            param(p + "min", min);
            param(p + "fee", fee);
        }
        param(p + "rate", store.rate(code(out), code(in)).setScale(10, RoundingMode.HALF_UP).toPlainString());
    }

    private static String code(String key) {
        return "gr".equals(key) ? "VIP" : key.toUpperCase();
    }

    private static String key(String currency) {
        return "VIP".equals(currency) ? "gr" : currency.toLowerCase();
    }

    /** A pair's parameter: its own key, else the GP-to-other key for GP to BTC/ETH, else null. */
    private String pairParam(String out, String in, String name) {
        String v = store.params.get("exchange_" + key(out) + "_to_" + key(in) + "_" + name);
        if (v == null && "EGP".equals(out) && ("BTC".equals(in) || "ETH".equals(in))) {
            v = store.params.get("exchange_egp_to_other_" + name);
        }
        return v;
    }

    private boolean open(String out, String in) {
        String v = pairParam(out, in, "open");
        return v == null || "1".equals(v);
    }

    private BigDecimal min(String out, String in) {
        String v = pairParam(out, in, "min");
        return v == null ? store.currency(out).transferMin : new BigDecimal(v);
    }

    private BigDecimal feeRatio(String out, String in) {
        String v = pairParam(out, in, "fee");
        return v == null ? BigDecimal.ZERO : new BigDecimal(v).movePointLeft(3);
    }

    private BigDecimal rate(String out, String in) {
        String v = pairParam(out, in, "rate");
        return v == null ? store.rate(out, in) : new BigDecimal(v);
    }

    /** The gas fee in the paid currency: the GP gas of BTC or ETH when either side is one. */
    private BigDecimal gas(String out, String in) {
        String chain = "BTC".equals(out) || "BTC".equals(in) ? "btc" : "ETH".equals(out) || "ETH".equals(in) ? "eth" : null;
        String gp = chain == null ? null : store.params.get("exchange_" + chain + "_gas_fee_egp");
        if (gp == null) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(gp).multiply(store.rate("EGP", out)).setScale(places(out), RoundingMode.UP);
    }

    private int places(String currency) {
        return store.currency(currency).decimalPlaces;
    }

    /** A wallet currency by code or by unit ("GP", "GR"), or null. */
    private String currency(String codeOrUnit) {
        String s = codeOrUnit == null ? "" : codeOrUnit.trim();
        for (Store.Currency k : store.walletCurrencies()) {
            if (k.currency.equals(s) || k.currencyUnit.equals(s)) {
                return k.currency;
            }
        }
        return null;
    }

    /** A wallet currency as {@link #currency}, else a priced one by code (the calculator quotes the price list), or null. */
    private String quoted(String codeOrUnit) {
        String wallet = currency(codeOrUnit);
        Store.Currency k = store.currency(codeOrUnit);
        return wallet != null ? wallet : k != null && k.priced ? k.currency : null;
    }

    /** A pair's refusal (02001 unknown, 02004 same, 02006 closed) or null when it can be swapped. */
    private JsonObject checkPair(String out, String in) {
        if (out == null || in == null) {
            return StubServer.error("02001");
        }
        if (out.equals(in)) {
            return StubServer.error("02004");
        }
        return open(out, in) ? null : StubServer.error("02006");
    }

    /** A positive amount, or null. */
    private static BigDecimal amount(String text) {
        try {
            BigDecimal v = new BigDecimal(text.trim());
            return v.signum() > 0 ? v : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The figures from the amount paid (amountOut) or, when it is not sent, the amount received
     * (amountIn), or null when neither is a positive number.
     */
    private Figures figures(String out, String in, String amountOut, String amountIn, BigDecimal rate) {
        BigDecimal ratio = feeRatio(out, in);
        Figures f = new Figures();
        f.rate = rate;
        f.gas = gas(out, in);
        int po = places(out);
        BigDecimal paid = amount(amountOut);
        if (paid != null) {
            f.amountOut = paid.setScale(po, RoundingMode.DOWN);
            f.fee = f.amountOut.multiply(ratio).setScale(po, RoundingMode.UP);
            BigDecimal net = f.amountOut.subtract(f.fee).subtract(f.gas).max(BigDecimal.ZERO);
            f.amountIn = net.multiply(rate).setScale(places(in), RoundingMode.DOWN);
            return f;
        }
        BigDecimal got = amount(amountIn);
        if (got == null) {
            return null;
        }
        f.amountIn = got.setScale(places(in), RoundingMode.DOWN);
        BigDecimal net = f.amountIn.divide(rate, po, RoundingMode.UP);
        f.amountOut = net.add(f.gas).divide(BigDecimal.ONE.subtract(ratio), po, RoundingMode.UP);
        f.fee = f.amountOut.subtract(net).subtract(f.gas);
        return f;
    }

    private JsonObject currencyJson(String code) {
        Store.Currency k = store.currency(code);
        JsonObject o = StubServer.currencyJson(k);
        o.addProperty("currencyIcon", k.currencyIcon);
        o.addProperty("decimalPlaces", k.decimalPlaces);
        return o;
    }

    private static String rate8(BigDecimal rate) {
        return rate.setScale(8, RoundingMode.DOWN).toPlainString();
    }

    // ------------------------------------------------------------------------------------------
    // Swaps
    // ------------------------------------------------------------------------------------------

    /**
     * The pairs of a wallet (baseCurrency, by code or unit): currencyIn lists what it can be
     * swapped into, currencyOut what can be swapped into it, each with rate4String (units received
     * for one paid), exchangeMin4String and exchangeFee4String (of the currency paid).
     */
    JsonObject getExchangeCurrency(StubServer.Call c) {
        String base = currency(c.str("baseCurrency"));
        if (base == null) {
            return StubServer.error("02001");
        }
        JsonArray into = new JsonArray();
        JsonArray from = new JsonArray();
        for (Store.Currency k : store.walletCurrencies()) {
            if (k.currency.equals(base)) {
                continue;
            }
            if (open(base, k.currency)) {
                into.add(pairJson(k.currency, base, k.currency));
            }
            if (open(k.currency, base)) {
                from.add(pairJson(k.currency, k.currency, base));
            }
        }
        JsonObject r = StubServer.ok();
        r.add("baseCurrency", currencyJson(base));
        r.add("currencyIn", into);
        r.add("currencyOut", from);
        r.addProperty("defaultOut", false);
        return r;
    }

    private JsonObject pairJson(String code, String out, String in) {
        JsonObject o = currencyJson(code);
        BigDecimal rate = rate(out, in);
        o.addProperty("rate", rate.toPlainString());
        o.addProperty("rate4String", rate8(rate));
        o.addProperty("exchangeMin4String", store.format(out, min(out, in)));
        o.addProperty("exchangeFee4String", feeRatio(out, in).movePointRight(3).stripTrailingZeros().toPlainString());
        return o;
    }

    /**
     * The quote of a swap from amountOut or amountIn, also between priced currencies (GR and the
     * fiat ones of the price list, at the Store's rates); with forceUpdateRate it fixes the rate
     * for the swap that follows. Figures only: no balance or minimum check.
     */
    JsonObject exchangeCalculation(StubServer.Call c) {
        String out = quoted(c.str("currencyOut"));
        String in = quoted(c.str("currencyIn"));
        JsonObject refused = checkPair(out, in);
        if (refused != null) {
            return refused;
        }
        long now = System.currentTimeMillis();
        Figures f = figures(out, in, c.str("amountOut"), c.str("amountIn"), rate(out, in));
        if (f == null) {
            return StubServer.error("02003");
        }
        if (c.bool("forceUpdateRate")) {
            quotes.put(quoteKey(c.user.userId, out, in), new Quote(f.rate, now));
        }
        JsonObject r = StubServer.ok();
        r.addProperty("currencyOut", out);
        r.addProperty("currencyIn", in);
        r.addProperty("rate4String", rate8(f.rate));
        r.addProperty("amountOut", f.amountOut.toPlainString());
        r.addProperty("amountIn", f.amountIn.toPlainString());
        r.addProperty("amountOut4String", store.format(out, f.amountOut));
        r.addProperty("amountIn4String", store.format(in, f.amountIn));
        r.addProperty("amountFee4String", store.format(out, f.fee));
        r.addProperty("amountGasFee4String", store.format(out, f.gas));
        r.addProperty("feeCurrency", out);
        r.addProperty("feeCurrencyUnit", store.currency(out).currencyUnit);
        r.add("feeCurrencyInfo", currencyJson(out));
        r.addProperty("rateUpdateTime", now);
        return r;
    }

    private static String quoteKey(int userId, String out, String in) {
        return userId + ":" + out + ">" + in;
    }

    /**
     * Swaps out for in on the caller's unexpired quote of the pair, by amountOut or amountIn:
     * the minimum, the balance and the daily limit are checked, both balances move and one
     * record is written. The reply has the figures swapped.
     */
    JsonObject swap(StubServer.Call c, String outText, String inText) {
        String out = currency(outText);
        String in = currency(inText);
        JsonObject refused = checkPair(out, in);
        if (refused != null) {
            return refused;
        }
        int userId = c.user.userId;
        Quote q = quotes.get(quoteKey(userId, out, in));
        if (q == null || System.currentTimeMillis() - q.time > quoteTtlMillis) {
            return StubServer.error("06014");
        }
        Figures f = figures(out, in, c.str("amountOut"), c.str("amountIn"), q.rate);
        if (f == null || f.amountIn.signum() <= 0) {
            return StubServer.error("02003");
        }
        BigDecimal min = min(out, in);
        if (f.amountOut.compareTo(min) < 0) {
            return StubServer.error("02005", store.format(out, min));
        }
        if (store.balance(userId, out).compareTo(f.amountOut) < 0) {
            return StubServer.error("03001");
        }
        BigDecimal usd = store.toUsd(out, f.amountOut).setScale(2, RoundingMode.UP);
        BigDecimal left = remainingUsd(store, userId);
        if (left.signum() <= 0) {
            return StubServer.error("02009");
        }
        if (usd.compareTo(left) > 0) {
            return StubServer.error("02010", left.toPlainString());
        }
        quotes.remove(quoteKey(userId, out, in));
        store.debit(userId, out, f.amountOut);
        store.credit(userId, in, f.amountIn);
        String id = store.newTransferId();
        BigDecimal net = f.amountOut.subtract(f.fee).subtract(f.gas);
        Store.Record r = store.addRecord(userId, id, SWAP_TYPE, out, f.amountOut, false);
        r.fee = f.fee;
        r.extra.put("exchangeId", id);
        r.extra.put("currencyOut", out);
        r.extra.put("currencyIn", in);
        r.extra.put("currencyOutInfo", currencyJson(out));
        r.extra.put("currencyInInfo", currencyJson(in));
        r.extra.put("rate4String", rate8(f.rate));
        r.extra.put("amountOut4String", store.format(out, net));
        r.extra.put("amountOutTotal4String", store.format(out, f.amountOut));
        r.extra.put("amountIn4String", store.format(in, f.amountIn));
        r.extra.put("feeAmount4String", store.format(out, f.fee));
        r.extra.put("gasFeeAmount4String", store.format(out, f.gas));
        r.extra.put("amountOutUsd", usd.toPlainString());
        JsonObject reply = StubServer.ok();
        reply.addProperty("exchangeId", id);
        reply.addProperty("amountOut", f.amountOut.toPlainString());
        reply.addProperty("amountIn", f.amountIn.toPlainString());
        reply.addProperty("amountOut4String", store.format(out, f.amountOut));
        reply.addProperty("amountIn4String", store.format(in, f.amountIn));
        return reply;
    }

    /** The user's swaps of today (local date), newest first. */
    private static List<Store.Record> today(Store store, int userId) {
        LocalDate day = LocalDate.now();
        List<Store.Record> list = store.records(userId);
        list.removeIf(r -> r.transferType != SWAP_TYPE || !r.extra.containsKey("amountOutUsd")
                || !java.time.Instant.ofEpochMilli(r.createTime).atZone(ZoneId.systemDefault()).toLocalDate().equals(day));
        return list;
    }

    /** The USD value the user may still swap today (also the balance reply's remainingExchangeAmount4String). */
    public static BigDecimal remainingUsd(Store store, int userId) {
        BigDecimal used = BigDecimal.ZERO;
        for (Store.Record r : today(store, userId)) {
            used = used.add(new BigDecimal(r.extra.get("amountOutUsd").toString()));
        }
        return DAILY_LIMIT_USD.subtract(used).max(BigDecimal.ZERO).setScale(2, RoundingMode.DOWN);
    }

    /** Today's limit, used and remaining amounts (USD) and today's swaps, pageSize a page (currentPage from 1). */
    JsonObject listDaliyExchange(StubServer.Call c) {
        List<Store.Record> list = today(store, c.user.userId);
        BigDecimal left = remainingUsd(store, c.user.userId);
        int size = Math.max(1, c.integer("pageSize", 20));
        int from = (Math.max(1, c.integer("currentPage", 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) {
            Store.Record r = list.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("exchangeId", r.transferId);
            o.addProperty("createTime", r.createTime);
            o.add("currencyOut", (JsonObject) r.extra.get("currencyOutInfo"));
            o.add("currencyIn", (JsonObject) r.extra.get("currencyInInfo"));
            o.addProperty("amountOut", r.extra.get("amountOutTotal4String").toString());
            o.addProperty("amountIn", r.extra.get("amountIn4String").toString());
            o.addProperty("amountOut4String", r.extra.get("amountOutTotal4String").toString());
            o.addProperty("amountIn4String", r.extra.get("amountIn4String").toString());
            o.addProperty("amountOutUsd", r.extra.get("amountOutUsd").toString());
            page.add(o);
        }
        JsonObject reply = StubServer.ok();
        reply.addProperty("totalAmount4String", DAILY_LIMIT_USD.setScale(2).toPlainString());
        reply.addProperty("usedAmount4String", DAILY_LIMIT_USD.subtract(left).setScale(2).toPlainString());
        reply.addProperty("remainingAmount4String", left.toPlainString());
        reply.add("list", page);
        return reply;
    }

    // ------------------------------------------------------------------------------------------
    // Chain exchange
    // ------------------------------------------------------------------------------------------

    /**
     * Starts a chain exchange of grAmount (GR for gpcCurrency "GPT", GP for "GP") to address on
     * gpcChain: {exchangeId, codeVerification ("0" when the PIN was sent, else "1")}.
     */
    JsonObject exchangeGR2GPCInit(StubServer.Call c) {
        String gpcCurrency = c.str("gpcCurrency").trim();
        String currency = "GPT".equals(gpcCurrency) ? "VIP" : "GP".equals(gpcCurrency) ? "EGP" : null;
        if (currency == null) {
            return StubServer.error("02001");
        }
        String chain = c.str("gpcChain").trim();
        String address = c.str("address").trim();
        if (chain.isEmpty() || address.isEmpty()) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        BigDecimal amount = amount(c.str("grAmount"));
        if (amount == null || amount.stripTrailingZeros().scale() > places(currency)) {
            return StubServer.error("03011");
        }
        String p = "VIP".equals(currency) ? "gpc_exchange_gr_to_gpt_" : "gpc_exchange_egp_to_gp_";
        BigDecimal min = new BigDecimal(store.params.getOrDefault(p + "min", "0"));
        if (amount.compareTo(min) < 0) {
            return StubServer.error("06008", min.toPlainString());
        }
        int userId = c.user.userId;
        if (store.balance(userId, currency).compareTo(amount) < 0) {
            return StubServer.error("03001");
        }
        BigDecimal fee = amount.multiply(new BigDecimal(store.params.getOrDefault(p + "fee", "0")).movePointLeft(3))
                .setScale(places(currency), RoundingMode.UP);
        BigDecimal reward = "VIP".equals(currency)
                ? new BigDecimal(store.params.getOrDefault("gpc_gp_reward_gpt_min", "0")) : BigDecimal.ZERO;
        boolean needsPin = store.toUsd(currency, amount).compareTo(pinThresholdUsd) >= 0;
        GpcOrder o = new GpcOrder(store.newTransferId(), userId, currency, gpcCurrency, chain, address, amount, fee,
                reward, needsPin);
        orders.put(o.exchangeId, o);
        if (needsPin) {
            sendPin(c.user, o);
        }
        JsonObject r = StubServer.ok();
        r.addProperty("exchangeId", o.exchangeId);
        r.addProperty("codeVerification", needsPin ? "0" : "1");
        return r;
    }

    private String pinPurpose(GpcOrder o) {
        return "GPC_PIN " + o.exchangeId;
    }

    private void sendPin(Store.User u, GpcOrder o) {
        String target = Store.codeTarget(u.areaCode, u.loginAccount());
        String pin = store.issueCode(target, pinPurpose(o));
        server.note("PIN for chain exchange " + o.exchangeId + " to " + target + ": " + pin);
    }

    private GpcOrder pending(StubServer.Call c) {
        GpcOrder o = orders.get(c.str("exchangeId"));
        return o == null || o.userId != c.user.userId || !"CONFIRM".equals(o.status) ? null : o;
    }

    /**
     * Confirms a chain exchange with payPwd (and pin when it needs one): the amount leaves the
     * wallet, GR earns its GP reward, and the order is finished.
     */
    JsonObject exchangeGR2GPCCfm(StubServer.Call c) {
        GpcOrder o = pending(c);
        if (o == null) {
            return StubServer.error("06005");
        }
        Store.User u = c.user;
        JsonObject refused = StubServer.payPasswordError(store, u, c.str("payPwd"));
        if (refused != null) {
            return refused;
        }
        String target = Store.codeTarget(u.areaCode, u.loginAccount());
        if (o.needsPin) {
            Store.CodeCheck check = store.checkCode(target, pinPurpose(o), c.str("pin"));
            if (check == Store.CodeCheck.EXPIRED) {
                return StubServer.error("03033");
            }
            if (check != Store.CodeCheck.OK) {
                return StubServer.error("03005");
            }
        }
        if (store.balance(u.userId, o.currency).compareTo(o.amount) < 0) {
            return StubServer.error("03001");
        }
        store.consumeCode(target, pinPurpose(o));
        store.debit(u.userId, o.currency, o.amount);
        store.credit(u.userId, "EGP", o.reward);
        o.status = "FINISH";
        o.finishTime = System.currentTimeMillis();
        Store.Record r = store.addRecord(u.userId, o.exchangeId, GPC_TYPE, o.currency, o.amount.subtract(o.fee), false);
        r.fee = o.fee;
        r.extra.putAll(dto(o));
        return StubServer.ok();
    }

    /** Sends a new PIN for a pending chain exchange that needs one. */
    JsonObject resendPin(StubServer.Call c) {
        GpcOrder o = pending(c);
        if (o == null || !o.needsPin) {
            return StubServer.error("06005");
        }
        sendPin(c.user, o);
        return StubServer.ok();
    }

    /** A chain exchange of the caller: dto {exchangeId, exchangeType, exchangeStatus, amounts, fees, chain, address, ...}. */
    JsonObject gpcExchangeOrderDetails(StubServer.Call c) {
        GpcOrder o = orders.get(c.str("exchangeId"));
        if (o == null || o.userId != c.user.userId) {
            return StubServer.error("06005");
        }
        JsonObject dto = new JsonObject();
        for (Map.Entry<String, Object> e : dto(o).entrySet()) {
            dto.add(e.getKey(), StubServer.toJson(e.getValue()));
        }
        JsonObject r = StubServer.ok();
        r.add("dto", dto);
        return r;
    }

    private Map<String, Object> dto(GpcOrder o) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("exchangeId", o.exchangeId);
        d.put("exchangeType", "GR2GPC");
        d.put("exchangeStatus", o.status);
        d.put("currency", o.currency);
        d.put("currencyInfo", currencyJson(o.currency));
        d.put("gpcCurrency", o.gpcCurrency);
        d.put("gpcChain", o.chain);
        d.put("useAddress", o.address);
        d.put("vaultAddress", "");
        d.put("txHash", "");
        d.put("comments", "");
        d.put("realAmountGr4String", store.format(o.currency, o.amount));
        d.put("realAmountGpc4String", store.format(o.currency, o.amount.subtract(o.fee)));
        d.put("grFeeAmount4String", store.format(o.currency, o.fee));
        d.put("gpcFeeAmount4String", store.format(o.currency, BigDecimal.ZERO));
        d.put("rewardGP4String", store.format("EGP", o.reward));
        d.put("createTime", o.createTime);
        d.put("finishTime", o.finishTime);
        return d;
    }
}
