/*
 * Offers two full-width choices and highlights the one stored under "select" in the "isShowAssets"
 * preferences. A tap recolours the two options and reports the first choice through SelectListener
 * and the second through SelectListener1. Neither tap handler here writes the preference or
 * dismisses the dialog.
 */
package com.ixvovex.goldgoldgold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;

public class SelectDialog extends Dialog {
    private TextView tv_type1, tv_type2;
    public SelectListener selectListener1;
    public SelectListener1 exitListener1;
    private Context context;
    private SharedPreferences isShowAssets;
    private SharedPreferences.Editor edit;

    public interface SelectListener {
        void onSelect();
    }

    public interface SelectListener1 {
        void onSelect1();
    }

    /**
     * This constructor sets the context and both listeners that onCreate and the tap handlers use.
     */
    public SelectDialog(Context context, SelectListener selectListener1, SelectListener1 exitListener1) {
        super(context, R.style.MyDialog1);
        this.context = context;
        this.selectListener1 = selectListener1;
        this.exitListener1 = exitListener1;
    }

    public SelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SelectDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select);
        setCanceledOnTouchOutside(false);//点击外部不可dismiss
        // setLayout runs after setContentView so the window spans the screen width while its
        // height wraps the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        isShowAssets = context.getSharedPreferences("isShowAssets", Context.MODE_PRIVATE);

        edit = isShowAssets.edit();
        tv_type1 = (TextView) this.findViewById(R.id.tv_type1);
        tv_type2 = (TextView) this.findViewById(R.id.tv_type2);

        // A missing value defaults to "1", which highlights the first option. Any other value,
        // such as "0" or "2", highlights the second.
        String isSHOW = isShowAssets.getString("select", "1");
        if ("1".equals(isSHOW)) {
            tv_type1.setTextColor(context.getResources().getColor(R.color.color_0b6));
            tv_type2.setTextColor(context.getResources().getColor(R.color.title_color));
        } else {
            tv_type2.setTextColor(context.getResources().getColor(R.color.color_0b6));
            tv_type1.setTextColor(context.getResources().getColor(R.color.title_color));
        }
        tv_type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The colours mirror the initial highlight, so the tapped option shows color_0b6
                // and the other shows title_color.
                tv_type1.setTextColor(context.getResources().getColor(R.color.color_0b6));
                tv_type2.setTextColor(context.getResources().getColor(R.color.title_color));
                selectListener1.onSelect();
            }
        });
        tv_type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_type2.setTextColor(context.getResources().getColor(R.color.color_0b6));
                tv_type1.setTextColor(context.getResources().getColor(R.color.title_color));
                exitListener1.onSelect1();
            }
        });
    }
}
