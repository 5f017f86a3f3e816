/*
 * Shows a maintenance notice built from the maintain_time_text format and the notification's end
 * time, converted by TimeHelper.stampToDate. The exit button dismisses the dialog and then calls
 * ExitListener.onExit. Back press can still cancel it without onExit, because setCancelable keeps
 * its default.
 */
package com.ixvovex.goldgoldgold.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.VersionInfoBean;
import com.ixvovex.goldgoldgold.help.TimeHelper;

public class SystemMaintainDialog extends Dialog {

    OnClickConfirmListener onClickConfirmListener;
    VersionInfoBean.NotificationInfo notificationInfo;
    Context context;
    Button exitButton;
    TextView maintainText;
    ExitListener exitListener;

    public interface ExitListener {
        void onExit();
    }

    public interface OnClickConfirmListener {
        void onDismiss();
    }

    public SystemMaintainDialog(Context context, OnClickConfirmListener onClickConfirmListener, VersionInfoBean.NotificationInfo notificationInfo, ExitListener exitListener) {
        super(context, R.style.dialog);
        this.onClickConfirmListener = onClickConfirmListener;
        this.notificationInfo = notificationInfo;
        this.context = context;
        this.exitListener = exitListener;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_maintain_dialog);
        maintainText = (TextView) findViewById(R.id.maintainText);
        // notificationInfo must be non-null, and the format string needs a placeholder that
        // accepts the String returned by stampToDate.
        maintainText.setText(String.format(context.getResources().getString(R.string.maintain_time_text), TimeHelper.stampToDate(notificationInfo.getEndTime())));

        exitButton = (Button) findViewById(R.id.exitButton);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is dismissed before onExit runs.
                dismiss();

                exitListener.onExit();
            }
        });
    }
}
