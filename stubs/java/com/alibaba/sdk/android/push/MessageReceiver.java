// Stand-in for Aliyun mobile push (com.alibaba.sdk.android.push): the app's push receiver base. Its
// onReceive turns the push broadcasts below into calls of the overridable on... methods.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public abstract class MessageReceiver extends BroadcastReceiver {

    /** A message or notification arrived; EXTRA_PUSH_TYPE tells which. */
    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    /** The user tapped a notification (EXTRA_NO_ACTION true when it had nothing to open). */
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    /** The user swiped a notification away. */
    public static final String ACTION_NOTIFICATION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";

    public static final String EXTRA_PUSH_TYPE = "pushType";
    public static final String PUSH_TYPE_MESSAGE = "message";
    public static final String PUSH_TYPE_NOTIFICATION = "notification";
    public static final String PUSH_TYPE_NOTIFICATION_IN_APP = "notificationInApp";

    public static final String EXTRA_MESSAGE_ID = "messageId";
    public static final String EXTRA_APP_ID = "appId";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SUMMARY = "summary";
    public static final String EXTRA_CONTENT = "content";
    /** A JSON object of string values (or a Serializable Map). */
    public static final String EXTRA_MAP = "extraMap";
    public static final String EXTRA_OPEN_TYPE = "openType";
    public static final String EXTRA_OPEN_ACTIVITY = "openActivity";
    public static final String EXTRA_OPEN_URL = "openUrl";
    public static final String EXTRA_NO_ACTION = "noAction";

    /** Manifest meta-data holding the push app key, used when a message names no app id. */
    private static final String META_APP_KEY = "com.alibaba.app.appkey";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String title = intent.getStringExtra(EXTRA_TITLE);
        String summary = intent.getStringExtra(EXTRA_SUMMARY);
        if (summary == null) {
            summary = intent.getStringExtra(EXTRA_CONTENT);
        }
        Bundle extras = intent.getExtras();
        Object extra = extras != null ? extras.get(EXTRA_MAP) : null;
        switch (intent.getAction()) {
            case ACTION_RECEIVE: {
                String type = intent.getStringExtra(EXTRA_PUSH_TYPE);
                if (PUSH_TYPE_MESSAGE.equals(type)) {
                    onMessage(context, new CPushMessage(messageId(intent), appId(context, intent), title,
                            intent.getStringExtra(EXTRA_CONTENT)));
                } else if (PUSH_TYPE_NOTIFICATION_IN_APP.equals(type)) {
                    onNotificationReceivedInApp(context, title, summary, toMap(extra),
                            intent.getIntExtra(EXTRA_OPEN_TYPE, 0), intent.getStringExtra(EXTRA_OPEN_ACTIVITY),
                            intent.getStringExtra(EXTRA_OPEN_URL));
                } else {
                    onNotification(context, title, summary, toMap(extra));
                }
                break;
            }
            case ACTION_NOTIFICATION_OPENED:
                if (intent.getBooleanExtra(EXTRA_NO_ACTION, false)) {
                    onNotificationClickedWithNoAction(context, title, summary, toJson(extra));
                } else {
                    onNotificationOpened(context, title, summary, toJson(extra),
                            intent.getIntExtra(EXTRA_OPEN_TYPE, 0));
                }
                break;
            case ACTION_NOTIFICATION_REMOVED:
                onNotificationRemoved(context, intent.getStringExtra(EXTRA_MESSAGE_ID));
                break;
            default:
                break;
        }
    }

    /** A pass-through (data) message. */
    protected abstract void onMessage(Context context, CPushMessage message);

    /** A notification arrived; extraMap holds its custom values. */
    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    /** A notification was tapped; extraMap is its custom values as a JSON object. */
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap, int openType) {
        onNotificationOpened(context, title, summary, extraMap);
    }

    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationReceivedInApp(Context context, String title, String summary,
                                               Map<String, String> extraMap, int openType,
                                               String openActivity, String openUrl) {
    }

    protected void onNotificationRemoved(Context context, String messageId) {
    }

    /** The message id from the intent, or a new 20-digit one when it has none. */
    private static String messageId(Intent intent) {
        String id = intent.getStringExtra(EXTRA_MESSAGE_ID);
        if (id != null && !id.isEmpty()) {
            return id;
        }
        StringBuilder sb = new StringBuilder(String.valueOf(System.currentTimeMillis()));
        Random random = new Random();
        while (sb.length() < 20) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** The app id from the intent, else the app key from the manifest, else "". */
    private static String appId(Context context, Intent intent) {
        String id = intent.getStringExtra(EXTRA_APP_ID);
        if (id != null) {
            return id;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(META_APP_KEY) != null) {
                return String.valueOf(info.metaData.get(META_APP_KEY));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // fall through
        }
        return "";
    }

    /** The extra map as string pairs: from a Map, or from a JSON object string; empty otherwise. */
    static Map<String, String> toMap(Object extra) {
        Map<String, String> map = new HashMap<>();
        if (extra instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) extra).entrySet()) {
                map.put(String.valueOf(entry.getKey()),
                        entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        } else if (extra instanceof String) {
            try {
                JSONObject json = new JSONObject((String) extra);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, json.optString(key));
                }
            } catch (JSONException e) {
                // not JSON: no values
            }
        }
        return map;
    }

    /** The extra map as a JSON object string. */
    private static String toJson(Object extra) {
        if (extra instanceof String) {
            return (String) extra;
        }
        return new JSONObject(toMap(extra)).toString();
    }
}
