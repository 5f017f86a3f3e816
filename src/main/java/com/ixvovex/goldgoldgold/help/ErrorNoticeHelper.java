/*
 * Validates form input and intents: each check returns true when the input is rejected and false
 * when it passes. Most checks also show a short toast with a string resource naming the problem.
 * The checks are independent and keep no state.
 */
package com.ixvovex.goldgoldgold.help;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.tools.TextLengthUtils;

public class ErrorNoticeHelper {


    //验证intent
    public static boolean intentError(Context mContext, Intent intent) {
        // A null intent and an intent without a data URI both show the same scan_text message.
        if (intent == null) {
            Toast.makeText(mContext, mContext.getString(R.string.scan_text), Toast.LENGTH_SHORT).show();
            return true;
        }
        if(intent.getData()==null){
            Toast.makeText(mContext, mContext.getString(R.string.scan_text), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    //验证手机号码
    public static boolean phoneError(Context mContext, String phone, String tip) {

        // Only null and empty are rejected; no format or length check is made.
        if (phone == null) {
            Toast.makeText(mContext, mContext.getString(R.string.login_phone_not_empty_string), Toast.LENGTH_SHORT).show();
            return true;
        }

        if ("".equals(phone)) {
            Toast.makeText(mContext, mContext.getString(R.string.login_phone_not_empty_string), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    //验证密码
    public static boolean passWordError(Context mContext, String psw) {

        // Null and empty return true without a toast, unlike the length check below.
        if (psw == null) {
            return true;
        }

        if ("".equals(psw)) {
            return true;
        }

        // Accepted lengths are 8 to 16 characters inclusive, so 7 or 17 is rejected.
        if (psw.length() < 8 || psw.length() > 16) {
            Toast.makeText(mContext, mContext.getString(R.string.login_psw_not_enough_string), Toast.LENGTH_SHORT).show();
            return true;
        }



        return false;
    }
    //验证验证码
    public static boolean verifyCodeError(Context mContext, String verifyCode) {

        if (verifyCode == null) {
            Toast.makeText(mContext, mContext.getString(R.string.register_verify_empty_string), Toast.LENGTH_SHORT).show();
            return true;
        }

        if ("".equals(verifyCode)) {
            Toast.makeText(mContext, mContext.getString(R.string.register_verify_empty_string), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    //验证名字
    public static boolean nameError(Context mContext, String name){

        if (name == null) {
            Toast.makeText(mContext, mContext.getString(R.string.complete_user_name_not_empty_text), Toast.LENGTH_SHORT).show();
            return true;
        }

        if ("".equals(name)) {
            Toast.makeText(mContext, mContext.getString(R.string.complete_user_name_not_empty_text), Toast.LENGTH_SHORT).show();
            return true;
        }
        // The minimum is 2, as counted by TextLengthUtils.String_length.
        if(TextLengthUtils.String_length(name) < 2){
            Toast.makeText(mContext, mContext.getString(R.string.name_limit), Toast.LENGTH_SHORT).show();
            return true;
        }


        return false;
    }

    //验证数量
    public static boolean amountError(Context mContext, String amount){
        if (amount == null) {
            Toast.makeText(mContext, mContext.getString(R.string.please_input_amount_string), Toast.LENGTH_SHORT).show();
            return true;
        }

        if ("".equals(amount)) {
            Toast.makeText(mContext, mContext.getString(R.string.please_input_amount_string), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    //判空
    public static boolean nullError(String string){

        // No toast here; a value is rejected when it is null, empty or numerically zero, e.g. "0"
        // or "000".
        if (string == null) {
            return true;
        }
        if ("".equals(string)) {
            return true;
        }

        // Long.valueOf throws NumberFormatException for text that is not a whole number, such as
        // "1.5" or "abc", instead of returning true.
        if(Long.valueOf(string) == 0l){

            return true;
        }
        return false;

    }


    public static boolean characterError(char codePoint) {

        //字符的Unicode编码
        int cp = codePoint;
        // True for control characters other than NUL, tab, LF and CR, for the surrogate halves
        // 0xD800 to 0xDFFF, and for 0xFFFE and 0xFFFF; a char never exceeds 0xFFFF, so the last
        // range test always passes.
        return ((cp != 0x0)
                && (cp != 0x9)
                && (cp != 0xA)
                && (cp != 0xD)
                && ((cp < 0x20) || (cp > 0xD7FF))
                && ((cp < 0xE000) || (cp > 0xFFFD))
                && ((cp < 0x10000) || (cp > 0x10FFFF)));

    }
    /**
     * Gives the same result as characterError: true for control characters other than tab, LF and
     * CR, and for surrogate halves.
     */
    public static boolean isEmojiCharacter(char codePoint) {

        //字符的Unicode编码
        int cp = codePoint;
        // Emoji above U+FFFF arrive in a String as surrogate pairs, so each half returns true;
        // U+1F600, for example, is the pair 0xD83D 0xDE00.
        return ((cp != 0x0)
                && (cp != 0x9)
                && (cp != 0xA)
                && (cp != 0xD)
                && ((cp < 0x20) || (cp > 0xD7FF))
                && ((cp < 0xE000) || (cp > 0xFFFD))
                && ((cp < 0x10000) || (cp > 0x10FFFF)));

    }

}
