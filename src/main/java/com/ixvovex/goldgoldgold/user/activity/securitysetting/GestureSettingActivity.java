/*
 * Shows the gesture password settings screen: a switch that mirrors the stored "isGesture" flag
 * and, only while that flag is true, a row for resetting the gesture. Both rows open
 * CheckPassWordActivity with the switch's current state and a "close" or "reset" action, so this
 * screen never writes the flag itself. onResume rereads the flag each time the screen returns,
 * keeping the switch and the row in step with changes made elsewhere.
 */
package com.ixvovex.goldgoldgold.user.activity.securitysetting;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;

/**
 * 手势密码设置页
 */
public class GestureSettingActivity extends NewBaseActivity implements View.OnClickListener {
    private SharedPreferences isGesture;
    private SharedPreferences.Editor isGestureEdit;
    private Switch switchGesture;
    private FrameLayout setGestureFl;
    private TextView setGestureTv;
    private ImageView arrowSetGestureIv;
    private FrameLayout switchGestureFl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A non-null saved state means the system is recreating the activity. Instead of restoring
        // it, the code restarts the app from StartActivity as a new task, finishes this screen and
        // ends the process.
        super.onCreate(getBundle(savedInstanceState,R.layout.activity_gesture_setting,0,"",getString(R.string.safe_set_text),"",0));       if (savedInstanceState != null) {
            Intent intent = new Intent(this, StartActivity.class);
            ComponentName cn = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(cn);
            finish();
            startActivity(mainIntent);
            System.exit(0);
        }
        isGesture = getSharedPreferences("isGesture", Context.MODE_PRIVATE);
        isGestureEdit = isGesture.edit();
    }

    @Override
    protected void initPageView() {
        switchGesture = (Switch) findViewById(R.id.switch_gesture);
        setGestureFl = (FrameLayout) findViewById(R.id.setGesture_fl);
        setGestureTv = (TextView) findViewById(R.id.setGesture_tv);
        arrowSetGestureIv = (ImageView) findViewById(R.id.arrow_setGesture_iv);
        switchGestureFl = (FrameLayout) findViewById(R.id.switch_gesture_fl);
        // Only the switch container gets a listener here. The reset row's listener is attached in
        // onResume, and only once the flag is true.
        switchGestureFl.setOnClickListener(this);
        StatusbarUtils.enableTranslucentStatusbar1(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preference file and the key are both "isGesture". The flag is read here rather than
        // in onCreate so that a change made in CheckPassWordActivity shows up on return.
        switchGesture.setChecked(isGesture.getBoolean("isGesture", false));//默认是false
        if (isGesture.getBoolean("isGesture", false)) {
            setGestureFl.setVisibility(View.VISIBLE);
            setGestureFl.setOnClickListener(this);
        } else {
            // While gesture is off the reset row is hidden, so it cannot be tapped.
            setGestureFl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // This is the switch state as it was before the tap. Both rows send it as
        // "UserPwdPurpose".
        boolean checked = switchGesture.isChecked();
        switch (view.getId()) {
            case R.id.switch_gesture_fl:
                startActivity(new Intent(this, CheckPassWordActivity.class).putExtra("UserPwdPurpose", checked).putExtra("switch", "close"));     //手势状态开关，默认关
                break;
            case R.id.setGesture_fl:
                startActivity(new Intent(this, CheckPassWordActivity.class).putExtra("UserPwdPurpose", checked).putExtra("switch", "reset"));    //包含密码检测Activity的跳转
                break;
        }
    }
}
