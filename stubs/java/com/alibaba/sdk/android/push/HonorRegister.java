// Stand-in for Aliyun mobile push's Honor channel (com.alibaba.sdk.android.push): Honor's push kit
// is not part of this build, so no vendor channel is opened.
package com.alibaba.sdk.android.push;

import android.app.Application;

public class HonorRegister {

    /** Returns whether the Honor channel was opened, which it never is here. */
    public static boolean register(Application application) {
        return false;
    }
}
