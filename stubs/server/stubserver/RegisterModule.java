// Stand-in for the app's own server: the forgotten login password - forgetPassword (pre-login),
// the step after the code sent by getVerificationCode (purpose FORGET_PASSWORD) was checked with
// testCode. The sign-up endpoints live in UserModule.
package stubserver;

import com.google.gson.JsonObject;

/**
 * Reply codes, as help/ServerResponseErrorCode reads them: 00000 the password is replaced;
 * 00003 missing field; 01003 wrong code; 01036 code expired; 01047 no code was sent (or it was
 * used already); 01049 account does not exist.
 */
public class RegisterModule {

    private static final String PURPOSE = "FORGET_PASSWORD";

    private final StubServer server;
    private final Store store;

    public RegisterModule(StubServer server) {
        this.server = server;
        this.store = server.store();
    }

    public void register() {
        server.apiRoute("forgetPassword", this::forgetPassword);
    }

    /**
     * Replaces the login password: userPhoneOrMail with areaCode for a phone, the code sent for
     * FORGET_PASSWORD as verificationCode, and newUserPassword. The code is used up.
     */
    JsonObject forgetPassword(StubServer.Call c) {
        String account = c.str("userPhoneOrMail").trim().replace(" ", "");
        String areaCode = c.str("areaCode").trim();
        String password = c.str("newUserPassword");
        boolean email = account.contains("@");
        if (account.isEmpty() || password.isEmpty() || (!email && areaCode.isEmpty())) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        Store.User u = email ? store.findByEmail(account) : store.findByPhone(areaCode, account);
        if (u == null) {
            return StubServer.error("01049");
        }
        String target = Store.codeTarget(areaCode, account);
        Store.CodeCheck check = store.checkCode(target, PURPOSE, c.str("verificationCode"));
        if (check != Store.CodeCheck.OK) {
            return UserModule.codeReply(check);
        }
        store.setPassword(u, password);
        store.consumeCode(target, PURPOSE);
        return StubServer.ok();
    }
}
