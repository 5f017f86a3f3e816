/*
 * Shows the gesture_error_outstrip_limit message and offers a single way out that leads to
 * EntryActivity. getData keeps the "time" extra from the launching intent. Both the button and the
 * Back key call CloseActivityHelper.closeActivity, finish MainMActivity's static instance if one
 * is set, and then start EntryActivity.
 */
package com.ixvovex.goldgoldgold.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.dialog.SetPayPSWDialog;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.start.activity.EntryActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;

public class GestureErrorOutLimitActivity extends NewBaseActivity {

    TextView content;
    SetPayPSWDialog setPayPSWDialog;
    String time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // As in other screens, a restore from saved state restarts the app from StartActivity as a
        // new task and ends the process.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_gesture_error_out_limit, 0, "", "", "", 0));
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, StartActivity.class);
            finish();
            startActivity(Intent.makeRestartActivityTask(intent.getComponent()));
            System.exit(0);
            return;
        }

    }

    @Override
    protected void getData() {
       time = getIntent().getStringExtra("time");
    }

    @Override
    protected void initPageView() {
        content = (TextView) findViewById(R.id.content);
        content.setText(getString(R.string.gesture_error_outstrip_limit));
    }

    public void onGoEntry(View view) {
        CloseActivityHelper.closeActivity(getApplicationContext());
        // MainMActivity.instance is a static reference that may be null, so it is checked before
        // finish is called.
        if(MainMActivity.instance!=null) {
            MainMActivity.instance.finish();
        }
        startActivity(new Intent(GestureErrorOutLimitActivity.this, EntryActivity.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back follows the same path as onGoEntry and returns true to consume the key, so the
        // default Back handling never runs here; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            CloseActivityHelper.closeActivity(getApplicationContext());
            if(MainMActivity.instance!=null) {
                MainMActivity.instance.finish();
            }
            startActivity(new Intent(GestureErrorOutLimitActivity.this, EntryActivity.class));

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
