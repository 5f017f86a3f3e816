/*
 * Shows a list of strings that the server returns in its authBackupNum array. The list is
 * requested once when the page is set up, and again each time tv_get_code is tapped, which calls
 * the generating endpoint instead of the reading one. Both requests use BY_CODE_TAG, so a single
 * success handler rebuilds the list from either response. If the activity is recreated from saved
 * state, it restarts the app at StartActivity instead of restoring itself.
 */
package com.ixvovex.goldgoldgold.user.activity.securitysetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.user.adapter.ByCodeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 备用码验证
 *
 */
public class ByCodeActivity extends NewBaseActivity implements HttpRequestListener {
	private TextView tv_get_code;
	private ListView lv_by_code;
	private final static String BY_CODE_TAG = "by_code_tag";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(getBundle(savedInstanceState,R.layout.activity_by_code,0,"","","",0));
		// A non-null bundle means the system is recreating this activity. The task is restarted at
		// StartActivity and the process is exited, so no restored state is ever used.
		if (savedInstanceState != null){
			finish();
			Intent intent = Intent.makeRestartActivityTask(new Intent(this,StartActivity.class).getComponent());
			startActivity(intent);
			System.exit(0);
		}
	}

	@Override
	protected void initPageView() {
		super.initPageView();
		lv_by_code = findViewById(R.id.lv_by_code);
		tv_get_code = findViewById(R.id.tv_get_code);
		// The first request starts as soon as the views are found. Its response fills lv_by_code
		// through httpRequestSuccess.
		getDate();
		tv_get_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getNewCode();
			}
		});
	}

	private void getNewCode() {
		Map<Object, Object> map = new HashMap<>();
		WebHelper.post(null, this, this, map, WebSite.generateAuthBackupNum(UserBean.getUserBean().getSessionToken()), BY_CODE_TAG);
	}
	private void getDate() {
		Map<Object, Object> map = new HashMap<>();
		WebHelper.post(null, this, this, map, WebSite.getAuthBackupNum(UserBean.getUserBean().getSessionToken()), BY_CODE_TAG);
	}

	@Override
	public void httpRequestSuccess(JSONObject json, Map<Object, Object> opts, String tag) {
		// Both requests share this tag, and only a retCode equal to "00000" rebuilds the list.
		if (BY_CODE_TAG.equals(tag)) {
			String retCode = json.optString("retCode");
			if ("00000".equals(retCode)) {
				try {
					// The list is cleared first, so a second response replaces the earlier entries
					// instead of adding to them.
					list.clear();
					JSONArray j =json.getJSONArray("authBackupNum");
					for (int i=0;i<j.length();i++){
						String string = j.getString(i);
						list.add(string);
					}
					// A new adapter is built over the shared list on every successful response.
					ByCodeAdapter adapter = new ByCodeAdapter(this, list);
					lv_by_code.setAdapter(adapter);
				} catch (Exception e) {

				}
			}
		}
	}

	@Override
	public void httpRequestFail(VolleyError error, String tag) {

	}

	/**
	 * This field is filled by each success response and handed to the adapter. Its initializer
	 * runs at construction, before any callback can reach it.
	 */
	List<String> list = new ArrayList<>();
}
