/*
 * Shows one wallet's balance, labelled GR on screen and sent to the server as currency "VIP", with
 * a paged list of its transactions. The list can be filtered to income or expense and limited to
 * the latest records, a calendar month or a day range of at most one month. Wheel pickers edit the
 * date texts, and tv_finish turns that text into millisecond bounds kept in startTime and endTime.
 * Requests go out through WebHelper and come back to httpRequestSuccess or httpRequestFail by tag,
 * while pageNum, REFRESH_LOADMORE and intoType carry paging and filter state between them. Action
 * buttons open transfer, collection and exchange screens, some behind pay-password and
 * verification checks.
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
import com.ixvovex.goldgoldgold.bean.CloseBean;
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
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity implements its own HTTP, dialog, list-click, click and verification listeners, so
 * it hands itself to WebHelper, the adapter, SetPayPSWDialog and GetAuthenInfoUtils as the
 * callback target.
 */
public class GrDetailsActivity extends NewBaseActivity implements HttpRequestListener, SetPayPSWDialog.SetPayListener, //GR余额
        TransferDetail1Adapter.BillClick, View.OnClickListener, GetAuthenInfoUtils.AuthenInfoListener {
    /**
     * Tags route each response in httpRequestSuccess. The two transaction tags share one branch
     * and the two balance tags share another, so a response is handled the same whichever tag of a
     * pair was used.
     */
    private static final String GET_TRANSFER_DETAIL_TAG = "get_transfer_detail_tag";
    private static final String GET_TRANSFER_DETAIL_TAG1 = "get_transfer_detail_tag1";
    private static final String GET_MSG_TOTAL_AMOUNT_BALANCE = "get_msg_total_amount_balance";
    private static final String GET_MSG_TOTAL_AMOUNT_BALANCE1 = "get_msg_total_amount_balance1";
    /**
     * Record whose transfer id and type the GOLD_DETAILS_TAG branch passes on to
     * GoldBuyAndSellDetailsAvtivity.
     */
    TransferDetailBean.DataBean dataBean;
    /**
     * Holds the "dto" object from the last gold-details response; only its creditAmount is read,
     * to decide whether the "stuts" extra is sent.
     */
    private JSONObject dto;
    /**
     * One-based page index sent as currentPage. It is reset to 1 for every new query, raised by
     * load-more, and lowered again if that load-more request fails.
     */
    int pageNum = 1;
    /**
     * "REFRESH" makes a successful response replace the adapter contents and "LOADMORE" makes it
     * append. It is set before each request path so the response handler knows which of the two to
     * do.
     */
    private String REFRESH_LOADMORE = "REFRESH";
    TextView text;
    /**
     * list feeds wp (years), list1 feeds wp1 (months) and list2 feeds wp2 (days); listMonthYear
     * and listMonthMonth feed the month-mode wheels. Wheel positions index into these lists, so a
     * list must be rebuilt before its position is read.
     */
    private ArrayList<String> list, list1, list2, listMonthYear, listMonthMonth;// 年、月、日选择器的数据
    /* 流水列表 */
    List<TransferDetailBean.DataBean> dataBeanList = new ArrayList<TransferDetailBean.DataBean>();
    /* 没有交易记录 */
    LinearLayout noDataLayout;
    ImageView noDataImage;
    private TextView noDataText;
    ListViewForScrollView transferListView;
    /**
     * Bound to dataBeanList. Its refresh and loadMore methods are how responses reach the list,
     * and it calls onClickCallBack when a record is tapped.
     */
    private TransferDetail1Adapter transferDetailAdapter;
    private LinearLayout sendExchangeToMailLl;
    /* 请求码 */
    private static final String GOLD_DETAILS_TAG = "gold_details_tag";
    /**
     * Decides whether the day wheels write into tv_star_time ("1") or tv_end_time ("2"). It also
     * decides which bound resetMonth and resetDay take from the other field.
     */
    private String type = "1";// 选择时间段 1 开始日期 ,2结束日期
    /**
     * Sent as the request's type parameter. The income and expense buttons switch between "0" and
     * their own value, so pressing the active one a second time goes back to "0".
     */
    private String intoType = "0";//收入或者支出0，全部；1，获得；2，使用
    /**
     * Posts the delayed load-more request. It is created in onCreate, so its runnables run on the
     * main thread.
     */
    private Handler mHandler;

    private LinearLayout ll_select_time_bai, ll_day_select, ll_month_select;
    private WheelPicker wp, wp1, wp2, wp_month_year, wp_month_month;//年月日选择器
    /**
     * Millisecond bounds of the current range: the start is 00:00:00 of the first day and the end
     * is 23:59:59 of the last day. Load-more and the filter buttons reuse them whenever
     * tv_time_select no longer shows the "recent" text.
     */
    private long startTime = 0, endTime = 0;

    /**
     * True while month mode is shown; tv_finish uses it to choose between the month calculation
     * and the day-range calculation.
     */
    private boolean isMonth = true;
    /**
     * Set once in initPageView from getNowCalendar, so the defaults built from it keep the time at
     * which the page was created.
     */
    private Calendar now;
    /**
     * Wheel positions, not calendar values, remembered for the start date (suffix 1) and the end
     * date (suffix 2); -1 means nothing has been picked yet. Month lists can begin above 1, so a
     * stored month position is relative to the list it was read from.
     */
    private int day1 = 0, month1 = 2, year1 = -1, day2 = -1, month2 = 2, year2 = -1;//当前选中的年月日
    private TextView tv_into, tv_go, tv_into_details, tv_go_details, tv_select_month, tv_select_day, tv2, tv_finish,
            tv_and, tv_time_select, tv_month, tv_star_time, tv_end_time, tv_epg_num, tv_epg_usd_num, tv_adout_gr;
    private LinearLayout ll_type, ll_time_select, ll_select_time;
    private View v_star_time, v_end_time;
    private ImageView iv_close, iv_back, iv_mian_icon;
    private LinearLayout ll_send_f, ll_get_egp, ll_trun_gr, ll_trum_gp;//发送给好友，充值，转换G币,转换G通币
    private MyScrollView sc;
    /**
     * Latest balance text for the "VIP" wallet, taken first from the "amountOfG" extra and later
     * from balance responses.
     */
    private String amountOfG;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes the Bundle built by getBundle from this screen's layout id to the base class's
        // onCreate.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_gr_details, 0, "", "", "", 0));
        // Rather than restore this screen, the block finishes it, starts StartActivity as the root
        // of a fresh task and ends the process with System.exit(0).
        if (savedInstanceState != null) { // 被系统回收后重建时，重新启动应用
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            startActivity(Intent.makeRestartActivityTask(intent.getComponent()));
            System.exit(0);
        }
        /*** 注册 ***/
        EventBus.getDefault().register(this);
        // The EventBus registration above is paired with unregister in onDestroy; from this point
        // both @Subscribe methods receive events.
        mHandler = new Handler();
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // These lists must exist before the date listeners and the year setup below fill them.
        list = new ArrayList<String>();
        list1 = new ArrayList<String>();
        listMonthYear = new ArrayList<String>();
        listMonthMonth = new ArrayList<String>();
        list2 = new ArrayList<String>();
        noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
        noDataImage = (ImageView) findViewById(R.id.noDataImage);
        sendExchangeToMailLl = (LinearLayout) findViewById(R.id.send_exchange_to_mail_ll);
        // The mail-export row starts hidden even though it is given a click listener below.
        sendExchangeToMailLl.setVisibility(View.GONE);
        transferListView = (ListViewForScrollView) findViewById(R.id.transferListView);
        transferDetailAdapter = new TransferDetail1Adapter(getBaseContext(), dataBeanList, this);
        transferListView.setAdapter(transferDetailAdapter);
        noDataText = (TextView) findViewById(R.id.noDataText);
        ll_select_time_bai = (LinearLayout) findViewById(R.id.ll_select_time_bai);
        tv_star_time = (TextView) findViewById(R.id.tv_star_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        v_star_time = (View) findViewById(R.id.v_star_time);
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
        v_end_time = (View) findViewById(R.id.v_end_time);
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
        iv_mian_icon = (ImageView) findViewById(R.id.iv_mian_icon);
        RequestOptions myOptions = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.bz_bgg)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Loads the avatar URL from the "img" extra as a circle, shows a placeholder while it
        // loads, and caches both the source and the resized image on disk.
        Glide.with(this).load(getIntent().getStringExtra("img")).apply(myOptions).into(iv_mian_icon);
        String amountOfEG = getIntent().getStringExtra("amountOfG");

        // Only load-more is enabled. The list is otherwise reloaded by filter changes and bus
        // events, not by pulling down.
        refreshLayout.setEnableRefresh(false);
        // The balance line is the "amountOfG" extra with thousands separators and trailing zeros
        // trimmed, followed by " GR". The USD line shows the separate "amountOfEG" extra without
        // formatting.
        tv_epg_num.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(getIntent().getStringExtra("amountOfG"))) + " GR");
        tv_epg_usd_num.setText(getIntent().getStringExtra("amountOfEG") + " USD");
        amountOfG = getIntent().getStringExtra("amountOfG");
        // Most controls share the onClick method below, which dispatches by view id; the start and
        // end date fields get their own listeners.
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
        // Selecting the start field sets type "1" and rebuilds the year wheel so it offers no year
        // later than the end date. For example, with the end date two years back, only the first
        // ten of the twelve years remain.
        tv_star_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "1";
                v_star_time.setBackgroundColor(GrDetailsActivity.this.getResources().getColor(R.color.color_d19747));
                v_end_time.setBackgroundColor(GrDetailsActivity.this.getResources().getColor(R.color.color_e));
                String trim = tv_end_time.getText().toString();
                if (!TextUtils.isEmpty(trim)) {
                    // If the end text cannot be parsed, the exception is printed and the year
                    // wheel keeps its old data; only the underline colours change.
                    try {
                        Date date = simpleDateFormat.parse(trim);
                        Calendar calendartrim = Calendar.getInstance();
                        calendartrim.setTime(date);
                        Calendar calendar = getNowCalendar();
                        list.clear();
                        for (int i = 0; i <= 11; i++) {
                            // Keeps candidate year now-11+i only when it is not later than the end
                            // date's year.
                            if ((calendar.get(Calendar.YEAR) - 11 + i) <= calendartrim.get(Calendar.YEAR)) {
                                list.add(String.valueOf((calendar.get(Calendar.YEAR) - 11 + i)));
                            }
                        }
                        wp.setData(list);
                        // With no stored start year, the last and latest year is selected;
                        // otherwise the stored position year1 is restored. Months are rebuilt
                        // before days because resetDay reads the month wheel.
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
        // Mirrors the start handler: type becomes "2" and the years are limited from below by the
        // start date, so the year wheel holds only the start year and later ones.
        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "2";
                v_star_time.setBackgroundColor(getResources().getColor(R.color.color_e));
                v_end_time.setBackgroundColor(getResources().getColor(R.color.color_d19747));

                String trim = tv_star_time.getText().toString();
                if (!TextUtils.isEmpty(trim)) {
                    try {
                        Date date = simpleDateFormat.parse(trim);
                        Calendar calendartrim = Calendar.getInstance();
                        calendartrim.setTime(date);
                        Calendar calendar = getNowCalendar();
                        list.clear();
                        for (int i = 0; i <= 11; i++) {
                            if ((calendar.get(Calendar.YEAR) - 11 + i) >= calendartrim.get(Calendar.YEAR)) {
                                list.add(String.valueOf((calendar.get(Calendar.YEAR) - 11 + i)));
                            }
                        }
                        wp.setData(list);
                        // With no stored end year, the latest year is selected; otherwise position
                        // year2 is restored against the shortened list.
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
        // getNowCalendar runs two hours ahead of the device clock, so near midnight these defaults
        // may already fall on the next day or month.
        now = getNowCalendar();
        // Both month positions start at the current month index, which equals its position in a
        // full 1..12 list.
        month2 = month1 = now.get(Calendar.MONTH);
        // Adds the twelve years from eleven years ago up to this year, oldest first, so the last
        // position is always the current year.
        list.add(String.valueOf((now.get(Calendar.YEAR) - 11)));
        list.add(String.valueOf((now.get(Calendar.YEAR) - 10)));
        list.add(String.valueOf((now.get(Calendar.YEAR) - 9)));
        list.add(String.valueOf((now.get(Calendar.YEAR) - 8)));
        list.add(String.valueOf((now.get(Calendar.YEAR) - 7)));
        list.add(String.valueOf((now.get(Calendar.YEAR) - 6)));
        list.add(String.valueOf((now.get(Calendar.YEAR) - 5)));
        list.add(String.valueOf((now.get(Calendar.YEAR) - 4)));
        list.add(String.valueOf((now.get(Calendar.YEAR) - 3)));
        list.add(String.valueOf((now.get(Calendar.YEAR) - 2)));
        list.add(String.valueOf((now.get(Calendar.YEAR) - 1)));
        list.add(String.valueOf(now.get(Calendar.YEAR)));
        listMonthYear.add(String.valueOf((now.get(Calendar.YEAR) - 11)));
        listMonthYear.add(String.valueOf((now.get(Calendar.YEAR) - 10)));
        listMonthYear.add(String.valueOf((now.get(Calendar.YEAR) - 9)));
        listMonthYear.add(String.valueOf((now.get(Calendar.YEAR) - 8)));
        listMonthYear.add(String.valueOf((now.get(Calendar.YEAR) - 7)));
        listMonthYear.add(String.valueOf((now.get(Calendar.YEAR) - 6)));
        listMonthYear.add(String.valueOf((now.get(Calendar.YEAR) - 5)));
        listMonthYear.add(String.valueOf((now.get(Calendar.YEAR) - 4)));
        listMonthYear.add(String.valueOf((now.get(Calendar.YEAR) - 3)));
        listMonthYear.add(String.valueOf((now.get(Calendar.YEAR) - 2)));
        listMonthYear.add(String.valueOf((now.get(Calendar.YEAR) - 1)));
        listMonthYear.add(String.valueOf(now.get(Calendar.YEAR)));
        // The default month label is "year-month" without zero padding, for example "Y-4" for the
        // fourth month; getStringToDate1 parses it because SimpleDateFormat is lenient by default.
        tv_month.setText(String.valueOf(now.get(Calendar.YEAR)) + "-" + String.valueOf((now.get(Calendar.MONTH) + 1)));
        // Showing the "recent" string marks that no range filter is active. Requests compare
        // against this exact text to decide whether to send startTime and endTime.
        tv_time_select.setText(getString(R.string.recent));
        // The year wheels default to the current year. resetMonth, resetMonthMonth and resetDay
        // then read these positions, so the data must be set before they run.
        wp.setData(list);
        wp.setSelectedItemPosition(list.size() - 1);
        wp_month_year.setData(listMonthYear);
        wp_month_year.setSelectedItemPosition(listMonthYear.size() - 1);
        resetMonth();
        resetMonthMonth();
        resetDay();
        // Changing the month-mode year first rebuilds its month list, because the current year
        // offers fewer months, and then writes "year-month" into tv_month.
        wp_month_year.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                resetMonthMonth();
                int i_year = wp_month_year.getCurrentItemPosition();
                int year = Integer.valueOf(listMonthYear.get(i_year));
                int i_month = wp_month_month.getCurrentItemPosition();
                int month = Integer.valueOf(listMonthMonth.get(i_month));
                tv_month.setText(year + "-" + month);
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        // Only the label changes here; the date range is computed from tv_month when tv_finish is
        // pressed.
        wp_month_month.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                int i_year = wp_month_year.getCurrentItemPosition();
                int year = Integer.valueOf(listMonthYear.get(i_year));
                int i_month = wp_month_month.getCurrentItemPosition();
                int month = Integer.valueOf(listMonthMonth.get(i_month));
                tv_month.setText(year + "-" + month);
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        // A new year can change which months and days are allowed, so months and then days are
        // rebuilt before the positions are read. The positions are stored for the field chosen by
        // type.
        wp.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                resetMonth();
                resetDay();
                int i_year = wp.getCurrentItemPosition();
                int year = Integer.valueOf(list.get(i_year));
                int i_month = wp1.getCurrentItemPosition();
                int month = Integer.valueOf(list1.get(i_month));
                int i_day = wp2.getCurrentItemPosition();
                int day = Integer.valueOf(list2.get(i_day));
                if ("1".equals(type)) {
                    day1 = i_day;
                    month1 = i_month;
                    year1 = i_year;
                    tv_star_time.setText(year + "-" + month + "-" + day);
                } else if ("2".equals(type)) {
                    day2 = i_day;
                    month2 = i_month;
                    year2 = i_year;
                    tv_end_time.setText(year + "-" + month + "-" + day);
                }

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        // A new month changes the day count, so only the day list is rebuilt before the positions
        // are stored.
        wp1.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                resetDay();
                int i_year = wp.getCurrentItemPosition();
                int year = Integer.valueOf(list.get(i_year));
                int i_month = wp1.getCurrentItemPosition();
                int month = Integer.valueOf(list1.get(i_month));
                int i_day = wp2.getCurrentItemPosition();
                int day = Integer.valueOf(list2.get(i_day));
                if ("1".equals(type)) {
                    day1 = i_day;
                    month1 = i_month;
                    year1 = i_year;
                    tv_star_time.setText(year + "-" + month + "-" + day);
                } else if ("2".equals(type)) {
                    day2 = i_day;
                    month2 = i_month;
                    year2 = i_year;
                    tv_end_time.setText(year + "-" + month + "-" + day);
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        // A day change needs no rebuild; the selection is only stored and shown.
        wp2.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                int i_year = wp.getCurrentItemPosition();
                int year = Integer.valueOf(list.get(i_year));
                int i_month = wp1.getCurrentItemPosition();
                int month = Integer.valueOf(list1.get(i_month));
                int i_day = wp2.getCurrentItemPosition();
                int day = Integer.valueOf(list2.get(i_day));
                if ("1".equals(type)) {
                    tv_star_time.setText(year + "-" + month + "-" + day);
                    day1 = i_day;
                    month1 = i_month;
                    year1 = i_year;
                } else if ("2".equals(type)) {
                    day2 = i_day;
                    month2 = i_month;
                    year2 = i_year;
                    tv_end_time.setText(year + "-" + month + "-" + day);
                }

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        // The initial range is the whole current month, from its first day at 00:00:00 to its last
        // day at 23:59:59. The first request below still goes out without it, because the label
        // shows "recent".
        Date dateTime = getStringToDate1(tv_month.getText().toString().trim());
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateTime);
        startTime = getStringToDate(tv_month.getText().toString().trim() + "-" + "1");
        // The last day comes from getCurrentMouthDaysWith; for example, a tv_month of "Y-4" gives
        // "Y-4-30 23:59:59".
        endTime = getStringToDate2(tv_month.getText().toString().trim() + "-" + getCurrentMouthDaysWith(cal.get(Calendar.YEAR), (cal.get(Calendar.MONTH) + 1)) + " 23:59:59");
        // Asks for the first page of all transactions (intoType "0") with no time bounds.
        getDataFromClient("VIP", pageNum, intoType);   //获取收入和支出
        // Load-more marks the next response as an append and, after one second, asks for the next
        // page. The request uses the same range rule as the first page.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                REFRESH_LOADMORE = "LOADMORE";
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // pageNum is raised before the request, and httpRequestFail lowers it
                        // again if this page fails.
                        pageNum++;
                        if (getString(R.string.recent).equals(tv_time_select.getText().toString())) {
                            getDataFromClient("VIP", pageNum, intoType);
                        } else {
                            getDataFromClient("VIP", pageNum, intoType, startTime, endTime);
                        }


                    }
                }, 1000);

            }
        });
    }

    /**
     * Builds months 1..12 for the month-mode wheel, stopping at the current month when the chosen
     * year is this year, then selects the current month's index. For example, in the fifth month
     * of this year the list is 1..5 and position 4, the fifth month, is selected.
     */
    private void resetMonthMonth() {
        int i_year = wp_month_year.getCurrentItemPosition();
        int year = Integer.valueOf(listMonthYear.get(i_year));
        Calendar calendar = getNowCalendar();
        int start = 1;
        int end = 12;
        if (calendar.get(Calendar.YEAR) == year) {
            end = calendar.get(Calendar.MONTH) + 1;
        }
        listMonthMonth.clear();
        for (int i = start; i <= end; i++) {
            listMonthMonth.add(String.valueOf(i));
        }
        wp_month_month.setData(listMonthMonth);
        // The same index is used for every year, so in a past year the wheel selects the month
        // that has the current month's number.
        wp_month_month.setSelectedItemPosition(calendar.get(Calendar.MONTH));
    }

    /**
     * Reloads page 1 with the active range and filter, then reloads the balance. No thread mode is
     * given, so EventBus calls this method on the posting thread.
     */
    @Subscribe
    public void onEventMainThread(CloseTranBean bean) {
        REFRESH_LOADMORE = "REFRESH";
        pageNum = 1;
        if (getString(R.string.recent).equals(tv_time_select.getText().toString())) {
            getDataFromClient("VIP", pageNum, intoType);
        } else {
            getDataFromClient("VIP", pageNum, intoType, startTime, endTime);
        }
        getConfigParam();
    }

    /**
     * Reloads page 1 and the balance unless the activity is finishing. This reload never sends a
     * time range, even when one is shown in the label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseBean event) {
        REFRESH_LOADMORE = "REFRESH";
        pageNum = 1;
        if (!isFinishing()) {
            getDataFromClient("VIP", pageNum, intoType);
            getConfigParam();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);//解绑
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Balance request with an empty parameter map; the session token is built into the URL by
     * WebSite, and the reply arrives under GET_MSG_TOTAL_AMOUNT_BALANCE.
     */
    private void getConfigParam() {

        Map<Object, Object> parms = new HashMap<Object, Object>();
        WebHelper.post(tagList, this, this, parms, WebSite.getGetCurrentBalance(UserBean.getUserBean().getSessionToken()),
                GET_MSG_TOTAL_AMOUNT_BALANCE);
    }

    /**
     * Same request as getConfigParam but under the second balance tag; httpRequestSuccess treats
     * both tags alike.
     */
    private void getConfigParam1() {

        Map<Object, Object> parms = new HashMap<Object, Object>();
        WebHelper.post(tagList, this, this, parms, WebSite.getGetCurrentBalance(UserBean.getUserBean().getSessionToken()),
                GET_MSG_TOTAL_AMOUNT_BALANCE1);
    }

    /**
     * Range query. Currency "GR" is sent as "VIP", the page size is fixed at 20, and start and end
     * are epoch milliseconds as produced by getStringToDate and getStringToDate2.
     */
    public void getDataFromClient(String currency, int pageNum, String type, long start, long end) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        if ("GR".equals(currency)) {
            params.put("currency", "VIP");
        } else {
            params.put("currency", currency);
        }
        /*当前页*/
        params.put("currentPage", pageNum);
        /*每页条数*/
        params.put("pageSize", 20);
        params.put("startTime", start);
        params.put("endTime", end);
        params.put("type", type);
        WebHelper.post(null, this, this, params, WebSite.getGetTransactionRecordNew(UserBean.getUserBean()
                .getSessionToken()), GET_TRANSFER_DETAIL_TAG);

    }

    /**
     * Same request without startTime or endTime, used whenever tv_time_select shows the "recent"
     * text.
     */
    public void getDataFromClient(String currency, int pageNum, String type) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        if ("GR".equals(currency)) {
            params.put("currency", "VIP");
        } else {
            params.put("currency", currency);
        }
        /*当前页*/
        params.put("currentPage", pageNum);
        /*每页条数*/
        params.put("pageSize", 20);
        params.put("type", type);
        WebHelper.post(null, this, this, params, WebSite.getGetTransactionRecordNew(UserBean.getUserBean()
                .getSessionToken()), GET_TRANSFER_DETAIL_TAG);

    }

    /**
     * Same as the three-argument getDataFromClient but tagged GET_TRANSFER_DETAIL_TAG1. The
     * success handler treats that tag alike, but httpRequestFail only reacts to the first tag.
     */
    public void getDataFromClient1(String currency, int pageNum, String type) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        if ("GR".equals(currency)) {
            params.put("currency", "VIP");
        } else {
            params.put("currency", currency);
        }
        /*当前页*/
        params.put("currentPage", pageNum);
        /*每页条数*/
        params.put("pageSize", 20);
        params.put("type", type);
        WebHelper.post(null, this, this, params, WebSite.getGetTransactionRecordNew(UserBean.getUserBean().getSessionToken()),
                GET_TRANSFER_DETAIL_TAG1);

    }

    /**
     * Returns the number of days in month 1..12 of the given year; any other month value returns
     * 0.
     */
    private int getCurrentMouthDaysWith(int year, int month) {
        int days = 0;
        switch (month) {
            case 1://31天的月份
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            //月份为30
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
            //判断是否为闰年,如果为闰年,天数为29,否则为28
            case 2:
                // Applies the Gregorian leap rule. Because && binds before ||, a year divisible by
                // 4 but not by 100, or any year divisible by 400, gets 29 days. A year divisible
                // by 100 but not by 400 gets 28.
                if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)) {
                    days = 29;
                } else {
                    days = 28;
                }
                break;
        }
        return days;
    }

    /**
     * Rebuilds the day wheel for the chosen year and month, bounded by the other date field. For
     * the start field the days stop at the end date's day when both dates fall in the same month.
     * For the end field the days begin at the start date's day in the same case and stop at today
     * in the current month.
     */
    private void resetDay() {
        int i_year = wp.getCurrentItemPosition();
        int year = Integer.valueOf(list.get(i_year));
        int i_month = wp1.getCurrentItemPosition();
        int month = Integer.valueOf(list1.get(i_month));
        Calendar calendar = getNowCalendar();
        // The day is set to 1 before the year and month, so a day such as the 31st cannot roll the
        // calendar into the following month when the chosen month is shorter.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        Calendar calendar1 = getNowCalendar();
        int start = 1;
        if ("1".equals(type)) {
            String trim = tv_end_time.getText().toString();
            if (!TextUtils.isEmpty(trim)) {
                try {
                    Date date = simpleDateFormat.parse(trim);
                    calendar1.setTime(date);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else if ("2".equals(type)) {
            String trim = tv_star_time.getText().toString();
            if (!TextUtils.isEmpty(trim)) {
                try {
                    Calendar calendartrim = Calendar.getInstance();
                    Date date = simpleDateFormat.parse(trim);
                    calendartrim.setTime(date);
                    if ((calendartrim.get(Calendar.MONTH) + 1) == month && calendartrim.get(Calendar.YEAR) == year) {
                        start = calendartrim.get(Calendar.DAY_OF_MONTH);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // getActualMaximum gives the real length of the chosen month, leap years included.
        int end = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        if ((calendar1.get(Calendar.MONTH) + 1) == month && calendar1.get(Calendar.YEAR) == year) {
            end = calendar1.get(Calendar.DAY_OF_MONTH);
        }
        int        maxDays=calendar.getActualMaximum(Calendar.DAY_OF_MONTH);    //所选月份共有多少天
        list2.clear();
        for (int j = start; j <= end; j++) {
            list2.add("" + j);
        }
        wp2.setData(list2);
        // For the start field, the first day is selected while isF is true and the stored position
        // day1 afterwards. For the end field, the stored position day2 is used, or, when none is
        // stored yet, the index equal to today's day number.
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
                wp2.setSelectedItemPosition(calendar1.get(Calendar.DAY_OF_MONTH));
            } else {
                wp2.setSelectedItemPosition(day2);
            }

        }
    }

    /**
     * Parses "yyyy-MM-dd" into epoch milliseconds in the default time zone. Unlike
     * getStringToDate, it throws ParseException on bad input instead of returning the current
     * time.
     */
    public long dateToStamp(String s) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        return ts;
    }

    /**
     * Rebuilds the month wheel for the chosen year. For the end field the months start at the
     * start date's month when both dates are in that year. The list ends at the end date's month
     * (start field) or the current month (end field) when that year matches, otherwise at 12. For
     * example: end field, start in month 4 of last year, last year chosen gives 4..12.
     */
    private void resetMonth() {
        int i_year = wp.getCurrentItemPosition();
        int year = Integer.valueOf(list.get(i_year));
        Calendar calendar = getNowCalendar();
        int start = 1;
        if ("1".equals(type)) {
            String trim = tv_end_time.getText().toString();
            if (!TextUtils.isEmpty(trim)) {
                try {
                    Date date = simpleDateFormat.parse(trim);
                    calendar.setTime(date);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else if ("2".equals(type)) {
            String trim = tv_star_time.getText().toString();
            if (!TextUtils.isEmpty(trim)) {
                try {
                    Calendar calendartrim = Calendar.getInstance();
                    Date date = simpleDateFormat.parse(trim);
                    calendartrim.setTime(date);
                    if (calendartrim.get(Calendar.YEAR) == year) {
                        start = calendartrim.get(Calendar.MONTH) + 1;
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        int end = 12;
        if (calendar.get(Calendar.YEAR) == year) {
            end = calendar.get(Calendar.MONTH) + 1;
        }
        list1.clear();
        for (int i = start; i <= end; i++) {
            list1.add(String.valueOf(i));
        }
        wp1.setData(list1);
        // Selects the stored position for the active field; since positions are read back by
        // index, the month they show depends on where the list starts.
        if ("1".equals(type)) {
            wp1.setSelectedItemPosition(month1);
        } else {
            wp1.setSelectedItemPosition(month2);
        }
    }

    /**
     * Routes each response by its tag. Every branch acts only when retCode equals "00000"; any
     * other response leaves the screen as it was.
     */
    @Override
    public void httpRequestSuccess(JSONObject resObject, Map<Object, Object> parms, String tag) { //请求成功回调
        if (GET_TRANSFER_DETAIL_TAG.equals(tag) || GET_TRANSFER_DETAIL_TAG1.equals(tag)) {
            if (resObject.opt("retCode").equals("00000")) {
                try {
                    String totalAmountIn4String = resObject.getString("totalAmountIn4String");
                    String totalAmountOut4String = resObject.getString("totalAmountOut4String");
                    String countIn = resObject.getString("countIn");
                    String countOut = resObject.getString("countOut");
                    // The totals show the income and expense sums with separators and trimmed
                    // zeros, followed by the record counts. The minus sign is removed from the
                    // expense total so both amounts read as positive.
                    tv_into.setText(getString(R.string.icome1) + ConversionHelper.trimZero(fmtMicrometer(totalAmountIn4String)) +" " + "(" + countIn + getString(R.string.deal) + ")");
                    tv_go.setText(getString(R.string.cost1) + ConversionHelper.trimZero(fmtMicrometer(totalAmountOut4String)).replace("-", "") + " " + "(" + countOut + getString(R.string.deal) + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The whole response is mapped onto TransferDetailBean, whose list holds this
                // page's records.
                Gson gson = new Gson();
                TransferDetailBean transferDetailBean = gson.fromJson(resObject.toString(),
                        TransferDetailBean.class);
                //判断交易记录是否为空
                if (REFRESH_LOADMORE.equals("REFRESH") && (pageNum == 1) && (transferDetailBean.getList() == null || transferDetailBean.getList().size() == 0)) {
                    // 处理交易列表
                    noDataText.setText(getString(R.string.no_data_text));
                    // A refresh of page 1 with no records shows the empty view and returns early.
                    // The previous rows stay in the adapter but are hidden.
                    noDataImage.setBackgroundResource(R.drawable.gr_bill_nul);
                    transferListView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    refreshLayout.finishRefresh();
                    return;
                }
                // On load-more, an empty page falls through to loadMore with an empty list, so the
                // rows stay as they are and the footer is closed below.
                if (null != transferDetailBean.getList()) {
                    if (transferDetailBean.getList().size() <= 0) {
                        if (REFRESH_LOADMORE.equals("REFRESH") && pageNum == 1) {
                            transferListView.setVisibility(View.GONE);
                            noDataText.setText(getString(R.string.no_data_text));
                            noDataImage.setBackgroundResource(R.drawable.gr_bill_nul);
                            noDataLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        // 请求完毕，但无数据
                    } else {
                        transferListView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                    }

                    // A refresh replaces all rows and scrolls back to the top; a load-more appends
                    // the rows to the end.
                    if (REFRESH_LOADMORE.equals("REFRESH")) {
                        transferDetailAdapter.refresh(transferDetailBean.getList());
                        transferListView.setSelection(0);
                    } else {
                        transferDetailAdapter.loadMore(transferDetailBean.getList());
                    }
                }
                // finishLoadMore(0) closes the footer at once. Both indicators are closed so
                // whichever one was active is reset.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore(0);
            }
        } else if (GOLD_DETAILS_TAG.equals(tag)) { //获取交易详情
            // Opens GoldBuyAndSellDetailsAvtivity for the record held in dataBean. The extra
            // "stuts" "1" is added only when creditAmount, after trimZero, is not "0".
            if (resObject.opt("retCode").equals("00000")) {
                try {
                    dto = resObject.getJSONObject("dto");
                    //creditAmount为0时不带stuts参数
                    if ("0".equals(ConversionHelper.trimZero(dto.optString("creditAmount")))) {
                        startActivity(new Intent(this, GoldBuyAndSellDetailsAvtivity.class)
                                .putExtra("tradeId", dataBean.getTransferId())
                                .putExtra("getTradeType", dataBean.getTransferType() + ""));
                    } else {
                        startActivity(new Intent(this, GoldBuyAndSellDetailsAvtivity.class)
                                .putExtra("tradeId", dataBean.getTransferId())
                                .putExtra("getTradeType", dataBean.getTransferType() + "")
                                .putExtra("stuts", "1"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (GET_MSG_TOTAL_AMOUNT_BALANCE.equals(tag) || GET_MSG_TOTAL_AMOUNT_BALANCE1.equals(tag)) {  //获取用户的余额
            // Stores the parsed balance bean in its static holder and posts the raw JSONObject to
            // EventBus for other subscribers. It then reads the "VIP" wallet from MoneyBean's
            // wallet list, not from this response.
            if (resObject.opt("retCode").equals("00000")) {
                try {
                    Gson gson = new Gson();
                    MsgTotalAmountBalanceBean msgTotalAmountBalanceBean = gson.fromJson(resObject.toString(), MsgTotalAmountBalanceBean.class);
                    MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean();
                    MsgTotalAmountBalanceBean.setMsgTotalAmountBalanceBean(msgTotalAmountBalanceBean);
                    EventBus.getDefault().post(resObject);
                    List<MoneyBean.Wallet> wallets = MoneyBean.getMoneyBean().getWallets1();
                    for (MoneyBean.Wallet wallet : wallets) {
                        if ("VIP".equals(wallet.getCurrency())){
                            amountOfG = wallet.getBalance4String();
                            String amountOfVIP = wallet.getBalance4String();
                            // The USD value goes through getTwoDot3 and then gets thousands
                            // separators; the GR value gets separators with trailing zeros
                            // trimmed.
                            String amountOfVIPToEDOLLAR = ConversionHelper.getTwoDot3(wallet.getBalanceToUSD4String());
                            amountOfVIPToEDOLLAR = ConversionHelper.fmtMicrometer(amountOfVIPToEDOLLAR);
                            tv_epg_num.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(amountOfVIP)) + " GR");
                            tv_epg_usd_num.setText(amountOfVIPToEDOLLAR + " USD");
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    // 每三位数字加','
    public static String fmtMicrometer(String text) {
        // Picks the number of decimals from the digits after the first dot, and text must not be
        // null. A trailing dot or no dot gives none, one or two digits give 2, three or four keep
        // that many, and five or more are cut to 5. For example, "12345.6" becomes "12,345.60" and
        // "1234" becomes "1,234".
        DecimalFormat df = null;
        // A dot at index 0, as in ".5", takes the integer pattern, so the value is rounded to a
        // whole number.
        if (text.indexOf(".") > 0) {
            int n = text.length() - text.indexOf(".") - 1;
            switch (n) {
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
        // Text that does not parse is formatted as 0 with the chosen pattern, for example "0" or
        // "0.00".
        double number = 0.0;
        try {
            number = Double.parseDouble(text);
        } catch (Exception e) {
        }
        return df.format(number);
    }


    /**
     * After the visibility check, routing follows the transfer type. Type 4 opens
     * PayPalPageActivity; 8 opens GoldBuyAndSellDetailsAvtivity with "stuts" "1"; 1, 17 and 18
     * open ExchangePageActivity; 19 to 21 open ExchangePagePakeageActivity. Types 3, 5, 7, 9 and
     * 10 open TransferPage1Activity with the record, and any other type opens nothing.
     */
    @Override
    public void onClickCallBack(TransferDetailBean.DataBean dataBean) {
        if (ll_select_time.getVisibility() == 1) {

            // The "currency" extra passed on is the one this activity was started with, as in the
            // branches below.
            startActivity(new Intent(GrDetailsActivity.this, TransferPage1Activity.class).putExtra("data", dataBean).putExtra("currency", getIntent().getStringExtra("currency")));
            return;
        }

        // 按交易类型跳转到对应的详情页面
        if (dataBean.getTransferType() == 4) {
            // paypal
            startActivity(new Intent(this, PayPalPageActivity.class).putExtra("transferId", dataBean.getTransferId())
                    .putExtra("currency", getIntent().getStringExtra("currency")));
        } else if (dataBean.getTransferType() == 7 || dataBean.getTransferType() == 5 || dataBean.getTransferType() == 8 || dataBean.getTransferType() == 1
                || (dataBean.getTransferType() >= 17 && dataBean.getTransferType() <= 21) || dataBean.getTransferType() == 3 || dataBean.getTransferType() == 9) {
            // Inside this group only 8, 1, 17, 18 and 19 to 21 leave the TransferPage1Activity
            // default; types 5, 3, 9 and 7 all end up there.
            if (dataBean.getTransferType() == 5) {
                startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", dataBean).putExtra("currency", getIntent().getStringExtra("currency")));
            } else if (dataBean.getTransferType() == 8) {
                startActivity(new Intent(this, GoldBuyAndSellDetailsAvtivity.class)
                        .putExtra("tradeId", dataBean.getTransferId())
                        .putExtra("getTradeType", dataBean.getTransferType() + "")
                        .putExtra("stuts", "1"));
            } else if (dataBean.getTransferType() == 1 || dataBean.getTransferType() == 17 || dataBean.getTransferType() == 18) {
                startActivity(new Intent(this, ExchangePageActivity.class).putExtra("tradeId", dataBean.getTransferId()));
            } else if (dataBean.getTransferType() == 19 || dataBean.getTransferType() == 20 || dataBean.getTransferType() == 21) {
                startActivity(new Intent(this, ExchangePagePakeageActivity.class).putExtra("tradeId", dataBean.getTransferId()));
            } else if (dataBean.getTransferType() == 3 || dataBean.getTransferType() == 9) {
                startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", dataBean).putExtra("currency", getIntent().getStringExtra("currency")));
            } else {
                startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", dataBean).putExtra("currency", getIntent().getStringExtra("currency")));
            }

        } else if (dataBean.getTransferType() == 10) {
            startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", dataBean).putExtra("currency", getIntent().getStringExtra("currency")));
        }
    }

    /**
     * Requests gold trade details for one trade id; the reply is handled under GOLD_DETAILS_TAG in
     * httpRequestSuccess.
     */
    private void getDate(String tradeid) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("tradeId", tradeid);
        WebHelper.post(null,this,this,params,WebSite.getGoldDetails(UserBean.getUserBean().getSessionToken()),GOLD_DETAILS_TAG);
    }

    /**
     * Only the main transaction tag is handled. A failed load-more moves pageNum back so the next
     * load-more asks for the same page, and both indicators are closed.
     */
    @Override
    public void httpRequestFail(VolleyError error, String tag) {
        if (GET_TRANSFER_DETAIL_TAG.equals(tag)) {
            if ("LOADMORE".equals(REFRESH_LOADMORE)) {
                pageNum--;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore(0);
        }
    }

    /**
     * The value 3 marks that the verification check was started by the send button; success reads
     * it to choose the follow-up screen.
     */
    private int typet=0;

    @Override
    public void onClick(View v) {
        // Reset on every click, so a verification result started by another button does not take
        // the send path.
        typet = 0;
        switch (v.getId()) {
            case R.id.send_exchange_to_mail_ll: //发送兑换邮件
                sendExchangeToMail();
                break;
            case R.id.ll_trum_gp:
                // For user type 10 with a pay password, the verification check runs first and
                // success continues the flow. Other users with a pay password go straight to the
                // grToGpt web page; without one, both are asked to set a pay password.
                if (UserBean.getUserBean().getUser().getUserType() == 10) {
                    if (UserBean.getUserBean().getUser().isPayPwd()) {
                        GetAuthenInfoUtils.httpAuthInfo(GrDetailsActivity.this, GrDetailsActivity.this);
                    } else { //未设置交易密码
                        new SetPayPSWDialog(this, this, false).show();
                    }
                    return;
                }
                if (UserBean.getUserBean().getUser().isPayPwd()) {
                    startActivity(new Intent(this, BlankActivity.class)
                            .putExtra("webAddress", WebSite.grToGpt));
                } else {
                    //未设置交易密码，提示是否马上去设置
                    new SetPayPSWDialog(this, this, false).show();
                }
                break;
            // Opens the web page at WebSite.aboutGr inside the app.
            case R.id.tv_adout_gr:
                startActivity(new Intent(this, SingleH5Activity.class)
                        .putExtra("webAddress", WebSite.aboutGr));
                break;
            case R.id.ll_get_egp:
                // Opens the collection screen in "gr" mode and passes on the avatar URL.
                startActivity(new Intent(this, MakeCollectionsActivity.class).putExtra("type", "gr")
                        .putExtra("img", getIntent().getStringExtra("img")));
                break;
            case R.id.ll_trun_gr:
                // EpgExchangeActivity pays in GP, so its "amountOfG" is the GP balance.
                String amountOfGp = "0";
                // The last wallet with currency "EGP" wins; if there is none, "0" is passed.
                for (MoneyBean.Wallet wallet : MoneyBean.getMoneyBean().getWallets1()) {
                    if ("EGP".equals(wallet.getCurrency())) {
                        amountOfGp = wallet.getBalance4String();
                    }
                }
                startActivity(new Intent(this, EpgExchangeActivity.class).putExtra("amountOfG", amountOfGp));
                break;
            case R.id.ll_send_f:
                // Set before the verification request so that success opens the transfer screen
                // for this button.
                typet = 3;
                if (UserBean.getUserBean().getUser().getUserType() == 10) {
                    if (UserBean.getUserBean().getUser().isPayPwd()) {
                        GetAuthenInfoUtils.httpAuthInfo(GrDetailsActivity.this, GrDetailsActivity.this);
                    } else { //未设置交易密码
                        new SetPayPSWDialog(this, this, false).show();
                    }
                    return;
                }

                if (UserBean.getUserBean().getUser().isPayPwd()) {
                    // Clears the shared transfer amount before opening the transfer screen preset
                    // to "gr".
                    PhoneHelper.transferAmount = "";
                    startActivity(new Intent(this, TransferIncreaseActivity.class).putExtra("selectEgp", "gr"));
                } else {
                    //未设置交易密码，提示是否马上去设置

                    new SetPayPSWDialog(this, this, false).show();

                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_time_select: //选择时间
            {
                // The first time the picker opens, it fills the fields with the first of the
                // current month and today, then clears isF. Clearing isF also stops resetDay from
                // forcing the first day for the start field.
                if (isF) {
                    tv_star_time.setText(String.valueOf(now.get(Calendar.YEAR)) + "-" + String.valueOf((now.get(Calendar.MONTH) + 1)) + "-" + "1");
                    tv_end_time.setText(String.valueOf(now.get(Calendar.YEAR)) + "-" + String.valueOf((now.get(Calendar.MONTH) + 1)) + "-" + now.get(Calendar.DAY_OF_MONTH));
                    isF = false;
                }
                ll_select_time.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.tv_into_details: { //收入
                // Toggles the income filter: "0" or "2" becomes "1" and "1" becomes "0". The
                // expense label always returns to black.
                REFRESH_LOADMORE = "REFRESH";
                //已选中收入时再次点击则取消筛选
                if (intoType.equals("0") || intoType.equals("2")) {
                    intoType = "1";
                    tv_into_details.setTextColor(getResources().getColor(R.color.color_d19747));
                } else {
                    intoType = "0";
                    tv_into_details.setTextColor(getResources().getColor(R.color.black));
                }
                tv_go_details.setTextColor(getResources().getColor(R.color.black));

                // A new filter starts again at page 1, with the active range if there is one.
                pageNum = 1;
                if (getString(R.string.recent).equals(tv_time_select.getText().toString())) {
                    getDataFromClient("VIP", pageNum, intoType);
                } else {
                    getDataFromClient("VIP", pageNum, intoType, startTime, endTime);
                }
                ll_type.setVisibility(View.GONE);
            }
            break;
            case R.id.tv_go_details:  //支出
                // Mirrors the income toggle: "0" or "1" becomes "2", "2" becomes "0", and the
                // income label returns to black.
                REFRESH_LOADMORE = "REFRESH";
                //已选中支出时再次点击则取消筛选
                if (intoType.equals("0") || intoType.equals("1")) {
                    intoType = "2";
                    tv_go_details.setTextColor(getResources().getColor(R.color.color_d19747));
                } else {
                    intoType = "0";
                    tv_go_details.setTextColor(getResources().getColor(R.color.black));
                }
                tv_into_details.setTextColor(getResources().getColor(R.color.black));

                pageNum = 1;
                if (getString(R.string.recent).equals(tv_time_select.getText().toString())) {
                    getDataFromClient("VIP", pageNum, intoType);
                } else {
                    getDataFromClient("VIP", pageNum, intoType, startTime, endTime);
                }
                break;
            // Tapping the dim area outside the type menu hides it without changing the filter.
            case R.id.ll_type: //点击遮挡区域
                ll_type.setVisibility(View.GONE);
                break;
            case R.id.tv_select_month: //按月查询
            {
                // Month mode shows only the month wheels, and tv_finish then reads tv_month.
                isMonth = true;
                tv_select_month.setTextColor(getResources().getColor(R.color.color_d19747));
                tv_select_day.setTextColor(getResources().getColor(R.color.color_666));
                v_star_time.setBackgroundColor(getResources().getColor(R.color.color_d19747));
                v_star_time.setBackgroundColor(getResources().getColor(R.color.color_e));
                ll_month_select.setVisibility(View.VISIBLE);
                ll_day_select.setVisibility(View.GONE);
            }
            break;
            case R.id.tv_select_day: { //选中日查询
                isMonth = false;
                tv_select_day.setTextColor(getResources().getColor(R.color.color_d19747));
                tv_select_month.setTextColor(getResources().getColor(R.color.color_666));
                ll_month_select.setVisibility(View.GONE);
                ll_day_select.setVisibility(View.VISIBLE);
                String trim = tv_end_time.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    tv_star_time.setText(String.valueOf(now.get(Calendar.YEAR)) + "-" + String.valueOf(3) + "-" + now.get(Calendar.DAY_OF_MONTH));
                }
            }
            break;
            // Closing the picker keeps the entered dates but leaves startTime, endTime and the
            // label unchanged, so no request is sent.
            case R.id.iv_close: {//取消按钮
                ll_select_time.setVisibility(View.GONE);
            }
            break;
            case R.id.ll_select_time: //点击遮挡区域
                ll_select_time.setVisibility(View.GONE);
                break;
            // In day mode both dates must be set and the end may be at most one calendar month
            // after the start; in month mode the whole month in tv_month is used. Either way the
            // range is stored, the label stops showing "recent", and page 1 is requested.
            case R.id.tv_finish: {//完成点击按钮
                int i_year = wp.getCurrentItemPosition();
                int year = Integer.valueOf(list.get(i_year));
                int i_month = wp1.getCurrentItemPosition();
                int month = Integer.valueOf(list1.get(i_month));
                int i_day = wp2.getCurrentItemPosition();
                int day = Integer.valueOf(list2.get(i_day));
                Date dateTime = getStringToDate1(tv_end_time.getText().toString().trim());
                if (!isMonth) {
                    // If either date is missing, nothing happens and the picker stays open.
                    if (TextUtils.isEmpty(tv_star_time.getText().toString().trim()) || TextUtils.isEmpty(tv_end_time.getText().toString().trim())) {
                    } else {
                        Date strt = getStringToDate3(tv_star_time.getText().toString().trim());
                        // getIntervalMonth adds one month and clamps the day. For example, a start
                        // on the 31st before a 30-day month gives a limit on the 30th, and an end
                        // later than that limit is refused with a toast.
                        Date end1 = getIntervalMonth(strt, 1);
                        Date end2 = getStringToDate3(tv_end_time.getText().toString().trim());
                        //判断日期区间不能超过一个月
                        if (end1.compareTo(end2) < 0) {
                            Toast.makeText(this,getString(R.string.support_one), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        startTime = getStringToDate(tv_star_time.getText().toString().trim());
                        endTime = getStringToDate2(tv_end_time.getText().toString().trim() + " " + "23:59:59");
                        // The label now holds "start~end", which makes every later request send
                        // startTime and endTime.
                        tv_time_select.setText(tv_star_time.getText().toString().trim() + "~" + tv_end_time.getText().toString().trim());
                        REFRESH_LOADMORE = "REFRESH";
                        pageNum = 1;
                        getDataFromClient("VIP", 1, intoType, getStringToDate(tv_star_time.getText().toString().trim()), getStringToDate2(tv_end_time.getText().toString().trim() + " " + "23:59:59"));
                        ll_select_time.setVisibility(View.GONE);
                    }
                    return;
                }
                // If the month label is empty, the picker stays open and nothing changes.
                if (!TextUtils.isEmpty(tv_month.getText().toString().trim())) {
                    tv_time_select.setText(tv_month.getText().toString().trim());
                    Date dateTime2 = getStringToDate1(tv_month.getText().toString().trim());
                    Calendar cal2 = Calendar.getInstance();
                    cal2.setTime(dateTime2);
                    startTime = getStringToDate(tv_month.getText().toString().trim() + "-" + "1");
                    // For example, a tv_month of "Y-2" in a leap year gives an end of "Y-2-29
                    // 23:59:59".
                    endTime = getStringToDate2(tv_month.getText().toString().trim() + "-" + getCurrentMouthDaysWith(cal2.get(Calendar.YEAR), (cal2.get(Calendar.MONTH) + 1)) + " 23:59:59");
                    REFRESH_LOADMORE = "REFRESH";
                    pageNum = 1;
                    getDataFromClient("VIP", 1, intoType, getStringToDate(tv_month.getText().toString().trim() + "-" + "1"), getStringToDate2(tv_month.getText().toString().trim() + "-" + getCurrentMouthDaysWith(cal2.get(Calendar.YEAR), (cal2.get(Calendar.MONTH) + 1)) + " 23:59:59"));
                    ll_select_time.setVisibility(View.GONE);
                }
            }
            break;
            case R.id.iv_cloes:
                ll_select_time.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void sendExchangeToMail() {
    }

    /**
     * Returns the current time plus two hours in the default time zone, and the "today" and "this
     * month" bounds on this screen come from it. For example, at 23:00 on the device the wheels
     * already treat the next day as today.
     */
    private Calendar getNowCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, 2);
        return calendar;
    }

    /**
     * Parses the start and end texts in the picker handlers; lenient parsing accepts unpadded
     * "Y-M-D" text.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Each getStringToDate method assigns a new format with its own pattern here right before it
     * parses.
     */
    private static SimpleDateFormat mSimpleDateFormat;

    /**
     * Parses "yyyy-MM-dd" as local midnight and returns epoch milliseconds. On a parse error it
     * prints the stack trace and returns the current time instead.
     */
    public static long getStringToDate(String time) {
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);// 用于初始化时间格式
        Date date = new Date();
        try {
            date = mSimpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long l = date.getTime();
        return l;
    }

    /**
     * Same as getStringToDate but includes the time of day; it is used for end bounds that stop at
     * 23:59:59.
     */
    public static long getStringToDate2(String time) {
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);// 用于初始化时间格式
        Date date = new Date();
        try {
            date = mSimpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long l = date.getTime();
        return l;
    }

    /**
     * Returns a Date rather than milliseconds, for the one-month range check; a parse error gives
     * the current time.
     */
    public static Date getStringToDate3(String time) {
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);// 用于初始化时间格式
        Date date = new Date();
        try {
            date = mSimpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Parses "yyyy-MM" to the first day of that month, from which the year and month for
     * getCurrentMouthDaysWith are read; a parse error gives the current time.
     */
    public static Date getStringToDate1(String time) {
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM", Locale.US);// 用于初始化时间格式
        Date date = new Date();
        try {
            date = mSimpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * True until the time picker is opened for the first time; see onClick and resetDay.
     */
    private boolean isF = true;

    /**
     * 得到几个月后的时间
     *
     * @param nowTime = 现在的时间
     * @param month   =几个月后  0 =当前时间
     */
    public static Date getIntervalMonth(Date nowTime, int month) {
        // A month value of 0 returns the same instant. Otherwise Calendar.add moves by whole
        // months and clamps the day to the target month's length.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowTime);
        if (month == 0) {
            return calendar.getTime();
        }
        calendar.add(Calendar.MONTH, month);
        return calendar.getTime();
    }

    /**
     * Opens the pay-password setup screen whatever value isSet has.
     */
    @Override
    public void gotSetPay(boolean isSet) { //是否设置交易密码
        startActivity(new Intent(this, SetPayCodeActivity.class));
    }

    /**
     * Shows an AuthDialog with the financial_safety text; this is the response to verification
     * code 0.
     */
    public static void ifVerif(Context context) {
        new AuthDialog(context, context.getString(R.string.financial_safety)).show();
    }

    /**
     * Receives the result of GetAuthenInfoUtils.httpAuthInfo. Code 0 calls ifVerif, and codes 1
     * and 3 show AuthDialog with the wait_for_review and auth_fail texts. Code 2 continues the
     * action that started the check, chosen by typet.
     */
    @Override
    public void success(int code, int isMobile, String mobile, String email, String realName, boolean isBindGoogle) { //实名认证回调
        if(typet==3){
            if (code == 0) {
                ifVerif(GrDetailsActivity.this);
            } else if (code == 1) {
                new AuthDialog(GrDetailsActivity.this, getString(R.string.wait_for_review), isMobile, realName, isBindGoogle).show();
            } else if (code == 2) {

                // For the send button, code 2 opens the transfer screen when a pay password exists
                // and otherwise asks the user to set one.
                if (UserBean.getUserBean().getUser().isPayPwd()) {
                    PhoneHelper.transferAmount = "";
                    startActivity(new Intent(GrDetailsActivity.this, TransferIncreaseActivity.class).putExtra("selectEgp", "gr"));
                } else {
                    //未设置交易密码，提示是否马上去设置
                    new SetPayPSWDialog(GrDetailsActivity.this, this, false).show();
                }

            } else if (code == 3) {
                new AuthDialog(GrDetailsActivity.this, getString(R.string.auth_fail), isMobile, realName, isBindGoogle).show();
            }
        }else {
            if (code == 0) {
                ifVerif(GrDetailsActivity.this);
            } else if (code == 1) {
                new AuthDialog(GrDetailsActivity.this, getString(R.string.wait_for_review), isMobile, realName, isBindGoogle).show();
            } else if (code == 2) {
                // Only ll_trum_gp starts the check with typet 0, and for it code 2 opens the
                // grToGpt web page.
                startActivity(new Intent(GrDetailsActivity.this, BlankActivity.class)
                        .putExtra("webAddress", WebSite.grToGpt));
            } else if (code == 3) {
                new AuthDialog(GrDetailsActivity.this, getString(R.string.auth_fail), isMobile, realName, isBindGoogle).show();
            }
        }

    }

    public void initListView() {
    }
}
