/*
 * Drives the detail screen for one wallet currency: a balance header, a paged grid of function
 * entries, a price-trend chart tab and a filtered, paged transaction-list tab. onCreate sends a
 * current-balance request, and its reply rebuilds the function pages and balance before it fetches
 * the first page of transactions. Requests go out through WebHelper with a tag string, and
 * httpRequestSuccess or httpRequestFail branch on that tag. The filter panel keeps pending choices
 * apart from confirmed ones and snapshots the confirmed state when opened, so closing it without
 * confirming puts everything back. EventBus events reload both the list and the balance.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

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
import com.ixvovex.goldgoldgold.activity.OrderSearchActivity;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.CloseBean;
import com.ixvovex.goldgoldgold.bean.CloseTranBean;
import com.ixvovex.goldgoldgold.bean.FunctionBean;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.MsgTotalAmountBalanceBean;
import com.ixvovex.goldgoldgold.bean.TransferDetailBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.AuthDialog;
import com.ixvovex.goldgoldgold.dialog.SetPayPSWDialog;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.adapter.BzItemAdapter;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.paypal.activity.PayPalPageActivity;
import com.ixvovex.goldgoldgold.setting.SetPayCodeActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.GetAuthenInfoUtils;
import com.ixvovex.goldgoldgold.tools.SoftHideKeyBoardUtil;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.transfer.activity.TransferIncreaseActivity;
import com.ixvovex.goldgoldgold.user.activity.ExchangePageActivity;
import com.ixvovex.goldgoldgold.user.activity.GoldBuyAndSellDetailsAvtivity;
import com.ixvovex.goldgoldgold.user.activity.GptGunaLianDetailsActivity;
import com.ixvovex.goldgoldgold.user.activity.NatDestoryDetailsActivity;
import com.ixvovex.goldgoldgold.user.activity.TransferPage1Activity;
import com.ixvovex.goldgoldgold.user.adapter.TransferDetail1Adapter;
import com.ixvovex.goldgoldgold.widget.GridViewForScrollView;
import com.ixvovex.goldgoldgold.widget.ListViewForScrollView;
import com.ixvovex.goldgoldgold.widget.MyScrollView;
import com.ixvovex.goldgoldgold.widget.MyViewPagerAdapter;
import com.ixvovex.goldgoldgold.widget.ProfitCalendar2View;
import com.ixvovex.goldgoldgold.widget.ProfitLineChart2View;
import com.ixvovex.goldgoldgold.widget.XListView;

import java.text.DecimalFormat;
import java.text.ParseException;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides click handling, the activity receives callbacks from several collaborators: network
 * replies, the set-pay-password dialog (gotSetPay), list refresh and load-more (onRefresh,
 * onLoadMore), taps on a bill row (onClickCallBack), and authentication status (success).
 */
public class BzDetailsActivity extends NewBaseActivity implements HttpRequestListener,
        SetPayPSWDialog.SetPayListener,
        XListView.IXListViewListener,
        TransferDetail1Adapter.BillClick, View.OnClickListener, GetAuthenInfoUtils.AuthenInfoListener {
    /**
     * One-based page number for the transaction request. Load-more raises it, refresh, confirm and
     * reset set it back to 1, and a failed load-more lowers it again so the same page is requested
     * on retry.
     */
    int pageNum = 1;
    /**
     * Holds either "REFRESH" or "LOADMORE". httpRequestSuccess reads it to decide whether a reply
     * replaces the adapter's rows or is appended to them, and whether an empty first page shows
     * the no-data layout.
     */
    private String REFRESH_LOADMORE = "REFRESH";//下拉还是上拉
    private GridViewForScrollView gv;
    /**
     * Month numbers offered by wp1, rebuilt by resetMonth. month1 and month2 store positions in
     * this list, not month numbers.
     */
    private ArrayList<String> list1;
    /**
     * Day numbers offered by wp2, rebuilt by resetDay. It may start above 1 when the end date is
     * being edited in the same month as the start date.
     */
    private ArrayList<String> list2;
    /**
     * Years offered by wp, from FIRST_BILL_YEAR upward. The start and end field handlers narrow it
     * so that the start can't go past the end's year and the end can't go before the start's year.
     */
    private ArrayList<String> list;
    /**
     * Years and month numbers for the month-mode wheels, wp_month_year and wp_month_month. Kept
     * apart from the day-mode lists so each mode keeps its own position.
     */
    private ArrayList<String> listMonthYear;
    private ArrayList<String> listMonthMonth;
    private WheelPicker wp;
    private WheelPicker wp_month_year;
    private WheelPicker wp_month_month;
    private WheelPicker wp1;
    private WheelPicker wp2;
    private TextView tv2;
    private TextView tv_select_day;
    private TextView tv_select_month;
    private ImageView iv_close;
    private LinearLayout ll_select_time;
    private TextView tv_star_time;
    private TextView tv_end_time;
    private View v_star_time;
    private View v_end_time;
    private LinearLayout ll_day_select;
    private LinearLayout ll_month_select;
    private TextView tv_into;
    private TextView tv_go;
    private LinearLayout ll_wallet_zong;
    private TextView tv_time_select;
    private TextView tv_adout_egp;
    /**
     * Each request carries one of these tags, and the reply handlers branch on it. Both
     * transfer-detail tags are handled by the same code.
     */
    private static final String GET_TRANSFER_DETAIL_TAG = "get_transfer_detail_tag";
    private static final String GET_TRANSFER_DETAIL_TAG1 = "get_transfer_detail_tag1";
    private static final String GET_PRICE_LINE_CHART_TAG = "get_price_line_chart_tag";
    private static final String GET_MSG_TOTAL_AMOUNT_BALANCE1 = "get_msg_total_amount_balance1";
    private static final String GET_MSG_TOTAL_AMOUNT_BALANCE = "get_msg_total_amount_balance";
    private static final String GET_MSG_TOTAL_AMOUNT_BALANCE3 = "get_msg_total_amount_balance3";
    private static final String GOLD_DETAILS_TAG = "gold_details_tag";
    /**
     * Starts as the "amountOfG" intent extra and is overwritten with the wallet balance from the
     * balance reply. The exchange and function screens receive it.
     */
    private String amountOfG;
    private LinearLayout sendExchangeToMailLl;
    ListViewForScrollView transferListView;
    ImageView noDataImage;
    LinearLayout noDataLayout;
    private TextView noDataText;
    private SmartRefreshLayout refreshLayout;
    TransferDetailBean.DataBean dataBean;
    private String amountOfUSDut;
    private String amountOfut;
    /**
     * One indicator dot per function page. The dot at index 0 starts highlighted, and the pager's
     * page listener moves the highlight to match the visible page.
     */
    private ImageView[] ivPoints;
    private String currency;
    private LinearLayout group;
    /**
     * "1" while the start-date field is being edited and "2" for the end-date field. The wheel
     * listeners use it to pick which field and which saved positions they write, and resetMonth
     * and resetDay use it to pick which bound limits the lists.
     */
    private String type = "1";
    /**
     * Confirmed type filter sent with transaction requests: "0" for none, "1" for income, "2" for
     * expense. hasTransactionType tests it as bits, so "3" counts as both.
     */
    private String intoType = "0";
    /**
     * Confirmed range in epoch milliseconds. They are sent only when confirmedDateMode is not 0,
     * and reset clears them to 0.
     */
    private long startTime = 0, endTime = 0;
    private boolean isMonth = true;
    private TextView tv_finish;
    private Calendar now;
    /**
     * day1, month1 and year1 are wheel positions for the start date, and day2, month2 and year2
     * are the same for the end date. A value of -1 means nothing has been picked yet, and then the
     * last year or today's day is selected instead. initPageView replaces both month defaults with
     * the current month's index.
     */
    private int day1 = 0;
    private ImageView iv_back;
    private int month1 = 2;
    private int year1 = -1;
    private int day2 = -1;
    private int month2 = 2;
    private int year2 = -1;
    /**
     * Set to 3 only by the send row, just before the authentication lookup. success() reads it to
     * tell the send flow apart from other callers. onClick clears it to 0 at the start of every
     * click.
     */
    private int typet = 0;
    private TextView tv_order;

    private ImageView iv_mian_icon;
    private TextView tv_and;

    private List<View> pageList = new ArrayList<>();
    private String currencyAbout;
    private ViewPager vp;
    //总的页数=总数/每页显示的个数
    private int totalPage;
    /**
     * Number of function entries per pager page. totalPage is ceil(count / mPageSize), so 9
     * functions give 3 pages.
     */
    private int mPageSize = 4;
    private RelativeLayout rl_vp;
    private RelativeLayout rl;
    private TextView tv_epg_num;
    private TextView tv_epg_usd_num;

    private LinearLayout ll_get_egp;
    private LinearLayout ll_trun_gr;
    private LinearLayout ll_trum_gp;

    private ImageView iv_type;
    private LinearLayout ll_mup;
    private LinearLayout ll_zong;
    private TextView tv_close;

    private LinearLayout ll_gr;
    private LinearLayout ll_btc;

    private LinearLayout ll_eth;
    private LinearLayout ll_zcb;
    private TextView tv_zcb_bl;
    private TextView tv_close1;
    TextView text;
    /**
     * Parses the "yyyy-MM-dd" text of the start and end fields in the device's default locale.
     * formatBillDay writes text in this same pattern so it can be read back.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Stays true until day mode first fills in default dates. While it is true, resetDay puts the
     * start-day wheel on its first item instead of on day1.
     */
    private boolean isF = true;
    private TextView tv_unit;
    private View v_mup;
    private MyScrollView sc;

    /**
     * Earliest year any date wheel offers.
     */
    private static final int FIRST_BILL_YEAR = 2020;
    /**
     * Tab identifiers for currentDetailsTab. PRICE_RANGE_DAY is the range value 1, compared
     * alongside 7, 30, 90 and 365 when a range is mapped to a request token or an axis format.
     */
    private static final int TAB_PRICE_TREND = 0;
    private static final int TAB_TRANSACTION = 1;
    private static final int PRICE_RANGE_DAY = 1;

    private LinearLayout llPriceTrendContent;
    private LinearLayout llTransactionContent;
    private LinearLayout llTransactionTab;
    private TextView tvTabPriceTrend;
    private TextView tvTabTransaction;
    private View vTabPriceIndicator;
    private View vTabTransactionIndicator;
    private TextView tvTransactionArrow;
    private TextView tv_transaction_arrow_remark;
    private TextView tv_filter_income;
    private TextView tv_filter_expense;
    private TextView tv_filter_reset;
    private ProfitCalendar2View profitCalendarView;
    /**
     * The load-more listener only requests data when this equals TAB_TRANSACTION, so scrolling
     * under the chart never pages the list.
     */
    private int currentDetailsTab = TAB_PRICE_TREND;
    /**
     * Range of the most recent chart request. The reply and the x-axis labels read it, so a range
     * change has to set it before the request is sent.
     */
    private int currentPriceChartRange = PRICE_RANGE_DAY;
    /**
     * Backing list handed to the adapter. It is replaced on refresh and appended to on load-more
     * through the adapter's methods.
     */
    List<TransferDetailBean.DataBean> dataBeanList = new ArrayList<>();
    private String openEgp;
    private String openMup;
    private TransferDetail1Adapter transferDetailAdapter;
    /**
     * Type filter chosen in the panel but not yet confirmed. confirmTransactionQuery copies it
     * into intoType, and restoreTransactionFilterState resets it from intoType.
     */
    private String pendingIntoType = "0";
    /**
     * dateMode is the panel's pending mode (0 none, 1 month, 2 day range), and confirmedDateMode
     * is the mode of the last confirmed query. filterBackupDateMode holds the confirmed mode
     * captured when the panel opened.
     */
    private int filterBackupDateMode = 0;
    private int dateMode = 0;
    private int confirmedDateMode = 0;
    private boolean filterBackupIsF = true;
    private boolean filterBackupIsMonth = true;
    /**
     * Month strings in "yyyy-MM" form. confirmedMonth is the month of the last confirmed
     * month-mode query, and pendingMonth follows the month wheels while the panel is open.
     */
    private String confirmedMonth = "";
    private String pendingMonth = "";
    /**
     * Guard set while the code itself moves the month wheels, so their listeners don't treat
     * intermediate positions as user choices.
     */
    private boolean updatingMonthWheels = false;
    private TextView tvMonthStart;
    private TextView tvMonthEnd;
    private TextView tvSelectedMonth;
    private View vMonthStart;
    private View vMonthEnd;
    private String filterBackupStartText = "";
    private String filterBackupEndText = "";
    private int filterBackupDay1 = 0;
    private int filterBackupMonth1 = 2;
    private int filterBackupYear1 = -1;
    private int filterBackupDay2 = -1;
    private int filterBackupMonth2 = 2;
    private int filterBackupYear2 = -1;
    /**
     * Runs the refresh and load-more requests after a one-second delay on the thread that created
     * the activity.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_bz_details, 0, "", "", "", 0));
        // A non-null saved state means the system is recreating the activity. In that case the
        // activity finishes, restarts the app's task from StartActivity and ends the process
        // instead of rebuilding this screen.
        if (null != savedInstanceState) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            ComponentName cn = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(cn);
            startActivity(mainIntent);
            System.exit(0);
        }
        // Lets the layout draw under the status bar and asks for dark status-bar icons.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        SoftHideKeyBoardUtil.assistActivity(this);
        // Registers for CloseTranBean and CloseBean events. onDestroy unregisters it, so the two
        // calls stay paired.
        EventBus.getDefault().register(this);
        mHandler = new Handler();
        // Starts the current-balance request. Its reply builds the function pages and then
        // requests the first transaction page, so the list is first filled along this path and not
        // from initPageView.
        getConfigParam();
    }

    @Override
    protected void initPageView() {
        super.initPageView();


        // The wheel lists must exist before any wheel listener or reset method runs, since those
        // read them by index.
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
        // The adapter calls back into onClickCallBack when a row is tapped.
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
        tvTabPriceTrend = (TextView) findViewById(R.id.tv_tab_price_trend);
        tvTabTransaction = (TextView) findViewById(R.id.tv_tab_transaction);
        vTabPriceIndicator = (View) findViewById(R.id.v_tab_price_indicator);
        vTabTransactionIndicator = (View) findViewById(R.id.v_tab_transaction_indicator);
        tvTransactionArrow = (TextView) findViewById(R.id.tv_transaction_arrow);
        tv_transaction_arrow_remark = (TextView) findViewById(R.id.tv_transaction_arrow_remark);
        llTransactionTab = (LinearLayout) findViewById(R.id.ll_transaction_tab);
        llPriceTrendContent = (LinearLayout) findViewById(R.id.ll_price_trend_content);
        llTransactionContent = (LinearLayout) findViewById(R.id.ll_transaction_content);
        tv_filter_income = (TextView) findViewById(R.id.tv_filter_income);
        tv_filter_expense = (TextView) findViewById(R.id.tv_filter_expense);
        tv_filter_reset = (TextView) findViewById(R.id.tv_filter_reset);
        profitCalendarView = (ProfitCalendar2View) findViewById(R.id.profit_calendar_view);
        v_end_time = (View) findViewById(R.id.v_end_time);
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
        tvMonthStart = (TextView) findViewById(R.id.tv_month_start);
        tvMonthEnd = (TextView) findViewById(R.id.tv_month_end);
        tvSelectedMonth = (TextView) findViewById(R.id.tv_selected_month);
        vMonthStart = (View) findViewById(R.id.v_month_start);
        vMonthEnd = (View) findViewById(R.id.v_month_end);
        tv_adout_egp = (TextView) findViewById(R.id.tv_adout_egp);
        group = (LinearLayout) findViewById(R.id.points);
        vp = (ViewPager) findViewById(R.id.vp);
        iv_type = (ImageView) findViewById(R.id.iv_type);
        ll_wallet_zong = (LinearLayout) findViewById(R.id.ll_wallet_zong);
        rl_vp = (RelativeLayout) findViewById(R.id.rl_vp);
        tv_epg_num = (TextView) findViewById(R.id.tv_epg_num);
        tv_epg_usd_num = (TextView) findViewById(R.id.tv_epg_usd_num);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_send_f = (LinearLayout) findViewById(R.id.ll_send_f);
        ll_get_egp = (LinearLayout) findViewById(R.id.ll_get_egp);
        ll_trun_gr = (LinearLayout) findViewById(R.id.ll_trun_gr);
        ll_trum_gp = (LinearLayout) findViewById(R.id.ll_trum_gp);
        iv_mian_icon = (ImageView) findViewById(R.id.iv_mian_icon);
        ll_mup = (LinearLayout) findViewById(R.id.ll_mup);
        v_mup = (View) findViewById(R.id.v_mup);
        ll_zong = (LinearLayout) findViewById(R.id.ll_zong);
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_close1 = (TextView) findViewById(R.id.tv_close1);
        tv_order = (TextView) findViewById(R.id.tv_order);
        ll_gr = (LinearLayout) findViewById(R.id.ll_gr);
        ll_btc = (LinearLayout) findViewById(R.id.ll_btc);
        ll_eth = (LinearLayout) findViewById(R.id.ll_eth);
        ll_zcb = (LinearLayout) findViewById(R.id.ll_zcb);
        tv_zcb_bl = (TextView) findViewById(R.id.tv_zcb_bl);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        v_gr = (View) findViewById(R.id.v_gr);
        v_btc = (View) findViewById(R.id.v_btc);
        v_eth = (View) findViewById(R.id.v_eth);
        v_zcb = (View) findViewById(R.id.v_zcb);
        sc = findViewById(R.id.sc);
        // Starts the scroll view at the top.
        sc.smoothScrollTo(0, 0);


        amountOfG = getIntent().getStringExtra("amountOfG");
        // Header balance built from intent extras, shown until the balance reply replaces it with
        // fresh values.
        tv_epg_num.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(getIntent().getStringExtra("amountOfG"))) + " " + getIntent().getStringExtra("currencyUnit"));
        tv_epg_usd_num.setText(getIntent().getStringExtra("amountOfEG") + " USD");
        // One currency code gets its own logo, and any other currency gets the second logo.
        if ("USDC".equals(getIntent().getStringExtra("currency"))) {
            iv_type.setImageResource(R.drawable.usdc_logo);
        } else {

            iv_type.setImageResource(R.drawable.usdi_logo);
        }
        // Scans the cached wallets for the intent's currency to find its about-link. If several
        // match, the last one wins, and nothing happens when the wallet list is null.
        if (MoneyBean.getMoneyBean().getWallets1() != null) {
            for (int i = 0; i < MoneyBean.getMoneyBean().getWallets1().size(); i++) {
                if (getIntent().getStringExtra("currency").equals(MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency())) {
                    currencyAbout = MoneyBean.getMoneyBean().getWallets1().get(i).getCurrencyAbout();

                }
            }
        }


        // The about link is shown only when a link was found.
        if (TextUtils.isEmpty(currencyAbout)) {
            tv_adout_egp.setVisibility(View.GONE);
        } else {
            tv_adout_egp.setVisibility(View.VISIBLE);

        }
        // currentLanguage is set by chooseLanguage, and it decides which localized wallet name
        // labels the balance and about link. "CN" and "TW" use the Chinese names, and anything
        // else uses the English name with a space before the label.
        MoneyBean.Wallet wallet = getWallet(getIntent().getStringExtra("currency"));
        switch (currentLanguage) {
            case "CN": {
                String currencybase = wallet.getNameCn();
                tv_unit.setText(currencybase + getString(R.string.balance));
                tv_adout_egp.setText(getString(R.string.about_bz) + " " + currencybase);

            }
            break;
            case "TW": {
                String currencybase = wallet.getNameHk();
                tv_unit.setText(currencybase + getString(R.string.balance));
                tv_adout_egp.setText(getString(R.string.about_bz) + " " + currencybase);

            }
            break;
            default: {//英文
                String currencybase = wallet.getNameEn();
                tv_unit.setText(currencybase + " " + getString(R.string.balance));
                tv_adout_egp.setText(getString(R.string.about_bz) + " " + currencybase);

            }
            break;
        }

        // Pull-to-refresh is turned off, and only the load-more gesture of the refresh layout is
        // used.
        refreshLayout.setEnableRefresh(false);
        ll_gr.setOnClickListener(this);
        ll_btc.setOnClickListener(this);
        ll_eth.setOnClickListener(this);
        ll_zcb.setOnClickListener(this);
        tv_close.setOnClickListener(this);
        tv_order.setOnClickListener(this);
        tv_close1.setOnClickListener(this);
        tvTabTransaction.setOnClickListener(this);
        ll_send_f.setOnClickListener(this);
        ll_get_egp.setOnClickListener(this);
        ll_trun_gr.setOnClickListener(this);
        ll_trum_gp.setOnClickListener(this);
        tv_adout_egp.setOnClickListener(this);
        sendExchangeToMailLl.setOnClickListener(this);
        ll_time_select.setOnClickListener(this);
        tvTabPriceTrend.setOnClickListener(this);
        llTransactionTab.setOnClickListener(this);
        tvTransactionArrow.setOnClickListener(this);
        tv_transaction_arrow_remark.setOnClickListener(this);
        tv_filter_income.setOnClickListener(this);
        tv_filter_expense.setOnClickListener(this);
        tv_filter_reset.setOnClickListener(this);
        // Sets up the chart view and sends the first chart request for the one-day range.
        initProfitCalendarView();
        tv_select_month.setOnClickListener(this);
        tv_select_day.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        ll_select_time.setOnClickListener(this);
        ll_select_time_bai.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        ll_wallet_zong.setOnClickListener(this);
        ll_mup.setOnClickListener(this);
        ll_zong.setOnClickListener(this);
        // Opens on the price tab, which also turns off load-more until the transaction tab is
        // chosen.
        showPriceTrendTab();
        updatePendingTypeSelection();

        initListView();

        // The currency icon is drawn as a circle with a placeholder, and Glide caches it on disk.
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.bz_bgg)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(this).load(getIntent().getStringExtra("img"))
                .apply(options)
                .into(iv_mian_icon);
        // Editing the start date: the year list is rebuilt from FIRST_BILL_YEAR up to the earlier
        // of the current year and the end date's year. For example, with an end date of 2023-05-10
        // and a current year of 2025, it offers 2020 to 2023. year1 is clamped into the new list,
        // then months and days are rebuilt. Nothing is rebuilt while the end field is empty.
        tv_star_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "1";
                v_star_time.setBackgroundColor(getResources().getColor(R.color.color_d19747));
                v_end_time.setBackgroundColor(getResources().getColor(R.color.color_e));
                String time = tv_end_time.getText().toString();
                if (!TextUtils.isEmpty(time)) {
                    try {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(simpleDateFormat.parse(time));
                        list.clear();
                        int currentYear = getNowCalendar().get(Calendar.YEAR);
                        int maxYear = Math.min(currentYear, calendar.get(Calendar.YEAR));
                        for (int i = FIRST_BILL_YEAR; i <= maxYear; i++) {
                            list.add(String.valueOf(i));
                        }
                        wp.setData(list);
                        if (year1 == -1) {
                            wp.setSelectedItemPosition(list.size() - 1);
                        } else {
                            wp.setSelectedItemPosition(Math.max(0, Math.min(year1, list.size() - 1)));
                        }
                        resetMonth();
                        resetDay();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Editing the end date: years run from the later of FIRST_BILL_YEAR and the start date's
        // year up to the current year. For example, a start of 2022-03-01 gives 2022 up to now.
        // year2 is clamped into the list, then months and days follow.
        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "2";
                v_star_time.setBackgroundColor(getResources().getColor(R.color.color_e));
                v_end_time.setBackgroundColor(getResources().getColor(R.color.color_d19747));
                String time = tv_star_time.getText().toString();
                if (!TextUtils.isEmpty(time)) {
                    try {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(simpleDateFormat.parse(time));
                        list.clear();
                        int currentYear = getNowCalendar().get(Calendar.YEAR);
                        int startYear = Math.max(FIRST_BILL_YEAR, calendar.get(Calendar.YEAR));
                        for (int i = startYear; i <= currentYear; i++) {
                            list.add(String.valueOf(i));
                        }
                        wp.setData(list);
                        if (year2 == -1) {
                            wp.setSelectedItemPosition(list.size() - 1);
                        } else {
                            wp.setSelectedItemPosition(Math.max(0, Math.min(year2, list.size() - 1)));
                        }
                        resetMonth();
                        resetDay();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        // getNowCalendar is two hours ahead of the device clock, and that shifted time sets the
        // default month positions and the last year offered. With month lists starting at 1, the
        // zero-based current month is also its position, so May (4) selects the fifth entry, "5".
        now = getNowCalendar();
        month1 = now.get(Calendar.MONTH);
        month2 = now.get(Calendar.MONTH);
        for (int i = FIRST_BILL_YEAR; i <= now.get(Calendar.YEAR); i++) {
            list.add(String.valueOf(i));
            listMonthYear.add(String.valueOf(i));
        }
        // The confirmed-range label stays hidden until a date query is confirmed.
        tv_time_select.setVisibility(View.GONE);
        wp.setData(list);
        wp.setSelectedItemPosition(list.size() - 1);
        wp_month_year.setData(listMonthYear);
        wp_month_year.setSelectedItemPosition(listMonthYear.size() - 1);
        // The order matters. resetMonth reads wp's selection, resetDay reads the month wheel that
        // resetMonth just filled, and resetMonthMonth reads the month-mode year wheel set just
        // above.
        resetMonth();
        resetMonthMonth();
        resetDay();
        // When the month-mode year changes, the month list is rebuilt while keeping the chosen
        // month number, clamped to the months allowed. If March is chosen and the current year is
        // picked in January, it drops to 1. The guard stops the rebuild from re-entering, and
        // pendingMonth is updated only in month mode.
        wp_month_year.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
            }

            @Override
            public void onWheelSelected(int position) {
                if (!updatingMonthWheels) {
                    int selectedMonth = getSelectedMonthNumber();
                    updatingMonthWheels = true;
                    resetMonthMonth(selectedMonth);
                    updatingMonthWheels = false;
                    if (dateMode == 1) {
                        updatePendingMonthFromWheels();
                    }
                }
            }
        });
        // Month-mode month changes update pendingMonth only while month mode is active, so
        // scrolling in other modes doesn't change the pending choice.
        wp_month_month.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
            }

            @Override
            public void onWheelSelected(int position) {
                if (dateMode == 1) {
                    updatePendingMonthFromWheels();
                }
            }
        });

        // A new year rebuilds months and then days, since both depend on the year. The three
        // wheels are then read, and their positions and formatted date go to whichever field type
        // points at. The listener's position argument is overwritten with the month wheel's
        // position.
        wp.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
            }

            @Override
            public void onWheelSelected(int position) {
                resetMonth();
                resetDay();

                int p = wp.getCurrentItemPosition();
                int year = Integer.valueOf(list.get(p));
                position = wp1.getCurrentItemPosition();
                int month = Integer.valueOf(list1.get(position));
                int p1 = wp2.getCurrentItemPosition();
                int day = Integer.valueOf(list2.get(p1));
                if ("1".equals(type)) {
                    day1 = p1;
                    month1 = position;
                    year1 = p;
                    tv_star_time.setText(formatBillDay(year, month, day));
                } else if ("2".equals(type)) {
                    day2 = p1;
                    month2 = position;
                    year2 = p;
                    tv_end_time.setText(formatBillDay(year, month, day));
                }
            }
        });
        // A new month rebuilds only the day list, then records the positions and date the same way
        // as the year listener.
        wp1.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
            }

            @Override
            public void onWheelSelected(int position) {
                resetDay();
                int p = wp.getCurrentItemPosition();

                int year = Integer.valueOf(list.get(p));
                position = wp1.getCurrentItemPosition();

                int month = Integer.valueOf(list1.get(position));

                int p1 = wp2.getCurrentItemPosition();
                int day = Integer.valueOf(list2.get(p1));
                if ("1".equals(type)) {
                    day1 = p1;
                    month1 = position;
                    year1 = p;

                    tv_star_time.setText(formatBillDay(year, month, day));
                } else if ("2".equals(type)) {
                    day2 = p1;
                    month2 = position;
                    year2 = p;

                    tv_end_time.setText(formatBillDay(year, month, day));
                }
            }
        });
        // A new day changes no list. It only records the three positions and rewrites the active
        // date field.
        wp2.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelSelected(int position) {
                int p = wp.getCurrentItemPosition();
                int year = Integer.valueOf(list.get(p));
                position = wp1.getCurrentItemPosition();
                int month = Integer.valueOf(list1.get(position));
                int p2 = wp2.getCurrentItemPosition();
                int day = Integer.valueOf(list2.get(p2));

                if ("1".equals(type)) {
                    tv_star_time.setText(formatBillDay(year, month, day));
                    day1 = p2;
                    month1 = position;
                    year1 = p;
                } else if ("2".equals(type)) {
                    day2 = p2;
                    month2 = position;
                    year2 = p;
                    tv_end_time.setText(formatBillDay(year, month, day));
                }

            }
        });
        // Load-more from the refresh layout is ignored on the price tab, which just ends the
        // spinner. On the transaction tab, after one second the page number goes up and the next
        // page is requested, with the time range only when a date filter is confirmed.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (currentDetailsTab != TAB_TRANSACTION) {
                    refreshlayout.finishLoadMore();
                    return;
                }
                // 设置上拉加载更多
                REFRESH_LOADMORE = "LOADMORE";
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum++;
                        if (confirmedDateMode == 0) {
                            getDataFromClient(getIntent().getStringExtra("currency"), pageNum, getRequestIntoType());
                        } else {
                            getDataFromClient(getIntent().getStringExtra("currency"), pageNum, getRequestIntoType(), startTime, endTime);
                        }
                    }
                }, 1000);

            }
        });
        // No date range is active at start, so the first list request goes out without time keys.
        startTime = 0;
        endTime = 0;

        StatusbarUtils.enableTranslucentStatusbar(this);

    }


    /**
     * Defaults the month-mode selection to the current month number, one-based and read from the
     * unshifted clock.
     */
    private void resetMonthMonth() {
        Calendar calendar = Calendar.getInstance();
        resetMonthMonth(calendar.get(Calendar.MONTH) + 1);
    }

    /**
     * Fills months 1 to 12, or only up to the current month when the chosen year is the current
     * year, then selects the requested month clamped into that range. For example, asking for 11
     * in the current year during June selects position 5, which is "6". The guard's previous value
     * is saved and restored, so a caller that already set it stays guarded.
     */
    private void resetMonthMonth(int selectedMonth) {
        int yearIndex = wp_month_year.getCurrentItemPosition();
        if (yearIndex < 0 || yearIndex >= listMonthYear.size()) {
            return;
        }

        int selectedYear = Integer.parseInt(listMonthYear.get(yearIndex));
        Calendar calendar = Calendar.getInstance();
        int maxMonth = 12;
        if (selectedYear == calendar.get(Calendar.YEAR)) {
            maxMonth = calendar.get(Calendar.MONTH) + 1;
        }

        boolean previousUpdatingState = updatingMonthWheels;
        updatingMonthWheels = true;
        listMonthMonth.clear();
        for (int i = 1; i <= maxMonth; i++) {
            listMonthMonth.add(String.valueOf(i));
        }
        wp_month_month.setData(listMonthMonth);
        wp_month_month.setSelectedItemPosition(Math.max(0, Math.min(selectedMonth, maxMonth) - 1));
        updatingMonthWheels = previousUpdatingState;
    }

    /**
     * Returns the one-based month number under the month-mode wheel, or 1 when its position is
     * outside the list.
     */
    private int getSelectedMonthNumber() {
        int monthIndex = wp_month_month.getCurrentItemPosition();
        if (monthIndex < 0 || monthIndex >= listMonthMonth.size()) {
            return 1;
        }
        return Integer.parseInt(listMonthMonth.get(monthIndex));
    }

    /**
     * Locale.US keeps ASCII digits. For example, (2024, 3) gives "2024-03".
     */
    private String formatMonth(int year, int month) {
        return String.format(Locale.US, "%04d-%02d", year, month);
    }

    /**
     * Moves the month-mode wheels to a "yyyy-MM" value. Empty, malformed or non-numeric text, or a
     * year not in listMonthYear, leaves them unchanged. The guard blocks listener updates while
     * the wheels move, and pendingMonth is then recomputed from where the wheels landed, which may
     * be a clamped month.
     */
    private void showMonthOnWheels(String month) {
        if (TextUtils.isEmpty(month)) {
            return;
        }
        String[] parts = month.split("-");
        if (parts.length != 2) {
            return;
        }
        int year;
        int monthNumber;
        try {
            year = Integer.parseInt(parts[0]);
            monthNumber = Integer.parseInt(parts[1]);
        } catch (NumberFormatException e) {
            return;
        }

        int yearIndex = listMonthYear.indexOf(String.valueOf(year));
        if (yearIndex >= 0) {
            updatingMonthWheels = true;
            wp_month_year.setSelectedItemPosition(yearIndex);
            resetMonthMonth(monthNumber);
            updatingMonthWheels = false;
            tvSelectedMonth.setText(month);
            updatePendingMonthFromWheels();
        }
    }

    /**
     * Builds pendingMonth from the month-mode wheels. It does nothing during guarded updates or
     * when either list is empty or a position is out of range, so pendingMonth keeps its earlier
     * value.
     */
    private void updatePendingMonthFromWheels() {
        if (updatingMonthWheels || listMonthYear.isEmpty() || listMonthMonth.isEmpty()) {
            return;
        }
        int yearIndex = wp_month_year.getCurrentItemPosition();
        int monthIndex = wp_month_month.getCurrentItemPosition();
        if (yearIndex < 0 || yearIndex >= listMonthYear.size()) {
            return;
        }
        if (monthIndex < 0 || monthIndex >= listMonthMonth.size()) {
            return;
        }

        int year = Integer.parseInt(listMonthYear.get(yearIndex));
        int month = Integer.parseInt(listMonthMonth.get(monthIndex));
        pendingMonth = formatMonth(year, month);
        tvSelectedMonth.setText(pendingMonth);
    }

    /**
     * First instant of the month in the device time zone. clear() also zeroes the milliseconds, so
     * "2024-02" gives 1 February 00:00:00.000. The input is expected in formatMonth's form.
     */
    private long getMonthStartMillis(String month) {
        String[] parts = month.split("-");
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, 1, 0, 0, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Last second of the month: one month is added to the first instant and one second is taken
     * off. "2024-02" gives 29 February 23:59:59, and "2023-12" rolls through January to give 31
     * December 23:59:59.
     */
    private long getMonthEndMillis(String month) {
        String[] parts = month.split("-");
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, 1, 0, 0, 0);
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.SECOND, -1);
        return calendar.getTimeInMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Looks up the wallet for the intent's "currency" extra, which callers also pass as the
     * argument, and stores that currency in this.currency. The match ignores case, and if several
     * match, the last one wins. It returns null when the extra is empty or nothing matches.
     */
    private MoneyBean.Wallet getWallet(String currency) {
        List<MoneyBean.Wallet> wallets = MoneyBean.getMoneyBean().getWallets1();
        MoneyBean.Wallet item = null;
        if (!TextUtils.isEmpty(getIntent().getStringExtra("currency"))) {
            this.currency = getIntent().getStringExtra("currency");
            for (MoneyBean.Wallet wallet : wallets) {
                if (this.currency.equalsIgnoreCase(wallet.getCurrency())) {
                    item = wallet;
                }
            }

        }
        return item;
    }


    /**
     * 设置显示的语言
     */
    @Override
    public void chooseLanguage() {
        // Picks the UI language. When none is saved under "language", the system locale decides,
        // and otherwise the saved value is used directly. The result goes into currentLanguage and
        // into the locale applied to the process default and the base context's resources.
        sharedPreferences = getSharedPreferences("languageSelect", Context.MODE_PRIVATE);

        mySharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        mEditor = mySharedPreferences.edit();
        editor = sharedPreferences.edit();
        Locale locale = null;
        baseLanguage = sharedPreferences.getString("language", "");
        //1.获取到resource对象
        Resources resources = getResources();
        //2.获取Configuration对象
        Configuration config = resources.getConfiguration();
        if ("".equals(baseLanguage)) {
            config.locale = Locale.getDefault();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = config.getLocales().get(0);
            } else {
                locale = config.locale;
            }

            // Language tags are matched by exact value or substring. "zh-CN" and "zh-Hans-HK" give
            // CN, since the simplified check runs first. "zh-Hant-TW" gives TW, while "en-HK"
            // contains HK but also "en", so it falls back to English.
            String countryCode = locale.toLanguageTag();
            if ("CN".equals(countryCode) || "zh".equals(countryCode) || countryCode.contains("zh-Hans") || countryCode.contains("zh-CN")) {
                config.locale = Locale.SIMPLIFIED_CHINESE;
                currentLanguage = "CN";
            } else if ("TW".equals(countryCode) || "HK".equals(countryCode) || "MO".equals(countryCode) || countryCode.contains("zh-Hant") || countryCode.contains("TW") || countryCode.contains("HK") || countryCode.contains("MO")) {
                if (countryCode.contains("en")) {
                    config.locale = Locale.ENGLISH;
                    currentLanguage = "US";
                } else {
                    config.locale = Locale.TRADITIONAL_CHINESE;// 繁體
                    currentLanguage = "TW";
                }
            } else if ("US".equals(countryCode)) {
                config.locale = Locale.ENGLISH;
                currentLanguage = "US";

            } else {
                config.locale = Locale.ENGLISH;
                currentLanguage = "US";
            }
        } else {

            // A saved value becomes currentLanguage unchanged. "CN" maps to simplified Chinese,
            // "TW", "HK" and "MO" to traditional Chinese, and anything else to English.
            currentLanguage = baseLanguage;
            if ("CN".equals(baseLanguage)) {
                config.locale = Locale.SIMPLIFIED_CHINESE;
            } else if ("TW".equals(baseLanguage) || "HK".equals(baseLanguage) || "MO".equals(baseLanguage)) {
                config.locale = Locale.TRADITIONAL_CHINESE;
            } else {
                config.locale = Locale.ENGLISH;
            }
        }
        //3.获取DisplayMetrics对象
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // On Android 7.0 and later, the chosen locale also becomes the default LocaleList and the
        // configuration's locale list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(config.locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);

            getBaseContext().createConfigurationContext(config);

        }
        // Uses the top entry of the locale list as the JVM default on 7.0 and later, and the
        // single locale on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0有多语言设置获取顶部的语言
            locale = config.getLocales().get(0);
            Locale.setDefault(locale);
        } else {
            locale = config.locale;
        }
        Locale.setDefault(locale);


        //4.更新配置
        getBaseContext().getResources().updateConfiguration(config, metrics);

    }


    /**
     * Requests one page of 20 transactions within [stardData, endData] in milliseconds. The
     * currency "GR" is sent as "VIP". intoType is sent as "type", and the reply comes back under
     * GET_TRANSFER_DETAIL_TAG.
     */
    public void getDataFromClient(String currency, int pageNum, String intoType, long stardData, long endData) {
        Map<Object, Object> params = new HashMap<>();
        if ("GR".equals(currency)) {
            params.put("currency", "VIP");
        } else {
            params.put("currency", currency);
        }
        params.put("currentPage", pageNum);
        params.put("pageSize", 20);
        params.put("startTime", stardData);
        params.put("endTime", endData);
        params.put("type", intoType);
        String url = WebSite.getGetTransactionRecordNew(UserBean.getUserBean().getSessionToken());
        WebHelper.post(null, this, this, params, url, GET_TRANSFER_DETAIL_TAG);
    }

    /**
     * Same request without time keys, used when no date filter is confirmed.
     */
    public void getDataFromClient(String currency, int pageNum, String intoType) {
        Map<Object, Object> params = new HashMap<>();
        if ("GR".equals(currency)) {
            params.put("currency", "VIP");
        } else {
            params.put("currency", currency);
        }
        params.put("currentPage", pageNum);
        params.put("pageSize", 20);
        params.put("type", intoType);
        String url = WebSite.getGetTransactionRecordNew(UserBean.getUserBean().getSessionToken());
        WebHelper.post(null, this, this, params, url, GET_TRANSFER_DETAIL_TAG);
    }

    /**
     * Same request as the untimed form, except the reply is tagged GET_TRANSFER_DETAIL_TAG1, which
     * httpRequestSuccess handles in the same branch.
     */
    public void getDataFromClient1(String currency, int pageNum, String intoType) {
        Map<Object, Object> params = new HashMap<>();

        if ("GR".equals(currency)) {
            params.put("currency", "VIP");
        } else {
            params.put("currency", currency);
        }
        params.put("currentPage", pageNum);
        params.put("pageSize", 20);
        params.put("type", intoType);
        String url = WebSite.getGetTransactionRecordNew(UserBean.getUserBean().getSessionToken());
        WebHelper.post(null, this, this, params, url, GET_TRANSFER_DETAIL_TAG1);
    }

    /**
     * 得到指定月的天数
     */
    private int getCurrentMouthDaysWith(int currentYear, int currentMonth) {
        // Applies the Gregorian leap rule: 2024 and 2000 give 29 days for February, and 1900 gives
        // 28. Any month outside 1 to 12 returns 0.
        int thirtyOne[] = {1, 3, 5, 7, 8, 10, 12};
        int thirty[] = {4, 6, 9, 11};
        // 特殊情况,闰年的2月是29天 非闰年的二月是28天
        if (currentMonth == 2) {
            if ((currentYear % 4 == 0 && currentYear % 100 != 0)
                    || (currentYear % 400 == 0)) {
                return 29;
            } else {
                return 28;
            }
        } else {
            for (int month : thirtyOne) { // 大月31天，小月30天
                if (currentMonth == month) {
                    return 31;
                }
            }
            for (int month : thirty) {
                if (currentMonth == month)
                    return 30;
            }
        }
        return 0;
    }


    /**
     * 月份变化时，更新日
     */
    private void resetDay() {
        // Rebuilds the day list for the chosen year and month. Editing the start date caps the
        // last day at the end date (or shifted now) when in the same month. Editing the end date
        // starts from the start date's day when in the same month and caps at shifted now. For
        // example, editing the end date with a start of 2024-03-10 and March 2024 chosen gives
        // days 10 to 31.
        int p = wp.getCurrentItemPosition();
        int year = Integer.valueOf(list.get(p));
        int position = wp1.getCurrentItemPosition();
        int month = Integer.valueOf(list1.get(position));

        // The day is set to 1 before the year and month change, so that on the 31st, moving to
        // February doesn't roll over into March when the month length is read.
        Calendar calendar = getNowCalendar(); // 当前日期
        calendar.set(Calendar.DAY_OF_MONTH, 1); // 设置为1号,当前日期既为本月第一天
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);

        int startDay = 1;
        Calendar selectedCalendar = getNowCalendar();
        if ("1".equals(type)) {
            String day2Time = tv_end_time.getText().toString();
            if (!TextUtils.isEmpty(day2Time)) {
                try {
                    selectedCalendar.setTime(simpleDateFormat.parse(day2Time));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else if ("2".equals(type)) {
            String day1Time = tv_star_time.getText().toString();
            if (!TextUtils.isEmpty(day1Time)) {
                try {
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.setTime(simpleDateFormat.parse(day1Time));
                    if (calendar1.get(Calendar.MONTH) + 1 == month && calendar1.get(Calendar.YEAR) == year) {
                        startDay = calendar1.get(Calendar.DAY_OF_MONTH);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // Worked case: editing the start date with an end of 2024-05-20 and May 2024 chosen gives
        // an end day of 20. Choosing April instead gives its maximum, 30.
        int endDay = selectedCalendar.get(Calendar.MONTH) + 1 == month && selectedCalendar.get(Calendar.YEAR) == year
                ? selectedCalendar.get(Calendar.DAY_OF_MONTH) : calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        list2.clear();

        for (int i = startDay; i <= endDay; i++) {
            list2.add(i + "");
        }
        wp2.setData(list2);
        // The start-day wheel goes to position 0 while isF is set or no day was saved, and to day1
        // otherwise. The end-day wheel uses day2, or today's day-of-month as a position when day2
        // is -1.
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
                wp2.setSelectedItemPosition(selectedCalendar.get(Calendar.DAY_OF_MONTH));
            } else {
                wp2.setSelectedItemPosition(day2);
            }

        }

    }

    /**
     * Parses "yyyy-MM-dd" at local midnight in the default locale and passes a ParseException on
     * to the caller.
     */
    public long dateToStamp(String s) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = simpleDateFormat.parse(s);
        return date.getTime();

    }

    /**
     * 年份变化时，更新月
     */
    private void resetMonth() {
        // 获取年份position
        int p = wp.getCurrentItemPosition();
        // Rebuilds the month list for the year under wp. Editing the end date in the start date's
        // year starts from the start month. The list ends at the bounding date's month in that
        // year, and at 12 otherwise. For example, editing the start date with an end of 2024-05-20
        // and 2024 chosen gives months 1 to 5.
        int year = Integer.valueOf(list.get(p));
        int start = 1;
        Calendar selectedCalendar = getNowCalendar();
        if ("1".equals(type)) {
            String day2Time = tv_end_time.getText().toString();
            if (!TextUtils.isEmpty(day2Time)) {
                try {
                    selectedCalendar.setTime(simpleDateFormat.parse(day2Time));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else if ("2".equals(type)) {
            String day1Time = tv_star_time.getText().toString();
            if (!TextUtils.isEmpty(day1Time)) {
                try {
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.setTime(simpleDateFormat.parse(day1Time));
                    if (calendar1.get(Calendar.YEAR) == year) {
                        start = calendar1.get(Calendar.MONTH) + 1;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        int end = selectedCalendar.get(Calendar.YEAR) == year ? selectedCalendar.get(Calendar.MONTH) + 1 : 12;
        list1.clear();
        for (int i = start; i <= end; i++) {
            list1.add(String.valueOf(i));
        }
        wp1.setData(list1);
        // Restores the saved month position for the field being edited. The position is an index
        // into the new list, not a month number.
        if ("1".equals(type)) {
            wp1.setSelectedItemPosition(month1);
        } else {
            wp1.setSelectedItemPosition(month2);

        }

    }


    /*********************************
     * @see com.ixvovex.goldgoldgold.http.HttpRequestListener#httpRequestSuccess(JSONObject, Map, String)
     *****************************/

    @Override
    public void httpRequestSuccess(JSONObject responses, Map<Object, Object> params, String option) {
        // Both transaction tags go through this branch, which first fills the income and expense
        // summary from the reply's totals and counts.
        if (GET_TRANSFER_DETAIL_TAG.equals(option) || GET_TRANSFER_DETAIL_TAG1.equals(option)) {
            if (responses.opt("retCode").equals("00000")) {
                try {
                    String totalAmountIn = responses.getString("totalAmountIn4String");
                    String totalAmountOut = responses.getString("totalAmountOut4String");
                    String countIn = responses.getString("countIn");
                    String countOut = responses.getString("countOut");

                    tv_into.setText(getString(R.string.icome1) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totalAmountIn)) + " " + "(" + countIn + getString(R.string.deal) + ")");
                    // Expense totals are shown without their minus sign.
                    tv_go.setText(getString(R.string.cost1) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totalAmountOut)).replace("-", "") + " " + "(" + countOut + getString(R.string.deal) + ")");
                    updateTransactionSummaryVisibility();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Gson maps the whole reply, so the list and any other fields come from the same
                // JSON.
                TransferDetailBean transferDetailBean = new Gson().fromJson(responses.toString(), TransferDetailBean.class);
                // An empty first page on refresh shows the no-data layout and ends both spinners
                // before returning, so no rows from an earlier filter remain visible.
                if (REFRESH_LOADMORE.equals("REFRESH")) {
                    if (pageNum == 1) {
                        if (transferDetailBean.getList() == null || transferDetailBean.getList().size() == 0) {

                            noDataText.setText(getString(R.string.no_data_text));
                            noDataImage.setBackgroundResource(R.drawable.gr_bill_nul);
                            transferListView.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            return;
                        }
                    }
                }
                // A non-empty page shows the list. A refresh replaces the rows and scrolls to the
                // first one, and a load-more appends, so an empty later page adds nothing and only
                // ends the spinners.
                if (transferDetailBean.getList() != null) {
                    if (transferDetailBean.getList().size() <= 0) {
                        if (REFRESH_LOADMORE.equals("REFRESH")) {
                            if (pageNum == 1) {
                                transferListView.setVisibility(View.GONE);
                                noDataText.setText(getString(R.string.no_data_text));
                                noDataImage.setBackgroundResource(R.drawable.gr_bill_nul);
                                noDataLayout.setVisibility(View.VISIBLE);
                                return;
                            }
                        }
                    } else {
                        transferListView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                    }
                    if (REFRESH_LOADMORE.equals("REFRESH")) {
                        transferDetailAdapter.refresh(transferDetailBean.getList());
                        transferListView.setSelection(0);
                    } else {
                        transferDetailAdapter.loadMore(transferDetailBean.getList());


                    }


                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            } else {
                // A non-success code is treated like a network failure, so a load-more page number
                // is rolled back.
                handleTransferDetailFail();
            }

        } else if (GET_PRICE_LINE_CHART_TAG.equals(option)) {
            handlePriceLineChartSuccess(responses);

        } else if (GOLD_DETAILS_TAG.equals(option)) {
            // Opens the gold buy and sell details screen. The extra "stuts" = "1" is added unless
            // the trimmed creditAmount of "dto" is "0".
            if (responses.opt("retCode").equals("00000")) {
                try {
                    dto = responses.getJSONObject("dto");

                    if ("0".equals(ConversionHelper.trimZero(dto.optString("creditAmount")))) {
                        startActivity(new Intent(this, GoldBuyAndSellDetailsAvtivity.class)
                                .putExtra("tradeId", dataBean.getTransferId())
                                .putExtra("getTradeType", dataBean.getTransferType() + ""));
                    } else {
                        startActivity(new Intent(this, GoldBuyAndSellDetailsAvtivity.class)
                                .putExtra("tradeId", dataBean.getTransferId())
                                .putExtra("getTradeType", dataBean.getTransferType() + "").putExtra("stuts", "1"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else if (GET_MSG_TOTAL_AMOUNT_BALANCE.equals(option) || GET_MSG_TOTAL_AMOUNT_BALANCE1.equals(option)) {
            // Balance reply, which arrives here for both the initial and the alternate balance
            // tags. It caches the balance beans, stores the wallets as wallets2, and for the
            // wallet matching the intent currency takes the balances and rebuilds the function
            // pages.
            if (responses.opt("retCode").equals("00000")) {

                try {
                    MsgTotalAmountBalanceBean msgTotalAmountBalanceBean = new Gson().fromJson(responses.toString(), MsgTotalAmountBalanceBean.class);
                    MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean();
                    MsgTotalAmountBalanceBean.setMsgTotalAmountBalanceBean(msgTotalAmountBalanceBean);
                    MoneyBean moneyBean = new Gson().fromJson(responses.toString(), MoneyBean.class);
                    MoneyBean.getMoneyBean().setWallets2(moneyBean.getWallets());

                    for (int i = 0; i < MoneyBean.getMoneyBean().getWallets2().size(); i++) {

                        if (getIntent().getStringExtra("currency").equals(MoneyBean.getMoneyBean().getWallets2().get(i).getCurrency())) {
                            amountOfut = MoneyBean.getMoneyBean().getWallets2().get(i).getBalance4String();
                            amountOfG = MoneyBean.getMoneyBean().getWallets2().get(i).getBalance4String();

                            amountOfUSDut = MoneyBean.getMoneyBean().getWallets2().get(i).getBalanceToUSD4String();

                            pageList = new ArrayList<>();
                            List<FunctionBean> functionBeanList = MoneyBean.getMoneyBean().getWallets2().get(i).getFunctions();
                            // Example: 6 functions with mPageSize 4 give ceil(1.5) = 2 pages. With
                            // no functions there are 0 pages, and the pager area is hidden further
                            // down.
                            totalPage = (int) Math.ceil(functionBeanList.size() * 1.0 / mPageSize);

                            //每个页面都是gridView
                            for (int j = 0; j < totalPage; j++) {
                                // Each page is its own GridView. BzItemAdapter receives the whole
                                // function list along with page index j and mPageSize.
                                View whiteBallLv = View.inflate(BzDetailsActivity.this, R.layout.item_griview, null);
                                GridView whiteBallGv = (GridView) whiteBallLv;
                                BzItemAdapter adapter = new BzItemAdapter(BzDetailsActivity.this, functionBeanList,
                                        currency, j, mPageSize);
                                adapter.setAmountOfG(amountOfG);
                                adapter.setImg(getIntent().getStringExtra("img"));
                                // More than 4 functions always use 4 columns. Fewer use one column
                                // per function, so 3 functions fill a single row of 3.
                                if (MoneyBean.getMoneyBean().getWallets2().get(i).getFunctions().size() > 4) {
                                    whiteBallGv.setNumColumns(4);
                                } else {
                                    whiteBallGv.setNumColumns(MoneyBean.getMoneyBean().getWallets2().get(i).getFunctions().size());

                                }
                                whiteBallGv.setAdapter(adapter);
                                pageList.add(whiteBallGv);
                            }
                            vp.setAdapter(new MyViewPagerAdapter(pageList));

                            if (MoneyBean.getMoneyBean().getWallets2().get(i).getFunctions().size() > 0) {
                                rl_vp.setVisibility(View.VISIBLE);
                            } else {
                                rl_vp.setVisibility(View.GONE);

                            }
                        }

                    }


                    // Indicator dots are rebuilt to match totalPage and are shown only when there
                    // is more than one page.
                    group.removeAllViews();
                    ivPoints = new ImageView[totalPage];
                    for (int i = 0; i < totalPage; i++) {
                        ivPoints[i] = new ImageView(BzDetailsActivity.this);
                        if (i == 0) {
                            ivPoints[i].setImageResource(R.drawable.jx_detail);
                        } else {
                            ivPoints[i].setImageResource(R.drawable.y_detail);
                        }
                        ivPoints[i].setPadding(8, 8, 8, 8);
                        group.addView(ivPoints[i]);
                    }

                    if (totalPage > 1) {
                        group.setVisibility(View.VISIBLE);
                    } else {
                        group.setVisibility(View.GONE);

                    }
                    vp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            //当页面发生滑动切换时，效果：重新选中
                            for (int i = 0; i < totalPage; i++) {
                                if (i == position) {
                                    ivPoints[i].setImageResource(R.drawable.jx_detail);
                                } else {
                                    ivPoints[i].setImageResource(R.drawable.y_detail);
                                }
                            }
                        }
                    });
                    tv_epg_num.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(amountOfut)) + " " + getIntent().getStringExtra("currencyUnit"));
                    tv_epg_usd_num.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(amountOfUSDut)) + " USD");

                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                // After the balance is applied, the transaction list is fetched with the current
                // page and confirmed filter. This is how the list first loads and how it reloads
                // after events.
                if (confirmedDateMode == 0) {
                    getDataFromClient(getIntent().getStringExtra("currency"), pageNum, getRequestIntoType());
                } else {
                    getDataFromClient(getIntent().getStringExtra("currency"), pageNum, getRequestIntoType(), startTime, endTime);
                }

            }

        } else if (GET_MSG_TOTAL_AMOUNT_BALANCE3.equals(option)) {
            // Alternate balance reply: caches the balance bean, posts the raw JSON on EventBus for
            // other subscribers and replaces wallets1.
            MsgTotalAmountBalanceBean msgTotalAmountBalanceBean = new Gson().fromJson(responses.toString(), MsgTotalAmountBalanceBean.class);
            MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean();
            MsgTotalAmountBalanceBean.setMsgTotalAmountBalanceBean(msgTotalAmountBalanceBean);

            EventBus.getDefault().post(responses);

            MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getAmountOfGold();
            MoneyBean moneyBean = new Gson().fromJson(responses.toString(), MoneyBean.class);
            MoneyBean.getMoneyBean().setWallets1(moneyBean.getWallets());
        } else if (GET_CONFIGPARAM_TAG.equals(option)) {
            try {
                if ("1".equals(responses.getJSONObject("param").optString("exchange_egp_to_package_open"))) {
                    ll_zcb.setVisibility(View.VISIBLE);
                    v_zcb.setVisibility(View.VISIBLE);

                } else {
                    ll_zcb.setVisibility(View.GONE);
                    v_zcb.setVisibility(View.GONE);
                }

                if ("1".equals(responses.getJSONObject("param").optString("exchange_egp_to_eth_open"))) {
                    ll_eth.setVisibility(View.VISIBLE);
                    v_eth.setVisibility(View.VISIBLE);

                } else {
                    ll_eth.setVisibility(View.GONE);
                    v_eth.setVisibility(View.GONE);
                }
                if ("1".equals(responses.getJSONObject("param").optString("exchange_egp_to_btc_open"))) {
                    ll_btc.setVisibility(View.VISIBLE);
                    v_btc.setVisibility(View.VISIBLE);

                } else {
                    ll_btc.setVisibility(View.GONE);
                    v_btc.setVisibility(View.GONE);
                }
                String qr = responses.getJSONObject("param").optString("exchange_egp_to_package_ratio");

                tv_zcb_bl.setText(getString(R.string.asset_package) + "（GR:BTC:ETH = " + qr + "）");

                openEgp = responses.getJSONObject("param").optString("exchange_egp_to_mup_open");
                openMup = responses.getJSONObject("param").optString("exchange_mup_to_egp_open");
                if ("1".equals(openEgp) || "1".equals(openMup)) {
                    ll_mup.setVisibility(View.VISIBLE);
                    v_mup.setVisibility(View.VISIBLE);

                } else {
                    ll_mup.setVisibility(View.GONE);
                    v_mup.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

        }

    }

    /**
     * Requests the configuration parameters. The reply comes back under GET_CONFIGPARAM_TAG.
     */
    private void getConfigParam1() {
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        WebHelper.post(tagList, this, this, params, WebSite.configParam1(UserBean.getUserBean().getSessionToken()), GET_CONFIGPARAM_TAG);
    }

    /**
     * 金额处理
     */
    public static String fmtMicrometer(String text) {
        // The number of decimals in the input picks the pattern: none gives an integer, 1 or 2
        // give two places, 3 and 4 are kept, and 5 or more are cut to five with DecimalFormat's
        // default half-even rounding. For example, "1234.5" gives "1,234.50". Only a dot after the
        // first character counts, so ".5" uses the integer pattern and gives "0". Unparseable text
        // formats as 0.
        DecimalFormat df = null;
        if (text.indexOf(".") > 0) {
            int value = text.length() - text.indexOf(".") - 1;
            switch (value) {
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

    @Override
    public void httpRequestFail(VolleyError error, String option) {
        // A failed chart request clears the chart, and a failed transaction request rolls back
        // paging and stops the spinners.
        if (GET_PRICE_LINE_CHART_TAG.equals(option)) {
            showEmptyPriceChart();
        } else if (GET_TRANSFER_DETAIL_TAG.equals(option) || GET_TRANSFER_DETAIL_TAG1.equals(option)) {
            handleTransferDetailFail();
        }

    }

    /**
     * Only a failed load-more above page 1 lowers the page number, so retrying asks for the same
     * page again.
     */
    private void handleTransferDetailFail() {
        if ("LOADMORE".equals(REFRESH_LOADMORE) && pageNum > 1) {
            pageNum--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }


    /**
     * XListView refresh callback: after one second it goes back to page 1 with the confirmed
     * filter.
     */
    @Override
    public void onRefresh() {
        REFRESH_LOADMORE = "REFRESH";
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNum = 1;

                if (confirmedDateMode == 0) {
                    getDataFromClient(getIntent().getStringExtra("currency"), pageNum, getRequestIntoType());
                } else {
                    getDataFromClient(getIntent().getStringExtra("currency"), pageNum, getRequestIntoType(), startTime, endTime);
                }

            }
        }, 1000);
    }

    /**
     * XListView load-more callback: after one second it asks for the next page with the confirmed
     * filter.
     */
    @Override
    public void onLoadMore() {
        REFRESH_LOADMORE = "LOADMORE";
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNum++;
                if (confirmedDateMode == 0) {
                    getDataFromClient(getIntent().getStringExtra("currency"), pageNum, getRequestIntoType());
                } else {
                    getDataFromClient(getIntent().getStringExtra("currency"), pageNum, getRequestIntoType(), startTime, endTime);
                }

            }
        }, 1000);

    }


    /**
     * Stops both of the list's refresh and load-more indicators.
     */
    public static void onLoad(XListView xListView) {
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    @Override
    public void onClickCallBack(TransferDetailBean.DataBean dataBean) {
        // Picks the detail screen from the row's transfer type. Types 4, 3, 5, 9, 10 and any
        // unlisted type open TransferPage1Activity with the bean. Type 7 opens a page keyed by
        // transferId, and 8 opens gold details with "stuts" = "1". Types 1, 17 and 18 open the
        // exchange page, 11 to 15 and 25 to 27 open their own detail pages, and 19 to 21 open
        // nothing.
        if (ll_select_time.getVisibility() != 1) {
            if (dataBean.getTransferType() != 4) {
                if (dataBean.getTransferType() == 7) {
                    startActivity(new Intent(this, PayPalPageActivity.class).putExtra("transferId", dataBean.getTransferId()).
                            putExtra("currency", getIntent().getStringExtra("currency")));
                } else if (dataBean.getTransferType() == 10) {
                    startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", dataBean).
                            putExtra("currency", getIntent().getStringExtra("currency")));
                } else if (dataBean.getTransferType() == 5) {
                    startActivity(new Intent(this, TransferPage1Activity.class).
                            putExtra("data", dataBean)
                            .putExtra("currency", getIntent().getStringExtra("currency"))
                    );


                } else if (dataBean.getTransferType() == 8) {
                    startActivity(new Intent(this, GoldBuyAndSellDetailsAvtivity.class)
                            .putExtra("tradeId", dataBean.getTransferId())
                            .putExtra("getTradeType", dataBean.getTransferType() + "").putExtra("stuts", "1"));

                } else if (dataBean.getTransferType() == 1 || dataBean.getTransferType() == 17 || dataBean.getTransferType() == 18) {
                    startActivity(new Intent(this, ExchangePageActivity.class)
                            .putExtra("tradeId", dataBean.getTransferId()));
                } else if (dataBean.getTransferType() == 19 || dataBean.getTransferType() == 20 || dataBean.getTransferType() == 21) {
                    // 这几种类型不打开详情页
                } else if (dataBean.getTransferType() == 3 || dataBean.getTransferType() == 9) {
                    startActivity(new Intent(this, TransferPage1Activity.class).
                            putExtra("data", dataBean)
                            .putExtra("currency", getIntent().getStringExtra("currency"))
                    );
                } else if (dataBean.getTransferType() == 11 || dataBean.getTransferType() == 12 || dataBean.getTransferType() == 13 || dataBean.getTransferType() == 14 || dataBean.getTransferType() == 15) {
                    startActivity(new Intent(this, GptGunaLianDetailsActivity.class)
                            .putExtra("tradeId", dataBean.getTransferId()));
                } else if (dataBean.getTransferType() == 25 || dataBean.getTransferType() == 26 || dataBean.getTransferType() == 27) {
                    startActivity(new Intent(this, NatDestoryDetailsActivity.class)
                            .putExtra("tradeId", dataBean.getTransferId()));
                } else {


                    startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", dataBean).
                            putExtra("currency", getIntent().getStringExtra("currency"))
                    );

                }
            } else {
                startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", dataBean).
                        putExtra("currency", getIntent().getStringExtra("currency")));
            }
        }
    }

    private JSONObject dto;

    /**
     * Requests the gold trade details for tradeId. The GOLD_DETAILS_TAG branch reads the reply and
     * opens the screen using the stored dataBean.
     */
    private void getDate(String tradeId) {
        Map<Object, Object> params = new HashMap<>();
        params.put("tradeId", tradeId);
        String url = WebSite.getGoldDetails(UserBean.getUserBean().getSessionToken());
        WebHelper.post(null, this, this, params, url, GOLD_DETAILS_TAG);
    }


    @Override
    public void onClick(View v) {
        // typet is cleared on every click, so only the send flow leaves it at 3 for the
        // authentication callback.
        typet = 0;
        switch (v.getId()) {

            // Each way of closing the filter panel first puts back the state captured when it
            // opened, throwing away unconfirmed changes.
            case R.id.iv_cloes:
            case R.id.iv_close:
                restoreTransactionFilterState();
                ll_select_time.setVisibility(View.GONE);
                break;
            case R.id.tv_close1:
                restoreTransactionFilterState();
                ll_select_time.setVisibility(View.GONE);
                break;
            case R.id.ll_select_time:
                restoreTransactionFilterState();
                ll_select_time.setVisibility(View.GONE);
                break;
            // Switching to month mode fills pendingMonth from the wheels only when it is empty,
            // keeping a month already chosen.
            case R.id.tv_select_month:
                dateMode = 1;
                isMonth = true;
                if (TextUtils.isEmpty(pendingMonth)) {
                    updatePendingMonthFromWheels();
                }
                updateDateModeSelection();
                break;
            // On the first switch to day mode, or when the start field is empty, the range
            // defaults to the first of the current month through today, using the shifted now. For
            // example, 2024-06-18 gives 2024-06-01 to 2024-06-18.
            case R.id.tv_select_day:
                dateMode = 2;
                isMonth = false;
                if (isF || TextUtils.isEmpty(tv_star_time.getText())) {
                    tv_star_time.setText(formatBillDay(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, 1));
                    tv_end_time.setText(formatBillDay(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)));
                    isF = false;
                }

                updateDateModeSelection();
                break;
            case R.id.iv_back:
                finish();
                break;
            // Send flow. Users of type 10 who have a pay password go through the authentication
            // lookup, which answers in success() with typet 3. Other users with a pay password go
            // straight to the transfer screen. Anyone without a pay password gets the set-password
            // dialog, whose callback opens SetPayCodeActivity.
            case R.id.ll_send_f:
                typet = 3;
                if (UserBean.getUserBean().getUser().getUserType() == 10) {
                    // 如果是企业用户
                    // 检查是否设置了支付密码
                    if (UserBean.getUserBean().getUser().isPayPwd()) {
                        GetAuthenInfoUtils.httpAuthInfo(this, this);

                    } else {
                        new SetPayPSWDialog(this, this, false).show();
                    }
                } else {
                    // 非企业用户，检查是否设置支付密码
                    if (UserBean.getUserBean().getUser().isPayPwd()) {
                        startActivity(new Intent(this, TransferIncreaseActivity.class)
                                .putExtra("selectEgp", getIntent().getStringExtra("currency"))
                                .putExtra("img", getIntent().getStringExtra("img")));
                    } else {
                        new SetPayPSWDialog(this, this, false).show();
                    }
                }
                break;
            case R.id.ll_get_egp:

                String selectEgp = getIntent().getStringExtra("currency");
                String img = getIntent().getStringExtra("img");
                startActivity(new Intent(this, MakeCollectionsActivity.class)
                        .putExtra("type", getIntent().getStringExtra("currency"))
                        .putExtra("img", getIntent().getStringExtra("img"))
                );
                break;
            // Both currencies need a pay password before their deposit web page opens. The
            // currency only picks which address is loaded.
            case R.id.ll_trum_gp:
                if ("USDC".equals(getIntent().getStringExtra("currency"))) {
                    if (UserBean.getUserBean().getUser().isPayPwd()) {
                        startActivity(new Intent(this, BlankActivity.class)
                                .putExtra("webAddress", WebSite.usdcInto));
                    } else {
                        new SetPayPSWDialog(this, this, false).show();

                    }
                } else {
                    if (UserBean.getUserBean().getUser().isPayPwd()) {

                        startActivity(new Intent(this, BlankActivity.class)
                                .putExtra("webAddress", WebSite.usdiInto));
                    } else {
                        new SetPayPSWDialog(this, this, false).show();

                    }
                }
                break;
            case R.id.tv_adout_egp:
                startActivity(new Intent(this, SingleH5Activity.class)
                        .putExtra("webAddress", currencyAbout));

                break;
            // Confirms the panel. No mode shows a prompt. Day mode requires both dates with the
            // start not after the end, then sends the start day from local midnight through
            // 23:59:59 of the end day. Month mode sends the month's first through last second.
            case R.id.tv_finish:
                if (dateMode == 0) {
                    Toast.makeText(this, "请选择按月或按日", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (dateMode == 2) {
                    String day1Text = tv_star_time.getText().toString().trim();
                    String day2Text = tv_end_time.getText().toString().trim();
                    if (TextUtils.isEmpty(day1Text)) {
                        Toast.makeText(this, "开始时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(day2Text)) {
                        Toast.makeText(this, "结束时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (getStringToDate3(day1Text).after(getStringToDate3(day2Text))) {
                        Toast.makeText(this, "开始时间不能晚于结束时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    tv_time_select.setVisibility(View.VISIBLE);
                    long start = getStringToDate(tv_star_time.getText().toString().trim());
                    long end = getStringToDate2(tv_end_time.getText().toString().trim() + " 23:59:59");
                    confirmTransactionQuery(formatBillDateRange(start, end), start, end);
                    break;
                }

                // pendingMonth can still be empty when month mode was chosen without the wheels
                // reporting, so it is read from the wheels once more before being checked.
                if (TextUtils.isEmpty(pendingMonth)) {
                    updatePendingMonthFromWheels();
                }
                if (TextUtils.isEmpty(pendingMonth)) {
                    Toast.makeText(this, "请选择月份", Toast.LENGTH_SHORT).show();
                    return;
                }
                long start = getMonthStartMillis(pendingMonth);
                long end = getMonthEndMillis(pendingMonth);
                confirmedMonth = pendingMonth;
                tv_time_select.setVisibility(View.VISIBLE);
                confirmTransactionQuery(formatBillDateRange(start, end), start, end);
                break;
            case R.id.tv_tab_price_trend:
                showPriceTrendTab();
                break;
            case R.id.tv_tab_transaction:
                showTransactionTab();
                break;
            case R.id.tv_transaction_arrow:
            case R.id.tv_transaction_arrow_remark:
                openTransactionQuery();
                break;
            // Tapping income or expense toggles that type. Tapping the selected one again gives
            // "0", and tapping the other replaces it, so at most one is pending at a time. Pending
            // "1" followed by a tap on expense gives "2", and another tap gives "0".
            case R.id.tv_filter_income:
                pendingIntoType = toggleTransactionType(pendingIntoType, 1);
                updatePendingTypeSelection();
                break;
            case R.id.tv_filter_expense:
                pendingIntoType = toggleTransactionType(pendingIntoType, 2);
                updatePendingTypeSelection();
                break;
            case R.id.tv_filter_reset:
                resetTransactionQuery();
                break;
            // Unconfirmed filter changes are dropped before the order search opens.
            case R.id.tv_order:
                restoreTransactionFilterState();
                ll_select_time.setVisibility(View.GONE);
                startActivity(new Intent(this, OrderSearchActivity.class)
                        .putExtra("currency", currency));
                break;

            // Each exchange row hides the ll_zong overlay before opening its screen with the
            // current balance.
            case R.id.ll_btc:
                ll_zong.setVisibility(View.GONE);
                startActivity(new Intent(this, GpTrunBtcMainActivity.class)
                        .putExtra("amountOfG", amountOfG));

                break;
            case R.id.ll_gr:
                ll_zong.setVisibility(View.GONE);
                startActivity(new Intent(this, EpgExchangeActivity.class)
                        .putExtra("amountOfG", amountOfG));

                break;
            case R.id.ll_eth:
                ll_zong.setVisibility(View.GONE);
                startActivity(new Intent(this, GpTrunEthMainActivity.class)
                        .putExtra("amountOfG", amountOfG)
                        .putExtra("amountOfGp", amountOfG));

                break;
            case R.id.ll_zcb:
                ll_zong.setVisibility(View.GONE);
                startActivity(new Intent(this, AllWalletActivity.class)
                        .putExtra("amountOfG", amountOfG));

                break;
            case R.id.tv_close:
                ll_zong.setVisibility(View.GONE);
                break;
            // This screen's balance is passed as "amountOfGp", and the intent's "amountOfMup" is
            // passed as "amountOfG", together with both direction flags from the configuration
            // reply.
            case R.id.ll_mup:
                ll_zong.setVisibility(View.GONE);
                startActivity(new Intent(this, MupExchangeActivity.class)
                        .putExtra("amountOfGp", amountOfG)
                        .putExtra("amountOfG", getIntent().getStringExtra("amountOfMup"))
                        .putExtra("openMup", openMup)
                        .putExtra("openEgp", openEgp)
                        .putExtra("gpDetails", "gpDetails"));

                break;
            case R.id.ll_wallet_zong:
                startActivity(new Intent(this, MainExchangeActivity.class)
                        .putExtra("amountOfG", amountOfG)
                        .putExtra("type", getIntent().getStringExtra("currency")));
                break;
            case R.id.send_exchange_to_mail_ll:
                sendExchangeToMail();
                break;
            default:
                break;
        }
    }

    /**
     * Besides switching styles and content, this ends any pending load-more and turns the gesture
     * off, so paging never fires under the chart.
     */
    private void showPriceTrendTab() {
        currentDetailsTab = TAB_PRICE_TREND;
        llPriceTrendContent.setVisibility(View.VISIBLE);
        llTransactionContent.setVisibility(View.GONE);
        tvTabPriceTrend.setTextColor(Color.parseColor("#D19747"));
        tvTabPriceTrend.setTypeface(null, Typeface.BOLD);
        vTabPriceIndicator.setVisibility(View.VISIBLE);
        vTabTransactionIndicator.setVisibility(View.INVISIBLE);
        tvTabTransaction.setTextColor(Color.parseColor("#999999"));
        tvTabTransaction.setTypeface(null, Typeface.NORMAL);
        tv_transaction_arrow_remark.setVisibility(View.GONE);
        tvTransactionArrow.setVisibility(View.GONE);
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * Both totals show when the filter has neither bit or both bits set, and otherwise only the
     * matching total shows. For example, "0" and "3" show both, "1" shows income only and "2"
     * shows expense only.
     */
    private void updateTransactionSummaryVisibility() {
        boolean hasIncome = hasTransactionType(intoType, 1);
        boolean hasExpand = hasTransactionType(intoType, 2);
        // 未筛选或收支都选时两项都显示
        boolean showAll = !((hasIncome || hasExpand) && (!hasIncome || !hasExpand));
        tv_into.setVisibility(showAll || hasIncome ? View.VISIBLE : View.GONE);
        tv_go.setVisibility(showAll || hasExpand ? View.VISIBLE : View.GONE);
    }

    /**
     * Switching to the transaction tab sends no request, because the list was already filled after
     * the balance reply. Load-more is turned back on.
     */
    private void showTransactionTab() {
        currentDetailsTab = TAB_TRANSACTION;
        llPriceTrendContent.setVisibility(View.GONE);
        llTransactionContent.setVisibility(View.VISIBLE);
        tvTabPriceTrend.setTextColor(Color.parseColor("#999999"));
        tvTabPriceTrend.setTypeface(null, Typeface.NORMAL);
        vTabPriceIndicator.setVisibility(View.INVISIBLE);
        vTabTransactionIndicator.setVisibility(View.VISIBLE);
        tvTabTransaction.setTextColor(Color.parseColor("#D19747"));
        tvTabTransaction.setTypeface(null, Typeface.BOLD);
        tvTransactionArrow.setTextColor(Color.parseColor("#D19747"));
        tv_transaction_arrow_remark.setVisibility(View.VISIBLE);
        tvTransactionArrow.setVisibility(View.VISIBLE);
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * The backup must run first so that a later close can restore it. With no date filter
     * confirmed, the panel opens in month mode on the current month, and otherwise on the
     * confirmed mode and month.
     */
    private void openTransactionQuery() {
        backupTransactionFilterState();
        dateMode = confirmedDateMode == 0 ? 1 : confirmedDateMode;
        pendingIntoType = intoType;
        pendingMonth = confirmedDateMode == 1 && !TextUtils.isEmpty(confirmedMonth)
                ? confirmedMonth : formatMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        showMonthOnWheels(pendingMonth);
        updatePendingTypeSelection();
        updateDateModeSelection();
        ll_select_time.setVisibility(View.VISIBLE);
    }

    /**
     * Styles the two mode buttons and shows the month wheels or the day pickers to match dateMode.
     * The month start and end views are always hidden. So is their shared parent, unless it is one
     * of the panel containers.
     */
    private void updateDateModeSelection() {
        tv_select_month.setTextColor(getResources().getColor(dateMode == 1
                ? R.color.color_d19747 : R.color.color_666));
        tv_select_day.setTextColor(getResources().getColor(dateMode == 2
                ? R.color.color_d19747 : R.color.color_666));
        tv_select_month.setBackgroundResource(dateMode == 1
                ? R.drawable.button_white_pressed_shape_time : R.drawable.button_white_pressed_shape_time1);
        tv_select_day.setBackgroundResource(dateMode == 2
                ? R.drawable.button_white_pressed_shape_time : R.drawable.button_white_pressed_shape_time1);
        ll_month_select.setVisibility(dateMode == 1 ? View.VISIBLE : View.GONE);
        tv_select_month.setTypeface(null, dateMode == 1 ? Typeface.BOLD : Typeface.NORMAL);
        tv_select_day.setTypeface(null, dateMode == 2 ? Typeface.BOLD : Typeface.NORMAL);

        View modeBar = tvMonthStart.getParent() instanceof View && tvMonthStart.getParent() == tvMonthEnd.getParent()
                ? (View) tvMonthStart.getParent() : null;
        if (modeBar != null && modeBar != ll_month_select && modeBar != ll_select_time) {
            modeBar.setVisibility(View.GONE);
        }
        tvMonthStart.setVisibility(View.GONE);
        tvMonthEnd.setVisibility(View.GONE);
        vMonthStart.setVisibility(View.GONE);
        vMonthEnd.setVisibility(View.GONE);
        ll_day_select.setVisibility(dateMode == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * For example, (2024, 3, 5) gives "2024-03-05", the pattern simpleDateFormat reads back.
     */
    private String formatBillDay(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    /**
     * Both ends are formatted in the device time zone, so an end of 23:59:59 still shows as that
     * day, for example "2024-06-01 ~ 2024-06-18" after the range prefix.
     */
    private String formatBillDateRange(long start, long end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return getString(R.string.data_range) + format.format(new Date(start)) + " ~ " + format.format(new Date(end));
    }

    /**
     * Moves the pending type and mode into the confirmed fields before building the request, since
     * getRequestIntoType and the mode check read the confirmed values. It then restarts at page 1
     * as a refresh and closes the panel.
     */
    private void confirmTransactionQuery(String text, long start, long end) {
        intoType = pendingIntoType;
        confirmedDateMode = dateMode;
        startTime = start;
        endTime = end;
        tv_time_select.setText(text);
        updateTransactionSummaryVisibility();
        REFRESH_LOADMORE = "REFRESH";
        pageNum = 1;
        if (confirmedDateMode == 0) {
            getDataFromClient(getIntent().getStringExtra("currency"), pageNum, getRequestIntoType());
        } else {
            getDataFromClient(getIntent().getStringExtra("currency"), pageNum, getRequestIntoType(), startTime, endTime);
        }
        ll_select_time.setVisibility(View.GONE);
    }

    /**
     * Captures the confirmed mode, the day-mode positions and the date texts. The pending type
     * isn't saved because restore rebuilds it from intoType.
     */
    private void backupTransactionFilterState() {
        filterBackupDateMode = confirmedDateMode;
        filterBackupIsMonth = isMonth;
        filterBackupIsF = isF;
        filterBackupStartText = tv_star_time.getText().toString();
        filterBackupEndText = tv_end_time.getText().toString();
        filterBackupDay1 = day1;
        filterBackupMonth1 = month1;
        filterBackupYear1 = year1;
        filterBackupDay2 = day2;
        filterBackupMonth2 = month2;
        filterBackupYear2 = year2;
    }

    /**
     * Restores from the backup and confirmed fields. The month wheels go back to confirmedMonth,
     * or to the current month when none is confirmed.
     */
    private void restoreTransactionFilterState() {
        pendingIntoType = intoType;
        dateMode = filterBackupDateMode;
        isMonth = filterBackupIsMonth;
        isF = filterBackupIsF;
        day1 = filterBackupDay1;
        month1 = filterBackupMonth1;
        year1 = filterBackupYear1;
        day2 = filterBackupDay2;
        month2 = filterBackupMonth2;
        year2 = filterBackupYear2;
        pendingMonth = confirmedMonth;
        showMonthOnWheels(TextUtils.isEmpty(pendingMonth)
                ? formatMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1) : pendingMonth);
        tv_star_time.setText(filterBackupStartText);
        tv_end_time.setText(filterBackupEndText);
        updateDateModeSelection();
        updatePendingTypeSelection();
    }

    /**
     * Returns "0" when the tapped type is already selected, and the tapped type otherwise.
     */
    private String toggleTransactionType(String selectedType, int type) {
        String nextType = String.valueOf(type);
        return nextType.equals(selectedType) ? "0" : nextType;
    }

    /**
     * Tests the filter as a bit mask. "3" contains both 1 and 2, "0" contains neither, and text
     * that isn't a number counts as neither.
     */
    private boolean hasTransactionType(String selectedType, int type) {
        try {
            int value = Integer.parseInt(selectedType);
            return (value & type) == type;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Both directions together are sent as "0", the same as no filter.
     */
    private String getRequestIntoType() {
        return "3".equals(intoType) ? "0" : intoType;
    }

    /**
     * Uses the current pageNum. Callers set it to 1 first when they want a fresh list.
     */
    private void reloadTransactionRecords() {
        if (confirmedDateMode == 0) {
            getDataFromClient(getIntent().getStringExtra("currency"), pageNum, getRequestIntoType());
        } else {
            getDataFromClient(getIntent().getStringExtra("currency"), pageNum, getRequestIntoType(), startTime, endTime);
        }
    }

    private void updatePendingTypeSelection() {
        int selectedColor = Color.parseColor("#D19747");
        int normalColor = Color.parseColor("#666666");
        boolean incomeSelected = hasTransactionType(pendingIntoType, 1);
        boolean expenseSelected = hasTransactionType(pendingIntoType, 2);
        tv_filter_income.setTextColor(incomeSelected ? selectedColor : normalColor);
        tv_filter_expense.setTextColor(expenseSelected ? selectedColor : normalColor);
        tv_filter_income.setTypeface(null, incomeSelected ? Typeface.BOLD : Typeface.NORMAL);
        tv_filter_expense.setTypeface(null, expenseSelected ? Typeface.BOLD : Typeface.NORMAL);
        tv_filter_income.setBackgroundResource(incomeSelected
                ? R.drawable.button_white_pressed_shape_time : R.drawable.button_white_pressed_shape_time1);
        tv_filter_expense.setBackgroundResource(expenseSelected
                ? R.drawable.button_white_pressed_shape_time : R.drawable.button_white_pressed_shape_time1);
    }

    /**
     * Clears both pending and confirmed filters and both date ranges, moves the month wheels to
     * the current month, closes the panel and requests page 1 without time keys.
     */
    private void resetTransactionQuery() {
        pendingIntoType = "0";
        intoType = "0";
        dateMode = 0;
        confirmedDateMode = 0;
        confirmedMonth = "";
        isMonth = true;
        isF = true;
        pendingMonth = "";
        startTime = 0;
        endTime = 0;
        showMonthOnWheels(formatMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1));
        tv_star_time.setText("");
        tv_end_time.setText("");
        tv_time_select.setText(getString(R.string.recent));
        tv_time_select.setVisibility(View.GONE);
        updateTransactionSummaryVisibility();
        updateDateModeSelection();
        updatePendingTypeSelection();
        ll_select_time.setVisibility(View.GONE);
        REFRESH_LOADMORE = "REFRESH";
        pageNum = 1;
        getDataFromClient(getIntent().getStringExtra("currency"), pageNum, getRequestIntoType());
    }

    /**
     * The chart pair uses the intent's currency unit, or the currency code when there is no unit.
     * A range change in the chart triggers a new request, and tapping a point does nothing.
     */
    private void initProfitCalendarView() {
        if (profitCalendarView == null) {
            return;
        }
        String currencyUnit = getIntent().getStringExtra("currencyUnit");
        String displayCurrency = TextUtils.isEmpty(currencyUnit) ? getIntent().getStringExtra("currency") : currencyUnit;
        profitCalendarView.setCurrencyPair(displayCurrency, "USD");
        profitCalendarView.setLimitDateByDataRange(false);
        profitCalendarView.setOnChartRangeChangeListener(new ProfitCalendar2View.OnChartRangeChangeListener() {
            @Override
            public void onChartRangeChanged(int range, String requestRange) {
                requestPriceLineChart(range, requestRange);
            }
        });
        profitCalendarView.setOnChartPointClickListener(new ProfitCalendar2View.OnChartPointClickListener() {
            @Override
            public void onChartPointClick(long timeMillis, double value, String label) {
            }
        });

        requestPriceLineChart(PRICE_RANGE_DAY, "1d");
    }

    /**
     * currentPriceChartRange is set before sending because the reply and the axis formatter read
     * it. "GR" is sent as "VIP", and the currency key is left out when there is no currency extra.
     */
    private void requestPriceLineChart(int range, String requestRange) {
        currentPriceChartRange = range;
        Map<Object, Object> params = new HashMap<>();
        params.put("range", getPriceRangeParam(range, requestRange));
        params.put("empty", true);

        String currency = getIntent().getStringExtra("currency");
        if (!TextUtils.isEmpty(currency)) {
            params.put("currency", "GR".equals(currency) ? "VIP" : currency);
        }

        String url = WebSite.getPriceTrends(UserBean.getUserBean().getSessionToken());
        WebHelper.post(null, this, this, params, url, GET_PRICE_LINE_CHART_TAG);
    }

    /**
     * A matching token or range number picks the result, checked from shortest range to longest.
     * For example, range 30 without a token gives "1m", range 1 always gives "1d" whatever token
     * comes with it, and anything unmatched gives "ytd".
     */
    private String getPriceRangeParam(int range, String requestRange) {
        if ("1d".equalsIgnoreCase(requestRange) || range == PRICE_RANGE_DAY) {
            return "1d";
        }
        if ("7d".equalsIgnoreCase(requestRange) || range == 7) {
            return "7d";
        }
        if ("1m".equalsIgnoreCase(requestRange) || range == 30) {
            return "1m";
        }
        if ("3m".equalsIgnoreCase(requestRange) || range == 90) {
            return "3m";
        }
        if ("1y".equalsIgnoreCase(requestRange) || range == 365) {
            return "1y";
        }
        return "ytd";
    }

    /**
     * Either "retCode" or "code" being "00000" or "0" counts as success. Any other reply clears
     * the chart. A percent that can't be parsed is passed as 0.0, with its original text kept for
     * display.
     */
    private void handlePriceLineChartSuccess(JSONObject response) {
        if (profitCalendarView == null) {
            return;
        }

        if (response == null || (!"00000".equals(response.optString("retCode"))
                && !"0".equals(response.optString("retCode"))
                && !"00000".equals(response.optString("code"))
                && !"0".equals(response.optString("code")))) {
            showEmptyPriceChart();
            return;
        }

        List<ProfitLineChart2View.ChartPoint> chartPoints = buildPriceChartPoints(response.optJSONArray("trends"));
        List<ProfitLineChart2View.XAxisTick> xAxisTicks = buildPriceChartXAxisTicks(response.optJSONArray("xTicks"), chartPoints);
        List<Double> yAxisTickValues = buildPriceChartYAxisTicks(response.optJSONArray("yTicks"));
        profitCalendarView.setRangeChartData(currentPriceChartRange, chartPoints, xAxisTicks, yAxisTickValues);

        String currentPrice = firstPriceChartText(response, "price4String", "price");
        String changePercent = firstPriceChartText(response, "changePercent4String", "changePercent");
        Double percentValue = parsePriceChartDouble(changePercent);
        profitCalendarView.setPriceTrendSummary(currentPrice, percentValue == null ? 0.0 : percentValue, changePercent);
    }

    /**
     * Skips entries that are null, have no usable time or have an unparseable price, then sorts by
     * time so the line runs left to right even when the reply is out of order.
     */
    private List<ProfitLineChart2View.ChartPoint> buildPriceChartPoints(JSONArray array) {
        List<ProfitLineChart2View.ChartPoint> points = new ArrayList<>();
        if (array == null) {
            return points;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            long time = getPriceChartTimestamp(item.opt("time"));
            if (time <= 0) {
                continue;
            }
            String price4String = firstPriceChartText(item, "price4String", "price");
            Double value = parsePriceChartDouble(price4String);
            if (value == null) {
                continue;
            }
            String percent = firstPriceChartText(item, "percent4String", "percent");
            points.add(new ProfitLineChart2View.ChartPoint(time, value, price4String, percent, price4String));
        }
        Collections.sort(points, (left, right) -> Long.compare(left.timeMillis, right.timeMillis));
        return points;
    }

    /**
     * Uses the reply's tick times when there are any. Otherwise it spreads up to 7 ticks evenly
     * over the points: 20 points give indices 0, 3, 6, 9, 12, 15 and 19, and a single point avoids
     * dividing by zero.
     */
    private List<ProfitLineChart2View.XAxisTick> buildPriceChartXAxisTicks(JSONArray array, List<ProfitLineChart2View.ChartPoint> points) {
        List<ProfitLineChart2View.XAxisTick> ticks = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                long time = getPriceChartTimestamp(array.opt(i));
                if (time > 0) {
                    ticks.add(new ProfitLineChart2View.XAxisTick(time, formatPriceChartXAxis(time)));
                }
            }
        }
        if (ticks.isEmpty() && points != null && !points.isEmpty()) {
            int count = Math.min(7, points.size());
            for (int i = 0; i < count; i++) {
                int index = count == 1 ? 0 : (points.size() - 1) * i / (count - 1);
                ProfitLineChart2View.ChartPoint point = points.get(index);
                ticks.add(new ProfitLineChart2View.XAxisTick(point.timeMillis, formatPriceChartXAxis(point.timeMillis)));
            }
        }
        return ticks;
    }

    /**
     * JSON nulls and values that can't be parsed are dropped, so the list may be shorter than the
     * array.
     */
    private List<Double> buildPriceChartYAxisTicks(JSONArray array) {
        List<Double> values = new ArrayList<>();
        if (array == null) {
            return values;
        }
        for (int i = 0; i < array.length(); i++) {
            Object value = array.opt(i);
            if (value == null || value == JSONObject.NULL) {
                continue;
            }
            Double number = parsePriceChartDouble(String.valueOf(value));
            if (number != null) {
                values.add(number);
            }
        }
        return values;
    }

    /**
     * Labels use hours and minutes for the one-day range, month and day for 7 or 30 days, and year
     * and month for anything longer. They are always shown at GMT+8, whatever the device zone.
     */
    private String formatPriceChartXAxis(long timeMillis) {
        String pattern;
        if (currentPriceChartRange == PRICE_RANGE_DAY) {
            pattern = "HH:mm";
        } else if (currentPriceChartRange == 7 || currentPriceChartRange == 30) {
            pattern = "MM-dd";
        } else {
            pattern = "yyyy-MM";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date(timeMillis));
    }

    /**
     * Numbers below 100000000000 are taken as seconds and multiplied by 1000, so 1700000000
     * becomes 1700000000000, while 13-digit values are kept. Digit strings of 10 to 13 characters
     * follow the same rule. Other text has "T" and "/" normalized and is tried strictly against
     * four patterns at GMT+8. It returns 0 when nothing parses, and callers skip that entry.
     */
    private long getPriceChartTimestamp(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return 0;
        }
        try {
            if (value instanceof Number) {
                long timestamp = ((Number) value).longValue();
                return timestamp < 100000000000L ? timestamp * 1000 : timestamp;
            }
            String text = String.valueOf(value).trim();
            if (text.matches("\\d{10,13}")) {
                long timestamp = Long.parseLong(text);
                return timestamp < 100000000000L ? timestamp * 1000 : timestamp;
            }
            text = text.replace("T", " ").replace("/", "-");
            String[] patterns = new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy-MM"};
            for (String pattern : patterns) {
                try {
                    SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
                    format.setLenient(false);
                    format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                    Date date = format.parse(text);
                    if (date != null) {
                        return date.getTime();
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Strips commas (including the full-width one), "USD" in either case, "$" and spaces. For
     * example, "$1,234.50 USD" gives 1234.5. Empty text, "null", unparseable text, NaN and
     * infinity all give null.
     */
    private Double parsePriceChartDouble(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            String cleaned = value.replace(",", "")
                    .replace("，", "")
                    .replace("USD", "")
                    .replace("usd", "")
                    .replace("$", "")
                    .replace(" ", "")
                    .trim();
            if (TextUtils.isEmpty(cleaned) || "null".equalsIgnoreCase(cleaned)) {
                return null;
            }
            double number = Double.parseDouble(cleaned);
            return Double.isNaN(number) || Double.isInfinite(number) ? null : number;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Returns the first key whose value is neither missing, JSON null, empty nor the text "null",
     * so "price" is used when "price4String" is absent. It returns "" when no key qualifies or the
     * object is null.
     */
    private String firstPriceChartText(JSONObject object, String... keys) {
        if (object == null) {
            return "";
        }
        for (String key : keys) {
            Object value = object.opt(key);
            if (value == null || value == JSONObject.NULL) {
                continue;
            }
            String text = String.valueOf(value).trim();
            if (!TextUtils.isEmpty(text) && !"null".equalsIgnoreCase(text)) {
                return text;
            }
        }
        return "";
    }

    /**
     * For each key in turn, takes a direct array or a nested object's "list" array, and returns
     * null when none has either.
     */
    private JSONArray getPriceChartArray(JSONObject object, String... keys) {
        for (String key : keys) {
            JSONArray array = object.optJSONArray(key);
            if (array != null) {
                return array;
            }
            JSONObject nested = object.optJSONObject(key);
            if (nested != null && nested.optJSONArray("list") != null) {
                return nested.optJSONArray("list");
            }
        }
        return null;
    }

    /**
     * Clears the chart while keeping the current range.
     */
    private void showEmptyPriceChart() {
        if (profitCalendarView != null) {
            profitCalendarView.setRangeChartData(currentPriceChartRange, new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        }
    }

    /**
     * Back closes the filter panel first, putting the pre-open state back, then the ll_zong
     * overlay, and only then finishes. The key is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按返回键后触发事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ll_select_time.getVisibility() == View.VISIBLE) {
                restoreTransactionFilterState();
                ll_select_time.setVisibility(View.GONE);
            } else if (ll_zong.getVisibility() == View.VISIBLE) {
                ll_zong.setVisibility(View.GONE);

            } else {

                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }


    /**
     * Returns the device time plus two hours. The date wheels' upper bounds and default dates use
     * it, so at 23:00 it already reports the next day.
     */
    private Calendar getNowCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, 2);
        return calendar;
    }

    /**
     * The shared static formatter is replaced on every call. Parsing is at local midnight, and
     * text that can't be parsed gives the current time.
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
     * Same as getStringToDate but with a time of day. Day mode appends " 23:59:59" to the end date
     * before calling it.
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
     * Returns a Date instead of millis, and the current time when the text can't be parsed. Day
     * mode uses it to compare the start and end dates.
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
     * "yyyy-MM" version that returns the first of that month at local midnight.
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
     * Requests the current balance for this currency with "function" = true. The reply builds the
     * function pages and then loads the transaction list.
     */
    private void getConfigParam() {
        Map<Object, Object> param = new HashMap<Object, Object>();
        param.put("currency", getIntent().getStringExtra("currency"));
        param.put("function",true);

        String url = WebSite.getGetCurrentBalance(UserBean.getUserBean().getSessionToken());
        WebHelper.post(null, this, this, param, url, GET_MSG_TOTAL_AMOUNT_BALANCE);
    }

    /**
     * Balance request with no parameters, tagged GET_MSG_TOTAL_AMOUNT_BALANCE3, whose reply
     * refreshes wallets1 and is posted on EventBus.
     */
    public void getRedDot() {
        Map<Object, Object> params = new HashMap<>();
        String MESSAGE_LIST = WebSite.getGetCurrentBalance(UserBean.getUserBean().getSessionToken());

        WebHelper.post(null, this, this, params, MESSAGE_LIST, GET_MSG_TOTAL_AMOUNT_BALANCE3);
    }

    /**
     * Balance request tagged GET_MSG_TOTAL_AMOUNT_BALANCE1, which is handled like the main balance
     * reply.
     */
    private void getConfigParam2() {
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        WebHelper.post(tagList, this, this, params, WebSite.getGetCurrentBalance(UserBean.getUserBean().getSessionToken()), GET_MSG_TOTAL_AMOUNT_BALANCE1);
    }

    /**
     * Has no thread mode, so EventBus calls it on the posting thread. The CloseTranBean subscriber
     * below also receives the same event, so both run.
     */
    @Subscribe
    public void onEvent(CloseTranBean bean) {
        getRedDot();
    }


    /**
     * Adds a number of months to d. Calendar clamps the day, so 31 January plus one month gives
     * the end of February. With 0, d's time is returned unchanged.
     */
    public static Date getIntervalMonth(Date d, int month) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        if (month == 0) {
            return cal.getTime();
        }
        cal.add(Calendar.MONTH, month);
        return cal.getTime();
    }


    /**
     * Callback from the set-pay-password dialog, which opens the pay-code screen.
     */
    @Override
    public void gotSetPay(boolean isUpdate) {
        startActivity(new Intent(this, SetPayCodeActivity.class));
    }


    /**
     * Authentication result. Status 0 shows the verification dialog, 1 a waiting-for-review dialog
     * and 3 a failure dialog. Status 2 continues: in the send flow to the transfer screen, or to
     * the set-password dialog when there is no pay password, and otherwise to a web page.
     */
    @Override
    public void success(int type, int i, String name, String mobile, String content, boolean b) {
        if (typet == 3) {
            if (type == 0) {
                ifVerif(this);
            } else if (type == 1) {

                new AuthDialog(this, getString(R.string.wait_for_review), i, content, b).show();
            } else if (type == 2) {
                if (UserBean.getUserBean().getUser().isPayPwd()) {
                    startActivity(new Intent(this, TransferIncreaseActivity.class)
                            .putExtra("selectEgp", getIntent().getStringExtra("currency"))
                            .putExtra("img", getIntent().getStringExtra("img")));

                } else {
                    new SetPayPSWDialog(this, this, false).show();
                }

            } else if (type == 3) {

                new AuthDialog(this, getString(R.string.auth_fail), i, content, b).show();
            }
        } else {

            if (type == 0) {

                if (i == 2) {
                    ifVerif(this);
                } else {
                    ifVerif(this);
                }

            } else if (type == 1) {
                new AuthDialog(this, getString(R.string.wait_for_review), i, content, b).show();
            } else if (type == 2) {
                startActivity(new Intent(this, BlankActivity.class)
                        .putExtra("webAddress", WebSite.gpInto));
            } else if (type == 3) {
                new AuthDialog(this, getString(R.string.auth_fail), i, content, b).show();
            }

        }
    }

    /**
     * Shows the financial-safety verification dialog in any context.
     */
    public static void ifVerif(Context context) {
        new AuthDialog(context, context.getString(R.string.financial_safety)).show();
    }


    /**
     * Reloads page 1 of the list with the confirmed filter, then the balance. It has no thread
     * mode, so it runs on the posting thread.
     */
    @Subscribe
    public void onEventMainThread(CloseTranBean bean) {
        REFRESH_LOADMORE = "REFRESH";
        pageNum = 1;
        reloadTransactionRecords();

        getConfigParam();

    }

    /**
     * Same reload as above, delivered on the main thread for CloseBean events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseBean bean) {
        REFRESH_LOADMORE = "REFRESH";
        pageNum = 1;
        reloadTransactionRecords();

        getConfigParam();
    }

    /**
     * Tag for the configuration request sent by getConfigParam1.
     */
    private static final String GET_CONFIGPARAM_TAG = "get_configParam_tag";//获取参数列表
    private View v_gr;
    private View v_btc;
    private View v_eth;
    private View v_zcb;
    private LinearLayout ll_send_f;

    /**
     * Pairs with the register call in onCreate so that no events reach a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void sendExchangeToMail() {
    }

    /**
     * One formatter shared by all the static date parsers, each of which replaces it before
     * parsing.
     */
    private static SimpleDateFormat mSimpleDateFormat;

    private LinearLayout ll_select_time_bai;
    private LinearLayout ll_time_select;

    public void initListView() {


    }
}
