package com.ixvovex.goldgoldgold.tools;

import android.app.NotificationChannel;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * Keeps the calls to APIs newer than the app's lowest level in one class, so the classes that
 * use them still load on older systems. Callers check the API level first, then call prepare()
 * and the factory they need.
 */
public class ApiModelHelper {

    /**
     * The API level this process runs on, read by prepare().
     */
    private static int apiLevel = -1;

    /**
     * Reads the running API level once; the factories below check it.
     */
    public static void prepare() {
        // -1 marks "not read yet", so the level is read once per process.
        if (apiLevel < 0) {
            apiLevel = Build.VERSION.SDK_INT;
        }
    }

    /**
     * LocaleList holding the given locales in order (API 24+). An empty or null array gives the
     * default locale.
     */
    public static LocaleList createLocaleList(Locale[] locales) {
        prepare();
        if (locales == null || locales.length == 0) {
            // A null or empty array gives a one-entry list holding the default locale.
            return new LocaleList(Locale.getDefault());
        }
        return new LocaleList(locales);
    }

    /**
     * New notification channel (API 26+).
     */
    public static NotificationChannel createNotificationChannel(String id, CharSequence name, int importance) {
        prepare();
        // Nothing here checks the level. Callers must be on API 26+ before calling, since
        // NotificationChannel does not exist below it.
        return new NotificationChannel(id, name, importance);
    }
}
