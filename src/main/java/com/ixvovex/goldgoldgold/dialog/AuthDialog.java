/*
 * Shows a SetPayDialog-styled prompt about identity verification, with a close icon and a commit
 * button. Close scans CloseActivityHelper.activityList and posts one EventViefFinishBean on the
 * default EventBus for each listed activity whose class name contains one of seven names, then
 * dismisses. When authStats is not 1, commit picks a KYC web page by the user's type and by which
 * resource string the content matches, opens it in SingleH6Activity and dismisses. With authStats
 * equal to 1, commit only dismisses.
 */
package com.ixvovex.goldgoldgold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.EventViefFinishBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.home.activity.SingleH6Activity;
import com.ixvovex.goldgoldgold.http.WebSite;

import org.greenrobot.eventbus.EventBus;

/**
 * 实名认证提示引导
 */
public class AuthDialog extends Dialog {
    private Context context;
    private ImageView iv_auth_close;
    private Button bt_auth_commit;
    private TextView tv_auth_content;
    private String content, cause;
    /**
     * 1 makes commit just close the dialog. The two-argument constructor leaves it at 0, so commit
     * opens a page.
     */
    private int authStats;
    /**
     * Only matters when content equals the auth_fail string, where it decides whether "reverify"
     * is sent.
     */
    private boolean authAgain;

    /**
     * Sets no fields, so content and context stay null.
     */
    public AuthDialog(Context context) {
        super(context);
    }

    public AuthDialog(Context context, String content, int authStats, String cause, boolean authAgain) {
        super(context, R.style.SetPayDialog);
        this.content = content;
        this.authStats = authStats;
        this.context = context;
        this.cause = cause;
        this.authAgain = authAgain;
    }

    public AuthDialog(Context context, String content) {
        super(context, R.style.SetPayDialog);
        this.content = content;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_dialog);
        // Outside touches are ignored, but the dialog stays cancelable, so the back key can still
        // close it.
        this.setCanceledOnTouchOutside(false);

        iv_auth_close = findViewById(R.id.iv_auth_close);
        tv_auth_content = findViewById(R.id.tv_auth_content);
        bt_auth_commit = findViewById(R.id.bt_auth_commit);

        tv_auth_content.setText(content);

        iv_auth_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An event is posted per matching entry, so two matching activities in the list
                // give two events.
                for (int i = 0; i < CloseActivityHelper.activityList.size(); i++) {
                    if (CloseActivityHelper.activityList.get(i).getClass().getName().contains("OpenedViefActivity")
                            || CloseActivityHelper.activityList.get(i).getClass().getName().contains("DobleVeifMainActivity")
                            || CloseActivityHelper.activityList.get(i).getClass().getName().contains("StartVeifActivity")
                            || CloseActivityHelper.activityList.get(i).getClass().getName().contains("DobleVeifContentActivity")
                            || CloseActivityHelper.activityList.get(i).getClass().getName().contains("CannotCloseVeifActivity")
                            || CloseActivityHelper.activityList.get(i).getClass().getName().contains("StartVeif1Activity")
                            || CloseActivityHelper.activityList.get(i).getClass().getName().contains("UseByCodeActivity")) {

                        EventBus.getDefault().post(new EventViefFinishBean());

                    }
                }

                dismiss();
            }
        });

        bt_auth_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (authStats != 1) {
                    // userType 0 opens kycPost. 10 opens kycCompany. Any other type opens nothing,
                    // but the dialog still dismisses.
                    if (UserBean.getUserBean().getUser().getUserType() == 0) {
                        // Example: content equal to identity_info_bu or financial_safety_re always
                        // adds reverify "true". auth_fail adds it only when authAgain is true. Any
                        // other text opens kycPost without it.
                        if (context.getString(R.string.identity_info_bu).equals(content) ||
                                context.getString(R.string.financial_safety_re).equals(content) ||
                                context.getString(R.string.auth_fail).equals(content)) {
                            if (context.getString(R.string.auth_fail).equals(content)) {

                                if (authAgain) {

                                    context.startActivity(new Intent(context, SingleH6Activity.class)
                                            .putExtra("webAddress", WebSite.kycPost)
                                            .putExtra("reverify", "true"));
                                } else {
                                    context.startActivity(new Intent(context, SingleH6Activity.class)
                                            .putExtra("webAddress", WebSite.kycPost));
                                }

                            } else {
                                context.startActivity(new Intent(context, SingleH6Activity.class)
                                        .putExtra("webAddress", WebSite.kycPost)
                                        .putExtra("reverify", "true"));
                            }
                        } else {
                            context.startActivity(new Intent(context, SingleH6Activity.class)
                                    .putExtra("webAddress", WebSite.kycPost));
                        }
                    } else if (UserBean.getUserBean().getUser().getUserType() == 10) {
                        context.startActivity(new Intent(context, SingleH6Activity.class)
                                .putExtra("webAddress", WebSite.kycCompany));
                    }

                    dismiss();
                } else {
                    // With authStats 1 no page is opened.
                    dismiss();
                }
            }
        });


    }

}
