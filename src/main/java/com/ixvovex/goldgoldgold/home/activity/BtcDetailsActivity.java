/*
 * Shows one BTC wallet: a header with the balance passed in by the launching screen, a transaction
 * list loaded from the server 20 rows per page, and buttons that open send, receive and exchange
 * screens. Each list request carries an in/out filter. Unless the period label reads the "recent"
 * string, it also carries a start and end time chosen with wheel pickers in month mode or
 * day-range mode. All server replies come back through one callback and are split by request tag.
 * The field type decides which date text the day pickers edit, and REFRESH_LOADMORE with pageNum
 * decides whether a reply replaces or extends the list.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.itheima.wheelpicker.WheelPicker;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.CloseTranBean;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.MsgTotalAmountBalanceBean;
import com.ixvovex.goldgoldgold.bean.TransferDetailBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.AuthDialog;
import com.ixvovex.goldgoldgold.dialog.SetPayPSWDialog;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.PhoneHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.paypal.activity.PayPalPageActivity;
import com.ixvovex.goldgoldgold.setting.SetPayCodeActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.GetAuthenInfoUtils;
import com.ixvovex.goldgoldgold.transfer.activity.TransferIncreaseActivity;
import com.ixvovex.goldgoldgold.user.activity.ExchangePageActivity;
import com.ixvovex.goldgoldgold.user.activity.GoldBuyAndSellDetailsAvtivity;
import com.ixvovex.goldgoldgold.user.activity.TransferPage1Activity;
import com.ixvovex.goldgoldgold.user.adapter.TransferDetail1Adapter;
import com.ixvovex.goldgoldgold.widget.ListViewForScrollView;
import com.ixvovex.goldgoldgold.widget.MyScrollView;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click handler, HTTP listener, pay-password dialog listener, row-click listener
 * and identity-check listener, so every callback below reads and writes the same fields.
 */
public class BtcDetailsActivity extends  NewBaseActivity implements HttpRequestListener, SetPayPSWDialog.SetPayListener, TransferDetail1Adapter.BillClick, View.OnClickListener,GetAuthenInfoUtils.AuthenInfoListener {
    /**
     * Request tags let httpRequestSuccess tell the config reply and the balance reply apart, since
     * both arrive on the same listener.
     */
    private static final String GET_CONFIGPARAM_TAG = "get_configParam_tag";
    private static final String GET_MSG_TOTAL_AMOUNT_BALANCE = "get_msg_total_amount_balance";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_btc_details, 0, "", "", "", 0));
        // A non-null saved state means the activity is being recreated; instead of restoring its
        // fields it finishes, relaunches the app as a new task rooted at StartActivity and ends
        // the process with System.exit.
        if (savedInstanceState != null) {
            finish();
            startActivity(Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent()));
            System.exit(0);
        }
        // Registered here and unregistered in onDestroy, so CloseTranBean events reach
        // onEventMainThread only while this screen exists.
        EventBus.getDefault().register(this);
        // Only the load-more callback uses this handler, to delay the next page request by one
        // second.
        mHandler = new Handler();
    }

    private ImageView iv_main;
    private SmartRefreshLayout refreshLayout;
    private  Handler mHandler;
    private TextView tv_into, tv_go, tv_into_details, tv_go_details, tv_epg_num, tv_epg_usd_num, tv_and, tv_month, tv_select_month, tv_select_day, tv_time_select, tv_star_time, tv_end_time;
    ListViewForScrollView transferListView;
    LinearLayout noDataLayout;
    private LinearLayout ll_select_time, ll_day_select, ll_month_select, ll_select_time_bai, ll_time_select, ll_trum_btc, ll_get_egp, ll_send_f, ll_trun_gr, ll_type;
    private WheelPicker wp, wp1, wp2, wp_month_year, wp_month_month;
    private  TextView tv_adout_gr;
    private MyScrollView sc;
    ImageView noDataImage;
    private ImageView iv_back, iv_close;
    private View v_star_time, v_end_time;
    /**
     * Current time from getNowCalendar, captured once in initPageView and used for the default
     * month label and the default start and end texts.
     */
    private Calendar now;
    TextView text;
    /**
     * Starts as the "amountOfG" extra and is replaced by the BTC wallet balance when a balance
     * reply arrives; it is forwarded to the exchange screen.
     */
    private String amountOfG;
    /**
     * Page requested from the server, starting at 1; load more increments it, and a failed
     * load-more request steps it back.
     */
    int  pageNum = 1;
    private TransferDetail1Adapter transferDetailAdapter;
    private LinearLayout sendExchangeToMailLl;
    private TextView noDataText;

    private void sendExchangeToMail() {

    }
    public void initListView() {

    }
    /**
     * Either "REFRESH" or "LOADMORE". A reply read under "REFRESH" replaces the adapter rows and
     * scrolls to the top, while "LOADMORE" appends. It stays "LOADMORE" after paging until a
     * filter toggle, the finish button or a close event sets it back.
     */
    private String REFRESH_LOADMORE = "REFRESH";

    /**
     * 请求Server获取转账明细的TAG
     */
    private static final String GET_TRANSFER_DETAIL_TAG = "get_transfer_detail_tag";
    /**
     * Row list handed to the adapter at construction; the adapter's refresh and loadMore calls
     * decide what it shows afterwards.
     */
    List<TransferDetailBean.DataBean> dataBeanList = new ArrayList<>();

    /**
     * Backing lists for the day-mode wheels: list holds years for wp, list1 month numbers for wp1,
     * and list2 day numbers for wp2. A wheel position is an index into its list, and
     * Integer.valueOf of that entry gives the year, month or day.
     */
    private ArrayList<String> list, list1, list2;
    /**
     * Backing lists for the month-mode wheels wp_month_year and wp_month_month.
     */
    private ArrayList<String> listMonthYear, listMonthMonth;
    /**
     * Last "dto" object read from a gold details reply.
     */
    private JSONObject dto;
    private TextView tv_finish;
    /**
     * "1" while the start date is being edited and "2" for the end date. It is set by tapping
     * tv_star_time or tv_end_time, and the wheel listeners, resetMonth and resetDay all read it.
     */
    private String type = "1";
    /**
     * Filter sent as the request's "type" value: "0" for none, "1" after tapping tv_into_details,
     * "2" after tapping tv_go_details. Tapping the active one again returns it to "0".
     */
    private String intoType = "0";
    /**
     * Bounds of the chosen period in epoch milliseconds. They are sent only when the period label
     * is not the "recent" string.
     */
    private long startTime = 0L;
    private long endTime = 0L;
    /**
     * True while the month picker is shown; tv_finish then builds the bounds from tv_month instead
     * of the two day texts.
     */
    private boolean isMonth = true;
    /**
     * Remembered wheel positions for the start date (day1, month1, year1) and the end date (day2,
     * month2, year2), reselected when the pickers are rebuilt. A year or end day of -1 means none
     * has been chosen yet, so the last year or the current day is used instead.
     */
    private  int day1 = 0;
    private int month1 = 2;
    private int year1 = -1;
    private int day2 = -1;
    private int month2 = 2;
    private int year2 = -1;
    /**
     * Set to 3 only by the send button and reset to 0 on every click; success() reads it to choose
     * between the transfer screen and the BTC exchange screen.
     */
    private int typet = 0;



    @Override
    protected void initPageView() {
        super.initPageView();
        // The lists are created before any wheel is filled, because resetMonth, resetDay and
        // resetMonthMonth index into them.
        list = new ArrayList<>();
        list1 = new ArrayList<>();
        listMonthYear = new ArrayList<>();
        listMonthMonth = new ArrayList<>();
        list2 = new ArrayList<>();
        noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
        noDataImage = (ImageView) findViewById(R.id.noDataImage);
        sendExchangeToMailLl = (LinearLayout) findViewById(R.id.send_exchange_to_mail_ll);
        sendExchangeToMailLl.setVisibility(View.GONE);
        transferListView = (ListViewForScrollView) findViewById(R.id.transferListView);
        // This activity is passed as the BillClick, so row taps come back to onClickCallBack.
        transferDetailAdapter = new TransferDetail1Adapter(getBaseContext(), dataBeanList, this);
        transferListView.setAdapter(transferDetailAdapter);
        noDataText = (TextView) findViewById(R.id.noDataText);
        ll_select_time_bai = findViewById(R.id.ll_select_time_bai);

        tv_star_time = findViewById(R.id.tv_star_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        v_star_time = findViewById(R.id.v_star_time);
        ll_time_select = findViewById(R.id.ll_time_select);
        ll_day_select = findViewById(R.id.ll_day_select);
        ll_month_select = findViewById(R.id.ll_month_select);
        wp_month_year = findViewById(R.id.wp_month_year);
        wp_month_month = findViewById(R.id.wp_month_month);
        tv_into = (TextView) findViewById(R.id.tv_into);
        tv_go = (TextView) findViewById(R.id.tv_go);
        tv_into_details = (TextView) findViewById(R.id.tv_into_details);
        tv_go_details = (TextView) findViewById(R.id.tv_go_details);
        ll_type = findViewById(R.id.ll_type);
        v_end_time = findViewById(R.id.v_end_time);
        tv_adout_gr = findViewById(R.id.tv_adout_gr);
        sc = findViewById(R.id.sc);
        sc.smoothScrollTo(0, 0);
        wp = findViewById(R.id.wp);
        wp1 = findViewById(R.id.wp1);
        wp2 = findViewById(R.id.wp2);
        tv_select_month = findViewById(R.id.tv_select_month);
        tv_select_day = findViewById(R.id.tv_select_day);
        tv2 = findViewById(R.id.tv2);
        iv_close = findViewById(R.id.iv_close);
        ll_select_time = findViewById(R.id.ll_select_time);
        tv_finish = findViewById(R.id.tv_finish);
        tv_and = findViewById(R.id.tv_and);
        tv_time_select = findViewById(R.id.tv_time_select);
        tv_month = findViewById(R.id.tv_month);
        tv_epg_num = findViewById(R.id.tv_epg_num);
        tv_epg_usd_num = findViewById(R.id.tv_epg_usd_num);

        iv_back = findViewById(R.id.iv_back);
        refreshLayout = findViewById(R.id.refreshLayout);

        ll_send_f = findViewById(R.id.ll_send_f);
        ll_get_egp = findViewById(R.id.ll_get_egp);
        ll_trun_gr = findViewById(R.id.ll_trun_gr);
        ll_trum_btc = findViewById(R.id.ll_trum_btc);
        iv_main = findViewById(R.id.iv_main);
        // The avatar URL from the "img" extra is circle-cropped and cached on disk, with a default
        // icon shown until it loads.
        RequestOptions requestOptions = new RequestOptions().circleCrop().placeholder(R.drawable.icon_user_setting_default_big).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(getIntent().getStringExtra("img")).apply(requestOptions).into(iv_main);
        // Pull-to-refresh is turned off and only load more stays active; the list restarts from
        // page 1 only through filter changes, the finish button or the close event.
        refreshLayout.setEnableRefresh(false);
        // Header amounts come from the "amountOfG" and "amountOfEG" extras until a balance reply
        // overwrites them.
        tv_epg_num.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(getIntent().getStringExtra("amountOfG"))) + " BTC");
        tv_epg_usd_num.setText(getIntent().getStringExtra("amountOfEG") + " USD");
        amountOfG=getIntent().getStringExtra("amountOfG");

        ll_send_f.setOnClickListener(this);
        ll_get_egp.setOnClickListener(this);
        ll_trun_gr.setOnClickListener(this);
        ll_trum_btc.setOnClickListener(this);

        tv_adout_gr.setOnClickListener(this);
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
        iv_back.setOnClickListener(this);
        initListView();



        // Switches the pickers to editing the start date and keeps only years not after the end
        // date's year. Example: with a current year of 2024 the window is 2013 to 2024, and an end
        // date of 2020-5-1 leaves 2013 to 2020. When the end text is empty, only type and the
        // underline colours change.
        tv_star_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = "1";
                v_star_time.setBackgroundColor(getResources().getColor(R.color.color_d19747));
                v_end_time.setBackgroundColor(getResources().getColor(R.color.color_e));
                String s = tv_end_time.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Calendar instance = Calendar.getInstance();
                        instance.setTime(simpleDateFormat.parse(s));
                        Calendar calendar = getNowCalendar();
                        list.clear();
                        int i = 0;
                        for (i = 0; i <= 11; i++) {
                            if (calendar.get(Calendar.YEAR) - 11 + i <= instance.get(Calendar.YEAR)) {
                                list.add(String.valueOf(calendar.get(Calendar.YEAR) - 11 + i));
                            }
                        }
                        wp.setData(list);
                        // year1 is a position in the rebuilt list; -1 means no start year has been
                        // chosen yet, so the latest year is selected.
                        if (year1 == -1) {
                            wp.setSelectedItemPosition(list.size()-1);

                        } else {
                            wp.setSelectedItemPosition(year1);

                        }
                        // Months are rebuilt before days because resetDay reads the month wheel's
                        // current entry from list1.
                        resetMonth();
                        resetDay();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }

            }
        });
        // Mirrors the start listener for the end date: it keeps only years not before the start
        // date's year. A start of 2018-7-1 with a current year of 2024 leaves 2018 to 2024.
        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = "2";
                v_star_time.setBackgroundColor(getResources().getColor(R.color.color_e));
                v_end_time.setBackgroundColor(getResources().getColor(R.color.color_d19747));
                String s = tv_star_time.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Calendar instance = Calendar.getInstance();
                        instance.setTime(simpleDateFormat.parse(s));
                        Calendar calendar = getNowCalendar();
                        list.clear();
                        int i = 0;
                        for (i = 0; i <= 11; i++) {
                            if (calendar.get(Calendar.YEAR) - 11 + i >= instance.get(Calendar.YEAR)) {
                                list.add(String.valueOf(calendar.get(Calendar.YEAR) - 11 + i));
                            }
                        }
                        wp.setData(list);
                        if (year2 == -1) {
                            wp.setSelectedItemPosition(list.size()-1);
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


        // month1 and month2 take the 0-based current month, which equals that month's index
        // because the month lists start at 1; for March this is 2, which selects "3".
        now = getNowCalendar();
        month1 = now.get(Calendar.MONTH);
        month2 = now.get(Calendar.MONTH);
        // Twelve years ending with the current one, oldest first, so the last position is always
        // the current year.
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



        // The label is "year-month" without zero padding, e.g. "2024-3". The yyyy-MM parser still
        // accepts it, because SimpleDateFormat reads numeric fields regardless of their digit
        // count when parsing.
        tv_month.setText(String.valueOf(now.get(Calendar.YEAR)) + "-" + String.valueOf(now.get(Calendar.MONTH) + 1));
        // While the label holds the "recent" string, no time bounds are sent; the first request
        // below relies on this.
        tv_time_select.setText(getString(R.string.recent));
        // Wheel data and selections must be set before resetMonth, resetMonthMonth and resetDay
        // run, since each reads the current position of the wheel it depends on.
        wp.setData(list);
        wp.setSelectedItemPosition(list.size()-1);

        wp_month_year.setData(listMonthYear);
        wp_month_year.setSelectedItemPosition(listMonthYear.size()-1);
        resetMonth();
        resetMonthMonth();
        resetDay();
        // A year change rebuilds the month list first, so the month position read afterwards is a
        // valid index into the new list; then tv_month is rewritten.
        wp_month_year.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                resetMonthMonth();

                int anInt = wp_month_year.getCurrentItemPosition();
                int year = Integer.valueOf(listMonthYear.get(anInt));
                int anInt1 = wp_month_month.getCurrentItemPosition();
                int month = Integer.valueOf(listMonthMonth.get(anInt1));
                tv_month.setText(year + "-" + month);


            }
        });
        // A month change only rewrites tv_month; the period takes effect when tv_finish is tapped.
        wp_month_month.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                int anInt = wp_month_year.getCurrentItemPosition();
                int year = Integer.valueOf(listMonthYear.get(anInt));
                int anInt1 = wp_month_month.getCurrentItemPosition();
                int month = Integer.valueOf(listMonthMonth.get(anInt1));
                tv_month.setText(year + "-" + month);


            }
        });

        // A year change rebuilds months and then days, reads all three wheels, stores their
        // positions for the date that type names, and rewrites that date's text as "y-M-d".
        wp.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                resetMonth();
                resetDay();
                int anInt = wp.getCurrentItemPosition();
                int anInt1 = Integer.valueOf(list.get(anInt));
                int anInt2 = wp1.getCurrentItemPosition();
                int anInt3 = Integer.valueOf(list1.get(anInt2));
                int anInt4 = wp2.getCurrentItemPosition();
                int anInt5 = Integer.valueOf(list2.get(anInt4));
                if ("1".equals(type)) {
                    day1=anInt4;
                    month1=anInt2;
                    year1=anInt;
                    tv_star_time.setText(anInt1 + "-" + anInt3 + "-" + anInt5);
                } else if ("2".equals(type)) {
                    day2=anInt4;
                    month2=anInt2;
                    year2=anInt;
                    tv_end_time.setText(anInt1 + "-" + anInt3 + "-" + anInt5);
                }

            }
        });
        // A month change rebuilds only the day list, because the year list does not depend on the
        // month.
        wp1.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                resetDay();
                int anInt = wp.getCurrentItemPosition();
                int anInt1 = Integer.valueOf(list.get(anInt));
                int anInt2 = wp1.getCurrentItemPosition();
                int anInt3 = Integer.valueOf(list1.get(anInt2));
                int anInt4 = wp2.getCurrentItemPosition();
                int anInt5 = Integer.valueOf(list2.get(anInt4));
                if ("1".equals(type)) {
                    day1=anInt4;
                    month1=anInt2;
                    year1=anInt;
                    tv_star_time.setText(anInt1 + "-" + anInt3 + "-" + anInt5);
                } else if ("2".equals(type)) {
                    day2=anInt4;
                    month2=anInt2;
                    year2=anInt;
                    tv_end_time.setText(anInt1 + "-" + anInt3 + "-" + anInt5);

                }
            }
        });
        // A day change rebuilds nothing; it only records the positions and rewrites the text.
        wp2.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                int anInt = wp.getCurrentItemPosition();
                int anInt1 = Integer.valueOf(list.get(anInt));
                int anInt2 = wp1.getCurrentItemPosition();
                int anInt3 = Integer.valueOf(list1.get(anInt2));
                int anInt4 = wp2.getCurrentItemPosition();
                int anInt5 = Integer.valueOf(list2.get(anInt4));
                if ("1".equals(type)) {
                    tv_star_time.setText(anInt1 + "-" + anInt3 + "-" + anInt5);
                    day1=anInt4;
                    month1=anInt2;
                    year1=anInt;
                } else if ("2".equals(type)) {
                    day2=anInt4;
                    month2=anInt2;
                    year2=anInt;
                    tv_end_time.setText(anInt1 + "-" + anInt3 + "-" + anInt5);
                }

            }
        });

        // The initial bounds cover the whole current month. For "2024-3", startTime is 2024-3-1
        // 00:00 and endTime is 2024-3-31 23:59:59 in the device time zone. They are kept for
        // later, but the first request sends no bounds because the label reads "recent".
        Date stringToDate1 = getStringToDate1(tv_month.getText().toString().trim());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(stringToDate1);


        startTime = getStringToDate(tv_month.getText().toString().trim() + "-1");
        endTime = getStringToDate2(tv_month.getText().toString().trim() + "-" + getCurrentMouthDaysWith(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)) + " 23:59:59");
        getDataFromClient("BTC",pageNum,intoType);


        // Marks the next reply as an append, then after one second advances the page and repeats
        // the last request shape: no bounds under "recent", otherwise the stored startTime and
        // endTime. If the request fails, httpRequestFail rolls pageNum back.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                REFRESH_LOADMORE = "LOADMORE";
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum++;
                        if (getString(R.string.recent).equals(tv_time_select.getText().toString())) {

                            getDataFromClient("BTC",pageNum,intoType);

                        } else {
                            getDataFromClient("BTC",pageNum,intoType, startTime, endTime);
                        }
                    }
                }, 1000);
            }
        });
        // Requests the config parameters; the reply is handled under GET_CONFIGPARAM_TAG.
        getConfigParam1();


    }

    /**
     * Fills the month-mode month wheel with 1 to 12, or with 1 to the current month when the
     * chosen year is the current one. It then selects the position equal to the 0-based current
     * month. In March 2024, picking 2024 gives 1 to 3 with "3" selected, and picking 2020 gives 1
     * to 12 with "3" selected.
     */
    private void resetMonthMonth() {
        int anInt = wp_month_year.getCurrentItemPosition();
        int year = Integer.valueOf(listMonthYear.get(anInt));
        Calendar calendar = getNowCalendar();
        int monthss = 1;
        int monthe = 12;
        if (calendar.get(Calendar.YEAR) == year) {
            monthe = calendar.get(Calendar.MONTH) + 1;
        }
        listMonthMonth.clear();
        for (int i = monthss; i <= monthe; i++) {
            listMonthMonth.add(String.valueOf(i));
        }
        wp_month_month.setData(listMonthMonth);
        wp_month_month.setSelectedItemPosition(calendar.get(Calendar.MONTH));

    }

    /**
     * Sent after a transaction elsewhere closes. The list restarts from page 1 with the date
     * bounds shown, and the balance is fetched again.
     */
    @Subscribe
    public void onEventMainThread(CloseTranBean closeTranBean) {

        REFRESH_LOADMORE = "REFRESH";
        pageNum = 1;
        if (getString(R.string.recent).equals(tv_time_select.getText().toString())) {
            getDataFromClient("BTC",pageNum,intoType);
        } else {
            getDataFromClient("BTC",pageNum,intoType,startTime,endTime);
        }
        // The balance reply refreshes the BTC header and reposts itself on EventBus.
        getConfigParam();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Requests the current balances for this session; the reply is handled under
     * GET_MSG_TOTAL_AMOUNT_BALANCE.
     */
    private void getConfigParam() {
        Map<Object, Object> params = new HashMap<>();
        WebHelper.post(tagList, this, this, params, WebSite.getGetCurrentBalance(UserBean.getUserBean().getSessionToken()), GET_MSG_TOTAL_AMOUNT_BALANCE);
    }

    /**
     * Posts a bounded transaction request with the currency, the page, a fixed page size of 20,
     * the in/out filter as "type", and both times in epoch milliseconds. A currency of "GR" is
     * sent as "VIP"; every call on this screen passes "BTC".
     */
    public void  getDataFromClient(String currency,int pageNum,String type,long startTime, long endTime) {
        Map<Object, Object> params = new HashMap<>();
        if ("GR".equals(currency)) {
            params.put("currency", "VIP");
        } else {
            params.put("currency", currency);
        }
        params.put("currentPage", pageNum);
        params.put("pageSize", 20);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("type", type);
        WebHelper.post(null, this, this, params, WebSite.getGetTransactionRecordNew(UserBean.getUserBean().getSessionToken()), GET_TRANSFER_DETAIL_TAG);
    }
    /**
     * Same request without startTime and endTime, used while the period label reads "recent".
     */
    public void  getDataFromClient(String currency,int pageNum,String type) {
        Map<Object, Object> params = new HashMap<>();
        if ("GR".equals(currency)) {
            params.put("currency", "VIP");
        } else {
            params.put("currency", currency);
        }
        params.put("currentPage", pageNum);
        params.put("pageSize", 20);
        params.put("type", type);
        WebHelper.post(null, this, this, params, WebSite.getGetTransactionRecordNew(UserBean.getUserBean().getSessionToken()), GET_TRANSFER_DETAIL_TAG);
    }


    /**
     * Returns the number of days in a 1-based month using the Gregorian leap rule. (2024, 2) gives
     * 29; (1900, 2) gives 28 because 1900 is a century year not divisible by 400; (2000, 2) gives
     * 29. A month outside 1 to 12 gives 0.
     */
    private int getCurrentMouthDaysWith(int year, int mouth) {
        switch (mouth) {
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
                if ((year % 4) == 0 && (year % 100) != 0 || (year % 400) == 0) {//闰年
                    return 29;
                } else {
                    return 28;
                }
        }
        return 0;
    }

    /**
     * Rebuilds the day wheel for the year and month now on wp and wp1, bounded by the other date.
     * For the start date, days end at the end date's day when both are in the same month,
     * otherwise at the month's length. For the end date, days start at the start date's day in the
     * same month and end at today in the current month.
     */
    private void resetDay() {


        int anInt = wp.getCurrentItemPosition();
        int anInt1 = Integer.valueOf(list.get(anInt));
        int anInt2 = wp1.getCurrentItemPosition();
        int anInt3 = Integer.valueOf(list1.get(anInt2));


        int start = 1, end = 1;
        Calendar calendar = getNowCalendar();
        // The day is set to 1 before the year and month, so a current date such as the 31st cannot
        // roll the chosen month forward. For February this keeps getActualMaximum at 28 or 29
        // instead of reading March's 31.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, anInt1);
        calendar.set(Calendar.MONTH, anInt3 - 1);
        Calendar now = getNowCalendar();
        if ("1".equals(type)) {
            String s = tv_end_time.getText().toString();
            if (!TextUtils.isEmpty(s)) {

                try {
                    now.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(s));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            start = 1;
        } else if ("2".equals(type)) {
            String s = tv_star_time.getText().toString();
            if (!TextUtils.isEmpty(s)) {
                try {
                    Calendar s1 = Calendar.getInstance();
                    s1.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(s));
                    if ((s1.get(Calendar.MONTH) + 1) == anInt3 && s1.get(Calendar.YEAR) == anInt1) {
                        start = s1.get(Calendar.DAY_OF_MONTH);
                    } else {
                        start = 1;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    start = 1;
                }
            }
        }
        // Example: editing the end date on 2024-3-20 with a start of 2024-3-10 and March 2024 on
        // the wheels gives days 10 to 20.
        if ((now.get(Calendar.MONTH) + 1) == anInt3 && now.get(Calendar.YEAR) == anInt1) {
            end = now.get(Calendar.DAY_OF_MONTH);
        } else {
            end = calendar.getActualMaximum(Calendar.DATE);
        }
        calendar.getActualMaximum(Calendar.DATE);
        list2.clear();
        int i = start;
        for (; i <= end; i++) {
            list2.add(i + "");
        }
        wp2.setData(list2);
        // While isF is still true, the start day goes to the first entry. After the period panel
        // has been opened once, a stored day1 other than 0 is restored. For the end date, when
        // day2 is unset the current day-of-month number is used as the position.
        if ("1".equals(type)) {
            if (!isF) {
                if (day1==0) {
                    wp2.setSelectedItemPosition(0);
                }else{
                    wp2.setSelectedItemPosition(day1);
                }

            } else {

                wp2.setSelectedItemPosition(0);
            }
        } else {
            if (day2==-1) {
                wp2.setSelectedItemPosition(now.get(Calendar.DAY_OF_MONTH));
            } else  {
                wp2.setSelectedItemPosition(day2);
            }

        }
    }
    /**
     * True until the period panel is first opened; ll_time_select then fills in default start and
     * end texts and clears it, and resetDay stops forcing the first start day.
     */
    private boolean isF = true;

    /**
     * Parses "yyyy-MM-dd" in the device time zone to epoch milliseconds at midnight. Unlike
     * getStringToDate, it passes a parse failure on to the caller.
     */
    public long dateToStamp(String time) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = simpleDateFormat.parse(time);
        long ts = date.getTime();
        return ts;
    }
    /**
     * "yyyy-MM-dd" parser shared by the start and end click listeners and resetMonth; as a field
     * initializer it exists before any method runs.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Rebuilds the day-mode month wheel for the year on wp. When editing the start date, months
     * end at the end date's month if that date is in the same year, otherwise at today's month in
     * the current year. When editing the end date, months start at the start date's month in the
     * same year and end at today's month in the current year. Example: with a start of 2024-3-10,
     * editing the end in 2024 during June gives 3 to 6. The stored month1 or month2 position is
     * then reselected.
     */
    private void resetMonth() {
        int anInt = wp.getCurrentItemPosition();
        int anInt1 = Integer.valueOf(list.get(anInt));
        int monthe = 12;
        int monthss = 1;
        Calendar calendar = getNowCalendar();
        if ("1".equals(this.type)) {
            String s = tv_end_time.getText().toString();
            if (!TextUtils.isEmpty(s)) {

                try {
                    calendar.setTime(simpleDateFormat.parse(s));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            monthss = 1;

        } else if ("2".equals(this.type)) {
            String s = tv_star_time.getText().toString();
            if (!TextUtils.isEmpty(s)) {
                try {
                    Calendar s1 = Calendar.getInstance();
                    s1.setTime(simpleDateFormat.parse(s));
                    if (s1.get(Calendar.YEAR) == anInt1) {
                        monthss = s1.get(Calendar.MONTH) + 1;
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                    monthss = 1;
                }
            }
        }
        if (calendar.get(Calendar.YEAR) == anInt1) {
            monthe = calendar.get(Calendar.MONTH) + 1;
        }
        list1.clear();
        for (int i = monthss; i <= monthe; i++) {
            list1.add(String.valueOf(i));
        }
        wp1.setData(list1);
        if ("1".equals(this.type)) {

            wp1.setSelectedItemPosition(month1);
        } else {

            wp1.setSelectedItemPosition(month2);
        }
    }

    /**
     * Routes each reply by its tag. Every branch except the config one acts only when retCode is
     * "00000", so other codes leave the screen unchanged.
     */
    @Override
    public void httpRequestSuccess(JSONObject resultDto, Map<Object, Object> requestParams, String tag) {
        if (GET_TRANSFER_DETAIL_TAG.equals(tag)) {//获取的转账的交易记录
            if (resultDto.opt("retCode").equals("00000")) {

                try {
                    // Totals and counts are read before the rows, so the summary lines update even
                    // when the page is empty; a missing key skips only these two labels.
                    String totalAmountIn = resultDto.getString("totalAmountIn4String");
                    String totalAmountOut = resultDto.getString("totalAmountOut4String");
                    String countIn = resultDto.getString("countIn");
                    String countOut = resultDto.getString("countOut");
                    tv_into.setText(getString(R.string.icome1) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totalAmountIn)) + " (" + countIn + getString(R.string.deal) + ")");

                    // Any minus sign in the formatted outgoing total is removed before display.
                    tv_go.setText(getString(R.string.cost1) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totalAmountOut)).replace("-", "") + " (" + countOut + getString(R.string.deal) + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The whole reply is parsed into TransferDetailBean; its list holds this page's
                // rows.
                TransferDetailBean resultObj = new Gson().fromJson(resultDto.toString(), TransferDetailBean.class);
                // An empty first page of a fresh request shows the no-data view and returns early,
                // which hides the list with any earlier rows.
                if (REFRESH_LOADMORE.equals("REFRESH") && pageNum == 1) {
                    if (resultObj.getList() == null || resultObj.getList().size() == 0) {
                        noDataText.setText(getString(R.string.no_data_text));
                        noDataImage.setBackgroundResource(R.drawable.gr_bill_nul);
                        transferListView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                        refreshLayout.finishRefresh();
                        return;
                    }
                }

                // A null list leaves the shown rows untouched and only closes the indicators.
                if (resultObj.getList() != null) {

                    if (resultObj.getList() == null || resultObj.getList().size() <= 0) {
                        if (REFRESH_LOADMORE.equals("REFRESH") && pageNum == 1) {
                            transferListView.setVisibility(View.GONE);
                            noDataText.setText(getString(R.string.no_data_text));
                            noDataImage.setBackgroundResource(R.drawable.gr_bill_nul);
                            noDataLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                    } else {
                        transferListView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                    }
                    // "REFRESH" replaces the rows and jumps to the first one; "LOADMORE" appends
                    // after the current rows.
                    if (REFRESH_LOADMORE.equals("REFRESH")) {

                        transferDetailAdapter.refresh(resultObj.getList());

                        transferListView.setSelection(0);

                    } else {

                        transferDetailAdapter.loadMore(resultObj.getList());
                    }
                }
                // Both indicators are closed because the same reply can answer either a fresh
                // request or a load-more request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore(0);
            }
        } else if (GOLD_DETAILS_TAG.equals(tag)) {
            // Opens gold trade details for dataBean. It adds "stuts" = "1" unless creditAmount
            // reads "0" after trimZero.
            if (resultDto.opt("retCode").equals("00000")) {
                try {
                    dto = resultDto.getJSONObject("dto");
                    String creditAmount = ConversionHelper.trimZero(dto.optString("creditAmount"));

                    if ("0".equals(creditAmount)) {
                        startActivity(new Intent(this, GoldBuyAndSellDetailsAvtivity.class)
                                .putExtra("tradeId", dataBean.getTransferId()).putExtra("getTradeType", dataBean.getTransferType() + ""));
                    } else {
                        startActivity(new Intent(this, GoldBuyAndSellDetailsAvtivity.class)
                                .putExtra("tradeId", dataBean.getTransferId()).putExtra("getTradeType", dataBean.getTransferType() + "").putExtra("stuts", "1"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        } else if (GET_MSG_TOTAL_AMOUNT_BALANCE.equals(tag)) {
            // Stores the reply as the shared balance bean and reposts the raw JSON on EventBus. It
            // then finds the "BTC" wallet in MoneyBean to refresh amountOfG and both header
            // labels. Any exception in this branch is rethrown as a RuntimeException.
            if (resultDto.opt("retCode").equals("00000")) {

                try {
                    MsgTotalAmountBalanceBean resultObj = new Gson().fromJson(resultDto.toString(), MsgTotalAmountBalanceBean.class);
                    MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean();
                    MsgTotalAmountBalanceBean.setMsgTotalAmountBalanceBean(resultObj);
                    EventBus.getDefault().post(resultDto);

                    List<MoneyBean.Wallet> wallets1 = MoneyBean.getMoneyBean().getWallets1();
                    for (MoneyBean.Wallet wallet :
                            wallets1) {
                        if ("BTC".equals(wallet.getCurrency())) {
                            amountOfG = wallet.getBalance4String();
                            String s =  ConversionHelper.fmtMicrometer(ConversionHelper.getTwoDot3(wallet.getBalanceToUSD4String()));
                            tv_epg_num.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(amountOfG)) + " BTC");
                            tv_epg_usd_num.setText(s + " USD");
                        }
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }

            }


        } else if (GET_CONFIGPARAM_TAG.equals(tag)) {
            try {
                // A response without a "param" object is logged and otherwise ignored.
                String exchange_egp_to_btc_open = resultDto.getJSONObject("param").optString("exchange_egp_to_btc_open");
                String exchange_btc_to_gr_open = resultDto.getJSONObject("param").optString("exchange_btc_to_gr_open");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }
    /**
     * Tag for the gold details request sent by getDate.
     */
    private static final String GOLD_DETAILS_TAG = "gold_details_tag";
    /**
     * Requests the config parameters for this session; the reply arrives under
     * GET_CONFIGPARAM_TAG.
     */
    private void getConfigParam1() {
        Map<Object, Object> params = new HashMap<>();
        WebHelper.post(tagList, this, this,  params, WebSite.configParam1(UserBean.getUserBean().getSessionToken()), GET_CONFIGPARAM_TAG);
    }

    /**
     * Only transaction-list failures are handled here; replies to other tags produce no reaction.
     */
    @Override
    public void httpRequestFail(VolleyError error, String tag) {
        // A failed load-more request steps pageNum back, so the same page is asked for next time.
        // A failed request for page 3 leaves pageNum at 2, and the next load more asks for page 3
        // again.
        if (GET_TRANSFER_DETAIL_TAG.equals(tag)) {
            if (REFRESH_LOADMORE.equals("LOADMORE")) {
                pageNum -= 1;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore(0);
        }
    }

    /**
     * Shared by the static parsers below; each call replaces it with a new Locale.US formatter
     * before parsing.
     */
    private static SimpleDateFormat mSimpleDateFormat;


    private TextView tv2;

    /**
     * 按千分位格式化，小数位随输入保留，最多5位
     *
     * @param numString
     * @return
     */
    public static String fmtMicrometer(String numString) {
        DecimalFormat df = null;
        // Decimal places are counted after the first dot. "1234.5" has one and formats as
        // "1,234.50"; "0.123456" has six and rounds to five as "0.12346"; "1234" gives "1,234".
        // Text that fails to parse is formatted as 0 with the chosen pattern.
        if (numString.indexOf(".") > 0) {
            int num = numString.length() - numString.indexOf(".") - 1;
            switch (num) {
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
                case 5:
                    df = new DecimalFormat("###,##0.00000");
                    break;
                case 0:
                    df = new DecimalFormat("###,##0");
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
            number = Double.parseDouble(numString);
        } catch (Exception e) {

        }
        return df.format(number);
    }


    @Override

    public void onClickCallBack(TransferDetailBean.DataBean data1) {
        if (ll_select_time.getVisibility()==1) {

        }else{
            // Rows are routed by transfer type. 7 opens the PayPal page with the transfer id; 8
            // opens gold trade details with "stuts" = "1"; 1, 17 and 18 open ExchangePageActivity;
            // 19, 20 and 21 open ExchangePagePakeageActivity. Every other type opens
            // TransferPage1Activity with the whole row, and the PayPal and transfer screens also
            // get this screen's "currency" extra.
            if (7 != data1.getTransferType()) {
                if (data1.getTransferType() == 10) {
                    startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", data1).putExtra("currency",getIntent().getStringExtra("currency")));
                } else if (data1.getTransferType() == 5) {
                    startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", data1).putExtra("currency",getIntent().getStringExtra("currency")));

                } else if (data1.getTransferType() == 8) {
                    startActivity(new Intent(this, GoldBuyAndSellDetailsAvtivity.class)
                            .putExtra("tradeId", data1.getTransferId()).putExtra("getTradeType", data1.getTransferType() + "").putExtra("stuts", "1"));

                } else if (data1.getTransferType() == 1 || data1.getTransferType() == 17 || data1.getTransferType() == 18) {
                    startActivity(new Intent(this, ExchangePageActivity.class).putExtra("tradeId", data1.getTransferId()));
                } else if (data1.getTransferType() == 19 || data1.getTransferType() == 20|| data1.getTransferType() == 21) {
                    startActivity(new Intent(this, ExchangePagePakeageActivity.class).putExtra("tradeId", data1.getTransferId()));
                } else if (data1.getTransferType() == 3|| data1.getTransferType() == 9) {
                    startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", data1).putExtra("currency",getIntent().getStringExtra("currency")));
                } else {
                    startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", data1).putExtra("currency",getIntent().getStringExtra("currency")));

                }
            } else {
                startActivity(new Intent(this, PayPalPageActivity.class).putExtra("transferId", data1.getTransferId()).putExtra("currency",getIntent().getStringExtra("currency")));

            }
        }

    }

    /**
     * Requests gold trade details for one trade id. The reply builds its extras from dataBean, so
     * dataBean must name the same trade by the time the reply arrives.
     */
    private void getDate(String tateId) {
        Map<Object, Object> params = new HashMap<>();
        params.put("tradeId", tateId);
        WebHelper.post(null, this, this, params, WebSite.getGoldDetails(UserBean.getUserBean().getSessionToken()), GOLD_DETAILS_TAG);

    }

    /**
     * Row whose transfer id and type the gold details reply passes to the details screen.
     */
    TransferDetailBean.DataBean dataBean;

    @Override
    public void onClick(View v) {
        // typet is cleared on every click, so only the send button, which sets it to 3 below,
        // makes success() open the transfer screen.
        typet=0;
        switch (v.getId()) {

            case R.id.iv_cloes:
                ll_select_time.setVisibility(View.GONE);
                break;
            case R.id.ll_type:
                ll_type.setVisibility(View.GONE);
                break;
            // Toggles the out filter: from "0" or "1" it becomes "2" and is highlighted, and from
            // "2" it goes back to "0". The in label is reset to black, then page 1 is requested as
            // a replacement, with bounds only when a period is set.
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
                if (getString(R.string.recent).equals(tv_time_select.getText().toString())) {

                    getDataFromClient("BTC",pageNum,intoType);

                } else {
                    getDataFromClient("BTC",pageNum,intoType, startTime, endTime);
                }

                break;
            // Same toggle for the in filter with the value "1"; this branch also hides ll_type.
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
                if (getString(R.string.recent).equals(tv_time_select.getText().toString())) {
                    getDataFromClient("BTC",pageNum,intoType);

                } else {
                    getDataFromClient("BTC",pageNum,intoType, startTime, endTime);
                }
                ll_type.setVisibility(View.GONE);
                break;
            case R.id.tv_select_month:
                isMonth = true;
                tv_select_month.setTextColor(getResources().getColor(R.color.color_d19747));
                tv_select_day.setTextColor(getResources().getColor(R.color.color_666));
                v_star_time.setBackgroundColor(getResources().getColor(R.color.color_d19747));
                v_star_time.setBackgroundColor(getResources().getColor(R.color.color_e));
                ll_month_select.setVisibility(View.VISIBLE);
                ll_day_select.setVisibility(View.GONE);
                break;
            // Switches the picker to day mode; when no end date is set yet, the start text gets a
            // default date string.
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
            // Applies the picker. Day mode needs both texts and rejects ranges longer than one
            // calendar month; month mode needs tv_month. The bounds and label are set, then page 1
            // is requested as a replacement before the panel closes.
            case R.id.tv_finish:
                int anInt = wp.getCurrentItemPosition();
                int anInt1 = Integer.valueOf(list.get(anInt));
                int anInt2 = wp1.getCurrentItemPosition();
                int anInt3 = Integer.valueOf(list1.get(anInt2));
                int anInt4 = wp2.getCurrentItemPosition();
                int anInt5 = Integer.valueOf(list2.get(anInt4));


                Date stringToDate1 = getStringToDate1(tv_end_time.getText().toString().trim());
                Calendar calendar = Calendar.getInstance();
                if (!isMonth) {
                    if (!TextUtils.isEmpty(tv_star_time.getText().toString().trim()) && (!TextUtils.isEmpty(tv_end_time.getText().toString().trim()))) {
                        // The range check adds one month to the start with Calendar, which clamps
                        // to the month's end. A start of 2024-1-31 becomes 2024-2-29, so an end of
                        // 2024-2-29 passes and 2024-3-1 shows the support_one toast.
                        Date ntervalMonth = getIntervalMonth(getStringToDate3(tv_star_time.getText().toString().trim()),1);
                        if (ntervalMonth.compareTo(getStringToDate3(tv_end_time.getText().toString().trim()))<0) {
                            Toast.makeText(this, getString(R.string.support_one), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The end bound is the last second of the end day, so a single-day range
                        // such as 2024-3-5~2024-3-5 covers that whole day.
                        startTime = getStringToDate(tv_star_time.getText().toString().trim());
                        endTime = getStringToDate2(tv_end_time.getText().toString().trim() + " 23:59:59");
                        tv_time_select.setText(tv_star_time.getText().toString().trim() + "~" + tv_end_time.getText().toString().trim());
                    } else {
                        return;
                    }
                } else {
                    if (!TextUtils.isEmpty(tv_month.getText().toString().trim())) {
                        tv_time_select.setText(tv_month.getText().toString().trim());
                        Date stringToDate = getStringToDate1(tv_month.getText().toString().trim());
                        calendar.setTime(stringToDate);
                        // Month bounds run from the 1st at 00:00 to the last day at 23:59:59, with
                        // the month length from getCurrentMouthDaysWith; "2023-2" gives 2023-2-1
                        // to 2023-2-28 23:59:59.
                        startTime = getStringToDate(tv_month.getText().toString().trim() + "-1");
                        endTime = getStringToDate2(tv_month.getText().toString().trim() + "-" + getCurrentMouthDaysWith(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)) + " 23:59:59");
                    } else {
                        return;
                    }
                }

                // The request recomputes the bounds from the texts rather than reading startTime
                // and endTime; in both modes the values match the ones just stored.
                REFRESH_LOADMORE = "REFRESH";
                pageNum = 1;
                if (isMonth) {

                    getDataFromClient("BTC",1,intoType, getStringToDate(tv_month.getText().toString().trim() + "-1"),
                            getStringToDate2(tv_month.getText().toString().trim() + "-" + getCurrentMouthDaysWith(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)) + " 23:59:59"));
                } else {
                    getDataFromClient("BTC",1,intoType, getStringToDate(
                            tv_star_time.getText().toString().trim()), getStringToDate2(tv_end_time.getText().toString().trim()
                            + " 23:59:59"));
                }
                ll_select_time.setVisibility(View.GONE);


                break;
            case R.id.ll_select_time:
                ll_select_time.setVisibility(View.GONE);
                break;
            // Opens the web page at WebSite.aboutBtc in SingleH5Activity.
            case R.id.tv_adout_gr:
                startActivity(new Intent(this, SingleH5Activity.class).putExtra("webAddress",WebSite.aboutBtc));
                break;
            case R.id.ll_time_select:
                // Only on the first opening, the start text defaults to the 1st of the current
                // month and the end text to today, both taken from now.
                if (isF) {

                    tv_star_time.setText(String.valueOf(now.get(Calendar.YEAR)) + "-" + String.valueOf(now.get(Calendar.MONTH)+1) + "-" + "1");
                    tv_end_time.setText(String.valueOf(now.get(Calendar.YEAR)) + "-" + String.valueOf(now.get(Calendar.MONTH)+1) + "-" + now.get(Calendar.DAY_OF_MONTH));
                    isF = false;
                }
                ll_select_time.setVisibility(View.VISIBLE);
                break;
            case R.id.send_exchange_to_mail_ll:
                sendExchangeToMail();
                break;

            case R.id.iv_back:
                finish();
                break;

            // For user type 10, a pay password must exist first; then an identity check runs and
            // its result arrives in success() with typet 3. Other users go straight to the
            // transfer screen once a pay password exists. Without a pay password, either path
            // shows SetPayPSWDialog, whose callback opens SetPayCodeActivity.
            case R.id.ll_send_f:
             typet = 3;
              if (UserBean.getUserBean().getUser().getUserType() == 10) {
                    if (UserBean.getUserBean().getUser().isPayPwd()) {
                        GetAuthenInfoUtils.httpAuthInfo(this,this);
                    } else {
                        SetPayPSWDialog payPSWDialog = new SetPayPSWDialog(this, this, false);
                        payPSWDialog.show();
                    }
                    return;
                }
                if (UserBean.getUserBean().getUser().isPayPwd()) {
                    PhoneHelper.transferAmount = "";
                    startActivity(new Intent(this, TransferIncreaseActivity.class).putExtra("selectEgp","btc"));


                } else {

                    SetPayPSWDialog payPSWDialog = new SetPayPSWDialog(this, this, false);
                    payPSWDialog.show();
                }
                break;
            // Opens the receive screen for "btc" and passes the avatar URL on.
            case R.id.ll_get_egp:
                startActivity(new Intent(this, MakeCollectionsActivity.class).putExtra("type","btc")
                        .putExtra("img", getIntent().getStringExtra("img")));
                break;
            // Passes the current amountOfG, which a balance reply may already have replaced.
            case R.id.ll_trun_gr:
                startActivity(new Intent(this, MainExchangeActivity.class).putExtra("amountOfG", amountOfG)
                        .putExtra("type", "BTC"));
                break;
            // Same gate as the send button, but typet stays 0, so a passed identity check in
            // success() opens GpTrunBtcMainActivity.
            case R.id.ll_trum_btc:
                if (UserBean.getUserBean().getUser().getUserType()==10) {
                    if (UserBean.getUserBean().getUser().isPayPwd()) {
                        GetAuthenInfoUtils.httpAuthInfo(this,this);
                    } else {
                        SetPayPSWDialog payPSWDialog = new SetPayPSWDialog(this, this, false);
                        payPSWDialog.show();
                    }
                    return;
                }
                if (UserBean.getUserBean().getUser().isPayPwd()) {
                    startActivity(new Intent(this, GpTrunBtcMainActivity.class).putExtra("amountOfG", getIntent().getStringExtra("amountOfGp")));

                } else {
                    SetPayPSWDialog payPSWDialog = new SetPayPSWDialog(this, this, false);
                    payPSWDialog.show();
                }
                break;

        }
    }

    /**
     * Returns the device time shifted forward two hours. Every "today" bound in the pickers comes
     * from it, so at 23:00 on 2024-3-31 the pickers already treat 2024-4-1 as today.
     */
    private Calendar getNowCalendar() {
        Calendar calendar = Calendar.getInstance();
        int anInt = 2;
        calendar.add(Calendar.HOUR_OF_DAY, anInt);
        return calendar;
    }

    /**
     * Parses "yyyy-MM-dd" to epoch milliseconds at local midnight; on a parse failure it logs the
     * error and returns the current time instead.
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
     * Same as getStringToDate but with a time part; it serves end bounds ending in " 23:59:59".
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
     * Returns the parsed Date itself, falling back to the current time on failure; tv_finish uses
     * it for the one-month range check.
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
     * Parses "yyyy-MM", such as "2024-3", to the first instant of that month; callers use only its
     * year and month.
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
     * Adds monthNumber months with Calendar, which clamps the day to the target month's length:
     * 2024-1-31 plus 1 gives 2024-2-29. A value of 0 returns the same instant.
     */
    public static Date getIntervalMonth(Date strDate,int monthNumber){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(strDate);
        if(monthNumber==0){
            return calendar.getTime();
        }else {
            calendar.add(Calendar.MONTH, monthNumber);
            return calendar.getTime();
        }
    }
    /**
     * Called from SetPayPSWDialog; opens SetPayCodeActivity whatever isEnter holds.
     */
    @Override
    public void gotSetPay(boolean isEnter) {
        Intent intent = new Intent(this, SetPayCodeActivity.class);
        startActivity(intent);
    }
    /**
     * Shows the verification prompt with the financial_safety message; success() calls it when
     * authInfo is 0.
     */
    public static void ifVerif(Context context) {


        new AuthDialog(context, context.getString(R.string.financial_safety)).show();

    }

    /**
     * Acts on the identity-check result. 0 prompts verification, 1 shows the under-review dialog,
     * 3 shows the failure dialog, and 2 continues to the screen the tapped button leads to; any
     * other value does nothing. For the send button (typet 3), the pay password is checked again
     * before the transfer screen opens.
     */
    @Override
    public void success(int authInfo, int workAuthInfo, String backId, String faceId, String holdId, boolean isWtAuth) {
        if (typet==3) {
            if (authInfo == 0) {
                ifVerif(this);
            } else if (authInfo == 1) {
                new AuthDialog(this, getString(R.string.wait_for_review),workAuthInfo,holdId,isWtAuth).show();//审核中
            } else if (authInfo == 2) {
                if (UserBean.getUserBean().getUser().isPayPwd()) {
                    PhoneHelper.transferAmount = "";
                    startActivity(new Intent(this, TransferIncreaseActivity.class).putExtra("selectEgp","btc"));


                } else {
                    SetPayPSWDialog payPSWDialog = new SetPayPSWDialog(this, this, false);
                    payPSWDialog.show();
                }
            } else if (authInfo == 3) {
                new AuthDialog(this, getString(R.string.auth_fail),workAuthInfo,holdId,isWtAuth).show();//认证失败
            }
        }else{
            if (authInfo == 0) {
                ifVerif(this);
            } else if (authInfo == 1) {
                new AuthDialog(this, getString(R.string.wait_for_review),workAuthInfo,holdId,isWtAuth).show();//审核中
            } else if (authInfo == 2) {

                startActivity(new Intent(this, GpTrunBtcMainActivity.class).putExtra("amountOfG", getIntent().getStringExtra("amountOfG")));
            } else if (authInfo == 3) {
                new AuthDialog(this, getString(R.string.auth_fail),workAuthInfo,holdId,isWtAuth).show();//认证失败
            }
        }
    }
}
