// Stand-in for the app's own server: the user's records - transfer/getTransDetails (one record of
// the ledger in Store, as the push, the main screen and the record detail pages read it),
// exchange/getWalletSeqRecord (the wallet pages' history with its filters, totals and paging),
// the exchange, asset-package and burn details, the statement and receipt e-mails
// (transfer/exportTransactionRecord, transfer/exportTransDetails) and rate/getPriceTrends.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Records are the Store's ledger (Store.Record), written by whatever moves money. A detail is
 * looked up among the calling user's own records only. An exchange is either one record (paid
 * currency, with currencyIn and amountIn4String in extra) or a pair under one id (out and in);
 * the wallet history shows it in both wallets.
 */
public class RecordModule {

    /** The transferTypes FilterCondition1Activity's kinds stand for (its comments name them). */
    private static final Map<String, List<Integer>> KINDS = Map.of(
            "buyGold", Arrays.asList(5, 8), "sellGold", Arrays.asList(10),
            "withdraw", Arrays.asList(4), "recharge", Arrays.asList(7));

    private final StubServer server;
    private final Store store;
    /** The e-mails sent: {to, what, transferIds}. */
    final List<String[]> emails = new ArrayList<>();

    public RecordModule(StubServer server) {
        this.server = server;
        this.store = server.store();
        StubServer.msg("03050", "This record does not exist", "该记录不存在", "該記錄不存在");
        StubServer.msg("03051", "No e-mail address is bound to this account", "该账号未绑定邮箱", "該賬號未綁定郵箱");
    }

    public void register() {
        server.tokenRoute("transfer/getTransDetails", this::getTransDetails);
        server.tokenRoute("exchange/getWalletSeqRecord", this::getWalletSeqRecord);
        server.tokenRoute("exchange/getExchangeDetails", this::getExchangeDetails);
        server.tokenRoute("exchange/getExchangeAssetPackageDetails", this::getExchangeAssetPackageDetails);
        server.tokenRoute("gpc/gpcBurnOrderDetails", this::gpcBurnOrderDetails);
        server.tokenRoute("transfer/exportTransactionRecord", this::exportTransactionRecord);
        server.tokenRoute("transfer/exportTransDetails", this::exportTransDetails);
        server.tokenRoute("rate/getPriceTrends", this::getPriceTrends);
    }

    /** The currency object of a detail reply: {currency, currencyUnit, nameCn, nameEn, nameHk}. */
    JsonObject currencyJson(String code) {
        Store.Currency k = store.currency(code);
        JsonObject o = new JsonObject();
        o.addProperty("currency", code);
        o.addProperty("currencyUnit", k == null ? code : k.currencyUnit);
        o.addProperty("nameCn", k == null ? code : k.nameCn);
        o.addProperty("nameEn", k == null ? code : k.nameEn);
        o.addProperty("nameHk", k == null ? code : k.nameHk);
        o.addProperty("decimalPlaces", k == null ? 2 : k.decimalPlaces);
        return o;
    }

    /**
     * One record: its figures (amount, fee, total paid = amount + fee on the paying side, the
     * currency's USD and HKD rates, no GP reward unless the writer put one), the counterparty
     * (trader's name, real name, portrait, phone, account number, userId as betweenUserId,
     * whether it is registered and already a contact), the comment, times and any type-specific
     * fields the writer put in the record's extra.
     */
    JsonObject getTransDetails(StubServer.Call c) {
        Store.Record r = store.record(c.user.userId, c.str("transferId"));
        if (r == null) {
            return StubServer.error("03050");
        }
        JsonObject o = StubServer.ok();
        o.addProperty("transferId", r.transferId);
        o.addProperty("transferType", r.transferType);
        o.addProperty("userId", r.userId);
        o.add("currency", currencyJson(r.currency));
        Store.Currency k = store.currency(r.currency);
        o.addProperty("unit", k.currencyUnit);
        o.addProperty("amount", store.format(r.currency, r.amount));
        o.addProperty("amount4String", store.format(r.currency, r.amount));
        o.addProperty("fee4String", store.format(r.currency, r.fee));
        o.addProperty("amountTotal4String", store.format(r.currency, r.income ? r.amount : r.amount.add(r.fee)));
        o.addProperty("usdRate4String", k.usdPrice.setScale(2, RoundingMode.DOWN).toPlainString());
        o.addProperty("hkdRate4String", store.rate(r.currency, "HKD").setScale(2, RoundingMode.DOWN).toPlainString());
        o.addProperty("rewardGP", "0");
        o.addProperty("rewardGP4String", "0");
        o.addProperty("income", r.income);
        o.addProperty("status", r.status);
        o.addProperty("createTime", r.createTime);
        o.addProperty("finishTime", r.createTime);
        o.addProperty("transferComment", r.comment);
        o.addProperty("trader", r.trader);
        o.addProperty("realName", r.realName);
        o.addProperty("portrait", r.portrait);
        o.addProperty("traderUserName", r.trader);
        o.addProperty("traderRealName", r.realName);
        o.addProperty("sourceTransferId", "");
        Store.User t = r.traderId == 0 ? null : store.user(r.traderId);
        o.addProperty("registe", t != null);
        o.addProperty("friend", t != null && c.user.contacts.contains(t.userId));
        o.addProperty("transfer", t != null);
        o.addProperty("betweenUserId", t == null ? "" : String.valueOf(t.userId));
        o.addProperty("areaCode", t == null ? "" : t.areaCode);
        o.addProperty("phone", t == null ? "" : t.phone);
        o.addProperty("realTraderAreaCode", t == null ? "" : t.areaCode);
        o.addProperty("realTraderPhone", t == null ? "" : t.phone);
        o.addProperty("traderAccountNumber", t == null ? "" : t.accountNumber);
        for (Map.Entry<String, Object> e : r.extra.entrySet()) {
            o.add(e.getKey(), StubServer.toJson(e.getValue() instanceof BigDecimal
                    ? ((BigDecimal) e.getValue()).toPlainString() : e.getValue()));
        }
        return o;
    }

    /** A number the writer put in extra (a BigDecimal or its text), or null. */
    static BigDecimal decimal(Object v) {
        try {
            return v == null || v.toString().isEmpty() ? null : new BigDecimal(v.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String text(Object v) {
        return v == null ? "" : v.toString();
    }

    /** Copies the record's extra into o (numbers as plain text), as getTransDetails does. */
    static void addExtra(JsonObject o, Store.Record r) {
        for (Map.Entry<String, Object> e : r.extra.entrySet()) {
            o.add(e.getKey(), StubServer.toJson(e.getValue() instanceof BigDecimal
                    ? ((BigDecimal) e.getValue()).toPlainString() : e.getValue()));
        }
    }

    /**
     * What the record moved in the wallet of currency ("" = any wallet), signed (in +, out -), or
     * null when it did not touch that wallet. The other side of a one-record exchange counts
     * unless the user holds a record of the same id in that currency.
     */
    BigDecimal walletAmount(List<Store.Record> all, Store.Record r, String currency) {
        if (currency.isEmpty() || currency.equalsIgnoreCase(r.currency)) {
            return r.income ? r.amount : r.amount.negate();
        }
        for (Store.Record o : all) {
            if (o.transferId.equals(r.transferId) && currency.equalsIgnoreCase(o.currency)) {
                return null;
            }
        }
        if (currency.equalsIgnoreCase(text(r.extra.get("currencyIn")))) {
            BigDecimal in = decimal(r.extra.getOrDefault("amountIn4String", r.extra.get("amountIn")));
            return in == null ? null : in;
        }
        if (currency.equalsIgnoreCase(text(r.extra.get("currencyOut")))) {
            BigDecimal out = decimal(r.extra.getOrDefault("amountOut4String", r.extra.get("amountOut")));
            return out == null ? null : out.negate();
        }
        return null;
    }

    /**
     * The user's records, newest first, through the wallet pages' filters: currency (the wallet;
     * none = all), type ("0" all, "1" in, "2" out; or FilterCondition1Activity's "transIn",
     * "transOut", "buyGold", "sellGold", "withdraw", "recharge"), startTime / endTime (epoch ms,
     * inclusive; 0 = open), transId (part of the order number), aimUserId (the other side).
     * One page (currentPage from 1, pageSize 20) in "list", with the in and out totals and counts
     * of all that match (totalAmountOut4String negative).
     */
    JsonObject getWalletSeqRecord(StubServer.Call c) {
        String currency = c.str("currency");
        String type = c.str("type");
        long start = c.has("startTime") ? c.params.get("startTime").getAsLong() : 0;
        long end = c.has("endTime") ? c.params.get("endTime").getAsLong() : 0;
        String transId = c.str("transId").trim();
        int aim = c.integer("aimUserId", 0);
        List<Store.Record> all = store.records(c.user.userId);
        List<Object[]> hits = new ArrayList<>();
        BigDecimal in = BigDecimal.ZERO;
        BigDecimal out = BigDecimal.ZERO;
        int countIn = 0;
        for (Store.Record r : all) {
            BigDecimal amount = walletAmount(all, r, currency);
            boolean income = amount != null && amount.signum() >= 0;
            if (amount == null
                    || (("1".equals(type) || "transIn".equals(type)) && !income)
                    || (("2".equals(type) || "transOut".equals(type)) && income)
                    || (KINDS.containsKey(type) && !KINDS.get(type).contains(r.transferType))
                    || (start > 0 && r.createTime < start) || (end > 0 && r.createTime > end)
                    || !r.transferId.contains(transId) || (aim != 0 && r.traderId != aim)) {
                continue;
            }
            hits.add(new Object[]{r, amount});
            if (income) {
                in = in.add(amount);
                countIn++;
            } else {
                out = out.add(amount);
            }
        }
        int page = Math.max(1, c.integer("currentPage", 1));
        int size = Math.max(1, c.integer("pageSize", 20));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) {
            list.add(listItem((Store.Record) hits.get(i)[0], (BigDecimal) hits.get(i)[1], currency));
        }
        String unit = currency.isEmpty() ? "" : currency.toUpperCase();
        JsonObject o = StubServer.ok();
        o.addProperty("totalAmountIn4String", unit.isEmpty() ? in.toPlainString() : store.format(unit, in));
        o.addProperty("totalAmountOut4String", unit.isEmpty() ? out.toPlainString() : store.format(unit, out));
        o.addProperty("countIn", countIn);
        o.addProperty("countOut", hits.size() - countIn);
        o.addProperty("total", hits.size());
        o.addProperty("currentPage", page);
        o.addProperty("pageTotal", (hits.size() + size - 1) / size);
        o.add("list", list);
        return o;
    }

    /** One row of the history: the record in the wallet currency, its signed amount and the other side. */
    JsonObject listItem(Store.Record r, BigDecimal amount, String wallet) {
        String code = wallet.isEmpty() ? r.currency : wallet.toUpperCase();
        JsonObject o = new JsonObject();
        addExtra(o, r);
        o.addProperty("transferId", r.transferId);
        o.addProperty("transferType", r.transferType);
        if (!r.extra.containsKey("transferCategory")) {
            o.addProperty("transferCategory", 0);
        }
        o.addProperty("currency", code);
        o.addProperty("currencyUnit", store.currency(code).currencyUnit);
        o.add("currencyInfo", currencyJson(code));
        o.addProperty("amount", store.format(code, amount));
        o.addProperty("amount4String", store.format(code, amount));
        o.addProperty("createTime", r.createTime);
        o.addProperty("userName", r.trader);
        o.addProperty("realName", r.realName);
        o.addProperty("status", r.status);
        return o;
    }

    /** The user's records under one id: an exchange's out and in sides (one record may be both). */
    Store.Record[] sides(int userId, String id) {
        Store.Record out = null;
        Store.Record in = null;
        for (Store.Record r : store.records(userId)) {
            if (r.transferId.equals(id)) {
                if (!r.income && out == null) {
                    out = r;
                } else if (r.income && in == null) {
                    in = r;
                }
            }
        }
        return out == null && in == null ? null : new Store.Record[]{out == null ? in : out, in == null ? out : in};
    }

    /**
     * One exchange (exchangeId): currencyOut with amountOutTotal4String (the record's amount, what
     * left the wallet), amountOut4String (less the fee and the gas fee) and feeAmount4String /
     * gasFeeAmount4String, currencyIn with amountIn4String, the rate (units in per unit out less
     * the fees), the currency objects and the time; the writer's extra fields win.
     */
    JsonObject getExchangeDetails(StubServer.Call c) {
        Store.Record[] s = sides(c.user.userId, c.str("exchangeId"));
        if (s == null) {
            return StubServer.error("03050");
        }
        Store.Record out = s[0];
        String currencyOut = text(out.extra.getOrDefault("currencyOut", out.currency));
        String currencyIn = text(s[1].extra.getOrDefault("currencyIn", s[1].currency));
        BigDecimal gas = decimal(out.extra.get("gasFeeAmount4String"));
        gas = gas == null ? BigDecimal.ZERO : gas;
        BigDecimal amountOut = out.amount.subtract(out.fee).subtract(gas);
        BigDecimal amountIn = s[1] != out ? s[1].amount
                : decimal(out.extra.getOrDefault("amountIn4String", out.extra.get("amountIn")));
        if (amountIn == null) {
            amountIn = BigDecimal.ZERO;
        }
        BigDecimal rate = amountOut.signum() == 0 ? BigDecimal.ZERO : amountIn.divide(amountOut, 8, RoundingMode.DOWN);
        JsonObject o = StubServer.ok();
        o.addProperty("exchangeId", out.transferId);
        o.addProperty("currencyOut", currencyOut);
        o.addProperty("currencyIn", currencyIn);
        o.add("currencyOutInfo", currencyJson(currencyOut));
        o.add("currencyInInfo", currencyJson(currencyIn));
        o.addProperty("currencyOutUnit", store.currency(currencyOut).currencyUnit);
        o.addProperty("currencyInUnit", store.currency(currencyIn).currencyUnit);
        o.addProperty("amountOut4String", store.format(currencyOut, amountOut));
        o.addProperty("amountOutTotal4String", store.format(currencyOut, out.amount));
        o.addProperty("feeAmount4String", store.format(currencyOut, out.fee));
        o.addProperty("gasFeeAmount4String", store.format(currencyOut, gas));
        o.addProperty("amountIn4String", store.format(currencyIn, amountIn));
        o.addProperty("rate", rate.toPlainString());
        o.addProperty("rate4String", rate.toPlainString());
        o.addProperty("createTime", out.createTime);
        o.addProperty("status", out.status);
        o.addProperty("transferComment", out.comment);
        o.addProperty("registe", false);
        o.addProperty("friend", false);
        o.addProperty("transfer", false);
        o.addProperty("accountNumber", c.user.accountNumber);
        addExtra(o, out);
        return o;
    }

    /**
     * One asset-package purchase (assetPackageId): the GP paid with its fee and gas fee, the GR,
     * BTC and ETH received (each its record under the same id, or the writer's grAmount4String,
     * ...) with their rates per GP, and the package ratio, in "detail".
     */
    JsonObject getExchangeAssetPackageDetails(StubServer.Call c) {
        String id = c.str("assetPackageId");
        Store.Record[] s = sides(c.user.userId, id);
        if (s == null) {
            return StubServer.error("03050");
        }
        Store.Record gp = s[0];
        JsonObject d = new JsonObject();
        d.addProperty("assetPackageId", id);
        d.addProperty("gpAmount4String", store.format(gp.currency, gp.amount));
        d.addProperty("fee4String", store.format(gp.currency, gp.fee));
        BigDecimal gas = decimal(gp.extra.get("totalGasFee4String"));
        d.addProperty("totalGasFee4String", store.format(gp.currency, gas == null ? BigDecimal.ZERO : gas));
        for (String[] k : new String[][]{{"VIP", "gr"}, {"BTC", "btc"}, {"ETH", "eth"}}) {
            BigDecimal got = decimal(gp.extra.get(k[1] + "Amount4String"));
            for (Store.Record r : store.records(c.user.userId)) {
                if (r.transferId.equals(id) && r.income && r.currency.equals(k[0])) {
                    got = r.amount;
                }
            }
            got = got == null ? BigDecimal.ZERO : got;
            d.addProperty(k[1] + "Amount4String", store.format(k[0], got));
            d.addProperty(k[1] + "Rate4String", gp.amount.signum() == 0 ? "0"
                    : got.divide(gp.amount, 8, RoundingMode.DOWN).toPlainString());
        }
        d.addProperty("packageRatio", text(gp.extra.getOrDefault("packageRatio",
                store.params.getOrDefault("exchange_egp_to_package_ratio", ""))));
        d.addProperty("createTime", gp.createTime);
        addExtra(d, gp);
        JsonObject o = StubServer.ok();
        o.add("detail", d);
        return o;
    }

    /**
     * One burn (transferId) in "dto": burnId, the amount and fee in the burnt currency, the
     * burnStatus (the writer's, else from the record's status), the currencies it paid out
     * ("currencies" in extra) and the times.
     */
    JsonObject gpcBurnOrderDetails(StubServer.Call c) {
        Store.Record r = store.record(c.user.userId, c.str("transferId"));
        if (r == null) {
            return StubServer.error("03050");
        }
        JsonObject d = new JsonObject();
        d.addProperty("burnId", r.transferId);
        d.addProperty("amount4String", store.format(r.currency, r.amount));
        d.addProperty("feeAmount4String", store.format(r.currency, r.fee));
        d.add("currencyInfo", currencyJson(r.currency));
        d.addProperty("burnStatus", r.status == 0 ? "WAITTING_BLOCKCHAIN" : r.status == 1 ? "FINISH" : "CANCEL");
        d.add("currencies", new JsonArray());
        d.addProperty("createTime", r.createTime);
        d.addProperty("finishTime", r.createTime);
        addExtra(d, r);
        JsonObject o = StubServer.ok();
        o.add("dto", d);
        return o;
    }

    /**
     * The statement e-mail: the records of the period and kind (startTime, endTime, type as in
     * getWalletSeqRecord, in every currency) go to the user's e-mail; the stand-in keeps and
     * prints the e-mail instead of sending it.
     */
    JsonObject exportTransactionRecord(StubServer.Call c) {
        if (c.user.email.isEmpty()) {
            return StubServer.error("03051");
        }
        JsonObject q = new JsonObject();
        for (String k : new String[]{"startTime", "endTime", "type"}) {
            if (c.has(k)) {
                q.add(k, c.params.get(k));
            }
        }
        q.addProperty("pageSize", Integer.MAX_VALUE);
        List<String> ids = new ArrayList<>();
        for (JsonElement e : getWalletSeqRecord(new StubServer.Call(c.path, q, c.session, c.user)).getAsJsonArray("list")) {
            ids.add(e.getAsJsonObject().get("transferId").getAsString());
        }
        return email(c.user.email, "statement (" + c.str("timeZoneId") + ")", ids);
    }

    /** The receipt e-mail of one record (transferId) to the user's e-mail. */
    JsonObject exportTransDetails(StubServer.Call c) {
        Store.Record r = store.record(c.user.userId, c.str("transferId"));
        if (r == null) {
            return StubServer.error("03050");
        }
        if (c.user.email.isEmpty()) {
            return StubServer.error("03051");
        }
        return email(c.user.email, "receipt (" + c.str("timeZoneId") + ")", Arrays.asList(r.transferId));
    }

    private JsonObject email(String to, String what, List<String> ids) {
        emails.add(new String[]{to, what, String.join(",", ids)});
        server.note("e-mail to " + to + ": " + what + " of " + ids.size() + " record(s) " + ids);
        return StubServer.ok();
    }

    /**
     * The USD price of the currency over the range (1d, 7d, 1m, 3m, 1y, ytd) from the prices the
     * Store has had: the price at the range's start, each change since and the price now, in
     * "trends" (time, price4String, percent4String against the start), with the y-axis ticks
     * (lowest, middle, highest), the price now and its change in percent.
     */
    JsonObject getPriceTrends(StubServer.Call c) {
        String code = c.str("currency").toUpperCase();
        if (store.currency(code) == null) {
            return StubServer.error(StubServer.FAILED);
        }
        Calendar from = Calendar.getInstance();
        switch (c.str("range")) {
            case "1d": from.add(Calendar.DAY_OF_MONTH, -1); break;
            case "7d": from.add(Calendar.DAY_OF_MONTH, -7); break;
            case "1m": from.add(Calendar.MONTH, -1); break;
            case "3m": from.add(Calendar.MONTH, -3); break;
            case "1y": from.add(Calendar.YEAR, -1); break;
            default: from.set(from.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0); break;
        }
        List<Object[]> points = new ArrayList<>();
        for (Object[] p : store.priceHistory(code)) {
            if ((Long) p[0] <= from.getTimeInMillis()) {
                points.clear();
                points.add(new Object[]{from.getTimeInMillis(), p[1]});
            } else {
                points.add(p);
            }
        }
        points.add(new Object[]{System.currentTimeMillis(), store.currency(code).usdPrice});
        BigDecimal first = (BigDecimal) points.get(0)[1];
        BigDecimal low = first;
        BigDecimal high = first;
        JsonArray trends = new JsonArray();
        for (Object[] p : points) {
            BigDecimal price = (BigDecimal) p[1];
            low = low.min(price);
            high = high.max(price);
            JsonObject t = new JsonObject();
            t.addProperty("time", (Long) p[0]);
            t.addProperty("price4String", price.setScale(2, RoundingMode.DOWN).toPlainString());
            t.addProperty("percent4String", percent(first, price));
            trends.add(t);
        }
        JsonArray yTicks = new JsonArray();
        yTicks.add(low.setScale(2, RoundingMode.DOWN).toPlainString());
        yTicks.add(low.add(high).divide(BigDecimal.valueOf(2), 2, RoundingMode.DOWN).toPlainString());
        yTicks.add(high.setScale(2, RoundingMode.UP).toPlainString());
        BigDecimal now = store.currency(code).usdPrice;
        JsonObject o = StubServer.ok();
        o.add("trends", trends);
        o.add("yTicks", yTicks);
        o.addProperty("price4String", now.setScale(2, RoundingMode.DOWN).toPlainString());
        o.addProperty("changePercent4String", percent(first, now));
        return o;
    }

    private static String percent(BigDecimal from, BigDecimal to) {
        return from.signum() == 0 ? "0.00" : to.subtract(from).multiply(BigDecimal.valueOf(100))
                .divide(from, 2, RoundingMode.HALF_UP).toPlainString();
    }
}
