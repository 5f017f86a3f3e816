/*
 * Shows a paged list of transaction records for the currency named by the host activity's
 * "currency" intent extra, with filters for direction and time range. Requests go out through
 * WebHelper.post and come back to httpRequestSuccess or httpRequestFail, told apart by a tag
 * string. The direction filter is intoType. The time range is either a whole month, picked on two
 * wheels, or a start and end day, picked on three wheels, and it is kept as startTime/endTime in
 * milliseconds. Those bounds are sent only once tv_time_select no longer reads the "recent"
 * string. Pull-to-refresh and load-more set REFRESH_LOADMORE and pageNum before a delayed request,
 * and the response handler replaces or appends rows according to that mode. resetMonth and
 * resetDay rebuild the day-picker wheels from the other end of the range, so the start cannot pass
 * the end, and they restore saved positions per field, chosen by type.
 */
package com.ixvovex.goldgoldgold.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.itheima.wheelpicker.WheelPicker;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.TransferDetailBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.paypal.activity.PayPalPageActivity;
import com.ixvovex.goldgoldgold.user.activity.ExchangePageActivity;
import com.ixvovex.goldgoldgold.user.activity.GoldBuyAndSellDetailsAvtivity;
import com.ixvovex.goldgoldgold.user.activity.TransferPage1Activity;
import com.ixvovex.goldgoldgold.user.adapter.TransferDetail1Adapter;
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
 * One instance takes the network callbacks, the XListView pull events, row taps from the adapter
 * through BillClick, and the clicks of every view registered in onCreateView.
 */
public class TransferDetailFragment extends Fragment implements HttpRequestListener, XListView.IXListViewListener, TransferDetail1Adapter.BillClick, View.OnClickListener {
    /**
     * Tags a request as the record-list query, so httpRequestSuccess and httpRequestFail can route
     * its response.
     */
    private static final String GET_TRANSFER_DETAIL_TAG = "get_transfer_detail_tag";
    /**
     * Tags a gold-details query made through getDate; its response is handled in the second branch
     * of httpRequestSuccess.
     */
    private static final String GOLD_DETAILS_TAG = "gold_details_tag";
    private final static String REFRESH = "REFRESH";
    private final static String LOADMORE = "LOADMORE";
    /**
     * One-based page index sent as "currentPage". onLoadMore increments it, a failed load-more
     * decrements it, and each refresh or filter change resets it to 1.
     */
    int pageNum = 1;
    /**
     * Holds REFRESH or LOADMORE and decides whether the next list response replaces the adapter
     * contents or is appended to them.
     */
    private String REFRESH_LOADMORE = REFRESH;
    LinearLayout noDataLayout;
    /**
     * Backing list given to TransferDetail1Adapter when the adapter is built in onCreateView.
     */
    List<TransferDetailBean.DataBean> dataBeanList = new ArrayList<>();
    TransferDetailBean.DataBean dataBean;
    private LinearLayout sendExchangeToMailLl;
    /**
     * Created in onCreate and used to delay refresh and load-more requests; onDestroyView clears
     * its pending callbacks.
     */
    private Handler mHandler;
    ImageView noDataImage;
    private TextView noDataText;
    private TransferDetail1Adapter transferDetailAdapter;
    XListView transferListView;
    private LinearLayout ll_select_time_bai;
    private LinearLayout ll_type;
    private TextView tv_into_details;
    private TextView tv_go_details;
    private TextView tv_month;
    private TextView tv_star_time;
    private TextView tv_end_time;
    private LinearLayout ll_time_select;
    private LinearLayout ll_select_time;
    private TextView tv_finish;
    private TextView tv_and;
    private ImageView iv_close;
    private TextView tv2;
    private TextView tv_select_month;
    private TextView tv_select_day;
    private TextView tv_time_select;
    private LinearLayout ll_day_select;
    private LinearLayout ll_month_select;
    /**
     * The year wheel of the day-range picker, fed by list; wp1 shows months from list1 and wp2
     * shows days from list2.
     */
    private WheelPicker wp1;
    private WheelPicker wp2;
    private WheelPicker wp;
    private View v_star_time;
    private View v_end_time;
    /**
     * Which field the day wheels are editing: "1" for the start field and "2" for the end field.
     * It picks the bounds in resetMonth/resetDay and the saved positions that get written.
     */
    private String type = "1";
    private TextView tv_into;
    private TextView tv_go;
    /**
     * Sent as the "type" request parameter. It is "0" when neither details toggle is active, "1"
     * while tv_into_details is highlighted and "2" while tv_go_details is highlighted, and the two
     * toggles exclude each other.
     */
    private String intoType = "0";
    /**
     * Range bounds in epoch milliseconds, first set in onCreateView to the current month and later
     * set by tv_finish; onRefresh and onLoadMore reuse them when a range is active.
     */
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Chooses which picker tv_finish reads: the month wheels when true, the start/end day fields
     * when false.
     */
    private boolean isMonth = true;
    TextView text;
    private WheelPicker wp_month_year;
    private WheelPicker wp_month_month;
    /**
     * Year and month strings for the month picker; listMonthMonth is rebuilt by resetMonthMonth
     * each time the year changes.
     */
    private ArrayList<String> listMonthYear;
    private ArrayList<String> listMonthMonth;
    private ArrayList<String> list;
    private ArrayList<String> list1;
    private ArrayList<String> list2;
    /**
     * Shared by the static getStringToDate helpers, each of which builds a new formatter and
     * stores it here before parsing.
     */
    private static SimpleDateFormat mSimpleDateFormat;
    /**
     * Shifted current time captured once in onCreateView; the default labels and the first-open
     * start/end text are built from it.
     */
    private Calendar now;
    /**
     * Saved wheel positions, not calendar values, for the start field (…1) and the end field (…2).
     * A year of -1 means no year chosen yet, so the last year, the current one, is selected;
     * onCreateView seeds both months with the current month.
     */
    private int day1 = 0;
    private int month1 = 2;
    private int year1 = -1;
    private int day2 = -1;
    private int month2 = 2;
    private int year2 = -1;
    /**
     * Parses the start/end field text written by the wheels, such as year-month-day without zero
     * padding; numeric SimpleDateFormat fields accept fewer digits than the pattern.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * True until the time panel is first opened. That first opening fills the start/end fields,
     * and while it is true resetDay selects the first day for the start field instead of restoring
     * day1.
     */
    private boolean isF = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handler created on the thread running onCreate, the main thread, so posted runnables can
        // touch views.
        mHandler = new Handler();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Lists are created anew with each view, so wheel data never carries over from an earlier
        // view instance.
        View view = inflater.inflate(R.layout.fragment_transfer_detail, container, false);
        list = new ArrayList<>();
        list1 = new ArrayList<>();
        listMonthYear = new ArrayList<>();
        listMonthMonth = new ArrayList<>();
        list2 = new ArrayList<>();
        noDataLayout = view.findViewById(R.id.noDataLayout);
        noDataImage = view.findViewById(R.id.noDataImage);
        sendExchangeToMailLl = view.findViewById(R.id.send_exchange_to_mail_ll);
        // The mail row starts hidden but still gets this fragment as its click listener below.
        sendExchangeToMailLl.setVisibility(View.GONE);
        transferListView = view.findViewById(R.id.transferListView);
        // Passing this as the third argument routes row taps to onClickCallBack.
        transferDetailAdapter = new TransferDetail1Adapter(getActivity().getBaseContext(), dataBeanList, this);
        transferListView.setAdapter(transferDetailAdapter);
        noDataText = view.findViewById(R.id.noDataText);
        ll_select_time_bai = view.findViewById(R.id.ll_select_time_bai);
        tv_star_time = view.findViewById(R.id.tv_star_time);
        tv_end_time = view.findViewById(R.id.tv_end_time);
        v_star_time = view.findViewById(R.id.v_star_time);
        ll_time_select = view.findViewById(R.id.ll_time_select);
        ll_day_select = view.findViewById(R.id.ll_day_select);
        ll_month_select = view.findViewById(R.id.ll_month_select);
        wp_month_year = view.findViewById(R.id.wp_month_year);
        wp_month_month = view.findViewById(R.id.wp_month_month);
        tv_into = view.findViewById(R.id.tv_into);
        tv_go = view.findViewById(R.id.tv_go);
        tv_into_details = view.findViewById(R.id.tv_into_details);
        tv_go_details = view.findViewById(R.id.tv_go_details);
        ll_type = view.findViewById(R.id.ll_type);
        v_end_time = view.findViewById(R.id.v_end_time);
        wp = view.findViewById(R.id.wp);
        wp1 = view.findViewById(R.id.wp1);
        wp2 = view.findViewById(R.id.wp2);
        tv_select_month = view.findViewById(R.id.tv_select_month);
        tv_select_day = view.findViewById(R.id.tv_select_day);
        tv2 = view.findViewById(R.id.tv2);
        iv_close = view.findViewById(R.id.iv_close);
        ll_select_time = view.findViewById(R.id.ll_select_time);
        tv_finish = view.findViewById(R.id.tv_finish);
        tv_and = view.findViewById(R.id.tv_and);
        tv_time_select = view.findViewById(R.id.tv_time_select);
        tv_month = view.findViewById(R.id.tv_month);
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
        // Configures pull behaviour before any data arrives; the first response later decides
        // whether load-more stays enabled.
        initListView();
        // Selects the start field. The year wheel is narrowed to years of the 12-year window not
        // after the end field's year; with the end field in year Y-2 the list holds Y-11 … Y-2,
        // ten entries. Nothing is rebuilt while the end field is empty.
        tv_star_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "1";
                v_star_time.setBackgroundColor(getResources().getColor(R.color.color_d19747));
                v_end_time.setBackgroundColor(getResources().getColor(R.color.color_e));
                String s = tv_end_time.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Calendar calendar1 = Calendar.getInstance();
                        Date date = simpleDateFormat.parse(s);
                        calendar1.setTime(date);
                        Calendar calendar = getNowCalendar();
                        list.clear();
                        for (int i = 0; i <= 11; i++) {
                            if (calendar.get(Calendar.YEAR) - 11 + i <= calendar1.get(Calendar.YEAR)) {
                                list.add(String.valueOf(calendar.get(Calendar.YEAR) - 11 + i));
                            }
                        }
                        wp.setData(list);
                        // year1 is a position within the narrowed list; -1 selects the last entry.
                        if (year1 == -1) {
                            wp.setSelectedItemPosition(list.size() - 1);
                        } else {
                            wp.setSelectedItemPosition(year1);
                        }
                        // resetMonth and resetDay read the wheel selections just set and the new
                        // type, so they must run after setData/setSelectedItemPosition and in this
                        // order.
                        resetMonth();
                        resetDay();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Mirror of the start-field handler: the year list keeps only window years not before the
        // start field's year, and the end field's saved positions are restored.
        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "2";
                v_star_time.setBackgroundColor(getResources().getColor(R.color.color_e));
                v_end_time.setBackgroundColor(getResources().getColor(R.color.color_d19747));
                String s = tv_star_time.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Calendar calendar1 = Calendar.getInstance();
                        Date date = simpleDateFormat.parse(s);
                        calendar1.setTime(date);
                        Calendar calendar = getNowCalendar();
                        list.clear();
                        for (int i = 0; i <= 11; i++) {
                            if (calendar.get(Calendar.YEAR) - 11 + i >= calendar1.get(Calendar.YEAR)) {
                                list.add(String.valueOf(calendar.get(Calendar.YEAR) - 11 + i));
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

        // month1/month2 take the zero-based current month, which is exactly the position of the
        // current month in a month list that starts at 1.
        now = getNowCalendar();
        month1 = now.get(Calendar.MONTH);
        month2 = now.get(Calendar.MONTH);
        // Twelve years, oldest first, so the last index is always the current year; both year
        // wheels rely on that when they select size()-1.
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
        // Same twelve-year window for the month picker's year wheel.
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
        // Label in year-month form without zero padding; it seeds the initial startTime/endTime
        // below and is reparsed with the "yyyy-MM" pattern.
        tv_month.setText(String.valueOf(now.get(Calendar.YEAR)) + "-" + String.valueOf((now.get(Calendar.MONTH) + 1)));

        // The "recent" text is the marker that onRefresh, onLoadMore and the direction toggles
        // compare against to choose the request without time bounds.
        tv_time_select.setText(getActivity().getString(R.string.recent));
        // Years must be set before resetMonth, which reads wp, and resetDay must follow resetMonth
        // because it reads wp1.
        wp.setData(list);
        wp.setSelectedItemPosition(list.size() - 1);
        wp_month_year.setData(listMonthYear);
        wp_month_year.setSelectedItemPosition(listMonthYear.size() - 1);
        resetMonth();
        resetMonthMonth();
        resetDay();
        // A year change on the month picker rebuilds the month list, since the current year offers
        // fewer months, and then rewrites tv_month from both wheels.
        wp_month_year.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                resetMonthMonth();
                int selectedItemPosition = wp_month_year.getCurrentItemPosition();
                int year = Integer.valueOf(listMonthYear.get(selectedItemPosition));
                int selectedItemPosition1 = wp_month_month.getCurrentItemPosition();
                int month = Integer.valueOf(listMonthMonth.get(selectedItemPosition1));
                tv_month.setText(year + "-" + month);
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        // A month change only relabels tv_month; the year list does not depend on the month.
        wp_month_month.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                int selectedItemPosition = wp_month_year.getCurrentItemPosition();
                int year = Integer.valueOf(listMonthYear.get(selectedItemPosition));
                int selectedItemPosition1 = wp_month_month.getCurrentItemPosition();
                int month = Integer.valueOf(listMonthMonth.get(selectedItemPosition1));
                tv_month.setText(year + "-" + month);
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        // A year change on the day picker rebuilds months and then days, because both depend on
        // the year and the other field. The three positions are then saved for the active field
        // and its text is rewritten as year-month-day.
        wp.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                resetMonth();
                resetDay();
                int selectedItemPosition = wp.getCurrentItemPosition();
                int year = Integer.valueOf(list.get(selectedItemPosition));
                int selectedItemPosition1 = wp1.getCurrentItemPosition();
                int month = Integer.valueOf(list1.get(selectedItemPosition1));
                int selectedItemPosition2 = wp2.getCurrentItemPosition();
                int day = Integer.valueOf(list2.get(selectedItemPosition2));
                if ("1".equals(type)) {
                    day1 = selectedItemPosition2;
                    month1 = selectedItemPosition1;
                    year1 = selectedItemPosition;
                    tv_star_time.setText(year + "-" + month + "-" + day);
                } else if ("2".equals(type)) {
                    day2 = selectedItemPosition2;
                    month2 = selectedItemPosition1;
                    year2 = selectedItemPosition;
                    tv_end_time.setText(year + "-" + month + "-" + day);
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        // A month change rebuilds only the days, then saves the positions and text the same way as
        // the year wheel does.
        wp1.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                resetDay();
                int selectedItemPosition = wp.getCurrentItemPosition();
                int year = Integer.valueOf(list.get(selectedItemPosition));
                int selectedItemPosition1 = wp1.getCurrentItemPosition();
                int month = Integer.valueOf(list1.get(selectedItemPosition1));
                int selectedItemPosition2 = wp2.getCurrentItemPosition();
                int day = Integer.valueOf(list2.get(selectedItemPosition2));
                if ("1".equals(type)) {
                    day1 = selectedItemPosition2;
                    month1 = selectedItemPosition1;
                    year1 = selectedItemPosition;
                    tv_star_time.setText(year + "-" + month + "-" + day);
                } else if ("2".equals(type)) {
                    day2 = selectedItemPosition2;
                    month2 = selectedItemPosition1;
                    year2 = selectedItemPosition;
                    tv_end_time.setText(year + "-" + month + "-" + day);
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        // A day change affects no other wheel; it only saves positions and rewrites the active
        // field.
        wp2.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                int selectedItemPosition = wp.getCurrentItemPosition();
                int year = Integer.valueOf(list.get(selectedItemPosition));
                int selectedItemPosition1 = wp1.getCurrentItemPosition();
                int month = Integer.valueOf(list1.get(selectedItemPosition1));
                int selectedItemPosition2 = wp2.getCurrentItemPosition();
                int day = Integer.valueOf(list2.get(selectedItemPosition2));
                if ("1".equals(type)) {
                    tv_star_time.setText(year + "-" + month + "-" + day);
                    day1 = selectedItemPosition2;
                    month1 = selectedItemPosition1;
                    year1 = selectedItemPosition;
                } else if ("2".equals(type)) {
                    day2 = selectedItemPosition2;
                    month2 = selectedItemPosition1;
                    year2 = selectedItemPosition;
                    tv_end_time.setText(year + "-" + month + "-" + day);
                }

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        // Derives the initial range from the current-month label: start at midnight on day 1, end
        // at 23:59:59 on the last day. For month 2 of a leap year getCurrentMouthDaysWith gives
        // 29, so the end string ends "-29 23:59:59".
        Date date1 = getStringToDate1(tv_month.getText().toString().trim());
        Calendar gregorianCalendar = Calendar.getInstance();
        gregorianCalendar.setTime(date1);
        startTime = getStringToDate(tv_month.getText().toString().trim() + "-" + "1");
        endTime = getStringToDate2(tv_month.getText().toString().trim() + "-" + getCurrentMouthDaysWith(gregorianCalendar.get(Calendar.YEAR), gregorianCalendar.get(Calendar.MONTH) + 1) + " 23:59:59");
        // The first load uses the overload without bounds, which matches the "recent" label set
        // above.
        getDataFromClient(getActivity().getIntent().getStringExtra("currency"), pageNum, intoType);
        return view;
    }

    /**
     * Fills the month picker with 1 … current month when the selected year is the current year,
     * and 1 … 12 otherwise. It then selects the position equal to the zero-based current month,
     * which in a list starting at 1 is the current month's number.
     */
    private void resetMonthMonth() {
        int selectedItemPosition = wp_month_year.getCurrentItemPosition();
        int year = Integer.valueOf(listMonthYear.get(selectedItemPosition));
        Calendar calendar = getNowCalendar();
        int max_month = 0;
        if (calendar.get(Calendar.YEAR) == year) {
            max_month = calendar.get(Calendar.MONTH) + 1;
        } else {
            max_month = 12;
        }
        listMonthMonth.clear();
        for (int i = 1; i <= max_month; i++) {
            listMonthMonth.add(String.valueOf(i));
        }
        wp_month_month.setData(listMonthMonth);
        wp_month_month.setSelectedItemPosition(calendar.get(Calendar.MONTH));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Drops pending delayed refresh/load-more runnables so they cannot call getActivity or
        // touch views after the view is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * 初始化 listview
     */
    public void initListView() {
        // Load-more starts disabled and is turned on only when a response returns a full page of
        // 20 rows.
        transferListView.setPullRefreshEnable(true);
        transferListView.setPullLoadEnable(false);
        transferListView.setAutoLoadEnable(true);
        transferListView.setXListViewListener(this);


    }



    /**
     * Request with a time range. A currency of "GR" is sent as "VIP" and every other value passes
     * through unchanged. The page size of 20 matches the last-page test in httpRequestSuccess, and
     * the session token goes into the URL built by WebSite.
     */
    public void getDataFromClient(String currencyType, int pageNum, String intoType, long startTime, long endTime) {
        Map<Object, Object> map = new HashMap<Object, Object>();
        if ("GR".equals(currencyType)) {
            map.put("currency", "VIP");
        } else {
            map.put("currency", currencyType);
        }
        map.put("currentPage", pageNum);
        map.put("pageSize", 20);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("type", intoType);
        WebHelper.post(null, getActivity(), this, map, WebSite.getGetTransactionRecordNew(UserBean.getUserBean().getSessionToken()), GET_TRANSFER_DETAIL_TAG);
    }

    /**
     * Same request without startTime/endTime, used while tv_time_select shows the "recent" text.
     */
    public void getDataFromClient(String currencyType, int pageNum, String intoType) {
        Map<Object, Object> map = new HashMap<Object, Object>();
        if ("GR".equals(currencyType)) {
            map.put("currency", "VIP");
        } else {
            map.put("currency", currencyType);
        }
        map.put("currentPage", pageNum);
        map.put("pageSize", 20);
        map.put("type", intoType);
        WebHelper.post(null, getActivity(), this, map, WebSite.getGetTransactionRecordNew(UserBean.getUserBean().getSessionToken()), GET_TRANSFER_DETAIL_TAG);
    }

    /**
     * Days in a 1-based month, with the Gregorian leap rule grouped as (divisible by 4 and not by
     * 100) or divisible by 400: year 1900 gives 28, year 2000 gives 29. Values outside 1–12 return
     * 0.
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
                if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)) {
                    return 29;
                } else {
                    return 28;
                }
            default:
                break;
        }
        return 0;
    }

    /**
     * Rebuilds the day wheel between a lower and an upper bound. The upper bound is the chosen
     * month's length, or the reference day when the reference date falls in the chosen year and
     * month. The reference is the end field for the start field, and the shifted current time
     * otherwise. For the end field the lower bound is the start field's day when both fall in the
     * same month.
     */
    private void resetDay() {
        int selectedItemPosition = wp.getCurrentItemPosition();
        int year = Integer.valueOf(list.get(selectedItemPosition));
        int selectedItemPosition1 = wp1.getCurrentItemPosition();
        int month = Integer.valueOf(list1.get(selectedItemPosition1));
        Calendar calendar = getNowCalendar();
        // Day is set to 1 before the year and month so that a current day of 31 cannot roll a
        // 30-day month into the next month before getActualMaximum is read.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        int max_day = -1;
        Calendar calendar1 = getNowCalendar();
        int end_day = 1;
        if ("1".equals(type)) {
            String s = tv_end_time.getText().toString();
            if (!TextUtils.isEmpty(s)) {
                try {
                    Date date = simpleDateFormat.parse(s);
                    calendar1.setTime(date);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else if ("2".equals(type)) {
            String s = tv_star_time.getText().toString();
            if (!TextUtils.isEmpty(s)) {
                try {
                    Calendar instance1 = Calendar.getInstance();
                    Date date = simpleDateFormat.parse(s);
                    instance1.setTime(date);

                    // Example: start field in year Y, month 3, day 10, and wheels on year Y, month
                    // 3, give end_day 10, so the end field can only pick 10 … 31, or fewer when
                    // the cap applies.
                    if (instance1.get(Calendar.MONTH)+1 == month && instance1.get(Calendar.YEAR) == year) {
                        end_day = instance1.get(Calendar.DAY_OF_MONTH);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // For the start field calendar1 now holds the end field's date, so the start day cannot go
        // past the end day within the same month. For the end field calendar1 stays on the shifted
        // current time.
        if (calendar1.get(Calendar.MONTH) + 1 == month && calendar1.get(Calendar.YEAR) == year) {
            max_day = calendar1.get(Calendar.DAY_OF_MONTH);
        } else {
            max_day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        int max_month = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        list2.clear();
        for (int i = end_day; i <= max_day; i++) {
            list2.add(i + "");
        }
        wp2.setData(list2);
        // Positions are indices into list2, not day numbers. The start field restores day1 only
        // after the first panel opening has cleared isF.
        if ("1".equals(type)) {
            if (isF ==false){
                if (day1 == 0){
                    wp2.setSelectedItemPosition(0);
                }else {
                    wp2.setSelectedItemPosition(day1);
                }
            }else {
                wp2.setSelectedItemPosition(0);
            }
        } else {
            if (day2 == -1){
                wp2.setSelectedItemPosition(calendar1.get(Calendar.DAY_OF_MONTH));
            }else {
                wp2.setSelectedItemPosition(day2);
            }
        }
    }


    /**
     * Parses "yyyy-MM-dd" in the default time zone into epoch milliseconds, local midnight, and
     * lets ParseException reach the caller. It uses a local formatter that hides the field of the
     * same name.
     */
    public long dateToStamp(String s) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        return ts;
    }

    /**
     * Rebuilds the month wheel for the selected year. For the start field, calendar becomes the
     * end field's date, so the last month is capped at the end month in that year. For the end
     * field, the first month becomes the start month when the years match, and the cap stays at
     * the current month in the current year.
     */
    private void resetMonth() {
        int selectedItemPosition = wp.getCurrentItemPosition();
        int year = Integer.valueOf(list.get(selectedItemPosition));
        Calendar calendar = getNowCalendar();
        int start_month = 1;
        int end_month = 0;
        if ("1".equals(type)) {
            String s = tv_end_time.getText().toString();
            if (!TextUtils.isEmpty(s)) {
                try {
                    Date date = simpleDateFormat.parse(s);
                    calendar.setTime(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else if ("2".equals(type)) {
            String s = tv_star_time.getText().toString();
            if (!TextUtils.isEmpty(s)) {
                try {
                    Calendar instance1 = Calendar.getInstance();
                    Date date = simpleDateFormat.parse(s);
                    instance1.setTime(date);
                    if (instance1.get(Calendar.YEAR) == year) {
                        start_month = instance1.get(Calendar.MONTH)+1;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // Example: start field active, end field in year Y month 4, year wheel on Y: the list is 1
        // … 4. With the year wheel on Y-1 it is 1 … 12.
        if (calendar.get(Calendar.YEAR) == year) {
            end_month = calendar.get(Calendar.MONTH) + 1;
        } else {
            end_month = 12;
        }
        list1.clear();
        for (int i = start_month; i <= end_month; i++) {
            list1.add(String.valueOf(i));
        }
        wp1.setData(list1);
        // Restores the saved month position of the active field; month1/month2 are indices into
        // list1, not month numbers.
        if ("1".equals(type)) {
            wp1.setSelectedItemPosition(month1);
        } else {
            wp1.setSelectedItemPosition(month2);
        }
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> map, String tag) {
        // Logs each raw response before it is routed by tag.
        Log.d("httpRequestSuccess", response.toString());
        if (GET_TRANSFER_DETAIL_TAG.equals(tag)) {
            try {
                // Summary totals. A missing key throws JSONException, which skips only the
                // summary; the list below is still parsed from the same response.
                String totalAmountIn4String = response.getString("totalAmountIn4String");
                String totalAmountOut4String = response.getString("totalAmountOut4String");
                String countIn = response.getString("countIn");
                String countOut = response.getString("countOut");
                tv_into.setText(getActivity().getString(R.string.icome1) + ConversionHelper.trimZero(fmtMicrometer(totalAmountIn4String)) + " (" + countIn + getActivity().getString(R.string.deal) + ")");
                // The expense total has every minus sign removed after formatting, so it shows as
                // a magnitude.
                tv_go.setText(getActivity().getString(R.string.cost1) + ConversionHelper.trimZero(fmtMicrometer(totalAmountOut4String)).replace("-", "") + " (" + countOut + getActivity().getString(R.string.deal) + ")");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Gson maps the whole response onto TransferDetailBean; the rows come from getList().
            TransferDetailBean transferDetailBean = new Gson().fromJson(response.toString(), TransferDetailBean.class);
            // An empty or null first page of a refresh shows the empty state, turns load-more off
            // and stops the pull indicators before returning.
            if (REFRESH.equals(REFRESH_LOADMORE) && pageNum == 1 && (transferDetailBean.getList() == null || transferDetailBean.getList().size() == 0)) {
                noDataText.setText(getString(R.string.no_data_text));
                noDataImage.setBackgroundResource(R.drawable.pic_bill_record);
                transferListView.setPullLoadEnable(false);
                transferListView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                onLoad(transferListView);
                return;
            }

            // An empty page during load-more passes through here; the size test below then turns
            // load-more off and nothing is appended.
            if (null != transferDetailBean.getList()) {
                if (transferDetailBean.getList().size() <= 0) {
                    if (REFRESH.equals(REFRESH_LOADMORE) && pageNum == 1) {
                        transferListView.setVisibility(View.GONE);
                        noDataText.setText(getString(R.string.no_data_text));
                        noDataImage.setBackgroundResource(R.drawable.pic_bill_record);
                        noDataLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                } else {
                    transferListView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                }
                // A page shorter than the requested 20 rows is treated as the last one, so
                // load-more is disabled.
                if (transferDetailBean.getList().size() < 20) {
                   transferListView.setPullLoadEnable(false);
                } else {
                    transferListView.setPullLoadEnable(true);
                }
                // A refresh replaces the adapter data and scrolls to the top; a load-more appends
                // to the rows already shown.
                if (REFRESH.equals(REFRESH_LOADMORE)) {
                    transferDetailAdapter.refresh(transferDetailBean.getList());
                    transferListView.setSelection(0);
                } else {
                    transferDetailAdapter.loadMore(transferDetailBean.getList());
                }
            }

            // Stops both refresh and load-more indicators whatever mode started the request.
            onLoad(transferListView);
        }else if (GOLD_DETAILS_TAG.equals(tag)){
            try {
                // The gold-details response carries "dto". A trimmed creditAmount of "0" opens the
                // details screen without the "stuts" extra; any other value adds "stuts" = "1".
                // Both take their IDs from dataBean.
                dto=response.getJSONObject("dto");
                String creditAmount = ConversionHelper.trimZero(dto.optString("creditAmount"));
                if ("0".equals(creditAmount)){
                    getActivity().startActivity(new Intent(getActivity(), GoldBuyAndSellDetailsAvtivity.class).putExtra("tradeId", dataBean.getTransferId()).putExtra("getTradeType", dataBean.getTransferType() + ""));
                }else {
                    getActivity().startActivity(new Intent(getActivity(), GoldBuyAndSellDetailsAvtivity.class).putExtra("tradeId", dataBean.getTransferId()).putExtra("getTradeType", dataBean.getTransferType() + "").putExtra("stuts","1"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Last "dto" object read from a gold-details response.
     */
    private JSONObject dto;

    /**
     * Formats a numeric string with thousands grouping and picks the decimal places from the
     * digits after the point: none → 0, 1 or 2 → 2, 3 → 3, 4 → 4, 5 or more → 5. For example
     * "1234.5" becomes "1,234.50", and extra digits are rounded by DecimalFormat's default
     * half-even mode.
     */
    public static String fmtMicrometer(String sourceDoubleStr) {
        DecimalFormat formater = null;
        // indexOf must be above 0, so a string starting with "." uses the integer pattern.
        if (sourceDoubleStr.indexOf(".") > 0) {
            int length = sourceDoubleStr.length() - sourceDoubleStr.indexOf(".") - 1;
            switch (length) {
                case 0:
                    formater = new DecimalFormat("###,##0");
                    break;
                case 1:
                    formater = new DecimalFormat("###,##0.00");
                    break;
                case 2:
                    formater = new DecimalFormat("###,##0.00");
                    break;
                case 3:
                    formater = new DecimalFormat("###,##0.000");
                    break;
                case 4:
                    formater = new DecimalFormat("###,##0.0000");
                    break;
                default:
                    formater = new DecimalFormat("###,##0.00000");
                    break;
            }
        } else {
            formater = new DecimalFormat("###,##0");
        }
        // Text that does not parse as a double leaves num at 0, so it formats as "0". Separators
        // follow the default locale because DecimalFormat(String) uses its symbols.
        double num = 0;
        try {
            num = Double.parseDouble(sourceDoubleStr);
        } catch (Exception e) {
        }
        return formater.format(num);
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {
        if (GET_TRANSFER_DETAIL_TAG.equals(tag)) {
            if (LOADMORE.equals(REFRESH_LOADMORE) && pageNum > 1) {
                pageNum--;
            }
            onLoad(transferListView);
        }
    }

    /**
     * 下拉刷新方法
     */
    @Override
    public void onRefresh() {
        // The mode is set at once, but the page reset and the request run 1000 ms later on
        // mHandler. The request keeps or drops the time bounds depending on whether the label
        // still reads "recent".
        REFRESH_LOADMORE = REFRESH;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNum = 1;
                if (getActivity().getString(R.string.recent).equals(tv_time_select.getText().toString())) {
                    getDataFromClient(getActivity().getIntent().getStringExtra("currency"), pageNum, intoType);
                } else {
                    getDataFromClient(getActivity().getIntent().getStringExtra("currency"), pageNum, intoType, startTime, endTime);
                }
            }
        }, 1000);
    }

    /**
     * 加载更多方法
     */
    @Override
    public void onLoadMore() {
        // The page increment happens inside the delayed runnable; httpRequestFail undoes it if
        // this request fails.
        REFRESH_LOADMORE = LOADMORE;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNum++;
                if (getActivity().getString(R.string.recent).equals(tv_time_select.getText().toString())) {
                    getDataFromClient(getActivity().getIntent().getStringExtra("currency"), pageNum, intoType);
                } else {
                    getDataFromClient(getActivity().getIntent().getStringExtra("currency"), pageNum, intoType, startTime, endTime);
                }
            }
        }, 1000);
    }

    /**
     * 停止刷新
     */
    public static void onLoad(XListView xListView) {
        // Static so it can take any XListView; stopping both indicators covers whichever gesture
        // started the load.
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    /**
     * Routes a tapped row by its transfer type. Types 3, 4, 5, 9, 10 and any unlisted value open
     * TransferPage1Activity with the whole row and the currency. Type 7 opens PayPalPageActivity
     * by transfer ID, type 8 opens GoldBuyAndSellDetailsAvtivity with "stuts" = "1", and type 1
     * opens ExchangePageActivity by trade ID.
     */
    @Override
    public void onClickCallBack(TransferDetailBean.DataBean data) {
        if (ll_select_time.getVisibility() != 1) {
            if (data.getTransferType() == 4){
                getActivity().startActivity(new Intent(getActivity(), TransferPage1Activity.class).putExtra("data", data).putExtra("currency", getActivity().getIntent().getStringExtra("currency")));
            }else if (data.getTransferType() == 7){
                getActivity().startActivity(new Intent(getActivity(), PayPalPageActivity.class).putExtra("transferId", data.getTransferId()).putExtra("currency", getActivity().getIntent().getStringExtra("currency")));
            }else if (data.getTransferType() == 10){
                getActivity().startActivity(new Intent(getActivity(), TransferPage1Activity.class).putExtra("data", data).putExtra("currency", getActivity().getIntent().getStringExtra("currency")));
            }else if (data.getTransferType() == 5){
                getActivity().startActivity(new Intent(getActivity(), TransferPage1Activity.class).putExtra("data", data).putExtra("currency", getActivity().getIntent().getStringExtra("currency")));
            }else if (data.getTransferType() == 8){
                getActivity().startActivity(new Intent(getActivity(), GoldBuyAndSellDetailsAvtivity.class).putExtra("tradeId", data.getTransferId()).putExtra("getTradeType", data.getTransferType() + "").putExtra("stuts","1"));
            }else if (data.getTransferType() == 1){
                getActivity().startActivity(new Intent(getActivity(), ExchangePageActivity.class).putExtra("tradeId", data.getTransferId()));
            }else if (data.getTransferType() == 3 || data.getTransferType() == 9){
                getActivity().startActivity(new Intent(getActivity(), TransferPage1Activity.class).putExtra("data", data).putExtra("currency", getActivity().getIntent().getStringExtra("currency")));
            }else {
                getActivity().startActivity(new Intent(getActivity(), TransferPage1Activity.class).putExtra("data", data).putExtra("currency", getActivity().getIntent().getStringExtra("currency")));
            }
        }
    }

    /**
     * Posts a tradeId to the gold-details endpoint; the response comes back under
     * GOLD_DETAILS_TAG.
     */
    private void getDate(String tradeId) {
        Map<Object,Object> map = new HashMap<>();
        map.put("tradeId",tradeId);
        WebHelper.post(null,getActivity(),this,map,WebSite.getGoldDetails(UserBean.getUserBean().getSessionToken()),GOLD_DETAILS_TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_exchange_to_mail_ll:
                sendExchangeToMail();
                break;
            case R.id.ll_time_select:
                // The first opening of the time panel fills the start field with day 1 of the
                // current month and the end field with today, both from now. Clearing isF then
                // lets resetDay restore day1 on later rebuilds.
                if (isF == true){
                    tv_star_time.setText(String.valueOf(now.get(Calendar.YEAR)) + "-" + String.valueOf((now.get(Calendar.MONTH) + 1)) + "-" + 1);
                    tv_end_time.setText(String.valueOf(now.get(Calendar.YEAR)) + "-" + String.valueOf((now.get(Calendar.MONTH) + 1)) + "-" + now.get(Calendar.DAY_OF_MONTH));
                    isF =false;
                }
                ll_select_time.setVisibility(View.VISIBLE);
                break;
            // Tapping the overlay closes the panel. ll_select_time_bai has a do-nothing listener,
            // so it consumes taps on the panel content and they don't reach this overlay.
            case R.id.ll_select_time:
                ll_select_time.setVisibility(View.GONE);
                break;
            case R.id.iv_cloes:
                ll_select_time.setVisibility(View.GONE);
                break;
            case R.id.ll_type:
                ll_type.setVisibility(View.GONE);
                break;
            // Switches the direction filter between "1" and "0", clears the other toggle's
            // highlight, and reloads from page 1 with or without bounds, depending on the label.
            case R.id.tv_into_details:
                REFRESH_LOADMORE = REFRESH;
                if ("0".equals(intoType) || "2".equals(intoType)) {
                    intoType = "1";
                    tv_into_details.setTextColor(getActivity().getResources().getColor(R.color.color_d19747));
                } else {
                    intoType = "0";
                    tv_into_details.setTextColor(getActivity().getResources().getColor(R.color.black));
                }
                tv_go_details.setTextColor(getActivity().getResources().getColor(R.color.black));
                pageNum = 1;
                if (getActivity().getString(R.string.recent).equals(tv_time_select.getText().toString())) {
                    getDataFromClient(getActivity().getIntent().getStringExtra("currency"), pageNum, intoType);
                } else {
                    getDataFromClient(getActivity().getIntent().getStringExtra("currency"), pageNum, intoType, startTime, endTime);

                }
                ll_type.setVisibility(View.GONE);
                break;
            // Switches the direction filter between "2" and "0", then reloads from page 1 the same
            // way.
            case R.id.tv_go_details:
                REFRESH_LOADMORE = REFRESH;
                if ("0".equals(intoType) || "1".equals(intoType)) {
                    intoType = "2";
                    tv_go_details.setTextColor(getActivity().getResources().getColor(R.color.color_d19747));
                } else {
                    intoType = "0";
                    tv_go_details.setTextColor(getActivity().getResources().getColor(R.color.black));
                }
                tv_into_details.setTextColor(getActivity().getResources().getColor(R.color.black));
                pageNum = 1;
                if (getActivity().getString(R.string.recent).equals(tv_time_select.getText().toString())) {
                    getDataFromClient(getActivity().getIntent().getStringExtra("currency"), pageNum, intoType);
                } else {
                    getDataFromClient(getActivity().getIntent().getStringExtra("currency"), pageNum, intoType, startTime, endTime);
                }
                break;
            // Month mode: shows the two month wheels, hides the day picker, and makes tv_finish
            // read tv_month.
            case R.id.tv_select_month:
                isMonth = true;
                tv_select_month.setTextColor(getActivity().getResources().getColor(R.color.color_d19747));
                tv_select_day.setTextColor(getActivity().getResources().getColor(R.color.color_666));
                v_star_time.setBackgroundColor(getResources().getColor(R.color.color_d19747));
                v_star_time.setBackgroundColor(getResources().getColor(R.color.color_e));
                ll_month_select.setVisibility(View.VISIBLE);
                ll_day_select.setVisibility(View.GONE);
                break;
            case R.id.tv_select_day:
                isMonth = false;
                tv_select_day.setTextColor(getActivity().getResources().getColor(R.color.color_d19747));
                tv_select_month.setTextColor(getActivity().getResources().getColor(R.color.color_666));
                ll_month_select.setVisibility(View.GONE);
                ll_day_select.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(tv_end_time.getText().toString().trim())) {
                    int mouth = 3;
                    tv_star_time.setText(String.valueOf(now.get(Calendar.YEAR)) + "-" + String.valueOf(mouth) + "-" + now.get(Calendar.DAY_OF_MONTH));
                }
                break;
            case R.id.iv_close:
                ll_select_time.setVisibility(View.GONE);
                break;
            // Closes the panel and applies the range in the active mode, resetting to page 1 with
            // a refresh.
            case R.id.tv_finish:
                int selectedItemPosition = wp.getCurrentItemPosition();
                int year = Integer.valueOf(list.get(selectedItemPosition));
                int selectedItemPosition1 = wp1.getCurrentItemPosition();
                int month = Integer.valueOf(list1.get(selectedItemPosition1));
                int selectedItemPosition2 = wp2.getCurrentItemPosition();
                int day = Integer.valueOf(list2.get(selectedItemPosition2));
                Date startTime = getStringToDate1(tv_end_time.getText().toString().trim());
                if (isMonth) {
                    if (!TextUtils.isEmpty(tv_month.getText().toString().trim())) {
                        tv_time_select.setText(tv_month.getText().toString().trim());
                        Date date1 = getStringToDate1(tv_month.getText().toString().trim());
                        Calendar gregorianCalendar = Calendar.getInstance();
                        gregorianCalendar.setTime(date1);
                        // Month mode repeats the calculation from onCreateView: day 1 at midnight
                        // through the last day at 23:59:59 of the labelled month.
                        this.startTime = getStringToDate(tv_month.getText().toString().trim() + "-" + "1");
                        this.endTime = getStringToDate2(tv_month.getText().toString().trim() + "-" + getCurrentMouthDaysWith(gregorianCalendar.get(Calendar.YEAR), gregorianCalendar.get(Calendar.MONTH) + 1) + " 23:59:59");
                        REFRESH_LOADMORE = REFRESH;
                        pageNum = 1;
                        getDataFromClient(getActivity().getIntent().getStringExtra("currency"), pageNum, intoType, getStringToDate(tv_month.getText().toString().trim() + "-" + "1"), getStringToDate2(tv_month.getText().toString().trim() + "-" + getCurrentMouthDaysWith(gregorianCalendar.get(Calendar.YEAR), gregorianCalendar.get(Calendar.MONTH) + 1) + " 23:59:59"));
                        ll_select_time.setVisibility(View.GONE);
                    }
                } else {
                    if (!TextUtils.isEmpty(tv_star_time.getText().toString().trim()) && !TextUtils.isEmpty(tv_end_time.getText().toString().trim()) ) {
                        // The range may span at most one month
                        Date startTime1 = getStringToDate3(tv_star_time.getText().toString().trim());
                        Date endTime = getStringToDate3(tv_end_time.getText().toString().trim());
                        // Adds one calendar month to the start date and rejects the range when the
                        // end lies after it. Calendar.add clamps the day, so a start of Y-1-31
                        // gives the last day of February, and an end of Y-3-1 is refused with a
                        // toast.
                        Date iDate= getIntervalMonth(startTime1,1);
                        if (iDate.compareTo(endTime) < 0){
                            Toast.makeText(getActivity(), getString(R.string.support_one), Toast.LENGTH_SHORT).show();
                        }else {
                            this.startTime = getStringToDate(tv_star_time.getText().toString().trim());
                            // The end bound gets 23:59:59 so that records from the whole last day
                            // fall inside the range.
                            this.endTime = getStringToDate2(tv_end_time.getText().toString().trim() + " 23:59:59");
                            tv_time_select.setText(tv_star_time.getText().toString().trim() + "~" + tv_end_time.getText().toString().trim());
                            REFRESH_LOADMORE = REFRESH;
                            pageNum = 1;
                            getDataFromClient(getActivity().getIntent().getStringExtra("currency"), pageNum, intoType, getStringToDate(tv_star_time.getText().toString().trim()), getStringToDate2(tv_end_time.getText().toString().trim() + " 23:59:59"));
                            ll_select_time.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case R.id.ll_select_time_bai:
                break;
        }
    }

    /**
     * Current time in the default zone moved two hours ahead. Every "today" and "current month"
     * bound in the pickers comes from it, so shortly before midnight the pickers already offer the
     * next day.
     */
    private Calendar getNowCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, +2);
        return calendar;
    }

    /**
     * Parses "yyyy-MM-dd" as local midnight in milliseconds. On a parse failure it logs the
     * exception and returns the current time, because date starts as new Date().
     */
    public static long getStringToDate(String time) {
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date();
        try {
            date = mSimpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Like getStringToDate but with a time part, used for end bounds ending in 23:59:59; a parse
     * failure also falls back to the current time.
     */
    public static long getStringToDate2(String time) {
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date date = new Date();
        try {
            date = mSimpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Returns the parsed Date rather than milliseconds, for the one-month comparison in tv_finish;
     * on failure it returns the current time.
     */
    public static Date getStringToDate3(String time) {
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date();
        try {
            date = mSimpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Parses "yyyy-MM", which yields midnight on day 1 of that month; onCreateView and tv_finish
     * read the year and month back from it for getCurrentMouthDaysWith.
     */
    public static Date getStringToDate1(String time) {
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM", Locale.US);
        Date date = new Date();
        try {
            date = mSimpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Shifts a date by whole months with Calendar.add, which clamps to the target month's last day
     * when needed. A month argument of 0 returns the same instant.
     */
    public  static Date getIntervalMonth(Date date, int month){
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        if (month == 0){
            return c.getTime();
        }else {
            c.add(Calendar.MONTH,month);
            return  c.getTime();
        }
    }

    private void sendExchangeToMail() {
    }
}
