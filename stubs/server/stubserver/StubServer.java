// Stand-in for the app's own server (which cannot be had): a small JSON-over-POST server on
// 127.0.0.1 built on the JDK's HttpServer. This class starts and stops it, routes each path to
// the module that registered it, checks the session token of every token endpoint, and builds
// the reply envelope the app reads (retCode, msgCN/msgHK/msgEN, opts). The data lives in Store;
// the endpoints live in one module class each (VersionModule, UserModule, ExchangeModule,
// ContactsModule, MessageModule, ...).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in server. Typical use in a test:
 * <pre>
 *   StubServer server = new StubServer().start(0);
 *   Store.User u = server.store().registerUser("+852", "91234567", "", "secret1", "Ann");
 *   server.store().credit(u.userId, "VIP", "2.5");
 *   WebSite.getVersionInfo = server.versionInfoUrl();     // the app learns the rest from the reply
 *   WebSite.getCountryCodes = server.countryCodesUrl();
 *   ...
 *   server.stop();
 * </pre>
 *
 * <p>URL layout (base = {@link #baseUrl()}, e.g. "http://127.0.0.1:PORT/"):
 * <ul>
 *   <li>base + "versionservice/getVersionInfo", base + "versionservice/getCountryCodes",
 *       base + "server/contactUs" - the fixed URLs of WebSite;</li>
 *   <li>base + "api/" - the serverUrl the version reply hands out: pre-login actions are
 *       "api/ACTION", token actions "api/token/SESSIONTOKEN/MODULE/ACTION";</li>
 *   <li>base + "bulletinservice2/service/..." - under the cloudServiceUrl (= base);</li>
 *   <li>base + "h5", base + "activity", base + "web/", base + "site/" - the H5 roots handed out
 *       (pages are not served).</li>
 * </ul>
 *
 * <p>Every reply is HTTP 200 with a JSON envelope, except an unknown path (404) and a body that
 * is not a JSON object (400); a token endpoint whose session is unknown, ended or idle too long
 * answers retCode {@link #SESSION_INVALID} ("00002", the app then logs in again with its login
 * token); a token login with an unknown or expired login token answers "01010".
 */
public class StubServer {

    public static final String OK = "00000";
    public static final String FAILED = "00001";
    public static final String SESSION_INVALID = "00002";
    public static final String INCOMPLETE = "00003";

    /** Handles one request; returns the reply (normally built from ok() or error()). */
    public interface Handler {
        JsonObject handle(Call call);
    }

    /** One incoming request as the handlers see it. */
    public static class Call {
        public final String path;
        public final JsonObject params;
        /** For token endpoints: the session and its user; null on public endpoints. */
        public final Store.Session session;
        public final Store.User user;

        Call(String path, JsonObject params, Store.Session session, Store.User user) {
            this.path = path;
            this.params = params;
            this.session = session;
            this.user = user;
        }

        public boolean has(String key) {
            JsonElement e = params.get(key);
            return e != null && !e.isJsonNull();
        }

        /** The first of the keys present with a non-empty value, as text ("" when none). */
        public String str(String... keys) {
            for (String k : keys) {
                JsonElement e = params.get(k);
                if (e == null || e.isJsonNull()) {
                    continue;
                }
                String v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
                if (!v.isEmpty()) {
                    return v;
                }
            }
            return "";
        }

        public int integer(String key, int def) {
            String v = str(key).trim();
            try {
                return v.isEmpty() ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public boolean bool(String key) {
            String v = str(key).trim();
            return "true".equalsIgnoreCase(v) || "1".equals(v);
        }
    }

    /** Reads a body that is not JSON (a multipart upload) into the params the handlers see. */
    public interface BodyReader {
        JsonObject read(String contentType, byte[] body);
    }

    /** A request/reply pair kept in the log, for tests. */
    public static class Exchange {
        public final String path;
        public final JsonObject params;
        public final int status;
        public final JsonObject reply;

        Exchange(String path, JsonObject params, int status, JsonObject reply) {
            this.path = path;
            this.params = params;
            this.status = status;
            this.reply = reply;
        }

        public String retCode() {
            return reply != null && reply.has("retCode") ? reply.get("retCode").getAsString() : "";
        }
    }

    /** Server texts per retCode: {English, simplified Chinese, traditional Chinese}; "%s" takes opts. */
    private static final Map<String, String[]> MESSAGES = new HashMap<>();

    static {
        msg(OK, "Success", "成功", "成功");
        msg(FAILED, "Operation failed", "操作失败", "操作失敗");
        msg(SESSION_INVALID, "Your session has ended, please log in again", "会话已失效，请重新登录", "會話已失效，請重新登錄");
        msg(INCOMPLETE, "Please fill in all the required information", "请填写完整信息", "請填寫完整信息");
        msg("01002", "This account is not registered", "该账号未注册", "該賬號未註冊");
        msg("01003", "The verification code is incorrect", "验证码错误", "驗證碼錯誤");
        msg("01005", "Wrong password, %s attempts left", "密码错误，还剩%s次机会", "密碼錯誤，還剩%s次機會");
        msg("01007", "This account is already registered", "该账号已注册", "該賬號已註冊");
        msg("01010", "Your login has expired, please log in again", "登录已过期，请重新登录", "登錄已過期，請重新登錄");
        msg("01016", "This contact is not in your contact list", "该联系人不在通讯录中", "該聯繫人不在通訊錄中");
        msg("01020", "Password login is locked until %s", "密码登录已锁定至%s", "密碼登錄已鎖定至%s");
        msg("01031", "Wrong gesture, %s attempts left", "手势密码错误，还剩%s次机会", "手勢密碼錯誤，還剩%s次機會");
        msg("01032", "Too many wrong gestures, please log in with your password", "手势密码错误次数过多，请使用密码登录", "手勢密碼錯誤次數過多，請使用密碼登錄");
        msg("01036", "The verification code has expired", "验证码已过期", "驗證碼已過期");
        msg("01047", "Please get a verification code first", "请先获取验证码", "請先獲取驗證碼");
        msg("01049", "The account does not exist", "账号不存在", "賬號不存在");
        msg("01050", "The invitation code is invalid", "邀请码无效", "邀請碼無效");
        // Codes that several modules answer.
        msg("01012", "Wrong payment password, %s attempts left", "支付密码错误，还剩%s次机会", "支付密碼錯誤，還剩%s次機會");
        msg("01021", "Payments are locked until %s", "支付已锁定至%s", "支付已鎖定至%s");
        msg("02001", "This currency does not exist", "币种不存在", "幣種不存在");
        msg("03001", "Insufficient balance", "余额不足", "餘額不足");
        msg("03005", "The SMS PIN is incorrect", "短信验证码错误", "短信驗證碼錯誤");
        msg("03011", "The amount is invalid", "金额无效", "金額無效");
        msg("03033", "The verification has expired, please try again", "验证已过期，请重试", "驗證已過期，請重試");
        msg("03035", "Please set a payment password first", "请先设置支付密码", "請先設置支付密碼");
        msg("06005", "Invalid order", "无效订单", "無效訂單");
        msg("06008", "The amount is below the minimum of %s", "金额低于最低限额%s", "金額低於最低限額%s");
        msg("20001", "Up to date", "已是最新版本", "已是最新版本");
        msg("20002", "A new version is available", "有新版本可用", "有新版本可用");
        msg("20003", "Please update to the new version", "请更新至新版本", "請更新至新版本");
        msg("30001", "The system is under maintenance", "系统维护中", "系統維護中");
    }

    /** Adds or replaces the server text of a retCode (modules of later parts add theirs). */
    public static void msg(String code, String en, String cn, String hk) {
        synchronized (MESSAGES) {
            MESSAGES.put(code, new String[]{en, cn, hk});
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Store store;
    private final Map<Class<?>, Object> modules = new HashMap<>();
    private final Map<String, Handler> pathRoutes = new LinkedHashMap<>();
    private final Map<String, Handler> tokenRoutes = new LinkedHashMap<>();
    private final List<Exchange> log = new ArrayList<>();
    private HttpServer http;
    private ExecutorService executor;
    private volatile boolean verbose;
    private BodyReader multipartReader;
    private java.util.function.Function<String, byte[]> files;

    public StubServer() {
        this(new Store());
    }

    public StubServer(Store store) {
        this.store = store;
        // One module per server module; later parts add theirs to this list.
        keep(new VersionModule(this)).register();
        keep(new UserModule(this)).register();
        keep(new CaptchaModule(this)).register();
        keep(new ExchangeModule(this)).register();
        keep(new ContactsModule(this)).register();
        keep(new MessageModule(this)).register();
        keep(new RecordModule(this)).register();
        keep(new ConfigModule(this)).register();
        keep(new AssetsModule(this)).register();
        keep(new SessionModule(this)).register();
        keep(new RegisterModule(this)).register();
        keep(new GoldModule(this)).register();
        keep(new ProfileModule(this)).register();
        keep(new QrModule(this)).register();
        keep(new SwapModule(this)).register();
        keep(new BrowserModule(this)).register();
        keep(new TopUpModule(this)).register();
        keep(new TransferModule(this)).register();
        keep(new SecurityModule(this)).register();
    }

    public Store store() {
        return store;
    }

    private <T> T keep(T module) {
        modules.put(module.getClass(), module);
        return module;
    }

    /** The module of that class in this server (the start and tests reach a module's own methods so). */
    public <T> T module(Class<T> type) {
        return type.cast(modules.get(type));
    }

    // ------------------------------------------------------------------------------------------
    // Routes
    // ------------------------------------------------------------------------------------------

    /** Registers an absolute path such as "/versionservice/getVersionInfo". */
    public void pathRoute(String path, Handler handler) {
        put(pathRoutes, path, handler);
    }

    /** Registers a pre-login API action: "/api/" + action (e.g. "loginPassword"). */
    public void apiRoute(String action, Handler handler) {
        put(pathRoutes, "/api/" + action, handler);
    }

    /** Sets the reader of multipart/form-data bodies (uploads). */
    public void multipartReader(BodyReader reader) {
        this.multipartReader = reader;
    }

    /** Sets what serves stored files (e.g. uploaded pictures) by path; null answers fall through. */
    public void files(java.util.function.Function<String, byte[]> files) {
        this.files = files;
    }

    /** Registers a token action: "/api/token/{session}/" + moduleAction (e.g. "user/logout"). */
    public void tokenRoute(String moduleAction, Handler handler) {
        put(tokenRoutes, moduleAction, handler);
    }

    private static void put(Map<String, Handler> routes, String key, Handler handler) {
        if (routes.containsKey(key)) {
            throw new IllegalStateException("route registered twice: " + key);
        }
        routes.put(key, handler);
    }

    // ------------------------------------------------------------------------------------------
    // Envelope
    // ------------------------------------------------------------------------------------------

    /** A success reply: retCode "00000", the success texts and an empty opts array. */
    public static JsonObject ok() {
        return envelope(OK, new Object[0]);
    }

    /** A failure reply with the stored texts of the code, "%s" filled from opts, and opts. */
    public static JsonObject error(String retCode, Object... opts) {
        return envelope(retCode, opts);
    }

    /** A failure reply with its own texts. */
    public static JsonObject error(String retCode, String en, String cn, String hk, Object... opts) {
        JsonObject o = envelope(retCode, opts);
        o.addProperty("msgEN", en);
        o.addProperty("msgCN", cn);
        o.addProperty("msgHK", hk);
        return o;
    }

    /** A currency as the replies name it: its code, unit and names; each reply adds what else it carries. */
    public static JsonObject currencyJson(Store.Currency k) {
        JsonObject o = new JsonObject();
        o.addProperty("currency", k.currency);
        o.addProperty("currencyUnit", k.currencyUnit);
        o.addProperty("nameEn", k.nameEn);
        o.addProperty("nameCn", k.nameCn);
        o.addProperty("nameHk", k.nameHk);
        return o;
    }

    private static JsonObject envelope(String retCode, Object[] opts) {
        String[] texts;
        synchronized (MESSAGES) {
            texts = MESSAGES.get(retCode);
        }
        if (texts == null) {
            texts = new String[]{"Error " + retCode, "错误 " + retCode, "錯誤 " + retCode};
        }
        JsonObject o = new JsonObject();
        o.addProperty("retCode", retCode);
        o.addProperty("msgEN", fill(texts[0], opts));
        o.addProperty("msgCN", fill(texts[1], opts));
        o.addProperty("msgHK", fill(texts[2], opts));
        JsonArray a = new JsonArray();
        for (Object x : opts) {
            a.add(toJson(x));
        }
        o.add("opts", a);
        return o;
    }

    /**
     * Checks a login password as the login and the password-confirmed settings do: null when it
     * is right, else 01020 locked (opts: until when) after Store.MAX_PASSWORD_TRIES wrong ones in
     * a row, 01005 wrong (opts: the tries left).
     */
    public static JsonObject passwordError(Store store, Store.User u, String password) {
        long now = System.currentTimeMillis();
        if (u.passwordLockedUntil > now) {
            return error("01020", String.valueOf(u.passwordLockedUntil));
        }
        if (!store.checkPassword(u, password)) {
            u.passwordFails++;
            int left = Store.MAX_PASSWORD_TRIES - u.passwordFails;
            if (left <= 0) {
                u.passwordFails = 0;
                u.passwordLockedUntil = now + Store.PASSWORD_LOCK_MILLIS;
                return error("01020", String.valueOf(u.passwordLockedUntil));
            }
            return error("01005", left);
        }
        u.passwordFails = 0;
        u.passwordLockedUntil = 0;
        return null;
    }

    /**
     * Checks a pay password as every paying endpoint does (Store.tryPayPassword): null when it is
     * right, else the refusal - 03035 no pay password set, 01021 paying locked (opts: until when),
     * 01012 wrong (opts: the tries left).
     */
    public static JsonObject payPasswordError(Store store, Store.User u, String payPwd) {
        if (!u.hasPayPwd()) {
            return error("03035");
        }
        int left = store.tryPayPassword(u.userId, payPwd);
        if (left == 0) {
            return error("01021", String.valueOf(u.payLockedUntil));
        }
        return left > 0 ? error("01012", left) : null;
    }

    private static String fill(String text, Object[] opts) {
        if (!text.contains("%s") || opts.length == 0) {
            return text.replace("%s", "");
        }
        Object[] args = new Object[opts.length];
        for (int i = 0; i < opts.length; i++) {
            args[i] = String.valueOf(opts[i]);
        }
        try {
            return String.format(text, args);
        } catch (RuntimeException e) {
            return text;
        }
    }

    /** Turns a Java value into JSON (numbers, booleans, strings, JsonElements, other objects via Gson). */
    public static JsonElement toJson(Object x) {
        if (x == null) {
            return com.google.gson.JsonNull.INSTANCE;
        }
        if (x instanceof JsonElement) {
            return (JsonElement) x;
        }
        if (x instanceof Number) {
            return new JsonPrimitive((Number) x);
        }
        if (x instanceof Boolean) {
            return new JsonPrimitive((Boolean) x);
        }
        if (x instanceof String) {
            return new JsonPrimitive((String) x);
        }
        return GSON.toJsonTree(x);
    }

    // ------------------------------------------------------------------------------------------
    // Start / stop / URLs
    // ------------------------------------------------------------------------------------------

    /** Starts listening on 127.0.0.1:port (0 = any free port); returns this server. */
    public synchronized StubServer start(int port) {
        if (http != null) {
            throw new IllegalStateException("already started");
        }
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
            executor = null;
        }
    }

    public synchronized int port() {
        if (http == null) {
            throw new IllegalStateException("not started");
        }
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The serverUrl handed out by the version service (WebSite.clientSite); ends with "/". */
    public String apiUrl() {
        return baseUrl() + "api/";
    }

    /** For WebSite.getVersionInfo. */
    public String versionInfoUrl() {
        return baseUrl() + "versionservice/getVersionInfo";
    }

    /** For WebSite.getCountryCodes. */
    public String countryCodesUrl() {
        return baseUrl() + "versionservice/getCountryCodes";
    }

    /** For WebSite.newContactUs (guest contact form). */
    public String contactUsUrl() {
        return baseUrl() + "server/contactUs";
    }

    /** The h5Url handed out (the app appends "/"). */
    public String h5Url() {
        return baseUrl() + "h5";
    }

    /** The cloudServiceUrl handed out (root of the bulletin services); ends with "/". */
    public String cloudServiceUrl() {
        return baseUrl();
    }

    /** The URL of a token action, e.g. tokenUrl(session, "user/friendsList"). */
    public String tokenUrl(String sessionToken, String moduleAction) {
        return apiUrl() + "token/" + sessionToken + "/" + moduleAction;
    }

    // ------------------------------------------------------------------------------------------
    // Version service settings (see Store for the meaning)
    // ------------------------------------------------------------------------------------------

    /** "20001", "20002", "20003", "30001", or null to compare the app's versionNum again. */
    public void setVersionReply(String retCode) {
        store.setVersionReply(retCode);
    }

    public void clearMaintenance() {
        store.clearMaintenance();
    }

    // ------------------------------------------------------------------------------------------
    // Log
    // ------------------------------------------------------------------------------------------

    /** Prints each request and the codes the server "sends" to stdout. */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    /** Something a real server would send out of band (an SMS or e-mail): printed on the console. */
    public void note(String text) {
        System.out.println("[stub-server] " + text);
    }

    public List<Exchange> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    public void clearLog() {
        synchronized (log) {
            log.clear();
        }
    }

    /** The last exchange whose path ends with suffix (e.g. "user/logout"), or null. */
    public Exchange lastExchange(String pathSuffix) {
        synchronized (log) {
            for (int i = log.size() - 1; i >= 0; i--) {
                if (log.get(i).path.endsWith(pathSuffix)) {
                    return log.get(i);
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------------------------------
    // Dispatch
    // ------------------------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] file = files == null ? null : files.apply(path);
        if (file != null) {
            ex.sendResponseHeaders(200, file.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        int status = 200;
        JsonObject params = new JsonObject();
        JsonObject reply;
        try {
            byte[] raw = readBody(ex.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JsonElement parsed = multipartReader != null && type != null && type.startsWith("multipart/form-data")
                    ? multipartReader.read(type, raw)
                    : body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
            if (!parsed.isJsonObject()) {
                throw new IllegalArgumentException("body is not a JSON object");
            }
            params = parsed.getAsJsonObject();
            reply = dispatch(path, params);
            if (reply == null) {
                status = 404;
                reply = error(FAILED, "No such endpoint: " + path, "没有此接口：" + path, "沒有此接口：" + path);
            }
        } catch (com.google.gson.JsonParseException | IllegalArgumentException e) {
            status = 400;
            reply = error(FAILED, "Bad request: " + e.getMessage(), "请求错误", "請求錯誤");
        } catch (RuntimeException e) {
            status = 500;
            e.printStackTrace();
            reply = error(FAILED, "Server error: " + e, "服务器错误", "服務器錯誤");
        }
        synchronized (log) {
            log.add(new Exchange(path, params, status, reply));
        }
        if (verbose || status == 404) {
            System.out.println("[stub-server] " + ex.getRequestMethod() + " " + path + " " + params + " -> " + status
                    + " " + (reply.has("retCode") ? reply.get("retCode").getAsString() : ""));
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Runs the handler for path; null when no route matches. */
    JsonObject dispatch(String path, JsonObject params) {
        Handler h = pathRoutes.get(path);
        if (h != null) {
            synchronized (store) {
                return h.handle(new Call(path, params, null, null));
            }
        }
        String prefix = "/api/token/";
        if (path.startsWith(prefix)) {
            String rest = path.substring(prefix.length());
            int slash = rest.indexOf('/');
            if (slash < 0) {
                return null;
            }
            String token = rest.substring(0, slash);
            String action = rest.substring(slash + 1);
            h = tokenRoutes.get(action);
            if (h == null) {
                return null;
            }
            synchronized (store) {
                Store.Session s = store.session(token);
                Store.User u = s == null ? null : store.user(s.userId);
                if (u == null) {
                    return error(SESSION_INVALID);
                }
                return h.handle(new Call(path, params, s, u));
            }
        }
        return null;
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    // ------------------------------------------------------------------------------------------
    // Running it alone
    // ------------------------------------------------------------------------------------------

    /**
     * Runs the stand-in alone: {@code java -cp gson.jar:classes stubserver.StubServer [port]}
     * (default 8080, 0 = any free port). Prints the URLs to give the app, then each request and
     * every verification code it "sends", until the process is stopped.
     */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = new StubServer();
        server.setVerbose(true);
        server.start(port);
        System.out.println("[stub-server] listening on " + server.baseUrl());
        System.out.println("[stub-server] getVersionInfo  = " + server.versionInfoUrl());
        System.out.println("[stub-server] getCountryCodes = " + server.countryCodesUrl());
        System.out.println("[stub-server] serverUrl       = " + server.apiUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
