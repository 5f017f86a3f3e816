/*
 * Shows a forced sign-out notice in one of three forms chosen by the type extra: offline with a
 * time, account frozen, or a third account state. The stored user preferences are cleared as soon
 * as the screen is created. Confirm or back closes the tracked screens and the main screen, then
 * opens EntryActivity or ContactActivity. When StartActivity.isVesion is set, the screen only
 * finishes itself.
 */
package com.ixvovex.goldgoldgold.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.dialog.SetPayPSWDialog;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.home.activity.ContactActivity;
import com.ixvovex.goldgoldgold.start.activity.EntryActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;

import org.apache.http.util.TextUtils;

public class OffLineActivity extends NewBaseActivity {
    SharedPreferences mySharedPreferences;
    SharedPreferences.Editor myEditor;
    private TextView tv_title;
    TextView content;
    private Button confirm;
    SetPayPSWDialog setPayPSWDialog;
    String time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The user preferences are wiped with commit, which writes synchronously, before the base
        // onCreate runs. Nothing shown on or after this screen can therefore read the old stored
        // user.
        mySharedPreferences = getSharedPreferences("user",
                Context.MODE_PRIVATE);
        myEditor = mySharedPreferences.edit();
        myEditor.clear();
        myEditor.commit();
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_off_line, 0, "", "", "", 0));
        if(savedInstanceState!=null) {
            finish();
            startActivity(Intent.makeRestartActivityTask(new Intent(OffLineActivity.this, StartActivity.class).getComponent()));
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
        tv_title = (TextView) findViewById(R.id.tv_title);
        content = (TextView) findViewById(R.id.content);
        confirm = (Button) findViewById(R.id.confirm);
        // Apache's TextUtils treats null like an empty string. A missing type extra shows the
        // offline text, with the time read in getData placed between two string resources. A type
        // of "1" shows the frozen text, and any other value, say "2", shows the third text.
        if(TextUtils.isEmpty(getIntent().getStringExtra("type"))){
            tv_title.setText(getString(R.string.offline_title));
            content.setText(getString(R.string.offline_content_1_text) + time + getString(R.string.offline_content_2_text));
        }else if("1".equals(getIntent().getStringExtra("type"))){
            tv_title.setText(getString(R.string.account_frozen));
            content.setText(getString(R.string.customer_service));
            confirm.setText(getString(R.string.lianxi_us));
        }else{
            tv_title.setText(getString(R.string.been_zx));
            content.setText(getString(R.string.been_zx_detail));
            confirm.setText(getString(R.string.lof_lx_kf));
        }
    }

    public void onGoEntry(View view) {
        if (StartActivity.isVesion) {
            finish();
        } else {

            CloseActivityHelper.closeActivity(getApplicationContext());
            if (MainMActivity.instance != null) {
                MainMActivity.instance.finish();
            }
            // With no type, the user signs in again through EntryActivity. With any type, the
            // contact screen opens with type set to offline.
            if (TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
                startActivity(new Intent(this, EntryActivity.class));
            } else {
                Intent intent = new Intent(this, ContactActivity.class);
                intent.putExtra("type", "offline");
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back differs from the button: outside the isVesion case it always goes to
            // EntryActivity, whatever the type.
            if (StartActivity.isVesion) {
                finish();
            } else {
                CloseActivityHelper.closeActivity(getApplicationContext());
                if (MainMActivity.instance != null) {
                    MainMActivity.instance.finish();
                }
                startActivity(new Intent(this, EntryActivity.class));
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
