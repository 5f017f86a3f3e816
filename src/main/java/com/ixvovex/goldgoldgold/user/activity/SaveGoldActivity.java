/*
 * Collects a custody code typed by the user, checks that it is not blank, and posts it with the
 * session token to the import-delivery init endpoint. When the response carrying this screen's tag
 * reports retCode "00000", fields of its "delivery" object are passed as extras to
 * SaveGoldDetailsActivity. The right button in the title bar opens the QR scanner in "saveGold"
 * mode as another way to supply a code. The activity stays registered on EventBus from
 * initPageView until onDestroy, so a SaveEventBean posted after the details screen confirms closes
 * it too.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.ScanQRCodeActivity;
import com.ixvovex.goldgoldgold.base.BaseTitleActivity;
import com.ixvovex.goldgoldgold.bean.AcanTypeEventBean;
import com.ixvovex.goldgoldgold.bean.SaveEventBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 托管黄金
 */

public class SaveGoldActivity extends BaseTitleActivity implements HttpRequestListener {

    /**
     * Tag attached to the init request. httpRequestSuccess compares against it, so responses to
     * any other request sent through this listener are ignored.
     */
    private static final String INIT_IMPORT_DELIVERY_TAG = "init_transaction_preview_tag_tag";
    private Button bt_commit;
    //    托管码
    private EditText et_num;
    private ImageView rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_save_gold, 0,getString(R.string.entrusted_custody), 0));

        // A screen recreated with saved state is not restored. The activity finishes,
        // StartActivity is launched as the root of a new task, and the process exits, so the flow
        // starts again from the beginning.
        if (savedInstanceState != null) {
            finish();
            startActivity(Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent()));
            System.exit(0);
        }
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // This registration pairs with the unregister in onDestroy. It lets the details screen
        // close this one after a successful custody.
        EventBus.getDefault().register(this);
        rightButton = (ImageView) findViewById(R.id.rightButton);
        rightButton.setImageResource(R.drawable.icon_send_sc);
        rightButton.setVisibility(View.VISIBLE);

        bt_commit = (Button) findViewById(R.id.bt_commit);
        et_num = (EditText) findViewById(R.id.et_num);

        bt_commit.setOnClickListener(new View.OnClickListener() { // btn：点击事件
            @Override
            public void onClick(View v) {
                // 如果et输入内容为空
                if (TextUtils.isEmpty(et_num.getText().toString().trim())) {
                    Toast.makeText(SaveGoldActivity.this, getString(R.string.input_entrusted_custody), Toast.LENGTH_SHORT).show();
                } else {

                    // Only a non-blank code reaches the request, and the trimmed text is what gets
                    // sent.
                    HttpSaveGoldCode();
                }

            }
        });

    }

    public void onRightClick(View v) {
        // The event is posted before the scanner starts, and the scanner receives "saveGold" under
        // the "type" extra.
        EventBus.getDefault().post(new AcanTypeEventBean());
        startActivity(new Intent(this, ScanQRCodeActivity.class).putExtra("type", "saveGold"));
    }


    //获取委托托管码信息
    private void HttpSaveGoldCode() {
        Map<Object, Object> paramsMap = new HashMap<>();
        paramsMap.put("appointmentCode", et_num.getText().toString().trim());
        // The session token is built into the endpoint URL. The activity is passed to WebHelper,
        // so the response returns to httpRequestSuccess with INIT_IMPORT_DELIVERY_TAG.
        WebHelper.post(tagList, this, this, paramsMap, WebSite.importDeliveryInit(UserBean.getUserBean().getSessionToken()), INIT_IMPORT_DELIVERY_TAG);
    }

    @Override
    public void httpRequestFail(VolleyError volleyError, String tag) {

    }

    @Override
    public void httpRequestSuccess(JSONObject result, Map<Object, Object> map, String tag) {
        // Navigation happens only for this tag with retCode "00000". Any other code leaves the
        // user on this screen with no message.
        if (INIT_IMPORT_DELIVERY_TAG.equals(tag) && result.opt("retCode").equals("00000")) {
            try {
                // The amount extras carry the server's text fields, e.g. "totalAmount" holds
                // totalAmount4String. If the "delivery" object is missing, JSONException is thrown
                // and only logged, so no screen opens.
                startActivity(new Intent(SaveGoldActivity.this, SaveGoldDetailsActivity.class)
                        .putExtra("userName", result.getJSONObject("delivery").optString("userName"))
                        .putExtra("userPhone", result.getJSONObject("delivery").optString("userPhone"))
                        .putExtra("userRealName", result.getJSONObject("delivery").optString("userRealName"))
                        .putExtra("totalAmount", result.getJSONObject("delivery").optString("totalAmount4String"))
                        .putExtra("userGetAmount", result.getJSONObject("delivery").optString("userGetAmount4String"))
                        .putExtra("feeAmount", result.getJSONObject("delivery").optString("feeAmount4String"))
                        .putExtra("appointmentId", result.getJSONObject("delivery").optString("appointmentId"))
                        .putExtra("appointmentCode", result.getJSONObject("delivery").optString("appointmentCode"))
                );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Subscribe
    public void onEventMainThread(SaveEventBean event) {
        // Triggered by the confirm button of the details screen's success dialog, so both screens
        // leave the back stack.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }
}
