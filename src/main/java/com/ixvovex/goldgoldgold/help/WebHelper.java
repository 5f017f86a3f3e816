/*
 * Thin wrappers that create a new HttpRequest on each call, attach the listener, and send the
 * parameter map to url tagged with ruleId.
 */
package com.ixvovex.goldgoldgold.help;

import android.app.Activity;
import android.content.Context;

import com.ixvovex.goldgoldgold.http.HttpRequest;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;

import java.util.List;
import java.util.Map;

public class WebHelper {
    public static void post(List<String> key, Activity context, HttpRequestListener httpRequestListener, Map<Object, Object> map, String url, String ruleId){
        // When a list is supplied, ruleId is added to it before sending, so the caller's list
        // holds the ids of the requests issued through it.
        if(key != null){
            key.add(ruleId);
        }
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setHttpRequestListener(httpRequestListener);
        httpRequest.httpRequest(context, map, url, ruleId);
    }

    /**
     * Uses the same setup but calls receiveHttpRequest, and takes any Context rather than an
     * Activity.
     */
    public static void postReceive(Context context, HttpRequestListener httpRequestListener, Map<Object, Object> map, String url, String ruleId){
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setHttpRequestListener(httpRequestListener);
        httpRequest.receiveHttpRequest(context, map, url, ruleId);
    }

}
