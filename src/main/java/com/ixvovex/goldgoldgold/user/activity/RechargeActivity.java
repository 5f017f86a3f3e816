/*
 * First step of the recharge flow: the user types an amount, and confirming posts it to the
 * purchase endpoint. A successful reply opens PayRechargeActivity with the returned transferId and
 * the amount as typed. A restored instance restarts the app from StartActivity and ends the
 * process instead.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.TransactionCompleteDialog;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.ErrorNoticeHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.EmojiFilter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RechargeActivity extends NewBaseActivity implements HttpRequestListener, TransactionCompleteDialog.CancelAllListener {
    private static final String RECHARGE_TAG = "recharge_tag";

    EditText topInput;
    LinearLayout topLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_recharge, 0, "", getString(R.string.pick_in_gold_text), "", 0));
        // A restored instance finishes, relaunches StartActivity as the root of a new cleared
        // task, and exits the process.
        if (savedInstanceState != null) {
            this.finish();
            Intent intent = new Intent(this, StartActivity.class);
            intent = Intent.makeRestartActivityTask(intent.getComponent());
            this.startActivity(intent);
            System.exit(0);
        }
    }

    @Override
    public void initPageView(){

        topLayout = (LinearLayout) findViewById(R.id.topLayout);
        topInput = (EditText) findViewById(R.id.topInput);
        EmojiFilter emojiFilter = new EmojiFilter();
        // setFilters replaces any filters the field already had, so EmojiFilter is the only one on
        // it.
        topInput.setFilters(new InputFilter[]{emojiFilter});

        initEditTextAction();

    }

    /**
     * 输入状态动作
     */
    public void initEditTextAction(){
        topInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    topLayout.setBackgroundResource(R.drawable.input_on_force_shape);
                }else{
                    topLayout.setBackgroundResource(R.drawable.input_layout_shape);
                }

            }
        });
    }

    public void onConfirm(View view){
        // When nullError reports the input as empty, only a toast is shown and nothing is sent.
        if (ErrorNoticeHelper.nullError(topInput.getText().toString())){
            Toast.makeText(this,getString(R.string.input_amount_text),Toast.LENGTH_SHORT).show();
        }else{
            Map<Object, Object> postParams = new HashMap<>();
            // The amount is sent exactly as typed. The same map comes back in httpRequestSuccess,
            // which is how the next page gets the amount.
            postParams.put("amount",topInput.getText().toString());
            WebHelper.post(tagList, this, this, postParams, WebSite.getGoldpayPurchase(UserBean.getUserBean().getSessionToken()), RECHARGE_TAG);

        }
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> postParams, String label) {
        // Every successful reply opens PayRechargeActivity, whatever its label or retCode.
        // transferId is an empty string if the reply lacks that key.
        Intent intent = new Intent(this,PayRechargeActivity.class);
        intent.putExtra("transferId",response.optString("transferId"));
        intent.putExtra("amount",postParams.get("amount").toString());
        startActivity(intent);
    }

    @Override
    public void httpRequestFail(VolleyError error, String label) {

    }

    @Override
    public void cancelAll() {
        // The completion dialog calls this method to close the activities through
        // CloseActivityHelper.
        CloseActivityHelper.closeActivity(getApplicationContext());
    }
}
