package com.ixvovex.goldgoldgold.tools;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.ixvovex.goldgoldgold.R;

/**
 * 输入长度限制: the length is counted as TextLengthUtils does (a Chinese or other full-width
 * character counts 2, others 1). Input that would pass the limit is cut to fit, and a toast says
 * so.
 */
public class MaxTextTwoLengthFilter implements InputFilter {

    private final Context context;

    private final int maxLength;

    public MaxTextTwoLengthFilter(Context context, int maxLength) {
        this.context = context;
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String before = dest.subSequence(0, dstart).toString();
        String after = dest.subSequence(dend, dest.length()).toString();
        int kept = TextLengthUtils.String_length(before) + TextLengthUtils.String_length(after);
        int room = maxLength - kept;
        String input = source.subSequence(start, end).toString();
        if (TextLengthUtils.String_length(input) <= room) {
            return null;
        }
        StringBuilder fit = new StringBuilder();
        int used = 0;
        int i = 0;
        while (i < input.length()) {
            int codePoint = input.codePointAt(i);
            String character = new String(Character.toChars(codePoint));
            int width = TextLengthUtils.String_length(character);
            if (used + width > room) {
                break;
            }
            fit.append(character);
            used += width;
            i += Character.charCount(codePoint);
        }
        if (context != null) {
            Toast.makeText(context, context.getString(R.string.name_size_limit), Toast.LENGTH_SHORT).show();
        }
        return fit.toString();
    }
}
