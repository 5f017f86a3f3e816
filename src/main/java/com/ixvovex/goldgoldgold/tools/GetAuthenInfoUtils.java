package com.ixvovex.goldgoldgold.tools;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证（KYC）状态查询
 *
 * Posts to WebSite.getAuthInfo and hands the state to the listener, which decides where the
 * user goes. Status values: 0 not verified, 1 under review, 2 approved, 3 declined.
 */
public class GetAuthenInfoUtils {

    private static final String AUTHINFO_TAG = "getAuthInfo_tag";

    /**
     * 查询实名认证信息; the listener's success runs only for retCode "00000" (other codes are
     * handled by ServerResponseErrorCode).
     */
    public static void httpAuthInfo(final AuthenInfoListener listener, Activity activity) {
        // No body parameters are sent; the session token travels in the URL built by
        // WebSite.getAuthInfo.
        Map<Object, Object> map = new HashMap<>();
        WebHelper.post(null, activity, new HttpRequestListener() {
            @Override
            public void httpRequestSuccess(JSONObject response, Map<Object, Object> params, String tag) {
                // Replies carrying another tag are ignored, so only this request reaches the
                // listener.
                if (!AUTHINFO_TAG.equals(tag) || response == null) {
                    return;
                }
                if (!"00000".equals(response.optString("retCode"))) {
                    return;
                }
                // The fields are read from "authInfo" when the reply nests them, else from the
                // top level.
                JSONObject info = response.optJSONObject("authInfo");
                if (info == null) {
                    info = response;
                }
                int beforeAuthenticationStatus = info.optInt("beforeAuthenticationStatus", 0);
                // When "authenticationStatus" is missing it takes the before-status, so both
                // arguments report the same state.
                int authenticationStatus = info.optInt("authenticationStatus", beforeAuthenticationStatus);
                // "name" is read first, then "realName", then "" when neither is present.
                String name = info.optString("name", info.optString("realName", ""));
                String idNumber = info.optString("idNumber", "");
                String cause = info.optString("cause", "");
                boolean authAgain = info.optBoolean("authAgain", false);
                // The request is sent even with no listener; the reply is then read and dropped.
                if (listener != null) {
                    listener.success(beforeAuthenticationStatus, authenticationStatus, name, idNumber, cause, authAgain);
                }
            }

            // On a network failure the listener is never called.
            @Override
            public void httpRequestFail(VolleyError error, String tag) {

            }
        }, map, WebSite.getAuthInfo(UserBean.getUserBean().getSessionToken()), AUTHINFO_TAG);
    }

    /**
     * 实名认证信息回调
     */
    public interface AuthenInfoListener {

        /**
         * @param beforeAuthenticationStatus status of the account's verification (0-3)
         * @param authenticationStatus       status of the latest (re-)verification request (0-3)
         * @param name                       verified name
         * @param idNumber                   identity document number
         * @param cause                      reviewer's note when declined
         * @param authAgain                  whether a re-verification is going on
         */
        void success(int beforeAuthenticationStatus, int authenticationStatus, String name, String idNumber, String cause, boolean authAgain);
    }
}
