/*
 * A 3x3 gesture grid that turns a touch stroke into an ordered list of cells. onTouchEvent
 * hit-tests each touch point against the dot circles, and addCell appends the hits to
 * selectedCells and marks them in the selected grid. It also adds any dot skipped on a straight
 * line. Layout values are computed in onSizeChanged and shared by hit-testing and drawing.
 * displayMode picks the colour, and clearSelection, called from setPattern(DEFAULT) and from a new
 * touch, resets the grid.
 */
package com.ixvovex.goldgoldgold.widget.GestureLock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixvovex.goldgoldgold.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码九宫格
 *
 * A 3x3 grid of dots the user joins with one stroke. The stroke links the dots it passes (a dot
 * jumped over on a straight line between two others is taken too) and ends on release, when
 * OnPatternListener.onPatternComplete receives the dots in drawing order. The drawn pattern stays
 * on screen until setPattern(DisplayMode.DEFAULT) or the clear posted by postClearPatternRunnable;
 * setPattern(DisplayMode.ERROR) shows it in the error colour.
 */
public class LockPatternView extends View {

    private static final int SIZE = 3;

    /**
     * Built once in the constructor, so every reference to a given dot is the same Cell object.
     */
    private final Cell[][] cells = new Cell[SIZE][SIZE];
    /**
     * Selected cells in stroke order. This order is what the listener receives and what the path
     * follows.
     */
    private final List<Cell> selectedCells = new ArrayList<>();
    /**
     * Mirrors selectedCells so that checking whether a dot is taken needs no list search.
     */
    private final boolean[][] selected = new boolean[SIZE][SIZE];

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    private DisplayMode displayMode = DisplayMode.DEFAULT;
    private OnPatternListener onPatternListener;
    /**
     * True while a stroke that has reached at least one dot is in progress. onDraw reads it to
     * extend the line to the finger.
     */
    private boolean drawing = false;
    /**
     * The last touch point, which is the free end of the line while drawing.
     */
    private float touchX;
    private float touchY;

    /**
     * Zero until the first onSizeChanged, and hitCell treats zero as "no hit".
     */
    private float cellSize;
    private float offsetX;
    private float offsetY;

    private final Runnable clearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            setPattern(DisplayMode.DEFAULT);
        }
    };

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                cells[y][x] = new Cell(x, y);
            }
        }
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        dotPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    /**
     * DEFAULT clears the grid; ERROR shows the drawn pattern in the error colour.
     */
    public void setPattern(DisplayMode mode) {
        displayMode = mode;
        if (mode == DisplayMode.DEFAULT) {
            clearSelection();
        }
        invalidate();
    }

    /**
     * Clears the grid after delayMillis, unless removePostClearPatternRunnable comes first.
     */
    public void postClearPatternRunnable(long delayMillis) {
        // Removing the pending callback first keeps at most one clear queued, so a new call
        // restarts the delay.
        removeCallbacks(clearPatternRunnable);
        postDelayed(clearPatternRunnable, delayMillis);
    }

    public void removePostClearPatternRunnable() {
        removeCallbacks(clearPatternRunnable);
    }

    private void clearSelection() {
        selectedCells.clear();
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                selected[y][x] = false;
            }
        }
        // Ends any stroke in progress, so a clear that arrives mid-stroke also stops the trailing
        // line.
        drawing = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // When the height is not fixed it follows the width, so the grid comes out square.
        // Example: width EXACTLY 300 with height AT_MOST 500 measures 300x300.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = width;
        }
        int side = Math.min(width, height);
        // A width that is not exact shrinks to the square side. Example: width AT_MOST 400 with
        // height EXACTLY 200 measures 200x200.
        setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? width : side, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The grid fills the largest square inside the padding, centred along the longer side.
        float side = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        cellSize = side / SIZE;
        offsetX = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - side) / 2f;
        offsetY = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - side) / 2f;
    }

    private float centerX(Cell cell) {
        return offsetX + cellSize * cell.x + cellSize / 2f;
    }

    private float centerY(Cell cell) {
        return offsetY + cellSize * cell.y + cellSize / 2f;
    }

    /**
     * The cell whose circle (radius a third of the cell) contains the point, or null.
     */
    private Cell hitCell(float px, float py) {
        if (cellSize <= 0) {
            return null;
        }
        // The cast truncates toward zero, so a point just left of or above the grid would still
        // give index 0. The explicit px and py checks below reject those points.
        int x = (int) ((px - offsetX) / cellSize);
        int y = (int) ((py - offsetY) / cellSize);
        if (px < offsetX || py < offsetY || x < 0 || x >= SIZE || y < 0 || y >= SIZE) {
            return null;
        }
        Cell cell = cells[y][x];
        float dx = px - centerX(cell);
        float dy = py - centerY(cell);
        // Example: with cellSize 90 the centre is at 45 and the radius is 30, so a touch at 70 (dx
        // 25) hits and one at 80 (dx 35) misses.
        float radius = cellSize / 3f;
        return dx * dx + dy * dy <= radius * radius ? cell : null;
    }

    private void addCell(Cell cell) {
        // A dot can appear only once in a pattern; passing over it again adds nothing.
        if (selected[cell.y][cell.x]) {
            return;
        }
        if (!selectedCells.isEmpty()) {
            // A dot lying exactly between the last one and this one is taken on the way.
            Cell last = selectedCells.get(selectedCells.size() - 1);
            int dx = cell.x - last.x;
            int dy = cell.y - last.y;
            // The move must be even (0 or ±2) on both axes. Because the cell is new, both can't be
            // 0. Example: from (0,0) to (2,2) the middle is (1,1), while from (0,0) to (2,1) dy is
            // 1 and no dot is added.
            if ((Math.abs(dx) == 2 || dx == 0) && (Math.abs(dy) == 2 || dy == 0)) {
                Cell middle = cells[last.y + dy / 2][last.x + dx / 2];
                if (!selected[middle.y][middle.x]) {
                    selected[middle.y][middle.x] = true;
                    selectedCells.add(middle);
                }
            }
        }
        selected[cell.y][cell.x] = true;
        selectedCells.add(cell);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels a pending clear and wipes the previous pattern and error
                // colour before hit-testing.
                removePostClearPatternRunnable();
                clearSelection();
                displayMode = DisplayMode.DEFAULT;
                Cell first = hitCell(touchX, touchY);
                if (first != null) {
                    // The listener may clear the grid (setPattern), so the stroke starts after it.
                    if (onPatternListener != null) {
                        onPatternListener.onPatternStart();
                    }
                    drawing = true;
                    addCell(first);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A stroke that starts between dots begins at the first dot the finger reaches,
                // and onPatternStart fires only then.
                Cell cell = hitCell(touchX, touchY);
                if (cell != null) {
                    if (!drawing) {
                        if (onPatternListener != null) {
                            onPatternListener.onPatternStart();
                        }
                        drawing = true;
                    }
                    addCell(cell);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a stroke that reached a dot counts. ACTION_CANCEL ends the stroke and keeps
                // the dots on screen, but sends no callback.
                boolean finished = drawing && !selectedCells.isEmpty();
                drawing = false;
                invalidate();
                if (finished && onPatternListener != null && event.getAction() == MotionEvent.ACTION_UP) {
                    // A copy is passed, so a later clearSelection does not empty the list the
                    // listener holds.
                    onPatternListener.onPatternComplete(new ArrayList<>(selectedCells));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int normalColor = getResources().getColor(R.color.widget_gesture_normal);
        int activeColor = getResources().getColor(displayMode == DisplayMode.ERROR
                ? R.color.widget_error_red : R.color.widget_gesture_selected);
        float radius = cellSize / 3f;

        // The path joins the selected dot centres in order; with no selection no line is drawn.
        if (!selectedCells.isEmpty()) {
            path.reset();
            for (int i = 0; i < selectedCells.size(); i++) {
                Cell cell = selectedCells.get(i);
                if (i == 0) {
                    path.moveTo(centerX(cell), centerY(cell));
                } else {
                    path.lineTo(centerX(cell), centerY(cell));
                }
            }
            // While the finger is still down, the line runs on from the last dot to the touch
            // point.
            if (drawing) {
                path.lineTo(touchX, touchY);
            }
            linePaint.setColor(activeColor);
            canvas.drawPath(path, linePaint);
        }

        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                Cell cell = cells[y][x];
                boolean on = selected[y][x];
                ringPaint.setColor(on ? activeColor : normalColor);
                canvas.drawCircle(centerX(cell), centerY(cell), radius, ringPaint);
                dotPaint.setColor(on ? activeColor : normalColor);
                // Example: with cellSize 90 the ring radius is 30, a selected dot has radius 10
                // and an unselected one has radius 5.
                canvas.drawCircle(centerX(cell), centerY(cell), on ? radius / 3f : radius / 6f, dotPaint);
            }
        }
    }

    /**
     * One dot of the grid: x is its column and y its row, both 0 to 2.
     */
    public static class Cell {
        private final int x;
        private final int y;

        public Cell(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }
    }

    /**
     * How the drawn pattern is shown.
     */
    public enum DisplayMode {
        DEFAULT,
        ERROR
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternComplete(List<Cell> pattern);
    }
}
