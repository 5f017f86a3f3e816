/*
 * Asks ActivityManager for the running app processes and looks for the one whose process name
 * equals the package name, to tell whether the app runs and whether it is in the foreground.
 */
package com.ixvovex.goldgoldgold.help;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppRunHelper {
    //判断程序是否在后台运行的方法
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only a process named exactly as the package matches; a process whose name adds a
            // suffix to the package name is skipped.
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        // No matching process also yields false, so false means either foreground or not found.
        return false;
    }

    //判断应用的包名是否存在正在运行的进程
    public static boolean isAppRun(Context context) {
        boolean isAppRunning = false;
        String MY_PKG_NAME = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.processName != null && info.processName.equals(MY_PKG_NAME)) {
                isAppRunning = true;
                break;
            }
        }
        return isAppRunning;
    }
}
