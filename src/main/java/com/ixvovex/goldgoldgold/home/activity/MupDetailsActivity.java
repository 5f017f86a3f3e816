/*
 * Shows one wallet's "MUP" balance with its USD value, and a paged list of its transaction records
 * filtered by direction and by a date range picked in an overlay of wheel pickers. initPageView
 * reads the balance and avatar from the launching Intent, fills the year, month and day wheels,
 * and asks for the first page plus the config flags. Every request answers through
 * httpRequestSuccess or httpRequestFail, keyed by tag. Before calling getDataFromClient, each path
 * sets pageNum, REFRESH_LOADMORE, intoType, startTime and endTime, which the response handler
 * later reads to decide between replacing and appending rows.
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

public class MupDetailsActivity extends NewBaseActivity implements HttpRequestListener, SetPayPSWDialog.SetPayListener, TransferDetail1Adapter.BillClick, View.OnClickListener, GetAuthenInfoUtils.AuthenInfoListener {

    /**
     * Request tags handed to WebHelper and given back to httpRequestSuccess/httpRequestFail, so
     * this single listener can tell which request a response belongs to.
     */
    private static final String GET_CONFIGPARAM_TAG = "get_configParam_tag";
    private static final String GET_MSG_TOTAL_AMOUNT_BALANCE = "get_msg_total_amount_balance";
    private static final String GET_TRANSFER_DETAIL_TAG = "get_transfer_detail_tag";
    /**
     * Balance string for this wallet. It starts from the Intent extra "amountOfG", is replaced by
     * each balance response, and is what the exchange screen receives.
     */
    private String amountOfG;
    /**
     * One-based page index for the record list. Load-more increments it, every filter change
     * resets it to 1, and a failed load-more decrements it again.
     */
    int pageNum = 1;
    /**
     * Either "REFRESH" or "LOADMORE"; the record response uses it to choose between replacing the
     * adapter's rows and appending to them.
     */
    private String REFRESH_LOADMORE = "REFRESH";
    ListViewForScrollView transferListView;
    /**
     * Backing list given to the adapter when it is built in initPageView.
     */
    List<TransferDetailBean.DataBean> dataBeanList = new ArrayList<>();
    private TransferDetail1Adapter transferDetailAdapter;
    private TextView tv_into_details;
    private TextView tv_go_details;
    LinearLayout noDataLayout;
    private LinearLayout sendExchangeToMailLl;
    ImageView noDataImage;
    private TextView noDataText;
    /**
     * Selects which date field the day-mode wheels write into: "1" for tv_star_time, "2" for
     * tv_end_time. resetMonth and resetDay also read it to choose which other field bounds the
     * range.
     */
    private String type = "1";
    /**
     * Direction filter sent as the "type" parameter: "1" while tv_into_details is active, "2"
     * while tv_go_details is active, and "0" when neither is.
     */
    private String intoType = "0";
    private LinearLayout ll_time_select, ll_select_time_bai, ll_day_select, ll_month_select;
    /**
     * Record whose transferId and transferType the GOLD_DETAILS_TAG response uses to build the
     * detail Intent.
     */
    TransferDetailBean.DataBean dataBean;
    private static final String GOLD_DETAILS_TAG = "gold_details_tag";
    private LinearLayout ll_select_time, ll_type;
    private JSONObject dto;
    private TextView tv_star_time, tv_end_time;
    private View v_star_time, v_gr, v_btc, v_zcb, v_eth, v_end_time;
    private TextView tv_into, tv_go;
    private TextView tv_time_select;
    private WheelPicker wp;
    private WheelPicker wp1;
    private WheelPicker wp2;
    private WheelPicker wp_month_year;
    private WheelPicker wp_month_month;
    /**
     * Backing lists for the wheels: list holds years for wp, list1 months for wp1, and list2 days
     * for wp2. listMonthYear and listMonthMonth serve the month-mode wheels. Wheel positions index
     * into these lists, so a list must be rebuilt before its position is read again.
     */
    private ArrayList<String> list;
    private ArrayList<String> list1;
    private ArrayList<String> listMonthYear;
    private ArrayList<String> listMonthMonth;
    private ArrayList<String> list2;
    private TextView tv_finish, tv_month;
    private TextView tv_and;
    private TextView tv_epg_num;
    private TextView tv_epg_usd_num;
    private ImageView iv_back, iv_close, iv_main;
    private SmartRefreshLayout refreshLayout;
    /**
     * Captured once in initPageView through getNowCalendar. The defaults that the date fields get
     * later come from this instant, not from the time of the click.
     */
    private Calendar now;
    private TextView tv_select_month;
    private TextView tv_select_day;
    private LinearLayout ll_send_f;
    private LinearLayout ll_get_egp;
    private LinearLayout ll_trun_gr;
    private LinearLayout ll_trum_gp;
    private TextView tv2;
    private MyScrollView sc;
    /**
     * Flags read as strings from the config response, under "param".
     */
    private String openEgp;
    private String openMup;
    TextView text;
    private TextView tv_adout_gr;
    private boolean isChange;
    /**
     * Parses the "year-month-day" text the wheels write into the date fields. Lenient
     * SimpleDateFormat parsing does not require two-digit month or day, so unpadded text such as
     * "Y-3-5" still parses.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_mup_details, 0, "", "", "", 0));
        // When the activity is recreated from saved state, it finishes, restarts the task at
        // StartActivity and ends the process, so this screen never rebuilds itself from a saved
        // bundle.
        if (null != savedInstanceState) {
            finish();
            startActivity(Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent()));
            System.exit(0);
        }
        // Registration lets the two @Subscribe methods receive CloseTranBean and CloseBean;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // Used only to delay load-more requests by one second.
        mHandler = new Handler();
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // All wheel lists must exist before the setData and reset calls further down use them.
        list = new ArrayList<>();
        list1 = new ArrayList<>();
        listMonthYear = new ArrayList<>();
        listMonthMonth = new ArrayList<>();
        list2 = new ArrayList<>();
        noDataLayout = findViewById(R.id.noDataLayout);
        noDataImage = findViewById(R.id.noDataImage);
        sendExchangeToMailLl = findViewById(R.id.send_exchange_to_mail_ll);
        sendExchangeToMailLl.setVisibility(View.GONE);
        transferListView = findViewById(R.id.transferListView);
        // Passing this as BillClick routes taps on a row to onClickCallBack.
        transferDetailAdapter = new TransferDetail1Adapter(getBaseContext(), dataBeanList, this);
        transferListView.setAdapter(transferDetailAdapter);

        noDataText = findViewById(R.id.noDataText);
        ll_select_time_bai = findViewById(R.id.ll_select_time_bai);
        tv_star_time = findViewById(R.id.tv_star_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        v_star_time = findViewById(R.id.v_star_time);
        ll_time_select = findViewById(R.id.ll_time_select);
        ll_day_select = findViewById(R.id.ll_day_select);
        ll_month_select = findViewById(R.id.ll_month_select);
        wp_month_year = findViewById(R.id.wp_month_year);
        wp_month_month = findViewById(R.id.wp_month_month);
        tv_into = findViewById(R.id.tv_into);
        tv_go = findViewById(R.id.tv_go);
        tv_into_details = findViewById(R.id.tv_into_details);
        tv_go_details = findViewById(R.id.tv_go_details);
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
        iv_main = findViewById(R.id.iv_main);
        // The avatar comes from the Intent extra "img" and is cropped to a circle, with a
        // placeholder shown while it loads. The same extra is forwarded to
        // MakeCollectionsActivity.
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.icon_user_setting_default_big)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(getIntent().getStringExtra("img"))
                .apply(options)
                .into(iv_main);
        ll_send_f = findViewById(R.id.ll_send_f);
        ll_get_egp = findViewById(R.id.ll_get_egp);
        ll_trun_gr = findViewById(R.id.ll_trun_gr);
        ll_trum_gp = findViewById(R.id.ll_trum_gp);
        // Pull-to-refresh is turned off, so the only gesture is load-more. Filter changes and
        // events reload page 1 by calling getDataFromClient directly.
        refreshLayout.setEnableRefresh(false);

        // Header values come straight from the Intent at first. The balance is passed through
        // ConversionHelper before " MUP" is appended; the USD text is shown as given until a
        // balance response replaces both.
        tv_epg_num.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(getIntent().getStringExtra("amountOfG"))) + " MUP");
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
        // Switches the wheels to edit the start date. The year list is rebuilt to hold only years
        // not after the end date's year. Example: with current year N and the end date in year
        // N-2, the list holds N-11 through N-2, ten entries. The saved year1 position is restored,
        // or the last entry if none is saved, and then the months and days are rebuilt.
        tv_star_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = "1";
                v_star_time.setBackgroundColor(getResources().getColor(R.color.color_d19747));
                v_end_time.setBackgroundColor(getResources().getColor(R.color.color_e));
                String charSequence = tv_end_time.getText().toString();
                if (!TextUtils.isEmpty(charSequence)) {
                    try {
                        Calendar calendar4 = Calendar.getInstance();
                        calendar4.setTime(simpleDateFormat.parse(charSequence));
                        Calendar calendar3 = getNowCalendar();

                        list.clear();
                        for (int i = 0; i <= 11; i++) {
                            if (calendar3.get(Calendar.YEAR) - 11 + i <= calendar4.get(Calendar.YEAR))
                                list.add(String.valueOf(calendar3.get(Calendar.YEAR) - 11 + i));
                        }
                        wp.setData(list);
                        // year1 stays -1 until a wheel selection has been made while the start
                        // date is being edited.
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
        // Mirror of the start-field handler for the end date: only years not before the start
        // date's year are kept. Example: with the start in year N-3, the list holds N-3 through N,
        // four entries. The saved year2 position is restored, or else the last year.
        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = "2";
                v_star_time.setBackgroundColor(getResources().getColor(R.color.color_e));
                v_end_time.setBackgroundColor(getResources().getColor(R.color.color_d19747));
                String charSequence = tv_star_time.getText().toString();
                if (!TextUtils.isEmpty(charSequence)) {
                    try {
                        Calendar calendar4 = Calendar.getInstance();
                        calendar4.setTime(simpleDateFormat.parse(charSequence));
                        Calendar calendar3 = getNowCalendar();

                        list.clear();
                        for (int i = 0; i <= 11; i++) {
                            if (calendar3.get(Calendar.YEAR) - 11 + i >= calendar4.get(Calendar.YEAR))
                                list.add(String.valueOf(calendar3.get(Calendar.YEAR) - 11 + i));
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
        // Both month positions start at the current month's zero-based index. Because the month
        // list normally begins at "1", position m shows month m+1.
        now = getNowCalendar();
        month1 = now.get(Calendar.MONTH);
        month2 = now.get(Calendar.MONTH);
        // Twelve years ending at the current year, oldest first, so the last index is always the
        // current year.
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

        // Written as "year-month" without zero padding (month 3 becomes "Y-3"). The range code
        // below parses this same text.
        tv_month.setText(String.valueOf(now.get(Calendar.YEAR)) + "-" + String.valueOf(now.get(Calendar.MONTH) + 1));
        // Other paths compare tv_time_select against this string. While it matches, requests are
        // sent without startTime and endTime.
        tv_time_select.setText(getString(R.string.recent));

        wp.setData(list);
        wp.setSelectedItemPosition(list.size() - 1);

        wp_month_year.setData(listMonthYear);
        wp_month_year.setSelectedItemPosition(listMonthYear.size() - 1);

        // Order matters: resetMonth reads wp's position and resetDay reads wp1's, so the year must
        // be set before the months, and the months before the days.
        resetMonth();
        resetMonthMonth();
        resetDay();
        // In month mode, changing the year rebuilds the month list for that year (capped at the
        // current month for the current year) and then rewrites tv_month.
        wp_month_year.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int i) {

            }

            @Override
            public void onWheelSelected(int i) {
                resetMonthMonth();
                int year = wp_month_year.getCurrentItemPosition();
                int yearSelect = Integer.valueOf(listMonthYear.get(year));

                int month = wp_month_month.getCurrentItemPosition();
                int monthSelect = Integer.valueOf(listMonthMonth.get(month));
                tv_month.setText(yearSelect + "-" + monthSelect);
            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }
        });
        wp_month_month.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int i) {

            }

            @Override
            public void onWheelSelected(int i) {
                int year = wp_month_year.getCurrentItemPosition();
                int yearSelect = Integer.valueOf(listMonthYear.get(year));

                int month = wp_month_month.getCurrentItemPosition();
                int monthSelect = Integer.valueOf(listMonthMonth.get(month));
                tv_month.setText(yearSelect + "-" + monthSelect);
            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }
        });
        // Changing the year rebuilds the month and day lists within the bounds, then writes the
        // picked date into the field that type selects. The three positions are stored in
        // year/month/day1 or year/month/day2, so reopening that field restores them.
        wp.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int i) {

            }

            @Override
            public void onWheelSelected(int i) {
                resetMonth();
                resetDay();
                int year = wp.getCurrentItemPosition();
                int yearSelect = Integer.valueOf(list.get(year));

                int month = wp1.getCurrentItemPosition();
                int monthSelect = Integer.valueOf(list1.get(month));
                int day = wp2.getCurrentItemPosition();
                int daySelect = Integer.valueOf(list2.get(day));
                if ("1".equals(type)) {
                    day1 = day;
                    month1 = month;
                    year1 = year;
                    tv_star_time.setText(yearSelect + "-" + monthSelect + "-" + daySelect);
                } else {
                    if ("2".equals(type)) {
                        day2 = day;
                        month2 = month;
                        year2 = year;
                        tv_end_time.setText(yearSelect + "-" + monthSelect + "-" + daySelect);
                    }
                }
            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }
        });
        // A month change only needs the days rebuilt, because the year bounds are unchanged.
        wp1.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int i) {

            }

            @Override
            public void onWheelSelected(int i) {
                resetDay();
                int year = wp.getCurrentItemPosition();
                int yearSelect = Integer.valueOf(list.get(year));

                int month = wp1.getCurrentItemPosition();
                int monthSelect = Integer.valueOf(list1.get(month));
                int day = wp2.getCurrentItemPosition();
                int daySelect = Integer.valueOf(list2.get(day));
                if ("1".equals(type)) {
                    day1 = day;
                    month1 = month;
                    year1 = year;
                    tv_star_time.setText(yearSelect + "-" + monthSelect + "-" + daySelect);
                } else {
                    if ("2".equals(type)) {
                        day2 = day;
                        month2 = month;
                        year2 = year;
                        tv_end_time.setText(yearSelect + "-" + monthSelect + "-" + daySelect);
                    }
                }
            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }
        });
        // A day change affects no list; it only stores the positions and rewrites the active
        // field.
        wp2.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int i) {

            }

            @Override
            public void onWheelSelected(int i) {
                int year = wp.getCurrentItemPosition();
                int yearSelect = Integer.valueOf(list.get(year));

                int month = wp1.getCurrentItemPosition();
                int monthSelect = Integer.valueOf(list1.get(month));
                int day = wp2.getCurrentItemPosition();
                int daySelect = Integer.valueOf(list2.get(day));
                if ("1".equals(type)) {
                    tv_star_time.setText(yearSelect + "-" + monthSelect + "-" + daySelect);
                    day1 = day;
                    month1 = month;
                    year1 = year;
                } else {
                    if ("2".equals(type)) {
                        day2 = day;
                        month2 = month;
                        year2 = year;
                        tv_end_time.setText(yearSelect + "-" + monthSelect + "-" + daySelect);
                    }
                }
            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }
        });
        // Prepares the current month's range, from day 1 at 00:00 to the last day at 23:59:59
        // local time. Example: month 2 of a non-leap year gives "Y-2-1" and "Y-2-28 23:59:59".
        // Because tv_time_select still shows the recent text, the first request below is sent
        // without this range.
        Date stringToDate1 = getStringToDate1(tv_month.getText().toString().trim());
        Calendar calendar3 = Calendar.getInstance();
        calendar3.setTime(stringToDate1);
        startTime = getStringToDate(tv_month.getText().toString().trim() + "-1");

        endTime = getStringToDate2(tv_month.getText().toString().trim() + "-" + getCurrentMouthDaysWith(calendar3.get(Calendar.YEAR), calendar3.get(Calendar.MONTH) + 1) + " 23:59:59");
        // First page, with no time range and no direction filter.
        getDataFromClient("MUP", pageNum, intoType);

        // Each load-more switches to append mode and, after one second, requests the next page.
        // The stored range is added only when a range has been applied. httpRequestFail rolls
        // pageNum back if this request fails.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                REFRESH_LOADMORE = "LOADMORE";
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum++;
                        if (getString(R.string.recent).equals(tv_time_select.getText().toString())) {
                            getDataFromClient("MUP", pageNum, intoType);
                        } else {
                            getDataFromClient("MUP", pageNum, intoType, startTime, endTime);
                        }
                    }
                }, 1000);
            }
        });
        // Fetches the config flags that fill openEgp and openMup.
        getConfigParam1();
    }

    /**
     * Rebuilds the month-mode month list for the year chosen in wp_month_year: 12 months, or
     * months up to the current one in the current year. Example: with a current month index of 4,
     * the current year gets "1" through "5".
     */
    private void resetMonthMonth() {
        int year = wp_month_year.getCurrentItemPosition();
        int yearSelect = Integer.valueOf(listMonthYear.get(year));

        Calendar now = getNowCalendar();
        int yearMax = now.get(Calendar.YEAR);

        int max = 12;
        if (yearMax == yearSelect) {
            max = now.get(Calendar.MONTH) + 1;
        }

        listMonthMonth.clear();
        for (int i = 1; i <= max; i++) {
            listMonthMonth.add(String.valueOf(i));
        }
        wp_month_month.setData(listMonthMonth);
        // Always selects the current month's index. In the current year this is the last entry; in
        // earlier years it is that same month number, so a year change resets the user's month
        // choice.
        wp_month_month.setSelectedItemPosition(now.get(Calendar.MONTH));
    }

    /**
     * Saved wheel positions, which are indexes into the lists and not values: suffix 1 is for the
     * start date, suffix 2 for the end date. A year of -1 means none saved yet, so the last year
     * is used. A day2 of -1 makes resetDay select by the end day-of-month. The month defaults are
     * overwritten in initPageView.
     */
    private int month1 = 2;
    private int day1 = 0;
    private int year1 = -1;
    private int month2 = 2;
    private int day2 = -1;
    private int year2 = -1;
    private Handler mHandler;

    /**
     * Another screen reports a finished transaction: the list goes back to page 1 with the range
     * shown, and the balance is fetched again.
     */
    @Subscribe
    public void onEventMainThread(CloseTranBean bean) {
        // Must go back to replace mode and page 1 before the request, or the response would append
        // to the rows already shown.
        REFRESH_LOADMORE = "REFRESH";
        pageNum = 1;
        if (getString(R.string.recent).equals(tv_time_select.getText().toString())) {
            getDataFromClient("MUP", pageNum, intoType);
        } else {
            getDataFromClient("MUP", pageNum, intoType, startTime, endTime);
        }
        getConfigParam();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Despite the name, this posts to the current-balance endpoint with the session token. The
     * response arrives under GET_MSG_TOTAL_AMOUNT_BALANCE and refreshes the header.
     */
    private void getConfigParam() {
        Map<Object, Object> params = new HashMap<>();
        WebHelper.post(tagList, this, this, params, WebSite.getGetCurrentBalance(UserBean.getUserBean().getSessionToken()), GET_MSG_TOTAL_AMOUNT_BALANCE);
    }

    /**
     * Config request; only the two exchange flags are read from its response.
     */
    private void getConfigParam1() {
        Map<Object, Object> params = new HashMap<>();
        WebHelper.post(tagList, this, this, params, WebSite.configParam1(UserBean.getUserBean().getSessionToken()), GET_CONFIGPARAM_TAG);
    }

    /**
     * One page of records for a time range given in epoch milliseconds, 20 per page. The currency
     * "GR" is sent as "VIP"; every call in this class passes "MUP", which is sent unchanged. The
     * response arrives under GET_TRANSFER_DETAIL_TAG.
     */
    public void getDataFromClient(String currency, int page, String type, long starTime, long endTime) {
        Map<Object, Object> params = new HashMap<>();
        if ("GR".equals(currency)) {
            params.put("currency", "VIP");
        } else {
            params.put("currency", currency);
        }
        params.put("currentPage", page);
        params.put("pageSize", 20);
        params.put("startTime", starTime);
        params.put("endTime", endTime);
        params.put("type", type);

        WebHelper.post(null, this, this, params, WebSite.getGetTransactionRecordNew(UserBean.getUserBean().getSessionToken()), GET_TRANSFER_DETAIL_TAG);
    }

    /**
     * Same request without startTime and endTime, used while tv_time_select shows the recent text.
     */
    public void getDataFromClient(String currency, int page, String type) {
        Map<Object, Object> params = new HashMap<>();
        if ("GR".equals(currency)) {
            params.put("currency", "VIP");
        } else {
            params.put("currency", currency);
        }
        params.put("currentPage", page);
        params.put("pageSize", 20);
        params.put("type", type);

        WebHelper.post(null, this, this, params, WebSite.getGetTransactionRecordNew(UserBean.getUserBean().getSessionToken()), GET_TRANSFER_DETAIL_TAG);
    }

    /**
     * Shared by every getStringToDate method, each of which replaces it with a new format before
     * parsing.
     */
    private static SimpleDateFormat mSimpleDateFormat;

    /**
     * Days in a one-based month, using the Gregorian leap rule: 1900 gives February 28, 2000 and
     * 2024 give 29. A month outside 1 to 12 returns 0.
     */
    private int getCurrentMouthDaysWith(int year, int month) {
        int days = 0;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 2:
                if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                    days = 29;
                } else {
                    days = 28;
                }
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;

        }
        return days;
    }

    /**
     * Rebuilds the day list for the chosen year and month. The upper bound is the end day when the
     * chosen month is the bounding month, otherwise the month's length. The lower bound is the
     * start date's day when the end is edited in the start's month. Example: editing the end with
     * a start on day 10 of month M and M chosen gives "10" up to the bound.
     */
    private void resetDay() {
        int year = wp.getCurrentItemPosition();
        int yearSelect = Integer.valueOf(list.get(year));

        int month = wp1.getCurrentItemPosition();
        int monthSelect = Integer.valueOf(list1.get(month));

        // Day is set to 1 so that a current day such as 31 cannot roll a shorter target month into
        // the next one when getActualMaximum computes the fields.
        Calendar start = getNowCalendar();
        start.set(Calendar.DATE, 1);
        start.set(Calendar.YEAR, yearSelect);
        start.set(Calendar.MONTH, monthSelect - 1);

        Calendar end = getNowCalendar();
        int startDay = 1;
        // When the start is edited, the bound is the end date's text if there is one; otherwise it
        // stays now plus two hours, so future days are never offered.
        if ("1".equals(type)) {

            String charSequence = tv_end_time.getText().toString();
            if (!TextUtils.isEmpty(charSequence)) {
                try {
                    Calendar calendar4 = getNowCalendar();

                    calendar4.setTime(simpleDateFormat.parse(charSequence));

                    end = calendar4;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if ("2".equals(type)) {

                String charSequence = tv_star_time.getText().toString();
                if (!TextUtils.isEmpty(charSequence)) {
                    try {
                        Calendar calendar4 = Calendar.getInstance();

                        calendar4.setTime(simpleDateFormat.parse(charSequence));

                        if (calendar4.get(Calendar.MONTH) + 1 == monthSelect && calendar4.get(Calendar.YEAR) == yearSelect) {
                            startDay = calendar4.get(Calendar.DATE);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Compares month and year with the bound; only in the bounding month is the list cut at
        // that day.
        int max = end.get(Calendar.MONTH) + 1 == monthSelect && end.get(Calendar.YEAR) == yearSelect ? end.get(Calendar.DAY_OF_MONTH) : start.getActualMaximum(Calendar.DAY_OF_MONTH);

        list2.clear();
        for (int i = startDay; i <= max; i++) {
            list2.add(i + "");
        }
        wp2.setData(list2);
        // Editing the start selects position 0 until the picker has been opened once (isF), and
        // after that the saved day1. Because positions are indexes, a list that starts at a later
        // day shifts what a saved index shows.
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
            // With no saved end day, the position is set to the bound's day-of-month value itself,
            // not to that value minus one.
            if (day2 == -1) {
                wp2.setSelectedItemPosition(end.get(Calendar.DAY_OF_MONTH));
            } else {
                wp2.setSelectedItemPosition(day2);
            }
        }
    }

    /**
     * Parses "year-month-day" to epoch milliseconds at local midnight, leaving ParseException to
     * the caller.
     */
    public long dateToStamp(String s) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        return ts;
    }

    /**
     * Rebuilds wp1's months for wp's year. The upper bound is the bounding date's month in its
     * year, otherwise 12; the lower bound is the start's month when the end is edited in the
     * start's year. Example: editing the end with the start in month 4 of the current year and a
     * current month of 7 gives "4" through "7".
     */
    private void resetMonth() {
        int year = wp.getCurrentItemPosition();
        int yearSelect = Integer.valueOf(list.get(year));

        Calendar end = getNowCalendar();

        int startMonth = 1;
        if ("1".equals(type)) {

            String charSequence = tv_end_time.getText().toString();
            if (!TextUtils.isEmpty(charSequence)) {
                try {

                    end.setTime(simpleDateFormat.parse(charSequence));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if ("2".equals(type)) {

                String charSequence = tv_star_time.getText().toString();
                if (!TextUtils.isEmpty(charSequence)) {
                    try {
                        Calendar calendar4 = Calendar.getInstance();

                        calendar4.setTime(simpleDateFormat.parse(charSequence));

                        if (calendar4.get(Calendar.YEAR) == yearSelect) {
                            startMonth = calendar4.get(Calendar.MONTH) + 1;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The bound is the end date's text when the start is edited and that text parses,
        // otherwise now plus two hours.
        int max = end.get(Calendar.YEAR) == yearSelect ? end.get(Calendar.MONTH) + 1 : 12;
        list1.clear();
        for (int i = startMonth; i <= max; i++) {
            list1.add(i + "");
        }
        wp1.setData(list1);
        // Restores the saved position for the field being edited, without clamping it to the new
        // list's size.
        if ("1".equals(type)) {
            wp1.setSelectedItemPosition(month1);
        } else {
            wp1.setSelectedItemPosition(month2);
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {
        // Only record requests need cleanup. A failed load-more takes pageNum back, so the next
        // load-more asks for the same page again, and the pageNum > 1 guard keeps the value at
        // least 1. Both animations are finished so the list can be pulled again.
        if (GET_TRANSFER_DETAIL_TAG.equals(tag)) {
            if ("LOADMORE".equals(REFRESH_LOADMORE) && pageNum > 1) {
                pageNum--;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore(0);
        }
    }

    /**
     * Epoch-millisecond range last applied by tv_finish, or the initial month. It is reused by
     * load-more and the direction toggles whenever tv_time_select is not the recent text.
     */
    private long startTime = 0, endTime = 0;

    /**
     * Handles http responses, dispatched by request tag.
     *
     * @param jsonObject response data
     * @param map        request parameters
     * @param tag        request tag
     */
    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> map, String tag) {
        if (GET_TRANSFER_DETAIL_TAG.equals(tag)) {
            // Only retCode "00000" is handled as success.
            if(jsonObject.opt("retCode").equals("00000")){
                try {
                    // If any of the four total fields is missing, the JSONException skips both
                    // labels, but the records below are still processed.
                    String totalAmountIn4String = jsonObject.getString("totalAmountIn4String");
                    String totalAmountOut4String = jsonObject.getString("totalAmountOut4String");
                    String countIn = jsonObject.getString("countIn");
                    String countOut = jsonObject.getString("countOut");
                    tv_into.setText(getString(R.string.icome1) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totalAmountIn4String)) + " (" + countIn + getString(R.string.deal) + ")");
                    // The outgoing total has its "-" removed, so it shows as a positive amount.
                    tv_go.setText(getString(R.string.cost1) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totalAmountOut4String)).replace("-", "") + " (" + countOut + getString(R.string.deal) + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Gson maps the whole response onto TransferDetailBean; getList is the page's
                // records.
                TransferDetailBean transferDetailBean = new Gson().fromJson(jsonObject.toString(),TransferDetailBean.class);
                // When the first page of a refresh is empty or null, the empty-state view replaces
                // the list and the method returns before the adapter is touched, so earlier rows
                // stay in the adapter, only hidden.
                if (REFRESH_LOADMORE.equals("REFRESH") && pageNum == 1) {
                    if ((transferDetailBean.getList() == null) || (transferDetailBean.getList().size() == 0)) {
                        noDataText.setText(getString(R.string.no_data_text));
                        noDataImage.setBackgroundResource(R.drawable.gr_bill_nul);
                        transferListView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                        refreshLayout.finishRefresh();
                        return;
                    }
                }
                List<TransferDetailBean.DataBean> list = transferDetailBean.getList();
                // A null list on a later page leaves the adapter unchanged.
                if (list != null) {
                    if (list.size() > 0){
                        transferListView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                    } else {
                        // An empty page during load-more falls through and appends nothing, which
                        // keeps the rows already shown.
                        if (REFRESH_LOADMORE.equals("REFRESH") && pageNum == 1) {
                            transferListView.setVisibility(View.GONE);
                            noDataText.setText(getString(R.string.no_data_text));
                            noDataImage.setBackgroundResource(R.drawable.gr_bill_nul);
                            noDataLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                    // A refresh replaces the adapter's rows and scrolls back to the top; load-more
                    // appends.
                    if (REFRESH_LOADMORE.equals("REFRESH")) {
                        transferDetailAdapter.refresh(list);
                        transferListView.setSelection(0);
                    } else {
                        transferDetailAdapter.loadMore(list);
                    }
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore(0);
            }
        } else if (GOLD_DETAILS_TAG.equals(tag)) { // gold details
            // The details screen always receives the record's transferId and type; the extra
            // "stuts" = "1" is added only when creditAmount, after trimZero, is not "0".
            if (jsonObject.opt("retCode").equals("00000")) {
                try {
                    dto = jsonObject.getJSONObject("dto");
                    String creditAmount = ConversionHelper.trimZero(dto.optString("creditAmount"));
                    if ("0".equals(creditAmount)) {
                        startActivity(new Intent(this, GoldBuyAndSellDetailsAvtivity.class).putExtra("tradeId", dataBean.getTransferId()).putExtra("getTradeType", dataBean.getTransferType() + ""));
                    } else {
                        startActivity(new Intent(this, GoldBuyAndSellDetailsAvtivity.class).putExtra("tradeId", dataBean.getTransferId()).putExtra("getTradeType", dataBean.getTransferType() + "").putExtra("stuts","1"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else if (GET_MSG_TOTAL_AMOUNT_BALANCE.equals(tag)) {
            // The parsed balance becomes the shared MsgTotalAmountBalanceBean, and the raw JSON is
            // posted on EventBus for other subscribers. The header is then refreshed from the
            // "MUP" wallet in MoneyBean's shared instance, which this method itself does not
            // update.
            if (jsonObject.opt("retCode").equals("00000")) {
                try {
                    MsgTotalAmountBalanceBean msgTotalAmountBalanceBean = new Gson().fromJson(jsonObject.toString(), MsgTotalAmountBalanceBean.class);
                    MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean();
                    MsgTotalAmountBalanceBean.setMsgTotalAmountBalanceBean(msgTotalAmountBalanceBean);
                    EventBus.getDefault().post(jsonObject);
                    for (MoneyBean.Wallet wallet : MoneyBean.getMoneyBean().getWallets1()) {
                        if ("MUP".equals(wallet.getCurrency())) {
                            amountOfG = wallet.getBalance4String();
                            String amountOfEg = ConversionHelper.fmtMicrometer(ConversionHelper.getTwoDot3(wallet.getBalanceToUSD4String()));
                            tv_epg_num.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(amountOfG)) + " MUP");
                            tv_epg_usd_num.setText(amountOfEg + " USD");
                        }
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }

            }
        } else if (GET_CONFIGPARAM_TAG.equals(tag)) {
            try {
                // Both flags are read from the "param" object; a missing key yields an empty
                // string from optString.
                openEgp = jsonObject.getJSONObject("param").optString("exchange_egp_to_mup_open");
                openMup = jsonObject.getJSONObject("param").optString("exchange_mup_to_egp_open");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Formats a number string with thousands grouping, choosing the number of decimals from the
     * digits written after the point. None gives 0, one or two give 2, three gives 3, four gives
     * 4, five or more give 5. Example: "1234.5" gives "1,234.50", and "0.123456" rounds to
     * "0.12346". Text that does not parse formats as 0 in the chosen pattern. Symbols follow the
     * default locale.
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
            number = 0.00;
        }
        return df.format(number);
    }

    public void initListView() {
    }

    /**
     * Sends a tapped record to a detail screen by transferType. 7 opens PayPalPageActivity by
     * transferId. 8 opens the gold details with "stuts" "1". 1, 17 and 18 open
     * ExchangePageActivity, and 19 to 21 open ExchangePagePakeageActivity. Every other type,
     * including 3, 4, 5, 9 and 10, opens TransferPage1Activity with the whole record and the
     * Intent's "currency" extra.
     */
    @Override
    public void onClickCallBack(final TransferDetailBean.DataBean dataBean) {
        if (ll_select_time.getVisibility() == 1) {
        } else {
            if (dataBean.getTransferType() == 4) {
                startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", dataBean).putExtra("currency",getIntent().getStringExtra("currency")));
            } else if (dataBean.getTransferType() == 7) {
                startActivity(new Intent(this, PayPalPageActivity.class).putExtra("transferId", dataBean.getTransferId()).putExtra("currency",getIntent().getStringExtra("currency")));
            } else if (dataBean.getTransferType() == 10) {
                startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", dataBean).putExtra("currency",getIntent().getStringExtra("currency")));
            } else if (dataBean.getTransferType() == 5) {
                startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", dataBean).putExtra("currency",getIntent().getStringExtra("currency")));
            } else if (dataBean.getTransferType() == 8) {
                startActivity(new Intent(this, GoldBuyAndSellDetailsAvtivity.class).putExtra("tradeId", dataBean.getTransferId()).putExtra("getTradeType", dataBean.getTransferType() + "").putExtra("stuts","1"));
            } else if (dataBean.getTransferType() == 1 || dataBean.getTransferType() == 18 || dataBean.getTransferType() == 17) {
                startActivity(new Intent(this, ExchangePageActivity.class).putExtra("tradeId", dataBean.getTransferId()));

            } else if (dataBean.getTransferType() == 19 || dataBean.getTransferType() == 20 || dataBean.getTransferType() == 21) {
                startActivity(new Intent(this, ExchangePagePakeageActivity.class).putExtra("tradeId", dataBean.getTransferId()));

            } else if (dataBean.getTransferType() == 3 || dataBean.getTransferType() == 9) {
                startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", dataBean).putExtra("currency",getIntent().getStringExtra("currency")));

            } else {
                startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", dataBean).putExtra("currency",getIntent().getStringExtra("currency")));
            }
        }
    }

    /**
     * Asks for gold details by tradeId. The response under GOLD_DETAILS_TAG builds its Intent from
     * the dataBean field, not from this argument, so dataBean must already hold the matching
     * record.
     */
    private void getDate(String tradeId) {
        Map<Object, Object> params = new HashMap<>();
        params.put("tradeId", tradeId);
        WebHelper.post(null, this, this, params, WebSite.getGoldDetails(UserBean.getUserBean().getSessionToken()), GOLD_DETAILS_TAG);
    }

    /**
     * Remembers which click started the identity check: 3 for send, 0 otherwise. success()
     * branches on it, and every click resets it first.
     */
    private int typet = 0;

    @Override
    public void onClick(View view) {
        typet = 0;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_adout_gr:
                startActivity(new Intent(this, SingleH5Activity.class).putExtra("webAddress", WebSite.aboutMup));
                break;
            case R.id.ll_get_egp:
                startActivity(new Intent(this, MakeCollectionsActivity.class).putExtra("type", "mup").putExtra("img", getIntent().getStringExtra("img")));
                break;
            case R.id.ll_trun_gr:
                // Forwards the latest balance, which balance responses may have updated, not the
                // original Intent value.
                startActivity(new Intent(this, MainExchangeActivity.class).putExtra("amountOfG", amountOfG).putExtra("type","MUP"));
                break;
            case R.id.ll_trum_gp:
                // A pay password is required. Otherwise the dialog's callback gotSetPay opens
                // SetPayCodeActivity.
                if (UserBean.getUserBean().getUser().isPayPwd()) {

                    startActivity(new Intent(this, BlankActivity.class).putExtra("webAddress", WebSite.mupInto));

                } else {
                    new SetPayPSWDialog(this, this, false).show();
                }
                break;
            case R.id.ll_send_f:
                typet = 3;
                // Accounts with userType 10 that have a pay password first go through
                // GetAuthenInfoUtils, whose result arrives in success() with typet 3. Other users
                // with a pay password go straight to the transfer screen.
                if(UserBean.getUserBean().getUser().getUserType() == 10) {
                    if (UserBean.getUserBean().getUser().isPayPwd()) {
                        GetAuthenInfoUtils.httpAuthInfo(this, this);
                    } else {
                        new SetPayPSWDialog(this, this, false).show();
                    }
                    return;
                }
                if (UserBean.getUserBean().getUser().isPayPwd()) {
                    // Clears the shared transfer amount, so the transfer screen does not start
                    // with one left from an earlier transfer.
                    PhoneHelper.transferAmount = "";
                    startActivity(new Intent(this, TransferIncreaseActivity.class).putExtra("selectEgp", "mup"));
                } else {
                    new SetPayPSWDialog(this, this, false).show();
                }
                break;
            case R.id.ll_select_time_bai:

                break;
            case R.id.iv_cloes:
                ll_select_time.setVisibility(View.GONE);
                break;
            case R.id.tv_finish:
                int year = wp.getCurrentItemPosition();
                int yearSelect = Integer.valueOf(list.get(year));
                int month = wp1.getCurrentItemPosition();
                int monthSelect = Integer.valueOf(list1.get(month));
                int day = wp2.getCurrentItemPosition();
                int daySelect = Integer.valueOf(list2.get(day));

                Date stringToDate1 = getStringToDate1(tv_end_time.getText().toString().trim());
                // In day mode both fields are required, and the range may span at most one month.
                // The start plus one month is compared with the end, and a later end is rejected.
                // Example: a start of "Y-1-15" allows ends up to "Y-2-15"; "Y-2-16" shows the
                // toast.
                if (!isMonth) {
                    if (TextUtils.isEmpty(tv_star_time.getText().toString().trim()) || TextUtils.isEmpty(tv_end_time.getText().toString().trim())) {
                        return;
                    } else {
                        Date date1 = getIntervalMonth(getStringToDate3(tv_star_time.getText().toString().trim()), 1);
                        if (date1.compareTo(getStringToDate3(tv_end_time.getText().toString().trim())) < 0) {
                            Toast.makeText(this, getString(R.string.support_one), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The range runs from local midnight of the start day to 23:59:59 of the
                        // end day, and the label becomes "start~end", so the recent checks now
                        // send these times.
                        startTime = getStringToDate(tv_star_time.getText().toString().trim());

                        endTime = getStringToDate2(tv_end_time.getText().toString().trim() + " 23:59:59");
                        tv_time_select.setText(tv_star_time.getText().toString().trim() + "~" + tv_end_time.getText().toString().trim());
                        REFRESH_LOADMORE = "REFRESH";
                        pageNum = 1;

                        getDataFromClient("MUP", pageNum, intoType, getStringToDate(tv_star_time.getText().toString().trim()), getStringToDate2(tv_end_time.getText().toString().trim() + " 23:59:59"));
                        ll_select_time.setVisibility(View.GONE);
                    }
                } else {
                    // In month mode the label becomes tv_month's "year-month", and the range runs
                    // from day 1 to the last day given by getCurrentMouthDaysWith, reloading from
                    // page 1.
                    if (!TextUtils.isEmpty(tv_month.getText().toString().trim())) {
                        tv_time_select.setText(tv_month.getText().toString().trim());
                        Date stringToDate11 = getStringToDate1(tv_month.getText().toString().trim());
                        Calendar calendar3 = Calendar.getInstance();
                        calendar3.setTime(stringToDate11);
                        startTime = getStringToDate(tv_month.getText().toString().trim() + "-1");

                        endTime = getStringToDate2(tv_month.getText().toString().trim() + "-" + getCurrentMouthDaysWith(calendar3.get(Calendar.YEAR), calendar3.get(Calendar.MONTH) + 1) + " 23:59:59");
                        REFRESH_LOADMORE = "REFRESH";
                        pageNum = 1;

                        getDataFromClient("MUP", pageNum, intoType, getStringToDate(tv_month.getText().toString().trim() + "-1"), getStringToDate2(tv_month.getText().toString().trim() + "-" + getCurrentMouthDaysWith(calendar3.get(Calendar.YEAR), calendar3.get(Calendar.MONTH) + 1) + " 23:59:59"));
                        ll_select_time.setVisibility(View.GONE);

                    }
                }
                break;
            case R.id.ll_time_select:
                // On the picker's first opening, the start is filled with day 1 of the current
                // month and the end with today, both from `now`. Clearing isF lets resetDay
                // restore saved day positions from then on.
                if (isF) {
                    tv_star_time.setText(String.valueOf(now.get(Calendar.YEAR)) + "-" + String.valueOf(now.get(Calendar.MONTH) + 1) + "-" + 1);
                    tv_end_time.setText(String.valueOf(now.get(Calendar.YEAR)) + "-" + String.valueOf(now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DATE));
                    isF = false;
                }
                ll_select_time.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_select_month:
                // isMonth decides which branch tv_finish applies, so the tab last chosen sets the
                // range type.
                isMonth = true;

                tv_select_month.setTextColor(getResources().getColor(R.color.color_d19747));
                tv_select_day.setTextColor(getResources().getColor(R.color.color_666));
                v_star_time.setBackgroundColor(getResources().getColor(R.color.color_d19747));
                v_star_time.setBackgroundColor(getResources().getColor(R.color.color_e));
                ll_month_select.setVisibility(View.VISIBLE);
                ll_day_select.setVisibility(View.GONE);
                break;
            case R.id.tv_select_day:
                isMonth = false;
                tv_select_day.setTextColor(getResources().getColor(R.color.color_d19747));
                tv_select_month.setTextColor(getResources().getColor(R.color.color_666));
                ll_month_select.setVisibility(View.GONE);
                ll_day_select.setVisibility(View.VISIBLE);
                // When day mode is entered with no end date, the start is filled with today.
                if (TextUtils.isEmpty(tv_end_time.getText().toString().trim())) {
                    tv_star_time.setText(String.valueOf(now.get(Calendar.YEAR)) + "-" + String.valueOf(now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DATE));
                }
                break;
            case R.id.iv_close:
                ll_select_time.setVisibility(View.GONE);
                break;
            case R.id.tv_go_details:
                REFRESH_LOADMORE = "REFRESH";
                // Toggles the outgoing filter between "2" and "0", clears the incoming highlight,
                // and reloads page 1 with the range currently applied.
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
                    getDataFromClient("MUP", pageNum, intoType);
                } else {
                    getDataFromClient("MUP", pageNum, intoType, startTime, endTime);
                }
                break;
            case R.id.tv_into_details:
                REFRESH_LOADMORE = "REFRESH";
                // Toggles the incoming filter between "1" and "0", reloads page 1 the same way,
                // and hides ll_type.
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
                    getDataFromClient("MUP", pageNum, intoType);
                } else {
                    getDataFromClient("MUP", pageNum, intoType, startTime, endTime);
                }
                ll_type.setVisibility(View.GONE);
                break;
            case R.id.ll_type:
                ll_type.setVisibility(View.GONE);
                break;
            case R.id.ll_select_time:
                ll_select_time.setVisibility(View.GONE);
                break;
            case R.id.send_exchange_to_mail_ll: //send exchange to mail
                sendExchangeToMail();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseBean bean) {
        // Reloads page 1 without a time range, whatever tv_time_select shows, and then fetches the
        // balance again.
        REFRESH_LOADMORE = "REFRESH";
        pageNum = 1;
        getDataFromClient("MUP", pageNum, intoType);
        getConfigParam();
    }

    /**
     * Every "today" bound in the pickers comes from this shifted time, so close to midnight
     * "today" can already be the next day.
     */
    private Calendar getNowCalendar() {
        Calendar calendar3 = Calendar.getInstance();
        calendar3.add(Calendar.HOUR_OF_DAY, 2); // two hours ahead of local time
        return calendar3;
    }

    /**
     * Parses "year-month-day" to epoch milliseconds at local midnight. On a parse failure the Date
     * created before the parse is kept, so the current time is returned.
     */
    public static long getStringToDate(String dateString) {

        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date dateTime = new Date();
        try {
            dateTime = mSimpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long l = dateTime.getTime();
        return l;
    }

    /**
     * Same parse with a time of day; callers append " 23:59:59" to make the range end inclusive.
     */
    public static long getStringToDate2(String dateString) {

        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date dateTime = new Date();
        try {
            dateTime = mSimpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long l = dateTime.getTime();
        return l;
    }

    /**
     * Same parse as getStringToDate but returns the Date, which tv_finish compares against the
     * one-month limit.
     */
    public static Date getStringToDate3(String dateString) {

        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date dateTime = new Date();
        try {
            dateTime = mSimpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    /**
     * Parses "year-month" to the first day of that month at midnight; callers read year and month
     * from it to count the month's days.
     */
    public static Date getStringToDate1(String dateString) {

        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM", Locale.US);
        Date dateTime = new Date();
        try {
            dateTime = mSimpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateTime;
    }


    // shifts the date by num months
    public static Date getIntervalMonth(Date sDate, int num) {
        // Calendar.add clamps the day to the target month's length. Example: "Y-1-31" plus one
        // month gives the last day of February in year Y. With num 0 the date comes back
        // unchanged.
        Calendar calst = Calendar.getInstance();;
        calst.setTime(sDate);
        if(num == 0)
            return calst.getTime();
        calst.add(Calendar.MONTH, num);
        sDate = calst.getTime();
        return sDate;
    }

    /**
     * isMonth starts true, so tv_finish uses the month range until the day tab is chosen. isF
     * stays true until the picker is first opened.
     */
    private boolean isMonth = true;
    private boolean isF = true;

    @Override
    public void gotSetPay(boolean isNetChange) {
        // Callback from SetPayPSWDialog: opens the screen for setting the pay password.
        Intent intent = new Intent(this, SetPayCodeActivity.class);
        startActivity(intent);

    }

    /**
     * Shows the financial-safety dialog; called when userAuth is 0.
     */
    public static void ifVerif(Context context) {
        AuthDialog authDialog = new AuthDialog(context, context.getString(R.string.financial_safety));
        authDialog.show();
    }

    @Override
    public void success(int userAuth, int assetsAuth, String kyc_type, String title, String hintMsgPop, boolean isForeigners) { // userAuth: verification status
        // For the send flow (typet 3), status 2 checks the pay password again and opens the
        // transfer screen. On other paths, status 2 opens GpTrunEthMainActivity with the Intent's
        // balances. In both paths 0 asks for verification, 1 shows the waiting-for-review dialog,
        // and 3 shows the failure dialog. Any other status does nothing.
        if (typet == 3) {

            if (userAuth == 0) {
                ifVerif(this);
            } else if (userAuth == 1) {
                new AuthDialog(this, getString(R.string.wait_for_review), assetsAuth, hintMsgPop, isForeigners).show();
            } else if (userAuth == 2) {
                if (UserBean.getUserBean().getUser().isPayPwd()) {
                    PhoneHelper.transferAmount = "";
                    startActivity(new Intent(this, TransferIncreaseActivity.class).putExtra("selectEgp", "mup"));
                } else {
                    new SetPayPSWDialog(this, this, false).show();
                }
            } else if (userAuth == 3) {
                new AuthDialog(this, getString(R.string.auth_fail), assetsAuth, hintMsgPop, isForeigners).show();
            }
        } else {
            if (userAuth == 0) {
                ifVerif(this);
            } else if (userAuth == 1) {
                new AuthDialog(this, getString(R.string.wait_for_review), assetsAuth, hintMsgPop, isForeigners).show();
            } else if (userAuth == 2) {
                startActivity(new Intent(this, GpTrunEthMainActivity.class).putExtra("amountOfG", getIntent().getStringExtra("amountOfG")).putExtra("amountOfGp", getIntent().getStringExtra("amountOfGp")));
            } else if (userAuth == 3) {
                new AuthDialog(this, getString(R.string.auth_fail), assetsAuth, hintMsgPop, isForeigners).show();
            }
        }
    }

    private void sendExchangeToMail() {
    }
}
