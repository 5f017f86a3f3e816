package com.ixvovex.goldgoldgold.tools;

/**
 * 文字长度计算：中文等全角字符按 2 计算，其余按 1 计算
 */
public class TextLengthUtils {

    /**
     * Length of the text where each character outside the Latin-1 range (Chinese characters,
     * full-width symbols) counts 2 and every other character counts 1. Null counts 0.
     */
    public static int String_length(String value) {
        if (value == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c > 0xFF) {
                length += 2;
            } else {
                length += 1;
            }
        }
        return length;
    }
}
