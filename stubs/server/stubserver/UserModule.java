// Stand-in for the app's own server: accounts and sessions - verification codes
// (getVerificationCode, validShareCode, testCode), register / register4Enterprise,
// loginPassword, loginGesture and login (by login token), logout, and the per-user settings the
// start and home screens use: user/getUserConfig, user/switchLanguage,
// user/additionalAgreement, user/userQRCode, auth/getAuthInfo (identity verification state) and
// the home popup (getPopup).
package stubserver;

import com.google.gson.JsonObject;

/**
 * Reply codes, as help/ServerResponseErrorCode reads them:
 * 00000 success; 00003 missing field; 01002 account not registered (password login);
 * 01001 phone/e-mail already registered; 01003 wrong verification code; 01005 wrong password,
 * opts[0] = attempts left; 01010 login token unknown or expired;
 * 01020 password login locked, opts[0] = lock end (epoch millis); 01031 wrong gesture,
 * opts[0] = attempts left; 01032 gesture lockout (the login token is revoked);
 * 01036 code expired; 01047 no code was sent; 01049 account does not exist; 01050 bad invitation code;
 * 01051 no passed slider check.
 * A correct login may instead answer 01009, 01019 or 00011 (see SessionModule.login).
 *
 * <p>A login reply (register, loginPassword, loginGesture, login) is
 * {retCode, userId, loginToken, sessionToken, user{...}}; see {@link #userJson}.
 */
public class UserModule {

    private final StubServer server;
    private final Store store;

    public UserModule(StubServer server) {
        this.server = server;
        this.store = server.store();
    }

    public void register() {
        server.apiRoute("getVerificationCode", this::getVerificationCode);
        server.apiRoute("validShareCode", this::validShareCode);
        server.apiRoute("testCode", this::testCode);
        server.apiRoute("register", c -> register(c, false));
        server.apiRoute("register4Enterprise", c -> register(c, true));
        server.apiRoute("loginPassword", this::loginPassword);
        server.apiRoute("loginGesture", this::tokenLogin);
        server.apiRoute("login", this::tokenLogin);
        server.apiRoute("getPopup", this::getPopup);
        server.tokenRoute("user/logout", this::logout);
        server.tokenRoute("user/getUserConfig", this::getUserConfig);
        server.tokenRoute("user/switchLanguage", this::switchLanguage);
        server.tokenRoute("user/additionalAgreement", this::additionalAgreement);
        server.tokenRoute("user/userQRCode", this::userQRCode);
        server.tokenRoute("auth/getAuthInfo", this::getAuthInfo);
    }

    // ------------------------------------------------------------------------------------------
    // Verification codes
    // ------------------------------------------------------------------------------------------

    private static String account(StubServer.Call c) {
        return c.str("userPhoneOrMail", "userPhone").trim().replace(" ", "");
    }

    /** Purposes whose code goes to a phone/e-mail that no account has yet (sign-up, a new phone). */
    private static boolean isRegisterPurpose(String purpose) {
        return purpose.startsWith("REGISTER") || purpose.equals("CHANGE_PHONE");
    }

    /**
     * Sends a code to the phone (areaCode + userPhone/userPhoneOrMail) or e-mail for purpose
     * (REGISTER, REGISTER_ENTERPRISE, CHANGE_PHONE, FORGET_PASSWORD, ...) once the slider check
     * passed (captchaVerification, see CaptchaModule; else 01051). A register or new-phone
     * code for a taken account is refused (01001); any other purpose needs an existing account (01049).
     */
    JsonObject getVerificationCode(StubServer.Call c) {
        String account = account(c);
        String purpose = c.str("purpose").trim();
        if (account.isEmpty() || purpose.isEmpty() || (!account.contains("@") && c.str("areaCode").trim().isEmpty())) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        if (!server.module(CaptchaModule.class).use(c.str("captchaVerification"))) {
            return StubServer.error(CaptchaModule.FAILED);
        }
        Store.User existing = account.contains("@") ? store.findByEmail(account) : store.findByPhone(c.str("areaCode"), account);
        if (isRegisterPurpose(purpose) && existing != null) {
            return StubServer.error("01001");
        }
        if (!isRegisterPurpose(purpose) && existing == null) {
            return StubServer.error("01049");
        }
        send(Store.codeTarget(c.str("areaCode"), account), purpose);
        return StubServer.ok();
    }

    /** As getVerificationCode for sign-up, with an optional invitation code; returns the inviter's userName. */
    JsonObject validShareCode(StubServer.Call c) {
        String shareCode = c.str("shareCode").trim();
        Store.User inviter = null;
        if (!shareCode.isEmpty()) {
            inviter = store.findByShareCode(shareCode);
            if (inviter == null) {
                return StubServer.error("01050");
            }
        }
        JsonObject reply = getVerificationCode(c);
        if (StubServer.OK.equals(reply.get("retCode").getAsString())) {
            reply.addProperty("userName", inviter == null ? "" : inviter.name);
        }
        return reply;
    }

    private void send(String target, String purpose) {
        String code = store.issueCode(target, purpose);
        server.note("verification code for " + target + " (" + purpose + "): " + code);
    }

    /** Checks the code typed in (verificationCode) for the account and purpose. */
    JsonObject testCode(StubServer.Call c) {
        String account = account(c);
        if (account.isEmpty() || c.str("purpose").isEmpty()) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        return codeReply(store.checkCode(Store.codeTarget(c.str("areaCode"), account), c.str("purpose").trim(),
                c.str("verificationCode")));
    }

    static JsonObject codeReply(Store.CodeCheck check) {
        switch (check) {
            case OK:
                return StubServer.ok();
            case EXPIRED:
                return StubServer.error("01036");
            case NONE:
                return StubServer.error("01047");
            default:
                return StubServer.error("01003");
        }
    }

    // ------------------------------------------------------------------------------------------
    // Register and log in
    // ------------------------------------------------------------------------------------------

    /**
     * Creates the account: userPhoneOrMail with areaCode for a phone, userPassword, name
     * (companyName for an enterprise), the code sent for REGISTER / REGISTER_ENTERPRISE as
     * registrationCode, and an optional shareCode. The new user is logged in: the reply is a
     * login reply.
     */
    JsonObject register(StubServer.Call c, boolean enterprise) {
        String account = account(c);
        String areaCode = c.str("areaCode").trim();
        String password = c.str("userPassword");
        String name = c.str(enterprise ? "companyName" : "name").trim();
        boolean email = account.contains("@");
        if (account.isEmpty() || password.isEmpty() || (!email && areaCode.isEmpty())) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        if ((email ? store.findByEmail(account) : store.findByPhone(areaCode, account)) != null) {
            return StubServer.error("01001");
        }
        String target = Store.codeTarget(areaCode, account);
        String purpose = enterprise ? "REGISTER_ENTERPRISE" : "REGISTER";
        Store.CodeCheck check = store.checkCode(target, purpose, c.str("registrationCode"));
        if (check != Store.CodeCheck.OK) {
            return codeReply(check);
        }
        Store.User inviter = null;
        if (!c.str("shareCode").trim().isEmpty()) {
            inviter = store.findByShareCode(c.str("shareCode"));
            if (inviter == null) {
                return StubServer.error("01050");
            }
        }
        Store.User u = store.registerUser(email ? "" : areaCode, email ? "" : account, email ? account : "", password,
                name, enterprise ? 10 : 0);
        if (inviter != null) {
            u.inviterId = inviter.userId;
        }
        // A new company has no fund-approval phone yet: the app sends it to bind one (needApprove)
        u.needApprove = enterprise;
        if (!c.str("language").isEmpty()) {
            u.language = c.str("language");
        }
        store.consumeCode(target, purpose);
        return loginReply(u, store.openSession(u.userId));
    }

    /**
     * Password login: userPhoneOrMail (or userPhone / userEmail / accountNumber) with areaCode
     * for a phone, and userPassword (or password). After MAX_PASSWORD_TRIES wrong passwords the
     * password login is locked for PASSWORD_LOCK_MILLIS.
     */
    JsonObject loginPassword(StubServer.Call c) {
        String account = c.str("userPhoneOrMail", "userPhone", "phone", "userEmail", "email", "accountNumber",
                "userAccount").trim().replace(" ", "");
        String password = c.str("userPassword", "password", "loginPassword");
        if (account.isEmpty() || password.isEmpty()) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        Store.User u = store.findUser(c.str("areaCode"), account);
        if (u == null) {
            return StubServer.error("01002");
        }
        JsonObject refused = StubServer.passwordError(store, u, password);
        if (refused != null) {
            return refused;
        }
        if (!c.str("language").isEmpty()) {
            u.language = c.str("language");
        }
        return SessionModule.login(store, u, c, null, true);
    }

    /**
     * loginGesture and login: a new session on the saved loginToken. With userGesture it is a
     * gesture login: a wrong gesture answers 01031 with the attempts left, and after
     * MAX_GESTURE_TRIES the login token is revoked (01032).
     */
    JsonObject tokenLogin(StubServer.Call c) {
        String loginToken = c.str("loginToken");
        Store.User u = store.loginTokenUser(loginToken);
        if (u == null) {
            return StubServer.error("01010");
        }
        if (c.has("userGesture")) {
            String gesture = c.str("userGesture");
            if (!u.hasGesture() || !u.gesture.equals(gesture)) {
                u.gestureFails++;
                int left = Store.MAX_GESTURE_TRIES - u.gestureFails;
                if (left <= 0) {
                    u.gestureFails = 0;
                    store.expireLoginToken(loginToken);
                    return StubServer.error("01032");
                }
                return StubServer.error("01031", left);
            }
            u.gestureFails = 0;
        }
        if (!c.str("language").isEmpty()) {
            u.language = c.str("language");
        }
        return SessionModule.login(store, u, c, loginToken, false);
    }

    /** Ends the session and revokes the login token it was opened with. */
    JsonObject logout(StubServer.Call c) {
        store.endSession(c.session.token);
        return StubServer.ok();
    }

    /** {retCode, userId, loginToken, sessionToken, user{...}} for a session just opened. */
    public static JsonObject loginReply(Store.User u, Store.Session s) {
        JsonObject reply = StubServer.ok();
        reply.addProperty("userId", u.userId);
        reply.addProperty("loginToken", s.loginToken);
        reply.addProperty("sessionToken", s.token);
        reply.add("user", userJson(u));
        return reply;
    }

    /** The "user" object of a login reply (the fields UserBean.User reads, and a few more). */
    public static JsonObject userJson(Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("userType", u.userType);
        o.addProperty("name", u.name);
        o.addProperty("realName", u.realName);
        o.addProperty("areaCode", u.areaCode);
        o.addProperty("phone", u.phone);
        o.addProperty("userEmail", u.email);
        o.addProperty("userAccountNumber", u.accountNumber);
        o.addProperty("portrait", u.portrait);
        o.addProperty("emailVerificationStatus", u.emailVerificationStatus);
        o.addProperty("approveAreaCode", u.approveAreaCode);
        o.addProperty("approvePhone", u.approvePhone);
        o.addProperty("goldpayName", u.goldpayName);
        o.addProperty("payPwd", u.hasPayPwd());
        o.addProperty("gesture", u.hasGesture());
        o.addProperty("needApprove", u.needApprove);
        o.addProperty("twoFactorAuthStatus", u.twoFactorAuthStatus);
        o.addProperty("twoFactorAuthLoginStatus", u.twoFactorAuthLoginStatus);
        o.addProperty("twoFactorAuthTip", u.twoFactorAuthTip);
        o.addProperty("additionalAgreement", u.additionalAgreement);
        o.addProperty("language", u.language);
        o.addProperty("shareCode", u.shareCode);
        return o;
    }

    // ------------------------------------------------------------------------------------------
    // Settings of the logged-in user
    // ------------------------------------------------------------------------------------------

    /**
     * Per-user key/value settings (e.g. SHOW_TWO_FACTOR_AUTH_TIPS): answers the value stored
     * before this call ("" when never set) and, when value is sent, stores the new value - so a
     * "show once" tip sees "" the first time only.
     */
    JsonObject getUserConfig(StubServer.Call c) {
        String key = c.str("key").trim();
        if (key.isEmpty()) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        String previous = c.user.config.getOrDefault(key, "");
        if (c.has("value")) {
            c.user.config.put(key, c.str("value"));
        }
        JsonObject reply = StubServer.ok();
        reply.addProperty("key", key);
        reply.addProperty("value", previous);
        return reply;
    }

    /** Stores the app language ("CN", "TW", "HK", "MO", "US") the server writes its messages in. */
    JsonObject switchLanguage(StubServer.Call c) {
        String language = c.str("language").trim();
        if (language.isEmpty()) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        c.user.language = language;
        JsonObject reply = StubServer.ok();
        reply.addProperty("language", language);
        return reply;
    }

    /** Records that the user accepted the additional agreement (user.additionalAgreement from then on). */
    JsonObject additionalAgreement(StubServer.Call c) {
        c.user.additionalAgreement = true;
        JsonObject reply = StubServer.ok();
        reply.addProperty("additionalAgreement", true);
        return reply;
    }

    /**
     * With no parameters: the caller's own card (including qrCodeString for the QR image). With
     * qrCodeString (a scanned user QR without its "mine" suffix, or a payment code's, which names
     * its receiver), userPhoneOrMailOrAccountNumber
     * (+ areaCode for a phone) or areaCode + phone: that user's card; 01049 when there is none.
     */
    JsonObject userQRCode(StubServer.Call c) {
        Store.User target;
        if (c.has("qrCodeString")) {
            Store.PayCode pay = store.payCode(c.str("qrCodeString"));
            target = pay != null ? store.user(pay.userId) : store.findByQrCode(c.str("qrCodeString"));
        } else if (c.has("userPhoneOrMailOrAccountNumber")) {
            target = store.findUser(c.str("areaCode"), c.str("userPhoneOrMailOrAccountNumber"));
        } else if (c.has("phone")) {
            target = store.findByPhone(c.str("areaCode"), c.str("phone"));
        } else {
            target = c.user;
        }
        if (target == null) {
            return StubServer.error("01049");
        }
        JsonObject reply = StubServer.ok();
        reply.addProperty("userId", target.userId);
        reply.addProperty("userName", target.name);
        reply.addProperty("userRealName", target.realName);
        reply.addProperty("portrait", target.portrait);
        reply.addProperty("accountNumber", target.accountNumber);
        reply.addProperty("userAccount", target.loginAccount());
        reply.addProperty("userType", target.userType);
        reply.addProperty("areaCode", target.areaCode);
        reply.addProperty("phone", target.phone);
        reply.addProperty("email", target.email);
        reply.addProperty("isFriend", c.user.contacts.contains(target.userId));
        reply.addProperty("qrCodeString", target.qrCodeString);
        return reply;
    }

    /**
     * The user's identity verification (Store.setKyc): beforeAuthenticationStatus,
     * authenticationStatus (0 not verified, 1 under review, 2 approved, 3 declined), name,
     * idNumber, cause (reviewer's note) and authAgain.
     */
    JsonObject getAuthInfo(StubServer.Call c) {
        Store.User u = c.user;
        JsonObject reply = StubServer.ok();
        reply.addProperty("beforeAuthenticationStatus", u.beforeAuthenticationStatus);
        reply.addProperty("authenticationStatus", u.authenticationStatus);
        reply.addProperty("name", u.kycName);
        reply.addProperty("idNumber", u.kycIdNumber);
        reply.addProperty("cause", u.kycCause);
        reply.addProperty("authAgain", u.authAgain);
        return reply;
    }

    /**
     * The home popup (no token in the URL): popupMajor{popupDisplay, popupVersion,
     * popupIconCn/Hk/En, popupJump, popupTheme, popupClose, now}; popupDisplay is false while the
     * Store has no popup set.
     */
    JsonObject getPopup(StubServer.Call c) {
        Store.Popup p = store.popup();
        JsonObject major = new JsonObject();
        major.addProperty("popupDisplay", p != null);
        major.addProperty("now", System.currentTimeMillis());
        if (p != null) {
            major.addProperty("popupVersion", p.popupVersion);
            major.addProperty("popupIconCn", p.popupIconCn);
            major.addProperty("popupIconHk", p.popupIconHk);
            major.addProperty("popupIconEn", p.popupIconEn);
            major.addProperty("popupJump", p.popupJump);
            major.addProperty("popupTheme", p.popupTheme);
            major.addProperty("popupClose", p.popupClose);
        }
        JsonObject reply = StubServer.ok();
        reply.add("popupMajor", major);
        return reply;
    }
}
