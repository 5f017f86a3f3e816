// Stand-in for the app's own server: the checks a login may have to pass and the session's codes -
// which login branch a correct login takes (frozen account, new device, two-factor login),
// user/getVerifyCode (a code by SMS or e-mail to the logged-in user), user/loginValidate (confirms
// a new device), user/towFactorAuthValid (the authenticator's code), the request to turn
// two-factor authentication off (user/closeTowFactorAuthValidToEmail), and the fund-approval
// phone (user/getApproveVerifyCode4New, user/addApprove).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Login branches ({@link #login}), in this order, once the password or login token is right:
 * 01009 the account is frozen (Store.User.frozen); 01019 the login names a deviceId the user has
 * not confirmed; 00011 a password login of a user with two-factor login on
 * (twoFactorAuthLoginStatus and a secret). A user's confirmed devices (Store.User.devices) are the
 * first device the user logs in from and every device confirmed with loginValidate. 01019 and
 * 00011 are login replies with their own retCode: the session they open is the one the app's
 * confirmation screens use.
 *
 * <p>Codes sent by getVerifyCode are filed as Store codes under the user's phone
 * (Store.codeTarget(areaCode, phone)) or e-mail with the purpose the app sent (e.g. NEWDEVICE,
 * MODIFY_PAY_PWD). Replies: 00003 missing field; 01003 wrong code; 01036 code expired; 00013 wrong
 * authenticator code; 01033 the approval phone is being changed: opts[0] is the check token,
 * filed as a code with purpose APPROVE_CHECK under the new approval phone, for addApprove2;
 * 01034 the phone already is the approval phone.
 */
public class SessionModule {

    private final StubServer server;
    private final Store store;

    public SessionModule(StubServer server) {
        this.server = server;
        this.store = server.store();
        StubServer.msg("00011", "Please verify this login", "请验证本次登录", "請驗證本次登錄");
        StubServer.msg("00013", "The authentication code is incorrect", "身份验证码错误", "身份驗證碼錯誤");
        StubServer.msg("01009", "This account is frozen", "该账号已冻结", "該賬號已凍結");
        StubServer.msg("01019", "Please confirm this new device", "请验证新设备", "請驗證新設備");
        StubServer.msg("01033", "Please confirm with the current approval phone", "请用原审批手机验证", "請用原審批手機驗證");
        StubServer.msg("01034", "This phone is already the approval phone", "该手机号已是审批手机", "該手機號已是審批手機");
    }

    public void register() {
        server.tokenRoute("user/getVerifyCode", this::getVerifyCode);
        server.tokenRoute("user/loginValidate", this::loginValidate);
        server.tokenRoute("user/towFactorAuthValid", this::towFactorAuthValid);
        server.tokenRoute("user/closeTowFactorAuthValidToEmail", this::closeTowFactorAuthValidToEmail);
        server.tokenRoute("user/getApproveVerifyCode4New", this::getApproveVerifyCode4New);
        server.tokenRoute("user/addApprove", this::addApprove);
    }

    /**
     * The reply to a login whose password or login token is right (UserModule's loginPassword,
     * loginGesture and login): 01009, or a session on loginToken (a new login token when null)
     * answered 01019, 00011 or 00000.
     */
    static JsonObject login(Store store, Store.User u, StubServer.Call c, String loginToken, boolean password) {
        if (u.frozen) {
            return StubServer.error("01009");
        }
        Store.Session s = loginToken == null ? store.openSession(u.userId) : store.openSession(u.userId, loginToken);
        String deviceId = c.str("deviceId").trim();
        if (!deviceId.isEmpty() && u.devices.isEmpty()) {
            u.devices.add(deviceId);
        }
        if (!deviceId.isEmpty() && !u.devices.contains(deviceId)) {
            return withCode(UserModule.loginReply(u, s), "01019");
        }
        if (password && u.twoFactorAuthLoginStatus && !u.twoFactorSecret.isEmpty()) {
            return withCode(UserModule.loginReply(u, s), "00011");
        }
        return UserModule.loginReply(u, s);
    }

    private static JsonObject withCode(JsonObject reply, String retCode) {
        for (Map.Entry<String, JsonElement> e : StubServer.error(retCode).entrySet()) {
            reply.add(e.getKey(), e.getValue());
        }
        return reply;
    }

    /** Where a code to the user goes: the phone (sendPhone true) or the e-mail; null when the user has none. */
    private static String target(Store.User u, boolean phone) {
        if (phone) {
            return u.phone.isEmpty() ? null : Store.codeTarget(u.areaCode, u.phone);
        }
        return u.email.isEmpty() ? null : Store.codeTarget("", u.email);
    }

    /** Sends a code for purpose to the logged-in user's phone (sendPhone true) or e-mail. */
    JsonObject getVerifyCode(StubServer.Call c) {
        String purpose = c.str("purpose").trim();
        String target = target(c.user, c.bool("sendPhone"));
        if (purpose.isEmpty() || target == null) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        send(target, purpose);
        return StubServer.ok();
    }

    /**
     * Nothing goes out by SMS or e-mail here, unlike the app's server: the code is only filed in
     * the Store and passed to server.note.
     */
    private void send(String target, String purpose) {
        String code = store.issueCode(target, purpose);
        server.note("verification code for " + target + " (" + purpose + "): " + code);
    }

    /**
     * Confirms the device of a login answered 01019 with the NEWDEVICE code (verificationCode)
     * sent to the phone or the e-mail: deviceId becomes one of the user's devices, and the reply
     * is the login reply of the session.
     */
    JsonObject loginValidate(StubServer.Call c) {
        String deviceId = c.str("deviceId").trim();
        if (deviceId.isEmpty() || c.str("verificationCode").isEmpty()) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        Store.CodeCheck check = Store.CodeCheck.NONE;
        for (boolean phone : new boolean[]{true, false}) {
            String target = target(c.user, phone);
            Store.CodeCheck t = target == null ? Store.CodeCheck.NONE
                    : store.checkCode(target, "NEWDEVICE", c.str("verificationCode"));
            if (t == Store.CodeCheck.OK) {
                store.consumeCode(target, "NEWDEVICE");
                c.user.devices.add(deviceId);
                return UserModule.loginReply(c.user, c.session);
            }
            if (t != Store.CodeCheck.NONE) {
                check = t;
            }
        }
        // No code sent counts as a wrong code: the screen moves on for any code it does not handle.
        return StubServer.error(check == Store.CodeCheck.EXPIRED ? "01036" : "01003");
    }

    /** Checks the authenticator's code (authCode) against the user's secret (RFC 6238). */
    JsonObject towFactorAuthValid(StubServer.Call c) {
        if (c.str("authCode").trim().isEmpty()) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        if (!store.checkTwoFactorCode(c.user.userId, c.str("authCode"))) {
            return StubServer.error("00013");
        }
        return StubServer.ok();
    }

    /** Files the request to turn two-factor authentication off (email, comment) for customer service. */
    JsonObject closeTowFactorAuthValidToEmail(StubServer.Call c) {
        String email = c.str("email").trim();
        String comment = c.str("comment").trim();
        if (email.isEmpty() || comment.isEmpty()) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("category", "closeTwoFactorAuth");
        fields.put("email", email);
        fields.put("enquiry", comment);
        store.addEnquiry(c.user.userId, fields);
        server.note("request to turn off two-factor authentication of user " + c.user.userId + ", reply to " + email);
        return StubServer.ok();
    }

    /** Sends a code to the new approval phone (approveAreaCode, approvePhone). */
    JsonObject getApproveVerifyCode4New(StubServer.Call c) {
        String area = c.str("approveAreaCode").trim();
        String phone = c.str("approvePhone").trim();
        if (area.isEmpty() || phone.isEmpty()) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        if (Store.codeTarget(area, phone).equals(Store.codeTarget(c.user.approveAreaCode, c.user.approvePhone))) {
            return StubServer.error("01034");
        }
        send(Store.codeTarget(area, phone), "APPROVE_NEW");
        return StubServer.ok();
    }

    /**
     * Binds the approval phone with its code (approveCode). A user without one gets it bound at
     * once (00000); a user changing it answers 01033 with the check token for the step that
     * confirms with the current approval phone.
     */
    JsonObject addApprove(StubServer.Call c) {
        String area = c.str("approveAreaCode").trim();
        String phone = c.str("approvePhone").trim();
        if (area.isEmpty() || phone.isEmpty() || c.str("approveCode").isEmpty()) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        String target = Store.codeTarget(area, phone);
        Store.CodeCheck check = store.checkCode(target, "APPROVE_NEW", c.str("approveCode"));
        if (check != Store.CodeCheck.OK) {
            return StubServer.error(check == Store.CodeCheck.EXPIRED ? "01036" : "01003");
        }
        store.consumeCode(target, "APPROVE_NEW");
        if (!c.user.approvePhone.isEmpty()) {
            return StubServer.error("01033", store.issueCode(target, "APPROVE_CHECK"));
        }
        c.user.approveAreaCode = area;
        c.user.approvePhone = phone;
        c.user.needApprove = false;
        return StubServer.ok();
    }
}
