package com.ixvovex.goldgoldgold.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvovex.goldgoldgold.R;

/**
 * 自定义Toast
 *
 * Shows a short message in the app's own toast box in the middle of the screen. A new message
 * replaces the one still on screen instead of queueing behind it.
 */
public class ToastCommon {

    private static Toast toast;

    public static void showToast(Context context, String text) {
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = build(context, R.layout.widget_toast_layout, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Inflates the toast box, puts the text in its widget_toast_text view and wraps it in a Toast.
     * Shared with ToastCommon1 and ToastCommon2.
     */
    static Toast build(Context context, int layout, String text, int duration) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        View view = LayoutInflater.from(app).inflate(layout, null);
        TextView textView = (TextView) view.findViewById(R.id.widget_toast_text);
        textView.setText(text);
        Toast result = new Toast(app);
        result.setDuration(duration);
        result.setView(view);
        return result;
    }
}
