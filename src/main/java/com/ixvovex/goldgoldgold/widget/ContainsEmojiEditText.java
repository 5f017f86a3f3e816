package com.ixvovex.goldgoldgold.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ixvovex.goldgoldgold.tools.EmojiFilter;

/**
 * An EditText that drops emoji from typed or pasted text (names on ID documents). The emoji
 * filter stays in place when a caller sets its own filters.
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context) {
        this(context, null);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The filters the superclass set up are passed back through the override, so EmojiFilter
        // is in place even when no filter was ever given.
        setFilters(getFilters());
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // Null is taken as no filters, so the result holds only the EmojiFilter.
        InputFilter[] given = filters == null ? new InputFilter[0] : filters;
        for (InputFilter filter : given) {
            // An existing EmojiFilter means the array is kept as given, so repeated calls never
            // stack a second one.
            if (filter instanceof EmojiFilter) {
                super.setFilters(given);
                return;
            }
        }
        InputFilter[] all = new InputFilter[given.length + 1];
        // EmojiFilter goes first, so later filters, such as a length limit, see text with emoji
        // already removed.
        all[0] = new EmojiFilter();
        System.arraycopy(given, 0, all, 1, given.length);
        super.setFilters(all);
    }
}
