// Stand-in for the app's own server: topping up gold from outside payment services - which ways
// are open (functionalModulesAvailability, pre-login), gold bought with PayPal
// (paypalTrans/getExchangeRate4GDQ, paypalTrans/paypalTransInit, paypalTrans/paypalTransConfirm)
// and gold bought from the user's bound GoldPay account (goldpayTrans/goldpayPurchase,
// goldpayTrans/requestPin, goldpayTrans/goldpayTransConfirm).
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * PayPal and GoldPay are outside payment services, which this stand-in does not reach: each
 * order stays unpaid on their side until {@link #markPaid} says otherwise (only a test or the
 * start calls it, as the service would on receiving the money). A confirm of an unpaid order is
 * refused; a confirm of a paid one credits the gold (VIP) to the user once and writes a ledger
 * record of type 7 (a top-up: the record screens open PayPalPageActivity for it).
 *
 * <p>PayPal: the app counts gold in Q, {@link #Q_PER_GRAM} to the gram; the rates are Q per unit
 * of each PayPal currency (USD, HKD) that the user has an account in, from the Store's gold
 * price. The order's amount is the grams' price in that currency, rounded up to the cent.
 * GoldPay: the amount is in grams; the order's PIN is a Store code (purpose "GOLDPAY_PIN:" +
 * order) sent to the user's phone or e-mail (printed, and Store.lastVerificationCode reads it),
 * and can be sent again.
 *
 * <p>Parameters (Store.params): paypalRecharge and bankRechage, "1" open.
 *
 * <p>Reply codes: 00000 success; 00003 a field missing or no rate for the currency; 03030 PayPal
 * top-up closed; 03024 PayPal has not been paid; 03026 no such open PayPal order of the user;
 * 03011 a GoldPay amount that is not a positive whole number of grams; 01018 no GoldPay account
 * bound; 03010 wrong PIN; 03033 the PIN expired; 00001 no such open GoldPay order, or GoldPay
 * has not been paid.
 */
public class TopUpModule {


    /** Q to the gram: the factor PayPalSetCountActivity multiplies the grams by. */
    static final BigDecimal Q_PER_GRAM = new BigDecimal("1870000");
    private static final String[] PAYPAL_CURRENCIES = {"USD", "HKD"};
    /** Seconds a PayPal order waits for its payment. */
    private static final int EXPIRATION = 900;
    private static final String PIN = "GOLDPAY_PIN:";

    /** A top-up order: PayPal (currency and payAmount set) or GoldPay. */
    static class Order {
        String id;
        int userId;
        boolean payPal;
        BigDecimal grams;
        String currency;
        BigDecimal payAmount;
        long createAt;
        boolean paid;
        boolean confirmed;
    }

    private final StubServer server;
    private final Store store;
    private final Map<String, Order> orders = new LinkedHashMap<>();

    public TopUpModule(StubServer server) {
        this.server = server;
        this.store = server.store();
        store.params.put("paypalRecharge", "1");
        store.params.put("bankRechage", "1");
        StubServer.msg("03024", "PayPal has not received the payment", "PayPal 尚未收到付款", "PayPal 尚未收到付款");
        StubServer.msg("03026", "This PayPal order does not exist", "该 PayPal 订单不存在", "該 PayPal 訂單不存在");
        StubServer.msg("03030", "PayPal top-up is temporarily unavailable", "PayPal 充值暂停", "PayPal 充值暫停");
    }


    public void register() {
        server.apiRoute("functionalModulesAvailability", this::functionalModulesAvailability);
        server.tokenRoute("paypalTrans/getExchangeRate4GDQ", this::getExchangeRate4GDQ);
        server.tokenRoute("paypalTrans/paypalTransInit", this::paypalTransInit);
        server.tokenRoute("paypalTrans/paypalTransConfirm", this::paypalTransConfirm);
        server.tokenRoute("goldpayTrans/goldpayPurchase", this::goldpayPurchase);
        server.tokenRoute("goldpayTrans/requestPin", this::requestPin);
        server.tokenRoute("goldpayTrans/goldpayTransConfirm", this::goldpayTransConfirm);
    }

    /** The payment service received the money of order orderId (PayPal's transId, GoldPay's transferId). */
    public void markPaid(String orderId) {
        synchronized (store) {
            Order o = orders.get(orderId);
            if (o == null) {
                throw new IllegalArgumentException("no top-up order " + orderId);
            }
            o.paid = true;
        }
    }

    private boolean open(String key) {
        return "1".equals(store.params.get(key));
    }

    /** paypalRecharge and bankRechage as the switches stand. */
    JsonObject functionalModulesAvailability(StubServer.Call c) {
        JsonObject reply = StubServer.ok();
        reply.addProperty("paypalRecharge", open("paypalRecharge"));
        reply.addProperty("bankRechage", open("bankRechage"));
        return reply;
    }

    /** Q per unit of currency: Q_PER_GRAM over the price of a gram in it; null when the user can't pay in it. */
    private BigDecimal rate(Store.User u, String currency) {
        for (String k : PAYPAL_CURRENCIES) {
            if (k.equals(currency) && u.balances.containsKey(k)) {
                return Q_PER_GRAM.divide(store.rate("VIP", k), 8, RoundingMode.HALF_UP);
            }
        }
        return null;
    }

    /** rates: {currency: Q per unit} for the PayPal currencies of the user's accounts. */
    JsonObject getExchangeRate4GDQ(StubServer.Call c) {
        JsonObject rates = new JsonObject();
        for (String k : PAYPAL_CURRENCIES) {
            BigDecimal r = rate(c.user, k);
            if (r != null) {
                rates.addProperty(k, r.doubleValue());
            }
        }
        JsonObject reply = StubServer.ok();
        reply.add("rates", rates);
        return reply;
    }

    /**
     * A PayPal order for amount Q of gold paid in currency: transId, accessToken (for the PayPal
     * checkout), amount and unit to pay, expiration (seconds) and createAt.
     */
    JsonObject paypalTransInit(StubServer.Call c) {
        if (!open("paypalRecharge")) {
            return StubServer.error("03030");
        }
        String currency = c.str("currency").trim();
        BigDecimal q = number(c.str("amount"));
        if (rate(c.user, currency) == null || q == null || q.signum() <= 0) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        Order o = newOrder(c.user, true, q.divide(Q_PER_GRAM, store.currency("VIP").decimalPlaces, RoundingMode.DOWN));
        o.currency = currency;
        o.payAmount = o.grams.multiply(store.rate("VIP", currency))
                .setScale(store.currency(currency).decimalPlaces, RoundingMode.UP);
        JsonObject reply = StubServer.ok();
        reply.addProperty("transId", o.id);
        reply.addProperty("accessToken", UUID.randomUUID().toString());
        reply.addProperty("amount", o.payAmount.toPlainString());
        reply.addProperty("unit", store.currency(currency).currencyUnit);
        reply.addProperty("expiration", String.valueOf(EXPIRATION));
        reply.addProperty("createAt", String.valueOf(o.createAt));
        return reply;
    }

    /** Confirms the PayPal order transId: refused until PayPal is paid, then the gold is credited. */
    JsonObject paypalTransConfirm(StubServer.Call c) {
        Order o = openOrder(c, "transId", true);
        if (o == null) {
            return StubServer.error("03026");
        }
        if (!o.paid) {
            return StubServer.error("03024");
        }
        Store.Record r = credit(o);
        r.extra.put("payAmount4String", o.payAmount.toPlainString());
        r.extra.put("payCurrency", o.currency);
        JsonObject reply = StubServer.ok();
        reply.addProperty("transId", o.id);
        return reply;
    }

    /** A GoldPay order of amount grams from the user's bound GoldPay account; its PIN is sent. */
    JsonObject goldpayPurchase(StubServer.Call c) {
        if (c.user.goldpayName == null || c.user.goldpayName.isEmpty()) {
            return StubServer.error("01018");
        }
        BigDecimal grams = number(c.str("amount"));
        if (grams == null || grams.signum() <= 0 || grams.stripTrailingZeros().scale() > 0) {
            return StubServer.error("03011");
        }
        Order o = newOrder(c.user, false, grams);
        sendPin(o);
        JsonObject reply = StubServer.ok();
        reply.addProperty("transferId", o.id);
        reply.addProperty("amount", grams.toPlainString());
        return reply;
    }

    /** Sends the GoldPay order transferId a new PIN. */
    JsonObject requestPin(StubServer.Call c) {
        Order o = openOrder(c, "transferId", false);
        if (o == null) {
            return StubServer.error(StubServer.FAILED);
        }
        sendPin(o);
        return StubServer.ok();
    }

    /** Confirms the GoldPay order transferId with its pin: refused on a wrong PIN or until GoldPay is paid. */
    JsonObject goldpayTransConfirm(StubServer.Call c) {
        Order o = openOrder(c, "transferId", false);
        if (o == null) {
            return StubServer.error(StubServer.FAILED);
        }
        Store.CodeCheck check = store.checkCode(pinTarget(c.user), PIN + o.id, c.str("pin"));
        if (check == Store.CodeCheck.EXPIRED) {
            return StubServer.error("03033");
        }
        if (check != Store.CodeCheck.OK) {
            return StubServer.error("03010");
        }
        if (!o.paid) {
            return StubServer.error(StubServer.FAILED, "GoldPay has not received the payment",
                    "GoldPay 尚未收到付款", "GoldPay 尚未收到付款");
        }
        store.consumeCode(pinTarget(c.user), PIN + o.id);
        credit(o);
        JsonObject reply = StubServer.ok();
        reply.addProperty("transferId", o.id);
        return reply;
    }

    private Order newOrder(Store.User u, boolean payPal, BigDecimal grams) {
        Order o = new Order();
        o.id = store.newTransferId();
        o.userId = u.userId;
        o.payPal = payPal;
        o.grams = grams;
        o.createAt = System.currentTimeMillis();
        orders.put(o.id, o);
        return o;
    }

    /** The caller's unconfirmed order of that kind named by the parameter key, or null. */
    private Order openOrder(StubServer.Call c, String key, boolean payPal) {
        Order o = orders.get(c.str(key).trim());
        return o == null || o.userId != c.user.userId || o.payPal != payPal || o.confirmed ? null : o;
    }

    private static String pinTarget(Store.User u) {
        return Store.codeTarget(u.areaCode, u.loginAccount());
    }

    private void sendPin(Order o) {
        String target = pinTarget(store.user(o.userId));
        server.note("GoldPay PIN for top-up " + o.id + " to " + target + ": " + store.issueCode(target, PIN + o.id));
    }

    /** Credits the order's gold and writes its top-up record. */
    private Store.Record credit(Order o) {
        o.confirmed = true;
        store.credit(o.userId, "VIP", o.grams);
        return store.addRecord(o.userId, o.id, 7, "VIP", o.grams, true);
    }

    private static BigDecimal number(String s) {
        try {
            return s.trim().isEmpty() ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
