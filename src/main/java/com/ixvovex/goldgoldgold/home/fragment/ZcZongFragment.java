/*
 * Shows a user's total asset change on one screen: a summary header, a detail panel with the
 * period's start and end values, a time-based line chart and a profit calendar with day and month
 * modes. On view creation it posts one asset-change request and one day-mode calendar request;
 * both answer through httpRequestSuccess or httpRequestFail, which route by tag to separate
 * handlers. The asset handler fills the text views and builds chart points and axis ticks, falling
 * back to generated ticks when the response's ticks don't span the data. The calendar handlers
 * turn each list entry into a ProfitCalendarItem and rebuild the calendar axes from currentYear
 * and currentMonth, which the calendar's period listener updates before each new request. The
 * amount colour is stored in a field and reused by the percent views, so amounts must be updated
 * before percents.
 */
package com.ixvovex.goldgoldgold.home.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.AssetChangeItemBean;
import com.ixvovex.goldgoldgold.bean.ProfitCalendarItem;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.widget.ProfitCalendarView;
import com.ixvovex.goldgoldgold.widget.ProfitLineChartView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gets all three responses through the single HttpRequestListener callback pair, telling them
 * apart by the tag string passed as the last argument to WebHelper.post.
 */
public class ZcZongFragment extends Fragment implements HttpRequestListener {

    /**
     * Tag for the asset-change request, matched in httpRequestSuccess to route the response; its
     * only requirement is to differ from the two calendar tags.
     */
    private static final String GETASSERT_DETAIL = "getAssetChanges_tag";

    /**
     * Tags for the calendar requests; httpRequestFail checks both of them to reset the calendar
     * when either request fails.
     */
    private static final String GET_CALENDAR_DAY_PROFIT = "get_calendar_day_profit_tag";
    private static final String GET_CALENDAR_MONTH_PROFIT = "get_calendar_month_profit_tag";

    /**
     * Fallback base date in yyyy-MM-dd form; it is joined with an HH:mm text and parsed by
     * getTime, so it must keep that pattern or every tick built from it becomes 0.
     */
    private static final String DEFAULT_DATE = "2026-07-01";

    private ProfitCalendarView profitCalendarView;

    private ProfitLineChartView profitLineChartView;

    /**
     * Beans from the latest asset-change response; cleared and refilled on each response so the
     * chart never mixes points from two responses.
     */
    private List<AssetChangeItemBean> list = new ArrayList<>();

    private TextView tv_zong_gold_price;
    private TextView tv_amount;
    private ImageView iv_back;
    private TextView tv_percent;

    private TextView tv_time;
    private ImageView iv_ts;

    private RelativeLayout rl_detail;
    private TextView tv_close;

    private TextView tv_star_zc;
    private TextView tv_star_time_detail;
    private TextView tv_end_zc;
    private TextView tv_end_time_detial;

    private TextView tv_bd_num;
    private TextView tv_bd_l;
    private TextView tv_change_num;
    private TextView tv_bf;

    /**
     * Year and 1-based month the calendar axes are built for; seeded from the device clock in
     * initPageView and replaced by the calendar period listener before each request.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;


    /**
     * Colour chosen from the sign of the amount change; the percent views reuse it, so their
     * colour follows the amount's sign rather than the percent's.
     */
    private int currentAmountColorResId = R.color.color_666;

    /**
     * 获取数值对应颜色：正数、负数和无效值分别使用不同颜色。
     */
    private int getValueColorResId(String text) {
        // Empty or null text maps to the neutral colour before any parsing is tried.
        if (TextUtils.isEmpty(text)) {
            return R.color.color_666;
        }

        // Strips grouping commas, percent signs, currency markers, brackets, colons and spaces so
        // display text can be parsed; for example "+1,234.5 USD" becomes "+1234.5", which parses
        // to a positive value and picks color_ac.
        String numberText = text.replace(",", "")
                .replace("%", "")
                .replace("％", "")
                .replace("USD", "")
                .replace("$", "")
                .replace("(", "")
                .replace(")", "")
                .replace("：", "")
                .replace(":", "")
                .replace(" ", "")
                .trim();

        // The "--" placeholder and a literal "null" both count as no value and stay neutral.
        if (TextUtils.isEmpty(numberText) || "--".equals(numberText) || "null".equalsIgnoreCase(numberText)) {
            return R.color.color_666;
        }

        try {
            // Double.parseDouble accepts a leading '+', so values already given a plus sign for
            // display still parse.
            double value = Double.parseDouble(numberText);
            if (value > 0) {
                return R.color.color_ac;
            }
            if (value < 0) {
                return R.color.color_ea4e39;
            }
        } catch (Exception ignored) {
        }

        // Reached for an exact zero or for text that failed to parse.
        return R.color.color_666;
    }


    /**
     * 应用当前增减额和增减百分比颜色。
     */
    private void applyCurrentAmountColor() {
        // requireContext throws when the fragment is detached; callers only reach this from
        // response handlers that checked isAdded first.
        int color = requireContext().getResources().getColor(currentAmountColorResId);

        // Each view is null-checked because onDestroyView clears these fields while a response may
        // still arrive.
        if (tv_amount != null) {
            tv_amount.setTextColor(color);
        }
        if (tv_change_num != null) {
            tv_change_num.setTextColor(color);
        }
        if (tv_percent != null) {
            tv_percent.setTextColor(color);
        }
        if (tv_bf != null) {
            tv_bf.setTextColor(color);
        }
    }

    /**
     * Takes no arguments; all data comes from the network after the view is created.
     */
    public static ZcZongFragment newInstance() {
        return new ZcZongFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflate = inflater.inflate(R.layout.fragment_zc_zong, container, false);
        return inflate;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // View lookups and requests run here, after the view exists, so findViewById has a tree to
        // search.
        initPageView(view);
    }

    private void initPageView(@NonNull View view) {
        // The chart reference is kept in a field so initChartData, handleOutsideTouchDown and
        // onDestroyView can reach it later.
        ProfitLineChartView profitLineChartView = view.findViewById(R.id.lineChart);
        this.profitLineChartView = profitLineChartView;

        profitCalendarView = view.findViewById(R.id.profitCalendarView);
        tv_zong_gold_price = view.findViewById(R.id.tv_zong_gold_price);
        iv_back = view.findViewById(R.id.iv_back);
        tv_amount = view.findViewById(R.id.tv_amount);
        tv_percent = view.findViewById(R.id.tv_percent);
        tv_time = view.findViewById(R.id.tv_time);
        iv_ts = view.findViewById(R.id.iv_ts);

        rl_detail = view.findViewById(R.id.rl_detail);
        tv_close = view.findViewById(R.id.tv_close);
        tv_star_zc = view.findViewById(R.id.tv_star_zc);

        tv_star_time_detail = view.findViewById(R.id.tv_star_time_detail);
        tv_end_zc = view.findViewById(R.id.tv_end_zc);

        tv_end_time_detial = view.findViewById(R.id.tv_end_time_detial);
        tv_bd_num = view.findViewById(R.id.tv_bd_num);
        tv_bd_l = view.findViewById(R.id.tv_bd_l);
        tv_change_num = view.findViewById(R.id.tv_change_num);
        tv_bf = view.findViewById(R.id.tv_bf);

        if (tv_time != null) {
            // Shows today's date as yyyy-MM-dd in the device's time zone.
            tv_time.setText(getTodayDate());
        }

        // Calendar.MONTH is zero-based, so one is added to get the 1..12 form the request text and
        // axis builders expect; this must happen before initCalendarData, which formats these
        // fields into the first request.
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        if (rl_detail != null) {
            rl_detail.setOnClickListener(v -> {
                //拦截点击,避免被触摸监听穿透
            });
        }

        if (iv_ts != null) {
            // The info icon shows the detail panel and tv_close hides it again with GONE, so the
            // hidden panel takes no layout space.
            iv_ts.setOnClickListener(v -> {
                if (rl_detail != null) {
                    rl_detail.setVisibility(View.VISIBLE);
                }
            });
        }

        if (tv_close != null) {
            tv_close.setOnClickListener(v -> {
                if (rl_detail != null) {
                    rl_detail.setVisibility(View.GONE);
                }
            });
        }

        if (iv_back != null) {
            // Back finishes the whole host activity rather than popping this fragment.
            iv_back.setOnClickListener(v -> requireActivity().finish());
        }

        // The list field outlives the view, so it is cleared before the first request of a
        // recreated view.
        list.clear();
        // Both requests are in flight at once and may answer in either order; each handler only
        // touches its own views.
        requestAssetChanges();
        initCalendarData();
    }

    private void requestAssetChanges() {
        // Skips the request when detached, since requireActivity would throw.
        if (!isAdded()) {
            return;
        }

        // The body is empty; the session token is handed to WebSite.getAssetChanges to build the
        // endpoint instead.
        HashMap<Object, Object> hashMap = new HashMap<>();
        WebHelper.post(null, requireActivity(), this, hashMap, WebSite.getAssetChanges(UserBean.getUserBean().getSessionToken()), GETASSERT_DETAIL);
    }

    /**
     * 初始化日历盈亏页面。
     */
    private void initCalendarData() {
        if (profitCalendarView == null) {
            return;
        }

        profitCalendarView.setLimitDateByDataRange(false);

        // The period listener stores the chosen year and month before posting, so axes rebuilt
        // from currentYear and currentMonth on the response match the period shown.
        profitCalendarView.setOnCalendarPeriodChangeListener((isMonth, year, month, date) -> {
            currentYear = year;
            currentMonth = month;

            if (isMonth) {
                requestCalendarMonthProfit(date);
            } else {
                requestCalendarDayProfit(date);
            }
        });

        // Empty data and default axes give the calendar something to draw before the first
        // response.
        profitCalendarView.setData(new ArrayList<>());
        applyBackendAxisToCalendarView();

        // The first request is day mode for the current month; the month is zero-padded, so month
        // 3 becomes "03" in the yyyy-MM text sent as the date.
        requestCalendarDayProfit(String.format(Locale.getDefault(), "%04d-%02d", currentYear, currentMonth));

        profitCalendarView.setOnProfitItemClickListener(item -> {
            if (item == null) {
                return;
            }

            String date = item.getDate();
            double profit = item.getProfit();
        });
    }

    /**
     * 请求后端按日查询日历收益。
     */
    private void requestCalendarDayProfit(String date) {
        // Skips the request when detached, since requireActivity would throw.
        if (!isAdded()) {
            return;
        }

        if (profitCalendarView != null) {
            // Old data and summary are cleared before posting so the previous period isn't shown
            // while the new one loads.
            profitCalendarView.setData(new ArrayList<>());
        }
        profitCalendarView.clearPeriodSummary();

        Map<Object, Object> parms = new HashMap<>();
        // The calendar's date string is sent as-is under the "date" key.
        parms.put("date", date);

        WebHelper.post(null, requireActivity(), this, parms, WebSite.getCalendarDayProfit(UserBean.getUserBean().getSessionToken()), GET_CALENDAR_DAY_PROFIT);
    }

    /**
     * 请求后端按月查询日历收益。
     */
    private void requestCalendarMonthProfit(String date) {
        if (!isAdded()) {
            return;
        }

        if (profitCalendarView != null) {
            profitCalendarView.setData(new ArrayList<>());
        }
        profitCalendarView.clearPeriodSummary();
        Map<Object, Object> parms = new HashMap<>();
        // The month request sends the calendar's date string under the "year" key.
        parms.put("year", date);

        WebHelper.post(null, requireActivity(), this, parms, WebSite.getCalendarMonthProfit(UserBean.getUserBean().getSessionToken()), GET_CALENDAR_MONTH_PROFIT);
    }


    private String getTodayDate() {
        // Formats in the device's time zone and locale, unlike formatMarkerTime, which uses a
        // fixed offset.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return simpleDateFormat.format(new Date());
    }


    /**
     * 生成当前日历月份初始按日X轴。
     */
    private List<String> buildDefaultDayXLabels(int year, int month) {
        List<String> labels = new ArrayList<>();

        // getDaysOfMonth gives 28 to 31, so the list always runs 1, 5, 10, 15, 20, 25 and then the
        // month's length; a 30-day month yields seven labels ending with 30.
        int maxDay = getDaysOfMonth(year, month);

        labels.add("1" + getString(R.string.day));

        if (maxDay >= 5) {
            labels.add("5" + getString(R.string.day));
        }
        if (maxDay >= 10) {
            labels.add("10" + getString(R.string.day));
        }
        if (maxDay >= 15) {
            labels.add("15" + getString(R.string.day));
        }
        if (maxDay >= 20) {
            labels.add("20" + getString(R.string.day));
        }
        if (maxDay >= 25) {
            labels.add("25" + getString(R.string.day));
        }
        // The last label is the month's length and can't duplicate 25, because every month has at
        // least 28 days.
        labels.add(maxDay + getString(R.string.day));
        return labels;
    }

    private List<String> buildDefaultBackendMonthXLabels() {
        // Twelve labels, one per month, each number followed by the localised month suffix.
        List<String> labels = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            labels.add(i + getString(R.string.month));
        }
        return labels;
    }

    /**
     * 按日模式：按文本顺序生成 X 轴刻度，刻度值为序号 1、2、3……
     */
    private List<ProfitLineChartView.XAxisTick> buildCalendarDayXAxisTicksFromBackendLabels(List<String> labels) {
        // Tick values here are positions 1, 2, 3… rather than times, so these ticks describe an
        // index-based axis.
        List<ProfitLineChartView.XAxisTick> ticks = new ArrayList<>();
        if (labels == null) {
            return ticks;
        }

        // Blank labels are skipped but still use up their index, so ["1d", "", "5d"] yields ticks
        // at 1 and 3 and later labels keep their original positions.
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i);
            if (label == null || label.trim().isEmpty()) {
                continue;
            }
            ticks.add(new ProfitLineChartView.XAxisTick(i + 1, label.trim()));
        }
        return ticks;
    }

    /**
     * 按月模式：从文本中取月份，生成当年对应月份的时间刻度（12 月取月末）。
     */
    private List<ProfitLineChartView.XAxisTick> buildCalendarMonthXAxisTicksFromBackendLabels(List<String> labels) {
        List<ProfitLineChartView.XAxisTick> ticks = new ArrayList<>();
        if (labels == null) {
            return ticks;
        }

        for (String label : labels) {
            if (label == null || label.trim().isEmpty()) {
                continue;
            }

            // The month number is taken from the label and clamped to 1..12; a label with no
            // digits gives 0, which the clamp turns into 1.
            int month = parseNumberFromText(label);
            month = Math.max(1, Math.min(12, month));

            long timeMillis;
            // December uses 23:59 on its last day so its tick sits at the end of the year; every
            // other month uses midnight on the 1st.
            if (month == 12) {
                timeMillis = getMonthEndTime(currentYear, month);
            } else {
                timeMillis = getMonthStartTime(currentYear, month);
            }

            ticks.add(new ProfitLineChartView.XAxisTick(timeMillis, label.trim()));
        }
        return ticks;
    }

    /**
     * Null, digit-free or too-long text all yield 0, which callers treat as no number.
     */
    private int parseNumberFromText(String text) {
        if (text == null) {
            return 0;
        }

        // Every non-digit is removed and the remaining digits joined, so "12 month" gives 12 but
        // "1 to 2" gives 12 as well.
        String value = text.replaceAll("[^0-9]", "");
        if (value.isEmpty()) {
            return 0;
        }

        try {
            // More digits than an int can hold throw NumberFormatException, which is caught and
            // turned into 0.
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 根据后端返回的 X / Y 轴和列表数据刷新折线图。
     */
    private void initChartData(JSONArray xTicks, int[] yTicks, List<AssetChangeItemBean> t) {
        // Nothing is built when the view has been destroyed and the chart reference cleared.
        if (profitLineChartView == null) {
            return;
        }

        // Points are built without ticks, so any point lacking a timestamp falls back to midnight
        // of the default date in getEvenTimeByIndex.
        List<ProfitLineChartView.ChartPoint> list = buildChartPointsFromAssetList(t, null);
        // Sorted ascending by time so the earliest valid point supplies the base date and the
        // chart receives points in order.
        Collections.sort(list, (a, b) -> Long.compare(a.timeMillis, b.timeMillis));

        // 后端 xTicks 能覆盖全部数据点时直接使用，否则按真实数据点生成 X 轴刻度。
        List<ProfitLineChartView.XAxisTick> resultXTicks = buildAssetXAxisTicks(xTicks, list);
        if (resultXTicks != null && !resultXTicks.isEmpty() && isXAxisCoverPoints(resultXTicks, list)) {
            // 后端 xTicks 覆盖全部数据点，直接使用。
        } else {
            // 后端 xTicks 不完整时，自动按真实点生成一组等间距 X 轴时间刻度。
            resultXTicks = buildXAxisTicksFromPoints(list);
        }

        // Last resort when there are neither usable backend ticks nor valid points: the built-in
        // seven ticks four minutes apart.
        if (resultXTicks == null || resultXTicks.isEmpty()) {
            resultXTicks = buildXAxisTicks(null);
        }

        // Y ticks come straight from the response as whole numbers, or from the built-in defaults
        // when none were sent.
        List<Double> resultYTicks = buildYAxisTicks(yTicks);
        profitLineChartView.setFillZeroForMissingPassedTime(false);
        profitLineChartView.setXAxisModeTime();
        profitLineChartView.setTimeData(list, resultXTicks, resultYTicks);
    }

    /**
     * 资产折线图 X 轴解析。
     * 1. 纯数字：按时间戳解析。
     * 2. 时分文本：按第一个数据点的日期补齐完整时间。
     * 3. 完整日期时间文本：直接解析。
     */
    private List<ProfitLineChartView.XAxisTick> buildAssetXAxisTicks(JSONArray xTicks, List<ProfitLineChartView.ChartPoint> chartPoints) {
        // Empty or missing ticks yield an empty list, which initChartData replaces with ticks
        // generated from the points.
        List<ProfitLineChartView.XAxisTick> resultXTicks = new ArrayList<>();
        if (xTicks == null || xTicks.length() == 0) {
            return resultXTicks;
        }

        // Hour-minute ticks get their date from the first valid point, so they land on the same
        // day as the data and the coverage check can compare them.
        String baseDate = getBaseDateFromPoints(chartPoints);

        for (int i = 0; i < xTicks.length(); i++) {
            String rawText = xTicks.optString(i, "");
            if (rawText == null) {
                rawText = "";
            }
            rawText = rawText.trim();
            if (rawText.isEmpty()) {
                continue;
            }

            long timeMillis = 0L;
            // 1. 优先解析时间戳。
            if (rawText.matches("\\d+")) {
                try {
                    timeMillis = normalizeTimestamp(Long.parseLong(rawText));
                } catch (Exception ignored) {
                    timeMillis = 0L;
                }
            }

            // 2. 只有时分文本时，按数据点日期补齐，保证后续能和 chartPoints 按时间匹配。
            if (timeMillis <= 0L && isHourMinuteText(rawText)) {
                String fixedLabel = fixHourMinuteText(rawText);
                if (!baseDate.isEmpty()) {
                    timeMillis = getTime(baseDate + " " + fixedLabel);
                }
            }

            // 3. 完整时间文本兜底。
            if (timeMillis <= 0L) {
                // Full date-time text is the last attempt; anything still at 0 after it is
                // dropped.
                timeMillis = parseDateTimeText(rawText);
            }

            if (timeMillis <= 0L) {
                continue;
            }

            // The label uses the entry's index in the raw array, so "24:00" is applied only when
            // the last raw entry falls on midnight, even if earlier entries were skipped.
            resultXTicks.add(new ProfitLineChartView.XAxisTick(timeMillis, formatXAxisTime(timeMillis, i, xTicks.length())));
        }

        // Sorted by time once all entries are converted, because the response's order isn't relied
        // on.
        Collections.sort(resultXTicks, (a, b) -> Long.compare(a.timeMillis, b.timeMillis));
        return resultXTicks;
    }

    /**
     * 检查 X 轴刻度的范围是否覆盖全部点（允许 1 分钟误差）。
     */
    private boolean isXAxisCoverPoints(List<ProfitLineChartView.XAxisTick> xTicks, List<ProfitLineChartView.ChartPoint> points) {
        // No points means nothing to cover, so the backend ticks are accepted; fewer than two
        // ticks can't span a range and are rejected.
        if (points == null || points.isEmpty()) {
            return true;
        }
        if (xTicks == null || xTicks.size() < 2) {
            return false;
        }

        long minPointTime = Long.MAX_VALUE;
        long maxPointTime = Long.MIN_VALUE;
        for (ProfitLineChartView.ChartPoint point : points) {
            if (point == null || point.timeMillis <= 0L) {
                continue;
            }
            minPointTime = Math.min(minPointTime, point.timeMillis);
            maxPointTime = Math.max(maxPointTime, point.timeMillis);
        }

        // When every point lacks a valid time there is no range to check, so coverage is reported
        // as met.
        if (minPointTime == Long.MAX_VALUE) {
            return true;
        }

        long minXTime = Long.MAX_VALUE;
        long maxXTime = Long.MIN_VALUE;
        for (ProfitLineChartView.XAxisTick tick : xTicks) {
            if (tick == null || tick.timeMillis <= 0L) {
                continue;
            }
            minXTime = Math.min(minXTime, tick.timeMillis);
            maxXTime = Math.max(maxXTime, tick.timeMillis);
        }

        // Ticks that all lack a valid time can't cover anything.
        if (minXTime == Long.MAX_VALUE) {
            return false;
        }

        // 允许 1 分钟误差。
        return minPointTime >= minXTime - 60 * 1000L && maxPointTime <= maxXTime + 60 * 1000L;
    }

    /**
     * 根据真实曲线点时间范围生成 7 个等间距 X 轴刻度；只有一个时间点时前后各扩 5 分钟。
     */
    private List<ProfitLineChartView.XAxisTick> buildXAxisTicksFromPoints(List<ProfitLineChartView.ChartPoint> points) {
        List<ProfitLineChartView.XAxisTick> xTicks = new ArrayList<>();
        // With no points, or only points without valid times, an empty list is returned and
        // initChartData moves on to the built-in ticks.
        if (points == null || points.isEmpty()) {
            return xTicks;
        }

        long minTime = Long.MAX_VALUE;
        long maxTime = Long.MIN_VALUE;
        for (ProfitLineChartView.ChartPoint point : points) {
            if (point == null || point.timeMillis <= 0L) {
                continue;
            }
            minTime = Math.min(minTime, point.timeMillis);
            maxTime = Math.max(maxTime, point.timeMillis);
        }

        if (minTime == Long.MAX_VALUE) {
            return xTicks;
        }

        // A single time would give a zero-width range, so it is widened by five minutes on each
        // side; the ticks then span ten minutes.
        if (minTime == maxTime) {
            minTime -= 5 * 60 * 1000L;
            maxTime += 5 * 60 * 1000L;
        }

        int tickCount = 7;
        for (int i = 0; i < tickCount; i++) {
            long ratio = i;
            // Evenly spaced from min to max, rounded to the millisecond; for 10:00 to 11:00 the
            // six gaps are ten minutes each, giving 10:00, 10:10, … 11:00.
            long timeMillis = minTime + Math.round(ratio * 1.0d * (maxTime - minTime) / (tickCount - 1));
            xTicks.add(new ProfitLineChartView.XAxisTick(timeMillis, formatTime(timeMillis)));
        }
        return xTicks;
    }

    private String getBaseDateFromPoints(List<ProfitLineChartView.ChartPoint> points) {
        // Returns the date of the first point with a positive time, falling back to the default
        // date when there is none.
        if (points != null) {
            for (ProfitLineChartView.ChartPoint point : points) {
                if (point != null && point.timeMillis > 0L) {
                    return formatDate(point.timeMillis);
                }
            }
        }
        return DEFAULT_DATE;
    }

    private String formatDate(long timeMillis) {
        try {
            // Formats in the device's time zone, the same zone getTime parses in, so the date
            // round-trips.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            return sdf.format(new Date(timeMillis));
        } catch (Exception e) {
            return DEFAULT_DATE;
        }
    }

    private boolean isHourMinuteText(String text) {
        if (text == null) {
            return false;
        }
        // A full-width colon is normalised first, then H:M or H:M:S with one or two digits per
        // part is accepted.
        String value = text.replace("：", ":").trim();
        return value.matches("\\d{1,2}:\\d{1,2}") || value.matches("\\d{1,2}:\\d{1,2}:\\d{1,2}");
    }

    private String fixHourMinuteText(String text) {
        if (text == null) {
            return "00:00";
        }
        String value = text.replace("：", ":").trim();
        // Seconds, if present, are dropped; only hour and minute are kept.
        String[] array = value.split(":");
        if (array.length < 2) {
            return "00:00";
        }

        int hour = 0;
        int minute = 0;
        try {
            hour = Integer.parseInt(array[0]);
            minute = Integer.parseInt(array[1]);
        } catch (Exception ignored) {
        }

        // Out-of-range parts are clamped, so "9:5" becomes "09:05" and "25:70" becomes "23:59"; a
        // part that fails to parse stays 0.
        hour = Math.max(0, Math.min(23, hour));
        minute = Math.max(0, Math.min(59, minute));
        return String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
    }

    private long parseDateTimeText(String rawText) {
        if (rawText == null) {
            return 0L;
        }

        // 'T' is replaced with a space so ISO-style text with a 'T' between date and time matches
        // the space-separated patterns.
        String value = rawText.replace("T", " ").replace("：", ":").trim();
        String[] patterns = new String[]{
                "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd HH:mm",
                "yyyy/MM/dd HH:mm:ss",
                "yyyy/MM/dd HH:mm"
        };

        // The patterns with seconds are tried first because SimpleDateFormat.parse ignores
        // trailing text, so the shorter pattern would match first and drop the seconds.
        for (String pattern : patterns) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
                Date date = sdf.parse(value);
                if (date != null) {
                    return date.getTime();
                }
            } catch (Exception ignored) {
            }
        }

        // 0 means not parsed, which buildAssetXAxisTicks uses to skip the entry.
        return 0L;
    }

    /**
     * 后端返回的 list 作为折线图点位数据；没有有效时间的点按 xTicks 范围平均分配时间。
     */
    private List<ProfitLineChartView.ChartPoint> buildChartPointsFromAssetList(List<AssetChangeItemBean> t, List<ProfitLineChartView.XAxisTick> xTicks) {
        // Null or empty input gives an empty list, and null beans are skipped without a point.
        List<ProfitLineChartView.ChartPoint> list = new ArrayList<>();
        if (t == null || t.isEmpty()) {
            return list;
        }

        int size = t.size();
        for (int i = 0; i < size; i++) {
            AssetChangeItemBean item = t.get(i);
            if (item == null) {
                continue;
            }

            // The y value comes from amount4String; a missing or unparsable amount plots as 0.
            float value = getAssetChangeValue(item);
            long timeMillis = getAssetChangeTimeMillis(item);

            // Points without a timestamp are spread by their index across the tick range, or all
            // put at one fallback time when no ticks are passed.
            if (timeMillis <= 0L) {
                timeMillis = getEvenTimeByIndex(i, size, xTicks);
            }

            String markerMainText = buildAssetChangeMarkerText(item, timeMillis, value);
            // The main marker text is the formatted amount and the sub text the percent, both
            // shown when a point is selected.
            String markerSubText = getAssetChangePercent4String(item);

            list.add(new ProfitLineChartView.ChartPoint(timeMillis, value, markerMainText, markerSubText));
        }
        return list;
    }

    private float getAssetChangeValue(AssetChangeItemBean item) {
        if (item == null) {
            return 0f;
        }

        try {
            // Only the string form of the amount is read; an empty string or a parse failure
            // returns 0.
            String amount4String = item.getAmount4String();
            if (amount4String != null && !amount4String.trim().isEmpty()) {
                return Float.parseFloat(amount4String.trim());
            }
        } catch (Exception ignored) {
        }
        return 0f;
    }

    private long getAssetChangeTimeMillis(AssetChangeItemBean item) {
        if (item == null) {
            return 0L;
        }
        try {
            // Any exception while reading the bean's number becomes 0, which sends the point down
            // the even-spacing path.
            return normalizeTimestamp(item.getNumber());
        } catch (Exception ignored) {
            return 0L;
        }
    }

    private String buildAssetChangeMarkerText(AssetChangeItemBean item, long timeMillis, float value) {
        if (item == null) {
            return "--";
        }

        try {
            String amount4String = item.getAmount4String();
            if (amount4String != null && !amount4String.trim().isEmpty()) {
                // The marker shows the bean's amount text with grouping applied, falling back to
                // the float value when the text is missing or formatting throws.
                return ConversionHelper.fmtMicrometer(ConversionHelper.trimZero(amount4String.trim()));
            }
        } catch (Exception ignored) {
        }
        return String.valueOf(value);
    }

    private String getAssetChangePercent4String(AssetChangeItemBean item) {
        if (item == null) {
            return "--";
        }

        try {
            String percent4String = item.getPercent4String();
            if (percent4String == null || percent4String.trim().isEmpty()) {
                return "--";
            }
            String value = percent4String.trim();
            // Text that already contains '%' is shown unchanged; otherwise it passes through
            // trimZero and fmtMicrometer and gets '%' appended.
            if (value.contains("%")) {
                return value;
            }
            return ConversionHelper.fmtMicrometer(ConversionHelper.trimZero(value)) + "%";
        } catch (Exception ignored) {
            // Any formatting failure shows the placeholder instead of raw text.
            return "--";
        }
    }

    /**
     * 按默认基准日期把时分文本转为 X 轴刻度；没有传入时使用一组默认时分刻度。
     */
    private List<ProfitLineChartView.XAxisTick> buildXAxisTicks(ArrayList<String> xTicks) {
        String baseDate = DEFAULT_DATE;
        // With no labels passed, seven built-in labels four minutes apart from midnight are used.
        if (xTicks == null || xTicks.isEmpty()) {
            xTicks = new ArrayList<>();
            xTicks.add("00:00");
            xTicks.add("00:04");
            xTicks.add("00:08");
            xTicks.add("00:12");
            xTicks.add("00:16");
            xTicks.add("00:20");
            xTicks.add("00:24");
        }

        List<ProfitLineChartView.XAxisTick> list = new ArrayList<>();
        for (String rawText : xTicks) {
            String timeText = fixTimeLabel(rawText);
            // Every label is placed on the default date; a label that doesn't parse as HH:mm gets
            // time 0 but is still added.
            long timeMillis = getTime(baseDate + " " + timeText);

            ProfitLineChartView.XAxisTick xAxisTick =
                    new ProfitLineChartView.XAxisTick(timeMillis, timeText);
            list.add(xAxisTick);
        }

        return list;
    }


    /**
     * Y 轴优先使用后端返回的刻度值，没有时使用默认刻度。
     */
    private List<Double> buildYAxisTicks(int[] yTicks) {
        List<Double> list = new ArrayList<>();
        // Backend values are widened to double in order; with none, the defaults run from -200 to
        // 400 in steps of 100.
        if (yTicks != null && yTicks.length > 0) {
            for (int i = 0; i < yTicks.length; i++) {
                list.add((double) yTicks[i]);
            }
            return list;
        }

        list.add(-200d);
        list.add(-100d);
        list.add(0d);
        list.add(100d);
        list.add(200d);
        list.add(300d);
        list.add(400d);
        return list;
    }


    // 根据索引和总个数在刻度首尾之间平均分摊时间
    private long getEvenTimeByIndex(int index, int total, List<ProfitLineChartView.XAxisTick> xTicks) {
        if (xTicks != null && !xTicks.isEmpty()) {
            long startTime = xTicks.get(0).timeMillis;
            long endTime = xTicks.get(xTicks.size() - 1).timeMillis;
            // A single item or a tick range with no positive width puts every point at the first
            // tick.
            if (total <= 1 || startTime >= endTime) {
                return startTime;
            }

            long ratio = index;
            // Example: ticks from 0 to 60000 ms with five items put index 2 at 0 + round(2 × 60000
            // / 4) = 30000.
            return startTime + Math.round(ratio * 1.0d * (endTime - startTime) / (total - 1));
        }

        // Without ticks every missing time becomes midnight of the default date.
        return getTime(DEFAULT_DATE + " " + "00:00");
    }


    private String fixTimeLabel(String label) {
        if (label == null) {
            return "00:00";
        }

        // Only the colon is normalised; no zero-padding is done, unlike fixHourMinuteText.
        return label.replace("：", ":").trim();
    }

    private long getTime(String time) {
        try {
            // Parses in the device's time zone; a parse failure or null result becomes 0, which
            // callers treat as invalid.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            Date date = simpleDateFormat.parse(time);
            if (date == null) {
                return 0L;
            }
            return date.getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * 统一格式化折线图横坐标时间。
     */
    private String formatTime(long timeMillis) {
        try {
            // Formats in the device's time zone; formatting failure gives an empty label.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            return simpleDateFormat.format(new Date(timeMillis));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 最后一个 X 轴刻度如果是 00:00，显示为 24:00。
     */
    private String formatXAxisTime(long timeMillis, int index, int tickCount) {
        // Example: with seven raw ticks, index 6 at exactly 00:00 is labelled "24:00" so the day's
        // end isn't shown as its start.
        if (index == tickCount - 1 && isZeroClock(timeMillis)) {
            return "24:00";
        }

        return formatTime(timeMillis);
    }

    private boolean isZeroClock(long timeMillis) {
        // Checks hour and minute in the device's time zone; seconds are ignored.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0;
    }


    /**
     * 获取指定年月的月初时间。
     */
    private long getMonthStartTime(int year, int month) {
        // Midnight on the 1st, built as text and parsed by getTime, so it shares that method's
        // time zone and its 0-on-failure result.
        String date = String.format(
                Locale.getDefault(),
                "%04d-%02d-01 00:00",
                year,
                month
        );
        return getTime(date);
    }

    /**
     * 获取指定年月的月末 23:59 时间。
     */
    private long getMonthEndTime(int year, int month) {
        // The last day comes from getDaysOfMonth, so leap years give 29 for month 2.
        int maxDay = getDaysOfMonth(year, month);

        String date = String.format(
                Locale.getDefault(),
                "%04d-%02d-%02d 23:59",
                year,
                month,
                maxDay
        );

        return getTime(date);
    }

    /**
     * 判断某年某月的天数。
     */
    private int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence month - 1; the day is set to 1 so a current day of
        // 31 can't roll a shorter month into the next one.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * The first key is preferred and the second used only when the first is missing, JSON null,
     * blank or the text "null"; null means neither held a value.
     */
    private String getSummaryRawValue(JSONObject data, String watchedKey, String unwatchedKey) {
        if (data == null) {
            return null;
        }

        if (data.has(watchedKey) && !data.isNull(watchedKey)) {
            String value = data.optString(watchedKey, "").trim();
            if (!value.isEmpty() && !"null".equalsIgnoreCase(value)) {
                return value;
            }
        }

        if (data.has(unwatchedKey) && !data.isNull(unwatchedKey)) {
            String value = data.optString(unwatchedKey, "").trim();
            if (!value.isEmpty() && !"null".equalsIgnoreCase(value)) {
                return value;
            }
        }

        return null;
    }

    /**
     * 日历本期收益和本期收益率汇总。
     */
    private void applyCalendarPeriodSummary(JSONObject data) {
        // Pushes the formatted total amount and total percent for the current period into the
        // calendar.
        if (profitCalendarView == null) {
            return;
        }

        profitCalendarView.setPeriodSummary(
                getCalendarTotalAmountText(data),
                getCalendarTotalPercentText(data)
        );
    }


    /**
     * 日历本期收益率：优先取 totalPercent4String，其次 totalPercent。
     */
    private String getCalendarTotalPercentText(JSONObject data) {
        // A missing or zero percent shows "--", so a flat period never shows "+0%".
        String percentRawValue = getNullablePercentText(data, "totalPercent4String", "totalPercent");
        if (isEmptyOrZeroPercent(percentRawValue)) {
            return "--";
        }

        String percentFormatter = percentRawValue
                .replace("%", "")
                .replace("％", "")
                .trim();

        percentFormatter = formatNumber(percentFormatter);
        if ("--".equals(percentFormatter)) {
            return "--";
        }

        // Example: "3.2" becomes "+3.2%", while "-1.5" keeps its sign and becomes "-1.5%".
        if (percentFormatter.startsWith("-") || percentFormatter.startsWith("+")) {
            return percentFormatter + "%";
        }

        return "+" + percentFormatter + "%";
    }

    private String getCalendarTotalAmountText(JSONObject data) {
        // A missing amount shows "--"; the raw value is formatted with grouping before the sign is
        // decided.
        String amountRawValue = getSummaryRawValue(data, "totalAmount4String", "totalAmount");
        if (amountRawValue == null) {
            return "--";
        }

        String totalAmount = formatNumber(amountRawValue);
        if ("--".equals(totalAmount)) {
            return "--";
        }

        if (totalAmount.startsWith("-") || totalAmount.startsWith("+")) {
            return totalAmount;
        }

        // A zero amount gets no plus sign, so "0" shows as the formatted zero, while "15" shows as
        // "+15".
        if (isZeroNumber(amountRawValue)) {
            return totalAmount;
        }

        return "+" + totalAmount;
    }

    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> parms, String method) {
        // Responses that arrive after the fragment is detached or its view destroyed are dropped,
        // since the handlers use requireContext and the view fields.
        if (!isAdded() || getView() == null) {
            return;
        }

        if (GETASSERT_DETAIL.equals(method)) {
            handleAssetChangeSuccess(jsonObject);
        } else if (GET_CALENDAR_DAY_PROFIT.equals(method)) {
            handleCalendarDayProfitSuccess(jsonObject);
        } else if (GET_CALENDAR_MONTH_PROFIT.equals(method)) {
            handleCalendarMonthProfitSuccess(jsonObject);
        }
    }

    private void handleAssetChangeSuccess(JSONObject jsonObject) {
        // Responses without the expected retCode are ignored entirely, leaving the views as they
        // were.
        if (jsonObject == null || !"00000".equals(jsonObject.optString("retCode"))) {
            return;
        }

        try {
            JSONArray list = jsonObject.optJSONArray("list");
            // Presence is checked on totalAmount but the text comes from totalAmount4String; when
            // only the number is sent, optString gives "" and formatNumber turns it into "-- USD".
            if (jsonObject.has("totalAmount") && !jsonObject.isNull("totalAmount")) {
                String totalAmount = jsonObject.optString("totalAmount4String", "");
                setText(tv_star_zc, formatNumber(totalAmount) + " USD");
            } else {
                setText(tv_star_zc, "-- USD");
            }

            // 本期开始时间
            long startTimeMillis = normalizeTimestamp(jsonObject.optLong("startTime", 0L));
            setText(tv_star_time_detail, formatMarkerTime(startTimeMillis));
            // 本期结束时间
            long endTimeMillis = normalizeTimestamp(jsonObject.optLong("endTime", 0L));
            setText(tv_end_time_detial, formatMarkerTime(endTimeMillis));

            // The current total feeds both the header and the detail panel's end value, with the
            // same formatted text.
            if (jsonObject.has("totalAmountNow") && !jsonObject.isNull("totalAmountNow")) {
                String totalAmountNow = jsonObject.optString("totalAmountNow4String", "");
                totalAmountNow = formatNumber(totalAmountNow);
                setText(tv_zong_gold_price, "USD：" + totalAmountNow);
                setText(tv_end_zc, totalAmountNow + " USD");
            } else {
                setText(tv_zong_gold_price, "USD：--");
                setText(tv_end_zc, "-- USD");
            }

            // Amounts are updated first because updatePercentViews reuses the colour chosen there.
            updateAmountViews(jsonObject);
            updatePercentViews(jsonObject);

            // The field is cleared and refilled; the local JSONArray shadows the field's name, so
            // the field is reached through this.
            this.list.clear();
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject itemObj = list.optJSONObject(i);
                    if (itemObj == null) {
                        continue;
                    }

                    // Each entry is re-serialised and mapped to the bean with Gson; entries that
                    // aren't objects are skipped.
                    AssetChangeItemBean item = new Gson().fromJson(itemObj.toString(), AssetChangeItemBean.class);
                    if (item != null) {
                        this.list.add(item);
                    }
                }
            }

            JSONArray xTicks = jsonObject.optJSONArray("xTicks");
            JSONArray yTicks = jsonObject.optJSONArray("yTicks");
            // optInt truncates decimals, so 12.7 becomes 12, and non-numeric entries become 0.
            int[] yTicks1 = new int[yTicks == null ? 0 : yTicks.length()];
            if (yTicks != null) {
                for (int i = 0; i < yTicks.length(); i++) {
                    yTicks1[i] = yTicks.optInt(i);
                }
            }
            initChartData(xTicks, yTicks1, this.list);
        } catch (Exception e) {
            // An exception stops the handler partway, so views set before it keep their new values
            // while later ones keep their old ones.
            e.printStackTrace();
        }
    }

    private void updateAmountViews(JSONObject jsonObject) {
        // Every fallback path sets both amount views to "--" and resets the colour to neutral, so
        // the previous response's colour doesn't linger.
        if (jsonObject == null) {
            setText(tv_amount, "--");
            setText(tv_change_num, "--");
            currentAmountColorResId = R.color.color_666;
            applyCurrentAmountColor();
            return;
        }

        if (!jsonObject.has("amount") || jsonObject.isNull("amount")) {
            setText(tv_amount, "--");
            setText(tv_change_num, "--");
            currentAmountColorResId = R.color.color_666;
            applyCurrentAmountColor();
            return;
        }

        // The displayed text comes from amount4String, even though presence was checked on amount.
        String amountText = jsonObject.optString("amount4String", "");
        if (TextUtils.isEmpty(amountText) || "null".equalsIgnoreCase(amountText.trim())) {
            setText(tv_amount, "--");
            setText(tv_change_num, "--");
            currentAmountColorResId = R.color.color_666;
            applyCurrentAmountColor();
            return;
        }

        String amountValue = formatNumber(amountText);
        if ("--".equals(amountValue)) {
            setText(tv_amount, "--");
            setText(tv_change_num, "--");
            currentAmountColorResId = R.color.color_666;
            applyCurrentAmountColor();
            return;
        }
        // A plus sign is added unless the text is already signed or the raw value is zero; "12.5"
        // becomes "+12.5", while "0" stays unsigned.
        if (!amountValue.startsWith("-") && !amountValue.startsWith("+") && !isZeroNumber(amountText)) {
            amountValue = "+" + amountValue;
        }

        setText(tv_amount, amountValue);
        setText(tv_change_num, amountValue + " USD");

        // The colour is chosen from the displayed text, whose plus sign still parses.
        currentAmountColorResId = getValueColorResId(amountValue);
        applyCurrentAmountColor();
    }

    private void updatePercentViews(JSONObject jsonObject) {
        String percentText = getNullablePercentText(jsonObject, "percent4String", "percent");
        // A missing or zero percent shows placeholders but still reapplies the amount colour so
        // the percent views match it.
        if (isEmptyOrZeroPercent(percentText)) {
            setText(tv_percent, "(--)");
            setText(tv_bf, "--");
            applyCurrentAmountColor();
            return;
        }

        // Percent signs are removed before formatting and added back below.
        String percentValue = formatNumber(percentText.replace("%", "").replace("％", ""));
        if ("--".equals(percentValue)) {
            setText(tv_percent, "(--)");
            setText(tv_bf, "--");
            applyCurrentAmountColor();
            return;
        }

        String percentDisplay;
        // Negative values keep their '-', unsigned values get '+', so "2.5" shows as "(+2.5%)" in
        // the header and "+2.5%" in the panel.
        if (percentValue.startsWith("-") || percentValue.startsWith("+")) {
            percentDisplay = ConversionHelper.trimZero(percentValue) + "%";
        } else {
            percentDisplay = "+" + ConversionHelper.trimZero(percentValue) + "%";
        }

        setText(tv_percent, "(" + percentDisplay + ")");
        setText(tv_bf, percentDisplay);
        applyCurrentAmountColor();
    }

    /**
     * Like getSummaryRawValue, but reads through opt and String.valueOf, so numeric JSON values
     * such as 0.5 are returned as the text "0.5".
     */
    private String getNullablePercentText(JSONObject data, String hidePiontKey, String showpointKey) {
        if (data == null) {
            return null;
        }
        Object percent4StringObj = data.opt(hidePiontKey);
        if (percent4StringObj != null && percent4StringObj != JSONObject.NULL) {
            String value = String.valueOf(percent4StringObj).trim();
            if (!TextUtils.isEmpty(value) && !"null".equalsIgnoreCase(value)) {
                return value;
            }
        }

        Object percentObj = data.opt(showpointKey);
        if (percentObj != null && percentObj != JSONObject.NULL) {
            String value = String.valueOf(percentObj).trim();
            if (!TextUtils.isEmpty(value) && !"null".equalsIgnoreCase(value)) {
                return value;
            }
        }

        return null;
    }

    /**
     * 百分比为空、无法解析或者为 0 时返回 true。
     */
    private boolean isEmptyOrZeroPercent(String value) {
        // Example: "0.00%" gives true, as does unparsable text such as "abc", so both show the
        // placeholder.
        if (TextUtils.isEmpty(value)) {
            return true;
        }

        String text = value.trim()
                .replace("%", "")
                .replace("％", "")
                .replace(",", "")
                .replace(" ", "");

        if (TextUtils.isEmpty(text) || "--".equals(text) || "null".equalsIgnoreCase(text)) {
            return true;
        }

        try {
            return Double.parseDouble(text) == 0d;
        } catch (Exception e) {
            return true;
        }
    }


    private void applyValueColor(TextView textView, String text) {
        if (textView == null) {
            return;
        }

        int colorResId = R.color.color_666;

        if (text != null) {
            String value = text.replace(",", "")
                    .replace("%", "")
                    .replace("％", "")
                    .replace("USD", "")
                    .replace("$", "")
                    .replace("(", "")
                    .replace(")", "")
                    .replace("：", "")
                    .replace(":", "")
                    .replace(" ", "")
                    .trim();

            if (!value.isEmpty() && !"--".equals(value) && !"null".equalsIgnoreCase(value)) {
                try {
                    double number = Double.parseDouble(value);
                    if (number > 0) {
                        colorResId = R.color.color_ac;
                    } else if (number < 0) {
                        colorResId = R.color.color_ea4e39;
                    }
                } catch (Exception ignored) {
                }
            }
        }

        textView.setTextColor(requireContext().getResources().getColor(colorResId));
    }

    /**
     * Only '%' is stripped, so "1,000" fails to parse and returns false; "0.00" returns true.
     */
    private boolean isZeroNumber(String value) {
        if (value == null) {
            return false;
        }
        try {
            return Double.parseDouble(value.replace("%", "").trim()) == 0d;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Blank input gives "--"; if the helpers throw, the trimmed raw text is shown instead.
     */
    private String formatNumber(String value) {
        if (value == null || value.trim().isEmpty()) {
            return "--";
        }
        try {
            return ConversionHelper.fmtMicrometer(ConversionHelper.trimZero(value.trim()));
        } catch (Exception e) {
            return value.trim();
        }
    }

    private void setText(TextView textView, String text) {
        if (textView != null) {
            // Null text is shown as an empty string.
            textView.setText(text == null ? "" : text);
        }
    }

    /**
     * 格式化本期起止时间，按 UTC+8 展示。
     */
    private String formatMarkerTime(long timeMillis) {
        // A non-positive time means no value and shows "--".
        if (timeMillis <= 0L) {
            return "--";
        }

        try {
            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
            // Uses a fixed GMT+8 offset whatever the device zone, unlike the chart formatters,
            // which use the device zone.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            return simpleDateFormat.format(new Date(timeMillis)) + " (UTC+8)";
        } catch (Exception e) {
            return "--";
        }
    }

    /**
     * 按日模式请求成功：
     * 1. number 转 yyyy-MM-dd 作为日期。
     * 2. amount 作为当天收益。
     * 3. percent4String（其次 percent）作为当天收益率文本。
     */
    private void handleCalendarDayProfitSuccess(JSONObject jsonObject) {
        // A response without the expected retCode clears the calendar rather than keeping the
        // previous period's data.
        if (jsonObject == null || !"00000".equals(jsonObject.optString("retCode"))) {
            setCalendarEmptyData();
            return;
        }

        JSONArray list = jsonObject.optJSONArray("list");
        List<ProfitCalendarItem> calendarList = new ArrayList<>();

        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject itemObj = list.optJSONObject(i);
                if (itemObj == null) {
                    continue;
                }

                // 每日数据对应 number，amount 直接按天传给 item.profit。
                long timeMillis = normalizeTimestamp(itemObj.optLong("number", 0L));
                if (timeMillis <= 0L) {
                    continue;
                }

                Double dailyAmount = getRequiredDouble(itemObj, "amount");
                if (dailyAmount == null) {
                    continue;
                }

                // Each day is keyed by its yyyy-MM-dd date in the device's time zone.
                ProfitCalendarItem item = new ProfitCalendarItem(
                        formatDate(timeMillis),
                        dailyAmount
                );

                String percent4String = getNullablePercentText(itemObj, "percent4String", "percent");
                if (isEmptyOrZeroPercent(percent4String)) {
                    // Zero or missing percents are stored as "--".
                    percent4String = "--";
                }
                item.setPercent4String(percent4String);

                calendarList.add(item);
            }
        }

        if (profitCalendarView != null) {
            // The summary, axes and items all come from this one response, so the calendar never
            // shows a period's totals with another period's bars.
            applyCalendarPeriodSummary(jsonObject);
            applyBackendAxisToCalendarView(jsonObject.optJSONArray("xTicks"), jsonObject.optJSONArray("yTicks"));
            profitCalendarView.setData(calendarList);
        }
    }

    private void applyBackendAxisToCalendarView() {
        // Uses the default day and month axes, for before the first response or after a failure.
        applyBackendAxisToCalendarView(null, null);
    }

    private void applyBackendAxisToCalendarView(JSONArray xTicks, JSONArray yTicks) {
        if (profitCalendarView == null) {
            return;
        }

        // 按日 X 轴优先使用后端时间戳，没有时使用默认日期刻度。
        List<ProfitLineChartView.XAxisTick> dayXTickList =
                buildCalendarDayXAxisTicksFromBackendTimestamp(xTicks);

        if (dayXTickList.isEmpty()) {
            dayXTickList = buildCalendarDayXAxisTicksFromBackendLabels(
                    buildDefaultDayXLabels(currentYear, currentMonth)
            );
        }

        // 月份 X 轴使用默认 1~12 月刻度。
        List<ProfitLineChartView.XAxisTick> monthXTickList =
                buildCalendarMonthXAxisTicksFromBackendLabels(
                        buildDefaultBackendMonthXLabels()
                );

        List<Double> yAxisList = buildCalendarYAxisTicksFromBackendJsonArray(yTicks);
        if (yAxisList.isEmpty()) {
            // Without backend Y ticks the day-mode defaults are used.
            yAxisList = buildDefaultCalendarYAxisTicks();
        }

        profitCalendarView.setChartAxisTicks(dayXTickList, monthXTickList, yAxisList);
    }

    /**
     * 后端时间戳 → 按日 X轴。
     */
    private List<ProfitLineChartView.XAxisTick> buildCalendarDayXAxisTicksFromBackendTimestamp(JSONArray xTicks) {
        List<ProfitLineChartView.XAxisTick> list = new ArrayList<>();
        if (xTicks == null) {
            return list;
        }

        for (int i = 0; i < xTicks.length(); i++) {
            // Non-numeric entries read as 0 through optLong and are skipped; seconds are converted
            // to milliseconds.
            long timeMillis = normalizeTimestamp(xTicks.optLong(i, 0L));
            if (timeMillis <= 0L) {
                continue;
            }

            list.add(new ProfitLineChartView.XAxisTick(timeMillis, formatDayLabel(timeMillis)));
        }

        // Sorted by time because the response's order isn't relied on.
        Collections.sort(list, (a, b) -> Long.compare(a.timeMillis, b.timeMillis));
        return list;
    }

    /**
     * 时间戳 → 按日日历底部天数。
     */
    private String formatDayLabel(long timeMillis) {
        try {
            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat("d", Locale.getDefault());
            return simpleDateFormat.format(new Date(timeMillis)) + getString(R.string.day);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 后端 yTicks 转为日历 Y轴刻度，跳过 null 值。
     */
    private List<Double> buildCalendarYAxisTicksFromBackendJsonArray(JSONArray yTicks) {
        List<Double> list = new ArrayList<>();
        if (yTicks == null) {
            return list;
        }

        for (int i = 0; i < yTicks.length(); i++) {
            // JSON null entries are skipped so they don't become axis values.
            if (yTicks.isNull(i)) {
                continue;
            }
            double value = yTicks.optDouble(i);
            list.add(value);
        }
        return list;
    }

    /**
     * 按日模式 Y轴兜底。
     */
    private List<Double> buildDefaultCalendarYAxisTicks() {
        List<Double> list = new ArrayList<>();
        // Day-mode fallback: seven ticks from 0 to 2.4 in steps of 0.4.
        list.add(0d);
        list.add(0.4d);
        list.add(0.8d);
        list.add(1.2d);
        list.add(1.6d);
        list.add(2.0d);
        list.add(2.4d);
        return list;
    }


    private void handleCalendarMonthProfitSuccess(JSONObject jsonObject) {
        // A response without the expected retCode clears the calendar.
        if (jsonObject == null || !"00000".equals(jsonObject.optString("retCode"))) {
            setCalendarEmptyData();
            return;
        }

        JSONArray list = jsonObject.optJSONArray("list");
        List<ProfitCalendarItem> calendarList = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject itemObj = list.optJSONObject(i);
                if (itemObj == null) {
                    continue;
                }

                // Months are keyed by yyyy-MM of the entry's time; entries without a valid time or
                // numeric amount are skipped.
                long timeMillis = normalizeTimestamp(itemObj.optLong("number", 0L));
                if (timeMillis <= 0L) {
                    continue;
                }

                Double monthAmount = getRequiredDouble(itemObj, "amount");
                if (monthAmount == null) {
                    continue;
                }

                ProfitCalendarItem item = new ProfitCalendarItem(
                        formatYearMonthFromMillis(timeMillis),
                        monthAmount
                );

                String percent4String = getNullablePercentText(itemObj, "percent4String", "percent");
                if (isEmptyOrZeroPercent(percent4String)) {
                    percent4String = "--";
                }
                item.setPercent4String(percent4String);

                calendarList.add(item);
            }
        }

        if (profitCalendarView != null) {
            applyCalendarPeriodSummary(jsonObject);
            applyBackendMonthAxisToCalendarView(jsonObject.optJSONArray("xTicks"), jsonObject.optJSONArray("yTicks"));
            profitCalendarView.setData(calendarList);
            // Forces a redraw after the month data is set.
            profitCalendarView.invalidate();
        }
    }

    /**
     * 获取某年某月的字符串，比如：2026-07
     */
    private String formatYearMonthFromMillis(long timeMillis) {
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        return simpleDateFormat.format(new Date(timeMillis));
    }

    /**
     * 按月模式请求成功后刷新日历坐标轴。
     */
    private void applyBackendMonthAxisToCalendarView(JSONArray xTicks, JSONArray yTicks) {
        if (profitCalendarView == null) {
            return;
        }

        // 按日 X 轴使用默认日期刻度；月份 X 轴优先按后端 xTicks 解析，没有时使用默认 1~12 月。
        List<ProfitLineChartView.XAxisTick> dayXTickList =
                buildCalendarDayXAxisTicksFromBackendLabels(
                        buildDefaultDayXLabels(currentYear, currentMonth)
                );

        List<ProfitLineChartView.XAxisTick> monthXTickList =
                buildCalendarMonthXAxisTicksFromBackendJsonArray(xTicks);

        if (monthXTickList.isEmpty()) {
            monthXTickList = buildCalendarMonthXAxisTicksFromBackendLabels(
                    buildDefaultBackendMonthXLabels()
            );
        }

        // Without backend Y ticks the month-mode defaults from 0 to 50 are used.
        List<Double> yAxisList = buildCalendarYAxisTicksFromBackendJsonArray(yTicks);
        if (yAxisList.isEmpty()) {
            yAxisList = buildDefaultCalendarMonthYAxisTicks();
        }

        profitCalendarView.setChartAxisTicks(dayXTickList, monthXTickList, yAxisList);
    }

    /**
     * 后端 xTicks → 月份 X轴，支持时间戳、yyyy-MM 和含月份数字的文本。
     */
    private List<ProfitLineChartView.XAxisTick> buildCalendarMonthXAxisTicksFromBackendJsonArray(JSONArray xTicks) {
        // Each entry is tried as a timestamp, then as year-month text, then as any text containing
        // digits; the first that yields a month wins.
        List<ProfitLineChartView.XAxisTick> list = new ArrayList<>();
        if (xTicks == null) {
            return list;
        }

        for (int i = 0; i < xTicks.length(); i++) {
            String xText = xTicks.optString(i, "").trim();
            if (xText.isEmpty()) {
                continue;
            }

            int month = 0;

            // 情况1：10~13 位时间戳 → 取月份。
            if (xText.matches("\\d{10,13}")) {
                try {
                    long timeMillis = normalizeTimestamp(Long.parseLong(xText));
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(timeMillis);
                    month = calendar.get(Calendar.MONTH) + 1;
                } catch (Exception ignored) {
                }
            }

            // 情况2：后端返回 2026-07 这种 yyyy-MM → 取 07。
            if (month == 0 && xText.matches("\\d{4}[-/]\\d{1,2}")) {
                String normalizeDateText = xText.replace("/", "-");
                String[] array = normalizeDateText.split("-");
                if (array.length > 1) {
                    month = parseSafeInt(array[1]);
                }
            }

            // 情况3：1月、2月这种文本 → 提取数字。
            if (month == 0) {
                month = parseNumberFromText(xText);
            }

            // Months outside 1 to 12 are skipped here, whereas the label-based builder clamps
            // them.
            if (month < 1 || month > 12) {
                continue;
            }

            // 12 月取月末时间，其余月份取月初时间。
            long timeMillis = month == 12
                    ? getMonthEndTime(currentYear, month)
                    : getMonthStartTime(currentYear, month);

            list.add(new ProfitLineChartView.XAxisTick(
                    timeMillis,
                    month + getString(R.string.month)
            ));
        }

        // Sorted by time; duplicate months are kept as separate ticks.
        Collections.sort(list, (a, b) -> Long.compare(a.timeMillis, b.timeMillis));
        return list;
    }

    /**
     * Unparsable text gives 0, which the caller treats as no month.
     */
    private int parseSafeInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 按月模式 Y轴兜底。
     */
    private List<Double> buildDefaultCalendarMonthYAxisTicks() {
        List<Double> list = new ArrayList<>();
        // Month-mode fallback: six ticks from 0 to 50 in steps of 10.
        list.add(0d);
        list.add(10d);
        list.add(20d);
        list.add(30d);
        list.add(40d);
        list.add(50d);
        return list;
    }


    private void setCalendarEmptyData() {
        if (profitCalendarView == null) {
            return;
        }

        // Clears items and summary, then restores the default day-mode axes.
        profitCalendarView.setData(new ArrayList<>());
        profitCalendarView.clearPeriodSummary();
        applyBackendAxisToCalendarView();
    }

    private Double getRequiredDouble(JSONObject jsonObject, String key) {
        // Null means absent or not numeric, which the calendar handlers use to skip an entry
        // rather than show 0.
        if (jsonObject == null || key == null || key.isEmpty()) {
            return null;
        }
        if (!jsonObject.has(key) || jsonObject.isNull(key)) {
            return null;
        }
        try {
            String text = jsonObject.optString(key, null);
            if (text == null || text.trim().isEmpty()) {
                return null;
            }
            // The value is read as text and parsed, so both numeric and string JSON values work;
            // "12.5" gives 12.5, while "abc" gives null.
            return Double.parseDouble(text.trim());
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * 按下位置不在折线图内时，关闭折线图的标记弹窗。
     */
    public void handleOutsideTouchDown(float rawX, float rawY) {
        // Meant for a host that forwards touch-downs in raw screen coordinates; it does nothing
        // once the view is gone.
        if (profitLineChartView == null || !isAdded() || getView() == null) {
            return;
        }

        Rect chartRect = new Rect();
        // A chart that isn't visible at all makes getGlobalVisibleRect return false, so the touch
        // counts as outside and the marker is hidden.
        boolean isInsideChart = profitLineChartView.getGlobalVisibleRect(chartRect)
                && chartRect.contains(Math.round(rawX), Math.round(rawY));

        if (!isInsideChart) {
            profitLineChartView.hideMarker();
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String method) {
        if (!isAdded() || getView() == null) {
            return;
        }
        // Only calendar failures reset the calendar; a failed asset request leaves the header and
        // chart unchanged.
        if (GET_CALENDAR_DAY_PROFIT.equals(method) || GET_CALENDAR_MONTH_PROFIT.equals(method)) {
            setCalendarEmptyData();
        }
    }

    /**
     * 秒级时间戳转为毫秒，毫秒时间戳原样返回，非正数返回 0。
     */
    private long normalizeTimestamp(long timestamp) {
        if (timestamp <= 0L) {
            return 0L;
        }

        // Values below this threshold are taken as seconds; for example 1,700,000,000 becomes
        // 1,700,000,000,000 ms, while a 13-digit value is already in milliseconds and is returned
        // unchanged.
        if (timestamp < 100000000000L) {
            return timestamp * 1000L;
        }

        return timestamp;
    }

    @Override
    public void onDestroyView() {
        // The marker is hidden before the reference is dropped, so it isn't left showing.
        if (profitLineChartView != null) {
            profitLineChartView.hideMarker();
        }

        // The fragment instance outlives its view, so every view reference is cleared; the
        // helpers' null checks then skip work for any late response.
        profitLineChartView = null;
        profitCalendarView = null;
        tv_zong_gold_price = null;
        tv_amount = null;
        iv_back = null;
        tv_percent = null;
        tv_time = null;
        iv_ts = null;
        rl_detail = null;
        tv_close = null;
        tv_star_zc = null;
        tv_star_time_detail = null;
        tv_end_zc = null;
        tv_end_time_detial = null;
        tv_bd_num = null;
        tv_bd_l = null;
        tv_change_num = null;
        tv_bf = null;
        super.onDestroyView();
    }
}
