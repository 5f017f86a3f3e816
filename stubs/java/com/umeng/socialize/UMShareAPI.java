// Stand-in for Umeng's share SDK (com.umeng.socialize): the SDK entry point; get() also sets the
// global application context in DeviceConfigInternal.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.utils.DeviceConfigInternal;

public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (context != null) {
            DeviceConfigInternal.context = context.getApplicationContext();
        }
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Results of the platform apps; no share here waits on one, since none is ever handed out. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
