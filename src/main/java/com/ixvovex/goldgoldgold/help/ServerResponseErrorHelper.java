/*
 * Interprets a server status string as a two-character module code followed by an error code, and
 * reports whether it counts as success. responseError splits the string and dispatches to one
 * handler per module, and the Error_ constants are the case labels those handlers switch on.
 */
package com.ixvovex.goldgoldgold.help;

public class ServerResponseErrorHelper {
    static final String Module_00 = "00";
    static final String Module_01 = "01";
    static final String Module_02 = "02";
    static final String Module_03 = "03";
    static final String Module_04 = "04";

    static final String Error_01 = "001";
    static final String Error_02 = "002";
    static final String Error_03 = "003";
    static final String Error_04 = "004";
    static final String Error_05 = "005";
    static final String Error_06 = "006";


    /**
     * The input must be at least two characters long, or substring throws. For "00007" the module
     * is "00" and the code is "007", which errorZero treats as success. A module outside 00 to 04
     * leaves the result false.
     */
    public static boolean responseError(String errorNum){
        boolean sucessFlag=false;
        String module = errorNum.substring(0,2);
        String errorCode = errorNum.substring(2,errorNum.length());
        switch (module){
            case "00":
                sucessFlag = errorZero(errorCode);
                break;
            case "01":
                sucessFlag =  errorOne(errorCode);
                break;
            case "02":
                sucessFlag = errorTwo(errorCode);
                break;
            case "03":
                sucessFlag = errorThree(errorCode);
                break;
            case "04":
                sucessFlag = errorFour(errorCode);
                break;
        }

        return  sucessFlag;
    }

    /**
     * Success is the default here: any code other than 001 through 006 returns true, so "00001"
     * gives false and "00000" gives true.
     */
    public static boolean errorZero(String errorCode){
        boolean sucessFlag=true;
        switch (errorCode){
            case Error_01:
                sucessFlag=false;
                break;
            case Error_02:
                sucessFlag=false;
                break;
            case Error_03:
                sucessFlag=false;
                break;
            case Error_04:
                sucessFlag=false;
                break;
            case Error_05:
                sucessFlag=false;
                break;
            case Error_06:
                sucessFlag=false;
                break;
        }
        return sucessFlag;
    }

    /**
     * Every case, and the default, leaves the flag false, so any code under module 01 is reported
     * as not successful.
     */
    public static boolean errorOne(String errorCode){
        boolean sucessFlag=false;
        switch (errorCode){
            case Error_01:
                break;
            case Error_02:
                break;
            case Error_03:
                break;
            case Error_04:
                break;
            case Error_05:
                break;
            case Error_06:
                break;
        }
        return sucessFlag;
    }

    /**
     * Like errorOne, this returns false for every code.
     */
    public static boolean errorTwo(String errorCode){
        boolean sucessFlag=false;
        switch (errorCode){
            case Error_01:
                break;
            case Error_02:
                break;
            case Error_03:
                break;
            case Error_04:
                break;
            case Error_05:
                break;
            case Error_06:
                break;
        }
        return sucessFlag;
    }

    /**
     * Like errorOne, this returns false for every code.
     */
    public static boolean errorThree(String errorCode){
        boolean sucessFlag=false;
        switch (errorCode){
            case Error_01:
                break;
            case Error_02:
                break;
            case Error_03:
                break;
            case Error_04:
                break;
            case Error_05:
                break;
            case Error_06:
                break;
        }
        return sucessFlag;
    }

    /**
     * Like errorOne, this returns false for every code.
     */
    public static boolean errorFour(String errorCode){
        boolean sucessFlag=false;
        switch (errorCode){
            case Error_01:
                break;
            case Error_02:
                break;
            case Error_03:
                break;
            case Error_04:
                break;
            case Error_05:
                break;
            case Error_06:
                break;
        }
        return sucessFlag;
    }
}
