package com.ixvovex.goldgoldgold.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.ixvovex.goldgoldgold.R;

/**
 * Toast for a finished action (e.g. a picture saved to the album): the message under a tick,
 * in the middle of the screen.
 */
public class ToastCommon1 {

    private static Toast toast;

    public static void showToast(Context context, String text) {
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = ToastCommon.build(context, R.layout.widget_toast_success_layout, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
