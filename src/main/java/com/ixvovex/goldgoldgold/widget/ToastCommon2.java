package com.ixvovex.goldgoldgold.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.ixvovex.goldgoldgold.R;

/**
 * Toast for longer notices (the swap limits): the text box stays on screen for the long toast
 * duration, in the middle of the screen.
 */
public class ToastCommon2 {

    private static Toast toast;

    public static void showToast(Context context, String text) {
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = ToastCommon.build(context, R.layout.widget_toast_layout, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
