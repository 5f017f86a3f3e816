/*
 * Holds the string key "GesturePassword" as a shared public static constant.
 */
package com.ixvovex.goldgoldgold.constant;

public class Constant {

    //设置手势密码
    public static final String GESTURE_PASSWORD = "GesturePassword";
}
