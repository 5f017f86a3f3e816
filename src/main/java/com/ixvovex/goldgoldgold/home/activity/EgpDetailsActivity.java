/*
 * Shows the balance and a paged transaction list for the wallet that requests name "EGP", plus
 * entries that open exchange, transfer and collection screens. onCreate registers with EventBus,
 * and initPageView binds the views, fills the year, month and day wheel pickers and asks for page
 * 1 of records and the config flags. Every server reply comes back through httpRequestSuccess or
 * httpRequestFail, chosen by the tag given to WebHelper.post. The fields pageNum,
 * REFRESH_LOADMORE, intoType, startTime and endTime decide what each reply does to the list and
 * what the next request sends. The start and end date wheels limit each other so a chosen range
 * never runs backwards, and tv_finish turns the chosen month or day range into epoch milliseconds
 * for later requests.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.ixvovex.goldgoldgold.gold.buy.ByGoldTransferActivity;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object serves as the HTTP listener, the pay-password dialog listener, the list refresh
 * listener, the adapter's row-tap callback, the shared click listener and the authentication-info
 * callback. Every callback therefore reads and writes the same fields, and the order in which they
 * fire decides what a request sends.
 */
public class EgpDetailsActivity extends NewBaseActivity implements HttpRequestListener, SetPayPSWDialog.SetPayListener, XListView.IXListViewListener, TransferDetail1Adapter.BillClick, View.OnClickListener,GetAuthenInfoUtils.AuthenInfoListener {

    /**
     * One-based page of the transaction list that was last requested. Load-more adds one before it
     * sends a request, a failed load-more takes one back off, and every refresh, filter change or
     * close event sets it to 1.
     */
    int pageNum = 1;
    /**
     * Holds "REFRESH" or "LOADMORE". A list reply replaces the adapter contents on REFRESH and
     * appends to them on LOADMORE. The empty-data layout is shown only for a REFRESH reply on page
     * 1.
     */
    private String REFRESH_LOADMORE = "REFRESH";
    /**
     * Static formatter that each getStringToDate* helper replaces with a new pattern right before
     * it parses, so it must not be relied on between calls.
     */
    private static SimpleDateFormat mSimpleDateFormat;
    private Handler mHandler;
    /**
     * Year strings for the day-mode year wheel wp. resetMonth, resetDay and the wheel listeners
     * turn wheel positions back into numbers by indexing this list.
     */
    private ArrayList<String> list;
    /**
     * Month numbers for wheel wp1. resetMonth rebuilds this list, and it may start above 1 when
     * the end date is being edited.
     */
    private ArrayList<String> list1;
    /**
     * Twelve year strings for the month-mode year wheel. It is filled once in initPageView and
     * never changes after that.
     */
    private ArrayList<String> listMonthYear;
    /**
     * Month numbers for the month-mode month wheel, rebuilt by resetMonthMonth whenever its year
     * changes.
     */
    private ArrayList<String> listMonthMonth;
    /**
     * Day numbers for wheel wp2, rebuilt by resetDay. Its first entry can be above 1 when the
     * start date limits it.
     */
    private ArrayList<String> list2;
    /**
     * Passed to the adapter when the adapter is built. Rows are changed through the adapter's
     * refresh and loadMore calls.
     */
    List<TransferDetailBean.DataBean> dataBeanList = new ArrayList<>();
    private TransferDetail1Adapter transferDetailAdapter;
    /**
     * "1" while the start date is being edited and "2" while the end date is. Tapping tv_star_time
     * or tv_end_time sets it, and resetMonth, resetDay and the three day-mode wheel listeners all
     * branch on it.
     */
    private String type = "1";
    private WheelPicker wp, wp1, wp2, wp_month_year, wp_month_month;
    private RelativeLayout rl;
    private TextView tv2;
    private ImageView iv_close;
    ImageView noDataImage;
    LinearLayout noDataLayout;
    private TextView noDataText;

    private LinearLayout ll_select_time,ll_select_time_bai, ll_day_select, ll_month_select;
    private TextView tv_finish, tv_and, tv_time_select, tv_month, tv_star_time, tv_end_time;
    private TextView tv_into, tv_go, tv_into_details, tv_go_details;
    private TextView tv_adout_egp, tv_epg_num;
    private LinearLayout ll_wallet_zong, ll_get_egp, ll_trun_gr,ll_trun_egp;

    private LinearLayout sendExchangeToMailLl;

    /**
     * Read when a GOLD_DETAILS_TAG reply arrives, to fill the intent extras of the detail screen.
     */
    TransferDetailBean.DataBean dataBean;

    private ImageView iv_main, iv_back;

    private TextView tv_epg_usd_num;

    /**
     * True while the month tab of the time panel is active. tv_finish then builds a whole-month
     * range; otherwise it builds the range from the start and end labels.
     */
    private boolean isMonth = true;

    /**
     * Saved wheel positions, as list indexes rather than calendar values, for the start (1) and
     * end (2) dates. A year of -1 means no year has been chosen yet, so the last (latest) year is
     * selected. initPageView sets both months to the current zero-based month, which is that
     * month's index in a list that starts at 1.
     */
    private int day1 = 0, month1 = 2, year1 = -1, day2 = -1, month2 = 2, year2 = -1;

    /**
     * Reset to 0 on every click and set to 3 only by ll_send_f. success() reads it to choose
     * between the transfer screen and the web page once the authentication status comes back.
     */
    private int typet = 0;

    /**
     * Default-locale "yyyy-MM-dd" formatter used to read the start and end labels back into dates.
     * The labels are written without zero padding, and a numeric SimpleDateFormat field still
     * parses fewer digits.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private LinearLayout ll_send_f;
    private SmartRefreshLayout refreshLayout;
    /**
     * Sent as the request's "type". "0" is the starting value, tv_into_details switches between
     * "1" and "0", and tv_go_details switches between "2" and "0".
     */
    private String intoType = "0";
    /**
     * Epoch milliseconds of the chosen range. Requests use them only when tv_time_select no longer
     * shows the "recent" string.
     */
    private long startTime = 0, endTime = 0;
    private TextView tv_select_month, tv_select_day;

    private LinearLayout ll_type  ;
    /**
     * True until the time panel is first opened. That first opening fills the start and end
     * labels, and while it stays true resetDay selects the first day for the start date.
     */
    private boolean isF = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_egp_details, 0, "", "", "", 0));
        // Recreated after process death: restart the app from the start screen
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            // makeRestartActivityTask starts StartActivity as the root of a cleared task.
            // System.exit then ends the process, so the registration and setup below never run for
            // a recreated instance.
            startActivity(Intent.makeRestartActivityTask(intent.getComponent()));
            System.exit(0);
        }
        // Needed for the two @Subscribe handlers, and balanced by unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Created on the main thread, so the delayed refresh and load-more runnables run there as
        // well.
        mHandler = new Handler();
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // These lists must exist before the wheel setup further down, because resetMonth and
        // resetDay index into them.
        list = new ArrayList<>();
        list1 = new ArrayList<>();
        listMonthYear = new ArrayList<>();
        listMonthMonth = new ArrayList<>();
        list2 = new ArrayList<>();
        noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
        noDataImage = (ImageView) findViewById(R.id.noDataImage);
        sendExchangeToMailLl = findViewById(R.id.send_exchange_to_mail_ll);
        sendExchangeToMailLl.setVisibility(View.GONE);
        transferListView = (ListViewForScrollView) findViewById(R.id.transferListView);
        // The adapter gets this activity as its BillClick, so row taps arrive at onClickCallBack.
        transferDetailAdapter = new TransferDetail1Adapter(getBaseContext(), dataBeanList, this);
        transferListView.setAdapter(transferDetailAdapter );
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
        tv_adout_egp = (TextView) findViewById(R.id.tv_adout_egp);
        ll_wallet_zong = (LinearLayout) findViewById(R.id.ll_wallet_zong);
        tv_epg_num = findViewById(R.id.tv_epg_num);
        tv_epg_usd_num = findViewById(R.id.tv_epg_usd_num);
        refreshLayout = findViewById(R.id.refreshLayout);
        iv_back = findViewById(R.id.iv_back);
        ll_send_f = findViewById(R.id.ll_send_f);
        ll_get_egp = findViewById(R.id.ll_get_egp);
        ll_trun_gr = findViewById(R.id.ll_trun_gr);
        ll_trun_egp = findViewById(R.id.ll_trum_gp);
        iv_main = findViewById(R.id.iv_main);

        // The avatar URL from the "img" extra is loaded as a circle with a placeholder, and the
        // same extra is passed on to the collections screen.
        RequestOptions requestOptions = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.icon_user_setting_default_big)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(getIntent().getStringExtra("img")).apply(requestOptions).into(iv_main);

        ll_mup=findViewById(R.id.ll_mup);
        v_mup=findViewById(R.id.v_mup);

        ll_zong=findViewById(R.id.ll_zong);
        tv_close=findViewById(R.id.tv_close);
        ll_gr=findViewById(R.id.ll_gr);
        ll_btc=findViewById(R.id.ll_btc);
        ll_eth=findViewById(R.id.ll_eth);
        ll_zcb=findViewById(R.id.ll_zcb);
        tv_zcb_bl=findViewById(R.id.tv_zcb_bl);
        v_gr=findViewById(R.id.v_gr);
        v_btc=findViewById(R.id.v_btc);
        v_eth=findViewById(R.id.v_eth);
        v_zcb=findViewById(R.id.v_zcb);
        sc=findViewById(R.id.sc);
        // Starts the scroll view at the top.
        sc.smoothScrollTo(0, 0);
        // Starting balance from the intent. A balance reply later overwrites it, and it is the
        // amount passed to every exchange screen opened from onClick.
        amountOfG=getIntent().getStringExtra("amountOfG");

        // fmtMicrometer adds thousands grouping and trimZero removes trailing zeros before the
        // "GP" suffix is added.
        tv_epg_num.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(getIntent().getStringExtra("amountOfG")))+" "+ "GP");
        tv_epg_usd_num.setText(getIntent().getStringExtra("amountOfEG")+" "+ "USD");
        // Pull-to-refresh is turned off here, so this layout only triggers load-more. onRefresh is
        // reached only through the XListView listener interface.
        refreshLayout.setEnableRefresh(false);
        ll_gr.setOnClickListener(this);
        ll_btc.setOnClickListener(this);
        ll_eth.setOnClickListener(this);
        ll_zcb.setOnClickListener(this);
        tv_close.setOnClickListener(this);
        ll_send_f.setOnClickListener(this);
        ll_get_egp.setOnClickListener(this);
        ll_trun_gr.setOnClickListener(this);
        ll_trun_egp.setOnClickListener(this);
        tv_adout_egp.setOnClickListener(this);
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
        ll_wallet_zong.setOnClickListener(this);
        ll_mup.setOnClickListener(this);
        ll_zong.setOnClickListener(this);
        initListView();
        // Editing the start date: the year wheel is rebuilt to hold only years up to the end
        // date's year. For example, if the end date lies two years back, the list runs from eleven
        // years back to two years back, which is ten entries. Nothing changes while the end label
        // is empty.
        tv_star_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = "1";
                v_star_time.setBackgroundColor(getResources().getColor(R.color.color_d19747));
                v_end_time.setBackgroundColor(getResources().getColor(R.color.color_e));
                String str = tv_end_time.getText().toString();
                if (!TextUtils.isEmpty(str)) {
                    try {
                        Calendar c = Calendar.getInstance();
                        c.setTime(simpleDateFormat.parse(str));
                        Calendar now = getNowCalendar();
                        list.clear();
                        for (int i = 0; i <= 11; i++) {
                            // The year window is always the twelve years ending at the current
                            // year, cut off at the end date's year.
                            if (now.get(Calendar.YEAR) - 11 + i <= c.get(Calendar.YEAR)) {
                                list.add(String.valueOf(now.get(Calendar.YEAR) - 11 + i));
                            }
                        }
                        wp.setData(list);
                        // Restores the saved start-year index. The saved index refers to the list
                        // built at that earlier time.
                        if (year1 == -1) {
                            wp.setSelectedItemPosition(list.size() - 1);
                        } else {
                            wp.setSelectedItemPosition(year1);
                        }
                        // resetMonth must come first, because resetDay reads wp1's position out of
                        // the list1 that resetMonth just rebuilt.
                        resetMonth();
                        resetDay();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        // Editing the end date: only years from the start date's year onward are offered. A start
        // three years back gives four entries, ending at the current year.
        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = "2";
                v_star_time.setBackgroundColor(getResources().getColor(R.color.color_e));
                v_end_time.setBackgroundColor(getResources().getColor(R.color.color_d19747));
                String str = tv_star_time.getText().toString();
                if (!TextUtils.isEmpty(str)) {
                    try {
                        Calendar c = Calendar.getInstance();
                        c.setTime(simpleDateFormat.parse(str));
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
        // Captured once. ll_time_select and tv_select_day build their default labels from this
        // value, which is not updated later.
        now = getNowCalendar();
        Calendar calendar = now;
        // The zero-based month equals the current month's position in a month list that starts at
        // 1.
        month1 = calendar.get(Calendar.MONTH);
        month2 = calendar.get(Calendar.MONTH);
        // Twelve years ending at the current year, so position 11 is the current year and is the
        // one selected below.
        list.add(String.valueOf(calendar.get(Calendar.YEAR) - 11));
        list.add(String.valueOf(calendar.get(Calendar.YEAR) - 10));
        list.add(String.valueOf(calendar.get(Calendar.YEAR) - 9));
        list.add(String.valueOf(calendar.get(Calendar.YEAR) - 8));
        list.add(String.valueOf(calendar.get(Calendar.YEAR) - 7));
        list.add(String.valueOf(calendar.get(Calendar.YEAR) - 6));
        list.add(String.valueOf(calendar.get(Calendar.YEAR) - 5));
        list.add(String.valueOf(calendar.get(Calendar.YEAR) - 4));
        list.add(String.valueOf(calendar.get(Calendar.YEAR) - 3));
        list.add(String.valueOf(calendar.get(Calendar.YEAR) - 2));
        list.add(String.valueOf(calendar.get(Calendar.YEAR) - 1));
        list.add(String.valueOf(calendar.get(Calendar.YEAR)));

        listMonthYear.add(String.valueOf(calendar.get(Calendar.YEAR) - 11));
        listMonthYear.add(String.valueOf(calendar.get(Calendar.YEAR) - 10));
        listMonthYear.add(String.valueOf(calendar.get(Calendar.YEAR) - 9));
        listMonthYear.add(String.valueOf(calendar.get(Calendar.YEAR) - 8));
        listMonthYear.add(String.valueOf(calendar.get(Calendar.YEAR) - 7));
        listMonthYear.add(String.valueOf(calendar.get(Calendar.YEAR) - 6));
        listMonthYear.add(String.valueOf(calendar.get(Calendar.YEAR) - 5));
        listMonthYear.add(String.valueOf(calendar.get(Calendar.YEAR) - 4));
        listMonthYear.add(String.valueOf(calendar.get(Calendar.YEAR) - 3));
        listMonthYear.add(String.valueOf(calendar.get(Calendar.YEAR) - 2));
        listMonthYear.add(String.valueOf(calendar.get(Calendar.YEAR) - 1));
        listMonthYear.add(String.valueOf(calendar.get(Calendar.YEAR)));
        // Written as year-month without zero padding. getStringToDate1 parses it later with the
        // "yyyy-MM" pattern.
        tv_month.setText(String.valueOf(calendar.get(Calendar.YEAR)) + "-" + String.valueOf(calendar.get(Calendar.MONTH) + 1));
        // While this label shows the "recent" string, requests are sent without startTime and
        // endTime.
        tv_time_select.setText(getString(R.string.recent));

        // The data must be set before resetMonth, resetMonthMonth and resetDay, because each of
        // them reads the current wheel positions.
        wp.setData(list);
        wp.setSelectedItemPosition(list.size() - 1);
        wp_month_year.setData(listMonthYear);
        wp_month_year.setSelectedItemPosition(listMonthYear.size() - 1);
        resetMonth();
        resetMonthMonth();
        resetDay();

        // In month mode, changing the year rebuilds the month list first and then rewrites
        // tv_month from both wheels.
        wp_month_year.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                // resetMonthMonth moves the month wheel to the current month's index. After a year
                // change the label therefore shows that month, or the last month in the list when
                // the list is shorter.
                resetMonthMonth();
                int year = wp_month_year.getCurrentItemPosition();
                int year0 = Integer.valueOf(listMonthYear.get(year));
                int mouth = wp_month_month.getCurrentItemPosition();
                int mouth0 = Integer.valueOf(listMonthMonth.get(mouth));
                tv_month.setText(year0 + "-" + mouth0);

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });

        // Changing only the month rebuilds nothing, because the month list depends only on the
        // year.
        wp_month_month.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                int year = wp_month_year.getCurrentItemPosition();
                int year0 = Integer.valueOf(listMonthYear.get(year));
                int mouth = wp_month_month.getCurrentItemPosition();
                int mouth0 = Integer.valueOf(listMonthMonth.get(mouth));
                tv_month.setText(year0 + "-" + mouth0);
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });

        // A day-mode year change rebuilds months and then days. It then saves the three positions
        // and the label text for whichever date type names.
        wp.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                resetMonth();
                resetDay();
                int year = wp.getCurrentItemPosition();
                int year0 = Integer.valueOf(list.get(year));
                int mouth = wp1.getCurrentItemPosition();
                int mouth0 = Integer.valueOf(list1.get(mouth));
                int day = wp2.getCurrentItemPosition();
                int day0 = Integer.valueOf(list2.get(day));
                if ("1".equals(type)) {
                    day1 = day;
                    month1 = mouth;
                    year1 = year;
                    tv_star_time.setText(year0 + "-" + mouth0 + "-" + day0);
                } else if ("2".equals(type)) {
                    day2 = day;
                    month2 = mouth;
                    year2 = year;
                    tv_end_time.setText(year0 + "-" + mouth0 + "-" + day0);
                }

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        // A month change only rebuilds the days, because the month list depends on the year alone.
        wp1.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                resetDay();
                int year = wp.getCurrentItemPosition();
                int year0 = Integer.valueOf(list.get(year));
                int mouth = wp1.getCurrentItemPosition();
                int mouth0 = Integer.valueOf(list1.get(mouth));
                int day = wp2.getCurrentItemPosition();
                int day0 = Integer.valueOf(list2.get(day));
                if ("1".equals(type)) {
                    day1 = day;
                    month1 = mouth;
                    year1 = year;
                    tv_star_time.setText(year0 + "-" + mouth0 + "-" + day0);
                } else if ("2".equals(type)) {
                    day2 = day;
                    month2 = mouth;
                    year2 = year;
                    tv_end_time.setText(year0 + "-" + mouth0 + "-" + day0);
                }

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        // A day change rebuilds nothing; it only saves positions and rewrites the label.
        wp2.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                int year = wp.getCurrentItemPosition();
                int year0 = Integer.valueOf(list.get(year));
                int mouth = wp1.getCurrentItemPosition();
                int mouth0 = Integer.valueOf(list1.get(mouth));
                int day = wp2.getCurrentItemPosition();
                int day0 = Integer.valueOf(list2.get(day));
                if ("1".equals(type)) {
                    tv_star_time.setText(year0 + "-" + mouth0 + "-" + day0);
                    day1 = day;
                    month1 = mouth;
                    year1 = year;
                } else if ("2".equals(type)) {
                    day2 = day;
                    month2 = mouth;
                    year2 = year;
                    tv_end_time.setText(year0 + "-" + mouth0 + "-" + day0);
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });

        // REFRESH_LOADMORE is set at once, but the page number goes up only when the request is
        // sent 1000 ms later. The range is included only when the label is not the "recent"
        // string.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                REFRESH_LOADMORE = "LOADMORE";
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum += 1;
                        if (getString(R.string.recent).equals(tv_time_select.getText().toString())) {
                            getDataFromClient("EGP", pageNum, intoType);
                        } else {
                            getDataFromClient("EGP", pageNum, intoType, startTime, endTime);
                        }
                    }
                }, 1000);
            }
        });

        // startTime and endTime start out as the whole current month, so they hold a valid range
        // before the user picks one.
        Date date111 = getStringToDate1(tv_month.getText().toString().trim());
        Calendar calendar111 = Calendar.getInstance();
        calendar111.setTime(date111);
        // Example: for month 2 of a year divisible by 4 but not by 100, startTime is midnight on
        // day 1 and endTime is day 29 at 23:59:59, both in local time.
        startTime = getStringToDate(tv_month.getText().toString().trim() + "-" + 1);
        endTime = getStringToDate2(tv_month.getText().toString().trim() + "-" + getCurrentMouthDaysWith(calendar111.get(Calendar.YEAR), (calendar111.get(Calendar.MONTH) + 1)) + " 23:59:59");
        // The first page is requested without a range, which matches the "recent" label set above.
        getDataFromClient("EGP", pageNum, intoType);

        // The reply to this request decides which exchange entries are shown.
        getConfigParam1();

    }

    /**
     * Builds months 1 to 12 for past years, and 1 to the current month for the current year,
     * measured with the two-hour-ahead clock. It always selects the current month's index, which
     * is the last entry in the current year.
     */
    private void resetMonthMonth() {
        int year = wp_month_year.getCurrentItemPosition();
        int year0 = Integer.valueOf(listMonthYear.get(year));
        Calendar now2 = getNowCalendar();
        int count = 1;
        int count1;
        int count0 = 1;
        if (now2.get(Calendar.YEAR) == year0) {
            count1 = now2.get(Calendar.MONTH) + 1;
        } else {
            count1 = 12;
        }

        listMonthMonth.clear();
        for (int i = count; i <= count1; i += count0) {
            listMonthMonth.add(String.valueOf(i));
        }
        wp_month_month.setData(listMonthMonth);
        wp_month_month.setSelectedItemPosition(now2.get(Calendar.MONTH));
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Sends one page of 20 records for the range. The currency "GR" is sent as "VIP", and the
     * times are epoch milliseconds. The reply arrives under GET_TRANSFER_DETAIL_TAG.
     */
    public void getDataFromClient(String currency, int pageNum, String type, long startTime, long endTime) {
        Map<Object, Object> parameter = new HashMap<>();

        if ("GR".equals(currency)) {
            parameter.put("currency", "VIP");
        } else {
            parameter.put("currency", currency);
        }
        parameter.put("currentPage", pageNum);
        parameter.put("pageSize", 20);
        parameter.put("startTime", startTime);
        parameter.put("endTime", endTime);
        parameter.put("type", type);
        WebHelper.post(null, this, this, parameter, WebSite.getGetTransactionRecordNew(UserBean.getUserBean().getSessionToken()), GET_TRANSFER_DETAIL_TAG);
    }

    /**
     * Same request as the range version, but without startTime and endTime.
     */
    public void getDataFromClient(String currency, int pageNum, String type) {
        Map<Object, Object> parameter = new HashMap<>();
        if ("GR".equals(currency)) {
            parameter.put("currency", "VIP");
        } else {
            parameter.put("currency", currency);
        }
        parameter.put("currentPage", pageNum);
        parameter.put("pageSize", 20);
        parameter.put("type", type);
        WebHelper.post(null, this, this, parameter, WebSite.getGetTransactionRecordNew(UserBean.getUserBean().getSessionToken()), GET_TRANSFER_DETAIL_TAG);
    }

    /**
     * Identical to the plain request except for its tag. httpRequestSuccess and httpRequestFail
     * treat both tags the same way.
     */
    public void getDataFromClient1(String currency, int pageNum, String type) {
        Map<Object, Object> parameter = new HashMap<>();
        if ("GR".equals(currency)) {
            parameter.put("currency", "VIP");
        } else {
            parameter.put("currency", currency);
        }
        parameter.put("currentPage", pageNum);
        parameter.put("pageSize", 20);
        parameter.put("type", type);
        WebHelper.post(null, this, this, parameter, WebSite.getGetTransactionRecordNew(UserBean.getUserBean().getSessionToken()), GET_TRANSFER_DETAIL_TAG1);
    }

    /**
     * Days in a month, with the Gregorian leap rule for month 2: year 2000 gives 29 and year 1900
     * gives 28. Any month outside 1 to 12 gives 0.
     */
    private int getCurrentMouthDaysWith(int year, int month) {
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
                if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
                    return 29;
                else
                    return 28;
        }
        return 0;
    }

    /**
     * Rebuilds the day wheel for the year and month on wp and wp1. For the start date, the upper
     * bound is the end date's day when the month matches, otherwise the month length. For the end
     * date, the lower bound is the start date's day in the same month, and the upper bound is
     * today in the current month. Example: end date being edited, start on day 10 and today on day
     * 20 of the same month gives days 10 to 20.
     */
    private void resetDay() {

        int year = wp.getCurrentItemPosition();
        int year0 = Integer.valueOf(list.get(year));
        int mouth = wp1.getCurrentItemPosition();
        int mouth0 = Integer.valueOf(list1.get(mouth));


        int count0 = 1;
        int dayCount0 = 1;

        Calendar now2 = getNowCalendar();

        // Day 1 is set before the year and month. Otherwise a day such as 31 carried into month 2
        // would roll over into the following month under the lenient calendar.
        now2.set(Calendar.DAY_OF_MONTH, 1);
        now2.set(Calendar.YEAR, year0);
        now2.set(Calendar.MONTH, mouth0 - 1);
        // Starts as now, plus two hours. For the start date it is replaced by the parsed end date,
        // so the start day cannot pass the end day.
        Calendar now3 = getNowCalendar();

        if ("1".equals(type)) {
            String str = tv_end_time.getText().toString();
            if (!TextUtils.isEmpty(str)) {
                try {
                    now3.setTime(simpleDateFormat.parse(str));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else if ("2".equals(type)) {
            String str = tv_star_time.getText().toString();
            if (!TextUtils.isEmpty(str)) {
                try {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(simpleDateFormat.parse(str));
                    if (calendar.get(Calendar.MONTH) + 1 == mouth0 && calendar.get(Calendar.YEAR) == year0) {
                        count0 = calendar.get(Calendar.DAY_OF_MONTH);
                    } else {
                        count0 = 1;
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }
        int count1;
        // Only when the chosen month is the bound's own month is the list cut at its day.
        // Otherwise it runs to the real month length.
        if (now3.get(Calendar.MONTH) + 1 == mouth0 && now3.get(Calendar.YEAR) == year0) {
            count1 = now3.get(Calendar.DAY_OF_MONTH);
        } else {
            count1 = now2.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        now2.getActualMaximum(Calendar.DAY_OF_MONTH);


        list2.clear();
        for (int i = count0; i <= count1; i += dayCount0) {
            list2.add("" + i);
        }
        wp2.setData(list2);
        // For the start date, the first day is selected until the panel has been opened, and after
        // that the saved index (0 also means the first). For the end date, the saved index is
        // used, or today's day-of-month used as an index.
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
                wp2.setSelectedItemPosition(now3.get(Calendar.DAY_OF_MONTH));
            } else {
                wp2.setSelectedItemPosition(day2);
            }

        }

    }

    /**
     * Parses a year-month-day string in the default locale to epoch milliseconds at local
     * midnight, and throws ParseException when the text does not match.
     */
    public long dateToStamp(String strTime) throws ParseException {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        Date date = formatter.parse(strTime);

        long res = date.getTime();

        return res;

    }

    private TextView tv_zcb_bl;
    /**
     * Rebuilds the month wheel for the year on wp. For the start date, the end date's month is the
     * upper bound when the years match. For the end date, the start date's month is the lower
     * bound. Without such limits the list covers 1 to 12, or up to the current month in the
     * current year.
     */
    private void resetMonth() {
        int year = wp.getCurrentItemPosition();
        int year0 = Integer.valueOf(list.get(year));
        Calendar calendar = getNowCalendar();
        int count = 1;
        int count1;
        int count0 = 1;
        // The start date's upper bound is the end date, or now plus two hours when the end label
        // is empty or unreadable.
        if ("1".equals(type)) {
            String str = tv_end_time.getText().toString();
            if (!TextUtils.isEmpty(str)) {
                try {
                    calendar.setTime(simpleDateFormat.parse(str));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else if ("2".equals(type)) {
            String str = tv_star_time.getText().toString();
            if (!TextUtils.isEmpty(str)) {
                try {
                    Calendar c = Calendar.getInstance();
                    c.setTime(simpleDateFormat.parse(str));
                    // Example: start date in month 4 of the year now on the wheel, with the
                    // current month 9 of that year, gives months 4 to 9.
                    if (c.get(Calendar.YEAR) == year0) {
                        count = c.get(Calendar.MONTH) + 1;
                    } else {
                        count = 1;
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }
        if (calendar.get(Calendar.YEAR) == year0) {
            count1 = calendar.get(Calendar.MONTH) + 1;
        } else {
            count1 = 12;
        }

        list1.clear();
        for (int i = count; i <= count1; i += count0) {
            list1.add(String.valueOf(i));
        }
        wp1.setData(list1);
        // Restores the saved month position. It is an index into list1, which may not start at
        // month 1.
        if ("1".equals(type)) {
            wp1.setSelectedItemPosition(month1);
        } else {
            wp1.setSelectedItemPosition(month2);
        }
    }

    /**
     * Each tag below picks one branch of httpRequestSuccess. GET_TRANSFER_DETAIL_TAG1 is handled
     * exactly like GET_TRANSFER_DETAIL_TAG.
     */
    private static final String GET_TRANSFER_DETAIL_TAG = "get_transfer_detail_tag";
    private static final String GET_TRANSFER_DETAIL_TAG1 = "get_transfer_detail_tag1";
    private static final String GET_MSG_TOTAL_AMOUNT_BALANCE1 = "get_msg_total_amount_balance1";
    private static final String GET_CONFIGPARAM_TAG = "get_configParam_tag";
    private static final String GET_MSG_TOTAL_AMOUNT_BALANCE = "get_msg_total_amount_balance";
    private static final String GOLD_DETAILS_TAG = "gold_details_tag";
    /**
     * The "dto" object from the last gold-details reply.
     */
    private JSONObject dto;

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> parameter, String url_tag) {
        if (GET_TRANSFER_DETAIL_TAG.equals(url_tag) || GET_TRANSFER_DETAIL_TAG1.equals(url_tag)) {
            // Only retCode "00000" is processed. Any other code returns with no change to the list
            // or the labels.
            if (response.opt("retCode").equals("00000")) {

                try {

                    // The totals are read before the list. A missing field throws JSONException,
                    // which skips both total labels, but the list is still processed below.
                    String totalAmountIn4String = response.getString("totalAmountIn4String");
                    String totalAmountOut4String = response.getString("totalAmountOut4String");
                    String countIn = response.getString("countIn");
                    String countOut = response.getString("countOut");
                    tv_into.setText(getString(R.string.icome1) + ConversionHelper.trimZero(fmtMicrometer(totalAmountIn4String)) + " (" + countIn + getString(R.string.deal) + ")");
                    // The minus sign is removed from the outgoing total, so it shows as a plain
                    // amount.
                    tv_go.setText(getString(R.string.cost1) + ConversionHelper.trimZero(fmtMicrometer(totalAmountOut4String)).replace("-", "") + " (" + countOut + getString(R.string.deal) + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                TransferDetailBean transferDetailBean = new Gson().fromJson(response.toString(), TransferDetailBean.class);
                // A REFRESH reply for page 1 with a null or empty list swaps the list for the
                // empty-data layout and stops both loading indicators.
                if ((REFRESH_LOADMORE.equals("REFRESH") && pageNum == 1) && (transferDetailBean.getList() == null || transferDetailBean.getList().size() == 0)) {


                    noDataText.setText(getString(R.string.no_data_text));
                    noDataImage.setBackgroundResource(R.drawable.gr_bill_nul);

                    transferListView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } else {
                    if (transferDetailBean.getList() != null) {


                        // An empty page during load-more has nothing to append, so control falls
                        // through to stopping the indicators.
                        if (transferDetailBean.getList().size() <= 0) {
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

                        // A refresh replaces all rows and scrolls back to the first row; a
                        // load-more appends rows below the existing ones.
                        if (REFRESH_LOADMORE.equals("REFRESH")) {

                            transferDetailAdapter.refresh(transferDetailBean.getList());
                            transferListView.setSelection(0);
                        } else {
                            transferDetailAdapter.loadMore(transferDetailBean.getList());
                        }
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }


        } else if (GOLD_DETAILS_TAG.equals(url_tag)) {
            // After trimZero, a creditAmount of "0" opens the detail screen without the "stuts"
            // extra; any other value adds "stuts" set to "1".
            if (response.opt("retCode").equals("00000")) {
                try {
                    dto = response.getJSONObject("dto");
                    String amount = ConversionHelper.trimZero(dto.optString("creditAmount"));
                    if ("0".equals(amount)) {
                        startActivity(new Intent(this, GoldBuyAndSellDetailsAvtivity.class).putExtra("tradeId", dataBean.getTransferId()).putExtra("getTradeType", "" + dataBean.getTransferType()));
                    } else {
                        startActivity(new Intent(this, GoldBuyAndSellDetailsAvtivity.class).putExtra("tradeId", dataBean.getTransferId()).putExtra("getTradeType", "" + dataBean.getTransferType()).putExtra("stuts", "1"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (GET_MSG_TOTAL_AMOUNT_BALANCE.equals(url_tag) || GET_MSG_TOTAL_AMOUNT_BALANCE1.equals(url_tag)) {
            // The parsed balance bean is stored in the static MsgTotalAmountBalanceBean and the
            // raw reply is posted on EventBus. The labels are then refreshed from the wallets in
            // MoneyBean, not from this reply.
            if (response.opt("retCode").equals("00000")) {
                try {
                    MsgTotalAmountBalanceBean messageEvent = new Gson().fromJson(response.toString(), MsgTotalAmountBalanceBean.class);
                    MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean();
                    MsgTotalAmountBalanceBean.setMsgTotalAmountBalanceBean(messageEvent);
                    EventBus.getDefault().post(response);
                    // Every wallet whose currency is "EGP" overwrites amountOfG and both balance
                    // labels. The USD value goes through getTwoDot3 and then thousands grouping.
                    for (MoneyBean.Wallet wallet : MoneyBean.getMoneyBean().getWallets1()) {
                        if ("EGP".equals(wallet.getCurrency())) {
                            amountOfG=wallet.getBalance4String();
                            String balanceUsd = wallet.getBalanceToUSD4String();
                            String balanceUsdTwoDot = ConversionHelper.getTwoDot3(balanceUsd);

                            String balanceUsdText = ByGoldTransferActivity.fmtMicrometer(balanceUsdTwoDot);
                            tv_epg_num.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(amountOfG))+" "+ "GP");

                            tv_epg_usd_num.setText(balanceUsdText+" "+ "USD");
                        }
                    }
            } catch (Exception e) {
                // Any failure while handling the balance is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }


        } else if (GET_CONFIGPARAM_TAG.equals(url_tag)) {
            try {
                // A flag of "1" shows an exchange entry together with its divider, and any other
                // value hides both. The same rule is applied to the package, ETH and BTC entries.
                if ("1".equals(response.getJSONObject("param").optString("exchange_egp_to_package_open"))) {
                    ll_zcb.setVisibility(View.VISIBLE);
                    v_zcb.setVisibility(View.VISIBLE);

                } else {
                    ll_zcb.setVisibility(View.GONE);
                    v_zcb.setVisibility(View.GONE);

                }

                if ("1".equals(response.getJSONObject("param").optString("exchange_egp_to_eth_open"))) {
                    ll_eth.setVisibility(View.VISIBLE);
                    v_eth.setVisibility(View.VISIBLE);
                } else {
                    ll_eth.setVisibility(View.GONE);
                    v_eth.setVisibility(View.GONE);
                }

                if ("1".equals(response.getJSONObject("param").optString("exchange_egp_to_btc_open"))) {
                    ll_btc.setVisibility(View.VISIBLE);
                    v_btc.setVisibility(View.VISIBLE);
                } else {
                    ll_btc.setVisibility(View.GONE);
                    v_btc.setVisibility(View.GONE);
                }
                // The ratio string is placed in the asset-package label exactly as the server sent
                // it.
                String zcb=response.getJSONObject("param").optString("exchange_egp_to_package_ratio");
                tv_zcb_bl.setText(getString(R.string.asset_package)+"（"+"GR:BTC:ETH = "+zcb+"）");
                // Both flags are kept, because MupExchangeActivity receives them as extras. The
                // row is shown when either flag is "1".
                openEgp=response.getJSONObject("param").optString("exchange_egp_to_mup_open");
                openMup=response.getJSONObject("param").optString("exchange_mup_to_egp_open");
                if("1".equals(openEgp)||"1".equals(openMup)){
                    ll_mup.setVisibility(View.VISIBLE);
                    v_mup.setVisibility(View.VISIBLE);
                }else{
                    ll_mup.setVisibility(View.GONE);
                    v_mup.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Asks for config parameters. The reply arrives under GET_CONFIGPARAM_TAG and toggles the
     * exchange entries.
     */
    private void getConfigParam1() {
        HashMap<Object, Object> parameter = new HashMap<>();
        WebHelper.post(tagList, EgpDetailsActivity.this, this,
                parameter, WebSite.configParam1(UserBean.getUserBean().getSessionToken()), GET_CONFIGPARAM_TAG);
    }

    /**
     * Picks the number of decimals from the digits after the first point in the input: none gives
     * 0, one or two give 2, and three, four, or five or more give 3, 4 and 5. DecimalFormat rounds
     * half-even, so in a locale with comma grouping "1234.5" gives "1,234.50" and "1234.123456"
     * gives "1,234.12346". Input that is not a number formats as 0. Input starting with a point
     * uses the integer pattern, so ".5" gives "0".
     */
    public static String fmtMicrometer(String text) {
        DecimalFormat df = null;
        if (text.indexOf(".") > 0) {
            int a = text.length() - text.indexOf(".") - 1;
            if (a == 0) {
                df = new DecimalFormat("###,##0");
            } else if (a == 1) {
                df = new DecimalFormat("###,##0.00");
            } else if (a == 2) {
                df = new DecimalFormat("###,##0.00");
            } else if (a == 3) {
                df = new DecimalFormat("###,##0.000");
            } else if (a == 4) {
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
     * REFRESH is set at once. The page reset and the page-1 request follow 1000 ms later on the
     * main-thread handler, with the range only when a custom range is shown.
     */
    @Override
    public void onRefresh() {
        REFRESH_LOADMORE = "REFRESH";
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNum = 1;
                if (getString(R.string.recent).equals(tv_time_select.getText().toString())) {
                    getDataFromClient("EGP", pageNum, intoType);
                } else {
                    getDataFromClient("EGP", pageNum, intoType, startTime, endTime);
                }
            }
        }, 1000);
    }

    /**
     * Same delay as onRefresh. The page is increased inside the runnable, so httpRequestFail can
     * undo the increase if the request fails.
     */
    @Override
    public void onLoadMore() {
        REFRESH_LOADMORE = "LOADMORE";
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNum += 1;
                if (getString(R.string.recent).equals(tv_time_select.getText().toString())) {
                    getDataFromClient("EGP", pageNum, intoType);
                } else {
                    getDataFromClient("EGP", pageNum, intoType, startTime, endTime);
                }

            }
        }, 1000);
    }

    public void initListView() {
    }

    /**
     * Stops both the refresh indicator and the load-more indicator of the given list.
     */
    public static void onLoad(XListView transferListView) {
        transferListView.stopRefresh();
        transferListView.stopLoadMore();
    }

    /**
     * Opens a detail screen for the tapped row, chosen by its transfer type.
     */
    @Override
    public void onClickCallBack(TransferDetailBean.DataBean dataBean) {

        // A visibility value of 1 makes the tap do nothing. Any other value opens a screen.
        if (ll_select_time.getVisibility() == 1) {


        } else {

            // Types 3, 4, 5, 9 and 10, and every type not listed, open TransferPage1Activity with
            // the bean and the intent's currency. Type 7 opens the PayPal page, and 8 opens the
            // gold detail with "stuts" set to "1". Types 1, 17 and 18 open ExchangePageActivity;
            // 19, 20 and 21 open ExchangePagePakeageActivity.
            if (dataBean.getTransferType() == 4) {
                startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", dataBean).putExtra("currency", getIntent().getStringExtra("currency")));
            }else if(dataBean.getTransferType() == 7){
                startActivity(new Intent(this, PayPalPageActivity.class).putExtra("transferId", dataBean.getTransferId()).putExtra("currency", getIntent().getStringExtra("currency")));
            }else if(dataBean.getTransferType() == 10){
                startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", dataBean).putExtra("currency", getIntent().getStringExtra("currency")));
            } else if(dataBean.getTransferType() == 5){
                startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", dataBean).putExtra("currency", getIntent().getStringExtra("currency")));
            } else if (dataBean.getTransferType() == 8) {

                startActivity(new Intent(this, GoldBuyAndSellDetailsAvtivity.class).putExtra("tradeId", dataBean.getTransferId()).putExtra("getTradeType", "" + dataBean.getTransferType()).putExtra("stuts", "1"));
            }else  if(dataBean.getTransferType()==1){
                startActivity(new Intent(this, ExchangePageActivity.class).putExtra("tradeId", dataBean.getTransferId()));
            }else  if(dataBean.getTransferType()==20){
                startActivity(new Intent(this, ExchangePagePakeageActivity.class).putExtra("tradeId", dataBean.getTransferId()));
            }
            else if (dataBean.getTransferType() == 3||dataBean.getTransferType() == 9) {
                startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", dataBean).putExtra("currency", getIntent().getStringExtra("currency")));
            } else if (dataBean.getTransferType() == 17 || dataBean.getTransferType() == 18 || dataBean.getTransferType() == 19 || dataBean.getTransferType() == 20||dataBean.getTransferType()==21) {
                if (dataBean.getTransferType() == 17 ||  dataBean.getTransferType() == 18) {
                    startActivity(new Intent(this, ExchangePageActivity.class).putExtra("tradeId", dataBean.getTransferId()));
                } else {
                    startActivity(new Intent(this, ExchangePagePakeageActivity.class).putExtra("tradeId", dataBean.getTransferId()));
                }
            } else {
                startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", dataBean).putExtra("currency", getIntent().getStringExtra("currency")));
            }
        }

    }

    /**
     * Asks for the gold details of one trade. The reply is handled under GOLD_DETAILS_TAG and uses
     * the dataBean field for the intent.
     */
    private void getDate(String tradeId) {
        Map<Object, Object> parameter = new HashMap<>();
        parameter.put("tradeId", tradeId);
        WebHelper.post(null, this, this, parameter, WebSite.getGoldDetails(UserBean.getUserBean().getSessionToken()), GOLD_DETAILS_TAG);

    }

    private MyScrollView sc;
    private View v_star_time, v_end_time;
    private LinearLayout ll_mup,ll_time_select,ll_zong,ll_gr,ll_btc,ll_eth,ll_zcb;
   private View v_zcb,v_mup,v_gr,v_btc,v_eth;

    /**
     * Both hold the config reply's mup flags and stay null until that reply arrives.
     */
    String openMup,openEgp;

    String amountOfG;


    private TextView tv_close;
    @Override
    public void onClick(View view) {
        // Reset on every click, so only the ll_send_f path leaves 3 in place for the
        // authentication callback.
        typet = 0;
        switch (view.getId()) {
            case R.id.tv_close:
                // ll_zong holds the exchange options. Each option hides it before it starts its
                // screen.
                ll_zong.setVisibility(View.GONE);
                break;

            case R.id.ll_mup:
                ll_zong.setVisibility(View.GONE);
                // The current balance goes in as "amountOfGp", and the intent's "amountOfMup" is
                // passed on under the key "amountOfG".
                Intent intent=new Intent(this,MupExchangeActivity.class).putExtra("amountOfGp", amountOfG)
                        .putExtra("amountOfG",getIntent().getStringExtra("amountOfMup"))
                        .putExtra("openMup",openMup).putExtra("openEgp",openEgp)
                        .putExtra("gpDetails","gpDetails");
                startActivity(intent);
                break;
            case R.id.ll_gr:

                ll_zong.setVisibility(View.GONE);
                startActivity(new Intent(this,MainExchangeActivity.class).putExtra("amountOfG",amountOfG).putExtra("type","GP"));
                break;
            case R.id.ll_btc:
                ll_zong.setVisibility(View.GONE);
                startActivity(new Intent(this,GpTrunBtcMainActivity.class).putExtra("amountOfG",amountOfG));
                break;
            case R.id.ll_eth:
                ll_zong.setVisibility(View.GONE);
                startActivity(new Intent(this,GpTrunEthMainActivity.class).putExtra("amountOfG",amountOfG)
                        .putExtra("amountOfGp",amountOfG)
                );
                break;
            case R.id.ll_zcb:
                ll_zong.setVisibility(View.GONE);
                startActivity(new Intent(this,AllWalletActivity.class).putExtra("amountOfG",amountOfG));
                break;
            case R.id.ll_send_f:
                typet = 3;
                // Users of type 10 with a pay password go through GetAuthenInfoUtils, and the
                // answer arrives in success() with typet 3. Other users go straight to the
                // transfer screen. Without a pay password, the dialog's gotSetPay leads to
                // SetPayCodeActivity.
                if (10 == UserBean.getUserBean().getUser().getUserType()) {
                    if (UserBean.getUserBean().getUser().isPayPwd()) {
                        GetAuthenInfoUtils.httpAuthInfo(this, this);
                    } else {
                        new SetPayPSWDialog(EgpDetailsActivity.this, EgpDetailsActivity.this, false).show();
                    }
                } else {
                    if (UserBean.getUserBean().getUser().isPayPwd()) {
                        startActivity(new Intent(this, TransferIncreaseActivity.class).putExtra("selectEgp","egp"));
                    } else {
                        new SetPayPSWDialog(EgpDetailsActivity.this, EgpDetailsActivity.this, false).show();
                    }
                }
                break;
            case R.id.ll_get_egp:
                startActivity(new Intent(this, MakeCollectionsActivity.class).putExtra("type","egp").putExtra("img",getIntent().getStringExtra("img")));
                break;
            case R.id.ll_trum_gp:
                // Same checks as the transfer entry, but typet stays 0, so an approved type-10
                // user reaches the web page in success().
                if (10 == UserBean.getUserBean().getUser().getUserType()) {
                    if (UserBean.getUserBean().getUser().isPayPwd()) {
                        GetAuthenInfoUtils.httpAuthInfo(this, this);
                    } else {
                        new SetPayPSWDialog(EgpDetailsActivity.this, this, false).show();
                    }
                } else {
                    if (UserBean.getUserBean().getUser().isPayPwd()) {
                        startActivity(new Intent(this, BlankActivity.class).putExtra("webAddress", WebSite.gpInto));
                    } else {
                        new SetPayPSWDialog(EgpDetailsActivity.this, EgpDetailsActivity.this, false).show();
                    }
                }
                break;

            case R.id.send_exchange_to_mail_ll:
                sendExchangeToMail();
                break;
            case R.id.ll_wallet_zong:
                startActivity(new Intent(this, MainExchangeActivity.class).putExtra("amountOfG", amountOfG).putExtra("type","EGP"));

                break;
            case R.id.ll_select_time:
                ll_select_time.setVisibility(View.GONE);

                break;
            case R.id.tv_adout_egp:
                startActivity(new Intent(this, SingleH5Activity.class).putExtra("webAddress", WebSite.aboutEgp));
                break;

            case R.id.ll_time_select:
                // On the first opening the labels are filled with day 1 of the current month
                // through today, both taken from the value captured at init.
                if (isF) {
                    tv_star_time.setText(String.valueOf(now.get(Calendar.YEAR)) + "-" + String.valueOf(now.get(Calendar.MONTH) + 1) + "-" + 1);
                    tv_end_time.setText(String.valueOf(now.get(Calendar.YEAR)) + "-" + String.valueOf(now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH));
                    isF = false;
                }
                ll_select_time.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_into_details:
                REFRESH_LOADMORE = "REFRESH";
                // Switches between "1" and "0", and any "2" becomes "1". The outgoing filter's
                // color is reset because only one filter can be active. Page 1 is then reloaded
                // and the type panel is closed.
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
                    getDataFromClient("EGP", pageNum, intoType);
                } else {
                    getDataFromClient("EGP", pageNum, intoType, startTime, endTime);
                }
                ll_type.setVisibility(View.GONE);
                break;
            case R.id.ll_type:
                ll_type.setVisibility(View.GONE);

                break;
            case R.id.tv_select_month:
                // Only switches which wheel panel is visible. The range itself is built later by
                // tv_finish.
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

                if (TextUtils.isEmpty(tv_end_time.getText().toString().trim())) {
                    tv_star_time.setText(String.valueOf(now.get(Calendar.YEAR)) + "-" + String.valueOf(3) + "-" + now.get(Calendar.DAY_OF_MONTH));
                }

                break;
            case R.id.iv_cloes:
                ll_select_time.setVisibility(View.GONE);
                break;
            case R.id.iv_close:
                ll_select_time.setVisibility(View.GONE);
                break;
            case R.id.tv_finish:
                // The wheel values are read here even in month mode. A wheel list that is empty at
                // this point would throw.
                int year1 = wp.getCurrentItemPosition();
                int year = Integer.valueOf(list.get(year1));
                int mouth1 = wp1.getCurrentItemPosition();
                int mouth = Integer.valueOf(list1.get(mouth1));
                int day1 = wp2.getCurrentItemPosition();
                int day = Integer.valueOf(list2.get(day1));
                getStringToDate1(tv_end_time.getText().toString().trim());

                // In month mode, the range runs from midnight of day 1 to 23:59:59 of the last day
                // of the month in tv_month. The range is saved for load-more and page 1 is
                // requested at once.
                if (isMonth) {
                    if (!TextUtils.isEmpty(tv_month.getText().toString().trim())) {
                        tv_time_select.setText(tv_month.getText().toString().trim());
                        Date date = getStringToDate1(tv_month.getText().toString().trim());
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        startTime = getStringToDate(tv_month.getText().toString().trim() + "-" + 1);
                        endTime = getStringToDate2(tv_month.getText().toString().trim() + "-" + getCurrentMouthDaysWith(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)) + " 23:59:59");

                        REFRESH_LOADMORE = "REFRESH";
                        pageNum = 1;
                        getDataFromClient("EGP", 1, intoType, getStringToDate(tv_month.getText().toString().trim() + "-" + 1), getStringToDate2(tv_month.getText().toString().trim() + "-" + getCurrentMouthDaysWith(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)) + " 23:59:59"));
                        ll_select_time.setVisibility(View.GONE);
                    }
                } else {
                    // In day mode, both labels must be filled. Nothing happens until they are.
                    if (!TextUtils.isEmpty(tv_star_time.getText().toString().trim()) && !TextUtils.isEmpty(tv_end_time.getText().toString().trim())) {
                        // The range may span at most one calendar month. Example: start on day 10
                        // and end on day 10 of the next month compare equal and are accepted,
                        // while an end on day 11 shows the support_one toast.
                        Date date1 = getIntervalMonth(getStringToDate3(tv_star_time.getText().toString().trim()), 1);
                        Date date2 = getStringToDate3(tv_end_time.getText().toString().trim());
                        if (date1.compareTo(date2) < 0) {
                            Toast.makeText(this, getString(R.string.support_one), Toast.LENGTH_SHORT).show();
                        } else {
                            startTime = getStringToDate(tv_star_time.getText().toString().trim());
                            // The end day is included up to 23:59:59 local time.
                            endTime = getStringToDate2(tv_end_time.getText().toString().trim() + " 23:59:59");
                            tv_time_select.setText(tv_star_time.getText().toString().trim() + "~" + tv_end_time.getText().toString().trim());
                            REFRESH_LOADMORE = "REFRESH";
                            pageNum = 1;
                            getDataFromClient("EGP", 1, intoType, getStringToDate(tv_star_time.getText().toString().trim()), getStringToDate2(tv_end_time.getText().toString().trim() + " 23:59:59"));
                            ll_select_time.setVisibility(View.GONE);
                        }

                    }
                }

                break;

            case R.id.tv_go_details:
                REFRESH_LOADMORE = "REFRESH";
                // Mirrors tv_into_details: "0" or "1" becomes "2", and "2" goes back to "0". The
                // incoming filter's color is reset.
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
                    getDataFromClient("EGP", pageNum, intoType);
                } else {
                    getDataFromClient("EGP", pageNum, intoType, startTime, endTime);
                }
                break;
            // Having a listener makes this view take the tap. It does nothing with it.
            case R.id.ll_select_time_bai:
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the exchange overlay first, and finishes the screen only when the overlay is
        // already hidden. Returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ll_zong.getVisibility() == View.VISIBLE) {
                ll_zong.setVisibility(View.GONE);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set once in initPageView from getNowCalendar.
     */
    private Calendar now;

    /**
     * Device time moved two hours ahead. Every "today" and "current month" bound in the pickers
     * comes from it, so at 23:00 device time it already reports the next day.
     */
    private Calendar getNowCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, 2);
        return calendar;
    }

    /**
     * Parses year-month-day with a US locale to epoch milliseconds at local midnight. On a parse
     * error it returns the current time instead.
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
     * Same as getStringToDate but with hours, minutes and seconds. tv_finish and initPageView use
     * it to make the end of a range include the whole last day.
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
     * Same parse as getStringToDate, but returns the Date, falling back to the current time.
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
     * Parses "yyyy-MM", so a label of year-3 gives midnight on day 1 of month 3. On failure it
     * returns the current time.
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
     * Asks for the current balance. The reply updates the labels under
     * GET_MSG_TOTAL_AMOUNT_BALANCE, and the method below does the same with the second balance
     * tag.
     */
    private void getConfigParam() {
        HashMap<Object, Object> parameter = new HashMap<>();
        WebHelper.post(tagList, EgpDetailsActivity.this, this,
                parameter, WebSite.getGetCurrentBalance(UserBean.getUserBean().getSessionToken()), GET_MSG_TOTAL_AMOUNT_BALANCE);
    }  private void getConfigParam2() {
        HashMap<Object, Object> parameter = new HashMap<>();
        WebHelper.post(tagList, EgpDetailsActivity.this, this,
                parameter, WebSite.getGetCurrentBalance(UserBean.getUserBean().getSessionToken()), GET_MSG_TOTAL_AMOUNT_BALANCE1);
    }

    /**
     * Shifts by whole months with Calendar.add, which clamps the day. Day 31 plus one month lands
     * on the last day of a shorter month, such as day 30 of month 4. An interval of 0 returns the
     * same instant.
     */
    public static Date getIntervalMonth(Date date, int intervalMonth) {
        Calendar now = Calendar.getInstance();
        now.setTime(date);
        if (intervalMonth == 0) {
            return now.getTime();
        } else {
            now.add(Calendar.MONTH, intervalMonth);
            return now.getTime();
        }
    }



    private void sendExchangeToMail() {

    }

    @Override
    public void gotSetPay(boolean yesOrNo) {
        startActivity(new Intent(EgpDetailsActivity.this, SetPayCodeActivity.class));
    }

    @Override
    public void httpRequestFail(VolleyError error, String url_tag) {
        // Only list requests are handled. A failed load-more takes the page number back so the
        // next attempt asks for the same page, and both indicators are stopped.
        if (GET_TRANSFER_DETAIL_TAG.equals(url_tag) || GET_TRANSFER_DETAIL_TAG1.equals(url_tag)) {
            if (REFRESH_LOADMORE.equals("LOADMORE")) {
                pageNum -= 1;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void success(int status, int autherWay, String realName, String number, String reason,boolean isSHowCropType) {
        if (typet == 3) {
            if (status == 0) {
                ifVerif(EgpDetailsActivity.this);

            } else if (status == 1) {
                new AuthDialog(this, getString(R.string.wait_for_review), autherWay, reason,isSHowCropType).show();
            } else if (status == 2) {
                if (UserBean.getUserBean().getUser().isPayPwd()) {
                    startActivity(new Intent(this, TransferIncreaseActivity.class).putExtra("selectEgp", "egp"));
                } else {
                    new SetPayPSWDialog(EgpDetailsActivity.this, EgpDetailsActivity.this, false).show();
                }
            } else if (status == 3) {
                new AuthDialog(this, getString(R.string.auth_fail), autherWay, reason,isSHowCropType).show();
            }
        } else {
            if (status == 0) {
                ifVerif(EgpDetailsActivity.this);

            } else if (status == 1) {
                new AuthDialog(this, getString(R.string.wait_for_review), autherWay, reason,isSHowCropType).show();
            } else if (status == 2) {
                startActivity(new Intent(this, BlankActivity.class).putExtra("webAddress", WebSite.gpInto));
            } else if (status == 3) {
                new AuthDialog(this, getString(R.string.auth_fail), autherWay, reason,isSHowCropType).show();
            }
        }
    }

    /**
     * Shows the financial-safety dialog for any context; success() uses it for status 0.
     */
    public static void ifVerif(Context context) {
        new AuthDialog(context, context.getString(R.string.financial_safety)).show();
    }

    /**
     * Both close events reload page 1 of the list in the range shown and refresh balances. This
     * one has no thread mode, so it runs on the posting thread; the CloseBean handler below always
     * runs on the main thread.
     */
    @Subscribe
    public void onEventMainThread(CloseTranBean event) {
        REFRESH_LOADMORE = "REFRESH";
        // pageNum is reset even though reloadFirstPage sends page 1 directly, so the next
        // load-more asks for page 2.
        pageNum = 1;
        reloadFirstPage();
        getConfigParam();

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseBean event) {
        REFRESH_LOADMORE = "REFRESH";
        pageNum = 1;
        reloadFirstPage();
        getConfigParam();

    }

    /**
     * Asks for page 1 with the current intoType, and with the saved range only when the label is
     * not the "recent" string.
     */
    private void reloadFirstPage() {
        if (getString(R.string.recent).equals(tv_time_select.getText().toString())) {
            getDataFromClient("EGP", 1, intoType);
        } else {
            getDataFromClient("EGP", 1, intoType, startTime, endTime);
        }
    }

    TextView text;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so that events are no longer delivered to this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Assigned in initPageView. It shows the rows and is swapped with the empty-data layout.
     */
    ListViewForScrollView transferListView;
}
