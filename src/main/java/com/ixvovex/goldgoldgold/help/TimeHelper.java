/*
 * Formats millisecond epoch timestamps, given as strings, into local-time text.
 */
package com.ixvovex.goldgoldgold.help;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeHelper {


    /**
     * Null or empty input returns an empty string; otherwise a non-numeric stamp throws
     * NumberFormatException. For example, "0" gives 1970-01-01 00:00:00 in UTC.
     */
    public static String stampToDate(String stamp) {
        String res = "";
        if (stamp != null && !stamp.equals("")) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long lt = new Long(stamp);
            Date date = new Date(lt);
            res = simpleDateFormat.format(date);
        }
        return res;
    }

    /**
     * There is no empty check here, so null or "" throws during parsing.
     */
    public static String stampDataNoYear(String stamp) {
        SimpleDateFormat sd = new SimpleDateFormat("MM-dd HH:mm:ss");
        long lt = new Long(stamp);
        return sd.format(new Date(lt));
    }


    public static void getNextDate() {

        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        ca.add(Calendar.DAY_OF_YEAR, 1);//增加一天
        Date date = ca.getTime();
    }
}
