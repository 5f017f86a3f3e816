/*
 * Checks whether an app package is installed by asking the PackageManager for its package info;
 * the two public checks differ only in the package name they pass to isInstalled.
 */
package com.ixvovex.goldgoldgold.help;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 判断第三方应用是否安装
 */
public class InstallHelper {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * 是否安装了QQ
     */
    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, QQ_PACKAGE);
    }

    /**
     * 是否安装了微信
     */
    public static boolean isWXClientAvailable(Context context) {
        return isInstalled(context, WECHAT_PACKAGE);
    }

    /**
     * Finding the package means installed and NameNotFoundException means not; a null context
     * gives false without any lookup.
     */
    private static boolean isInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
