/*
 * Shows the user's list of withdrawal records fetched from the server. initPageView binds the
 * views, registers the row-click listener and posts the request. httpRequestSuccess parses the
 * JSON with Gson into a WithDrawRecorderBean. A null or empty list switches to the no-data layout;
 * otherwise a new adapter is built from the bean's list. A row tap opens
 * WithDrawRecorderDetailActivity with that record's handleResult and withdrawId, read from the
 * same bean list by position.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.bean.WithDrawRecorderBean;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.user.adapter.WithDrawRecorderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WithDrawRecorderActivity extends NewBaseActivity implements HttpRequestListener, AdapterView.OnItemClickListener{
    /**
     * Passed to WebHelper.post and handed back as the tag argument of the listener callbacks.
     */
    private static final String GET_WITHDRAW_RECORDER_TAG = "get_exchange_detail_tag";
    ListView withdrawRecorderListView;
    private WithDrawRecorderAdapter withDraw1RecorderAdapter;
    List<WithDrawRecorderBean.ListBean> withDrawInfoList = new ArrayList<>();
    private WithDrawRecorderBean withDrawRecorderBean;
    TextView noDataText;
    ImageView noDataImage;
    LinearLayout noDataLayout;
    SharedPreferences shared;
    SharedPreferences.Editor ed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_with_draw_recorder, 0, "", getString(R.string.with_draw_record_text), "", 0));
        // A non-null saved state means the system recreated this screen. Instead of restoring it,
        // the activity finishes, relaunches StartActivity as the root of a new task and ends the
        // process with System.exit(0).
        if (savedInstanceState != null) {
            finish();
            startActivity(Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent()));
            System.exit(0);
        }
        // 获取shared对象
        shared = getSharedPreferences("user", MODE_PRIVATE);
        // 获得修改对象
        ed = shared.edit();

    }

    @Override
    public void initPageView() {
        noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
        noDataImage = (ImageView) findViewById(R.id.noDataImage);
        noDataText = (TextView) findViewById(R.id.noDataText);
        withdrawRecorderListView = (ListView) findViewById(R.id.withdraw_recorder_listView);
        withdrawRecorderListView.setAdapter(withDraw1RecorderAdapter);
        withdrawRecorderListView.setOnItemClickListener(this);
        getDataFromClient();
    }

    public void getDataFromClient() {
        Map<Object, Object> postDataMap = new HashMap<>();
        // Posts an empty body; the session token of the UserBean singleton goes into the URL built
        // by WebSite. The first argument is null here, where the other withdrawal screens pass
        // their tag list.
        WebHelper.post(null, this, this, postDataMap, WebSite.getGetWithdrawRecord(UserBean.getUserBean().getSessionToken()), GET_WITHDRAW_RECORDER_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> postDataMap, String tag) {
        Gson gson = new Gson();
        // The bean is kept in a field because onItemClick later reads the records from it by
        // position.
        withDrawRecorderBean = gson.fromJson(response.toString(), WithDrawRecorderBean.class);
        // The empty-data view shows for a null or empty list; only a non-empty list goes to the
        // else branch.
        if (withDrawRecorderBean.getList() == null || withDrawRecorderBean.getList().size() == 0) {
            withdrawRecorderListView.setVisibility(View.GONE);
            noDataText.setText(getString(R.string.no_data_text));
            noDataImage.setBackgroundResource(R.drawable.pic_bill_record);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            withDrawInfoList.addAll(withDrawRecorderBean.getList());
            withdrawRecorderListView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            // The adapter is built from the bean's own list, which is the same list onItemClick
            // indexes into, so row positions line up.
            withDraw1RecorderAdapter = new WithDrawRecorderAdapter(mContext, withDrawRecorderBean.getList());
            withdrawRecorderListView.setAdapter(withDraw1RecorderAdapter);
        }
    }

    /**
     * A failed request changes nothing on screen.
     */
    @Override
    public void httpRequestFail(VolleyError error, String tag) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The extra keys "handleResult" and "withdrawId" must match the names read in
        // WithDrawRecorderDetailActivity.getData.
        startActivity(new Intent(this,WithDrawRecorderDetailActivity.class)
                .putExtra("handleResult",withDrawRecorderBean.getList().get(position).getHandleResult())
                .putExtra("withdrawId",withDrawRecorderBean.getList().get(position).getWithdrawId()));
    }
}
