/*
 * Shows a single-button dialog on the system_maintain_dialog layout; its button dismisses the
 * dialog and then calls exitListener. The title and message are filled in through setTitle, which
 * uses the views found in onCreate and so works only after the dialog has been created.
 */
package com.ixvovex.goldgoldgold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;

public class ExitDialog extends Dialog {

    TextView titleText;
    TextView maintainText;
    Button exitButton;
    SystemMaintainDialog.OnClickConfirmListener onClickConfirmListener;
    Context context;

    public ExitDialog(Context context, SystemMaintainDialog.OnClickConfirmListener onClickConfirmListener,ExitListener exitListener) {
        super(context, R.style.dialog);
        this.onClickConfirmListener = onClickConfirmListener;
        this.context = context;
        this.exitListener = exitListener;
    }
    public ExitListener exitListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_maintain_dialog);
        titleText = (TextView) findViewById(R.id.titleText);
        maintainText = (TextView) findViewById(R.id.maintainText);
        exitButton = (Button) findViewById(R.id.exitButton);

        // exitListener is set only through the constructor and is called here without a null
        // check, so it must be non-null by the time the button is tapped.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitDialog.this.dismiss();
                exitListener.onExit();
            }
        });
    }
    public interface ExitListener {
        void onExit();
    }
    public interface OnClickConfirmListener {
        void onDismiss();
    }
    /**
     * Two-argument form that sets the title view and the message view in the layout, rather than
     * the Dialog window title.
     */
    public void setTitle(String title,String maintain){
        titleText.setText(title);
        maintainText.setText(maintain);
    }
}
