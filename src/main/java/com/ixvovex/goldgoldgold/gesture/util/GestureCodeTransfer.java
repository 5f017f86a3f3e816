/*
 * Converts a stripped pattern string into a digit code. getGestureCode splits its input into
 * 6-character chunks, and transferGestureCode maps each chunk to one digit from 1 to 9.
 */
package com.ixvovex.goldgoldgold.gesture.util;

public class GestureCodeTransfer{

    // Each cell of the pattern is encoded as 6 characters
    public String getGestureCode(String gestureCode){

        String patternString = "";
        // Loops while the chunk start i*6 lies inside the string. The length must be a multiple of
        // 6, because otherwise the last end index (i+1)*6 passes the end and substring throws
        // StringIndexOutOfBoundsException. For example, '000002002002' gives '3' then '9', so
        // '39'. Empty input returns an empty string.
        for(int i=0;i*6<gestureCode.length();i++){
             patternString += transferGestureCode(
                    gestureCode.substring(i*6,(i+1)*6));
        }
        return patternString;
    }

    /**
     * Maps one chunk to a digit by exact string match. Any chunk not listed returns the empty
     * string, so callers get fewer digits rather than an error.
     */
    public String transferGestureCode(String originGestureCode){
        String resultString = "";
        switch (originGestureCode){
            case "000000":
                resultString = "1";
                break;
            case "000001":
                resultString = "2";
                break;
            case "000002":
                resultString = "3";
                break;
            case "001000":
                resultString = "4";
                break;
            case "001001":
                resultString = "5";
                break;
            case "001002":
                resultString = "6";
                break;
            case "002000":
                resultString = "7";
                break;
            case "002001":
                resultString = "8";
                break;
            case "002002":
                resultString = "9";
                break;
        }
        return resultString;
    }


}
