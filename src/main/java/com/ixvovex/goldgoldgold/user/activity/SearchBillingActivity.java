/*
 * Searches the signed-in user's transaction records by the text typed into a search box and shows
 * them in pages in a pull-to-refresh list. A text change, the search key, a pull-down or a scroll
 * to the end calls getDataFromClient, which posts a request for a 20-row page. httpRequestSuccess
 * then replaces or appends the adapter's rows, depending on REFRESH_LOADMORE and pageNum. Those
 * two fields are the shared state: the list callbacks set the mode first and change the page only
 * after a 1-second delay, and httpRequestFail undoes a load-more page step. Tapping a row opens a
 * detail screen chosen by transfer type.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.TransferDetailBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.paypal.activity.PayPalPageActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.user.adapter.TransferDetail1Adapter;
import com.ixvovex.goldgoldgold.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索页面
 */
public class SearchBillingActivity extends NewBaseActivity implements HttpRequestListener, XListView.IXListViewListener , TransferDetail1Adapter.BillClick{
    /**
     * Page sent with the next request; reset to 1 by onRefresh and whenever the search text
     * changes.
     */
    int pageNum = 1;

    private XListView transferListView;
    private LinearLayout noDataLayout;
    private ImageView noDataImage;
    private TextView noDataText;
    private TransferDetail1Adapter transferDetailAdapter;
    private Handler mHandler;
    /**
     * Either "REFRESH" or "LOADMORE", set before each request. The response handler uses it to
     * decide whether to replace the adapter rows and whether the empty-first-page case applies,
     * and a failed load more uses it to step pageNum back.
     */
    private String REFRESH_LOADMORE = "REFRESH";
    /**
     * Backing list handed to the adapter in initPageView; the adapter's refresh and loadMore calls
     * change what it shows.
     */
    List<TransferDetailBean.DataBean> dataBeanList = new ArrayList<>();

    /**
     * Request tags are passed to WebHelper.post and come back as the s argument, which is how both
     * HTTP callbacks tell the list query from the gold-details query.
     */
    private static final String GET_TRANSFER_DETAIL_TAG = "get_transfer1_detail_tag";
    private static final String GOLD_DETAILS_TAG = "gold_details_tag";
    TransferDetailBean.DataBean dataBean;
    private TextView tv_cancel;

    private EditText et_sousuo;
    private ImageView iv_select;
    private Timer timer;
    private JSONObject dto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the system restores this screen from saved state, the screen is closed, the task is
        // restarted at StartActivity and the process exits, so no search runs on restored state.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_search_billing, 0, "", getString(R.string.change_phone_text), "", 0));
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            ComponentName cn = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(cn);
            startActivity(mainIntent);
            System.exit(0);
        }
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // Created here so the delayed refresh and load-more runnables run on the thread that calls
        // initPageView.
        mHandler = new Handler();
        et_sousuo = (EditText) findViewById(R.id.et_sousuo);
        iv_select = (ImageView) findViewById(R.id.iv_select);
        tv_cancel  = (TextView)findViewById(R.id.tv_cancel);
        transferListView = findViewById(R.id.transferListView);
        noDataLayout = findViewById(R.id.noDataLayout);
        noDataImage = findViewById(R.id.noDataImage);
        noDataText = findViewById(R.id.noDataText);

        // Starts with the empty-state layout showing and the list hidden; the text watcher swaps
        // them once text is entered.
        noDataLayout.setVisibility(View.VISIBLE);
        transferListView.setVisibility(View.GONE);
        // Enables pull-down refresh and loading at the end of the list; the list calls back
        // onRefresh and onLoadMore on this activity.
        transferListView.setPullRefreshEnable(true);
        transferListView.setPullLoadEnable(true);
        transferListView.setAutoLoadEnable(true);
        transferListView.setXListViewListener(this);

        transferDetailAdapter = new TransferDetail1Adapter(this, dataBeanList,this);
        transferListView.setAdapter(transferDetailAdapter);

        et_sousuo.setFocusable(true);
        et_sousuo.setFocusableInTouchMode(true);
        // Asks for the soft keyboard on the search field 200 ms after setup, from a Timer thread
        // rather than immediately.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_sousuo.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_sousuo, 0);
            }
        },200);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text triggers afterTextChanged, which hides the list and shows the
                // empty state without sending a request.
                et_sousuo.setText("");
            }
        });

        et_sousuo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit that leaves text in the field restarts at page 1 in refresh mode and
                // sends a query, so typing "ab" sends one request for "a" and one for "ab". An
                // empty field only switches to the empty-state layout.
                if (TextUtils.isEmpty(et_sousuo.getText().toString())|| et_sousuo.getText().toString().length() == 0){
                    noDataLayout.setVisibility(View.VISIBLE);
                    transferListView.setVisibility(View.GONE);
                }else {
                    noDataLayout.setVisibility(View.GONE);
                    transferListView.setVisibility(View.VISIBLE);
                    pageNum = 1;
                    REFRESH_LOADMORE = "REFRESH";
                    getDataFromClient(getIntent().getStringExtra("currency"), pageNum,et_sousuo.getText().toString());
                }
            }
        });

        et_sousuo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action queries with the current text and the current
                // pageNum. Returning true consumes that action; any other action returns false and
                // gets default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(et_sousuo.getText().toString())){
                        getDataFromClient(getIntent().getStringExtra("currency"), pageNum,et_sousuo.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Builds the form for one page: the page number, a fixed page size of 20, and the search text
     * as transId, with the session token in the URL. The reply arrives in httpRequestSuccess or
     * httpRequestFail under GET_TRANSFER_DETAIL_TAG.
     */
    public void getDataFromClient(String currency, int currentPage,String transId) {
        Map<Object, Object> map = new HashMap<>();
        map.put("currency", "VIP");
        map.put("currentPage", currentPage);
        map.put("pageSize", 20);
        map.put("transId", transId);
        WebHelper.post(null, this, this, map, WebSite.getGetTransactionRecordNew(UserBean.getUserBean().getSessionToken()), GET_TRANSFER_DETAIL_TAG);
    }


    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> map, String s) {
        if (GET_TRANSFER_DETAIL_TAG.equals(s)) {
            try {
                jsonObject.getString("totalAmountIn4String");
                jsonObject.getString("totalAmountOut4String");
                jsonObject.getString("countIn");
                jsonObject.getString("countOut");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Parses the whole response into TransferDetailBean, whose list holds the rows of this
            // page.
            TransferDetailBean transferDetailBean = new Gson().fromJson(jsonObject.toString(), TransferDetailBean.class);
            // An empty or missing list on a first-page refresh shows the no-data text and image,
            // turns off load more and stops the indicators before returning.
            if (REFRESH_LOADMORE.equals("REFRESH") && pageNum == 1) {
                if (transferDetailBean.getList() == null ||
                        transferDetailBean.getList().size() == 0) {
                    noDataText.setText(getString(R.string.no_data_text));
                    noDataImage.setBackgroundResource(R.drawable.pic_bill_record);
                    transferListView.setPullLoadEnable(false);
                    transferListView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    onLoad(transferListView);
                    return;
                }
            }
            if (transferDetailBean.getList() != null) {
                if (transferDetailBean.getList().size() > 0) {
                    transferListView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    if (REFRESH_LOADMORE.equals("REFRESH") && pageNum == 1) {
                        transferListView.setVisibility(View.GONE);
                        noDataText.setText(getString(R.string.no_data_text));
                        noDataImage.setBackgroundResource(R.drawable.pic_bill_record);
                        noDataLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                // A page shorter than the page size of 20 is treated as the last one: with 20 rows
                // load more stays on, and with 7 rows it is turned off.
                if (transferDetailBean.getList().size() < 20) {
                    transferListView.setPullLoadEnable(false);
                } else {
                    transferListView.setPullLoadEnable(true);
                }
                // Refresh replaces the rows and scrolls back to the top; load more appends them
                // below the existing rows.
                if (REFRESH_LOADMORE.equals("REFRESH")) {
                    transferDetailAdapter.refresh(transferDetailBean.getList());
                    transferListView.setSelection(0);
                } else {
                    transferDetailAdapter.loadMore(transferDetailBean.getList());
                }
            }
            // Stops both indicators, since the response does not record which gesture started the
            // request.
            onLoad(transferListView);
        } else if (GOLD_DETAILS_TAG.equals(s)) {
            try {
                // The gold-details reply carries a dto object. If its creditAmount, after
                // ConversionHelper.trimZero, equals "0", the details screen opens without the
                // "stuts" extra; otherwise "stuts" is set to "1". Both branches pass the id and
                // type of the dataBean field.
                dto = jsonObject.getJSONObject("dto");
                String creditAmount = dto.optString("creditAmount");
                String isNull0 = ConversionHelper.trimZero(creditAmount);
                if ("0".equals(isNull0)) {
                    startActivity(new Intent(this, GoldBuyAndSellDetailsAvtivity.class).putExtra("tradeId", dataBean.getTransferId()).putExtra("getTradeType", dataBean.getTransferType() + ""));
                } else {
                    startActivity(new Intent(this, GoldBuyAndSellDetailsAvtivity.class).
                            putExtra("tradeId", dataBean.getTransferId()).
                            putExtra("getTradeType", dataBean.getTransferType() + "").
                            putExtra("stuts", "1"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void httpRequestFail(VolleyError volleyError, String s) {
        if (GET_TRANSFER_DETAIL_TAG.equals(s)) {
            // Only a failed load-more page steps pageNum back. For example, if page 3 fails, the
            // counter returns to 2 and the next onLoadMore asks for page 3 again; a failed refresh
            // leaves it at 1.
            if (REFRESH_LOADMORE.equals("LOADMORE") && pageNum > 1) {
                pageNum--;
            }
            onLoad(transferListView);
        }
    }

    public static void onLoad(XListView v) {
        v.stopRefresh();
        v.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // The mode switches at once, but pageNum is reset only when the runnable runs 1 second
        // later. This query uses the trimmed text, while the text watcher sends it as typed.
        REFRESH_LOADMORE = "REFRESH";
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNum = 1;
                getDataFromClient(getIntent().getStringExtra("currency"), pageNum,et_sousuo.getText().toString().trim());
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // Load-more mode makes the response append its rows and lets a failure undo the page step.
        REFRESH_LOADMORE = "LOADMORE";
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Increments before the request; a failed request steps it back.
                pageNum++;
                getDataFromClient(getIntent().getStringExtra("currency"), pageNum,et_sousuo.getText().toString().trim());
            }
        }, 1000);
    }


    @Override
    public void onClickCallBack(TransferDetailBean.DataBean dataBean) {
        // Routes by transfer type. Type 7 opens the PayPal page by transfer id, 8 opens the gold
        // buy and sell details with "stuts" set to "1", and 1 opens the exchange page by trade id.
        // Types 5 and 10 open the transfer page with the currency this screen was started with,
        // and 3, 4, 9 and every other type open it with currency "VIP".
        if (dataBean.getTransferType() == 4) {
            startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", dataBean).putExtra("currency", "VIP"));
        }else if (dataBean.getTransferType() == 7) {
            startActivity(new Intent(this, PayPalPageActivity.class).putExtra("transferId", dataBean.getTransferId()).putExtra("currency", "VIP"));
        }else if (dataBean.getTransferType() == 10) {
            startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", dataBean).putExtra("currency", getIntent().getStringExtra("currency")));
        } else if (dataBean.getTransferType() == 5) {
           startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", dataBean).putExtra("currency", getIntent().getStringExtra("currency")));
        } else if (dataBean.getTransferType() == 8) {
            startActivity(new Intent(this, GoldBuyAndSellDetailsAvtivity.class).putExtra("tradeId", dataBean.getTransferId()).putExtra("getTradeType", dataBean.getTransferType() + "").putExtra("stuts", "1"));
        } else if (dataBean.getTransferType() == 1) {
           startActivity(new Intent(this, ExchangePageActivity.class).putExtra("tradeId", dataBean.getTransferId()));
        } else if (dataBean.getTransferType() == 3 || dataBean.getTransferType() == 9) {
            startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", dataBean).putExtra("currency", "VIP"));
        } else {
            startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", dataBean).putExtra("currency", "VIP"));
        }
    }

    /**
     * Requests the gold details of one trade under GOLD_DETAILS_TAG; the reply is handled in the
     * second branch of httpRequestSuccess, which opens GoldBuyAndSellDetailsAvtivity.
     */
    private void getDate(String tradeId) {
        Map<Object, Object> map = new HashMap<>();
        map.put("tradeId", tradeId);
        WebHelper.post(null, this, this, map, WebSite.getGoldDetails(UserBean.getUserBean().getSessionToken()), GOLD_DETAILS_TAG);
    }
}
