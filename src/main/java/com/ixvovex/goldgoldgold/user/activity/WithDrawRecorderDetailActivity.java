/*
 * Shows the progress of one withdrawal. getData takes handleResult and withdrawId from the
 * launching intent, and initPageView binds the views and posts the withdrawId to the detail
 * endpoint. On success the response is parsed into WithDrawDetailBeanBody. The amount, bullion
 * type, formatted apply time and record id are filled in. Three progress rows are built for
 * WithDrawStepAdapter, whose last row's label depends on handleResult.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.bean.WithDrawDetailBeanBody;
import com.ixvovex.goldgoldgold.bean.WithDrawStepBean;
import com.ixvovex.goldgoldgold.help.TimeHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.ContactActivity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.user.adapter.WithDrawStepAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提金进度详情页
 */
public class WithDrawRecorderDetailActivity extends NewBaseActivity implements HttpRequestListener {
    /** 提现进展详情TAG **/
    private static final String WITH_DRAW_RECORDER_DETAIL = "with_draw_recorder_detail";
    private ListView stepList;
    private TextView tranTitle;
    private TextView accountNum;
    private TextView tranState;
    private TextView withdrawTypeText;
    private TextView createTime;
    private TextView bookId;
    public List<String> tagList = new ArrayList<>();
    String withdrawId;
    String handleResult;
    String[] step;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Index 0 and 1 label the first two progress rows, index 2 is the label for handleResult
        // "3", and index 3 the label for "2" or "4". These indexes are the ones the row loop in
        // httpRequestSuccess relies on.
        step = new String[]{
                getString(R.string.submit_acceptance_text),
                getString(R.string.fixing_text),
                getString(R.string.with_draw_success_string),
                getString(R.string.withdraw_status)};
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_with_draw_recorder_detail, 0, "",
                getString(R.string.with_draw_progress), "", 0));
        if (savedInstanceState != null) {
            finish();
            startActivity(Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent()));
            System.exit(0);
        }
    }

    @Override
    protected void getData() {
        // A missing extra becomes "", so the later handleResult.equals calls never run on null.
        handleResult = getIntent().getStringExtra("handleResult") == null ? "" : getIntent().getStringExtra("handleResult");
        withdrawId = getIntent().getStringExtra("withdrawId") == null ? "" : getIntent().getStringExtra("withdrawId");
    }

    @Override
    protected void initPageView() {
        tranTitle = (TextView) findViewById(R.id.tranTitle);
        accountNum = (TextView) findViewById(R.id.accountNum);
        tranState = (TextView) findViewById(R.id.tranState);
        withdrawTypeText = (TextView) findViewById(R.id.withdraw_type_text);
        stepList = (ListView) findViewById(R.id.stepList);
        createTime = (TextView) findViewById(R.id.createTime);
        bookId = (TextView) findViewById(R.id.bookId);
        getDataFromClient();
    }

    public void getDataFromClient() {
        Map<Object, Object> postDataMap = new HashMap<>();
        postDataMap.put("withdrawId", withdrawId);
        // Posts the withdrawId from the intent; it is "" if the extra was absent.
        WebHelper.post(tagList, this, this, postDataMap, WebSite.getGetWithdrawDetail(UserBean.getUserBean().getSessionToken()), WITH_DRAW_RECORDER_DETAIL);
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> postDataMap, String tag) {
        // Only the response carrying this screen's detail tag is handled.
        if (tag.equals(WITH_DRAW_RECORDER_DETAIL)) {
            Gson gson = new Gson();
            WithDrawDetailBeanBody withDrawBean = gson.fromJson(response.toString(), WithDrawDetailBeanBody.class);
            accountNum.setText(getString(R.string.with_draw_amount) + ": " + withDrawBean.getWithdrawDetail().getQuantity() + getString(R.string.gold_units_text));
            withdrawTypeText.setText(R.string.withdraw_gold_bullion);
            List<WithDrawStepBean> progressData = new ArrayList<>();
            // Builds exactly three rows. Rows 0 and 1 use the apply time with step[0] and step[1].
            // Row 2 uses the handle time, and its label is picked from handleResult: "3" gives
            // step[2], "2" or "4" gives step[3], and any other value, including "", gives an empty
            // label. For example, handleResult "4" yields step[0], step[1], step[3].
            for (int i = 0; i < 3; i++) {
                if (i == 0 || i == 1) {
                    //受理中, 维护中
                    progressData.add(new WithDrawStepBean(withDrawBean.getWithdrawDetail().getApplyTime(), step[i], handleResult));
                } else {
                    //提金成功, 提金失败
                    if (handleResult.equals("3")) {
                        progressData.add(new WithDrawStepBean(withDrawBean.getWithdrawDetail().getHandleTime(), step[i], handleResult));
                    } else if (handleResult.equals("2") || handleResult.equals("4")) {
                        progressData.add(new WithDrawStepBean(withDrawBean.getWithdrawDetail().getHandleTime(), step[i + 1], handleResult));
                    } else {
                        progressData.add(new WithDrawStepBean(withDrawBean.getWithdrawDetail().getHandleTime(), "", handleResult));
                    }
                }
            }
            // handleResult is passed to the adapter as well as stored in each row.
            WithDrawStepAdapter withDrawStepAdapter = new WithDrawStepAdapter(getApplicationContext(), progressData, handleResult);
            stepList.setAdapter(withDrawStepAdapter);
            // The creation time shown is the apply time, formatted by TimeHelper.stampDataNoYear.
            createTime.setText(TimeHelper.stampDataNoYear(withDrawBean.getWithdrawDetail().getApplyTime()));
            bookId.setText(withDrawBean.getWithdrawDetail().getWithdrawId());
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {
    }

    /**
     * 联系客服
     *
     * @param view
     */
    public void contactCustomServer(View view) {
        startActivity(new Intent(this, ContactActivity.class));
    }
}
