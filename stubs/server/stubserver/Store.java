// Stand-in for the app's own server (which cannot be had): the in-memory data that every module
// of the stand-in reads and writes - users and their passwords, gestures and settings, login and
// session tokens, verification codes, currencies and rates, balances, contacts, messages,
// bulletins, the ledger of records, the home popup, contact-us enquiries and the version
// service's settings.
// Nothing is kept on disk; a new Store starts empty apart from the seed tables described below.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All state of the stand-in server. Every public method is synchronized on the Store, and the
 * server runs each request handler while holding the same lock, so a handler sees and leaves a
 * consistent Store. Tests and the start command use the plain Java methods (registerUser,
 * credit, openSession, ...) to set up data without going through HTTP.
 *
 * <p>Seed data: the currency table (wallet currencies VIP, EGP, MUP, BTC, ETH, USDI, USDC and the
 * priced fiat currencies USD, HKD, CNY, EUR, GBP, JPY, AUD, MOP, each with a USD price) and the
 * country-code table. A newly registered user holds a zero balance in every wallet currency, a
 * credit limit of 0, no contacts, no messages, no pay password and no gesture.
 */
public class Store {

    /** Wrong passwords allowed before the account's password login is locked. */
    public static final int MAX_PASSWORD_TRIES = 5;
    /** Wrong gestures allowed before the login token is revoked (gesture lockout). */
    public static final int MAX_GESTURE_TRIES = 5;
    /** Wrong pay passwords allowed before paying is locked for PASSWORD_LOCK_MILLIS. */
    public static final int MAX_PAY_PASSWORD_TRIES = 5;
    /** How long a password lockout lasts. */
    public static final long PASSWORD_LOCK_MILLIS = 30L * 60 * 1000;

    private final SecureRandom random = new SecureRandom();

    /** A session is dropped when it has not been used for this long. */
    private long sessionTtlMillis = 30L * 60 * 1000;
    /** A login token (the long-lived "remember me" token) lasts this long from its last use. */
    private long loginTokenTtlMillis = 30L * 24 * 60 * 60 * 1000;
    /** A verification code is valid this long after it was sent. */
    private long codeTtlMillis = 10L * 60 * 1000;

    // ------------------------------------------------------------------------------------------
    // Data holders (public fields: the modules and tests live in this package or read them)
    // ------------------------------------------------------------------------------------------

    /** One registered account. Strings are never null ("" when not set). */
    public static class User {
        public final int userId;
        /** 0 = personal account, 10 = enterprise account. */
        public int userType;
        public String name = "";
        public String realName = "";
        public String areaCode = "";
        public String phone = "";
        public String email = "";
        public String accountNumber = "";
        public String portrait = "";
        /** "0" no e-mail bound, "1" bound but not verified, "2" bound and verified. */
        public String emailVerificationStatus = "0";
        public String approveAreaCode = "";
        public String approvePhone = "";
        public String goldpayName = "";
        /** Language last sent by switchLanguage/login ("CN", "TW", "HK", "MO", "US"), "" if none. */
        public String language = "";
        /** This user's invitation code, accepted as shareCode by validShareCode/register. */
        public String shareCode = "";
        /** Opaque code shown in the user's own QR image (the app appends "mine" to it). */
        public String qrCodeString = "";
        public int inviterId;
        public long createTime;

        String passwordSalt = "";
        String passwordHash = "";
        String payPwdHash;
        /** The gesture as the digit string the app sends as userGesture; null when none is set. */
        public String gesture;

        public boolean needApprove;
        public boolean twoFactorAuthStatus;
        public boolean twoFactorAuthLoginStatus;
        public boolean twoFactorAuthTip;
        /** The two-factor (authenticator) secret in Base32, "" until one is generated. */
        public String twoFactorSecret = "";
        public boolean additionalAgreement;

        /** A frozen account can't log in (01009). */
        public boolean frozen;
        /** The device ids the user has logged in from and confirmed (the first one is trusted). */
        public final Set<String> devices = new HashSet<>();

        public int passwordFails;
        public long passwordLockedUntil;
        public int gestureFails;
        public int payPwdFails;
        public long payLockedUntil;

        /** Raised by whatever delivers a transfer / payment request to this user; read by the balance reply. */
        public boolean newTrans;
        public boolean newRequestTrans;

        public final Map<String, BigDecimal> balances = new LinkedHashMap<>();
        public final Map<String, String> config = new HashMap<>();
        /** Contacts (friends) by userId, in the order they were added. */
        public final List<Integer> contacts = new ArrayList<>();
        public BigDecimal maxCredit = BigDecimal.ZERO;
        public BigDecimal usedCredit = BigDecimal.ZERO;

        /** Identity verification (KYC) of the account: 0 not verified, 1 under review, 2 approved, 3 declined. */
        public int beforeAuthenticationStatus;
        /** State of the latest verification request (the same as above unless re-verifying). */
        public int authenticationStatus;
        /** True while an approved account goes through a new verification. */
        public boolean authAgain;
        public String kycName = "";
        public String kycIdNumber = "";
        public String kycCause = "";

        User(int userId) {
            this.userId = userId;
        }

        public boolean hasPayPwd() {
            return payPwdHash != null;
        }

        public boolean hasGesture() {
            return gesture != null && !gesture.isEmpty();
        }

        /** The phone (for phone accounts) or the e-mail the account logs in with. */
        public String loginAccount() {
            return phone.isEmpty() ? email : phone;
        }
    }

    /** A logged-in session; its token is the path segment after "token/". */
    public static class Session {
        public final String token;
        public final int userId;
        /** The login token this session was opened with. */
        public final String loginToken;
        public long lastUsed;

        Session(String token, int userId, String loginToken, long now) {
            this.token = token;
            this.userId = userId;
            this.loginToken = loginToken;
            this.lastUsed = now;
        }
    }

    static class LoginToken {
        final String token;
        final int userId;
        long expiresAt;

        LoginToken(String token, int userId, long expiresAt) {
            this.token = token;
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    /** A code "sent" by SMS or e-mail; the server prints it, tests read it with lastVerificationCode. */
    public static class VerificationCode {
        public final String target;
        public final String purpose;
        public final String code;
        public final long expiresAt;
        public boolean verified;

        VerificationCode(String target, String purpose, String code, long expiresAt) {
            this.target = target;
            this.purpose = purpose;
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    /** Result of checking a verification code. */
    public enum CodeCheck { OK, WRONG, EXPIRED, NONE }

    /** One currency of the rate table; wallet currencies are also held in every user's wallets. */
    public static class Currency {
        public final String currency;
        public final String currencyUnit;
        public final String nameEn;
        public final String nameCn;
        public final String nameHk;
        public final int decimalPlaces;
        /** Held in user wallets (shown on the home page). */
        public final boolean wallet;
        /** Listed by getCurrencyInfoAndMiddleRate (gold price in this currency). */
        public final boolean priced;
        public final int orderIndex;
        /** Value of one unit in USD; all rates are derived from these. */
        public BigDecimal usdPrice;
        public BigDecimal transferMin;
        public BigDecimal transferFee;
        public String currencyIcon = "";

        Currency(String currency, String unit, String nameEn, String nameCn, String nameHk, int decimalPlaces,
                 boolean wallet, boolean priced, int orderIndex, String usdPrice, String transferMin, String transferFee) {
            this.currency = currency;
            this.currencyUnit = unit;
            this.nameEn = nameEn;
            this.nameCn = nameCn;
            this.nameHk = nameHk;
            this.decimalPlaces = decimalPlaces;
            this.wallet = wallet;
            this.priced = priced;
            this.orderIndex = orderIndex;
            this.usdPrice = new BigDecimal(usdPrice);
            this.transferMin = new BigDecimal(transferMin);
            this.transferFee = new BigDecimal(transferFee);
        }
    }

    /** A dialling code offered by getCountryCodes. */
    public static class Country {
        public final String countryCode;
        public final String countryNameEn;
        public final String countryNameCn;
        public final String countryNameHk;
        public boolean countryEnable = true;
        public String countryImg = "";

        Country(String countryCode, String en, String cn, String hk) {
            this.countryCode = countryCode;
            this.countryNameEn = en;
            this.countryNameCn = cn;
            this.countryNameHk = hk;
        }
    }

    /** A push-style message for one user (the bell list on the home page). */
    public static class Message {
        public final String messageId;
        public final int userId;
        public final String title;
        public final String content;
        public final String currency;
        public final String currencyImg;
        public final String ext;
        public final long createTime;
        public boolean readMsg;

        Message(String messageId, int userId, String title, String content, String currency, String currencyImg,
                String ext, long createTime) {
            this.messageId = messageId;
            this.userId = userId;
            this.title = title;
            this.content = content;
            this.currency = currency;
            this.currencyImg = currencyImg;
            this.ext = ext;
            this.createTime = createTime;
        }
    }

    /** A system bulletin (announcement), with its title in the three app languages. */
    public static class Bulletin {
        public final long id;
        public final String titleEn;
        public final String titleCn;
        public final String titleHk;
        /** "TEXT", "PDF" or "H5", as the home page reads it. */
        public final String detailsType;
        public final String h5Url;
        public final String pdfUrl;
        public final String imgUrl;
        public final long createTime;
        public final Set<Integer> readBy = new HashSet<>();

        Bulletin(long id, String titleEn, String titleCn, String titleHk, String detailsType, String h5Url,
                 String pdfUrl, String imgUrl, long createTime) {
            this.id = id;
            this.titleEn = titleEn;
            this.titleCn = titleCn;
            this.titleHk = titleHk;
            this.detailsType = detailsType;
            this.h5Url = h5Url;
            this.pdfUrl = pdfUrl;
            this.imgUrl = imgUrl;
            this.createTime = createTime;
        }

        public String title(int languageType) {
            return languageType == 1 ? titleCn : languageType == 2 ? titleHk : titleEn;
        }
    }

    /**
     * One line of a user's ledger: the record screens' fields. A transfer between two users is
     * written once for each side under the same transferId (income true on the receiving side,
     * trader naming the other side); an exchange, gold trade or top-up is one record of its user.
     * Amounts are kept as numbers and formatted by the replies ("amount4String"); fields that only
     * one kind of record has (rate, currencyIn/currencyOut, goldPrice, ...) go in extra under the
     * app's own names.
     */
    public static class Record {
        public final String transferId;
        public final int userId;
        /** The app's transferType (the record screens pick the detail page by it). */
        public final int transferType;
        public final String currency;
        public final BigDecimal amount;
        /** True when the amount came in to this user, false when it went out. */
        public final boolean income;
        public final long createTime;
        public BigDecimal fee = BigDecimal.ZERO;
        /** The other side's userId, 0 when there is none. */
        public int traderId;
        public String trader = "";
        public String realName = "";
        public String portrait = "";
        public String comment = "";
        /** 0 pending, 1 done, 2 cancelled or refunded. */
        public int status = 1;
        public final Map<String, Object> extra = new LinkedHashMap<>();

        Record(String transferId, int userId, int transferType, String currency, BigDecimal amount, boolean income,
               long createTime) {
            this.transferId = transferId;
            this.userId = userId;
            this.transferType = transferType;
            this.currency = currency;
            this.amount = amount;
            this.income = income;
            this.createTime = createTime;
        }
    }

    /** The home-page popup ("popupMajor"); none is set in a new Store. */
    public static class Popup {
        public String popupVersion;
        public String popupIconCn;
        public String popupIconHk;
        public String popupIconEn;
        public String popupJump;
        /** "0" = light image (dark text), anything else = dark image. */
        public String popupTheme;
        public boolean popupClose;
    }

    /** A contact-us enquiry as it arrived. */
    public static class Enquiry {
        public final long id;
        public final int userId;
        public final Map<String, String> fields;
        public final long createTime;

        Enquiry(long id, int userId, Map<String, String> fields, long createTime) {
            this.id = id;
            this.userId = userId;
            this.fields = fields;
            this.createTime = createTime;
        }
    }

    /**
     * A receive code the server issued for a user's payment QR (transfer/transferQRCode): the
     * user paid, the currency and the amount asked ("" currency or null amount: any).
     */
    public static class PayCode {
        public final String code;
        public final int userId;
        public final String currency;
        public final BigDecimal amount;

        PayCode(String code, int userId, String currency, BigDecimal amount) {
            this.code = code;
            this.userId = userId;
            this.currency = currency;
            this.amount = amount;
        }
    }

    // ------------------------------------------------------------------------------------------
    // State
    // ------------------------------------------------------------------------------------------

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private int nextUserId = 10001;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, LoginToken> loginTokens = new HashMap<>();
    private final Map<String, VerificationCode> codes = new HashMap<>();
    /**
     * This map stands in for the inbox of the phone or e-mail. consumeCode and expiry never clear
     * it, so lastVerificationCode still returns a code that is consumed or expired.
     */
    private final Map<String, String> lastCodeByTarget = new HashMap<>();
    private final Map<String, Currency> currencies = new LinkedHashMap<>();
    private long rateUpdateTime;
    /** Every USD price each currency has had, oldest first: {time millis, price} (price trends). */
    private final Map<String, List<Object[]>> priceHistory = new HashMap<>();
    private final List<Country> countries = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private long nextMessageId = 1;
    private final List<Bulletin> bulletins = new ArrayList<>();
    private long nextBulletinId = 1;
    private Popup popup;
    private final List<Enquiry> enquiries = new ArrayList<>();
    private long nextEnquiryId = 1;
    private final List<Record> ledger = new ArrayList<>();
    private final Map<String, PayCode> payCodes = new HashMap<>();
    /**
     * The server's configuration parameters as exchange/configParam and gpc/configParam hand
     * them out (switches "1"/"0", minimums, fees, ratios, by the app's key names); each module
     * puts the defaults of the keys its endpoints follow.
     */
    public final Map<String, String> params = new LinkedHashMap<>();
    private long nextTransferId = 1;

    // Version service
    private String latestVersion = "1.7.8";
    private String minVersion = "0";
    private String versionReply;
    private String updateContentEn = "";
    private String updateContentCn = "";
    private String updateContentHk = "";
    private long packageSize;
    private long releaseTime = System.currentTimeMillis();
    private Long maintenanceStart;
    private Long maintenanceEnd;

    public Store() {
        seedCurrencies();
        seedCountries();
    }

    private void seedCurrencies() {
        // Wallet currencies, in home-page order. VIP is the gold account ("GR", grams of gold).
        addCurrency(new Currency("VIP", "GR", "GR", "GR黄金", "GR黃金", 4, true, true, 0, "78.50", "0.01", "0"));
        addCurrency(new Currency("EGP", "GP", "GP", "GP", "GP", 2, true, false, 1, "1.00", "1", "0"));
        addCurrency(new Currency("MUP", "MUP", "MUP", "MUP", "MUP", 4, true, false, 2, "1.00", "1", "0"));
        addCurrency(new Currency("BTC", "BTC", "Bitcoin", "比特币", "比特幣", 8, true, false, 3, "60000.00", "0.0001", "0.00005"));
        addCurrency(new Currency("ETH", "ETH", "Ethereum", "以太坊", "以太坊", 8, true, false, 4, "3000.00", "0.001", "0.0005"));
        addCurrency(new Currency("USDI", "USDI", "USDI", "USDI", "USDI", 2, true, false, 5, "1.00", "1", "0"));
        addCurrency(new Currency("USDC", "USDC", "USDC", "USDC", "USDC", 2, true, false, 6, "1.00", "1", "0"));
        // Fiat currencies the gold price is quoted in.
        addCurrency(new Currency("USD", "USD", "US Dollar", "美元", "美元", 2, false, true, 7, "1.00", "0", "0"));
        addCurrency(new Currency("HKD", "HKD", "Hong Kong Dollar", "港币", "港幣", 2, false, true, 8, "0.128", "0", "0"));
        addCurrency(new Currency("CNY", "CNY", "Chinese Yuan", "人民币", "人民幣", 2, false, true, 9, "0.138", "0", "0"));
        addCurrency(new Currency("EUR", "EUR", "Euro", "欧元", "歐元", 2, false, true, 10, "1.08", "0", "0"));
        addCurrency(new Currency("GBP", "GBP", "British Pound", "英镑", "英鎊", 2, false, true, 11, "1.27", "0", "0"));
        addCurrency(new Currency("JPY", "JPY", "Japanese Yen", "日元", "日圓", 0, false, true, 12, "0.0067", "0", "0"));
        addCurrency(new Currency("AUD", "AUD", "Australian Dollar", "澳元", "澳元", 2, false, true, 13, "0.66", "0", "0"));
        addCurrency(new Currency("MOP", "MOP", "Macanese Pataca", "澳门元", "澳門元", 2, false, true, 14, "0.124", "0", "0"));
        rateUpdateTime = System.currentTimeMillis();
    }

    private void addCurrency(Currency c) {
        currencies.put(c.currency, c);
        priceHistory.computeIfAbsent(c.currency, k -> new ArrayList<>()).add(new Object[]{System.currentTimeMillis(), c.usdPrice});
    }

    private void seedCountries() {
        country("+86", "Mainland China", "中国大陆", "中國大陸");
        country("+852", "Hong Kong, China", "中国香港", "中國香港");
        country("+853", "Macao, China", "中国澳门", "中國澳門");
        country("+886", "Taiwan, China", "中国台湾", "中國台灣");
        country("+1", "United States / Canada", "美国/加拿大", "美國/加拿大");
        country("+7", "Russia", "俄罗斯", "俄羅斯");
        country("+31", "Netherlands", "荷兰", "荷蘭");
        country("+33", "France", "法国", "法國");
        country("+39", "Italy", "意大利", "意大利");
        country("+44", "United Kingdom", "英国", "英國");
        country("+46", "Sweden", "瑞典", "瑞典");
        country("+49", "Germany", "德国", "德國");
        country("+60", "Malaysia", "马来西亚", "馬來西亞");
        country("+61", "Australia", "澳大利亚", "澳洲");
        country("+62", "Indonesia", "印度尼西亚", "印尼");
        country("+63", "Philippines", "菲律宾", "菲律賓");
        country("+64", "New Zealand", "新西兰", "新西蘭");
        country("+65", "Singapore", "新加坡", "新加坡");
        country("+66", "Thailand", "泰国", "泰國");
        country("+81", "Japan", "日本", "日本");
        country("+82", "South Korea", "韩国", "韓國");
        country("+84", "Vietnam", "越南", "越南");
        country("+380", "Ukraine", "乌克兰", "烏克蘭");
        country("+971", "United Arab Emirates", "阿联酋", "阿聯酋");
    }

    private void country(String code, String en, String cn, String hk) {
        countries.add(new Country(code, en, cn, hk));
    }

    // ------------------------------------------------------------------------------------------
    // Settings
    // ------------------------------------------------------------------------------------------

    public synchronized void setSessionTtlMillis(long millis) {
        sessionTtlMillis = millis;
    }

    public synchronized void setLoginTokenTtlMillis(long millis) {
        loginTokenTtlMillis = millis;
    }

    public synchronized void setCodeTtlMillis(long millis) {
        codeTtlMillis = millis;
    }

    // ------------------------------------------------------------------------------------------
    // Users
    // ------------------------------------------------------------------------------------------

    /**
     * Registers a personal account by phone (areaCode + phone) or by e-mail (email); pass "" or
     * null for the one not used. The new account has zero balances in every wallet currency.
     *
     * @throws IllegalArgumentException when neither is given, or the phone/e-mail is taken
     */
    public synchronized User registerUser(String areaCode, String phone, String email, String password, String name) {
        return registerUser(areaCode, phone, email, password, name, 0);
    }

    /** As {@link #registerUser(String, String, String, String, String)} with a user type (0 personal, 10 enterprise). */
    public synchronized User registerUser(String areaCode, String phone, String email, String password, String name,
                                          int userType) {
        areaCode = nz(areaCode).trim();
        phone = nz(phone).trim();
        email = nz(email).trim();
        if (phone.isEmpty() && email.isEmpty()) {
            throw new IllegalArgumentException("phone or e-mail required");
        }
        if (!phone.isEmpty() && findByPhone(areaCode, phone) != null) {
            throw new IllegalArgumentException("phone already registered: " + areaCode + " " + phone);
        }
        if (!email.isEmpty() && findByEmail(email) != null) {
            throw new IllegalArgumentException("e-mail already registered: " + email);
        }
        User u = new User(nextUserId++);
        u.userType = userType;
        u.areaCode = phone.isEmpty() ? "" : areaCode;
        u.phone = phone;
        u.email = email;
        u.emailVerificationStatus = email.isEmpty() ? "0" : "2";
        u.name = nz(name).trim().isEmpty() ? u.loginAccount() : name.trim();
        u.accountNumber = String.format("88%08d", u.userId);
        u.shareCode = newShareCode();
        u.qrCodeString = randomHex(16);
        u.createTime = System.currentTimeMillis();
        setPassword(u, password);
        for (Currency c : currencies.values()) {
            if (c.wallet) {
                u.balances.put(c.currency, BigDecimal.ZERO);
            }
        }
        users.put(u.userId, u);
        return u;
    }

    public synchronized User user(int userId) {
        return users.get(userId);
    }

    /** Deletes the account: the user, its sessions and its login tokens are gone. */
    public synchronized void deleteUser(int userId) {
        users.remove(userId);
        sessions.values().removeIf(s -> s.userId == userId);
        loginTokens.values().removeIf(t -> t.userId == userId);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    /** Phone numbers are compared with the area code; a leading "+" on the area code is optional. */
    public synchronized User findByPhone(String areaCode, String phone) {
        String a = normArea(areaCode);
        String p = nz(phone).trim();
        if (p.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (p.equals(u.phone) && (a.isEmpty() || a.equals(normArea(u.areaCode)))) {
                return u;
            }
        }
        return null;
    }

    public synchronized User findByEmail(String email) {
        String e = nz(email).trim();
        if (e.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (e.equalsIgnoreCase(u.email)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User findByAccountNumber(String accountNumber) {
        String n = nz(accountNumber).trim();
        for (User u : users.values()) {
            if (!n.isEmpty() && n.equals(u.accountNumber)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User findByShareCode(String shareCode) {
        String s = nz(shareCode).trim();
        for (User u : users.values()) {
            if (!s.isEmpty() && s.equalsIgnoreCase(u.shareCode)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User findByQrCode(String qrCodeString) {
        String s = nz(qrCodeString).trim();
        for (User u : users.values()) {
            if (!s.isEmpty() && s.equals(u.qrCodeString)) {
                return u;
            }
        }
        return null;
    }

    /**
     * Looks a user up the way the app's "phone, e-mail or account number" fields mean it: an
     * e-mail when the text has "@", else a phone with the area code, else an account number, else
     * (no area code sent) a phone in any area.
     */
    public synchronized User findUser(String areaCode, String phoneOrMailOrAccount) {
        String v = nz(phoneOrMailOrAccount).trim().replace(" ", "");
        if (v.isEmpty()) {
            return null;
        }
        if (v.contains("@")) {
            return findByEmail(v);
        }
        User u = null;
        if (!nz(areaCode).trim().isEmpty()) {
            u = findByPhone(areaCode, v);
        }
        if (u == null) {
            u = findByAccountNumber(v);
        }
        if (u == null && nz(areaCode).trim().isEmpty()) {
            u = findByPhone("", v);
        }
        return u;
    }

    public synchronized void setPassword(User u, String password) {
        u.passwordSalt = randomHex(8);
        u.passwordHash = hash(u.passwordSalt, nz(password));
    }

    public synchronized boolean checkPassword(User u, String password) {
        return u.passwordHash.equals(hash(u.passwordSalt, nz(password)));
    }

    public synchronized void setPayPassword(int userId, String payPwd) {
        User u = require(userId);
        u.payPwdHash = payPwd == null ? null : hash(u.passwordSalt, "pay:" + payPwd);
    }

    /**
     * Checks a pay password as every paying endpoint does, counting wrong ones: returns -1 when it
     * is right (the count starts again), else the tries left (0 when paying is now, or already,
     * locked until payLockedUntil; a locked account is refused without checking).
     */
    public synchronized int tryPayPassword(int userId, String payPwd) {
        User u = require(userId);
        if (u.payLockedUntil > System.currentTimeMillis()) {
            return 0;
        }
        if (checkPayPassword(userId, payPwd)) {
            u.payPwdFails = 0;
            return -1;
        }
        u.payPwdFails++;
        if (u.payPwdFails >= MAX_PAY_PASSWORD_TRIES) {
            u.payPwdFails = 0;
            u.payLockedUntil = System.currentTimeMillis() + PASSWORD_LOCK_MILLIS;
            return 0;
        }
        return MAX_PAY_PASSWORD_TRIES - u.payPwdFails;
    }

    /** A new random two-factor secret for the user (Base32, 16 characters), replacing the old one. */
    public synchronized String newTwoFactorSecret(int userId) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(alphabet.charAt(random.nextInt(32)));
        }
        require(userId).twoFactorSecret = sb.toString();
        return sb.toString();
    }

    /**
     * The authenticator's code (RFC 6238: HMAC-SHA1, 30 s steps, 6 digits) for a Base32 secret at
     * a time, as an authenticator app shows it.
     */
    public static String totp(String base32Secret, long millis) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
        java.io.ByteArrayOutputStream key = new java.io.ByteArrayOutputStream();
        int buffer = 0;
        int bits = 0;
        for (char ch : nz(base32Secret).toUpperCase().toCharArray()) {
            int v = alphabet.indexOf(ch);
            if (v < 0) {
                continue;
            }
            buffer = (buffer << 5) | v;
            bits += 5;
            if (bits >= 8) {
                key.write((buffer >> (bits - 8)) & 0xff);
                bits -= 8;
            }
        }
        byte[] counter = java.nio.ByteBuffer.allocate(8).putLong(millis / 30000).array();
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(key.toByteArray(), "HmacSHA1"));
            byte[] h = mac.doFinal(counter);
            int o = h[h.length - 1] & 0x0f;
            int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
            return String.format("%06d", bin % 1000000);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when code is the user's authenticator code for now or for the step before. */
    public synchronized boolean checkTwoFactorCode(int userId, String code) {
        String secret = require(userId).twoFactorSecret;
        long now = System.currentTimeMillis();
        String c = nz(code).trim();
        return !secret.isEmpty() && (c.equals(totp(secret, now)) || c.equals(totp(secret, now - 30000)));
    }

    public synchronized boolean checkPayPassword(int userId, String payPwd) {
        User u = require(userId);
        return u.payPwdHash != null && u.payPwdHash.equals(hash(u.passwordSalt, "pay:" + nz(payPwd)));
    }

    /** Sets (or with null clears) the user's login gesture, as the digit string the app sends. */
    public synchronized void setGesture(int userId, String gesture) {
        User u = require(userId);
        u.gesture = gesture;
        u.gestureFails = 0;
    }

    /**
     * Records a verification result (0 not verified, 1 under review, 2 approved, 3 declined). An
     * approval also sets the user's realName; a new request on an approved account keeps the
     * account approved and marks authAgain.
     */
    public synchronized void setKyc(int userId, int status, String name, String idNumber, String cause) {
        User u = require(userId);
        u.authAgain = u.beforeAuthenticationStatus == 2 && status != 2;
        if (!u.authAgain) {
            u.beforeAuthenticationStatus = status;
        }
        u.authenticationStatus = status;
        u.kycName = nz(name);
        u.kycIdNumber = nz(idNumber);
        u.kycCause = nz(cause);
        if (status == 2) {
            u.realName = nz(name);
        }
    }

    public synchronized void setCreditLimit(int userId, String maxCredit) {
        require(userId).maxCredit = new BigDecimal(maxCredit);
    }

    // ------------------------------------------------------------------------------------------
    // Tokens and sessions
    // ------------------------------------------------------------------------------------------

    /**
     * Logs the user in without HTTP: issues a fresh login token and a session on it. The returned
     * session holds both tokens (token = sessionToken, loginToken).
     */
    public synchronized Session openSession(int userId) {
        require(userId);
        return openSession(userId, newLoginToken(userId));
    }

    /** Opens a session on an existing login token (refreshing that token's lifetime). */
    public synchronized Session openSession(int userId, String loginToken) {
        long now = System.currentTimeMillis();
        LoginToken lt = loginTokens.get(loginToken);
        if (lt != null) {
            lt.expiresAt = now + loginTokenTtlMillis;
        }
        Session s = new Session(randomHex(16), userId, loginToken, now);
        sessions.put(s.token, s);
        return s;
    }

    public synchronized String newLoginToken(int userId) {
        String t = randomHex(24);
        loginTokens.put(t, new LoginToken(t, userId, System.currentTimeMillis() + loginTokenTtlMillis));
        return t;
    }

    /** The user a login token belongs to, or null when it is unknown, revoked or expired. */
    public synchronized User loginTokenUser(String loginToken) {
        LoginToken lt = loginTokens.get(nz(loginToken));
        if (lt == null) {
            return null;
        }
        if (lt.expiresAt < System.currentTimeMillis()) {
            loginTokens.remove(lt.token);
            return null;
        }
        return users.get(lt.userId);
    }

    /** The live session for a token (touching it), or null when unknown, ended or idle too long. */
    public synchronized Session session(String sessionToken) {
        Session s = sessions.get(nz(sessionToken));
        if (s == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        if (now - s.lastUsed > sessionTtlMillis) {
            sessions.remove(s.token);
            return null;
        }
        s.lastUsed = now;
        return s;
    }

    /** Ends one session, as logout does (its login token is revoked too). */
    public synchronized void endSession(String sessionToken) {
        Session s = sessions.remove(nz(sessionToken));
        if (s != null) {
            loginTokens.remove(s.loginToken);
        }
    }

    /** Test helper: drops the session so its next request gets the session-invalid code. */
    public synchronized void expireSession(String sessionToken) {
        sessions.remove(nz(sessionToken));
    }

    /** Revokes a login token so token logins with it get the login-token-expired code. */
    public synchronized void expireLoginToken(String loginToken) {
        loginTokens.remove(nz(loginToken));
    }

    /** Every login token of the user expires now (its next token login answers "01010"). */
    public synchronized void expireLoginTokens(int userId) {
        loginTokens.values().removeIf(t -> t.userId == userId);
    }

    /** Test helper: drops every session of the user (login tokens stay valid). */
    public synchronized void expireSessions(int userId) {
        sessions.values().removeIf(s -> s.userId == userId);
    }

    // ------------------------------------------------------------------------------------------
    // Verification codes
    // ------------------------------------------------------------------------------------------

    /** The key a code is filed under: "+852 91234567" for a phone, the lower-case e-mail otherwise. */
    public static String codeTarget(String areaCode, String phoneOrMail) {
        String v = nz(phoneOrMail).trim();
        if (v.contains("@")) {
            return v.toLowerCase();
        }
        return normArea(areaCode) + " " + v;
    }

    /** Issues a new 6-digit code for target and purpose, replacing any earlier one. */
    public synchronized String issueCode(String target, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(target + "|" + purpose,
                new VerificationCode(target, purpose, code, System.currentTimeMillis() + codeTtlMillis));
        lastCodeByTarget.put(target, code);
        return code;
    }

    /** Checks a code; OK also marks it verified (it stays usable until consumed or expired). */
    public synchronized CodeCheck checkCode(String target, String purpose, String code) {
        VerificationCode vc = codes.get(target + "|" + purpose);
        if (vc == null) {
            return CodeCheck.NONE;
        }
        if (vc.expiresAt < System.currentTimeMillis()) {
            return CodeCheck.EXPIRED;
        }
        if (!vc.code.equals(nz(code).trim())) {
            return CodeCheck.WRONG;
        }
        vc.verified = true;
        return CodeCheck.OK;
    }

    public synchronized void consumeCode(String target, String purpose) {
        codes.remove(target + "|" + purpose);
    }

    /**
     * The last code sent to a phone or e-mail (the stand-in for reading the SMS/e-mail), or null.
     * Pass the area code for a phone, "" for an e-mail.
     */
    public synchronized String lastVerificationCode(String areaCode, String phoneOrMail) {
        return lastCodeByTarget.get(codeTarget(areaCode, phoneOrMail));
    }

    // ------------------------------------------------------------------------------------------
    // Currencies, rates and balances
    // ------------------------------------------------------------------------------------------

    public synchronized Currency currency(String code) {
        return currencies.get(nz(code));
    }

    public synchronized List<Currency> currencies() {
        return new ArrayList<>(currencies.values());
    }

    public synchronized List<Currency> walletCurrencies() {
        List<Currency> list = new ArrayList<>();
        for (Currency c : currencies.values()) {
            if (c.wallet) {
                list.add(c);
            }
        }
        return list;
    }

    /** The wallets, then the fiat accounts (USD, HKD) the user holds: what the user's total counts. */
    public synchronized List<Currency> holdings(int userId) {
        List<Currency> list = walletCurrencies();
        for (Currency c : pricedCurrencies()) {
            if (!c.wallet && user(userId).balances.containsKey(c.currency)) {
                list.add(c);
            }
        }
        return list;
    }

    /** VIP first, then the fiat currencies the gold price is quoted in. */
    public synchronized List<Currency> pricedCurrencies() {
        List<Currency> list = new ArrayList<>();
        for (Currency c : currencies.values()) {
            if (c.priced) {
                list.add(c);
            }
        }
        return list;
    }

    /** Sets the USD value of one unit of a currency (e.g. setUsdPrice("VIP", "80.25") per gram). */
    public synchronized void setUsdPrice(String currency, String usdPrice) {
        Currency c = currencies.get(currency);
        if (c == null) {
            throw new IllegalArgumentException("unknown currency " + currency);
        }
        c.usdPrice = new BigDecimal(usdPrice);
        rateUpdateTime = System.currentTimeMillis();
        priceHistory.get(currency).add(new Object[]{rateUpdateTime, c.usdPrice});
    }

    /** The USD prices the currency has had, oldest first, each {Long time millis, BigDecimal price}. */
    public synchronized List<Object[]> priceHistory(String currency) {
        return new ArrayList<>(priceHistory.getOrDefault(currency, new ArrayList<>()));
    }

    public synchronized long rateUpdateTime() {
        return rateUpdateTime;
    }

    /** Units of quote for one unit of base (e.g. rate("VIP", "USD") = USD price of one gram). */
    public synchronized BigDecimal rate(String base, String quote) {
        Currency b = currencies.get(base);
        Currency q = currencies.get(quote);
        if (b == null || q == null) {
            throw new IllegalArgumentException("unknown currency " + (b == null ? base : quote));
        }
        return b.usdPrice.divide(q.usdPrice, 10, RoundingMode.HALF_UP).stripTrailingZeros();
    }

    /** USD value of an amount of a currency. */
    public synchronized BigDecimal toUsd(String currency, BigDecimal amount) {
        return amount.multiply(require(currency).usdPrice);
    }

    public synchronized BigDecimal balance(int userId, String currency) {
        BigDecimal b = require(userId).balances.get(currency);
        return b == null ? BigDecimal.ZERO : b;
    }

    /** Adds amount (a decimal string, e.g. "12.5") to the user's wallet; returns the new balance. */
    public synchronized BigDecimal credit(int userId, String currency, String amount) {
        return credit(userId, currency, new BigDecimal(amount));
    }

    public synchronized BigDecimal credit(int userId, String currency, BigDecimal amount) {
        User u = require(userId);
        require(currency);
        BigDecimal b = balance(userId, currency).add(amount);
        u.balances.put(currency, b);
        return b;
    }

    /**
     * Takes amount from the user's wallet; returns the new balance.
     *
     * @throws IllegalStateException when the balance is not enough
     */
    public synchronized BigDecimal debit(int userId, String currency, BigDecimal amount) {
        User u = require(userId);
        BigDecimal b = balance(userId, currency);
        if (b.compareTo(amount) < 0) {
            throw new IllegalStateException("insufficient " + currency + " balance");
        }
        b = b.subtract(amount);
        u.balances.put(currency, b);
        return b;
    }

    // ------------------------------------------------------------------------------------------
    // Contacts
    // ------------------------------------------------------------------------------------------

    /** Adds friendId to userId's contacts; returns false if already there or the same user. */
    public synchronized boolean addContact(int userId, int friendId) {
        User u = require(userId);
        require(friendId);
        if (userId == friendId || u.contacts.contains(friendId)) {
            return false;
        }
        u.contacts.add(friendId);
        return true;
    }

    public synchronized boolean removeContact(int userId, int friendId) {
        return require(userId).contacts.remove(Integer.valueOf(friendId));
    }

    public synchronized List<User> contacts(int userId) {
        List<User> list = new ArrayList<>();
        for (int id : require(userId).contacts) {
            User f = users.get(id);
            if (f != null) {
                list.add(f);
            }
        }
        return list;
    }

    // ------------------------------------------------------------------------------------------
    // Messages and bulletins
    // ------------------------------------------------------------------------------------------

    /** Adds an unread message for the user (newest first in listNewMessage). */
    public synchronized Message addMessage(int userId, String currency, String title, String content, String ext) {
        require(userId);
        Currency c = currencies.get(nz(currency));
        Message m = new Message(String.valueOf(nextMessageId++), userId, nz(title), nz(content), nz(currency),
                c == null ? "" : c.currencyIcon, nz(ext), System.currentTimeMillis());
        messages.add(m);
        return m;
    }

    /** The user's messages, newest first. */
    public synchronized List<Message> messages(int userId) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) {
            if (m.userId == userId) {
                list.add(m);
            }
        }
        Collections.reverse(list);
        return list;
    }

    public synchronized Message message(String messageId) {
        for (Message m : messages) {
            if (m.messageId.equals(messageId)) {
                return m;
            }
        }
        return null;
    }

    /** Publishes a bulletin; detailsType is "TEXT", "PDF" or "H5". */
    public synchronized Bulletin addBulletin(String titleEn, String titleCn, String titleHk, String detailsType,
                                             String h5Url, String pdfUrl, String imgUrl) {
        Bulletin b = new Bulletin(nextBulletinId++, nz(titleEn), nz(titleCn), nz(titleHk), nz(detailsType),
                nz(h5Url), nz(pdfUrl), nz(imgUrl), System.currentTimeMillis());
        bulletins.add(b);
        return b;
    }

    /** All bulletins, newest first. */
    public synchronized List<Bulletin> bulletins() {
        List<Bulletin> list = new ArrayList<>(bulletins);
        Collections.reverse(list);
        return list;
    }

    public synchronized void markBulletinRead(long bulletinId, int userId) {
        for (Bulletin b : bulletins) {
            if (b.id == bulletinId) {
                b.readBy.add(userId);
            }
        }
    }

    // ------------------------------------------------------------------------------------------
    // Ledger
    // ------------------------------------------------------------------------------------------

    /** A new id for a transfer, exchange, trade or order: 18 digits, the date first. */
    public synchronized String newTransferId() {
        return String.format("%tY%<tm%<td%010d", System.currentTimeMillis(), nextTransferId++);
    }

    /**
     * Writes one record to the user's ledger (balances are moved by the caller). For a transfer
     * between users, call it once for each side with the same transferId and the other side as
     * trader (see {@link #addTransferRecords}).
     */
    public synchronized Record addRecord(int userId, String transferId, int transferType, String currency,
                                         BigDecimal amount, boolean income) {
        require(userId);
        require(currency);
        Record r = new Record(transferId, userId, transferType, currency, amount, income, System.currentTimeMillis());
        ledger.add(r);
        return r;
    }

    /**
     * Writes both sides of a transfer of amount from one user to another: the sender's record
     * (out, with the fee) and the receiver's (in), each naming the other as trader.
     * Returns {sender's record, receiver's record}.
     */
    public synchronized Record[] addTransferRecords(String transferId, int transferType, int fromId, int toId,
                                                    String currency, BigDecimal amount, BigDecimal fee,
                                                    String comment) {
        Record out = addRecord(fromId, transferId, transferType, currency, amount, false);
        Record in = addRecord(toId, transferId, transferType, currency, amount, true);
        out.fee = fee;
        for (Record[] pair : new Record[][]{{out, in}, {in, out}}) {
            User other = require(pair[1].userId);
            pair[0].traderId = other.userId;
            pair[0].trader = other.name;
            pair[0].realName = other.realName;
            pair[0].portrait = other.portrait;
            pair[0].comment = nz(comment);
        }
        return new Record[]{out, in};
    }

    /** The user's records, newest first. */
    public synchronized List<Record> records(int userId) {
        List<Record> list = new ArrayList<>();
        for (Record r : ledger) {
            if (r.userId == userId) {
                list.add(r);
            }
        }
        Collections.reverse(list);
        return list;
    }

    /** The user's record with that id, or null. */
    public synchronized Record record(int userId, String transferId) {
        for (Record r : ledger) {
            if (r.userId == userId && r.transferId.equals(transferId)) {
                return r;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------------------------------
    // Payment codes
    // ------------------------------------------------------------------------------------------

    /** The user's receive code for currency and amount (null: any), the same one on each call. */
    public synchronized PayCode issuePayCode(int userId, String currency, BigDecimal amount) {
        require(userId);
        for (PayCode p : payCodes.values()) {
            if (p.userId == userId && p.currency.equals(nz(currency))
                    && (p.amount == null ? amount == null : amount != null && p.amount.compareTo(amount) == 0)) {
                return p;
            }
        }
        PayCode p = new PayCode(randomHex(16), userId, nz(currency), amount);
        payCodes.put(p.code, p);
        return p;
    }

    /** The payment code issued as code, or null. */
    public synchronized PayCode payCode(String code) {
        return payCodes.get(nz(code).trim());
    }

    // ------------------------------------------------------------------------------------------
    // Popup, countries, enquiries
    // ------------------------------------------------------------------------------------------

    /** Shows a popup on the home page of every user; each call is a new popupVersion. */
    public synchronized Popup setPopup(String iconCn, String iconHk, String iconEn, String jump, String theme,
                                       boolean closable) {
        Popup p = new Popup();
        p.popupVersion = String.valueOf(System.currentTimeMillis());
        p.popupIconCn = nz(iconCn);
        p.popupIconHk = nz(iconHk);
        p.popupIconEn = nz(iconEn);
        p.popupJump = nz(jump);
        p.popupTheme = nz(theme);
        p.popupClose = closable;
        popup = p;
        return p;
    }

    public synchronized void clearPopup() {
        popup = null;
    }

    public synchronized Popup popup() {
        return popup;
    }

    public synchronized List<Country> countries() {
        return new ArrayList<>(countries);
    }

    public synchronized Enquiry addEnquiry(int userId, Map<String, String> fields) {
        Enquiry e = new Enquiry(nextEnquiryId++, userId, new LinkedHashMap<>(fields), System.currentTimeMillis());
        enquiries.add(e);
        return e;
    }

    public synchronized List<Enquiry> enquiries() {
        return new ArrayList<>(enquiries);
    }

    // ------------------------------------------------------------------------------------------
    // Version service settings
    // ------------------------------------------------------------------------------------------

    /**
     * The newest app version the version service offers, and the oldest one still allowed to run
     * (an app older than minVersion must update: reply 20003; older than latest: 20002).
     */
    public synchronized void setLatestVersion(String latest, String minVersion, String contentEn, String contentCn,
                                              String contentHk, long packageSize) {
        this.latestVersion = latest;
        this.minVersion = minVersion == null ? "0" : minVersion;
        this.updateContentEn = nz(contentEn);
        this.updateContentCn = nz(contentCn);
        this.updateContentHk = nz(contentHk);
        this.packageSize = packageSize;
        this.releaseTime = System.currentTimeMillis();
    }

    /**
     * Forces the version service's retCode: "20001" up to date, "20002" optional update (notice),
     * "20003" mandatory update, "30001" maintenance; null goes back to comparing the app's
     * versionNum with the latest/minimum version.
     */
    public synchronized void setVersionReply(String retCode) {
        this.versionReply = retCode;
    }

    /** Puts the service in maintenance from start to end (epoch millis); the reply is 30001 while now is before end. */
    public synchronized void setMaintenance(long startMillis, long endMillis) {
        maintenanceStart = startMillis;
        maintenanceEnd = endMillis;
    }

    public synchronized void clearMaintenance() {
        maintenanceStart = null;
        maintenanceEnd = null;
    }

    public synchronized String latestVersion() {
        return latestVersion;
    }

    public synchronized String minVersion() {
        return minVersion;
    }

    public synchronized String versionReply() {
        return versionReply;
    }

    public synchronized String[] updateContent() {
        return new String[]{updateContentEn, updateContentCn, updateContentHk};
    }

    public synchronized long packageSize() {
        return packageSize;
    }

    public synchronized long releaseTime() {
        return releaseTime;
    }

    /** {start, end} of a maintenance window in force now (or scheduled), or null. */
    public synchronized long[] maintenance() {
        if (maintenanceStart == null || maintenanceEnd < System.currentTimeMillis()) {
            return null;
        }
        return new long[]{maintenanceStart, maintenanceEnd};
    }

    // ------------------------------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------------------------------

    public synchronized User require(int userId) {
        User u = users.get(userId);
        if (u == null) {
            throw new IllegalArgumentException("no user " + userId);
        }
        return u;
    }

    private Currency require(String currency) {
        Currency c = currencies.get(currency);
        if (c == null) {
            throw new IllegalArgumentException("unknown currency " + currency);
        }
        return c;
    }

    /** Formats an amount with the currency's decimal places, rounding down ("0.0000" for VIP). */
    public synchronized String format(String currency, BigDecimal amount) {
        Currency c = currencies.get(currency);
        int places = c == null ? 2 : c.decimalPlaces;
        return amount.setScale(places, RoundingMode.DOWN).toPlainString();
    }

    /** Compares dotted version strings numerically ("1.7.10" > "1.7.9"); a missing part counts as 0. */
    public static int compareVersions(String a, String b) {
        String[] pa = nz(a).trim().split("[.]");
        String[] pb = nz(b).trim().split("[.]");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length ? leadingNumber(pa[i]) : 0;
            long y = i < pb.length ? leadingNumber(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long leadingNumber(String s) {
        int i = 0;
        while (i < s.length() && Character.isDigit(s.charAt(i))) {
            i++;
        }
        return i == 0 ? 0 : Long.parseLong(s.substring(0, Math.min(i, 18)));
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    static String normArea(String areaCode) {
        String a = nz(areaCode).trim();
        return a.startsWith("+") ? a.substring(1) : a;
    }

    private String newShareCode() {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
            }
            if (findByShareCode(sb.toString()) == null) {
                return sb.toString();
            }
        }
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String hash(String salt, String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] d = md.digest((salt + ":" + text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
