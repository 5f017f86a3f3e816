package com.ixvovex.goldgoldgold.user.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.EmojiFilter;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改登录密码: the user types the current login password and the new one twice; the change is
 * sent to user/modifyPassword. Opened from SecuritySettingActivity.onModifyPassword.
 */
public class SetPSWActivity extends NewBaseActivity implements View.OnClickListener, HttpRequestListener {

    /**
     * Tag of the change request; the reply is routed by it in httpRequestSuccess.
     */
    private static final String MODIFY_PASSWORD_TAG = "modify_password_tag";//修改登录密码

    private EditText oldPwdEt;
    private EditText newPwdEt;
    private EditText confirmPwdEt;
    private TextView tv_error;
    private Button confirmBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title is the parte_modify_login_pwd string, with no right-hand action.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_set_psw, 0, "",
                getString(R.string.parte_modify_login_pwd), "", 0));
        // Like the other security screens, a process restore restarts the app from StartActivity.
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            startActivity(Intent.makeRestartActivityTask(intent.getComponent()));
            // The restart task is started before the process ends, so the app comes back on
            // StartActivity in a fresh task.
            System.exit(0);
        }
    }

    @Override
    protected void initPageView() {
        oldPwdEt = (EditText) findViewById(R.id.old_pwd_et);
        newPwdEt = (EditText) findViewById(R.id.new_pwd_et);
        confirmPwdEt = (EditText) findViewById(R.id.confirm_pwd_et);
        tv_error = (TextView) findViewById(R.id.tv_error);
        confirmBt = (Button) findViewById(R.id.confirm_pwd_bt);
        confirmBt.setOnClickListener(this);

        EditText[] fields = {oldPwdEt, newPwdEt, confirmPwdEt};
        for (EditText field : fields) {
            // This keeps the typed text in the same font as the other fields instead of the font a
            // password input type can set.
            field.setTypeface(Typeface.DEFAULT);
            // setFilters replaces every filter set in the layout, a length limit included, so this
            // emoji filter is the only one left.
            field.setFilters(new InputFilter[]{new EmojiFilter()});
            field.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any edit hides the last check's message.
                    tv_error.setVisibility(View.GONE);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        StatusbarUtils.enableTranslucentStatusbar1(this);
    }

    @Override
    public void onClick(View v) {
        // The confirm button is the only view with this listener.
        switch (v.getId()) {
            case R.id.confirm_pwd_bt:
                modifyPwd();
                break;
        }
    }

    /**
     * Shows the first failed check under the fields; otherwise sends the old and the new password.
     */
    private void modifyPwd() {
        String oldPwd = oldPwdEt.getText().toString();
        String newPwd = newPwdEt.getText().toString();
        String confirmPwd = confirmPwdEt.getText().toString();
        // The current password is only checked for being empty; the length rule below applies to
        // the new one alone.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
            showError(getString(R.string.login_psw_not_empty_string));
            return;
        }
        // Same length rule as the login password check: 8 to 16 characters.
        if (newPwd.length() < 8 || newPwd.length() > 16) {
            showError(getString(R.string.login_psw_not_enough_string));
            return;
        }
        // The match is checked after the length, so a short new password reports its length even
        // when the two fields also differ.
        if (!newPwd.equals(confirmPwd)) {
            showError(getString(R.string.parte_pwd_not_same));
            return;
        }
        tv_error.setVisibility(View.GONE);
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("userPassword", oldPwd);
        map.put("newUserPassword", newPwd);
        // The confirmation field is not sent; the server receives only the current and the new
        // password.
        WebHelper.post(tagList, this, this, map, WebSite.getModifyPassword(UserBean.getUserBean().getSessionToken()),
                MODIFY_PASSWORD_TAG);
    }

    private void showError(String error) {
        tv_error.setText(error);
        tv_error.setVisibility(View.VISIBLE);
    }

    @Override
    public void httpRequestSuccess(JSONObject object, Map<Object, Object> params, String tag) {
        // A wrong old password (01005) is reported by ServerResponseErrorCode and never gets
        // here; other refusals arrive with their own retCode and leave the screen open.
        if (tag.equals(MODIFY_PASSWORD_TAG) && "00000".equals(object.optString("retCode"))) {
            Toast.makeText(this, getString(R.string.parte_login_pwd_changed), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }
}
