// Stand-in for the app's own server: the slider check asked for before a code is sent -
// getCaptcha (a new puzzle: a one-time token and a picture of the track with the gap) and
// checkCaptcha (the slid position). The gap's place is kept here only; a checked token is the
// captchaVerification that getVerificationCode and validShareCode (UserModule) take, once.
package stubserver;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Reply codes: 00000 passed; 01051 the position is not at the gap, or the token is unknown or
 * used (the app asks for a new puzzle).
 *
 * <p>The picture is WIDTH x HEIGHT, clear but for an opaque HEIGHT x HEIGHT gap whose left edge
 * is at (WIDTH - HEIGHT) * target / MAX; the slider's position (0 - MAX) must be within
 * TOLERANCE of target.
 */
public class CaptchaModule {

    public static final String FAILED = "01051";
    static final int MAX = 1000;
    private static final int TOLERANCE = 25;
    private static final int WIDTH = 400;
    private static final int HEIGHT = 60;

    private final StubServer server;
    private final Random random = new Random();
    private final Map<String, Integer> puzzles = new ConcurrentHashMap<>();
    private final Set<String> passed = ConcurrentHashMap.newKeySet();

    public CaptchaModule(StubServer server) {
        this.server = server;
        StubServer.msg(FAILED, "The slider check failed. Please try again.", "滑块验证失败，请重试", "滑塊驗證失敗，請重試");
    }

    public void register() {
        server.apiRoute("getCaptcha", this::getCaptcha);
        server.apiRoute("checkCaptcha", this::checkCaptcha);
    }

    /** A new puzzle: {token, image (base64 PNG)}; the gap is never near the start. */
    JsonObject getCaptcha(StubServer.Call c) {
        int target = MAX * 3 / 10 + random.nextInt(MAX * 6 / 10);
        String token = UUID.randomUUID().toString().replace("-", "");
        puzzles.put(token, target);
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        int left = (WIDTH - HEIGHT) * target / MAX;
        for (int x = left; x < left + HEIGHT; x++) {
            for (int y = 0; y < HEIGHT; y++) {
                image.setRGB(x, y, 0xFF000000);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        JsonObject reply = StubServer.ok();
        reply.addProperty("token", token);
        reply.addProperty("image", Base64.getEncoder().encodeToString(png.toByteArray()));
        return reply;
    }

    /** token and position: a token is checked once; at the gap it becomes a captchaVerification. */
    JsonObject checkCaptcha(StubServer.Call c) {
        Integer target = puzzles.remove(c.str("token"));
        if (target == null || Math.abs(c.integer("position", -MAX) - target) > TOLERANCE) {
            return StubServer.error(FAILED);
        }
        passed.add(c.str("token"));
        return StubServer.ok();
    }

    /** Whether captchaVerification is a checked token not used before; it is used up. */
    boolean use(String captchaVerification) {
        return passed.remove(captchaVerification);
    }
}
