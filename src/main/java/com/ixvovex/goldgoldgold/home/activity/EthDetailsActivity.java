/*
 * Shows the user's ETH balance, first from Intent extras and later from a balance request, above a
 * paged list of ETH transaction records, with buttons that open send, receive and exchange
 * screens. Records are fetched twenty per page through getDataFromClient. While the filter label
 * reads the "recent" string they are fetched with no time bounds; otherwise startTime and endTime
 * come from a month picker or a start/end day picker built from WheelPickers. Network replies come
 * back to httpRequestSuccess or httpRequestFail and are dispatched by tag. pageNum,
 * REFRESH_LOADMORE and intoType are shared by the click handlers, load-more and the reply handler,
 * and are set before each request. A CloseTranBean on EventBus reloads page one and the balance.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.content.ComponentName;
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
import com.ixvovex.goldgoldgold.user.adapter.TransferDetail2Adapter;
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
 * Implements the listener interfaces so that HTTP replies, the pay-password dialog result,
 * record-row taps, view clicks and authentication-status results all land on this activity.
 */
public class EthDetailsActivity extends NewBaseActivity implements HttpRequestListener, SetPayPSWDialog.SetPayListener, TransferDetail2Adapter.BillClick, View.OnClickListener, GetAuthenInfoUtils.AuthenInfoListener {

    /**
     * Tag for the config-parameter request; httpRequestSuccess matches replies against it.
     */
    private static final String GET_CONFIGPARAM_TAG = "get_configParam_tag";
    TextView text;
    ListViewForScrollView transferListView;
    LinearLayout noDataLayout;
    ImageView noDataImage;
    private TextView noDataText;


    /**
     * One-based page index sent as currentPage. Load-more increments it, a failed load-more
     * decrements it back, and every filter change or reload resets it to 1.
     */
    int pageNum = 1;
    /**
     * "REFRESH" makes the next successful reply replace the adapter rows; "LOADMORE" makes it
     * append them. It is set just before the matching request is sent.
     */
    private String REFRESH_LOADMORE = "REFRESH";

    /**
     * Backing list handed to the adapter at construction.
     */
    List<TransferDetailBean.DataBean> dataBeanList = new ArrayList<>();
    /**
     * Read by the gold-details reply branch for the trade id and transfer type it forwards.
     */
    TransferDetailBean.DataBean dataBean;

    private static final String GOLD_DETAILS_TAG = "gold_details_tag";
    private static final String GET_TRANSFER_DETAIL_TAG = "get_transfer_detail_tag";//交易记录
    private TransferDetail2Adapter transferDetailAdapter;
    private LinearLayout sendExchangeToMailLl;

    private TextView tv_epg_num, tv_epg_usd_num;
    private ImageView iv_back;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout ll_send_f;
    private LinearLayout ll_get_egp;
    private LinearLayout ll_trun_gr;
    private LinearLayout ll_trum_gp;
    private LinearLayout ll_select_time_bai;
    private TextView tv_star_time, tv_end_time;
    private View v_star_time, v_end_time, v_gr, v_eth, v_btc, v_zcb;
    private LinearLayout ll_time_select;
    private LinearLayout ll_day_select, ll_month_select;
    private WheelPicker wp, wp1, wp_month_month, wp_month_year, wp2;
    private TextView tv_into, tv_go, tv_into_details, tv_go_details;
    private LinearLayout ll_type;
    private LinearLayout ll_select_time;
    private TextView tv_finish;
    /**
     * ETH balance string, first from the "amountOfG" extra and then replaced by the balance reply;
     * forwarded to the exchange screens.
     */
    private String amountOfG;
    private JSONObject dto;
    private TextView tv_and;
    private TextView tv_time_select;
    private TextView tv_month;
    private TextView tv_select_month;
    private TextView tv_select_day;


    /**
     * Year strings for the day-mode year wheel wp. Wheel positions index into this list and its
     * siblings, so a list has to be rebuilt before its wheel's position is read.
     */
    private ArrayList<String> list;
    /**
     * Month strings for wp1, rebuilt by resetMonth; they may start above 1, so a position is not
     * the month number minus one.
     */
    private ArrayList<String> list1;
    /**
     * Year strings for the month-mode year wheel; the twelve years ending with the current one.
     */
    private ArrayList<String> listMonthYear;
    /**
     * Month strings for the month-mode month wheel, rebuilt by resetMonthMonth.
     */
    private ArrayList<String> listMonthMonth;
    /**
     * Day strings for wp2, rebuilt by resetDay; they may start above 1.
     */
    private ArrayList<String> list2;
    private TextView tv2;
    private ImageView iv_close;
    /**
     * Used to delay each load-more fetch by one second.
     */
    private Handler mHandler;
    private TextView tv_adout_gr;
    private ImageView iv_main;
    /**
     * Shared formatter that each getStringToDate* call replaces with its own pattern before
     * parsing.
     */
    private static SimpleDateFormat mSimpleDateFormat;
    /**
     * Calendar from getNowCalendar taken once in initPageView; it supplies the default month label
     * and the default start and end labels.
     */
    private Calendar now;
    private MyScrollView sc;
    /**
     * Selects which label the day wheels edit: "1" the start date, "2" the end date. resetMonth,
     * resetDay and the wheel listeners all branch on it.
     */
    private String type = "1";
    /**
     * Direction filter sent as the request's "type" field. "0" leaves both direction buttons
     * unhighlighted, "1" follows a tap on the into-details button, "2" a tap on the go-details
     * button.
     */
    private String intoType = "0";
    /**
     * Epoch-millisecond bounds reused by load-more and the EventBus reload whenever the label is
     * not "recent". They start as the current month and are replaced when the picker's finish
     * button is pressed.
     */
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Set to 3 only by the send button; success() reads it to decide whether authentication leads
     * to the transfer screen or the exchange screen.
     */
    private int typet = 0;
    /**
     * Parses the "year-month-day" text of the start and end labels when the wheels are rebuilt.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * True until the time picker is first opened. The first open fills the default start and end
     * labels, and while it is true resetDay selects the first start day.
     */
    private boolean isF = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id reaches the base class through the bundle built here, so getBundle has to
        // run before super.onCreate.
        Bundle bundle = getBundle(savedInstanceState, R.layout.activity_eth_details, 0, "", "", "", 0);
        super.onCreate(bundle);
        // A non-null saved state means the system is recreating the screen. The code finishes it,
        // restarts the task at StartActivity and ends the process with System.exit, so the screen
        // never rebuilds from saved state.
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            ComponentName cn = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(cn);
            startActivity(mainIntent);
            System.exit(0);
        }
        // Needed for onEventMainThread to receive CloseTranBean; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mHandler = new Handler();
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // The wheel lists are created here because the wheel setup later in this method fills and
        // reads them.
        list = new ArrayList<>();
        list1 = new ArrayList<>();
        listMonthYear = new ArrayList<>();
        listMonthMonth = new ArrayList<>();
        list2 = new ArrayList<>();
        noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
        noDataImage = (ImageView) findViewById(R.id.noDataImage);

        sendExchangeToMailLl = findViewById(R.id.send_exchange_to_mail_ll);
        // The send-to-mail row starts hidden even though a click listener is attached below.
        sendExchangeToMailLl.setVisibility(View.GONE);

        transferListView = (ListViewForScrollView) findViewById(R.id.transferListView);
        // The adapter keeps dataBeanList and reports row taps to onClickCallBack through this
        // activity.
        transferDetailAdapter = new TransferDetail2Adapter(getBaseContext(), dataBeanList, this);
        transferListView.setAdapter(transferDetailAdapter);

        noDataText = (TextView) findViewById(R.id.noDataText);
        ll_select_time_bai = (LinearLayout) findViewById(R.id.ll_select_time_bai);

        tv_star_time = (TextView) findViewById(R.id.tv_star_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        v_star_time = findViewById(R.id.v_star_time);


        ll_time_select = (LinearLayout) findViewById(R.id.ll_time_select);
        ll_day_select = (LinearLayout) findViewById(R.id.ll_day_select);
        ll_month_select = (LinearLayout) findViewById(R.id.ll_month_select);
        wp_month_year = (WheelPicker) findViewById(R.id.wp_month_year);
        wp_month_month = (WheelPicker) findViewById(R.id.wp_month_month);

        tv_into = (TextView) findViewById(R.id.tv_into);
        tv_go = (TextView) findViewById(R.id.tv_go);
        tv_into_details = (TextView) findViewById(R.id.tv_into_details);
        tv_go_details = (TextView) findViewById(R.id.tv_go_details);
        ll_type = (LinearLayout) findViewById(R.id.ll_type);
        v_end_time = findViewById(R.id.v_end_time);
        tv_adout_gr = (TextView) findViewById(R.id.tv_adout_gr);
        sc = (MyScrollView) findViewById(R.id.sc);
        sc.smoothScrollTo(0, 0);

        wp = (WheelPicker) findViewById(R.id.wp);
        wp1 = (WheelPicker) findViewById(R.id.wp1);
        wp2 = (WheelPicker) findViewById(R.id.wp2);
        tv_select_month = (TextView) findViewById(R.id.tv_select_month);
        tv_select_day = (TextView) findViewById(R.id.tv_select_day);
        tv2 = (TextView) findViewById(R.id.tv2);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        ll_select_time = (LinearLayout) findViewById(R.id.ll_select_time);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        tv_and = (TextView) findViewById(R.id.tv_and);
        tv_time_select = (TextView) findViewById(R.id.tv_time_select);
        tv_month = (TextView) findViewById(R.id.tv_month);
        tv_epg_num = (TextView) findViewById(R.id.tv_epg_num);
        tv_epg_usd_num = (TextView) findViewById(R.id.tv_epg_usd_num);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        ll_send_f = (LinearLayout) findViewById(R.id.ll_send_f);
        ll_get_egp = (LinearLayout) findViewById(R.id.ll_get_egp);
        ll_trun_gr = (LinearLayout) findViewById(R.id.ll_trun_gr);
        ll_trum_gp = (LinearLayout) findViewById(R.id.ll_trum_gp);
        iv_main = (ImageView) findViewById(R.id.iv_main);

        // The avatar from the "img" extra is cropped to a circle, shows the default drawable until
        // it loads, and is disk-cached by Glide.
        final RequestOptions options = new RequestOptions()
                .circleCrop()//圆形
                .placeholder(R.drawable.icon_user_setting_default_big)
                .diskCacheStrategy(DiskCacheStrategy.ALL);//硬盘缓存


        Glide.with(this).load(getIntent().getStringExtra("img")).apply(options).into(iv_main);

        // Pull-to-refresh is off; the layout is used only for load-more at the bottom.
        refreshLayout.setEnableRefresh(false);


        // Header balance from the extras; the balance reply later overwrites both labels.
        tv_epg_num.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(getIntent().getStringExtra("amountOfG"))) + " ETH");
        tv_epg_usd_num.setText(getIntent().getStringExtra("amountOfEG") + " USD");
        amountOfG = getIntent().getStringExtra("amountOfG");

        ll_send_f.setOnClickListener(this);
        ll_get_egp.setOnClickListener(this);
        ll_trun_gr.setOnClickListener(this);
        ll_trum_gp.setOnClickListener(this);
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
        // Switching to start-date editing limits the year wheel to years not after the end date's
        // year. With Y as the current year and an end date in Y-2, the loop keeps Y-11 through
        // Y-2, ten entries.
        tv_star_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                type = "1";
                v_star_time.setBackgroundColor(getResources().getColor(R.color.color_d19747));
                v_end_time.setBackgroundColor(getResources().getColor(R.color.color_e));
                // When the end label is empty the year list and wheels are left as they are.
                String time = tv_end_time.getText().toString();
                if (!TextUtils.isEmpty(time)) {
                    try {
                        Calendar c = Calendar.getInstance();
                        c.setTime(simpleDateFormat.parse(time));
                        Calendar n = getNowCalendar();
                        list.clear();
                        for (int i = 0; i <= 11; i++) {
                            if (n.get(Calendar.YEAR) - 11 + i <= c.get(Calendar.YEAR)) {
                                list.add(String.valueOf(n.get(Calendar.YEAR) - 11 + i));
                            }
                        }
                        wp.setData(list);
                        // year1 of -1 means no start year was chosen yet, so the latest year is
                        // selected; otherwise the stored wheel position is restored.
                        if (year1 == -1) {
                            wp.setSelectedItemPosition(list.size() - 1);
                        } else {
                            wp.setSelectedItemPosition(year1);
                        }
                        // The month list must be rebuilt before the day list, because resetDay
                        // reads wp1's current position.
                        resetMonth();
                        resetDay();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Switching to end-date editing limits the year wheel to years not before the start date's
        // year. For a start in Y-3 the list holds Y-3 through Y.
        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "2";
                v_star_time.setBackgroundColor(getResources().getColor(R.color.color_e));
                v_end_time.setBackgroundColor(getResources().getColor(R.color.color_d19747));
                String time = tv_star_time.getText().toString();
                if (!TextUtils.isEmpty(time)) {
                    try {
                        Calendar c = Calendar.getInstance();
                        c.setTime(simpleDateFormat.parse(time));
                        Calendar n = getNowCalendar();
                        list.clear();
                        for (int i = 0; i <= 11; i++) {
                            if (n.get(Calendar.YEAR) - 11 + i >= c.get(Calendar.YEAR)) {
                                list.add(String.valueOf(n.get(Calendar.YEAR) - 11 + i));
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

        // This calendar already includes the two-hour shift from getNowCalendar, so the defaults
        // below can fall on the next day or month near midnight.
        now = getNowCalendar();
        // The zero-based current month becomes the default wp1 position for both dates.
        month1 = now.get(Calendar.MONTH);
        month2 = now.get(Calendar.MONTH);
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

        // The label is "year-month" with the month unpadded; getStringToDate1 and the range code
        // below parse it back.
        tv_month.setText(String.valueOf(now.get(Calendar.YEAR)) + "-" + String.valueOf(now.get(Calendar.MONTH) + 1));
        // Every fetch compares tv_time_select against this string to choose between the unbounded
        // and the bounded request.
        tv_time_select.setText(getString(R.string.recent));


        wp.setData(list);
        wp.setSelectedItemPosition(list.size() - 1);

        wp_month_year.setData(listMonthYear);
        wp_month_year.setSelectedItemPosition(listMonthYear.size() - 1);
        // Order matters: resetMonth fills wp1 before resetDay reads it, and resetMonthMonth needs
        // wp_month_year's data already set.
        resetMonth();
        resetMonthMonth();
        resetDay();

        wp_month_year.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                // The month list is rebuilt for the new year first, so that the month wheel's
                // position read below indexes the new list.
                resetMonthMonth();
                int index2 = wp_month_year.getCurrentItemPosition();
                int year1 = Integer.valueOf(listMonthYear.get(index2));
                int index3 = wp_month_month.getCurrentItemPosition();
                int month1 = Integer.valueOf(listMonthMonth.get(index3));

                tv_month.setText(year1 + "-" + month1);

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });


        wp_month_month.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                int index = wp_month_year.getCurrentItemPosition();
                int year = Integer.valueOf(listMonthYear.get(index));
                int index1 = wp_month_month.getCurrentItemPosition();
                int mouth = Integer.valueOf(listMonthMonth.get(index1));
                tv_month.setText(year + "-" + mouth);
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });


        // A year change rebuilds months and days, then stores the three wheel positions, not the
        // values, into the start or end set chosen by type and rewrites that label.
        wp.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                resetMonth();
                resetDay();
                int index = wp.getCurrentItemPosition();
                int year5 = Integer.valueOf(list.get(index));
                int index1 = wp1.getCurrentItemPosition();
                int month4 = Integer.valueOf(list1.get(index1));
                int index2 = wp2.getCurrentItemPosition();
                int day11 = Integer.valueOf(list2.get(index2));

                if ("1".equals(type)) {
                    day1 = index2;
                    month1 = index1;
                    year1 = index;
                    tv_star_time.setText(year5 + "-" + month4 + "-" + day11);

                } else if ("2".equals(type)) {

                    day2 = index2;
                    month2 = index1;
                    year2 = index;
                    tv_end_time.setText(year5 + "-" + month4 + "-" + day11);

                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        // A month change only rebuilds the day list, because the valid days depend on the month.
        wp1.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                resetDay();
                int index = wp.getCurrentItemPosition();
                int year5 = Integer.valueOf(list.get(index));
                int index1 = wp1.getCurrentItemPosition();
                int month4 = Integer.valueOf(list1.get(index1));
                int index2 = wp2.getCurrentItemPosition();
                int day11 = Integer.valueOf(list2.get(index2));

                if ("1".equals(type)) {
                    day1 = index2;
                    month1 = index1;
                    year1 = index;
                    tv_star_time.setText(year5 + "-" + month4 + "-" + day11);
                } else if ("2".equals(type)) {
                    day2 = index2;
                    month2 = index1;
                    year2 = index;
                    tv_end_time.setText(year5 + "-" + month4 + "-" + day11);
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });

        // A day change alters no list; it only stores the positions and rewrites the label.
        wp2.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                int index = wp.getCurrentItemPosition();
                int year5 = Integer.valueOf(list.get(index));
                int index1 = wp1.getCurrentItemPosition();
                int month4 = Integer.valueOf(list1.get(index1));
                int index2 = wp2.getCurrentItemPosition();
                int day11 = Integer.valueOf(list2.get(index2));

                if ("1".equals(type)) {

                    tv_star_time.setText(year5 + "-" + month4 + "-" + day11);
                    day1 = index2;
                    month1 = index1;
                    year1 = index;
                } else if ("2".equals(type)) {

                    day2 = index2;
                    month2 = index1;
                    year2 = index;
                    tv_end_time.setText(year5 + "-" + month4 + "-" + day11);
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });

        // The first range covers the whole current month. For a label in February of a leap year,
        // startTime is the 1st at 00:00 and endTime the 29th at 23:59:59 local time.
        Date s1 = getStringToDate1(tv_month.getText().toString().trim());
        Calendar cal = Calendar.getInstance();
        cal.setTime(s1);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        startTime = getStringToDate((tv_month.getText().toString().trim() + "-" + "1"));
        endTime = getStringToDate2(tv_month.getText().toString().trim() + "-" + getCurrentMouthDaysWith(year, month) + " 23:59:59");

        // The first fetch is page one with no time bounds, matching the "recent" label.
        getDataFromClient("ETH", pageNum, intoType);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Marking this as load-more makes the reply append rows, and makes a failure undo
                // the page increment.
                REFRESH_LOADMORE = "LOADMORE";
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum++;
                        // The next page uses the same bounded or unbounded form as the request
                        // that filled the list.
                        if (getString(R.string.recent).equals(tv_time_select.getText().toString())) {
                            getDataFromClient("ETH", pageNum, intoType);
                        } else {
                            getDataFromClient("ETH", pageNum, intoType, startTime, endTime);
                        }

                    }
                }, 1000);
            }
        });

        getConfigParam1();
    }

    /**
     * Fills the month-mode month wheel with 1 through 12, or 1 through the current month when the
     * chosen year is the current year. For example, when the current month is May, that year
     * offers 1 to 5.
     */
    private void resetMonthMonth() {
        int index = wp_month_year.getCurrentItemPosition();
        int year1 = Integer.valueOf(listMonthYear.get(index));
        Calendar n = getNowCalendar();
        int num = 12;
        if (n.get(Calendar.YEAR) == year1) {
            num = n.get(Calendar.MONTH) + 1;
        }
        listMonthMonth.clear();
        for (int i = 1; i <= num; i++) {
            listMonthMonth.add(String.valueOf(i));
        }
        wp_month_month.setData(listMonthMonth);
        // Selects the zero-based current month. In the current year this is the last entry; in
        // earlier years it is that month's position.
        wp_month_month.setSelectedItemPosition(n.get(Calendar.MONTH));

    }


    /**
     * Posted on EventBus after a transaction screen closes. It resets to page 1 of the records
     * and reloads the balance. The time filter shown in the label is applied to this reload.
     */
    @Subscribe
    public void onEventMainThread(CloseTranBean transBean) {
        // Resetting to REFRESH and page one before the request makes the reply replace the rows
        // instead of appending them.
        REFRESH_LOADMORE = "REFRESH";
        pageNum = 1;
        if (getString(R.string.recent).equals(tv_time_select.getText().toString())) {
            getDataFromClient("ETH", pageNum, intoType);
        } else {
            getDataFromClient("ETH", pageNum, intoType, startTime, endTime);
        }
        // The balance reply updates the header labels and amountOfG.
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


    private static final String GET_MSG_TOTAL_AMOUNT_BALANCE = "get_msg_total_amount_balance";

    /**
     * Posts the balance request with the session token in the URL. The reply is handled under
     * GET_MSG_TOTAL_AMOUNT_BALANCE, which refreshes the shared balance holders and this header.
     */
    private void getConfigParam() {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        String url = WebSite.getGetCurrentBalance(UserBean.getUserBean().getSessionToken());
        WebHelper.post(tagList, EthDetailsActivity.this, this, map, url, GET_MSG_TOTAL_AMOUNT_BALANCE);
    }

    /**
     * Posts the config-parameter request; its reply is handled under GET_CONFIGPARAM_TAG.
     */
    private void getConfigParam1() {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        String url = WebSite.configParam1(UserBean.getUserBean().getSessionToken());
        WebHelper.post(tagList, EthDetailsActivity.this, this, map, url, GET_CONFIGPARAM_TAG);
    }


    /**
     * Bounded record query. Currency "GR" is sent as "VIP" and anything else as given. The page
     * size is fixed at 20, the bounds are epoch milliseconds, and type carries the direction
     * filter. Replies go to GET_TRANSFER_DETAIL_TAG.
     */
    public void getDataFromClient(String currency, int pageNum, String type, long startTime, long endTime) {
        Map<Object, Object> map = new HashMap<>();
        if ("GR".equals(currency)) {
            map.put("currency", "VIP");
        } else {
            map.put("currency", currency);
        }
        map.put("currentPage", pageNum);
        map.put("pageSize", 20);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("type", type);
        String url = WebSite.getGetTransactionRecordNew(UserBean.getUserBean().getSessionToken());
        WebHelper.post(null, EthDetailsActivity.this, this, map, url, GET_TRANSFER_DETAIL_TAG);
    }

    /**
     * Same query without startTime and endTime, used while the label reads "recent".
     */
    public void getDataFromClient(String currency, int pageNum, String type) {
        Map<Object, Object> map = new HashMap<>();
        if ("GR".equals(currency)) {
            map.put("currency", "VIP");
        } else {
            map.put("currency", currency);
        }
        map.put("currentPage", pageNum);
        map.put("pageSize", 20);
        map.put("type", type);
        String url = WebSite.getGetTransactionRecordNew(UserBean.getUserBean().getSessionToken());
        WebHelper.post(null, EthDetailsActivity.this, this, map, url, GET_TRANSFER_DETAIL_TAG);
    }


    /**
     * Uses the Gregorian leap-year rule: 2000 gives February 29 days, 1900 gives 28. A month
     * outside 1 to 12 returns 0.
     */
    private int getCurrentMouthDaysWith(int year, int mouth) {
        //计算当前年与月的总天数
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
                if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                    return 29;
                } else {
                    return 28;
                }
        }
        //这里根据逻辑是不会走到这步的
        return 0;
    }

    /**
     * Rebuilds the day wheel for the year and month now on wp and wp1. The first day is raised to
     * the start day when editing the end date in the start date's month. The last day is capped at
     * the end date's day when editing the start date in the end date's month, or at today in the
     * current month. Example: editing the end date, start on the 10th and today the 25th of the
     * same month gives days 10 to 25.
     */
    private void resetDay() {
        int index = wp.getCurrentItemPosition();
        int year1 = Integer.valueOf(list.get(index));
        int index1 = wp1.getCurrentItemPosition();
        int month1 = Integer.valueOf(list1.get(index1));
        Calendar now = getNowCalendar();
        // The day is set to 1 before the year and month, so a current day such as the 31st cannot
        // roll the calendar into the next month when a shorter month is set.
        now.set(Calendar.DAY_OF_MONTH, 1);
        now.set(Calendar.YEAR, year1);
        now.set(Calendar.MONTH, month1 - 1);
        Calendar now1 = getNowCalendar();
        int min = 1;
        if ("1".equals(type)) {
            String time1 = tv_end_time.getText().toString();
            if (!TextUtils.isEmpty(time1)) {
                try {
                    // When editing the start date, the end date replaces "today" as the upper
                    // limit, so the start cannot pass the end.
                    now1.setTime(simpleDateFormat.parse(time1));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else if ("2".equals(type)) {
            String time2 = tv_star_time.getText().toString();
            if (!TextUtils.isEmpty(time2)) {
                try {
                    Calendar c = Calendar.getInstance();
                    c.setTime(simpleDateFormat.parse(time2));
                    if ((c.get(Calendar.MONTH) + 1) == month1 && c.get(Calendar.YEAR) == year1) {
                        min = c.get(Calendar.DAY_OF_MONTH);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }


        int num = now.getActualMaximum(Calendar.DAY_OF_MONTH);
        // In the limiting month the list stops at the limit day; otherwise it runs to the month's
        // last day.
        if ((now1.get(Calendar.MONTH) + 1) == month1 && now1.get(Calendar.YEAR) == year1) {
            num = now1.get(Calendar.DAY_OF_MONTH);
        }

        int num0 = now.getActualMaximum(Calendar.DAY_OF_MONTH);
        list2.clear();
        for (int i = min; i <= num; i++) {
            list2.add(i + "");
        }
        wp2.setData(list2);
        // The start wheel selects the first day until the picker has been opened once, then
        // restores day1. The end wheel restores day2, or uses a position taken from now1's day of
        // month when day2 is still -1.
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
                wp2.setSelectedItemPosition(now1.get(Calendar.DAY_OF_MONTH));
            } else {
                wp2.setSelectedItemPosition(day2);
            }
        }
    }

    /**
     * Parses "year-month-day" to local midnight in epoch milliseconds and throws ParseException on
     * text it cannot read.
     */
    public long dateToStamp(String s) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        return ts;
    }

    /**
     * Rebuilds the month wheel for wp's year. The first month is raised to the start month when
     * editing the end date in the start date's year. The last is capped at the end date's month
     * when editing the start date, or at the current month. Example: editing the end date with a
     * start in April of the current year, during September, gives 4 to 9.
     */
    private void resetMonth() {
        int index = wp.getCurrentItemPosition();
        int year1 = Integer.valueOf(list.get(index));
        Calendar now = getNowCalendar();
        int min = 1;
        if ("1".equals(type)) {
            String time1 = tv_end_time.getText().toString();
            if (!TextUtils.isEmpty(time1)) {
                try {
                    now.setTime(simpleDateFormat.parse(time1));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else if ("2".equals(type)) {
            String time2 = tv_star_time.getText().toString();
            if (!TextUtils.isEmpty(time2)) {
                try {
                    Calendar c = Calendar.getInstance();
                    c.setTime(simpleDateFormat.parse(time2));
                    if (c.get(Calendar.YEAR) == year1) {
                        min = c.get(Calendar.MONTH) + 1;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }
        int num = 12;
        if (now.get(Calendar.YEAR) == year1) {
            num = now.get(Calendar.MONTH) + 1;
        }
        list1.clear();
        for (int i = min; i <= num; i++) {
            list1.add(String.valueOf(i));
        }
        wp1.setData(list1);
        // month1 and month2 are wheel positions, so the same position can show a different month
        // after the list's first month changes.
        if ("1".equals(type)) {
            wp1.setSelectedItemPosition(month1);
        } else {
            wp1.setSelectedItemPosition(month2);
        }
    }


    @Override
    public void httpRequestSuccess(JSONObject object, Map<Object, Object> map, String tag) {
        // Any retCode other than "00000" skips this whole branch, including finishLoadMore, so the
        // footer is left as it was.
        if (GET_TRANSFER_DETAIL_TAG.equals(tag)) {
            if (object.opt("retCode").equals("00000")) {
                try {
                    String totalAmountIn4String = object.getString("totalAmountIn4String");
                    String totalAmountOut4String = object.getString("totalAmountOut4String");
                    String countIn = object.getString("countIn");
                    String countOut = object.getString("countOut");
                    // The header totals come from the reply's string fields and are formatted with
                    // thousands grouping and trailing zeros trimmed.
                    tv_into.setText(getString(R.string.icome1) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totalAmountIn4String)) + " (" + countIn + getString(R.string.deal) + ")");
                    // The minus sign is stripped so outgoing totals show as positive amounts.
                    tv_go.setText(getString(R.string.cost1) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totalAmountOut4String)).replace("-", "") + " (" + countOut + getString(R.string.deal) + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                TransferDetailBean transferDetailBean = gson.fromJson(object.toString(), TransferDetailBean.class);
                // An empty or null first page shows the no-data view and returns before the
                // adapter is touched, so earlier rows stay in the adapter while the list is
                // hidden.
                if (REFRESH_LOADMORE.equals("REFRESH") && pageNum == 1) {
                    if (transferDetailBean.getList() == null || transferDetailBean.getList().size() == 0) {
                        noDataText.setText(getString(R.string.no_data_text));
                        noDataImage.setBackgroundResource(R.drawable.gr_bill_nul);
                        transferListView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                        refreshLayout.finishRefresh();
                        return;
                    }

                }
                if (transferDetailBean.getList() != null) {
                    if (transferDetailBean.getList().size() <= 0) {
                        // An empty page during load-more falls through, so the loadMore call below
                        // gets an empty list and the footer is still closed.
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
                    // A refresh replaces all rows and scrolls back to the top; load-more appends.
                    if (REFRESH_LOADMORE.equals("REFRESH")) {
                        transferDetailAdapter.refresh(transferDetailBean.getList());
                        transferListView.setSelection(0);
                    } else {
                        transferDetailAdapter.loadMore(transferDetailBean.getList());
                    }
                }

                refreshLayout.finishRefresh();
                // Closes the load-more footer with no delay.
                refreshLayout.finishLoadMore(0);
            }
        } else if (GOLD_DETAILS_TAG.equals(tag)) {
            // A credit amount that trims to "0" opens the details screen without the "stuts"
            // extra; any other amount passes "stuts" as "1".
            if (object.opt("retCode").equals("00000")) {
                try {
                    dto = object.getJSONObject("dto");
                    String creditAmount = dto.optString("creditAmount");
                    if ("0".equals(ConversionHelper.trimZero(creditAmount))) {
                        startActivity(new Intent(this, GoldBuyAndSellDetailsAvtivity.class).putExtra("tradeId", dataBean.getTransferId()).putExtra("getTradeType", "" + dataBean.getTransferType()));
                        return;
                    }
                    startActivity(new Intent(this, GoldBuyAndSellDetailsAvtivity.class).putExtra("tradeId", dataBean.getTransferId()).putExtra("getTradeType", "" + dataBean.getTransferType()).putExtra("stuts", "1"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        } else if (GET_MSG_TOTAL_AMOUNT_BALANCE.equals(tag)) {
            // On success the parsed balance is stored in the shared holder and the raw JSON is
            // posted on EventBus for other subscribers. The header is then refreshed from the
            // wallet whose currency is "ETH" in MoneyBean's wallets. Any exception here is
            // rethrown as a RuntimeException.
            if (object.opt("retCode").equals("00000")) {
                try {
                    Gson gson = new Gson();
                    MsgTotalAmountBalanceBean dto = gson.fromJson(object.toString(), MsgTotalAmountBalanceBean.class);
                    MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean();
                    MsgTotalAmountBalanceBean.setMsgTotalAmountBalanceBean(dto);
                    EventBus.getDefault().post(object);
                    List<MoneyBean.Wallet> wallets = MoneyBean.getMoneyBean().getWallets1();
                    for (int i = 0; i < wallets.size(); i++) {
                        if ("ETH".equals(wallets.get(i).getCurrency())) {
                            amountOfG = wallets.get(i).getBalance4String();
                            String amountToEGP = wallets.get(i).getBalanceToUSD4String();
                            // The USD value passes through getTwoDot3 and then fmtMicrometer
                            // before display.
                            amountToEGP = ConversionHelper.getTwoDot3(amountToEGP);
                            amountToEGP = ConversionHelper.fmtMicrometer(amountToEGP);

                            tv_epg_num.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(amountOfG)) + " ETH");
                            tv_epg_usd_num.setText(amountToEGP + " USD");
                        }
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        } else if (GET_CONFIGPARAM_TAG.equals(tag)) {
            try {
                JSONObject param = object.getJSONObject("param");
                // The open flags are read but not used. A missing "param" object is logged and
                // ignored.
                param.optString("exchange_egp_to_eth_open");
                param.optString("exchange_eth_to_gr_open");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Formats a numeric string with thousands grouping and decimal places chosen by how many
     * digits follow the point. One or two give 2 places, three gives 3, four gives 4, five or more
     * give 5, and none gives 0. Examples: "1234.5" gives "1,234.50", and "0.123456" gives
     * "0.12346". A point at index 0, as in ".5", counts as no point and gives "0". Unparseable
     * text formats 0.0. Separators follow the default locale, and text must be non-null.
     */
    public static String fmtMicrometer(String text) {
        DecimalFormat df = null;
        if (text.indexOf(".") > 0) {
            int len = text.length() - text.indexOf(".") - 1;
            if (len == 0) {
                df = new DecimalFormat("###,##0");
            } else if (len == 1) {
                df = new DecimalFormat("###,##0.00");
            } else if (len == 2) {
                df = new DecimalFormat("###,##0.00");
            } else if (len == 3) {
                df = new DecimalFormat("###,##0.000");
            } else if (len == 4) {
                df = new DecimalFormat("###,##0.0000");
            } else {
                df = new DecimalFormat("###,##0.00000");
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
     * A failed load-more takes back its page increment, so the next attempt asks for the same
     * page; both indicators are stopped for any failed record request.
     */
    @Override
    public void httpRequestFail(VolleyError volleyError, String tag) {
        if (GET_TRANSFER_DETAIL_TAG.equals(tag)) {
            if ("LOADMORE".equals(REFRESH_LOADMORE)) {
                pageNum--;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore(0);
        }
    }


    public void initListView() {
    }

    /**
     * Routes a tapped record by transfer type. Type 7 opens the PayPal page and 8 the gold details
     * with "stuts" "1". Types 1, 17 and 18 open ExchangePageActivity, and 19 to 21 open
     * ExchangePagePakeageActivity. Types 3, 4, 5, 9, 10 and every other value open
     * TransferPage1Activity with the record and the Intent's "currency" extra.
     */
    @Override
    public void onClickCallBack(TransferDetailBean.DataBean transferType) {
        if (ll_select_time.getVisibility() == 1) {
            return;
        }

        if (transferType.getTransferType() == 4) {
            startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", transferType).putExtra("currency", getIntent().getStringExtra("currency")));
            return;
        }

        if (transferType.getTransferType() == 7) {
            startActivity(new Intent(this, PayPalPageActivity.class).putExtra("transferId", transferType.getTransferId()).putExtra("currency", getIntent().getStringExtra("currency")));
            return;
        }
        if (transferType.getTransferType() == 10) {
            startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", transferType).putExtra("currency", getIntent().getStringExtra("currency")));
            return;
        }

        if (transferType.getTransferType() == 5) {
            startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", transferType).putExtra("currency", getIntent().getStringExtra("currency")));
            return;
        }
        if (transferType.getTransferType() == 8) {
            startActivity(new Intent(this, GoldBuyAndSellDetailsAvtivity.class).putExtra("tradeId", transferType.getTransferId()).putExtra("getTradeType", "" + transferType.getTransferType()).putExtra("stuts", "1"));
            return;
        }
        if (transferType.getTransferType() == 1 || transferType.getTransferType() == 18 || transferType.getTransferType() == 17) {
            startActivity(new Intent(this, ExchangePageActivity.class).putExtra("tradeId", transferType.getTransferId()));
        } else if (transferType.getTransferType() == 19 || transferType.getTransferType() == 20
                || transferType.getTransferType() == 21
        ) {
            startActivity(new Intent(this, ExchangePagePakeageActivity.class).putExtra("tradeId", transferType.getTransferId()));

        } else if (transferType.getTransferType() == 3 || transferType.getTransferType() == 9) {
            startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", transferType).putExtra("currency", getIntent().getStringExtra("currency")));
        } else {
            startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", transferType).putExtra("currency", getIntent().getStringExtra("currency")));
        }
    }

    /**
     * Posts a trade id to the gold-details endpoint; the reply is handled under GOLD_DETAILS_TAG,
     * which reads dataBean rather than this id.
     */
    private void getDate(String tradeId) {

        HashMap<Object, Object> map = new HashMap<>();
        map.put("tradeId", tradeId);
        String url = WebSite.getGoldDetails(UserBean.getUserBean().getSessionToken());
        WebHelper.post(null, this, this, map, url, GOLD_DETAILS_TAG);
    }


    /**
     * True while the month picker is showing; tv_finish then builds the range from tv_month
     * instead of the start and end labels.
     */
    private boolean isMonth = true;
    /**
     * Stored wheel positions for the start date (suffix 1) and end date (suffix 2). A year or day
     * of -1 means nothing has been chosen yet for that date.
     */
    private int day1 = 0;
    private int month1 = 2;
    private int year1 = -1;
    private int day2 = -1;
    private int month2 = 2;
    private int year2 = -1;

    @Override
    public void onClick(View v) {
        // typet is reset on every click, so only a click on the send button leaves 3 for the
        // authentication callback.
        typet = 0;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_send_f:
                typet = 3;
                // User type 10 with a pay password goes through an authentication-status check
                // whose answer arrives in success(). Without a password, the set-password dialog
                // is shown and its callback opens pay-code setup. Other user types go straight to
                // the transfer screen if they have a password.
                if (UserBean.getUserBean().getUser().getUserType() == 10) {
                    if (UserBean.getUserBean().getUser().isPayPwd()) {
                        GetAuthenInfoUtils.httpAuthInfo(EthDetailsActivity.this, EthDetailsActivity.this);
                        return;
                    }
                    new SetPayPSWDialog(EthDetailsActivity.this, this, false).show();
                    return;
                }
                if (UserBean.getUserBean().getUser().isPayPwd()) {
                    // The shared transfer amount is cleared so the transfer screen opens without a
                    // carried-over value.
                    PhoneHelper.transferAmount = "";
                    startActivity(new Intent(this, TransferIncreaseActivity.class).putExtra("selectEgp", "eth"));
                    return;
                } else {
                    new SetPayPSWDialog(EthDetailsActivity.this, this, false).show();
                }
                break;
            case R.id.ll_get_egp:
                startActivity(new Intent(this, MakeCollectionsActivity.class).putExtra("type", "eth").putExtra("img", getIntent().getStringExtra("img")));
                break;

            case R.id.send_exchange_to_mail_ll:
                sendExchangeToMail();
                break;
            case R.id.ll_time_select:
                // On the first open only, the start label is set to the 1st of the current month
                // and the end label to today, both from the shifted now calendar.
                if (isF) {
                    tv_star_time.setText(String.valueOf(now.get(Calendar.YEAR)) + "-" + String.valueOf(now.get(Calendar.MONTH) + 1) + "-" + 1);
                    tv_end_time.setText(String.valueOf(now.get(Calendar.YEAR)) + "-" + String.valueOf(now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH));
                    isF = false;
                }
                ll_select_time.setVisibility(View.VISIBLE);
                break;

            // Tapping the picker's backdrop closes it.
            case R.id.ll_select_time:
                ll_select_time.setVisibility(View.GONE);
                break;

            case R.id.ll_trum_gp:

                // Same gate as the send button, but with typet left at 0, so a passed
                // authentication in success() opens the ETH exchange screen instead of the
                // transfer screen.
                if (UserBean.getUserBean().getUser().getUserType() == 10) {
                    if (UserBean.getUserBean().getUser().isPayPwd()) {
                        GetAuthenInfoUtils.httpAuthInfo(EthDetailsActivity.this, EthDetailsActivity.this);
                        return;
                    }
                    new SetPayPSWDialog(EthDetailsActivity.this, this, false).show();
                    return;
                }
                if (UserBean.getUserBean().getUser().isPayPwd()) {
                    startActivity(new Intent(this, GpTrunEthMainActivity.class).putExtra("amountOfG", amountOfG).putExtra("amountOfGp", getIntent().getStringExtra("amountOfGp")));
                    return;
                }
                new SetPayPSWDialog(EthDetailsActivity.this, this, false).show();
                break;

            case R.id.ll_trun_gr:
                startActivity(new Intent(this, MainExchangeActivity.class).putExtra("amountOfG", amountOfG).putExtra("type", "ETH"));
                break;
            case R.id.ll_type:
                ll_type.setVisibility(View.GONE);
                break;

            case R.id.tv_into_details:
                REFRESH_LOADMORE = "REFRESH";
                // Toggles the incoming filter: from "0" or "2" it becomes "1" and highlights this
                // button; from "1" it returns to "0". The outgoing button is always reset to
                // black, then page one is reloaded.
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
                    getDataFromClient("ETH", pageNum, intoType);
                } else {
                    getDataFromClient("ETH", pageNum, intoType, startTime, endTime);
                }
                ll_type.setVisibility(View.GONE);
                break;

            case R.id.iv_cloes:

                ll_select_time.setVisibility(View.GONE);
                break;
            case R.id.tv_go_details:
                REFRESH_LOADMORE = "REFRESH";
                // Toggles the outgoing filter the same way: from "0" or "1" it becomes "2"; from
                // "2" it returns to "0".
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
                    getDataFromClient("ETH", pageNum, intoType);
                } else {
                    getDataFromClient("ETH", pageNum, intoType, startTime, endTime);
                }
                break;

            case R.id.iv_close:

                ll_select_time.setVisibility(View.GONE);
                break;

            case R.id.tv_finish:
                int index = wp.getCurrentItemPosition();
                int year5 = Integer.valueOf(list.get(index));
                int index1 = wp1.getCurrentItemPosition();
                int month4 = Integer.valueOf(list1.get(index1));
                int index2 = wp2.getCurrentItemPosition();
                int day11 = Integer.valueOf(list2.get(index2));
                Date s11 = getStringToDate1(tv_end_time.getText().toString().trim());
                // Day mode needs both labels filled; an empty one leaves the picker open and
                // changes nothing.
                if (!isMonth) {

                    if (TextUtils.isEmpty(tv_star_time.getText().toString().trim()) || TextUtils.isEmpty(tv_end_time.getText().toString().trim())) {
                        return;
                    }

                    // the selected range may span at most one month
                    Date t = getIntervalMonth(getStringToDate3(tv_star_time.getText().toString().trim()), 1);
                    // The end may be at most one calendar month after the start. For a start on
                    // the 15th, an end on the 15th of the next month passes, because compareTo
                    // returns 0, while the 16th is rejected with a toast.
                    if (t.compareTo(getStringToDate3(tv_end_time.getText().toString().trim())) < 0) {
                        Toast.makeText(this, getString(R.string.support_one), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The end bound runs to 23:59:59 local time so the whole last day is included.
                    startTime = getStringToDate((tv_star_time.getText().toString().trim()));
                    endTime = getStringToDate2((tv_end_time.getText().toString().trim() + " 23:59:59"));
                    // The label now differs from "recent", so later load-more and reload fetches
                    // send these bounds.
                    tv_time_select.setText(tv_star_time.getText().toString().trim() + "~" + tv_end_time.getText().toString().trim());
                    REFRESH_LOADMORE = "REFRESH";
                    pageNum = 1;
                    getDataFromClient("ETH", 1, intoType, getStringToDate((tv_star_time.getText().toString().trim())), getStringToDate2((tv_end_time.getText().toString().trim() + " 23:59:59")));
                    ll_select_time.setVisibility(View.GONE);

                } else {
                    // Month mode with an empty month label does nothing and keeps the picker open.
                    if (!TextUtils.isEmpty(tv_month.getText().toString().trim())) {
                        tv_time_select.setText(tv_month.getText().toString().trim());
                        Date s1 = getStringToDate1(tv_month.getText().toString().trim());
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(s1);
                        int year = cal.get(Calendar.YEAR);
                        int month = cal.get(Calendar.MONTH) + 1;
                        // Example: a February label in a non-leap year gives the 1st at 00:00 to
                        // the 28th at 23:59:59 local time.
                        startTime = getStringToDate((tv_month.getText().toString().trim() + "-" + "1"));
                        endTime = getStringToDate2(tv_month.getText().toString().trim() + "-" + getCurrentMouthDaysWith(year, month) + " 23:59:59");
                        REFRESH_LOADMORE = "REFRESH";
                        pageNum = 1;
                        getDataFromClient("ETH", 1, intoType, getStringToDate((tv_month.getText().toString().trim() + "-" + "1")), getStringToDate2(tv_month.getText().toString().trim() + "-" + getCurrentMouthDaysWith(year, month) + " 23:59:59"));
                        ll_select_time.setVisibility(View.GONE);

                    }

                }
                break;

            case R.id.tv_adout_gr:
                // Opens the web page at WebSite.aboutEth in SingleH5Activity.
                startActivity(new Intent(this, SingleH5Activity.class).putExtra("webAddress", WebSite.aboutEth));
                break;
            case R.id.tv_select_day:
                // Switches the picker to day mode, so tv_finish validates the start and end
                // labels.
                isMonth = false;
                tv_select_day.setTextColor(getResources().getColor(R.color.color_d19747));
                tv_select_month.setTextColor(getResources().getColor(R.color.color_666));
                ll_month_select.setVisibility(View.GONE);
                ll_day_select.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(tv_end_time.getText().toString().trim())) {
                    tv_star_time.setText(String.valueOf(now.get(Calendar.YEAR)) + "-" + String.valueOf(3) + "-" + now.get(Calendar.DAY_OF_MONTH));
                }
                break;
            case R.id.tv_select_month:
                // Switches the picker back to month mode, so tv_finish reads tv_month.
                isMonth = true;
                tv_select_month.setTextColor(getResources().getColor(R.color.color_d19747));
                tv_select_day.setTextColor(getResources().getColor(R.color.color_666));
                v_star_time.setBackgroundColor(getResources().getColor(R.color.color_d19747));
                v_star_time.setBackgroundColor(getResources().getColor(R.color.color_e));
                ll_month_select.setVisibility(View.VISIBLE);
                ll_day_select.setVisibility(View.GONE);

                break;
            default:
                break;
        }

    }


    /**
     * Returns the current time plus two hours. Every "today", current-month and current-year limit
     * in the pickers uses it, so at 23:00 local time these limits already show the next day.
     */
    private Calendar getNowCalendar() {
        Calendar now = Calendar.getInstance();
        now.add(Calendar.HOUR_OF_DAY, 2);
        return now;
    }

    /**
     * Parses "year-month-day" in the default time zone to midnight in epoch milliseconds. Unpadded
     * months such as "-3-" still parse. On a parse failure the stack trace is printed and the
     * current time is returned.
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
     * Like getStringToDate but reads a time of day too; used for the 23:59:59 end bounds. A
     * failure returns the current time.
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
     * Date form of the day parse, used by the one-month range rule; a failure returns the current
     * time.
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
     * Parses a "year-month" label to the first of that month at midnight; a failure returns the
     * current time.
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
     * Adds months through Calendar, which clamps the day when needed: January 31 plus one month
     * gives the last day of February. An interval of 0 returns a copy of the same instant.
     */
    public static Date getIntervalMonth(Date date, int intervalMonth) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        if (intervalMonth == 0) {
            return c.getTime();
        } else {
            c.add(Calendar.MONTH, intervalMonth);
            return c.getTime();
        }
    }


    private void sendExchangeToMail() {
    }

    /**
     * Called back from SetPayPSWDialog; it opens pay-code setup without reading the set argument.
     */
    @Override
    public void gotSetPay(boolean set) {
        startActivity(new Intent(this, SetPayCodeActivity.class));
    }

    /**
     * Shows the authentication prompt with the financial-safety message.
     */
    public static void ifVerif(Context ctx) {
        new AuthDialog(ctx, ctx.getString(R.string.financial_safety)).show();
    }

    /**
     * Handles the authentication status. 0 shows the verification prompt, 1 the waiting-for-review
     * dialog and 3 the failure dialog, and other values do nothing. On 2, a send-button flow
     * (typet 3) opens the transfer screen if a pay password exists, and otherwise the exchange
     * screen opens.
     */
    @Override
    public void success(int authenStatus, int channel, String accountName, String cardNo, String hander, boolean biometricVerification) {
        if (typet == 3) {
            if (authenStatus == 0) {
                ifVerif(EthDetailsActivity.this);
            } else if (authenStatus == 1) {
                new AuthDialog(EthDetailsActivity.this, getString(R.string.wait_for_review), channel, hander, biometricVerification).show();
            } else if (authenStatus == 2) {
                if (UserBean.getUserBean().getUser().isPayPwd()) {
                    PhoneHelper.transferAmount = "";
                    startActivity(new Intent(this, TransferIncreaseActivity.class).putExtra("selectEgp", "eth"));
                    return;
                }
                new SetPayPSWDialog(EthDetailsActivity.this, this, false).show();
            } else if (authenStatus == 3) {
                new AuthDialog(EthDetailsActivity.this, getString(R.string.auth_fail), channel, hander, biometricVerification).show();
            }
        } else {
            if (authenStatus == 0) {
                ifVerif(EthDetailsActivity.this);
            } else if (authenStatus == 1) {
                new AuthDialog(EthDetailsActivity.this, getString(R.string.wait_for_review), channel, hander, biometricVerification).show();
            } else if (authenStatus == 2) {
                // This path passes the Intent's original "amountOfG" extra, not the amountOfG
                // field that the balance reply may have updated.
                startActivity(new Intent(this, GpTrunEthMainActivity.class).putExtra("amountOfG", getIntent().getStringExtra("amountOfG")).putExtra("amountOfGp", getIntent().getStringExtra("amountOfGp")));
            } else if (authenStatus == 3) {
                new AuthDialog(EthDetailsActivity.this, getString(R.string.auth_fail), channel, hander, biometricVerification).show();
            }
        }
    }


}
