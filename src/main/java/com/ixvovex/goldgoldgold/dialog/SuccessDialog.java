package com.ixvovex.goldgoldgold.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;

/**
 * 操作成功弹框
 *
 * Tells the user an operation went through (an exchange, a confirmed transfer). The text is
 * "Operation successful" unless setText gives another. OK closes the dialog and the page that
 * showed it, whose work is done.
 */
public class SuccessDialog extends Dialog {

    private final Context context;
    private String text;
    private TextView contentText;

    public SuccessDialog(Context context) {
        super(context, R.style.WidgetDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_success_dialog);
        // Neither a touch outside nor Back closes the dialog, so OK is the only way out, and the
        // page behind it is always finished with it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        contentText = (TextView) findViewById(R.id.widget_success_text);
        // setText may run before onCreate, while contentText is still null, so the stored text is
        // applied here. An empty text keeps the layout's default message.
        if (!TextUtils.isEmpty(text)) {
            contentText.setText(text);
        }
        Button confirm = (Button) findViewById(R.id.widget_success_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Only an Activity context has a page to close. With any other context, OK just
                // dismisses the dialog.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    /**
     * The message to show instead of "Operation successful".
     */
    public void setText(String text) {
        this.text = text;
        if (contentText != null && !TextUtils.isEmpty(text)) {
            contentText.setText(text);
        }
    }
}
