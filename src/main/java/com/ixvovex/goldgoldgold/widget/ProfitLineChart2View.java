package com.ixvovex.goldgoldgold.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The price trend chart of the currency detail page: the same drawing as ProfitLineChartView,
 * on the time axis, with points that also carry a label; touching a point reports its time,
 * value and label to the listener set by ProfitCalendar2View.
 */
public class ProfitLineChart2View extends ProfitLineChartView {

    private ProfitCalendar2View.OnChartPointClickListener onChartPointClickListener;

    public ProfitLineChart2View(Context context) {
        this(context, null);
    }

    public ProfitLineChart2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This chart always uses the time axis.
        setXAxisModeTime();
    }

    void setOnChartPointClickListener(ProfitCalendar2View.OnChartPointClickListener listener) {
        this.onChartPointClickListener = listener;
    }

    @Override
    protected void onPointSelected(ProfitLineChartView.ChartPoint point) {
        if (onChartPointClickListener != null) {
            // Points of the base class, such as the zero points added by day filling, carry no
            // label, so their marker text is reported instead.
            String label = point instanceof ChartPoint ? ((ChartPoint) point).label : point.markerMainText;
            onChartPointClickListener.onChartPointClick(point.timeMillis, point.value, label);
        }
    }

    /**
     * Same as the base tick, under this chart's name.
     */
    public static class XAxisTick extends ProfitLineChartView.XAxisTick {
        public XAxisTick(long timeMillis, String label) {
            super(timeMillis, label);
        }
    }

    /**
     * A price point: time, value, the marker's main text, the change percent text (second
     * marker line) and the label handed to the point listener.
     */
    public static class ChartPoint extends ProfitLineChartView.ChartPoint {
        public final String label;

        public ChartPoint(long timeMillis, double value, String markerMainText, String markerSubText, String label) {
            super(timeMillis, value, markerMainText, markerSubText);
            this.label = label;
        }
    }
}
