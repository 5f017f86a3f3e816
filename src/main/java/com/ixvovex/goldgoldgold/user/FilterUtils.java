/*
 * Translates the selected positions of two filter pickers, one for time range and one for
 * transaction type, into the string keys those filters use.
 */
package com.ixvovex.goldgoldgold.user;

public class FilterUtils {

    //所有
    public static final String ALL = "all";
    //今天
    public static final String TODAY = "today";
    //上个月
    public static final String LASTMONTH = "lastMonth";
    //最近三个月
    public static final String LAST3MONTH = "last3Month";
    //去年同期
    public static final String LASTYEAR = "lastYear";
    public static final String AYEARAGO = "aYearAgo";

    //交易类型 所有
    public static final String TYPE_ALL = "";
    //交易类型 支出
    public static final String EXPENSE =  "expenses";
    //交易类型 收入
    public static final String INCOME = "income";
    //交易类型 提现
    public static final String WITHDRAW = "withdraw";
    //交易类型 充值
    public static final String RECHARGE = "recharge";

    /**
     * Positions 0 to 5 map in order to ALL, TODAY, LASTMONTH, LAST3MONTH, LASTYEAR and AYEARAGO;
     * any other value, negative ones included, falls back to ALL.
     */
    public static String getTimeType(int checkPosition){
        String timeType;
        switch (checkPosition){
            case 0: //全部
                timeType = ALL;
                break;
            case 1://今天
                timeType = TODAY;
                break;
            case 2: //上个月
                timeType = LASTMONTH;
                break;
            case 3: //最近三个月
                timeType = LAST3MONTH;
                break;
            case 4: //去年同期
                timeType = LASTYEAR;
                break;
            case 5:
                timeType = AYEARAGO;
                break;
            default:
                timeType = ALL;
                break;
        }
        return timeType;
    }

    /**
     * Positions 3 and 4 map to RECHARGE then WITHDRAW, the reverse of the order the constants are
     * declared in; out-of-range positions return TYPE_ALL, the empty string, the same as position
     * 0.
     */
    public static String getTranType(int checkPosition){
        String tranType = "";
        switch (checkPosition){
            case 0: //所有
                tranType = TYPE_ALL;
                break;
            case 1://支出
                tranType = EXPENSE;
                break;
            case 2: //收入
                tranType = INCOME;
                break;
            case 3: //充值
                tranType = RECHARGE;
                break;
            case 4: //提现
                tranType = WITHDRAW;
                break;
            default:
                tranType = TYPE_ALL;
                break;
        }
        return tranType;
    }
}
