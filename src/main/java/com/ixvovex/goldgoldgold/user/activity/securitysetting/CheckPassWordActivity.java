/*
 * Makes the user re-enter the login password before the gesture password can be reset or switched
 * off. The password is checked on the device first: it must not be empty and must be 8 to 16
 * characters long. It is then posted with a purpose string to the login-password check endpoint,
 * and the answer comes back through httpRequestSuccess under CHECK_LOGIN_PWD_TAG. For a close
 * request the stored "isGesture" flag is set to false and the screen finishes. Otherwise
 * CreateGestureActivity opens with the checkToken from the response.
 */
package com.ixvovex.goldgoldgold.user.activity.securitysetting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
 * Description:登录密码验证界面
 */
public class CheckPassWordActivity extends NewBaseActivity implements View.OnClickListener, HttpRequestListener {
    /**
     * Used as the request tag so that httpRequestSuccess can tell this response apart from any
     * other.
     */
    private static final String CHECK_LOGIN_PWD_TAG = "check_login_pwd_tag";//登录密码验证

    private EditText checkPwdEt;
    private CheckBox oldCheck;
    private Button confirmCheckPwdBt;
    /**
     * Editor for the "isGesture" preferences file, created once in onCreate and reused when a
     * close succeeds.
     */
    private SharedPreferences.Editor isGestureEdit;
    private SharedPreferences isGesture;
    private String purpose;
    /**
     * Read from the "UserPwdPurpose" extra and defaults to false; only when it is true is
     * switchType looked at.
     */
    private boolean userPwdPurpose;
    /**
     * Read from the "switch" extra; the only value with its own handling is "close".
     */
    private String switchType;

    private ImageView leftImage, rightImage;
    private TextView leftText, title, rightText;
    private RelativeLayout pwdRl;
    private TextView tv_error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class gets the layout and the change-gesture title string; the other text
        // arguments are empty.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_check_pass_word, 0, "",
                getString(R.string.change_gesture_pwd), "", 0));
        // A non-null bundle means the activity is being rebuilt from saved state. Instead of
        // restoring this screen, it finishes, relaunches StartActivity as the root of a fresh task
        // and ends the process, so the lines below do not run in that case.
        if (savedInstanceState != null) {
            this.finish();
            Intent intent = new Intent(this, StartActivity.class);
            startActivity(Intent.makeRestartActivityTask(intent.getComponent()));
            System.exit(0);
        }
        //实例化
        isGesture = getSharedPreferences("isGesture", Context.MODE_PRIVATE);
        // Cached so that httpRequestSuccess can write to the file without opening it again.
        isGestureEdit = isGesture.edit();

    }

    @Override
    protected void getData() {
        userPwdPurpose = getIntent().getBooleanExtra("UserPwdPurpose", false);//true/false
        switchType = getIntent().getStringExtra("switch");
    }

    @Override
    protected void initPageView() {
        leftImage = (ImageView) findViewById(R.id.leftImage);
        leftText = (TextView) findViewById(R.id.leftText);
        title = (TextView) findViewById(R.id.title);
        rightImage = (ImageView) findViewById(R.id.rightImage);
        rightText = (TextView) findViewById(R.id.rightText);
        pwdRl = (RelativeLayout) findViewById(R.id.pwd_rl);
        tv_error = (TextView) findViewById(R.id.tv_error);
        checkPwdEt = (EditText) findViewById(R.id.check_pwd_et);
        checkPwdEt.setTypeface(Typeface.DEFAULT);
        oldCheck = (CheckBox) findViewById(R.id.oldCheck);
        confirmCheckPwdBt = (Button) findViewById(R.id.confirm_check_pwd_bt);
        confirmCheckPwdBt.setOnClickListener(this);
        // setFilters replaces every filter already on the field, leaving EmojiFilter as the only
        // one.
        checkPwdEt.setFilters(new InputFilter[]{new EmojiFilter()});
        initListener();
        StatusbarUtils.enableTranslucentStatusbar1(this);
    }

    private void initListener() {
        oldCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    checkPwdEt.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    checkPwdEt.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
            }
        });


        checkPwdEt.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the error left by the last failed check.
                tv_error.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_check_pwd_bt:
                checkPwd();
                break;
        }
    }

    private void checkPwd() {
        // Checks run in order and the first failure shows its message and stops. An empty field
        // gets the not-empty message; "abc" (3 characters) or a 17-character entry gets the length
        // message.
        if (TextUtils.isEmpty(checkPwdEt.getText().toString())) {
            tv_error.setText(getString(R.string.login_psw_not_empty_string));
            tv_error.setVisibility(View.VISIBLE);
            return;
        }
        // Allowed lengths are 8 to 16 inclusive. The single | evaluates both sides, which does not
        // change the result.
        if (checkPwdEt.getText().toString().length() < 8 | checkPwdEt.getText().toString().length() > 16) {
            tv_error.setText(getString(R.string.login_psw_not_enough_string));
            tv_error.setVisibility(View.VISIBLE);
            return;
        }
        tv_error.setVisibility(View.GONE);
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("userPassword", checkPwdEt.getText().toString());
        // && stops early, so switchType is compared only when userPwdPurpose is true; every other
        // case asks for a reset.
        if (userPwdPurpose && switchType.equals("close")) {
            map.put("purpose", "USERPWD_CLOSE_GESTURE");
        } else {
            map.put("purpose", "USERPWD_RESET_GESTURE");
        }
        // The session token of the current UserBean is put into the endpoint URL. The listener
        // (this) receives the reply under CHECK_LOGIN_PWD_TAG.
        WebHelper.post(tagList, this, this, map, WebSite.getCheckLoginPwd(UserBean.getUserBean().getSessionToken()),
                CHECK_LOGIN_PWD_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject object, Map<Object, Object> postMap, String tag) {
        if (tag.equals(CHECK_LOGIN_PWD_TAG)) {
            // Uses the same test as checkPwd, so the branch taken here matches the purpose that
            // was sent.
            if (userPwdPurpose && switchType.equals("close")) {
                isGestureEdit.putBoolean("isGesture", false);
                // commit writes synchronously, so the flag is saved before the screen closes.
                isGestureEdit.commit();
                finish();
            } else {
                // This screen stays on the back stack. If the response has no "checkToken",
                // optString passes an empty string.
                startActivity(new Intent(this, CreateGestureActivity.class).putExtra("checkToken", object.optString("checkToken")));
            }
        }
    }

    /**
     * Failed requests get no handling here, so the error text is not shown for them.
     */
    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }

}
