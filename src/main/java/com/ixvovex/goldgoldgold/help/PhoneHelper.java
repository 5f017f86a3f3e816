/*
 * Holds app-wide mutable static state for a phone-number transfer and a countdown, plus two
 * standalone helpers: a per-area-code phone number check and a device identifier built from Build
 * properties. The transfer fields start empty and are shared by any code that reads or writes
 * them; nothing here resets them.
 */
package com.ixvovex.goldgoldgold.help;

import android.os.Build;

import java.util.UUID;

public class PhoneHelper {
    public static int MAX_TIME = 240;
    /**
     * Starts at MAX_TIME (240); assigning MAX_TIME later does not change this field, because its
     * value is copied once when the class loads.
     */
    public static int countDown = MAX_TIME;
    //手机转账
    public static String transferPhone="";
    public static String transferAreaCode="";
    public static String transferTYpe="";
    public static String transferAmount="";
    public static String transferUnit="";
    public static String transferRemark="";
    public static String userName="";

    /**
     * Returns true only when the area code is listed and, for +86, +852, +853 and +886, the number
     * also matches that region's pattern; every other listed code accepts any number, and an
     * unlisted code returns false. For example, +86 with 13812345678 passes: a 1, then 3 from the
     * set, then nine digits. A null areaCode throws from the string switch.
     */
    public static boolean checkPhoneNum(String areaCode, String phoneNum){
        boolean flag =false;
        switch (areaCode){
            case "+86":
                if(phoneNum.matches("^1[3,4,6,8,7,5,9]{1}\\d{9}$")){
                    flag = true;
                }
                break;
            case "+01":
                flag = true;
                break;
            case "+852":
                if(phoneNum.matches("^{1}0{0,1}[1,4,5,6,9](?:\\d{7}|\\d{8}|\\d{12})$")){
                    flag = true;
                }
                break;
            case "+853":
                if(phoneNum.matches("^{1}6\\d{7}$")){
                    flag = true;
                }
                break;
            case "+886":
                if(phoneNum.matches("^{1}0{0,1}[6,7,9](?:\\d{7}|\\d{8}|\\d{10})$")){
                    flag = true;
                }
                break;
        case "+1":
            flag = true;
            break;
            case "+7":
            flag = true;
            break;
            case "+31":
            flag = true;
            break;
            case "+33":
            flag = true;
            break;
            case "+39":
            flag = true;
            break;
            case "+44":
            flag = true;
            break;
            case "+46":
            flag = true;
            break;
            case "+49":
            flag = true;
            break;
            case "+60":
            flag = true;
            break;
            case "+61":
            flag = true;
            break;
            case "+62":
            flag = true;
            break;
            case "+63":
            flag = true;
            break;
            case "+64":
            flag = true;
            break;
            case "+65":
            flag = true;
            break;
            case "+66":
            flag = true;
            break;
            case "+81":
            flag = true;
            break;
            case "+82":
            flag = true;
            break;
            case "+971":
            flag = true;
            break;
            case "+380":
            flag = true;
            break;
            case "+84":
            flag = true;
            break;
            default:
                break;
        }
        return flag;
    }


    public static String getUniquePsuedoID() {
        // Concatenates "35" with seven digits, each the length of a Build string mod 10, so the
        // result is always nine characters; for example, a BRAND of length 12 contributes 2.
        String m_szDevIDShort = "35" +
                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +

                Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +

                Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 +

                Build.PRODUCT.length() % 10;



        String serial = null;

        try {

            // Reads SERIAL by reflection; any exception, including toString on a null value, falls
            // through to the fixed fallback "serial".
            serial = Build.class.getField("SERIAL").get(null).toString();

            // The UUID's high 64 bits come from the hash of the nine-character string and its low
            // 64 bits from the serial's hash, so the same device fields give the same ID on every
            // call.
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();

        } catch (Exception e) {

            serial = "serial";

        }

        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();

    }
}
