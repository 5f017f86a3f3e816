// Stand-in for Tencent's QQ open SDK (com.tencent.tauth): only the privacy-consent switch the app sets.
package com.tencent.tauth;

public class Tencent {

    private static boolean permissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }
}
