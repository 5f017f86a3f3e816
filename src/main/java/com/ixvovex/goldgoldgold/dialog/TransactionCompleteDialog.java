/*
 * Shows a modal dialog with a title, an optional top line, a bottom line and either a time line or
 * an image, chosen by whether a time string was given. The constructor only stores the values.
 * onCreate inflates complete_transaction_dialog_layout, fills the views and wires an image used as
 * the close control. Tapping that control closes the dialog and then calls the caller's
 * CancelAllListener.
 */
package com.ixvovex.goldgoldgold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;

public class TransactionCompleteDialog extends Dialog {

    /**
     * 确定按钮
     */
    Button confirm;

    /**
     * 取消按钮
     */
    ImageView cancel;

    TextView topText;

    /**
     * 标题
     */
    TextView title_dialog;

    TextView bottomText;

    /**
     * 时间
     */
    private TextView tv_time, tv_title;

    /**
     * 图片
     */
    private ImageView iv;

    Context context;

    /**
     * 标题内容
     */
    String title;

    String top, bottom;

    private String time;

    /**
     * Must not be null; the close click invokes it without a check.
     */
    CancelAllListener cancelAllListener;

    public TransactionCompleteDialog(Context context, CancelAllListener cancelAllListener,
                                     String title, String top, String bottom, String time) {
        super(context, R.style.SetPayDialog);
        this.context = context;
        this.title = title;
        this.top = top;
        this.bottom = bottom;
        this.cancelAllListener = cancelAllListener;
        this.time = time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_transaction_dialog_layout);
        // Outside taps do not close the dialog; the back key still can, because cancelable is not
        // changed.
        setCanceledOnTouchOutside(false);
        cancel = (ImageView) findViewById(R.id.cancel);
        title_dialog = (TextView) findViewById(R.id.title_dialog);
        topText = (TextView) findViewById(R.id.topText);
        bottomText = (TextView) findViewById(R.id.bottomText);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv = (ImageView) findViewById(R.id.iv);
        title_dialog.setText(title);
        // Only an exactly empty top hides topText; null falls through and shows the view.
        if ("".equals(top)) {
            topText.setVisibility(View.GONE);
        } else {
            topText.setVisibility(View.VISIBLE);
            topText.setText(top);
        }
        // An empty time swaps the time text and its caption for the image. Any other value, null
        // included, shows both text views and hides the image.
        if ("".equals(time)) {
            tv_time.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
            iv.setVisibility(View.VISIBLE);
        } else {
            tv_time.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.VISIBLE);
            iv.setVisibility(View.GONE);
        }
        // bottom is applied with no empty check, so its view is never hidden here.
        bottomText.setText(bottom);
        // The time line is the localized update_rate_text string followed directly by time, for
        // example that prefix plus "10:30". It is set even when the row is hidden.
        tv_time.setText(context.getString(R.string.update_rate_text) + time);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes first, then notifies the caller.
                dismiss();
                cancelAllListener.cancelAll();
            }
        });
    }

    public interface CancelAllListener {

        void cancelAll();
    }
}
