/*
 * Shows the app update prompt for a VersionInfoBean: release notes in the user's language, an
 * update button and, for optional updates, a close icon. The constructor stores the language code,
 * context, bean and listener. onCreate builds the view and routes each way of leaving to one
 * OnConfirmListener method. The update button goes to gotoUpdate, the close icon to cancel, and
 * the back key or an outside touch to onDismiss. It also sets the static flag
 * StartActivity.isVesion.
 */
package com.ixvovex.goldgoldgold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.VersionInfoBean;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;

public class UpdateDialog extends Dialog {
    OnConfirmListener onConfirmListener;
    ImageView cancel;
    RelativeLayout layout;
    TextView notice;
    Button online;

    /**
     * 版本信息内容
     */
    VersionInfoBean versionInfoBean;
    /**
     * 当前语言
     */
    String currentLanguage;
    private Context context;
    private TextView tv_title;

    /**
     * currentLanguageCode is compared with "CN", "TW", "HK" and "MO" in onCreate; versionInfoBean
     * and its getVersionInfo() must be non-null by then.
     */
    public UpdateDialog(String currentLanguageCode, Context context, VersionInfoBean versionInfoBean, OnConfirmListener onConfirmListener) {
        super(context, R.style.dialog);
        this.onConfirmListener = onConfirmListener;
        this.versionInfoBean = versionInfoBean;
        this.currentLanguage = currentLanguageCode;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        // This is a cancel listener, so it fires on the back key or an outside touch but not on
        // the dismiss() calls in the button handlers. That keeps onDismiss from running alongside
        // gotoUpdate or cancel.
        setOnCancelListener(dialog -> onConfirmListener.onDismiss(versionInfoBean));
        setContentView(R.layout.update_dialog_layout);
        layout = (RelativeLayout) findViewById(R.id.dialog_layout);
        notice = (TextView) findViewById(R.id.dialog_notice_text);
        cancel = (ImageView) findViewById(R.id.cancel_button);
        online = (Button) findViewById(R.id.online_button);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(context.getString(R.string.update_title_text));
        // Picks the notes by code: "CN" gets the Cn text, "TW", "HK" or "MO" get the Hk text, and
        // any other code, null included, gets the En text.
        if ("CN".equals(currentLanguage)) {//简体
            notice.setText(versionInfoBean.getVersionInfo().getUpdateContentCn());
        } else if ("TW".equals(currentLanguage) || "HK".equals(currentLanguage) || "MO".equals(currentLanguage)) {
            notice.setText(versionInfoBean.getVersionInfo().getUpdateContentHk());
        } else {
            notice.setText(versionInfoBean.getVersionInfo().getUpdateContentEn());
        }
        online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the bean is handed to the caller to start the update.
                dismiss();
                onConfirmListener.gotoUpdate(versionInfoBean);
            }
        });
        // For a mandatory update the close icon is hidden and gets no listener. The dialog stays
        // cancelable by the back key or an outside touch, and that path reports through onDismiss.
        if (versionInfoBean.getVersionInfo().isMustUpdated()) {
            StartActivity.isVesion = true;
            cancel.setVisibility(View.GONE);
        } else {
            StartActivity.isVesion = true;
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    onConfirmListener.cancel();
                }
            });
        }
    }

    /**
     * Implemented by the caller; exactly one of these methods is called for each way the user
     * leaves the dialog.
     */
    public interface OnConfirmListener {
        void gotoUpdate(VersionInfoBean versionInfoBean1);

        void cancel();

        void onDismiss(VersionInfoBean versionInfoBean1);
    }
}
