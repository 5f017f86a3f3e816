/*
 * Confirming step of setting a new payment PIN. It compares the re-entered PIN with the passWord
 * extra from the first step. On a match, it posts the PIN as userPayPwd to the set-PIN endpoint
 * with the current session token. On success it marks the user as having a PIN and sets the static
 * SetNewPayCode flag. The page then closes in one of two ways, depending on whether the launching
 * intent carried an intoWay extra.
 */
package com.ixvovex.goldgoldgold.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.bean.YuyuIntoBean;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.listener.OnPasswordInputFinish;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.widget.PasswordView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SetPayCodeTwoStepActivity extends NewBaseActivity implements OnPasswordInputFinish, HttpRequestListener {

    /**
     * Passed with the request. httpRequestSuccess does not check it.
     */
    private static final String SET_PAY_CODE_TAG = "set_pay_code_tag";
    PasswordView pwdView;
    TextView contentText;

    String passWord;
    /**
     * Public static, so other code can read it after this activity is gone. This class only sets
     * it to true.
     */
    public static Boolean SetNewPayCode = false;
    private LinearLayout ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_set_pay_code, 0, "", getString(R.string.confirm_pay_code_text), "", 0));
        // Unlike SetPayCodeActivity, the translucent status bar is enabled here in onCreate,
        // before the recreation check.
        StatusbarUtils.enableTranslucentStatusbar1(this);
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            ComponentName componentName = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(componentName);
            startActivity(mainIntent);
            System.exit(0);
        }
    }

    @Override
    protected void getData() {
        // May be null if the first step did not supply it, which makes every confirmation below
        // count as a mismatch.
        passWord = getIntent().getStringExtra("passWord");
    }


    @Override
    protected void initPageView() {
        pwdView = (PasswordView) findViewById(R.id.pwdView);
        contentText = (TextView) findViewById(R.id.contentText);
        ll = (LinearLayout) findViewById(R.id.ll);
        pwdView.setOnFinishInput(this);
        pwdView.showForgetPay(true);
        contentText.setText(getString(R.string.re_confirm_pay_text));

        // On API 35 and later, ll gets a bottom margin equal to the navigation bar height, or 0 if
        // the dimen is absent.
        if (Build.VERSION.SDK_INT >= 35) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ll.getLayoutParams();
            params.bottomMargin = getNavigationBarHeight();
            ll.setLayoutParams(params);
        }
    }
    public int getNavigationBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    @Override
    public void inputFinish(String password) {
        // Example: a first entry of "123456" and a re-entry of "123456" sends the request. A
        // re-entry of "123457" shows pay_code_error_string and sends nothing.
        if (password.equals(passWord)) {
            // Clears a previous mismatch message before posting.
            pwdView.showError("");
            Map<Object, Object> datas = new HashMap<>();
            datas.put("userPayPwd", password);
            // The session token is read from the UserBean singleton when the request is made.
            WebHelper.post(tagList, this, this, datas, WebSite.getSetUserPayPwd
                    (UserBean.getUserBean().getSessionToken()), SET_PAY_CODE_TAG);
        } else {
            pwdView.showError(getString(R.string.pay_code_error_string));
        }
    }

    @Override
    public void httpRequestSuccess(JSONObject obj, Map<Object, Object> datas, String requestTAG) {
        SetNewPayCode = true;
        // The response body in obj is not read. Any success marks the local user as having a
        // payment PIN.
        UserBean.getUserBean().getUser().setPayPwd(true);
        // With no intoWay, CloseActivityHelper is called with the application context. With any
        // non-empty intoWay, YuyuIntoBean is posted so SetPayCodeActivity finishes, and this page
        // finishes too.
        if (TextUtils.isEmpty(getIntent().getStringExtra("intoWay"))) {
            CloseActivityHelper.closeActivity(getApplicationContext());
        } else {
            EventBus.getDefault().post(new YuyuIntoBean());
            finish();
        }
    }

    /**
     * Failures are not handled here. The page stays open and neither flag changes.
     */
    @Override
    public void httpRequestFail(VolleyError error, String requestTAG) {

    }

    @Override
    public void onDestroyPage() {

    }
}
