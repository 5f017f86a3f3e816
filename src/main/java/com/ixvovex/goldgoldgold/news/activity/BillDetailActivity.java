/*
 * Shows the details of one transfer, fetched from the server by transfer id. Callers pass the id
 * and a display type through the static fields transferId and type; getDataFromClient copies them
 * into instance fields, posts the request, then clears the statics. httpRequestSuccess picks a
 * layout by showType and fills it through showPage or showTypePage. The add-friend button reuses
 * the area code and phone stored by showPage.
 */
package com.ixvovex.goldgoldgold.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.bean.WithDrawStepBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.TimeHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.ContactActivity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.user.adapter.WithDrawStepAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BillDetailActivity extends NewBaseActivity implements HttpRequestListener{
    /**
     * Request code for ContactActivity, checked again in onActivityResult.
     */
    private static final int REQUESTCODE = 2;
    //判断转账类型
    public static String type = "";
    /**
     * Instance copies of the statics: they survive the clearing in getDataFromClient and are what
     * onSaveInstanceState saves.
     */
    private String showType;
    private String showTransferId;
    /**
     * Reset to 0 with the other statics on each load.
     */
    public static int userId;
    public static String transferId = "";
    private static final String GET_TRANSFER_PAGE_TAG = "get_transfer_page_tag";
    private static final String ADD_FRIEND_TAG = "add_friend_tag";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate so the labels exist when showTypePage reads them; their
        // order is the order of the step rows.
        step = new String[]{getString(R.string.submit_apply_text), getString(R.string.fixing_text), getString(R.string.arrival_success_text)};
        // After recreation the saved values go back into the statics before super.onCreate, ahead
        // of page setup that reads them; the keys match onSaveInstanceState.
        if (savedInstanceState != null) {
            type = savedInstanceState.getString("showType", type);
            transferId = savedInstanceState.getString("transferId", transferId);
        }
        super.onCreate((getBundle(savedInstanceState, R.layout.activity_bill_detail, 0, "", getString(R.string.bill_detail_text), "", 0)));
    }

    TextView tranTitle;
    TextView tranState;
    TextView accountNum;
    TextView createTime;
    TextView bookId;
    TextView typeName;
    TextView typeText;
    TextView accountText;
    TextView remarkText;
    LinearLayout remarkLayout;
    ListView stepList;
    RelativeLayout transferTypeOne;
    LinearLayout transferTypeTwo;
    RelativeLayout addFriendLayout;
    @Override
    protected void initPageView() {
        tranTitle = (TextView) findViewById(R.id.tranTitle);
        accountNum = (TextView) findViewById(R.id.accountNum);
        tranState = (TextView) findViewById(R.id.tranState);
        typeText = (TextView) findViewById(R.id.typeText);
        accountText = (TextView) findViewById(R.id.accountText);
        typeName = (TextView) findViewById(R.id.typeName);
        createTime = (TextView) findViewById(R.id.createTime);
        bookId = (TextView) findViewById(R.id.bookId);
        remarkText = (TextView) findViewById(R.id.remarkText);
        addFriendLayout = (RelativeLayout) findViewById(R.id.addFriendLayout);
        transferTypeOne = (RelativeLayout) findViewById(R.id.transferTypeOne);
        transferTypeTwo = (LinearLayout) findViewById(R.id.transferTypeTwo);
        remarkLayout = (LinearLayout) findViewById(R.id.remarkLayout);
        stepList = (ListView) findViewById(R.id.stepList);
        getDataFromClient();
    }

    /**
     * Reads the statics at call time, so a caller must set them before starting or relaunching
     * this screen.
     */
    public void getDataFromClient() {
        showType = type;
        showTransferId = transferId;
        Map<Object, Object> params = new HashMap<Object, Object>();
        // The session token goes in the URL and the transfer id in the posted params; the reply
        // comes back under GET_TRANSFER_PAGE_TAG.
        params.put("transferId",transferId);
        WebHelper.post(null, this, this, params,
                WebSite.getGetTransDetails(UserBean.getUserBean().getSessionToken()),
                GET_TRANSFER_PAGE_TAG);
        // Clearing stops one transfer's id and type from carrying into the next launch; a later
        // reload with nothing set sends an empty id and leaves showType empty.
        transferId = "";
        userId = 0;
        type = "";
    }

    String areaCode;
    String phoneNum;
    public void showPage(JSONObject jo){
        // The add-friend row shows only when the other party is registered and not yet a friend;
        // missing keys read as false, which hides it.
        if(jo.optBoolean("registe")==false){
            addFriendLayout.setVisibility(View.GONE);
        }else if(jo.optBoolean("friend")==false){
            addFriendLayout.setVisibility(View.VISIBLE);
        }else {
            addFriendLayout.setVisibility(View.GONE);
        }
        // Transfer types 0, 1 and 2 carry a comment; any other type hides the remark row.
        if(jo.optInt("transferType")==0||jo.optInt("transferType")==1||jo.optInt("transferType")==2){
            remarkLayout.setVisibility(View.VISIBLE);
            remarkText.setText(jo.optString("transferComment")==null?"":jo.optString("transferComment"));
        }else{
            remarkLayout.setVisibility(View.GONE);
        }
        // Types 3, 6 and 8 get their own wording; every other type is shown as received from the
        // trader named in the reply.
        if(jo.optInt("transferType") == 8 || jo.optInt("transferType")== 3 || jo.optInt("transferType")== 6){
            if (jo.optInt("transferType")== 3) {//没有人响应转账
                transferTypeOne.setVisibility(View.VISIBLE);
                addFriendLayout.setVisibility(View.GONE);
                tranTitle.setText(getString(R.string.no_user_response_text));
                typeText.setText(getString(R.string.receive_text));
                tranState.setText(getString(R.string.overtime_back_text));
                accountText.setText(getString(R.string.another_account_text));
                typeName.setText(jo.optString("areaCode")+" "+jo.optString("phone"));
            } else if (jo.optInt("transferType")== 6) {//自动退款
                tranState.setText(getString(R.string.returned_text));
                tranTitle.setText(getString(R.string.refunder_text));
                accountText.setVisibility(View.GONE);
                typeName.setVisibility(View.GONE);
                typeText.setText(getString(R.string.receive_text));
                addFriendLayout.setVisibility(View.GONE);
                typeName.setText(jo.optString("goldpayName"));

            }else{//系统赠送
                tranTitle.setText(getString(R.string.system_send));
                accountText.setText(getString(R.string.active_detail));
                typeName.setText(getString(R.string.invite_get_coin));
                addFriendLayout.setVisibility(View.GONE);
                tranState.setText(getString(R.string.tran_success_text));

            }

        }else{
            tranTitle.setText(getString(R.string.accept_from_text)+" "+jo.optString("trader"));
            accountText.setText(getString(R.string.another_account_text));
            typeName.setText(jo.optString("areaCode")+" "+jo.optString("phone"));
            tranState.setText(getString(R.string.tran_success_text));
        }
        // A missing or non-numeric amount makes Double.valueOf throw NumberFormatException, since
        // optString returns an empty string for absent keys.
        accountNum.setText("+"+ConversionHelper.getTwoDot(Double.valueOf(jo.optString("amount")).doubleValue())+" "+jo.optString("unit"));

        createTime.setText(TimeHelper.stampToDate(jo.optString("createTime")));
        bookId.setText(jo.optString("transferId"));
        // Kept for addFriend; if addFriend runs before any reply, both are still null.
        areaCode=jo.optString("areaCode");
        phoneNum = jo.optString("phone");
        // Runs last, so it replaces the receive text set for types 3 and 6 above.
        typeText.setText(getString(R.string.filter_get_text));
    }

    String[] step;
    /**
     * Withdrawal-complete layout: the amount uses the currency field rather than unit, and three
     * step rows are built for WithDrawStepAdapter.
     */
    public void showTypePage(JSONObject jo){
        addFriendLayout.setVisibility(View.GONE);
        tranTitle.setText(getString(R.string.goldpay_account_text)+jo.optString("goldpayName"));
        accountNum.setText("+"+ConversionHelper.getTwoDot(Double.valueOf(jo.optString("amount")).doubleValue())+" "+jo.optString("currency"));
        tranState.setText(getString(R.string.tran_success_text));
        typeText.setText(getString(R.string.filter_get_out_text));
        createTime.setText(TimeHelper.stampToDate(jo.optString("createTime")));
        bookId.setText(jo.optString("transferId"));
        remarkLayout.setVisibility(View.GONE);
        List<WithDrawStepBean> stepBeanList = new ArrayList<>();
        // Rows 0 and 1 take createTime and row 2 takes finishTime, each with the matching label
        // from step.
        for(int i=0;i<3;i++){
            if (i==0||i==1){
               stepBeanList.add(new WithDrawStepBean(jo.optString("createTime"), step[i], ""));
            } else{
                stepBeanList.add(new WithDrawStepBean(jo.optString("finishTime"), step[i], ""));
            }
        }
        WithDrawStepAdapter withDrawStepAdapter = new WithDrawStepAdapter(this,stepBeanList,"");
        stepList.setAdapter(withDrawStepAdapter);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getDataFromClient();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the instance copies, since the statics were already cleared by getDataFromClient.
        outState.putString("showType", showType);
        outState.putString("transferId", showTransferId);
    }

    @Override
    public void httpRequestSuccess(JSONObject jo, Map<Object, Object> params, String tag) {
        if (tag.equals(GET_TRANSFER_PAGE_TAG)) {
            // withdraw_complete shows the second layout through showTypePage; withdraw_refund and
            // refund hide both; any other type shows the first layout.
            if(showType.equals("withdraw_complete")){
                transferTypeOne.setVisibility(View.GONE);
                transferTypeTwo.setVisibility(View.VISIBLE);
                showTypePage(jo);
            }else if(showType.equals("withdraw_refund")){
                transferTypeOne.setVisibility(View.GONE);
                transferTypeTwo.setVisibility(View.GONE);
                showPage(jo);
            }else if(showType.equals("refund")){
                transferTypeOne.setVisibility(View.GONE);
                transferTypeTwo.setVisibility(View.GONE);
                showPage(jo);
            }else{
                transferTypeOne.setVisibility(View.VISIBLE);
                transferTypeTwo.setVisibility(View.GONE);
                showPage(jo);
            }

        } else if (tag.equals(ADD_FRIEND_TAG)) {
            // Hides the add-friend row after a successful request.
            addFriendLayout.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.success_add_text), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }
    public void  contactCustomServer (View homeView){
        Intent intent = new Intent(this, ContactActivity.class);
         startActivityForResult(intent, REQUESTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
            super.onActivityResult(requestCode, resultCode, resultIntent);
        // Only result code 3 from the ContactActivity started by contactCustomServer triggers the
        // toast.
        if(resultCode == 3 && requestCode == REQUESTCODE){
            Toast.makeText(this, getString(R.string.contact_success_string), Toast.LENGTH_SHORT).show();
        }
    }

    public void addFriend(View homeView) {
        // Uses the area code and phone kept by the last showPage; the reply is handled under
        // ADD_FRIEND_TAG.
        Map<Object, Object> params = new HashMap<>();
        params.put("areaCode", areaCode);
        params.put("userPhone", phoneNum);
        WebHelper.post(null, this, this, params, WebSite.getAddFriend(UserBean.getUserBean().getSessionToken()), ADD_FRIEND_TAG);
    }

}
