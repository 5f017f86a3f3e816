// Stand-in for the app's own server: transfers between users and merchant pay codes -
// transfer/transactionPreview, transferInitiate, transferConfirm, resendPhonePin and
// requestATransfer - and the user's chain address book for GP rewards: gpc/listChain,
// gpc/listAddress, gpc/removeAddress and gpc/validAddress.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A transfer is previewed (figures only), initiated (a pending transfer with a transferId) and
 * confirmed with the pay password (Store.tryPayPassword); only the confirm moves money and writes
 * the ledger (Store.addTransferRecords, transferType 0, both sides) and a transaction message to
 * the payee (ext {"type":"transfer", transferId, userId}). The recipient is named by
 * phone (areaCode + userPhoneOrMailOrAccountNumber or userPhone), e-mail, account number or QR
 * code, or is the merchant of a pay code (payCodeString, "content" of the merchant app's link)
 * that {@link #issuePayCode} issued; a paid pay code is refused.
 *
 * <p>Figures: the fee is the currency's transferFee per mille of the amount (as the send screen
 * explains it), rounded up to the currency's places; feeType "1" adds it to the amount (total =
 * amount + fee), feeType "0" takes it from the amount (the recipient gets amount - fee). The
 * sender may pay the total in another wallet currency (exchangeCurrencies, exchangeCurrency) at
 * the Store's rates. A gold (VIP) transfer of at least gpc_gp_reward_trans_min grams earns a GP
 * reward of {@link #REWARD_RATIO} of its GP value, paid to the chain address sent with the
 * confirm; that address joins the user's address book.
 *
 * <p>A transfer worth {@link #pinThresholdUsd} USD or more also needs an SMS PIN: the initiate
 * says so (codeVerification "0", else "1"), resendPhonePin sends one, and a confirm without it
 * sends one and answers 03004; the next confirm then needs only the PIN.
 *
 * <p>Reply codes: 00003 field missing; 01049 recipient unknown; 06006 recipient is the sender;
 * 02001 unknown currency; 03011 amount not a positive number; 06008 below the currency's minimum;
 * 03001 balance too low (confirm); 03035 no pay password; 01012 wrong pay password, opts[0] =
 * tries left; 01021 paying locked, opts[0] = lock end (epoch millis); 03004 the transfer needs the
 * SMS PIN, which was just sent; 03005 wrong PIN; 06005 unknown or finished transfer, unknown pay
 * code; 06004 pay code already paid; 06019 not a chain address.
 */
public class TransferModule {

    /** Share of a gold transfer's GP value paid as the GP reward. */
    static final BigDecimal REWARD_RATIO = new BigDecimal("0.01");
    private static final BigDecimal PER_MILLE = new BigDecimal("1000");


    /** A transfer between initiate and confirm. */
    static class Transfer {
        final String transferId;
        final int fromId;
        final int toId;
        final String currency;
        /** What the recipient gets, the fee, and what the sender pays (amount + fee), in currency. */
        final BigDecimal amount;
        final BigDecimal fee;
        final BigDecimal total;
        final String comment;
        BigDecimal rewardGP = BigDecimal.ZERO;
        MerchantCode payCode;
        int noticeId;
        boolean passwordOk;
        boolean needsPin;
        boolean done;

        Transfer(String transferId, int fromId, int toId, String currency, BigDecimal amount, BigDecimal fee,
                 BigDecimal total, String comment) {
            this.transferId = transferId;
            this.fromId = fromId;
            this.toId = toId;
            this.currency = currency;
            this.amount = amount;
            this.fee = fee;
            this.total = total;
            this.comment = comment;
        }
    }

    /** A merchant's order as the merchant app hands it over: pay amount of currency to the merchant. */
    static class MerchantCode {
        final String code;
        final int merchantId;
        final String currency;
        final BigDecimal amount;
        final String comment;
        boolean paid;

        MerchantCode(String code, int merchantId, String currency, BigDecimal amount, String comment) {
            this.code = code;
            this.merchantId = merchantId;
            this.currency = currency;
            this.amount = amount;
            this.comment = comment;
        }
    }

    /** One saved chain address (WalletLineBean). */
    static class Address {
        final String addressId;
        final String address;
        final String chain;

        Address(String addressId, String address, String chain) {
            this.addressId = addressId;
            this.address = address;
            this.chain = chain;
        }
    }

    private final StubServer server;
    private final Store store;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Transfer> transfers = new LinkedHashMap<>();
    private final Map<String, MerchantCode> merchantCodes = new LinkedHashMap<>();
    private final Map<Integer, List<Address>> addresses = new LinkedHashMap<>();
    /** The chains a GP reward can go to: chainKey -> chainName. */
    private final Map<String, String> chains = new LinkedHashMap<>();
    private int nextAddressId = 1;
    /** A transfer worth this many USD or more is paid only with the SMS PIN (03004). */
    public BigDecimal pinThresholdUsd = new BigDecimal("500");

    public TransferModule(StubServer server) {
        this.server = server;
        this.store = server.store();
        store.params.put("gpc_gp_reward_trans_min", "1");
        chains.put("GPC", "GPC Chain");
        chains.put("BSC", "BNB Smart Chain");
        StubServer.msg("03004", "Please enter the SMS PIN", "请输入短信验证码", "請輸入短信驗證碼");
        StubServer.msg("06004", "The order has been paid or has expired", "订单已支付或已过期", "訂單已支付或已過期");
        StubServer.msg("06006", "You cannot transfer to your own account", "不能转账给自己", "不能轉賬給自己");
        StubServer.msg("06019", "Invalid wallet address", "钱包地址无效", "錢包地址無效");
    }

    public void register() {
        server.tokenRoute("transfer/transactionPreview", this::transactionPreview);
        server.tokenRoute("transfer/transferInitiate", this::transferInitiate);
        server.tokenRoute("transfer/requestATransfer", this::transferInitiate);
        server.tokenRoute("transfer/transferConfirm", this::transferConfirm);
        server.tokenRoute("transfer/resendPhonePin", this::resendPhonePin);
        server.tokenRoute("gpc/listChain", this::listChain);
        server.tokenRoute("gpc/listAddress", this::listAddress);
        server.tokenRoute("gpc/removeAddress", this::removeAddress);
        server.tokenRoute("gpc/validAddress", this::validAddress);
    }


    // ------------------------------------------------------------------------------------------
    // Merchant pay codes
    // ------------------------------------------------------------------------------------------

    /**
     * Issues the pay code of a merchant order, as the merchant's own app would get it: the
     * merchant (an enterprise account "Gold Shop", registered on first use) asks for amount of
     * currency. Prints the code and returns it; the app is then opened with it as "content".
     */
    public String issuePayCode(String currency, String amount, String comment) {
        synchronized (store) {
            Store.User merchant = store.findByEmail("shop@example.com");
            if (merchant == null) {
                merchant = store.registerUser("", "", "shop@example.com", Long.toHexString(random.nextLong()), "Gold Shop", 10);
            }
            String code = String.format("PAY%016x", random.nextLong());
            merchantCodes.put(code, new MerchantCode(code, merchant.userId, currency, new BigDecimal(amount), comment));
            server.note("pay code of " + merchant.name + " for " + amount + " " + store.currency(currency).currencyUnit
                    + " (" + comment + "): " + code);
            return code;
        }
    }

    // ------------------------------------------------------------------------------------------
    // Preview, initiate, confirm
    // ------------------------------------------------------------------------------------------

    /** An order in the making: recipient, currency, figures; or the error reply that stops it. */
    private static class Order {
        JsonObject error;
        Store.User to;
        String currency;
        BigDecimal amount;
        BigDecimal fee;
        BigDecimal total;
        String comment;
        MerchantCode payCode;
    }

    private Order order(StubServer.Call c) {
        Order o = new Order();
        if (c.has("payCodeString")) {
            MerchantCode p = merchantCodes.get(c.str("payCodeString").trim());
            if (p == null) {
                o.error = StubServer.error("06005");
            } else if (p.paid) {
                o.error = StubServer.error("06004");
            } else if (p.merchantId == c.user.userId) {
                o.error = StubServer.error("06006");
            } else {
                o.payCode = p;
                o.to = store.user(p.merchantId);
                o.currency = p.currency;
                o.amount = p.amount;
                o.fee = BigDecimal.ZERO;
                o.total = p.amount;
                o.comment = p.comment;
            }
            return o;
        }
        o.to = recipient(c);
        String amountText = c.str("transAmount", "amount").replace(",", "").trim();
        // The wallet pages name currencies in lower case and gold as "gr".
        o.currency = c.str("currency").trim().toUpperCase().replace("GR", "VIP");
        o.comment = c.str("transferComment");
        Store.Currency k = store.currency(o.currency);
        if (o.to == null) {
            o.error = StubServer.error("01049");
        } else if (o.to.userId == c.user.userId) {
            o.error = StubServer.error("06006");
        } else if (k == null || !k.wallet) {
            o.error = StubServer.error("02001");
        } else if (!amountText.matches("\\d+(\\.\\d+)?") || new BigDecimal(amountText).signum() <= 0) {
            o.error = StubServer.error("03011");
        } else {
            BigDecimal amount = new BigDecimal(amountText);
            o.fee = amount.multiply(k.transferFee).divide(PER_MILLE).setScale(k.decimalPlaces, RoundingMode.UP);
            if ("0".equals(c.str("feeType").trim())) {
                o.amount = amount.subtract(o.fee);
                o.total = amount;
            } else {
                o.amount = amount;
                o.total = amount.add(o.fee);
            }
            if (o.amount.compareTo(k.transferMin) < 0) {
                o.error = StubServer.error("06008", store.format(o.currency, k.transferMin) + " " + k.currencyUnit);
            }
        }
        return o;
    }

    /**
     * The recipient: the owner of qrCodeString (a receive code or a user's own code), else the user named by
     * userPhoneOrMailOrAccountNumber (or userPhone) with areaCode.
     */
    private Store.User recipient(StubServer.Call c) {
        String qr = c.str("qrCodeString").trim();
        if (!qr.isEmpty()) {
            Store.PayCode code = store.payCode(qr);
            Store.User u = code != null ? store.user(code.userId) : store.findByQrCode(qr);
            if (u != null) {
                return u;
            }
        }
        return store.findUser(c.str("areaCode"), c.str("userPhoneOrMailOrAccountNumber", "userPhone"));
    }

    /** The recipient and the figures both sides see before anything is created. */
    JsonObject transactionPreview(StubServer.Call c) {
        Order o = order(c);
        if (o.error != null) {
            return o.error;
        }
        JsonObject r = StubServer.ok();
        putRecipient(r, c.user, o.to);
        Store.Currency k = store.currency(o.currency);
        r.add("currency", currencyJson(k, null));
        r.add("usdCurrency", currencyJson(store.currency("USD"), null));
        r.addProperty("category", o.payCode == null ? "0" : "1");
        r.addProperty("transferComment", o.comment);
        r.addProperty("transAmount", plain(o.amount));
        r.addProperty("transFeeAmount", plain(o.fee));
        r.addProperty("transAmountTotal", plain(o.total));
        r.addProperty("transAmount4String", store.format(o.currency, o.amount));
        r.addProperty("transFeeAmount4String", store.format(o.currency, o.fee));
        r.addProperty("transAmountTotal4String", store.format(o.currency, o.total));
        r.addProperty("transAmountUSD4String", store.toUsd(o.currency, o.total).setScale(2, RoundingMode.DOWN).toPlainString());
        r.addProperty("rewardGpAmount4String", reward(o).toPlainString());
        return r;
    }

    /**
     * Creates the pending transfer (also for requestATransfer, which answers a payment request
     * named by noticeId): transferId, figures, and the wallets the sender may pay it from.
     */
    JsonObject transferInitiate(StubServer.Call c) {
        Order o = order(c);
        if (o.error != null) {
            return o.error;
        }
        Transfer t = new Transfer(store.newTransferId(), c.user.userId, o.to.userId, o.currency, o.amount, o.fee,
                o.total, o.comment);
        t.payCode = o.payCode;
        t.rewardGP = reward(o);
        t.noticeId = c.integer("noticeId", 0);
        t.needsPin = store.toUsd(o.currency, o.total).compareTo(pinThresholdUsd) >= 0;
        transfers.put(t.transferId, t);

        Store.Currency k = store.currency(o.currency);
        JsonObject r = StubServer.ok();
        putRecipient(r, c.user, o.to);
        r.addProperty("transferId", t.transferId);
        r.addProperty("codeVerification", t.needsPin ? "0" : "1");
        r.add("currencyInfo", currencyJson(k, null));
        r.addProperty("amount", plain(o.amount));
        r.addProperty("feeAmount4String", store.format(o.currency, o.fee));
        r.addProperty("totalAmount4String", store.format(o.currency, o.total));
        r.addProperty("rewardGP4String", t.rewardGP.toPlainString());
        // The transfer's own currency first, then every other wallet the sender holds.
        List<Store.Currency> wallets = new ArrayList<>();
        wallets.add(k);
        for (Store.Currency w : store.walletCurrencies()) {
            if (w != k && store.balance(c.user.userId, w.currency).signum() > 0) {
                wallets.add(w);
            }
        }
        JsonArray pay = new JsonArray();
        for (Store.Currency w : wallets) {
            BigDecimal total = inCurrency(o.currency, o.total, w.currency);
            JsonObject e = new JsonObject();
            e.addProperty("balance", plain(store.balance(c.user.userId, w.currency)));
            e.addProperty("totalAmount", plain(total));
            e.addProperty("totalAmount4String", plain(total));
            e.add("currency", currencyJson(w, o.currency));
            pay.add(e);
        }
        r.add("exchangeCurrencies", pay);
        return r;
    }

    /**
     * Pays a pending transfer of the caller: the reward's chain address (as validAddress reads
     * it), the pay password (once right, it stays checked for this transfer), then the SMS PIN
     * where the transfer needs one, then the balance of the paying currency (exchangeCurrency,
     * else the transfer's). Writes both ledger records and the payee's transaction message.
     */
    JsonObject transferConfirm(StubServer.Call c) {
        Transfer t = transfers.get(c.str("transferId").trim());
        if (t == null || t.done || t.fromId != c.user.userId) {
            return StubServer.error("06005");
        }
        if (t.payCode != null && t.payCode.paid) {
            return StubServer.error("06004");
        }
        String address = c.str("address").trim();
        if (t.rewardGP.signum() > 0 && !address.isEmpty() && address(address) == null) {
            return StubServer.error("06019");
        }
        if (!t.passwordOk) {
            if (c.user.hasPayPwd() && c.str("userPayPwd").isEmpty()) {
                return StubServer.error(StubServer.INCOMPLETE);
            }
            JsonObject refused = StubServer.payPasswordError(store, c.user, c.str("userPayPwd"));
            if (refused != null) {
                return refused;
            }
            t.passwordOk = true;
        }
        String pinTarget = Store.codeTarget(c.user.areaCode, c.user.loginAccount());
        String pinPurpose = "TRANSFER_PIN " + t.transferId;
        if (t.needsPin) {
            String pin = c.str("pinCode").trim();
            if (pin.isEmpty()) {
                sendPin(pinTarget, pinPurpose, t);
                return StubServer.error("03004");
            }
            if (store.checkCode(pinTarget, pinPurpose, pin) != Store.CodeCheck.OK) {
                return StubServer.error("03005");
            }
        }
        String payCurrency = c.str("exchangeCurrency").trim();
        if (store.currency(payCurrency) == null || !store.currency(payCurrency).wallet) {
            payCurrency = t.currency;
        }
        BigDecimal pay = inCurrency(t.currency, t.total, payCurrency);
        if (store.balance(t.fromId, payCurrency).compareTo(pay) < 0) {
            return StubServer.error("03001");
        }
        store.consumeCode(pinTarget, pinPurpose);
        store.debit(t.fromId, payCurrency, pay);
        store.credit(t.toId, t.currency, t.amount);
        Store.Record[] records = store.addTransferRecords(t.transferId, 0, t.fromId, t.toId, t.currency, t.amount,
                t.fee, t.comment);
        // What the record screens read besides the Record's own fields: the other side's names
        // and account number, and the currency's HKD rate at the time.
        String hkdRate = store.rate(t.currency, "HKD").setScale(4, RoundingMode.DOWN).toPlainString();
        for (Store.Record rec : records) {
            Store.User other = store.user(rec.traderId);
            rec.extra.put("traderUserName", other.name);
            rec.extra.put("traderRealName", other.realName);
            rec.extra.put("accountNumber", other.accountNumber);
            rec.extra.put("hkdRate4String", hkdRate);
            // The payee's transaction message, which the message centre lists and opens by its ext
            // as a receipt; the payer's send stays in its wallet's records
            if (rec.income) {
                JsonObject ext = new JsonObject();
                ext.addProperty("type", "transfer");
                ext.addProperty("transferId", t.transferId);
                ext.addProperty("userId", rec.userId);
                store.addMessage(rec.userId, t.currency, "Transfer received",
                        plain(rec.amount) + " " + store.currency(t.currency).currencyUnit + " from " + other.name, ext.toString());
            }
        }
        if (!payCurrency.equals(t.currency)) {
            records[0].extra.put("exchangeCurrency", payCurrency);
            records[0].extra.put("exchangeAmount4String", store.format(payCurrency, pay));
        }
        if (t.payCode != null) {
            t.payCode.paid = true;
            records[0].extra.put("transferCategory", 1);
            records[1].extra.put("transferCategory", 1);
        }
        if (t.rewardGP.signum() > 0 && !address.isEmpty()) {
            records[0].extra.put("rewardGP4String", t.rewardGP.toPlainString());
            records[0].extra.put("address", address);
            saveAddress(t.fromId, address);
        }
        store.user(t.toId).newTrans = true;
        t.done = true;
        JsonObject r = StubServer.ok();
        r.addProperty("transferId", t.transferId);
        return r;
    }

    /** Sends a new SMS PIN for a pending transfer of the caller (it then needs it). */
    JsonObject resendPhonePin(StubServer.Call c) {
        Transfer t = transfers.get(c.str("transferId").trim());
        if (t == null || t.done || t.fromId != c.user.userId) {
            return StubServer.error("06005");
        }
        t.needsPin = true;
        sendPin(Store.codeTarget(c.user.areaCode, c.user.loginAccount()), "TRANSFER_PIN " + t.transferId, t);
        return StubServer.ok();
    }

    private void sendPin(String target, String purpose, Transfer t) {
        String pin = store.issueCode(target, purpose);
        server.note("SMS PIN for transfer " + t.transferId + " to " + target + ": " + pin);
    }

    // ------------------------------------------------------------------------------------------
    // Chain address book
    // ------------------------------------------------------------------------------------------

    /** The chains a GP reward can be sent on: list[{chainKey, chainName}]. */
    JsonObject listChain(StubServer.Call c) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> e : chains.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("chainKey", e.getKey());
            o.addProperty("chainName", e.getValue());
            list.add(o);
        }
        JsonObject r = StubServer.ok();
        r.add("list", list);
        return r;
    }

    /** The caller's saved addresses, of one chain when chain is sent: list[{addressId, address, ...}]. */
    JsonObject listAddress(StubServer.Call c) {
        String chain = c.str("chain").trim();
        JsonArray list = new JsonArray();
        for (Address a : addresses.getOrDefault(c.user.userId, new ArrayList<>())) {
            if (chain.isEmpty() || chain.equals(a.chain)) {
                JsonObject o = new JsonObject();
                o.addProperty("addressId", a.addressId);
                o.addProperty("address", a.address);
                o.addProperty("addressName", "");
                o.addProperty("chain", a.chain);
                o.addProperty("chainName", chains.get(a.chain));
                list.add(o);
            }
        }
        JsonObject r = StubServer.ok();
        r.add("list", list);
        return r;
    }

    /** Removes the caller's addresses named in addressId (one id or a list of ids). */
    JsonObject removeAddress(StubServer.Call c) {
        JsonElement ids = c.params.get("addressId");
        if (ids == null || ids.isJsonNull()) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        List<String> remove = new ArrayList<>();
        if (ids.isJsonArray()) {
            for (JsonElement e : ids.getAsJsonArray()) {
                remove.add(e.getAsString());
            }
        } else {
            // A list sent as text: "[1, 2]" or "1,2".
            for (String s : ids.getAsString().replaceAll("[\\[\\]\" ]", "").split(",")) {
                remove.add(s);
            }
        }
        addresses.getOrDefault(c.user.userId, new ArrayList<>()).removeIf(a -> remove.contains(a.addressId));
        return StubServer.ok();
    }

    /**
     * Reads a chain address out of scanned text ("0x" and 40 hex digits, also behind a
     * "chain:" prefix or followed by "?..."): {address}; anything else is 06019.
     */
    JsonObject validAddress(StubServer.Call c) {
        String address = address(c.str("addressString"));
        if (address == null) {
            return StubServer.error("06019");
        }
        JsonObject r = StubServer.ok();
        r.addProperty("address", address);
        return r;
    }

    static String address(String text) {
        String s = text == null ? "" : text.trim();
        s = s.substring(s.indexOf(':') + 1);
        if (s.contains("?")) {
            s = s.substring(0, s.indexOf('?'));
        }
        return s.matches("0x[0-9a-fA-F]{40}") ? s : null;
    }

    /** Adds an address to the user's chain address book (as a rewarded send does). */
    public void saveAddress(int userId, String text) {
        String address = address(text) == null ? text : address(text);
        List<Address> list = addresses.computeIfAbsent(userId, k -> new ArrayList<>());
        for (Address a : list) {
            if (a.address.equalsIgnoreCase(address)) {
                return;
            }
        }
        list.add(new Address(String.valueOf(nextAddressId++), address, chains.keySet().iterator().next()));
    }

    // ------------------------------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------------------------------

    /** The GP reward of a gold transfer of at least gpc_gp_reward_trans_min grams, else 0. */
    private BigDecimal reward(Order o) {
        BigDecimal min = new BigDecimal(store.params.getOrDefault("gpc_gp_reward_trans_min", "0"));
        if (o.payCode != null || !"VIP".equals(o.currency) || o.amount.compareTo(min) < 0) {
            return BigDecimal.ZERO;
        }
        return o.amount.multiply(store.rate("VIP", "EGP")).multiply(REWARD_RATIO).setScale(2, RoundingMode.DOWN);
    }

    /** amount of one currency in another at the Store's rates, rounded up to the currency's places. */
    private BigDecimal inCurrency(String from, BigDecimal amount, String to) {
        if (from.equals(to)) {
            return amount;
        }
        Store.Currency t = store.currency(to);
        return amount.multiply(store.currency(from).usdPrice).divide(t.usdPrice, t.decimalPlaces, RoundingMode.UP);
    }

    private void putRecipient(JsonObject r, Store.User me, Store.User to) {
        r.addProperty("userAccount", to.loginAccount());
        r.addProperty("userName", to.name);
        r.addProperty("userRealName", to.realName);
        r.addProperty("portrait", to.portrait);
        r.addProperty("userPhone", to.phone);
        r.addProperty("userAreaCode", to.areaCode);
        r.addProperty("accountNumber", to.accountNumber);
        r.addProperty("userType", to.userType);
        r.addProperty("friend", me.contacts.contains(to.userId));
    }

    /** A currency as the transfer replies carry it; rateTo adds rate4String (units of rateTo for one). */
    private JsonObject currencyJson(Store.Currency k, String rateTo) {
        JsonObject o = StubServer.currencyJson(k);
        o.addProperty("currencyIcon", k.currencyIcon);
        if (rateTo != null) {
            o.addProperty("rate4String", store.rate(k.currency, rateTo).toPlainString());
        }
        return o;
    }

    private static String plain(BigDecimal v) {
        return v.stripTrailingZeros().toPlainString();
    }
}
