/*
 * Static helpers that turn doubles, numeric strings and BigDecimals into display text with
 * DecimalFormat. Most fixed-decimal variants first cut the value toward zero with
 * BigDecimal.setScale(n, ROUND_DOWN) and then pad it to a fixed number of places; others rely on
 * DecimalFormat's default half-even rounding or set DOWN or UP explicitly. Patterns with a ','
 * group the integer part in threes. Apart from getDoubleNumber, separators come from the default
 * locale's symbols. No state is shared, as each call builds its own formatter.
 */
package com.ixvovex.goldgoldgold.help;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ConversionHelper {
    /**
     * Rounds half-even to a whole number, so 1234.5 -> "1,234" and 1235.5 -> "1,236".
     */
    public static String tranInteger(double number) {
        DecimalFormat df = new DecimalFormat(",##0");
        String s = df.format(number);
        return s;
    }

    public static String tranStringToInteger(String str){
        // Long.valueOf accepts only whole-number text; "12.5" or null throws
        // NumberFormatException.
        long i = Long.valueOf(str);
        DecimalFormat df = new DecimalFormat(",##0");
        String s = df.format(i);
        return s;
    }

    public static String tranNewStringToInteger(String str){
        // The cast truncates toward zero, so "1234.9" -> "1,234" and "-2.7" -> "-2".
        long i = (long) Double.valueOf(str).doubleValue();
        DecimalFormat dffs = new DecimalFormat(",##0");
        String s = dffs.format(i);
        return s;
    }

    public static String tranLongToInteger(long price) {
        DecimalFormat df = new DecimalFormat(",##0");
        String s = df.format(price);
        return s;
    }

    public static String getTwoDot(double valueIn) {
        // Four decimal places with grouping and half-even rounding: 1234.5 -> "1,234.5000".
        DecimalFormat df = new DecimalFormat(",##0.0000");
        return df.format(valueIn);
    }

    public static String getFourDot(double valueIn) {
        // Same four places without grouping, so 1234.5 -> "1234.5000".
        DecimalFormat df = new DecimalFormat("######0.0000");
        return df.format(valueIn);
    }

    public static String getFourDot2(double valueIn) {
        // Going through String.valueOf uses the double's shortest text, so 0.1 + 0.2 becomes
        // 0.30000000000000004 and truncates to 0.3000; an inexact value just below a boundary,
        // such as 1.005 stored as 1.00499..., keeps its last digit.
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(valueIn)).setScale(4, BigDecimal.ROUND_DOWN);
        // ROUND_DOWN cuts toward zero for negatives too, so -1.23456 -> "-1.2345"; the pattern
        // then only pads to four places.
        DecimalFormat df = new DecimalFormat("######0.0000");
        return df.format(bigDecimal.doubleValue());
    }

    public static String getFourDot2(String valueIn) {
        // new BigDecimal(String) reads the exact decimal text, so "1.23459" -> "1.2345"; text that
        // is not a number throws NumberFormatException.
        BigDecimal bigDecimal = new BigDecimal(valueIn).setScale(4, BigDecimal.ROUND_DOWN);
        DecimalFormat df = new DecimalFormat("######0.0000");
        return df.format(bigDecimal.doubleValue());
    }

    public static String getThreeDot2(double valueIn) {
        // Cuts to three places: 2.9999 -> "2.999".
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(valueIn)).setScale(3, BigDecimal.ROUND_DOWN);
        DecimalFormat df = new DecimalFormat("######0.000");
        return df.format(bigDecimal.doubleValue());
    }

    public static String getTwoDot2(double valueIn) {
        // Truncates to two decimals, so 2.999 -> "2.99". Because the truncation is done on the
        // double's shortest text, 0.29 (stored as 0.28999...) stays "0.29".
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(valueIn)).setScale(2, BigDecimal.ROUND_DOWN);
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(bigDecimal.doubleValue());
    }

    public static String getTwoDot2(String valueIn) {
        // Same as the double overload but parses the text directly: "0.299" -> "0.29".
        BigDecimal bigDecimal = new BigDecimal(valueIn).setScale(2, BigDecimal.ROUND_DOWN);
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(bigDecimal.doubleValue());
    }

    public static String getTwoDot2(BigDecimal bigDecimal) {
        // Only the truncation is exact; converting back with doubleValue keeps about 15 to 17
        // significant digits, so very long values lose their tail before formatting.
        BigDecimal bigDecimals = bigDecimal.setScale(2, BigDecimal.ROUND_DOWN);
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(bigDecimals.doubleValue());
    }

    public static String getTwoDot4(double valueIn) {
        // Same four-place cut as getFourDot2(double): 3.14159 -> "3.1415".
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(valueIn)).setScale(4, BigDecimal.ROUND_DOWN);
        DecimalFormat df = new DecimalFormat("######0.0000");
        return df.format(bigDecimal.doubleValue());
    }

    public static String getTwoDot4(BigDecimal bigDecimal) {
        BigDecimal bigDecimals = bigDecimal.setScale(4, BigDecimal.ROUND_DOWN);
        DecimalFormat df = new DecimalFormat("######0.0000");
        return df.format(bigDecimals.doubleValue());
    }

    public static String getTwoDot6(double valueIn) {
        // Six places: 0.1234567 -> "0.123456".
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(valueIn)).setScale(6, BigDecimal.ROUND_DOWN);
        DecimalFormat df = new DecimalFormat("######0.000000");
        return df.format(bigDecimal.doubleValue());
    }

    public static String getTwoDot6(BigDecimal bigDecimal) {
        BigDecimal bigDecimals = bigDecimal.setScale(6, BigDecimal.ROUND_DOWN);
        DecimalFormat df = new DecimalFormat("######0.000000");
        return df.format(bigDecimals.doubleValue());
    }

    public static String getTwoDot8(double valueIn) {
        // The value is cut to 8 places but the pattern shows 10, so the last two digits are
        // padding: 1.123456789 -> "1.1234567800".
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(valueIn)).setScale(8, BigDecimal.ROUND_DOWN);
        DecimalFormat df = new DecimalFormat("######0.0000000000");
        return df.format(bigDecimal.doubleValue());
    }

    public static String getTwoDot8(BigDecimal bigDecimal) {
        BigDecimal bigDecimals = bigDecimal.setScale(8, BigDecimal.ROUND_DOWN);
        DecimalFormat df = new DecimalFormat("######0.0000000000");
        return df.format(bigDecimals.doubleValue());
    }

    public static String getTwoDot9(double valueIn) {
        // new BigDecimal(double) uses the exact binary value rather than the shortest text, and
        // the result is padded to 20 places, e.g. 0.5 -> "0.50000000000000000000".
        BigDecimal bigDecimal = new BigDecimal(valueIn).setScale(18, BigDecimal.ROUND_DOWN);
        DecimalFormat df = new DecimalFormat("######0.00000000000000000000");
        return df.format(bigDecimal.doubleValue());
    }

    public static String getTwoDot9(BigDecimal bigDecimal) {
        BigDecimal bigDecimals = bigDecimal.setScale(18, BigDecimal.ROUND_DOWN);
        DecimalFormat df = new DecimalFormat("######0.00000000000000000000");
        return df.format(bigDecimals.doubleValue());
    }

    public static String getTwoDot0(double valueIn, int txtDot) {
        // txtDot sets both the cut and the number of zeros in the pattern: txtDot 3 builds
        // "######0.000" and turns 1.23456 into "1.234".
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(valueIn)).setScale(txtDot, BigDecimal.ROUND_DOWN);
        String rsl = "";
        for (int i = 0; i < txtDot; i++) {
            rsl = rsl + "0";
        }
        DecimalFormat df = new DecimalFormat("######0." + rsl);
        return df.format(bigDecimal.doubleValue());
    }

    public static String getTwoDot0(String valueIn, int txtDot) {
        // Same as the double overload, but reads the text exactly; non-numeric text throws
        // NumberFormatException.
        BigDecimal bigDecimal = new BigDecimal(valueIn).setScale(txtDot, BigDecimal.ROUND_DOWN);
        String rsl = "";
        for (int i = 0; i < txtDot; i++) {
            rsl = rsl + "0";
        }
        DecimalFormat df = new DecimalFormat("######0." + rsl);
        return df.format(bigDecimal.doubleValue());
    }

    public static String getTwoDot3(String valueIn) {
        // Gives the same result as getTwoDot2(String).
        BigDecimal bigDecimal = new BigDecimal(valueIn).setScale(2, BigDecimal.ROUND_DOWN);
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(bigDecimal.doubleValue());
    }

    public static double getDoubleNumber(double d) {
        // Rounds half-even to two places and returns a double, e.g. 3.14159 -> 3.14.
        return getDoubleNumber("#0.00", d);
    }

    /**
     * Returns 0 when the pattern is invalid or the formatted text cannot be parsed back.
     */
    public static double getDoubleNumber(String pattern, double d) {
        try {
            // Locale.ROOT symbols keep '.' as the decimal separator, so Double.parseDouble can
            // read the text back on devices whose locale uses a comma.
            DecimalFormat df = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ROOT));
            String result = df.format(d);
            return Double.parseDouble(result);
        } catch (Exception e) {

        }
        return 0;
    }

    public static String getOneDot2(double valueIn) {
        // Cuts to one place: 9.99 -> "9.9".
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(valueIn)).setScale(1, BigDecimal.ROUND_DOWN);
        DecimalFormat df = new DecimalFormat("######0.0");
        return df.format(bigDecimal.doubleValue());
    }

    public static String getNewInteger2(double valueIn) {
        // Uses the exact binary value and cuts toward zero: 7.9 -> "7", -7.9 -> "-7".
        BigDecimal bigDecimal = new BigDecimal(valueIn).setScale(0, BigDecimal.ROUND_DOWN);
        DecimalFormat df = new DecimalFormat("######0");
        return df.format(bigDecimal.doubleValue());
    }

    public static String getNewTwoDot(double valdouble) {
        // Grouping with two places and half-even rounding: 1234.5 -> "1,234.50".
        DecimalFormat df = new DecimalFormat(",##0.00");
        return df.format(valdouble);
    }

    public static String getNewThreeDot(double valdouble) {
        // Three places: 1234.5 -> "1,234.500".
        DecimalFormat df = new DecimalFormat(",##0.000");
        return df.format(valdouble);
    }

    public static String getNewOneDot(double valdouble) {
        // One place: 1234.56 -> "1,234.6".
        DecimalFormat df = new DecimalFormat(",##0.0");
        return df.format(valdouble);
    }

    public static String getStringNewTwoDot(String valdouble) {
        // Double.valueOf parses the text first; null or non-numeric text throws.
        double d = Double.valueOf(valdouble);
        DecimalFormat df = new DecimalFormat(",##0.00");
        return df.format(d);
    }

    public static String getNewInteger(double valdouble) {
        // Whole number with grouping, half-even: 2.5 -> "2", 3.5 -> "4".
        DecimalFormat df = new DecimalFormat(",##0");
        return df.format(valdouble);
    }

    /**
     * double 类型保留小数优化
     */
    public static String getPrettyNumber(String number) {
        // BigDecimal.valueOf goes through Double.toString, and toPlainString keeps the result out
        // of exponent form: "100" -> "100", "1.50" -> "1.5", "1e-7" -> "0.0000001".
        return BigDecimal.valueOf(Double.parseDouble(number))
                .stripTrailingZeros().toPlainString();
    }

    /**
     * double 类型保留小数优化
     */
    public static String getPrettyNumber(double number) {
        // Same as the String overload without the parsing: 2.0 -> "2".
        return BigDecimal.valueOf(number)
                .stripTrailingZeros().toPlainString();
    }

    public static String getResultUp(double d) {
        // UP rounds away from zero at the fourth place: 1.23451 -> "1.2346", -1.23451 ->
        // "-1.2346".
        DecimalFormat df = new DecimalFormat("0.0000");
        //向上取整
        df.setRoundingMode(RoundingMode.UP);
        return df.format(d);
    }

    public static String getGoldResult(double d) {
        // The "###" pattern has no grouping and no decimals, so 1234.7 -> "1234".
        DecimalFormat df = new DecimalFormat("###");
        //直接舍去
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(d);
    }

    public static String getGoldResultUp(double d) {
        // UP gives 12.1 -> "13" and -12.1 -> "-13".
        DecimalFormat df = new DecimalFormat("###");
        //向上取整
        df.setRoundingMode(RoundingMode.UP);
        return df.format(d);
    }

    public static String getResult(double d) {
        // DOWN cuts at four places: 1.23459 -> "1.2345".
        DecimalFormat df = new DecimalFormat("0.0000");
        //直接舍去
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(d);
    }

    public static String getResult1(double d) {
        // Same cut at eight places, always showing all eight digits.
        DecimalFormat df = new DecimalFormat("0.00000000");
        //直接舍去
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(d);
    }

    // Keeps at most 8 decimals of a rate; values without a dot or with fewer decimals stay whole
    public static String cutRate(String value) {
        int dot = value.indexOf(".");
        if (dot < 0) {
            return value;
        }
        // For "0.123456789123" the dot is at index 1, so the text ends before index 10:
        // "0.12345678".
        return value.substring(0, Math.min(value.length(), dot + 9));
    }

    // 去掉小数点后的零
    public static String trimZero(String strvalue) {
        String newNumberStr = strvalue;
        // Only text with a '.' after its first character is touched, so "100" keeps its zeros and
        // ".50" comes back unchanged.
        if (strvalue.indexOf(".") > 0) {
            //正则表达
            newNumberStr = strvalue.replaceAll("0+?$", "");//去掉后面无用的零
            newNumberStr = newNumberStr.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
        }
        return newNumberStr;
    }


    // 每三位加个逗号，小数位数与输入一致
    public static String fmtMicrometer(String text) {
        int num;
        DecimalFormat df;
        // The decimal count is the number of characters after the first '.', so "1234567.50" gives
        // 2 and "1,234,567.50"; 19 or more all use 19 places, rounding half-even, and ".5", with
        // the dot first, takes the integer pattern and becomes "0".
        if (text.indexOf(".") > 0) {
            num = text.length() - text.indexOf(".") - 1;
            switch (num) {
                case 0:
                    df = new DecimalFormat("###,##0");
                    break;
                case 1:
                    df = new DecimalFormat("###,##0.0");
                    break;
                case 2:
                    df = new DecimalFormat("###,##0.00");
                    break;
                case 3:
                    df = new DecimalFormat("###,##0.000");
                    break;
                case 4:
                    df = new DecimalFormat("###,##0.0000");
                    break;
                case 5:
                    df = new DecimalFormat("###,##0.00000");
                    break;
                case 6:
                    df = new DecimalFormat("###,##0.000000");
                    break;
                case 7:
                    df = new DecimalFormat("###,##0.0000000");
                    break;
                case 8:
                    df = new DecimalFormat("###,##0.00000000");
                    break;
                case 9:
                    df = new DecimalFormat("###,##0.000000000");
                    break;
                case 10:
                    df = new DecimalFormat("###,##0.0000000000");
                    break;
                case 11:
                    df = new DecimalFormat("###,##0.00000000000");
                    break;
                case 12:
                    df = new DecimalFormat("###,##0.000000000000");
                    break;
                case 13:
                    df = new DecimalFormat("###,##0.0000000000000");
                    break;
                case 14:
                    df = new DecimalFormat("###,##0.00000000000000");
                    break;
                case 15:
                    df = new DecimalFormat("###,##0.000000000000000");
                    break;
                case 16:
                    df = new DecimalFormat("###,##0.0000000000000000");
                    break;
                case 17:
                    df = new DecimalFormat("###,##0.00000000000000000");
                    break;
                case 18:
                    df = new DecimalFormat("###,##0.000000000000000000");
                    break;
                default:
                    df = new DecimalFormat("###,##0.0000000000000000000");
                    break;
            }

        } else {
            df = new DecimalFormat("###,##0");
        }

        // Formatting the BigDecimal keeps every input digit instead of passing through double;
        // non-numeric text throws NumberFormatException.
        return df.format(new BigDecimal(text));
    }

    public static String fmtMicrometer1(String text) {
        int num;
        DecimalFormat df;
        // Unlike fmtMicrometer, one decimal is widened to two ("12.5" -> "12.50"), and nine or
        // more are rounded half-even to nine.
        if (text.indexOf(".") > 0) {
            num = text.length() - text.indexOf(".") - 1;
            switch (num) {
                case 0:
                    df = new DecimalFormat("###,##0");
                    break;
                case 1:
                    df = new DecimalFormat("###,##0.00");
                    break;
                case 2:
                    df = new DecimalFormat("###,##0.00");
                    break;
                case 3:
                    df = new DecimalFormat("###,##0.000");
                    break;
                case 4:
                    df = new DecimalFormat("###,##0.0000");
                    break;
                case 5:
                    df = new DecimalFormat("###,##0.00000");
                    break;
                case 6:
                    df = new DecimalFormat("###,##0.000000");
                    break;
                case 7:
                    df = new DecimalFormat("###,##0.0000000");
                    break;
                case 8:
                    df = new DecimalFormat("###,##0.00000000");
                    break;
                default:
                    df = new DecimalFormat("###,##0.000000000");
                    break;
            }

        } else {
            df = new DecimalFormat("###,##0");
        }
        // Unparseable text falls back to 0, formatted with the pattern chosen above: "abc" -> "0".
        double d = 0;
        try {
            d = Double.parseDouble(text);
        } catch (Exception e) {

        }
        return df.format(d);
    }

}
