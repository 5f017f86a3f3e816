// Stand-in for the app's own server: the security settings - the pay password (user/setUserPayPwd,
// user/checkPayPwd, user/modifyPayPwdByOld, the forgotten one by ID number and code:
// user/checkAuthNumber, the token user/testCode, user/checkTowFactorAuth, user/forgetPayPwd, and
// user/resetPayPwd after the forget page), the login password (user/checkUserPwd,
// user/modifyPassword), the gesture (user/setUserGesture, user/resetUserGesture), the bound phone
// (user/checkChangePhone, user/changePhone) and e-mail (user/modifyEmail, user/modifyEmailCFM),
// the GoldPay account (user/bindGoldpay, user/changeGoldpay), the fund-approval phone's second
// step (user/getApproveVerifyCode4Old, user/addApprove2), two-factor authentication with its
// backup codes, account deletion (user/userDelete) and the tokens H5 pages get (user/ossTokens).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks hand out a check token: a Store code issued for target "checkToken:" + userId and a
 * purpose, checked (and used up) by the step that follows. user/checkPayPwd issues it for the
 * purpose the app sent (PAYPWD_MODIFYPAYPWD, PAYPWD_CHANGEPHONE, PAYPWD_CHANGEEMAIL,
 * PAYPWD_CHANGEGOLDPAY, PAYPWD_WITHDRAW, ...) and answers it as checkToken and as message;
 * checkAuthNumber issues CHECK_AUTH_NUMBER, checkTowFactorAuth TWO_FACTOR_AUTH, checkUserPwd the
 * purpose sent (USERPWD_RESET_GESTURE, USERPWD_CLOSE_GESTURE). The forget page (forget.html, the
 * server's own page, not served here) hands the app a check token for RESET_PAY_PWD once the user
 * proved who he is; a test issues it as that page would. The fund-approval check token is the one
 * user/addApprove answered with 01033: a code with purpose APPROVE_CHECK under the new phone.
 *
 * <p>A goldpayToken (the GoldPay login page's result, an outside service) names the GoldPay
 * account; one account binds to one user. A user may use H5 pages with the account (ossTokens)
 * only with two-factor authentication on.
 *
 * <p>Reply codes, as the screens read them: 00000 success; 00001 the GoldPay account is bound to
 * another user (or bindGoldpay for a user who has one), or a pay password is already set; 00003
 * missing field; 00013 wrong authenticator code; 00016 two-factor authentication is needed; 01001
 * the phone is another account's; 01003 wrong code; 01005 wrong login password, opts[0] = tries
 * left; 01006 the pay password is not 6 digits; 01012 wrong pay password, opts[0] = tries left;
 * 01014 the new pay password is the old one; 01015 the bound phone was changed less than a day
 * ago, opts[0] = when it may change again; 01020 password login locked, opts[0] = lock end; 01021
 * paying locked, opts[0] = lock end; 01035 the e-mail is another account's; 01036 code expired;
 * 01043 the ID number does not match; 01047 no code was sent; 03033 the check token is missing,
 * wrong or used; 03035 no pay password.
 */
public class SecurityModule {

    private static final int BACKUP_CODES = 5;
    /** How long after a change of the bound phone the next change must wait. */
    private static final long PHONE_CHANGE_WAIT_MILLIS = 24L * 60 * 60 * 1000;

    private final StubServer server;
    private final Store store;
    private final SecureRandom random = new SecureRandom();
    /** The new e-mail each user asked a code for (modifyEmail), until modifyEmailCFM. */
    private final Map<Integer, String> pendingEmails = new HashMap<>();
    /** When each user's bound phone was last changed. */
    private final Map<Integer, Long> phoneChanged = new HashMap<>();
    /** Each user's unused two-factor backup codes. */
    private final Map<Integer, List<String>> backupCodes = new HashMap<>();

    public SecurityModule(StubServer server) {
        this.server = server;
        this.store = server.store();
        StubServer.msg("00016", "Please turn on two-factor authentication", "请开启双重验证", "請開啟雙重驗證");
        StubServer.msg("01006", "The payment password must be 6 digits", "支付密码须为6位数字", "支付密碼須為6位數字");
        StubServer.msg("01014", "The new payment password must differ from the old one", "新支付密码不能与原密码相同", "新支付密碼不能與原密碼相同");
        StubServer.msg("01015", "The phone was changed recently; it can change again after %s", "手机号近期已修改，%s后可再修改", "手機號近期已修改，%s後可再修改");
        StubServer.msg("01035", "This e-mail is already registered", "该邮箱已注册", "該郵箱已註冊");
        StubServer.msg("01043", "The ID number does not match", "证件号码不匹配", "證件號碼不匹配");
    }

    public void register() {
        server.tokenRoute("user/setUserPayPwd", this::setUserPayPwd);
        server.tokenRoute("user/checkPayPwd", this::checkPayPwd);
        server.tokenRoute("user/modifyPayPwdByOld", this::modifyPayPwdByOld);
        server.tokenRoute("user/checkAuthNumber", this::checkAuthNumber);
        server.tokenRoute("user/testCode", this::testCode);
        server.tokenRoute("user/checkTowFactorAuth", this::checkTowFactorAuth);
        server.tokenRoute("user/forgetPayPwd", this::forgetPayPwd);
        server.tokenRoute("user/resetPayPwd", this::resetPayPwd);
        server.tokenRoute("user/checkUserPwd", this::checkUserPwd);
        server.tokenRoute("user/modifyPassword", this::modifyPassword);
        server.tokenRoute("user/setUserGesture", this::setUserGesture);
        server.tokenRoute("user/resetUserGesture", this::resetUserGesture);
        server.tokenRoute("user/checkChangePhone", this::checkChangePhone);
        server.tokenRoute("user/changePhone", this::changePhone);
        server.tokenRoute("user/modifyEmail", this::modifyEmail);
        server.tokenRoute("user/modifyEmailCFM", this::modifyEmailCfm);
        server.tokenRoute("user/bindGoldpay", c -> bindGoldpay(c, null));
        server.tokenRoute("user/changeGoldpay", c -> bindGoldpay(c, "PAYPWD_CHANGEGOLDPAY"));
        server.tokenRoute("user/getApproveVerifyCode4Old", this::getApproveVerifyCode4Old);
        server.tokenRoute("user/addApprove2", this::addApprove2);
        server.tokenRoute("user/generateTowFactorAuthValidSecretKey", this::generateSecretKey);
        server.tokenRoute("user/openTowFactorAuthValid", this::openTwoFactor);
        server.tokenRoute("user/openTowFactorAuthValidLogin", this::openTwoFactorLogin);
        server.tokenRoute("user/closeTowFactorAuthValid", c -> closeTwoFactor(c, false));
        server.tokenRoute("user/closeTowFactorAuthValidLogin", c -> closeTwoFactor(c, true));
        server.tokenRoute("user/getAuthBackupNum", c -> backupCodes(c, false));
        server.tokenRoute("user/generateAuthBackupNum", c -> backupCodes(c, true));
        server.tokenRoute("user/userDelete", this::userDelete);
        server.tokenRoute("user/ossTokens", this::ossTokens);
    }

    // ------------------------------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------------------------------

    private static String tokenTarget(Store.User u) {
        return "checkToken:" + u.userId;
    }

    private String issueToken(Store.User u, String purpose) {
        return store.issueCode(tokenTarget(u), purpose);
    }

    /** True when token is the user's unused check token for purpose; it is used up. */
    private boolean useToken(Store.User u, String purpose, String token) {
        if (store.checkCode(tokenTarget(u), purpose, token) != Store.CodeCheck.OK) {
            return false;
        }
        store.consumeCode(tokenTarget(u), purpose);
        return true;
    }


    private static boolean sixDigits(String payPwd) {
        return payPwd.matches("\\d{6}");
    }

    /** The user's phone and e-mail as code targets (those the user has). */
    private static List<String> targets(Store.User u) {
        List<String> list = new ArrayList<>();
        if (!u.phone.isEmpty()) {
            list.add(Store.codeTarget(u.areaCode, u.phone));
        }
        if (!u.email.isEmpty()) {
            list.add(Store.codeTarget("", u.email));
        }
        return list;
    }

    /** Checks a code sent by user/getVerifyCode for purpose to the user's phone or e-mail; OK names the target in found[0]. */
    private Store.CodeCheck checkUserCode(Store.User u, String purpose, String code, String[] found) {
        Store.CodeCheck result = Store.CodeCheck.NONE;
        for (String target : targets(u)) {
            Store.CodeCheck check = store.checkCode(target, purpose, code);
            if (check == Store.CodeCheck.OK) {
                found[0] = target;
                return check;
            }
            if (check != Store.CodeCheck.NONE) {
                result = check;
            }
        }
        return result;
    }

    private void send(String target, String purpose) {
        String code = store.issueCode(target, purpose);
        server.note("verification code for " + target + " (" + purpose + "): " + code);
    }

    // ------------------------------------------------------------------------------------------
    // Pay password
    // ------------------------------------------------------------------------------------------

    /** Sets the first pay password (userPayPwd, 6 digits). */
    JsonObject setUserPayPwd(StubServer.Call c) {
        String payPwd = c.str("userPayPwd");
        if (!sixDigits(payPwd)) {
            return StubServer.error("01006");
        }
        if (c.user.hasPayPwd()) {
            return StubServer.error(StubServer.FAILED);
        }
        store.setPayPassword(c.user.userId, payPwd);
        return StubServer.ok();
    }

    /** Checks userPayPwd (counting tries) and answers the check token for purpose. */
    JsonObject checkPayPwd(StubServer.Call c) {
        String purpose = c.str("purpose").trim();
        if (purpose.isEmpty()) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        JsonObject refused = StubServer.payPasswordError(store, c.user, c.str("userPayPwd"));
        if (refused != null) {
            return refused;
        }
        String token = issueToken(c.user, purpose);
        JsonObject reply = StubServer.ok();
        reply.addProperty("checkToken", token);
        reply.addProperty("message", token);
        return reply;
    }

    /** The new pay password (newUserPayPwd) after the old one was checked (checkToken of PAYPWD_MODIFYPAYPWD). */
    JsonObject modifyPayPwdByOld(StubServer.Call c) {
        String payPwd = c.str("newUserPayPwd");
        if (!sixDigits(payPwd)) {
            return StubServer.error("01006");
        }
        if (store.checkPayPassword(c.user.userId, payPwd)) {
            return StubServer.error("01014");
        }
        if (!useToken(c.user, "PAYPWD_MODIFYPAYPWD", c.str("checkToken"))) {
            return StubServer.error("03033");
        }
        store.setPayPassword(c.user.userId, payPwd);
        return StubServer.ok();
    }

    /** The forgotten pay password's first step: the ID number (authNumber) of the approved identity verification. */
    JsonObject checkAuthNumber(StubServer.Call c) {
        String number = c.str("authNumber").trim();
        if (number.isEmpty()) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        if (c.user.beforeAuthenticationStatus != 2 || !number.equalsIgnoreCase(c.user.kycIdNumber.trim())) {
            return StubServer.error("01043");
        }
        JsonObject reply = StubServer.ok();
        reply.addProperty("checkToken", issueToken(c.user, "CHECK_AUTH_NUMBER"));
        return reply;
    }

    /** Checks the code (verificationCode) user/getVerifyCode sent for purpose to the user's phone or e-mail. */
    JsonObject testCode(StubServer.Call c) {
        String purpose = c.str("purpose").trim();
        if (purpose.isEmpty() || c.str("verificationCode").isEmpty()) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        return UserModule.codeReply(checkUserCode(c.user, purpose, c.str("verificationCode"), new String[1]));
    }

    /**
     * Checks the authenticator's code (authCode), which needs two-factor authentication on; the
     * check token it answers stands for the code sent to others.
     */
    JsonObject checkTowFactorAuth(StubServer.Call c) {
        if (!c.user.twoFactorAuthStatus) {
            return StubServer.error("00016");
        }
        if (!store.checkTwoFactorCode(c.user.userId, c.str("authCode"))) {
            return StubServer.error("00013");
        }
        JsonObject reply = StubServer.ok();
        reply.addProperty("checkToken", issueToken(c.user, "TWO_FACTOR_AUTH"));
        return reply;
    }

    /**
     * The forgotten pay password: newPayPwd after checkAuthNumber (checkToken) and the MODIFY_PAY_PWD
     * code (verificationCode), or for an enterprise the check token of checkTowFactorAuth in its place.
     */
    JsonObject forgetPayPwd(StubServer.Call c) {
        String payPwd = c.str("newPayPwd");
        if (!sixDigits(payPwd)) {
            return StubServer.error("01006");
        }
        String code = c.str("verificationCode");
        if (store.checkCode(tokenTarget(c.user), "CHECK_AUTH_NUMBER", c.str("checkToken")) != Store.CodeCheck.OK) {
            return StubServer.error("03033");
        }
        if (!useToken(c.user, "TWO_FACTOR_AUTH", code)) {
            String[] target = new String[1];
            Store.CodeCheck check = checkUserCode(c.user, "MODIFY_PAY_PWD", code, target);
            if (check != Store.CodeCheck.OK) {
                return UserModule.codeReply(check);
            }
            store.consumeCode(target[0], "MODIFY_PAY_PWD");
        }
        store.consumeCode(tokenTarget(c.user), "CHECK_AUTH_NUMBER");
        setNewPayPassword(c.user, payPwd);
        return StubServer.ok();
    }

    /** The pay password (newUserPayPwd) after the forget page (checkToken of RESET_PAY_PWD). */
    JsonObject resetPayPwd(StubServer.Call c) {
        String payPwd = c.str("newUserPayPwd");
        if (!sixDigits(payPwd)) {
            return StubServer.error("01006");
        }
        if (!useToken(c.user, "RESET_PAY_PWD", c.str("checkToken"))) {
            return StubServer.error("03033");
        }
        setNewPayPassword(c.user, payPwd);
        return StubServer.ok();
    }

    /** A forgotten pay password replaced: a lock from wrong tries ends with it. */
    private void setNewPayPassword(Store.User u, String payPwd) {
        store.setPayPassword(u.userId, payPwd);
        u.payPwdFails = 0;
        u.payLockedUntil = 0;
    }

    // ------------------------------------------------------------------------------------------
    // Login password and gesture
    // ------------------------------------------------------------------------------------------

    /**
     * Checks the login password (userPassword) for purpose: USERPWD_CLOSE_GESTURE turns the
     * gesture off; the reply's checkToken is for the purpose (resetUserGesture).
     */
    JsonObject checkUserPwd(StubServer.Call c) {
        String purpose = c.str("purpose").trim();
        if (purpose.isEmpty() || c.str("userPassword").isEmpty()) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        JsonObject refused = StubServer.passwordError(store, c.user, c.str("userPassword"));
        if (refused != null) {
            return refused;
        }
        if ("USERPWD_CLOSE_GESTURE".equals(purpose)) {
            store.setGesture(c.user.userId, null);
        }
        JsonObject reply = StubServer.ok();
        reply.addProperty("checkToken", issueToken(c.user, purpose));
        return reply;
    }

    /** Replaces the login password (newUserPassword) after checking the old one (userPassword). */
    JsonObject modifyPassword(StubServer.Call c) {
        String password = c.str("newUserPassword");
        if (c.str("userPassword").isEmpty() || password.isEmpty()) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        JsonObject refused = StubServer.passwordError(store, c.user, c.str("userPassword"));
        if (refused != null) {
            return refused;
        }
        store.setPassword(c.user, password);
        return StubServer.ok();
    }

    /** Sets the login gesture (userGesture, the digit string of the cells drawn) after a login. */
    JsonObject setUserGesture(StubServer.Call c) {
        if (c.str("userGesture").isEmpty()) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        store.setGesture(c.user.userId, c.str("userGesture"));
        return StubServer.ok();
    }

    /** Sets a new gesture after the login password was checked (checkToken of USERPWD_RESET_GESTURE). */
    JsonObject resetUserGesture(StubServer.Call c) {
        if (c.str("userGesture").isEmpty()) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        if (!useToken(c.user, "USERPWD_RESET_GESTURE", c.str("checkToken"))) {
            return StubServer.error("03033");
        }
        store.setGesture(c.user.userId, c.str("userGesture"));
        return StubServer.ok();
    }

    // ------------------------------------------------------------------------------------------
    // Phone, e-mail, GoldPay, fund approval
    // ------------------------------------------------------------------------------------------

    /** Whether the bound phone may be changed now: 01015 with the time it may (opts[0]) within a day of the last change. */
    JsonObject checkChangePhone(StubServer.Call c) {
        long next = phoneChanged.getOrDefault(c.user.userId, 0L) + PHONE_CHANGE_WAIT_MILLIS;
        return next > System.currentTimeMillis() ? StubServer.error("01015", String.valueOf(next)) : StubServer.ok();
    }

    /**
     * Binds the phone areaCode + userPhone with the CHANGE_PHONE code sent to it (verificationCode),
     * after the pay password was checked (checkToken of PAYPWD_CHANGEPHONE).
     */
    JsonObject changePhone(StubServer.Call c) {
        String area = c.str("areaCode").trim();
        String phone = c.str("userPhone").trim().replace(" ", "");
        if (area.isEmpty() || phone.isEmpty() || c.str("verificationCode").isEmpty()) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        Store.User owner = store.findByPhone(area, phone);
        if (owner != null && owner != c.user) {
            return StubServer.error("01001");
        }
        String target = Store.codeTarget(area, phone);
        Store.CodeCheck check = store.checkCode(target, "CHANGE_PHONE", c.str("verificationCode"));
        if (check != Store.CodeCheck.OK) {
            return UserModule.codeReply(check);
        }
        if (!useToken(c.user, "PAYPWD_CHANGEPHONE", c.str("checkToken"))) {
            return StubServer.error("03033");
        }
        store.consumeCode(target, "CHANGE_PHONE");
        c.user.areaCode = area;
        c.user.phone = phone;
        phoneChanged.put(c.user.userId, System.currentTimeMillis());
        return StubServer.ok();
    }

    /** Sends a code to the new e-mail after the pay password was checked (checkToken of PAYPWD_CHANGEEMAIL, used up by modifyEmailCFM). */
    JsonObject modifyEmail(StubServer.Call c) {
        String email = c.str("email").trim();
        if (email.isEmpty()) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        Store.User owner = store.findByEmail(email);
        if (owner != null && owner != c.user) {
            return StubServer.error("01035");
        }
        if (store.checkCode(tokenTarget(c.user), "PAYPWD_CHANGEEMAIL", c.str("checkToken")) != Store.CodeCheck.OK) {
            return StubServer.error("03033");
        }
        pendingEmails.put(c.user.userId, email);
        send(Store.codeTarget("", email), "MODIFY_EMAIL");
        return StubServer.ok();
    }

    /** Binds the e-mail modifyEmail sent a code to, with that code (pinCode). */
    JsonObject modifyEmailCfm(StubServer.Call c) {
        String email = pendingEmails.get(c.user.userId);
        if (email == null) {
            return StubServer.error("01047");
        }
        String target = Store.codeTarget("", email);
        Store.CodeCheck check = store.checkCode(target, "MODIFY_EMAIL", c.str("pinCode"));
        if (check != Store.CodeCheck.OK) {
            return UserModule.codeReply(check);
        }
        store.consumeCode(target, "MODIFY_EMAIL");
        store.consumeCode(tokenTarget(c.user), "PAYPWD_CHANGEEMAIL");
        pendingEmails.remove(c.user.userId);
        c.user.email = email;
        c.user.emailVerificationStatus = "2";
        return StubServer.ok();
    }

    /**
     * Binds the GoldPay account the GoldPay login page named (goldpayToken) to a user without one;
     * changing it needs the pay password checked first (checkToken of purpose). The reply carries
     * the user.
     */
    JsonObject bindGoldpay(StubServer.Call c, String purpose) {
        String account = c.str("goldpayToken").trim();
        if (account.isEmpty()) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        for (Store.User u : store.users()) {
            if (u != c.user && account.equals(u.goldpayName)) {
                return StubServer.error(StubServer.FAILED);
            }
        }
        if (purpose == null && !c.user.goldpayName.isEmpty()) {
            return StubServer.error(StubServer.FAILED);
        }
        if (purpose != null && !useToken(c.user, purpose, c.str("checkToken"))) {
            return StubServer.error("03033");
        }
        c.user.goldpayName = account;
        JsonObject reply = StubServer.ok();
        reply.add("user", UserModule.userJson(c.user));
        return reply;
    }

    /** Sends a code to the current fund-approval phone for moving approval to approveAreaCode + approvePhone. */
    JsonObject getApproveVerifyCode4Old(StubServer.Call c) {
        if (c.user.approvePhone.isEmpty() || c.str("approvePhone").trim().isEmpty()) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        send(Store.codeTarget(c.user.approveAreaCode, c.user.approvePhone), "APPROVE_OLD");
        return StubServer.ok();
    }

    /**
     * Moves fund approval to approveAreaCode + approvePhone: the check token addApprove answered
     * (checkToken) and the code sent to the current approval phone (verifyCode).
     */
    JsonObject addApprove2(StubServer.Call c) {
        String area = c.str("approveAreaCode").trim();
        String phone = c.str("approvePhone").trim();
        if (area.isEmpty() || phone.isEmpty() || c.str("verifyCode").isEmpty() || c.user.approvePhone.isEmpty()) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        String target = Store.codeTarget(area, phone);
        if (store.checkCode(target, "APPROVE_CHECK", c.str("checkToken")) != Store.CodeCheck.OK) {
            return StubServer.error("03033");
        }
        String old = Store.codeTarget(c.user.approveAreaCode, c.user.approvePhone);
        Store.CodeCheck check = store.checkCode(old, "APPROVE_OLD", c.str("verifyCode"));
        if (check != Store.CodeCheck.OK) {
            return UserModule.codeReply(check);
        }
        store.consumeCode(target, "APPROVE_CHECK");
        store.consumeCode(old, "APPROVE_OLD");
        c.user.approveAreaCode = area;
        c.user.approvePhone = phone;
        return StubServer.ok();
    }

    // ------------------------------------------------------------------------------------------
    // Two-factor authentication
    // ------------------------------------------------------------------------------------------

    /** A new authenticator secret (secretKey) and its otpauth address for the QR image (qrcode). */
    JsonObject generateSecretKey(StubServer.Call c) {
        String secret = store.newTwoFactorSecret(c.user.userId);
        JsonObject reply = StubServer.ok();
        reply.addProperty("secretKey", secret);
        reply.addProperty("qrcode", "otpauth://totp/Goldgoldgold:" + c.user.loginAccount() + "?secret=" + secret
                + "&issuer=Goldgoldgold");
        return reply;
    }

    /** Turns two-factor authentication (and with it the login check) on with the authenticator's code (authCode). */
    JsonObject openTwoFactor(StubServer.Call c) {
        if (!store.checkTwoFactorCode(c.user.userId, c.str("authCode"))) {
            return StubServer.error("00013");
        }
        c.user.twoFactorAuthStatus = true;
        c.user.twoFactorAuthLoginStatus = true;
        return StubServer.ok();
    }

    /** Turns the two-factor check at login back on (two-factor authentication must be on). */
    JsonObject openTwoFactorLogin(StubServer.Call c) {
        if (!c.user.twoFactorAuthStatus) {
            return StubServer.error("00016");
        }
        c.user.twoFactorAuthLoginStatus = true;
        return StubServer.ok();
    }

    /** With the authenticator's code (authCode): the login check off, or two-factor authentication off altogether. */
    JsonObject closeTwoFactor(StubServer.Call c, boolean loginOnly) {
        if (!c.user.twoFactorAuthStatus || !store.checkTwoFactorCode(c.user.userId, c.str("authCode"))) {
            return StubServer.error("00013");
        }
        c.user.twoFactorAuthLoginStatus = false;
        if (!loginOnly) {
            c.user.twoFactorAuthStatus = false;
            c.user.twoFactorSecret = "";
            backupCodes.remove(c.user.userId);
        }
        return StubServer.ok();
    }

    /** The user's backup codes (authBackupNum, 8 digits each); a new set when asked or when none is left. */
    JsonObject backupCodes(StubServer.Call c, boolean renew) {
        if (!c.user.twoFactorAuthStatus) {
            return StubServer.error("00016");
        }
        List<String> codes = backupCodes.get(c.user.userId);
        if (renew || codes == null || codes.isEmpty()) {
            codes = new ArrayList<>();
            for (int i = 0; i < BACKUP_CODES; i++) {
                codes.add(String.format("%08d", random.nextInt(100000000)));
            }
            backupCodes.put(c.user.userId, codes);
        }
        JsonArray list = new JsonArray();
        codes.forEach(list::add);
        JsonObject reply = StubServer.ok();
        reply.add("authBackupNum", list);
        return reply;
    }

    // ------------------------------------------------------------------------------------------
    // Account deletion, H5 tokens
    // ------------------------------------------------------------------------------------------

    /** Deletes the account after checking its pay password (userPayPwd). */
    JsonObject userDelete(StubServer.Call c) {
        JsonObject refused = StubServer.payPasswordError(store, c.user, c.str("userPayPwd"));
        if (refused != null) {
            return refused;
        }
        store.deleteUser(c.user.userId);
        server.note("account " + c.user.userId + " (" + c.user.loginAccount() + ") deleted");
        return StubServer.ok();
    }

    /** A token (ossToken) for the H5 page of clientId to use the account; two-factor authentication must be on. */
    JsonObject ossTokens(StubServer.Call c) {
        if (c.str("clientId").trim().isEmpty()) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        if (!c.user.twoFactorAuthStatus) {
            return StubServer.error("00016");
        }
        JsonObject reply = StubServer.ok();
        reply.addProperty("ossToken", new BigInteger(128, random).toString(16));
        return reply;
    }
}
