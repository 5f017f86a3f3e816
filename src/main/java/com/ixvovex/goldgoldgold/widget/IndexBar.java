/*
 * Builds the section letters for a contact list and turns touches on the letter strip into list
 * scrolls. setmSourceDatas runs the helper over the rows in a fixed order: sort key, then section
 * tag, then sort. rebuildIndex then fills mIndexDatas with either the fixed A-Z and "#" set or the
 * tags actually present. onDraw and onTouchEvent share the same slot geometry from gapHeight and
 * topOfIndex, so the letter under a finger is the one drawn there. The touched letter goes to the
 * hint TextView and to a linear search for its first row.
 */
package com.ixvovex.goldgoldgold.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.BaseIndexPinyinBean;
import com.ixvovex.goldgoldgold.help.IIndexBarDataHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 右侧索引条
 *
 * The letter strip beside the contact list. setmSourceDatas gives every row its sort key and
 * section letter (A-Z, "#" for the rest; Chinese names go through their pinyin), sorts the rows
 * by section and collects the letters. Touching a letter shows it in the hint TextView and
 * scrolls the list to the first row of that section.
 */
public class IndexBar extends View {

    /**
     * 27 entries: the 26 capital letters followed by "#", the same tag fillInexTag gives rows that
     * don't start with a letter.
     */
    private static final String[] DEFAULT_INDEX = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final List<String> mIndexDatas = new ArrayList<>(Arrays.asList(DEFAULT_INDEX));
    private final IIndexBarDataHelper mDataHelper = new IndexBarDataHelper();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Held by reference and sorted in place, so row positions here match the adapter's positions,
     * which scrollToPositionWithOffset relies on.
     */
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private boolean isNeedRealIndex = false;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    /**
     * -1 means no letter is pressed; onDraw then colours every letter as secondary.
     */
    private int mPressedIndex = -1;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12sp, so the letters follow the user's font scale.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The TextView that shows the touched letter (hidden again on release).
     */
    public IndexBar setmPressedShowTextView(TextView textView) {
        mPressedShowTextView = textView;
        return this;
    }

    /**
     * true: the strip lists only the letters that have rows; false: always A-Z and "#".
     */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        rebuildIndex();
        return this;
    }

    /**
     * The list's layout manager, used to scroll to the touched section.
     */
    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    /**
     * The rows of the list (the same list object the adapter shows); they get their section
     * letters and are sorted by section in place.
     */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        if (sourceDatas != null) {
            // The order matters. Tags come from the sort key, so convert must run before
            // fillInexTag, and the sort reads the tags, so it runs last.
            mDataHelper.convert(sourceDatas);
            mDataHelper.fillInexTag(sourceDatas);
            mDataHelper.sortSourceDatas(sourceDatas);
        }
        rebuildIndex();
        return this;
    }

    private void rebuildIndex() {
        mIndexDatas.clear();
        // Since the rows are already sorted, the real index lists the tags in row order: letters
        // ascending, then "#" if any row has it.
        if (isNeedRealIndex && mSourceDatas != null) {
            mDataHelper.getSortedIndexDatas(mSourceDatas, mIndexDatas);
        } else {
            mIndexDatas.addAll(Arrays.asList(DEFAULT_INDEX));
        }
        invalidate();
    }

    /**
     * Height of one letter's slot: the view height shared out, but no more than twice the text
     * height so a short list of letters stays together in the middle.
     */
    private float gapHeight() {
        // Example: height 540 with 27 letters gives 20 per slot. If the font spacing is 16 the cap
        // is 32, so slots stay at 20. With 3 letters the slot is 32 and the block starts at (540 -
        // 96) / 2 = 222.
        float available = getHeight() - getPaddingTop() - getPaddingBottom();
        if (mIndexDatas.isEmpty()) {
            return available;
        }
        float textHeight = mPaint.getFontSpacing();
        return Math.min(available / mIndexDatas.size(), textHeight * 2);
    }

    private float topOfIndex() {
        float available = getHeight() - getPaddingTop() - getPaddingBottom();
        return getPaddingTop() + (available - gapHeight() * mIndexDatas.size()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float gap = gapHeight();
        float top = topOfIndex();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < mIndexDatas.size(); i++) {
            mPaint.setColor(getResources().getColor(i == mPressedIndex
                    ? R.color.widget_link_blue : R.color.widget_text_secondary));
            // ascent is negative, so subtracting half of (ascent + descent) shifts the baseline
            // until the glyphs are vertically centred in their slot.
            float baseline = top + gap * i + gap / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(mIndexDatas.get(i), centerX, baseline, mPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (mIndexDatas.isEmpty()) {
                    return true;
                }
                setBackgroundColor(getResources().getColor(R.color.widget_index_pressed_bg));
                // Touches above or below the letter block clamp to the first or last letter, so
                // dragging past either end keeps a letter selected.
                int index = (int) ((event.getY() - topOfIndex()) / gapHeight());
                index = Math.max(0, Math.min(mIndexDatas.size() - 1, index));
                // The hint and scroll update only when the letter changes, not on every move
                // inside the same slot.
                if (index != mPressedIndex) {
                    mPressedIndex = index;
                    onIndexPressed(mIndexDatas.get(index));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Every action other than down and move ends the press and clears the highlight,
            // background and hint.
            default:
                setBackgroundColor(getResources().getColor(R.color.transparent));
                mPressedIndex = -1;
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
                invalidate();
                return true;
        }
    }

    private void onIndexPressed(String text) {
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(View.VISIBLE);
            mPressedShowTextView.setText(text);
        }
        if (mLayoutManager == null || mSourceDatas == null) {
            return;
        }
        // The first row with a matching tag is the start of its section because the rows are
        // sorted by section. A letter with no rows, possible with the default index, scrolls
        // nothing.
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (text.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    /**
     * Derives sort keys (pinyin for Chinese text, upper case) and section letters, sorts rows by
     * section ("#" last) and lists the sections.
     */
    private static class IndexBarDataHelper implements IIndexBarDataHelper {

        private static final String OTHER_TAG = "#";

        /**
         * Looked up at most once; transliteratorTried stops repeat lookups after a failure.
         */
        private Object transliterator;
        private boolean transliteratorTried;

        @Override
        public IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
            if (datas == null || datas.isEmpty()) {
                return this;
            }
            Collections.sort(datas, new Comparator<BaseIndexPinyinBean>() {
                @Override
                public int compare(BaseIndexPinyinBean a, BaseIndexPinyinBean b) {
                    // "#" rows go after every lettered row. Within each group rows follow the
                    // ordinal order of their upper-case sort keys, so lettered rows end up in A-Z
                    // order of their tags.
                    boolean aOther = OTHER_TAG.equals(a.getBaseIndexTag());
                    boolean bOther = OTHER_TAG.equals(b.getBaseIndexTag());
                    if (aOther != bOther) {
                        return aOther ? 1 : -1;
                    }
                    return safe(a.getBaseIndexPinyin()).compareTo(safe(b.getBaseIndexPinyin()));
                }
            });
            return this;
        }

        @Override
        public IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> datas, List<String> tagList) {
            if (datas == null || tagList == null) {
                return this;
            }
            for (BaseIndexPinyinBean data : datas) {
                String tag = data.getBaseIndexTag();
                // contains keeps each tag once, in order of first appearance.
                if (tag != null && !tagList.contains(tag)) {
                    tagList.add(tag);
                }
            }
            return this;
        }

        @Override
        public IIndexBarDataHelper fillInexTag(List<? extends BaseIndexPinyinBean> datas) {
            if (datas == null) {
                return this;
            }
            for (BaseIndexPinyinBean data : datas) {
                String pinyin = safe(data.getBaseIndexPinyin());
                // An empty key falls to ' ', which is not a capital letter, so the row is tagged
                // "#". Keys starting with a digit or a leftover Han character get "#" too.
                char first = pinyin.isEmpty() ? ' ' : pinyin.charAt(0);
                data.setBaseIndexTag(first >= 'A' && first <= 'Z' ? String.valueOf(first) : OTHER_TAG);
            }
            return this;
        }

        @Override
        public IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> datas) {
            if (datas == null) {
                return this;
            }
            for (BaseIndexPinyinBean data : datas) {
                // A row keeps a sort key it already has unless it asks for conversion. Example:
                // target "zhang" becomes "ZHANG" and is tagged "Z".
                if (data.isNeedToPinyin() || data.getBaseIndexPinyin() == null) {
                    data.setBaseIndexPinyin(toPinyin(safe(data.getTarget())).trim().toUpperCase(Locale.ROOT));
                }
            }
            return this;
        }

        /**
         * Han characters to their latin spelling through the platform's ICU transliterator
         * (Android 10 and up); other text, or older systems, unchanged.
         */
        private String toPinyin(String text) {
            // On older systems Chinese text stays unconverted, so those rows start with a
            // non-Latin character and land under "#".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return text;
            }
            try {
                if (!transliteratorTried) {
                    transliteratorTried = true;
                    transliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII");
                }
                if (transliterator != null) {
                    return ((android.icu.text.Transliterator) transliterator).transliterate(text);
                }
            } catch (Throwable ignored) {
                transliterator = null;
            }
            return text;
        }

        /**
         * Turns null into an empty string, so sorting, tagging and conversion never see null.
         */
        private static String safe(String text) {
            return text == null ? "" : text;
        }
    }
}
