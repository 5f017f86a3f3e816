/*
 * Draws a 3x3 preview of a gesture pattern, with the chosen dots filled and the others drawn as
 * rings. setIndicator takes the cells from LockPatternView, marks them in a boolean grid and asks
 * for a redraw. onDraw then lays the nine dots out in a square centred inside the padding. The
 * grid is the only state, and each call resets it before marking.
 */
package com.ixvovex.goldgoldgold.widget.GestureLock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixvovex.goldgoldgold.R;

import java.util.List;

/**
 * Small 3x3 preview of a gesture pattern: the dots of the pattern are filled, the others are
 * plain rings.
 */
public class LockPatternIndicator extends View {

    private static final int SIZE = 3;

    /**
     * Indexed as [row][column], that is [y][x], the same order LockPatternView uses for its cells.
     */
    private final boolean[][] selected = new boolean[SIZE][SIZE];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternIndicator(Context context) {
        this(context, null);
    }

    public LockPatternIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A stroke width of one density unit, so the rings keep the same physical thickness on
        // every screen.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /**
     * Fills the dots of the given pattern.
     */
    public void setIndicator(List<LockPatternView.Cell> cells) {
        clear();
        if (cells != null) {
            for (LockPatternView.Cell cell : cells) {
                // Each cell needs x and y from 0 to 2, or this array access throws.
                selected[cell.getY()][cell.getX()] = true;
            }
        }
        invalidate();
    }

    /**
     * Back to all plain rings.
     */
    public void setDefaultIndicator() {
        clear();
        invalidate();
    }

    private void clear() {
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                selected[y][x] = false;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize takes the exact size when one is given and caps the fallback at the limit
        // under AT_MOST. The fallback of 36dp is used only when the size is unspecified.
        int fallback = (int) (36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(fallback, widthMeasureSpec), resolveSize(fallback, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dots sit in the largest centred square. Example: 100x60 with no padding gives side
        // 60, cell 20, left 20, top 0 and radius 5.
        float side = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float cell = side / SIZE;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - side) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - side) / 2f;
        float radius = cell / 4f;
        int normal = getResources().getColor(R.color.widget_gesture_normal);
        int on = getResources().getColor(R.color.widget_gesture_selected);
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // The paint is shared, so both style and colour are set again for every dot.
                paint.setStyle(selected[y][x] ? Paint.Style.FILL : Paint.Style.STROKE);
                paint.setColor(selected[y][x] ? on : normal);
                canvas.drawCircle(left + cell * x + cell / 2f, top + cell * y + cell / 2f, radius, paint);
            }
        }
    }
}
