/*
 * Copies a TextView's current text to the system clipboard as plain text and confirms with a
 * toast. The constructor only stores the context and the view; nothing happens until init() runs.
 */
package com.ixvovex.goldgoldgold.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvovex.goldgoldgold.R;

/**
 * 复制文字到剪贴板
 */
public class CopyButtonLibrary {

    private final Context context;

    private final TextView textView;

    public CopyButtonLibrary(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    /**
     * Copies the text the view shows now and confirms with a toast.
     */
    public void init() {
        if (context == null || textView == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }
        CharSequence text = textView.getText();
        // Leading and trailing whitespace is trimmed, and null text becomes an empty clip labelled
        // "text".
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text.toString().trim()));
        Toast.makeText(context, context.getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
    }
}
