/*
 * Shows a paged list of daily exchange records, above labels for today's total, used and remaining
 * amounts. Pages of 20 are requested with the session token. pageNum and REFRESH_LOADMORE are
 * shared between the pull callbacks and the reply handlers: a refresh reloads page 1 and replaces
 * the list, and load-more fetches the next page and appends to it. A failed load-more rolls
 * pageNum back, so the same page is asked for again next time.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.UseRecordBeanBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.adapter.UseRecordAdapter;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UseRecordActivity extends NewBaseActivity implements XListView.IXListViewListener, HttpRequestListener {

	/**
	 * Tag that routes the list reply to both handlers.
	 */
	private static final String GET_TRANSFER_DETAIL_TAG = "get_listDaliyExchange_tag";
	private XListView lv;
	private Handler mHandler;
	private TextView tv_today_total;
	private TextView tv_used;
	private TextView tv_bancan;
	private TextView tv_remark;

	private LinearLayout noDataLayout;//没有数据显示的图片
	private ImageView noDataImage;
	private TextView noDataText;//没有数据的显示文本
	private UseRecordAdapter adapter;
	private List<UseRecordBeanBean> list = new ArrayList<>();

	/**
	 * Current page, starting at 1. It is reset by refresh, raised by load-more and lowered again
	 * by a failed load-more.
	 */
	int pageNum = 1;

	/**
	 * Mode of the latest pull. The reply handlers read it to decide whether to clear the list and
	 * whether to roll back the page.
	 */
	private String REFRESH_LOADMORE = "REFRESH";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getBundle(savedInstanceState, R.layout.activity_use_record, 0, "",
				"", "", 0);
		super.onCreate(bundle);
		StatusbarUtils.enableTranslucentStatusbar1(this);
	}

	@Override
	protected void initPageView() {
		super.initPageView();
		mHandler = new Handler();
		tv_today_total = (TextView) findViewById(R.id.tv_today_total);
		tv_used = (TextView) findViewById(R.id.tv_used);
		tv_bancan = (TextView) findViewById(R.id.tv_bancan);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		lv = (XListView) findViewById(R.id.lv);

		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.swap_record));


		noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);//没有数据显示的图片
		noDataText = (TextView) findViewById(R.id.noDataText);//没有数据的显示文本
		noDataImage = (ImageView) findViewById(R.id.noDataImage);

		noDataText.setText(getString(R.string.no_data_text));
		noDataImage.setBackgroundResource(R.drawable.gr_bill_nul);

		lv.setPullRefreshEnable(true);
		lv.setPullLoadEnable(true);
		lv.setXListViewListener(this);

		noDataImage.setBackgroundResource(R.drawable.gr_bill_nul);
		noDataText.setText(getString(R.string.no_data_text));

		// Without a user or session token the app restarts at StartActivity in a fresh task and
		// the process exits. Otherwise the first page is requested.
		if (UserBean.getUserBean() == null || TextUtils.isEmpty(UserBean.getUserBean().getSessionToken())) {
			Intent intent = new Intent(UseRecordActivity.this, StartActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			Runtime.getRuntime().exit(0);
		} else {
			getDate(pageNum);
		}
	}

	/**
	 * Sends currentPage and a page size of 20, with the session token in the URL.
	 */
	private void getDate(int num) {
		Map<Object, Object> map = new HashMap<>();
		map.put("currentPage", num);
		map.put("pageSize", 20);
		WebHelper.post(null, this, this, map, WebSite.listDaliyExchange(
				UserBean.getUserBean().getSessionToken()), GET_TRANSFER_DETAIL_TAG);
	}


	@Override
	public void onRefresh() {
		REFRESH_LOADMORE = "REFRESH";
		// The mode is set at once, but pageNum changes only when the delayed runnable runs one
		// second later.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNum = 1;
				getDate(pageNum);
			}
		}, 1000);
	}


	@Override
	public void onLoadMore() {
		REFRESH_LOADMORE = "LOADMORE";
		// The page number is raised only when the request is sent. For example, page 2 becomes 3
		// and page 3 is requested.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNum = pageNum + 1;
				getDate(pageNum);
			}
		}, 1000);
	}


	@Override
	public void httpRequestSuccess(JSONObject response, Map<Object, Object> map, String tag) {
		if (GET_TRANSFER_DETAIL_TAG.equals(tag)) {
			// Only "00000" updates the screen. No other code stops the refresh or load indicators.
			if (response.opt("retCode").equals("00000")) {
				String totalAmount = response.optString("totalAmount4String");
				String usedAmount = response.optString("usedAmount4String");
				String remainingAmount = response.optString("remainingAmount4String");

				// Each label is a resource prefix followed by the amount, formatted through
				// ConversionHelper, and then " USD".
				tv_today_total.setText(getString(R.string.swap_usd_zh) +
						ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totalAmount)) + " USD");
				tv_used.setText(getString(R.string.today_use) +
						ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(usedAmount)) + " USD");
				tv_bancan.setText(getString(R.string.today_remain) +
						ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(remainingAmount)) + " USD");
				try {
					// The list is cleared only for a refresh of page 1, so load-more replies are
					// appended.
					if (REFRESH_LOADMORE.equals("REFRESH") && pageNum == 1) {
						list.clear();
					}
					// If "list" is missing or not an array, getJSONArray throws. That exception is
					// rethrown below as an unchecked exception.
					JSONArray array = response.getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						UseRecordBeanBean bean = new Gson().fromJson(object.toString(), UseRecordBeanBean.class);
						list.add(bean);
					}
					// The empty view is chosen only after a refresh, so a load-more never hides
					// the list.
					if (REFRESH_LOADMORE.equals("REFRESH") && pageNum == 1) {
						if (list.size() <= 0) {
							lv.setVisibility(View.GONE);
							noDataLayout.setVisibility(View.VISIBLE);
						} else {
							lv.setVisibility(View.VISIBLE);
							noDataLayout.setVisibility(View.GONE);
						}
					}
					// The adapter is created once and holds this same list object, so later
					// changes need only notifyDataSetChanged.
					if (adapter == null) {
						adapter = new UseRecordAdapter(UseRecordActivity.this, list);
						lv.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					lv.stopRefresh();
					lv.stopLoadMore();
					// This checks the accumulated list size, not the size of the last page.
					// Fifteen rows after a refresh turns load-more off. Two pages of 20 and 5 give
					// 25 rows, which leaves it on.
					if (list.size() < 20) {
						lv.setPullLoadEnable(false);
					} else {
						lv.setPullLoadEnable(true);
					}
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	@Override
	public void httpRequestFail(VolleyError error, String tag) {
		if (GET_TRANSFER_DETAIL_TAG.equals(tag)) {
			// Undoes the increment from onLoadMore. For example, pageNum went from 2 to 3 and the
			// request failed, so it returns to 2 and the next load-more asks for page 3 again.
			if (REFRESH_LOADMORE.equals("LOADMORE") && pageNum > 1) {
				pageNum = pageNum - 1;
			}
			// Stops both indicators so the list does not stay in a loading state after a failure.
			lv.stopRefresh();
			lv.stopLoadMore();
		}
	}
}
