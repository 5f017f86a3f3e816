/*
 * Lists transaction notifications in pages of ten, fetched with the session token placed in the
 * request address. It uses the same refresh/load-more flags and one-second delayed requests as the
 * other paged lists. When the adapter reports a pay tap through gotoPay, the record is saved in
 * dataBean. The code then either loads the transfer details into static PhoneHelper fields and
 * opens TransferSetAmount1Activity, or shows SetPayPSWDialog when no payment password is set.
 * success, the GetAuthenInfoUtils callback, picks a verification step or dialog by status, or
 * falls back to that same pay path using the saved record.
 */
package com.ixvovex.goldgoldgold.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.TransactionBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.AuthDialog;
import com.ixvovex.goldgoldgold.dialog.SetPayPSWDialog;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.PhoneHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.fragment.Home1Fragment;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.news.adapter.TransactionAdapter;
import com.ixvovex.goldgoldgold.setting.SetPayCodeActivity;
import com.ixvovex.goldgoldgold.tools.GetAuthenInfoUtils;
import com.ixvovex.goldgoldgold.transfer.activity.TransferSetAmount1Activity;
import com.ixvovex.goldgoldgold.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TransactionInformActivity extends NewBaseActivity implements HttpRequestListener, XListView.IXListViewListener, TransactionAdapter.TransactionClickListener, SetPayPSWDialog.SetPayListener, GetAuthenInfoUtils.AuthenInfoListener {

    XListView transactionInformListView;
    /**
     * 当前页码
     */
    private int mPageNum = 1;
    private Handler mHandler;
    /**
     * 下拉刷新或者上拉加载标识
     */
    private String REFRESH_LOADMORE = "REFRESH";
    /**
     * 交易通知 Adapter
     */
    TransactionAdapter transactionAdapter;

    private static final String GET_TRANSACTION_RECORD_TAG = "get_transaction_record_tag";
    LinearLayout noDataLayout;
    ImageView noDataImage;
    private TextView noDataText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        savedInstanceState = getBundle(savedInstanceState, R.layout.activity_transaction_inform, 0,
                "", getString(R.string.transfer_notice_text), "", 0);
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
    }

    @Override
    public void initPageView() {
        noDataLayout=(LinearLayout)findViewById(R.id.noDataLayout);
        noDataImage=(ImageView)findViewById(R.id.noDataImage);
        transactionInformListView = (XListView)findViewById(R.id.transactionInformListView);
        transactionInformListView.setPullRefreshEnable(true);
        transactionInformListView.setPullLoadEnable(true);
        transactionInformListView.setAutoLoadEnable(true);
        transactionInformListView.setXListViewListener(this);
        noDataText=(TextView)findViewById(R.id.noDataText);
        // The adapter gets its own new list, and refresh and loadMore change the rows only through
        // the adapter.
        transactionAdapter = new TransactionAdapter(TransactionInformActivity.this, new ArrayList<>(), this);
        transactionInformListView.setAdapter(transactionAdapter);
        initGiftDate(mPageNum);
    }

    private void initGiftDate(int pageNum) {
        Map<Object, Object> map = new HashMap<>();
        map.put("currentPage", pageNum);
        map.put("pageSize", 10);
        // Needs a logged-in user, because UserBean.getUserBean() is dereferenced with no null
        // check.
        WebHelper.post(tagList,TransactionInformActivity.this, this, map, WebSite.getGetNotificationRecords(UserBean.getUserBean().getSessionToken()), GET_TRANSACTION_RECORD_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject result, Map<Object, Object> requestParams, String tag) {
        // Cleared on every successful response before parsing, so even a body that fails to parse
        // clears the flag.
        Home1Fragment.showRed = false;
        // Any exception in parsing or in handling the list, for example a null list reaching
        // size(), disables pull-up and still reaches onLoad.
        try {
            Gson gson = new Gson();
            TransactionBean bean = gson.fromJson(result.toString(), TransactionBean.class);
            // An empty first page after a refresh shows the no-message picture and returns before
            // onLoad. An empty later page appends nothing and disables pull-up below.
            if (bean.getList().size() <= 0) {
                if (REFRESH_LOADMORE.equals("REFRESH") && mPageNum==1) {
                    transactionInformListView.setVisibility(View.GONE);
                    noDataImage.setBackgroundResource(R.drawable.pic_no_message);
                    noDataText.setText(getString(R.string.no_data_text));
                    noDataLayout.setVisibility(View.VISIBLE);
                    return;
                }
            } else {
                transactionInformListView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            }
            // Fewer than pageSize rows means no further page. For example, 4 rows disables pull-up
            // and 10 rows keeps it enabled.
            if (bean.getList().size() < 10) {
                transactionInformListView.setPullLoadEnable(false);
            } else {
                transactionInformListView.setPullLoadEnable(true);
            }
            // A refresh replaces the rows and scrolls to the top, and load-more appends.
            if (REFRESH_LOADMORE.equals("REFRESH")) {
                transactionAdapter.refresh(bean.getList());
                transactionInformListView.setSelection(0);
            } else {
                transactionAdapter.loadMore(bean.getList());
            }
        }catch (Exception e){
            transactionInformListView.setPullLoadEnable(false);
        }
        onLoad();
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {
        // A failure only stops the indicator. The page number is left as it was set when the
        // request started.
        onLoad();

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The flag changes at once, and the page number is reset to 1 only when the delayed
        // request runs.
        REFRESH_LOADMORE = "REFRESH";
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPageNum = 1;
                initGiftDate(mPageNum);
            }
        }, 1000);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        REFRESH_LOADMORE = "LOADMORE";
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Advanced just before the request, so after page 1 the next pull asks for page 2.
                mPageNum++;
                initGiftDate(mPageNum);
            }
        }, 1000);
    }

    private void onLoad(){
        // Stops only the indicator that belongs to the current mode flag.
        if (REFRESH_LOADMORE.equals("REFRESH")) {
            transactionInformListView.stopRefresh();
        }else{
            transactionInformListView.stopLoadMore();
        }
    }

    /**
     * Holds the record from the last gotoPay. The pay branch of success reads it, so gotoPay must
     * run before that callback.
     */
    private TransactionBean.DataBean dataBean;
    @Override
    public void gotoPay(TransactionBean.DataBean dataBeanRecord) {
        this.dataBean = dataBeanRecord;
        if (UserBean.getUserBean().getUser().isPayPwd()) {
            // A currency of "VIP" or "" formats the raw amount with getTwoDot. Any other currency
            // formats the amount's string form with getStringNewTwoDot. Both results go through
            // trimZero, and the currency must be non-null for equals to be called.
            if (dataBeanRecord.getCurrency().equals("VIP") || dataBeanRecord.getCurrency().equals("")) {
                PhoneHelper.transferAmount = ConversionHelper.trimZero(ConversionHelper.getTwoDot(dataBeanRecord.getAmount()));
            } else {
                PhoneHelper.transferAmount = ConversionHelper.trimZero(ConversionHelper.getStringNewTwoDot(dataBeanRecord.getAmount() + ""));
            }
            // The static PhoneHelper fields carry the payee and amount to the next screen. The
            // extras add the notice id, the caller name, the area code and the phone number.
            PhoneHelper.transferAreaCode = dataBeanRecord.getAreaCode();
            PhoneHelper.transferPhone = dataBeanRecord.getSponsorPhone();
            PhoneHelper.transferTYpe = dataBeanRecord.getCurrency();
            PhoneHelper.transferUnit = dataBeanRecord.getCurrencyUnit();
            startActivity(new Intent(TransactionInformActivity.this, TransferSetAmount1Activity.class)
                    .putExtra("noticeId",dataBeanRecord.getNoticeId())
                    .putExtra("SimpleName","TransactionInformActivity")
                    .putExtra("code",dataBeanRecord.getAreaCode())
                    .putExtra("phone",dataBeanRecord.getSponsorPhone()));

        } else {
            // Without a payment password the dialog is shown, and its gotSetPay callback opens
            // SetPayCodeActivity.
            new SetPayPSWDialog(TransactionInformActivity.this, this, false).show();
        }
    }

    @Override
    public void gotSetPay(boolean isloadMore) {
        // The isloadMore argument is ignored, and every call opens the payment-code screen.
        startActivity(new Intent(TransactionInformActivity.this, SetPayCodeActivity.class));
    }

    @Override
    public void success(int status, int authStatus, String desc, String url, String from, boolean isloadMore) {
        // Status 0 calls Home1Fragment.ifVerif. Status 1 shows an AuthDialog with the
        // wait-for-review text, and status 3 shows one with the auth-fail text. Any other status,
        // for example 2, continues to payment.
        if (status == 0) {
            Home1Fragment.ifVerif(TransactionInformActivity.this);
        } else if (status == 1) {
            new AuthDialog(TransactionInformActivity.this, getString(R.string.wait_for_review), authStatus, from, isloadMore).show();
        } else if (status == 3) {
            new AuthDialog(TransactionInformActivity.this, getString(R.string.auth_fail), authStatus, from, isloadMore).show();
        } else {

            // Repeats gotoPay's branch on the saved dataBean, which is still null if gotoPay never
            // ran.
            if (UserBean.getUserBean().getUser().isPayPwd()) {
                if (dataBean.getCurrency().equals("VIP") || dataBean.getCurrency().equals("")) {
                    PhoneHelper.transferAmount = ConversionHelper.trimZero(ConversionHelper.getTwoDot(dataBean.getAmount()));
                } else {
                    PhoneHelper.transferAmount = ConversionHelper.trimZero(ConversionHelper.getStringNewTwoDot(dataBean.getAmount() + ""));
                }
                PhoneHelper.transferAreaCode = dataBean.getAreaCode();
                PhoneHelper.transferPhone = dataBean.getSponsorPhone();
                PhoneHelper.transferTYpe = dataBean.getCurrency();
                PhoneHelper.transferUnit = dataBean.getCurrencyUnit();
                startActivity(new Intent(TransactionInformActivity.this, TransferSetAmount1Activity.class)
                        .putExtra("noticeId",dataBean.getNoticeId())
                        .putExtra("SimpleName","TransactionInformActivity")
                        .putExtra("code",dataBean.getAreaCode())
                        .putExtra("phone",dataBean.getSponsorPhone()));

            } else {
                new SetPayPSWDialog(TransactionInformActivity.this, this, false).show();
            }
        }
    }
}
