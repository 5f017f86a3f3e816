/*
 * Builds a profit statistics screen from three backend calls: one asset-change request feeds the
 * header totals, a detail overlay and a time-axis line chart, and day or month profit requests
 * feed a calendar chart. Every response comes back through httpRequestSuccess or httpRequestFail
 * and is routed by its request tag to a handler. Each handler parses JSON, builds axis ticks and
 * pushes them into the chart views, falling back to fixed default ticks when the backend sends
 * none. currentYear and currentMonth are shared state: the calendar listener updates them, and the
 * default day labels and month tick positions are computed from them.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.AssetChangeItemBean;
import com.ixvovex.goldgoldgold.bean.ProfitCalendarItem;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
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
 * Acts as its own HttpRequestListener for every post it makes, so the tag string passed with each
 * request is the only thing that tells one response apart from another.
 */
public class ZcZongActivithy extends NewBaseActivity implements HttpRequestListener {
    private TextView tvTitle, tv_bd_l, tv_zong_gold_price,
            tv_amount, tv_percent, tv_time, tv_bd_num, tv_star_zc,
            tv_end_zc, tv_star_time_detail, tv_end_time_detial, tv_change_num, tv_bf;
    private TextView tv_close;

    private ProfitLineChartView profitLineChartView;
    private ProfitCalendarView profitCalendarView;
    private RelativeLayout rl_detail;

    /**
     * These three tags must stay distinct, because httpRequestSuccess and httpRequestFail compare
     * requestTag against them with equals to pick a handler.
     */
    private static final String GETASSERT_DETAIL = "getAssetChanges_tag";
    private static final String GET_CALENDAR_DAY_PROFIT = "get_calendar_day_profit_tag";
    private static final String GET_CALENDAR_MONTH_PROFIT = "get_calendar_month_profit_tag";
    //收益明细
    private List<AssetChangeItemBean> list;
    private ImageView iv_back, iv_ts;

    /**
     * Serves as the date part for the fixed fallback ticks and for points that have no usable
     * time. It is also returned whenever a date cannot be formatted, so chart times never depend
     * on an empty date string.
     */
    private static final String DEFAULT_DATE = "2026-07-01";
    /**
     * Month is kept 1-based (1 to 12), unlike Calendar.MONTH. The values start from the device
     * clock in initPageView and are overwritten by the calendar period listener, and the default
     * day labels and month tick times are built from them.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout resource id is handed to the base class through this bundle instead of being
        // set here, and the base onCreate then runs with that bundle.
        Bundle bundle = getBundle(savedInstanceState, R.layout.activity_zc_zong, 0, "", "", "", 0);
        super.onCreate(bundle);
    }

    @Override
    protected void initPageView() {
        // The base implementation runs first; the view lookups below depend on the layout already
        // being in place.
        super.initPageView();
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        profitLineChartView = findViewById(R.id.lineChart);
        profitCalendarView = findViewById(R.id.profitCalendarView);
        tv_zong_gold_price = findViewById(R.id.tv_zong_gold_price);

        iv_back = findViewById(R.id.iv_back);

        //头部信息
        tv_amount = findViewById(R.id.tv_amount);
        tv_percent = findViewById(R.id.tv_percent);
        tv_time = findViewById(R.id.tv_time);
        iv_ts = findViewById(R.id.iv_ts);
        // The header date is taken from the device clock in the device locale, e.g. formatted as
        // yyyy-MM-dd.
        tv_time.setText(getTodayDate());
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so the +1 keeps currentMonth in the 1 to 12 range that
        // getDaysOfMonth and the yyyy-MM request parameter expect; March reads as 2 and is stored
        // as 3.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        //详情
        rl_detail = findViewById(R.id.rl_detail);
        tv_close = findViewById(R.id.tv_close);
        tv_star_zc = findViewById(R.id.tv_star_zc);
        tv_star_time_detail = findViewById(R.id.tv_star_time_detail);
        tv_end_zc = findViewById(R.id.tv_end_zc);
        tv_end_time_detial = findViewById(R.id.tv_end_time_detial);
        tv_bd_num = findViewById(R.id.tv_bd_num);
        tv_bd_l = findViewById(R.id.tv_bd_l);
        tv_change_num = findViewById(R.id.tv_change_num);
        tv_bf = findViewById(R.id.tv_bf);

        // 拦截详情层的点击，避免穿透
        rl_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // iv_ts only shows the overlay and tv_close only hides it. The overlay's text is filled
        // separately by handleAssetChangeSuccess, so opening it before that response arrives shows
        // the layout's placeholder text.
        iv_ts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_detail.setVisibility(View.VISIBLE);
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_detail.setVisibility(View.GONE);
            }
        });


        if (tvTitle != null) {
            tvTitle.setText("收益统计");
        }

        // The list has to exist before the asset request goes out, because
        // handleAssetChangeSuccess clears and refills this same instance.
        list = new ArrayList<>();

        // Sends no body parameters; the session token travels inside the URL built by WebSite, and
        // the reply comes back tagged GETASSERT_DETAIL.
        WebHelper.post(null, this, this,
                new HashMap<Object, Object>()
                , WebSite.getAssetChanges(UserBean.getUserBean().getSessionToken()), GETASSERT_DETAIL);

        // Sets up the calendar and starts its first day request for the current month, so the
        // asset request and the calendar request are in flight at the same time.
        initCalendarData();

        if (iv_back != null) {
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        StatusbarUtils.enableTranslucentStatusbar(this);
        // Combined with the translucent status bar above, content is laid out behind the status
        // bar and the status bar icons are drawn dark for a light background.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

    }

    /**
     * Order matters here: the period listener is registered first, then the view is cleared and
     * given default axes so it has ticks while waiting, and only then is the first day request
     * sent.
     */
    private void initCalendarData() {
        if (profitCalendarView == null) return;

        profitCalendarView.setLimitDateByDataRange(false);

        // currentYear and currentMonth are updated before any request, so that when the response
        // arrives, the default day labels and the month tick positions are built for the period
        // the user just picked.
        profitCalendarView.setOnCalendarPeriodChangeListener((isMonthMode, year, month, param) -> {
            currentYear = year;
            currentMonth = month;

            if (isMonthMode) {
                // 月模式：param 是 yyyy
                requestCalendarMonthProfit(param);
            } else {
                // 日模式：请求日数据
                requestCalendarDayProfit(param);
            }
        });

        profitCalendarView.setData(new ArrayList<>());
        applyBackendAxisToCalendarView();

        // Builds the yyyy-MM parameter for the first day request, zero-padded; month 3 becomes
        // "03" and the year is padded to four digits.
        String defaultDate = String.format(
                Locale.getDefault(),
                "%04d-%02d",
                currentYear,
                currentMonth
        );
        requestCalendarDayProfit(defaultDate);

        profitCalendarView.setOnProfitItemClickListener(item -> {
            if (item == null) return;
            item.getDate();
            item.getProfit();
        });
    }

    /**
     * Clears the view before posting so the previous period's values are not shown while the new
     * data loads. The date is sent under the "date" key and the reply is tagged
     * GET_CALENDAR_DAY_PROFIT.
     */
    private void requestCalendarDayProfit(String date) {
        if (profitCalendarView != null) {
            profitCalendarView.setData(new ArrayList<>());
        }
        Map<Object, Object> map = new HashMap<>();
        map.put("date", date);

        WebHelper.post(
                null,
                this,
                this,
                map,
                WebSite.getCalendarDayProfit(UserBean.getUserBean().getSessionToken()),
                GET_CALENDAR_DAY_PROFIT
        );
    }

    /**
     * Works the same way as the day request, but sends the year under the "year" key and is tagged
     * GET_CALENDAR_MONTH_PROFIT.
     */
    private void requestCalendarMonthProfit(String year) {
        if (profitCalendarView != null) {
            profitCalendarView.setData(new ArrayList<>());
        }
        Map<Object, Object> map = new HashMap<>();
        map.put("year", year);

        WebHelper.post(
                null,
                this,
                this,
                map,
                WebSite.getCalendarMonthProfit(UserBean.getUserBean().getSessionToken()),
                GET_CALENDAR_MONTH_PROFIT
        );
    }

    /**
     * Builds both axes from local defaults only: day ticks for currentYear and currentMonth, the
     * twelve month ticks, and y ticks from 0 to 2.4. It is used at setup and by
     * setCalendarEmptyData.
     */
    private void applyBackendAxisToCalendarView() {
        if (profitCalendarView == null) return;

        List<String> dayXLabels = buildDefaultDayXLabels(currentYear, currentMonth);
        List<ProfitLineChartView.XAxisTick> dayTicks =
                buildCalendarDayXAxisTicksFromBackendLabels(dayXLabels);

        List<String> monthXLabels = buildDefaultBackendMonthXLabels();
        List<ProfitLineChartView.XAxisTick> monthTicks =
                buildCalendarMonthXAxisTicksFromBackendLabels(monthXLabels);

        List<Double> yTicks = buildDefaultCalendarYAxisTicks();

        profitCalendarView.setChartAxisTicks(dayTicks, monthTicks, yTicks);
    }

    /**
     * Only the last tick in a sequence that falls exactly on midnight is shown as "24:00", so an
     * axis that ends at the next midnight reads as the end of the day. With 7 ticks, index 6 at
     * 00:00 shows "24:00", while index 0 at 00:00 shows "00:00".
     */
    private String formatXAxisTime(long timeMillis, int index, int total) {
        if (index == total - 1 && isZeroClock(timeMillis)) {
            return "24:00";
        }

        return formatTime(timeMillis);
    }

    /**
     * Reads the time in the device time zone and checks only hours and minutes, so a time such as
     * 00:00:30 still counts as midnight.
     */
    private boolean isZeroClock(long timeMillis) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeMillis);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            return hour == 0 && minute == 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Always yields the 1st, then every fifth day up to 25, then the month's last day. A 28-day
     * February gives 1, 5, 10, 15, 20, 25, 28 and a 31-day month ends with 31, each with the day
     * suffix resource appended.
     */
    private List<String> buildDefaultDayXLabels(int year, int month) {
        List<String> labels = new ArrayList<>();

        int totalDays = getDaysOfMonth(year, month);

        labels.add("1" + getString(R.string.day));

        if (totalDays >= 5) {
            labels.add("5" + getString(R.string.day));
        }

        if (totalDays >= 10) {
            labels.add("10" + getString(R.string.day));
        }

        if (totalDays >= 15) {
            labels.add("15" + getString(R.string.day));
        }

        if (totalDays >= 20) {
            labels.add("20" + getString(R.string.day));
        }

        if (totalDays >= 25) {
            labels.add("25" + getString(R.string.day));
        }

        labels.add(totalDays + getString(R.string.day));

        return labels;
    }

    /**
     * Produces the labels 1 to 12, each with the month suffix resource.
     * buildCalendarMonthXAxisTicksFromBackendLabels later turns them back into numbers through
     * their digits.
     */
    private List<String> buildDefaultBackendMonthXLabels() {
        List<String> labels = new ArrayList<>();

        labels.add("1" + getString(R.string.month));
        labels.add("2" + getString(R.string.month));
        labels.add("3" + getString(R.string.month));
        labels.add("4" + getString(R.string.month));
        labels.add("5" + getString(R.string.month));
        labels.add("6" + getString(R.string.month));
        labels.add("7" + getString(R.string.month));
        labels.add("8" + getString(R.string.month));
        labels.add("9" + getString(R.string.month));
        labels.add("10" + getString(R.string.month));
        labels.add("11" + getString(R.string.month));
        labels.add("12" + getString(R.string.month));

        return labels;
    }

    /**
     * Uses the list position plus one as the tick value instead of a real time. Null or blank
     * labels are skipped but still use up their index, so the remaining ticks keep their original
     * spacing; the seven default labels get the values 1 to 7.
     */
    private List<ProfitLineChartView.XAxisTick> buildCalendarDayXAxisTicksFromBackendLabels(
            List<String> labels) {
        List<ProfitLineChartView.XAxisTick> result = new ArrayList<>();

        if (labels == null || labels.size() == 0) {
            return result;
        }

        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i);

            if (label == null) {
                continue;
            }

            label = label.trim();

            if (label.length() == 0) {
                continue;
            }

            // 这里使用序号作为 timeMillis，不参与真实时间计算。
            result.add(new ProfitLineChartView.XAxisTick(i + 1, label));
        }

        return result;
    }

    /**
     * Each label's digits become a month number, clamped to 1 to 12. Months 1 to 11 sit at
     * midnight on the 1st of that month in currentYear, while December sits at 23:59 on its last
     * day, so the axis covers the whole year.
     */
    private List<ProfitLineChartView.XAxisTick> buildCalendarMonthXAxisTicksFromBackendLabels(
            List<String> labels) {
        List<ProfitLineChartView.XAxisTick> result = new ArrayList<>();

        if (labels == null || labels.size() == 0) {
            return result;
        }

        for (String label : labels) {
            if (label == null) {
                continue;
            }

            label = label.trim();

            if (label.length() == 0) {
                continue;
            }

            // "5月" gives 5. A label with no digits gives 0, which the clamp below turns into
            // January.
            int month = parseNumberFromText(label);

            if (month < 1) {
                month = 1;
            }

            if (month > 12) {
                month = 12;
            }

            long timeMillis;

            if (month == 12) {
                timeMillis = getMonthEndTime(currentYear, month);
            } else {
                timeMillis = getMonthStartTime(currentYear, month);
            }

            result.add(new ProfitLineChartView.XAxisTick(timeMillis, label));
        }

        return result;
    }

    /**
     * Copies the int array into a list as it is, with no sorting and no de-duplication; a null or
     * empty array gives an empty list.
     */
    private List<Integer> buildCalendarYAxisTicksFromBackend(int[] yTicks) {
        List<Integer> result = new ArrayList<>();

        if (yTicks == null || yTicks.length == 0) {
            return result;
        }

        for (int value : yTicks) {
            result.add(value);
        }

        return result;
    }

    /**
     * 从文本中提取数字
     * 1日 -> 1
     * 5日 -> 5
     * 1月 -> 1
     * 12月 -> 12
     */
    private int parseNumberFromText(String text) {
        if (text == null) {
            return 0;
        }

        // Every non-digit is removed and the remaining digits are joined, so "a1b2" becomes "12".
        // A string of digits too long for an int makes parseInt throw, and the catch returns 0.
        String number = text.replaceAll("[^0-9]", "");

        if (number.length() == 0) {
            return 0;
        }

        try {
            return Integer.parseInt(number);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Chart pipeline: build points from the asset list, sort them by time, then pick x ticks from
     * the backend array, or failing that seven ticks spread over the point range, or failing that
     * the fixed default ticks. Y ticks come from the backend values or the fallback range.
     */
    private void initChartData(JSONArray xAxisArray, int[] yAxisValues, List<AssetChangeItemBean> list) {
        if (profitLineChartView == null) return;

        // No ticks are passed here, so every item without a time is placed by getEvenTimeByIndex
        // at midnight on DEFAULT_DATE.
        List<ProfitLineChartView.ChartPoint> points = buildChartPointsFromAssetList(list, null);

        // Sorting has to happen before buildAssetXAxisTicks, because getBaseDateFromPoints takes
        // the date of the first valid point, which after sorting is the earliest.
        Collections.sort(points, (p1, p2) ->
                Long.compare(p1.timeMillis, p2.timeMillis)
        );

        List<ProfitLineChartView.XAxisTick> xTicks =
                buildAssetXAxisTicks(xAxisArray, points);

        // An empty result means every backend label failed to parse or no array was sent; ticks
        // spread over the actual point times are the next choice.
        if (xTicks == null || xTicks.size() == 0) {
            xTicks = buildXAxisTicksFromPoints(points);
        }

        // Only reached when no point has a positive time, for example an empty list; the fixed
        // HH:mm labels on DEFAULT_DATE keep the chart from having an empty axis.
        if (xTicks == null || xTicks.size() == 0) {
            xTicks = buildXAxisTicks(null);
        }

        List<Double> yTicks = buildYAxisTicks(yAxisValues);

        // 不要把缺失时间补 Y=0
        profitLineChartView.setFillZeroForMissingPassedTime(false);

        // 资产页面是时间轴
        profitLineChartView.setXAxisModeTime();

        profitLineChartView.setTimeData(
                points,
                xTicks,
                yTicks
        );
    }

    /**
     * A new formatter is created on every call, so no formatter is shared between calls.
     */
    private String getTodayDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(new Date());
    }

    /**
     * Each label is tried in turn as a numeric timestamp, then as a bare hour:minute text placed
     * on the base date, then as a full date-time text; labels that fail all three are dropped. The
     * result is sorted by time, so the backend's order does not matter.
     */
    private List<ProfitLineChartView.XAxisTick> buildAssetXAxisTicks(
            JSONArray xAxisArray,
            List<ProfitLineChartView.ChartPoint> points) {
        List<ProfitLineChartView.XAxisTick> result = new ArrayList<>();
        if (xAxisArray == null || xAxisArray.length() == 0) {
            return result;
        }
        // Bare times such as "16:26" carry no date, so they are placed on the date of the earliest
        // valid point, or on DEFAULT_DATE when there is none.
        String baseDate = getBaseDateFromPoints(points);
        for (int i = 0; i < xAxisArray.length(); i++) {
            String label = xAxisArray.optString(i, "");
            if (label == null) {
                label = "";
            }
            label = label.trim();
            if (label.length() == 0) {
                continue;
            }
            long timeMillis = 0;
            // 1. 后台给的是毫秒时间戳，例如 13 位数字
            // 例如：1777622400000
            if (label.matches("\\d+")) {
                try {
                    long rawValue = Long.parseLong(label);
                    timeMillis = normalizeTimestamp(rawValue);
                } catch (Exception ignored) {
                }

            }
            // 2. 后台给的是时间文本，例如 16:26
            // 这里也兼容中文冒号：16：26
            if (timeMillis <= 0 && isHourMinuteText(label)) {
                String dateTimeText = fixHourMinuteText(label);
                if (baseDate.length() > 0) {
                    timeMillis = getTime(baseDate + " " + dateTimeText);
                }
            }
            // 3. 后台给的是完整日期时间，例如：
            // 2026-05-01 16:26
            // 2026/05/01 16:26
            if (timeMillis <= 0) {
                timeMillis = parseDateTimeText(label);
            }
            if (timeMillis <= 0) {
                continue;
            }
            // The label is formatted with the original array index and length, so "24:00" can only
            // appear when the last entry in the array is the one at midnight.
            result.add(new ProfitLineChartView.XAxisTick(
                    timeMillis,
                    formatXAxisTime(timeMillis, i, xAxisArray.length())
            ));
        }
        Collections.sort(result, (t1, t2) ->
                Long.compare(t1.timeMillis, t2.timeMillis)
        );
        return result;
    }

    /**
     * Returns true when the points span fits inside the ticks span, give or take one minute at
     * each end. With no usable points the answer is true, and with fewer than two ticks it is
     * false. Ticks 10:00 to 12:00 against points 09:59:30 to 12:00:40 gives true.
     */
    private boolean isXAxisCoverPoints(
            List<ProfitLineChartView.XAxisTick> xTicks,
            List<ProfitLineChartView.ChartPoint> points) {
        if (points == null || points.size() == 0) {
            return true;
        }
        if (xTicks == null || xTicks.size() < 2) {
            return false;
        }
        long minPointTime = Long.MAX_VALUE;
        long maxPointTime = Long.MIN_VALUE;
        for (ProfitLineChartView.ChartPoint point : points) {
            if (point == null || point.timeMillis <= 0) {
                continue;
            }

            minPointTime = Math.min(minPointTime, point.timeMillis);
            maxPointTime = Math.max(maxPointTime, point.timeMillis);
        }
        if (minPointTime == Long.MAX_VALUE || maxPointTime == Long.MIN_VALUE) {
            return true;
        }
        long minTickTime = Long.MAX_VALUE;
        long maxTickTime = Long.MIN_VALUE;
        for (ProfitLineChartView.XAxisTick tick : xTicks) {
            if (tick == null || tick.timeMillis <= 0) {
                continue;
            }
            minTickTime = Math.min(minTickTime, tick.timeMillis);
            maxTickTime = Math.max(maxTickTime, tick.timeMillis);
        }
        if (minTickTime == Long.MAX_VALUE || maxTickTime == Long.MIN_VALUE) {
            return false;
        }
        // 最小点不能早于最早 X 轴点。
        // 最大点不能晚于最晚 X 轴点。
        // 允许 1 分钟误差，避免毫秒误差导致误判。
        long toleranceMillis = 60 * 1000L;

        return minPointTime >= minTickTime - toleranceMillis
                && maxPointTime <= maxTickTime + toleranceMillis;
    }

    /**
     * Produces exactly seven ticks spread evenly from the earliest to the latest positive point
     * time, both ends included. Points from 10:00 to 11:00 give 10:00, 10:10, and so on up to
     * 11:00.
     */
    private List<ProfitLineChartView.XAxisTick> buildXAxisTicksFromPoints(
            List<ProfitLineChartView.ChartPoint> points) {
        List<ProfitLineChartView.XAxisTick> result = new ArrayList<>();
        if (points == null || points.size() == 0) {
            return result;
        }
        long minTime = Long.MAX_VALUE;
        long maxTime = Long.MIN_VALUE;
        for (ProfitLineChartView.ChartPoint point : points) {
            if (point == null || point.timeMillis <= 0) {
                continue;
            }
            minTime = Math.min(minTime, point.timeMillis);
            maxTime = Math.max(maxTime, point.timeMillis);
        }
        if (minTime == Long.MAX_VALUE || maxTime == Long.MIN_VALUE) {
            return result;
        }
        // 只有一个点时，把这个点撑起来，避免所有点都在同一个位置
        if (minTime == maxTime) {
            minTime = minTime - 5 * 60 * 1000L;
            maxTime = maxTime + 5 * 60 * 1000L;
        }
        int count = 7;
        for (int i = 0; i < count; i++) {
            // Multiplying by 1d first makes the division floating-point, so the step is not cut to
            // a whole number before scaling; Math.round then puts each tick on the nearest
            // millisecond.
            long timeMillis = minTime + Math.round((maxTime - minTime) * 1d * i / (count - 1));
            result.add(new ProfitLineChartView.XAxisTick(
                    timeMillis,
                    formatTime(timeMillis)
            ));
        }
        return result;
    }

    /**
     * Returns the yyyy-MM-dd date, in the device zone, of the first point with a positive time.
     * Null or zero-time points are passed over, and DEFAULT_DATE is returned when none qualify.
     */
    private String getBaseDateFromPoints(List<ProfitLineChartView.ChartPoint> points) {
        if (points == null || points.size() == 0) {
            return DEFAULT_DATE;
        }
        for (ProfitLineChartView.ChartPoint point : points) {
            if (point == null || point.timeMillis <= 0) {
                continue;
            }
            return formatDate(point.timeMillis);
        }
        return DEFAULT_DATE;
    }

    private String formatDate(long timeMillis) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd",
                    Locale.getDefault()
            );
            return format.format(new Date(timeMillis));
        } catch (Exception e) {
            return DEFAULT_DATE;
        }
    }

    /**
     * Both the full-width colon and ":" are accepted, with one or two digits per part, so "7:5"
     * and "16：26" pass, while "16:26pm" and "2026-05-01 16:26" do not.
     */
    private boolean isHourMinuteText(String text) {
        if (text == null) {
            return false;
        }
        String value = text.replace("：", ":").trim();
        return value.matches("\\d{1,2}:\\d{1,2}")
                || value.matches("\\d{1,2}:\\d{1,2}:\\d{1,2}");
    }

    /**
     * Hours are clamped to 0 to 23 and minutes to 0 to 59, then zero-padded: "7:5" becomes "07:05"
     * and "25:70" becomes "23:59". If the minute part fails to parse after the hour succeeded, the
     * hour is kept and the minute stays 0.
     */
    private String fixHourMinuteText(String text) {
        if (text == null) {
            return "00:00";
        }
        String value = text.replace("：", ":").trim();
        String[] arr = value.split(":");
        if (arr.length < 2) {
            return "00:00";
        }
        int hour = 0;
        int minute = 0;
        try {
            hour = Integer.parseInt(arr[0]);
            minute = Integer.parseInt(arr[1]);
        } catch (Exception ignored) {
        }
        if (hour < 0) {
            hour = 0;
        }
        if (hour > 23) {
            hour = 23;
        }
        if (minute < 0) {
            minute = 0;
        }
        if (minute > 59) {
            minute = 59;
        }
        return String.format(
                Locale.getDefault(),
                "%02d:%02d",
                hour,
                minute
        );
    }

    /**
     * "T" becomes a space so ISO-style text parses as well. The seconds patterns are tried before
     * the minute-only ones, because SimpleDateFormat.parse accepts a matching prefix and a minute
     * pattern would silently drop the seconds. Text that fits none of the patterns returns 0.
     */
    private long parseDateTimeText(String text) {
        if (text == null) {
            return 0;
        }
        String value = text.replace("T", " ")
                .replace("：", ":")
                .trim();

        SimpleDateFormat[] formats = new SimpleDateFormat[]{
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()),
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()),
                new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()),
                new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
        };
        for (SimpleDateFormat format : formats) {
            try {
                Date date = format.parse(value);
                if (date != null) {
                    return date.getTime();
                }
            } catch (Exception ignored) {
            }
        }
        return 0;
    }

    /**
     * The loop index covers the whole list, nulls included, so items without a time are spread
     * using the full list size. Each point carries the plotted value, the marker amount text and
     * the percent text.
     */
    private List<ProfitLineChartView.ChartPoint> buildChartPointsFromAssetList(
            List<AssetChangeItemBean> list,
            List<ProfitLineChartView.XAxisTick> xTicks) {
        List<ProfitLineChartView.ChartPoint> result = new ArrayList<>();
        if (list == null || list.size() == 0) {
            return result;
        }
        for (int i = 0; i < list.size(); i++) {
            AssetChangeItemBean bean = list.get(i);
            if (bean == null) {
                continue;
            }
            // Items whose amount is missing or not numeric are plotted at 0 instead of being
            // skipped.
            float value = getAssetChangeValue(bean);
            long timeMillis = getAssetChangeTimeMillis(bean);

            // 如果后台没返回时间，就按索引均匀分配到 X 轴范围内
            if (timeMillis <= 0) {
                timeMillis = getEvenTimeByIndex(i, list.size(), xTicks);
            }
            String amount = buildAssetChangeMarkerText(bean, timeMillis, value);
            String percent = getAssetChangePercent4String(bean);
            result.add(new ProfitLineChartView.ChartPoint(
                    timeMillis,
                    value,
                    amount,
                    percent
            ));
        }
        return result;
    }

    /**
     * The amount comes from the string field, not from a numeric one; blank, null or unparseable
     * text all return 0.
     */
    private float getAssetChangeValue(AssetChangeItemBean bean) {
        if (bean == null) {
            return 0;
        }
        try {
            String amountText = bean.getAmount4String();
            if (amountText == null || amountText.trim().length() == 0) {
                return 0;
            }
            return Float.parseFloat(amountText.trim());
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * The bean's number field is read as the point's time and normalized from seconds to
     * milliseconds when it is below 12 digits; zero or negative values return 0 so that the caller
     * assigns an even position.
     */
    private long getAssetChangeTimeMillis(AssetChangeItemBean bean) {
        if (bean == null) {
            return 0;
        }
        try {
            long time = bean.getNumber();
            if (time <= 0) {
                return 0;
            }
            return normalizeTimestamp(time);
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * When the amount text is present it is stripped of trailing zeros and then formatted by
     * ConversionHelper. Otherwise the float's plain string form is shown, for example "0.0" when
     * the amount was missing.
     */
    private String buildAssetChangeMarkerText(AssetChangeItemBean bean, long timeMillis, float fallbackValue) {
        if (bean == null) {
            return "--";
        }
        try {
            String amountText = bean.getAmount4String();

            if (amountText != null && amountText.trim().length() > 0) {
                amountText = ConversionHelper.fmtMicrometer(ConversionHelper.trimZero(amountText.trim()));
                return amountText;
            }
        } catch (Exception ignored) {
        }
        return fallbackValue + "";
    }

    /**
     * Text that already contains "%" is passed through unchanged, so no second percent sign is
     * added. Other text is formatted and gets "%" appended, and blank text or an exception gives
     * "--".
     */
    private String getAssetChangePercent4String(AssetChangeItemBean bean) {
        if (bean == null) {
            return "--";
        }
        try {
            String percent = bean.getPercent4String();

            if (percent == null || percent.trim().length() == 0) {
                return "--";
            }
            percent = percent.trim();

            if (percent.contains("%")) {
                return percent;
            }
            percent = ConversionHelper.fmtMicrometer(ConversionHelper.trimZero(percent.trim()));
            return percent + "%";
        } catch (Exception ignored) {
        }

        return "--";
    }

    /**
     * With no labels, seven ticks four minutes apart from 00:00 to 00:24 are used. Every tick is
     * placed on DEFAULT_DATE, so a label that is not in HH:mm form makes getTime return 0 for that
     * tick.
     */
    private List<ProfitLineChartView.XAxisTick> buildXAxisTicks(ArrayList<String> labels) {
        if (labels == null || labels.size() == 0) {
            labels = new ArrayList<>();
            labels.add("00:00");
            labels.add("00:04");
            labels.add("00:08");
            labels.add("00:12");
            labels.add("00:16");
            labels.add("00:20");
            labels.add("00:24");
        }
        List<ProfitLineChartView.XAxisTick> result = new ArrayList<>();
        for (String label : labels) {
            String timeText = fixTimeLabel(label);
            long timeMillis = getTime(DEFAULT_DATE + " " + timeText);
            result.add(new ProfitLineChartView.XAxisTick(
                    timeMillis,
                    timeText
            ));
        }
        return result;
    }

    private List<ProfitLineChartView.ChartPoint> buildDefaultChartPoints() {
        List<ProfitLineChartView.ChartPoint> result = new ArrayList<>();
        return result;
    }

    /**
     * Places the point at the label's time on DEFAULT_DATE, passing the time text where asset
     * points pass their amount text and the marker where they pass their percent text.
     */
    private void addPoint(
            List<ProfitLineChartView.ChartPoint> points,
            String label,
            float value,
            String marker) {
        String timeText = fixTimeLabel(label);
        points.add(new ProfitLineChartView.ChartPoint(
                getTime(DEFAULT_DATE + " " + timeText),
                value,
                timeText,
                marker
        ));
    }

    /**
     * Backend ints become doubles in their given order. Without backend values, the ticks run from
     * -200 to 400 in steps of 100, so both losses and gains have room.
     */
    private List<Double> buildYAxisTicks(int[] yAxisValues) {
        List<Double> result = new ArrayList<>();

        if (yAxisValues != null && yAxisValues.length > 0) {
            for (int value : yAxisValues) {
                result.add((double) value);
            }
            return result;
        }

        // 没有后台 Y 轴数据时的兜底。
        result.add(-200d);
        result.add(-100d);
        result.add(0d);
        result.add(100d);
        result.add(200d);
        result.add(300d);
        result.add(400d);
        return result;
    }

    /**
     * Spreads index positions linearly between the first and last tick. Ticks from 10:00 to 11:00
     * with total 5 put index 2 at 10:30. A single item, or ticks out of order, falls back to the
     * first tick's time.
     */
    private long getEvenTimeByIndex(
            int index,
            int total,
            List<ProfitLineChartView.XAxisTick> xTicks) {
        if (xTicks == null || xTicks.size() == 0) {
            return getTime(DEFAULT_DATE + " 00:00");
        }

        long firstTime = xTicks.get(0).timeMillis;
        long lastTime = xTicks.get(xTicks.size() - 1).timeMillis;

        if (total <= 1 || firstTime >= lastTime) {
            return firstTime;
        }

        return firstTime + Math.round((lastTime - firstTime) * 1d * index / (total - 1));
    }

    private String fixTimeLabel(String label) {
        if (label == null) {
            return "00:00";
        }
        return label.replace("：", ":").trim();
    }

    /**
     * Parses in the device time zone with a minutes pattern; any failure returns 0, which is why
     * callers treat values at or below 0 as "no time".
     */
    private long getTime(String str) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm",
                    Locale.getDefault()
            );
            Date date = format.parse(str);
            if (date == null) return 0;
            return date.getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Formats in the device time zone, so the same tick can show a different HH:mm on devices set
     * to other zones.
     */
    private String formatTime(long timeMillis) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(
                    "HH:mm",
                    Locale.getDefault()
            );
            return format.format(new Date(timeMillis));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取某年某月起始时间
     */
    private long getMonthStartTime(int year, int month) {
        // Builds midnight on the 1st of the month, parsed in the device time zone.
        String time = String.format(
                Locale.getDefault(),
                "%04d-%02d-01 00:00",
                year,
                month
        );

        return getTime(time);
    }

    /**
     * 获取某年某月结束时间
     */
    private long getMonthEndTime(int year, int month) {
        // Ends at 23:59 on the last day, so the December tick stays inside the month instead of
        // rolling over to the next year.
        int totalDays = getDaysOfMonth(year, month);

        String time = String.format(
                Locale.getDefault(),
                "%04d-%02d-%02d 23:59",
                year,
                month,
                totalDays
        );

        return getTime(time);
    }

    /**
     * 获取某个月有多少天
     */
    private int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();

        // Java 月份从 0 开始
        // 1月是 0，12月是 11
        calendar.set(year, month - 1, 1);

        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Converts dp to pixels and rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 +
     * 0.5, which truncates to 28.
     */
    private int dp(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * 后台毫秒时间戳 -> HH:mm 时间轴刻度
     */
    private List<ProfitLineChartView.XAxisTick> buildXAxisTicksFromBackendTimestamp(
            JSONArray xTicksArray) {
        // Entries that are missing or not numeric read as 0 and are skipped. The others are
        // normalized to milliseconds and labeled HH:mm, with "24:00" reserved for a last entry
        // that falls at midnight.
        List<ProfitLineChartView.XAxisTick> result = new ArrayList<>();
        if (xTicksArray == null || xTicksArray.length() == 0) {
            return result;
        }
        for (int i = 0; i < xTicksArray.length(); i++) {
            long rawTime = xTicksArray.optLong(i, 0);
            long timeMillis = normalizeTimestamp(rawTime);
            if (timeMillis <= 0) {
                continue;
            }
            result.add(new ProfitLineChartView.XAxisTick(
                    timeMillis,
                    formatXAxisTime(timeMillis, i, xTicksArray.length())
            ));
        }
        return result;
    }

    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> map, String requestTag) {
        if (GETASSERT_DETAIL.equals(requestTag)) {
            handleAssetChangeSuccess(jsonObject);
        } else if (GET_CALENDAR_DAY_PROFIT.equals(requestTag)) {
            handleCalendarDayProfitSuccess(jsonObject);
        } else if (GET_CALENDAR_MONTH_PROFIT.equals(requestTag)) {
            handleCalendarMonthProfitSuccess(jsonObject);
        }
    }

    /**
     * Uses the device time zone and the month suffix resource; a time in the fifth month gives "5"
     * followed by the suffix.
     */
    private String formatMonthLabelFromMillis(long timeMillis) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return (calendar.get(java.util.Calendar.MONTH) + 1) + getString(R.string.month);
    }

    /**
     * yyyy-MM is the key format the calendar month items carry; it is formatted in the device time
     * zone.
     */
    private String formatYearMonthFromMillis(long timeMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        return format.format(new Date(timeMillis));
    }

    /**
     * 将月数据页 xTicks 的当地时间毫秒数转成
     * 横轴显示文字。
     * <p>
     * 例如：
     * 1777651200000 -> 5月
     * 1780243200000 -> 6月
     */
    private List<ProfitLineChartView.XAxisTick> buildCalendarMonthXAxisTicksFromBackendMillis(
            JSONArray jsonArray) {
        // Each positive value is normalized to milliseconds and labeled with its month number in
        // the device time zone. The list keeps the backend's order and is not sorted.
        List<ProfitLineChartView.XAxisTick> result = new ArrayList<>();
        if (jsonArray == null || jsonArray.length() == 0) {
            return result;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            long rawTime = jsonArray.optLong(i, 0);
            if (rawTime <= 0) {
                continue;
            }
            // 秒级时间戳转为毫秒
            long timeMillis = normalizeBackendMillis(rawTime);
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTimeInMillis(timeMillis);
            int month = calendar.get(java.util.Calendar.MONTH) + 1;
            result.add(new ProfitLineChartView.XAxisTick(
                    timeMillis,
                    month + getString(R.string.month)
            ));
        }
        return result;
    }

    /**
     * Entries that are missing or not numeric become 0 instead of being skipped, so the list
     * always has one value per array slot.
     */
    private List<Float> parseYAxisTicks(JSONArray jsonArray) {
        List<Float> result = new ArrayList<>();

        if (jsonArray == null || jsonArray.length() == 0) {
            return result;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            float value = (float) jsonArray.optDouble(i, 0);

            result.add(value);
        }
        return result;
    }

    /**
     * Items need a positive number and a non-null amount; an amount that is not numeric becomes 0.
     * The number is formatted as milliseconds directly, without normalization.
     */
    private List<ProfitCalendarItem> parseCalendarMonthProfitList(JSONArray jsonArray) {
        List<ProfitCalendarItem> result = new ArrayList<>();
        if (jsonArray == null || jsonArray.length() == 0) {
            return result;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = jsonArray.optJSONObject(i);
            if (item == null) {
                continue;
            }
            long numberMillis = item.optLong("number", 0);
            if (numberMillis <= 0) {
                continue;
            }
            if (item.isNull("amount")) {
                continue;
            }
            double profit = item.optDouble("amount", 0);
            ProfitCalendarItem calendarItem = new ProfitCalendarItem();
            calendarItem.setDate(formatYearMonthFromMillis(numberMillis));
            calendarItem.setProfit(profit);
            result.add(calendarItem);
        }
        return result;
    }

    /**
     * Tries, in order: the month field, the date field, the number field read as a month digit, as
     * date text or as a timestamp, and finally createTime. A number of "5" gives
     * currentYear-05-01. A number of 1779120000 fails the digit and text checks, is then scaled to
     * milliseconds and formatted as the first of its month.
     */
    private String getMonthDateFromItem(JSONObject item) {
        if (item == null) {
            return "";
        }
        // 优先使用后端返回的 month
        String monthValue = normalizeMonthDate(item.optString("month", ""));
        if (monthValue.length() > 0) {
            return monthValue;
        }
        // 兼容 date 字段
        String dateValue = normalizeMonthDate(item.optString("date", ""));
        if (dateValue.length() > 0) {
            return dateValue;
        }
        // 兼容 number 可能返回月份数字或日期
        if (item.has("number") && !item.isNull("number")) {
            String numberText = item.optString("number", "").trim();
            if (numberText.matches("\\d{1,2}")) {
                int month = parseSafeInt(numberText);
                if (month >= 1 && month <= 12) {
                    return String.format(
                            Locale.getDefault(),
                            "%04d-%02d-01",
                            currentYear,
                            month
                    );
                }
            }
            String normalizedNumber = normalizeMonthDate(numberText);
            if (normalizedNumber.length() > 0) {
                return normalizedNumber;
            }
            long numberMillis = normalizeTimestamp(item.optLong("number", 0));
            if (numberMillis > 0) {
                return formatMonthDate(numberMillis);
            }
        }

        // 兼容 createTime 可能返回毫秒时间戳
        if (item.has("createTime") && !item.isNull("createTime")) {
            long createTime = normalizeTimestamp(item.optLong("createTime", 0));
            if (createTime > 0) {
                return formatMonthDate(createTime);
            }
        }

        return "";
    }

    /**
     * "01" is a literal in the pattern, so any time in a month formats as the first day of that
     * month.
     */
    private String formatMonthDate(long timeMillis) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-01",
                    Locale.getDefault()
            );
            return format.format(new Date(timeMillis));
        } catch (Exception e) {
            return "";
        }
    }

    private void handleAssetChangeSuccess(JSONObject jsonObject) {
        // A missing response or a retCode other than the expected one leaves the header, the
        // overlay and the chart unchanged.
        if (jsonObject == null || !"00000".equals(jsonObject.optString("retCode"))) {
            return;
        }
        // Everything runs inside one try block, so an exception partway through keeps the fields
        // already set and skips the chart update.
        try {
            // 后端返回的资产变动序列
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            // 后端总资产汇总
            if (jsonObject.has("totalAmount") && !jsonObject.isNull("totalAmount")) {
                String totalAmount4String = jsonObject.optString("totalAmount4String", "");
                tv_star_zc.setText(ConversionHelper.fmtMicrometer(ConversionHelper.trimZero(totalAmount4String)) + " USD");
            } else {
                tv_star_zc.setText("-- USD");
            }
            // A missing or zero time reads as 0 and is shown as "--".
            tv_star_time_detail.setText(formatMarkerTime(jsonObject.optLong("startTime")));
            tv_end_time_detial.setText(formatMarkerTime(jsonObject.optLong("endTime")));
            if (jsonObject.has("totalAmountNow") && !jsonObject.isNull("totalAmountNow")) {
                tv_zong_gold_price.setText("USD：" + ConversionHelper.fmtMicrometer(ConversionHelper.trimZero(jsonObject.optString("totalAmountNow4String", ""))));

                tv_end_zc.setText(ConversionHelper.fmtMicrometer(ConversionHelper.trimZero(jsonObject.optString("totalAmountNow4String", ""))) + " USD");
            } else {
                tv_zong_gold_price.setText("USD：--");
                tv_end_zc.setText("-- USD");
            }

            //总资产盈亏
            if (jsonObject.has("amount") && !jsonObject.isNull("amount")) {
                //盈亏字符串
                String amount4String = jsonObject.optString("amount4String", "");
                if (tv_amount != null) {
                    if (amount4String.contains("-")) {
                        //带了-号，则不需要再追加了
                        tv_amount.setText(ConversionHelper.fmtMicrometer(ConversionHelper.trimZero(amount4String)));
                        tv_change_num.setText(ConversionHelper.fmtMicrometer(ConversionHelper.trimZero(amount4String)) + " USD");
                    } else {
                        if (!"0".equals(amount4String)) {
                            tv_amount.setText("+" + ConversionHelper.fmtMicrometer(ConversionHelper.trimZero(amount4String)));
                            tv_change_num.setText("+" + ConversionHelper.fmtMicrometer(ConversionHelper.trimZero(amount4String)) + " USD");

                        } else {
                            tv_amount.setText(ConversionHelper.fmtMicrometer(ConversionHelper.trimZero(amount4String)));
                            tv_change_num.setText(ConversionHelper.fmtMicrometer(ConversionHelper.trimZero(amount4String)) + " USD");
                        }
                    }
                }
            } else {
                tv_amount.setText("--");
                tv_change_num.setText("--");
            }
            //总资产收益率
            if (jsonObject.has("percent") && !jsonObject.isNull("percent")) {
                String percent4String = jsonObject.optString("percent4String", "");
                if (tv_percent != null) {
                    if (TextUtils.isEmpty(percent4String)) {
                        tv_percent.setText("(--)");
                        tv_bf.setText("--");
                        tv_percent.setTextColor(getResources().getColor(R.color.color_666));
                    } else {
                        if (!"0".equals(percent4String)) {
                            if (percent4String.contains("-")) {
                                //带了-号，则不需要再追加了
                                tv_percent.setText("(" + ConversionHelper.fmtMicrometer(ConversionHelper.trimZero(percent4String)) + "%)");
                                tv_bf.setText(ConversionHelper.fmtMicrometer(ConversionHelper.trimZero(percent4String)) + "%");
                                tv_percent.setTextColor(getResources().getColor(R.color.color_ea4e39));
                            } else {
                                tv_percent.setText("(+" + ConversionHelper.fmtMicrometer(ConversionHelper.trimZero(percent4String)) + "%)");
                                tv_bf.setText("+" + ConversionHelper.fmtMicrometer(ConversionHelper.trimZero(percent4String)) + "%");
                                tv_percent.setTextColor(getResources().getColor(R.color.color_ac));
                            }
                        } else {
                            // When the percent is exactly "0", the sign and color are taken from
                            // the amount instead, so a small loss that rounds to a zero percent
                            // still shows as a loss.
                            tv_bf.setText(("0.00")+"%");
                            tv_percent.setText("(0.00%)");
                            //还要判断是否有带正负号
                            if (jsonObject.has("amount") && !jsonObject.isNull("amount")) {
                                String amount4String = ConversionHelper.fmtMicrometer(ConversionHelper.trimZero(jsonObject.optString("amount4String", "")));
                                if (tv_amount != null) {
                                    if (amount4String.contains("-")) {
                                        tv_percent.setText("(+0.00%)");
                                        tv_percent.setTextColor(getResources().getColor(R.color.color_ea4e39));
                                        tv_percent.setText("(-0.00%)");
                                    } else {
                                        if (!"0".equals(amount4String)) {
                                            tv_percent.setText("(+0.00%)");
                                            tv_percent.setTextColor(getResources().getColor(R.color.color_ac));
                                        } else {
                                            tv_percent.setText("(0.00%)");
                                            tv_percent.setTextColor(getResources().getColor(R.color.color_666));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                tv_percent.setText("(--)");
                tv_bf.setText("--");
            }

            // Clearing first keeps a repeated response from stacking items onto the previous ones.
            // Each JSON object is mapped to a bean by Gson, and null entries are skipped.
            list.clear();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    if (null != jsonObject1) {
                        AssetChangeItemBean bean = new Gson().fromJson(jsonObject1.toString(), AssetChangeItemBean.class);
                        list.add(bean);
                    }
                }
            }
            JSONArray xTicksArray = jsonObject.optJSONArray("xTicks");
            JSONArray yTicksArray = jsonObject.optJSONArray("yTicks");
            // An empty array makes buildYAxisTicks use its fallback range. optInt truncates
            // decimals, so a tick of 12.7 becomes 12.
            int[] yAxisValues = new int[0];
            if (yTicksArray != null && yTicksArray.length() > 0) {
                yAxisValues = new int[yTicksArray.length()];
                for (int i = 0; i < yTicksArray.length(); i++) {
                    yAxisValues[i] = yTicksArray.optInt(i);
                }

            }
            // The freshly filled field list is passed in, so the chart always reflects the latest
            // response.
            initChartData(xTicksArray, yAxisValues, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 点到折线图外面时，隐藏 marker
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Rect rect = new Rect();
            profitLineChartView.getGlobalVisibleRect(rect);
            if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                profitLineChartView.hideMarker();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Always formats in GMT+8 whatever the device zone is, and adds the matching suffix; a zero or
     * missing time gives "--".
     */
    private String formatMarkerTime(long timeMillis) {
        if (timeMillis <= 0) {
            return "--";
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy/MM/dd HH:mm",
                    Locale.getDefault()
            );
            format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            return format.format(new Date(timeMillis)) + " (UTC+8)";
        } catch (Exception e) {
            return "--";
        }
    }

    private void handleCalendarDayProfitSuccess(JSONObject jsonObject) {
        // On a bad response the view is reset to empty data with default axes, so the cleared
        // state from the request does not linger without ticks.
        if (jsonObject == null || !"00000".equals(jsonObject.optString("retCode"))) {
            setCalendarEmptyData();
            return;
        }
        JSONArray dataArray = jsonObject.optJSONArray("list");
        List<ProfitCalendarItem> calendarList = new ArrayList<>();

        if (dataArray != null) {
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject item = dataArray.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                // 日历数据的 number 也是毫秒时间戳：
                // 例如 1779120000000
                long numberMillis = normalizeTimestamp(
                        item.optLong("number", 0)
                );
                if (numberMillis <= 0) {
                    continue;
                }
                // 使用 number 计算日期，不使用 date
                String date = formatDate(numberMillis);
                if (date == null || date.trim().length() == 0) {
                    continue;
                }
                // amount 是收益
                Double profit = getRequiredDouble(item, "amount");
                if (profit == null) {
                    continue;
                }
                ProfitCalendarItem calendarItem =
                        new ProfitCalendarItem(date, profit);
                // percent4String defaults to "" when absent; the item stores it as is.
                calendarItem.setPercent4String(
                        item.optString("percent4String", "")
                );
                calendarList.add(calendarItem);
            }
        }

        if (profitCalendarView != null) {
            JSONArray xTicksArray = jsonObject.optJSONArray("xTicks");
            JSONArray yTicksArray = jsonObject.optJSONArray("yTicks");

            // Axes are applied before the data, so the view already has the new ticks when the
            // items arrive.
            applyBackendAxisToCalendarView(xTicksArray, yTicksArray);
            profitCalendarView.setData(calendarList);
        }
    }

    /**
     * Builds day ticks from the backend timestamps, falling back to the default day labels. Month
     * ticks always use the twelve defaults, and the y ticks come from the backend or else from 0
     * to 2.4.
     */
    private void applyBackendAxisToCalendarView(
            JSONArray xTicksArray,
            JSONArray yTicksArray) {
        if (profitCalendarView == null) return;
        // 日数据 X 轴
        // 使用后端返回的真实时间戳排列。
        List<ProfitLineChartView.XAxisTick> dayTicks =
                buildCalendarDayXAxisTicksFromBackendTimestamp(xTicksArray);
        // 如果后端没有传 xTicks，则兜底使用页面默认的 1日、5日...
        if (dayTicks == null || dayTicks.size() == 0) {
            List<String> dayXLabels = buildDefaultDayXLabels(currentYear, currentMonth);
            dayTicks = buildCalendarDayXAxisTicksFromBackendLabels(dayXLabels);
        }
        // 月数据 X 轴：使用默认的 1月、2月、3月...
        List<String> monthXLabels = buildDefaultBackendMonthXLabels();
        List<ProfitLineChartView.XAxisTick> monthTicks =
                buildCalendarMonthXAxisTicksFromBackendLabels(monthXLabels);
        // 日数据 Y 轴
        List<Double> yTicks =
                buildCalendarYAxisTicksFromBackendJsonArray(yTicksArray);
        // 如果后端没有传 yTicks，则兜底使用页面默认刻度
        if (yTicks == null || yTicks.size() == 0) {
            yTicks = buildDefaultCalendarYAxisTicks();
        }
        profitCalendarView.setChartAxisTicks(dayTicks, monthTicks, yTicks);
    }

    /**
     * Null entries are skipped, so the result can be shorter than the array; values keep the
     * backend's order.
     */
    private List<Double> buildCalendarYAxisTicksFromBackendJsonArray(JSONArray yTicksArray) {
        List<Double> result = new ArrayList<>();
        if (yTicksArray == null || yTicksArray.length() == 0) {
            return result;
        }
        for (int i = 0; i < yTicksArray.length(); i++) {
            try {
                if (yTicksArray.isNull(i)) {
                    continue;
                }
                double value = yTicksArray.optDouble(i);
                result.add(value);
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * Seven evenly spaced ticks from 0 to 2.4 in steps of 0.4, used by day mode when the backend
     * sends none.
     */
    private List<Double> buildDefaultCalendarYAxisTicks() {
        List<Double> result = new ArrayList<>();
        result.add(0d);
        result.add(0.4d);
        result.add(0.8d);
        result.add(1.2d);
        result.add(1.6d);
        result.add(2d);
        result.add(2.4d);
        return result;
    }

    /**
     * Each positive entry is normalized to milliseconds and labeled with its day of month; the
     * list is then sorted, so the backend's order does not matter.
     */
    private List<ProfitLineChartView.XAxisTick> buildCalendarDayXAxisTicksFromBackendTimestamp(
            JSONArray xTicksArray) {
        List<ProfitLineChartView.XAxisTick> result = new ArrayList<>();
        if (xTicksArray == null || xTicksArray.length() == 0) {
            return result;
        }
        for (int i = 0; i < xTicksArray.length(); i++) {
            long rawTime = xTicksArray.optLong(i, 0);
            long timeMillis = normalizeTimestamp(rawTime);
            if (timeMillis <= 0) {
                continue;
            }
            result.add(new ProfitLineChartView.XAxisTick(
                    timeMillis,
                    formatDayLabel(timeMillis)
            ));
        }
        Collections.sort(result, (t1, t2) ->
                Long.compare(t1.timeMillis, t2.timeMillis)
        );
        return result;
    }

    /**
     * Pattern "d" gives the day without a leading zero, so the 5th shows "5" followed by the day
     * suffix.
     */
    private String formatDayLabel(long timeMillis) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(
                    "d",
                    Locale.getDefault()
            );
            return format.format(new Date(timeMillis)) + getString(R.string.day);
        } catch (Exception e) {
            return "";
        }
    }

    private void handleCalendarMonthProfitSuccess(JSONObject jsonObject) {
        // Works the same way as the day handler: a failed or missing response falls back to empty
        // data with default axes.
        if (jsonObject == null || !"00000".equals(jsonObject.optString("retCode"))) {
            setCalendarEmptyData();
            return;
        }
        JSONArray jsonArray = jsonObject.optJSONArray("list");
        JSONArray xTicksArray = jsonObject.optJSONArray("xTicks");
        JSONArray yTicksArray = jsonObject.optJSONArray("yTicks");
        List<ProfitCalendarItem> calendarList = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                // 后台返回月时间戳
                long monthTimeMillis = item.optLong("number", 0);
                if (monthTimeMillis <= 0) {
                    continue;
                }
                if (item.isNull("amount")) {
                    continue;
                }
                // 归一化时间戳：秒级时间戳转为毫秒
                long normalizedTimeMillis = normalizeBackendMillis(monthTimeMillis);
                double profit = item.optDouble("amount", 0);
                String yearMonth = formatYearMonthFromMillis(normalizedTimeMillis);
                if (yearMonth == null || yearMonth.length() == 0) {
                    continue;
                }
                ProfitCalendarItem calendarItem =
                        new ProfitCalendarItem(yearMonth, profit);
                calendarList.add(calendarItem);

                // The percent is set after the add on the same object, so the item in the list
                // still carries it.
                calendarItem.setPercent4String(item.optString("percent4String", ""));
            }
        }
        Log.e("MonthChart", "backend list size = " + (jsonArray == null ? 0 : jsonArray.length()));
        Log.e("MonthChart", "calendarList size = " + calendarList.size());

        if (profitCalendarView != null) {
            applyBackendMonthAxisToCalendarView(xTicksArray, yTicksArray);
            profitCalendarView.setData(calendarList);
            // invalidate asks for a redraw after the new axes and data are set.
            profitCalendarView.invalidate();
        }
    }

    private String normalizeMonthDate(String monthText) {
        if (monthText == null) {
            return "";
        }
        // Slashes become dashes first, so "yyyy/M" and "yyyy-M" are handled the same way.
        monthText = monthText.trim().replace("/", "-");
        if (monthText.length() == 0) {
            return "";
        }
        // 已经是 yyyy-MM-dd 格式，校验后补零返回
        if (monthText.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            String[] arr = monthText.split("-");

            int year = parseSafeInt(arr[0]);
            int month = parseSafeInt(arr[1]);
            int day = parseSafeInt(arr[2]);
            // Ranges are checked but not the real length of each month, so day 31 is accepted for
            // any month.
            if (year <= 0 || month < 1 || month > 12 || day < 1 || day > 31) {
                return "";
            }
            return String.format(
                    Locale.getDefault(),
                    "%04d-%02d-%02d",
                    year,
                    month,
                    day
            );
        }

        // 已经是 yyyy-MM 格式。
        if (monthText.matches("\\d{4}-\\d{1,2}")) {
            // A yyyy-M text is padded and pinned to the 1st; a year field of 0 or a month outside
            // 1 to 12 returns "".
            String[] arr = monthText.split("-");
            int year = parseSafeInt(arr[0]);
            int month = parseSafeInt(arr[1]);
            if (year <= 0 || month < 1 || month > 12) {
                return "";
            }
            return String.format(
                    Locale.getDefault(),
                    "%04d-%02d-01",
                    year,
                    month
            );
        }

        // 兼容 1、2、5 这种单独月份数字
        int monthNumber = parseNumberFromText(monthText);
        if (monthNumber >= 1 && monthNumber <= 12) {
            return String.format(
                    Locale.getDefault(),
                    "%04d-%02d-01",
                    currentYear,
                    monthNumber
            );
        }

        return "";
    }

    /**
     * Returns 0 for null, blank or non-numeric text; callers treat 0 as invalid.
     */
    private int parseSafeInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * In month mode the day axis still uses the defaults for currentYear and currentMonth. Month
     * ticks come from the backend labels, falling back to the twelve defaults, and the y ticks
     * fall back to 0 to 50.
     */
    private void applyBackendMonthAxisToCalendarView(
            JSONArray xTicksArray,
            JSONArray yTicksArray) {
        if (profitCalendarView == null) return;

        // 日数据轴使用默认标签
        List<String> dayXLabels = buildDefaultDayXLabels(currentYear, currentMonth);
        List<ProfitLineChartView.XAxisTick> dayTicks =
                buildCalendarDayXAxisTicksFromBackendLabels(dayXLabels);

        // 月数据 X 轴：优先使用后台返回的 xTicks
        List<ProfitLineChartView.XAxisTick> monthTicks =
                buildCalendarMonthXAxisTicksFromBackendJsonArray(xTicksArray);

        if (monthTicks == null || monthTicks.size() == 0) {
            List<String> monthXLabels = buildDefaultBackendMonthXLabels();
            monthTicks = buildCalendarMonthXAxisTicksFromBackendLabels(monthXLabels);
        }

        // 月数据 Y 轴：优先使用后台返回的 yTicks
        List<Double> yTicks =
                buildCalendarYAxisTicksFromBackendJsonArray(yTicksArray);

        if (yTicks == null || yTicks.size() == 0) {
            yTicks = buildDefaultCalendarMonthYAxisTicks();
        }

        profitCalendarView.setChartAxisTicks(dayTicks, monthTicks, yTicks);
    }

    /**
     * Six ticks from 0 to 50 in steps of 10, the month-mode fallback.
     */
    private List<Double> buildDefaultCalendarMonthYAxisTicks() {
        List<Double> result = new ArrayList<>();

        result.add(0d);
        result.add(10d);
        result.add(20d);
        result.add(30d);
        result.add(40d);
        result.add(50d);

        return result;
    }

    /**
     * Reads each label as yyyy-M, yyyy/M or text such as "5月", clamps the month to 1 to 12, and
     * places it in currentYear no matter which year the label carries. The label is rebuilt as the
     * number plus the month suffix, so "13月" becomes December.
     */
    private List<ProfitLineChartView.XAxisTick> buildCalendarMonthXAxisTicksFromBackendJsonArray(
            JSONArray xTicksArray) {
        List<ProfitLineChartView.XAxisTick> result = new ArrayList<>();

        if (xTicksArray == null || xTicksArray.length() == 0) {
            return result;
        }

        for (int i = 0; i < xTicksArray.length(); i++) {
            String label = xTicksArray.optString(i, "");

            if (label == null) {
                label = "";
            }

            label = label.trim();

            if (label.length() == 0) {
                continue;
            }

            int month = 0;

            // 兼容 "2026-05"
            if (label.matches("\\d{4}[-/]\\d{1,2}")) {
                String[] arr = label.replace("/", "-").split("-");

                if (arr.length >= 2) {
                    try {
                        month = Integer.parseInt(arr[1]);
                    } catch (Exception ignored) {
                    }
                }
            }

            // 兼容 "1月"、"5月"
            if (month <= 0) {
                month = parseNumberFromText(label);
            }

            if (month < 1) {
                month = 1;
            }

            if (month > 12) {
                month = 12;
            }

            long timeMillis;

            if (month == 12) {
                timeMillis = getMonthEndTime(currentYear, month);
            } else {
                timeMillis = getMonthStartTime(currentYear, month);
            }

            result.add(new ProfitLineChartView.XAxisTick(timeMillis, month + getString(R.string.month)));
        }

        // Sorting puts the December end-of-month tick last, whatever order the backend used.
        Collections.sort(result, (t1, t2) ->
                Long.compare(t1.timeMillis, t2.timeMillis)
        );

        return result;
    }

    /**
     * Clears the items and restores the local default axes for both modes; used for failed or bad
     * calendar responses.
     */
    private void setCalendarEmptyData() {
        if (profitCalendarView == null) return;

        profitCalendarView.setData(new ArrayList<>());
        applyBackendAxisToCalendarView();
    }

    /**
     * Returns a value only when the key is present, not JSON null, and holds text that parses as a
     * double: "1.5" gives 1.5, while "" or "abc" give null.
     */
    private Double getRequiredDouble(JSONObject item, String key) {
        if (item == null || key == null || key.length() == 0) {
            return null;
        }
        if (item.has(key) == false || item.isNull(key)) {
            return null;
        }
        try {
            String value = item.optString(key, null);
            if (value == null) {
                return null;
            }
            value = value.trim();
            if (value.length() == 0) {
                return null;
            }
            return Double.parseDouble(value);
        } catch (Exception ignored) {
            return null;
        }
    }

    @Override
    public void httpRequestFail(VolleyError volleyError, String requestTag) {
        // Only calendar failures are handled, by resetting the calendar; a failed asset request
        // leaves the header and the line chart as they were.
        if (GET_CALENDAR_DAY_PROFIT.equals(requestTag) || GET_CALENDAR_MONTH_PROFIT.equals(requestTag)) {
            setCalendarEmptyData();
        }
    }

    /**
     * Any value below 100000000000, that is with 11 digits or fewer, is read as seconds:
     * 1779120000 becomes 1779120000000, while 13-digit values pass through unchanged.
     */
    private long normalizeBackendMillis(long value) {
        if (value <= 0) {
            return 0;
        }
        // 防止后台有的时候传的是秒时间戳
        // 秒时间戳一般是 10 位，毫秒时间戳一般是 13 位。
        if (value < 100000000000L) {
            return value * 1000L;
        }
        return value;
    }

    /**
     * Uses the same threshold and the same result as normalizeBackendMillis; zero and negative
     * values return 0, so callers can skip them.
     */
    private long normalizeTimestamp(long value) {
        if (value <= 0) {
            return 0;
        }
        // 秒时间戳一般是 10 位：1779120000
        // 毫秒时间戳一般是 13 位：1779120000000
        if (value < 100000000000L) {
            return value * 1000L;
        }
        return value;
    }

}
