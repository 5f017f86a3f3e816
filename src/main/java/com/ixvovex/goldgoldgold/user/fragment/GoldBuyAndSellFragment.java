/*
 * Lists the user's gold buy and sell records 10 at a time in an XListView, and opens
 * GoldBuyAndSellDetailsAvtivity with a tapped row's trade fields. Requests are sent only from
 * onRefresh, onLoadMore and the GoldBackBean event handler, each of which sets pageNum and
 * REFRESH_LOADMORE first. The response handlers read both values to decide whether to clear the
 * list, show the empty view, roll back a page, or which indicator to stop. Because the
 * subscription is sticky, a GoldBackBean posted before registration in onCreateView is still
 * delivered when the fragment registers.
 */
package com.ixvovex.goldgoldgold.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.GildListBean;
import com.ixvovex.goldgoldgold.bean.GoldBackBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.LoadDialog;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.adapter.GoldBackMoneyAdapter;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.user.activity.GoldBuyAndSellDetailsAvtivity;
import com.ixvovex.goldgoldgold.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoldBuyAndSellFragment extends Fragment implements
        HttpRequestListener, XListView.IXListViewListener, View.OnClickListener {

    int pageNum = 1;
    private static final String GET_GOLD_LIST_TAG = "get_gold_list_tag";
    private Handler mHandler;
    private String REFRESH_LOADMORE = "REFRESH"; // 刷新或加载更多进行是否更新UI判断
    private LoadDialog loadDialog;
    private LinearLayout send_exchange_to_mail_ll;
    private XListView xlv;
    private GoldBackMoneyAdapter adapter;
    /**
     * Shared with the adapter by reference. Rows added or cleared here appear after
     * notifyDataSetChanged without handing over a new list.
     */
    private List<GildListBean> list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_back_money_fragment,
                container, false);
        xlv = view.findViewById(R.id.xlv);
        // The adapter outlives the view. A recreated view gets the existing adapter here, while
        // the first adapter is built in httpRequestSuccess.
        if (adapter != null) {
            xlv.setAdapter(adapter);
        }
        send_exchange_to_mail_ll = view
                .findViewById(R.id.send_exchange_to_mail_ll);
        xlv.setPullRefreshEnable(true);
        xlv.setPullLoadEnable(false);
        xlv.setAutoLoadEnable(true);
        xlv.setXListViewListener(this);
        loadDialog = new LoadDialog(getActivity());
        mHandler = new Handler();
        // Registration happens here but unregistration is in onDestroy, so a recreated view
        // skips registering while the fragment is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setListeren();
        return view;
    }

    private void setListeren() {
        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position - 1: 列表头部占用第一个位置
                startActivity(new Intent(getActivity(), GoldBuyAndSellDetailsAvtivity.class).putExtra("tradeId", list.get(position-1).getTradeId())
                        .putExtra("getHandleResult", list.get(position-1).getHandleResult())
                        .putExtra("getTradeType", list.get(position-1).getTradeType())
                        .putExtra("getRefundAmount", list.get(position-1).getRefundAmount()));

            }
        });
    }

    private void setDate() {
        Map<Object, Object> params = new HashMap<>();
        params.put("currentPage", pageNum);
        // Pages hold 10 records. The current pageNum is sent as currentPage, and the session token
        // is part of the URL.
        params.put("pageSize", 10);
        WebHelper.post(null, getActivity(), GoldBuyAndSellFragment.this,
                params,
                WebSite.getRecord1(UserBean.getUserBean().getSessionToken()),
                GET_GOLD_LIST_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject response,
                                   Map<Object, Object> requestData, String tag) {
        if (GET_GOLD_LIST_TAG.equals(tag)) {
            if ("REFRESH1".equals(REFRESH_LOADMORE)) {
                loadDialog.dismiss();
            }
            // Page 1 in either refresh mode clears the old rows before the new page is appended. A
            // refresh therefore replaces the list, while a load-more adds to it.
            if (REFRESH_LOADMORE.equals("REFRESH") && pageNum == 1
                    || REFRESH_LOADMORE.equals("REFRESH1") && pageNum == 1) {
                list.clear();
            }
            JSONArray jsonArray;
            try {
                // Each object in the "rows" array is parsed by Gson into a GildListBean. A missing
                // or malformed array goes to the catch block, which only turns load-more off.
                jsonArray = response.getJSONArray("rows");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    GildListBean gildListBean = new Gson().fromJson(
                            jsonObject.toString(), GildListBean.class);
                    list.add(gildListBean);
                }
                // The adapter is created on the first successful response and reused after that.
                if (adapter == null) {
                    adapter = new GoldBackMoneyAdapter(getActivity(), list);
                    xlv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // The check is on the whole list, not the page. Only a first page with no rows
                // hides the list, disables pull-to-refresh and shows send_exchange_to_mail_ll,
                // then returns before the load-more setting is changed.
                if (list.size() <= 0) {
                    if (REFRESH_LOADMORE.equals("REFRESH")
                            && pageNum == 1
                            || REFRESH_LOADMORE.equals("REFRESH1")
                            && pageNum == 1) {
                        xlv.setPullRefreshEnable(false);
                        xlv.setVisibility(View.GONE);
                        send_exchange_to_mail_ll.setVisibility(View.VISIBLE);
                        return;
                    }
                } else {
                    xlv.setPullRefreshEnable(true);
                    xlv.setVisibility(View.VISIBLE);
                    send_exchange_to_mail_ll.setVisibility(View.GONE);
                }

                // A page with fewer than 10 rows is treated as the last one. For example, 7 rows
                // turns load-more off, while 10 keeps it on.
                if (jsonArray.length() < 10) {
                    xlv.setPullLoadEnable(false);
                } else {
                    xlv.setPullLoadEnable(true);
                }

            } catch (JSONException e) {
                xlv.setPullLoadEnable(false);
            }

        }
        onLoad();
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {
        if (GET_GOLD_LIST_TAG.equals(tag)) {
            // A failed load-more steps pageNum back, for example from 3 to 2, so the next pull
            // asks for page 3 again. Refresh failures keep page 1.
            if ("LOADMORE".equals(REFRESH_LOADMORE) && pageNum > 1) {
                pageNum--;
            }
            onLoad();
        }
    }

    @Override
    public void onRefresh() {
        REFRESH_LOADMORE = "REFRESH";
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // pageNum is reset when the delayed runnable runs, one second after the pull, not
                // at the moment of the pull.
                pageNum = 1;
                setDate();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        REFRESH_LOADMORE = "LOADMORE";
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is claimed before the request is sent. httpRequestFail gives it back if
                // the load fails.
                pageNum++;
                setDate();
            }
        }, 1000);
    }

    private void onLoad() {
        // Only the indicator for the current mode is stopped. Any mode other than "REFRESH",
        // including "REFRESH1", is treated as a load-more.
        if (REFRESH_LOADMORE.equals("REFRESH")) {
            xlv.stopRefresh();
        } else {
            xlv.stopLoadMore();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(GoldBackBean messageEvent) {
        // Sets the same state as a pull-to-refresh but requests at once, without the one-second
        // delay. With ThreadMode.POSTING it runs on whichever thread posted the event.
        REFRESH_LOADMORE = "REFRESH";
        pageNum = 1;
        setDate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {

    }
}
