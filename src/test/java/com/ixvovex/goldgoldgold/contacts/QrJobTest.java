package com.ixvovex.goldgoldgold.contacts;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvovex.goldgoldgold.JobTest;
import com.ixvovex.goldgoldgold.R;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** Jobs with QR pictures: a picture the app shows, or a code drawn as the app draws it, saved to a file. */
public abstract class QrJobTest extends JobTest {

    /** Writes the bitmap shown by the image view named viewName to a PNG file; returns its path. */
    protected String picture(String viewName) throws IOException {
        ImageView v = (ImageView) phone.find(viewName);
        // The cast fails for any view whose drawable is not a BitmapDrawable, so only pass views
        // that show a bitmap.
        return write(((BitmapDrawable) v.getDrawable()).getBitmap());
    }



    /** The text of the app's own toast box (ToastCommon) shown last, or null. */
    protected String toastBox() {
        Toast t = ShadowToast.getLatestToast();
        // A toast with no custom view gives null here, so plain text toasts are never read by this
        // method.
        TextView text = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.widget_toast_text);
        return text == null ? null : text.getText().toString();
    }

    /** Gives the demo user a pay password, which the scan and transfer buttons ask for. */
    protected void payPassword() {
        // The tests type this same six-digit value whenever a pay password is asked for.
        server.store().setPayPassword(demoUserId(), "123456");
    }
}
