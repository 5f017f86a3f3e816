/*
 * Collects an 8-character two-factor code and posts it as "authCode" to the validation URL built
 * from the session token. On retCode "00000" it hides the keyboard, opens MainMActivity and
 * finishes. A wrong length shows an error label, and any edit hides it again. The keyboard is
 * forced up when the screen opens and hidden on touches that no view consumes and on destroy. An
 * EventViefFinishBean event also finishes the screen.
 */
package com.ixvovex.goldgoldgold.user.activity.securitysetting;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.EventViefFinishBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class UseByCodeActivity extends NewBaseActivity implements HttpRequestListener {
    private EditText et_by_code;
    private Button tv_true;
    private TextView tv_error;
    /**
     * Tag attached to the validation post; httpRequestSuccess ignores replies with any other tag.
     */
    private static final String TOW_FACTOOR_AUTH_CAOLD_TAG = "tow_factor_auth_valid_tag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_use_by, 0, "", "", "", 0));
        // A restored instance finishes, restarts the app from StartActivity as a new task and
        // exits the process.
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            ComponentName cn = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(cn);
            startActivity(mainIntent);
            System.exit(0);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN && et_by_code.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(et_by_code.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        et_by_code = (EditText) findViewById(R.id.et_by_code);
        tv_true = (Button) findViewById(R.id.tv_true);
        tv_error = (TextView) findViewById(R.id.tv_error);
        tv_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked, so any 8 characters are sent, while "1234567" or an
                // empty field shows the error.
                if (TextUtils.isEmpty(et_by_code.getText().toString()) || et_by_code.getText().toString().length() != 8) {
                    tv_error.setVisibility(View.VISIBLE);
                    tv_error.setText(getString(R.string.use_two_factor_auth_e));
                } else {
                    tv_error.setVisibility(View.GONE);
                    httpOpen();
                }
            }
        });
        et_by_code.requestFocus();
        // Together with requestFocus, this opens the keyboard on the code field as soon as the
        // window is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        //监听文字变化
        et_by_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the error on every edit, so a stale message never stays beside corrected
                // input.
                tv_error.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 提交二次验证码校验
     */
    private void httpOpen() {
        // The raw field text is sent unchanged as "authCode".
        Map<Object, Object> params = new HashMap<>();
        params.put("authCode", et_by_code.getText().toString());
        WebHelper.post(null, this, this, params, WebSite.towFactorAuthValid(UserBean.getUserBean().getSessionToken()), TOW_FACTOOR_AUTH_CAOLD_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> params, String tag) {
        if (TOW_FACTOOR_AUTH_CAOLD_TAG.equals(tag)) {
            // Any other retCode leaves the user on this screen with no message.
            if (response.optString("retCode").equals("00000")) {
                // The keyboard is hidden before leaving so it does not stay up over the main
                // screen.
                hintKbTwo();
                startActivity(new Intent(this, MainMActivity.class));
                finish();
            }
        }
    }

    @Subscribe
    public void onEvent(EventViefFinishBean eventmsg) {
        finish();
    }

    /**
     * 隐藏键盘
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus can return null, and a view without a window has no token, so both are
        // checked before hiding.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard again on destroy, covering exits through the finish event as well as
        // back navigation.
        hintKbTwo();
        EventBus.getDefault().unregister(this);
    }
}
