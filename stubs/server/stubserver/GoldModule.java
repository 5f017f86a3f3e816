// Stand-in for the app's own server: gold trades, credit and custody - gold buys on credit and
// sells (credit/dealInit, credit/dealCFM, gold/goldSellInit, gold/goldSellCFM), the trade detail
// (gold/getGoldDetails) and its e-mailed voucher (appointment/sendDeliveryFormPdf), repaying or
// cancelling a credit purchase (credit/refundCreditInit, credit/refundCreditCFM,
// credit/tradeCancelCredit, credit/listAllRefund, credit/listAllRefundCFM), the trade list
// (gold/listGoldRecord), physical gold put into custody with a delivery code
// (delivery/importDeliveryInit, delivery/importDeliveryCfm) and gold bullion withdrawals
// (wallet/getTotalAmontGold, withdraw/withdrawCalculate, withdraw/withdrawConfirm,
// withdraw/getWithdrawRecord, withdraw/getWithdrawDetail).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;

/**
 * Trades are priced at the Store's gold rate in the paying currency (the user's USD or HKD
 * account), plus a fee of feeRate4GoldBuy / feeRate4GoldSell percent. A purchase the account
 * cannot pay in full takes the rest from the user's credit line (Store.User.maxCredit, in USD):
 * the amount owed is repaid from the same account by a repay-by date. Every confirmed trade is a
 * ledger record of type 8 (gold in or out), a repayment one of type 3, gold put into custody one
 * of type 7 and a withdrawal one of type 4.
 *
 * <p>Parameters (Store.params, also in the balance reply): initiatePrice and vipMultiple (the
 * smallest trade in grams and the step above it), feeRate4GoldBuy, feeRate4GoldSell and
 * feeRate4GoldImport (percent), creditRefundDays, withdrawGold ("1" bullion withdrawal open),
 * withdrawBullionGrams (grams of one unit of goldBullion: 1, the app shows the count in g) and
 * withdrawBullionFee (the fee per unit, which the app prices in Q, not taken from the gold).
 *
 * <p>Reply codes: 00000 success; 07008 a purchase that needs credit (dealInit); 07004 balance too
 * low; 07006 available credit too low; 07003 amount outside the minimum or step, opts[0] = rule;
 * 07010 no such open trade; 03035 no pay password; 01012 wrong pay password, opts[0] = tries
 * left; 01021 paying locked, opts[0] = lock end; 08001 unknown delivery code; 08005 delivery
 * already put into custody; 03031 bullion withdrawal closed; 03033 the pay-password check
 * (checkToken) is missing or used; 03001 not enough gold for the withdrawal or the cancel.
 *
 * <p>Delivery codes are issued by {@link #issueDeliveryCode} (the start or a test calls it, as the
 * vault would on receiving the gold). The withdrawal's checkToken is the one user/checkPayPwd
 * hands out: a Store code issued for target "checkToken:" + userId and purpose PAYPWD_WITHDRAW.
 */
public class GoldModule {


    /** One trade: a buy (tradeType "0") or a sell ("1"); confirmed once its CFM succeeded. */
    static class Trade {
        String tradeId;
        int userId;
        String tradeType;
        String currency;
        BigDecimal gold;
        /** Price of one gram in currency. */
        BigDecimal price;
        BigDecimal total;
        BigDecimal fee;
        BigDecimal walletAmount = BigDecimal.ZERO;
        BigDecimal creditAmount = BigDecimal.ZERO;
        /** Still to repay, in currency. */
        BigDecimal owed = BigDecimal.ZERO;
        boolean confirmed;
        boolean cancelled;
        long createTime;
        long refundTime;
        Store.Record record;
    }

    /** Physical gold delivered to the vault, waiting to be put into an account by its code. */
    static class Delivery {
        String appointmentId;
        String appointmentCode;
        BigDecimal total;
        BigDecimal fee;
        int usedBy;
    }

    /** A bullion withdrawal: handleResult "1" in hand, "3" done, "2"/"4" failed. */
    static class Withdrawal {
        String withdrawId;
        int userId;
        int bars;
        BigDecimal grams;
        BigDecimal fee;
        String email;
        long applyTime;
        long handleTime;
        String handleResult = "1";
    }

    private final StubServer server;
    private final Store store;
    private final Map<String, Trade> trades = new LinkedHashMap<>();
    private final Map<String, Delivery> deliveries = new LinkedHashMap<>();
    private final List<Withdrawal> withdrawals = new ArrayList<>();
    private long nextAppointment = 1;
    private final Random random = new Random();

    public GoldModule(StubServer server) {
        this.server = server;
        this.store = server.store();
        store.params.put("initiatePrice", "1");
        store.params.put("vipMultiple", "0.5");
        store.params.put("feeRate4GoldBuy", "0.5");
        store.params.put("feeRate4GoldSell", "0.5");
        store.params.put("feeRate4GoldImport", "0.5");
        store.params.put("creditRefundDays", "30");
        store.params.put("withdrawGold", "1");
        store.params.put("withdrawBullionGrams", "1");
        store.params.put("withdrawBullionFee", "1");
        StubServer.msg("07003", "This does not meet the trading rules: %s", "不符合交易规则：%s", "不符合交易規則：%s");
        StubServer.msg("07004", "Insufficient balance", "余额不足", "餘額不足");
        StubServer.msg("07006", "Insufficient available credit", "可用额度不足", "可用額度不足");
        StubServer.msg("07008", "The purchase needs credit", "需使用信用额度购买", "需使用信用額度購買");
        StubServer.msg("07010", "This trade cannot be changed", "该交易无法操作", "該交易無法操作");
        StubServer.msg("03031", "Gold withdrawal is temporarily unavailable", "提金暂停", "提金暫停");
        StubServer.msg("08001", "The delivery code is invalid", "提货码无效", "提貨碼無效");
        StubServer.msg("08005", "This delivery is already in custody", "该实物已托管", "該實物已託管");
    }


    public void register() {
        server.tokenRoute("credit/dealInit", this::dealInit);
        server.tokenRoute("credit/dealCFM", this::dealCfm);
        server.tokenRoute("gold/goldSellInit", this::sellInit);
        server.tokenRoute("gold/goldSellCFM", this::sellCfm);
        server.tokenRoute("gold/getGoldDetails", this::getGoldDetails);
        server.tokenRoute("appointment/sendDeliveryFormPdf", this::sendDeliveryFormPdf);
        server.tokenRoute("gold/listGoldRecord", this::listGoldRecord);
        server.tokenRoute("credit/refundCreditInit", this::refundCreditInit);
        server.tokenRoute("credit/refundCreditCFM", this::refundCreditCfm);
        server.tokenRoute("credit/tradeCancelCredit", this::tradeCancelCredit);
        server.tokenRoute("credit/listAllRefund", this::listAllRefund);
        server.tokenRoute("credit/listAllRefundCFM", this::listAllRefundCfm);
        server.tokenRoute("delivery/importDeliveryInit", this::importDeliveryInit);
        server.tokenRoute("delivery/importDeliveryCfm", this::importDeliveryCfm);
        server.tokenRoute("wallet/getTotalAmontGold", this::getTotalAmontGold);
        server.tokenRoute("withdraw/withdrawCalculate", this::withdrawCalculate);
        server.tokenRoute("withdraw/withdrawConfirm", this::withdrawConfirm);
        server.tokenRoute("withdraw/getWithdrawRecord", this::getWithdrawRecord);
        server.tokenRoute("withdraw/getWithdrawDetail", this::getWithdrawDetail);
    }

    // ------------------------------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------------------------------

    private BigDecimal param(String key) {
        return new BigDecimal(store.params.get(key));
    }

    private static BigDecimal number(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private BigDecimal money(String currency, BigDecimal v) {
        return v.setScale(store.currency(currency).decimalPlaces, RoundingMode.HALF_UP);
    }

    private String text(String currency, BigDecimal v) {
        return store.format(currency, v);
    }


    /** null when grams meets the minimum and the step, else the 07003 refusal. */
    private JsonObject ruleError(BigDecimal grams) {
        BigDecimal min = param("initiatePrice");
        BigDecimal step = param("vipMultiple");
        if (grams == null || grams.compareTo(min) < 0
                || grams.subtract(min).remainder(step).compareTo(BigDecimal.ZERO) != 0) {
            return StubServer.error("07003", min.stripTrailingZeros().toPlainString() + " + n x "
                    + step.stripTrailingZeros().toPlainString() + " g");
        }
        return null;
    }

    /** The paying currency sent as its unit ("USD"), or null when it is not a priced currency. */
    private String currency(StubServer.Call c) {
        for (Store.Currency k : store.pricedCurrencies()) {
            if (!k.wallet && k.currencyUnit.equals(c.str("currency").trim())) {
                return k.currency;
            }
        }
        return null;
    }

    /** A buy's goldPrice: grams for one unit of currency, rounded up (the app shows its inverse). */
    private String gramsPerUnit(String cur) {
        return store.currency(cur).usdPrice.divide(store.currency("VIP").usdPrice, 12, RoundingMode.UP).toPlainString();
    }

    private Trade trade(StubServer.Call c, boolean confirmed) {
        Trade t = trades.get(c.str("tradeId").trim());
        return t == null || t.userId != c.user.userId || t.confirmed != confirmed || t.cancelled ? null : t;
    }

    /** An open credit purchase of the caller (owed and not cancelled), or null. */
    private Trade owing(int userId, String tradeId) {
        Trade t = trades.get(tradeId);
        return t == null || t.userId != userId || !t.confirmed || t.owed.signum() == 0 ? null : t;
    }

    /** "1" repaid, "2" cancelled, "3" awaiting repayment, "4" overdue; "" for a cash trade. */
    private static String handleResult(Trade t) {
        if (t.cancelled) {
            return "2";
        }
        if (t.creditAmount.signum() == 0) {
            return "";
        }
        if (t.owed.signum() == 0) {
            return "1";
        }
        return System.currentTimeMillis() > t.refundTime ? "4" : "3";
    }

    private BigDecimal residueCredit(Store.User u) {
        return u.maxCredit.subtract(u.usedCredit);
    }

    /** Pays off the trade from its currency account; the caller has checked the balance. */
    private void repay(Trade t) {
        Store.User u = store.require(t.userId);
        store.debit(t.userId, t.currency, t.owed);
        Store.Record r = store.addRecord(t.userId, store.newTransferId(), 3, t.currency, t.owed, false);
        r.extra.put("sourceTransferId", t.tradeId);
        u.usedCredit = u.usedCredit.subtract(store.toUsd(t.currency, t.creditAmount)).max(BigDecimal.ZERO);
        t.owed = BigDecimal.ZERO;
    }

    // ------------------------------------------------------------------------------------------
    // Buying and selling
    // ------------------------------------------------------------------------------------------

    /**
     * A purchase of gold grams paid in currency: the total with its fee from the account, or the
     * part the account lacks on credit (07008, with the credit limit and what is left of it;
     * 07006 when that part is more than the credit left).
     */
    JsonObject dealInit(StubServer.Call c) {
        String cur = currency(c);
        if (cur == null) {
            return StubServer.error("02001");
        }
        BigDecimal grams = number(c.str("gold"));
        JsonObject rule = ruleError(grams);
        if (rule != null) {
            return rule;
        }
        Trade t = newTrade(c.user.userId, "0", cur, grams, param("feeRate4GoldBuy"));
        BigDecimal pay = t.total.add(t.fee);
        BigDecimal balance = store.balance(c.user.userId, cur);
        BigDecimal residueUsd = residueCredit(c.user);
        String code = StubServer.OK;
        if (balance.compareTo(pay) >= 0) {
            t.walletAmount = pay;
        } else {
            t.walletAmount = balance;
            t.creditAmount = pay.subtract(balance);
            if (store.toUsd(cur, t.creditAmount).compareTo(residueUsd) > 0) {
                return StubServer.error("07006");
            }
            code = "07008";
        }
        trades.put(t.tradeId, t);
        JsonObject o = initReply(t, code);
        o.addProperty("goldPrice", gramsPerUnit(cur));
        o.addProperty("totalAmount", text(cur, pay));
        o.addProperty("creditAmount", text(cur, t.creditAmount));
        o.addProperty("walletAmount", text(cur, t.walletAmount));
        o.addProperty("credits", c.user.maxCredit.setScale(2, RoundingMode.DOWN).toPlainString());
        o.addProperty("balanceCredits", residueUsd.setScale(2, RoundingMode.DOWN).toPlainString());
        o.addProperty("residueLimit", residueUsd.subtract(store.toUsd(cur, t.creditAmount))
                .setScale(2, RoundingMode.DOWN).toPlainString());
        return o;
    }

    /** A sale of goldAmount grams for currency, less the fee. */
    JsonObject sellInit(StubServer.Call c) {
        String cur = currency(c);
        if (cur == null) {
            return StubServer.error("02001");
        }
        BigDecimal grams = number(c.str("goldAmount"));
        JsonObject rule = ruleError(grams);
        if (rule != null) {
            return rule;
        }
        if (store.balance(c.user.userId, "VIP").compareTo(grams) < 0) {
            return StubServer.error("07004");
        }
        Trade t = newTrade(c.user.userId, "1", cur, grams, param("feeRate4GoldSell"));
        trades.put(t.tradeId, t);
        JsonObject o = initReply(t, StubServer.OK);
        o.addProperty("goldPrice", text(cur, t.price));
        o.addProperty("totalAmount", text(cur, t.total.subtract(t.fee)));
        return o;
    }

    private Trade newTrade(int userId, String tradeType, String cur, BigDecimal grams, BigDecimal feeRate) {
        Trade t = new Trade();
        t.tradeId = store.newTransferId();
        t.userId = userId;
        t.tradeType = tradeType;
        t.currency = cur;
        t.gold = grams;
        t.price = store.rate("VIP", cur);
        t.total = money(cur, grams.multiply(t.price));
        t.fee = money(cur, t.total.multiply(feeRate).movePointLeft(2));
        t.createTime = System.currentTimeMillis();
        return t;
    }

    private JsonObject initReply(Trade t, String code) {
        JsonObject o = StubServer.OK.equals(code) ? StubServer.ok() : StubServer.error(code);
        o.addProperty("tradeId", t.tradeId);
        o.addProperty("currency", store.currency(t.currency).currencyUnit);
        o.addProperty("goldAmount", store.format("VIP", t.gold));
        o.addProperty("totalAmountNoFee4String", text(t.currency, t.total));
        o.addProperty("feeAmount4String", text(t.currency, t.fee));
        return o;
    }

    /** Confirms a purchase: the account pays its part, the credit line the rest, the gold comes in. */
    JsonObject dealCfm(StubServer.Call c) {
        Trade t = trade(c, false);
        if (t == null || !"0".equals(t.tradeType)) {
            return StubServer.error("07010");
        }
        JsonObject refused = StubServer.payPasswordError(store, c.user, c.str("userPayPwd"));
        if (refused != null) {
            return refused;
        }
        BigDecimal creditUsd = store.toUsd(t.currency, t.creditAmount);
        if (store.balance(c.user.userId, t.currency).compareTo(t.walletAmount) < 0) {
            return StubServer.error("07004");
        }
        if (creditUsd.compareTo(residueCredit(c.user)) > 0) {
            return StubServer.error("07006");
        }
        store.debit(c.user.userId, t.currency, t.walletAmount);
        store.credit(c.user.userId, "VIP", t.gold);
        c.user.usedCredit = c.user.usedCredit.add(creditUsd);
        t.owed = t.creditAmount;
        t.confirmed = true;
        t.createTime = System.currentTimeMillis();
        t.refundTime = t.createTime + param("creditRefundDays").longValue() * 24 * 60 * 60 * 1000;
        t.record = tradeRecord(t, true);
        JsonObject o = StubServer.ok();
        o.addProperty("tradeId", t.tradeId);
        o.addProperty("gold", store.format("VIP", t.gold));
        o.addProperty("amount", text(t.currency, t.total.add(t.fee)));
        o.addProperty("currency", store.currency(t.currency).currencyUnit);
        if (t.owed.signum() > 0) {
            o.addProperty("refundAmount", text(t.currency, t.owed));
            o.addProperty("refundLimit", new SimpleDateFormat("yyyy-MM-dd").format(new Date(t.refundTime)));
        }
        return o;
    }

    /** Confirms a sale: the gold goes out, the proceeds less the fee come in. */
    JsonObject sellCfm(StubServer.Call c) {
        Trade t = trade(c, false);
        if (t == null || !"1".equals(t.tradeType)) {
            return StubServer.error("07010");
        }
        JsonObject refused = StubServer.payPasswordError(store, c.user, c.str("userPayPwd"));
        if (refused != null) {
            return refused;
        }
        if (store.balance(c.user.userId, "VIP").compareTo(t.gold) < 0) {
            return StubServer.error("07004");
        }
        store.debit(c.user.userId, "VIP", t.gold);
        store.credit(c.user.userId, t.currency, t.total.subtract(t.fee));
        t.confirmed = true;
        t.createTime = System.currentTimeMillis();
        t.record = tradeRecord(t, false);
        JsonObject o = StubServer.ok();
        o.addProperty("tradeId", t.tradeId);
        o.addProperty("gold", store.format("VIP", t.gold));
        o.addProperty("amount", text(t.currency, t.total.subtract(t.fee)));
        o.addProperty("currency", store.currency(t.currency).currencyUnit);
        return o;
    }

    private Store.Record tradeRecord(Trade t, boolean buy) {
        Store.Record r = store.addRecord(t.userId, t.tradeId, 8, "VIP", t.gold, buy);
        r.extra.put("tradeType", t.tradeType);
        r.extra.put("goldPrice", text(t.currency, t.price));
        r.extra.put("total", text(t.currency, buy ? t.total.add(t.fee) : t.total.subtract(t.fee)));
        r.extra.put("tradeCurrency", t.currency);
        r.extra.put("creditAmount", text(t.currency, t.creditAmount));
        return r;
    }

    // ------------------------------------------------------------------------------------------
    // Trade details and lists
    // ------------------------------------------------------------------------------------------

    /** dto: the trade as the detail screen shows it, with the buyer's name, phone and e-mail. */
    JsonObject getGoldDetails(StubServer.Call c) {
        Trade t = trade(c, true);
        if (t == null && (t = cancelled(c)) == null) {
            return StubServer.error("07010");
        }
        String unit = store.currency(t.currency).currencyUnit;
        JsonObject dto = new JsonObject();
        dto.addProperty("tradeId", t.tradeId);
        dto.addProperty("tradeType", t.tradeType);
        dto.addProperty("createTime", String.valueOf(t.createTime));
        dto.addProperty("gold", store.format("VIP", t.gold));
        dto.addProperty("currency", unit);
        dto.addProperty("goldPrice", "0".equals(t.tradeType)
                ? gramsPerUnit(t.currency) : text(t.currency, t.price));
        dto.addProperty("fee4String", text(t.currency, t.fee));
        dto.addProperty("total", text(t.currency, "0".equals(t.tradeType) ? t.total.add(t.fee) : t.total.subtract(t.fee)));
        dto.addProperty("creditAmount", text(t.currency, t.creditAmount));
        dto.addProperty("walletAmount", text(t.currency, t.walletAmount));
        dto.addProperty("refundAmount", text(t.currency, t.owed));
        dto.addProperty("refundTime", t.refundTime == 0 ? null : String.valueOf(t.refundTime));
        dto.addProperty("handleResult", handleResult(t));
        dto.addProperty("goldVoucherURL", "");
        dto.addProperty("email", c.user.email);
        dto.addProperty("userName", c.user.name);
        dto.addProperty("phoneNum", c.user.phone.isEmpty() ? "" : "+" + c.user.areaCode + " " + c.user.phone);
        JsonObject o = StubServer.ok();
        o.add("dto", dto);
        return o;
    }

    private Trade cancelled(StubServer.Call c) {
        Trade t = trades.get(c.str("tradeId").trim());
        return t != null && t.userId == c.user.userId && t.cancelled ? t : null;
    }

    /** E-mails the trade's voucher to the user's e-mail (printed, as the stand-in sends no mail). */
    JsonObject sendDeliveryFormPdf(StubServer.Call c) {
        Trade t = trade(c, true);
        if (t == null && (t = cancelled(c)) == null) {
            return StubServer.error("07010");
        }
        if (c.user.email.isEmpty()) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        server.note("voucher of gold trade " + t.tradeId + " e-mailed to " + c.user.email);
        return StubServer.ok();
    }

    /**
     * rows: the caller's confirmed trades, newest first, a page of pageSize from currentPage (1 =
     * first); type 3 lists only the purchases on credit. refundAmount is the amount bought on
     * credit (repaid or not), handleResult its state.
     */
    JsonObject listGoldRecord(StubServer.Call c) {
        List<Trade> mine = new ArrayList<>();
        for (Trade t : trades.values()) {
            if (t.userId == c.user.userId && (t.confirmed || t.cancelled)
                    && (c.integer("type", 0) != 3 || t.creditAmount.signum() > 0)) {
                mine.add(0, t);
            }
        }
        int size = Math.max(1, c.integer("pageSize", 10));
        int from = Math.max(0, c.integer("currentPage", 1) - 1) * size;
        JsonArray rows = new JsonArray();
        for (Trade t : mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()))) {
            JsonObject r = new JsonObject();
            r.addProperty("tradeId", t.tradeId);
            r.addProperty("tradeType", t.tradeType);
            r.addProperty("handleResult", handleResult(t));
            r.addProperty("refundAmount", text(t.currency, t.creditAmount));
            r.addProperty("gold", store.format("VIP", t.gold));
            r.addProperty("total", text(t.currency, "0".equals(t.tradeType) ? t.total.add(t.fee) : t.total.subtract(t.fee)));
            r.addProperty("currency", store.currency(t.currency).currencyUnit);
            r.addProperty("createTime", String.valueOf(t.createTime));
            rows.add(r);
        }
        JsonObject o = StubServer.ok();
        o.add("rows", rows);
        o.addProperty("total", mine.size());
        return o;
    }

    // ------------------------------------------------------------------------------------------
    // Repaying and cancelling
    // ------------------------------------------------------------------------------------------

    /** Checks that the credit purchase is open and that its account can pay what is owed. */
    JsonObject refundCreditInit(StubServer.Call c) {
        Trade t = owing(c.user.userId, c.str("tradeId").trim());
        if (t == null) {
            return StubServer.error("07010");
        }
        if (store.balance(c.user.userId, t.currency).compareTo(t.owed) < 0) {
            return StubServer.error("07004");
        }
        JsonObject o = StubServer.ok();
        o.addProperty("amount", text(t.currency, t.owed));
        o.addProperty("currency", store.currency(t.currency).currencyUnit);
        return o;
    }

    /** Repays what the credit purchase owes from its account; the credit used falls by as much. */
    JsonObject refundCreditCfm(StubServer.Call c) {
        Trade t = owing(c.user.userId, c.str("tradeId").trim());
        if (t == null) {
            return StubServer.error("07010");
        }
        JsonObject refused = StubServer.payPasswordError(store, c.user, c.str("userPayPwd"));
        if (refused != null) {
            return refused;
        }
        if (store.balance(c.user.userId, t.currency).compareTo(t.owed) < 0) {
            return StubServer.error("07004");
        }
        JsonObject o = StubServer.ok();
        o.addProperty("amount", text(t.currency, t.owed));
        o.addProperty("currency", store.currency(t.currency).currencyUnit);
        repay(t);
        return o;
    }

    /**
     * Cancels a credit purchase not yet repaid: the gold goes back, the account gets its part
     * back and the credit is released.
     */
    JsonObject tradeCancelCredit(StubServer.Call c) {
        Trade t = owing(c.user.userId, c.str("tradeId").trim());
        if (t == null) {
            return StubServer.error("07010");
        }
        if (store.balance(c.user.userId, "VIP").compareTo(t.gold) < 0) {
            return StubServer.error("03001");
        }
        store.debit(c.user.userId, "VIP", t.gold);
        store.credit(c.user.userId, t.currency, t.walletAmount);
        c.user.usedCredit = c.user.usedCredit.subtract(store.toUsd(t.currency, t.creditAmount)).max(BigDecimal.ZERO);
        t.owed = BigDecimal.ZERO;
        t.cancelled = true;
        t.record.status = 2;
        return StubServer.ok();
    }

    /**
     * dtos: per currency, what the open credit purchases owe in total (refund), their tradeIds as a
     * JSON array (jsonTradeId) and whether the account is too low to pay it (poor).
     */
    JsonObject listAllRefund(StubServer.Call c) {
        Map<String, List<Trade>> byCurrency = new LinkedHashMap<>();
        for (Trade t : trades.values()) {
            if (owing(c.user.userId, t.tradeId) != null) {
                byCurrency.computeIfAbsent(t.currency, k -> new ArrayList<>()).add(t);
            }
        }
        JsonArray dtos = new JsonArray();
        for (Entry<String, List<Trade>> e : byCurrency.entrySet()) {
            BigDecimal sum = BigDecimal.ZERO;
            JsonArray ids = new JsonArray();
            for (Trade t : e.getValue()) {
                sum = sum.add(t.owed);
                ids.add(t.tradeId);
            }
            JsonObject d = new JsonObject();
            d.addProperty("jsonTradeId", ids.toString());
            d.addProperty("currency", store.currency(e.getKey()).currencyUnit);
            d.addProperty("refund", text(e.getKey(), sum));
            d.addProperty("poor", store.balance(c.user.userId, e.getKey()).compareTo(sum) < 0);
            dtos.add(d);
        }
        JsonObject o = StubServer.ok();
        o.add("dtos", dtos);
        return o;
    }

    /** Repays all the credit purchases named in tradeId (a jsonTradeId) at once, if the account can. */
    JsonObject listAllRefundCfm(StubServer.Call c) {
        List<Trade> list = new ArrayList<>();
        try {
            for (JsonElement id : JsonParser.parseString(c.str("tradeId")).getAsJsonArray()) {
                Trade t = owing(c.user.userId, id.getAsString());
                if (t == null || (!list.isEmpty() && !list.get(0).currency.equals(t.currency))) {
                    return StubServer.error("07010");
                }
                list.add(t);
            }
        } catch (RuntimeException e) {
            return StubServer.error("07010");
        }
        if (list.isEmpty()) {
            return StubServer.error("07010");
        }
        JsonObject refused = StubServer.payPasswordError(store, c.user, c.str("userPayPwd"));
        if (refused != null) {
            return refused;
        }
        String cur = list.get(0).currency;
        BigDecimal sum = BigDecimal.ZERO;
        for (Trade t : list) {
            sum = sum.add(t.owed);
        }
        if (store.balance(c.user.userId, cur).compareTo(sum) < 0) {
            return StubServer.error("07004");
        }
        for (Trade t : list) {
            repay(t);
        }
        JsonObject o = StubServer.ok();
        o.addProperty("amount", text(cur, sum));
        o.addProperty("currency", store.currency(cur).currencyUnit);
        return o;
    }

    // ------------------------------------------------------------------------------------------
    // Custody of delivered gold
    // ------------------------------------------------------------------------------------------

    /**
     * Registers grams of physical gold received by the vault and returns its delivery code (as a
     * QR "delivery_code:" + code); the code is printed as the vault would hand it to the customer.
     */
    public synchronized String issueDeliveryCode(String grams) {
        synchronized (store) {
            Delivery d = new Delivery();
            d.appointmentId = String.valueOf(nextAppointment++);
            do {
                d.appointmentCode = String.format("%08d", random.nextInt(100000000));
            } while (deliveries.containsKey(d.appointmentCode));
            d.total = new BigDecimal(grams);
            d.fee = d.total.multiply(param("feeRate4GoldImport")).movePointLeft(2).setScale(4, RoundingMode.HALF_UP);
            deliveries.put(d.appointmentCode, d);
            server.note("delivery code " + d.appointmentCode + " for " + grams + " g of gold");
            return d.appointmentCode;
        }
    }

    /** delivery: the gold delivered under appointmentCode, the custody fee and what the caller gets. */
    JsonObject importDeliveryInit(StubServer.Call c) {
        Delivery d = deliveries.get(c.str("appointmentCode").trim());
        if (d == null) {
            return StubServer.error("08001");
        }
        if (d.usedBy != 0) {
            return StubServer.error("08005");
        }
        JsonObject delivery = new JsonObject();
        delivery.addProperty("appointmentId", d.appointmentId);
        delivery.addProperty("appointmentCode", d.appointmentCode);
        delivery.addProperty("userName", c.user.name);
        delivery.addProperty("userPhone", c.user.phone.isEmpty() ? c.user.email : "+" + c.user.areaCode + " " + c.user.phone);
        delivery.addProperty("userRealName", c.user.realName);
        for (String[] f : new String[][]{{"totalAmount", d.total.toPlainString()}, {"feeAmount", d.fee.toPlainString()},
                {"userGetAmount", d.total.subtract(d.fee).toPlainString()}}) {
            delivery.addProperty(f[0], store.format("VIP", new BigDecimal(f[1])));
            delivery.addProperty(f[0] + "4String", store.format("VIP", new BigDecimal(f[1])));
        }
        JsonObject o = StubServer.ok();
        o.add("delivery", delivery);
        return o;
    }

    /** Puts the delivery into the caller's gold account, once. */
    JsonObject importDeliveryCfm(StubServer.Call c) {
        Delivery d = null;
        for (Delivery x : deliveries.values()) {
            if (x.appointmentId.equals(c.str("appointmentId").trim())) {
                d = x;
            }
        }
        if (d == null) {
            return StubServer.error("08001");
        }
        if (d.usedBy != 0) {
            return StubServer.error("08005");
        }
        JsonObject refused = StubServer.payPasswordError(store, c.user, c.str("userPayPwd"));
        if (refused != null) {
            return refused;
        }
        BigDecimal get = d.total.subtract(d.fee);
        d.usedBy = c.user.userId;
        store.credit(c.user.userId, "VIP", get);
        Store.Record r = store.addRecord(c.user.userId, store.newTransferId(), 7, "VIP", get, true);
        r.fee = d.fee;
        r.extra.put("appointmentCode", d.appointmentCode);
        return StubServer.ok();
    }

    // ------------------------------------------------------------------------------------------
    // Bullion withdrawal
    // ------------------------------------------------------------------------------------------

    /** withdrawGold: whether bullion withdrawal is open; amountOfGold: the caller's gold. */
    JsonObject getTotalAmontGold(StubServer.Call c) {
        JsonObject o = StubServer.ok();
        o.addProperty("withdrawGold", "1".equals(store.params.get("withdrawGold")));
        o.addProperty("amountOfGold", store.format("VIP", store.balance(c.user.userId, "VIP")));
        return o;
    }

    /**
     * The gold goldBullion units cost (goldpay, grams) and the fee (per unit); an enterprise
     * (partner) account pays no fee (vip).
     */
    JsonObject withdrawCalculate(StubServer.Call c) {
        int bars = c.integer("goldBullion", 0);
        if (bars < 1) {
            return StubServer.error("07003", "1 x " + store.params.get("withdrawBullionGrams") + " g");
        }
        JsonObject o = StubServer.ok();
        o.addProperty("goldBullion", bars);
        o.addProperty("goldpay", bullionGrams(bars));
        o.addProperty("fee", bullionFee(c.user, bars));
        o.addProperty("vip", c.user.userType == 10);
        return o;
    }

    private BigDecimal bullionGrams(int bars) {
        return param("withdrawBullionGrams").multiply(BigDecimal.valueOf(bars));
    }

    private BigDecimal bullionFee(Store.User u, int bars) {
        return u.userType == 10 ? BigDecimal.ZERO : param("withdrawBullionFee").multiply(BigDecimal.valueOf(bars));
    }

    /**
     * Applies for goldBullion units to userEmail after the pay-password check (checkToken): the
     * gold leaves the account, the withdrawal waits to be handled ("1").
     */
    JsonObject withdrawConfirm(StubServer.Call c) {
        if (!"1".equals(store.params.get("withdrawGold"))) {
            return StubServer.error("03031");
        }
        String target = "checkToken:" + c.user.userId;
        if (store.checkCode(target, "PAYPWD_WITHDRAW", c.str("checkToken")) != Store.CodeCheck.OK) {
            return StubServer.error("03033");
        }
        store.consumeCode(target, "PAYPWD_WITHDRAW");
        int bars = c.integer("goldBullion", 0);
        if (bars < 1) {
            return StubServer.error("07003", "1 x " + store.params.get("withdrawBullionGrams") + " g");
        }
        Withdrawal w = new Withdrawal();
        w.withdrawId = store.newTransferId();
        w.userId = c.user.userId;
        w.bars = bars;
        w.grams = bullionGrams(bars);
        w.fee = bullionFee(c.user, bars);
        w.email = c.str("userEmail").trim();
        w.applyTime = System.currentTimeMillis();
        if (store.balance(c.user.userId, "VIP").compareTo(w.grams) < 0) {
            return StubServer.error("03001");
        }
        store.debit(c.user.userId, "VIP", w.grams);
        Store.Record r = store.addRecord(c.user.userId, w.withdrawId, 4, "VIP", w.grams, false);
        r.status = 0;
        withdrawals.add(w);
        server.note("bullion withdrawal " + w.withdrawId + ": " + bars + " bar(s) for " + w.email);
        JsonObject o = StubServer.ok();
        o.addProperty("withdrawId", w.withdrawId);
        return o;
    }

    /** list: the caller's withdrawals, newest first (withdrawId, handleResult, quantity, applyTime). */
    JsonObject getWithdrawRecord(StubServer.Call c) {
        JsonArray list = new JsonArray();
        for (int i = withdrawals.size() - 1; i >= 0; i--) {
            Withdrawal w = withdrawals.get(i);
            if (w.userId == c.user.userId) {
                JsonObject o = new JsonObject();
                o.addProperty("withdrawId", w.withdrawId);
                o.addProperty("handleResult", w.handleResult);
                o.addProperty("quantity", w.bars);
                o.addProperty("applyTime", w.applyTime);
                list.add(o);
            }
        }
        JsonObject o = StubServer.ok();
        o.add("list", list);
        return o;
    }

    /** withdrawDetail: one withdrawal of the caller. */
    JsonObject getWithdrawDetail(StubServer.Call c) {
        for (Withdrawal w : withdrawals) {
            if (w.userId == c.user.userId && w.withdrawId.equals(c.str("withdrawId").trim())) {
                JsonObject d = new JsonObject();
                d.addProperty("withdrawId", w.withdrawId);
                d.addProperty("quantity", String.valueOf(w.bars));
                d.addProperty("applyTime", String.valueOf(w.applyTime));
                d.addProperty("handleTime", w.handleTime == 0 ? null : String.valueOf(w.handleTime));
                JsonObject o = StubServer.ok();
                o.add("withdrawDetail", d);
                return o;
            }
        }
        return StubServer.error("03050");
    }
}
