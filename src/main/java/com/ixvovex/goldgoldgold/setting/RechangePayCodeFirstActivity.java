/*
 * First step of changing or recovering the payment PIN. It reads a check token and an optional
 * verification code from the launching intent, then waits for the PasswordView to report a
 * finished entry. That entry is forwarded to RechangePayCodeTwoActivity for confirmation, together
 * with the token, the PATH extra and any code. The activity registers on the EventBus in getData
 * and unregisters in onDestroy. In between, it closes itself when the second step posts a
 * ForgetPassBean after a successful request.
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

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.ForgetPassBean;
import com.ixvovex.goldgoldgold.listener.OnPasswordInputFinish;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.widget.PasswordView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RechangePayCodeFirstActivity extends NewBaseActivity implements OnPasswordInputFinish {

    PasswordView pwdView;

    String checkToken;
    private String verificationCode;
    private LinearLayout ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_set_pay_code, 0, "", getString(R.string.set_pay_code_text), "", 0));
        StatusbarUtils.enableTranslucentStatusbar1(this);
        // A non-null saved state means the system is recreating this page, for example after the
        // process was killed. The page is closed instead, the app restarts from StartActivity in a
        // new task, and the process exits rather than resuming mid-flow.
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
    public void getData() {

        EventBus.getDefault().register(this);
        // Both extras may be null if the caller did not set them. They are only passed on, never
        // checked here.
        checkToken = getIntent().getStringExtra("checkToken");
        verificationCode = getIntent().getStringExtra("verificationCode");

    }


    @Override
    protected void initPageView() {
        pwdView = (PasswordView) findViewById(R.id.pwdView);
        ll = (LinearLayout) findViewById(R.id.ll);
        pwdView.setOnFinishInput(this);
        pwdView.showForgetPay(true);

        // On API 35 and later, where apps draw edge-to-edge, ll gets a bottom margin equal to the
        // navigation bar height so its content is not covered.
        if (Build.VERSION.SDK_INT >= 35) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ll.getLayoutParams();
            params.bottomMargin = getNavigationBarHeight();
            ll.setLayoutParams(params);
        }

    }
    /**
     * getIdentifier returns 0 when the platform has no such dimen. In that case the method returns
     * 0 and the margin becomes 0.
     */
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
        // The code is forwarded only when it is non-empty. With null or "" the second step's
        // getStringExtra("verificationCode") yields null.
        if (TextUtils.isEmpty(verificationCode)) {
            startActivity(new Intent(RechangePayCodeFirstActivity.this, RechangePayCodeTwoActivity.class).putExtra("passWord", password).
                    putExtra("checkToken", checkToken).putExtra("PATH", getIntent().getStringExtra("PATH")));
        } else {
            startActivity(new Intent(RechangePayCodeFirstActivity.this, RechangePayCodeTwoActivity.class).putExtra("passWord", password).
                    putExtra("checkToken", checkToken).putExtra("PATH", getIntent().getStringExtra("PATH"))
                    .putExtra("verificationCode", verificationCode));

        }
    }

    /**
     * RechangePayCodeTwoActivity posts this event on success. Finishing here keeps the user from
     * landing back on the first entry screen.
     */
    @Subscribe
    public void onEvent(ForgetPassBean bean) {
        finish();
    }


    @Override
    public void onDestroyPage() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in getData, so the bus does not keep a reference
        // to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
