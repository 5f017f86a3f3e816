/*
 * Shows a repayment prompt whose text is the num string passed in. Confirming opens a
 * transfer-confirm screen for the trade id with typeStyle "allRepay". The close image dismisses
 * the dialog.
 */
package com.ixvovex.goldgoldgold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.transfer.activity.TransferConfirm1Activity;
import com.ixvovex.goldgoldgold.transfer.activity.TransferConfirmActivity;

public class RepayDialog extends Dialog{
    private ImageView iv_close;
    private TextView tv_commit, tv_context;
    private Context context;
    private String num, id, currency;

    public RepayDialog(Context context, String num, String id, String currency) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.num = num;
        this.id = id;
        this.currency = currency;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repay_dialog);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_context = (TextView) findViewById(R.id.tv_context);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        // num is shown exactly as given, with no formatting.
        tv_context.setText(num);

        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user type from the UserBean singleton picks the screen. Any type other than
                // 10 goes to TransferConfirm1Activity without a currency. Type 10 goes to
                // TransferConfirmActivity and adds the currency extra. This handler does not
                // dismiss, so the dialog stays open under the new screen.
                if (UserBean.getUserBean().getUser().getUserType() != 10) {
                    context.startActivity(new Intent(context, TransferConfirm1Activity.class).putExtra("tradeId", id).putExtra("typeStyle", "allRepay"));
                } else {
                    context.startActivity(new Intent(context, TransferConfirmActivity.class).putExtra("tradeId", id).putExtra("typeStyle", "allRepay").putExtra("currency", currency));
                }
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
