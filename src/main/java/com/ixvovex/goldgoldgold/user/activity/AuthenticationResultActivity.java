/*
 * Shows a user's identity-verification result: the name, ID number and status read from the
 * launching Intent, with the status choosing the label text and colour, whether the restart text
 * shows, and which web address the status row opens. initPageView builds the screen and registers
 * with the default EventBus, and onDestroy unregisters it. A posted AuthBean makes the screen
 * query again through GetAuthenInfoUtils, and its success callback repaints the status in place.
 * The restart text either confirms and opens SingleH6Activity for re-verification, or shows
 * SetPayPSWDialog, whose callback opens SetPayCodeActivity.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.AuthBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.SetPayPSWDialog;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.home.activity.SingleH6Activity;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.setting.SetPayCodeActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.GetAuthenInfoUtils;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 认证结果页
 */
public class AuthenticationResultActivity extends NewBaseActivity implements SetPayPSWDialog.SetPayListener, GetAuthenInfoUtils.AuthenInfoListener {

    private TextView tv_anth_name, tv_anth_card;
    private LinearLayout ll_into_stuts;
    /**
     * Status from the Intent, or -1 when the extra is missing. Values 1 and 3 get their own
     * handling and every other value takes the default branch. success overwrites it, so the
     * status row's click handler follows the latest result.
     */
    private int authenticationStatus;
    private TextView tv_into_check;
    private String cause;
    private String uName;
    private String idNumber;

    private View v1;
    private View v2;

    private int num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout, the title string and the other page settings go into the bundle handed to
        // the base class before super.onCreate runs.
        Bundle bundle = getBundle(savedInstanceState, R.layout.activity_authentication_result, 0, "",
                getString(R.string.identity_verification), "", 0);
        super.onCreate(bundle);
        StatusbarUtils.enableTranslucentStatusbar1(this);

        // A recreation from saved state is not restored: the activity finishes, starts
        // StartActivity in a fresh task and ends the process, so nothing after this block runs in
        // that case.
        if (savedInstanceState != null) {
            //结束应用
            finish();
            Intent intent = new Intent(AuthenticationResultActivity.this, StartActivity.class);
            Intent mainIntent = Intent.makeRestartActivityTask(intent.getComponent());
            startActivity(mainIntent);
            System.exit(0);
        }
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        //注册EventBus
        EventBus.getDefault().register(this);

        tv_anth_name = (TextView) findViewById(R.id.tv_anth_name);
        tv_anth_card = (TextView) findViewById(R.id.tv_anth_card);

        ll_into_stuts = (LinearLayout) findViewById(R.id.ll_into_stuts);
        tv_into_check = (TextView) findViewById(R.id.tv_into_check);

        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);

        uName = getIntent().getStringExtra("uName");
        authenticationStatus = getIntent().getIntExtra("authenticationStatus", -1);
        idNumber = getIntent().getStringExtra("idNumber");
        cause = getIntent().getStringExtra("cause");

        // rightText is inherited from the base class and is looked up here because the status
        // branches below toggle its visibility.
        rightText = (TextView) findViewById(R.id.rightText);
        rightText.setText(getString(R.string.restart_rz));

        tv_anth_name.setText(uName);
        tv_anth_card.setText(idNumber);

        // Statuses 1 and 3 always hide the restart text. Only the default branch can show it, and
        // only for user type 0; for types other than 0 or 10, the visibility the layout set is
        // kept.
        if (authenticationStatus == 1) {
            tv_into_check.setText(getString(R.string.Verifying));
            tv_into_check.setTextColor(AppHelper.getColor(getApplicationContext(), R.color.color_ff7821));
            rightText.setVisibility(View.GONE);
        } else if (authenticationStatus == 3) {
            tv_into_check.setText(getString(R.string.Declined));
            tv_into_check.setTextColor(AppHelper.getColor(getApplicationContext(), R.color.color_ec0000));
            rightText.setVisibility(View.GONE);

            // For status 3, the cause from the Intent appears in a dialog that cannot be
            // cancelled, so the user must press confirm to close it.
            new AlertDialog.Builder(AuthenticationResultActivity.this).setTitle(getString(R.string.auth_fail1))
                    .setMessage(cause).setPositiveButton(getString(R.string.confirm_text), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setCancelable(false).show();

        } else {
            tv_into_check.setText(getString(R.string.view));
            tv_into_check.setTextColor(AppHelper.getColor(getApplicationContext(), R.color.color_666));
            if (UserBean.getUserBean().getUser().getUserType() == 0) {
                rightText.setVisibility(View.VISIBLE);
            } else if (UserBean.getUserBean().getUser().getUserType() == 10) {
                rightText.setVisibility(View.GONE);
            }
        }

        // User type 0 shows the status row and the views v1 and v2, type 10 hides all three, and
        // any other type leaves the layout's visibility.
        if (UserBean.getUserBean().getUser().getUserType() == 0) {
            ll_into_stuts.setVisibility(View.VISIBLE);
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.VISIBLE);
        } else if (UserBean.getUserBean().getUser().getUserType() == 10) {
            ll_into_stuts.setVisibility(View.GONE);
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.GONE);
        }

        ll_into_stuts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Status 3 opens WebSite.kycPost, while status 1 and every other value open
                // WebSite.kycSt. Each passes reverify as the string true.
                if (authenticationStatus == 1) {
                    startActivity(new Intent(AuthenticationResultActivity.this, SingleH6Activity.class)
                            .putExtra("webAddress", WebSite.kycSt).putExtra("reverify", "true"));

                } else if (authenticationStatus == 3) {
                    startActivity(new Intent(AuthenticationResultActivity.this, SingleH6Activity.class)
                            .putExtra("webAddress", WebSite.kycPost).putExtra("reverify", "true"));

                } else {
                    startActivity(new Intent(AuthenticationResultActivity.this, SingleH6Activity.class)
                            .putExtra("webAddress", WebSite.kycSt).putExtra("reverify", "true"));
                }
            }
        });
    }

    /**
     * A user with a payment password gets a confirm dialog that opens kycPost for re-verification.
     * Otherwise SetPayPSWDialog is shown with this activity as its listener, and its callback
     * arrives at gotSetPay.
     */
    public void onRightTextClick(View view) {

        if (UserBean.getUserBean().getUser().isPayPwd()) {
            new AlertDialog.Builder(AuthenticationResultActivity.this).setMessage(getString(R.string.view_restart))
                    .setPositiveButton(getString(R.string.confirm_text), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(AuthenticationResultActivity.this, SingleH6Activity.class)
                                    .putExtra("webAddress", WebSite.kycPost).putExtra("reverify", "true"));
                            dialog.dismiss();
                        }
                    }).setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setCancelable(false).show();
        } else {
            new SetPayPSWDialog(this, this,false).show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initPageView, so the activity stops receiving AuthBean
        // events once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(AuthBean authBean) {

        GetAuthenInfoUtils.httpAuthInfo(this, AuthenticationResultActivity.this);

    }

    @Override
    public void gotSetPay(boolean isClose) {
        startActivity(new Intent(this, SetPayCodeActivity.class));
    }

    @Override
    public void success(int code, int authenticationStatus, String userName, String certificate, String cause,boolean isPayPsd) {

        this.authenticationStatus = authenticationStatus;
        this.uName = userName;
        this.idNumber = certificate;

        if (authenticationStatus == 1) {
            tv_into_check.setText(getString(R.string.Verifying));
            tv_into_check.setTextColor(AppHelper.getColor(getApplicationContext(), R.color.color_ff7821));
            rightText.setVisibility(View.GONE);
        } else if (authenticationStatus == 3) {
            tv_into_check.setText(getString(R.string.Declined));
            tv_into_check.setTextColor(AppHelper.getColor(getApplicationContext(), R.color.color_ec0000));
            rightText.setVisibility(View.GONE);
        } else {
            tv_into_check.setText(getString(R.string.view));
            tv_into_check.setTextColor(AppHelper.getColor(getApplicationContext(), R.color.color_666));
            if (UserBean.getUserBean().getUser().getUserType() == 0) {
                rightText.setVisibility(View.VISIBLE);
            } else if (UserBean.getUserBean().getUser().getUserType() == 10) {
                rightText.setVisibility(View.GONE);
            }
        }

    }
    }
