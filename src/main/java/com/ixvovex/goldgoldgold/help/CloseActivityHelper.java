package com.ixvovex.goldgoldgold.help;

import android.app.Activity;
import android.content.Context;

import com.ixvovex.goldgoldgold.activity.MainMActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 关闭Activity的帮助类
 *
 * The base activities add every screen to activityList in onCreate, so a flow can be closed in
 * one call. A screen whose class name contains "TransferInitiateActivity" (a payment started by
 * another app) and the home page (MainMActivity.instance) are left open by closeActivity; callers
 * finish them themselves when they mean to (closeWithHomeActivity closes the home page too).
 */
public class CloseActivityHelper {

    private static final String TRANSFER_INITIATE = "TransferInitiateActivity";

    private static final String REGISTER_PART = "Register";

    /**
     * Every activity created through the base classes, in creation order.
     */
    public static List<Activity> activityList = new ArrayList<Activity>();

    /**
     * 关闭所有的Activity
     * Finishes every tracked activity except the transfer initiate screens and the home page, and
     * drops the finished ones from the list. Those two stay in the list, so callers can still find
     * and finish them.
     */
    public static void closeActivity(Context context) {
        // An explicit Iterator is needed to remove entries while walking the list. Removing inside
        // a for-each loop would throw ConcurrentModificationException.
        Iterator<Activity> iterator = activityList.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity == null) {
                iterator.remove();
                continue;
            }
            // The check matches the full class name as a substring, so any class whose name
            // contains the text is spared.
            if (activity.getClass().getName().contains(TRANSFER_INITIATE) || activity == MainMActivity.instance) {
                continue;
            }
            // Activities that are already finishing are not finished again, but they still leave
            // the list.
            if (!activity.isFinishing()) {
                activity.finish();
            }
            iterator.remove();
        }
    }

    /**
     * 关闭所有的Activity，包括发起转账的页面
     * Finishes every tracked activity, the transfer initiate screens included, and empties the
     * list.
     */
    public static void closeActivity1(Context context) {
        finishAll();
    }

    /**
     * 关闭所有的Activity（包括首页）
     * Used before the process is killed: every tracked activity is finished, and the caller's own
     * activity too when the context is one.
     */
    public static void closeWithHomeActivity(Context context) {
        finishAll();
        // finishAll already covers a tracked caller. This also finishes a caller that was never
        // added to the list.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).finish();
        }
    }

    /**
     * 关闭注册流程的页面
     * Finishes the registration screens still tracked (class names containing "Register") and
     * the given activity, and removes them from the list.
     */
    public static void closeActivityRegistrPart(Activity current) {
        Iterator<Activity> iterator = activityList.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity == null) {
                iterator.remove();
                continue;
            }
            // The check uses getSimpleName here, unlike getName in closeActivity. current is
            // finished below even when it is not in the list.
            if (activity == current || activity.getClass().getSimpleName().contains(REGISTER_PART)) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                iterator.remove();
            }
        }
        if (current != null && !current.isFinishing()) {
            current.finish();
        }
    }

    private static void finishAll() {
        for (Activity activity : activityList) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is cleared after the loop rather than during it, so the for-each does not throw
        // ConcurrentModificationException.
        activityList.clear();
    }
}
