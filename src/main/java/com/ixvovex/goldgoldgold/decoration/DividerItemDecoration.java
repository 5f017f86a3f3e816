/*
 * Draws a divider after each visible RecyclerView child and reserves room for it. The constructor
 * reads android:listDivider from the theme and falls back to a one-pixel grey SizedColorDrawable.
 * getItemOffsets adds the divider's thickness below or to the right of every item, and onDraw
 * paints the divider into exactly that gap, so both go through dividerHeight and dividerWidth.
 */
package com.ixvovex.goldgoldgold.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 分割线: the theme's list divider (a 1px light grey line when the theme has none)
 * after every item.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = 0;

    public static final int VERTICAL_LIST = 1;

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final Drawable mDivider;

    private int mOrientation;

    /**
     * @param orientation VERTICAL_LIST (1) draws lines under items, HORIZONTAL_LIST (0) draws
     *                    them to the right of items
     */
    public DividerItemDecoration(Context context, int orientation) {
        // The TypedArray is recycled right after reading, and only the drawable is kept.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        Drawable divider = a.getDrawable(0);
        a.recycle();
        if (divider == null) {
            // Without this fallback a theme with no listDivider would leave mDivider null and
            // onDraw would throw.
            divider = new SizedColorDrawable(Color.parseColor("#E5E5E5"));
        }
        mDivider = divider;
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Any value other than 0 or 1 is rejected, so onDraw's else branch only ever means
        // HORIZONTAL_LIST.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts where getItemOffsets left room: the child's bottom plus its bottom margin,
            // plus translationY so the line follows an animating item, e.g. bottom 200, margin 0,
            // translation 10.4 gives top 210.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            int bottom = top + dividerHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Same reckoning as drawVertical along x.
            int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
            int right = left + dividerWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            // Only the bottom is padded, so the last item also gets a line below it.
            outRect.set(0, 0, 0, dividerHeight());
        } else {
            outRect.set(0, 0, dividerWidth(), 0);
        }
    }

    private int dividerHeight() {
        // Clamped to at least 1 because a drawable with no intrinsic size reports -1, which would
        // give no visible line.
        return Math.max(mDivider.getIntrinsicHeight(), 1);
    }

    private int dividerWidth() {
        return Math.max(mDivider.getIntrinsicWidth(), 1);
    }

    /**
     * A colour line one pixel thick.
     */
    private static class SizedColorDrawable extends ColorDrawable {
        SizedColorDrawable(int color) {
            super(color);
        }

        @Override
        public int getIntrinsicHeight() {
            return 1;
        }

        @Override
        public int getIntrinsicWidth() {
            return 1;
        }
    }
}
