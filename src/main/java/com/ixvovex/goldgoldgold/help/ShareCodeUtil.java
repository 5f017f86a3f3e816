/*
 * Encodes a non-negative long as a short base-33 code and decodes it back. The alphabet has no
 * 'O', which marks the boundary between the encoded digits and the random padding, so codeToId
 * stops reading when it meets one.
 */
package com.ixvovex.goldgoldgold.help;

import java.util.Random;

public class ShareCodeUtil {
    private static final int minCodeLength = 10;
    private static final char prefixMarker = 'O';
    private static final char[] alphabet = {
            'F', 'V', 'E', '8', 'A',
            'G', '2', 'D', 'Z', 'W',
            '9', 'C', '7', 'P', '5',
            'K', 'I', '6', 'M', 'J',
            'U', 'Q', 'R', '4', 'X',
            'Y', 'L', 'T', 'N', '3',
            'B', 'S', 'H'
    };
    private static final int alphabetLength = alphabet.length;

    /**
     * 整数压缩成短码方法【简单加密】
     * <p>
     * 将一个 long型 数字根据一个特定的字符列表，转换为字符串
     * 不足最小长度时，补上分隔符和随机字符
     *
     * @param id 要压缩的整数
     */

    public static String toSerialCode(long id) {// 一个char是两个字节16bit，
        // The 32 slots are more than the 13 base-33 digits the largest long needs, and digits are
        // filled from the right.
        char[] buf = new char[32];// long，8个字节，64位，
        int charPos = 32;
        while ((id / alphabetLength) > 0) {
            int ind = (int) (id % alphabetLength);
            buf[--charPos] = alphabet[ind];// 从最小的位开始，
            id /= alphabetLength;
        }
        buf[--charPos] = alphabet[(int) (id % alphabetLength)];
        String shareCode = new String(buf, charPos, (32 - charPos));
        // Codes shorter than 10 characters get an 'O' plus random letters, bringing them to
        // exactly 10. For example, id 33 encodes to "VF", followed by 'O' and seven random
        // letters.
        if (shareCode.length() < minCodeLength) {
            StringBuilder sb = new StringBuilder(String.valueOf(prefixMarker));
            Random rnd = new Random();
            for (int i = 1; i < (minCodeLength - shareCode.length()); i++) {
                sb.append(alphabet[rnd.nextInt(alphabetLength)]);
            }
            shareCode += sb.toString();
        }
        return shareCode;
    }

    /**
     * 短码解压还原成整数
     * <p>
     * 将一个紧凑的字符串解压为原整数
     *
     * @param code 紧凑字符串
     */
    public static long codeToId(String code) {
        char chs[] = code.toUpperCase().toCharArray();
        long res = 0L;
        for (int i = 0; i < chs.length; i++) {
            // A character not in the alphabet counts as digit 0 rather than causing a failure.
            int ind = 0;
            for (int j = 0; j < alphabetLength; j++) {
                if (chs[i] == alphabet[j]) {
                    ind = j;
                    break;
                }
            }
            if (chs[i] == prefixMarker) {
                return res;
            }
            // Horner accumulation: "VF" gives 1*33+0 = 33.
            if (i > 0) {
                res = res * alphabetLength + ind;
            } else {
                res = ind;
            }
        }
        return res;
    }
}
