// Stand-in for Umeng analytics (com.umeng.analytics): page and sign-in reporting. No analytics
// service is here, so the calls record nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onProfileSignIn(String userId) {
    }
}
