/*
 * Shows the screen that follows a finished verification, with a message that depends on the user's
 * type. The only way out is the button, which posts an EventViefFinishBean, shows a success toast,
 * opens MainMActivity and closes this screen. The back key and the back arrow are both disabled.
 * If the system recreates the activity from saved state, it restarts the whole app at
 * StartActivity instead of rebuilding this page.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.EventViefFinishBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;

import org.greenrobot.eventbus.EventBus;

public class VeifFinishActivity extends NewBaseActivity {

    private TextView tv_go;
    private TextView tv_remark;
    private SharedPreferences sp;
    private SharedPreferences.Editor esp;
    private SharedPreferences headPortraitGesture;
    private SharedPreferences.Editor headPortraitGestureEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id reaches the base class through getBundle, so this activity never calls
        // setContentView itself.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_veif_finish, 0, "", "", "", 0));
        // makeRestartActivityTask clears the current task so StartActivity becomes its root.
        // System.exit(0) then ends the process, so nothing after this block runs and no static
        // state such as UserBean survives into the new start.
        if (savedInstanceState != null) {
            // 被系统回收后重建时，重启整个应用
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            ComponentName cn = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(cn);
            startActivity(mainIntent);
            System.exit(0);
        }
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        esp = sp.edit();
        headPortraitGesture = getSharedPreferences("headPortraitGesture", Context.MODE_PRIVATE);
        headPortraitGestureEdit = headPortraitGesture.edit();
        tv_go = findViewById(R.id.tv_go);
        tv_remark = findViewById(R.id.tv_remark);
        // A user type of exactly 10 gets the register wording. Any other value gets the personal
        // wording. UserBean must already hold a user here.
        if (UserBean.getUserBean().getUser().getUserType() == 10) {
            tv_remark.setText(getString(R.string.register_login_verf));
        } else {
            tv_remark.setText(getString(R.string.person_login_verf));
        }
        // leftImage is inherited from the base activity; hiding it removes the on-screen back
        // control, matching the blocked back key below.
        leftImage = findViewById(R.id.leftImage);
        leftImage.setVisibility(View.GONE);
        tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is posted before finishing, so subscribers learn that verification
                // completed while this activity still exists.
                EventBus.getDefault().post(new EventViefFinishBean());
                Toast.makeText(VeifFinishActivity.this, getString(R.string.op_success_string), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(VeifFinishActivity.this, MainMActivity.class));
                finish();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so it does nothing; other keys keep their
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
