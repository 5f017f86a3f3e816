// Stand-in for the app's own server: the user's profile and identity verification - the portrait
// upload (user/uploadPortrait2, multipart), name changes (user/modifyUserName, and for a company
// with a fund-approval phone user/getApproveVerifyCode4ChangeUserName + user/modifyUserName4Confirm)
// and the identity verification request (auth/userApprove, multipart) with its review. Also reads
// the multipart/form-data bodies of these uploads for the server, and serves the stored portraits
// (base + "portrait/NAME").
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reply codes, as help/ServerResponseErrorCode and the screens read them:
 * 00000 success; 00001 nothing to confirm; 00003 missing field or file; 00007 the company name
 * sent for verification is not the account's name; 01003 wrong code, 01036 code expired, 01047 no
 * code sent (approver's code); 01045 the company name change waits for the fund approver's code;
 * 01046 wrong authenticator code; 03038 a verification request is already under review.
 *
 * <p>A multipart body becomes params: each text part as a string, each file part as an array
 * (one entry per file of that part name) of {filename, contentType, size, data (Base64)}.
 */
public class ProfileModule {

    private final StubServer server;
    private final Store store;
    /** Stored portraits by the file name in their URL. */
    private final Map<String, byte[]> portraits = new ConcurrentHashMap<>();
    /** Company names waiting for the fund approver's code, by userId. */
    private final Map<Integer, String> pendingNames = new HashMap<>();

    static {
        StubServer.msg("00007", "The name does not match the account", "名称与账户不符", "名稱與賬戶不符");
        StubServer.msg("01045", "The fund approver must confirm the new name", "新名称需资金审批人确认", "新名稱需資金審批人確認");
        StubServer.msg("01046", "The authenticator code is incorrect", "验证器验证码错误", "驗證器驗證碼錯誤");
        StubServer.msg("03038", "Your identity verification is under review", "您的身份认证正在审核中", "您的身份認證正在審核中");
    }

    public ProfileModule(StubServer server) {
        this.server = server;
        this.store = server.store();
    }

    public void register() {
        server.multipartReader(ProfileModule::readMultipart);
        server.files(path -> path.startsWith("/portrait/") ? portraits.get(path.substring(10)) : null);
        server.tokenRoute("user/uploadPortrait2", this::uploadPortrait);
        server.tokenRoute("user/modifyUserName", this::modifyUserName);
        server.tokenRoute("user/getApproveVerifyCode4ChangeUserName", this::approveCodeForName);
        server.tokenRoute("user/modifyUserName4Confirm", this::confirmName);
        server.tokenRoute("auth/userApprove", this::userApprove);
    }

    // ------------------------------------------------------------------------------------------
    // Multipart bodies
    // ------------------------------------------------------------------------------------------

    /** Splits a multipart/form-data body at its boundary into text params and file arrays. */
    static JsonObject readMultipart(String contentType, byte[] body) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            throw new IllegalArgumentException("multipart body without a boundary");
        }
        String boundary = "--" + contentType.substring(at + 9).split(";")[0].trim().replace("\"", "");
        // ISO-8859-1 keeps one char per byte, so the file bytes come back unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        JsonObject params = new JsonObject();
        String[] parts = text.split(Pattern.quote(boundary));
        for (int i = 1; i < parts.length; i++) {
            String part = parts[i];
            int headEnd = part.indexOf("\r\n\r\n");
            if (part.startsWith("--") || headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            if (name == null) {
                continue;
            }
            if (filename == null) {
                params.addProperty(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                continue;
            }
            byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
            JsonObject file = new JsonObject();
            file.addProperty("filename", filename);
            Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
            file.addProperty("contentType", type.find() ? type.group(1) : "application/octet-stream");
            file.addProperty("size", data.length);
            file.addProperty("data", Base64.getEncoder().encodeToString(data));
            if (!params.has(name) || !params.get(name).isJsonArray()) {
                params.add(name, new JsonArray());
            }
            params.getAsJsonArray(name).add(file);
        }
        return params;
    }

    private static String headerParam(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** The non-empty files sent under the part name. */
    private static List<byte[]> files(StubServer.Call c, String part) {
        List<byte[]> out = new ArrayList<>();
        JsonElement e = c.params.get(part);
        if (e != null && e.isJsonArray()) {
            for (JsonElement f : e.getAsJsonArray()) {
                byte[] data = Base64.getDecoder().decode(f.getAsJsonObject().get("data").getAsString());
                if (data.length > 0) {
                    out.add(data);
                }
            }
        }
        return out;
    }

    // ------------------------------------------------------------------------------------------
    // Portrait and name
    // ------------------------------------------------------------------------------------------

    /** Stores the picture sent as the part "file" and answers its URL as portrait (user.portrait from then on). */
    JsonObject uploadPortrait(StubServer.Call c) {
        List<byte[]> files = files(c, "file");
        if (files.isEmpty()) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        String name = c.user.userId + "-" + (portraits.size() + 1) + ".jpg";
        portraits.put(name, files.get(0));
        c.user.portrait = server.baseUrl() + "portrait/" + name;
        JsonObject reply = StubServer.ok();
        reply.addProperty("portrait", c.user.portrait);
        return reply;
    }

    /**
     * Sets the name to newUserName. A company (userType 10) sends its authenticator code as
     * verificationCode; when it has a fund-approval phone, the new name waits (01045) for the
     * code sent to that phone.
     */
    JsonObject modifyUserName(StubServer.Call c) {
        String name = c.str("newUserName").trim();
        if (name.isEmpty()) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        if (c.user.userType == 10) {
            if (!store.checkTwoFactorCode(c.user.userId, c.str("verificationCode"))) {
                return StubServer.error("01046");
            }
            if (!c.user.approvePhone.isEmpty()) {
                pendingNames.put(c.user.userId, name);
                return StubServer.error("01045");
            }
        }
        c.user.name = name;
        JsonObject reply = StubServer.ok();
        reply.addProperty("name", name);
        return reply;
    }

    /** Sends a code to the fund approver's phone for the company name waiting for it. */
    JsonObject approveCodeForName(StubServer.Call c) {
        if (!pendingNames.containsKey(c.user.userId)) {
            return StubServer.error(StubServer.FAILED);
        }
        String target = Store.codeTarget(c.user.approveAreaCode, c.user.approvePhone);
        server.note("verification code for " + target + " (CHANGE_USER_NAME): " + store.issueCode(target, "CHANGE_USER_NAME"));
        return StubServer.ok();
    }

    /** With the approver's code (verificationCode), the waiting company name becomes the name. */
    JsonObject confirmName(StubServer.Call c) {
        String name = pendingNames.get(c.user.userId);
        if (name == null) {
            return StubServer.error(StubServer.FAILED);
        }
        String target = Store.codeTarget(c.user.approveAreaCode, c.user.approvePhone);
        Store.CodeCheck check = store.checkCode(target, "CHANGE_USER_NAME", c.str("verificationCode"));
        if (check != Store.CodeCheck.OK) {
            return UserModule.codeReply(check);
        }
        store.consumeCode(target, "CHANGE_USER_NAME");
        pendingNames.remove(c.user.userId);
        c.user.name = name;
        JsonObject reply = StubServer.ok();
        reply.addProperty("name", name);
        return reply;
    }

    // ------------------------------------------------------------------------------------------
    // Identity verification
    // ------------------------------------------------------------------------------------------

    /**
     * A verification request: authName, idNumber and the document photos as the part "imgs". It
     * is under review (status 1 in auth/getAuthInfo) until {@link #review} decides it. A company
     * must give its account name.
     */
    JsonObject userApprove(StubServer.Call c) {
        String name = c.str("authName").trim();
        String idNumber = c.str("idNumber").trim();
        if (name.isEmpty() || idNumber.isEmpty() || files(c, "imgs").isEmpty()) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        if (c.user.authenticationStatus == 1) {
            return StubServer.error("03038");
        }
        if (c.user.userType == 10 && !name.equals(c.user.name)) {
            return StubServer.error("00007");
        }
        store.setKyc(c.user.userId, 1, name, idNumber, "");
        return StubServer.ok();
    }

    /**
     * The reviewer decides every request under review: approved, or refused with cause (the
     * reason the app shows). Returns how many requests were decided.
     */
    public static int review(Store store, boolean approve, String cause) {
        synchronized (store) {
            int decided = 0;
            for (Store.User u : store.users()) {
                decided += review(store, u, approve, cause) ? 1 : 0;
            }
            return decided;
        }
    }

    /** The reviewer decides the user's request as above; false when none is under review. */
    public static boolean review(Store store, Store.User u, boolean approve, String cause) {
        synchronized (store) {
            if (u.authenticationStatus != 1) {
                return false;
            }
            store.setKyc(u.userId, approve ? 2 : 3, u.kycName, u.kycIdNumber, approve ? "" : cause);
            return true;
        }
    }
}
