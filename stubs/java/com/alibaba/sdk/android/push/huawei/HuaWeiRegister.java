// Stand-in for Aliyun mobile push's Huawei channel (com.alibaba.sdk.android.push.huawei): Huawei's
// push kit is not part of this build, so no vendor channel is opened.
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

public class HuaWeiRegister {

    /** Returns whether the Huawei channel was opened, which it never is here. */
    public static boolean register(Application application) {
        return false;
    }
}
