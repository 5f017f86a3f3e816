/*
 * First step of setting a new payment PIN. It waits for a finished entry and forwards it, plus the
 * intoWay extra when one is present, to SetPayCodeTwoStepActivity. It registers on the EventBus in
 * initPageView and finishes when a YuyuIntoBean arrives. The second step posts that event after
 * success, but only when intoWay was given. The activity unregisters in onDestroy. The prompt text
 * is reset on each onResume.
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

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.YuyuIntoBean;
import com.ixvovex.goldgoldgold.listener.OnPasswordInputFinish;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.widget.PasswordView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SetPayCodeActivity extends NewBaseActivity implements OnPasswordInputFinish {

    PasswordView pwdView;
    TextView contentText;
    private LinearLayout ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_set_pay_code, 0, "", getString(R.string.set_pay_code_text), "", 0));
        // Recreation from saved state restarts the app from StartActivity in a new task and exits
        // the process, rather than resuming this flow.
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
    protected void initPageView() {
        // Registration happens here, not in getData, and is undone in onDestroy.
        EventBus.getDefault().register(this);
        pwdView = (PasswordView) findViewById(R.id.pwdView);
        contentText = (TextView) findViewById(R.id.contentText);
        ll = (LinearLayout) findViewById(R.id.ll);
        pwdView.setOnFinishInput(this);
        pwdView.showForgetPay(true);
        StatusbarUtils.enableTranslucentStatusbar1(this);

        // On API 35 and later, ll is lifted above the navigation bar by the bar height from
        // getNavigationBarHeight.
        if (Build.VERSION.SDK_INT >= 35) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ll.getLayoutParams();
            params.bottomMargin = getNavigationBarHeight();
            ll.setLayoutParams(params);
        }
    }

    /**
     * Returns 0 when the platform dimen "navigation_bar_height" is not found.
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
        // intoWay is forwarded only when non-empty. Its presence makes the second step post
        // YuyuIntoBean instead of calling CloseActivityHelper.
        if (TextUtils.isEmpty(getIntent().getStringExtra("intoWay"))) {
            startActivity(new Intent(SetPayCodeActivity.this, SetPayCodeTwoStepActivity.class).putExtra("passWord", password));
        } else {
            startActivity(new Intent(SetPayCodeActivity.this, SetPayCodeTwoStepActivity.class).putExtra("passWord", password)
                    .putExtra("intoWay", getIntent().getStringExtra("intoWay")));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the page becomes visible, including when the user comes back from the
        // confirm step, so the first-entry prompt is shown again.
        contentText.setText(R.string.input_6_password_text);
    }

    @Override
    public void onDestroyPage() {

    }

    /**
     * Posted by SetPayCodeTwoStepActivity after a successful save when intoWay was set. Finishing
     * here removes the first step as well.
     */
    @Subscribe
    public void onEvent(YuyuIntoBean bean) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initPageView.
        EventBus.getDefault().unregister(this);
    }
}
