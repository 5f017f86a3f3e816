/*
 * Lists the user's exchange history between the "startTime" and "endTime" extras in a paged
 * XListView. initListView asks for page 1. Pull-to-refresh and load-more wait one second on
 * mHandler before asking for a page. httpRequestSuccess parses the reply with Gson and either
 * replaces or appends the adapter data. The pageNum and REFRESH_LOADMORE fields carry request
 * state between these callbacks: the mode is set when a gesture starts and read when the reply
 * arrives. Tapping a row opens ExchangePageActivity with that row's bean.
 */
package com.ixvovex.goldgoldgold.user.activity;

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
import com.ixvovex.goldgoldgold.bean.ExchangeDetailBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.user.adapter.ExchangeDetailAdapter;
import com.ixvovex.goldgoldgold.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ExchangeDetailActivity extends NewBaseActivity implements HttpRequestListener, XListView.IXListViewListener,
        ExchangeDetailAdapter.ExchangeClick {

    LinearLayout noDataLayout;
    ImageView noDataImage;
    XListView exchangeListView;

    ExchangeDetailAdapter exchangeDetailAdapter;
    List<ExchangeDetailBean.DataBean> dataBeanList = new ArrayList<>();

    int pageNum = 1;

    private Handler mHandler; // delays refresh and load-more requests

    /**
     * REFRESH is a compile-time constant, so it already holds "REFRESH" here even though it is
     * declared after this field. The first load therefore counts as a refresh.
     */
    private String REFRESH_LOADMORE = REFRESH;
    private static final String REFRESH = "REFRESH";

    private static final String GET_EXCHANGE_DETAIL_TAG = "get_exchange_detail_tag";
    private Long startTime;
    private Long endTime;
    private TextView noDataText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_exchange_detail, 0, "", getString(R.string.bill_text), "", 0));
        if(savedInstanceState != null){
            finish();
            Intent intent = Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent());
            startActivity(intent);
            System.exit(0);
        }
        mHandler = new Handler();
    }

    @Override
    protected void getData() {
        startTime = getIntent().getLongExtra("startTime", 0);
        endTime = getIntent().getLongExtra("endTime", 0);
    }

    @Override
    public void initPageView() {
        noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
        noDataImage = (ImageView) findViewById(R.id.noDataImage);

        exchangeListView = (XListView) findViewById(R.id.exchangeListView);
        exchangeDetailAdapter = new ExchangeDetailAdapter(this, dataBeanList, this);
        exchangeListView.setAdapter(exchangeDetailAdapter);
        noDataText = (TextView) findViewById(R.id.noDataText);
        initListView();
    }

    public void initListView() {
        exchangeListView.setPullRefreshEnable(true);
        exchangeListView.setPullLoadEnable(false);
        exchangeListView.setAutoLoadEnable(true);
        exchangeListView.setXListViewListener(this);
        getDataFromClient(pageNum);
    }


    @Override
    public void httpRequestSuccess(JSONObject result, Map<Object, Object> map, String requestTag) {
        ExchangeDetailBean exchangeDetailBean = new Gson().fromJson(result.toString(), ExchangeDetailBean.class);
        // An empty list on the first page of a refresh hides the list, shows the no-data layout
        // and returns before the load-more and spinner handling. An empty list while loading more
        // falls through and only turns load-more off.
        if (exchangeDetailBean.getList().size() <= 0) {
            if (REFRESH_LOADMORE.equals(REFRESH) && pageNum == 1) {

                exchangeListView.setVisibility(View.GONE);
                noDataText.setText(getString(R.string.no_data_text));
                noDataImage.setBackgroundResource(R.drawable.pic_bill_record);
                noDataLayout.setVisibility(View.VISIBLE);
                return;
            }
        } else {

            exchangeListView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
        // A full page of 20 rows means more may follow. For example, 20 rows keep load-more on,
        // while 7 rows turn it off.
        if (exchangeDetailBean.getList().size() < 20) {
            //禁用加载更多
            exchangeListView.setPullLoadEnable(false);
        } else {
            exchangeListView.setPullLoadEnable(true);
        }

        // A refresh replaces the rows and scrolls to the top; load-more appends to the rows
        // already shown.
        if (REFRESH_LOADMORE.equals(REFRESH)) {
            exchangeDetailAdapter.refresh(exchangeDetailBean.getList());
            exchangeListView.setSelection(0);
        } else {
            exchangeDetailAdapter.loadMore(exchangeDetailBean.getList());
        }

        onLoad();

    }

    @Override
    public void httpRequestFail(VolleyError volleyError, String requestTag) {
        // Stops the spinners on failure; pageNum is rolled back after a failed load-more, so
        // that page is asked for again next time.
        if (!REFRESH_LOADMORE.equals(REFRESH) && pageNum > 1) {
            pageNum -= 1;
        }
        onLoad();
    }


    /**
     * 下拉刷新时执行
     */
    @Override
    public void onRefresh() {
        // The mode switches at once, but pageNum is reset to 1 only inside the delayed task, one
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
        REFRESH_LOADMORE = "LOADMORE";
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // pageNum goes up just before the request, for example from 1 to 2, so currentPage
                // 2 is asked for. httpRequestFail takes it back down if that request fails.
                pageNum += 1;
                getDataFromClient(pageNum);
            }
        }, 1000);
    }

    /**
     * Stops both spinners, since either gesture may be the one in progress.
     */
    private void onLoad() {
        exchangeListView.stopRefresh();
        exchangeListView.stopLoadMore();
    }

    /**
     * The parameter hides the pageNum field, so each caller decides which page is requested. The
     * page size of 20 matches the full-page check in httpRequestSuccess.
     */
    public void getDataFromClient(final int pageNum) {

        Map<Object, Object> params = new HashMap<>();
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("currentPage", pageNum);
        params.put("pageSize", 20);
        WebHelper.post(null, this, this, params, WebSite.getGetExchangeHistory(UserBean.getUserBean().getSessionToken()),
                GET_EXCHANGE_DETAIL_TAG);
    }

    @Override
    public void onExClickCallBack(ExchangeDetailBean.DataBean dataBean) {
        // The row's bean travels as the "data" extra, which ExchangePageActivity can read back.
        startActivity(new Intent(this, ExchangePageActivity.class).putExtra("data", dataBean));
    }

}
