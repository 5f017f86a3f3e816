/*
 * Shows the details of one transfer record. initPageView binds the labels and click handlers, then
 * calls showPage. That call posts the transferId from the intent, with the session token in the
 * URL, to the transfer-details endpoint. transferId is read in getData and must already be set
 * when initPageView runs, because the request sends it. httpRequestSuccess fills the labels from
 * the JSON and saves the other party's name, photo, ID and phone. The "transfer to other" and
 * "record" click handlers pass those saved values to the next screens. Before a response arrives,
 * the saved fields are null.
 */
package com.ixvovex.goldgoldgold.paypal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.OtherTransferActivity;
import com.ixvovex.goldgoldgold.activity.SetCodeNum1Activity;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.TimeHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.ContactActivity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.CopyButtonLibrary;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPalPageActivity extends NewBaseActivity implements HttpRequestListener {

    private static final String GET_TRANSFER_PAGE_TAG = "get_transfer_page_tag";
    /**
     * Request code for ContactActivity; onActivityResult shows the success toast only for this
     * code.
     */
    private static final int REQUESTCODE = 2;

    private TextView createTime, bookId, transfer_name_tv, transfer_phone_tv;

    private TextView beforeCount, afterCount;
    private TextView tv_exchange_rate;
    private LinearLayout ll_before,ll_transfer_enevt;
    private ImageView iv_copy;

    String transferId;
    private String betweenUserId,portrait,realName,trader,realTraderAreaCode,realTraderPhone;
    private TextView tv_money_transfer_text, tv_title,tv_title1,tv_title2, tv_zz_other,tv_zz_record;
    RelativeLayout addFriendLayout;
    LinearLayout remarkLayout;
    String areaCode;
    String phoneNum;
    private TextView contactCustomerService;
    private LinearLayout ll_gas_fee,ll_fee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_exchange_page, 0, "", getString(R.string.bill_detail_text), "",0));
        StatusbarUtils.enableTranslucentStatusbar1(this);
        if (savedInstanceState != null) {
            //应用被系统回收后重建此页面时，直接重启应用，避免崩溃。
            finish();
            // makeRestartActivityTask clears the task and starts StartActivity as its root.
            // System.exit then ends the process, so the saved state is never used.
            startActivity(Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent()));
            System.exit(0);
        }
    }

    @Override
    protected void getData() {
        // This is null when the extra is missing, and it is sent to the server as is.
        transferId = getIntent().getStringExtra("transferId");
    }

    @Override
    protected void initPageView() {
        createTime = findViewById(R.id.createTime);
        bookId = findViewById(R.id.bookId);
        transfer_name_tv = findViewById(R.id.transfer_name_tv);
        transfer_phone_tv = findViewById(R.id.transfer_phone_tv);
        tv_money_transfer_text = findViewById(R.id.tv_money_transfer_text);
        // Default type label; it is replaced only when the response carries transferType 7.
        tv_money_transfer_text.setText(getString(R.string.type) + getString(R.string.recharge_amount));
        ll_before = findViewById(R.id.ll_before);
        beforeCount = findViewById(R.id.beforeCount);
        tv_title2 = findViewById(R.id.tv_title2);
        tv_title2.setText(getString(R.string.gold_amunt));
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.user_name_text_t));
        tv_title1 = findViewById(R.id.tv_title1);
        tv_title1.setText(getString(R.string.phone_number_text_t));
        tv_exchange_rate = findViewById(R.id.tv_exchange_rate);
        afterCount = findViewById(R.id.afterCount);

        // The signed-in user's name is shown before any response arrives.
        transfer_name_tv.setText(UserBean.getUserBean().getUser().getName());

        contactCustomerService = findViewById(R.id.contact_customer_service);
        iv_copy = findViewById(R.id.iv_copy);
        ll_transfer_enevt = findViewById(R.id.ll_transfer_enevt);
        tv_zz_other = findViewById(R.id.tv_zz_other);
        tv_zz_record = findViewById(R.id.tv_zz_record);
        ll_gas_fee = findViewById(R.id.ll_gas_fee);
        ll_fee = findViewById(R.id.ll_fee);
        // Both fee rows are always hidden on this page.
        ll_gas_fee.setVisibility(View.GONE);
        ll_fee.setVisibility(View.GONE);

        contactCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayPalPageActivity.this, ContactActivity.class);
                startActivityForResult(intent, REQUESTCODE);
            }
        });

        tv_zz_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras come from fields set in httpRequestSuccess, so a tap before the
                // response arrives sends null values.
                Intent intent = new Intent(PayPalPageActivity.this, SetCodeNum1Activity.class);
                intent.putExtra("name", trader);
                intent.putExtra("realName", realName);
                intent.putExtra("userPortrait", portrait);
                intent.putExtra("areaCode", realTraderAreaCode);
                intent.putExtra("phone", realTraderPhone);
                intent.putExtra("isSend",true);
                startActivity(intent);
            }
        });
        iv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bookId holds the transferId text from the response, which is what gets copied.
                new CopyButtonLibrary(PayPalPageActivity.this, bookId).init();
            }
        });

        tv_zz_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The currency extra is passed through from this activity's own intent, not from
                // the response.
                startActivity(new Intent(PayPalPageActivity.this, OtherTransferActivity.class)
                        .putExtra("useId", betweenUserId)
                        .putExtra("name", trader)
                        .putExtra("realName",realName)
                        .putExtra("currency",getIntent().getStringExtra("currency")));
            }
        });

        showPage();
    }

    public void showPage() {
        getDataFromClient();
    }

    public void getDataFromClient() {
        Map<Object, Object> map = new HashMap<>();
        map.put("transferId", transferId);
        String url = WebSite.getGetTransDetails(UserBean.getUserBean().getSessionToken());
        // A null tag list is passed, unlike calls that supply one.
        WebHelper.post(null, this, this, map, url, GET_TRANSFER_PAGE_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject responseObj, Map<Object, Object> requestMap, String tag) {
        if (tag.equals(GET_TRANSFER_PAGE_TAG)) {
            try {
                // If the currency unit equals the g1 string resource, the amount title switches to
                // grams; otherwise it stays the plain amount title.
                if (getString(R.string.g1).equals(responseObj.getJSONObject("currency").optString("currencyUnit"))) {
                    tv_title2.setText(getString(R.string.gold_gram));
                } else {
                    tv_title2.setText(getString(R.string.gold_amunt));
                }
                // The amount string is parsed to a double and formatted by the helper calls, then
                // followed by a space and the currency unit.
                beforeCount.setText(ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf( responseObj.optString("amount")))) + " " + responseObj.getJSONObject("currency").optString("currencyUnit"));
                // Despite their IDs, afterCount and tv_exchange_rate show the signed-in user's
                // name and the user's area code plus phone.
                afterCount.setText(UserBean.getUserBean().getUser().getName());
                tv_exchange_rate.setText(UserBean.getUserBean().getUser().getAreaCode()+" "+UserBean.getUserBean().getUser().getPhone());
                createTime.setText(TimeHelper.stampToDate(String.valueOf(responseObj.optString("finishTime"))));
                bookId.setText(responseObj.optString("transferId"));
                // These counterparty values are kept in fields only for the click handlers above;
                // just area code and phone are shown here.
                areaCode = responseObj.optString("areaCode");
                phoneNum = responseObj.optString("phone");
                realName = responseObj.optString("realName");
                portrait = responseObj.optString("portrait");
                betweenUserId = responseObj.optString("betweenUserId");
                trader = responseObj.optString("trader");
                realTraderAreaCode = responseObj.optString("realTraderAreaCode");
                realTraderPhone = responseObj.optString("realTraderPhone");
                transfer_phone_tv.setText(areaCode + " " +phoneNum);
                // A missing transfer flag defaults to false and hides the action row.
                if (responseObj.optBoolean("transfer",false)){
                    ll_transfer_enevt.setVisibility(View.VISIBLE);
                }else {
                    ll_transfer_enevt.setVisibility(View.GONE);
                }
                if (responseObj.optInt("transferType")==7){
                    // The type text is changed only when transferType is 7. The currency code is
                    // read from the same currency object as the unit above.
                    if ("VIP".equals(responseObj.getJSONObject("currency").optString("currency"))){
                        tv_money_transfer_text.setText(getString(R.string.type) + getString(R.string.depostit_gold));
                    }else {
                        tv_money_transfer_text.setText(getString(R.string.type) + getString(R.string.recharge_amount));
                    }
                }
            } catch (JSONException e) {
                // Any JSON error is logged, and the fields filled so far stay as they are.
                e.printStackTrace();
            }
        }
    }

    /**
     * Failures are ignored, so the page keeps the labels set in initPageView.
     */
    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ContactActivity must finish with result code 3 for the toast to appear; other result
        // codes do nothing.
        if (resultCode == 3) {
            switch (requestCode) {
                case REQUESTCODE:
                    Toast.makeText(this, getString(R.string.contact_success_string), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Starts ContactActivity without asking for a result, so unlike the contactCustomerService
     * listener no success toast follows.
     */
    public void contactCustomServer(View view) {
        startActivity(new Intent(PayPalPageActivity.this, ContactActivity.class));
    }


}
