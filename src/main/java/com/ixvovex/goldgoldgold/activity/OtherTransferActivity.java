/*
 * Shows a paged list of transfer records for one currency, optionally narrowed by the "useId"
 * extra, filtered by a whole month or a day range and by income or expense. initPageView binds the
 * views, fills the year, month and day wheels, works out the current month's millisecond bounds
 * and sends the first request. getDataFromClient posts the filter, and httpRequestSuccess fills
 * the totals and the adapter; REFRESH_LOADMORE and pageNum are shared by the pull callbacks and
 * the response handler to choose between replacing and appending rows. In day-range mode one set
 * of wheels edits either the start or the end label, chosen by type; resetMonth and resetDay
 * rebuild the wheel lists so the start stays at or before the end and the end stays at or before
 * the shifted "now". Row taps open a detail screen chosen by transfer type.
 */
package com.ixvovex.goldgoldgold.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.itheima.wheelpicker.WheelPicker;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.BaseActivity;
import com.ixvovex.goldgoldgold.bean.TransferDetailBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.paypal.activity.PayPalPageActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.user.activity.ExchangePageActivity;
import com.ixvovex.goldgoldgold.user.activity.GoldBuyAndSellDetailsAvtivity;
import com.ixvovex.goldgoldgold.user.activity.TransferPage1Activity;
import com.ixvovex.goldgoldgold.user.adapter.TransferDetailAdapter;
import com.ixvovex.goldgoldgold.widget.XListView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, HTTP result listener, pull-to-refresh listener and row-tap
 * callback, so every UI and network event comes back into this one instance.
 */
public class OtherTransferActivity extends BaseActivity implements View.OnClickListener, HttpRequestListener, XListView.IXListViewListener, TransferDetailAdapter.BillClick {


    /**
     * Response tag for the paged list request; httpRequestSuccess and httpRequestFail compare it
     * to tell list results from gold-detail results.
     */
    private static final String GET_TRANSFER_DETAIL_OTHER_TAG = "get_transfer_detail_other_tag";
    private ImageView leftImage;
    private TextView title;
    private TextView title_name;
    private SharedPreferences mySharedPreferences;
    private SharedPreferences.Editor mEditor;
    private LinearLayout noDataLayout;
    private ImageView noDataImage;
    private XListView transferListView;
    private TransferDetailAdapter transferDetailAdapter;
    /**
     * Backing list handed to the adapter when it is built; later pages reach the adapter through
     * its refresh and loadMore calls.
     */
    List<TransferDetailBean.DataBean> dataBeanList = new ArrayList<>();
    private TextView noDataText;
    private LinearLayout ll_select_time_bai;

    /**
     * Created in initPageView, so onRefresh and onLoadMore only work after that method has run; it
     * delays each pull request by one second.
     */
    private Handler mHandler;
    private LinearLayout ll_select_time;
    private LinearLayout ll_month_select;
    private ImageView iv_close;
    /**
     * 选择月份
     */
    private TextView tv_select_month;
    private TextView tv_select_day;
    /**
     * 起始时间
     */
    private TextView tv_star_time;
    /**
     * 结束时间
     */
    private TextView tv_end_time;
    /**
     * ok
     */
    private TextView tv_finish;
    private LinearLayout ll_day_select;
    /**
     * wp, wp1 and wp2 are the year, month and day wheels for day-range mode, backed by list, list1
     * and list2; their positions are indexes into those lists, not calendar values.
     */
    private WheelPicker wp;
    private WheelPicker wp1;
    private WheelPicker wp2;
    /**
     * Year and month wheels for month mode, backed by listMonthYear and listMonthMonth; their
     * selection is mirrored into tv_month.
     */
    private WheelPicker wp_month_year;
    private WheelPicker wp_month_month;

    /**
     * 选择的是月 还是天
     */
    private boolean isMonth = true;


    /**
     * Year strings for wp. The start and end label taps rebuild it so the start cannot be later
     * than the end year and the end cannot be earlier than the start year.
     */
    private ArrayList<String> list;
    private ArrayList<String> list1;
    private ArrayList<String> listMonthYear;
    private ArrayList<String> listMonthMonth;
    /**
     * Day numbers for wp2. They can begin above 1 when the end date shares a month with the start,
     * so position 0 is not always day 1.
     */
    private ArrayList<String> list2;
    private LinearLayout ll_type;
    private TextView tv2;
    private TextView tv_into;
    private TextView tv_go;
    private TextView tv_into_details;
    private TextView tv_go_details;
    private LinearLayout ll_time_select;
    private TextView tv_time_select;
    private TextView tv_month;
    private View v_star_time;
    private View v_end_time;
    private TextView tv_and;
    private LinearLayout sendExchangeToMailLl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.fragment_transfer_detail1, 0, getString(R.string.scan_text)));
        // A non-null saved state means the activity is being rebuilt. It finishes itself, restarts
        // the task at StartActivity and ends the process, so this screen is never restored from
        // saved state.
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            ComponentName cn = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(cn);
            startActivity(mainIntent);
            //这里是杀进程
            System.exit(0);
        }
        mySharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        mEditor = mySharedPreferences.edit();
    }


    @Override
    protected void initPageView() {
        super.initPageView();
        // The handler and all wheel lists are created before any listener that reads them is
        // attached.
        mHandler = new Handler();
        list = new ArrayList<>();
        list1 = new ArrayList<>();
        listMonthYear = new ArrayList<>();
        listMonthMonth = new ArrayList<>();
        list2 = new ArrayList<>();
        leftImage = (ImageView) findViewById(R.id.leftImage);
        leftImage.setImageResource(R.drawable.icon_status_back);
        title = (TextView) findViewById(R.id.title);
        leftImage.setVisibility(View.VISIBLE);
        // The "realName" extra is used as the title; a missing or empty value shows the
        // no_identity string instead.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("realName"))) {
            title.setText(getIntent().getStringExtra("realName"));
        } else {
            title.setText(getString(R.string.no_identity));
        }
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText(getIntent().getStringExtra("name"));

        noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
        noDataImage = (ImageView) findViewById(R.id.noDataImage);
        //发送兑换信息到邮箱
        sendExchangeToMailLl = ((LinearLayout) findViewById(R.id.send_exchange_to_mail_ll));
        // The mail row is hidden here, although its click listener is still registered below.
        sendExchangeToMailLl.setVisibility(View.GONE);

        transferListView = ((XListView) findViewById(R.id.transferListView));
        // The adapter shares dataBeanList and gets this activity as its row callback, so row taps
        // arrive in onClickCallBack.
        transferDetailAdapter = new TransferDetailAdapter(this.getBaseContext(), dataBeanList, this);
        transferListView.setAdapter(transferDetailAdapter);
        noDataText = ((TextView) findViewById(R.id.noDataText));
        ll_select_time_bai = ((LinearLayout) findViewById(R.id.ll_select_time_bai));
        tv_star_time = ((TextView) findViewById(R.id.tv_star_time));
        tv_end_time = ((TextView) findViewById(R.id.tv_end_time));
        v_star_time = (findViewById(R.id.v_star_time));

        ll_time_select = ((LinearLayout) findViewById(R.id.ll_time_select));
        ll_day_select = ((LinearLayout) findViewById(R.id.ll_day_select));
        ll_month_select = ((LinearLayout) findViewById(R.id.ll_month_select));
        wp_month_year = ((WheelPicker) findViewById(R.id.wp_month_year));
        wp_month_month = ((WheelPicker) findViewById(R.id.wp_month_month));

        tv_into = ((TextView) findViewById(R.id.tv_into));
        tv_go = ((TextView) findViewById(R.id.tv_go));
        tv_into_details = ((TextView) findViewById(R.id.tv_into_details));
        tv_go_details = ((TextView) findViewById(R.id.tv_go_details));
        ll_type = ((LinearLayout) findViewById(R.id.ll_type));

        v_end_time = (findViewById(R.id.v_end_time));
        wp = ((WheelPicker) findViewById(R.id.wp));
        wp1 = ((WheelPicker) findViewById(R.id.wp1));
        wp2 = ((WheelPicker) findViewById(R.id.wp2));
        tv_select_month = ((TextView) findViewById(R.id.tv_select_month));
        /**
         * 选择天
         */
        tv_select_day = ((TextView) findViewById(R.id.tv_select_day));
        tv2 = ((TextView) findViewById(R.id.tv2));

        iv_close = ((ImageView) findViewById(R.id.iv_close));

        ll_select_time = ((LinearLayout) findViewById(R.id.ll_select_time));

        tv_finish = ((TextView) findViewById(R.id.tv_finish));
        tv_and = ((TextView) findViewById(R.id.tv_and));
        tv_time_select = ((TextView) findViewById(R.id.tv_time_select));
        tv_month = ((TextView) findViewById(R.id.tv_month));


        sendExchangeToMailLl.setOnClickListener(this);
        ll_time_select.setOnClickListener(this);
        tv_into_details.setOnClickListener(this);
        ll_type.setOnClickListener(this);
        tv_select_month.setOnClickListener(this);
        tv_select_day.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        ll_select_time.setOnClickListener(this);
        tv_go_details.setOnClickListener(this);
        ll_select_time_bai.setOnClickListener(this);

        // Sets the pull modes and listener before any data is requested.
        initListView();
        // Tapping the start label points later wheel changes at the start (type "1") and
        // highlights its underline. When an end date is shown, the year list keeps only years up
        // to the end year. Example: now 2024 and end 2022 give 2013 to 2022. If no start year was
        // chosen yet (year1 is -1) the last year is selected; otherwise the saved position is
        // restored. If the end label is empty, the wheels are left as they were.
        tv_star_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "1";

                v_star_time.setBackgroundColor(getResources().getColor(R.color.color_d19747));
                v_end_time.setBackgroundColor(getResources().getColor(R.color.color_e));
                String s = tv_end_time.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    try {

                        Calendar c = Calendar.getInstance();
                        c.setTime(simpleDateFormat.parse(s));
                        Calendar now = getNowCalendar();

                        list.clear();
                        for (int i = 0; i <= 11; i++) {
                            // now-11+i for i from 0 to 11 covers the twelve years from now-11 to
                            // now; the test drops those after the end year.
                            if (now.get(Calendar.YEAR) - 11 + i <= c.get(Calendar.YEAR)) {

                                list.add(String.valueOf(now.get(Calendar.YEAR) - 11 + i));
                            }
                        }

                        wp.setData(list);
                        if (year1 == -1) {
                            wp.setSelectedItemPosition(list.size() - 1);
                        } else {
                            wp.setSelectedItemPosition(year1);
                        }
                        resetMonth();
                        resetDay();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Tapping the end label points the wheels at the end (type "2"). Only years at or after
        // the start year are kept. Example: now 2024 and start 2020 give 2020 to 2024, five
        // entries, with year2 restoring the saved position when set.
        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "2";

                v_star_time.setBackgroundColor(getResources().getColor(R.color.color_e));
                v_end_time.setBackgroundColor(getResources().getColor(R.color.color_d19747));
                String s = tv_star_time.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    try {

                        Calendar c = Calendar.getInstance();
                        c.setTime(simpleDateFormat.parse(s));
                        Calendar now = getNowCalendar();
                        list.clear();
                        for (int i = 0; i <= 11; i++) {
                            if (now.get(Calendar.YEAR) - 11 + i >= c.get(Calendar.YEAR)) {
                                list.add(String.valueOf(now.get(Calendar.YEAR) - 11 + i));
                            }
                        }
                        wp.setData(list);
                        if (year2 == -1) {
                            wp.setSelectedItemPosition(list.size() - 1);
                        } else {
                            wp.setSelectedItemPosition(year2);
                        }
                        resetMonth();
                        resetDay();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // A single snapshot, two hours ahead of the device clock, taken once; the first picker
        // opening and the day-mode default read it later without refreshing it.
        now = getNowCalendar();


        // The zero-based current month is used as a wheel position. Because month lists start at 1
        // when nothing limits them, index m selects month m+1, which is the current month.
        month1 = now.get(Calendar.MONTH);
        month2 = now.get(Calendar.MONTH);
        // Twelve years, from now-11 to now; selecting the last entry makes the current year the
        // default.
        list.add(String.valueOf(now.get(Calendar.YEAR) - 11));
        list.add(String.valueOf(now.get(Calendar.YEAR) - 10));
        list.add(String.valueOf(now.get(Calendar.YEAR) - 9));
        list.add(String.valueOf(now.get(Calendar.YEAR) - 8));
        list.add(String.valueOf(now.get(Calendar.YEAR) - 7));
        list.add(String.valueOf(now.get(Calendar.YEAR) - 6));
        list.add(String.valueOf(now.get(Calendar.YEAR) - 5));
        list.add(String.valueOf(now.get(Calendar.YEAR) - 4));
        list.add(String.valueOf(now.get(Calendar.YEAR) - 3));
        list.add(String.valueOf(now.get(Calendar.YEAR) - 2));
        list.add(String.valueOf(now.get(Calendar.YEAR) - 1));
        list.add(String.valueOf(now.get(Calendar.YEAR)));


        listMonthYear.add(String.valueOf(now.get(Calendar.YEAR) - 11));
        listMonthYear.add(String.valueOf(now.get(Calendar.YEAR) - 10));
        listMonthYear.add(String.valueOf(now.get(Calendar.YEAR) - 9));
        listMonthYear.add(String.valueOf(now.get(Calendar.YEAR) - 8));
        listMonthYear.add(String.valueOf(now.get(Calendar.YEAR) - 7));
        listMonthYear.add(String.valueOf(now.get(Calendar.YEAR) - 6));
        listMonthYear.add(String.valueOf(now.get(Calendar.YEAR) - 5));
        listMonthYear.add(String.valueOf(now.get(Calendar.YEAR) - 4));
        listMonthYear.add(String.valueOf(now.get(Calendar.YEAR) - 3));
        listMonthYear.add(String.valueOf(now.get(Calendar.YEAR) - 2));
        listMonthYear.add(String.valueOf(now.get(Calendar.YEAR) - 1));
        listMonthYear.add(String.valueOf(now.get(Calendar.YEAR)));

        // Both labels start as "yyyy-M" without zero padding, for example "2024-3"; the date
        // parsers here accept unpadded fields.
        tv_month.setText(String.valueOf(now.get(Calendar.YEAR)) + "-" + String.valueOf((now.get(Calendar.MONTH) + 1)));

        tv_time_select.setText(String.valueOf(now.get(Calendar.YEAR)) + "-" + String.valueOf((now.get(Calendar.MONTH) + 1)));

        wp.setData(list);
        wp.setSelectedItemPosition(list.size() - 1);

        wp_month_year.setData(listMonthYear);
        wp_month_year.setSelectedItemPosition(listMonthYear.size() - 1);

        // Order matters: resetMonth needs wp's selection, resetDay reads the wp1 list that
        // resetMonth just filled, and resetMonthMonth reads wp_month_year.
        resetMonth();
        resetMonthMonth();
        resetDay();

        // A new month-mode year rebuilds the month list first (capped at the current month in the
        // current year), then reads both wheels into tv_month. Rebuilding also snaps the month
        // wheel back to the current month's index.
        wp_month_year.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                resetMonthMonth();
                int year = wp_month_year.getCurrentItemPosition();
                int year3 = Integer.valueOf(listMonthYear.get(year));
                int month = wp_month_month.getCurrentItemPosition();
                int month3 = Integer.valueOf(listMonthMonth.get(month));

                tv_month.setText(year3 + "-" + month3);

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        // A month-mode month change only rewrites tv_month; the year list does not depend on the
        // month.
        wp_month_month.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {

                int year = wp_month_year.getCurrentItemPosition();
                int year3 = Integer.valueOf(listMonthYear.get(year));
                int month = wp_month_month.getCurrentItemPosition();
                int month3 = Integer.valueOf(listMonthMonth.get(month));

                tv_month.setText(year3 + "-" + month3);

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        // The year changed, so the month and day lists are rebuilt before positions are read;
        // otherwise stale indexes could point past the new lists. The three positions are saved
        // for the side chosen by type, and "yyyy-M-d" text is written to that side's label.
        wp.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                resetMonth();
                resetDay();
                int year = wp.getCurrentItemPosition();
                int year3 = Integer.valueOf(list.get(year));
                int month = wp1.getCurrentItemPosition();
                int month3 = Integer.valueOf(list1.get(month));
                int day = wp2.getCurrentItemPosition();

                int day3 = Integer.valueOf(list2.get(day));

                if ("1".equals(type)) {
                    day1 = day;
                    month1 = month;
                    year1 = year;
                    tv_star_time.setText(year3 + "-" + month3 + "-" + day3);
                } else if ("2".equals(type)) {
                    day2 = day;
                    month2 = month;
                    year2 = year;
                    tv_end_time.setText(year3 + "-" + month3 + "-" + day3);
                }

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        // A month change can alter the valid days (month length or a start/end limit), so only the
        // day list is rebuilt before reading.
        wp1.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                resetDay();
                int year = wp.getCurrentItemPosition();
                int year3 = Integer.valueOf(list.get(year));
                int month = wp1.getCurrentItemPosition();
                int month3 = Integer.valueOf(list1.get(month));
                int day = wp2.getCurrentItemPosition();
                int day3 = Integer.valueOf(list2.get(day));
                if ("1".equals(type)) {
                    day1 = day;
                    month1 = month;
                    year1 = year;
                    tv_star_time.setText(year3 + "-" + month3 + "-" + day3);
                } else if ("2".equals(type)) {
                    day2 = day;
                    month2 = month;
                    year2 = year;
                    tv_end_time.setText(year3 + "-" + month3 + "-" + day3);
                }


            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        // A day change leaves the year and month lists as they are, so it only saves positions and
        // rewrites the active label.
        wp2.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                int year = wp.getCurrentItemPosition();
                int year3 = Integer.valueOf(list.get(year));
                int month = wp1.getCurrentItemPosition();
                int month3 = Integer.valueOf(list1.get(month));
                int day = wp2.getCurrentItemPosition();
                int day3 = Integer.valueOf(list2.get(day));

                if ("1".equals(type)) {
                    tv_star_time.setText(year3 + "-" + month3 + "-" + day3);
                    day1 = day;
                    month1 = month;
                    year1 = year;
                } else if ("2".equals(type)) {
                    day2 = day;
                    month2 = month;
                    year2 = year;
                    tv_end_time.setText(year3 + "-" + month3 + "-" + day3);
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });

        // The first window is the whole current month. tv_month is parsed to get its year and
        // month, the start is day 1 at 00:00 and the end is the last day at 23:59:59, both in the
        // local zone. Example: "2024-2" gives "2024-2-1" and "2024-2-29 23:59:59".
        Date stringToDate1 = getStringToDate1(tv_month.getText().toString().trim());
        Calendar c = Calendar.getInstance();
        c.setTime(stringToDate1);
        startTime = getStringToDate(tv_month.getText().toString().trim() + "-1");

        endTime = getStringToDate2(tv_month.getText().toString().trim() + "-" + getCurrentMouthDaysWith(c.get(Calendar.YEAR), (c.get(Calendar.MONTH) + 1)) + " 23:59:59");


        // First page, with intoType "0". The bounds are recomputed with the same values just
        // stored in startTime and endTime.
        getDataFromClient(getIntent().getStringExtra("currency"), pageNum, intoType, getStringToDate(tv_month.getText().toString().trim() + "-1"), getStringToDate2(tv_month.getText().toString().trim() + "-" + getCurrentMouthDaysWith(c.get(Calendar.YEAR), (c.get(Calendar.MONTH) + 1)) + " 23:59:59"));


    }

    /**
     * 分页查询交易记录，intoType：0 全部，1 收入，2 支出
     */
    public void getDataFromClient(String currency, int currentPage, String intoType, long startTime, long endTime) {


        // Builds the request map. Currency "GR" is sent as "VIP", "GP" as "EGP", and any other
        // value unchanged. pageSize is fixed at 20, which the success handler's check for fewer
        // than 20 rows relies on. aimUserId is added only when the "useId" extra is non-empty.
        Map<Object, Object> map = new HashMap<Object, Object>();
        if ("GR".equals(currency)){
            map.put("currency", "VIP");
        }else if ("GP".equals(currency)){
            map.put("currency", "EGP");
        }else {
            map.put("currency", currency);
        }
        map.put("currentPage", currentPage);
        map.put("pageSize", 20);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("type", intoType);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("useId"))) {
            map.put("aimUserId", getIntent().getStringExtra("useId"));
        }

        // The session token goes into the URL built by WebSite. The result comes back through
        // httpRequestSuccess or httpRequestFail with GET_TRANSFER_DETAIL_OTHER_TAG.
        WebHelper.post(null, this, this, map, WebSite.getGetTransactionRecordNew(UserBean.getUserBean().getSessionToken()), GET_TRANSFER_DETAIL_OTHER_TAG);


    }

    /**
     * Back-arrow handler; it closes the screen.
     */
    public void onLeftClick(View v) {
        finish();
    }

    /**
     * 获取月的天数
     *
     * @param year
     * @param month 月 从1-12
     * @return
     */

    private int getCurrentMouthDaysWith(int year, int month) {
        // Takes a month from 1 to 12. February uses the Gregorian leap rule: a year divisible by 4
        // but not by 100, or one divisible by 400. Examples: 2024 gives 29, 1900 gives 28, 2000
        // gives 29. Any other month value returns 0.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2:
                if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0)
                    return 29;
                else
                    return 28;
            default:
                return 0;
        }
    }


    /**
     * Fills the month-mode month list from 1 to a limit: the current month (from the shifted
     * clock) when the selected year is the current year, otherwise 12. The selection is always set
     * to the current month's index. Example: in March 2024, year 2024 gives [1,2,3] with index 2,
     * and year 2023 gives 1 to 12, still at index 2 ("3").
     */
    private void resetMonthMonth() {


        int year = wp_month_year.getCurrentItemPosition();
        int year1 = Integer.valueOf(listMonthYear.get(year));

        Calendar c = getNowCalendar();


        int endMonth;
        if (c.get(Calendar.YEAR) == year1) {
            endMonth = c.get(Calendar.MONTH) + 1;
        } else {
            endMonth = 12;
        }


        listMonthMonth.clear();
        for (int i = 1; i <= endMonth; i++) {

            listMonthMonth.add(String.valueOf(i));

        }


        wp_month_month.setData(listMonthMonth);
        wp_month_month.setSelectedItemPosition(c.get(Calendar.MONTH));


    }

    /**
     * Picks a grouped DecimalFormat from the number of digits after the first '.': none or one or
     * two digits show two places, three and four digits keep their count, and more digits are cut
     * to five. Examples: "1234.5" gives "1,234.50", "1234" gives "1,234", and "1.23456789" gives
     * "1.23457" (DecimalFormat rounds half-even). A leading '.' fails the > 0 test and uses the
     * integer pattern. Text that does not parse formats as 0.
     */
    public static String fmtMicrometer(String text) {
        DecimalFormat df = null;
        if (text.indexOf(".") > 0) {
            int size = text.length() - text.indexOf(".") - 1;
            switch (size) {
                case 0:
                    df = new DecimalFormat("###,##0");
                    break;
                case 1:
                    df = new DecimalFormat("###,##0.00");
                    break;
                case 2:
                    df = new DecimalFormat("###,##0.00");
                    break;
                case 3:
                    df = new DecimalFormat("###,##0.000");
                    break;
                case 4:
                    df = new DecimalFormat("###,##0.0000");
                    break;
                default:
                    df = new DecimalFormat("###,##0.00000");
                    break;
            }

        } else {
            df = new DecimalFormat("###,##0");
        }
        double number = 0.0;
        try {
            number = Double.parseDouble(text);
        } catch (Exception e) {
            number = 0.0;
        }
        return df.format(number);
    }

    /**
     * Holds the "dto" object from the last gold-detail response; its creditAmount decides which
     * extras the detail screen gets.
     */
    private JSONObject dto;
    private static final String GOLD_DETAILS_TAG = "gold_details_tag";

    @Override
    public void httpRequestSuccess(JSONObject json, Map<Object, Object> param, String tag) {
        // The four summary keys are read first. If any key is missing, the JSONException skips the
        // rest of the header text, but the list handling below still runs.
        if (GET_TRANSFER_DETAIL_OTHER_TAG.equals(tag)) {
            try {
                String totalAmountIn = json.getString("totalAmountIn4String");
                String totalAmountOut = json.getString("totalAmountOut4String");
                String countIn = json.getString("countIn");
                String countOut = json.getString("countOut");


                // Totals get thousands separators and trimmed zeros, followed by the record count.
                // The outgoing total has every '-' removed, so expenses read as positive.
                tv_into.setText(getString(R.string.icome1) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totalAmountIn)) + " (" + countIn + getString(R.string.deal) + ")");
                tv_go.setText(getString(R.string.cost1) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totalAmountOut)).replace("-", "") + " (" + countOut + getString(R.string.deal) + ")");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Gson gson = new Gson();
            // Gson maps the whole response onto TransferDetailBean; getList holds this page's
            // records.
            TransferDetailBean transferDetailBean = gson.fromJson(json.toString(), TransferDetailBean.class);

            // An empty first page on refresh shows the empty state, turns off load-more, stops the
            // pull animation and returns before the adapter is touched.
            if (REFRESH_LOADMORE.equals("REFRESH") && pageNum == 1 && (transferDetailBean.getList() == null || transferDetailBean.getList().size() == 0)) {

                noDataText.setText(getString(R.string.no_data_text));
                noDataImage.setBackgroundResource(R.drawable.pic_bill_record);

                transferListView.setPullLoadEnable(false);
                transferListView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                // 刷新结束
                onLoad(transferListView);
                return;
            }
            // A null list skips the adapter update entirely, but the refresh indicators are still
            // stopped below.
            if (transferDetailBean.getList() != null) {
                if (transferDetailBean.getList().size() > 0) {

                    transferListView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);

                } else if (REFRESH_LOADMORE.equals("REFRESH") && pageNum == 1) {
                    transferListView.setVisibility(View.GONE);
                    noDataText.setText(getString(R.string.no_data_text));
                    noDataImage.setBackgroundResource(R.drawable.pic_bill_record);
                    noDataLayout.setVisibility(View.VISIBLE);
                    return;
                }
                // A full page of 20 keeps load-more on because more rows may follow; fewer turns
                // it off. Example: 20 rows enable it and 7 disable it. When the total is a
                // multiple of 20, one more load-more returns an empty list that appends nothing
                // and then turns load-more off.
                if (transferDetailBean.getList().size() < 20) {
                    transferListView.setPullLoadEnable(false);
                } else {
                    transferListView.setPullLoadEnable(true);
                }
                // A refresh replaces the adapter's rows and scrolls to the top; a load-more
                // appends the rows after the current ones.
                if (REFRESH_LOADMORE.equals("REFRESH")) {
                    transferDetailAdapter.refresh(transferDetailBean.getList());
                    transferListView.setSelection(0);
                } else {
                    transferDetailAdapter.loadMore(transferDetailBean.getList());
                }


            }
            // 刷新结束
            onLoad(transferListView);
        } else if (GOLD_DETAILS_TAG.equals(tag)) {
            try {
                dto = json.getJSONObject("dto");

                if ("0".equals(ConversionHelper.trimZero(dto.optString("creditAmount")))) {

                    startActivity(new Intent(OtherTransferActivity.this, GoldBuyAndSellDetailsAvtivity.class).putExtra("tradeId", dataBean.getTransferId()).putExtra("getTradeType", dataBean.getTransferType() + ""));
                } else {
                    startActivity(new Intent(OtherTransferActivity.this, GoldBuyAndSellDetailsAvtivity.class).putExtra("tradeId", dataBean.getTransferId()).putExtra("getTradeType", dataBean.getTransferType() + "").putExtra("stuts", "1"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Record whose id and type the gold-detail response branch forwards.
     */
    TransferDetailBean.DataBean dataBean;

    @Override
    public void httpRequestFail(VolleyError error, String tag) {
        // A failed load-more steps pageNum back so the next pull asks for the same page again; a
        // failed refresh leaves it at 1. Both stop the indicators.
        if (GET_TRANSFER_DETAIL_OTHER_TAG.equals(tag)) {
            if ("LOADMORE".equals(REFRESH_LOADMORE) && pageNum > 1) {
                pageNum--;
            }
            // 刷新结束
            onLoad(transferListView);
        }

    }

    // 是否是刷新还是加载更多 REFRESH  LOADMORE
    int pageNum = 1;
    /**
     * "REFRESH" or "LOADMORE". It is set before each request and read when the response arrives to
     * choose between replacing and appending, and to check for an empty first page.
     */
    private String REFRESH_LOADMORE = "REFRESH";

    @Override
    public void onRefresh() {
        // The mode is set at once, but pageNum is reset only inside the delayed runnable. The
        // request uses whatever window and intoType are stored when it runs, one second later.
        REFRESH_LOADMORE = "REFRESH";
        // 延迟1s 回调
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                pageNum = 1;
                getDataFromClient(getIntent().getStringExtra("currency"), pageNum, intoType, startTime, endTime);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        REFRESH_LOADMORE = "LOADMORE";
        // 延迟1s 回调
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The page number goes up before the request; httpRequestFail undoes it if the
                // request fails.
                pageNum++;
                getDataFromClient(getIntent().getStringExtra("currency"), pageNum, intoType, startTime, endTime);
            }
        }, 1000);
    }

    public void initListView() {
        // Pull-to-refresh starts on and load-more off; load-more is turned on only after a full
        // page of 20 arrives.
        transferListView.setPullRefreshEnable(true);
        transferListView.setPullLoadEnable(false);
        transferListView.setAutoLoadEnable(true);
        transferListView.setXListViewListener(this);
    }

    /**
     * 数据加载完成后调用 停止刷新和加载更多
     */
    public static void onLoad(final XListView listView) {

        // Static, so it works on whichever list it is given. It stops both indicators whichever
        // one was running.
        listView.stopRefresh();
        listView.stopLoadMore();

    }

    /**
     * Rebuilds the day list for the year and month now on wp and wp1. The locals year1 and month1
     * hide the fields of the same names. The first day is the start's day when editing the end in
     * the start's month, otherwise 1. The last day is the reference date's day when the reference
     * is in the selected month, otherwise the month length. The reference is the end date when
     * editing the start, otherwise the shifted now. Example: editing the end with start 2024-3-10,
     * now 2024-3-25 and March selected gives days 10 to 25.
     */
    private void resetDay() {

        int year = wp.getCurrentItemPosition();
        int year1 = Integer.valueOf(list.get(year));
        int month = wp1.getCurrentItemPosition();
        int month1 = Integer.valueOf(list1.get(month));
        Calendar c = getNowCalendar();
        // The day is set to 1 before the year and month change. Otherwise a current day such as
        // the 31st, combined with February, would roll over into March and give the wrong month
        // length.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, year1);
        c.set(Calendar.MONTH, month1 - 1);


        Calendar now = getNowCalendar();
        int startDay;
        int endDay;
        if ("1".equals(type)) {
            startDay = 1;

            String s = tv_end_time.getText().toString();
            if (!TextUtils.isEmpty(s)) {
                try {

                    now.setTime(simpleDateFormat.parse(s));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        } else if ("2".equals(type)) {

            String s = tv_star_time.getText().toString();
            if (!TextUtils.isEmpty(s)) {
                try {

                    Calendar c1 = Calendar.getInstance();
                    c1.setTime(simpleDateFormat.parse(s));

                    if (c1.get(Calendar.MONTH) + 1 == month1 && c1.get(Calendar.YEAR) == year1) {
                        startDay = c1.get(Calendar.DAY_OF_MONTH);
                    } else {
                        startDay = 1;
                    }


                } catch (ParseException e) {
                    e.printStackTrace();
                    startDay = 1;
                }
            } else {

                startDay = 1;
            }


        } else {

            startDay = 1;
        }


        if (now.get(Calendar.MONTH) + 1 == month1 && now.get(Calendar.YEAR) == year1) {
            endDay = now.get(Calendar.DAY_OF_MONTH);

        } else {
            endDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        c.getActualMaximum(Calendar.DAY_OF_MONTH);
        list2.clear();
        for (int i = startDay; i <= endDay; i++) {

            list2.add("" + i);

        }


        wp2.setData(list2);


        // Editing the start restores the saved day1 position, except on the first picker use
        // (isF), which selects 0. Editing the end restores day2, or uses now's day of month as the
        // position when it is -1. All of these are list indexes, not day numbers.
        if ("1".equals(type)) {

            if (!isF) {
                if (day1 == 0) {
                    wp2.setSelectedItemPosition(0);
                } else {
                    wp2.setSelectedItemPosition(day1);
                }
            } else {
                wp2.setSelectedItemPosition(0);
            }

        } else {
            if (day2 == -1) {

                wp2.setSelectedItemPosition(now.get(Calendar.DAY_OF_MONTH));
            } else {
                wp2.setSelectedItemPosition(day2);
            }

        }


    }

    /**
     * day1, month1 and year1 hold the start's wheel positions, and day2, month2 and year2 hold the
     * end's. A year or day2 of -1 means not chosen yet. initPageView resets both month fields to
     * the current month index.
     */
    private int day1 = 0;
    private int month1 = 2;
    private int year1 = -1;
    private int day2 = -1;
    private int month2 = 2;
    private int year2 = -1;
    /**
     * Snapshot from getNowCalendar, taken in initPageView.
     */
    private Calendar now;

    /**
     * Rebuilds wp1's month list for the year on wp; the local startDay actually holds the first
     * month. When editing the end, it starts at the start's month if the start falls in that year.
     * The last month comes from the reference date: the end date when editing the start, otherwise
     * the shifted now. It is that date's month in the same year, else 12. Example: editing the
     * start with end 2023-6-15 gives months 1 to 6 for 2023 and 1 to 12 for 2022.
     */
    private void resetMonth() {
        int year = wp.getCurrentItemPosition();
        int year1 = Integer.valueOf(list.get(year));
        Calendar c = getNowCalendar();
        int startDay;
        if ("1".equals(type)) {
            startDay = 1;

            String s = tv_end_time.getText().toString();
            if (!TextUtils.isEmpty(s)) {
                try {

                    c.setTime(simpleDateFormat.parse(s));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        } else if ("2".equals(type)) {

            String s = tv_star_time.getText().toString();
            if (!TextUtils.isEmpty(s)) {
                try {

                    Calendar c1 = Calendar.getInstance();
                    c1.setTime(simpleDateFormat.parse(s));

                    if (c1.get(Calendar.YEAR) == year1) {
                        startDay = c1.get(Calendar.MONTH) + 1;
                    } else {
                        startDay = 1;
                    }


                } catch (ParseException e) {
                    e.printStackTrace();
                    startDay = 1;
                }
            } else {

                startDay = 1;
            }


        } else {

            startDay = 1;
        }
        int endMonth;
        if (c.get(Calendar.YEAR) == year1) {
            endMonth = c.get(Calendar.MONTH) + 1;
        } else {
            endMonth = 12;
        }


        list1.clear();
        for (int i = startDay; i <= endMonth; i++) {

            list1.add(String.valueOf(i));

        }

        wp1.setData(list1);
        // Restores the saved month position of the side being edited. Positions count from the
        // list's first entry, so they map to different months when the list starts above 1.
        if ("1".equals(type)) {

            wp1.setSelectedItemPosition(month1);
        } else {
            wp1.setSelectedItemPosition(month2);
        }


    }

    @Override
    public void onClickCallBack(TransferDetailBean.DataBean dataDTO) {
        if (ll_select_time.getVisibility() == 1) {
            return;
        }
        if (dataDTO.getTransferType() == 4) {

            startActivity(new Intent(OtherTransferActivity.this, TransferPage1Activity.class).putExtra("data", dataDTO).putExtra("currency", getIntent().getStringExtra("currency")));
        } else if (dataDTO.getTransferType() == 7) {
            startActivity(new Intent(OtherTransferActivity.this, PayPalPageActivity.class).putExtra("transferId", dataDTO.getTransferId()).putExtra("currency", getIntent().getStringExtra("currency")));

        } else {

            if (dataDTO.getTransferType() == 5 || dataDTO.getTransferType() == 10) {

                startActivity(new Intent(OtherTransferActivity.this, GoldBuyAndSellDetailsAvtivity.class).putExtra("tradeId", dataDTO.getTransferId()).putExtra("getTradeType", dataDTO.getTransferType() + ""));
            } else if (dataDTO.getTransferType() == 8) {
                startActivity(new Intent(OtherTransferActivity.this, GoldBuyAndSellDetailsAvtivity.class).putExtra("tradeId", dataDTO.getTransferId()).putExtra("getTradeType", dataDTO.getTransferType() + "").putExtra("stuts", "1"));
            } else {
                if (dataDTO.getTransferType() == 1) {
                    startActivity(new Intent(OtherTransferActivity.this, ExchangePageActivity.class).putExtra("tradeId", dataDTO.getTransferId()));
                } else if (dataDTO.getTransferType() == 3 || dataDTO.getTransferType() == 9) {

                    startActivity(new Intent(OtherTransferActivity.this, TransferPage1Activity.class).putExtra("data", dataDTO).putExtra("currency", getIntent().getStringExtra("currency")));

                } else {
                    startActivity(new Intent(OtherTransferActivity.this, TransferPage1Activity.class).putExtra("data", dataDTO).putExtra("currency", getIntent().getStringExtra("currency")));
                }
            }
        }
    }

    /**
     * Posts one trade id to the gold-details URL; the reply is handled under GOLD_DETAILS_TAG in
     * httpRequestSuccess.
     */
    private void getDate(String tradeId) {
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("tradeId", tradeId);
        WebHelper.post(null, this, this, map, WebSite.getGoldDetails(UserBean.getUserBean().getSessionToken()), GOLD_DETAILS_TAG);

    }

    /**
     * Sent as "type" with every request, including refresh and load-more. The two detail toggles
     * switch it among "0", "1" and "2".
     */
    private String intoType = "0";


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Tapping the dimmed overlay itself closes the time picker without changing the
            // filter.
            case R.id.ll_select_time:
                ll_select_time.setVisibility(View.GONE);
                break;
            case R.id.iv_cloes:
                ll_select_time.setVisibility(View.GONE);
                break;
            case R.id.ll_time_select:
                // On the first opening only, the start is set to day 1 of the snapshot month and
                // the end to the snapshot day; isF is then cleared so later openings keep the
                // user's values. resetDay also checks isF.
                if (isF) {
                    tv_star_time.setText(String.valueOf(now.get(Calendar.YEAR)) + "-" + String.valueOf((now.get(Calendar.MONTH) + 1)) + "-" + 1);
                    tv_end_time.setText(String.valueOf(now.get(Calendar.YEAR)) + "-" + String.valueOf((now.get(Calendar.MONTH) + 1)) + "-" + now.get(Calendar.DAY_OF_MONTH));
                    isF = false;
                }
                ll_select_time.setVisibility(View.VISIBLE);

                break;
            case R.id.ll_type:
                ll_type.setVisibility(View.GONE);
                break;
            case R.id.send_exchange_to_mail_ll:
                //发送兑换纪录到邮箱
                sendExchangeToMail();
                break;
            // Confirms the picker. Month mode uses the whole month in tv_month. Day mode runs from
            // 00:00 on the start date to 23:59:59 on the end date. Either mode stores the window,
            // resets to page 1 in refresh mode, requests it and hides the overlay. Empty labels do
            // nothing and leave the overlay open.
            case R.id.tv_finish:
                int year = wp.getCurrentItemPosition();
                int year1 = Integer.valueOf(list.get(year));
                int month = wp1.getCurrentItemPosition();
                int month1 = Integer.valueOf(list1.get(month));
                int day = wp2.getCurrentItemPosition();
                int day1 = Integer.valueOf(list2.get(day));
                Date data = getStringToDate1(tv_end_time.getText().toString().trim());
                if (isMonth) {
                    if (!TextUtils.isEmpty(tv_month.getText().toString().trim())) {
                        tv_time_select.setText(tv_month.getText().toString().trim());
                        Date stringToDate1 = getStringToDate1(tv_month.getText().toString().trim());
                        Calendar c = Calendar.getInstance();
                        c.setTime(stringToDate1);

                        startTime = getStringToDate(tv_month.getText().toString().trim() + "-1");

                        endTime = getStringToDate2(tv_month.getText().toString().trim() + "-" + getCurrentMouthDaysWith(c.get(Calendar.YEAR), (c.get(Calendar.MONTH) + 1)) + " 23:59:59");

                        REFRESH_LOADMORE = "REFRESH";
                        pageNum = 1;
                        getDataFromClient(getIntent().getStringExtra("currency"), pageNum, intoType, getStringToDate(tv_month.getText().toString().trim() + "-1"), getStringToDate2(tv_month.getText().toString().trim() + "-" + getCurrentMouthDaysWith(c.get(Calendar.YEAR), (c.get(Calendar.MONTH) + 1)) + " 23:59:59"));

                        ll_select_time.setVisibility(View.GONE);
                    }


                } else {
                    if (!TextUtils.isEmpty(tv_star_time.getText().toString().trim()) && !TextUtils.isEmpty(tv_end_time.getText().toString().trim())) {
                        // The limit is the start plus one calendar month; an end date after it is
                        // rejected with a toast. Example: start 2024-1-15 allows an end of
                        // 2024-2-15 (compareTo gives 0) but not 2024-2-16.
                        Date endDate = getIntervalMonth(getStringToDate3(tv_star_time.getText().toString().trim()), 1);
                        Date nextDate = getStringToDate3(tv_end_time.getText().toString().trim());
                        if (endDate.compareTo(nextDate) < 0) {
                                Toast.makeText(this, getString(R.string.support_one), Toast.LENGTH_SHORT).show();
                                return ;

                        }
                        startTime = getStringToDate(tv_star_time.getText().toString().trim());

                        endTime = getStringToDate2(tv_end_time.getText().toString().trim() + " 23:59:59");

                        tv_time_select.setText(tv_star_time.getText().toString().trim() + "~" + tv_end_time.getText().toString().trim());
                        REFRESH_LOADMORE = "REFRESH";
                        pageNum = 1;
                        getDataFromClient(getIntent().getStringExtra("currency"), pageNum, intoType, getStringToDate(tv_star_time.getText().toString().trim()), getStringToDate2(tv_end_time.getText().toString().trim() + " 23:59:59"));
                        ll_select_time.setVisibility(View.GONE);
                    }


                }
                break;

            // Switches to month mode: month wheels shown, day wheels hidden; tv_finish will use
            // tv_month.
            case R.id.tv_select_month:
                isMonth = true;
                tv_select_month.setTextColor(getResources().getColor(R.color.color_d19747));
                tv_select_day.setTextColor(getResources().getColor(R.color.color_666));


                v_star_time.setBackgroundColor(getResources().getColor(R.color.color_d19747));
                v_star_time.setBackgroundColor(getResources().getColor(R.color.color_e));


                ll_month_select.setVisibility(View.VISIBLE);
                ll_day_select.setVisibility(View.GONE);


                break;

            // Switches to day mode. If the end label is empty, the start label gets a default date
            // built from now's year and day of month.
            case R.id.tv_select_day:
                isMonth = false;
                tv_select_day.setTextColor(getResources().getColor(R.color.color_d19747));
                tv_select_month.setTextColor(getResources().getColor(R.color.color_666));
                ll_month_select.setVisibility(View.GONE);
                ll_day_select.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(tv_end_time.getText().toString().trim())) {
                    tv_star_time.setText(String.valueOf(now.get(Calendar.YEAR)) + "-" + String.valueOf(3) + "-" + now.get(Calendar.DAY_OF_MONTH));
                }


                break;
            case R.id.iv_close:

                ll_select_time.setVisibility(View.GONE);
                break;
            // Income toggle: from all or expense it switches to income (highlighted); tapping
            // again returns to all. The expense label goes back to black either way. Examples: "0"
            // to "1", "2" to "1", "1" to "0". Page 1 of the stored window is then reloaded.
            case R.id.tv_into_details:
                REFRESH_LOADMORE = "REFRESH";
                if ("0".equals(intoType) || "2".equals(intoType)) {
                    intoType = "1";
                    tv_into_details.setTextColor(getResources().getColor(R.color.color_d19747));
                } else {
                    intoType = "0";
                    tv_into_details.setTextColor(getResources().getColor(R.color.black));
                }
                tv_go_details.setTextColor(getResources().getColor(R.color.black));

                pageNum = 1;
                getDataFromClient(getIntent().getStringExtra("currency"), pageNum, intoType, startTime, endTime);
                ll_type.setVisibility(View.GONE);
                break;
            // Expense toggle: mirrors the income toggle with "2". Unlike that branch, ll_type's
            // visibility is left as it is.
            case R.id.tv_go_details:
                REFRESH_LOADMORE = "REFRESH";
                if ("0".equals(intoType) || "1".equals(intoType)) {
                    intoType = "2";
                    tv_go_details.setTextColor(getResources().getColor(R.color.color_d19747));
                } else {
                    intoType = "0";
                    tv_go_details.setTextColor(getResources().getColor(R.color.black));
                }
                tv_into_details.setTextColor(getResources().getColor(R.color.black));

                pageNum = 1;
                getDataFromClient(getIntent().getStringExtra("currency"), pageNum, intoType, startTime, endTime);
                break;
        }
    }

    /**
     * The device's current time plus two hours, in the default zone. Every "now" limit and the
     * initial month come from it. Example: 23:00 on 31 March gives 01:00 on 1 April, so the
     * defaults and caps move to April.
     */
    private Calendar getNowCalendar() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, 2);
        return c;

    }

    /**
     * Each static parse helper replaces this with its own pattern before parsing.
     */
    private static SimpleDateFormat mSimpleDateFormat;

    /**
     * Parses "yyyy-MM-dd" to local midnight in milliseconds, for example "2024-3-1" to 2024-03-01
     * 00:00. On a parse failure it returns the current time, because the date starts as new
     * Date().
     */
    public static long getStringToDate(String dateString) {
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date();
        try {
            date = mSimpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Same as getStringToDate but includes the time; callers add " 23:59:59" so the end bound
     * covers the whole last day.
     */
    public static long getStringToDate2(String dateString) {
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date date = new Date();
        try {
            date = mSimpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Returns a Date rather than milliseconds, so tv_finish can shift it by a month and compare
     * it. A failed parse gives the current time.
     */
    public static Date getStringToDate3(String dateString) {
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date();
        try {
            date = mSimpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Parses "yyyy-M" to the first instant of that month; it is used only to pull the year and
     * month out of tv_month.
     */
    public static Date getStringToDate1(String dateString) {
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM", Locale.US);
        Date date = new Date();
        try {
            date = mSimpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 获取指定日期的后/前N月
     *
     * @param date
     * @param n    为间隔的月数，n>0的话为后n个月，反之为前n个月
     */
    public static Date getIntervalMonth(Date date, int n) {
        // Calendar.add clamps the day to the target month's length, for example 2024-01-31 plus 1
        // gives 2024-02-29; n == 0 returns the same instant.
        Calendar time = Calendar.getInstance();
        time.setTime(date);
        if (n == 0) {
            return time.getTime();
        }
        time.add(Calendar.MONTH, n);
        return time.getTime();
    }

    /**
     * True until the picker is first opened; then the defaults are written and resetDay stops
     * forcing position 0.
     */
    private boolean isF = true;
    /**
     * The current filter window in milliseconds. initPageView and tv_finish set it, and refresh,
     * load-more and the type toggles reuse it.
     */
    private long startTime = 0;
    private long endTime = 0;
    /**
     * "1" means the wheels edit the start label and "2" the end label. It defaults to "1", so
     * wheel changes before any label tap go to the start.
     */
    private String type = "1";
    /**
     * Default-locale "yyyy-MM-dd" parser for the start and end label texts, used while rebuilding
     * wheel lists.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Called when the mail row is tapped; initPageView hides that row.
     */
    private void sendExchangeToMail() {

    }
}
