package com.ixvovex.goldgoldgold.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;

import java.util.List;

/**
 * Price trend panel of the currency detail page: the currency pair with its latest price and
 * change, a row of range tabs (1D, 7D, 1M, 3M, 1Y, YTD) and the price chart. A tab tap selects
 * it and asks the page (OnChartRangeChangeListener) for that range's data, which comes back
 * through setRangeChartData.
 */
public class ProfitCalendar2View extends LinearLayout {

    /**
     * Range values handed to the listener, and the request keys that go with them.
     */
    private static final int[] RANGES = {1, 7, 30, 90, 365, 0};
    /**
     * RANGES, RANGE_KEYS and RANGE_TEXTS are parallel by index, so a new range needs an entry in
     * all three.
     */
    private static final String[] RANGE_KEYS = {"1d", "7d", "1m", "3m", "1y", "ytd"};
    private static final int[] RANGE_TEXTS = {R.string.widget_range_1d, R.string.widget_range_7d,
            R.string.widget_range_1m, R.string.widget_range_3m, R.string.widget_range_1y, R.string.widget_range_ytd};

    private final TextView pairText;
    private final TextView priceText;
    private final TextView changeText;
    private final TextView[] rangeTabs = new TextView[RANGES.length];
    private final ProfitLineChart2View chartView;
    private OnChartRangeChangeListener onChartRangeChangeListener;

    public ProfitCalendar2View(Context context) {
        this(context, null);
    }

    public ProfitCalendar2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.widget_profit_calendar2, this);
        pairText = (TextView) findViewById(R.id.widget_pc2_pair);
        priceText = (TextView) findViewById(R.id.widget_pc2_price);
        changeText = (TextView) findViewById(R.id.widget_pc2_change);
        chartView = (ProfitLineChart2View) findViewById(R.id.widget_pc2_chart);
        LinearLayout tabs = (LinearLayout) findViewById(R.id.widget_pc2_ranges);
        for (int i = 0; i < RANGES.length; i++) {
            // The index is copied into a final local so the click listener can capture it.
            final int index = i;
            TextView tab = new TextView(context);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(13);
            tab.setText(RANGE_TEXTS[i]);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tab is marked at once, before its data arrives. setRangeChartData marks
                    // it again by range.
                    selectTab(index);
                    if (onChartRangeChangeListener != null) {
                        onChartRangeChangeListener.onChartRangeChanged(RANGES[index], RANGE_KEYS[index]);
                    }
                }
            });
            rangeTabs[i] = tab;
            tabs.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // The first tab is marked at start, but no request is sent. The first data comes from the
        // page itself.
        selectTab(0);
    }

    private void selectTab(int index) {
        for (int i = 0; i < rangeTabs.length; i++) {
            boolean on = i == index;
            rangeTabs[i].setTextColor(getResources().getColor(on ? R.color.white : R.color.widget_text_secondary));
            rangeTabs[i].setBackgroundColor(getResources().getColor(on ? R.color.widget_chart_line : R.color.transparent));
        }
    }

    /**
     * Shows "base/quote" in the header.
     */
    public void setCurrencyPair(String base, String quote) {
        // "USD" and "CNY" give "USD/CNY". With one of them missing, only the other is shown. With
        // both null, the header is "".
        if (TextUtils.isEmpty(base)) {
            pairText.setText(quote == null ? "" : quote);
        } else {
            pairText.setText(TextUtils.isEmpty(quote) ? base : base + "/" + quote);
        }
    }

    /**
     * When on, the chart's time axis spans only the data points, not the X ticks.
     */
    public void setLimitDateByDataRange(boolean limit) {
        chartView.setLimitXToData(limit);
    }

    public void setOnChartRangeChangeListener(OnChartRangeChangeListener listener) {
        this.onChartRangeChangeListener = listener;
    }

    public void setOnChartPointClickListener(OnChartPointClickListener listener) {
        chartView.setOnChartPointClickListener(listener);
    }

    /**
     * Shows one range's chart and marks its tab.
     */
    public void setRangeChartData(int range, List<ProfitLineChart2View.ChartPoint> points,
                                  List<ProfitLineChart2View.XAxisTick> xTicks, List<Double> yTicks) {
        for (int i = 0; i < RANGES.length; i++) {
            // An unknown range leaves the current tab marked, but the chart is still updated.
            if (RANGES[i] == range) {
                selectTab(i);
                break;
            }
        }
        chartView.setTimeData(points, xTicks, yTicks);
    }

    /**
     * The latest price and its change; the change is coloured by the sign of percent.
     *
     * @param price       price text ("--" when empty)
     * @param percent     the change as a number
     * @param percentText the change as the server wrote it ("--" when empty)
     */
    public void setPriceTrendSummary(String price, double percent, String percentText) {
        priceText.setText(TextUtils.isEmpty(price) ? "--" : price);
        String change = TextUtils.isEmpty(percentText) ? "--" : percentText.trim();
        // "%" and "+" are added only to real values. For example, "1.25" with percent 1.25 becomes
        // "+1.25%", and "-0.5%" stays as it is.
        if (!"--".equals(change)) {
            if (!change.endsWith("%")) {
                change = change + "%";
            }
            // The sign comes from percent, not the text. "0.3" with percent 0 becomes "0.3%" and
            // gets the zero colour.
            if (percent > 0 && !change.startsWith("+")) {
                change = "+" + change;
            }
        }
        changeText.setText(change);
        // One colour for a rise, one for a fall, and a third for exactly zero.
        int color = percent > 0 ? R.color.color_ac : (percent < 0 ? R.color.color_ea4e39 : R.color.color_666);
        changeText.setTextColor(getResources().getColor(color));
    }

    public interface OnChartRangeChangeListener {
        /**
         * @param range        1, 7, 30, 90, 365, or 0 for the year to date
         * @param requestRange "1d", "7d", "1m", "3m", "1y" or "ytd"
         */
        void onChartRangeChanged(int range, String requestRange);
    }

    public interface OnChartPointClickListener {
        void onChartPointClick(long timeMillis, double value, String label);
    }
}
