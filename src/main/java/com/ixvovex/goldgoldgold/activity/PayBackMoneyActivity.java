/*
 * Lists records from a record endpoint queried with type 3, 10 per page, with pull-to-refresh,
 * automatic load-more, a header button that opens the all-repayment screen, and row taps that open
 * the gold buy/sell details. REFRESH_LOADMORE records which action sent the current request:
 * "REFRESH1" for the first load or an event reload, "REFRESH" for a pull refresh, "LOADMORE" for
 * paging. The callbacks read it to decide whether to clear the list, dismiss the load dialog and
 * which indicator to stop. A GoldBackBean event posted on EventBus reloads page 1.
 */
package com.ixvovex.goldgoldgold.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.GildListBean;
import com.ixvovex.goldgoldgold.bean.GoldBackBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.LoadDialog;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.adapter.GoldBackMoneyAdapter;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.user.activity.GoldBuyAndSellDetailsAvtivity;
import com.ixvovex.goldgoldgold.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayBackMoneyActivity extends NewBaseActivity implements HttpRequestListener, XListView.IXListViewListener  {

	private static final String BACK_MONEY_TAG = "back_money_tag";
	private LoadDialog loadDialog;
	private XListView xlv;
	/**
	 * mPageNum is the page last requested. The separate pageNum field is only reset to 1 and read
	 * in the empty-list checks.
	 */
	private int mPageNum = 1, sortingType = 0;
	private Handler mHandler;
	private GoldBackMoneyAdapter adapter;
	private LinearLayout send_exchange_to_mail_ll;
	private TextView titleText, tv_rightButton;
	private List<GildListBean> list = new ArrayList<GildListBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(getBundle(savedInstanceState, R.layout.pay_back_money_activity, 0, "", "hhh", "", 0));
		// When restored from saved state, the activity finishes, starts StartActivity as the root
		// of a new task and ends the process with System.exit(0), so the setup below runs only on
		// a fresh launch.
		if (savedInstanceState != null) {
			finish();
			Intent intent = new Intent(this, StartActivity.class);
			ComponentName cn = intent.getComponent();
			Intent mainIntent = Intent.makeRestartActivityTask(cn);
			startActivity(mainIntent);
			System.exit(0);
		}
		// Registration here is paired with unregistering in onDestroy.
		EventBus.getDefault().register(this);
		xlv = (XListView) this.findViewById(R.id.xlv);
		send_exchange_to_mail_ll = (LinearLayout) findViewById(R.id.send_exchange_to_mail_ll);
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(getString(R.string.credit_gold_purchase));
		tv_rightButton = findViewById(R.id.tv_rightButton);
		tv_rightButton.setVisibility(View.VISIBLE);
		tv_rightButton.setTextColor(getResources().getColor(R.color.white));
		tv_rightButton.setText(getString(R.string.all_repayment));

		// Pull refresh starts on and load-more starts off; load-more is only enabled once a page
		// returns 10 rows.
		xlv.setPullRefreshEnable(true);
		xlv.setPullLoadEnable(false);
		xlv.setAutoLoadEnable(true);
		xlv.setXListViewListener(this);
		loadDialog = new LoadDialog(PayBackMoneyActivity.this);
		mHandler = new Handler();
		// The first load runs with REFRESH_LOADMORE at its initial "REFRESH1", so page 1 clears
		// the list and the load dialog is dismissed on reply.
		setDate(mPageNum);

		tv_rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PayBackMoneyActivity.this, AllRepaymentActivity.class));
			}
		});
		xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is offset by the list header
				startActivity(new Intent(PayBackMoneyActivity.this, GoldBuyAndSellDetailsAvtivity.class)
						.putExtra("tradeId",list.get(position-1).getTradeId())
						.putExtra("getHandleResult",list.get(position-1).getHandleResult())
						.putExtra("getTradeType",list.get(position-1).getTradeType())
						.putExtra("getRefundAmount",list.get(position-1).getRefundAmount())
						.putExtra("stuts", "1"));
			}
		});
	}

	int pageNum = 1;

	/**
	 * Sends the page number with page size 10 and type 3; tagList is passed through from the base
	 * class.
	 */
	private void setDate(final int mPageNum) {
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("currentPage", mPageNum);
		params.put("pageSize", 10);
		params.put("type", 3);

		WebHelper.post(tagList,PayBackMoneyActivity.this, this, params, WebSite.getRecord1(UserBean.getUserBean().getSessionToken()) , BACK_MONEY_TAG);
	}

	@Override
	public void httpRequestSuccess(JSONObject response, Map<Object, Object> params, String requestTag) {
		// Both refresh modes clear the list only for page 1. In "LOADMORE" mode the rows are
		// appended to what is already shown.
		if (BACK_MONEY_TAG.equals(requestTag)) {		//黄金借处及还款记录
			if (REFRESH_LOADMORE.equals("REFRESH1")) {
				loadDialog.dismiss();
			}
			if (REFRESH_LOADMORE.equals("REFRESH") ) {
				if (mPageNum == 1) {
					list.clear();
				}

			}
			if (REFRESH_LOADMORE.equals("REFRESH1") ) {
				if (mPageNum == 1) {
					list.clear();
				}

			}

			try {
				JSONArray js3 = response.getJSONArray("rows");
				for (int i = 0; i < js3.length(); i++) {
					JSONObject js = js3.getJSONObject(i);
					Gson gson = new Gson();//创建Gson对象
					GildListBean gb = gson.fromJson(js.toString(),GildListBean.class);//数据反序列化
					list.add(gb);
				}
				// The adapter is built on the first successful reply and only notified afterwards,
				// since it holds this same list.
				if (adapter == null) {
					adapter = new GoldBackMoneyAdapter(PayBackMoneyActivity.this, list);
					xlv.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				// An empty list after a refresh of page 1 hides the list, shows the empty layout
				// and returns before the load-more update and onLoad.
				if (list.size() <= 0) {
					if (REFRESH_LOADMORE.equals("REFRESH") && pageNum == 1) {
						xlv.setPullRefreshEnable(false);
						xlv.setVisibility(View.GONE);
						send_exchange_to_mail_ll.setVisibility(View.VISIBLE);
						return;
					}
					if (REFRESH_LOADMORE.equals("REFRESH1") && pageNum == 1) {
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
				// Example: a page of 10 rows enables load-more, and a page of 4 rows disables it.
				if (js3.length() < 10) {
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
	public void httpRequestFail(VolleyError volleyError, String requestTag) {
		if (BACK_MONEY_TAG.equals(requestTag)) {
			if (REFRESH_LOADMORE.equals("REFRESH1")) {
				loadDialog.dismiss();
			}
			// Steps the page back after a failed load-more, so the next load-more asks for the
			// same page again. For example, a failed page 3 returns mPageNum to 2, and the next
			// attempt requests 3.
			if (REFRESH_LOADMORE.equals("LOADMORE") && mPageNum > 1) {
				mPageNum--;
			}
		}
		onLoad();

	}

	/**
	 * Resets both page counters and requests page 1 after a one-second delay.
	 */
	@Override
	public void onRefresh() {
		REFRESH_LOADMORE = "REFRESH";
		pageNum = 1;
		mPageNum = 1;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				setDate(mPageNum);
			}
		}, 1000);
	}

	/**
	 * The page number is only incremented when the delayed runnable runs, one second later.
	 */
	@Override
	public void onLoadMore() {
		REFRESH_LOADMORE = "LOADMORE";
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPageNum++;
				setDate(mPageNum);
			}
		}, 1000);
	}

	private String REFRESH_LOADMORE = "REFRESH1";
	/**
	 * Only "REFRESH" stops the refresh indicator; both "REFRESH1" and "LOADMORE" stop the
	 * load-more indicator.
	 */
	private void onLoad() {
		if (REFRESH_LOADMORE.equals("REFRESH")) {
			xlv.stopRefresh();
		} else {
			xlv.stopLoadMore();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Reloads page 1 immediately in "REFRESH1" mode, so the reply clears the list and dismisses
	 * the load dialog.
	 */
	@Subscribe
	public void onEventMainThread(GoldBackBean event) {
		REFRESH_LOADMORE = "REFRESH1";
		mPageNum = 1;
		setDate(mPageNum);
	}
}
