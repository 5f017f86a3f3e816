/*
 * Shows the user's exchange history in a pull-to-refresh XListView, fetching pages of 20 records
 * and opening ExchangePageActivity when the adapter reports a row click. No lifecycle method here
 * starts loading. initListView, which needs onCreateView to have run first, wires the list
 * listener and requests the first page. REFRESH_LOADMORE and pageNum are shared state: the pull
 * handlers set them before each request, and the response callbacks read them to decide whether to
 * replace or append rows, show the empty view, or roll the page back.
 */
package com.ixvovex.goldgoldgold.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.ExchangeDetailBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.user.activity.ExchangePageActivity;
import com.ixvovex.goldgoldgold.user.adapter.ExchangeDetailAdapter;
import com.ixvovex.goldgoldgold.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ExchangeDetailFragment extends Fragment implements HttpRequestListener, XListView.IXListViewListener, ExchangeDetailAdapter.ExchangeClick {
    LinearLayout noDataLayout;
    ImageView noDataImage;
    /**
     * Starts empty and is given to the adapter in onCreateView. Later data reaches the adapter
     * only through its refresh and loadMore methods.
     */
    List<ExchangeDetailBean.DataBean> dataBeanList = new ArrayList<>();
    private static final String GET_EXCHANGE_DETAIL_TAG = "get_exchange_detail_tag";
    XListView exchangeListView;
    ExchangeDetailAdapter exchangeDetailAdapter;
    int pageNum = 1;
    private Handler mHandler;
    private TextView noDataText;
    /**
     * Its initial "REFRESH" value makes the first page requested by initListView count as a
     * refresh.
     */
    private String REFRESH_LOADMORE = "REFRESH";// 刷新或加载更多进行是否更新UI判断

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_exchange_detail, container, false);
        noDataLayout = (LinearLayout) v.findViewById(R.id.noDataLayout);
        noDataImage = (ImageView) v.findViewById(R.id.noDataImage);
        exchangeListView = (XListView) v.findViewById(R.id.exchangeListView);
        noDataText = (TextView) v.findViewById(R.id.noDataText);
        // The adapter is built with the activity's base context and receives this fragment as its
        // click callback.
        exchangeDetailAdapter = new ExchangeDetailAdapter(getActivity().getBaseContext(), dataBeanList, this);
        exchangeListView.setAdapter(exchangeDetailAdapter);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 获取兑换记录数据
     */
    public void getDataFromClient(String coinType, int pageNum) {
        // The coinType argument is sent as the period parameter, and every caller here passes
        // "all". The session token goes into the URL, and the reply comes back through
        // httpRequestSuccess or httpRequestFail tagged GET_EXCHANGE_DETAIL_TAG.
        Map<Object, Object> params = new HashMap<>();
        params.put("period", coinType);
        params.put("currentPage", pageNum);
        params.put("pageSize", 20);
        WebHelper.post(null, getActivity(), ExchangeDetailFragment.this, params,
                WebSite.getGetExchangeHistory(UserBean.getUserBean().getSessionToken()), GET_EXCHANGE_DETAIL_TAG);
    }

    public void initListView() {
        exchangeListView.setPullRefreshEnable(true);
        // Load-more starts off and is switched on only after a full page of 20 arrives.
        exchangeListView.setPullLoadEnable(false);
        exchangeListView.setXListViewListener(this);
        getDataFromClient("all", pageNum);
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> requestData, String tag) {
        ExchangeDetailBean exchangeDetailBean = new Gson().fromJson(response.toString(), ExchangeDetailBean.class);
        // An empty first page during a refresh hides the list, shows the empty-state image and
        // text, and returns before the adapter is touched. An empty page during load-more falls
        // through and appends nothing.
        if (exchangeDetailBean.getList().size() <= 0) {
            if (REFRESH_LOADMORE.equals("REFRESH") && pageNum == 1) {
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
        // A page shorter than the 20 requested is treated as the last one. For example, 13 rows
        // disables pull-to-load, while exactly 20 keeps it on even if the next page turns out
        // empty.
        if (exchangeDetailBean.getList().size() < 20) {
            exchangeListView.setPullLoadEnable(false);
        } else {
            exchangeListView.setPullLoadEnable(true);
        }
        // A refresh replaces the adapter's rows and scrolls back to the top. A load-more appends
        // the rows after the existing ones.
        if (REFRESH_LOADMORE.equals("REFRESH")) {
            exchangeDetailAdapter.refresh(exchangeDetailBean.getList());
            exchangeListView.setSelection(0);
        } else {
            exchangeDetailAdapter.loadMore(exchangeDetailBean.getList());
        }
        onLoad();
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {
        // Only a failed load-more gives back the page it claimed. For example, pageNum 3 becomes
        // 2, so the next pull asks for page 3 again. A failed refresh leaves pageNum at 1.
        if (REFRESH_LOADMORE.equals("LOADMORE") && pageNum > 1) {
            --pageNum;
        }
        onLoad();
    }

    @Override
    public void onRefresh() {
        REFRESH_LOADMORE = "REFRESH";
        // Both pulls wait one second before requesting. pageNum is reset to 1 only when this
        // runnable runs, not at the moment of the pull.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNum = 1;
                getDataFromClient("all", pageNum);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        REFRESH_LOADMORE = "LOADMORE";
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // pageNum is incremented before the request is sent; a failed load-more
                // rolls it back in httpRequestFail so the next try asks for the same page.
                ++pageNum;
                getDataFromClient("all", pageNum);
            }
        }, 1000);
    }

    private void onLoad() {
        // Both indicators are stopped, whichever pull started the request.
        exchangeListView.stopRefresh();
        exchangeListView.stopLoadMore();
    }

    @Override
    public void onExClickCallBack(ExchangeDetailBean.DataBean dataBean) {
        // The whole bean is passed as the "data" extra, which compiles only if DataBean is
        // Parcelable or Serializable. Its exchange id is also sent separately as "tradeId".
        getActivity().startActivity(new Intent(getActivity(), ExchangePageActivity.class).putExtra("data", dataBean).putExtra("tradeId", dataBean.getExchangeId()));
    }
}
