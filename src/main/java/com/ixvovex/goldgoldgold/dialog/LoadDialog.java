/*
 * A loading dialog that guards show and dismiss against the state of the Activity it was built
 * with. show is skipped when that Activity is finishing or destroyed, and dismiss is skipped when
 * nothing is showing or the Activity is destroyed.
 */
package com.ixvovex.goldgoldgold.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ixvovex.goldgoldgold.R;

/**
 * 加载中的对话框：转圈和“加载中”文字，请求或压缩图片时显示
 *
 * Back cancels it; a touch outside does not. show() and dismiss() are safe to call when the
 * owning activity is already finishing.
 */
public class LoadDialog extends Dialog {

    /**
     * Used only for the Activity state checks; a non-Activity context skips them.
     */
    private final Context context;

    public LoadDialog(Context context) {
        super(context, R.style.InfraLoadDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.infra_load_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    @Override
    public void show() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Unlike show, a finishing but not yet destroyed Activity still gets the dialog
            // dismissed.
            if (activity.isDestroyed()) {
                return;
            }
        }
        super.dismiss();
    }
}
