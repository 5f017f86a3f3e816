/*
 * Draws a profit calendar as a LinearLayout inflated from widget_profit_calendar, with an inner
 * CalendarGrid for the cells and a ProfitLineChartView below it. year, month and monthMode are the
 * shared state. movePeriod and setMonthMode change them and call periodChanged, which clears the
 * selection, redraws through refresh and notifies OnCalendarPeriodChangeListener. The grid's
 * drawing and touch handling and refreshChart all find cells through itemFor, which matches only
 * items of the shown year (and month in day mode). refreshChart rebuilds the chart points and
 * repositions the axis ticks after every refresh, setData or setChartAxisTicks.
 */
package com.ixvovex.goldgoldgold.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.ProfitCalendarItem;
import com.ixvovex.goldgoldgold.listener.OnProfitItemClickListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 收益日历
 *
 * Profit calendar with two modes: by day (one month's days on a week grid) and by month (the
 * twelve months of a year). Each cell shows the profit of its day or month, coloured by sign;
 * tapping a cell that has data hands its item to OnProfitItemClickListener. Arrows move to the
 * previous or next month (year), never past the current one; every period or mode change is
 * reported to OnCalendarPeriodChangeListener, which loads the data and hands it back with setData.
 * Under the grid a ProfitLineChartView draws the same profits over the period, on the axis ticks
 * given by setChartAxisTicks.
 */
public class ProfitCalendarView extends LinearLayout {

    private final TextView titleText;
    private final TextView prevText;
    private final TextView nextText;
    private final TextView dayModeText;
    private final TextView monthModeText;
    private final TextView summaryAmountText;
    private final TextView summaryPercentText;
    private final CalendarGrid grid;
    private final ProfitLineChartView chartView;

    /**
     * Holds all items from the last setData, minus nulls and items with a zero year or month;
     * itemFor scans this list from the start for each cell.
     */
    private final List<ProfitCalendarItem> items = new ArrayList<>();
    /**
     * The tick lists are stored as given; refreshChart picks dayTicks or monthTicks by mode and
     * repositions the non-time ticks on each call.
     */
    private final List<ProfitLineChartView.XAxisTick> dayTicks = new ArrayList<>();
    private final List<ProfitLineChartView.XAxisTick> monthTicks = new ArrayList<>();
    private final List<Double> yTicks = new ArrayList<>();

    /**
     * When false, the days of the month are shown on a 7-column grid; when true, the 12 months of
     * the year are shown on a 4-column grid.
     */
    private boolean monthMode = false;
    private int year;
    /**
     * month is 1-based (1 to 12), unlike Calendar.MONTH, so periods are computed as year * 12 +
     * month - 1.
     */
    private int month;
    private boolean limitDateByDataRange = false;
    /**
     * Earliest and latest period (year * 12 + month - 1) seen in the data, -1 before any.
     */
    private int dataFirstPeriod = -1;
    /**
     * For example, items in 2023-05 and 2024-02 give 24280 and 24289.
     */
    private int dataLastPeriod = -1;

    private OnCalendarPeriodChangeListener onCalendarPeriodChangeListener;
    private OnProfitItemClickListener onProfitItemClickListener;

    public ProfitCalendarView(Context context) {
        this(context, null);
    }

    public ProfitCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this as the root adds the layout's views as children, so the findViewById
        // calls below find them.
        inflate(context, R.layout.widget_profit_calendar, this);
        titleText = (TextView) findViewById(R.id.widget_pc_title);
        prevText = (TextView) findViewById(R.id.widget_pc_prev);
        nextText = (TextView) findViewById(R.id.widget_pc_next);
        dayModeText = (TextView) findViewById(R.id.widget_pc_mode_day);
        monthModeText = (TextView) findViewById(R.id.widget_pc_mode_month);
        summaryAmountText = (TextView) findViewById(R.id.widget_pc_summary_amount);
        summaryPercentText = (TextView) findViewById(R.id.widget_pc_summary_percent);
        chartView = (ProfitLineChartView) findViewById(R.id.widget_pc_chart);
        // The chart is put on a time axis before any data arrives, because refreshChart hands it
        // epoch milliseconds.
        chartView.setXAxisModeTime();
        // The grid is added to the holder with wrap-content height, so its own onMeasure decides
        // how tall it is.
        grid = new CalendarGrid(context);
        ((FrameLayout) findViewById(R.id.widget_pc_grid_holder)).addView(grid,
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The calendar starts on the current month in day mode.
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;

        prevText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                movePeriod(-1);
            }
        });
        nextText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                movePeriod(1);
            }
        });
        dayModeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setMonthMode(false);
            }
        });
        monthModeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setMonthMode(true);
            }
        });
        // The summary shows "--" until setPeriodSummary is called; refresh draws the title, the
        // arrow states and the chart.
        clearPeriodSummary();
        refresh();
    }

    public void setOnCalendarPeriodChangeListener(OnCalendarPeriodChangeListener listener) {
        this.onCalendarPeriodChangeListener = listener;
    }

    public void setOnProfitItemClickListener(OnProfitItemClickListener listener) {
        this.onProfitItemClickListener = listener;
    }

    /**
     * When on, the arrows also stop at the earliest and latest period the data has shown.
     */
    public void setLimitDateByDataRange(boolean limit) {
        this.limitDateByDataRange = limit;
        // The arrow states depend on this flag, so refresh re-evaluates them at once.
        refresh();
    }

    /**
     * The profits to show: day items ("yyyy-MM-dd") in day mode, month items ("yyyy-MM") in
     * month mode; items of other periods are kept but not shown.
     */
    public void setData(List<ProfitCalendarItem> data) {
        items.clear();
        if (data != null) {
            for (ProfitCalendarItem item : data) {
                // Items with a zero year or month cannot be placed in any cell, so they are
                // dropped.
                if (item == null || item.getYear() == 0 || item.getMonth() == 0) {
                    continue;
                }
                items.add(item);
                // For example, 2024-03 gives 2024 * 12 + 2 = 24290. The first and last periods
                // only widen across calls, because clearing items does not reset them.
                int period = item.getYear() * 12 + item.getMonth() - 1;
                dataFirstPeriod = dataFirstPeriod == -1 ? period : Math.min(dataFirstPeriod, period);
                dataLastPeriod = Math.max(dataLastPeriod, period);
            }
        }
        // Clearing the selection keeps the highlight off a cell whose item has been replaced.
        grid.selected = -1;
        refresh();
    }

    /**
     * The chart's X ticks for day mode and for month mode, and its Y tick values. Day ticks that
     * are not times (e.g. 1, 2, 3 for the labels "1d", "5d", ...) are placed on the day their
     * label names, or spread over the month when the label has no number.
     */
    public void setChartAxisTicks(List<ProfitLineChartView.XAxisTick> dayXTicks,
                                  List<ProfitLineChartView.XAxisTick> monthXTicks, List<Double> yAxisTicks) {
        dayTicks.clear();
        monthTicks.clear();
        yTicks.clear();
        if (dayXTicks != null) {
            dayTicks.addAll(dayXTicks);
        }
        if (monthXTicks != null) {
            monthTicks.addAll(monthXTicks);
        }
        if (yAxisTicks != null) {
            yTicks.addAll(yAxisTicks);
        }
        // Only the chart uses the ticks, so the grid is not redrawn.
        refreshChart();
    }

    /**
     * Shows the period's total profit and rate, each coloured by its sign.
     */
    public void setPeriodSummary(String amount, String percent) {
        setSummary(summaryAmountText, R.string.widget_period_profit, amount);
        setSummary(summaryPercentText, R.string.widget_period_rate, percent);
    }

    public void clearPeriodSummary() {
        setSummary(summaryAmountText, R.string.widget_period_profit, null);
        setSummary(summaryPercentText, R.string.widget_period_rate, null);
    }

    private void setSummary(TextView view, int labelRes, String value) {
        // A null or empty value shows "--"; signColor cannot parse that text, so it gets the
        // neutral colour.
        String text = TextUtils.isEmpty(value) ? "--" : value;
        view.setText(getContext().getString(labelRes, text));
        view.setTextColor(getResources().getColor(signColor(text)));
    }

    private static int signColor(String text) {
        // Separators, percent signs and plus signs are removed before parsing, so "+1,234.50%"
        // parses as 1234.5 and "-0.8" as -0.8. Zero or unparseable text falls through to
        // color_666.
        String number = text.replace(",", "").replace("%", "").replace("+", "").trim();
        try {
            double value = Double.parseDouble(number);
            if (value > 0) {
                return R.color.color_ac;
            } else if (value < 0) {
                return R.color.color_ea4e39;
            }
        } catch (NumberFormatException ignored) {
        }
        return R.color.color_666;
    }

    private void setMonthMode(boolean toMonth) {
        // Choosing the mode already shown does nothing, so no period change is reported.
        if (monthMode == toMonth) {
            return;
        }
        monthMode = toMonth;
        periodChanged();
    }

    private void movePeriod(int step) {
        if (!canMove(step)) {
            return;
        }
        // In month mode the arrows step whole years. On reaching the current year, month is pulled
        // back to the current month, so a later switch to day mode never opens on a future month.
        if (monthMode) {
            year += step;
            Calendar now = Calendar.getInstance();
            if (year == now.get(Calendar.YEAR) && month > now.get(Calendar.MONTH) + 1) {
                month = now.get(Calendar.MONTH) + 1;
            }
        } else {
            // Day mode steps one month and wraps the year; for example, month 1 of 2024 stepped by
            // -1 becomes month 12 of 2023.
            month += step;
            if (month < 1) {
                month = 12;
                year--;
            } else if (month > 12) {
                month = 1;
                year++;
            }
        }
        periodChanged();
    }

    private boolean canMove(int step) {
        Calendar now = Calendar.getInstance();
        int nowYear = now.get(Calendar.YEAR);
        // The current period, in the same year * 12 + zero-based-month form as dataFirstPeriod.
        int nowPeriod = nowYear * 12 + now.get(Calendar.MONTH);
        if (monthMode) {
            // Month mode compares whole years, so the data periods are divided by 12 to get their
            // years; for example, 24280 / 12 = 2023.
            int target = year + step;
            if (target > nowYear) {
                return false;
            }
            if (limitDateByDataRange && dataFirstPeriod != -1) {
                return target >= dataFirstPeriod / 12 && target <= dataLastPeriod / 12;
            }
            return true;
        }
        // For example, 2024-01 stepped back gives 24288 - 1 = 24287. The step is allowed only if
        // this is not after now and, when limited, lies within the data range.
        int target = year * 12 + month - 1 + step;
        if (target > nowPeriod) {
            return false;
        }
        if (limitDateByDataRange && dataFirstPeriod != -1) {
            return target >= dataFirstPeriod && target <= dataLastPeriod;
        }
        return true;
    }

    private void periodChanged() {
        // The selection is reset before redrawing, so the old highlight does not appear in the new
        // period.
        grid.selected = -1;
        refresh();
        if (onCalendarPeriodChangeListener != null) {
            // month is passed in both modes, while in month mode date carries only the year.
            String date = monthMode ? String.format(Locale.US, "%04d", year)
                    : String.format(Locale.US, "%04d-%02d", year, month);
            onCalendarPeriodChangeListener.onPeriodChanged(monthMode, year, month, date);
        }
    }

    private void refresh() {
        titleText.setText(monthMode ? String.format(Locale.US, "%04d", year)
                : String.format(Locale.US, "%04d-%02d", year, month));
        // An arrow is disabled and greyed whenever canMove refuses its step, so clicks at either
        // end do nothing.
        prevText.setEnabled(canMove(-1));
        prevText.setTextColor(getResources().getColor(canMove(-1) ? R.color.widget_text_primary : R.color.widget_text_disabled));
        nextText.setEnabled(canMove(1));
        nextText.setTextColor(getResources().getColor(canMove(1) ? R.color.widget_text_primary : R.color.widget_text_disabled));
        dayModeText.setTextColor(getResources().getColor(monthMode ? R.color.widget_text_secondary : R.color.white));
        dayModeText.setBackgroundColor(getResources().getColor(monthMode ? R.color.transparent : R.color.widget_chart_line));
        monthModeText.setTextColor(getResources().getColor(monthMode ? R.color.white : R.color.widget_text_secondary));
        monthModeText.setBackgroundColor(getResources().getColor(monthMode ? R.color.widget_chart_line : R.color.transparent));
        // requestLayout is needed because the row count changes with mode and month: 3 rows for
        // months, 4 to 6 for days.
        grid.requestLayout();
        grid.invalidate();
        refreshChart();
    }

    /**
     * The item shown in the cell for day (day mode) or month (month mode), or null.
     */
    private ProfitCalendarItem itemFor(int dayOrMonth) {
        // The first match is returned, so when several items share a cell only the earliest in the
        // list is shown.
        for (ProfitCalendarItem item : items) {
            if (item.getYear() != year) {
                continue;
            }
            if (monthMode) {
                if (item.isMonthData() && item.getMonth() == dayOrMonth) {
                    return item;
                }
            } else if (item.isDayData() && item.getMonth() == month && item.getDay() == dayOrMonth) {
                return item;
            }
        }
        return null;
    }

    private long millisOf(int y, int m, int d) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, so the result is exactly local midnight of the date, with no
        // leftover time of day.
        calendar.clear();
        calendar.set(y, m - 1, d, 0, 0, 0);
        return calendar.getTimeInMillis();
    }

    private int daysInMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // getActualMaximum gives this month's length in this year; for example, February 2024
        // gives 29.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void refreshChart() {
        List<ProfitLineChartView.ChartPoint> points = new ArrayList<>();
        // There is one possible point per cell, and cells without an item add no point.
        int cells = monthMode ? 12 : daysInMonth();
        for (int i = 1; i <= cells; i++) {
            ProfitCalendarItem item = itemFor(i);
            if (item != null) {
                long time = monthMode ? millisOf(year, i, 1) : millisOf(year, month, i);
                points.add(new ProfitLineChartView.ChartPoint(time, item.getProfit(),
                        formatProfit(item.getProfit(), false), item.getPercent4String()));
            }
        }
        List<ProfitLineChartView.XAxisTick> ticks = new ArrayList<>();
        List<ProfitLineChartView.XAxisTick> source = monthMode ? monthTicks : dayTicks;
        for (int i = 0; i < source.size(); i++) {
            ProfitLineChartView.XAxisTick tick = source.get(i);
            // Ticks whose time is at least 100000000000 are kept as given. Smaller values are
            // treated as positions, and the tick is placed from its label.
            if (tick.timeMillis >= 100000000000L) {
                ticks.add(tick);
                continue;
            }
            int number = firstNumber(tick.label);
            long time;
            if (monthMode) {
                // In month mode a label number from 1 to 12 names the month. Otherwise the ticks
                // are spread over the year; for example, four ticks fall on months 1, 4, 8 and 12.
                time = millisOf(year, number >= 1 && number <= 12 ? number : i * 11 / Math.max(1, source.size() - 1) + 1, 1);
            } else if (number >= 1 && number <= cells) {
                time = millisOf(year, month, number);
            } else {
                // Day labels without a usable number are spread evenly; for example, four ticks in
                // a 30-day month fall on days 1, 10, 20 and 30.
                time = millisOf(year, month, 1 + (cells - 1) * i / Math.max(1, source.size() - 1));
            }
            ticks.add(new ProfitLineChartView.XAxisTick(time, tick.label));
        }
        // Missing past days are drawn as zero only in day mode, and only when the month has at
        // least one point.
        chartView.setFillZeroForMissingPassedTime(!monthMode && !points.isEmpty());
        chartView.setTimeData(points, ticks, yTicks);
    }

    /**
     * Reads the first run of digits in the label: "15d" gives 15, "a1b2" gives 1, and text with no
     * digits gives -1.
     */
    private static int firstNumber(String text) {
        if (text == null) {
            return -1;
        }
        int value = -1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                value = (value == -1 ? 0 : value * 10) + (c - '0');
            } else if (value != -1) {
                break;
            }
        }
        return value;
    }

    /**
     * Profit with its sign; compact (K / M) for the small calendar cells.
     */
    private static String formatProfit(double profit, boolean compact) {
        double abs = Math.abs(profit);
        // The sign is worked out here because the number below is formatted from the absolute
        // value.
        String sign = profit > 0 ? "+" : (profit < 0 ? "-" : "");
        String number;
        // In compact form, 12345 gives "+12.3K" and 1500000 gives "+1.5M". Below 10000, or when
        // not compact, up to two decimals are kept, so -3.10 prints "-3.1".
        if (compact && abs >= 1000000) {
            number = trim(abs / 1000000, 1) + "M";
        } else if (compact && abs >= 10000) {
            number = trim(abs / 1000, 1) + "K";
        } else {
            number = trim(abs, 2);
        }
        return sign + number;
    }

    private static String trim(double value, int scale) {
        // Values are rounded HALF_UP and trailing zeros are stripped: 12.345 at scale 1 gives
        // 12.3, and 2.50 at scale 2 gives 2.5. Zero is always written as "0".
        BigDecimal decimal = BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros();
        return decimal.signum() == 0 ? "0" : decimal.toPlainString();
    }

    /**
     * The grid of day or month cells, drawn with Canvas.
     */
    private class CalendarGrid extends View {

        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF cellRect = new RectF();
        /**
         * Screen density, used to turn the dp sizes in this class into pixels.
         */
        private final float density;
        /**
         * Selected day or month, -1 for none.
         */
        int selected = -1;

        CalendarGrid(Context context) {
            super(context);
            density = getResources().getDisplayMetrics().density;
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        private int columns() {
            return monthMode ? 4 : 7;
        }

        private float headerHeight() {
            // Day mode has a 24dp weekday header row and month mode has none; onTouchEvent
            // subtracts the same height.
            return monthMode ? 0 : 24 * density;
        }

        private float cellHeight() {
            return (monthMode ? 56 : 48) * density;
        }

        /**
         * Blank cells before day 1 (the grid starts on Sunday).
         */
        private int firstOffset() {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month - 1, 1);
            // DAY_OF_WEEK minus SUNDAY gives 0 for a month starting on Sunday, up to 6 for one
            // starting on Saturday.
            return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        }

        private int rows() {
            if (monthMode) {
                return 3;
            }
            // Cells are rounded up to whole weeks; for example, a 31-day month starting on
            // Saturday needs (6 + 31 + 6) / 7 = 6 rows.
            return (firstOffset() + daysInMonth() + 6) / 7;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The height comes from the header, rows and cell height, while the width follows the
            // parent's spec.
            int height = (int) (headerHeight() + rows() * cellHeight() + getPaddingTop() + getPaddingBottom());
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) columns();
            float top = getPaddingTop();
            float scaled = getResources().getDisplayMetrics().scaledDensity;
            if (!monthMode) {
                String[] weekdays = DateFormatSymbols.getInstance().getShortWeekdays();
                textPaint.setTextSize(11 * scaled);
                textPaint.setColor(getResources().getColor(R.color.widget_text_secondary));
                for (int i = 0; i < 7; i++) {
                    // getShortWeekdays is indexed by the Calendar day constants, so SUNDAY + i
                    // walks from Sunday to Saturday.
                    canvas.drawText(weekdays[Calendar.SUNDAY + i], getPaddingLeft() + cellWidth * i + cellWidth / 2f,
                            top + headerHeight() * 0.7f, textPaint);
                }
                top += headerHeight();
            }
            String[] months = DateFormatSymbols.getInstance().getShortMonths();
            Calendar now = Calendar.getInstance();
            int count = monthMode ? 12 : daysInMonth();
            int offset = monthMode ? 0 : firstOffset();
            float cellHeight = cellHeight();
            for (int n = 1; n <= count; n++) {
                // position counts cells from the top-left, including the leading blanks. With
                // offset 3, day 1 sits in column 3 of row 0 and day 5 in column 0 of row 1.
                int position = offset + n - 1;
                float left = getPaddingLeft() + cellWidth * (position % columns());
                float cellTop = top + cellHeight * (position / columns());
                // Each cell is inset by 2dp on every side, which leaves gaps between cells.
                cellRect.set(left + 2 * density, cellTop + 2 * density, left + cellWidth - 2 * density, cellTop + cellHeight - 2 * density);
                ProfitCalendarItem item = itemFor(n);
                // Future days or months get the disabled text colour, but an item's profit is
                // still drawn for them if present.
                boolean future = monthMode
                        ? (year > now.get(Calendar.YEAR) || (year == now.get(Calendar.YEAR) && n > now.get(Calendar.MONTH) + 1))
                        : millisOf(year, month, n) > now.getTimeInMillis();
                cellPaint.setStyle(Paint.Style.FILL);
                cellPaint.setColor(getResources().getColor(R.color.widget_calendar_cell_bg));
                canvas.drawRoundRect(cellRect, 4 * density, 4 * density, cellPaint);
                // The selected cell gets an outline drawn over its fill.
                if (n == selected) {
                    cellPaint.setStyle(Paint.Style.STROKE);
                    cellPaint.setStrokeWidth(1.5f * density);
                    cellPaint.setColor(getResources().getColor(R.color.widget_chart_line));
                    canvas.drawRoundRect(cellRect, 4 * density, 4 * density, cellPaint);
                }
                textPaint.setTextSize(12 * scaled);
                textPaint.setColor(getResources().getColor(future ? R.color.widget_text_disabled : R.color.widget_text_primary));
                String label = monthMode ? months[n - 1] : String.valueOf(n);
                canvas.drawText(label, cellRect.centerX(), cellRect.top + cellRect.height() * 0.42f, textPaint);
                if (item != null) {
                    String profit = formatProfit(item.getProfit(), true);
                    textPaint.setTextSize(10 * scaled);
                    // The colour is taken from the formatted text, so the profit's sign decides
                    // it.
                    textPaint.setColor(getResources().getColor(signColor(profit)));
                    canvas.drawText(profit, cellRect.centerX(), cellRect.top + cellRect.height() * 0.8f, textPaint);
                }
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Consuming ACTION_DOWN is what lets this view receive the matching ACTION_UP.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            }
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return super.onTouchEvent(event);
            }
            float cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) columns();
            // Coordinates are made relative to the first cell row, so taps on the top padding or
            // the weekday header come out negative and are ignored.
            float y = event.getY() - getPaddingTop() - headerHeight();
            float x = event.getX() - getPaddingLeft();
            if (x < 0 || y < 0 || cellWidth <= 0) {
                return true;
            }
            // The cell index is row times columns plus column; subtracting the leading blanks
            // gives the day. For example, offset 3 and a tap in row 0, column 5 give day 3.
            int position = (int) (y / cellHeight()) * columns() + (int) (x / cellWidth);
            int n = position - (monthMode ? 0 : firstOffset()) + 1;
            int count = monthMode ? 12 : daysInMonth();
            // Taps right of the last column, on leading blanks, or past the last day or month do
            // nothing.
            if ((int) (x / cellWidth) >= columns() || n < 1 || n > count) {
                return true;
            }
            ProfitCalendarItem item = itemFor(n);
            // Only cells with data can be selected and reported; tapping an empty cell leaves the
            // selection unchanged.
            if (item != null) {
                selected = n;
                invalidate();
                if (onProfitItemClickListener != null) {
                    onProfitItemClickListener.onItemClick(item);
                }
            }
            return true;
        }
    }

    public interface OnCalendarPeriodChangeListener {
        /**
         * @param isMonth whether the calendar now shows months (of year) rather than days
         * @param year    the year shown
         * @param month   the month shown (1-12; in month mode the last month shown by day)
         * @param date    "yyyy-MM" for day mode, "yyyy" for month mode
         */
        void onPeriodChanged(boolean isMonth, int year, int month, String date);
    }
}
