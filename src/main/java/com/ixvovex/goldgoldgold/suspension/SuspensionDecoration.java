/*
 * Gives a list section headers that stay pinned at the top while scrolling. getItemOffsets
 * reserves a band of mTitleHeight above each row where startsSection is true. onDraw paints the
 * background and tag into that band behind the rows, and onDrawOver paints a header for the first
 * visible row on top of everything. All three methods index mDatas directly by layout position, so
 * the list must match the adapter's order. mPaint and mBounds are shared and reset before each
 * use.
 */
package com.ixvovex.goldgoldgold.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovex.goldgoldgold.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * 分组标题（悬停）
 *
 * Draws a section header (the row's getSuspensionTag, e.g. "A") above the first row of each
 * section, and keeps the header of the top visible section pinned at the top of the list; the
 * next section's header pushes it up as it arrives.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private static final int COLOR_TITLE_BG = Color.parseColor("#FFF5F5F5");

    private static final int COLOR_TITLE_FONT = Color.parseColor("#FF999999");

    /**
     * Indexed by layout position minus mHeaderViewCount, so it must hold the same rows in the same
     * order as the adapter.
     */
    private List<? extends BaseIndexPinyinBean> mDatas;

    /**
     * Shared by every draw call here; each rectangle and text draw sets its colour first, because
     * the previous call leaves the paint in another colour.
     */
    private final Paint mPaint;

    /**
     * Scratch rectangle that getTextBounds fills before each text draw; only its height is used,
     * to centre the tag vertically.
     */
    private final Rect mBounds = new Rect();

    /**
     * The same value sizes the gap in getItemOffsets and the bands drawn in both draw methods, so
     * the painted band exactly fills the reserved space.
     */
    private final int mTitleHeight;

    private final int mTitlePaddingLeft;

    /**
     * Rows placed before the data rows (list headers) that carry no section; the contact list
     * has none.
     */
    private final int mHeaderViewCount = 0;

    public SuspensionDecoration(Context context, List<? extends BaseIndexPinyinBean> datas) {
        mDatas = datas;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 30dp is converted to pixels and then truncated; for example, a density of 3.0 gives 90
        // px.
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                context.getResources().getDisplayMetrics());
        mTitlePaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                context.getResources().getDisplayMetrics());
        // 14sp also follows the user's font scale, unlike the dp sizes above.
        int titleFontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics());
        mPaint.setTextSize(titleFontSize);
    }

    /**
     * Only swaps the list and returns this for chaining; it does not trigger a relayout or redraw
     * itself.
     */
    public SuspensionDecoration setmDatas(List<? extends BaseIndexPinyinBean> datas) {
        this.mDatas = datas;
        return this;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Turns the layout position into a data index; with mHeaderViewCount at 0 the two are
            // equal.
            int position = params.getViewLayoutPosition() - mHeaderViewCount;
            if (startsSection(position)) {
                drawTitleArea(c, left, right, child, params, mDatas.get(position).getSuspensionTag());
            }
        }
    }

    private void drawTitleArea(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, String tag) {
        mPaint.setColor(COLOR_TITLE_BG);
        // The band sits in the gap above the child. For example, with child top 200, top margin 0
        // and mTitleHeight 90, it spans y 110 to 200.
        c.drawRect(left, child.getTop() - params.topMargin - mTitleHeight, right, child.getTop() - params.topMargin, mPaint);
        if (tag == null) {
            return;
        }
        mPaint.setColor(COLOR_TITLE_FONT);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // The baseline is the band bottom minus (half the title height minus half the text
        // height). For example, 200 - (45 - 15) = 170 for 30 px text, which roughly centres the
        // glyphs in the band.
        c.drawText(tag, child.getPaddingLeft() + mTitlePaddingLeft,
                child.getTop() - params.topMargin - (mTitleHeight / 2 - mBounds.height() / 2), mPaint);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager) || mDatas == null || mDatas.isEmpty()) {
            return;
        }
        // This returns NO_POSITION (-1) when nothing is laid out, so the check below then stops.
        int pos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition() - mHeaderViewCount;
        if (pos < 0 || pos >= mDatas.size() || !mDatas.get(pos).isShowSuspension()) {
            return;
        }
        String tag = mDatas.get(pos).getSuspensionTag();
        // The holder is null when that position has no laid-out view yet; then no pinned header is
        // drawn.
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(pos + mHeaderViewCount);
        if (holder == null || tag == null) {
            return;
        }
        View child = holder.itemView;
        boolean pushed = false;
        // The header is pushed only when the next row starts another tag and this row's bottom
        // (top + height) is less than mTitleHeight from the list top. For example, height 150, top
        // -100 and title 90 give a shift of 50 - 90 = -40, so the header's bottom tracks the row's
        // bottom as the next band arrives.
        if (pos + 1 < mDatas.size() && !tag.equals(mDatas.get(pos + 1).getSuspensionTag())
                && child.getHeight() + child.getTop() < mTitleHeight) {
            // the next section's header pushes this one up
            c.save();
            // Records that save() ran, so restore() is called only to match it.
            pushed = true;
            c.translate(0, child.getHeight() + child.getTop() - mTitleHeight);
        }
        mPaint.setColor(COLOR_TITLE_BG);
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + mTitleHeight, mPaint);
        mPaint.setColor(COLOR_TITLE_FONT);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // Uses the same centring as drawTitleArea, with the band bottom at paddingTop +
        // mTitleHeight.
        c.drawText(tag, child.getPaddingLeft() + mTitlePaddingLeft,
                parent.getPaddingTop() + mTitleHeight - (mTitleHeight / 2 - mBounds.height() / 2), mPaint);
        // Undoes the translation, so later drawing on this canvas is not shifted.
        if (pushed) {
            c.restore();
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This is called for each child during layout; only section starts get a top offset, and
        // every other row gets none.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() - mHeaderViewCount;
        if (startsSection(position)) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    /**
     * Whether the row at position is the first of its section (and shows a header).
     */
    private boolean startsSection(int position) {
        // Header rows, negative positions and positions past the data give no section, so no band
        // is reserved or drawn.
        if (mDatas == null || position < 0 || position >= mDatas.size()) {
            return false;
        }
        BaseIndexPinyinBean bean = mDatas.get(position);
        // Rows that are hidden or have no tag never start a section.
        if (!bean.isShowSuspension() || bean.getSuspensionTag() == null) {
            return false;
        }
        // The first data row starts a section whenever it is shown and tagged.
        if (position == 0) {
            return true;
        }
        // A section starts where the tag differs from the previous row's tag. For example, tags A,
        // A, B give starts at positions 0 and 2.
        return !bean.getSuspensionTag().equals(mDatas.get(position - 1).getSuspensionTag());
    }
}
