package com.ixvovex.goldgoldgold.tools;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 隐藏手机号中间几位: "13812345678" becomes "138****5678". Numbers of 7 digits or fewer keep
     * only their first and last character. Null gives "".
     */
    public static String encryptionString(String value) {
        if (value == null) {
            return "";
        }
        int length = value.length();
        if (length > 7) {
            return value.substring(0, 3) + "****" + value.substring(length - 4);
        }
        if (length > 2) {
            StringBuilder sb = new StringBuilder();
            sb.append(value.charAt(0));
            for (int i = 1; i < length - 1; i++) {
                sb.append('*');
            }
            sb.append(value.charAt(length - 1));
            return sb.toString();
        }
        return value;
    }
}
