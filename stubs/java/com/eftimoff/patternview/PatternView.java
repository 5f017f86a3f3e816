// Stand-in for PatternView 1.0.x (com.eftimoff.patternview): a 3x3 gesture grid drawn with Paint;
// the finger path picks cells, reported as "RRR-CCC" cells joined by "&".
package com.eftimoff.patternview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PatternView extends View {

    private static final int ROWS = 3;
    private static final int COLUMNS = 3;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Selected cells in drawing order, each as row * COLUMNS + column. */
    private final List<Integer> cells = new ArrayList<>();
    private final boolean[] used = new boolean[ROWS * COLUMNS];
    private OnPatternDetectedListener listener;
    private boolean drawing;
    private float fingerX;
    private float fingerY;

    public PatternView(Context context) {
        this(context, null);
    }

    /**
     * The attribute set goes only to View here: the grid is always 3x3 and the colours are fixed,
     * where the library reads its grid rows, grid columns and colours from its own XML attributes.
     */
    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2 * density);
        circlePaint.setColor(Color.GRAY);
        dotPaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(4 * density);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
    }

    public void setOnPatternDetectedListener(OnPatternDetectedListener listener) {
        this.listener = listener;
    }

    /** The drawn cells as zero-padded "row-column" pairs joined by "&", e.g. "000-000&001-001". */
    public String getPatternString() {
        StringBuilder sb = new StringBuilder();
        for (int cell : cells) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(String.format(Locale.US, "%03d-%03d", cell / COLUMNS, cell % COLUMNS));
        }
        return sb.toString();
    }

    public void clearPattern() {
        cells.clear();
        for (int i = 0; i < used.length; i++) {
            used[i] = false;
        }
        drawing = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (300 * getResources().getDisplayMetrics().density);
        int width = resolveSize(wanted, widthMeasureSpec);
        int height = resolveSize(wanted, heightMeasureSpec);
        int side = Math.min(width, height);
        setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? width : side,
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? height : side);
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) COLUMNS;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) ROWS;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    private float radius() {
        return Math.min(cellWidth(), cellHeight()) * 0.3f;
    }

    /** The cell whose circle holds the point, or -1. */
    private int cellAt(float x, float y) {
        float r = radius();
        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (dx * dx + dy * dy <= r * r) {
                    return row * COLUMNS + column;
                }
            }
        }
        return -1;
    }

    private void addCell(int cell) {
        if (!cells.isEmpty()) {
            // A straight jump over a free cell (e.g. corner to corner) picks the cell in between.
            int last = cells.get(cells.size() - 1);
            int rowSum = last / COLUMNS + cell / COLUMNS;
            int columnSum = last % COLUMNS + cell % COLUMNS;
            if (rowSum % 2 == 0 && columnSum % 2 == 0) {
                int middle = (rowSum / 2) * COLUMNS + columnSum / 2;
                if (!used[middle]) {
                    used[middle] = true;
                    cells.add(middle);
                }
            }
        }
        used[cell] = true;
        cells.add(cell);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                drawing = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through: the touched cell counts too
            case MotionEvent.ACTION_MOVE: {
                int cell = cellAt(fingerX, fingerY);
                if (cell >= 0 && !used[cell]) {
                    addCell(cell);
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
                drawing = false;
                invalidate();
                if (!cells.isEmpty() && listener != null) {
                    listener.onPatternDetected();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = radius();
        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                canvas.drawCircle(centerX(column), centerY(row), r, circlePaint);
                if (used[row * COLUMNS + column]) {
                    canvas.drawCircle(centerX(column), centerY(row), r * 0.35f, dotPaint);
                }
            }
        }
        for (int i = 1; i < cells.size(); i++) {
            int from = cells.get(i - 1);
            int to = cells.get(i);
            canvas.drawLine(centerX(from % COLUMNS), centerY(from / COLUMNS),
                    centerX(to % COLUMNS), centerY(to / COLUMNS), pathPaint);
        }
        if (drawing && !cells.isEmpty()) {
            int last = cells.get(cells.size() - 1);
            canvas.drawLine(centerX(last % COLUMNS), centerY(last / COLUMNS), fingerX, fingerY, pathPaint);
        }
    }

    public interface OnPatternDetectedListener {
        void onPatternDetected();
    }
}
