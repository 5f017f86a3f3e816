/*
 * Offers two routes for changing the payment password. A remembered password goes to
 * CheckPayCodeActivity on path "changePay". A forgotten one goes to CheckCardNumberActivity when
 * the "isVeif" preference is true; otherwise the verification status is fetched and success
 * branches on it. Statuses 0 and 3 reveal an inline panel whose button opens a KYC web page,
 * status 1 shows a waiting dialog, and status 2 goes to the card check. A ForgetPassBean event
 * closes this screen.
 */
package com.ixvovex.goldgoldgold.user.activity.securitysetting;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.ForgetPassBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.AuthDialog;
import com.ixvovex.goldgoldgold.home.activity.SingleH6Activity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.GetAuthenInfoUtils;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.user.activity.CheckCardNumberActivity;
import com.ixvovex.goldgoldgold.user.activity.CheckPayCodeActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class UpdatePayPassActivity extends NewBaseActivity implements View.OnClickListener, HttpRequestListener, GetAuthenInfoUtils.AuthenInfoListener {
    private RelativeLayout rl_remand_pass, rl_not_remand_pass;
    private LinearLayout ll_point;
    private ImageView iv_point_close;
    private TextView tv_point_remark;
    private Button bt_point;
    private boolean isPayPwd;
    private String cause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_update_pay_pass, 0, "", getString(R.string.change_payment_password), "", 0));
        StatusbarUtils.enableTranslucentStatusbar1(this);
        // On recreation from saved state, the app restarts from StartActivity in a new task and
        // the process exits rather than restoring this screen.
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            ComponentName cn = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(cn);
            startActivity(mainIntent);
            System.exit(0);
        }
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // EventBus registration happens in initPageView here and is undone in onDestroy.
        EventBus.getDefault().register(this);
        rl_remand_pass = (RelativeLayout) findViewById(R.id.rl_remand_pass);
        rl_not_remand_pass = (RelativeLayout) findViewById(R.id.rl_not_remand_pass);
        ll_point = (LinearLayout) findViewById(R.id.ll_point);
        iv_point_close = (ImageView) findViewById(R.id.iv_point_close);
        tv_point_remark = (TextView) findViewById(R.id.tv_point_remark);
        bt_point = (Button) findViewById(R.id.bt_point);

        rl_remand_pass.setOnClickListener(this);
        rl_not_remand_pass.setOnClickListener(this);
        iv_point_close.setOnClickListener(this);
        bt_point.setOnClickListener(this);
        // Read from the extra SecuritySettingActivity sets; defaults to false when absent.
        isPayPwd = getIntent().getBooleanExtra("isPayPwd", false);
        StatusbarUtils.enableTranslucentStatusbar1(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_remand_pass://记住密码
                startActivity(new Intent(this, CheckPayCodeActivity.class).putExtra("path", "changePay"));
                break;
            case R.id.rl_not_remand_pass://不记得密码了
                // "isVeif" true skips the server lookup and goes directly to the card-number
                // check.
                if (mySharedPreferences.getBoolean("isVeif", false)) {
                    startActivity(new Intent(this, CheckCardNumberActivity.class));
                } else {
                    GetAuthenInfoUtils.httpAuthInfo(this, this);
                }
                break;
            case R.id.iv_point_close:
                ll_point.setVisibility(View.GONE);
                break;
            case R.id.bt_point:
                ll_point.setVisibility(View.GONE);
                // The panel hides first, then user type 0 opens the personal KYC page and type 10
                // the company page; other types only close the panel.
                if (UserBean.getUserBean().getUser().getUserType() == 0) {
                    startActivity(new Intent(this, SingleH6Activity.class).putExtra("webAddress", WebSite.kycPost));
                } else if (UserBean.getUserBean().getUser().getUserType() == 10) {
                    startActivity(new Intent(this, SingleH6Activity.class).putExtra("webAddress", WebSite.kycCompany));
                }
                break;
        }
    }

    @Override
    protected void getData() {
        super.getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onSetPhoneNumber(View view) {
        Map<Object, Object> params = new HashMap<>();
    }


    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> params, String tag) {
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }

    @Override
    public void success(int status, int type, String reason, String creationDate, String cause, boolean isDefaultImage) {
        this.cause = cause;
        // Status 3 and status 0 share the inline panel but show different remarks. Statuses
        // outside 0 to 3 do nothing.
        if (status == 0 || status == 3) {
            if (status == 3) {
                tv_point_remark.setText(getString(R.string.auth_fail));
            } else {
                tv_point_remark.setText(getString(R.string.financial_safety));
            }
            ll_point.setVisibility(View.VISIBLE);
        } else if (status == 1) {
            AuthDialog dialog = new AuthDialog(this, getString(R.string.wait_for_review), type, cause, isDefaultImage);
            dialog.show();
        } else if (status == 2) {
            startActivity(new Intent(this, CheckCardNumberActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(ForgetPassBean forgetPassBean) {
        finish();
    }
}
