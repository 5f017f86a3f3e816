// Stand-in for Umeng's common SDK (com.umeng.commonsdk): start-up configuration; it only makes the
// application context available to the rest of the stand-in SDK.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.socialize.utils.DeviceConfigInternal;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
        DeviceConfigInternal.context = context.getApplicationContext();
    }
}
