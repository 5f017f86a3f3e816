/*
 * Fetches the user's asset history once the view exists, turns the reply into sorted chart points,
 * and hands them with axis ticks to ProfitLineChartView; the header shows the current total and
 * the change over the period. requestLineChart sends the request, and the reply comes back through
 * httpRequestSuccess or httpRequestFail, matched by GET_ASSET_LINE_CHART. Ticks the reply sends
 * are used when there are at least two; otherwise evenly spaced ones are built from the points'
 * time span and value range. The view fields are shared by all handlers and are nulled in
 * onDestroyView, so every reply handler first checks that the fragment is added and its view still
 * exists.
 */
package com.ixvovex.goldgoldgold.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.AssetChangeItemBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.widget.ProfitLineChartView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Trend tab of ZcZongActivity: the line chart of the user's total assets over time
 * (listAssetChangesLineChart). The reply is read like getAssetChanges on the other tab: "list" of
 * points {number (timestamp), amount4String (total then), percent4String}, "xTicks" (timestamps),
 * "yTicks" (values), and totalAmountNow4String / amount4String / percent4String for the header.
 */
public class ZcTrendFragment extends Fragment implements HttpRequestListener {

    /**
     * Tag of the chart request; the HttpRequestListener callbacks ignore replies that carry any
     * other tag.
     */
    private static final String GET_ASSET_LINE_CHART = "get_asset_line_chart_tag";

    /** X ticks made from the points when the reply has none. */
    private static final int DEFAULT_X_TICK_COUNT = 5;
    /** Y ticks made from the values when the reply has none. */
    private static final int DEFAULT_Y_TICK_COUNT = 5;
    /**
     * 86,400,000 ms. A span of points at least this long gets "MM-dd" labels instead of "HH:mm",
     * and it is the padding on each side of a lone point when labels are by day.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;

    private ProfitLineChartView lineChart;
    private TextView tv_total_now;
    private TextView tv_change;
    private TextView tv_no_data;

    public static ZcTrendFragment newInstance() {
        return new ZcTrendFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zc_trend, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lineChart = view.findViewById(R.id.lineChart);
        tv_total_now = view.findViewById(R.id.tv_total_now);
        tv_change = view.findViewById(R.id.tv_change);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        requestLineChart();
    }

    private void requestLineChart() {
        if (!isAdded()) {
            return;
        }
        Map<Object, Object> params = new HashMap<>();
        // No tag list is passed. The reply returns asynchronously through this fragment's
        // httpRequestSuccess or httpRequestFail with GET_ASSET_LINE_CHART as the tag.
        WebHelper.post(null, requireActivity(), this, params,
                WebSite.listAssetChangesLineChart(UserBean.getUserBean().getSessionToken()), GET_ASSET_LINE_CHART);
    }

    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> params, String tag) {
        // The reply can arrive after the view is gone and onDestroyView has nulled the fields, so
        // it is dropped unless the fragment is still added and has a view.
        if (!GET_ASSET_LINE_CHART.equals(tag) || !isAdded() || getView() == null) {
            return;
        }
        // A missing reply or any retCode other than "00000" shows the no-data text instead of the
        // chart and leaves the header untouched.
        if (jsonObject == null || !"00000".equals(jsonObject.optString("retCode"))) {
            showNoData(true);
            return;
        }

        String totalNow = jsonObject.optString("totalAmountNow4String", "");
        tv_total_now.setText("USD：" + formatNumber(totalNow));
        showChange(jsonObject.optString("amount4String", ""), jsonObject.optString("percent4String", ""));

        List<ProfitLineChartView.ChartPoint> points = new ArrayList<>();
        double min = Double.MAX_VALUE;
        // The range starts inverted so that the first kept value sets both bounds.
        // Double.MIN_VALUE is the smallest positive double, so a negative start is needed for max.
        double max = -Double.MAX_VALUE;
        JSONArray list = jsonObject.optJSONArray("list");
        if (list != null) {
            Gson gson = new Gson();
            for (int i = 0; i < list.length(); i++) {
                JSONObject itemObj = list.optJSONObject(i);
                if (itemObj == null) {
                    continue;
                }
                // Each object in "list" is mapped onto AssetChangeItemBean with Gson; entries that
                // are not objects were skipped just above.
                AssetChangeItemBean item = gson.fromJson(itemObj.toString(), AssetChangeItemBean.class);
                long timeMillis = normalizeTimestamp(item.getNumber());
                // A point needs a positive timestamp and a non-empty amount. normalizeTimestamp
                // returns 0 for non-positive input, so those points are dropped here.
                if (timeMillis <= 0L || TextUtils.isEmpty(item.getAmount4String())) {
                    continue;
                }
                float value;
                try {
                    // Thousands separators are stripped before parsing, so "1,234.5" gives 1234.5.
                    // An amount that still cannot be parsed drops the point.
                    value = Float.parseFloat(item.getAmount4String().replace(",", "").trim());
                } catch (NumberFormatException e) {
                    continue;
                }
                // min and max cover only the kept points and are used only when the reply's yTicks
                // are unusable.
                min = Math.min(min, value);
                max = Math.max(max, value);
                points.add(new ProfitLineChartView.ChartPoint(timeMillis, value,
                        formatNumber(item.getAmount4String()), formatPercent(item.getPercent4String())));
            }
        }
        // Points are sorted by time because the code does not rely on the reply's order. The first
        // and last points then give the span used by byDay and by buildXTicksFromPoints.
        Collections.sort(points, (a, b) -> Long.compare(a.timeMillis, b.timeMillis));
        if (points.isEmpty()) {
            showNoData(true);
            return;
        }
        showNoData(false);

        // Example: points at 0 and 90,000,000 ms span 25 hours, so byDay is true and labels read
        // "MM-dd". A span of 2 hours gives "HH:mm".
        boolean byDay = points.get(points.size() - 1).timeMillis - points.get(0).timeMillis >= ONE_DAY;
        List<ProfitLineChartView.XAxisTick> xTicks = buildXTicks(jsonObject.optJSONArray("xTicks"), byDay);
        // At least two ticks are needed to draw an axis. With zero or one usable reply tick, five
        // ticks are spread across the points' span instead.
        if (xTicks.size() < 2) {
            xTicks = buildXTicksFromPoints(points, byDay);
        }
        List<Double> yTicks = buildYTicks(jsonObject.optJSONArray("yTicks"));
        if (yTicks.size() < 2) {
            yTicks = buildYTicksFromRange(min, max);
        }
        // Both settings are applied before setTimeData receives the points and ticks.
        lineChart.setFillZeroForMissingPassedTime(false);
        lineChart.setXAxisModeTime();
        lineChart.setTimeData(points, xTicks, yTicks);
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {
        if (GET_ASSET_LINE_CHART.equals(tag) && isAdded() && getView() != null) {
            showNoData(true);
        }
    }

    /**
     * Change over the period: "+12.5 USD (+1.2%)", green when up, red when down, grey otherwise.
     */
    private void showChange(String amount, String percent) {
        if (TextUtils.isEmpty(amount) || "null".equalsIgnoreCase(amount)) {
            tv_change.setText("--");
            tv_change.setTextColor(getResources().getColor(R.color.color_666));
            return;
        }
        double value = parseDouble(amount);
        // A "+" is added only for a positive value that lacks one; a negative amount keeps its own
        // "-". The percent gets the same treatment, and formatPercent appends "%" when it is
        // missing.
        String sign = value > 0 && !amount.startsWith("+") ? "+" : "";
        String text = sign + formatNumber(amount) + " USD";
        String percentText = formatPercent(percent);
        if (!"--".equals(percentText)) {
            text = text + " (" + (value > 0 && !percentText.startsWith("+") ? "+" : "") + percentText + ")";
        }
        tv_change.setText(text);
        int color = value > 0 ? R.color.color_ac : value < 0 ? R.color.color_ea4e39 : R.color.color_666;
        tv_change.setTextColor(getResources().getColor(color));
    }

    /**
     * INVISIBLE rather than GONE keeps the chart's space in the layout while the no-data text is
     * shown.
     */
    private void showNoData(boolean noData) {
        tv_no_data.setVisibility(noData ? View.VISIBLE : View.GONE);
        lineChart.setVisibility(noData ? View.INVISIBLE : View.VISIBLE);
    }

    private List<ProfitLineChartView.XAxisTick> buildXTicks(JSONArray array, boolean byDay) {
        List<ProfitLineChartView.XAxisTick> ticks = new ArrayList<>();
        if (array == null) {
            return ticks;
        }
        for (int i = 0; i < array.length(); i++) {
            // Reply ticks may be in seconds or milliseconds; entries that are missing, non-numeric
            // or non-positive come out as 0 and are left out.
            long timeMillis = normalizeTimestamp(array.optLong(i, 0L));
            if (timeMillis > 0L) {
                ticks.add(new ProfitLineChartView.XAxisTick(timeMillis, formatTick(timeMillis, byDay)));
            }
        }
        // Sorted so that the ticks run left to right whatever order the reply used.
        Collections.sort(ticks, (a, b) -> Long.compare(a.timeMillis, b.timeMillis));
        return ticks;
    }

    /**
     * Evenly spaced ticks from the first to the last point; a single point gets a day (or an hour)
     * on each side.
     */
    private List<ProfitLineChartView.XAxisTick> buildXTicksFromPoints(List<ProfitLineChartView.ChartPoint> points, boolean byDay) {
        long start = points.get(0).timeMillis;
        long end = points.get(points.size() - 1).timeMillis;
        if (start == end) {
            long margin = byDay ? ONE_DAY : 60 * 60 * 1000L;
            start -= margin;
            end += margin;
        }
        List<ProfitLineChartView.XAxisTick> ticks = new ArrayList<>();
        for (int i = 0; i < DEFAULT_X_TICK_COUNT; i++) {
            // Integer arithmetic: for start 0 and end 14,400,000 ms (4 h), i = 0..4 gives 0, 1 h,
            // 2 h, 3 h and 4 h. The last tick always lands exactly on end.
            long timeMillis = start + (end - start) * i / (DEFAULT_X_TICK_COUNT - 1);
            ticks.add(new ProfitLineChartView.XAxisTick(timeMillis, formatTick(timeMillis, byDay)));
        }
        return ticks;
    }

    private List<Double> buildYTicks(JSONArray array) {
        List<Double> ticks = new ArrayList<>();
        if (array == null) {
            return ticks;
        }
        for (int i = 0; i < array.length(); i++) {
            // Null entries are skipped. A non-numeric entry still goes in, because optDouble
            // returns NaN for it.
            if (!array.isNull(i)) {
                ticks.add(array.optDouble(i));
            }
        }
        Collections.sort(ticks);
        return ticks;
    }

    /**
     * Evenly spaced ticks from the lowest to the highest value; equal values get 10% (or 1) of
     * room on each side.
     */
    private List<Double> buildYTicksFromRange(double min, double max) {
        if (min == max) {
            // Example: min = max = 200 gives a margin of 20, so the ticks are 180, 190, 200, 210,
            // 220. All-zero values use a margin of 1, giving -1, -0.5, 0, 0.5, 1.
            double margin = min == 0 ? 1 : Math.abs(min) * 0.1;
            min -= margin;
            max += margin;
        }
        List<Double> ticks = new ArrayList<>();
        for (int i = 0; i < DEFAULT_Y_TICK_COUNT; i++) {
            ticks.add(min + (max - min) * i / (DEFAULT_Y_TICK_COUNT - 1));
        }
        return ticks;
    }

    private String formatTick(long timeMillis, boolean byDay) {
        // A new formatter is made on each call and uses the device's default locale and time zone.
        return new SimpleDateFormat(byDay ? "MM-dd" : "HH:mm", Locale.getDefault()).format(new Date(timeMillis));
    }

    private String formatNumber(String value) {
        // Null, blank and the literal text "null" all show as "--", which showChange and
        // formatPercent also test for.
        if (value == null || value.trim().isEmpty() || "null".equalsIgnoreCase(value.trim())) {
            return "--";
        }
        try {
            // Any exception from the ConversionHelper calls falls back to the trimmed input, so an
            // unformattable value is still shown as sent.
            return ConversionHelper.fmtMicrometer(ConversionHelper.trimZero(value.trim()));
        } catch (Exception e) {
            return value.trim();
        }
    }

    private String formatPercent(String value) {
        if (value == null || value.trim().isEmpty() || "null".equalsIgnoreCase(value.trim())) {
            return "--";
        }
        String text = value.trim();
        // A value that already has "%" is shown as sent; otherwise it is number-formatted and "%"
        // is appended.
        return text.contains("%") ? text : formatNumber(text) + "%";
    }

    private double parseDouble(String value) {
        try {
            // An unparseable amount counts as 0, which in showChange means no added "+" and the
            // grey colour.
            return Double.parseDouble(value.replace(",", "").trim());
        } catch (Exception e) {
            return 0d;
        }
    }

    /**
     * Second timestamps become milliseconds; non-positive ones give 0.
     */
    private long normalizeTimestamp(long timestamp) {
        if (timestamp <= 0L) {
            return 0L;
        }
        // Values below 100,000,000,000 are read as seconds: 1,000,000 becomes 1,000,000,000 ms.
        // Larger values are taken as milliseconds already.
        return timestamp < 100000000000L ? timestamp * 1000L : timestamp;
    }

    @Override
    public void onDestroyView() {
        // The chart's marker is hidden while the chart still exists. The view fields are then
        // cleared, which is what the getView checks in the reply handlers guard against.
        if (lineChart != null) {
            lineChart.hideMarker();
        }
        lineChart = null;
        tv_total_now = null;
        tv_change = null;
        tv_no_data = null;
        super.onDestroyView();
    }
}
