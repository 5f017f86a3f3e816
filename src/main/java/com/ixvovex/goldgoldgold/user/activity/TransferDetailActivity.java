/*
 * Loads the user's transaction records page by page and shows them in an XListView through
 * TransferDetail1Adapter, using a time range and type taken from the launching intent. getData
 * turns the intent extras into startTime, endTime and type, and getDataFromClient posts these with
 * the page number. httpRequestSuccess either replaces or appends the page, depending on
 * REFRESH_LOADMORE, which onRefresh and onLoadMore set before their delayed requests. pageNum and
 * REFRESH_LOADMORE are the state shared between the pull gestures and the responses, and a failed
 * load-more rolls pageNum back.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.TransferDetailBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.paypal.activity.PayPalPageActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.user.adapter.TransferDetail1Adapter;
import com.ixvovex.goldgoldgold.widget.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 交易明细: the user's transaction records for the period and kind chosen on a filter screen,
 * 20 a page with pull-to-refresh and load-more; a row opens its record, and the title-bar action
 * sends the statement of the same filter to the bound e-mail (ConfirmSendBillingActivity).
 *
 * FilterCondition1Activity passes startTime and endTime (epoch ms, both 0 for all time) and type
 * ("" for all, "transOut", "transIn", "sellGold", "withdraw", "buyGold", "recharge").
 * FilterConditionActivity passes the indexes of its lists instead: timeSelect (all, today, last
 * month, last 3 months, last year, more than a year ago) and typeSelect (all, sent, received).
 */
public class TransferDetailActivity extends NewBaseActivity implements HttpRequestListener, XListView.IXListViewListener,
        TransferDetail1Adapter.BillClick {

    /**
     * Tag sent with each post; both response callbacks ignore responses that carry any other tag.
     */
    private static final String GET_TRANSFER_DETAIL_TAG = "get_transfer_detail_tag";
    /**
     * Request code for ConfirmSendBillingActivity, checked in onActivityResult together with
     * result code 3.
     */
    private static final int REQUESTCODE = 10;
    private static final String REFRESH = "REFRESH";

    private LinearLayout noDataLayout;
    private ImageView noDataImage;
    private TextView noDataText;
    private XListView transferListView;
    private TransferDetail1Adapter transferDetailAdapter;
    /**
     * The same list instance is given to TransferDetail1Adapter in initPageView.
     */
    private List<TransferDetailBean.DataBean> dataBeanList = new ArrayList<>();

    /**
     * 1-based index of the page last requested: onRefresh resets it to 1, onLoadMore advances it,
     * and a failed load-more steps it back.
     */
    private int pageNum = 1;
    /**
     * Holds either REFRESH or "LOADMORE". It is set when a pull gesture starts and read when the
     * response arrives, to decide whether the page replaces the list or is appended to it.
     */
    private String REFRESH_LOADMORE = REFRESH;
    private Handler mHandler;

    /**
     * Filter bounds in epoch milliseconds; when both are 0 there are no bounds and neither is
     * sent.
     */
    private long startTime;
    private long endTime;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the base activity's bundle with this layout, the bill title, and the send-billing
        // text as the right-hand title action (rightText, wired in initPageView).
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_transfer_detail, 0, "", getString(R.string.bill_text), getString(R.string.send_billing), 0));
        // When the activity is recreated from saved state it does not restore itself. It finishes,
        // restarts the task at StartActivity and ends the process, so this screen is never rebuilt
        // from a saved bundle.
        if (savedInstanceState != null) {
            finish();
            Intent intent = Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent());
            startActivity(intent);
            System.exit(0);
        }
    }

    @Override
    protected void getData() {
        mHandler = new Handler();
        // Either extra from FilterConditionActivity selects the index-based path. Otherwise the
        // explicit times and type from FilterCondition1Activity are read, where missing values
        // mean all time and all types.
        if (getIntent().hasExtra("timeSelect") || getIntent().hasExtra("typeSelect")) {
            setTimeRange(getIntent().getIntExtra("timeSelect", 0));
            int typeSelect = getIntent().getIntExtra("typeSelect", 0);
            // typeSelect 1 gives "transOut" and 2 gives "transIn"; any other value, including 0,
            // gives "" for all types.
            type = typeSelect == 1 ? "transOut" : typeSelect == 2 ? "transIn" : "";
        } else {
            startTime = getIntent().getLongExtra("startTime", 0);
            endTime = getIntent().getLongExtra("endTime", 0);
            // A missing type extra becomes "", so the request always carries a non-null type.
            type = getIntent().getStringExtra("type") == null ? "" : getIntent().getStringExtra("type");
        }
    }

    /**
     * The period of an entry of FilterConditionActivity's time list, ending now (0 and 0 for all
     * time; the last entry is everything older than a year).
     */
    private void setTimeRange(int timeSelect) {
        // now is read before the calendar is moved, so every range except the last ends at this
        // same instant.
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        switch (timeSelect) {
            // Today runs from local midnight to now; for example, a call at 15:20 covers
            // 00:00:00.000 to 15:20.
            case 1:
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                startTime = calendar.getTimeInMillis();
                endTime = now;
                break;
            case 2:
                // Calendar.add clamps the day, so on 31 March this starts at the same time of day
                // on the last day of February.
                calendar.add(Calendar.MONTH, -1);
                startTime = calendar.getTimeInMillis();
                endTime = now;
                break;
            case 3:
                calendar.add(Calendar.MONTH, -3);
                startTime = calendar.getTimeInMillis();
                endTime = now;
                break;
            case 4:
                calendar.add(Calendar.YEAR, -1);
                startTime = calendar.getTimeInMillis();
                endTime = now;
                break;
            // Here startTime stays 0 but endTime is non-zero, so getDataFromClient still sends
            // both bounds.
            case 5:
                calendar.add(Calendar.YEAR, -1);
                startTime = 0;
                endTime = calendar.getTimeInMillis();
                break;
            // Index 0, and any index not listed above, means all time.
            default:
                startTime = 0;
                endTime = 0;
                break;
        }
    }

    @Override
    protected void initPageView() {
        noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
        noDataImage = (ImageView) findViewById(R.id.noDataImage);
        noDataText = (TextView) findViewById(R.id.noDataText);
        transferListView = (XListView) findViewById(R.id.transferListView);
        transferDetailAdapter = new TransferDetail1Adapter(this, dataBeanList, this);
        transferListView.setAdapter(transferDetailAdapter);
        transferListView.setPullRefreshEnable(true);
        // Load-more starts disabled and is switched on only when a full page of 20 arrives.
        transferListView.setPullLoadEnable(false);
        transferListView.setAutoLoadEnable(true);
        transferListView.setXListViewListener(this);
        // The title-bar action passes the current filter unchanged, so the statement covers the
        // same records as the list.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(TransferDetailActivity.this, ConfirmSendBillingActivity.class)
                        .putExtra("activity_tag", "TransferDetailActivity")
                        .putExtra("startTime", startTime)
                        .putExtra("endTime", endTime)
                        .putExtra("type", type), REQUESTCODE);
            }
        });
        // The first page is requested at once in refresh mode, so its response replaces the
        // still-empty list.
        getDataFromClient(pageNum);
    }

    public void getDataFromClient(int pageNum) {
        Map<Object, Object> params = new HashMap<>();
        params.put("currentPage", pageNum);
        // This must match the 20 checked in httpRequestSuccess, which decides from it whether more
        // pages exist.
        params.put("pageSize", 20);
        // An all-zero pair leaves the range out of the request entirely.
        if (startTime != 0 || endTime != 0) {
            params.put("startTime", startTime);
            params.put("endTime", endTime);
        }
        params.put("type", type);
        // The current UserBean's session token is part of the endpoint, and this activity receives
        // both callbacks.
        WebHelper.post(null, this, this, params, WebSite.getGetTransactionRecordNew(UserBean.getUserBean().getSessionToken()),
                GET_TRANSFER_DETAIL_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject result, Map<Object, Object> map, String requestTag) {
        if (!GET_TRANSFER_DETAIL_TAG.equals(requestTag)) {
            return;
        }
        // Gson maps the whole JSON response onto TransferDetailBean; getList is null when the list
        // field is absent.
        TransferDetailBean transferDetailBean = new Gson().fromJson(result.toString(), TransferDetailBean.class);
        List<TransferDetailBean.DataBean> page = transferDetailBean.getList();
        if (page == null || page.size() <= 0) {
            // Only an empty first page on a refresh shows the empty-state layout; an empty
            // load-more page keeps the rows already shown.
            if (REFRESH.equals(REFRESH_LOADMORE) && pageNum == 1) {
                transferListView.setVisibility(View.GONE);
                noDataText.setText(getString(R.string.no_data_text));
                noDataImage.setBackgroundResource(R.drawable.pic_bill_record);
                noDataLayout.setVisibility(View.VISIBLE);
            }
            // In both empty cases nothing more can be loaded, so load-more is switched off and the
            // pull indicators stop.
            transferListView.setPullLoadEnable(false);
            onLoad();
            return;
        }
        transferListView.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        // A page shorter than the page size is the last one.
        transferListView.setPullLoadEnable(page.size() >= 20);
        // A refresh replaces the adapter contents and scrolls to the top, while a load-more
        // appends after the rows already shown.
        if (REFRESH.equals(REFRESH_LOADMORE)) {
            transferDetailAdapter.refresh(page);
            transferListView.setSelection(0);
        } else {
            transferDetailAdapter.loadMore(page);
        }
        onLoad();
    }

    @Override
    public void httpRequestFail(VolleyError volleyError, String requestTag) {
        // A failed load-more steps pageNum back, so the next attempt asks for the same page again.
        // A failed refresh leaves pageNum alone, because its runnable already set it to 1.
        if (GET_TRANSFER_DETAIL_TAG.equals(requestTag) && !REFRESH.equals(REFRESH_LOADMORE) && pageNum > 1) {
            pageNum -= 1;
        }
        // The indicators stop on every failure, including failures carrying another tag.
        onLoad();
    }

    @Override
    public void onRefresh() {
        // The mode changes at once, but pageNum only changes when the delayed request is sent one
        // second later.
        REFRESH_LOADMORE = REFRESH;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNum = 1;
                getDataFromClient(pageNum);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // Set before the delay, so a response arriving in the meantime is already treated as an
        // append.
        REFRESH_LOADMORE = "LOADMORE";
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNum += 1;
                getDataFromClient(pageNum);
            }
        }, 1000);
    }

    /**
     * Stops whichever indicator is active, refresh or load-more.
     */
    private void onLoad() {
        transferListView.stopRefresh();
        transferListView.stopLoadMore();
    }

    /**
     * Opens a record by its kind, as the record lists do: PayPal top-ups, gold trades and
     * exchanges have their own pages, the rest open the transfer details.
     */
    @Override
    public void onClickCallBack(TransferDetailBean.DataBean data) {
        // Records of kind 7, 8 and 1 go to their own pages by transfer id; every other kind passes
        // the whole record to TransferPage1Activity.
        if (data.getTransferType() == 7) {
            startActivity(new Intent(this, PayPalPageActivity.class).putExtra("transferId", data.getTransferId()));
        } else if (data.getTransferType() == 8) {
            // The gold-trade page gets the id as tradeId, the kind as a string, and stuts "1".
            startActivity(new Intent(this, GoldBuyAndSellDetailsAvtivity.class).putExtra("tradeId", data.getTransferId())
                    .putExtra("getTradeType", data.getTransferType() + "").putExtra("stuts", "1"));
        } else if (data.getTransferType() == 1) {
            startActivity(new Intent(this, ExchangePageActivity.class).putExtra("tradeId", data.getTransferId()));
        } else {
            startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", data));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ConfirmSendBillingActivity answers 3 once the statement has been requested.
        if (requestCode == REQUESTCODE && resultCode == 3) {
            Toast.makeText(this, getString(R.string.partD_send_billing_success), Toast.LENGTH_SHORT).show();
        }
    }
}
