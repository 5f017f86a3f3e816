package com.ixvovex.goldgoldgold.tools;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入框过滤表情符号
 *
 * Emoji and pictographs (and the joiners and variation selectors that build them) are dropped
 * from the typed or pasted text; everything else, Chinese included, passes.
 */
public class EmojiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // kept stays null until the first emoji, so text without emoji is never copied.
        StringBuilder kept = null;
        int i = start;
        while (i < end) {
            // Stepping by code point keeps each surrogate pair (most emoji lie above 0xFFFF)
            // whole, so both halves are tested and dropped together.
            int codePoint = Character.codePointAt(source, i);
            int count = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                if (kept == null) {
                    // On the first emoji, everything before it is copied in one go. Later
                    // non-emoji code points are appended one by one.
                    kept = new StringBuilder(source.subSequence(start, i));
                }
            } else if (kept != null) {
                kept.appendCodePoint(codePoint);
            }
            i += count;
        }
        // null keeps the input unchanged
        return kept == null ? null : kept.toString();
    }

    private static boolean isEmoji(int codePoint) {
        // Whole blocks are matched, so © (0x00A9), ® (0x00AE) and dingbat-range symbols are
        // dropped even when typed as plain text.
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)   // emoticons, pictographs, flags
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)  // misc symbols, dingbats
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)  // misc technical (watch, hourglass)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)  // arrows, stars
                || (codePoint >= 0xE0000 && codePoint <= 0xE007F) // tag characters
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)  // variation selectors
                || codePoint == 0x200D                            // zero width joiner
                || codePoint == 0x20E3                            // keycap
                || codePoint == 0x3030 || codePoint == 0x303D
                || codePoint == 0x00A9 || codePoint == 0x00AE;
    }
}
