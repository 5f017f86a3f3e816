/*
 * Drives the account deletion screen: a terms checkbox, a clickable agreement text and a delete
 * button. Deletion needs the box ticked and a confirmation. The user then either goes to pay code
 * verification with the "logoff" path, or, without a pay password, is offered a dialog to set one
 * first. The screen listens on EventBus from onCreate to onDestroy and closes itself when a
 * DeleteAccountBean is posted. That is how a successful deletion on a later screen also removes
 * this one.
 */
package com.ixvovex.goldgoldgold.user.activity.securitysetting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.DeleteAccountBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.SetPayPSWDialog;
import com.ixvovex.goldgoldgold.setting.SetPayCodeActivity;
import com.ixvovex.goldgoldgold.tools.RichTextHelp;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.user.activity.CheckPayCodeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LofOffActivity extends NewBaseActivity implements SetPayPSWDialog.SetPayListener {
    private TextView tv_xy;
    private Button logoff;
    private ImageView iv_xy;
    /**
     * Agreement checkbox state. It starts ticked, so the confirmation dialog appears on the first
     * press unless the user unticks the box.
     */
    private boolean isCheck = true;
    //删除账户验证支付码路径
    public static final String LOG_OFF_PATH = "logoff";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState,R.layout.activity_lof_off,0,"",getString(R.string.delete_account),"",0));
        // Registered here and unregistered in onDestroy, so onEvent can only fire while the
        // activity exists.
        EventBus.getDefault().register(this);
        StatusbarUtils.enableTranslucentStatusbar1(this);
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        tv_xy = (TextView) findViewById(R.id.tv_xy);
        logoff = (Button) findViewById(R.id.logoff);
        iv_xy = (ImageView) findViewById(R.id.iv_xy);

        tv_xy.setText(RichTextHelp.getClickableSpanLofoff(this,currentLanguage));
        // LinkMovementMethod is what makes the clickable spans in the agreement text respond to
        // taps.
        tv_xy.setMovementMethod(LinkMovementMethod.getInstance());

        iv_xy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag and the image together. check_curr_aft shows the ticked state and
                // check_curr_bef the unticked one.
                if (isCheck) {
                    isCheck = false;
                    iv_xy.setImageResource(R.drawable.check_curr_bef);
                } else {
                    isCheck = true;
                    iv_xy.setImageResource(R.drawable.check_curr_aft);
                }
            }
        });

        logoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ticked leads to a delete confirmation. Unticked leads to a prompt to accept the
                // agreement, and nothing is deleted from that prompt.
                if (isCheck) {
                    //1勾选 对话框
                    new AlertDialog.Builder(LofOffActivity.this)
                            .setTitle(getString(R.string.confirm_delete))
                            .setMessage(getString(R.string.confirm_delete_content))
                            .setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(getString(R.string.confirm_text), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //验证支付码
                                    if (UserBean.getUserBean().getUser().isPayPwd()) {
                                        startActivity(new Intent(LofOffActivity.this, CheckPayCodeActivity.class).putExtra("path",LOG_OFF_PATH));
                                    }else {
                                        new SetPayPSWDialog(LofOffActivity.this,LofOffActivity.this,false).show();
                                    }
                                    // The confirmation dialog is closed in both branches after the
                                    // next screen or dialog has been started.
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    //2未勾选 对话框
                    new AlertDialog.Builder(LofOffActivity.this)
                            .setMessage(getString(R.string.tick_xy))
                            .setNegativeButton(getString(R.string.disagree_bussion), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(getString(R.string.agree_bussion), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Agreeing only ticks the box. The user must press delete
                                    // again to reach the confirmation dialog.
                                    isCheck = true;
                                    iv_xy.setImageResource(R.drawable.check_curr_aft);
                                }
                            })
                            .show();
                }


            }
        });
    }




    @Subscribe
    public void onEvent(DeleteAccountBean delAccount) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void gotSetPay(boolean result) {
        // Opens the pay code setup screen whatever result the dialog reports.
        startActivity(new Intent(this, SetPayCodeActivity.class));
    }
}
