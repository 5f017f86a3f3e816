// Stand-in for Umeng's share SDK (com.umeng.socialize): builds a share. Without the vendor SDK and
// the WeChat/QQ apps nothing can be sent, so share() reports onStart and then onError.
package com.umeng.socialize;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Collects the share's settings but never sends anything, unlike Umeng's ShareAction: share()
 * posts onStart, then onError, to the main thread, and the error text says whether the QQ or
 * WeChat app is installed.
 */
public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMImage image;
    private UMWeb web;
    private String text;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        final String message = failureMessage(target);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onStart(target);
                listener.onError(target, new Throwable(message));
            }
        });
    }

    private String failureMessage(SHARE_MEDIA target) {
        String appName;
        String packageName;
        if (target == SHARE_MEDIA.QQ) {
            appName = "QQ";
            packageName = "com.tencent.mobileqq";
        } else {
            appName = "WeChat";
            packageName = "com.tencent.mm";
        }
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return appName + " is not installed";
        }
        return "sharing to " + appName + " needs the vendor share SDK, which this build does not include";
    }
}
