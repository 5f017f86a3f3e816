package com.ixvovex.goldgoldgold.help;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密
 *
 * AES-128 in CBC mode with PKCS5 padding. The 16 key bytes are the UTF-8 bytes of the key string
 * (cut to 16, or padded with zero bytes), and the same 16 bytes are the IV. The cipher text is
 * carried as Base64 without line breaks.
 */
public class AESCipher {

    private static final String CHARSET = "UTF-8";

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static final int KEY_LENGTH = 16;

    /**
     * 加密: plain text to Base64 cipher text.
     */
    public static String encryptAES(String content, String key)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        byte[] keyBytes = keyBytes(key);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
        byte[] encrypted = cipher.doFinal(content.getBytes(CHARSET));
        // NO_WRAP keeps the result on one line, with no line break every 76 characters.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * 解密: Base64 cipher text back to the plain text. Text that is not Base64 throws
     * IllegalArgumentException.
     */
    public static String decryptAES(String content, String key)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        byte[] keyBytes = keyBytes(key);
        // trim drops surrounding whitespace such as a trailing newline. DEFAULT decoding also
        // accepts embedded line breaks, so both wrapped and NO_WRAP text decode.
        byte[] encrypted = Base64.decode(content.trim(), Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
        byte[] plain = cipher.doFinal(encrypted);
        return new String(plain, CHARSET);
    }

    /**
     * Encrypts a map written as "k'v^k'v" (StringMapHelper.transMapToString), the payload of the
     * app's QR codes. Returns "" when encryption fails.
     */
    public static String getEncryptAES(Map map, String key) {
        // Any exception from building or encrypting the string is logged and becomes "". Callers
        // never see an exception and must treat "" as failure.
        try {
            return encryptAES(StringMapHelper.transMapToString(map), key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Always gives exactly 16 bytes. "abc" becomes a, b, c followed by thirteen zero bytes, and a
     * 20-byte key keeps its first 16. A null key throws NullPointerException.
     */
    private static byte[] keyBytes(String key) throws UnsupportedEncodingException {
        byte[] source = key.getBytes(CHARSET);
        byte[] result = new byte[KEY_LENGTH];
        System.arraycopy(source, 0, result, 0, Math.min(source.length, KEY_LENGTH));
        return result;
    }
}
