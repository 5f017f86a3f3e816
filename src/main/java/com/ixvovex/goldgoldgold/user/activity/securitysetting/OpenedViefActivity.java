/*
 * Manages two-factor verification settings with two toggles: one for funds verification, stored as
 * "twoFactorAuth", and one for login verification, stored as "twoFactorAuthLogin", both in the
 * "user" preferences. Turning either toggle off goes through a confirmation dialog to
 * CloseVeifActivity with a type extra. Turning funds verification on opens DobleVeifMainActivity.
 * Turning login verification on posts a request directly and, if it succeeds, saves the flag.
 * EventBus events from those other screens either finish this activity or turn the login toggle
 * image off. The backup code row opens only when funds verification is on.
 */
package com.ixvovex.goldgoldgold.user.activity.securitysetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.CloseLoginBean;
import com.ixvovex.goldgoldgold.bean.CloseViefBean;
import com.ixvovex.goldgoldgold.bean.EventViefFinishBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.DobleVeifMainActivity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

//开启双重验证
public class OpenedViefActivity extends NewBaseActivity implements HttpRequestListener {

    /**
     * Sent with the open-login request so that httpRequestSuccess can tell which response it is
     * handling.
     */
    private static final String OPEN_TOW_FACTOOR_AUTH_CAOLD_TAG = "open_tow_factor_auth_valid_tag";
    private ImageView switch_gesture;
    private ImageView switch_gesture_login;
    private SharedPreferences.Editor myEditor;
    private LinearLayout ll_beiyong_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Recreation from saved state is not restored. The app restarts from StartActivity as a
        // new task and the process exits.
        super.onCreate(getBundle(savedInstanceState,R.layout.activity_open_vief,0,"","","",0));        if (savedInstanceState != null) {
            Intent intent = new Intent(this, StartActivity.class);
            ComponentName cn = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(cn);
            finish();
            startActivity(mainIntent);
            System.exit(0);
        }
        // EventBus registration starts only after the restart check and ends in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initPageView() {
        super.initPageView();

        // The toggle images are set once here from the stored flags. Each click handler reads the
        // preference again, so it acts on the stored value rather than on the image.
        mySharedPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE);
        myEditor = mySharedPreferences.edit();

        switch_gesture = findViewById(R.id.switch_gesture);
        ll_beiyong_code = findViewById(R.id.ll_beiyong_code);
        switch_gesture_login = findViewById(R.id.switch_gesture_login);
        if (mySharedPreferences.getBoolean("twoFactorAuth", false)) {
            switch_gesture.setImageResource(R.drawable.on_veif);
        } else {
            switch_gesture.setImageResource(R.drawable.off_veif);
        }
        if (mySharedPreferences.getBoolean("twoFactorAuthLogin", false)) {
            switch_gesture_login.setImageResource(R.drawable.on_veif);
        } else {
            switch_gesture_login.setImageResource(R.drawable.off_veif);
        }


        switch_gesture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Funds verification on: confirm before closing. Off: start the setup flow in
                // DobleVeifMainActivity.
                if (mySharedPreferences.getBoolean("twoFactorAuth", false)) {
                    //关闭资金验证
                    new AlertDialog.Builder(OpenedViefActivity.this)
                            .setTitle(getString(R.string.close_double_veif1))
                            .setMessage(getString(R.string.close_double_veif1_details))
                            .setPositiveButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                                // The positive button carries the cancel label and only dismisses.
                                // The negative "continue closing" button starts CloseVeifActivity.
                                // Because setCancelable(false) is set, the user must tap one of
                                // the two.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(getString(R.string.close_cintuain), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The "type" extra "closeVief" tells CloseVeifActivity that
                                    // the funds verification toggle was tapped. The login toggle
                                    // sends "closeLogin".
                                    startActivity(new Intent(OpenedViefActivity.this, CloseVeifActivity.class).putExtra("type","closeVief"));
                                }
                            }).setCancelable(false)
                            .show();

                } else {
                    startActivity(new Intent(OpenedViefActivity.this, DobleVeifMainActivity.class));
                }

            }
        });

        switch_gesture_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mySharedPreferences.getBoolean("twoFactorAuthLogin", false)) {
                    //关闭登录验证
                    new AlertDialog.Builder(OpenedViefActivity.this)
                            .setTitle(getString(R.string.turn_off_login))
                            .setMessage(getString(R.string.turn_off_login_details))
                            .setPositiveButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(getString(R.string.close_cintuain), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(OpenedViefActivity.this, CloseVeifActivity.class).putExtra("type","closeLogin"));
                                }
                            }).setCancelable(false)
                            .show();

                } else {
                    // Turning login verification on needs no extra screen. The request is sent
                    // right away and its result is handled in httpRequestSuccess.
                    httpOpenLogin();
                }

            }
        });


        ll_beiyong_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //备用码管理
                if (mySharedPreferences.getBoolean("twoFactorAuth", false)) {
                    startActivity(new Intent(OpenedViefActivity.this, ByCodeActivity.class));
                } else {
                    Toast.makeText(mContext, "没有开启", Toast.LENGTH_SHORT).show();
                }
            }
        });
        StatusbarUtils.enableTranslucentStatusbar1(this);
    }

    private void httpOpenLogin() {
        // The session token goes into the URL and the request body is an empty map. The response
        // comes back to this activity, tagged with OPEN_TOW_FACTOOR_AUTH_CAOLD_TAG.
        String url = WebSite.openTowFactorAuthValidLogin(UserBean.getUserBean().getSessionToken());
        WebHelper.post(null, this, this, new HashMap<>(), url, OPEN_TOW_FACTOOR_AUTH_CAOLD_TAG);
    }



    @Subscribe
    public void onEvent(CloseViefBean closeViefBean) {
        finish();
    }

    @Subscribe
    public void onEvent(EventViefFinishBean eventViefFinishBean) {
        finish();
    }
    @Subscribe
    public void onEvent(CloseLoginBean closeLoginBean) {
        // Only the image is changed here. This class does not write "twoFactorAuthLogin" to false.
        switch_gesture_login.setImageResource(R.drawable.off_veif);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void httpRequestSuccess(JSONObject object, Map<Object, Object> map, String tag) {
        if (OPEN_TOW_FACTOOR_AUTH_CAOLD_TAG.equals(tag)) {
            // Only retCode "00000" counts as success. Then the image switches to on and the flag
            // is saved with commit, which writes before returning, so the next click reads true.
            // Any other code leaves the image and the flag unchanged.
            if ("00000".equals(object.optString("retCode"))) {
                //开启成功
                switch_gesture_login.setImageResource(R.drawable.on_veif);
                myEditor.putBoolean("twoFactorAuthLogin",true);
                myEditor.commit();
            }
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }
}
