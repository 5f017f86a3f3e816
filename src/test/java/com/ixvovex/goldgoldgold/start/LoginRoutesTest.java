/*
 * Runs four login reply codes through ServerResponseErrorCode.errorServerCode in one test, each
 * with the same reply body, and checks which screen each starts, whether the code is reported as
 * handled, and what becomes of the stored login token. The "user" preferences carry over between
 * the calls, so the order of the routes matters.
 */
package com.ixvovex.goldgoldgold.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ixvovex.goldgoldgold.activity.GestureErrorOutLimitActivity;
import com.ixvovex.goldgoldgold.help.ServerResponseErrorCode;
import com.ixvovex.goldgoldgold.home.activity.StartVeif1Activity;
import com.ixvovex.goldgoldgold.start.activity.EntryActivity;
import com.ixvovex.goldgoldgold.start.activity.NewDeviceLoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The login replies that lead to another screen: new device, verification, frozen account, gesture lockout. */
@RunWith(RobolectricTestRunner.class)
public class LoginRoutesTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The same "user" preferences file the handler reads and writes; the test seeds and inspects
     * the login token through it.
     */
    private final SharedPreferences user = activity.getSharedPreferences("user", Context.MODE_PRIVATE);

    /**
     * Builds a reply with the given retCode and the fixed tokens L2 and S2, runs it through the
     * handler, and returns the intent it started with the handler's boolean added as the extra
     * "handled", so one Intent carries both answers; if no activity was started,
     * getNextStartedActivity gives null and putExtra throws.
     */
    private Intent route(String retCode, String url) throws Exception {
        JSONObject reply = new JSONObject("{\"retCode\":\"" + retCode + "\",\"loginToken\":\"L2\",\"sessionToken\":\"S2\","
                + "\"user\":{\"areaCode\":\"86\",\"phone\":\"13800000000\",\"name\":\"A\"}}");
        boolean handled = ServerResponseErrorCode.errorServerCode(activity, activity, retCode, url, reply);
        Intent next = shadowOf(activity).getNextStartedActivity();
        next.putExtra("handled", handled);
        return next;
    }

    @Test
    public void loginRepliesOpenTheirScreens() throws Exception {
        user.edit().putString("loginToken", "L1").commit();
        Intent newDevice = route("01019", "http://h/api/loginPassword");
        assertEquals(NewDeviceLoginActivity.class.getName(), newDevice.getComponent().getClassName());
        assertEquals("S2", newDevice.getStringExtra("sessionToken"));
        // The default of true makes this fail if the extra were missing; a new device login is
        // reported as not handled.
        assertEquals(false, newDevice.getBooleanExtra("handled", true));

        Intent verify = route("00011", "http://h/api/loginPassword");
        assertEquals(StartVeif1Activity.class.getName(), verify.getComponent().getClassName());
        assertEquals(false, verify.getBooleanExtra("handled", true));

        Intent lockout = route("01032", "http://h/api/loginGesture");
        assertEquals(GestureErrorOutLimitActivity.class.getName(), lockout.getComponent().getClassName());
        assertEquals(true, lockout.getBooleanExtra("handled", false));
        // After the lockout the token is an empty string, while the frozen case below expects the
        // key removed, so null.
        assertEquals("", user.getString("loginToken", null));

        // A fresh token is stored so that clearing it on a frozen account is seen on its own, not
        // as the lockout's empty value left over.
        user.edit().putString("loginToken", "L3").commit();
        Intent frozen = route("01009", "http://h/api/loginGesture");
        assertEquals(EntryActivity.class.getName(), frozen.getComponent().getClassName());
        assertEquals(true, frozen.getBooleanExtra("handled", false));
        assertEquals(null, user.getString("loginToken", null));
    }
}
