/*
 * Shows the addresses saved for the chain named by the "chain" intent extra and lets the user pick
 * one. The list request starts from initPageView, and a "00000" reply fills the list or shows the
 * empty-state view. Tapping a row posts a WriteListBea with that row's address on the default
 * EventBus and closes the screen. Subscribers elsewhere receive the choice instead of getting an
 * activity result.
 */
package com.ixvovex.goldgoldgold.activity;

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
import com.ixvovex.goldgoldgold.base.BaseActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.bean.WalletLineBean;
import com.ixvovex.goldgoldgold.bean.WriteListBea;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.adapter.WalletLineAdapter;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WriteListActivity extends BaseActivity implements HttpRequestListener {
    /**
     * Tag passed with the list request; the success handler does not check it because this is the
     * only request made here.
     */
    private static final String GET_LIST_TAG = "get_listAddress_tag";
    private ImageView iv_back;
    private ListView lv;
    /**
     * Backing list shared with the adapter; it is refilled on each successful reply, and row taps
     * index into it by position.
     */
    private ArrayList<WalletLineBean> list;
    private WalletLineAdapter adapter;
    private String address;
    private LinearLayout noDataLayout;
    private TextView noDataText;
    private ImageView noDataImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_write_list,
                0, getString(R.string.scan_text)));
    }


    /**
     * super.initPageView runs first, then the views are bound before getList, so the reply can
     * safely use them.
     */
    @Override protected void initPageView() {
        super.initPageView();
        list = new ArrayList<>();
        lv = (ListView) findViewById(R.id.lv);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
        noDataImage = (ImageView) findViewById(R.id.noDataImage);
        noDataText = (TextView) findViewById(R.id.noDataText);
        noDataText.setText(getString(R.string.no_data_text));
        noDataImage.setBackgroundResource(R.drawable.gr_bill_nul);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });
        getList(getIntent().getStringExtra("chain"));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WriteListBea writeListBea = new WriteListBea();
                writeListBea.setAddress(list.get(position).getAddress());
                // The address reaches listeners through EventBus, so the screen that opened this
                // one must be subscribed to WriteListBea.
                EventBus.getDefault().post(writeListBea);
                finish();
            }
        });
    }

    /*
     *请求地址列表
     */
    private void getList(String chain) {
        Map<Object, Object> map = new HashMap<>();
        map.put("chain", chain);
        WebHelper.post(tagList, this, this, map,
                WebSite.listAddress(UserBean.getUserBean().getSessionToken()), GET_LIST_TAG);//获取钱包添加列表
    }

    /**
     * Replies with any other return code leave the current list and views unchanged.
     */
    @Override public void httpRequestSuccess(JSONObject response, Map<Object, Object> requestInfo, String tag) {
        if (response.opt("retCode").equals("00000")) {
            list.clear();
            try {
                // This local array shadows the field, so the field is reached through this.list
                // below.
                JSONArray list = response.getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject jsonobject = list.getJSONObject(i);
                    //解析每一个JSONObject对象
                    Gson gson = new Gson();
                    WalletLineBean data = gson.fromJson(jsonobject.toString(), WalletLineBean.class);
                    this.list.add(data);
                }
                // The stored address is the first entry's; a tap posts the address of the row
                // tapped.
                if (this.list.size()>0){
                    address= this.list.get(0).getAddress();
                    noDataLayout.setVisibility(View.GONE);
                    lv.setVisibility(View.VISIBLE);
                }else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    lv.setVisibility(View.GONE);
                }
                // A new adapter is built on every reply, even when the list is empty, so the
                // ListView always shows the latest data.
                adapter = new WalletLineAdapter(this.list, this);
                lv.setAdapter(adapter);
            } catch (JSONException e) {
                // A malformed list is rethrown as an unchecked exception and is not shown as the
                // empty state.
                throw new RuntimeException(e);
            }
        }
    }

    @Override public void httpRequestFail(VolleyError error, String tag) {
    }
}
