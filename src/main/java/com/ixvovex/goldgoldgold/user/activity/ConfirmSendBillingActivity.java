/*
 * A confirmation screen that asks the server to e-mail either an export of transaction records or
 * the details of one transfer, chosen by the "activity_tag" extra. getData copies the intent
 * extras into fields, and initPageView picks the title and body text for the same tag. The confirm
 * button calls sendExchangeToMail, which posts to the matching WebSite endpoint with the session
 * token. A successful reply finishes the screen with result code 3 for the record export or 4 for
 * the transfer details, so the caller can tell which mail was sent; the cancel icon finishes
 * without setting a result.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfirmSendBillingActivity extends NewBaseActivity implements View.OnClickListener, HttpRequestListener{

    /**
     * Request tags tell httpRequestSuccess which of the two posts answered.
     */
    private static final String GET_EXPORT_TRANS_ACTION_TAG = "get_export_trans_action_tag";

    private Button confirm;
    /**
     * getData maps a missing extra to "", so activity_tag, transferId and timeZoneId are never
     * null after it runs.
     */
    private String activity_tag, transferId, timeZoneId;

    private Long startTime;

    private Long endTime;

    private String type;

    private TextView sendSomethingToMail;

    private TextView content;

    private ImageView cancelAction;
    private String EXPORT_TRANSFER_DETAILS = "export_transfer_details";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_confirm_send_billing, 0 , "", "", "", 0));
        if(savedInstanceState != null){
            finish();
            Intent intent = Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent());
            startActivity(intent);
            System.exit(0);
        }
    }

    @Override
    protected void initPageView() {

        sendSomethingToMail = (TextView) findViewById(R.id.send_something_to_mail);
        content = (TextView) findViewById(R.id.content);

        cancelAction = (ImageView) findViewById(R.id.cancel_action);
        confirm = (Button) findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
        cancelAction.setOnClickListener(this);
        // Any tag other than these two names leaves the layout's own text in place.
        if ("TransferDetailActivity".equals(activity_tag)) {
            sendSomethingToMail.setText(getText(R.string.send_billing));
            content.setText(getText(R.string.send_billing_content));
        }else if ("TransferPage1Activity".equals(activity_tag)) {
            sendSomethingToMail.setText(getText(R.string.send_receipt));
            content.setText(getText(R.string.send_receipt_content));
        }

    }

    @Override
    protected void getData() {

        activity_tag =  getIntent().getStringExtra("activity_tag") == null ? "" : getIntent().getStringExtra("activity_tag");
        transferId =  getIntent().getStringExtra("transferId") == null ? "" : getIntent().getStringExtra("transferId");
        timeZoneId =  getIntent().getStringExtra("timeZoneId") == null ? "" : getIntent().getStringExtra("timeZoneId");
        // A missing startTime or endTime extra becomes 0. type stays null when the extra is absent
        // and is put into the request as is.
        startTime = getIntent().getLongExtra("startTime", 0);
        endTime = getIntent().getLongExtra("endTime", 0);
        type = getIntent().getStringExtra("type");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_action:
                finish();
                break;
            case R.id.confirm:
                sendExchangeToMail();  //发送邮件到邮箱
                break;
        }
    }


    private void sendExchangeToMail() {

        if ("TransferDetailActivity".equals(activity_tag)) {
            //当前时区的简称
            SimpleDateFormat format = new SimpleDateFormat("z");
            String timeZoneId = format.format(new Date());

            Map<Object, Object> params = new HashMap<>();
            params.put("startTime", startTime);
            params.put("endTime", endTime);
            params.put("type", type);
            params.put("timeZoneId", timeZoneId);
            // Each tap makes at most one post. For an unknown tag none is made and the screen
            // stays open.
            WebHelper.post(tagList, this, this, params, WebSite.getExportTransactionRecord(
                    UserBean.getUserBean().getSessionToken()), GET_EXPORT_TRANS_ACTION_TAG);

        }else if ("TransferPage1Activity".equals(activity_tag)) {

            Map<Object, Object> params = new HashMap<>();
            params.put("transferId", transferId);
            params.put("timeZoneId", timeZoneId);

            WebHelper.post(tagList, this, this, params, WebSite.getExportTransDetails(
                    UserBean.getUserBean().getSessionToken()), EXPORT_TRANSFER_DETAILS);
        }

    }


    @Override
    public void httpRequestSuccess(JSONObject result, Map<Object, Object> map, String requestTag) {

        // The tag passed to WebHelper.post comes back here, so each branch finishes with its own
        // result code.
        if (requestTag.equals(GET_EXPORT_TRANS_ACTION_TAG)) {
            setResult(3,new Intent());
            finish();
        }else if (requestTag.equals(EXPORT_TRANSFER_DETAILS)) {
            setResult(4,new Intent());
            finish();
        }
    }

    @Override
    public void httpRequestFail(VolleyError volleyError, String requestTag) {

    }
}
