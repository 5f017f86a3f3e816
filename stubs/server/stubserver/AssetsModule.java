// Stand-in for the app's own server: the user's assets over time and the asset package -
// listAssetChanges (today's total assets and its points), listAssetChangesLineChart (the trend of
// the total), listAssetChangesByDay / listAssetChangesByMonth (the profit calendar), today's
// profit for the home page, and exchange/exchangeGP2AssetPackageInit / ...Confirm (GP into GR, BTC
// and ETH by the package ratio).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The module keeps, per user, a history of looks at the wallets and the fiat accounts the user
 * holds, as the home page's balance totals them: the time, each balance and each currency's USD
 * price then (so also the price history). A look is taken on every call
 * of these endpoints and of the home page's balance, and kept when a balance or a price changed
 * since the last one or a new day began. From the looks:
 * <ul>
 *   <li>total(t) = sum of balance x USD price at the look;</li>
 *   <li>a day's opening total is the total of the last look before the day (else its first look);</li>
 *   <li>the profit between two looks is the earlier balances x the change of the prices, so money
 *       sent or received is no profit; a day's (month's) profit sums the profits of its looks,
 *       its percent is profit / opening total x 100.</li>
 * </ul>
 * Days follow the server's time zone.
 *
 * <p>Reply codes (the app shows its own text for the 02xxx and 03001 codes): 00003 bad date,
 * year or amount; 02003 amount not above 0; 02005 below exchange_egp_to_other_min (opts[0]);
 * 02006 the package is closed (exchange_egp_to_package_open not "1"); 02008 the fees take the
 * whole amount; 03001 not enough GP.
 */
public class AssetsModule {

    /** The ledger's transferType of the GP paid for a package and of each asset received. */
    static final int TYPE_PACKAGE = 19;
    static final int TYPE_PACKAGE_INCOME = 21;

    private static final long HOUR = 60 * 60 * 1000L;


    private final StubServer server;
    private final Store store;
    private final ZoneId zone = ZoneId.systemDefault();
    private final Map<Integer, List<Look>> looks = new LinkedHashMap<>();

    /** One look at a user's wallets. */
    static class Look {
        final long time;
        final Map<String, BigDecimal> balances = new LinkedHashMap<>();
        final Map<String, BigDecimal> prices = new LinkedHashMap<>();
        BigDecimal total = BigDecimal.ZERO;

        Look(long time) {
            this.time = time;
        }

        boolean sameAs(Look o) {
            return same(balances, o.balances) && same(prices, o.prices);
        }

        private static boolean same(Map<String, BigDecimal> a, Map<String, BigDecimal> b) {
            if (!a.keySet().equals(b.keySet())) {
                return false;
            }
            for (Map.Entry<String, BigDecimal> e : a.entrySet()) {
                if (e.getValue().compareTo(b.get(e.getKey())) != 0) {
                    return false;
                }
            }
            return true;
        }
    }

    public AssetsModule(StubServer server) {
        this.server = server;
        this.store = server.store();
        store.params.put("exchange_egp_to_package_open", "1");
        store.params.put("exchange_egp_to_package_ratio", "5:3:2");
        // The GP-to-other fee (per mille of the GP amount), minimum and BTC / ETH gas fees (in GP)
        // are the GP to BTC / ETH swaps' own, set by SwapModule; GR's gas fee is the package's.
        store.params.putIfAbsent("exchange_egp_gas_fee", "0.5");
    }


    public void register() {
        server.tokenRoute("listAssetChanges", this::listAssetChanges);
        server.tokenRoute("listAssetChangesLineChart", this::listAssetChangesLineChart);
        server.tokenRoute("listAssetChangesByDay", this::listAssetChangesByDay);
        server.tokenRoute("listAssetChangesByMonth", this::listAssetChangesByMonth);
        server.tokenRoute("exchange/exchangeGP2AssetPackageInit", c -> assetPackage(c, false));
        server.tokenRoute("exchange/exchangeGP2AssetPackageConfirm", c -> assetPackage(c, true));
    }

    // ------------------------------------------------------------------------------------------
    // Looks and the figures made from them
    // ------------------------------------------------------------------------------------------

    /** Takes a look at the user's wallets now; returns the user's looks, oldest first. */
    List<Look> look(int userId) {
        Look now = new Look(System.currentTimeMillis());
        for (Store.Currency k : store.holdings(userId)) {
            BigDecimal balance = store.balance(userId, k.currency);
            now.balances.put(k.currency, balance);
            now.prices.put(k.currency, k.usdPrice);
            now.total = now.total.add(balance.multiply(k.usdPrice));
        }
        List<Look> list = looks.computeIfAbsent(userId, id -> new ArrayList<>());
        Look last = list.isEmpty() ? null : list.get(list.size() - 1);
        if (last == null || !last.sameAs(now) || !day(last.time).equals(day(now.time))) {
            list.add(now);
        }
        return list;
    }

    private LocalDate day(long time) {
        return Instant.ofEpochMilli(time).atZone(zone).toLocalDate();
    }

    private long start(LocalDate day) {
        return day.atStartOfDay(zone).toInstant().toEpochMilli();
    }

    /** The total when the period starting at from began: the last look before it, else its first. */
    private static BigDecimal opening(List<Look> list, long from) {
        Look before = null;
        for (Look l : list) {
            if (l.time < from) {
                before = l;
            } else {
                return before != null ? before.total : l.total;
            }
        }
        return before == null ? null : before.total;
    }

    /** The total at the end of the period ending at to (the last look before it), or null. */
    private static BigDecimal closing(List<Look> list, long to) {
        BigDecimal total = null;
        for (Look l : list) {
            if (l.time < to) {
                total = l.total;
            }
        }
        return total;
    }

    /** The profit of the looks taken in [from, to): the earlier balances times the price changes. */
    private static BigDecimal profit(List<Look> list, long from, long to) {
        BigDecimal profit = BigDecimal.ZERO;
        for (int i = 1; i < list.size(); i++) {
            Look a = list.get(i - 1);
            Look b = list.get(i);
            if (b.time < from || b.time >= to) {
                continue;
            }
            for (Map.Entry<String, BigDecimal> e : a.balances.entrySet()) {
                BigDecimal newPrice = b.prices.get(e.getKey());
                if (newPrice != null) {
                    profit = profit.add(e.getValue().multiply(newPrice.subtract(a.prices.get(e.getKey()))));
                }
            }
        }
        return profit;
    }

    /** value / base x 100 with 2 places, or null when there is no base. */
    private static BigDecimal percent(BigDecimal value, BigDecimal base) {
        if (base == null || base.signum() == 0) {
            return null;
        }
        return value.multiply(BigDecimal.valueOf(100)).divide(base, 2, RoundingMode.HALF_UP);
    }

    /** USD cut to 2 places as the balance reply's total is, trailing zeros dropped ("0" for zero), as the pages compare it. */
    private static String usd(BigDecimal v) {
        return v == null ? "" : v.setScale(2, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
    }

    private static double usdNumber(BigDecimal v) {
        return v.setScale(2, RoundingMode.DOWN).doubleValue();
    }

    /** n ticks from below min to above max, at whole-number steps. */
    private static JsonArray yTicks(double min, double max, int n) {
        if (min > max) {
            min = 0;
            max = 0;
        }
        double margin = Math.max((max - min) * 0.1, Math.max(Math.abs(max) * 0.01, 1));
        long lo = (long) Math.floor(min - margin);
        long hi = (long) Math.ceil(max + margin);
        long step = Math.max(1, (long) Math.ceil((hi - lo) / (double) (n - 1)));
        JsonArray a = new JsonArray();
        for (int i = 0; i < n; i++) {
            a.add(lo + step * i);
        }
        return a;
    }

    /** Today's profit and its percent, "" when the user has no looks before now. */
    String[] todayProfit(int userId) {
        List<Look> list = look(userId);
        LocalDate today = day(System.currentTimeMillis());
        long from = start(today);
        BigDecimal profit = profit(list, from, start(today.plusDays(1)));
        BigDecimal pct = percent(profit, opening(list, from));
        return new String[]{usd(profit), pct == null ? "" : usd(pct)};
    }

    // ------------------------------------------------------------------------------------------
    // Asset changes: today and the trend
    // ------------------------------------------------------------------------------------------

    /**
     * Today: totalAmount (opening), totalAmountNow, amount = now - opening and its percent,
     * startTime / endTime, list of today's looks {number, amount4String (total), percent4String
     * (change from the opening)}, xTicks every 4 hours of the day, yTicks over the totals.
     */
    JsonObject listAssetChanges(StubServer.Call c) {
        List<Look> list = look(c.user.userId);
        long now = System.currentTimeMillis();
        LocalDate today = day(now);
        long from = start(today);
        BigDecimal open = opening(list, from);
        BigDecimal total = list.get(list.size() - 1).total;
        JsonObject reply = changes(list, from, now, open, total);
        JsonArray xTicks = new JsonArray();
        for (int h = 0; h <= 24; h += 4) {
            xTicks.add(from + h * HOUR);
        }
        reply.add("xTicks", xTicks);
        reply.addProperty("startTime", from);
        reply.addProperty("endTime", now);
        return reply;
    }

    /**
     * The trend: every look of the user {number, amount4String, percent4String (change from the
     * first)}, totalAmountNow, amount = now - first total and its percent, five xTicks from the
     * first look to now, yTicks over the totals.
     */
    JsonObject listAssetChangesLineChart(StubServer.Call c) {
        List<Look> list = look(c.user.userId);
        long now = System.currentTimeMillis();
        long first = list.get(0).time;
        JsonObject reply = changes(list, 0, now, list.get(0).total, list.get(list.size() - 1).total);
        long from = first == now ? first - HOUR : first;
        long to = first == now ? now + HOUR : now;
        JsonArray xTicks = new JsonArray();
        for (int i = 0; i < 5; i++) {
            xTicks.add(from + (to - from) * i / 4);
        }
        reply.add("xTicks", xTicks);
        reply.addProperty("startTime", first);
        reply.addProperty("endTime", now);
        return reply;
    }

    private JsonObject changes(List<Look> list, long from, long to, BigDecimal open, BigDecimal total) {
        JsonArray points = new JsonArray();
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (Look l : list) {
            if (l.time < from || l.time > to) {
                continue;
            }
            BigDecimal pct = percent(l.total.subtract(open), open);
            JsonObject p = new JsonObject();
            p.addProperty("number", l.time);
            p.addProperty("amount4String", usd(l.total));
            p.addProperty("percent4String", pct == null ? "" : usd(pct));
            points.add(p);
            min = Math.min(min, l.total.doubleValue());
            max = Math.max(max, l.total.doubleValue());
        }
        BigDecimal change = total.subtract(open);
        BigDecimal pct = percent(change, open);
        JsonObject reply = StubServer.ok();
        reply.add("list", points);
        reply.addProperty("totalAmount", usdNumber(open));
        reply.addProperty("totalAmount4String", usd(open));
        reply.addProperty("totalAmountNow", usdNumber(total));
        reply.addProperty("totalAmountNow4String", usd(total));
        reply.addProperty("amount", usdNumber(change));
        reply.addProperty("amount4String", usd(change));
        reply.addProperty("percent4String", pct == null ? "" : usd(pct));
        reply.add("yTicks", yTicks(min, max, 5));
        return reply;
    }

    // ------------------------------------------------------------------------------------------
    // Profit calendar
    // ------------------------------------------------------------------------------------------

    /**
     * date "yyyy-MM": each day of that month from the user's first look until today {number (the
     * day's start), amount (profit), amount4String, percent4String, balanceUsd4String (closing
     * total)}, totalAmount / totalPercent4String of the month, xTicks on days 1, 5, ..., 25 and
     * the last, yTicks over the profits.
     */
    JsonObject listAssetChangesByDay(StubServer.Call c) {
        YearMonth month;
        try {
            month = YearMonth.parse(c.str("date").trim());
        } catch (DateTimeParseException e) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        List<LocalDate[]> periods = new ArrayList<>();
        for (int d = 1; d <= month.lengthOfMonth(); d++) {
            periods.add(new LocalDate[]{month.atDay(d), month.atDay(d).plusDays(1)});
        }
        JsonArray xTicks = new JsonArray();
        for (int d : new int[]{1, 5, 10, 15, 20, 25, month.lengthOfMonth()}) {
            xTicks.add(start(month.atDay(d)));
        }
        return calendar(c.user.userId, periods, xTicks);
    }

    /** year "yyyy": each month of that year, as listAssetChangesByDay does for days. */
    JsonObject listAssetChangesByMonth(StubServer.Call c) {
        int year;
        try {
            year = Integer.parseInt(c.str("year").trim());
        } catch (NumberFormatException e) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        List<LocalDate[]> periods = new ArrayList<>();
        JsonArray xTicks = new JsonArray();
        for (int m = 1; m <= 12; m++) {
            LocalDate first = LocalDate.of(year, m, 1);
            periods.add(new LocalDate[]{first, first.plusMonths(1)});
            xTicks.add(start(first));
        }
        return calendar(c.user.userId, periods, xTicks);
    }

    private JsonObject calendar(int userId, List<LocalDate[]> periods, JsonArray xTicks) {
        List<Look> list = look(userId);
        LocalDate firstDay = day(list.get(0).time);
        LocalDate today = day(System.currentTimeMillis());
        JsonArray items = new JsonArray();
        BigDecimal sum = BigDecimal.ZERO;
        BigDecimal periodOpen = null;
        List<Double> values = new ArrayList<>();
        for (LocalDate[] p : periods) {
            if (!p[1].isAfter(firstDay) || p[0].isAfter(today)) {
                continue;
            }
            long from = start(p[0]);
            long to = start(p[1]);
            BigDecimal profit = profit(list, from, to);
            BigDecimal open = opening(list, from);
            BigDecimal pct = percent(profit, open);
            if (periodOpen == null) {
                periodOpen = open;
            }
            sum = sum.add(profit);
            values.add(profit.doubleValue());
            JsonObject o = new JsonObject();
            o.addProperty("number", from);
            o.addProperty("amount", usdNumber(profit));
            o.addProperty("amount4String", usd(profit));
            o.addProperty("percent4String", pct == null ? "" : usd(pct));
            o.addProperty("balanceUsd4String", usd(closing(list, to)));
            items.add(o);
        }
        BigDecimal pct = percent(sum, periodOpen);
        JsonObject reply = StubServer.ok();
        reply.add("list", items);
        reply.addProperty("totalAmount", usdNumber(sum));
        reply.addProperty("totalAmount4String", usd(sum));
        reply.addProperty("totalPercent4String", pct == null ? "" : usd(pct));
        reply.add("xTicks", xTicks);
        reply.add("yTicks", yTicks(values.isEmpty() ? 0 : Collections.min(values),
                values.isEmpty() ? 0 : Collections.max(values), 5));
        return reply;
    }

    // ------------------------------------------------------------------------------------------
    // Asset package
    // ------------------------------------------------------------------------------------------

    private BigDecimal param(String key) {
        try {
            return new BigDecimal(store.params.getOrDefault(key, "0").trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * amount GP: the platform fee fee4String = amount x exchange_egp_to_other_fee per mille, the
     * gas gasFeeAll4String = the gas fee of each asset in the ratio (exchange_egp_gas_fee for GR,
     * exchange_btc_gas_fee_egp, exchange_eth_gas_fee_egp), and what is left split by
     * exchange_egp_to_package_ratio (GR:BTC:ETH) into gptoGR/BTC/ETHAmount4String GP, each
     * bought at the current prices (gramount4String, btcamount4String, ethamount4String;
     * gr/btc/ethRate4String = units for 1 GP). When the fees take everything the amounts are 0.
     * The confirm also checks the minimum and the GP balance, then takes the GP, pays the assets
     * and writes the ledger: the GP record (TYPE_PACKAGE, fee = the platform fee) and one
     * TYPE_PACKAGE_INCOME record per asset received, all under the package's id (assetPackageId),
     * each with the figures the package detail page reads in extra.
     */
    JsonObject assetPackage(StubServer.Call c, boolean confirm) {
        int userId = c.user.userId;
        if (!"1".equals(store.params.get("exchange_egp_to_package_open"))) {
            return StubServer.error("02006");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(c.str("amount").trim()).setScale(2, RoundingMode.DOWN);
        } catch (NumberFormatException e) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        if (amount.signum() <= 0) {
            return StubServer.error("02003");
        }
        String ratio = store.params.getOrDefault("exchange_egp_to_package_ratio", "");
        String[] parts = ratio.split(":");
        String[] assets = {"VIP", "BTC", "ETH"};
        String[] gasKeys = {"exchange_egp_gas_fee", "exchange_btc_gas_fee_egp", "exchange_eth_gas_fee_egp"};
        BigDecimal[] shares = new BigDecimal[3];
        BigDecimal shareSum = BigDecimal.ZERO;
        BigDecimal gas = BigDecimal.ZERO;
        for (int i = 0; i < 3; i++) {
            shares[i] = i < parts.length ? new BigDecimal(parts[i].trim()) : BigDecimal.ZERO;
            shareSum = shareSum.add(shares[i]);
            if (shares[i].signum() > 0) {
                gas = gas.add(param(gasKeys[i]));
            }
        }
        BigDecimal fee = amount.multiply(param("exchange_egp_to_other_fee")).movePointLeft(3).setScale(2, RoundingMode.HALF_UP);
        BigDecimal net = amount.subtract(fee).subtract(gas).max(BigDecimal.ZERO);
        BigDecimal[] gp = new BigDecimal[3];
        BigDecimal[] got = new BigDecimal[3];
        BigDecimal[] rates = new BigDecimal[3];
        for (int i = 0; i < 3; i++) {
            Store.Currency k = store.currency(assets[i]);
            gp[i] = shareSum.signum() == 0 ? BigDecimal.ZERO
                    : net.multiply(shares[i]).divide(shareSum, 2, RoundingMode.DOWN);
            rates[i] = store.rate("EGP", assets[i]);
            got[i] = gp[i].multiply(rates[i]).setScale(k.decimalPlaces, RoundingMode.DOWN);
        }

        if (confirm) {
            BigDecimal min = param("exchange_egp_to_other_min");
            if (amount.compareTo(min) < 0) {
                return StubServer.error("02005", min.stripTrailingZeros().toPlainString());
            }
            if (net.signum() == 0) {
                return StubServer.error("02008");
            }
            if (store.balance(userId, "EGP").compareTo(amount) < 0) {
                return StubServer.error("03001");
            }
        }

        JsonObject reply = StubServer.ok();
        reply.addProperty("amount4String", store.format("EGP", amount));
        reply.addProperty("fee4String", store.format("EGP", fee));
        reply.addProperty("gasFeeAll4String", store.format("EGP", gas));
        reply.addProperty("packageRatio", ratio);
        String[] names = {"gr", "btc", "eth"};
        String[] upper = {"GR", "BTC", "ETH"};
        for (int i = 0; i < 3; i++) {
            reply.addProperty("gpto" + upper[i] + "Amount4String", store.format("EGP", gp[i]));
            reply.addProperty(names[i] + "amount4String", store.format(assets[i], got[i]));
            reply.addProperty(names[i] + "Rate4String", rates[i].setScale(8, RoundingMode.DOWN).toPlainString());
        }
        if (!confirm) {
            return reply;
        }

        look(userId);
        String id = store.newTransferId();
        store.debit(userId, "EGP", amount);
        Store.Record out = store.addRecord(userId, id, TYPE_PACKAGE, "EGP", amount, false);
        out.fee = fee;
        List<Store.Record> records = new ArrayList<>();
        records.add(out);
        for (int i = 0; i < 3; i++) {
            if (got[i].signum() > 0) {
                store.credit(userId, assets[i], got[i]);
                records.add(store.addRecord(userId, id, TYPE_PACKAGE_INCOME, assets[i], got[i], true));
            }
        }
        for (Store.Record r : records) {
            r.extra.put("assetPackageId", id);
            r.extra.put("gpAmount4String", store.format("EGP", amount));
            r.extra.put("fee4String", store.format("EGP", fee));
            r.extra.put("totalGasFee4String", store.format("EGP", gas));
            r.extra.put("packageRatio", ratio);
            for (int i = 0; i < 3; i++) {
                r.extra.put(names[i] + "Amount4String", store.format(assets[i], got[i]));
                r.extra.put(names[i] + "Rate4String", rates[i].setScale(8, RoundingMode.DOWN).toPlainString());
                r.extra.put("gpto" + upper[i] + "Amount4String", store.format("EGP", gp[i]));
            }
        }
        look(userId);
        reply.addProperty("assetPackageId", id);
        return reply;
    }
}
