// Stand-in for the app's own server: QR codes and payment requests - transfer/transferQRCode (issues
// a user's receive code for a currency and amount, and resolves a scanned code to its user),
// transfer/regenerateQRCode (a receive code for an amount set on the request screen) and
// transfer/makeRequest (asks another user for money: a message and the red dot of that user).
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * Receive codes are the Store's payment codes (Store.issuePayCode): the app draws one as
 * code + "gold" + currency; a user's own code (Store.User.qrCodeString) it draws as code + "mine".
 * A scanned code comes back without those suffixes and is resolved against both.
 */
public class QrModule {

    private final StubServer server;
    private final Store store;

    public QrModule(StubServer server) {
        this.server = server;
        this.store = server.store();
        StubServer.msg("03006", "You cannot send to yourself", "不能向自己发起", "不能向自己發起");
        StubServer.msg("03034", "The system has adjusted the decimal places of GR to %s", "系统已调整GR小数位为%s",
                "系統已調整GR小數位為%s");
    }

    public void register() {
        server.tokenRoute("transfer/transferQRCode", this::transferQRCode);
        server.tokenRoute("transfer/regenerateQRCode", this::regenerateQRCode);
        server.tokenRoute("transfer/makeRequest", this::makeRequest);
    }

    /** A wallet currency by its code, or null. */
    private Store.Currency wallet(String currency) {
        Store.Currency k = store.currency(currency.trim());
        return k != null && k.wallet ? k : null;
    }

    /**
     * The amount sent under key: null when empty; an error reply (03011 not a positive number,
     * 03034 with the allowed places for GR with more decimals, 03011 for others) as the second
     * element when it is wrong.
     */
    private Object[] amount(StubServer.Call c, String key, Store.Currency k) {
        String text = c.str(key).trim().replace(",", "");
        if (text.isEmpty()) {
            return new Object[]{null, null};
        }
        BigDecimal a;
        try {
            a = new BigDecimal(text);
        } catch (NumberFormatException e) {
            return new Object[]{null, StubServer.error("03011")};
        }
        if (a.signum() <= 0) {
            return new Object[]{null, StubServer.error("03011")};
        }
        if (k != null && a.stripTrailingZeros().scale() > k.decimalPlaces) {
            return new Object[]{null, "VIP".equals(k.currency)
                    ? StubServer.error("03034", k.decimalPlaces) : StubServer.error("03011")};
        }
        return new Object[]{a, null};
    }

    private static String plain(BigDecimal a) {
        return a == null ? "" : a.stripTrailingZeros().toPlainString();
    }

    private JsonObject currencyInfo(Store.Currency k) {
        JsonObject o = StubServer.currencyJson(k);
        o.addProperty("decimalPlaces", k.decimalPlaces);
        return o;
    }

    /**
     * With qrCodeString (scanned): whose code it is - the user's card (userName, realName, portrait,
     * areaCode, phone, mail, accountNumber, userAccount, userType) with the code's currency and
     * transAmount/transAmount4String ("" when it asks for any); 01049 for a code the server never
     * issued. Else issues the caller's receive code for currency (02001 unknown) and transAmount
     * ("" any): qrCodeString, userName, realName, portrait, currency, transAmount, currencyInfo.
     */
    JsonObject transferQRCode(StubServer.Call c) {
        if (c.has("qrCodeString")) {
            String code = c.str("qrCodeString").trim();
            Store.PayCode pay = store.payCode(code);
            Store.User u = pay != null ? store.user(pay.userId) : store.findByQrCode(code);
            if (u == null) {
                return StubServer.error("01049");
            }
            JsonObject reply = StubServer.ok();
            reply.addProperty("qrCodeString", code);
            reply.addProperty("userId", u.userId);
            reply.addProperty("userName", u.name);
            reply.addProperty("realName", u.realName);
            reply.addProperty("portrait", u.portrait);
            reply.addProperty("areaCode", u.areaCode);
            reply.addProperty("phone", u.phone);
            reply.addProperty("mail", u.email);
            reply.addProperty("accountNumber", u.accountNumber);
            reply.addProperty("userAccount", u.loginAccount());
            reply.addProperty("userType", u.userType);
            reply.addProperty("currency", pay == null ? "" : pay.currency);
            reply.addProperty("transAmount", pay == null ? "" : plain(pay.amount));
            reply.addProperty("transAmount4String",
                    pay == null || pay.amount == null ? "" : store.format(pay.currency, pay.amount));
            return reply;
        }
        Store.Currency k = wallet(c.str("currency"));
        if (k == null) {
            return StubServer.error("02001");
        }
        Object[] a = amount(c, "transAmount", k);
        if (a[1] != null) {
            return (JsonObject) a[1];
        }
        Store.PayCode pay = store.issuePayCode(c.user.userId, k.currency, (BigDecimal) a[0]);
        JsonObject reply = StubServer.ok();
        reply.addProperty("qrCodeString", pay.code);
        reply.addProperty("userName", c.user.name);
        reply.addProperty("realName", c.user.realName);
        reply.addProperty("portrait", c.user.portrait);
        reply.addProperty("currency", k.currency);
        reply.addProperty("transAmount", plain(pay.amount));
        reply.add("currencyInfo", currencyInfo(k));
        return reply;
    }

    /**
     * The caller's receive code for currency and amount, checked as for transferQRCode
     * (02001, 03011, 03034): qrCodeString, currency, amount.
     */
    JsonObject regenerateQRCode(StubServer.Call c) {
        Store.Currency k = wallet(c.str("currency"));
        if (k == null) {
            return StubServer.error("02001");
        }
        Object[] a = amount(c, "amount", k);
        if (a[1] != null) {
            return (JsonObject) a[1];
        }
        Store.PayCode pay = store.issuePayCode(c.user.userId, k.currency, (BigDecimal) a[0]);
        JsonObject reply = StubServer.ok();
        reply.addProperty("qrCodeString", pay.code);
        reply.addProperty("currency", k.currency);
        reply.addProperty("amount", plain(pay.amount));
        return reply;
    }

    /**
     * Asks the user at areaCode + phone (01049 none, 03006 oneself) for amount of currency (both
     * may be "": any; checked as above): that user gets a message (Store.addMessage, ext
     * {"type":"request", ...}) and newRequestTrans, the red dot of the balance reply.
     */
    JsonObject makeRequest(StubServer.Call c) {
        Store.User to = store.findByPhone(c.str("areaCode"), c.str("phone"));
        if (to == null) {
            return StubServer.error("01049");
        }
        if (to.userId == c.user.userId) {
            return StubServer.error("03006");
        }
        Store.Currency k = null;
        if (!c.str("currency").trim().isEmpty()) {
            k = wallet(c.str("currency"));
            if (k == null) {
                return StubServer.error("02001");
            }
        }
        Object[] a = amount(c, "amount", k);
        if (a[1] != null) {
            return (JsonObject) a[1];
        }
        BigDecimal amount = (BigDecimal) a[0];
        Store.User from = c.user;
        String asked = amount == null ? (k == null ? "a payment" : k.currencyUnit)
                : plain(amount) + (k == null ? "" : " " + k.currencyUnit);
        JsonObject ext = new JsonObject();
        ext.addProperty("type", "request");
        ext.addProperty("userId", to.userId);
        ext.addProperty("fromUserId", from.userId);
        ext.addProperty("areaCode", from.areaCode);
        ext.addProperty("phone", from.phone);
        ext.addProperty("currency", k == null ? "" : k.currency);
        ext.addProperty("amount", plain(amount));
        store.addMessage(to.userId, k == null ? "" : k.currency, "Payment request",
                from.name + " (+" + from.areaCode + " " + from.phone + ") requests " + asked, ext.toString());
        to.newRequestTrans = true;
        return StubServer.ok();
    }
}
