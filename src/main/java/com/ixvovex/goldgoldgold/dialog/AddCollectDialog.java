package com.ixvovex.goldgoldgold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ixvovex.goldgoldgold.R;

/**
 * Brief "added to favourites" notice with a tick; the page closes it after a moment.
 */
public class AddCollectDialog extends Dialog {

    public AddCollectDialog(Context context) {
        super(context, R.style.WidgetDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_add_collect_dialog);
        // A tap outside closes it early, before the page does.
        setCanceledOnTouchOutside(true);
    }
}
