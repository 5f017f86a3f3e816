/*
 * Searches transaction records by an order number typed into a text field and shows the matching
 * rows in a paged list. A search starts from the keyboard's search action or the Enter key. It
 * resets the list and requests page 1, and later pages come from the list's load-more callback.
 * Only one request is out at a time. The requesting flag, the page and order number that request
 * was sent with, and a pending-search flag together decide whether a response is applied, dropped,
 * or followed by a fresh page-1 request. Editing the text away from the searched number clears the
 * results, and tapping a row opens a detail screen chosen by its transfer type.
 */
package com.ixvovex.goldgoldgold.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.ixvovex.goldgoldgold.tools.SoftHideKeyBoardUtil;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.user.activity.ExchangePageActivity;
import com.ixvovex.goldgoldgold.user.activity.GoldBuyAndSellDetailsAvtivity;
import com.ixvovex.goldgoldgold.user.activity.GptGunaLianDetailsActivity;
import com.ixvovex.goldgoldgold.user.activity.NatDestoryDetailsActivity;
import com.ixvovex.goldgoldgold.user.activity.TransferPage1Activity;
import com.ixvovex.goldgoldgold.user.adapter.TransferDetail1Adapter;
import com.ixvovex.goldgoldgold.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Order-number search page for transfer records.
 */
public class OrderSearchActivity extends NewBaseActivity implements HttpRequestListener,
        TransferDetail1Adapter.BillClick, XListView.IXListViewListener {

    /**
     * Sent with every record request and checked first in both callbacks, so responses carrying
     * any other tag leave this page's state untouched.
     */
    private static final String GET_TRANSFER_DETAIL_TAG = "order_search_transfer_detail";
    /**
     * Rows asked for per page; a page that returns at least this many rows is taken to mean
     * another page may follow.
     */
    private static final int PAGE_SIZE = 20;

    private EditText etOrderNumber;
    private ImageButton btnClear;
    private TextView tvCancel;
    private XListView transferListView;
    private LinearLayout noDataLayout;
    private TextView noDataText;
    private ImageView noDataImage;

    private final List<TransferDetailBean.DataBean> dataList = new ArrayList<>();
    private TransferDetail1Adapter transferDetailAdapter;
    private String currency;
    /**
     * Last page whose rows were applied; load-more asks for pageNum + 1, and it only advances when
     * a later page returns rows.
     */
    private int pageNum = 1;
    /**
     * Page of the request currently out, or 0 when none is out.
     */
    private int requestingPage = 0;
    /**
     * Order number the outstanding request was sent with; compared with the transId read back from
     * a response's params to tell whether that response belongs to it.
     */
    private String requestOrderNo = "";
    private boolean requesting = false;
    /**
     * Set when a new search is started while a request is still out, so that the newer search is
     * sent once the older response or failure has been handled.
     */
    private boolean pendingSearch = false;
    private boolean hasMore = false;
    /**
     * Rows shown for the current search; failure handling uses it to decide whether the empty view
     * should appear.
     */
    private int loadedCount = 0;
    /**
     * Order number of the search in effect, or "" when there is none; requests and load-more are
     * refused while it is empty.
     */
    private String activeOrderNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_order_search, 0, "", "", "", 0));
        StatusbarUtils.enableTranslucentStatusbar1(this);
        SoftHideKeyBoardUtil.assistActivity(this);
    }

    /**
     * Routes by transfer type. Types 3, 4, 5, 9 and 10, and any type not listed, open the transfer
     * page with the row itself. 7 opens the PayPal page with the transfer id, 8 the gold buy/sell
     * details, 1, 17 and 18 the exchange page, 11 to 15 and 25 to 27 their own detail pages by
     * trade id, and 19 to 21 open nothing. The currency extra is read again from the launching
     * intent.
     */
    @Override
    public void onClickCallBack(TransferDetailBean.DataBean data) {
        if (data.getTransferType() == 4) {
            startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", data)
                    .putExtra("currency", getIntent().getStringExtra("currency")));
        } else if (data.getTransferType() == 7) {
            startActivity(new Intent(this, PayPalPageActivity.class).putExtra("transferId", data.getTransferId())
                    .putExtra("currency", getIntent().getStringExtra("currency")));
        } else if (data.getTransferType() == 10) {
            startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", data)
                    .putExtra("currency", getIntent().getStringExtra("currency")));
        } else if (data.getTransferType() == 5) {
            startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", data)
                    .putExtra("currency", getIntent().getStringExtra("currency")));
        } else if (data.getTransferType() == 8) {
            // The trade type is sent as text, so this extra is always "8" on this branch.
            startActivity(new Intent(this, GoldBuyAndSellDetailsAvtivity.class)
                    .putExtra("tradeId", data.getTransferId())
                    .putExtra("getTradeType", data.getTransferType() + "")
                    .putExtra("stuts", "1"));
        } else {
            if (data.getTransferType() == 1 || data.getTransferType() == 17 || data.getTransferType() == 18) {
                startActivity(new Intent(this, ExchangePageActivity.class).putExtra("tradeId", data.getTransferId()));
            } else if (data.getTransferType() == 19 || data.getTransferType() == 20
                    || data.getTransferType() == 21) {
                // Nothing is opened for these types.
            } else if (data.getTransferType() == 3 || data.getTransferType() == 9) {
                startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", data)
                        .putExtra("currency", getIntent().getStringExtra("currency")));
            } else if (data.getTransferType() == 11 || data.getTransferType() == 12
                    || data.getTransferType() == 13 || data.getTransferType() == 14
                    || data.getTransferType() == 15) {
                startActivity(new Intent(this, GptGunaLianDetailsActivity.class)
                        .putExtra("tradeId", data.getTransferId()));
            } else if (data.getTransferType() == 25 || data.getTransferType() == 26
                    || data.getTransferType() == 27) {
                startActivity(new Intent(this, NatDestoryDetailsActivity.class)
                        .putExtra("tradeId", data.getTransferId()));
            } else {
                startActivity(new Intent(this, TransferPage1Activity.class).putExtra("data", data)
                        .putExtra("currency", getIntent().getStringExtra("currency")));
            }
        }
    }

    /**
     * Pull-to-refresh is switched off and never switched on in this class. Load-more and its
     * footer start off and are only enabled after a page reports more rows.
     */
    @Override
    protected void initPageView() {
        super.initPageView();
        currency = getIntent().getStringExtra("currency");

        etOrderNumber = findViewById(R.id.et_order_number);
        btnClear = findViewById(R.id.btn_clear);
        tvCancel = findViewById(R.id.tv_cancel);
        transferListView = findViewById(R.id.transferListView);
        noDataLayout = findViewById(R.id.noDataLayout);
        noDataText = findViewById(R.id.noDataText);
        noDataText.setText(getString(R.string.no_data_text));
        noDataImage = findViewById(R.id.noDataImage);
        noDataImage.setBackgroundResource(R.drawable.gr_bill_nul);

        transferDetailAdapter = new TransferDetail1Adapter(this, dataList, this);
        transferDetailAdapter.setVis(true);
        transferListView.setAdapter(transferDetailAdapter);
        transferListView.setXListViewListener(this);
        transferListView.setPullRefreshEnable(false);
        transferListView.setPullLoadEnable(false);
        transferListView.setFootViewVisual(false);

        initListeners();
        showKeyboard();
    }

    private void initListeners() {
        tvCancel.setOnClickListener(v -> {
            hideKeyboard();
            finish();
        });

        btnClear.setOnClickListener(v -> {
            etOrderNumber.setText("");
            clearResult();
        });

        // An edit whose full text differs from activeOrderNo, including emptying the field, drops
        // the results and any queued search, so rows never stay on screen under a different
        // number.
        etOrderNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btnClear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                if (!TextUtils.equals(s, activeOrderNo)) {
                    clearResult();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // IME actions can arrive with a null event, so the key code is only checked when an event
        // is present; returning true consumes the action.
        etOrderNumber.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                searchFirstPage();
                return true;
            }
            return false;
        });
    }

    /**
     * An empty trimmed entry clears the page instead of searching. Otherwise the old rows and
     * paging are reset before anything is sent, so they vanish at once. Example: search "A" is out
     * and the user searches "B". pendingSearch becomes true and activeOrderNo becomes "B". A's
     * response then fails isCurrentResponse but matches the outstanding page and number, so
     * finishRequest runs and sends page 1 for "B".
     */
    private void searchFirstPage() {
        String orderNo = getOrderNo();
        if (TextUtils.isEmpty(orderNo)) {
            clearResult();
            return;
        }

        hideKeyboard();
        activeOrderNo = orderNo;
        pageNum = 1;
        hasMore = false;
        transferDetailAdapter.refresh(new ArrayList<>());
        loadedCount = 0;
        transferListView.setPullLoadEnable(false);
        transferListView.setFootViewVisual(false);

        if (requesting) {
            pendingSearch = true;
            return;
        }
        requestPage(1);
    }

    /**
     * Refuses when a request is already out or no search is active, stopping the list indicators
     * instead. It records the page and order number so the response can be matched against them
     * later.
     */
    private void requestPage(int page) {
        if (requesting || TextUtils.isEmpty(activeOrderNo)) {
            finishLoading();
            return;
        }
        requesting = true;
        requestingPage = page;
        requestOrderNo = activeOrderNo;
        getDataFromClient(currency, page, requestOrderNo);
    }

    /**
     * Releases the request slot first, so that the queued page-1 request below is not refused by
     * requestPage. clearResult resets pendingSearch, so a search that has been cleared is not
     * resent.
     */
    private void finishRequest() {
        requesting = false;
        requestingPage = 0;
        finishLoading();
        if (!pendingSearch || TextUtils.isEmpty(activeOrderNo)) {
            return;
        }
        pendingSearch = false;
        requestPage(1);
    }

    /**
     * Returns the trimmed text, or "" when the field has no text object.
     */
    private String getOrderNo() {
        return etOrderNumber.getText() == null ? "" : etOrderNumber.getText().toString().trim();
    }

    /**
     * Currency is only sent when non-empty, and "GR" is sent as "VIP". The success callback reads
     * currentPage and transId back from its params argument to match the response to the request
     * that produced it.
     */
    public void getDataFromClient(String coinType, int currentPage, String orderNo) {
        Map<Object, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(coinType)) {
            params.put("currency", "GR".equals(coinType) ? "VIP" : coinType);
        }
        params.put("currentPage", currentPage);
        params.put("pageSize", PAGE_SIZE);
        params.put("type", "0");
        params.put("transId", orderNo);
        WebHelper.post(null, this, this, params,
                WebSite.getGetTransactionRecordNew(UserBean.getUserBean().getSessionToken()),
                GET_TRANSFER_DETAIL_TAG);
    }

    /**
     * A response that is no longer current but is the one outstanding only releases the slot
     * through finishRequest, so a queued search can go out. Any other stale response is dropped
     * without touching state. A current response whose retCode is not "00000", or whose parsing
     * throws, takes the failure path. The finally block runs finishRequest even after the early
     * return inside the try.
     */
    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> params, String requestTag) {
        if (!GET_TRANSFER_DETAIL_TAG.equals(requestTag)) {
            return;
        }
        int responsePage = getResponsePage(params);
        String responseOrderNo = getResponseOrderNo(params);
        if (!isCurrentResponse(responsePage, responseOrderNo)) {
            if (requesting && responsePage == requestingPage
                    && TextUtils.equals(responseOrderNo, requestOrderNo)) {
                finishRequest();
            }
            return;
        }

        try {
            if (!"00000".equals(response.optString("retCode"))) {
                handlePageFailure(responsePage);
                return;
            }

            TransferDetailBean transferDetailBean = new Gson().fromJson(response.toString(),
                    TransferDetailBean.class);
            List<TransferDetailBean.DataBean> list = transferDetailBean == null
                    ? null : transferDetailBean.getList();
            if (list == null) {
                list = new ArrayList<>();
            }

            // Page 1 replaces the rows and scrolls to the top, or shows the empty view. A later
            // page is appended only when it has rows, and only then does pageNum move to it.
            if (responsePage == 1) {
                transferDetailAdapter.refresh(list);
                loadedCount = list.size();
                pageNum = 1;
                if (list.isEmpty()) {
                    showEmpty();
                } else {
                    transferListView.setSelection(0);
                    showList();
                }
            } else if (!list.isEmpty()) {
                transferDetailAdapter.loadMore(list);
                loadedCount += list.size();
                pageNum = responsePage;
                showList();
            }

            // Example: 20 rows sets hasMore and shows the footer, while 7 rows clears it. An empty
            // later page clears hasMore without changing the rows.
            hasMore = list.size() >= PAGE_SIZE;
            transferListView.setPullLoadEnable(hasMore);
            transferListView.setFootViewVisual(hasMore);
        } catch (Exception e) {
            handlePageFailure(responsePage);
        } finally {
            finishRequest();
        }
    }

    /**
     * No params arrive here, so the failure is tied to the outstanding request only through the
     * requesting flag. When a newer search is queued, the failure view is skipped because the rows
     * were already reset for that search, and finishRequest then sends it.
     */
    @Override
    public void httpRequestFail(VolleyError error, String requestTag) {
        if (!GET_TRANSFER_DETAIL_TAG.equals(requestTag)) {
            return;
        }
        if (!requesting) {
            finishLoading();
            return;
        }
        if (!pendingSearch) {
            handlePageFailure(requestingPage);
        }
        finishRequest();
    }

    /**
     * Returns -1 when currentPage is missing or not numeric; -1 matches no requested page, so such
     * a response is never applied.
     */
    private int getResponsePage(Map<Object, Object> params) {
        Object value = params == null ? null : params.get("currentPage");
        if (value == null) {
            return -1;
        }
        try {
            return Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private String getResponseOrderNo(Map<Object, Object> params) {
        Object value = params == null ? null : params.get("transId");
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * All of these must hold: a request is out, no search is queued, and the page and number match
     * the request, the active search and the field's current trimmed text. Example: after
     * searching "123" the user types "1234". clearResult has set activeOrderNo to "", so the reply
     * for "123" is not applied.
     */
    private boolean isCurrentResponse(int page, String orderNo) {
        return requesting && !pendingSearch && page == requestingPage
                && TextUtils.equals(orderNo, requestOrderNo)
                && TextUtils.equals(orderNo, activeOrderNo)
                && TextUtils.equals(orderNo, getOrderNo());
    }

    /**
     * The empty view appears only when page 1 fails with nothing shown. Otherwise the rows stay
     * and load-more keeps its previous state. Since pageNum did not advance, loading more again
     * retries the same page.
     */
    private void handlePageFailure(int page) {
        if (page == 1 && loadedCount == 0) {
            showEmpty();
        }
        transferListView.setPullLoadEnable(hasMore);
        transferListView.setFootViewVisual(hasMore);
    }

    /**
     * Stops both list indicators; the footer follows hasMore.
     */
    private void finishLoading() {
        transferListView.stopRefresh();
        transferListView.stopLoadMore();
        transferListView.setFootViewVisual(hasMore);
    }

    /**
     * Returns the page to its no-search state with both the list and the empty view hidden. It
     * does not touch requesting, so a request still out completes and is dropped because
     * activeOrderNo is now "".
     */
    private void clearResult() {
        activeOrderNo = "";
        pendingSearch = false;
        loadedCount = 0;
        pageNum = 1;
        hasMore = false;
        transferDetailAdapter.refresh(new ArrayList<>());
        transferListView.setPullLoadEnable(false);
        transferListView.setFootViewVisual(false);
        transferListView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        finishLoading();
    }

    private void showEmpty() {
        transferListView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    private void showList() {
        transferListView.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
    }

    /**
     * Focuses the field now and asks for the soft keyboard 200 ms later through a post on the
     * field.
     */
    private void showKeyboard() {
        etOrderNumber.requestFocus();
        etOrderNumber.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(etOrderNumber, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etOrderNumber.getWindowToken(), 0);
        }
    }

    /**
     * Ignored with no active search or while a request is out. Otherwise it resets paging and
     * requests page 1 again, and the current rows stay until that page replaces them.
     */
    @Override
    public void onRefresh() {
        if (TextUtils.isEmpty(activeOrderNo)) {
            finishLoading();
            return;
        }
        if (requesting) {
            finishLoading();
            return;
        }
        pageNum = 1;
        hasMore = false;
        transferListView.setPullLoadEnable(false);
        transferListView.setFootViewVisual(false);
        requestPage(1);
    }

    /**
     * Requests the page after the last applied one, only when idle, more rows are expected and a
     * search is active.
     */
    @Override
    public void onLoadMore() {
        if (requesting || !hasMore || TextUtils.isEmpty(activeOrderNo)) {
            finishLoading();
            return;
        }
        requestPage(pageNum + 1);
    }
}
