/*
 * Callback contract HttpRequest uses to report decoded replies, with the original params, or
 * failures by tag.
 */
package com.ixvovex.goldgoldgold.http;

import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

public interface HttpRequestListener {

    void httpRequestSuccess(JSONObject response, Map<Object,Object> params, String tag);

    /**
     * The error is null when httpRequest refused to send for lack of network.
     */
    void httpRequestFail(VolleyError error, String tag);
}
