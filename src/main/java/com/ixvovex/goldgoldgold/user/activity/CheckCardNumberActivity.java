/*
 * Starts the payment password change by asking for an ID number, checking its length and sending
 * it to the server. A passing answer opens CheckCardCodeActivtiy with the server's checkToken and
 * a PATH of "CARD_NUM" as extras, which that screen forwards to the next step. A ForgetPassBean
 * event on EventBus finishes this screen, as it does the next one.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.ForgetPassBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckCardNumberActivity extends NewBaseActivity implements HttpRequestListener {
    /**
     * Tag passed with the ID check request and matched against remark in httpRequestSuccess.
     */
    public static final String CHANGE_CARD_NUMBER = "checkCardNumber";
    private TextView bt_card_verif_next, tv_error;
    private EditText et_card_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_check_card_num, 0, "", getString(R.string.change_payment_password), "", 0));
        StatusbarUtils.enableTranslucentStatusbar1(this);

        // A non-null savedInstanceState means the activity is being recreated after the process
        // was reclaimed; the app restarts from StartActivity and ends the process instead of
        // resuming here.
        if (savedInstanceState != null) {//判断是否在异常回收后重启
            //有异常回收数据，进行重启
            Intent intent = new Intent(this, StartActivity.class);
            Intent restartIntent = Intent.makeRestartActivityTask(intent.getComponent());
            finish();
            startActivity(restartIntent);
            System.exit(0);//退出程序
        }
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // Registered here and unregistered in onDestroy so onEvent can finish this screen.
        EventBus.getDefault().register(this);

        et_card_num = (EditText) findViewById(R.id.et_card_num);
        bt_card_verif_next = (TextView) findViewById(R.id.bt_card_verif_next);
        tv_error = (TextView) findViewById(R.id.tv_error);

        et_card_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_error.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        bt_card_verif_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty input shows the ID prompt. Otherwise the trimmed length must be 2 to 20,
                // so "A", only spaces, or 21 characters get the length error and no request. The
                // untrimmed text is what is sent as authNumber.
                if (TextUtils.isEmpty(et_card_num.getText().toString())) {
                    tv_error.setText(getString(R.string.true_id));
                    tv_error.setVisibility(View.VISIBLE);
                } else if (et_card_num.getText().toString().trim().length() < 2 || et_card_num.getText().toString().trim().length() > 20) {
                    tv_error.setText(getString(R.string.card_lenth));
                    tv_error.setVisibility(View.VISIBLE);
                } else {
                    tv_error.setVisibility(View.GONE);
                    //校验填入的证件号
                    Map<Object, Object> params = new HashMap<>();
                    params.put("authNumber", et_card_num.getText().toString());
                    WebHelper.post(tagList, CheckCardNumberActivity.this, CheckCardNumberActivity.this, params, WebSite.getcheckAuthNumber(UserBean.getUserBean().getSessionToken()), CHANGE_CARD_NUMBER);
                }
            }
        });


    }


    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> params, String remark) {
        //校验填入的证件号
        if (remark.equals(CHANGE_CARD_NUMBER)) {
            // Only retCode "00000" continues. If the response has no checkToken, getString throws
            // JSONException, which is caught and ignored, so the user stays on this screen.
            if (jsonObject.optString("retCode").equals("00000")) {
                try {
                    Intent intent = new Intent(CheckCardNumberActivity.this, CheckCardCodeActivtiy.class);
                    intent.putExtra("checkToken",jsonObject.getString("checkToken"));
                    intent.putExtra("PATH","CARD_NUM");
                    startActivity(intent);
                } catch (JSONException e) {

                }
            }
        }
    }

    @Override
    public void httpRequestFail(VolleyError volleyError, String remark) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any ForgetPassBean posted on the default EventBus finishes this screen.
     */
    @Subscribe
    public void onEvent(ForgetPassBean forgetPassBean) {
        finish();
    }
}
