/*
 * setTimeData fills three lists and clears the marker. It is the only place points are sorted by
 * time and missing days are filled, so setXAxisModeTime and setFillZeroForMissingPassedTime must
 * be called before the data arrives for those steps to apply. onDraw works out the whole layout
 * again on each pass: it takes the Y scale from the drawn ticks widened to the points, and the X
 * span from timeRange. It stores the chart's left and right edges so that onTouchEvent can map a
 * finger's x back to the nearest point. A newly marked point is drawn by invalidate and reported
 * through onPointSelected, which subclasses override.
 */
package com.ixvovex.goldgoldgold.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixvovex.goldgoldgold.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 资产折线图
 *
 * Line chart drawn with Canvas: horizontal grid lines at the Y ticks with their values on the
 * left, X tick labels along the bottom, the line through the points with a light fill under
 * it. On the time axis (setXAxisModeTime) points and ticks sit at their time between the
 * earliest and latest of them; otherwise points and ticks are spread evenly in list order.
 * Touching the chart marks the nearest point and shows its marker texts in a box until
 * hideMarker or new data.
 */
public class ProfitLineChartView extends View {

    /**
     * Null entries are dropped; on the time axis the list is kept sorted by time, otherwise it
     * stays in the order given.
     */
    private final List<ChartPoint> points = new ArrayList<>();
    private final List<XAxisTick> xTicks = new ArrayList<>();
    /**
     * Finite values only, sorted ascending, so the first and last entries are the lowest and
     * highest.
     */
    private final List<Double> yTicks = new ArrayList<>();

    /**
     * Read both by setTimeData (sorting and filling) and by pointX and tickX. Switching it on
     * after data is set moves points to their times but does not re-sort them, so the line joins
     * them in their stored order.
     */
    private boolean timeMode = false;
    private boolean fillZeroForMissingPassedTime = false;
    private boolean limitXToData = false;
    /**
     * Index into points of the marked point, or -1 for none.
     */
    private int markerIndex = -1;

    private final Paint axisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float density;

    // chart area of the last draw, used by touch
    private float chartLeft;
    private float chartRight;

    public ProfitLineChartView(Context context) {
        this(context, null);
    }

    public ProfitLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text sizes use scaledDensity so they follow the user's font size; strokes and spacing
        // use density.
        density = getResources().getDisplayMetrics().density;
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        axisTextPaint.setTextSize(10 * scaled);
        axisTextPaint.setColor(getResources().getColor(R.color.widget_text_secondary));
        // At least 1 px thick: at density 1.5 the grid line is 1 px, at 3.0 it is 1.5 px.
        gridPaint.setStrokeWidth(Math.max(1f, density / 2f));
        gridPaint.setColor(getResources().getColor(R.color.widget_chart_grid));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setColor(getResources().getColor(R.color.widget_chart_line));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getResources().getColor(R.color.widget_chart_fill));
        markerPaint.setStyle(Paint.Style.FILL);
        markerTextPaint.setTextSize(11 * scaled);
        markerTextPaint.setColor(getResources().getColor(R.color.white));
    }

    /**
     * Points and ticks are placed by their time (see the class comment).
     */
    public void setXAxisModeTime() {
        timeMode = true;
        invalidate();
    }

    /**
     * When on (time axis only), every day from the first X tick up to the last tick, or today if
     * that comes first, that has no point gets a point of value 0.
     */
    public void setFillZeroForMissingPassedTime(boolean fill) {
        // Only stored; it takes effect at the next setTimeData on the time axis.
        fillZeroForMissingPassedTime = fill;
    }

    /**
     * When on, the time axis spans only the points, not the ticks.
     */
    void setLimitXToData(boolean limit) {
        limitXToData = limit;
        invalidate();
    }

    /**
     * Replaces the chart: the points (sorted here by time), the X ticks and the Y tick values
     * (when fewer than two, the Y ticks are worked out from the points). Hides the marker.
     */
    public void setTimeData(List<? extends ChartPoint> newPoints, List<? extends XAxisTick> newXTicks, List<Double> newYTicks) {
        // All three lists are emptied first, so a null argument leaves that part empty rather than
        // keeping old data.
        points.clear();
        xTicks.clear();
        yTicks.clear();
        if (newPoints != null) {
            for (ChartPoint point : newPoints) {
                if (point != null) {
                    points.add(point);
                }
            }
        }
        if (newXTicks != null) {
            for (XAxisTick tick : newXTicks) {
                if (tick != null) {
                    xTicks.add(tick);
                }
            }
        }
        if (newYTicks != null) {
            for (Double value : newYTicks) {
                // Only finite values are kept, since NaN or infinity would turn every y position
                // computed from them into NaN.
                if (value != null && !value.isNaN() && !value.isInfinite()) {
                    yTicks.add(value);
                }
            }
        }
        // Sorting and filling happen only here, on the time axis.
        if (timeMode) {
            Collections.sort(points, new Comparator<ChartPoint>() {
                @Override
                public int compare(ChartPoint a, ChartPoint b) {
                    return Long.compare(a.timeMillis, b.timeMillis);
                }
            });
            if (fillZeroForMissingPassedTime) {
                fillMissingDays();
            }
        }
        Collections.sort(yTicks);
        // The old index could point to a different point, or past the end, in the new list.
        markerIndex = -1;
        requestLayout();
        invalidate();
    }

    /**
     * Hides the marker box.
     */
    public void hideMarker() {
        if (markerIndex != -1) {
            markerIndex = -1;
            invalidate();
        }
    }

    /**
     * Called when a touch marks a point.
     */
    protected void onPointSelected(ChartPoint point) {
    }

    /**
     * Walks day by day from local midnight of the earliest tick up to the latest tick, capped at
     * the current time, and adds a zero point at midnight for each day with no point. Example:
     * ticks on day 1 and day 5, the current time in the afternoon of day 3, and a point only on
     * day 1 give zero points at midnight of days 2 and 3. Day 4's midnight is already past the
     * cap.
     */
    private void fillMissingDays() {
        if (xTicks.isEmpty()) {
            return;
        }
        long first = Long.MAX_VALUE;
        long last = Long.MIN_VALUE;
        for (XAxisTick tick : xTicks) {
            first = Math.min(first, tick.timeMillis);
            last = Math.max(last, tick.timeMillis);
        }
        // Days after the current moment get no zero point.
        last = Math.min(last, System.currentTimeMillis());
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(first);
        // Starting at midnight makes every step land on a midnight, and that midnight becomes the
        // time of any added point.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        List<ChartPoint> added = new ArrayList<>();
        Calendar pointDay = Calendar.getInstance();
        while (day.getTimeInMillis() <= last) {
            boolean found = false;
            for (ChartPoint point : points) {
                pointDay.setTimeInMillis(point.timeMillis);
                // Matches by calendar day in the default time zone, not by exact time, so any
                // point during that day counts. Added points go to a separate list and are never
                // matched, but each day is visited once, so no day gets two.
                if (pointDay.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                        && pointDay.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                added.add(new ChartPoint(day.getTimeInMillis(), 0, "0", "--"));
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        if (!added.isEmpty()) {
            points.addAll(added);
            // Added points were appended at the end, so the list is sorted again.
            Collections.sort(points, new Comparator<ChartPoint>() {
                @Override
                public int compare(ChartPoint a, ChartPoint b) {
                    return Long.compare(a.timeMillis, b.timeMillis);
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 200 dp is used when the height is wrap_content or unspecified. resolveSize caps it to an
        // AT_MOST limit and replaces it with an EXACTLY size.
        int fallbackHeight = (int) (200 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(fallbackHeight, heightMeasureSpec));
    }

    /**
     * The Y tick values to draw: the given ones, or five even steps over the points' range.
     */
    private List<Double> drawnYTicks() {
        // Two or more given ticks are drawn as given. With one tick or none, five evenly spaced
        // values are worked out instead, e.g. points from 10 to 30 give 10, 15, 20, 25 and 30.
        if (yTicks.size() >= 2) {
            return yTicks;
        }
        double min = 0;
        double max = 0;
        boolean first = true;
        for (ChartPoint point : points) {
            if (first) {
                min = point.value;
                max = point.value;
                first = false;
            } else {
                min = Math.min(min, point.value);
                max = Math.max(max, point.value);
            }
        }
        // Here yTicks holds at most one value, which widens the range to include it. With no
        // points, min and max start at 0, so a lone tick of 5 gives 0 to 5.
        for (Double value : yTicks) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        // A flat series would make the span zero; with all points at 7 this gives 7, 7.25, 7.5,
        // 7.75 and 8.
        if (max == min) {
            max = min + 1;
        }
        List<Double> result = new ArrayList<>();
        for (int i = 0; i <= 4; i++) {
            result.add(min + (max - min) * i / 4);
        }
        return result;
    }

    /**
     * Returns the earliest and latest time to map onto the chart width. No times at all give 0 to
     * 1, and a single time t gives t-1 to t+1, so the divisor in pointX and tickX is never zero.
     */
    private long[] timeRange() {
        long min = Long.MAX_VALUE;
        long max = Long.MIN_VALUE;
        for (ChartPoint point : points) {
            min = Math.min(min, point.timeMillis);
            max = Math.max(max, point.timeMillis);
        }
        // With limitXToData and at least one point, ticks outside the points' times fall outside
        // the plotted span; their labels are then clamped back into view in onDraw.
        if (!limitXToData || points.isEmpty()) {
            for (XAxisTick tick : xTicks) {
                min = Math.min(min, tick.timeMillis);
                max = Math.max(max, tick.timeMillis);
            }
        }
        if (min == Long.MAX_VALUE) {
            min = 0;
            max = 1;
        }
        if (max == min) {
            min -= 1;
            max += 1;
        }
        return new long[]{min, max};
    }

    private float pointX(int index, long[] range) {
        float width = chartRight - chartLeft;
        if (timeMode) {
            // Example: range 1000 to 3000, chart from 50 to 450: a point at time 2000 lands at x
            // 250.
            return chartLeft + width * (points.get(index).timeMillis - range[0]) / (float) (range[1] - range[0]);
        }
        if (points.size() == 1) {
            return chartLeft + width / 2f;
        }
        // List mode puts the first point at the left edge and the last at the right edge, e.g.
        // five points over a width of 400 sit 100 apart.
        return chartLeft + width * index / (points.size() - 1);
    }

    private float tickX(int index, long[] range) {
        float width = chartRight - chartLeft;
        if (timeMode) {
            return chartLeft + width * (xTicks.get(index).timeMillis - range[0]) / (float) (range[1] - range[0]);
        }
        if (xTicks.size() == 1) {
            return chartLeft + width / 2f;
        }
        return chartLeft + width * index / (xTicks.size() - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<Double> drawnYTicks = drawnYTicks();
        // Both tick lists are ascending, so the first and last give the tick range; the loop below
        // widens it so no point is drawn outside the chart.
        double yMin = drawnYTicks.get(0);
        double yMax = drawnYTicks.get(drawnYTicks.size() - 1);
        for (ChartPoint point : points) {
            yMin = Math.min(yMin, point.value);
            yMax = Math.max(yMax, point.value);
        }
        if (yMax == yMin) {
            yMax = yMin + 1;
        }

        float labelWidth = 0;
        for (Double value : drawnYTicks) {
            labelWidth = Math.max(labelWidth, axisTextPaint.measureText(formatValue(value)));
        }
        Paint.FontMetrics fm = axisTextPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        // The left margin makes room for the widest Y label plus 6 dp, and the bottom leaves one
        // text height plus 8 dp for the X labels. chartLeft and chartRight stay in fields because
        // touch handling reads the values from the last draw.
        chartLeft = getPaddingLeft() + labelWidth + 6 * density;
        chartRight = getWidth() - getPaddingRight() - 12 * density;
        float top = getPaddingTop() + textHeight / 2f + 4 * density;
        float bottom = getHeight() - getPaddingBottom() - textHeight - 8 * density;
        // A view too small for any chart area draws nothing at all.
        if (chartRight <= chartLeft || bottom <= top) {
            return;
        }

        // Y grid and labels
        axisTextPaint.setTextAlign(Paint.Align.RIGHT);
        for (Double value : drawnYTicks) {
            float y = valueY(value, yMin, yMax, top, bottom);
            canvas.drawLine(chartLeft, y, chartRight, y, gridPaint);
            // Subtracting half of ascent plus descent centres the label text vertically on its
            // grid line.
            canvas.drawText(formatValue(value), chartLeft - 4 * density, y - (fm.ascent + fm.descent) / 2f, axisTextPaint);
        }

        // X labels, skipping any that would overlap the one before
        long[] range = timeRange();
        axisTextPaint.setTextAlign(Paint.Align.CENTER);
        float lastEnd = -Float.MAX_VALUE;
        for (int i = 0; i < xTicks.size(); i++) {
            String label = xTicks.get(i).label == null ? "" : xTicks.get(i).label;
            float x = tickX(i, range);
            float half = axisTextPaint.measureText(label) / 2f;
            // Labels are clamped inside the padded width so the first and last are not cut off; a
            // clamped label can move towards its neighbour, which the next test catches.
            x = Math.max(getPaddingLeft() + half, Math.min(getWidth() - getPaddingRight() - half, x));
            // A label is skipped when its left edge comes within 4 dp of the right edge of the
            // last label drawn. Skipped labels leave lastEnd unchanged, so the next one is tested
            // against the same label.
            if (x - half < lastEnd + 4 * density) {
                continue;
            }
            canvas.drawText(label, x, bottom + 6 * density - fm.ascent, axisTextPaint);
            lastEnd = x + half;
        }

        // With no points the grid and labels still show, plus a centred no-data text.
        if (points.isEmpty()) {
            axisTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(getResources().getString(R.string.widget_chart_no_data),
                    (chartLeft + chartRight) / 2f, (top + bottom) / 2f, axisTextPaint);
            return;
        }

        // fill under the line, then the line
        path.reset();
        for (int i = 0; i < points.size(); i++) {
            float x = pointX(i, range);
            float y = valueY(points.get(i).value, yMin, yMax, top, bottom);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        // A single point has no segment to stroke, so it is shown as a ring of radius 3 dp using
        // the stroke paint.
        if (points.size() == 1) {
            canvas.drawCircle(pointX(0, range), valueY(points.get(0).value, yMin, yMax, top, bottom), 3 * density, linePaint);
        } else {
            // The fill copies the line's path and closes it along the chart bottom. It is drawn
            // before the line so the line stays on top.
            Path fill = new Path(path);
            fill.lineTo(pointX(points.size() - 1, range), bottom);
            fill.lineTo(pointX(0, range), bottom);
            fill.close();
            canvas.drawPath(fill, fillPaint);
            canvas.drawPath(path, linePaint);
        }

        // The range check guards against an index that no longer fits the list.
        if (markerIndex >= 0 && markerIndex < points.size()) {
            drawMarker(canvas, points.get(markerIndex), pointX(markerIndex, range),
                    valueY(points.get(markerIndex).value, yMin, yMax, top, bottom), top, bottom);
        }
    }

    private void drawMarker(Canvas canvas, ChartPoint point, float x, float y, float top, float bottom) {
        canvas.drawLine(x, top, x, bottom, linePaint);
        markerPaint.setColor(getResources().getColor(R.color.widget_chart_line));
        canvas.drawCircle(x, y, 4 * density, markerPaint);

        List<String> lines = new ArrayList<>();
        if (point.markerMainText != null && !point.markerMainText.isEmpty()) {
            lines.add(point.markerMainText);
        }
        if (point.markerSubText != null && !point.markerSubText.isEmpty()) {
            lines.add(point.markerSubText);
        }
        // A third line with the point's local date and time appears only on the time axis and for
        // positive times.
        if (timeMode && point.timeMillis > 0) {
            lines.add(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(point.timeMillis)));
        }
        Paint.FontMetrics fm = markerTextPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float boxWidth = 0;
        for (String line : lines) {
            boxWidth = Math.max(boxWidth, markerTextPaint.measureText(line));
        }
        float pad = 6 * density;
        boxWidth += pad * 2;
        float boxHeight = lineHeight * lines.size() + pad * 2;
        // The box starts 8 dp right of the point and flips to the left when it would cross the
        // right padding. It is then held inside the left padding. Vertically it is centred on the
        // point but kept between top and bottom.
        float left = x + 8 * density;
        if (left + boxWidth > getWidth() - getPaddingRight()) {
            left = x - 8 * density - boxWidth;
        }
        left = Math.max(getPaddingLeft(), left);
        float boxTop = Math.max(top, Math.min(bottom - boxHeight, y - boxHeight / 2f));
        rect.set(left, boxTop, left + boxWidth, boxTop + boxHeight);
        markerPaint.setColor(getResources().getColor(R.color.widget_toast_bg));
        canvas.drawRoundRect(rect, 4 * density, 4 * density, markerPaint);
        for (int i = 0; i < lines.size(); i++) {
            // Baseline of line i: box top, plus padding, plus i line heights, minus the ascent,
            // which is negative and moves from the line's top down to its baseline.
            canvas.drawText(lines.get(i), left + pad, boxTop + pad + lineHeight * i - fm.ascent, markerTextPaint);
        }
    }

    private static float valueY(double value, double min, double max, float top, float bottom) {
        // Linear map with min at bottom and max at top: with min 0, max 100, top 10 and bottom
        // 210, a value of 25 gives y 160.
        return (float) (bottom - (value - min) / (max - min) * (bottom - top));
    }

    private static String formatValue(double value) {
        // Rounds half up to two decimals, drops trailing zeros and avoids exponent notation:
        // 12.345 gives 12.35, 3.10 gives 3.1 and 100.00 gives 100.
        BigDecimal decimal = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        // Any value that rounds to zero, such as -0.004, is written as 0.
        if (decimal.signum() == 0) {
            return "0";
        }
        return decimal.toPlainString();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no points, the view keeps View's default touch handling.
        if (points.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) {
                    // Stops parents such as a scroll view from taking the gesture while the finger
                    // moves along the chart.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                long[] range = timeRange();
                // The nearest point is chosen by horizontal distance only, using the edges from
                // the last draw. On a tie the earlier index wins, because the test is strictly
                // less than.
                int nearest = 0;
                float best = Float.MAX_VALUE;
                for (int i = 0; i < points.size(); i++) {
                    float distance = Math.abs(pointX(i, range) - event.getX());
                    if (distance < best) {
                        best = distance;
                        nearest = i;
                    }
                }
                // The listener hears only when the marked point changes, not on every move over
                // the same point.
                if (nearest != markerIndex) {
                    markerIndex = nearest;
                    invalidate();
                    onPointSelected(points.get(nearest));
                }
                return true;
            default:
                // Up, cancel and any other action hand the gesture back to the parent; the marker
                // stays until hideMarker or new data.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
        }
    }

    /**
     * One X axis label and where it goes (a time in milliseconds on the time axis).
     */
    public static class XAxisTick {
        public final long timeMillis;
        public final String label;

        public XAxisTick(long timeMillis, String label) {
            this.timeMillis = timeMillis;
            this.label = label;
        }
    }

    /**
     * One point of the line: its time, its value and the two lines its marker box shows.
     */
    public static class ChartPoint {
        /**
         * Positions a point only on the time axis; in list mode the point's index decides its x.
         */
        public final long timeMillis;
        public final double value;
        public final String markerMainText;
        public final String markerSubText;

        public ChartPoint(long timeMillis, double value, String markerMainText, String markerSubText) {
            this.timeMillis = timeMillis;
            this.value = value;
            this.markerMainText = markerMainText;
            this.markerSubText = markerSubText;
        }
    }
}
