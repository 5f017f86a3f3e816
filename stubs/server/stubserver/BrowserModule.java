// Stand-in for the app's own server: the dApp browser - the whitelist of dApps that may use the
// account (browser/listWhitelistRule) with each one's disclaimer, user agreement and agreement
// titles (browser/getWhitelistRule), and each user's favourites on the browser's start page
// (browser/listFavorites, browser/saveFavorites, browser/deleteFavorites).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A whitelist rule names a dApp (clientId) by its domain: a page whose host is the domain or
 * ends with "." + domain belongs to it (the app matches it so on the page's login call). Every
 * rule is also a favourite of every user, marked whitelist (it cannot be deleted); a user's own
 * favourites follow it in the order they were saved.
 *
 * <p>Texts follow the language sent ("CN" simplified Chinese, "TW"/"HK"/"MO" traditional,
 * anything else English).
 *
 * <p>Reply codes: 00000 success; 00003 a field missing; 00001 no whitelist rule of that clientId,
 * or no favourite of the user with that whitelistId (a whitelisted one can't be deleted). The
 * app takes a code it does not list as done, so refusals use 00001 ("Operation failed").
 */
public class BrowserModule {

    /** A dApp on the whitelist. */
    static class Rule {
        final String whitelistId;
        final String clientId;
        final String domainName;
        final String title;
        final String url;
        /** {English, simplified Chinese, traditional Chinese} */
        final String[] disclaimer;
        final String[] userAgreement;
        final List<String[]> agreements = new ArrayList<>();

        Rule(String whitelistId, String clientId, String domainName, String title, String url,
             String[] disclaimer, String[] userAgreement) {
            this.whitelistId = whitelistId;
            this.clientId = clientId;
            this.domainName = domainName;
            this.title = title;
            this.url = url;
            this.disclaimer = disclaimer;
            this.userAgreement = userAgreement;
        }
    }

    /** A page a user saved. */
    static class Favourite {
        String whitelistId;
        String title;
        String url;
        String logoUrl;
    }

    private final StubServer server;
    private final Store store;
    private final Map<String, Rule> rules = new LinkedHashMap<>();
    private final Map<Integer, List<Favourite>> favourites = new HashMap<>();
    private long nextFavourite = 1;

    public BrowserModule(StubServer server) {
        this.server = server;
        this.store = server.store();
        Rule swap = addRule("W1", "gold-swap", "swap.example.org", "Gold Swap", "https://swap.example.org/",
                new String[]{"<p>Gold Swap is run by a third party. Trades there are at your own risk.</p>",
                        "<p>Gold Swap 由第三方运营，交易风险自担。</p>", "<p>Gold Swap 由第三方運營，交易風險自擔。</p>"},
                new String[]{"Gold Swap asks to use your account name and to see your balances.",
                        "Gold Swap 请求使用您的账户名称并查看您的余额。", "Gold Swap 請求使用您的賬戶名稱並查看您的餘額。"});
        swap.agreements.add(new String[]{"Gold Swap Terms of Use", "Gold Swap 使用条款", "Gold Swap 使用條款"});
        swap.agreements.add(new String[]{"Gold Swap Privacy Policy", "Gold Swap 隐私政策", "Gold Swap 私隱政策"});
        Rule vault = addRule("W2", "gold-vault", "vault.example.net", "Gold Vault", "https://app.vault.example.net/",
                new String[]{"<p>Gold Vault is run by a third party.</p>", "<p>Gold Vault 由第三方运营。</p>",
                        "<p>Gold Vault 由第三方運營。</p>"},
                new String[]{"Gold Vault asks to use your account name.", "Gold Vault 请求使用您的账户名称。",
                        "Gold Vault 請求使用您的賬戶名稱。"});
        vault.agreements.add(new String[]{"Gold Vault Service Agreement", "Gold Vault 服务协议", "Gold Vault 服務協議"});
    }

    public void register() {
        server.tokenRoute("browser/listWhitelistRule", this::listWhitelistRule);
        server.tokenRoute("browser/getWhitelistRule", this::getWhitelistRule);
        server.tokenRoute("browser/listFavorites", this::listFavorites);
        server.tokenRoute("browser/saveFavorites", this::saveFavorites);
        server.tokenRoute("browser/deleteFavorites", this::deleteFavorites);
    }

    private Rule addRule(String whitelistId, String clientId, String domainName, String title, String url,
                         String[] disclaimer, String[] userAgreement) {
        Rule r = new Rule(whitelistId, clientId, domainName, title, url, disclaimer, userAgreement);
        rules.put(clientId, r);
        return r;
    }

    private static String text(String[] texts, String language) {
        if ("CN".equals(language)) {
            return texts[1];
        }
        if ("TW".equals(language) || "HK".equals(language) || "MO".equals(language)) {
            return texts[2];
        }
        return texts[0];
    }

    /** listDTOS: [{clientId, domainName}] of every rule. */
    JsonObject listWhitelistRule(StubServer.Call c) {
        JsonArray list = new JsonArray();
        for (Rule r : rules.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("clientId", r.clientId);
            o.addProperty("domainName", r.domainName);
            list.add(o);
        }
        JsonObject reply = StubServer.ok();
        reply.add("listDTOS", list);
        return reply;
    }

    /** The rule of clientId: disclaimer (HTML), userAgreement and listWhitelistAgreement [{agreementTitle}]. */
    JsonObject getWhitelistRule(StubServer.Call c) {
        if (c.str("clientId").isEmpty()) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        Rule r = rules.get(c.str("clientId"));
        if (r == null) {
            return StubServer.error(StubServer.FAILED);
        }
        String language = c.str("language");
        JsonArray agreements = new JsonArray();
        for (String[] a : r.agreements) {
            JsonObject o = new JsonObject();
            o.addProperty("agreementTitle", text(a, language));
            agreements.add(o);
        }
        JsonObject reply = StubServer.ok();
        reply.addProperty("clientId", r.clientId);
        reply.addProperty("disclaimer", text(r.disclaimer, language));
        reply.addProperty("userAgreement", text(r.userAgreement, language));
        reply.add("listWhitelistAgreement", agreements);
        return reply;
    }

    /** listFavorites: the whitelisted dApps, then the user's own favourites ({whitelistId, title, url, logUrl, whitelist}). */
    JsonObject listFavorites(StubServer.Call c) {
        JsonArray list = new JsonArray();
        for (Rule r : rules.values()) {
            list.add(favourite(r.whitelistId, r.title, r.url, "https://" + r.domainName + "/favicon.ico", true));
        }
        for (Favourite f : favourites.getOrDefault(c.user.userId, new ArrayList<>())) {
            list.add(favourite(f.whitelistId, f.title, f.url, f.logoUrl, false));
        }
        JsonObject reply = StubServer.ok();
        reply.add("listFavorites", list);
        return reply;
    }

    private static JsonObject favourite(String whitelistId, String title, String url, String logUrl, boolean whitelist) {
        JsonObject o = new JsonObject();
        o.addProperty("whitelistId", whitelistId);
        o.addProperty("title", title);
        o.addProperty("url", url);
        o.addProperty("logUrl", logUrl);
        o.addProperty("whitelist", whitelist);
        return o;
    }

    /** Saves url (with title and logoUrl) as a favourite of the user; a page without a title is named by its host. */
    JsonObject saveFavorites(StubServer.Call c) {
        String url = c.str("url").trim();
        if (url.isEmpty()) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        Favourite f = new Favourite();
        f.whitelistId = "F" + nextFavourite++;
        f.url = url;
        f.title = c.str("title").trim().isEmpty() ? host(url) : c.str("title").trim();
        f.logoUrl = c.str("logoUrl");
        favourites.computeIfAbsent(c.user.userId, k -> new ArrayList<>()).add(f);
        JsonObject reply = StubServer.ok();
        reply.addProperty("whitelistId", f.whitelistId);
        return reply;
    }

    private static String host(String url) {
        try {
            String h = URI.create(url).getHost();
            return h == null ? url : h;
        } catch (IllegalArgumentException e) {
            return url;
        }
    }

    /** Removes the user's favourite whitelistId. */
    JsonObject deleteFavorites(StubServer.Call c) {
        List<Favourite> list = favourites.getOrDefault(c.user.userId, new ArrayList<>());
        for (Favourite f : list) {
            if (f.whitelistId.equals(c.str("whitelistId"))) {
                list.remove(f);
                return StubServer.ok();
            }
        }
        return StubServer.error(StubServer.FAILED);
    }
}
