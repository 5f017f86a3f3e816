/*
 * Shows a modal completion dialog from complete_trans_multi_dialog_layout, filled from up to seven
 * strings given through one of two constructors. The constructors only store the values. onCreate,
 * called when the dialog is first shown, inflates the layout, finds the views, shows or hides each
 * text row from its string and wires the cancel button. Pressing the button closes the dialog and
 * then reports to the caller through CancelAllListener.
 */
package com.ixvovex.goldgoldgold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;

public class TransCompleteMultiDialog extends Dialog {

    /**
     * 确定按钮
     */
    Button confirm;

    /**
     * 取消按钮
     */
    Button cancel;

    TextView topText;

    TextView bottomText;

    private TextView centerText, describe, describe1, bottomText1;

    /**
     * 标题
     */
    TextView title_dialog;

    Context context;

    /**
     * 标题内容
     */
    String title;

    /**
     * Row texts; a row is hidden only when its string is exactly "".
     */
    String top, center, describeText, bottom, describeText1, bottom1;

    /**
     * Called without a null check from the cancel click, so a null listener fails after the dialog
     * has closed.
     */
    CancelAllListener cancelAllListener;

    /**
     * With this form describeText1 and bottom1 remain null, which onCreate does not treat as
     * empty, so those rows are shown with null text.
     */
    public TransCompleteMultiDialog(Context context, CancelAllListener cancelAllListener,
                                    String title, String top, String center, String describeText, String bottom) {
        super(context, R.style.SetPayDialog);
        this.context = context;
        this.title = title;
        this.top = top;
        this.center = center;
        this.bottom = bottom;
        this.describeText = describeText;
        this.cancelAllListener = cancelAllListener;
    }

    /**
     * Full form that also sets the second description and bottom row texts; use "" to hide a row.
     */
    public TransCompleteMultiDialog(Context context, CancelAllListener cancelAllListener,
                                    String title, String top, String center, String describeText, String bottom, String describeText1, String bottom1) {
        super(context, R.style.SetPayDialog);
        this.context = context;
        this.title = title;
        this.top = top;
        this.center = center;
        this.bottom = bottom;
        this.describeText = describeText;
        this.cancelAllListener = cancelAllListener;
        this.bottom1 = bottom1;
        this.describeText1 = describeText1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById lookups below, which return null until a content view
        // is set.
        setContentView(R.layout.complete_trans_multi_dialog_layout);
        // Outside taps are ignored; the back key can still cancel, since setCancelable is not
        // called.
        setCanceledOnTouchOutside(false);
        cancel = (Button) findViewById(R.id.cancel);
        title_dialog = (TextView) findViewById(R.id.title_dialog);
        topText = (TextView) findViewById(R.id.topText);
        centerText = (TextView) findViewById(R.id.centerText);
        describe = (TextView) findViewById(R.id.describe);
        bottomText = (TextView) findViewById(R.id.bottomText);
        describe1 = (TextView) findViewById(R.id.describe1);
        bottomText1 = (TextView) findViewById(R.id.bottomText1);
        title_dialog.setText(title);
        if ("".equals(top)) {
            topText.setVisibility(View.GONE);
        } else {
            topText.setVisibility(View.GONE);
            topText.setText(top);
        }
        // From here on, "" hides a row with GONE, removing its space, and any other string,
        // including null, shows it. For example, bottom = "" removes bottomText, while bottom =
        // "OK" displays it.
        if ("".equals(center)) {
            centerText.setVisibility(View.GONE);
        } else {
            centerText.setVisibility(View.VISIBLE);
            centerText.setText(center);
        }
        if ("".equals(describeText)) {
            describe.setVisibility(View.GONE);
        } else {
            describe.setVisibility(View.VISIBLE);
            describe.setText(describeText);
        }
        if ("".equals(bottom)) {
            bottomText.setVisibility(View.GONE);
        } else {
            bottomText.setVisibility(View.VISIBLE);
            bottomText.setText(bottom);
        }
        if ("".equals(describeText1)) {
            describe1.setVisibility(View.GONE);
        } else {
            describe1.setVisibility(View.VISIBLE);
            describe1.setText(describeText1);
        }
        if ("".equals(bottom1)) {
            bottomText1.setVisibility(View.GONE);
        } else {
            bottomText1.setVisibility(View.VISIBLE);
            bottomText1.setText(bottom1);
        }

        // Closing comes first and the callback second, so the listener runs with the dialog
        // already dismissed.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                cancelAllListener.cancelAll();
            }
        });
    }

    /**
     * Callback for the cancel button only; cancelling by the back key bypasses it.
     */
    public interface CancelAllListener {

        void cancelAll();
    }

}
