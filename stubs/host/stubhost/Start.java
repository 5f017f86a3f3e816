// The start: the stand-in server, then the manifest's launcher activity under Robolectric (the
// host), driven by simple actions read from standard input, one a line:
//   tap NAME|TEXT        tap a view by its id name or the text it shows
//   type NAME|HINT TEXT  type TEXT into a field found by id name or hint (or the first field inside NAME)
//   hold NAME|TEXT       a long press on a view by its id name or the text it shows
//   enter NAME           press the keyboard's action key (search, done) in the field NAME
//   drag NAME FRACTION   a finger drags along the slider NAME from its start to FRACTION (0-1) of its track
//   back | wait [MS] | screen (print the activity, its texts and web page, write a PNG to target/screens/)
//   scan FILE            the camera reads the picture FILE (a QR code the app showed)
//   pick FILE            the picker the app waits for (gallery, camera, crop) returns the picture FILE
//   push K=V ...         the push service opens a notification with these extras
//   open K=V ...         another app starts this one with these extras (a merchant's pay code)
//   draw NAME CELLS      a finger draws on the pattern view NAME through cells 1-9, e.g. 1-2-3-5-7
//   restart              the app is closed and opened again from its icon
//   js NAME [ARG]        the web page shown calls its bridge with NAME and ARG
//   file                 the web page shown opens its file input (the app's chooser; then pick FILE)
//   form PATH K=V ...    the web page shown sends the fields and its files to the server's PATH
//   device MODEL         the user moves to another phone (of that model)
//   authenticator SECRET the user's authenticator app shows the code for SECRET
//   admin freeze|expire ACCOUNT  the server's back office freezes the account, or its saved logins expire
//   admin approve ACCOUNT | admin decline ACCOUNT CAUSE  the back office decides the identity request
//   admin release VERSION [mandatory] | admin maintain MINUTES  a new version, a maintenance window
// Two users are registered through the stand-in's register endpoint first, each given an e-mail
// too and some gold and GP (see README).
package stubhost;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvovex.goldgoldgold.http.WebSite;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

import stubserver.GoldModule;
import stubserver.ProfileModule;
import stubserver.Store;
import stubserver.StubServer;
import stubserver.TransferModule;
import stubserver.VersionModule;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowGalleryImages.class)
public class Start {

    public static final String AREA_CODE = "86";
    public static final String PHONE = "13812345678";
    public static final String EMAIL = "demo@example.com";
    public static final String PASSWORD = "Gold1234";
    /** The second user, the counterpart of transfers, requests and contacts (same password). */
    public static final String PHONE2 = "13987654321";
    public static final String EMAIL2 = "friend@example.com";

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts the stand-in server, points the app's fixed addresses at it and registers the two users. */
    public static StubServer server() throws Exception {
        StubServer server = new StubServer().start(0);
        WebSite.getVersionInfo = server.versionInfoUrl();
        WebSite.getCountryCodes = server.countryCodesUrl();
        WebSite.newContactUs = server.contactUsUrl();
        int userId = register(server, PHONE, EMAIL, "Demo User");
        server.store().credit(userId, "VIP", "12.5");
        server.store().credit(userId, "EGP", "1000");
        server.store().credit(userId, "BTC", "0.02");
        int userId2 = register(server, PHONE2, EMAIL2, "Second User");
        server.store().credit(userId2, "VIP", "3");
        server.store().credit(userId2, "EGP", "200");
        return server;
    }

    /** Registers a user through the stand-in's register endpoint with a sign-up code the back office issues, then gives it an e-mail too. */
    private static int register(StubServer server, String phone, String email, String name) throws Exception {
        server.store().issueCode(Store.codeTarget(AREA_CODE, phone), "REGISTER");
        JsonObject reg = new JsonObject();
        reg.addProperty("areaCode", AREA_CODE);
        reg.addProperty("userPhone", phone);
        reg.addProperty("userPassword", PASSWORD);
        reg.addProperty("name", name);
        reg.addProperty("registrationCode", server.store().lastVerificationCode(AREA_CODE, phone));
        JsonObject reply = post(server.apiUrl() + "register", reg);
        if (!StubServer.OK.equals(reply.get("retCode").getAsString())) {
            throw new IllegalStateException("register: " + reply);
        }
        Store.User user = server.store().findByPhone(AREA_CODE, phone);
        user.email = email;
        user.emailVerificationStatus = "2";
        return user.userId;
    }

    static JsonObject post(String url, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader r = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    /** "k=v k2=v2" as a map (a value runs to the next space). */
    static Map<String, String> pairs(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String p : text.trim().split("\\s+")) {
            int eq = p.indexOf('=');
            if (eq > 0) {
                map.put(p.substring(0, eq), p.substring(eq + 1));
            }
        }
        return map;
    }

    /** The manifest's launcher activity, as the phone's home screen finds it. */
    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> launcher() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        return (Class<? extends Activity>) Class.forName(info.activityInfo.name);
    }

    @Test
    public void run() throws Exception {
        StubServer server = server();
        System.out.println("Stand-in server at " + server.baseUrl() + "; users +" + AREA_CODE + " " + PHONE
                + " / " + EMAIL + " and +" + AREA_CODE + " " + PHONE2 + " / " + EMAIL2 + ", password " + PASSWORD);
        // The demo user's account as the bank has set it up: identity verified, a gold credit line
        // and a US dollar account; a merchant's order waits to be paid and a bar of gold to be
        // put into custody (their codes are printed).
        int demo = server.store().findByPhone(AREA_CODE, PHONE).userId;
        server.store().setKyc(demo, 2, "Demo User", "X1234567", "");
        server.store().setCreditLimit(demo, "1000");
        server.store().credit(demo, "USD", "100");
        server.module(TransferModule.class).issuePayCode("EGP", "25", "Order 1001");
        server.module(GoldModule.class).issueDeliveryCode("10");
        // The back office has published a system notice and, after it, the home page's headline.
        server.store().addBulletin("Service maintenance on Sunday 02:00-04:00", "周日02:00-04:00系统维护",
                "週日02:00-04:00系統維護", "TEXT", "", "", "");
        server.store().addBulletin("Gold vault audit completed", "金库审计已完成", "金庫審計已完成", "TEXT", "", "", "");
        Phone phone = new Phone();
        phone.launch(launcher());
        new File("target/screens").mkdirs();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        int shots = 0;
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] w = line.split("\\s+", 3);
            System.out.println("> " + line);
            try {
                switch (w[0]) {
                    case "tap":
                        phone.tap(line.substring(4).trim());
                        break;
                    case "type":
                        phone.type(w[1], w.length > 2 ? w[2] : "");
                        break;
                    case "back":
                        phone.back();
                        break;
                    case "wait":
                        phone.settle(w.length > 1 ? Long.parseLong(w[1]) : 2000);
                        break;
                    case "screen":
                        phone.screen("target/screens/screen-" + (++shots) + ".png");
                        break;
                    case "scan":
                        phone.scan(line.substring(4).trim());
                        break;
                    case "pick":
                        phone.pick(line.substring(4).trim());
                        break;
                    case "push":
                        phone.push(pairs(line.substring(4)));
                        break;
                    case "open":
                        phone.open(launcher(), pairs(line.substring(4)));
                        break;
                    case "draw": {
                        String[] c = w[2].split("-");
                        int[] cells = new int[c.length];
                        for (int i = 0; i < c.length; i++) {
                            cells[i] = Integer.parseInt(c[i].trim());
                        }
                        phone.draw(w[1], cells);
                        break;
                    }
                    case "hold":
                        phone.hold(line.substring(5).trim());
                        break;
                    case "enter":
                        phone.enter(w[1]);
                        break;
                    case "drag":
                        phone.drag(w[1], Float.parseFloat(w[2]));
                        break;
                    case "restart":
                        phone.restart(launcher());
                        break;
                    case "js":
                        phone.js(w[1], w.length > 2 ? w[2] : "");
                        break;
                    case "file":
                        phone.fileInput();
                        break;
                    case "form":
                        System.out.println("  reply: " + phone.form(w[1], pairs(w.length > 2 ? w[2] : "")));
                        break;
                    case "device":
                        ShadowBuild.setModel(line.substring(7).trim());
                        break;
                    case "authenticator":
                        System.out.println("  code: " + Store.totp(w[1], System.currentTimeMillis()));
                        break;
                    case "admin": {
                        String[] a = line.split("\\s+", 4);
                        if ("release".equals(a[1])) {
                            server.module(VersionModule.class).release(a[2], a.length > 3 && "mandatory".equals(a[3]));
                            break;
                        }
                        if ("maintain".equals(a[1])) {
                            server.module(VersionModule.class).maintain(Long.parseLong(a[2]));
                            break;
                        }
                        Store.User u = server.store().findUser(AREA_CODE, a[2]);
                        if (u == null) {
                            throw new IllegalArgumentException("no account " + a[2]);
                        }
                        if ("freeze".equals(a[1])) {
                            u.frozen = true;
                        } else if ("expire".equals(a[1])) {
                            server.store().expireLoginTokens(u.userId);
                        } else if ("approve".equals(a[1]) || "decline".equals(a[1]) && a.length > 3) {
                            if (!ProfileModule.review(server.store(), u, "approve".equals(a[1]), a.length > 3 ? a[3] : "")) {
                                System.out.println("(no request of " + a[2] + " is under review)");
                            }
                        } else {
                            System.out.println("(admin freeze|expire|approve ACCOUNT, admin decline ACCOUNT CAUSE, admin release VERSION [mandatory], admin maintain MINUTES)");
                        }
                        break;
                    }
                    default:
                        System.out.println("(actions: tap, type, back, wait, screen, hold, enter, scan, pick, push, open, draw, drag, restart, js, file, form, device, authenticator, admin)");
                }
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println("(" + e.getMessage() + ")");
            }
            String toast = phone.newToast();
            if (toast != null) {
                System.out.println("  toast: " + toast);
            }
        }
        server.stop();
    }
}
