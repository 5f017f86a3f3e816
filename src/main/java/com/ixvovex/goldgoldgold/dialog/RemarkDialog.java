/*
 * Displays the remark layout in the MyDialog1 style. Touching outside does not close it, the close
 * image dismisses it, and the back key still cancels it because setCancelable keeps its default.
 */
package com.ixvovex.goldgoldgold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixvovex.goldgoldgold.R;

public class RemarkDialog extends Dialog {
    private ImageView iv_close;
    public RemarkDialog(Context context){
        super(context, R.style.MyDialog1);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remark_dialog);
        setCanceledOnTouchOutside(false);//点击外部不可dismiss
        iv_close = (ImageView) this.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
