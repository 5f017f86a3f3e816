/*
 * Tells the user that the login token has expired and, on confirm or back, closes the open screens
 * and the main screen and then opens EntryActivity. The notice text comes from a fixed string
 * resource.
 */
package com.ixvovex.goldgoldgold.activity;

import android.app.Activity;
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

public class LoginTokenTimeOutActivity extends NewBaseActivity {


    TextView content;

    SetPayPSWDialog setPayPSWDialog;
    String time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(getBundle(savedInstanceState, R.layout.activity_gesture_error_out_limit, 0, "", "", "", 0));
        // A screen recreated from saved state restarts the app from StartActivity in a new task
        // and exits the process instead of showing the notice.
        if (savedInstanceState != null) {
            finish();
            startActivity(Intent.makeRestartActivityTask(new Intent(LoginTokenTimeOutActivity.this, StartActivity.class).getComponent()));
            System.exit(0);
        }


    }

    @Override
    protected void getData() {
        Intent intent = getIntent();
        time = intent.getStringExtra("time");
    }

    @Override
    protected void initPageView() {
        content = findViewById(R.id.content);
        content.setText(getString(R.string.login_token_time_out));

    }

    public void onGoEntry(View view) {

        // Every tracked activity is finished except those whose class name contains
        // TransferInitiateActivity or EntryActivity. Matching is by substring, so any class whose
        // name includes either text is also kept.
        for (Activity activity : CloseActivityHelper.activityList) {
            if (activity.getClass().getName().contains("TransferInitiateActivity"))
                continue;
            if (activity.getClass().getName().contains("EntryActivity"))
                continue;
            activity.finish();
        }
        if (MainMActivity.instance != null) {
            MainMActivity.instance.finish();
        }
        startActivity(new Intent(LoginTokenTimeOutActivity.this, EntryActivity.class));


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed by returning true. Closing is left to closeActivity here rather
            // than the filtered loop, so the name-based exceptions made in onGoEntry are not
            // applied on this path.
            CloseActivityHelper.closeActivity(getApplicationContext());
            if (MainMActivity.instance != null) {
                MainMActivity.instance.finish();
            }
            startActivity(new Intent(LoginTokenTimeOutActivity.this, EntryActivity.class));

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
