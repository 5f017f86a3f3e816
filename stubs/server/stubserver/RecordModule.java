// Stand-in for the app's own server: the user's records - transfer/getTransDetails (one record of
// the ledger in Store, as the push, the main screen and the record detail pages read it).
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

/**
 * Records are the Store's ledger (Store.Record), written by whatever moves money. A detail is
 * looked up among the calling user's own records only.
 */
public class RecordModule {

    private final StubServer server;
    private final Store store;

    public RecordModule(StubServer server) {
        this.server = server;
        this.store = server.store();
        StubServer.msg("03050", "This record does not exist", "该记录不存在", "該記錄不存在");
    }

    public void register() {
        server.tokenRoute("transfer/getTransDetails", this::getTransDetails);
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
     * One record: its figures (amount, fee, total paid = amount + fee on the paying side), the
     * counterparty (trader's name, real name, portrait, phone, account number, userId as
     * betweenUserId, whether it is registered and already a contact), the comment, times and any
     * type-specific fields the writer put in the record's extra.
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
        o.addProperty("income", r.income);
        o.addProperty("status", r.status);
        o.addProperty("createTime", r.createTime);
        o.addProperty("finishTime", r.createTime);
        o.addProperty("transferComment", r.comment);
        o.addProperty("trader", r.trader);
        o.addProperty("realName", r.realName);
        o.addProperty("portrait", r.portrait);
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
}
