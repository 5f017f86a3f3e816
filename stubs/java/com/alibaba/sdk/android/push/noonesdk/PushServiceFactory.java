// Stand-in for Aliyun mobile push (com.alibaba.sdk.android.push.noonesdk): sets up the push
// service. No push server is reached; the device id is a random id kept in SharedPreferences.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {

    private static final String PREFS = "alicloud_push_device";
    private static final String KEY_DEVICE_ID = "deviceId";

    private static final LocalPushService SERVICE = new LocalPushService();

    public static void init(Context context) {
        SERVICE.load(context.getApplicationContext());
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    private static final class LocalPushService implements CloudPushService {
        private String deviceId;

        /** Reads the stored id, or stores a new one on first use. */
        synchronized void load(Context context) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String stored = prefs.getString(KEY_DEVICE_ID, null);
            if (stored == null || stored.isEmpty()) {
                stored = deviceId != null ? deviceId : newId();
                prefs.edit().putString(KEY_DEVICE_ID, stored).apply();
            }
            deviceId = stored;
        }

        @Override
        public void register(Context context, final CommonCallback callback) {
            if (context != null) {
                load(context.getApplicationContext());
            }
            final String id = getDeviceId();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(id);
                    }
                }
            });
        }

        @Override
        public synchronized String getDeviceId() {
            if (deviceId == null) {
                // Asked before init: a fresh id, which init then keeps.
                deviceId = newId();
            }
            return deviceId;
        }

        private static String newId() {
            return UUID.randomUUID().toString().replace("-", "");
        }
    }
}
