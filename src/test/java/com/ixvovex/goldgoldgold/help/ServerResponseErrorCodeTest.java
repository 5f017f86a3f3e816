/*
 * Checks two routes of ServerResponseErrorCode.errorServerCode by calling it directly on a bare
 * activity that serves as both its context and the screen that starts the next one. An expired
 * token must clear the stored login token, report the code handled and start the time-out screen.
 * A login needing verification must report it not handled, keep the reply's session and login
 * tokens, and start the verification screen.
 */
package com.ixvovex.goldgoldgold.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.ixvovex.goldgoldgold.activity.LoginTokenTimeOutActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.home.activity.StartVeif1Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The reply codes that route the session: an expired login token and a login that needs verification. */
@RunWith(RobolectricTestRunner.class)
public class ServerResponseErrorCodeTest {

    /**
     * A plain Activity taken through setup, so its shared preferences and startActivity work
     * without any screen of the app.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void expiredLoginTokenForgetsTheUserAndOpensTheTimeOutScreen() {
        // commit writes the token at once, so the read after the call shows whether the handler
        // cleared it.
        activity.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("loginToken", "L1").commit();
        boolean handled = ServerResponseErrorCode.errorServerCode(activity, activity, "01010",
                "http://h/api/loginGesture", new JSONObject());
        assertTrue(handled);
        assertEquals("", activity.getSharedPreferences("user", Context.MODE_PRIVATE).getString("loginToken", ""));
        assertEquals(LoginTokenTimeOutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginNeedingVerificationKeepsTheNewSessionAndOpensTheCheck() throws Exception {
        JSONObject reply = new JSONObject("{\"retCode\":\"00011\",\"loginToken\":\"L2\",\"sessionToken\":\"S2\","
                + "\"user\":{\"areaCode\":\"86\",\"phone\":\"13800000000\",\"name\":\"A\"}}");
        boolean handled = ServerResponseErrorCode.errorServerCode(activity, activity, "00011",
                "http://h/api/loginPassword", reply);
        // Unlike the expired token, this code is reported as not handled even though it still
        // starts a screen.
        assertFalse(handled);
        assertEquals("S2", UserBean.getUserBean().getSessionToken());
        assertEquals("L2", activity.getSharedPreferences("user", Context.MODE_PRIVATE).getString("loginToken", ""));
        assertEquals(StartVeif1Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
