/*
 * Shows the details of one burn order. It reads the "tradeId" extra and sends it as "transferId"
 * to the burn-order detail endpoint, then fills the page from the reply's "dto" object: order id,
 * amount and fee with the currency unit, a status label and colour, start and finish times, three
 * lists, and a title in the user's language. initPageView finds the views, sends the request, and
 * sets up the copy and contact-support taps. httpRequestSuccess does all of the rendering. The
 * "currencies" array is parsed into list, which backs two of the lists. Entries with a non-empty
 * exchange id are also copied into list1 for the third list, and their presence decides whether
 * ll_ture_get is shown.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.NatDestoryGetBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.ContactActivity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.CopyButtonLibrary;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.user.adapter.NatDestoryGetAdapter;
import com.ixvovex.goldgoldgold.user.adapter.NatDestoryGlAdapter;
import com.ixvovex.goldgoldgold.user.adapter.NatDestoryJzAdapter;
import com.ixvovex.goldgoldgold.widget.ListViewForScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 銷毀詳情
 * */
public class NatDestoryDetailsActivity extends NewBaseActivity implements HttpRequestListener ,View.OnClickListener{

    /**
     * This label is passed to WebHelper.post and checked in httpRequestSuccess, so only the reply
     * to the detail request fills the page.
     */
    private static final String GET_NAT_DETAILS_TAG = "get_nat_details_tag";

    //联系客服
    private TextView contact_customer_service ;

    /**
     * This request code is used to start ContactActivity. onActivityResult shows the
     * contact-success toast only when this request comes back with result code 3.
     */
    private static final int REQUESTCODE = 2;

    /**
     * onActivityResult pairs this request code with result code 4 to show the receipt-sent toast.
     */
    private static final int REQUEST_CODE = 3;

    /**
     * ll_ture_get is shown only when at least one currency entry has an exchange id.
     * ll_finish_time is hidden for the WAITTING_BLOCKCHAIN, CONFIRM and APPROVED statuses, and
     * shown for FINISH, CANCEL and INVAILD.
     */
    private LinearLayout ll_ture_get ,ll_finish_time;

    /**
     * Each list gets its own adapter: lv uses NatDestoryGetAdapter and lv1 uses
     * NatDestoryJzAdapter, both over list, while lv2 uses NatDestoryGlAdapter over list1.
     */
    private ListViewForScrollView lv ,lv1 ,lv2;

    //销毁单号
    private TextView tv_order;

    //销毁数量
    private TextView tv_destroy_num;

    //手续费
    private TextView tv_fee;

    private TextView tv_main_title ,tv_star_time ,tv_finish_time;

    private ImageView iv_copy;

    //状态
    private TextView tv_stuts;

    private TextView tv_get1_gl ,tv_get1_come ,tv_get1_true ,tv_get2_gl ,tv_get2_come ,tv_get2_true ,tv_get3_gl ,tv_get3_come ,tv_get3_true;

    /**
     * list holds every entry of dto.currencies and is cleared before each refill. list1 holds only
     * the entries whose exchange id is neither null nor empty.
     */
    private List<NatDestoryGetBean> list = new ArrayList<>();
    private List<NatDestoryGetBean> list1 = new ArrayList<>();

    private String exchangeIdMup ,exchangeIdGr ,exchangeIdBtc;

    //判断是否有兑换id
    private boolean isExchangId = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout resource and the bill-detail title string are passed through getBundle before
        // the base class is created.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_nat_details, 0, "", getString(R.string.bill_detail_text), "", 0));
        StatusbarUtils.enableTranslucentStatusbar1(this);
        // A restored instance never shows details. The activity finishes, StartActivity is
        // launched as the root of a new cleared task, and System.exit ends the process.
        if (savedInstanceState != null) {
            this.finish();
            Intent intent = new Intent(this,StartActivity.class);
            intent = Intent.makeRestartActivityTask(intent.getComponent());
            this.startActivity(intent);
            System.exit(0);
        }
    }

    @Override
    protected void initPageView() {
        super.initPageView();

        tv_order = (TextView) findViewById(R.id.tv_order);
        iv_copy = (ImageView) findViewById(R.id.iv_copy);
        tv_destroy_num = (TextView) findViewById(R.id.tv_destroy_num);
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        tv_main_title = (TextView) findViewById(R.id.tv_main_title);
        lv = (ListViewForScrollView) findViewById(R.id.lv);
        lv1 = (ListViewForScrollView) findViewById(R.id.lv1);
        lv2 = (ListViewForScrollView) findViewById(R.id.lv2);
        tv_stuts = (TextView) findViewById(R.id.tv_stuts);
        ll_ture_get = (LinearLayout) findViewById(R.id.ll_ture_get);
        ll_finish_time = (LinearLayout) findViewById(R.id.ll_finish_time);
        tv_star_time = (TextView) findViewById(R.id.tv_star_time);
        tv_finish_time = (TextView) findViewById(R.id.tv_finish_time);

        contact_customer_service = (TextView) findViewById(R.id.contact_customer_service);

        // The request is sent only after every view used in httpRequestSuccess has been found.
        // Moving this call above the findViewById lines would leave those fields null when the
        // reply arrives.
        getDetails();


        contact_customer_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NatDestoryDetailsActivity.this,ContactActivity.class);
                startActivityForResult(intent,REQUESTCODE);
            }
        });

        iv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new CopyButtonLibrary is built around tv_order on each tap, so it works with
                // whatever order id is shown at that moment.
                new CopyButtonLibrary(NatDestoryDetailsActivity.this, tv_order).init();

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 3 for REQUESTCODE (contact) and result code 4 for REQUEST_CODE show a
        // toast; any other pairing is ignored.
        if(resultCode == 3){
            if(requestCode == REQUESTCODE) {
                Toast.makeText(NatDestoryDetailsActivity.this, getString(R.string.contact_success_string), Toast.LENGTH_SHORT).show();
            }

        }else if(resultCode == 4){
            if(requestCode == REQUEST_CODE) {
                Toast.makeText(NatDestoryDetailsActivity.this, getString(R.string.send_receipt_success), Toast.LENGTH_SHORT).show();

            }
        }
    }

    //获取详情
    private void getDetails(){
        Map<Object, Object> postParams = new HashMap<>();
        // The id arrives under the extra key "tradeId" but is sent under the parameter name
        // "transferId". getStringExtra returns null if the extra is absent.
        postParams.put("transferId",getIntent().getStringExtra("tradeId"));
        // The endpoint URL is built from the current session token held by UserBean.
        WebHelper.post(null, this, this, postParams, WebSite.gpcBurnOrderDetails(UserBean.getUserBean().getSessionToken()), GET_NAT_DETAILS_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> postParams, String label) {
        if (GET_NAT_DETAILS_TAG.equals(label)){
            // Only retCode "00000" fills the page. Any other code leaves the views as the layout
            // defines them.
            if (response.opt("retCode").equals("00000")){
                try {
                    exchangeIdMup = response.getJSONObject("dto").optString("exchangeIdMup");
                    exchangeIdGr = response.getJSONObject("dto").optString("exchangeIdGr");
                    exchangeIdBtc = response.getJSONObject("dto").optString("exchangeIdBtc");

                    tv_order.setText(response.getJSONObject("dto").optString("burnId"));
                    // Fee and amount are treated the same way: the server string goes through
                    // ConversionHelper.fmtMicrometer, then trimZero, and is followed by a space
                    // and dto.currencyInfo.currencyUnit.
                    tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.getJSONObject("dto").optString("feeAmount4String"))) + " " + response.getJSONObject("dto").getJSONObject("currencyInfo").optString("currencyUnit"));
                    tv_destroy_num.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.getJSONObject("dto").optString("amount4String"))) + " " + response.getJSONObject("dto").getJSONObject("currencyInfo").optString("currencyUnit"));

                    // Each known burnStatus sets a label, a colour and the finish-time row. Only
                    // FINISH uses color_a288; the rest use color_999. A status not listed here
                    // leaves all three as they were.
                    if ("WAITTING_BLOCKCHAIN".equals(response.getJSONObject("dto").optString("burnStatus"))){
                        tv_stuts.setText(getString(R.string.on_chain_pending_gpt));
                        tv_stuts.setTextColor(getResources().getColor(R.color.color_999));

                        ll_finish_time.setVisibility(View.GONE);

                    }else if ("FINISH".equals(response.getJSONObject("dto").optString("burnStatus"))){
                        tv_stuts.setText(getString(R.string.completed_gpt));
                        ll_finish_time.setVisibility(View.VISIBLE);

                        tv_stuts.setTextColor(getResources().getColor(R.color.color_a288));

                    }else if ("CANCEL".equals(response.getJSONObject("dto").optString("burnStatus"))){
                        tv_stuts.setTextColor(getResources().getColor(R.color.color_999));
                        tv_stuts.setText(getString(R.string.canceled_gpt));

                        ll_finish_time.setVisibility(View.VISIBLE);

                    }else if ("INVAILD".equals(response.getJSONObject("dto").optString("burnStatus"))){
                        tv_stuts.setText(getString(R.string.unknown_gpt));
                        ll_finish_time.setVisibility(View.VISIBLE);

                        tv_stuts.setTextColor(getResources().getColor(R.color.color_999));
                    }else if ("CONFIRM".equals(response.getJSONObject("dto").optString("burnStatus"))){
                        tv_stuts.setText(getString(R.string.under_review));

                        ll_finish_time.setVisibility(View.GONE);

                        tv_stuts.setTextColor(getResources().getColor(R.color.color_999));
                    }else if ("APPROVED".equals(response.getJSONObject("dto").optString("burnStatus"))){
                        tv_stuts.setText(getString(R.string.reviewed));

                        ll_finish_time.setVisibility(View.GONE);

                        tv_stuts.setTextColor(getResources().getColor(R.color.color_999));
                    }

                    JSONArray ja = null;
                    // getJSONArray throws if "currencies" is missing. The catch below then skips
                    // the lists, times, exchange row and title.
                    ja = response.getJSONObject("dto").getJSONArray("currencies");


                    list.clear();
                    int i;
                    for(i = 0 ; i < ja.length() ; i ++){
                        JSONObject jo = ja.getJSONObject(i);
                        // Each element is turned back into JSON text and read by Gson into a
                        // NatDestoryGetBean, so its field mapping comes from that bean.
                        NatDestoryGetBean daibeans = new Gson().fromJson(jo.toString(),NatDestoryGetBean.class);
                        list.add(daibeans);
                    }

                    NatDestoryGetAdapter adapter = new NatDestoryGetAdapter(NatDestoryDetailsActivity.this,list);
                    lv.setAdapter(adapter);

                    // This adapter gets the same list plus the dto's currency unit string.
                    NatDestoryJzAdapter adapter1 = new NatDestoryJzAdapter(NatDestoryDetailsActivity.this,list,response.getJSONObject("dto").getJSONObject("currencyInfo").optString("currencyUnit"));
                    lv1.setAdapter(adapter1);

                    // TextUtils.isEmpty treats both null and "" as empty, so list1 only receives
                    // entries that actually carry an exchange id.
                    for (i = 0;i < list.size();i ++){
                        if (!TextUtils.isEmpty(list.get(i).getExchangeId())){//判断兑换订单号是否为空
                            list1.add(list.get(i));
                        }

                    }

                    NatDestoryGlAdapter adapter2 = new NatDestoryGlAdapter(NatDestoryDetailsActivity.this,list1);
                    lv2.setAdapter(adapter2);

                    // createTime and finishTime are read as epoch milliseconds and formatted in
                    // the device's default time zone. optLong gives 0 for a missing key, which
                    // formats as the epoch instant.
                    SimpleDateFormat   sdf   =   new   SimpleDateFormat(  "yyyy-MM-dd HH:mm:ss" );

                    String star_time = sdf.format(new Date(response.getJSONObject("dto").optLong("createTime")));
                    String finish_time = sdf.format(new Date(response.getJSONObject("dto").optLong("finishTime")));


                    tv_star_time.setText(star_time);
                    tv_finish_time.setText(finish_time);


                    // isExchangId becomes true as soon as any entry has a non-empty exchange id.
                    for (i = 0 ; i < list.size() ;i ++){//判断是否有兑换id
                        if (!TextUtils.isEmpty(list.get(i).getExchangeId())){
                            isExchangId = true;
                        }
                    }

                    if(isExchangId == true){//判断是否有兑换id来显示
                        ll_ture_get.setVisibility(View.VISIBLE);
                    }else{
                        ll_ture_get.setVisibility(View.GONE);
                    }

                    //判断语言
                    if(MainMActivity.localLanguage.equals("CN")){
                        tv_main_title.setText(getString(R.string.type) + String.format(getString(R.string.burn_bz), response.getJSONObject("dto").getJSONObject("currencyInfo").optString("nameCn")));
                    }else if(MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")){
                        tv_main_title.setText(getString(R.string.type) + String.format(getString(R.string.burn_bz), response.getJSONObject("dto").getJSONObject("currencyInfo").optString("nameHk")));

                    }else{
                        tv_main_title.setText(getString(R.string.type) + String.format(getString(R.string.burn_bz), response.getJSONObject("dto").getJSONObject("currencyInfo").optString("nameEn")));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * A failed request changes nothing on the page.
     */
    @Override
    public void httpRequestFail(VolleyError error, String label) {

    }

    @Override
    public void onClick(View v) {

    }
}
