/*
 * Loads the user's full repayment history once, when the page is built, and shows it in a list.
 * initPageView binds the views and calls setDate, which posts an empty request carrying the
 * session token under GET_LIST_REPAY. httpRequestSuccess turns each entry of the response's dtos
 * array into an AllRepaymentBean, appends it to list and hands list to the adapter. The page then
 * shows the list and the remark when there are entries, or the send_exchange_to_mail_ll view when
 * there are none.
 */
package com.ixvovex.goldgoldgold.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.AllRepaymentBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.adapter.AllRepaymentAdapter;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部还款
 */
public class AllRepaymentActivity extends NewBaseActivity implements HttpRequestListener {

    private static final String GET_LIST_REPAY = "get_list_repay_tag";
    private TextView titleText, tv_remark;
    /**
     * The adapter is built over this same list object, so appending here and then calling
     * notifyDataSetChanged is what updates the rows.
     */
    private List<AllRepaymentBean> list = new ArrayList<>();
    private AllRepaymentAdapter adapter;
    private ListView lv_all_repayment;
    private LinearLayout send_exchange_to_mail_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.all_repayment_activity, 0, "", "hhh", "", 0));

        // A recreated instance restarts the app from StartActivity and ends the process instead of
        // showing this page.
        if (savedInstanceState != null) {
            finish();
            startActivity(Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent()));
            System.exit(0);
            return;
        }

    }

    @Override
    protected void initPageView() {
        super.initPageView();
        lv_all_repayment = findViewById(R.id.lv_all_repayment);
        titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(getString(R.string.all_repayment));
        tv_remark = findViewById(R.id.tv_remark);
        send_exchange_to_mail_ll = findViewById(R.id.send_exchange_to_mail_ll);

        setDate();
    }


    //查询全部还款记录
    private void setDate() {
        Map<Object,Object> params=new HashMap<>();
        WebHelper.post(tagList, this, this,
                params, WebSite.listAllRefund(UserBean.getUserBean().getSessionToken()), GET_LIST_REPAY);
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> parameter, String tag) {
        //查询历史
        if (GET_LIST_REPAY.equals(tag)) {
            try {
                // A response without a dtos array throws JSONException, which is caught and
                // ignored: nothing is added and the visibility toggles below are skipped, so the
                // layout's default state stays.
                JSONArray accountList =response.getJSONArray("dtos");
                for (int i = 0; i <accountList.length(); i++) {
                    JSONObject ilistItem = accountList.getJSONObject(i);
                    AllRepaymentBean accountListBean = new Gson().fromJson(ilistItem.toString(), AllRepaymentBean.class);
                    list.add(accountListBean);
                }
                //设置adapter数据
                if(adapter==null){
                    // The adapter is created on the first response and reused after that, so later
                    // responses only trigger a refresh of the existing rows.
                    adapter = new AllRepaymentAdapter(this, list);
                    lv_all_repayment.setAdapter(adapter);
                }else{
                    adapter.notifyDataSetChanged();
                }

                // An empty dtos array reaches here with list size 0, so the list and remark are
                // hidden and send_exchange_to_mail_ll is shown.
                if (list.size() > 0) {
                    tv_remark.setVisibility(View.VISIBLE);
                    lv_all_repayment.setVisibility(View.VISIBLE);
                    send_exchange_to_mail_ll.setVisibility(View.GONE);
                } else {
                    tv_remark.setVisibility(View.GONE);
                    lv_all_repayment.setVisibility(View.GONE);
                    send_exchange_to_mail_ll.setVisibility(View.VISIBLE);
                }

            } catch (JSONException e) {
            }

        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }
}
