/*
 * The same agreement prompt as LoginDoble1Activity, built on the activity_doble_login layout, with
 * two additions: if the system recreates it from saved state, it relaunches the app from
 * StartActivity and exits the process, and it makes the status bar translucent. Otherwise the flow
 * is the same. Accept opens DobleVeifMainActivity, decline posts ShowSmBean and CloseTranBean and
 * finishes, and an EventViefFinishBean closes it. A successful ossTokens response posts an
 * AgreenBean and records acceptance under a user-plus-clientId key.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.AgreenBean;
import com.ixvovex.goldgoldgold.bean.CloseTranBean;
import com.ixvovex.goldgoldgold.bean.EventViefFinishBean;
import com.ixvovex.goldgoldgold.bean.ShowSmBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class LoginDobleActivity extends NewBaseActivity implements HttpRequestListener {

    /**
     * Response tag shared by getAgreen and httpRequestSuccess; a response arriving under any other
     * tag is ignored.
     */
    private static final String GET_ASSTOKENS_TAG = "get_ossTokens_tag";

    private TextView tv_content;
    private Button tv_agreen;
    private TextView tv_no_agreen;
    private RelativeLayout ll;
    private Intent intent;
    private Bundle bundle;
    private SharedPreferences.Editor myEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_doble_login, 0, "", "", "", 0));
        // On recreation the task is rebuilt from StartActivity and the process exits, so the
        // status bar and EventBus setup below run only on a fresh launch.
        if (savedInstanceState != null) {
            finish();
            Intent in = new Intent(LoginDobleActivity.this, StartActivity.class);
            ComponentName cn = in.getComponent();
            in = Intent.makeRestartActivityTask(cn);//关键代码
            startActivity(in);
            System.exit(0);
        }
        StatusbarUtils.enableTranslucentStatusbar1(this);
        // Registration lasts until onDestroy; it lets other screens close this one by posting
        // EventViefFinishBean.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // Per-user acceptance flags live in the private "userAgr" file; the editor created here is
        // used by httpRequestSuccess.
        mySharedPreferences = getSharedPreferences("userAgr", Activity.MODE_PRIVATE);
        myEditor = mySharedPreferences.edit();
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_agreen = (Button) findViewById(R.id.tv_agreen);
        tv_no_agreen = (TextView) findViewById(R.id.tv_no_agreen);
        ll = (RelativeLayout) findViewById(R.id.ll);
        // Type 10 hides the decline button, leaving accept as the only visible choice.
        if (UserBean.getUserBean().getUser().getUserType() == 10) {
            tv_no_agreen.setVisibility(View.GONE);
        } else {
            tv_no_agreen.setVisibility(View.VISIBLE);
        }
        // A no-op listener makes the backdrop swallow taps so nothing behind the dialog reacts.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_agreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginDobleActivity.this, DobleVeifMainActivity.class);
                LoginDobleActivity.this.startActivity(intent);
            }
        });
        tv_no_agreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Events go out before finish, so listeners elsewhere react as this screen closes.
                EventBus.getDefault().post(new ShowSmBean());
                EventBus.getDefault().post(new CloseTranBean());
                LoginDobleActivity.this.finish();
            }
        });
    }

    private void getAgreen() {
        Map<Object, Object> requestParams = new HashMap<>();
        requestParams.put("clientId", bundle.getString("clientId"));
        WebHelper.post(this.tagList, this, this, requestParams, WebSite.ossTokens(UserBean.getUserBean().getSessionToken()), GET_ASSTOKENS_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject result, Map<Object, Object> requestParams, String tag) {
        // The AgreenBean is posted, the flag saved and the screen closed only when both the tag
        // and retCode match.
        if (GET_ASSTOKENS_TAG.equals(tag) && result.optString("retCode").equals("00000")) {
            AgreenBean agreenBean = new AgreenBean();
            agreenBean.setOssToken(result.optString("ossToken"));
            EventBus.getDefault().post(agreenBean);
            // The key joins "user", the user id and the clientId extra, e.g. "user7abc"; a missing
            // extra yields the literal text "null" in the key.
            myEditor.putBoolean("user" + UserBean.getUserBean().getUser().getUserId() + getIntent().getStringExtra("clientId"), true);
            myEditor.commit();
            finish();
        }
    }

    @Override
    public void httpRequestFail(VolleyError volleyError, String tag) {

    }

    @Subscribe
    public void onEvent(EventViefFinishBean bean) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallowing BACK keeps the prompt on screen until a button or an event closes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
